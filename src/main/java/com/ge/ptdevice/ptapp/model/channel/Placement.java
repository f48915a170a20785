/*
 * Holds transducer placement values for a channel: traverse count, transducer spacing, path and
 * axial lengths, signal and sound speed levels, and velocity. Each field has a plain getter and
 * setter with no checks, and every field starts at zero.
 */
package com.ge.ptdevice.ptapp.model.channel;

import java.io.Serializable;

/**
 * 描述：传感器安装位置参数
 */

public class Placement implements Cloneable, Serializable {

    /**
     * 路径数
     */
    private int traverses;

    /**
     * The count is stored as given, so 0 or a negative traverse count is not rejected here.
     */
    public int getTraverses() {
        return traverses;
    }

    public void setTraverses(int traverses) {
        this.traverses = traverses;
    }

    /**
     * 传感器间距
     */
    private float transducer_spacing;

    public float getTransducer_spacing() {
        return transducer_spacing;
    }

    public void setTransducer_spacing(float transducer_spacing) {
        this.transducer_spacing = transducer_spacing;
    }

    /**
     * 路径长度
     */
    private float path_length;

    public float getPath_length() {
        return path_length;
    }

    public void setPath_length(float path_length) {
        this.path_length = path_length;
    }

    /**
     * 轴长度
     */
    private float axial_length;

    public float getAxial_length() {
        return axial_length;
    }

    public void setAxial_length(float axial_length) {
        this.axial_length = axial_length;
    }

    /**
     * 信号等级
     */
    private float signal_level;

    public float getSignal_level() {
        return signal_level;
    }

    public void setSignal_level(float signal_level) {
        this.signal_level = signal_level;
    }

    /**
     * 声速等级
     */
    private float soundSpeed_level;

    public float getSoundSpeed_level() {
        return soundSpeed_level;
    }

    public void setSoundSpeed_level(float soundSpeed_level) {
        this.soundSpeed_level = soundSpeed_level;
    }


    /**
     * Makes a field-by-field copy, and with only primitive fields the clone is fully independent
     * of this instance. null comes back only from the catch path.
     */
    @Override
    public Object clone() {
        Placement o = null;
        try {
            o = (Placement) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * 流速
     */
    private float velocity;

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }
}
