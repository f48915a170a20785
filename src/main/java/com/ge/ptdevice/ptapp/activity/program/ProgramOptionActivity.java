/*
 * Hosts four tabbed option fragments, checks the values they hold and writes them to the connected
 * device over Bluetooth, or navigates directly when offline. Go to Measure, Add Log and Back all
 * run the same validation: getFragmentSendArray collects writable items into arrayWriteChObject
 * and returns rejected items grouped by type. Rejected items are reported in a dialog and in the
 * limit panel. Otherwise sendWriteType is set and sendLoginStepOne starts a login, write and
 * logout exchange. bluetoothReceiver advances that exchange by writeStep and status, and after the
 * logout reply uses sendWriteType to navigate, reload data or start re-reading a check result.
 */
package com.ge.ptdevice.ptapp.activity.program;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import callback.DialogCallback2;
import app.energy.EnergyFragment;
import app.energy.InputFragment;
import app.energy.OutputFragment;
import app.energy.UserFunctionFragment;
import app.menu.ErrorLimitAdapter;
import app.menu.FragmentListPagerAdapter;
import app.menu.SlideMenuAdapter;
import app.protocol.ByteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ProgramOptionActivity extends BluetoothBaseActivity implements BluetoothBaseActivity.UnitWriteListener, DialogCallback2  {
	/**
	 * When true, the logout reply after a 0x04 write clears both queues and starts the delayed
	 * re-read cycle; when false it only clears the write queue and dismisses the progress dialog.
	 */
	boolean needsReread = true;
	
	
	
	/**
	 * Parallel to tabLines; index i is the title of pager page i (0 to 3), as set up in setupViews
	 * and setupFragments.
	 */
	TextView[] tabTitles;
	View[] tabLines;
	ViewPager viewPager;
	FragmentListPagerAdapter pagerAdapter;
	TextView goToMeasureButton; 
	ImageButton quickMenuButton;
	
	RelativeLayout deviceInfoLayout;
	MySlidemenu slideMenu;
	ExpandableListView deviceExpandableList;
	SlideMenuAdapter deviceListAdapter;
	
	
	/**
	 * Counts re-reads of the 0x5f result; it is reset to 0 before each new cycle and capped at 3
	 * by retryReadRunnable.
	 */
	byte readRetryCount;
	/**
	 * Holds the index passed with the last onUnitIndexWrite call.
	 */
	int unitIndex;
	
	TextView content1Text;
	TextView content2Text;
	/**
	 * Built by the validation paths and shown again unchanged by showLimitError.
	 */
	String warnMessage = "";
	TextView addLogButton;
	RelativeLayout limitErrorLayout;
	ImageView warnImage;
	ImageView closeImage;
	ListView errorInputList;
	/**
	 * Lists the over-limit items shown in limitErrorLayout; it is refilled on each failed
	 * validation.
	 */
	ErrorLimitAdapter errorListAdapter;
	
	
	
	
	
	@Override
	protected void initData() {
		
		
		// The collections and adapters created here must exist before setupViews and
		// setupSlideMenu attach the adapters and before getFragmentSendArray fills the write
		// queues.
		mContext = this;
		setUnitWriteListener(this);
		mapFragmentArray = new HashMap<>();
		mapFragmentWriteArray = new HashMap<Byte, ArrayList<DataParam>>();
		arrayReadChObject = new ArrayList<>();
		arrayWriteChObject = new ArrayList<DataParam>();
		arrayWriteChObjectInputError = new ArrayList<DataParam>();
		arrayWriteChObjectResponseError = new ArrayList<DataParam>();
		deviceListAdapter = new SlideMenuAdapter(ProgramOptionActivity.this);
		
		errorListAdapter = new ErrorLimitAdapter(ProgramOptionActivity.this);

	}

	@Override
	protected void setCurrentClassName() {
		currentClassName = this.getClass().getSimpleName();
		
	}

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_program_option);
		// Registered on ActivityStack here and removed again in doDestroy.
		ActivityStack.getInstance().addActivity(this);
		
	}

	@Override
	protected void setFontType() {
		FontManager fontManager = FontManager.getInstance(mContext);
		fontManager.applyBoldToTextView(content1Text);
		fontManager.applyRegularToTextView(content2Text);
		fontManager.applyBoldToTextView(addLogButton);
		fontManager.applyBoldToTextView(goToMeasureButton);
		
		// Reads tabTitles, so this needs setupViews to have filled the array first.
		for(TextView tab : tabTitles){
			fontManager.applyBoldToTextView(tab);
		}		

		
		
	}

	@Override
	protected void setupSlideMenu() {
		slideMenu = new MySlidemenu(this);
		slideMenu.initSlideMenu();
		// The menu starts hidden and is opened only by quickMenuButton.
		slideMenu.hideMenu();

		deviceInfoLayout = (RelativeLayout) slideMenu.getMenuView().findViewById(R.id.rl_deviceInfo);
		deviceExpandableList = (ExpandableListView) slideMenu.getMenuView().findViewById(R.id.ex_list);
		deviceExpandableList.setAdapter(deviceListAdapter);
		TextView deviceNameText = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_deviceName);
		TextView menuTitle = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_title);
		// The device name is read from the Bluetooth connection only in online mode; offline, a
		// fixed label is shown instead.
		if (PtApplication.isOnLineMode) {
			deviceNameText.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
		}else{
			deviceNameText.setText(R.string.OFFLINE_MODE);
		}
	
		FontManager.getInstance(mContext).applyBoldToTextView(menuTitle);
		FontManager.getInstance(mContext).applyBoldToTextView(deviceNameText);
	}

	@Override
	protected void setupMyListener() {
		
		
	}

	@Override
	protected void setupViews() {
		content1Text = (TextView) findViewById(R.id.tv_content1);
		content2Text = (TextView) findViewById(R.id.tv_content2);
		quickMenuButton = (ImageButton) findViewById(R.id.imgbtn_quick_menu);
		// Four tabs in pager order: energy, inputs, outputs, user function.
		tabTitles = new TextView[4];
		tabTitles[0] = (TextView) findViewById(R.id.tv_energy);
		tabTitles[1] = (TextView) findViewById(R.id.tv_inputs);
		tabTitles[2] = (TextView) findViewById(R.id.tv_outputs);
		tabTitles[3] = (TextView) findViewById(R.id.tv_user_function);
		
		
		tabLines = new View[4];
		tabLines[0] = (View) findViewById(R.id.view_tab_line1);
		tabLines[1] = (View) findViewById(R.id.view_tab_line2);
		tabLines[2] = (View) findViewById(R.id.view_tab_line3);
		tabLines[3] = (View) findViewById(R.id.view_tab_line4);
		
		
		addLogButton = (TextView) findViewById(R.id.btn_add_log);
		goToMeasureButton = (TextView) findViewById(R.id.btn_go_to_measure);
		limitErrorLayout = (RelativeLayout) findViewById(R.id.rl_limit_error);
		warnImage = (ImageView) findViewById(R.id.iv_warn);	
		closeImage = (ImageView) findViewById(R.id.iv_close);
		errorInputList = (ListView)findViewById(R.id.lv_error_input_list);
		errorInputList.setAdapter(errorListAdapter);	
		// setupFragments also looks up viewPager, so setupViewsClick, which adds a listener to
		// viewPager, depends on this call.
		setupFragments();
	}

	

	@Override
	protected void setupViewsClick() {
		quickMenuButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				slideMenu.showMenu();				
				
			}
		});

		for (int i = 0; i < tabTitles.length; i++) {
			// The tag holds the tab's own index, so one listener shape can choose the page for any
			// tab.
			tabTitles[i].setTag(i);
			tabTitles[i].setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					setCurrentPage((Integer) v.getTag());
				}
			});
		}
		
		// Keeps the tab highlight in step when the user swipes; setCurrentPage then calls
		// setCurrentItem again with the page already shown.
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setCurrentPage(position);
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});

		addLogButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Add Log first runs prepareForSave with 2, then prepareForFinish, which validates
				// and writes through clickWriteToSaveCurrent.
				prepareForSave((byte) 2);
				prepareForFinish(slideGroupPosition, slideChildPosition);
				
			}
		});

		warnImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLimitWarnView();
			}
		});
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideLimitWarnView();
			}
		});		
		
		goToMeasureButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Disabled to block repeated taps; it is enabled again on a validation failure, a
				// login or write failure, or in doResume.
				goToMeasureButton.setEnabled(false);
				click_Go_To_Measure();
				
			}
		});
		
		setSlideMenuClickListener(deviceExpandableList, deviceInfoLayout, slideMenu, deviceListAdapter);
	
		
	}

	/**
	 * Resets every tab to gray with its line hidden, then highlights one tab. For example,
	 * position 2 shows view_tab_line3 and turns the outputs title white. The position must be 0 to
	 * 3, or the array access fails.
	 */
	private void setCurrentPage(int position) {
		viewPager.setCurrentItem(position);
		for (int i = 0; i < tabTitles.length; i++) {
			tabTitles[i].setTextColor(Color.LTGRAY);
			tabLines[i].setVisibility(View.GONE);
		}
		tabLines[position].setVisibility(View.VISIBLE);
		for (int i = 0; i < tabTitles.length; i++) {
			tabTitles[i].setTextColor(Color.LTGRAY);			
		}
		tabTitles[position].setTextColor(Color.WHITE);
		
	}

	

	private void setupFragments() {
		// The fragment order is fixed: getFragmentSendArray casts fragments.get(0) to
		// fragments.get(3) by position, so reordering this list breaks those casts.
		fragments = new ArrayList<Fragment>();
		fragments.add(new EnergyFragment());
		fragments.add(new InputFragment());
		fragments.add(new OutputFragment());
		fragments.add(new UserFunctionFragment());

		viewPager = (ViewPager) findViewById(R.id.v_pager);

		pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 3 keeps all four pages alive at once, so each fragment can be asked for its
		// items whichever tab is showing.
		viewPager.setOffscreenPageLimit(3); 
		setCurrentPage(0); 

	}

	
	@Override
	protected void setupBroadCastReceiver() {
		registerReceiver();
		
	}
	
	/**
	 * Same validation as click_Go_To_Measure, but it writes with type 0x25. After the write it
	 * leaves through slideGoToActivity, not to the measure edit screen.
	 */
	private void clickWriteToSaveCurrent() {
        if (!PtApplication.isOnLineMode) {
            slideGoToActivity(ProgramOptionActivity.this);
            return;
        }

        isLoop = false;
        HashMap<Byte, ArrayList<DataParam>> validationResult = getFragmentSendArray();

        // An empty result means nothing was rejected; arrayWriteChObject then holds the items to
        // send, which may be none.
        if (validationResult.size() == 0) {
            hideLimitWarnBtn();
            if (arrayWriteChObject.size() > 0) {
                writeError = false;
                sendWriteType = (byte) 0x25;
                sendLoginStepOne();
            } else {
                // With nothing to write, no Bluetooth exchange is needed, so navigation happens
                // right away.
                if (!isExceededValue) {
                    slideGoToActivity(ProgramOptionActivity.this);
                }
            }
        } else {
            // Only the first invalid item is named. For example, invalid items A and B plus one
            // over-limit item give "A <invalid text>" followed by a newline and the over-limit
            // text.
            warnMessage = "";

            if (validationResult.containsKey((byte) 0)) {
                ArrayList<DataParam> invalidInputs = validationResult.get((byte) 0);
                if (invalidInputs.size() > 0) {
                    warnMessage += invalidInputs.get(0).getLabel() + " " +
                            getResources().getString(R.string.dlg_msg_input_invalid_number);
                }
            }

            if (validationResult.containsKey((byte) 1)) {
                ArrayList<DataParam> exceededValues = validationResult.get((byte) 1);
                if (exceededValues.size() > 0) {
                    showLimitWarnBtn();
                    errorListAdapter.setData(exceededValues);
                    warnMessage += "\n" +
                            getResources().getString(R.string.dlg_msg_input_over_limit_number);
                } else {
                    hideLimitWarnBtn();
                }
            }

            showAlertDialogInputNumberCheckError(mContext, warnMessage);
            goToMeasureButton.setEnabled(true);
        }
    }
	
	/**
	 * 點擊Measure
	 */
	@Override
	public void click_Go_To_Measure() {
		// The base handling runs first. Offline, the screen moves to measure edit without
		// validation; online, a successful 0x01 write moves there from the logout reply in
		// bluetoothReceiver.
		super.click_Go_To_Measure();		
		
		 if (!PtApplication.isOnLineMode) {
	            goToMeasureEditActivity("ACTION_OTHER_TO_MEASURE_EDIT");
	            return;
	        }

	        isLoop = false;
	        HashMap<Byte, ArrayList<DataParam>> validationResult = getFragmentSendArray();

	        if (validationResult.size() == 0) {
	        	hideLimitWarnBtn();
				
				if (arrayWriteChObject.size() > 0) {
					writeError = false;
					sendWriteType = (byte) 0x01;
					sendLoginStepOne();
					
				}else{
					if (!isExceededValue) {
						goToMeasureEditActivity("ACTION_OTHER_TO_MEASURE_EDIT");
					}					
				}

			} else {
				

	            warnMessage = "";

	            if (validationResult.containsKey((byte) 0)) {
	                ArrayList<DataParam> invalidInputs = validationResult.get((byte) 0);
	                if (invalidInputs.size() > 0) {
	                    warnMessage += invalidInputs.get(0).getLabel() + " " +
	                            getResources().getString(R.string.dlg_msg_input_invalid_number);
	                }
	            }

	            if (validationResult.containsKey((byte) 1)) {
	                ArrayList<DataParam> exceededValues = validationResult.get((byte) 1);
	                if (exceededValues.size() > 0) {
	                    showLimitWarnBtn();
	                    errorListAdapter.setData(exceededValues);
	                    warnMessage += "\n" +
	                            getResources().getString(R.string.dlg_msg_input_over_limit_number);
	                } else {
	                    hideLimitWarnBtn();
	                }
	            }

	            showAlertDialogInputNumberCheckError(mContext, warnMessage);
	            goToMeasureButton.setEnabled(true);
			}
	}

	private void hideLimitWarnBtn() {
		warnImage.setVisibility(View.GONE);
		hideLimitWarnView();
		isExceededValue = false;
		
	}
	
	private void showLimitWarnView() {
		limitErrorLayout.setVisibility(View.VISIBLE);
		
	}
	private void hideLimitWarnView() {
		limitErrorLayout.setVisibility(View.GONE);
		
	}
	private void showLimitWarnBtn() {
		warnImage.setVisibility(View.VISIBLE);
		isExceededValue = true;
		
	}
	
	
	/**
	 * Clears both write queues. Each fragment then adds its writable items to
	 * mapFragmentWriteArray and returns the items it rejects. With no rejections, the map is
	 * converted into arrayWriteChObject and an empty map is returned. Otherwise arrayWriteChObject
	 * stays empty, and the result holds both key 0 and key 1 with the rejected items sorted by
	 * getType().
	 */
	private HashMap<Byte, ArrayList<DataParam>> getFragmentSendArray() {
		HashMap<Byte, ArrayList<DataParam>> result = new HashMap<Byte, ArrayList<DataParam>>();

		if (arrayWriteChObject == null) {
			arrayWriteChObject = new ArrayList<DataParam>();
		} else {
			arrayWriteChObject.clear();
		}

		if (mapFragmentWriteArray == null) {
			mapFragmentWriteArray = new HashMap<Byte, ArrayList<DataParam>>();
		} else {
			mapFragmentWriteArray.clear();
		}

		EnergyFragment optionsFragment = (EnergyFragment) fragments.get(0);
		InputFragment inputFragment = (InputFragment) fragments.get(1);
		OutputFragment outputFragment = (OutputFragment) fragments.get(2);
		UserFunctionFragment userFormulaFragment = (UserFunctionFragment) fragments.get(3);
		List<DataParam> wronglist = new ArrayList<DataParam>();
		wronglist.addAll(optionsFragment.buildConfigItems(mapFragmentWriteArray));
		wronglist.addAll(inputFragment.buildInputItems(mapFragmentWriteArray));		
		wronglist.addAll(outputFragment.buildOutputRequest(mapFragmentWriteArray));
		wronglist.addAll(userFormulaFragment.collectItems(mapFragmentWriteArray));
		
		if (wronglist.size() == 0) {

			arrayWriteChObject.addAll(getSendArray(transUI_Array_To_WriteObject()));
			
		}else{
			// 0: invalid input, 1: over limit
			result.put((byte)0, new ArrayList<DataParam>());
			// Both keys are created up front, so each rejected item's getType() must be 0 or 1 to
			// find a list.
			result.put((byte)1, new ArrayList<DataParam>());

			for (DataParam dataParam : wronglist) {
				ArrayList<DataParam> tempList = result.get(dataParam.getType());
				tempList.add(dataParam);
				result.put(dataParam.getType(), tempList);
			}
			
		}
		
		return result;
	}
	
	
	
	
	
	private void registerReceiver() {
		// The flag makes the calls from setupBroadCastReceiver and doResume register only once;
		// offline, nothing is registered.
		if (!isRegisterReceiver && PtApplication.isOnLineMode) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
			filter.addAction("ACTION_BLUETOOTH_READ_DATA");
			filter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
			filter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
			filter.addAction("ACTION_BLUETOOTH_DISCONNECT");
			
			// 註冊廣播接收者
			registerBroadcastReceiver(bluetoothReceiver, filter);
			isRegisterReceiver = true;
		}
	}

	private void unregisterReceiver() {
		if (isRegisterReceiver) {
			// The flag is cleared before unregistering, so a later registerReceiver call can
			// register again.
			isRegisterReceiver = false;
			unregisterReceiver(bluetoothReceiver);			
		}
	}

	@Override
	protected void prepareForFinish(byte slideGroupPosition2, byte slideChildPosition2) {
		
		clickWriteToSaveCurrent();
		
	}
	
	@Override
	public void onSendItems(ArrayList<DataParam> dpList) {		
		if (PtApplication.isOnLineMode) {
			// Offline, the items are dropped; online, they are written with type 0x05, whose
			// logout reply only clears the queue and the dialog.
			sendWriteItemWithNoGoToMeasure(dpList, (byte)0x05);
		}
	}

	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

		/**
		 * 當收到廣播時被呼叫
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			// 以Action區分廣播來源
			String strAction = intent.getAction();
			// Broadcasts are ignored while the shared Bluetooth status object is missing;
			// otherwise the status of the last packet decides each branch, with 128 taken as
			// success.
			if (!isReceiverBluetoothObjectNull()) {
				short status = PtApplication.Bt_Status.getPacket().getStatus();
				if (strAction.equals("ACTION_BLUETOOTH_WRITE_DATA")) {

					if (writeStep == 1) {
						// login回應
						if (status == 128) {
							writeLoginError = false;

							// 發送第2階段login指令
							sendLoginStepTwo();

							// login失败
						} else {
							writeLoginError = true;
							writeError = true;

							// 顯示AlertDialog
							showAlertDialogBlueReceiveDataError(mContext,
									getResources().getString(R.string.dlg_msg_can_not_login));
							goToMeasureButton.setEnabled(true);
							sendLogoutStep();
						}

					} else if (writeStep == 2) {
						// login回應
						if (status == 128) {
							writeLoginError = false;
							writeFirstData = true;							
							// The write count starts at the number of queued items; step 3 replies
							// are checked against it reaching 0.
							PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());							
							sendWriteVariable(arrayWriteChObject, writeChObjectIndex);

						// login失败
						} else {
							writeLoginError = true;
							writeError = true;

							// 顯示AlertDialog
							showAlertDialogBlueReceiveDataError(mContext,
									getResources().getString(R.string.dlg_msg_can_not_login));
							goToMeasureButton.setEnabled(true);
							sendLogoutStep();

						}

					} else if (writeStep == 3) {
						// writeVariable回應
						if (status == 128) {
							LogUtil.error("ProgramOptionActivity", "PtApplication.My_BlueTooth.getWriteCount() = " + PtApplication.My_BlueTooth.getWriteCount(), false);

							// 全部寫入完眾
							if (PtApplication.My_BlueTooth.getWriteCount()== 0) {
								sendLogoutStep();
								writeChObjectIndex = 0;
							
							// 還未寫完
							} else {	
								// For unit writes (type 0), the value of each acknowledged item is
								// applied to the measure unit of the channel in the reply packet
								// before the next item is sent.
								if (sendWriteType == 0) {
									int channelIndex = PtApplication.Bt_Status.getPacket().getAddress();
									int dataIndex = arrayWriteChObject.get(writeChObjectIndex).getIntValue();
									PtApplication.EvLogic.updateMeasureUnit(channelIndex, dataIndex);
								}
								
								continueWrite();
								
							}

							// writeVariable失败
						} else {
							// On a failed item, the error is shown for the current index, the
							// button is enabled again and a logout is sent, so step 4 still
							// follows with writeError set.
							writeError = true;
							dismissMyProgressDialog();
							dealWithWriteVariableErrorInfo(writeChObjectIndex);

							enableGoToMeasureButton();
							
							sendLogoutStep();
						}

					} else if (writeStep == 4) {
						LogUtil.error("ProgramOptionActivity", "sendWriteType = " + sendWriteType, false);
						
						// The logout reply is routed by write type: 0x01 opens measure edit only
						// without errors; type 0 requests the default file after applying renamed
						// units; 0x25 navigates only when Back asked to finish and no error
						// occurred.
						if (sendWriteType == (byte) 0x01) {							
							//如果沒有寫入錯誤
							if (!writeError) {								
								goToMeasureEditActivity("ACTION_OTHER_TO_MEASURE_EDIT");
							}
							
							clearWriteArray();
							
						} else if (sendWriteType == 0) {
							clearWriteArray();
							dismissMyProgressDialog();
							showMyProgressDialog(R.string.bt_get_default_file);
							// 設置命名更改後的单位			
							setArrayMeasureUnitName();
							PtApplication.My_BlueTooth.requestDefaultFile();
							
						} else if (sendWriteType == 0x25) {							
							clearWriteArray();
							dismissMyProgressDialog();
							if (isPrepareActivityFinish && !writeError) {
								slideGoToActivity(ProgramOptionActivity.this);
							}							
							
						} else if (sendWriteType == 0x05) {
							clearWriteArray();
							dismissMyProgressDialog();
							
							
						} else if (sendWriteType == 0x1d) {
							clearWriteArray();
							dismissMyProgressDialog();
							
							
						} else if (sendWriteType == 0x04) {

							// Starts the 0x5f check after a 1 s delay; the answer is handled in
							// the read branch below.
							if (needsReread) {
								clearWriteArray();
								clearReadArray();
								
								readRetryCount = 0;
								scheduleRetryRead();
								
							} else {
								clearWriteArray();
								dismissMyProgressDialog();
								
							}
							
						} else if (sendWriteType == 0x1c) {
							clearWriteArray();
							clearReadArray();
							readRetryCount = 0;
							scheduleRetryRead();
							
						}

						// sendLogoutStep()回應
						if (status == 128) {
							writeLoginError = false;
							writeLogOutError = false;

							// logout失敗
						} else {
							writeLoginError = true;
						}

					} else if (writeStep == 5) {
						dismissMyProgressDialog();
						clearWriteArray();						
						
					}

				} else if (strAction.equals("ACTION_BLUETOOTH_READ_DATA")) {

					// readVariable成功
					if (status == 128) {
						int channelIndex = PtApplication.Bt_Status.getPacket().getAddress();
						byte[] dataArray = PtApplication.Bt_Status.getPacket().getData();

						if (sendReadType == (byte) 0x53) {
							PtApplication.EvLogic.handleVariableData(channelIndex, dataArray);
							
						} else if (sendReadType == 0x60) {
							PtApplication.EvLogic.handleFileData(channelIndex, dataArray);

						} else if (sendReadType == 0x5f) {
							
							
							// Trace: the first scheduled run reads with count 1; a reply of 0
							// schedules again (count 2, then 3). A reply of 0 at count 3 shows the
							// formula error, while a reply of 1 at any point ends the cycle
							// quietly.
							if (ByteUtils.toInt(dataArray) == 1) {
								
								
								cancelRetryRead();
								dismissMyProgressDialog();
								
							} else if (ByteUtils.toInt(dataArray) == 0 && readRetryCount < 3) {
								
								cancelRetryRead();
								scheduleRetryRead();
								

							} else if (ByteUtils.toInt(dataArray) == 0 && readRetryCount == 3) {
								cancelRetryRead();
								dismissMyProgressDialog();
								String msg = getResources().getString(R.string.DLG_USER_FORMULA_INVALID);
								showAlertDialogFormationError(mContext, msg);								
							
							}

						} 

					}

					// Runs on failed reads too; when continueRead reports the queue is used up,
					// 0x53 reads are followed by 0x60 reads, and the end of the 0x60 reads
					// refreshes every page.
					if (!continueRead()) {
						if (sendReadType == (byte) 0x53) {
							clearReadArray();
							prepareReadArray((byte)0x60);
							
						} else if (sendReadType == (byte) 0x60) {
							clearReadArray();
							setAllChangePageContent();
				
							dismissMyProgressDialog();
							
						}
					}

				} else if (strAction.equals("ACTION_BLUETOOTH_PAIR_REMOVE")
						|| strAction.equals("ACTION_BLUETOOTH_DISCONNECT")) {

					dismissMyProgressDialog();
					
					showAlertBluetoothError(mContext);

				} else if (strAction.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")) {

					// Receiving file data starts the 0x53 to 0x60 read chain.
					prepareReadArray((byte) 0x53);
				}

			}
		}

	};

	
	/**
	 * Used only to delay retryReadRunnable; its messages get the default handling.
	 */
	private Handler delayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);			

		}
	};
	
	// Re-reads the formula check result, at most three times
	private Runnable retryReadRunnable = new Runnable() {
		@Override
		public void run() {
			// The guard stops the cycle after three reads even if another run was still queued.
			if (readRetryCount < 3) {
				readRetryCount ++;
				clearReadArray();
				//先讀取是否有錯
				prepareReadArray((byte)0x5f);			
			}
		}
	};
	
	private void scheduleRetryRead(){
		// Each re-read waits 1000 ms.
		delayHandler.postDelayed(retryReadRunnable, 1000);
	}
	private void cancelRetryRead(){
		// Removes only a run that is still pending; a read already sent still delivers its reply.
		delayHandler.removeCallbacks(retryReadRunnable);
	}
	
	@Override
	protected void doResume() {
		isRootActivity = true;		
		// Enables the button again after a tap that left the screen, and registers the receiver
		// again because the slide actions unregister it.
		goToMeasureButton.setEnabled(true);
		
		registerReceiver();

	}

	@Override
	protected void doDestroy() {
		unregisterReceiver();
		dismissMyProgressDialog();
		// Cancels any pending re-read so it cannot send a request after the screen is gone.
		cancelRetryRead();
		ActivityStack.getInstance().removeActivity(this);
	}
		
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Empties both queues so an exchange started before the new intent does not carry over.
		clearReadArray();
		clearWriteArray();		
		
	}
	
	@Override
	protected void setDisableUI() {
		
		
	}
	
	@Override
	protected void showLimitError() {
		super.showLimitError();
		// Shows the message from the last failed validation again.
		showAlertDialogInputNumberCheckError(mContext, warnMessage);
	}
	
	@Override
	protected void slideMeasure() {
		super.slideMeasure();

		// Unregisters first so Bluetooth broadcasts during the transition do not reach this
		// screen; message 2 is sent to handlerDelayDismiss after 1 s.
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading, false);
		handlerDelayDismiss.postDelayed(new Runnable() {

			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(2);
			}
		}, 1000);

	}
	
	@Override
	protected void slideLogs() {
		super.slideLogs();
		// Same pattern as slideMeasure, but with message 3 after 2 s.
		unregisterReceiver();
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
		// Unlike the other slide actions, this does not call the base method; it sends message 5
		// after 1 s.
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
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Super is not called for Back, so Activity's own back handling does not finish the screen
		// before the save sequence below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the root screen starts the save; both slide positions are set to -1 and the
			// finish flag lets the 0x25 logout reply navigate away. Back returns false in either
			// case.
			if (isRootActivity) {
				isPrepareActivityFinish = true;
				slideChildPosition = -1;
				slideGroupPosition = -1;
				prepareForFinish((byte) (slideGroupPosition), (byte) (slideChildPosition));
			}
			
            return false;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public void onDialogInputNumberCheckError() {
		showAlertDialogInputNumberCheckError(mContext);
		
	}
	
	@Override
	public void unitWrite(ArrayList<DataParam> dpList) {
		// Only the list's size is checked here; the items sent at step 2 come from
		// arrayWriteChObject, and type 0 makes the step 3 replies update measure units.
		if (dpList.size() > 0) {
			showMyProgressDialog(R.string.bt_writing_variable);
			sendWriteType = (byte) 0x0;
			sendLoginStepOne();
		}
		
	}

	@Override
	public void onUnitIndexWrite(ArrayList<DataParam> dpList, int index) {
		// Offline, the call is ignored. Online, a 0x04 write is sent, and when needsReread is true
		// its logout reply starts the re-read cycle.
		if (PtApplication.isOnLineMode) {
			unitIndex = index;
			sendWriteItemWithNoGoToMeasure(dpList, (byte) 0x04);					
		}
		
	}
	
	private void enableGoToMeasureButton(){
		goToMeasureButton.setEnabled(true);
	}

	@Override
	public void onFormationError(String msg) {
		// Shows the fragment's message in the same dialog used when the re-read cycle ends with an
		// invalid result.
		showAlertDialogFormationError(mContext, msg);
	}
	
	

	
}
