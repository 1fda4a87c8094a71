/*
 * Plain data holder for a titled item tied to a season: ids, a season name, int start, end and
 * seasonStart values, body text and a nested display configuration. No logic links the values, so
 * any range rules between start, end and seasonStart are up to the code that fills them.
 * ConfigListBean groups two parallel blocks, PersonBean and DepartBean, each with show flags, a
 * name and a skin string. DepartBean adds a showType.
 */
package com.raldavan.model;

public class ReadListData {

    private String title;
    private int seasonId;
    private int organizationUserId;
    private int start;
    /**
     * Stays null until set. No default ConfigListBean is created, so callers must check before
     * reading person or depart.
     */
    private ConfigListBean configList;
    private String seasonName;
    private int end;
    private String content;
    private int seasonStart;

    public ConfigListBean getConfigList() {
        return configList;
    }

    public String getContent() {
        return content;
    }

    public int getEnd() {
        return end;
    }

    public int getOrganizationUserId() {
        return organizationUserId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public int getSeasonStart() {
        return seasonStart;
    }

    public int getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public void setConfigList(ConfigListBean configList) {
        this.configList = configList;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setOrganizationUserId(int organizationUserId) {
        this.organizationUserId = organizationUserId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public void setSeasonStart(int seasonStart) {
        this.seasonStart = seasonStart;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Holds one person block and one depart block. Either one may be null when it was never set.
     */
    public static class ConfigListBean {

        private PersonBean person;
        private DepartBean depart;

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
         * show and showNum are ints that read 0 when never set. name and skin are Strings that
         * read null.
         */
        public static class PersonBean {

            private int show;
            private int showNum;
            private String name;
            private String skin;

            public String getName() {
                return name;
            }

            public int getShow() {
                return show;
            }

            public int getShowNum() {
                return showNum;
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

            public void setShowNum(int showNum) {
                this.showNum = showNum;
            }

            public void setSkin(String skin) {
                this.skin = skin;
            }
        }

        /**
         * Has the same layout as PersonBean plus showType. The two classes share no type, so code
         * must handle each one separately.
         */
        public static class DepartBean {

            private int show;
            private int showNum;
            /**
             * The only String-typed display setting here, unlike the int show and showNum.
             */
            private String showType;
            private String name;
            private String skin;

            public String getName() {
                return name;
            }

            public int getShow() {
                return show;
            }

            public int getShowNum() {
                return showNum;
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

            public void setShowNum(int showNum) {
                this.showNum = showNum;
            }

            public void setShowType(String showType) {
                this.showType = showType;
            }

            public void setSkin(String skin) {
                this.skin = skin;
            }
        }
    }
}
