/*
 * Holds a channel's pipe settings as a mutable, serializable bean: standard, outer diameter and
 * wall thickness, nominal and schedule codes, pipe material and its sound speed, and an optional
 * liner with its thickness, material and sound speed. Standard, material and liner codes are int
 * constants declared here and are stored without checks. pipeStandard starts at PS_OTHER and every
 * other field starts at Java's zero default, which equals PM_OTHER, LM_OTHER and LINING_NONE.
 * clone copies all fields, all of them primitive, into an independent object.
 */
package com.ge.ptdevice.ptapp.model.channel;

import java.io.Serializable;

/**
 * 描述：管道参数
 */

public class Pipe implements Cloneable, Serializable {

    /**
     * 管道标准
     */
    private int pipeStandard = PS_OTHER;

    /**
     * 管道标准选项
     */

    public static final int PS_OTHER = 0;
    public static final int PS_ANSI = 1;
    public static final int PS_DIN = 2;

    /**
     * 管道尺寸的参数
     */
    /*管道外径*/
    private float outDiameter;
    /*管道壁厚*/
    private float wallThickness;

    /*管道号和壁厚等级*/
    private int nominal;
    /**
     * nominal and schedule are plain ints stored next to the float outDiameter and wallThickness.
     * Setting any one of these four leaves the other three unchanged.
     */
    private int schedule;
    /**
     * 管道材质
     */
    public static final int PM_OTHER = 0;
    /**
     * Material codes are grouped by tens with gaps (10, 11, 20, 21, 30, 40, 50, 60, 61, 70-73,
     * 80-84), so they cannot index a dense array directly. PM_CU is 30 while PM_AI, declared
     * before it, is 40.
     */
    public static final int PM_CARBON_STEEL = 10;
    public static final int PM_SS_STEEL = 11;
    public static final int PM_DUCT_IRON = 20;
    public static final int PM_CAST_IRON = 21;
    public static final int PM_AI = 40;
    public static final int PM_CU = 30;
    public static final int PM_BRASS = 50;
    public static final int PM_THIRTY_NI = 60;
    public static final int PM_TEN_NI = 61;
    public static final int PM_PYREX_GLASS = 70;
    public static final int PM_FLINT_GLASS = 71;
    public static final int PM_CROWN_GLASS = 72;
    public static final int PM_PLSTC_GLASS = 73;
    public static final int PM_NYLON_PLSTC = 80;
    public static final int PM_POLYE_PLSTC = 81;
    public static final int PM_POLYP_PLSTC = 82;
    public static final int PM_PVC_PLSTC = 83;
    public static final int PM_ACRYL_PLSTC = 84;

    /**
     * Holds one PM_* code and defaults to 0, which is PM_OTHER.
     */
    private int pipeMaterial;
    /**
     * 管道声速
     */
    private float pipeSoundSpeed;

    /**
     * 是否有衬里
     */
    //无衬里
    public static final byte LINING_NONE = 0;
    public static final byte LINING_YES = 1;
    /**
     * The LINING_NONE and LINING_YES values are bytes, but this field is an int. lineThickness,
     * lineMaterial and lineSoundSpeed keep their values when lining is set back to none.
     */
    private int lining;

    /**
     * 衬里厚度
     */
    private float lineThickness;

    /**
     * 衬里材料
     * 此处的名称和管道材质中名称重复，注意加以区分
     */
    public static final int LM_OTHER = 0;
    /**
     * Liner codes cover 0 to 6 without gaps but are declared out of numeric order; for example,
     * LM_TAR_EPOXY is 1 and LM_PYREX_GLASS is 2. LM_PYREX_GLASS (2) and PM_PYREX_GLASS (70) are
     * different codes that belong to different fields.
     */
    public static final int LM_ASBESTOS_CEMENT = 3;
    public static final int LM_MORTAR = 4;
    public static final int LM_TEFLON = 6;
    public static final int LM_PYREX_GLASS = 2;
    public static final int LM_TAR_EPOXY = 1;
    public static final int LM_RUBBER = 5;

    private int lineMaterial;

    public float getPipeSoundSpeed() {
        return pipeSoundSpeed;
    }

    public void setPipeSoundSpeed(float soundSpeed) {
        this.pipeSoundSpeed = soundSpeed;
    }

    public int getPipeMaterial() {
        return pipeMaterial;
    }

    public void setPipeMaterial(int pipeMaterial) {
        this.pipeMaterial = pipeMaterial;
    }

    /**
     * 衬里声速
     */
    private float lineSoundSpeed;

    public int getLineMaterial() {
        return lineMaterial;
    }

    public void setLineMaterial(int lineMaterial) {
        this.lineMaterial = lineMaterial;
    }

    public float getLineSoundSpeed() {
        return lineSoundSpeed;
    }

    public void setLineSoundSpeed(float lineSoundSpeed) {
        this.lineSoundSpeed = lineSoundSpeed;
    }

    public int getNominal() {
        return nominal;
    }

    public void setNominal(int nominal) {
        this.nominal = nominal;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public float getOutDiameter() {
        return outDiameter;
    }

    public void setOutDiameter(float outDiameter) {
        this.outDiameter = outDiameter;
    }

    public float getWallThickness() {
        return wallThickness;
    }

    public void setWallThickness(float wallThickness) {
        this.wallThickness = wallThickness;
    }

    public int getLining() {
        return lining;
    }

    public void setLining(int lining) {
        this.lining = lining;
    }

    public float getLineThickness() {
        return lineThickness;
    }

    public void setLineThickness(float lineThickness) {
        this.lineThickness = lineThickness;
    }


    public int getPipeStandard() {
        return pipeStandard;
    }

    public void setPipeStandard(int pipeStandard) {
        this.pipeStandard = pipeStandard;
    }


    /**
     * A shallow copy is enough because every field is a primitive. The null return on the catch
     * path happens only if the class stops implementing Cloneable.
     */
    @Override
    public Object clone() {
        Pipe o = null;
        try {
            o = (Pipe) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


}
