/*
 * Drives a calibration screen for an analog input. A channel switch picks one of two channels, a
 * range switch picks the low or high point, and the matching edit shows that channel's stored
 * point in mA with three decimals. initViews copies four points from the calibration of
 * PtApplication.Pt_Transmitter, handleResponse overwrites them from replies, and
 * updateEditsFromCalibration writes the selected point into the visible edit. The adjust and reset
 * buttons build lists of DataParam records and the stop button builds an empty list; all of these
 * are handed to InputListener.
 */
package dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;

import app.protocol.ByteUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AnalogInputCalibrationDialog extends BaseDialog {
    private ViewGroup contentView;
    MySwitchView channelSwitch;
    private Button stopButton;
    private Button adjustButton;
    private Button resetButton;
    MySwitchView rangeSwitch;
    MyEditView lowEdit;
    MyEditView highEdit;
    /**
     * lowPoint and highPoint belong to the channel on the left side of the switch, and
     * otherLowPoint and otherHighPoint belong to the right one.
     */
    float lowPoint;
    float highPoint;
    float otherLowPoint;
    float otherHighPoint;
    /**
     * Set by updateEditsFromCalibration: true for the left channel and false for the right.
     * buildCalibrationCommands uses it to pick the record ids.
     */
    private boolean highSelected;
    InputListener listener;
    HashMap commandMap;

    public AnalogInputCalibrationDialog(Context context) {
        super(context);
        initMap();
    }

    private void showHighEdit() {
        highEdit.setVisibility(View.VISIBLE);
    }

    private void showLowEdit() {
        lowEdit.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the reset records: 4.0 for the low id and 20.0 for the high id of one channel, both
     * as float type 1. For example, with the left channel selected it gives 0x3010 = 4.0 and
     * 0x3012 = 20.0; otherwise it gives 0x3014 = 4.0 and 0x3016 = 20.0.
     */
    private ArrayList buildCalibrationCommands() {
        Float low = 4f;
        Float high = 20f;
        ArrayList dataParams = new ArrayList();
        DataParam dLow;
        DataParam dHigh;
        if (isHighSelected()) {
            dLow = UIUtils.newTypedRecord((short) 0x3010, (byte) 1, low, "");
            dHigh = UIUtils.newTypedRecord((short) 0x3012, (byte) 1, high, "");
        } else {
            dLow = UIUtils.newTypedRecord((short) 0x3014, (byte) 1, low, "");
            dHigh = UIUtils.newTypedRecord((short) 0x3016, (byte) 1, high, "");
        }
        dataParams.add(dLow);
        dataParams.add(dHigh);
        return dataParams;
    }

    /**
     * Builds one float record whose id follows the switches. Low range keeps 0x3010, except that
     * only the right channel on gives 0x3014. High range gives 0x3012 on the left channel and
     * 0x3016 on the right. For example, high range with the left channel on sends 0x3012 with the
     * parsed high edit. With neither range side on, the id stays 0x3010 and the low edit value is
     * sent.
     */
    private ArrayList buildInputCommand() {
        ArrayList dataParams = new ArrayList();
        int id = 0x3010;
        // The low edit is parsed here only when high is not picked, so it must hold a number in
        // that case. Otherwise Float.parseFloat throws NumberFormatException, or
        // NullPointerException on null.
        float value = rangeSwitch.getIsRightOn() ? 0f : Float.parseFloat(lowEdit.getEditContent());
        if (rangeSwitch.getIsLeftOn()) {
            if (!channelSwitch.getIsLeftOn() && channelSwitch.getIsRightOn()) {
                id = 0x3014;
            }
            value = Float.parseFloat(lowEdit.getEditContent());
        } else if (rangeSwitch.getIsRightOn()) {
            if (channelSwitch.getIsLeftOn()) {
                id = 0x3012;
            } else if (channelSwitch.getIsRightOn()) {
                id = 0x3016;
            }
            value = Float.parseFloat(highEdit.getEditContent());
        }

        TypedMeasureValue dataParam = new DataParam();
        dataParam.setId(id);
        dataParam.setValueType((byte) 1);
        dataParam.setFloatValue(value);
        dataParams.add(dataParam);
        return dataParams;
    }

    private ArrayList emptyCommands() {
        return new ArrayList();
    }

    private void hideHighEdit() {
        highEdit.setVisibility(View.GONE);
    }

    private void hideLowEdit() {
        lowEdit.setVisibility(View.GONE);
    }

    private void initMap() {
        commandMap = new HashMap();
    }

    /**
     * Only the edit for the current range is written. If neither channel side is on, highSelected
     * and both edits are left as they were.
     */
    private void updateEditsFromCalibration() {
        if (channelSwitch.getIsLeftOn()) {
            setHighSelected(true);
            if (rangeSwitch.getIsLeftOn()) {
                lowEdit.setEditContent(UIUtils.formatFloatFixed(lowPoint, (byte) 3));
            } else if (rangeSwitch.getIsRightOn()) {
                highEdit.setEditContent(UIUtils.formatFloatFixed(highPoint, (byte) 3));
            }
        } else if (channelSwitch.getIsRightOn()) {
            setHighSelected(false);
            if (rangeSwitch.getIsLeftOn()) {
                lowEdit.setEditContent(UIUtils.formatFloatFixed(otherLowPoint, (byte) 3));
            } else if (rangeSwitch.getIsRightOn()) {
                highEdit.setEditContent(UIUtils.formatFloatFixed(otherHighPoint, (byte) 3));
            }
        }
    }


    public void refresh() {
        updateEditsFromCalibration();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initViews() {
        // The calibration getters map left to lowPoint, top to highPoint, bottom to otherLowPoint
        // and right to otherHighPoint. These values are shown until handleResponse replaces them.
        lowPoint = PtApplication.Pt_Transmitter.getCalibration().getLeft();
        highPoint = PtApplication.Pt_Transmitter.getCalibration().getTop();
        otherLowPoint = PtApplication.Pt_Transmitter.getCalibration().getBottom();
        otherHighPoint = PtApplication.Pt_Transmitter.getCalibration().getRight();
    }

    @Override
    public void initParams() {
        contentView = ((ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_transmitter_calibration_input, null));
        stopButton = (Button) contentView.findViewById(R.id.btn_transmit_stop);
        adjustButton = (Button) contentView.findViewById(R.id.btn_ai_adjust);
        resetButton = (Button) contentView.findViewById(R.id.btn_ai_reset);
        channelSwitch = ((MySwitchView) contentView.findViewById(R.id.sw_input_channel));
        rangeSwitch = ((MySwitchView) contentView.findViewById(R.id.sw_low_high));
        lowEdit = (MyEditView) contentView.findViewById(R.id.ed_low);
        highEdit = ((MyEditView) contentView.findViewById(R.id.ed_high));
        lowEdit.setUnitContent("mA");
        highEdit.setUnitContent("mA");
        // Both edits get setEnable(false); their text is filled by updateEditsFromCalibration.
        lowEdit.setEnable(false);
        highEdit.setEnable(false);
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setContentView(contentView);
        // Keeps the soft keyboard hidden when the dialog window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initData() {
        lowEdit.setKeyBoardParentView(contentView);
        highEdit.setKeyBoardParentView(contentView);
    }

    @Override
    public void initUi() {
        channelSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean isLeft, boolean isRight) {
                updateEditsFromCalibration();
            }
        });

        rangeSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean isLeft, boolean isRight) {
                // Switching range shows only the edit for that range, then refreshes its text.
                // With neither side on, visibility stays as it was, but the text is still
                // refreshed.
                if (isLeft) {
                    showLowEdit();
                    hideHighEdit();
                } else if (isRight) {
                    showHighEdit();
                    hideLowEdit();
                }
                updateEditsFromCalibration();
            }
        });


        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                if (listener != null) {
                    // The stop request always carries a newly created empty list.
                    listener.sendStopCommands(emptyCommands());
                }
            }
        });

        adjustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                if (listener != null) {
                    // Records are built only when a listener is set; without one, the click only
                    // hides the keyboard.
                    ArrayList commands = buildInputCommand();
                    listener.sendCommands(commands);
                }
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                if (listener != null) {
                    ArrayList commands = buildCalibrationCommands();
                    listener.sendCommands(commands);
                }
            }
        });
    }


    public boolean isHighSelected() {
        return highSelected;
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    public void setHighSelected(boolean highSelected) {
        this.highSelected = highSelected;
    }

    /**
     * Each known reply id sets both points of one channel to the same float decoded with
     * ByteUtils.toFloat: 0x3200 sets the left channel and 0x3202 the right. Other ids change
     * nothing but still refresh the edits.
     */
    public void handleResponse(int id, byte[] value) {
        switch (id) {
            case 0x3200:
                lowPoint = ByteUtils.toFloat(value);
                highPoint = lowPoint;
                break;
            case 0x3202:
                otherLowPoint = ByteUtils.toFloat(value);
                otherHighPoint = otherLowPoint;
                break;
        }
        updateEditsFromCalibration();
    }

    public interface InputListener {
        void sendCommands(ArrayList cmd);

        void sendStopCommands(ArrayList emptyCommands);
    }
}
