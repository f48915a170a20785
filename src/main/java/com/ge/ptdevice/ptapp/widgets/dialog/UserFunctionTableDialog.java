/*
 * Shows a dialog for editing a ten-row table of paired X and Y float values, with a spinner that
 * chooses how many leading rows are editable. initParams inflates the layout and builds one
 * FunctionRow per row from the inherited id arrays. initUi then wires the spinner and the row tap
 * areas, so initParams must have built the rows first. loadSettings copies the option and the two
 * value lists out of a FunctionSettings, and populateRows pushes them into the views. saveSettings
 * validates every row before writing the option and all twenty points back to that same object.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.NumberKeyboardManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import config.FunctionSettings;

import java.util.ArrayList;

public class UserFunctionTableDialog extends BaseDialog {

    /**
     * Spinner index chosen by the user or loaded from settings. It is also the count of leading
     * rows that are enabled, and it is the value saveSettings writes as the option.
     */
    private int selectedTable;

    /**
     * FunctionRow objects in table order, starting at index 0. The list is filled in initParams
     * and read by position everywhere else.
     */
    ArrayList rows;
    /**
     * Lists stored by loadSettings. populateRows reads entries 0 to 9 from each, so both must hold
     * at least ten items.
     */
    ArrayList firstValues;
    ArrayList secondValues;

    private MySpinnerView tableSpinner;
    ArrayAdapter spinnerAdapter;
    private ViewGroup rootView;
    private Button okButton;
    private Button cancelButton;
    /**
     * The object passed to loadSettings. saveSettings writes into it, so loadSettings must run
     * before any save.
     */
    private FunctionSettings settings;

    public UserFunctionTableDialog(Context context) {
        super(context);
    }

    @Override
    public void initUi() {
        // Selecting index n enables rows 0 to n-1 and disables the rest. For example, index 3
        // leaves rows 0, 1 and 2 editable and rows 3 to 9 disabled.
        tableSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int index) {
                selectedTable = index;
                setRowsEditable(selectedTable);
            }
        });
        bindRowClicks();
    }

    @Override
    public void initParams() {

        // Row count used by every loop in this class. saveSettings' fixed indices 0 to 9 also
        // assume ten rows.
        valueIndex = 10;
        // These two values are used as label text colors: enable() applies rowIndex and disable()
        // applies the gray color stored in columnIndex.
        rowIndex = -1;
        columnIndex = context.getResources().getColor(R.color.ge_gray);

        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_user_function_table, null);
        okButton = (Button) rootView.findViewById(R.id.btn_ok);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        tableSpinner = (MySpinnerView) rootView.findViewById(R.id.sp_table_enable_count);

        spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.item_spin_text_view, numbers0To10);
        setSpinnerDropDown(spinnerAdapter);
        tableSpinner.setAdapter(spinnerAdapter);
        rows = new ArrayList();
        // Position i picks the i-th id from each array and also fixes the row's button tags.
        for (int i = 0; i < valueIndex; i++) {
            FunctionRow row = new FunctionRow(rootView, edDataSourceIds[i],
                    edKFactorIds[i], tvTableRowIds[i], tvDataSourceUnitIds[i], tvKFactorUnitIds[i],
                    rlKeyBoardDataSourceIds[i], rlKeyBoardKFactorIds[i], i);
            rows.add(row);
        }
        // The typeface is applied to the inflated tree before it becomes the dialog content.
        FontManager.getInstance(context).applyTypefaceToChildren(rootView);
        setCanceledOnTouchOutside(false);
        super.setContentView(rootView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // Not open keyboard when dialog shown
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }


    /**
     * Checks rows in order and stops at the first invalid one. Disabled rows are checked too, so a
     * row the spinner has disabled but that holds bad text still blocks saving. With valueIndex 0
     * the method returns true.
     */
    public boolean validateRows(){
        boolean flag = true;
        for (int i = 0; i < valueIndex; i++){
            FunctionRow row = (FunctionRow)rows.get(i);
            flag = row.isValid();
            if (!flag)
                break;
        }
        return flag;
    }
    public void loadSettings(FunctionSettings functionSettings){
        settings = functionSettings;
        selectedTable = functionSettings.getOption();
        firstValues = functionSettings.getXValues();
        secondValues = functionSettings.getYValues();
    }

    /**
     * Enables the first rows up to the given count and disables the rest
     * @param pos : Spinner Index
     */
    private void setRowsEditable(int pos){
        // Index 0 means no row is editable.
        if(pos == 0) {
            disableAllRows();
        }
        else{
            for (int i = 0; i< valueIndex; i++){
                FunctionRow row = (FunctionRow)rows.get(i);
                if(row != null){
                    if(i < pos)
                        row.enable();
                    else
                        row.disable();
                }
            }
        }
    }

    /**
     * Returns false and leaves settings untouched if any row fails validation. Otherwise it writes
     * the option, then ten X values from the first inputs and ten Y values from the second inputs,
     * whether or not a row is enabled. The parseFloat calls rely on validateRows having accepted
     * every string.
     */
    public boolean saveSettings(){
        if (validateRows()) {
            settings.setOption(selectedTable);

            settings.setPointX1(Float.parseFloat(((FunctionRow)rows.get(0)).getFirstText()));
            settings.setPointX2(Float.parseFloat(((FunctionRow)rows.get(1)).getFirstText()));
            settings.setPointX3(Float.parseFloat(((FunctionRow)rows.get(2)).getFirstText()));
            settings.setPointX4(Float.parseFloat(((FunctionRow)rows.get(3)).getFirstText()));
            settings.setPointX5(Float.parseFloat(((FunctionRow)rows.get(4)).getFirstText()));
            settings.setPointX6(Float.parseFloat(((FunctionRow)rows.get(5)).getFirstText()));
            settings.setPointX7(Float.parseFloat(((FunctionRow)rows.get(6)).getFirstText()));
            settings.setPointX8(Float.parseFloat(((FunctionRow)rows.get(7)).getFirstText()));
            settings.setPointX9(Float.parseFloat(((FunctionRow)rows.get(8)).getFirstText()));
            settings.setPointX10(Float.parseFloat(((FunctionRow)rows.get(9)).getFirstText()));
            settings.setPointY1(Float.parseFloat(((FunctionRow)rows.get(0)).getSecondText()));
            settings.setPointY2(Float.parseFloat(((FunctionRow)rows.get(1)).getSecondText()));
            settings.setPointY3(Float.parseFloat(((FunctionRow)rows.get(2)).getSecondText()));
            settings.setPointY4(Float.parseFloat(((FunctionRow)rows.get(3)).getSecondText()));
            settings.setPointY5(Float.parseFloat(((FunctionRow)rows.get(4)).getSecondText()));
            settings.setPointY6(Float.parseFloat(((FunctionRow)rows.get(5)).getSecondText()));
            settings.setPointY7(Float.parseFloat(((FunctionRow)rows.get(6)).getSecondText()));
            settings.setPointY8(Float.parseFloat(((FunctionRow)rows.get(7)).getSecondText()));
            settings.setPointY9(Float.parseFloat(((FunctionRow)rows.get(8)).getSecondText()));
            settings.setPointY10(Float.parseFloat(((FunctionRow)rows.get(9)).getSecondText()));
            return true;
        }
        else
            return false;
    }
    /**
     * Disable all table settings
     */
    private void disableAllRows(){
        for (Object o : rows) {
            FunctionRow row = (FunctionRow) o;
            if(row == null)
                continue;
            row.disable();
        }
    }
     public void bindRowClicks(){
         // For each row, tapping a tap area opens that row's popup, seeded with the current text
         // and the tapped view's tag. The entered value then goes into the matching input. Because
         // setOnClickListener makes a view clickable, rows must be disabled after this method
         // runs, as populateRows does through setRowsEditable.
         for (int i = 0; i < valueIndex; i++) {
             FunctionRow row = (FunctionRow) rows.get(i);
             View firstButton = row.getFirstButton();
             View secondButton = row.getSecondButton();
             final NumberKeyboardManager keyboard = row.getPopup();
             final EditText firstInput = row.getFirstInput();
             final EditText secondInput = row.getSecondInput();

             firstButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                    showInputPopup(keyboard,row.getFirstText(), 0.0f, 0.0f, String.valueOf(v.getTag()), firstInput);
                 }
             });
             secondButton.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     showInputPopup(keyboard,row.getSecondText(), 0f, 0f, String.valueOf(v.getTag()),secondInput);
                 }
             });
         } // end of for
     }

    /**
     * Calls run in this order: initKeyboard, showKeyboard with the current value and the min and
     * max, setValue with the tag, the callback, and finally showAnchored on rootView. Both
     * callback paths call release, whether input was accepted or discarded.
     */
    public void showInputPopup(final NumberKeyboardManager keyboard, String value,
                               float min, float max, String tag, final EditText target) {
            keyboard.initKeyboard(context, 8);
            keyboard.showKeyboard(value, min, max);
            keyboard.setValue(tag);
            keyboard.setCallback(new NumberKeyboardManager.KeyboardCallback() {
                @Override
                public void onInput(String mValue) {
                    // An empty result leaves the input's previous text in place.
                    if (mValue.length() >0){
                        target.setText(mValue);
                    }
                    keyboard.release();
                }
                @Override
                public void onCancel() {
                    keyboard.release();
                }
            });
            keyboard.showAnchored(rootView, false);
        }

    public void setCancelListener(View.OnClickListener listener){
        cancelButton.setOnClickListener(listener);
    }

    public void setOkListener(View.OnClickListener listener){
        okButton.setOnClickListener(listener);
    }

    /**
     * binds all values at start
     */
    public void populateRows() {
        // setItemContent shows the loaded option. setRowsEditable is then called directly, so
        // enabling the rows does not depend on the spinner listener firing.
        tableSpinner.setItemContent(selectedTable);
        for (int i = 0; i < valueIndex; i++) {
           FunctionRow row = (FunctionRow)rows.get(i);
           // String.valueOf turns each list element into text, so a null element becomes the text
           // "null".
           row.setFirstText(firstValues.get(i));
           row.setSecondText(secondValues.get(i));
        }
        setRowsEditable(selectedTable);
    }

    /**
     *
     *  Internal class holding the views of one table row
     */
    private class FunctionRow {

        private EditText firstInput;
        private EditText secondInput;
        private NumberKeyboardManager popup;
        TextView firstLabel;
        TextView secondLabel;
        TextView unitLabel;
        private RelativeLayout firstButton;
        private RelativeLayout secondButton;

        public FunctionRow(ViewGroup rootView, int firstInput, int secondInput,
                     int firstLabel, int secondLabel, int unitLabel,
                     int firstButton, int secondButton, int position) {

            this.firstInput = (EditText) rootView.findViewById(firstInput);
            this.secondInput = (EditText) rootView.findViewById(secondInput);
            this.firstLabel = (TextView) rootView.findViewById(firstLabel);
            this.secondLabel = (TextView) rootView.findViewById(secondLabel);
            this.unitLabel = (TextView) rootView.findViewById(unitLabel);
            this.firstButton = (RelativeLayout)rootView.findViewById(firstButton);
            this.secondButton = (RelativeLayout)rootView.findViewById(secondButton);
            // TYPE_NULL keeps the soft keyboard from opening for these inputs; their text is set
            // through the popup instead.
            this.firstInput.setInputType(InputType.TYPE_NULL);
            this.secondInput.setInputType(InputType.TYPE_NULL);
           String xAxisLabel = context.getResources().getString(R.string.X);
            String yAxisLabel = context.getResources().getString(R.string.Y);
            // Tags are 1-based. Row 0 gets the X label followed by "1" and the Y label followed by
            // "1", while row 9 gets the labels followed by "10".
            position++;
            this.firstButton.setTag(xAxisLabel + String.valueOf(position));
            this.secondButton.setTag(yAxisLabel + String.valueOf(position));
             this.popup = new NumberKeyboardManager();
        }
        public EditText getFirstInput(){
            return this.firstInput;
        }
        public EditText getSecondInput(){
            return this.secondInput;
        }

        public String getFirstText(){
            return this.firstInput.getText().toString();
        }
        public String getSecondText(){
            return this.secondInput.getText().toString();
        }

        public RelativeLayout getFirstButton(){
            return this.firstButton;
        }
        public RelativeLayout getSecondButton(){
            return this.secondButton;
        }

        public NumberKeyboardManager getPopup(){
            return this.popup;
        }

        /**
         * Both texts must pass UIUtils.isFloatString, because saveSettings parses them with
         * Float.parseFloat.
         */
        public boolean isValid(){
            return UIUtils.isFloatString(getFirstText()) && UIUtils.isFloatString(getSecondText());
        }
        /**
         * Greys the labels and makes the inputs and tap areas inactive. Entered text is kept and
         * still validated and saved.
         */
        public void disable(){
            this.firstInput.setEnabled(false);
            this.secondInput.setEnabled(false);
            this.firstLabel.setTextColor(columnIndex);
            this.secondLabel.setTextColor(columnIndex);
            this.unitLabel.setTextColor(columnIndex);
            this.firstButton.setClickable(false);
            this.secondButton.setClickable(false);
        }

        /**
         * Accepts any object and stores its String.valueOf form.
         */
        public void setFirstText(Object text){
            this.firstInput.setText(String.valueOf(text));
        }

        public void setSecondText(Object text){
            this.secondInput.setText(String.valueOf(text));
        }

        /**
         * Reverses disable(), using rowIndex as the label color.
         */
        public void enable(){
            this.firstInput.setEnabled(true);
            this.secondInput.setEnabled(true);
            this.firstLabel.setTextColor(rowIndex);
            this.secondLabel.setTextColor(rowIndex);
            this.unitLabel.setTextColor(rowIndex);
            this.firstButton.setClickable(true);
            this.secondButton.setClickable(true);
        }
    }
}
