/*
 * Lets the user build a list of measurement entries, each a measurement paired with a channel, and
 * commit it to the application-wide list; it can also send a totalizer reset to the device over
 * Bluetooth. initData copies PtApplication.arrayMeasure into a working list and creates the
 * adapters, which setupViews then binds, so initData has to run first. Choosing a channel reloads
 * the measurement spinner, and choosing a measurement refreshes the read-only units field. The
 * broadcast receiver moves the reset write through login, write and logout steps as the device
 * answers each one.
 */
package com.ge.ptdevice.ptapp.activity.measure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MyTextLimitView;

import app.menu.MeasureEditAdapter;
import app.menu.SpinnerAdapter2;
import measure.MeasureItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeasureEditActivity extends BluetoothBaseActivity {

	MySpinnerView spinnerMeasurement;
	MyEditView editUnits;
	MySpinnerView spinnerChannel;

	TextView tv_title, tv_content1;
	ImageButton btn_back;
	Button btn_add, btn_ok, btn_reset;
	MyTextLimitView tvlimit_measurelistCount;
	ListView lv_measurelist;
	MeasureEditAdapter measureAdapter;
	/**
	 * Working copy of PtApplication.arrayMeasure; add and remove change only this list until OK
	 * copies it back, so back or the back key discard the edits.
	 */
	List<MeasureItem> measureList;

	ArrayList unitsList;
	ArrayList channelList;
	SpinnerAdapter2 unitsAdapter;
	SpinnerAdapter2 channelAdapter;

	/**
	 * Code of the selected measurement, taken from unitCodes at the spinner position and compared
	 * with MeasureItem.getNameResId when checking for duplicates.
	 */
	int measureCode;
	String action;
	/**
	 * Channel spinner position cast to a byte; it is also used as the positional index into
	 * DeviceLookupTables.channelNameArrays.
	 */
	byte channel;
	/**
	 * Parallel to the measurement spinner entries: position i shows the string for unitCodes[i].
	 */
	int unitCodes[];

	/**
	 * Adds nothing when the same measurement and channel pair is already listed, when the channel
	 * has no register map, or when the map has no address for the code; the add button's enabled
	 * state is only refreshed on success.
	 */
	private void addMeasure() {
		int unitcode = measureCode;
		byte chid = channel;
		boolean found = false;
		for (MeasureItem measureItem : measureList) {
			if (measureItem.getNameResId() == unitcode && measureItem.getChannel() == chid) {
				found = true;
			}
		}
		if (!found) {
			// Register addresses for the channel, keyed by measurement code; the found value
			// becomes the item's address.
			HashMap<Integer, Short> measureMap = (HashMap<Integer, Short>) CModBus.registerGroupsByIndex.get(chid);
			if (measureMap != null) {
				Short value = measureMap.get(unitcode);
				if (value != null) {
					MeasureItem item = new MeasureItem();
					item.setAddress(measureMap.get(unitcode));
					item.setNameResId(unitcode);
					item.setChannel(chid);
					item.setContext(mContext);
					String unitname = PtApplication.getUnitString(chid, unitcode);
					item.setUnitName(unitname);
					measureList.add(item);
					measureAdapter.setItems(measureList);
					updateAddButton();
				}
			}
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (!isReceiverBluetoothObjectNull()) {
				String action = intent.getAction();
				// Status of the last packet, read for every action; 128 is treated as success by
				// the branches below.
				short var_Status = PtApplication.Bt_Status.getPacket().getStatus();
				if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE")
						|| action.equals("ACTION_BLUETOOTH_DISCONNECT")) {
					dismissMyProgressDialog();
					showAlertBluetoothError(mContext);
				} else if (action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
					// 128: the device accepted the last write
					if (var_Status == 128) {
						// Step 1 acknowledged, so the second login step is sent.
						if (writeStep == 1) {
							sendLoginStepTwo();
						} else if (writeStep == 2) {
							// Type 9 is the type the reset button passes; the write counter is set
							// to the queue size before writing starts at writeChObjectIndex.
							if (sendWriteType == 9) {
								PtApplication.My_BlueTooth
										.setWriteCount(arrayWriteChObject.size());
								sendWriteVariable(arrayWriteChObject,
										writeChObjectIndex);
							}
						} else if (writeStep == 3) {
							// Each acknowledged write continues the queue until the counter
							// reaches zero; only then is logout sent.
							if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
								if (sendWriteType == 9) {
									sendLogoutStep();
								}
							} else {
								continueWrite();
							}
						} else if (writeStep == 4) {
							// Step 4 is the end of the sequence: the queue is cleared and the
							// progress dialog closed.
							clearWriteArray();
							dismissMyProgressDialog();
						}
					} else {
						// Failure path: a failed login shows an error and logs out without saving;
						// a failed write logs out unsaved and reports which queued object failed.
						if (writeStep == 1) {
							dismissMyProgressDialog();
							showAlertDialogBlueReceiveDataError(mContext,
									getResources()
											.getString(
													R.string.dlg_msg_can_not_login));
							sendLogoutNoSave();
						} else if (writeStep == 2) {
							sendLogoutNoSave();
						} else {
							if (writeStep == 3 && sendWriteType == 9) {
								sendLogoutNoSave();
								dealWithWriteVariableErrorInfo(writeChObjectIndex);
							} else if (writeStep == 4
									|| writeStep == 5) {
								clearWriteArray();
								dismissMyProgressDialog();
							}
						}
					}

				}
			}

		}

	};

	private void registerReceiver() {
		// Registers only in online mode and only once; the flag stops the second registration,
		// since both setupBroadCastReceiver and doResume call this.
		if (!isRegisterReceiver && PtApplication.isOnLineMode) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
			filter.addAction("ACTION_BLUETOOTH_DISCONNECT");
			filter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
			registerBroadcastReceiver(receiver, filter);
			isRegisterReceiver = true;
		}
	}

	private void unregisterReceiver() {
		// The flag lets doDestroy and slideTransmitter both call this without unregistering twice.
		if (isRegisterReceiver) {
			unregisterReceiver(receiver);
			isRegisterReceiver = false;
		}
	}

	private void updateAddButton() {
		int size = measureList.size();
		// Ten is the list limit: at exactly ten entries the add button is disabled, and removal
		// below ten enables it again.
		if (size == 10) {
			btn_add.setEnabled(false);
		} else {
			btn_add.setEnabled(true);
		}
		btn_add.setBackgroundResource(R.drawable.drawable_btn_measure);
		updateListCount();
	}

	/**
	 * Builds a one-element list with the parameter written by the reset button: id 1346, value
	 * type 0, integer value 5, labelled with the totalizer string.
	 */
	private ArrayList buildTotalizeItems()
	{
		DataParam param = new DataParam();
		ArrayList list = new ArrayList();
		
		param.setId(1346);
		param.setValueType((byte) 0);
		param.setIntValue(5);
		param.setLabel(getResources().getString(R.string.TOTALIZAR));

		list.add(param);
		
		return list;
	}
	
	private void refreshUnitsContent() {
		byte ch = channel;
		int code = measureCode;
		String unit_name = PtApplication.getUnitString(ch, code);
		editUnits.setEditContent(unit_name);
	}

	private void onChannelChanged() {
		// The per-channel code array replaces allMeasurementNames, so the measurement spinner
		// lists only that channel's codes.
		unitCodes = (int[])DeviceLookupTables.channelNameArrays.valueAt(channel);
		UIUtils.fillStringsFromResIds(mContext, unitsList, unitCodes);
		unitsAdapter.notifyDataSetChanged();
		// The measurement spinner starts disabled and is enabled once a channel has been selected.
		spinnerMeasurement.setEnable(true);
		spinnerMeasurement.setItemContent(0);
		// Reset to the first entry so measureCode matches the spinner and the units field is
		// filled for it.
		measureCode = unitCodes[0];
		
		refreshUnitsContent();
	}

	private void updateListCount() {
		// Shows the count as the current size against the fixed limit of ten.
		tvlimit_measurelistCount.setTv_left_num(String.valueOf(measureList
				.size()));
		tvlimit_measurelistCount.setTv_right_num(String
				.valueOf(10));
	}

	@Override
	protected void doDestroy() {
		unregisterReceiver();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	protected void doOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_measure_edit);
		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void doResume() {
		registerReceiver();
	}

	@Override
	protected void initData() {
		this.mContext = MeasureEditActivity.this;
		Intent intent = this.getIntent();
		action = intent.getAction();
		// A new list is used so that discarding edits leaves PtApplication.arrayMeasure untouched.
		measureList = new ArrayList<MeasureItem>();
		measureList.addAll(PtApplication.arrayMeasure);
		measureAdapter = new MeasureEditAdapter(MeasureEditActivity.this,
				measureList);

		unitsList = new ArrayList();
		// Until a channel is chosen, the measurement spinner holds every measurement name.
		unitCodes = DeviceLookupTables.allMeasurementNames;
		UIUtils.fillStringsFromResIds(mContext, unitsList, unitCodes);
		unitsAdapter = new SpinnerAdapter2(this, unitsList);
		measureCode = unitCodes[0];
		
		channelList = new ArrayList();
		// Channel entries come from the same table that onChannelChanged indexes by position.
		UIUtils.fillResourceNamesFromKeyList(mContext, DeviceLookupTables.channelNameArrays, channelList);
		channelAdapter = new SpinnerAdapter2(this, channelList);
		setSpinnerDropDownStyle(channelAdapter);
		
		
		// The write queue exists before any reset can use it; clearWriteArray resets the queue
		// state.
		arrayWriteChObject = new ArrayList();
		clearWriteArray();

		PtApplication.refreshUnitNames();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// If the activity was started with an action, it goes back through the menu to
		// MeasureActivity, otherwise it just finishes; either way the key is reported as not
		// consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.action != null) {
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
						MeasureActivity.class, false);
			} else {
				finish();
			}
			return false;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void prepareForFinish(byte finishCode, byte extendCode) {
	}

	@Override
	protected void setCurrentClassName() {
	}

	@Override
	protected void setDisableUI() {
	}

	@Override
	protected void setFontType() {
		FontManager fontManager = FontManager.getInstance(this);
		fontManager.applyBoldToTextView(tv_title);
		fontManager.applyBoldToTextView(tv_content1);
		fontManager.applyTypefaceToChildren(tvlimit_measurelistCount);
		fontManager.applyBoldToButton(btn_add);
		fontManager.applyBoldToButton(btn_reset);
	}

	@Override
	protected void setupBroadCastReceiver() {
		registerReceiver();
	}

	@Override
	protected void setupMyListener() {

	}

	@Override
	protected void setupSlideMenu() {

	}

	@Override
	protected void setupViews() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content1 = (TextView) findViewById(R.id.tv_content1);
		tvlimit_measurelistCount = (MyTextLimitView) findViewById(R.id.tvlimit_measurelistCount);
		spinnerMeasurement = (MySpinnerView)findViewById(R.id.sp_measurement);
		spinnerChannel = (MySpinnerView)findViewById(R.id.sp_channel);
		editUnits = (MyEditView)findViewById(R.id.ed_units);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_add = (Button) findViewById(R.id.btn_add);
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_reset = (Button)findViewById(R.id.btn_reset);
		String resetText = mContext.getResources().getString(R.string.RESET);
		resetText = resetText + " " + mContext.getResources().getString(R.string.TOTALIZAR);
		btn_reset.setText(resetText);
		tvlimit_measurelistCount = (MyTextLimitView) findViewById(R.id.tvlimit_measurelistCount);
		// measure show list
		lv_measurelist = (ListView) findViewById(R.id.lv_measure);

		lv_measurelist.setAdapter(measureAdapter);
		// The units field only displays the unit name derived from channel and measurement and
		// cannot be edited.
		editUnits.setEnable(false);
		editUnits.showValueOnly();
		spinnerMeasurement.setAdapter(unitsAdapter);
		spinnerChannel.setAdapter(channelAdapter);
		spinnerMeasurement.setEnable(false);

		updateAddButton();
	}

	@Override
	protected void setupViewsClick() {
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (action != null) {
					goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
							MeasureActivity.class, false);
				} else {
					// Unlike the back key, this path sets RESULT_OK before finishing.
					setResult(RESULT_OK);
					finish();
				}

			}
		});

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The shared list is replaced in place and the order written to file before
				// returning to MeasureActivity.
				PtApplication.arrayMeasure.clear();
				PtApplication.arrayMeasure.addAll(measureList);
				MeasureEditActivity mContext = MeasureEditActivity.this;
				UIUtils.saveMeasureSortToFile(mContext);
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
						MeasureActivity.class, false);
			}
		});
		
		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addMeasure();
			}
		});
		
		spinnerMeasurement.setMySpinnerViewListenner(new  MySpinnerView.SpinnerSelectionListener() {
			
			@Override
			public void onNothingSelected2() {
				// if nothing selected
			}
			
			@Override
			public void onItemSelected2(int position) {
				// Spinner positions map directly into unitCodes, which onChannelChanged keeps in
				// step with the adapter contents.
				measureCode = unitCodes[position];
				refreshUnitsContent();
			}
		});
		
		spinnerChannel.setMySpinnerViewListenner(new  MySpinnerView.SpinnerSelectionListener() {
			
			@Override
			public void onNothingSelected2() {
				// if nothing selected
			}
			
			@Override
			public void onItemSelected2(int position) {
				channel = (byte)position;
				onChannelChanged();
			}
		});
		
		measureAdapter
		.setOnRemoveClickListener(new MeasureEditAdapter.OnRemoveClickListener() {
					@Override
					public void onRemoveClick(View v) {
						// The row position comes from the view tag; the size check ignores a tag
						// that no longer fits the list.
						int position = (Integer) v.getTag();
						int size = measureList.size();
						if (position < size) {
							measureList.remove(position);
							measureAdapter.setItems(measureList);
							updateAddButton();
						}
					}
		});
		
		btn_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Offline, the reset button does nothing; online, it queues the single totalizer
				// parameter with write type 9.
				if (PtApplication.isOnLineMode) {
					sendWriteItemWithNoGoToMeasure(buildTotalizeItems(), 
							(byte) 9);
				}
			}
		});
	}

	@Override
	protected void slideTransmitter() {
		// The receiver is dropped first so no write acknowledgements are handled while leaving;
		// message 5 goes to the handler after 1000 ms.
		unregisterReceiver();
		showMyProgressDialogUI(R.string.bt_loading, false);
		handlerDelayDismiss.postDelayed(new Runnable() {
			public void run() {
				handlerDelayDismiss
						.sendEmptyMessage(5);
			}
		}, 1000);
	}
}
