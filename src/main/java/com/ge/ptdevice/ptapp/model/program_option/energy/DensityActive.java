package com.ge.ptdevice.ptapp.model.program_option.energy;

public class DensityActive implements Cloneable  {
    private short density_address;
    private float density_value;

    public short getDensity_address() {
        return density_address;
    }

    public void setDensity_address( short density_address ) {
        this.density_address = density_address;
    }

    public float getDensity_value() {
        return density_value;
    }

    public void setDensity_value( float density_value ) {
        this.density_value = density_value;
    }

    /**
     * Fields are primitives, so the shallow copy from Object.clone shares nothing; editing the
     * copy never touches the original.
     */
    public Object clone(){
        DensityActive o = null;
        try{
            o = (DensityActive)super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }
}
