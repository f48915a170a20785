/*
 * Describes one diagnostic reading for a channel: a main register address, a unit register, two
 * further addresses and an optional second pair, plus the values read from them, calibrated limit
 * values, two flags and a status byte. Several accessors do not follow their field names: the
 * second and third addresses are addressMin and addressMax, the base value and percent are
 * addressMinValue and addressMaxValue, and the raw value is addressValueInt. Every member is a
 * plain getter or setter with no checks.
 */
package signal;

public class ChannelDiagnostics {
    /**
     * The status field starts at 0, which equals STATUS_OK, until setStatus changes it.
     */
    public static final byte STATUS_OK = 0;
    public static final byte STATUS_ERROR = -1;
    /** 寄存器地址 */
    private short address, addressUnit, addressMin, addressMax;
    private short addressMin2, addressMax2;
    /** 寄存器地址 输出值,输出单位值,输出最小，最大值 */
    private float addressValue, addressMinValue, addressMaxValue;
    /**
     * Kept apart from addressMinValue and addressMaxValue; nothing here derives one pair from the
     * other.
     */
    private float addressMinValueCal, addressMaxValueCal;
    private int addressUnitValue;
    private int addressValueInt;
    // 内存点类型
    private byte valueType = 1;
    private boolean setMaxValue, setMinValue;
    // 状态
    private byte status;

    /**
     * Leaves every address and value at 0.
     */
    public ChannelDiagnostics() {
    }

    /**
     * addressMin2 and addressMax2 stay 0 with this constructor.
     */
    public ChannelDiagnostics(short address, short addressUnit, short addressMin, short addressMax) {
        setAddress(address);
        setAddressUnit(addressUnit);
        setSecondAddress(addressMin);
        setThirdAddress(addressMax);
    }
    public ChannelDiagnostics(short address, short addressUnit, short addressMin, short addressMax,
                                  short addressMin2, short addressMax2) {
        setAddress(address);
        setAddressUnit(addressUnit);
        setSecondAddress(addressMin);
        setThirdAddress(addressMax);
        setAddressMin2(addressMin2);
        setAddressMax2(addressMax2);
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

    /**
     * Returns addressMin; getThirdAddress likewise returns addressMax.
     */
    public short getSecondAddress() {
        return addressMin;
    }

    public void setSecondAddress(short addressMin) {
        this.addressMin = addressMin;
    }

    public short getThirdAddress() {
        return addressMax;
    }

    public void setThirdAddress(short addressMax) {
        this.addressMax = addressMax;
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

    /**
     * Returns addressMinValue, while getPercent returns addressMaxValue.
     */
    public float getBaseValue() {
        return addressMinValue;
    }

    public void setBaseValue(float addressMinValue) {
        this.addressMinValue = addressMinValue;
    }

    public float getPercent() {
        return addressMaxValue;
    }

    public void setPercent(float addressMaxValue) {
        this.addressMaxValue = addressMaxValue;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public short getAddressMin2() {
        return addressMin2;
    }

    public void setAddressMin2(short addressMin2) {
        this.addressMin2 = addressMin2;
    }

    public short getAddressMax2() {
        return addressMax2;
    }

    public void setAddressMax2(short addressMax2) {
        this.addressMax2 = addressMax2;
    }

    /**
     * Returns addressValueInt, which is stored independently of the float returned by getValue.
     */
    public int getRawValue() {
        return addressValueInt;
    }

    public void setRawValue(int addressValueInt) {
        this.addressValueInt = addressValueInt;
    }

    public byte getValueType() {
        return valueType;
    }

    public void setValueType(byte valueType) {
        this.valueType = valueType;
    }

    public boolean isSetMaxValue() {
        return setMaxValue;
    }

    public void setSetMaxValue(boolean setMaxValue) {
        this.setMaxValue = setMaxValue;
    }

    public boolean isSetMinValue() {
        return setMinValue;
    }

    public void setSetMinValue(boolean setMinValue) {
        this.setMinValue = setMinValue;
    }

    public float getMinValueCal() {
        return addressMinValueCal;
    }

    public void setMinValueCal(float addressMinValueCal) {
        this.addressMinValueCal = addressMinValueCal;
    }

    public float getMaxValueCal() {
        return addressMaxValueCal;
    }

    public void setMaxValueCal(float addressMaxValueCal) {
        this.addressMaxValueCal = addressMaxValueCal;
    }

    /**
     * Second value of a two-value placement reading (the sound-speed tolerance read at 8396 beside
     * the sound speed at 9234, UIUtils); ProgramA/ProgramB pass it to updateSoundSpeedStatus.
     */
    private float secondaryValue;

    public float getSecondaryValue() {
        return secondaryValue;
    }

    public void setSecondaryValue(float secondaryValue) {
        this.secondaryValue = secondaryValue;
    }
}
