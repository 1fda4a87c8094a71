/*
 * Holds a file key, upload address and upload token, all read-only; getFileHost returns the
 * uploadUrl field.
 */
package com.raldavan.model.instance;

/**
 * @Description 文件上传凭证
 */

public class FileUploadTokenModel {
    private String fileKey;
    private String uploadUrl;
    private String uploadToken;

    public String getFileHost() {
        return uploadUrl;
    }

    public String getFileKey() {
        return fileKey;
    }

    public String getUploadToken() {
        return uploadToken;
    }
}
