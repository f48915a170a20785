/*
 * Carries one set of channel values as plain int and float fields with get/set pairs, plus a clone
 * that gives an independent copy. Accessor names do not follow field names: getCompensationMode
 * and setCompensationMode work on endIndex, getMinSoundSpeed on gain, and getFluidTemp on
 * threshold. A change to a field must therefore follow its accessor pair, not its name.
 */
package flowmeter.config;

import java.io.Serializable;

public class ChannelSettings implements Cloneable,Serializable{
	private int pointCount;
	private int channelCount;
	private float offset;
	private float gain;
	private float scale;
	private float threshold;
	private float minimum;
	private float maximum;
	private int startIndex;
	private int endIndex;
	private float timeout;
	private float period;
	/**
	 * Returns endIndex, which only setCompensationMode writes.
	 */
	public int getCompensationMode() {
		return endIndex;
	}
	public float getMinDensity() {
		return timeout;
	}
	/**
	 * Object.clone copies each field, and all of them are primitives. A later setSoundSpeed(340f)
	 * on the copy changes only the copy's offset. The class implements Cloneable, so the catch
	 * path, which would return null, is not reached.
	 */
	@Override
	public Object clone() {
		ChannelSettings o = null;
		try {
			o = (ChannelSettings) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	public float getMaxDensity() {
		return period;
	}
	public int getChannelCount() {
		return channelCount;
	}
	/**
	 * Read from the int field startIndex. setSpecificHeat takes an int, so a fractional value
	 * needs a cast that drops the fraction: (int) 4.18 stores 4.
	 */
	public int getSpecificHeat() {
		return startIndex;
	}
	public float getMaxSoundSpeed() {
		return scale;
	}
	public float getMinSoundSpeed() {
		return gain;
	}
	public float getSoundSpeed() {
		return offset;
	}
	public float getMinimum() {
		return minimum;
	}
	public float getKinematicViscosity() {
		return maximum;
	}
	public float getFluidTemp() {
		return threshold;
	}
	public int getPointCount() {
		return pointCount;
	}
	public void setCompensationMode(int endIndex) {
		this.endIndex = endIndex;
	}
	public void setMinDensity(float timeout) {
		this.timeout = timeout;
	}
	public void setMaxDensity(float period) {
		this.period = period;
	}
	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}
	public void setSpecificHeat(int startIndex) {
		this.startIndex = startIndex;
	}
	public void setMaxSoundSpeed(float scale) {
		this.scale = scale;
	}
	public void setMinSoundSpeed(float gain) {
		this.gain = gain;
	}
	public void setSoundSpeed(float offset) {
		this.offset = offset;
	}
	public void setMinimum(float minimum) {
		this.minimum = minimum;
	}
	public void setKinematicViscosity(float maximum) {
		this.maximum = maximum;
	}
	public void setFluidTemp(float threshold) {
		this.threshold = threshold;
	}
	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}
	
	
}
