/*
 * Connects the app to a PT instrument over either Bluetooth or a USB serial line, picked by the
 * static comm mode (1 USB, 0 Bluetooth per the code's own comments). A broadcast receiver
 * registered in init() builds the device list from bonded devices whose names start with "PT".
 * connect() opens a BluetoothClient or the UsbWireline, and both report back through the shared
 * handler. That handler turns status codes into listener callbacks and, for data replies, drives
 * multi-part file reads and writes in 800-byte blocks by sending the next request as each reply
 * arrives. Command methods build packets through Protocol or the local readFile/superReadFile
 * builders and route them through sendMsg, so init() must run first and the listeners must be set
 * before events arrive.
 */
package com.ge.ptdevice.ptapp.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.bluetooth.interfaces.BluetoothClientListener;
import com.ge.ptdevice.ptapp.bluetooth.interfaces.BluetoothFoundDeviceListener;
import com.ge.ptdevice.ptapp.bluetooth.interfaces.BluetoothProtocol;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothFileCon;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothStatus;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothWriteFileCon;
import com.ge.ptdevice.ptapp.bluetooth.model.Protocol;
import com.ge.ptdevice.ptapp.model.PtBlueToothDevice;
import com.ge.ptdevice.ptapp.usb.UsbWireline;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.StringUtils;
import com.hoho.android.usbserial.util.HexDump;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Most state lives on the instance, but the comm mode is static, so every instance sends over the
 * same transport.
 */
public class MyBlueTooth implements BluetoothProtocol, Serializable {

	private static final String TAG = "MyBlueTooth";

	// 当前连接设备
	private PtBlueToothDevice currentConnectDevice;
	// 存放所有可用的设备
	private ArrayList<PtBlueToothDevice> arrayDevice = new ArrayList<>();

	/**
	 * Scratch list for the current scan or bonded-device query. addFoundDevice deduplicates it by
	 * address, addPtDevice merges it into arrayDevice, and it is cleared at the start of the next
	 * query.
	 */
	private ArrayList<PtBlueToothDevice> foundDevice = new ArrayList<>();
	// 用于传输
	private BluetoothServer server;
	private BluetoothClient client;
	/**
	 * Taken once at construction and reused by every enable, discovery and device lookup below.
	 */
	private BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
	// 通讯模式
	private static int mComMode;

	// usb 传输
	private UsbWireline mUsbWireline = new UsbWireline();

	// 用于协议处理
	private Protocol protocol;
	// 用于传递引用
	private BluetoothFoundDeviceListener bluetoothFoundDeviceListener;
	/**
	 * Both listeners are called without null checks from the receiver and the handlers, so they
	 * must be set before init() registers the receiver or any connection starts.
	 */
	private BluetoothClientListener bluetoothClientListener;

	// 上下文
	private Context mContext;
    // 用于记录收到数据标志
	private HashMap<Integer, Boolean> mapReceiveConfirm;

	/**
	 * sendKey numbers the posted receive checks, and sendCount is the key the timeout runnable
	 * inspects next; clearMapReceiverConfirm resets sendKey to 0 and sendCount to 1.
	 */
	private int sendKey;

	private int sendCount = 1;

	/**
	 * Outstanding write and read counters set by callers. Each write-type reply (function codes 2,
	 * 18, 53, 64, 65) or read-type reply (1, 17) decrements the matching counter, never below
	 * zero.
	 */
	private int writeCount;

	private int readCount;

	/**
	 * State of the one file read being tracked. readFileStart and superReadFileStart replace it,
	 * replies with function codes 50, 52, 33 and 38 update it in place, and it is attached to
	 * every data status passed to the listener.
	 */
	BluetoothFileCon fileCon = new BluetoothFileCon();
	/**
	 * Write-side counterpart of fileCon, advanced by each function 39 reply through
	 * writeFileContentToTrans.
	 */
	BluetoothWriteFileCon writeFileCon = new BluetoothWriteFileCon();

	private static MyBlueTooth instance;

	public MyBlueTooth(Context context) {
		mContext = context;
	}

	public BluetoothAdapter getmBtAdapter() {
		return mBtAdapter;
	}
    // 查询是否使能
	public boolean getBtEnable() {
		return mBtAdapter.isEnabled();
	}
    // 设置使能
	public void setBtEnable() {
		// enable() only starts turning the adapter on and returns at once, so isEnabled can still
		// be false straight after it.
		mBtAdapter.enable();
	}

	public static int getComMode() {
		return mComMode;
	}

	/**
	 * Because the field is static, this changes the transport for every later connect, reConnect
	 * and send. connect treats only 0 as Bluetooth, while sendMsg treats every value other than 1
	 * as Bluetooth.
	 */
	public static void setComMode(int mComMode) {
		MyBlueTooth.mComMode = mComMode;
	}

	/**
	 * Creates the instance only on the first call and keeps that first context; later contexts are
	 * ignored. The null check is unsynchronized, so the first call belongs on a single thread.
	 */
	public static MyBlueTooth getInstance(Context context) {
		if (instance == null) {
			instance = new MyBlueTooth(context);
		}
		return instance;
	}

	/**
	 * Protocol and the confirmation map are created only when missing, so repeated calls keep
	 * their state. The receiver, however, is registered every time this runs, and free() is the
	 * matching unregister.
	 */
	public void init() {
		if (protocol == null) {
			protocol = new Protocol(mContext);
		}
		// 判断是否使能
		if (!mBtAdapter.isEnabled()) {
			mBtAdapter.enable();
		}
		// 如果数组管理为空，则重新建立
		if (mapReceiveConfirm == null) {
			mapReceiveConfirm = new HashMap<>();
		}
		// 使用系统函数搜索蓝牙
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		// 搜索完毕
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		// 连接状态
		filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		// 修改状态
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		// 连接
		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		// 请求断开
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
		// 断开
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		// connect extra
		filter.addAction(BluetoothAdapter.EXTRA_CONNECTION_STATE);
		// The receiver is registered on the application context, so free() must unregister it from
		// that same context.
		mContext.getApplicationContext().registerReceiver(mReceiver, filter);
	}

	public ArrayList<PtBlueToothDevice> getArrayDevice() {
		return arrayDevice;
	}
    // 添加搜索到的设备
	private void addFoundDevice(BluetoothDevice bd) {
		// Matching by address stores a device only once, whether discovery reports it more than
		// once or it is both bonded and discovered.
		boolean hasDevice = false;
		for (PtBlueToothDevice device : foundDevice) {
			if (device.getAddress().equals(bd.getAddress())) {
				hasDevice = true;
				break;
			}
		}
		if (!hasDevice) {
			PtBlueToothDevice device = new PtBlueToothDevice();
			device.setAddress(bd.getAddress());
			device.setName(bd.getName());
			foundDevice.add(device);
		}
	}

	// 更新设备到本地
	private void addPtDevice() {
		// When nothing is connected, the visible list is replaced by the scan result. When some
		// entry is connected, the list is kept (preserving that entry and its flag) and only found
		// devices whose name is missing are appended. Matching here is by name, not address.
		// Example: list [PT-A connected, PT-B] with found [PT-B, PT-C] becomes [PT-A, PT-B, PT-C].
		boolean hasAdd = false;
		for (PtBlueToothDevice ptBlueToothDevice : arrayDevice) {
			if (ptBlueToothDevice.isConnect()) {
				hasAdd = true;
				break;
			}
		}
		if (!hasAdd) {
			arrayDevice.clear();
			arrayDevice.addAll(foundDevice);
		} else {
			for (int i = 0; i < foundDevice.size(); i++) {
				PtBlueToothDevice ptBlueToothFoundDevice = foundDevice.get(i);
				boolean needAddDevice = true;
				for (int j = 0; j < arrayDevice.size(); j++) {
					// Found names are never null because both callers add only devices with a
					// non-null name.
					if (ptBlueToothFoundDevice.getName().equals(
							arrayDevice.get(j).getName())) {
						needAddDevice = false;
						break;
					}
				}
				if (needAddDevice) {
					arrayDevice.add(ptBlueToothFoundDevice);
				}
			}
		}

	}
    // 清空本地设备
	public void clearAllDevice() {
		arrayDevice.clear();
	}
    // 配置连接设备状态
	private void setPtDeviceConnectStatus(BluetoothDevice device) {
		// Clears every connect flag first, so a previously connected device loses its flag. It
		// then marks entries whose address matches and makes the last match current. If the
		// address is not listed, all flags end false and currentConnectDevice stays as it was.
		for (PtBlueToothDevice ptBlueToothDevice : arrayDevice) {
			ptBlueToothDevice.setIsConnect(false);
			if (device.getAddress().equals(ptBlueToothDevice.getAddress())) {
				LogUtils.e(TAG, "connect device name = " + device.getName(), false);
				ptBlueToothDevice.setIsConnect(true);
				currentConnectDevice = ptBlueToothDevice;
			}
		}
	}
    // 配置断开连接设备状态
	private void setPtDeviceDisConnectStatus(BluetoothDevice device) {
		// A null device or null entry returns at once without changing anything. Otherwise the
		// first match is cleared yet still recorded as currentConnectDevice, so the current device
		// can have its flag false.
		for (PtBlueToothDevice ptBlueToothDevice : arrayDevice) {
			if (ptBlueToothDevice == null || device == null){
				return;
			}
			if (device.getAddress().equals(ptBlueToothDevice.getAddress())) {
				ptBlueToothDevice.setIsConnect(false);
				currentConnectDevice = ptBlueToothDevice;
				break;
			}
		}
	}

	public void setAllPtDeviceDisconnect() {

		for (PtBlueToothDevice device : arrayDevice) {

			device.setIsConnect(false);

		}

	}

	/**
	 * Returns true only when the address belongs to an entry flagged as connected, and clears that
	 * flag as a side effect; a second call for the same device therefore returns false.
	 */
	public boolean isCurrentDeviceDisconnect(BluetoothDevice device) {
		boolean isCurrentDeviceDisconnect = false;
		for (PtBlueToothDevice ptBlueToothDevice : arrayDevice) {
			if (ptBlueToothDevice.isConnect() && device.getAddress().equals(ptBlueToothDevice.getAddress())) {
				isCurrentDeviceDisconnect = true;
				ptBlueToothDevice.setIsConnect(false);
				break;
			}
		}

		return isCurrentDeviceDisconnect;
	}

	public Protocol getProtocol() {
		return protocol;
	}
    //打开服务器监听
	public void startServerListener() {
	}
	// 断开服务器
	public void stopServerListener() {
		if (server != null) {
			server.stopServer();
			server = null;
		}
	}
    //获取连接过的设备列表
	public void getPairDeviceList() {
		// foundDevice is cleared up front. If the adapter is off, the method only asks for enable
		// and leaves arrayDevice unchanged, so the caller must query again once the adapter is on.
		// With no bonded devices, addPtDevice is skipped and arrayDevice keeps its old contents.
		foundDevice.clear();
		if (getBtEnable()) {
			Set<BluetoothDevice> devices = mBtAdapter.getBondedDevices();
			// 找出配对成功的设备
			if (devices.size() > 0) {
				for (BluetoothDevice device : devices) {
					// 如果是ＰＴ设备，加入到列表中
					if (device.getName() != null
							&& device.getName().startsWith("PT")) {
						addFoundDevice(device);
					}
				}
				addPtDevice();
			}
		} else {
			setBtEnable();
		}
	}
    // 搜索蓝牙
	public void scan() {
		// Since enable() is asynchronous, a call made while the adapter is off usually skips
		// startDiscovery this time. Results arrive through the receiver: ACTION_FOUND fills
		// foundDevice and ACTION_DISCOVERY_FINISHED merges it.
		foundDevice.clear();
		if (!mBtAdapter.isEnabled()) {
			mBtAdapter.enable();
		}
		if (mBtAdapter.isEnabled()) {
			mBtAdapter.startDiscovery();
		}
	}
    //断开
	public void disconnect() {
		// Closes whichever transports are open, regardless of comm mode. The client object is kept
		// so connect() or reConnect() can reuse it; freeClient() is what drops it.
		if (client != null) {
			LogUtils.e(TAG, "my Bluetooth to disconnect---------", false);
			client.disconnect();
		}
		if (mUsbWireline != null && UsbWireline.getsPort() != null) {
			mUsbWireline.close();
		}
	}

	/**
	 * Supper Func: 重新连接
	 *
	 */

	public void reConnect() {
		// In USB mode the outcome goes straight to the client listener, status 5 on success or -1
		// on failure, the same codes the handler uses. A placeholder device named from the wired
		// resource string is created only if none exists. In Bluetooth mode it only asks an
		// existing, disconnected client to reconnect, and does nothing when no client exists.
		LogUtils.e(TAG, "reConnect ComMode = " + getComMode() + " , client = " + client, false);
		// 1: USB 有线模式
		if (getComMode() == 1) {
			BluetoothStatus bluetoothStatus = new BluetoothStatus();
			if (currentConnectDevice == null) {
				currentConnectDevice = new PtBlueToothDevice();
				currentConnectDevice.setName(mContext
						.getResources()
						.getString(R.string.USB_WIRED_noTrans).toUpperCase());

			}
			// open receives the shared handler and protocol, so USB replies flow through the same
			// handler as Bluetooth ones.
			if (UsbWireline.isUsbAttached() && mUsbWireline.open(handler, protocol)) {

				bluetoothStatus.setStatus((byte) 5);
				bluetoothClientListener.onConnect(bluetoothStatus);
			} else {
				bluetoothStatus.setStatus((byte) -1);
				bluetoothClientListener.onDisconnect(bluetoothStatus);
			}
		} else {
			if (client != null && !client.isClientConnect()) {
				client.reConnect();
			}
		}
	}

	// 返回判断 输出接线使用,判断连接状态
	public boolean connect(PtBlueToothDevice device) {
		// Returns the USB open result in mode 1 but true in Bluetooth mode, because the client is
		// handed the handler and its outcome arrives later as status 5 or -1.
		boolean ret = true;
		// 1: USB 有线模式，0: 蓝牙模式
		if (getComMode() == 1) {
			currentConnectDevice = new PtBlueToothDevice();
			currentConnectDevice.setName(mContext.getResources()
					.getString(R.string.USB_WIRED_noTrans).toUpperCase());
			ret = mUsbWireline.open(handler, protocol);
		} else if (getComMode() == 0) {
			if (!mBtAdapter.isEnabled()) {
				mBtAdapter.enable();
			}
			// Discovery is cancelled first because an ongoing scan slows Bluetooth connections.
			mBtAdapter.cancelDiscovery();
             // 配置蓝牙状态
			if (device != null) {
				BluetoothDevice bd = mBtAdapter.getRemoteDevice(device
						.getAddress());
				// A client is built only on the first connect. Afterwards the existing client is
				// asked to reconnect and the newly looked-up bd is not passed to it, so switching
				// devices needs freeClient() first.
				if (client == null) {
					LogUtils.e(TAG, "Test new to connect", false);
					client = new BluetoothClient(bd, mContext, handler, protocol);
				} else {
					LogUtils.e(TAG, "Test reconnect", false);
					client.reConnect();
				}

			}
		}
		return ret;
	}

    //发送消息
	public void sendMsg(byte[] msg) {
		// In USB mode sendMsg and sendMsgNoNeedResponse send identically; only the Bluetooth
		// client separates requests that expect a reply. With no client, the message is dropped
		// without notice.
		if (getComMode() == 1) {
			mUsbWireline.sendDate(msg, true);
		} else {
			if (client != null) {
				client.sendMsg(msg);
				LogUtils.e(TAG, "SEND MSG OVER!", false);
			}
		}
	}

	public void sendMsgNoNeedResponse(byte[] msg) {
		if (getComMode() == 1) {
			mUsbWireline.sendDate(msg, true);
		} else {
			if (client != null) {
				client.sendMsgNoNeedResponse(msg);
				LogUtils.e(TAG, "SEND MSG OVER!", false);
			}
		}
	}


	/*** 消息机制 Start ***/
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Only four of the registered actions are acted on; the rest are just logged.
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 蓝牙开关状态
			LogUtils.e(TAG, "action = " + action, false);

			// When discovery finds a device
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				LogUtils.e(TAG, "search device:" + device.getName() + device.getAddress(), false);
				// Discovery can report devices whose name is not yet known, and these are skipped.
				// Only bonded devices with the PT prefix are kept, so an unpaired instrument never
				// appears in the list.
				if(device.getName()!=null) {
					int rssi = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);
					LogUtils.e(TAG, "search device rssi = " + rssi, false);
					// 只保存以PT开头并且已配对的设备
					if (device.getName().startsWith("PT")) {
						if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
							addFoundDevice(device);
						}
					}
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
					.equals(action)) {// 搜索完毕
				LogUtils.e(TAG, "search finish:", false);
				// The merge happens only when discovery ends, so the list shown to the user does
				// not change while a scan is running.
				addPtDevice();
				bluetoothFoundDeviceListener.onBluetoothDeviceFoundFinish();
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {// 状态修改
				LogUtils.e(TAG, "bluetooth connect state change", false);
				// 重开服务器
				stopServerListener();
				startServerListener();
				bluetoothFoundDeviceListener
						.onBluetoothDeviceChange();
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED
					.equals(action)) {// 断开
				// 获取当前连接的设备
				LogUtils.e(TAG, "Test receive disconnect--------", false);
				// The device is forwarded as is; list flags are not touched here but through
				// handler status -1.
				BluetoothDevice disConnectDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				bluetoothFoundDeviceListener.onBluetoothDevicePairDisConnect(disConnectDevice);
			}
		}
	};

	/**
	 * Records whether a reply arrived for the current sendKey; false marks a pending check that
	 * the timeout runnable treats as missed.
	 */
	private void dealWithReceiveTime(boolean isReceive) {
		this.mapReceiveConfirm.put(this.sendKey, isReceive);
	}

	/**
	 * Resets the whole receive-check cycle: postReceiveTime may post again, numbering restarts so
	 * the next key is 1, and all pending marks are forgotten. The map exists only after init(), so
	 * this must not run before it.
	 */
	public void clearMapReceiverConfirm() {
		this.isHasPost = false;
		this.sendKey = 0;
		this.sendCount = 1;
		this.mapReceiveConfirm.clear();
	}

	/**
	 * Milliseconds between timeout checks, used for the first post and for every later step of the
	 * runnable.
	 */
	private static final short RECEIVE_DELAY = 150;
	/**
	 * Both handlers use the no-argument Handler constructor, so they bind to the looper of the
	 * thread that constructs this object, which must therefore have one (normally the main
	 * thread).
	 */
	private final Handler handlerReceiveTimeDelay = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 未收到应答，断开连接
			case 1:
				// A missed reply resets the check state and reports a disconnect with a fresh
				// status object; setPtDeviceDisConnectStatus returns early if that object carries
				// no device.
				clearMapReceiverConfirm();
				BluetoothStatus bluetoothStatus = new BluetoothStatus();
				setPtDeviceDisConnectStatus(bluetoothStatus.getDevice());
				bluetoothClientListener.onDisconnect(bluetoothStatus);
			default:
				break;
			}
		}
	};

	/**
	 * Allocates the next key and marks it unanswered, then starts the check loop only if it is not
	 * already running. At Integer.MAX_VALUE numbering restarts at key 1 with sendCount 0, so the
	 * runnable's next step advances to 1.
	 */
	private void postReceiveTime() {
		if (this.sendKey < 2147483647) {
			this.sendKey++;
		} else {
			this.sendCount = 0;
			this.sendKey = 1;
		}
		dealWithReceiveTime(false);
		if (!this.isHasPost) {
			this.isHasPost = true;
			this.handlerReceiveTimeDelay.postDelayed(
					this.runnableReceiveTime,
					(long) RECEIVE_DELAY);
		}

		return;
	}

	/**
	 * Checks one key per 150 ms tick. A key marked false sends message 1 and triggers a
	 * disconnect, while keys absent from the map are passed over. While sendCount trails sendKey,
	 * it advances and reposts itself; once it catches up, it clears all state so the next
	 * postReceiveTime starts a new loop. Example: three posts make sendKey 3, the ticks check keys
	 * 1, 2 and 3, and then everything clears.
	 */
	private Runnable runnableReceiveTime = new Runnable() {

		@Override
		public void run() {
			LogUtils.e(TAG, "runnableReceiveTime sendCount = "
							+ MyBlueTooth.this.sendCount + " mapIsReceive = "
							+ MyBlueTooth.this.mapReceiveConfirm.get(Integer
									.valueOf(MyBlueTooth.this.sendCount)), false);
			// 如果已经达到次数，未收到，断开连接
			if(MyBlueTooth.this.mapReceiveConfirm.containsKey(MyBlueTooth.this.sendCount)) {
				boolean isReceive = MyBlueTooth.this.mapReceiveConfirm
						.get(Integer.valueOf(MyBlueTooth.this.sendCount))
						.booleanValue();
				if (!isReceive) {
					MyBlueTooth.this.handlerReceiveTimeDelay.removeCallbacks(MyBlueTooth.this.runnableReceiveTime);
					Message message = new Message();
					message.what = 1;
					MyBlueTooth.this.handlerReceiveTimeDelay.sendMessage(message);
				}
			}

			if (MyBlueTooth.this.sendCount < MyBlueTooth.this.sendKey) {
				MyBlueTooth.this.sendCount++;
				MyBlueTooth.this.handlerReceiveTimeDelay.postDelayed(
						MyBlueTooth.this.runnableReceiveTime,
						(long) RECEIVE_DELAY);
			} else {
				LogUtils.e(TAG, "runnableReceiveTime remove---------", false);
				MyBlueTooth.this.clearMapReceiverConfirm();
				MyBlueTooth.this.handlerReceiveTimeDelay.removeCallbacks(MyBlueTooth.this.runnableReceiveTime);
			}
		}
	};

	/**
	 * True while the timeout runnable is scheduled, so postReceiveTime posts it at most once per
	 * loop.
	 */
	private boolean isHasPost = false;
	/**
	 * Receives statuses from BluetoothClient and UsbWireline. msg.what is the status code and
	 * msg.obj is cast to BluetoothStatus for every code, so each sender must attach one.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BluetoothStatus bluetoothStatus = (BluetoothStatus) msg.obj;
			switch (msg.what) {

			// 收到数据
			case 3:
				// The reply's function code picks the next transfer step. Whatever the code, the
				// reply reaches the listener at the end with the current file state attached.
				byte functionCode = bluetoothStatus.getBluetoothData()
						.getDataFunctionCode();
				byte fileType = bluetoothStatus.getBluetoothData().getFileType();
				// 判断是不是文件打开.是，则把相应的 打开文件存储在 客户端
				if (functionCode == 50) {
					fileCon.setFileOpenFlg(true);
					fileCon.setFileName(bluetoothStatus.getBluetoothData()
							.getFileName());
					fileCon.setCycleTimes(bluetoothStatus.getBluetoothData()
							.getCycleTimes());
					fileCon.setCycleNum(bluetoothStatus.getBluetoothData()
							.getCycleNum());
					fileCon.setFileLength(bluetoothStatus.getBluetoothData()
							.getFileLength());
					fileCon.setRemainLength(bluetoothStatus.getBluetoothData()
							.getRemainLength());
					LogUtils.e(TAG, "fileName:" + fileCon.getFileName(), false);
					// 当文件名有效时再读取文件内容
					if (fileCon.getFileName() == null
							|| fileCon.getFileName().length() == 0) {
					} else {
						// 只有一次
						if (fileCon.getCycleNum() == 0) {
							// When cycleNum is 0 the whole fileLength is asked for at once,
							// otherwise the first 800 bytes.
							if (fileCon.getFileName() != null) {
								sendMsg(readFile((byte) 33,
										fileCon.getFileName(), 0,
										fileCon.getFileLength()));
							}
						} else {
							if (fileCon.getFileName() != null) {
								sendMsg(readFile((byte) 33,
										fileCon.getFileName(), 0,
										800));
							}
						}
					}
					// 客户端查询系统信息
				} else if (functionCode == 52) {
					// Reply to getDeviceInfo with the same header handling, but the read uses
					// function 38 and the file type from the reply. Here only a null name stops
					// the request; an empty name still sends one.
					fileCon.setFileOpenFlg(true);
					fileCon.setFileName(bluetoothStatus.getBluetoothData()
							.getFileName());
					fileCon.setCycleTimes(bluetoothStatus.getBluetoothData()
							.getCycleTimes());
					fileCon.setCycleNum(bluetoothStatus.getBluetoothData()
							.getCycleNum());
					fileCon.setFileLength(bluetoothStatus.getBluetoothData()
							.getFileLength());
					fileCon.setRemainLength(bluetoothStatus.getBluetoothData()
							.getRemainLength());
					LogUtils.e(TAG, "GET_DEV_INFO super read file name = "
									+ fileCon.getFileName()
									+ ", fileLength = "
									+ fileCon.getFileLength(), false);
					if (fileCon.getFileName() == null) {

					} else {

						if (fileCon.getCycleNum() == 0) {
							sendMsg(superReadFile(
									(byte) 38,
									fileType, fileCon.getFileName(), 0,
									fileCon.getFileLength()));
						} else {
							sendMsg(superReadFile(
									(byte) 38,
									fileType, fileCon.getFileName(), 0,
									800));
						}
					}
				} else if (functionCode == 33) {
					// 读取文件内容
					if (fileCon.isFileOpenFlg()) {
						// Each reply appends its block, then either finishes or asks for the next
						// block. The offset uses cycleNum before it is incremented, because the
						// first request already covered offset 0 with cycleNum 1. Example with
						// cycleTimes 2: reply 1 asks for 800 bytes at 800 and sets cycleNum 2;
						// reply 2 asks for remainLength bytes at 1600 and sets 3; reply 3 sees 3 >
						// 2, binds the content and resets the container.
						fileCon.appendReadFileContent(bluetoothStatus
								.getBluetoothData().getReadFileContent());
						// 根据循环次数来处理接收和偏移量
						if (fileCon.getCycleNum() == 0
								|| fileCon.getCycleNum() > fileCon
										.getCycleTimes()) {
							// 绑定配置
							fileCon.binding_File_UI(fileCon.getReadFileContent());
							// 清空内容准备接收下一次文件传输
							fileCon.fileContainerInit();
						} else {
							// 最后一次
							if (fileCon.getCycleTimes() == fileCon.getCycleNum()) {
								sendMsg(readFile((byte) 33,
										fileCon.getFileName(), fileCon
												.getCycleNum()
												* 800,
										fileCon.getRemainLength()));
							} else {
								sendMsg(readFile(
										(byte) 33,
										fileCon.getFileName(),
										fileCon.getCycleNum()
												* 800,
										800));
							}
							fileCon.setCycleNum(fileCon.getCycleNum() + 1);

						}
					}
				} else if (functionCode == 38) {

					// Function 38 data is used only while a file is open and the block is
					// non-empty. File type 6 is read piecewise by the caller through
					// superReadLogFile; every other type is chained automatically by
					// loadAllFileData.
					if (fileCon.isFileOpenFlg()) {
						byte[] fileData = bluetoothStatus.getBluetoothData().getReadFileContent();
						if (fileData != null && fileData.length > 0) {

							// 6: Log 文件分段读取
							if (fileType == 6) {
								loadPartFileData(fileCon, fileType, fileData);
							} else {
								loadAllFileData(fileCon, fileType, fileData);
							}
						}

					}
				} else if (functionCode == 39) {
					// 写文件
					if (writeFileCon.isWriteFileFlg()) {
						// Each write acknowledgement sends the next block while a write is active;
						// writeFileContentToTrans decides whether it is a middle block or the
						// final one.
						writeFileContentToTrans(writeFileCon);
					}
				}
				else if (functionCode == 2
						|| functionCode == 18
						|| functionCode == 64
						|| functionCode == 65
						|| functionCode == 53) {
					if (writeCount > 0) {
						writeCount--;
					}

				} else if (functionCode == 1
						|| functionCode == 17) {
					if (readCount > 0) {
						readCount--;
					}

				}
				bluetoothStatus.getBluetoothData().setFileCon(fileCon);
				bluetoothClientListener.onReceiveData(bluetoothStatus);
				break;
			// 断开
			case -1:
				// Clears the flag of the reported device before the listener sees the disconnect,
				// so a list shown from the callback is already updated.
				setPtDeviceDisConnectStatus(bluetoothStatus.getDevice());
				bluetoothClientListener.onDisconnect(bluetoothStatus);
				break;
			// 连接
			case 5:
				// On connect, the client starts its receive/send loop before the listener is told.
				// When no Bluetooth client exists, only the list update and callback run.
				if (client != null) {
					client.startReceiveSendData();
				}
				LogUtils.e(TAG, "connect bluetoothStatus.getDevice().getName = "
								+ bluetoothStatus.getDevice().getName(), false);
				LogUtils.e(TAG, "connect bluetoothStatus.getDevice().getAddress = "
								+ bluetoothStatus.getDevice().getAddress(), false);
				setPtDeviceConnectStatus(bluetoothStatus.getDevice());
				bluetoothClientListener.onConnect(bluetoothStatus);
				break;
			// Status 4 has no body or break, so it runs the -4 branch: the device flag is cleared
			// and onPair is called.
			case 4:

			case -4:
				setPtDeviceDisConnectStatus(bluetoothStatus.getDevice());
				bluetoothClientListener.onPair(bluetoothStatus);
				break;
			// 发送失败
			case -5:

				bluetoothClientListener.onTransferFail();
				break;
			}
		}
	};

	/**
	 * 数据处理
	 */

	private void loadPartFileData(BluetoothFileCon fileCon, byte fileType, byte[] data) {
		// Unlike loadAllFileData, this requests nothing. It stores the block, lowers fileLength by
		// the bytes received so superReadLogFile knows what is left, and counts the block.
		// Example: a fileLength of 2000 leads to requests of 800, 800 and 400 bytes, leaving 0.
		fileCon.logReadFileContent(data);
		fileCon.setFileLength(fileCon.getFileLength() - data.length);
		LogUtils.e(TAG, "FILETYPE_LOG_FI getCycleNum() = " + fileCon.getCycleNum(), false);
		LogUtils.e(TAG, "FILETYPE_LOG_LFI getCycleTimes() = " + fileCon.getCycleTimes(), false);
		LogUtils.e(TAG, "FILETYPE_LOG_LFI getRemainLength() = " + fileCon.getRemainLength(), false);
		LogUtils.e(TAG, "FILETYPE_LOG_LFI getFileLength() = " + fileCon.getFileLength(), false);
		LogUtils.e(TAG, "------------------------------------------", false);
		fileCon.setCycleNum(fileCon.getCycleNum() + 1);
	}

	private void loadAllFileData(BluetoothFileCon fileCon, byte fileType, byte[] data) {

		// Same chaining as the function 33 path, but through superReadFile with the file type
		// kept. Completion binds data by file type using the xml flag, which getDeviceInfo clears
		// before its request.
		fileCon.appendReadFileContent(data);
		LogUtils.i(TAG, "fileType = " + fileType + ", Cycle = " + fileCon.getCycleNum() + ", xmlFlg =" + fileCon.isXmlFlg(), false);
		// 根据循环次数来处理接收和偏移量

		if (fileCon.getCycleNum() == 0
				|| fileCon.getCycleNum() > fileCon
				.getCycleTimes()) {


			fileCon.dataBindingAccType(fileType, fileCon.isXmlFlg());
			fileCon.fileContainerInit();
			// 结束文件处理

		} else {
			// 最后一次
			if (fileCon.getCycleTimes() == fileCon
					.getCycleNum()) {
				sendMsg(superReadFile(
						(byte) 38,
						fileType,
						fileCon.getFileName(),
						fileCon.getCycleNum()
								* 800,
						fileCon.getRemainLength()));
			} else {
				sendMsg(superReadFile(
						(byte) 38,
						fileType,
						fileCon.getFileName(),
						fileCon.getCycleNum()
								* 800,
						800));
			}
			fileCon.setCycleNum(fileCon.getCycleNum() + 1);

		}
	}

	// －－－－－－－－－产出消息区域－－－－－－－－－－
	// 校验码
	private char createSumCheck(char[] data) {
		// Sums every char after the leading 0xAA, including the still-zero checksum slot and any
		// unused tail, keeps the low byte and returns its two's complement, so the bytes after the
		// start byte add up to 0 modulo 256. Example: low byte 0x30 gives 0xD0, and 0x30 + 0xD0 =
		// 0x100. The zero case avoids returning 0x100, which would not fit in one byte.
		char outData = 0;
		for (int i = 1; i < data.length; i++) {
			outData += data[i];
		}
		outData = (char) (outData & 0xFF);
		if (outData == 0) {
			return 0;
		}
		return (char) (0xFF - outData + 1);
	}


	/**
	 * Frame: 0xAA, a two-byte length, 0xFF, function code, file type, the name zero-padded to 32
	 * bytes, a 4-byte big-endian offset, a 2-byte read length and the checksum, 45 chars for names
	 * up to 32 bytes. The length counts from 0xFF through the read length: 1+1+1+32+4+2 = 41.
	 */
	private byte[] superReadFile(byte para_Func_Code, byte paraFileType,
								 String para_File_Name, int para_Off_Set, int para_Read_byte) {
		short index = 0;
		char[] data = new char[45];
		// 起始数据
		data[index++] = (char) 0xAA;
		// 长度占用的两个字节
		index++;
		index++;
		short command_id_index = index;
		data[index++] = (char) 0xFF;
		data[index++] = (char) para_Func_Code;
		data[index++] = (char) paraFileType;

		// The name is encoded with the platform default charset, and the buffer has room for at
		// most 32 name bytes.
		byte[] get_File_Name_byte = para_File_Name.getBytes();
		for (int i = 0; i < get_File_Name_byte.length; i++) {
			data[index++] = (char) get_File_Name_byte[i];
		}

		if (get_File_Name_byte.length < 32) {
			for (int i = 0; i < 32 - get_File_Name_byte.length; i++) {
				data[index++] = (char) 0;
			}
		}
		data[index++] = (char) ((para_Off_Set & 0xFF000000) >> 24);
		data[index++] = (char) ((para_Off_Set & 0xFF0000) >> 16);
		data[index++] = (char) ((para_Off_Set & 0xFF00) >> 8);
		data[index++] = (char) (para_Off_Set & 0xFF);
		// The read length is sent as 16 bits, so one request covers at most 65535 bytes.
		data[index++] = (char) (para_Read_byte >> 8);
		data[index++] = (char) (para_Read_byte & 0xFF);
		short function_end_index = index;
		short function_len = (short) (function_end_index - command_id_index);
		data[1] = (char) (function_len >> 8);
		data[2] = (char) (function_len & 0xFF);
		data[index] = createSumCheck(data);
		index++;
		return msg_Output(data, index);
	}

	// 常用读取函数
	private byte[] readFile(byte para_Func_Code, String para_File_Name, int para_Off_Set, int para_Read_byte) {
		// Same frame as superReadFile but without the file-type byte and with a 2-byte offset: the
		// length field is 1+1+32+2+2 = 38, and the frame is 42 chars. Only the low 16 bits of the
		// offset are sent.
		short index = 0;
		char[] data = new char[42];
		// 起始数据
		data[index++] = (char) 0xAA;
		// 长度占用的两个字节
		index++;
		index++;
		short command_id_index = index;
		data[index++] = (char) 0xFF;
		data[index++] = (char) para_Func_Code;

		byte[] get_File_Name_byte = para_File_Name.getBytes();
		for (int i = 0; i < get_File_Name_byte.length; i++) {
			data[index++] = (char) get_File_Name_byte[i];
		}

		if (get_File_Name_byte.length < 32) {
			for (int i = 0; i < 32 - get_File_Name_byte.length; i++) {
				data[index++] = (char) 0;
			}
		}
		data[index++] = (char) (para_Off_Set >> 8);
		data[index++] = (char) (para_Off_Set & 0xFF);
		data[index++] = (char) (para_Read_byte >> 8);
		data[index++] = (char) (para_Read_byte & 0xFF);
		short function_end_index = index;
		short function_len = (short) (function_end_index - command_id_index);
		LogUtils.e(TAG, "file length = " + function_len, false);
		data[1] = (char) (function_len >> 8);
		data[2] = (char) (function_len & 0xFF);
		data[index] = createSumCheck(data);
		index++;
		return msg_Output(data, index);
	}

	/**
	 * ISO-8859-1 maps chars 0 to 255 to bytes of the same value, so the frame built as chars goes
	 * out byte for byte. Every Java runtime supports that charset, so the catch branch, which
	 * would return null, does not run in practice.
	 */
	private byte[] msg_Output(char[] data, short len) {
		String outBufString = new String(data, 0, (int) len);
		byte[] outBufBytes = null;
		try {
			outBufBytes = outBufString.getBytes("ISO-8859-1");
			String outString = HexDump.dumpHexString(outBufBytes);

			LogUtils.e(TAG, "outString = len = " + outString.length() + " : " + outString, false);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return outBufBytes;
	}

	// ******操作******//////
	public void writeSaveNewPresetsFile(String fileName) {
		// Each command method builds its packet in Protocol and sends it through sendMsg, so it
		// needs init() to have run and a transport to be open; replies come back to the handler as
		// data statuses carrying their function code.
		byte[] outBufBytes = getProtocol().writeSaveNewPresetsFile(
				(byte) 53,fileName);
		sendMsg(outBufBytes);
	}

	// Function 1
	public void readVariable(int para_Address, short para_Var_Num) {
		byte[] outBufBytes = getProtocol().readVariable(
				(byte) 1, para_Address, para_Var_Num);
		sendMsg(outBufBytes);
	}

	// Function 2
	public void writeVariable(int para_Address, short para_Var_Num,
			byte[] para_Data, byte valueType) {
		byte[] outBufBytes = getProtocol().writeVariable(
				(byte) 2, para_Address, para_Var_Num,
				para_Data, valueType);
		sendMsg(outBufBytes);

	}

	public void writeVariableNoResponse(int para_Address, short para_Var_Num,
			byte[] para_Data, byte valueType) {
		// Same function 2 packet as writeVariable, sent in Bluetooth mode without expecting a
		// reply.
		byte[] outBufBytes = getProtocol().writeVariable(
				(byte) 2, para_Address, para_Var_Num,
				para_Data, valueType);
		sendMsgNoNeedResponse(outBufBytes);

	}

	public void readString(int para_Address, short para_Str_Length) {
		byte[] outBufBytes = getProtocol().readString(para_Address,
				para_Str_Length);
		sendMsg(outBufBytes);
	}

	// Function 18
	public void writeString(int para_Address, short para_Str_Length,
			String para_Str_Data) {
		byte[] outBufBytes = getProtocol().writeString(
				(byte) 18, para_Address,
				para_Str_Length, para_Str_Data);
		sendMsg(outBufBytes);
	}

	// SYStem CMD 2 byte
	// Function 65
	public void writeVariableSystemCmd(short system_cmd, byte[] para_Data) {
		byte[] outBufBytes = getProtocol().writeVariableSystemCmd(
				(byte) 65, system_cmd, para_Data);
		sendMsg(outBufBytes);
	}

	// SYStem CMD 2 wdt
	// Function 65
	public void writeWatchDogTest(short system_cmd, byte[] para_Data) {
		// Same function 65 packet as writeVariableSystemCmd, sent without waiting for a reply.
		byte[] outBufBytes = getProtocol().writeVariableSystemCmd(
				(byte) 65, system_cmd, para_Data);
		sendMsgNoNeedResponse(outBufBytes);
	}

	// SYStem CMD
	// Function 65
	public void writeVariableSystemCmd(short system_cmd, char[] para_Data) {
		byte[] outBufBytes = getProtocol().writeVariableSystemCmd(
				(byte) 65, system_cmd, para_Data);
		sendMsg(outBufBytes);
	}

	public void writePTDeviceUpdate() {
		byte[] outBufBytes = getProtocol().writePTDeviceUpdate();
		sendMsgNoNeedResponse(outBufBytes);

	}

	/**
	 * Supper Func: 对本地对象初始化，并用常用读取方式读取文件
	 */
	public void readFileStart(String paraFileName, int paraFileLength) {
		// Starts a fresh read, discarding any earlier container. cycleTimes and remainLength come
		// from Protocol. When cycleTimes is 0, one request asks for the whole length; otherwise
		// cycleNum starts at 1, the first 800 bytes are requested, and the rest is pulled by
		// function 33 replies in the handler.
		fileCon = new BluetoothFileCon();
		fileCon.setFileOpenFlg(true);
		fileCon.setFileName(paraFileName);
		fileCon.setCycleTimes(getProtocol().returnCycleTimes(paraFileLength));
		fileCon.setFileLength(paraFileLength);
		fileCon.setRemainLength(getProtocol().returnRemainLength(paraFileLength));
		if (fileCon.getCycleTimes() > 0) {
			fileCon.setCycleNum(1);
		} else {
			fileCon.setCycleNum(0);
		}
		if (fileCon.getCycleNum() == 0) {
			sendMsg(readFile((byte) 33,
					fileCon.getFileName(), 0, fileCon.getFileLength()));
		} else {

			sendMsg(readFile((byte) 33,
					fileCon.getFileName(), 0,
					800));
		}

	}

	/**
	 * Function Supper 38 File Reading
	 * 
	 * @param paraFileName
	 *            File Name
	 * @param paraFileLength
	 *            Length
	 * @param paraFileType
	 *            File Type
	 */
	public void superReadFileStart(String paraFileName, int paraFileLength,
			byte paraFileType) {
		// Function 38 variant of readFileStart. Type 6 continues through superReadLogFile calls,
		// and all other types continue through loadAllFileData.
		fileCon = new BluetoothFileCon();
		fileCon.setFileOpenFlg(true);
		fileCon.setFileName(paraFileName);
		fileCon.setCycleTimes(getProtocol().returnCycleTimes(paraFileLength));
		fileCon.setFileLength((paraFileLength));
		fileCon.setRemainLength(getProtocol().returnRemainLength(paraFileLength));
		if (fileCon.getCycleTimes() > 0) {
			fileCon.setCycleNum(1);
		} else {
			fileCon.setCycleNum(0);
		}

		if (fileCon.getCycleNum() == 0) {
			sendMsg(superReadFile((byte) 38,
					paraFileType, fileCon.getFileName(), 0,
					fileCon.getFileLength()));
		} else {
			sendMsg(superReadFile((byte) 38,
					paraFileType, fileCon.getFileName(), 0,
					800));
		}

	}

	/**
	 * Supper Func: 逐次读取Log_fi文件使用，超读读取函数
	 */
	public void superReadLogFile(String paraFileName, int start) {
		// Treats fileCon's fileLength as the bytes still to read, which loadPartFileData lowers
		// after each block. start is supplied by the caller and is not computed here.
		if (fileCon.getFileLength() > 800) {
			sendMsg(superReadFile((byte) 38,
					(byte) 6, paraFileName, start,
					800));
		} else {
			sendMsg(superReadFile((byte) 38,
					(byte) 6, paraFileName, start,
					fileCon.getFileLength()));
		}
	}

	/***
	 * Supper Func: 配置写入
	 * 
	 * @param paraFilename
	 *            写入配置文件名称
	 * @param paraWriteMap
	 *            写入配置文件的ADDR,VALUE
	 */
	public void writePresetStart(String paraFilename, HashMap<Short, byte[]> paraWriteMap) {
		// 初始化
		writeFileCon = new BluetoothWriteFileCon(paraFilename,
				paraWriteMap, fileCon.getPresetVersion(),
				fileCon.getAddrTypeMapping(), fileCon.getAddressList());
		// 再处理
		writeFileContentToTrans(writeFileCon);
	}


	/***
	 * Supper Func: 其他文件写入
	 *
	 *
	 */
	public void writeOtherStart(byte paraFileType, HashMap<Short, byte[]> paraWriteMap) {
		// 初始化
		// 再处理
		writeFileCon = new BluetoothWriteFileCon();
		writeFileContentToTrans(writeFileCon);
	}

	/***
	 * Supper Func: 文件处理，进行写入
	 *
	 * @param paraWriteFileCon
	 */
	public void writeFileContentToTrans(BluetoothWriteFileCon paraWriteFileCon) {
		// cycleNum 0 means a single write of remainLength bytes from offset 0. A cycleNum past
		// cycleTimes sends the final remainLength bytes. Any other value sends the 800-byte block
		// at (cycleNum-1)*800 and advances. Example with cycleTimes 2, starting at cycleNum 1:
		// blocks at 0 and 800, then remainLength bytes at 1600, each sent after the previous
		// function 39 reply.
		byte[] writeFileContent;
		LogUtils.e(TAG, "paraWriteFileCon getCycleNum :" + paraWriteFileCon.getCycleNum(), false);
		LogUtils.e(TAG, "paraWriteFileCon getCycleTimes():" + paraWriteFileCon.getCycleTimes(), false);
		if (paraWriteFileCon.getCycleNum() == 0) {
			writeFileContent = new byte[paraWriteFileCon.getRemainLength()];
			System.arraycopy(paraWriteFileCon.getWriteFileContent(), 0, writeFileContent,
					0, paraWriteFileCon.getRemainLength());
			sendMsg(getProtocol().writeFile(
					(byte) 39,
					paraWriteFileCon.getFileName(),paraWriteFileCon.getWriteFileType(), 0,
					(short) writeFileContent.length, writeFileContent));
			paraWriteFileCon.fileContainerInit();
		} else if (paraWriteFileCon.getCycleNum() > paraWriteFileCon
				.getCycleTimes()) {
			writeFileContent = new byte[paraWriteFileCon.getRemainLength()];
			System.arraycopy(paraWriteFileCon.getWriteFileContent(),
					(paraWriteFileCon.getCycleNum() - 1)
							* 800, writeFileContent, 0,
					paraWriteFileCon.getRemainLength());
			sendMsg(getProtocol().writeFile(
					(byte) 39,
					paraWriteFileCon.getFileName(),paraWriteFileCon.getWriteFileType(),
					(paraWriteFileCon.getCycleNum() - 1)
							* 800,
					(short) writeFileContent.length, writeFileContent));
			paraWriteFileCon.fileContainerInit();
		} else {
			writeFileContent = new byte[800];
			System.arraycopy(paraWriteFileCon.getWriteFileContent(),
					(paraWriteFileCon.getCycleNum() - 1)
							* 800, writeFileContent, 0,
					800);


			LogUtils.e(TAG, "writeFileContent:" + StringUtils.Bytes2HexString(writeFileContent), false);

			sendMsg(getProtocol().writeFile(
					(byte) 39,
					paraWriteFileCon.getFileName(),paraWriteFileCon.getWriteFileType(),
					(paraWriteFileCon.getCycleNum() - 1)
							* 800,
					(short) writeFileContent.length, writeFileContent));
			paraWriteFileCon.setCycleNum(paraWriteFileCon.getCycleNum() + 1);
		}

	}

	/***
	 * Supper Func : 获取客户端信息
	 * @param paraFileType
	 */
	public void getDeviceInfo(byte paraFileType){
		// The xml flag is cleared before sending, so the function 52 reply and its chained 38
		// reads bind data with that flag off.
		fileCon.setXmlFlg(false);
		sendMsg(getProtocol().getDeviceInfo(
				(byte) 52,paraFileType));
	}

	public void renameFile(String para_File_Name, String para_Rename) {
		byte[] outBufBytes = getProtocol().renameFile(
				(byte) 35, para_File_Name, para_Rename);
		sendMsg(outBufBytes);
	}

	public void deleteFile(String para_File_Name) {
		byte[] outBufBytes = getProtocol().deleteFile(
				(byte) 36, para_File_Name);
		sendMsg(outBufBytes);
	}

	public void copyFile(String para_File_Name, String para_Copy_Name) {
		byte[] outBufBytes = getProtocol().copyFile(
				(byte) 37, para_File_Name, para_Copy_Name);
		sendMsg(outBufBytes);
	}

	public void getAllSiteFile() {
		byte[] outBufBytes = getProtocol().GetAllFiles(
				(byte) 49);
		sendMsg(outBufBytes);
	}

	// Function 50
	public void getActiveSiteFile() {
		byte[] outBufBytes = getProtocol().GetActiveFile(
				(byte) 50);
		sendMsg(outBufBytes);
	}

	// Function 51
	public void setActiveSiteFile(String para_File_Name) {
		byte[] outBufBytes = getProtocol().SetActiveSiteFile(
				(byte) 51, para_File_Name);
		sendMsg(outBufBytes);
	}

	// Function 40
	public void superRenameFile(byte para_File_Type, String para_File_Name,
			String para_Rename) {
		byte[] outBufBytes = getProtocol().superRenameFile(
				(byte) 40, para_File_Type,
				para_File_Name, para_Rename);
		sendMsg(outBufBytes);
	}

	// Function 41
	public void superDeleteFile(byte para_File_Type, String para_File_Name) {
		byte[] outBufBytes = getProtocol().superDeleteFile(
				(byte) 41, para_File_Type,
				para_File_Name);
		sendMsg(outBufBytes);
	}

	// Function 42
	public void superCopyFile(byte para_File_Type, String para_File_Name,
			String para_Rename) {
		byte[] outBufBytes = getProtocol().superCopyFile(
				(byte) 42, para_File_Type,
				para_File_Name, para_Rename);
		sendMsg(outBufBytes);
	}

	public void writeLoginValidation() {
		byte[] outBufBytes = getProtocol().dataWrite_Login();
		sendMsg(outBufBytes);
	}

	public void writeAuthOpen() {
		byte[] outBufBytes = getProtocol().dataWrite_Open();
		sendMsg(outBufBytes);
	}

	public void writeAuthClose() {
		byte[] outBufBytes = getProtocol().dataWrite_Close();
		sendMsg(outBufBytes);
	}

	public void writeAuthCloseNoSave() {
		byte[] outBufBytes = getProtocol().dataWrite_Close_No_Save();
		sendMsg(outBufBytes);
	}

	public void writeResetFactory() {
		byte[] outBufBytes = getProtocol().dataWrite_Close_Reset_Factory();
		sendMsgNoNeedResponse(outBufBytes);
	}

	/**
	 *
	 * 释放客户端
	 */
	public void freeClient() {
		// Drops the reference without disconnecting, so call disconnect() first if a link is open;
		// the next connect() then builds a new client.
		client = null;
	}

	/**
	 * 释放资源
	 */
	public void free() {
		// 断开客户端
		disconnect();
		// Requires an earlier init(), because unregisterReceiver throws IllegalArgumentException
		// for a receiver that is not registered. protocol becomes null, so command methods must
		// wait until init() runs again; the singleton instance itself is kept.
		mContext.getApplicationContext().unregisterReceiver(mReceiver);
		this.protocol = null;
		this.arrayDevice.clear();
		this.foundDevice.clear();
	}

	/**
	 * 移除在途消息
	 */
	public void removeKeepLive() {
		// Forwards to both transports, since either may have queued keep-alive traffic.
		if (client != null) {
			client.removeKeepLive();
		}
		if (mUsbWireline != null) {
			mUsbWireline.removeKeepLive();
		}
	}

	public void setBluetoothFoundDeviceListener(
			BluetoothFoundDeviceListener bluetoothFoundDeviceListener) {
		this.bluetoothFoundDeviceListener = bluetoothFoundDeviceListener;
	}

	public void setBluetoothClientListener(
			BluetoothClientListener bluetoothClientListener) {
		this.bluetoothClientListener = bluetoothClientListener;
	}

	public PtBlueToothDevice getCurrentConnectDevice() {
		return currentConnectDevice;
	}

	public int getWriteCount() {
		return writeCount;
	}

	public void setWriteCount(int writeCount) {
		this.writeCount = writeCount;
	}

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

}
