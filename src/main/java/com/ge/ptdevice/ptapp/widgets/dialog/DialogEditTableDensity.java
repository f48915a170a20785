/*
 * Edits a ten-row table of temperature and density pairs for channel A or B of the shared program
 * options in PtApplication.Pt_Pro_Opt. setCustomDialog inflates the layout and builds one
 * ViewHolder per row. setEditDensityTable then picks the channel and loads its point count and
 * lists, and setUIContent copies them into the rows, so it must run after setEditDensityTable. The
 * count spinner sets how many leading rows are enabled, and tapping a row cell opens that row's
 * own UtilKeyBoard to enter a value. setEditDensityTableData checks every row and writes all of
 * them, plus the point count, back to the chosen channel.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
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
import com.ge.ptdevice.ptapp.model.program_option.energy.DensityActive;
import com.ge.ptdevice.ptapp.model.program_option.energy.Temperature;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.utils.UtilKeyBoard;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import java.util.ArrayList;

public class DialogEditTableDensity extends BaseDialog
{

    final static String TAG = "DialogEditTableDensity";
    private ViewGroup viewLayout;
    private MySpinnerView sp_table_enable_count;

    ArrayAdapter<String> adapterEnableCount;

    /**
     * Number of enabled rows: loaded from the channel and raised to at least 1, changed by the
     * spinner, and saved as the channel's point count.
     */
    private int points;// display points

    private Button positiveButton;
    private Button negativeButton;
    ArrayList<ViewHolder> arrayRowView;

    /**
     * Lists from the selected channel, read by setUIContent; they stay null until
     * setEditDensityTable has run for channel 0 or 1.
     */
    ArrayList<Temperature> arrayTemp;
    ArrayList<DensityActive> arrayDensity;
    // CHANNEL
    private byte channel;

    public DialogEditTableDensity(Context context)
    {
        super(context);
    }

    /**
     * Constructor.
     * 
     * @param context = activity context.
     * @param theme = window theme.
     */
    public DialogEditTableDensity(Context context, int theme)
    {
        super(context, theme);
        this.mContext = context;
    }

    protected DialogEditTableDensity(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    public void getChannelData()
    {
    }

    @Override
    public void setCustomDialog()
    {
        // Rows are built, validated and saved up to this count, so each view id array and each
        // channel list must hold at least ten entries.
        max_table_count = 10;

        // As an ARGB color int, -1 is opaque white; it colors text in enabled rows, while disabled
        // rows use the gray resource.
        colorEnable = -1;
        colorDisable = mContext.getResources().getColor(R.color.ge_gray);

        viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_edit_density_active, null);
        positiveButton = (Button) viewLayout.findViewById(R.id.btn_ok);// positive
        negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);// cancel

        sp_table_enable_count = (MySpinnerView) viewLayout.findViewById(R.id.sp_table_enable_count);
        // The spinner offers the ARRAY_ENABLE_COUNT_10 strings, and the listener below parses the
        // chosen item text as the row count.
        adapterEnableCount = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, ARRAY_ENABLE_COUNT_10);
        setSpinnerDropDownStyle(adapterEnableCount);
        sp_table_enable_count.setAdapter(adapterEnableCount);

        // temp + density
        arrayRowView = new ArrayList<ViewHolder>();
        for(int i=0;i<max_table_count;i++)
        {
            // Each row looks up its views through the i-th entry of every id array and owns a
            // separate keyboard; i also gives the one-based row number in the keyboard titles.
            ViewHolder holder = new ViewHolder(viewLayout,ID_DATA_SOURCE[i],ID_K_FACTOR[i],ID_TV_NUM[i],ID_TV_DATA_SOURCE_UNIT[i],ID_TV_K_FACTOR_UNIT[i],ID_RL_KEYBOARD_DATASOURCE[i],ID_RL_KEYBOARD_K_FACTOR[i],i);
            arrayRowView.add(holder);
        }

        FontUtil.getInstance(mContext).changeFontsInspiraBold(viewLayout);
        // Touching outside does not dismiss the dialog, so it closes only through the buttons the
        // caller wires up.
        setCanceledOnTouchOutside(false);
        super.setContentView(viewLayout);
        // Keeps the system soft keyboard hidden when the window opens, since values are entered
        // through UtilKeyBoard instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void bindAddress()
    {
        // The unit tags hold the string resource ids of the field names, the same ids
        // setUIUnitContent uses as keys for the unit names.
        for(ViewHolder holder:arrayRowView)
        {
            holder.setDataSourceUnitTag(R.string.Temperature);
            holder.setKFactorUnitTag(R.string.Density);
        }

    }

    @Override
    public void setupClickListener()
    {
        sp_table_enable_count.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position)
            {
                // The item text is the count itself, so choosing "4" enables rows 0 to 3 at once;
                // nothing reaches the model until setEditDensityTableData.
                points = Integer.parseInt(sp_table_enable_count.getItemContent());
                setMyRowView_Enable_Disable(points);

            }

            @Override
            public void onSpinnerNothingSelected()
            {

            }
        });
        //click name will show keyboard
        setKeyBoardParentViewClick();
    }

    @Override
    public void setKeyBoardParentView()
    {

    }

    public void setKeyBoardParentViewClick()
    {
        for(int i=0;i<max_table_count;i++)
        {
            // Each iteration's holder, keyboard and edit fields are final locals so the click
            // listeners below keep references to their own row.
            final ViewHolder holder = arrayRowView.get(i);
            RelativeLayout rl_keyBoard_dataSource = holder.getRl_keyBoard_dataSource();
            RelativeLayout rl_keyBoard_k_factor = holder.getRl_keyBoard_k_factor();
            final UtilKeyBoard utilKeyBoard = holder.getUtilKeyBoard();

            final EditText ed_dataSource = holder.getEd_DataSource();
            final EditText ed_k_factor =  holder.getEd_K_Factor();
            rl_keyBoard_dataSource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The tapped cell's tag, such as the temperature title plus "3" for the third
                    // row, becomes the keyboard title; the current field text is the starting
                    // value, with 0 passed as both range limits.
                    setKeyBoardView(utilKeyBoard, holder.getEd_data_source(), 0, 0, String.valueOf(v.getTag()), ed_dataSource);
                }
            });
            rl_keyBoard_k_factor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    setKeyBoardView(utilKeyBoard, holder.getEd_k_factor(), 0, 0, String.valueOf(v.getTag()), ed_k_factor);
                }
            });
        }
    }
    /**
     * show keyboard
     * @param utilKeyBoard keyboard obj
     * @param value edit value
     * @param min min range
     * @param max max range
     * @param title keyboard title
     * @param editText target editview
     */
    public void setKeyBoardView(final UtilKeyBoard utilKeyBoard,String value,float min,float max,String title,final EditText editText){

        // The keyboard is set up again on every tap, so each opening starts from the field's
        // current text and the new title.
        utilKeyBoard.initKeyBoardNum(mContext,8);
        utilKeyBoard.setMyKeyboardNumData(value,min,max);
        utilKeyBoard.setMyKeyboardNumTitle(title);

        utilKeyBoard.setKeyListener(new UtilKeyBoard.KeyListener() {
            @Override
            public void keyOkListener(String str)
            {
                //update ed data
                if(str.length()>0){
                    editText.setText(str);
                }
                // Both confirm and cancel release the keyboard, so the next tap can set it up
                // again.
                utilKeyBoard.release();
            }
            @Override
            public void keyCancelListener()
            {
                utilKeyBoard.release();
            }
        });

        // The dialog's root layout is passed as the view the keyboard is shown over.
        utilKeyBoard.showKeyBoardNum(viewLayout,false);
    }


    /**
     * set dialog content
     */
    public void setEditDensityTable(byte channel)
    {
        this.channel = channel;
        LogUtils.e(TAG,"this.channel = "+this.channel,false);

        Log.e(TAG,"Density A = " + PtApplication.Pt_Pro_Opt.getEnergy().getDensityPoints());
        Log.e(TAG,"Density B = " + PtApplication.Pt_Pro_Opt.getEnergy().getDensityPointsChB());

        // Channel 0 is A and 1 is B; any other value leaves points and both lists as they were.
        if (this.channel == 0)
        {// ChannelA
            points = PtApplication.Pt_Pro_Opt.getEnergy().getDensityPoints();
            // A stored count below 1, such as 0, is raised to 1 and written back to the model at
            // once, before the user confirms.
            if (points < 1)
            {
                points = 1;
                PtApplication.Pt_Pro_Opt.getEnergy().setDensityPoints(points);
            }

            // array from device.
            arrayTemp = PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperatureDensityActive();
            arrayDensity = PtApplication.Pt_Pro_Opt.getEnergy().getArrayDensityActive();
        }
        else if (this.channel == 1)
        {// ChB
            points = PtApplication.Pt_Pro_Opt.getEnergy().getDensityPointsChB();
            if (points < 1)
            {
                points = 1;
                PtApplication.Pt_Pro_Opt.getEnergy().setDensityPointsChB(points);
            }

            // array from device.
            arrayTemp = PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperatureDensityActiveChB();
            arrayDensity = PtApplication.Pt_Pro_Opt.getEnergy().getArrayDensityActiveChB();
        }
    }

    /**
     * Writes the edited table back to the selected channel.
     *
     * @return false if any row holds an invalid number
     */
    public boolean setEditDensityTableData()
    {
        boolean result = true;
        // Every row is checked, disabled ones too, so a bad value in a hidden row also blocks
        // saving.
        if (isValidData())
        {
            if (channel == 0)
            {
                PtApplication.Pt_Pro_Opt.getEnergy().setDensityPoints(points);
                // All ten rows are written whatever points holds; points only records how many of
                // them are in use.
                for (int i = 0; i < max_table_count; i++)
                {
                    ViewHolder holder = arrayRowView.get(i);
                    Temperature temperature = PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperatureDensityActive().get(i);
                    DensityActive densityActive = PtApplication.Pt_Pro_Opt.getEnergy().getArrayDensityActive().get(i);
                    temperature.setTemperature_value(Float.parseFloat(holder.getEd_data_source()));
                    densityActive.setDensity_value(Float.parseFloat(holder.getEd_k_factor()));

                    // Each list entry is replaced with the object just updated, keeping position i
                    // in line with row i.
                    PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperatureDensityActive().set(i, temperature);
                    PtApplication.Pt_Pro_Opt.getEnergy().getArrayDensityActive().set(i, densityActive);
                }
            }
            else if (channel == 1)
            {
                // Channel B mirrors channel A, using the ChB count setter and lists.
                PtApplication.Pt_Pro_Opt.getEnergy().setDensityPointsChB(points);
                for (int i = 0; i < max_table_count; i++)
                {
                    ViewHolder holder = arrayRowView.get(i);
                    Temperature temperature = PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperatureDensityActiveChB().get(i);
                    DensityActive densityActive = PtApplication.Pt_Pro_Opt.getEnergy().getArrayDensityActiveChB().get(i);
                    temperature.setTemperature_value(Float.parseFloat(holder.getEd_data_source()));
                    densityActive.setDensity_value(Float.parseFloat(holder.getEd_k_factor()));

                    PtApplication.Pt_Pro_Opt.getEnergy().getArrayTemperatureDensityActiveChB().set(i, temperature);
                    PtApplication.Pt_Pro_Opt.getEnergy().getArrayDensityActiveChB().set(i, densityActive);
                }
            }
        }
        else
        {
            // On invalid input nothing is written, neither the count nor any row.
            result = false;
        }
        return result;
    }

    public void setUIContent()
    {
        // The spinner index is one less than the count, for example points 3 selects index 2.
        sp_table_enable_count.setItemContent(points - 1);// idx -1

        for (int i = 0; i < max_table_count; i++)
        {
            ViewHolder holder = arrayRowView.get(i);

            // Values are shown as String.valueOf of the stored numbers, so a stored 1.5 appears as
            // "1.5".
            holder.setEd_data_source(arrayTemp.get(i).getTemperature_value());
            holder.setEd_k_factor(arrayDensity.get(i).getDensity_value());
        }
        // Rows are enabled only after all texts are filled, so disabled rows still show their
        // stored values.
        setMyRowView_Enable_Disable(points);
        setUIUnitContent();
    }

    /**
     * Enables the first rows up to points and disables the rest.
     *
     * @param points number of enabled rows
     */
    private void setMyRowView_Enable_Disable(int points)
    {
        // The parameter shadows the field; 0 disables every row, and otherwise rows with index
        // below points are enabled, for example points 2 enables rows 0 and 1.
        if (points == 0)
        {
            disableAllMyEKFatctorRowView();
        }
        else
        {
            for (int i = 0; i < max_table_count; i++)
            {
                ViewHolder holder = arrayRowView.get(i);
                if(holder != null)
                {
                    if (i < points)
                    {
                        holder.setEnable();
                    }
                    else
                    {
                        holder.setDisable();
                    }
                }
            }
        }
    }

    private void disableAllMyEKFatctorRowView()
    {
        for(ViewHolder holder:arrayRowView)
        {
            if(holder != null)
            {
                holder.setDisable();
            }
        }
    }

    private void setUIUnitContent()
    {
        for(ViewHolder holder:arrayRowView)
        {
            // Unit names are looked up in PtApplication.MapVnameUname by the field's string
            // resource id.
            holder.setTv_data_source_unit(PtApplication.MapVnameUname.get(R.string.Temperature));
            holder.setTv_k_factor_unit(PtApplication.MapVnameUname.get(R.string.Density));
            holder.setTv_data_source_unitVisible(View.VISIBLE);
            holder.setTv_k_factor_unitVisible(View.VISIBLE);
        }
    }

    /**
     * The caller decides what the buttons do; positiveButton exists only after setCustomDialog has
     * run.
     */
    public void setOnPositiveListener(android.view.View.OnClickListener onClickListener)
    {
        positiveButton.setOnClickListener(onClickListener);
    }

    public void setOnNegativeListener(android.view.View.OnClickListener onClickListener)
    {
        negativeButton.setOnClickListener(onClickListener);
    }

    public boolean isValidData()
    {
        boolean isValid = true;
        // Stops at the first row that fails and returns false; true means all ten rows hold
        // numbers.
        for (int i = 0; i < max_table_count; i++)
        {
            ViewHolder holder = arrayRowView.get(i);
            isValid = holder.isValidData();
            if(!isValid)
                break;
        }
        return isValid;
    }

    /**
     * Holds the views of one table row, with the temperature in the data-source field and the
     * density in the k-factor field.
     */
    private class ViewHolder
    {
        private EditText ed_data_source; // edit_view
        private EditText ed_k_factor;
        TextView tv_number;
        TextView tv_data_source_unit;
        TextView tv_k_factor_unit;
        private RelativeLayout rl_keyBoard_dataSource;
        private RelativeLayout rl_keyBoard_k_factor;
        private UtilKeyBoard utilKeyBoard;

        public ViewHolder(ViewGroup viewGroup, int id_data_source, int id_k_factor, int id_tv_number,int id_tv_data_source_unit,int id_tv_k_factor_unit,int id_rl_keyBoard_dataSource,int id_rl_keyBoard_k_factor,int i)
        {
            ed_data_source = viewGroup.findViewById(id_data_source);
            ed_k_factor = viewGroup.findViewById(id_k_factor);
            tv_number = viewGroup.findViewById(id_tv_number);
            tv_data_source_unit = viewGroup.findViewById(id_tv_data_source_unit);
            tv_k_factor_unit = viewGroup.findViewById(id_tv_k_factor_unit);
            rl_keyBoard_dataSource = viewGroup.findViewById(id_rl_keyBoard_dataSource);
            rl_keyBoard_k_factor = viewGroup.findViewById(id_rl_keyBoard_k_factor);

            //disable keyboard,show my keyboard
            ed_data_source.setInputType(InputType.TYPE_NULL);
            // With input type TYPE_NULL on both fields, the system soft keyboard does not open on
            // them, and values come in through the row's UtilKeyBoard.
            ed_k_factor.setInputType(InputType.TYPE_NULL);

            String titleKeyBoardDataSource = mContext.getResources().getString(R.string.Temperature);
            String titleKeyBoardKFactor = mContext.getResources().getString(R.string.Density);
            // Tags combine the field name with the one-based row number; for i = 0 the title ends
            // in "1", and the click listeners read it back as the keyboard title.
            rl_keyBoard_dataSource.setTag(titleKeyBoardDataSource + String.valueOf(i+1));
            rl_keyBoard_k_factor.setTag(titleKeyBoardKFactor + String.valueOf(i+1));
            utilKeyBoard = new UtilKeyBoard();
        }

        /**
         * Enabling also makes the keyboard cells clickable again, so disabled rows cannot open the
         * keyboard.
         */
        public void setEnable()
        {
            ed_data_source.setEnabled(true);
            ed_k_factor.setEnabled(true);
            tv_number.setTextColor(colorEnable);
            tv_data_source_unit.setTextColor(colorEnable);
            tv_k_factor_unit.setTextColor(colorEnable);
            rl_keyBoard_dataSource.setClickable(true);
            rl_keyBoard_k_factor.setClickable(true);
        }

        public void setDisable()
        {
            ed_data_source.setEnabled(false);
            ed_k_factor.setEnabled(false);
            tv_number.setTextColor(colorDisable);
            tv_data_source_unit.setTextColor(colorDisable);
            tv_k_factor_unit.setTextColor(colorDisable);
            rl_keyBoard_dataSource.setClickable(false);
            rl_keyBoard_k_factor.setClickable(false);
        }

        public void setDataSourceAddress(Object object)
        {
            ed_data_source.setTag(object);
        }

        /**
         * The tag must hold a Short set through setDataSourceAddress; with any other boxed type
         * the cast throws ClassCastException.
         */
        public short getDataSourceAddress()
        {
            return (short) ed_data_source.getTag();
        }

        public void setKFactorAddress(Object object)
        {
            ed_k_factor.setTag(object);
        }

        /**
         * Same rule as the data-source address: the tag must be a Short.
         */
        public short getKFactorAddress()
        {
            return (short) ed_k_factor.getTag();
        }

        public void setEd_data_source(Object object)
        {
            ed_data_source.setText(String.valueOf(object));
        }

        public String getEd_data_source()
        {
            return ed_data_source.getText().toString();
        }

        public void setEd_k_factor(Object object)
        {
            ed_k_factor.setText(String.valueOf(object));
        }

        public String getEd_k_factor()
        {
            return ed_k_factor.getText().toString();
        }

        public void setDataSourceUnitTag(Object object)
        {
            tv_data_source_unit.setTag(object);
        }

        /**
         * Returns the string resource id stored by bindAddress.
         */
        public Integer getDataSourceUnitTag()
        {
            return (Integer) tv_data_source_unit.getTag();
        }

        public void setKFactorUnitTag(Object object)
        {
            tv_k_factor_unit.setTag(object);
        }

        public void setTv_k_factor_unit(Object object)
        {
            tv_k_factor_unit.setText(String.valueOf(object));
        }

        public void setTv_data_source_unit(Object object)
        {
            tv_data_source_unit.setText(String.valueOf(object));
        }

        public void setTv_data_source_unitVisible(int visible)
        {
            tv_data_source_unit.setVisibility(visible);
        }

        public void setTv_k_factor_unitVisible(int visible)
        {
            tv_k_factor_unit.setVisibility(visible);
        }

        /**
         * A row is valid only when both of its texts pass UIUtils.isNumberValue.
         */
        public boolean isValidData()
        {
            boolean isValid = true;
            if (!UIUtils.isNumberValue(getEd_data_source()) || !UIUtils.isNumberValue(getEd_k_factor()))
            {
                isValid = false;
            }
            return isValid;
        }

        public RelativeLayout getRl_keyBoard_dataSource()
        {
            return rl_keyBoard_dataSource;
        }

        public RelativeLayout getRl_keyBoard_k_factor()
        {
            return rl_keyBoard_k_factor;
        }

        public EditText getEd_DataSource()
        {
            return ed_data_source;
        }
        public EditText getEd_K_Factor()
        {
            return ed_k_factor;
        }

        public UtilKeyBoard getUtilKeyBoard()
        {
            return utilKeyBoard;
        }
    }
}
