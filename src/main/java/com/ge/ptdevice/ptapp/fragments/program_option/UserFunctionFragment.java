/*
 * Edits the user-defined functions and lookup tables held in PtApplication.Pt_Pro_Opt and turns
 * them into write objects for the host activity to send. initData loads the user and table lists,
 * builds spinner labels and one StringBuffer per user for the formula being edited. setupViews
 * attaches adapters and reads currentTable, so initData must run before it. Keypad buttons, the
 * operator spinners and the delete button change the current user's buffer, and save checks that
 * buffer before building write objects. Table values are edited in a reused dialog. Two public
 * export methods put every user and table into a caller's map under key 3.
 */
package com.ge.ptdevice.ptapp.fragments.program_option;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.model.program_option.userfunction.Table;
import com.ge.ptdevice.ptapp.model.program_option.userfunction.User;
import com.ge.ptdevice.ptapp.uiinterface.FragmentsProgramOptCallback;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.widgets.dialog.DialogEditUserFunctionTable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The host activity must implement FragmentsProgramOptCallback, because onAttach casts the context
 * to it. Save requests and error messages all leave the fragment through that callback.
 */
public class UserFunctionFragment extends BaseFragment {

    static final String TAG = "UserFunctionFragment";

    /**
     * Spinner label resources indexed by user position. setArrayUserLabel reads entry i for each
     * user, so a user list longer than this array throws ArrayIndexOutOfBoundsException.
     */
    static final int[] USER_FUNC_RES = {
            R.string.NM_User_function_1, R.string.NM_User_function_2,
            R.string.NM_User_function_3, R.string.NM_User_function_4,
            R.string.NM_User_function_5
    };

    /**
     * Decimal place choices. Each value equals its position (position 3 holds 3), so setSp_decimal
     * can pass a stored decimal straight in as a spinner position.
     */
    static final ArrayList<Integer> ARRAY_DECIMAL = new ArrayList<Integer>() {
        {add(0);add(1);add(2);add(3);add(4);}
    };

    /**
     * Set in onAttach. It receives save requests, table write lists and error texts.
     */
    FragmentsProgramOptCallback callback;

    /**
     * Taken from PtApplication.Pt_Pro_Opt in getChannelData and replaced on every refresh.
     * indexCurrentUser and indexCurrentTable index into these lists.
     */
    ArrayList<User> arrayUser;
    ArrayList<Table> arrayTable;

    /**
     * Backing lists of adapterUser and adapterTable. They are cleared and refilled in place, so
     * the adapters keep seeing the same list objects.
     */
    ArrayList<String> arrayUserLabel;
    ArrayList<String> arrayTableLabel;
    /**
     * Display strings built from IConstant resource id arrays. arrayModeMeasurement is refilled
     * whenever the channel selection changes.
     */
    ArrayList<String> arrayOperator;
    ArrayList<String> arrayModeChannel;
    ArrayList<String> arrayModeMeasurement;
    /**
     * Working copy of each user's formula, in arrayUser order, so index i belongs to
     * arrayUser.get(i). Edits stay here until a save or export copies them into User.setFormation.
     */
    ArrayList<StringBuffer> arrayUserEditFormation;

    /**
     * The chosen operator text, the channel string from IConstant.SPARSE_ARRAY_SP_STRING, and the
     * measurement text before its first space. setSelectContent combines them into selectContent.
     */
    String selectFMOperator;
    String selectFMChannel;
    String selectFMMeasure;
    String selectContent;

    MySpinnerView sp_function,sp_operator,sp_mode_channel,sp_mode_measure;
    MySpinnerView sp_decimal,sp_table;
    Button btn_save_tables,btn_edit_table;
    TextView tv_content1,tv_content2,tv_formation;

    Button btn_select,btn_delete,btn_save;
    Button btn_num0,btn_num1,btn_num2,btn_num3,btn_num4;
    Button btn_num5,btn_num6,btn_num7,btn_num8,btn_num9;
    Button btn_dot;
    /**
     * All three inputs are limited to 8 characters in setupViews. The same limits are read back
     * through getMaxInputLength when write objects are built.
     */
    MyEditView ed_label,ed_unit_sym,ed_label_table;
    ViewGroup ll_formation;

    ArrayAdapter<String> adapterUser,adapterOperator,adapterModeChannel,adapterModeMeasure,adapterTable;
    ArrayAdapter<Integer> adapterDecimal;

    /**
     * Created once in setupViews and reused for every table. It is rebound to currentTable before
     * each show.
     */
    DialogEditUserFunctionTable dialogEditUserFunctionTable;

    /**
     * Always the element at indexCurrentUser and indexCurrentTable. The spinner listeners and
     * refreshFragment reassign them whenever an index or the lists change.
     */
    User currentUser;
    Table currentTable;

    int indexCurrentUser;
    int indexCurrentTable;
    /**
     * The decimal value last picked on sp_decimal. It is also stored into currentUser.
     */
    int decimal;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes the pager visibility on to BaseFragment.setVisible.
        setVisible(isVisibleToUser);
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement FragmentsProgramOptCallback.
        callback = (FragmentsProgramOptCallback)context;
    }

    public UserFunctionFragment(){
        // Gives BaseFragment the layout to inflate.
        super(R.layout.fragment_program_opt_functions);
    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {
        // Closes dialogs and removes every pending long-press and show-table callback, so none of
        // them touch views after destroy. removeCallbacksAndMessages(null) clears all entries for
        // each handler.
        dismissMyProgressDialogUI();
        releaseMotionDownCount();
        handler.removeCallbacksAndMessages(null);
        handlerShowEditTable.removeCallbacksAndMessages(null);
        if (dialogEditUserFunctionTable != null) {
            dialogEditUserFunctionTable.dismiss();
        }
    }

    @Override
    protected void initData() {
        // Must come first: the formula buffers and currentUser/currentTable below all read
        // arrayUser and arrayTable. An empty user or table list makes get(0) throw.
        getChannelData();
        indexCurrentUser = 0;
        indexCurrentTable = 0;
        arrayOperator = new ArrayList<>();
        arrayModeChannel = new ArrayList<>();
        arrayModeMeasurement = new ArrayList<>();
        arrayUserEditFormation = new ArrayList<>();
        // Appends to the buffer list that was just created empty, giving one buffer per user.
        setArrayUserEditFormation();
        currentUser = arrayUser.get(indexCurrentUser);
        currentTable = arrayTable.get(indexCurrentTable);

        // ArrayAdapter keeps a reference to the list it is given. The label lists and the three
        // lists filled further down therefore show up without being copied.
        adapterUser = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item,
                arrayUserLabel);

        adapterTable = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item,
                arrayTableLabel);

        adapterDecimal = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item,
                ARRAY_DECIMAL);

        setSpinnerDropDownStyle(adapterUser);
        setSpinnerDropDownStyle(adapterTable);
        setSpinnerDropDownStyleInteger(adapterDecimal);

        adapterOperator = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item,
                arrayOperator);

        adapterModeChannel = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item,
                arrayModeChannel);

        adapterModeMeasure = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item,
                arrayModeMeasurement);

        setSpinnerDropDownStyle(adapterOperator);
        setSpinnerDropDownStyle(adapterModeChannel);
        setSpinnerDropDownStyle(adapterModeMeasure);

        // Filled after the adapters are built. This works because each adapter holds these same
        // list objects.
        UIUtils.setArrayStringByIntArray(context,arrayOperator, IConstant.USER_FM_OPERATOR);
        UIUtils.setArrayStringByIntArray(context,arrayModeMeasurement, IConstant.USER_FM_AB_MEASURE);
        UIUtils.setArrayStringByIntArray(context,arrayModeChannel, IConstant.USER_FM_CHANNEL);

    }

    @Override
    protected void setupViews() {
        sp_decimal = (MySpinnerView)findViewById(R.id.sp_decimal);
        sp_function = (MySpinnerView)findViewById(R.id.sp_function);
        sp_table = (MySpinnerView)findViewById(R.id.sp_table);

        ed_label = (MyEditView)findViewById(R.id.ed_label);
        ed_unit_sym = (MyEditView)findViewById(R.id.ed_unit_sym);
        ed_label_table = (MyEditView)findViewById(R.id.ed_label_table);
        // Label, table label and unit symbol share an 8-character limit. The same value becomes
        // the max length in every text write object.
        ed_label.setEditMaxLength(8);
        ed_label_table.setEditMaxLength(8);
        ed_unit_sym.setEditMaxLength(8);
        ed_label.setIsAddressString(true);
        ed_label_table.setIsAddressString(true);
        ed_unit_sym.setIsAddressString(true);

        btn_save_tables = (Button)findViewById(R.id.btn_save_tables);
        btn_edit_table = (Button)findViewById(R.id.btn_edit_table);

        tv_content1 = (TextView)findViewById(R.id.tv_content1);
        tv_content2 = (TextView)findViewById(R.id.tv_content2);

        ll_formation = (ViewGroup) findViewById(R.id.ll_formation);
        tv_formation = (TextView)findViewById(R.id.tv_formation);
        sp_operator = (MySpinnerView)findViewById(R.id.sp_operator);
        sp_mode_channel = (MySpinnerView) findViewById(R.id.sp_mode_channel);
        sp_mode_measure = (MySpinnerView)findViewById(R.id.sp_mode_measure);

        btn_save = (Button)findViewById(R.id.btn_save);
        btn_delete = (Button)findViewById(R.id.btn_delete);
        btn_select = (Button)findViewById(R.id.btn_select);
        btn_num0 = (Button)findViewById(R.id.btn_num0);
        btn_num1 = (Button)findViewById(R.id.btn_num1);
        btn_num2 = (Button)findViewById(R.id.btn_num2);
        btn_num3 = (Button)findViewById(R.id.btn_num3);
        btn_num4 = (Button)findViewById(R.id.btn_num4);
        btn_num5 = (Button)findViewById(R.id.btn_num5);
        btn_num6 = (Button)findViewById(R.id.btn_num6);
        btn_num7 = (Button)findViewById(R.id.btn_num7);
        btn_num8 = (Button)findViewById(R.id.btn_num8);
        btn_num9 = (Button)findViewById(R.id.btn_num9);

        btn_dot = (Button)findViewById(R.id.btn_dot);

        sp_function.setAdapter(adapterUser);
        sp_decimal.setAdapter(adapterDecimal);
        // Selects the spinner row that matches indexCurrentUser, which is 0 after initData.
        sp_function.setItemContent(indexCurrentUser);

        sp_operator.setAdapter(adapterOperator);
        sp_mode_channel.setAdapter(adapterModeChannel);
        sp_mode_measure.setAdapter(adapterModeMeasure);

        sp_table.setAdapter(adapterTable);
        sp_table.setItemContent(indexCurrentTable);

        // currentTable must already be set by initData, since the dialog is bound to it here.
        dialogEditUserFunctionTable = new DialogEditUserFunctionTable(getContext());
        dialogEditUserFunctionTable.setCurrentTable(currentTable);
        dialogEditUserFunctionTable.setTitle(R.string.USER_FUNCTION_TABLES);

    }

    @Override
    protected void setFontType() {

        FontUtil fontUtil = FontUtil.getInstance(context);
        fontUtil.changeFontsInspiraBold(tv_content1);
        fontUtil.changeFontsInspiraBold(tv_content2);
        fontUtil.changeFontsInspiraBold(btn_save_tables);
        fontUtil.changeFontsInspiraBold(btn_edit_table);

        fontUtil.changeFontsInspiraBold(ll_formation);
        fontUtil.changeFontsInspiraBold(btn_select);
        fontUtil.changeFontsInspiraBold(btn_delete);
        fontUtil.changeFontsInspiraBold(btn_save);

    }

    /**
     * Set to true once a press on the delete button has lasted 700 ms, and cleared on release,
     * cancel or destroy. It decides whether deleting repeats.
     */
    private boolean motionDownRunning;

    /**
     * Drives repeated deleting. Message 1 starts the first delete. Message 2 redraws the formula
     * and, while the button is still held, schedules the next delete 70 ms later. Holding for one
     * second gives the first delete at 700 ms, then one about every 70 ms, so roughly five by the
     * time of release.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if (motionDownRunning){
                        handler.post(runBackDelDown);
                    }
                    break;

                case 2:
                    setTv_formation();
                    if (motionDownRunning){
                        handler.postDelayed(runBackDelDown,70);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Runs 700 ms after ACTION_DOWN unless releaseMotionDownCount removed it first. It marks the
     * press as a long press.
     */
    private Runnable runLongClick = new Runnable() {
        @Override
        public void run() {
            motionDownRunning = true;
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Checks the flag again, because the button may have been released after this was posted but
     * before it runs.
     */
    private Runnable runBackDelDown = new Runnable() {
        @Override
        public void run() {
            if (motionDownRunning){
                backDelClick();
                handler.sendEmptyMessage(2);
            }
        }
    };

    @Override
    protected void setupViewsClick() {

        sp_function.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // Switches the current user and reloads its decimal, label, unit symbol and
                // formula into the views.
                indexCurrentUser = position;
                currentUser = arrayUser.get(indexCurrentUser);
                setSp_decimal();
                setEd_label();
                setEd_unit_sym();
                setTv_formation();

            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });


        sp_decimal.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // Maps position to value through ARRAY_DECIMAL, so position 2 stores 2 decimal
                // places on the current user.
                decimal = ARRAY_DECIMAL.get(position);
                currentUser.setDecimal(decimal);
                arrayUser.set(indexCurrentUser,currentUser);
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        sp_table.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // Only the table label field depends on the selected table. Point values are
                // edited in the dialog.
                indexCurrentTable = position;
                currentTable = arrayTable.get(indexCurrentTable);
                setEd_label_table();
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        ed_label.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String label) {
                // Label edits go into the current User right away. They reach the device only
                // through a save or an export.
                currentUser.setLabel(label);
                arrayUser.set(indexCurrentUser,currentUser);
            }
        });

        ed_unit_sym.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String label) {
                currentUser.setUnits_sym(label);
                arrayUser.set(indexCurrentUser,currentUser);
            }
        });

        ed_label_table.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void afterTextChanged(String label) {
                // Changes the label of the selected table only.
                currentTable.setLabel(label);
                arrayTable.set(indexCurrentTable,currentTable);
            }
        });

        btn_save_tables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends label, point count and every point of the selected table only, not all
                // tables.
                callback.clickSaveUserTable(getCurrentWriteUserTable());
            }
        });

        btn_edit_table.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinds the dialog first, because the table selection may have changed since
                // setupViews.
                dialogEditUserFunctionTable.setCurrentTable(currentTable);
                dialogEditUserFunctionTable.setUIContent();
                dialogEditUserFunctionTable.show();
            }
        });

        //tableEditDialogEvent

        dialogEditUserFunctionTable.setOnPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMyProgressDialogUI();
                // setEditUserFunctionData returns false when the dialog's input fails its check.
                // The dialog then stays open and the host shows the error; the dialog closes only
                // on success.
                if ( dialogEditUserFunctionTable.setEditUserFunctionData()){
                    arrayTable.set(indexCurrentTable,currentTable);
                    dialogEditUserFunctionTable.dismiss();
                }else {
                    callback.onDialogInputNumberCheckError();
                }


            }
        });

        dialogEditUserFunctionTable.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogEditUserFunctionTable.dismiss();
                dismissMyProgressDialogUI();
            }
        });

        sp_operator.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // The channel and measurement spinners are used only when this operator is the
                // mode keyword.
                selectFMOperator = arrayOperator.get(position);
                showHideMode(selectFMOperator);
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        sp_mode_channel.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // Position maps to a string resource id through IConstant.USER_FM_CHANNEL. That id
                // then picks the channel text.
                int spResID = IConstant.USER_FM_CHANNEL[position];
                selectFMChannel = IConstant.SPARSE_ARRAY_SP_STRING.get(spResID);

                // The CH_COM channel takes the USER_FM_AVE_MEASURE list and every other channel
                // takes USER_FM_AB_MEASURE. The list is refilled in place, the adapter is
                // notified, and the first entry is selected.
                if (IConstant.USER_FM_CHANNEL[position]==R.string.CH_COM){
                    UIUtils.setArrayStringByIntArray(context,arrayModeMeasurement,IConstant.USER_FM_AVE_MEASURE);
                }else {
                    UIUtils.setArrayStringByIntArray(context,arrayModeMeasurement,IConstant.USER_FM_AB_MEASURE);
                }
                adapterModeMeasure.notifyDataSetChanged();
                sp_mode_measure.setItemContent(0);

                String originMeasure = sp_mode_measure.getItemContent();
                // Keeps only the text before the first space; for an entry "ABC xyz" the result is
                // "ABC". Every measurement entry must contain a space, or substring gets an end
                // index of -1 and throws.
                selectFMMeasure = originMeasure.substring(0,originMeasure.indexOf(" "));

            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        sp_mode_measure.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                String resString = arrayModeMeasurement.get(position);
                // Uses the same first-space rule as the channel listener, applied to the entry the
                // user picked.
                selectFMMeasure = resString.substring(0,resString.indexOf(" "));
            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        btn_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectFMOperator must have been set by the operator spinner before this runs,
                // since setSelectContent calls equals on it.
                setSelectContent();
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),selectContent);
                setTv_formation();
            }
        });

        // Tells a tap from a long press. ACTION_DOWN schedules runLongClick for 700 ms later.
        // Releasing before it fires deletes one token and redraws. Releasing after only stops the
        // repeat already under way.
        btn_delete.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        postLongDelRunnable();
                        break;

                    case MotionEvent.ACTION_UP:
                        if (!motionDownRunning){
                            backDelClick();
                            setTv_formation();
                        }
                        releaseMotionDownCount();
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        releaseMotionDownCount();
                        break;

                    default:
                        break;
                }
                // Returns false so the touch still reaches the button's own handling, such as its
                // pressed state.
                return false;
            }
        });

        btn_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each digit and the dot button appends a fixed, untranslated token to the current
                // user's buffer and redraws it.
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_NUM0_notrans));
                setTv_formation();
            }
        });

        btn_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_NUM1_notrans));
                setTv_formation();
            }
        });

        btn_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_NUM2_notrans));
                setTv_formation();
            }
        });

        btn_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_NUM3_notrans));
                setTv_formation();
            }
        });

        btn_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_NUM4_notrans));
                setTv_formation();
            }
        });

        btn_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_NUM5_notrans));
                setTv_formation();
            }
        });

        btn_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_NUM6_notrans));
                setTv_formation();
            }
        });

        btn_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_NUM7_notrans));
                setTv_formation();
            }
        });

        btn_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_NUM8_notrans));
                setTv_formation();
            }
        });

        btn_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_NUM9_notrans));
                setTv_formation();
            }
        });

        btn_dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIUtils.addFormationWord(arrayUserEditFormation.get(indexCurrentUser),
                        getResources().getString(R.string.FM_DOT_notrans));
                setTv_formation();
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer saveFormation = arrayUserEditFormation.get(indexCurrentUser);
                // Users are numbered from one for saving, so index 0 is user 1.
                saveFormation(saveFormation,indexCurrentUser+1);
            }
        });

    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void bindAddress() {

    }

    @Override
    protected void setUIContent() {
        // Rebinds every user-related view from currentUser and the buffer at indexCurrentUser.
        setAdapterUser();
        setSp_decimal();
        setEd_label();
        setEd_unit_sym();
        setTv_formation();
    }

    @Override
    public void refreshFragment() {
        // Reloads the user and table lists, their spinner labels and the formation buffers, then
        // redraws the user fields.
        super.refreshFragment();
        getChannelData();
        // Must clear first, because setArrayUserEditFormation appends. Without it the old buffers
        // would stay at the front and each index would point at stale text. Any formula edits not
        // yet saved are dropped here.
        arrayUserEditFormation.clear();
        setArrayUserEditFormation();
        // Re-reads the elements at the old indexes, so the new lists need at least that many
        // entries.
        currentUser = arrayUser.get(indexCurrentUser);
        currentTable = arrayTable.get(indexCurrentTable);
        setUIContent();
    }

    private void postLongDelRunnable(){
        // The 700 ms delay is the long-press threshold for the delete button.
        handler.postDelayed(runLongClick,700);
    }

    private void backDelClick(){
        // Changes only the current user's buffer. Callers redraw tv_formation themselves.
        UIUtils.delFormationWord(arrayUserEditFormation.get(indexCurrentUser));
    }


    private void releaseMotionDownCount() {
        // Clears the flag before removing the runnables. A runBackDelDown that still runs then
        // does nothing.
        motionDownRunning = false;
        handler.removeCallbacks(runLongClick);
        handler.removeCallbacks(runBackDelDown);
    }


    private void getChannelData(){
        // Called by initData and refreshFragment. The label lists are rebuilt from the sizes of
        // the lists just loaded.
        arrayUser = PtApplication.Pt_Pro_Opt.getUserFunction().getArrayUser();
        arrayTable = PtApplication.Pt_Pro_Opt.getUserFunction().getArrayTable();
        setArrayUserLabel();
        setArrayTableLabel();
    }

    private void saveFormation(StringBuffer src,int userNo){
        int length = src.length();
        // An empty formula is saved without any checks.
        if ( length > 0 ){
            String errorInfo = null;
            /*Check if has error for the formation string for User Function save.*/

            String errorKeyWord = UIUtils.isFMKeyWordAfterBracket(context, src);
            // The checks run in order and only the first error is reported: a keyword followed by
            // a bracket, then bracket matching, then the two number checks. Those number checks
            // run only if the text contains a decimal point.
            if (errorKeyWord!=null){
                errorInfo = String.format(getResources().getString(R.string.FM_KEYWORD_BRACKET_ERROR),errorKeyWord);

            }else if ( !UIUtils.isFMBracketCompare(context,src) ){
                errorInfo = getResources().getString(R.string.FM_BRACKET_COMPARE_ERROR);

            }else if ( UIUtils.hasFloatDot(src) ){
                    if ( !UIUtils.isFMValidFloatNum(context,src) ){
                        errorInfo = getResources().getString(R.string.FM_INVALID_FLOAT_NUMBER_ERROR);

                    }else  if ( !UIUtils.isFMValidFloatNumHasNoCalChar(context,src) ){
                        errorInfo = getResources().getString(R.string.FM_INVALID_FLOAT_NUMBER_NO_MATH_SYMBOL);

                    }
            }

            // On an error nothing is written and the host shows the message. Otherwise the current
            // user's five write objects go out with the one-based user number.
            if ( errorInfo !=null){
                callback.onDialogFormationError(errorInfo);

            }else{
                callback.clickSaveUserFunction(getCurrentWriteUser(),userNo);
            }
        }else {
            callback.clickSaveUserFunction(getCurrentWriteUser(),userNo);
        }
    }

    private void setSp_decimal(){
        // Uses the stored decimal as a position, which is valid only because ARRAY_DECIMAL holds 0
        // to 4 at positions 0 to 4.
        sp_decimal.setItemContent(currentUser.getDecimal());
    }

    private void setEd_label(){
        ed_label.setEditContent(currentUser.getLabel());
    }

    private void setEd_unit_sym(){
        ed_unit_sym.setEditContent(currentUser.getUnits_sym());
    }

    private void setTv_formation(){
        // Shows the working buffer, which can differ from the User's saved formula until a save or
        // export copies it across.
        tv_formation.setText(arrayUserEditFormation.get(indexCurrentUser).toString());
    }

    private void setEd_label_table(){
        ed_label_table.setEditContent(currentTable.getLabel());
    }

    private void showHideMode(String content){
        // Matches the displayed operator text against the mode keyword resource. Choosing mode
        // shows both extra spinners and resets them to their first entries.
        if ( content.equals( getResources().getString(R.string.FM_MODE_notrans))){
            sp_mode_channel.setVisibility(View.VISIBLE);
            sp_mode_measure.setVisibility(View.VISIBLE);
            sp_mode_channel.setItemContent(0);
            sp_mode_measure.setItemContent(0);

        }else{
            sp_mode_channel.setVisibility(View.GONE);
            sp_mode_measure.setVisibility(View.GONE);
        }
    }

    private void setSelectContent(){
        if (selectFMOperator.equals(getResources().getString(R.string.FM_MODE_notrans))){
            // In mode the token is channel, underscore, measurement: channel "CH1" with
            // measurement "V" gives "CH1_V". Any other operator is appended as its own text.
            selectContent = selectFMChannel + "_" +selectFMMeasure;
        }else {
            selectContent = selectFMOperator;
        }

        LogUtils.e(TAG,"selectFMChannel = "+selectFMChannel, false);
        LogUtils.e(TAG,"selectFMMeasure = "+selectFMMeasure, false);
        LogUtils.e(TAG,"selectContent = "+selectContent, false);
    }

    /*Set label for User*/
    private void setArrayUserLabel(){
        if (arrayUserLabel ==null){
            arrayUserLabel = new ArrayList<>();
        }
        // Clears and refills the existing list instead of making a new one, so adapterUser, which
        // holds this list, sees the new labels.
        arrayUserLabel.clear();
        for ( int i = 0 ; i < arrayUser.size() ; i++ ){
            arrayUserLabel.add(context.getResources().getString(USER_FUNC_RES[i]));
        }
    }

    /*Set label for Spinner table*/
    private void setArrayTableLabel(){
        if (arrayTableLabel==null){
            arrayTableLabel = new ArrayList<>();
        }
        arrayTableLabel.clear();
        for ( int i = 0 ; i < arrayTable.size() ; i++ ){
            // Builds plain labels "Table 1", "Table 2" and so on, one per table, numbered from
            // one.
            arrayTableLabel.add("Table "+String.valueOf(i+1));
        }
    }

    private void setArrayUserEditFormation(){
        for ( User user : arrayUser ){
            // Writes the empty string back into the User, so later reads of its formula never see
            // null.
            if ( user.getFormation() ==null ){
                user.setFormation("");
            }
            LogUtils.e(TAG, "user.getFormation() = " + user.getFormation(), false);
            arrayUserEditFormation.add(new StringBuffer(user.getFormation()));
        }
    }
    /*Refresh List*/
    private void setAdapterUser(){
        // Redraws the user spinner from the refilled arrayUserLabel.
        adapterUser.notifyDataSetChanged();
    }

    private ArrayList<WriteChannelObject> getCurrentWriteUser(){
        ArrayList<WriteChannelObject> arrayWriteChObject = new ArrayList<>();

        int userNo = indexCurrentUser+1;

        //For Formation
        currentUser.setFormation(
                arrayUserEditFormation.get(indexCurrentUser).toString());
        /*Create array of WriteChannelObject*/
        WriteChannelObject object1 = UIUtils.getOneWriteObject(
                currentUser.getLabel_address(),
                (byte) 2,
                currentUser.getLabel(),
                ed_label.getMaxInputLength(),
                getResources().getString(R.string.user)+" "+userNo);

        WriteChannelObject object2 = UIUtils.getOneWriteObject(
                currentUser.getUnits_sym_address(),
                (byte) 2,
                currentUser.getUnits_sym(),
                ed_unit_sym.getMaxInputLength(),
                getResources().getString(R.string.UNITS_SYM)+" "+userNo);

        WriteChannelObject object3 = UIUtils.getOneWriteObject(
                currentUser.getDecimal_address(),
                (byte) 0,
                currentUser.getDecimal(),
                getResources().getString(R.string.DECIMAL)+" "+userNo);

        // The formula write always uses a fixed max length of 32.
        WriteChannelObject object4 = UIUtils.getOneWriteObject(
                currentUser.getFormation_address(),
                (byte) 2,
                currentUser.getFormation(),
                32,
                getResources().getString(R.string.FORMATION)+" "+userNo);

        // Adds a fifth entry that writes the one-based user number to fixed address 4370.
        WriteChannelObject object5 = UIUtils.getOneWriteObject(
                (short) 4370,
                (byte) 0,
                userNo,
                getResources().getString(R.string.user)+" "+userNo);

        arrayWriteChObject.add(object1);
        arrayWriteChObject.add(object2);
        arrayWriteChObject.add(object3);
        arrayWriteChObject.add(object4);
        arrayWriteChObject.add(object5);
        return arrayWriteChObject;
    }

    /*Get the user table value and set to list*/
    private ArrayList<WriteChannelObject> getCurrentWriteUserTable(){
        // Assumes a table's four address and value lists have equal length, since entry i is read
        // from each. A table with 3 name addresses gives 2 + 3 × 2 = 8 objects.
        ArrayList<WriteChannelObject> arrayWriteChObject = new ArrayList<>();

        int tableNo = indexCurrentTable+1;

        WriteChannelObject object1 = UIUtils.getOneWriteObject(
                currentTable.getLabel_address(),
                (byte) 2,
                currentTable.getLabel(),
                ed_label_table.getMaxInputLength(),
                ed_label_table.getTitle()+String.valueOf(tableNo));

        // The point count is sent as an integer (type 0) and is named from the user_table and
        // enable_count strings.
        WriteChannelObject object2 = UIUtils.getOneWriteObject(
                currentTable.getNumber_data_points_address(),
                (byte) 0,
                currentTable.getNumber_data_points(),
                getResources().getString(R.string.user_table)+
                        String.valueOf(tableNo)+
                        getResources().getString(R.string.enable_count));

        arrayWriteChObject.add(object1);
        arrayWriteChObject.add(object2);

        /*Get set of data for the array of name x(y) */
        ArrayList<Short> arrayNameAddress = currentTable.getArrayNameAddress();
        ArrayList<Short> arrayYAddress = currentTable.getArrayYAddress();
        ArrayList<Float> arrayNameValue = currentTable.getArrayNameValue();
        ArrayList<Float> arrayYValue = currentTable.getArrayYValue();
        for ( int i = 0 ; i < arrayNameAddress.size() ; i++ ){
            // Each point adds a name entry and then a Y entry, both as floats, named with the
            // one-based table and point numbers.
            WriteChannelObject object3 = UIUtils.getOneWriteObject(
                    arrayNameAddress.get(i),
                    (byte) 1,
                    arrayNameValue.get(i),
                    getResources().getString(R.string.user_table)+
                            String.valueOf(tableNo)+" "+
                            getResources().getString(R.string.TABLE_NAME)+String.valueOf(i+1));

            WriteChannelObject object4 = UIUtils.getOneWriteObject(
                    arrayYAddress.get(i),
                    (byte) 1,
                    arrayYValue.get(i),
                    getResources().getString(R.string.user_table)+
                            String.valueOf(tableNo)+" "+
                            getResources().getString(R.string.Y)+String.valueOf(i+1));

            arrayWriteChObject.add(object3);
            arrayWriteChObject.add(object4);

        }
        return arrayWriteChObject;
    }

    /*Set the value by list of WriteChannelObject and save it to the fragment map*/
    public ArrayList<WriteChannelObject> setArray_address_and_value_By_Object(HashMap<Byte, ArrayList<WriteChannelObject>> mapFragmentObjectArray){
        // Exports every user and table, not just the selected ones. Each user's buffer is copied
        // into its formula first, so unsaved edits are included. Each user adds up to four entries
        // and each table up to 2 + 2n for n points. Float values pass through String.valueOf along
        // with errorList, and the caller receives errorList back.
        ArrayList<WriteChannelObject> writeChannelObjectArrayList = new ArrayList<>();
        ArrayList<WriteChannelObject> errorList = new ArrayList<>();

        String formationTitle = getResources().getString(R.string.FORMATION);
        String tableName = getResources().getString(R.string.TABLE_NAME);
        String y = getResources().getString(R.string.Y);

        /*Save values of user option list into array for setting all list of address_and_value in this fragment*/
        for ( int i = 0 ; i < arrayUser.size() ; i++ ) {
            User user = arrayUser.get(i);
            user.setFormation(
                    arrayUserEditFormation.get(i).toString());

            UIUtils.addOneWriteObject(
                    user.getLabel_address(),
                    user.getLabel(),
                    ed_label.getMaxInputLength(),
                    ed_label.getTitle()+" "+String.valueOf(i+1),
                    writeChannelObjectArrayList);

            UIUtils.addOneWriteObject(
                    user.getUnits_sym_address(),
                    user.getUnits_sym(),
                    ed_unit_sym.getMaxInputLength(),
                    ed_unit_sym.getTitle()+" "+String.valueOf(i+1),
                    writeChannelObjectArrayList);

            UIUtils.addOneWriteObject(
                    user.getDecimal_address(),
                    user.getDecimal(),
                    sp_decimal.getTitle()+" "+String.valueOf(i+1),
                    writeChannelObjectArrayList);

            UIUtils.addOneWriteObject(
                    user.getFormation_address(),
                    user.getFormation(),
                    32,
                    formationTitle+" "+String.valueOf(i+1),
                    writeChannelObjectArrayList);
        }

        /*Save values of user table list into array for setting all list of address_and_value in this fragment*/
        for ( int i = 0 ; i < arrayTable.size() ; i++ ){
            // Uses the same four parallel lists as getCurrentWriteUserTable, read by point index
            // j.
            Table table = arrayTable.get(i);
            ArrayList<Short> arrayNameAddress = table.getArrayNameAddress();
            ArrayList<Short> arrayYAddress = table.getArrayYAddress();
            ArrayList<Float> arrayNameValue = table.getArrayNameValue();
            ArrayList<Float> arrayYValue = table.getArrayYValue();

            UIUtils.addOneWriteObject(
                    table.getLabel_address(),
                    table.getLabel(),
                    ed_label_table.getMaxInputLength(),
                    ed_label_table.getTitle()+" "+String.valueOf(i+1),
                    writeChannelObjectArrayList);

            UIUtils.addOneWriteObject(
                    table.getNumber_data_points_address(),
                    table.getNumber_data_points(),
                    sp_table.getTitle()+" "+String.valueOf(i+1),
                    writeChannelObjectArrayList);

            for ( int j = 0 ; j < arrayNameAddress.size() ; j++ ){

                UIUtils.addOneWriteObject(
                        arrayNameAddress.get(j),
                        String.valueOf(arrayNameValue.get(j)),
                        (byte) 1,
                        tableName+" "+String.valueOf(j+1),
                        writeChannelObjectArrayList,
                        errorList);

                UIUtils.addOneWriteObject(
                        arrayYAddress.get(j),
                        String.valueOf(arrayYValue.get(j)),
                        (byte) 1,
                        y+" "+String.valueOf(j+1),
                        writeChannelObjectArrayList,
                        errorList);

            }
        }

        // Key 3 files these entries under this fragment in the caller's map, replacing any earlier
        // list under that key.
        mapFragmentObjectArray.put((byte) 3, writeChannelObjectArrayList);

        return errorList;
    }


    /*Set the value to map by Fragment*/
    public void setArray_address_and_value(HashMap<Byte, ArrayList<String>> mapFragmentArray) {
        // Builds "address:type:value" strings, adding ":maxLength" for text. A label address of
        // 100 with label FLOW and limit 8 gives "100:2:FLOW:8". Formulas are read from each User
        // as stored and are not copied from the working buffers here.
        ArrayList<String> array_address_and_value = new ArrayList<String>();
        String av1,av2,av3,av4;
        /*Save values of user option list into array for setting all list of address_and_value in this fragment*/
        for ( User user : arrayUser ){
            av1 = String.valueOf(user.getLabel_address()) + ":2:" +user.getLabel() + ":" + String.valueOf(ed_label.getMaxInputLength());
            av2 = String.valueOf(user.getUnits_sym_address()) + ":2:" +user.getUnits_sym() + ":" + String.valueOf(ed_unit_sym.getMaxInputLength());
            av3 = String.valueOf(user.getDecimal_address()) + ":0:" +user.getDecimal();
            av4 = String.valueOf(user.getFormation_address()) + ":2:" + user.getFormation() +":"+String.valueOf(32);
            array_address_and_value.add(av1);
            array_address_and_value.add(av2);
            array_address_and_value.add(av3);
            array_address_and_value.add(av4);

        }
        /*Save values of user table list into array for setting all list of address_and_value in this fragment*/
        for ( Table table : arrayTable ){
            ArrayList<Short> arrayNameAddress = table.getArrayNameAddress();
            ArrayList<Short> arrayYAddress = table.getArrayYAddress();
            ArrayList<Float> arrayNameValue = table.getArrayNameValue();
            ArrayList<Float> arrayYValue = table.getArrayYValue();

            av1 = String.valueOf(table.getLabel_address()) + ":2:" +table.getLabel()+ ":" + String.valueOf(ed_label_table.getMaxInputLength());
            av2 = String.valueOf(table.getNumber_data_points_address()) + ":0:" +table.getNumber_data_points();
            array_address_and_value.add(av1);
            array_address_and_value.add(av2);

            // Each point adds its name entry and then its Y entry, both with type 1, in point
            // order.
            for ( int i = 0 ; i < arrayNameAddress.size() ; i++ ){
                av3 = String.valueOf(arrayNameAddress.get(i)) + ":1:" + String.valueOf(arrayNameValue.get(i));
                av4 = String.valueOf(arrayYAddress.get(i)) + ":1:" + String.valueOf(arrayYValue.get(i));
                array_address_and_value.add(av3);
                array_address_and_value.add(av4);
            }
        }

        // Stores under the same key 3 as the object-based export.
        mapFragmentArray.put((byte) 3, array_address_and_value);


    }

    /**
     * Message 0 rebinds the dialog to currentTable, shows it, then removes any still-pending show
     * runnable, so several quick requests open the dialog once.
     */
    Handler handlerShowEditTable = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    dialogEditUserFunctionTable.setCurrentTable(currentTable);
                    dialogEditUserFunctionTable.setUIContent();
                    dialogEditUserFunctionTable.show();

                    removeRunnableShowEditTable();
                    break;

                default:
                    break;
            }
        }
    };

    Runnable runnableShowEditTable = new Runnable() {
        @Override
        public void run() {
            // Shows the dialog through a message rather than directly, so it opens inside
            // handlerShowEditTable.handleMessage.
            Message msg = new Message();
            msg.what = 0;
            handlerShowEditTable.sendMessage(msg);
        }
    };

    public void postRunnableShowEditTable(){
        if (handlerShowEditTable == null){
            handlerShowEditTable = new Handler();
        }
        // Shows the table dialog one second after the call.
        handlerShowEditTable.postDelayed(runnableShowEditTable,1000);
    }

    public void removeRunnableShowEditTable(){
        if (handlerShowEditTable !=null){
            // Cancels a show that is still waiting. A dialog that is already open stays open.
            handlerShowEditTable.removeCallbacks(runnableShowEditTable);
        }
    }
}
