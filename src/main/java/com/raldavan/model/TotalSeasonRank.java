/*
 * Holds one season's ranking data: a season id, name and start/end values, display settings for a
 * department board and a person board, and one department rank entry and one user rank entry. Most
 * members are plain getters and setters. The two rank getters filter, though: a rank object whose
 * id is 0 reads back as null. Callers therefore need only one null check to cover both a missing
 * object and an empty placeholder.
 */
package com.raldavan.model;

public class TotalSeasonRank {

    private ConfigListBean configList;
    private DepartRankBean departRank;
    /**
     * start and end are stored as given, and nothing here checks that start is not after end.
     */
    private int end;
    private int seasonId;
    private String seasonName;
    private int start;
    private UserRankBean userRank;

    public ConfigListBean getConfigList() {
        return configList;
    }

    /**
     * Returns null both when no department rank was set and when one was set with departId 0. For
     * example, an entry with departId 0 and rank 5 still reads back as null. The field itself
     * keeps the object, so setDepartRank followed by this getter does not round-trip a zero-id
     * entry.
     */
    public DepartRankBean getDepartRank() {
        if (departRank != null) {
            if (departRank.departId == 0) {
                return null;
            }
        }

        return departRank;
    }

    public int getEnd() {
        return end;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public int getStart() {
        return start;
    }

    /**
     * Same filter as getDepartRank, keyed on userId: a null or zero-id user rank yields null, and
     * any nonzero id returns the stored object.
     */
    public UserRankBean getUserRank() {
        if (userRank != null) {
            if (userRank.userId == 0) {
                return null;
            }
        }
        return userRank;
    }

    public void setConfigList(ConfigListBean configList) {
        this.configList = configList;
    }

    /**
     * Stores the object unfiltered; the zero-id check happens only when it is read.
     */
    public void setDepartRank(DepartRankBean departRank) {
        this.departRank = departRank;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setUserRank(UserRankBean userRank) {
        this.userRank = userRank;
    }

    /**
     * Groups the display settings for the two boards, one for departments and one for persons;
     * either stays null if never set.
     */
    public static class ConfigListBean {

        private DepartBean depart;
        private PersonBean person;

        public DepartBean getDepart() {
            return depart;
        }

        public PersonBean getPerson() {
            return person;
        }

        public void setDepart(DepartBean depart) {
            this.depart = depart;
        }

        public void setPerson(PersonBean person) {
            this.person = person;
        }

        /**
         * Display settings for the department board; unlike PersonBean it also carries a showType
         * string.
         */
        public static class DepartBean {

            private String name;
            /**
             * Kept as a raw int; this class gives its values no meaning, so any on/off reading is
             * up to the caller.
             */
            private int show;
            private String showType;
            private String skin;

            public String getName() {
                return name;
            }

            public int getShow() {
                return show;
            }

            public String getShowType() {
                return showType;
            }

            public String getSkin() {
                return skin;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setShow(int show) {
                this.show = show;
            }

            public void setShowType(String showType) {
                this.showType = showType;
            }

            public void setSkin(String skin) {
                this.skin = skin;
            }
        }

        /**
         * Same display settings as DepartBean, without showType.
         */
        public static class PersonBean {

            private String name;
            private int show;
            private String skin;

            public String getName() {
                return name;
            }

            public int getShow() {
                return show;
            }

            public String getSkin() {
                return skin;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setShow(int show) {
                this.show = show;
            }

            public void setSkin(String skin) {
                this.skin = skin;
            }
        }

    }

    /**
     * One department's rank and score; a departId of 0 makes the outer getDepartRank hide the
     * whole entry.
     */
    public static class DepartRankBean {
        /**
         * rank : 0
         * score : 0
         * departId : 0
         * departName :
         */

        private int rank;
        private int score;
        /**
         * 0 is the int default, so an entry whose departId was never set reads as absent through
         * getDepartRank.
         */
        private int departId;
        private String departName;

        public int getDepartId() {
            return departId;
        }

        public String getDepartName() {
            return departName;
        }

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }

        public void setDepartId(int departId) {
            this.departId = departId;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }

    /**
     * One user's rank and score; a userId of 0 makes getUserRank return null instead of this
     * object.
     */
    public static class UserRankBean {

        private int rank;
        private int score;
        private int userId;
        private String userName;

        public int getRank() {
            return rank;
        }

        public int getScore() {
            return score;
        }

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

    }
}
