/*
 * Keeps one float value and its short address as a serializable pair; the setters store any value
 * unchecked and, unlike ChannelReading, there is no clone.
 */
package channel;

public class ChannelAlarm implements java.io.Serializable {

    private float customCp_value;
    private short customCp_address;

    public float getValue() {
        return customCp_value;
    }

    public void setValue(float customCp_value) {
        this.customCp_value = customCp_value;
    }

    public short getAddress() {
        return customCp_address;
    }

    public void setAddress(short customCp_address) {
        this.customCp_address = customCp_address;
    }

}
