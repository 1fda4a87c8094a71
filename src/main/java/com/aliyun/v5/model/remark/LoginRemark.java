package com.aliyun.v5.model.remark;

/**
 * A login: user type and account.
 */
public class LoginRemark extends Remark {
    private int user_type;
    private String account;

    public LoginRemark(int user_type, String account) {
        this.user_type = user_type;
        this.account = account;
    }
}
