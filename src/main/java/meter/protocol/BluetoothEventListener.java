/*
 * Callbacks for the adapter being disabled, a search finishing and a device being removed.
 */
package meter.protocol;

import android.bluetooth.BluetoothDevice;

public interface BluetoothEventListener {
    void onBluetoothDisabled();

    void onFindFinished();
    void onDeviceRemoved(BluetoothDevice device);
}
