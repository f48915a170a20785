/*
 * Abstract base for a value tagged with an id and a type code, holding one of three payload slots
 * plus a label and flags. The three-argument constructor stores the payload in the slot named by
 * valueType. The setters write each slot directly and never update valueType, so keeping the type
 * code and the filled slot in step is left to the caller.
 */
package com.ge.ptdevice.ptapp.model;

public abstract class TypedMeasureValue {
    protected int id;
    protected String stringValue;
    protected int intValue;
    protected float floatValue;
    protected String label;
    protected int flags;
    // 0 = Int32, 1 = Float, 2 = String
    protected byte valueType = -1;

    public TypedMeasureValue() {
    }

    public TypedMeasureValue(short id) {
        this.id = id;
    }

    /**
     * The Object is unboxed by a cast, so type 0 needs an Integer and type 1 a Float; anything
     * else throws ClassCastException. A null value, or a type outside 0 to 2 such as 3, leaves
     * every slot at its default: 0, 0f or null.
     */
    public TypedMeasureValue(short id, byte valueType, Object value) {
        this.id = id;
        this.valueType = valueType;
        if (value == null)
            return;
        if (valueType == 0) {
            this.intValue = (int) value;
        } else if (valueType == 1) {
            this.floatValue = (float) value;
        } else if (valueType == 2) {
            stringValue = (String) value;
        }
    }

    public int getId() {
        return id;
    }

    public float getFloatValue() {
        return floatValue;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public int getFlags() {
        return flags;
    }

    public String getLabel() {
        return label;
    }

    public byte getValueType() {
        return valueType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFloatValue(float floatValue) {
        this.floatValue = floatValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValueType(byte valueType) {
        this.valueType = valueType;
    }

}
