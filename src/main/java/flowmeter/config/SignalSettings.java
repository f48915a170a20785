/*
 * Holds pipe and lining settings in generically named int and float fields. Each accessor pair
 * works on one field whose name differs from its own: getPipeMaterial uses mode, getMaxDiameter
 * uses ratio and getLiningMaterial uses status. clone yields an independent field-by-field copy.
 */
package flowmeter.config;

import java.io.Serializable;

public class SignalSettings implements Cloneable,Serializable {
	private  int mode;
	private float ratio;
	private int count;
	private int limit;
	private float weight;
	private float bias;
	private int level;
	private int index;
	private float rate;
	private float delay;
	/**
	 * Set to 0 explicitly, which is also the default the other fields get, so getLiningMaterial
	 * returns 0 until setLiningMaterial runs.
	 */
	private int status = 0;
	public int getLiningType() {
		return index;
	}
	public float getLiningThickness() {
		return rate;
	}
	/**
	 * Every field is a primitive, so changes through the copy, such as setPipeSoundSpeed(5900f)
	 * writing its bias, do not reach the original. The catch, which would return null, is not
	 * reached because the class implements Cloneable.
	 */
	@Override
	public Object clone() {
		SignalSettings o = null;
		try {
			o = (SignalSettings) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	public float getMinSoundSpeed() {
		return delay;
	}
	public int getSchedulePosition() {
		return level;
	}
	public int getPipeStandard() {
		return count;
	}
	/**
	 * Minimum and maximum diameter sit in weight and ratio, stored independently. Nothing here
	 * keeps the minimum at or below the maximum.
	 */
	public float getMinDiameter() {
		return weight;
	}
	public int getPipeMaterial() {
		return mode;
	}
	public float getMaxDiameter() {
		return ratio;
	}
	public int getLiningMaterial() {
		return status;
	}
	public int getNominalPosition() {
		return limit;
	}
	public float getPipeSoundSpeed() {
		return bias;
	}
	public void setLiningType(int index) {
		this.index = index;
	}
	public void setLiningThickness(float rate) {
		this.rate = rate;
	}
	public void setMinSoundSpeed(float delay) {
		this.delay = delay;
	}
	public void setSchedulePosition(int level) {
		this.level = level;
	}
	public void setPipeStandard(int count) {
		this.count = count;
	}
	public void setMinDiameter(float weight) {
		this.weight = weight;
	}
	public void setPipeMaterial(int mode) {
		this.mode = mode;
	}
	public void setMaxDiameter(float ratio) {
		this.ratio = ratio;
	}
	public void setLiningMaterial(int status) {
		this.status = status;
	}
	public void setNominalPosition(int limit) {
		this.limit = limit;
	}
	public void setPipeSoundSpeed(float bias) {
		this.bias = bias;
	}
}
