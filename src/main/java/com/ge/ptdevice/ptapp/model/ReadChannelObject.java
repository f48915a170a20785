/*
 * Describes one channel read: BaseCode holds the address, value type and value, and this class
 * adds an expected value length and a raw system command byte array.
 */
package com.ge.ptdevice.ptapp.model;

public class ReadChannelObject extends BaseCode
{

    private short valueLength;    // value length

    // system command data
    private byte[] system_cmd_data;


    public ReadChannelObject() {}

    public ReadChannelObject(short address)
    {
        super(address);
    }

    public ReadChannelObject(short address, byte valueType, Object value) {
        super(address, valueType, value);
    }

    /**
     * Passes null as the value and widens the byte length to short, so only the address, type and
     * length are set.
     */
    public ReadChannelObject(short address, byte valueType, byte valueLength) {
        super(address, valueType, null);
        setValueLength((short) valueLength);
    }

    public short getValueLength() {
        return valueLength;
    }

    public void setValueLength(short valueLength) {
        this.valueLength = valueLength;
    }

    // system command data
    public byte[] getSystem_cmd_data() {
        return system_cmd_data;
    }

    public void setSystem_cmd_data(byte[] system_cmd_data) {
        this.system_cmd_data = system_cmd_data;
    }

}
