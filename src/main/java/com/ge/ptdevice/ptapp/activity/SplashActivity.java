/*
 * Shows the splash screen, with a logo, a background and a row of 25 loading dots, then decides
 * where to go once the dots are done. dotAnimRunnable and animHandler drive the animation: each
 * step fills one dot and posts the next step 40 ms later. After the last dot, message 2 opens the
 * language picker on first run, the license confirm dialog if the license is not yet accepted, or
 * goes to login. goToLogin starts LoginActivity and finishes this screen. On SDK 31 and later, it
 * does so only when verifyBTPermissions returns false, and onRequestPermissionsResult calls it
 * again. Bitmaps decoded in initData are recycled in doDestroy.
 */
package com.ge.ptdevice.ptapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.ActivityStack;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;
import com.ge.ptdevice.ptapp.utils.PreferenceUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import dialogs2.ButtonDialog;
import dialogs2.ConfirmDialog;

public class SplashActivity extends BluetoothBaseActivity {
    ImageView logoView, bgView;
    TextView contentText1, contentText2, contentText3, contentText4, contentLabel;
    ButtonDialog buttonDialog;
    ConfirmDialog exitConfirmDialog;
    Bitmap logoBitmap, bgBitmap;
    private LanguageSetting deviceSettings;
    /**
     * Set each time goToLogin starts LoginActivity; while true, doResume calls goToLogin again.
     */
    private boolean needsLoginOnResume = false;

    LinearLayout loadingLayout;
    ImageView[] dotViews;
    Bitmap emptyDotBitmap, fillDotBitmap;
    /**
     * Index of the dot being stepped; it runs from 0 up to DOT_COUNT and goes back to 0 when
     * loading ends.
     */
    private int dotIndex = 0;

    /**
     * Builds DOT_COUNT empty dot views of equal weight in the loading row, then fills dot 0 so one
     * dot shows at once. The dot bitmaps must already be decoded in initData.
     */
    private void initDots() {
        dotIndex = 0;
        dotViews = new ImageView[DOT_COUNT];
        for (int i = 0; i < DOT_COUNT; i++) {
            dotViews[i] = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.weight = 1;
            params.gravity = Gravity.CENTER_VERTICAL;
            dotViews[i].setLayoutParams(params);
            dotViews[i].setImageBitmap(emptyDotBitmap);
            loadingLayout.addView(dotViews[i]);
        }
        dotViews[dotIndex].setImageBitmap(fillDotBitmap);
    }

    private void fillCurrentDot() {
        // The bound matters: dotAnimRunnable increments dotIndex before sending message 1. So the
        // last step arrives with dotIndex equal to 25, and filling is skipped instead of indexing
        // past the array.
        if (dotIndex < DOT_COUNT) {
            dotViews[dotIndex].setImageResource(R.mipmap.ic_splash_dot_fill);
        }
    }

    private void goToLogin() {
        // On SDK 31 and later, login goes ahead only when verifyBTPermissions returns false; on
        // older versions it always goes ahead.
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            if (!BluetoothBaseActivity.verifyBTPermissions(this)){
                needsLoginOnResume = true;
                startNewActivityForNormal(mContext, LoginActivity.class, true);
                finish();
            }
        } else {
            needsLoginOnResume = true;
            startNewActivityForNormal(mContext, LoginActivity.class, true);
            finish();
        }
    }

    private void saveSelectedOption() {
        // Maps the position chosen in the picker to a language name and applies it. KEY_LANGUAGE
        // is then stored as true, so message 2 skips the picker on later launches.
        int index = buttonDialog.getCurrentLanguagePosition();
        String lgType = deviceSettings.getLanguageName(index);
        deviceSettings.setLanguage(lgType);
        deviceSettings.applyLanguage();
        PreferenceUtil.putBoolean(mContext, PreferenceUtil.KEY_LANGUAGE, true);
    }

    private void showExitDialog() {
        // Created once and reused. Positive marks the license as accepted and goes to login;
        // negative starts MainActivity with CLEAR_TOP and the ACTION_EXIT_APP action.
        if (exitConfirmDialog == null) {
            exitConfirmDialog = new ConfirmDialog(mContext);
            exitConfirmDialog.setOnPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitConfirmDialog.dismiss();
                    PreferenceUtil.setLicenseAccepted(mContext, true);
                    goToLogin();
                }
            });
            exitConfirmDialog.setOnNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("ACTION_EXIT_APP");
                    startActivity(intent);
                }
            });
        }
        exitConfirmDialog.show();
    }

    @Override
    protected void initData() {
        mContext = this;
        // Decoded here, before setupViews and initDots use them; all four are recycled in
        // doDestroy.
        logoBitmap = UIUtils.decodeRawBitmap(this, R.mipmap.ic_logo);
        bgBitmap = UIUtils.decodeRawBitmap(mContext, R.drawable.ic_bg_splash);
        emptyDotBitmap = UIUtils.decodeRawBitmap(mContext, R.mipmap.ic_splash_dot_empty);
        fillDotBitmap = UIUtils.decodeRawBitmap(mContext, R.mipmap.ic_splash_dot_fill);
        LanguageSetting.init(mContext);
        deviceSettings = LanguageSetting.getInstance();
    }

    /**
     * 25 steps at 40 ms give about one second of loading before the next screen is chosen.
     */
    private static final int DOT_COUNT = 25;
    private static final int dotDelayTime = 40;
    /**
     * Width and height of each dot view, in pixels as LayoutParams takes them.
     */
    private static final int dotSize = 20;

    @Override
    protected void doResume() {
        if (needsLoginOnResume) {
            goToLogin();
        }
    }

    @Override
    protected void setFontType() {
        FontManager fontManager = FontManager.getInstance(mContext);
        fontManager.applyBoldToTextView(contentText1);
        fontManager.applyRegularToTextView(contentText2);
        fontManager.applyRegularToTextView(contentText3);
        fontManager.applyBoldToTextView(contentText4);
        fontManager.applyBoldToTextView(contentLabel);
    }

    @Override
    protected void setupViews() {
        bgView = findViewById(R.id.iv_bg);
        logoView = findViewById(R.id.iv_logo);
        logoView.setImageBitmap(logoBitmap);
        bgView.setImageBitmap(bgBitmap);
        contentText1 = findViewById(R.id.tv_content1);
        contentText2 = findViewById(R.id.tv_content2);
        contentText3 = findViewById(R.id.tv_content3);
        contentLabel = findViewById(R.id.tv_content_label);
        contentText4 = findViewById(R.id.tv_content4);

        // Created here but shown only at the end of loading, when no language has been saved yet.
        buttonDialog = new ButtonDialog(mContext);

        loadingLayout = findViewById(R.id.ll_loading);
        initDots();
        // Starts the dot animation at once; each step reposts itself until message 2.
        animHandler.post(dotAnimRunnable);
    }

    @Override
    protected void setupViewsClick() {
        // Skipping the picker keeps the current language. Either way, the license check then
        // chooses between the confirm dialog and login.
        buttonDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonDialog.dismiss();

                if (!PreferenceUtil.isLicenseAccepted(mContext)) {
                    showExitDialog();
                } else {
                    goToLogin();
                }
            }
        });

        buttonDialog.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonDialog.dismiss();

                // Saves the chosen language before moving on, so it is in effect on the next
                // screen.
                saveSelectedOption();

                if (!PreferenceUtil.isLicenseAccepted(mContext)) {
                    showExitDialog();
                } else {
                    goToLogin();
                }
            }
        });
    }

    @Override
    protected void setupSlideMenu() {

    }

    @Override
    protected void setDisableUI() {

    }

    @Override
    protected void setupBroadCastReceiver() {

    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void setCurrentClassName() {

    }

    @Override
    protected void prepareForFinish(byte mCase, byte delayTime) {

    }

    @Override
    protected void slideTransmitter() {

    }

    @Override
    protected void doDestroy() {
        // Each bitmap is recycled and nulled once, so a repeated destroy skips it.
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
            bgBitmap = null;
        }
        if (emptyDotBitmap != null && !emptyDotBitmap.isRecycled()) {
            emptyDotBitmap.recycle();
            emptyDotBitmap = null;
        }
        if (fillDotBitmap != null && !fillDotBitmap.isRecycled()) {
            fillDotBitmap.recycle();
            fillDotBitmap = null;
        }
        // Drops any pending step, so the handler does not touch views or recycled bitmaps after
        // destroy.
        animHandler.removeCallbacks(dotAnimRunnable);
        // Balances the addActivity call made in doOnCreate.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        LogUtil.error("SplashActivity", "SplashActivity doOnCreate-----", false);
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is ignored for the whole splash.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * handler for animation
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 fills the current dot and schedules the next step; message 2 ends loading
            // and picks the next screen.
            switch (msg.what) {
                case 1:
                    fillCurrentDot();
                    animHandler.postDelayed(dotAnimRunnable, dotDelayTime);
                    break;
                case 2:
                    boolean flag = PreferenceUtil.getBoolean2(mContext, PreferenceUtil.KEY_LANGUAGE);
                    // First run, with no saved language: the picker opens with the current
                    // language preselected.
                    if (!flag) {
                        // after finish loading, if no option language is setting
                        int index = deviceSettings.indexOfLanguage(deviceSettings.getLanguage());
                        buttonDialog.setCurrentLanguage(index);
                        buttonDialog.setButtonStyle(R.drawable.drawable_button_click_roundcorner);
                        buttonDialog.show();
                    } else {
                        if (!PreferenceUtil.isLicenseAccepted(mContext)) {
                            showExitDialog();
                        } else {
                            goToLogin();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * steps the loading dots, then signals the end of loading
     */
    private Runnable dotAnimRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run sends exactly one message. After 25 increments it sends 2 and resets
            // dotIndex, and because only message 1 reposts, the chain stops there.
            Message msg = new Message();
            if (dotIndex < DOT_COUNT) {
                dotIndex++;
                msg.what = 1;
            } else {
                dotIndex = 0;
                animHandler.removeCallbacks(dotAnimRunnable);
                msg.what = 2;
            }
            animHandler.sendMessage(msg);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the user answered, goToLogin checks the permissions again to decide whether to
        // go on.
        goToLogin();
    }
}
