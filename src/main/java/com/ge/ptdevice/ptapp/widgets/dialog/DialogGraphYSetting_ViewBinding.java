/*
 * Binds a DialogGraphYSetting to its layout with ButterKnife. The constructor finds each required
 * view in source, casts it and stores it in the target's fields, then routes the OK and Cancel
 * buttons to the target's single onClick. unbind reverses this once, clearing the fields and
 * detaching the listeners. The binder keeps its own references to both buttons so it can still
 * reach them after the target's fields are nulled.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ge.ptdevice.ptapp.R;

public class DialogGraphYSetting_ViewBinding implements Unbinder {
  private DialogGraphYSetting target;

  private View btnOkView;

  private View btnCancelView;

  public DialogGraphYSetting_ViewBinding(final DialogGraphYSetting target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView throw if this id is missing from the layout or is not a
    // Button, so a layout change fails at binding time, not later.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // Both buttons share target.onClick, which must tell them apart by the view it receives; the
    // debouncing listener ignores repeat clicks until it re-enables itself on the main thread.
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
    target.swGraphYAxisMode = Utils.findRequiredViewAsType(source, R.id.sw_graph_y_axis_mode, "field 'swGraphYAxisMode'", com.ge.ptdevice.ptapp.views.views.MySwitchView.class);
    target.edMaxY = Utils.findRequiredViewAsType(source, R.id.ed_max_y, "field 'edMaxY'", com.ge.ptdevice.ptapp.views.views.MyEditView.class);
    target.edMinY = Utils.findRequiredViewAsType(source, R.id.ed_min_y, "field 'edMinY'", com.ge.ptdevice.ptapp.views.views.MyEditView.class);
    target.spXRange = Utils.findRequiredViewAsType(source, R.id.sp_x_range, "field 'spXRange'", com.ge.ptdevice.ptapp.views.views.MySpinnerView.class);
  }

  @Override
  public void unbind() {
    DialogGraphYSetting target = this.target;
    // Nulling target before anything else makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.swGraphYAxisMode = null;
    target.edMaxY = null;
    target.edMinY = null;
    target.spXRange = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
