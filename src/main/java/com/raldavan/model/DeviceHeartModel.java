/*
 * Holds a time value and a list of ExtraBean entries, each describing one task through an id, a
 * name, an intro, a score and condition fields. Both levels are plain getter and setter holders
 * with no Parcelable support, so they are read and filled in place.
 */
package com.raldavan.model;

import java.util.List;

public class DeviceHeartModel {
    /**
     * Stays null until set; the setter stores the caller's list by reference.
     */
    private List<ExtraBean> extra;
    private int time;

    public List<ExtraBean> getExtra() {
        return extra;
    }

    public int getTime() {
        return time;
    }

    public void setExtra(List<ExtraBean> extra) {
        this.extra = extra;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Static nested, so an entry holds no reference to an enclosing DeviceHeartModel and can be
     * created on its own.
     */
    public static class ExtraBean {

        private int showFlag;
        private int taskId;
        private String name;
        private String intro;
        /**
         * Kept as a String, unlike the int condition fields, so any numeric use needs parsing by
         * the caller.
         */
        private String score;
        private int condition;
        /**
         * Stored as a String, while the condition and conditionStatus fields beside it are ints.
         */
        private String conditionType;
        private int conditionStatus;

        public int getCondition() {
            return condition;
        }

        public int getConditionStatus() {
            return conditionStatus;
        }

        public String getConditionType() {
            return conditionType;
        }

        public String getIntro() {
            return intro;
        }

        public String getName() {
            return name;
        }

        public String getScore() {
            return score;
        }

        public int getShowFlag() {
            return showFlag;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setCondition(int condition) {
            this.condition = condition;
        }

        public void setConditionStatus(int conditionStatus) {
            this.conditionStatus = conditionStatus;
        }

        public void setConditionType(String conditionType) {
            this.conditionType = conditionType;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setShowFlag(int showFlag) {
            this.showFlag = showFlag;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }
    }
}
