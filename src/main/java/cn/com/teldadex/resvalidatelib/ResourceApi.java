/*
 * Builds URLs for the resource service's encrypt, decrypt and validate endpoints and hands each
 * one to ApiRequester, which parses the reply into the callback's model type. Placeholders are
 * filled with String.replace, which throws on a null replacement, so every string argument must be
 * non-null. Both encrypt methods collect parameters in a TreeMap. requestSigned joins them in
 * sorted key order, signs that text, and appends both the signature and the same text to the URL.
 */
package cn.com.teldadex.resvalidatelib;

import android.text.TextUtils;

import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ResDecryptResultModel;
import cn.com.teldadex.resvalidatelib.model.ResEncryptResultModel;
import cn.com.teldadex.resvalidatelib.model.ValidModel;

import com.raldavan.apputils.resHash.SignUtils;

import java.util.Map;
import java.util.TreeMap;

public class ResourceApi {
    /**
     * The server base is substituted once at class load; the remaining braces are filled on each
     * call.
     */
    private static String encryptUrl = "{serverurl}/resource/encrypt?sign={sign}"
            .replace("{serverurl}", "https://api.service.example");
    private static String decryptUrl = "{serverurl}/resource/decrypt?shareToken={shareToken}"
            .replace("{serverurl}", "https://api.service.example");
    private static String validateResourceUrl = "{serverurl}/resource/validate?instanceId={instanceId}&resourceType={resourceType}&resourceId={resourceId}&issueId={issueId}&articleId={articleId}"
            .replace("{serverurl}", "https://api.service.example");
    private static String validateAlbumUrl = "{serverurl}/resource/validate?instanceId={instanceId}&albumType={albumType}&albumId={albumId}"
            .replace("{serverurl}", "https://api.service.example");

    private ResourceApi() {
    }

    public static void decrypt(String shareToken, IDataBack<ResDecryptResultModel> callback) {
        String actionUrl = decryptUrl.replace("{shareToken}", shareToken);
        ApiRequester.getInstance().request(actionUrl, callback);
    }

    public static void encryptAlbum(String instanceId, String deviceId, int albumType, int albumId,
                                    int audioId, int type, int version, IDataBack<ResEncryptResultModel> callback) {
        // Seconds since the epoch, signed along with the other parameters.
        long utc = System.currentTimeMillis() / 1000;
        // TreeMap keeps keys in natural String order, so the signed text does not depend on the
        // order of the put calls.
        TreeMap<String, Object> parameters = new TreeMap<>();
        parameters.put("instanceId", instanceId);
        parameters.put("album_type", albumType);
        parameters.put("album_id", albumId);
        // A zero audioId, a zero version and an empty deviceId are left out entirely, so they
        // appear neither in the signed text nor in the URL. Example: albumId 15, albumType 2,
        // instanceId "abc", type 1, timestamp 1000 and the rest unset give
        // "album_id=15&album_type=2&instanceId=abc&timestamp=1000&type=1".
        if (audioId != 0) {
            parameters.put("audio_id", audioId);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            parameters.put("deviceId", deviceId);
        }
        if (version != 0) {
            parameters.put("version", version);
        }
        parameters.put("timestamp", utc);
        parameters.put("type", type);
        requestSigned(parameters, callback);
    }

    public static void encryptResource(String instanceId, String deviceId, int resourceId, int issueId, int resourceType,
                                       int articleId, int readerType, int type, int version, IDataBack<ResEncryptResultModel> callback) {
        long utc = System.currentTimeMillis() / 1000;
        TreeMap<String, Object> parameters = new TreeMap<>();
        parameters.put("instanceId", instanceId);
        parameters.put("resourceType", resourceType);
        parameters.put("resourceId", resourceId);
        parameters.put("issueId", issueId);
        parameters.put("readerType", readerType);
        // articleId is sent under the key "pageInfo", which sorts between "issueId" and
        // "readerType" in the signed text.
        parameters.put("pageInfo", articleId);
        if (!TextUtils.isEmpty(deviceId)) {
            parameters.put("deviceId", deviceId);
        }
        if (version != 0) {
            parameters.put("version", version);
        }
        parameters.put("timestamp", utc);
        parameters.put("type", type);
        requestSigned(parameters, callback);
    }

    public static void requestSigned(TreeMap<String, Object> parameters, IDataBack<ResEncryptResultModel> callback) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        // Entries are joined as key=value with "&" between them, and each value is written in its
        // toString form. The counter only suppresses the separator before the first entry.
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            if (i != 0) {
                builder.append("&");
            }
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            i++;
        }
        String sourceText = builder.toString();
        // SignUtils signs exactly sourceText, and that same string is appended after the sign
        // parameter below.
        String sign = SignUtils.sign(sourceText);
        // encryptUrl already has a query string, so the parameters join with "&". For the album
        // example the URL ends in
        // "?sign=<signature>&album_id=15&album_type=2&instanceId=abc&timestamp=1000&type=1".
        String finalUrl = String.format("%s&%s", encryptUrl.replace("{sign}", sign), sourceText);
        ApiRequester.getInstance().request(finalUrl, callback);
    }

    /**
     * The ids arrive as strings already formatted by the caller and are inserted verbatim.
     */
    public static void validateAlbum(String instanceId, String albumType, String albumId, IDataBack<ValidModel> callback) {
        String actionUrl = validateAlbumUrl
                .replace("{instanceId}", instanceId)
                .replace("{albumType}", albumType)
                .replace("{albumId}", albumId);
        ApiRequester.getInstance().request(actionUrl, callback);
    }

    public static void validateResource(String instanceId, String resourceType, String resourceId,
                                        String issueId, String articleId, IDataBack<ValidModel> callback) {
        // Unlike encryptResource, this puts articleId under its own articleId query name, and
        // nothing here is signed.
        String actionUrl = validateResourceUrl
                .replace("{instanceId}", instanceId)
                .replace("{resourceType}", resourceType)
                .replace("{resourceId}", resourceId)
                .replace("{issueId}", issueId)
                .replace("{articleId}", articleId);
        ApiRequester.getInstance().request(actionUrl, callback);
    }
}
