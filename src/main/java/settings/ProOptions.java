/*
 * Holds output, error-handling, digital-function, alarm, serial-link and totalizer option values
 * as plain fields, each stored and returned unchanged by its accessors. Several accessor pairs
 * carry names that differ from the field they touch, so finding a value means going by the
 * accessor body rather than the field name. Byte constants name the allowed codes, but no setter
 * checks them. Every field is a primitive, so clone() gives a fully independent copy.
 */
package settings;

import java.io.Serializable;

public class ProOptions implements Serializable,Cloneable{
    public static final byte ERROR_LOW = 0;
    public static final byte ERROR_HIGH = 1;
    public static final byte ERROR_HOLD = 2;
    public static final byte ERROR_OTHER = 3;
    public static final byte ERROR_STOP = 4;
    /**
     * Reached only through getErrorMode and setErrorMode. It holds one of the ERROR_ codes 0..4.
     */
    private int error;

    public int getErrorMode() {
        return error;
    }

    /**
     * Any int is stored. For example, setErrorMode(7) is kept as 7 even though ERROR_STOP (4) is
     * the highest constant.
     */
    public void setErrorMode(int error) {
        this.error = error;
    }
    /**
     * Units of Min
     */
    private int units_of_min;

    /**
     * The min and max pairs are four separate fields, and nothing here checks that a min value
     * stays at or below its max.
     */
    public int getUnits_of_min() {
        return units_of_min;
    }

    public void setUnits_of_min(int units_of_min) {
        this.units_of_min = units_of_min;
    }
    /**
     * Frequency of Min
     */
    private int frequency_of_min;

    public int getFrequency_of_min() {
        return frequency_of_min;
    }

    public void setFrequency_of_min(int frequency_of_min) {
        this.frequency_of_min = frequency_of_min;
    }
    /**
     * Units of Max
     */
    private int units_of_max;

    public int getUnits_of_max() {
        return units_of_max;
    }

    public void setUnits_of_max(int units_of_max) {
        this.units_of_max = units_of_max;
    }
    /**
     * Frequency of Max
     */
    private int frequency_of_max;

    public int getFrequency_of_max() {
        return frequency_of_max;
    }

    public void setFrequency_of_max(int frequency_of_max) {
        this.frequency_of_max = frequency_of_max;
    }
    /**
     * Duty Cycle
     */
    private int duty_cycle;

    public int getDuty_cycle() {
        return duty_cycle;
    }

    public void setDuty_cycle(int duty_cycle) {
        this.duty_cycle = duty_cycle;
    }
    /**
     * Data Source(数据源)
     */
    private int dataSource;

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }
    /**
     * Zero(零点值)
     */
    private float zero;

    public float getZero() {
        return zero;
    }

    public void setZero(float zero) {
        this.zero = zero;
    }
    /**
     * Span (量大值)
     */
    private float span;

    /**
     * Zero and span are stored independently, and nothing requires span to differ from zero.
     */
    public float getSpan() {
        return span;
    }

    public void setSpan(float span) {
        this.span = span;
    }

    /**
     * Digital Function
     0 = OFF
     1 = Pulse
     2 = Frequency
     3 = Alarm
     4 = Gate Active Closed
     5 = Gate Active Open
     */
    public static final byte FUNCTION_OFF = 0;
    public static final byte FUNCTION_PULSE = 1;
    public static final byte FUNCTION_FREQUENCY = 2;
    public static final byte FUNCTION_ALARM = 3;
    public static final byte FUNCTION_GATE_ACTIVE_CLOSED = 4;
    public static final byte FUNCTION_GATE_ACTIVE_OPEN = 5;
    /**
     * Exposed as getFunctionType and setFunctionType. The pulse, frequency and alarm fields below
     * keep their values whichever FUNCTION_ code is set, because no setter clears another field.
     */
    private int digitalFunction;

    public int getFunctionType() {
        return digitalFunction;
    }

    public void setFunctionType(int digitalFunction) {
        this.digitalFunction = digitalFunction;
    }
    /**
     * Alarm Value
     */
    private float alarmValue;

    public float getAlarmValue() {
        return alarmValue;
    }

    public void setAlarmValue(float alarmValue) {
        this.alarmValue = alarmValue;
    }
    /**
     * Frequency Data Source
     */
    private int frequencyDataSource;

    public int getFrequencyDataSource() {
        return frequencyDataSource;
    }

    public void setFrequencyDataSource(int frequencyDataSource) {
        this.frequencyDataSource = frequencyDataSource;
    }
    /**
     * Frequency Base Value
     */
    private float frequencyBaseValue;

    public float getFrequencyBaseValue() {
        return frequencyBaseValue;
    }

    public void setFrequencyBaseValue(float frequencyBaseValue) {
        this.frequencyBaseValue = frequencyBaseValue;
    }
    /**
     * Frequency Full Scale
     */
    private float frequencyFullValue;

    public float getFrequencyFullValue() {
        return frequencyFullValue;
    }

    public void setFrequencyFullValue(float frequencyFullValue) {
        this.frequencyFullValue = frequencyFullValue;
    }
    /**
     * Alarm Data Source
     */
    private int alarmDataSource;

    public int getAlarmDataSource() {
        return alarmDataSource;
    }

    public void setAlarmDataSource(int alarmDataSource) {
        this.alarmDataSource = alarmDataSource;
    }
    /**
     * Pulse Value
     */
    private float pulseValue;

    public float getPulseValue() {
        return pulseValue;
    }

    public void setPulseValue(float pulseValue) {
        this.pulseValue = pulseValue;
    }
    /**
     * Pulse Time
     */
    private int pulseTime;

    /**
     * The accessor pair is named PulseWidth but reads and writes the pulseTime field.
     */
    public int getPulseWidth() {
        return pulseTime;
    }

    public void setPulseWidth(int pulseTime) {
        this.pulseTime = pulseTime;
    }
    /**
     * 频率满刻度
     */
    private int frequencyFull;

    /**
     * This int is a separate field from the float frequencyFullValue, and setting one does not
     * change the other.
     */
    public int getFrequencyFull() {
        return frequencyFull;
    }

    public void setFrequencyFull(int frequencyFull) {
        this.frequencyFull = frequencyFull;
    }

    /**
     * Alarm State
     0: Normal
     1: Fail Safe
     */
    private int alarmState;

    /**
     * Holds ALARM_NORMAL or ALARM_FAIL_SAFE, the constants without TYPE in their names.
     */
    public int getAlarmState() {
        return alarmState;
    }

    public void setAlarmState(int alarmState) {
        this.alarmState = alarmState;
    }

    /**
     * Alarm Type
     0: Low
     1: High
     2: Fault
     */
    public static final byte ALARM_NORMAL = 0;
    public static final byte ALARM_FAIL_SAFE = 1;
    /**
     * ALARM_TYPE_LOW equals ALARM_NORMAL (both 0) and ALARM_TYPE_HIGH equals ALARM_FAIL_SAFE (both
     * 1). The prefix, not the value, tells which field a constant is meant for: ALARM_TYPE_ for
     * alarmType, plain ALARM_ for alarmState.
     */
    public static final byte ALARM_TYPE_LOW = 0;
    public static final byte ALARM_TYPE_HIGH = 1;
    public static final byte ALARM_TYPE_FAULT = 2;
    private int alarmType;

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }
    /********************************************************************
     * 本机地址
     * 这个地址分配给机上的每个设备的下游网通信
     ********************************************************************/
    private int address;

    /**
     * The address is stored as given, with no range check.
     */
    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }
    /**
     * Baud Rate
     */
    private int baudRate;

    public int getBaudRate() {
        return baudRate;
    }

    public void setBaudRate(int baudRate) {
        this.baudRate = baudRate;
    }
    /**
     * Bits/Parity
     0: None
     1: Odd
     2: Even
     */
    public static final byte BITS_PARITY_NONE = 0;
    public static final byte BITS_PARITY_ODD = 1;
    public static final byte BITS_PARITY_EVEN = 2;
    /**
     * Reached through getParity and setParity. It holds one of the BITS_PARITY_ codes 0..2.
     */
    private int bitsParity;
    public int getParity() {
        return bitsParity;
    }

    public void setParity(int bitsParity) {
        this.bitsParity = bitsParity;
    }
    /**
     * StopBits
     */
    private int stopBits;

    public int getStopBits() {
        return stopBits;
    }

    public void setStopBits(int stopBits) {
        this.stopBits = stopBits;
    }

    /**
     * Reached only through getMeasurementType and setMeasurementType, and it has no named
     * constants.
     */
    private int measurements;

    public int getMeasurementType() {
        return measurements;
    }

    public void setMeasurementType(int measurements) {
        this.measurements = measurements;
    }
    /**
     * Analog Output Error Handling
     */
    private float aOutputErrorHandling;

    /**
     * This accessor pair is named Register0C00 and reads the float aOutputErrorHandling, unlike
     * the int error-mode fields next to it.
     */
    public float getRegister0C00() {
        return aOutputErrorHandling;
    }

    public void setRegister0C00(float aOutputErrorHandling) {
        this.aOutputErrorHandling = aOutputErrorHandling;
    }
    /**
     * Pulse-On-Error
     */
    private int pulseOnError;

    /**
     * Reached through getPulseErrorPosition and setPulseErrorPosition.
     */
    public int getPulseErrorPosition() {
        return pulseOnError;
    }

    public void setPulseErrorPosition(int pulseOnError) {
        this.pulseOnError = pulseOnError;
    }
    /**
     * Frequency ON Error
     */
    private int frequencyOnError;

    /**
     * frequencyOnError and frequencyErrorHandling are two distinct fields, reached through
     * getFrequencyErrorMode and getFrequencyError respectively. Keep the pairs matched when
     * editing.
     */
    public int getFrequencyErrorMode() {
        return frequencyOnError;
    }

    public void setFrequencyErrorMode(int frequencyOnError) {
        this.frequencyOnError = frequencyOnError;
    }
    /**
     * Frequency Error Handling
     */
    private int frequencyErrorHandling;

    public int getFrequencyError() {
        return frequencyErrorHandling;
    }

    public void setFrequencyError(int frequencyErrorHandling) {
        this.frequencyErrorHandling = frequencyErrorHandling;
    }

    @Override
    public Object clone() {
        ProOptions outputs = null;
        try{
            // Every field is a primitive, so the field-by-field copy from Object.clone shares no
            // state with the original.
            outputs = (ProOptions)super.clone();
        }catch(CloneNotSupportedException e) {
            // ProOptions implements Cloneable, so this branch is not reached and null is not
            // returned.
            e.printStackTrace();
        }
        return outputs;
    }

    // Totalizer defaults set by PtApplication.initProtocolOptions; no register of their own.
    private int totalizerMode;

    /**
     * None of the totalizer fields has a getter here. Their values are written through these
     * setters and carried along only by clone() and serialization.
     */
    public void setTotalizerMode(int totalizerMode) {
        this.totalizerMode = totalizerMode;
    }

    private int totalizerUnit;

    public void setTotalizerUnit(int totalizerUnit) {
        this.totalizerUnit = totalizerUnit;
    }

    private int totalizerDigits;

    public void setTotalizerDigits(int totalizerDigits) {
        this.totalizerDigits = totalizerDigits;
    }

    private int totalizerDecimals;

    public void setTotalizerDecimals(int totalizerDecimals) {
        this.totalizerDecimals = totalizerDecimals;
    }

    private int totalizerInterval;

    public void setTotalizerInterval(int totalizerInterval) {
        this.totalizerInterval = totalizerInterval;
    }

    private int totalizerPeriod;

    public void setTotalizerPeriod(int totalizerPeriod) {
        this.totalizerPeriod = totalizerPeriod;
    }

    private int totalizerReset;

    public void setTotalizerReset(int totalizerReset) {
        this.totalizerReset = totalizerReset;
    }

    private int totalizerHold;

    public void setTotalizerHold(int totalizerHold) {
        this.totalizerHold = totalizerHold;
    }
}
