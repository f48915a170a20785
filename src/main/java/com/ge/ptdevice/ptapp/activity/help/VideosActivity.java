/*
 * Shows a help screen listing bundled videos and plays the chosen one full-screen, switching
 * between the list and a player view. While online, it also handles Bluetooth broadcasts for a
 * unit-write sequence and a two-pass read, stepping through inherited fields such as writeStep,
 * sendReadType and the read and write lists. initData builds the adapters before setupViews binds
 * them. setupViewsClick links list clicks, playback completion and the slide menu. Back steps from
 * the player to the list before leaving the screen. The receiver is registered in doResume and
 * removed on destroy or slide-menu navigation.
 */
package com.ge.ptdevice.ptapp.activity.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import app.menu.HelpVideoAdapter;
import app.menu.SlideMenuAdapter;

import java.util.ArrayList;

public class VideosActivity extends BluetoothBaseActivity implements BluetoothBaseActivity.UnitWriteListener {

	ImageButton quickMenuButton;
	
	TextView titleView,contentView;
	ListView videoList;
	HelpVideoAdapter videoAdapter;
	
	LinearLayout videoListLayout;
	VideoView videoView;
	
	//slide menu
	MySlidemenu slideMenu;
	RelativeLayout deviceInfoLayout;
	ExpandableListView menuListView;
	SlideMenuAdapter menuAdapter;
	 
	/**
	 * Handles connection loss first, then branches on writeStep. The read-data and file-data
	 * branches are reached only when writeStep is none of 1 to 4. The packet status is read for
	 * every action, disconnects included.
	 */
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			short status = PtApplication.Bt_Status.getPacket().getStatus();
			
			if( strAction.equals("ACTION_BLUETOOTH_PAIR_REMOVE") || strAction.equals("ACTION_BLUETOOTH_DISCONNECT")){
				dismissMyProgressDialog();
				showAlertBluetoothError(mContext);
			}else{
				// Write step 1 goes on to the second login step only when status is 128; otherwise
				// it shows the login error and logs out.
				if( writeStep == 1 ){
					if( status == 128 )
						sendLoginStepTwo();
					else{
						showAlertDialogBlueReceiveDataError(mContext ,getResources().getString(R.string.dlg_msg_can_not_login));
						sendLogoutStep();
					}
				}else if( writeStep == 2 ){
					if( status == 128 ){
						// Sets the base write counter to the list size before the first write, so
						// step 3 knows when all entries are done; three entries give a count of 3.
						PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
						sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
					}else
						sendLogoutStep();
				}else if( writeStep == 3 ){
					int totalRecord = PtApplication.My_BlueTooth.getWriteCount();
					// A count of zero ends writing: log out and reset the index so a later write
					// starts from entry 0.
					if( totalRecord == 0 ){
						sendLogoutStep();
						writeChObjectIndex = 0;
					}else {
						if( sendWriteType == 0 ){
							// For write type 0, the reply's address and the value at the current
							// index update the stored measurement unit before the next write.
							int opCode = PtApplication.Bt_Status.getPacket().getAddress();
							int index = arrayWriteChObject.get(writeChObjectIndex).getIntValue();
							
							 PtApplication.EvLogic.updateMeasureUnit(opCode, index);
						}
						
						continueWrite();
					}
				}else if( writeStep == 4 ){
					dismissMyProgressDialog();
					
					// After logout, a type-0 write with status 128 refreshes unit names and
					// requests the default file under a new dialog; the write list is cleared in
					// every case.
					if( status == 128 ){
						if( sendWriteType == 0 ){
							showMyProgressDialog(R.string.bt_get_default_file);
	
							setArrayMeasureUnitName();
							PtApplication.My_BlueTooth.requestDefaultFile();
						}
					}
	
					clearWriteArray();
				}else if (strAction.equals("ACTION_BLUETOOTH_READ_DATA")) { 
					
					// Only status-128 packets are parsed, with sendReadType choosing variable
					// handling for 83 and file handling for 96.
					if( status == 128 ){
						
						int opCode = PtApplication.Bt_Status.getPacket().getAddress();
						byte [] extraBuffer = PtApplication.Bt_Status.getPacket().getData();
						
						if( sendReadType == 83 )
							PtApplication.EvLogic.handleVariableData(opCode, extraBuffer);
						else if( sendReadType == 96 )
							PtApplication.EvLogic.handleFileData(opCode, extraBuffer);

					}
					
					int totalRecord = PtApplication.My_BlueTooth.getReadCount();
					// When the read count reaches zero, an 83 pass hands over to a 96 pass, and
					// the end of the 96 pass clears the list and closes the dialog; otherwise
					// reading continues.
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
					// File data arriving starts the two-pass read with type 83.
					prepareReadArray( (byte) 83 );		
				}
			}
		}
	};
	
	@Override
	protected void setupViews(){
		
		quickMenuButton=(ImageButton)findViewById(R.id.imgbtn_quick_menu);
		titleView=(TextView)findViewById(R.id.help_topic_title);
		contentView=(TextView)findViewById(R.id.tv_content1);
		videoList=(ListView)findViewById(R.id.lv_video);
	    // Relies on initData having created videoAdapter first.
	    videoList.setAdapter(videoAdapter);
	    
	    videoListLayout=(LinearLayout)findViewById(R.id.ll_layout1);
		videoView=(VideoView)findViewById(R.id.vv_video);
		// The player starts hidden so the list shows first; the two helpers below are the only
		// code here that swaps them.
		videoView.setVisibility(View.GONE);
		
		titleView.setContentDescription("Videos");
	}
	
	/**
	 * Returns to portrait with the list visible; used on playback completion and on back from the
	 * player.
	 */
	private void showVideoList() {
		videoView.setVisibility(View.GONE);
		videoListLayout.setVisibility(View.VISIBLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
	
	/**
	 * Hides the list and forces landscape for playback.
	 */
	private void showVideoPlayer() {
		videoView.setVisibility(View.VISIBLE);
		videoListLayout.setVisibility(View.GONE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
	@Override
	protected void setFontType() {
		FontManager manager = FontManager.getInstance(mContext);
		
	    manager.applyBoldToTextView(titleView);
	    manager.applyRegularToTextView(contentView);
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
		
		setSlideMenuClickListener(menuListView, deviceInfoLayout, slideMenu, menuAdapter);
		
		// When a video finishes, the screen returns to the list in portrait.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {          
			@Override
			public void onCompletion(MediaPlayer mp) {
				showVideoList();
			}
		});
		
		videoList.setOnItemClickListener(new AdapterView.OnItemClickListener( ){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try{
					// Builds an android.resource URI from this package and the raw resource id the
					// adapter gives for the row. A fresh MediaController is attached for each
					// selection. Any exception is swallowed before showVideoPlayer runs, so a
					// failed item leaves the list showing.
					Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + videoAdapter.getRawResId(position));
	
				    videoView.setVideoURI(uri);
				    videoView.setMediaController(new MediaController(mContext));
				    videoView.requestFocus();
				    videoView.start();
				    showVideoPlayer();
				}catch(Exception e){}
			}
		});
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
		
		// Registers this activity so unit changes reach unitWrite below.
		setUnitWriteListener(this);
		// Creates the base read and write lists the receiver indexes; they must exist before
		// broadcasts arrive.
		arrayReadChObject = new ArrayList<>();
		arrayWriteChObject = new ArrayList<DataParam>();
		menuAdapter = new SlideMenuAdapter(mContext);
		
		videoAdapter=new HelpVideoAdapter(mContext);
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
		// The flag prevents a double registration across repeated resumes; offline nothing is
		// registered, so broadcasts are ignored.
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
			// The flag is cleared first; the one-argument call below goes to the framework
			// overload, not this method.
			isRegisterReceiver = false;
			
			unregisterReceiver( bluetoothReceiver );
		}
	}
	
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
			setContentView(R.layout.activity_vidoes);
			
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
	        		// With the list showing, back leaves for the main menu; during playback it
	        		// only returns to the list. It returns false in every back case, so super is
	        		// never called for this key.
	        		if( videoListLayout.getVisibility()==View.VISIBLE )
	        			clickBackButtonToMainMenu();
	        		else
	        			showVideoList();
	        	}
	            return false;
	        default:
	            return super.onKeyUp(keyCode, event);

	        }
	}

		
	@Override
	protected void slideMeasure(){
		super.slideMeasure();

		// Stops broadcast handling, shows the loading dialog, and after 1000 ms sends message 2 to
		// handlerDelayDismiss.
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
		
		// Same pattern with a 2000 ms delay and message 3.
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
		// No super call here, unlike the other two slide handlers; it unregisters and sends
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
		// An empty list does nothing. Otherwise it shows the writing dialog, sets write type 0 and
		// starts login step one, and the receiver then works from arrayWriteChObject.
		if( arrayWrite.size() > 0 ){
			showMyProgressDialog(R.string.bt_writing_variable);
			
			sendWriteType = 0;
			sendLoginStepOne();
		}
	}
}
