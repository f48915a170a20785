/*
 * A thread that listens once on the shared RFCOMM UUID, accepts a single incoming connection and,
 * if the remote device's address is in arrayDevice, keeps reading whatever bytes are available and
 * appends each read as a hex line to content. The loop runs until isLoop is cleared, either by
 * stopServer from another thread or by a read error. At the end, run posts a single what = 2
 * Message carrying the device, the accumulated content and any error title. stopServer closes both
 * sockets, which also unblocks a pending accept.
 */
package com.ge.ptdevice.ptapp.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ge.ptdevice.ptapp.bluetooth.interfaces.BluetoothProtocol;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothStatus;
import com.ge.ptdevice.ptapp.model.PtBlueToothDevice;
import com.ge.ptdevice.ptapp.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BluetoothServer extends Thread implements BluetoothProtocol {
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothServerSocket mserverSocket = null;
    private BluetoothSocket socket = null;
    /**
     * volatile so that a stopServer call from another thread is seen by the read loop in run.
     */
    private volatile boolean isLoop;
    private Context context;
    private Handler handler;
    /**
     * Devices allowed to send data, matched by Bluetooth address.
     */
    private ArrayList<PtBlueToothDevice> arrayDevice;
    static final String TAG = "BluetoothServer";

    public BluetoothServer(BluetoothAdapter bluetoothAdapter, Context context,
                           ArrayList<PtBlueToothDevice> arrayDevice, Handler handler) {
        super();
        this.bluetoothAdapter = bluetoothAdapter;
        this.context = context;
        this.arrayDevice = arrayDevice;
        this.handler = handler;
        isLoop = true;

    }

    /**
     * 停止服务器
     */
    public void stopServer() {
        // Closing the server socket makes a blocked accept throw, which sends run to its outer
        // catch and then to its final message.
        isLoop = false;

        if (mserverSocket != null) {
            try {
                mserverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mserverSocket = null;
        }

        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
    }

    @Override
    public void run() {
        // run always ends by posting what = 2. On failure the title is the exception message, and
        // content holds the data read so far, or null if none was read.
        Message message = new Message();
        BluetoothStatus bluetoothStatus = new BluetoothStatus();
        String title = null;
        String content = null;

        BluetoothDevice bd = null;

        try {
            // Blocks until a client connects or the server socket is closed. Any exception,
            // including from listen or accept, goes to the outer catch.
            mserverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(TAG, BLUETOOTH_PUBLIC_UUID);
            socket = mserverSocket.accept();

            // stopServer may have nulled the server socket while accept was blocked.
            if (mserverSocket != null) {
                while (isLoop) {
                    if (socket != null && socket.isConnected()) {

                        bd = socket.getRemoteDevice();
                        //判断设备是否在列表中
                        if (isExistPtBluetoothDevice(bd)) {
                            InputStream in = null;
                            try {

                                int index = 0;
                                String data = "";

                                in = socket.getInputStream();
                                // The buffer is sized by available(); when it is 0, read returns 0
                                // and nothing is appended on that pass.
                                int size = in.available();
                                final byte[] buffer = new byte[size];

                                int bytes = in.read(buffer);
                                if (bytes > 0) {
                                    byte[] buf_data = new byte[bytes];
                                    for (int i = 0; i < bytes; i++) {
                                        buf_data[i] = buffer[i];
                                    }

                                    System.arraycopy(buf_data, 0, buffer, index, buf_data.length);
                                    index++;
                                    // Each successful read becomes one hex line, so content holds
                                    // one line per read.
                                    String s = StringUtils.Bytes2HexString(buf_data);
                                    data += s + "\n";
                                    content = content == null ? data : content + data;
                                }
                                if (!isLoop) {
                                    in.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (in != null) {
                                    in.close();
                                }
                                stopServer();
                                title = e.getMessage();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            stopServer();
            title = e.getMessage();
        }

        bluetoothStatus.setDevice(bd);
        bluetoothStatus.setContent(content);
        bluetoothStatus.setTitle(title);

        message.what = 2;
        message.obj = bluetoothStatus;
        handler.sendMessage(message);
    }

    /**
     * 判断设备是否在列表中
     * function: 如果存在，返回true
     */
    private boolean isExistPtBluetoothDevice(BluetoothDevice bd) {
        boolean isExist = false;

        // Linear search by address; an empty list gives false.
        for (PtBlueToothDevice ptBlueToothDevice : arrayDevice) {
            if (ptBlueToothDevice.getAddress().equals(bd.getAddress())) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }
}
