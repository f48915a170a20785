package flowmeter.config;

import java.io.Serializable;

/**
 * Settings holder whose fields all start at zero, status included, since its initializer only
 * restates the default. Setters accept any value.
 */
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
	private int status = 0;
	public int getIndex() {
		return index;
	}
	public float getRate() {
		return rate;
	}
	/**
	 * super.clone() copies every field, and since all are primitives the copy shares nothing with
	 * this object. The catch is unreachable because the class implements Cloneable.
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
	public float getDelay() {
		return delay;
	}
	public int getLevel() {
		return level;
	}
	public int getCount() {
		return count;
	}
	public float getWeight() {
		return weight;
	}
	public int getMode() {
		return mode;
	}
	public float getRatio() {
		return ratio;
	}
	public int getStatus() {
		return status;
	}
	public int getLimit() {
		return limit;
	}
	public float getBias() {
		return bias;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setRate(float rate) {
		this.rate = rate;
	}
	public void setDelay(float delay) {
		this.delay = delay;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setWeight(float weight) {
		this.weight = weight;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public void setBias(float bias) {
		this.bias = bias;
	}
}
