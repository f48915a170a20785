/*
 * Carries a set of device settings as plain int and float fields, each behind a getter and setter,
 * with a shallow clone. The byte and int constants are named code values, and the class never
 * checks a field against them. Several accessors reach fields with other names, so callers must go
 * by the field behind each method, not the method name.
 */
package app.model;

import java.io.Serializable;

public class PrintSettings implements Serializable, Cloneable {

    public static final int DEV_OPT_OFF = 0;
    public static final int DEV_OPT_ON = 1;
    public static final byte POWER_OFF = 0;
    public static final byte POWER_ON = 1;
    /**
     * The RST codes run from 0 to 9 in order, so a stored code is an index into this list and not
     * a number of seconds. For example, RST_30S is 4.
     */
    public static final byte RST_1S = 0;
    public static final byte RST_2S = 1;
    public static final byte RST_5S = 2;
    public static final byte RST_10S = 3;
    public static final byte RST_30S = 4;
    public static final byte RST_60S = 5;
    public static final byte RST_100S = 6;
    public static final byte RST_200S = 7;
    public static final byte RST_300S = 8;
    public static final byte RST_500S = 9;
    /**
     * BLUETOOTH_MODE/USB_WIRELINE, AUTO/MANUAL, THRESHOLD/PEAK and RESPONSE_SLOW/RESPONSE_FAST all
     * reuse 0 and 1. A stored 1 therefore means something only through the field that holds it.
     */
    public static final byte BLUETOOTH_MODE = 0;
    public static final byte USB_WIRELINE = 1;
    public static final byte AUTO = 0;
    public static final byte MANUAL = 1;
    public static final byte THRESHOLD = 0;
    public static final byte PEAK = 1;
    /**
     * The CHA, CHB and AVE codes run from 1 to 12 in groups of four, in the order forward,
     * reverse, net, totalizer time. None of them uses 0.
     */
    public static final byte CHA_FORWARD = 1;
    public static final byte CHA_REVERSE = 2;
    public static final byte CHA_NET = 3;
    public static final byte CHA_TOTALIZER_TIME = 4;
    public static final byte CHB_FORWARD = 5;
    public static final byte CHB_REVERSE = 6;
    public static final byte CHB_NET = 7;
    public static final byte CHB_TOTALIZER_TIME = 8;
    public static final byte AVE_FORWARD = 9;
    public static final byte AVE_REVERSE = 10;
    public static final byte AVE_NET = 11;
    public static final byte AVE_TOTALIZER_TIME = 12;
    public static final byte RESPONSE_SLOW = 0;
    public static final byte RESPONSE_FAST = 1;

    private int power_mode;
    private int measurement_time;
    private int sleep_time;
    private int com_mode_selection;
    private int systemDevOpt;

    private int totalizer;

    /**
     * 0 : Threshold , 1 : Peak.
     */
    private int threshold_detect;
    /**
     * peak_detect is a field separate from threshold_detect, and nothing here keeps the two
     * consistent with each other.
     */
    private int peak_detect;
    /**
     * peak_percent_ch1 is reached through getPercentPeak and setPercentPeak, while
     * peak_percent_ch2 uses the methods ending in 2.
     */
    private float peak_percent_ch1;

    private float ave_factor_ch1;
    private float ave_factor_ch2;
    private float peak_percent_ch2;
    private float threshold_max;
    private float threshold_min;

    private int response;
    private int responseTimeSecond;

    private float deltaTOffset;
    private float zeroCutOff;

    /**
     * getMode and setMode read and write the totalizer field.
     */
    public int getMode() {
        return totalizer;
    }

    public void setMode(int totalizer) {
        this.totalizer = totalizer;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    /**
     * getHeight and setHeight reach responseTimeSecond, which is separate from the response code
     * above.
     */
    public int getHeight() {
        return responseTimeSecond;
    }

    public void setHeight(int responseTimeSecond) {
        this.responseTimeSecond = responseTimeSecond;
    }

    /**
     * getScale and setScale reach deltaTOffset.
     */
    public float getScale() {
        return deltaTOffset;
    }

    public void setScale(float deltaTOffset) {
        this.deltaTOffset = deltaTOffset;
    }

    /**
     * getRatio and setRatio reach zeroCutOff.
     */
    public float getRatio() {
        return zeroCutOff;
    }

    public void setRatio(float zeroCutOff) {
        this.zeroCutOff = zeroCutOff;
    }

    /**
     * Every field is a primitive, so the shallow copy from super.clone shares no state with the
     * original.
     */
    @Override
    public Object clone() {
        PrintSettings o = null;
        try {
            o = (PrintSettings) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    public int getPowerMode() {
        return power_mode;
    }

    public void setPowerMode(int power_mode) {
        this.power_mode = power_mode;
    }

    public int getMeasurementTime() {
        return measurement_time;
    }

    public void setMeasurementTime(int measurement_time) {
        this.measurement_time = measurement_time;
    }

    public int getSleepTime() {
        return sleep_time;
    }

    public void setSleepTime(int sleep_time) {
        this.sleep_time = sleep_time;
    }

    public int getComMode() {
        return com_mode_selection;
    }

    public void setComMode(int com_mode_selection) {
        this.com_mode_selection = com_mode_selection;
    }

    public int getDevOptMode() {
        return systemDevOpt;
    }

    public void setDevOptMode(int systemDevOpt) {
        this.systemDevOpt = systemDevOpt;
    }

    public int getPeakDetect() {
        return peak_detect;
    }

    public void setPeakDetect(int peak_detect) {
        this.peak_detect = peak_detect;
    }

    public int getThresholdDetect() {
        return threshold_detect;
    }

    public void setThresholdDetect(int threshold_detect) {
        this.threshold_detect = threshold_detect;
    }

    public float getPercentPeak() {
        return peak_percent_ch1;
    }

    public void setPercentPeak(float peak_percent) {
        peak_percent_ch1 = peak_percent;
    }

    public float getMaxThreshold() {
        return threshold_max;
    }

    public void setMaxThreshold(float threshold_max) {
        this.threshold_max = threshold_max;
    }

    public float getMinThreshold() {
        return threshold_min;
    }

    public void setMinThreshold(float threshold_min) {
        this.threshold_min = threshold_min;
    }

    public float getPercentPeak2() {
        return peak_percent_ch2;
    }

    public void setPercentPeak2(float peak_percent_ch2) {
        this.peak_percent_ch2 = peak_percent_ch2;
    }

    public float getAveFactorCh1() {
        return ave_factor_ch1;
    }

    public void setAveFactorCh1(float ave_factor_ch1) {
        this.ave_factor_ch1 = ave_factor_ch1;
    }

    public float getAveFactorCh2() {
        return ave_factor_ch2;
    }

    public void setAveFactorCh2(float ave_factor_ch2) {
        this.ave_factor_ch2 = ave_factor_ch2;
    }
}
