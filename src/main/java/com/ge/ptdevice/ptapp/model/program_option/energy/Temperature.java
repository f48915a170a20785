package com.ge.ptdevice.ptapp.model.program_option.energy;

public class Temperature implements Cloneable {
    private float temperature_value;
    private short temperature_address;

    public float getTemperature_value() {
        return temperature_value;
    }

    public void setTemperature_value(float temperature_value) {
        this.temperature_value = temperature_value;
    }

    public short getTemperature_address() {
        return temperature_address;
    }

    public void setTemperature_address(short temperature_address) {
        this.temperature_address = temperature_address;
    }

    /**
     * Returns an independent copy, since both fields are primitives. Because the class implements
     * Cloneable, super.clone does not throw here.
     */
    public Object clone(){
        Temperature o = null;
        try{
            o = (Temperature)super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }

}
