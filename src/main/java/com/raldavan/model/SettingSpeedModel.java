package com.raldavan.model;

/**
 * A play-speed row: display name and the speed factor.
 */
public class SettingSpeedModel {
    private String name;
    private float speed;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
