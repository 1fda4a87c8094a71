/*
 * Integer code tables for the behavior log. VId values go into a record's view id, AId values into
 * its action id, and PlayMode holds six further codes. The classes hold only constants, which
 * AliLogHelper and TaskReadTimeManager read when building records.
 */
package com.aliyun.v5;

public class LogIds {


    /**
     * View ids, stored in a record's vId field. Declaration order does not follow value order, and
     * no two VId constants share a value.
     */
    public static class VId {
        /**
         * Many log calls pass a literal 0 for the view id, which is this same value.
         */
        public static final int vid_null = 0;//空
        public static final int vid_home = 6000;//首页
        public static final int vid_res_category = 6001;//资源分类列表
        public static final int vid_book_category_detail = 6002;//图书分类详情
        public static final int vid_res_detail = 6003;//期详情
        public static final int vid_read = 6005;//阅读
        /**
         * Used by TaskReadTimeManager for its once-a-minute play report.
         */
        public static final int vid_voice = 6006;//听书
        /**
         * Declared among the 600x codes, but its value sits in the 65xx range between
         * vid_shelf_history and vid_shelf_download.
         */
        public static final int vid_shelf_subscribe = 6520;
        public static final int vid_mine_login = 6007;//登录
        public static final int vid_mine_register = 6008;//注册
        public static final int vid_search = 6009;//搜索

        public static final int vid_splash = 6511;//启动页

        public static final int vid_book_catalog = 6512;//内容目录书本类

        public static final int vid_my_main = 6522;//我的 我的首页
        /**
         * logBind and logDrgUser in AliLogHelper both report with this view.
         */
        public static final int vid_mine_info = 6523;//我的 基本信息
        public static final int vid_mine_org = 6524;//我的 我的机构
        public static final int vid_mine_msg = 6525;//我的 消息中心
        public static final int vid_mine_change_pwd = 6526;//我的 修改密码
        public static final int vid_mine_about = 6527;//我的 关于
        public static final int vid_mine_feedback = 6528;//我的 意见反馈
        public static final int vid_mine_download = 6529;//我的 下载管理
        public static final int vid_mine_forget_pwd = 6530;//我的 忘记密码
        public static final int vid_scan = 6531;//扫一扫

        public static final int vid_reading = 6513;//内容目录 正在阅读
        public static final int vid_magazine_catalog = 6514;//内容目录 杂志 列表
        public static final int vid_magazine_previous = 6515;//内容目录 杂志 往期封面

        public static final int vid_paper_catalog = 6516;//内容目录 报纸 列表
        public static final int vid_paper_previous = 6517;//内容目录 报纸 往期封面

        public static final int vid_album_list = 6518;//听书首页 列表封面 被点击
        public static final int vid_shelf_history = 6519;//历史订阅被点击

        public static final int vid_shelf_download = 6521;//离线下载被点击


        public static final int vid_activity_list = 6532;
        public static final int vid_activity_rank = 6543;
        public static final int vid_ = 6536;//其他
        public static final int vid_user_tag = 6538;
        public static final int vid_read_data = 6537;

        public static final int vid_shelf_follow = 6544;


        /**
         * Shared by logRecommendModel, logRecommendModelChange, logRecommendTag and
         * logRecommendCoverClick. It equals aid_recommend_model, but view and action ids go into
         * separate fields, so the two do not clash.
         */
        public static final int vid_recommend = 7000;

    }

    /**
     * Action ids, stored in a record's aId field, and no two AId constants share a value. Some are
     * chosen in pairs by a boolean: aid_login or aid_login_fail, and aid_subscribe or
     * aid_unSubscribe.
     */
    public static class AId {

        public static final int aid_click_res_tab = 1001;//点击资源类型
        public static final int aid_click_resource_cover = 1002;//点击具体封面资源
        public static final int aid_pull_loading = 1003; //主页等下拉刷新加载更多
        public static final int aid_read = 1004; //阅读
        public static final int aid_read_heart = 1005; //阅读心跳
        /**
         * Sent with every VoicePlayer report from logVoicePlayer.
         */
        public static final int aid_play = 1006; //播放

        public static final int aid_login = 1008;

        public static final int aid_login_fail = 1009;

        public static final int aid_login_out = 1010;

        public static final int aid_register = 1011;

        public static final int aid_bind = 1012;

        public static final int aid_search = 1013;

        /**
         * Shared by both logDownload overloads. One passes the read type as the resource type and
         * the other uses 19.
         */
        public static final int aid_download = 1014;

        /**
         * Shared by logShare and logVoiceShare.
         */
        public static final int aid_share = 1015;

        public static final int aid_subscribe = 1016;

        public static final int aid_unSubscribe = 1017;

        public static final int aid_subscribe_all = 1020;

        /**
         * The lowest action code, though declared late. logStartApp sends it with vid_splash.
         */
        public static final int aid_start_app = 1000;

        public static final int aid_download_batch = 1021;

        public static final int aid_scan_qr = 1019;

        public static final int aid_tts = 1023;

        public static final int aid_tts_api = 1024;

        public static final int aid_save_tag = 1028;

        public static final int aid_drg_user = 1035;

        /**
         * The 7000 to 7005 block is used only by logRecommendModel, logRecommendCoverClick,
         * logRecommendModelChange, logRecommendTag, logResUnlike and logResLike.
         */
        public static final int aid_recommend_model = 7000;//推荐功能 用户所在模块
        public static final int aid_recommend_cover_click = 7001;//推荐功能 用户点击模块内的封面

        public static final int aid_recommend_model_change = 7002;//推荐功能 用户更换读者模式
        public static final int aid_recommend_model_tag_click = 7003;//推荐功能 用户更换读者模式下拉标签
        public static final int aid_recommend_flow_unlike = 7004;//用户点击不喜欢
        public static final int aid_recommend_flow_like = 7005;//用户点击喜欢

        public static final int aid_click_org_rank = 1029;

        public static final int aid_click_tag = 1027;

        public static final int aid_click_shelf_tab = 1031;



    }

    /**
     * Six plain int codes from 1 to 6. Because they are ints, any int value compiles where one is
     * expected, so callers must keep to these.
     */
    public static class PlayMode {
        public static final int start = 1;
        public static final int previous = 2;
        public static final int next = 3;
        public static final int pause = 4;
        public static final int go_15 = 5;
        public static final int back_15 = 6;

    }

}
