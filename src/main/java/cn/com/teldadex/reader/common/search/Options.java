/*
 * Holds the search switches (case, diacritics, whole word, exact, regular expression) and a
 * language string, and lets them cross Android component or process boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must write and read the six fields in the same order.
 * Each boolean is packed as one byte and the language as a string, so changing one side without
 * the other shifts every later field. An instance made with the no-argument constructor has every
 * flag false and a null language.
 */
package cn.com.teldadex.reader.common.search;

import android.os.Parcel;
import android.os.Parcelable;

public class Options implements Parcelable {

    private boolean caseSensitive;
    private boolean diacriticSensitive;
    private boolean wholeWord;
    private boolean exact;
    private String language;
    private boolean regularExpression;

    /**
     * Android's Parcelable machinery looks this static field up by name to rebuild instances;
     * createFromParcel hands the parcel to the protected constructor below.
     */
    public static final Creator<Options> CREATOR = new Creator<Options>() {
        @Override
        public Options createFromParcel(Parcel in) {
            return new Options(in);
        }

        @Override
        public Options[] newArray(int size) {
            return new Options[size];
        }
    };

    public Options() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public boolean isDiacriticSensitive() {
        return diacriticSensitive;
    }

    public boolean isExact() {
        return exact;
    }

    public boolean isRegularExpression() {
        return regularExpression;
    }

    public boolean isWholeWord() {
        return wholeWord;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void setDiacriticSensitive(boolean diacriticSensitive) {
        this.diacriticSensitive = diacriticSensitive;
    }

    public void setExact(boolean exact) {
        this.exact = exact;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegularExpression(boolean regularExpression) {
        this.regularExpression = regularExpression;
    }

    public void setWholeWord(boolean wholeWord) {
        this.wholeWord = wholeWord;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (caseSensitive ? 1 : 0));
        dest.writeByte((byte) (diacriticSensitive ? 1 : 0));
        dest.writeByte((byte) (wholeWord ? 1 : 0));
        dest.writeByte((byte) (exact ? 1 : 0));
        // language may be null; writeString records that, and readString returns null again on the
        // reading side.
        dest.writeString(language);
        dest.writeByte((byte) (regularExpression ? 1 : 0));
    }

    protected Options(Parcel in) {
        // Any nonzero byte reads back as true, which matches the 1 or 0 written in writeToParcel.
        caseSensitive = in.readByte() != 0;
        diacriticSensitive = in.readByte() != 0;
        wholeWord = in.readByte() != 0;
        exact = in.readByte() != 0;
        language = in.readString();
        regularExpression = in.readByte() != 0;
    }
}
