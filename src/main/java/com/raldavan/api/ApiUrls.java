/*
 * Central table of server addresses and endpoint paths, plus helpers that fill URL templates. The
 * base URLs are absolute, while the endpoint constants are relative and written either as slash
 * paths or as dotted Module.method names. Templates hold brace placeholders that the helpers fill
 * with String.replace, or printf-style specifiers that they fill with String.format. Several
 * helpers read the base instance id from FusionField at call time, so their results follow
 * whichever instance is current.
 */
package com.raldavan.api;

import android.net.Uri;

import com.raldavan.config.FusionField;

import java.util.Locale;

/**
 * All members are static; the only mutable state is the two agreement URLs that are not final.
 */
public class ApiUrls {
    /**
     * Ends in '?', so every template built from it continues straight into query parameters such
     * as id=, and webPathUrl appends directly after the '?'.
     */
    public static final String WEB_BASE_URL = "https://wk5.readhub.example/?";//域名
    /**
     * Not final, unlike the base URLs, so it can be reassigned at runtime and readers get whatever
     * value was stored last.
     */
    public static String serviceAgreementUrl = "https://bizcache7n.readhub.example/url/html/useragreement/byuanservice.html";//服务协议
    /**
     * Mutable in the same way as serviceAgreementUrl.
     */
    public static String privacyPolicyUrl = "https://bizcache7n.readhub.example/url/html/useragreement/byuanprivacy.html";//隐私政策
    /**
     * This and the following API bases end in '/', so a relative path without a leading slash,
     * like the endpoint constants below, joins to them with exactly one separator.
     */
    public static final String OP_API_BASE_URL = "https://opapi.readhub.example/";//操作记录上报
    public static final String ES_API_BASE_URL = "https://es.readhub.example/api/";//es
    public static final String UC_API_BASE_URL = "https://ucapi.readhub.example/";//uc接口，包含注销，登录注册相关接口
    public static final String USER_API_BASE_URL = "https://user.readhub.example/index.php/";//添加应用
    public static final String API_BASE_URL = "https://api.readhub.example/";//通用接口,获取设备ip、广告等接口
    public static final String METAHUMAN_BASE_URL = "https://metahuman.readhub.example/";//天问
    public static final String LOCAL_TEST_BASE_URL = "http://192.168.4.138:82/";//本地测试抓包
    /**
     * Public template with {id} and {color} placeholders; no method in this class fills them, so
     * callers must replace both before the URL is usable.
     */
    public static final String ACTIVITY_URL = WEB_BASE_URL + "id={id}&theme={color}!#/activity";//活动页地址
    /**
     * Same placeholder pair as ACTIVITY_URL, also left for callers to fill.
     */
    public static final String MY_REVIEW_URL = WEB_BASE_URL + "id={id}&theme={color}!#/review/my";//我的评论
    /**
     * The private templates below are reachable only through the helper methods at the end of the
     * class; the three rank and find templates use {id} for the instance id.
     */
    private static final String RANK_URL = WEB_BASE_URL + "id={id}#/rank";
    private static final String FIND_LIST_URL = WEB_BASE_URL + "id={id}#/find/list/2";
    private static final String RANK_XSSD_URL = WEB_BASE_URL + "id={id}#/rank/xssd";
    /**
     * These templates use {instance} for the instance id, which leaves {id} or {resourceId} free
     * to carry a second value in the path.
     */
    private static final String PAPER_AREA_URL = WEB_BASE_URL + "id={instance}#/paper/area";
    private static final String VOICE_RADIO_URL = WEB_BASE_URL + "id={instance}#/voice/radio/{id}";
    private static final String VOICE_ANCHOR_URL = WEB_BASE_URL + "id={instance}#/voice/zhubo/{id}";
    private static final String VOICE_MAGAZINE_PAST_URL = WEB_BASE_URL + "id={instance}#/voice/m_past/{resourceId}";
    /**
     * Format string rather than brace template: %d takes the instance id and %s the login token,
     * both filled by avatarUrl, while productId is fixed in the string.
     */
    private static final String AVATAR_URL = "https://avatar.readhub.example/?id=%d&loginToken=%s&productId=4#/";
    /**
     * Format string with two %d and one %s, filled in argument order by mindMapUrl.
     */
    private static final String MIND_MAP_URL = WEB_BASE_URL + "id=%d#/drawMindmap/%d/%s";//思维导图

    /**
     * 音频首页最新30期数据
     */
    public static final String VOICE_MAGAZINE_LATEST_UNITS = "voice/magazine/latest/units";
    /**
     * 音频首页标签
     */
    public static final String VOICE_MAGAZINE_TAGS = "voice/magazine_tags";
    /**
     * 音频首页专辑清单
     */
    public static final String VOICE_ALBUM_UNITS = "voice/album/units";
    /**
     * 专辑信息
     */
    public static final String VOICE_ALBUM_INFO = "voice/album/info";
    /**
     * 音频期刊列表（三网合一）
     */
    public static final String ISSUE_INFO_LIST = "resource/issueInfoList";
    /**
     * 听听最新更新
     */
    public static final String VOICE_TT_LATEST_UNITS = "voice/tt/units/latest";
    /**
     * 听听猜你喜欢
     */
    public static final String VOICE_GUESS = "voice/guess";
    /**
     * 今日头条
     */
    public static final String VOICE_TOUTIAO = "v3/voice/toutiao";
    /**
     * 最新期刊
     */
    public static final String VOICE_MAGAZINE = "v3/voice/magazine";
    /**
     * 最新图书
     */
    public static final String VOICE_BOOK = "v3/voice/book";
    /**
     * 精彩专辑
     */
    public static final String VOICE_ALBUM = "v3/voice/album";
    /**
     * 电台
     */
    public static final String VOICE_RADIO = "v3/voice/radio";
    /**
     * 知名主播
     */
    public static final String VOICE_ANCHORS = "v3/voice/anchors";
    /**
     * 期刊单位
     */
    public static final String VOICE_UNIT_BELONG_PAGINATOR = "voice/unit_belong/paginator";
    /**
     * 获取阅读分类列表
     */
    public static final String CATEGORY_LIST = "resource/categoryList";
    /**
     * 学刊中国期刊列表
     */
    public static final String XUEKE_MAGAZINE_LIST = "ThirdResource.xuekeMagazineList";
    /**
     * 学刊中国期刊期数列表
     */
    public static final String XUEKE_MAGAZINE_ISSUE_LIST = "ThirdResource.xuekeMagazineIssueList";
    /**
     * 热门期刊
     */
    public static final String CATEGORY_ISSUES = "resource/categoryIssues";
    /**
     * 热门期刊总期数
     */
    public static final String CATEGORY_ISSUES_COUNT = "resource/categoryIssuesCount";
    /**
     * 批量获取期刊目录
     */
    public static final String CATALOG_INFO = "resource/catalogInfo";
    /**
     * 获取每年最后一期年刊列表
     */
    public static final String PAST_YEAR_LIST = "resource/pastYearList";
    /**
     * 获取包含年刊的年份列表
     */
    public static final String YEAR_LIST = "resource/yearList";

    /**
     * Relative endpoint path in the same slash form as the documented constants around it.
     */
    public static final String SUBSCRIBE_RECOMMEND = "org/subscribeRecommend";
    /**
     * 标签列表
     */
    public static final String RESOURCE_TAG = "resource/resourceTag";
    /**
     * 短信验证码的国家列表
     */
    public static final String SMS_COUNTRY = "vc/getSmsCountry";
    /**
     * 用户登录
     */
    public static final String LOGIN = "uc/login";
    /**
     * 获取控制台参数信息
     */
    public static final String INSTANCE_INFORMATION = "api/instanceInformation";
    /**
     * 用户注销
     */
    public static final String DESTROY_USER = "uc/destroyUser";
    /**
     * 图形验证码
     */
    @Deprecated
    public static final String VERIFY_CODE = "uc/verifyCode";
    /**
     * 图片验证码
     */
    public static final String VC_CAPTCHA = "uc/vccaptcha";
    /**
     * 获取短信验证码
     */
    public static final String VC_SEND = "uc/vcsend";
    /**
     * 获取短信验证码(新)
     */
    public static final String SEND_BY_TOKEN = "vc/sendByToken";
    /**
     * 取消收藏
     */
    public static final String BROWSE_DEL = "uc/browseDel";
    /**
     * 添加收藏
     */
    public static final String BROWSE_ADD = "uc/browseAdd";
    /**
     * 获取收藏列表
     */
    public static final String BROWSE_LIST = "uc/browseList";
    /**
     * 用户可见资源
     */
    public static final String DATA_LIST_MAP = "uc/dataListMap";
    /**
     * 获取消息列表
     */
    public static final String MESSAGE_LIST = "uc/messageList";
    /**
     * 记录推送TOKEN
     */
    public static final String RECORD_PUSH_TOKEN = "MessagePush.recordToken";
    /**
     * 单条已读
     */
    public static final String MESSAGE_READ = "uc/messageRead";
    /**
     * 批量阅读资源
     */
    public static final String RESOURCES_BY_ID = "resource/resourcesById";
    /**
     * 删除消息
     */
    public static final String MESSAGE_DELETE = "uc/messageDelete";
    /**
     * 重新绑定
     */
    public static final String USER_RE_BINDING = "User.reBinding";
    /**
     * 获取注册验证码
     */
    @Deprecated
    public static final String REGISTER = "uc/register";
    /**
     * 手机号修改
     */
    public static final String CHANGE_PHONE = "uc/changePhone";
    /**
     * 修改登录密码(账号密码登录)
     */
    public static final String RESET_USER_INFO = "uc/resetUserInfo";
    /**
     * 期刊文章列表
     */
    public static final String ARTICLE_CONTENT_V2 = "resource/articleContentV2";

    /**
     * 期刊页面内容
     */
    public static final String PAGE_CONTENT = "resource/pageContent";
    /**
     * 专辑列表
     */
    public static final String ALBUM_MULTI_INFO = "voice/album/multi_info";
    /**
     * 系统强制升级
     */
    public static final String UPGRADE_INFO = "org/upgradeInfo";
    /**
     * 用户异常上报
     */
    public static final String REPORT = "org/report";
    /**
     * 注消
     */
    public static final String LOGOUT = "uc/logout";
    /**
     * 搜索频道按类型搜索
     */
    public static final String SEARCH_BY_TYPE = "searchByType";
    /**
     * 搜索API，以defaultInstId为主，以fuzzyCode多参数为辅，搜出该数据源下的所有数据，包含图书、期刊、专辑、目录、文章、资讯、音频、活动、频道、回顾、获奖、微课、栏目、地图、地址、机构等等。
     */
    public static final String SEARCH_LIST = "Search.searchList";
    /**
     * 搜索API，通过搜索明细按类型搜索
     */
    public static final String SEARCH_MAIN = "Search.main";
    /**
     * 搜索API，通过搜索明细按类型搜索
     */
    public static final String SEARCH_SEARCH_BY_TYPE = "Search.searchByType";
    /**
     * 说明 统计搜索时排名前面的关键词
     */
    public static final String SEARCH_TOTAL = "Search.searchTotal";
    /**
     * 显示机构图示
     */
    public static final String RESOURCE_MAP = "Resource.map";

    /**
     * 用户所在地区数据
     */
    public static final String PAPER_ISSUES_BY_AREA = "Resource.paperIssuesByArea";

    /**
     * 提交引擎搜索到app的网址状态记录
     */
    @Deprecated
    public static final String RECORD_LOG_DATA = "DataPlatform.recordLogData";

    /**
     * 扫码登陆
     * 扫码记录
     */
    public static final String SCAN_ANALYZE = "scan/analyze";

    /**
     * 实例启动封面轮播图
     */

    @Deprecated
    public static final String ORGANIZATION_CRONTAB = "Organization.crontab";

    /**
     * 注册第1步(手机号)
     */
    public static final String REGISTER_STEP1 = "uc/registerStep1";

    /**
     * 注册第2步(创建账号-带用户名密码及生日等信息)
     */
    public static final String REGISTER_STEP2 = "uc/registerStep2";

    /**
     * 修改用户密码
     */
    public static final String CHANGE_PASSWORD = "uc/changePassword";

    /**
     * 新修改密码
     */
    public static final String CHANGE_PASSWORD_ONLY = "uc/changePasswordOnly";

    /**
     * 获取分发第三方
     */
    public static final String THIRD_PARTY_LIST = "org/thirdPartyList";

    /**
     * 获取app配置信息(广告页)
     */
    public static final String INSTANCE_LOGIN = "api/instanceLogin";

    /**
     * 广告页面，获取广告信息
     */
    public static final String AD_INFO = "org/adInfo";

    /**
     * 用户重新绑定
     */
    public static final String RE_BINDING_ORG = "uc/reBindingOrg";

    /**
     * 获取用户登录信息,过滤敏感信息
     */
    public static final String USER_INFO = "uc/userInfo";

    /**
     * 判断用户是否登录
     */
    public static final String CHECK_LOGIN = "uc/checkLogin";

    /**
     * 行业库分类配置列表
     */
    public static final String INDUSTRY_CATEGORY_LIST = "Resource.industryCategoryList";

    /*
     * 行业库分类选择后资源列表
     */
    public static final String INDUSTRY_ISSUE_LIST = "Resource.industryIssueList";

    /**
     * 皮肤配置
     */
    public static final String ORGANIZATION_SKIN_CUSTOM = "Organization.skinCustom";

    /**
     * 皮肤配置
     */
    public static final String SKIN_CUSTOM = "org/skinCustom";

    /**
     * 皮肤配置
     */
    public static final String LEGACY_SKIN_CUSTOM = "Organization.skinCustom";

    /**
     * 资源id获取单期信息
     */
    public static final String ISSUES_BY_RESOURCE_ID = "resource/issuesByResourceId";

    /**
     * 文章音频资源列表in ids
     */
    public static final String VOICE_LIST = "voice/voiceList";

    /**
     * 检查新活动(奖项)
     */
    public static final String CHECKED_ACTIVITY = "common/getCheckedActivity";

    /**
     * 记录资源的阅读情况
     */
    public static final String RECORD_READ_TASK = "read/recordReadTask";

    /**
     * 阅读时长
     */
    public static final String READ_HEARTBEAT = "read/heartbeat";

    /**
     * 获取学科列表
     */
    public static final String DEPART_LIST_SIGN = "common/getDepartListSign";

    /**
     * 用户学科标签
     */
    public static final String SET_DEPART_SIGN = "common/setDepartSign";

    /**
     * 用户阅读习惯
     */
    public static final String USER_KNOW = "read/userKnow";

    /**
     * 用户推荐标签(我的-探索)
     */
    public static final String PERSONAL_RECOMMEND = "org/personalRecommend";

    /**
     * 批量筛选阅读资源
     */
    public static final String RESOURCES = "Resource.resources";

    /**
     * 急速极阅首页
     */
    public static final String PRODUCT_LIST = "org/productList";

    /**
     * 个人阅读总时长
     */
    public static final String READ_TIME_USER_TOTAL = "readtime/getReadtimeUserTotal";

    /**
     * 音频资源
     */
    public static final String RESOURCE_TO_ALBUM = "voice/resource_to_album";

    /**
     * 手机号免密登录
     */
    public static final String ONE_KEY_LOGIN_REG = "uc/oneKeyLoginReg";

    /**
     * 个人权限页相关配置
     */
    public static final String ORG_USER_AUTH_LIST = "uc/orgUserAuthList";

    /**
     * 底部功能配置页面
     */
    public static final String MODEL_DATA = "recommend/getmodeldata";

    /**
     * 推荐信息流
     */
    public static final String RECOMMEND_FLOW = "recommend/flow";

    /**
     * 相应该资源的配置栏目主页(单期)
     */
    public static final String RELATION_ONLY_RESOURCE = "recommend/relationOnlyResource";

    /**
     * 相应该资源的配置栏目主页(非单期)
     */
    public static final String RELATION_RESOURCE = "recommend/relationResource";

    /**
     * 个人最新阅读数据统计
     */
    public static final String LAST_STATISTICS_READ_DATA = "bigdata/LastStatisticsReaddata";

    /**
     * 综合阅读画像/30日阅读数据
     */
    public static final String COMPREHENSIVE_USER_DATA = "bigdata/ComprehensiveUserData";

    /**
     * 个人日程
     */
    public static final String USER_CK_TAG = "uc/getusercktag";

    /**
     * 资讯列表
     */
    public static final String CK_TAG = "uc/getcktag";

    /**
     * 用户推荐咨询
     */
    public static final String SET_USER_CK_TAG = "uc/setusercktag";

    /**
     * PC端期刊列表
     */
    public static final String VOICE_MAGAZINES = "voice/magazines";

    /**
     * 搜索历史
     */
    public static final String SEARCH_KEYWORD_RANK = "bigdata/searchKeyworkRank";

    /**
     * 阅读记录（超越自我）
     */
    public static final String READ_POSITION_RECORD = "uc/readPositionRecord2";

    /**
     * 提交阅读记录（超越自我）
     */
    public static final String UPDATE_POSITION_RECORD = "uc/updatePositionRecord2";

    /**
     * 获取系统app下载路径
     */
    public static final String WEB_CONFIGS = "org/webConfigs";

    /**
     * 笔记列表
     */
    public static final String RESOURCE_USER_NOTE = "uc/resourceUserNote";

    /**
     * 添加笔记
     */
    public static final String ADD_USER_NOTE = "uc/addUserNote";

    /**
     * 删除笔记
     */
    public static final String DEL_USER_NOTE = "uc/delUserNote";

    /**
     * 编辑笔记
     */
    public static final String EDIT_USER_NOTE = "uc/editUserNote";

    /**
     * 上传图片wiki图片，获取token键值
     */
    public static final String UPLOAD_TOKEN = "uc/getUploadToken";

    /**
     * 获取遮罩图层的地址
     */
    public static final String POPUPS = "api/popups";

    /**
     * 获取学科配置
     */
    public static final String DIGITAL_CONFIG = "org/digitalConfig";

    /**
     * 阅读器加载页面
     */
    public static final String APV1 = "apv1";

    /**
     * 经典资源(精选经典)
     */
    public static final String RESOURCE_BY_TAG_ID = "resource/resourceBytagId";

    /**
     * 资讯标签
     */
    public static final String BOOK_QUERY_BY_TAG_ID = "voice/book/querybytagid";

    /**
     * 听听标签
     */
    public static final String TTS_CONFIGS = "tts/ttsconfigs";

    /**
     * AI对话IP
     */
    public static final String IP_ADDRESS_INFO = "ipAddressInfo";

    /**
     * 用户机构列表接口
     */
    public static final String ORG_BY_REQUEST = "uc/getOrgByRequest";

    /**
     * Fills {instance} with the base instance id read from FusionField at call time, then {id}
     * with the argument; String.replace swaps every occurrence of each placeholder. Example:
     * instance 7 and id "55" give a URL ending in id=7#/voice/zhubo/55.
     */
    public static String anchorUrl(String id) {
        return VOICE_ANCHOR_URL.replace("{instance}", FusionField.getBaseInstanceID() + "").replace("{id}", id);
    }

    /**
     * Uses Uri.Builder instead of string concatenation, so the token is percent-encoded and any
     * existing query or fragment of the URL stays in place.
     */
    public static String appendLoginToken(String url, String loginToken) {
        return Uri.parse(url).buildUpon().appendQueryParameter("loginToken", loginToken).build().toString();
    }

    /**
     * Locale.ROOT keeps %d in ASCII digits whatever the device locale; a locale with its own digit
     * characters could otherwise change the number in the URL.
     */
    public static String avatarUrl(int instId, String loginToken) {
        return String.format(Locale.ROOT, AVATAR_URL, instId, loginToken);
    }

    /**
     * Plain concatenation onto the '?'-terminated base with no encoding of text. Example: resId 12
     * and text "abc" give the base followed by 12/abc.
     */
    public static String webPathUrl(int resId, String text) {
        return ApiUrls.WEB_BASE_URL + resId + "/" + text;
    }

    /**
     * Same two-step replacement as anchorUrl, but the second placeholder is {resourceId} and the
     * argument is inserted unchanged.
     */
    public static String magazinePastUrl(String resourceId) {
        return VOICE_MAGAZINE_PAST_URL.replace("{instance}", FusionField.getBaseInstanceID() + "").replace("{resourceId}", resourceId);
    }

    /**
     * Like the other no-argument helpers, reads the instance id on each call rather than caching a
     * URL, so the result follows changes to FusionField's base instance.
     */
    public static String findListUrl() {
        return FIND_LIST_URL.replace("{id}", FusionField.getBaseInstanceID() + "");
    }

    /**
     * Arguments fill the specifiers in order: resourceId goes into the id= query slot, and issueId
     * and issueHash go into the drawMindmap path. Example: 3, 40 and "ab" give a URL ending in
     * id=3#/drawMindmap/40/ab.
     */
    public static String mindMapUrl(int resourceId, int issueId, String issueHash) {
        return String.format(Locale.ROOT, MIND_MAP_URL, resourceId, issueId, issueHash);
    }

    /**
     * Fills the single {id} placeholder with the current instance id.
     */
    public static String rankXssdUrl() {
        return RANK_XSSD_URL.replace("{id}", FusionField.getBaseInstanceID() + "");
    }

    /**
     * Two-step replacement like anchorUrl: instance id first, then the radio id from the argument.
     */
    public static String radioUrl(String id) {
        return VOICE_RADIO_URL.replace("{instance}", FusionField.getBaseInstanceID() + "").replace("{id}", id);
    }

    /**
     * Fills the single {id} placeholder with the current instance id.
     */
    public static String rankUrl() {
        return RANK_URL.replace("{id}", FusionField.getBaseInstanceID() + "");
    }

    /**
     * Fills {instance} with the current instance id; this template has no second placeholder.
     */
    public static String paperAreaUrl() {
        return PAPER_AREA_URL.replace("{instance}", FusionField.getBaseInstanceID() + "");
    }
}
