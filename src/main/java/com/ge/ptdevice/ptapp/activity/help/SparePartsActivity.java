/*
 * Shows a spare-parts help screen as an expandable list. While the app is online, it also listens
 * for Bluetooth broadcasts that drive a unit-write sequence and a follow-up two-pass read. The
 * base activity's hooks build the adapters in initData, bind the views, and wire the slide menu.
 * doResume registers the receiver, and doDestroy or any slide-menu navigation unregisters it.
 * unitWrite starts the exchange with the first login step. Each later broadcast advances one step,
 * using the writeStep, sendWriteType, sendReadType and index fields inherited from the base class.
 */
package com.ge.ptdevice.ptapp.activity.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import app.menu.SparePartsAdapter;

import java.util.ArrayList;

public class SparePartsActivity extends BluetoothBaseActivity implements BluetoothBaseActivity.UnitWriteListener {

	ImageButton quickMenuButton;
	
	TextView titleView;
	
	ExpandableListView sparePartsList;
	SparePartsAdapter sparePartsAdapter;
	
	//slide menu
	MySlidemenu slideMenu;
	RelativeLayout deviceInfoLayout;
	ExpandableListView menuListView;
	SlideMenuAdapter menuAdapter;
	 
	/**
	 * Handles connection loss first, then branches on writeStep. The read-data and file-data
	 * branches are reached only when writeStep is none of 1 to 4. The packet status is read up
	 * front for every action, disconnects included.
	 */
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			short status = PtApplication.Bt_Status.getPacket().getStatus();
			
			if( strAction.equals("ACTION_BLUETOOTH_PAIR_REMOVE") || strAction.equals("ACTION_BLUETOOTH_DISCONNECT")){
				dismissMyProgressDialog();
				showAlertBluetoothError(mContext);
			}else{
				// Write step 1 moves to the second login step only when status is 128; any other
				// status shows the login error and logs out.
				if( writeStep == 1 ){
					if( status == 128 )
						sendLoginStepTwo();
					else{
						showAlertDialogBlueReceiveDataError(mContext ,getResources().getString(R.string.dlg_msg_can_not_login));
						sendLogoutStep();
					}
				}else if( writeStep == 2 ){
					if( status == 128 ){
						// Seeds the base write counter with the list size before the first write,
						// so step 3 can see when every entry has been sent; two entries give a
						// count of 2.
						PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
						sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
					}else
						sendLogoutStep();
				}else if( writeStep == 3 ){
					int totalRecord = PtApplication.My_BlueTooth.getWriteCount();
					// A count of zero ends the write: log out and reset the index so the next
					// write starts again at entry 0.
					if( totalRecord == 0 ){
						sendLogoutStep();
						writeChObjectIndex = 0;
					}else {
						if( sendWriteType == 0 ){
							// For write type 0 the reply's address and the value at the current
							// index are passed on so the stored measurement unit follows what was
							// written.
							int opCode = PtApplication.Bt_Status.getPacket().getAddress();
							int index = arrayWriteChObject.get(writeChObjectIndex).getIntValue();
							
							 PtApplication.EvLogic.updateMeasureUnit(opCode, index);
						}
						
						continueWrite();
					}
				}else if( writeStep == 4 ){
					dismissMyProgressDialog();
					
					// After logout, a type-0 write with status 128 refreshes the unit names and
					// requests the default file under a new dialog. The write list is cleared
					// whatever the status.
					if( status == 128 ){
						if( sendWriteType == 0 ){
							showMyProgressDialog(R.string.bt_get_default_file);
	
							setArrayMeasureUnitName();
							PtApplication.My_BlueTooth.requestDefaultFile();
						}
					}
	
					clearWriteArray();
				}else if (strAction.equals("ACTION_BLUETOOTH_READ_DATA")) { 
					
					// Only packets with status 128 are parsed; sendReadType, set by
					// prepareReadArray, picks variable handling for 83 or file handling for 96.
					if( status == 128 ){
						
						int opCode = PtApplication.Bt_Status.getPacket().getAddress();
						byte [] extraBuffer = PtApplication.Bt_Status.getPacket().getData();
						
						if( sendReadType == 83 )
							PtApplication.EvLogic.handleVariableData(opCode, extraBuffer);
						else if( sendReadType == 96 )
							PtApplication.EvLogic.handleFileData(opCode, extraBuffer);

					}
					
					int totalRecord = PtApplication.My_BlueTooth.getReadCount();
					// At a read count of zero, an 83 pass is followed by a 96 pass, and finishing
					// the 96 pass clears the list and closes the dialog; any other count keeps
					// reading.
					if( totalRecord == 0 ){
						if( sendReadType == 83 ){
							clearReadArray();
							prepareReadArray( (byte) 96 );
						}else{
							clearReadArray();
							dismissMyProgressDialog();
						}
					}else {
						continueRead();
					}
					
				}else if( strAction.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA") ){	
					// Receiving file data starts the two-pass read with type 83.
					prepareReadArray( (byte) 83 );		
				}
			}
		}
	};
	
	@Override
	protected void setupViews(){
		
		quickMenuButton  =(ImageButton)findViewById(R.id.imgbtn_quick_menu);
		titleView=(TextView)findViewById(R.id.help_topic_title);
		sparePartsList=(ExpandableListView)findViewById(R.id.exl_spare_parts);
		// A null group indicator hides the default expand arrows.
		sparePartsList.setGroupIndicator(null);
		sparePartsList.setSelector(R.drawable.drawable_selector_null);
		
		// Relies on initData having created sparePartsAdapter before this runs.
		sparePartsList.setAdapter(sparePartsAdapter);
		
		titleView.setContentDescription("Spare Parts");
	}
	
	@Override
	protected void setFontType() {
		FontManager manager = FontManager.getInstance(mContext);
		
	    manager.applyBoldToTextView(titleView);

	}
	
	@Override
	protected void setDisableUI() {
		
		
	}
		
	@Override
	protected void setupViewsClick() {
		
		quickMenuButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v){
				slideMenu.showMenu();
			}		
		});
		
		// The shared base handler needs the menu list, header and adapter built in setupSlideMenu.
		setSlideMenuClickListener(menuListView, deviceInfoLayout, slideMenu, menuAdapter);
		
	}
	
	@Override                    
	protected void setupSlideMenu() {
		slideMenu = new MySlidemenu(this);
		slideMenu.initSlideMenu();
		// The menu starts hidden; quickMenuButton opens it.
		slideMenu.hideMenu();
		
		deviceInfoLayout = (RelativeLayout)slideMenu.getMenuView().findViewById(R.id.rl_deviceInfo);
		
		menuListView = (ExpandableListView)slideMenu.getMenuView().findViewById(R.id.ex_list);
		menuListView.setAdapter(menuAdapter);
		
		TextView deviceName = (TextView)slideMenu.getMenuView().findViewById(R.id.tv_deviceName);
		TextView infoTitle = (TextView)slideMenu.getMenuView().findViewById(R.id.tv_title);
		
		// Online mode shows the connected device's name; offline shows a fixed label.
		if (PtApplication.isOnLineMode)
			deviceName.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
		else {
			deviceName.setText(R.string.OFFLINE_MODE);
		}
		
		FontManager.getInstance(mContext).applyBoldToTextView(infoTitle);
		FontManager.getInstance(mContext).applyBoldToTextView(deviceName);
	}
	
	@Override                                                        
	protected void initData() {
		
		mContext = this;
		
		// Registers this activity so unit changes arrive through unitWrite below.
		setUnitWriteListener(this);
		// Fresh lists for the base read and write sequences; the receiver indexes
		// arrayWriteChObject, so it must exist before broadcasts arrive.
		arrayReadChObject = new ArrayList<>();
		arrayWriteChObject = new ArrayList<DataParam>();
		menuAdapter = new SlideMenuAdapter(mContext);
		
		sparePartsAdapter = new SparePartsAdapter(mContext);
	}

	@Override
	protected void setupMyListener() {
		
		
	}
	
	@Override
	protected void setupBroadCastReceiver() {
		
	}
	
	@Override
	protected void setCurrentClassName(){
		currentClassName = this.getClass().getSimpleName();
	}
	
	@Override
	protected void prepareForFinish(byte inHelpIncharge, byte inFromView) {
	}	
	
	private void registerReceiver(){
		// The flag stops a second registration across repeated resumes; offline nothing is
		// registered, so no broadcasts are handled.
		if( !isRegisterReceiver && PtApplication.isOnLineMode ){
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
	
	private void unregisterReceiver(){
		if( isRegisterReceiver ){
			// The flag is cleared first; the one-argument call below resolves to the framework
			// overload, not back into this method.
			isRegisterReceiver = false;
			
			unregisterReceiver( bluetoothReceiver );
		}
	}
	
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
			setContentView(R.layout.activity_spare_parts);
			
			ActivityStack.getInstance().addActivity(this);
	}
	
	@Override
	protected void doResume() {
		registerReceiver();
		
		isRootActivity = true;
	}
	
	
	@Override 
	protected void doDestroy() {
		unregisterReceiver();
		
		ActivityStack.getInstance().removeActivity(this);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:        
	        	if( isRootActivity ){
	        		clickBackButtonToMainMenu();
	        	}
	            // Back returns false after handling, so the base onKeyUp is never reached for this
	            // key, even when isRootActivity is false.
	            return false;
	        default:
	            return super.onKeyUp(keyCode, event);

	        }
	}

		
	@Override
	protected void slideMeasure(){
		super.slideMeasure();

		// Stops broadcast handling before leaving, shows the loading dialog, then after 1000 ms
		// sends message 2 to handlerDelayDismiss.
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading, false);
		
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerDelayDismiss
						.sendEmptyMessage(2);
			}
		}, 1000L);
	}
	
	@Override
	protected void slideLogs(){
		super.slideLogs();
		
		// Same pattern as slideMeasure, with a 2000 ms delay and message 3.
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
	protected void slideTransmitter(){
		// Unlike slideMeasure and slideLogs, no super call is made; it unregisters and sends
		// message 5 after 1000 ms.
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading, false);
		
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(5);
			}
		}, 1000L);
	}
	
	@Override
	public void unitWrite(ArrayList<DataParam> arrayWrite){
		// An empty list does nothing. Otherwise it shows the writing dialog, sets write type 0,
		// and begins login step one, which the receiver continues from arrayWriteChObject rather
		// than from this parameter.
		if( arrayWrite.size() > 0 ){
			showMyProgressDialog(R.string.bt_writing_variable);
			
			sendWriteType = 0;
			sendLoginStepOne();
		}
	}
}
