/*
 * Generic reply wrapper: isSuccess is true only when code is 0 and data is non-null.
 */
package com.raldavan.model.instance;

public class ApiResponse<T> {
    public int code;
    public String msg;
    public T data;
    public int totalNum;

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isSuccess(){
        return code == 0 && data != null;
    }


}
