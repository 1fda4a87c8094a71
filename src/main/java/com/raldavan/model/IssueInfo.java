/*
 * Models a periodical issue or item, including audio fields such as file, play count, duration and
 * play position, and carries it between Android components as a Parcelable. Identity rests on
 * issueId, resourceId and resourceType. getCoverTags and getHtmlToll derive display values from
 * raw strings, and enableTTS reads an int flag mapped from the JSON key close_tts. writeToParcel
 * and the Parcel constructor must handle the same 43 values in the same order.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.raldavan.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 期刊
 */
public class IssueInfo implements Parcelable {
    /**
     * Together with resourceId and issueId, this field decides equality and the hash code.
     */
    private int resourceType;
    private String resourceId;

    private String resourceName;
    private String resourceCode;
    private String issueId;
    private String issueYear;
    private String issueNo;
    private int count;
    private int start;
    private String price0;
    private String price1;
    private String toll;
    private int sort;
    /**
     * 期刊名称
     */
    private String issueName;
    private String webp;
    private String html;
    private String jpg;
    private String txt;
    private String pdf;
    private String title;
    /**
     * 文档路径(音频文件地址)
     */
    private String file;
    private int show;
    private String owner;
    private String categoryName;
    /**
     * 播放次数
     */
    private int listen;
    /**
     * 标签
     */
    private String tag;
    /**
     * 时长
     */
    private long time;
    /**
     * 出版时间
     */
    private String publish;
    /**
     * 出版社
     */
    private String press;
    /**
     * 播音
     */
    private String author;
    /**
     * isbn编号
     */
    private String isbn;
    /**
     * issn编号
     */
    private String issn;
    /**
     * 是否订阅
     * 0：没有订阅该资源下的数据
     * 1：订阅了该资源下的数据
     */
    private int isSubscribe;
    /**
     * html收费标识
     * 0:免费访问
     * 1:权限1，2，3都可以访问
     * 2:权限2，3可以访问
     * 3:权限3可以访问
     */
    private String htmlToll;
    private String text;
    private int isDownload;
    /**
     * 是否单本/单期选择（下载）
     */
    private int isChecked;
    /**
     * A boolean, so it is parcelled as a single byte, 1 or 0, rather than as an int.
     */
    private boolean isDownloadFinish;
    /**
     * 是否是书架选中（收藏）
     */
    private int isShelfChecked;
    /**
     * 播放进度id
     */
    private String record_id;
    /**
     * 播放进度
     */
    private int playPosition;

    /**
     * Gson fills this field from the JSON key close_tts instead of the field name. Left at 0 when
     * the key is absent.
     */
    @SerializedName("close_tts")
    protected int closeTTS;

    /**
     * 期刊标签
     */
    private List<Tag> tags;

    /**
     * Returns true only when closeTTS is 0: a value of 1 or -1 disables it, and a missing JSON key
     * leaves 0, which enables it.
     */
    public boolean enableTTS() {
        return closeTTS == 0;
    }

    public String getCategoryName() {
        return categoryName;
    }

    @Override
    public boolean equals(Object o) {
        // Two IssueInfo objects are equal when issueId, resourceId and resourceType all match. For
        // any other type, including null, the check falls through to Object identity, which
        // returns false.
        if (o instanceof IssueInfo) {
            IssueInfo m = (IssueInfo) o;
            return this.issueId.equals(m.issueId) && this.resourceId.equals(m.resourceId) && this.resourceType == m.resourceType;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, treating a null string as 0. The
        // result is 31*(31*h(issueId)+h(resourceId))+resourceType.
        int result = issueId != null ? issueId.hashCode() : 0;
        result = 31 * result + (resourceId != null ? resourceId.hashCode() : 0);
        return 31 * result + resourceType;
    }

    // 直接限制长度，以免数量过多
    public List<String> getCoverTags() {
        // A null or empty tag yields the immutable empty list returned at the end.
        if (!TextUtils.isEmpty(tag)) {
            String[] tags = tag.split(",");
            // A string made only of commas, such as ",", splits into an empty array, so this check
            // can fail even for a non-empty tag.
            if (tags.length > 0) {
                List<String> tagList = new ArrayList<>();
                List<String> list = Arrays.asList(tags);
                // Matches are added in the fixed priority 2, 1, 209, 208, whatever their order in
                // the input, and each is added at most once. Entries with spaces, such as " 209",
                // do not match.
                if (list.contains("2")) tagList.add("2");
                if (list.contains("1")) tagList.add("1");
                if (list.contains("209")) tagList.add("209");
                if (list.contains("208")) tagList.add("208");
                // Caps the result at two entries. For example, "208,5,1,209" collects [1, 209,
                // 208] and returns the view [1, 209].
                return tagList.size() > 2 ? tagList.subList(0, 2) : tagList;
            }
        }

        return Collections.emptyList();
    }

    public String getAuthor() {
        return author;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getIssn() {
        return issn;
    }

    public String getJpg() {
        return jpg;
    }

    public int getListen() {
        return listen;
    }

    public String getPublish() {
        return publish;
    }

    public String getPress() {
        return press;
    }

    public long getTime() {
        return time;
    }

    public String getPdf() {
        return pdf;
    }

    public String getPrice1() {
        return price1;
    }

    public String getPrice0() {
        return price0;
    }

    public String getFile() {
        return file;
    }

    public int getShow() {
        return show;
    }

    public String getOwner() {
        return owner;
    }

    public String getTitle() {
        return title;
    }

    public String getTxt() {
        return txt;
    }

    public int getCount() {
        return count;
    }

    public String getHtml() {
        return html;
    }

    public String getIssueId() {
        return issueId;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public String getIssueNo() {
        return issueNo;
    }

    public int getResourceType() {
        return resourceType;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public int getSort() {
        return sort;
    }

    public int getStart() {
        return start;
    }

    public String getToll() {
        return toll;
    }

    public String getWebp() {
        return webp;
    }

    public boolean isDownloadFinish() {
        return isDownloadFinish;
    }

    public String getIssueYear() {
        return issueYear;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * The Parcel constructor below removes the implicit no-argument constructor, so this one is
     * declared for plain creation; Gson also uses it when present.
     */
    public IssueInfo() {
    }

    public String getIssueName() {
        return issueName;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public int getHtmlToll() {
        // Defaults to 3 when htmlToll is blank or not a number, since the NumberFormatException is
        // swallowed: "2" gives 2, while null or "abc" gives 3. Numeric values are returned without
        // a range check, so "7" gives 7.
        int level = 3;
        try {
            level = Integer.parseInt(StringUtils.isBlank(htmlToll) ? "3" : htmlToll);
        } catch (NumberFormatException e) {
        }
        return level;
    }

    public int getIsChecked() {
        return isChecked;
    }

    public int getIsShelfChecked() {
        return isShelfChecked;
    }

    public String getText() {
        return text;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setIsShelfChecked(int isShelfChecked) {
        this.isShelfChecked = isShelfChecked;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // text is written between title and file, not in declaration order; the read of text in
        // the Parcel constructor sits at the same position.
        dest.writeInt(this.resourceType);
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceName);
        dest.writeString(this.resourceCode);
        dest.writeString(this.issueId);
        dest.writeString(this.issueYear);
        dest.writeString(this.issueNo);
        dest.writeInt(this.count);
        dest.writeInt(this.start);
        dest.writeString(this.price0);
        dest.writeString(this.price1);
        dest.writeString(this.toll);
        dest.writeInt(this.sort);
        dest.writeString(this.issueName);
        dest.writeString(this.webp);
        dest.writeString(this.html);
        dest.writeString(this.jpg);
        dest.writeString(this.txt);
        dest.writeString(this.pdf);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.file);
        dest.writeInt(this.show);
        dest.writeString(this.owner);
        dest.writeString(this.categoryName);
        dest.writeInt(this.listen);
        dest.writeString(this.tag);
        dest.writeLong(this.time);
        dest.writeString(this.publish);
        dest.writeString(this.press);
        dest.writeString(this.author);
        dest.writeString(this.isbn);
        dest.writeString(this.issn);
        dest.writeString(this.htmlToll);
        dest.writeInt(this.isSubscribe);
        dest.writeInt(this.isChecked);
        dest.writeInt(this.isShelfChecked);
        dest.writeInt(this.isDownload);
        // The boolean goes out as one byte, and the constructor reads it back as true for any
        // non-zero byte.
        dest.writeByte(this.isDownloadFinish ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playPosition);
        dest.writeString(this.record_id);
        dest.writeInt(this.closeTTS);
        // Tag must be Parcelable with a CREATOR. A null tags list is written as count -1 and
        // restored as null.
        dest.writeTypedList(this.tags);
    }

    protected IssueInfo(Parcel in) {
        this.resourceType = in.readInt();
        this.resourceId = in.readString();
        this.resourceName = in.readString();
        this.resourceCode = in.readString();
        this.issueId = in.readString();
        this.issueYear = in.readString();
        this.issueNo = in.readString();
        this.count = in.readInt();
        this.start = in.readInt();
        this.price0 = in.readString();
        this.price1 = in.readString();
        this.toll = in.readString();
        this.sort = in.readInt();
        this.issueName = in.readString();
        this.webp = in.readString();
        this.html = in.readString();
        this.jpg = in.readString();
        this.txt = in.readString();
        this.pdf = in.readString();
        this.title = in.readString();
        this.text = in.readString();
        this.file = in.readString();
        this.show = in.readInt();
        this.owner = in.readString();
        this.categoryName = in.readString();
        this.listen = in.readInt();
        this.tag = in.readString();
        this.time = in.readLong();
        this.publish = in.readString();
        this.press = in.readString();
        this.author = in.readString();
        this.isbn = in.readString();
        this.issn = in.readString();
        this.htmlToll = in.readString();
        this.isSubscribe = in.readInt();
        this.isChecked = in.readInt();
        this.isShelfChecked = in.readInt();
        this.isDownload = in.readInt();
        this.isDownloadFinish = in.readByte() != 0;
        this.playPosition = in.readInt();
        this.record_id = in.readString();
        this.closeTTS = in.readInt();
        this.tags = in.createTypedArrayList(Tag.CREATOR);
    }

    /**
     * Android finds this static CREATOR by name to rebuild IssueInfo, including inside typed lists
     * of issues.
     */
    public static final Creator<IssueInfo> CREATOR = new Creator<IssueInfo>() {
        public IssueInfo createFromParcel(Parcel source) {
            return new IssueInfo(source);
        }

        public IssueInfo[] newArray(int size) {
            return new IssueInfo[size];
        }
    };
}
