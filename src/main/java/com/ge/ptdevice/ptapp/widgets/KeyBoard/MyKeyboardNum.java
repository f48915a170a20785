/*
 * Shows a full-screen popup numeric keypad, builds the typed text in a bounded buffer and reports
 * it to a listener. The constructor inflates and binds the layout, then wires the outside-touch
 * and back-key handlers. Key clicks go through onClick to handleKey, which edits inputBuffer and
 * redraws the display, and OK passes the buffer to onConfirm. Holding the back key runs a Handler
 * loop that keeps deleting the last character until the finger lifts. Callers set title, initial
 * text and listener, then call show or showWhenFocused.
 */
package com.ge.ptdevice.ptapp.widgets.KeyBoard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.activity.BluetoothBaseActivity;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;

/**
 * Numeric keyboard shown in a popup window.
 */
public class MyKeyboardNum {

    /**
     * Maps each character key's view id to the string resource it types; handleKey is only reached
     * for ids present here, so a key added to onClick needs an entry too.
     */
    private static final SparseArray keyStrings = new SparseArray() {
        {
            append(R.id.key_1, R.string.FM_NUM1_notrans);
            append(R.id.key_2, R.string.FM_NUM2_notrans);
            append(R.id.key_3, R.string.FM_NUM3_notrans);
            append(R.id.key_4, R.string.FM_NUM4_notrans);
            append(R.id.key_5, R.string.FM_NUM5_notrans);
            append(R.id.key_6, R.string.FM_NUM6_notrans);
            append(R.id.key_7, R.string.FM_NUM7_notrans);
            append(R.id.key_8, R.string.FM_NUM8_notrans);
            append(R.id.key_9, R.string.FM_NUM9_notrans);
            append(R.id.key_0, R.string.FM_NUM0_notrans);
            append(R.id.key_dot, R.string.FM_DOT_notrans);
            append(R.id.key_minus, R.string.FM_MINUS_notrans);
        }
    };

    /**
     * Filled by ButterKnife.bind in initView, so they are null until then and after unbind.
     */
    @BindView(R.id.key_1) Button key1;
    @BindView(R.id.key_2) Button key2;
    @BindView(R.id.key_3) Button key3;
    @BindView(R.id.key_4) Button key4;
    @BindView(R.id.key_5) Button key5;
    @BindView(R.id.key_6) Button key6;
    @BindView(R.id.key_7) Button key7;
    @BindView(R.id.key_8) Button key8;
    @BindView(R.id.key_9) Button key9;
    @BindView(R.id.key_0) Button key0;
    @BindView(R.id.key_dot) Button keyDot;
    @BindView(R.id.key_minus) Button keyMinus;
    @BindView(R.id.key_back_del) ImageButton keyBackDel;
    @BindView(R.id.key_ok) ImageButton keyOk;
    @BindView(R.id.ll_keyboard) LinearLayout llKeyboard;
    @BindView(R.id.tv_keyboard_input_content) TextView tvKeyboardInputContent;
    @BindView(R.id.tv_keyboard_input_title) TextView tvKeyboardInputTitle;

    private KeyboardListener listener;
    /**
     * Upper bound on buffer length that handleKey enforces; with 0 no character can ever be added.
     */
    private int maxLength;
    private String initialText;
    private float maxValue;
    private float minValue;
    private boolean pendingDismiss;
    private Context context;
    private ViewGroup rootView;
    private String title;

    private PopupWindow popupWindow;

    /**
     * Holds the typed text; release sets it to null, so key handling must not run after release.
     */
    private StringBuffer inputBuffer;
    /**
     * Set only after the back key has been held 700 ms, and cleared on lift or cancel; it also
     * tells ACTION_UP whether a single delete is still owed.
     */
    private boolean longPressActive;
    // Keeps deleting the last character every 70 ms while the back key is held
    private Handler repeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 starts the repeat loop, and message 2 redraws after each delete and
            // schedules the next one; both check the flag so a lift stops the chain.
            switch (msg.what) {
                case 1:
                    if (longPressActive) {
                        repeatHandler.post(repeatDeleteTask);
                    }
                    break;
                case 2:
                    refreshContent();
                    if (longPressActive) {
                        repeatHandler.postDelayed(repeatDeleteTask, 70);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Posted 700 ms after the back key goes down; stopLongPress removes it if the key lifts first,
     * so a short tap never starts repeating.
     */
    private Runnable longPressStarter = new Runnable() {
        @Override
        public void run() {
            longPressActive = true;
            repeatHandler.sendEmptyMessage(1);
        }
    };
    /**
     * Deletes one character and sends message 2 to redraw and reschedule. Held for one second, it
     * runs at about 700, 770, 840, 910 and 980 ms, five deletes.
     */
    private Runnable repeatDeleteTask = new Runnable() {
        @Override
        public void run() {
            if (longPressActive) {
                deleteLast();
                repeatHandler.sendEmptyMessage(2);
            }
        }
    };

    /**
     * The layout must be inflated and bound before setupListeners, which touches rootView and
     * keyBackDel.
     */
    public MyKeyboardNum(Context ctx, int maxLength) {
        this.context = ctx;
        this.maxLength = maxLength;
        this.inputBuffer = new StringBuffer(maxLength);
        initView(ctx);
        setupListeners();
    }

    private void refreshContent() {
        tvKeyboardInputContent.setText(inputBuffer.toString());
    }

    /**
     * Anchors the popup below its own root view and does nothing if it is already showing; the
     * text and title are refreshed each time it opens.
     */
    private void showPopupDropDown() {
        if ((popupWindow != null) && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(rootView);
            tvKeyboardInputContent.setText(inputBuffer.toString());
            tvKeyboardInputTitle.setText(title);
            // A null or empty title hides the title row entirely instead of leaving a blank line.
            if (title == null || title.length() == 0) {
                tvKeyboardInputTitle.setVisibility(View.GONE);
            } else {
                tvKeyboardInputTitle.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Same as showPopupDropDown but places the popup at the window's top-left of the given view's
     * window.
     */
    private void showPopupAt(View root) {
        if ((popupWindow != null) && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
            tvKeyboardInputContent.setText(inputBuffer.toString());
            tvKeyboardInputTitle.setText(title);
            if (title == null || title.length() == 0) {
                tvKeyboardInputTitle.setVisibility(View.GONE);
            } else {
                tvKeyboardInputTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An empty buffer is left as is, so repeated deletes are harmless.
     */
    private void deleteLast() {
        if (inputBuffer.length() > 0) {
            inputBuffer.delete(inputBuffer.length() - 1, inputBuffer.length());
        }
    }

    private void notifyDismissed() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * Below maxLength a digit or dot is appended, and the minus key toggles the sign. At exactly
     * maxLength the only allowed change is removing the sign. For example, with maxLength 4 and
     * buffer "12", minus inserts its string at index 0; pressing it again removes index 0.
     */
    private void handleKey(int viewId) {
        if (inputBuffer.length() < maxLength) {
            String content = context.getResources().getString((Integer) keyStrings.get(viewId));
            // The minus key toggles a leading sign
            if (viewId == R.id.key_minus) {
                if (!inputBuffer.toString().contains(content)) {
                    inputBuffer.insert(0, content);
                } else {
                    // Removes the first character, so the sign is expected to be at index 0, where
                    // the insert above puts it.
                    inputBuffer.deleteCharAt(0);
                }
            } else {
                inputBuffer.append(content);
            }

        } else if (inputBuffer.length() == maxLength) {
            if (viewId == R.id.key_minus) {
                String content = context.getResources().getString((Integer) keyStrings.get(viewId));
                if (inputBuffer.toString().contains(content)) {
                    inputBuffer.deleteCharAt(0);
                }
            }
        }
        // Runs even when nothing changed, so the display always matches the buffer.
        refreshContent();
    }

    private void notifyConfirmed(String value) {
        if (listener != null) {
            listener.onConfirm(value);
        }
    }

    private void startLongPress() {
        repeatHandler.postDelayed(longPressStarter, 700);
    }

    /**
     * Clears the flag before removing callbacks so any message already queued sees it false and
     * stops.
     */
    private void stopLongPress() {
        longPressActive = false;
        repeatHandler.removeCallbacks(longPressStarter);
        repeatHandler.removeCallbacks(repeatDeleteTask);
    }

    /**
     * The listener returns false, so the bound click listener still fires for this key; onClick
     * has no case for it, so deletion happens only here.
     */
    private void setupBackDelTouch() {
        keyBackDel.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startLongPress();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Release before the 700 ms mark counts as a tap and deletes exactly one
                        // character; after a long press the repeat loop has already done the
                        // deleting.
                        if (!longPressActive) {
                            deleteLast();
                            refreshContent();
                        }
                        stopLongPress();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        stopLongPress();
                }
                return false;
            }
        });
    }

    /**
     * Inside an Activity the popup opens only if it is not finishing and hasActivityFocus is set;
     * any other context shows it directly.
     */
    public void show() {
        if (context != null && context instanceof Activity) {
            BluetoothBaseActivity baseActivity = (BluetoothBaseActivity) context;
            if (!baseActivity.isFinishing() && baseActivity.hasActivityFocus) {
                showPopupDropDown();
            }
        } else {
            showPopupDropDown();
        }
    }

    public void showWhenFocused(View view, boolean shouldMakeDelay) {
        if (context != null && context instanceof Activity) {
            BluetoothBaseActivity baseActivity = (BluetoothBaseActivity) context;
            if (!baseActivity.isFinishing()) {
                // When shouldMakeDelay is false the focus check is skipped and only the finishing
                // check applies.
                if (shouldMakeDelay) {
                    if (baseActivity.hasActivityFocus) {
                        showPopupAt(view);
                    }
                } else {
                    showPopupAt(view);
                }
            }
        } else {
            showPopupAt(view);
        }
    }

    /**
     * A no-op when already hidden or after release.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void initView(Context ctx) {
        LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = (ViewGroup) li.inflate(R.layout.widget_keyboard_num, null, false);
        // Binding happens before any bound field is used below.
        ButterKnife.bind(this, rootView);
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        // Full-screen and focusable, so the popup takes input, and its dim backdrop covers the
        // screen behind the keypad.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.anim_keyboard);

        // setting Hint
        tvKeyboardInputContent.setHintTextColor(Color.GRAY);
        // The hint shows while the buffer is empty.
        tvKeyboardInputContent.setHint("----");

        FontManager.getInstance(ctx).applyTypefaceToChildren(rootView);
    }

    @OnClick({
            R.id.key_1, R.id.key_2, R.id.key_3,
            R.id.key_back_del,
            R.id.key_4, R.id.key_5, R.id.key_6,
            R.id.key_7, R.id.key_8, R.id.key_9,
            R.id.key_dot, R.id.key_0, R.id.key_minus,
            R.id.key_ok
    })
    public void onClick(View view) {
        // OK sends the buffer as typed, even when empty; the popup stays open and closing is left
        // to the listener.
        switch (view.getId()) {
            case R.id.key_1:
            case R.id.key_2:
            case R.id.key_3:
            case R.id.key_4:
            case R.id.key_5:
            case R.id.key_6:
            case R.id.key_7:
            case R.id.key_8:
            case R.id.key_9:
            case R.id.key_dot:
            case R.id.key_0:
            case R.id.key_minus:
                handleKey(view.getId());
                break;
            case R.id.key_ok:
                notifyConfirmed(inputBuffer.toString());
                break;
        }
    }

    /**
     * Returns false after release, since popupWindow is then null.
     */
    public boolean isShowing() {
        if (popupWindow == null) {
            return false;
        }
        return popupWindow.isShowing() ? true : false;
    }

    /**
     * Drops references so the popup and listener can be collected; after this, show and dismiss do
     * nothing.
     */
    public void release() {
        rootView = null;
        listener = null;
        popupWindow = null;
        inputBuffer = null;
    }


    public void setInput(String initialText, float min, float max) {
        this.initialText = initialText;
        // Appends rather than replaces, so text already in the buffer stays in front. min and max
        // are only stored here.
        this.inputBuffer.append(initialText);
        this.maxValue = max;
        this.minValue = min;
    }

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void setupListeners() {

        this.rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch that lands outside llKeyboard while showing tells the listener to
                // dismiss; the popup itself is not closed here.
                if (!UIUtils.isTouchInsideView(llKeyboard, event)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        pendingDismiss = false;
                        notifyDismissed();
                    }
                }
                // Not consuming the event lets the popup's own outside-touch handling still run.
                return false;
            }
        });
        setupBackDelTouch();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * onConfirm receives the raw buffer text when OK is pressed; onDismiss is called for a touch
     * outside the keypad area.
     */
    public interface KeyboardListener {
        void onConfirm(String value);

        void onDismiss();
    }

}
