/*
 * Keeps the app's process-wide session state and settings as static fields and static methods. The
 * login instance is stored under one key in KeyValueStore, loaded lazily by getInstance, and its
 * parts (instance info, organization, org user, user, library list, operation list, token) are
 * cached in their own fields the first time they are read. setInstance and cleanInstance keep
 * those caches in step with the stored instance. Most feature checks go through getOperation,
 * which looks up a permission code in the cached operation list. Other methods read or write
 * reader preferences, search history, TTS settings, download tags and device JSON.
 */
package com.raldavan.config;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;

import cn.com.teldadex.R;
import cn.com.teldadex.tts.TTSConfig;

import com.google.gson.reflect.TypeToken;
import com.raldavan.model.LoginType;
import com.raldavan.utils.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.raldavan.activity.LoginActivityByPhone;
import com.raldavan.api.ResourceUrls;
import com.raldavan.apputils.resHash.ResHashUtils;
import com.raldavan.base.BaseActivity;
import com.raldavan.dialog.CaptchaTipDialog;
import com.raldavan.dialog.NoticeDialog;
import com.raldavan.model.ActionInfoModel;
import com.raldavan.model.DepartMultiModel;
import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.InstanceInfoModel;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.model.instance.LibraryListModel;
import com.raldavan.model.instance.OperationListModel;
import com.raldavan.model.instance.OrgInfoModel;
import com.raldavan.model.instance.OrgUserInfoModel;
import com.raldavan.model.instance.UserInfoModel;
import com.raldavan.model.v5.SearchHistoryModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.DownloadBookanVoiceModel;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.DateUtils;
import com.raldavan.utils.HashUtils;
import com.raldavan.utils.KeyValueStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局静态类，定义应用中使用到的常量<br />
 * 主要分为两类：1、只读常量，2、经常使用的变量
 */
public final class FusionField {

    /**
     * Filled from the stored instance by getUserToken when empty, and set back to null by
     * cleanInstance.
     */
    public static String userToken;   //用户token
    /**
     * Starts as "0" until something assigns a resource id.
     */
    public static String lastBrowseResourceId = "0";   //最后浏览的期刊id
    public static long reader_time;//阅读时间

    public static int preview_magazine = 1;
    //免吗预览杂志
    public static int preview = 3;

    /**
     * Process-wide map of download items keyed by string, shared by every caller; it lives only in
     * memory.
     */
    public static Map<String, DownloadItemModel> gDownloadList = new HashMap<>();
    /**
     * Holds the top-level departments; departFlat turns this tree into one flat list.
     */
    public static List<DepartMultiModel> departList = new ArrayList<>();//校企本部门列表

    /**
     * 部门树展开：每个部门后紧跟它的下级部门，依次加入 flat
     */
    public static void departFlat(List<DepartMultiModel> flat, List<DepartMultiModel> departs) {
        if (departs == null) return;
        for (DepartMultiModel depart : departs) {
            flat.add(depart);
            departFlat(flat, depart.getChildren());
        }
    }

    /**
     * The three like states; res_unKnow_like is what getResLike returns for an id that has never
     * been set.
     */
    public static final int res_unKnow_like = -1;
    public static final int res_unlike = 0;
    public static final int res_like = 1;
    /**
     * Kept only in memory, keyed by resource id, so like states are lost when the process ends.
     */
    private static final SparseIntArray resLikeStatusArray = new SparseIntArray(); // 点赞状态数组

    public static String skinColor;
    // 校企本本地闪屏
    public static boolean isRestart;

    public static boolean isNetworkConnect;

    public static boolean avatarDisplay = false;
    public static final int LOGINTYPE_PERSON = 1;
    public static final int LOGINTYPE_OUT = 2;
    /**
     * Starts as LOGINTYPE_OUT; hasNoLogin and isCollected branch on this value.
     */
    public static int loginType = 2; //参考LOGINTYPE_PERSON、LOGINTYPE_OUT
    public static boolean normalLoginFlag; // 个人登录还是跳转登录  false 跳转登录  true 个人登录
    public static long sessionId;

    /**
     * Zero means no code has been resolved yet, so getCountryCode looks it up again on the next
     * call.
     */
    private static int sCountryCode;

    /**
     * Takes the first three digits of the network operator code (the MCC) and scans
     * R.array.CountryCodes, where each entry is comma separated: field 2 is compared with the MCC
     * and field 0 is parsed as the result. When no entry matches, the value stays 0 and the lookup
     * runs again on the next call. A short or null operator code, or any exception such as a
     * malformed entry, caches 86 instead.
     */
    public static int getCountryCode(Context context) {
        if (sCountryCode != 0) return sCountryCode;
        try {
            TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            String operatorCode = manager.getNetworkOperator();
            // Only codes longer than three characters get here; a code of exactly three characters
            // falls through to the default.
            if (operatorCode != null && operatorCode.length() > 3) {
                String mcc = operatorCode.substring(0, 3);
                String[] countryEntries = context.getApplicationContext().getResources().getStringArray(R.array.CountryCodes);
                for (int i = 0; i < countryEntries.length; i++) {
                    String[] fields = countryEntries[i].split(",");
                    if (fields[2].trim().equalsIgnoreCase(mcc)) {
                        sCountryCode = Integer.parseInt(fields[0].trim());
                        break;
                    }
                }
            } else {
                // 获取不到时，默认中国区
                sCountryCode = 86;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 发生异常时，默认中国区
            sCountryCode = 86;
        }
        return sCountryCode;
    }
    //------------------------------------------------------------------------------------
    //业务定义的方法

    /**
     * 默认配书蓝产品id
     *
     * @return
     */
    public static int getProductId(){
        // Sent as productId by getDeviceJson.
        return 4;
    }

    /**
     * Order matters: cleanInstance first drops the stored instance and every derived cache, so no
     * getter returns parts of the previous login. The new instance is assigned next, and then each
     * getter is called once to fill its cache. getInstanceInfo runs before getLibraryListInfo and
     * getOperationList, which derive from it. The instance is persisted last, under KEY_INSTANCE.
     */
    public static void setInstance(InstanceModel instance) {
        cleanInstance();
        FusionField.instance = instance;
        getUserToken();
        getInstanceInfo();
        getOrgInfo();
        getOrgUserInfo();
        getUserInfo();
        getLibraryListInfo();
        getOperationList();
        KeyValueStore.putParcelable(KEY_INSTANCE, FusionField.instance);
    }

    private static InstanceModel instance;

    /**
     * Lazy: after a process restart the first call reloads the instance from KeyValueStore. It
     * returns null when nothing is stored, and every getter below then falls back to its empty
     * value.
     */
    public static InstanceModel getInstance() {
        if (instance == null)
            instance = KeyValueStore.getParcelable(KEY_INSTANCE, InstanceModel.class);
        return instance;
    }

    /**
     * Every cached field must be reset here; a field left set would keep serving data from the
     * previous instance, because its getter only reloads when the field is null.
     */
    public static void cleanInstance() {
        KeyValueStore.remove(KEY_INSTANCE);
        instance = null;
        instanceInfo = null;
        libraryListInfos = null;
        orgInfo = null;
        orgUserInfo = null;
        userInfo = null;
        operationListModelList = null;
        userToken = null;
        avatarDisplay = false;
    }

    private static InstanceInfoModel instanceInfo;

    /**
     * Cached on first success. A null from getInstance is not cached, so later calls try again.
     */
    public static InstanceInfoModel getInstanceInfo() {
        if (instanceInfo == null) {
            InstanceModel model = getInstance();
            if (model == null) return null;
            instanceInfo = model.getInstanceInfo();
        }
        return instanceInfo;
    }

    private static List<LibraryListModel> libraryListInfos;


    /**
     * Derived from getInstanceInfo, so it stays null while no instance is present.
     */
    public static List<LibraryListModel> getLibraryListInfo() {
        if (libraryListInfos == null) {
            InstanceInfoModel model = getInstanceInfo();
            if (model == null) return null;
            libraryListInfos = model.getLibraryList();
        }
        return libraryListInfos;
    }

    /**
     * 判断用户是否选择了杂志版块
     *
     * @return
     */
    public static boolean showMagazineLibrary() {
        return showLibrary(1);
    }

    /**
     * 判断用户是否显示书库，本版块根据产品需求来多
     *
     * @return
     */
    public static boolean showBookLibrary() {
        return showLibrary(3);

    }

    /**
     * 判断用户是否显示报纸，本版块根据产品需求来多
     *
     * @return
     */
    public static boolean showPaperLibrary() {
        return showLibrary(2);

    }

    public static boolean showListenerLibrary(){
        return showLibrary(21);
    }

    /**
     * Only the first entry with a matching type counts: an id of -1 there hides the section, and
     * any other id shows it. No entry of that type, or an empty or missing list, also gives false.
     */
    private static boolean showLibrary(int type) {
        boolean b = false;
        List<LibraryListModel> libraryListModels = getLibraryListInfo();
        if (libraryListModels == null || libraryListModels.size() == 0) return b;
        for (LibraryListModel model : libraryListModels) {
            if (model.getType() == type) {
                if (model.getId() != -1)
                    b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 判断用户是否至少有一个体系
     *
     * @return 当前固定返回 true
     */
    public static boolean showChoice() {
        // Because this is constant, getUserRightShowZZK always sees !showChoice() as false.
        return true;
    }

    /**
     * 展示VoiceReading
     *
     * @return
     */
    public static boolean showVoiceReadingLibrary() {
        // This and the similar show methods below are true only when the operation value is
        // exactly 1; a missing code gives 0, which is false.
        return getOperation("readingtext") == 1;
    }

    /**
     * 展示voicenews
     *
     * @return
     */
    public static boolean showVoiceNewsLibrary() {
        return getOperation("voicetoutiao") == 1;
    }

    /**
     * 展示voicebook
     *
     * @return
     */
    public static boolean showVoiceBookLibrary() {
        return getOperation("voicebook") == 1;
    }

    /**
     * 展示voicemagazine
     *
     * @return
     */
    public static boolean showVoiceMagazineLibrary() {
        return getOperation("voicemagazine") == 1;
    }

    /**
     * 展示声音专辑
     *
     * @return
     */
    public static boolean showVoiceAlbumLibrary() {
        return getOperation("voicealbum") == 1;
    }

    /**
     * 字幕朗诵
     *
     * @return
     */
    public static boolean showVoiceRadioLibrary() {
        return getOperation("voiceradio") == 1;
    }

    public static boolean showVoiceAnchorLibrary() {
        return getOperation("anchor") == 1;
    }

    /**
     * 显示书立减
     */
    public static boolean showJumpButtom() {

        //判断openredirect是否开启
        return getOperation("openredirect") == 1;
    }


    /**
     * 获取当前用户机构默认显示选项
     */
    public static int getShowRightLibrary() {
        List<LibraryListModel> libraryListModels = getLibraryListInfo();
        if (libraryListModels == null || libraryListModels.size() == 0) return -1;
        int count = -1;
        for (LibraryListModel model : libraryListModels) {
            if (model.getId() >= 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取当前用户机构默认显示选项
     */
    public static int getShowRightMagazine() {
        // -1 means there is no instance info; any other value is whatever the instance info
        // carries.
        InstanceInfoModel model = getInstanceInfo();
        return model != null ? model.getMagazine() : -1;
    }

    /**
     * 获取当前用户机构默认显示选项
     */
    public static int getShowRightPaper() {
        InstanceInfoModel model = getInstanceInfo();
        return model != null ? model.getPaper() : -1;
    }

    /**
     * 获取当前用户机构默认显示选项
     */
    public static int getShowRightBook() {
        InstanceInfoModel model = getInstanceInfo();
        return model != null ? model.getBook() : -1;
    }

    /**
     * 获取当前用户机构默认显示选项
     */
    public static int getShowRightTTS() {
        //判断当前用户是否开通有声朗读功能
        return getOperation("listen");
    }

    /**
     * 获取当前用户机构默认显示选项
     */
    public static int getShowRightTopic() {
        InstanceInfoModel model = getInstanceInfo();
        return model != null ? model.getTopic() : -1;
    }

    /**
     * 微信扫描权限
     *
     * @return 0 关闭 1 打开
     */
    public static int getUserRightScanqrcode() {
        return getOperation("scanqrcode");
    }

    /**
     * 是否隐藏底部三个示例icon
     *
     * @return true 开启
     */
    public static boolean isHideShareQr() {
        return getOperation("noappqrcode") == 1;
    }

    /**
     * 是否隐藏机构标识
     *
     * @return true 开启
     */
    public static boolean isHideOrgCode() {
        return getOperation("nocheckcode") == 1;
    }

    /**
     * 是否隐藏关于我们
     *
     * @return true 开启
     */
    public static boolean isHideAboutUs() {
        return getOperation("aboutus") == 1;
    }

    /**
     * 是否展示书签
     *
     * @return true 开启
     */
    public static boolean isShowBookMark() {
        return getOperation("bookmark") == 1;
    }

    /**
     * 是否展示勾画
     *
     * @return true 开启
     */
    public static boolean isShowBookNote() {
        return getOperation("booknote") == 1;
    }

    /**
     * 是否有思维导图权限
     *
     * @return true 开启
     */
    public static boolean showMind() {
        return getOperation("xmind") == 1;
    }

    /**
     * 是否有阅读分析权限
     *
     * @return true 开启
     */
    public static boolean isShowReadAnalyze() {
        return getOperation("showreadingstats") == 1;
    }

    /**
     * 是否有阅读排行权限
     *
     * @return true 开启
     */
    public static boolean isShowRank() {
        return getOperation("orgreadrank") == 1;
    }

    /**
     * 语音小程序权限
     *
     * @return 0 关闭 1 开启
     */
    public static int getVoiceApplet() {
        return getOperation("jumpysroutine");
    }

    public static void showProductExpiredNotice(Activity context) {

        OrgInfoModel model = getOrgInfo();
        String contactMan = model != null ? model.getContactMan() : "";
        String phone = model != null ? model.getPhone() : "";
        new NoticeDialog(context, String.format(context.getString(R.string.expires_notice), contactMan, phone)).show();

    }

    public static void showScanNotice(Activity context) {
        // Uses the same empty-string fallbacks through getOrgContactMan and getORGPhone.
        new NoticeDialog(context, String.format(context.getString(R.string.right_scan), getOrgContactMan(), getORGPhone())).show();
    }

    /**
     * 设置时间不提示
     */
    public static void setIgnoreLowSystemTip() {
        // Stores today's date as a string; showLowSystemTip parses it back.
        KeyValueStore.putString("IgnoreLowSystemTip", DateUtils.nowDateString());
    }

    /**
     * Shows the tip when more than 30 days have passed since it was last ignored. With nothing
     * stored, the default "1970-01-01" makes the day count large, so the tip shows.
     */
    public static boolean showLowSystemTip() {
        //当前日期
        int daysUntilToday = DateUtils.daysUntilToday(DateUtils.parseDate(KeyValueStore.getString("IgnoreLowSystemTip", "1970-01-01")));
        return daysUntilToday > 30;
    }

    public static String getOrgAuthCode() {
        InstanceInfoModel model = getInstanceInfo();
        return model != null ? model.getOrganizationAuthCode() : "";
    }

    /**
     * endTime is compared with the current time in whole seconds, so the result is a count of
     * seconds: an endTime 86400 ahead of now returns 86400. -1 means there is no instance info,
     * and an expired instance gives a negative value.
     */
    public static long getORGRemaindays() {
        InstanceInfoModel model = getInstanceInfo();
        if (model == null)
            return -1;
        return model.getEndTime() - System.currentTimeMillis() / 1000;
    }

    public static int getActivateUser() {
        OrgInfoModel model = getOrgInfo();
        return model != null ? model.getActivateUser() : 0;
    }

    public static int getBaseInstanceID() {
        InstanceInfoModel model = getInstanceInfo();
        return model != null ? model.getId() : 0;
    }

    public static String getInstanceBaseTitle() {
        InstanceInfoModel model = getInstanceInfo();
        return model != null ? model.getTitle() : null;
    }

    public static String getInstanceBaseOrgTitle() {
        InstanceInfoModel model = getInstanceInfo();
        return model != null ? model.getOrgtitle() : null;
    }

    public static String getORGID() {
        InstanceInfoModel model = getInstanceInfo();
        return model != null ? model.getName() : "";
    }

    public static String getORGPhone() {
        OrgInfoModel model = getOrgInfo();
        return model != null ? model.getPhone() : "";
    }

    public static String getOrgContactMan() {
        OrgInfoModel model = getOrgInfo();
        return model != null ? model.getContactMan() : "";
    }

    public static int getOrgId() {
        OrgInfoModel model = getOrgInfo();
        return model != null ? model.getOrgId() : 0;
    }

    /**
     * An empty token is treated like a missing one and reloaded from the instance. When there is
     * no instance, "" is returned but not cached.
     */
    public static String getUserToken() {
        if (TextUtils.isEmpty(userToken)) {
            InstanceModel model = getInstance();
            if (model == null) return "";
            userToken = model.getToken();
        }
        return userToken;
    }

    //userInfo
    public static int getUserRightDownload() {
        return getOperation("download");
    }

    private static UserInfoModel userInfo;

    /**
     * Same lazy pattern as getInstanceInfo, but read straight from the instance model.
     */
    public static UserInfoModel getUserInfo() {
        if (userInfo == null) {
            InstanceModel model = FusionField.getInstance();
            if (model == null) return null;
            userInfo = model.getUserInfo();
        }
        return userInfo;
    }


    private static OrgInfoModel orgInfo;

    public static OrgInfoModel getOrgInfo() {
        if (orgInfo == null) {
            InstanceModel model = getInstance();
            if (model == null) return null;
            orgInfo = model.getOrgInfo();
        }
        return orgInfo;
    }


    private static OrgUserInfoModel orgUserInfo;

    public static OrgUserInfoModel getOrgUserInfo() {
        if (orgUserInfo == null) {
            InstanceModel model = getInstance();
            if (model == null) return null;
            orgUserInfo = model.getOrgUserInfo();
        }
        return orgUserInfo;
    }

    /**
     * Returns null for a null issue and for issues without HTML content, since computeEpubPath
     * yields null for those. The File is only a path; whether it exists is not checked.
     */
    public static File getLocationEpubFile(IssueInfo issueInfo) {
        if (issueInfo == null) {
            return null;
        }
        String path = computeEpubPath(issueInfo);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }

    /**
     * Gives fileDir + issueId + separator + issueId + "_" + hash + ".epub". Example: issue 123
     * with hash h gives fileDir + "123/123_h.epub". It equals computeEpubFolder plus a separator
     * plus computeEpubName, so the three must build the hash and segments the same way. Issues
     * without HTML give null.
     */
    public static String computeEpubPath(@NonNull IssueInfo issueInfo) {
        String path = null;
        if (ResourceUrls.hasHtml(issueInfo)) {
            String hash = ResHashUtils.generateHash(String.valueOf(issueInfo.getIssueId()), issueInfo.getResourceId() + "", 0, "raldavan");
            path = AppHelper.getFileDir() + issueInfo.getIssueId() + File.separator + issueInfo.getIssueId() + "_" + hash + ".epub";

        }
        return path;
    }

    public static String computeEpubName(@NonNull IssueInfo issueInfo) {
        String path = null;
        if (ResourceUrls.hasHtml(issueInfo)) {
            // Must use the same arguments as computeEpubPath, or the name and the full path will
            // refer to different files.
            String hash = ResHashUtils.generateHash(String.valueOf(issueInfo.getIssueId()), issueInfo.getResourceId() + "", 0, "raldavan");
            path = issueInfo.getIssueId() + "_" + hash + ".epub";

        }
        return path;
    }

    public static String computeEpubFolder(@NonNull IssueInfo issueInfo) {
        String path = null;
        if (ResourceUrls.hasHtml(issueInfo)) {
            path = AppHelper.getFileDir() + issueInfo.getIssueId();
        }
        return path;
    }

    public static boolean isMagazineResType(int type) {
        return type == 1;
    }

    public static boolean isPaperResType(int type) {
        return type == 2;
    }

    public static boolean isBookResType(int type) {
        return type == 3;
    }

    /**
     * True for the three types 1, 2 and 3 only.
     */
    public static boolean isBookType(int type) {
        return isBookResType(type) || isMagazineResType(type) || isPaperResType(type);
    }





    //-----------------okgo-------------------------------------------------------------------------

    //okgo
    public static String getTagForEpub(IssueInfo issueInfo) {
        if (issueInfo == null)
            return "";
        return "tag_epub_" + issueInfo.getIssueId() + "_" + HashUtils.hash(ResourceUrls.epubUrl(issueInfo));
    }

    /**
     * Example: type 5, resource 10, issue 20, id 30 gives "tag_bookanvoice_5_10_20_30_" followed
     * by the hash of the file field.
     */
    public static String getTagForVoice(DownloadBookanVoiceModel downloadBookanVoiceModel) {
        if (downloadBookanVoiceModel == null)
            return "";
        StringBuffer buffer = new StringBuffer();
        buffer.append("tag_bookanvoice_")
                .append(downloadBookanVoiceModel.getResource_type())
                .append("_").append(downloadBookanVoiceModel.getResource_id())
                .append("_").append(downloadBookanVoiceModel.getIssue_id())
                .append("_").append(downloadBookanVoiceModel.getId())
                .append("_").append(HashUtils.hash(downloadBookanVoiceModel.getFile()));
        return buffer.toString();
    }

    /**
     * Removes the OkDownload task only if one is registered under the computed tag. With a null
     * issue the lookup uses the empty tag.
     */
    public static void deleteOkgoEpubTag(IssueInfo issueInfo) {
        DownloadTask downloadTask = OkDownload.getInstance().getTask(getTagForEpub(issueInfo));
        if (downloadTask != null) {
            downloadTask.remove();
        }
    }

    /**
     * Maps 1 to 9, 2 to 10, 3 to 16, 4 to 99, 5 to 15, 6 to 97 and 99 to 98. Any other input,
     * including 0, gives 0.
     */
    public static int albumTypeConverter(int inType) {
        int outType = 0;
        switch (inType) {
            case 1:
                outType = 9;
                break;
            case 2:
                outType = 10;
                break;
            case 3:
                outType = 16;
                break;
            case 4:
                outType = 99;
                break;
            case 5:
                outType = 15;
                break;
            case 6:
                outType = 97;
                ;
                break;
            case 99:
                outType = 98;
                break;
        }

        //99 返回98

        return outType;
    }

    /**
     * An id that has never been set gives res_unKnow_like (-1).
     */
    public static int getResLike(int id) {
        return resLikeStatusArray.get(id,res_unKnow_like);
    }

    public static void setResLike(int id,int status) {
        resLikeStatusArray.put(id,status);
    }
    /**
     * True for exactly these eight codes; every other value is false.
     */
    public static boolean isVoiceType(int type){
        if(type == 5 || type == 10 ||
                type == 8 || type == 9 ||
                type == 19 || type == 97 ||
                type == 98 || type == 99) {
            return true;
        }
        return false;
    }


    /**
     * False when no instance info is loaded.
     */
    public static boolean isGray() {
        InstanceInfoModel model = getInstanceInfo();
        return model != null && model.isGray();

    }

    public static void setLoginMethodType(int type) {
        KeyValueStore.putInt("login_method_type",type);
    }

    public static int getLoginMethodType() {
        // Falls back to LoginType.LOGIN_METHOD_TYPE_BOOKAN until setLoginMethodType has stored a
        // value.
        return KeyValueStore.getIntOrDefault("login_method_type",LoginType.LOGIN_METHOD_TYPE_BOOKAN);
    }

    public static String getUserPhone() {
        UserInfoModel model = getUserInfo();
        return model != null ? model.getPhone() : "";
    }

    public static String getUserNick() {
        UserInfoModel model = getUserInfo();
        return model != null ? model.getUserName() : "";
    }

    public static String getUserEmail() {
        UserInfoModel model = getUserInfo();
        return model != null ? model.getEmail() : "";
    }

    public static int getUserId() {
        UserInfoModel model = getUserInfo();
        return model != null ? model.getUserId() : 0;
    }

    public static String getDepart() {
        UserInfoModel model = getUserInfo();
        return model != null ? model.getDepartName() : "";
    }

    public static String getUserHeadImg() {
        UserInfoModel model = getUserInfo();
        return model != null ? model.getPhoto() : "";
    }

    public static String getOrgName() {
        OrgInfoModel model = getOrgInfo();
        return model != null ? model.getName() : "";
    }

    public static void setReaderLandFlag(boolean isLand) {
        KeyValueStore.putBoolean("readerland", isLand);
    }

    public static boolean getReaderLandFlag() {
        return KeyValueStore.getBoolean("readerland");
    }

    /**
     * Reads the time saved under the same key by setQrScanRecord and asks KeyValueStore whether it
     * falls within one day.
     */
    public static boolean isQrCanScan(String key) {
        return KeyValueStore.isWithinOneDay(key);
    }

    public static void setQrScanRecord(String key) {
        KeyValueStore.saveCurrentTime(key);
    }

    public static void setNewMessageFlag(boolean hasUnReadMessage) {
        KeyValueStore.putBoolean("new_message_flag", hasUnReadMessage);
    }

    public static boolean getNewMessageFlag() {
        return KeyValueStore.getBoolean("new_message_flag");
    }

    public static String getOrganizationUserId(){
        InstanceInfoModel model = getInstanceInfo();
        // Returns "0" when there is no instance info, never null.
        return String.valueOf(model != null ? model.getOrganizationUserId() : 0);
    }

    /**
     * 推荐权限
     * @return  0:没权限 1：有权限
     */
    public static int getRecommendAuthority() {
        return getOperation("recommend");
    }

    private static List<OperationListModel> operationListModelList;

    /**
     * 权限
     * @param operationCode  权限代码
     * @return  0:没权限 1：有权限
     */
    public static int getOperation(String operationCode) {
        // Matches the code against getRight without regard to case, and the first match wins. An
        // unknown code, or a missing or empty list, gives 0, so any feature gated on a value of 1
        // is off until an instance is loaded.
        List<OperationListModel> operationListModelList = getOperationList();
        int value = 0;
        if (operationListModelList == null || operationListModelList.size() == 0)
            return  value;
        for (OperationListModel operationListModel:operationListModelList){
            if (operationCode.equalsIgnoreCase(operationListModel.getRight())) {
                value = operationListModel.getValue();
                break;
            }
        }
        return value;
    }

    /**
     * Cached from the instance info on first read; cleanInstance sets it back to null.
     */
    public static List<OperationListModel> getOperationList() {
        if (operationListModelList == null) {
            InstanceInfoModel model = getInstanceInfo();
            if (model == null) return null;
            operationListModelList = model.getOperationList();
        }
        return operationListModelList;
    }

    /**
     * Shared by setInstance, getInstance and cleanInstance; changing it strands any instance
     * already stored under the old key.
     */
    private static final String KEY_INSTANCE = "instance";


    /**
     * Loads the stored history, removes the first entry equal to text, and writes the whole model
     * back. Text that is not present leaves the list unchanged, but it is still saved.
     */
    public static void cleanSearchHistory(String text) {
        SearchHistoryModel searchHistoryModel = getSearchHistoryModel();
        searchHistoryModel.getV().remove(text);
        KeyValueStore.putParcelable("history", searchHistoryModel);
    }

    public static void cleanAllSearchHistory() {
        KeyValueStore.remove("history");
    }


    /**
     * New text goes to the front. Text already in the list keeps its place and is not moved
     * forward. Beyond 20 entries only the first 20 are kept, so the oldest entries at the tail are
     * dropped first. Example: 20 stored plus one new entry keeps the new entry and the 19 newest
     * old ones.
     */
    public static void setSearchHistory(String text) {
        SearchHistoryModel searchHistoryModel = getSearchHistoryModel();
        List<String> list = searchHistoryModel.getV();
        if (!list.contains(text)) {
            list.add(0, text);
        }
        if (list.size() > 20) {
            searchHistoryModel.setV(list.subList(0, 20));
        }
        KeyValueStore.putParcelable("history", searchHistoryModel);
    }

    public static List<String> getSearchHistory() {
        return getSearchHistoryModel().getV();
    }

    /**
     * With nothing stored, returns a fresh model around an empty ArrayList, so callers always get
     * a list to work on.
     */
    public static SearchHistoryModel getSearchHistoryModel() {
        return KeyValueStore.getParcelableOrDefault("history", SearchHistoryModel.class, new SearchHistoryModel(new ArrayList<String>()));
    }


    /**
     * Returns true only for LOGINTYPE_OUT, telling the caller to stop. It then builds a tip dialog
     * whose confirm callback opens LoginActivityByPhone with createArguments(true). The callback
     * casts the context to BaseActivity, so callers must pass a BaseActivity.
     */
    public static boolean hasNoLogin(Activity context, String tip) {
        if (loginType == LOGINTYPE_OUT) {
            CaptchaTipDialog captchaTipDialog = new CaptchaTipDialog(context, context.getString(R.string.str_tip), tip);
            captchaTipDialog.setCallback(new CaptchaTipDialog.ConfirmCallback() {
                @Override
                public void commit() {
                    ((BaseActivity) context).navigateWithBundle(LoginActivityByPhone.class,
                            LoginActivityByPhone.createArguments(true));

                }
            });
            return true;

        }
        return false;
    }

    public static void setTTSList(List<TTSConfig> configList) {
        KeyValueStore.putString("tts_list", GsonUtils.toJson(configList));
    }

    /**
     * The stored JSON is used when present and parseable. If it is empty, or parsing throws, the
     * list is read from the def_tts_list.json asset instead.
     */
    public static List<TTSConfig> getTTSList() {
        String listJson = KeyValueStore.getString("tts_list", "");
        if (!TextUtils.isEmpty(listJson)) {
            try {
                return GsonUtils.fromJsonStringType(listJson, TypeToken.getParameterized(List.class, TTSConfig.class).getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String defFile = ResourceUtils.readAssets2String("def_tts_list.json");
        return GsonUtils.fromJsonStringType(defFile, TypeToken.getParameterized(List.class, TTSConfig.class).getType());
    }

    public static void setReadConfig(ReadConfig readConfig) {
        KeyValueStore.putString("read_tts_cfg", GsonUtils.toJson(readConfig));
    }

    /**
     * With nothing stored, returns ReadConfig.getDefault() without saving it.
     */
    public static ReadConfig getReadConfig() {
        String configJson = KeyValueStore.getString("read_tts_cfg", "");
        if (!TextUtils.isEmpty(configJson)) {
            return GsonUtils.fromJsonString(configJson, ReadConfig.class);
        }
        return ReadConfig.getDefault();
    }

    /**
     * 判断当前进度条拖动的时间，永远保留最后一次位置，除非用户手动清除
     *
     * @return
     */
    public static long getPlayingMils(String path) {
        return KeyValueStore.getLongValue(path);
    }

    public static void setPlayingMils(String path, long time) {
        KeyValueStore.putLongValue(path, time);
    }

    public static void removePlayingMils(String path) {
        KeyValueStore.removeValue(path);
    }

    /**
     * Returns the stored ReadTime JSON. With nothing stored, it returns JSON built from
     * ActionInfoModel(8, 60, 1). If reading throws, "" is returned.
     */
    public static String getActionInfo() {
        try {
            return KeyValueStore.getString("ReadTime", GsonUtils.toJson(new ActionInfoModel(8, 60, 1)));
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logMessage("FusionField dhJson JSONException %s", e.getMessage());
        }
        return "";
    }

    public static void setConfigFontsize(int type, int size) {
        KeyValueStore.putInt("configfontsize_" + type, size);
    }

    /**
     * The key is "configfontsize_" plus the type (type 1 gives "configfontsize_1"), with a default
     * of 48.
     */
    public static int getConfigFontsize(int type) {
        return KeyValueStore.getIntOrDefault("configfontsize_" + type, 48);
    }

    public static void setPaperConfigFontsize(int type, int size) {
        KeyValueStore.putInt("configfontsize_paper" + type, size);
    }

    /**
     * The paper keys have no underscore before the type (type 1 gives "configfontsize_paper1"), so
     * they never clash with the general keys; the default is 18.
     */
    public static int getPaperConfigFontsize(int type) {
        return KeyValueStore.getIntOrDefault("configfontsize_paper" + type, 18);
    }

    public static void setPaperConfigBackgroundColor(int type, int color) {
        KeyValueStore.putInt("configbackground_paper" + type, color);
    }

    public static int getPaperConfigBackgroundColor(int type) {
        return KeyValueStore.getIntOrDefault("configbackground_paper" + type, 0);
    }

    public static void setBrightness(int brightness) {
        KeyValueStore.putInt("screen_bright", brightness);
    }

    public static int getBrightness() {
        // -1 means no brightness has been saved.
        return KeyValueStore.getIntOrDefault("screen_bright",-1);
    }

    /**
     * Reads "configbackground_" plus the type, with a default of 0; the paper colors use a
     * separate key space.
     */
    public static int getConfigBackgroundColor(int type) {
        return KeyValueStore.getIntOrDefault("configbackground_" + type, 0);
    }

    /**
     * Cached in the public skinColor field. An empty value triggers a reload from KeyValueStore,
     * falling back to the theme_colorPrimary resource.
     */
    public static String getSkinColor() {
        if (TextUtils.isEmpty(skinColor)) {
            skinColor = KeyValueStore.getString("skinColor",
                    AppHelper.appContext.getResources().getString(R.string.theme_colorPrimary));
        }
        return skinColor;
    }

    public static String getLogoUrl() {
        InstanceInfoModel model = getInstanceInfo();
        return model != null ? model.getLogoUrl() : "";
    }

    public static int getIfShowZZK() {
        return getOperation("ifShowZZK");
    }

    public static int getUserRightShowZZK() {
        // With showChoice fixed to true, the condition is always false and this returns 0.
        return (!showChoice() && (getShowRightLibrary() < 0 || getIfShowZZK() == 1)) ? 1 : 0;
    }

    /**
     * 判断是否弹弹出试用提示框
     * @return  0:弹 1：不弹
     */
    public static int getUserRightTrial() {
        return getOperation("trial");
    }

    /**
     * The path is audio dir + resource type + separator + resource id + separator, then issue id
     * and audio id joined with no separator. Example: type 5, resource 10, issue 12, id 3 gives
     * audioDir + "5/10/123". getRefer must not be null.
     */
    public static String getDownloadAudioFolder(AudioInfo audioInfo) {
        return AppHelper.getAudioDir()
                + audioInfo.getRefer().getResource_type()
                + File.separator + audioInfo.getRefer().getResource_id()
                + File.separator + audioInfo.getRefer().getIssue_id() + audioInfo.getId();
    }

    public static boolean isCollected(AudioInfo audioInfo) {
        // Collection state is only checked for personal logins; any other login type, a null audio
        // or missing extra data gives false.
        if (audioInfo == null || loginType != LOGINTYPE_PERSON || audioInfo.getExtra() == null) {
            return false;
        }
        int id = audioInfo.getExtra().getAlbum_id();
        // A record id of 0 means the album is not on the shelf.
        return ShelfPresenter.getRecordId(id) != 0;
    }

    public static boolean isCollected(CollectionInfo collectionInfo) {
        if (collectionInfo == null || loginType != LOGINTYPE_PERSON) {
            return false;
        }
        return ShelfPresenter.getRecordId(collectionInfo.getId()) != 0;

    }


    public static boolean isCollected(IssueInfo issueInfo) {
        if (issueInfo == null || loginType != LOGINTYPE_PERSON) {
            return false;
        }
        // Types 1 and 2 are looked up by resource id, and all other types by issue id. Both ids
        // are parsed as ints, so a non-numeric id throws NumberFormatException.
        int id = (issueInfo.getResourceType() == 1 || issueInfo.getResourceType() == 2)
                ? Integer.parseInt(issueInfo.getResourceId()) : Integer.parseInt(issueInfo.getIssueId());
        return ShelfPresenter.getRecordId(id) != 0;
    }

    public static JSONObject getDeviceJson(Context context) {
        // If a put throws JSONException, the object is returned with only the fields added before
        // the failure.
        JSONObject deviceJson = new JSONObject();
        try {
            deviceJson.put("clientPlatform", AppHelper.getClientPlatform());
            deviceJson.put("appTypeId", "-1");
            //机构产品id
            deviceJson.put("productId", getProductId());
            deviceJson.put("appVersion", AppHelper.getVersionCode());
            deviceJson.put("bundleId", AppHelper.getBundleId());
            deviceJson.put("deviceModel", AppHelper.getBuildModel());
            deviceJson.put("resolution", AppHelper.getResolution(context));
            deviceJson.put("systemVersion", AppHelper.getOSVersionName());
            deviceJson.put("system", AppHelper.getOSName());
            deviceJson.put("apiVersion", AppHelper.getApiVersion());
            deviceJson.put("flavor", "MGAPP");
        } catch (JSONException e) {
            AppLog.logMessage("FusionField deviceJson JSONException %s", e.getMessage());
        }
        return deviceJson;
    }

    /**
     * 设备和app信息，用于心跳接口
     * @param context
     * @return
     */
    public static JSONObject getDeviceHeartInfoJson(Context context){
        // Same partial-on-failure behavior as getDeviceJson; only os, version and devicemodel are
        // sent.
        JSONObject heartbeatJson = new JSONObject();
        try {
            heartbeatJson.put("os", AppHelper.getOSName());
            heartbeatJson.put("version", AppHelper.getVersionCode());
            heartbeatJson.put("devicemodel", AppHelper.getBuildModel());
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logMessage("FusionField dhJson JSONException %s", e.getMessage());
        }
        return heartbeatJson;
    }
}
