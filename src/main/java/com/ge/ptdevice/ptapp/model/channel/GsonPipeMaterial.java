/*
 * Holds pipe size data for one id as lists: nested nomial string lists, sechedule strings, and od
 * and wt numbers. The getters return the stored list references themselves, so changes made
 * through them alter this object. Any list that was never set stays null.
 */
package com.ge.ptdevice.ptapp.model.channel;

import java.util.List;

/**
 * 描述：每种不同管道号下不同管道外径和壁厚
 */

public class GsonPipeMaterial {

    private int id;
    private List<List<String>> nomial;
    private List<String> sechedule;
    private List<Double> od;
    private List<Double> wt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<List<String>> getNomial() {
        return nomial;
    }

    public void setNomial(List<List<String>> nomial) {
        this.nomial = nomial;
    }

    public List<Double> getOd() {
        return od;
    }

    public void setOd(List<Double> od) {
        this.od = od;
    }

    public List<String> getSechedule() {
        return sechedule;
    }

    public void setSechedule(List<String> sechedule) {
        this.sechedule = sechedule;
    }


    public List<Double> getWt() {
        return wt;
    }

    public void setWt(List<Double> wt) {
        this.wt = wt;
    }
}
