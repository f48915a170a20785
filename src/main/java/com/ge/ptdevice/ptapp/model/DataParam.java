/*
 * Mutable holder that adds a type byte, lower and upper float limits, a raw byte array, a second
 * label and a count to TypedMeasureValue, through plain accessors.
 */
package com.ge.ptdevice.ptapp.model;

public class DataParam extends TypedMeasureValue {
    private byte type;
    private float lowerLimit;
    private float upperLimit;
    private byte[] data;
    private String label2;
    private int count;

    public byte getType() {
        return type;
    }

    public float getLowerLimit() {
        return lowerLimit;
    }

    public float getUpperLimit() {
        return upperLimit;
    }

    public byte[] getData() {
        return data;
    }

    public int getCount() {
        return count;
    }


    public void setType(byte type) {
        this.type = type;
    }

    public void setLowerLimit(float lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public void setUpperLimit(float upperLimit) {
        this.upperLimit = upperLimit;
    }

    /**
     * The caller's array reference is stored as is, so later writes to that array show through
     * getData.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
