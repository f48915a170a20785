package app.model;

import java.io.Serializable;

public class DeviceStatus implements Serializable, Cloneable {

    public static final byte TESTING_TRANSMITTER = 1;
    public static final byte TESTING_TRANSMITTER_STOP = 0;
    public static final int TESTING_CHA_UP_STREAM = 0;
    public static final int TESTING_CHA_DOWN_STREAM = 1;
    public static final int TESTING_CHB_UP_STREAM = 2;
    public static final int TESTING_CHB_DOWN_STREAM = 3;
    public static final int TESTING_USB_WIRED_OFF = 0;
    public static final int TESTING_USB_WIRED_ON = 1;

    private int systemDevOpt;

    private int impulseResponse;

    private float percentGain;

    private float transmitTime;
    private int usbWiredOnly;

    public int getImpulseResponse() {
        return impulseResponse;
    }

    public void setImpulseResponse(int impulseResponse) {
        this.impulseResponse = impulseResponse;
    }

    public float getPercentGain() {
        return percentGain;
    }

    public void setPercentGain(float percentGain) {
        this.percentGain = percentGain;
    }

    public float getTransmitTime() {
        return transmitTime;
    }

    public void setTransmitTime(float transmitTime) {
        this.transmitTime = transmitTime;
    }

    public int getUsbWiredOnly() {
        return usbWiredOnly;
    }

    public void setUsbWiredOnly(int usbWiredOnly) {
        this.usbWiredOnly = usbWiredOnly;
    }

    @Override
    public Object clone() {
        DeviceStatus o = null;
        try {
            o = (DeviceStatus) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
