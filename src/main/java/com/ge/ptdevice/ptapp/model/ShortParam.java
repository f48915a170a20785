/*
 * Extends TypedMeasureValue with a short value of its own, kept apart from the Object value passed
 * to the superclass.
 */
package com.ge.ptdevice.ptapp.model;

public class ShortParam extends TypedMeasureValue {
    private short value;

    public ShortParam() {
    }

    public ShortParam(short id) {
        super(id);
    }

    public ShortParam(short id, byte type, Object value) {
        super(id, type, value);
    }

    /**
     * Passes null as the superclass value and widens the byte into the short field, so -1 stays
     * -1.
     */
    public ShortParam(short id, byte type, byte value) {
        super(id, type, null);
        setValue((short) value);
    }

    public short getValue() {
        return value;
    }

    public void setValue(short value) {
        this.value = value;
    }
}
