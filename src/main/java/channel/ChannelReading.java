/*
 * Keeps a float value with its short address; serializable, and clone gives an independent copy
 * since both fields are primitives.
 */
package channel;

public class ChannelReading implements Cloneable, java.io.Serializable {
    private float temperature_value;
    private short temperature_address;

    public float getValue() {
        return temperature_value;
    }

    public void setValue(float temperature_value) {
        this.temperature_value = temperature_value;
    }

    public short getAddress() {
        return temperature_address;
    }

    public void setAddress(short temperature_address) {
        this.temperature_address = temperature_address;
    }

    /**
     * super.clone copies both fields; the catch cannot trigger because the class implements
     * Cloneable, so a non-null copy is returned.
     */
    public Object clone(){
        ChannelReading o = null;
        try{
            o = (ChannelReading)super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }

}
