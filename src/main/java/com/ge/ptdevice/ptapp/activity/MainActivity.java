/*
 * Launcher activity that controls startup through Bluetooth permission checks and then hands off
 * to SplashActivity. setupMyListener registers with PtApplication.EvLogic and applies the
 * language. On API 31 and above, when verifyBTPermissions returns true, it shows the nearby-device
 * dialog; otherwise it starts the splash screen directly. Permission results either show another
 * dialog or call proceedToSplash, which runs initData, registers again and starts the splash
 * screen. An instance that is not the task root finishes at once and skips teardown.
 */
package com.ge.ptdevice.ptapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.DensityLogger;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.PreferenceUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import app.bluetooth2.BluetoothDataManager;
import dialogs2.AlertDialogHelper;

import java.util.Locale;

public class MainActivity extends BluetoothBaseActivity implements BluetoothDataManager.StateListener {

    private LanguageSetting languageManager;
    boolean permissionsGranted = true;
    private boolean isDuplicateInstance = false;


    /**
     * initData runs first so that the Bluetooth client, language and fonts it may set up exist
     * before the listeners are registered and the splash screen starts.
     */
    private void proceedToSplash() {
        initData();

        PtApplication.EvLogic.eventRegisterMainListener(this);
        PtApplication.EvLogic.setStateListener(this);
        startNewActivityForNormal(mContext, SplashActivity.class, true);
    }

    /**
     * This dialog has no negative button. OK checks verifyBTPermissions again and either requests
     * the permissions again or proceeds.
     */
    private void showBluetoothPermissionDialog(final BluetoothBaseActivity activity) {
        AlertDialogHelper ADhelper = new AlertDialogHelper(activity);
        ADhelper.showTextDialog(getString(R.string.app_needs_bt_permission), getString(R.string.go_to_app_permission_bt), getString(R.string.dlg_btn_ok), null);
        ADhelper.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                if (activity.verifyBTPermissions(activity)) {
                    activity.requestBTPermission(activity);
                } else {
                    proceedToSplash();
                }
            }
        });

        ADhelper.show();
    }

    /**
     * Same OK behaviour as the Bluetooth dialog, but the second button finishes the activity
     * instead of continuing.
     */
    private void showNearbyPermissionDialog(final BluetoothBaseActivity activity) {
        AlertDialogHelper ADhelper = new AlertDialogHelper(activity);
        ADhelper.showTextDialog(getString(R.string.app_needs_bt_permission), getString(R.string.permission_allow_nearby_device), getString(R.string.grant_permission), getString(R.string.exit));
        ADhelper.setPositiveListener(new AlertDialogHelper.PositiveListener() {
            @Override
            public void onPositive() {
                if (activity.verifyBTPermissions(activity)) {
                    activity.requestBTPermission(activity);
                } else {
                    proceedToSplash();
                }
            }
        });

        ADhelper.setNegativeListener(new AlertDialogHelper.NegativeListener() {
            @Override
            public void onNegative() {
                finish();
            }
        });
        ADhelper.show();
    }

    @Override
    protected void setDisableUI() {

    }

    @Override
    protected void setupBroadCastReceiver() {

    }

    @Override
    protected void setupSlideMenu() {

    }

    /**
     * setPackage limits delivery to receivers in this app.
     */
    public void sendBroadcastAction(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        final String currentPackage = getPackageName();
        intent.setPackage(currentPackage);
        sendBroadcast(intent);
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void setFontType() {

    }

    @Override
    protected void doDestroy() {
        // A duplicate instance leaves the shared session and connection untouched.
        if (isDuplicateInstance) {
            return;
        }
        // A logout is sent only in online mode. The measure sort is saved and the Bluetooth link
        // is dropped whatever the mode.
        if (PtApplication.isOnLineMode) {
            sendLogoutNoSave();
        }
        UIUtils.saveMeasureSortToFile(mContext);

        if (PtApplication.My_BlueTooth != null)
            PtApplication.My_BlueTooth.disconnect();

    }

    @Override
    protected void setupViewsClick() {

    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        LogUtil.error("MainActivity", "isTaskRoot() = " + isTaskRoot(), false);
        LogUtil.error("MainActivity", "Test-------------", false);
        // A second launch into an existing task finishes here. The flag makes doDestroy skip
        // teardown, so it does not log out or disconnect the running session.
        if (!isTaskRoot()) {
            isDuplicateInstance = true;
            finish();
            return;
        }
        LogUtil.error("MainActivity", "isTaskRoot go next-------------", false);

        setContentView(R.layout.activity_main);

        // Print display info
        DensityLogger.logDisplayInfo(this);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void doResume() {
    }


    @Override
    protected void setupMyListener() {

        PtApplication.EvLogic.eventRegisterMainListener(this);
        PtApplication.EvLogic.setStateListener(this);

        // setupMyListener can run while mContext is still unset, so it is filled here before the
        // preference lookup needs it.
        if (mContext == null) {
            mContext = this;
        }
        if (languageManager == null) {
            languageManager = LanguageSetting.getInstance();
        }

        // With no stored language choice, English is applied by default.
        if (!PreferenceUtil.getBoolean2(mContext, PreferenceUtil.KEY_LANGUAGE)) {
            languageManager.setLanguage(Locale.ENGLISH.getDisplayLanguage());
        }
        languageManager.applyLanguage();

        // Listeners and language are set before this check, so even a duplicate instance registers
        // and applies the language. Only the root instance continues to the permission flow.
        if (!isTaskRoot())
            return;

        if (verifyBTPermissions(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            showNearbyPermissionDialog(this);
        } else {
            startNewActivityForNormal(mContext, SplashActivity.class, true);
        }
    }

    @Override
    protected void initData() {
        mContext = this;
        mainContext = this;
        Log.d("keyss", "initData");
        // On API 31 and above, the client, language and fonts are set up only when
        // verifyBTPermissions returns false. Below API 31 they are always set up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!verifyBTPermissions(this)) {
                Log.d("keyss", "!verifyBTPermissions(this)");

                permissionsGranted = false;
                initBluetoothClient(mContext);

                LanguageSetting.init(mContext);
                languageManager = LanguageSetting.getInstance();

                isSetFontType = FontManager.initFonts(mContext);

                PtApplication.EvLogic.setBluetoothManager(myBlueTooth);
            } else {
                Log.d("keyss", "verifyBTPermissions(this)");
            }
        } else {
            initBluetoothClient(mContext);

            LanguageSetting.init(mContext);
            languageManager = LanguageSetting.getInstance();

            isSetFontType = FontManager.initFonts(mContext);

            PtApplication.EvLogic.setBluetoothManager(myBlueTooth);
        }
    }

    @Override
    protected void slideTransmitter() {

    }

    @Override
    protected void setCurrentClassName() {
        // Only the root instance records its name, so a duplicate that is finishing does not
        // overwrite currentClassName.
        if (!isTaskRoot())
            return;

        currentClassName = this.getClass().getSimpleName();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.error("MainActivity", "MainActivity onNewIntent----", false);
        if (intent != null) {

            final String act = intent.getAction();
            LogUtil.error("MainActivity", "MainActivity onNewIntent action----" + act, false);

            // Exits by freeing the Bluetooth client, finishing the activity and then ending the
            // process with status 1.
            if ("ACTION_EXIT_APP".equals(act)) {
                freeBluetoothClient();

                finish();

                System.exit(1);
            } else if ("ACTION_GO_TO_OTHER_ACTIVITY".equals(act)) {

                // Only an activity Class in the extra is started; anything else is ignored. The
                // unit-option flag defaults to false.
                Object targetActivity = intent.getSerializableExtra("INTENT_EX_CLASS");
                if (targetActivity instanceof Class && Activity.class.isAssignableFrom((Class<?>) targetActivity)) {
                    boolean showSE = intent.getBooleanExtra("EXTRA_SHOW_UNIT_OPTION", false);
                    // Built on the application context, so the launch does not depend on this
                    // activity being in the foreground.
                    Intent tempIntent = new Intent(getApplicationContext(), (Class<?>) targetActivity);
                    tempIntent.putExtra("EXTRA_SHOW_UNIT_OPTION", showSE);
                    startActivity(tempIntent);
                }

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("keyss", "onRequestPermissionsResult");
        // Below API 31 no dialog logic runs, and only the superclass handler is called. For
        // example, grantResults of [DENIED, GRANTED] proceeds to the splash screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            // Expects at least two results; fewer count as denied. The dialog shows only when both
            // are denied, and either grant proceeds.
            if (grantResults.length < 2 || ((grantResults[0] != PackageManager.PERMISSION_GRANTED) && (grantResults[1] != PackageManager.PERMISSION_GRANTED))) {
                showBluetoothPermissionDialog(this);
            } else
                proceedToSplash();

        }


        // Called for every API level, after any dialog or splash decision above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void prepareForFinish(byte iFrom, byte iErrCode) {

    }


    @Override
    public void onStateChanged(boolean connected) {
        // A connect event does nothing. A disconnect resets the shared Bluetooth state and tells
        // this app's receivers through a package-limited broadcast.
        if (!connected) {
            PtApplication.My_BlueTooth.disconnect();
            PtApplication.My_BlueTooth.resetDeviceStates();
            sendBroadcastAction("ACTION_BLUETOOTH_DISCONNECT");
        }
    }
}
