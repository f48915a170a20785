/*
 * Binds a DialogSoundSpeedSet to its layout. The constructor stores the OK and Cancel buttons, an
 * edit view and a unit label in the target, and both buttons call target.onClick. unbind clears
 * those fields and the listeners through the binder's saved button references, which is why those
 * references exist.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ge.ptdevice.ptapp.R;

public class DialogSoundSpeedSet_ViewBinding implements Unbinder {
  private DialogSoundSpeedSet target;

  private View btnOkView;

  private View btnCancelView;

  public DialogSoundSpeedSet_ViewBinding(final DialogSoundSpeedSet target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required: a missing id or wrong type throws while the dialog is being
    // bound.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // Both listeners forward to the same onClick, so the dialog must check which view was passed;
    // debouncing swallows rapid second taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edMaxY = Utils.findRequiredViewAsType(source, R.id.ed_max_y, "field 'edMaxY'", com.ge.ptdevice.ptapp.views.views.MyEditView.class);
    target.tvUnitSoundSpeed = Utils.findRequiredViewAsType(source, R.id.tv_unit_sound_speed, "field 'tvUnitSoundSpeed'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogSoundSpeedSet target = this.target;
    // Guards against a double unbind; target is cleared before the fields so the next call hits
    // this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edMaxY = null;
    target.tvUnitSoundSpeed = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
