/*
 * Holds an int id and four lists that are read and written through plain get/set pairs. Nothing is
 * copied, so each getter returns the very list object its setter last received, or null before any
 * set.
 */
package flowmeter.config;

import java.util.List;

public class CalibrationRecord {
	private int id;
	/**
	 * The inner lists are also stored by reference, so edits made through any other holder of them
	 * change this record's contents.
	 */
	private List<List<String>> nomial;
	private List<Double> od; //外直径
	private List<String> sechedule;
	 private List<Double> wt; //壁厚度
	public int getId() {
		return id;
	}
	public List<List<String>> getNomial() {
		return nomial;
	}
	public List<Double> getOd() {
		return od;
	}
	public List<String> getSechedule() {
		return sechedule;
	}
	public List<Double> getWt() {
		return wt;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNomial(List<List<String>> nomial) {
		this.nomial = nomial;
	}
	public void setOd(List<Double> od) {
		this.od = od;
	}
	public void setSechedule(List<String> sechedule) {
		this.sechedule = sechedule;
	}
	public void setWt(List<Double> wt) {
		this.wt = wt;
	}
	 
}
