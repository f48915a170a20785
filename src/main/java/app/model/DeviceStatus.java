/*
 * Holds a few device status values behind plain getters and setters, with a shallow clone. Several
 * accessor names differ from their fields: getFlowDirection and setFlowDirection reach
 * impulseResponse, getTemperature and setTemperature reach transmitTime, and getWiredOnlyState and
 * setWiredOnlyState reach usbWiredOnly.
 */
package app.model;

import java.io.Serializable;

public class DeviceStatus implements Serializable, Cloneable {

    public static final byte TESTING_TRANSMITTER = 1;
    public static final byte TESTING_TRANSMITTER_STOP = 0;
    /**
     * The four TESTING_CH codes take 0 to 3, one per pairing of channel and stream direction.
     */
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

    public int getFlowDirection() {
        return impulseResponse;
    }

    public void setFlowDirection(int impulseResponse) {
        this.impulseResponse = impulseResponse;
    }

    public float getPercentGain() {
        return percentGain;
    }

    public void setPercentGain(float percentGain) {
        this.percentGain = percentGain;
    }

    public float getTemperature() {
        return transmitTime;
    }

    public void setTemperature(float transmitTime) {
        this.transmitTime = transmitTime;
    }

    public int getWiredOnlyState() {
        return usbWiredOnly;
    }

    public void setWiredOnlyState(int usbWiredOnly) {
        this.usbWiredOnly = usbWiredOnly;
    }

    /**
     * Every field is a primitive, so the copy from super.clone shares no state with the original.
     * The class implements Cloneable, so the catch branch and its null result are not reached.
     */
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
