/*
 * Shows a labelled Spinner whose title, left title and units come from XML attributes the same way
 * as the other custom fields. Each selection stores its position as the spinner's content
 * description, and tells a SpinnerAdapter2, when that is the adapter, which index is selected. It
 * then forwards the position to the SpinnerSelectionListener. Items can be chosen by name through
 * selectItem or by index through setItemContent; both fall back to position 0. The touch and focus
 * listeners do nothing, so the spinner's own touch handling is left unchanged.
 */
package com.ge.ptdevice.ptapp.views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import app.menu.SpinnerAdapter2;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;

import java.util.List;


/**
 * Labelled spinner. Attribute indices in R.styleable.MySpinnerView: 0, 4 and 1 are title text,
 * size and colour; 3, 5 and 2 the left title; 6, 8 and 7 the units.
 */
public class MySpinnerView extends LinearLayout {
    private ViewGroup rootView;

    private Context context;

    private RelativeLayout layout;

    private TextView titleView;

    private TextView titleLeftView;

    private TextView unitsView;

    private Spinner spinnerView;

    private SpinnerSelectionListener listener;

    private SpinnerHelper helper;

    private boolean enable = true;

    public MySpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // SpinnerHelper has no members, and only one is created per view.
        if (helper == null) helper = new SpinnerHelper();

        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.my_spinner_view, null);

        layout = rootView.findViewById(R.id.rl_spinner);
        titleView = rootView.findViewById(R.id.tv_spinner_title);
        titleLeftView = rootView.findViewById(R.id.tv_sp_title_left);
        unitsView = rootView.findViewById(R.id.tv_units);
        spinnerView = rootView.findViewById(R.id.sp_view);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySpinnerView);

        // A missing title text shrinks the title to 0 and hides it. Size and colour are applied
        // only when the text exists.
        if (titleView != null && a.hasValue(0)) {
            titleView.setText(a.getString(0));
            if (a.hasValue(4))
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(4, 2.1311654E09F));
            if (a.hasValue(1))
                titleView.setTextColor(getResources().getColor(a.getResourceId(1, R.color.white)));
        } else {
            titleView.setTextSize(0);
            titleView.setVisibility(GONE);
        }

        if (a.hasValue(3)) {
            titleLeftView.setText(a.getString(3));
            if (a.hasValue(5))
                titleLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(5, 2.1311654E09F));
            if (a.hasValue(2))
                titleLeftView.setTextColor(getResources().getColor(a.getResourceId(2, R.color.white)));
        } else {
            titleLeftView.setVisibility(GONE);
        }

        if (a.hasValue(6)) {
            unitsView.setText(a.getString(6));
            if (a.hasValue(8))
                unitsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(8, 2.1311654E09F));
            if (a.hasValue(7))
                unitsView.setTextColor(getResources().getColor(a.getResourceId(7, R.color.white)));
        } else {
            unitsView.setVisibility(GONE);
        }

        a.recycle();

        bindListeners();

        FontManager.getInstance(context).applyTypefaceToChildren(rootView);

        // Inflating with no parent drops the layout root's params, so full width and wrapped
        // height are supplied here.
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void bindListeners() {
        spinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writing the position as the content description lets code that reads the view
                // see the selected index as text.
                spinnerView.setContentDescription(String.valueOf(position));
                // Only an adapter of type SpinnerAdapter2 is told the selected index; other
                // adapters just get the listener call.
                if (spinnerView.getAdapter() != null && spinnerView.getAdapter() instanceof SpinnerAdapter2) {
                    ((SpinnerAdapter2) spinnerView.getAdapter()).setSelectedIndex(position);
                }
                if (listener != null) {
                    listener.onItemSelected2(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (listener != null) {
                    listener.onNothingSelected2();
                }
            }
        });

        spinnerView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the Spinner still opens its
                // dropdown.
                return false;
            }
        });

        spinnerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

    }

    /**
     * The match uses String.equals. A name that is not in the list selects the first item. For
     * example, with list [A, B, C], "B" selects index 1 and "D" selects index 0.
     */
    public void selectItem(List<String> list, String selectSpinnerName) {
        int temIndex = list.indexOf(selectSpinnerName);
        if (temIndex < 0) temIndex = 0;
        spinnerView.setSelection(temIndex);
    }

    public boolean getEnable() {
        return enable;
    }

    public String getItemContent() {
        // Casts the selected item to String, so the adapter has to hold strings. The result is
        // null when nothing is selected.
        return (String) spinnerView.getSelectedItem();
    }

    public int getItemIndex() {
        return spinnerView.getSelectedItemPosition();
    }

    public RelativeLayout getSpinnerLayout() {
        return layout;
    }

    public TextView getSpinnerTitleView() {
        return titleView;
    }

    public Spinner getSpinnerView() {
        return spinnerView;
    }

    /**
     * Uses the main title unless it is empty or only whitespace, and falls back to the left title
     * in that case.
     */
    public String getTitle() {
        if (titleView.getText().toString() != null && titleView.getText().toString().trim().length() != 0) {
            return titleView.getText().toString();
        }
        return titleLeftView.getText().toString();
    }

    public void setAdapter(SpinnerAdapter adapter) {
        spinnerView.setAdapter(adapter);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        if (enable) {
            titleView.setTextColor(Color.WHITE);
            spinnerView.setEnabled(true);
        } else {
            titleView.setTextColor(Color.LTGRAY);
            spinnerView.setEnabled(false);
        }
    }

    /**
     * Needs an adapter to be set first. Out-of-range positions select 0: with 3 items, -1 and 5
     * both select index 0, while 2 selects index 2.
     */
    public void setItemContent(int position) {
        if (position < 0) {
            spinnerView.setSelection(0);
            return;
        }
        if (position < spinnerView.getAdapter().getCount()) {
            spinnerView.setSelection(position);
        } else {
            spinnerView.setSelection(0);
        }
    }

    public void setMySpinnerViewListenner(SpinnerSelectionListener listener) {
        this.listener = listener;
    }

    public class SpinnerHelper {
    }

    public interface SpinnerSelectionListener {
        void onNothingSelected2();

        void onItemSelected2(int position);
    }
}
