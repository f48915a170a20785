/*
 * Shows the first screen of the app, where the user picks a bonded Bluetooth transmitter, a USB
 * wireline link or offline work, and then moves on to the main menu. Every link and transfer step
 * is driven by broadcasts handled in mReceiver. That receiver steps through inherited state fields
 * (writeStep, sendWriteType, sendReadType) and shared PtApplication statics. Pressing Next while
 * online starts a chain: writeGetDeviceTime, then a read of type 99 for the meter version, then
 * the default file, the misc file list (106) and max_min.data (107), and at last gotoMainMenu. A
 * unit change runs login step one, login step two, the variable writes and logout, and then asks
 * for the default file again.
 */
package com.ge.ptdevice.ptapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.BluetoothDeviceInfo;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.SdCardUtil;
import com.ge.ptdevice.ptapp.utils.ToastUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import app.bluetooth.BluetoothController;
import app.bluetooth2.BluetoothDataManager;
import app.menu.TransmitterSelectAdapter;
import app.protocol.ByteUtils;
import app.usb.UsbWireline;
import dialogs2.AlertDialogHelper;
import dialogs2.BluetoothScanDialog;
import dialogs2.CustomProgressDialog;

import java.util.ArrayList;

/**
 * Registers itself in initData through setUnitWriteListener, so unit changes reach unitWrite
 * below.
 */
public class LoginActivity extends BluetoothBaseActivity implements BluetoothBaseActivity.UnitWriteListener {

	static final String TAG = "LoginActivity";
	Button btn_scan, btn_next, btn_unit_opt;
	ImageView iv_hasPTDevice;
	TextView tv_hasPTDevice, tv_content1, tv_content2;
	MySwitchView sw_unit;
	ListView lv_transmitter;

	TransmitterSelectAdapter adapter;

	Handler handlerDelayConnect;

	/**
	 * Index into getBoundDevices() of the tapped row. It is stored here because
	 * connectSelectedRunnable reads it about 500 ms later, not in the click handler.
	 */
	private int position;
	/**
	 * Row background colours, read once in initData. Mid-black marks a selected footer row, and
	 * the pair below marks an unselected one.
	 */
	private int ge_gray_black;
	private int ge_gray_mid_black;

	/**
	 * Footer row for working offline. Its check icon is the only thing offLineModeNext tests
	 * before it leaves the screen offline.
	 */
	ViewGroup lv_footView;
	ImageView iv_footView_select;
	RelativeLayout rl_item, rl_select;

	/**
	 * Footer row for the USB wireline link, built from the same layout as the transmitter rows.
	 */
	ViewGroup lv_usbWireline;
	ImageView iv_usbWireline_select;
	RelativeLayout rl_usbWireline_item, rl_usbWireline_select;

	BluetoothScanDialog dialogBTScan;
	/**
	 * Set only once a unit write has fully finished at write step 3.
	 */
	boolean hasSetUnit;
	/**
	 * Set when the default file broadcast arrives, before the misc file list is read.
	 */
	private boolean getDefaultFile;
	private int sendTimeCount;
	private boolean hasToNextPage;

	@Override
	protected void setCurrentClassName() {
		currentClassName = LoginActivity.this.getClass().getSimpleName();
	}

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {

		setContentView(R.layout.activity_login);
		LogUtil.error(TAG, "LoginActivity", false);
		// The activity is added to ActivityStack here and removed in doDestroy, so the finishAll
		// call in the exit dialog also closes this screen.
		ActivityStack.getInstance().addActivity(LoginActivity.this);
	}


	@Override
	protected void setupBroadCastReceiver() {
		registerReceiver();
	}

	@Override
	protected void slideTransmitter() {

	}

	@Override
	protected void prepareForFinish(byte statusCode, byte beginSend) {

	}

	@Override
	protected void doResume() {

		// Marks this screen as the root, which the base class can use for back handling.
		this.isRootActivity = true;

		// Each return to this screen starts a new discovery and redraws the list and the heading.
		// This is skipped when the base class has no Bluetooth object.
		if (myBlueTooth != null) {
			myBlueTooth.discoverDevices();
			adapter.notifyDataSetChanged();
			showExistOrNoDeviceTitle();
		}
	}

	@Override
	protected void doDestroy() {
		unregisterReceiver();
		ActivityStack.getInstance().removeActivity(LoginActivity.this);
	}

	@Override
	protected void initData() {

		mContext = this;
		setUnitWriteListener(this);
		arrayReadChObject = new ArrayList<>();
		handlerDelayConnect = new Handler();
		ge_gray_black = getResources().getColor(R.color.ge_gray_black);
		ge_gray_mid_black = getResources().getColor(R.color.ge_gray_mid_black);
		// Drops any earlier connection marks, and isOnLineMode starts false, so Next behaves as
		// offline until a link is made.
		if (myBlueTooth != null) myBlueTooth.resetDeviceStates();
		PtApplication.isOnLineMode = false;
	}


	@Override
	protected void setupViews() {

		myProgressDialog = new CustomProgressDialog(LoginActivity.this);
		iv_hasPTDevice = (ImageView) this.findViewById(R.id.iv_hasPTDevice);
		tv_hasPTDevice = (TextView) this.findViewById(R.id.tv_hasPTDevice);
		// Called as soon as the two heading views are found, because it touches only those two
		// views.
		showExistOrNoDeviceTitle();
		tv_content1 = (TextView) this.findViewById(R.id.tv_content1);
		tv_content2 = (TextView) this.findViewById(R.id.tv_content2);
		lv_transmitter = (ListView) this.findViewById(R.id.lv_transmitter);
		sw_unit = (MySwitchView) this.findViewById(R.id.sw_unit);
		adapter = new TransmitterSelectAdapter(this);
		btn_scan = (Button) this.findViewById(R.id.btn_scan);
		btn_next = (Button) this.findViewById(R.id.btn_next);
		btn_unit_opt = (Button) this.findViewById(R.id.btn_unit_opt);
		lv_transmitter.setAdapter(adapter);
		// The USB row is added first, so the footers appear in this order: USB wireline, then
		// offline.
		initItemUsbWirelineView();
		initItemWorkOffLineView();
	}

	@Override
	protected void setupViewsClick() {

		sw_unit.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
			@Override
			public void onStateChanged(boolean leftOn, boolean rightOn) {
			}
		});

		lv_transmitter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps beyond the bound device count are ignored, so positions that are not
				// transmitter rows never index the device list.
				if (position >= PtApplication.My_BlueTooth.getBoundDevices().size()) {
					return;
				}
				BluetoothDeviceInfo deviceInfo = (BluetoothDeviceInfo) PtApplication.My_BlueTooth.getBoundDevices().get(position);
				// Tapping the transmitter that is already connected does nothing, so the current
				// link is not torn down.
				if (deviceInfo.isConnected()) return;
				PtApplication.isOnLineMode = false;
				otherItemValidation(View.GONE);
				PtApplication.My_BlueTooth.disconnect();
				PtApplication.My_BlueTooth.resetDeviceStates();
				LoginActivity.this.position = position;
				showMyProgressDialog(R.string.bt_pairing);
				// Disconnect and reset run now, and the new connect runs only after a 500 ms delay
				// through runnableDisconnectBluetooth.
				handlerDelayConnect.postDelayed(runnableDisconnectBluetooth, 500);
				SdCardUtil.requestStoragePermission(LoginActivity.this);
			}
		});

		lv_usbWireline.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtil.info(TAG, "USB Wireline selected !", false);
				startUsbConnection();
			}
		});

		lv_footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PtApplication.isOnLineMode = false;
				// Choosing offline clears EvLogic and both footer marks, then checks the offline
				// row and drops any Bluetooth link.
				PtApplication.EvLogic.reset();
				otherItemValidation(View.GONE);
				workOffLineItemSelectInvalidate(View.VISIBLE);
				if (PtApplication.My_BlueTooth != null) {
					PtApplication.My_BlueTooth.disconnect();
					PtApplication.My_BlueTooth.resetDeviceStates();
				}
				adapter.notifyDataSetChanged();
				SdCardUtil.requestStoragePermission(LoginActivity.this);
			}
		});

		btn_scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickScanEvent();
			}
		});
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickNextEvent();
			}
		});
		btn_unit_opt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickUnitOptionEvent();
			}
		});
	}


	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back asks whether to quit instead of closing the root screen, and false is returned
			// without passing the key on.
			LoginActivity.this.showAlertExistApp();
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void setupMyListener() {

		PtApplication.EvLogic.setResultListener(new BluetoothDataManager.ResultListener() {
			@Override
			public void onResult(boolean isHelpCall) {
				// A result with isHelpCall false is handled as a communication failure: the dialog
				// closes, an error is shown and the link is dropped.
				if (!isHelpCall) {
					dismissMyProgressDialog();
					String errorMsg = mContext.getResources().getString(R.string.bt_msg_communicate);
					showAlertDialogBlueReceiveDataError(mContext, errorMsg);
					PtApplication.My_BlueTooth.disconnect();
					PtApplication.My_BlueTooth.resetDeviceStates();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void setupSlideMenu() {
	}

	@Override
	protected void setFontType() {
		FontManager mFontManager = FontManager.getInstance(mContext);
		mFontManager.applyRegularToButton(btn_scan);
		mFontManager.applyRegularToButton(btn_next);
		mFontManager.applyRegularToButton(btn_unit_opt);
		mFontManager.applyRegularToTextView(tv_hasPTDevice);
		mFontManager.applyRegularToTextView(tv_content1);
		mFontManager.applyRegularToTextView(tv_content2);
		mFontManager.applyTypefaceToChildren(lv_usbWireline);
		mFontManager.applyTypefaceToChildren(lv_footView);
	}

	@Override
	protected void setDisableUI() {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// On API level 31 and up, the device list is refreshed here only when verifyBTPermissions
		// returns false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			boolean result = verifyBTPermissions(this);
			if (!result) {
				if (myBlueTooth != null) {
					myBlueTooth.discoverDevices();
					adapter.notifyDataSetChanged();
					showExistOrNoDeviceTitle();
				}
			}
		}

	}

	@Override
	protected void isAlertDialogMeterUpdateClick() {
		PtApplication.showUpdateMeter = false;
	}


	/**
	 * Builds the USB row unselected and drops any Bluetooth link before adding the row as a
	 * footer.
	 */
	private void initItemUsbWirelineView() {
		lv_usbWireline = (ViewGroup) LayoutInflater.from(
				LoginActivity.this).inflate(R.layout.item_list_transmitter_select, null);
		TextView tv_title = (TextView) lv_usbWireline.findViewById(R.id.tv_title);
		iv_usbWireline_select = (ImageView) lv_usbWireline.findViewById(R.id.iv_select);
		rl_usbWireline_item = (RelativeLayout) lv_usbWireline.findViewById(R.id.rl_item);
		rl_usbWireline_select = (RelativeLayout) lv_usbWireline.findViewById(R.id.rl_select);
		tv_title.setText(R.string.USB_WIRED_noTrans);
		lv_usbWireline.setContentDescription(mContext.getResources().getString(R.string.USB_WIRED_noTrans));
		if (PtApplication.My_BlueTooth != null) {
			PtApplication.My_BlueTooth.disconnect();
		}
		usbWirelineItemSelect(View.GONE);
		lv_transmitter.addFooterView(lv_usbWireline);
	}
	/**
	 * VISIBLE gives the selected look: check shown, row mid-black, check area transparent. GONE
	 * gives the unselected colours. The two footer rows use the same scheme.
	 */
	private void usbWirelineItemSelect(int visibility) {
		iv_usbWireline_select.setVisibility(visibility);
		iv_usbWireline_select.setImageResource(R.mipmap.ic_blue_check);
		if (visibility == View.GONE) {
			rl_usbWireline_item.setBackgroundColor(ge_gray_black);
			rl_usbWireline_select.setBackgroundColor(ge_gray_mid_black);
		} else {
			rl_usbWireline_item.setBackgroundColor(ge_gray_mid_black);
			rl_usbWireline_select.setBackgroundColor(Color.TRANSPARENT);
		}
	}


	private void initItemWorkOffLineView() {
		lv_footView = (ViewGroup) LayoutInflater.from(
				LoginActivity.this).inflate(R.layout.item_list_transmitter_select, null);
		TextView tv_title = (TextView) lv_footView.findViewById(R.id.tv_title);
		iv_footView_select = (ImageView) lv_footView.findViewById(R.id.iv_select);
		rl_item = (RelativeLayout) lv_footView.findViewById(R.id.rl_item);
		rl_select = (RelativeLayout) lv_footView.findViewById(R.id.rl_select);
		tv_title.setText(R.string.WORK_OFFLINE);
		lv_footView.setContentDescription(mContext.getResources().getString(R.string.WORK_OFFLINE));
		workOffLineItemSelectInvalidate(View.GONE);
		lv_transmitter.addFooterView(lv_footView);
	}

	private void workOffLineItemSelectInvalidate(int invalid) {
		iv_footView_select.setVisibility(invalid);
		iv_footView_select.setImageResource(R.mipmap.ic_blue_check);
		if (invalid == View.GONE) {
			rl_item.setBackgroundColor(ge_gray_black);
			rl_select.setBackgroundColor(ge_gray_mid_black);
		} else {
			rl_item.setBackgroundColor(ge_gray_mid_black);
			rl_select.setBackgroundColor(Color.TRANSPARENT);
		}
	}
	/**
	 * Puts both footer rows into the same state. Callers pass GONE before they pick a new link.
	 */
	private void otherItemValidation(int visibility) {
		usbWirelineItemSelect(visibility);
		workOffLineItemSelectInvalidate(visibility);
	}


	/**
	 * Clears the USB mark first, so a failed connect leaves the row unselected. Online mode is set
	 * only when connect(null) succeeds in mode 1.
	 */
	private void ConnectUsbWireline() {

		LogUtil.info(TAG, "find USB wireline ...", false);
		usbWirelineItemSelect(View.GONE);
		if (UsbWireline.findPort()) {
			// communication mode 1: USB wireline
			BluetoothController.setComMode(1);
			if (PtApplication.My_BlueTooth.connect(null)) {
				usbWirelineItemSelect(View.VISIBLE);
				PtApplication.isOnLineMode = true;
			} else {
				showAlertDialogUsbWirelineNotExsitError( mContext );
			}
		}
	}

	/**
	 * Has three outcomes. With no port found, an error is shown. With a port but no permission,
	 * permission is asked for, and a granted ACTION_USB_PERMISSION calls this method again. With
	 * both, every other link is reset and the USB connect runs.
	 */
	private void startUsbConnection() {
		if (UsbWireline.findPort()) {
			if (UsbWireline.hasUsbPermission()) {
				PtApplication.isOnLineMode = false;
				PtApplication.EvLogic.reset();
				otherItemValidation(View.GONE);
				PtApplication.My_BlueTooth.disconnect();
				PtApplication.My_BlueTooth.resetDeviceStates();
				adapter.notifyDataSetChanged();
				ConnectUsbWireline();
				SdCardUtil.requestStoragePermission(this);
			} else {
				UsbWireline.requestUsbPermission(this);
			}
		} else {
			showAlertDialogUsbWirelineNotExsitError(mContext);
		}
	}

	private void clickNextEvent() {

		LogUtil.info(TAG, "isOnline = "+ PtApplication.isOnLineMode , false);
		if (PtApplication.isOnLineMode) {
			onLineModeNext();
		} else {
			offLineModeNext();
		}
	}

	private void offLineModeNext() {
		// Offline entry needs the offline row to be checked. Otherwise the user gets a 2000 ms
		// hint toast.
		if (iv_footView_select.getVisibility() == View.VISIBLE) {
			PtApplication.isOnLineMode = false;
			PtApplication.resetState();
			startNewActivityForNormal(mContext, MainMenuActivity.class, false);
		} else {
			ToastUtil.showToast(LoginActivity.this, R.string.tip_user_to_select, 2000);
		}
	}

	private void onLineModeNext() {
		showMyProgressDialog(R.string.bt_get_default_file);
		// The timeout is started before the first request. gotoMainMenu cancels it once the chain
		// ends.
		PtApplication.EvLogic.startTimeout();
		writeGetDeviceTime(null);
	}

	private void clickScanEvent() {
		showBtScanDialog();
	}

	private void clickUnitOptionEvent() {
		showDialogUnitSwitch();
	}

	@Override
	public void unitWrite(ArrayList writeItems) {
		// An empty list does nothing. Type 0 ends with logout and the default file read again.
		if (writeItems.size() > 0) {
			showMyProgressDialog(R.string.bt_writing_variable);
			// Type 0 selects the unit-update branch when step-3 write replies arrive in mReceiver.
			sendWriteType = 0;
			sendLoginStepOne();
		}
	}

	private void gotoMainMenu() {
		// Marks the exchange as answered and stops the timeout before leaving, so the timeout path
		// does not fire on a screen that is gone.
		PtApplication.EvLogic.setResponded(true);
		PtApplication.EvLogic.cancelTimeout();
		clearReadArray();
		dismissMyProgressDialog();
		startNewActivityForNormal(mContext, MainMenuActivity.class, true);
	}

	/**
	 * One receiver drives every link and transfer step. Each action branch reads the latest packet
	 * from PtApplication.Bt_Status.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			if (action.equals("ACTION_BLUETOOTH_FIND_FINISH")) {
				adapter.notifyDataSetChanged();
				showExistOrNoDeviceTitle();
				// Closes only the scanning progress dialog, so a pairing or file progress dialog
				// stays up.
				if (myProgressDialog.getResMessage() == R.string.bt_scanning) {
					dismissMyProgressDialog();
				}
			} else if (action.equals("ACTION_BLUETOOTH_PAIR_CONNECT")) {
				adapter.notifyDataSetChanged();
				showExistOrNoDeviceTitle();
				// Mode 0 is Bluetooth, and mode 1 is set for the USB wireline.
				BluetoothController.setComMode(0);

			} else if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE")) {
				PtApplication.isOnLineMode = false;
				adapter.notifyDataSetChanged();
				if (myProgressDialog.isShowing()) dismissMyProgressDialog();
				showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_bluetooth_error));
			} else if (action.equals("ACTION_BLUETOOTH_CONNECT")) {
				adapter.notifyDataSetChanged();
				otherItemValidation(View.GONE);
				dismissMyProgressDialog();
			} else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")) {
				getDefaultFile = true;
				if (PtApplication.isLoginSetUnit) {
					PtApplication.isLoginSetUnit = false;
				}
				// After the default file, the type-7 misc file list is read. 106 marks that stage
				// for the super-file reply.
				sendReadType = 106;
				PtApplication.My_BlueTooth.readFileList((byte) 7);

			} else if (action.equals("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA")) {
				short statusCode = PtApplication.Bt_Status.getPacket().getStatus();
				boolean isFileOpen = PtApplication.Bt_Status.getPacket().getFileConnection().isValid();
				LogUtil.info(TAG, "statusCode = "+statusCode+", sendReadType = "+sendReadType + ", isFileOpen = "+isFileOpen , false);
				// Status 128 is taken as success in every reply branch of this receiver.
				if (statusCode == 128) {
					switch (sendReadType) {
					case 106:
						// Events that arrive while the file connection still reports valid are
						// ignored. Only the one after it closes decodes the list.
						if (!isFileOpen) {
							ArrayList<BasePtFile> listMisc = FileUtils.decodePtXMLByBinary( PtApplication.Bt_Status.getPacket().getFileConnection().getRawFileList());
							sendReadType = 107;
							int ret = sendSuperReadFileByFileName(listMisc, (byte) 7, "max_min.data");
							// A non-zero result from sendSuperReadFileByFileName skips
							// max_min.data and goes straight to the main menu.
							if( ret != 0 )
							{
							   LogUtil.error( TAG, "no valid misc file: max_min.data" , false);
							   gotoMainMenu();
							}
						}
						break;
					case 107:
						// A late event of the finished 106 read still carries the old file (no type-7 data): only max_min.data's own reply is taken.
						if (!isFileOpen && PtApplication.Bt_Status.getPacket().getFileConnection().getTypeSevenFileList() != null) {
							byte[] bytes = PtApplication.Bt_Status.getPacket().getFileConnection().getTypeSevenFileList();
							PtApplication.Bt_Status.getPacket().getFileConnection().parseMaxMinFromFile(bytes);
							gotoMainMenu();
						}
						break;
					}
				} else {
					switch (sendReadType) {
					case 106:
						LogUtil.error(TAG, "READ_MISC_XML fail ! ", false);
						break;
					case 107:
						LogUtil.error(TAG, "READ_MISC_FILE"+"max_min.data"+" fail ! ", false);
						break;
					}
					gotoMainMenu();
				}

			} else if (action.equals("ACTION_BLUETOOTH_DISCONNECT")) {
				PtApplication.isOnLineMode = false;
				dismissMyProgressDialog();
				PtApplication.My_BlueTooth.disconnect();
				PtApplication.My_BlueTooth.resetDeviceStates();
				adapter.notifyDataSetChanged();
				usbWirelineItemSelect(View.GONE);
				showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_bluetooth_error));
			} else if (action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
				// writeStep 1 and 2 are the two login steps, 3 is the variable writes and 4 is
				// logout. A failed login step jumps straight to logout with writeLoginError set.
				short statusCode = PtApplication.Bt_Status.getPacket().getStatus();
				if (writeStep == 1) {
					if (statusCode == 128) {
						writeLoginError = false;
						sendLoginStepTwo();
					} else {
						writeLoginError = true;
						sendLogoutStep();
					}
				} else if (writeStep == 2) {
					if (statusCode == 128) {
						writeLoginError = false;
						writeFirstData = true;
						// The write count starts at the list size. Step-3 replies call
						// continueWrite until getWriteCount reports 0.
						PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
						sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
					} else {
						writeLoginError = true;
						sendLogoutStep();
					}
				} else if (writeStep == 3) {
					if (statusCode == 128) {
						if (sendWriteType == 0) {
					           // The reply address is used as the process id, and the value just
					           // written as the new unit code.
					           int proc_id = PtApplication.Bt_Status.getPacket().getAddress();
					           int unit_code = arrayWriteChObject.get(writeChObjectIndex).getIntValue();
					           PtApplication.EvLogic.updateMeasureUnit( proc_id, unit_code );
						} else if (sendWriteType == 17) {
						byte[] defaultFile = PtApplication.Bt_Status.getPacket().getData();
						// For type 17 the reply data holds the meter clock. Both times are turned
						// from milliseconds into seconds before showSyncTime is decided.
						String ptDeviceTime = UIUtils.reformatDeviceDate(UIUtils.formatDeviceTime(defaultFile));
						PtApplication.currentSecond = System.currentTimeMillis();
						PtApplication.meterSecond = UIUtils.parseDateTimeMillis(ptDeviceTime);
						PtApplication.showSyncTime = UIUtils.isTimeDifferenceOverTwoMinutes(PtApplication.currentSecond / 1000, PtApplication.meterSecond / 1000);

						LogUtil.error(TAG, "deviceTime currentSecond = "+PtApplication.currentSecond, false);
						LogUtil.error(TAG, "deviceTime meterSecond = "+PtApplication.meterSecond, false);
						LogUtil.error(TAG, "deviceTime showSyncTime = "+PtApplication.showSyncTime, false);

						}
					}
					// This count check runs even when the step-3 status was not 128, so a failed
					// write still moves the sequence on.
					if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
						if(sendWriteType == 0)
						{
							hasSetUnit = true;
							PtApplication.isLoginSetUnit = true;
							setArrayMeasureUnitName();
							sendLogoutStep();
						}
						else if (sendWriteType == 17) {
							// After the time write, the meter version is read as type 99.
							prepareReadArray((byte) 99);
						}

						writeChObjectIndex = 0;
						// Index and type are reset, so a late step-3 reply matches neither branch
						// above.
						sendWriteType = -1;
					} else {
						continueWrite();
					}
				} else if (writeStep == 4) {
					// Logout ends a unit write whatever its status. The default file is asked for
					// again, which re-enters the file-data branch and the misc reads.
					dismissMyProgressDialog();
					arrayWriteChObject.clear();
					if (writeFirstData) writeFirstData = false;
					if (statusCode == 128) {
						writeLoginError = false;
						writeLogOutError = false;
					} else {
						writeLoginError = true;
					}
					showMyProgressDialog(R.string.bt_get_default_file);
					PtApplication.My_BlueTooth.requestDefaultFile();
				}

			} else if (action.equals("ACTION_BLUETOOTH_READ_DATA")) {
				// Successful reads are sent by sendReadType: 83 is variable data, 96 is file data
				// and 99 is the meter version text.
				if (PtApplication.Bt_Status.getPacket().getStatus() == 128) {

					if (sendReadType == 83) {
				    int proc_id = PtApplication.Bt_Status.getPacket().getAddress();
					byte[] bytes = PtApplication.Bt_Status.getPacket().getData();
					PtApplication.EvLogic.handleVariableData( proc_id, bytes  );
					} else if (sendReadType == 96) {
				    int proc_id = PtApplication.Bt_Status.getPacket().getAddress();
					byte[] bytes = PtApplication.Bt_Status.getPacket().getData();
					PtApplication.EvLogic.handleFileData( proc_id, bytes );
					} else if (sendReadType == 99) {
						PtApplication.meterVersion = ByteUtils.toAscii(PtApplication.Bt_Status.getPacket().getData());
						// An old meter version sets showUpdateMeter and shows the update dialog.
						// isAlertDialogMeterUpdateClick clears the flag again.
						if (UIUtils.isVersionBelowMinimum(PtApplication.meterVersion)) {
							PtApplication.showUpdateMeter = true;
							showAlertDialogMeterUpdate( mContext, PtApplication.meterVersion);
						}
					}
				} else {
					if (sendReadType == 83) {
						int index = PtApplication.Bt_Status.getPacket().getAddress();
						printErrorMaxMinAddress(index);
					}

				}

				// Types 83 and 96 end in the main menu once every read is answered. Type 99 goes
				// on to the default file request, and any remaining reads go through continueRead.
				if (PtApplication.My_BlueTooth.getReadCount() == 0) {
					if (sendReadType == 83) {
						printMaxMinValueMap();
						gotoMainMenu();
					}else if(sendReadType == 96){
						gotoMainMenu();
					}
					else if (sendReadType == 99) {
						clearReadArray();
						PtApplication.My_BlueTooth.requestDefaultFile();
					}
				} else {
					continueRead();
				}

			} else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA_ERROR")) {
				dismissMyProgressDialog();
				String errorMsg = mContext.getResources().getString(R.string.bt_msg_status_can_not_get_defaultFile);
				// The preset name is put into the message's format string.
				errorMsg = String.format(errorMsg, PtApplication.PresetsName);
				showAlertDialogBlueReceiveDataError(mContext, errorMsg);
				gotoMainMenu();

			} else if (action.equals("ACTION_NO_FILE")) {
				dismissMyProgressDialog();
				String errorMsg = mContext.getResources().getString(R.string.bt_msg_communicate);
				showAlertDialogBlueReceiveDataError(mContext, errorMsg);
				gotoMainMenu();
			} else if (action.equals("ACTION_USB_PERMISSION")) {
		        // A granted permission re-runs startUsbConnection, which now takes its connect
		        // branch.
		        synchronized (this) {
		            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
		                startUsbConnection();
		            }
		        }
			}
		}
	};

	/**
	 * Runs 500 ms after a tap. If Bluetooth is off it only enables it and posts no connect, so the
	 * user has to tap the transmitter again.
	 */
	private Runnable runnableDisconnectBluetooth = new Runnable() {
		@Override
		public void run() {
			if (PtApplication.My_BlueTooth.isBluetoothEnabled()) {
				handlerDelayConnect.post(connectSelectedRunnable);
			} else {
				PtApplication.My_BlueTooth.enableBluetooth();
			}

		}
	};

	private Runnable connectSelectedRunnable = new Runnable() {
		@Override
		public void run() {
			// Uses the index saved at tap time, clears the old client and sets Bluetooth mode
			// before connecting.
			BluetoothDeviceInfo deviceInfo = (BluetoothDeviceInfo) PtApplication.My_BlueTooth.getBoundDevices().get(position);
			PtApplication.My_BlueTooth.clearClient();
			BluetoothController.setComMode(0);
			PtApplication.My_BlueTooth.connect(deviceInfo);
		}
	};

	/**
	 * The dialog is created once and reused. Its positive button opens the system Bluetooth
	 * settings.
	 */
	private void showBtScanDialog() {
		if (dialogBTScan == null) {
			dialogBTScan = new BluetoothScanDialog(mContext);
			dialogBTScan.setOnPositiveListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogBTScan.dismiss();
					startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
				}
			});
			dialogBTScan.setOnNegativeListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogBTScan.dismiss();
				}
			});
		}
		dialogBTScan.show();
	}

	/**
	 * With no bound devices only the text changes, so the icon keeps whatever image it was last
	 * given.
	 */
	private void showExistOrNoDeviceTitle() {

		if (PtApplication.My_BlueTooth != null) {
			if (PtApplication.My_BlueTooth.getBoundDevices().size() > 0) {
				iv_hasPTDevice.setImageResource(R.mipmap.ic_connect);
				tv_hasPTDevice.setText(R.string.transmitters_detected);
			} else {
				tv_hasPTDevice.setText(R.string.no_transmitters_detected);
			}
		}

	}

	/**
	 * The isRegisterReceiver flag keeps this to one registration. doDestroy undoes it through the
	 * same flag. The actions are plain strings, so senders must broadcast these exact names.
	 */
	private void registerReceiver() {
		if (!isRegisterReceiver) {
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("ACTION_BLUETOOTH_FIND_FINISH");
			myIntentFilter.addAction("ACTION_BLUETOOTH_PAIR_CONNECT");
			myIntentFilter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
			myIntentFilter.addAction("ACTION_BLUETOOTH_CONNECT");
			myIntentFilter.addAction("ACTION_BLUETOOTH_DISCONNECT");
			myIntentFilter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
			myIntentFilter.addAction("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA");
			myIntentFilter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA_ERROR");
			myIntentFilter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
			myIntentFilter.addAction("ACTION_BLUETOOTH_READ_DATA");
			myIntentFilter.addAction("ACTION_NO_FILE");
			myIntentFilter.addAction("ACTION_USB_PERMISSION");

			registerBroadcastReceiver(mReceiver, myIntentFilter);
			isRegisterReceiver = true;
		}
	}

	private void unregisterReceiver() {
		if (isRegisterReceiver) {
			isRegisterReceiver = false;
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Confirming finishes every activity held in ActivityStack, and cancelling only closes the
	 * dialog.
	 */
	public void showAlertExistApp() {
		AlertDialogHelper alertDialogHelper = new AlertDialogHelper(mContext);
		alertDialogHelper.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_isExist_app, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
		alertDialogHelper.setPositiveListener(new AlertDialogHelper.PositiveListener() {
			@Override
			public void onPositive() {
				ActivityStack.getInstance().finishAll();
			}
		});
		alertDialogHelper.setNegativeListener(new AlertDialogHelper.NegativeListener() {
			@Override
			public void onNegative() {
			}
		});
		alertDialogHelper.show();
	}

	private void printErrorMaxMinAddress(int index) {
	}
}
