/*
 * Exposes the single isDigitor flag, boxed to Boolean by showAvatar, which is false by default.
 */
package com.raldavan.model;

public class AvatarConfig {
    
    private boolean isDigitor;
    
    public Boolean showAvatar() {
        return isDigitor;
    }
}
