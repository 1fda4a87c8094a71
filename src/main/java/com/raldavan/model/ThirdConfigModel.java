/*
 * Wraps one nested config object that has a single read-only description; both classes are
 * Serializable.
 */
package com.raldavan.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThirdConfigModel implements Serializable {
    private  CustomBeam  thirdConfigInfo;

    public CustomBeam getThirdConfigInfo() {
        return thirdConfigInfo;
    }


    public static class CustomBeam implements Serializable {

        /**
         * Gson maps the JSON key "1" to this field, so renaming the field keeps the mapping.
         */
        @SerializedName("1")
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
