/*
 * Holds selected text as a Locator.Text together with its on-screen RectF, and converts it to and
 * from JSON and a Parcel. Either field may be null, and each conversion tolerates that.
 */
package cn.com.teldadex.reader.model;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import cn.com.teldadex.reader.common.location.Locator;

import html.JsonSerializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Selection implements Parcelable, JsonSerializable {
    private Locator.Text text;
    private RectF rect;

    public Selection(Locator.Text text, RectF rect) {
        this.text = text;
        this.rect = rect;
    }

    public RectF getRect() {
        return rect;
    }

    public Locator.Text getText() {
        return text;
    }

    public void setRect(RectF rect) {
        this.rect = rect;
    }

    public void setText(Locator.Text text) {
        this.text = text;
    }


    /**
     * Null fields are left out rather than written as JSON null, so fromJSON on the result gives a
     * null rect again. Edges go under the same four keys fromJSON reads, e.g. rect (1,2,3,4) is
     * stored as left 1, top 2, right 3, bottom 4 inside a "rect" object.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            if (text != null) {
                object.put("text", text.toJSON());
            }
            if (rect != null) {
                JSONObject rectJson = new JSONObject();
                rectJson.put("left", rect.left);
                rectJson.put("top", rect.top);
                rectJson.put("right", rect.right);
                rectJson.put("bottom", rect.bottom);
                object.put("rect", rectJson);
            }
        } catch (JSONException e) {
            // Whatever was added before the exception is still returned.
            e.printStackTrace();
        }

        return object;
    }

    public static Selection fromJSON(JSONObject object){
        if (object==null){
            return null;
        }
        // An absent "rect" object gives a null rect, and missing edges inside it become NaN. When "text" is
        // absent, null is passed to Locator.Text.fromJSON.
        JSONObject textObject = object.optJSONObject("text");
        JSONObject rectObject = object.optJSONObject("rect");
        RectF rectF = null;
        if (rectObject != null) {
            float left = (float) rectObject.optDouble("left");
            float top = (float) rectObject.optDouble("top");
            float right = (float) rectObject.optDouble("right");
            float bottom = (float) rectObject.optDouble("bottom");
            rectF = new RectF(left,top,right,bottom);
        }
        return new Selection(Locator.Text.fromJSON(textObject),rectF);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes text then rect; writeParcelable accepts null for either, and the Parcel constructor
     * reads them back in the same order with matching class loaders.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.text, flags);
        dest.writeParcelable(this.rect, flags);
    }

    protected Selection(Parcel in) {
        this.text = in.readParcelable(Locator.Text.class.getClassLoader());
        this.rect = in.readParcelable(RectF.class.getClassLoader());
    }

    public static final Parcelable.Creator<Selection> CREATOR = new Parcelable.Creator<Selection>() {
        @Override
        public Selection createFromParcel(Parcel source) {
            return new Selection(source);
        }

        @Override
        public Selection[] newArray(int size) {
            return new Selection[size];
        }
    };
}
