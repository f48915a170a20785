/*
 * Shows five waveform series in a local HTML chart inside a WebView; the series are read as byte
 * arrays from the launching intent, for channel 1 or 2. initData turns each array into a list in
 * waveData, and selectedWaveData holds the lists the chart should draw. The page pulls these lists
 * by calling getRemoteData on the JavaScript interface, which serialises them through
 * buildRemoteData. Each checkbox change rebuilds selectedWaveData from checkedStates and reloads
 * the page. A save button captures the activity on the main-thread handler, and the saving flag
 * blocks repeat taps until the handler's message 0 clears it.
 */
package com.ge.ptdevice.ptapp.activity.transmitters;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.FileUtils;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.ScreenShotUtils;
import com.ge.ptdevice.ptapp.utils.SdCardUtil;

import java.util.ArrayList;

/**
 * 波形图（传感器检测时）
 */
public class WaveShotActivity extends BluetoothBaseActivity {

    /**
     * Hosts the chart page; setupViews configures it through configureWebSettings and then loads
     * it through loadChart.
     */
    WebView webView;
    ImageButton backButton, savePictureButton;
    TextView titleView;

    /**
     * 通道复选框
     */
    CheckBox rawUpCheckBox, rawDownCheckBox;
    /**
     * 通道校正框
     */
    CheckBox corrUpCheckBox, corrDownCheckBox;
    /**
     * 通道互相关框
     */
    CheckBox crossCorrelatedCheckBox;
    /**
     * 原始波形图数据
     */
    byte[] rawUpData, rawDownData;
    /**
     * 校准图
     */
    byte[] corrUpData, corrDownData;
    /**
     * 互相关图
     */
    byte[] crossCorrelatedData;

    /**
     * 波形图数据
     */
    ArrayList waveData;
    /**
     * Holds one entry per series, in the same index order as waveData and checkedStates; an entry
     * is the list to draw, or null when that series is unchecked. It starts as a copy of all five
     * lists, so every series is sent until the first checkbox change.
     */
    ArrayList selectedWaveData;
    /**
     * 截屏母图
     */
    Bitmap screenshot;
    /**
     * 各通道复选框的选中状态
     */
    private boolean[] checkedStates;
    /**
     * 防止手指抖动造成多次保存截图
     */
    private boolean saving;

    /**
     * Registered only in online mode through registerReceiver; either action dismisses the
     * progress dialog and shows the Bluetooth error alert.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Returns early when the base class reports that its Bluetooth object is missing.
            if (isReceiverBluetoothObjectNull()) return;

            final String action = intent.getAction();

            if (action.equals("ACTION_BLUETOOTH_PAIR_REMOVE")
                    || action.equals("ACTION_BLUETOOTH_DISCONNECT")) {

                dismissMyProgressDialog();
                showAlertBluetoothError(mContext);
            }
        }
    };

    /**
     * Shows the loading dialog while the chart page loads, which happens at start and again on
     * every checkbox change.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            LogUtil.error("WaveShotActivity", "onPageStarted ------", false);

            showMyProgressDialogUI(R.string.bt_loading, false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            LogUtil.error("WaveShotActivity", "onPageFinished ------", false);

            dismissMyProgressDialogUI();

        }
    };

    /**
     * JavaScript must be on for the page to call serverinterface.getRemoteData; the zoom settings
     * let the user pinch the chart.
     */
    private void configureWebSettings() {
        WebSettings settings = webView.getSettings();
        //使用 JAVASCRIPT
        settings.setJavaScriptEnabled(true);
        //不启用宽视口
        settings.setUseWideViewPort(false);
        //支持缩放
        settings.setSupportZoom(true);
        //启用内置缩放控件
        settings.setBuiltInZoomControls(true);
        //为 webview 自适应手机屏幕
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * The object is registered under the name serverinterface; the page calls getRemoteData on it
     * and receives buildRemoteData's string for the current selectedWaveData.
     */
    private void loadChart() {
        webView.requestFocus();
        webView.addJavascriptInterface(new Object() {
                                           @JavascriptInterface
                                           public String getRemoteData() {
                                               return buildRemoteData();
                                           }
                                       }
                , "serverinterface");
        webView.loadUrl("file:///android_asset/wave_shot_chart/chart_wave_shot.html");
        webView.setWebViewClient(webViewClient);
    }

    /**
     * initData calls this, so checkedStates starts with all five boxes unchecked.
     */
    private void clearChecked() {
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = false;
        }
    }

    /**
     * dataType must be 0 to 4; set only works because initData filled selectedWaveData with five
     * entries.
     */
    private void setSelectedData(int dataType, ArrayList waveData) {
        selectedWaveData.set(dataType, waveData);
    }

    private void setChecked(int checkboxIndex, boolean isChecked) {
        checkedStates[checkboxIndex] = isChecked;
    }

    /**
     * 展示波形, 0:raw up 1:raw down 2:corr up 3:corr down 4:cross correlated
     */
    private void onChannelCheckChanged(int index, boolean isChecked) {
        // Records the one changed box, then rebuilds all five selections from checkedStates. For
        // example, checking box 2 after box 0 leaves selectedWaveData as [waveData[0], null,
        // waveData[2], null, null].
        setChecked(index, isChecked);
        for (int i = 0; i < checkedStates.length; i++) {
            if (checkedStates[i]) {
                setSelectedData(i, (ArrayList) waveData.get(i));
            } else {
                setSelectedData(i, null);
            }
        }

        // The page is reloaded on every change so that it fetches the new selection. setupViews
        // also calls loadChart, so the chart is shown before any checkbox change.
        loadChart();
    }

    private void registerReceiver() {

        // Registers at most once, tracked by the base-class flag isRegisterReceiver, and not at
        // all when offline.
        if (isRegisterReceiver == true || PtApplication.isOnLineMode == false) return;

        final IntentFilter filter = new IntentFilter();

        filter.addAction("ACTION_BLUETOOTH_PAIR_REMOVE"); // 配对设备移除
        filter.addAction("ACTION_BLUETOOTH_DISCONNECT");    // 连接断开

        registerBroadcastReceiver(bluetoothReceiver, filter);

        isRegisterReceiver = true;
    }

    private void unregisterReceiver() {

        // The flag is cleared before unregistering, so a second call, such as from
        // slideTransmitter and then doDestroy, returns here.
        if (isRegisterReceiver == false) return;

        isRegisterReceiver = false;

        // Resolves to the framework's unregisterReceiver(BroadcastReceiver), not this no-argument
        // method.
        unregisterReceiver(bluetoothReceiver);
    }

    /**
     * 构建webivew与html交互的数据
     */
    public String buildRemoteData() {
        // Returns "" when offline. Online, each series becomes its values joined by commas, series
        // are joined by "##", and a null or empty series becomes "0,". For example,
        // [[1,2],[3],null,[],[4]] builds "1,2##3##0,##0,##4##".
        if (PtApplication.isOnLineMode) {
            StringBuffer buffer = new StringBuffer();
            for (ArrayList arrayList : (ArrayList<ArrayList>) selectedWaveData) {
                if (arrayList != null && arrayList.size() > 0) {
                    String subStr = "";
                    for (int i = 0; i < arrayList.size(); i++) {
                        // Each element is cast to int, so the lists must hold Integer values.
                        subStr = subStr + String.valueOf((int) arrayList.get(i)) + ",";
                    }

                    // Drops the trailing comma before appending the series separator.
                    subStr = subStr.substring(0, subStr.length() - 1) + "##";
                    buffer.append(subStr);
                } else {
                    buffer.append("0,##");
                }
            }

            // The buffer is empty only if selectedWaveData has no entries; otherwise its last two
            // characters are the final "##", so the example above ends as "1,2##3##0,##0,##4".
            if (buffer.length() > 2) {
                buffer.deleteCharAt(buffer.length() - 1);
                buffer.deleteCharAt(buffer.length() - 1);
            }

            return buffer.toString();
        } else {
            return "";
        }
    }

    @Override
    protected void doDestroy() {
        // Does nothing if the receiver was never registered, as in offline mode.
        unregisterReceiver();

        // 释放图片过大引起的OOM
        if (screenshot != null) {
            // Recycling releases the bitmap's pixel memory at once instead of waiting for garbage
            // collection.
            screenshot.recycle();
            screenshot = null;
        }

        dismissMyProgressDialogUI();

        // 关闭界面时，将界面从堆栈中移除
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        // 应用语言设置，更新界面的语言
        LanguageSetting.init(this);
        // Applied before setContentView so that the inflated layout uses the selected language.
        LanguageSetting.getInstance().applyLanguage();
        setContentView(R.layout.activity_wave_shot);

        //将界面添加至栈中
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void doResume() {
        // Runs on every resume; the flag check inside registerReceiver prevents a duplicate
        // registration.
        registerReceiver();
    }

    @Override
    protected void finishWaveShot() {
        super.finishWaveShot();
        // Closes this screen after the base-class handling.
        finish();
    }

    @Override
    protected void initData() {
        mContext = this;
        waveData = new ArrayList();
        selectedWaveData = new ArrayList();
        // Five slots, one per checkbox index from 0 to 4.
        checkedStates = new boolean[5];

        if (PtApplication.isOnLineMode) {
            Intent intent = getIntent();
            // Channel A reads the ch1 extras and any other case reads the ch2 extras; a missing
            // extra yields a null array, which is passed as is to FileUtils.getWaveFileData.
            boolean isChA = intent.getBooleanExtra("EXTRA_WAVE_CH_A", false);
            if (isChA) {
                rawUpData = intent.getByteArrayExtra("ch1RawUp.data");
                rawDownData = intent.getByteArrayExtra("ch1RawDn.data");
                corrUpData = intent.getByteArrayExtra("ch1RawCUp.data");
                corrDownData = intent.getByteArrayExtra("ch1RawCDn.data");
                crossCorrelatedData = intent.getByteArrayExtra("ch1RawCC.data");
            } else {
                rawUpData = intent.getByteArrayExtra("ch2RawUp.data");
                rawDownData = intent.getByteArrayExtra("ch2RawDn.data");
                corrUpData = intent.getByteArrayExtra("ch2RawCUp.data");
                corrDownData = intent.getByteArrayExtra("ch2RawCDn.data");
                crossCorrelatedData = intent.getByteArrayExtra("ch2RawCC.data");
            }

            // This order fixes the indices the checkboxes use: 0 raw up, 1 raw down, 2 corrected
            // up, 3 corrected down, 4 cross-correlated.
            waveData.add(FileUtils.getWaveFileData(rawUpData));
            waveData.add(FileUtils.getWaveFileData(rawDownData));
            waveData.add(FileUtils.getWaveFileData(corrUpData));
            waveData.add(FileUtils.getWaveFileData(corrDownData));
            waveData.add(FileUtils.getWaveFileData(crossCorrelatedData));

            for (ArrayList arrayList : (ArrayList<ArrayList>) waveData) {
                selectedWaveData.add(arrayList);
            }
        } else {
            // Offline there is no data, but five empty lists keep the index lookups in
            // onChannelCheckChanged and setSelectedData valid.
            waveData.add(new ArrayList());
            waveData.add(new ArrayList());
            waveData.add(new ArrayList());
            waveData.add(new ArrayList());
            waveData.add(new ArrayList());

            for (ArrayList arrayList : (ArrayList<ArrayList>) waveData) {
                selectedWaveData.add(arrayList);
            }
        }

        clearChecked();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes to delayFinishWaveShot instead of the default handling, and false
            // is returned.
            case KeyEvent.KEYCODE_BACK: {
                delayFinishWaveShot();
            }
            return false;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * This hook and the other empty hooks below do nothing on this screen.
     */
    @Override
    protected void prepareForFinish(byte yearByte, byte monthByte) {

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
        // The title and all five checkboxes get the bold typeface.
        fontManager.applyBoldToTextView(titleView);

        rawUpCheckBox.setTypeface(fontManager.getBoldTypeface());
        rawDownCheckBox.setTypeface(fontManager.getBoldTypeface());
        corrUpCheckBox.setTypeface(fontManager.getBoldTypeface());
        corrDownCheckBox.setTypeface(fontManager.getBoldTypeface());
        crossCorrelatedCheckBox.setTypeface(fontManager.getBoldTypeface());
    }

    @Override
    protected void setupBroadCastReceiver() {

    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void setupSlideMenu() {

    }

    @Override
    protected void setupViews() {
        webView = (WebView) findViewById(R.id.wv_wave_shot);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        savePictureButton = (ImageButton) findViewById(R.id.btn_save_to_picture);
        rawUpCheckBox = (CheckBox) findViewById(R.id.cb_raw_up);
        rawDownCheckBox = (CheckBox) findViewById(R.id.cb_raw_down);
        corrUpCheckBox = (CheckBox) findViewById(R.id.cb_corr_up);
        corrDownCheckBox = (CheckBox) findViewById(R.id.cb_corr_down);
        crossCorrelatedCheckBox = (CheckBox) findViewById(R.id.cb_cross_correlated);

        // Settings are applied before loadChart so that JavaScript is enabled when the page runs.
        configureWebSettings();
        loadChart();
    }

    @Override
    protected void setupViewsClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delayFinishWaveShot();
            }
        });

        savePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requested on every tap, before the repeat-tap check.
                SdCardUtil.requestStoragePermission(WaveShotActivity.this);

                // Ignores taps while a previous save is still pending on the handler.
                if (saving == true) {
                    return;
                }

                // The capture is posted to the handler rather than run here, so it happens in a
                // later main-thread step after the redraw request.
                webView.postInvalidate();
                saving = true;
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The previous screenshot is recycled before it is replaced, so only one
                        // capture bitmap is held at a time.
                        if (screenshot != null) {
                            screenshot.recycle();
                            screenshot = null;
                        }
                        screenshot = ScreenShotUtils.captureActivity(WaveShotActivity.this);
                        ScreenShotUtils.displayView(webView, mContext);
                        ScreenShotUtils.saveBitmap(screenshot, null, mContext);

                        // Message 0 makes the handler clear saving, which allows the next save.
                        handler.sendEmptyMessage(0);
                    }
                });
            }
        });

        // The index passed by each listener below matches the waveData order built in initData.
        rawUpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onChannelCheckChanged(0, b);
            }
        });

        rawDownCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onChannelCheckChanged(1, b);
            }
        });

        corrUpCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onChannelCheckChanged(2, b);
            }
        });

        corrDownCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onChannelCheckChanged(3, b);
            }
        });

        crossCorrelatedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                onChannelCheckChanged(4, b);
            }
        });
    }

    @Override
    protected void slideTransmitter() {
        // Stops listening for Bluetooth events, shows the loading dialog, and after 1000 ms sends
        // message 5 to the base class's handlerDelayDismiss.
        unregisterReceiver();
        showMyProgressDialogUI(R.string.bt_loading, false);

        handlerDelayDismiss.postDelayed(new Runnable() {
            @Override
            public void run() {
                handlerDelayDismiss.sendEmptyMessage(5);
            }
        }, 1000L);
    }

    /**
     * Created in a field initializer with the activity, so the posted capture and message 0 both
     * run on that thread's looper; only what == 0 is handled.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 0) {
                saving = false;
            }
        }
    };
}
