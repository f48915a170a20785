/*
 * Keeps one RFCOMM link to a bonded Bluetooth device and reports every outcome to a Handler as a
 * Message whose what is a status byte. connect() opens the socket on its own thread and posts 5,
 * -4 or -1. After that, startReceiving() runs a thread that cuts incoming bytes into frames with
 * FrameParser, has the ProtocolCodec decode each frame and posts it as type 3. sendWithRetry()
 * writes a packet and arms a 10-second timer that resends it until a whole frame comes back; on
 * the third expiry it gives up and posts -5. The socket, output stream, running flag and retry
 * fields are shared by the caller, the connect, disconnect and receive threads, and the handler's
 * thread.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;

import app.bluetooth2.BluetoothDataManager;
import app.protocol.DeviceMessage;
import app.protocol.FrameParser;
import app.protocol.PacketData;
import app.protocol.ProtocolCodec;
import meter.protocol.MeterProtocolConstants;
import hexdump.HexDumper;

public class BluetoothClient implements MeterProtocolConstants {
	private BluetoothDevice device = null;
	private BluetoothSocket socket = null;
	private OutputStream outputStream = null;
	private ReceiveThread receiveThread = null;
	private boolean running = false;
	private byte status = 0;
	private Context context;
	private Handler handler = null;
	private HashMap params = null;

	private ProtocolCodec listener = null;

	/**
	 * True from the first timed send until cancelResend(); while it is set, scheduleResend()
	 * ignores new packets, so only one timer and one lastMessage exist at a time.
	 */
	private boolean awaitingReply;
	boolean resending;

	/**
	 * Counts timer expiries since the last cancelResend(); the third expiry ends retrying.
	 */
	int retryCount = 0;
	/**
	 * The packet the timer resends, and also the monitor resendTask locks on.
	 */
	byte[] lastMessage = null;

	/**
	 * Runs on the handler's thread. Trace: expiry 1 sets retryCount to 1 and resends; expiry 2
	 * sets it to 2 and resends; expiry 3 sets it to 3, clears all retry state and posts -5.
	 */
	private Runnable resendTask = new Runnable() {

		@Override
		public void run() {
			
			synchronized (lastMessage) {
				
				if (++retryCount == 3) {
					
					// 失败连接三次后不再连接，显示连接失败，等待用户操作
					cancelResend();
					handler.sendEmptyMessage(-5);
					
				}else{
					
					try {
						resending = true;
						LogUtil.debug("BluetoothClient", "reSendMsg" + " len = " + lastMessage.length + " : " + HexDumper.dumpHexString(lastMessage), false);
						sendWithRetry(lastMessage);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (awaitingReply) {
						handler.postDelayed(resendTask, 10000);
					} else if (!isConnected()) {
						handler.sendEmptyMessage(-5);
					}
					
				}
			}
			
		}
	};

	/**
	 * Connecting starts at once, and the result reaches the handler later.
	 */
	public BluetoothClient(BluetoothDevice device, Context context, Handler handler, ProtocolCodec listener) {
		this.device = device;
		this.context = context;
		this.handler = handler;
		this.listener = listener;
		running = true;

		if (params == null) {
			params = new HashMap();
		}

		connect();
	}

	/**
	 * Only fills in the message; the packet, with buffer as its data, is attached only when it is
	 * non-null.
	 */
	private void postResult(DeviceMessage message, PacketData packet, byte type, String name, String content, byte[] buffer) {
		message.setType(type);
		message.setName(name);
		message.setMessage(content);
		message.setDevice(device);
		if (packet != null) {
			packet.setBuffer(buffer);
			message.setPacket(packet);
		}
	}

	// 连接 socket
	public void connect() {
		// Uses its own thread because socket.connect() blocks until it succeeds or fails.
		new Thread() {
			@Override
			public void run() {
				// 1.创建socket
				try {
					// Closes any earlier socket, so reconnect() always starts from a fresh one.
					if (socket != null) {
						outputStream = null;
						socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					socket = device.createRfcommSocketToServiceRecord(BLUETOOTH_PUBLIC_UUID);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 2. 连接
				String name = "" , content = "";
				byte type = -1;
				
				// Only bonded devices are tried; any other device yields -1 with an empty name and
				// content.
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					try {
						// A socket that failed to be created, or one already connected, yields -4.
						if(socket != null  && !socket.isConnected()){
							socket.connect();
							
							// 测试连接是否成功
							LogUtil.debug("BluetoothClient", "Test connect success：" + socket.isConnected(), false);
							type = 5;
						}else {
							type = -4;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						// On failure the socket is closed and nulled, so isConnected() then
						// reports false.
						try {
							if (socket != null) {
								socket.close();
								socket = null;
							}
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						LogUtil.debug("BluetoothClient", "链接失败：", false);
						name = context.getResources().getString(R.string.bt_client_connect_fail);
						content = e.getMessage();
						type = -1;
					}
				} else {
					type = -1;
				}
				
				// 3. 发送连接状态
				DeviceMessage message = new DeviceMessage();
				postResult(message, null, type, name, content, null);
				Message msg = new Message();
				// what carries the status type, so the handler can switch on it.
				msg.what = message.getType();
				msg.obj = message;
				handler.sendMessage(msg);
			}
		}.start();
	}

	public void disconnect() {
		LogUtil.debug("BluetoothClient", "disconnect-------------", false);
		new Thread() {
			@Override
			public void run() {
				// Clearing running first stops the receive loop at its next check, and its catch
				// block then posts no -1 for the socket closed here.
				running = false;
				cancelResend();
				
				if (outputStream != null) {
					try {
						outputStream.close();
						outputStream = null;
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
					// Only the reference is dropped; the thread ends by itself once running is
					// false.
					receiveThread = null;
				}
			}
		}.start();
	}
	
	public boolean isConnected(){
		boolean ret = false;
		if(socket != null && socket.isConnected())
			ret = true;
		return ret;
	}
	
	
	/**
	 * Does nothing while a reply is awaited, so the first timed packet stays the one resent.
	 */
	public void scheduleResend(byte[] packet) {
		if (awaitingReply==false) {
			awaitingReply = true;
	
			lastMessage = packet;
			handler.postDelayed(resendTask, 10000);
		}
	}

	public void reconnect(){
		// Clears retry state so the new connection does not inherit a pending timer.
		cancelResend();
		connect();
	}
	
	public void cancelResend() {
		
		// Resets retry state and removes the pending timer. This runs when a whole frame arrives,
		// in sendNoRetry(), and when retrying gives up.
		retryCount = 0;
		awaitingReply = false;
		resending = false;
		
		if(handler != null){
			handler.removeCallbacks(resendTask);
		}
	}
	
	// 发送并启动超时重发
	public void sendWithRetry(byte[] packet) {
		// 设备已连接
		if (socket != null && socket.isConnected()) {
			try {
				if (outputStream == null) {
					outputStream = socket.getOutputStream();
				}
				// The timer is armed only after a successful write.
				outputStream.write(packet);
				// 延迟发送检测
				scheduleResend(packet);
			} catch (IOException e) { // 发送失败后关闭流
				// On a write error the stream is closed and nulled so the next send fetches it
				// again; no timer is armed for this packet.
				e.printStackTrace();
				try {
					if ((outputStream != null)) {
						outputStream.close();
						outputStream = null;
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}else{
			// socket已关闭，或没有连接上
			outputStream = null;
			// With no connection there is nothing to wait for, so any pending timer is dropped.
			cancelResend();
		}
	}
	
	public void sendNoRetry(byte[] packet) {
		// 设备已连接
		if (socket != null && socket.isConnected()) {
			
			// The pending timeout is cancelled, so the next sendWithRetry arms its own timeout.
			cancelResend();
			try {
				if (outputStream == null) {
					outputStream = socket.getOutputStream();
				}
				outputStream.write(packet);
			} catch (IOException e) { // 发送失败后关闭流
				e.printStackTrace();
				try {
					if ((outputStream != null)) {
						outputStream.close();
						outputStream = null;
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
	public void startReceiving(){
		LogUtil.debug("BluetoothClient", "--------------startReceiveSendData--------------", false);
		
		// If the socket is missing or closed, getting the stream fails and -1 is posted.
		running = true;
		receiveThread = new ReceiveThread();
		receiveThread.start();
	}

	// 接收线程
	private class ReceiveThread extends Thread {
		public void run() {
			byte[] buffer = new byte[1024];
			FrameParser bfp = new FrameParser();
			bfp.reset();
			InputStream inputStream = null;
			String name = "" , content = "";
			
			try {
				inputStream = socket.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
				// 获取流失败后，默认连接已断开
				LogUtil.debug("BluetoothClient", "Transfer ：" + "fail", false);
				disconnect(); // 关闭socket以及相关流
				running = false; // 结束接收线程
				name = context.getResources().getString(R.string.bt_client_connect_fail);
				content = e.getMessage();
				
				DeviceMessage message = new DeviceMessage();
				PacketData packetData = new PacketData();
				postResult(message, packetData, (byte)-1, name, content, buffer);
				Message msg = new Message();
				msg.what = message.getType();
				msg.obj = message;
				handler.sendMessage(msg);
			}
			
			while (running) {
				int bytes = 0;
				try {
					// Polls available(), so read asks only for bytes already there, at most the
					// 1024 that fit in buffer.
					bytes = inputStream.available();
					if (bytes > 0) {
						if(bytes > 1024){
							bytes = 1024;
						}
						// bytes stays the end of the chunk, and readCount counts the bytes not yet
						// fed to the parser.
						int readCount = bytes = inputStream.read(buffer, 0, bytes);
						
						BluetoothDataManager.getInstance().setDataWritten(true);
						
						while (readCount > 0) {
							// 解决封装的问题，一次接收超过1K
							// Fed from the first byte not yet consumed, so a chunk holding more than one frame loses none.
							bfp.feed(Arrays.copyOfRange(buffer, bytes - readCount, bytes), readCount);
							// Example: 40 bytes are read and the parser reports position 25,
							// leaving readCount at 15, so the next slice is buffer[25..40). A
							// position of 0 means nothing was consumed, and the loop stops.
							readCount -= bfp.getPosition();
							if (bfp.getPosition() == 0) break;
							// A frame is complete when the number of bytes received equals its
							// length. Its arrival counts as the reply, so the resend timer is
							// cancelled. The parser is reset before posting so the next frame
							// starts clean.
							if (bfp.getFrame() != null && bfp.getFrame().length == bfp.getReceivedCount()) {
								cancelResend();
								
								LogUtil.debug("BluetoothClient", "receive buffer len = " + bfp.getReceivedCount() + " : " + HexDumper.dumpHexString(bfp.getFrame()), false);

								PacketData packetData = new PacketData();
								DeviceMessage message = new DeviceMessage();
								postResult(message, packetData, (byte)3, name, content, bfp.getFrame());
								listener.decodeReceiveData(message);
								bfp.reset();
								Message msg = new Message();
								msg.what = message.getType();
								msg.obj = message;
								handler.sendMessage(msg);
							}
						}
					}
				} catch (Exception e) {
					// Any read or decode error ends the thread; unless disconnect() stopped it, -1 is sent to the handler.
					e.printStackTrace();
					if (running) {
						DeviceMessage message = new DeviceMessage();
						postResult(message, new PacketData(), (byte)-1, context.getResources().getString(R.string.bt_client_connect_fail), e.getMessage(), buffer);
						Message msg = new Message();
						msg.what = message.getType();
						msg.obj = message;
						handler.sendMessage(msg);
					}
					break;
				}
			}
		}
	}


}
