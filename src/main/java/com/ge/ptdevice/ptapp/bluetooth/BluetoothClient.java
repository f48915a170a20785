/*
 * Manages one RFCOMM link to a chosen Bluetooth device and reports each state change to the
 * caller's Handler as a Message whose what is a status byte and whose obj is a BluetoothStatus.
 * connect opens the socket on a background thread, and startReceiveSendData then starts
 * ReceiveThread, which assembles incoming bytes into frames with BluetoothTransfer and hands each
 * complete frame to protocol.decodeReceiveData. sendMsg writes a request and arms a resend timer
 * on the Handler, and a complete received frame cancels it. The socket, the cached output stream
 * and the resend flags are shared by the connect thread, the receive thread and the Handler's
 * thread.
 */
package com.ge.ptdevice.ptapp.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.bluetooth.interfaces.BluetoothProtocol;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothData;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothStatus;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothTransfer;
import com.ge.ptdevice.ptapp.bluetooth.model.Protocol;
import com.ge.ptdevice.ptapp.event.event_logic.EventLogic;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.hoho.android.usbserial.util.HexDump;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class BluetoothClient implements BluetoothProtocol {
    private BluetoothSocket socket = null;
    private OutputStream os = null;
    private boolean isLoop;
    private Context context;
    private Handler handler;
    private Protocol protocol;
    private BluetoothDevice device;
    private HashMap<Integer, Boolean> mapReceiveConfirm;
    private int sendKey;
    private boolean isFirstPair;
    private byte pairTime = 0;
    private ReceiveThread receiveThread;
    private static final String TAG = "BluetoothClient";
    private boolean isPostKeepLive; //用于控制一条消息只发送一次
    /**
     * Delay in milliseconds between resends of an unanswered message, and also the wait before the
     * first resend.
     */
    private static final int SOCKET_SEND_DELAY = 10 * 1000;
    int reSendCount = 0; //重发次数
    boolean isReSendMsg;
    byte[] reSendMsg = null;
    /**
     * Runs on the Handler's thread. Example: a send at t=0 arms the timer; at 10 s the count is 1
     * and the message is resent; at 20 s the count is 2 and it is resent again; at 30 s the count
     * is 3, so the timer is cleared and -5 is posted. sendMsg's own postKeepLive call does nothing
     * while the flag is set, so this runnable re-posts itself.
     */
    private Runnable runnableKeepLive = new Runnable() {

        @Override
        public void run() {
            synchronized (reSendMsg) {
                //每10s重发一次，重发2次后仍无应答则报错
                reSendCount++;
                if (reSendCount == 3) {
                    removeKeepLive();
                    handler.sendEmptyMessage(-5);
                } else {
                    try {
                        isReSendMsg = true;
                        LogUtils.e(TAG, "reSendMsg len = " + reSendMsg.length + " : " + HexDump.dumpHexString(reSendMsg), false);
                        sendMsg(reSendMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // sendMsg clears the flag when the socket is gone, so this branch reports -5
                    // only when the link has actually dropped; after a write IOException the flag
                    // stays set and the timer keeps running.
                    if (isPostKeepLive) {
                        handler.postDelayed(runnableKeepLive, SOCKET_SEND_DELAY);
                    } else if (!isClientConnect()) {
                        handler.sendEmptyMessage(-5);
                    }
                }
            }
        }
    };


    /**
     * Connecting starts at once, and the result arrives later on the Handler rather than being
     * returned here.
     */
    public BluetoothClient(BluetoothDevice device, Context context, Handler handler, Protocol protocol) {
        super();
        this.device = device;
        this.context = context;
        this.handler = handler;
        this.protocol = protocol;
        isLoop = true;

        if (mapReceiveConfirm == null) {
            mapReceiveConfirm = new HashMap<Integer, Boolean>();
        }

        connect();
    }

    public void connect() {
        new Thread() {
            public void run() {
                String title = "";
                String content = "";
                // Stays -4 when no socket could be created or the socket was already connected,
                // since only a successful connect sets 5.
                byte pairStatus = -4;

                try {
                    socket = device.createRfcommSocketToServiceRecord(BLUETOOTH_PUBLIC_UUID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only devices already bonded by the system are connected; an unbonded device is
                // reported as -1 without trying.
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    //已被系统配对
                    try {
                        if (socket != null) {
                            if (!socket.isConnected()) {
                                // Blocks this background thread until the link is up or fails.
                                socket.connect();
                                LogUtils.e(TAG, "Test connect success：" + socket.isConnected(), false);

                                pairStatus = 5;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The socket is closed and nulled so isClientConnect reports false and a
                        // later reConnect starts from scratch.
                        try {
                            if (socket != null) {
                                socket.close();
                                socket = null;
                            }
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        LogUtils.e(TAG, "链接失败：", false);
                        pairStatus = -1;
                        title = context.getResources().getString(R.string.bt_client_connect_fail);
                        content = e.getMessage();
                    }

                } else {
                    pairStatus = -1;
                }

                BluetoothStatus bluetoothStatus = new BluetoothStatus();
                setBluetoothStatus(bluetoothStatus, null, pairStatus, title, content, null);
                Message message = new Message();
                // what carries the status byte so the Handler can switch on it without unpacking
                // obj.
                message.what = bluetoothStatus.getStatus();
                message.obj = bluetoothStatus;
                handler.sendMessage(message);
            }

        }.start();
    }

    /**
     * Call this only after connect has reported success; if socket is still null, the thread fails
     * to get its stream and posts -1 instead.
     */
    public void startReceiveSendData() {
        LogUtils.e(TAG, "--------------startReceiveSendData--------------", false);
        isLoop = true;
        receiveThread = new ReceiveThread();
        receiveThread.start();
    }

    public void disconnect() {
        LogUtils.e(TAG, "disconnect-------------", false);
        new Thread() {
            public void run() {
                // Clearing isLoop first means the exception raised when the socket closes under
                // ReceiveThread is not reported as a failure.
                isLoop = false;
                removeKeepLive();
                if (os != null) {
                    try {
                        os.close();
                        os = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (socket != null) {
                    try {
                        socket.close();
                        socket = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (receiveThread != null) {
                    // Only the reference is dropped; the thread itself ends when it next checks
                    // isLoop or its read fails.
                    receiveThread = null;
                }
            }

        }.start();
    }

    /**
     * Unlike disconnect, this closes the socket on the caller's thread and then opens a new one
     * through connect; isLoop is left unchanged.
     */
    public void reConnect() {
        removeKeepLive();
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        // Cleared so the next send fetches the stream of the new socket.
        os = null;
        connect();
    }

    public boolean isClientConnect() {
        boolean isConnect = false;
        if (socket != null) {
            isConnect = socket.isConnected();
        }
        return isConnect;
    }

    /**
     * 发送不需要应答的数据，不启动重发
     *
     * @param content
     */
    public void sendMsgNoNeedResponse(byte[] content){
        // Also cancels any pending resend, so an earlier unanswered message stops being retried.
        if(socket != null  && socket.isConnected()) {
            removeKeepLive();
            try {
                // The output stream is fetched once and cached until a write fails or the link is
                // reset.
                if (os == null) {
                    os = socket.getOutputStream();
                }
                os.write(content);
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (os != null) {
                        // Dropping the broken stream makes the next send fetch a fresh one from
                        // the socket.
                        os.close();
                        os = null;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the bytes and arms the resend timer; while a timer is already armed, only the first
     * message stays recorded for resending.
     */
    public void sendMsg(byte[] content) {

        if (socket != null && socket.isConnected()) {

            try {
                if (os == null) {
                    os = socket.getOutputStream();
                }
                os.write(content);
                // Reached only when the write succeeded, so a failed write arms no resend.
                postKeepLive(content);
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    if (os != null) {
                        os.close();
                        os = null;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            // With no live socket the message is dropped and any pending resend cancelled, so the
            // timer cannot fire against a closed link.
            os = null;
            removeKeepLive();
        }
    }

    /**
     * The received bytes are attached only when a BluetoothData is passed; connect passes null, so
     * its status carries no data.
     */
    private void setBluetoothStatus(BluetoothStatus bluetoothStatus, BluetoothData bluetoothData, byte pairStatus, String title, String content, byte[] buffer) {
        bluetoothStatus.setStatus(pairStatus);
        bluetoothStatus.setTitle(title);
        bluetoothStatus.setContent(content);
        bluetoothStatus.setDevice(device);

        if (bluetoothData != null) {
            bluetoothData.setReceiveData(buffer);
            bluetoothStatus.setBluetoothData(bluetoothData);
        }
    }


    /**
     * Polls available() and reads at most 1024 bytes at a time until isLoop is cleared or a read
     * throws.
     */
    private class ReceiveThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            InputStream inStream = null;
            String title = "";
            String content = "";

            BluetoothTransfer btRecContainer = new BluetoothTransfer();
            btRecContainer.initTransfer();

            try {
                inStream = socket.getInputStream();
            } catch (Exception e) {
                e.printStackTrace();

                LogUtils.e(TAG, "Transfer ：fail", false);
                // The stream could not be opened, so the link is torn down and -1 is posted with
                // the exception message.
                disconnect();
                isLoop = false;

                title = context.getResources().getString(R.string.bt_client_connect_fail);
                content = e.getMessage();

                byte pairStatus = -1;
                BluetoothStatus bluetoothStatus = new BluetoothStatus();
                BluetoothData bluetoothData = new BluetoothData();
                setBluetoothStatus(bluetoothStatus, bluetoothData, pairStatus, title, content, buffer);
                Message message = new Message();
                message.what = bluetoothStatus.getStatus();
                message.obj = bluetoothStatus;
                handler.sendMessage(message);
            }
            int len = 0;
            while (isLoop) {
                try {
                    if ((len = inStream.available()) > 0) {

                        // Example: with 1500 bytes available, 1024 are read now and the other 476
                        // on a later pass.
                        if (len > buffer.length) {
                            len = buffer.length;
                        }
                        int bufLengthControl = inStream.read(buffer, 0, len);

                        // Any incoming byte marks the device as alive, even before a full frame
                        // has arrived.
                        EventLogic.get().setKeepLive(true); //接收到数据设备在线

                        // Feeds the read bytes to the transfer and subtracts getReceDataIndex
                        // after each fill, repeating while the remainder stays positive.
                        while (bufLengthControl > 0) {

                            btRecContainer.fillInReadCon(buffer, len);

                            bufLengthControl -= btRecContainer.getReceDataIndex();
                            // A frame is complete when the transfer's data array is full up to its
                            // receive index; only then is the resend timer cancelled, because the
                            // reply has arrived.
                            if(btRecContainer.getTransferDataCon() != null
                                    && btRecContainer.getTransferDataCon().length == btRecContainer.getRecIndex()) {

                                removeKeepLive();

                                LogUtils.e(TAG, "receive buffer len = " + btRecContainer.getRecIndex() + " : " + HexDump.dumpHexString(btRecContainer.getTransferDataCon()), false);

                                BluetoothData bluetoothData = new BluetoothData();
                                BluetoothStatus bluetoothStatus = new BluetoothStatus();
                                setBluetoothStatus(bluetoothStatus, bluetoothData, (byte) 3, title, content, btRecContainer.getTransferDataCon());

                                // The message is built after decoding, so what reflects whatever
                                // status the decoder left, which may differ from 3.
                                protocol.decodeReceiveData(bluetoothStatus);

                                // Resets the transfer so the next bytes start a new frame.
                                btRecContainer.initTransfer();

                                Message message = new Message();
                                message.what = bluetoothStatus.getStatus();
                                message.obj = bluetoothStatus;
                                handler.sendMessage(message);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors raised after disconnect has cleared isLoop are expected and not
                    // reported.
                    if (isLoop) {
                        BluetoothStatus bluetoothStatus = new BluetoothStatus();
                        setBluetoothStatus(bluetoothStatus, new BluetoothData(), (byte) -1,
                                context.getResources().getString(R.string.bt_client_connect_fail), e.getMessage(), buffer);
                        Message message = new Message();
                        message.what = bluetoothStatus.getStatus();
                        message.obj = bluetoothStatus;
                        handler.sendMessage(message);
                    }
                    // Any read error ends the thread, so startReceiveSendData must be called again
                    // after a reconnect.
                    break;
                }
            }
        }
    }


    public void postKeepLive(byte[] content) {
        // The flag makes the first unanswered message the one that gets resent; later sends do not
        // replace it until removeKeepLive clears the flag.
        if (!isPostKeepLive) {
            isPostKeepLive = true;
            reSendMsg = content;
            handler.postDelayed(runnableKeepLive, SOCKET_SEND_DELAY);
        }
    }

    /**
     * Called when a frame arrives, on a send that needs no reply, on disconnect and on reconnect;
     * it also restarts the resend count at zero.
     */
    public void removeKeepLive() {
        reSendCount = 0;
        isPostKeepLive = false;
        isReSendMsg = false;
        if (handler != null) {
            handler.removeCallbacks(runnableKeepLive);
        }
    }
}
