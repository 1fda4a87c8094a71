/*
 * Describes a reading position as a Locator: an href, type and title, a Locations block of
 * fragment, position and progression values, and an optional Text block made of three text
 * contexts. Each of the four classes converts both ways through JSON, with a static fromJSON and
 * toJSON, and through an Android Parcel, with writeToParcel, a Parcel constructor and CREATOR.
 * Every Parcel constructor must read fields in the exact order writeToParcel wrote them. When JSON
 * is read, missing scalar keys become empty strings, 0 or NaN instead of errors. When it is
 * written, a JSONException is printed and the partly built object is returned.
 */
package cn.com.teldadex.reader.common.location;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import html.JsonSerializable;

/**
 * equals and hashCode use only href and text, so two locators that differ only in type, title or
 * locations are equal and hash alike.
 */
public class Locator implements Parcelable, Cloneable, JsonSerializable {
    private String href;
    private String type;
    private String title;
    private Locations locations;
    private Text text;

    public Locator() {
    }

    /**
     * optString turns a missing href, type or title into "" rather than null. Locations is never
     * null here, because Locations.fromJSON builds an empty one for a missing block, while text
     * stays null when the "text" key is absent. E.g. {"href":"c1.html"} gives href "c1.html", type
     * "", title "", a default Locations and no Text.
     */
    public static Locator fromJSON(JSONObject json) {
        String href = json.optString("href");
        String type = json.optString("type");
        String title = json.optString("title");
        JSONObject locationsJson = json.optJSONObject("locations");
        JSONObject textJson = json.optJSONObject("text");
        return new Locator(href, type, title, Locator.Locations.fromJSON(locationsJson), Text.fromJSON(textJson));
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The getClass comparison means a subclass instance never equals a plain Locator, even with
     * the same href and text.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Locator that = (Locator) o;
            return !Objects.equals(this.href, that.href) ? false : Objects.equals(this.text, that.text);
        } else {
            return false;
        }
    }

    public String getHref() {
        return this.href;
    }

    public Locator.Locations getLocations() {
        return this.locations;
    }

    public Text getText() {
        return this.text;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public int hashCode() {
        return Objects.hash(new Object[]{this.href, this.text});
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setLocations(Locator.Locations locations) {
        this.locations = locations;
    }

    public void setText(Text text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Locations and text are added only when non-null; if a JSONException is thrown, filling stops
     * and the object built so far is still returned.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        try {
            json.put("href", this.href);
            json.put("type", this.type);
            json.put("title", this.title);
            if (this.locations != null) {
                json.put("locations", this.locations.toJSON());
            }

            if (this.text != null) {
                json.put("text", this.text.toJSON());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Order is href, type, title, locations, text, and Locator(Parcel) reads in that same order,
     * so the two must always change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.href);
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeParcelable(this.locations, flags);
        dest.writeParcelable(this.text, flags);
    }

    public Locator(String href, String type, String title, Locations locations, Text text) {
        this.href = href;
        this.type = type;
        this.title = title;
        this.locations = locations;
        this.text = text;
    }

    /**
     * Object.clone makes a shallow copy: the clone shares the same Locations and Text objects, so
     * changing them through one locator shows in the other.
     */
    @NonNull
    public Locator clone() throws CloneNotSupportedException {
        return (Locator) super.clone();
    }

    protected Locator(Parcel in) {
        this.href = in.readString();
        this.type = in.readString();
        this.title = in.readString();
        this.locations = in.readParcelable(Locator.Locations.class.getClassLoader());
        this.text = in.readParcelable(Text.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<Locator> CREATOR = new Creator<Locator>() {
        @Override
        public Locator createFromParcel(Parcel source) {
            return new Locator(source);
        }

        @Override
        public Locator[] newArray(int size) {
            return new Locator[size];
        }
    };

    /**
     * Holds a fragment, an int position and two double progressions; a NaN progression is treated
     * as absent when written to JSON.
     */
    public static class Locations implements Parcelable, JsonSerializable {
        private String fragment;
        private int position;
        private double progression;
        private double totalProgression;

        /**
         * A null block yields the no-arg Locations, with fragment null, position 0 and both
         * progressions 0.0. An empty JSON object instead yields fragment "", position 0 and both
         * progressions NaN, because optDouble returns NaN for a missing key.
         */
        public static Locator.Locations fromJSON(JSONObject json) {
            if (json == null) {
                return new Locations();
            } else {
                String fragment = json.optString("fragment");
                int position = json.optInt("position");
                double progression = json.optDouble("progression");
                double totalProgression = json.optDouble("totalProgression");
                return new Locator.Locations(fragment, position, progression, totalProgression);
            }
        }

        public int describeContents() {
            return 0;
        }

        public String getFragment() {
            return this.fragment;
        }

        public int getPosition() {
            return this.position;
        }

        public double getProgression() {
            return this.progression;
        }

        public double getTotalProgression() {
            return this.totalProgression;
        }

        public void setFragment(String fragment) {
            this.fragment = fragment;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setProgression(double progression) {
            this.progression = progression;
        }

        public void setTotalProgression(double totalProgression) {
            this.totalProgression = totalProgression;
        }

        public JSONObject toJSON() {
            JSONObject json = new JSONObject();

            try {
                json.put("fragment", this.fragment);
                json.put("position", this.position);
                // JSONObject.put rejects NaN with a JSONException, so NaN progressions are left
                // out; a progression read back as NaN by fromJSON therefore round-trips as a
                // missing key.
                if (!Double.isNaN(this.progression)) {
                    json.put("progression", this.progression);
                }
                if (!Double.isNaN(this.totalProgression)) {
                    json.put("totalProgression", this.totalProgression);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }

        /**
         * Doubles are written raw, so a NaN progression survives the Parcel route even though JSON
         * drops it; Locations(Parcel) reads the fields in this same order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.fragment);
            dest.writeInt(this.position);
            dest.writeDouble(this.progression);
            dest.writeDouble(this.totalProgression);
        }

        public Locations(String fragment, int position, double progression, double totalProgression) {
            this.fragment = fragment;
            this.position = position;
            this.progression = progression;
            this.totalProgression = totalProgression;
        }

        protected Locations(Parcel in) {
            this.fragment = in.readString();
            this.position = in.readInt();
            this.progression = in.readDouble();
            this.totalProgression = in.readDouble();
        }

        /**
         * Leaves every field at its Java default: fragment null, position 0, both progressions
         * 0.0.
         */
        public Locations() {
        }

        public static final Creator<Locations> CREATOR = new Creator<Locations>() {
            @Override
            public Locations createFromParcel(Parcel source) {
                return new Locations(source);
            }

            @Override
            public Locations[] newArray(int size) {
                return new Locations[size];
            }
        };
    }

    /**
     * Three HTContext parts named self, start and end; equals, hashCode, toJSON and writeToParcel
     * all use them directly and rely on none of them being null.
     */
    public static class Text implements Parcelable, JsonSerializable {
        @NonNull
        private HTContext self;
        @NonNull
        private HTContext start;
        @NonNull
        private HTContext end;

        public Text(@NonNull HTContext self, @NonNull HTContext start, @NonNull HTContext end) {
            this.self = self;
            this.start = start;
            this.end = end;
        }

        /**
         * A null block gives null, which Locator.fromJSON keeps as a locator with no text;
         * otherwise each part is read through HTContext.fromJSON from its own key.
         */
        public static Locator.Text fromJSON(JSONObject json) {
            if (json == null) {
                return null;
            } else {
                JSONObject selfJson = json.optJSONObject("self");
                JSONObject startJson = json.optJSONObject("start");
                JSONObject endJson = json.optJSONObject("end");
                return new Locator.Text(HTContext.fromJSON(selfJson), HTContext.fromJSON(startJson), HTContext.fromJSON(endJson));
            }
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && this.getClass() == o.getClass()) {
                Locator.Text text = (Locator.Text) o;
                if (!this.self.equals(text.self)) {
                    return false;
                } else {
                    return !this.start.equals(text.start) ? false : this.end.equals(text.end);
                }
            } else {
                return false;
            }
        }

        @NonNull
        public HTContext getEnd() {
            return this.end;
        }

        public HTContext getSelf() {
            return this.self;
        }

        @NonNull
        public HTContext getStart() {
            return this.start;
        }

        public int hashCode() {
            return Objects.hash(new Object[]{this.self, this.start, this.end});
        }

        public void setEnd(@NonNull HTContext end) {
            this.end = end;
        }

        public void setSelf(HTContext self) {
            this.self = self;
        }

        public void setStart(@NonNull HTContext start) {
            this.start = start;
        }

        /**
         * Each part's toJSON is called directly, so all three parts must be set before writing.
         */
        public JSONObject toJSON() {
            JSONObject json = new JSONObject();

            try {
                json.put("self", this.self.toJSON());
                json.put("start", this.start.toJSON());
                json.put("end", this.end.toJSON());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }

        /**
         * Parts go out as self, start, end, and Text(Parcel) reads them back in that order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.self, flags);
            dest.writeParcelable(this.start, flags);
            dest.writeParcelable(this.end, flags);
        }

        /**
         * requireNonNull turns a null part read from the Parcel into a NullPointerException, so a
         * rebuilt Text keeps all three fields non-null.
         */
        protected Text(Parcel in) {
            this.self = (HTContext) Objects.requireNonNull((HTContext) in.readParcelable(HTContext.class.getClassLoader()));
            this.start = (HTContext) Objects.requireNonNull((HTContext) in.readParcelable(HTContext.class.getClassLoader()));
            this.end = (HTContext) Objects.requireNonNull((HTContext) in.readParcelable(HTContext.class.getClassLoader()));
        }

        public static final Creator<Text> CREATOR = new Creator<Text>() {
            @Override
            public Text createFromParcel(Parcel source) {
                return new Text(source);
            }

            @Override
            public Text[] newArray(int size) {
                return new Text[size];
            }
        };

        /**
         * A text snippet, a sentence id and an offset; equals and hashCode compare all three
         * fields.
         */
        public static class HTContext implements Parcelable, JsonSerializable {
            private String text;
            private String sentenceId;
            @IntRange(from = 0L)
            private int offset;

            /**
             * The single-string form treats its argument as the text, leaving sentenceId null and
             * offset 0; the (String, int) form instead treats its string as the sentence id.
             */
            public HTContext(@NonNull String text) {
                this(text, (String) null, 0);
            }

            /**
             * A missing text or sentenceId comes back as "" and a missing offset as 0, so a
             * context built with a null field does not equal one read from JSON without that key.
             */
            public static Locator.Text.HTContext fromJSON(JSONObject json) {
                String text = json.optString("text");
                String sentenceId = json.optString("sentenceId");
                int offset = json.optInt("offset");
                return new Locator.Text.HTContext(text, sentenceId, offset);
            }

            public int describeContents() {
                return 0;
            }

            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                } else if (o != null && this.getClass() == o.getClass()) {
                    Locator.Text.HTContext that = (Locator.Text.HTContext) o;
                    if (this.offset != that.offset) {
                        return false;
                    } else {
                        return !Objects.equals(this.text, that.text) ? false : Objects.equals(this.sentenceId, that.sentenceId);
                    }
                } else {
                    return false;
                }
            }

            public int getOffset() {
                return this.offset;
            }

            public String getSentenceId() {
                return this.sentenceId;
            }

            public String getText() {
                return this.text;
            }

            public int hashCode() {
                return Objects.hash(new Object[]{this.text, this.sentenceId, this.offset});
            }

            public void setOffset(int offset) {
                this.offset = offset;
            }

            public void setSentenceId(String sentenceId) {
                this.sentenceId = sentenceId;
            }

            public void setText(String text) {
                this.text = text;
            }

            public JSONObject toJSON() {
                JSONObject json = new JSONObject();

                try {
                    json.put("text", this.text);
                    json.put("sentenceId", this.sentenceId);
                    json.put("offset", this.offset);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return json;
            }

            /**
             * Written as text, sentenceId, offset and read back in that order by
             * HTContext(Parcel).
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.text);
                dest.writeString(this.sentenceId);
                dest.writeInt(this.offset);
            }

            public HTContext(@NonNull String sentenceId, int offset) {
                this((String) null, sentenceId, offset);
            }

            public HTContext(String text, String sentenceId, int offset) {
                this.text = text;
                this.sentenceId = sentenceId;
                this.offset = offset;
            }

            protected HTContext(Parcel in) {
                this.text = in.readString();
                this.sentenceId = in.readString();
                this.offset = in.readInt();
            }

            public static final Creator<HTContext> CREATOR = new Creator<HTContext>() {
                @Override
                public HTContext createFromParcel(Parcel source) {
                    return new HTContext(source);
                }

                @Override
                public HTContext[] newArray(int size) {
                    return new HTContext[size];
                }
            };
        }
    }
}
