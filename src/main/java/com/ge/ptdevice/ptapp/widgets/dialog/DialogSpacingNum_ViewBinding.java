/*
 * Binds a DialogSpacingNum to its layout. The constructor looks up OK, Cancel, an edit view and a
 * spacing-unit label, stores them in the target and sends both button clicks to target.onClick.
 * unbind undoes all of it once, using the binder's own button references to detach the listeners.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ge.ptdevice.ptapp.R;

public class DialogSpacingNum_ViewBinding implements Unbinder {
  private DialogSpacingNum target;

  private View btnOkView;

  private View btnCancelView;

  public DialogSpacingNum_ViewBinding(final DialogSpacingNum target, View source) {
    this.target = target;

    View view;
    // Required lookup: an absent btn_ok or a non-Button view throws instead of leaving the field
    // null.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // A single onClick handles both buttons by the view argument; the debouncing wrapper ignores
    // taps that follow too quickly.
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
    target.tvUnitSpacing = Utils.findRequiredViewAsType(source, R.id.tv_unit_spacing, "field 'tvUnitSpacing'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogSpacingNum target = this.target;
    // Calling unbind twice throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edMaxY = null;
    target.tvUnitSpacing = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
