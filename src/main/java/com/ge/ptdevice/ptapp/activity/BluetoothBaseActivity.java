/*
 * Provides the abstract base activity that the device screens extend, holding the shared Bluetooth
 * plumbing, dialogs and navigation. onCreate runs a fixed sequence of abstract hooks, and onResume
 * reapplies the language and runs a device check that can lock the screen behind a dialog. Reads
 * and writes to the meter are paced one item at a time: a list of ShortParam or DataParam items is
 * built, the first item is sent through PtApplication.My_BlueTooth, and each call to continueRead
 * or continueWrite sends the next one. Most state lives in static PtApplication fields, which
 * saveStateToBundle flattens into the Bundle and restoreSavedState rebuilds. Slide-menu clicks
 * either navigate at once or, on editing screens, go to prepareForFinish, with slideGoToActivity
 * acting on the stored positions.
 */
package com.ge.ptdevice.ptapp.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bluetooth.BluetoothController;
import dialogs2.AlertDialogHelper;
import com.ge.ptdevice.ptapp.widgets.dialog.MyProgressDialogUI;
import dialogs2.CustomProgressDialog;
import dialogs2.LoadingDialog;
import app.bluetooth2.BluetoothDataManager;
import app.fluid.PlacementFragment;
import app.menu.SlideMenuAdapter;
import signal.ChannelDiagnostics;
import measure.MeasureItem;
import modbus.TotalizerData;
import app.protocol.ByteUtils;
import app.protocol.DeviceMessage;
import app.ui.base.BaseFragment;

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
import com.ge.ptdevice.ptapp.model.ChannelMeasurement;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.model.MeasureRange;
import com.ge.ptdevice.ptapp.model.MeterSettings;
import com.ge.ptdevice.ptapp.model.PtChannel;
import com.ge.ptdevice.ptapp.model.ProgramSettings;
import com.ge.ptdevice.ptapp.model.ShortParam;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.DeviceSecurityChecker;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.widgets.dialog.UnitSwitchDialog;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BluetoothBaseActivity extends FragmentActivity {
	/**
	 * Message codes handled by handlerDelayDismiss; the what value of each message picks one
	 * delayed action, from dismissing the settings dialog to opening the measure, log or
	 * transmitter screen.
	 */
	public static final byte HD_DELAY_DISMISS_SETTING = 1;
	public static final byte HD_DELAY_TO_MEASURE = 2;
	public static final byte HD_DELAY_TO_LOG = 3;
	public static final byte HD_DELAY_FINISH_WAVE_SHOT = 4;
	public static final byte HD_DELAY_TO_TRANSMITTER = 5;
	/**
	 * Delays in milliseconds; TIME_DELAY_TO_MEASURE is also the one-second wait that
	 * delayFinishWaveShot uses before finishWaveShot runs.
	 */
	public static final int TIME_DELAY_TO_MEASURE = 1 * 1000;
	public static final int TIME_DELAY_TO_LOG = 2 * 1000;
	public static final int TIME_DELAY_TO_TRANSMITTER = 1 * 1000;
	/**
	 * Set in onCreate, so after several screens have been created it refers to whichever one ran
	 * onCreate last.
	 */
	public static BluetoothBaseActivity instance;
	public static ViewGroup contentView;

	static final String TAG = "BaseActivity";
	/**
	 * Request code passed to requestPermissions; the user's answer comes back to
	 * onRequestPermissionsResult tagged with this number.
	 */
	private static final int REQUEST_BT_CONNECT = 2;

	/**
	 * Kept across process restarts only through the SIB_SET_FONT key of the saved Bundle.
	 */
	public static boolean isSetFontType = false;
	public static Context mainContext;
	public static boolean isDuPeiJunTest = false;

	/**
	 * Process-wide flag: saveStateToBundle sets it as its last step and restoreSavedState clears
	 * it after one restore, so a Bundle is read back at most once per save.
	 */
	public static boolean isSaveInstanceBundle = false;
	/**
	 * Copied from PtApplication.My_BlueTooth in onCreate only while null; it is a separate static
	 * reference, so replacing My_BlueTooth later does not change it.
	 */
	public static BluetoothController myBlueTooth;

	public static boolean isSendWriteArrayByString = false;

	/**
	 * Runtime permissions for connecting to and scanning for Bluetooth devices, checked by
	 * verifyBTPermissions and requested together by requestBTPermission.
	 */
	private static String[] PERMISSIONS_BT = {
		"android.permission.BLUETOOTH_CONNECT",
		"android.permission.BLUETOOTH_SCAN"};

	/**
	 * Set when a slide-menu item is chosen; onCreate starts it false, and only the program-child
	 * branch resets it when the chosen screen is already on top.
	 */
	protected boolean isPrepareActivityFinish;
	protected boolean isRootActivity;
	protected int delayTime;

	/**
	 * Mirrors the window focus reported to onWindowFocusChanged.
	 */
	public boolean hasActivityFocus;
	/**
	 * Asks for both Bluetooth permissions in one system prompt under REQUEST_BT_CONNECT; the
	 * result is delivered asynchronously.
	 */
	public static void requestBTPermission(BluetoothBaseActivity here) {
		ActivityCompat.requestPermissions(
			here,
			PERMISSIONS_BT,
			REQUEST_BT_CONNECT
		);
	}

	/**
	 * checkSelfPermission yields 0 for granted, so the result is true only when neither permission
	 * is granted; with one granted and the other denied it returns false.
	 */
	public static boolean verifyBTPermissions(BluetoothBaseActivity here) {
		int permission1 = ContextCompat.checkSelfPermission(here, "android.permission.BLUETOOTH_CONNECT");
		int permission2 = ContextCompat.checkSelfPermission(here, "android.permission.BLUETOOTH_SCAN");
		Log.w(TAG, "permission 1=" + permission1+" 2="+permission2);
		return permission1 != 0 && permission2 != 0;
	}
	/**
	 * Simple class name written by each subclass in setCurrentClassName and compared with the
	 * target in startNewActivityForNormal.
	 */
	protected String currentClassName;
	public void startNewActivityForNormal(Context context, Class<?> cls,
			boolean clearOldStack) {
		String destClassName = cls.getSimpleName();
		LogUtil.error("TAG", "startNewActivityForNormal destClassName = "
				+ destClassName, false);
		LogUtil.error("TAG", "startNewActivityForNormal currentClassName = "
				+ currentClassName, false);
		// Starting is skipped when the target's simple name equals currentClassName, so a screen
		// does not open a copy of itself; the comparison uses the simple name only, without the
		// package.
		if (!destClassName.equals(currentClassName)) {
			Intent it = new Intent();
			it.setClass(context, cls);
			startActivity(it);
		}
	}
	protected void stopOtherThread() {

	}

	/**
	 * Called from onCreate after initData and before setupViews, so currentClassName is known
	 * before any view or click handler exists.
	 */
	protected abstract void setCurrentClassName();

	protected int lastPageIndex;
	/**
	 * currentPageIndex decides whether setPlacementFirstTraver may touch a fragment; only page 3
	 * is acted on.
	 */
	protected int currentPageIndex;

	public void printMaxMinValueMap() {

	}

	/**
	 * onRestoreInstanceState runs after onCreate, so the restored PtApplication state is not yet
	 * present while doOnCreate and initData run.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		restoreSavedState(savedInstanceState);
	}

	// restores the global application state saved by saveStateToBundle
	private void restoreSavedState(Bundle savedInstanceState) {
		// Acts only when a save happened in this process since the last restore; otherwise the
		// Bundle is ignored even if present, and the static fields keep their live values.
		if (isSaveInstanceBundle) {
			if (savedInstanceState != null) {
				// Keys absent from the Bundle give Bundle defaults: null for objects and strings,
				// false for booleans, 0 for numbers.
				PtApplication.isOnLineMode = savedInstanceState
						.getBoolean("SIB_ONLINE_MODE");
				isSetFontType = savedInstanceState
						.getBoolean("SIB_SET_FONT");
				isSendWriteArrayByString = savedInstanceState
						.getBoolean("SIB_SEND_ARRAY_BY_STRING");
				myBlueTooth = (BluetoothController) savedInstanceState
						.getSerializable("SIB_BLUETOOTH");

				PtApplication.EvLogic = (BluetoothDataManager) savedInstanceState
						.getSerializable("SIB_EVENT_LOGIC");
				PtApplication.My_BlueTooth = (BluetoothController) savedInstanceState
						.getSerializable("SIB_APP_BLUETOOTH");
				PtApplication.Array_Pipe_Data_All = savedInstanceState.getStringArrayList("SIB_PIPE_DATA");
				PtApplication.Pt_Channel_A = (PtChannel) savedInstanceState
						.getSerializable("SIB_APP_CHA");
				PtApplication.Pt_Channel_B = (PtChannel) savedInstanceState
						.getSerializable("SIB_APP_CHB");
				PtApplication.Pt_Current_Channel = (PtChannel) savedInstanceState
						.getSerializable("SIB_APP_CH_CURRENT");
				PtApplication.Pt_Pro_Opt = (ProgramSettings) savedInstanceState
						.getSerializable("SIB_APP_PRO_OPT");
				PtApplication.Pt_Log = (MeasureRange) savedInstanceState
						.getSerializable("SIB_APP_PT_LOG");
				
				PtApplication.Pt_Ms_A = (ChannelMeasurement) savedInstanceState
						.getSerializable("SIB_APP_MA");
				PtApplication.Pt_Ms_B = (ChannelMeasurement) savedInstanceState
						.getSerializable("SIB_APP_MB");
				PtApplication.Pt_Ms_Com = (ChannelMeasurement) savedInstanceState
						.getSerializable("SIB_APP_MCOM");
				PtApplication.Pt_Transmitter = (MeterSettings) savedInstanceState
							.getSerializable("SIB_APP_PT_TRANSMITTER");
				PtApplication.unit_type = savedInstanceState
						.getByte("SIB_UNIT_TYPE");
				PtApplication.isLoginSetUnit = savedInstanceState
						.getBoolean("SIB_APP_LOGIN_SET_UNIT");
				PtApplication.EnergyChannel = savedInstanceState
						.getByte("SIB_APP_ENERGY_CURRENT");
				PtApplication.showUpdateMeter = savedInstanceState
						.getBoolean("SIB_APP_SHOW_UPDATE_METER");				
				PtApplication.PresetsName = savedInstanceState
						.getString("SIB_APP_PRESETS_NAME");

				// The measure list and the maps are refilled only when absent or empty, so data
				// already rebuilt in memory takes precedence over the saved copy.
				if (PtApplication.arrayMeasure == null) {
					int sortCount = savedInstanceState
							.getInt("SIB_APP_MEASURE_SORT_COUNT");
					PtApplication.arrayMeasure = new ArrayList<MeasureItem>();

					// Items come from the indexed keys SIB_APP_MEASURE_SORT0,
					// SIB_APP_MEASURE_SORT1 and so on up to the saved count, keeping their saved
					// order.
					for (int i = 0; i < sortCount; i++) {
						MeasureItem item = (MeasureItem) savedInstanceState
								.getSerializable("SIB_APP_MEASURE_SORT"
										+ String.valueOf(i));
						PtApplication.arrayMeasure.add(item);
					}
				}

				if (PtApplication.MapUnitAddressValue == null) {
					PtApplication.MapUnitAddressValue = new HashMap<Short, Integer>();
				}

				// Each map was flattened into a count plus paired indexed keys; with a saved count
				// of 2 this reads key 0 and value 0, then key 1 and value 1, and puts two entries
				// back.
				if (PtApplication.MapUnitAddressValue.size() == 0) {
					int mapSize = savedInstanceState
							.getInt("SIB_APP_MAP_UNIT_ADDR_VALUE_COUNT");
					for (int i = 0; i < mapSize; i++) {
						String myKey = "SIB_APP_MAP_UNIT_ADDR_VALUE_KEY"
								+ String.valueOf(i);
						String myValue = "SIB_APP_MAP_UNIT_ADDR_VALUE"
								+ String.valueOf(i);
						short key = savedInstanceState.getShort(myKey);
						int value = savedInstanceState.getInt(myValue);
						PtApplication.MapUnitAddressValue.put(key, value);
					}
				}


				if (PtApplication.MapVnameUname == null) {
					PtApplication.MapVnameUname = new HashMap<Integer, String>();
				}

				if (PtApplication.MapVnameUname.size() == 0) {
					int mapSize = savedInstanceState
							.getInt("SIB_APP_MAP_UNIT_NAME_KEY_COUNT");
					for (int i = 0; i < mapSize; i++) {
						String myKey = "SIB_APP_MAP_UNIT_KEY"
								+ String.valueOf(i);
						String myValue = "SIB_APP_MAP_UNIT_NAME"
								+ String.valueOf(i);
						int key = savedInstanceState.getInt(myKey);
						String value = savedInstanceState.getString(myValue);
						PtApplication.MapVnameUname.put(key, value);
					}
				}

				if (PtApplication.MapVnameUnameLast == null) {
					PtApplication.MapVnameUnameLast = new HashMap<Integer, String>();
				}

				if (PtApplication.MapVnameUnameLast.size() == 0) {
					int mapSize = savedInstanceState
							.getInt("SIB_APP_MAP_UNIT_LAST_NAME_KEY_COUNT");
					for (int i = 0; i < mapSize; i++) {
						String myKey = "SIB_APP_MAP_UNIT_LAST_KEY"
								+ String.valueOf(i);
						String myValue = "SIB_APP_MAP_UNIT_LAST_NAME"
								+ String.valueOf(i);
						int key = savedInstanceState.getInt(myKey);
						String value = savedInstanceState.getString(myValue);
						PtApplication.MapVnameUnameLast.put(key, value);
					}
				}

				if (PtApplication.MapMaxMinValue == null) {
					PtApplication.MapMaxMinValue = new HashMap<Short, float[]>();
				}

				if (PtApplication.MapMaxMinValue.size() == 0) {
					int mapSize = savedInstanceState
							.getInt("SIB_APP_MAP_MAX_MIN_COUNT");
					for (int i = 0; i < mapSize; i++) {
						String myKey = "SIB_APP_MAP_MAX_MIN_KEY"
								+ String.valueOf(i);
						String myKeyMin = "SIB_APP_MAP_MIN_VALUE"
								+ String.valueOf(i);
						String myKeyMax = "SIB_APP_MAP_MAX_VALUE"
								+ String.valueOf(i);
						short id = savedInstanceState.getShort(myKey);
						// Slot 0 holds the minimum and slot 1 the maximum, the same order in which
						// saveStateToBundle wrote them.
						float[] value = new float[2];
						value[0] = savedInstanceState.getFloat(myKeyMin);
						value[1] = savedInstanceState.getFloat(myKeyMax);
						PtApplication.MapMaxMinValue.put(id, value);
					}
				}

				// Unlike the other maps, Map_Address is restored only when null; an existing empty
				// map stays empty.
				if (PtApplication.Map_Address == null) {
					PtApplication.Map_Address = new HashMap<Short, Short>();
					int mapSize = savedInstanceState
							.getInt("SIB_APP_MAP_ADDRESS_COUNT");
					for (int i = 0; i < mapSize; i++) {
						String myKey = "SIB_APP_MAP_ADDRESS_KEY"
								+ String.valueOf(i);
						String myValue = "SIB_APP_MAP_ADDRESS_VALUE_KEY"
								+ String.valueOf(i);
						Short key = savedInstanceState.getShort(myKey);
						Short value = savedInstanceState.getShort(myValue);
						PtApplication.Map_Address.put(key, value);
					}
				}

			}
			// Cleared even when savedInstanceState was null, so a later restore waits for another
			// save.
			isSaveInstanceBundle = false;
		}
		LogUtil.error("TAG", "transmitter info object = " + PtApplication.Pt_Transmitter, false);

	}

	/**
	 * Writes scalar settings directly and stores the channel, program, log, measurement and
	 * transmitter objects as Serializable values; the measure list and the maps are written as a
	 * count plus indexed keys that restoreSavedState reads back with the same names.
	 */
	private void saveStateToBundle(Bundle outState) {
		LogUtil.error("TAG", "saveInstanceState------to save", false);
		LogUtil.error("TAG", "saveInstanceState------isSaveInstanceBundle = "
				+ isSaveInstanceBundle, false);
		outState.putBoolean("SIB_ONLINE_MODE", PtApplication.isOnLineMode);
		outState.putBoolean("SIB_SET_FONT", isSetFontType);
		outState.putBoolean("SIB_SEND_ARRAY_BY_STRING", isSendWriteArrayByString);
		outState.putSerializable("SIB_BLUETOOTH", myBlueTooth);
		outState.putSerializable("SIB_EVENT_LOGIC", PtApplication.EvLogic);
		outState.putSerializable("SIB_APP_BLUETOOTH", PtApplication.My_BlueTooth);
		outState.putStringArrayList("SIB_PIPE_DATA", PtApplication.Array_Pipe_Data_All);
		outState.putSerializable("SIB_APP_CH_CURRENT", PtApplication.Pt_Current_Channel);
		outState.putSerializable("SIB_APP_CHA", PtApplication.Pt_Channel_A);
		outState.putSerializable("SIB_APP_CHB", PtApplication.Pt_Channel_B);
		outState.putSerializable("SIB_APP_PRO_OPT", PtApplication.Pt_Pro_Opt);
		outState.putSerializable("SIB_APP_PT_LOG", PtApplication.Pt_Log);
		outState.putSerializable("SIB_APP_MA", PtApplication.Pt_Ms_A);
		outState.putSerializable("SIB_APP_MB", PtApplication.Pt_Ms_B);
		outState.putSerializable("SIB_APP_MCOM", PtApplication.Pt_Ms_Com);
		outState.putSerializable("SIB_APP_PT_TRANSMITTER", PtApplication.Pt_Transmitter);
		outState.putByte("SIB_UNIT_TYPE", PtApplication.unit_type);
		outState.putBoolean("SIB_APP_LOGIN_SET_UNIT", PtApplication.isLoginSetUnit);
		outState.putByte("SIB_APP_ENERGY_CURRENT", PtApplication.EnergyChannel);
		outState.putBoolean("SIB_APP_SHOW_UPDATE_METER", PtApplication.showUpdateMeter);
		outState.putString("SIB_APP_PRESETS_NAME", PtApplication.PresetsName);

		// A null collection writes no count key, so on restore the count reads as 0 and an empty
		// collection is rebuilt.
		if (PtApplication.arrayMeasure != null) {
			outState.putInt("SIB_APP_MEASURE_SORT_COUNT", PtApplication.arrayMeasure
					.size());
			for (int i = 0; i < PtApplication.arrayMeasure.size(); i++) {
				MeasureItem item = PtApplication.arrayMeasure.get(i);
				outState.putSerializable("SIB_APP_MEASURE_SORT"
						+ String.valueOf(i), item);
			}
		}

		if (PtApplication.MapUnitAddressValue != null) {
			outState.putInt("SIB_APP_MAP_UNIT_ADDR_VALUE_COUNT",
					PtApplication.MapUnitAddressValue.size());
			// The index follows the map's iteration order, so keys and values stay paired by index
			// while their order can differ from one save to the next.
			int i = 0;
			for (Map.Entry<Short, Integer> entry : PtApplication.MapUnitAddressValue
					.entrySet()) {
				short key = entry.getKey();
				int value = entry.getValue();

				String myKey = "SIB_APP_MAP_UNIT_ADDR_VALUE_KEY"
						+ String.valueOf(i);
				String myValue = "SIB_APP_MAP_UNIT_ADDR_VALUE"
						+ String.valueOf(i);

				outState.putShort(myKey, key);
				outState.putInt(myValue, value);
				i++;
			}
		}

		if (PtApplication.MapVnameUname != null) {
			outState.putInt("SIB_APP_MAP_UNIT_NAME_KEY_COUNT",
					PtApplication.MapVnameUname.size());
			int i = 0;
			for (Map.Entry<Integer, String> entry : PtApplication.MapVnameUname
					.entrySet()) {
				int key = entry.getKey();
				String value = entry.getValue();

				String myKey = "SIB_APP_MAP_UNIT_KEY" + String.valueOf(i);
				String myValue = "SIB_APP_MAP_UNIT_NAME" + String.valueOf(i);

				outState.putInt(myKey, key);
				outState.putString(myValue, value);
				i++;
			}
		}

		if (PtApplication.MapVnameUnameLast != null) {
			outState.putInt("SIB_APP_MAP_UNIT_LAST_NAME_KEY_COUNT",
					PtApplication.MapVnameUnameLast.size());
			int i = 0;
			for (Map.Entry<Integer, String> entry : PtApplication.MapVnameUnameLast
					.entrySet()) {
				int key = entry.getKey();
				String value = entry.getValue();

				String myKey = "SIB_APP_MAP_UNIT_LAST_KEY" + String.valueOf(i);
				String myValue = "SIB_APP_MAP_UNIT_LAST_NAME"
						+ String.valueOf(i);

				outState.putInt(myKey, key);
				outState.putString(myValue, value);
				i++;
			}
		}

		if (PtApplication.MapMaxMinValue != null) {
			outState.putInt("SIB_APP_MAP_MAX_MIN_COUNT",
					PtApplication.MapMaxMinValue.size());
			int i = 0;
			// Each value must be a float array of at least two elements, since both slots are read
			// without a length check.
			Iterator iter = PtApplication.MapMaxMinValue.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				short key = (Short) entry.getKey();
				float[] value = (float[]) entry.getValue();
				String myKey = "SIB_APP_MAP_MAX_MIN_KEY" + String.valueOf(i);
				String myKeyMin = "SIB_APP_MAP_MIN_VALUE" + String.valueOf(i);
				String myKeyMax = "SIB_APP_MAP_MAX_VALUE" + String.valueOf(i);
				outState.putShort(myKey, key);
				outState.putFloat(myKeyMin, value[0]);
				outState.putFloat(myKeyMax, value[1]);
				i++;
			}
		}

		if (PtApplication.Map_Address != null) {
			outState.putInt("SIB_APP_MAP_ADDRESS_COUNT",
					PtApplication.Map_Address.size());
			int i = 0;
			for (Map.Entry<Short, Short> entry : PtApplication.Map_Address
					.entrySet()) {
				Short key = entry.getKey();
				Short value = entry.getValue();

				String myKey = "SIB_APP_MAP_ADDRESS_KEY" + String.valueOf(i);
				String myValue = "SIB_APP_MAP_ADDRESS_VALUE_KEY"
						+ String.valueOf(i);

				outState.putShort(myKey, key);
				outState.putShort(myValue, value);
				i++;
			}
		}

		// Armed last, after all puts, so restoreSavedState only reads a Bundle this method
		// finished filling.
		isSaveInstanceBundle = true;
	}

	/**
	 * Only the two-argument variant is overridden; the one-argument onSaveInstanceState is
	 * inherited unchanged, so saveStateToBundle runs only when the framework invokes this
	 * overload.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState,
			PersistableBundle outPersistentState) {
		saveStateToBundle(outState);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	protected int group;
	protected int child;
	/**
	 * Menu selection remembered for slideGoToActivity: group 0 programs, 1 measure, 2 logs, 3
	 * transmitter, 4 help, plus -1 for the main menu and -2 for presets; the child picks the item
	 * inside a group.
	 */
	protected byte slideGroupPosition;
	protected byte slideChildPosition;

	protected abstract void setupSlideMenu();

	/**
	 * Two separate progress dialogs: myProgressDialog can show a percent line, while
	 * myProgressDialogUI is the loading dialog shown here before gotoChannel and
	 * delayFinishWaveShot and dismissed by handlerDelayDismiss.
	 */
	protected CustomProgressDialog myProgressDialog;
	protected MyProgressDialogUI myProgressDialogUI;

	/**
	 * When true, choosing the measure group calls showLimitError instead of leaving the screen.
	 */
	protected boolean isExceededValue;
	protected abstract void setupMyListener();
	/**
	 * Reads the class of the top activity in the running task and checks whether otherName
	 * contains it as a substring. When either name lacks the app's package prefix the answer is
	 * true regardless, so a top activity from another package counts as a match.
	 */
	public boolean isCurrentActivityName(Context context, String otherName) {
		String className = ((ActivityManager.RunningTaskInfo) ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1)
				.get(0)).topActivity.getClassName();
		LogUtil.error("currentActivity", "otherClassName = " + otherName, false);
		LogUtil.error("currentActivity", "className = " + className, false);
		if (otherName.startsWith("com.ge") && className.startsWith("com.ge")) {
			if (otherName.contains(className)) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * True when the top screen is one of the two channel program screens, the program option
	 * screen or the transmitter service screen; for these the menu hands navigation to
	 * prepareForFinish instead of switching at once.
	 */
	protected boolean isNeedToPrepareWriteSave() {
		return isCurrentActivityName(getApplicationContext(), ProgramAActivity.class.getName())
				|| isCurrentActivityName(getApplicationContext(), ProgramBActivity.class.getName())
				|| isCurrentActivityName(getApplicationContext(), ProgramOptionActivity.class.getName())
				|| isCurrentActivityName(getApplicationContext(), TransMitterServiceActivity.class.getName());
	}

	/**
	 * True when no status has been received or the status carries no packet; the error-message
	 * methods below read Bt_Status.getPacket() directly, so they need this to be false.
	 */
	protected boolean isReceiverBluetoothObjectNull() {
		DeviceMessage status = PtApplication.Bt_Status;
		return status == null || status.getPacket() == null;
	}

	/**
	 * Creates the dialog on first use, bound to this activity; a call while it is already showing
	 * does nothing, so the first message and cancel setting stay.
	 */
	public void showMyProgressDialogUI(int msgResId, boolean isCancel) {
		if (myProgressDialogUI != null) {
			if (!myProgressDialogUI.isShowing()) {

				myProgressDialogUI.show(msgResId, isCancel);
			}
		} else {
			myProgressDialogUI = new MyProgressDialogUI(BluetoothBaseActivity.this);
			myProgressDialogUI.show(msgResId, isCancel);
		}
	}

	public void dismissMyProgressDialogUI() {
		if (myProgressDialogUI != null) {
			if (myProgressDialogUI.isShowing()) {
				myProgressDialogUI.dismiss();
			}
		}
	}

	public void showMyProgressDialog(String msg) {
		if (myProgressDialog != null) {
			if (!myProgressDialog.isShowing()) {
				// A dialog already showing keeps its current text.
				myProgressDialog.show(msg);
			}
		} else {
			// Built with this activity, whereas the resource-id overload builds it with mContext;
			// whichever overload runs first decides which context the shared dialog keeps.
			myProgressDialog = new CustomProgressDialog(this);
			myProgressDialog.show(msg);
		}
	}

	public void showMyProgressDialog(int msgResId) {
		if (myProgressDialog != null) {
			if (!myProgressDialog.isShowing()) {
				// The percent line is cleared on each new show, so text from an earlier transfer
				// is not displayed with the new message.
				myProgressDialog.show(msgResId);
				myProgressDialog.setTv_loading_percent(null);
			}
		} else {
			myProgressDialog = new CustomProgressDialog(mContext);
			myProgressDialog.show(msgResId);
			myProgressDialog.setTv_loading_percent(null);
		}

	}

	/**
	 * No effect before the dialog exists; passing null is how the show overload clears the line.
	 */
	public void setMyProgressDialogPercent(String percent) {
		if (myProgressDialog != null) {
			myProgressDialog.setTv_loading_percent(percent);
		}
	}

	protected void onMyProgressDialogCancelByKeyBack() {

	}

	/**
	 * Has effect only once the dialog exists; a back-key cancel is routed to
	 * onMyProgressDialogCancelByKeyBack, which is empty here for subclasses to fill.
	 */
	public void setMyProgressDialogCancelable(boolean isTrue) {
		if (myProgressDialog != null) {
			myProgressDialog.setCancelable(isTrue);
			myProgressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							onMyProgressDialogCancelByKeyBack();
						}
					});
		}
	}



	/**
	 * Dismisses without an isShowing check, unlike dismissMyProgressDialogUI.
	 */
	public void dismissMyProgressDialog() {
		if (myProgressDialog != null) {
			myProgressDialog.dismiss();
		}
	}

	/**
	 * Group clicks on measure, logs and transmitter open that screen unless it is already on top,
	 * in which case the menu is only hidden; programs and help only expand or collapse their
	 * groups. Child clicks pick a channel program screen or a help screen by index into
	 * DeviceLookupTables. On an editing screen the chosen move is handed to prepareForFinish with
	 * the stored positions instead of being made directly.
	 */
	public void setSlideMenuClickListener(final ExpandableListView elv,
			final RelativeLayout menuHeader, final MySlidemenu menuSlide,
			final SlideMenuAdapter adapter) {
		adapter.setListener(new SlideMenuAdapter.MenuClickListener() {

			@Override
			public void onGroupClick(int groupPosition) {
				slideGroupPosition = (byte) groupPosition;
				// Set before any check, so even a group click that only hides the menu leaves it
				// true.
				isPrepareActivityFinish = true;
				if (groupPosition == 1) {// measure
					if (isCurrentActivityName(getApplicationContext(),
							MeasureActivity.class.getName())) {
						menuSlide.hideMenu();
					} else {
						if (!isExceededValue) {
							if (isNeedToPrepareWriteSave()) {
								// A child of -1 tells prepareForFinish that a whole group, not one
								// of its items, was chosen.
								prepareForFinish(slideGroupPosition, (byte) -1);
							} else {
								slideMeasure();
							}
						} else {
							showLimitError();
						}
					}

				} else if (groupPosition == 3) {// transmitter

					if (isCurrentActivityName(getApplicationContext(),
							TransMitterInfoActivity.class.getName())) {
						menuSlide.hideMenu();
					} else {
						if (isNeedToPrepareWriteSave()) {
							prepareForFinish(slideGroupPosition, (byte) -1);
						} else {
							slideTransmitter();
						}
					}

				} else if (groupPosition == 2) {// logs
					if (isCurrentActivityName(getApplicationContext(),
							LogsActivity.class.getName())) {
						menuSlide.hideMenu();
					} else {
						if (isNeedToPrepareWriteSave()) {
							prepareForFinish(slideGroupPosition, (byte) -1);
						} else {
							slideLogs();
						}
					}

				} else if (groupPosition == 0) {// programs

					// Programs and help have children, so the click only toggles them, collapsing
					// any other open group.
					groupExpandCollapse(elv, adapter.getGroupCount(),
							groupPosition);

				} else if (groupPosition == 4) {// help
					groupExpandCollapse(elv, adapter.getGroupCount(),
							groupPosition);
				}
			}

			@Override
			public void onChildClick(int groupPosition, int childPosition) {
				slideGroupPosition = (byte) groupPosition;
				slideChildPosition = (byte) childPosition;
				isPrepareActivityFinish = true;
				if (groupPosition == 0) {// programs
					// childPosition indexes transmitterMenuActivities directly; 0 and 1 are also
					// the channel numbers gotoChannel switches to.
					if (isCurrentActivityName(
							getApplicationContext(),
							DeviceLookupTables.transmitterMenuActivities[childPosition]
									.getName())) {
						isPrepareActivityFinish = false;
						menuSlide.hideMenu();

					} else {
						if (isNeedToPrepareWriteSave()) {
							prepareForFinish(slideGroupPosition,
									slideChildPosition);
						} else {
							// The loading dialog covers the 200 ms wait inside gotoChannel before
							// the program screen is opened.
							showMyProgressDialogUI(R.string.bt_loading, false);
							gotoChannel(childPosition);
						}
					}

				} else if (groupPosition == 4) {// helps
					if (isCurrentActivityName(
							getApplicationContext(),
							DeviceLookupTables.helpActivities[childPosition]
									.getName())) {
						menuSlide.hideMenu();

					} else {
						if (isNeedToPrepareWriteSave()) {
							prepareForFinish(slideGroupPosition,
									slideChildPosition);
						} else {
							goToNextActivity(null,
									DeviceLookupTables.helpActivities[childPosition]);
						}
					}

				}
			}

		});
	}

	/**
	 * Stores the same value as group and child; slideGoToActivity acts on the group, so
	 * prepareForSave((byte) -1) later leads back to the main menu and -2 to presets.
	 */
	protected void prepareForSave(byte slidePosition) {
		isPrepareActivityFinish = true;
		slideChildPosition = slidePosition;
		slideGroupPosition = slidePosition;
	}

	/**
	 * After 200 ms switches the current channel, loads that channel's address map from
	 * CModBus.channelAddressMaps into Map_Address and opens the matching program screen through
	 * MainActivity. Only 0 and 1 change the channel; another index keeps the previous channel but
	 * still indexes transmitterMenuActivities. The no-argument Handler binds to the calling
	 * thread's looper, so this must be called from a thread that has one, such as the UI thread.
	 */
	protected void gotoChannel(final int currentChannel1) {

		Handler myHandler = new Handler();
		myHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (currentChannel1 == 0) {
					PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_A;
					PtApplication.currentChannel = 0;
				} else {
					if (currentChannel1 == 1) {
						PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_B;
						PtApplication.currentChannel = 1;
					}
				}

				PtApplication.Map_Address = (HashMap) CModBus.channelAddressMaps
						.get(PtApplication.currentChannel);
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
						DeviceLookupTables.transmitterMenuActivities[currentChannel1],
						false);
			}
		}, 200);

	}

	protected abstract void prepareForFinish(byte group,
			byte child);

	/**
	 * Creates the controller only while PtApplication.My_BlueTooth is null, then registers its
	 * receiver and starts discovery; with a live controller the call does nothing.
	 */
	public void initBluetoothClient(Context context) {
		if (PtApplication.My_BlueTooth == null) {
			PtApplication.My_BlueTooth = BluetoothController
					.getInstance(context);
			PtApplication.My_BlueTooth.registerReceiver2();
			PtApplication.My_BlueTooth.discoverDevices();
		}
	}

	/**
	 * Releases the controller and clears the reference so initBluetoothClient can build a new one;
	 * if release throws, the exception is printed and the reference stays set.
	 */
	public void freeBluetoothClient() {
		try {
			if (PtApplication.My_BlueTooth != null) {
				PtApplication.My_BlueTooth.release();
				PtApplication.My_BlueTooth = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Builds the blocking dialog once per activity and shows it on the UI thread, so it can be
	 * called from a callback thread. It cannot be cancelled and its only button finishes the
	 * activity. The message of the first call is kept; later calls reuse the built dialog, and
	 * showing is skipped while it is visible or the activity is finishing or destroyed.
	 */
	public void disableControl(BluetoothBaseActivity activity, int resId) {
		final BluetoothBaseActivity activity2 = activity;
		final int resId2 = resId;

		activity2.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (disableControl==null) {
					AlertDialog.Builder alert = new AlertDialog.Builder(activity2, R.style.AlertTheme)
						.setTitle(getString(R.string.security_violation))
						.setMessage(activity2.getString(resId2))
						.setCancelable(false)
						.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity2.finish();
							}
						})
						.setIcon(android.R.drawable.ic_menu_preferences);

					disableControl = alert.create();
				}
				if (disableControl!=null && !disableControl.isShowing() && !activity2.isFinishing()
						&& !activity2.isDestroyed()){
					disableControl.show();
				}
			}
		});
	}

	private AlertDialog disableControl;

	/**
	 * Never assigned in this class; subclasses set it, and it is used for dialogs, resource
	 * strings and BluetoothDataManager.getOrCreate.
	 */
	protected Context mContext;

	/**
	 * Ordered read list for the current read type; readIndex points at the item last sent, and the
	 * list object also serves as the lock for read sequencing.
	 */
	protected ArrayList<ShortParam> arrayReadChObject;

	/**
	 * Items of the current write batch, sent one at a time at writeChObjectIndex.
	 */
	protected ArrayList<DataParam> arrayWriteChObject;
	protected ArrayList<DataParam> arrayWriteChObjectInputError;
	protected ArrayList<DataParam> arrayWriteChObjectResponseError;

	protected boolean isExecute;

	protected boolean isLoop;
	protected boolean isRegisterReceiver;
	protected int readIndex;
	protected int writeChObjectIndex;
	protected boolean writeError;
	protected boolean writeLoginError = false;
	protected boolean writeLogOutError = false;
	protected boolean writeFirstData = false;

	/**
	 * Stage of the write exchange set by the send methods: 1 and 2 are the two login commands, 3
	 * data or system commands, 4 logout by command E or G, 5 logout by command F; clearWriteArray
	 * sets -1.
	 */
	protected byte writeStep;
	protected byte writeTimes; // times of tried to write

	/**
	 * -1 means no batch; other values are the type codes set by setArrayReadChObject,
	 * sendWriteItemWithNoGoToMeasure and the device-time methods.
	 */
	protected byte sendReadType = -1;
	protected byte sendWriteType = -1;
	/**
	 * Tag strings of each page keyed by fragment index as a Byte; transUI_Tag_To_WriteObject looks
	 * them up with byte keys, so entries stored under Integer keys would never match.
	 */
	protected HashMap<Byte, ArrayList<String>> mapFragmentArray;

	/**
	 * Ready DataParam lists per page, keyed the same way and merged by
	 * transUI_Array_To_WriteObject.
	 */
	protected HashMap<Byte, ArrayList<DataParam>> mapFragmentWriteArray;

	/**
	 * Pages of the screen; index 3 is cast to PlacementFragment by read type 81 and by
	 * setPlacementFirstTraver, and the page helpers cast each entry to BaseFragment.
	 */
	protected ArrayList<Fragment> fragments;

	protected abstract void initData();

	protected abstract void setupViews();

	protected abstract void setupViewsClick();

	protected abstract void setDisableUI();

	protected abstract void setupBroadCastReceiver();

	protected abstract void setFontType();

	protected abstract void doOnCreate(Bundle savedInstanceState);

	protected abstract void doResume();

	protected abstract void doDestroy();

	/**
	 * doOnCreate runs before anything else here, so a subclass can set mContext before
	 * BluetoothDataManager.getOrCreate receives it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isPrepareActivityFinish = false;
		doOnCreate(savedInstanceState);

		instance = this;
		LanguageSetting.init(this);
		LanguageSetting.getInstance().applyLanguage();
		// Reuses a controller created earlier by initBluetoothClient; if none exists yet,
		// myBlueTooth stays null and is passed on as null.
		if (myBlueTooth == null) {
			myBlueTooth = PtApplication.My_BlueTooth;
		}
		// The data manager is created only while PtApplication.EvLogic is null, so later screens
		// reuse the first one.
		if (PtApplication.EvLogic == null) {
			PtApplication.EvLogic = BluetoothDataManager.getOrCreate(mContext, myBlueTooth);
		}

		// Fixed hook order: data, class name, views, disabled state, fonts, slide menu, click
		// handlers, listeners and receivers; later hooks can rely on what earlier ones built.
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
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.hasActivityFocus = hasFocus;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * The language is reapplied on each resume, so a change made on another screen shows when
	 * returning here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LanguageSetting.init(mContext);
		LanguageSetting.getInstance().applyLanguage();
		doResume();
		// Runs after doResume, so the lock dialog appears over whatever the subclass set up.
		validateDevice(this);

	}

	/**
	 * Asks DeviceSecurityChecker for a result and, when it reports an emulator, locks the screen
	 * through disableControl. The context argument must be a BluetoothBaseActivity, since it is
	 * cast for that call.
	 */
	protected void validateDevice(final Context context) {
		DeviceSecurityChecker
			.create(this)
			.check(new DeviceSecurityChecker.ResultCallback() {
				@Override
				public void onResult(final boolean isEmulator, Context resultContext) {
					Log.i("EmulatorCheck=>", (isEmulator ? "" : "not ") + "emulator!");
					if (isEmulator) {
						disableControl((BluetoothBaseActivity) context, R.string.runing_on_rooted_device);
					}
				}
			});

	}

	/**
	 * Only myProgressDialogUI is dismissed here; the other dialogs are not touched before
	 * doDestroy runs.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		dismissMyProgressDialogUI();

		doDestroy();
	}

	/**
	 * From API 33 the receiver is registered as not exported, so other apps cannot send broadcasts
	 * to it; below that release the plain two-argument form is used.
	 */
	protected void registerBroadcastReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void goToPresets() {
	}

	/**
	 * resultCode is used as the request code, so the answer reaches onActivityResult under that
	 * number.
	 */
	public void goToNextActivityForResult(String action, Class<?> cls,
			int resultCode, Context context) {
		Intent it = new Intent();
		it.setClass(context, cls);
		it.setAction(action);
		startActivityForResult(it, resultCode);
	}

	public void goToTopActivityThroughMenu(String action, Class<?> cls,
			boolean showUnit) {
		// the main activity hosts the target class; clear everything above it
		Intent it = new Intent();
		// CLEAR_TOP removes the activities above an existing MainActivity instead of stacking a
		// new one; the target class and the unit-option flag travel as extras.
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.putExtra("INTENT_EX_CLASS", cls);
		it.putExtra("EXTRA_SHOW_UNIT_OPTION", showUnit);
		it.setAction(action);
		it.setClass(getApplicationContext(), MainActivity.class);
		startActivity(it);
	}

	/**
	 * The intent is built with the application context but started from this activity, so the new
	 * screen joins this task.
	 */
	public void goToNextActivity(String action, Class<?> cls) {
		Intent it = new Intent();
		it.setClass(getApplicationContext(), cls);
		it.setAction(action);
		startActivity(it);
	}

	public void goToMeasureEditActivity(String action) {
		Intent it = new Intent();
		it.setClass(getApplicationContext(), MeasureEditActivity.class);
		it.setAction(action);
		startActivity(it);
	}

	/**
	 * The reference is cleared only when the dialog was showing, so a hidden helper stays cached
	 * and is reused.
	 */
	public void dismissAlertBTError() {
		// dismiss alert, BT error
		if (alertBTError != null) {
			if (alertBTError.isShowing()) {
				alertBTError.dismiss();
				alertBTError = null;
			}
		}
	}

	/**
	 * Reuses one helper and rebinds it to the given context; nothing happens while it is already
	 * showing. Confirming disconnects, switches to offline mode and returns to the login screen;
	 * PtApplication.My_BlueTooth must be non-null by then.
	 */
	public void showAlertBluetoothError(Context context) {

		if (alertBTError == null) {
			alertBTError = new AlertDialogHelper(context);
		}
		alertBTError.setContext(context);
		if (!alertBTError.isShowing()) {
			alertBTError.showResDialog(R.string.dlg_title_warn,
					R.string.dlg_msg_bluetooth_error, R.string.dlg_btn_ok, 0);
			alertBTError
					.setPositiveListener(new AlertDialogHelper.PositiveListener() {

						@Override
						public void onPositive() {
							PtApplication.My_BlueTooth.disconnect();
							PtApplication.isOnLineMode = false;
							goToTopActivityThroughMenu(
									"ACTION_GO_TO_OTHER_ACTIVITY",
									LoginActivity.class, false);

						}
					});
			alertBTError.show();
		}
	}

	/**
	 * A new helper is built on each call; confirming opens the system Bluetooth settings screen
	 * and cancelling does nothing.
	 */
	public void showAlertGoToBluetoothScan(Context context) {

		AlertDialogHelper alertGoToScan = new AlertDialogHelper(context);
		alertGoToScan.showResDialog(R.string.dlg_title_warn,
				R.string.dlg_msg_scan_bluetooth, R.string.dlg_btn_ok,
				R.string.dlg_btn_Cancel);
		alertGoToScan
				.setPositiveListener(new AlertDialogHelper.PositiveListener() {

					@Override
					public void onPositive() {

						Intent intentOpenBluetoothSettings = new Intent();
						intentOpenBluetoothSettings
								.setAction(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
						startActivity(intentOpenBluetoothSettings);

					}
				});
		alertGoToScan
				.setNegativeListener(new AlertDialogHelper.NegativeListener() {

					@Override
					public void onNegative() {

					}
				});
		alertGoToScan.show();
	}

	/**
	 * The message resource is formatted with the connected device name, or with an empty string
	 * when the controller has no device info or name; PtApplication.My_BlueTooth must be non-null.
	 * Confirming runs the dealWithDisconnect hook first, marks the data manager disconnected and,
	 * only in online mode, disconnects and resets the controller before returning to login.
	 */
	public void showAlertDisconnect(Context context) {

		AlertDialogHelper alertDiconnect = new AlertDialogHelper(context);
		String str = mContext.getResources().getString(
				R.string.dlg_msg_disconnect_to_login);
		if (PtApplication.My_BlueTooth.getDeviceInfo() != null
				&& PtApplication.My_BlueTooth.getDeviceInfo().getName() != null) {
			String msg = PtApplication.My_BlueTooth.getDeviceInfo()
					.getName();
			alertDiconnect.showStringDialog(R.string.dlg_title_disconnect, String
					.format(str, msg), R.string.dlg_btn_ok,
					R.string.dlg_btn_Cancel);
		} else {
			alertDiconnect.showStringDialog(R.string.dlg_title_disconnect, String
					.format(str, ""), R.string.dlg_btn_ok,
					R.string.dlg_btn_Cancel);
		}

		alertDiconnect
				.setPositiveListener(new AlertDialogHelper.PositiveListener() {

					@Override
					public void onPositive() {
						dealWithDisconnect();
						PtApplication.EvLogic.setConnected(false);
						if (PtApplication.isOnLineMode) {
							PtApplication.My_BlueTooth.disconnect();
							PtApplication.My_BlueTooth.resetDeviceStates();
						}
						goToTopActivityThroughMenu(
								"ACTION_GO_TO_OTHER_ACTIVITY",
								LoginActivity.class, false);
					}
				});
		alertDiconnect
				.setNegativeListener(new AlertDialogHelper.NegativeListener() {

					@Override
					public void onNegative() {

					}
				});
		alertDiconnect.show();
	}

	/**
	 * Same flow as showAlertDisconnect, except that in online mode confirming also sets pipe
	 * material and k-factor type to 0 on both channels; both channel objects must then be present.
	 */
	public void showAlertBackToList(Context context) {
		AlertDialogHelper alertBackToList = new AlertDialogHelper(context);
		String str = mContext.getResources().getString(
				R.string.dlg_msg_disconnect_to_login);
		if (PtApplication.My_BlueTooth.getDeviceInfo() != null
				&& PtApplication.My_BlueTooth.getDeviceInfo().getName() != null) {
			String msg = PtApplication.My_BlueTooth.getDeviceInfo()
					.getName();
			alertBackToList.showStringDialog(R.string.dlg_title_disconnect, String
					.format(str, msg), R.string.dlg_btn_ok,
					R.string.dlg_btn_Cancel);
		} else {
			alertBackToList.showStringDialog(R.string.dlg_title_disconnect, String
					.format(str, ""), R.string.dlg_btn_ok,
					R.string.dlg_btn_Cancel);
		}
		alertBackToList
				.setPositiveListener(new AlertDialogHelper.PositiveListener() {

					@Override
					public void onPositive() {
						dealWithDisconnect();
						PtApplication.EvLogic.setConnected(false);
						if (PtApplication.isOnLineMode) {
							PtApplication.My_BlueTooth.disconnect();
							PtApplication.My_BlueTooth.resetDeviceStates();
							PtApplication.Pt_Channel_A.getPipe().setPipeMaterial(0);
							PtApplication.Pt_Channel_B.getPipe().setPipeMaterial(0);
							PtApplication.Pt_Channel_A.getTransducer().setType_k_factor(0);
							PtApplication.Pt_Channel_B.getTransducer().setType_k_factor(0);
						}
						goToTopActivityThroughMenu(
								"ACTION_GO_TO_OTHER_ACTIVITY",
								LoginActivity.class, false);
					}
				});
		alertBackToList
				.setNegativeListener(new AlertDialogHelper.NegativeListener() {

					@Override
					public void onNegative() {
						// nothing to do, close dialog
					}
				});
		alertBackToList.show();
	}

	/**
	 * handle back to login, if cause disconnect
	 */
	protected void dealWithDisconnect() {
	}

	// fills the read list for the given read type and announces its size
	private void setArrayReadChObject(byte readType) {
		readIndex = 0;
		sendReadType = readType;
		if (arrayReadChObject == null) {
			arrayReadChObject = new ArrayList<ShortParam>();
		}
		arrayReadChObject.clear();
		// Read type codes map to list builders: 81 placement page, 82 and 94 measure sort lists,
		// 83 max/min pairs, 84 battery and storage, 85 transmitter low/high, 92 and 93 one
		// calibration address each, 86 transmitter time, 88 device info, 89 load setting, 91
		// diagnostics, 95 formation check, 96 CModBus.fixedReadArray, 99 meter version, 100
		// totalizers, 101 fixed fluid temperatures; any other code leaves the list empty.
		if (sendReadType == 81) {
			// Type 81 requires fragments to hold a PlacementFragment at index 3.
			PlacementFragment fragement = (PlacementFragment) fragments.get(3);
			arrayReadChObject.addAll(fragement.buildDataList());
		} else if (sendReadType == 82) {
			arrayReadChObject.addAll(getMeasureSortShortArray());
		} else if (sendReadType == 94) {
			arrayReadChObject.addAll(getMeasureSortReadArray());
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
			arrayReadChObject.addAll(getDeviceInfoReadArray());
		} else if (sendReadType == 89) {
			arrayReadChObject.addAll(getLoadSettingArray());
		} else if (sendReadType == 91) {
			arrayReadChObject.addAll(getDiagnosticsArray());
		} else if (sendReadType == 95) {
			arrayReadChObject.addAll(getCheckFormationArray());
		} else if (sendReadType == 96) {
			arrayReadChObject.addAll(CModBus.fixedReadArray);
		} else if (sendReadType == 99) {
			arrayReadChObject.addAll(getMeterVersion());
		} else if (sendReadType == 100) {
			arrayReadChObject.addAll(getMeasureTotalizerReadArray());
		} else if (sendReadType == 101) {
			arrayReadChObject.addAll(getFluidFixedTempValueReadArray());
		}
		LogUtil.error("setArrayReadChObject", "arrayReadChObject size = "
				+ arrayReadChObject.size() + " sendReadType = " + sendReadType, false);
		PtApplication.My_BlueTooth.setReadCount(arrayReadChObject.size());
	}

	/**
	 * Builds and starts the read batch on a new thread while holding the list lock. Requires
	 * arrayReadChObject to exist already; while it is null nothing happens, and nothing is sent in
	 * offline mode.
	 */
	public void prepareReadArray(final byte readType) {
		if (arrayReadChObject != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (arrayReadChObject) {
						if (PtApplication.isOnLineMode) {
							try {
								setArrayReadChObject(readType);
								// readIndex is 0 after the rebuild, so only the first item is sent
								// here; continueRead sends the rest. An empty list sends nothing.
								sendReadVariable(readIndex);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}).start();
		}
	}

	/**
	 * nIndex must lie inside the list or get throws; holding the list lock keeps a concurrent
	 * rebuild from changing the list during the send.
	 */
	public void sendReadVariable(final int nIndex) {
		if (arrayReadChObject != null) {
			synchronized (arrayReadChObject) {
				if (arrayReadChObject.size() > 0) {
					ShortParam object = arrayReadChObject.get(nIndex);
					// For text reads the item's short value is passed as well, for example 16 for
					// the first device-info item.
					if (object.getValueType() == 2) {
						// text value
						PtApplication.My_BlueTooth
								.sendCommandP(object.getId(), object
										.getValue());
					} else {
						// single variable
						PtApplication.My_BlueTooth
								.sendCommandQ(object.getId(),
										(short) 0x01);
					}
				}
			}
		}
	}

	/**
	 * Starts a file transfer for the item at index, using its string value as the file name, its
	 * int value as the size and its value type.
	 */
	public void sendReadSuperFileArray(int index) {
		if (arrayReadChObject != null) {
			synchronized (arrayReadChObject) {
				if (arrayReadChObject.size() > 0) {
					ShortParam object = arrayReadChObject.get(index);
					PtApplication.My_BlueTooth
							.startFileWrite(object.getStringValue(), object
									.getIntValue(), object.getValueType());
				}
			}
		}
	}

	/**
	 * Shows the loading dialog, then after TIME_DELAY_TO_MEASURE posts HD_DELAY_FINISH_WAVE_SHOT
	 * so finishWaveShot runs through handlerDelayDismiss.
	 */
	public void delayFinishWaveShot() {
		showMyProgressDialogUI(R.string.bt_loading, false);
		handlerDelayDismiss.postDelayed(new Runnable() {

			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(HD_DELAY_FINISH_WAVE_SHOT);
			}
		}, TIME_DELAY_TO_MEASURE);

	}

	/**
	 * After two seconds posts HD_DELAY_DISMISS_SETTING, which closes myProgressDialog and then
	 * calls the delayDismissSettingDialog hook.
	 */
	public void delayDismissMyProgressDialog() {

		handlerDelayDismiss.postDelayed(new Runnable() {

			@Override
			public void run() {
				handlerDelayDismiss.sendEmptyMessage(HD_DELAY_DISMISS_SETTING);
			}
		}, 1 * 2 * 1000);

	}

	protected void delayDismissSettingDialog() {

	}

	protected void finishWaveShot() {

	}

	/**
	 * Created with the no-argument Handler constructor while the activity is built, so messages
	 * are handled on that thread's looper, normally the UI thread. The navigation codes close the
	 * loading dialog first and then open the target through MainActivity.
	 */
	protected final Handler handlerDelayDismiss = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HD_DELAY_DISMISS_SETTING:
				dismissMyProgressDialog();
				delayDismissSettingDialog();
				break;
			case HD_DELAY_TO_MEASURE:
				dismissMyProgressDialogUI();
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
						MeasureActivity.class, false);

				break;
			case HD_DELAY_TO_LOG:
				dismissMyProgressDialogUI();
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
						LogsActivity.class, false);
				break;
			case HD_DELAY_TO_TRANSMITTER:
				dismissMyProgressDialogUI();
				goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
						TransMitterInfoActivity.class, false);
				break;
			case HD_DELAY_FINISH_WAVE_SHOT:
				finishWaveShot();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Accordion behaviour: all other groups collapse, then the chosen group toggles, expanding
	 * with animation; groupCount should match the adapter or some groups are left untouched.
	 */
	public void groupExpandCollapse(ExpandableListView elv, int groupCount,
			int groupPosition) {
		for (int i = 0; i < groupCount; i++) {
			if (i != groupPosition) {
				elv.collapseGroup(i);
			}
		}
		if (elv.isGroupExpanded(groupPosition)) {
			elv.collapseGroup(groupPosition);
		} else {
			elv.expandGroup(groupPosition, true);
		}
	}

	/**
	 * Resets the read batch so a later continueRead finds nothing to send; the controller's read
	 * count is zeroed only when a controller exists.
	 */
	public void clearReadArray() {
		if (arrayReadChObject != null) {
			arrayReadChObject.clear();
		}
		readIndex = 0;
		sendReadType = -1;
		if (PtApplication.My_BlueTooth != null) {
			PtApplication.My_BlueTooth
					.setReadCount(0);
		}
	}

	/**
	 * Same reset for the write batch, also setting writeStep to -1 so no login or logout stage is
	 * considered outstanding.
	 */
	public void clearWriteArray() {
		if (arrayWriteChObject != null) {
			arrayWriteChObject.clear();
		}
		writeChObjectIndex = 0;
		sendWriteType = -1;
		writeStep = -1;
		if (PtApplication.My_BlueTooth != null) {
			PtApplication.My_BlueTooth
					.setWriteCount(0);
		}
	}

	/**
	 * refresh next Data for writing
	 * 
	 * @return true if another item was sent
	 */
	public boolean continueWrite() {
		// Sends the next item when one is left and returns true. Example with three items: index 0
		// sends item 1, index 1 sends item 2, index 2 sends nothing and returns false. An
		// exception while sending is printed and reported as false.
		boolean isContinue = false;
		if (arrayWriteChObject != null) {
			try {
				LogUtil.error("continueWrite", "sendWriteType writeChObjectIndex = "
						+ writeChObjectIndex, false);
				if (writeChObjectIndex < arrayWriteChObject.size() - 1) {
					sendWriteVariable(arrayWriteChObject,
							++writeChObjectIndex);
					isContinue = true;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return isContinue;

	}

	public boolean continueRead() {
		boolean isContinue = false;
		// Same stepping as continueWrite but under the list lock, with the index advanced before
		// the send so sendReadVariable gets the new position.
		if (arrayReadChObject != null) {
			synchronized (arrayReadChObject) {
				if (readIndex < arrayReadChObject.size() - 1) {
					sendReadVariable(++readIndex);
					isContinue = true;
				}
			}
		}
		return isContinue;
	}

	/**
	 * Steps like continueRead but starts file reads and does not report whether another item was
	 * sent.
	 */
	public void continueReadSuperFile() {
		if (arrayReadChObject != null) {
			synchronized (arrayReadChObject) {
				if (readIndex < arrayReadChObject.size() - 1) {
					sendReadSuperFileArray(++readIndex);
				}
			}
		}
	}

	/**
	 * Sends one integer item through sendCommandToClient without showing the progress dialog;
	 * writeStep becomes 3 even when the list is empty.
	 */
	protected void sendWriteSavingFactory(
			ArrayList<DataParam> arrayWriteChObjectSavingFactory,
			int index) {
		writeStep = 3;

		if (arrayWriteChObjectSavingFactory.size() > 0) {
			DataParam item = arrayWriteChObjectSavingFactory.get(index);
			PtApplication.My_BlueTooth
					.sendCommandToClient(
							item.getId(),
							(short) 0x01,
							ByteUtils.longToBytes(item.getIntValue()),
							item.getValueType());
		}
	}

	/**
	 * Sends one item as a client command whose command code is the item's value type and whose
	 * payload is its raw data.
	 */
	protected void sendWriteVariableSystemCmd(
			ArrayList<DataParam> arrayWriteChObjectSystemCmd,
			int index) {
		writeStep = 3;
		if (arrayWriteChObjectSystemCmd.size() > 0) {
			DataParam item = arrayWriteChObjectSystemCmd.get(index);
			PtApplication.My_BlueTooth
					.sendClientCommand((short) item.getValueType(), item
							.getData());
		}
	}

	/**
	 * send one write command to the device; value type 0 is an integer,
	 * 1 a float and 2 a text
	 */
	protected void sendWriteVariable(
			ArrayList<DataParam> arrayWriteChObjectVariable,
			int index) {
		LogUtil.error("sendWriteVariable",
				"==========sendWriteType = " + sendWriteType, false);
		synchronized (arrayWriteChObjectVariable) {
			// Locks the list that was passed in, which is arrayWriteChObject when called from
			// continueWrite, and shows the writing dialog even when the list is empty.
			writeStep = 3;
			showMyProgressDialog(R.string.bt_writing_variable);
			if (arrayWriteChObjectVariable.size() > 0) {
				DataParam item = arrayWriteChObjectVariable.get(index);
				byte valueType = item.getValueType();
				// Integers go as bytes from longToBytes and floats as bytes from fromFloat; other
				// value types send nothing.
				switch (valueType) {
				case 0:
					PtApplication.My_BlueTooth.sendCommandA2(item.getId(),
							(short) 0x01,
							ByteUtils.longToBytes(item.getIntValue()), valueType);
					break;
				case 1:
					PtApplication.My_BlueTooth.sendCommandA2(item.getId(),
							(short) 0x01,
							ByteUtils.fromFloat(item.getFloatValue()), valueType);
					break;
				case 2:
					// For text the flags field carries the length parsed from the tag's fourth
					// part.
					PtApplication.My_BlueTooth.sendCommand18(item.getId(),
							(short) item.getFlags(), item.getStringValue());
					break;
				}

			}
		}
	}

	/**
	 * Sends one raw command to a fixed address as a one-item batch.
	 */
	protected void sendWriteSystemCommand(short writeAddress, byte[] sendBuf) {
		writeStep = 3;
		PtApplication.My_BlueTooth
				.setWriteCount(1);
		PtApplication.My_BlueTooth.sendWriteCommand(
				writeAddress, sendBuf);
	}

	// tags have the form "address:valueType:value[:length]"
	protected ArrayList<DataParam> transUI_Tag_To_WriteObject() {
		ArrayList<DataParam> listData = new ArrayList<DataParam>();
		// Pages are visited from index 0 to fragments.size() - 1, so the result follows page
		// order, then tag order within a page.
		for (byte i = 0; i < fragments.size(); i++) {
			ArrayList<String> array = mapFragmentArray.get(i);
			if (array != null) {
				Iterator<String> it = array.iterator();
				while (it.hasNext()) {
					DataParam data = new DataParam();
					String obj = (String) it.next();
					String[] tempArray = obj.split(":");
					// Tags with fewer than three parts are skipped. For example "100:1:2.5"
					// becomes id 100 with float 2.5, and "200:2: abc :8" becomes text "abc" with
					// flags 8. A text tag needs the fourth part, since tempArray[3] is read
					// unconditionally, and a value containing ':' is split apart.
					if (tempArray.length > 2) {
						short address = Short.parseShort(tempArray[0]);
						byte valueType = Byte.parseByte(tempArray[1]);
						data.setId(address);
						data.setValueType(valueType);
						switch (valueType) {
						case 0:
							data.setIntValue(Integer.parseInt(tempArray[2]));
							break;
						case 1:
							data.setFloatValue(Float.parseFloat(tempArray[2]));
							break;
						case 2:
							int length = Integer.parseInt(tempArray[3]);
							data.setStringValue(tempArray[2].trim());
							data.setFlags(length);
							break;
						}
						listData.add(data);
					}

				}
			}
		}
		return listData;
	}

	/**
	 * Concatenates the ready DataParam lists of each page in page order; pages without an entry
	 * are skipped.
	 */
	protected ArrayList<DataParam> transUI_Array_To_WriteObject() {
		ArrayList<DataParam> listData = new ArrayList<DataParam>();
		for (byte i = 0; i < fragments.size(); i++) {
			ArrayList<DataParam> array = mapFragmentWriteArray.get(i);
			if (array != null) {
				listData.addAll(array);
			}
		}
		return listData;
	}

	/**
	 * Parses one list with the same rules as transUI_Tag_To_WriteObject; a null list gives an
	 * empty result, and unknown value types are still added with only id and type set.
	 */
	public ArrayList<DataParam> transUI_Tag_To_WriteObjectByArray(
			ArrayList<String> array) {
		ArrayList<DataParam> listData = new ArrayList<DataParam>();

		if (array != null) {
			Iterator<String> it = array.iterator();
			while (it.hasNext()) {
				DataParam data = new DataParam();
				String obj = (String) it.next();
				String[] tempArray = obj.split(":");
				if (tempArray.length > 2) {
					short address = Short.parseShort(tempArray[0]);
					byte valueType = Byte.parseByte(tempArray[1]);
					data.setId(address);
					data.setValueType(valueType);
					switch (valueType) {
						case 0:
							data.setIntValue(Integer.parseInt(tempArray[2]));
							break;
						case 1:
							data.setFloatValue(Float.parseFloat(tempArray[2]));
							break;
						case 2:
							String str = tempArray[2].trim();
							int flags = Integer.parseInt(tempArray[3]);
							data.setStringValue(str);
							data.setFlags(flags);
							break;
						default:
							break;
					}
					listData.add(data);
				}

			}
		}
		return listData;
	}

	/**
	 * Compares the current channel's enable value with the cached device bytes at address; when
	 * they differ, queues an integer write of the new value and updates the cache so the next
	 * comparison sees it.
	 */
	protected void addChEnableWrite(short address) {
		byte[] bdata = PtApplication.Map_Address_Data.get(address);
		LogUtil.error("addChEnableWrite", "addChEnableWrite address = " + Integer.toHexString(address)
				+ " currentCh enable = " + PtApplication.Pt_Current_Channel.getEnable(), false);
		LogUtil.error("addChEnableWrite", "addChEnableWrite address = " + Integer.toHexString(address)
				+ " Ch2 enable = " + PtApplication.Pt_Channel_B.getEnable(), false);
		if (PtApplication.Pt_Current_Channel.getEnable() != ByteUtils.toInt(bdata)) {
			UIUtils.validateAndAddValue(address, PtApplication.Pt_Current_Channel.getEnable(), (byte) 0, "",
					arrayWriteChObject, null);
			PtApplication.Map_Address_Data.put(address,
					ByteUtils.longToBytes(PtApplication.Pt_Current_Channel.getEnable()));
		}
	}

	/**
	 * Drops items whose value already matches the cached device data and
	 * updates the cache for the others.
	 */
	protected ArrayList<DataParam> getSendArray(ArrayList<DataParam> data) {
		// Works on the list passed in and returns that same list, so the caller's list loses the
		// unchanged items. Items whose address has no cached bytes are always kept.
		Iterator<DataParam> it = data.iterator();
		while(it.hasNext()) {
			DataParam dp = it.next();
			short address = (short)dp.getId();
			byte[] bdata = PtApplication.Map_Address_Data.get(address);
			if(bdata != null)
			{
				byte valueType = dp.getValueType();
				if(valueType == 0) {
					int oldValue = ByteUtils.toInt(bdata);
					int newValue = dp.getIntValue();
					LogUtil.info(TAG, "INT writeAddress = 0x"+Integer.toHexString(address)+", old Value = "+oldValue+", new Value = "+newValue, false);
					if(newValue == oldValue) {
						it.remove();
					} else {
						LogUtil.warning(TAG, "! dirty ! need updated", false);
						byte[] wdata = ByteUtils.longToBytes(newValue);
						PtApplication.Map_Address_Data.put(address, wdata);
					}
				} else if(valueType == 1) {
					float oldValue = ByteUtils.toFloat(bdata);
					float newValue = dp.getFloatValue();
					LogUtil.info(TAG, "FLOAT writeAddress = 0x"+Integer.toHexString(address)+", old Value = "+oldValue+", new Value = "+newValue, false);
					// Floats count as equal within FLOAT_PRESION: cached 1.0 and new 1.000005
					// differ by 0.000005 and the item is dropped, while 1.00002 is kept and
					// cached.
					if(Math.abs(newValue-oldValue) < FLOAT_PRESION) {
						it.remove();
					} else {
						LogUtil.warning(TAG, "! dirty ! need updated", false);
						byte[] wdata = ByteUtils.fromFloat(newValue);
						PtApplication.Map_Address_Data.put(address, wdata);
					}
				} else if(valueType == 2) {
					String oldValue = ByteUtils.toAscii(bdata);
					String newValue = dp.getStringValue();
					// A null decoded string never matches, so the text is kept for writing and
					// cached.
					if((oldValue!=null) && newValue.equals(oldValue)) {
						it.remove();
					} else {
						byte[] wdata = ByteUtils.fromText(newValue);
						PtApplication.Map_Address_Data.put(address, wdata);
					}
				}
			}
		}
		return data;
	}
	static final double FLOAT_PRESION = 0.00001;

	/**
	 * Replaces the write batch with a copy of array and resets the index and login flags. Type 11
	 * announces the batch size and sends the first item directly; any other type only sends the
	 * first login command and no data yet.
	 */
	protected void sendWriteItemWithNoGoToMeasure(
			ArrayList<DataParam> array, byte type) {
		showMyProgressDialog(R.string.bt_writing_variable);
		if (arrayWriteChObject != null) {
			arrayWriteChObject.clear();
		} else {
			arrayWriteChObject = new ArrayList<DataParam>();
		}
		arrayWriteChObject.addAll(array);
		sendWriteType = type;
		writeChObjectIndex = 0;
		writeLoginError = false;
		writeLogOutError = false;
		writeFirstData = false;
		switch (sendWriteType) {
		case 11:
			PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
			sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
			break;
		default:
			sendLoginStepOne();
			break;
		}
	}

	/**
	 * Login and logout steps are single commands, so the write count is set to 1 and writeStep
	 * records which command is outstanding.
	 */
	protected void sendLoginStepOne() {
		writeStep = 1;
		Log.e(TAG, "-------------------writeStep = " + writeStep);
		LogUtil.error(TAG, "sendLoginStepOne-----writeStep---"
				+ writeStep, false);
		showMyProgressDialog(R.string.bt_writing_variable);
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.sendCommandH();
	}

	protected void sendLoginStepTwo() {
		writeStep = 2;
		Log.e(TAG, "-------------------writeStep = " + writeStep);
		showMyProgressDialog(R.string.bt_writing_variable);
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.sendCommandI();
	}

	/**
	 * Unlike sendLogoutStepByResetFactory, no dialog is shown.
	 */
	protected void sendLogoutStep() {
		writeStep = 4;
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.sendCommandE();
	}

	protected void sendLogoutStepByResetFactory() {
		writeStep = 4;
		showMyProgressDialog(R.string.bt_writing_variable);
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.sendCommandG();
	}

	/**
	 * The only sender of stage 5, using command F.
	 */
	protected void sendLogoutNoSave() {
		writeStep = 5;
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.sendCommandF();
	}
	/**
	 * Sends command X as a one-item batch at stage 3.
	 */
	protected void sendWritePtDeviceUpdate() {
		writeStep = 3;
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth.sendCommandX();
	}

	/**
	 * Requires Bt_Status and its packet to be present; the status code is shown in decimal here,
	 * unlike the hex code in dealWithWriteVariableErrorInfo.
	 */
	public void dealWithWriteVariableChEnableError() {
		String spString = getResources().getString(R.string.error_code) + ":"
				+ PtApplication.Bt_Status.getPacket().getStatus();
		spString += "\n"
				+ getResources().getString(
						R.string.dlg_msg_ch_enable_write_error);
		showAlertDialogBlueReceiveDataError(mContext, spString);
	}

	/**
	 * An index past the batch returns without setting writeError. The message holds the item's
	 * label and value, the write-error text, then address and status code in hex and the status
	 * message followed by the check hint. Example: id 300 prints as 0x12c; a negative status such
	 * as -1 is sign-extended by toHexString to 0xffffffff.
	 */
	public void dealWithWriteVariableErrorInfo(int index) {
		if (index >= arrayWriteChObject.size()) {
			return;
		}
		writeError = true;
		String value = getResources().getString(R.string.value);
		String address = getResources().getString(R.string.error_address);
		String code = getResources().getString(R.string.error_code);
		String write = getResources().getString(R.string.write_error)
				+ ".";
		String check = getResources().getString(R.string.check_error);

		DataParam wObject = arrayWriteChObject.get(index);
		String comments = wObject.getLabel();
		String msg = PtApplication.Bt_Status.getErrorMessage();
		short errorCode = PtApplication.Bt_Status.getPacket()
				.getStatus();
		String spString = "";
		spString += comments + " " + value + ":";

		switch (wObject.getValueType()) {
		case 1:
			spString += String.valueOf(wObject.getFloatValue());
			break;
		case 0:
			spString += String.valueOf(wObject.getIntValue());
			break;
		case 2:
			spString += wObject.getStringValue();
			break;
		default:
			break;
		}

		spString += " "
				+ write
				+ "\n"
				+ address
				+ ":"
				+ "0x"
				+ Integer.toHexString(wObject.getId())
				+ "\n"
				+ code
				+ ":"
				+ "0x"
				+ Integer.toHexString(errorCode)
				+ "\n" + msg
				+ check;

		showAlertDialogBlueReceiveDataError(mContext, spString);

	}

	/**
	 * Only in online mode; any pending read and write batches are dropped first, then the time
	 * characters go out as a one-item batch of type 18.
	 */
	public void writeSettingDeviceTime(char[] time) {
		if (PtApplication.isOnLineMode) {
			clearReadArray();
			clearWriteArray();
			showMyProgressDialog(R.string.bt_writing_set_time);

			sendWriteType = 18;
			writeStep = 3;
			PtApplication.My_BlueTooth.setWriteCount(1);
			PtApplication.My_BlueTooth.sendCharCommand(
					(short) 0x02, time);
		}
	}

	/**
	 * Unlike writeSettingDeviceTime there is no online check and no dialog; the given bytes go to
	 * command 0x01 as a batch of type 17.
	 */
	public void writeGetDeviceTime(byte[] emptyBytes) {
		clearReadArray();
		clearWriteArray();
		sendWriteType = 17;
		writeStep = 3;
		PtApplication.My_BlueTooth.setWriteCount(1);
		PtApplication.My_BlueTooth
				.sendWriteCommand((short) 0x01, emptyBytes);
	}

	/**
	 * Acts only when page 3 is current, the same index that read type 81 treats as the placement
	 * page.
	 */
	public void setPlacementFirstTraver(boolean isFirst) {
		if (currentPageIndex == 3) {
			PlacementFragment fragement = (PlacementFragment) fragments
					.get(currentPageIndex);
			fragement.isFirstTraverseSel = isFirst;
		}
	}

	public void setUnitWriteListener(UnitWriteListener unitWriteListener) {
		this.unitWriteListener = unitWriteListener;
	}

	/**
	 * Called without a null check from the online branch of the unit dialog's OK button, so it
	 * must be set before that button is pressed.
	 */
	public UnitWriteListener unitWriteListener;

	public interface UnitWriteListener {
		public void unitWrite(ArrayList<DataParam> object);
	}

	/**
	 * For each address pair the second element is read before the first, so the list holds two
	 * reads per pair in the map's value order.
	 */
	public ArrayList<ShortParam> getMaxMinSendArray() {
		ArrayList<ShortParam>  array = new ArrayList<ShortParam> ();
		Iterator it = CModBus.registerAddressPairs.values().iterator();

		while(it.hasNext()) {
			int[] pair = (int[])it.next();
			int min = pair[0];
			int max = pair[1];
			ShortParam dataMin = new ShortParam();
			dataMin.setId(max);
			ShortParam dataMax = new ShortParam();
			dataMax.setId(min);
			array.add(dataMin);
			array.add(dataMax);
		}

		return  array;
	}

	/**
	 * Adds channel A totalizers when A is enabled (enable == 1), channel B's when B is, and the
	 * combined set only when both are, then always an integer read at address 1344. Example: A
	 * enabled with n entries and B disabled gives n + 1 items.
	 */
	public ArrayList<ShortParam> getMeasureTotalizerReadArray() {
		ArrayList<ShortParam> array = new ArrayList<ShortParam>();
		if(PtApplication.Pt_Channel_A.getEnable() == 1)
		{
			for(int i=0;i<CModBus.totalRegisterInfoA.size();i++) {
				TotalizerData totalizerData  = (TotalizerData) CModBus.totalRegisterInfoA.valueAt(i);
				ShortParam data = new ShortParam(totalizerData.getAddress(), (byte) 1, null);
				array.add(data);
			}
		}

		if(PtApplication.Pt_Channel_B.getEnable() == 1)
		{
			for(int i=0;i<CModBus.totalRegisterInfoB.size();i++) {
				TotalizerData totalizerData  = (TotalizerData) CModBus.totalRegisterInfoB.valueAt(i);
				ShortParam data = new ShortParam(totalizerData.getAddress(), (byte) 1, null);
				array.add(data);
			}
		}

		if(PtApplication.Pt_Channel_A.getEnable() == 1 && PtApplication.Pt_Channel_B.getEnable() == 1)
		{
			for(int i=0;i<CModBus.totalRegisterInfoC.size();i++) {
				TotalizerData totalizerData  = (TotalizerData) CModBus.totalRegisterInfoC.valueAt(i);
				ShortParam data = new ShortParam(totalizerData.getAddress(), (byte) 1, null);
				array.add(data);
			}
		}
		ShortParam unitdata = new ShortParam((short) 1344, (byte) 0, null);
		array.add(unitdata);
		return array;	
	}

	/**
	 * Two float reads at addresses 12804 and 12806.
	 */
	public ArrayList<ShortParam> getFluidFixedTempValueReadArray() {
		ArrayList<ShortParam> array = new ArrayList<ShortParam>();
		ShortParam data1 = new ShortParam((short) 12804, (byte) 1, null);
		array.add(data1);
		ShortParam data2 =  new ShortParam((short) 12806, (byte) 1, null);
		array.add(data2);
		return array;	
	}

	/**
	 * Reads both addresses that the two calibration builders read one at a time, each as a float
	 * with value 4.
	 */
	public ArrayList<ShortParam> getTransmitterLowHighArray() {
		ArrayList<ShortParam>  array = new ArrayList<ShortParam>();
		array.add(new ShortParam((short) 12800, (byte) 1, (byte) 4));
		array.add(new ShortParam((short) 12802, (byte) 1, (byte) 4));
		return array;
	}

	/**
	 * One text read at address 776 with value 8, the same item that appears second in the battery
	 * list.
	 */
	public ArrayList<ShortParam> getMeterVersion() {
		ArrayList<ShortParam>  array = new ArrayList<ShortParam>();
		array.add(new ShortParam((short) 776, (byte) 2, (byte) 8));
		return  array;
	}

	public ArrayList<ShortParam> getTransmitterTimeArray() {
		ArrayList<ShortParam>  array = new ArrayList<ShortParam>();
		array.add(new ShortParam((short) 8712, (byte) 1, (byte) 4));
		return array;
	}

	public ArrayList<ShortParam> getCalibrationCh1MAArray() {
		ArrayList<ShortParam> array = new ArrayList<ShortParam>();
		array.add(new ShortParam((short) 12800, (byte) 1, (byte) 4));
		return  array;
	}
	public ArrayList<ShortParam> getCalibrationCh2MAArray() {
		ArrayList<ShortParam> array = new ArrayList<ShortParam>();
		array.add(new ShortParam((short) 12802, (byte) 1, (byte) 4));
		return  array;
	}

	/**
	 * A single integer read at address 4374.
	 */
	public ArrayList<ShortParam> getCheckFormationArray() {
		ArrayList<ShortParam>  array = new ArrayList<ShortParam>();
		array.add(new ShortParam((short) 4374, (byte) 0, null));
		return array;
	}

	/**
	 * Each diagnostic entry of an enabled channel gives one to three float reads; the second and
	 * third addresses are added only when greater than 0.
	 */
	public ArrayList<ShortParam> getDiagnosticsArray() {
		ArrayList<ShortParam> array = new ArrayList<ShortParam>();
		if(PtApplication.Pt_Channel_A.getEnable() == 1)
		{
			for(int i=0;i<CModBus.specialRegisterInfoA.size();i++) {
				ChannelDiagnostics channelDiagnostics = (ChannelDiagnostics) CModBus.specialRegisterInfoA.valueAt(i);
				array.add(new ShortParam(channelDiagnostics.getAddress(), (byte) 1, null));
				if(channelDiagnostics.getSecondAddress() > 0) {
					array.add(new ShortParam(channelDiagnostics.getSecondAddress(), (byte) 1, null));
				}
				if(channelDiagnostics.getThirdAddress() > 0) {
					array.add(new ShortParam(channelDiagnostics.getThirdAddress(), (byte) 1, null));
				}
			}
		}
		if(PtApplication.Pt_Channel_B.getEnable() == 1)
		{
			for(int i=0;i<CModBus.specialRegisterInfoB.size();i++) {
				ChannelDiagnostics channelDiagnostics = (ChannelDiagnostics) CModBus.specialRegisterInfoB.valueAt(i);
				array.add(new ShortParam(channelDiagnostics.getAddress(), (byte) 1, null));
				if(channelDiagnostics.getSecondAddress() > 0) {
					array.add(new ShortParam(channelDiagnostics.getSecondAddress(), (byte) 1, null));
				}
				if(channelDiagnostics.getThirdAddress() > 0) {
					array.add(new ShortParam(channelDiagnostics.getThirdAddress(), (byte) 1, null));
				}
			}
		}
		return array;
	}

	/**
	 * Nine reads sent in this order: two texts with values 16 and 8, four integers, two texts with
	 * value 4 and one more integer.
	 */
	public ArrayList<ShortParam>  getBatteryStorageArray() {
		ArrayList<ShortParam>  array = new ArrayList<ShortParam> ();
		array.add(new ShortParam((short) 256, (byte) 2, (byte) 16));
		array.add(new ShortParam((short) 776, (byte) 2, (byte) 8));
		array.add(new ShortParam((short) 1828, (byte) 0, (byte) 4));
		array.add(new ShortParam((short) 1826, (byte) 0, (byte) 4));
		array.add(new ShortParam((short) 1830, (byte) 0, (byte) 4));
		array.add(new ShortParam((short) 1832, (byte) 0, (byte) 4));
		array.add(new ShortParam((short) 768, (byte) 2, (byte) 4));
		array.add(new ShortParam((short) 780, (byte) 2, (byte) 4));
		array.add(new ShortParam((short) 1840, (byte) 0, (byte) 4));
		return array;
	}

	/**
	 * A single ShortParam at address 5440 with its default value type; the list is a raw type so
	 * it can be added to the ShortParam read list.
	 */
	private ArrayList getLoadSettingArray() {
		ArrayList ds = new ArrayList<TypedMeasureValue>();
		TypedMeasureValue v = new ShortParam();
		v.setId(5440);

		ds.add(v);

		return ds;
	}

	/**
	 * Eight reads: a text at 296 with value 16 first, then seven integer reads; their order
	 * decides the order of the sends.
	 */
	private ArrayList getDeviceInfoReadArray() {
		ArrayList ds = new ArrayList();
		ShortParam data1 = new ShortParam();
		data1.setId(296);
		data1.setValueType((byte) 2);
		data1.setValue((short) 16);

		TypedMeasureValue v1 = new ShortParam();
		v1.setId(5450);
		v1.setValueType((byte) 0);

		TypedMeasureValue v2 = new ShortParam();
		v2.setId(5448);
		v2.setValueType((byte) 0);

		TypedMeasureValue v3 = new ShortParam();
		v3.setId(5442);
		v3.setValueType((byte) 0);

		TypedMeasureValue v4 = new ShortParam();
		v4.setId(5452);
		v4.setValueType((byte) 0);

		TypedMeasureValue v5 = new ShortParam();
		v5.setId(5456);
		v5.setValueType((byte) 0);

		TypedMeasureValue v6 = new ShortParam();
		v6.setId(5454);
		v6.setValueType((byte) 0);

		TypedMeasureValue v7 = new ShortParam();
		v7.setId(5458);
		v7.setValueType((byte) 0);

		ds.add(data1);
		ds.add(v1);
		ds.add(v2);
		ds.add(v3);
		ds.add(v4);
		ds.add(v5);
		ds.add(v6);
		ds.add(v7);
		return ds;
	}

	/**
	 * One read per measure item in list order plus a final read at 0x0700;
	 * PtApplication.arrayMeasure must not be null.
	 */
	private ArrayList getMeasureSortShortArray() {
		ArrayList  array = new ArrayList ();
		if (PtApplication.arrayMeasure.size() > 0) {
			for (MeasureItem c : PtApplication.arrayMeasure) {
				ShortParam data = new ShortParam(c.getAddress());
				array.add(data);
			}
		}
		ShortParam data2 = new ShortParam((short) 0x0700);
		array.add(data2);
		return array;
	}

	/**
	 * Same as getMeasureSortShortArray with one more read at 0x0724 at the end.
	 */
	private ArrayList getMeasureSortReadArray() {
		ArrayList  array = new ArrayList ();
		if (PtApplication.arrayMeasure.size() > 0) {
			for (MeasureItem c : PtApplication.arrayMeasure) {
				ShortParam data = new ShortParam(c.getAddress());

				array.add(data);
			}
		}

		ShortParam data3 = new ShortParam((short) 0x0700);
		array.add(data3);

		ShortParam data2 = new ShortParam((short) 0x0724);
		array.add(data2);
		return array;
	}

	/**
	 * Starts a transfer for the first file whose name matches exactly and returns 0; a null or
	 * empty list, or no match, returns -1 without sending.
	 */
	public int sendSuperReadFileByFileName(
			ArrayList<BasePtFile> arrayFileManager, byte typeCast,
			String name) {
		if (arrayFileManager != null && arrayFileManager.size() > 0) {
			Iterator<BasePtFile> iterator = arrayFileManager.iterator();
			while (iterator.hasNext()) {
				BasePtFile file = iterator.next();
				if (file.getFileName().compareTo(name) == 0) {
					LogUtil.error(TAG, "super read file name = " + file.getFileName() + " fileLength = "+file.getFileSize(), false);
					PtApplication.My_BlueTooth
							.startFileWrite(file.getFileName(), file
									.getFileSize(), typeCast);
					return 0;
				}
			}
		}
		return -1;
	}

	protected void isAlertDialogMeterUpdateClick() {

	}
	
	protected void isAlertDialogOkClick() {

	}

	/**
	 * Clears each page's changed flag and asks it to redraw, skipping null entries.
	 */
	public void setAllChangePageContent() {
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				BaseFragment newContent = (BaseFragment) fragments
						.get(i);
				if (newContent != null) {
					newContent.setChanged(false);
					newContent.onShow();
				}
			}

		}
	}

	/**
	 * True only when the number of changed pages equals fragments.size() - 1: with four pages,
	 * three changed gives true, but four changed gives false. A null list gives false.
	 */
	public boolean getAllChangePageRefreshFinish() {
		if (fragments != null) {
			int changed = 0;
			for (int i = 0; i < fragments.size(); i++) {
				BaseFragment newContent = (BaseFragment) fragments
						.get(i);
				if (newContent != null) {
					if (newContent.isChanged()) {
						changed++;
					}

				}
			}
			int size = fragments.size() - 1;
			if (changed == size) {
				return true;
			}
		}
		return false;
	}

	/**
	 * index must be a valid page and that page non-null.
	 */
	public void setChangePageContent(int index) {
		if (fragments != null) {
			BaseFragment newContent = (BaseFragment) fragments
					.get(index);
			newContent.onShow();
		}
	}

	public void setPagerUIEnable_Disable(int index, boolean enable) {
		if (fragments != null) {
			BaseFragment newContent = (BaseFragment) fragments
					.get(index);
			newContent.onVisibilityChanged(enable);
		}
	}

	/**
	 * Each page must be non-null, since there is no null check here unlike
	 * setAllChangePageContent.
	 */
	public void setPagerUIAllEnable_Disable(boolean enable) {
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				BaseFragment newContent = (BaseFragment) fragments
						.get(i);
				newContent.onVisibilityChanged(enable);
			}
		}
	}

	public void setArrayMeasureUnitName() {

	}
	
	public void setSpinnerDropDownStyle(ArrayAdapter<String> adapter) {
		adapter.setDropDownViewResource(R.layout.item_spin_dropdown);
	}

	protected void timeSyncClick() {

	}

	protected void timeSetClick() {

	}

	/**
	 * The three data-error dialogs share alertBlueReceiveDataDialog, so while any of them is
	 * showing the others are skipped. This one returns to the main menu on OK.
	 */
	public void showAlertDialogBackToMainMenu(Context context, String msg) {
		if (alertBlueReceiveDataDialog == null) {
			alertBlueReceiveDataDialog = new AlertDialogHelper(context);
		}
		if (!alertBlueReceiveDataDialog.isShowing()) {
			alertBlueReceiveDataDialog.showTextDialog(getResources().getString(
					R.string.dlg_title_warn), msg, getResources().getString(
					R.string.dlg_btn_ok), null);
			alertBlueReceiveDataDialog
					.setPositiveListener(new AlertDialogHelper.PositiveListener() {

						@Override
						public void onPositive() {
							clickBackButtonToMainMenu();
						}
					});
			alertBlueReceiveDataDialog.show();
		}
	}

	/**
	 * OK finishes the given activity, which need not be this one.
	 */
	public void showAlertDialogBlueReceiveDataBackActivity(Context context,
			String msg, final Activity activity) {
		if (alertBlueReceiveDataDialog == null) {
			alertBlueReceiveDataDialog = new AlertDialogHelper(context);
		}
		if (!alertBlueReceiveDataDialog.isShowing()) {
			alertBlueReceiveDataDialog.showTextDialog(
					getResources().getString(R.string.dlg_title_warn), msg,
					getResources().getString(R.string.dlg_btn_ok), null);
			alertBlueReceiveDataDialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {

				@Override
				public void onPositive() {
					activity.finish();
				}
			});
			alertBlueReceiveDataDialog.show();
		}
	}

	/**
	 * Shows the shared dialog with the message only, without setting a listener here.
	 */
	public void showAlertDialogBlueReceiveDataError(Context context, String msg) {
		if (alertBlueReceiveDataDialog == null) {
			alertBlueReceiveDataDialog = new AlertDialogHelper(context);
		}
		if (!alertBlueReceiveDataDialog.isShowing()) {
			alertBlueReceiveDataDialog.showTextDialog(getResources().getString(
					R.string.dlg_title_warn), msg, getResources().getString(
					R.string.dlg_btn_ok), null);
			alertBlueReceiveDataDialog.show();
		}

	}

	public void showAlertDialogFormationError(Context context, String msg) {
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showStringDialog(R.string.dlg_title_warn, msg,
				R.string.dlg_btn_ok, 0);
		builder.show();
	}

	/**
	 * The warning text is formatted with the app version, the device string and a fixed third
	 * value; OK calls the isAlertDialogMeterUpdateClick hook.
	 */
	public void showAlertDialogMeterUpdate(Context context, String device) {
		String updateMessage = context.getResources().getString(
				R.string.dlg_meter_update_warn);
		String version = UIUtils.getAppVersionName(context);
		String str = String.format(updateMessage, new Object[] {
				version, device, "1.1.3" });
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showStringDialog(R.string.dlg_title_warn, str,
				R.string.dlg_btn_ok, 0);
		builder.setPositiveListener(new AlertDialogHelper.PositiveListener() {

			@Override
			public void onPositive() {
				isAlertDialogMeterUpdateClick();
			}
		});
		builder.show();
	}

	/**
	 * Formats both times with seconds and cuts each at its last ':' so the seconds are dropped,
	 * for example "10:20:30" becomes "10:20". The three buttons call timeSyncClick, timeSetClick
	 * and isAlertDialogOkClick; nothing happens while the dialog is already showing.
	 */
	public void showAlertDialogTimeSync(Context context, long diffStart,
			long diffEnd) {
		if (dialogTimeCheck == null) {
			dialogTimeCheck = new AlertDialogHelper(context);
		}
		if (!dialogTimeCheck.isShowing()) {
			Object[] args = new Object[2];
			String dateStart = UIUtils.formatDateWithSeconds(diffStart);
			String dateEnd = UIUtils.formatDateWithSeconds(diffEnd);
			args[0] = dateStart.substring(0, dateStart.lastIndexOf(":"));
			args[1] = dateEnd.substring(0, dateEnd.lastIndexOf(":"));

			String str = context.getResources().getString(
					R.string.dlg_time_sync_warn);
			dialogTimeCheck.showThreeButtonDialog(R.string.dlg_title_check_time, String
					.format(str, args),
					R.string.SET_TABLET, R.string.dlg_btn_ok,
					R.string.dlg_btn_synchronize, false, true, false);
			dialogTimeCheck
					.setNeutralListener(new AlertDialogHelper.NeutralListener() {

						@Override
						public void onNeutral() {
							timeSyncClick();
						}
					});
			dialogTimeCheck
					.setPositiveListener(new AlertDialogHelper.PositiveListener() {

						@Override
						public void onPositive() {
							timeSetClick();
						}
					});
			dialogTimeCheck
					.setNegativeListener(new AlertDialogHelper.NegativeListener() {

						@Override
						public void onNegative() {
							isAlertDialogOkClick();
						}
					});
			dialogTimeCheck.show();
		}
	}

	AlertDialogHelper alertBlueReceiveDataDialog;
	AlertDialogHelper alertBTError;
	AlertDialogHelper dialogTimeCheck;

	/**
	 * These input-check helpers each build a fresh one-button dialog per call and keep no
	 * reference to it.
	 */
	public void showAlertDialogInputNumberCheckError(Context context) {
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showResDialog(R.string.dlg_title_warn,
				R.string.dlg_msg_input_wrong_number, R.string.dlg_btn_ok,
				0);
		builder.show();
	}

	/**
	 * Fills the min-over-max message with the two sound-speed labels and shows it through the
	 * string overload.
	 */
	public void showMinSoundSpeedOverMaxSoundSpeedError() {
		Object[] value = new Object[] {
				mContext.getResources().getString(R.string.MIN_SOUND_SPEED),
				mContext.getResources().getString(R.string.MAX_SOUND_SPEED) };
		String error = String.format(mContext.getResources().getString(
				R.string.dlg_msg_min_over_max), value);
		showAlertDialogInputNumberCheckError(mContext, error);
	}

	public void showAlertDialogInputNumberCheckError(Context context,
			String errorInfo) {
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showStringDialog(R.string.dlg_title_warn, errorInfo,
				R.string.dlg_btn_ok, 0);
		builder.show();
	}

	protected void showLimitError() {
	}

	public void showAlertDialogInputTimeFormatCheckError(Context context) {
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showResDialog(R.string.dlg_title_warn,
				R.string.dlg_msg_input_wrong_date_time,
				R.string.dlg_btn_ok, 0);
		builder.show();
	}

	public void showAlertDialoglogNameNull(Context context) {
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showResDialog(R.string.dlg_title_warn,
				R.string.dlg_msg_log_name_null, R.string.dlg_btn_ok,
				0);
		builder.show();
	}

	public void showAlertDialogLogFileNameExistError(Context context) {
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showResDialog(R.string.dlg_title_warn,
				R.string.dlg_msg_log_file_exist_error,
				R.string.dlg_btn_ok, 0);
		builder.show();
	}

	public void showAlertDialogLogFileNotExistError(Context context) {
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_file_not_exist,
				R.string.dlg_btn_ok, 0);
		builder.show();
	}

	public void showAlertDialogUsbWirelineNotExsitError(Context context) {
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_no_usb_error,
				R.string.dlg_btn_ok, 0);
		builder.show();
	}

	public void showAlertDialogInputFileNameCheckError(Context context) {
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showResDialog(R.string.dlg_title_warn,
				R.string.dlg_msg_input_file_name_null,
				R.string.dlg_btn_ok, 0);
		builder.show();
	}

	public void showAlertDialogEndDateAfterStartDate(Context context) {
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_endDate_after_startDate,
				R.string.dlg_btn_ok, 0);
		builder.show();
	}

	public void showAlertDialogStartDateAfterMeterDate(Context context, String objStr) {
		String startDateAfterMeterDate = mContext.getResources()
			.getString(R.string.dlg_msg_startDate_after_meterDate);
		String alertMsg = String.format(startDateAfterMeterDate, objStr);
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showStringDialog(R.string.dlg_title_warn, alertMsg,
				R.string.dlg_btn_ok, 0);
		builder.show();
	}

	/**
	 * Concatenates one range message per item, built by UIUtils.buildRangeErrorMessage, into a
	 * single dialog.
	 */
	public void showAlertDialogInputNumberLimitError(Context context,
			ArrayList<DataParam> arrayWriteChObject) {
		String msg = "";
		Iterator iterator = arrayWriteChObject.iterator();
		while (iterator.hasNext()) {
			DataParam wObject = (DataParam) iterator.next();
			msg += UIUtils.buildRangeErrorMessage(mContext, wObject);
		}
		AlertDialogHelper builder = new AlertDialogHelper(context);
		builder.showStringDialog(R.string.dlg_limit_error, msg,
				R.string.dlg_btn_ok, 0);
		builder.show();
	}

	/**
	 * dialogMyLoading must be set before this is called, since isShowing is called on it directly.
	 */
	protected void dismissDialogMyLoading() {
		if (dialogMyLoading.isShowing()) {
			dialogMyLoading.dismiss();
		}
	}

	protected LoadingDialog dialogMyLoading;

	protected UnitSwitchDialog dialogUnitSwitch;

	/**
	 * The dialog is created once and its data and views are rebuilt on each show. On OK the chosen
	 * unit type is stored; online, the write array is rebuilt from the dialog's unit summary tags
	 * and handed to unitWriteListener, while offline the units are saved locally and the pages
	 * refreshed. Both paths close the dialog.
	 */
	protected void showDialogUnitSwitch() {
		if (dialogUnitSwitch == null) {
			dialogUnitSwitch = new UnitSwitchDialog(this);
		}
		dialogUnitSwitch.initData();
		dialogUnitSwitch.initViews();

		dialogUnitSwitch.show();
		dialogUnitSwitch
				.setOkListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						PtApplication.unit_type = dialogUnitSwitch
								.getUnitType();

						if (PtApplication.isOnLineMode) {
							clearWriteArray();
							arrayWriteChObject = transUI_Tag_To_WriteObjectByArray(dialogUnitSwitch
									.buildUnitSummary());
							unitWriteListener
									.unitWrite(arrayWriteChObject);
						} else {
							dialogUnitSwitch
									.saveUnitsToApp();
							dialogUnitSwitch
									.saveUnitSettings();
							setAllChangePageContent();
						}

						dialogUnitSwitch.dismiss();

					}
				});
		dialogUnitSwitch.setCancelListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogUnitSwitch.dismiss();
			}
		});
	}

	/**
	 * Acts on slideGroupPosition as stored by the menu or prepareForSave: -2 presets, -1 back to
	 * the main menu, or to the transmitter info screen when leaving the transmitter service
	 * screen, and 0 to 4 the menu groups, with the child picking the channel or help screen.
	 */
	protected void slideGoToActivity(Activity activity) {
		switch (slideGroupPosition) {
		case -2:
			goToPresets();
			break;
		case -1:// back to main menu
			if (isCurrentActivityName(activity, TransMitterServiceActivity.class.getName())) {
				goToTopActivityThroughMenu(
						"ACTION_GO_TO_OTHER_ACTIVITY", TransMitterInfoActivity.class, false);
			} else {
				clickBackButtonToMainMenu();
			}
			break;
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
			goToNextActivity(null,
					DeviceLookupTables.helpActivities[slideChildPosition]);
			break;
		default:
			break;
		}
	}

	public void click_Go_To_Measure() {
	}

	protected void slideMeasure() {

	}

	protected abstract void slideTransmitter();

	protected void slideLogs() {

	}

	public void clickBackButtonToMainMenu() {
		goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
				MainMenuActivity.class, false);
	}

	public void clickBackButtonToList() {
		goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY",
				LoginActivity.class, false);
	}

	/**
	 * On a press, hides the soft keyboard when the touch falls outside the focused text field and
	 * then dispatches normally; other actions go to the window first and fall back to
	 * onTouchEvent.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager im = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (im != null) {
					im.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * check whether the touch is outside the focused text field
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// The bounds are strict: a field at (10, 20) sized 100 by 40 spans x 10 to 110 and y 20 to
		// 60, so a touch at (50, 30) keeps the keyboard, while (5, 30) or a touch exactly on the
		// edge x = 10 hides it. A focused view that is not an EditText never hides it.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {

				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
