/*
 * Defines a nested, parcelable data model built around one InstanceInfoBean so it can be passed
 * between Android components. The bean holds a BaseBean, an OrgInfoBean, a list of
 * OperationListBean and a list of DepartMultiModel, and BaseBean in turn holds a list of
 * LibraryModel. Every class here writes its fields to a Parcel in a fixed order and reads them
 * back in that same order in its protected Parcel constructor, which its CREATOR calls. Nested
 * objects go through writeParcelable/readParcelable, and lists go through
 * writeTypedList/createTypedArrayList with the element class's CREATOR.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Outer envelope with no data of its own, so its whole parcel form is the single nested bean
 * written with writeParcelable.
 */
public final class InstanceInfo implements Parcelable {
    /**
     * May be null: writeParcelable writes a null marker for a null object, and readParcelable then
     * returns null, so an empty envelope survives a round trip.
     */
    private InstanceInfoBean instanceInfo;

    /**
     * Declared explicitly because the protected Parcel constructor below would otherwise leave the
     * class without a no-argument constructor; instanceInfo starts as null.
     */
    public InstanceInfo() {
    }

    public InstanceInfoBean getInstanceInfo() {
        return instanceInfo;
    }

    public void setInstanceInfo(InstanceInfoBean instanceInfo) {
        this.instanceInfo = instanceInfo;
    }

    /**
     * Aggregate whose parcel layout is base, orgInfo, operationList, departsList. The Parcel
     * constructor reads in exactly that order, and changing either side alone shifts every later
     * read onto the wrong field.
     */
    public static class InstanceInfoBean implements Parcelable {
        private BaseBean base;
        private OrgInfoBean orgInfo;
        private List<OperationListBean> operationList;
        /**
         * Elements must be Parcelable and expose a static CREATOR, because writeTypedList and
         * createTypedArrayList below rely on both.
         */
        private List<DepartMultiModel> departsList;

        public InstanceInfoBean() {
        }

        public BaseBean getBase() {
            return base;
        }

        public List<DepartMultiModel> getDepartsList() {
            return departsList;
        }

        public List<OperationListBean> getOperationList() {
            return operationList;
        }

        public OrgInfoBean getOrgInfo() {
            return orgInfo;
        }

        public void setBase(BaseBean base) {
            this.base = base;
        }

        public void setDepartsList(List<DepartMultiModel> departsList) {
            this.departsList = departsList;
        }

        public void setOperationList(List<OperationListBean> operationList) {
            this.operationList = operationList;
        }

        public void setOrgInfo(OrgInfoBean orgInfo) {
            this.orgInfo = orgInfo;
        }

        /**
         * Zero means the contents hold no file descriptors needing special handling; the same
         * holds for every describeContents in this file.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable stores the concrete class name before the object's fields, which is
            // why the matching reads must supply a class loader; flags are passed down unchanged.
            dest.writeParcelable(this.base, flags);
            dest.writeParcelable(this.orgInfo, flags);
            // writeTypedList writes a count followed by each element's fields, with no class
            // names. A null list is written as count -1 and read back as null, while an empty list
            // comes back as an empty list.
            dest.writeTypedList(this.operationList);
            dest.writeTypedList(this.departsList);
        }

        protected InstanceInfoBean(Parcel in) {
            // The bean class's own loader is passed so the app-defined class named in the parcel
            // can be resolved when the object is rebuilt.
            this.base = in.readParcelable(BaseBean.class.getClassLoader());
            this.orgInfo = in.readParcelable(OrgInfoBean.class.getClassLoader());
            // createTypedArrayList calls the element CREATOR once per written element and returns
            // an ArrayList, or null when the writer saw a null list.
            this.operationList = in.createTypedArrayList(OperationListBean.CREATOR);
            this.departsList = in.createTypedArrayList(DepartMultiModel.CREATOR);
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild instances, so
         * it must keep that name and modifiers. newArray supplies typed arrays when whole arrays
         * of beans are unparcelled.
         */
        public static final Creator<InstanceInfoBean> CREATOR = new Creator<InstanceInfoBean>() {
            public InstanceInfoBean createFromParcel(Parcel source) {
                return new InstanceInfoBean(source);
            }

            public InstanceInfoBean[] newArray(int size) {
                return new InstanceInfoBean[size];
            }
        };

        /**
         * Flat record plus one embedded LibraryModel list. Int fields default to 0 and String
         * fields to null when never set, and both values survive parcelling as they are.
         */
        public static class BaseBean implements Parcelable {

            private int id;
            private int productId;
            private int type;
            private String name;
            private String orgtitle;
            private String title;
            private int magazine;
            private int paper;
            private int book;
            private int article;
            private int topic;
            private String industry;
            private List<LibraryModel> libraryList;
            /**
             * Stored as long and parcelled with writeLong/readLong, so values beyond the int range
             * are kept intact.
             */
            private long startTime;
            private long endTime;
            private String style;
            private int organizationUserId;
            private String logoUrl;
            /**
             * Kept as an int rather than a boolean, and parcelled with writeInt, so any integer
             * value round-trips unchanged.
             */
            private int isExpire;

            public BaseBean() {
            }

            public int getId() {
                return id;
            }

            public int getProductId() {
                return productId;
            }

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getOrgtitle() {
                return orgtitle;
            }

            public String getTitle() {
                return title;
            }

            public int getMagazine() {
                return magazine;
            }

            public int getPaper() {
                return paper;
            }

            public int getBook() {
                return book;
            }

            public int getArticle() {
                return article;
            }

            public int getTopic() {
                return topic;
            }

            public String getIndustry() {
                return industry;
            }

            public List<LibraryModel> getLibraryList() {
                return libraryList;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public int getOrganizationUserId() {
                return organizationUserId;
            }

            public String getStyle() {
                return style;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public int getIsExpire() {
                return isExpire;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setProductId(int productId) {
                this.productId = productId;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrgtitle(String orgtitle) {
                this.orgtitle = orgtitle;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setMagazine(int magazine) {
                this.magazine = magazine;
            }

            public void setPaper(int paper) {
                this.paper = paper;
            }

            public void setBook(int book) {
                this.book = book;
            }

            public void setArticle(int article) {
                this.article = article;
            }

            public void setTopic(int topic) {
                this.topic = topic;
            }

            public void setIndustry(String industry) {
                this.industry = industry;
            }

            public void setLibraryList(List<LibraryModel> libraryList) {
                this.libraryList = libraryList;
            }

            public void setStartTime(long startTime) {
                this.startTime = startTime;
            }

            public void setEndTime(long endTime) {
                this.endTime = endTime;
            }

            public void setOrganizationUserId(int organizationUserId) {
                this.organizationUserId = organizationUserId;
            }

            public void setStyle(String style) {
                this.style = style;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public void setIsExpire(int isExpire) {
                this.isExpire = isExpire;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes 19 values in this exact order, mirrored by the constructor below. For
                // example, adding a write right after name without a matching read would put that
                // value into orgtitle and shift every later field.
                dest.writeInt(this.id);
                dest.writeInt(this.productId);
                dest.writeInt(this.type);
                dest.writeString(this.name);
                dest.writeString(this.orgtitle);
                dest.writeString(this.title);
                dest.writeInt(this.magazine);
                dest.writeInt(this.paper);
                dest.writeInt(this.book);
                dest.writeInt(this.article);
                dest.writeInt(this.topic);
                dest.writeString(this.industry);
                // The library list sits between industry and startTime, so the reader must call
                // createTypedArrayList at exactly that point in the sequence.
                dest.writeTypedList(this.libraryList);
                dest.writeLong(this.startTime);
                dest.writeLong(this.endTime);
                dest.writeString(this.style);
                dest.writeInt(this.organizationUserId);
                dest.writeString(this.logoUrl);
                dest.writeInt(this.isExpire);
            }

            protected BaseBean(Parcel in) {
                this.id = in.readInt();
                this.productId = in.readInt();
                this.type = in.readInt();
                this.name = in.readString();
                this.orgtitle = in.readString();
                this.title = in.readString();
                this.magazine = in.readInt();
                this.paper = in.readInt();
                this.book = in.readInt();
                this.article = in.readInt();
                this.topic = in.readInt();
                this.industry = in.readString();
                // Each element is rebuilt through LibraryModel.CREATOR; a list written as null
                // comes back as null.
                this.libraryList = in.createTypedArrayList(LibraryModel.CREATOR);
                this.startTime = in.readLong();
                this.endTime = in.readLong();
                this.style = in.readString();
                this.organizationUserId = in.readInt();
                this.logoUrl = in.readString();
                this.isExpire = in.readInt();
            }

            public static final Creator<BaseBean> CREATOR = new Creator<BaseBean>() {
                public BaseBean createFromParcel(Parcel source) {
                    return new BaseBean(source);
                }

                public BaseBean[] newArray(int size) {
                    return new BaseBean[size];
                }
            };

            /**
             * Identity rests only on type and id, so instances can act as keys in hash-based
             * collections and can be matched by List.contains or remove.
             */
            public static class LibraryModel implements Parcelable {

                /**
                 * getClass() is compared, not instanceof, so an instance of a subclass never
                 * equals a plain LibraryModel. name, groupname and sort are ignored: type 1, id 5,
                 * name "A" equals type 1, id 5, name "B".
                 */
                @Override
                public boolean equals(Object o) {
                    if (this == o) return true;
                    if (o == null || getClass() != o.getClass()) return false;

                    LibraryModel that = (LibraryModel) o;

                    if (type != that.type) return false;
                    return id == that.id;

                }

                @Override
                public int hashCode() {
                    // Uses the same two fields as equals, which keeps the equals/hashCode
                    // contract. For type 2 and id 7 the result is 31*2+7 = 69; large values simply
                    // wrap in int arithmetic.
                    int result = type;
                    result = 31 * result + id;
                    return result;
                }

                /**
                 * Because type and id feed equals and hashCode, changing them while the object
                 * sits in a HashSet or HashMap key makes it unfindable there.
                 */
                private int type;
                private int id;
                private String name;
                private String groupname;
                private int sort;

                public LibraryModel() {
                }

                public int getType() {
                    return type;
                }

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getGroupname() {
                    return groupname;
                }

                public int getSort() {
                    return sort;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setGroupname(String groupname) {
                    this.groupname = groupname;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // Parcel order is type, id, name, groupname, sort, and the Parcel constructor
                    // reads them back in the same order.
                    dest.writeInt(this.type);
                    dest.writeInt(this.id);
                    dest.writeString(this.name);
                    dest.writeString(this.groupname);
                    dest.writeInt(this.sort);
                }

                protected LibraryModel(Parcel in) {
                    this.type = in.readInt();
                    this.id = in.readInt();
                    this.name = in.readString();
                    this.groupname = in.readString();
                    this.sort = in.readInt();
                }

                public static final Creator<LibraryModel> CREATOR = new Creator<LibraryModel>() {
                    public LibraryModel createFromParcel(Parcel source) {
                        return new LibraryModel(source);
                    }

                    public LibraryModel[] newArray(int size) {
                        return new LibraryModel[size];
                    }
                };
            }
        }

        /**
         * Pairs a String with an int. A null right is written and read back as null, and value
         * defaults to 0.
         */
        public static class OperationListBean implements Parcelable {
            private String right;
            private int value;

            public OperationListBean() {
            }

            public String getRight() {
                return right;
            }

            public int getValue() {
                return value;
            }

            public void setRight(String right) {
                this.right = right;
            }

            public void setValue(int value) {
                this.value = value;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The string is written before the int; the Parcel constructor reads them in the
                // same order.
                dest.writeString(this.right);
                dest.writeInt(this.value);
            }

            protected OperationListBean(Parcel in) {
                this.right = in.readString();
                this.value = in.readInt();
            }

            public static final Creator<OperationListBean> CREATOR = new Creator<OperationListBean>() {
                public OperationListBean createFromParcel(Parcel source) {
                    return new OperationListBean(source);
                }

                public OperationListBean[] newArray(int size) {
                    return new OperationListBean[size];
                }
            };
        }

        /**
         * Organisation record whose parcel layout starts with orgId, then six strings, then
         * activateUser.
         */
        public static class OrgInfoBean implements Parcelable {
            private int orgId;
            private String name;
            private String orgCode;
            private String slogan;
            private String phone;
            private String contactMan;
            private String address;
            private int activateUser;

            public OrgInfoBean() {
            }

            public int getActivateUser() {
                return activateUser;
            }

            public String getAddress() {
                return address;
            }

            public String getContactMan() {
                return contactMan;
            }

            public String getName() {
                return name;
            }

            public String getOrgCode() {
                return orgCode;
            }

            public int getOrgId() {
                return orgId;
            }

            public String getPhone() {
                return phone;
            }

            public String getSlogan() {
                return slogan;
            }

            public void setActivateUser(int activateUser) {
                this.activateUser = activateUser;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setContactMan(String contactMan) {
                this.contactMan = contactMan;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrgCode(String orgCode) {
                this.orgCode = orgCode;
            }

            public void setOrgId(int orgId) {
                this.orgId = orgId;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setSlogan(String slogan) {
                this.slogan = slogan;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The order here must match the reads in the Parcel constructor field for field;
                // the two ints sit at the start and the end of the sequence.
                dest.writeInt(this.orgId);
                dest.writeString(this.name);
                dest.writeString(this.orgCode);
                dest.writeString(this.slogan);
                dest.writeString(this.phone);
                dest.writeString(this.contactMan);
                dest.writeString(this.address);
                dest.writeInt(this.activateUser);
            }

            protected OrgInfoBean(Parcel in) {
                this.orgId = in.readInt();
                this.name = in.readString();
                this.orgCode = in.readString();
                this.slogan = in.readString();
                this.phone = in.readString();
                this.contactMan = in.readString();
                this.address = in.readString();
                this.activateUser = in.readInt();
            }

            public static final Creator<OrgInfoBean> CREATOR = new Creator<OrgInfoBean>() {
                public OrgInfoBean createFromParcel(Parcel source) {
                    return new OrgInfoBean(source);
                }

                public OrgInfoBean[] newArray(int size) {
                    return new OrgInfoBean[size];
                }
            };
        }

        /**
         * Holds a String id and a name, parcelled with the same write-then-mirror-read pattern;
         * its id is a String, unlike the int ids elsewhere here.
         */
        public static class DepartsListBean implements Parcelable {
            private String id;
            private String name;

            public DepartsListBean() {
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.id);
                dest.writeString(this.name);
            }

            protected DepartsListBean(Parcel in) {
                this.id = in.readString();
                this.name = in.readString();
            }

            public static final Creator<DepartsListBean> CREATOR = new Creator<DepartsListBean>() {
                public DepartsListBean createFromParcel(Parcel source) {
                    return new DepartsListBean(source);
                }

                public DepartsListBean[] newArray(int size) {
                    return new DepartsListBean[size];
                }
            };
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested bean is written with its class name and may be null; the Parcel constructor
        // reads it back with a single matching readParcelable.
        dest.writeParcelable(this.instanceInfo, flags);
    }

    protected InstanceInfo(Parcel in) {
        this.instanceInfo = in.readParcelable(InstanceInfoBean.class.getClassLoader());
    }

    /**
     * Entry point Android uses to rebuild the whole tree: it calls the Parcel constructor, which
     * in turn calls each nested class's Parcel constructor.
     */
    public static final Creator<InstanceInfo> CREATOR = new Creator<InstanceInfo>() {
        public InstanceInfo createFromParcel(Parcel source) {
            return new InstanceInfo(source);
        }

        public InstanceInfo[] newArray(int size) {
            return new InstanceInfo[size];
        }
    };
}
