/*
 * Holds a shared wrapper around one MyKeyboardNum and forwards its OK and cancel events to a
 * KeyListener set by the caller. initKeyBoardNum must run before the title, data and input-length
 * setters, which dereference the keyboard without a null check. The show methods do nothing when
 * no keyboard exists. release drops both the keyboard and the listener, so both must be set again
 * before reuse.
 */
package com.ge.ptdevice.ptapp.utils;

import android.content.Context;
import android.view.View;

import com.ge.ptdevice.ptapp.widgets.KeyBoard.MyKeyboardNum;

public class UtilKeyBoard {

    private static UtilKeyBoard instance;

    private MyKeyboardNum myKeyboardNum;
    private KeyListener keyListener;
    private Context context;

    public UtilKeyBoard() {
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public static void init(Context context) {
        if (instance == null)
            instance = new UtilKeyBoard();
    }

    public static UtilKeyBoard getInstance() {
        if (instance == null) {
            instance = new UtilKeyBoard();
        }
        return instance;
    }

    public void setMyKeyboardNumInputLength(int length) {
        myKeyboardNum.setInputMaxLength(length);
    }

    public boolean isShownKeyBoard() {
        return myKeyboardNum == null ? false : myKeyboardNum.isShown();
    }

    public boolean isInitKeyBoardNum() {
        return myKeyboardNum != null;
    }


    public void setMyKeyboardNumListener() {
        // The anonymous listener reads the keyListener field on every event, so setKeyListener may
        // be called before or after initKeyBoardNum, and while it is null events are dropped.
        myKeyboardNum.setKeyListener(new MyKeyboardNum.KeyListener() {
            @Override
            public void keyOkListener(String data) {
                if (keyListener != null)
                    keyListener.keyOkListener(data);
            }

            @Override
            public void keyCancelListen() {
                if (keyListener != null)
                    keyListener.keyCancelListener();
            }
        });
    }

    public void initKeyBoardNum(Context context, int length) {
        this.context = context;
        // Each call replaces myKeyboardNum with a new instance built with this length and
        // re-attaches the forwarding listener.
        myKeyboardNum = new MyKeyboardNum(this.context, length);
        setMyKeyboardNumListener();
    }

    public void setMyKeyboardNumTitle(String title) {
        myKeyboardNum.setTitle(title);
    }

    public void setMyKeyboardNumData(String data, float min, float max) {
        myKeyboardNum.setKeyBoardData(data, min, max);
    }

    public void setMyKeyboardNumData(float data, float min, float max) {
        myKeyboardNum.setKeyBoardData(data, min, max);
    }

    public void showKeyBoardNum(View anchor, boolean isEightMode) {
        if(myKeyboardNum !=null)
        myKeyboardNum.showKeyBoard(anchor, isEightMode);
    }

    public void showKeyBoardNum(){
        if(myKeyboardNum !=null)
        myKeyboardNum.showKeyBoard();
    }



    public void release() {
        // The keyboard is hidden before it is released; because keyListener is cleared too, a
        // later initKeyBoardNum needs setKeyListener again for events to reach the caller.
        if (myKeyboardNum != null) {
            myKeyboardNum.hiddenKeyBoard();
            myKeyboardNum.release();
            myKeyboardNum = null;
            keyListener = null;
        }
    }

    public interface KeyListener {
        void keyOkListener(String data);

        void keyCancelListener();
    }
}
