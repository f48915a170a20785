/*
 * Connects a MeasureBigShowFragment to its inflated layout. The constructor looks up each required
 * child view of source by resource id, casts it, and stores it in the matching field of the
 * fragment. It also routes clicks on the big-show-type image and the settings button to the
 * fragment's onClick. unbind reverses all of this, clearing the view fields and both listeners,
 * and it may run only once per binding, so the fragment's fields are usable only between
 * construction and unbind.
 */
package com.ge.ptdevice.ptapp.fragments.measure;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.ge.ptdevice.ptapp.R;
import com.jjoe64.graphview.GraphView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MeasureBigShowFragment_ViewBinding implements Unbinder {
    private MeasureBigShowFragment target;

    /**
     * These views are kept here, apart from the fragment's fields, so unbind can still detach
     * their listeners after it has cleared the fragment's reference.
     */
    private View bigShowTypeView;
    private View btnSettingView;

    public MeasureBigShowFragment_ViewBinding(final MeasureBigShowFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is missing or the view
        // has another type, so the layout must contain every view listed here.
        target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", TextView.class);
        target.tvMeasureType = Utils.findRequiredViewAsType(source, R.id.tv_measure_type, "field 'tvMeasureType'", TextView.class);
        target.tvMeasureTypeValue = Utils.findRequiredViewAsType(source, R.id.tv_measure_type_value, "field 'tvMeasureTypeValue'", TextView.class);
        target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);

        // This view is fetched as a plain View first because the same instance is cast into the
        // fragment's field and also kept to carry the click listener.
        View view = Utils.findRequiredView(source, R.id.iv_big_show_type, "field 'ivBigShowType' and method 'onClick'");
        target.ivBigShowType = Utils.castView(view, R.id.iv_big_show_type, "field 'ivBigShowType'", ImageView.class);
        this.bigShowTypeView = view;
        // The debouncing listener drops clicks that come in quick succession, so a double tap
        // reaches onClick once. Both views share target.onClick, which receives the clicked view
        // as v.
        this.bigShowTypeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.rlBigNum = Utils.findRequiredViewAsType(source, R.id.rl_big_num, "field 'rlBigNum'", RelativeLayout.class);
        target.rlBigGraph = Utils.findRequiredViewAsType(source, R.id.rl_big_graph, "field 'rlBigGraph'", RelativeLayout.class);

        target.graphViewBig = Utils.findRequiredViewAsType(source, R.id.graphViewBig, "field 'graphViewBig'", GraphView.class);
        target.tvGraphUnit = Utils.findRequiredViewAsType(source, R.id.tv_graph_unit, "field 'tvGraphUnit'", TextView.class);
        target.tvGraphNum = Utils.findRequiredViewAsType(source, R.id.tv_graph_num, "field 'tvGraphNum'", TextView.class);
        target.rlGraphNumContent = Utils.findRequiredViewAsType(source, R.id.rl_graph_num_content, "field 'rlGraphNumContent'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
        target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", Button.class);
        this.btnSettingView = view;
        this.btnSettingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MeasureBigShowFragment target = this.target;
        // this.target is nulled before the fields are cleared, so a second unbind throws here
        // rather than working on a fragment that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvChannel = null;
        target.tvMeasureType = null;
        target.tvMeasureTypeValue = null;
        target.tvUnit = null;
        target.ivBigShowType = null;
        target.rlBigNum = null;
        target.rlBigGraph = null;
        target.graphViewBig = null;
        target.tvGraphUnit = null;
        target.tvGraphNum = null;
        target.rlGraphNumContent = null;
        target.btnSetting = null;

        // The listeners are cleared last, through the views kept in this binding, because the
        // fragment's fields are already null at this point.
        bigShowTypeView.setOnClickListener(null);
        bigShowTypeView = null;
        btnSettingView.setOnClickListener(null);
        btnSettingView = null;
    }
}
