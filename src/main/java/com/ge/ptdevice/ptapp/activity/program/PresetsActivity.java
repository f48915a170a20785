/*
 * Shows the preset files stored on a Bluetooth-connected device and lets the user load, save or
 * delete one. Button, list and dialog handlers send requests through PtApplication.My_BlueTooth,
 * and every reply comes back as a broadcast to bluetoothReceiver. The receiver uses the packet
 * status together with the shared sendReadType and writeStep fields to pick the next request. A
 * load runs set-active-file, default-file request, type 7 file list, then the max_min.data read,
 * and finishes with a result. The receiver is registered only in online mode, and it is
 * unregistered on destroy or when the transmitter slide is used.
 */
package com.ge.ptdevice.ptapp.activity.program;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.StringUtil;

import app.menu.PresetFileAdapter;

import dialogs2.AlertDialogHelper;
import dialogs2.SavePresetsDialog;

import java.util.ArrayList;

public class PresetsActivity extends BluetoothBaseActivity{

    /**
     * Tag passed to every LogUtil and Log call in this activity.
     */
    String logTag = "PresetsActivity";

    // UI
    ImageButton backButton;
    Button loadButton;
    Button deleteButton;
    Button saveButton;
    TextView titleView;
    ListView presetsListView;

    // Data
    PresetFileAdapter presetsAdapter;
    /**
     * Raw list of BasePtFile entries that initData hands to presetsAdapter, so applyFileList
     * refills this same instance in place instead of replacing it.
     */
    ArrayList presetsList;
    /**
     * Target of load and delete; set by a row tap, a trash tap, or applyFileList finding the first
     * entry with state 11; stays null until one of these happens.
     */
    BasePtFile currentFile;
    /**
     * When true, message 0 on dismissHandler leaves the progress dialog showing;
     * getPresetsXMLFileList resets it to false before each list request.
     */
    boolean keepProgress;
    boolean isFileLoading;
    /**
     * Created lazily on the first save and reused afterwards, so its listeners are attached only
     * once.
     */
    SavePresetsDialog savePresetsDialog;
    /**
     * Rebuilt for each overwrite prompt and set back to null when either of its buttons is
     * pressed.
     */
    AlertDialogHelper overwriteDialog;
    /**
     * Counts ACTION_BLUETOOTH_WRITE_FILE_DATA events that arrive after the file connection has
     * closed; onWriteFileDone compares it with 7.
     */
    int writeFileCount;

    /**
     * Cleared by markFirstRunDone from WriteFileTask's background step.
     */
    private boolean isFirstRun = true;

    // what 0: dismiss progress unless it should be kept; what 1: dismiss progress and save dialog
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (!keepProgress) {
                    dismissMyProgressDialog();
                }
            }
            else if (msg.what == 1) {
                dismissMyProgressDialog();
                dismissDialogSavePresets();
            }
        }
    };

    /**
     * Sends message 0 rather than dismissing directly, so the keepProgress check in dismissHandler
     * still applies.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismissHandler.sendEmptyMessage(0);
        }
    };

    /**
     * The caller reads EXTRA_NEED_FRESH_CHANNEL: true after a load or a read chain completes,
     * false when the user backs out.
     */
    private void finishWithResult(boolean needFreshChannel){
        Intent result = new Intent();
        result.putExtra("EXTRA_NEED_FRESH_CHANNEL", needFreshChannel);
        setResult(RESULT_OK, result);
        finish();
    }

    private void markFirstRunDone(){
        if (isFirstRun) {
            isFirstRun = false;
        }
    }

    /**
     * Runs once the type 96 reads have drained. A non-zero fluid channel count starts another read
     * pass tagged 101, whose last reply finishes the screen. A count of 0 finishes straight away
     * with true.
     */
    private void continueAfterRead(){
        if (PtApplication.Pt_Current_Channel.getFluid().getChannelCount() != 0){
            prepareReadArray((byte) 101);
        }
        else{
            clearReadArray();
            finishWithResult(true);
        }
    }

    /**
     * A trash tap does nothing unless the app is online, a file is selected and that file's state
     * is not 11.
     */
    private void confirmDeleteIfNotActive(){
        if (PtApplication.isOnLineMode && currentFile != null && currentFile.getState() != 11){
            showDeleteConfirm(mContext);
        }
    }

    /**
     * Keeps a progress dialog up; the reply comes back as ACTION_BLUETOOTH_RECEIVE_FILE_DATA.
     */
    private void requestDefaultFile(){
        showMyProgressDialog(R.string.bt_get_default_file);
        PtApplication.My_BlueTooth.requestDefaultFile();
    }

    /**
     * First step of a load, reached from the load confirm dialog; the device answers with
     * ACTION_SET_ACTIVE_FILE, and on status 128 that leads to requestDefaultFile.
     */
    private void loadSelectedFile(){
        LogUtil.error(logTag, "currentBasePtFile =" + currentFile, false);
        LogUtil.error(logTag, "currentBasePtFile getState =" + currentFile.getState(), false);
        if (PtApplication.isOnLineMode && currentFile != null){
            isFileLoading = false;
            showMyProgressDialog(R.string.bt_loading);
            // The device is told which file to activate by its file name.
            PtApplication.My_BlueTooth.setActiveFile(currentFile.getFileName());
        }
    }

    /**
     * A null list returns early and keeps the old contents and selection. Otherwise the highlight
     * starts at index 0 and moves to the first entry with state 11. For example, states [0, 11,
     * 11] select index 1. If no entry has state 11, index 0 is highlighted and currentFile keeps
     * whatever it held before.
     */
    private void applyFileList(ArrayList list){
        if (list == null){
            return;
        }

        // Refilled in place because the adapter holds this same list object.
        presetsList.clear();
        presetsList.addAll(list);

        int selectedIndex = 0;
        for (int index = 0; index < presetsList.size(); index++){
            BasePtFile file = (BasePtFile)presetsList.get(index);
            if (file.getState() == 11){
                currentFile = file;
                selectedIndex = index;
                break;
            }
        }

        presetsAdapter.setSelectedPosition(selectedIndex);
    }

    /**
     * Each call that finds the dialog hidden clears the name field before showing it.
     */
    private void showSavePresetsDialog(){
        if (savePresetsDialog == null){
            savePresetsDialog = new SavePresetsDialog(mContext);
            savePresetsDialog.setTitle(R.string.dlg_title_save_presets);
            savePresetsDialog.setOnSaveNewListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePresetsDialog.hideKeyboard(v);
                    // A blank name shows an input error and leaves the save dialog open for
                    // another try.
                    if (StringUtil.isBlank(savePresetsDialog.getPresetsName())){
                        showAlertDialogInputFileNameCheckError(mContext);
                    }
                    else if (UIUtils.containsFileName(presetsList, savePresetsDialog.getPresetsName())){
                        showOverwriteDialog(savePresetsDialog.getPresetsName());
                    }
                    else{
                        // 0 marks a save under a new name; the overwrite path sets 1.
                        pendingSaveMode = 0;
                        new WriteFileTask().execute();
                    }
                }
            });
            savePresetsDialog.setOnOverwriteListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePresetsDialog.hideKeyboard(v);
                    // Offers to overwrite PtApplication.PresetsName, which the receiver sets from
                    // currentFile when a loaded file's data arrives.
                    showOverwriteDialog(PtApplication.PresetsName);
                }
            });
            savePresetsDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePresetsDialog.hideKeyboard(v);
                    dismissDialogSavePresets();
                }
            });
        }

        if (!savePresetsDialog.isShowing()){
            savePresetsDialog.setPresetsName("");
            savePresetsDialog.show();
        }
    }

    /**
     * Builds the message by putting the quoted file name before the localized overwrite text.
     */
    private void showOverwriteDialog(String fileName){
        String msg = "\"" + fileName + "\" " + mContext.getResources().getString(R.string.dlg_msg_overwrite_presets);
        overwriteDialog = new AlertDialogHelper(mContext);
        overwriteDialog.showStringDialog(R.string.dlg_title_warn, msg, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
        overwriteDialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                overwriteDialog.dismiss();
                overwriteDialog = null;
                // The confirmed name is written back into the save dialog because WriteFileTask
                // reads the name from the dialog, not from a parameter.
                savePresetsDialog.setPresetsName(fileName);
                pendingSaveMode = 1;
                new WriteFileTask().execute();
            }
        });
        overwriteDialog.setNegativeListener(new AlertDialogHelper.NegativeListener() {
            @Override
            public void onNegative() {
                overwriteDialog.dismiss();
                overwriteDialog = null;
            }
        });

        if (overwriteDialog != null && !overwriteDialog.isShowing()){
            overwriteDialog.show();
        }
    }

    /**
     * Null check covers the case where the save dialog was never opened, since the receiver calls
     * this after deletes too.
     */
    private void dismissDialogSavePresets(){
        if (savePresetsDialog != null){
            savePresetsDialog.dismiss();
        }
    }

    private void onWriteFileDone(){
        // The list is refreshed only once exactly 7 closes have been counted. The
        // counter goes back to 0 so the next save starts from zero.
        if (writeFileCount == 7){
            writeFileCount = 0;
            dismissMyProgressDialog();
            dismissDialogSavePresets();
            // Re-reads the list so the newly written preset shows up.
            getPresetsXMLFileList();
        }
    }

    /**
     * Does nothing offline, so no progress dialog appears without a connection.
     */
    private void getPresetsXMLFileList(){
        if (!PtApplication.isOnLineMode){
            return;
        }

        keepProgress = false;
        showMyProgressDialog(R.string.bt_get_presets_file_list);
        // Clears old file data first so the reply is decoded from fresh bytes only.
        PtApplication.Bt_Status.getPacket().getFileConnection().setFileData(null);
        // Tag 87 tells the super-file-data branch to decode the reply as the preset list.
        sendReadType = 87;
        PtApplication.My_BlueTooth.readFileList((byte) 1);
    }

    /**
     * The isRegisterReceiver flag lets both setupBroadCastReceiver and doResume call this without
     * registering twice. Offline, nothing is registered, so no broadcasts reach this screen.
     */
    private void registerReceiver(){
        if (!isRegisterReceiver && PtApplication.isOnLineMode){
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
            filter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
            filter.addAction("ACTION_BLUETOOTH_DISCONNECT");
            filter.addAction("ACTION_SET_ACTIVE_FILE");
            filter.addAction("ACTION_DELETE_FILE");
            filter.addAction("ACTION_BLUETOOTH_READ_DATA");
            filter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
            filter.addAction("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA");
            filter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA_ERROR");
            filter.addAction("ACTION_BLUETOOTH_WRITE_FILE_DATA");
            filter.addAction("ACTION_SAVE_NEW_PRESETS_FILE");
            filter.addAction("ACTION_NO_FILE");
            registerBroadcastReceiver(bluetoothReceiver, filter);
            isRegisterReceiver = true;
        }
    }

    /**
     * A new dialog is built for each error message; its OK listener only closes it.
     */
    private void showAlertWriteFileError(String error){
        AlertDialogHelper _tempDialog = new AlertDialogHelper(mContext);
        _tempDialog.showTextDialog(getResources().getString(R.string.dlg_title_warn),
                error,
                getResources().getString(R.string.dlg_btn_ok), null);

        _tempDialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
            }
        });

        _tempDialog.show();
    }

    /**
     * The flag is cleared before unregistering so a later registerReceiver can register again.
     */
    private void unregisterReceiver(){
        if (isRegisterReceiver){
            isRegisterReceiver = false;
            unregisterReceiver(bluetoothReceiver);
        }
    }

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Ignores the broadcast when the base class reports its Bluetooth objects are null,
            // since every branch below reads PtApplication.Bt_Status.
            if (isReceiverBluetoothObjectNull()){
                return;
            }

            // Status is read once and shared by most branches; the super-file branch reads it
            // again.
            final short statusCode = PtApplication.Bt_Status.getPacket().getStatus();

            // Login and write sequence driven by writeStep. Step 1 sends login step two on status
            // 128, or logs out after an error. Step 2 sets the write count to the array size and
            // sends the variable at writeChObjectIndex. Step 3 continues until the count reaches
            // 0. Steps 4 and 5 close the progress and clear the write array.
            if(action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
                if (writeStep == 1){
                    if (statusCode == 128){
                        sendLoginStepTwo();
                    }
                    else{
                        showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_can_not_login));
                        sendLogoutStep();
                    }
                }
                else if (writeStep == 2){
                    if (statusCode == 128){
                        PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                        sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                    }
                    else{
                        sendLogoutStep();
                    }
                }
                else if (writeStep == 3){
                    // The count is checked before the status, so once it reaches 0 the reply leads
                    // to logout whatever its status, and the index resets for the next run.
                    if (PtApplication.My_BlueTooth.getWriteCount() == 0){
                        sendLogoutStep();
                        writeChObjectIndex = 0;
                    }
                    else if (statusCode == 128){
                        continueWrite();
                    }
                    else{
                        dismissMyProgressDialog();
                        showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage());
                        sendLogoutStep();
                    }
                }
                else if ((writeStep == 4)
                        || (writeStep == 5)) {
                    dismissMyProgressDialog();
                    clearWriteArray();
                }
            }
            else if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE")
                    || action.equals("ACTION_BLUETOOTH_DISCONNECT")){
                dismissMyProgressDialog();
                showAlertBluetoothError(mContext);
            }
            else if(action.equals("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA")) {
                final short fileStatusCode = PtApplication.Bt_Status.getPacket().getStatus();
                final boolean isFileOpen = PtApplication.Bt_Status.getPacket().getFileConnection().isValid();
                LogUtil.debug(logTag, "statusCode = " + fileStatusCode + ", sendReadType = " + sendReadType + ", isFileOpen = " + isFileOpen, false);
                if (fileStatusCode == 128){
                    if (sendReadType == 87) {
                        byte[] xmlData = PtApplication.Bt_Status.getPacket().getFileConnection().getRawFileList();
                        ArrayList xmlList = FileUtils.decodePtXMLByBinary(xmlData);
                        applyFileList(xmlList);
                        dismissMyProgressDialog();
                    }
                    else if (sendReadType == 106) {
                        // Acts only once the file connection is no longer valid, so events that
                        // arrive while the file is still open are skipped.
                        if (!isFileOpen){
                            byte[] xmlData = PtApplication.Bt_Status.getPacket().getFileConnection().getRawFileList();
                            ArrayList xmlList = FileUtils.decodePtXMLByBinary(xmlData);
                            sendReadType = 107;
                            // sendReadType is set to 107 before the request so the reply lands in
                            // the next stage. A non-zero return means no matching file was
                            // requested, and the progress dialog is closed.
                            if (sendSuperReadFileByFileName(xmlList, (byte) 7, "max_min.data") != 0){
                                LogUtil.error(logTag, "no valid misc file: max_min.data", false);
                                dismissMyProgressDialog();
                            }
                        }
                    }
                    else if (sendReadType == 107) {
                        if (!isFileOpen){
                            // The max_min.data bytes come from the type 7 buffer and are parsed
                            // into the file connection before the screen finishes with true.
                            byte[] xmlData = PtApplication.Bt_Status.getPacket().getFileConnection().getTypeSevenFileList();
                            PtApplication.Bt_Status.getPacket().getFileConnection().parseMaxMinFromFile(xmlData);
                            dismissMyProgressDialog();
                            finishWithResult(true);
                        }
                    }
                    else{
                        dismissMyProgressDialog();
                    }
                }
                else{
                    dismissMyProgressDialog();
                }
            }
            else if (action.equals("ACTION_SET_ACTIVE_FILE")){
                // Status 128 moves the load on to the default-file request; any other status ends
                // it with the device's error message.
                if (statusCode == 128){
                    requestDefaultFile();
                }
                else{
                    dismissMyProgressDialog();
                    showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage());
                }
            }
            else if(action.equals("ACTION_BLUETOOTH_WRITE_FILE_DATA")){
                // While the file is still open, a failed status is shown but not counted. After it
                // closes, every event is counted. onWriteFileDone runs on each event but acts only
                // when the count is exactly 7, so 6 closed events change nothing and the seventh
                // refreshes the list.
                final boolean isFileOpen = PtApplication.Bt_Status.getPacket().getFileConnection().isValid();
                if (!isFileOpen){
                    if (statusCode != 128) {
                        showAlertWriteFileError(PtApplication.Bt_Status.getErrorMessage());
                        writeFileCount = writeFileCount + 1;
                    }
                    else{
                        // Every event that arrives after the file has closed is counted. A
                        // failure is also shown, and still counts toward 7.
                        writeFileCount = writeFileCount + 1;
                    }
                }
                else{
                    if (statusCode != 128) {
                        showAlertWriteFileError(PtApplication.Bt_Status.getErrorMessage());
                    }
                }

                onWriteFileDone();
            }
            else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")){
                if (statusCode == 128){
                    // Records the loaded file's name for later overwrite and error messages;
                    // currentFile must be set here, as it is when a load is started.
                    PtApplication.PresetsName = currentFile.getFileName();
                    PtApplication.Bt_Status.getPacket().getFileConnection().setFileData(null);
                    // Tag 106 routes the type 7 list reply to the stage that requests
                    // max_min.data.
                    sendReadType = 106;
                    PtApplication.My_BlueTooth.readFileList((byte) 7);
                } else {
                    dismissMyProgressDialog();
                    showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage());
                }
            }
            else if (action.equals("ACTION_DELETE_FILE") || action.equals("ACTION_SAVE_NEW_PRESETS_FILE")){
                if (statusCode == 128){
                    dismissMyProgressDialog();
                    dismissDialogSavePresets();
                    getPresetsXMLFileList();
                }
                else{
                    dismissMyProgressDialog();
                    showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage());
                }
            }
            else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA_ERROR")){
                dismissMyProgressDialog();
                String format = mContext.getResources().getString(R.string.bt_msg_status_can_not_get_defaultFile);
                // Fills the file name from PtApplication.PresetsName into the localized message.
                showAlertDialogBlueReceiveDataError(mContext, String.format(format, PtApplication.PresetsName));
            }
            else if(action.equals("ACTION_NO_FILE")){
                dismissMyProgressDialog();
                String itemName = mContext.getResources().getString(R.string.bt_msg_communicate);
                showAlertDialogBlueReceiveDataError(mContext, itemName);
            }
            else if (action.equals("ACTION_BLUETOOTH_READ_DATA")){
                // Only a status 128 reply is parsed, by the handler that matches sendReadType; the
                // read count check below runs for every reply.
                if (statusCode == 128){
                    final int chIdx = PtApplication.Bt_Status.getPacket().getAddress();
                    final byte[] readObject = PtApplication.Bt_Status.getPacket().getData();
                    if (sendReadType == 83){
                        PtApplication.EvLogic.handleVariableData(chIdx, readObject);
                    }
                    else if (sendReadType == 96){
                        PtApplication.EvLogic.handleFileData(chIdx, readObject);
                    }
                    else if (sendReadType == 101){
                        // The fluid's channel count is passed as the zone index for the
                        // temperature parse.
                        int zoneIdx = PtApplication.Pt_Current_Channel.getFluid().getChannelCount();
                        PtApplication.EvLogic.parseFluidTemperature(zoneIdx, chIdx, readObject);

                    }
                }

                LogUtil.error(logTag, "PtApplication.My_BlueTooth.getReadCount() = " + PtApplication.My_BlueTooth.getReadCount(), false);
                LogUtil.error(logTag, "sendReadType = " + sendReadType, false);

                // When no reads remain, the chain moves on: 83 starts a 96 pass, 96 goes to
                // continueAfterRead (a 101 pass or finish), and 101 finishes with true. Otherwise
                // the next read is sent.
                if (PtApplication.My_BlueTooth.getReadCount() == 0){
                    if (sendReadType == 96){
                        clearReadArray();
                        continueAfterRead();
                    }
                    else if (sendReadType == 83){
                        clearReadArray();
                        prepareReadArray((byte) 96);
                    }
                    else if (sendReadType == 101){
                        clearReadArray();
                        finishWithResult(true);
                    }
                }
                else
                {
                    continueRead();
                }
            }
        }
    };

    /**
     * Required by the base class; this screen needs no work here.
     */
    @Override
    protected void setDisableUI() {

    }

    /**
     * Registration is guarded, so the later call from doResume does nothing while the receiver is
     * still registered.
     */
    @Override
    protected void setupBroadCastReceiver() {
        registerReceiver();
    }

    @Override
    protected void setupSlideMenu() {

    }

    @Override
    protected void prepareForFinish(byte view, byte typeSlide) {

    }

    @Override
    protected void setCurrentClassName() {

    }

    /**
     * Closes the progress dialog and unregisters before removing this screen from ActivityStack,
     * so no late broadcast touches a destroyed screen.
     */
    @Override
    protected void doDestroy() {
        dismissMyProgressDialog();
        unregisterReceiver();
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * presetsAdapter must already exist from initData. It is attached before the list request so
     * the reply fills the visible list.
     */
    @Override
    protected void setupViews() {
        backButton = (ImageButton) findViewById(R.id.btn_back);
        loadButton = (Button) findViewById(R.id.btn_load);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        saveButton = (Button) findViewById(R.id.btn_save);
        titleView = (TextView) findViewById(R.id.tv_preset_title);

        presetsListView = (ListView) findViewById(R.id.lv_presets);
        presetsListView.setAdapter(presetsAdapter);

        getPresetsXMLFileList();
    }

    @Override
    protected void setupViewsClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });

        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadConfirm(mContext);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSavePresetsDialog();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting is done from the trash button of each list row
            }
        });

        // The tapped file always becomes currentFile, but the highlight moves only for files whose
        // state is not 11.
        presetsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
                currentFile = (BasePtFile)presetsAdapter.getItem(index);
                if (currentFile.getState() != 11) {
                    presetsAdapter.setSelectedPosition(index);
                }
            }
        });

        // The trash button in each row selects that file, then asks for confirmation if the state
        // guard allows it.
        presetsAdapter.setOnTrashClickListener(new PresetFileAdapter.OnTrashClickListener() {
            @Override
            public void onTrashClick(BasePtFile file) {
                currentFile = file;
                confirmDeleteIfNotActive();
            }
        });
    }

    @Override
    protected void setupMyListener() {

    }

    /**
     * Makes the title and the load and save buttons bold; the delete button keeps its normal font.
     */
    @Override
    protected void setFontType() {
        FontManager fontManager = FontManager.getInstance(mContext);
        fontManager.applyBoldToTextView(titleView);
        fontManager.applyBoldToButton(loadButton);
        fontManager.applyBoldToButton(saveButton);
    }

    /**
     * Sets mContext and builds the preset list and adapter before setupViews uses them. It also
     * creates and clears the base class read and write arrays.
     */
    @Override
    protected void initData() {
        mContext = this;

        presetsList = new ArrayList();
        presetsAdapter = new PresetFileAdapter(PresetsActivity.this, presetsList);

        arrayWriteChObject = new ArrayList();
        arrayReadChObject = new ArrayList();
        clearReadArray();
        clearWriteArray();
    }

    /**
     * Unregisters first so replies stop reaching this screen. It then shows a progress dialog and,
     * one second later, sends message 5 to the base class handlerDelayDismiss.
     */
    @Override
    protected void slideTransmitter() {
        unregisterReceiver();

        showMyProgressDialogUI(R.string.bt_loading, false);
        handlerDelayDismiss.postDelayed(new Runnable() {
            public void run() {
                handlerDelayDismiss.sendEmptyMessage(5);
            }
        }, 1000);
    }

    /**
     * Uses the same guard as delete: online, a selected file, and a state other than 11; otherwise
     * the load button does nothing.
     */
    public void showLoadConfirm(Context mContext){
        if (PtApplication.isOnLineMode && currentFile != null && currentFile.getState() != 11){
            AlertDialogHelper dialogHelper = new AlertDialogHelper(mContext);
            dialogHelper.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_isLoad_preset, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
            dialogHelper.setPositiveListener(new AlertDialogHelper.PositiveListener() {
                @Override
                public void onPositive() {
                    loadSelectedFile();
                }
            });
            dialogHelper.setNegativeListener(new AlertDialogHelper.NegativeListener() {
                @Override
                public void onNegative() {
                }
            });
            dialogHelper.show();
        }
    }

    /**
     * Checks currentFile again on confirm; the device answers with ACTION_DELETE_FILE, whose
     * branch refreshes the list.
     */
    public void showDeleteConfirm(Context mContext){
        AlertDialogHelper dialogHelper = new AlertDialogHelper(mContext);
        dialogHelper.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_isDelete_preset, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
        dialogHelper.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                if (currentFile != null){
                    showMyProgressDialog(R.string.bt_deleting);
                    PtApplication.My_BlueTooth.deletePresetsFile(currentFile.getFileName());
                }
            }
        });
        dialogHelper.setNegativeListener(new AlertDialogHelper.NegativeListener() {
            @Override
            public void onNegative() {
            }
        });
        dialogHelper.show();
    }

    /**
     * Registers this screen with ActivityStack; doDestroy removes it again.
     */
    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_presets);
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * Registers again after pause or a slide, relying on the flag to avoid a double registration.
     */
    @Override
    protected void doResume() {
        registerReceiver();
    }

    /**
     * Set to 0 for a new-name save and to 1 for an overwrite before each WriteFileTask starts.
     */
    private byte pendingSaveMode = -1;

    /**
     * onPreExecute shows the writing progress on the UI thread, and doInBackground sends the save
     * with the name taken from the dialog. The save's outcome comes back through
     * ACTION_BLUETOOTH_WRITE_FILE_DATA broadcasts; onPostExecute only logs.
     */
    private class WriteFileTask extends AsyncTask<String, Integer, String> {
        protected String writeInBackground(String... urls) {
            markFirstRunDone();
            PtApplication.My_BlueTooth.savePresetsFile(savePresetsDialog.getPresetsName());
            return null;
        }

        protected void onWriteDone(String result) {
            Log.i(logTag, "onPostExecute(Result result) called");
        }

        @Override
        protected String doInBackground(String... urls) {
            return writeInBackground(urls);
        }

        @Override
        protected void onPostExecute(String result) {
            onWriteDone(result);
        }

        @Override
        protected void onPreExecute() {
            showMyProgressDialog(R.string.bt_writing_file);
        }
    }

    /**
     * Back finishes with false through finishWithResult and returns false instead of passing the
     * key up.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }
}
