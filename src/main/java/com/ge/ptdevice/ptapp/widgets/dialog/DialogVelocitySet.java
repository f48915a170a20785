/*
 * A dialog for editing a velocity value shown next to a unit label, which reports the result to a
 * VelocitySetListener. The caller supplies the unit codes, label text, starting velocity and
 * listener. OK re-reads the edit field, parses it and compares it with the starting value. Zero
 * flow disables itself and, only in online mode, asks the listener to zero the flow. The view
 * setters depend on the bindings made in initParams.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;

public class DialogVelocitySet extends BaseDialog {
    private ViewGroup contentView;

    @BindView(R.id.ed_max_y)
    MyEditView edMaxY;
    @BindView(R.id.tv_unit_velocity)
    TextView tvUnitVelocity;

    @BindView(R.id.btn_zero_flow)
    Button btnZeroFlow;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    private String inputText;

    private short unitCode;
    private short flowUnitCode;
    /**
     * Value parsed on the last valid OK press, compared with originalVelocity by exact float
     * equality.
     */
    private float parsedVelocity;
    private float originalVelocity;
    private String formattedVelocity;
    private VelocitySetListener listener;

    /**
     * Callbacks for the dialog's outcomes; dismiss is called after the dialog has already closed
     * itself.
     */
    public interface VelocitySetListener {
        void onZeroFlow(float f, short s);

        void dismiss();

        void inputError(short s, String str);

        void setting(float f, short s, String str);
    }

    @Override
    public void initViews() {
    }

    @Override
    @SuppressLint({"InflateParams"})
    public void initParams() {
        // The inflated root is bound by ButterKnife on the next line, so the annotated view fields
        // stay null until initParams has run.
        this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_velocity_set, null);
        ButterKnife.bind(this, this.contentView);
        FontManager.getInstance(this.context).applyTypefaceToChildren(this.contentView);
        setCanceledOnTouchOutside(false);
        setTitle(R.string.dlg_title_set_velocity);
        this.edMaxY.getEditTitleView().setSingleLine(false);
        super.setContentView(this.contentView);
        // Mode 2 is SOFT_INPUT_STATE_HIDDEN, which keeps the keyboard closed when the dialog
        // opens.
        getWindow().setSoftInputMode(2);
    }

    @Override
    public void initData() {
        this.edMaxY.setKeyBoardParentView(this.contentView);
    }

    @Override
    public void initUi() {
        this.edMaxY.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                // Only mirrors the edits; the OK handler reads the field again and overwrites
                // this.
                inputText = value;
            }
        });
    }

    @Override
    public void initListeners() {
    }

    public DialogVelocitySet(Context context) {
        super(context);
    }

    public void setUnitCode(short code) {
        this.unitCode = code;
    }

    public void setFlowUnitCode(short code) {
        this.flowUnitCode = code;
    }

    public void setZeroFlowEnabled(boolean enabled) {
        this.btnZeroFlow.setEnabled(enabled);
    }

    public void setVelocity(float val) {
        this.originalVelocity = val;
        // The field shows formatted text, but the unrounded value is kept. If formatting drops
        // digits, pressing OK without editing can still parse a different number and count as a
        // change.
        this.formattedVelocity = UIUtils.formatFloatFixed(val, (byte) 3);
        this.edMaxY.setEditContent(this.formattedVelocity);
    }

    public void setUnitText(String strUnit) {
        this.tvUnitVelocity.setText(strUnit);
    }

    public void setListener(VelocitySetListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok, R.id.btn_zero_flow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_zero_flow:
                // Disabled before any callback and never re-enabled here; the caller must call
                // setZeroFlowEnabled(true). In offline mode nothing else happens.
                setZeroFlowEnabled(false);
                if (PtApplication.isOnLineMode) {
                    this.listener.onZeroFlow(2.0f, this.flowUnitCode);
                    return;
                }
                return;
            case R.id.btn_ok:
                this.inputText = this.edMaxY.getEditContent();
                if (UIUtils.isFloatString(this.inputText)) {
                    this.parsedVelocity = Float.parseFloat(this.inputText);
                    // Only send a new setting when the value actually changed
                    if (this.originalVelocity != this.parsedVelocity) {
                        // In online mode the dialog stays open and the listener receives the new
                        // value, the unit code and the label. Offline, a changed value is dropped
                        // and the dialog closes.
                        if (PtApplication.isOnLineMode) {
                            this.listener.setting(this.parsedVelocity, this.unitCode, this.tvUnitVelocity.getText().toString());
                            return;
                        } else {
                            dismiss();
                            this.listener.dismiss();
                            return;
                        }
                    }
                    dismiss();
                    this.listener.dismiss();
                    return;
                }
                // Text that is not a float keeps the dialog open and hands the unit code and label
                // to the listener for error reporting.
                this.listener.inputError(this.unitCode, this.tvUnitVelocity.getText().toString());
                return;
            case R.id.btn_cancel:
                // Hides the keyboard again before closing, so it does not stay on screen after the
                // dialog goes away.
                getWindow().setSoftInputMode(2);
                dismiss();
                this.listener.dismiss();
                return;
            default:
                return;
        }
    }
}
