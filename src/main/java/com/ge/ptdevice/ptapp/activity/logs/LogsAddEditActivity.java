/*
 * Lets the user add or edit a device log entry and exchanges its parameters with the connected
 * device over Bluetooth. In online edit mode, setupViews starts polling the log state with read
 * type 89 until the device reports 2, then reads the log parameters with read type 88 and fills
 * the name, interval, channel, format and date fields from the replies. Saving online first calls
 * writeGetDeviceTime; the write type 17 reply then validates the form and writes one parameter
 * list with state 6 for edit (type 15) or state 4 for add (type 16). Every device reply passes
 * through bluetoothReceiver, which branches on writeStep, sendWriteType and sendReadType and
 * treats status 128 as success. Completion either finishes with a refresh flag for the caller or
 * shows a success alert.
 */
package com.ge.ptdevice.ptapp.activity.logs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.StringUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditTimeView;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import dialogs2.AlertDialogHelper;

import datepicker.DatePickerDialog;
import datepicker.DatePickerListener;

import app.protocol.ByteUtils;

import hexdump.HexDumper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 新增/编辑 log file 使用的页面
 */
public class LogsAddEditActivity extends BluetoothBaseActivity {
    private final static String TAG = "LogsAddEditActivity";
    // 标题
    TextView tvTitle;
    // 保存
    Button btnSave;
    // 返回
    ImageButton btn_back;

    // 带编辑的控件
    // 名字控件
    MyEditView ed_log_name;
    // 开始时间
    MyEditTimeView ed_log_start_date;
    // 结束时间
    MyEditTimeView ed_log_end_date;
    // Format switch
    MySwitchView sw_format;
    // channel选择
    MySpinnerView sp_log_channel;
    // interval选择
    MySpinnerView sp_log_interval;

    // adapter
    ArrayAdapter countAdapter;
    /**
     * Interval choices come straight from DeviceLookupTables.timeOptionsList, so the selected item
     * text is what logInterval parses.
     */
    ArrayAdapter intervalAdapter;

    /**
     * True only when the launching intent's action is ACTION_EDIT_LOG; it decides the title,
     * whether the name is editable, whether device values are read on entry, the existence rule on
     * save and whether type 15 or 16 is written.
     */
    boolean isEditMode;
    String intentAction;
    /**
     * Which date field the picker result goes to: 0 for start, 2 for end, -1 for none; the picker
     * listener ignores any other value.
     */
    byte pickingDateTarget = -1;

    /**
     * Display strings resolved from the resource ids in DeviceLookupTables.channelIdNames, in the
     * same order, so a spinner position maps back to a key through keyAtIndex.
     */
    ArrayList channelNames;
    /**
     * Interval parsed from the interval spinner's text or read from the device; written as
     * parameter 5442.
     */
    int logInterval;
    /**
     * Channel key chosen through channelIdNames or read from the device; written as parameter
     * 5448.
     */
    int logChannel;
    /**
     * Format code: 0 when the switch's left label is selected, 1 when the right one is; written as
     * parameter 5450.
     */
    int formatType;
    /**
     * Created lazily by showErrorDialog and reused, so only one warning is shown at a time.
     */
    AlertDialogHelper alertDialogHelper;

    /**
     * Raw date and time replies for addresses 5452, 5456, 5454 and 5458; applyReadTimes fills the
     * date fields only when all four are non-null.
     */
    byte[] startDateBytes;
    byte[] startTimeBytes;
    byte[] endDateBytes;
    byte[] endTimeBytes;
    /**
     * Device clock taken from the write type 17 reply, kept as milliseconds and as text from
     * UIUtils.formatDateMinutes.
     */
    String deviceTimeText;
    long deviceTimeMillis;

    @Override
    protected void setCurrentClassName() {

    }

    @Override
    protected void setDisableUI() {

    }

    @Override
    protected void setFontType() {
        FontManager.getInstance(mContext).applyBoldToButton(btnSave);
    }

    @Override
    protected void prepareForFinish(byte currentSettingStatus, byte nextMode) {

    }

    @Override
    protected void setupSlideMenu() {

    }

    @Override
    protected void slideTransmitter() {
        // The receiver is dropped first so no Bluetooth reply reaches this screen while the
        // loading dialog is up; after 1000 ms message 5 is sent to handlerDelayDismiss.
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
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_logs_add_edit);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // add activity to ActivityStack
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void doResume() {
        // Runs on every resume; the isRegisterReceiver guard in registerReceiver keeps this from
        // registering a second time.
        registerReceiver();
    }

    @Override
    protected void setupViewsClick() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode needs the named log to exist already and add mode needs the name to be
                // unused; in both cases saveLog is the only path to a write.
                if (isEditMode) {
                    if (isLogFileExists()) {
                        saveLog();
                    } else {
                        showAlertDialogLogFileNotExistError(mContext);
                    }
                } else {
                    if (isLogFileExists()) {
                        // 表示 已经存在log文件
                        showAlertDialogLogFileNameExistError(mContext);
                    } else {
                        saveLog();
                    }
                }

            }

        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
            }
        });

        ed_log_name.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String str) {
            }
        });

        sw_format.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean isLeftSelected, boolean isRightSelected) {
                // If neither label is selected, formatType keeps its previous value.
                if (isLeftSelected) { // 左标签选中
                    formatType = 0;
                } else if (isRightSelected) {
                    formatType = 1;
                }
            }
        });

        sp_log_channel.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // The spinner lists channelNames, built in channelIdNames order, so position 0
                // selects the first key of that table.
                logChannel = UIUtils.keyAtIndex(DeviceLookupTables.channelIdNames, position);
            }
        });

        sp_log_interval.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // The item text must parse as an integer; non-numeric text would throw
                // NumberFormatException here.
                logInterval = Integer.parseInt(sp_log_interval.getItemContent());
            }
        });

        ed_log_start_date.setMyEditTimeListener(new MyEditTimeView.TimeClickListener() {
            @Override
            public void onClick2() {
                // 0 routes the picked date to the start field; the end field below uses 2.
                pickingDateTarget = 0;
                showDatePicker();
            }
        });

        ed_log_end_date.setMyEditTimeListener(new MyEditTimeView.TimeClickListener() {
            @Override
            public void onClick2() {
                pickingDateTarget = 2;
                showDatePicker();
            }
        });
    }

    private boolean isLogFileExists() {
        // Linear scan over the list held by LogsActivity; the trimmed name must equal a file name
        // exactly, including case, so " a " matches "a" but "A" does not, and an empty list
        // returns false.
        for (BasePtFile basePtFile : (ArrayList<BasePtFile>) LogsActivity.logsList) {
            LogUtil.error(TAG, "basePtFile fileName = " + basePtFile.getFileName(), false);
            if (basePtFile.getFileName().equals(ed_log_name.getEditContent().trim())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void initData() {
        mContext = this;
        pickingDateTarget = -1;
        Intent intent = getIntent();
        intentAction = intent.getAction();
        // Any action other than ACTION_EDIT_LOG leaves add mode; a null action would throw here,
        // so the launching intent must carry one.
        if (intentAction.equals("ACTION_EDIT_LOG")) {
            isEditMode = true;
        }
        // 清空，写和读标记位
        PtApplication.My_BlueTooth.setReadCount(0);
        PtApplication.My_BlueTooth.setWriteCount(0);
        arrayReadChObject = new ArrayList();
        arrayWriteChObject = new ArrayList();
        channelNames = new ArrayList();
        // Resolves each resource id into channelNames, keeping table order for the position-to-key
        // lookup in the channel listener.
        UIUtils.fillStringsFromValueResIds(mContext, DeviceLookupTables.channelIdNames, channelNames);
        intervalAdapter = new ArrayAdapter<>(mContext,
                R.layout.item_spin_text_view, DeviceLookupTables.timeOptionsList);
        countAdapter = new ArrayAdapter<>(mContext, R.layout.item_spin_text_view, channelNames);
        setSpinnerDropDownStyle(intervalAdapter);
        setSpinnerDropDownStyle(countAdapter);
        // Starts the log-state poll counter from zero for this screen.
        delayReadTimes = 0;
    }

    @Override
    protected void setupViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnSave = (Button) findViewById(R.id.btn_save);
        btn_back = (ImageButton) findViewById(R.id.btn_back);

        ed_log_name = (MyEditView) findViewById(R.id.ed_log_name);
        // File-name mode and an 11 character limit constrain the name that is written as parameter
        // 296.
        ed_log_name.setIsEditFileName(true);
        ed_log_name.setEditMaxLength(11);
        ed_log_start_date = (MyEditTimeView) findViewById(R.id.ed_log_start_date);
        ed_log_end_date = (MyEditTimeView) findViewById(R.id.ed_log_end_date);
        // Both fields start with the DATE_AND_TIME label text; validateInput and saveLog reject a
        // save while either still shows that label.
        ed_log_start_date.setTimeConent(getResources().getString(R.string.DATE_AND_TIME));
        ed_log_end_date.setTimeConent(getResources().getString(R.string.DATE_AND_TIME));
        sw_format = (MySwitchView) findViewById(R.id.sw_format);
        sp_log_channel = (MySpinnerView) findViewById(R.id.sp_log_channel);
        sp_log_interval = (MySpinnerView) findViewById(R.id.sp_log_interval);
        // The adapters come from initData, so it must have run before this; item 0 is preselected
        // in both spinners.
        sp_log_interval.setAdapter(intervalAdapter);
        sp_log_interval.setItemContent(0);
        sp_log_channel.setAdapter(countAdapter);
        sp_log_channel.setItemContent(0);
        // 绑定各控件的id，可以识别响应address
        bindAddress();
        // Title and name editing depend on isEditMode from initData; RuntimeLog then starts the
        // state poll in online edit mode.
        updateTitleAndEditState();
        RuntimeLog();
    }

    private void finishWithResult(boolean needFresh) {
        // Only a refresh request sets RESULT_OK with EXTRA_NEED_FRESH_LOGS; otherwise no result is
        // set and Android reports RESULT_CANCELED to the caller.
        if (needFresh) {
            Intent intent = getIntent();
            //把返回数据存入Intent
            intent.putExtra("EXTRA_NEED_FRESH_LOGS", needFresh);
            //设置返回数据
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private boolean validateInput() {
        // Checks run in order and stop at the first failure, each with its own alert: blank name,
        // a date field still showing the placeholder label, then the time order.
        if (StringUtil.isBlank(ed_log_name.getEditContent())) {
            showAlertDialoglogNameNull(mContext);
            return false;
        }
        if (!(UIUtils.isNotDateAndTimeLabel(ed_log_start_date.getTimeContent(), mContext) &&
                UIUtils.isNotDateAndTimeLabel(ed_log_end_date.getTimeContent(), mContext))) {
            showAlertDialogInputTimeFormatCheckError(mContext);
            return false;
        }
        // Only a positive comparison passes; zero or negative shows the end-after-start alert, so
        // equal start and end minutes are rejected too.
        byte result = UIUtils.compareDateMinutes(ed_log_start_date.getTimeContent(),
                ed_log_end_date.getTimeContent());
        if (result < 0 || result == 0) {
            showAlertDialogEndDateAfterStartDate(mContext);
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back leaves without a result and returns false instead of calling super, so the
            // inherited key-up handling does not run for back.
            finishWithResult(false);
            return false;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 如果蓝牙断开，或者配对移除都需要重新连接。必须提醒使用者。
     */
    @Override
    protected void setupBroadCastReceiver() {
        // Registration is skipped when offline, so the offline screen receives no Bluetooth
        // replies.
        registerReceiver();
    }

    private void handleReadResult(int currentAddress, byte[] data) {
        // Dispatches one read reply by its parameter address; the addresses match the tags from
        // bindAddress and the ids in buildWriteList, and other addresses are ignored.
        switch (currentAddress) {
            case 296: // log name
                // The name arrives as ASCII bytes and is stored in PtApplication.Pt_Log as well as
                // shown in the field.
                PtApplication.Pt_Log.setDescription(ByteUtils.toAscii(data));
                ed_log_name.setEditContent(PtApplication.Pt_Log.getDescription());
                break;
            case 5442: // log interval
                PtApplication.Pt_Log.setInterval(ByteUtils.toInt(data));
                logInterval = PtApplication.Pt_Log.getInterval();
                // setIntervalItem selects the entry whose text equals the number, so the device
                // value must appear in timeOptionsList to be shown.
                setIntervalItem(PtApplication.Pt_Log.getInterval());
                break;
            case 5448: // log channel
                PtApplication.Pt_Log.setChannel(ByteUtils.toInt(data));
                logChannel = PtApplication.Pt_Log.getChannel();
                setChannelItem(PtApplication.Pt_Log.getChannel());
                break;
            case 5452: // start date
                // Date and time parts are only stored here; applyReadTimes combines them once the
                // read count reaches zero.
                startDateBytes = data;
                break;
            case 5456: // start time
                startTimeBytes = data;
                break;
            case 5454: // end date
                endDateBytes = data;
                break;
            case 5458: // end time
                endTimeBytes = data;
                break;
            case 5450: // log format
                PtApplication.Pt_Log.setFormat(ByteUtils.toInt(data));
                // 0 selects the left label, any other value the right one.
                setFormatSwitch(PtApplication.Pt_Log.getFormat());
                break;

        }
    }

    /**
     * Builds the parameters for one write in fixed order: description, channel, interval, start
     * date, start time, end date, end time, format, and for write types 16 and 15 a state
     * parameter 5440 last.
     */
    private ArrayList buildWriteList(int writeStateId) {
        ArrayList writeList = new ArrayList();
        // Log Description
        DataParam logDescriptionParam = new DataParam();
        logDescriptionParam.setId(296);
        // Value type 2 carries the description as a string, while every other parameter here uses
        // value type 0 with an int value.
        logDescriptionParam.setValueType((byte) 2);
        logDescriptionParam.setFlags(11);
        logDescriptionParam.setStringValue(ed_log_name.getEditContent().trim());
        logDescriptionParam.setLabel(ed_log_name.getTitle());
        writeList.add(logDescriptionParam);
        // Write Log Channel
        DataParam logChannelParam = new DataParam();
        logChannelParam.setId(5448);
        logChannelParam.setValueType((byte) 0);
        logChannelParam.setIntValue(logChannel);
        logChannelParam.setLabel(sp_log_channel.getTitle());
        writeList.add(logChannelParam);

        // Write Log Interval
        DataParam logIntervalParam = new DataParam();
        logIntervalParam.setId(5442);
        logIntervalParam.setValueType((byte) 0);
        logIntervalParam.setIntValue(logInterval);
        logIntervalParam.setLabel(sp_log_interval.getTitle());
        writeList.add(logIntervalParam);

        // The field text has the form MM-dd-yyyy HH:mm, so the part before the first space is the
        // date and the rest the time; both the picker and applyReadTimes join date and time with
        // one space, and text with no space would make substring throw.
        String startCompleteTime = ed_log_start_date.getTimeContent();
        String startDate = startCompleteTime.substring(0,
                startCompleteTime.indexOf(" "));
        // Write Log Start Date
        DataParam logStartDateParam = new DataParam();
        logStartDateParam.setId(5452);
        logStartDateParam.setValueType((byte) 0);
        logStartDateParam.setIntValue(UIUtils.encodeDateToInt(startDate));
        logStartDateParam.setLabel(ed_log_start_date.getTitle());
        writeList.add(logStartDateParam);
        // Write Log Start Time
        String startTime = startCompleteTime.substring(
                startCompleteTime.indexOf(" ") + 1, startCompleteTime.length());
        DataParam logStartTimeParam = new DataParam();
        logStartTimeParam.setId(5456);
        logStartTimeParam.setValueType((byte) 0);
        logStartTimeParam.setIntValue(UIUtils.encodeTimePairToInt(startTime));
        logStartTimeParam.setLabel(ed_log_start_date.getTitle());
        writeList.add(logStartTimeParam);

        String endCompleteTime = ed_log_end_date.getTimeContent();
        String endDate = endCompleteTime.substring(0, endCompleteTime.indexOf(" "));
        // Write Log End Date
        DataParam logEndDateParam = new DataParam();
        logEndDateParam.setId(5454);
        logEndDateParam.setValueType((byte) 0);
        logEndDateParam.setIntValue(UIUtils.encodeDateToInt(endDate));
        logEndDateParam.setLabel(ed_log_end_date.getTitle());
        writeList.add(logEndDateParam);
        // Write Log End Time
        String endTime = endCompleteTime.substring(endCompleteTime.indexOf(" ") + 1,
                endCompleteTime.length());
        DataParam logEndTimeParam = new DataParam();
        logEndTimeParam.setId(5458);
        logEndTimeParam.setValueType((byte) 0);
        logEndTimeParam.setIntValue(UIUtils.encodeTimePairToInt(endTime));
        logEndTimeParam.setLabel(ed_log_end_date.getTitle());
        writeList.add(logEndTimeParam);

        DataParam logFormatTypeParam = new DataParam();
        logFormatTypeParam.setId(5450);
        logFormatTypeParam.setValueType((byte) 0);
        logFormatTypeParam.setIntValue(formatType);
        logFormatTypeParam.setLabel(sw_format.getTitle());
        writeList.add(logFormatTypeParam);
        // Type 16 writes state 4 to address 5440 and type 15 writes state 6; any other type adds
        // no state parameter, leaving 8 entries instead of 9.
        if (writeStateId == 16) {
            DataParam stateMain = new DataParam();
            stateMain.setId(5440);
            stateMain.setValueType((byte) 0);
            stateMain.setIntValue(4);
            writeList.add(stateMain);
        } else if (writeStateId == 15) {
            DataParam stateMain = new DataParam();
            stateMain.setId(5440);
            stateMain.setValueType((byte) 0);
            stateMain.setIntValue(6);
            writeList.add(stateMain);
        }
        return writeList;
    }

    private void saveLog() {
        // Online, only the name and placeholder checks run here; the time-order check comes later
        // in sendWriteCommand, after the device time reply.
        if (PtApplication.isOnLineMode) {
            if (StringUtil.isBlank(ed_log_name.getEditContent())) {
                showAlertDialoglogNameNull(mContext);
                return;
            }
            if (!(UIUtils.isNotDateAndTimeLabel(ed_log_start_date.getTimeContent(), mContext) &&
                    UIUtils.isNotDateAndTimeLabel(ed_log_end_date.getTimeContent(), mContext))) {
                showAlertDialogInputTimeFormatCheckError(mContext);
                return;
            }
            showMyProgressDialog(R.string.bt_writing_variable);
            clearWriteArray();
            // The reply is handled in bluetoothReceiver, whose write type 17 branch parses the
            // device time and calls sendWriteCommand with 15 in edit mode or 16 in add mode.
            writeGetDeviceTime(null);
        } else {
            // Offline nothing is written; validateInput only shows the alert for the first failed
            // check and its result is not used.
            validateInput();
        }
    }

    private void readLogData() {
        // Read type 88 asks for the log parameters that handleReadResult stores; it runs only
        // after the state poll sees state 2.
        if (PtApplication.isOnLineMode && isEditMode) {
            showMyProgressDialog(R.string.bt_loading);
            prepareReadArray((byte) 88);
        }
    }

    private void bindAddress() {
        // Tags are shorts holding the parameter addresses 296, 5450, 5448 and 5442; the two date
        // fields get no tag.
        ed_log_name.setTag((short) 296);
        sw_format.setTag((short) 5450);
        sp_log_channel.setTag((short) 5448);
        sp_log_interval.setTag((short) 5442);
    }

    /**
     * Number of state polls sent so far; runnableGetLogState gives up after 8.
     */
    int delayReadTimes = 0;

    private void RuntimeLog() {
        // The poll is posted rather than run directly, so it starts after setupViews returns.
        if (PtApplication.isOnLineMode && isEditMode) {
            showMyProgressDialog(R.string.bt_loading);
            uiHandler.post(runnableGetLogState);
        }
    }

    Runnable runnableGetLogState = new Runnable() {
        @Override
        public void run() {
            LogUtil.error(TAG, "EDITLOG runnableGetLogState delayReadTimes = "
                            + delayReadTimes,
                    false);
            // Each run sends one type 89 read and increments the count; with the limit 8, runs one
            // through eight each send a read and the ninth resets the state and shows the error
            // dialog.
            if (delayReadTimes < 8) {
                delayReadTimes++;
                prepareReadArray((byte) 89);
            } else {
                delayReadTimes = 0;
                PtApplication.My_BlueTooth.setReadCount(0);
                clearReadArray();
                // Removing queued posts stops any pending poll, so the error dialog appears once.
                uiHandler.removeCallbacks(runnableGetLogState);
                dismissMyProgressDialog();
                showErrorDialog(mContext, getResources().getString(R.string.dlg_msg_log_state_error));
            }
        }
    };

    private void resetReadDelay() {
        // Clears both the counter and any queued poll, so a later poll starts a fresh count of 8.
        delayReadTimes = 0;
        uiHandler.removeCallbacks(runnableGetLogState);
    }

    private void showLoadingAndFinishLater() {
        showMyProgressDialog(R.string.bt_loading);
        // After 2000 ms delayedDismissTask sends message 1, which dismisses the dialog and
        // finishes with the refresh flag set.
        uiHandler.postDelayed(delayedDismissTask, 2000L);
    }

    private void scheduleFinish() {
        // Same 2 second delay without a new dialog; used when an add completes at writeStep 2.
        uiHandler.postDelayed(delayedDismissTask, 2000L);
    }

    private void scheduleLogStateCheck() {
        // Re-polls 500 ms after a state reply other than 2; delayReadTimes is not reset, so the
        // 8-try limit spans all polls.
        uiHandler.postDelayed(runnableGetLogState, 500);
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread creating the
     * activity; only message 1 is acted on.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)   {
                case 1:
                    dismissMyProgressDialog();
                    finishWithResult(true);
                    break;
            }
        }
    };

    private Runnable delayedDismissTask = new Runnable() {
        @Override
        public void run() {
            // Drops any other queued copy of this task so the finish message goes out once even if
            // the task was posted twice.
            uiHandler.removeCallbacks(delayedDismissTask);
            Message message = new Message();
            message.what = 1;
            uiHandler.sendMessage(message);
        }
    };

    private void updateTitleAndEditState() {
        if (isEditMode) {
            tvTitle.setText(R.string.EDIT_LOG);
            btnSave.setText(R.string.UPDATE);
            // In edit mode the name cannot change, which keeps isLogFileExists matching the
            // existing file on update.
            ed_log_name.setEnable(false);
        } else {
            tvTitle.setText(R.string.ADD_LOG);
            btnSave.setText(R.string.Save);
            ed_log_name.setEnable(true);
        }
    }

    private void applyReadTimes() {
        // All four parts must have arrived; if any is missing both fields keep their current text.
        if (startDateBytes == null ||
                startTimeBytes == null ||
                endDateBytes == null ||
                endTimeBytes == null) {
        } else {
            HexDumper.dumpHexString(startDateBytes);
            LogUtil.debug(TAG, "logStartDate = " + startDateBytes, false);
            // Date and time are joined with one space, the same shape the picker produces and
            // buildWriteList splits.
            ed_log_start_date.setTimeConent(
                    UIUtils.formatDateBytes(startDateBytes) +
                    " " +
                    UIUtils.formatTimeBytes(startTimeBytes));
            ed_log_end_date.setTimeConent(
                    UIUtils.formatDateBytes(endDateBytes) +
                    " " +
                    UIUtils.formatTimeBytes(endTimeBytes));
        }
    }

    private void setChannelItem(int logChannel) {
        // The channel value itself is passed as the spinner's item argument.
        sp_log_channel.setItemContent(logChannel);
    }

    private void setIntervalItem(int logInterval) {
        // Looks the entry up by its text in timeOptionsList, so an interval of 5 selects the item
        // "5".
        sp_log_interval.selectItem(DeviceLookupTables.timeOptionsList, String.valueOf(logInterval));
    }

    private void setFormatSwitch(int formatSwitchValue) {
        if (formatSwitchValue == 0) {
            sw_format.switchToLeft();
        } else {
            sw_format.switchToRight();
        }
    }
    // 日期与时间格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
    /**
     * Joined as dateFormat, a space and timeFormat, these give the MM-dd-yyyy HH:mm text the date
     * fields hold.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private DatePickerListener datePickerListener = new DatePickerListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onDateTimeSet(Date startDate) {
            if (pickingDateTarget == 0) {
                ed_log_start_date.setTimeConent(dateFormat.format(startDate) + " "
                        + timeFormat.format(startDate));
            } else if (pickingDateTarget == 2) {
                ed_log_end_date.setTimeConent(dateFormat.format(startDate) + " "
                        + timeFormat.format(startDate));
            }
        }
    };

    /**
     * The picker always opens at the current time in 24-hour mode, not at the field's current
     * value.
     */
    private void showDatePicker() {
        // 日期与时间同时控制
        new DatePickerDialog.Builder(getSupportFragmentManager())
                .setListener(datePickerListener)
                .setInitialDate(new Date())
                .setIs24HourTime(true)
                .build().show();
    }

    /**
     * Validates the whole form, builds the list for writeStateId and sends it starting at
     * readIndex; the write count is set to the list size so replies count down to zero, and failed
     * validation dismisses the progress dialog saveLog showed.
     */
    private void sendWriteCommand(byte writeStateId) {
        if (PtApplication.isOnLineMode) {
            if (validateInput()) {
                showMyProgressDialog(R.string.bt_writing_variable);
                // Stored so bluetoothReceiver knows whether replies belong to an add (16) or an
                // edit (15).
                sendWriteType = writeStateId;
                ArrayList writeList = buildWriteList(writeStateId);
                // The write array is replaced rather than appended to, so continueWrite and
                // resends see only this list.
                arrayWriteChObject.clear();
                arrayWriteChObject.addAll(writeList);
                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                sendWriteVariable(writeList, readIndex);
            } else {
                dismissMyProgressDialog();
            }
        }
    }

    private void registerReceiver() {
        // The flag is set only after registering, so unregisterReceiver can tell whether there is
        // anything to remove.
        if (!isRegisterReceiver && PtApplication.isOnLineMode) {
            IntentFilter inFil = new IntentFilter();
            inFil.addAction("ACTION_BLUETOOTH_WRITE_DATA");
            inFil.addAction("ACTION_BLUETOOTH_READ_DATA");
            inFil.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
            inFil.addAction("ACTION_BLUETOOTH_DISCONNECT");
            registerBroadcastReceiver(bluetoothReceiver, inFil);
            isRegisterReceiver = true;
        }
    }

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Replies are ignored while the shared Bluetooth status object is unavailable; status
            // 128 counts as success in every branch below.
            if (!isReceiverBluetoothObjectNull()) {
                short myBluetoothStatus = PtApplication.Bt_Status.getPacket().getStatus();
                if (action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
                    // Step 1 is login: success moves to the second login step, failure shows the
                    // cannot-login alert and logs out.
                    if (writeStep == 1) {
                        if (myBluetoothStatus == 128) {
                            sendLoginStepTwo();
                        } else {
                            showAlertDialogBlueReceiveDataError(mContext,
                                    getResources().getString(R.string.dlg_msg_can_not_login));
                            sendLogoutStep();
                        }
                    } else if (writeStep == 2) {
                        if (myBluetoothStatus == 128) {
                            if (sendWriteType == 16) {
                                if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
                                    clearReadArray();
                                    scheduleFinish();
                                } else {
                                    continueWrite();
                                }
                            } else if (sendWriteType == 15) {
                                if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
                                    clearReadArray();
                                    dismissMyProgressDialog();
                                    showAlertDialogBlueReceiveDataError(mContext,
                                            getResources().getString(R.string.bt_msg_status_success));
                                } else {
                                    continueWrite();
                                }
                            } else {
                                // Other write types resend the whole write array from
                                // writeChObjectIndex with a reset count.
                                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                            }
                        } else {
                            // Failures during an add or edit show the device's error message;
                            // other write types log out instead.
                            if (sendWriteType == 16 ||
                                    sendWriteType == 15) {
                                dismissMyProgressDialog();
                                showAlertDialogBlueReceiveDataError(mContext,
                                        PtApplication.Bt_Status.getErrorMessage());
                            } else {
                                sendLogoutStep();
                            }
                        }
                    } else if (writeStep == 3) {
                        // Step 3 success: an add finishes at once with a refresh, an edit shows a
                        // success dialog that leaves the screen, and type 17 is the device time
                        // reply that starts the real write.
                        if (myBluetoothStatus == 128) {
                            if (sendWriteType == 16) {
                                if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
                                    clearWriteArray();
                                    dismissMyProgressDialog();
                                    finishWithResult(true);
                                } else {
                                    continueWrite();
                                }
                            } else if (sendWriteType == 15) {
                                if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
                                    clearWriteArray();
                                    dismissMyProgressDialog();
                                    showAlertDialogBlueReceiveDataBackActivity(mContext,
                                            getResources().getString(R.string.bt_msg_status_success),
                                            LogsAddEditActivity.this);
                                } else {
                                    continueWrite();
                                }
                            } else {
                                if (writeStep == 3) {
                                    if (sendWriteType == 17) {
                                        // The raw time bytes are formatted, reshaped as a date
                                        // string, parsed to milliseconds and then formatted back
                                        // to text.
                                        byte[] deviceTime = PtApplication.Bt_Status.getPacket().getData();
                                        LogUtil.error(TAG, "deviceTime[] = " + StringUtil.bytesToHexString(deviceTime), false);
                                        String rawTime = UIUtils.formatDeviceTime(deviceTime);
                                        String dateText = UIUtils.reformatDeviceDate(rawTime);
                                        deviceTimeMillis = UIUtils.parseDateTimeMillis(dateText);
                                        deviceTimeText = UIUtils.formatDateMinutes(deviceTimeMillis);
                                        LogUtil.error(TAG, "deviceTime time = " + deviceTimeText, false);
                                        // The time request is cleared before sendWriteCommand
                                        // fills the write array with the log parameters.
                                        clearWriteArray();
                                        if(isEditMode) {
                                            sendWriteCommand((byte) 15);
                                        } else {
                                            sendWriteCommand((byte) 16);
                                        }
                                    }
                                } else {
                                    PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                    sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                                }
                            }
                        } else {
                            if (sendWriteType == 16 || sendWriteType == 15) {
                                dismissMyProgressDialog();
                                showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage());
                            } else {
                                sendLogoutStep();
                            }
                        }
                    } else if (writeStep == 4) {
                        // Step 4 always dismisses and clears; only a success finishes with a
                        // refresh.
                        dismissMyProgressDialog();
                        clearWriteArray();
                        if (myBluetoothStatus == 128) {
                            finishWithResult(true);
                        }
                    }
                } else if (action.equals("ACTION_BLUETOOTH_READ_DATA")) {
                    if (myBluetoothStatus == 128) {
                        int currentAddress = PtApplication.Bt_Status.getPacket().getAddress();
                        byte[] data = PtApplication.Bt_Status.getPacket().getData();
                        LogUtil.info(TAG, "EDITLOG: getReadCount = " + PtApplication.My_BlueTooth.getReadCount(), false);
                        HexDumper.dumpHexString(data);
                        // Type 88 replies are log parameters; each is applied, and when the read
                        // count reaches zero the dates are filled from the four stored parts.
                        if (sendReadType == 88) {
                            handleReadResult(currentAddress, data);
                            if (PtApplication.My_BlueTooth.getReadCount() == 0) {
                                dismissMyProgressDialog();
                                clearReadArray();
                                applyReadTimes();
                            } else {
                                continueRead();
                            }
                        } else if (sendReadType == 89) {
                            // 状态为 2 时才开始读取 log 内容
                            if (ByteUtils.toInt(data) == 2) {
                                LogUtil.info(TAG, "EDITLOG: get OK state", false);
                                clearReadArray();
                                resetReadDelay();
                                readLogData();
                            } else {
                                // Any other state value schedules another poll in 500 ms, counted
                                // against the limit of 8.
                                scheduleLogStateCheck();
                            }
                        }
                    } else {
                        // A failed read stops polling and clears pending reads before showing the
                        // alert.
                        dismissMyProgressDialog();
                        clearReadArray();
                        resetReadDelay();
                        showAlertDialogInputNumberCheckError(mContext);
                    }
                } else if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE") || action.equals(
                        "ACTION_BLUETOOTH_DISCONNECT")) {
                    // Pair removal or disconnect only dismisses progress and shows the Bluetooth
                    // error; polling and the transfer arrays are left as they are.
                    dismissMyProgressDialog();
                    showAlertBluetoothError(mContext);
                }
            }
        }
    };

    private void unregisterReceiver() {
        // Guarded by the flag, so a second call, for example from slideTransmitter and then
        // doDestroy, does nothing.
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            unregisterReceiver(bluetoothReceiver);
        }
    }

    @Override
    protected void doDestroy() {
        unregisterReceiver();
        // Stops any queued state poll and empties both transfer arrays before the activity leaves
        // the stack.
        resetReadDelay();
        clearReadArray();
        clearWriteArray();
        ActivityStack.getInstance().removeActivity(this);
    }

    public void showErrorDialog(Context context, String errorMessage) {
        // Created on first use; if a dialog is already showing, the new message is dropped.
        if (alertDialogHelper == null) {
            alertDialogHelper = new AlertDialogHelper(context);
        }
        if (alertDialogHelper != null && !alertDialogHelper.isShowing()) {
            String message;
            String title = getResources().getString(R.string.dlg_title_warn);
            message = errorMessage;
            String okText = getResources().getString(R.string.dlg_btn_ok);
            alertDialogHelper.showTextDialog(title, message, okText, null);
            alertDialogHelper.setPositiveListener(new AlertDialogHelper.PositiveListener() {
                @Override
                public void onPositive() {
                    // OK shows loading and after 2 seconds finishes with the refresh flag, so
                    // leaving after a state error still asks the caller to refresh.
                    showLoadingAndFinishLater();
                }
            });
            alertDialogHelper.show();
        }
    }
}
