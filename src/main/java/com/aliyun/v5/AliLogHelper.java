/*
 * Turns app events into behavior-log records and sends them in the background. Each public log
 * method picks an action id, a view id and resource fields, then passes them down a chain of
 * recordLogOther overloads that fill missing ids with "0". recordLogResource has getLog build a
 * V5Log with those fields plus user, session, app and device context read at call time. The record
 * is then posted to SendLogNow's single HandlerThread, which hands it to LogManager under the sink
 * registered in the constructor. recordRemarkStrLog builds the same record with a string remark,
 * and release stops the background thread.
 */
package com.aliyun.v5;

import android.os.Handler;
import android.os.HandlerThread;

import cn.com.teldadex.loglib.LogException;
import cn.com.teldadex.loglib.LogManager;
import cn.com.teldadex.loglib.LogSinkFactory;

import com.aliyun.v5.model.log.Log;
import com.aliyun.v5.model.log.V5Log;
import com.aliyun.v5.model.remark.ClickResRemark;
import com.aliyun.v5.model.remark.ClickTabRemark;
import com.aliyun.v5.model.remark.LoginRemark;
import com.aliyun.v5.model.remark.RecommendLikeRemark;
import com.aliyun.v5.model.remark.RecommendModelRemark;
import com.aliyun.v5.model.remark.RecommendTagClickRemark;
import com.aliyun.v5.model.remark.RecommendUnLikeRemark;
import com.aliyun.v5.model.remark.RegisterRemark;
import com.aliyun.v5.model.remark.Remark;
import com.aliyun.v5.model.remark.ResBaseRemark;
import com.aliyun.v5.model.remark.ResReadHeartRemark;
import com.aliyun.v5.model.remark.ResReadRemark;
import com.aliyun.v5.model.remark.ScanRemark;
import com.aliyun.v5.model.remark.SearchCoverRemark;
import com.aliyun.v5.model.remark.SearchRemark;
import com.aliyun.v5.model.remark.ShareRemark;
import com.aliyun.v5.model.remark.SubscribeRemark;
import com.aliyun.v5.model.remark.TagRemark;
import com.aliyun.v5.model.remark.TtsApiRemark;
import com.aliyun.v5.model.remark.TtsRemark;
import com.aliyun.v5.model.remark.VoicePlayerRemark;
import com.aliyun.v5.model.remark.VoiceShareRemark;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;

import network.NetworkUtils2;

public class AliLogHelper {


    /**
     * Sink name used both when registering the sink and in every logAndFlush call, so the two must
     * match.
     */
    private static final String LOG_TAG = "behaviorLog";

    public AliLogHelper() {
        // Registers the sink that every queued record goes to. A LogException is only printed, and
        // the instance is created anyway.
        try {
            LogManager logManager = LogManager.getInstance();
            logManager.setContext(AppHelper.appContext);
            logManager.addSink(LOG_TAG, LogSinkFactory.create("http://cn-qingdao.dualstack.log.aliyuncs.com", "bklog", "v5_logstore", "YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET"));
        } catch (LogException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder idiom: the helper and its sink are set up on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static class SingleHolder {
        private static final AliLogHelper INSTANCE = new AliLogHelper();
    }

    public static AliLogHelper getInstance() {
        return AliLogHelper.SingleHolder.INSTANCE;
    }

    /**
     * Context fields are read on the caller's thread when the record is built, not when it is
     * sent. Time is in whole seconds, the version is fixed at 5 and deviceId at 0.
     */
    private Log getLog(int aId, int vId, String detailId, String issueId, int readType, int resourceType, String resourceId, String route, Remark remark) {
        V5Log log = new V5Log();
        // The network type is sent as its enum ordinal, except that ordinal 7 is reported as 1.
        // For example, ordinal 3 stays 3.
        int netType = NetworkUtils2.getNetworkType(AppHelper.appContext).ordinal();
        log.setRemark(remark)
                .setAId(aId)
                .setDetailId(detailId)
                .setIssueId(issueId)
                .setReadType(readType)
                .setResourceType(resourceType)
                .setResourceId(resourceId)
                .setRoute(route)
                .setVId(vId)
                .setInstanceId(FusionField.getBaseInstanceID())
                .setOrgId(FusionField.getOrgId())
                .setUserId(FusionField.getUserId())
                .setVersion(5)
                .setTime(System.currentTimeMillis() / 1000)
                .setSessionId(FusionField.sessionId)
                .setProductId(String.valueOf(FusionField.getProductId()))
                .setOs(AppHelper.getOSName())
                .setDeviceId(0)
                .setProductVersion(AppHelper.getVersionName())
                .setOrientation(AppHelper.appContext.getResources().getConfiguration().orientation)
                .setNetType(netType == 7 ? 1 : netType);
        return log;
    }

    /**
     * Shorthand with resource type 0.
     */
    private void recordLogOther(int aId, int vId, Remark remark) {
        recordLogOther(aId, vId, 0, remark);
    }

    public void logBind() {
        // Exceptions while building or queuing the record are printed, not passed to the caller.
        // Sending itself happens later on the log thread.
        try {
            recordLogOther(LogIds.AId.aid_bind, LogIds.VId.vid_mine_info, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every record except those from recordRemarkStrLog passes through here, and the call returns
     * once the record is queued.
     */
    private void recordLogResource(int aId, int vId, String detailId, String issueId, int readType, int resourceType, String resourceId, String route, Remark remark) {
        Log log = getLog(aId, vId, detailId, issueId, readType, resourceType, resourceId, route, remark);


        SendLogNow.getInstance().sendLog(log);
    }

    public void logBatchDownload(String remark) {
        // The string goes through the five-argument overload into resourceId. The record gets
        // resource type 19, issueId and detailId "0", and no remark object.
        recordLogOther(LogIds.AId.aid_download_batch, 0, 19, remark, null);
    }

    public void logClickCover(int vId, int readType, String articleId, String issueId, ClickResRemark clickResRemark) {
        // Voice read types become resource type 19, and other types pass unchanged. The article id
        // is stored as resourceId and detailId is "0".
        recordLogOther(LogIds.AId.aid_click_resource_cover, vId, FusionField.isVoiceType(readType) ? 19 : readType, articleId, issueId, "0", clickResRemark);
    }

    public void logClickDetailCover(int readType, String resourceId, String issueId, ClickResRemark clickResRemark) {
        recordLogOther(LogIds.AId.aid_click_resource_cover, LogIds.VId.vid_res_detail, FusionField.isVoiceType(readType) ? 19 : readType, resourceId, issueId, "0", clickResRemark);
    }

    public void logClickPastCover(int readType, String resourceId, String issueId) {
        recordLogOther(LogIds.AId.aid_click_resource_cover, LogIds.VId.vid_magazine_previous, FusionField.isVoiceType(readType) ? 19 : readType, resourceId, issueId, "0", null);
    }

    public void logClickResTab(int vId, ClickTabRemark clickTabRemark) {
        recordLogOther(LogIds.AId.aid_click_res_tab, vId, clickTabRemark);
    }

    public void logClickSearchCover(int readType, String resourceId, String issueId, SearchCoverRemark searchCoverRemark) {
        recordLogOther(LogIds.AId.aid_click_resource_cover, LogIds.VId.vid_search, FusionField.isVoiceType(readType) ? 19 : readType, resourceId, issueId, "0", searchCoverRemark);
    }

    public void logClickShelfTab(int shelfTabId, int clickTabId, ClickTabRemark clickTabRemark) {
        // Through the four-argument overload, the shelf tab id becomes the view id and the clicked
        // tab id becomes the resource type.
        recordLogOther(LogIds.AId.aid_click_shelf_tab, shelfTabId, clickTabId, clickTabRemark);
    }

    /**
     * The caller supplies the action id, so any AId can be logged with a tab remark.
     */
    public void logClickTab(int aId, int tabId, ClickTabRemark clickTabRemark) {
        recordLogOther(aId, tabId, clickTabRemark);
    }

    public void logDownload(int readType, String resourceId, String issueId) {
        recordLogOther(LogIds.AId.aid_download, 0, readType, resourceId, issueId, "0", null);
    }

    public void logDrgUser() {
        recordLogOther(LogIds.AId.aid_drg_user, LogIds.VId.vid_mine_info, null);
    }

    public void logLogin(boolean success, int type, int userType, String account) {
        // Success and failure share one path and differ only in action id. The login type is
        // stored as the view id.
        int aId = success ? LogIds.AId.aid_login : LogIds.AId.aid_login_fail;
        try {
            recordLogOther(aId, type, new LoginRemark(userType, account));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logLoginOut() {
        try {
            recordLogOther(LogIds.AId.aid_login_out, LogIds.VId.vid_my_main, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logPullDataLoading(int vId) {
        try {
            recordLogOther(LogIds.AId.aid_pull_loading, vId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logRead(int readType, String resourceId, String issueId, String articleid, int resType, ResReadRemark readRemark) {
        // readType is stored as the record's resourceType and resType as its readType. The article
        // id becomes detailId and the route is empty.
        recordLogResource(LogIds.AId.aid_read, LogIds.VId.vid_read, articleid, issueId, resType, readType, resourceId, "", readRemark);
    }

    public void logReadHeart(int readType, String resourceId, String issueId, String articleid, int resType, ResReadHeartRemark readRemark) {
        // Same field mapping as logRead, with view id 0.
        recordLogResource(LogIds.AId.aid_read_heart, 0, articleid, issueId, resType, readType, resourceId, "", readRemark);
    }

    public void logScanQR(int readType, String resourceId, String issueId, String articleId, ScanRemark scanRemark) {
        recordLogOther(LogIds.AId.aid_scan_qr, LogIds.VId.vid_scan, FusionField.isVoiceType(readType) ? 19 : readType, resourceId, issueId, "0", scanRemark);
    }

    public void logSearch(SearchRemark searchRemark) {
        recordLogOther(LogIds.AId.aid_search, LogIds.VId.vid_search, searchRemark);
    }

    public void logShare(int readType, String resourceId, String issueId, ShareRemark shareRemark) {
        recordLogOther(LogIds.AId.aid_share, 0, readType, resourceId, issueId, "0", shareRemark);
    }

    public void logStartApp() {
        try {
            recordLogOther(LogIds.AId.aid_start_app, LogIds.VId.vid_splash, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logSubscribe(boolean isSubscribe, int readType, String resourceId, String resourceName) {
        int aId = isSubscribe ? LogIds.AId.aid_subscribe : LogIds.AId.aid_unSubscribe;
        // The resource name is stored in the issueId field, with detailId "0".
        recordLogOther(aId, 0, readType, resourceId, resourceName, "0", null);
    }

    public void logTts(int readType, String resourceId, String issueId, String articleId, TtsRemark ttsRemark) {
        // Unlike the cover clicks, readType is passed through as the resource type without the
        // voice mapping.
        recordLogOther(LogIds.AId.aid_tts, LogIds.VId.vid_read, readType, resourceId, issueId, articleId, ttsRemark);
    }

    public void logTtsApi(int readType, String resourceId, String issueId, String articleId, TtsApiRemark ttsApiRemark) {
        recordLogOther(LogIds.AId.aid_tts_api, LogIds.VId.vid_read, readType, resourceId, issueId, articleId, ttsApiRemark);
    }

    public void logUserTag(TagRemark tagRemark) {
        recordLogOther(LogIds.AId.aid_save_tag, LogIds.VId.vid_user_tag, tagRemark);
    }

    public void logVoicePlayer(int vId, int voiceId, int resourceId, int issueId, VoicePlayerRemark voicePlayerRemark) {
        // Ints become strings by concatenation: resourceId goes to detailId, voiceId to issueId,
        // and issueId to resourceId, with resource type 19 and readType 0. Example: (6006, 5, 12,
        // 3, r) gives detailId "12", issueId "5" and resourceId "3".
        recordLogResource(LogIds.AId.aid_play, vId, resourceId + "", voiceId + "", 0, 19, issueId + "", "", voicePlayerRemark);
    }

    public void logVoiceShare(int resourceId, int issueId, int articleId, VoiceShareRemark shareRemark) {
        recordLogOther(LogIds.AId.aid_share, 0, 19, resourceId + "", issueId + "", articleId + "", shareRemark);
    }

    public void logVoiceSubscribe(boolean isSubscribe, int resourceId, SubscribeRemark subscribeRemark) {
        int aId = isSubscribe ? LogIds.AId.aid_subscribe : LogIds.AId.aid_unSubscribe;
        // Uses the five-argument overload, so issueId and detailId are "0".
        recordLogOther(aId, 0, 19, resourceId + "", subscribeRemark);
    }

    public void logDownload(int resourceId, int issueId, int articleId, ResBaseRemark remark) {
        recordLogOther(LogIds.AId.aid_download, 0, 19, resourceId + "", issueId + "", articleId + "", remark);
    }

    public void logResLike(int vId, int readType, String resourceId, String issueId, String articleId, RecommendLikeRemark remark) {
        recordLogOther(LogIds.AId.aid_recommend_flow_like, vId, FusionField.isVoiceType(readType) ? 19 : readType, resourceId, issueId, articleId, remark);
    }

    public void logResUnlike(int vId, int readType, String resourceId, String issueId, String articleId, RecommendUnLikeRemark remark) {
        recordLogOther(LogIds.AId.aid_recommend_flow_unlike, vId, FusionField.isVoiceType(readType) ? 19 : readType, resourceId, issueId, articleId, remark);

    }

    public void logRecommendModel(int oId) {
        recordLogOther(LogIds.AId.aid_recommend_model, LogIds.VId.vid_recommend, new RecommendModelRemark(oId));
    }

    public void logRecommendModelChange(int oId) {
        recordLogOther(LogIds.AId.aid_recommend_model_change, LogIds.VId.vid_recommend, new RecommendModelRemark(oId));

    }

    public void logRecommendTag(int oId, String tagName, String tagValue) {
        recordLogOther(LogIds.AId.aid_recommend_model_tag_click, LogIds.VId.vid_recommend, new RecommendTagClickRemark(oId, tagName, tagValue));

    }

    public void logRecommendCoverClick(int readType, String resourceId, String issueId, int value, String tagName) {
        // Same voice-to-19 mapping as the cover clicks. The tag name travels in the remark, and
        // detailId is empty rather than "0".
        int resourceType = FusionField.isVoiceType(readType) ? 19 : readType;
        RecommendModelRemark remark = new RecommendModelRemark(value);
        remark.setTagName(tagName);
        recordLogOther(LogIds.AId.aid_recommend_cover_click, LogIds.VId.vid_recommend, resourceType, resourceId, issueId, "", remark);

    }

    public void logRegister(String account, String password, int type) {
        try {
            recordLogOther(LogIds.AId.aid_register, LogIds.VId.vid_mine_register, new RegisterRemark(account, password, type));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The overloads fill missing fields step by step: resourceId "0", then issueId and detailId
     * "0". Each one ends with readType 0 and an empty route.
     */
    private void recordLogOther(int aId, int vId, int resourceType, Remark remark) {
        recordLogOther(aId, vId, resourceType, "0", remark);
    }

    private void recordLogOther(int aId, int vId, int resourceType, String resourceId, Remark remark) {
        recordLogOther(aId, vId, resourceType, resourceId, "0", "0", remark);
    }

    /**
     * Here detailId comes after issueId, but in recordLogResource it comes before, so the
     * arguments are reordered on the way down.
     */
    private void recordLogOther(int aId, int vId, int resourceType, String resourceId, String issueId, String detailId, Remark remark) {
        recordLogResource(aId, vId, detailId, issueId, 0, resourceType, resourceId, "", remark);
    }

    /**
     * Builds the same fields as getLog but takes the remark as a ready string. A field added to
     * getLog has to be added here too for the two record kinds to match.
     */
    public void recordRemarkStrLog(int aId, int vId, String detailId, String issueId, int readType, int resourceType, String resourceId, String route, String remark) {
        V5Log log = new V5Log();
        int netType = NetworkUtils2.getNetworkType(AppHelper.appContext).ordinal();
        log.setRemark(remark)
                .setAId(aId)
                .setDetailId(detailId)
                .setIssueId(issueId)
                .setReadType(readType)
                .setResourceType(resourceType)
                .setResourceId(resourceId)
                .setRoute(route)
                .setVId(vId)
                .setInstanceId(FusionField.getBaseInstanceID())
                .setOrgId(FusionField.getOrgId())
                .setUserId(FusionField.getUserId())
                .setVersion(5)
                .setTime(System.currentTimeMillis() / 1000)
                .setSessionId(FusionField.sessionId)
                .setProductId(String.valueOf(FusionField.getProductId()))
                .setOs(AppHelper.getOSName())
                .setDeviceId(0)
                .setProductVersion(AppHelper.getVersionName())
                .setOrientation(AppHelper.appContext.getResources().getConfiguration().orientation)
                .setNetType(netType == 7 ? 1 : netType);
        SendLogNow.getInstance().sendLog(log);
    }

    /**
     * Owns one HandlerThread. Records posted to its Handler run one at a time, in posting order,
     * off the caller's thread.
     */
    private static class SendLogNow {
        /**
         * volatile so the double-checked creation in getInstance publishes a fully built instance.
         */
        private volatile static SendLogNow sendLogNow;

        private HandlerThread logThread;
        private final Handler handler;

        private SendLogNow() {
            logThread = new HandlerThread("logThread");
            logThread.start();
            // getLooper waits until the started thread has its looper, so the Handler can be bound
            // here.
            handler = new Handler(logThread.getLooper());
        }

        private static SendLogNow getInstance() {
            if (sendLogNow == null) {
                synchronized (SendLogNow.class) {
                    if (sendLogNow == null) {
                        sendLogNow = new SendLogNow();
                    }
                }

            }
            return sendLogNow;
        }

        private void release() {
            // quit drops records still waiting in the queue.
            getInstance().logThread.quit();
            getInstance().logThread = null;
            // Clearing the static lets the next sendLog start a fresh thread.
            sendLogNow = null;
        }

        private static class LogSendRunnable implements Runnable {

            private final Log log;

            LogSendRunnable(Log log) {
                this.log = log;
            }

            @Override
            public void run() {
                // Runs on the log thread: converts the record to its parameter map, then writes
                // and flushes it at once.
                LogManager.getInstance().logAndFlush(LOG_TAG, log.queryParameterMap());
            }
        }

        private void sendLog(Log log) {
            // Returns immediately; the write happens later on the log thread.
            handler.post(new LogSendRunnable(log));
        }
    }



    public void release() {
        // Goes through getInstance, so with no sender running it first creates one and then stops
        // it. A later log call starts a new one.
        SendLogNow.getInstance().release();
    }
}
