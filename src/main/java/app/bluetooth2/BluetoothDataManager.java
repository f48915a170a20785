/*
 * Bridges the Bluetooth controller to the rest of the app. It installs event and response
 * listeners on PtApplication.My_BlueTooth and turns each response function code into a broadcast
 * action sent through MainActivity. On a file-data response it loads the register map into
 * PtApplication's channel, option and transmitter models and applies unit names. It also decodes
 * single register values into shared PtApplication maps and looks up pipe nominal, schedule, OD
 * and WT rows from a CalibrationRecord. A Handler drives reporting: ackCheckTask and timeoutTask
 * post message codes that reach the StateListener and ResultListener, gated by the flags
 * connected, dataWritten and responded, which the callbacks, tasks and setters share.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.bluetooth.BluetoothController;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.MainActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.MeterSettings;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.model.constant.CUnit;
import com.ge.ptdevice.ptapp.utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.protocol.ByteUtils;
import app.protocol.DeviceMessage;
import flowmeter.config.CalibrationRecord;
import meter.protocol.BluetoothConnectionListener;
import meter.protocol.BluetoothEventListener;
import settings.ProOptions;

/**
 * One instance is kept in the static field instance. getOrCreate builds it on the first call, and
 * later calls return that same object.
 */
public class BluetoothDataManager implements Serializable {
    /**
     * Stays null until getOrCreate runs, so getInstance returns null before that.
     */
    static BluetoothDataManager instance;
    private BluetoothController bluetoothManager;
    private Context context;
    /**
     * connected is set true by onConnect and false on disconnect, connection loss, device removal
     * and reset. dataWritten is set by a write response with index 7 and cleared by
     * clearPendingAck. responded is cleared by startTimeout and set only through setResponded.
     */
    private boolean connected, dataWritten, responded;
    private StateListener stateListener;
    private ResultListener resultListener;

    /**
     * When disconnected it sends nothing. When connected it sends 1 if an index-7 write was
     * acknowledged and -1 otherwise.
     */
    private Runnable ackCheckTask = new Runnable() {
        @Override
        public void run() {
            if(connected)
            {
                if (dataWritten)
                    handler.sendEmptyMessage(1);
                else
                    handler.sendEmptyMessage(-1);
            }
        }
    };

    /**
     * Reads responded only when it fires, so a setResponded(true) any time before then suppresses
     * the -3 report.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if(!responded)
                handler.sendEmptyMessage(-3);
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the manager.
     */
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // stateListener is called without a null check, so it must be set before messages
                // 1, -1 or -2 arrive. onConnected is empty here.
                case 1:
                    if(connected)
                    {
                        stateListener.onStateChanged(true);
                        onConnected();
                    }
                    break;
                // After reporting failure, clearPendingAck drops every queued callback and
                // message, including a pending timeout, and resets dataWritten.
                case -1:
                    if(connected) {
                        stateListener.onStateChanged(false);
                        clearPendingAck();
                    }
                    break;
                // Unlike 1 and -1, this code is reported even when not connected.
                case -2:
                    stateListener.onStateChanged(false);
                    break;
                // Both codes report the current responded flag rather than the code itself. For
                // example, a -3 from timeoutTask always gives onResult(false), because the task
                // only sends it while responded is false.
                case 3:
                case -3:

                    if(connected) {
                        if (resultListener != null)
                            resultListener.onResult(responded);
                    }
                    break;
            }
        }
    };

    public BluetoothDataManager(Context context, BluetoothController bluetoothManager) {

        this.context = context;
        this.bluetoothManager=bluetoothManager;
    }

    public static BluetoothDataManager getInstance() {
        return instance;
    }

    /**
     * Later calls ignore context and btManager and return the existing instance.
     */
    public static BluetoothDataManager getOrCreate(Context context, BluetoothController btManager) {
        if (instance == null)
            instance = new BluetoothDataManager(context,btManager);
        return instance;
    }


    /**
     * For pipe types 11, 21, 10 and 83 it returns the nominal sizes stored for value3,
     * de-duplicated in first-seen order. For example, ["1","1","2"] gives ["1","2"]. Other types
     * give an empty list, and cc must hold a list for value3.
     */
    public ArrayList<String> eventGetPipeMaterialNominal(int typeId, int value3, CalibrationRecord cc) {
        ArrayList<String> textData = new ArrayList<String>();
        // only these pipe types carry nominal size tables
        if (typeId == 11 || typeId == 21 || typeId == 10
                || typeId == 83) {
            for (String data : (List<String>) cc.getNomial().get(value3)) {
                if (!textData.contains(data)) {
                    textData.add(data);
                }
            }
        }
        return textData;
    }

    /**
     * Does nothing when My_BlueTooth is null. The listeners read and write connected on this
     * instance and broadcast through the given activity.
     */
    public void eventRegisterMainListener(final MainActivity activity) {
        BluetoothController my_BlueTooth = PtApplication.My_BlueTooth;
        if (my_BlueTooth != null) {
            my_BlueTooth.setEventListener(new BluetoothEventListener() {

                @Override
                public void onFindFinished() {
                    activity.sendBroadcastAction("ACTION_BLUETOOTH_FIND_FINISH");
                }

                @Override
                public void onBluetoothDisabled() {
                }

                // Marks the manager disconnected and broadcasts only when disconnectDevice returns
                // true. Otherwise the removal is only logged.
                @Override
                public void onDeviceRemoved(BluetoothDevice device) {//remove

                    LogUtil.error("TAG", "onBluetoothDevice remove disconnect -------", false);
                    boolean isTrue = PtApplication.My_BlueTooth.disconnectDevice(device);
                    if (isTrue) {
                        connected = false;
                        PtApplication.My_BlueTooth.disconnect();
                        activity.sendBroadcastAction("ACTION_BLUETOOTH_PAIR_REMOVE");
                    }
                }
            });
            PtApplication.My_BlueTooth.setResponseListener(new BluetoothConnectionListener() {
                @Override
                public void onConnect(DeviceMessage msg) {//onConnect
                    LogUtil.error("TAG", "onConnect-------", false);
                    PtApplication.Bt_Status = msg;
                    PtApplication.isOnLineMode = true;
                    activity.sendBroadcastAction("ACTION_BLUETOOTH_CONNECT");
                    connected = true;
                }

                @Override
                public void onDisconnect(DeviceMessage msg) {//onDisconnect
                    LogUtil.error("TAG", "onDisconnect-------", false);
                    PtApplication.Bt_Status = msg;
                    PtApplication.My_BlueTooth.disconnect();
                    PtApplication.My_BlueTooth.resetDeviceStates();
                    activity.sendBroadcastAction("ACTION_BLUETOOTH_DISCONNECT");
                    connected = false;
                }

                // Every response is stored in Bt_Status before the function code is examined,
                // including codes that match no branch.
                @Override
                public void onResponse(DeviceMessage msg) {
                    PtApplication.Bt_Status = msg;
                    byte CMD = msg.getPacket().getFunctionCode();
                    // command 33 carries the transmitter file data, the others map to plain actions
                    if (CMD == 33) {
                        if ((msg.getPacket().getFileConnection() != null)) {
                            // File data is processed only when isValid() returns false, and then
                            // only when the data map has entries. A null or empty map broadcasts
                            // the error action instead.
                            if (!msg.getPacket().getFileConnection().isValid()) {
                                if (msg.getPacket().getFileConnection().getDataMap() == null || msg.getPacket().getFileConnection().getDataMap().size() <= 0) {
                                    activity.sendBroadcastAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA_ERROR");

                                } else {
                                    // The shared map is cleared before being refilled so no
                                    // addresses from an earlier file remain. Channels A and B, pro
                                    // options and the transmitter are then all loaded from this
                                    // one map.
                                    PtApplication.Map_Address_Data.clear();
                                    PtApplication.Map_Address_Data.putAll(msg.getPacket().getFileConnection().getDataMap());
                                    PtApplication.Pt_Channel_A.setPtChannel_A_Data_By_BluetoothData(PtApplication.Map_Address_Data);
                                    PtApplication.Pt_Channel_B.setPtChannel_B_Data_By_BluetoothData(PtApplication.Map_Address_Data);
                                    PtApplication.Pt_Pro_Opt.loadConfigFromMap(PtApplication.Map_Address_Data);
                                    PtApplication.resetState();
                                    // The transmitter model is created on first use. Later files
                                    // reuse it.
                                    if (PtApplication.Pt_Transmitter == null) {
                                        PtApplication.Pt_Transmitter = new MeterSettings();
                                    }
                                    PtApplication.Pt_Transmitter.setPtTransmitterData(PtApplication.Map_Address_Data);
                                    // Repoints Pt_Current_Channel at the freshly loaded channel. A
                                    // currentChannel other than 0 or 1 leaves it unchanged.
                                    if (PtApplication.currentChannel == 0) {
                                        PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_A;
                                    } else if (PtApplication.currentChannel == 1) {
                                        PtApplication.Pt_Current_Channel = PtApplication.Pt_Channel_B;
                                    }

                                    // Units are applied before the broadcast so receivers already
                                    // see the new unit names.
                                    applyUnitMapping(PtApplication.Map_Address_Data);
                                    activity.sendBroadcastAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
                                }
                            }
                        }
                    } else if (CMD == 39) {
                        activity.sendBroadcastAction("ACTION_BLUETOOTH_WRITE_FILE_DATA");
                    } else if (CMD == 38 || CMD == 52) {
                        activity.sendBroadcastAction("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA");
                    } else if (CMD == 1 || CMD == 17) {
                        activity.sendBroadcastAction("ACTION_BLUETOOTH_READ_DATA");
                    } else if (CMD == 2 || CMD == 18 || CMD == 64 || CMD == 65) {
                        // dataWritten is set only for sub-command 7. ackCheckTask reads it to choose
                        // between messages 1 and -1.
                        if (msg.getPacket().getIndex() == 7) {
                            dataWritten = true;
                        }
                        activity.sendBroadcastAction("ACTION_BLUETOOTH_WRITE_DATA");
                    } else if (CMD == 51) {
                        activity.sendBroadcastAction("ACTION_SET_ACTIVE_FILE");
                    } else if (CMD == 50) {
                        // Takes the name from the file connection when present, else from the
                        // packet text. Only a null or empty name is broadcast, as ACTION_NO_FILE.
                        if ((msg.getPacket().getFileConnection() != null)) {
                            PtApplication.PresetsName = msg.getPacket().getFileConnection().getFileName();
                        } else {
                            PtApplication.PresetsName = msg.getPacket().getText();
                        }
                        if (PtApplication.PresetsName == null || PtApplication.PresetsName.length() == 0) {
                            activity.sendBroadcastAction("ACTION_NO_FILE");
                        }
                    } else if (CMD == 36
                            || CMD == 41) {
                        activity.sendBroadcastAction("ACTION_DELETE_FILE");
                    } else if (CMD == 53) {
                        activity.sendBroadcastAction("ACTION_SAVE_NEW_PRESETS_FILE");
                    }
                }

                @Override
                public void onPairConnect(DeviceMessage msg) {
                    PtApplication.Bt_Status = msg;
                    activity.sendBroadcastAction("ACTION_BLUETOOTH_PAIR_CONNECT");

                }

                @Override
                public void onConnectionLost() {
                    PtApplication.My_BlueTooth.disconnect();
                    PtApplication.My_BlueTooth.resetDeviceStates();
                    activity.sendBroadcastAction("ACTION_BLUETOOTH_DISCONNECT");
                    connected =false;
                }
            });
        }
    }

    /**
     * The six listed addresses are decoded as integers and widened to float. All others are
     * decoded as floats from offset 0. The value then goes to setMapMaxMinValue.
     */
    public void handleVariableData(int address, byte[] data){
        float floatValue;
        if (address == 19816 || address == 36200 || address == 19814 || address == 36198 || address == 21766 || address == 38150) {
            floatValue = ByteUtils.toInt(data);
        } else {
            floatValue = ByteUtils.toFloat(data, 0);
        }
        setMapMaxMinValue(address, floatValue);
    }

    /**
     * Only address 12804 with func 0x01, or 12806 with func 0x02, sets the fluid temperature of
     * the current channel. Other pairs are ignored, and Pt_Current_Channel must be non-null.
     */
    public  void parseFluidTemperature(int func, int address, byte[] data){
        double sound_speed;
        if (address == 12804 && func == 0x01) {
            sound_speed = ByteUtils.toFloat(data);
            PtApplication.Pt_Current_Channel.getFluid().setFluidTemp((float) sound_speed);
        } else if (address == 12806 && func == 0x02) {
            sound_speed = ByteUtils.toFloat(data);
            PtApplication.Pt_Current_Channel.getFluid().setFluidTemp((float) sound_speed);
        }
    }

    /**
     * Four addresses map to the zero, span, frequency base and frequency full options. Any other
     * address changes nothing, though getOptions is still called.
     */
    public void handleFileData(int address, byte[] data) {
        float sound_speed;
        ProOptions proOpt = PtApplication.Pt_Pro_Opt.getOptions();
        if (address == 3080) {
            sound_speed = ByteUtils.toFloat(data);
            proOpt.setZero(sound_speed);
        } else if (address == 3082) {
            sound_speed = ByteUtils.toFloat(data);
            proOpt.setSpan(sound_speed);
        } else if (address == 3138) {
            sound_speed = ByteUtils.toFloat(data);
            proOpt.setFrequencyBaseValue(sound_speed);
        } else if (address == 3140) {
            sound_speed = ByteUtils.toFloat(data);
            proOpt.setFrequencyFullValue(sound_speed);
        }
    }

    /**
     * Finds an id whose function code equals funCode and stores under it the first unit name whose
     * code equals unitCode. The outer loop stops once a name is found; if one matching id finds no
     * name, the search moves on to other ids with the same function code.
     */
    public void updateMeasureUnit(int funCode, int unitCode) {
        String keyMixual = null;
        for (Map.Entry<Integer, Short> unitids : CUnit.unitCodeById.entrySet()) {
            int id = unitids.getKey();
            short value = (short) unitids.getValue();
            if (funCode == (int) value) {
                for (Map.Entry<String, Integer> entry : CUnit.unitCodeByName.entrySet()) {
                    String key = entry.getKey();
                    int resID = (int) entry.getValue();
                    if (unitCode == resID) {
                        PtApplication.MapVnameUname.put(id, key);
                        keyMixual = key;
                        break;
                    }
                }
                if (keyMixual != null)
                    break;
            }
        }
        // Sound speed always copies the velocity unit, even when nothing above matched.
        PtApplication.MapVnameUname.put(R.string.NM_SoundSpeed, PtApplication.MapVnameUname.get(R.string.NM_Velocity));
    }

    /**
     * For each id-to-function-code pair, reads the bytes stored under that function code, decodes
     * them as an int unit code and stores the matching unit name. Each name being replaced is
     * first copied into MapVnameUnameLast under the same key.
     */
    public void applyUnitMapping(HashMap map) {
        Set<Map.Entry<Integer, Short>> units = CUnit.unitCodeById.entrySet();
        Integer unitID;
        Short unitFunctionCode;
        for (Map.Entry<Integer, Short> unitids : units) {
            unitID = unitids.getKey();
            unitFunctionCode = unitids.getValue();
            byte[] dataObj = (byte[]) map.get(unitFunctionCode);
            // Function codes absent from the map leave their unit names unchanged.
            if (dataObj != null) {
                int unitCode = ByteUtils.toInt(dataObj);
                // Function code 1312 writes its name under R.string.Totalizer instead of unitID.
                // The previous value saved comes from MapVnameUname under unitID.
                if (unitFunctionCode == 1312) {
                    for (Map.Entry<String, Integer> entry : CUnit.unitCodeByName.entrySet()) {
                        String key = entry.getKey();
                        int resID = (int) entry.getValue();
                        if (unitCode == resID) {
                            PtApplication.MapVnameUnameLast.put(R.string.Totalizer, PtApplication.MapVnameUname.get(unitID));
                            PtApplication.MapVnameUname.put(R.string.Totalizer, key);
                            break;
                        }
                    }
                } else {
                    for (Map.Entry<String, Integer> entry : CUnit.unitCodeByName.entrySet()) {
                        String key = entry.getKey();
                        int resID = (int) entry.getValue();
                        if (unitCode == resID) {
                            PtApplication.MapVnameUnameLast.put(unitID, PtApplication.MapVnameUname.get(unitID));
                            PtApplication.MapVnameUname.put(unitID, key);
                            break;
                        }
                    }
                }
            }
        }
        PtApplication.MapVnameUnameLast.put(R.string.NM_SoundSpeed, PtApplication.MapVnameUnameLast.get(R.string.NM_Velocity));
        PtApplication.MapVnameUname.put(R.string.NM_SoundSpeed, PtApplication.MapVnameUname.get(R.string.NM_Velocity));

        // A velocity unit name must be present here, since equals is called on it. "m/s" gives
        // unit_type 1, anything else gives 0.
        if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("m/s")) {
            PtApplication.unit_type = 1;
        } else {
            PtApplication.unit_type = 0;
        }
        // Runs after both name maps are complete.
        PtApplication.refreshUnitNames();
    }

    /**
     * Returns {od, wt} as strings for the first row, from the first occurrence of value4 onward,
     * whose nominal is value4 and whose schedule equals value5. The nominal, schedule, od and wt
     * lists are read as parallel lists sharing one row index. If no schedule matches, both
     * elements stay null. Returns null for other pipe types or when either name is null.
     */
    public String[] getPipeOdWt(int value1, int value3, String value4, String value5, CalibrationRecord cc) {
        if ((value1 == 11 || value1 == 21 || value1 == 10
                || value1 == 83) && (value4 != null) && (value5 != null)) {
            String[] od_wt = new String[2];
            List<String> nominalList = (List<String>) cc.getNomial().get(value3);
            List<String> sechedule = cc.getSechedule();
            // indexOf returns -1 when value4 is not in the nominal list for value3; nothing
            // matches then.
            int indexSTart = nominalList.indexOf(value4);
            int index0f = 0;
            List<Double> odList = cc.getOd();
            List<Double> wtList = cc.getWt();
            // The loop is skipped when value4 is missing (indexSTart is -1). Rows are read up to
            // the schedule list's size, so the nominal list must be at least that long.
            for (int j = indexSTart; j >= 0 && j < sechedule.size(); j++) {
                String mStrSchedule = sechedule.get(j);
                if (value4.equals(nominalList.get(j)) && mStrSchedule.equals(value5)) {
                    // index0f counts the steps taken from indexSTart, so this sum equals j. For
                    // example, with indexSTart 3 and a match at j = 5, index0f is 2 before the
                    // addition, giving row 5.
                    index0f = index0f + indexSTart;
                    String od = String.valueOf(odList.get(index0f));
                    String wt = String.valueOf(wtList.get(index0f));
                    od_wt[0] = od;
                    od_wt[1] = wt;
                    break;
                }
                index0f = index0f + 1;
            }
            return od_wt;
        }
        return null;
    }

    /**
     * Collects the schedule of every row whose nominal equals value4, keeping duplicates and row
     * order. For example, nominals ["2","2","3"] with schedules ["40","80","40"] and value4 "2"
     * give ["40","80"]. Other pipe types or a null value4 give an empty list.
     */
    public ArrayList getPipeSchedules(int value1, int value3, String value4, CalibrationRecord cc) {
        ArrayList overallSchedules = new ArrayList<String>();
        if (value1 == 11 || value1 == 21 || value1 == 10 || value1 == 83) {
            List<String> geomNomial = (List<String>) cc.getNomial().get(value3);
            for (int i = 0; i < geomNomial.size(); i++) {
                if (value4 != null) {
                    if (value4.equals(geomNomial.get(i))) {
                        overallSchedules.add(cc.getSechedule().get(i));
                    }
                }
            }
        }
        return overallSchedules;
    }

    /**
     * Drops every pending task and message, including the timeout, but leaves dataWritten and
     * responded as they are.
     */
    public void reset() {
        connected = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void onConnected() {

    }

    /**
     * Passing null removes all queued callbacks and messages, so a pending timeoutTask is
     * cancelled too.
     */
    public void clearPendingAck() {
        handler.removeCallbacksAndMessages(null);
        dataWritten = false;
    }

    /**
     * Each key in registerAddressPairs names two addresses. When f equals the first, d goes into
     * slot 0; when it equals the second, d goes into slot 1. For example, pair {100, 102} with f =
     * 102 and d = 5 gives [old0, 5]. Every key is written back, so unseen keys get {0, 0}.
     */
    public void setMapMaxMinValue(int f,float d) {
        Set<Map.Entry<Short, int[]>> maxmins = CModBus.registerAddressPairs.entrySet();
        for (Map.Entry<Short, int[]> maxminvalues : maxmins) {
            short key = (short) maxminvalues.getKey();
            int[] maxmin = maxminvalues.getValue();
            int index_0 = maxmin[0];
            int index_1 = maxmin[1];
            float[] maxminV = {0, 0};
            if (PtApplication.MapMaxMinValue.containsKey(key)) {
                maxminV = PtApplication.MapMaxMinValue.get(key);
            }
            if (index_0 == f) {
                maxminV[0] = d;
            } else if (index_1 == f) {
                maxminV[1] = d;
            }
            PtApplication.MapMaxMinValue.put(key, maxminV);
        }


    }

    /**
     * Arms the reply check of a job that waits for the device (the online login sequence): unless
     * setResponded(true) comes first, resultListener gets false after 45 s.
     */
    public void startTimeout() {
        responded = false;
        // Calling again without cancelTimeout leaves earlier posts queued, and each one checks
        // responded when it fires.
        handler.postDelayed(timeoutTask, 45000);
    }

    /**
     * Only removes queued timeout posts. responded keeps its value.
     */
    public void cancelTimeout()
    {
        handler.removeCallbacks(timeoutTask);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setDataWritten(boolean dataWritten) {
        this.dataWritten = dataWritten;
    }

    public void setResponded(boolean responded) {
        this.responded = responded;
    }

    public void setBluetoothManager(BluetoothController bluetoothManager) {
        this.bluetoothManager = bluetoothManager;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }


    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Receives true for message 1, and false for messages -1 and -2.
     */
    public interface StateListener {
        void onStateChanged(boolean success);
    }


    /**
     * Receives the responded flag at the time message 3 or -3 is handled.
     */
    public interface ResultListener {
        void onResult(boolean success);
    }

}
