/*
 * Shows one measurement item full size, either as a large number or as a graph of its series with
 * the value and unit underneath. refreshData binds the held MeasureItem: it writes the texts,
 * picks the view from the item's show mode, and enables or greys out the controls from the channel
 * state. The show-type icon flips the mode and saves the measure order to file. The setting button
 * opens a dialog, and the Y-axis bounds and range it confirms are applied to the graph, stored on
 * the item and saved. Most view methods first check a bound view for null, so calling them before
 * the views exist does nothing.
 */
package com.ge.ptdevice.ptapp.fragments.measure;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogGraphYSetting;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;

import app.ui.base.BaseFragment;

import dialogs2.AlertDialogHelper;

import com.ge.ptdevice.ptapp.widgets.Graph.GraphDataAttr;

import measure.MeasureItem;

public class MeasureBigShowFragment extends BaseFragment {

    @BindView(R.id.iv_big_show_type)
    ImageView ivBigShowType;
    @BindView(R.id.tv_channel)
    TextView tvChannel;
    @BindView(R.id.tv_measure_type)
    TextView tvMeasureType;
    @BindView(R.id.tv_measure_type_value)
    TextView tvMeasureTypeValue;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.rl_big_graph)
    RelativeLayout rlBigGraph;
    @BindView(R.id.rl_big_num)
    RelativeLayout rlBigNum;
    @BindView(R.id.graphViewBig)
    GraphView graphViewBig;
    @BindView(R.id.tv_graph_num)
    TextView tvGraphNum;
    @BindView(R.id.tv_graph_unit)
    TextView tvGraphUnit;
    @BindView(R.id.rl_graph_num_content)
    RelativeLayout rlGraphNumContent;
    @BindView(R.id.btn_setting)
    Button btnSetting;

    private float bigTextSize;
    private MeasureItem measureItem;

    public MeasureBigShowFragment() {
        super(R.layout.fragment_measure_big_show);
    }

    /**
     * The item passed here is the one refreshData later binds. The no-argument constructor leaves
     * it null until setMeasureItem is called.
     */
    public MeasureBigShowFragment(MeasureItem measureItem) {
        super(R.layout.fragment_measure_big_show);
        this.measureItem = measureItem;
    }

    /**
     * Created on first use by showYSettingDialog and then reused, so its listener is attached only
     * once.
     */
    DialogGraphYSetting ySettingDialog;

    /**
     * Called only from the dialog's own listener, so the dialog exists whenever this runs.
     */
    private void dismissYSettingDialog() {
        ySettingDialog.dismiss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initRecyclerView() {

    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initFromBundle(Bundle savedInstanceState) {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initWidgets() {
        // getDimension returns the size in pixels for the current display density.
        bigTextSize = getContext().getResources().getDimension(R.dimen.font_357dp);
    }

    @Override
    protected void initAdapters() {
        FontManager fontManager = FontManager.getInstance(context);
        fontManager.applyBoldToTextView(tvChannel);
        fontManager.applyBoldToTextView(tvMeasureType);
        fontManager.applyBoldToTextView(tvMeasureTypeValue);
        fontManager.applyBoldToTextView(tvUnit);
        fontManager.applyBoldToTextView(tvGraphNum);
        fontManager.applyBoldToTextView(tvGraphUnit);
        fontManager.applyBoldToButton(btnSetting);
    }

    @Override
    protected void refreshData() {
        bindMeasureItem(measureItem);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initObservers() {

    }

    @Override
    protected void onViewDestroyed() {

    }

    /**
     * The texts come from the measureItem field, while the view choice and control state use the
     * passed item.
     */
    public void bindMeasureItem(MeasureItem item) {

        updateMeasureTexts();
        // show mode 0 is the big number view
        if (item.getShowMode() == 0) {
            showBigNumber();
        } else {
            showBigGraph();
        }

        // The enabled state is set from whether the channel is disabled. updateControlsState then
        // may override it for channel 2, so this order decides which rule wins.
        if (UIUtils.isChannelDisabled(item)) {
            disableControls();
        } else {
            enableControls();
        }
        updateControlsState(item);
    }


    public MeasureItem getMeasureItem() {
        return measureItem;
    }

    public void disableControls() {
        if (tvChannel != null) {
            tvChannel.setEnabled(false);
            tvMeasureType.setEnabled(false);
            tvMeasureTypeValue.setEnabled(false);
            tvUnit.setEnabled(false);
            tvGraphNum.setEnabled(false);
            tvGraphUnit.setEnabled(false);
            // The show-type icon is hidden rather than disabled, so it cannot be tapped to switch
            // views while the channel is off.
            ivBigShowType.setVisibility(View.INVISIBLE);
            btnSetting.setEnabled(false);
        }
    }


    @OnClick({R.id.iv_big_show_type, R.id.btn_setting})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_big_show_type) {
            updateMeasureTexts();
            // Mode 0 (number) becomes 1 (graph), and any other value becomes 0, e.g. mode 1
            // switches back to the number view. The texts were refreshed just before, so the new
            // view shows the current value.
            if (measureItem.getShowMode() == 0) {
                measureItem.setShowMode((byte) 1);
                showBigGraph();
            } else {
                measureItem.setShowMode((byte) 0);
                showBigNumber();
            }
            // The changed show mode is written out together with the rest of the measure order.
            UIUtils.saveMeasureSortToFile(context);
        } else if (id == R.id.btn_setting) {
            showYSettingDialog();
        }
    }

    private void showYSettingDialog() {
        if (ySettingDialog == null) {
            ySettingDialog = new DialogGraphYSetting(context);
            // Each validation failure from the dialog is shown as its own warning dialog. Only
            // confirm and dismiss close the Y-setting dialog.
            ySettingDialog.setListener(new DialogGraphYSetting.GraphYSettingListener() {
                @Override
                public void showMinOverMax(String message) {
                    showWarning(context, message);
                }

                @Override
                public void showMinInvalid(String message) {
                    showWarning(context, message);
                }

                @Override
                public void showMaxInvalid(String message) {
                    showWarning(context, message);
                }

                @Override
                public void confirm(boolean isManual, double minY, double maxY, int rangeIndex) {
                    // Bounds are pushed to the viewport only in manual mode. In automatic mode,
                    // minY and maxY are still stored on the item.
                    graphViewBig.getViewport().setYAxisBoundsManual(isManual);
                    if (isManual) {
                        graphViewBig.getViewport().setMinY(minY);
                        graphViewBig.getViewport().setMaxY(maxY);
                    }
                    // applyRange runs only when the range changed, and it runs before
                    // setRangeIndex, so the item still holds its old index while applying.
                    if (measureItem.getRangeIndex() != rangeIndex) {
                        measureItem.applyRange(rangeIndex);
                    }
                    measureItem.setYAxisBoundManual(isManual);
                    measureItem.setMaxY(maxY);
                    measureItem.setMinY(minY);
                    measureItem.setRangeIndex(rangeIndex);
                    UIUtils.saveMeasureSortToFile(context);
                    // The graph is restyled from the values just stored on the item, then redrawn,
                    // and the dialog closed.
                    GraphDataAttr.setViewStyle(graphViewBig, true, true,
                            true, 0, measureItem.getRangeIndex(), measureItem.isYAxisBoundManual(), measureItem.getMinY(),
                            measureItem.getMaxY(), GridLabelRenderer.GridStyle.BOTH);
                    graphViewBig.postInvalidate();
                    dismissYSettingDialog();
                }

                @Override
                public void dismiss() {
                    dismissYSettingDialog();
                }
            });
        }
        // Each opening refills the dialog from the item. It uses the stored bounds when the axis
        // is manual, otherwise the bounds the viewport currently shows.
        ySettingDialog.setYAxisManual(measureItem.isYAxisBoundManual());
        if (measureItem.isYAxisBoundManual()) {
            ySettingDialog.setMaxY(measureItem.getMaxY());
            ySettingDialog.setMinY(measureItem.getMinY());
        } else {
            ySettingDialog.setMaxY(graphViewBig.getViewport().getMaxY(false));
            ySettingDialog.setMinY(graphViewBig.getViewport().getMinY(false));
        }
        ySettingDialog.setRangeIndex(measureItem.getRangeIndex());
        ySettingDialog.show();
    }


    public void enableControls() {
        if (tvChannel != null) {
            tvChannel.setEnabled(true);
            tvMeasureType.setEnabled(true);
            tvMeasureTypeValue.setEnabled(true);
            tvUnit.setEnabled(true);
            tvGraphNum.setEnabled(true);
            tvGraphUnit.setEnabled(true);
            ivBigShowType.setVisibility(View.VISIBLE);
            btnSetting.setEnabled(true);
        }
    }


    private void updateControlsState(MeasureItem item) {
        byte type = item.getChannel();
        // Only channel 2 is affected. Its controls are enabled only when both channel A and
        // channel B report getEnable() == 1, e.g. A on and B off disables them.
        if (type != 2) {
            return;
        }
        if (PtApplication.Pt_Channel_A.getEnable() == 1
                && PtApplication.Pt_Channel_B.getEnable() == 1) {
            enableControls();
        } else {
            disableControls();
        }

    }


    public void setMeasureItem(MeasureItem measureItem) {
        this.measureItem = measureItem;
    }


    public void showBigGraph() {
        if (ivBigShowType != null) {
            ivBigShowType.setImageResource(R.mipmap.ic_measure_big_number);
            rlBigGraph.setVisibility(View.VISIBLE);
            rlBigNum.setVisibility(View.GONE);
            try {
                LogUtil.error("MeasureBigShowFragment","sort.isYAxisBoundManual() = "+ measureItem.isYAxisBoundManual(),false);
                if (graphViewBig != null) {
                    GraphDataAttr.setViewStyle(graphViewBig, true, true, true, 0,
                            measureItem.getRangeIndex(), measureItem.isYAxisBoundManual(), measureItem.getMinY(), measureItem.getMaxY(), GridLabelRenderer.GridStyle.BOTH);
                    // The series is attached only when the graph has none, so repeated calls do
                    // not stack the same series.
                    if (graphViewBig.getSeries().size() == 0) {
                        graphViewBig.addSeries(measureItem.getGraphDataAttr().getmSeries());
                    }
                }
            }catch (Exception e) {
                // A failure while styling the graph is printed and skipped, so the value and unit
                // below are still written.
                e.printStackTrace();
            }

            // Display style 0 is plain decimal; every other style goes through formatScientific.
            if (measureItem.getDisplayStyle() == 0) {
                tvGraphNum.setText(UIUtils.formatFloatFixed(measureItem.getValue(), measureItem.getPrecision()));
            } else {
                String strValue = UIUtils.formatScientific(measureItem.getValue(), measureItem.getPrecision());
                tvGraphNum.setText(strValue);
            }
            tvGraphUnit.setText(measureItem.getUnitName());
            tvGraphNum.invalidate();
            tvGraphUnit.invalidate();
        }
    }

    public void showBigNumber() {
        if (ivBigShowType != null) {
            ivBigShowType.setImageResource(R.mipmap.ic_measure_big_graph);
            rlBigGraph.setVisibility(View.GONE);
            rlBigNum.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Expects a TextView in msg.obj. When arg2 is 2, its text size is set to 80 in the default
     * scaled-pixel unit; other arg2 values do nothing.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TextView textView = (TextView) msg.obj;
            int way = msg.arg2;
            if (way == 2) {
                textView.setTextSize(80);
            }
        }
    };

    public void updateMeasureTexts() {
        if (tvChannel != null) {
            // channelNames maps the channel byte to a string resource id, which is unboxed and
            // passed to setText as a resource.
            tvChannel.setText(((Integer) MeasureItem.channelNames.get(Byte.valueOf(measureItem.getChannel()))).intValue());
            tvMeasureType.setText(measureItem.getNameResId());
            tvUnit.setText(measureItem.getUnitName());
            // Display style 0 gives fixed decimals at the item's precision, and other styles go
            // through formatScientific, the same rule showBigGraph uses.
            if (measureItem.getDisplayStyle() == 0) {
                tvMeasureTypeValue.setText(UIUtils.formatFloatFixed(measureItem.getValue(), measureItem.getPrecision()));
            } else {
                String strValue = UIUtils.formatScientific(measureItem.getValue(), measureItem.getPrecision());
                tvMeasureTypeValue.setText(strValue);
            }
            // postInvalidate requests a redraw and may be called from any thread.
            tvMeasureTypeValue.postInvalidate();
            tvUnit.postInvalidate();

        }
    }


    /**
     * Builds a new alert dialog on each call, with the warning title, the given message and an OK
     * button.
     */
    public void showWarning(Context context, String str) {
        AlertDialogHelper Dialog = new AlertDialogHelper(context);
        Dialog.showStringDialog(R.string.dlg_title_warn, str,
                R.string.dlg_btn_ok, 0);
        Dialog.show();

    }
}
