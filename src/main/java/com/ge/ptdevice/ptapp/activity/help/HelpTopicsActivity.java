/*
 * Shows the help screen: a WebView loading the bundled help page and an expandable topics list,
 * behind the shared slide menu. Setup and Bluetooth handling match the About screen: initData
 * creates the adapters, setupSlideMenu and setupViews bind them, doResume registers
 * bluetoothReceiver in online mode, and unitWrite starts a login/write/logout exchange that
 * bluetoothReceiver advances using the base class's writeStep, sendWriteType and read counters.
 * The slide* handlers unregister the receiver before a delayed handler message switches screens.
 */
package com.ge.ptdevice.ptapp.activity.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import app.menu.ErrorHelpAdapter;
import app.menu.SlideMenuAdapter;

import java.util.ArrayList;

public class HelpTopicsActivity extends BluetoothBaseActivity implements BluetoothBaseActivity.UnitWriteListener{
	
	MySlidemenu slideMenu;
	SlideMenuAdapter menuAdapter;
	ExpandableListView menuList;
	
	ImageButton quickMenuButton;
	RelativeLayout deviceInfoLayout;
	
	TextView helpTopicTitle;
	TextView helpContentTitle;
	WebView helpWebView;
	ExpandableListView helpTopicsList;
	ErrorHelpAdapter helpTopicsAdapter;

	@Override
	protected void prepareForFinish(byte receiveTag, byte receiveCommand){

	}
	@Override
	protected void setCurrentClassName(){
		currentClassName = getClass().getSimpleName();
	}
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		// Added to the shared ActivityStack here and removed in doDestroy.
		setContentView(R.layout.activity_help);
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void doResume() {
		// Called on every resume; the isRegisterReceiver flag prevents double registration.
		registerReceiver();
		isRootActivity = true;
	}

	@Override
	protected void setupSlideMenu() {
		slideMenu = new MySlidemenu(this);
		// Initialize the left menu layout and screen layout
		slideMenu.initSlideMenu();
		slideMenu.hideMenu();
		deviceInfoLayout = (RelativeLayout)slideMenu.getMenuView().findViewById(R.id.rl_deviceInfo);
		menuList = (ExpandableListView)slideMenu.getMenuView().findViewById(R.id.ex_list);
		// menuAdapter is created in initData and is null until then.
		menuList.setAdapter(menuAdapter);

		TextView deviceName = (TextView)slideMenu.getMenuView().findViewById(R.id.tv_deviceName);
		TextView userName = (TextView)slideMenu.getMenuView().findViewById(R.id.tv_title);
		
		// Online shows the connected device's name; offline shows a fixed string.
		if(PtApplication.isOnLineMode){
			deviceName.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
		}else{
			deviceName.setText(R.string.OFFLINE_MODE);
		}
		FontManager.getInstance(mContext).applyBoldToTextView(userName);
		FontManager.getInstance(mContext).applyBoldToTextView(deviceName);
	}

	@Override
	protected void setupViews() {
		quickMenuButton = (ImageButton)findViewById(R.id.imgbtn_quick_menu);
		helpTopicTitle = (TextView)findViewById(R.id.help_topic_title);
		helpContentTitle = (TextView)findViewById(R.id.tv_help_content_title);
		helpWebView = (WebView)findViewById(R.id.wv_help);
		// Loads the help page packaged in the app's assets folder.
		helpWebView.loadUrl("file:///android_asset/help/help.html");
		helpTopicsList = (ExpandableListView)findViewById(R.id.exl_help);
		// Removes the default expand arrow and uses a selector drawable in place of the default.
		helpTopicsList.setGroupIndicator(null);
		helpTopicsList.setSelector(R.drawable.drawable_selector_null);
		// helpTopicsAdapter is created in initData, which must run before this.
		helpTopicsList.setAdapter(helpTopicsAdapter);
		
		// Fixed accessibility label for the title.
		helpTopicTitle.setContentDescription("Diagnostics");
	}

	@Override
	protected void setupViewsClick() {
		// Quick Menu button click event
		quickMenuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				slideMenu.showMenu();
			}
		});
		// Base-class wiring of the slide menu's item and device-info clicks.
		setSlideMenuClickListener(menuList, deviceInfoLayout, slideMenu, menuAdapter);
	}

	@Override
	protected void setDisableUI() {

	}

	@Override
	protected void setupBroadCastReceiver() {

	}

	@Override
	protected void setupMyListener() {

	}

	@Override
	protected void initData() {
		// Set first because both adapters below are built with mContext.
		mContext = this;
		//register the write Interface
		setUnitWriteListener(this);
		
		arrayReadChObject = new ArrayList<>();
		arrayWriteChObject = new ArrayList<DataParam>();

		menuAdapter = new SlideMenuAdapter(mContext);
		helpTopicsAdapter = new ErrorHelpAdapter(mContext);
	}

	/**
	 * Dispatches Bluetooth broadcasts; status 128 lets each step proceed, any other value takes
	 * its failure path.
	 */
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			final short recvState = PtApplication.Bt_Status.getPacket().getStatus();
			if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE")) {
				dismissMyProgressDialog();
				showAlertBluetoothError(mContext);
			}
			else if (action.equals("ACTION_BLUETOOTH_DISCONNECT")) {
				dismissMyProgressDialog();
				showAlertBluetoothError(mContext);
			}
			else if (writeStep == 1) {
				if (recvState == 128) {
					sendLoginStepTwo();
				}
				else {
					showAlertDialogBlueReceiveDataError(mContext,
							getResources().getString(R.string.dlg_msg_can_not_login));
					sendLogoutStep();
				}
			}
			else if (writeStep == 2) {
				if (recvState == 128) {
					// Write count starts at the list size; step 3 logs out once it reaches 0 and
					// resets the index.
					PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
					sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
				} else {
					sendLogoutStep();
				}
			}
			else if(writeStep == 3){
				if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
					sendLogoutStep();
					writeChObjectIndex = 0;
				} else {
					// Unit writes (type 0) update EvLogic with the device address and the current
					// item's int value before continuing.
					if (sendWriteType == 0) {
						int deviceId = PtApplication.Bt_Status.getPacket().getAddress();
						int cfgId = ((DataParam) arrayWriteChObject.get(
								writeChObjectIndex)).getIntValue();
						PtApplication.EvLogic
								.updateMeasureUnit(deviceId,cfgId);
					}
					continueWrite();
				}
			}
			else if(writeStep == 4){
				dismissMyProgressDialog();
				// A successful unit write reloads unit names and requests the default file; the
				// list is cleared regardless of status.
				if (recvState == 128) {
					if (sendWriteType == 0) {
						showMyProgressDialog(R.string.bt_get_default_file);
						setArrayMeasureUnitName();
						PtApplication.My_BlueTooth.requestDefaultFile();
					}
				}
				clearWriteArray();
			}
			else if(action.equals("ACTION_BLUETOOTH_READ_DATA")){
				if(recvState == 128) {
					int deviceId = PtApplication.Bt_Status.getPacket().getAddress();
					byte[] payload = PtApplication.Bt_Status.getPacket().getData();
					if(sendReadType == 83){
						PtApplication.EvLogic.handleVariableData(deviceId, payload);
					} else if(sendReadType == 96){
						PtApplication.EvLogic.handleFileData(deviceId, payload);
					}
				}
				// Read chain: 83 is followed by 96, and the end of 96 clears the list and
				// dismisses the dialog.
				if(PtApplication.My_BlueTooth.getReadCount()==0){
					if(sendReadType == 83){
						clearReadArray();
						prepareReadArray((byte) 96);
					} else {
						clearReadArray();
						dismissMyProgressDialog();
					}
				} else {
					continueRead();
				}
			}
			else if(action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")){
				// File data starts the chain with read type 83.
				prepareReadArray((byte) 83);
			}
		}
	};

	private void registerReceiver() {
		if (!isRegisterReceiver) {
			// Only online mode registers for Bluetooth broadcasts.
			if(PtApplication.isOnLineMode){
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
				intentFilter.addAction("ACTION_BLUETOOTH_DISCONNECT");
				intentFilter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
				intentFilter.addAction("ACTION_BLUETOOTH_READ_DATA");
				intentFilter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
				registerBroadcastReceiver(bluetoothReceiver, intentFilter);
				isRegisterReceiver = true;
			}
		}
	}
	
	private void unregisterReceiver() {
		if(isRegisterReceiver) {
			isRegisterReceiver = false;
			// Invokes the framework unregisterReceiver overload; the flag is reset first so later
			// calls are no-ops.
			unregisterReceiver(bluetoothReceiver);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back skips super.onKeyUp, so default back handling does not run; a root screen returns
		// to the main menu.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(isRootActivity){
				clickBackButtonToMainMenu();
			}
			return false;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void doDestroy() {
		unregisterReceiver();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	protected void slideMeasure() {
		super.slideMeasure();
		// Unregistering first stops this screen from acting on replies during the switch; message
		// 2 follows after 1000 ms.
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading, false);
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerDelayDismiss
						.sendEmptyMessage(2);
			}
		}, 1000);
	}
	
	@Override
	protected void slideLogs() {
		super.slideLogs();
		unregisterReceiver();
		// Message 3 is sent after a 2000 ms delay.
		showMyProgressDialogUI(R.string.bt_loading, false);
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(3);
			}
		}, 2000);
	}
	
	@Override
	protected void slideTransmitter() {
		// No super call here, unlike slideMeasure and slideLogs; message 5 follows after 1000 ms.
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading, false);
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(5);
			}
		}, 1000);
	}
	
	@Override
	protected void setFontType() {
		FontManager mFontManager = FontManager.getInstance(mContext);
		mFontManager.applyBoldToTextView(helpTopicTitle);
		mFontManager.applyBoldToTextView(helpContentTitle);
	}
	
    // Call Writing interface
	@Override
	public void unitWrite(ArrayList array) 
	{
		// Nothing happens for an empty list.
		if (array.size() > 0) 
		{
			showMyProgressDialog(R.string.bt_writing_variable);
			// Type 0 makes the receiver apply unit updates in steps 3 and 4.
			sendWriteType = 0;		
			sendLoginStepOne();						
		}		
	}
}
