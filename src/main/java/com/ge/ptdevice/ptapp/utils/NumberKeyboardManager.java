/*
 * Keeps one shared popup number keyboard for the whole app, reached through a lazily created
 * static instance, and passes its confirm and dismiss events on to whichever KeyboardCallback is
 * set at that moment. initKeyboard must run before showKeyboard, setValue or bindCallbacks,
 * because those use the keyboard without a null check. release tears the keyboard down and clears
 * the callback, so the next caller has to build a new one. Because one instance is shared, every
 * field that opens the keyboard replaces the state left by the previous field.
 */
package com.ge.ptdevice.ptapp.utils;

import android.content.Context;
import android.view.View;

import com.ge.ptdevice.ptapp.widgets.KeyBoard.MyKeyboardNum;

public class NumberKeyboardManager {
    private Context context;
    private MyKeyboardNum keyboard;
    private KeyboardCallback listener;
    private static NumberKeyboardManager instance;

    /**
     * Lazily creates the single shared instance on first use, with no synchronisation.
     */
    public static NumberKeyboardManager getInstance() {
        if (instance == null) {
            instance = new NumberKeyboardManager();
        }
        return instance;
    }

    /**
     * Builds a new keyboard limited to maxLength characters and binds its events at once. Any
     * earlier keyboard is replaced without being dismissed.
     */
    public void initKeyboard(Context context, int maxLength) {
        this.context = context;
        keyboard = new MyKeyboardNum(this.context, maxLength);
        bindCallbacks();
    }

    public boolean isCreated() {
        if (keyboard == null) {
            return false;
        }
        return true;
    }

    public boolean isKeyboardShowing() {
        if (keyboard == null) {
            return false;
        } else {
            return keyboard.isShowing();
        }
    }

    /**
     * Dismisses and frees the keyboard, then clears both references, so isCreated returns false
     * until initKeyboard runs again. Calling it when nothing exists does nothing.
     */
    public void release() {
        if (keyboard != null) {
            keyboard.dismiss();
            keyboard.release();
            keyboard = null;
            listener = null;
        }
    }

    public void setCallback(KeyboardCallback listener) {
        this.listener = listener;
    }

    public void showKeyboard(String throughValue, float width, float height) {
        keyboard.setInput(throughValue, width, height);
    }

    public void bindCallbacks() {
        // The callback field is read only when an event fires, so a callback set after this
        // binding still receives the events.
        keyboard.setListener(new MyKeyboardNum.KeyboardListener() {
            @Override
            public void onConfirm(String value) {
                if (listener != null) {
                    listener.onInput(value);
                }
            }

            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setValue(String value) {
        keyboard.setTitle(value);
    }

    public void dismiss() {
        if (keyboard != null) {
            keyboard.dismiss();
        }
    }

    public void showAnchored(View view, boolean setFocusable) {
        if (keyboard != null) {
            keyboard.showWhenFocused(view, setFocusable);
        }
    }

    public interface KeyboardCallback {
        void onInput(String value);

        void onCancel();
    }
}
