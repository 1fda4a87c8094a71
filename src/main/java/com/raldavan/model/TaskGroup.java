/*
 * Groups tasks under a type, given as an id, a name and an intro, with a list of TaskBean entries.
 * Every value, including taskScore, is a String.
 */
package com.raldavan.model;

import java.util.List;

public class TaskGroup {

    private String typeId;
    private String typeName;
    private String typeIntro;

    /**
     * Null until set. The class creates no empty list, so iterating it without a check throws a
     * NullPointerException.
     */
    private List<TaskBean> tasks;

    public List<TaskBean> getTasks() {
        return tasks;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeIntro() {
        return typeIntro;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTasks(List<TaskBean> tasks) {
        this.tasks = tasks;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setTypeIntro(String typeIntro) {
        this.typeIntro = typeIntro;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * One task described by an id, a name, an intro and a score.
     */
    public static class TaskBean {
        private String taskId;
        private String taskIntro;
        private String taskName;
        /**
         * Text rather than a number, so totaling scores across a group needs parsing, and parsing
         * fails on null or non-numeric values.
         */
        private String taskScore;

        public String getTaskId() {
            return taskId;
        }

        public String getTaskIntro() {
            return taskIntro;
        }

        public String getTaskName() {
            return taskName;
        }

        public String getTaskScore() {
            return taskScore;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setTaskIntro(String taskIntro) {
            this.taskIntro = taskIntro;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public void setTaskScore(String taskScore) {
            this.taskScore = taskScore;
        }
    }
}
