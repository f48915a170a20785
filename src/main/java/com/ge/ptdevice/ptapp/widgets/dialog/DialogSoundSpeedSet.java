/*
 * Asks for a sound speed in one edit field whose unit label is set by the owner. speedText mirrors
 * the field: setSoundSpeed seeds it with two decimals, the edit callback replaces it on every
 * change, and onClick parses only that string. With PtApplication.isOnLineMode set, a valid number
 * is reported through SoundSpeedListener.setting; otherwise OK closes the dialog and tells the
 * listener it was dismissed.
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
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;

public class DialogSoundSpeedSet  extends BaseDialog{
    private  float soundSpeed;
    private SoundSpeedListener listener;
    private ViewGroup contentView;


    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_unit_sound_speed)
    TextView tvUnitSoundSpeed;
    @BindView(R.id.ed_max_y)
    MyEditView edMaxY;
    /**
     * Latest field text; onClick validates this string rather than reading the field.
     */
    private String speedText;
    /**
     * Unit code passed back untouched in setting and inputError, next to the unit label text.
     */
    private short unitType;
    private short displayMode;

    public DialogSoundSpeedSet(Context context) {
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
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_soundspeed_set, null);
        ButterKnife.bind(this, contentView);
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);
        setCanceledOnTouchOutside(false);
        setTitle(R.string.dlg_title_set_sound_speed);
        // Lets the field title wrap onto several lines.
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
                speedText = value;
            }
        });

    }

    public void setSoundSpeed(float soundSpeed) {
        this.soundSpeed = soundSpeed;
        // Also seeds speedText, so OK submits the preset value even if the user never edits the
        // field.
        speedText = UIUtils.formatFloatFixed(soundSpeed, (byte) 2);
        edMaxY.setEditContent(speedText);
    }

    public void setDisplayMode(short displayMode) {
        this.displayMode = displayMode;
    }

    public void setUnitType(short unitType) {
        this.unitType = unitType;
    }

    public void setListener(SoundSpeedListener listener) {
        this.listener = listener;
    }

    public void setUnitText(String unit) {
        tvUnitSoundSpeed.setText(unit);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                // Cancel closes the dialog, then notifies the listener.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                dismiss();
                listener.dismiss();
                break;
            case R.id.btn_ok:
                // The parsed value is stored even when offline but reported only in online mode,
                // where the dialog stays open for the listener to close.
                if (UIUtils.isFloatString(speedText)) {
                    soundSpeed = Float.parseFloat(speedText);
                    if(PtApplication.isOnLineMode){
                        listener.setting(soundSpeed, unitType, tvUnitSoundSpeed.getText().toString());
                    }else{
                        dismiss();
                        listener.dismiss();  
                    }
                } else {
                    // Invalid text leaves the dialog open and hands the listener the unit code and
                    // label for its message.
                    listener.inputError(unitType, tvUnitSoundSpeed.getText().toString());
                }
                break;
            default:
                break;

        }
    }

    public interface SoundSpeedListener{
        void setting(float val, short unit, String unitText);

        void dismiss();

        void inputError(short unitType, String unitText);
    }
}
