/*
 * Acts as a single shared bridge between the Bluetooth layer and the app's global state held in
 * PtApplication. eventRegisterMainListener installs callbacks on PtApplication.My_BlueTooth; each
 * reply's function code picks either a broadcast through MainActivity or, for a file read, a
 * rebuild of channels, program options, transmitter and unit names from the received address map.
 * A Handler carries keep-alive and login-timeout results back to the registered listeners, and
 * isConnect gates those results. The remaining methods read pipe material tables and decode
 * address values into max/min, output and fluid-temperature settings.
 */
package com.ge.ptdevice.ptapp.event.event_logic;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.MainActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.bluetooth.MyBlueTooth;
import com.ge.ptdevice.ptapp.bluetooth.interfaces.BluetoothClientListener;
import com.ge.ptdevice.ptapp.bluetooth.interfaces.BluetoothFoundDeviceListener;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothStatus;
import com.ge.ptdevice.ptapp.bluetooth.model.ProtocolTool;
import com.ge.ptdevice.ptapp.model.PtTransmitter;
import com.ge.ptdevice.ptapp.model.channel.GsonPipeMaterial;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.model.constant.CUnit;
import com.ge.ptdevice.ptapp.model.program_option.Outputs;
import com.ge.ptdevice.ptapp.utils.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EventLogic implements Serializable {

    static final String TAG = "EventLogic";

    private Context mContext;
    private MyBlueTooth myBlueTooth;

    private byte writeType;
    static final boolean set_keep_live = false;
    static final int KEEP_LIVE_TIME = 15000;
    /**
     * Message codes for the handler; each success and failure pair uses n and -n, so all six
     * values in the switch are distinct.
     */
    static final byte KEEP_LIVE_SUCCESS = 1;
    static final byte KEEP_LIVE_ERROR = -1;
    private boolean isKeepLive;

    static final byte LOGIN_SUCCESS = 3;
    static final byte LOGIN_FAIL = -3;
    /**
     * 45 * 1000 = 45000 ms, the delay postLoginSuccessCheck gives the device before runnableLogin
     * checks the login flag.
     */
    static final int LOGIN_SUCCESS_DELAY_TIME = 45 * 1000;
    private boolean isLoginSuccess;

    static final boolean set_send_task_delay = false;
    static final byte SEND_TASK_SUCCESS = 2;
    static final byte SEND_TASK_ERROR = -2;
    private byte sendType;
    private boolean isSendTaskSuccess;

    private boolean isConnect;

    /**
     * Singleton slot, filled by init and read by get.
     */
    static EventLogic instance;

    private OnKeepLiveListener onKeepLiveListener;
    private OnLoginListener onLoginListener;

    /**
     * Reports nothing once disconnected; otherwise isKeepLive, set by a write reply carrying
     * operation command 7, picks between success and error.
     */
    private Runnable runnableKeepLive = new Runnable() {
        @Override
        public void run() {
            if (isConnect) {
                if (isKeepLive) {
                    handler.sendEmptyMessage(KEEP_LIVE_SUCCESS);
                } else {
                    handler.sendEmptyMessage(KEEP_LIVE_ERROR);
                }
            }
        }
    };

    /**
     * Only a missing login raises LOGIN_FAIL; if setLoginSuccess(true) ran before the delay ended,
     * nothing is sent.
     */
    private Runnable runnableLogin = new Runnable() {
        @Override
        public void run() {
            if (!isLoginSuccess) {
                handler.sendEmptyMessage(LOGIN_FAIL);
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates this object, so
     * listener calls run on that thread. The keep-alive and send-error cases call
     * onKeepLiveListener without a null check, so it must be set before those messages can arrive.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case KEEP_LIVE_SUCCESS:
                    if (isConnect) {
                        onKeepLiveListener.onKeepLive(true);
                        postKeepLive();
                    }
                    break;
                case KEEP_LIVE_ERROR:
                    if (isConnect) {
                        onKeepLiveListener.onKeepLive(false);
                        removeKeepLive();
                    }
                    break;
                case SEND_TASK_ERROR:
                    onKeepLiveListener.onKeepLive(false);
                    break;
                // Both login codes report the current isLoginSuccess flag, not which code was
                // sent.
                case LOGIN_SUCCESS:
                case LOGIN_FAIL:
                    if (isConnect) {
                        if (onLoginListener != null) {
                            onLoginListener.onLogin(isLoginSuccess);
                        }
                    }
                    break;
            }
        }
    };

    public interface OnKeepLiveListener {
        void onKeepLive(boolean isKeepLive);
    }

    public interface OnLoginListener {
        void onLogin(boolean isLoginSuccess);
    }

    public void setOnKeepLiveListener(OnKeepLiveListener onKeepLiveListener) {
        this.onKeepLiveListener = onKeepLiveListener;
    }

    public void setOnLoginListener(OnLoginListener onLoginListener) {
        this.onLoginListener = onLoginListener;
    }

    /**
     * Clearing this makes the keep-alive runnable and the login cases of the handler do nothing.
     */
    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public void setSendTaskSuccess(boolean sendTaskSuccess) {
        isSendTaskSuccess = sendTaskSuccess;
    }

    public void setLoginSuccess(boolean loginSuccess) {
        isLoginSuccess = loginSuccess;
    }

    public EventLogic(Context context, MyBlueTooth myBlueTooth) {
        mContext = context;
        this.myBlueTooth = myBlueTooth;
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their arguments,
     * so use setContext and setMyBlueTooth to swap those. get returns null until init has run.
     */
    public static EventLogic init(Context context, MyBlueTooth myBlueTooth) {
        if (instance == null) {
            instance = new EventLogic(context, myBlueTooth);
        }
        return instance;
    }

    public static EventLogic get() {
        return instance;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setMyBlueTooth(MyBlueTooth myBlueTooth) {
        this.myBlueTooth = myBlueTooth;
    }

    /**
     * Does nothing when PtApplication.My_BlueTooth is null, and works on that object rather than
     * on the myBlueTooth field. Calling it again replaces both listeners with ones bound to the
     * new activity.
     */
    public void eventRegisterMainListener(final MainActivity activity) {
        if (PtApplication.My_BlueTooth != null) {
            PtApplication.My_BlueTooth.setBluetoothFoundDeviceListener(new BluetoothFoundDeviceListener() {
                @Override
                public void onBluetoothDeviceChange() {
                }

                @Override
                public void onBluetoothDevicePairDisConnect(BluetoothDevice deviceDisconnect) {
                    LogUtils.e("TAG", "onBluetoothDevice remove disconnect -------", false);
                    // A pair removal for any other device is ignored; only losing the current
                    // device drops the connection.
                    if (PtApplication.My_BlueTooth.isCurrentDeviceDisconnect(deviceDisconnect)) {
                        isConnect = false;
                        PtApplication.My_BlueTooth.disconnect();
                        activity.sendBroadCastByString("ACTION_BLUETOOTH_PAIR_REMOVE");
                    }
                }

                @Override
                public void onBluetoothDevicePairConnect() {
                    activity.sendBroadCastByString("ACTION_BLUETOOTH_PAIR_CONNECT");
                }

                @Override
                public void onBluetoothDeviceFoundFinish() {
                    activity.sendBroadCastByString("ACTION_BLUETOOTH_FIND_FINISH");
                }
            });
            PtApplication.My_BlueTooth.setBluetoothClientListener(new BluetoothClientListener() {
                @Override
                public void onReceiveData(final BluetoothStatus bluetoothStatus) {
                    // Stored before dispatch so receivers of the broadcasts below can read the
                    // latest status.
                    PtApplication.Bt_Status = bluetoothStatus;
                    // dispose the data communication from bluetooth
                    int functionCode = bluetoothStatus.getBluetoothData().getDataFunctionCode();
                    // Code 33 is a file read. Nothing is broadcast when fileCon is null or its
                    // open flag is set. A non-empty address map rebuilds all models, while a null
                    // or empty map sends the error action.
                    if (functionCode == 33) {
                        if (null != bluetoothStatus.getBluetoothData().getFileCon()) {
                            if (!bluetoothStatus.getBluetoothData().getFileCon().isFileOpenFlg()) {
                                if (bluetoothStatus.getBluetoothData().getFileCon().getMapAddressData() != null
                                        && bluetoothStatus.getBluetoothData().getFileCon().getMapAddressData().size() > 0) {
                                    // Clearing before putAll drops addresses that this reply no
                                    // longer contains. The copy must happen first, because every
                                    // setter below reads the shared map.
                                    PtApplication.Map_Address_Data.clear();
                                    PtApplication.Map_Address_Data.putAll(bluetoothStatus.getBluetoothData().getFileCon().getMapAddressData());

                                    PtApplication.Pt_Channel_A.setPtChannel_A_Data_By_BluetoothData(PtApplication.Map_Address_Data);
                                    PtApplication.Pt_Channel_B.setPtChannel_B_Data_By_BluetoothData(PtApplication.Map_Address_Data);

                                    PtApplication.Pt_Pro_Opt.setProgramOption(PtApplication.Map_Address_Data);

                                    PtApplication.changeCurrentEnergy();

                                    if (PtApplication.Pt_Transmitter == null) {
                                        PtApplication.Pt_Transmitter = new PtTransmitter();
                                    }
                                    PtApplication.Pt_Transmitter.setPtTransmitterData(PtApplication.Map_Address_Data);

                                    // currentChannel 0 selects A and 1 selects B; any other value
                                    // leaves Pt_Current_Channel as it was.
                                    if (PtApplication.currentChannel == 0) {
                                        PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_A;
                                    } else if (PtApplication.currentChannel == 1) {
                                        PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_B;
                                    }

                                    // Runs after the models are rebuilt, and ends by recomputing
                                    // unit_type and the measurement unit names.
                                    eventDealWithSetUnitMapName(PtApplication.Map_Address_Data);

                                    activity.sendBroadCastByString("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
                                } else {
                                    activity.sendBroadCastByString("ACTION_BLUETOOTH_RECEIVE_FILE_DATA_ERROR");
                                }
                            }
                        }
                    } else if (functionCode == 2 || functionCode == 18
                            || functionCode == 64 || functionCode == 65) {
                        // Operation command 7 is what sendKeepLive writes, so this reply marks the
                        // keep-alive as answered.
                        if (bluetoothStatus.getBluetoothData().getOperationCMD() == 7) {
                            isKeepLive = true;
                        }
                        activity.sendBroadCastByString("ACTION_BLUETOOTH_WRITE_DATA");
                    } else if (functionCode == 1 || functionCode == 17) {
                        activity.sendBroadCastByString("ACTION_BLUETOOTH_READ_DATA");
                    } else if (functionCode == 38 || functionCode == 52) {
                        activity.sendBroadCastByString("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA");
                    } else if (functionCode == 39) {
                        activity.sendBroadCastByString("ACTION_BLUETOOTH_WRITE_FILE_DATA");
                    } else if (functionCode == 51) {
                        activity.sendBroadCastByString("ACTION_SET_ACTIVE_FILE");
                    } else if (functionCode == 50) {
                        // The preset name comes from fileCon when present, else from the data
                        // itself. Only a null or empty name sends a broadcast, ACTION_NO_FILE.
                        // Function codes not listed in this chain are ignored.
                        if (null != bluetoothStatus.getBluetoothData().getFileCon()) {
                            PtApplication.PresetsName = bluetoothStatus.getBluetoothData().getFileCon().getFileName();
                        } else {
                            PtApplication.PresetsName = bluetoothStatus.getBluetoothData().getFileName();
                        }

                        if (null == PtApplication.PresetsName || PtApplication.PresetsName.length() == 0) {
                            activity.sendBroadCastByString("ACTION_NO_FILE");
                        }
                    } else if (functionCode == 36 || functionCode == 41) {
                        activity.sendBroadCastByString("ACTION_DELETE_FILE");
                    } else if (functionCode == 53) {
                        activity.sendBroadCastByString("ACTION_SAVE_NEW_PRESETS_FILE");
                    }
                }

                @Override
                public void onDisconnect(final BluetoothStatus bluetoothStatus) {
                    LogUtils.e("TAG", "onDisconnect-------", false);
                    PtApplication.Bt_Status = bluetoothStatus;
                    PtApplication.My_BlueTooth.disconnect();
                    PtApplication.My_BlueTooth.setAllPtDeviceDisconnect();
                    activity.sendBroadCastByString("ACTION_BLUETOOTH_DISCONNECT");
                    isConnect = false;
                }

                @Override
                public void onTransferFail() {
                    PtApplication.My_BlueTooth.disconnect();
                    PtApplication.My_BlueTooth.setAllPtDeviceDisconnect();
                    activity.sendBroadCastByString("ACTION_BLUETOOTH_DISCONNECT");
                    isConnect = false;
                }

                @Override
                public void onConnect(final BluetoothStatus bluetoothStatus) {
                    LogUtils.e("TAG", "onConnect-------", false);
                    PtApplication.Bt_Status = bluetoothStatus;
                    PtApplication.isOnLineMode = true;
                    activity.sendBroadCastByString("ACTION_BLUETOOTH_CONNECT");
                    isConnect = true;
                }

                @Override
                public void onPair(final BluetoothStatus bluetoothStatus) {
                    PtApplication.Bt_Status = bluetoothStatus;
                    activity.sendBroadCastByString("ACTION_BLUETOOTH_PAIR_CONNECT");
                }
            });
        }
    }

    /**
     * Each call queues another post; removeLoginSuccessCheck removes every pending post of
     * runnableLogin at once.
     */
    public void postLoginSuccessCheck() {
        handler.postDelayed(runnableLogin, LOGIN_SUCCESS_DELAY_TIME);
    }

    public void removeLoginSuccessCheck() {
        handler.removeCallbacks(runnableLogin);
    }

    public void postKeepLive() {
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending runnable and message on this handler,
     * including a queued login check, not only keep-alive work.
     */
    public void removeKeepLive() {
        handler.removeCallbacksAndMessages(null);
        isKeepLive = false;
    }

    /**
     * Clears the queue the same way, and resets isConnect so nothing queued later reports to the
     * listeners.
     */
    public void initConnectStatus() {
        isConnect = false;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Clearing isKeepLive before the write means only a new reply with operation command 7 can set
     * it again. It also records sendType and writeType for this send.
     */
    private void sendKeepLive(byte[] data) {
        this.isKeepLive = false;
        this.sendType = 25;
        this.writeType = 3;
        PtApplication.My_BlueTooth.writeVariableSystemCmd((short) 7, data);
    }

    public void setKeepLive(boolean keepLive) {
        isKeepLive = keepLive;
    }

    public boolean getKeepLive() {
        return isKeepLive;
    }

    /**
     * Returns null both for an unknown key and for a key mapped to null.
     */
    public GsonPipeMaterial eventGetGsonPipeMaterial(int str, HashMap<Integer, GsonPipeMaterial> map) {
        return map.containsKey(str) ? map.get(str) : null;
    }

    /**
     * Handles only materials 11, 21, 10 and 83; any other material, or a null nominal or schedule,
     * returns null. The nominal, schedule, OD and WT lists are parallel rows. The scan starts at
     * the first row of the nominal and returns OD and WT of the first row matching both values;
     * count + start always equals i. Example: nominals [1,1,2], schedules [40,80,40], nominal 1
     * and schedule 80 give start 0, no match at row 0, a match at row 1, so od[1] and wt[1] are
     * returned. An unknown nominal gives start -1, so the loop is skipped and a two-null array is
     * returned.
     */
    public String[] eventGetPipeMaterialOW(int pipe_material, int unit_type, String nomial, String schedule, GsonPipeMaterial gsonPipeMaterial) {
        String[] ow = null;
        if (pipe_material == 11 || pipe_material == 21 || pipe_material == 10 || pipe_material == 83) {
            if (nomial == null || schedule == null) {
                return ow;
            } else {
                ow = new String[2];
            }

            List<String> nomialArrays = gsonPipeMaterial.getNomial().get(unit_type);
            List<String> scheduleArrays = gsonPipeMaterial.getSechedule();
            List<Double> outDiameter = gsonPipeMaterial.getOd();
            List<Double> wallThickness = gsonPipeMaterial.getWt();

            int start = nomialArrays.indexOf(nomial);
            int count = 0;
            for (int i = start; i >= 0 && i < scheduleArrays.size(); i++) {
                if (nomial.equals(nomialArrays.get(i)) && scheduleArrays.get(i).equals(schedule)) {
                    ow[0] = String.valueOf(outDiameter.get(count + start));
                    ow[1] = String.valueOf(wallThickness.get(count + start));
                    return ow;
                }
                count++;
            }
        }
        return ow;
    }

    /**
     * Collects the schedules of every row whose nominal matches, in table order with duplicates
     * kept. A null nominal hits the break on the first row and yields an empty list, as do the
     * other materials.
     */
    public ArrayList<String> eventGetPipeMaterialSchedule(int pipe_material, int unit_type, String nomial, GsonPipeMaterial gsonPipeMaterial) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (pipe_material == 11 || pipe_material == 21 || pipe_material == 10 || pipe_material == 83) {
            List<String> nomialArrays = gsonPipeMaterial.getNomial().get(unit_type);
            for (int i = 0; i < nomialArrays.size(); i++) {
                if (nomial != null) {
                    if (nomial.equals(nomialArrays.get(i))) {
                        arrayList.add(gsonPipeMaterial.getSechedule().get(i));
                    }
                } else {
                    break;
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns the distinct nominals for the unit type in order of first appearance, or an empty
     * list for other materials.
     */
    public ArrayList<String> eventGetPipeMaterialNominal(int pipe_material, int unit_type, GsonPipeMaterial gsonPipeMaterial) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (pipe_material == 11 || pipe_material == 21 || pipe_material == 10 || pipe_material == 83) {
            List<String> nomialArrays = gsonPipeMaterial.getNomial().get(unit_type);
            for (String str : nomialArrays) {
                if (!arrayList.contains(str)) {
                    arrayList.add(str);
                }
            }
        }
        return arrayList;
    }

    /**
     * Finds the variable whose unit address equals key and names its unit by matching the unit
     * code, stopping at the first full match. An address match with no known code keeps scanning.
     * Unlike the map version, it leaves MapVnameUnameLast and unit_type alone.
     */
    public void eventDealWithSetUnitMapName(int key, int unit) {
        boolean isAlready = false;
        Iterator iterUnitAddress = CUnit.MAP_UNIT_ADDRESS.entrySet().iterator();
        while (iterUnitAddress.hasNext()) {
            Map.Entry entryUnitAddress = (Map.Entry) iterUnitAddress.next();
            int variableName = (int) entryUnitAddress.getKey();
            short unitAddress = (short) entryUnitAddress.getValue();
            if (key == unitAddress) {
                Iterator iterUnitValue = CUnit.MAP_UNIT_VALUE.entrySet().iterator();
                while (iterUnitValue.hasNext()) {
                    Map.Entry entryUnitValue = (Map.Entry) iterUnitValue.next();
                    String unitName = (String) entryUnitValue.getKey();
                    int unitValue = (int) entryUnitValue.getValue();
                    if (unit == unitValue) {
                        PtApplication.MapVnameUname.put(variableName, unitName);
                        isAlready = true;
                        break;
                    }
                }
                if (isAlready) {
                    break;
                }
            }
        }
        // reset sound velocity unit name.
        PtApplication.MapVnameUname.put(R.string.NM_SoundSpeed, PtApplication.MapVnameUname.get(R.string.NM_Velocity));
    }

    /**
     * For every variable in MAP_UNIT_ADDRESS whose address is present in the data, decodes the
     * unit code and, if the code is known, saves the previous name in MapVnameUnameLast before
     * storing the new one. Unknown codes and absent addresses leave both maps unchanged.
     */
    public void eventDealWithSetUnitMapName(HashMap<Short, byte[]> mapAddressData) {
        Iterator iterUnitAddress = CUnit.MAP_UNIT_ADDRESS.entrySet().iterator();
        while (iterUnitAddress.hasNext()) {
            Map.Entry entryUnitAddress = (Map.Entry) iterUnitAddress.next();
            int variableName = (int) entryUnitAddress.getKey();
            // Boxing to Short lets the lookup match the map's Short keys; an Integer key would
            // never be found.
            Short address = (short) entryUnitAddress.getValue();
            byte[] binaryUnitValue = mapAddressData.get(address);
            if (binaryUnitValue != null) {
                int unit = ProtocolTool.byteArray2int(binaryUnitValue);
                // the totalizer unit is stored under R.string.Totalizer
                if (address == 1312) {
                    Iterator iterUnitValue = CUnit.MAP_UNIT_VALUE.entrySet().iterator();
                    while (iterUnitValue.hasNext()) {
                        Map.Entry entryUnitValue = (Map.Entry) iterUnitValue.next();
                        String unitName = (String) entryUnitValue.getKey();
                        int unitValue = (int) entryUnitValue.getValue();
                        if (unit == unitValue) {
                            PtApplication.MapVnameUnameLast.put(R.string.Totalizer, PtApplication.MapVnameUname.get(variableName));
                            PtApplication.MapVnameUname.put(R.string.Totalizer, unitName);
                            break;
                        }
                    }
                } else {
                    Iterator iterUnitValue = CUnit.MAP_UNIT_VALUE.entrySet().iterator();
                    while (iterUnitValue.hasNext()) {
                        Map.Entry entryUnitValue = (Map.Entry) iterUnitValue.next();
                        String unitName = (String) entryUnitValue.getKey();
                        int unitValue = (int) entryUnitValue.getValue();
                        if (unit == unitValue) {
                            PtApplication.MapVnameUnameLast.put(variableName, PtApplication.MapVnameUname.get(variableName));
                            PtApplication.MapVnameUname.put(variableName, unitName);
                            break;
                        }
                    }
                }
            }
        }
        // reset sound velocity unit name.
        PtApplication.MapVnameUnameLast.put(R.string.NM_SoundSpeed, PtApplication.MapVnameUnameLast.get(R.string.NM_Velocity));
        // Sound speed always mirrors the velocity unit in both maps.
        PtApplication.MapVnameUname.put(R.string.NM_SoundSpeed, PtApplication.MapVnameUname.get(R.string.NM_Velocity));
        // Needs a velocity entry in MapVnameUname, since get would return null and equals would
        // throw. The unit is "m/s" for type 1, any other name for type 0.
        if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("m/s")) {
            PtApplication.unit_type = 1;
        } else {
            PtApplication.unit_type = 0;
        }
        PtApplication.reInitMeasurementUnitName();
    }

    /**
     * The six listed addresses are decoded as ints and widened to float; all others are read as a
     * float from offset 0.
     */
    public void dealMaxMinValue(int address, byte[] value) {
        float data;
        // these addresses hold integer data, all others hold float data.
        if (address == 19816
                || address == 36200
                || address == 19814
                || address == 36198
                || address == 21766
                || address == 38150) {
            data = ProtocolTool.byteArray2int(value);
        } else {
            data = ProtocolTool.getFloat(value, 0);
        }

        setMapMaxMinValue(address, data);
    }

    /**
     * Each MAP_MAX_MIN_ADDRESS value is a [minAddress, maxAddress] pair. An existing array is
     * updated in place, and a missing one starts at {0, 0}. Every variable is put back even when
     * address matches neither slot, so one call creates entries for all of them. Example: pair
     * [100, 102], address 102, data 5.0 with no entry yet stores {0, 5.0}.
     */
    public void setMapMaxMinValue(int address, float data) {
        Iterator iter = CModBus.MAP_MAX_MIN_ADDRESS.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            short variablekey = (short) entry.getKey();
            int[] val = (int[]) entry.getValue();
            int minAddress = val[0];
            int maxAddress = val[1];
            // create max & min array for storing max data & min data
            float[] maxMin = {0, 0};
            if (PtApplication.MapMaxMinValue.containsKey(variablekey)) {
                maxMin = PtApplication.MapMaxMinValue.get(variablekey);
            }
            if (minAddress == address) {
                maxMin[0] = data;
            } else if (maxAddress == address) {
                maxMin[1] = data;
            }
            PtApplication.MapMaxMinValue.put(variablekey, maxMin);
        }
    }

    /**
     * Outputs is fetched before the switch, so Pt_Pro_Opt must be set even for addresses that fall
     * to the default case.
     */
    public void dealWithSpecialInitAddress(int currentAddress, byte[] bytes) {
        Outputs outputs = PtApplication.Pt_Pro_Opt.getOutputs();
        switch (currentAddress) {
            case 3080:
                outputs.setZero(ProtocolTool.getFloat(bytes));
                break;
            case 3082:
                outputs.setSpan(ProtocolTool.getFloat(bytes));
                break;
            case 3138:
                outputs.setFrequencyBaseValue(ProtocolTool.getFloat(bytes));
                break;
            case 3140:
                outputs.setFrequencyFullValue(ProtocolTool.getFloat(bytes));
                break;
            default:
                break;
        }
    }

    /**
     * Address 12804 applies only when currentTemp is 1, and 12806 only when it is 2; other pairs
     * are ignored. The value goes to the current channel's fluid, so Pt_Current_Channel must
     * already be set, for example by a file read.
     */
    public void dealWithFluidFixedTemp(int currentTemp, int currentAddress, byte[] fixedTemp) {
        switch (currentAddress) {
            case 12804:
                if (currentTemp == 1) {
                    PtApplication.Pt_Current_Channel.getFluid().setTemperature(ProtocolTool.getFloat(fixedTemp));
                }
                break;
            case 12806:
                if (currentTemp == 2) {
                    PtApplication.Pt_Current_Channel.getFluid().setTemperature(ProtocolTool.getFloat(fixedTemp));
                }
                break;
        }
    }
}
