package com.ge.ptdevice.ptapp.model.program_option.energy;

/**
 * Holds one float value together with the short address it is paired with; both fields stay 0
 * until set.
 */
public class CustomCp {

    private float customCp_value;
    private short customCp_address;

    public float getCustomCp_value() {
        return customCp_value;
    }

    public void setCustomCp_value(float customCp_value) {
        this.customCp_value = customCp_value;
    }

    public short getCustomCp_address() {
        return customCp_address;
    }

    public void setCustomCp_address(short customCp_address) {
        this.customCp_address = customCp_address;
    }
}
