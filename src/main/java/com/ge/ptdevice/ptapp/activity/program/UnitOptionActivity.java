/*
 * Shows and edits a device's measurement units, either against a device over Bluetooth or against
 * settings held in memory when offline. Setup tags each unit view with a string-resource id, loads
 * the unit tables for the current unit system from CUnit, and fills the edits and spinners using
 * the names saved in PtApplication.MapVnameUname. Spinner listeners only store a position per
 * spinner; on OK those positions become 'code:0:code' strings. Online, OK first reads the device
 * file list, and the broadcast receiver then moves through login, variable writes, logout and a
 * default-file request. Offline, the names go into the map, stored values are converted and the
 * screen returns to the main menu.
 */
package com.ge.ptdevice.ptapp.activity.program;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.MeterSettings;
import com.ge.ptdevice.ptapp.model.PtChannel;
import com.ge.ptdevice.ptapp.model.ProgramSettings;
import com.ge.ptdevice.ptapp.model.constant.CUnit;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import app.menu.SlideMenuAdapter;

import dialogs2.AlertDialogHelper;
import dialogs2.PasswordDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class UnitOptionActivity extends BluetoothBaseActivity {
    /**
     * Totalizer type entries, in the order used as the first index into CUnit.unitGroups: position
     * j in this spinner selects unit group j in findTotalizerIndex and loadTotalizerUnitOptions,
     * so both must list the types in the same order.
     */
    static final int[] totalizerTypeIds = new int[]{ R.string.Totalizer_Actual_Volumetric, R.string.Totalizer_Standard_Volumetric,
            R.string.Totalizer_Mass};
    /**
     * Unit arrays for the read-only edits (acceleration here, plus custom Cp, density, velocity
     * and temperature below). Only element 0 of each is shown and written, so an edit always shows
     * the first unit of its table for the current unit system.
     */
    String[] accelerateValues;
    ArrayAdapter actualVolumetricAdapter;
    /**
     * Saved unit names come from PtApplication.MapVnameUname by view tag in loadUnitData. A null
     * means the map had no entry, and refreshSpinners then falls back to a fixed default position.
     */
    String savedActualVolumetric;
    /**
     * Spinner position stored by the selection listener and used by collectUnitWriteValues to pick
     * the unit name. It starts at 2, the same default that refreshSpinners selects when no name is
     * saved.
     */
    int actualVolumetricIndex = 2;
    /**
     * Option lists are created once in initData and refilled in place by copyToList. The adapters
     * built on them keep the same list objects, so a refill only needs notifyDataSetChanged.
     */
    ArrayList actualVolumetricOptions;
    MySpinnerView actualVolumetricSpinner;
    MySpinnerView massFlowSpinner;
    MySpinnerView totalizerSpinner;
    MySpinnerView totalizerUnitSpinner;
    MySpinnerView batchTotalTimeSpinner;
    int batchTotalTimeIndex = 0;
    String savedBatchTotalTime;
    ArrayList batchTotalTimeOptions;
    ArrayAdapter batchTotalTimeAdapter;
    MyEditView accelerateEdit;
    MyEditView customCpEdit;
    String[] customCpValues;
    String[] densityValues;
    String[] velocityValues;
    String[] tempValues;
    ArrayAdapter diameterAdapter;
    MySpinnerView diameterSpinner;
    int diameterIndex = 0;
    String savedDiameter;
    ArrayList diameterOptions;
    ArrayAdapter energyAdapter;
    int energyIndex = 0;
    ExpandableListView menuList;
    ArrayAdapter powerAdapter;
    /**
     * Starts at 2, the same default position that refreshSpinners uses for power when no name is
     * saved.
     */
    int powerIndex = 2;
    MySpinnerView powerSpinner;
    String savedPower;
    String savedEnergy;
    String savedStandardVolumetric;
    String savedMassFlow;
    String savedTotalizer;
    RelativeLayout deviceInfoLayout;

    //蓝牙事件广播接收器
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        // Drives every Bluetooth exchange of this screen. writeStep, sendWriteType and
        // sendReadType are fields not declared in this class, and they select which stage a
        // broadcast belongs to. On every path the code takes a packet status of 128 as acceptance
        // and any other value as failure.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Returns before PtApplication.Bt_Status is touched when the Bluetooth objects are
            // reported missing, because the next line reads the packet.
            if (isReceiverBluetoothObjectNull()) {
                return;
            }
            // Read once for every action after the guard passes; the super-file branch reads it
            // again before use.
            short statusCode = PtApplication.Bt_Status.getPacket().getStatus();
            if (action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
                // Answer to login step one. On acceptance the second login step is sent; otherwise
                // an error is shown and a logout is sent so the session does not stay open.
                if (writeStep == 1) {
                    if (statusCode == 128) {
                        writeLoginError = false;
                        sendLoginStepTwo();
                    } else {
                        writeLoginError = true;
                        showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_can_not_login));
                        sendLogoutStep();
                    }
                } else if (writeStep == 2) {
                    // Answer to login step two. On acceptance, for a unit write (type 0), the
                    // remaining-write counter is set to the number of write objects and the object
                    // at writeChObjectIndex is sent first.
                    if (statusCode == 128) {
                        writeLoginError = false;
                        writeFirstData = true;
                        if (sendWriteType == 0) {
                            PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                            sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                        }
                    } else {
                        writeLoginError = true;
                        showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_can_not_login));
                        sendLogoutStep();
                    }
                } else if (writeStep == 3) {
                    // Answer to one variable write. The counter from getWriteCount decides the
                    // next step: at 0 a logout is sent, otherwise the written unit is recorded and
                    // the next object is sent.
                    if (statusCode == 128) {
                        if (sendWriteType == 0) {
                            int remainingCount = PtApplication.My_BlueTooth.getWriteCount();
                            if (remainingCount == 0) {
                                sendLogoutStep();
                            } else {
                                // Passes the packet address and the integer value of the current
                                // write object to EvLogic.updateMeasureUnit before continueWrite
                                // moves on.
                                int eventId = PtApplication.Bt_Status.getPacket().getAddress();
                                int writeChObjectId = ((DataParam) arrayWriteChObject.get(writeChObjectIndex)).getIntValue();
                                PtApplication.EvLogic.updateMeasureUnit(eventId, writeChObjectId);
                                continueWrite();
                            }
                        }
                    } else {
                        // A rejected write shows the device's error text only when it is non-null
                        // and non-empty. No logout is sent on this path.
                        if (PtApplication.Bt_Status.getErrorMessage() != null)
                            if (PtApplication.Bt_Status.getErrorMessage().length() > 0)
                                showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage()); //弹出指定的错误提示对话框
                    }
                } else if (writeStep == 4) {
                    // Answer to logout. The login error flag records whether the logout was
                    // accepted. For a unit write, the measure unit names are then updated and the
                    // default file is requested under a fresh progress dialog.
                    if (sendWriteType != 24)
                        dismissMyProgressDialog();
                    if (writeFirstData) {
                        writeFirstData = false;
                    }
                    if (statusCode == 128) {
                        writeLoginError = false;
                        writeLogOutError = false;
                    } else {
                        writeLoginError = true;
                    }
                    if (sendWriteType == 0) {
                        dismissMyProgressDialog();
                        showMyProgressDialog(R.string.bt_get_default_file);
                        setArrayMeasureUnitName();
                        PtApplication.My_BlueTooth.requestDefaultFile();
                    }
                } else if (writeStep == 5) {
                    // Final step: closes the progress dialog and empties the write array.
                    dismissMyProgressDialog();
                    clearWriteArray();

                }
            } else if (action.equals("ACTION_BLUETOOTH_READ_DATA")) { //READ BACK DATA FROM TRANSFER
                if (statusCode == 128) {
                    PtApplication.Bt_Status.getPacket().getAddress();
                    PtApplication.Bt_Status.getPacket().getData();
                }
                // When no reads remain, a finished type 83 read chains into a type 96 read, and a
                // finished type 96 read closes the progress dialog. While reads remain, the next
                // one is sent.
                if (PtApplication.My_BlueTooth.getReadCount() == 0) {
                    if (sendReadType == 83) {
                        clearReadArray();
                        prepareReadArray((byte) 96);
                    } else if (sendReadType == 96) {
                        clearReadArray();
                        dismissMyProgressDialog();//关闭信息显示状态
                    }
                } else {
                    continueRead();
                }

            } else if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE")
                    || action.equals("ACTION_BLUETOOTH_DISCONNECT")) {        //蓝牙Pair被删除或断开
                // Losing the pairing or the connection closes any progress dialog and shows the
                // Bluetooth error alert.
                dismissMyProgressDialog();
                showAlertBluetoothError(mContext);
            } else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")) {    //蓝牙读回文件包后
                // After a file packet arrives, the type 7 file list is requested. Stage 106 marks
                // the next super-file broadcast as the answer to that request.
                sendReadType = 106;
                PtApplication.My_BlueTooth.readFileList((byte) 7);
            } else if (action.equals("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA")) {
                statusCode = PtApplication.Bt_Status.getPacket().getStatus();
                // Each stage below acts only when isValid() returns false; while it returns true,
                // an accepted broadcast does nothing.
                boolean isFileOpen = PtApplication.Bt_Status.getPacket().getFileConnection().isValid();
                LogUtil.info("UnitOptionActivity", "statusCode = " + statusCode + ", sendReadType = " + sendReadType + ", isFileOpen = " + isFileOpen, false);
                if (statusCode == 128) {
                    // Stage 106 decodes the type 7 file list and asks for the file max_min.data. A
                    // non-zero result means the request could not be made, so the screen returns
                    // to the main menu.
                    if (sendReadType == 106) {
                        if (!isFileOpen) {
                            byte[] xmlData = PtApplication.Bt_Status.getPacket().getFileConnection().getRawFileList();
                            ArrayList<BasePtFile> arrayList = FileUtils.decodePtXMLByBinary(xmlData);
                            sendReadType = 107;
                            if (sendSuperReadFileByFileName(arrayList, (byte) 7, "max_min.data") != 0) {
                                LogUtil.error("UnitOptionActivity", "no valid misc file: max_min.data", false);
                                clickBackButtonToMainMenu();
                            }
                        }
                    } else if (sendReadType == 107) {
                        // Stage 107 parses the max/min values from the received file, then returns
                        // to the main menu.
                        if (!isFileOpen) {
                            byte[] miscData = PtApplication.Bt_Status.getPacket().getFileConnection().getTypeSevenFileList();
                            PtApplication.Bt_Status.getPacket().getFileConnection().parseMaxMinFromFile(miscData);
                            clickBackButtonToMainMenu();
                        }
                    } else if (sendReadType == 104) {
                        // Stage 104 is started by requestReadFromDevice. If any listed file is in
                        // state 21, a pending write is dropped and an error says the units cannot
                        // be written; otherwise a pending OK press is carried out. A read started
                        // on resume, with no pending write, only closes the dialog.
                        if (!isFileOpen) {
                            dismissMyProgressDialog();
                            byte[] xmlData = PtApplication.Bt_Status.getPacket().getFileConnection().getRawFileList();
                            ArrayList<BasePtFile> listPtFiles = FileUtils.decodePtXMLByBinary(xmlData);
                            if (listPtFiles != null && listPtFiles.size() > 0 && hasFileWithState21(listPtFiles)) {
                                pendingWrite = false;
                                showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_can_not_write_unit));
                            } else {
                                if (pendingWrite) {
                                    pendingWrite = false;
                                    writeUnitsToDevice();
                                }
                            }
                        }
                    }
                } else {
                    // A rejected super-file answer logs the failed stage when it is 106 or 107,
                    // and the screen goes back to the main menu in every case.
                    if (sendReadType == 106) {
                        LogUtil.error("UnitOptionActivity", "READ_MISC_XML fail ! ", false);
                    } else if (sendReadType == 107) {
                        LogUtil.error("UnitOptionActivity", "READ_MISC_FILEmax_min.data fail ! ", false);
                    }
                    clickBackButtonToMainMenu();
                }
            }
        }
    };


    /**
     * The right position stands for unit type 0 and the left for type 1; applyUnitTypeView and
     * setUnitType both use this mapping.
     */
    MySwitchView unitSwitch;
    MyEditView velocityEdit;
    MyEditView densityEdit;
    MyEditView tempEdit;
    PasswordDialog passwordDialog;
    MySpinnerView energySpinner;
    MySpinnerView standardVolumetricSpinner;

    ArrayAdapter standardVolumetricAdapter;
    ArrayAdapter massFlowAdapter;
    ArrayAdapter totalizerAdapter;
    ArrayAdapter totalizerUnitAdapter;
    ImageButton quickMenuButton;
    MySlidemenu slideMenu;
    SlideMenuAdapter menuAdapter;
    private ViewGroup rootView;
    private Button okButton;
    private Button cancelButton;

    int standardVolumetricIndex = 0;
    int massFlowIndex = 0;
    int totalizerIndex;
    /**
     * Starts at 1, but findTotalizerIndex keeps that value only when no totalizer name is saved,
     * and clamps it to the chosen group's size.
     */
    int totalizerUnitIndex = 1;
    /**
     * Unit system being edited here. It is copied to PtApplication.unit_type only when the units
     * are written.
     */
    private byte unitType;
    /**
     * Set by OK and consumed by the stage 104 answer in the receiver, which either runs the write
     * or drops it.
     */
    private boolean pendingWrite;

    /**
     * Refills the list in place rather than replacing it, so an adapter already holding the list
     * sees the new items after notifyDataSetChanged. A null array throws NullPointerException
     * after the list has already been cleared.
     */
    private void copyToList(ArrayList list, String[] values) {
        list.clear();
        for (int i = 0; i < values.length; i++) {
            list.add(values[i]);
        }
    }

    /**
     * Nulls the field even when no dialog existed, so showPasswordDialog always builds a fresh
     * dialog.
     */
    private void dismissPasswordDialog() {
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
        passwordDialog = null;
    }

    // Finds the totalizer type and unit position of the saved totalizer unit
    private void findTotalizerIndex() {
        // Scans every unit group for the saved name. The break leaves only the inner loop, so if
        // the name appears in more than one group, the last match sets both indexes. A saved name
        // found in no group leaves both indexes at 0; with no saved name, totalizerUnitIndex keeps
        // its earlier value.
        this.totalizerIndex = 0;
        if (savedTotalizer != null) {
            totalizerUnitIndex = 0;
        }
        String[][] localeUnits = (String[][]) CUnit.unitGroups.get(unitType);
        for (int j = 0; j < localeUnits.length; j++) {
            for (int i = 0; i < localeUnits[j].length; i++) {
                if (localeUnits[j][i].equals(savedTotalizer)) {
                    totalizerIndex = j;
                    totalizerUnitIndex = i;
                    break;
                }
            }
        }
        // Keeps the unit position inside the chosen group. Example: with no saved name the index
        // stays at its initial 1; if group 0 holds a single unit, then 1 >= 1 and the index
        // becomes 0.
        if (totalizerUnitIndex >= localeUnits[totalizerIndex].length) {
            totalizerUnitIndex = 0;
        }
        // Loads the chosen group's units into the list that the totalizer unit spinner displays.
        copyToList(totalizerUnitOptions, localeUnits[totalizerIndex]);
        LogUtil.info("UnitOptionActivity", "totalizer = " + totalizerIndex + " ,totalizer_unit = " + totalizerUnitIndex, false);
    }


    /**
     * Shows the current totalizer unit list after a type change. The first call builds the adapter
     * and its drop-down style; later calls only notify the existing adapter, which holds the list
     * that loadTotalizerUnitOptions refilled.
     */
    private void setupTotalizerUnitAdapter() {
        String TAG_CLASS = "UnitOptionActivity";
        LogUtil.info(TAG_CLASS, "setTotalizerUnit init ... ", false);

        if (totalizerUnitAdapter == null) {
            // 应用适配器设置到总分旋转组件 spin_totalizer
            totalizerUnitAdapter = new ArrayAdapter(mContext, R.layout.item_spin_text_view, totalizerUnitOptions);
            totalizerUnitSpinner.setAdapter(totalizerUnitAdapter);
            setSpinnerDropDownStyle(totalizerUnitAdapter);
        } else {
            totalizerUnitAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills the unit edits and spinners for the current unit type.
     */
    private void refreshSpinners() {
        // Edits always show the first unit of their table, since setupViews disables them and no
        // index is kept for them.
        velocityEdit.setEditContent(velocityValues[0]);
        densityEdit.setEditContent(densityValues[0]);
        tempEdit.setEditContent(tempValues[0]);
        accelerateEdit.setEditContent(accelerateValues[0]);
        customCpEdit.setEditContent(customCpValues[0]);

        // Every spinner below follows one pattern. The adapter is built on the first call and
        // otherwise notified, because loadUnitData refilled its list in place. Then the saved name
        // is selected, or a fixed default position when the map had none.
        if (energyAdapter == null) {
            energyAdapter = new ArrayAdapter(mContext, R.layout.item_spin_text_view, energyOptions);
            energySpinner.setAdapter(energyAdapter);
        } else {
            energyAdapter.notifyDataSetChanged();
        }
        if (savedEnergy == null) {
            energySpinner.setItemContent(0);
            energyIndex = 0;
        } else {
            energySpinner.selectItem(energyOptions, savedEnergy);
        }


        if (powerAdapter == null) {
            powerAdapter = new ArrayAdapter(mContext, R.layout.item_spin_text_view, powerOptions);
            powerSpinner.setAdapter(powerAdapter);
        } else {
            powerAdapter.notifyDataSetChanged();
        }
        // Power falls back to position 2 rather than 0. The index field is set to the same value,
        // so a write without any user selection uses that entry.
        if (savedPower == null) {
            powerSpinner.setItemContent(2);
            powerIndex = 2;
        } else {
            powerSpinner.selectItem(powerOptions, savedPower);
        }

        if (standardVolumetricAdapter == null) {
            standardVolumetricAdapter = new ArrayAdapter(mContext, R.layout.item_spin_text_view, standardVolumetricOptions);
            standardVolumetricSpinner.setAdapter(standardVolumetricAdapter);
        } else {
            standardVolumetricAdapter.notifyDataSetChanged();
        }
        if (savedStandardVolumetric == null) {
            standardVolumetricSpinner.setItemContent(0);
            standardVolumetricIndex = 0;
        } else {
            standardVolumetricSpinner.selectItem(standardVolumetricOptions, savedStandardVolumetric);
        }

        if (actualVolumetricAdapter == null) {
            actualVolumetricAdapter = new ArrayAdapter(mContext, R.layout.item_spin_text_view, actualVolumetricOptions);
            actualVolumetricSpinner.setAdapter(actualVolumetricAdapter);
        } else {
            actualVolumetricAdapter.notifyDataSetChanged();
        }
        // Actual volumetric flow also falls back to position 2, matching the field's initial
        // value.
        if (savedActualVolumetric == null) {
            actualVolumetricSpinner.setItemContent(2);
            actualVolumetricIndex = 2;
        } else {
            actualVolumetricSpinner.selectItem(actualVolumetricOptions, savedActualVolumetric);
        }

        if (diameterAdapter == null) {
            diameterAdapter = new ArrayAdapter(mContext, R.layout.item_spin_text_view, diameterOptions);
            diameterSpinner.setAdapter(diameterAdapter);
        } else {
            diameterAdapter.notifyDataSetChanged();
        }
        if (savedDiameter == null) {
            diameterSpinner.setItemContent(0);
            diameterIndex = 0;
        } else {
            diameterSpinner.selectItem(diameterOptions, savedDiameter);
        }


        if (massFlowAdapter == null) {
            massFlowAdapter = new ArrayAdapter(mContext, R.layout.item_spin_text_view, massFlowOptions);
            massFlowSpinner.setAdapter(massFlowAdapter);
        } else {
            massFlowAdapter.notifyDataSetChanged();
        }
        if (savedMassFlow == null) {
            massFlowSpinner.setItemContent(0);
            massFlowIndex = 0;
        } else {
            massFlowSpinner.selectItem(massFlowOptions, savedMassFlow);
        }
        // The totalizer type names are read from string resources on each call. The spinner then
        // shows totalizerIndex, as set by findTotalizerIndex or the type listener.
        ArrayList<String> totalizerIds = new ArrayList<>();
        UIUtils.fillStringsFromResIds(mContext, totalizerIds, totalizerTypeIds);
        if (totalizerAdapter == null) {
            totalizerAdapter = new ArrayAdapter(mContext, R.layout.item_spin_text_view, totalizerIds);
            totalizerSpinner.setAdapter(totalizerAdapter);
        } else {
            totalizerAdapter.notifyDataSetChanged();
        }
        totalizerSpinner.setItemContent(totalizerIndex);


        if (totalizerUnitAdapter == null) {
            // 应用适配器设置到总分旋转组件 spin_totalizer
            totalizerUnitAdapter = new ArrayAdapter(mContext, R.layout.item_spin_text_view, totalizerUnitOptions);
            totalizerUnitSpinner.setAdapter(totalizerUnitAdapter);
        } else {
            totalizerUnitAdapter.notifyDataSetChanged();
        }

        // Shows the unit position that findTotalizerIndex resolved or clamped.
        totalizerUnitSpinner.setItemContent(totalizerUnitIndex);

        if (batchTotalTimeAdapter == null) {
            batchTotalTimeAdapter = new ArrayAdapter(mContext, R.layout.item_spin_text_view, batchTotalTimeOptions);
            batchTotalTimeSpinner.setAdapter(batchTotalTimeAdapter);
        } else {
            batchTotalTimeAdapter.notifyDataSetChanged();
        }
        if (savedBatchTotalTime == null) {
            batchTotalTimeSpinner.setItemContent(0);
            batchTotalTimeIndex = 0;
        } else {
            batchTotalTimeSpinner.selectItem(batchTotalTimeOptions, savedBatchTotalTime);
        }

        //设置Drop_Down内容显示样式
        setSpinnerDropDownStyle(energyAdapter);
        // The drop-down style is applied on every refresh to all nine adapters, including those
        // just created above.
        setSpinnerDropDownStyle(powerAdapter);
        setSpinnerDropDownStyle(standardVolumetricAdapter);
        setSpinnerDropDownStyle(actualVolumetricAdapter);
        setSpinnerDropDownStyle(diameterAdapter);
        setSpinnerDropDownStyle(massFlowAdapter);
        setSpinnerDropDownStyle(totalizerAdapter);
        setSpinnerDropDownStyle(totalizerUnitAdapter);
        setSpinnerDropDownStyle(batchTotalTimeAdapter);
    }

    /**
     * 需要写入的值
     */
    public ArrayList collectUnitWriteValues() {
        // Builds one 'code:0:code' string per unit. The part before ':0:' is CUnit.unitCodeById
        // looked up with the view's tag; the part after is CUnit.unitCodeByName looked up with the
        // chosen unit name. Example: if the velocity tag mapped to A and velocityValues[0] to B,
        // the entry would be 'A:0:B'. A missing key is concatenated as the text 'null'.
        ArrayList<String> unitValuesList = new ArrayList<String>();
        HashMap mapUnits = CUnit.unitCodeById;
        HashMap mapUnitCodeName = CUnit.unitCodeByName;
        String velocityWriteValue = mapUnits.get(velocityEdit.getTag()) + ":0:" + mapUnitCodeName.get(velocityValues[0]);

        String accelerateWriteValue = mapUnits.get(accelerateEdit.getTag()) + ":0:" + mapUnitCodeName.get(accelerateValues[0]);

        String densityWriteValue = mapUnits.get(densityEdit.getTag()) + ":0:" + mapUnitCodeName.get(densityValues[0]);

        String tempWriteValue = mapUnits.get(tempEdit.getTag()) + ":0:" + mapUnitCodeName.get(tempValues[0]);

        // Spinner entries use the index fields stored by the listeners. An index beyond the
        // current list throws IndexOutOfBoundsException.
        String standardVolumetricWriteValue = mapUnits.get(standardVolumetricSpinner.getTag()) + ":0:" + mapUnitCodeName.get(standardVolumetricOptions.get(standardVolumetricIndex));

        String actualVolumetricWriteValue = mapUnits.get(actualVolumetricSpinner.getTag()) + ":0:" + mapUnitCodeName.get(actualVolumetricOptions.get(actualVolumetricIndex));

        String diameterWriteValue = mapUnits.get(diameterSpinner.getTag()) + ":0:" + mapUnitCodeName.get(diameterOptions.get(diameterIndex));

        String massFlowWriteValue = mapUnits.get(massFlowSpinner.getTag()) + ":0:" + mapUnitCodeName.get(massFlowOptions.get(massFlowIndex));

        String totalizerWriteValue = mapUnits.get(totalizerUnitSpinner.getTag()) + ":0:" + mapUnitCodeName.get(totalizerUnitOptions.get(totalizerUnitIndex));

        String customCpWriteValue = mapUnits.get(customCpEdit.getTag()) + ":0:" + mapUnitCodeName.get(customCpValues[0]);

        String energyWriteValue = mapUnits.get(energySpinner.getTag()) + ":0:" + mapUnitCodeName.get(energyOptions.get(energyIndex));
        String powerWriteValue = mapUnits.get(powerSpinner.getTag()) + ":0:" + mapUnitCodeName.get(powerOptions.get(powerIndex));
        String batchTotalTimeWriteValue = mapUnits.get(batchTotalTimeSpinner.getTag()) + ":0:" + mapUnitCodeName.get(batchTotalTimeOptions.get(batchTotalTimeIndex));

        // The order is fixed at 13 entries: velocity, acceleration, density, temperature, standard
        // volumetric, actual volumetric, diameter, mass flow, totalizer, custom Cp, energy, power,
        // batch total time.
        unitValuesList.add(velocityWriteValue);
        unitValuesList.add(accelerateWriteValue);
        unitValuesList.add(densityWriteValue);
        unitValuesList.add(tempWriteValue);

        unitValuesList.add(standardVolumetricWriteValue);
        unitValuesList.add(actualVolumetricWriteValue);
        unitValuesList.add(diameterWriteValue);
        unitValuesList.add(massFlowWriteValue);
        unitValuesList.add(totalizerWriteValue);
        unitValuesList.add(customCpWriteValue);

        unitValuesList.add(energyWriteValue);
        unitValuesList.add(powerWriteValue);
        unitValuesList.add(batchTotalTimeWriteValue);

        return unitValuesList;
    }

    /**
     * Applies the edited units. On both paths the screen's unit system is first published to
     * PtApplication.unit_type.
     */
    private void writeUnitsToDevice() {
        ArrayList<String> unitValuesList;
        PtApplication.unit_type = getUnitType();

        // Online, the strings become write objects and unitWrite starts the login; the receiver
        // then finishes the write asynchronously. Offline, the chosen names replace the map
        // entries, stored channel and settings values are converted, every page content is
        // refreshed and the screen closes.
        if (PtApplication.isOnLineMode) {
            clearWriteArray();
            unitValuesList = collectUnitWriteValues();
            arrayWriteChObject = transUI_Tag_To_WriteObjectByArray(unitValuesList);
            unitWrite(arrayWriteChObject);
        } else {
            saveUnitSettingsToMap();
            transferChannelValues();
            setAllChangePageContent();
            clickBackButtonToMainMenu();
        }
    }

    /**
     * Takes the unit system from PtApplication and loads its tables. setupViews calls it after
     * bindAddress, because loadUnitData looks up saved names by view tag.
     */
    public void initUnitType() {
        unitType = PtApplication.unit_type;
        loadUnitData();
    }

    /**
     * Loads every unit table for unitType from CUnit, then the saved name for each spinner, then
     * resolves the totalizer type and unit. The option lists must already exist, which initData
     * ensures, and each table lookup must return an array for this unit type.
     */
    private void loadUnitData() {
        velocityValues = (String[]) CUnit.velocityUnits.get(unitType);
        densityValues = (String[]) CUnit.densityUnits.get(unitType);
        tempValues = (String[]) CUnit.temperatureUnits.get(unitType);
        accelerateValues = (String[]) CUnit.accelerationUnits.get(unitType);
        customCpValues = (String[]) CUnit.specificHeatUnits.get(unitType);

        copyToList(standardVolumetricOptions, (String[]) CUnit.standardVolumeFlowUnits.get(unitType));
        copyToList(actualVolumetricOptions, (String[]) CUnit.volumeFlowUnits.get(unitType));
        copyToList(diameterOptions, (String[]) CUnit.lengthUnits.get(unitType));
        copyToList(massFlowOptions, (String[]) CUnit.massFlowUnits.get(unitType));
        copyToList(energyOptions, (String[]) CUnit.energyUnits.get(unitType));
        copyToList(powerOptions, (String[]) CUnit.powerUnits.get(unitType));
        copyToList(batchTotalTimeOptions, (String[]) CUnit.timeUnits.get(unitType));

        // Saved names are keyed by the string-resource ids set in bindAddress; without those tags,
        // the lookups would use a null key.
        savedActualVolumetric = PtApplication.MapVnameUname.get(actualVolumetricSpinner.getTag());
        savedStandardVolumetric = PtApplication.MapVnameUname.get(standardVolumetricSpinner.getTag());
        savedDiameter = PtApplication.MapVnameUname.get(diameterSpinner.getTag());
        savedMassFlow = PtApplication.MapVnameUname.get(massFlowSpinner.getTag());
        savedTotalizer = PtApplication.MapVnameUname.get(totalizerUnitSpinner.getTag());
        savedPower = PtApplication.MapVnameUname.get(powerSpinner.getTag());
        savedEnergy = PtApplication.MapVnameUname.get(energySpinner.getTag());
        savedBatchTotalTime = PtApplication.MapVnameUname.get(batchTotalTimeSpinner.getTag());
        String TAG_CLASS = "UnitOptionActivity";
        LogUtil.info(TAG_CLASS, "unit_totalizer_name = " + savedTotalizer, false);

        findTotalizerIndex();
    }

    /**
     * Refills the totalizer unit list from the group at totalizerIndex after the type spinner
     * changes. totalizerUnitIndex is left as it was.
     */
    private void loadTotalizerUnitOptions() {

        String[][] localeUnits = (String[][]) CUnit.unitGroups.get(unitType);
        String[] unitList = localeUnits[totalizerIndex];
        copyToList(totalizerUnitOptions, unitList);
    }

    public byte getUnitType() {
        return unitType;
    }

    /**
     * Each tag is a string resource id and serves as the key for both MapVnameUname and
     * CUnit.unitCodeById. Changing a tag therefore changes both the saved name and the code that
     * is written.
     */
    public void bindAddress() {
        //each object attribute bind text(ID)

        velocityEdit.setTag(R.string.NM_Velocity);

        densityEdit.setTag(R.string.Density);
        tempEdit.setTag(R.string.Temperature);
        accelerateEdit.setTag(R.string.Accelerate);
        customCpEdit.setTag(R.string.Custom_Cp);
        actualVolumetricSpinner.setTag(R.string.NM_Volumetric);
        standardVolumetricSpinner.setTag(R.string.NM_StandardVolumetric);
        diameterSpinner.setTag(R.string.Diameter);
        massFlowSpinner.setTag(R.string.NM_MassFlow);
        totalizerUnitSpinner.setTag(R.string.Totalizer);
        energySpinner.setTag(R.string.NM_Forward_Energy);
        powerSpinner.setTag(R.string.NM_Power);
        batchTotalTimeSpinner.setTag(R.string.NM_BatchTotalTime);
    }

    @Override
    protected void doDestroy() {
        // Unregisters the receiver and closes both dialogs before the screen is removed from
        // ActivityStack.
        unregisterReceiver();
        dismissMyProgressDialog();
        dismissPasswordDialog();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void doOnCreate(Bundle paramBundle) {
        // Inflates the layout once and keeps its root, which setupViews searches and setFontType
        // styles.
        LayoutInflater localLayoutInflater = LayoutInflater.from(this);
        rootView = ((ViewGroup) localLayoutInflater.inflate(R.layout.activity_unit_option, null));
        setContentView(rootView);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void doResume() {
        // Each resume marks this screen as root, registers the receiver and starts a file list
        // read. The stage 104 answer then writes only if OK has set pendingWrite.
        isRootActivity = true;
        registerReceiver();
        requestReadFromDevice(true);
    }

    /**
     * Returns false offline and sends nothing, which OK uses as the signal to save at once. Online
     * it returns true; with prompt set, it shows progress, clears the read array, sets stage 104
     * and requests the type 2 file list.
     */
    private boolean requestReadFromDevice(boolean prompt) {
        if (!PtApplication.isOnLineMode) {
            return false;
        }
        if (prompt) {
            dismissMyProgressDialog();
            showMyProgressDialog(R.string.bt_loading);
            clearReadArray();
            this.sendReadType = 104;
            PtApplication.My_BlueTooth.readFileList((byte) 2);
        }
        return true;
    }

    /**
     * Returns true on the first file whose state is 21; an empty list gives false. Elements must
     * be BasePtFile, or the cast throws ClassCastException.
     */
    private boolean hasFileWithState21(ArrayList lstFiles) {
        for (BasePtFile ptFile : (ArrayList<BasePtFile>) lstFiles) {
            if (ptFile.getState() == 21) {
                return true;
            }
        }
        return false;
    }

    /**
     * 需要保存的值
     */
    public void saveUnitSettingsToMap() {
        // The previous name map is copied to MapVnameUnameLast before any entry is replaced, so
        // both the old and the new unit names are held afterwards. Clearing first drops keys that
        // the current map no longer has.
        PtApplication.MapVnameUnameLast.clear();
        PtApplication.MapVnameUnameLast.putAll(PtApplication.MapVnameUname);

        // Edits store their shown text and spinners their selected item text, each keyed by the
        // tag from bindAddress.
        PtApplication.MapVnameUname.put((Integer) velocityEdit.getTag(), velocityEdit.getEditContent());
        PtApplication.MapVnameUname.put((Integer) densityEdit.getTag(), densityEdit.getEditContent());
        PtApplication.MapVnameUname.put((Integer) tempEdit.getTag(), tempEdit.getEditContent());
        PtApplication.MapVnameUname.put((Integer) accelerateEdit.getTag(), accelerateEdit.getEditContent());
        PtApplication.MapVnameUname.put((Integer) customCpEdit.getTag(), customCpEdit.getEditContent());
        PtApplication.MapVnameUname.put((Integer) actualVolumetricSpinner.getTag(), actualVolumetricSpinner.getItemContent());
        PtApplication.MapVnameUname.put((Integer) standardVolumetricSpinner.getTag(), standardVolumetricSpinner.getItemContent());
        PtApplication.MapVnameUname.put((Integer) diameterSpinner.getTag(), diameterSpinner.getItemContent());
        PtApplication.MapVnameUname.put((Integer) massFlowSpinner.getTag(), massFlowSpinner.getItemContent());
        PtApplication.MapVnameUname.put((Integer) totalizerUnitSpinner.getTag(), totalizerUnitSpinner.getItemContent());
        PtApplication.MapVnameUname.put((Integer) energySpinner.getTag(), energySpinner.getItemContent());
        PtApplication.MapVnameUname.put((Integer) batchTotalTimeSpinner.getTag(), batchTotalTimeSpinner.getItemContent());
        PtApplication.MapVnameUname.put((Integer) powerSpinner.getTag(), powerSpinner.getItemContent());
    }

    /**
     * Sets the switch from PtApplication.unit_type (0 goes right, any other value left), then
     * fills the views.
     */
    public void applyUnitTypeView() {
        if (PtApplication.unit_type == 0) {
            unitSwitch.switchToRight();
        } else {
            unitSwitch.switchToLeft();
        }

        refreshSpinners();

    }

    @Override
    protected void initData() {
        mContext = this;
        menuAdapter = new SlideMenuAdapter(this);
        // Creates the lists that loadUnitData refills and the adapters wrap. They must exist
        // before setupViews reaches loadUnitData.
        standardVolumetricOptions = new ArrayList<>();
        actualVolumetricOptions = new ArrayList<>();
        diameterOptions = new ArrayList<>();
        massFlowOptions = new ArrayList<>();
        totalizerUnitOptions = new ArrayList<>();
        energyOptions = new ArrayList<>();
        powerOptions = new ArrayList<>();
        batchTotalTimeOptions = new ArrayList<>();
    }

    ArrayList standardVolumetricOptions;
    ArrayList massFlowOptions;
    ArrayList totalizerUnitOptions;
    ArrayList energyOptions;
    ArrayList powerOptions;
    /**
     * 设置单位类型
     *
     * @param left
     * @param right
     */
    public void setUnitType(boolean left, boolean right) {
        // Left selects unit type 1 and right selects type 0. If neither side is on, unitType is
        // kept, but the tables are still reloaded and the views refilled.
        if (left) {
            this.unitType = 1;
        } else if (right) {
            this.unitType = 0;
        }
        loadUnitData();
        refreshSpinners();
    }

    /**
     * Converts stored values after a unit change, passing false to every call. With a current
     * channel, only that channel's temperature, velocity and diameter are converted; otherwise
     * channels A and B both are. Program settings and meter settings are converted only when
     * present.
     */
    public void transferChannelValues() {
        if (PtApplication.Pt_Current_Channel != null) {//convert channel data 如果当前通道不空,则转换当前通道数据内容
            PtChannel.transferTempValue(false, PtApplication.Pt_Current_Channel);
            PtChannel.transferVelocityValue(false, PtApplication.Pt_Current_Channel);
            PtChannel.transferDiameterValue(false, PtApplication.Pt_Current_Channel);
        } else { //convert channel A , 转换A,B通道
            PtChannel.transferTempValue(false, PtApplication.Pt_Channel_A);
            PtChannel.transferVelocityValue(false, PtApplication.Pt_Channel_A);
            PtChannel.transferDiameterValue(false, PtApplication.Pt_Channel_A);
            //convert channel B
            PtChannel.transferTempValue(false, PtApplication.Pt_Channel_B);
            PtChannel.transferVelocityValue(false, PtApplication.Pt_Channel_B);
            PtChannel.transferDiameterValue(false, PtApplication.Pt_Channel_B);
        }
        if (PtApplication.Pt_Pro_Opt != null) {
            ProgramSettings.convertAllUnits(false, PtApplication.Pt_Pro_Opt); //convert all 程序选择圆不为空,则全部转换

        }
        if (PtApplication.Pt_Transmitter != null) {
            MeterSettings.transferUnitValue(false, PtApplication.Pt_Transmitter); //convert all 传送器不为空,则全部转换
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back goes to the main menu only when this is the root screen. In both cases the key is
        // reported as not handled (false) and is not passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isRootActivity) {
                clickBackButtonToMainMenu();
            }
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void prepareForFinish(byte backFlag, byte processType) {

    }

    @Override
    protected void setCurrentClassName() {
        currentClassName = getClass().getSimpleName();
    }

    @Override
    protected void setDisableUI() {

    }

    @Override
    protected void setFontType() {
        FontManager.getInstance(mContext).applyTypefaceToChildren(rootView);
    }

    @Override
    protected void setupBroadCastReceiver() {
        registerReceiver();
    }

    private void registerReceiver() {
        // Registers only once and only online. isRegisterReceiver stops a second registration,
        // since both setupBroadCastReceiver and doResume call this method.
        if (!isRegisterReceiver && PtApplication.isOnLineMode) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
            filter.addAction("ACTION_BLUETOOTH_READ_DATA");
            filter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
            filter.addAction("ACTION_BLUETOOTH_DISCONNECT");
            filter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
            filter.addAction("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA");
            filter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA_ERROR");
            registerBroadcastReceiver(bluetoothReceiver, filter);
            this.isRegisterReceiver = true;
        }
    }


    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void setupSlideMenu() {
        // Builds the slide menu hidden, and shows the connected device's name or, when offline,
        // the offline text.
        slideMenu = new MySlidemenu(this);
        slideMenu.initSlideMenu();
        slideMenu.hideMenu();
        deviceInfoLayout = (RelativeLayout) slideMenu.getMenuView().findViewById(R.id.rl_deviceInfo);
        menuList = (ExpandableListView) slideMenu.getMenuView().findViewById(R.id.ex_list);
        menuList.setAdapter(menuAdapter);
        TextView device_name = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_deviceName);
        TextView title = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_title);
        if (PtApplication.isOnLineMode) {
            device_name.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
        } else {
            device_name.setText(R.string.OFFLINE_MODE);
        }
        FontManager.getInstance(mContext).applyBoldToTextView(title);
        FontManager.getInstance(mContext).applyBoldToTextView(device_name);
    }

    @Override
    protected void setupViews() {
        quickMenuButton = (ImageButton) rootView.findViewById(R.id.imgbtn_quick_menu);

        //find buttons
        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        //find switch view
        unitSwitch = (MySwitchView) rootView.findViewById(R.id.sw_unit);
        //find textview/edittext
        velocityEdit = (MyEditView) rootView.findViewById(R.id.ed_unit_velocity);
        densityEdit = (MyEditView) rootView.findViewById(R.id.ed_unit_density);
        tempEdit = (MyEditView) rootView.findViewById(R.id.ed_unit_temp);
        accelerateEdit = (MyEditView) rootView.findViewById(R.id.ed_unit_acc);
        customCpEdit = (MyEditView) rootView.findViewById(R.id.ed_unit_custom_cp);

        // The five edits are read-only, so each one's unit is always the first entry of its table.
        velocityEdit.setEnable(false);
        densityEdit.setEnable(false);
        tempEdit.setEnable(false);
        accelerateEdit.setEnable(false);
        customCpEdit.setEnable(false);
        //find spinner edittext
        energySpinner = (MySpinnerView) rootView.findViewById(R.id.sp_unit_energy);
        powerSpinner = (MySpinnerView) rootView.findViewById(R.id.sp_unit_power);
        actualVolumetricSpinner = (MySpinnerView) rootView.findViewById(R.id.sp_unit_actual_volumetric);
        standardVolumetricSpinner = (MySpinnerView) rootView.findViewById(R.id.sp_unit_standard_volumetric);
        diameterSpinner = (MySpinnerView) rootView.findViewById(R.id.sp_unit_diameter);
        massFlowSpinner = (MySpinnerView) rootView.findViewById(R.id.sp_unit_mass);
        totalizerSpinner = (MySpinnerView) rootView.findViewById(R.id.sp_totalizer);
        totalizerUnitSpinner = (MySpinnerView) rootView.findViewById(R.id.sp_unit_totalizer);
        totalizerUnitSpinner.getSpinnerTitleView().setVisibility(View.INVISIBLE);
        batchTotalTimeSpinner = (MySpinnerView) rootView.findViewById(R.id.sp_unit_bt);
        setTitle(R.string.dlg_title_unit_option);
        //bind address value to each view object
        bindAddress();
        // initUnitType reads saved names by the tags bindAddress has just set; applyUnitTypeView
        // then fills the views from the loaded tables.
        initUnitType();
        applyUnitTypeView();
        super.setContentView(rootView);
    }

    @Override
    protected void setupViewsClick() {
        quickMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideMenu.showMenu();
            }
        });
        unitSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean leftOn, boolean rightOn) {
                LogUtil.info("UnitOptionActivity", "Unit Switch Left = " + leftOn + ", Right = " + rightOn, false);
                // In Japanese, turning the switch right requires the transmitter password before
                // setUnitType runs; any other change is applied at once.
                if ((LanguageSetting.getInstance().getLanguage().equals("JAPANESE")) && (rightOn)) {
                    showPasswordDialog();
                } else {
                    setUnitType(leftOn, rightOn);
                }
            }
        });
        // Each value listener only stores the position; nothing is saved or sent until OK is
        // pressed.
        energySpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int pos) {
                energyIndex = pos;
            }
        });
        powerSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int pos) {
                powerIndex = pos;
            }
        });
        standardVolumetricSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int pos) {
                standardVolumetricIndex = pos;
            }
        });
        diameterSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int pos) {
                diameterIndex = pos;
            }
        });
        actualVolumetricSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int pos) {
                actualVolumetricIndex = pos;
            }
        });
        massFlowSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int pos) {
                massFlowIndex = pos;
            }
        });
        totalizerSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int pos) {
                // Changing the totalizer type swaps the unit list to that type's group before the
                // adapter is refreshed.
                totalizerIndex = pos;
                loadTotalizerUnitOptions();
                setupTotalizerUnitAdapter();
            }
        });
        totalizerUnitSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int pos) {
                totalizerUnitIndex = pos;
            }
        });
        batchTotalTimeSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int pos) {
                batchTotalTimeIndex = pos;
            }
        });
        //find ok and cancel button

        okButton.setOnClickListener(new View.OnClickListener() {
            // Online, OK does not write directly. It marks a pending write and reads the device file
            // list first; the write happens in the receiver once no file is in state 21. Offline
            // nothing is read, so the units are saved at once.
            public void onClick(View paramView) {
                pendingWrite = true;
                if (!requestReadFromDevice(true)) {
                    writeUnitsToDevice();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                // Cancel leaves without saving, and does so only when this is the root screen.
                if (UnitOptionActivity.this.isRootActivity) {
                    clickBackButtonToMainMenu();
                }
            }
        });
        setSlideMenuClickListener(menuList, deviceInfoLayout, slideMenu, menuAdapter);
    }

    @Override
    protected void slideLogs() {
        super.slideLogs();
        // Stops Bluetooth broadcasts reaching this screen, shows a progress dialog and, after 2000
        // ms, sends message 3 to handlerDelayDismiss. slideMeasure and slideTransmitter do the
        // same with 1000 ms and messages 2 and 5.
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
    protected void slideMeasure() {
        super.slideMeasure();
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
    protected void slideTransmitter() {
        // Unlike slideLogs and slideMeasure, this method does not call the superclass method
        // first.
        unregisterReceiver();
        showMyProgressDialogUI(R.string.bt_loading, false);
        handlerDelayDismiss.postDelayed(new Runnable() {
            @Override
            public void run() {
                handlerDelayDismiss.sendEmptyMessage(5);
            }
        }, 1000L);
    }

    private void showPasswordDialog() {
        dismissPasswordDialog();
        // Always true after dismissPasswordDialog, so each call builds and shows a fresh dialog.
        if (this.passwordDialog == null) {
            this.passwordDialog = new PasswordDialog(this.mContext);
            this.passwordDialog.setMsgTitle(this.mContext.getResources().getString(R.string.dlg_msg_pwd_edit_hint));
            this.passwordDialog.setOnPositiveListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    // A match with the transmitter's password applies unit type 0. A mismatch
                    // moves the switch back left and shows an error. Either way, the dialog is
                    // closed afterwards.
                    if (UnitOptionActivity.this.passwordDialog.getPassword().equals(PtApplication.Pt_Transmitter.getTransmitInfo().getPassword())) {
                        UnitOptionActivity.this.setUnitType(false, true);
                    } else {
                        UnitOptionActivity.this.unitSwitch.switchToLeft();
                        UnitOptionActivity.this.showPasswordErrorDialog();
                    }
                    UnitOptionActivity.this.dismissPasswordDialog();
                }
            });
            this.passwordDialog.setOnNegativeListener(new View.OnClickListener() {
                public void onClick(View paramView) {
                    // Cancel moves the switch back to the left without applying any unit type.
                    UnitOptionActivity.this.unitSwitch.switchToLeft();
                    UnitOptionActivity.this.dismissPasswordDialog();
                }
            });
            this.passwordDialog.show();
        }
    }

    private void showPasswordErrorDialog() {
        AlertDialogHelper alertDialog = new AlertDialogHelper(mContext);
        alertDialog.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_pswd_error
                , R.string.dlg_btn_ok, 0);
        alertDialog.show();
    }

    private void unregisterReceiver() {
        // The flag is cleared and checked so the receiver is not unregistered twice; Android
        // throws IllegalArgumentException for a receiver that is not registered.
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            unregisterReceiver(bluetoothReceiver);
        }
    }

    public void unitWrite(ArrayList userWriteObject) {
        // Empty input does nothing and shows no dialog. Otherwise the write type is set to 0, the
        // value the receiver checks at each step, and login step one is sent. The objects
        // themselves are later sent from the arrayWriteChObject field, not from this parameter.
        int objectSize = userWriteObject.size();
        if (objectSize > 0) {
            showMyProgressDialog(R.string.bt_writing_variable);
            sendWriteType = 0;
            sendLoginStepOne();
        }
    }
}
