package com.aliyun.v5.model.remark;

/**
 * A registration: account, password field (the phone at step 1) and step.
 */
public class RegisterRemark extends Remark {
    private String account;
    private String password;
    private int type;

    public RegisterRemark(String account, String password, int type) {
        this.account = account;
        this.password = password;
        this.type = type;
    }
}
