/*
 * Read-only usage summary: five text totals and a list of per-date learn-time entries, with no
 * setters.
 */
package com.raldavan.model;

import java.util.List;

public class UsageModel {
    /**
     * The string totals start as empty strings rather than null, so they can be shown without a
     * null check.
     */
    private String days = "";
    private String learnTotalTime = "";
    private String subscribeNum = "";
    private String listenNum = "";
    private String readNum = "";

    public String getDays() {
        return days;
    }

    public String getLearnTotalTime() {
        return learnTotalTime;
    }

    public String getListenNum() {
        return listenNum;
    }

    public String getReadNum() {
        return readNum;
    }

    public String getSubscribeNum() {
        return subscribeNum;
    }

    public List<LearnTimeBean> getLearnTime() {
        return learnTime;
    }

    /**
     * Unlike the string totals, this list has no default and is null until filled.
     */
    private List<LearnTimeBean> learnTime;

    public static class LearnTimeBean {
        /**
         * date : 07-01
         * times : 1
         */

        private String date;
        /**
         * Boxed Integer, so it can be null; unboxing it into an int without a check would throw.
         */
        private Integer times;

        public String getDate() {
            return date;
        }

        public Integer getTimes() {
            return times;
        }
    }
}
