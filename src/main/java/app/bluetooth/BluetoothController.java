package app.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothFileCon;
import com.ge.ptdevice.ptapp.model.BluetoothDeviceInfo;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.StringUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.usb.UsbWireline;

import app.protocol.DeviceMessage;
import app.protocol.ProtocolCodec;
import app.protocol.ResponseStatus;

import meter.protocol.BluetoothConnectionListener;
import meter.protocol.BluetoothEventListener;
import meter.protocol.MeterProtocolConstants;

import hexdump.HexDumper;

/**
 * Central controller for Bluetooth and USB connectivity to the device.
 * 
 * This class manages all device communication including:
 * - Bluetooth device scanning and connection
 * - USB wired connection
 * - Handling of received protocol messages
 * - File transfer operations with the device
 * - Sending commands to the device
 */
public class BluetoothController implements MeterProtocolConstants, Serializable {
	
	// Context and singleton instance
	private Context context;
	private static BluetoothController instance = null;
	
	// Core Bluetooth components
	private BluetoothClient client;
	private ArrayList boundDevices = new ArrayList();
	private ArrayList scannedDevices = new ArrayList();
	private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	private UsbWireline usbConnection = new UsbWireline();
	private ProtocolCodec commandFactory;
	private BluetoothConnectionListener responseListener;
	
	// Counters of outstanding replies, decremented when a matching reply arrives
	private int pendingAck;
	private int pendingReply;
	
	// Connection mode: 0 = Bluetooth, 1 = USB
	private static int comMode;

	/**
	 * Returns the current communication mode.
	 * 
	 * @return Connection mode: 0 = Bluetooth, 1 = USB
	 */
	public static int getComMode() {
		return comMode;
	}

	/**
	 * Static and shared by every instance. Changing it does not close the other transport;
	 * connect, reconnect and every send read it at call time.
	 */
	public static void setComMode(int comMode) {
		BluetoothController.comMode = comMode;
	}

	// Current connection state
	private BluetoothDeviceInfo connectedDevice;
	private BluetoothEventListener eventListener;
	private int sendCount = 1;
	private boolean receiveStarted = false;
	private HashMap<Integer, Boolean> receiveStatusMap;
	private int maxReceiveCount;
	
	// File transfer state
	BluetoothFileCon fileCon = new BluetoothFileCon();
	ResponseStatus writeFileCon = new ResponseStatus();
	
	// Handler for bluetooth timeout checking
	private final Handler timeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// What 1 is the receive timeout posted by receiveTimeoutTask. If the fresh
			// DeviceMessage carries no device, selectDevice leaves the list unchanged.
			if (msg.what == 1) {
				resetReceiveState();
				DeviceMessage bluetoothStatus = new DeviceMessage();
				selectDevice(bluetoothStatus.getDevice());
				responseListener.onDisconnect(bluetoothStatus);
			}
		}
	};
	
	/* process command out time */
	private Runnable receiveTimeoutTask = new Runnable() {
		@Override
		public void run() {
			// Runs every 150 ms, checking the flag for sendCount and then moving on, up to
			// maxReceiveCount. A false flag posts what 1 instead of failing here, so the reset
			// happens on the handler. That reset zeroes maxReceiveCount, so the run already posted
			// below takes the else branch and stops.
			LogUtil.error("MyBlueTooth",
					"runnableReceiveTime sendCount = " + sendCount + " mapIsReceive = "
							+ receiveStatusMap.get(sendCount), false);
			if (receiveStatusMap.containsKey(sendCount)) {
				boolean isReceived =receiveStatusMap.get(sendCount);
				if (!isReceived) {
					timeoutHandler.removeCallbacks(receiveTimeoutTask);
					Message msg = new Message();
					msg.what = 1;
					timeoutHandler.sendMessage(msg);
				}
			}
			if (sendCount < maxReceiveCount) {
				sendCount++;
				timeoutHandler.postDelayed(receiveTimeoutTask, 150L);
			}else {
				LogUtil.error("MyBlueTooth",
						"runnableReceiveTime remove---------", false);
				resetReceiveState();
				timeoutHandler.removeCallbacks(receiveTimeoutTask);
			}
		}
	};

	/**
	 * BroadcastReceiver for Bluetooth hardware state changes.
	 * 
	 * Receives notifications for:
	 * - Bluetooth device discovery (ACTION_FOUND)
	 * - Scan completion (ACTION_DISCOVERY_FINISHED)
	 * - Bluetooth adapter state changes (ACTION_STATE_CHANGED)
	 * - ACL disconnection events
	 */
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			String action = intent.getAction();
			LogUtil.error("MyBlueTooth", "action = " + action, false);
			if ("android.bluetooth.device.action.FOUND".equals(action)) {
				BluetoothDevice foundDevice = (BluetoothDevice) intent
						.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
				LogUtil.error("MyBlueTooth", "search device:" + foundDevice.getName()
						+ foundDevice.getAddress(), false);
				// Unnamed devices are skipped, because startsWith below would throw on a null
				// name.
				if (foundDevice.getName() == null) {
					return;
				}
				int rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
				LogUtil.error("MyBlueTooth", "search device rssi = " + rssi, false);
				// 12 is BluetoothDevice.BOND_BONDED, so unbonded PT devices seen during discovery
				// are ignored.
				if (((foundDevice.getName().startsWith("PT")) && (foundDevice.getBondState() == 12))) {
					addScannedDevice(foundDevice);
				}
			} else {
				if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
					LogUtil.error("MyBlueTooth", "search finish:", false);
					// Runs before the listener so the callback sees the updated list.
					updateBoundDevices();
					eventListener.onFindFinished();
				} else if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(action)) {
					LogUtil.error("MyBlueTooth", "bluetooth connect state change", false);
					onAdapterStateChanged();
					onConnectionChanged();
					if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
						eventListener.onBluetoothDisabled();
					}
				}
					
				if ("android.bluetooth.device.action.ACL_DISCONNECTED".equals(action)) {
					LogUtil.error("MyBlueTooth", "Test receive disconnect--------", false);
					BluetoothDevice bluetoothDevice = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					eventListener.onDeviceRemoved(bluetoothDevice);
				}
			}
		}
	};
	
	/**
	 * Returns the singleton instance of BluetoothController.
	 * 
	 * @param context Application context
	 * @return The singleton instance
	 */
	public static BluetoothController getInstance(Context context) {
		// Later calls return the first instance and ignore their context argument.
		if (instance == null) {
			instance = new BluetoothController(context);
		}
		return instance;
	}

	/**
	 * @param context Application context for system services
	 */
	public BluetoothController(Context context) {
		this.context = context;
	}

	/**
	 * Processes a completed data segment during file transfer.
	 * 
	 * This method is called repeatedly during file transfers to handle each
	 * chunk of data as it arrives. It manages segment counting, sends subsequent
	 * read requests, and triggers file content processing when the transfer
	 * is complete.
	 * 
	 * @param fileData File connection state object tracking transfer progress
	 * @param fileType Type of file being transferred
	 * @param msgData Raw byte array containing the received segment data
	 */
	private void handleFileChunk(BluetoothFileCon fileData, byte fileType, byte[] msgData) {
		// fillSegment runs before the completion check, so the final reply is taken in before
		// dispatchFileType.
		fileData.fillSegment(msgData);
		LogUtil.info("MyBlueTooth", "fileType = " + fileType +
						", Cycle = " + fileData.getCurrentSegment() +
						", xmlFlg =" + fileData.isAutoValue(), false);
		// Example with segmentCount 2 and segmentSize 300, after a first request of 800 bytes at 0
		// with currentSegment 1. The next reply requests 800 bytes at 800. The one after requests
		// 300 bytes at 1600. The third reply finds segment 3 > 2 and dispatches. With segmentCount
		// 0 the first reply dispatches at once.
		if ((fileData.getCurrentSegment() == 0)
				|| (fileData.getCurrentSegment() > fileData.getSegmentCount())) {
			fileData.dispatchFileType(fileType, fileData.isAutoValue());
			fileData.reset();
		} else {
			if (fileData.getSegmentCount() == fileData.getCurrentSegment()) {
				byte[] lastFrame = buildExtendedFileFrame((byte) 38, fileType, fileData.getFileName(),
						fileData.getCurrentSegment() * 800, fileData.getSegmentSize());
				sendBytes(lastFrame);
			} else {
				byte[] frame = buildExtendedFileFrame((byte) 38, fileType, fileData.getFileName(),
						fileData.getCurrentSegment() * 800, 800);
				sendBytes(frame);
			}
			// Advanced only after a request is sent, so the next reply requests the following
			// offset.
			fileData.setCurrentSegment(1 + fileData.getCurrentSegment());
		}
	}
	
	/**
	 * Processes log file data chunks during file transfer.
	 * 
	 * Similar to handleFileChunk but specific to log file handling.
	 * 
	 * @param fileData The file connection state object
	 * @param fileType The file type from the response.
	 * @param chunk The byte array containing the message data.
	 */
	private void handleLogFileChunk(BluetoothFileCon fileData, byte fileType,
			byte[] chunk) {
		// Sends no follow-up request and never dispatches. dataLength is reduced by the bytes
		// received, so the next requestFilePart asks for the smaller of 800 and what is left.
		// Example: 1000 bytes left minus an 800-byte chunk leaves 200, so the next request is for
		// 200.
		fileData.copyFileData(chunk);
		fileData.setDataLength(fileData.getDataLength() - chunk.length);
		LogUtil.error("MyBlueTooth", "FILETYPE_LOG_FI getCycleNum() = "
				+ fileData.getCurrentSegment(), false);
		LogUtil.error("MyBlueTooth", "FILETYPE_LOG_LFI getCycleTimes() = "
				+ fileData.getSegmentCount(), false);
		LogUtil.error("MyBlueTooth", "FILETYPE_LOG_LFI getRemainLength() = "
				+ fileData.getSegmentSize(), false);
		LogUtil.error("MyBlueTooth", "FILETYPE_LOG_LFI getFileLength() = "
				+ fileData.getDataLength(), false);
		LogUtil.error("MyBlueTooth", "------------------------------------------",
				false);
		fileData.setCurrentSegment(1 + fileData.getCurrentSegment());
	}

	/**
	 * Converts a character array to a byte array using ISO-8859-1 encoding.
	 * 
	 * This method preserves byte values for all characters, which is essential
	 * for binary protocol data.
	 * 
	 * @param chars Source character array
	 * @param length Number of characters to convert
	 * @return Byte array representation
	 */
	private byte[] buildFrameBytes(char[] chars, short length) {
		// Only the first length chars are used. The frame builders pass their filled index, which
		// equals their array size.
		String text = new String(chars, 0, length);
		byte[] bytes = null;
		try {
			// ISO-8859-1 maps each char 0x00 to 0xFF to the byte of the same value, so each frame
			// char becomes one byte. Every Java platform must support this charset, so the catch
			// and its null return are not expected to run.
			bytes = text.getBytes("ISO-8859-1");
			String hex = HexDumper.dumpHexString(bytes);
			LogUtil.error("MyBlueTooth", "outString = len = "
					+ hex.length() + " : " + hex, false);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return bytes;
	}

	/**
	 * Builds a file frame for file operations.
	 * @param commandType Command byte
	 * @param fileName Name of the file to read
	 * @param offset Starting position in file
	 * @param length Length of data to read
	 * @return Built frame bytes
	 */
	private byte[] buildFileFrame(byte commandType, String fileName, int offset, int length) {
		// Layout, 42 chars: 0xAA, two length bytes, 0xFF, command, 32-byte name, 2-byte offset,
		// 2-byte length, checksum. The array is exactly that size.
		char[] command = new char[42];
		short index = 0;
		
		command[index++] = '\u00aa';
		// Slots 1 and 2 stay empty here and receive the frame length once the body is complete,
		// since it depends on the final index.
		index = 3;
		command[index++] = '\u00ff';
		command[index++] = (char) commandType;
		
		// Copy file name (at most 32 bytes)
		byte[] fileNameBytes = fileName.getBytes();
		int nameLength = Math.min(fileNameBytes.length, 32);
		for (int i = 0; i < nameLength; i++) {
			command[index++] = (char) (fileNameBytes[i] & 0xff);
		}
		
		// Padding
		if (nameLength < 32) {
			for (int i = 0; i < 32 - nameLength; i++) {
				command[index++] = (char) 0;
			}
		}
		
		// Add offset (2 bytes)
		command[index++] = (char) (offset >> 8);
		command[index++] = (char) (offset & 0xff);
		
		// Add length (2 bytes)
		command[index++] = (char) (length >> 8);
		command[index++] = (char) (length & 0xff);
		
		// Update frame length
		short frameLength = (short) (index - 3);
		LogUtil.error("MyBlueTooth", "file length = " + frameLength, false);
		command[1] = (char) (frameLength >> 8);
		command[2] = (char) (frameLength & 0xff);
		
		// Calculate checksum
		command[index++] = checksum(command);
		
		return buildFrameBytes(command, index);
	}

	private void markConnectedDevice(BluetoothDevice device) {
		// Clears the flag on every bound entry and sets it only on the one with the device's
		// address. With no match, nothing is flagged connected and connectedDevice keeps its
		// previous value.
		for (Iterator iterator = boundDevices.iterator(); iterator
				.hasNext();) {
			BluetoothDeviceInfo dev = (BluetoothDeviceInfo) iterator
					.next();
			dev.setConnected(false);
			if (device.getAddress().equals(dev.getAddress())) {
				LogUtil.error("MyBlueTooth", "connect device name = " + device.getName(), false);
				dev.setConnected(true);
				connectedDevice = dev;
			}
		}
	}

	/**
	 * Marks the bound entry of the given device as not connected and selects it.
	 * @param device Bluetooth device
	 */
	private void selectDevice(BluetoothDevice device) {
		// Stops at the first null entry or when device is null. A match stays as connectedDevice,
		// flagged not connected, so callers still see which device was last used.
		Iterator iterator = boundDevices.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				break;
			}
			BluetoothDeviceInfo info = (BluetoothDeviceInfo) iterator
					.next();
			if ((info == null) || (device == null)) {
				break;
			}
			if (device.getAddress().equals(info.getAddress())) {
				info.setConnected(false);
				connectedDevice = info;
				break;
			}
		}
	}

	/**
	 * Builds an extended file frame carrying a file type byte and a 4-byte offset.
	 * @param commandType Command byte
	 * @param fileType File type
	 * @param fileName Target file name
	 * @param remainLength Offset in the file (4 bytes)
	 * @param entryCount Number of bytes requested (2 bytes)
	 * @return Built frame bytes
	 */
	private byte[] buildExtendedFileFrame(byte commandType, byte fileType, String fileName,
										int remainLength, int entryCount) {
		// Layout, 45 chars: 0xAA, two length bytes, 0xFF, command, file type, 32-byte name, 4-byte
		// offset, 2-byte request length, checksum. The array is exactly that size, so adding a
		// field needs a larger array and changes the length value.
		char[] command = new char[45];
		short index = 0;
		
		command[index++] = '\u00aa';
		index = 3;
		command[index++] = '\u00ff';
		command[index++] = (char) commandType;
		command[index++] = (char) fileType;
		
		// Copy file name (32 bytes)
		byte[] fileNameBytes = fileName.getBytes();
		int nameLength = Math.min(fileNameBytes.length, 32);
		for (int i = 0; i < nameLength; i++) {
			command[index++] = (char) (fileNameBytes[i] & 0xff);
		}
		
		// Padding
		if (nameLength < 32) {
			for (int i = 0; i < 32 - nameLength; i++) {
				command[index++] = (char) 0;
			}
		}
		
		// Add offset (4 bytes)
		command[index++] = (char) ((remainLength & 0xff000000) >> 24);
		command[index++] = (char) ((remainLength & 0x00ff0000) >> 16);
		command[index++] = (char) ((remainLength & 0x0000ff00) >> 8);
		command[index++] = (char) (remainLength & 0x000000ff);
		
		// Add requested length (2 bytes)
		command[index++] = (char) (entryCount >> 8);
		command[index++] = (char) (entryCount & 0xff);
		
		// Update frame length
		short frameLength = (short) (index - 3);
		command[1] = (char) (frameLength >> 8);
		command[2] = (char) (frameLength & 0xff);
		
		// Calculate checksum
		command[index++] = checksum(command);
		
		return buildFrameBytes(command, index);
	}

	/**
	 * Adds a discovered device to the scanned devices list.
	 * 
	 * Checks for duplicates before adding to prevent the same device
	 * from appearing multiple times during a scan.
	 * 
	 * @param btDev The discovered Bluetooth device to add
	 */
	private void addScannedDevice(BluetoothDevice btDev) {
		for (Iterator iterator = scannedDevices.iterator(); iterator
				.hasNext();) {
			BluetoothDeviceInfo localBluetoothDIY = (BluetoothDeviceInfo) iterator
					.next();
			// Duplicates are matched by address here, while updateBoundDevices matches by name.
			if (localBluetoothDIY.getAddress().equals(btDev.getAddress())) {
				return;
			}
		}
		BluetoothDeviceInfo localBluetoothDIY = new BluetoothDeviceInfo();
	
		localBluetoothDIY.setAddress(btDev.getAddress());
		localBluetoothDIY.setName(btDev.getName());
		scannedDevices.add(localBluetoothDIY);
	}

	/**
	 * Updates the bound devices list with newly scanned devices.
	 * 
	 * If a bound device is connected, newly discovered devices are merged into
	 * the bound devices list; otherwise the list is replaced by the scanned devices.
	 */
	private void updateBoundDevices() {
		// If any bound entry is connected, scanned entries are appended only when no bound entry
		// has the same name. Nothing is removed in that case, so the connected entry survives a
		// scan. Otherwise the list is replaced by the scanned entries, which are shared as the
		// same objects.
		for (Iterator iterator = boundDevices.iterator(); iterator
				.hasNext();) {
			BluetoothDeviceInfo localBluetoothDIY = (BluetoothDeviceInfo) iterator
					.next();
			if (!localBluetoothDIY.isConnected()) {
				continue;
			}
			for (int i = 0; i < scannedDevices.size(); i++) {
				BluetoothDeviceInfo localBluetoothDIY1 = (BluetoothDeviceInfo) scannedDevices
						.get(i);
				boolean flag = false;
				for (int j = 0; j < boundDevices.size(); j++) {
					if (localBluetoothDIY1.getName().equals(
							((BluetoothDeviceInfo) boundDevices.get(j))
									.getName())) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					boundDevices.add(localBluetoothDIY1);
				}
			}
			// Returning here matters: boundDevices may have grown inside the inner loop, and
			// advancing the outer iterator afterwards would throw ConcurrentModificationException.
			return;

		}
		boundDevices.clear();
		boundDevices.addAll(scannedDevices);
	}

	/**
	 * Calculates the checksum for a protocol frame.
	 * 
	 * The checksum is calculated by summing all characters from index 1 to the end
	 * of the array, then computing the two's complement of the low byte.
	 * 
	 * @param frame The character array containing the frame data
	 * @return The calculated checksum byte
	 */
	private char checksum(char[] frame) {
		// Sums every char after the 0xAA start byte up to the end of the array and returns the
		// byte that makes that sum a multiple of 256. It must run before the checksum slot is
		// written, because that slot is still 0 at that point and adds nothing. Example: a sum of
		// 0x1C37 keeps the low byte 0x37 (55), so the result is 256 - 55 = 201 (0xC9). A low byte
		// of 0 gives 0 rather than 256. Char addition wraps at 65536, which leaves the low byte
		// unchanged.
		char c = '\000';
		for (int i = 1; i < frame.length; i++) {
			c += frame[i];
		}
		c = (char) (c & 0xFF);
		char c2 = c == '\000' ? '\000' : (char) (256 - c);
		return c2;
	}

	/**
	 * 注册接收器
	 */
	public void registerReceiver2() {
		// Creates the codec and timeout map that the send methods and resetReceiveState rely on,
		// so it must run before them and again after release. enable() only starts the adapter;
		// STATE_CHANGED reports the result.
		if (commandFactory == null) {
			commandFactory = new ProtocolCodec(context);
		}
		if (!bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.enable();
		}
		if(receiveStatusMap == null) {
			receiveStatusMap = new HashMap<Integer,Boolean>();
		}

		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction("android.bluetooth.device.action.FOUND");
		localIntentFilter.addAction("android.bluetooth.adapter.action.DISCOVERY_FINISHED");
		localIntentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
		localIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		localIntentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		localIntentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECT_REQUESTED");
		localIntentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		localIntentFilter.addAction("android.bluetooth.adapter.extra.CONNECTION_STATE");
		// The flags overload of registerReceiver exists from API 33, and RECEIVER_NOT_EXPORTED
		// still receives these system Bluetooth broadcasts.
		if (Build.VERSION.SDK_INT >= 33) {
			// Registered on the application context so it is not tied to an Activity; release must
			// unregister from the same context.
			context.getApplicationContext()
					.registerReceiver(receiver, localIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		}else {
			context.getApplicationContext().registerReceiver(receiver, localIntentFilter);
		}

	}

	/**
	 * Disconnects, unregisters the receiver and clears the device lists.
	 */
	public void release() {
		// unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
		// commandFactory is null afterwards, so the send methods fail until registerReceiver2 runs
		// again.
		disconnect();
		context.getApplicationContext().unregisterReceiver(receiver);
		commandFactory = null;
		boundDevices.clear();
		scannedDevices.clear();
	}

	/**
	 * clear client service
	 */
	public void clearClient() {
		client = null;
	}

	/**
	 * Marks a connected device as disconnected.
	 * @param device The device to disconnect
	 * @return true if a connected entry for the device was found
	 */
	public boolean disconnectDevice(BluetoothDevice device) {
		// Only entries already flagged connected can match, so an unknown or already disconnected
		// address returns false.
		for (Iterator iterator = boundDevices.iterator(); iterator
				.hasNext();) {
			BluetoothDeviceInfo dev = (BluetoothDeviceInfo) iterator
					.next();
			if (!dev.isConnected()) {
				continue;
			}
			if (device.getAddress().equals(dev.getAddress())) {
				dev.setConnected(false);
				return true;
			}
		}

		return false;
	}

	/**
	 * Disconnects the Bluetooth client and closes the USB port if one is open.
	 */
	public void disconnect() {
		if (client != null) {
			LogUtil.error("MyBlueTooth", "my Bluetooth to disconnect---------", false);
			client.disconnect();
		}
		if (usbConnection == null) {
			return;
		}
		if (UsbWireline.getPort() != null) {
			usbConnection.close();
		}
	}

	/**
	 * Establishes a connection over USB or Bluetooth, depending on the communication mode.
	 */
	public boolean connect(BluetoothDeviceInfo device) {
		boolean flag = true;
		// USB mode returns the result of usbConnection.open. Bluetooth mode always returns true;
		// its outcome arrives as what 5 or -1 on messageHandler, which is passed to the client.
		// Any other mode does nothing.
		if (getComMode() == 1) {
			connectedDevice = new BluetoothDeviceInfo();
			connectedDevice.setName(context
					.getResources().getString(R.string.USB_WIRED_noTrans)
					.toUpperCase());
			flag = usbConnection.open(messageHandler,
					commandFactory);
		} else if (getComMode() == 0) {
			if (!bluetoothAdapter.isEnabled()) {
				bluetoothAdapter.enable();
			}
			// Cancelled first because an ongoing scan slows down Bluetooth connection setup.
			bluetoothAdapter.cancelDiscovery();
			if (device != null) {
				BluetoothDevice lastDev = bluetoothAdapter
						.getRemoteDevice(device.getAddress());
				// An existing client is only reconnected, and device is used only when client is
				// null, so clearClient must run before switching devices.
				if (client == null) {
					LogUtil.error("MyBlueTooth", "Test new to connect", false);
					client = new BluetoothClient(lastDev, context,
							messageHandler, commandFactory);
				} else {
					LogUtil.error("MyBlueTooth", "Test reconnect", false);
					client.connect();
				}
			}
		}
		return flag;
	}

	/**
	 * 给客户端构建帧
	 * 
	 * @param action
	 * @param offset
	 * @param data
	 * @param type
	 */
	public void sendCommandToClient(int action, short offset, byte[] data,
			byte type) {
		sendBytesToClient(commandFactory.buildVariableFrame((byte) 2, action,
				offset, data, type));
	}

	/**
	 * Builds the same frame as {@link #sendCommandToClient} and sends it with {@link #sendBytes}.
	 * 
	 * @param action
	 * @param offset
	 * @param data
	 * @param type
	 */
	public void sendCommandA2(int action, short offset, byte[] data, byte type) {
		sendBytes(getCommandFactory().buildVariableFrame((byte) 2, action, offset, data, type));
	}

	/**
	 * write data command 65
	 * 
	 * @param offset
	 * @param chars
	 */
	public void sendCharCommand(short offset, char[] chars) {
		sendBytes(commandFactory.buildCharFrame((byte) 65, offset,
				chars));
	}

	/**
	 * write data command 65
	 * 
	 * @param offset
	 * @param data
	 */
	public void sendClientCommand(short offset, byte[] data) {
		sendBytesToClient(commandFactory.buildDataFrame((byte) 65, offset,
				data));
	}

	/**
	 * write data command 65
	 * 
	 * @param offset
	 * @param data
	 */
	public void sendWriteCommand(short offset, byte[] data) {
		sendBytes(commandFactory.buildDataFrame((byte) 65, offset,
				data));
	}

	public void sendCommandP(int action1, short paramShort) {
		sendBytes(this.commandFactory.buildPageRequest(action1, paramShort));
	}

	public void sendCommandQ(int action, short offset) {
		sendBytes(commandFactory.buildAddressFrame((byte) 1, action, offset));
	}

	public void closeConnection() {
		if (client != null) {
			client.cancelResend();
		}
		if (usbConnection != null) {
			usbConnection.cancelRetry();
		}
	}

	/**
	 * 发送数据
	 * 
	 * @param data
	 */
	public void sendBytes(byte[] data) {
		// In Bluetooth mode with no client the data is dropped without error. sendBytesToClient
		// differs only in calling sendNoRetry.
		if (getComMode() == 1) {
			usbConnection.writeData(data, true);
		} else {
			if (client != null) {
				client.sendWithRetry(data);
				LogUtil.error("MyBlueTooth", "SEND MSG OVER!", false);
			}
		}
	}

	public void sendBytesToClient(byte[] data) {
		if (getComMode() == 1) {
			usbConnection.writeData(data, true);
		} else {
			if (client != null) {
				client.sendNoRetry(data);
				LogUtil.error("MyBlueTooth", "SEND MSG OVER!", false);
			}
		}
	}

	/**
	 * Sends a string command (51).
	 * 
	 * @param text
	 */
	public void setActiveFile(String text) {
		sendBytes(commandFactory.buildStringCommand((byte) 51, text));
	}

	/**
	 * Sends a string command (36).
	 * 
	 * @param text
	 */
	public void deletePresetsFile(String text) {
		sendBytes(getCommandFactory().buildStringFrame((byte) 36, text));
	}

	/**
	 * Sends a string command (53).
	 * 
	 * @param text
	 */
	public void savePresetsFile(String text) {
		sendBytes(commandFactory.buildFixedStringFrame((byte) 53, text));
	}

	/**
	 * Sends a string command (18).
	 * 
	 * @param action
	 * @param offset
	 * @param text
	 */
	public void sendCommand18(int action, short offset, String text) {
		sendBytes(commandFactory.buildNamedFrame((byte) 18, action, offset, text));
	}

	public void sendCommandE() {
		sendBytes(commandFactory.buildRequestType2());
	}

	public void sendCommandF() {
		sendBytes(commandFactory.buildRequestType3());
	}

	public void sendCommandG() {
		sendBytesToClient(commandFactory.buildRequestType4());
	}

	public void sendCommandH() {
		sendBytes(commandFactory.buildRequestType1111());
	}

	public void sendCommandI() {
		sendBytes(commandFactory.buildRequestType1());
	}

	public void sendCommandX() {
		sendBytesToClient(commandFactory.buildAtFrame());
	}

	/**
	 * To query the command
	 */
	public void requestDefaultFile() {
		sendBytes(commandFactory.buildCommand(
				(byte) 50));
	}

	/**
	 * initiate the download file
	 * 
	 * @param idByte
	 */
	public void readFileList(byte idByte) {
		fileCon.setAutoValue(false);
		byte[] frame = commandFactory.buildTwoByteFrame(
				(byte) 52, idByte);
		sendBytes(frame);
	}

	/**
	 * Requests a segment of a log file, at most 800 bytes.
	 */
	public void requestFilePart(String fileName, int offset) {
		byte[] frame;
		// dataLength is what is still to read, as reduced by handleLogFileChunk, and each request
		// is capped at 800 bytes. File type 6 routes the reply to handleLogFileChunk.
		if (fileCon.getDataLength() > 800) {
			frame = buildExtendedFileFrame((byte) 38, (byte) 6, fileName,
					offset, 800);
		} else {
			frame = buildExtendedFileFrame((byte) 38, (byte) 6, fileName,
					offset, fileCon.getDataLength());
		}
		sendBytes(frame);
	}

	/**
	 * Starts reading a file from the device.
	 * @param fileName
	 * @param remainLength
	 * @param fileType
	 */
	public void startFileWrite(String fileName, int remainLength,
			byte fileType) {
		// Replaces fileCon with a new object, so state from an earlier transfer is dropped;
		// references already given to listeners keep the old object. The first request at offset 0
		// asks for the whole dataLength when segmentCount is 0 or 1, otherwise for 800 bytes.
		// Later requests come from handleFileChunk on each 38 reply.
		this.fileCon = new BluetoothFileCon();
		this.fileCon.setValid(true);
		this.fileCon.setFileName(fileName);
		this.fileCon.setSegmentCount(commandFactory.getPageIndex(remainLength));
		this.fileCon.setDataLength(remainLength);
		this.fileCon.setSegmentSize(commandFactory.getPageOffset(remainLength));
		if(this.fileCon.getSegmentCount() > 0) {
			this.fileCon.setCurrentSegment(1);
		}else {
			this.fileCon.setCurrentSegment(0);
		}
		if(this.fileCon.getSegmentCount() == this.fileCon.getCurrentSegment()) {
			byte[]  frame = buildExtendedFileFrame((byte) 38, fileType, this.fileCon.getFileName(),
					0, this.fileCon.getDataLength());
			sendBytes(frame);
		}else {
			byte[]  frame = buildExtendedFileFrame((byte) 38, fileType, this.fileCon.getFileName(),
					0, 800);
			sendBytes(frame);
		}
			
	}
	
	/**
	 * Sends one 39 frame per call and is driven by each 39 reply while writeFileCon is active.
	 * getCount is the next segment (1-based), getErrorCode the last count that still sends a full
	 * 800 bytes, and getLength the size of the final piece. Example: with errorCode 2 and length
	 * 150, counts 1 and 2 send 800 bytes at 0 and at 800, then count 3 sends 150 bytes at 1600 and
	 * resets. Count 0 sends getLength bytes from the start in one frame. The payload must hold
	 * (count - 1) * 800 + length bytes, or arraycopy throws IndexOutOfBoundsException.
	 */
	public void writeFileContent(ResponseStatus para) {
		LogUtil.error("MyBlueTooth", "paraWriteFileCon getCycleNum :" + para.getCount(), false);
		LogUtil.error("MyBlueTooth", "paraWriteFileCon getCycleTimes():" + para.getErrorCode(), false);
		if (para.getCount() == 0) {
			byte[] chunk = new byte[para.getLength()];
			System.arraycopy(para.getPayload(), 0, chunk, 0,
					para.getLength());
			sendBytes(this.commandFactory.buildExtendedFrame(
					(byte) 39, para.getMessage(),
					para.getVersion(), 0,
					(short) para.getLength(), chunk));
			para.reset();
		} else if (para.getCount() > para.getErrorCode()) {
			byte[] byt = new byte[para.getLength()];
			System.arraycopy(para.getPayload(), (para.getCount() - 1) * 800, byt, 0,
					para.getLength());
			sendBytes(this.commandFactory.buildExtendedFrame(
					(byte) 39, para.getMessage(),
					para.getVersion(), (para.getCount() - 1) * 800,
					(short) para.getLength(), byt));
			para.reset();
		} else {
			byte[] byt = new byte[800];
			System.arraycopy(para.getPayload(), (para.getCount() - 1) * 800, byt, 0,
					800);
			LogUtil.error("MyBlueTooth", "writeFileContent:" + StringUtil.bytesToHexString(byt), false);
			sendBytes(this.commandFactory.buildExtendedFrame(
					(byte) 39, para.getMessage(),
					para.getVersion(), (para.getCount() - 1) * 800,
					(short) 800, byt));
			para.setCount(para.getCount() + 1);
		}
	}

	public void onConnectionChanged() {

	}

	public void onAdapterStateChanged() {

	}

	/**
	 * The caller sets how many replies it expects, and messageHandler counts them down.
	 */
	public void setReadCount(int pendingReply) {
		this.pendingReply = pendingReply;
	}

	public void setWriteCount(int pendingAck) {
		this.pendingAck = pendingAck;
	}

	/**
	 * reset receive state
	 */
	public void resetReceiveState() {
		receiveStarted = false;
		maxReceiveCount = 0;
		sendCount = 1;
		receiveStatusMap.clear();
	}

	public int getReadCount() {
		return pendingReply;
	}

	public int getWriteCount() {
		return pendingAck;
	}

	public ProtocolCodec getCommandFactory() {
		return commandFactory;
	}

	public ArrayList getBoundDevices() {
		return boundDevices;
	}

	public boolean isBluetoothEnabled() {
		return bluetoothAdapter.isEnabled();
	}

	public BluetoothDeviceInfo getDeviceInfo() {
		return connectedDevice;
	}
	
	public void setResponseListener(BluetoothConnectionListener listener) {
		responseListener = listener;
	}

	public void enableBluetooth() {
		bluetoothAdapter.enable();
	}

	public void setEventListener(BluetoothEventListener listener) {
		eventListener = listener;
	}

	/**
	 * Uses only the bonded set and starts no scan. With no bonded devices, updateBoundDevices is
	 * skipped and the bound list is kept. When the adapter is off it is only enabled, so the
	 * caller has to call again later.
	 */
	public void discoverDevices() {
		scannedDevices.clear();
		if (isBluetoothEnabled()) {
			Set pairedDevices = bluetoothAdapter.getBondedDevices();
			if (pairedDevices.size() > 0) {
				for (Iterator iterator = pairedDevices.iterator(); iterator.hasNext();) {
					BluetoothDevice pairedDevice = (BluetoothDevice) iterator
							.next();
					if (pairedDevice.getName() != null) {
						if (pairedDevice.getName().startsWith("PT")) {
							addScannedDevice(pairedDevice);
						}
					}
				}
				updateBoundDevices();
			}
		} else {
			enableBluetooth();
		}
	}

	public void resetDeviceStates() {
		for (Iterator iterator = boundDevices.iterator(); iterator
				.hasNext();) {
			BluetoothDeviceInfo localBluetoothDeviceInfo = (BluetoothDeviceInfo) iterator
					.next();
			localBluetoothDeviceInfo.setConnected(false);
		}
	}

	public void startPairing() {
		LogUtil.error("MyBlueTooth", "reConnect ComMode = " + getComMode()
				+ " , client = " + client, false);
		// In USB mode an existing connectedDevice is kept; the USB entry is created only when none
		// is set. Bluetooth mode does nothing without a client or when it is already connected.
		if (getComMode() == 1) {
			DeviceMessage localBluetoothStatus = new DeviceMessage();
			if(connectedDevice == null) {
				connectedDevice = new BluetoothDeviceInfo();
				connectedDevice.setName(context
						.getResources().getString(R.string.USB_WIRED_noTrans)
						.toUpperCase());
			}
			if (UsbWireline.findPort() && usbConnection.open(messageHandler,
					commandFactory)) {
				localBluetoothStatus.setType((byte) 5);
				responseListener.onConnect(localBluetoothStatus);
			} else {
				localBluetoothStatus.setType((byte) -1);
				responseListener.onDisconnect(localBluetoothStatus);
			}
		} else {
			if (client == null || client.isConnected())
				return;
			client.connect();
		}
	}

	// Dispatches connection events and protocol messages from the Bluetooth client or USB port
	private final Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DeviceMessage deviceMessage = (DeviceMessage) msg.obj;
			switch (msg.what) {
				case -5:
					responseListener.onConnectionLost();
					break;
				case -4:
				case 4: {
					selectDevice(deviceMessage.getDevice());
					responseListener.onPairConnect(deviceMessage);
					break;
				}
				case 3: {
					int target = deviceMessage.getPacket().getFunctionCode();
					byte off = deviceMessage.getPacket().getSubCode();
					if (target == 50) {
						fileCon.setValid(true);
						fileCon.setFileName(deviceMessage.getPacket().getText());
						fileCon.setSegmentCount(deviceMessage.getPacket().getPage());
						fileCon.setCurrentSegment(deviceMessage.getPacket().getHasNext());
						fileCon.setDataLength(deviceMessage.getPacket().getValue());
						fileCon.setSegmentSize(deviceMessage.getPacket().getOffset());
						LogUtil.error("MyBlueTooth", "fileName:"+fileCon.getFileName(), false);
						if (fileCon.getFileName() != null && fileCon.getFileName().length() != 0) {
							if (fileCon.getSegmentCount() == fileCon.getCurrentSegment()) {
								if (fileCon.getFileName() != null) {
									byte[] wholeFrame = buildFileFrame((byte) 33, fileCon.getFileName(), 0,
											fileCon.getDataLength());
									sendBytes(wholeFrame);
								}
							} else if (fileCon.getFileName() != null) {
								byte[] firstFrame = buildFileFrame((byte) 33, fileCon.getFileName(), 0,
										800);
								sendBytes(firstFrame);
							}
						}
					} else if (target == 52) {
						// The file type of this reply is used for the first 38 request; later
						// requests use the type carried by each 38 reply.
						fileCon.setValid(true);
						fileCon.setFileName(deviceMessage.getPacket().getText());
						fileCon.setSegmentCount(deviceMessage.getPacket().getPage());
						fileCon.setCurrentSegment(deviceMessage.getPacket().getHasNext());
						fileCon.setDataLength(deviceMessage.getPacket().getValue());
						fileCon.setSegmentSize(deviceMessage.getPacket().getOffset());
						LogUtil.error("MyBlueTooth", "GET_DEV_INFO super read file name = "
								+ fileCon.getFileName() + ", fileLength = "
								+ fileCon.getDataLength(), false);
						if (fileCon.getFileName() != null) {
							if (fileCon.getSegmentCount() == fileCon.getCurrentSegment()) {
								byte[] wholeFrame = buildExtendedFileFrame(
										(byte) 38, off,
										fileCon.getFileName(), 0,
										fileCon.getDataLength());
								sendBytes(wholeFrame);
							} else {
								byte[] firstFrame = buildExtendedFileFrame(
										(byte) 38, off,
										fileCon.getFileName(), 0,
										800);
								sendBytes(firstFrame);
							}
						}
					} else if((target == 38) && (fileCon.isValid())){
						byte[] localbpt = deviceMessage.getPacket().getExtra();
						// An empty 38 reply is still forwarded to the listener, but it does not
						// advance the transfer or send another request.
						if (localbpt != null && localbpt.length > 0){
							if (off == (byte) 6)
								handleLogFileChunk(fileCon, off, localbpt);
							else
								handleFileChunk(fileCon, off, localbpt);
						}
					} else if ((target == 33) && (fileCon.isValid())) {
						// Same segment loop as handleFileChunk, but with command 33 frames and
						// parseFileRecords at the end. Offsets go through the 16-bit field of
						// buildFileFrame, so currentSegment * 800 must stay below 65536. Segment
						// 81 gives 64800; segment 82 would give 65600.
						fileCon.fillSegment(deviceMessage.getPacket().getExtra());
						if ((fileCon.getCurrentSegment() == 0)
								|| (fileCon.getCurrentSegment() > fileCon.getSegmentCount())) {
							fileCon.parseFileRecords(fileCon.getFileData());
							fileCon.reset();
						} else {
							if (fileCon.getSegmentCount() == fileCon.getCurrentSegment()) {
								byte[] lastFrame = buildFileFrame((byte) 33,
										fileCon.getFileName(), fileCon.getCurrentSegment() * 800,
										fileCon.getSegmentSize());
								sendBytes(lastFrame);
							} else {
								byte[] nextFrame = buildFileFrame((byte) 33,
										fileCon.getFileName(), fileCon.getCurrentSegment() * 800,
										800);
								sendBytes(nextFrame);
							}
							fileCon.setCurrentSegment(1 + fileCon.getCurrentSegment());
						}
					} else if ((target == 39) &&
							(writeFileCon.getActive())) {
						writeFileContent(writeFileCon);
					} else if ((target == 2) || (target == 18)
							|| (target == 64)
							|| (target == 65)
							|| (target == 53)) {
						// Acknowledgement replies. Both counters stop at zero, so extra replies
						// are ignored.
						if (pendingAck > 0) {
							pendingAck--;
						}
					} else if ((target == 1) || (target == 17)) {
						if (pendingReply > 0) {
							pendingReply--;
						}
					}
					// Attached after the branches above, so the listener sees fileCon after any
					// reset or segment advance done for this message.
					deviceMessage.getPacket().setFileConnection(fileCon);
					responseListener.onResponse(deviceMessage);
					break;
				}
				case 5:
					if (client != null) {
						client.startReceiving();
					}
					LogUtil.error("MyBlueTooth", "connect bluetoothStatus.getDevice().getName = "
							+ deviceMessage.getDevice().getName(), false);
					LogUtil.error("MyBlueTooth", "connect bluetoothStatus.getDevice().getAddress = "
							+ deviceMessage.getDevice().getAddress(), false);
					// Runs before onConnect so the listener sees the updated connected flags.
					markConnectedDevice(deviceMessage.getDevice());
					responseListener.onConnect(deviceMessage);
					break;
				case -1: {
					selectDevice(deviceMessage.getDevice());
					responseListener.onDisconnect(deviceMessage);
					break;
				}
				default:
					break;
			}
		}
	};
}
