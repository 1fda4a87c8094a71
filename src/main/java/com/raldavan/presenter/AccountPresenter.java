/*
 * Wraps the account and session endpoints of the Retrofit service for a screen: country codes,
 * organisation lookup by IP, verification codes, several kinds of login, registration, password
 * reset, phone change, account removal, avatar upload, popups and departments. Most methods build
 * one Observable and pass it, with an anonymous RequestCallback, to the inherited requestApi; each
 * callback forwards to the caller's LoginCallback or ResultCallback only when that is non-null.
 * Successful logins write the instance and login type into the static FusionField state, which
 * later requests read for tokens and instance ids. loadOrgList and fetchUserInfo subscribe
 * directly instead, and fetchUserInfo hands its result to UserInfoSubscriber, which starts a batch
 * of follow-up requests.
 */
package com.raldavan.presenter;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import cn.com.teldadex.R;

import com.blankj.utilcode.util.MetaDataUtils;
import com.raldavan.model.LoginType;
import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.ADsV2;
import com.raldavan.model.AvatarConfig;
import com.raldavan.model.AvatarProfile;
import com.raldavan.model.AvatarProfileRequest;
import com.raldavan.model.DepartMultiModel;
import com.raldavan.model.IpModel;
import com.raldavan.model.MainPopupModel;
import com.raldavan.model.PhoneCodeModel;
import com.raldavan.model.ProductListModel;
import com.raldavan.model.RegisterKey;
import com.raldavan.model.Result;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.CheckPhoneModel;
import com.raldavan.model.instance.FileUploadTokenModel;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.model.instance.OrgInfoIpModel;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.HashUtils;
import com.raldavan.voice.player.VoicePlayer;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccountPresenter extends ActivityRequestPresenter {
    /**
     * Organisation lists per client IP, shared by every presenter and touched only inside the
     * synchronized static methods. A key mapped to null records that the server returned no
     * organisations for that IP, so that IP is not requested again; a failed request leaves no
     * entry and is retried on the next call.
     */
    private static final HashMap<String, List<com.raldavan.model.instance.OrgInfoIpModel>> orgInfoCache = new HashMap<>();

    /**
     * Ads payload filled in by InitLoadCallback while the post-login batch runs. It is handed to
     * the ResultCallback when that batch completes or fails, and stays null if no ads response is
     * parsed.
     */
    ADsV2 adsData = null;

    public AccountPresenter() {
        this(null);
    }

    public AccountPresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Forwards success, failure and error one-to-one; there is no onStart override, so
     * resultCallback.onPrepare is not called from here.
     */
    public void loadCountryCodes(final ResultCallback<List<PhoneCodeModel>> resultCallback) {
        requestApi(RetrofitManager.getService().getCountryCode("vc/getSmsCountry"), new RequestCallback<List<PhoneCodeModel>>() {
            @Override
            void onSuccess(List<PhoneCodeModel> list) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(list);
                }
            }

            @Override
            void onFailure(String msg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (resultCallback != null) {
                    resultCallback.onError(fail);
                }
            }
        });
    }

    /**
     * Two chained requests: the client IP is fetched on an IO thread, then loadOrgByIp turns it
     * into an organisation list from the cache or the network, and the result is delivered on the
     * main thread. ApiSubscriber's onBusinessError and onRequestError map to onFailure and
     * onError. A null list means the server reported no organisation for this IP.
     */
    public void loadOrgList(final ResultCallback<List<OrgInfoIpModel>> resultCallback) {
        RetrofitManager.getService().getIp("ipAddressInfo")
                .subscribeOn(Schedulers.io())
                .flatMap(AccountPresenter::loadOrgByIp)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<OrgInfoIpModel>>() {

                    @Override
                    protected void onData(List<OrgInfoIpModel> responseData) {
                        if (resultCallback != null) {
                            resultCallback.onSuccess(responseData);
                        }
                    }

                    @Override
                    protected void onBusinessError(String error) {
                        if (resultCallback != null) {
                            resultCallback.onFailure(error);
                        }
                    }

                    @Override
                    protected void onRequestError(String error) {
                        if (resultCallback != null) {
                            resultCallback.onError(error);
                        }
                    }

                });
    }

    /**
     * A cache hit returns without a network call and emits the clone() result of each cached
     * element rather than the cached objects, or null when the IP was recorded as empty. A miss
     * builds a signed request and lets cacheOrgList fill the cache from the response. The class
     * lock covers only building the Observable, not the network call that runs later on
     * subscription.
     */
    private static synchronized Observable loadOrgByIp(IpModel ipModel) {
        if (orgInfoCache.containsKey(ipModel.getIp())) {
            List<OrgInfoIpModel> orgInfoIpModel = orgInfoCache.get(ipModel.getIp());
            if (orgInfoIpModel == null) {
                return Observable.just(null);
            } else {
                List<OrgInfoIpModel> list = new ArrayList<>();
                for (OrgInfoIpModel infoIpModel : orgInfoIpModel) {
                    list.add(infoIpModel.clone());
                }
                return Observable.just(list);
            }
        } else {
            int productId = FusionField.getProductId();
            String productSessionId = String.valueOf(FusionField.sessionId);
            // Seconds since the epoch. The same value is sent as a parameter and mixed into the
            // signature, so the two always agree.
            long timestamp = System.currentTimeMillis() / 1000;
            String key = "ORG_SIGN_SALT_PLACEHOLDER";
            // The signature is the lowercased hash of the plain concatenation productId +
            // sessionId + timestamp + key, with no separators; for example, productId 3, session
            // 42 and timestamp 1000 hash the text "3421000" followed by the key.
            String sign = HashUtils.hash(productId + productSessionId + timestamp + key).toLowerCase();
            return RetrofitManager.getService()
                    .getOrgInfoByIp("uc/getOrgByRequest", productId, productSessionId,
                            timestamp, sign)
                    .flatMap((Func1<ApiResponse<List<OrgInfoIpModel>>, Observable<List<OrgInfoIpModel>>>) response -> AccountPresenter.cacheOrgList(ipModel, response));
        }
    }

    /**
     * On a successful response, null or empty data is stored as null and emits null. Otherwise the
     * server list is stored, and the clone() result of each element is emitted, so callers do not
     * receive the stored list. An unsuccessful response becomes an error Observable carrying the
     * server message and leaves the cache untouched.
     */
    private static synchronized Observable cacheOrgList(IpModel ipModel, ApiResponse<List<OrgInfoIpModel>> apiResponse) {
        if (apiResponse.isSuccess()) {
            if (apiResponse.data == null || apiResponse.data.isEmpty()) {
                // 服务器返回空数据，记录下来
                orgInfoCache.put(ipModel.getIp(), null);
                return Observable.just(null);
            } else {
                // 返回数据不为null，记录到Map
                orgInfoCache.put(ipModel.getIp(), apiResponse.data);
                List<OrgInfoIpModel> list = new ArrayList<>();
                for (OrgInfoIpModel infoIpModel : apiResponse.data) {
                    list.add(infoIpModel.clone());
                }
                return Observable.just(list);
            }
        } else {
            return Observable.error(new Throwable(apiResponse.msg));
        }
    }

    /**
     * key, vc, timestamp and sign are passed through unchanged; no signature is computed here. A
     * country code of 0 is sent as 86, and onStart is forwarded as onPrepare so the caller can
     * show progress.
     */
    public void sendVerifyCode(String phone, String key, String vc, String timestamp, String sign, int countryCode, final LoginCallback loginCallback) {
        countryCode = defaultCountryCode(countryCode);
        requestApi(RetrofitManager.getService()
                .getVcSend("uc/vcsend", phone, key, vc, timestamp, sign, countryCode), new RequestCallback<Object>() {
            @Override
            void onSuccess(Object bean) {
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (loginCallback != null) {
                    loginCallback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (loginCallback != null) {
                    loginCallback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (loginCallback != null) {
                    loginCallback.onPrepare();
                }
            }
        });
    }

    /**
     * Two-step login. uc/checkLogin validates the phone and password, then bindOrgAfterCheck uses
     * the token it returns to bind the account to secondOrgCode with the code vc. Only the
     * instance from the second request reaches onSuccess, where the old instance is cleared before
     * the new one is stored and any voice playback is stopped.
     */
    public void checkLoginAndBindOrg(final String userName, final String password, String secondOrgCode, int countryCode, String vc, final LoginCallback callback) {
        countryCode = defaultCountryCode(countryCode);
        requestApi(RetrofitManager.getService()
                .getTokenByPhonePws("uc/checkLogin", userName, password, countryCode).flatMap((Func1<ApiResponse<CheckPhoneModel>, Observable<ApiResponse<InstanceModel>>>) response -> AccountPresenter.bindOrgAfterCheck(secondOrgCode, vc, response)), new RequestCallback<InstanceModel>() {
            @Override
            void onSuccess(InstanceModel bean) {
                FusionField.cleanInstance();
                FusionField.setInstance(bean);
                VoicePlayer.getInstance().stopAndHide();

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }
        });
    }

    /**
     * The chain continues only when the check succeeded and carried data. Otherwise it ends in an
     * error carrying the server's msg, and no bind request is made.
     */
    private static Observable<ApiResponse<InstanceModel>> bindOrgAfterCheck(String secondOrgCode, String vc, ApiResponse<CheckPhoneModel> response) {
        if (response.isSuccess() && response.data != null) {
            return RetrofitManager.getService()
                    .reBingOrgV2ForCode("uc/reBindingOrg", response.data.getToken(),
                            secondOrgCode, 4, vc);
        }
        return Observable.error(new Exception(response.msg));
    }

    /**
     * Changes the bound phone, with 0 as country code becoming 86. Only the outcome is reported:
     * the returned Result is not passed on, and FusionField is not updated.
     */
    public void changePhone(String oldPhone, String newPhone, String vc, int countryCode, final LoginCallback loginCallback) {
        countryCode = defaultCountryCode(countryCode);
        requestApi(RetrofitManager.getService()
                .changePhoneV2("uc/changePhone", oldPhone, newPhone, vc, countryCode), new RequestCallback<Result>() {
            @Override
            void onSuccess(Result bean) {
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (loginCallback != null) {
                    loginCallback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (loginCallback != null) {
                    loginCallback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (loginCallback != null) {
                    loginCallback.onPrepare();
                }
            }
        });
    }

    /**
     * Identifies the user by the token already stored in FusionField. On success it replaces the
     * stored instance in the same order as checkLoginAndBindOrg: clear, set, then stop voice
     * playback. There is no onStart override, so callback.onPrepare is not called.
     */
    public void rebindOrg(String vc, String secondOrgCode, final LoginCallback callback) {
        requestApi(RetrofitManager.getService()
                .reBingOrgV2ForCode("uc/reBindingOrg", FusionField.getUserToken(), vc, 4, secondOrgCode), new RequestCallback<InstanceModel>() {
            @Override
            void onSuccess(InstanceModel bean) {
                FusionField.cleanInstance();
                FusionField.setInstance(bean);
                VoicePlayer.getInstance().stopAndHide();

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }
        });
    }

    /**
     * The request is chosen by which inputs are non-empty. If both registerKey and oneKeyToken are
     * given, the one-key request wins because it is assigned last. nickname and departId go with
     * registerKey only when both are non-empty.
     */
    public void registerAccount(String registerKey, String oneKeyToken, String authCode, String nickname, String departId, final LoginCallback callback) {
        // Stays null when neither registerKey nor oneKeyToken is non-empty; that case is reported
        // below as a registration failure.
        Observable requestApi = null;
        if (!TextUtils.isEmpty(registerKey)) {
            if (!TextUtils.isEmpty(nickname) && !TextUtils.isEmpty(departId)) {
                requestApi = RetrofitManager.getService().registerStep2("uc/registerStep2", registerKey, authCode, nickname, departId);
            } else {
                requestApi = RetrofitManager.getService().registerStep2("uc/registerStep2", registerKey, authCode);
            }
        }
        if (!TextUtils.isEmpty(oneKeyToken)) {
            // On the one-key path, nickname is sent whenever departId is non-empty, even if
            // nickname itself is empty. The registerKey path needs both to be non-empty.
            if (!TextUtils.isEmpty(departId)) {
                requestApi = RetrofitManager.getService().getOneKeyRegister("uc/oneKeyLoginReg", 4, oneKeyToken, authCode, nickname, departId);
            } else {
                requestApi = RetrofitManager.getService().getOneKeyRegister("uc/oneKeyLoginReg", 4, oneKeyToken, authCode);
            }
        }
        // Fails at once, without a request and without onPrepare, using the str_register_fail text
        // from the app resources.
        if (requestApi == null) {
            if (callback != null) {
                callback.onFailure(AppHelper.appContext.getString(R.string.str_register_fail));
            }
            return;
        }
        Observable observable = requestApi;
        requestApi(observable, new RequestCallback<InstanceModel>() {
            @Override
            void onSuccess(InstanceModel bean) {
                FusionField.loginType = FusionField.LOGINTYPE_PERSON;
                FusionField.setInstance(bean);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (callback != null) {
                    callback.onPrepare();
                }
            }
        });
    }

    /**
     * Logs in with user name and password, with 0 as country code becoming 86. The instance is
     * accepted only when its instance info is present and not expired, so a successful response
     * can still end in onCodeError or onFailure.
     */
    public void loginPersonal(String userName, String password, int countryCode, final LoginCallback callback) {
        countryCode = defaultCountryCode(countryCode);
        requestApi(RetrofitManager.getService().loginToPerson("uc/login",
                userName, password, "4", 1, countryCode), new RequestCallback<InstanceModel>() {
            @Override
            void onSuccess(InstanceModel result) {
                // Missing instance info counts as a failed login. It goes through this callback's
                // own onFailure, which forwards the login_fail text.
                if (result.getInstanceInfo() != null) {
                    // Only getIsExpire() == 0 is accepted. Any other value, for example 1, skips
                    // storing the instance and reports code 22000 with the server's expireTips, or
                    // the str_expired text when those are null, passing the unstored model along.
                    if (result.getInstanceInfo().getIsExpire() == 0) {
                        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
                        FusionField.setLoginMethodType(LoginType.LOGIN_METHOD_TYPE_BOOKAN);
                        FusionField.setInstance(result);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        String tipString = result.getInstanceInfo() != null && result.getInstanceInfo().getExpireTips() != null ? result.getInstanceInfo().getExpireTips() : AppHelper.appContext.getString(R.string.str_expired);
                        onCodeError(22000, tipString, result);
                    }
                } else {
                    onFailure(AppHelper.appContext.getString(R.string.login_fail));
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (callback != null) {
                    callback.onPrepare();
                }
            }

            // Forwards the code, tips and model to the caller. When reached from onSuccess, the
            // instance has not been stored.
            @Override
            void onCodeError(int code, String tips, @Nullable InstanceModel databean) {
                if (callback != null) {
                    callback.onCodeError(code, tips, databean);
                }
            }
        });
    }

    /**
     * Stores the result without the expiry check that loginPersonal and loginOneKey apply, and
     * records the login method as LOGIN_METHOD_TYPE_THIRD.
     */
    public void loginOtherOrg(int type, String secondOrgCodes, String account, final LoginCallback callback) {
        requestApi(RetrofitManager.getService().otherOrgLogin("api/instanceLogin",
                type, secondOrgCodes, account), new RequestCallback<InstanceModel>() {
            @Override
            void onSuccess(InstanceModel result) {
                FusionField.loginType = FusionField.LOGINTYPE_PERSON;
                FusionField.setLoginMethodType(LoginType.LOGIN_METHOD_TYPE_THIRD);
                FusionField.setInstance(result);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (callback != null) {
                    callback.onPrepare();
                }
            }
        });
    }

    /**
     * Success handling matches loginPersonal: code 22000 for an expired instance and the
     * login_fail failure when instance info is missing.
     */
    public void loginOneKey(String token, final LoginCallback callback) {
        requestApi(RetrofitManager.getService().getOneKeyLogin("uc/oneKeyLoginReg", 4, token), new RequestCallback<InstanceModel>() {
            @Override
            void onSuccess(InstanceModel result) {
                if (result.getInstanceInfo() != null) {
                    if (result.getInstanceInfo().getIsExpire() == 0) {
                        FusionField.loginType = FusionField.LOGINTYPE_PERSON;
                        FusionField.setLoginMethodType(LoginType.LOGIN_METHOD_TYPE_BOOKAN);
                        FusionField.setInstance(result);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        String tipString = result.getInstanceInfo() != null && result.getInstanceInfo().getExpireTips() != null ? result.getInstanceInfo().getExpireTips() : AppHelper.appContext.getString(R.string.str_expired);
                        onCodeError(22000, tipString, result);
                    }
                } else {
                    onFailure(AppHelper.appContext.getString(R.string.login_fail));
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (callback != null) {
                    callback.onPrepare();
                }
            }

            @Override
            void onCodeError(int code, String tips, @Nullable InstanceModel databean) {
                if (callback != null) {
                    callback.onCodeError(code, tips, databean);
                }
            }
        });
    }

    /**
     * Enters the default organisation without a user. The id comes from the app meta-data key
     * defInstanceId and falls back to a built-in id when that is empty. Success stores the
     * instance as a logged-out session with normalLoginFlag false, and the callback always
     * receives null.
     */
    public void loginDefaultOrg(final ResultCallback<ADsV2> resultCallback) {
        String secondOrgCodes = MetaDataUtils.getMetaDataInApp("defInstanceId");
        if (TextUtils.isEmpty(secondOrgCodes)) {
            secondOrgCodes = "17483";
        }
        requestApi(RetrofitManager.getService().loginToOrgForId("api/instanceInformation", "4", secondOrgCodes), new RequestCallback<InstanceModel>() {
            @Override
            void onSuccess(InstanceModel result) {
                FusionField.loginType = FusionField.LOGINTYPE_OUT;
                FusionField.normalLoginFlag = false;
                FusionField.setInstance(result);
                if (resultCallback != null) {
                    resultCallback.onSuccess(null);
                }
            }

            @Override
            void onFailure(String msg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (resultCallback != null) {
                    resultCallback.onError(fail);
                }
            }
        });
    }

    /**
     * Subscribes directly, on an IO thread, with delivery on the main thread. UserInfoSubscriber
     * stores the user instance and starts the follow-up batch. On success, resultCallback is
     * answered only by InitLoadCallback once that batch ends, and it receives adsData.
     */
    public void fetchUserInfo(String token, final ResultCallback<ADsV2> resultCallback) {
        RetrofitManager.getService()
                .getOwnInfo("uc/userInfo", "4", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserInfoSubscriber(this, resultCallback));

    }

    /**
     * First registration step, with 0 as country code becoming 86. The RegisterKey is handed to
     * the caller unchanged; registerAccount takes a registerKey string for the second step.
     */
    public void requestRegisterKey(String phone, String password, String verifyCode, int countryCode, final ResultCallback<RegisterKey> callback) {
        countryCode = defaultCountryCode(countryCode);
        requestApi(RetrofitManager.getService().registerStep1("uc/registerStep1", 4, phone,
                verifyCode, password, countryCode), new RequestCallback<RegisterKey>() {
            @Override
            void onSuccess(RegisterKey result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (callback != null) {
                    callback.onPrepare();
                }
            }
        });
    }

    /**
     * 修改密码
     *
     * @param token
     * @param verifyCode
     * @param newPassword
     * @param callback
     */
    public void resetPasswordAndLogin(String token, String verifyCode, String newPassword, int productId, final ResultCallback<InstanceModel> callback) {
        // Hands back the InstanceModel without storing it in FusionField. There is no onStart
        // override, so onPrepare is not called.
        requestApi(RetrofitManager.getService().resetPwdAndLogin("uc/changePassword", productId, token, verifyCode, newPassword), new RequestCallback<InstanceModel>() {
            @Override
            void onSuccess(InstanceModel result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }
        });
    }

    /**
     * 检查
     *
     * @param phone
     * @param callback
     */
    public void checkPhoneRegistered(String phone, int countryCode, final ResultCallback<CheckPhoneModel> callback) {
        countryCode = defaultCountryCode(countryCode);
        requestApi(RetrofitManager.getService().checkPhone("uc/checkLogin", phone, countryCode), new RequestCallback<CheckPhoneModel>() {
            @Override
            void onSuccess(CheckPhoneModel result) {
                // An organizationUserId of -1 means the phone has no account, so a successful
                // check is reported as onFailure with the str_no_register text. Any other id
                // passes the model on.
                if (result.getOrganizationUserId() == -1) {
                    if (callback != null) {
                        callback.onFailure(AppHelper.appContext.getString(R.string.str_no_register));
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }
        });
    }

    public void destroyAccount(String oldPhone, String secondOrgCode, final LoginCallback loginCallback) {
        // Reports only the outcome; FusionField is not cleared here.
        requestApi(RetrofitManager.getService().closeAccount("uc/destroyUser", oldPhone, secondOrgCode), new RequestCallback<Object>() {
            @Override
            void onSuccess(Object bean) {
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (loginCallback != null) {
                    loginCallback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (loginCallback != null) {
                    loginCallback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (loginCallback != null) {
                    loginCallback.onPrepare();
                }
            }
        });
    }

    /**
     * Like sendVerifyCode, but it calls the token-based endpoint and sends no country code, so the
     * default of 86 does not apply.
     */
    public void sendVerifyCodeByToken(String phone, String key, String vc, String timestamp, String sign, final LoginCallback loginCallback) {
        requestApi(RetrofitManager.getService()
                .getVcSend("vc/sendByToken", phone, key, vc, timestamp, sign), new RequestCallback<Object>() {
            @Override
            void onSuccess(Object bean) {
                if (loginCallback != null) {
                    loginCallback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (loginCallback != null) {
                    loginCallback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (loginCallback != null) {
                    loginCallback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (loginCallback != null) {
                    loginCallback.onPrepare();
                }
            }
        });
    }

    /**
     * Reports only the outcome. Unlike resetPasswordAndLoginByPhone, it neither stores an instance
     * nor changes the login type.
     */
    public void resetPasswordAndLoginForPhoneResult(String phone, String newPassword, String verifyCode, int countryCode, final LoginCallback callback) {
        countryCode = defaultCountryCode(countryCode);
        requestApi(RetrofitManager.getService().resetPwdAndLoginForPhone(4, phone, verifyCode, newPassword, countryCode), new RequestCallback<Result>() {
            @Override
            void onSuccess(Result result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (callback != null) {
                    callback.onPrepare();
                }
            }
        });
    }

    public void resetPasswordAndLoginByPhone(String phone, String newPassword, String verifyCode, int countryCode, final LoginCallback callback) {
        countryCode = defaultCountryCode(countryCode);
        requestApi(RetrofitManager.getService().resetPwdAndLoginForPhone("uc/changePassword", 4, phone, verifyCode, newPassword, countryCode), new RequestCallback<InstanceModel>() {
            @Override
            void onSuccess(InstanceModel result) {
                // Storing the returned instance as a personal login leaves the user signed in
                // straight after the reset.
                FusionField.loginType = FusionField.LOGINTYPE_PERSON;
                FusionField.setInstance(result);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (callback != null) {
                    callback.onPrepare();
                }
            }
        });
    }

    /**
     * Three stages: fetch an upload token and file key, upload the file to the storage service,
     * then record the new avatar URL for the current user. onPrepare fires only for the first
     * stage. Failures of the upload or the final record all arrive as onFailure.
     */
    public void uploadAvatar(String token, File avatarFile, final ResultCallback<Result> resultCallback) {
        requestApi(RetrofitManager.getService().getFileUploadToken("uc/getUploadToken", token), new RequestCallback<FileUploadTokenModel>() {
            @Override
            void onSuccess(FileUploadTokenModel qiniuTokenModel) {
                String uploadToken = null;
                try {
                    // The server's token is Base64 text; the decoded bytes without their last six
                    // form the upload token.
                    byte[] bytes = Base64.decode(qiniuTokenModel.getUploadToken(), Base64.DEFAULT);
                    uploadToken = new String(bytes, 0, bytes.length - 6);
                    // createZone is found with getDeclaredMethod, made accessible and invoked
                    // statically with a null receiver, two upload hosts and two empty strings. Any
                    // of the three reflection exceptions is caught below and reported as
                    // str_upload_fail.
                    Method m = Zone.class.getDeclaredMethod("createZone", String.class, String.class, String.class, String.class);
                    m.setAccessible(true);
                    Zone customZone = (Zone) m.invoke(null, "upload-z2.qiniup.com", "up-z2.qiniup.com", "", "");
                    Configuration configuration = new Configuration.Builder()
                            .zone(customZone)
                            .build();
                    UploadManager uploadManager = new UploadManager(configuration);
                    // The completion lambda checks info.isOK(). Only then is the stored URL built
                    // as fileHost + File.separator + fileKey; for example, host h and key k give
                    // "h/k" on Android.
                    uploadManager.put(avatarFile, qiniuTokenModel.getFileKey(), uploadToken, (String s, ResponseInfo info, JSONObject response) -> {
                        if (info.isOK()) {
                            Observable requestApi = RetrofitManager.getService().uploadHeadImg("uc/resetUserInfo", FusionField.getUserToken(), qiniuTokenModel.getFileHost() + File.separator + qiniuTokenModel.getFileKey());
                            requestApi(requestApi, new RequestCallback<Result>() {
                                @Override
                                void onSuccess(Result result) {
                                    if (resultCallback != null) {
                                        resultCallback.onSuccess(result);
                                    }
                                }

                                @Override
                                void onFailure(String msg) {
                                    if (resultCallback != null) {
                                        resultCallback.onFailure(msg);
                                    }
                                }

                                @Override
                                void onError(String fail) {
                                    // Request errors of this last stage are reported through
                                    // onFailure, not onError.
                                    if (resultCallback != null) {
                                        resultCallback.onFailure(fail);
                                    }
                                }
                            });
                        } else {
                            if (resultCallback != null) {
                                resultCallback.onFailure(info.error);
                            }
                        }
                    }, null);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFailure(AppHelper.appContext.getString(R.string.str_upload_fail));
                    }
                }

            }

            @Override
            void onFailure(String msg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (resultCallback != null) {
                    resultCallback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (resultCallback != null) {
                    resultCallback.onPrepare();
                }
            }
        });
    }

    @Deprecated
    public void loadAvatarCover(final ResultCallback<String> resultCallback) {
        requestApi(RetrofitManager.getService().getAvatarConfig("org/digitalConfig", FusionField.getBaseInstanceID()), new RequestCallback<AvatarConfig>() {
            @Override
            void onSuccess(AvatarConfig avatarConfig) {
                if (avatarConfig.showAvatar()) {
                    AvatarProfileRequest profileRequest = new AvatarProfileRequest(String.valueOf(FusionField.getOrgId()), String.valueOf(FusionField.getBaseInstanceID()));
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), GsonUtils.toJson(profileRequest));
                    Observable requestData = RetrofitManager.getService().getAvatarProfile(body);
                    requestData(requestData, new RequestCallback<AvatarProfile>() {
                        @Override
                        void onSuccess(AvatarProfile avatarProfile) {
                            // A cover is accepted only when the outer and nested codes are both 0,
                            // both data levels are non-null and the cover text is non-empty.
                            // Anything else becomes the str_avatar_fail failure.
                            if (avatarProfile.getC() == 0 && avatarProfile.getD() != null && avatarProfile.getD().getC() == 0 && avatarProfile.getD().getD() != null && !TextUtils.isEmpty(avatarProfile.getD().getD().getCover())) {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(avatarProfile.getD().getD().getCover());
                                }
                            } else {
                                if (resultCallback != null) {
                                    resultCallback.onFailure(AppHelper.appContext.getString(R.string.str_avatar_fail));
                                }
                            }
                        }

                        @Override
                        void onFailure(String msg) {
                            if (resultCallback != null) {
                                resultCallback.onFailure(msg);
                            }
                        }

                        @Override
                        void onError(String fail) {
                            if (resultCallback != null) {
                                resultCallback.onError(fail);
                            }
                        }
                    });
                }
            }

            @Override
            void onFailure(String msg) {

            }

            @Override
            void onError(String fail) {

            }
        });
    }

    public void loadMainPopups(final ResultCallback<List<MainPopupModel>> resultCallback) {
        // Asks for popups of the current base instance; the third argument is 64 * 9, i.e. 576.
        requestApi(RetrofitManager.getService().getMainPopup("api/popups", FusionField.getBaseInstanceID(), 64 * 9), new RequestCallback<List<MainPopupModel>>() {
            @Override
            void onSuccess(List<MainPopupModel> result) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(result);
                }
            }

            @Override
            void onFailure(String msg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (resultCallback != null) {
                    resultCallback.onError(fail);
                }
            }
        });
    }

    /**
     * Looks for productId "5" and stops at the first match. An empty instance id yields an empty
     * string; otherwise the result is the image URL ending in that instance id. When no product
     * matches, resultCallback is not called.
     */
    public void loadWeChatQrCode(final ResultCallback<String> resultCallback) {
        requestApi(RetrofitManager.getService().getProductListById("org/productList", FusionField.getBaseInstanceID()), new RequestCallback<List<ProductListModel>>() {
            @Override
            void onSuccess(List<ProductListModel> productListModels) {
                for (ProductListModel productListModel : productListModels) {
                    if ("5".equals(productListModel.getProductId())) {
                        if (TextUtils.isEmpty(productListModel.getInstanceId())) {
                            if (resultCallback != null) {
                                resultCallback.onSuccess("");
                            }
                        } else {
                            if (resultCallback != null) {
                                resultCallback.onSuccess("https://api.publisher.example/tool/getWXACodeUnlimit?appid=WECHAT_APP_ID_PLACEHOLDER&scene=" + productListModel.getInstanceId());
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            void onFailure(String msg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (resultCallback != null) {
                    resultCallback.onError(fail);
                }
            }
        });
    }

    /**
     * Result is true only when the operation list has an entry whose right equals departneed,
     * ignoring case, and whose value is 1. A null or empty list, or no such entry, gives false,
     * and only the first matching entry is consulted.
     */
    public void checkDepartPermission(final String secondOrgCode, final ResultCallback<Boolean> resultCallback) {
        requestApi(RetrofitManager.getService().loginToOrg("api/instanceInformation", "4", secondOrgCode), new RequestCallback<InstanceModel>() {
            @Override
            void onSuccess(InstanceModel instanceMode) {
                if (resultCallback == null) {
                    return;
                }
                List<com.raldavan.model.instance.OperationListModel> list = instanceMode.getInstanceInfo().getOperationList();
                if (list == null || list.size() == 0) {
                    resultCallback.onSuccess(false);
                    return;
                }
                for (com.raldavan.model.instance.OperationListModel operationListModel : list) {
                    if ("departneed".equalsIgnoreCase(operationListModel.getRight())) {
                        resultCallback.onSuccess(operationListModel.getValue() == 1);
                        return;
                    }
                }

                resultCallback.onSuccess(false);
            }

            @Override
            void onFailure(String msg) {
                if (resultCallback != null) {
                    resultCallback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (resultCallback != null) {
                    resultCallback.onError(fail);
                }
            }
        });
    }

    /**
     * Department list for the current base instance, fetched by delegating with a null id.
     */
    public Observable<ApiResponse<List<DepartMultiModel>>> getDepartments() {
        return getDepartmentsByInstance(null);
    }

    /**
     * Returns an unsubscribed Observable with no scheduler applied, so nothing runs until the
     * caller subscribes. The timestamp and nonce are fixed when this method runs, not at
     * subscription.
     */
    public Observable<ApiResponse<List<DepartMultiModel>>> getDepartmentsByInstance(String instanceId) {
        String timestamp = "" + (System.currentTimeMillis() / 1000);
        // The nonce is always eight digits: random() in [0,1) is scaled by 89999999 and shifted by
        // 10000000, giving 10000000 to 99999998 after the cast; for example, 0.5 gives 54999999.
        String nonce = "" + (long) ((Math.random() * 89999999.0D) + 10000000.0D);
        if (TextUtils.isEmpty(instanceId)) {
            instanceId = FusionField.getBaseInstanceID() + "";
        }
        // The signed text is instanceId + timestamp + nonce + salt with no separators, then hashed
        // and lowercased, matching the parameters sent with it.
        String signStr = instanceId + timestamp + nonce + "DEPART_SIGN_SALT_PLACEHOLDER";
        return RetrofitManager.getService().getDepartmentsList("common/getDepartListSign", instanceId, timestamp, nonce, HashUtils.hash(signStr).toLowerCase());
    }

    /**
     * The signature here covers the user token instead of the instance id, with the same
     * timestamp, nonce and salt scheme as getDepartmentsByInstance.
     */
    public void setDepartment(int departmentId, final LoginCallback callback) {
        String timestamp = System.currentTimeMillis() / 1000 + "";

        String nonce = ((long) ((Math.random() * 89999999.0D) + 10000000.0D)) + "";

        Observable observable = RetrofitManager.getService().setDepartments("common/setDepartSign", FusionField.getBaseInstanceID(), departmentId,
                FusionField.getUserToken(), timestamp, nonce, HashUtils.hash(FusionField.getUserToken() + timestamp + nonce + "DEPART_SIGN_SALT_PLACEHOLDER").toLowerCase());
        requestApi(observable, new RequestCallback<Result>() {
            @Override
            void onSuccess(Result result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailure(String msg) {
                if (callback != null) {
                    callback.onFailure(msg);
                }
            }

            @Override
            void onError(String fail) {
                if (callback != null) {
                    callback.onError(fail);
                }
            }

            @Override
            void onStart() {
                if (callback != null) {
                    callback.onPrepare();
                }
            }
        });
    }

    /**
     * Outcome callbacks for actions with no result payload. onCodeError carries a code, tips and
     * the model; the login methods use it with code 22000 for an expired instance.
     */
    public interface LoginCallback {
        void onPrepare();

        void onSuccess();

        void onFailure(String msg);

        void onError(String fail);

        void onCodeError(int code, String tips, @Nullable InstanceModel databean);
    }

    /**
     * Outcome callbacks for actions returning a value of type T. Most methods forward business
     * failures to onFailure and request errors to onError.
     */
    public interface ResultCallback<T> {
        void onPrepare();

        void onSuccess(T result);

        void onFailure(String msg);

        void onError(String fail);
    }

    /**
     * Maps the unset value 0 to 86 and leaves any other code unchanged; for example, 0 gives 86
     * and 1 gives 1.
     */
    private static int defaultCountryCode(int countryCode) {
        return countryCode == 0 ? 86 : countryCode;
    }

}
