/*
 * Holds ranking data in two groups, one for users and one for organisations. Each group is split
 * into month and week lists of ranked entries that carry a sort position and the user's nickname
 * and photo. The classes only expose getters and no code here assigns a field, so the values must
 * be filled from outside, and absent lists or entries stay null.
 */
package com.raldavan.model;

import java.util.List;

/**
 * Description : 组织排行榜
 */

public class OrgRankModel {

    private UserdataBean userdata;
    private OrgdataBean orgdata;

    public UserdataBean getUserdata() {
        return userdata;
    }

    public OrgdataBean getOrgdata() {
        return orgdata;
    }

    public static class UserdataBean {
        private List<UserDataRankBaseBean> month;
        private List<UserDataRankBaseBean> week;

        public List<UserDataRankBaseBean> getMonth() {
            return month;
        }

        public List<UserDataRankBaseBean> getWeek() {
            return week;
        }

        public static class UserDataRankBaseBean {

            private String s;
            /**
             * These are Integer rather than int, so userId and sort can be null; unboxing a null
             * sort into an int throws NullPointerException.
             */
            private Integer userId;
            private Integer sort;
            private UserinfoBean userinfo;

            public String getS() {
                return s;
            }

            public Integer getUserId() {
                return userId;
            }

            public Integer getSort() {
                return sort;
            }

            public UserinfoBean getUserinfo() {
                return userinfo;
            }

        }
    }

    public static class OrgdataBean {
        private List<OrgDataRankBaseBean> month;
        private List<OrgDataRankBaseBean> week;

        public List<OrgDataRankBaseBean> getMonth() {
            return month;
        }

        public List<OrgDataRankBaseBean> getWeek() {
            return week;
        }

        /**
         * Same shape as UserDataRankBaseBean but a separate type, so code written for one list
         * cannot take entries of the other.
         */
        public static class OrgDataRankBaseBean {

            private String s;
            private Integer userId;
            private Integer sort;
            private UserinfoBean userinfo;

            public String getS() {
                return s;
            }

            public Integer getUserId() {
                return userId;
            }

            public Integer getSort() {
                return sort;
            }

            public UserinfoBean getUserinfo() {
                return userinfo;
            }

        }
    }

    public static class UserinfoBean {

        private String nickName;
        private String photo;

        public String getNickName() {
            return nickName;
        }

        public String getPhoto() {
            return photo;
        }

    }
}
