/*
 * Shows a row with a title, a left title, a time text and units, filled from XML attributes, and
 * forwards taps on the time text to a TimeClickListener. initView inflates the layout, copies each
 * label's text, pixel size and colour resource from the styled attributes, and hides any label
 * whose text attribute is missing. The click binding and font styling are then applied to the
 * inflated tree, and finally the tree is attached. The time itself is only read and written as
 * plain text through getTimeContent and setTimeConent. Nothing here opens a picker; that is left
 * to the listener.
 */
package com.ge.ptdevice.ptapp.views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;


/**
 * Labelled, clickable time field. Attribute indices in R.styleable.MyEditTimeView: 0, 4 and 1 are
 * title text, size and colour; 3, 5 and 2 the left title; 6, 8 and 7 the units.
 */
public class MyEditTimeView extends LinearLayout {
    private ViewGroup rootView;

    private Context context;

    private RelativeLayout layout;

    private TextView titleView;

    private TextView titleLeftView;

    private TextView unitsView;

    private TextView timeView;

    private TimeClickListener listener;

    private boolean enable = true;

    public MyEditTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflating with no parent drops the layout root's own layout params, so the addView call
        // at the end of initView supplies full width and wrapped height instead.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.my_edit_time_view, null);

        layout = rootView.findViewById(R.id.rl_et_layout);
        titleView = rootView.findViewById(R.id.tv_et_title);
        titleLeftView = rootView.findViewById(R.id.tv_et_title_left);
        unitsView = rootView.findViewById(R.id.tv_et_units);
        timeView = rootView.findViewById(R.id.tv_edit_time);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyEditTimeView);

        // A title that has no text attribute gets size 0 as well as GONE. Its size and colour are
        // only read when the title text is present.
        if (titleView != null && a.hasValue(0)) {
            titleView.setText(a.getString(0));
            if (a.hasValue(4))
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(4, 22));
            if (a.hasValue(1))
                titleView.setTextColor(getResources().getColor(a.getResourceId(1, R.color.white)));
        } else {
            titleView.setTextSize(0);
            titleView.setVisibility(GONE);
        }

        if (a.hasValue(3)) {
            titleLeftView.setText(a.getString(3));
            if (a.hasValue(5))
                titleLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(5, 22));
            if (a.hasValue(2))
                titleLeftView.setTextColor(getResources().getColor(a.getResourceId(2, R.color.white)));
        } else {
            titleLeftView.setVisibility(GONE);
        }

        if (a.hasValue(6)) {
            unitsView.setText(a.getString(6));
            if (a.hasValue(8))
                unitsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(8, 22));
            if (a.hasValue(7))
                unitsView.setTextColor(getResources().getColor(a.getResourceId(7, R.color.white)));
        } else {
            unitsView.setVisibility(GONE);
        }

        // The attribute array is recycled only after every index has been read; reading from it
        // after recycle is not allowed.
        a.recycle();

        bindClick();

        // This runs after all child views are found, so the font reaches every label and the time
        // text.
        FontManager.getInstance(context).applyTypefaceToChildren(rootView);

        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void bindClick() {
        // Only the time text is clickable, not the whole row. Taps before a listener is set are
        // ignored.
        timeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick2();
                }
            }
        });
    }

    public boolean getEnable() {
        return enable;
    }

    public String getTimeContent() {
        return timeView.getText().toString();
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setMyEditTimeListener(TimeClickListener listener) {
        this.listener = listener;
    }

    public void setTimeConent(String content) {
        timeView.setText(content);
    }

    public interface TimeClickListener {
        void onClick2();
    }
}
