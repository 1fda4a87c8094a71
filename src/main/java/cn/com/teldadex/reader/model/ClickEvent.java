/*
 * Carries one click: its x,y point, a bounding RectF, whether default handling was prevented, and
 * target and interactive element strings. fromJSON builds it from a JSONObject, and the Parcelable
 * members copy it through a Parcel.
 */
package cn.com.teldadex.reader.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import html.JsonSerializable;

import org.json.JSONObject;

public class ClickEvent implements Parcelable, JsonSerializable {
    private boolean defaultPrevented;
    private float x;
    private float y;
    private String interactiveElement;
    private String targetElement;
    private RectF bound;

    public ClickEvent(float x, float y, RectF bound, boolean defaultPrevented, String targetElement, String interactiveElement) {
        this.x = x;
        this.y = y;
        this.bound = bound;
        this.defaultPrevented = defaultPrevented;
        this.targetElement = targetElement;
        this.interactiveElement = interactiveElement;
    }

    public RectF getBound() {
        return bound;
    }

    public String getInteractiveElement() {
        return interactiveElement;
    }

    public String getTargetElement() {
        return targetElement;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isDefaultPrevented() {
        return defaultPrevented;
    }

    public void setBound(RectF bound) {
        this.bound = bound;
    }

    public void setDefaultPrevented(boolean defaultPrevented) {
        this.defaultPrevented = defaultPrevented;
    }

    public void setInteractiveElement(String interactiveElement) {
        this.interactiveElement = interactiveElement;
    }

    public void setTargetElement(String targetElement) {
        this.targetElement = targetElement;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * Returns null for null input. A missing "x" or "y" becomes NaN, since optDouble defaults to
     * NaN; a missing "bound" gives an empty RectF at (0,0,0,0) rather than null, and missing edges
     * inside it become NaN. A missing "defaultPrevented" reads as false and missing element names
     * as empty strings.
     */
    public static ClickEvent fromJSON(JSONObject object){
        if (object==null){
            return null;
        }

        float x = (float) object.optDouble("x");
        float y = (float) object.optDouble("y");
        RectF rect = new RectF();
        JSONObject boundJson = object.optJSONObject("bound");
        if (boundJson != null) {
            float left = (float) boundJson.optDouble("left");
            float top = (float) boundJson.optDouble("top");
            float right = (float) boundJson.optDouble("right");
            float bottom = (float) boundJson.optDouble("bottom");
            rect.set(left,top,right,bottom);
        }

        boolean defaultPrevented = object.optBoolean("defaultPrevented");
        String target = object.optString("targetElement");
        String interactiveElement = object.optString("interactiveElement");

        return new ClickEvent(x,y,rect,defaultPrevented,target,interactiveElement);
    }

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in the order x, y, flag, target, interactive; the Parcel constructor must read
     * them in exactly this order or the values shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        // The boolean is written as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.defaultPrevented ? (byte) 1 : (byte) 0);
        dest.writeString(this.targetElement);
        dest.writeString(this.interactiveElement);
    }

    protected ClickEvent(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.defaultPrevented = in.readByte() != 0;
        this.targetElement = in.readString();
        this.interactiveElement = in.readString();
    }

    /**
     * Lets Parcel.readParcelable rebuild a ClickEvent through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<ClickEvent> CREATOR = new Parcelable.Creator<ClickEvent>() {
        @Override
        public ClickEvent createFromParcel(Parcel source) {
            return new ClickEvent(source);
        }

        @Override
        public ClickEvent[] newArray(int size) {
            return new ClickEvent[size];
        }
    };
}
