/*
 * Holds one path's geometry and signal values as plain fields with matching get/set pairs, and
 * clone returns a field-by-field copy. Nothing here derives one value from another, so
 * path_length, axial_length and transducer_spacing stay exactly as set.
 */
package flowmeter.config;

import java.io.Serializable;

public class PathGeometry implements Cloneable,Serializable {
	private float axial_length; //轴向长度
	private float path_length; //路径长
	private float signal_level; //信号水平
	private float soundSpeed_level;
	private float transducer_spacing; //传感器间距
	/**
	 * The only int field, so a traverse count is always a whole number.
	 */
	private int	traverses; //穿越
	private float velocity; //速度
	/**
	 * All seven fields are primitives, so the copy from super.clone is fully independent:
	 * setVelocity(1.5f) on it leaves the original's velocity unchanged. The class implements
	 * Cloneable, so the catch, which would return null, is not reached.
	 */
	@Override
	public Object clone() {
		PathGeometry o = null;
		try {
			o = (PathGeometry) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
	public float getAxial_length() {
		return axial_length;
	}
	public float getPath_length() {
		return path_length;
	}
	public float getSignal_level() {
		return signal_level;
	}
	public float getSoundSpeed_level() {
		return soundSpeed_level;
	}
	public float getTransducer_spacing() {
		return transducer_spacing;
	}
	public int getTraverses() {
		return traverses;
	}
	public float getVelocity() {
		return velocity;
	}
	public void setAxial_length(float axial_length) {
		this.axial_length = axial_length;
	}
	public void setPath_length(float path_length) {
		this.path_length = path_length;
	}
	public void setSignal_level(float signal_level) {
		this.signal_level = signal_level;
	}
	public void setSoundSpeed_level(float soundSpeed_level) {
		this.soundSpeed_level = soundSpeed_level;
	}
	public void setTransducer_spacing(float transducer_spacing) {
		this.transducer_spacing = transducer_spacing;
	}
	public void setTraverses(int traverses) {
		this.traverses = traverses;
	}
	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}
	
}
