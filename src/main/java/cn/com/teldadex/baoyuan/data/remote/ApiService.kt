/*
 * Declares the app's HTTP endpoints as Retrofit suspend functions, grouped by feature region, so
 * callers await each request inside a coroutine. Each relative-path call carries a Domain-Name
 * header whose value (DOMAIN_API, DOMAIN_UC, DOMAIN_ES or DOMAIN_OP) is the only thing setting one
 * endpoint group apart from another. Most calls decode into BaseResponse<T>, and Retrofit throws
 * HttpException on a non-2xx status for these. checkNet decodes IpAndTime without that wrapper.
 * downloadFile and uploadFile take an absolute @Url, send no Domain-Name header and return a raw
 * Response<ResponseBody>, so callers must check isSuccessful themselves.
 */
package cn.com.teldadex.baoyuan.data.remote

import cn.com.teldadex.baoyuan.data.remote.dto.AwardMenuInfo
import cn.com.teldadex.baoyuan.data.remote.dto.BannerInfo
import cn.com.teldadex.baoyuan.data.remote.dto.BaseResponse
import cn.com.teldadex.baoyuan.data.remote.dto.BlockInfo
import cn.com.teldadex.baoyuan.data.remote.dto.BlockResourceInfo
import cn.com.teldadex.baoyuan.data.remote.dto.BokeInfo
import cn.com.teldadex.baoyuan.data.remote.dto.BookSearchInfo
import cn.com.teldadex.baoyuan.data.remote.dto.CatalogInfo
import cn.com.teldadex.baoyuan.data.remote.dto.CategoryInfo
import cn.com.teldadex.baoyuan.data.remote.dto.ChatRecordInfo
import cn.com.teldadex.baoyuan.data.remote.dto.CollectedInfo
import cn.com.teldadex.baoyuan.data.remote.dto.EnergyInfo
import cn.com.teldadex.baoyuan.data.remote.dto.EnergyPageInfo
import cn.com.teldadex.baoyuan.data.remote.dto.EnergyRecordInfo
import cn.com.teldadex.baoyuan.data.remote.dto.FileUploadToken
import cn.com.teldadex.baoyuan.data.remote.dto.ImgCodeInfo
import cn.com.teldadex.baoyuan.data.remote.dto.InstanceAllInfo
import cn.com.teldadex.baoyuan.data.remote.dto.IpAndTime
import cn.com.teldadex.baoyuan.data.remote.dto.IssueInfo
import cn.com.teldadex.baoyuan.data.remote.dto.IssuePastYearInfo
import cn.com.teldadex.baoyuan.data.remote.dto.MenuInfo
import cn.com.teldadex.baoyuan.data.remote.dto.NoticeInfo
import cn.com.teldadex.baoyuan.data.remote.dto.PageInfo
import cn.com.teldadex.baoyuan.data.remote.dto.ReadRecord
import cn.com.teldadex.baoyuan.data.remote.dto.RecordAddResult
import cn.com.teldadex.baoyuan.data.remote.dto.ResourceCheckInfo
import cn.com.teldadex.baoyuan.data.remote.dto.ResourceExchangeInfo
import cn.com.teldadex.baoyuan.data.remote.dto.TtsListConfig
import cn.com.teldadex.baoyuan.data.remote.dto.UpgradeInfoWrapper
import cn.com.teldadex.baoyuan.data.remote.dto.UserInfo
import cn.com.teldadex.baoyuan.data.remote.dto.VideoInfo

import kotlinx.serialization.json.JsonObject

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * 网络请求 API 定义
 *
 * 请在此文件尽量遵循模块归类顺序罗列数据接口
 */
interface ApiService {

    /**
     * 组织号信息
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("api/orgInstanceInfo")
    suspend fun getInstanceInfo(
        @Query("productId") productId: Int,
        @Query("authCode") authCode: String
    ): BaseResponse<InstanceAllInfo>

    /**
     * 检测网络状况
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("ipAddressInfo")
    suspend fun checkNet(): IpAndTime

    /**
     * 检查升级
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("org/upgradeInfo")
    suspend fun checkUpgrade(
        @Query("deviceInfo") deviceInfo: String
    ): BaseResponse<UpgradeInfoWrapper>

    /**
     * 提交用户反馈
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @FormUrlEncoded
    @POST("customer/feedback")
    suspend fun sendFeedback(
        @Field("type") type: String,
        @Field("content") content: String,
        @Field("imgs") imgList: String,
        @Field("contact") contact: String,
        @Field("machine") machine: String,
        @Field("os") os: String
    ): BaseResponse<String>

    //region 首页
    /**
     * 获取首页Banner列表
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/getBanner")
    suspend fun getHomeBannerList(): BaseResponse<List<BannerInfo>>

    /**
     * 获取首页信息
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/blockList")
    suspend fun getHomeBlockInfo(
        @Query("orgType") orgType: Int,
        @Query("orgId") orgId: Int
    ): BaseResponse<BlockInfo>
    /**
     * 获取首页数据
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("v2/org/getBlockResourceList")
    suspend fun getBlockResourceList(
        @Query("instanceId") instanceId: Int,
        @Query("blockIds") blockId: Int
    ): BaseResponse<List<BlockResourceInfo>>
    //endregion

    //region 自定义菜单
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/getAwardTagList")
    suspend fun getAwardMenuList(
        @Query("instanceId") instanceId: Int,
        @Query("custom") custom: Int,
    ): BaseResponse<List<AwardMenuInfo>>
    //endregion

    //region 页面信息
    /**
     * 按标签获取资源列表
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/resourceBytagId")
    suspend fun getResourceListByTagId(
        @Query("instanceId") instanceId: Int,
        @Query("tagId") tagId: Int,
        @Query("page") pageNum: Int,
        @Query("rows") limitNum: Int
    ): BaseResponse<PageInfo<IssueInfo>>

    /**
     * 获取资源菜单列表
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("menus/queryByInstanceId")
    suspend fun getResourceMenuList(
        @Query("instanceId") instanceId: Int
    ): BaseResponse<List<MenuInfo>>
    //endregion

    //region 报刊
    /**
     * 获取资源分类列表
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/categoryList")
    suspend fun getCategoryList(
        @Query("instanceId") instanceId: Int,
        @Query("resourceType") resourceType: Int
    ): BaseResponse<List<CategoryInfo>>

    /**
     * 获取资源列表
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/issueInfoList")
    suspend fun getIssueInfo(
        @Query("instanceId") instanceId: Int,
        @Query("resourceType") resourceType: Int,
        @Query("issueIds") issueIds: String
    ): BaseResponse<List<IssueInfo>>

    /**
     * 获取排行资源列表
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("recommend/rank/resource_list")
    suspend fun getRankResourceList(
        @Query("instance_id") instanceId: Int,
        @Query("library_type") resourceType: Int,
        @Query("num") num: Int
    ): BaseResponse<List<IssueInfo>>

    /**
     * 获取最近更新书籍列表
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/latestOnlineIssues")
    suspend fun getUpdatedResourceList(
        @Query("instanceId") instanceId: Int,
        @Query("resourceType") resourceType: Int
    ): BaseResponse<List<IssueInfo>>

    /**
     * 获取资源目录
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/catalogInfo")
    suspend fun getIssueCatalog(
        @Query("resourceType") resourceType: Int,
        @Query("categoryId") issueId: String,
        @Query("format") format: Int
    ): BaseResponse<List<CatalogInfo>>

    /**
     * 搜索资源
     */
    @Headers("Domain-Name:DOMAIN_ES")
    @GET("api/searchByType")
    suspend fun searchBookResource(
        @Query("instanceId") instanceId: Int,
        @Query("resourceType") resourceType: Int,
        @Query("searchType") searchType: Int,
        @Query("keyword") keyword: String,
        @Query("pageNum") pageNum: Int,
        @Query("limit") limitNum: Int
    ): BaseResponse<List<BookSearchInfo>>

    /**
     * 获取年期列表
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/yearList")
    suspend fun getIssueListByYear(
        @Query("instanceId") instanceId: Int,
        @Query("resourceType") resourceType: Int,
        @Query("resourceId") resourceId: String,
        @Query("year") year: String,
        @Query("pageNum") pageNum: Int,
        @Query("limitNum") limitNum: Int
    ): BaseResponse<List<IssueInfo>>

    /**
     * 获取往期年份列表
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/pastYearList")
    suspend fun getIssuePastYearList(
        @Query("instanceId") instanceId: Int,
        @Query("resourceType") resourceType: Int,
        @Query("resourceId") resourceId: String,
    ): BaseResponse<List<IssuePastYearInfo>>
    //endregion

    //region 课程
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/categoryIssues")
    suspend fun getIssueListByCategory(
        @Query("instanceId") instanceId: Int,
        @Query("resourceType") resourceType: Int,
        @Query("categoryId") categoryId: Int,
        @Query("pageNum") pageNum: Int,
        @Query("limitNum") limitNum: Int
    ): BaseResponse<List<IssueInfo>>

    //region 视频
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/categoryIssues")
    suspend fun getVideoListByCategory(
        @Query("instanceId") instanceId: Int,
        @Query("resourceType") resourceType: Int,
        @Query("categoryId") categoryId: Int,
        @Query("pageNum") pageNum: Int,
        @Query("limitNum") limitNum: Int
    ): BaseResponse<List<VideoInfo>>

    /**
     * Calls the same resource/issueInfoList path as getIssueInfo, but the body is decoded as a
     * list of VideoInfo instead of IssueInfo. resourceType defaults to 112, so a Kotlin caller
     * that leaves it out still sends resourceType=112; Retrofit only ever sees the value actually
     * passed. issueIds is one query value, so a request for several issues depends on the caller
     * joining their ids into that single string. The default has to stay, or callers that omit the
     * argument will stop compiling.
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/issueInfoList")
    suspend fun getVideoInfoList(
        @Query("instanceId") instanceId: Int,
        @Query("resourceType") resourceType: Int = 112,
        @Query("issueIds") issueIds: String
    ): BaseResponse<List<VideoInfo>>

    /**
     * Sends keywords as a single query value, which Retrofit URL-encodes, so spaces and non-ASCII
     * text go through unchanged. Unlike searchBookResource, this call goes to DOMAIN_API rather
     * than DOMAIN_ES and has no page or limit parameters. The list that comes back is therefore
     * whatever the server returns for one request. Results decode into VideoInfo, the same type
     * used by getVideoListByCategory and getVideoInfoList, so those results can be shown in the
     * same lists.
     */
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/aiRecommendVideo")
    suspend fun searchVideoResource(
        @Query("instanceId") instanceId: Int,
        @Query("keywords") keywords: String
    ): BaseResponse<List<VideoInfo>>
    //endregion

    //region 图书博客
    @Headers("Domain-Name:DOMAIN_API")
    @GET("resource/categoryIssues")
    suspend fun getBokeListByCategory(
        @Query("instanceId") instanceId: Int,
        @Query("resourceType") resourceType: Int,
        @Query("categoryId") categoryId: Int,
        @Query("pageNum") pageNum: Int,
        @Query("limitNum") limitNum: Int
    ): BaseResponse<List<BokeInfo>>
    //endregion

    //region 旨哥
    @Headers("Domain-Name:DOMAIN_API")
    @GET("tts/ttsconfigs")
    suspend fun getTtsListConfig(@Query("instanceId") instanceId: Int): BaseResponse<TtsListConfig>
    //endregion

    //region 用户账号信息
    /**
     * 注销用户
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/destroyUser")
    suspend fun destroyAccount(@Query("verifyCode") verifyCode: String): BaseResponse<String>

    /**
     * 短信验证码登录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @FormUrlEncoded
    @POST("customer/login")
    suspend fun loginByMs(
        @Field("phoneCode") phoneCode: String,
        @Field("phone") phone: String,
        @Field("verifyCode") verifyCode: String,
        @Field("regSrc") regSrc: String,
        @Field("product_type") productType: Int
    ): BaseResponse<UserInfo>

    /**
     * 通过密码登录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("user/loginByPwd")
    suspend fun loginByPwd(
        @Query("countryCode") countryCode: String,
        @Query("user") userName: String,
        @Query("pwd") password: String,
    ): BaseResponse<UserInfo>

    /**
     * 通过 token 登录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/customerInfoSimple")
    suspend fun loginByToken(): BaseResponse<UserInfo>

    /**
     * 注销登录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/logout")
    suspend fun logout(): BaseResponse<String>

    /**
     * 通过 Token 获取营销活动 Token
     */
    @Headers("Domain-Name:DOMAIN_OP")
    @GET("platform/getUcTokenByBaoyuanToken")
    suspend fun exchangeActivityToken(
        @Query("X-ENV") evn: String,
        @Query("X-Bk-Token") token: String
    ): BaseResponse<JsonObject>

    /**
     * 获取图形验证码
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("uc/vccaptcha")
    suspend fun getImgCode(): BaseResponse<ImgCodeInfo>
    //endregion

    //region 修改密码
    /**
     * 获取短信验证码
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("uc/vcsend")
    suspend fun getMsCode(
        @Query("appid") appid: String,
        @Query("phoneCode") phoneCode: String,
        @Query("phone") phone: String,
        @Query("type") type: Int,
        @Query("uniqid") imgId: String,
        @Query("text") imgCode: String
    ): BaseResponse<JsonObject>

    /**
     * 用户注册
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/login")
    suspend fun register(
        @Query("countryCode") countryCode: String,
        @Query("phone") phone: String,
        @Query("pwd") password: String,
        @Query("imgCode") imgCode: String,
        @Query("msCode") msCode: String
    ): BaseResponse<JsonObject>

    /**
     * 重置密码
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("user/resetPwd")
    suspend fun resetPassword(
        @Query("countryCode") countryCode: String,
        @Query("phone") phone: String,
        @Query("pwd") password: String,
        @Query("imgCode") imgCode: String,
        @Query("msCode") msCode: String
    ): BaseResponse<JsonObject>

    /**
     * 一键登录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @FormUrlEncoded
    @POST("customer/oneKeyLoginRegister")
    suspend fun oneKeyLogin2Register(
        @Field("regSrc") regSrc: String,
        @Field("pnvToken") pnvToken: String,
        @Field("product_type") productType: Int
    ): BaseResponse<UserInfo>
    //endregion

    //region 阅读历史
    /**
     * 增加读取记录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/browseAdd")
    suspend fun addBookRecord(
        @Query("recordType") recordType: Int,
        @Query("resourceType") resourceType: Int,
        @Query("resourceId") resourceId: String,
        @Query("issueId") issueId: String
    ): BaseResponse<RecordAddResult>

    /**
     * 删除读书记录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/browseDel")
    suspend fun removeBookRecord(
        @Query("recordType") recordType: Int,
        @Query("recordId") recordId: String,
        @Query("resourceType") resourceType: Int,
        @Query("delAll") delAll: String
    ): BaseResponse<Int>

    /**
     * 获取上次阅读记录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/readPositionRecord2")
    suspend fun getReadRecord(
        @Query("resourceType") resourceType: Int,
        @Query("resourceId") resourceId: String,
        @Query("issueId") issueId: String
    ): BaseResponse<List<ReadRecord>>

    /**
     * 更新上次阅读记录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/updatePositionRecord2")
    suspend fun updateReadRecord(
        @Query("readType") readType: Int,
        @Query("resourceType") resourceType: Int,
        @Query("resourceId") resourceId: String,
        @Query("issueId") issueId: String,
        @Query("page") page: Int? = null,
        @Query("chapterId") chapterId: String? = null,
        @Query("sentenceId") sentenceId: String? = null
    ): BaseResponse<String>
    //endregion

    //region 用户收藏
    /**
     * 资源兑换
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/exchangeResource")
    suspend fun exchangeResource(
        @Query("resourceType") resourceType: Int,
        @Query("resourceId") resourceId: String,
        @Query("issueId") issueId: String
    ): BaseResponse<ResourceExchangeInfo>

    /**
     * 获取已兑换资源列表
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/exchangeResourceList")
    suspend fun getEnergyBookShelf(
        @Query("resourceType") resourceType: Int,
        @Query("pageNum") pageNum: Int,
        @Query("limitNum") limitNum: Int
    ): BaseResponse<PageInfo<IssueInfo>>

    /**
     * 获取能量信息
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/getReadCardNum")
    suspend fun getEnergyInfo(): BaseResponse<EnergyInfo>

    /**
     * 获取能量记录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/assetsRecordv2")
    suspend fun getEnergyRecordList(
        @Query("pageNum") pageNum: Int,
        @Query("limitNum") limitNum: Int,
        @Query("cateId") cateId: Int
    ): BaseResponse<EnergyPageInfo<EnergyRecordInfo>>

    /**
     * 获取书架记录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/browseList")
    suspend fun getBookShelf(
        @Query("instanceId") instanceId: Int,
        @Query("productId") productId: Int,
        @Query("recordType") recordType: Int,
        @Query("resourceType") resourceType: Int,
        @Query("pageNum") pageNum: Int,
        @Query("limitNum") limitNum: Int
    ): BaseResponse<PageInfo<IssueInfo>>

    /**
     * 查看资源是否已兑换
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/checkResourceAuth")
    suspend fun checkResourceAuth(
        @Query("resourceType") resourceType: Int,
        @Query("resourceId") resourceId: String,
        @Query("issueId") issueId: String
    ): BaseResponse<ResourceCheckInfo>

    /**
     * 获取所有收藏记录
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/dataListMap")
    suspend fun getCollectedRecordAll(): BaseResponse<List<CollectedInfo>>

    /**
     * 获取消息通知
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/getNotice")
    suspend fun requestNotice(
        @Query("app_type") appType: Int
    ): BaseResponse<List<NoticeInfo>>
    //endregion

    //region 我的
    /**
     * 使用兑换码兑换
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @FormUrlEncoded
    @POST("customer/redeemCode")
    suspend fun exchange(
        @Field("code") code: String
    ): BaseResponse<JsonObject>

    /**
     * 更改头像
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @FormUrlEncoded
    @POST("customer/updateCustomerInfo")
    suspend fun changeAvatar(
        @Field("photo") photo: String
    ): BaseResponse<String>

    /**
     * 更改昵称
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @FormUrlEncoded
    @POST("customer/updateCustomerInfo")
    suspend fun changeNickName(
        @Field("nickName") nickName: String
    ): BaseResponse<String>

    /**
     * 变更手机号码
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @FormUrlEncoded
    @POST("customer/changePhone")
    suspend fun changePhone(
        @Field("phoneCode") phoneCode: String,
        @Field("phone") phone: String,
        @Field("verifyCode") verifyCode: String
    ): BaseResponse<UserInfo>
    //endregion

    //region 旨哥历史记录
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("user/getChatRecords")
    suspend fun getChatRecords(
        @Query("index") index: Int,
        @Query("limit") limit: Int,
        @Query("count") count: Int
    ): BaseResponse<List<ChatRecordInfo>>
    //endregion

    // region 旨哥日志
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/showClickLog")
    suspend fun uploadIntentOpLog(
        @Query("id") id: Int,
        @Query("type") type: String,
        @Query("action") action: String
    ): BaseResponse<Unit>
    //endregion

    //region 文件上传

    /**
     * 获取资源文件阿里 OSS 上传 token
     */
    @Headers("Domain-Name:DOMAIN_UC")
    @GET("customer/getAliUploadToken")
    suspend fun getFileUploadToken(
        @Query("fileT") fileType: String,
        @Query("timeCheck") timeCheck: String
    ): BaseResponse<FileUploadToken>

    /**
     * 获取下载文件
     */
    @GET
    @Streaming
    suspend fun downloadFile(
        @Url fileUrl: String
    ): Response<ResponseBody>

    /**
     * 上传文件到 OSS 服务器
     */
    @Multipart
    @POST
    suspend fun uploadFile(
        @Url url: String,
        @Part("key") key: RequestBody,
        @Part("x-oss-signature-version") signatureVersion: RequestBody,
        @Part("x-oss-credential") credential: RequestBody,
        @Part("x-oss-date") date: RequestBody,
        @Part("x-oss-security-token") securityToken: RequestBody,
        @Part("policy") policy: RequestBody,
        @Part("x-oss-signature") signature: RequestBody,
        @Part file: MultipartBody.Part
    ): Response<ResponseBody>
    //endregion
}
