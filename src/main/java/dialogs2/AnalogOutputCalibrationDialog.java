/*
 * Drives a calibration screen for an analog output. A set-point switch picks mode 1 (left side, 4
 * mA edit shown) or mode 2 (right side, 20 mA edit shown), and every switch change sends a 0xD00
 * record holding that mode. Adjust checks the visible edit, lets buildCommands turn it into
 * records plus pending records filed in commandMap, and sends either the pending list or the
 * records through OutputListener. Reset sends fixed 4.0 and 20.0 records, stop sends an empty
 * list, and refresh moves the switch back to the stored mode.
 */
package dialogs2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;
import com.ge.ptdevice.ptapp.widgets.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class AnalogOutputCalibrationDialog extends BaseDialog {
    private ViewGroup contentView;
    MyEditView edit4mA;
    MyEditView edit20mA;
    MySwitchView setPointSwitch;
    private Button stopButton;
    private Button adjustButton;
    private Button resetButton;
    /**
     * The value 1 means the left switch side and the 4 mA point, and 2 means the right side and
     * the 20 mA point; initViews starts it at 1.
     */
    int mode;
    OutputListener listener;
    HashMap commandMap;

    public AnalogOutputCalibrationDialog(Context context) {
        super(context);
        initMap();
    }

    /**
     * With neither side on, mode keeps its previous value.
     */
    private void updateMode(boolean isLeft, boolean isRight) {
        if (isLeft) {
            mode = 1;
        } else if (isRight) {
            mode = 2;
        }
    }

    /**
     * Two float records (type 1), 0xc04 = 4.0 and 0xc06 = 20.0, which are the same ids the two
     * edits are validated under.
     */
    private ArrayList buildResetCommands() {
        ArrayList commands = new ArrayList();
        DataParam dataParam = UIUtils.newTypedRecord((short) 0xc04, (byte) 1, 4f, "");
        DataParam dataParam1 = UIUtils.newTypedRecord((short) 0xc06, (byte) 1, 20f, "");
        commands.add(dataParam);
        commands.add(dataParam1);
        return commands;
    }


    /**
     * One int record (type 0) with id 0xD00 and the current mode, for example 2 after switching to
     * the right side.
     */
    private ArrayList buildSetPointCommands() {
        ArrayList commands = new ArrayList();
        TypedMeasureValue dataParam = new DataParam();
        dataParam.setId(0xD00);
        dataParam.setValueType((byte) 0);
        dataParam.setIntValue(mode);
        commands.add(dataParam);
        return commands;
    }

    private ArrayList emptyCommands() {
        return new ArrayList();
    }


    private void initMap() {
        commandMap = new HashMap();
    }

    /**
     * Moves the switch to match mode; any mode other than 1 or 2 leaves the switch alone.
     */
    private void applySwitchState() {
        if (mode == 1) {
            setPointSwitch.switchToLeft();
        } else if (mode == 2) {
            setPointSwitch.switchToRight();
        }
    }

    private void updateEditVisibility(boolean isLeft, boolean isRight) {
        if (isLeft) {
            edit4mA.setVisibility(View.VISIBLE);
            edit20mA.setVisibility(View.GONE);
        } else if (isRight) {
            edit4mA.setVisibility(View.GONE);
            edit20mA.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        // The tags hold the record ids as Short values.
        setPointSwitch.setTag((short) 0xd00);
        edit4mA.setTag((short) 0xc04);
    }

    @Override
    public void initViews() {
        mode = 1;
    }

    @Override
    public void initParams() {
        contentView = ((ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_transmitter_calibration, null));
        stopButton = (Button) contentView.findViewById(R.id.btn_transmit_stop);
        setPointSwitch = (MySwitchView) contentView.findViewById(R.id.sw_set_point);
        edit4mA = (MyEditView) contentView.findViewById(R.id.ed_actual_4mA);
        edit20mA = (MyEditView) contentView.findViewById(R.id.ed_actual_20mA);
        adjustButton = (Button) contentView.findViewById(R.id.btn_ao_adjust);
        resetButton = (Button) contentView.findViewById(R.id.btn_ao_reset);
        edit4mA.setUnitContent("mA");
        edit20mA.setUnitContent("mA");
        FontManager.getInstance(context).applyTypefaceToChildren(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        super.setContentView(contentView);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void initData() {
        edit4mA.setKeyBoardParentView(contentView);
        edit20mA.setKeyBoardParentView(contentView);
    }

    @Override
    public void initUi() {
        setPointSwitch.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {
            @Override
            public void onStateChanged(boolean isLeft, boolean isRight) {
                updateEditVisibility(isLeft, isRight);
                updateMode(isLeft, isRight);
                if (listener != null) {
                    listener.sendSetPointCommands(buildSetPointCommands());
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                if (listener != null) {
                    listener.sendStopCommands(emptyCommands());
                }
            }
        });

        adjustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                // Cleared first so that pending records from an earlier click are not sent again.
                commandMap.clear();
                if (mode == 1) {
                    // Only a string that passes UIUtils.isFloatString reaches buildCommands;
                    // anything else is reported as an input error for 0xc04.
                    if (UIUtils.isFloatString(edit4mA.getEditContent())) {
                        ArrayList commands = buildCommands(commandMap);
                        // Pending records take priority: if buildCommands filed any under key
                        // (byte) 1, only those are sent, and otherwise the validated records are
                        // sent. The commands are built even when no listener is set, and the click
                        // then ends without sending.
                        ArrayList pending = (ArrayList) commandMap.get((byte)1);
                        if (listener == null) {
                            return;
                        } else if (pending != null && pending.size() > 0) {
                            listener.sendPendingCommands(pending);
                        } else {
                            listener.sendCommands(commands);
                        }
                    } else {
                        if (listener != null) {
                            listener.showInputError((short) 0xc04);
                        }
                    }
                } else if (mode == 2) {
                    if (UIUtils.isFloatString(edit20mA.getEditContent())) {
                        ArrayList commands = buildCommands(commandMap);
                        ArrayList pending = (ArrayList) commandMap.get((byte)1);
                        if (listener == null) {
                            return;
                        } else if (pending != null && pending.size() > 0) {
                            listener.sendPendingCommands(pending);
                        } else {
                            listener.sendCommands(commands);
                        }
                    } else {
                        if (listener != null) {
                            listener.showInputError((short) 0xc06);
                        }
                    }
                }
            }
        });
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                if (listener != null) {
                    ArrayList commands = buildResetCommands();
                    listener.sendCommands(commands);
                }
            }
        });
    }

    /**
     * Fills and returns the records for the current mode, and through the map argument groups the
     * records that UIUtils.validateAndAddValueWithUnit put in pendingList. For example, mode 2
     * adds the validated 0xc06 value and an int 0xd00 record of 4, while mode 1 uses 0xc04 and 3.
     * Any other mode returns an empty list and leaves map untouched.
     */
    public ArrayList buildCommands(HashMap map) {
        ArrayList typedRecords = new ArrayList();
        ArrayList pendingList = new ArrayList();
        if (mode == 1) {
            UIUtils.validateAndAddValueWithUnit((short) 0xc04, edit4mA.getEditContent(), (byte) 1, edit4mA.getTitle(), typedRecords, pendingList, Integer.valueOf(-111));
            UIUtils.addIntRecord((short) 0xd00, 3, setPointSwitch.getTitle(), typedRecords);
        } else if (mode == 2) {
            UIUtils.validateAndAddValueWithUnit((short) 0xc06, edit20mA.getEditContent(), (byte) 1, edit20mA.getTitle(), typedRecords, pendingList, Integer.valueOf(-111));
            UIUtils.addIntRecord((short) 0xd00, 4, setPointSwitch.getTitle(), typedRecords);
        }
        // group the pending records by their type into the caller's map
        if (pendingList.size() > 0) {
            // The list under key (byte) 1 is created before the loop, and each pending record is
            // appended to the list under its own getType() key, so records whose type boxes to
            // Byte 1 collect there.
            map.put((byte) 1, new ArrayList());
            Iterator iterator = pendingList.iterator();
            while (iterator.hasNext()) {
                DataParam record = (DataParam) iterator.next();
                ArrayList pendingRecordList = (ArrayList) map.get(record.getType());
                pendingRecordList.add(record);
                map.put(record.getType(), pendingRecordList);
            }
        }
        return typedRecords;
    }

    public void setListener(OutputListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        applySwitchState();
    }

    /**
     * Receives the adjust, reset, stop and set-point actions; showInputError gets the id of the
     * edit that failed the float check.
     */
    public interface OutputListener {
        void sendCommands(ArrayList cmd);

        void sendStopCommands(ArrayList cmd);

        void sendSetPointCommands(ArrayList cmd);

        void showInputError(short id);

        void sendPendingCommands(ArrayList cmd);
    }
}
