package app.model;

import java.io.Serializable;

public class Matrix3 implements Serializable, Cloneable {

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

    public float getVelocityMinLimit() {
        return velocityMinLimit;
    }

    public void setVelocityMinLimit(float velocityMinLimit) {
        this.velocityMinLimit = velocityMinLimit;
    }

    public float getVelocityMaxLimit() {
        return velocityMaxLimit;
    }

    public void setVelocityMaxLimit(float velocityMaxLimit) {
        this.velocityMaxLimit = velocityMaxLimit;
    }

    public float getAmplitudeMinLimit() {
        return amplitudeMinLimit;
    }

    public void setAmplitudeMinLimit(float amplitudeMinLimit) {
        this.amplitudeMinLimit = amplitudeMinLimit;
    }

    public float getAmplitudeMaxLimit() {
        return amplitudeMaxLimit;
    }

    public void setAmplitudeMaxLimit(float amplitudeMaxLimit) {
        this.amplitudeMaxLimit = amplitudeMaxLimit;
    }

    public float getSoundSpeedPlusMinus() {
        return soundSpeedPlusMinus;
    }

    public void setSoundSpeedPlusMinus(float soundSpeedPlusMinus) {
        this.soundSpeedPlusMinus = soundSpeedPlusMinus;
    }

    public float getAcceleration() {
        return acceleration;
    }

    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
    }

    public float getSosVariationRate() {
        return sosVariationRate;
    }

    public void setSosVariationRate(float sosVariationRate) {
        this.sosVariationRate = sosVariationRate;
    }

    public float getCompressionRatio() {
        return compressionRatio;
    }

    public void setCompressionRatio(float compressionRatio) {
        this.compressionRatio = compressionRatio;
    }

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
