/*
 * Edits the transmitter's error limits through nine numeric fields: velocity and amplitude minimum
 * and maximum, sound speed, acceleration, compression ratio, SOS ratio and signal low limit. Each
 * field writes its parsed value into the shared PtApplication.Pt_Transmitter error limits as it is
 * typed, and setUIContent fills the fields and unit labels back from that shared object.
 * bindAddress gives each field a Short tag that later becomes its write address. Saving runs a
 * fixed chain of checks and, when all pass, hands the host a list of WriteChannelObject entries in
 * the field order set in setupViews, while setArray_address_and_value_By_Object builds the same
 * kind of list into a caller-supplied map.
 */
package com.ge.ptdevice.ptapp.fragments.transmitter_service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.uiinterface.FragmentsTransmitterCallback;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 误差限
 */
public class ErrorLimitFragment extends BaseFragment {

    MyEditView  ed_min_velocity, ed_max_velocity, ed_min_amplitude,
            ed_max_amplitude, ed_sound_speed, ed_acceleration,
            ed_compression_ratio,ed_sos_ratio,ed_signal_low_limit;
    TextView tv_content1, tv_content2, tv_unit_min_velocity,
             tv_unit_max_velocity ,tv_unit_sound_speed, tv_unit_acceleration,tv_unit_sos_ratio;
    Button btn_save;

    /**
     * Fields in a fixed order: indices 0 to 3 are minimum velocity, maximum velocity, minimum
     * amplitude and maximum amplitude, and the save checks read them by position.
     */
    ArrayList<MyEditView> arrayMyEditView;
    /**
     * Adds a group prefix to four field titles so the minimum and maximum velocity and amplitude
     * entries are named apart in write objects and error dialogs.
     */
    private HashMap<MyEditView, String> mapViewTitle;

    FragmentsTransmitterCallback callback;

    public ErrorLimitFragment() {
        super(R.layout.fragment_transmitter_service_error);
    }

    /**
     * 此方法的作用就是来监听此fragment是否显示或者是隐藏
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setVisible(isVisibleToUser);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {

    }

    @Override
    protected void initData() {
        // Both collections must exist before setupViews runs, since it adds to them; otherwise it
        // throws NullPointerException.
        getChannelData();
        arrayMyEditView = new ArrayList<MyEditView>();
        mapViewTitle = new HashMap<MyEditView,String>();
    }

    @Override
    protected void setupViews() {
        ed_min_velocity = (MyEditView) findViewById(R.id.ed_min_velocity);
        ed_max_velocity = (MyEditView) findViewById(R.id.ed_max_velocity);
        ed_min_amplitude = (MyEditView) findViewById(R.id.ed_min_amplitude);
        ed_max_amplitude = (MyEditView) findViewById(R.id.ed_max_amplitude);
        ed_sound_speed = (MyEditView) findViewById(R.id.ed_sound_speed);
        ed_acceleration = (MyEditView) findViewById(R.id.ed_acceleration);
        ed_compression_ratio = (MyEditView) findViewById(R.id.ed_compression_ratio);
        ed_sos_ratio = (MyEditView)findViewById(R.id.ed_sos_ratio);
        ed_signal_low_limit = (MyEditView)findViewById(R.id.ed_signal_low_limit);

        tv_content1 =  (TextView) findViewById(R.id.tv_content1);
        tv_unit_max_velocity = (TextView) findViewById(R.id.tv_unit_max_velocity);
        tv_unit_min_velocity = (TextView) findViewById(R.id.tv_unit_min_velocity);
        tv_unit_sound_speed = (TextView) findViewById(R.id.tv_unit_sound_speed);
        tv_unit_acceleration = (TextView) findViewById(R.id.tv_unit_acceleration);
        tv_unit_sos_ratio = (TextView) findViewById(R.id.tv_unit_sos_ratio);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);

        btn_save = (Button) findViewById(R.id.btn_save);
        // Order matters: the save handler and its min-over-max checks take entries 0 to 3 by
        // index, so inserting a field before these shifts the pairs they compare.
        arrayMyEditView.add(ed_min_velocity);
        arrayMyEditView.add(ed_max_velocity);
        arrayMyEditView.add(ed_min_amplitude);
        arrayMyEditView.add(ed_max_amplitude);
        arrayMyEditView.add(ed_sound_speed);
        arrayMyEditView.add(ed_acceleration);
        arrayMyEditView.add(ed_compression_ratio);
        arrayMyEditView.add(ed_sos_ratio);
        arrayMyEditView.add(ed_signal_low_limit);

        // Only these four fields get a prefix; the other five keep their plain title in
        // getWriteArray and setArray_address_and_value_By_Object.
        mapViewTitle.put(ed_min_velocity, getResources().getString(R.string.VELOCITY));
        mapViewTitle.put(ed_max_velocity, getResources().getString(R.string.VELOCITY));
        mapViewTitle.put(ed_min_amplitude, getResources().getString(R.string.AMPLITUDE));
        mapViewTitle.put(ed_max_amplitude, getResources().getString(R.string.AMPLITUDE));
    }

    @Override
    protected void setFontType() {
        FontUtil fontUtil = FontUtil.getInstance(context);
        fontUtil.changeFontsInspiraBold(btn_save);
        fontUtil.changeFontsInspiraBold(tv_content1);
        fontUtil.changeFontsInspiraBold(tv_unit_max_velocity);
        fontUtil.changeFontsInspiraBold(tv_unit_min_velocity);
        fontUtil.changeFontsInspiraBold(tv_content2);
        fontUtil.changeFontsInspiraBold(tv_unit_sound_speed);
        fontUtil.changeFontsInspiraBold(tv_unit_acceleration);
        fontUtil.changeFontsInspiraBold(tv_unit_sos_ratio);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host activity to implement FragmentsTransmitterCallback; every save outcome
        // and error dialog goes through it.
        callback = (FragmentsTransmitterCallback) context;
    }

    @Override
    protected void setupViewsClick() {
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks stop at the first failure: non-numeric input, then any entries
                // getErrorLimitArray returns, then velocity minimum not below maximum, then the
                // same for amplitude; only when every check passes is the list handed to
                // clickSaveErrorLimits.
                if (UIUtils.checkNumberValueByMyEditView(arrayMyEditView)) {
                    // Parsing each field's text here relies on the numeric check above having
                    // passed, since Float.parseFloat throws on non-numeric text.
                    ArrayList<WriteChannelObject> writeArray = getWriteArray();
                    ArrayList<WriteChannelObject> ArrErrorLimit = getErrorLimitArray(writeArray);
                    // All returned out-of-range entries are reported together in one callback
                    // rather than one at a time.
                    if (ArrErrorLimit.size() > 0) {
                        callback.onInputNumLimitError(ArrErrorLimit);
                    } else if (isVelocityMinLimitOverMaxLimit(writeArray)) {
                        callback.onDialogErrorLimitsMinOverMaxError(writeArray.get(0), writeArray.get(1));
                    } else if (isApmlitudeMinLimitOverMaxLimit(writeArray)) {
                        callback.onDialogErrorLimitsMinOverMaxError(writeArray.get(2), writeArray.get(3));
                    } else {
                        callback.clickSaveErrorLimits(writeArray);
                    }
                }else{
                    // Reached when any field fails the UIUtils numeric check; nothing is parsed or
                    // saved in that case.
                    callback.onDialogInputNumberCheckError();
                }
            }

        });

        // Every change that leaves a parseable number updates the shared error limits at once,
        // before any save; empty or partial text such as "-" makes parseFloat throw, the exception
        // is dropped and the previously stored value stays.
        ed_min_velocity.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String s) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setVelocityMinLimit(Float.parseFloat(s));
                }catch (Exception e) {
                }
            }
        });

        ed_max_velocity.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String s) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setVelocityMaxLimit(Float.parseFloat(s));
                }catch (Exception e) {
                }
            }
        });

        ed_min_amplitude.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String s) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setAmplitudeMinLimit(Float.parseFloat(s));
                }catch (Exception e) {
                }
            }
        });

        ed_max_amplitude.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String s) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setAmplitudeMaxLimit(Float.parseFloat(s));
                }catch (Exception e) {
                }
            }
        });

        // The sound speed field has no tag unit, so setUnitUIContent gives its unit label a fixed
        // percent string instead of a lookup in the unit map.
        ed_sound_speed.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String s) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setSoundSpeedPlusMinus(Float.parseFloat(s));
                }catch (Exception e) {
                }
            }
        });


        ed_acceleration.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String s) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setAcceleration(Float.parseFloat(s));
                }catch (Exception e) {
                }
            }
        });


        ed_compression_ratio.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String s) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setCompressionRatio(Float.parseFloat(s));
                }catch (Exception e) {
                }
            }
        });

        ed_sos_ratio.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String s) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setSosVariationRate(Float.parseFloat(s));
                }catch (Exception e) {
                }
            }
        });

        ed_signal_low_limit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String s) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setSignalLowLimit(Float.parseFloat(s));
                }catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void bindAddress() {
        // Each tag is read back in getWriteArray and setArray_address_and_value_By_Object with a
        // cast to Short, so every field in arrayMyEditView needs one; a missing tag unboxes null
        // and throws NullPointerException, and a tag of another type throws ClassCastException.
        // Write objects follow the list order, not the order of these addresses.
        ed_min_velocity.setTag(Short.valueOf((short) 8388));
        ed_max_velocity.setTag(Short.valueOf((short) 8390));
        ed_min_amplitude.setTag(Short.valueOf((short) 8392));
        ed_max_amplitude.setTag(Short.valueOf((short) 8394));
        ed_sound_speed.setTag(Short.valueOf((short) 8396));
        ed_acceleration.setTag(Short.valueOf((short) 8386));
        ed_compression_ratio.setTag(Short.valueOf((short) 8400));
        ed_sos_ratio.setTag(Short.valueOf((short) 8402));
        ed_signal_low_limit.setTag(Short.valueOf((short) 8398));

        // Only four fields get a unit tag, and setUnitUIContent reads exactly these four through
        // PtApplication.MapVnameUname; the SOS ratio uses the same unit resource as velocity.
        ed_min_velocity.setTagUnit(R.string.NM_Velocity);
        ed_max_velocity.setTagUnit(R.string.NM_Velocity);
        ed_acceleration.setTagUnit(R.string.Accelerate);
        ed_sos_ratio.setTagUnit(R.string.NM_Velocity);
    }

    @Override
    public void refreshFragment() {
        // Refresh re-runs setUIContent, overwriting whatever the fields show with the values
        // currently held in the shared error limits.
        super.refreshFragment();
        getChannelData();
        setUIContent();
    }

    @Override
    protected void setUIContent() {
        // Fills every field from PtApplication.Pt_Transmitter.getErrorLimits(), the same object
        // the text listeners write to, then updates the unit labels.
        ed_min_velocity.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getVelocityMinLimit());
        ed_max_velocity.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getVelocityMaxLimit());
        ed_max_amplitude.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getAmplitudeMaxLimit());
        ed_min_amplitude.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getAmplitudeMinLimit());
        ed_acceleration.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getAcceleration());
        ed_sound_speed.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getSoundSpeedPlusMinus());
        ed_compression_ratio.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getCompressionRatio());
        ed_sos_ratio.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getSosVariationRate());
        ed_signal_low_limit.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getSignalLowLimit());
        setUnitUIContent();
    }

    private void getChannelData() {

    }

    private void setUnitUIContent() {
        // Unit labels come from PtApplication.MapVnameUname, keyed by the string resource id
        // stored with setTagUnit, so bindAddress must run before this.
        tv_unit_max_velocity.setText(PtApplication.MapVnameUname.get(ed_max_velocity.getTagUnit()));
        tv_unit_min_velocity.setText(PtApplication.MapVnameUname.get(ed_min_velocity.getTagUnit()));
        tv_unit_sound_speed.setText(R.string.unit_percent_notrans);
        tv_unit_acceleration.setText(PtApplication.MapVnameUname.get(ed_acceleration.getTagUnit()));
        tv_unit_sos_ratio.setText(PtApplication.MapVnameUname.get(ed_sos_ratio.getTagUnit()));
    }

    private boolean isVelocityMinLimitOverMaxLimit(ArrayList<WriteChannelObject> array) {
        return isMinLimitOverMaxLimit(array.get(0), array.get(1));
    }

    private boolean isApmlitudeMinLimitOverMaxLimit(ArrayList<WriteChannelObject> array) {
        return isMinLimitOverMaxLimit(array.get(2), array.get(3));
    }

    /**
     * Returns true when the minimum is not strictly below the maximum: minimum 5 with maximum 5
     * gives true, as does 6 with 5, while 4 with 5 gives false.
     */
    private boolean isMinLimitOverMaxLimit(WriteChannelObject objectMinLimit, WriteChannelObject objectMaxLimit) {
        if (objectMinLimit.getFloatValue() >= objectMaxLimit.getFloatValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds one WriteChannelObject per field in list order, with the tag as address, value type
     * 0x01 and the parsed float; the name is the prefixed title where mapViewTitle has one, e.g.
     * the velocity string, a space, then the field title.
     */
    private ArrayList<WriteChannelObject> getWriteArray() {
        ArrayList<WriteChannelObject> array = new ArrayList<WriteChannelObject>();
        for (MyEditView editView : arrayMyEditView) {
            WriteChannelObject object = new WriteChannelObject();
            short address = (Short) editView.getTag();
            object.setAddress(address);
            object.setValueType((byte) 0x01);
            // Throws NumberFormatException on non-numeric text, so callers must validate first, as
            // the save handler does.
            object.setFloatValue(Float.parseFloat(editView.getEditContent()));

            if (mapViewTitle.containsKey(editView)) {
                object.setUiControlName(mapViewTitle.get(editView) + " " + editView.getTitle());
            } else {
                object.setUiControlName(editView.getTitle());
            }


            array.add(object);
        }
        return array;
    }

    /**
     * Unlike getWriteArray, this does not parse the text itself: each field's text goes to
     * UIUtils.addOneWriteObject with the same address, value type 0x01 and control name, along
     * with both lists. The filled write list is stored in the caller's map under key 3, replacing
     * any earlier list for that key, and the error list is returned.
     */
    public ArrayList<WriteChannelObject> setArray_address_and_value_By_Object(HashMap<Byte, ArrayList<WriteChannelObject>> mapFragmentObjectArray) {
        ArrayList<WriteChannelObject> writeChannelObjectArrayList = new ArrayList<>();
        ArrayList<WriteChannelObject> errorList = new ArrayList<>();
        String ControlName = "";
        for (MyEditView editView : arrayMyEditView) {
            if(mapViewTitle.containsKey(editView)){
                ControlName = mapViewTitle.get(editView) + " " + editView.getTitle();
            }else{
                ControlName = editView.getTitle();
            }

            UIUtils.addOneWriteObject(((Short) editView.getTag()).shortValue(), editView.getEditContent(), (byte) 0x01,
                    ControlName, writeChannelObjectArrayList,errorList);
        }
        mapFragmentObjectArray.put((byte) 3, writeChannelObjectArrayList);
        return errorList;
    }


}
