package meter.protocol;

import app.protocol.DeviceMessage;

/**
 * Client-side callbacks; every event except onConnectionLost carries a status.
 */
public interface BluetoothConnectionListener {
    void onConnect(DeviceMessage data);
    void onDisconnect(DeviceMessage data);

    void onResponse(DeviceMessage data);

    void onPairConnect(DeviceMessage data);

    void onConnectionLost();
}
