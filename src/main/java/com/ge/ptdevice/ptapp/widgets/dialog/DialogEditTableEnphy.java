/*
 * Lets the user edit a table of up to ten temperature and Cp value pairs held in the energy
 * options of PtApplication.Pt_Pro_Opt, along with how many rows are in use. setCustomDialog builds
 * one ViewHolder per row, and every other method reads arrayRowView, so it must run first.
 * setEnthalpyTable loads the stored point count and value lists, and setUIContent then copies them
 * into the rows. Values are entered only through a per-row numeric keypad.
 * setEditEnthalpyTableData writes the edited values back only if every row parses as a number.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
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
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.program_option.energy.CustomCp;
import com.ge.ptdevice.ptapp.model.program_option.energy.Temperature;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.utils.UtilKeyBoard;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import java.util.ArrayList;

public class DialogEditTableEnphy extends BaseDialog {
    static final String TAG = "DialogEditTableDensity";
    private ViewGroup viewLayout;
    private MySpinnerView sp_table_enable_count;
    ArrayAdapter<String> adapterEnableCount;
    private Button negativeButton;
    private Button positiveButton;
    /**
     * One holder per table row; position i matches the i-th entry of each id array used to build
     * it.
     */
    ArrayList<ViewHolder> arrayRowView;
    /**
     * Lists taken from the energy options by setEnthalpyTable; they stay null until it runs, so
     * setUIContent needs it first.
     */
    ArrayList<Temperature> arrayTemp;
    ArrayList<CustomCp> arrayCustomCp;
    /**
     * Count of enabled rows, read from the options or from the spinner's selected text.
     */
    private int points;

    public DialogEditTableEnphy(Context context) {
        super(context);
    }

    public DialogEditTableEnphy(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    protected DialogEditTableEnphy(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    @Override
    public void getChannelData() {
        // Only the count is read here; the temperature and Cp lists are loaded by
        // setEnthalpyTable.
        points = PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyPoints();
    }

    @Override
    public void setCustomDialog() {
        // The row loop below indexes the BaseDialog id arrays from 0 to 9, so each must hold at
        // least ten ids.
        max_table_count = 10;
        // white
        colorEnable = -1;

        colorDisable = mContext.getResources().getColor(R.color.ge_gray);
        viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.dialog_edit_enthpy_table, null);
        positiveButton = (Button) viewLayout.findViewById(R.id.btn_ok);
        negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);
        sp_table_enable_count = (MySpinnerView) viewLayout.findViewById(R.id.sp_table_enable_count);
        adapterEnableCount = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, ARRAY_ENABLE_COUNT_10);
        setSpinnerDropDownStyle(adapterEnableCount);
        sp_table_enable_count.setAdapter(adapterEnableCount);
        arrayRowView = new ArrayList<>();
        ViewHolder holder;
        for (int i = 0; i < max_table_count; i++) {
            // Each holder finds its views by the i-th id of every array and keeps i to build its
            // 1-based keypad titles.
            holder = new ViewHolder(viewLayout, ID_DATA_SOURCE[i], ID_K_FACTOR[i], ID_TV_NUM[i], ID_TV_DATA_SOURCE_UNIT[i], ID_TV_K_FACTOR_UNIT[i], ID_RL_KEYBOARD_DATASOURCE[i], ID_RL_KEYBOARD_K_FACTOR[i], i);
            arrayRowView.add(holder);
        }
        FontUtil.getInstance(mContext).changeFontsInspiraBold(viewLayout);
        setCanceledOnTouchOutside(false);
        super.setContentView(viewLayout);
        // The edit fields take input type TYPE_NULL and get their text from the custom keypad, so
        // the system keyboard is kept hidden.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void bindAddress() {
        // Stores string resource ids as tags on the unit labels; setUIUnitContent later reads them
        // back as Integer keys into MapVnameUname.
        for (ViewHolder holder : arrayRowView) {
            holder.setDataSourceUnitTag(R.string.Temperature);
            holder.setKFactorUnitTag(R.string.Custom_Cp);
        }
    }

    @Override
    public void setupClickListener() {
        sp_table_enable_count.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // The count comes from the item's text rather than its position. For example, text
                // "4" sets points to 4 and enables rows 0 to 3; text that is not an integer makes
                // parseInt throw.
                points = Integer.parseInt(DialogEditTableEnphy.this.sp_table_enable_count.getItemContent());
                setMyRowView_Enable_Disable(points);
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });
        setKeyBoardParentViewClick();
    }

    @Override
    public void setKeyBoardParentView() {

    }

    /**
     * Wires both tap areas of every row to that row's own UtilKeyBoard. The area's tag becomes the
     * keypad title and the field's current text its starting value. Setting a click listener makes
     * a view clickable, so row enable states applied before this call can be overridden.
     */
    public void setKeyBoardParentViewClick() {

        for (int i = 0; i < max_table_count; i++) {
            ViewHolder holder = arrayRowView.get(i);
            RelativeLayout rl_keyBoard_dataSource = holder.getRl_keyBoard_dataSource();
            RelativeLayout rl_keyBoard_k_factor = holder.getRl_keyBoard_k_factor();
            final UtilKeyBoard utilKeyBoard = holder.getUtilKeyBoard();
            EditText ed_dataSource = holder.getEd_DataSource();
            EditText ed_k_factor = holder.getEd_K_Factor();
            rl_keyBoard_dataSource.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setKeyBoardView(utilKeyBoard, holder.getEd_data_source(), 0, 0, String.valueOf(v.getTag()), ed_dataSource);
                }
            });
            rl_keyBoard_k_factor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setKeyBoardView(utilKeyBoard, holder.getEd_k_factor(), 0, 0, String.valueOf(v.getTag()), ed_k_factor);
                }
            });

        }
    }


    /**
     * Prepares the keypad with the given value, range and title each time it opens. On OK a
     * non-empty result replaces the field's text and an empty one leaves it unchanged. The keypad
     * is released on both OK and cancel.
     */
    public void setKeyBoardView(UtilKeyBoard utilKeyBoard, String value, float min_value, float max_value, String title, final EditText editText) {
        utilKeyBoard.initKeyBoardNum(mContext, 8);
        utilKeyBoard.setMyKeyboardNumData(value, min_value, max_value);
        utilKeyBoard.setMyKeyboardNumTitle(title);
        utilKeyBoard.setKeyListener(new UtilKeyBoard.KeyListener() {

            @Override
            public void keyOkListener(String str) {
                if (str.length() > 0) {
                    editText.setText(str);
                }
                utilKeyBoard.release();
            }

            @Override
            public void keyCancelListener() {
                utilKeyBoard.release();
            }
        });
        utilKeyBoard.showKeyBoardNum(viewLayout,false);
    }

    /**
     * A stored count below 1 is raised to 1 and written back to the options. This keeps at least
     * one row enabled and keeps the spinner position points - 1 from going negative. The lists
     * kept here are whatever the energy getters return.
     */
    public void setEnthalpyTable() {
        points = PtApplication.Pt_Pro_Opt.getEnergy().getEnthalpyPoints();
        if (points < 1) {
            points = 1;
            PtApplication.Pt_Pro_Opt.getEnergy().setEnthalpyPoints(points);
        }
        arrayTemp = PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperature();
        arrayCustomCp = PtApplication.Pt_Pro_Opt.getEnergy().getArrayCustomCp();
    }

    public void setUIContent() {
        // The spinner position is one less than the count, so points 3 selects position 2. Both
        // lists need at least ten entries, because all ten rows are filled whether enabled or not.
        sp_table_enable_count.setItemContent(points - 1);
        for (int i = 0; i < max_table_count; i++) {
            ViewHolder holder = arrayRowView.get(i);
            holder.setEd_data_source(arrayTemp.get(i).getTemperature_value());
            holder.setEd_k_factor(arrayCustomCp.get(i).getCustomCp_value());
        }
        setMyRowView_Enable_Disable(points);
        setUIUnitContent();
    }

    /*** Sets the unit labels from the unit tags and shows them */
    private void setUIUnitContent() {
        for (ViewHolder holder : arrayRowView) {
            // The label text is the MapVnameUname value stored for the resource id tagged by
            // bindAddress.
            holder.setTv_data_source_unit(PtApplication.MapVnameUname.get(holder.getDataSourceUnitTag()));
            holder.setTv_k_factor_unit(PtApplication.MapVnameUname.get(holder.getKFactorUnitTag()));
            holder.setTv_data_source_unitVisible(View.VISIBLE);
            holder.setTv_k_factor_unitVisible(View.VISIBLE);
        }
    }

    /**
     * Rows with index below point are enabled and the rest disabled, so point 4 enables rows 0 to
     * 3 and disables 4 to 9. The zero branch can only be reached from the spinner, because
     * setEnthalpyTable clamps the stored count to at least 1.
     */
    private void setMyRowView_Enable_Disable(int point) {
        if (point == 0) {
            disableAllMyEKFatctorRowView();
        } else {
            ViewHolder holder;
            for (int i = 0; i < max_table_count; i++) {
                holder = arrayRowView.get(i);
                if (holder != null) {
                    if (i < point) {
                        holder.setEnable();
                    } else {
                        holder.setDisable();
                    }
                }
            }
        }
    }

    private void disableAllMyEKFatctorRowView() {
        for (ViewHolder holder : arrayRowView) {
            if (holder != null) {
                holder.setDisable();
            }
        }
    }

    /**
     * Validation covers all ten rows before anything is written, so one unparsable row leaves the
     * options untouched and returns false. On success the point count and all ten value pairs are
     * stored, including rows beyond the enabled count.
     */
    public boolean setEditEnthalpyTableData() {
        boolean isEditSucess = false;
        if (isValidData()) {
            PtApplication.Pt_Pro_Opt.getEnergy().setEnthalpyPoints(points);
            for (int i = 0; i < max_table_count; i++) {
                ViewHolder holder = arrayRowView.get(i);
                Temperature temperature = PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperature().get(i);
                CustomCp customCp = PtApplication.Pt_Pro_Opt.getEnergy().getArrayCustomCp().get(i);
                // This runs only after isValidData accepted both texts, but the parse itself is
                // Float.parseFloat, which throws if UIUtils.isNumberValue accepts something it
                // cannot read.
                temperature.setTemperature_value(Float.parseFloat(holder.getEd_data_source()));
                customCp.setCustomCp_value(Float.parseFloat(holder.getEd_k_factor()));
                // The element was changed in place above, so this puts the same instance back in
                // its slot.
                PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperature().set(i, temperature);
                PtApplication.Pt_Pro_Opt.getEnergy().getArrayCustomCp().set(i, customCp);
            }
            isEditSucess = true;
        } else {
            isEditSucess = false;
        }
        return isEditSucess;
    }

    public void setOnPositiveListener(View.OnClickListener onClickListener) {
        positiveButton.setOnClickListener(onClickListener);
    }

    public void setOnNegativeListener(View.OnClickListener onClickListener) {
        negativeButton.setOnClickListener(onClickListener);
    }

    /**
     * Disabled rows are checked as well as enabled ones, and the loop stops at the first row that
     * fails.
     */
    public boolean isValidData() {
        boolean isValid = true;
        for (int i = 0; i < max_table_count; i++) {
            ViewHolder holder = arrayRowView.get(i);
            isValid = holder.isValidData();
            if (!isValid) {
                break;
            }
        }
        return isValid;
    }

    /**
     * Holds one table row: its two value fields, the number and unit labels, the two tap areas
     * that open the keypad, and a keypad instance of its own.
     */
    private class ViewHolder {
        private EditText ed_data_source;
        private EditText ed_k_factor;

        TextView tv_number;
        TextView tv_data_source_unit;
        TextView tv_k_factor_unit;
        private RelativeLayout rl_keyBoard_dataSource;
        private RelativeLayout rl_keyBoard_k_factor;
        private UtilKeyBoard utilKeyBoard;

        public ViewHolder(ViewGroup viewGroup, int id_data_source, int id_k_factor, int id_tv_number, int id_tv_data_source_unit, int id_tv_k_factor_unit, int id_rl_keyBoard_dataSource, int id_rl_keyBoard_k_factor, int index) {
            ed_data_source = (EditText) viewGroup.findViewById(id_data_source);
            ed_k_factor = (EditText) viewGroup.findViewById(id_k_factor);
            tv_number = (TextView) viewGroup.findViewById(id_tv_number);
            tv_data_source_unit = (TextView) viewGroup.findViewById(id_tv_data_source_unit);
            tv_k_factor_unit = (TextView) viewGroup.findViewById(id_tv_k_factor_unit);
            rl_keyBoard_dataSource = (RelativeLayout) viewGroup.findViewById(id_rl_keyBoard_dataSource);
            rl_keyBoard_k_factor = (RelativeLayout) viewGroup.findViewById(id_rl_keyBoard_k_factor);

            // TYPE_NULL stops the fields from opening the system keyboard, so values reach them
            // only through setKeyBoardView.
            ed_data_source.setInputType(InputType.TYPE_NULL);
            ed_k_factor.setInputType(InputType.TYPE_NULL);
            String titleKeyBoardDataSource = DialogEditTableEnphy.this.mContext.getResources().getString(R.string.Temperature);
            String titleKeyBoardKFactor = DialogEditTableEnphy.this.mContext.getResources().getString(R.string.ENTHALPY);
            // The tag is the title followed by the 1-based row number, so row index 0 gets the
            // title text plus "1". A click handler later reads it as the keypad title.
            rl_keyBoard_dataSource.setTag(titleKeyBoardDataSource + String.valueOf(index + 1));
            rl_keyBoard_k_factor.setTag(titleKeyBoardKFactor + String.valueOf(index + 1));
            utilKeyBoard = new UtilKeyBoard();
        }


        public void setEnable() {
            ed_data_source.setEnabled(true);
            ed_k_factor.setEnabled(true);

            // colorEnable and colorDisable are the dialog's fields set in setCustomDialog, so that
            // method must run before rows change state.
            tv_number.setTextColor(colorEnable);
            tv_data_source_unit.setTextColor(colorEnable);
            tv_k_factor_unit.setTextColor(colorEnable);

            rl_keyBoard_dataSource.setClickable(true);
            rl_keyBoard_k_factor.setClickable(true);
        }

        public void setDisable() {
            ed_data_source.setEnabled(false);
            ed_k_factor.setEnabled(false);

            tv_number.setTextColor(colorDisable);
            tv_data_source_unit.setTextColor(colorDisable);
            tv_k_factor_unit.setTextColor(colorDisable);

            // Without this, a disabled row's tap areas would still open the keypad, since the
            // EditTexts ignore input anyway.
            rl_keyBoard_dataSource.setClickable(false);
            rl_keyBoard_k_factor.setClickable(false);
        }

        public void setDataSourceAddress(Object address) {
            ed_data_source.setTag(address);
        }

        /**
         * The tag must hold a Short; unboxing a null or any other boxed type here throws.
         */
        public short getDataSourceAddress() {
            return (short) ed_data_source.getTag();
        }

        public void setKFactorAddress(Object address) {
            ed_k_factor.setTag(address);
        }

        public short getKFactorAddress() {
            return (short) ed_k_factor.getTag();
        }

        public void setEd_data_source(Object arg) {
            // String.valueOf shows the stored float as text, so 25.0f appears as "25.0".
            ed_data_source.setText(String.valueOf(arg));
        }

        public String getEd_data_source() {
            return ed_data_source.getText().toString();
        }

        public void setEd_k_factor(Object arg) {
            ed_k_factor.setText(String.valueOf(arg));
        }

        public String getEd_k_factor() {
            return ed_k_factor.getText().toString();
        }

        public void setDataSourceUnitTag(Object unit) {
            tv_data_source_unit.setTag(unit);
        }

        /**
         * The tag holds the R.string id stored by bindAddress; before that call it is null.
         */
        public Integer getDataSourceUnitTag() {
            return (Integer) tv_data_source_unit.getTag();
        }

        public void setKFactorUnitTag(Object unit) {
            tv_k_factor_unit.setTag(unit);
        }

        public Integer getKFactorUnitTag() {
            return (Integer) tv_k_factor_unit.getTag();
        }

        public void setTv_k_factor_unit(Object arg) {
            tv_k_factor_unit.setText(String.valueOf(arg));
        }

        public void setTv_data_source_unit(Object arg) {
            tv_data_source_unit.setText(String.valueOf(arg));
        }

        public void setTv_data_source_unitVisible(int visibility) {
            tv_data_source_unit.setVisibility(visibility);
        }
        public void setTv_k_factor_unitVisible(int visibility) {
            tv_k_factor_unit.setVisibility(visibility);
        }

        public boolean isValidData() {
            boolean flag = true;
            // A row counts as valid only if both its temperature and its Cp text pass
            // UIUtils.isNumberValue.
            if (!(UIUtils.isNumberValue(getEd_data_source()) && UIUtils.isNumberValue(getEd_k_factor()))) {
                flag = false;
            }
            return flag;
        }

        public RelativeLayout getRl_keyBoard_dataSource() {
            return rl_keyBoard_dataSource;
        }

        public RelativeLayout getRl_keyBoard_k_factor() {
            return rl_keyBoard_k_factor;
        }

        /**
         * Returns the field itself for the keypad callback to write into, whereas
         * getEd_data_source returns only its current text.
         */
        public EditText getEd_DataSource() {
            return ed_data_source;
        }

        public EditText getEd_K_Factor() {
            return ed_k_factor;
        }

        public UtilKeyBoard getUtilKeyBoard() {
            return utilKeyBoard;
        }
    }
}
