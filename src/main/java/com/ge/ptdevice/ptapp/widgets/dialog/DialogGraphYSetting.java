/*
 * Shows a dialog for the graph's Y axis and X time range: a switch picks automatic or manual Y
 * limits, two edit fields hold the limits, and a spinner picks an entry of
 * DeviceLookupTables.timeoutLabels. The owner presets it through setYAxisManual, setMinY, setMaxY
 * and setRangeIndex, and gets results only through GraphYSettingListener, which must be set before
 * a button is pressed. yAxisManual and rangeIndex are shared between the widget callbacks and
 * onClick. On OK the edit texts are validated and confirm receives the table key at the selected
 * position. onClick never dismisses the dialog itself; cancel goes to listener.dismiss.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import java.util.ArrayList;

public class DialogGraphYSetting extends BaseDialog {
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.sw_graph_y_axis_mode)
    MySwitchView swGraphYAxisMode;
    @BindView(R.id.ed_min_y)
    MyEditView edMinY;
    @BindView(R.id.ed_max_y)
    MyEditView edMaxY;
    @BindView(R.id.sp_x_range)
    MySpinnerView spXRange;
    private GraphYSettingListener listener;
    private ViewGroup contentView;
    /**
     * True when Y limits are entered by hand; written by setYAxisManual and the switch callback,
     * read by onClick to choose the validation path.
     */
    private boolean yAxisManual;
    private double minY;
    private double maxY;
    /**
     * Spinner position, not a table key; onClick turns it into a key with keyAt, and setRangeIndex
     * converts a key back into a position.
     */
    private int rangeIndex;
    ArrayAdapter rangeAdapter;

    public DialogGraphYSetting(Context context) {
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
        // Inflated without a parent, so ButterKnife must bind against this root before bound
        // fields such as spXRange are used below.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_graph_setting_y_axis, null);
        ButterKnife.bind(this, contentView);
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);
        setCanceledOnTouchOutside(false);
        setTitle(R.string.GRAPH_SETTING);

        // Labels are filled from timeoutLabels in table order, so a spinner position is the same
        // position that keyAt reads in onClick.
        ArrayList<String> l = new ArrayList<>();
        UIUtils.fillStringsFromValues(context, DeviceLookupTables.timeoutLabels,l);
        rangeAdapter = new ArrayAdapter(context, R.layout.item_spin_text_view, l);
        spXRange.setAdapter(rangeAdapter);
        setSpinnerDropDown(rangeAdapter);

        super.setContentView(contentView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initData() {
        // Both limit fields are handed the dialog's root view as their keyboard parent.
        edMaxY.setKeyBoardParentView(contentView);
        edMinY.setKeyBoardParentView(contentView);
    }

    @Override
    public void initUi() {
        swGraphYAxisMode.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean checkRight, boolean enable) {
                // The right switch position means automatic limits; in either case the limit
                // fields are enabled only in manual mode.
                if (checkRight) {
                    yAxisManual = false;
                } else {
                    yAxisManual = true;
                }

                setYFieldsEnabled(yAxisManual);

            }
        });
        // Empty callbacks: onClick reads the limit texts straight from the fields instead of
        // caching them here.
        edMaxY.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {

            }
        });
        edMinY.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {

            }
        });
        spXRange.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // Only the position is kept; it becomes a table key when OK is pressed.
                rangeIndex = position;
            }
        });
    }

    public void setListener(GraphYSettingListener listener) {
        this.listener = listener;
    }

    /**
     * Presets the dialog: stores the mode, moves the switch to match and enables or disables both
     * limit fields.
     */
    public void setYAxisManual(boolean yAxisManual) {
        this.yAxisManual = yAxisManual;
        if (yAxisManual) {
            swGraphYAxisMode.switchToRight();
        } else {
            swGraphYAxisMode.switchToLeft();
        }
        setYFieldsEnabled(yAxisManual);
    }

    private void setYFieldsEnabled(boolean on) {
        edMaxY.setEnable(on);
        edMinY.setEnable(on);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                listener.dismiss();
                break;
            case R.id.btn_ok:
                // Manual mode checks the min text, the max text, the order, then the range; the
                // first failure shows one hint and stops.
                if (yAxisManual) {
                    if (!UIUtils.isFloatString(edMinY.getEditContent())) {
                        listener.showMinInvalid(context.getResources().getString(R.string.DLG_GRAPH_Y_MIN_INVALID));
                    } else if (!UIUtils.isFloatString(edMaxY.getEditContent())) {
                        listener.showMaxInvalid(context.getResources().getString(R.string.DLG_GRAPH_Y_MAX_INVALID));
                    } else if (isMinOverMax()) {
                        listener.showMinOverMax(context.getResources().getString(R.string.DLG_GRAPH_Y_MIN_OVER_MAX));
                    } else if (Double.parseDouble(edMinY.getEditContent()) > -99999.0 && Double.parseDouble(edMaxY.getEditContent()) < 99999.0) {
                        double min = Double.parseDouble(edMinY.getEditContent());
                        double max = Double.parseDouble(edMaxY.getEditContent());

                        int key = DeviceLookupTables.timeoutLabels.keyAt(rangeIndex);
                        listener.confirm(true, min, max, key);
                    } else {
                        double min = Double.parseDouble(edMinY.getEditContent());
                        double max = Double.parseDouble(edMaxY.getEditContent());
                        // Out-of-range limits are clamped to plus or minus 99999 and the order is
                        // checked again, because clamping can reverse it: min -200000 and max
                        // -150000 pass isMinOverMax, min becomes -99999, max is then below it and
                        // the min-over-max hint is shown. With min -200000 and max 500, confirm
                        // gets -99999 and 500. A limit exactly at 99999 or -99999 also reaches
                        // this branch and passes through unchanged.
                        if (min < -99999.0 && max < 99999.0) {
                            min = -99999.0;
                        } else if (max > 99999.0 && min > -99999.0) {
                            max = 99999.0;
                        } else if (max > 99999.0 && min < -99999.0) {
                            max = 99999.0;
                            min = -99999.0;
                        }
                        if (!(max > min)) {
                            listener.showMinOverMax(context.getResources().getString(R.string.DLG_GRAPH_Y_MIN_OVER_MAX));
                        } else {
                            int key = DeviceLookupTables.timeoutLabels.keyAt(rangeIndex);
                            listener.confirm(true, min, max, key);
                        }
                    } //进行一次提交前的纠正
                } else {
                    // Automatic mode still requires both texts to parse and sends them with false,
                    // but skips the order and range checks.
                    if (!UIUtils.isFloatString(edMinY.getEditContent())) {
                        listener.showMinInvalid(context.getResources().getString(R.string.DLG_GRAPH_Y_MIN_INVALID));
                    } else if (!UIUtils.isFloatString(edMaxY.getEditContent())) {
                        listener.showMaxInvalid(context.getResources().getString(R.string.DLG_GRAPH_Y_MAX_INVALID));
                    } else {
                        double min = Double.parseDouble(edMinY.getEditContent());
                        double max = Double.parseDouble(edMaxY.getEditContent());
                        int key = DeviceLookupTables.timeoutLabels.keyAt(rangeIndex);
                        listener.confirm(false, min, max, key);
                    }
                }
                break;
            default:
                break;

        }
    }

    /**
     * Y轴设定里最小值不小于最大值时无意义
     */
    private boolean isMinOverMax() {
        double min = Double.parseDouble(edMinY.getEditContent());
        double max = Double.parseDouble(edMaxY.getEditContent());
        // !(max > min) is also true when the limits are equal or when either one is NaN.
        return !(max > min);
    }


    /**
     * The value is narrowed to float and shown through formatFloatFixed with precision 1; onClick
     * reads the field text, not this field.
     */
    public void setMaxY(double maxY) {
        this.maxY = maxY;

        edMaxY.setEditContent(UIUtils.formatFloatFixed((float) maxY, (byte) 1));
    }

    public void setMinY(double minY) {
        this.minY = minY;

        edMinY.setEditContent(UIUtils.formatFloatFixed((float) minY, (byte) 1));
    }

    /**
     * Takes a timeoutLabels key; indexOfKeyOrZero converts it into the spinner position that is
     * both stored and shown.
     */
    public void setRangeIndex(int rawRangeIndex) {
        rangeIndex = UIUtils.indexOfKeyOrZero(DeviceLookupTables.timeoutLabels,rawRangeIndex);
        spXRange.setItemContent(rangeIndex);
    }

    /**
     * confirm receives the manual flag, both limits and the timeoutLabels key; each show method
     * receives a localized hint string.
     */
    public interface GraphYSettingListener {
        void confirm(boolean yAxisMode, double minY, double maxY, int timeSpanIndex);

        void dismiss();

        void showMinOverMax(String hint);

        void showMinInvalid(String hint);

        void showMaxInvalid(String hint);
    }
}
