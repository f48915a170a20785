/*
 * Holds one channel's fluid settings as a mutable, serializable bean: a fluid kind code, a sound
 * speed with lower and upper bounds, the working temperature and how it is chosen, glycol share,
 * kinematic viscosity, a tracking window flag, and two density values with a selector between
 * them. Code values come from byte constants declared here but are stored in int fields. Every
 * setter stores its argument as given, with no range or consistency checks. clone gives a
 * field-by-field copy, and that copy is complete because every instance field is a primitive.
 */
package com.ge.ptdevice.ptapp.model.channel;

import java.io.Serializable;

/**
 * 描述：流体参数
 */

public class Fluid implements Cloneable, Serializable {

    /**
     * 流体类型
     */
    /**
     * 水
     */
    public static final byte FD_WATER = 1;

    /**
     * 水和乙二醇
     */
    public static final byte FD_WATER_GLYCOL = 2;

    /**
     * 海水
     */
    public static final byte FD_SEA_WATER = 3;

    /**
     * 2号燃油
     */
    public static final byte FD_OIL_22 = 4;

    /**
     * 燃油原油
     */
    public static final byte FD_OIL_CRUDE = 5;

    /**
     * 润滑油
     */
    public static final byte FD_OIL_LUBE = 6;
    /**
     * FD_OIL and FD_METHANOL have no description. The fluid codes run from 0 to 11 with no gaps,
     * and FD_OTHER takes 0.
     */
    public static final byte FD_OIL = 7;
    public static final byte FD_METHANOL = 8;

    /**
     * 酒精
     */
    public static final byte FD_ETHANOL = 9;

    /**
     * 液氮 -199度c
     */
    public static final byte FD_LN2_MINUS_199 = 10;

    /**
     * 氟利昂 R12
     */
    public static final byte FD_FERON_R12 = 11;

    /**
     * 其他流体
     */
    public static final byte FD_OTHER = 0;


    /**
     * 声速
     */
    private float fluid_soundSpeed;

    /**
     * 最小声速
     */
    private float fluid_min_soundSpeed;

    /**
     * 最大声速
     */
    private float fluid_max_soundSpeed;

    /**
     * 工作温度
     */
    private float temperature;

    /**
     * 水中乙二醇含量
     */
    private float glycol_in_water;

    /**
     * 运动粘度
     */
    private float kinematic_viscosity;
    /**
     * 跟踪窗口
     */
    private int tracking_window;

    /**
     * 跟踪窗口选项
     */
    public static final byte TRACKING_WINDOW_OFF = 0;

    public static final byte TRACKING_WINDOW_ON = 1;

    /**
     * 固定密度
     */
    private float densityFixed;

    private float densityRef;

    /**
     * This is only a selector. Both densityFixed and densityRef keep their values whichever one is
     * chosen, so switching back brings back the earlier number.
     */
    private int density;//记录前面的单选按钮是固定密度还是参考密度

    /**
     * Meant to hold FD_TEMP_FIXED (0), FD_TEMP_INPUT_A (1) or FD_TEMP_INPUT_B (2). A fresh
     * instance starts at 0, the fixed-temperature choice.
     */
    private int fluidTempType;    //选择工作温度

    /**
     * 选择工作温度类型
     * 固定温度
     */
    public static final byte FD_TEMP_FIXED = 0;
    /**
     * 基于A输入的温度
     */
    public static final byte FD_TEMP_INPUT_A = 1;
    /**
     * 基于B输入的温度
     */
    public static final byte FD_TEMP_INPUT_B = 2;


    /**
     * 密度类型
     */
    public static final byte FD_DENSITY_FIXED = 0;
    public static final byte FD_DENSITY_ACTIVED = 1;


    /**
     * 存储流体类型
     */
    private int fluid;

    /**
     * Returns 0 until setFluid is called, and 0 equals FD_OTHER.
     */
    public int getFluid() {
        return fluid;
    }

    /**
     * Stores any int unchanged. For example, setFluid(FD_SEA_WATER) stores 3, and an out-of-list
     * value such as 42 is kept just the same.
     */
    public void setFluid(int fluid) {
        this.fluid = fluid;
    }


    public int getTracking_window() {
        return tracking_window;
    }

    public void setTracking_window(int tracking_window) {
        this.tracking_window = tracking_window;
    }

    public float getFluid_soundSpeed() {
        return fluid_soundSpeed;
    }

    /**
     * The three sound speed setters work independently, so nothing keeps min <= soundSpeed <= max.
     * A min of 1500 with a max of 1400 is stored as given.
     */
    public void setFluid_soundSpeed(float fluid_soundSpeed) {
        this.fluid_soundSpeed = fluid_soundSpeed;
    }

    public float getFluid_min_soundSpeed() {
        return fluid_min_soundSpeed;
    }

    public void setFluid_min_soundSpeed(float fluid_min_soundSpeed) {
        this.fluid_min_soundSpeed = fluid_min_soundSpeed;
    }

    public float getFluid_max_soundSpeed() {
        return fluid_max_soundSpeed;
    }

    public void setFluid_max_soundSpeed(float fluid_max_soundSpeed) {
        this.fluid_max_soundSpeed = fluid_max_soundSpeed;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public float getGlycol_in_water() {
        return glycol_in_water;
    }

    public void setGlycol_in_water(float glycol_in_water) {
        this.glycol_in_water = glycol_in_water;
    }

    public float getKinematic_viscosity() {
        return kinematic_viscosity;
    }

    public void setKinematic_viscosity(float kinematic_viscosity) {
        this.kinematic_viscosity = kinematic_viscosity;
    }

    /**
     * Object.clone copies every field, and because all fields are primitives the copy shares no
     * state with this instance. The class implements Cloneable, so the catch branch, which prints
     * the trace and returns null, is reached only if that declaration is removed.
     */
    @Override
    public Object clone() {
        Fluid o = null;
        try {
            o = (Fluid) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public int getFluidTempType() {
        return fluidTempType;
    }

    public void setFluidTempType(int fluidTempType) {
        this.fluidTempType = fluidTempType;
    }

    public int getDensity() {
        return density;
    }

    public void setDensity(int density) {
        this.density = density;
    }

    public float getDensityFixed() {
        return densityFixed;
    }

    public void setDensityFixed(float densityFixed) {
        this.densityFixed = densityFixed;
    }

    public float getDensityRef() {
        return densityRef;
    }

    public void setDensityRef(float densityRef) {
        this.densityRef = densityRef;
    }
}
