/*
 * Holds the settings and content flags of one instance, such as counts or switches for magazines,
 * papers, books and articles, time bounds, social-account fields, lists of libraries and
 * operations, and a grey flag. Callers get only getters; the one constructor shown rebuilds every
 * field from a Parcel. writeToParcel and that constructor form a pair that must list every field
 * in the same order and with the same types. A field added to one side but not the other shifts
 * every later read.
 */
package com.raldavan.model.instance;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class InstanceInfoModel implements Parcelable {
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
    private int industry;
    private int lawarticle;
    private int status;
    /**
     * startTime and endTime are longs and travel with writeLong/readLong, unlike the int fields
     * around them.
     */
    private long startTime;
    private long endTime;
    private String style;
    private int wxType;
    private String wxCode;
    private String wxKeyword;
    private String wxName;
    private String wxUrl;
    private int loginType;
    private int organizationUserId;
    private String organizationAuthCode;
    private int regType;
    private String logoUrl;
    private String wxmenupos;
    private int isExpire;
    private int isThird;
    /**
     * Both lists are written as typed lists, so each element type must supply its own CREATOR for
     * reading back.
     */
    private List<LibraryListModel> libraryList;
    private List<OperationListModel> operationList;
    /**
     * Exposed through isGray; Parcel has no boolean write here, so it travels as one byte.
     */
    private boolean grey;

    /**
     * These snake_case fields have camelCase getters (getVrEnable, getVrUrl); the field names
     * themselves are what the Parcel code uses.
     */
    private int vr_enable;
    private String vr_url;
    private String expireTips;

    public int getArticle() {
        return article;
    }

    public int getBook() {
        return book;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getExpireTips() {
        return expireTips;
    }

    public int getId() {
        return id;
    }

    public int getIndustry() {
        return industry;
    }

    public int getIsExpire() {
        return isExpire;
    }

    public int getIsThird() {
        return isThird;
    }

    public int getLawarticle() {
        return lawarticle;
    }

    public List<LibraryListModel> getLibraryList() {
        return libraryList;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getMagazine() {
        return magazine;
    }

    public String getName() {
        return name;
    }

    public List<OperationListModel> getOperationList() {
        return operationList;
    }

    public String getOrganizationAuthCode() {
        return organizationAuthCode;
    }

    public int getOrganizationUserId() {
        return organizationUserId;
    }

    public String getOrgtitle() {
        return orgtitle;
    }

    public int getPaper() {
        return paper;
    }

    public int getProductId() {
        return productId;
    }

    public int getRegType() {
        return regType;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }

    public String getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public int getTopic() {
        return topic;
    }

    public int getType() {
        return type;
    }

    public int getVrEnable() {
        return vr_enable;
    }

    public String getVrUrl() {
        return vr_url;
    }

    public String getWxCode() {
        return wxCode;
    }

    public String getWxKeyword() {
        return wxKeyword;
    }

    public String getWxName() {
        return wxName;
    }

    public int getWxType() {
        return wxType;
    }

    public String getWxUrl() {
        return wxUrl;
    }

    public String getWxmenupos() {
        return wxmenupos;
    }


    /**
     * Returns the grey field as it stands; a new object with no parcel data yields false.
     */
    public boolean isGray() {
        return grey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fields in declaration order, ints, longs and strings mixed; the Parcel
     * constructor must read them back in exactly this order and with matching types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeInt(this.industry);
        dest.writeInt(this.lawarticle);
        dest.writeInt(this.status);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeString(this.style);
        dest.writeInt(this.wxType);
        dest.writeString(this.wxCode);
        dest.writeString(this.wxKeyword);
        dest.writeString(this.wxName);
        dest.writeString(this.wxUrl);
        dest.writeInt(this.loginType);
        dest.writeInt(this.organizationUserId);
        dest.writeString(this.organizationAuthCode);
        dest.writeInt(this.regType);
        dest.writeString(this.logoUrl);
        dest.writeString(this.wxmenupos);
        dest.writeInt(this.isExpire);
        dest.writeInt(this.isThird);
        // For a null list, writeTypedList records -1 and createTypedArrayList gives null back, so
        // a missing list stays null after the round trip rather than becoming empty.
        dest.writeTypedList(this.libraryList);
        dest.writeTypedList(this.operationList);
        // true is stored as 1 and false as 0, and the constructor turns any non-zero byte back
        // into true.
        dest.writeByte(this.grey ? (byte) 1 : (byte) 0);
        dest.writeInt(this.vr_enable);
        dest.writeString(this.vr_url);
        dest.writeString(this.expireTips);
    }

    /**
     * Mirrors writeToParcel step by step; for example, the two longs must be read after status and
     * before style, because they were written there.
     */
    protected InstanceInfoModel(Parcel in) {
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
        this.industry = in.readInt();
        this.lawarticle = in.readInt();
        this.status = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.style = in.readString();
        this.wxType = in.readInt();
        this.wxCode = in.readString();
        this.wxKeyword = in.readString();
        this.wxName = in.readString();
        this.wxUrl = in.readString();
        this.loginType = in.readInt();
        this.organizationUserId = in.readInt();
        this.organizationAuthCode = in.readString();
        this.regType = in.readInt();
        this.logoUrl = in.readString();
        this.wxmenupos = in.readString();
        this.isExpire = in.readInt();
        this.isThird = in.readInt();
        // Each element is rebuilt with LibraryListModel.CREATOR, and likewise for
        // OperationListModel, the element types the write side used.
        this.libraryList = in.createTypedArrayList(LibraryListModel.CREATOR);
        this.operationList = in.createTypedArrayList(OperationListModel.CREATOR);
        // Any non-zero byte reads as true, matching the 1/0 written for grey.
        this.grey = in.readByte() != 0;
        this.vr_enable = in.readInt();
        this.vr_url = in.readString();
        this.expireTips = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size an array of them;
     * both just forward to the constructor or to plain array creation.
     */
    public static final Creator<InstanceInfoModel> CREATOR = new Creator<InstanceInfoModel>() {
        @Override
        public InstanceInfoModel createFromParcel(Parcel source) {
            return new InstanceInfoModel(source);
        }

        @Override
        public InstanceInfoModel[] newArray(int size) {
            return new InstanceInfoModel[size];
        }
    };
}
