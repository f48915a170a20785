/*
 * Serializable holder for one Bluetooth device's name, address and connection flag. Name and
 * address start as empty strings rather than null, and deviceType is a fixed constant with no
 * accessor.
 */
package com.ge.ptdevice.ptapp.model;

import java.io.Serializable;

/**
 * [蓝牙信息类]
 */
public class BluetoothDeviceInfo implements Serializable {

    private final String deviceType = "PtBluetoothDevice";
    private String name = "";
    private String address = "";
    private boolean connected;

    public BluetoothDeviceInfo() {
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setName(String name) {
        this.name = name;
    }
}
