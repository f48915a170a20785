package com.ge.ptdevice.ptapp.model;

import java.io.Serializable;

/**
 * Setters accept any values, and nothing here checks that offset, length and count fit together.
 */
public class MeasureRange implements Serializable {

    private int length;
    private int offset;
    private int count;
    private String label;

    /**
     * All numbers start at 0 and label at null.
     */
    public MeasureRange() {

    }

    public int getLength() {
        return length;
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
