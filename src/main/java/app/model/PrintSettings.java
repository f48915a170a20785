package app.model;

import java.io.Serializable;

public class PrintSettings implements Serializable, Cloneable {

    public static final int DEV_OPT_OFF = 0;
    public static final int DEV_OPT_ON = 1;
    public static final byte POWER_OFF = 0;
    public static final byte POWER_ON = 1;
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
    public static final byte BLUETOOTH_MODE = 0;
    public static final byte USB_WIRELINE = 1;
    public static final byte AUTO = 0;
    public static final byte MANUAL = 1;
    public static final byte THRESHOLD = 0;
    public static final byte PEAK = 1;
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
    private int peak_detect;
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

    public int getTotalizer() {
        return totalizer;
    }

    public void setTotalizer(int totalizer) {
        this.totalizer = totalizer;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public int getResponseTimeSecond() {
        return responseTimeSecond;
    }

    public void setResponseTimeSecond(int responseTimeSecond) {
        this.responseTimeSecond = responseTimeSecond;
    }

    public float getDeltaTOffset() {
        return deltaTOffset;
    }

    public void setDeltaTOffset(float deltaTOffset) {
        this.deltaTOffset = deltaTOffset;
    }

    public float getZeroCutOff() {
        return zeroCutOff;
    }

    public void setZeroCutOff(float zeroCutOff) {
        this.zeroCutOff = zeroCutOff;
    }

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

    public int getPower_mode() {
        return power_mode;
    }

    public void setPower_mode(int power_mode) {
        this.power_mode = power_mode;
    }

    public int getMeasurement_time() {
        return measurement_time;
    }

    public void setMeasurement_time(int measurement_time) {
        this.measurement_time = measurement_time;
    }

    public int getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(int sleep_time) {
        this.sleep_time = sleep_time;
    }

    public int getComMode_Selection() {
        return com_mode_selection;
    }

    public void setComMode_Selection(int com_mode_selection) {
        this.com_mode_selection = com_mode_selection;
    }

    public int getSystemDevOpt() {
        return systemDevOpt;
    }

    public void setSystemDevOpt(int systemDevOpt) {
        this.systemDevOpt = systemDevOpt;
    }

    public int getPeak_detect() {
        return peak_detect;
    }

    public void setPeak_detect(int peak_detect) {
        this.peak_detect = peak_detect;
    }

    public int getThreshold_detect() {
        return threshold_detect;
    }

    public void setThreshold_detect(int threshold_detect) {
        this.threshold_detect = threshold_detect;
    }

    public float getPeak_percent_ch1() {
        return peak_percent_ch1;
    }

    public void setPeak_percent_ch1(float peak_percent) {
        peak_percent_ch1 = peak_percent;
    }

    public float getThreshold_max() {
        return threshold_max;
    }

    public void setThreshold_max(float threshold_max) {
        this.threshold_max = threshold_max;
    }

    public float getThreshold_min() {
        return threshold_min;
    }

    public void setThreshold_min(float threshold_min) {
        this.threshold_min = threshold_min;
    }

    public float getPeak_percent_ch2() {
        return peak_percent_ch2;
    }

    public void setPeak_percent_ch2(float peak_percent_ch2) {
        this.peak_percent_ch2 = peak_percent_ch2;
    }

    public float getAve_factor_ch1() {
        return ave_factor_ch1;
    }

    public void setAve_factor_ch1(float ave_factor_ch1) {
        this.ave_factor_ch1 = ave_factor_ch1;
    }

    public float getAve_factor_ch2() {
        return ave_factor_ch2;
    }

    public void setAve_factor_ch2(float ave_factor_ch2) {
        this.ave_factor_ch2 = ave_factor_ch2;
    }
}
