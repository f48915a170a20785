/*
 * Edits nine error-limit parameters held by the shared transmitter object and submits them to the
 * host activity. initRecyclerView creates the list and the hint map, and initPresenter finds the
 * views and fills both. initWidgets tags each box with its parameter number and unit, and
 * initListeners, run again on every onShow, copies the current limits into the boxes and refreshes
 * the unit labels. Each box's change listener writes its parsed value straight back to the shared
 * limits as the user types. The save button validates all boxes, builds one DataParam per box, and
 * reports either the first failure or the full list through MeterSetupCallback.
 */
package app.transmitter.meter;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import app.ui.base.BaseFragment;
import callback.MeterSetupCallback;
import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;

import java.util.ArrayList;
import java.util.HashMap;

public class TransmitterErrorFragment extends BaseFragment {

    // 误差参数编辑框
    MyEditView minVelocity;
    MyEditView maxVelocity;
    MyEditView minAmplitude;
    MyEditView maxAmplitude;
    MyEditView soundSpeed;
    MyEditView acceleration;
    MyEditView compressionRatio;
    MyEditView sosRatio;
    MyEditView signalLowLimit;

    // 标签
    TextView contentLabel1;
    TextView maxVelocityUnit;
    TextView minVelocityUnit;
    TextView soundSpeedUnit;
    TextView accelerationUnit;
    TextView sosRatioUnit;
    TextView content2Label;

    Button saveButton;

    /**
     * Holds the nine boxes in the order initPresenter adds them. The pair checks rely on indices 0
     * and 1 being min and max velocity and on 2 and 3 being min and max amplitude, so reordering
     * the adds changes which pairs are compared.
     */
    ArrayList editViews;

    /**
     * Maps four boxes to a prefix string for their labels; boxes absent from the map use their
     * title alone.
     */
    private HashMap hintMap;

    MeterSetupCallback listener;

    public TransmitterErrorFragment() {
        super(R.layout.fragment_transmitter_service_error);
    }

    private void resetState() {
    }

    @Override
    protected void initFromBundle(Bundle bundle) {
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void initRecyclerView() {
        resetState();
        // Both collections must exist before initPresenter adds to them, otherwise those add and
        // put calls throw NullPointerException.
        editViews = new ArrayList();
        hintMap = new HashMap();
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        setLoaded(isVisible);
    }

    @Override
    public void onShow() {
        super.onShow();
        resetState();
        initListeners();
    }

    @Override
    protected void initWidgets() {
        // 各编辑框对应的参数编号
        minVelocity.setTag(Short.valueOf((short) 8388));
        maxVelocity.setTag(Short.valueOf((short) 8390));
        minAmplitude.setTag(Short.valueOf((short) 8392));
        maxAmplitude.setTag(Short.valueOf((short) 8394));
        soundSpeed.setTag(Short.valueOf((short) 8396));
        acceleration.setTag(Short.valueOf((short) 8386));
        compressionRatio.setTag(Short.valueOf((short) 8400));
        sosRatio.setTag(Short.valueOf((short) 8402));
        signalLowLimit.setTag(Short.valueOf((short) 8398));
        // Unit tags are string resource ids that updateUnits looks up in
        // PtApplication.MapVnameUname. Min velocity, max velocity and sosRatio share the velocity
        // id, while soundSpeed gets no unit tag because updateUnits sets its label to a percent
        // string directly.
        Integer velocityUnit = R.string.NM_Velocity;
        minVelocity.setTagUnit(velocityUnit);
        maxVelocity.setTagUnit(velocityUnit);
        acceleration.setTagUnit(R.string.Accelerate);
        sosRatio.setTagUnit(velocityUnit);
    }

    @Override
    protected void initListeners() {
        // 从仪表配置加载误差参数
        minVelocity.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getM00());
        maxVelocity.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getM01());
        maxAmplitude.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getMaxAmplitude());
        minAmplitude.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getMinAmplitude());
        acceleration.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getM12());
        soundSpeed.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getSoundSpeed());
        compressionRatio.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getCompressionRatio());
        sosRatio.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getM21());
        signalLowLimit.setEditContent(PtApplication.Pt_Transmitter.getErrorLimits().getSignalLowLimit());
        // updateUnits reads the unit tags set in initWidgets, so initWidgets must have run before
        // this method.
        updateUnits();
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void initPresenter() {
        minVelocity = (MyEditView) findView(R.id.ed_min_velocity);
        maxVelocity = (MyEditView) findView(R.id.ed_max_velocity);
        minAmplitude = (MyEditView) findView(R.id.ed_min_amplitude);
        maxAmplitude = (MyEditView) findView(R.id.ed_max_amplitude);
        soundSpeed = (MyEditView) findView(R.id.ed_sound_speed);
        acceleration = (MyEditView) findView(R.id.ed_acceleration);
        compressionRatio = (MyEditView) findView(R.id.ed_compression_ratio);
        sosRatio = (MyEditView) findView(R.id.ed_sos_ratio);
        signalLowLimit = (MyEditView) findView(R.id.ed_signal_low_limit);

        contentLabel1 = (TextView) findView(R.id.tv_content1);
        maxVelocityUnit = (TextView) findView(R.id.tv_unit_max_velocity);
        minVelocityUnit = (TextView) findView(R.id.tv_unit_min_velocity);
        soundSpeedUnit = (TextView) findView(R.id.tv_unit_sound_speed);
        accelerationUnit = (TextView) findView(R.id.tv_unit_acceleration);
        sosRatioUnit = (TextView) findView(R.id.tv_unit_sos_ratio);
        content2Label = (TextView) findView(R.id.tv_content2);

        saveButton = (Button) findView(R.id.btn_save);

        // 收集编辑框用于验证
        editViews.add(minVelocity);
        editViews.add(maxVelocity);
        editViews.add(minAmplitude);
        editViews.add(maxAmplitude);
        editViews.add(soundSpeed);
        editViews.add(acceleration);
        editViews.add(compressionRatio);
        editViews.add(sosRatio);
        editViews.add(signalLowLimit);

        // This prefix tells apart boxes that may share a title. buildErrorItems and collectParams
        // join it to the title with one space, so a box titled Min gets the VELOCITY string, a
        // space, then Min.
        hintMap.put(minVelocity, getResources().getString(R.string.VELOCITY));
        hintMap.put(maxVelocity, getResources().getString(R.string.VELOCITY));
        hintMap.put(minAmplitude, getResources().getString(R.string.AMPLITUDE));
        hintMap.put(maxAmplitude, getResources().getString(R.string.AMPLITUDE));
    }

    @Override
    protected void initToolbar() {
        saveButton.setOnClickListener(v -> {
            // Checks run in this order: number format, range, velocity pair, amplitude pair. Only
            // the first failure is reported, and onItemsSubmitted is called only when all of them
            // pass.
            if (UIUtils.allEditsValid(editViews)) {
                // buildErrorItems calls Float.parseFloat on every box, so it is reached only after
                // allEditsValid has accepted them. A box that does not parse would throw
                // NumberFormatException here.
                ArrayList errorItems = buildErrorItems();

                // A non-empty result from filterByRange stops the save and is passed whole to
                // onOverLimitItems.
                ArrayList invalidItems = filterByRange(errorItems);
                if (invalidItems.size() > 0) {
                    listener.onOverLimitItems(invalidItems);
                } else if (isFirstPairValid(errorItems)) {
                    listener.onMinMaxInputError((DataParam) errorItems.get(0), (DataParam) errorItems.get(1));
                } else if (isSecondPairValid(errorItems)) {
                    listener.onMinMaxInputError((DataParam) errorItems.get(2), (DataParam) errorItems.get(3));
                } else {
                    // Submits all nine items in editViews order.
                    listener.onItemsSubmitted(errorItems);
                }
            } else {
                listener.onDialogInputNumberCheckError();
            }
        });

        // Each listener copies the typed value into the shared error limits at once, before save.
        // Text that does not parse as a float is ignored, so the previously stored value stays.
        minVelocity.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setM00(Float.parseFloat(value));
                } catch (Exception e) {
                }
            }
        });
        maxVelocity.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setM01(Float.parseFloat(value));
                } catch (Exception e) {
                }
            }
        });
        minAmplitude.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setMinAmplitude(Float.parseFloat(value));
                } catch (Exception e) {
                }
            }
        });
        maxAmplitude.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setMaxAmplitude(Float.parseFloat(value));
                } catch (Exception e) {
                }
            }
        });
        soundSpeed.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setSoundSpeed(Float.parseFloat(value));
                } catch (Exception e) {
                }
            }
        });
        // The acceleration box is backed by M12, and sosRatio below by M21, the same fields
        // initListeners reads them from.
        acceleration.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setM12(Float.parseFloat(value));
                } catch (Exception e) {
                }
            }
        });
        compressionRatio.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setCompressionRatio(Float.parseFloat(value));
                } catch (Exception e) {
                }
            }
        });
        sosRatio.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setM21(Float.parseFloat(value));
                } catch (Exception e) {
                }
            }
        });
        signalLowLimit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                try {
                    PtApplication.Pt_Transmitter.getErrorLimits().setSignalLowLimit(Float.parseFloat(value));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Builds one DataParam per box in editViews order. The id comes from the Short tag set in
     * initWidgets, the value type is 1, the float is parsed from the box text, and the label is
     * the optional prefix plus the title.
     */
    private ArrayList buildErrorItems() {
        ArrayList items = new ArrayList();
        for (MyEditView view : (ArrayList<MyEditView>) editViews) {
            TypedMeasureValue param = new DataParam();
            param.setId(((Short) view.getTag()).shortValue());
            param.setValueType((byte) 1);
            param.setFloatValue(Float.parseFloat(view.getEditContent()));
            if (hintMap.containsKey(view)) {
                param.setLabel((String) hintMap.get(view) + " " + view.getTitle());
            } else {
                param.setLabel(view.getTitle());
            }
            items.add(param);
        }
        return items;
    }

    /**
     * 根据当前仪表单位更新单位标签
     */
    private void updateUnits() {
        // Each label is looked up by the box's unit resource id, so it shows whatever unit name
        // PtApplication.MapVnameUname holds when initListeners runs.
        String velocityUnit = PtApplication.MapVnameUname.get(maxVelocity.getTagUnit());
        maxVelocityUnit.setText(velocityUnit);
        minVelocityUnit.setText(PtApplication.MapVnameUname.get(minVelocity.getTagUnit()));
        soundSpeedUnit.setText(R.string.unit_percent_notrans);
        accelerationUnit.setText(PtApplication.MapVnameUname.get(acceleration.getTagUnit()));
        sosRatioUnit.setText(PtApplication.MapVnameUname.get(sosRatio.getTagUnit()));
    }

    @Override
    protected void onViewDestroyed() {
    }

    /**
     * True when min >= max, the failing condition for a pair; callers treat true as an error.
     */
    private boolean isGreaterOrEqual(DataParam min, DataParam max) {
        return min.getFloatValue() >= max.getFloatValue();
    }

    /**
     * Compares items 0 and 1, min and max velocity in editViews order.
     */
    private boolean isFirstPairValid(ArrayList items) {
        return isGreaterOrEqual((DataParam) items.get(0), (DataParam) items.get(1));
    }

    /**
     * Compares items 2 and 3, min and max amplitude.
     */
    private boolean isSecondPairValid(ArrayList items) {
        return isGreaterOrEqual((DataParam) items.get(2), (DataParam) items.get(3));
    }

    @Override
    protected void initAdapters() {
        // Uses views found in initPresenter, so it must run after that.
        FontManager fontManager = FontManager.getInstance(context);
        fontManager.applyBoldToButton(saveButton);
        fontManager.applyBoldToTextView(contentLabel1);
        fontManager.applyBoldToTextView(maxVelocityUnit);
        fontManager.applyBoldToTextView(minVelocityUnit);
        fontManager.applyBoldToTextView(content2Label);
        fontManager.applyBoldToTextView(soundSpeedUnit);
        fontManager.applyBoldToTextView(accelerationUnit);
        fontManager.applyBoldToTextView(sosRatioUnit);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException at attach time if the host does not implement
        // MeterSetupCallback; every save-button outcome goes through this listener.
        listener = (MeterSetupCallback) context;
    }

    /**
     * Adds one entry per listed box to params through UIUtils.validateAndAddValue. It stores the list under
     * key 3 of the passed map, which is changed in place, and returns whatever validateAndAddValue put into
     * invalidParams.
     */
    public ArrayList collectParams(HashMap map) {
        ArrayList params = new ArrayList();
        ArrayList invalidParams = new ArrayList();
        for (MyEditView view : (ArrayList<MyEditView>) editViews) {
            // Labels are built the same way as in buildErrorItems, and value type 1 matches the
            // type used there.
            String name = hintMap.containsKey(view) ? (String) hintMap.get(view) + " " + view.getTitle() : view.getTitle();
            UIUtils.validateAndAddValue((Short) view.getTag(), view.getEditContent(), (byte) 1, name, params, invalidParams);
        }
        // The key is a boxed Byte, so a reader must look it up with (byte) 3; an Integer 3 would
        // not match.
        map.put((byte) 3, params);
        return invalidParams;
    }

}
