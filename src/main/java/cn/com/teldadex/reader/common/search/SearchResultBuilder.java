/*
 * Searches the text of each spine item of an EPUB for a key and yields one Locator per hit.
 * searchBook walks the spine in order and builds a base Locator from the manifest item and its
 * table-of-contents entry. It then reads the item over HTTP or from the book's zip, strips markup
 * with jsoup, and finds match ranges. For each hit it clones the base Locator and attaches the
 * matched text with context. On Android N and later, matching uses ICU StringSearch with a locale
 * collator; below N it uses plain indexOf. A failure in one item is recorded in the result map and
 * the loop continues.
 */
package cn.com.teldadex.reader.common.search;

import android.icu.text.BreakIterator;
import android.icu.text.Collator;
import android.icu.text.RuleBasedCollator;
import android.icu.text.StringSearch;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import androidx.annotation.RequiresApi;

import cn.com.teldadex.reader.common.location.Locator;
import cn.com.teldadex.reader.epub.EpubBook;
import cn.com.teldadex.reader.epub.model.el.Item;
import cn.com.teldadex.reader.epub.model.el.NavPoint;
import cn.com.teldadex.reader.epub.model.el.Spine;
import cn.com.teldadex.util.IntRange;
import cn.com.teldadex.util.IoUtils;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipFile;

import http.HttpConnector;

public class SearchResultBuilder {
    /**
     * Walks outward from the match in both directions and copies context. Each side first takes
     * extra+1 characters unconditionally, then continues until a space-like character (which is
     * not included) or the end of the string, so the context does not stop mid-word. Example with
     * extra 50: ext counts 50 down to 0 across the first 51 characters, and the space check only
     * starts at ext -1.
     */
    private static Locator.Text extractContext(final String src, IntRange range, int extra) {
        StringBuilder preSb = new StringBuilder();
        StringBuilder postSb = new StringBuilder();
        final StringCharacterIterator sci = new StringCharacterIterator(src);
        sci.setIndex(range.getLower());
        int ext = extra;
        // previous() returns DONE once the start of the string is passed, so a hit at index 0 gets
        // empty before-context.
        for (char ch = sci.previous(); ch != CharacterIterator.DONE; ch = sci.previous(), ext--) {
            if (ext < 0) {
                if (isSpaceLike(ch)) {
                    break;
                }
            }
            // Characters arrive in reverse order, and prepending puts them back into reading
            // order.
            preSb.insert(0, ch);
        }
        // Positioning on the last matched character makes the first next() return the character
        // right after the match, or DONE when the match ends the string.
        sci.setIndex(range.getUpper() - 1);
        ext = extra;
        for (char ch = sci.next(); ch != CharacterIterator.DONE; ch = sci.next(), ext--) {
            if (ext < 0) {
                if (isSpaceLike(ch)) {
                    break;
                }
            }
            postSb.append(ch);
        }
        final String pre = preSb.toString();
        final String post = postSb.toString();
        // The hit itself is the half-open slice [lower, upper) of the searched text.
        final String text = src.substring(range.getLower(), range.getUpper());
        Locator.Text.HTContext textC;
        Locator.Text.HTContext beforeC;
        Locator.Text.HTContext afterC;
        textC = new Locator.Text.HTContext(text);
        beforeC = new Locator.Text.HTContext(pre);
        afterC = new Locator.Text.HTContext(post);
        return new Locator.Text(textC, beforeC, afterC);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static StringSearch createStringSearch(String key, String src, Options options, Locale locale) {
        // StringSearch takes a RuleBasedCollator, hence the cast. Strength decides what counts as
        // equal. PRIMARY ignores case and accents, and SECONDARY honours accents but not case. A
        // case- and accent-sensitive search keeps the collator's default strength.
        RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(locale);
        // isNotAll is true when accents matter. Ignoring accents needs PRIMARY strength, which
        // also drops case, so when case does matter the case level is switched on to bring case
        // differences back.
        final boolean isNotAll = options.isDiacriticSensitive();
        if (!isNotAll) {
            collator.setStrength(Collator.PRIMARY);
            if (options.isCaseSensitive()) collator.setCaseLevel(true);
        } else if (!options.isCaseSensitive()) {
            collator.setStrength(Collator.SECONDARY);
        }
        // A null break iterator lets matches start and end anywhere. A word instance restricts
        // hits to whole-word boundaries. This method reads only the diacritic, case and whole-word
        // switches.
        BreakIterator breakIterator = null;
        if (options.isWholeWord()) {
            breakIterator = BreakIterator.getWordInstance();
        }
        return new StringSearch(key, new StringCharacterIterator(src), collator, breakIterator);
    }

    /**
     * Exact, case-sensitive scan; the options and locale are not consulted. Each new search starts
     * one character after the previous hit's start, so overlapping hits are all reported: key "aa"
     * in "aaa" gives [0,2) and [1,3). The isEmpty guard means an empty key produces no hits.
     */
    private static List<IntRange> findAllPlain(String key, String src, Options options, Locale locale) {
        int next = src.indexOf(key);
        List<IntRange> result = new ArrayList<>();
        while (next >= 0 && !key.isEmpty()) {
            result.add(new IntRange(next, next + key.length()));
            next = src.indexOf(key, next + 1);
        }
        return result;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static List<IntRange> findAllIcu(String key, String src, Options options, Locale locale) {
        StringSearch stringSearch = createStringSearch(key, src, options, locale);
        List<IntRange> result = new ArrayList<>();
        for (int current = stringSearch.first(); current != StringSearch.DONE; current = stringSearch.next()) {
            result.add(new IntRange(current, current + stringSearch.getMatchLength()));
        }
        return result;
    }

    /**
     * Builds the base Locator for one manifest item. href is the item's content path relative to
     * the book base, and type is its media type. title is the label of the matching nav node found
     * under a top-level NCX entry, when there is one. Locations is an empty object, and per-hit
     * text is added later on clones.
     */
    private static Locator buildLocator(EpubBook book, Item item) {
        Pair<NavPoint, NavPoint> pair = book.findNavPair(item);
        Locator.Locations loc = new Locator.Locations();
        Locator res = new Locator();
        res.setHref(book.getItemContentPath(item));
        res.setType(item.getMediaType());
        if (pair != null && pair.second != null) {
            res.setTitle(pair.second.getNavLabel().getText());
        }
        res.setLocations(loc);
        return res;
    }

    /**
     * Combines Java whitespace with Unicode space separators, so a no-break space also ends a
     * context run.
     */
    private static boolean isSpaceLike(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    /**
     * Returns null, not an empty list, when the path's extension does not map to XHTML or HTML, or
     * when the body text is empty; otherwise it returns a list that may be empty. The media type
     * comes from path, but the bytes are read from the zipPath entry of the zip.
     */
    private static List<Locator> searchLocalFile(Locator locator, String path, String key, String encoding, String zipPath, ZipFile file) throws Exception {
        // A missing, unknown or malformed encoding name falls back to UTF-8 without any error.
        Charset charset = StandardCharsets.UTF_8;
        if (!TextUtils.isEmpty(encoding)) {
            try {
                charset = Charset.forName(encoding);
            } catch (Throwable ignored) {
            }
        }
        final String format = MimeTypeMap.getFileExtensionFromUrl(path);
        final String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
        if (!EpubBook.MIME_XHTML.equals(mime) && !"text/html".equals(mime)) {
            return null;
        }
        List<Locator> result;
        try (
                InputStream is = file.getInputStream(file.getEntry(zipPath))
        ) {
            String str = IoUtils.readToStringWithCharset(is, charset);
            // jsoup drops the tags and returns the body text with whitespace collapsed, so match
            // offsets index this text and not the raw file.
            str = org.jsoup.Jsoup.parse(str).body().text();
            if (TextUtils.isEmpty(str)) return null;
            // A second unescape turns entity text that survived parsing into characters; for
            // example, double-escaped "&amp;amp;" becomes "&".
            str = org.jsoup.parser.Parser.unescapeEntities(str, false);
            if (TextUtils.isEmpty(str)) return null;
            List<IntRange> matchedIndices;
            // The android.icu classes used by findAllIcu arrived in API 24 (N), so older devices
            // use plain indexOf. Both branches pass a fresh Options, so on N and later case and
            // accents are ignored, while the indexOf path matches exactly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                matchedIndices = findAllPlain(key, str, new Options(), Locale.getDefault());
            } else {
                matchedIndices = findAllIcu(key, str, new Options(), Locale.getDefault());
            }
            result = new ArrayList<>();
            if (!matchedIndices.isEmpty()) {
                for (IntRange intRange : matchedIndices) {
                    // Each hit gets its own clone, so the shared base locator never carries
                    // per-hit text.
                    Locator lc = locator.clone();
                    lc.setText(extractContext(str, intRange, 50));
                    result.add(lc);
                }
            }
        }
        return result;
    }

    /**
     * Same pipeline as searchLocalFile, but it fetches path with an HTTP GET and skips the
     * media-type check, so any response body is parsed as HTML.
     */
    private static List<Locator> searchRemote(Locator locator, String path, String key, String encoding) throws Exception {
        Charset charset = StandardCharsets.UTF_8;
        if (!TextUtils.isEmpty(encoding)) {
            try {
                charset = Charset.forName(encoding);
            } catch (Throwable ignored) {
            }
        }
        List<Locator> result;
        try (
                InputStream is = HttpConnector.request(path, "GET", null)
        ) {
            String str = IoUtils.readToStringWithCharset(is, charset);
            str = org.jsoup.Jsoup.parse(str).body().text();
            if (TextUtils.isEmpty(str)) return null;
            str = org.jsoup.parser.Parser.unescapeEntities(str, false);
            if (TextUtils.isEmpty(str)) return null;
            List<IntRange> matchedIndices;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                matchedIndices = findAllPlain(key, str, new Options(), Locale.getDefault());
            } else {
                matchedIndices = findAllIcu(key, str, new Options(), Locale.getDefault());
            }
            result = new ArrayList<>();
            if (!matchedIndices.isEmpty()) {
                for (IntRange intRange : matchedIndices) {
                    Locator lc = locator.clone();
                    lc.setText(extractContext(str, intRange, 50));
                    result.add(lc);
                }
            }
        }
        return result;
    }

    /**
     * The map is a LinkedHashMap keyed by spine ref, so it keeps spine order. Each value holds
     * either the hit list (null for a non-HTML or empty item) with a null Throwable, or a null
     * list with the error that item raised.
     */
    public static Map<Spine.ItemRef, Pair<List<Locator>, Throwable>> searchBook(EpubBook book, String key) {
        Map<Spine.ItemRef, Pair<List<Locator>, Throwable>> map = new LinkedHashMap<>();
        // 遍历所有的idRef
        Iterable<Spine.ItemRef> refs = book.getPackaging().getSpine().getItemRefs();
        for (Spine.ItemRef ref : refs) {
            // findItemForRef returns a blank Item rather than null when the idref matches nothing.
            final Item item = book.findItemForRef(ref);
            // buildLocator and getItemFullPath run outside the try, so an exception from them ends
            // the whole search instead of being recorded for this item.
            final Locator locator = buildLocator(book, item);
            final String absolutePath = book.getItemFullPath(item);
            Pair<List<Locator>, Throwable> pair;
            try {
                // A prefix of "http" also covers https. Any other path is read from the zip, using
                // the path relative to the book base as the entry name.
                if (absolutePath.startsWith("http")) {
                    pair = new Pair<>(searchRemote(locator, absolutePath, key, item.getCharset()), null);
                } else {
                    pair = new Pair<>(searchLocalFile(locator, absolutePath, key, item.getCharset(), book.toRelativePath(absolutePath), book.getZipFile()), null);
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                pair = new Pair<>(null, throwable);
            }
            map.put(ref, pair);
        }
        return map;
    }
}
