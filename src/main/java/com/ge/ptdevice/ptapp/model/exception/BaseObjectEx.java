/*
 * Plain holder that pairs a register address with an integer error status and its message text,
 * with one getter and setter per field; ObjectExWrite extends it without adding anything.
 */
package com.ge.ptdevice.ptapp.model.exception;

public class BaseObjectEx {
    /** 寄存器地址 */
    private short address;
    /** 错误标识 */
    private int errorStatus;
    /** 错误信息描述 */
    private String errorString;

    public short getAddress() {
        return address;
    }

    public void setAddress(short address) {
        this.address = address;
    }

    public int getErrorStatus() {
        return errorStatus;
    }

    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }
}
