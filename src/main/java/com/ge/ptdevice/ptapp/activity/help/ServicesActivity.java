/*
 * Shows support and contact details, turning the email, phone and web text views into underlined
 * white links. It also hosts the slide menu and the base activity's Bluetooth unit-write flow. A
 * paused flag is cleared in doResume and set in onPause and onStop, so the back key does nothing
 * while the screen is not in front. In online mode the Bluetooth receiver is registered on resume.
 * It runs the same login, write and logout steps and the same chained variable and file reads as
 * QuickStartGuideActivity.
 */
package com.ge.ptdevice.ptapp.activity.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import app.menu.SlideMenuAdapter;

import java.util.ArrayList;

/**
 * Implements UnitWriteListener so the base activity can hand it channel entries to write to the
 * device.
 */
public class ServicesActivity extends BluetoothBaseActivity implements BluetoothBaseActivity.UnitWriteListener {
	//	view components
	TextView titleView, supportEmailView, phoneView, websiteView, tdcUrlView, 
		contactUsView, content1View, content2View, content4View, content5View;
	ImageButton menuButton;

	//	slide menu
	RelativeLayout deviceInfoLayout;
	SlideMenuAdapter listAdapter;
	MySlidemenu slideMenu;
	ExpandableListView expandableList;

	//	variables
	boolean paused;

	
	/******************************
	 * ACTIVITY CYCLE FUNCTIONS
	 *****************************/
	@Override
	protected void setCurrentClassName() {
		currentClassName = this.getClass().getSimpleName();
	}
	
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_help_services);
		// Added to the shared ActivityStack here and removed in doDestroy.
		ActivityStack.getInstance().addActivity(this);
	}
	
    @Override 
    protected void doResume() {
    	// Registers only when not already registered and in online mode.
    	registerReceiver();
    	// As a root screen, back returns to the main menu as long as paused is false.
    	isRootActivity = true;
    	// Cleared on resume so the back key works again after onPause or onStop set it.
    	paused = false;
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Set on pause as well as on stop, so back is ignored once the screen leaves the
    	// foreground.
    	paused = true;
    }
    
    @Override
    protected void onStop() {
    	super.onStop();
		paused = true;    	
    }
    
	@Override
	protected void doDestroy() {
		// Only the receiver has to be released here; this screen holds no bitmap.
		unregisterReceiver();
		ActivityStack.getInstance().removeActivity(this);
	}

	
	//*******************
	//	INITIAL DATA
	//*******************
	@Override
	protected void initData() {
		mContext = ServicesActivity.this;	
		setUnitWriteListener(ServicesActivity.this);
		// New empty channel lists for the base class's read and write steps; the receiver reads
		// arrayWriteChObject by writeChObjectIndex.
		arrayReadChObject = new ArrayList<>();
		arrayWriteChObject = new ArrayList<DataParam>();
		// Built from mContext, so it must follow that assignment.
		listAdapter = new SlideMenuAdapter(mContext);	
	}
	
	
	//*****************************
	//	 SETUP VIEWS & VIEW'S LISTENERS
	//****************************
	@Override
	protected void setupViews() {
		menuButton = (ImageButton) findViewById(R.id.imgbtn_quick_menu);
		titleView = (TextView) findViewById(R.id.tv_title);
		supportEmailView = (TextView) findViewById(R.id.tv_ts);
		phoneView = (TextView) findViewById(R.id.tv_phone);
		websiteView = (TextView) findViewById(R.id.tv_website);
		tdcUrlView = (TextView) findViewById(R.id.tv_tdc_url);
		contactUsView = (TextView) findViewById(R.id.tv_contact_us);
		content1View = (TextView) findViewById(R.id.tv_content1);
		content2View = (TextView) findViewById(R.id.tv_content2);
		content4View = (TextView) findViewById(R.id.tv_content4);
		content5View = (TextView) findViewById(R.id.tv_content5);
		// Each link view gets a link type that fits its text: email addresses for support, any
		// linkable text for the phone, and web URLs for the three site views.
		setupLinkText(supportEmailView, Linkify.EMAIL_ADDRESSES, R.string.about_email_notrans, Color.WHITE);
		setupLinkText(phoneView, Linkify.ALL, R.string.about_phone_notrans, Color.WHITE);
		setupLinkText(websiteView, Linkify.WEB_URLS, R.string.about_link_notrans, Color.WHITE);
		setupLinkText(tdcUrlView, Linkify.WEB_URLS, R.string.http_tdc_notrans, Color.WHITE);
		setupLinkText(contactUsView, Linkify.WEB_URLS, R.string.http_cus_notrans, Color.WHITE);	
		// accessibility description for the title
		titleView.setContentDescription("Services");

	}
	
	private void setupLinkText(TextView view, int typeLink, int strId, int color) {		
		// The autolink mask is set before setText because TextView applies it when text is
		// assigned; set afterwards, it would not link the text already shown.
		view.setAutoLinkMask(typeLink);
		// Underline is added to the existing paint flags, which are kept.
		view.getPaint().setFlags(view.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		// Colors the link spans, which is white for every view here.
		view.setLinkTextColor(color);
		view.setText(strId);		
	}	
	
	@Override
	protected void setFontType() {
		FontManager fontManager = FontManager.getInstance(mContext);	
		// Headings and link views are bold; the four body texts are regular.
		fontManager.applyBoldToTextView(titleView);
		fontManager.applyBoldToTextView(supportEmailView);
		fontManager.applyBoldToTextView(phoneView);
		fontManager.applyBoldToTextView(websiteView);
		fontManager.applyBoldToTextView(tdcUrlView);
		fontManager.applyBoldToTextView(contactUsView);
		fontManager.applyRegularToTextView(content1View);
		fontManager.applyRegularToTextView(content2View);
		fontManager.applyRegularToTextView(content4View);
		fontManager.applyRegularToTextView(content5View);
	}

	
	//***********************
	//	 SETUP VIEW'S CLICK LISTENERS
	//***********************
	@Override
	protected void setupViewsClick() {
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// slideMenu comes from setupSlideMenu, which must have run before any click.
				slideMenu.showMenu();
			}
		});
		// Needs the menu views that setupSlideMenu looks up, so that setup must come first.
		setSlideMenuClickListener(expandableList, deviceInfoLayout, slideMenu, listAdapter);
	}

	
	//*********************
	//	SLIDE MENU
	//*********************
	@Override
	protected void setupSlideMenu() {
		slideMenu = new MySlidemenu(this);
		slideMenu.initSlideMenu();
		// The menu is built hidden and is opened by menuButton.
		slideMenu.hideMenu();
		deviceInfoLayout = (RelativeLayout) slideMenu.getMenuView().findViewById(R.id.rl_deviceInfo);
		expandableList = (ExpandableListView) slideMenu.getMenuView().findViewById(R.id.ex_list);
		expandableList.setAdapter(listAdapter);
		TextView deviceName = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_deviceName);
		TextView tvTitle = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_title);
		// Online mode shows the connected device's name; offline mode shows the offline label.
		if (PtApplication.isOnLineMode) {
			deviceName.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
		} else 
			deviceName.setText(R.string.OFFLINE_MODE);
		FontManager.getInstance(mContext).applyBoldToTextView(tvTitle);
		FontManager.getInstance(mContext).applyBoldToTextView(deviceName);
	}

	
	//********************
	//	SLIDE MENU ACTION
	//********************
	@Override
	protected void slideMeasure() {
		super.slideMeasure();
		// Unregisters before leaving so this screen no longer handles Bluetooth broadcasts, then
		// keeps the loading dialog up for one second before sending message 2.
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading, false);
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(2);
			}
		}, 1000L);
	}
	
	@Override
	protected void slideLogs() {
		// Same as slideMeasure but with a two-second wait and message 3.
		super.slideLogs();
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading, false);
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(3);
			}
		}, 2000L);
	}
	
	@Override
	protected void slideTransmitter() {
		// Does not call the base version, unlike the two actions above; sends message 5 after one
		// second.
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading, false);
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(5);
			}
		}, 1000L);
	}
	
	
	//****************************
	//	 UNIT WRITE TO DEVICE LISTENER...
	//****************************
	@Override
	public void unitWrite(ArrayList arrayWriteChObject) {
		// Does nothing for an empty list. Otherwise it sets sendWriteType to 0 for the
		// measure-unit branches in receiver steps 3 and 4 and starts login step one. The receiver
		// uses the field arrayWriteChObject, not this parameter.
		if (arrayWriteChObject.size() > 0) {
			showMyProgressDialog(R.string.bt_writing_variable);
			sendWriteType = 0;
			sendLoginStepOne();
		}
	}
	
	
	/*****************************
	 * BASE ACTIVITY'S FUNCTIONS
	 **************************/
	@Override
	protected void setupBroadCastReceiver() {};
	
	@Override
	protected void setDisableUI() {}
	
	@Override
	protected void setupMyListener() {}
	
	@Override
	protected void prepareForFinish(byte flow_Mode, byte Var_Mode) {}
	
	
	//********************
	//	ON_KEY_UP
	//********************
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes to the main menu only on a root screen that is not paused; the back key
			// always returns true and super.onKeyUp is not called for it.
			if (isRootActivity && !paused) {
				clickBackButtonToMainMenu();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
	/*********************************
	 * BLUETOOTH BROADCAST RECEIVER
	 ********************************/
	
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The status is taken from the current packet before the action is looked at, even for
			// disconnect broadcasts.
			short checksum = PtApplication.Bt_Status.getPacket().getStatus();
			
			// Pairing removed or link lost: close any progress dialog and show the Bluetooth error
			// alert.
			if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE") || action.equals("ACTION_BLUETOOTH_DISCONNECT")) {
				dismissMyProgressDialog();
				showAlertBluetoothError(mContext);
			}
			
			else {
				
				//	WRITE LOGIC
				// login step one
				if (writeStep == 1) {
					// Because writeStep is checked before the action, every non-disconnect
					// broadcast goes to the write logic while a write is in steps 1 to 4. In step
					// one, status 128 continues to login step two; any other status shows a login
					// error and logs out.
					if (checksum == 128) {
						sendLoginStepTwo();
					}
					else {
						showAlertDialogBlueReceiveDataError(mContext, 
								getResources().getString(R.string.dlg_msg_can_not_login));
						sendLogoutStep();
					}
				} 
				
				// login step two
				else if (writeStep == 2) { 
					if (checksum == 128) {
						// Step two: on success the write count becomes the list size and the entry
						// at writeChObjectIndex is sent; otherwise log out.
						PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
						sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
					}
					else sendLogoutStep();
				}
				
				else if (writeStep == 3) { 
					// write variables
					if(PtApplication.My_BlueTooth.getWriteCount() == 0) {
						// A write count of 0 ends the writes: log out and reset the index to 0 for
						// the next sequence.
						sendLogoutStep();
						writeChObjectIndex=0;
					} else {
						if (sendWriteType == 0) {
							// The channel is the reply packet's address and the unit index is the
							// current entry's value; for example, an entry of 2 updates that
							// channel's measure unit to index 2.
							int channelNum = PtApplication.Bt_Status.getPacket().getAddress();
							int measureUnitIndex = ((DataParam) arrayWriteChObject.get(writeChObjectIndex)).getIntValue();
							PtApplication.EvLogic.updateMeasureUnit(channelNum, measureUnitIndex);						
						}
						continueWrite();						
					} 
				} 
				
				// logout and done
				else if(writeStep == 4) {
					// Logout reply: the dialog closes, and after a successful unit write a new
					// dialog covers the default file request. The write list is cleared regardless
					// of status.
					dismissMyProgressDialog();
					if (checksum == 128) {
						if (sendWriteType == 0) {
							//	show MyProgressDialog
							showMyProgressDialog(R.string.bt_get_default_file);
							setArrayMeasureUnitName();
							PtApplication.My_BlueTooth.requestDefaultFile();
						}
					}
					clearWriteArray();
				}
				
				//	READ LOGIC
				else if (action.equals("ACTION_BLUETOOTH_READ_DATA") ) {
					
					// Data is handed on only when the status is 128, by read type 83 or 96; the
					// read-count check below runs either way.
					if (checksum == 128) {
						int channelNumber = PtApplication.Bt_Status.getPacket().getAddress();
						byte[] idLevel = PtApplication.Bt_Status.getPacket().getData();
						if (sendReadType == 83) {
							PtApplication.EvLogic.handleVariableData(channelNumber, idLevel);							
							
						}else if (sendReadType == 96) {
							PtApplication.EvLogic.handleFileData(channelNumber, idLevel);
						
						}
					}

					// When no reads remain, a type-83 pass is followed by a type-96 pass; after
					// type 96 the reads stop and the dialog closes.
					if (PtApplication.My_BlueTooth.getReadCount() == 0) {
						if (sendReadType == 83) {
							clearReadArray();
							prepareReadArray((byte) 96);
							
						} else {
							clearReadArray();
							dismissMyProgressDialog();
						}
					}
					else {
						continueRead();
					}
				}
				
				else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA") ) {
					// Received file data starts the chain with a type-83 read.
					prepareReadArray((byte) 83);
				}
			}
		}
		
	};
	
	
	private void registerReceiver() {
		// The flag stops a second registration; offline mode never registers the receiver.
		if (!isRegisterReceiver && PtApplication.isOnLineMode) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
			filter.addAction("ACTION_BLUETOOTH_DISCONNECT");
			filter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
			filter.addAction("ACTION_BLUETOOTH_READ_DATA");
			filter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
			registerBroadcastReceiver(bluetoothReceiver, filter);
			isRegisterReceiver = true;
		}
	}
	
	private void unregisterReceiver() {
		if (isRegisterReceiver) {
			// The flag is cleared first; the three slide actions and doDestroy all call this, and
			// only the first call after a registration unregisters.
			isRegisterReceiver = false;
			unregisterReceiver(bluetoothReceiver);
		}
	}
}
