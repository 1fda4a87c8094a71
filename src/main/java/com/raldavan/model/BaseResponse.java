/*
 * Adds public message and status fields to ApiResponse. isSuccess is true only when status is
 * exactly 0.
 */
package com.raldavan.model;

import com.raldavan.model.instance.ApiResponse;

import java.io.Serializable;

/**
 * 通用服务返回
 */

public class BaseResponse<T> extends ApiResponse<T> implements Serializable {
    public String message;
    
    public int status;
    
    @Override
    public boolean isSuccess() {
        return status == 0;
    }
}
