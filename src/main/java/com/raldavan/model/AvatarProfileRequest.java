/*
 * Builds a request whose m and s are set to fixed constants in the constructor and whose d wraps
 * the two ids passed in. d is not final, but nothing here changes it after construction.
 */
package com.raldavan.model;

// Field names are the keys of the serialized request.
public class AvatarProfileRequest {
    
    private final String m;
    private final String s;
    private D d;
    
    public AvatarProfileRequest(String org_id,String instance_id) {
        m = "get_metahuman_conf";
        s = "metahuman_svr";
        d = new D(org_id,instance_id);
    }
    
    public static class D {
        private final String org_id;
        private final String instance_id;
    
        public D(String org_id,String instance_id) {
            this.org_id = org_id;
            this.instance_id = instance_id;
        }
    }
}
