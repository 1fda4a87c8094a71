/*
 * Mirrors a nested response: a top-level Integer c and an object d. That d holds another Integer c
 * and a D1 object with four strings. The fields use boxed Integer, so a missing key leaves null
 * rather than 0. Any level can be null, so a chain such as getD().getD() needs a null check at
 * each step.
 */
package com.raldavan.model;

// Field names match the keys of the server's JSON response.
public class AvatarProfile {

    private Integer c;
    private D d;

    public Integer getC() {
        return c;
    }

    public D getD() {
        return d;
    }

    public void setC(Integer c) {
        this.c = c;
    }

    public void setD(D d) {
        this.d = d;
    }

    /**
     * Repeats the c/d shape one level deeper, but its d is a D1 instead of another D.
     */
    public static class D {
        private Integer c;
        private D1 d;

        public Integer getC() {
            return c;
        }

        public D1 getD() {
            return d;
        }

        public void setC(Integer c) {
            this.c = c;
        }

        public void setD(D1 d) {
            this.d = d;
        }


        public static class D1 {
            private String bgimg;
            private String cover;
            private String logo;
            /**
             * project_no keeps its snake-case spelling in both the field and its accessors.
             */
            private String project_no;

            public String getBgimg() {
                return bgimg;
            }

            public String getCover() {
                return cover;
            }

            public String getLogo() {
                return logo;
            }

            public String getProject_no() {
                return project_no;
            }


            public void setBgimg(String bgimg) {
                this.bgimg = bgimg;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setProject_no(String project_no) {
                this.project_no = project_no;
            }
        }



    }
}
