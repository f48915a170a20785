package flowmeter.config;

import java.io.Serializable;

/**
 * Plain holder of per-channel numbers. Every field starts at zero and each setter stores its value
 * as given, so nothing here keeps startIndex at or below endIndex or minimum below maximum.
 */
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
	public int getEndIndex() {
		return endIndex;
	}
	public float getTimeout() {
		return timeout;
	}
	/**
	 * A shallow copy is a full copy here because every field is a primitive. The catch cannot run
	 * because the class implements Cloneable, and callers must cast the returned Object.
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
	public float getPeriod() {
		return period;
	}
	public int getChannelCount() {
		return channelCount;
	}
	public int getStartIndex() {
		return startIndex;
	}
	public float getScale() {
		return scale;
	}
	public float getGain() {
		return gain;
	}
	public float getOffset() {
		return offset;
	}
	public float getMinimum() {
		return minimum;
	}
	public float getMaximum() {
		return maximum;
	}
	public float getThreshold() {
		return threshold;
	}
	public int getPointCount() {
		return pointCount;
	}
	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}
	public void setTimeout(float timeout) {
		this.timeout = timeout;
	}
	public void setPeriod(float period) {
		this.period = period;
	}
	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public void setGain(float gain) {
		this.gain = gain;
	}
	public void setOffset(float offset) {
		this.offset = offset;
	}
	public void setMinimum(float minimum) {
		this.minimum = minimum;
	}
	public void setMaximum(float maximum) {
		this.maximum = maximum;
	}
	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}
	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}
	
	
}
