/*
 * Asks for a spacing value in one edit field with an owner-supplied unit label. spacingText
 * follows the field, seeded by setSpacing with two decimals and replaced on every edit. OK parses
 * it and passes the value, unit code and unit label to SpacingSettingListener.setting, or calls
 * inputError when the text is not a number.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;

public class DialogSpacingNum extends BaseDialog  {
    @BindView(R.id.tv_unit_spacing)
    TextView tvUnitSpacing;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.ed_max_y)
    MyEditView edMaxY;
    private ViewGroup contentView;
    private SpacingSettingListener listener;
    private short unitType;
    private float spacing;
    /**
     * Current field text; onClick validates this string instead of reading the view.
     */
    private String spacingText;

    public DialogSpacingNum(Context context) {
        super(context);
    }


    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initParams() {
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_spacing_num, null);
        ButterKnife.bind(this, contentView);
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);

        setCanceledOnTouchOutside(false);
        setTitle(R.string.dlg_title_set_spacing_num);

        // Allows the edit field's title to wrap.
        edMaxY.getEditTitleView().setSingleLine(false);

        super.setContentView(contentView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
    @Override
    public void initData() {
        edMaxY.setKeyBoardParentView(contentView);
    }

    @Override
    public void initUi() {

        edMaxY.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                spacingText = value;
            }
        });

    }

    public void setUnitType(short unitType) {
        this.unitType = unitType;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        // Seeds spacingText, so OK without an edit submits the preset value at two-decimal
        // precision.
        spacingText = UIUtils.formatFloatFixed(spacing, (byte) 2);
        edMaxY.setEditContent(spacingText);
    }

    public void setListener(SpacingSettingListener listener) {
        this.listener = listener;
    }

    public void setUnitText(String unit) {
        tvUnitSpacing.setText(unit);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                // Cancel hides the keyboard, closes the dialog and then notifies the listener.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dismiss();
                listener.dismiss();
                break;
            case R.id.btn_ok:
                // OK never closes the dialog here; on success or error the listener decides what
                // happens next.
                if (UIUtils.isFloatString(spacingText)) {
                    spacing = Float.parseFloat(spacingText);
                    listener.setting(spacing, unitType, tvUnitSpacing.getText().toString());
                } else {
                    listener.inputError(unitType, tvUnitSpacing.getText().toString());
                }
                break;
            default:
                break;

        }
    }

    public interface SpacingSettingListener{
        void setting(float val, short unit, String unitText);

        void dismiss();

        void inputError(short unitType, String unitText);
    }
}
