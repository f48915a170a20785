/*
 * Holds a pair of register addresses, one for a value and one for its unit, together with the
 * readings stored against them as a float, an int and a unit code. Nothing here converts between
 * the float and int readings; callers set and read each one separately.
 */
package modbus;

public class TotalizerData {
    /** 寄存器地址 */
    private short address, addressUnit;
    /** 寄存器地址 输出值 */
    private float addressValue;
    private int addressUnitValue;
    private int addressValueInt;
    // 内存点类型
    private byte valueType = 1;

    public TotalizerData(short address, short addressUnit) {
        this.address = address;
        this.addressUnit = addressUnit;
    }

    public TotalizerData(short address, short addressUnit, byte valueType) {
        this.address = address;
        this.addressUnit = addressUnit;
        this.valueType = valueType;
    }

    public short getAddress() {
        return address;
    }

    public void setAddress(short address) {
        this.address = address;
    }

    public short getAddressUnit() {
        return addressUnit;
    }

    public void setAddressUnit(short addressUnit) {
        this.addressUnit = addressUnit;
    }

    public float getValue() {
        return addressValue;
    }

    public void setValue(float addressValue) {
        this.addressValue = addressValue;
    }

    public int getAddressUnitValue() {
        return addressUnitValue;
    }

    public void setAddressUnitValue(int addressUnitValue) {
        this.addressUnitValue = addressUnitValue;
    }

    public byte getValueType() {
        return valueType;
    }

    public void setValueType(byte valueType) {
        this.valueType = valueType;
    }

    public int getAddressValueInt() {
        return addressValueInt;
    }

    public void setAddressValueInt(int addressValueInt) {
        this.addressValueInt = addressValueInt;
    }
}
