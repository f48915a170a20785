/*
 * A compound view that shows a left number, a divider and a right number side by side, configured
 * from XML attributes when it is inflated. Afterwards, only the two numbers can be changed through
 * the setters. Hiding the right number also hides the divider, so a view with only a left value
 * shows that value alone.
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
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;


public class MyTextLimitView extends LinearLayout {
    private Context context = null;
    private ViewGroup contentView = null;

    // UI Components
    private TextView leftNumText = null;
    private TextView dividerText = null;
    private TextView rightNumText = null;

    public MyTextLimitView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize the view
        this.initView(context, attrs);
    }

    /* Initialize the view */
    private void initView(Context context, AttributeSet attrs)
    {
        this.context = context;
        // Inflate the contentView
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.my_text_limit_view, null);
        // The layout is inflated with no parent; wrap-content params are supplied when it is added
        // at the end of initView.
        leftNumText = (TextView) contentView.findViewById(R.id.tv_left_num);
        dividerText = (TextView) contentView.findViewById(R.id.tv_divider);
        rightNumText = (TextView) contentView.findViewById(R.id.tv_right_num);
        // Styleable attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTextLimitView);

        // Index 3 is the left text, 5 its size in pixels and 4 its colour resource. The fallback
        // size only applies if hasValue is false, which the check rules out.
        if (a.hasValue(3)) {
            leftNumText.setText(a.getString(3));

            if (a.hasValue(5)) {
                leftNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(5, 25.0F));
            }

            // Font color
            if (a.hasValue(4)) {
                // The colour attribute must reference a colour resource, because it is read as an
                // id and then resolved.
                leftNumText.setTextColor(getResources().getColor(a.getResourceId(4, R.color.black)));
            }
        }
        else{
            leftNumText.setVisibility(View.GONE);
        }

        // Without right text, the divider is hidden too, since a divider with nothing after it has
        // no purpose.
        if (a.hasValue(6)) {
            rightNumText.setText(a.getString(6));

            if (a.hasValue(8)) {
                rightNumText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(8, 25.0F));
            }

            // Font color
            if (a.hasValue(7)) {
                rightNumText.setTextColor(getResources().getColor(a.getResourceId(7, R.color.black)));
            }
        }
        else{
            rightNumText.setVisibility(View.GONE);
            dividerText.setVisibility(View.GONE);
        }

        // The divider attributes use indices 0, 2 and 1. When no divider text is given, the
        // layout's own text stays, and the divider is still shown if right text exists.
        if (a.hasValue(0)){
            dividerText.setText(a.getString(0));

            if (a.hasValue(2)) {
                dividerText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(2, 25.0F));
            }

            if (a.hasValue(1)) {
                dividerText.setTextColor(getResources().getColor(a.getResourceId(1, R.color.black)));
            }
        }

        // The TypedArray must be recycled after its last read; later code uses only the views.
        a.recycle();


        // Set font of all the children
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);

        // Add the contentView
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }
    /**
     * This replaces the text but does not change visibility, so a number hidden at inflation stays
     * hidden.
     */
    public void setTv_left_num(String number){
        leftNumText.setText(number);
    }
    public void setTv_right_num(String number){
        rightNumText.setText(number);
    }

}
