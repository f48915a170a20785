/*
 * Holds nine float limits and factors, each behind one getter and setter, plus a shallow clone.
 * Several accessors are named by matrix position rather than by the field they reach, so callers
 * must go by the field behind each method.
 */
package app.model;

import java.io.Serializable;

public class Matrix3 implements Serializable, Cloneable {

    /**
     * Every field is 0 until it is set. Nothing here checks that a minimum stays below its
     * maximum.
     */
    private float signalLowLimit;
    private float velocityMinLimit;
    private float velocityMaxLimit;
    private float amplitudeMinLimit;
    private float amplitudeMaxLimit;
    private float soundSpeedPlusMinus;
    private float acceleration;
    private float sosVariationRate;
    private float compressionRatio;

    public float getSignalLowLimit() {
        return signalLowLimit;
    }

    public void setSignalLowLimit(float signalLowLimit) {
        this.signalLowLimit = signalLowLimit;
    }

    /**
     * getM00 and setM00 read and write velocityMinLimit, and getM01 and setM01 reach
     * velocityMaxLimit.
     */
    public float getM00() {
        return velocityMinLimit;
    }

    public void setM00(float velocityMinLimit) {
        this.velocityMinLimit = velocityMinLimit;
    }

    public float getM01() {
        return velocityMaxLimit;
    }

    public void setM01(float velocityMaxLimit) {
        this.velocityMaxLimit = velocityMaxLimit;
    }

    public float getMinAmplitude() {
        return amplitudeMinLimit;
    }

    public void setMinAmplitude(float amplitudeMinLimit) {
        this.amplitudeMinLimit = amplitudeMinLimit;
    }

    public float getMaxAmplitude() {
        return amplitudeMaxLimit;
    }

    public void setMaxAmplitude(float amplitudeMaxLimit) {
        this.amplitudeMaxLimit = amplitudeMaxLimit;
    }

    /**
     * getSoundSpeed and setSoundSpeed reach soundSpeedPlusMinus.
     */
    public float getSoundSpeed() {
        return soundSpeedPlusMinus;
    }

    public void setSoundSpeed(float soundSpeedPlusMinus) {
        this.soundSpeedPlusMinus = soundSpeedPlusMinus;
    }

    /**
     * getM12 and setM12 reach acceleration, and getM21 and setM21 reach sosVariationRate.
     */
    public float getM12() {
        return acceleration;
    }

    public void setM12(float acceleration) {
        this.acceleration = acceleration;
    }

    public float getM21() {
        return sosVariationRate;
    }

    public void setM21(float sosVariationRate) {
        this.sosVariationRate = sosVariationRate;
    }

    public float getCompressionRatio() {
        return compressionRatio;
    }

    public void setCompressionRatio(float compressionRatio) {
        this.compressionRatio = compressionRatio;
    }

    /**
     * All nine fields are floats, so the copy from super.clone is independent of the original.
     */
    @Override
    public Object clone() {
        Matrix3 o = null;
        try {
            o = (Matrix3) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
