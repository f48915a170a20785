/*
 * Pairs a short address with a float value, stored without checks, and supports serialization and
 * field-by-field copying through clone.
 */
package channel;

public class ChannelSetting implements Cloneable, java.io.Serializable  {
    private short density_address;
    private float density_value;

    public short getAddress() {
        return density_address;
    }

    public void setAddress( short density_address ) {
        this.density_address = density_address;
    }

    public float getValue() {
        return density_value;
    }

    public void setValue( float density_value ) {
        this.density_value = density_value;
    }

    /**
     * The cast is valid since super.clone returns the same runtime type; with Cloneable
     * implemented the catch branch is never reached.
     */
    public Object clone(){
        ChannelSetting o = null;
        try{
            o = (ChannelSetting)super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return o;
    }
}
