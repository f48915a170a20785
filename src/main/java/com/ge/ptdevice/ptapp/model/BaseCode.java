/*
 * Holds one register read from the device: an address plus a single value whose type code chooses
 * which of the int, float or String fields is meant. The three-argument constructor casts a
 * generic Object into the matching field. Other code then reads or replaces the parts through the
 * accessors.
 */
package com.ge.ptdevice.ptapp.model;

public class BaseCode {
    public static final byte TYPE_INT = 0;
    public static final byte TYPE_FLOAT = 1;
    public static final byte TYPE_STRING = 2;

    protected int address;
    protected int intValue;
    protected float floatValue;
    protected String strValue;

    // value_type: 0 for int, 1 for float, 2 for string
    protected byte valueType = -1;

    protected String uiControlName;
    protected int stringLength;

    public BaseCode() {
        super();
    }

    /**
     * The short widens to int with sign extension, so (short)0x8000 is stored as -32768. valueType
     * stays -1, so no value field is marked as meaningful.
     */
    public BaseCode(short address) {
        super();
        this.address = address;
    }

    // value is a Object, can be Integer, Float or String
    public BaseCode(short address, byte valueType, Object value) {
        super();
        this.address = address;
        this.valueType = valueType;
        // With a null value, only the type is recorded, and the matching field keeps its default
        // of 0, 0.0f or null.
        if (value != null){
            // The Object's class must match valueType, because a Float passed with TYPE_INT throws
            // ClassCastException at the cast. A type code outside 0 to 2 stores no value.
            if (this.valueType ==TYPE_INT){
                this.intValue = (Integer) value;
            } else if (this.valueType == TYPE_FLOAT){
                this.floatValue = (Float)value;
            } else if (this.valueType == TYPE_STRING){
                this.strValue = (String) value;
            }
        }

    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public float getFloatValue() {
        return floatValue;
    }

    public void setFloatValue(float floatValue) {
        this.floatValue = floatValue;
    }

    public String getStrValue() {
        return strValue;
    }

    public void setStrValue(String strValue) {
        this.strValue = strValue;
    }

    public byte getValueType() {
        return valueType;
    }

    public void setValueType(byte valueType) {
        this.valueType = valueType;
    }

    public String getUiControlName() {
        return uiControlName;
    }

    public void setUiControlName(String uiControlName) {
        this.uiControlName = uiControlName;
    }

    public int getStringLength() {
        return stringLength;
    }

    public void setStringLength(int stringLength) {
        this.stringLength = stringLength;
    }

}
