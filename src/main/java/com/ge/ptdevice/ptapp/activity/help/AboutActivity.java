/*
 * Shows the app's About screen with version, text and an open-source notices link, behind the
 * shared slide menu, while also acting as a Bluetooth broadcast handler for unit writes started
 * from that menu. initData builds the adapter and lists, setupSlideMenu and setupViews bind the
 * layout, and doResume registers bluetoothReceiver when online. unitWrite starts a
 * login/write/logout exchange whose replies arrive in bluetoothReceiver, which advances it using
 * the base class's writeStep, sendWriteType and read counters. The slide* handlers unregister the
 * receiver before the delayed handler message moves the user to another screen.
 */
package com.ge.ptdevice.ptapp.activity.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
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
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import app.menu.SlideMenuAdapter;

import java.util.ArrayList;

public class AboutActivity extends BluetoothBaseActivity implements BluetoothBaseActivity.UnitWriteListener{
	
	MySlidemenu slideMenu;
	SlideMenuAdapter menuAdapter;
	ExpandableListView menuList;
	ImageButton quickMenuButton;
	RelativeLayout deviceInfoLayout;
	
	TextView helpAboutTitle;
	TextView contentText1;
	TextView contentText2;
	TextView versionText;
	TextView contentText4;
	TextView linkText;
	TextView contentText6;
	TextView emailText;
	TextView contentLabel;
	TextView ossNoticeText;
	
	@Override
	protected void prepareForFinish(byte receiveTag, byte receiveCommand){

	}
	/**
	 * Stores the simple class name in the base class's currentClassName field.
	 */
	@Override
	protected void setCurrentClassName() {
		currentClassName = getClass().getSimpleName();
	}
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		// Pushed onto the shared ActivityStack here and removed in doDestroy.
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void doResume() {
		// Runs on every resume; registerReceiver's flag keeps the receiver from being registered
		// twice.
		registerReceiver();
		isRootActivity = true;
	}

	@Override
	protected void setupSlideMenu() {
		slideMenu = new MySlidemenu(this);
		// Initialize the left menu layout and screen layout
		slideMenu.initSlideMenu();
		slideMenu.hideMenu();
		// The device-info row and menu list live in the slide menu's own view, not the activity
		// layout, so they are looked up through getMenuView.
		deviceInfoLayout = (RelativeLayout)slideMenu.getMenuView().findViewById(R.id.rl_deviceInfo);
		menuList = (ExpandableListView)slideMenu.getMenuView().findViewById(R.id.ex_list);
		// menuAdapter is null until initData has run.
		menuList.setAdapter(menuAdapter);

		TextView deviceName = (TextView)slideMenu.getMenuView().findViewById(R.id.tv_deviceName);
		TextView userName = (TextView)slideMenu.getMenuView().findViewById(R.id.tv_title);
		
		// Online, the name comes from the connected Bluetooth device's info; offline, a fixed
		// string is shown.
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
		contentText1 = (TextView)findViewById(R.id.tv_content1);
		contentText2 = (TextView)findViewById(R.id.tv_content2);
		versionText = (TextView)findViewById(R.id.tv_content3);
		contentText4 = (TextView)findViewById(R.id.tv_content4);
		linkText = (TextView)findViewById(R.id.tv_content5);
		contentText6 = (TextView)findViewById(R.id.tv_content6);
		emailText = (TextView)findViewById(R.id.tv_content7);
		contentLabel = (TextView)findViewById(R.id.tv_content_label);
		
		String verionName = UIUtils.getAppVersionName(mContext);
		// Fills the placeholder in R.string.version with the installed version name.
		String content3 = String.format(this.getResources().getString(R.string.version), verionName);
		versionText.setText(content3);
		helpAboutTitle = (TextView)findViewById(R.id.help_about_title);
		
		ossNoticeText = (TextView)findViewById(R.id.tv_oss_notice);
		
		// The autolink mask only takes effect on the next setText, so it is set before the text is
		// assigned.
		linkText.setAutoLinkMask(Linkify.ALL);
		
		String linkTextStr = mContext.getResources().getString(R.string.about_link_notrans);
		linkText.setText(linkTextStr);
		// Link and email text are filled and linkified but hidden with GONE, so they take no
		// layout space.
		linkText.setVisibility(View.GONE);
		
		emailText.setAutoLinkMask(Linkify.ALL);
		String mailStr = mContext.getResources().getString(R.string.about_email_notrans);
		emailText.setText(mailStr);
		emailText.setVisibility(View.GONE);

		// Gives the title a fixed accessibility label independent of its displayed text.
		helpAboutTitle.setContentDescription("About");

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
		
		// Wires the menu's item and device-info clicks through the base class, reusing the views
		// found in setupSlideMenu.
		setSlideMenuClickListener(menuList, deviceInfoLayout, slideMenu, menuAdapter);
		
		ossNoticeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openOssNotices();
			}
		});
	}
	
	private void openOssNotices() {
		Intent intent = new Intent(AboutActivity.this, OSSNotices.class);
		startActivity(intent);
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
		// mContext must be set first, since the adapter below and the font and dialog calls
		// elsewhere use it.
		mContext = this;
		//register the write Interface
		setUnitWriteListener(this);
		
		arrayReadChObject = new ArrayList<>();
		// Fresh read and write lists for the base class's Bluetooth sequences.
		arrayWriteChObject = new ArrayList<DataParam>();

		menuAdapter = new SlideMenuAdapter(mContext);
	}

	/**
	 * Handles every registered Bluetooth broadcast; a status of 128 lets a step proceed, and any
	 * other status takes the failure path of that step.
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
					showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_can_not_login));
					sendLogoutStep();
				}
			}
			else if (writeStep == 2) {
				if (recvState == 128) {
					// The write count is set to the number of queued items before the first item
					// is sent; step 3 ends the sequence once the count reaches 0.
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
					// For unit writes (sendWriteType 0), each acknowledged item updates EvLogic
					// with the device address and the item's int value before the next item is
					// written.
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
				// After logout, a successful unit write refreshes unit names and requests the
				// default file; the write list is cleared either way.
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
					// Payloads are routed by the current read type: 83 to handleVariableData, 96
					// to handleFileData.
					if(sendReadType == 83){
						PtApplication.EvLogic.handleVariableData(deviceId, payload);
					} else if(sendReadType == 96){
						PtApplication.EvLogic.handleFileData(deviceId, payload);
					}
				}
				// When the read count reaches 0, a finished 83 read starts a 96 read; a finished
				// 96 read clears the list and closes the dialog.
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
					// A received file starts the read chain with read type 83.
					prepareReadArray((byte) 83);
			}
		}
	};

	/**
	 * Registers only in online mode; offline, no Bluetooth broadcasts are handled here.
	 */
	private void registerReceiver() {
		if (!isRegisterReceiver) {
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
			// Calls the framework's one-argument unregisterReceiver, not this no-argument method;
			// the flag is cleared first so repeat calls do nothing.
			unregisterReceiver(bluetoothReceiver);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back does not reach super.onKeyUp, so the default back handling is skipped; as a root
		// screen it returns to the main menu instead.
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
		// The receiver is unregistered before navigating so this screen stops reacting to
		// Bluetooth replies.
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading, false);
		// After 1000 ms the handler receives message 2 to carry out the switch.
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
		showMyProgressDialogUI(R.string.bt_loading, false);
		// Same pattern as slideMeasure, with a 2000 ms delay and message 3.
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(3);
			}
		}, 2000);
	}
	
	@Override
	protected void slideTransmitter() {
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
		mFontManager.applyBoldToTextView(helpAboutTitle);
		mFontManager.applyRegularToTextView(contentText1);
		mFontManager.applyRegularToTextView(contentText2);
		mFontManager.applyRegularToTextView(versionText);
		mFontManager.applyRegularToTextView(contentText4);
		mFontManager.applyRegularToTextView(linkText);
		mFontManager.applyRegularToTextView(contentText6);
		mFontManager.applyRegularToTextView(emailText);
		mFontManager.applyRegularToTextView(contentLabel);
	}
	
    // Call Writing interface
	@Override
	public void unitWrite(ArrayList array) 
	{
		// An empty list starts no exchange and shows no dialog.
		if (array.size() > 0) 
		{
			showMyProgressDialog(R.string.bt_writing_variable);
			sendWriteType = 0;		
			// Marks the write as a unit write (type 0) before login step one, so the receiver's
			// step 3 and step 4 branches apply unit updates.
			sendLoginStepOne();						
		}		
	}
}
