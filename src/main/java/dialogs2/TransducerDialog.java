/*
 * Edits a channel's transducer selection, frequency and wedge parameters through a dialog. The
 * constructor precomputes per-transducer velocity strings in m/s and ft/s. initViews copies the
 * transducer number and frequency into working fields, and initParams inflates the layout. refresh
 * or loadFromTransducer then fill the spinners, whose adapters are created on first use. Choosing
 * a table transducer fills wedge angle, time and frequency from its CSV entry in
 * transducerParameters and shows only the temperature field, from which sound speed is derived.
 * Choosing transducer 0 shows every field and restores values kept by the last successful
 * validateAndSave for it.
 */
package dialogs2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.StringUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.utils.UnitConverter;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class TransducerDialog extends BaseDialog {


    /**
     * frequency is a frequencyLabelStrings key (applyTransducerParams scales the table value by
     * 1e6). transducerNo is a transducerTypeLabels key, where 0 is the entry with editable fields,
     * and transducerContentIndex is the spinner position.
     */
    int frequency;
    int transducerNo;
    int transducerContentIndex;

    MySpinnerView transducerContentSpinner;
    MySpinnerView frequencySpinner;
    MyEditView wedgeTimeEdit;
    MyEditView wedgeAngleEdit;
    MyEditView wedgeTempEdit;
    MyEditView wedgeSoundSpeedEdit;

    TextView unitWedgeAngle;
    TextView unitFrequency;
    TextView unitWedgeTmp;
    TextView unitWedgeSs;
    TextView unitWedgeTime;

    ArrayAdapter transducerContentAdapter;
    ArrayAdapter frequencyAdapter;

    // last values entered for the custom transducer (transducerNo 0)
    ArrayList savedValues=new ArrayList<>();

    /**
     * transducerContents is the list the transducer adapter wraps, so it is changed in place.
     * velocitiesMs and velocitiesFtS hold the third CSV field of each transducerParameters entry
     * in table index order. unitValues maps "m/s" and "ft/s" to those lists.
     */
    ArrayList transducerContents;
    ArrayList velocitiesMs;
    ArrayList velocitiesFtS;
    HashMap unitValues;

    private Button okButton;
    private Button cancelButton;
    private ViewGroup rootView;

    /**
     * The velocity tables are built here, before any lifecycle callback, so a malformed parameter
     * entry makes construction fail.
     */
    public TransducerDialog (Context mContext) {
        super(mContext);
        initData2();
    }

    /**
     * Every entry needs at least three CSV fields with a numeric third field, or this throws. The
     * m/s list keeps the original text, while the ft/s list holds the converted float as a string.
     */
    private void initData2(){
        unitValues=new HashMap();
        transducerContents=new ArrayList();
        velocitiesMs=new ArrayList();
        velocitiesFtS=new ArrayList();

        String[] csvPieces;
        for (int i=0;i< DeviceLookupTables.transducerParameters.size();i++){
            csvPieces= StringUtil.splitCsv((String) DeviceLookupTables.transducerParameters.valueAt(i));
            velocitiesMs.add(csvPieces[2]);
            float ft=UnitConverter.toFeetPerSec(Float.parseFloat(csvPieces[2]),"ft/s");
            velocitiesFtS.add(String.valueOf(ft));
        }
        unitValues.put("ft/s",velocitiesFtS);
        unitValues.put("m/s",velocitiesMs);
    }


    // derives the wedge sound speed from the entered wedge temperature
    private void updateSoundSpeed(String tmpSpeed) {
        // The argument is the temperature text. A °F reading is first converted to Celsius and
        // passed through UnitConverter.altitudeToBoilingPoint, then the result is converted to
        // ft/s when that is the velocity unit. Any exception, such as non-numeric text or a
        // missing unit entry in MapVnameUname, is caught and printed, and the sound-speed field
        // keeps its value.
        try {
            float soundSpeed=Float.parseFloat(tmpSpeed);
            if(PtApplication.MapVnameUname.get(R.string.Temperature).equals("°F")){
                soundSpeed=UnitConverter.fahrenheitToCelsius(soundSpeed);
            }
            float a= UnitConverter.altitudeToBoilingPoint(soundSpeed);
            if(PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("ft/s")){
                a=UnitConverter.toFeetPerSec(a,"ft/s");
            }
            wedgeSoundSpeedEdit.setEditContent(a);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateFrequency(int fre) {
        // The adapter is created on the first call only; later calls reuse it and just move the
        // selection.
        if (frequencyAdapter == null) {
            ArrayList mContent = new ArrayList();
            UIUtils.fillStringListFromValues(DeviceLookupTables.frequencyLabelStrings, mContent);
            frequencyAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, mContent);
            frequencySpinner.setAdapter(frequencyAdapter);
            setSpinnerDropDown(frequencyAdapter);
        }
        // fre must be a frequencyLabelStrings key; the frequency listener stores keyAt(position),
        // which keeps the field in the same key space.
        int iSel=UIUtils.indexOfKeyOrZero(DeviceLookupTables.frequencyLabelStrings,fre);
        frequencySpinner.setItemContent(iSel);
    }

    private void updateTransducerContent() {
        Context mContext = context;
        SparseArray mContentValues = DeviceLookupTables.transducerTypeLabels;
        // The transducer adapter is built over this same list, so notifyDataSetChanged below shows
        // the in-place changes.
        UIUtils.fillStringsFromValueResIds(mContext, mContentValues, transducerContents);
        // For transducer type 1 only the first label is kept, which leaves a single choice.
        if (PtApplication.Pt_Current_Channel.getTransducer().getTransducerType() == 1) {
            String mTemp = (String) transducerContents.get(0);
            transducerContents.clear();
            transducerContents.add(mTemp);
        }
        if (transducerContentAdapter == null) {
            transducerContentAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, transducerContents);
            transducerContentSpinner.setAdapter(transducerContentAdapter);
            setSpinnerDropDown(transducerContentAdapter);
        }
        transducerContentAdapter.notifyDataSetChanged();
        // Selects the position of the stored transducer number and records the resulting index.
        this.transducerContentSpinner.setItemContent(UIUtils.findIndexOfKey(mContentValues, PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo()));
        transducerContentIndex = this.transducerContentSpinner.getItemIndex();
    }

    /**
     * Reads these CSV fields: [0] wedge angle, [1] wedge time shown via formatStringFixed with the
     * byte 2, and [3] frequency scaled by 1e6, so "0.5" becomes 500000 and "1" becomes 1000000.
     * Sound speed and temperature are not taken from the entry.
     */
    private void applyTransducerParams(String[] transducerParams) {
        wedgeAngleEdit.setEditContent(transducerParams[0]);
        wedgeTimeEdit.setEditContent(UIUtils.formatStringFixed(
                transducerParams[1], (byte) 2));
        frequency = (int) (Float.parseFloat(transducerParams[3]) * 1e6F);
        updateFrequency(frequency);
    }

    /**
     * Needs initListeners to have set the tag units first.
     */
    private void updateUnitLabels() {
        unitWedgeSs.setText(PtApplication.MapVnameUname.get(wedgeSoundSpeedEdit.getTagUnit()));
        unitWedgeTmp.setText(PtApplication.MapVnameUname.get(wedgeTempEdit.getTagUnit()));
    }

    /**
     * Transducer 0 shows every field. Any other number hides the table-supplied fields and keeps
     * only the temperature edit and its unit, because sound speed is derived from that
     * temperature.
     */
    private void updateVisibility() {
        if (transducerNo == 0) {
            frequencySpinner.setVisibility(View.VISIBLE);
            wedgeTimeEdit.setVisibility(View.VISIBLE);
            wedgeAngleEdit.setVisibility(View.VISIBLE);
            wedgeTempEdit.setVisibility(View.VISIBLE);
            wedgeSoundSpeedEdit.setVisibility(View.VISIBLE);

            unitFrequency.setVisibility(View.VISIBLE);
            unitWedgeTime.setVisibility(View.VISIBLE);
            unitWedgeAngle.setVisibility(View.VISIBLE);
            unitWedgeTmp.setVisibility(View.VISIBLE);
            unitWedgeSs.setVisibility(View.VISIBLE);
        } else {

            frequencySpinner.setVisibility(View.GONE);
            wedgeTimeEdit.setVisibility(View.GONE);
            wedgeAngleEdit.setVisibility(View.GONE);
            wedgeSoundSpeedEdit.setVisibility(View.GONE);
            wedgeTempEdit.setVisibility(View.VISIBLE);
            unitFrequency.setVisibility(View.GONE);
            unitWedgeTime.setVisibility(View.GONE);
            unitWedgeAngle.setVisibility(View.GONE);
            unitWedgeSs.setVisibility(View.GONE);
            unitWedgeTmp.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        // Tags come from Map_Address under fixed short codes and become the first field of
        // getTagValues' strings. The tag units choose which MapVnameUname entry labels the
        // temperature and sound-speed units.
        transducerContentSpinner.setTag(PtApplication.Map_Address.get((short) 3));
        frequencySpinner.setTag(PtApplication.Map_Address.get((short) 7));
        wedgeTimeEdit.setTag(PtApplication.Map_Address.get((short) 6));
        wedgeAngleEdit.setTag(PtApplication.Map_Address.get((short) 4));
        wedgeTempEdit.setTag(PtApplication.Map_Address.get((short) 9));
        wedgeTempEdit.setTagUnit(R.string.Temperature);
        wedgeSoundSpeedEdit.setTag(PtApplication.Map_Address.get((short) 5));
        wedgeSoundSpeedEdit.setTagUnit(R.string.NM_Velocity);
    }

    @Override
    public void initViews() {
        // Only the number and frequency are copied here; loadFromTransducer reads the wedge values
        // from the config.
        transducerNo = PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo();
        frequency = PtApplication.Pt_Current_Channel.getTransducer().getFrequency();
    }

    @Override
    public void initParams() {
        // No refresh happens here, so the spinners have no adapters until refresh or
        // loadFromTransducer runs.
        rootView = (ViewGroup) LayoutInflater
                .from(getContext()).inflate(R.layout.dialog_transducer, null);

        okButton = rootView.findViewById(R.id.btn_ok);
        cancelButton=rootView.findViewById(R.id.btn_cancel);

        transducerContentSpinner=rootView.findViewById(R.id.sp_transducer_content);
        frequencySpinner=rootView.findViewById(R.id.sp_frequency);
        wedgeTimeEdit=rootView.findViewById(R.id.ed_tw);
        wedgeAngleEdit=rootView.findViewById(R.id.ed_wedge_angle);
        wedgeTempEdit=rootView.findViewById(R.id.ed_wedge_tmp);
        wedgeSoundSpeedEdit=rootView.findViewById(R.id.ed_wedge_ss);

        unitFrequency=rootView.findViewById(R.id.tv_unit_frequency);
        unitWedgeTime=rootView.findViewById(R.id.tv_unit_tw);
        unitWedgeAngle=rootView.findViewById(R.id.tv_unit_wedge_angle);
        unitWedgeTmp=rootView.findViewById(R.id.tv_unit_wedge_tmp);
        unitWedgeSs=rootView.findViewById(R.id.tv_unit_wedge_ss);

        FontManager.getInstance(context).applyTypefaceToChildren(rootView);

        setCanceledOnTouchOutside(false);
        super.setContentView(rootView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initData() {
        wedgeSoundSpeedEdit.setKeyBoardParentView(rootView);
        wedgeAngleEdit.setKeyBoardParentView(rootView);
        wedgeTimeEdit.setKeyBoardParentView(rootView);
        wedgeTempEdit.setKeyBoardParentView(rootView);
    }

    @Override
    public void initUi() {
        transducerContentSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int iSel) {
                transducerContentIndex=iSel;
                // Maps the spinner position back to a transducerTypeLabels key; position and key
                // differ whenever the table keys are not 0, 1, 2 and so on.
                transducerNo= UIUtils.keyAtIndex(DeviceLookupTables.transducerTypeLabels,iSel);
                if(transducerNo!=0){
                    // For a table transducer, its CSV entry overwrites angle, time and frequency,
                    // then sound speed is recomputed from the temperature currently entered.
                    String labeledValues= (String) DeviceLookupTables.transducerParameters.get(transducerNo);
                    String[] transducerParams= StringUtil.splitCsv(labeledValues);
                    applyTransducerParams(transducerParams);
                    updateSoundSpeed(wedgeTempEdit.getEditContent());
                }else{
                    // Restores the custom values in the order validateAndSave stores them:
                    // frequency, temperature, angle, sound speed, wedge time. Frequency was saved
                    // from an int, so parseInt reads it back.
                    if(savedValues.size()>0){
                        frequency= Integer.parseInt((String)savedValues.get(0));
                        updateFrequency(frequency);
                        float tmp=Float.parseFloat((String)savedValues.get(1));
                        wedgeTempEdit.setEditContent(tmp);
                        float angle=Float.parseFloat((String)savedValues.get(2));
                        wedgeAngleEdit.setEditContent(angle);
                        float ss=Float.parseFloat((String)savedValues.get(3));
                        wedgeSoundSpeedEdit.setEditContent(ss);
                        float tw=Float.parseFloat((String)savedValues.get(4));
                        wedgeTimeEdit.setEditContent(tw);
                    }else{
                        // With nothing saved yet, defaults are used: the third frequency entry and
                        // the fixed values 25, 1, 1000 and 1. The frequency field is set from
                        // keyAt(2) together with the spinner position.
                        frequencySpinner.setItemContent(2);
                        frequency=DeviceLookupTables.frequencyLabelStrings.keyAt(2);
                        wedgeTempEdit.setEditContent(25);
                        wedgeAngleEdit.setEditContent(1);
                        wedgeSoundSpeedEdit.setEditContent(1000);
                        wedgeTimeEdit.setEditContent(1);
                    }
                }
                // Runs in both branches, so switching between a table transducer and 0 always
                // toggles the set of visible fields.
                updateVisibility();
            }
        });

        frequencySpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int iSel) {
                // Stores the key, not the position.
                frequency=DeviceLookupTables.frequencyLabelStrings.keyAt(iSel);
            }
        });

        // The wedge edit listeners do nothing because validateAndSave reads the values from the
        // edit texts.
        wedgeTimeEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String newValue) {
            }
        });

        wedgeAngleEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String newValue) {

            }
        });

        wedgeSoundSpeedEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String newValue) {

            }
        });

        wedgeTempEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String newValue) {
                // Only table transducers derive sound speed from temperature; for transducer 0 the
                // sound speed is typed directly.
                if (transducerNo != 0) {
                    updateSoundSpeed(newValue);
                }
            }
        });
    }

    /**
     * Builds six "tag:flag:value" strings. Type and frequency use the working fields with flag 0,
     * while the four wedge values come from the stored config with flag 1 and so reflect only what
     * validateAndSave has written. Example: tag T and frequency 1000000 give "T:0:1000000".
     */
    public ArrayList getTagValues(){
        ArrayList result=new ArrayList();
        String transducerTypeCommand=transducerContentSpinner.getTag()+":"+0+":"+String.valueOf(transducerNo);
        String frequencyCommand=frequencySpinner.getTag()+":"+0+":"+String.valueOf(frequency);
        String wedgeTimeCommand=wedgeTimeEdit.getTag()+":"+1+":"+String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_time());
        String wedgeAngleCmd=wedgeAngleEdit.getTag()+":"+1+":"+String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_angle());
        String wedgeSpeedCommand=wedgeSoundSpeedEdit.getTag()+":"+1+":"+String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_sound_speed());
        String wedgeTmpCmd=wedgeTempEdit.getTag()+":"+1+":"+String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_temp());
        result.add(transducerTypeCommand);
        result.add(frequencyCommand);
        result.add(wedgeTimeCommand);
        result.add(wedgeAngleCmd);
        result.add(wedgeSpeedCommand);
        result.add(wedgeTmpCmd);

        return result;
    }

    /**
     * All four wedge texts must pass isFloatString, including the ones hidden for a table
     * transducer. Otherwise nothing is written and false is returned.
     */
    public boolean validateAndSave(){
        if (UIUtils.isFloatString(wedgeSoundSpeedEdit.getEditContent())
                && UIUtils.isFloatString(wedgeAngleEdit.getEditContent())
                && UIUtils.isFloatString(wedgeTimeEdit.getEditContent())
                && UIUtils.isFloatString(wedgeTempEdit.getEditContent())
        ) {
            PtApplication.Pt_Current_Channel.getTransducer().setTransducerNo(transducerNo);
            PtApplication.Pt_Current_Channel.getTransducer().setWedge_time(
                    Float.parseFloat(wedgeTimeEdit.getEditContent()));
            PtApplication.Pt_Current_Channel.getTransducer().setFrequency(frequency);
            PtApplication.Pt_Current_Channel.getTransducer()
                    .setWedge_sound_speed(Float.parseFloat(wedgeSoundSpeedEdit.getEditContent()));
            PtApplication.Pt_Current_Channel.getTransducer().setWedge_angle(
                    Float.parseFloat(wedgeAngleEdit.getEditContent()));
            PtApplication.Pt_Current_Channel.getTransducer().setWedge_temp(
                    Float.parseFloat(wedgeTempEdit.getEditContent()));

            // Only the custom transducer's values are kept, read back from the config just
            // written, in the order the selection listener expects.
            if(transducerNo==0){
                savedValues.clear();
                savedValues.add(String.valueOf(frequency));
                savedValues.add(String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_temp()));
                savedValues.add(String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_angle()));
                savedValues.add(String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_sound_speed()));
                savedValues.add(String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_time()));
            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * Requires initParams to have run, since the buttons are looked up there.
     */
    public void setCancelListener(View.OnClickListener mClickListener){
        cancelButton.setOnClickListener(mClickListener);
    }

    public void setOkListener(View.OnClickListener onClickListener){
        okButton.setOnClickListener(onClickListener);
    }


    /**
     * Fills the four edits from the stored config and selects the stored frequency. Visibility
     * follows the transducerNo field, which initViews or the selection listener set.
     */
    public void loadFromTransducer(){
        wedgeAngleEdit.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_angle());
        wedgeTimeEdit.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_time());
        wedgeSoundSpeedEdit.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_sound_speed());
        wedgeTempEdit.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_temp());
        updateTransducerContent();
        updateFrequency(PtApplication.Pt_Current_Channel.getTransducer().getFrequency());
        updateVisibility();
        updateUnitLabels();
    }
    /**
     * Unlike loadFromTransducer, this leaves the edit texts alone and selects the working
     * frequency, so pending edits survive.
     */
    public void refresh() {
        updateTransducerContent();
        updateFrequency(frequency);
        updateVisibility();
        updateUnitLabels();
    }
}
