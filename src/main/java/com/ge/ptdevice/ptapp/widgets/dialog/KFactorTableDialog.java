/*
 * Edits a six-point table of data-source and K-factor values for the current channel's MeterConfig
 * inside a dialog. Setup builds six KFactorRow objects over the inflated layout and binds each
 * row's two inputs to Modbus addresses through their view tags. It then reads config values by
 * reflection into a cache keyed by those addresses, which refreshRowValues displays. A mode flag
 * (0 or 1) picks the address table and the getter and setter name prefixes, and the points spinner
 * decides how many leading rows are enabled. saveToTransducer validates and writes rows back by
 * reflection; buildSettingsLines and buildDataLines turn the UI text and the stored config into
 * address lines and report records.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.NumberKeyboardManager;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import flowmeter.config.MeterConfig;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * K-Factor 表格配置/查看弹窗。
 *
 * 虽然是弹窗，但仍然承担三类工作：
 * 1. 维护 6 点 K-Factor 表格的 UI 行集合；
 * 2. 从 {@link MeterConfig} 读取当前值并回显；
 * 3. 把用户修改后的内容重新写回配置对象或生成报表/设置文本。
 */
public class KFactorTableDialog extends BaseDialog {
    // 当前启用的点数。
    int points;
    // 当前表格数据来源模式（0=DataSource，1=Reynolds）。
    int dataSource;
    // 当前弹窗正在编辑的配置对象。
    MeterConfig transducer;
    // 点数下拉框的选项文本集合。
    ArrayList spinnerItems;
    /**
     * Adapter over spinnerItems ("1" to "6"), created in initSpinner and attached to
     * tableCountSpinner in initParams.
     */
    ArrayAdapter spinnerAdapter;
    // 即使当前禁用了部分行，也始终保留全部 6 行对象，便于统一绑定。
    ArrayList rows;
    // 内容布局根节点，用来挂全部表格控件。
    private ViewGroup contentView;
    // 读取配置后得到的缓存值，键是控件地址，值是浮点数值。
    private HashMap valueCache;
    /**
     * Both buttons are found in initParams, and setOkListener and setCancelListener dereference
     * them, so those setters must be called after initParams.
     */
    private Button okButton;
    private Button cancelButton;
    // 控制当前启用几行的点数下拉框。
    private MySpinnerView tableCountSpinner;

    /**
     * Only passes the context up; views, rows and cached data are built later by initParams,
     * initViews, initUi and initListeners.
     */
    public KFactorTableDialog(Context context) {
        super(context);
    }

    /**
     * Refreshes the config reference and point count and stores the mode. Unlike initViews it does
     * not clamp points below 1, and it neither rebinds row addresses nor reloads valueCache, so
     * tags and cached values keep the mode of the last refreshValueCache call.
     */
    public void setDataSourceMode(int dataSource) {
        // 更新当前显示使用哪一套数据源分组。
        this.transducer = PtApplication.Pt_Current_Channel.getTransducer();
        this.points = this.transducer.getPoints();
        // 0 = DataSource 模式
        // 1 = Reynolds 模式
        this.dataSource = dataSource;
    }

    public void setCancelListener(View.OnClickListener view) {
        this.hideKeyboard(this.cancelButton);
        this.cancelButton.setOnClickListener(view);
    }

    public void setOkListener(View.OnClickListener view) {
        this.hideKeyboard(this.okButton);
        this.okButton.setOnClickListener(view);
    }

    /**
     * Checks all six rows, enabled or not, so a disabled row holding non-numeric text still blocks
     * saving; it stops at the first row whose data-source or K-factor text fails isFloatString.
     */
    public boolean validateRows() {
        for (int i = 0; i < this.valueIndex; ++i) {
            KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) this.rows.get(i);
            if (!row.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds text lines from the current UI rather than from the config: one "address:0:points"
     * line for the spinner, then a data-source line and a K-factor line "address:1:text" for every
     * one of the six rows, active or not, giving 13 lines. For example, with spinner tag 40,
     * points 3 and row 1's data-source input tagged 100 and holding "2.5", the list starts
     * "40:0:3", "100:1:2.5".
     */
    public ArrayList buildSettingsLines() {
        ArrayList lines = new ArrayList();
        lines.add(tableCountSpinner.getTag() + ":0:" + points);

        for (Object rowObj : rows) {
            KFactorRow row = (KFactorRow) rowObj;
            // Addresses come from the input tags set by bindAddresses, so the lines follow
            // whichever mode was bound last; the input text is copied without parsing.
            String dataSourceLine = String.valueOf(row.getDataSourceAddress()) + ":1:" + row.getDataSourceText();
            String kFactorLine = String.valueOf(row.getKFactorAddress()) + ":1:" + row.getKFactorText();
            lines.add(dataSourceLine);
            lines.add(kFactorLine);
        }

        return lines;
    }

    /**
     * Reads the point count and every value from the stored MeterConfig, not from the inputs, so
     * edits not yet saved by saveToTransducer are not reported. The spinner tag is cast to Short,
     * so the value placed there in initListeners must be a Short.
     */
    public ArrayList buildDataLines(ArrayList errors) {
        ArrayList lines = new ArrayList();
        MeterConfig transducer = PtApplication.Pt_Current_Channel.getTransducer();
        UIUtils.addIntRecord(
                (Short) this.tableCountSpinner.getTag(),
                transducer.getPoints(),
                this.tableCountSpinner.getTitle(),
                lines
        );

        // 通道 0 使用主寄存器映射，其它通道使用次寄存器映射。
        if (PtApplication.currentChannel == 0) {
            this.buildReportRows(transducer, CModBus.primaryRegisterMap, lines, errors);
        } else {
            this.buildReportRows(transducer, CModBus.secondaryRegisterMap, lines, errors);
        }

        return lines;
    }

    /**
     * For each of the six points, appends four records: the data-source and K-factor values of the
     * DataSource set and of the Reynolds set, whatever the dialog's current mode. Each address
     * comes from the given register map via the codes in graphCodes1 and graphCodes2, and
     * UIUtils.validateAndAddValue adds to out or errors. Point 2, for example, yields four records
     * labelled with the DATA_SOURCE or K_FACTOR string followed by 2.
     */
    private void buildReportRows(MeterConfig meterConfig, HashMap registerMap, ArrayList out, ArrayList errors) {
        String kfactorText = this.context.getResources().getString(R.string.K_FACTOR);
        String dataSourceText = this.context.getResources().getString(R.string.DATA_SOURCE);

        // 六点分别对应的 modbus 地址和当前配置值。
        ArrayList dataSourceAddresses = new ArrayList();
        ArrayList kFactorAddresses = new ArrayList();
        ArrayList dataSourceReynoldsAddresses = new ArrayList();
        ArrayList kFactorReynoldsAddresses = new ArrayList();
        ArrayList dataSourceValues = new ArrayList();
        ArrayList kFactorValues = new ArrayList();
        ArrayList dataSourceReynoldsValues = new ArrayList();
        ArrayList kFactorReynoldsValues = new ArrayList();

        for (int i = 0; i < this.valueIndex; ++i) {
            dataSourceAddresses.add((Short) registerMap.get(BaseDialog.graphCodes1[0][i]));
            kFactorAddresses.add((Short) registerMap.get(BaseDialog.graphCodes1[1][i]));
            dataSourceReynoldsAddresses.add((Short) registerMap.get(BaseDialog.graphCodes2[0][i]));
            kFactorReynoldsAddresses.add((Short) registerMap.get(BaseDialog.graphCodes2[1][i]));
        }

        // Getter results are added in point order, so index i of each value list lines up with
        // index i of the address lists filled above.
        dataSourceValues.add(meterConfig.getDataSource1());
        dataSourceValues.add(meterConfig.getDataSource2());
        dataSourceValues.add(meterConfig.getDataSource3());
        dataSourceValues.add(meterConfig.getDataSource4());
        dataSourceValues.add(meterConfig.getDataSource5());
        dataSourceValues.add(meterConfig.getDataSource6());
        kFactorValues.add(meterConfig.getkFactor1());
        kFactorValues.add(meterConfig.getkFactor2());
        kFactorValues.add(meterConfig.getkFactor3());
        kFactorValues.add(meterConfig.getkFactor4());
        kFactorValues.add(meterConfig.getkFactor5());
        kFactorValues.add(meterConfig.getkFactor6());
        dataSourceReynoldsValues.add(meterConfig.getDataSourceReynolds1());
        dataSourceReynoldsValues.add(meterConfig.getDataSourceReynolds2());
        dataSourceReynoldsValues.add(meterConfig.getDataSourceReynolds3());
        dataSourceReynoldsValues.add(meterConfig.getDataSourceReynolds4());
        dataSourceReynoldsValues.add(meterConfig.getDataSourceReynolds5());
        dataSourceReynoldsValues.add(meterConfig.getDataSourceReynolds6());
        kFactorReynoldsValues.add(meterConfig.getkFactorReynolds1());
        kFactorReynoldsValues.add(meterConfig.getkFactorReynolds2());
        kFactorReynoldsValues.add(meterConfig.getkFactorReynolds3());
        kFactorReynoldsValues.add(meterConfig.getkFactorReynolds4());
        kFactorReynoldsValues.add(meterConfig.getkFactorReynolds5());
        kFactorReynoldsValues.add(meterConfig.getkFactorReynolds6());

        // rowNumber is 1-based so the labels match the row titles set in the KFactorRow
        // constructor.
        for (int i = 0; i < this.valueIndex; ++i) {
            int rowNumber = i + 1;
            UIUtils.validateAndAddValue(
                    (Short) dataSourceAddresses.get(i),
                    String.valueOf(dataSourceValues.get(i)),
                    (byte) 1,
                    dataSourceText + String.valueOf(rowNumber),
                    out,
                    errors
            );
            UIUtils.validateAndAddValue(
                    (Short) kFactorAddresses.get(i),
                    String.valueOf(kFactorValues.get(i)),
                    (byte) 1,
                    kfactorText + String.valueOf(rowNumber),
                    out,
                    errors
            );
            // The Reynolds records reuse the same labels as the DataSource records, so only their
            // addresses and positions in out tell the two sets apart.
            UIUtils.validateAndAddValue(
                    (Short) dataSourceReynoldsAddresses.get(i),
                    String.valueOf(dataSourceReynoldsValues.get(i)),
                    (byte) 1,
                    dataSourceText + String.valueOf(rowNumber),
                    out,
                    errors
            );
            UIUtils.validateAndAddValue(
                    (Short) kFactorReynoldsAddresses.get(i),
                    String.valueOf(kFactorReynoldsValues.get(i)),
                    (byte) 1,
                    kfactorText + String.valueOf(rowNumber),
                    out,
                    errors
            );
        }

    }

    @Override
    public void initListeners() {
        // The spinner tag becomes the point-count address taken from Map_Address;
        // buildSettingsLines prints it and buildDataLines casts it to Short.
        this.tableCountSpinner.setTag(PtApplication.Map_Address.get(Short.valueOf((short) 13)));
        // Needs rows from initParams and dataSource already set, because it binds row tags and
        // loads values according to the mode.
        this.refreshValueCache();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initParams() {
        // initSpinner runs first because it sets valueIndex to 6 and builds spinnerAdapter, and
        // both are used just below.
        this.initSpinner();
        this.contentView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_kfactor_table, null);
        this.okButton = (Button) this.contentView.findViewById(R.id.btn_ok);
        this.cancelButton = (Button) this.contentView.findViewById(R.id.btn_cancel);
        this.tableCountSpinner = (MySpinnerView) this.contentView.findViewById(R.id.sp_table_enable_count);
        this.tableCountSpinner.setAdapter(this.spinnerAdapter);
        this.rows = new ArrayList();

        // Row i takes the i-th entry from every id array, so each array needs at least valueIndex
        // entries. The label ids map to the row title, the data-source unit (limit) label and the
        // K-factor unit label; the keyboard ids map to the two clickable containers.
        for (int i = 0; i < this.valueIndex; ++i) {
            KFactorTableDialog.KFactorRow row = new KFactorTableDialog.KFactorRow(
                    this.contentView,
                    edDataSourceIds[i],
                    edKFactorIds[i],
                    tvTableRowIds[i],
                    tvDataSourceUnitIds[i],
                    tvKFactorUnitIds[i],
                    rlKeyBoardDataSourceIds[i],
                    rlKeyBoardKFactorIds[i],
                    i
            );
            this.rows.add(row);
        }

        // Fonts are applied once over the whole inflated tree, including every row label and input
        // built above.
        FontManager.getInstance(this.context).applyTypefaceToChildren(this.contentView);

        this.setCanceledOnTouchOutside(false);
        super.setContentView(this.contentView);
        this.getWindow().setSoftInputMode(2);
    }

    @Override
    public void initViews() {
        // transducer 是从 PtApplication 当前通道里取出的一份配置对象。
        // 要注意：这里不是新建配置，而是取当前正在编辑的真实 MeterConfig 引用。
        this.transducer = PtApplication.Pt_Current_Channel.getTransducer();

        // points 表示当前表格模式总共可编辑点数。
        // 如果 transducer 中的值小于 1，则默认给 1，避免进入空状态。
        this.points = this.transducer.getPoints();
        // Writing 1 back changes the live config immediately, before any save.
        if (this.points < 1) {
            this.points = 1;
            this.transducer.setPoints(1);
        }

        // dataSource 是本弹窗区分“普通 DataSource 模式”和“Reynolds 模式”的核心标志。
        // 0 = DataSource
        // 1 = Reynolds
        this.dataSource = this.transducer.getData_Source();

    }

    @Override
    public void initUi() {
        // 当 spinner 选中某个点数后：
        // 1. 更新 points；
        // 2. 根据点数启用前几行，禁用剩余行。
        this.tableCountSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {
            }

            @Override
            public void onItemSelected2(int position) {
                // The chosen item's text ("1" to "6") becomes points; it only reaches the config
                // when saveToTransducer runs.
                KFactorTableDialog.this.points = Integer.parseInt(KFactorTableDialog.this.tableCountSpinner.getItemContent());
                KFactorTableDialog.this.setActiveRows(KFactorTableDialog.this.points);
            }
        });
        // Android's setOnClickListener marks a view clickable, so row containers become clickable
        // here even if disable() ran earlier; setActiveRows must run after this for inactive rows
        // to stay unclickable.
        this.attachRowClickListeners();
    }

    /**
     * 刷新所有表格行的数值、单位和可编辑状态。
     */
    public void refreshRowValues() {
        // 先把点数下拉框显示到当前配置值，再统一刷新每一行。
        this.tableCountSpinner.selectItem(this.spinnerItems, String.valueOf(this.points));
        // 按点数启用前几行，禁用其余行。
        this.setActiveRows(this.points);

        for (Object rowObj : this.rows) {
            KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) rowObj;
            // 防止当前弹窗行集合不完整。
            if (row == null) {
                continue;
            }

            short dataSourceAddress = row.getDataSourceAddress();
            short kFactorAddress = row.getKFactorAddress();
            // A missing cache entry, such as a row whose reflective read failed, shows as 0.0.
            // Lookups hit because the stored keys and the short used here both box to Short.
            float dataSourceValue = this.valueCache.get(dataSourceAddress) == null ? 0.0F : ((Float) this.valueCache.get(dataSourceAddress)).floatValue();
            float kFactorValue = this.valueCache.get(kFactorAddress) == null ? 0.0F : ((Float) this.valueCache.get(kFactorAddress)).floatValue();
            // setText receives String.valueOf of the float, so 2.5F shows as "2.5" and a missing
            // value as "0.0".
            row.setDataSourceText(dataSourceValue);
            row.setKFactorText(kFactorValue);
        }

        // 表头和 Limit 列是否显示由数据源模式决定。
        this.updateRowVisibility();
    }

    /**
     * Sets fields shared with the rows: valueIndex is the row count 6, rowIndex -1 is the enabled
     * text colour and columnIndex gray is the disabled colour. As an ARGB int, -1 is 0xFFFFFFFF,
     * opaque white.
     */
    private void initSpinner() {
        this.valueIndex = 6;
        this.rowIndex = -1;
        this.columnIndex = this.context.getResources().getColor(R.color.ge_gray);
        if (this.spinnerItems == null) {
            this.spinnerItems = new ArrayList();
        }

        if (this.rows == null) {
            this.rows = new ArrayList();
        }

        // Produces the items "1" through "6", one per possible point count.
        for (int i = 0; i < this.valueIndex; ++i) {
            this.spinnerItems.add(String.valueOf(i + 1));
        }

        this.spinnerAdapter = new ArrayAdapter(this.context, android.R.layout.simple_spinner_item, this.spinnerItems);
        this.setSpinnerDropDown(this.spinnerAdapter);
        this.setSpinnerDropDown(this.spinnerAdapter);
    }

    /**
     * Rebuilds the cache for the current mode: it drops old entries, tags each row's inputs with
     * the mode's addresses, reads the matching getters, then sets the label tags. A dataSource
     * other than 0 or 1 binds nothing and loads nothing.
     */
    private void refreshValueCache() {
        if (this.valueCache == null) {
            this.valueCache = new HashMap();
        } else {
            this.valueCache.clear();
        }

        if (this.dataSource == 0) {
            // DataSource 模式
            this.bindAddresses(BaseDialog.graphCodes1);
            this.loadTransducerValues("getDataSource", "getkFactor");
        } else if (this.dataSource == 1) {
            // Reynolds 模式
            this.bindAddresses(BaseDialog.graphCodes2);
            this.loadTransducerValues("getDataSourceReynolds", "getkFactorReynolds");
        }

        // Runs for any mode value; anything other than 0 takes the Reynolds branch.
        this.updateRowTags();
    }

    private void updateRowTags() {
        if (this.dataSource == 0) {
            // DataSource 模式：Limit 标签的 tag 设为速度名称资源 id，后续用于查单位。
            Iterator iterator = this.rows.iterator();

            while (iterator.hasNext()) {
                KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) iterator.next();
                row.setLimitTag(Integer.valueOf(R.string.NM_Velocity));
            }
        } else {
            // Reynolds 模式
            Iterator iterator = this.rows.iterator();

            while (iterator.hasNext()) {
                KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) iterator.next();
                // Only the K-factor label tag is cleared here; the limit label keeps whatever tag
                // it already had.
                row.setKFactorLabelTag(null);
            }
        }

    }

    /**
     * addressTable[0][i] and addressTable[1][i] are codes looked up in Map_Address. Row i gets the
     * resulting data-source and K-factor addresses as tags, which later serve as cache keys,
     * setting-line addresses and the values getDataSourceAddress and getKFactorAddress unbox.
     */
    private void bindAddresses(short[][] addressTable) {
        // addressTable 是一组 {数据源地址[], K-Factor 地址[]}。
        // 这里做的事不是“读值”，而是把每一行输入框的 tag 绑定成对应的 Modbus 地址。
        for (int i = 0; i < this.valueIndex; ++i) {
            KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) this.rows.get(i);
            row.setDataSourceTag(PtApplication.Map_Address.get(addressTable[0][i]));
            row.setKFactorTag(PtApplication.Map_Address.get(addressTable[1][i]));
        }

    }

    private void loadTransducerValues(String dataSourcePrefix, String kFactorPrefix) {
        // dataSourcePrefix / kFactorPrefix 会作为方法名前缀，后面拼上行号。
        // 例如 dataSourcePrefix = "getDataSource" 时，下面会拼成 getDataSource1 ... getDataSource6。
        // 必须保证这两个字符串和 MeterConfig 中真实 getter 名完全一致，否则 getDeclaredMethod 会抛 NoSuchMethodException。
        // 当前从 PtApplication 当前通道里取 MeterConfig。
        MeterConfig transducer = PtApplication.Pt_Current_Channel.getTransducer();

        // clazz 用来在运行时反射读取 MeterConfig 中对应方法。
        // 这里是反射，不是普通静态调用。
        Class clazz = transducer.getClass();

        for (int i = 0; i < this.valueIndex; ++i) {
            KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) this.rows.get(i);
            if (row != null) {
                try {
                    // 方法后缀从 1 开始，例如 getDataSource1, getkFactor1。
                    int address = i + 1;

                    // getDeclaredMethod(dataSourcePrefix + address) 的含义：
                    // 例如 dataSourcePrefix = "getDataSource", i = 0 时，会去找 MeterConfig 的 getDataSource1。
                    // String.valueOf(address) 是把 1..6 转成字符串，用来拼方法名。
                    // 如果这里字符串和 getter 方法名不匹配，会在运行期抛 NoSuchMethodException。
                    Method getterMethod = clazz.getDeclaredMethod(dataSourcePrefix + String.valueOf(address));

                    // 同样方式，取到 K-Factor 的 getter 方法对象。
                    Method kfactorMethod = clazz.getDeclaredMethod(kFactorPrefix + String.valueOf(address));

                    // 以控件地址为 key，把反射调用得到的数值缓存起来，后面 refreshRowValues() 再按地址取出来显示。
                    this.valueCache.put(row.getKFactorAddress(), (Float) kfactorMethod.invoke(transducer));
                    // Both getters are resolved before either put, so a missing method leaves the
                    // whole row uncached. The Float casts need getters returning float or Float,
                    // which invoke boxes. The K-factor value is stored first, so if this invoke
                    // throws, only its K-factor entry remains and the data-source cell later shows
                    // 0.0.
                    this.valueCache.put(row.getDataSourceAddress(), (Float) getterMethod.invoke(transducer));
                } catch (NoSuchMethodException e) {
                    // 找不到 getter 方法，说明字符串拼接出的方法名和 MeterConfig 实际定义不一致。
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    // 反射方法内部自己抛异常时，真正异常在这里被包了一层。
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    // 访问权限不匹配时抛出。
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Write-side mirror of loadTransducerValues. For rows 1 to 6 it looks up setters named prefix
     * plus number that take a primitive float, since the lookup passes Float.TYPE, and invokes
     * them with the parsed input text. A failure is printed and that row's remaining writes are
     * skipped, while later rows are still written.
     */
    private void applyTransducerSetters(String dataSourcePrefix, String kFactorPrefix) {
        // dataSourcePrefix / kFactorPrefix 继续沿用反射命名规则：
        // dataSourcePrefix: DataSource 版 setter 前缀
        // kFactorPrefix: K-Factor 版 setter 前缀
        MeterConfig transducer = PtApplication.Pt_Current_Channel.getTransducer();
        Class clazz = transducer.getClass();

        // valueIndex 表示表格总行数。
        for (int i = 0; i < this.valueIndex; ++i) {
            KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) this.rows.get(i);
            if (row != null) {
                try {
                    int address = i + 1;

                    // Both setters are resolved before either is invoked, so a missing method
                    // leaves both config values of this row unchanged.
                    Method setterMethod = clazz.getDeclaredMethod(dataSourcePrefix + String.valueOf(address), new Class[]{Float.TYPE});
                    Method kFactorSetterMethod = clazz.getDeclaredMethod(kFactorPrefix + String.valueOf(address), new Class[]{Float.TYPE});

                    // row.getDataSourceText() 是界面输入框当前字符串。
                    // 先转成 float，再通过反射调用 MeterConfig 真正 setter 写进配置对象。
                    setterMethod.invoke(transducer, new Object[]{UIUtils.parseFloatOrZero(row.getDataSourceText())});
                    // If the data-source setter above throws, this K-factor call is skipped as
                    // well, because both share one try block.
                    kFactorSetterMethod.invoke(transducer, new Object[]{UIUtils.parseFloatOrZero(row.getKFactorText())});
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Validation runs before any write, so a false result leaves the config untouched. Points go
     * to the transducer field captured in initViews or setDataSourceMode, while row values go to
     * the current channel's config fetched afresh. All six rows are written, including disabled
     * ones; mode 0 uses the plain setters and any other value the Reynolds ones.
     */
    public boolean saveToTransducer() {
        if (!this.validateRows()) {
            return false;
        }

        transducer.setPoints(points);
        if (this.dataSource == 0) {
            this.applyTransducerSetters("setDataSource", "setkFactor");
        } else {
            this.applyTransducerSetters("setDataSourceReynolds", "setkFactorReynolds");
        }

        return true;
    }

    /**
     * Enables rows whose index is below activeCount and disables the rest, so 3 enables rows 0 to
     * 2 and disables rows 3 to 5. A count above 6 enables all six, and 0 disables all.
     */
    private void setActiveRows(int activeCount) {
        if (activeCount == 0) {
            this.disableAllRows();
        } else {
            for (int i = 0; i < this.valueIndex; ++i) {
                KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) this.rows.get(i);
                if (row != null) {
                    if (i < activeCount) {
                        row.enable();
                    } else {
                        row.disable();
                    }
                }
            }
        }

    }

    /**
     * DataSource mode looks up the unit name for the NM_Velocity tag set in updateRowTags and
     * shows it in the limit label. The K-factor label gets the same text but stays invisible, and
     * Reynolds mode hides both labels.
     */
    private void updateRowVisibility() {
        if (this.dataSource == 0) {
            // DataSource 模式：显示 Limit 列的单位。
            Iterator iterator = this.rows.iterator();

            while (iterator.hasNext()) {
                KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) iterator.next();
                // getLimitTag casts the tag to Integer, so this lookup relies on updateRowTags
                // having set the tag in DataSource mode.
                row.setLimitText(PtApplication.MapVnameUname.get(row.getLimitTag()));
                row.setLimitVisibility(View.VISIBLE);
                row.setKFactorLabelText(PtApplication.MapVnameUname.get(row.getLimitTag()));
                row.setKFactorLabelVisibility(View.INVISIBLE);
            }
        } else {
            // Reynolds 模式
            Iterator iterator = this.rows.iterator();

            while (iterator.hasNext()) {
                KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) iterator.next();
                row.setLimitText(null);
                row.setLimitVisibility(View.INVISIBLE);
                row.setKFactorLabelText(null);
                row.setKFactorLabelVisibility(View.INVISIBLE);
            }
        }

    }

    private void disableAllRows() {
        Iterator iterator = this.rows.iterator();

        while (iterator.hasNext()) {
            KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) iterator.next();
            row.disable();
        }

    }

    /**
     * Each row's two containers open that row's own keypad, seeded with the input's current text,
     * and the result is written back to the matching EditText. The row and its inputs are captured
     * as finals per iteration, so each listener edits only its own row.
     */
    public void attachRowClickListeners() {
        // 给每一行都绑定一套点击逻辑。
        // rowIndex 表示当前这一行是第几个点，从 0 开始。
        for (int rowIndex = 0; rowIndex < this.valueIndex; ++rowIndex) {
            // This local rowIndex hides the inherited colour field of the same name, which keeps
            // its -1.
            final KFactorTableDialog.KFactorRow row = (KFactorTableDialog.KFactorRow) this.rows.get(rowIndex);
            RelativeLayout dataSourceRow = row.getDataSourceRow();
            RelativeLayout kFactorRow = row.getKFactorRow();
            final NumberKeyboardManager keypad = row.getKeypad();
            final EditText dataSourceInput = row.getDataSourceInput();
            final EditText kFactorInput = row.getKFactorInput();

            dataSourceRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // view.getTag() 是 KFactorRow 构造时设置的行标题文本（如 DATA_SOURCE1），传给键盘。
                    KFactorTableDialog.this.showKeypad(
                            keypad,
                            row.getDataSourceText(),
                            0.0F,
                            0.0F,
                            String.valueOf(view.getTag()),
                            dataSourceInput
                    );
                }
            });

            kFactorRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KFactorTableDialog.this.showKeypad(
                            keypad,
                            row.getKFactorText(),
                            0.0F,
                            0.0F,
                            String.valueOf(view.getTag()),
                            kFactorInput
                    );
                }
            });
        }

    }

    public void onAttachActivity(Activity activity) {
    }

    /**
     * Prepares the keypad, shows it with the current text, sets its title from tag and anchors it
     * to contentView. On input, non-empty text replaces targetInput's text and empty text keeps
     * the old value; both input and cancel release the keypad.
     */
    public void showKeypad(final NumberKeyboardManager keypad, String initialValue, float minValue, float maxValue, String tag, final EditText targetInput) {
        keypad.initKeyboard(this.context, 8);
        keypad.showKeyboard(initialValue, minValue, maxValue);
        keypad.setValue(tag);
        keypad.setCallback(new NumberKeyboardManager.KeyboardCallback() {
            @Override
            public void onInput(String text) {
                if (text.length() > 0) {
                    targetInput.setText(text);
                }
                keypad.release();
            }

            @Override
            public void onCancel() {
                keypad.release();
            }
        });
        keypad.showAnchored(this.contentView, false);
    }

    /**
     * One table point: two inputs, three labels and two clickable containers found by id in the
     * dialog layout, plus its own keypad. As an inner class it reads the dialog's context and its
     * rowIndex and columnIndex colour fields.
     */
    private class KFactorRow {
        TextView dataSourceLabel;
        TextView limitLabel;
        TextView kFactorLabel;
        private EditText dataSourceInput;
        private EditText kFactorInput;
        private RelativeLayout dataSourceRow;
        private RelativeLayout kFactorRow;
        private NumberKeyboardManager keypad;

        public KFactorRow(ViewGroup group, int dataSourceInputId, int kFactorInputId, int dataSourceLabelId, int limitLabelId,
                          int kFactorLabelId, int dataSourceRowId, int kFactorRowId, int index) {

            this.dataSourceInput = (EditText) group.findViewById(dataSourceInputId);
            this.kFactorInput = (EditText) group.findViewById(kFactorInputId);
            this.dataSourceLabel = (TextView) group.findViewById(dataSourceLabelId);
            this.limitLabel = (TextView) group.findViewById(limitLabelId);
            this.kFactorLabel = (TextView) group.findViewById(kFactorLabelId);
            this.dataSourceRow = (RelativeLayout) group.findViewById(dataSourceRowId);
            this.kFactorRow = (RelativeLayout) group.findViewById(kFactorRowId);
            // Both inputs get input type 0; their values are entered through the row keypad opened
            // from the container click listeners.
            this.dataSourceInput.setInputType(0);
            this.kFactorInput.setInputType(0);
            String kfactorText = KFactorTableDialog.this.context.getResources().getString(R.string.K_FACTOR);
            String dataSourceText = KFactorTableDialog.this.context.getResources().getString(R.string.DATA_SOURCE);
            // Titles such as the DATA_SOURCE string followed by "1" are stored on the containers
            // and read back in the click listeners as the keypad title.
            this.dataSourceRow.setTag(dataSourceText + String.valueOf(index + 1));
            this.kFactorRow.setTag(kfactorText + String.valueOf(index + 1));
            this.keypad = new NumberKeyboardManager();

        }

        public EditText getDataSourceInput() {
            return this.dataSourceInput;
        }

        public EditText getKFactorInput() {
            return this.kFactorInput;
        }

        public void setDataSourceText(Object value) {
            this.dataSourceInput.setText(String.valueOf(value));
        }

        public void setKFactorText(Object value) {
            this.kFactorInput.setText(String.valueOf(value));
        }

        public void setDataSourceTag(Object tag) {
            this.dataSourceInput.setTag(tag);
        }

        public void setKFactorTag(Object tag) {
            this.kFactorInput.setTag(tag);
        }

        public void setKFactorLabelTag(Object tag) {
            this.kFactorLabel.setTag(tag);
        }

        /**
         * The cast needs an Integer tag, as set by updateRowTags in DataSource mode.
         */
        public Integer getLimitTag() {
            return (Integer) this.limitLabel.getTag();
        }

        public void setLimitTag(Object tag) {
            this.limitLabel.setTag(tag);
        }

        public void setLimitText(Object value) {
            this.limitLabel.setText(String.valueOf(value));
        }

        public void setLimitVisibility(int visibility) {
            this.limitLabel.setVisibility(visibility);
        }

        public void setKFactorLabelText(Object value) {
            this.kFactorLabel.setText(String.valueOf(value));
        }

        public void setKFactorLabelVisibility(int visibility) {
            this.kFactorLabel.setVisibility(visibility);
        }

        /**
         * Unboxes the tag set by bindAddresses; before that binding the tag is null and unboxing
         * throws NullPointerException. getKFactorAddress has the same precondition.
         */
        public short getDataSourceAddress() {
            return (Short) this.dataSourceInput.getTag();
        }

        public short getKFactorAddress() {
            return (Short) this.kFactorInput.getTag();
        }

        public String getDataSourceText() {
            return this.dataSourceInput.getText().toString();
        }

        public String getKFactorText() {
            return this.kFactorInput.getText().toString();
        }

        public RelativeLayout getDataSourceRow() {
            return this.dataSourceRow;
        }

        public RelativeLayout getKFactorRow() {
            return this.kFactorRow;
        }

        public NumberKeyboardManager getKeypad() {
            return this.keypad;
        }

        /**
         * True only when both texts pass UIUtils.isFloatString; the K-factor text is not checked
         * if the data-source text fails.
         */
        public boolean isValid() {
            return !UIUtils.isFloatString(this.getDataSourceText()) ? false : UIUtils.isFloatString(this.getKFactorText());
        }

        /**
         * Greys the three labels with columnIndex and blocks editing and container clicks;
         * enable() reverses each step and uses rowIndex as the text colour.
         */
        public void disable() {
            this.dataSourceInput.setEnabled(false);
            this.kFactorInput.setEnabled(false);
            this.dataSourceLabel.setTextColor(KFactorTableDialog.this.columnIndex);
            this.limitLabel.setTextColor(KFactorTableDialog.this.columnIndex);
            this.kFactorLabel.setTextColor(KFactorTableDialog.this.columnIndex);
            this.dataSourceRow.setClickable(false);
            this.kFactorRow.setClickable(false);
        }

        public void enable() {
            this.dataSourceInput.setEnabled(true);
            this.kFactorInput.setEnabled(true);
            this.dataSourceLabel.setTextColor(KFactorTableDialog.this.rowIndex);
            this.limitLabel.setTextColor(KFactorTableDialog.this.rowIndex);
            this.kFactorLabel.setTextColor(KFactorTableDialog.this.rowIndex);
            this.dataSourceRow.setClickable(true);
            this.kFactorRow.setClickable(true);
        }
    }
}
