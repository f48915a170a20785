/*
 * Edits a channel's calibration settings through a dialog: a calibration switch, a K-factor type
 * switch, a meter K factor text box and a data-source spinner. initViews copies the four values
 * from the current channel's transducer config into working fields. initParams inflates the layout
 * and calls refresh to show those fields in the widgets, and initUi's listeners write user changes
 * back into the fields. validateAndSave copies the fields to the transducer config only when the
 * K-factor text parses. getTagValues and buildParameterList turn values into records keyed by the
 * widget tags that initListeners sets.
 */
package dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;

import flowmeter.config.MeterConfig;

import java.util.ArrayList;

public class CalibrationDialog extends BaseDialog{

    /**
     * Working copies of the transducer's calibration settings. They differ from the stored config
     * while the user edits and are written back only by validateAndSave.
     */
    int calibrationFactor;
    float meterKFactor;
    int dataSource;
    int typeKFactor;

    MySwitchView calibrateFactorSwitch;
    MySwitchView kFactorSwitch;
    MyEditView meterKFactorEdit;
    MySpinnerView dataSourceSpinner;

    ArrayAdapter dataSourceAdapter;

    Button editTableButton;

    private Button okButton;
    private Button cancelButton;
    private ViewGroup rootView;


    public CalibrationDialog(Context mContext) {
        super(mContext);
    }

    /**
     * meterKFactor is only pushed into the edit box here; edits never update the field, and
     * validateAndSave parses the text directly.
     */
    private void updateMeterKFactorEdit() {
        meterKFactorEdit.setEditContent(String.valueOf(meterKFactor));
    }

    /**
     * Maps the stored key to a spinner position in transducerTypeNames. The adapter was filled in
     * the same order, so position i shows the label for keyAt(i); onItemSelected2 does the reverse
     * mapping.
     */
    private void updateDataSourceItem() {
        int index = UIUtils.findIndexOfKey(DeviceLookupTables.transducerTypeNames, dataSource);
        dataSourceSpinner.setItemContent(index);
    }

    /**
     * 0 shows the left side and any other value the right side.
     */
    private void updateCalibrationSwitch() {
        if (calibrationFactor == 0) {
            calibrateFactorSwitch.switchToLeft();
        } else {
            calibrateFactorSwitch.switchToRight();
        }
    }

    /**
     * Uses the opposite test from the calibration switch: only exactly 1 goes right, and every
     * other value, such as 2, stays left.
     */
    private void updateKFactorSwitch() {
        if(typeKFactor==1){
            kFactorSwitch.switchToRight();
        }else{
            kFactorSwitch.switchToLeft();
        }
    }

    /**
     * Only calibrationFactor == 1 enables the dependent controls, and the edit-table button also
     * needs typeKFactor == 1. For example, calibration 1 with type 0 enables the three inputs but
     * hides the button, while calibration 0 disables everything whatever the type.
     */
    private void updateEnabledState() {
        if(calibrationFactor==1){
            if(typeKFactor==1){
                editTableButton.setVisibility(View.VISIBLE);
            }else{
                editTableButton.setVisibility(View.GONE);
            }
            kFactorSwitch.setEnable(true);
            meterKFactorEdit.setEnable(true);
            dataSourceSpinner.setEnable(true);
        }else{
            editTableButton.setVisibility(View.GONE);
            kFactorSwitch.setEnable(false);
            meterKFactorEdit.setEnable(false);
            dataSourceSpinner.setEnable(false);
        }
    }

    @Override
    public void initListeners() {
        // Tags come from Map_Address under fixed short codes. getTagValues and buildParameterList
        // read them back, and buildParameterList casts them to Short, so these must be set before
        // either is called.
        calibrateFactorSwitch.setTag(PtApplication.Map_Address.get((short)10));
        meterKFactorEdit.setTag(PtApplication.Map_Address.get((short)11));
        dataSourceSpinner.setTag(PtApplication.Map_Address.get((short)12));
        kFactorSwitch.setTag(PtApplication.Map_Address.get((short)998));
    }

    @Override
    public void initViews() {
        // Snapshot of the stored settings. The refresh call in initParams displays these fields,
        // so the widgets show stored values only if this runs first.
        calibrationFactor=PtApplication.Pt_Current_Channel.getTransducer().getCalibration_factor();
        typeKFactor=PtApplication.Pt_Current_Channel.getTransducer().getType_k_factor();
        meterKFactor=PtApplication.Pt_Current_Channel.getTransducer().getMeter_k_factor();
        dataSource=PtApplication.Pt_Current_Channel.getTransducer().getData_Source();
    }

    @Override
    public void initParams() {
        // Inflated without a parent, then installed by setContentView below.
        rootView = (ViewGroup) LayoutInflater
                .from(getContext()).inflate(R.layout.dialog_transducer_calibrate, null);

        okButton = rootView.findViewById(R.id.btn_ok);
        cancelButton=rootView.findViewById(R.id.btn_cancel);

        calibrateFactorSwitch=rootView.findViewById(R.id.sw_calibrate_factor);
        kFactorSwitch=rootView.findViewById(R.id.sw_k_factor);
        meterKFactorEdit=rootView.findViewById(R.id.ed_meter_k_factor);
        dataSourceSpinner=rootView.findViewById(R.id.sp_data_source);

        editTableButton=rootView.findViewById(R.id.btn_edit_table);

        // Labels are resolved from transducerTypeNames' resource ids in index order. This keeps
        // adapter positions aligned with the SparseArray indices used by findIndexOfKey and
        // keyAtIndex.
        ArrayList mContent = new ArrayList();
        UIUtils.fillStringsFromValueResIds(context,
                DeviceLookupTables.transducerTypeNames, mContent);
        dataSourceAdapter = new ArrayAdapter(
                context, R.layout.item_spin_text_view, mContent);
        setSpinnerDropDown(dataSourceAdapter);
        dataSourceSpinner.setAdapter(dataSourceAdapter);
        FontManager.getInstance(context).applyTypefaceToChildren(rootView);
        // Pushes the working fields into the widgets before the content view is set.
        refresh();

        setCanceledOnTouchOutside(false);
        super.setContentView(rootView);
        // Keeps the soft keyboard hidden when the dialog opens; the K-factor edit gets rootView as
        // its keyboard parent in initData.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initData() {
        meterKFactorEdit.setKeyBoardParentView(rootView);
    }

    @Override
    public void initUi() {
        calibrateFactorSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean leftState, boolean rightState) {
                // Left maps to 0 and right to 1. If neither state is set the previous value is
                // kept, but the enabled state is still recomputed.
                if(leftState){
                    calibrationFactor=0;
                }else if(rightState){
                    calibrationFactor=1;
                }
                updateEnabledState();
            }
        });

        kFactorSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean leftState, boolean rightState) {
                if(leftState){
                    typeKFactor=0;
                }else if(rightState){
                    typeKFactor=1;
                }
                updateEnabledState();
            }
        });

        dataSourceSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int iSel) {
                // Converts the spinner position back to its table key, so dataSource holds a key,
                // not a position.
                dataSource=UIUtils.keyAtIndex(DeviceLookupTables.transducerTypeNames, iSel);
            }
        });

        meterKFactorEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            // Left empty because the K factor is taken from the edit text in validateAndSave, not
            // tracked per keystroke.
            @Override
            public void onValueChanged(String newValue) {

            }
        });
    }

    /**
     * Builds three "tag:flag:value" strings, where the middle flag is 1 for the float meter K
     * factor and 0 for the integer entries. The calibration entry uses the working field, while
     * the other two read the stored config and so reflect only what validateAndSave has written.
     * Example: tag T with a stored meter K factor of 2.5 gives "T:1:2.5".
     */
    public ArrayList getTagValues(){
        MeterConfig config=PtApplication.Pt_Current_Channel.getTransducer();
        ArrayList result=new ArrayList();
        String calFactorCommand=calibrateFactorSwitch.getTag()+":"+0+":"+String.valueOf(calibrationFactor);
        String meterFactorCommand=meterKFactorEdit.getTag()+":"+1+":"+String.valueOf(config.getMeter_k_factor());
        String dataSourceCommand=dataSourceSpinner.getTag()+":"+0+":"+String.valueOf(config.getData_Source());
        result.add(calFactorCommand);
        result.add(meterFactorCommand);
        result.add(dataSourceCommand);
        return result;
    }

    /**
     * Adds four records in the order calibration factor, K-factor type, meter K factor, data
     * source. All come from the stored config rather than the working fields, so edits appear only
     * after validateAndSave. Only the meter K factor goes through validateAndAddValue, which also
     * receives paramList and the byte 1. Each title comes from its widget, and the tags must be
     * Short for the casts.
     */
    public ArrayList buildParameterList(ArrayList paramList){
        MeterConfig config=PtApplication.Pt_Current_Channel.getTransducer();
        ArrayList saveValues=new ArrayList();

        UIUtils.addIntRecord(
                (Short) calibrateFactorSwitch.getTag(),
                PtApplication.Pt_Current_Channel.getTransducer().getCalibration_factor(),
                calibrateFactorSwitch.getTitle(),saveValues
        );

        UIUtils.addIntRecord(
                (Short) kFactorSwitch.getTag(),
                PtApplication.Pt_Current_Channel.getTransducer().getType_k_factor(),
                kFactorSwitch.getTitle(),saveValues
        );

        UIUtils.validateAndAddValue((Short) meterKFactorEdit.getTag(),
                String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getMeter_k_factor()),(byte)1,
                meterKFactorEdit.getTitle(),saveValues,paramList
        );

        UIUtils.addIntRecord(
                (Short) dataSourceSpinner.getTag(),
                PtApplication.Pt_Current_Channel.getTransducer().getData_Source(),
                dataSourceSpinner.getTitle(),saveValues
        );

        return saveValues;
    }


    /**
     * The getters return the working values, including edits not yet saved.
     */
    public int getCalibrationFactor() {
        return calibrationFactor;
    }

    public int getDataSource() {
        return dataSource;
    }

    public int getTypeKFactor() {
        return typeKFactor;
    }

    /**
     * Nothing is written unless the K-factor text passes isFloatString; then all four settings are
     * stored together. A false return leaves the config unchanged.
     */
    public boolean validateAndSave(){
        if (UIUtils.isFloatString(meterKFactorEdit.getEditContent())) {
            PtApplication.Pt_Current_Channel.getTransducer().setCalibration_factor(calibrationFactor);
            PtApplication.Pt_Current_Channel.getTransducer().setType_k_factor(typeKFactor);
            PtApplication.Pt_Current_Channel.getTransducer().setMeter_k_factor(
                    Float.parseFloat(meterKFactorEdit.getEditContent()));
            PtApplication.Pt_Current_Channel.getTransducer().setData_Source(dataSource);
            return true;
        }else{
            return false;
        }
    }


    /**
     * Requires initParams to have run, since the buttons are looked up there; calling earlier
     * dereferences null.
     */
    public void setEditTableListener(View.OnClickListener mClickListener){
        editTableButton.setOnClickListener(mClickListener);
    }

    public void setCancelListener(View.OnClickListener mClickListener){
        cancelButton.setOnClickListener(mClickListener);
    }

    public void setOkListener(View.OnClickListener onClickListener){
        okButton.setOnClickListener(onClickListener);
    }


    /**
     * Re-syncs every widget from the working fields without re-reading the config, so initViews
     * must run first to discard unsaved edits.
     */
    public void refresh() {
        updateCalibrationSwitch();
        updateKFactorSwitch();
        updateMeterKFactorEdit();
        updateDataSourceItem();
        updateEnabledState();
    }
}
