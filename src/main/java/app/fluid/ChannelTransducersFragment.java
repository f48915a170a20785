/*
 * Edits the transducer settings of the current channel: every widget change is written straight
 * into PtApplication.Pt_Current_Channel.getTransducer(), and the UI is refilled from that object
 * whenever the page is shown or a dialog saves. A preset transducer (number not 0) takes its
 * angle, Tw and frequency from the CSV rows in DeviceLookupTables.transducerParameters, and its
 * wedge sound speed follows from the wedge temperature. The "other" transducer (number 0) keeps
 * five editable values per channel in PtApplication.ArrayOtherValueCH1/CH2, so switching back
 * restores them. Three dialogs (sound speed, calibration, K-factor table) edit further fields, and
 * collectSettings and buildSettingsList gather everything under sub key 0x02 for sending.
 */
package app.fluid;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.menu.SpinnerAdapter2;
import app.ui.base.BaseFragment;
import callback.DialogCallback;
import dialogs2.CalibrationDialog;
import dialogs2.TransducerDialog;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.StringUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.utils.UnitConverter;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.KFactorTableDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//Transducer setting
public class ChannelTransducersFragment extends BaseFragment {

    RelativeLayout focusableLayout;


    MySwitchView transducerTypeSwitch;//transtype: preset-other;
    Button transducersButton, calibrateButton;
    ImageView transducerImage;
    TextView transducerSelectText;
    MySpinnerView transducerContentSpinner, frequencySpinner;
    MyEditView timeEdit, wedgeSoundSpeedEdit, wedgeAngleEdit, wedgeTempEdit;
    TextView frequencyUnitText, timeUnitText, wedgeAngleUnitText, wedgeTempUnitText, wedgeSoundSpeedUnitText;
    RelativeLayout wedgeTempLayout, wedgeAngleLayout, wedgeSoundSpeedLayout;
    MySwitchView reynoldsSwitch;//reynoldsFactor:on-off
    RelativeLayout frequencyLayout, timeLayout; //Hidden when a preset transducer is selected
    SpinnerAdapter2 transducerContentAdapter, frequencyAdapter;
    /**
     * Per-unit lists built in initRecyclerView from the third CSV field of each
     * transducerParameters row: metricValues holds the field as written, feetValues the same value
     * converted with toFeetPerSec.
     */
    ArrayList transducerContentList, metricValues, feetValues;

    /**
     * Maps the unit label "ft/s" or "m/s" to the matching list from initRecyclerView.
     */
    HashMap unitValuesMap;
    /**
     * transducerImageRes starts at the "other" icon, so a preset number missing from
     * transducerIcons before any image was chosen still shows that icon.
     */
    int transducerNo, frequency, transducerContentIndex, transducerImageRes = R.mipmap.ic_transducer_other;
    /**
     * False until the first selection of the "other" entry reaches the content spinner listener;
     * that first event only sets the flag, so the widgets already filled from the channel are not
     * overwritten by stored or default values.
     */
    boolean initialized;

    /**
     * Resource id of the bitmap currently shown; 0 means none, which forces refreshTransducerInfo
     * to decode again.
     */
    int lastImageRes = 0;

    TransducerDialog soundSpeedDialog;
    CalibrationDialog transducerSpecDialog;

    KFactorTableDialog settingsDialog;
    int transducerType, reynoldsFactor;
    DialogCallback dialogCallback;

    /**
     * Message what 0 removes any pending posts of hideDialogRunnable; other message codes are
     * ignored.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    cancelPendingShow();
            }
        }
    };

    /**
     * Shows the K-factor dialog, then posts message 0 so the handler cancels further queued posts
     * of this same runnable, and the dialog opens once per burst.
     */
    Runnable hideDialogRunnable = new Runnable() {
        public void run() {

            showSettingsDialog();//show KFactor dialog

            android.os.Message msg = new android.os.Message();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    };
    /**
     * Owned by this fragment: recycleBitmap recycles it before a new one is decoded and when the
     * view is destroyed.
     */
    Bitmap transducerBitmap;

    public ChannelTransducersFragment() {
        super(R.layout.fragment_program_channel_transducers);
    }

    /**
     * Both branches call initViews and refresh, so the calibration dialog shows current transducer
     * values each time it is opened; only a missing instance is created first.
     */
    private void initTransducerSpecDialog() {
        if (transducerSpecDialog == null) {
            transducerSpecDialog = new CalibrationDialog(context);
            transducerSpecDialog.initViews();
            transducerSpecDialog.refresh();
        } else {
            transducerSpecDialog.initViews();
            transducerSpecDialog.refresh();
        }
    }



    /**
     * To apply the wedge changes
     *
     * @param tempStr wedge temperature as entered
     */
    private void applyWedgeTemperature(String tempStr) {
        // Derives the wedge sound speed from the wedge temperature for a preset transducer. A
        // non-numeric entry throws at parseFloat, so neither the temperature nor the sound speed
        // changes and the trace is only printed.
        try {
            float temp = Float.parseFloat(tempStr);
            PtApplication.Pt_Current_Channel.getTransducer().setWedge_temp(temp);
            // The converter takes Celsius, so a temperature shown in °F is converted first; the
            // result is the sound speed in metric units.
            temp = UnitConverter.altitudeToBoilingPoint(
                    PtApplication.MapVnameUname.get(R.string.Temperature).equals("°F") ? UnitConverter.fahrenheitToCelsius(temp) : temp);
            // The speed is converted only when the display unit is ft/s, so the edit box and the
            // channel hold the value in the unit the user sees.
            if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("ft/s")) {
                temp = (float) UnitConverter.toFeetPerSec(temp, "ft/s");
            }
            wedgeSoundSpeedEdit.setEditContent(temp);
            PtApplication.Pt_Current_Channel.getTransducer().setWedge_sound_speed(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The adapter is built once from frequencyLabelStrings; later calls only move the selection. A
     * value that is not a key of the table selects item 0.
     */
    private void updateFrequencyItem(int value) {
        if (frequencyAdapter == null) {
            ArrayList frequencyList = new ArrayList();
            UIUtils.fillStringListFromValues(DeviceLookupTables.frequencyLabelStrings, frequencyList);
            frequencyAdapter = new SpinnerAdapter2(context, frequencyList);
            frequencySpinner.setAdapter(frequencyAdapter);
        }
        // Frequencies are stored as the table's keys, while the spinner works by position, so the
        // key is turned into its index here.
        int i = UIUtils.indexOfKeyOrZero(DeviceLookupTables.frequencyLabelStrings, value);
        frequencySpinner.setItemContent(i);
    }


    /**
     * Refills the transducer list from the label table and selects the channel's current
     * transducer number.
     */
    private void updateTransducerContent() {
        UIUtils.fillStringsFromValueResIds(context, DeviceLookupTables.transducerTypeLabels, transducerContentList);
        // Type 1 ("other") trims the list to its first entry, the one for number 0, so only
        // "other" can be picked.
        if (PtApplication.Pt_Current_Channel.getTransducer().getTransducerType() == 1) {
            String emptyOther = (String) transducerContentList.get(0);
            transducerContentList.clear();
            transducerContentList.add(emptyOther);
        }
        if (transducerContentAdapter == null) {
            transducerContentAdapter = new SpinnerAdapter2(context, transducerContentList);
            transducerContentSpinner.setAdapter(transducerContentAdapter);
        }
        // The adapter wraps transducerContentList itself, so it only needs notifying after the
        // refill.
        transducerContentAdapter.notifyDataSetChanged();
        int i = UIUtils.findIndexOfKey(DeviceLookupTables.transducerTypeLabels, PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo());
        transducerContentSpinner.setItemContent(i);
        // Read back from the spinner so the field matches the position it actually shows.
        transducerContentIndex = transducerContentSpinner.getItemIndex();
    }


    private void updateReynoldsSwitch() {
        if (reynoldsFactor == 0)
            reynoldsSwitch.switchToLeft();
        else
            reynoldsSwitch.switchToRight();
    }

    private void updateTransducerTypeSwitch() {
        if (transducerType == 1)
            transducerTypeSwitch.switchToRight();
        else
            transducerTypeSwitch.switchToLeft();
    }


    /**
     * Load Transducer data from the channel object
     */
    private void loadTransducerValues() {
        //Set wedge angle
        wedgeAngleEdit.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_angle());

        //Set Tw
        timeEdit.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_time());

        //Set wedge sound speed
        wedgeSoundSpeedEdit.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_sound_speed());

        //Set wedge temperature
        wedgeTempEdit.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_temp());

        updateTransducerContent();
        updateFrequencyItem(frequency);
        updateWedgeVisibility();
    }

    /**
     * specArray is one CSV row of transducerParameters: index 0 is the wedge angle, 1 the Tw
     * (shown with 2 decimals) and 3 the frequency in MHz. For example "0.5" becomes 0.5 × 1 000
     * 000 = 500000, which is then looked up as a frequency key.
     */
    private void applyTransducerSpec(String[] specArray) {
        //Set wedge angle
        wedgeAngleEdit.setEditContent(specArray[0]);
        //Set Tw
        timeEdit.setEditContent(UIUtils.formatStringFixed(specArray[1], (byte) 2));
        updateFrequencyItem((int) (Float.parseFloat(specArray[3]) * 1_000_000));
    }


    /**
     * Shows the name and picture of the selected transducer. A preset (type 0) takes both from the
     * lookup tables by number; type 1 shows "Other".
     */
    private void refreshTransducerInfo() {
        String transducerTypeName = context.getResources().getString(R.string.Other);
        LogUtil.error("TransducersFragment", "transducerType = " + transducerType, false);
        if (transducerType == 0) {
            int transducerNo = PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo();
            SparseArray<Integer> imageArray = DeviceLookupTables.transducerIcons;
            // A preset number missing from the icon table keeps the previous image. With type 1
            // the name is "Other" and so is the image.
            if (imageArray.indexOfKey(transducerNo) >= 0) {
                transducerImageRes = imageArray.get(transducerNo);
            }
            transducerTypeName = UIUtils.getResourceStringOrEmpty(context, DeviceLookupTables.transducerTypeLabels, transducerNo);
        } else {
            transducerImageRes = R.mipmap.ic_transducer_other;
        }
        // A new bitmap is decoded only when the image resource changes, so repeated refreshes with
        // the same transducer reuse the one on screen.
        if (transducerImageRes != lastImageRes) {
            // Recycle old bitmap first
            recycleBitmap();
            transducerBitmap = UIUtils.decodeRawBitmap(context, transducerImageRes);
            transducerImage.setImageBitmap(transducerBitmap);
            lastImageRes = transducerImageRes;
        }
        transducerSelectText.setText(transducerTypeName);
    }


    /**
     * Reads the unit labels set as tag units in initWidgets; initWidgets must run first or the
     * lookup has no key.
     */
    private void updateUnitLabels() {
        wedgeSoundSpeedUnitText.setText(PtApplication.MapVnameUname.get(wedgeSoundSpeedEdit.getTagUnit()));
        wedgeTempUnitText.setText(PtApplication.MapVnameUname.get(R.string.Temperature));
    }


    @Override
    protected void initWidgets() {
        // Each widget's tag is the parameter address stored in Map_Address under its key;
        // collectSettings and buildSettingsList read these tags back, the latter casting them to
        // Short.
        reynoldsSwitch.setTag(PtApplication.Map_Address.get((short) 8));
        transducerTypeSwitch.setTag(PtApplication.Map_Address.get((short) 2));
        transducerContentSpinner.setTag(PtApplication.Map_Address.get((short) 3));
        frequencySpinner.setTag(PtApplication.Map_Address.get((short) 7));
        timeEdit.setTag(PtApplication.Map_Address.get((short) 6));
        wedgeAngleEdit.setTag(PtApplication.Map_Address.get((short) 4));
        wedgeTempEdit.setTag(PtApplication.Map_Address.get((short) 9));
        wedgeSoundSpeedEdit.setTag(PtApplication.Map_Address.get((short) 5));
        wedgeSoundSpeedEdit.setTagUnit(R.string.NM_Velocity);
        wedgeTempEdit.setTagUnit(R.string.Temperature);
    }


    /**
     * Recycles the bitmap and clears lastImageRes to 0, so the next refreshTransducerInfo decodes
     * a fresh bitmap instead of trusting the recycled one.
     */
    @Override
    protected void onViewDestroyed() {

        dismissDialog();

        recycleBitmap();
        lastImageRes = 0;

    }


    @Override
    protected void initFromBundle(Bundle bundle) {

    }


    @Override
    protected void refreshData() {

    }


    /**
     * Sets up state that only needs building once per view: the transducer fields, the stored
     * "other" defaults for the current channel and the per-unit value lists.
     */
    @Override
    protected void initRecyclerView() {
        // load transducer state from channel param
        loadTransducerState();

        initDefaultOtherValues();

        unitValuesMap = new HashMap();
        transducerContentList = new ArrayList();
        metricValues = new ArrayList();
        feetValues = new ArrayList();

        // Each transducerParameters row is split as CSV and its third field must parse as a float;
        // a row that does not parse stops the loop with a NumberFormatException.
        for (int i = 0; i < DeviceLookupTables.transducerParameters.size(); i++) {
            String s = (String) DeviceLookupTables.transducerParameters.valueAt(i);
            String line = StringUtil.splitCsv(s)[2];
            metricValues.add(line);

            float feetTemp = (float) UnitConverter.toFeetPerSec(Float.parseFloat(line), "ft/s");
            feetValues.add(String.valueOf(feetTemp));
        }

        unitValuesMap.put("ft/s", feetValues);
        unitValuesMap.put("m/s", metricValues);
    }


    /**
     * Refills the whole page from the channel each time it becomes visible. The calibration dialog
     * is prepared before the K-factor dialog because initSettingsDialog reads its data source.
     */
    @Override
    public void onShow() {

        focusableLayout.setFocusable(true);
        focusableLayout.setFocusableInTouchMode(true);

        // load transducer state from channel param
        loadTransducerState();

        // refresh widgets from the channel values
        initListeners();

        initTransducerSpecDialog();

        initSettingsDialog();

        // Marks the page as changed each time it is shown, whether or not any value was edited.
        setChanged(true);

        // Runs last, after the widgets are filled, so the stored other values match what the
        // widgets now show for the other transducer (number 0); a preset's values are not stored.
        if (transducerNo == 0) {
            saveOtherValues();
        }
    }


    /**
     * Enables or disables every input at once; updateEnableState calls it with the channel's
     * enable flag, so a disabled channel shows read-only values.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        transducerTypeSwitch.setEnable(visibility);
        reynoldsSwitch.setEnable(visibility);
        transducersButton.setEnabled(visibility);
        calibrateButton.setEnabled(visibility);
        transducerContentSpinner.setEnable(visibility);
        frequencySpinner.setEnable(visibility);
        timeEdit.setEnable(visibility);
        wedgeAngleEdit.setEnable(visibility);
        wedgeTempEdit.setEnable(visibility);
        wedgeSoundSpeedEdit.setEnable(visibility);
    }


    @Override
    protected void initAdapters() {

        FontManager fontManager = FontManager.getInstance(context);
        fontManager.applyBoldToButton(transducersButton);
        fontManager.applyBoldToButton(calibrateButton);
    }


    /**
     * Order matters: unit labels and switches are set first, then enable state, and
     * loadTransducerValues comes last because it fills the edits and rebuilds the spinners.
     */
    @Override
    protected void initListeners() {

        updateUnitLabels();
        updateTransducerTypeSwitch();
        updateReynoldsSwitch();
        updateEnableState();
        loadTransducerValues();
    }


    @Override
    protected void initObservers() {

    }

    /**
     * Looks up every view and creates the three dialogs, so the dialog fields are not null when
     * initToolbar attaches listeners to them.
     */
    @Override
    protected void initPresenter() {
        focusableLayout = (RelativeLayout) findView(R.id.rl_layout3);
        focusableLayout.setFocusable(true);
        focusableLayout.setFocusableInTouchMode(true);

        transducerTypeSwitch = (MySwitchView)findView(R.id.sw_transducer_type);
        transducersButton = (Button)findView(R.id.btn_transducers);

        reynoldsSwitch = (MySwitchView)findView(R.id.sw_reynolds);
        calibrateButton = (Button)findView(R.id.btn_calibrate);

        transducerImage = (ImageView)findView(R.id.iv_transducer_select);
        transducerSelectText = (TextView)findView(R.id.tv_transducer_select);

        transducerContentSpinner = (MySpinnerView)findView(R.id.sp_transducer_content);
        frequencySpinner = (MySpinnerView)findView(R.id.sp_frequency);
        timeEdit = (MyEditView)findView(R.id.ed_tw);
        wedgeAngleEdit = (MyEditView)findView(R.id.ed_wedge_angle);
        wedgeTempEdit = (MyEditView)findView(R.id.ed_wedge_tmp);
        wedgeSoundSpeedEdit = (MyEditView)findView(R.id.ed_wedge_ss);

        frequencyUnitText = (TextView)findView(R.id.tv_unit_frequency);
        timeUnitText = (TextView)findView(R.id.tv_unit_tw);
        wedgeAngleUnitText = (TextView)findView(R.id.tv_unit_wedge_angle);
        wedgeTempUnitText = (TextView)findView(R.id.tv_unit_wedge_tmp);
        wedgeSoundSpeedUnitText = (TextView)findView(R.id.tv_unit_wedge_ss);

        wedgeTempLayout = (RelativeLayout)findView(R.id.rl_wedge_temp);
        wedgeAngleLayout = (RelativeLayout)findView(R.id.rl_wedge_angle);
        wedgeSoundSpeedLayout = (RelativeLayout)findView(R.id.rl_wedge_ss);
        frequencyLayout = (RelativeLayout)findView(R.id.rl_frequency);
        timeLayout = (RelativeLayout)findView(R.id.rl_tw);

        //Dialogs
        transducerSpecDialog = new CalibrationDialog(context);
        soundSpeedDialog = new TransducerDialog(context);

        settingsDialog = new KFactorTableDialog(context);
    }

    /**
     * Attaches every listener. Each handler writes its value into the channel's transducer at
     * once, and for the "other" transducer also into the per-channel store through
     * updateOtherValue.
     */
    @Override
    protected void initToolbar() {
        //transducer type
        transducerTypeSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean isLeftChecked, boolean isRightChecked) {
                // Left means preset (type 0); right means other (type 1) and also forces the
                // channel's transducer number to 0.
                if (isLeftChecked) { //Transducer set to preset
                    transducerType = 0;
                } else if (isRightChecked) { //Transducer set to OTHER
                    transducerType = 1;

                    //set Transducer No. to 0
                    PtApplication.Pt_Current_Channel.getTransducer().setTransducerNo(0);
                }
                PtApplication.Pt_Current_Channel.getTransducer().setTransducerType(transducerType);
                // Only a move to "other" from a preset number refills the spinner, which then
                // holds just the "other" entry, and shows the wedge fields.
                if (transducerType == 1 && transducerNo != 0) {
                    transducerNo = 0;
                    updateTransducerContent();
                    updateWedgeVisibility();
                }
                refreshTransducerInfo();
            }
        });

        //Reynolds Switch
        reynoldsSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean isLeftChecked, boolean isRightChecked) {
                // Left stores 0 and right stores 1 as the Reynolds correction factor; the state
                // set here is what collectSettings sends.
                if (isLeftChecked) { //Left is checked
                    reynoldsFactor = 0;
                } else if (isRightChecked) { //Right is checked
                    reynoldsFactor = 1;
                }

                //Set the correction reynolds factor
                PtApplication.Pt_Current_Channel.getTransducer().setReynolds_correction_factor(reynoldsFactor);
            }
        });

        //Transducers..., Calibrate...
        transducersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSoundSpeedDialog();
            }
        });

        calibrateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTransducerSpecDialog();
            }
        });


        // soundSpeedDialog is created in initPresenter, so this block runs when the views have
        // been set up.
        if (null != soundSpeedDialog) {
            //sound speed dialog ok and cancel
            soundSpeedDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After a valid save the dialog has changed the channel, so the fragment
                    // fields are reloaded first and then used to refill the widgets and the image.
                    if (soundSpeedDialog.validateAndSave()) {
                        soundSpeedDialog.dismiss();
                        // the page's fields are what the next write sends: they take the saved values
                        loadTransducerState();
                        loadTransducerValues();
                        refreshTransducerInfo();
                    } else {
                        // dialogCallback is the host activity, cast in onAttach; the activity
                        // reports input errors.
                        dialogCallback.onDialogInputNumberCheckError();

                    }
                }
            });

            soundSpeedDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    soundSpeedDialog.dismiss();
                }
            });
        }

        transducerSpecDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation failure leaves the dialog open and reports the error through the host
                // activity.
                if (transducerSpecDialog.validateAndSave()) {
                    transducerSpecDialog.dismiss();
                } else {
                    dialogCallback.onDialogInputNumberCheckError();
                }
            }
        });

        transducerSpecDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transducerSpecDialog.dismiss();
            }
        });

        // Edit table opens the K-factor table dialog; OK above validates, saves and closes.
        transducerSpecDialog.setEditTableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSettingsDialog();
            }
        });

        settingsDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A failed save keeps the K-factor dialog open; a good save or a cancel closes it
                // and then calls dismissDialog.
                if (settingsDialog.saveToTransducer()) {
                    settingsDialog.dismiss();
                    dismissDialog();
                } else {
                    dialogCallback.onDialogInputNumberCheckError();
                }
            }
        });

        settingsDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
                dismissDialog();
            }
        });

        //Transducer content
        transducerContentSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // The position is turned into a transducer number through the label table's keys,
                // and the number is stored in the channel at once.
                transducerContentIndex = position;
                transducerNo = UIUtils.keyAtIndex(DeviceLookupTables.transducerTypeLabels, transducerContentIndex);
                PtApplication.Pt_Current_Channel.getTransducer().setTransducerNo(transducerNo);
                // A preset loads its row from transducerParameters and then recomputes the sound
                // speed from the temperature already in the edit box.
                if (transducerNo != 0) {
                    String s = (String) DeviceLookupTables.transducerParameters.get(transducerNo);
                    String[] specArray = StringUtil.splitCsv(s);
                    applyTransducerSpec(specArray);
                    applyWedgeTemperature(wedgeTempEdit.getEditContent());
                } else {
                    // For "other", later selections restore the stored values; when the store is
                    // empty, defaults are written and saved so the next restore finds them.
                    if (initialized) {
                        if (!restoreOtherValues()) {
                            // set other values to default
                            frequencySpinner.setItemContent(2);
                            frequency = DeviceLookupTables.frequencyLabelStrings.keyAt(2);
                            // Defaults are 25 degrees and 1000 for sound speed in metric units,
                            // converted when the display uses °F or ft/s, plus 1 for Tw and for
                            // the wedge angle.
                            float defTemp = 25f;
                            if (PtApplication.MapVnameUname.get(R.string.Temperature).equals("°F")) {
                                defTemp = (float) UnitConverter.toFahrenheit(defTemp, "°F");
                            }
                            float defSoundSpee = 1000;
                            if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("ft/s")) {
                                defSoundSpee = (float) UnitConverter.toFeetPerSec(defSoundSpee, "ft/s");
                            }
                            wedgeTempEdit.setEditContent(defTemp);
                            wedgeSoundSpeedEdit.setEditContent(defSoundSpee);
                            timeEdit.setEditContent(1);
                            wedgeAngleEdit.setEditContent(1);
                            saveOtherValues();
                        }
                    } else {
                        initialized = true;
                    }
                }
                // Runs for both cases, so the wedge fields and image always follow the newly
                // chosen number.
                updateWedgeVisibility();
                refreshTransducerInfo();
            }
        });

        //Frequency
        frequencySpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // Stores the table key at that position, not the position itself; slot 0 of the
                // store is updated only for the "other" transducer.
                frequency = DeviceLookupTables.frequencyLabelStrings.keyAt(position);
                PtApplication.Pt_Current_Channel.getTransducer().setFrequency(frequency);
                updateOtherValue(0, String.valueOf(frequency));

            }
        });


        //Wedge temperature
        wedgeTempEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                // A preset derives sound speed from the temperature. For "other" the raw value
                // goes into the channel and store slot 1, and a non-numeric entry is dropped
                // without any message.
                if (transducerNo != 0) {
                    applyWedgeTemperature(content);
                } else {
                    try {
                        PtApplication.Pt_Current_Channel.getTransducer().setWedge_temp(Float.parseFloat(content));
                        updateOtherValue(1, content);

                    } catch (Exception e) {

                    }
                }
            }
        });


        //Wedge Angle
        wedgeAngleEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                // A non-numeric angle throws before either write, so the channel and the store
                // slot 2 keep their old value.
                try {
                    PtApplication.Pt_Current_Channel.getTransducer().setWedge_angle(Float.parseFloat(content));
                    updateOtherValue(2, content);
                } catch (Exception e) {

                }
            }
        });

        //Sound Speed
        wedgeSoundSpeedEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                // Same rule as the angle: only a value that parses reaches the channel and store
                // slot 3.
                try {
                    PtApplication.Pt_Current_Channel.getTransducer().setWedge_sound_speed(Float.parseFloat(content));
                    updateOtherValue(3, content);
                } catch (Exception e) {

                }
            }
        });


        //Tw
        timeEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String content) {
                // Tw is stored in store slot 4 after the channel accepts the parsed value.
                try {
                    PtApplication.Pt_Current_Channel.getTransducer().setWedge_time(Float.parseFloat(content));
                    updateOtherValue(4, content);
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * The host activity must implement DialogCallback, or this cast throws ClassCastException when
     * the fragment attaches.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        dialogCallback = (DialogCallback) context;
    }


    /**
     * Removes queued posts of hideDialogRunnable; this is also the handler's reaction to the
     * runnable's own message 0.
     */
    public void cancelPendingShow() {
        if (handler != null)
            handler.removeCallbacks(hideDialogRunnable);
    }


    /**
     * Set the visibility of the wedge related views based on transducer settings
     * These views are visible only if the selected transducerNo is zero
     */
    private void updateWedgeVisibility() {
        // wedgeTempLayout is not touched, so the temperature stays editable for presets, where
        // applyWedgeTemperature derives the sound speed from it.
        if (transducerNo == 0) {
            frequencyLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.VISIBLE);
            wedgeAngleLayout.setVisibility(View.VISIBLE);
            wedgeSoundSpeedLayout.setVisibility(View.VISIBLE);
        } else {
            frequencyLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            wedgeAngleLayout.setVisibility(View.GONE);
            wedgeSoundSpeedLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Nulls the field after recycling so a second call does nothing and no recycled bitmap is
     * reused.
     */
    private void recycleBitmap() {
        if (transducerBitmap != null) {
            transducerBitmap.recycle();
            transducerBitmap = null;
        }
    }


    /**
     * Copies the channel's type, Reynolds factor, number and frequency into fields; run this
     * before the update methods, which read the fields rather than the channel.
     */
    private void loadTransducerState() {
        // init transducer state
        transducerType = PtApplication.Pt_Current_Channel.getTransducer().getTransducerType();
        reynoldsFactor = PtApplication.Pt_Current_Channel.getTransducer().getReynolds_correction_factor();
        transducerNo = PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo();
        frequency = PtApplication.Pt_Current_Channel.getTransducer().getFrequency();
    }


    /**
     * Append the default values of the "other" transducer for the current channel
     */
    private void initDefaultOtherValues() {
        // The store slots are frequency, temperature, angle, sound speed and Tw, in that order,
        // the same order that saveOtherValues writes and restoreOtherValues reads. Here they are
        // appended as 1, the default temperature, 1, the default sound speed and 1.
        float defTemp = 25f;
        if (PtApplication.MapVnameUname.get(R.string.Temperature).equals("°F")) {
            defTemp = (float) UnitConverter.toFahrenheit(defTemp, "°F");
        }
        float defSoundSpee = 1000;
        if (PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("ft/s")) {
            defSoundSpee = (float) UnitConverter.toFeetPerSec(defSoundSpee, "ft/s");
        }
        // Channel 0 uses the CH1 store and any other channel number uses CH2; the list is created
        // when null and new entries are appended after any already there.
        if (PtApplication.currentChannel == 0) {
            if (PtApplication.ArrayOtherValueCH1 == null) {
                PtApplication.ArrayOtherValueCH1 = new ArrayList<>();
            }
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(1));
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(defTemp));
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(1));
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(defSoundSpee));
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(1));
        } else {
            if (PtApplication.ArrayOtherValueCH2 == null) {
                PtApplication.ArrayOtherValueCH2 = new ArrayList<>();
            }
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(1));
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(defTemp));
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(1));
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(defSoundSpee));
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(1));
        }
    }


    /**
     * @return true if stored "other" values were restored into the widgets
     */
    private boolean restoreOtherValues() {
        // A non-empty store must hold at least five parseable entries, and slot 0 must be an
        // integer, because indices 0 to 4 are read without checks.
        if (PtApplication.currentChannel == 0) {
            if (PtApplication.ArrayOtherValueCH1.size() > 0) {
                frequency = Integer.parseInt(PtApplication.ArrayOtherValueCH1.get(0));
                // frequency is set before the spinner is updated, so the field and the selection
                // agree even when the stored key is not in the table and item 0 shows.
                updateFrequencyItem(frequency);
                wedgeTempEdit.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH1.get(1)));
                wedgeAngleEdit.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH1.get(2)));
                wedgeSoundSpeedEdit.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH1.get(3)));
                timeEdit.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH1.get(4)));
                return true;
            }
        } else {
            if (PtApplication.ArrayOtherValueCH2.size() > 0) {
                frequency = Integer.parseInt(PtApplication.ArrayOtherValueCH2.get(0));
                updateFrequencyItem(frequency);
                wedgeTempEdit.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH2.get(1)));
                wedgeAngleEdit.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH2.get(2)));
                wedgeSoundSpeedEdit.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH2.get(3)));
                timeEdit.setEditContent(Float.parseFloat(PtApplication.ArrayOtherValueCH2.get(4)));
                return true;
            }
        }
        return false;
    }


    /**
     * Clears and rewrites all five slots from the widgets, so the store always reflects what the
     * page currently shows, with frequency taken from the field rather than the spinner.
     */
    private void saveOtherValues() {
        if (PtApplication.currentChannel == 0) {
            //clear old array data
            PtApplication.ArrayOtherValueCH1.clear();

            //add new value
            PtApplication.ArrayOtherValueCH1.add(String.valueOf(frequency));
            PtApplication.ArrayOtherValueCH1.add(wedgeTempEdit.getEditContent());
            PtApplication.ArrayOtherValueCH1.add(wedgeAngleEdit.getEditContent());
            PtApplication.ArrayOtherValueCH1.add(wedgeSoundSpeedEdit.getEditContent());
            PtApplication.ArrayOtherValueCH1.add(timeEdit.getEditContent());
        } else {
            //clear old array data
            PtApplication.ArrayOtherValueCH2.clear();

            //add new value
            PtApplication.ArrayOtherValueCH2.add(String.valueOf(frequency));
            PtApplication.ArrayOtherValueCH2.add(wedgeTempEdit.getEditContent());
            PtApplication.ArrayOtherValueCH2.add(wedgeAngleEdit.getEditContent());
            PtApplication.ArrayOtherValueCH2.add(wedgeSoundSpeedEdit.getEditContent());
            PtApplication.ArrayOtherValueCH2.add(timeEdit.getEditContent());
        }
    }


    /**
     * Update other value in the array
     *
     * @param position index in the stored values
     * @param value new value
     */
    private void updateOtherValue(int position, String value) {
        // Only the "other" transducer's values are kept; edits made while a preset is selected
        // leave the store alone. set needs the list to hold the slot already, which
        // initDefaultOtherValues or saveOtherValues ensure.
        if (transducerNo == 0) {
            if (PtApplication.currentChannel == 0) {
                PtApplication.ArrayOtherValueCH1.set(position, value);
            } else {
                PtApplication.ArrayOtherValueCH2.set(position, value);
            }
        }
    }

    /**
     * Only an enable value of exactly 1 enables the inputs; any other value disables them.
     */
    private void updateEnableState() {
        boolean enable = PtApplication.Pt_Current_Channel.getEnable() == 1;
        onVisibilityChanged(enable);
    }


    /**
     * The data source mode is copied from the calibration dialog each time, so
     * transducerSpecDialog must already exist. The activity is attached only when a new instance
     * is created.
     */
    private void initSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = new KFactorTableDialog(context);
            settingsDialog.setDataSourceMode(transducerSpecDialog.getDataSource());
            settingsDialog.initListeners();
            settingsDialog.onAttachActivity(getActivity());
            settingsDialog.refreshRowValues();
        } else {
            settingsDialog.setDataSourceMode(transducerSpecDialog.getDataSource());
            settingsDialog.initListeners();
            settingsDialog.refreshRowValues();
        }
    }


    private void showSettingsDialog() {
        initSettingsDialog();
        settingsDialog.show();
    }


    private void showSoundSpeedDialog() {
        initSoundSpeedDialog();
        soundSpeedDialog.show();
    }


    private void showTransducerSpecDialog() {
        initTransducerSpecDialog();
        transducerSpecDialog.show();
    }


    /**
     * Reloads from the transducer on every open, so values saved elsewhere show in the dialog.
     */
    private void initSoundSpeedDialog() {
        if (soundSpeedDialog == null) {
            soundSpeedDialog = new TransducerDialog(context);
            soundSpeedDialog.initViews();
            soundSpeedDialog.loadFromTransducer();
            soundSpeedDialog.refresh();
        } else {
            soundSpeedDialog.initViews();
            soundSpeedDialog.loadFromTransducer();
            soundSpeedDialog.refresh();
        }
    }

    /**
     * Keeps the loaded flag in step with visibility; visible is set on the first show and never
     * cleared here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setLoaded(isVisibleToUser);
        if (isVisibleToUser) {
            visible = true;
        }
    }

    // *************************************************************************************
// Send and Receive Begin
// *************************************************************************************
    public void collectSettings(HashMap map) {
        //Parse the data into the List array
        ArrayList transducerList = new ArrayList();
        // Entries are strings "tag:0:value"; with the Reynolds switch on, this one ends ":0:1".
        // The dialogs' tag values follow in order.
        transducerList.add(reynoldsSwitch.getTag() + ":" + "0" + ":" + String.valueOf(reynoldsFactor));

        if (soundSpeedDialog != null) {
            ArrayList list = soundSpeedDialog.getTagValues();
            transducerList.addAll(transducerList.size(), list);
        }

        if (transducerSpecDialog != null) {
            ArrayList list = transducerSpecDialog.getTagValues();
            transducerList.addAll(transducerList.size(), list);
        }

        // K-factor table lines are added only when the calibration dialog reports data source 1
        // and K-factor type 1.
        if (null != settingsDialog && transducerSpecDialog != null
                && transducerSpecDialog.getDataSource() == 1
                && transducerSpecDialog.getTypeKFactor() == 1) {
            ArrayList list = settingsDialog.buildSettingsLines();
            transducerList.addAll(list);
        }
        //Put the List array into the HashMap array with sub key (0x02)
        map.put((byte) 0x02, transducerList);
    }

    /**
     * Builds typed records for sending: switch and spinner values come from the channel's
     * transducer, while the four edits are validated from their text.
     */
    public ArrayList buildSettingsList(HashMap settingsMap) {
        ArrayList values = new ArrayList();
        //Prepare the list for adding into the HashMap
        ArrayList tType = new ArrayList();

        // The tags set in initWidgets must be Short, or these casts throw ClassCastException.
        UIUtils.addIntRecord((Short) reynoldsSwitch.getTag(), PtApplication.Pt_Current_Channel.getTransducer().getReynolds_correction_factor(),
                reynoldsSwitch.getTitle(), tType);
        UIUtils.addIntRecord((Short) transducerTypeSwitch.getTag(), PtApplication.Pt_Current_Channel.getTransducer().getTransducerType(),
                transducerTypeSwitch.getTitle(), tType);

        UIUtils.addIntRecord((Short) transducerContentSpinner.getTag(), PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo(),
                transducerContentSpinner.getTitle(), tType);

        UIUtils.addIntRecord((Short) frequencySpinner.getTag(), PtApplication.Pt_Current_Channel.getTransducer().getFrequency(),
                frequencySpinner.getTitle(), tType);

        // validateAndAddValue adds a record to tType and fills values, which the two dialogs also
        // receive and which is returned to the caller.
        UIUtils.validateAndAddValue((Short) timeEdit.getTag(),
                timeEdit.getEditContent(), (byte) 1, timeEdit.getTitle(), tType, values);


        UIUtils.validateAndAddValue((Short) wedgeAngleEdit.getTag(),
                wedgeAngleEdit.getEditContent(), (byte) 1, wedgeAngleEdit.getTitle(), tType, values);

        UIUtils.validateAndAddValue((Short) wedgeSoundSpeedEdit.getTag(),
                wedgeSoundSpeedEdit.getEditContent(), (byte) 1, wedgeSoundSpeedEdit.getTitle(), tType, values);

        UIUtils.validateAndAddValue((Short) wedgeTempEdit.getTag(),
                wedgeTempEdit.getEditContent(), (byte) 1, wedgeTempEdit.getTitle(), tType, values);

        // Calibration parameters come after the page's records, then the K-factor table lines, so
        // the order is page fields, calibration, table.
        if (transducerSpecDialog != null) {
            List transducerSpecList = transducerSpecDialog.buildParameterList(values);
            tType.addAll(transducerSpecList);
        }

        if (settingsDialog != null) {
            List tableList = settingsDialog.buildDataLines(values);
            tType.addAll(tableList);
        }
        //set new values back to HashMap
        settingsMap.put((byte) 0x02, tType);
        return values;

    }
}
