/*
 * Read-only holder for the record id and token returned when a reading record is added.
 */
package com.raldavan.model.v5;

public class AddDataModel {

    /**
     * 添加阅读成功返回数据 record_id 数据id
     */
    private Integer record_id;
    private String record_token;

    public Integer getRecord_id() {
        return record_id;
    }

    public String getRecord_token() {
        return record_token;
    }
}
