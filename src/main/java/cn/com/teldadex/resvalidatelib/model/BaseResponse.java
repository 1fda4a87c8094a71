/*
 * isSuccess tests code alone, so msg and data are read separately and data may be null.
 */
package cn.com.teldadex.resvalidatelib.model;

/**
 * 服务返回：{code, msg, data}，code 为 0 表示成功
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
