/*
 * Base class for the app's screens that talk to the measuring device over Bluetooth. onCreate runs
 * a fixed series of abstract hooks, and saveInstanceState/loadInstanceState move the app-wide
 * PtApplication static state through the instance Bundle. The side slide menu sends navigation
 * through MainActivity with FLAG_ACTIVITY_CLEAR_TOP and the target class as an extra. When the
 * current screen is an editing screen, the move is deferred to prepareForFinish. Device traffic
 * goes one request at a time: the read or write list is built, the item at readIndex or
 * writeChObjectIndex is sent, and continueRead/continueWrite move the index forward and send the
 * next item. The class also holds many shared alert and progress dialog helpers.
 */
package com.ge.ptdevice.ptapp.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.logs.LogsActivity;
import com.ge.ptdevice.ptapp.activity.measure.MeasureActivity;
import com.ge.ptdevice.ptapp.activity.measure.MeasureEditActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramAActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramBActivity;
import com.ge.ptdevice.ptapp.activity.program.ProgramOptionActivity;
import com.ge.ptdevice.ptapp.activity.transmitters.TransMitterInfoActivity;
import com.ge.ptdevice.ptapp.activity.transmitters.TransMitterServiceActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.bluetooth.MyBlueTooth;
import com.ge.ptdevice.ptapp.bluetooth.model.ProtocolTool;
import com.ge.ptdevice.ptapp.event.event_logic.EventLogic;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.fragments.program.PlacementFragment;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.PtChannel;
import com.ge.ptdevice.ptapp.model.PtLog;
import com.ge.ptdevice.ptapp.model.PtMeasurement;
import com.ge.ptdevice.ptapp.model.PtProgramOpt;
import com.ge.ptdevice.ptapp.model.PtTransmitter;
import com.ge.ptdevice.ptapp.model.ReadChannelObject;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.model.measurement.MeasurementDiagnostics;
import com.ge.ptdevice.ptapp.model.measurement.MeasurementSort;
import com.ge.ptdevice.ptapp.model.measurement.MeasurementTotalizer;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.LanguageSettingUtil;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.adapter.ListSlideMenuAdapter;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogMyLoading;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogUnitSwitch;
import com.ge.ptdevice.ptapp.widgets.dialog.MyAlertDialog;
import com.ge.ptdevice.ptapp.widgets.dialog.MyProgressDialog;
import com.ge.ptdevice.ptapp.widgets.dialog.MyProgressDialogUI;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {
	final static String TAG = "BaseActivity";
	/**
	 * Tolerance used by getSendArray to treat two floats as equal. For example, a cached 2.5 and a
	 * new 2.500004 differ by 4e-6, which is below 1e-5, so the write is dropped.
	 */
	static final double FLOAT_PRESION = 1e-5;
	/**
	 * Points at the most recently created subclass instance; onCreate sets it after doOnCreate
	 * returns.
	 */
	public static BaseActivity instance = null;
	/* 延时发送消息s */
	public static final byte HD_DELAY_DISMISS_SETTING = 1;
	/**
	 * Message codes dispatched by handlerDelayDismiss; together with HD_DELAY_DISMISS_SETTING
	 * above, each selects one branch of its switch.
	 */
	public static final byte HD_DELAY_TO_MEASURE = 2;
	public static final byte HD_DELAY_TO_LOG = 3;
	public static final byte HD_DELAY_FINISH_WAVE_SHOT = 4;
	public static final byte HD_DELAY_TO_TRANSMITTER = 5;
	public static final int TIME_DELAY_TO_MEASURE = 1000;
	public static final int TIME_DELAY_TO_LOG = 2000;
	public static final int TIME_DELAY_TO_TRANSMITTER = 1000;

	public static ViewGroup contentView;

	/* 是否使用非吉安字体latin to jian */
	public static boolean isSetFontType = false;
	/**
	 * Shared across every subclass. onCreate copies PtApplication.My_BlueTooth into it only while
	 * it is still null, and loadInstanceState replaces it from the Bundle.
	 */
	public static MyBlueTooth myBlueTooth;
	/* 是否窗口拥有焦点 */
	public boolean hasActivityFocus;
	/* 是否重写页面 */
	protected boolean isRootActivity;

	/* 是否设置接受监听 */
	protected boolean isRegisterReceiver;
	/* 调试文件是否写入值 */
	protected boolean isExecute;
	/* 是否循环 */
	protected boolean isLoop;
	/* 是否进行跳转activity准备 */
	protected boolean isPrepareActivityFinish;

	protected int group;
	protected int child;

	/**
	 * Not assigned in this class. onCreate passes it to EventLogic.init right after doOnCreate,
	 * and onResume, the dialog builders and showMyProgressDialog(int) read it, so a subclass sets
	 * it in doOnCreate.
	 */
	protected Context mContext;

	/* MyBlueTooth vars Start */
	protected int delayTime;
	/**
	 * Pending read requests. readIndex points at the item last sent. The list object is also the
	 * lock for prepareReadArray, sendReadVariable, continueRead and the super-file reads, so it is
	 * cleared and refilled rather than replaced.
	 */
	protected ArrayList<ReadChannelObject> arrayReadChObject;
	/**
	 * Pending write requests. writeChObjectIndex points at the item last sent, and continueWrite
	 * advances it.
	 */
	protected ArrayList<WriteChannelObject> arrayWriteChObject;

	protected int readIndex;
	protected int writeChObjectIndex;

	/**
	 * Phase of the current write exchange, as set in this class: 1 and 2 are the two login
	 * requests, 3 is a variable or command write, 4 is a logout that saves or a factory reset, 5
	 * is a logout without saving, and -1 means cleared by clearWriteArray.
	 */
	protected byte writeStep;
	protected byte writeTimes;

	/**
	 * Set to true by dealWithWriteVariableErrorInfo when a write reply reports an error for a
	 * valid index.
	 */
	protected boolean writeError;

	/* 是否输入超出范围 */
	protected boolean isExceededValue;

	/* 值超出范围error */
	protected ArrayList<WriteChannelObject> arrayWriteChObjectInputError;
	/* 写返回数值超出范围error */
	protected ArrayList<WriteChannelObject> arrayWriteChObjectResponseError;

	/**
	 * These three flags are reset to false at the start of each sendWriteItemWithNoGoToMeasure
	 * run.
	 */
	protected boolean writeLoginError = false;
	protected boolean writeLogOutError = false;
	protected boolean writeFirstData = false;
	/**
	 * -1 means no write in progress. Type 11 makes sendWriteItemWithNoGoToMeasure skip the login
	 * requests, and 17 and 18 mark the device-time system commands.
	 */
	protected byte sendWriteType = -1;
	/**
	 * Selects which list setArrayReadChObject builds, for example 82 for measurement values or 88
	 * for log data. clearReadArray resets it to -1.
	 */
	protected byte sendReadType = -1;
	/**
	 * Compared with the target's simple class name in startNewActivityForNormal; the
	 * setCurrentClassName hook is expected to fill it.
	 */
	protected String currentClassName;

	/* MyBlueTooth vars End */

	/* MyFragment vars Start */

	protected int currentPageIndex;
	/**
	 * Pager indexes into fragments; setPlacementFirstTraver treats currentPageIndex 3 as the
	 * PlacementFragment page.
	 */
	protected int lastPageIndex;

	/* MyFragment vars End */

	/* menu slide vars Start */
	protected byte slideGroupPosition;
	/**
	 * Written by the slide menu click listener and by prepareForSave, and read later by
	 * slideGoToActivity once the pending save or finish has been handled.
	 */
	protected byte slideChildPosition;
	/* menu vars End */

	/* dialog Start */
	protected DialogMyLoading dialogMyLoading;
	/**
	 * Dialogs are created lazily on first use and then reused by the show and dismiss helpers.
	 */
	protected DialogUnitSwitch dialogUnitSwitch;
	protected MyProgressDialog myProgressDialog;
	protected MyProgressDialogUI myProgressDialogUI;

	/**
	 * Byte key is the fragment index, and each value holds strings of the form
	 * address:type:value[:maxLength] that transUI_Tag_To_WriteObject parses.
	 */
	protected HashMap<Byte, ArrayList<String>> mapFragmentArray;
	/**
	 * Byte key is the fragment index, and each value holds write objects ready to send;
	 * transUI_Array_To_WriteObject concatenates them in key order.
	 */
	protected HashMap<Byte, ArrayList<WriteChannelObject>> mapFragmentWriteArray;

	protected ArrayList<Fragment> fragments;

	public static Context mainContext;
	/* dialog End */

	public static boolean isDuPeiJunTest = false;
	public static boolean isSendWriteArrayByString = false;
	/**
	 * Static flag set by saveInstanceState and consumed by loadInstanceState; restoring reads the
	 * Bundle only while it is true.
	 */
	public static boolean isSaveInstanceBundle = false;

	/* Handler Start */
	protected final Handler handlerDelayDismiss = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each delayed case runs on the handler's thread once its postDelayed timer fires; the
			// navigation cases first hide the UI progress dialog and then route through
			// MainActivity.
			switch (msg.what) {
			case HD_DELAY_DISMISS_SETTING:

				dismissMyProgressDialog();

				delayDismissSettingDialog();

				break;
			case HD_DELAY_TO_MEASURE:

				dismissMyProgressDialogUI();

				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", MeasureActivity.class, false);
				break;

			case HD_DELAY_TO_LOG:

				dismissMyProgressDialogUI();
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", LogsActivity.class, false);

				break;

			case HD_DELAY_FINISH_WAVE_SHOT:

				finishWaveShot();

				break;

			case HD_DELAY_TO_TRANSMITTER:

				dismissMyProgressDialogUI();
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", TransMitterInfoActivity.class, false);

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Hook for subclasses, called about 2 s after delayDismissMyProgressDialog, once the progress
	 * dialog has been dismissed; the default does nothing.
	 */
	protected void delayDismissSettingDialog() {

	}

	/**
	 * Hook for subclasses, called about 1 s after delayFinishWaveShot shows the loading dialog;
	 * the default does nothing.
	 */
	protected void finishWaveShot() {
	}

	/* Handler End */

	// 写数据回调接口
	public UnitWriteListener unitWriteListener;

	/**
	 * Receives the write objects built from the unit switch dialog in online mode. The dialog's
	 * positive button calls it without a null check, so it must be registered before that dialog
	 * is confirmed online.
	 */
	public interface UnitWriteListener {
		void unitWrite(ArrayList<WriteChannelObject> array);
	}

	public void setUnitWriteListener(UnitWriteListener unitWriteListener) {
		this.unitWriteListener = unitWriteListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isPrepareActivityFinish = false;

		// doOnCreate runs before the shared setup, so fields it sets, such as mContext used by
		// EventLogic.init below, are ready; instance is only updated afterwards.
		doOnCreate(savedInstanceState);
		instance = this;

		LanguageSettingUtil.init(this);
		LanguageSettingUtil.get().refreshLanguage();

		// Reuses the application's Bluetooth client only when this static is still empty, so a
		// value restored from the Bundle is kept.
		if (myBlueTooth == null)
			myBlueTooth = PtApplication.My_BlueTooth;

		// EventLogic is built once per process and then shared by every screen.
		if (PtApplication.EvLogic == null)
			PtApplication.EvLogic = EventLogic.init(mContext, myBlueTooth);

		// initData runs before the view hooks, so data is in place when views are built, clicks
		// wired and receivers registered in the order below.
		initData();

		setCurrentClassName();
		setupViews();
		setDisableUI();
		setFontType();
		setupSlideMenu();
		setupViewsClick();
		setupMyListener();
		setupBroadCastReceiver();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Language is refreshed on every resume as well as on create, so a change made on another
		// screen applies before doResume runs.
		LanguageSettingUtil.init(mContext);
		LanguageSettingUtil.get().refreshLanguage();

		doResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The UI progress dialog is dismissed before the subclass teardown so it is not left
		// showing on this activity's window.
		dismissMyProgressDialogUI();

		doDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 设置隐藏EditText虚拟键盘
	 * 
	 * @param ev
	 * @return
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On ACTION_DOWN the soft keyboard is hidden when the touch falls outside the focused
		// EditText, and then normal dispatch runs. Other actions go to the window first and fall
		// back to onTouchEvent, the same route the default Activity dispatch takes.
		boolean ret = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			if (getWindow().superDispatchTouchEvent(ev)) {
				ret = true;
			} else {
				ret = onTouchEvent(ev);
			}
		}
		return ret;
	}

	/**
	 * Returns true only when v is an EditText and the touch is outside its window rectangle; edges
	 * count as outside because the tests are strict. For example, left 100 and width 200 give
	 * right 300, so x = 100 or x = 300 returns true.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// App state is restored after the framework restores view state; see loadInstanceState for
		// when the Bundle is actually read.
		loadInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		// App state is written into outState before super stores the view hierarchy into the same
		// Bundle.
		saveInstanceState(outState);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	/**
	 * Flattens PtApplication statics into the Bundle. Lists and maps are stored as a count key
	 * plus indexed keys. For example, a two-entry MapUnitAddressValue writes COUNT = 2, then
	 * KEY0/VALUE0 and KEY1/VALUE1 in the map's iteration order. A null collection writes no count,
	 * so the restore loop reads Bundle's default 0.
	 */
	private void saveInstanceState(Bundle state) {
		LogUtils.e("TAG", "saveInstanceState------to save", false);
		LogUtils.e("TAG", "saveInstanceState------isSaveInstanceBundle = " + isSaveInstanceBundle, false);

		state.putBoolean("SIB_ONLINE_MODE", PtApplication.isOnLineMode);
		state.putBoolean("SIB_SET_FONT", isSetFontType);
		state.putBoolean("SIB_SEND_ARRAY_BY_STRING", isSendWriteArrayByString);

		state.putSerializable("SIB_BLUETOOTH", myBlueTooth);
		state.putSerializable("SIB_EVENT_LOGIC", PtApplication.EvLogic);
		state.putSerializable("SIB_APP_BLUETOOTH", PtApplication.My_BlueTooth);
		state.putStringArrayList("SIB_PIPE_DATA", PtApplication.Array_Pipe_Data_All);
		state.putSerializable("SIB_APP_CH_CURRENT", PtApplication.Pt_Current_Channel);
		state.putSerializable("SIB_APP_CHA", PtApplication.Pt_Channel_A);
		state.putSerializable("SIB_APP_CHB", PtApplication.Pt_Channel_B);
		state.putSerializable("SIB_APP_PRO_OPT", PtApplication.Pt_Pro_Opt);
		state.putSerializable("SIB_APP_PT_LOG", PtApplication.Pt_Log);
		state.putSerializable("SIB_APP_MA", PtApplication.Pt_Ms_A);
		state.putSerializable("SIB_APP_MB", PtApplication.Pt_Ms_B);
		state.putSerializable("SIB_APP_MCOM", PtApplication.Pt_Ms_Com);
		state.putSerializable("SIB_APP_PT_TRANSMITTER", PtApplication.Pt_Transmitter);
		state.putByte("SIB_UNIT_TYPE", PtApplication.unit_type);
		state.putBoolean("SIB_APP_LOGIN_SET_UNIT", PtApplication.isLoginSetUnit);
		state.putByte("SIB_APP_ENERGY_CURRENT", PtApplication.EnergyChannel);
		state.putBoolean("SIB_APP_SHOW_UPDATE_METER", PtApplication.showUpdateMeter);
		state.putString("SIB_APP_PRESETS_NAME", PtApplication.PresetsName);
		// Each MeasurementSort is stored as its own Serializable under SIB_APP_MEASURE_SORT plus
		// its position, so list order survives the restore.
		if (null != PtApplication.arrayMeasure) {
			state.putInt("SIB_APP_MEASURE_SORT_COUNT", PtApplication.arrayMeasure.size());
			for (int i = 0; i < PtApplication.arrayMeasure.size(); i++) {
				MeasurementSort sort = PtApplication.arrayMeasure.get(i);
				String key = "SIB_APP_MEASURE_SORT" + String.valueOf(i);
				state.putSerializable(key, sort);
			}
		}
		if (null != PtApplication.MapUnitAddressValue) {
			int MapUnitAddressValueSize = PtApplication.MapUnitAddressValue.size();
			state.putInt("SIB_APP_MAP_UNIT_ADDR_VALUE_COUNT", MapUnitAddressValueSize);
			int i = 0;
			for (Map.Entry<Short, Integer> entry : PtApplication.MapUnitAddressValue.entrySet()) {
				short mapKey = entry.getKey();
				int mapValue = entry.getValue();

				String keyAddress = "SIB_APP_MAP_UNIT_ADDR_VALUE_KEY" + String.valueOf(i);
				String keyValue = "SIB_APP_MAP_UNIT_ADDR_VALUE" + String.valueOf(i);
				state.putShort(keyAddress, mapKey);
				state.putInt(keyValue, mapValue);
				i++;
			}
		}
		if (null != PtApplication.MapVnameUname) {
			int size = PtApplication.MapVnameUname.size();
			state.putInt("SIB_APP_MAP_UNIT_NAME_KEY_COUNT", size);
			int i = 0;
			for (Map.Entry<Integer, String> entry : PtApplication.MapVnameUname.entrySet()) {
				int mapKey = entry.getKey();
				String mapValue = entry.getValue();

				String keyMap = "SIB_APP_MAP_UNIT_KEY" + String.valueOf(i);
				String keyValue = "SIB_APP_MAP_UNIT_NAME" + String.valueOf(i);
				state.putInt(keyMap, mapKey);
				state.putString(keyValue, mapValue);
				i++;
			}
		}
		if (null != PtApplication.MapVnameUnameLast) {
			int size = PtApplication.MapVnameUnameLast.size();
			state.putInt("SIB_APP_MAP_UNIT_LAST_NAME_KEY_COUNT", size);
			int i = 0;
			for (Map.Entry<Integer, String> entry : PtApplication.MapVnameUnameLast.entrySet()) {
				int mapKey = entry.getKey();
				String mapValue = entry.getValue();

				String keyMap = "SIB_APP_MAP_UNIT_LAST_KEY" + String.valueOf(i);
				String keyValue = "SIB_APP_MAP_UNIT_LAST_NAME" + String.valueOf(i);
				state.putInt(keyMap, mapKey);
				state.putString(keyValue, mapValue);
				i++;
			}
		}
		// Only the first two array elements are kept, index 0 as min and index 1 as max;
		// loadInstanceState rebuilds a two-element array in the same order.
		if (null != PtApplication.MapMaxMinValue) {
			int size = PtApplication.MapMaxMinValue.size();
			state.putInt("SIB_APP_MAP_MAX_MIN_COUNT", size);
			int i = 0;
			for (Map.Entry<Short, float[]> entry : PtApplication.MapMaxMinValue.entrySet()) {
				short mapKey = entry.getKey();
				float[] mapValue = entry.getValue();

				String keyMap = "SIB_APP_MAP_MAX_MIN_KEY" + String.valueOf(i);
				String keyValueMin = "SIB_APP_MAP_MIN_VALUE" + String.valueOf(i);
				String keyValueMax = "SIB_APP_MAP_MAX_VALUE" + String.valueOf(i);
				state.putShort(keyMap, mapKey);
				state.putFloat(keyValueMin, mapValue[0]);
				state.putFloat(keyValueMax, mapValue[1]);
				i++;
			}
		}
		if (null != PtApplication.Map_Address) {
			int size = PtApplication.Map_Address.size();
			state.putInt("SIB_APP_MAP_ADDRESS_COUNT", size);
			int i = 0;
			for (Map.Entry<Short, Short> entry : PtApplication.Map_Address.entrySet()) {
				Short mapKey = entry.getKey();
				Short mapValue = entry.getValue();
				String keyMap = "SIB_APP_MAP_ADDRESS_KEY" + String.valueOf(i);
				String keyValue = "SIB_APP_MAP_ADDRESS_VALUE_KEY" + String.valueOf(i);
				state.putShort(keyMap, mapKey);
				state.putShort(keyValue, mapValue);
				i++;
			}
		}
		// Marks that the Bundle now holds app state for loadInstanceState to pick up.
		isSaveInstanceBundle = true;
	}

	/**
	 * Restores everything saveInstanceState wrote, but only while the static isSaveInstanceBundle
	 * is true. Scalar and object fields are overwritten outright. Collections are rebuilt only
	 * when the live one is null or empty, so populated in-memory data takes precedence over the
	 * Bundle.
	 */
	private void loadInstanceState(Bundle state) {
		if (isSaveInstanceBundle) {

			if (null != state) {

				PtApplication.isOnLineMode = state.getBoolean("SIB_ONLINE_MODE");

				isSetFontType = state.getBoolean("SIB_SET_FONT");
				isSendWriteArrayByString = state.getBoolean("SIB_SEND_ARRAY_BY_STRING");
				myBlueTooth = (MyBlueTooth) state.getSerializable("SIB_BLUETOOTH");
				PtApplication.EvLogic = (EventLogic) state.getSerializable("SIB_EVENT_LOGIC");
				PtApplication.My_BlueTooth = (MyBlueTooth) state.getSerializable("SIB_APP_BLUETOOTH");
				PtApplication.Array_Pipe_Data_All = state.getStringArrayList("SIB_PIPE_DATA");

				PtApplication.Pt_Channel_A = (PtChannel) state.getSerializable("SIB_APP_CHA");
				PtApplication.Pt_Channel_B = (PtChannel) state.getSerializable("SIB_APP_CHB");
				PtApplication.Pt_Current_Channel = (PtChannel) state.getSerializable("SIB_APP_CH_CURRENT");
				PtApplication.Pt_Pro_Opt = (PtProgramOpt) state.getSerializable("SIB_APP_PRO_OPT");
				PtApplication.Pt_Log = (PtLog) state.getSerializable("SIB_APP_PT_LOG");

				PtApplication.Pt_Ms_A = (PtMeasurement) state.getSerializable("SIB_APP_MA");
				PtApplication.Pt_Ms_B = (PtMeasurement) state.getSerializable("SIB_APP_MB");
				PtApplication.Pt_Ms_Com = (PtMeasurement) state.getSerializable("SIB_APP_MCOM");

				PtApplication.Pt_Transmitter = (PtTransmitter) state.getSerializable("SIB_APP_PT_TRANSMITTER");
				PtApplication.unit_type = state.getByte("SIB_UNIT_TYPE");
				PtApplication.isLoginSetUnit = state.getBoolean("SIB_APP_LOGIN_SET_UNIT");
				PtApplication.EnergyChannel = state.getByte("SIB_APP_ENERGY_CURRENT");
				PtApplication.showUpdateMeter = state.getBoolean("SIB_APP_SHOW_UPDATE_METER");
				PtApplication.PresetsName = state.getString("SIB_APP_PRESETS_NAME");
				// The measurement list is rebuilt only when it is null; an existing list, even an
				// empty one, is left as it is.
				if (PtApplication.arrayMeasure == null) {
					int arrayMeasureSize = state.getInt("SIB_APP_MEASURE_SORT_COUNT");
					PtApplication.arrayMeasure = new ArrayList<>();
					for (int i = 0; i < arrayMeasureSize; i++) {
						String key = "SIB_APP_MEASURE_SORT" + String.valueOf(i);
						MeasurementSort sort = (MeasurementSort) state.getSerializable(key);
						PtApplication.arrayMeasure.add(sort);
					}
				}

				// Maps are created when null and filled only when empty; missing keys read back as
				// 0 or null from the Bundle.
				if (PtApplication.MapUnitAddressValue == null) {
					PtApplication.MapUnitAddressValue = new HashMap<>();
				}
				if (PtApplication.MapUnitAddressValue.size() == 0) {
					int MapUnitAddressValueSize = state.getInt("SIB_APP_MAP_UNIT_ADDR_VALUE_COUNT");
					for (int i = 0; i < MapUnitAddressValueSize; i++) {
						String keyAddress = "SIB_APP_MAP_UNIT_ADDR_VALUE_KEY" + String.valueOf(i);
						String keyValue = "SIB_APP_MAP_UNIT_ADDR_VALUE" + String.valueOf(i);
						short mapKey = state.getShort(keyAddress);
						int mapValue = state.getInt(keyValue);
						PtApplication.MapUnitAddressValue.put(mapKey, mapValue);
					}
				}

				if (PtApplication.MapVnameUname == null) {
					PtApplication.MapVnameUname = new HashMap<>();
				}
				if (PtApplication.MapVnameUname.size() == 0) {
					int size = state.getInt("SIB_APP_MAP_UNIT_NAME_KEY_COUNT");
					for (int i = 0; i < size; i++) {
						String keyMap = "SIB_APP_MAP_UNIT_KEY" + String.valueOf(i);
						String keyValue = "SIB_APP_MAP_UNIT_NAME" + String.valueOf(i);
						int mapKey = state.getInt(keyMap);
						String mapValue = state.getString(keyValue);
						PtApplication.MapVnameUname.put(mapKey, mapValue);
					}
				}

				if (PtApplication.MapVnameUnameLast == null) {
					PtApplication.MapVnameUnameLast = new HashMap<>();
				}
				if (PtApplication.MapVnameUnameLast.size() == 0) {
					int size = state.getInt("SIB_APP_MAP_UNIT_LAST_NAME_KEY_COUNT");
					for (int i = 0; i < size; i++) {
						String keyMap = "SIB_APP_MAP_UNIT_LAST_KEY" + String.valueOf(i);
						String keyValue = "SIB_APP_MAP_UNIT_LAST_NAME" + String.valueOf(i);
						int mapKey = state.getInt(keyMap);
						String mapValue = state.getString(keyValue);
						PtApplication.MapVnameUnameLast.put(mapKey, mapValue);
					}
				}

				if (PtApplication.MapMaxMinValue == null) {
					PtApplication.MapMaxMinValue = new HashMap<>();
				}
				if (PtApplication.MapMaxMinValue.size() == 0) {
					int size = state.getInt("SIB_APP_MAP_MAX_MIN_COUNT");
					for (int i = 0; i < size; i++) {
						String keyMap = "SIB_APP_MAP_MAX_MIN_KEY" + String.valueOf(i);
						String keyMinValue = "SIB_APP_MAP_MIN_VALUE" + String.valueOf(i);
						String keyMaxValue = "SIB_APP_MAP_MAX_VALUE" + String.valueOf(i);
						short mapKey = state.getShort(keyMap);
						float[] max_min_value = new float[2];
						max_min_value[0] = state.getFloat(keyMinValue);
						max_min_value[1] = state.getFloat(keyMaxValue);
						PtApplication.MapMaxMinValue.put(mapKey, max_min_value);
					}
				}
				// Unlike the other maps, Map_Address is filled only when it was null; an existing
				// empty map is not refilled.
				if (null == PtApplication.Map_Address) {
					PtApplication.Map_Address = new HashMap<>();
					if(PtApplication.Map_Address.size()==0){
						int size=state.getInt("SIB_APP_MAP_ADDRESS_COUNT");
						for(int i=0;i<size;i++){
							String keyMap = "SIB_APP_MAP_ADDRESS_KEY" + String.valueOf(i);
							String keyValue = "SIB_APP_MAP_ADDRESS_VALUE_KEY" + String.valueOf(i);
							Short mapKey=state.getShort(keyMap);
							Short mapValue=state.getShort(keyValue);
							PtApplication.Map_Address.put(mapKey, mapValue);
						}
					}
				}
			}
			// Clearing the flag means a later restore without a new save reads nothing.
			isSaveInstanceBundle = false;
		}
		LogUtils.e("TAG", "transmitter info object = " + PtApplication.Pt_Transmitter, false);
	}

	/**
	 * Called at the end of onDestroy, after super.onDestroy and the UI dialog dismissal.
	 */
	protected abstract void doDestroy();

	/**
	 * Called at the end of onResume, after the language refresh.
	 */
	protected abstract void doResume();

	/**
	 * First hook in onCreate, run before instance, Bluetooth and EventLogic are set up.
	 */
	protected abstract void doOnCreate(Bundle savedInstanceState);

	/**
	 * The following hooks are called by onCreate after initData, in this order:
	 * setCurrentClassName, setupViews, setDisableUI, setFontType, setupSlideMenu, setupViewsClick,
	 * setupMyListener, setupBroadCastReceiver.
	 */
	protected abstract void setFontType();

	protected abstract void setDisableUI();

	protected abstract void setupSlideMenu();

	protected abstract void setupViewsClick();

	protected abstract void setupViews();

	protected abstract void setupMyListener();

	protected abstract void initData();

	protected abstract void setupBroadCastReceiver();

	protected abstract void setCurrentClassName();

	/**
	 * Starts activityClass only when its simple name differs from currentClassName. For example,
	 * with currentClassName "LogsActivity", a request for LogsActivity starts nothing.
	 */
	public void startNewActivityForNormal(Context context, Class<?> activityClass, boolean needClearAllActivity) {
		String destClassName = activityClass.getSimpleName();
		LogUtils.e("TAG", "startNewActivityForNormal destClassName = " + destClassName, false);
		LogUtils.e("TAG", "startNewActivityForNormal currentClassName = " + currentClassName, false);
		if (!destClassName.equals(currentClassName)) {
			Intent intent = new Intent();
			intent.setClass(context, activityClass);
			startActivity(intent);
		}
	}

	/***
	 * 检测当前activity是否为该activity
	 * 
	 * @param context
	 * @return
	 */
	public boolean isCurrentActivityName(Context context, String otherClassName) {
		// check whether current activity is rightly shown.
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		// Reads the class name of the top activity in the most recent task from ActivityManager.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		ComponentName componentInfo = taskInfo.get(0).topActivity;
		String className = componentInfo.getClassName();
		LogUtils.e("currentActivity", "otherClassName = " + otherClassName, false);
		LogUtils.e("currentActivity", "className = " + className, false);

		// The match applies only when both names carry the package prefix tested here: the answer
		// is whether otherClassName contains the top class name. When either name lacks the
		// prefix, for example a system settings screen on top, the method returns true.
		if (otherClassName.startsWith("com.ge") && className.startsWith("com.ge")) {

			return otherClassName.contains(className);
		} else {
			return true;
		}
	}

	/***
	 * 开合列表
	 * 
	 * @param ex_list
	 * @param groupPositionCollapse
	 * @param currentGroupPosition
	 */
	public void groupExpandCollapse(ExpandableListView ex_list, int groupPositionCollapse, int currentGroupPosition) {
		// Collapses every group below groupPositionCollapse except the current one, then toggles
		// the current one. With 5 groups and current 2, groups 0, 1, 3 and 4 are collapsed and
		// group 2 flips state.
		for (int i = 0; i < groupPositionCollapse; i++) {
			if (i != currentGroupPosition) {
				ex_list.collapseGroup(i);
			}
		}
		if (ex_list.isGroupExpanded(currentGroupPosition)) {
			ex_list.collapseGroup(currentGroupPosition);
		} else {
			ex_list.expandGroup(currentGroupPosition, true);
		}
	}

	protected void slideMeasure() {

	}

	protected void slideLogs() {

	}

	protected void goToPresets() {

	}

	/**
	 * 进行侧滑准备
	 * 
	 */
	protected void prepareForSave(byte type) {
		// Both positions get the same value, so slideGoToActivity treats type as the group. For
		// example, type 1 later runs slideMeasure and type -1 goes back.
		isPrepareActivityFinish = true;
		slideChildPosition = type;
		slideGroupPosition = type;
	}

	protected void slideGoToActivity(Activity currentActivity) {

		// Group 0 opens a program channel by child index, 1 to 3 use the subclass hooks, 4 opens
		// HELP_ACTIVITY[child], -2 goes to presets, and -1 goes back: to transmitter info from the
		// transmitter service screen, otherwise to the main menu.
		switch (slideGroupPosition) {
		case 0:
			showMyProgressDialogUI(R.string.bt_loading, false);

			gotoChannel(slideChildPosition);
			break;
		case 1:
			slideMeasure();
			break;
		case 2:
			slideLogs();
			break;
		case 3:
			slideTransmitter();

			break;

		case 4:
			goToNextActivity(null, IConstant.HELP_ACTIVITY[slideChildPosition]);
			break;
		case -2:
			goToPresets();
			break;
		case -1:
			if (isCurrentActivityName(currentActivity, TransMitterServiceActivity.class.getName())) {
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", TransMitterInfoActivity.class, false);
			} else {
				clickBackButtonToMainMenu();
			}
			break;
		}

	}

	protected abstract void slideTransmitter();

	/***
	 * 设置侧滑菜单点击跳转
	 * 
	 * @param ex_list
	 * @param rl_deviceInfo
	 * @param slidemenu
	 * @param adapter
	 */
	public void setSlideMenuClickListener(final ExpandableListView ex_list, RelativeLayout rl_deviceInfo,
			final MySlidemenu slidemenu, final ListSlideMenuAdapter adapter) {

		// Menu clicks record positions and mark a pending finish. If the current screen is an
		// editing screen (isNeedToPrepareWriteSave), navigation is deferred to prepareForFinish;
		// otherwise it happens at once.
		adapter.setExpandClickListener(new ListSlideMenuAdapter.ExpandClickListener() {

			@Override
			public void onGroupClick(int groupPosition) {
				slideGroupPosition = (byte) groupPosition;
				isPrepareActivityFinish = true;

				// Groups 1 to 3 navigate unless their screen is already on top, in which case the
				// menu is just hidden. Group 1 is also blocked while isExceededValue is set and
				// shows showLimitError. Groups 0 and 4 only expand or collapse.
				if (groupPosition == 1) {

					if (!isCurrentActivityName(getApplicationContext(), MeasureActivity.class.getName())) {
						if (!isExceededValue) {
							if (isNeedToPrepareWriteSave()) {
								// Child -1 tells prepareForFinish that a group, not a child item,
								// was chosen.
								prepareForFinish((byte) slideGroupPosition, (byte) -1);
							} else {
								slideMeasure();
							}

						} else {
							showLimitError();
						}

					} else {
						slidemenu.hideMenu();
					}
				} else if (groupPosition == 3) {

					if (!isCurrentActivityName(getApplicationContext(), TransMitterInfoActivity.class.getName())) {
						if (isNeedToPrepareWriteSave()) {
							prepareForFinish((byte) slideGroupPosition, (byte) -1);
						} else {
							slideTransmitter();
						}
					} else {
						slidemenu.hideMenu();
					}

				} else if (groupPosition == 2) {

					if (!isCurrentActivityName(getApplicationContext(), LogsActivity.class.getName())) {
						if (isNeedToPrepareWriteSave()) {
							prepareForFinish((byte) slideGroupPosition, (byte) -1);
						} else {
							slideLogs();
						}
					} else {
						slidemenu.hideMenu();
					}

				} else if (groupPosition == 0) {

					groupExpandCollapse(ex_list, adapter.getGroupCount(), groupPosition);

				} else if (groupPosition == 4) {

					groupExpandCollapse(ex_list, adapter.getGroupCount(), groupPosition);

				}

			}

			@Override
			public void onChildClick(final int groupPosition, final int childPosition) {

				slideGroupPosition = (byte) groupPosition;
				slideChildPosition = (byte) childPosition;
				isPrepareActivityFinish = true;

				if (groupPosition == 0) {

					// PROGRAM_ACTIVITY is indexed by child position, so childPosition must stay
					// inside that array.
					if (!isCurrentActivityName(getApplicationContext(),
							IConstant.PROGRAM_ACTIVITY[childPosition].getName())) {
						if (isNeedToPrepareWriteSave()) {

							prepareForFinish((byte) slideGroupPosition, slideChildPosition);
						} else {

							// The loading dialog covers the 200 ms delay that gotoChannel adds
							// before navigating.
							showMyProgressDialogUI(R.string.bt_loading, false);

							gotoChannel(childPosition);
						}
					} else {

						// Only this same-screen branch clears the pending-finish flag that was set
						// on click.
						isPrepareActivityFinish = false;
						slidemenu.hideMenu();

					}

				} else if (groupPosition == 4) {

					if (!isCurrentActivityName(getApplicationContext(),
							IConstant.HELP_ACTIVITY[childPosition].getName())) {
						if (isNeedToPrepareWriteSave()) {

							prepareForFinish((byte) slideGroupPosition, slideChildPosition);
						} else {

							goToNextActivity(null, IConstant.HELP_ACTIVITY[childPosition]);
						}
					} else {
						slidemenu.hideMenu();
					}

				}

			}
		});

	}

	/**
	 * True when the top activity is one of the four editing screens. Because isCurrentActivityName
	 * returns true for names outside the tested package prefix, it is also true when such an
	 * activity is on top.
	 */
	protected boolean isNeedToPrepareWriteSave() {
		return (isCurrentActivityName(getApplicationContext(), ProgramAActivity.class.getName()) || isCurrentActivityName(
				getApplicationContext(), ProgramBActivity.class.getName())
				|| isCurrentActivityName(getApplicationContext(), ProgramOptionActivity.class.getName()) || isCurrentActivityName(
					getApplicationContext(), TransMitterServiceActivity.class.getName()));
	}

	protected abstract void prepareForFinish(byte byteGroup, byte byteChild);

	/**
	 * After 200 ms on the creating thread's looper, child 0 selects channel A and child 1 selects
	 * channel B. Any other child keeps the current channel. The channel's address map is then
	 * loaded from CModBus.MAP_ADDRESS, and the screen PROGRAM_ACTIVITY[childPosition] opens.
	 */
	protected void gotoChannel(final int childPosition) {

		Handler handlerUI = new Handler();
		handlerUI.postDelayed(new Runnable() {
			public void run() {
				if (childPosition == 0) {

					PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_A;
					PtApplication.currentChannel = 0;
				} else if (childPosition == 1) {

					PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_B;
					PtApplication.currentChannel = 1;
				}

				PtApplication.Map_Address = CModBus.MAP_ADDRESS.get(PtApplication.currentChannel);
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", IConstant.PROGRAM_ACTIVITY[childPosition],
						false);

			}
		}, 200);

	}

	/**
	 * Hook run on disconnect confirmation, before the connection state is cleared; the default
	 * does nothing.
	 */
	protected void dealWithDisconnect() {

	}

	protected void showLimitError() {

	}

	/**
	 * Returns to LoginActivity via MainActivity, which clears the activities above it in the task.
	 */
	public void clickBackButtonToList() {
		goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", LoginActivity.class, false);
	}

	public void clickBackButtonToMainMenu() {
		goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", MainMenuActivity.class, false);
	}

	/**
	 * The message template gets the connected device's name, or an empty string when no device or
	 * name is known. Confirming clears the connection state and, in online mode, disconnects and
	 * resets pipe standard and transducer k factor on both channels to 0 before returning to
	 * login. Cancel does nothing.
	 */
	public void showAlertBackToList(Context context) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);

		String messageRes = mContext.getResources().getString(R.string.dlg_msg_disconnect_to_login);
		String message;

		if (PtApplication.My_BlueTooth.getCurrentConnectDevice() != null
				&& PtApplication.My_BlueTooth.getCurrentConnectDevice().getName() != null) {
			message = String.format(messageRes, PtApplication.My_BlueTooth.getCurrentConnectDevice().getName());
		} else {
			message = String.format(messageRes, "");
		}
		alertDialog.initMyAlertDialog(R.string.dlg_title_disconnect, message, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);

		alertDialog.setOnPositiveListener(new MyAlertDialog.OnPositiveListener() {

			@Override
			public void onPositiveClick() {

				dealWithDisconnect();

				PtApplication.EvLogic.setConnect(false);
				if (PtApplication.isOnLineMode) {
					PtApplication.My_BlueTooth.disconnect();
					PtApplication.My_BlueTooth.setAllPtDeviceDisconnect();
					PtApplication.Pt_Channel_A.getPipe().setPipeStandard(0);
					PtApplication.Pt_Channel_B.getPipe().setPipeStandard(0);
					PtApplication.Pt_Channel_A.getTransducer().setType_k_factor(0);
					PtApplication.Pt_Channel_B.getTransducer().setType_k_factor(0);
				}
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", LoginActivity.class, false);
			}
		});

		alertDialog.setOnNegativeListener(new MyAlertDialog.OnNegativeListener() {

			@Override
			public void onNegativeClick() {
			}
		});
		alertDialog.show();
	}

	/**
	 * Same flow as showAlertBackToList except that pipe and transducer settings are left
	 * untouched.
	 */
	public void showAlertDisconnect(Context context) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);

		String messageRes = mContext.getResources().getString(R.string.dlg_msg_disconnect_to_login);
		String message;

		if (PtApplication.My_BlueTooth.getCurrentConnectDevice() != null
				&& PtApplication.My_BlueTooth.getCurrentConnectDevice().getName() != null) {
			message = String.format(messageRes, PtApplication.My_BlueTooth.getCurrentConnectDevice().getName());
		} else {
			message = String.format(messageRes, "");
		}
		alertDialog.initMyAlertDialog(R.string.dlg_title_disconnect, message, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);

		alertDialog.setOnPositiveListener(new MyAlertDialog.OnPositiveListener() {

			@Override
			public void onPositiveClick() {

				dealWithDisconnect();

				PtApplication.EvLogic.setConnect(false);
				if (PtApplication.isOnLineMode) {
					PtApplication.My_BlueTooth.disconnect();
					PtApplication.My_BlueTooth.setAllPtDeviceDisconnect();

				}
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", LoginActivity.class, false);

			}
		});

		alertDialog.setOnNegativeListener(new MyAlertDialog.OnNegativeListener() {

			@Override
			public void onNegativeClick() {
			}
		});
		alertDialog.show();
	}

	public void showAlertGoToBluetoothScan(Context context) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_scan_bluetooth, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
		alertDialog.setOnPositiveListener(new MyAlertDialog.OnPositiveListener() {

			@Override
			public void onPositiveClick() {

				// Opens the system Bluetooth settings screen.
				startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));

			}
		});

		alertDialog.setOnNegativeListener(new MyAlertDialog.OnNegativeListener() {

			@Override
			public void onNegativeClick() {
			}
		});
		alertDialog.show();

	}

	public void showAlertDialogInputNumberCheckError(Context context) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_input_wrong_number, R.string.dlg_btn_ok, 0);

		alertDialog.show();

	}

	public void showAlertDialogInputNumberCheckError(Context context, String content) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, content, R.string.dlg_btn_ok, 0);

		alertDialog.show();

	}

	/**
	 * Joins the limit message of each object in list order, with no separator added here, into one
	 * dialog body.
	 */
	public void showAlertDialogInputNumberLimitError(Context context, ArrayList<WriteChannelObject> arrayList) {

		String content = "";
		for (WriteChannelObject object : arrayList) {
			String errorInfo = UIUtils.getLimitErrorContent(mContext, object);
			content = content + errorInfo;
		}

		MyAlertDialog alertDialog = new MyAlertDialog(context);
		alertDialog.initMyAlertDialog(R.string.dlg_limit_error, content

		, R.string.dlg_btn_ok, 0);

		alertDialog.show();

	}

	public void showAlertDialoglogNameNull(Context context) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_log_name_null, R.string.dlg_btn_ok, 0);

		alertDialog.show();

	}

	public void showAlertDialogInputFileNameCheckError(Context context) {
		MyAlertDialog alertDialog = new MyAlertDialog(context);
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_input_file_name_null, R.string.dlg_btn_ok, 0);

		alertDialog.show();

	}

	public void showAlertDialogInputTimeFormatCheckError(Context context) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_input_wrong_date_time, R.string.dlg_btn_ok, 0);

		alertDialog.show();
	}

	public void showAlertDialogEndDateAfterStartDate(Context context) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_endDate_after_startDate, R.string.dlg_btn_ok, 0);

		alertDialog.show();
	}

	public void showAlertDialogStartDateAfterMeterDate(Context context, String meterTime) {
		String content = mContext.getResources().getString(R.string.dlg_msg_startDate_after_meterDate);

		MyAlertDialog alertDialog = new MyAlertDialog(context);
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, String.format(content, meterTime), R.string.dlg_btn_ok, 0);

		alertDialog.show();
	}

	public void showAlertDialogLogFileNameExistError(Context context) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_log_file_exist_error, R.string.dlg_btn_ok, 0);

		alertDialog.show();
	}

	public void showAlertDialogLogFileNotExistError(Context context) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);

		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_file_not_exist, R.string.dlg_btn_ok, 0);

		alertDialog.show();

	}

	public void showAlertDialogUsbWirelineNotExsitError(Context context) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);

		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_no_usb_error, R.string.dlg_btn_ok, 0);

		alertDialog.show();

	}

	public void showAlertDialogFormationError(Context context, String error) {

		MyAlertDialog alertDialog = new MyAlertDialog(context);

		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, error, R.string.dlg_btn_ok, 0);

		alertDialog.show();

	}

	/**
	 * One instance is reused; a request that arrives while it is showing is ignored.
	 */
	MyAlertDialog dialogTimeCheck;

	public void showAlertDialogTimeSync(Context context, long systemTime, long meterTime) {

		if (dialogTimeCheck == null) {
			dialogTimeCheck = new MyAlertDialog(context);
		}

		if (!dialogTimeCheck.isShown()) {
			String strSystemTime = UIUtils.getTime(systemTime);
			String strMeterTime = UIUtils.getTime(meterTime);
			// Drops everything after the last colon, so "10:20:30" becomes "10:20".
			// UIUtils.getTime output is expected to contain a colon, since substring(0, -1) throws
			// otherwise.
			strSystemTime = strSystemTime.substring(0, strSystemTime.lastIndexOf(":"));
			strMeterTime = strMeterTime.substring(0, strMeterTime.lastIndexOf(":"));

			String originMsg = context.getResources().getString(R.string.dlg_time_sync_warn);

			dialogTimeCheck.initMyAlertDialog(R.string.dlg_title_check_time, String.format(originMsg, strSystemTime, strMeterTime),
					R.string.SET_TABLET, R.string.dlg_btn_ok, R.string.dlg_btn_synchronize, false, true, false);

			// Neutral maps to timeSyncClick, positive to timeSetClick and negative to
			// isAlertDialogOkClick; each is a subclass hook that does nothing by default.
			dialogTimeCheck.setOnNeutralListener(new MyAlertDialog.OnNeutralListener() {

				@Override
				public void onNeutralClick() {
					timeSyncClick();
				}
			});

			dialogTimeCheck.setOnPositiveListener(new MyAlertDialog.OnPositiveListener() {

				@Override
				public void onPositiveClick() {
					timeSetClick();
				}
			});

			dialogTimeCheck.setOnNegativeListener(new MyAlertDialog.OnNegativeListener() {

				@Override
				public void onNegativeClick() {
					isAlertDialogOkClick();
				}
			});
			dialogTimeCheck.show();
		}
	}

	public void showAlertDialogMeterUpdate(Context context, String meterVersion) {
		String originMsg = context.getResources().getString(R.string.dlg_meter_update_warn);

		String appVersion = UIUtils.getVersion(context);

		MyAlertDialog alertDialog = new MyAlertDialog(context);

		// The template is filled with the app version, the meter version and a fixed third value,
		// and OK calls isAlertDialogMeterUpdateClick.
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, String.format(originMsg, appVersion, meterVersion, "1.1.3"), R.string.dlg_btn_ok, 0);
		alertDialog.setOnPositiveListener(new MyAlertDialog.OnPositiveListener() {

			@Override
			public void onPositiveClick() {
				isAlertDialogMeterUpdateClick();
			}
		});

		alertDialog.show();

	}

	protected void isAlertDialogMeterUpdateClick() {

	}

	protected void isAlertDialogOkClick() {

	}

	protected void timeSyncClick() {

	}

	protected void timeSetClick() {

	}

	/**
	 * Shared by the three data-error dialogs below, so only one of them can be visible at a time
	 * and a second request while it shows is dropped.
	 */
	MyAlertDialog alertBlueReceiveDataDialog;

	public void showAlertDialogBlueReceiveDataError(Context context, String errorMessage) {

		if (alertBlueReceiveDataDialog == null) {
			alertBlueReceiveDataDialog = new MyAlertDialog(context);
		}

		if (!alertBlueReceiveDataDialog.isShown()) {
			alertBlueReceiveDataDialog.initMyAlertDialog(getResources().getString(R.string.dlg_title_warn), errorMessage,
					getResources().getString(R.string.dlg_btn_ok), null);

			alertBlueReceiveDataDialog.show();
		}

	}

	public void showAlertDialogBlueReceiveDataBackActivity(Context context, String errorMessage, final Activity activity) {

		if (alertBlueReceiveDataDialog == null) {
			alertBlueReceiveDataDialog = new MyAlertDialog(context);
		}

		if (!alertBlueReceiveDataDialog.isShown()) {
			alertBlueReceiveDataDialog.initMyAlertDialog(getResources().getString(R.string.dlg_title_warn), errorMessage,
					getResources().getString(R.string.dlg_btn_ok), null);
			alertBlueReceiveDataDialog.setOnPositiveListener(new MyAlertDialog.OnPositiveListener() {

				@Override
				public void onPositiveClick() {
					activity.finish();
				}
			});

			alertBlueReceiveDataDialog.show();
		}

	}

	public void showAlertDialogBackToMainMenu(Context context, String errorMessage) {

		if (alertBlueReceiveDataDialog == null) {
			alertBlueReceiveDataDialog = new MyAlertDialog(context);
		}

		if (!alertBlueReceiveDataDialog.isShown()) {
			alertBlueReceiveDataDialog.initMyAlertDialog(getResources().getString(R.string.dlg_title_warn), errorMessage,
					getResources().getString(R.string.dlg_btn_ok), null);
			alertBlueReceiveDataDialog.setOnPositiveListener(new MyAlertDialog.OnPositiveListener() {

				@Override
				public void onPositiveClick() {
					clickBackButtonToMainMenu();
				}
			});

			alertBlueReceiveDataDialog.show();
		}

	}

	/**
	 * Rebound to the calling context on each call and set to null by dismissAlertBTError, so the
	 * next call builds a fresh dialog.
	 */
	MyAlertDialog alertBTError;

	public void showAlertBluetoothError(Context context) {
		if (alertBTError == null) {
			alertBTError = new MyAlertDialog(context);
		}
		alertBTError.setContext(context);

		if (!alertBTError.isShown()) {
			alertBTError.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_bluetooth_error, R.string.dlg_btn_ok, 0);

			alertBTError.setOnPositiveListener(new MyAlertDialog.OnPositiveListener() {

				@Override
				public void onPositiveClick() {
					// Confirming drops the link, switches the app to offline mode and returns to
					// login.
					PtApplication.My_BlueTooth.disconnect();
					PtApplication.isOnLineMode = false;
					goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", LoginActivity.class, false);
				}
			});
			alertBTError.show();
		}
	}

	public void dismissAlertBTError() {

		if (alertBTError != null && alertBTError.isShown()) {

			alertBTError.dismiss();
			alertBTError = null;
		}
	}

	/**
	 * Creates, initialises and loads paired devices only once; freeBluetoothClient nulls the
	 * reference so a later call builds a new client.
	 */
	public void initBluetoothClient(Context context) {
		if (PtApplication.My_BlueTooth == null) {
			PtApplication.My_BlueTooth = MyBlueTooth.getInstance(context);
			PtApplication.My_BlueTooth.init();
			PtApplication.My_BlueTooth.getPairDeviceList();
		}
	}

	public void freeBluetoothClient() {
		try {
			if (PtApplication.My_BlueTooth != null) {
				PtApplication.My_BlueTooth.free();
				PtApplication.My_BlueTooth = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every menu-driven move goes through MainActivity. The real target class travels in
	 * INTENT_EX_CLASS, with the unit-option flag and the action, and FLAG_ACTIVITY_CLEAR_TOP
	 * finishes any activities above an existing MainActivity in the task.
	 */
	public void goToTopActivityThroughMenu(String action, Class<?> activityClass, boolean showUnitOption) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("INTENT_EX_CLASS", activityClass);
		intent.putExtra("EXTRA_SHOW_UNIT_OPTION", showUnitOption);
		intent.setAction(action);
		intent.setClass(getApplicationContext(), MainActivity.class);
		startActivity(intent);
	}

	public void goToMeasureEditActivity(String action) {

		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MeasureEditActivity.class);
		intent.setAction(action);

		startActivity(intent);
	}

	public void goToNextActivity(String action, Class<?> activityClass) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), activityClass);
		intent.setAction(action);
		startActivity(intent);
	}

	/**
	 * The intent's class uses the given context, but the result returns to this activity because
	 * startActivityForResult is called on it.
	 */
	public void goToNextActivityForResult(String action, Class<?> activityClass, int requestCode, Context context) {
		Intent intent = new Intent();
		intent.setClass(context, activityClass);
		intent.setAction(action);
		startActivityForResult(intent, requestCode);
	}

	public void click_Go_To_Measure() {
	}

	/***
	 * 刷新界面内容
	 * 
	 * @param index
	 */
	public void setChangePageContent(int index) {

		// index must be valid for fragments and the entry must be a BaseFragment; a null list is
		// ignored.
		if (fragments != null) {
			BaseFragment fragment = (BaseFragment) fragments.get(index);

			fragment.refreshFragment();

		}
	}

	/***
	 * 刷新界面内容
	 * 
	 */
	public void setAllChangePageContent() {

		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				BaseFragment fragment = (BaseFragment) fragments.get(i);
				if (fragment != null) {

					// The finish flag is cleared before refreshing so
					// getAllChangePageRefreshFinish counts only completions from this round.
					fragment.setRefreshFinish(false);
					fragment.refreshFragment();
				}
			}

		}
	}

	public boolean getAllChangePageRefreshFinish() {
		boolean ret = false;
		if (fragments != null) {
			int count = 0;
			for (int i = 0; i < fragments.size(); i++) {
				BaseFragment fragment = (BaseFragment) fragments.get(i);
				if (fragment != null && fragment.getRefreshFinish()) {
					count++;
				}
			}
			// Returns true when the number of finished fragments equals size minus one. For
			// example, with 4 fragments, 3 finished gives true, and 4 finished gives false.
			if (count == fragments.size() - 1) {
				ret = true;
			}
		}
		return ret;
	}

	public void setPagerUIAllEnable_Disable(boolean isEnable) {

		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				BaseFragment fragment = (BaseFragment) fragments.get(i);
				fragment.setAllUIEnable_Disable(isEnable);

			}

		}
	}

	public void setPagerUIEnable_Disable(int index, boolean isEnable) {

		if (fragments != null) {

			BaseFragment fragment = (BaseFragment) fragments.get(index);
			fragment.setAllUIEnable_Disable(isEnable);
		}
	}

	/**
	 * Shows the loading dialog, then after 1 s sends HD_DELAY_FINISH_WAVE_SHOT so the handler
	 * calls finishWaveShot.
	 */
	public void delayFinishWaveShot() {
		showMyProgressDialogUI(R.string.bt_loading, false);
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {

				handlerDelayDismiss.sendEmptyMessage(HD_DELAY_FINISH_WAVE_SHOT);

			}
		}, 1000);
	}

	/**
	 * After 2 s sends HD_DELAY_DISMISS_SETTING, which dismisses myProgressDialog and then calls
	 * delayDismissSettingDialog.
	 */
	public void delayDismissMyProgressDialog() {
		handlerDelayDismiss.postDelayed(new Runnable() {
			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(HD_DELAY_DISMISS_SETTING);

			}
		}, 2000);
	}

	public void dismissMyProgressDialog() {

		if (myProgressDialog != null) {

			myProgressDialog.dismiss();

		}

	}

	/**
	 * Created lazily with mContext. When the dialog is already showing, neither the message nor
	 * the percent text changes; otherwise the percent text is cleared after showing.
	 */
	public void showMyProgressDialog(int message) {

		if (myProgressDialog != null) {
			if (!myProgressDialog.isShowing()) {
				myProgressDialog.show(message);
				myProgressDialog.setTv_loading_percent(null);
			}
		} else {

			myProgressDialog = new MyProgressDialog(mContext);

			myProgressDialog.show(message);
			myProgressDialog.setTv_loading_percent(null);

		}

	}

	protected void onMyProgressDialogCancelByKeyBack() {

	}

	/**
	 * Any cancel of the dialog is forwarded to the onMyProgressDialogCancelByKeyBack hook; nothing
	 * happens before the dialog exists.
	 */
	public void setMyProgressDialogCancelable(boolean cancelable) {
		if (myProgressDialog != null) {
			myProgressDialog.setCancelable(cancelable);
			myProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					onMyProgressDialogCancelByKeyBack();
				}
			});
		}
	}

	public void setMyProgressDialogPercent(String percent) {

		if (myProgressDialog != null) {

			myProgressDialog.setTv_loading_percent(percent);
		}

	}

	/**
	 * Unlike the int variant, this one builds the dialog with this activity and leaves the percent
	 * text as it was.
	 */
	public void showMyProgressDialog(String message) {

		if (myProgressDialog != null) {
			if (!myProgressDialog.isShowing()) {
				myProgressDialog.show(message);
			}
		} else {
			myProgressDialog = new MyProgressDialog(this);
			myProgressDialog.show(message);
		}

	}

	public void showMyProgressDialogUI(int message, boolean showLoading) {

		if (myProgressDialogUI != null) {
			if (!myProgressDialogUI.isShowing()) {
				myProgressDialogUI.show(message, showLoading);
			}
		} else {
			myProgressDialogUI = new MyProgressDialogUI(this);
			myProgressDialogUI.show(message, showLoading);
		}

	}

	public void dismissMyProgressDialogUI() {

		if (myProgressDialogUI != null && myProgressDialogUI.isShowing()) {

			myProgressDialogUI.dismiss();

		}

	}

	public void showMinSoundSpeedOverMaxSoundSpeedError() {
		String minSSUIName = mContext.getResources().getString(R.string.MIN_SOUND_SPEED);
		String maxSSUIName = mContext.getResources().getString(R.string.MAX_SOUND_SPEED);
		String content = mContext.getResources().getString(R.string.dlg_msg_min_over_max);
		String msg = String.format(content, minSSUIName, maxSSUIName);
		showAlertDialogInputNumberCheckError(mContext, msg);

	}

	/**
	 * The dialog is refreshed from channel data on every call. On confirm, unit_type is stored
	 * first. Online, the write state is cleared and the dialog's address:type:value strings become
	 * write objects handed to unitWriteListener. Offline, the values are converted locally and
	 * every page is refreshed.
	 */
	protected void showDialogUnitSwitch() {
		if (dialogUnitSwitch == null) {
			dialogUnitSwitch = new DialogUnitSwitch(this);
		}

		dialogUnitSwitch.getChannelData();
		dialogUnitSwitch.setUIContent();

		dialogUnitSwitch.show();

		dialogUnitSwitch.setOnPositiveListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PtApplication.unit_type = dialogUnitSwitch.getUnit_type();
				if (PtApplication.isOnLineMode) {
					clearWriteArray();
					// Assigns a new list rather than filling the one clearWriteArray just emptied.
					arrayWriteChObject = transUI_Tag_To_WriteObjectByArray(dialogUnitSwitch.getAddress_and_Value());
					unitWriteListener.unitWrite(arrayWriteChObject);

				} else {

					dialogUnitSwitch.setMapVNameUNameData();
					dialogUnitSwitch.setUnitValueTransfer();
					setAllChangePageContent();
				}

				dialogUnitSwitch.dismiss();

			}
		});

		dialogUnitSwitch.setOnNegativeListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialogUnitSwitch.dismiss();

			}
		});
	}

	/**
	 * dialogMyLoading must already exist, since it is used without a null check.
	 */
	protected void dismissDialogMyLoading() {
		if (dialogMyLoading.isShowing()) {
			dialogMyLoading.dismiss();
		}
	}

	protected void stopOtherThread() {

	}

	/**
	 * True when there is no Bluetooth status or the status has no data.
	 */
	protected boolean isReceiverBluetoothObjectNull() {
		return (PtApplication.Bt_Status == null || PtApplication.Bt_Status.getBluetoothData() == null) ? true : false;
	}

	/**
	 * Copies array into the write list and resets the index and error flags. Type 11 sends the
	 * first variable at once, with the write count set to the list size. Any other type only sends
	 * the first login request here, and the later steps start from whatever handles its reply.
	 */
	protected void sendWriteItemWithNoGoToMeasure(ArrayList<WriteChannelObject> array, byte writeType) {
		showMyProgressDialog(R.string.bt_writing_variable);
		if (arrayWriteChObject != null) {
			arrayWriteChObject.clear();
		} else {
			arrayWriteChObject = new ArrayList<WriteChannelObject>();
		}
		arrayWriteChObject.addAll(array);
		sendWriteType = writeType;
		writeChObjectIndex = 0;
		writeLoginError = false;
		writeLogOutError = false;
		writeFirstData = false;
		if (writeType == 11) {
			PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
			sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
		} else {
			sendLoginStepOne();
		}

	}

	protected void sendLoginStepOne() {

		writeStep = 1;

		Log.e(TAG, "-------------------writeStep = " + writeStep);
		LogUtils.e(TAG, "sendLoginStepOne-----writeStep---" + writeStep, false);
		showMyProgressDialog(R.string.bt_writing_variable);
		// Each login, logout and command request sets a write count of 1 for its single request.
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.writeLoginValidation();

	}

	protected void sendLoginStepTwo() {

		writeStep = 2;

		Log.e(TAG, "-------------------writeStep = " + writeStep);

		showMyProgressDialog(R.string.bt_writing_variable);
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.writeAuthOpen();

	}

	/***
	 * 保存退出
	 */
	protected void sendLogoutStep() {
		// Logout that keeps the written values; step 5 below is the variant that discards them.
		writeStep = 4;

		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.writeAuthClose();

	}

	protected void sendLogoutStepByResetFactory() {
		// Uses step 4 like a normal logout, so reply handling keyed on writeStep treats a factory
		// reset the same way.
		writeStep = 4;

		showMyProgressDialog(R.string.bt_writing_variable);
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.writeResetFactory();

	}

	protected void sendLogoutNoSave() {
		writeStep = 5;

		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.writeAuthCloseNoSave();

	}

	/**
	 * writeIndex must be below the list size; an empty list sends nothing but still sets step 3.
	 */
	protected void sendWriteVariableSystemCmd(ArrayList<WriteChannelObject> arrayWriteChObject, int writeIndex) {
		writeStep = 3;

		if (arrayWriteChObject.size() > 0) {
			WriteChannelObject writeChannelObject = arrayWriteChObject.get(writeIndex);
			PtApplication.My_BlueTooth.writeWatchDogTest((short) writeChannelObject.getValueType(), writeChannelObject.getSystem_cmd_data());
		}
	}

	/**
	 * Sends the integer value through the no-response write, so no reply is expected for this
	 * item.
	 */
	protected void sendWriteSavingFactory(ArrayList<WriteChannelObject> arrayWriteChObject, int writeIndex) {
		writeStep = 3;

		if (arrayWriteChObject.size() > 0) {
			WriteChannelObject writeChannelObject = arrayWriteChObject.get(writeIndex);
			PtApplication.My_BlueTooth.writeVariableNoResponse(writeChannelObject.getAddress(), (short) 1,
					ProtocolTool.intTobyte(writeChannelObject.getIntValue()), writeChannelObject.getValueType());
		}
	}

	protected void sendWritePtDeviceUpdate() {
		writeStep = 3;

		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.writePTDeviceUpdate();
	}

	protected void sendWriteSystemCommand(short cmd, byte[] data) {
		writeStep = 3;

		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.writeVariableSystemCmd(cmd, data);

	}

	/**
	 * Sends the item at writeIndex while holding the list's lock. Type 0 is sent as int bytes, 1
	 * as float bytes, and 2 as a string with its declared length. Any other type sends nothing,
	 * yet step 3 and the progress dialog are still set.
	 */
	protected void sendWriteVariable(ArrayList<WriteChannelObject> arrayWriteChObject, int writeIndex) {

		LogUtils.e("sendWriteVariable", "==========sendWriteType = " + sendWriteType, false);
		synchronized (arrayWriteChObject) {
			writeStep = 3;

			showMyProgressDialog(R.string.bt_writing_variable);

			if (arrayWriteChObject.size() > 0) {
				WriteChannelObject writeChannelObject = arrayWriteChObject.get(writeIndex);

				byte valueType = writeChannelObject.getValueType();

				if (valueType == 0) {

					PtApplication.My_BlueTooth.writeVariable(writeChannelObject.getAddress(), (short) 1,
							ProtocolTool.intTobyte(writeChannelObject.getIntValue()), valueType);
				} else if (valueType == 1) {

					PtApplication.My_BlueTooth.writeVariable(writeChannelObject.getAddress(), (short) 1,
							ProtocolTool.float2byte(writeChannelObject.getFloatValue()), valueType);
				} else if (valueType == 2) {

					PtApplication.My_BlueTooth.writeString(writeChannelObject.getAddress(), (short) writeChannelObject.getStringLength(),
							writeChannelObject.getStrValue());
				}

			}
		}

	}

	/**
	 * Appends a write of the current channel's enable value only when it differs from the cached
	 * bytes for address, and then updates the cache. For example, a cached 0 with enable 1 adds
	 * one write. The address must already be cached.
	 */
	protected void addChEnableWrite(short address) {

		byte[] data = PtApplication.Map_Address_Data.get(address);
		LogUtils.e("addChEnableWrite", "addChEnableWrite address = " + Integer.toHexString(address) + " currentCh enable = "
				+ PtApplication.Pt_Current_Channel.getEnable(), false);
		LogUtils.e("addChEnableWrite", "addChEnableWrite address = " + Integer.toHexString(address) + " Ch2 enable = "
				+ PtApplication.Pt_Channel_B.getEnable(), false);
		if (PtApplication.Pt_Current_Channel.getEnable() != ProtocolTool.byteArray2int(data)) {

			UIUtils.addOneWriteObject(address, PtApplication.Pt_Current_Channel.getEnable(), (byte) 0, "", arrayWriteChObject, null);
			PtApplication.Map_Address_Data.put(address, ProtocolTool.intTobyte(PtApplication.Pt_Current_Channel.getEnable()));
		}

	}

	/**
	 * Filters array in place against the cached device values and returns the same list. Items
	 * equal to the cache are removed, changed items stay and update the cache, and addresses
	 * absent from the cache are kept untouched.
	 */
	protected ArrayList<WriteChannelObject> getSendArray(ArrayList<WriteChannelObject> array) {
		Iterator<WriteChannelObject> iterator = array.iterator();
		while (iterator.hasNext()) {
			WriteChannelObject writeChannelObject = iterator.next();
			short writeAddress = (short) writeChannelObject.getAddress();
			byte[] data = PtApplication.Map_Address_Data.get(writeAddress);

			if (data != null) {

				byte valueType = writeChannelObject.getValueType();
				if (valueType == 0) {

					int intDataValue = ProtocolTool.byteArray2int(data);
					int intWriteValue = writeChannelObject.getIntValue();

					LogUtils.i(TAG, "INT writeAddress = 0x" + Integer.toHexString(writeAddress) + ", old Value = " + intDataValue
							+ ", new Value = " + intWriteValue, false);

					if (intWriteValue == intDataValue) {
						// not dirty
						iterator.remove();
						continue;
					}

					LogUtils.w(TAG, "! dirty ! need updated", false);
					PtApplication.Map_Address_Data.put(writeAddress, ProtocolTool.intTobyte(intWriteValue));

				} else if (valueType == 1) {

					float floatDataValue = ProtocolTool.getFloat(data);
					float floatWriteValue = writeChannelObject.getFloatValue();

					LogUtils.i(TAG, "FLOAT writeAddress = 0x" + Integer.toHexString(writeAddress) + ", old Value = " + floatDataValue
							+ ", new Value = " + floatWriteValue, false);

					if (Math.abs(floatWriteValue - floatDataValue) < FLOAT_PRESION) {
						// not dirty
						iterator.remove();
						continue;
					}

					LogUtils.w(TAG, "! dirty ! need updated", false);
					PtApplication.Map_Address_Data.put(writeAddress, ProtocolTool.float2byte(floatWriteValue));

				} else if (valueType == 2) {

					String strDataValue = ProtocolTool.byteToString(data);
					String strWriteValue = writeChannelObject.getStrValue();

					// A string counts as changed when the cached bytes decode to null or differ
					// from the new value; unchanged strings are removed like ints and floats.
					if (strDataValue == null || !strWriteValue.equals(strDataValue)) {// dirty
					} else {
						iterator.remove();
						continue;
					}

					byte[] strWriteBytes = ProtocolTool.stringToByte(strWriteValue);
					PtApplication.Map_Address_Data.put(writeAddress, strWriteBytes);
				}
			}
		}
		return array;
	}

	/**
	 * Parses each string as address:type:value, plus :maxLength for strings; entries with two or
	 * fewer parts are skipped. For example, "100:1:2.5" gives a float write of 2.5 to 100, and
	 * "200:2: ab :8" gives "ab" with length 8. Malformed numbers throw NumberFormatException, and
	 * addresses must fit in a short.
	 */
	public ArrayList<WriteChannelObject> transUI_Tag_To_WriteObjectByArray(ArrayList<String> arrayList) {
		ArrayList<WriteChannelObject> writeChannelObjectArrayList = new ArrayList<>();
		String[] arrayStr;

		if (arrayList != null) {

			for (String str : arrayList) {
				WriteChannelObject writeChannelObject = new WriteChannelObject();

				arrayStr = str.split(":");
				if (arrayStr.length > 2) {
					short address = Short.parseShort(arrayStr[0]);
					byte valueType = Byte.parseByte(arrayStr[1]);
					writeChannelObject.setAddress(address);
					writeChannelObject.setValueType(valueType);
					if (valueType == 0) {
						writeChannelObject.setIntValue(Integer.parseInt(arrayStr[2]));
					} else if (valueType == 1) {
						writeChannelObject.setFloatValue(Float.parseFloat(arrayStr[2]));
					} else if (valueType == 2) {
						String noSpaceString = arrayStr[2].trim();
						int maxStringLength = Integer.parseInt(arrayStr[3]);
						writeChannelObject.setStrValue(noSpaceString);
						writeChannelObject.setStringLength(maxStringLength);
					}
					writeChannelObjectArrayList.add(writeChannelObject);
				}
			}
		}

		return writeChannelObjectArrayList;

	}

	/***
	 * 将Array转换为写对象
	 * 
	 * @return
	 */
	protected ArrayList<WriteChannelObject> transUI_Array_To_WriteObject() {
		ArrayList<WriteChannelObject> writeChannelObjectArrayList = new ArrayList<>();

		// The byte counter boxes to the same Byte type as the map keys, so lookups match, but it
		// limits this loop to fewer than 128 fragments.
		for (byte i = 0; i < fragments.size(); i++) {

			ArrayList<WriteChannelObject> arrayList = mapFragmentWriteArray.get(i);

			if (arrayList != null) {
				writeChannelObjectArrayList.addAll(arrayList);

			}
		}
		return writeChannelObjectArrayList;
	}

	/**
	 * Applies the same address:type:value[:maxLength] parsing as transUI_Tag_To_WriteObjectByArray
	 * to each fragment's strings, in fragment index order.
	 */
	protected ArrayList<WriteChannelObject> transUI_Tag_To_WriteObject() {
		ArrayList<WriteChannelObject> writeChannelObjectArrayList = new ArrayList<>();
		ArrayList<String> address_and_value;
		WriteChannelObject writeChannelObject = null;
		String[] arrayStr;
		for (byte i = 0; i < fragments.size(); i++) {

			address_and_value = mapFragmentArray.get(i);
			if (address_and_value != null) {

				for (String str : address_and_value) {
					writeChannelObject = new WriteChannelObject();

					arrayStr = str.split(":");
					if (arrayStr.length > 2) {
						short address = Short.parseShort(arrayStr[0]);
						byte valueType = Byte.parseByte(arrayStr[1]);
						writeChannelObject.setAddress(address);
						writeChannelObject.setValueType(valueType);
						if (valueType == 0) {

							writeChannelObject.setIntValue(Integer.parseInt(arrayStr[2]));
						} else if (valueType == 1) {
							writeChannelObject.setFloatValue(Float.parseFloat(arrayStr[2]));
						} else if (valueType == 2) {

							int maxStringLength = Integer.parseInt(arrayStr[3]);
							String noSpaceString = arrayStr[2].trim();
							writeChannelObject.setStrValue(noSpaceString);
							writeChannelObject.setStringLength(maxStringLength);

						}
						writeChannelObjectArrayList.add(writeChannelObject);

					}
				}
			}

		}
		return writeChannelObjectArrayList;
	}

	/**
	 * For an index inside the write list, sets the writeError field and then shows a multi-line
	 * message: UI name and value, address and status code in hex, then the status text. Bt_Status
	 * and its data must be present. The local String named writeError shadows the field after it
	 * is set.
	 */
	public void dealWithWriteVariableErrorInfo(int writeIndex) {
		if (writeIndex < arrayWriteChObject.size()) {
			writeError = true;
			String value = getResources().getString(R.string.value);
			String errorAddress = getResources().getString(R.string.error_address);
			String errorCode = getResources().getString(R.string.error_code);
			String writeError = getResources().getString(R.string.write_error) + ".";
			String checkError = getResources().getString(R.string.check_error);
			WriteChannelObject errorObject = arrayWriteChObject.get(writeIndex);
			String uiName = errorObject.getUiControlName();
			String errorInfo = PtApplication.Bt_Status.getContent();
			int status = PtApplication.Bt_Status.getBluetoothData().getDataStatusCode();
			String valueContent = "";
			if (errorObject.getValueType() == 1) {
				valueContent = String.valueOf(errorObject.getFloatValue());
			} else if (errorObject.getValueType() == 0) {
				valueContent = String.valueOf(errorObject.getIntValue());
			} else if (errorObject.getValueType() == 2) {
				valueContent = errorObject.getStrValue();
			}
			String errorContent = uiName + " " + value + ":" + valueContent + " " + writeError + "\n" + errorAddress + ":0x"
					+ Integer.toHexString(errorObject.getAddress()) + "\n" + errorCode + ":0x" + Integer.toHexString(status) + "\n"
					+ errorInfo + checkError;
			showAlertDialogBlueReceiveDataError(mContext, errorContent);
		}

	}

	public void dealWithWriteVariableChEnableError() {
		// Here the status code is shown in decimal, unlike the hex form in
		// dealWithWriteVariableErrorInfo.
		String errorStatus = getResources().getString(R.string.error_code) + ":" + PtApplication.Bt_Status.getBluetoothData().getDataStatusCode();
		String errorInfo = getResources().getString(R.string.dlg_msg_ch_enable_write_error);
		String errorContent = errorStatus + "\n" + errorInfo;
		showAlertDialogBlueReceiveDataError(mContext, errorContent);
	}

	/***
	 * 准备要发送的读数据
	 * 
	 */
	public void prepareReadArray(final byte sendType) {

		// Does nothing unless arrayReadChObject already exists, since it is the lock. Otherwise it
		// works on a new thread, and only in online mode: it rebuilds the list for sendType and
		// sends the first read. Errors are printed, not thrown.
		if (arrayReadChObject != null) {

			new Thread(new Runnable() {

				@Override
				public void run() {

					synchronized (arrayReadChObject) {
						if (PtApplication.isOnLineMode) {
							try {
								setArrayReadChObject(sendType);
								sendReadVariable(readIndex);
							} catch (Exception e) {

								e.printStackTrace();
							}
						}

					}

				}
			}).start();

		}
	}

	/**
	 * Resets readIndex, empties the list and refills it from the builder chosen by contentType. An
	 * unknown type leaves it empty, so the read count becomes 0 and sendReadVariable sends
	 * nothing.
	 */
	private void setArrayReadChObject(byte contentType) {

		readIndex = 0;

		sendReadType = contentType;

		if (arrayReadChObject == null) {

			arrayReadChObject = new ArrayList<ReadChannelObject>();
		}

		arrayReadChObject.clear();

		if (sendReadType == 81) {

			// Type 81 assumes the fragment at index 3 is a PlacementFragment.
			PlacementFragment placementFragment = (PlacementFragment) fragments.get(3);
			arrayReadChObject.addAll(placementFragment.getReadAddressArray());

		} else if (sendReadType == 82) {

			arrayReadChObject.addAll(getMeasureSendArray());

		} else if (sendReadType == 94) {

			arrayReadChObject.addAll(getMeasureBatterySendArray());

		} else if (sendReadType == 83) {

			arrayReadChObject.addAll(getMaxMinSendArray());

		} else if (sendReadType == 84) {
			arrayReadChObject.addAll(getBatteryStorageArray());
		} else if (sendReadType == 85) {
			arrayReadChObject.addAll(getTransmitterLowHighArray());
		} else if (sendReadType == 92) {
			arrayReadChObject.addAll(getCalibrationCh1MAArray());
		} else if (sendReadType == 93) {
			arrayReadChObject.addAll(getCalibrationCh2MAArray());
		} else if (sendReadType == 86) {
			arrayReadChObject.addAll(getTransmitterTimeArray());
		} else if (sendReadType == 88) {
			arrayReadChObject.addAll(getReadLogDataArray());
		} else if (sendReadType == 89) {
			arrayReadChObject.addAll(getReadLogStateArray());
		} else if (sendReadType == 91) {
			arrayReadChObject.addAll(getDiagnosticsArray());
		} else if (sendReadType == 95) {
			arrayReadChObject.addAll(getCheckFormationArray());
		} else if (sendReadType == 96) {
			arrayReadChObject.addAll(CModBus.ARRAY_SPCECIAL_INIT_ADDRESS);
		} else if (sendReadType == 99) {
			arrayReadChObject.addAll(getMeterVersion());
		} else if (sendReadType == 100) {
			arrayReadChObject.addAll(getMeasureTotalizerReadArray());
		} else if (sendReadType == 101) {
			arrayReadChObject.addAll(getFluidFixedTempValueReadArray());
		}
		LogUtils.e("setArrayReadChObject", "arrayReadChObject size = " + arrayReadChObject.size() + " sendReadType = " + sendReadType, false);
		PtApplication.My_BlueTooth.setReadCount(arrayReadChObject.size());
	}

	/**
	 * Starts a file read for the item at readIndex, using its string value as the file name, its
	 * int value as the size and its value type as the content type.
	 */
	public void sendReadSuperFileArray(int readIndex) {

		if (arrayReadChObject != null) {
			synchronized (arrayReadChObject) {
				if (arrayReadChObject.size() > 0) {

					ReadChannelObject readChannelObject = arrayReadChObject.get(readIndex);

					PtApplication.My_BlueTooth.superReadFileStart(readChannelObject.getStrValue(), readChannelObject.getIntValue(),
							readChannelObject.getValueType());
				}
			}
		}
	}

	/***
	 * 按照文件名读取文件
	 * 
	 * @param arrayFile
	 * @param contentType
	 * @param fileName
	 * @return
	 */
	public int sendSuperReadFileByFileName(ArrayList<BasePtFile> arrayFile, byte contentType, String fileName) {
		// Starts a file read for the first entry whose name exactly equals fileName and returns 0;
		// returns -1 when nothing matches or the list is null or empty.
		int ret = -1;
		if (arrayFile != null && arrayFile.size() > 0) {
			for (BasePtFile basePtFile : arrayFile) {
				if (basePtFile.getFileName().compareTo(fileName) == 0) {
					LogUtils.e(TAG, "super read file name = " + basePtFile.getFileName() + " fileLength = " + basePtFile.getFileSize(), false);
					PtApplication.My_BlueTooth.superReadFileStart(basePtFile.getFileName(), basePtFile.getFileSize(), contentType);
					ret = 0;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * String entries are read with their value length, and all others as a single register.
	 */
	public void sendReadVariable(int readIndex) {
		if (arrayReadChObject != null) {
			synchronized (arrayReadChObject) {
				if (arrayReadChObject.size() > 0) {

					ReadChannelObject readChannelObject = arrayReadChObject.get(readIndex);

					if (readChannelObject.getValueType() == 2) {
						PtApplication.My_BlueTooth.readString(readChannelObject.getAddress(), (short) readChannelObject.getValueLength());
					} else {
						PtApplication.My_BlueTooth.readVariable(readChannelObject.getAddress(), (short) 1);

					}
				}
			}
		}
	}

	/**
	 * Advances to the next entry and sends it, returning true, or returns false once the last
	 * entry has been sent. With 3 entries, indexes 0 and 1 advance and return true, and index 2
	 * returns false.
	 */
	public boolean continueRead() {

		if (arrayReadChObject != null) {
			synchronized (arrayReadChObject) {

				if (readIndex < arrayReadChObject.size() - 1) {

					readIndex++;
					sendReadVariable(readIndex);
					return true;

				} else {

					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Same stepping as continueRead for file reads, without reporting whether anything was sent.
	 */
	public void continueReadSuperFile() {

		if (arrayReadChObject != null) {
			synchronized (arrayReadChObject) {

				if (readIndex < arrayReadChObject.size() - 1) {

					readIndex++;
					sendReadSuperFileArray(readIndex);
				}

			}
		}

	}

	/**
	 * 
	 * @return true: 已发送下一个写对象
	 */
	public boolean continueWrite() {

		// Advances and sends the next write, returning true. Returns false at the end of the list,
		// when the list is null, or after an exception, which is printed. Unlike the read side it
		// takes no lock here.
		if (arrayWriteChObject != null) {

			try {
				LogUtils.e("continueWrite", "sendWriteType writeChObjectIndex = " + writeChObjectIndex, false);
				if (writeChObjectIndex < arrayWriteChObject.size() - 1) {

					writeChObjectIndex++;
					sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
					return true;
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		return false;
	}

	/**
	 * Resets the write queue, index, type and step, and sets the Bluetooth write count to 0 when a
	 * client exists.
	 */
	public void clearWriteArray() {
		if (arrayWriteChObject != null) {

			arrayWriteChObject.clear();
		}
		writeChObjectIndex = 0;

		sendWriteType = -1;
		writeStep = -1;
		if (PtApplication.My_BlueTooth != null) {

			PtApplication.My_BlueTooth.setWriteCount(0);
		}
	}

	/**
	 * Read-side counterpart of clearWriteArray.
	 */
	public void clearReadArray() {
		if (arrayReadChObject != null) {

			arrayReadChObject.clear();
		}
		readIndex = 0;

		sendReadType = -1;
		if (PtApplication.My_BlueTooth != null) {

			PtApplication.My_BlueTooth.setReadCount(0);
		}
	}

	/***
	 * 读测量界面
	 * 
	 * @return
	 */
	private ArrayList<ReadChannelObject> getMeasureSendArray() {
		// One read per measurement sort, in list order, followed by one fixed address.
		// PtApplication.arrayMeasure must not be null.
		ArrayList<ReadChannelObject> array = new ArrayList<ReadChannelObject>();

		if (PtApplication.arrayMeasure.size() > 0) {
			for (MeasurementSort sort : PtApplication.arrayMeasure) {
				array.add(new ReadChannelObject(sort.getAddress()));
			}
		}
		array.add(new ReadChannelObject((short) 1792));
		return array;
	}

	/***
	 * 读测量界面
	 * 
	 * @return
	 */
	private ArrayList<ReadChannelObject> getMeasureBatterySendArray() {
		// Same as getMeasureSendArray with a second fixed address appended last.
		ArrayList<ReadChannelObject> array = new ArrayList<ReadChannelObject>();

		if (PtApplication.arrayMeasure.size() > 0) {
			for (MeasurementSort sort : PtApplication.arrayMeasure) {
				array.add(new ReadChannelObject(sort.getAddress()));
			}
		}
		array.add(new ReadChannelObject((short) 1792));
		array.add(new ReadChannelObject((short) 1828));
		return array;
	}

	public void setArrayMeasureUnitName() {

	}

	/**
	 * 读取最大最小值地址
	 * 
	 * @return
	 */
	public ArrayList<ReadChannelObject> getMaxMinSendArray() {
		// For each map value, adds the max read (element 1) before the min read (element 0); pair
		// order follows the map's iteration order.
		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();

		Collection<int[]> collection = CModBus.MAP_MAX_MIN_ADDRESS.values();
		int[] Value;
		int maxAddress;
		int minAddress;
		for (Iterator<int[]> iterator = collection.iterator(); iterator.hasNext();) {
			Value = iterator.next();
			maxAddress = Value[1];
			minAddress = Value[0];

			ReadChannelObject objectMax = new ReadChannelObject();
			objectMax.setAddress(maxAddress);
			ReadChannelObject objectMin = new ReadChannelObject();
			objectMin.setAddress(minAddress);

			list.add(objectMax);
			list.add(objectMin);
		}

		return list;
	}

	/** 设置校准MA获取数据 */
	public ArrayList<ReadChannelObject> getCalibrationCh1MAArray() {
		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();
		list.add(new ReadChannelObject((short) 12800, (byte) 1, (byte) 4));
		return list;
	}

	/** 设置校准MA获取数据 */
	public ArrayList<ReadChannelObject> getCalibrationCh2MAArray() {
		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();
		list.add(new ReadChannelObject((short) 12802, (byte) 1, (byte) 4));
		return list;
	}

	/**
	 * 设置校准MA获取数据
	 * 
	 * @return
	 */
	public ArrayList<ReadChannelObject> getTransmitterLowHighArray() {
		// Reads the same two entries as the channel 1 and channel 2 calibration builders together,
		// channel 1 first.
		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();
		list.add(new ReadChannelObject((short) 12800, (byte) 1, (byte) 4));
		list.add(new ReadChannelObject((short) 12802, (byte) 1, (byte) 4));
		return list;
	}

	/**
	 * 设置transmitter时间
	 * 
	 * @return
	 */
	public ArrayList<ReadChannelObject> getTransmitterTimeArray() {
		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();
		list.add(new ReadChannelObject((short) 8712, (byte) 1, (byte) 4));
		return list;
	}

	/**
	 * @return
	 */
	private ArrayList<ReadChannelObject> getReadLogStateArray() {
		ArrayList<ReadChannelObject> arrayList = new ArrayList<ReadChannelObject>();

		ReadChannelObject readChannelObject1 = new ReadChannelObject();

		readChannelObject1.setAddress(5440);

		arrayList.add(readChannelObject1);

		return arrayList;
	}

	/**
	 * @return
	 */
	private ArrayList<ReadChannelObject> getReadLogDataArray() {

		// The first entry is a 16-long string read with readString, and the others are
		// single-register reads. continueRead walks them in this insertion order, not in address
		// order.
		ArrayList<ReadChannelObject> arrayList = new ArrayList<ReadChannelObject>();

		ReadChannelObject readChannelObject1 = new ReadChannelObject();

		readChannelObject1.setAddress(296);
		readChannelObject1.setValueType((byte) 2);
		readChannelObject1.setValueLength((short) 16);

		ReadChannelObject readChannelObject2 = new ReadChannelObject();
		readChannelObject2.setAddress(5450);
		readChannelObject2.setValueType((byte) 0);

		ReadChannelObject readChannelObject3 = new ReadChannelObject();
		readChannelObject3.setAddress(5448);
		readChannelObject3.setValueType((byte) 0);

		ReadChannelObject readChannelObject4 = new ReadChannelObject();
		readChannelObject4.setAddress(5442);
		readChannelObject4.setValueType((byte) 0);

		ReadChannelObject readChannelObject5 = new ReadChannelObject();
		readChannelObject5.setAddress(5452);
		readChannelObject5.setValueType((byte) 0);

		ReadChannelObject readChannelObject6 = new ReadChannelObject();
		readChannelObject6.setAddress(5456);
		readChannelObject6.setValueType((byte) 0);

		ReadChannelObject readChannelObject7 = new ReadChannelObject();
		readChannelObject7.setAddress(5454);
		readChannelObject7.setValueType((byte) 0);

		ReadChannelObject readChannelObject8 = new ReadChannelObject();
		readChannelObject8.setAddress(5458);
		readChannelObject8.setValueType((byte) 0);

		arrayList.add(readChannelObject1);

		arrayList.add(readChannelObject2);

		arrayList.add(readChannelObject3);

		arrayList.add(readChannelObject4);
		arrayList.add(readChannelObject5);
		arrayList.add(readChannelObject6);
		arrayList.add(readChannelObject7);
		arrayList.add(readChannelObject8);

		return arrayList;
	}

	public ArrayList<ReadChannelObject> getCheckFormationArray() {

		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();
		list.add(new ReadChannelObject((short) 4374, (byte) 0, null));
		return list;
	}

	/**
	 * 设置fluid fixed temp value
	 * 
	 * @return
	 */
	public ArrayList<ReadChannelObject> getFluidFixedTempValueReadArray() {

		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();

		list.add(new ReadChannelObject((short) 12804, (byte) 1, null));
		list.add(new ReadChannelObject((short) 12806, (byte) 1, null));

		return list;
	}

	/**
	 * 设置MeasureTotalizer获取数据
	 * 
	 * @return
	 */
	public ArrayList<ReadChannelObject> getMeasureTotalizerReadArray() {

		// Channel A totalizers are read when A's enable is 1 and channel B's when B's is 1; the
		// average set is added only when both are enabled. One fixed int address always comes
		// last.
		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();

		MeasurementTotalizer measurementTotalizer;
		if (PtApplication.Pt_Channel_A.getEnable() == 1) {
			for (int i = 0; i < CModBus.MTChA.size(); i++) {
				measurementTotalizer = CModBus.MTChA.valueAt(i);
				list.add(new ReadChannelObject(measurementTotalizer.getAddress(), (byte) 1, null));
			}
		}

		if (PtApplication.Pt_Channel_B.getEnable() == 1) {
			for (int i = 0; i < CModBus.MTChB.size(); i++) {
				measurementTotalizer = CModBus.MTChB.valueAt(i);
				list.add(new ReadChannelObject(measurementTotalizer.getAddress(), (byte) 1, null));
			}

		}
		if (PtApplication.Pt_Channel_A.getEnable() == 1 && PtApplication.Pt_Channel_B.getEnable() == 1) {
			for (int i = 0; i < CModBus.MTAVG.size(); i++) {
				measurementTotalizer = CModBus.MTAVG.valueAt(i);
				list.add(new ReadChannelObject(measurementTotalizer.getAddress(), (byte) 1, null));
			}

		}
		list.add(new ReadChannelObject((short) 1344, (byte) 0, null));

		return list;
	}

	/**
	 * 设置Diagnostics获取数据
	 * 
	 * @return
	 */
	public ArrayList<ReadChannelObject> getDiagnosticsArray() {

		// Each enabled channel adds the main address of every diagnostic, then its min and max
		// addresses only when they are above 0.
		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();

		MeasurementDiagnostics measurementDiagnostics;
		if (PtApplication.Pt_Channel_A.getEnable() == 1) {
			for (int i = 0; i < CModBus.MDChA.size(); i++) {
				measurementDiagnostics = CModBus.MDChA.valueAt(i);
				list.add(new ReadChannelObject(measurementDiagnostics.getAddress(), (byte) 1, null));
				if (measurementDiagnostics.getAddressMin() > 0)
					list.add(new ReadChannelObject(measurementDiagnostics.getAddressMin(), (byte) 1, null));
				if (measurementDiagnostics.getAddressMax() > 0)
					list.add(new ReadChannelObject(measurementDiagnostics.getAddressMax(), (byte) 1, null));
			}
		}

		if (PtApplication.Pt_Channel_B.getEnable() == 1) {
			for (int i = 0; i < CModBus.MDChB.size(); i++) {
				measurementDiagnostics = CModBus.MDChB.valueAt(i);
				list.add(new ReadChannelObject(measurementDiagnostics.getAddress(), (byte) 1, null));
				if (measurementDiagnostics.getAddressMin() > 0)
					list.add(new ReadChannelObject(measurementDiagnostics.getAddressMin(), (byte) 1, null));
				if (measurementDiagnostics.getAddressMax() > 0)
					list.add(new ReadChannelObject(measurementDiagnostics.getAddressMax(), (byte) 1, null));
			}

		}

		return list;
	}

	/**
	 * @return
	 */
	public ArrayList<ReadChannelObject> getMeterVersion() {
		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();
		list.add(new ReadChannelObject((short) 776, (byte) 2, (byte) 8));
		return list;
	}

	public ArrayList<ReadChannelObject> getBatteryStorageArray() {
		ArrayList<ReadChannelObject> list = new ArrayList<ReadChannelObject>();
		list.add(new ReadChannelObject((short) 256, (byte) 2, (byte) 16));
		list.add(new ReadChannelObject((short) 776, (byte) 2, (byte) 8));
		list.add(new ReadChannelObject((short) 1828, (byte) 0, (byte) 4));
		list.add(new ReadChannelObject((short) 1826, (byte) 0, (byte) 4));
		list.add(new ReadChannelObject((short) 1830, (byte) 0, (byte) 4));
		list.add(new ReadChannelObject((short) 1832, (byte) 0, (byte) 4));
		list.add(new ReadChannelObject((short) 768, (byte) 2, (byte) 4));
		list.add(new ReadChannelObject((short) 780, (byte) 2, (byte) 4));
		list.add(new ReadChannelObject((short) 1840, (byte) 0, (byte) 4));
		return list;
	}

	public void setSpinnerDropDownStyle(ArrayAdapter<String> adapter) {
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

	}

	/**
	 * Only applies while the placement page (index 3) is current.
	 */
	public void setPlacementFirstTraver(boolean isFirstTraverseSel) {
		if (currentPageIndex == 3) {
			PlacementFragment placementFragment = (PlacementFragment) fragments.get(currentPageIndex);
			placementFragment.isFirstTraverseSel = isFirstTraverseSel;
		}
	}

	/**
	 * Clears both queues and sends system command 1 as a single write with type 17. There is no
	 * online check or progress dialog here.
	 */
	public void writeGetDeviceTime(byte[] data) {
		clearReadArray();
		clearWriteArray();
		sendWriteType = 17;
		writeStep = 3;
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.writeVariableSystemCmd((short) 1, data);
	}

	/**
	 * Online only: clears both queues, shows the set-time progress dialog and sends system command
	 * 2 with the date-time chars as write type 18.
	 */
	public void writeSettingDeviceTime(char[] arrayDt) {
		if (PtApplication.isOnLineMode) {
			clearReadArray();
			clearWriteArray();
			showMyProgressDialog(R.string.bt_writing_set_time);
			sendWriteType = 18;
			writeStep = 3;
			PtApplication.My_BlueTooth.setWriteCount(1);
			PtApplication.My_BlueTooth.writeVariableSystemCmd((short) 2, arrayDt);
		}
	}

	public void printMaxMinValueMap() {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Lets subclasses know whether this activity's window currently has focus.
		hasActivityFocus = hasFocus;
	}

}
