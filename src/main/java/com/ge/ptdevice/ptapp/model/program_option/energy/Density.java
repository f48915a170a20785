/*
 * Holds a short address and a float value with plain accessors; unlike ChannelSetting, which has
 * the same two fields, it is neither Serializable nor Cloneable.
 */
package com.ge.ptdevice.ptapp.model.program_option.energy;

/**
 * 密度 数据
 */
public class Density {

    private short density_address;
    private float density_value;

    public short getDensity_address() {
        return density_address;
    }

    public void setDensity_address(short density_address) {
        this.density_address = density_address;
    }

    public float getDensity_value() {
        return density_value;
    }

    public void setDensity_value(float density_value) {
        this.density_value = density_value;
    }
}
