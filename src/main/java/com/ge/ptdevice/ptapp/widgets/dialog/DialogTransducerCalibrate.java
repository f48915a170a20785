/*
 * Edits a channel transducer's calibration settings in a dialog with two two-way switches, a
 * numeric meter K factor field, a data-source spinner and an edit-table button. getChannelData
 * copies four values from the current channel's transducer into fields, and setCustomDialog builds
 * the views and shows those fields. The listeners keep the fields in step with user input.
 * setChannelTransducerData copies the fields back into the transducer, and the two address methods
 * turn the stored values into write entries keyed by the tags that bindAddress puts on each
 * control.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.model.channel.Transducer;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import java.util.ArrayList;

public class DialogTransducerCalibrate extends BaseDialog
{
    static final String TAG = "Calibrate";

    /**
     * Working copies of the transducer settings. The switch values are 0 for the left position and
     * 1 for the right, and data_Source holds a key of SPARSE_ARRAY_TRANSDUCER_DATASOURCE, not a
     * spinner position.
     */
    int calibration_factor,type_k_factor,data_Source;
    float meter_k_factor;
    private ViewGroup viewLayout;
    private Button positiveButton,negativeButton;

    ArrayAdapter<String> adapterDataSource;

    MySwitchView sw_calibrate_factor,sw_k_factor;
    MyEditView ed_meter_k_factor;
    MySpinnerView sp_data_source;
    Button btn_edit_table;

    /**
     * Must run before setCustomDialog, because setUIContent there shows whatever these fields
     * hold. Calling it again replaces any unsaved edits in the fields with the stored values.
     */
    @Override
    public void getChannelData() {
        calibration_factor = PtApplication.Pt_Current_Channel.getTransducer().getCalibration_factor();
        type_k_factor = PtApplication.Pt_Current_Channel.getTransducer().getType_k_factor();
        meter_k_factor = PtApplication.Pt_Current_Channel.getTransducer().getMeter_k_factor();
        data_Source = PtApplication.Pt_Current_Channel.getTransducer().getData_Source();
    }

    @Override
    public void setCustomDialog() {
        // Inflated with no parent. The root is kept because the font change, setContentView and
        // setKeyBoardParentView all use it.
        viewLayout =  (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_transducer_calibrate, null);
        positiveButton=(Button)viewLayout.findViewById(R.id.btn_ok);
        negativeButton=(Button)  viewLayout.findViewById(R.id.btn_cancel);

        sw_calibrate_factor = (MySwitchView) viewLayout.findViewById(R.id.sw_calibrate_factor);
        sw_k_factor = (MySwitchView) viewLayout.findViewById(R.id.sw_k_factor);

        ed_meter_k_factor = (MyEditView) viewLayout.findViewById(R.id.ed_meter_k_factor);

        sp_data_source =(MySpinnerView) viewLayout.findViewById(R.id.sp_data_source);

        btn_edit_table = (Button) viewLayout.findViewById(R.id.btn_edit_table);
        // The spinner entries come from the same sparse array that setSp_data_source and the
        // spinner listener use to convert between keys and positions.
        ArrayList<String> tempArray= new ArrayList<>();
        UIUtils.setArrayString(mContext,IConstant.SPARSE_ARRAY_TRANSDUCER_DATASOURCE,tempArray);
        adapterDataSource = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item,tempArray);

        setSpinnerDropDownStyle(adapterDataSource);
        sp_data_source.setAdapter(adapterDataSource);
        FontUtil.getInstance(mContext).changeFontsInspiraBold(viewLayout);

        // Controls are set from the fields, and the enable rules applied, before the layout
        // becomes the content view.
        setUIContent();

        setCanceledOnTouchOutside(false);
        super.setContentView(viewLayout);

        // Keeps the soft keyboard hidden when the dialog opens, even though it holds an edit
        // field.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void setupClickListener() {
        sw_calibrate_factor.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean bleftCheck, boolean bRightCheck) {
                // A check event with neither side set leaves the value unchanged. After any event
                // the dependent controls are re-evaluated.
                if (bleftCheck) {
                    calibration_factor = 0;
                }
                else if (bRightCheck) {
                    calibration_factor = 1;
                }
                show_hideBtnEditTable();
            }
        });

        sw_k_factor.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
            @Override
            public void OnSwitchCheck(boolean bleftCheck, boolean bRightCheck) {
                // Same 0/1 mapping as the calibration switch. The edit-table button depends on
                // both values, so it is re-evaluated here too.
                if (bleftCheck) {
                    type_k_factor = 0;
                }
                else if (bRightCheck) {
                    type_k_factor = 1;
                }
                show_hideBtnEditTable();
            }
        });

        sp_data_source.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // Stores the sparse-array key for the chosen position rather than the position
                // itself, which setSp_data_source converts back on the next load.
                data_Source = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_TRANSDUCER_DATASOURCE,position);
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        ed_meter_k_factor.setMyEditViewListener(new MyEditView.MyEditViewListener() {

            @Override
            public void afterTextChanged(String textContent) {
            }
        });
    }

    @Override
    public void setKeyBoardParentView() {
        ed_meter_k_factor.setKeyBoardParentView(viewLayout);
    }

    @Override
    public void bindAddress() {
        // Tags are looked up in PtApplication.Map_Address by these short keys.
        // getAddress_and_value_by_arrayObject casts each tag to Short, so this must run first and
        // each looked-up value must be a Short.
        sw_calibrate_factor.setTag(PtApplication.Map_Address.get((short) 10));
        ed_meter_k_factor.setTag(PtApplication.Map_Address.get((short) 11));
        sp_data_source.setTag(PtApplication.Map_Address.get((short) 12));
        sw_k_factor.setTag(PtApplication.Map_Address.get((short) 998));
    }

    public DialogTransducerCalibrate(Context context) {
        super(context);
    }

    public DialogTransducerCalibrate(Context context,int theme) {
        super(context, theme);
        mContext = context;
    }

    protected DialogTransducerCalibrate(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    /**
     * The buttons are found in setCustomDialog, so these setters work only after it has run.
     */
    public void setOnPositiveListener(View.OnClickListener listener){
        positiveButton.setOnClickListener(listener);
    }
    public void setOnNegativeListener(View.OnClickListener listener){
        negativeButton.setOnClickListener(listener);
    }
    public void setOnEditTable(View.OnClickListener listener) {
        btn_edit_table.setOnClickListener(listener);
    }

    /**
     * Pushes all four fields into their controls and then applies the enable rules.
     */
    public void setUIContent() {
        setSw_calibrate_factor();
        setSw_k_factor();
        setEd_meter_k_factor();
        setSp_data_source();

        show_hideBtnEditTable();
    }

    /**
     * Only 0 selects the left side; any other value shows the right side.
     */
    private void setSw_calibrate_factor() {
        if (calibration_factor == 0)
            sw_calibrate_factor.setLeftOn();
        else
            sw_calibrate_factor.setRightOn();
    }

    /**
     * Only 1 selects the right side; any other value, including 0, shows the left side.
     */
    private void setSw_k_factor() {
        if (type_k_factor == 1)
            sw_k_factor.setRightOn();
        else
            sw_k_factor.setLeftOn();
    }

    private void setEd_meter_k_factor() {
        ed_meter_k_factor.setEditContent(String.valueOf(meter_k_factor));
    }

    private void setSp_data_source() {
        int position = UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_TRANSDUCER_DATASOURCE,data_Source);
        sp_data_source.setItemContent(position);
    }

    /**
     * Calibration factor 1 enables the K factor switch, the K factor field and the spinner, and
     * the edit-table button shows only when the K factor type is also 1. For example, calibration
     * 1 with type 0 enables the three controls and hides the button, while calibration 0 disables
     * them and hides the button whatever the type.
     */
    private void show_hideBtnEditTable() {
        if (calibration_factor == 1) {
            if (type_k_factor == 1)
                btn_edit_table.setVisibility(View.VISIBLE);
            else
                btn_edit_table.setVisibility(View.GONE);
            sw_k_factor.setEnable(true);
            ed_meter_k_factor.setEnable(true);
            sp_data_source.setEnable(true);
        }
        else {
            btn_edit_table.setVisibility(View.GONE);
            sw_k_factor.setEnable(false);
            ed_meter_k_factor.setEnable(false);
            sp_data_source.setEnable(false);
        }
    }

    /**
     * If UIUtils.isNumberValue rejects the K factor text, the transducer is left untouched and
     * false is returned. Otherwise all four values are written together and true is returned.
     */
    public boolean setChannelTransducerData() {
        boolean bReturn = false;
        bReturn = UIUtils.isNumberValue(ed_meter_k_factor.getEditContent()) ;

        if (bReturn) {
            PtApplication.Pt_Current_Channel.getTransducer().setCalibration_factor(calibration_factor);
            PtApplication.Pt_Current_Channel.getTransducer().setType_k_factor(type_k_factor);
            PtApplication.Pt_Current_Channel.getTransducer().setMeter_k_factor(Float.parseFloat(ed_meter_k_factor.getEditContent()));
            PtApplication.Pt_Current_Channel.getTransducer().setData_Source(data_Source);
        }

        return bReturn;
    }

    public int getData_SourceType() {
        return data_Source;
    }

    public int getCalibration_factor() {
        return calibration_factor;
    }

    public int getType_k_factor() {
        return type_k_factor;
    }

    /**
     * Reads the values from the stored transducer, not from the dialog fields, so it reflects
     * edits only after setChannelTransducerData has succeeded. Each entry uses the control's tag
     * as address and its title as label.
     */
    public ArrayList<WriteChannelObject> getAddress_and_value_by_arrayObject(ArrayList<WriteChannelObject> errorInputArray) {
        Transducer myTranducer = PtApplication.Pt_Current_Channel.getTransducer();
        ArrayList<WriteChannelObject> mArray = new ArrayList<>();

        UIUtils.addOneWriteObject(((Short) sw_calibrate_factor.getTag()).shortValue(), PtApplication.Pt_Current_Channel.getTransducer().getCalibration_factor(), sw_calibrate_factor.getTitle(), mArray);
        UIUtils.addOneWriteObject(((Short) sw_k_factor.getTag()).shortValue(), PtApplication.Pt_Current_Channel.getTransducer().getType_k_factor(), sw_k_factor.getTitle(), mArray);
        // Only the K factor is passed as text with value type 1 and receives errorInputArray.
        UIUtils.addOneWriteObject(((Short) ed_meter_k_factor.getTag()).shortValue(), String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getMeter_k_factor()), (byte) 1, ed_meter_k_factor.getTitle(), mArray,errorInputArray);
        UIUtils.addOneWriteObject(((Short) sp_data_source.getTag()).shortValue(), PtApplication.Pt_Current_Channel.getTransducer().getData_Source(), sp_data_source.getTitle(), mArray);
        return mArray;
    }
    /**
     * Builds "tag:type:value" strings, type 0 for the integer values and 1 for the float; a tag T
     * with calibration factor 1 gives "T:0:1". The calibration factor comes from the dialog field,
     * and the other two come from the stored transducer.
     */
    public ArrayList<String> getAddress_and_Value() {
        Transducer myTranducer = PtApplication.Pt_Current_Channel.getTransducer();
        ArrayList<String> array = new ArrayList<>();
        String av1 = sw_calibrate_factor.getTag()+":0:" + calibration_factor;
        String av2 = ed_meter_k_factor.getTag()+":1:" + myTranducer.getMeter_k_factor();
        String av3 = sp_data_source.getTag()+":0:" + myTranducer.getData_Source();
        array.add(av1); array.add(av2); array.add(av3);
        return array;
    }
}
