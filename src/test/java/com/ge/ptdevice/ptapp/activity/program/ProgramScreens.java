package com.ge.ptdevice.ptapp.activity.program;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.ge.ptdevice.ptapp.R;

import org.robolectric.RuntimeEnvironment;

import host.Program;

/** Opens the main menu's Program entries and types on the app's number keyboard, as a user does. */
final class ProgramScreens {
    static final int CHANNEL_A = 0, CHANNEL_B = 1, OPTIONS = 2, UNITS = 3;

    private ProgramScreens() {
    }

    /** From the program's start, online, through Program ▸ entry; waits until the screen has loaded. */
    static Program open(int entry) {
        return open(Program.startConnected(), entry);
    }

    /** The same from the main menu of a program already started. */
    static Program open(Program p, int entry) {
        until(p, () -> p.current() instanceof com.ge.ptdevice.ptapp.activity.MainMenuActivity);
        android.widget.ExpandableListView list = (android.widget.ExpandableListView) p.view(R.id.ex_list);
        list.getExpandableListAdapter().getGroupView(0, false, null, list).findViewById(R.id.rl_layoutGroup)
                .performClick();
        p.run(300);
        list.getExpandableListAdapter().getChildView(0, entry, false, null, list).findViewById(R.id.tv_title)
                .performClick();
        return p.run(3000);
    }

    /** Lets the program run until the condition holds (at most 20 s of its time), e.g. a device round. */
    static void until(Program p, java.util.function.BooleanSupplier done) {
        for (int t = 0; t < 20000 && !done.getAsBoolean(); t += 200) {
            p.run(200);
        }
    }

    /** Taps a number field, clears it on the keyboard, types the value and confirms. */
    static void type(Program p, int fieldId, String value) {
        type(p, p.view(fieldId), value);
    }

    /** The same for a number field found by the caller (in a dialog under another one). */
    static void type(Program p, View field, String value) {
        keys(p, field.findViewById(R.id.rl_keyBoard_click), value);
    }

    /** Taps a cell that opens the number keyboard (a table dialog's field) and types the value. */
    static void keys(Program p, View cell, String value) {
        // the screen's window has the focus again once its dialogs are gone (the keyboard needs it)
        p.current().onWindowFocusChanged(true);
        cell.performClick();
        p.run(300);
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View keys = keyboard.getContentView();
        View delete = keys.findViewById(R.id.key_back_del);
        for (int i = 0; i < 16; i++) {
            delete.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
            delete.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 0, 0, 0));
        }
        for (char c : value.toCharArray()) {
            int id = c == '.' ? R.id.key_dot : c == '-' ? R.id.key_minus
                    : RuntimeEnvironment.getApplication().getResources().getIdentifier("key_" + c, "id",
                    RuntimeEnvironment.getApplication().getPackageName());
            keys.findViewById(id).performClick();
            p.run(20); // the keys take one click per frame
        }
        keys.findViewById(R.id.key_ok).performClick();
        p.run(300);
    }

    /** Presses and releases the back key on the current screen. */
    static void back(Program p) {
        p.current().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        p.current().dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
    }

    /** Taps an on/off switch (MySwitchView: its first child takes the tap). */
    static void toggle(Program p, int switchId) {
        ((android.view.ViewGroup) p.view(switchId)).getChildAt(0).performClick();
    }

    /** A device register as an int (0 when the device has never held it). */
    static int intAt(Program p, int address) {
        byte[] value = p.bluetooth.getDevice().getRegister(address);
        return value == null ? 0 : java.nio.ByteBuffer.wrap(value).getInt();
    }

    static float floatAt(Program p, int address) {
        byte[] value = p.bluetooth.getDevice().getRegister(address);
        return value == null ? 0f : java.nio.ByteBuffer.wrap(value).getFloat();
    }
}
