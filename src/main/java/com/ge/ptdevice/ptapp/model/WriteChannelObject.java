/*
 * Describes one channel write: BaseCode carries the address, value type and value, and this class
 * adds raw system command bytes, a status code, input bounds, unit details and the UI control name
 * given to the constructors.
 */
package com.ge.ptdevice.ptapp.model;

public class WriteChannelObject extends BaseCode
{

    private byte[] system_cmd_data;
    private int statusCode;

    public WriteChannelObject() { }

    public WriteChannelObject(short address, byte valueType, Object value) {
        super(address, valueType, value);
    }

    public WriteChannelObject(short address, byte valueType, Object value, String uiName) {
        super(address, valueType, value);
        setUiControlName(uiName);
    }

    /**
     * The string length is stored through BaseCode's setter, next to the UI control name.
     */
    public WriteChannelObject(short address, byte valueType, Object value, int stringLength, String uiName) {
        super(address, valueType, value);
        setStringLength(stringLength);
        setUiControlName(uiName);
    }

    public byte[] getSystem_cmd_data() {
        return system_cmd_data;
    }

    public void setSystem_cmd_data(byte[] system_cmd_data) {
        this.system_cmd_data = system_cmd_data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * errorInputType and the four bounds are plain holders; nothing in this class checks a value
     * against them. Until a setter is called they stay at zero, so a range of 0 to 0 means the
     * bounds were never set.
     */
    private byte errorInputType;
    /**
     * The int and float bounds are kept separately, so a caller needs to read the pair that
     * matches the value type.
     */
    private int maxIntNum;  // 最大int值
    private int minIntNum;  // 最小int值
    private float maxFloatNum;// 最大float值
    private float minFloatNum; // 最小float值

    public byte getErrorInputType() {
        return errorInputType;
    }

    public void setErrorInputType(byte errorInputType) {
        this.errorInputType = errorInputType;
    }

    public int getMaxIntNum() {
        return maxIntNum;
    }

    public void setMaxIntNum(int maxIntNum) {
        this.maxIntNum = maxIntNum;
    }

    public int getMinIntNum() {
        return minIntNum;
    }

    public void setMinIntNum(int minIntNum) {
        this.minIntNum = minIntNum;
    }

    public float getMaxFloatNum() {
        return maxFloatNum;
    }

    public void setMaxFloatNum(float maxFloatNum) {
        this.maxFloatNum = maxFloatNum;
    }

    public float getMinFloatNum() {
        return minFloatNum;
    }

    public void setMinFloatNum(float minFloatNum) {
        this.minFloatNum = minFloatNum;
    }
    /**
     * unitName and unitTag start as null and 0 until their setters are called.
     */
    private String unitName; //string data unitName
    public String getUnitName() {
        return unitName;
    }
    public void setUnitName(String unitName) {this.unitName = unitName; }

    private int unitTag;
    public int getUnitTag() {
        return unitTag;
    }
    public void setUnitTag(int unitTag) {this.unitTag = unitTag; }


}
