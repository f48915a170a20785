/*
 * Binds a DialogVelocitySet to its layout. The constructor stores three buttons, an edit view and
 * a velocity-unit label in the target, and routes every button to target.onClick. unbind clears
 * the fields and removes the listeners from all three buttons, using references the binder keeps
 * for that purpose. A Zero Flow button joins OK and Cancel here, so onClick must handle three ids.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ge.ptdevice.ptapp.R;

public class DialogVelocitySet_ViewBinding implements Unbinder {
  private DialogVelocitySet target;

  private View btnOkView;

  private View btnCancelView;

  private View btnZeroFlowView;

  public DialogVelocitySet_ViewBinding(final DialogVelocitySet target, View source) {
    this.target = target;

    View view;
    // Missing or mistyped views throw during binding, so each id must exist in the dialog's
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    // All three buttons share one debounced listener target, and onClick must distinguish btn_ok,
    // btn_cancel and btn_zero_flow by the view passed in.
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
    target.tvUnitVelocity = Utils.findRequiredViewAsType(source, R.id.tv_unit_velocity, "field 'tvUnitVelocity'", TextView.class);
    // Bound after the edit view and label but wired like the other buttons; its listener is
    // removed in unbind along with theirs.
    view = Utils.findRequiredView(source, R.id.btn_zero_flow, "field 'btnZeroFlow' and method 'onClick'");
    target.btnZeroFlow = Utils.castView(view, R.id.btn_zero_flow, "field 'btnZeroFlow'", Button.class);
    btnZeroFlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DialogVelocitySet target = this.target;
    // A second unbind throws here, since the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.edMaxY = null;
    target.tvUnitVelocity = null;
    target.btnZeroFlow = null;

    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    // Detaching this listener matters as much as the others, or the button would keep a reference
    // to the dialog after unbind.
    btnZeroFlowView.setOnClickListener(null);
    btnZeroFlowView = null;
  }
}
