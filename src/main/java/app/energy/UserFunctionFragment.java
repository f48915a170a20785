/*
 * Edits up to five user formulas and a set of function tables for the device, and turns them into
 * DataParam records for the host activity. initRecyclerView loads the user and table lists from
 * PtApplication.Pt_Pro_Opt and builds the adapters. initPresenter then binds views and creates the
 * table dialog, and initToolbar wires the listeners, so the three must run in that order. Formula
 * text lives in one StringBuffer per user in formationBuffers; the keypad, select and delete keys
 * edit it, and it is copied into its LimitConfig only when records are built. All writes and
 * errors go through the DialogCallback2 host captured in onAttach.
 */
package app.energy;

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

import app.menu.SpinnerAdapter2;
import app.ui.base.BaseFragment;
import callback.DialogCallback2;
import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.DeviceLookupTables;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.widgets.dialog.UserFunctionTableDialog;
import config.FunctionSettings;
import config.LimitConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class UserFunctionFragment extends BaseFragment {

    /**
     * Spinner labels for the user functions. buildFunctionNames indexes this array by user
     * position, so a users list longer than five entries would throw
     * ArrayIndexOutOfBoundsException.
     */
    static final int[] functionNameIds = {
            R.string.NM_User_function_1,
            R.string.NM_User_function_2,
            R.string.NM_User_function_3,
            R.string.NM_User_function_4,
            R.string.NM_User_function_5
    };

    /**
     * Choices shown in the decimal spinner. The decimal listener maps the spinner position back
     * through this list, so position and stored decimal are the same number (position 3 stores 3).
     * The double-brace form creates an anonymous ArrayList subclass.
     */
    static final ArrayList<Integer> functionIndexes = new ArrayList<Integer>() {
        {
            add(0);
            add(1);
            add(2);
            add(3);
            add(4);
        }
    };

    /**
     * Set in onAttach from the host context; every save, send and error report goes through it.
     */
    DialogCallback2 callback;

    MySpinnerView functionSpinner;
    MySpinnerView decimalSpinner;
    MyEditView labelEdit;
    MyEditView unitEdit;
    ViewGroup formationLayout;
    TextView formationText;
    MySpinnerView operatorSpinner;
    MySpinnerView modeChannelSpinner;
    MySpinnerView modeMeasureSpinner;
    Button selectButton;
    Button deleteButton;
    Button saveButton;
    Button num0Button;
    Button num1Button;
    Button num2Button;
    Button editTableButton;
    Button num4Button;
    Button num5Button;
    Button num6Button;
    Button num7Button;
    Button num8Button;
    Button num9Button;
    Button dotButton;
    TextView content1View;
    TextView content2View;
    MySpinnerView tableSpinner;
    MyEditView tableLabelEdit;
    Button saveTablesButton;
    Button editTableButton2;
    SpinnerAdapter2 functionAdapter;
    SpinnerAdapter2 tableAdapter;
    ArrayAdapter decimalAdapter;
    SpinnerAdapter2 operatorAdapter;
    SpinnerAdapter2 modeChannelAdapter;
    SpinnerAdapter2 measureAdapter;
    /**
     * LimitConfig entries from the network settings; listeners change these objects in place.
     */
    ArrayList users;
    ArrayList tables;
    ArrayList functionNames;
    ArrayList tableNames;
    /**
     * Kept equal to users.get(selectedUserIndex); reassigned in initRecyclerView, onShow and the
     * function spinner listener.
     */
    LimitConfig currentUser;
    /**
     * Kept equal to tables.get(selectedTableIndex); the label listener and the table dialog both
     * work on this object.
     */
    FunctionSettings currentTable;
    int selectedUserIndex;
    int selectedTableIndex;
    int selectedDecimal;
    String selectedFunction;
    String selectedChannel;
    String selectedMeasure;
    String selectedContent;
    ArrayList operatorItems;
    ArrayList modeItems;
    ArrayList measureItems;
    /**
     * One StringBuffer per user, in the same order as users. Keypad edits stay here until
     * buildUserItems or collectItems copies them into the LimitConfig, so switching users does not
     * lose them.
     */
    ArrayList formationBuffers;
    UserFunctionTableDialog tableDialog;
    /**
     * Set true by startRepeatTask once the delete key has been held long enough; ACTION_UP reads
     * it to decide whether a single deletion is still owed.
     */
    private boolean autoRepeat;

    public UserFunctionFragment() {
        super(R.layout.fragment_program_opt_functions);
    }

    // Auto-repeat of the delete key starts once it has been held for 700 ms.
    private void startRepeat() {
        // The delay lets a tap shorter than 700 ms be cancelled by stopRepeat before any repeat
        // begins.
        repeatHandler.postDelayed(startRepeatTask, 700L);
    }

    private void stopRepeat() {
        // Cleared before the callbacks are removed: a message of kind 1 or 2 already queued will
        // still be handled, but with the flag false it does not schedule another step.
        autoRepeat = false;
        repeatHandler.removeCallbacks(startRepeatTask);
        repeatHandler.removeCallbacks(repeatTask);
    }

    /**
     * Runs the checks in a fixed order, and the first one that fails supplies the error. That
     * order is a keyword-bracket mismatch, then bracket balance, then the two decimal checks,
     * which run only when a dot is present. An empty formula skips every check and is written
     * directly. userNumber is one-based.
     */
    private void validateAndSave(StringBuffer formation, int userNumber) {
        if (formation.length() > 0) {
            String mismatch = UIUtils.findLastFunctionName(context, formation);
            String error = null;
            if (mismatch != null) {
                // The mismatched text returned by findLastFunctionName is substituted into the
                // resource template.
                error = String.format(this.getResources().getString(R.string.FM_KEYWORD_BRACKET_ERROR), mismatch);
            } else if (!UIUtils.hasBalancedBrackets(context, formation)) {
                error = this.getResources().getString(R.string.FM_BRACKET_COMPARE_ERROR);
            } else if (UIUtils.containsDot(formation)) {
                if (!UIUtils.isValidDecimalNumber(context, formation)) {
                    error = this.getResources().getString(R.string.FM_INVALID_FLOAT_NUMBER_ERROR);
                } else if (!UIUtils.hasOnlyValidDecimals(context, formation)) {
                    error = this.getResources().getString(R.string.FM_INVALID_FLOAT_NUMBER_NO_MATH_SYMBOL);
                }
            }

            if (error != null) {
                callback.onFormationError(error);
            } else {
                // Success path: the same record list as the empty-formula branch, handed to the
                // host with the one-based user number.
                ArrayList configItems = buildUserItems();
                callback.onUnitIndexWrite(configItems, userNumber);
            }
        } else {
            ArrayList items = buildUserItems();
            callback.onUnitIndexWrite(items, userNumber);
        }
    }

    private void refreshFunctionAdapter() {
        functionAdapter.notifyDataSetChanged();
    }

    /**
     * Refills the existing list instead of replacing it, because tableAdapter was built on this
     * same object; labels run "Table 1" to "Table n" for n tables.
     */
    private void buildTableNames() {
        if (tableNames == null) {
            tableNames = new ArrayList();
        }
        tableNames.clear();

        for (int i = 0; i < tables.size(); i++) {
            tableNames.add("Table " + String.valueOf(i + 1));
        }
    }

    /**
     * Appends only, so the caller must start from an empty formationBuffers (initRecyclerView
     * creates one, onShow clears it). A null formation is replaced by "" in the model itself.
     */
    private void loadFormations() {
        for (Object obj : users) {
            LimitConfig user = (LimitConfig) obj;
            if (user.getFormation() == null) {
                user.setFormation("");
            }
            LogUtil.error("UserFunctionFragment", "user.getFormation() = " + user.getFormation(), false);
            formationBuffers.add(new StringBuffer(user.getFormation()));
        }
    }

    /**
     * Refills the list that functionAdapter holds, so refreshFunctionAdapter can redraw it without
     * a new adapter.
     */
    private void buildFunctionNames() {
        if (functionNames == null) {
            functionNames = new ArrayList();
        }
        functionNames.clear();

        for (int i = 0; i < users.size(); i++) {
            functionNames.add(this.context.getResources().getString(functionNameIds[i]));
        }
    }

    private void showLabel() {
        labelEdit.setEditContent(currentUser.getLabel());
    }

    private void showTableLabel() {
        tableLabelEdit.setEditContent(currentTable.getLabel());
    }

    private void showUnit() {
        unitEdit.setEditContent(currentUser.getUnitSymbol());
    }

    /**
     * For the notrans operator the inserted text is channel and measure joined by an underscore
     * (channel "A", measure "B" gives "A_B"); any other operator is inserted as its label.
     * selectedFunction must already be set by the operator spinner listener.
     */
    private void updateSelectedContent() {
        if (selectedFunction.equals(this.getResources().getString(R.string.FM_MODE_notrans))) {
            selectedContent = selectedChannel + "_" + selectedMeasure;
        } else {
            selectedContent = selectedFunction;
        }

        LogUtil.error("UserFunctionFragment", "selectFMChannel = " + selectedChannel, false);
        LogUtil.error("UserFunctionFragment", "selectFMMeasure = " + selectedMeasure, false);
        LogUtil.error("UserFunctionFragment", "selectContent = " + selectedContent, false);
    }

    private void showDecimal() {
        decimalSpinner.setItemContent(currentUser.getDecimal());
    }

    /**
     * Redraws the selected user's buffer; every edit path calls this afterwards, since buffer
     * changes do not update the view by themselves.
     */
    private void showFormation() {
        formationText.setText(((StringBuffer) formationBuffers.get(selectedUserIndex)).toString());
    }

    /**
     * The channel and measure spinners are shown only for the notrans operator. Both are reset to
     * their first entry each time it is chosen.
     */
    private void updateModeVisibility(String selectedFunction) {
        String notrans = this.getResources().getString(R.string.FM_MODE_notrans);
        if (selectedFunction.equals(notrans)) {
            modeChannelSpinner.setVisibility(View.VISIBLE);
            modeMeasureSpinner.setVisibility(View.VISIBLE);
            modeChannelSpinner.setItemContent(0);
            modeMeasureSpinner.setItemContent(0);
        } else {
            modeChannelSpinner.setVisibility(View.GONE);
            modeMeasureSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Changes only the buffer; callers redraw with showFormation.
     */
    private void deleteFormationChar() {
        StringBuffer formation = (StringBuffer) formationBuffers.get(selectedUserIndex);
        UIUtils.removeLastChar(formation);
    }

    /**
     * Re-reads both lists from the global settings and rebuilds the spinner names so their counts
     * match.
     */
    private void loadUserData() {
        users = PtApplication.Pt_Pro_Opt.getNetworkSettings().getUserFunctions();
        tables = PtApplication.Pt_Pro_Opt.getNetworkSettings().getFunctionSettings();
        buildFunctionNames();
        buildTableNames();
    }

    /**
     * Copies the selected buffer into currentUser first, so the formation record carries the
     * edited text. It returns five records in a fixed order: label, unit, decimal, formation, and
     * user number. Each title is a resource word plus the one-based number, so user 2 gives
     * "<user> 2".
     */
    private ArrayList buildUserItems() {
        ArrayList items = new ArrayList();
        int userNumber = selectedUserIndex + 1;

        currentUser.setFormation(((StringBuffer) formationBuffers.get(selectedUserIndex)).toString());

        String label = this.getResources().getString(R.string.user) + " " + userNumber;
        DataParam labelParam = UIUtils.newStringRecord(
                currentUser.getNameAddress(),
                (byte) 2,
                currentUser.getLabel(),
                labelEdit.getMaxInputLength(),
                label
        );

        String units = this.getResources().getString(R.string.UNITS_SYM) + " " + userNumber;
        DataParam unitParam = UIUtils.newStringRecord(
                currentUser.getUnitSymbolAddress(),
                (byte) 2,
                currentUser.getUnitSymbol(),
                unitEdit.getMaxInputLength(),
                units
        );

        String decimal = this.getResources().getString(R.string.DECIMAL) + " " + userNumber;
        DataParam decimalParam = UIUtils.newIntRecord(
                currentUser.getModeAddress(),
                (byte) 0,
                currentUser.getDecimal(),
                decimal
        );

        String formation = this.getResources().getString(R.string.FORMATION) + " " + userNumber;
        // The formation record is capped at 32 characters, while label and unit use the edit
        // views' input limits.
        DataParam formationParam = UIUtils.newStringRecord(
                currentUser.getDescriptionAddress(),
                (byte) 2,
                currentUser.getFormation(),
                32,
                formation
        );

        String fmUser = this.getResources().getString(R.string.user) + " " + userNumber;
        // Unlike the other records, whose first argument comes from a get...Address call on the
        // user, this one uses the constant 4370 and carries the one-based user number.
        DataParam userParam = UIUtils.newIntRecord(
                (short) 4370,
                (byte) 0,
                userNumber,
                fmUser
        );

        items.add(labelParam);
        items.add(unitParam);
        items.add(decimalParam);
        items.add(formationParam);
        items.add(userParam);
        return items;
    }

    /**
     * Returns the label and option records, then two records per row in the order X1, Y1, X2, Y2
     * and so on. A table with 3 rows therefore gives 2 + 6 = 8 records. The loop is bounded by the
     * X address list only, so the X and Y address and value lists must all be at least that long.
     */
    private ArrayList buildTableItems() {
        ArrayList items = new ArrayList();
        int tableNum = selectedTableIndex + 1;

        // No space is inserted here, so the title and number run together, unlike the titles built
        // in collectItems.
        String tableLabel = tableLabelEdit.getTitle() + String.valueOf(tableNum);
        DataParam labelParam = UIUtils.newStringRecord(
                currentTable.getLabelAddress(),
                (byte) 2,
                currentTable.getLabel(),
                tableLabelEdit.getMaxInputLength(),
                tableLabel
        );

        String tableEnableDesc = this.getResources().getString(R.string.user_table) + String.valueOf(tableNum) + this.getResources().getString(R.string.enable_count);
        DataParam tableEnableParam = UIUtils.newIntRecord(
                currentTable.getOptionAddress(),
                (byte) 0,
                currentTable.getOption(),
                tableEnableDesc
        );

        items.add(labelParam);
        items.add(tableEnableParam);

        ArrayList nameTypes = currentTable.getXAddresses();
        ArrayList yTypes = currentTable.getYAddresses();
        ArrayList names = currentTable.getXValues();
        ArrayList yValues = currentTable.getYValues();

        for (int i = 0; i < nameTypes.size(); i++) {
            short nameType = (Short) nameTypes.get(i);
            Object name = names.get(i);
            String nameDesc = this.getResources().getString(R.string.user_table) + String.valueOf(tableNum) + " " + this.getResources().getString(R.string.TABLE_NAME) + String.valueOf(i + 1);
            DataParam nameParam = UIUtils.newTypedRecord(nameType, (byte) 1, name, nameDesc);

            short yType = (Short)yTypes.get(i);
            Object yValue = yValues.get(i);
            String yDesc = this.getResources().getString(R.string.user_table) + String.valueOf(tableNum) + " " + this.getResources().getString(R.string.Y) + String.valueOf(i + 1);
            DataParam yParam = UIUtils.newTypedRecord(yType, (byte) 1, yValue, yDesc);

            items.add(nameParam);
            items.add(yParam);
        }
        return items;
    }

    @Override
    protected void initWidgets() {
    }

    /**
     * Removes a pending showDialogTask. dialogHandler calls this right after showing the dialog,
     * so a task posted twice opens it only once.
     */
    public void cancelDialog() {
        Handler handler = this.dialogHandler;
        if (handler != null) {
            handler.removeCallbacks(showDialogTask);
        }
    }

    @Override
    protected void onViewDestroyed() {
        // Stopping the repeat here keeps queued delete steps from running against a destroyed
        // view.
        dismissDialog();
        stopRepeat();
        if (tableDialog != null) {
            tableDialog.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isShow) {
        super.setUserVisibleHint(isShow);
        // Mirrors the visibility hint into BaseFragment's loaded flag.
        this.setLoaded(isShow);
    }

    /**
     * Builds records for every user and every table, not just the selected ones, and stores them
     * in paramMap. It returns the hint list filled by validateAndAddValue. Each user's buffer is
     * first copied back into its LimitConfig. Users get label, unit, decimal and formation
     * records, but no user-number record as in buildUserItems, and titles come from the widgets'
     * titles.
     */
    public ArrayList collectItems(HashMap paramMap) {
        ArrayList dataParamList = new ArrayList();
        ArrayList hintList = new ArrayList();
        String formationLabel = getResources().getString(R.string.FORMATION);
        String tableNameLabel = getResources().getString(R.string.TABLE_NAME);
        String yLabel = getResources().getString(R.string.Y);

        for (int i = 0; i < users.size(); i++) {
            LimitConfig user = (LimitConfig) users.get(i);
            user.setFormation(((StringBuffer) formationBuffers.get(i)).toString());

            UIUtils.addStringRecord(user.getNameAddress(), user.getLabel(), labelEdit.getMaxInputLength(), labelEdit.getTitle() + " " + (i + 1), dataParamList);
            UIUtils.addStringRecord(user.getUnitSymbolAddress(), user.getUnitSymbol(), unitEdit.getMaxInputLength(), unitEdit.getTitle() + " " + (i + 1), dataParamList);
            UIUtils.addIntRecord(user.getModeAddress(), user.getDecimal(), decimalSpinner.getTitle() + " " + (i + 1), dataParamList);
            UIUtils.addStringRecord(user.getDescriptionAddress(), user.getFormation(), 32, formationLabel + " " + (i + 1), dataParamList);
        }

        for (int i = 0; i < tables.size(); i++) {
            FunctionSettings table = (FunctionSettings) tables.get(i);
            ArrayList nameTypes = table.getXAddresses();
            ArrayList yTypes = table.getYAddresses();
            ArrayList names = table.getXValues();
            ArrayList yValues = table.getYValues();
            UIUtils.addStringRecord(table.getLabelAddress(), table.getLabel(), tableLabelEdit.getMaxInputLength(), tableLabelEdit.getTitle() + " " + (i + 1), dataParamList);
            UIUtils.addIntRecord(table.getOptionAddress(), table.getOption(), tableSpinner.getTitle() + " " + (i + 1), dataParamList);


            for (int j = 0; j < nameTypes.size(); j++) {
                short nameType = (Short) nameTypes.get(j);
                // Row values are converted with String.valueOf before validation, so a null value
                // arrives as the text "null".
                String name = String.valueOf(names.get(j));

                UIUtils.validateAndAddValue(nameType, name, (byte) 1, tableNameLabel + " " + (j + 1), dataParamList, hintList);
                UIUtils.validateAndAddValue((Short)yTypes.get(j), String.valueOf(yValues.get(j)), (byte) 1, yLabel + " " + (j + 1), dataParamList, hintList);
            }
        }
        // The key autoboxes to Byte, so readers must look it up with a Byte 3 rather than an
        // Integer 3.
        paramMap.put((byte) 3, dataParamList);
        return hintList;
    }

    // While the delete key is held, one character is removed every 70 ms.
    private Handler repeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (autoRepeat) {
                        repeatHandler.post(repeatTask);
                    }
                    break;
                case 2:
                    showFormation();
                    if (autoRepeat) {
                        repeatHandler.postDelayed(repeatTask, 70L);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Sets the flag before sending message 1, because the handler starts the loop only when the
     * flag is already true.
     */
    private Runnable startRepeatTask = new Runnable() {
        @Override
        public void run() {
            autoRepeat = true;
            repeatHandler.sendEmptyMessage(1);
        }
    };
    /**
     * Checks the flag again because it may have been cleared after this task was queued; each step
     * deletes one character and then asks the handler to redraw and reschedule.
     */
    private Runnable repeatTask = new Runnable() {
        @Override
        public void run() {
            if (autoRepeat) {
                deleteFormationChar();
                repeatHandler.sendEmptyMessage(2);
            }
        }
    };

    @Override
    protected void initFromBundle(Bundle bundle) {
    }

    @Override
    protected void refreshData() {
    }

    /**
     * Must run before initPresenter, which binds these adapters and passes currentTable to the
     * dialog. An empty users or tables list makes get(0) throw IndexOutOfBoundsException.
     */
    @Override
    protected void initRecyclerView() {
        loadUserData();
        selectedUserIndex = 0;
        selectedTableIndex = 0;
        operatorItems = new ArrayList();
        modeItems = new ArrayList();
        measureItems = new ArrayList();
        formationBuffers = new ArrayList();
        loadFormations();
        currentUser = (LimitConfig) users.get(selectedUserIndex);
        currentTable = (FunctionSettings) tables.get(selectedTableIndex);
        functionAdapter = new SpinnerAdapter2(this.getActivity(), functionNames);
        tableAdapter = new SpinnerAdapter2(this.getActivity(), tableNames);
        decimalAdapter = new ArrayAdapter<>(this.getActivity(), R.layout.item_spin_text_view, functionIndexes);
        setSpinnerDropdownStyle(decimalAdapter);
        // modeItems is filled from channelNames in the same order, so a channel spinner position
        // is also a valid index into DeviceLookupTables.channelNames, which its listener relies
        // on.
        UIUtils.fillStringsFromResIds(this.context, operatorItems, DeviceLookupTables.formulaKeyLabels);
        UIUtils.fillStringsFromResIds(this.context, measureItems, DeviceLookupTables.measurementNames);
        UIUtils.fillStringsFromResIds(this.context, modeItems, DeviceLookupTables.channelNames);
        operatorAdapter = new SpinnerAdapter2(this.getActivity(), operatorItems);
        modeChannelAdapter = new SpinnerAdapter2(this.getActivity(), modeItems);
        measureAdapter = new SpinnerAdapter2(this.getActivity(), measureItems);
    }

    @Override
    public void onShow() {
        super.onShow();
        // Reloads the lists, the formula buffers and the selected user and table, then redraws
        // the fields.
        loadUserData();
        // Needed because loadFormations only appends: without it the old buffers would stay at the
        // front and get(selectedUserIndex) would return stale text. Any keypad edits not yet
        // copied into the model are dropped here.
        formationBuffers.clear();
        loadFormations();
        // The selected indexes are kept across reloads, so the previous user and table are
        // reselected; a list shorter than before would make get throw.
        currentUser = (LimitConfig) users.get(selectedUserIndex);
        currentTable = (FunctionSettings) tables.get(selectedTableIndex);
        // Despite its name, initListeners only redraws the fields here; the listeners themselves
        // are registered in initToolbar.
        initListeners();
    }

    @Override
    protected void initAdapters() {
        // Applies fonts only; the data adapters are built in initRecyclerView.
        FontManager fontManager = FontManager.getInstance(context);
        fontManager.applyBoldToTextView(content1View);
        fontManager.applyBoldToTextView(content2View);
        fontManager.applyBoldToButton(saveTablesButton);
        fontManager.applyBoldToButton(editTableButton2);
        fontManager.applyTypefaceToChildren(formationLayout);
        fontManager.applyBoldToButton(selectButton);
        fontManager.applyBoldToButton(deleteButton);
        fontManager.applyBoldToButton(saveButton);
    }

    @Override
    protected void initListeners() {
        // Notifies the function adapter and redraws the selected user's decimal, label, unit and
        // formula.
        refreshFunctionAdapter();
        showDecimal();
        showLabel();
        showUnit();
        showFormation();
    }

    @Override
    protected void initObservers() {
    }

    @Override
    protected void initPresenter() {
        // Binds the views and attaches adapters built earlier, so a null adapter here means
        // initRecyclerView has not run.
        functionSpinner = (MySpinnerView) this.findView(R.id.sp_function);
        decimalSpinner = (MySpinnerView) this.findView(R.id.sp_decimal);
        tableSpinner = (MySpinnerView) this.findView(R.id.sp_table);
        labelEdit = (MyEditView) this.findView(R.id.ed_label);
        unitEdit = (MyEditView) this.findView(R.id.ed_unit_sym);
        tableLabelEdit = (MyEditView) this.findView(R.id.ed_label_table);
        // buildUserItems and collectItems read each edit view's getMaxInputLength when building
        // its string record.
        labelEdit.setEditMaxLength(8);
        tableLabelEdit.setEditMaxLength(8);
        unitEdit.setEditMaxLength(8);
        labelEdit.setIsAddressString(true);
        tableLabelEdit.setIsAddressString(true);
        unitEdit.setIsAddressString(true);
        saveTablesButton = (Button) this.findView(R.id.btn_save_tables);
        editTableButton2 = (Button) this.findView(R.id.btn_edit_table);
        content1View = (TextView) this.findView(R.id.tv_content1);
        content2View = (TextView) this.findView(R.id.tv_content2);
        formationLayout = (ViewGroup) this.findView(R.id.ll_formation);
        formationText = (TextView) this.findView(R.id.tv_formation);
        operatorSpinner = (MySpinnerView) this.findView(R.id.sp_operator);
        modeChannelSpinner = (MySpinnerView) this.findView(R.id.sp_mode_channel);
        modeMeasureSpinner = (MySpinnerView) this.findView(R.id.sp_mode_measure);
        saveButton = (Button) this.findView(R.id.btn_save);
        deleteButton = (Button) this.findView(R.id.btn_delete);
        selectButton = (Button) this.findView(R.id.btn_select);
        num0Button = (Button) this.findView(R.id.btn_num0);
        num1Button = (Button) this.findView(R.id.btn_num1);
        num2Button = (Button) this.findView(R.id.btn_num2);
        // The field editTableButton holds the keypad's 3 key and appends FM_NUM3; the table editor
        // button is editTableButton2.
        editTableButton = (Button) this.findView(R.id.btn_num3);
        num4Button = (Button) this.findView(R.id.btn_num4);
        num5Button = (Button) this.findView(R.id.btn_num5);
        num6Button = (Button) this.findView(R.id.btn_num6);
        num7Button = (Button) this.findView(R.id.btn_num7);
        num8Button = (Button) this.findView(R.id.btn_num8);
        num9Button = (Button) this.findView(R.id.btn_num9);
        dotButton = (Button) this.findView(R.id.btn_dot);
        functionSpinner.setAdapter(functionAdapter);
        decimalSpinner.setAdapter(decimalAdapter);
        functionSpinner.setItemContent(selectedUserIndex);
        operatorSpinner.setAdapter(operatorAdapter);
        modeChannelSpinner.setAdapter(modeChannelAdapter);
        modeMeasureSpinner.setAdapter(measureAdapter);
        tableSpinner.setAdapter(tableAdapter);
        tableSpinner.setItemContent(selectedTableIndex);

        // Created once per view. It is reloaded from currentTable before every show, so a table
        // picked later is what it displays.
        tableDialog = new UserFunctionTableDialog(this.getContext());
        tableDialog.loadSettings(currentTable);
        tableDialog.setTitle(R.string.USER_FUNCTION_TABLES);
    }

    @Override
    protected void initToolbar() {
        // Registers every listener. It needs tableDialog from initPresenter, so it must run after
        // it.
        functionSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onItemSelected2(int position) {
                // Switching users only changes which buffer and model are shown; each user's
                // buffer keeps its unsaved keypad edits.
                selectedUserIndex = position;
                currentUser = (LimitConfig) users.get(position);
                showDecimal();
                showLabel();
                showUnit();
                showFormation();
            }

            @Override
            public void onNothingSelected2() {
            }
        });

        decimalSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onItemSelected2(int position) {
                selectedDecimal = (Integer) functionIndexes.get(position);
                currentUser.setDecimal(selectedDecimal);
                // The list already holds this same object, so this set changes nothing in the
                // list; the edit itself was the setDecimal call.
                users.set(selectedUserIndex, currentUser);
            }

            @Override
            public void onNothingSelected2() {
            }
        });

        tableSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onItemSelected2(int position) {
                // Only the label is redrawn; the dialog reloads the new table when it is next
                // opened.
                selectedTableIndex = position;
                currentTable = (FunctionSettings) tables.get(position);
                showTableLabel();
            }

            @Override
            public void onNothingSelected2() {
            }
        });

        labelEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                currentUser.setLabel(value);
                users.set(selectedUserIndex, currentUser);
            }
        });

        unitEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                currentUser.setUnitSymbol(value);
                users.set(selectedUserIndex, currentUser);
            }
        });

        tableLabelEdit.setMyEditViewListener(new MyEditView.MyEditViewListener() {
            @Override
            public void onValueChanged(String value) {
                currentTable.setLabel(value);
                tables.set(selectedTableIndex, currentTable);
            }
        });

        saveTablesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends only the selected table's records, built by buildTableItems.
                ArrayList items = buildTableItems();
                callback.onSendItems(items);
            }
        });

        editTableButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloading before populateRows makes the rows reflect the currently selected
                // table, including edits saved earlier.
                tableDialog.loadSettings(currentTable);
                tableDialog.populateRows();
                tableDialog.show();
            }
        });

        tableDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                // saveSettings decides the outcome. On false the dialog stays open and the host
                // reports an input error; on true the table slot is set and the dialog closes.
                if (tableDialog.saveSettings()) {
                    tables.set(selectedTableIndex, currentTable);
                    tableDialog.dismiss();
                } else {
                    callback.onDialogInputNumberCheckError();
                }
            }
        });

        tableDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tableDialog.dismiss();
                dismissDialog();
            }
        });

        operatorSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onItemSelected2(int position) {
                selectedFunction = (String) operatorItems.get(position);
                updateModeVisibility(selectedFunction);
            }

            @Override
            public void onNothingSelected2() {
            }
        });

        modeChannelSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onItemSelected2(int position) {
                // The spinner position gives a resource id, which maps to a display name through
                // channelDisplayNames. CH_COM swaps the measure list to the batch names, and any
                // other channel restores the normal measurement names.
                int channelId = DeviceLookupTables.channelNames[position];
                selectedChannel = (String) DeviceLookupTables.channelDisplayNames.get(channelId);
                if (DeviceLookupTables.channelNames[position] == R.string.CH_COM) {
                    UIUtils.fillStringsFromResIds(context, measureItems, DeviceLookupTables.batchMeasurementNames);
                } else {
                    UIUtils.fillStringsFromResIds(context, measureItems, DeviceLookupTables.measurementNames);
                }

                measureAdapter.notifyDataSetChanged();
                // After the list is swapped, the measure spinner is reset to the first entry and
                // selectedMeasure is read from it. That keeps selectedMeasure from naming an entry
                // of the previous list.
                modeMeasureSpinner.setItemContent(0);
                String selected = modeMeasureSpinner.getItemContent();
                // Keeps the text before the first space ("X Y" gives "X"). An entry with no space
                // makes indexOf return -1 and substring throw StringIndexOutOfBoundsException.
                selectedMeasure = selected.substring(0, selected.indexOf(" "));
            }

            @Override
            public void onNothingSelected2() {
            }
        });

        modeMeasureSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onItemSelected2(int position) {
                String selected = (String) measureItems.get(position);
                // Uses the same before-first-space rule as the channel listener, so measure
                // entries must contain a space.
                selectedMeasure = selected.substring(0, selected.indexOf(" "));
            }

            @Override
            public void onNothingSelected2() {
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inserted text is composed first, from the current operator, channel and
                // measure, then offered to the selected user's buffer.
                updateSelectedContent();
                StringBuffer formation = (StringBuffer) formationBuffers.get(selectedUserIndex);
                UIUtils.appendIfFits(formation, selectedContent);
                showFormation();
            }
        });

        // A short tap deletes one character; holding the key starts auto-repeat.
        deleteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every case returns false, so the touch is not consumed and other handling of the
                // event still runs. On ACTION_UP one character is deleted only if auto-repeat
                // never started, which means a release within 700 ms. ACTION_UP then falls through
                // into default after stopRepeat.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRepeat();
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                        stopRepeat();
                        return false;
                    case MotionEvent.ACTION_UP:
                        if (!autoRepeat) {
                            deleteFormationChar();
                            showFormation();
                        }
                        stopRepeat();
                    default:
                        return false;
                }
            }
        });

        num0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each digit and dot key appends its resource string to the selected user's buffer
                // through appendIfFits, then redraws.
                UIUtils.appendIfFits((StringBuffer) formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_NUM0_notrans));
                showFormation();
            }
        });

        num1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.appendIfFits((StringBuffer) formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_NUM1_notrans));
                showFormation();
            }
        });

        num2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.appendIfFits((StringBuffer) formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_NUM2_notrans));
                showFormation();
            }
        });

        editTableButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.appendIfFits((StringBuffer)formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_NUM3_notrans));
                showFormation();
            }
        });

        num4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.appendIfFits((StringBuffer) formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_NUM4_notrans));
                showFormation();
            }
        });

        num5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.appendIfFits((StringBuffer) formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_NUM5_notrans));
                showFormation();
            }
        });

        num6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.appendIfFits((StringBuffer) formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_NUM6_notrans));
                showFormation();
            }
        });

        num7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.appendIfFits((StringBuffer) formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_NUM7_notrans));
                showFormation();
            }
        });

        num8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.appendIfFits((StringBuffer) formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_NUM8_notrans));
                showFormation();
            }
        });

        num9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.appendIfFits((StringBuffer) formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_NUM9_notrans));
                showFormation();
            }
        });

        dotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIUtils.appendIfFits((StringBuffer) formationBuffers.get(selectedUserIndex), getResources().getString(R.string.FM_DOT_notrans));
                showFormation();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuffer formation = (StringBuffer) formationBuffers.get(selectedUserIndex);
                // selectedUserIndex is zero-based, so 1 is added to give the user number carried
                // in the records.
                validateAndSave(formation, selectedUserIndex + 1);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement DialogCallback2; any other context makes this cast
        // throw ClassCastException.
        callback = (DialogCallback2) context;
    }

    /**
     * Hands the dialog opening to dialogHandler as a message of kind 0 rather than opening it
     * directly.
     */
    Runnable showDialogTask = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 0;
            dialogHandler.sendMessage(msg);
        }
    };

    /**
     * On message 0 it loads the dialog from the current table, fills its rows and shows it. It
     * then cancels any further pending showDialogTask, so a duplicate post does not reopen the
     * dialog.
     */
    Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                tableDialog.loadSettings(currentTable);
                tableDialog.populateRows();
                tableDialog.show();
                cancelDialog();
            }
        }
    };
}
