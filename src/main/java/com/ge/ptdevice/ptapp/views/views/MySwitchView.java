/*
 * A two-position labelled switch: it inflates a layout, fills the title and the left and right
 * labels from XML attributes, then starts in the left position. The position lives in leftOn and
 * rightOn, which switchToLeft and switchToRight always set as opposites. Both a click on the whole
 * row and the Switch's own checked-change callback go through those two methods and then pass the
 * pair to the SwitchCheckListener. The locked flag stops either input from changing the position,
 * but the listener is still told the unchanged pair. setEnable recolours the labels and picks the
 * track image, with a special case when the left label equals the Off string.
 */
package com.ge.ptdevice.ptapp.views.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;


public class MySwitchView extends LinearLayout {
    private Context context = null;
    private ViewGroup contentView = null;
    private RelativeLayout switchLayout = null;
    /**
     * Both flags are false until initView calls switchToLeft; from then on exactly one of them is
     * true.
     */
    private boolean leftOn ;
    private boolean rightOn ;
    /**
     * Defaults to false, so the switch responds to input until setLockSwitch(true) is called.
     */
    private boolean locked ;

    private SwitchCheckListener checkListener = null;

    // UI Components
    private Switch switchButton = null;
    private TextView titleText = null;
    private TextView leftText = null;
    private TextView rightText = null;

    // Constructor
    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initView(context, attrs);
    }

    // Initialize the view
    private void initView(Context context, AttributeSet attrs)
    {
        this.context = context;
        // The layout is inflated with no parent, so its root layout params are dropped; addView at
        // the end of initView supplies match-parent width and wrap-content height instead.
        contentView = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.my_switch_view, null);
        switchLayout = (RelativeLayout)contentView.findViewById(R.id.rl_switch);

        titleText = (TextView)contentView.findViewById(R.id.switch_main_title);
        leftText = (TextView)contentView.findViewById(R.id.tv_left);
        rightText = (TextView)contentView.findViewById(R.id.tv_right);
        // Get the switch button
        switchButton = (Switch)contentView.findViewById(R.id.sw_button);

        // The indices read below follow the order of the MySwitchView styleable. The array must be
        // recycled, which happens once all three label groups are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MySwitchView);
        // Index 3 is the title text, index 5 its size and index 4 its colour. Without a title, the
        // title view gets size zero and is removed from layout with GONE.
        if (a.hasValue(3)) {
            // Title
            titleText.setText(a.getString(3));

            if (a.hasValue(5)) {
                // getDimension already converts the XML unit to pixels, which is why
                // COMPLEX_UNIT_PX is used. The fallback value is never used because hasValue(5)
                // was checked first.
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(5, 2.1311654E09F));
            }

            // Font color
            if (a.hasValue(4)) {
                // The colour attribute is read as a resource id and then resolved, so it must
                // refer to a colour resource rather than a literal colour.
                titleText.setTextColor(getResources().getColor(a.getResourceId(4, R.color.white)));
            }
        }
        else {
            titleText.setTextSize(0);
            titleText.setVisibility(View.GONE);
        }

        // The left label uses the same pattern with index 0 for text, 2 for size and 1 for colour;
        // without text it is hidden.
        if (a.hasValue(0)) {
            // Left text
            leftText.setText(a.getString(0));

            if (a.hasValue(2)) {
                leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(2, 2.1311654E09F));
            }

            // Font color
            if (a.hasValue(1)) {
                leftText.setTextColor(getResources().getColor(a.getResourceId(1, R.color.white)));
            }
        }
        else {
                leftText.setVisibility(View.GONE);
        }

        // The right label uses indices 6 for text, 8 for size and 7 for colour.
        if (a.hasValue(6)) {
            // Right text
            rightText.setText(a.getString(6));

            if (a.hasValue(8)) {
                rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        a.getDimension(8, 2.1311654E09F));
            }

            // Font color
            if (a.hasValue(7)) {
                rightText.setTextColor(getResources().getColor(a.getResourceId(7, R.color.white)));
            }
        }
        else {
                rightText.setVisibility(View.GONE);
        }
        // Recycling happens before switchToLeft and setupListeners run. Because listeners are
        // attached after the first switchToLeft, its setChecked(false) reaches no callback.
        a.recycle();

        // Switch to left
        this.switchToLeft();

        // Setup listeners
        this.setupListeners();

        // Set font of all the children
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);

        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // Setup listeners
    private void setupListeners()
    {
        // Main
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only a consistent state is toggled: left goes to right and right goes to left.
                // If both flags were false, nothing would change.
                if (!locked) {

                    if (leftOn && !rightOn){
                        switchToRight();
                    }
                    else if (!leftOn && rightOn){
                        switchToLeft();
                    }
                }

                // switchToRight and switchToLeft call setChecked, which fires the checked-change
                // callback whenever the checked state actually changes. A row click that moves the
                // switch therefore reaches the listener once from that callback and once here.
                if (checkListener != null){
                    checkListener.onStateChanged(leftOn,rightOn);
                }
            }

        });

        // Button
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // isChecked maps straight to the right position. Calling setChecked again with the
                // same value inside switchToRight or switchToLeft does not fire this callback a
                // second time.
                if (!locked) {

                    if (isChecked){
                        switchToRight();
                    }
                    else{
                        switchToLeft();
                    }
                }

                // The listener is notified even when locked, in which case it receives the
                // position as it was.
                if (checkListener != null){
                    checkListener.onStateChanged(leftOn,rightOn);
                }
            }
        });
    }

    // Switch to left(select left)
    public void switchToLeft(){
        // Unchecked means the left position; the leftOn and rightOn flags are set after the
        // visuals are updated.
        switchButton.setChecked(false);
        leftText.setTextColor(Color.WHITE);
        rightText.setTextColor(Color.WHITE);
        // The track is changed only when the left label reads the Off string. In that case it
        // becomes the gray track; otherwise the current track is kept.
        if (leftText.getText().toString().equals(getResources().getString(R.string.Off))){
            switchButton.setTrackResource(R.mipmap.ic_switch_bg_gray);
        }

        leftOn = true;
        rightOn = false;
    }

    // Switch to right(select right)
    public void switchToRight(){
        // Checked means the right position, which always uses the normal track image.
        switchButton.setChecked(true);
        leftText.setTextColor(Color.WHITE);
        rightText.setTextColor(Color.WHITE);
        switchButton.setTrackResource(R.mipmap.ic_switch_bg);
        leftOn = false;
        rightOn = true;
    }
    public boolean getIsLeftOn(){
        return leftOn;
    }
    public boolean getIsRightOn(){
        return rightOn;
    }
    public String getLeftText(){
        return leftText.getText().toString();
    }
    public String getRightText(){
        return rightText.getText().toString();
    }
    public RelativeLayout getSwitchLayout() {
        return switchLayout;
    }

    public TextView getSwitchLeftText() {
        return leftText;
    }

    public TextView getSwitchRightText() {
        return rightText;
    }

    public String getTitle(){
        return titleText.getText().toString();
    }

    /**
     * Enabling also restores the track image. The gray track is used only when the left label is
     * the Off string and the left position is on; every other enabled case uses the normal track.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setEnable(boolean bool){
        switchButton.setEnabled(bool);
        contentView.setEnabled(bool);
        if (bool) {
            titleText.setTextColor(Color.WHITE);
            leftText.setTextColor(Color.WHITE);
            rightText.setTextColor(Color.WHITE);
            if (leftText.getText().toString().equals(getResources().getString(R.string.Off))){
                if (leftOn){
                    switchButton.setTrackResource(R.mipmap.ic_switch_bg_gray);
                }
                else {
                    switchButton.setTrackResource(R.mipmap.ic_switch_bg);
                }
            }
            else {
                switchButton.setTrackResource(R.mipmap.ic_switch_bg);
            }
        }
        else{
            // When disabled, all three labels turn light gray and the track is always gray,
            // whatever the position.
            titleText.setTextColor(Color.LTGRAY);
            leftText.setTextColor(Color.LTGRAY);
            rightText.setTextColor(Color.LTGRAY);
            switchButton.setTrackResource(R.mipmap.ic_switch_bg_gray);
        }
    }

    /**
     * Only the Switch becomes non-clickable. Row clicks still arrive, and the locked flag then
     * stops them from changing the position.
     */
    public void setLockSwitch(boolean locked){
        this.locked = locked;

        if (this.locked){
            switchButton.setClickable(false);
        }
        else {
            switchButton.setClickable(true);
        }
    }

    /**
     * The reference is stored as given; passing null stops all notifications, because both
     * callbacks check for null.
     */
    public void setMySwitchCheckListener (SwitchCheckListener listener){
        checkListener = listener;
    }

    /**
     * Receives the two position flags, which are opposites once the view is built.
     */
    public interface SwitchCheckListener{
        public void onStateChanged(boolean left, boolean right);
    }

}
