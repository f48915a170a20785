/*
 * Callback through which received data is handed over as a BluetoothStatus.
 */
package com.ge.ptdevice.ptapp.bluetooth.interfaces;

import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothStatus;

public interface BluetoothServerListener {
    void onReceiveData(BluetoothStatus data);
}
