/*
 * A country dialing entry that Gson fills from JSON. The keys nicename, name_zh and phonecode map
 * to the renamed fields, and iso keeps its own name. code is an Integer, so it stays null when the
 * key is absent.
 */
package com.raldavan.model;

import com.google.gson.annotations.SerializedName;

public class PhoneCodeModel {
    private String iso;
    @SerializedName("nicename")
    private String nameEn;
    @SerializedName("name_zh")
    private String nameZh;
    @SerializedName("phonecode")
    private Integer code;

    public Integer getCode() {
        return code;
    }

    public String getIso() {
        return iso;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }
}
