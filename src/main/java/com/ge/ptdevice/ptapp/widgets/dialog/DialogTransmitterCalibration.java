/*
 * Runs a two-point output calibration in which a switch picks the set point, kept in points as 1
 * for the left side or 2 for the right. Switching shows the matching actual-value field and
 * reports a one-entry write list for address 3328. The adjust button validates the visible field
 * and hands the listener either a write list or the entries flagged as input errors, and the reset
 * button sends the fixed values 4.0 and 20.0. Every outcome goes through the optional
 * DialogTransmitterCalibrationClickListener, which each handler checks for null, so the dialog
 * itself only builds write lists.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogTransmitterCalibration extends BaseDialog
{
    /**
     * Error entries from the last send, grouped by their error input type. The send handler reads
     * only key 1.
     */
    HashMap<Byte,ArrayList<WriteChannelObject>> mapErrorArray;
    private ViewGroup viewLayout;
    /**
     * Selected set point: 1 uses ed_actual_4mA and address 3076, and 2 uses ed_actual_20mA and
     * address 3078.
     */
    int points;
    private Button btn_send,btn_reset;
    private Button btn_transmit_stop;
    MySwitchView sw_set_point;
    MyEditView ed_actual_4mA,ed_actual_20mA;
    DialogTransmitterCalibrationClickListener dialogTransmitterCalibrationClickListener;
    public DialogTransmitterCalibration(Context context) {
        super(context);
        initData();
    }

    /**
     * Each constructor calls this, so mapErrorArray is never null when the send button clears it.
     */
    private void initData() {
        mapErrorArray = new HashMap<>();
    }

    public DialogTransmitterCalibration(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initData();
    }

    protected DialogTransmitterCalibration(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initData();
    }


    /**
     * The dialog always starts at the first set point; nothing is read from the channel.
     */
    @Override
    public void getChannelData() {
        points = 1;
    }

    @Override
    public void setCustomDialog() {
        viewLayout =  (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_transmitter_calibration, null);
        btn_transmit_stop = (Button) viewLayout.findViewById(R.id.btn_transmit_stop);
        sw_set_point = (MySwitchView) viewLayout.findViewById(R.id.sw_set_point);
        ed_actual_4mA = (MyEditView) viewLayout.findViewById(R.id.ed_actual_4mA);
        ed_actual_20mA = (MyEditView) viewLayout.findViewById(R.id.ed_actual_20mA);
        btn_send = (Button) viewLayout.findViewById(R.id.btn_ao_adjust);
        btn_reset = (Button) viewLayout.findViewById(R.id.btn_ao_reset);

        ed_actual_4mA.setUnitContent("mA");
        ed_actual_20mA.setUnitContent("mA");

        FontUtil.getInstance(mContext).changeFontsInspiraBold(viewLayout);

        setCanceledOnTouchOutside(false);
        // Both back-press and outside touches are blocked, so closing is left to code.
        setCancelable(false);

        super.setContentView(viewLayout);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void bindAddress() {
        // Fixed addresses are set directly rather than looked up in a map; the send and error
        // handling below use the same numbers.
        sw_set_point.setTag((short) 3328);
        ed_actual_4mA.setTag((short) 3076);
    }

    @Override
    public void setupClickListener() {
        sw_set_point.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean bleftCheck, boolean bRightCheck) {
                // Order matters: changeActualValue updates points before getWriteSetPointArray
                // reads it, so the reported write carries the newly chosen point.
                showHideMAUi(bleftCheck,bRightCheck);
                changeActualValue(bleftCheck,bRightCheck);
                if (dialogTransmitterCalibrationClickListener != null)
                    dialogTransmitterCalibrationClickListener.onTransmitterSwitchMA(getWriteSetPointArray());
            }
        });
        btn_transmit_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenSoftKeyboard(v);
                if (dialogTransmitterCalibrationClickListener != null)
                 dialogTransmitterCalibrationClickListener.onTransmitterStopListener(getWriteStop());
            }
        });

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenSoftKeyboard(v);

                // Cleared on every press so errors from an earlier send are not reported again.
                mapErrorArray.clear();

                // Only the visible field is validated. With points 1, a non-numeric entry in
                // ed_actual_4mA reports address 3076; with points 2, one in ed_actual_20mA reports
                // 3078.
                if (points == 1) {
                    if (UIUtils.isNumberValue(ed_actual_4mA.getEditContent()))
                    {
                        ArrayList<WriteChannelObject> writeArray = getWriteSendArray(mapErrorArray);
                        // getWriteSendArray fills mapErrorArray. Any entry under key 1 sends the
                        // errors to onInputErrorLimit instead of calling onSendListener.
                        ArrayList<WriteChannelObject> arrayErrorLevel0 = mapErrorArray.get((byte) 1);
                        // Without a listener the built list is dropped.
                        if (dialogTransmitterCalibrationClickListener == null)
                            return;
                        else if (arrayErrorLevel0 != null && arrayErrorLevel0.size() > 0)
                            dialogTransmitterCalibrationClickListener.onInputErrorLimit(arrayErrorLevel0);
                        else
                            dialogTransmitterCalibrationClickListener.onSendListener(writeArray);
                    }
                    else {
                        if (dialogTransmitterCalibrationClickListener != null)
                            dialogTransmitterCalibrationClickListener.onInputErrorNumber((short) 3076);
                    }
                }
                else if (points == 2) {
                    if (UIUtils.isNumberValue(ed_actual_20mA.getEditContent()))
                    {
                        ArrayList<WriteChannelObject> writeArray = getWriteSendArray(mapErrorArray);
                        ArrayList<WriteChannelObject> arrayErrorLevel0 = mapErrorArray.get((byte) 1);
                        if (dialogTransmitterCalibrationClickListener == null)
                            return;
                        else if (arrayErrorLevel0 != null && arrayErrorLevel0.size() > 0)
                            dialogTransmitterCalibrationClickListener.onInputErrorLimit(arrayErrorLevel0);
                        else
                            dialogTransmitterCalibrationClickListener.onSendListener(writeArray);
                    }
                    else {
                        if (dialogTransmitterCalibrationClickListener != null)
                            dialogTransmitterCalibrationClickListener.onInputErrorNumber((short) 3078);
                    }
                }
            }
        });

        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenSoftKeyboard(v);

                if (dialogTransmitterCalibrationClickListener != null) {
                    // Reset skips validation and writes both points at once, whatever points
                    // holds.
                    ArrayList<WriteChannelObject> arrayList = getWriteResetArray();
                    dialogTransmitterCalibrationClickListener.onSendListener(arrayList);
                }
            }
        });
    }

    @Override
    public void setKeyBoardParentView() {
        ed_actual_4mA.setKeyBoardParentView(viewLayout);
        ed_actual_20mA.setKeyBoardParentView(viewLayout);
    }

    public void setUIContent() {
        setSw_set_point();
    }

    /**
     * If neither side is checked, the visibility stays as it was.
     */
    private void showHideMAUi(boolean left,boolean right) {
        if (left) {
            ed_actual_4mA.setVisibility(View.VISIBLE);
            ed_actual_20mA.setVisibility(View.GONE);
        }
        else if (right) {
            ed_actual_4mA.setVisibility(View.GONE);
            ed_actual_20mA.setVisibility(View.VISIBLE);
        }
    }

    /**
     * If neither side is checked, points keeps its previous value.
     */
    private void changeActualValue(boolean left,boolean right) {
        if (left) {
            points = 1;
        }
        else if (right) {
            points = 2;
        }
    }

    /**
     * Any points value other than 1 or 2 leaves the switch as it is.
     */
    private void setSw_set_point() {
        if (points == 1)
            sw_set_point.setLeftOn();
        else if (points == 2)
            sw_set_point.setRightOn();
    }

    /**
     * Stop hands the listener an empty list.
     */
    private ArrayList<WriteChannelObject> getWriteStop() {
        ArrayList<WriteChannelObject> array = new ArrayList<>();
        return array;
    }

    private ArrayList<WriteChannelObject> getWriteResetArray() {
        ArrayList<WriteChannelObject> array = new ArrayList<>();
        // Value type 1 with a Float, the same type getWriteSendArray passes for the actual-value
        // fields.
        WriteChannelObject chReset1 = UIUtils.getOneWriteObject((short) 3076, (byte) 1, Float.valueOf(4.0F),"");
        WriteChannelObject chReset2 = UIUtils.getOneWriteObject((short) 3078, (byte) 1, Float.valueOf(20.0F),"");
        array.add(chReset1);
        array.add(chReset2);
        return array;
    }

    /**
     * Builds the entries for the current point. Points 1 gives the 3076 value from ed_actual_4mA
     * plus 3 at 3328, and points 2 gives the 3078 value from ed_actual_20mA plus 4 at 3328; any
     * other value returns an empty list. The text entry also gets mErrorArray and the extra -111
     * argument.
     */
    public ArrayList<WriteChannelObject> getWriteSendArray(HashMap<Byte,ArrayList<WriteChannelObject>> mapErrorArray) {
        ArrayList<WriteChannelObject> arrayList = new ArrayList<>();
        ArrayList<WriteChannelObject> mErrorArray = new ArrayList<>();

        if (points == 1) {
            UIUtils.addOneWriteObject((short) 3076, ed_actual_4mA.getEditContent(), (byte) 1, ed_actual_4mA.getTitle(), arrayList,mErrorArray, Integer.valueOf(-111));
            UIUtils.addOneWriteObject((short) 3328, 3, sw_set_point.getTitle(), arrayList);
        }
        else if (points == 2) {
            UIUtils.addOneWriteObject((short) 3078, ed_actual_20mA.getEditContent(), (byte) 1, ed_actual_20mA.getTitle(), arrayList,mErrorArray, Integer.valueOf(-111));
            UIUtils.addOneWriteObject((short) 3328, 4, sw_set_point.getTitle(), arrayList);
        }

        // Key 1 is seeded with an empty list, and each error is then appended to the list stored
        // under its getErrorInputType().
        if (mErrorArray.size() > 0) {
            mapErrorArray.put((byte) 1,new ArrayList<WriteChannelObject>());
            for (WriteChannelObject object: mErrorArray) {
                ArrayList<WriteChannelObject> array = mapErrorArray.get(object.getErrorInputType());
                array.add(object);
                mapErrorArray.put(object.getErrorInputType(),array);
            }
        }
        return arrayList;
    }
    /**
     * Reports the raw points value, 1 or 2, at 3328 as an integer (value type 0). This differs
     * from the 3 or 4 that getWriteSendArray writes there.
     */
    private ArrayList<WriteChannelObject> getWriteSetPointArray() {
        ArrayList<WriteChannelObject> writeArray = new ArrayList<>();

        WriteChannelObject object = new WriteChannelObject();
        object.setAddress(3328);
        object.setValueType((byte) 0);
        object.setIntValue(points);

        writeArray.add(object);
        return writeArray;
    }

    public void setDialogTransmitterCalibrationClickListener(DialogTransmitterCalibrationClickListener listener) {
        dialogTransmitterCalibrationClickListener = listener;
    }

    /**
     * Callbacks receive ready-built write lists or error entries. onInputErrorNumber gets the
     * address of the field whose text failed the number check.
     */
    public interface DialogTransmitterCalibrationClickListener {
        void onSendListener(ArrayList<WriteChannelObject> arrayWrite);

        void onInputErrorLimit(ArrayList<WriteChannelObject> arrayErrorResult);

        void onTransmitterStopListener(ArrayList<WriteChannelObject> arrStop);

        void onInputErrorNumber(short address);

        void onTransmitterSwitchMA(ArrayList<WriteChannelObject> arrayList);
    }
}
