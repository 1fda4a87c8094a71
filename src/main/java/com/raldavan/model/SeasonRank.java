/*
 * Holds a season ranking as one entry for the current user, mine, plus a list of entries, all.
 * Every value in both entry types is a String, including rank, score and userId, so sorting or
 * comparing scores requires parsing them first. The list entries have no rank field, so any
 * position shown for them has to come from elsewhere, such as the list order.
 */
package com.raldavan.model;

import java.util.List;

/**
 * 赛季排名
 */

public class SeasonRank {

    private MineBean mine;

    /**
     * Null until set. The class creates no empty list.
     */
    private List<AllBean> all;

    public List<AllBean> getAll() {
        return all;
    }

    public MineBean getMine() {
        return mine;
    }

    public void setAll(List<AllBean> all) {
        this.all = all;
    }

    public void setMine(MineBean mine) {
        this.mine = mine;
    }

    /**
     * Carries the same values as AllBean plus rank. The two classes share no type, so code must
     * handle each one separately.
     */
    public static class MineBean {
        private String departName;
        private String photo;
        private String departId;
        /**
         * A String, so "10" sorts before "9" in a plain string comparison.
         */
        private String rank;
        private String userName;
        private String userId;
        /**
         * Stored as text, so numeric use needs parsing, and parsing fails on null or non-numeric
         * input.
         */
        private String score;

        public String getDepartName() {
            return departName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getDepartId() {
            return departId;
        }

        public String getRank() {
            return rank;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getScore() {
            return score;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setDepartId(String departId) {
            this.departId = departId;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

    /**
     * One ranked entry without a rank value. Its layout otherwise matches MineBean.
     */
    public static class AllBean {
        private String departName;
        private String photo;
        private String departId;
        private String userName;
        private String userId;
        private String score;

        public String getDepartName() {
            return departName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getDepartId() {
            return departId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getScore() {
            return score;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public void setDepartId(String departId) {
            this.departId = departId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
