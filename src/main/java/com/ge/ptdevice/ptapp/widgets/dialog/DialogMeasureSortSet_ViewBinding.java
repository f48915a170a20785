/*
 * Binds a DialogMeasureSortSet to its layout. The constructor fills the target's OK, Cancel and
 * two spinner fields from source and points both buttons at target.onClick. unbind clears those
 * fields and removes the button listeners, and it may be called only once.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ge.ptdevice.ptapp.R;

public class DialogMeasureSortSet_ViewBinding implements Unbinder {
  private DialogMeasureSortSet target;

  private View btnOkView;

  private View btnCancelView;

  public DialogMeasureSortSet_ViewBinding(final DialogMeasureSortSet target, View source) {
    this.target = target;

    View view;
    // Throws at construction if the layout has no btn_ok or it is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // One shared onClick for both buttons, so the dialog branches on the clicked view; quick
    // repeat taps are debounced.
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
    target.spNumFormat = Utils.findRequiredViewAsType(source, R.id.sp_num_format, "field 'spNumFormat'", com.ge.ptdevice.ptapp.views.views.MySpinnerView.class);
    target.spDecimal = Utils.findRequiredViewAsType(source, R.id.sp_decimal, "field 'spDecimal'", com.ge.ptdevice.ptapp.views.views.MySpinnerView.class);
  }

  @Override
  public void unbind() {
    DialogMeasureSortSet target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.spNumFormat = null;
    target.spDecimal = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
