/*
 * Runs a four-page transmitter service screen (calibration, meter setup, testing, error limits)
 * and drives the Bluetooth writes and reads that those pages and its calibration dialogs ask for.
 * Fragment callbacks and dialog listeners fill the shared write list, set sendWriteType and start
 * a login or a write. The broadcast receiver then moves the exchange on as each reply arrives,
 * switching on writeStep, sendReadType and the packet status to pick the next write, read, dialog
 * or logout. One Handler carries every delayed task: time polling, the analog input read loop, the
 * calibration timeouts and the wave and watchdog error messages. cancelPendingCallbacks drops all
 * of these tasks at once, and receiver registration follows resume, stop, destroy and slide-menu
 * navigation.
 */
package com.ge.ptdevice.ptapp.activity.transmitters;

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
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.menu.ErrorLimitAdapter;
import app.menu.FragmentListPagerAdapter;
import app.menu.SlideMenuAdapter;

import app.ui.base.BaseFragment;

import callback.MeterSetupCallback;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.ShortParam;
import com.ge.ptdevice.ptapp.model.ptfile.BasePtFile;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.widgets.slidemenu.MySlidemenu;

import dialogs2.AlertDialogHelper;
import dialogs2.AnalogInputCalibrationDialog;
import dialogs2.AnalogOutputCalibrationDialog;
import dialogs2.TransmitterReadDialog;

import app.transmitter.meter.MeterSetupFragment;
import app.transmitter.meter.TransmitterCalibrationFragment;
import app.transmitter.meter.TransmitterErrorFragment;
import app.transmitter.meter.TransmitterServiceTestingFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements MeterSetupCallback so the pages can hand over their write lists and error reports. It
 * also implements UnitWriteListener, which initData registers so that unit writes reach unitWrite.
 */
public class TransMitterServiceActivity extends BluetoothBaseActivity implements
        MeterSetupCallback,
        BluetoothBaseActivity.UnitWriteListener {

    /**
     * Slide menu parts are created in setupSlideMenu and handed on in setupViewsClick, so they
     * must be set before that method runs.
     */
    MySlidemenu slideMenu;
    RelativeLayout rlDeviceInfo;
    ExpandableListView expandableList;
    SlideMenuAdapter expandableAdapter;

    /**
     * Each dialog is built once in setupViews and reused. Every show method re-runs initViews
     * before showing the dialog.
     */
    AnalogInputCalibrationDialog analogInputDialog;
    AnalogOutputCalibrationDialog analogOutputDialog;
    TransmitterReadDialog transmitterTimeDialog;

    FragmentListPagerAdapter pagerAdapter;
    ViewPager viewPager;
    ImageView ivWarn, ivClose;
    RelativeLayout rlLimitError;
    ListView lvErrorInputList;
    ErrorLimitAdapter errorInputAdapter;
    /**
     * Holds the last input-check message so that showLimitError can show it again later.
     * clickWriteToSaveCurrent resets it to empty before building a new one.
     */
    String limitWarnMessage = "";

    ImageButton imgBtnQuickMenu;
    ImageButton btnBack;
    TextView tvDeviceName;
    TextView tvContent1;

    /**
     * These arrays run in parallel and are indexed by page position 0 to 3, in the same order the
     * fragments are added in setupFragments. setCurrentPage relies on both arrays having that same
     * length.
     */
    TextView[] tabTextViews;
    View[] tabLineViews;

    @Override
    protected void setCurrentClassName() {
        currentClassName = this.getClass().getSimpleName();
    }

    @Override
    protected void setFontType() {
        // tvContent1 and tabTextViews are assigned in setupViews, so this method needs setupViews
        // to have run first, or the loop meets null views.
        FontManager fontManager = FontManager.getInstance(mContext);
        fontManager.applyBoldToTextView(tvContent1);

        TextView[] mTabs = tabTextViews;
        for (TextView tab : mTabs) {
            fontManager.applyBoldToTextView(tab);
        }
    }

    @Override
    protected void setDisableUI() {

    }

    @Override
    protected void initData() {
        mContext = this;
        // Registering here is what routes unit-write requests from the base class to unitWrite.
        setUnitWriteListener(this);
        expandableAdapter = new SlideMenuAdapter(this);
        arrayReadChObject = new ArrayList<ShortParam>();
        arrayWriteChObject = new ArrayList<DataParam>();
        clearReadArray();
        clearWriteArray();
        // A raw map from a wave file name to that file's bytes. The receiver fills it as each file
        // arrives and copies every entry into the WaveShotActivity intent.
        waveDataMap = new HashMap();
        initDelayTime();
        // The adapter is created here because setupViews attaches it to lvErrorInputList. initData
        // must therefore run before setupViews.
        errorInputAdapter = new ErrorLimitAdapter(TransMitterServiceActivity.this);

    }

    @Override
    protected void setupViews() {
        tvDeviceName = (TextView) findViewById(R.id.tv_deviceName);
        imgBtnQuickMenu = (ImageButton) findViewById(R.id.imgbtn_quick_menu);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        // The back button is hidden, although setupViewsClick still gives it a listener.
        btnBack.setVisibility(View.GONE);
        tabTextViews = new TextView[4];
        tabTextViews[0] = (TextView) findViewById(R.id.tv_calibration);
        tabTextViews[1] = (TextView) findViewById(R.id.tv_meter_setup);
        tabTextViews[2] = (TextView) findViewById(R.id.tv_testing);
        tabTextViews[3] = (TextView) findViewById(R.id.tv_error_limit);
        tabLineViews = new View[4];
        tabLineViews[0] = (View) findViewById(R.id.view_tab_line1);
        tabLineViews[1] = (View) findViewById(R.id.view_tab_line2);
        tabLineViews[2] = (View) findViewById(R.id.view_tab_line3);
        tabLineViews[3] = (View) findViewById(R.id.view_tab_line4);

        rlLimitError = (RelativeLayout) findViewById(R.id.rl_limit_error);
        ivWarn = (ImageView) findViewById(R.id.iv_warn);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        lvErrorInputList = (ListView) findViewById(R.id.lv_error_input_list);
        lvErrorInputList.setAdapter(errorInputAdapter);
        tvContent1 = (TextView) findViewById(R.id.tv_content1);
        // The pager must exist before setupViewsClick adds its page listener. setupFragments also
        // calls setCurrentPage, which needs both tab arrays, so it has to come after they are
        // filled.
        setupFragments();
        analogOutputDialog = new AnalogOutputCalibrationDialog(mContext);
        analogInputDialog = new AnalogInputCalibrationDialog(mContext);
        transmitterTimeDialog = new TransmitterReadDialog(mContext);
    }

    @Override
    protected void setupViewsClick() {
        imgBtnQuickMenu.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        slideMenu.showMenu();
                    }
                });

        // Each tab stores its own index as its tag, so one kind of listener serves all four tabs.
        // The (int) cast unboxes that Integer back into a page position.
        for (int i = 0; i < tabTextViews.length; i++) {
            tabTextViews[i].setTag(i);
            tabTextViews[i].setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            setCurrentPage((int) v.getTag());
                        }
                    });
        }

        // Both swipes and tab clicks end in setCurrentPage. A tab click calls setCurrentItem,
        // which fires onPageSelected, so the same styling is applied a second time.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }
        });

        btnBack.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        goToTopActivityThroughMenu("ACTION_GO_TO_OTHER_ACTIVITY", TransMitterInfoActivity.class, false);
                    }
                });


        // Input calibration commands are sent only in online mode. Each send starts a fresh write
        // list under write type 21, resets the write count to zero and then sets it to the list
        // size before writing. Once the count comes back to 0, the receiver clears the list and
        // returns without logging out, so the session stays open for the next command.
        analogInputDialog.setListener(new AnalogInputCalibrationDialog.InputListener() {
            @Override
            public void sendCommands(ArrayList arrayCmds) {
                if (PtApplication.isOnLineMode) {
                    clearWriteArray();
                    PtApplication.My_BlueTooth.setWriteCount(0);
                    sendWriteType = 21;
                    arrayWriteChObject.addAll(arrayCmds);
                    PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                    sendWriteVariable(arrayWriteChObject, writeChObjectIndex);

                }
            }

            @Override
            public void sendStopCommands(ArrayList arrayData) {

                if (PtApplication.isOnLineMode) {
                    // Stopping goes through startFinalWrite, which queues write type 27 and logs
                    // out. When step 4 of the receiver sees type 27, it closes the input dialog
                    // and cancels the pending tasks.
                    startFinalWrite();
                }

            }
        });

        analogOutputDialog.setListener(new AnalogOutputCalibrationDialog.OutputListener() {
            @Override
            public void sendCommands(ArrayList arrayCmds) {
                // These steps follow the same write pattern as the input dialog, with type 21, the
                // list emptied first and the count set to the list size.
                clearWriteArray();
                PtApplication.My_BlueTooth.setWriteCount(0);
                sendWriteType = 21;
                arrayWriteChObject.addAll(arrayCmds);
                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
            }

            @Override
            public void sendStopCommands(ArrayList arrayData) {
                // startSecondaryWrite writes a single item under type 22. When the receiver
                // reaches step 4 with type 22, it closes the output dialog.
                startSecondaryWrite();
            }

            @Override
            public void sendSetPointCommands(ArrayList arrayCmds) {
                clearWriteArray();
                PtApplication.My_BlueTooth.setWriteCount(0);
                // Type 20 means that once every item has been written, the receiver clears the
                // list and calls showAnalogOutputDialog, which does nothing if the dialog is
                // already showing.
                sendWriteType = 20;
                arrayWriteChObject.addAll(arrayCmds);
                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
            }

            @Override
            public void showInputError(short valueMessageId) {
                String message = mContext.getResources().getString(R.string.dlg_msg_input_invalid_number);
                showAlertDialogInputNumberCheckError(mContext, message);
            }

            @Override
            public void sendPendingCommands(ArrayList arrayCmds) {
                // This expects at least one item. Only the first item's upper and lower limits are
                // formatted into the error message.
                DataParam dataParam = (DataParam) arrayCmds.get(0);
                String message = String.format(mContext.getResources().getString(R.string.dlg_msg_transmitter_calibration_error),
                        dataParam.getUpperLimit(),
                        dataParam.getLowerLimit());
                showAlertDialogInputNumberCheckError(mContext, message);
            }
        });

        transmitterTimeDialog.setListener(new TransmitterReadDialog.ReadListener() {
            @Override
            public void sendCommands(ArrayList arrayCmds) {
                // calibrating is set before the type 19 write so that any poll tick still queued
                // will close the time dialog and stop polling, not start another read. The poll is
                // then cancelled and the dialog closed right away as well.
                calibrating = true;
                clearWriteArray();
                PtApplication.My_BlueTooth.setWriteCount(0);
                sendWriteType = 19;
                arrayWriteChObject.addAll(arrayCmds);
                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                cancelCalibrateCheck();
                dismissTransmitterTimeDialog();
            }
        });

        ivWarn.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // The warn icon opens the panel that lists the over-limit items. The close
                        // icon hides only that panel, and the icon itself stays visible.
                        showLimitWarnView();
                    }
                });

        ivClose.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        hideLimitWarnView();
                    }
                });

        // Uses the menu list, the device info row and the menu that setupSlideMenu created.
        setSlideMenuClickListener(expandableList, rlDeviceInfo, slideMenu, expandableAdapter);
    }

    @Override
    protected void setupSlideMenu() {
        slideMenu = new MySlidemenu(this);
        slideMenu.initSlideMenu();
        slideMenu.hideMenu();
        rlDeviceInfo = (RelativeLayout) slideMenu.getMenuView().findViewById(R.id.rl_deviceInfo);
        expandableList = (ExpandableListView) slideMenu.getMenuView().findViewById(R.id.ex_list);
        expandableList.setAdapter(expandableAdapter);
        TextView tvMenuDeviceName = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_deviceName);
        TextView tvMenuTitle = (TextView) slideMenu.getMenuView().findViewById(R.id.tv_title);
        // Online, the menu shows the connected device's name; offline, it shows the offline-mode
        // text.
        if (PtApplication.isOnLineMode) {
            tvMenuDeviceName.setText(PtApplication.My_BlueTooth.getDeviceInfo().getName());
        } else {
            tvMenuDeviceName.setText(R.string.OFFLINE_MODE);
        }
        FontManager.getInstance(mContext).applyBoldToTextView(tvMenuTitle);
        FontManager.getInstance(mContext).applyBoldToTextView(tvMenuDeviceName);
    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void setupBroadCastReceiver() {
        // registerReceiver checks isRegisterReceiver, so this call and the one in doResume
        // register only once.
        registerReceiver();
    }

    @Override
    public void onMinMaxError() {
        showMinOverMaxError();
    }

    @Override
    public void onMinMaxInputError(DataParam minParam, DataParam maxParam) {
        String message = String.format(mContext.getResources().getString(R.string.dlg_msg_min_over_max),
                minParam.getLabel(),
                maxParam.getLabel());
        showAlertDialogInputNumberCheckError(mContext, message);
    }

    @Override
    public void onDialogInputNumberCheckError() {
        showAlertDialogInputNumberCheckError(mContext);
    }

    @Override
    public void onOverLimitItems(ArrayList overLimitList) {
        // A non-empty list shows the warn icon, loads the items into the panel, stores the message
        // for showLimitError and shows it. An empty list hides the icon and clears
        // isExceededValue.
        if (overLimitList.size() > 0) {
            showLimitWarnBtn();
            errorInputAdapter.setData(overLimitList);
            limitWarnMessage = this.mContext.getResources().getString(R.string.dlg_msg_input_over_limit_number);
            showAlertDialogInputNumberCheckError(mContext, limitWarnMessage);
        } else {
            hideLimitWarnBtn();
        }
    }

    @Override
    public void onItemsSaved(ArrayList writeItems) {
        if (PtApplication.isOnLineMode) {
            hideLimitWarnBtn();
            hideLimitWarnView();
            // Passes type byte 11. The receiver's type-11 branch shows the transmitter time dialog
            // and restarts the time poll after each successful item reply.
            sendWriteItemWithNoGoToMeasure(writeItems, (byte) 11);
        }
    }

    @Override
    public void onItemsSubmitted(ArrayList writeItems) {
        if (PtApplication.isOnLineMode) {
            hideLimitWarnBtn();
            hideLimitWarnView();
            // The shared write list is emptied before this write is handed over with type 8. For
            // types 8 and 7, the receiver closes the progress dialog later through
            // delayDismissMyProgressDialog at step 4.
            clearWriteArray();
            sendWriteItemWithNoGoToMeasure(writeItems, (byte) 8);
        }
    }

    @Override
    public void unitWrite(ArrayList writeItems) {
        // Only a non-empty list starts anything. Type 0 is set before the login begins, so step 2
        // writes the shared list and step 4 then requests the default file.
        if (writeItems.size() > 0) {
            showMyProgressDialog(R.string.bt_writing_variable);
            sendWriteType = 0;
            sendLoginStepOne();
        }
    }

    @Override
    public void onItemsConfirmed(ArrayList writeItems) {
        sendWriteItemWithNoGoToMeasure(writeItems, (byte) 40);

        // The page at index 1 is a MeterSetupFragment because of the order in setupFragments.
        // Reordering the pages would break this cast.
        MeterSetupFragment fragment = (MeterSetupFragment) fragments.get(1);
        fragment.updateCommMode();
    }

    @Override
    public void onWatchDogTestRequested() {
        if (PtApplication.isOnLineMode) {
            showWatchDogTestDialog(mContext);
        }
    }

    @Override
    public void onCalibrateReset() {
        if (PtApplication.isOnLineMode) {
            // An empty list with type 26 means the receiver writes nothing at step 2. It closes
            // the progress dialog and opens the analog input dialog instead.
            sendWriteItemWithNoGoToMeasure(new ArrayList<>(), (byte) 26);
        }
    }

    @Override
    public void onTransmitterItemsSubmitted(ArrayList writeItems) {
        sendWriteItemWithNoGoToMeasure(writeItems, (byte) 39);
    }

    @Override
    public void onResetRequested() {
        if (PtApplication.isOnLineMode) {
            // Type 12 has no items of its own. At step 2 the receiver replaces the list through
            // prepareOneItemWrite, which switches the type to 20, so the output dialog opens when
            // that single write finishes.
            sendWriteItemWithNoGoToMeasure(new ArrayList<>(), (byte) 12);
        }
    }

    @Override
    public void onItemsApplied(ArrayList writeItems) {
        if (PtApplication.isOnLineMode) {
            hideLimitWarnBtn();
            hideLimitWarnView();
            clearWriteArray();
            sendWriteItemWithNoGoToMeasure(writeItems, (byte) 7);
        }
    }

    @Override
    public void onWriteMeterItems(ArrayList writeItems) {
        sendWriteItemWithNoGoToMeasure(writeItems, (byte) 38);
    }

    @Override
    public void onWaveShotRequested() {
        // Online, this first reads the file list under read type 103, and the receiver then reads
        // the matching wave files one by one. Offline, the wave screen opens straight away with no
        // file data in the intent.
        if (PtApplication.isOnLineMode) {
            waveReadDone = false;
            showMyProgressDialog(R.string.bt_reading_wave_file);
            sendReadType = 103;
            PtApplication.My_BlueTooth.readFileList((byte) 4);
        } else {
            Intent intentToWave = new Intent(mContext, WaveShotActivity.class);
            startActivity(intentToWave);
        }
    }

    @Override
    public void onStateChanged(boolean isWavePlot, boolean isEvents) {

    }

    private void setupFragments() {
        viewPager = (ViewPager) findViewById(R.id.v_pager);

        fragments = new ArrayList<>();
        fragments.add(new TransmitterCalibrationFragment());
        fragments.add(new MeterSetupFragment());
        fragments.add(new TransmitterServiceTestingFragment());
        fragments.add(new TransmitterErrorFragment());
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With four pages, a limit of 3 keeps every fragment alive. That lets getFragmentSendArray
        // and the receiver cast and call pages 1, 2 and 3 whichever page is on screen.
        viewPager.setOffscreenPageLimit(3);
        setCurrentPage(0);
    }

    private void setCurrentPage(int position) {
        // position must be 0 to 3. Every tab is reset to light grey with its underline hidden, and
        // then only the chosen tab is drawn white and underlined.
        viewPager.setCurrentItem(position);

        for (int i = 0; i < tabTextViews.length; i++) {
            tabTextViews[i].setTextColor(Color.LTGRAY);
            tabLineViews[i].setVisibility(View.GONE);
        }
        tabTextViews[position].setTextColor(Color.WHITE);
        tabLineViews[position].setVisibility(View.VISIBLE);
    }


    private void showLimitWarnBtn() {
        ivWarn.setVisibility(View.VISIBLE);
        // isExceededValue is read by clickWriteToSaveCurrent. While it is true and there is
        // nothing to write, leaving the screen is held back.
        isExceededValue = true;
    }

    private void hideLimitWarnBtn() {
        ivWarn.setVisibility(View.GONE);
        isExceededValue = false;
    }

    private void showLimitWarnView() {
        rlLimitError.setVisibility(View.VISIBLE);
    }

    private void hideLimitWarnView() {
        rlLimitError.setVisibility(View.GONE);
    }

    @Override
    protected void showLimitError() {
        super.showLimitError();
        showAlertDialogInputNumberCheckError(mContext, limitWarnMessage);
    }

    @Override
    protected void prepareForFinish(byte groupPos, byte childPos) {
        // Both positions are ignored, so every finish request first tries to save the current page
        // values.
        clickWriteToSaveCurrent();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Marks a finish as pending and clears both slide positions to -1 before saving.
            // Returning false here means a save of type 37 that succeeds without writeError leads
            // to slideGoToActivity at step 4 of the receiver.
            isPrepareActivityFinish = true;
            slideChildPosition = -1;
            slideGroupPosition = -1;
            prepareForFinish((byte) -1, (byte) -1);
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent. Both lists are cleared so that
        // replies from an earlier exchange are not matched against stale items.
        setIntent(intent);
        clearReadArray();
        clearWriteArray();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // When the check reports that this class is no longer the current activity, the receiver
        // is unregistered. waveReadDone is set and the wave timeout task removed, so no message 3
        // fires after the screen has been left.
        if (!isCurrentActivityName(mContext, getClass().getName())) {
            unregisterReceiver();
            waveReadDone = true;
            handler.removeCallbacks(waveTimeoutTask);
        }
        super.onStop();
    }

    @Override
    protected void doDestroy() {
        unregisterReceiver();
        // Besides removing every pending handler task, this sets calibrationStopped, so any
        // calibration timeout still running inside a task finds nothing to do.
        cancelPendingCallbacks();
        ActivityStack.getInstance().removeActivity(TransMitterServiceActivity.this);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_transmitter_service);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void doResume() {
        registerReceiver();
        // Set on every resume, right after the receiver is registered again.
        isRootActivity = true;
    }

    @Override
    protected void slideMeasure() {
        super.slideMeasure();
        // Unregistering first keeps Bluetooth replies from being handled here while the screen is
        // being left. After a progress dialog is shown, handlerDelayDismiss receives message 2
        // after 1000 ms.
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
        // Works the same way as slideMeasure, but waits 2000 ms and sends message 3.
        super.slideLogs();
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
        // Unlike the other two slide actions, this does not call super. It sends message 5 after
        // 1000 ms.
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
    public void setAllChangePageContent() {
        // Every page must be a BaseFragment, or the cast fails. onShow lets each page refresh
        // itself from the data just received.
        if (this.fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                ((BaseFragment) fragments.get(i)).onShow();
            }
        }
    }

    private void registerReceiver() {
        // The receiver is registered only once and only in online mode, for the six Bluetooth
        // actions handled below.
        if (!this.isRegisterReceiver && PtApplication.isOnLineMode) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_BLUETOOTH_WRITE_DATA");
            intentFilter.addAction("ACTION_BLUETOOTH_READ_DATA");
            intentFilter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE");
            intentFilter.addAction("ACTION_BLUETOOTH_DISCONNECT");
            intentFilter.addAction("ACTION_BLUETOOTH_RECEIVE_FILE_DATA");
            intentFilter.addAction("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA");
            registerBroadcastReceiver(bluetoothReceiver, intentFilter);
            this.isRegisterReceiver = true;
        }
    }

    private void unregisterReceiver() {
        if (this.isRegisterReceiver) {
            // The flag is cleared before the platform call, so a second call made during teardown
            // skips the unregister.
            this.isRegisterReceiver = false;
            unregisterReceiver(bluetoothReceiver);
        }
    }

    /**
     * Set from the testing page's left switch when the file list arrives. It picks the ch1 or ch2
     * files and is passed on as EXTRA_WAVE_CH_A.
     */
    boolean waveChA;

    @SuppressWarnings({"unchecked"})
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Returns early if the base class's Bluetooth objects are not ready, before any packet
            // field is read.
            if (isReceiverBluetoothObjectNull()) {
                return;
            }
            // The status is read once per broadcast, and every branch below compares it with 128.
            // Other values lead to error dialogs or logout.
            short nowBluetoothStatus = PtApplication.Bt_Status.getPacket().getStatus();
            if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE")
                    || action.equals("ACTION_BLUETOOTH_DISCONNECT")) {
                dismissMyProgressDialog();
                showAlertBluetoothError(mContext);
            } else if (action.equals("ACTION_BLUETOOTH_RECEIVE_FILE_DATA")) {
                // When new file data arrives, the pages refresh and a read of type 83 starts. When
                // that read runs out, the read-data branch moves on to type 96.
                TransMitterServiceActivity.this.setAllChangePageContent();

                clearReadArray();
                TransMitterServiceActivity.this.prepareReadArray((byte) 83);
            } else if (action.equals("ACTION_BLUETOOTH_RECEIVE_SUPER_FILE_DATA")) {
                if (nowBluetoothStatus == 128) {

                    // Type 103 is the file list step started by onWaveShotRequested. The list is
                    // decoded only when isValid() returns false.
                    if (sendReadType == 103) {
                        if (PtApplication.Bt_Status.getPacket().getFileConnection().isValid() == false) {
                            ArrayList<ShortParam> timFileNameArray = null;
                            // If the decoded list is null or empty, the read ends with the no-data
                            // dialog, and no file reads are started.
                            ArrayList<BasePtFile> mListFile = FileUtils.decodePtXMLByBinary(PtApplication.Bt_Status.getPacket().getFileConnection().getRawFileList());

                            TransmitterServiceTestingFragment fragment = (TransmitterServiceTestingFragment) fragments.get(2);
                            waveChA = fragment.isLeftOn();
                            if (mListFile != null && mListFile.size() > 0) {
                                // The left switch picks the ch1 prefix; otherwise ch2 is used. The
                                // matching names become the read list for type 90.
                                if (waveChA) {
                                    timFileNameArray = filterFilesByPrefix("ch1", mListFile);
                                    TransMitterServiceActivity.this.startSuperFileRead((byte) 90, timFileNameArray);
                                } else {
                                    timFileNameArray = filterFilesByPrefix("ch2", mListFile);
                                    TransMitterServiceActivity.this.startSuperFileRead((byte) 90, timFileNameArray);
                                }
                            } else {
                                dismissMyProgressDialog();
                                showAlertDialogBlueReceiveDataError(mContext,
                                        getResources().getString(R.string.bt_msg_status_no_xml_data));
                            }
                        }
                    } else if (sendReadType == 90) {
                        if (PtApplication.Bt_Status.getPacket().getFileConnection().isValid() == false) {
                            byte[] tempByteArray = PtApplication.Bt_Status.getPacket().getFileConnection().getWaveFileList();
                            if (tempByteArray != null) {

                                // readIndex points at the file whose bytes have just arrived, so
                                // those bytes are stored under that file's name.
                                String currentFileName = ((ShortParam) arrayReadChObject.get(readIndex)).getStringValue();
                                waveDataMap.put(currentFileName, tempByteArray);
                                // On the last file, the read is marked done and every handler task
                                // and message is removed. This covers the poll, the timeouts and
                                // the wave timeout. Each stored file then goes into the intent as
                                // an extra keyed by its own name. For example, two files called a
                                // and b give the extras a and b plus the channel flag.
                                if (readIndex == arrayReadChObject.size() - 1) {

                                    waveReadDone = true;
                                    handler.removeCallbacksAndMessages(null);
                                    clearReadArray();
                                    Intent intent1 = new Intent(mContext, WaveShotActivity.class);
                                    intent1.putExtra("EXTRA_WAVE_CH_A", waveChA);
                                    Iterator<String> it = waveDataMap.keySet().iterator();
                                    while (it.hasNext()) {
                                        String fileName = it.next();
                                        byte[] data = (byte[]) waveDataMap.get(fileName);
                                        intent1.putExtra(fileName, data);
                                    }
                                    startActivity(intent1);

                                    dismissMyProgressDialog();
                                } else {

                                    // Not the last file yet, so the next index is requested. This
                                    // branch runs again when that file's data arrives.
                                    continueReadSuperFile();
                                }

                            }
                        }

                    }
                } else {
                    // Status was not 128. For a file list read or a file read, an error dialog
                    // combines the status error message with the matching text. In every case, the
                    // lists are cleared, progress closes and all handler tasks are removed.
                    if (sendReadType == 103) {

                        showAlertDialogBlueReceiveDataError(mContext,
                                PtApplication.Bt_Status.getErrorMessage() + "\n" + getResources().getString(R.string.bt_msg_status_read_xml_error));
                        clearReadArray();
                        dismissMyProgressDialog();

                    } else if (sendReadType == 90) {

                        showAlertDialogBlueReceiveDataError(mContext,
                                PtApplication.Bt_Status.getErrorMessage() + "\n" +
                                        getResources().getString(R.string.bt_msg_status_read_file_data_error));
                    }
                    clearReadArray();
                    dismissMyProgressDialog();
                    handler.removeCallbacksAndMessages(null);
                }
            } else if (action.equals("ACTION_BLUETOOTH_WRITE_DATA")) {
                // Step 1 success sends login step two. Step 2 success starts the write chosen by
                // sendWriteType. Step 3 handles each item reply, step 4 finishes after logout, and
                // step 5 tears down calibration. A failed step 1 or step 2 logs out.
                switch (writeStep) {
                    case 1:
                        if (nowBluetoothStatus == 128) {
                            sendLoginStepTwo();
                        } else {
                            showAlertDialogBlueReceiveDataError(mContext, getResources().getString(R.string.dlg_msg_can_not_login));
                            sendLogoutStep();
                        }
                        break;

                    case 2:
                        if (nowBluetoothStatus == 128) {
                            // Type 10 uses the system command write and type 38 uses the
                            // saving-factory write. Type 26 writes nothing and opens the input
                            // dialog. Every other type sets the write count to the list size and
                            // writes from writeChObjectIndex.
                            if (sendWriteType == 10) {
                                sendWriteVariableSystemCmd(arrayWriteChObject, writeChObjectIndex);
                            } else if (sendWriteType == 38) {
                                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                sendWriteSavingFactory(arrayWriteChObject, writeChObjectIndex);
                            } else if (sendWriteType == 39) {
                                LogUtil.error("TMSActivity", "ENTER-------------", false);
                                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                            } else if (sendWriteType == 11) {
                                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                            } else if (sendWriteType == 8) {
                                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                            } else if (sendWriteType == 7) {
                                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                            } else if (sendWriteType == 9) {
                                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                            } else if (sendWriteType == 0) {
                                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                            } else if (sendWriteType == 12) {
                                // prepareOneItemWrite replaces the list with one item and changes
                                // the type to 20, so the count set next is 1.
                                prepareOneItemWrite();
                                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                            } else if (sendWriteType == 26) {
                                dismissMyProgressDialog();
                                showAnalogInputDialog();
                            } else {
                                PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
                                sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
                            }
                        } else {
                            sendLogoutStep();
                        }
                        break;
                    case 3:
                        LogUtil.info("TMSActivity", "WRITE_METER_SETUP getWriteCount() == " + PtApplication.My_BlueTooth.getWriteCount(), false);
                        // The count was set to the list size before writing, and this branch runs
                        // once it reads 0, which ends the batch. Type 10 returns here without
                        // dismissing anything, so the watchdog progress stays until message 3
                        // arrives 15000 ms later.
                        if (PtApplication.My_BlueTooth.getWriteCount() == 0) {
                            writeChObjectIndex = 0;
                            isLoop = false;
                            if (sendWriteType == 10) {
                                clearWriteArray();
                                return;
                            } else if (sendWriteType != 8 && sendWriteType != 7) {
                                // types 8 and 7 close the progress dialog with a delay after logout
                                dismissMyProgressDialog();
                            }

                            // Type 20 opens the output dialog and type 21 keeps the session open,
                            // and both return without logging out. Every other type reaching this
                            // point logs out.
                            if (sendWriteType == 20) {
                                clearWriteArray();
                                showAnalogOutputDialog();
                                return;
                            } else if (sendWriteType == 21) {
                                clearWriteArray();
                                return;
                            }

                            sendLogoutStep();
                        } else {
                            if (nowBluetoothStatus == 128) {
                                // Type 11 shows the transmitter time dialog and (re)starts the one
                                // time poll after each successful item reply; writing carries on
                                // underneath.
                                if (sendWriteType == 11) {
                                    dismissMyProgressDialog();

                                    showTransmitterTimeDialog();
                                    cancelCalibrateCheck();
                                    scheduleCalibrateCheck();
                                }
                                continueWrite();
                            } else {
                                // On a failed item reply, type 10 shows the error and logs out.
                                // The six listed types report the failing index and log out. Type
                                // 21 reports it and stays logged in. Types not listed get no
                                // handling here.
                                if (sendWriteType == 10) {
                                    showAlertDialogBlueReceiveDataError(mContext, PtApplication.Bt_Status.getErrorMessage());
                                    sendLogoutStep();
                                } else if (sendWriteType == 7 ||
                                        sendWriteType == 0 ||
                                        sendWriteType == 8 ||
                                        sendWriteType == 37 ||
                                        sendWriteType == 38 ||
                                        sendWriteType == 39) {
                                    dismissMyProgressDialog();
                                    dealWithWriteVariableErrorInfo(writeChObjectIndex);
                                    sendLogoutStep();
                                } else if (sendWriteType == 21) {
                                    dismissMyProgressDialog();
                                    dealWithWriteVariableErrorInfo(writeChObjectIndex);
                                }
                            }
                        }
                        break;
                    case 4:
                        // writeLoginError is cleared only on success. writeLogOutError is cleared
                        // then too, but is never set in this branch.
                        if (nowBluetoothStatus == 128) {
                            writeLoginError = false;
                            writeLogOutError = false;
                        } else {
                            writeLoginError = true;
                        }
                        // After a type 0 unit write, a fresh progress message is shown, measure
                        // unit names are set and the default file is requested.
                        if (sendWriteType == 0) {

                            clearWriteArray();

                            dismissMyProgressDialog();
                            showMyProgressDialog(R.string.bt_get_default_file);
                            setArrayMeasureUnitName();
                            PtApplication.My_BlueTooth.requestDefaultFile();
                        } else if (sendWriteType == 22) {

                            dismissMyProgressDialog();
                            cancelPendingCallbacks();
                            clearWriteArray();
                            dismissAnalogOutputDialog();
                        } else if (sendWriteType == 27) {

                            dismissMyProgressDialog();
                            cancelPendingCallbacks();
                            clearWriteArray();
                            dismissAnalogInputDialog();
                        } else if (sendWriteType == 8 ||
                                sendWriteType == 7) {
                            delayDismissMyProgressDialog();
                        } else if (sendWriteType == 37) {
                            delayDismissMyProgressDialog();
                            clearWriteArray();
                            if (isPrepareActivityFinish && writeError == false) {
                                slideGoToActivity(TransMitterServiceActivity.this);
                            }
                        } else {
                            dismissMyProgressDialog();
                            clearWriteArray();
                        }
                        break;
                    case 5:
                        // Removes every pending task, empties the write list, closes progress and
                        // both calibration dialogs. Each dismiss also sets calibrationStopped.
                        cancelPendingCallbacks();
                        clearWriteArray();
                        dismissMyProgressDialog();

                        dismissAnalogOutputDialog();
                        dismissAnalogInputDialog();
                        break;
                }
            } else if (action.equals("ACTION_BLUETOOTH_READ_DATA")) {

                if (nowBluetoothStatus == 128) {
                    int dataId = PtApplication.Bt_Status.getPacket().getAddress();
                    byte[] dataByte = PtApplication.Bt_Status.getPacket().getData();

                    // Only a reply with status 128 is handed on: type 83 goes to variable data, 96
                    // to file data, 85 to the input dialog, and 86 to the time dialog. Types 92
                    // and 93 go to the input dialog and re-arm the read loop.
                    if (sendReadType == 83) {
                        PtApplication.EvLogic.handleVariableData(dataId, dataByte);
                    } else if (sendReadType == 96) {
                        PtApplication.EvLogic.handleFileData(dataId, dataByte);
                    } else if (sendReadType == 85) {
                        applyReadDataToAnalogInput(dataId, dataByte);
                    } else if (sendReadType == 86) {
                        applyReadDataToTransmitterTime(dataId, dataByte);
                        // Each time reply posts the next poll tick after delayTime, so the time
                        // keeps refreshing while the dialog is open.
                        scheduleCalibrateCheck();
                    } else if (sendReadType == 92 ||
                            sendReadType == 93) {
                        applyReadDataToAnalogInput(dataId, dataByte);
                        // Re-arming after each reply gives roughly one input reading per second
                        // while the input dialog is open.
                        scheduleReadNext();
                    }
                }

                // This runs whatever the status was. When no reads are left, type 83 chains to 96,
                // and any other type clears the list and closes progress.
                if (!continueRead()) {
                    if (sendReadType == 83) {
                        clearReadArray();
                        prepareReadArray((byte) 96);
                    } else {
                        clearReadArray();
                        dismissMyProgressDialog();
                    }
                }
            }
        }

    };

    private void applyReadDataToTransmitterTime(int dataId, byte[] dataByte) {

        // The null check guards against a reply that arrives before setupViews has built the
        // dialog. updateText then shows the value just parsed.
        if (transmitterTimeDialog != null) {
            transmitterTimeDialog.handleResponse(dataId, dataByte);
            transmitterTimeDialog.updateText();
        }

    }

    private void applyReadDataToAnalogInput(int dataId, byte[] dataByte) {
        if (analogInputDialog != null) {
            analogInputDialog.handleResponse(dataId, dataByte);
        }
    }

    private ArrayList<ShortParam> filterFilesByPrefix(String prefix, ArrayList<BasePtFile> mListFile) {

        // The list order is kept. Each match becomes a ShortParam with the file name as its string
        // value, its size as its int value, and value type 4. No matches give an empty list.
        ArrayList<ShortParam> filesArray = new ArrayList<ShortParam>();
        Iterator<BasePtFile> iteratorFiles = mListFile.iterator();

        while (iteratorFiles.hasNext()) {
            BasePtFile item = iteratorFiles.next();
            if (item.getFileName().startsWith(prefix)) {
                ShortParam data = new ShortParam();
                data.setStringValue(item.getFileName());
                data.setIntValue(item.getFileSize());
                data.setValueType((byte) 4);
                filesArray.add(data);

            }
        }
        return filesArray;
    }

    private ArrayList<DataParam> prepareOneItemWrite() {
        // Clears the shared write list and switches the type to 20. The returned list is the
        // shared field itself, holding only id 3328 with int value 1.
        clearWriteArray();
        sendWriteType = 20;
        DataParam data = new DataParam();
        data.setId(3328);
        data.setValueType((byte) 0);
        data.setIntValue(1);
        arrayWriteChObject.add(data);
        return arrayWriteChObject;
    }

    private ArrayList<DataParam> prepareWriteArray(byte writeType) {
        // Shows progress, then fills the shared list with the single id 3328 item set to 0 under
        // the given type.
        showMyProgressDialog(R.string.bt_writing_variable);
        clearWriteArray();
        sendWriteType = writeType;
        DataParam data = new DataParam();
        data.setId(3328);
        data.setValueType((byte) 0);
        data.setIntValue(0);
        arrayWriteChObject.add(data);
        return arrayWriteChObject;
    }

    private void startFinalWrite() {
        // Queues the type 27 item with the write count at 0 and goes straight to logout. Step 4
        // then closes the input dialog and cancels pending tasks.
        showMyProgressDialog(R.string.bt_writing_variable);

        clearWriteArray();
        PtApplication.My_BlueTooth.setWriteCount(0);
        prepareWriteArray((byte) 27);
        sendLogoutStep();
    }

    private void startSecondaryWrite() {
        // Writes the single type 22 item directly with a count of 1. The step 4 branch for type 22
        // closes the output dialog.
        clearWriteArray();
        PtApplication.My_BlueTooth.setWriteCount(0);
        prepareWriteArray((byte) 22);
        PtApplication.My_BlueTooth.setWriteCount(arrayWriteChObject.size());
        sendWriteVariable(arrayWriteChObject, writeChObjectIndex);
    }

    private void clickWriteToSaveCurrent() {
        if (PtApplication.isOnLineMode) {
            // In online mode, this collects the page values, and with no errors either saves them
            // under type 37 or leaves. If nothing needs writing, the screen is left only when no
            // value exceeds its limit. Offline, it always leaves at once.
            isLoop = false;
            HashMap<Byte, ArrayList<DataParam>> mapFieldErrorList = getFragmentSendArray();
            if (mapFieldErrorList.size() == 0) {
                hideLimitWarnBtn();
                if (arrayWriteChObject.size() > 0) {
                    writeError = false;
                    sendWriteType = 37;
                    sendLoginStepOne();
                } else {
                    if (!isExceededValue) {
                        slideGoToActivity(TransMitterServiceActivity.this);
                    }
                }
            } else {
                ArrayList<DataParam> errorList = null;
                limitWarnMessage = "";
                // Builds the message from invalid inputs first, using only the first item's label.
                // The over-limit text is then appended after a newline. For example, if only
                // over-limit items exist, the message starts with that newline.
                if (mapFieldErrorList.containsKey((byte) 0)) {
                    errorList = mapFieldErrorList.get((byte) 0);
                    if (errorList.size() > 0) {
                        limitWarnMessage = errorList.get(0).getLabel() + " " +
                                getResources().getString(R.string.dlg_msg_input_invalid_number);
                    }
                }
                if (mapFieldErrorList.containsKey((byte) 1)) {
                    errorList = mapFieldErrorList.get((byte) 1);
                    if (errorList.size() > 0) {
                        showLimitWarnBtn();
                        errorInputAdapter.setData(errorList);
                        limitWarnMessage = limitWarnMessage + "\n" + getResources().getString(R.string.dlg_msg_input_over_limit_number);
                    } else {
                        hideLimitWarnBtn();
                    }
                }
                showAlertDialogInputNumberCheckError(mContext, limitWarnMessage);

            }

        } else {
            slideGoToActivity(TransMitterServiceActivity.this);
        }
    }

    // Key 0 collects invalid inputs, key 1 values over their limits
    private HashMap<Byte, ArrayList<DataParam>> getFragmentSendArray() {
        // Resets the shared write list and the per-page map, then gathers items and errors from
        // pages 1 and 3. With no errors, the converted send array becomes the write list.
        // Otherwise, each error is filed under its getType() key, which must be 0 or 1, because
        // only those two lists are created.
        HashMap<Byte, ArrayList<DataParam>> mapFieldErrorList = new HashMap<Byte, ArrayList<DataParam>>();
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


        MeterSetupFragment setupFragment = (MeterSetupFragment) fragments.get(1);
        TransmitterErrorFragment errorFragment = (TransmitterErrorFragment) fragments.get(3);
        ArrayList<DataParam> mLimitMergeErrorList = new ArrayList<DataParam>();
        mLimitMergeErrorList.addAll(setupFragment.collectSaveItems(mapFragmentWriteArray));
        mLimitMergeErrorList.addAll(errorFragment.collectParams(mapFragmentWriteArray));
        if (mLimitMergeErrorList.size() == 0) {
            arrayWriteChObject.addAll(getSendArray(transUI_Array_To_WriteObject()));
        } else {

            mapFieldErrorList.put((byte) 0, new ArrayList<DataParam>());
            mapFieldErrorList.put((byte) 1, new ArrayList<DataParam>());
            Iterator<DataParam> it = mLimitMergeErrorList.iterator();
            while (it.hasNext()) {
                DataParam errorData = it.next();
                ArrayList<DataParam> errorList = mapFieldErrorList.get(errorData.getType());
                errorList.add(errorData);
                mapFieldErrorList.put(errorData.getType(), errorList);
            }
        }
        return mapFieldErrorList;
    }

    public void initDelayTime() {
        // The interval for transmitter time polling, in milliseconds.
        delayTime = 1000;
    }

    public void scheduleCalibrateCheck() {
        // Posting only in online mode means the poll never starts offline. Posting a second time
        // without cancelling would queue two ticks.
        if (PtApplication.isOnLineMode) {
            if (handler != null) {
                handler.postDelayed(calibrateTimeoutTask, delayTime);
            }
        }
    }

    /**
     * Set while a new transmitter time is being written. The poll task checks it to close the time
     * dialog, not keep reading.
     */
    boolean calibrating = false;
    /**
     * Message 3 reports a Bluetooth error (used by the watchdog and the wave timeout) and message
     * 2 closes the time dialog. Messages 4 and 5 are the output and input calibration timeouts,
     * which cancel every task, warn the user and run the matching closing write.
     */
    private final Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 3:
                    dismissMyProgressDialog();
                    showAlertBluetoothError(mContext);
                    break;
                case 2:
                    dismissTransmitterTimeDialog();
                    break;
                case 4:
                    cancelPendingCallbacks();
                    showCalibrateTimeoutDialog(mContext);
                    startSecondaryWrite();
                    break;
                case 5:
                    cancelPendingCallbacks();
                    showCalibrateTimeoutDialog(mContext);
                    startFinalWrite();
                    break;
            }
        }

    };


    public void showTransmitterTimeDialog() {
        transmitterTimeDialog.setTitle(R.string.TRANSMITTER_TIME);
        // initViews runs before updateText so that the fields exist when the last read values are
        // written into them.
        transmitterTimeDialog.initViews();
        transmitterTimeDialog.updateText();
        transmitterTimeDialog.show();
    }

    public void dismissTransmitterTimeDialog() {
        // Clearing calibrating lets polling start again the next time the dialog is shown.
        calibrating = false;
        transmitterTimeDialog.dismiss();
    }

    public void cancelCalibrateCheck() {
        if (handler != null) {
            handler.removeCallbacks(calibrateTimeoutTask);
        }
    }

    public void showWatchDogTestDialog(Context context) {
        AlertDialogHelper dialog = new AlertDialogHelper(context);
        dialog.showResDialog(R.string.dlg_title_watch_dog_test, R.string.dlg_msg_watch_dog_test_sure, R.string.dlg_btn_ok, R.string.dlg_btn_Cancel);
        dialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                // On confirm, a single item with value type 3 and null data is written as type 10.
                // The background task then waits and reports through message 3 unless the screen
                // has closed.
                showMyProgressDialog(R.string.dlg_msg_watch_dog_test_warn);
                ArrayList<DataParam> setupValues = new ArrayList<DataParam>();
                DataParam data = new DataParam();
                data.setValueType((byte) 3);
                data.setData(null);
                setupValues.add(data);
                sendWriteItemWithNoGoToMeasure(setupValues, (byte) 10);
                new Thread(watchDogTask).start();
            }

        });
        dialog.setNegativeListener(new AlertDialogHelper.NegativeListener() {
            @Override
            public void onNegative() {

            }
        });

        dialog.show();
    }

    private Runnable watchDogTask = new Runnable() {

        @Override
        public void run() {
            try {
                // Sleeps off the main thread for 15000 ms. Message 3 is then sent unless the
                // screen has been closed meanwhile; nothing here checks for a reply.
                Thread.sleep(15000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!isFinishing() && !isDestroyed()) {
                handler.sendEmptyMessage(3);
            }

        }
    };


    public void showCalibrateTimeoutDialog(Context context) {
        AlertDialogHelper dialog = new AlertDialogHelper(context);
        dialog.showResDialog(R.string.dlg_title_warn, R.string.dlg_msg_calibrate_timeout, R.string.dlg_btn_ok, 0);
        dialog.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                dismissAnalogInputDialog();
                dismissAnalogOutputDialog();
            }

        });
        dialog.show();
    }

    boolean waveReadDone = false;
    HashMap waveDataMap;

    public void startSuperFileRead(byte readFileType, ArrayList<ShortParam> fileNameList) {
        if (arrayReadChObject != null) {
            // Does nothing when the read list is null or the app is offline. Otherwise it restarts
            // at index 0 with the given read type, replaces the list contents and requests the
            // first file.
            synchronized (arrayReadChObject) {
                if (PtApplication.isOnLineMode) {
                    try {

                        readIndex = 0;
                        sendReadType = readFileType;
                        if (arrayReadChObject == null) {
                            arrayReadChObject = new ArrayList<ShortParam>();
                        }
                        arrayReadChObject.clear();
                        arrayReadChObject.addAll(fileNameList);
                        sendReadSuperFileArray(readIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void scheduleReadNext() {
        // Uses the same handler as the other tasks, so cancelPendingCallbacks also stops this
        // loop.
        handler.postDelayed(readNextTask, 1000);
    }

    // Keeps reading the transmitter time; once a new time is being written the time dialog is closed
    private Runnable calibrateTimeoutTask = new Runnable() {

        public void run() {
            // A new read of type 86 starts only when nothing else is reading and no time write is
            // in progress. During a write, polling stops and the dialog closes. Otherwise a busy
            // read is abandoned: the read type is reset to -1, the count to 0, and one tick later
            // the read starts fresh.
            if (sendReadType == -1 && PtApplication.My_BlueTooth.getReadCount() == 0 && !calibrating) {
                prepareReadArray((byte) 86);
            } else {

                if (calibrating) {
                    cancelCalibrateCheck();
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    if (sendReadType != -1) {
                        sendReadType = -1;
                    }
                    PtApplication.My_BlueTooth.setReadCount(0);
                    scheduleCalibrateCheck();
                }
            }
        }
    };
    private Runnable waveTimeoutTask = new Runnable() {

        public void run() {
            // Reports a Bluetooth error only if the wave files have not all arrived.
            if (waveReadDone == false) {
                handler.sendEmptyMessage(3);
            }
        }
    };

    private Runnable readNextTask = new Runnable() {

        public void run() {
            clearReadArray();
            // Reads type 92 or 93 depending on the dialog's high selection. Each reply re-arms
            // this task one second later.
            if (analogInputDialog.isHighSelected()) {
                prepareReadArray((byte) 92);
            } else {
                prepareReadArray((byte) 93);
            }
        }
    };

    // Calibration dialogs time out after eight minutes
    private void startAnalogOutputTimeout() {
        // Posted once each time the dialog is shown, because the show method skips a dialog that
        // is already showing.
        handler.postDelayed(analogOutputTimeoutTask, 480000L);
    }

    private void startAnalogInputTimeout() {
        handler.postDelayed(analogInputTimeoutTask, 480000L);
    }

    private void cancelPendingCallbacks() {
        // Removes every task and message on the handler: polling, the read loop, both calibration
        // timeouts and the wave timeout. The flag also covers a timeout that fires at the same
        // moment.
        calibrationStopped = true;
        handler.removeCallbacksAndMessages(null);
    }

    private Runnable analogOutputTimeoutTask = new Runnable() {
        public void run() {
            // The flag is checked when the task fires, so a timeout still queued after the dialog
            // was closed does nothing.
            if (!calibrationStopped) {
                handler.sendEmptyMessage(4);
            }
        }
    };
    private Runnable analogInputTimeoutTask = new Runnable() {
        public void run() {
            if (!calibrationStopped) {
                handler.sendEmptyMessage(5);
            }
        }
    };

    boolean calibrationStopped;

    public void showAnalogOutputDialog() {
        // The isShowing check stops a repeat call from rebuilding the dialog or posting a second
        // timeout.
        if (analogOutputDialog != null && !analogOutputDialog.isShowing()) {
            calibrationStopped = false;
            analogOutputDialog.setTitle(R.string.ANALOG_OUTPUT_CALIBRATION);
            analogOutputDialog.initViews();
            analogOutputDialog.refresh();
            analogOutputDialog.show();
            startAnalogOutputTimeout();
        }
    }

    public void dismissAnalogOutputDialog() {

        if (analogOutputDialog.isShowing()) {
            analogOutputDialog.dismiss();
        }

        // The flag is set even if the dialog was not showing, so any pending timeout becomes a
        // no-op.
        calibrationStopped = true;
    }

    public void showAnalogInputDialog() {
        if (analogInputDialog != null && !analogInputDialog.isShowing()) {
            calibrationStopped = false;
            analogInputDialog.setTitle(R.string.ANALOG_INPUT_CALIBRATION);
            analogInputDialog.initViews();
            analogInputDialog.refresh();
            analogInputDialog.show();
            startAnalogInputTimeout();
            // Besides the eight-minute timeout, showing the input dialog starts the once-a-second
            // read loop.
            scheduleReadNext();
        }
    }

    public void dismissAnalogInputDialog() {

        if (analogInputDialog.isShowing()) {
            analogInputDialog.dismiss();
        }
        calibrationStopped = true;
    }

    public void showMinOverMaxError() {
        // Fills the min/max message with the threshold labels and stores it so that showLimitError
        // can show the same text again.
        String message = String.format(mContext.getResources().getString(R.string.dlg_msg_min_over_max),
                mContext.getResources().getString(R.string.MIN_THRESHOLD),
                mContext.getResources().getString(R.string.MAX_THRESHOLD));
        limitWarnMessage = message;
        showAlertDialogInputNumberCheckError(mContext, message);
    }

}
