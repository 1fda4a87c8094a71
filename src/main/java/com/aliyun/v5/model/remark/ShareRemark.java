package com.aliyun.v5.model.remark;

/**
 * A share: the platform (1 weibo, 2 wechat, 3 moments, 4 wechat favourite, 5 qq, 6 qzone).
 */
public class ShareRemark extends Remark {
    private int share_type;

    public ShareRemark(int share_type) {
        this.share_type = share_type;
    }
}
