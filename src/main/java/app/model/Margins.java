/*
 * Keeps four float values, two per channel, with plain accessors and a shallow clone.
 */
package app.model;

import java.io.Serializable;

public class Margins implements Serializable, Cloneable {
	
	/**
	 * Ui Actual
	 */
	public static final byte ACTURL_4MA = 0x01;
	public static final byte ACTURL_20MA = 0x02;
	
	/**
	 * 4mA of Channel A
	 */
	private float ch_a_4ma;
	
	/**
	 * 20mA of Channel A
	 */
	private float ch_a_20ma;
	
	/**
	 * 4mA of Channel B
	 */
	private float ch_b_4ma;
	
	/**
	 * 20mA of Channel B
	 */
	private float ch_b_20ma;
	
	public Margins(){
	}
		
	/*
	 * getter and setter
	 */
	public float getLeft() {
		// The accessors use edge names. Left and Top reach channel A's 4 mA and 20 mA fields, and
		// Bottom and Right reach channel B's.
		return ch_a_4ma;
	}
	
	public void setLeft(float ch_a_4ma) {
		this.ch_a_4ma = ch_a_4ma;
	}
	
	public float getTop() {
		return ch_a_20ma;
	}
	
	public void setTop(float ch_a_20ma) {
		this.ch_a_20ma = ch_a_20ma;
	}
	
	public float getBottom() {
		return ch_b_4ma;
	}
	
	public void setBottom(float ch_b_4ma) {
		this.ch_b_4ma = ch_b_4ma;
	}
	
	public float getRight() {
		return ch_b_20ma;
	}
	
	public void setRight(float ch_b_20ma) {
		this.ch_b_20ma = ch_b_20ma;
	}
    
	/**
	 * Override Object.clone
	 */
    @Override
    public Object clone() {
        // All four fields are floats, so the clone is fully independent of the original.
        Margins o = null;
        try {
            o = (Margins) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
