package com.raldavan.model;

import java.util.List;

/**
 * A ranking without the caller's own entry: only the list of all entries.
 */
public class SeasonRankNoMine {
    private List<AllBean> all;

    /** One ranked person. */
    public static class AllBean {
        private String userName;
        private String departName;
        private String photo;
        private String score;

        public String getUserName() {
            return userName;
        }

        public String getDepartName() {
            return departName;
        }

        public String getPhoto() {
            return photo;
        }

        public String getScore() {
            return score;
        }
    }
}
