/*
 * Turns decoded QR text into either a result for the calling screen or a jump to the scan-result
 * screen. handleScanResult passes non-empty text to handleScanResult2, which parses the query part
 * with parseScanParams and then picks one of three routes by the keys present: an skt token
 * decrypted through ResourceApi, an id key with a resource type and id, or a qrid looked up
 * through the scan/analyze endpoint. The skt and id routes end in loadIssueInfo or
 * loadAlbumCollection, which fetch details off the main thread, open ScanResultV2Activity with a
 * Parcelable extra, finish, and then log the scan. Failures set RESULT_FAIL, sometimes with a
 * "msg" extra, and finish; while scanForSid is set, the id and qrid routes return an app instance
 * id with RESULT_SCAN_FOR_SID instead of loading anything.
 */
package com.raldavan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.com.teldadex.R;
import cn.com.teldadex.resvalidatelib.ResourceApi;
import cn.com.teldadex.resvalidatelib.model.IDataBack;
import cn.com.teldadex.resvalidatelib.model.ResDecryptResultModel;

import com.aliyun.v5.AliLogHelper;
import com.aliyun.v5.model.remark.ScanRemark;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.StringUtils;

import java.util.HashMap;
import java.util.List;

import network.NetworkUtils2;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫描二维码.
 */
public class MipcaCaptureV2Activity extends MipcaCaptureActivity {
    /**
     * Result code for every failed scan; some paths add a "msg" extra with a readable reason,
     * others send no data.
     */
    public static final int RESULT_FAIL = 11;
    /**
     * Result code used only while scanForSid is set; the intent carries the scanned
     * "appInstanceId" extra.
     */
    public static final int RESULT_SCAN_FOR_SID = 13;
    public static final String SCAN_FOR_SID_KEY = "scan_for_sid";

    /**
     * Last resource loaded by either lookup; it is assigned in onData and then both parceled for
     * the result screen and used to build the scan log.
     */
    private IssueInfo issueInfo;

    private void handleScanResult2(String scanResult) {

        AppLog.logError("scan_result: " + scanResult);

        // A null map means the text had no usable query part; in the rejected-address case
        // parseScanParams has already shown a tip.
        HashMap<String, String> params = parseScanParams(scanResult);
        if (params == null) {
            setResult(RESULT_FAIL);
            finish();
        } else {
            String skt = params.get("skt");
            // The skt route takes priority, so an skt key wins even when id or qrid is also
            // present.
            if (skt != null && !TextUtils.isEmpty(skt)) {

                // Checked before decryption, so a refused token never reaches ResourceApi and the
                // caller gets the expired message.
                if (!FusionField.isQrCanScan(skt)) {
                    Intent intent = new Intent();
                    intent.putExtra("msg", AppHelper.appContext.getString(R.string.str_qr_expired));
                    setResult(RESULT_FAIL, intent);
                    finish();
                    return;
                }

                // Decryption is asynchronous; every outcome is handled inside this callback, which
                // is why the method returns straight after this call.
                ResourceApi.decrypt(skt, new IDataBack<ResDecryptResultModel>() {

                    @Override
                    public void onBack(ResDecryptResultModel data) {
                        AppLog.logError("qr Result=>" + GsonUtils.toJson(data));
                        if (data == null) {
                            Intent intent = new Intent();
                            intent.putExtra("msg", AppHelper.appContext.getString(R.string.str_qr_param_fail));
                            setResult(RESULT_FAIL, intent);
                            finish();
                            return;
                        }

                        // Shows the login message only when the decrypted data asks for login and
                        // FusionField.loginType is 2; any other combination continues.
                        if (data.getNeedLogin() == 1 && FusionField.loginType == 2) {
                            Intent intent = new Intent();
                            intent.putExtra("msg", AppHelper.appContext.getString(R.string.str_qr_login));
                            setResult(RESULT_FAIL, intent);
                            finish();
                            return;
                        }

                        // Recorded only after the null and login checks pass, so a token rejected
                        // above is not stored.
                        FusionField.setQrScanRecord(skt);

                        // A resource type and id pair is preferred over album fields; an empty
                        // device id becomes 0, so "" leads to loadIssueInfo(..., 0).
                        if (!(TextUtils.isEmpty(data.getResourceType()) || TextUtils.isEmpty(data.getResourceId()))) {
                            String deviceId = data.getDeviceId();
                            loadIssueInfo(data.getResourceType(), data.getResourceId(), data.getAppInstanceId(), Integer.parseInt(TextUtils.isEmpty(deviceId) ? "0" : deviceId));
                        } else if (!(data.getAlbum_id() == 0 || data.getAlbum_type() == 0)) {
                            loadAlbumCollection(data.getAlbum_id(), data.getAlbum_type(), Integer.parseInt(data.getInstanceId()));
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("msg", AppHelper.appContext.getString(R.string.str_qr_param_fail));
                            setResult(RESULT_FAIL, intent);
                            finish();
                        }
                    }

                    @Override
                    public void error(String msg) {
                        Intent intent = new Intent();
                        intent.putExtra("msg", AppHelper.appContext.getString(R.string.str_qr_exception) + msg);
                        setResult(RESULT_FAIL, intent);
                        finish();
                    }
                });
                // Stops the method here so the id and qrid branches below never run for an skt
                // code.
                return;
            } else if (!TextUtils.isEmpty(params.get("id"))) {
                String appInstanceId = params.get("id");
                // The flag is cleared before finishing, so the next scan on this instance goes
                // through the normal lookup.
                if (scanForSid) {
                    Intent intent = new Intent();
                    intent.putExtra("appInstanceId", appInstanceId);
                    setResult(RESULT_SCAN_FOR_SID, intent);
                    scanForSid = false;
                    finish();
                    return;
                }

                String resourceId = params.get("newest");
                String resourceType = params.get("type");

                // Falls back to the underscore-separated resource value when newest or type is
                // blank. For example, "r_3_77_x" gives type "3" and id "77"; a value with fewer
                // than four parts, or a blank second or third part, fails.
                if (StringUtils.isBlank(resourceId) || StringUtils.isBlank(resourceType)) {
                    String resource = params.get("resource");
                    if (StringUtils.isBlank(resource)) {
                        setResult(RESULT_FAIL);
                        finish();
                        return;
                    } else {
                        String[] resourceArray = resource.split("_");
                        if (resourceArray.length < 4) {
                            setResult(RESULT_FAIL);
                            finish();
                            return;
                        }
                        resourceId = resourceArray[2];
                        resourceType = resourceArray[1];

                        if (StringUtils.isBlank(resourceId) || StringUtils.isBlank(resourceType)) {
                            setResult(RESULT_FAIL);
                            finish();
                            return;
                        }
                    }
                }

                // When offline, only a toast is shown and the method returns without setting a
                // result or finishing, so the scanner stays open.
                if (!NetworkUtils2.isConnected(MipcaCaptureV2Activity.this)) {
                    Toast.makeText(MipcaCaptureV2Activity.this, AppHelper.appContext.getString(R.string.networking_unconnected), Toast.LENGTH_SHORT).show();
                    return;
                }

                // A missing device id becomes 0; a non-numeric one fails the scan instead of being
                // passed on.
                String deviceId = params.get("deviceId");
                int deviceIdInt;
                try {
                    deviceIdInt = Integer.parseInt(TextUtils.isEmpty(deviceId) ? "0" : deviceId);
                } catch (NumberFormatException e) {
                    setResult(RESULT_FAIL);
                    finish();
                    return;
                }
                loadIssueInfo(resourceType, resourceId, appInstanceId, deviceIdInt);

            } else {
                // Used when neither skt nor id is present, including an empty map; in that case
                // appInstanceId can be null when returned for scanForSid.
                String appInstanceId = params.get("appInstanceId");
                if (scanForSid) {
                    Intent intent = new Intent();
                    intent.putExtra("appInstanceId", appInstanceId);
                    setResult(RESULT_SCAN_FOR_SID, intent);
                    scanForSid = false;
                    finish();
                    return;
                }

                // A blank or missing qrid ends the scan here, which is how a query with no
                // recognised keys fails.
                String qrid = params.get("qrid");
                if (StringUtils.isBlank(qrid)) {
                    setResult(RESULT_FAIL);
                    finish();
                    return;
                }

                String type = params.get("type");
                // A missing or non-numeric type leaves -1, which passes the check below and lets
                // the lookup go ahead.
                int typeInt = -1;
                try {
                    typeInt = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Codes whose type is 8 or 9 are refused before any network call.
                if (8 == typeInt || 9 == typeInt) {
                    setResult(RESULT_FAIL);
                    finish();
                    return;
                }

                if (!NetworkUtils2.isConnected(MipcaCaptureV2Activity.this)) {
                    Toast.makeText(MipcaCaptureV2Activity.this, AppHelper.appContext.getString(R.string.networking_unconnected), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Asks the scan/analyze endpoint about the qrid under the base instance id; the
                // work runs on the io scheduler and the callbacks run on the main thread, so they
                // may touch the UI.
                addSubscription(RetrofitManager.getService().getScanResult("scan/analyze", FusionField.getBaseInstanceID(), qrid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ApiResponse<List<IssueInfo>>>() {

                            @Override
                            protected void onBusinessError(String errMessage) {
                                dismissLoadingDialog();
                                setResult(RESULT_FAIL);
                                finish();
                            }

                            @Override
                            protected void onRequestError(String message) {
                                dismissLoadingDialog();
                                setResult(RESULT_FAIL);
                                finish();
                            }

                            @Override
                            protected void onData(ApiResponse<List<IssueInfo>> data) {
                                dismissLoadingDialog();
                                // Only the first returned item is used; a null response or an
                                // empty list counts as failure.
                                if (data != null && data.data != null && data.data.size() > 0) {
                                    issueInfo = data.data.get(0);

                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("scanIssue", issueInfo);
                                    // The result screen is opened and this one finished before
                                    // logging, so the log work below does not delay navigation.
                                    navigateWithBundle(ScanResultV2Activity.class, bundle);
                                    finish();

                                    if (issueInfo != null) {

                                        // Parsing the instance, issue or device id can throw, for
                                        // example when appInstanceId is null; the exception is
                                        // printed and only the log entry is lost.
                                        try {
                                            String deviceId = params.get("deviceId");
                                            ScanRemark scanRemark = new ScanRemark(Integer.parseInt(appInstanceId),
                                                    issueInfo.getResourceType(),
                                                    Integer.parseInt(issueInfo.getIssueId()),
                                                    Integer.parseInt(TextUtils.isEmpty(deviceId) ? "0" : deviceId));
                                            AliLogHelper.getInstance().logScanQR(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), "0", scanRemark);
                                        } catch (Exception exception) {
                                            exception.printStackTrace();
                                        }
                                    }
                                } else {
                                    setResult(RESULT_FAIL);
                                    finish();
                                }
                            }
                        }));

            }
        }
    }

    /**
     * 通过合集id获取合集信息
     */
    private void loadAlbumCollection(int albumId, int albumType, int instanceId) {
        // Loads the album by its id under the base instance id; the instanceId argument is used
        // only for the scan log.
        addSubscription(RetrofitManager.getService().getCollectionInfo("voice/album/info", FusionField.getBaseInstanceID(), albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<CollectionInfo>>() {
                    @Override
                    protected void onBusinessError(String errMessage) {
                        dismissLoadingDialog();
                        Intent intent = new Intent();
                        intent.putExtra("msg", AppHelper.appContext.getString(R.string.str_qr_exception));
                        setResult(RESULT_FAIL, intent);
                        finish();
                    }

                    @Override
                    public void onStart() {
                        // Shows the loading dialog when the subscription starts; each callback
                        // below dismisses it before acting.
                        showDefaultLoading();
                    }

                    @Override
                    protected void onRequestError(String message) {
                        dismissLoadingDialog();
                        Intent intent = new Intent();
                        intent.putExtra("msg", AppHelper.appContext.getString(R.string.str_qr_exception));
                        setResult(RESULT_FAIL, intent);
                        finish();
                    }

                    @Override
                    protected void onData(ApiResponse<CollectionInfo> response) {
                        dismissLoadingDialog();
                        // The album model is put under its own bundle key, so ScanResultV2Activity
                        // receives either this key or "scanIssue" depending on the route.
                        CollectionInfo bean = response.data;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("catalog_detail_issueinfo_moedl", bean);
                        navigateWithBundle(ScanResultV2Activity.class, bundle);
                        finish();

                        try {
                            // Album scans are logged with a converted album type, the album id and
                            // device id 0, and passed to logScanQR with resource type 19.
                            ScanRemark scanRemark = new ScanRemark(instanceId,
                                    FusionField.albumTypeConverter(bean.getAlbum_type()),
                                    bean.getId(), 0);
                            AliLogHelper.getInstance().logScanQR(19, bean.getId() + "", "0", "0", scanRemark);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }));
    }

    /**
     * 按资源类型和资源id获取资源信息并打开扫描结果页
     */
    private void loadIssueInfo(final String resourceType, final String resourceId,
                               final String appInstanceId, final int deviceId) {
        // The type string is turned into an int with StringUtils.toInt, while the resource id is
        // sent as a string.
        addSubscription(RetrofitManager.getService().getIssueInfo("resource/resourcesById", StringUtils.toInt(resourceType), resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<IssueInfo>>() {

                    @Override
                    public void onStart() {
                        showDefaultLoading();
                    }

                    @Override
                    protected void onBusinessError(String errMessage) {
                        dismissLoadingDialog();
                        setResult(RESULT_FAIL);
                        finish();
                    }

                    @Override
                    protected void onRequestError(String message) {
                        dismissLoadingDialog();
                        setResult(RESULT_FAIL);
                        finish();
                    }

                    @Override
                    protected void onData(ApiResponse<IssueInfo> data) {
                        dismissLoadingDialog();
                        // A response needs both isSuccess and non-null data; anything else
                        // finishes with RESULT_FAIL and no message.
                        if (data.isSuccess() && data.data != null) {
                            issueInfo = data.data;

                            Bundle bundle = new Bundle();
                            bundle.putParcelable("scanIssue", issueInfo);
                            navigateWithBundle(ScanResultV2Activity.class, bundle);
                            finish();

                            if (issueInfo != null) {

                                try {
                                    // The decrypted or scanned instance id must be a decimal
                                    // integer for the log; otherwise the catch below drops only
                                    // the log entry.
                                    ScanRemark scanRemark = new ScanRemark(Integer.parseInt(appInstanceId),
                                            issueInfo.getResourceType(),
                                            Integer.parseInt(issueInfo.getIssueId()), deviceId);
                                    AliLogHelper.getInstance().logScanQR(issueInfo.getResourceType(), issueInfo.getResourceId(), issueInfo.getIssueId(), "0", scanRemark);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        } else {
                            setResult(RESULT_FAIL);
                            finish();
                        }
                    }
                }));
    }

    /**
     * Splits at every "?" and reads only the part between the first and second one, then splits it
     * into key=value pairs. For example, "x?id=5&type=3" gives {id=5, type=3}. Pairs with no "="
     * or an empty value are dropped, a repeated key keeps its last value, and with "a=b=c" only
     * "b" is kept for "a".
     */
    private HashMap<String, String> parseScanParams(String scanResult) {
        HashMap<String, String> map = new HashMap<>();
        if (scanResult.contains("?")) {
            String[] split = scanResult.split("\\?");
            // Text ending in "?" splits into one part and is rejected; so is the one listed page
            // address, which triggers the tip toast.
            if (split.length <= 1 || split[0].equalsIgnoreCase("https://qr.library.example/index.html")) {
                Toast.makeText(MipcaCaptureV2Activity.this, AppHelper.appContext.getString(R.string.str_scan_wx_tip), Toast.LENGTH_SHORT).show();
                return null;
            } else {
                String queryStr = split[1];
                if (queryStr.contains("&")) {
                    String[] split1 = queryStr.split("&");
                    for (String str : split1) {
                        String[] s = str.split("=");
                        if (s.length >= 2) {
                            map.put(s[0], s[1]);
                        }
                    }
                } else {
                    String[] split1 = queryStr.split("=");
                    if (split1.length >= 2) {
                        map.put(split1[0], split1[1]);
                    }
                }
            }
        } else {
            // Text without "?" yields null, and the caller then fails without a message.
            return null;
        }
        // The map can be empty when no pair had both a key and a value; the caller then takes the
        // qrid route.
        return map;
    }

    @Override
    public void handleScanResult(String result) {
        // The superclass handling runs first; an empty result then fails without parsing, so
        // handleScanResult2 never sees null or empty text.
        super.handleScanResult(result);
        if (TextUtils.isEmpty(result)) {
            setResult(RESULT_FAIL);
            finish();
        } else {
            handleScanResult2(result);
        }
    }
}
