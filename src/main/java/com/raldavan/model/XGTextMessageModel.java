/*
 * Holds a title, content and custom content as strings, each starting as an empty string rather
 * than null, and makes them Parcelable.
 */
package com.raldavan.model;

import android.os.Parcel;
import android.os.Parcelable;

public class XGTextMessageModel implements Parcelable {
    String title  = "";
    String content  = "";
    String customContent  =  "";

    public XGTextMessageModel() {
    }

    public  String getContent(){
         return  content  ;
    }
    public  String getCustomContent(){
        return  customContent  ;
    }
    public String getTitle(){
        return  title ;
    }
    public  void  setContent(String  content){
        this.content =  content ;
    }
    /**
     * The parameter CustomContent is assigned to customContent; passing null replaces the empty
     * default with null.
     */
    public  void   setCustomContent( String CustomContent){
        this.customContent  = CustomContent ;
    }
    public   void  setTitle(String title){
        this.title  = title ;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.customContent);
    }


    /**
     * The field initializers run first, so each field is empty until overwritten by the value read
     * from the Parcel.
     */
    public XGTextMessageModel(Parcel in) {
        this.title  = in.readString() ;
        this.content =  in.readString() ;
        this.customContent = in.readString() ;
    }

    public static final Parcelable.Creator<XGTextMessageModel> CREATOR = new Parcelable.Creator<XGTextMessageModel>() {
        @Override
        public XGTextMessageModel createFromParcel(Parcel source) {
            return new XGTextMessageModel(source);
        }

        @Override
        public XGTextMessageModel[] newArray(int size) {
            return new XGTextMessageModel[size];
        }
    };
}
