/*
 * Binds MyKeyboardNum's view fields to the views in an inflated layout and routes each key's
 * clicks to its onClick. The constructor finds every required view by id, casts it, stores it in
 * the target's field and, for the keys, installs a debouncing click listener. The stored key views
 * let unbind remove those listeners after the target's fields are cleared. unbind may run once; a
 * second call throws.
 */
package com.ge.ptdevice.ptapp.widgets.KeyBoard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ge.ptdevice.ptapp.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyKeyboardNum_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private MyKeyboardNum target;

  /**
   * Kept separately from the target's fields so unbind can detach the listeners even though it has
   * already set the target's fields to null.
   */
  private View viewKey1;

  private View viewKey2;

  private View viewKey3;

  private View viewKeyBackDel;

  private View viewKey4;

  private View viewKey5;

  private View viewKey6;

  private View viewKey7;

  private View viewKey8;

  private View viewKey9;

  private View viewKeyDot;

  private View viewKey0;

  private View viewKeyMinus;

  private View viewKeyOk;

  /**
   * Writes straight into the target's package-private fields, so the class must sit in the same
   * package as MyKeyboardNum.
   */
  public MyKeyboardNum_ViewBinding(final MyKeyboardNum target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source; the description string names the field and method
    // for that error.
    view = Utils.findRequiredView(source, R.id.key_1, "field 'key1' and method 'onClick'");
    // Throws if the view found is not a Button, so a layout type change fails here at bind time.
    target.key1 = Utils.castView(view, R.id.key_1, "field 'key1'", Button.class);
    viewKey1 = view;
    // DebouncingOnClickListener drops clicks that arrive while a previous debounced click is still
    // being handled, so fast double taps type one character.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_2, "field 'key2' and method 'onClick'");
    target.key2 = Utils.castView(view, R.id.key_2, "field 'key2'", Button.class);
    viewKey2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_3, "field 'key3' and method 'onClick'");
    target.key3 = Utils.castView(view, R.id.key_3, "field 'key3'", Button.class);
    viewKey3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back key also gets a click listener to onClick, alongside the touch listener
    // MyKeyboardNum sets; both fire on a tap.
    view = Utils.findRequiredView(source, R.id.key_back_del, "field 'keyBackDel' and method 'onClick'");
    target.keyBackDel = Utils.castView(view, R.id.key_back_del, "field 'keyBackDel'", ImageButton.class);
    viewKeyBackDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_4, "field 'key4' and method 'onClick'");
    target.key4 = Utils.castView(view, R.id.key_4, "field 'key4'", Button.class);
    viewKey4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_5, "field 'key5' and method 'onClick'");
    target.key5 = Utils.castView(view, R.id.key_5, "field 'key5'", Button.class);
    viewKey5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_6, "field 'key6' and method 'onClick'");
    target.key6 = Utils.castView(view, R.id.key_6, "field 'key6'", Button.class);
    viewKey6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_7, "field 'key7' and method 'onClick'");
    target.key7 = Utils.castView(view, R.id.key_7, "field 'key7'", Button.class);
    viewKey7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_8, "field 'key8' and method 'onClick'");
    target.key8 = Utils.castView(view, R.id.key_8, "field 'key8'", Button.class);
    viewKey8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_9, "field 'key9' and method 'onClick'");
    target.key9 = Utils.castView(view, R.id.key_9, "field 'key9'", Button.class);
    viewKey9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_dot, "field 'keyDot' and method 'onClick'");
    target.keyDot = Utils.castView(view, R.id.key_dot, "field 'keyDot'", Button.class);
    viewKeyDot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_0, "field 'key0' and method 'onClick'");
    target.key0 = Utils.castView(view, R.id.key_0, "field 'key0'", Button.class);
    viewKey0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.key_minus, "field 'keyMinus' and method 'onClick'");
    target.keyMinus = Utils.castView(view, R.id.key_minus, "field 'keyMinus'", Button.class);
    viewKeyMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // OK is the last keyed view; its click sends the buffer to the listener.
    view = Utils.findRequiredView(source, R.id.key_ok, "field 'keyOk' and method 'onClick'");
    target.keyOk = Utils.castView(view, R.id.key_ok, "field 'keyOk'", ImageButton.class);
    viewKeyOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views get no click listener; they are only looked up and cast.
    target.llKeyboard = Utils.findRequiredViewAsType(source, R.id.ll_keyboard, "field 'llKeyboard'", LinearLayout.class);
    target.tvKeyboardInputContent = Utils.findRequiredViewAsType(source, R.id.tv_keyboard_input_content, "field 'tvKeyboardInputContent'", TextView.class);
    target.tvKeyboardInputTitle = Utils.findRequiredViewAsType(source, R.id.tv_keyboard_input_title, "field 'tvKeyboardInputTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MyKeyboardNum target = this.target;
    // Guards against a second unbind, which would otherwise act on an already cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the guard above catches any later call.
    this.target = null;

    // Every bound field of the target becomes null, so MyKeyboardNum must not touch its views
    // after this.
    target.key1 = null;
    target.key2 = null;
    target.key3 = null;
    target.keyBackDel = null;
    target.key4 = null;
    target.key5 = null;
    target.key6 = null;
    target.key7 = null;
    target.key8 = null;
    target.key9 = null;
    target.keyDot = null;
    target.key0 = null;
    target.keyMinus = null;
    target.keyOk = null;
    target.llKeyboard = null;
    target.tvKeyboardInputContent = null;
    target.tvKeyboardInputTitle = null;

    // Each listener is removed from the view before the reference is dropped, so later taps no
    // longer reach the target.
    viewKey1.setOnClickListener(null);
    viewKey1 = null;
    viewKey2.setOnClickListener(null);
    viewKey2 = null;
    viewKey3.setOnClickListener(null);
    viewKey3 = null;
    viewKeyBackDel.setOnClickListener(null);
    viewKeyBackDel = null;
    viewKey4.setOnClickListener(null);
    viewKey4 = null;
    viewKey5.setOnClickListener(null);
    viewKey5 = null;
    viewKey6.setOnClickListener(null);
    viewKey6 = null;
    viewKey7.setOnClickListener(null);
    viewKey7 = null;
    viewKey8.setOnClickListener(null);
    viewKey8 = null;
    viewKey9.setOnClickListener(null);
    viewKey9 = null;
    viewKeyDot.setOnClickListener(null);
    viewKeyDot = null;
    viewKey0.setOnClickListener(null);
    viewKey0 = null;
    viewKeyMinus.setOnClickListener(null);
    viewKeyMinus = null;
    viewKeyOk.setOnClickListener(null);
    viewKeyOk = null;
  }
}
