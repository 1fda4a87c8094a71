/*
 * Models a decoration drawn over book content: an id, a Locator for where it goes, a Style for how
 * it looks, and optional extras. A decoration can travel through a Parcel or become JSON for a
 * page script. The shared StyleRegistry maps each Style class to a StyleTemplate, which holds a
 * CSS rule and an HTML div template with colour slots. getHtmlElement fills that template with the
 * tint's red, green and blue values. getChangesGroupByHref diffs two decoration lists with
 * DiffUtil and buckets the Add, Remove, Move and Update changes by each locator's href, and each
 * change can print itself as a JavaScript call on a group object.
 */
package cn.com.teldadex.reader.common.decoration;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import cn.com.teldadex.reader.common.location.Locator;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import html.JsonSerializable;

/**
 * Identity is the id alone: equals and hashCode ignore style, locator and extras, so two
 * decorations with one id are equal even when drawn differently, while the diff below compares
 * those other fields itself.
 */
public class Decoration implements Parcelable, JsonSerializable {

    /**
     * Rebuilds a decoration through the Parcel constructor, which reads fields in the same order
     * writeToParcel wrote them.
     */
    public static final Creator<Decoration> CREATOR = new Creator<Decoration>() {
        @Override
        public Decoration createFromParcel(Parcel in) {
            return new Decoration(in);
        }

        @Override
        public Decoration[] newArray(int size) {
            return new Decoration[size];
        }
    };
    /**
     * Start of every CSS class name the template factories build, as in bkr-underline-2.
     */
    public static final String PREFIX = "bkr";
    public static final String GROUP_SEARCH = "search";
    public static final String GROUP_TTS = "tts";
    public static final String GROUP_NOTE = "highlight";
    /**
     * id is the key for equality and for matching items in the diff; extras may be null and
     * travels only through the Parcel, never through toJSON.
     */
    private String id;
    private Style style;
    private Locator locator;
    private Bundle extras;

    /**
     * Leaves extras null.
     */
    public Decoration(String id, Locator locator, Style style) {
        this(id, locator, style, null);
    }

    public Decoration(String id, Locator locator, Style style, Bundle extras) {
        this.id = id;
        this.locator = locator;
        this.style = style;
        this.extras = extras;
    }

    /**
     * Reads id, style, locator, extras in exactly the order writeToParcel writes them; changing
     * one side alone shifts and misreads every later field. readParcelable recreates the concrete
     * style class from the class name stored in the parcel.
     */
    protected Decoration(Parcel in) {
        id = in.readString();
        style = in.readParcelable(Style.class.getClassLoader());
        locator = in.readParcelable(Locator.class.getClassLoader());
        extras = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Diffs oldItems against newItems and returns the changes keyed by the href of each item's
     * locator; a null list counts as empty, and an item whose locator is null adds no change.
     * Example: old [A] and new [A, B] with B located at x.html gives {x.html: [AddChange(B)]}. Ids
     * must be non-null, since the item comparisons call equals on them.
     */
    public static Map<String, List<Change>> getChangesGroupByHref(final List<Decoration> oldItems, final List<Decoration> newItems) {
        final HashMap<String, List<Change>> changes = new HashMap<>();
        // calculateDiff with one argument also detects moves, so onMoved can fire; every callback
        // below runs synchronously inside dispatchUpdatesTo, so changes is complete when it is
        // returned.
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return (oldItems == null ? 0 : oldItems.size());
            }

            @Override
            public int getNewListSize() {
                return (newItems == null ? 0 : newItems.size());
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // With either list null one size is zero, so DiffUtil has no pair to ask about;
                // the check still keeps the null from being dereferenced.
                if (oldItems == null || newItems == null) {
                    return false;
                }
                return oldItems.get(oldItemPosition).getId().equals(newItems.get(newItemPosition).getId());

            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                if (oldItems == null || newItems == null) {
                    return false;
                }
                Decoration oldItem = oldItems.get(oldItemPosition);
                Decoration newItem = newItems.get(newItemPosition);
                // A matching id is not enough: the locator must be the very same object (compared
                // with ==, not equals), and the styles must be equal, which for the style classes
                // in this file, none of which override equals, also means the same instance. A
                // failed test here for an item with the same id is reported through onChanged and
                // becomes an UpdateChange.
                return oldItem.getId().equals(newItem.getId())
                        && oldItem.getLocator() == newItem.getLocator()
                        && oldItem.getStyle().equals(newItem.getStyle());
            }
        }).dispatchUpdatesTo(new ListUpdateCallback() {

            // Appends change to the list for the locator's href, creating that list the first time
            // the href is seen; a null locator drops the change. A null href still works as a key,
            // since HashMap accepts null.
            private void addToGroup(Change change, Locator locator) {
                if (locator == null) {
                    return;
                }
                String href = locator.getHref();
                List<Change> group = changes.get(href);
                if (group == null) {
                    group = new ArrayList<>();
                    changes.put(locator.getHref(), group);
                }
                group.add(change);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                // The moved item is looked up in newItems at toPosition; the MoveChange keeps both
                // positions, but its toScript gives null rather than a script.
                if (newItems != null) {
                    Decoration item = newItems.get(toPosition);
                    addToGroup(new MoveChange(item.getId(), fromPosition, toPosition), item.getLocator());
                }
            }

            @Override
            public void onInserted(int position, int count) {
                if (newItems != null) {
                    // One AddChange per inserted item, read from newItems, so count 2 at position
                    // 3 reads items 3 and 4.
                    for (int i = 0; i < count; i++) {
                        Decoration item = newItems.get(position + i);
                        addToGroup(new AddChange(item), item.getLocator());
                    }
                }
            }

            @Override
            public void onRemoved(int position, int count) {
                if (oldItems != null) {
                    // Removed items exist only in oldItems, so their ids and locators come from
                    // there and each change is filed under the old href.
                    for (int i = 0; i < count; i++) {
                        Decoration item = oldItems.get(position + i);
                        addToGroup(new RemoveChange(item.getId()), item.getLocator());
                    }
                }
            }

            @Override
            public void onChanged(int position, int count, @Nullable Object payload) {
                if (newItems != null) {
                    for (int i = 0; i < count; i++) {
                        // Updates carry the whole new decoration, so the script later sees its
                        // current style and locator.
                        Decoration item = newItems.get(position + i);
                        addToGroup(new UpdateChange(item), item.getLocator());
                    }
                }
            }
        });
        return changes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals a plain Decoration, even
        // with the same id.
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        Decoration that = (Decoration) object;
        // This object's id must be non-null; a null that.id simply compares false.
        return id.equals(that.id);
    }

    public Bundle getExtras() {
        return extras;
    }

    /**
     * Looks up the template for the style's runtime class and fills it with the tint, so the
     * style's class must be registered and the style non-null. For an Underline with tint
     * 0xFF2196F3 the border part reads 2px solid rgba(33, 150, 243, 1.0). An empty render falls
     * back to an empty div.
     */
    public String getHtmlElement() {
        StyleTemplate template = StyleRegistry.templateFor(style.getClass());
        String element = template.render(style.getTint(), style.isActive());
        return element.isEmpty() ? "<div />" : element;
    }

    public String getId() {
        return id;
    }

    public Locator getLocator() {
        return locator;
    }

    public Style getStyle() {
        return style;
    }

    /**
     * Hashes only the id, matching equals; changing the id with setId while the object is in a
     * HashSet or is a map key leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocator(Locator locator) {
        this.locator = locator;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("locator", locator.toJSON());
            json.put("style", style.getClass().getSimpleName());
            json.put("element", getHtmlElement());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(style, flags);
        dest.writeParcelable(locator, flags);
        dest.writeBundle(extras);
    }

    /**
     * One list edit found by getChangesGroupByHref, stored in the list for its href.
     */
    public interface Change {
        /**
         * Convert the change to an evaluable JavaScript.
         */
        String toScript();
    }

    /**
     * Every style carries a colour-int tint and an active flag; only the concrete class decides
     * which StyleRegistry template is used. The TYPE_ strings name the six style kinds defined
     * below.
     */
    public interface Style extends Parcelable {

        String TYPE_FOREGROUND = "foreground";
        String TYPE_UNDERLINE = "underline";
        String TYPE_UNDERLINE_WAVY = "underline_wavy";
        String TYPE_UNDERLINE_DASHED = "underline_dashed";
        String TYPE_UNDERLINE_DOTTED = "underline_dotted";
        String TYPE_UNDERLINE_DOUBLE = "underline_double";

        @ColorInt
        int getTint();


        boolean isActive();
    }

    /**
     * Background highlight style. Like the five underline classes below, it parcels the tint as an
     * int and active as one byte, 1 for true.
     */
    public static class Foreground implements Style, Parcelable {

        public static final Creator<Foreground> CREATOR = new Creator<Foreground>() {
            @Override
            public Foreground createFromParcel(Parcel in) {
                return new Foreground(in);
            }

            @Override
            public Foreground[] newArray(int size) {
                return new Foreground[size];
            }
        };
        @ColorInt
        private int tint;
        private boolean active;

        public Foreground(@ColorInt int tint) {
            this(tint, false);
        }

        public Foreground(@ColorInt int tint, boolean active) {
            this.tint = tint;
            this.active = active;
        }

        /**
         * Reads the tint, then the active byte, in writeToParcel's order; any nonzero byte counts
         * as true.
         */
        protected Foreground(Parcel in) {
            tint = in.readInt();
            active = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        @ColorInt
        public int getTint() {
            return tint;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setTint(@ColorInt int tint) {
            this.tint = tint;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tint);
            dest.writeByte((byte) (active ? 1 : 0));
        }
    }

    /**
     * Straight underline; same fields and parcel layout as Foreground, differing only in the
     * template StyleRegistry maps it to.
     */
    public static class Underline implements Style, Parcelable {

        public static final Creator<Underline> CREATOR = new Creator<Underline>() {
            @Override
            public Underline createFromParcel(Parcel in) {
                return new Underline(in);
            }

            @Override
            public Underline[] newArray(int size) {
                return new Underline[size];
            }
        };

        @ColorInt
        private int tint;
        private boolean active;

        public Underline(@ColorInt int tint) {
            this(tint, false);
        }

        public Underline(@ColorInt int tint, boolean active) {
            this.tint = tint;
            this.active = active;
        }

        protected Underline(Parcel in) {
            tint = in.readInt();
            active = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        @ColorInt
        public int getTint() {
            return tint;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setTint(@ColorInt int tint) {
            this.tint = tint;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tint);
            dest.writeByte((byte) (active ? 1 : 0));
        }
    }

    /**
     * Wavy underline; its template paints two crossing gradients instead of a border.
     */
    public static class Underline_Wavy implements Style, Parcelable {

        public static final Creator<Underline_Wavy> CREATOR = new Creator<Underline_Wavy>() {
            @Override
            public Underline_Wavy createFromParcel(Parcel in) {
                return new Underline_Wavy(in);
            }

            @Override
            public Underline_Wavy[] newArray(int size) {
                return new Underline_Wavy[size];
            }
        };
        @ColorInt
        private int tint;
        private boolean active;

        public Underline_Wavy(@ColorInt int tint) {
            this(tint, false);
        }

        public Underline_Wavy(@ColorInt int tint, boolean active) {
            this.tint = tint;
            this.active = active;
        }

        protected Underline_Wavy(Parcel in) {
            tint = in.readInt();
            active = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        @ColorInt
        public int getTint() {
            return tint;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setTint(@ColorInt int tint) {
            this.tint = tint;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tint);
            dest.writeByte((byte) (active ? 1 : 0));
        }
    }

    /**
     * Dashed underline, mapped to a template with a dashed bottom border.
     */
    public static class Underline_Dashed implements Style, Parcelable {

        public static final Creator<Underline_Dashed> CREATOR = new Creator<Underline_Dashed>() {
            @Override
            public Underline_Dashed createFromParcel(Parcel in) {
                return new Underline_Dashed(in);
            }

            @Override
            public Underline_Dashed[] newArray(int size) {
                return new Underline_Dashed[size];
            }
        };

        @ColorInt
        private int tint;
        private boolean active;

        public Underline_Dashed(@ColorInt int tint) {
            this(tint, false);
        }

        public Underline_Dashed(@ColorInt int tint, boolean active) {
            this.tint = tint;
            this.active = active;
        }

        protected Underline_Dashed(Parcel in) {
            tint = in.readInt();
            active = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        @ColorInt
        public int getTint() {
            return tint;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setTint(@ColorInt int tint) {
            this.tint = tint;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tint);
            dest.writeByte((byte) (active ? 1 : 0));
        }
    }

    /**
     * Dotted underline, mapped to a template with a dotted bottom border.
     */
    public static class Underline_Dotted implements Style, Parcelable {

        public static final Creator<Underline_Dotted> CREATOR = new Creator<Underline_Dotted>() {
            @Override
            public Underline_Dotted createFromParcel(Parcel in) {
                return new Underline_Dotted(in);
            }

            @Override
            public Underline_Dotted[] newArray(int size) {
                return new Underline_Dotted[size];
            }
        };

        @ColorInt
        private int tint;
        private boolean active;

        public Underline_Dotted(@ColorInt int tint) {
            this(tint, false);
        }

        public Underline_Dotted(@ColorInt int tint, boolean active) {
            this.tint = tint;
            this.active = active;
        }

        protected Underline_Dotted(Parcel in) {
            tint = in.readInt();
            active = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        @ColorInt
        public int getTint() {
            return tint;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setTint(@ColorInt int tint) {
            this.tint = tint;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tint);
            dest.writeByte((byte) (active ? 1 : 0));
        }
    }

    /**
     * Double underline, mapped to a template with a double bottom border.
     */
    public static class Underline_Double implements Style, Parcelable {

        public static final Creator<Underline_Double> CREATOR = new Creator<Underline_Double>() {
            @Override
            public Underline_Double createFromParcel(Parcel in) {
                return new Underline_Double(in);
            }

            @Override
            public Underline_Double[] newArray(int size) {
                return new Underline_Double[size];
            }
        };

        @ColorInt
        private int tint;
        private boolean active;

        public Underline_Double(@ColorInt int tint) {
            this(tint, false);
        }

        public Underline_Double(@ColorInt int tint, boolean active) {
            this.tint = tint;
            this.active = active;
        }

        protected Underline_Double(Parcel in) {
            tint = in.readInt();
            active = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        @ColorInt
        public int getTint() {
            return tint;
        }

        @Override
        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
        }

        public void setTint(@ColorInt int tint) {
            this.tint = tint;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tint);
            dest.writeByte((byte) (active ? 1 : 0));
        }
    }

    /**
     * How the page should lay out a decoration; only the label reaches JSON, through
     * StyleTemplate.toJSON.
     */
    public enum LayoutMode {
        BOUNDS("bounds"),
        BOXES("boxes");
        private final String label;

        LayoutMode(String label) {
            this.label = label;
        }

        /**
         * Helper for StyleTemplate.toJSON; a null mode throws NullPointerException here.
         */
        static String labelOf(LayoutMode mode) {
            return mode.label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Width setting sent with each template; a default StyleTemplate uses WRAP.
     */
    public enum WidthMode {
        WRAP("wrap"),
        BOUNDS("bounds"),
        VIEWPORT("viewport"),
        PAGE("page");
        private final String label;

        WidthMode(String label) {
            this.label = label;
        }

        static String labelOf(WidthMode mode) {
            return mode.label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Maps each style class to its template. The static methods all use INSTANCE, so a
     * StyleRegistry made with the public constructor keeps its own map that templateFor never
     * reads, yet still advances the shared class-name counter.
     */
    public static class StyleRegistry implements html.JsonSerializable {

        private static final StyleRegistry INSTANCE = new StyleRegistry();
        private final Map<Class<? extends Style>, StyleTemplate> styles;

        /**
         * Registers the six built-in styles. Each factory call increments StyleTemplate.sequence,
         * so for the first registry, with no templates made earlier, the classes are
         * bkr-foreground-1, bkr-underline-2, bkr-underline_wavy-3, bkr-underline_dashed-4,
         * bkr-underline_dotted-5 and bkr-underline_double-6. Foreground gets corner 3, alpha 0.3
         * and a 0px bottom border; each underline gets corner 3, alpha 1.0 and a 2px line, and the
         * wavy factory reads only the alpha.
         */
        public StyleRegistry() {
            styles = new HashMap<>();
            styles.put(Foreground.class,
                    StyleTemplate.createForeground(3, 0.3, 0));
            styles.put(Underline.class,
                    StyleTemplate.createUnderline(3, 1d, 2));
            styles.put(Underline_Wavy.class,
                    StyleTemplate.createUnderlineWavy(3, 1d, 2));
            styles.put(Underline_Dashed.class,
                    StyleTemplate.createUnderlineDashed(3, 1d, 2));
            styles.put(Underline_Dotted.class,
                    StyleTemplate.createUnderlineDotted(3, 1d, 2));
            styles.put(Underline_Double.class,
                    StyleTemplate.createUnderlineDouble(3, 1d, 2));
        }

        public static StyleRegistry getInstance() {
            return INSTANCE;
        }

        /**
         * Returns the template for clazz, or null when none is registered; the lookup is by exact
         * class, so a subclass of a registered style finds nothing.
         */
        public static StyleTemplate templateFor(Class<?> clazz) {
            return INSTANCE.styles.get(clazz);
        }

        /**
         * Adds or replaces the template for styleClass in the shared map and returns the template
         * it replaced, or null if there was none.
         */
        public static StyleTemplate register(Class<? extends Style> styleClass, StyleTemplate styleTemplate) {
            return INSTANCE.styles.put(styleClass, styleTemplate);
        }

        @Override
        public JSONObject toJSON() {
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<Class<? extends Style>, StyleTemplate> entry : styles.entrySet()) {
                    json.put(entry.getKey().getSimpleName(), entry.getValue().toJSON());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    /**
     * Source-retention markers: the compiler drops them, so nothing of them remains in class files
     * for reflection to find.
     */
    @Inherited
    @Retention(RetentionPolicy.SOURCE)
    public @interface InheritedMarker {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {
    }

    /**
     * For one style, holds the CSS rule to add to the page, the layout and width modes, and an
     * HTML template with six %s slots, which render fills with red, green and blue twice.
     */
    public static class StyleTemplate implements html.JsonSerializable {

        private String stylesheet;
        private LayoutMode layout;
        private WidthMode width;
        private String template;

        /**
         * Defaults to BOXES layout, WRAP width and no stylesheet; template stays null until a
         * factory sets it, and render needs it set.
         */
        public StyleTemplate() {
            this(LayoutMode.BOXES, WidthMode.WRAP, null);
        }

        public StyleTemplate(LayoutMode layout, WidthMode width, String stylesheet) {
            this.layout = layout;
            this.width = width;
            this.stylesheet = stylesheet;
        }

        // Counter that gives every generated CSS class a unique suffix.
        public static int sequence = 0;

        /**
         * Builds a filled-background template. The CSS rule shifts the box 1px left, pads it 2px
         * on the right and rounds the corners by corner px, so corner 3 gives border-radius: 3px.
         * The fill uses defaultAlpha, or 0 when it is null, and the bottom border of width
         * bottomMargin is always fully transparent.
         */
        public static StyleTemplate createForeground(int corner, Double defaultAlpha, int bottomMargin) {
            // ++sequence gives each template a fresh class name, so templates made in one run do
            // not share a CSS class unless sequence is reset.
            String cssClass = (String.format("%s-%s-%s", PREFIX, "foreground", ++sequence));
            String preBlock = String.format(".%s {" +
                    "\n    margin-left: %spx;" +
                    "\n    padding-right: %spx;" +
                    "\n    margin-top: %spx;" +
                    "\n    padding-bottom: %spx;" +
                    "\n    border-radius: %spx;" +
                    "\n    box-sizing: border-box;" +
                    "\n}", cssClass, -1, 2, 0, 0, corner);
            StyleTemplate style = new StyleTemplate();
            style.setStylesheet(preBlock);
            // The class, alpha and margin are fixed here by concatenation, so 0.3 appears as the
            // text 0.3; the six %s slots are left for render to fill with the tint's channels.
            style.template = (
                    "<div class=\"" + cssClass + "\"" +
                            " style=\"" +
                            "background-color: rgba(%s, %s, %s, " + (defaultAlpha == null ? 0 : defaultAlpha) + ") !important;" +
                            "border-bottom: " + bottomMargin + "px solid rgba(%s, %s, %s, 0" + ");" +
                            "\"/>"
            );
            return style;
        }

        /**
         * Same CSS rule as createForeground, but the background alpha is fixed at 0 and the bottom
         * border is a solid line using defaultAlpha, or 1 when it is null. With bottomMargin 2 and
         * alpha 1d the border reads 2px solid rgba(r, g, b, 1.0).
         */
        public static StyleTemplate createUnderline(int corner, Double defaultAlpha, int bottomMargin) {
            String cssClass = (String.format("%s-%s-%s", PREFIX, "underline", ++sequence));
            String preBlock = String.format(".%s {" +
                    "\n    margin-left: %spx;" +
                    "\n    padding-right: %spx;" +
                    "\n    margin-top: %spx;" +
                    "\n    padding-bottom: %spx;" +
                    "\n    border-radius: %spx;" +
                    "\n    box-sizing: border-box;" +
                    "\n}", cssClass, -1, 2, 0, 0, corner);
            StyleTemplate style = new StyleTemplate();
            style.setStylesheet(preBlock);
            style.template = (
                    "<div class=\"" + cssClass + "\"" +
                            " style=\"" +
                            "background-color: rgba(%s, %s, %s, 0) !important;" +
                            "border-bottom: " + bottomMargin + "px solid rgba(%s, %s, %s, " + (defaultAlpha == null ? 1 : defaultAlpha) + ");" +
                            "\"/>"
            );
            return style;
        }

        /**
         * Same as createUnderline except that the bottom border is dashed.
         */
        public static StyleTemplate createUnderlineDashed(int corner, Double defaultAlpha, int bottomMargin) {
            String cssClass = (String.format("%s-%s-%s", PREFIX, "underline_dashed", ++sequence));
            String preBlock = String.format(".%s {" +
                    "\n    margin-left: %spx;" +
                    "\n    padding-right: %spx;" +
                    "\n    margin-top: %spx;" +
                    "\n    padding-bottom: %spx;" +
                    "\n    border-radius: %spx;" +
                    "\n    box-sizing: border-box;" +
                    "\n}", cssClass, -1, 2, 0, 0, corner);
            StyleTemplate style = new StyleTemplate();
            style.setStylesheet(preBlock);
            style.template = (
                    "<div class=\"" + cssClass + "\"" +
                            " style=\"" +
                            "background-color: rgba(%s, %s, %s, 0) !important;" +
                            "border-bottom: " + bottomMargin + "px dashed rgba(%s, %s, %s, " + (defaultAlpha == null ? 1 : defaultAlpha) + ");" +
                            "\"/>"
            );
            return style;
        }

        /**
         * Same as createUnderline except that the bottom border is dotted.
         */
        public static StyleTemplate createUnderlineDotted(int corner, Double defaultAlpha, int bottomMargin) {
            String cssClass = (String.format("%s-%s-%s", PREFIX, "underline_dotted", ++sequence));
            String preBlock = String.format(".%s {" +
                    "\n    margin-left: %spx;" +
                    "\n    padding-right: %spx;" +
                    "\n    margin-top: %spx;" +
                    "\n    padding-bottom: %spx;" +
                    "\n    border-radius: %spx;" +
                    "\n    box-sizing: border-box;" +
                    "\n}", cssClass, -1, 2, 0, 0, corner);
            StyleTemplate style = new StyleTemplate();
            style.setStylesheet(preBlock);
            style.template = (
                    "<div class=\"" + cssClass + "\"" +
                            " style=\"" +
                            "background-color: rgba(%s, %s, %s, 0) !important;" +
                            "border-bottom: " + bottomMargin + "px dotted rgba(%s, %s, %s, " + (defaultAlpha == null ? 1 : defaultAlpha) + ");" +
                            "\"/>"
            );
            return style;
        }

        /**
         * Same as createUnderline except that the bottom border is double.
         */
        public static StyleTemplate createUnderlineDouble(int corner, Double defaultAlpha, int bottomMargin) {
            String cssClass = (String.format("%s-%s-%s", PREFIX, "underline_double", ++sequence));
            String preBlock = String.format(".%s {" +
                    "\n    margin-left: %spx;" +
                    "\n    padding-right: %spx;" +
                    "\n    margin-top: %spx;" +
                    "\n    padding-bottom: %spx;" +
                    "\n    border-radius: %spx;" +
                    "\n    box-sizing: border-box;" +
                    "\n}", cssClass, -1, 2, 0, 0, corner);
            StyleTemplate style = new StyleTemplate();
            style.setStylesheet(preBlock);
            style.template = (
                    "<div class=\"" + cssClass + "\"" +
                            " style=\"" +
                            "background-color: rgba(%s, %s, %s, 0) !important;" +
                            "border-bottom: " + bottomMargin + "px double rgba(%s, %s, %s, " + (defaultAlpha == null ? 1 : defaultAlpha) + ");" +
                            "\"/>"
            );
            return style;
        }

        /**
         * Draws no border. The template paints two linear gradients at 135 and 45 degrees, each
         * transparent except between 40% and 60%. The CSS rule sizes each tile 0.3em, places it
         * 1.05em down and repeats it along x. corner and bottomMargin are not read.
         */
        public static StyleTemplate createUnderlineWavy(int corner, Double defaultAlpha, int bottomMargin) {
            String cssClass = String.format("%s-%s-%s", PREFIX, "underline_wavy", ++sequence);
            String preBlock = String.format(".%s {" +
                    "\n    background-size: 0.3em 0.3em;" +
                    "\n    background-position: 0 1.05em;" +
                    "\n    background-repeat: repeat-x;" +
                    "\n}", cssClass);

            StyleTemplate style = new StyleTemplate();
            style.setStylesheet(preBlock);
            // The template is built by concatenation, not String.format, so the %% pairs stay
            // doubled here and become single % signs only when render formats the template.
            style.template = "<div class=\"" + cssClass + "\"" +
                    " style=\"background-image:linear-gradient(" +
                    "135deg, transparent 40%%," +
                    "rgba(%s, %s, %s, " + (defaultAlpha == null ? 1 : defaultAlpha) + ")," +
                    "transparent 60%%)," +
                    "linear-gradient(45deg, transparent 40%%," +
                    " rgba(%s, %s, %s, " + (defaultAlpha == null ? 1 : defaultAlpha) + ")," +
                    " transparent 60%%)" +
                    ";\"" +
                    "/>";
            return style;
        }

        /**
         * Fills the HTML template with the red, green and blue parts of the color.
         * @param color the tint as a color int
         * @param baseStyle not used
         */
        public String render(int color, boolean baseStyle) {
            // Splits the colour into 0 to 255 channels and passes them twice, once for each rgba
            // slot, so a tint of 0xFF00FF00 gives 0, 255, 0. The colour's own alpha is dropped;
            // opacity comes from the alpha fixed in the template.
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            return String.format(template, red, green, blue, red, green, blue);
        }

        public LayoutMode getLayout() {
            return layout;
        }

        public String getStylesheet() {
            return stylesheet;
        }

        public WidthMode getWidth() {
            return width;
        }

        public void setLayout(LayoutMode layout) {
            this.layout = layout;
        }

        public void setStylesheet(String stylesheet) {
            this.stylesheet = stylesheet;
        }

        public void setWidth(WidthMode width) {
            this.width = width;
        }

        @Override
        public JSONObject toJSON() {
            // stylesheet is added with putOpt, which leaves the key out when it is null. layout
            // and width must be non-null, since labelOf dereferences them.
            JSONObject json = new JSONObject();
            try {
                json.put("layout", LayoutMode.labelOf(layout));
                json.put("width", WidthMode.labelOf(width));
                json.putOpt("stylesheet", stylesheet);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    /**
     * Its script adds the whole decoration, as JSON, to the page-side group.
     */
    public static class AddChange implements Change {
        private Decoration decoration;

        public AddChange(Decoration decoration) {
            this.decoration = decoration;
        }

        @Override
        public String toScript() {
            // Each script ends with a newline, so several changes can be joined into one script.
            return "group.add(" + decoration.toJSON() + ");\n";
        }

        public Decoration getDecoration() {
            return decoration;
        }

        public void setDecoration(Decoration decoration) {
            this.decoration = decoration;
        }
    }

    /**
     * Records a decoration's old and new list positions; toScript gives null rather than a script.
     */
    public static class MoveChange implements Change {
        private String id;
        private int from;
        private int to;

        public MoveChange(String id, int from, int to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }

        @Override
        public String toScript() {
            return null;
        }

        public int getFrom() {
            return from;
        }

        public String getId() {
            return id;
        }

        public int getTo() {
            return to;
        }

        public void setFrom(int from) {
            this.from = from;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTo(int to) {
            this.to = to;
        }
    }

    /**
     * Carries only the id. toScript wraps it with JSONObject.quote, which adds quotes and escapes,
     * so the id a"b becomes "a\"b" inside the call.
     */
    public static class RemoveChange implements Change {
        private String id;

        public RemoveChange(String id) {
            this.id = id;
        }

        @Override
        public String toScript() {
            return "group.remove(" + JSONObject.quote(id) + ");\n";
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Like AddChange but calls group.update. toJSON runs when toScript is called, so changes made
     * to the held decoration before then appear in the script.
     */
    public static class UpdateChange implements Change {
        private Decoration decoration;

        public UpdateChange(Decoration decoration) {
            this.decoration = decoration;
        }

        @Override
        public String toScript() {
            return "group.update(" + decoration.toJSON() + ");\n";
        }

        public Decoration getDecoration() {
            return decoration;
        }

        public void setDecoration(Decoration decoration) {
            this.decoration = decoration;
        }
    }
}
