/*
 * Stores the setup of two analog inputs, A and B: a function code, a float zero and span, and a
 * text label for each. Each value is a plain field with a getter and setter that store and return
 * it unchanged, with no check or conversion. clone() makes a field-by-field copy that can be
 * changed without touching the original.
 */
package settings;

import java.io.Serializable;

/**
 * Program Option Inputs
 */
public class AnalogSettings implements Serializable,Cloneable {
    /**
     * Analog Input A 功能类型
     * 0: OFF
     * 1: TEMP
     * 2: General Purpose
     */
    public static final byte FUNCTION_OFF = 0;
    public static final byte FUNCTION_TEMP = 1;
    public static final byte FUNCTION_GENERAL_PURPOSE = 2;

    /**
     * Holds a FUNCTION_ code. The field is an int and the constants are bytes, so a constant
     * widens when it is passed to setAnalogInputA.
     */
    private int analogInputA;

    public int getAnalogInputA() {
        return analogInputA;
    }

    /**
     * No range check is made, so a value outside 0..2 is stored exactly as given. Input B works
     * the same way.
     */
    public void setAnalogInputA(int analogInputA) {
        this.analogInputA = analogInputA;
    }

    /**
     * Analog Input B 功能类型
     * 0: OFF
     * 1: TEMP
     * 2: General Purpose
     */
    private int analogInputB;

    public int getAnalogInputB() {
        return analogInputB;
    }

    public void setAnalogInputB(int analogInputB) {
        this.analogInputB = analogInputB;
    }
    /*********************************************************************
     * Analog Input ChA
     * Zero值
     *********************************************************************/
    private float analogInputZeroA;

    public float getAnalogInputZeroA() {
        return analogInputZeroA;
    }

    public void setAnalogInputZeroA(float analogInputZeroA) {
        this.analogInputZeroA = analogInputZeroA;
    }

    /**
     * Analog InputA Span值
     */
    private float analogInputSpanA;

    public float getAnalogInputSpanA() {
        return analogInputSpanA;
    }

    public void setAnalogInputSpanA(float analogInputSpanA) {
        this.analogInputSpanA = analogInputSpanA;
    }
    /**
     * Analog InputB Zero值
     */
    private float analogInputZeroB;

    public float getAnalogInputZeroB() {
        return analogInputZeroB;
    }

    public void setAnalogInputZeroB(float analogInputZeroB) {
        this.analogInputZeroB = analogInputZeroB;
    }
    /**
     * Analog InputB Span值
     */
    private float analogInputSpanB;

    public float getAnalogInputSpanB() {
        return analogInputSpanB;
    }

    public void setAnalogInputSpanB(float analogInputSpanB) {
        this.analogInputSpanB = analogInputSpanB;
    }
    /**
     * Analog Input 标签的方式除 A 和 B 以外的其它方式
     * 改
     */
    private String analogInputLabelA;
    /**
     * A null label is accepted and returned as null. Nothing here gives a label a default value.
     */
    private String analogInputLabelB;

    public String getAnalogInputLabelA() {
        return analogInputLabelA;
    }

    public void setAnalogInputLabelA(String analogInputLabelA) {
        this.analogInputLabelA = analogInputLabelA;
    }

    public String getAnalogInputLabelB() {
        return analogInputLabelB;
    }

    public void setAnalogInputLabelB(String analogInputLabelB) {
        this.analogInputLabelB = analogInputLabelB;
    }

    @Override
    public Object clone() {
        AnalogSettings inputs = null;
        try{
            // Object.clone copies every field, including both label references. Strings are
            // immutable, so the copy and the original cannot change each other through them.
            inputs = (AnalogSettings)super.clone();
        }catch(CloneNotSupportedException e) {
            // AnalogSettings implements Cloneable, so this branch is not reached and the method
            // does not return null.
            e.printStackTrace();
        }
        return inputs;
    }
}
