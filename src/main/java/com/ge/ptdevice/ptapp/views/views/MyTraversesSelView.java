/*
 * A selector that cycles through a list of strings, using two image buttons that step backward and
 * forward with wrap-around at both ends. currentIndex holds the position, and titleText shows the
 * item at that position once a step happens. After each click the listener gets the new index and
 * item, or the unchanged index and null when no list has been set. setContent lets a caller jump
 * to an item by its text, which also moves the index.
 */
package com.ge.ptdevice.ptapp.views.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;

import java.util.ArrayList;

public class MyTraversesSelView extends LinearLayout {
    // Context
    private Context context = null;

    private ViewGroup contentView = null;

    // UI Components
    private ImageView upButton = null;
    private ImageView downButton = null;
    private TextView titleText = null;
    /**
     * Both click handlers call this without a null check, so it must be set before either button
     * can be clicked.
     */
    private TraversesSelListener listener;

    /**
     * This holds the caller's list reference as passed to setDataArray. It is read as raw objects
     * and cast to String.
     */
    private ArrayList dataArray = null;
    /**
     * Tracks only the last value passed to setEnable, for getEnable to report.
     */
    private boolean enabled = true;
    /**
     * Starts at 0 and is not reset when a new list is set.
     */
    private int currentIndex = 0;

    // Constructor
    public MyTraversesSelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initView(context, attrs);
    }

    /**
     * Steps back with wrap-around. For example, with 3 items, index 0 becomes -1 and then 2. An
     * empty list leaves -1, so the get call throws.
     */
    private void selectPrevious() {
        if (this.dataArray == null)
            return;

        this.currentIndex--;
        if (this.currentIndex < 0)
            this.currentIndex = this.dataArray.size() - 1;

        titleText.setText((String) this.dataArray.get(this.currentIndex));
    }

    /**
     * Steps forward with wrap-around. For example, with 3 items, index 2 becomes 3, which equals
     * the size, so it wraps to 0.
     */
    private void selectNext() {
        if (this.dataArray == null)
            return;

        this.currentIndex++;
        if (this.currentIndex == this.dataArray.size())
            this.currentIndex = 0;

        titleText.setText((String) this.dataArray.get(this.currentIndex));
    }

    /**
     * Neither the index nor the shown text is updated here; the title changes on the next click or
     * setContent call.
     */
    public void setDataArray(ArrayList<String> arrayList) {
        this.dataArray = arrayList;
    }


    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // The layout is inflated with no parent; match-parent width and wrap-content height are
        // supplied when it is added below.
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.my_traverses_sel_view, null);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        downButton = (ImageView) contentView.findViewById(R.id.iv_down);
        upButton = (ImageView) contentView.findViewById(R.id.iv_up);
        // Setup listeners
        this.setupListeners();

        // Set font of all the components
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);

        addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    private void setupListeners()
    {

        // The down button steps to the previous item and reports through onPrevious.
        downButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
               if(dataArray == null){
                   // Without a list there is nothing to step through, so the index stays as it was
                   // and the data is null.
                   listener.onPrevious(currentIndex,null);
               }
                else {
                   selectPrevious();
                   listener.onPrevious(currentIndex,(String)dataArray.get(currentIndex));
               }
            }
        });

        // The up button steps to the next item and reports through onNext.
        upButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v)
            {
                if(dataArray == null){
                    listener.onNext(currentIndex,null);
                }
                else{
                    selectNext();
                    listener.onNext(currentIndex,(String)dataArray.get(currentIndex));
                }
            }
        });
    }

    public String getContent(){
        return titleText.getText().toString();
    }

    /**
     * The text is always shown, even if it is not in the list. The index moves only on a match,
     * and with duplicate entries the first match wins.
     */
    public void setContent(String content){
        titleText.setText(content);
        if (dataArray == null){
            return;
        }
        for (int i = 0; i < dataArray.size(); i++) {
            if (dataArray.get(i).equals(content)){
                currentIndex = i;
                break;
            }

        }
    }

    public boolean getEnable(){
        return enabled;
    }
    /**
     * This sets the title colour, black when enabled and light gray when disabled, and toggles
     * both buttons and the title.
     */
    public void setEnable(boolean bool){
        enabled = bool;
        if (bool)
            titleText.setTextColor(Color.BLACK);
        else
            titleText.setTextColor(Color.LTGRAY);

        downButton.setEnabled(bool);
        upButton.setEnabled(bool);
        titleText.setEnabled(bool);
    }

    public String getTitle()
    {
        return titleText.getText().toString();
    }

    public void setMyTraversesListener(TraversesSelListener listener){
        this.listener = listener;
    }

    public interface TraversesSelListener{
        public void onPrevious(int index, String data);
        public void onNext(int index, String data);
    }
}
