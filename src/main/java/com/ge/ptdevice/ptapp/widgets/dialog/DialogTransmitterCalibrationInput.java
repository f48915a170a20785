/*
 * Lets the user view and send calibration values for two input channels, each with a 4 mA low
 * point and a 20 mA high point. Four float fields are loaded from the shared transmitter
 * calibration in getChannelData and can be overwritten by device reads in setMaDataByReadAddress.
 * setChLowHighValue copies the value picked by the two switches into the matching edit view and
 * records the picked channel in isCh1. The buttons build WriteChannelObject lists and hand them to
 * the registered listener, which does the sending. setCustomDialog must run before setUIContent,
 * setupClickListener or setKeyBoardParentView, since those use the views it looks up.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.bluetooth.model.ProtocolTool;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogTransmitterCalibrationInput extends BaseDialog {

    /**
     * Low (4 mA) and high (20 mA) points for channel A, which is shown when the channel switch is
     * on its left side.
     */
    float ch_a_4ma;
    float ch_a_20ma;
    /**
     * Channel B points, shown when the channel switch is on its right side.
     */
    float ch_b_4ma;
    float ch_b_20ma;
    MyEditView ed_low, ed_high;
    MySwitchView sw_input_channel, sw_low_high;
    HashMap<Byte, ArrayList<WriteChannelObject>> mapErrorArray;
    private Button btn_transmit_stop, btn_send, btn_reset;
    private ViewGroup viewLayout;
    /**
     * True when the last display refresh picked the left channel. Only setChLowHighValue changes
     * it and getWriteResetArray reads it. It stays false until a refresh runs with the left side
     * on.
     */
    private boolean isCh1;

    public DialogTransmitterCalibrationInput(Context context) {
        super(context);
        initData();
    }

    public DialogTransmitterCalibrationInput(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    protected DialogTransmitterCalibrationInput(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    private void initData() {
        mapErrorArray = new HashMap<>();
    }

    @Override
    public void getChannelData() {
        ch_a_4ma = PtApplication.Pt_Transmitter.getCalibration().getCh_a_4ma();
        ch_a_20ma = PtApplication.Pt_Transmitter.getCalibration().getCh_a_20ma();
        ch_b_4ma = PtApplication.Pt_Transmitter.getCalibration().getCh_b_4ma();
        ch_b_20ma = PtApplication.Pt_Transmitter.getCalibration().getCh_b_20ma();
    }

    @Override
    public void setCustomDialog() {
        // Inflated with a null parent and then made the dialog content below; the views looked up
        // here are used by every later method.
        viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_transmitter_calibration_input, null);
        btn_transmit_stop = (Button) viewLayout.findViewById(R.id.btn_transmit_stop);
        btn_send = (Button) viewLayout.findViewById(R.id.btn_ai_adjust);
        btn_reset = (Button) viewLayout.findViewById(R.id.btn_ai_reset);

        sw_input_channel = (MySwitchView) viewLayout.findViewById(R.id.sw_input_channel);
        sw_low_high = (MySwitchView) viewLayout.findViewById(R.id.sw_low_high);

        ed_low = (MyEditView) viewLayout.findViewById(R.id.ed_low);
        ed_high = (MyEditView) viewLayout.findViewById(R.id.ed_high);

        ed_low.setUnitContent("mA");
        ed_high.setUnitContent("mA");
        // Both fields start with setEnable(false); setChLowHighValue fills their text and
        // getWriteSendArray reads it back.
        ed_low.setEnable(false);
        ed_high.setEnable(false);
        FontUtil fontUtil = FontUtil.getInstance(mContext);
        fontUtil.changeFontsInspiraBold(viewLayout);
        // Neither an outside touch nor back dismisses the dialog, so closing is left to the
        // caller.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setContentView(viewLayout);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void bindAddress() {

    }

    @Override
    public void setupClickListener() {
        sw_input_channel.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean left_isCheck, boolean right_isCheck) {
                // Switching channel refreshes from the stored values, so the visible field shows
                // the new channel's point.
                setChLowHighValue();
            }
        });

        sw_low_high.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean left_isCheck, boolean right_isCheck) {
                // Left shows only the low (4 mA) field and right shows only the high (20 mA)
                // field. With neither side on, visibility stays as it is, but the value refresh
                // below still runs.
                if (left_isCheck) {
                    showLow();
                    hideHigh();
                } else if (right_isCheck) {
                    showHigh();
                    hideLow();
                }
                setChLowHighValue();
            }
        });

        btn_transmit_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hiddenSoftKeyboard(view);
                // getWriteStop returns an empty list, so the listener receives no write entries
                // for this action.
                if (dialogTransmitterCalibrationInputClickListener != null) {
                    ArrayList<WriteChannelObject> arrayList = getWriteStop();
                    dialogTransmitterCalibrationInputClickListener.onTransmitterStopListener(arrayList);
                }
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenSoftKeyboard(view);
                if (dialogTransmitterCalibrationInputClickListener != null) {
                    ArrayList<WriteChannelObject> arrayList = getWriteSendArray();
                    dialogTransmitterCalibrationInputClickListener.onSendListener(arrayList);

                }

            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenSoftKeyboard(view);
                if (dialogTransmitterCalibrationInputClickListener != null) {
                    ArrayList<WriteChannelObject> arrayList = getWriteResetArray();
                    // Reset reports through the same onSendListener as the send button; the two
                    // can be told apart only by list size, two entries here against one.
                    dialogTransmitterCalibrationInputClickListener.onSendListener(arrayList);

                }

            }
        });
    }


    @Override
    public void setKeyBoardParentView() {
        ed_low.setKeyBoardParentView(viewLayout);
        ed_high.setKeyBoardParentView(viewLayout);
    }

    public void setUIContent() {
        setChLowHighValue();
    }

    /**
     * Writes one stored point into the field chosen by the switches and sets isCh1 as a side
     * effect. For example, the left channel with the high side on puts ch_a_20ma into ed_high and
     * leaves the text of ed_low unchanged. With neither channel side on, nothing changes, isCh1
     * included.
     */
    private void setChLowHighValue() {
        if (sw_input_channel.getIsLeftOn()) {
            setIsCh1(true);

            if (sw_low_high.getIsLeftOn()) {
                ed_low.setEditContent(UIUtils.getFloatRemainNum(ch_a_4ma, (byte) 3));
            } else if (sw_low_high.getIsRightOn()) {
                ed_high.setEditContent(UIUtils.getFloatRemainNum(ch_a_20ma, (byte) 3));
            }
        } else if (sw_input_channel.getIsRightOn()) {
            setIsCh1(false);
            if (sw_low_high.getIsLeftOn()) {
                ed_low.setEditContent(UIUtils.getFloatRemainNum(ch_b_4ma, (byte) 3));
            } else if (sw_low_high.getIsRightOn()) {
                ed_high.setEditContent(UIUtils.getFloatRemainNum(ch_b_20ma, (byte) 3));
            }
        }
    }

    private void showLow() {
        ed_low.setVisibility(View.VISIBLE);
    }

    private void hideLow() {
        ed_low.setVisibility(View.GONE);
    }

    private void showHigh() {
        ed_high.setVisibility(View.VISIBLE);
    }

    private void hideHigh() {
        ed_high.setVisibility(View.GONE);
    }

    public void setMaDataByReadAddress(int address, byte[] data) {
        switch (address) {
            case 12800:
                // Address 12800 carries one float for channel A and 12802 one for channel B. The
                // value read replaces both the 4 mA and the 20 mA point, so the low and high
                // fields of that channel then show the same number. Any other address changes no
                // field but still refreshes the display.
                ch_a_20ma = ch_a_4ma = ProtocolTool.getFloat(data);
                break;
            case 12802:
                ch_b_20ma = ch_b_4ma = ProtocolTool.getFloat(data);
                break;
        }
        setChLowHighValue();
    }

    /**
     * A new empty list is built on every call.
     */
    private ArrayList<WriteChannelObject> getWriteStop() {
        ArrayList<WriteChannelObject> arrayList = new ArrayList<>();
        return arrayList;
    }

    /**
     * Builds two float writes (value type 1) that restore the points to 4 and 20. The channel
     * comes from isCh1, not from the switch, so it matches the last refresh. For example, isCh1
     * true gives 12304=4 and 12306=20; otherwise it gives 12308=4 and 12310=20.
     */
    private ArrayList<WriteChannelObject> getWriteResetArray() {
        WriteChannelObject object_low, object_high;
        ArrayList<WriteChannelObject> arrayList = new ArrayList<>();
        if (isCh1()) {
            object_low = UIUtils.getOneWriteObject((short) 12304, (byte) 1, 4f, "");
            object_high = UIUtils.getOneWriteObject((short) 12306, (byte) 1, 20f, "");

        } else {
            object_low = UIUtils.getOneWriteObject((short) 12308, (byte) 1, 4f, "");
            object_high = UIUtils.getOneWriteObject((short) 12310, (byte) 1, 20f, "");
        }
        arrayList.add(object_low);
        arrayList.add(object_high);
        return arrayList;
    }

    /**
     * Builds one write that carries the text of the visible field to the address for the switch
     * pair. The low side uses 12304 (left channel) or 12308 (right); the high side uses 12306 or
     * 12310. Float.parseFloat throws NumberFormatException for text that is not a number, and the
     * exception leaves the click handler.
     */
    private ArrayList<WriteChannelObject> getWriteSendArray() {
        ArrayList<WriteChannelObject> arrayList = new ArrayList<>();
        // These defaults are kept when a switch has neither side on. With neither low nor high
        // on, ed_low is parsed.
        short address = 12304;
        float value;

        if (sw_low_high.getIsLeftOn()) {
            if (sw_input_channel.getIsLeftOn()) {
                address = 12304;
            } else if (sw_input_channel.getIsRightOn()) {
                address = 12308;
            }
            value = Float.parseFloat(ed_low.getEditContent());
        } else if (sw_low_high.getIsRightOn()) {
            if (sw_input_channel.getIsLeftOn()) {
                address = 12306;
            } else if (sw_input_channel.getIsRightOn()) {
                address = 12310;
            }
            value = Float.parseFloat(ed_high.getEditContent());
        } else {
            value = Float.parseFloat(ed_low.getEditContent());
        }

        // Value type 1 pairs with setFloatValue, the same combination the reset writes use.
        WriteChannelObject object = new WriteChannelObject();
        object.setAddress(address);
        object.setValueType((byte) 1);
        object.setFloatValue(value);
        arrayList.add(object);

        return arrayList;
    }


    public boolean isCh1() {
        return isCh1;
    }

    public void setIsCh1(boolean isCh1) {
        this.isCh1 = isCh1;
    }

    //region ***** procedure when btn click in dialog *****
    /**
     * 设置确认弹窗中的监听
     */
    DialogTransmitterCalibrationInputClickListener dialogTransmitterCalibrationInputClickListener;

    /**
     * 设置确认弹窗中的监听
     *
     * @param listener
     */
    public void setDialogTransmitterCalibrationClickListener(DialogTransmitterCalibrationInputClickListener listener) {
        // May stay null; every button checks for null and does nothing if no listener is set.
        dialogTransmitterCalibrationInputClickListener = listener;
    }
    //endregion

    public interface DialogTransmitterCalibrationInputClickListener {
        void onSendListener(ArrayList<WriteChannelObject> arrayList);

        void onTransmitterStopListener(ArrayList<WriteChannelObject> arrayList);

        void clickReadLow();

        void clickReadHigh();
    }
}
