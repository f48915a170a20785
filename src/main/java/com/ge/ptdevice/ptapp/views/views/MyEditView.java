/*
 * Shows a numeric entry field with a title, a left title, units and a unit square, where taps on
 * an overlay open the app-wide number keyboard popup instead of the system keyboard. The
 * EditText's input type is set to TYPE_NULL, so only the keyboard's confirm callback writes to it.
 * The view then tells its MyEditViewListener and releases the shared keyboard. Calling
 * setIsAddressString or setIsEditFileName switches the field to direct typing by hiding the
 * overlay. Address mode also adds a watcher that rejects commas and multi-byte text by restoring
 * the text saved before the change. previousText is the state those watchers share.
 */
package com.ge.ptdevice.ptapp.views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.NumberKeyboardManager;
import com.ge.ptdevice.ptapp.utils.StringUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;

import java.math.BigDecimal;


public class MyEditView extends LinearLayout {
    private ViewGroup rootView;

    private Context context;

    private RelativeLayout editLayout;
    private RelativeLayout keyboardClickLayout;

    private TextView titleView;

    private TextView titleLeftView;

    private TextView unitsView;

    private TextView unitSquareView;

    private TextView titleLeftSpaceView;

    private EditText editView;

    private TextView valueView;

    private int maxLength;

    private MyEditViewListener listener;
    private boolean isFileName;
    private boolean isAddress;

    private boolean keyboardActive;

    private NumberKeyboardManager keyboard;
    private View keyboardParent;

    private boolean enable = true;
    /**
     * Text as it was just before the latest edit, saved by beforeTextChanged and restored by
     * onInputChanged when new input is rejected.
     */
    String previousText = null;
    boolean suppressChange = false;

    public void setEditMaxEmx(int len) {
        editView.setMaxEms(len);
    }

    public interface MyEditViewListener {
        void onValueChanged(String value);
    }

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * The root is attached with addView before its children are looked up, and it gets this
     * LinearLayout's default layout params because it was inflated with no parent.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.my_edit_view, null);
        this.addView(rootView);

        editLayout = rootView.findViewById(R.id.rl_edit);
        keyboardClickLayout = rootView.findViewById(R.id.rl_keyBoard_click);
        titleView = rootView.findViewById(R.id.tv_edit_title);
        titleLeftView = rootView.findViewById(R.id.tv_edit_title_left);
        titleLeftSpaceView = rootView.findViewById(R.id.tv_edit_title_left_space);
        editView = rootView.findViewById(R.id.ed_view);
        valueView = rootView.findViewById(R.id.tv_view);
        unitsView = rootView.findViewById(R.id.tv_units);
        unitSquareView = rootView.findViewById(R.id.tv_unit_square);

        // Indices in R.styleable.MyEditView: 1, 5 and 2 are title text, size and colour; 4, 6 and
        // 3 the left title; 10, 12 and 11 the units; 7, 9 and 8 the unit square. Index 0 removes
        // the edit background.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditView);
        if (a.hasValue(1)) {
            titleView.setText(a.getString(1));
            if (a.hasValue(5))
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(5, 2.1311654E09F));
            if (a.hasValue(2))
                titleView.setTextColor(getResources().getColor(a.getResourceId(2, R.color.white)));
        } else {
            titleView.setTextSize(0);
            titleView.setVisibility(GONE);
        }

        if (a.hasValue(4)) {
            titleLeftView.setText(a.getString(4));
            // The left-space view gets the same text, size and colour as the left title, so the
            // two always line up in width.
            titleLeftSpaceView.setText(a.getString(4));
            if (a.hasValue(6)) {
                titleLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(6, 2.1311654E09F));
                titleLeftSpaceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(6, 2.1311654E09F));
            }

            if (a.hasValue(3)) {
                titleLeftView.setTextColor(getResources().getColor(a.getResourceId(3, R.color.white)));
                titleLeftSpaceView.setTextColor(getResources().getColor(a.getResourceId(3, R.color.white)));
            }
        } else {
            titleLeftView.setVisibility(GONE);
            titleLeftSpaceView.setVisibility(GONE);
        }

        if (a.hasValue(10)) {
            unitsView.setText(a.getString(10));
            if (a.hasValue(12)) {
                unitsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(12, 2.1311654E09F));
            }

            if (a.hasValue(11)) {
                unitsView.setTextColor(getResources().getColor(a.getResourceId(11, R.color.white)));
            }

            unitsView.setVisibility(VISIBLE);
        } else unitsView.setVisibility(GONE);

        if (a.hasValue(7)) {
            unitSquareView.setText(a.getString(7));

            if (a.hasValue(9)) {
                // The unit square falls back to 10 px when its size is read, unlike the other
                // labels.
                unitSquareView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(9, 10));
            }

            if (a.hasValue(8)) {
                unitSquareView.setTextColor(getResources().getColor(a.getResourceId(8, R.color.white)));
            }

            unitSquareView.setVisibility(VISIBLE);
        } else {
            unitSquareView.setVisibility(GONE);
        }

        if (a.hasValue(0)) {
            editView.setBackground(null);
        }

        // TYPE_NULL stops the system soft keyboard from opening for this field, leaving input to
        // the shared number keyboard.
        editView.setInputType(InputType.TYPE_NULL);

        // Only a reference to the app-wide singleton is kept; no keyboard is built until the
        // overlay is tapped.
        keyboard = NumberKeyboardManager.getInstance();
        a.recycle();

        bindKeyboardClick();

        FontManager.getInstance(context).applyTypefaceToChildren(rootView);
        FontManager.getInstance(context).applyBoldToEditText(editView);
    }

    private void bindKeyboardClick() {
        // The listener is bound only if the overlay is visible when the view is built. Hiding it
        // later in address or file-name mode leaves the listener in place, but the hidden overlay
        // no longer gets taps.
        if (keyboardClickLayout.getVisibility() == VISIBLE) {
            keyboardClickLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the keyboard is not already showing, any keyboard left from another field
                    // is released first. openKeyboard then builds a fresh one with this field's
                    // title, content and length limit.
                    if (!keyboard.isKeyboardShowing()) {
                        keyboard.release();
                        showKeyboard();
                    }
                }
            });
        }
    }

    private void showKeyboard() {
        // Disabled fields and file-name fields never open the number keyboard.
        if (!enable || isFileName) {
            return;
        }

        // A field whose length was never set gets 8. This happens before openKeyboard, so the new
        // keyboard is built with a limit of 8.
        if (maxLength == 0) {
            maxLength = 8;
        }

        // The popup is anchored to keyboardParent when one was given, otherwise to this view.
        if (keyboardParent == null) {
            openKeyboard();
            keyboard.showAnchored(this, true);
        } else {
            openKeyboard();
            keyboard.showAnchored(keyboardParent, true);
        }
    }

    /**
     * Called from the address watcher. If the text contains a comma or
     * StringUtil.containsMultiByte flags it, previousText is put back and the cursor moved to the
     * end. That setText runs the watcher again with the restored text, so the listener can be
     * notified by the nested pass as well as by this one.
     */
    public void onInputChanged(String stableValue) {
        if (stableValue.contains(",") || StringUtil.containsMultiByte(stableValue)) {
            editView.setText(previousText);
            editView.setSelection(editView.getEditableText().length());
        }
        if (listener != null) {
            listener.onValueChanged(editView.getText().toString().trim());
        }
    }

    public void openKeyboard() {
        // Setup runs only when no keyboard exists, so an open keyboard keeps its first owner's
        // title, text and callback. The order matters: init creates the keyboard, and the
        // following calls need it to exist.
        if (!keyboard.isCreated()) {
            keyboard.initKeyboard(this.context, maxLength);
            keyboard.setValue(getTitle());
            keyboard.showKeyboard(getEditContent(), 0, 0);
            keyboard.setCallback(new NumberKeyboardManager.KeyboardCallback() {
                @Override
                public void onInput(String value) {
                    // An empty confirmed value leaves the field text unchanged, but the listener
                    // still receives the empty string.
                    if (value.length() > 0) {
                        editView.setText(value);
                    }
                    if (listener != null) {
                        listener.onValueChanged(value);
                    }
                    keyboardActive = false;
                    // Releasing here clears the manager's callback, so the next tap on any field
                    // builds a keyboard of its own.
                    keyboard.release();
                }

                @Override
                public void onCancel() {
                    LogUtil.error("MyEditView", "------Cancel keyBoard", false);

                    keyboardActive = false;
                    keyboard.release();
                }
            });
        }
    }

    public String getEditContent() {
        return editView.getText().toString();
    }

    public RelativeLayout getEditLayout() {
        return editLayout;
    }

    public TextView getEditTitleView() {
        return titleView;
    }

    public EditText getEditView() {
        return editView;
    }

    public boolean getEnable() {
        return enable;
    }

    public int getMaxInputLength() {
        return maxLength;
    }

    public Object getTagUnit() {
        return unitsView.getTag();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public TextView getTv_units() {
        return unitsView;
    }

    public String getUnitContent() {
        return unitsView.getText().toString();
    }

    public TextView getUnitView() {
        return unitsView;
    }

    public void showValueOnly() {
        valueView.setVisibility(VISIBLE);
        editView.setVisibility(GONE);
    }

    /**
     * Values that UIUtils.isNumericString accepts are normalised through BigDecimal. For example
     * "12.500" becomes "12.5", and "100.00" becomes "1E+2" after stripTrailingZeros and then "100"
     * from toPlainString. Both the edit and the read-only text get the same string, and the cursor
     * moves to the end. A null argument becomes the text "null".
     */
    public void setEditContent(Object content) {
        String contentText = String.valueOf(content);
        if (UIUtils.isNumericString(contentText)) {
            String contentNew = new BigDecimal(contentText).stripTrailingZeros().toPlainString();
            editView.setText(contentNew);
            valueView.setText(contentNew);
        } else {
            editView.setText(contentText);
            valueView.setText(contentText);
        }
        editView.setSelection(editView.getText().length());
    }

    /**
     * Replaces every input filter with one length filter. The same value becomes the keyboard's
     * limit the next time it is opened.
     */
    public void setEditMaxLength(int len) {
        maxLength = len;
        editView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        // Enabling also requests focus for the edit text, and disabling greys the title and units.
        if (enable) {
            titleView.setTextColor(Color.WHITE);
            editView.setEnabled(true);
            editView.setFocusable(true);
            editView.setFocusableInTouchMode(true);
            editView.requestFocus();
            unitsView.setTextColor(Color.WHITE);
            valueView.setEnabled(true);
        } else {
            titleView.setTextColor(Color.LTGRAY);
            editView.setEnabled(false);
            editView.setFocusable(false);
            editView.setFocusableInTouchMode(false);
            unitsView.setTextColor(Color.LTGRAY);
            valueView.setEnabled(false);
        }
    }

    public void setIsAddressString(boolean isAddress) {
        this.isAddress = isAddress;
        // Hiding the overlay lets taps reach the EditText, and the new input type replaces
        // TYPE_NULL so the field can be typed into directly.
        if (isAddress) {
            keyboardClickLayout.setVisibility(GONE);
            editView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            editView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousText = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (listener != null && editView != null) {
                        final String stableValue = editView.getText().toString().trim();
                        onInputChanged(stableValue);
                    }
                }
            });
        }
    }

    public void setIsEditFileName(boolean isFileName) {
        this.isFileName = isFileName;
        // The file name is typed directly, since showKeyboard returns early when isFileName is
        // set. The key listener accepts only digits, '-', '_' and ASCII letters, and its watcher
        // just records previousText.
        if (isFileName) {
            keyboardClickLayout.setVisibility(GONE);
            editView.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            editView.setKeyListener(new NumberKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    return "1234567890-_qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM".toCharArray();
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                }
            });

            editView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    previousText = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    public void setKeyBoardParentView(View keyboardParent) {
        this.keyboardParent = keyboardParent;
    }

    public void setMyEditViewListener(MyEditViewListener listener) {
        this.listener = listener;
    }

    public void setTagUnit(Object unit) {
        unitsView.setTag(unit);
    }

    public void setTitle(String str) {
        titleView.setText(str);
        titleView.setVisibility(VISIBLE);
    }

    public void setUnitContent(Object content) {
        unitsView.setText(String.valueOf(content));
    }
}
