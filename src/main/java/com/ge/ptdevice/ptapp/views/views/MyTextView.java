/*
 * A labelled value view: a title TextView with optional unit labels below it and to its right.
 * Each part is set from XML attributes, or hidden when its text attribute is missing. Callers then
 * read and write the title and unit texts, and attach arbitrary tag objects to the two unit labels
 * to carry extra data. applyTitleStyle switches the title to a framed, black-text look.
 */
package com.ge.ptdevice.ptapp.views.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;


public class MyTextView extends LinearLayout {
    private Context context = null;
    private ViewGroup contentView = null;

    // UI Components
    private TextView titleText = null;
    private TextView unitDownText = null;
    private TextView unitRightText = null;

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize the view
        this.initView(context, attrs);
    }

    /* Initialize the view */
    private void initView(Context context, AttributeSet attrs)
    {
        this.context = context;

        // Inflate the contentView
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.my_text_view, null);
        // Both unit labels are looked up here, but each is shown only if its own attribute
        // supplies text.
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        unitRightText = (TextView) contentView.findViewById(R.id.tv_units_right);
        unitDownText = (TextView) contentView.findViewById(R.id.tv_units_down);
        // Styleable attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);

        // Index 0 is the title text, 2 its pixel size and 1 its colour resource. The size fallback
        // is unused because hasValue is checked first.
        if (a.hasValue(0)) {
            titleText.setText(a.getString(0));

            if (a.hasValue(2)) {
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(2, 22.0F));
            }

            // Font color
            if (a.hasValue(1)) {
                // The colour is read as a resource id and resolved, so the attribute must name a
                // colour resource.
                titleText.setTextColor(getResources().getColor(a.getResourceId(1, R.color.black)));
            }
        }
        else{
            titleText.setVisibility(View.GONE);
        }

        // The unit shown below the title reads index 3 for text, 5 for size and 4 for colour;
        // without text it is removed with GONE.
        if (a.hasValue(3)) {
            unitDownText.setText(a.getString(3));

            if (a.hasValue(5)) {
                unitDownText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(5, 15.0F));
            }

            // Font color
            if (a.hasValue(4)) {
                unitDownText.setTextColor(getResources().getColor(a.getResourceId(4, R.color.black)));
            }
        }
        else{
            unitDownText.setVisibility(View.GONE);
        }
        // The unit shown to the right reads index 6 for text, 8 for size and 7 for colour.
        if (a.hasValue(6)) {
            unitRightText.setText(a.getString(6));

            if (a.hasValue(8)) {
                unitRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(8, 15.0F));
            }

            // Font color
            if (a.hasValue(7)) {
                unitRightText.setTextColor(getResources().getColor(a.getResourceId(7, R.color.black)));
            }
        }
        else{
            unitRightText.setVisibility(View.GONE);
        }

        // Recycled once every attribute has been copied into the views.
        a.recycle();

        // Set font of all the children
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);

        // Add the contentView
        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    /**
     * This returns whatever object was stored with setTagUnitRight, or the view's own tag if none
     * was set.
     */
    public Object getTagUnitRight(){
        return  unitRightText.getTag();
    }

    public Object getTagUnitDown(){
        return  unitDownText.getTag();
    }

    public String getUnitRightContent(){
        return  unitRightText.getText().toString();
    }

    public String getUnitDownContent(){
        return  unitDownText.getText().toString();
    }

    /**
     * Despite the name, this reads the title TextView, which setEditContent also writes.
     */
    public String getEditContent(){
        return titleText.getText().toString();
    }

    public void setTagUnitRight(Object object){
        unitRightText.setTag(object);
    }

    public void setTagUnitDown(Object object){
        unitDownText.setTag(object);
    }

    /**
     * String.valueOf turns a null argument into the text "null" rather than failing; other values
     * use their toString.
     */
    public void setUnitRightContent (Object object) {
        unitRightText.setText(String.valueOf(object));
    }

    public void setUnitDownContent (Object object) {
        unitDownText.setText(String.valueOf(object));
    }

    public void setEditContent (Object object) {
        titleText.setText(String.valueOf(object));
    }

    /**
     * Only the title's enabled state changes; its colours and the unit labels are untouched.
     */
    public void setTv_titleEnable(boolean bool){
        titleText.setEnabled(bool);
    }

    /**
     * The black text overrides any colour set from the XML attributes.
     */
    public void applyTitleStyle(){
        titleText.setBackgroundResource(R.drawable.drawable_my_text_view_title_frame);
        titleText.setTextColor(Color.BLACK);
    }
}
