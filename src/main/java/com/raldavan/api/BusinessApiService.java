/*
 * Declares the Retrofit contract for the app's backend requests: each method describes one HTTP
 * call whose query string is built from its @Query arguments and whose reply is parsed into the
 * declared model type, delivered through an RxJava 1 Observable. Most methods take the full
 * endpoint address through an @Url argument, so the caller picks the path on every call. A
 * Domain-Name header tags each request with one of six server groups: SERVER_UC, SERVER_API,
 * SERVER_RANK, SERVER_ES, SERVER and SERVER_AVATAR. The methods share no state; values such as the
 * token must be supplied by the caller on every call.
 */
package com.raldavan.api;

import com.raldavan.model.ADsV2;
import com.raldavan.model.Article;
import com.raldavan.model.ArticleLinkModel;
import com.raldavan.model.AvatarConfig;
import com.raldavan.model.AvatarProfile;
import com.raldavan.model.BaseResponse;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.Category;
import com.raldavan.model.CategoryIssueCount;
import com.raldavan.model.DepartMultiModel;
import com.raldavan.model.DeviceHeartModel;
import com.raldavan.model.ExpireTime;
import com.raldavan.model.IpModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.MainPopupModel;
import com.raldavan.model.MessageModel;
import com.raldavan.model.OrgRankModel;
import com.raldavan.model.OtherOrgModel;
import com.raldavan.model.PhoneCodeModel;
import com.raldavan.model.ProductListModel;
import com.raldavan.model.ReadTimeModel;
import com.raldavan.model.RecommendModel;
import com.raldavan.model.RegisterKey;
import com.raldavan.model.ResourceTagModel;
import com.raldavan.model.Result;
import com.raldavan.model.SearchV3Model;
import com.raldavan.model.ShareModel;
import com.raldavan.model.SkinModel;
import com.raldavan.model.TaskResultModel;
import com.raldavan.model.ThirdConfigModel;
import com.raldavan.model.TtsListConfig;
import com.raldavan.model.UpgradeInfoWrapper;
import com.raldavan.model.UsageModel;
import com.raldavan.model.UserTagModel;
import com.raldavan.model.VcCaptchaModel;
import com.raldavan.model.VideoDetailsModel;
import com.raldavan.model.VideoModel;
import com.raldavan.model.Year;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.instance.CheckPhoneModel;
import com.raldavan.model.instance.FileUploadTokenModel;
import com.raldavan.model.instance.GrandOrgListModel;
import com.raldavan.model.instance.InstanceModel;
import com.raldavan.model.instance.OrgInfoIpModel;
import com.raldavan.model.v5.AddDataModel;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.v5.FavoriteModel;
import com.raldavan.model.v5.RecordModel;
import com.raldavan.model.v5.SearchKeywordRankModel;
import com.raldavan.model.v5.UserResIdsModel;
import com.raldavan.model.voice.AnchorInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.CategoryModel;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.MagazineTagModel;
import com.raldavan.model.voice.RadioModel;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations. With the RxJava call adapter nothing
 * is sent until the returned Observable is subscribed, and each new subscription sends the request
 * again. Replies come in three envelope shapes: ApiResponse for most calls, BaseResponse for
 * getSearchV3List and the two video calls, and a bare model for getIp and getAvatarProfile.
 */
public interface BusinessApiService {

    /**
     * productId is a String here, so a null value drops the parameter from the query. Primitive
     * int parameters, used elsewhere, can never be null and are always sent, with 0 when the
     * caller has no value.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<List<GrandOrgListModel>>> getGrandOrgList(@Url String url, @Query("productId") String productId, @Query("token") String token);

    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<ADsV2>> getAds(@Url String url, @Query("instanceId") int instanceId);

    /**
     * Sends token, authCode, productId and departId and expects an InstanceModel, the same reply
     * type as the login and register calls. departId is a String and is left out when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> reBingOrgV2ForCode(@Url String url
            , @Query("token") String token
            , @Query("authCode") String authCode
            , @Query("productId") int productId
            , @Query("departId") String departId);

    /**
     * Counterpart of reBingOrgV2ForCode that sends phone and verifyCode in place of a token and
     * authCode. instanceId and productId are both ints and are always sent.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> reBingOrgV2ForID(@Url String url
            , @Query("phone") String phone
            , @Query("verifyCode") String verifyCode
            , @Query("instanceId") int instanceId
            , @Query("productId") int productId);

    /**
     * Retrofit URL-encodes query values, so special characters in userName or password need no
     * escaping by the caller.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> otherOrgLogin(@Url String url, @Query("instanceId") int instanceId, @Query("userName") String userName, @Query("password") String password);

    /**
     * 个人登录
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> loginToPerson(@Url String url,
                                                         @Query("phone") String phone,
                                                         @Query("password") String password,
                                                         @Query("productId") String productId,
                                                         @Query("passwordType") int passwordType, @Query("phoneCode") int phoneCode);

    /**
     * The two ints, organizationUserId and productId, are always sent. Each of the four String
     * values (userName, password, phone, verifyCode) is dropped from the query when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> activeOrgToPerson(@Url String url,
                                                             @Query("organizationUserId") int organizationUserId,
                                                             @Query("productId") int productId,
                                                             @Query("userName") String userName,
                                                             @Query("password") String password,
                                                             @Query("phone") String phone,
                                                             @Query("verifyCode") String verifyCode);

    /**
     * Takes the same productId and token pair as getGrandOrgList but expects an InstanceModel.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> getOwnInfo(@Url String url, @Query("productId") String productId, @Query("token") String token);

    /**
     * 检测手机号
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<CheckPhoneModel>> checkPhone(@Url String url, @Query("phone") String phone, @Query("phoneCode") int phoneCode);

    /**
     * Two overloads share this name and reply type. This one sends only token and
     * subscribeRecommend, and Java overload resolution on the argument list decides which query
     * set goes out.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Result>> resetDataV2(@Url String url, @Query("token") String token, @Query("subscribeRecommend") String subscribeRecommend);

    /**
     * sex is an int and is always sent, so 0 goes out as an explicit value rather than being left
     * out. userName, birthday and email are Strings and are dropped when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Result>> resetDataV2(@Url String url, @Query("token") String token,
                                                @Query("userName") String userName,
                                                @Query("sex") int sex,
                                                @Query("birthday") String birthday, @Query("email") String email);

    /**
     * The t, n and s values are passed through unchanged; the same three keys also accompany
     * getDepartmentsList. partId and instanceId are ints and are always present.
     */
    @GET
    @Headers("Domain-Name: SERVER_RANK")
    Observable<ApiResponse<Result>> setDepartments(@Url String url, @Query("instanceId") int instanceId, @Query("partId") int partId, @Query("token") String token, @Query("t") String t, @Query("n") String n, @Query("s") String s);

    /**
     * 上传文件凭证
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<FileUploadTokenModel>> getFileUploadToken(@Url String url, @Query("token") String token);

    /**
     * 上传图片
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Result>> uploadHeadImg(@Url String url, @Query("token") String token, @Query("photo") String photo);

    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> resetPwdAndLoginForPhone(@Url String url, @Query("productId") int productId,
                                                                    @Query("phone") String phone,
                                                                    @Query("verifyCode") String verifyCode,
                                                                    @Query("newPassword") String newPassword, @Query("phoneCode") int phoneCode);

    @Headers("Domain-Name: SERVER_UC")
    @POST("uc/changePasswordOnly")
    Observable<ApiResponse<Result>> resetPwdAndLoginForPhone(@Query("productId") int productId,
                                                             @Query("phone") String phone,
                                                             @Query("verifyCode") String verifyCode,
                                                             @Query("newPassword") String newPassword, @Query("phoneCode") int phoneCode);

    /**
     * 重置新密码并登录
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> resetPwdAndLogin(@Url String url, @Query("productId") int productId
            , @Query("token") String token
            , @Query("verifyCode") String verifyCode
            , @Query("newPassword") String newPassword);

    /**
     * recordType and resourceType are adjacent ints, as are pageNum and limitNum. Swapping either
     * pair at a call site still compiles but sends the wrong values. The reply is one page wrapped
     * in BasePageInfo.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<BasePageInfo<IssueInfo>>> getUserData(@Url String url, @Query("token") String token
            , @Query("instanceId") int instanceId
            , @Query("productId") int productId
            , @Query("recordType") int recordType
            , @Query("resourceType") int resourceType
            , @Query("pageNum") int pageNum
            , @Query("limitNum") int limitNum);

    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<BasePageInfo<AnchorInfo>>> getUserFollowData(@Url String url, @Query("token") String token
            , @Query("instanceId") int instanceId
            , @Query("productId") int productId
            , @Query("recordType") int recordType
            , @Query("resourceType") int resourceType
            , @Query("pageNum") int pageNum
            , @Query("limitNum") int limitNum);

    /**
     * A third variant of the same query set, parsing CollectionInfo entries from the page.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<BasePageInfo<CollectionInfo>>> getUserVoiceData(@Url String url, @Query("token") String token
            , @Query("instanceId") int instanceId
            , @Query("productId") int productId
            , @Query("recordType") int recordType
            , @Query("resourceType") int resourceType
            , @Query("pageNum") int pageNum
            , @Query("limitNum") int limitNum);

    /**
     * 验证码
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<VcCaptchaModel>> getVcCaptcha(@Url String url);

    /**
     * 获取验证码
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Object>> getVcSend(@Url String url,
                                              @Query("phone") String phone,
                                              @Query("type") String type,
                                              @Query("appid") String appid,
                                              @Query("uniqid") String uniqid,
                                              @Query("text") String text, @Query("phoneCode") int phoneCode);

    /**
     * 获取验证码
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Object>> getVcSend(@Url String url,
                                              @Query("token") String token,
                                              @Query("type") String type,
                                              @Query("appid") String appid,
                                              @Query("uniqid") String uniqid,
                                              @Query("text") String text);

    /**
     * Sends only the token and expects a String payload inside ApiResponse.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<String>> loginOut(@Url String url, @Query("token") String token
    );

    /**
     * The reply uses the BaseResponse envelope instead of ApiResponse, and paging uses the key
     * limit instead of limitNum. Five of the arguments are ints (resourceType, searchType,
     * instanceId, pageNum, limit), so argument order is not checked by the compiler.
     */
    @GET
    @Headers("Domain-Name: SERVER_ES")
    Observable<BaseResponse<List<SearchV3Model>>> getSearchV3List(@Url String url,
                                                                  @Query("resourceType") int resourceType,
                                                                  @Query("searchType") int searchType,
                                                                  @Query("keyword") String keyword,
                                                                  @Query("instanceId") int instanceId,
                                                                  @Query("pageNum") int pageNum,
                                                                  @Query("limit") int limit);

    /**
     * Sends no query values, so everything that selects the ranking must be in the caller's url.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<SearchKeywordRankModel>>> getSearchKeywordRank(@Url String url);

    /**
     * orgId is an int, so a caller without a value still sends 0.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<OrgRankModel>> getOrgRankData(@Url String url,
                                                         @Query("token") String token,
                                                         @Query("orgId") int orgId);

    /**
     * Keyed only by instanceId, which is always sent.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<TtsListConfig>> getTTSListConfig(@Url String url, @Query("instanceId") int instanceId);


    /**
     * instanceId is a String here, while setDepartments takes an int, so callers convert between
     * the two forms.
     */
    @GET
    @Headers("Domain-Name: SERVER_RANK")
    Observable<ApiResponse<List<DepartMultiModel>>> getDepartmentsList(@Url String url, @Query("instanceId") String instanceId, @Query("t") String t, @Query("n") String n, @Query("s") String s);

    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<ProductListModel>>> getProductListById(@Url String url, @Query("instanceId") int instanceId);

    /**
     * phoneCode is an int and is always sent, like the phone-code argument on the login, check and
     * register calls.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Result>> changePhoneV2(@Url String url, @Query("token") String token, @Query("phone") String phone, @Query("verifyCode") String verifyCode, @Query("phoneCode") int phoneCode);

    /**
     * A JSONObject used as a query value is sent as its toString() JSON text, URL-encoded. time is
     * an int, so it cannot exceed 2147483647 and cannot hold a millisecond epoch count, which is
     * larger than that; getOrgInfoByIp takes a long instead.
     */
    @GET
    @Headers("Domain-Name: SERVER_RANK")
    Observable<ApiResponse<DeviceHeartModel>> keepHeart(@Url String url, @Query("instanceId") int instanceId, @Query("organizationUserId") int organizationUserId, @Query("userId") int userId, @Query("time") int time, @Query("deviceInfo") JSONObject deviceInfo, @Query("actionInfo") String actionInfo, @Query("token") String token);

    /**
     * Sent to SERVER_RANK with instanceId and userId only, and no token.
     */
    @GET
    @Headers("Domain-Name: SERVER_RANK")
    Observable<ApiResponse<ReadTimeModel>> getUserReadTime(@Url String url, @Query("instanceId") int instanceId, @Query("userId") int userId);

    @GET(".")
    @Headers("Domain-Name: SERVER")
    Observable<BaseResponse<List<VideoModel>>> getVideoList(@Query("op") String op, @Query("instanceId") String instanceId, @Query("pageNum") int pageNum, @Query("limit") int limit);

    /**
     * Uses the same base-address pattern as getVideoList. The Java parameter magazineId goes out
     * under the lowercase key magazineid, because the annotation, not the parameter name, sets the
     * wire name.
     */
    @GET(".")
    @Headers("Domain-Name: SERVER")
    Observable<BaseResponse<List<VideoDetailsModel>>> getVideoDetailsList(@Query("op") String op, @Query("instanceId") String instanceId, @Query("magazineid") String magazineId, @Query("pageNum") int pageNum, @Query("limit") int limit);


    /**
     * resourceId is a String and is omitted when null; instanceId and token go out beside it.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<FavoriteModel>> getRecommendFavorite(@Url String url, @Query("instanceId") int instanceId
            , @Query("token") String token
            , @Query("resourceId") String resourceId);


    /**
     * Same as getRecommendFavorite but without a token, returning the same FavoriteModel shape.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<FavoriteModel>> getRecommendRealtime(@Url String url, @Query("instanceId") int instanceId
            , @Query("resourceId") String resourceId);

    /**
     * The payload is parsed as an array of integer arrays. For example, [[1,2],[3]] becomes an
     * outer list holding two inner lists.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<List<Integer>>>> getRecommendFlowData(@Url String url, @Query("instanceId") int instanceId
            , @Query("token") String token);

    /**
     * recordType comes before resourceType here. titleId is an int and is always sent, while
     * resourceId and issueId are Strings and are dropped when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<AddDataModel>> addUserData(@Url String url, @Query("token") String token
            , @Query("instanceId") int instanceId
            , @Query("productId") int productId
            , @Query("recordType") int recordType
            , @Query("resourceType") int resourceType
            , @Query("resourceId") String resourceId
            , @Query("issueId") String issueId
            , @Query("titleId") int titleId);

    /**
     * The two type ints are in the reverse order of addUserData, with resourceType before
     * recordType. A call copied from addUserData therefore compiles but swaps the values. The
     * record is named by the recordId String.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<String>> removeUserData(@Url String url, @Query("token") String token
            , @Query("instanceId") int instanceId
            , @Query("productId") int productId
            , @Query("recordId") String recordId
            , @Query("resourceType") int resourceType
            , @Query("recordType") int recordType);


    /**
     * Returns a bare IpModel with no ApiResponse envelope, so the body is converted directly into
     * that type.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<IpModel> getIp(@Url String url);


    /**
     * productId comes before token here, the reverse of syncReadMessageV2 and syncDeleteMessageV2.
     * Because one is an int and the other a String, a swapped call fails to compile instead of
     * sending bad values.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<List<MessageModel>>> getMessageList(@Url String url, @Query("productId") int productId, @Query("token") String token);

    /**
     * ids is a single String. How several ids are joined inside it is decided by the caller;
     * nothing here builds it.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Result>> syncReadMessageV2(@Url String url, @Query("token") String token, @Query("productId") int productId, @Query("ids") String ids);

    /**
     * Takes the same parameters, in the same order, as syncReadMessageV2.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Result>> syncDeleteMessageV2(@Url String url, @Query("token") String token, @Query("productId") int productId, @Query("ids") String ids);

    /**
     * types is a single String value, dropped when null, which leaves only the url to select the
     * result.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<ResourceTagModel>>> getResourceTag(@Url String url, @Query("types") String types);

    /**
     * Count companion to getCategoryIssueListV2, sharing its libraryType, categoryId and
     * instanceId keys but without paging.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<CategoryIssueCount>> getCategoryIssueListCountV2(@Url String url, @Query("libraryType") int libraryType, @Query("categoryId") String categoryId, @Query("instanceId") String instanceId);

    /**
     * pageNum and limitNum are the last two ints, and swapping them still compiles.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<IssueInfo>>> getCategoryIssueListV2(@Url String url, @Query("libraryType") int libraryType, @Query("categoryId") String categoryId, @Query("instanceId") String instanceId, @Query("pageNum") int pageNum, @Query("limitNum") int limitNum);

    /**
     * Argument order differs from the issue-list calls above: instanceId comes before libraryType
     * here, and statusType is a String that is dropped when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<Category>>> getCategoryListV2(@Url String url, @Query("instanceId") String instanceId, @Query("libraryType") int libraryType, @Query("categoryId") String categoryId, @Query("statusType") String statusType);

    /**
     * There are two overloads. This one never sends format, while the next always does because an
     * int cannot be null, so calling this overload is the only way to leave format out.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<Category>>> getCatelogInfo(@Url String url, @Query("instanceId") int instanceId, @Query("resourceType") int resourceType, @Query("categoryId") String categoryId);

    /**
     * format is always present in the query, including when it is 0.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<Category>>> getCatelogInfo(@Url String url, @Query("instanceId") int instanceId, @Query("resourceType") int resourceType, @Query("categoryId") String categoryId, @Query("format") int format);

    /**
     * Keyed by the token alone.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<UsageModel>> getUsageData(@Url String url, @Query("token") String token);

    /**
     * Sends no query values.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<Category>>> getTagAll(@Url String url);

    /**
     * Returns a single IssueInfo, unlike the list-returning issue calls around it.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<IssueInfo>> getIssueInfo(@Url String url, @Query("resourceType") int resourceType, @Query("resourceId") String resourceId);

    /**
     * resourceType is a String here, although most calls send it as an int. userId, instanceId and
     * length are ints and are always sent.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<IssueInfo>>> getPersonalRecommendations(@Url String url, @Query("userId") int userId, @Query("resourceType") String resourceType, @Query("instanceId") int instanceId, @Query("length") int length);

    /**
     * getYearIssueList below takes year and month Strings alongside the same resourceType,
     * resourceId and instanceId keys.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<Year>>> getPastYearList(@Url String url, @Query("resourceType") int resourceType, @Query("resourceId") String resourceId, @Query("instanceId") int instanceId);

    /**
     * qrcodeId is passed through as a String and is left out when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<IssueInfo>>> getScanResult(@Url String url, @Query("instanceId") int instanceId, @Query("qrcodeId") String qrcodeId);

    /**
     * year and month are Strings, so a null month is dropped from the query and only year is sent.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<IssueInfo>>> getYearIssueList(@Url String url, @Query("instanceId") int instanceId, @Query("resourceType") int resourceType, @Query("resourceId") String resourceId, @Query("year") String year, @Query("month") String month);

    /**
     * articleId is an int here, while getPageContent below names its page by a String pageId.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<ArticleLinkModel>> getArticleContent(@Url String url, @Query("instanceId") int instanceId, @Query("resourceType") int resourceType, @Query("articleId") int articleId);

    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<Article>>> getPageContent(@Url String url, @Query("instanceId") int instanceId, @Query("resourceType") int resourceType, @Query("pageId") String pageId);

    /**
     * The Java parameter isFromCdn goes out as is_from_cdn and is always sent. customized is
     * dropped when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<ThirdConfigModel>> getConfig(@Url String url, @Query("instanceId") int instanceId, @Query("customized") String customized, @Query("is_from_cdn") int isFromCdn);

    /**
     * Takes the same token, instanceId and productId trio as the user-data calls, but with no type
     * or paging values.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<List<UserResIdsModel>>> getUserDataIds(@Url String url, @Query("token") String token, @Query("instanceId") int instanceId, @Query("productId") int productId);


    /**
     * The list elements are the nested UserTagModel.CktagBean type, while getUserTagData returns a
     * whole UserTagModel.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<List<UserTagModel.CktagBean>>> getAllTagData(@Url String url, @Query("token") String token);

    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<UserTagModel>> getUserTagData(@Url String url, @Query("token") String token);

    /**
     * cktagIds is a single String. custom is dropped when null, and the reply payload is left
     * untyped as Object.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Object>> updateTagData(@Url String url, @Query("token") String token, @Query("cktagIds") String cktagIds, @Query("custom") String custom);

    /**
     * The Java parameter albumList is sent under the key album_list.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<CollectionInfo>>> getVoiceInfoData(@Url String url, @Query("instanceId") int instanceId, @Query("album_list") String albumList);


    /**
     * readType and noteType are adjacent ints. addUserNote below takes the same leading values, in
     * the same order, plus the note fields.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<List<BookNoteModel>>> getUserNote(@Url String url, @Query("token") String token, @Query("resourceType") int resourceType, @Query("resourceId") String resourceId, @Query("issueId") String issueId, @Query("readType") int readType, @Query("noteType") int noteType);

    /**
     * All eleven arguments go in the query string, so title, introduction and note text are
     * URL-encoded into the request URL rather than sent as a body.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<BookNoteModel>> addUserNote(@Url String url, @Query("token") String token, @Query("resourceType") int resourceType, @Query("resourceId") String resourceId, @Query("issueId") String issueId, @Query("readType") int readType, @Query("noteType") int noteType, @Query("title") String title, @Query("introduction") String introduction, @Query("note") String note, @Query("location") String location);

    /**
     * Names the note by noteId; editUserNote takes the same id together with the new note text.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Object>> delUserNote(@Url String url, @Query("token") String token, @Query("noteId") String noteId);

    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Object>> editUserNote(@Url String url, @Query("token") String token, @Query("noteId") String noteId, @Query("note") String note);

    /**
     * taskIds is a single String, and token comes last here, after the three ints.
     */
    @GET
    @Headers("Domain-Name: SERVER_RANK")
    Observable<ApiResponse<List<TaskResultModel>>> getUserRecordAndResult(@Url String url, @Query("instanceId") int instanceId, @Query("organizationUserId") int organizationUserId, @Query("userId") int userId, @Query("taskIds") String taskIds, @Query("token") String token);

    /**
     * RecommendModel is parameterized with Object, so its items stay untyped after conversion.
     * modelId and v are ints and are always sent.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<RecommendModel<Object>>> getRecommendData(@Url String url, @Query("instanceId") int instanceId, @Query("token") String token, @Query("modelId") int modelId, @Query("v") int v);

    /**
     * All eight values after the url are Strings. Any null one is simply left out, and the
     * compiler cannot catch arguments passed in the wrong order.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<ShareModel>> getShareUrl(@Url String url, @Query("instanceId") String instanceId, @Query("resourceType") String resourceType, @Query("resourceId") String resourceId, @Query("issueId") String issueId, @Query("target") String target, @Query("logInfo") String logInfo, @Query("readerType") String readerType, @Query("pageInfo") String pageInfo);

    /**
     * productId is a String and is omitted when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<OtherOrgModel>>> getAllOtherOrg(@Url String url, @Query("productId") String productId);

    /**
     * Returns a CheckPhoneModel rather than the InstanceModel used by the login calls.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<CheckPhoneModel>> getTokenByPhonePws(@Url String url, @Query("phone") String phone, @Query("password") String password, @Query("phoneCode") int phoneCode);

    /**
     * Sends no query values; the reply is a list of PhoneCodeModel.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<List<PhoneCodeModel>>> getCountryCode(@Url String url);


    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<MagazineTagModel>>> getMagazineTagList(@Url String url, @Query("instanceId") int instanceId);

    /**
     * productBlockId is an int, always sent beside instanceId.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<MainPopupModel>>> getMainPopup(@Url String url, @Query("instanceId") int instanceId, @Query("productBlockId") int productBlockId);

    /**
     * Takes three separate id Strings, and any null one is left out of the query.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<IssueInfo>>> getIssueInfosByIds(@Url String url, @Query("magazinesIds") String magazinesIds,
                                                          @Query("paperIds") String paperIds, @Query("bookIds") String bookIds,
                                                          @Query("instanceId") int instanceId);

    /**
     * deviceInfo is sent as its toString() JSON text, and the reply payload is declared as a
     * JSONObject. orgId is an int and is always sent.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<JSONObject>> feedback(@Url String url, @Query("deviceInfo") JSONObject deviceInfo,
                                                 @Query("content") String content,
                                                 @Query("token") String token,
                                                 @Query("orgId") int orgId,
                                                 @Query("email") String email,
                                                 @Query("mobile") String mobile);

    /**
     * Sent to SERVER_RANK with userId followed by token.
     */
    @GET
    @Headers("Domain-Name: SERVER_RANK")
    Observable<ApiResponse<Result>> postGuideResult(@Url String url, @Query("userId") int userId, @Query("token") String token);

    /**
     * Sends album_id and then page before num. getAllNews and getVoicesByTag put num before page,
     * so argument order differs across these voice calls even though all are ints.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<BasePageInfo<AudioInfo>>> getCollectionAudioList(@Url String url, @Query("instanceId") int instanceId,
                                                                            @Query("album_id") int albumId,
                                                                            @Query("page") int page,
                                                                            @Query("num") int num);

    /**
     * Fetches one collection by the int album_id.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<CollectionInfo>> getCollectionInfo(@Url String url, @Query("instanceId") int instanceId,
                                                              @Query("album_id") int albumId);

    /**
     * resourceId and issueId are Strings, dropped when null, while resourceType is always sent.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<CollectionInfo>> getAlbumByIssId(@Url String url, @Query("instanceId") int instanceId,
                                                                    @Query("resourceType") int resourceType,
                                                                    @Query("resourceId") String resourceId,
                                                                    @Query("issueId") String issueId);

    /**
     * Uses the snake_case key instance_id, unlike the instanceId key on nearby calls. tagId is a
     * String here, while getVoicesByTag takes an int tag_id.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<BasePageInfo<AudioInfo>>> getLatestMagazineVoices(@Url String url, @Query("instance_id") int instanceId,
                                                                             @Query("tag_id") String tagId,
                                                                             @Query("page") int page, @Query("num") int num);

    /**
     * The paging pair is rows then page.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<BasePageInfo<IssueInfo>>> getIssuesByTag(@Url String url, @Query("instanceId") int instanceId,
                                                                    @Query("tagId") int tagId,
                                                                    @Query("rows") int rows, @Query("page") int page);

    /**
     * Uses instance_id, with num before page.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<BasePageInfo<AudioInfo>>> getAllNews(@Url String url, @Query("instance_id") int instanceId,
                                                                @Query("num") int num,
                                                                @Query("page") int page);

    /**
     * tag_id is an int here and is always sent.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<BasePageInfo<CollectionInfo>>> getVoicesByTag(@Url String url, @Query("instance_id") int instanceId, @Query("tag_id") int tagId, @Query("num") int num, @Query("page") int page);

    /**
     * The Java parameter voiceReferer is sent as voice_referer and is dropped when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<CategoryModel>>> getVoiceCategoryList(@Url String url, @Query("instanceId") int instanceId,
                                                                      @Query("categoryId") int categoryId,
                                                                      @Query("libraryType") int libraryType, @Query("voice_referer") String voiceReferer);

    /**
     * An int[] query value is expanded into one tag_ids[] parameter per element, with the brackets
     * percent-encoded. For example, {3,7} sends the key twice with 3 and 7. An empty or null array
     * sends no tag parameter.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<BasePageInfo<CollectionInfo>>> getVoiceLikes(@Url String url, @Query("instance_id") int instanceId, @Query("tag_ids[]") int[] tagIds);

    /**
     * category_id is a String, and page comes before num.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<BasePageInfo<CollectionInfo>>> getVoiceLatestMagazineList(@Url String url, @Query("instance_id") int instanceId, @Query("category_id") String categoryId, @Query("page") int page, @Query("num") int num);

    /**
     * Sent under the SERVER_API header, while the other InstanceModel login calls use SERVER_UC.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<InstanceModel>> loginToOrg(@Url String url, @Query("productId") String productId
            , @Query("authCode") String authCode);

    /**
     * Same as loginToOrg but sends an instanceId String in place of authCode.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<InstanceModel>> loginToOrgForId(@Url String url, @Query("productId") String productId
            , @Query("instanceId") String instanceId);

    /**
     * productId is always sent, and pnvToken is dropped when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> getOneKeyLogin(@Url String url, @Query("productId") int productId
            , @Query("pnvToken") String pnvToken);

    /**
     * There are two overloads; the longer one adds nickname and departId, the same pattern as the
     * two registerStep2 overloads.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> getOneKeyRegister(@Url String url, @Query("productId") int productId
            , @Query("recordToken") String recordToken, @Query("authCode") String authCode);

    /**
     * Passing null for both nickname and departId produces the same query as the shorter overload,
     * because Retrofit omits null query values.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> getOneKeyRegister(@Url String url, @Query("productId") int productId
            , @Query("recordToken") String recordToken, @Query("authCode") String authCode, @Query("nickname") String nickname, @Query("departId") String departId);

    /**
     * resourceId and issueId are ints here, while most other calls send them as Strings, so
     * callers must convert.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<List<RecordModel>>> readResRecord(@Url String url, @Query("token") String token, @Query("resourceType") int resourceType, @Query("resourceId") int resourceId, @Query("issueId") int issueId);

    /**
     * There are thirteen values after the url. The ints resourceId, issueId, audioId and page sit
     * side by side, so order mistakes compile silently. articleId, chapterId and sentenceId are
     * dropped when null, and duration is a long.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Object>> updateResRecord(@Url String url, @Query("token") String token, @Query("instanceId") int instanceId, @Query("productId") int productId, @Query("readType") int readType, @Query("resourceType") int resourceType,
                                                    @Query("resourceId") int resourceId, @Query("issueId") int issueId, @Query("audioId") int audioId, @Query("page") int page,
                                                    @Query("articleId") String articleId, @Query("chapterId") String chapterId, @Query("sentenceId") String sentenceId, @Query("duration") long duration);


    /**
     * time is a long here, so it can hold values beyond the int range of keepHeart. deviceUnique
     * and deviceSign are Strings.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<List<OrgInfoIpModel>>> getOrgInfoByIp(@Url String url, @Query("productId") int productId
            , @Query("deviceUnique") String deviceUnique, @Query("time") long time, @Query("deviceSign") String deviceSign);

    /**
     * Sends only token and verifyCode.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<Object>> closeAccount(@Url String url, @Query("token") String token, @Query("verifyCode") String verifyCode);

    /**
     * The Java parameter unitId is sent as unit_id, and num is always present.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<BasePageInfo<AudioInfo>>> getVoicePageIndex(@Url String url, @Query("instanceId") int instanceId, @Query("unit_id") String unitId, @Query("num") int num);

    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<AvatarConfig>> getAvatarConfig(@Url String url, @Query("instanceId") int instanceId);

    /**
     * The only method that carries a request body. The caller builds the RequestBody, which sets
     * its content type, and it is posted to the relative path apv1. The reply is a bare
     * AvatarProfile with no envelope.
     */
    @Headers("Domain-Name: SERVER_AVATAR")
    @POST("apv1")
    Observable<AvatarProfile> getAvatarProfile(@Body RequestBody body);

    /**
     * issueIds is a single String, while isDetail is an int and is always sent.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<List<IssueInfo>>> getIssueInfoByIssId(@Url String url, @Query("instanceId") int instanceId, @Query("resourceType") int resourceType, @Query("issueIds") String issueIds, @Query("isDetail") int isDetail);

    /**
     * Unlike the other phone calls it takes no phoneCode, and the reply is an ExpireTime.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<ExpireTime>> getPhoneCode(@Url String url, @Query("phone") String phone, @Query("type") String type);

    /**
     * All three values are Strings, so each one is dropped when null.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<SkinModel>> getSkin(@Url String url, @Query("instanceId") String instanceId, @Query("platformStr") String platformStr, @Query("version") String version);

    /**
     * deviceInfo is a String here, not the JSONObject used by keepHeart and feedback, so the
     * caller serializes it beforehand.
     */
    @GET
    @Headers("Domain-Name: SERVER_API")
    Observable<ApiResponse<UpgradeInfoWrapper>> getUpgradeInfo(@Url String url, @Query("deviceInfo") String deviceInfo);

    /**
     * Returns a RegisterKey. registerStep2 takes a key query value along with authCode.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<RegisterKey>> registerStep1(@Url String url, @Query("productId") int productId, @Query("phone") String phone, @Query("verifyCode") String verifyCode, @Query("password") String password, @Query("phoneCode") int phoneCode);

    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> registerStep2(@Url String url, @Query("key") String key, @Query("authCode") String authCode);

    /**
     * Passing null for both nickname and departId sends exactly the query of the shorter
     * registerStep2 overload.
     */
    @GET
    @Headers("Domain-Name: SERVER_UC")
    Observable<ApiResponse<InstanceModel>> registerStep2(@Url String url, @Query("key") String key, @Query("authCode") String authCode, @Query("nickname") String nickname, @Query("departId") String departId);

    /**
     * The four voice-search calls share one query set and differ only in the entry type parsed
     * inside BasePageInfo, so the caller's url must return the shape of the method chosen.
     */
    @GET
    @Headers("Domain-Name: SERVER_ES")
    Observable<ApiResponse<BasePageInfo<AnchorInfo>>> searchByVoiceAnchor(@Url String url, @Query("instanceId") int instanceId, @Query("keyword") String keyword, @Query("pageNum") int pageNum, @Query("limitNum") int limitNum);

    /**
     * Parses RadioModel entries from the page.
     */
    @GET
    @Headers("Domain-Name: SERVER_ES")
    Observable<ApiResponse<BasePageInfo<RadioModel>>> searchByVoiceRadio(@Url String url, @Query("instanceId") int instanceId, @Query("keyword") String keyword, @Query("pageNum") int pageNum, @Query("limitNum") int limitNum);

    @GET
    @Headers("Domain-Name: SERVER_ES")
    Observable<ApiResponse<BasePageInfo<AudioInfo>>> searchByVoiceToAudioInfo(@Url String url, @Query("instanceId") int instanceId, @Query("keyword") String keyword, @Query("pageNum") int pageNum, @Query("limitNum") int limitNum);

    /**
     * Parses CollectionInfo entries, with the same keyword and paging keys as the other three
     * searches.
     */
    @GET
    @Headers("Domain-Name: SERVER_ES")
    Observable<ApiResponse<BasePageInfo<CollectionInfo>>> searchByVoiceToCollectionInfo(@Url String url, @Query("instanceId") int instanceId, @Query("keyword") String keyword, @Query("pageNum") int pageNum, @Query("limitNum") int limitNum);

}
