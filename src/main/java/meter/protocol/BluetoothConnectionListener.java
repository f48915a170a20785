package com.ge.ptdevice.ptapp.bluetooth.interfaces;

import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothStatus;

/**
 * Client-side callbacks; every event except onTransferFail carries a status.
 */
public interface BluetoothClientListener {
    void onConnect(BluetoothStatus data);
    void onDisconnect(BluetoothStatus data);

    void onReceiveData(BluetoothStatus data);

    void onPair(BluetoothStatus data);

    void onTransferFail();
}
