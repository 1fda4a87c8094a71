/*
 * Turns JSON messages posted by a web page into native actions for the hosting BaseActivity.
 * handleMessageOnUi moves onto the UI thread while the activity is alive. dispatchJsCommand then
 * reads every known key and acts on the first one present, in a fixed priority order, returning
 * after it, so one message triggers at most one action. Actions include opening screens, updating
 * the shelf's favourite record cache, writing remark logs, posting EventBus UI changes, starting
 * audio and launching a WeChat mini program. Replies reach the page through its getNativeAppEvent
 * function on the BridgeWebView, which only works after setWebView has supplied one.
 */
package com.raldavan.jsbridge;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import cn.com.teldadex.R;

import com.aliyun.v5.AliLogHelper;
import com.google.gson.Gson;
import com.raldavan.model.LoginType;
import com.raldavan.BookRecommendActivity;
import com.raldavan.activity.DefaultWebViewActivity;
import com.raldavan.activity.DepartActivity;
import com.raldavan.activity.DetailActivity;
import com.raldavan.activity.MyReadDataActivity;
import com.raldavan.activity.PaperReaderSimpleActivity;
import com.raldavan.activity.SplashActivity;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.Constants;
import com.raldavan.config.FusionField;
import com.raldavan.event.ChangeUiModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.LibraryListModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BaseExtraInfo;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.WebPlayModel;
import com.raldavan.presenter.ShelfPresenter;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.ShareHelper;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.activity.MagazineInfoActivity;
import com.raldavan.voice.activity.ReadingActivitiesActivity;
import com.raldavan.voice.activity.VoiceListActivity;
import com.raldavan.voice.activity.VoicePlayerActivity;
import com.raldavan.voice.activity.VoiceResActivity;
import com.raldavan.voice.player.VoicePlayer;
import com.raldavan.voice.utils.AudioInfoConverter;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cn.com.teldadex.multilanguage.LanguageControllerImpl;
import cn.com.teldadex.multilanguage.LanguageType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * 处理网页通过 JS bridge 发送过来的消息
 */
public class JsBridgeHandler {
    /**
     * Null until setWebView is called; the callback branch and sendEventToWeb return early while
     * it is null, and the pageTitle branch needs it set beforehand.
     */
    private BridgeWebView webView;
    /**
     * All navigation, messages and login checks go through this activity, and it is the context
     * passed to hasNoLogin.
     */
    private final BaseActivity activity;

    public JsBridgeHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads record_id and the nested info issue; resource types 1 and 2 key the cache by
     * resourceId, any other type by issueId. Example: {record_id:8, info:{resourceType:2,
     * resourceId:"305"}} caches 305 to 8. A non-numeric id or missing info throws, and the
     * exception is only printed.
     */
    private void addFavorite(String favoriteJson) {
        try {
            JSONObject json = new JSONObject(favoriteJson);
            int recordId = json.optInt("record_id");
            IssueInfo info = GsonUtils.fromJsonString(json.optString("info"), IssueInfo.class);
            String id = info.getResourceType() == 1 || info.getResourceType() == 2 ?
                    info.getResourceId() : info.getIssueId();
            ShelfPresenter.cacheRecordId(Integer.parseInt(id), recordId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes by record id value rather than by resource id, so the page only needs to send
     * record_id; a missing record_id becomes 0 through optInt.
     */
    private void removeFavorite(String favoriteJson) {
        try {
            JSONObject json = new JSONObject(favoriteJson);
            int recordId = json.optInt("record_id");
            ShelfPresenter.removeRecordIdByValue(recordId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 10001 is fixed here; the only caller opens DepartActivity with it.
     */
    private void openActivityForResult(Class activityClass) {
        activity.navigateForResult(activityClass, 10001);
    }

    /**
     * Runs the same dispatch as dispatchJsCommand, but is reached from handleMessageOnUi on the UI
     * thread.
     */
    private void handleJsMessage(String message) {
        dispatchJsCommand(message);
    }

    /**
     * Picks the target by which key is present: resourceType means an issue parsed as IssueInfo,
     * otherwise album_type chooses among the magazine, book/album and reading screens. Unmatched
     * types fall through with no navigation, and parse errors are printed and ignored.
     */
    private void openIssueOrAlbum(String itemJson) {
        try {
            JSONObject jsonObject = new JSONObject(itemJson);
            // autoPlay is on only when the value is 1, and only the reading branch passes it on.
            boolean autoPlay = jsonObject.optInt("autoPlay", 0) == 1;
            if (jsonObject.has("resourceType")) {
                IssueInfo issue = GsonUtils.fromJsonString(itemJson, IssueInfo.class);
                // Type 2 opens the paper reader, types 1 and 3 open the detail page, and other
                // types do nothing.
                if (issue.getResourceType() == 2) {
                    Bundle bundle = PaperReaderSimpleActivity.createArguments(issue);
                    activity.navigateWithBundle(PaperReaderSimpleActivity.class, bundle);
                } else if (issue.getResourceType() == 1 || issue.getResourceType() == 3) {
                    activity.navigateWithBundle(DetailActivity.class, DetailActivity.issueBundle(issue));
                }
            } else if (jsonObject.has("album_type")) {
                if (Constants.AlbumType.Magazine.getIndex() == jsonObject.optInt("album_type")) {
                    AudioInfo infoModel = new AudioInfo();
                    infoModel.setAlbum_type(jsonObject.optInt("album_type"));
                    BaseExtraInfo extraInfo = new BaseExtraInfo();
                    int album_id = 0;
                    if (jsonObject.has("extra")) {
                        album_id = jsonObject.getJSONObject("extra").optInt("album_id", 0);
                    }
                    // An album_id in extra wins; zero or absent falls back to the top-level id.
                    // Example: {id:57, extra:{album_id:0}} gives 57, while an extra album_id of 12
                    // gives 12.
                    album_id = album_id == 0 ? jsonObject.optInt("id") : album_id;
                    extraInfo.setAlbum_id(album_id);
                    infoModel.setExtra(extraInfo);
                    activity.navigateWithBundle(MagazineInfoActivity.class, MagazineInfoActivity.createBundle(infoModel, false));
                } else if (Constants.AlbumType.Book.getIndex() == jsonObject.optInt("album_type") ||
                        Constants.AlbumType.Album.getIndex() == jsonObject.optInt("album_type")) {
                    // Book and album types navigate with a fetched CollectionInfo. It is requested
                    // on the io scheduler and delivered on the main thread, and both error kinds
                    // only show the message.
                    RetrofitManager.getService().getCollectionInfo("voice/album/info", FusionField.getBaseInstanceID(), jsonObject.optInt("id"))
                            .subscribeOn(Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiSubscriber<ApiResponse<CollectionInfo>>() {

                                @Override
                                protected void onBusinessError(String msg) {
                                    activity.showMessage(msg);
                                }

                                @Override
                                protected void onRequestError(String msg) {
                                    activity.showMessage(msg);
                                }

                                @Override
                                protected void onData(ApiResponse<CollectionInfo> response) {
                                    // Runs on the main thread because of the observeOn above.
                                    activity.navigateWithBundle(DetailActivity.class, DetailActivity.voiceBundle(response.data));
                                }
                            });
                } else if (Constants.AlbumType.Reading.getIndex() == jsonObject.optInt("album_type")) {
                    AudioInfo infoModel = new AudioInfo();
                    infoModel.setAlbum_type(jsonObject.optInt("album_type"));
                    BaseExtraInfo extraInfo = new BaseExtraInfo();
                   // The reading branch uses only the top-level id, unlike the magazine branch,
                   // which prefers extra.album_id.
                   extraInfo.setAlbum_id(jsonObject.optInt("id"));
                    infoModel.setExtra(extraInfo);
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("reading_activities_auto_play", autoPlay);
                    bundle.putParcelable("catalog_detail_issueinfo_moedl", infoModel);
                    activity.navigateWithBundle(ReadingActivitiesActivity.class, bundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both m_url and an open.url that passes StringUtils.isUrl end up here; the string is passed
     * under webUrl with no further checks.
     */
    private void openWebUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("webUrl", url);
        activity.navigateWithBundle(DefaultWebViewActivity.class, bundle);
    }

    /**
     * 播放听书
     */
    private void playAudio(String play) {
        // Replaces the player's playlist with the parsed list and starts at index 0 before the
        // player screen opens.
        VoicePlayer.getInstance().setPlaylist(AudioInfoConverter.parseRadioList(play)).start(0);
        activity.navigateTo(VoicePlayerActivity.class);
    }

    /**
     * Each numeric field defaults to 0 when absent, and ids are sent to the logger as strings; the
     * 0 and empty-string arguments are fixed.
     */
    private void recordRemarkLog(JSONObject log) {
        try {
            int aId = log.optInt("aId");
            int vId = log.optInt("vId");
            int detail_id = log.optInt("detailId");
            int issue_id = log.optInt("issueId");
            int resourceType = log.optInt("resourceType");
            int resourceId = log.optInt("resourceId");
            String remark = log.optString("remark");
            AliLogHelper.getInstance().recordRemarkStrLog(aId, vId, "" + detail_id,
                    "" + issue_id, 0, resourceType, "" + resourceId, "", remark);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the message if the activity is no longer alive, otherwise queues it on the UI thread
     * so navigation and UI calls in dispatch run there.
     */
    public void handleMessageOnUi(final String message) {
        if (!activity.isContextAlive(activity)) {
            return;
        }
        activity.runOnUiThread(() -> handleJsMessage(message));
    }

    public void dispatchJsCommand(final String message) {
        // Each raw message is logged before parsing.
        AppLog.logWarning("jsHelper=>" + message);
        try {
            // A message that is not a JSON object throws JSONException here, and the outer catch
            // ignores it.
            JSONObject json = new JSONObject(message);
            final String callback = json.optString("callback");
            final String pageTitle = json.optString("pageTitle");
            final String open = json.optString("open");
            final String share = json.optString("share");
            final String login = json.optString("login");
            final String m_url = json.optString("m_url");
            final String m_issue = json.optString("m_issue");
            // log and carsi_login are read as objects; the other keys are read as strings that may
            // themselves hold JSON.
            JSONObject log = json.optJSONObject("log");
            final String play = json.optString("play");
            final String playRadio = json.optString("playRadio");
            final String fav_add = json.optString("favAdd");
            final String fav_remove = json.optString("favRemove");
            String slideBg = json.optString("slideBg");
            // optDouble yields NaN when the key is missing or not numeric, and NaN >= 0 is false,
            // so the alpha branch below only fires for a real non-negative number such as 0.6.
            double headBgAlpha = json.optDouble("headBgAlpha");
            JSONObject login_carsi = json.optJSONObject("carsi_login");
            // From here keys are tested in a fixed order and each branch returns, so a message
            // carrying both slideBg and m_url only posts the slideBg change.
            if (!TextUtils.isEmpty(slideBg)) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChangeUiModel().setRgb(slideBg));
                return;
            }
            if (headBgAlpha >= 0) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new ChangeUiModel().setHeadBgAlpha(headBgAlpha));
                return;
            }
            if (!TextUtils.isEmpty(fav_add)) {
                addFavorite(fav_add);
                return;
            }
            if (!TextUtils.isEmpty(fav_remove)) {
                removeFavorite(fav_remove);
                return;
            }
            if (log != null) {
                recordRemarkLog(log);
                return;
            }
            if (!TextUtils.isEmpty(m_url)) {
                openWebUrl(m_url);
                return;
            }
            if (!TextUtils.isEmpty(m_issue)) {
                openIssueOrAlbum(m_issue);
                return;
            }

            // pageTitle is itself a JSON string whose title goes to the web view, so setWebView
            // must have run first.
            if (!TextUtils.isEmpty(pageTitle)) {
                try {
                    json = new JSONObject(pageTitle);
                    final String title = json.optString("title");
                    webView.onGetTitle(title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            if (!TextUtils.isEmpty(open)) {
                // Each of the three named pages requires login; when hasNoLogin returns true,
                // dispatch stops here, with the no_login string passed in.
                if (open.equalsIgnoreCase("setDepart")) {
                    if (FusionField.hasNoLogin(activity, activity.getString(R.string.no_login))) {
                        return;
                    }
                    openActivityForResult(DepartActivity.class);
                } else if (open.equalsIgnoreCase("bigData")) {
                    if (FusionField.hasNoLogin(activity, activity.getString(R.string.no_login))) {
                        return;
                    }
                    activity.navigateTo(MyReadDataActivity.class);

                } else if (open.equalsIgnoreCase("recommend")) {
                    if (FusionField.hasNoLogin(activity, activity.getString(R.string.no_login))) {
                        return;
                    }
                    activity.navigateTo(BookRecommendActivity.class);

                } else {
                    // Any other open value must be a JSON object; if it is not, the JSONException
                    // silently ends the whole dispatch.
                    json = new JSONObject(open);
                    String url = json.optString("url");
                    String detail = json.optString("detail");
                    String library = json.optString("library");

                    String miniProgram = json.optString("miniProgram");

                    // A library with type 12 or 16 opens the voice resource list and takes
                    // priority over url, detail and miniProgram in the same object.
                    if (!TextUtils.isEmpty(library)) {
                        JSONObject track = new JSONObject(library);
                        int lib_type = track.optInt("type");
                        if (lib_type == 12 || lib_type == 16) {
                            Bundle args = VoiceResActivity.buildArgs(new LibraryListModel(lib_type));
                            activity.navigateWithBundle(VoiceResActivity.class, args);
                            return;
                        }
                    }
                    // At most one of url, detail and miniProgram is used, in that order, and url
                    // must pass StringUtils.isUrl to count.
                    if (StringUtils.isUrl(url)) {
                        openWebUrl(url);
                    } else if (!TextUtils.isEmpty(detail)) {
                        //打开期刊详情
                        openIssueOrAlbum(detail);
                    } else if (!TextUtils.isEmpty(miniProgram)){
                        // The mini program's id and path come from a nested JSON string; missing
                        // values become empty strings.
                        JSONObject track = new JSONObject(miniProgram);
                        String username = track.optString("id");
                        String path = track.optString("path");
                        launchMiniProgram(username,path);
                    }
                }
                return;
            }

            if (!TextUtils.isEmpty(callback)) {
                // Without a web view there is nowhere to send the reply, so the request is
                // dropped.
                if (webView == null) {
                    return;
                }
                // Posting to the web view runs evaluateJavascript on the UI thread, which WebView
                // calls require.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Unknown callbacks, or getUserInfo while FusionField.getInstance() is
                        // null, still get a reply carrying the text null.
                        String msgToSend = "null";
                        // getUserInfo is matched ignoring case, while getNativeAppInfo only
                        // matches exactly.
                        if ("getUserInfo".equalsIgnoreCase(callback)) {
                            if (FusionField.getInstance() != null) {
                                msgToSend = GsonUtils.toJson(FusionField.getInstance());
                            }
                        } else if ("getNativeAppInfo".equals(callback)) {
                            Map<String, Object> infoMap = new HashMap<>();
                            infoMap.put("os", "android");
                            infoMap.put("version", 100);
                            // Only the traditional language maps to zh_HK; every other effective
                            // language reports zh_CN.
                            infoMap.put("language", LanguageControllerImpl.getInstance().getEffectiveLanguage() == LanguageType.TRADITIONAL ? "zh_HK" : "zh_CN");
                            msgToSend = new Gson().toJson(infoMap);
                        }
                        // Both arguments are quoted as JS string literals, so the page receives
                        // the JSON as text. Example: getNativeAppInfo produces
                        // getNativeAppEvent("getNativeAppInfo","{\"os\":\"android\",...}").
                        String url = String.format("javascript:getNativeAppEvent(%s,%s)",
                                JSONObject.quote(callback), JSONObject.quote(msgToSend));
                        webView.evaluateJavascript(url, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                AppLog.logError("webview_value: " + value);
                            }
                        });
                        AppLog.logError("url=====>" + url);
                    }
                });
                return;
            }

            if (!TextUtils.isEmpty(share)) {
                try {
                    json = new JSONObject(share);
                    String url = json.optString("url");
                    String title = json.optString("title");
                    // Invalid or empty urls are skipped without telling the page.
                    if (StringUtils.isUrl(url)) {
                        new ShareHelper().shareLink(activity, url, title);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            if (!TextUtils.isEmpty(login)) {
                // Only the login value user triggers the login check; other values are consumed
                // and ignored.
                if (login.equals("user")) {
                    FusionField.hasNoLogin(activity, activity.getString(R.string.no_login));
                }
                return;
            }
            // playRadio carries the radio list directly, while play wraps it with a type.
            if (!TextUtils.isEmpty(playRadio)) {
                playAudio(playRadio);
                return;
            }

            if (!TextUtils.isEmpty(play)) {
                try {
                    json = new JSONObject(play);
                    // A play object without type is ignored.
                    if (!json.has("type")) {
                        return;
                    }
                    final String type = json.optString("type");
                    final String info = json.optString("info");
                    switch (type) {
                        case "radio":
                            playAudio(info);
                            break;
                        case "sxt":
                            // sxt parses the whole play object, not just info, into WebPlayModel.
                            WebPlayModel webPlayModel=GsonUtils.fromJsonString(play, WebPlayModel.class);
                            if(webPlayModel!=null){
                                activity.navigateWithBundle(VoiceListActivity.class, VoiceListActivity.createArguments(webPlayModel));
                            }
                            break;
                        case "ttLatest":
                            AudioInfo audioInfo = GsonUtils.fromJsonString(info, AudioInfo.class);
                            // 16 matches one of the two library types handled in the open branch;
                            // mgzLatest below uses 12.
                            LibraryListModel libraryListModel = new LibraryListModel(16);
                            activity.navigateWithBundle(VoiceResActivity.class, VoiceResActivity.buildArgsWithAudio(libraryListModel, audioInfo));
                            break;
                        case "mgzLatest":
                            int idx = json.optInt("index");
                            // index maps to 0 when below FusionField.preview_magazine and to 2
                            // otherwise, before the access check. Example: with preview_magazine
                            // 3, index 1 gives 0 and index 5 gives 2; a failed check ends
                            // dispatch.
                            idx = (idx < FusionField.preview_magazine) ? 0 : 2;
                            if (!activity.checkAccess(false, idx)) {
                                return;
                            }
                            AudioInfo audioInfoMag = GsonUtils.fromJsonString(info, AudioInfo.class);
                            LibraryListModel libraryListModelMag = new LibraryListModel(12);
                            activity.navigateWithBundle(VoiceResActivity.class, VoiceResActivity.buildArgsWithAudio(libraryListModelMag, audioInfoMag));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            // Reached only when no earlier key matched; an empty token does nothing.
            if (login_carsi!=null){
                String token=login_carsi.optString("token");
                if(!TextUtils.isEmpty(token)){
                    //设置token并进行重登录操作
                    FusionField.userToken=token;
                    // Stores the token and login method, then opens SplashActivity and finishes
                    // this activity, so startup runs again with them.
                    FusionField.setLoginMethodType(LoginType.LOGIN_METHOD_TYPE_CARSI);
                    activity.navigateTo(SplashActivity.class);
                    activity.finish();
                }
            }
        } catch (JSONException e) {
            // 无法解析的消息直接忽略
        }
    }

    /**
     * Must be called before any reply or title update can reach the page.
     */
    public void setWebView(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Pushes a native event to the page through the same getNativeAppEvent function the callback
     * replies use; the event is dropped when no web view is set.
     */
    public void sendEventToWeb(String event, String data) {
        if (this.webView == null) {
            return;
        }
        this.webView.post(new Runnable() {
            @Override
            public void run() {
                String url = String.format("javascript:getNativeAppEvent(%s,%s)",
                        JSONObject.quote(String.valueOf(event)), JSONObject.quote(String.valueOf(data)));
                webView.evaluateJavascript(url, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        AppLog.logError("webview_value: " + value);
                    }
                });
                AppLog.logError("url=====>" + url);
            }
        });
    }

    /**
     * Checks that the WeChat package is installed and shows a tip if not. The app id comes from
     * the Umeng WeChat platform config, and the release build of the mini program is requested.
     */
    public void launchMiniProgram(String id, String path) {
        if (!AppHelper.isInstall("com.tencent.mm")) {
            activity.showMessage(activity.getString(R.string.str_install_wx_tip));
            return;
        }
        String appId = PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid();
        IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplication(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id; // 填小程序原始id
        req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
