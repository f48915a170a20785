/*
 * Shows a 22-page quick start guide as one image at a time, paging when the image view reports a
 * left or right swipe. It also hosts the shared slide menu and the base activity's Bluetooth
 * unit-write flow. Only one page bitmap is held at a time: it is recycled before the next page is
 * decoded and again on destroy. In online mode the Bluetooth receiver is registered on resume. It
 * steps through login, variable writes and logout using the base class's writeStep, then a chained
 * read of variable and file data.
 */
package com.ge.ptdevice.ptapp.activity.help;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.TouchImageView;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import app.menu.SlideMenuAdapter;

import java.util.ArrayList;

/**
 * Implements UnitWriteListener so the base activity can hand it channel entries to write, and
 * OnRightLeftListener so swipes on guideImage call showPreviousPage and showNextPage.
 */
public class QuickStartGuideActivity extends BluetoothBaseActivity implements BluetoothBaseActivity.UnitWriteListener, TouchImageView.OnRightLeftListener{
	//	view components
	TextView titleView, pageNumView, pageTotalView; 
	TouchImageView guideImage;
	ImageButton menuButton;

	//	slide menu
	RelativeLayout deviceInfoLayout;
	SlideMenuAdapter listAdapter;
	MySlidemenu slideMenu;
	ExpandableListView expandableList;

	//	variables
	Bitmap guideBitmap;
	/**
	 * 1-based number of the page on screen, kept between 1 and MAX_PAGE; a byte holds it because
	 * 22 plus one still fits.
	 */
	byte currentPage = 1;
	/**
	 * Page count, also shown as the total; pages 1 to 22 are looked up by the resource names qsg_1
	 * to qsg_22.
	 */
	private static final byte MAX_PAGE = 22;
	
	/******************************
	 * ACTIVITY CYCLE FUNCTIONS
	 *****************************/
	@Override
	protected void setCurrentClassName() {
		currentClassName = this.getClass().getSimpleName();	
	}
	
	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_quick_start);
		// Added to the app-wide ActivityStack here and removed again in doDestroy.
		ActivityStack.getInstance().addActivity(this);
	}
	
    @Override 
    protected void doResume() {
    	// Registers only when not yet registered and in online mode, so repeated resumes do not
    	// add the receiver twice.
    	registerReceiver();
    	// Marks this as a root screen, which lets the back key in onKeyUp return to the main menu.
    	isRootActivity = true;
    }
    
	@Override
	protected void doDestroy() {
		unregisterReceiver();
		// Frees the page bitmap; recycleBitmap nulls the field, so any later call does nothing.
		recycleBitmap();
		ActivityStack.getInstance().removeActivity(this);
	}
	
	
	//*******************
	//	INITIAL DATA
	//*******************
	@Override
	protected void initData() {
		mContext = QuickStartGuideActivity.this;
		setUnitWriteListener(QuickStartGuideActivity.this);
		// Fresh empty channel lists for the base class's read and write sequences; during writes
		// the receiver reads arrayWriteChObject by writeChObjectIndex.
		arrayReadChObject = new ArrayList<>();
		arrayWriteChObject = new ArrayList<DataParam>();
		// The adapter is built from mContext, so it comes after that assignment.
		listAdapter = new SlideMenuAdapter(mContext);
	}

	
	//*****************************
	//	 SETUP VIEWS & VIEW'S LISTENERS
	//****************************
	@Override
	protected void setupViews() {		
		titleView = (TextView) findViewById(R.id.quick_title);
		menuButton = (ImageButton) findViewById(R.id.imgbtn_quick_menu);
		pageNumView = (TextView) findViewById(R.id.tv_page_num);
		pageTotalView = (TextView) findViewById(R.id.tv_page_total);
		// Labels start as page 1 of 22; only pageNumView changes afterwards.
		pageNumView.setText(String.valueOf(currentPage));
		pageTotalView.setText(String.valueOf(MAX_PAGE));
		guideImage = (TouchImageView) findViewById(R.id.iv_guide);
		// The first page is decoded by its id directly; later pages are found by name in the swipe
		// handlers.
		guideBitmap = UIUtils.decodeRawBitmap(mContext, R.mipmap.qsg_1);
		guideImage.setImageBitmap(guideBitmap);
	}
	
	@Override
	protected void setFontType() {
		FontManager fontManager = FontManager.getInstance(mContext);	
		fontManager.applyBoldToTextView(titleView);
		fontManager.applyBoldToTextView(pageNumView);
		fontManager.applyBoldToTextView(pageTotalView);
	}

	
	//***********************
	//	 SETUP VIEW'S CLICK LISTENERS
	//***********************
	@Override
	protected void setupViewsClick() {
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// slideMenu is created in setupSlideMenu, which must have run before a click can
				// arrive.
				slideMenu.showMenu();
			}
		});
		// Uses the menu views that setupSlideMenu finds, so that setup has to come before this
		// call.
		setSlideMenuClickListener(expandableList, deviceInfoLayout, slideMenu, listAdapter);
		guideImage.setOnRightLeftListener(this);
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
		// Online mode shows the connected device's name; otherwise the offline label is shown.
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
		// Unregisters first so this screen stops acting on Bluetooth broadcasts, then shows the
		// loading dialog for one second before message 2 goes to handlerDelayDismiss.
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
		// Same pattern as slideMeasure, but waits two seconds and sends message 3.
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
		// Unlike the two actions above, it does not call the base version; it waits one second and
		// sends message 5.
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
		// An empty list starts nothing. Otherwise sendWriteType 0 selects the measure-unit
		// handling in receiver steps 3 and 4, and login step one begins the sequence. The receiver
		// reads the field arrayWriteChObject, not this parameter.
		if (arrayWriteChObject.size() > 0) {
			showMyProgressDialog(R.string.bt_writing_variable);
			sendWriteType = 0;
			sendLoginStepOne();
		}
	}
	
	
	
	/*********************************
	 * HELPER FUNCTIONS
	 ********************************/
	private void recycleBitmap() {
		// Recycling before each new decode keeps at most one guide bitmap in memory; nulling the
		// field makes a second call a no-op.
		if (guideBitmap != null) {
			guideBitmap.recycle();
			guideBitmap = null;
		}
	}
	
	
	/*****************************
	 * BASE ACTIVITY'S FUNCTIONS
	 ***************************/
	@Override
	protected void setupBroadCastReceiver() {};
	
	@Override
	protected void setDisableUI() {}
	
	@Override
	protected void setupMyListener() {}
	
	@Override
	protected void prepareForFinish(byte flow_Mode, byte Var_Mode) {}


	
	/*********************************
	 * PAGE SWIPE ON IMAGE VIEW
	 ********************************/
	@Override
	public void showPreviousPage() {
		// From page 1 the count drops to 0 and is clamped back to 1, so page 1 is decoded and
		// shown again.
		currentPage--;
		if (currentPage < 1) {
			currentPage = 1;
		}
		recycleBitmap();
		// Resolves the image id by name; page 5, for example, gives "qsg_5".
		int id = UIUtils.getIntFieldByName("qsg_" + String.valueOf(currentPage));
		guideBitmap = UIUtils.decodeRawBitmap(mContext, id);
		guideImage.setImageBitmap(guideBitmap);
		pageNumView.setText(String.valueOf(currentPage));
	}
	
	@Override
	public void showNextPage() {
		currentPage++;
		// On the last page the count goes from 22 to 23, is set back to 22, and the method
		// returns, leaving the current bitmap on screen.
		if (currentPage > MAX_PAGE) {
			currentPage = MAX_PAGE;
			return;
		}		
		recycleBitmap();
		int id = UIUtils.getIntFieldByName("qsg_" + String.valueOf(currentPage));
		guideBitmap = UIUtils.decodeRawBitmap(mContext, id);
		guideImage.setImageBitmap(guideBitmap);
		pageNumView.setText(String.valueOf(currentPage));
	}
	
	
	//********************
	//	ON_KEY_UP
	//********************
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back leaves for the main menu only on a root screen; either way the back key returns
			// false and super.onKeyUp is not called for it.
			if (isRootActivity) {
				clickBackButtonToMainMenu();
			}
			return false;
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
			// The packet status is read on every broadcast, disconnects included, before the
			// action is checked.
			short checksum = PtApplication.Bt_Status.getPacket().getStatus();
			
			// Pairing removed or link lost: any progress dialog closes and a Bluetooth error alert
			// appears.
			if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE") || action.equals("ACTION_BLUETOOTH_DISCONNECT")) {
				dismissMyProgressDialog();
				showAlertBluetoothError(mContext);
			}
			
			else {
				
				//	WRITE LOGIC
				// login step one
				if (writeStep == 1) {
					// writeStep is tested before the action name, so while a write is in steps 1
					// to 4 every other broadcast, read data included, lands here. In step one,
					// status 128 moves on to login step two; any other status shows a login error
					// and logs out.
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
						// In step two a success sets the Bluetooth write count to the list size
						// and sends the entry at writeChObjectIndex; a failure logs out.
						PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
						sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
					}
					else sendLogoutStep();
				}
				
				else if (writeStep == 3) { 
					// write variables
					if(PtApplication.My_BlueTooth.getWriteCount() == 0) {
						// A write count of 0 means every entry was sent: log out and reset the
						// index for the next write.
						sendLogoutStep();
						writeChObjectIndex=0;
					} else {
						if (sendWriteType == 0) {
							// For unit writes the channel comes from the reply's address and the
							// unit index from the current entry; an entry holding 3 passes that
							// channel and 3 to updateMeasureUnit.
							int channelNum = PtApplication.Bt_Status.getPacket().getAddress();
							int measureUnitIndex = ((DataParam) arrayWriteChObject.get(writeChObjectIndex)).getIntValue();
							PtApplication.EvLogic.updateMeasureUnit(channelNum, measureUnitIndex);						
						}
						continueWrite();						
					} 
				} 
				
				// logout and done
				else if(writeStep == 4) {
					// Step four closes the dialog first. After a successful unit write, a new
					// dialog covers the default file request. The write list is cleared whatever
					// the status.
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
					
					// Only status 128 passes the packet data on: to handleVariableData for read
					// type 83 or to handleFileData for type 96. The read-count check below runs in
					// either case.
					if (checksum == 128) {
						int channelNumber = PtApplication.Bt_Status.getPacket().getAddress();
						byte[] idLevel = PtApplication.Bt_Status.getPacket().getData();
						if (sendReadType == 83) {
							PtApplication.EvLogic.handleVariableData(channelNumber, idLevel);							
							
						}else if (sendReadType == 96) {
							PtApplication.EvLogic.handleFileData(channelNumber, idLevel);
						
						}
					}

					// When the read count reaches 0, a finished type-83 read chains into a type-96
					// read; after any other type the reads end and the dialog closes.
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
					// A file-data broadcast starts the read chain with type 83.
					prepareReadArray((byte) 83);
				}
			}
		}
		
	};
	
	
	private void registerReceiver() {
		// isRegisterReceiver prevents a second registration; in offline mode the receiver is never
		// registered.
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
			// The flag is cleared before unregistering; the slide actions and doDestroy all call
			// this, and only the first call after a registration unregisters.
			isRegisterReceiver = false;
			unregisterReceiver(bluetoothReceiver);
		}
	}
}
