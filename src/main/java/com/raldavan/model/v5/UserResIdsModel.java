/*
 * Read-only holder of five boxed Integer ids and types for a record and a resource; an absent
 * value reads as null rather than 0.
 */
package com.raldavan.model.v5;

public class UserResIdsModel {

    /**
     * 返回唯一id
     */
    private Integer id;

    private Integer record_id;

    private Integer record_type;

    private Integer resource_id;

    private Integer resource_type;

    public Integer getId() {
        return id;
    }

    public Integer getRecord_id() {
        return record_id;
    }

    public Integer getRecord_type() {
        return record_type;
    }

    public Integer getResource_id() {
        return resource_id;
    }

    public Integer getResource_type() {
        return resource_type;
    }
}
