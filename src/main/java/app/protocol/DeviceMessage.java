/*
 * Carries one received packet between the Bluetooth layer and its consumers:
 * ProtocolCodec.decodeReceiveData reads the PacketData set here and writes back a status or error
 * text through setMessage.
 */
package app.protocol;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

/**
 * A received packet together with its device and status message
 * 
 */
public class DeviceMessage implements Serializable {

    private PacketData packet;

    private String message;
    private BluetoothDevice device;
    private byte type;
    private String name;

    public PacketData getPacket() {
        return this.packet;
    }

    /**
     * Returns the text set by setMessage, which is null after decoding when the status has no
     * mapped message or a reply parsed without error.
     */
    public String getErrorMessage() {
        return this.message;
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public byte getType() {
        return this.type;
    }

    public void setPacket(PacketData packetData) {
        this.packet = packetData;
    }

    public void setMessage(String str) {
        this.message = str;
    }

    public void setDevice(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
    }

    public void setType(byte b) {
        this.type = b;
    }

    public void setName(String str) {
        this.name = str;
    }

}
