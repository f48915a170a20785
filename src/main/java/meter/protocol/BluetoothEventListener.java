package com.ge.ptdevice.ptapp.bluetooth.interfaces;

import android.bluetooth.BluetoothDevice;

/**
 * Discovery callbacks; only a pair disconnect passes the device.
 */
public interface BluetoothFoundDeviceListener {
    void onBluetoothDeviceChange();

    void onBluetoothDevicePairConnect();
    void onBluetoothDeviceFoundFinish();
    void onBluetoothDevicePairDisConnect(BluetoothDevice device);
}
