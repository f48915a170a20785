/*
 * Edits a six-row table of data-source and k-factor pairs for the current channel's transducer,
 * using the velocity table when dataSourceType is 0 and the Reynolds table when it is 1. The code
 * needs this order: getChannelData loads the transducer, points and type; setCustomDialog builds
 * the rows; bindAddress tags each row with its register addresses and reads the transducer values
 * into mapTableValue; setUIContent then shows them. Transducer getters and setters are reached by
 * reflection through name prefixes plus the row number. On confirm, setEditKFactorTableDataSure
 * checks every row and writes back, and getAddress_and_value_by_arrayObject turns both tables into
 * write objects.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.model.channel.Transducer;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.utils.UtilKeyBoard;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/** 
 * @Description 
 *       kfactor and transducer table values
 */
public class DialogEditKFactorTable extends BaseDialog {
	static final String TAG = "DialogEditKFactorTable";
	//data source type
	static final byte TYPE_DATA_SOURCE = 0;
	/**
	 * Compared with dataSourceType: 0 selects the velocity table and 1 selects the Reynolds table
	 * in initMapTableValue.
	 */
	static final byte TYPE_KFACTOR = 1;
	/**
	 * Number of enabled rows. The spinner changes it at once, but it reaches the transducer only
	 * through setEditKFactorTableDataSure.
	 */
	int points = 0;
	/**
	 * Spinner labels "1" through max_table_count, appended by initData.
	 */
	ArrayList<String> arrayEnable;
	ArrayAdapter<String> arrayAdapterTableEnable;
	/**
	 * One holder per table row; index i is row number i+1 and the suffix i+1 of the reflected
	 * getter and setter names.
	 */
	ArrayList<ViewHolder> arrayRowView;
	Transducer transducer;
	private ViewGroup viewLayout;
	private Button positiveButton;
	private Button negativeButton;
	private MySpinnerView sp_table_enable_count;
	/**
	 * Keyed by the Short address held in each EditText tag; each value is the float read from the
	 * transducer for that field.
	 */
	private HashMap<Short, Float> mapTableValue;
	/**
	 * setEditKFactorTableDataSure treats any non-zero value as Reynolds, while initMapTableValue
	 * binds addresses only for 0 or 1.
	 */
	int dataSourceType ;

	public DialogEditKFactorTable(Context context, int themeResId) {

		super(context, themeResId);
		this.mContext = context;
	}

	protected DialogEditKFactorTable(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	public DialogEditKFactorTable(Context context) {
		super(context);
	}

	@Override
	public void getChannelData(int dataSourceType) {
		transducer = PtApplication.Pt_Current_Channel.getTransducer();

		points = transducer.getPoints();
		this.dataSourceType = dataSourceType;
	}

	@Override
	public void getChannelData() {

		transducer = PtApplication.Pt_Current_Channel.getTransducer();

		points = transducer.getPoints();
		// Raises a count below 1 to 1 and stores it back on the transducer, so at least one row
		// starts enabled.
		if(points < 1) {
			points = 1;
			transducer.setPoints( points );
		}		
		dataSourceType = transducer.getData_Source();
	}

	@Override
	public void setCustomDialog() {
		// Must run first: it sets max_table_count and builds the adapter used just below.
		initData();
		viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_kfactor_table, null);

		positiveButton = (Button) viewLayout.findViewById(R.id.btn_ok);
		negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);

		sp_table_enable_count = (MySpinnerView) viewLayout
				.findViewById(R.id.sp_table_enable_count);
		sp_table_enable_count.setAdapter(arrayAdapterTableEnable);

		// A fresh list replaces any list initData made, so each holder is created once per layout
		// inflation.
		arrayRowView = new ArrayList<ViewHolder>();

		// ViewHolder is the View Row of kFactorTableValue
		ViewHolder holder = null;
		for (int i = 0; i < max_table_count; i++) {
			// Each holder takes the i-th id from each parallel id array, plus i for its keyboard
			// titles.
			holder = new ViewHolder(viewLayout, ID_DATA_SOURCE[i],
					ID_K_FACTOR[i], ID_TV_NUM[i],
					ID_TV_DATA_SOURCE_UNIT[i], ID_TV_K_FACTOR_UNIT[i],
					ID_RL_KEYBOARD_DATASOURCE[i], ID_RL_KEYBOARD_K_FACTOR[i], i);
			arrayRowView.add(holder);
		}
		//set the Inspira_Bold font 
		FontUtil.getInstance(mContext).changeFontsInspiraBold(viewLayout);

		setCanceledOnTouchOutside(false);
		super.setContentView(viewLayout);
		// Input comes through UtilKeyBoard, so the system keyboard stays hidden at start.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void bindAddress() {
    	//map address
		sp_table_enable_count.setTag( PtApplication.Map_Address .get( ( short ) 13 ) );
		// Needs arrayRowView from setCustomDialog, because it tags every row and reads values
		// through those tags.
		initMapTableValue();
	}

	@Override
	public void setupClickListener() {

		sp_table_enable_count
				.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {

					@Override
					public void onSpinnerItemSelected(int position) {

						// Item text is "1" through "6", so parseInt gives the new row count
						// directly; for example, picking "4" enables rows 1 to 4.
						points = Integer.parseInt(sp_table_enable_count
								.getItemContent());
						setMyEKFatctorRowView_Enable_Disable(points);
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
	 * Gives each row's two touch areas a listener that opens that row's own UtilKeyBoard, seeded
	 * with the field's current text and titled by the area's tag, such as the data-source label
	 * plus "3" for the third row.
	 */
	public void setKeyBoardParentViewClick(){
		for (int i = 0; i < max_table_count; i++) {
			// Declared final so the click listeners can capture this row's holder.
			final ViewHolder holder = arrayRowView.get(i);
			RelativeLayout rl_keyBoard_dataSource = holder
					.getRl_keyBoard_dataSource();
			RelativeLayout rl_keyBoard_k_factor = holder
					.getRl_keyBoard_k_factor();
			final UtilKeyBoard utilKeyBoard = holder.getUtilKeyBoard();
			final EditText ed_dataSource = holder.getEd_DataSource();
			final EditText ed_k_factor = holder.getEd_K_Factor();
			rl_keyBoard_dataSource.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setKeyBoardView(utilKeyBoard, holder.getEd_data_source(),
							0,
							0,
							String.valueOf(v.getTag()), ed_dataSource);
				}
			});

			rl_keyBoard_k_factor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setKeyBoardView(utilKeyBoard, holder.getEd_k_factor(),
							0,
							0,
							String.valueOf(v.getTag()), ed_k_factor);
				}
			});
		}
	}

	/**
	 * min and max are passed through to setMyKeyboardNumData unchanged. OK copies a non-empty
	 * result into editText, so an empty result keeps the old text. Both OK and cancel release the
	 * keyboard.
	 */
	public void setKeyBoardView(final UtilKeyBoard utilKeyBoard,
			String value, float min, float max, String title,
			final EditText editText) {

		utilKeyBoard.initKeyBoardNum(mContext, 8);
		utilKeyBoard.setMyKeyboardNumData( value, min, max);
		utilKeyBoard.setMyKeyboardNumTitle( title );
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
	 * address[0][i] is the key for row i's data source and address[1][i] the key for its k factor.
	 * Both go through Map_Address and are stored as EditText tags, which later serve as
	 * mapTableValue keys and in getAddress_and_Value output.
	 */
	private void bindDataSourceKFactorTableAddress(short[][] address) {
		for (int i = 0; i < max_table_count; i++) {
			ViewHolder holder = arrayRowView.get(i);
			holder.setDataSourceAddress(PtApplication.Map_Address .get(
					address[0][i]));
			holder.setKFactorAddress(PtApplication.Map_Address .get(
					address[1][i]));
		}
	}

	private void initData() {
		// Six rows; the id arrays, address tables and the numbered transducer accessors are all
		// indexed within this count.
		max_table_count = 6;
		// Text colors that ViewHolder.setEnable and setDisable apply to row labels and units.
		colorEnable = Color.WHITE;
		colorDisable = mContext.getResources().getColor(R.color.ge_gray);
		if (arrayEnable == null) {
			arrayEnable = new ArrayList<String>();
		}

		if (arrayRowView == null) {
			arrayRowView = new ArrayList<ViewHolder>();
		}

		for (int i = 0; i < max_table_count; i++) {
			arrayEnable.add(String.valueOf(i + 1));
		}
		arrayAdapterTableEnable = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, arrayEnable);
		setSpinnerDropDownStyle(arrayAdapterTableEnable);
		setSpinnerDropDownStyle(arrayAdapterTableEnable);
	}

	/**
	 * Rebuilds the value map from the transducer each time addresses are bound, so values left
	 * from an earlier bind do not remain.
	 */
	private void initMapTableValue() {
		if (mapTableValue == null) {
			mapTableValue = new HashMap<Short, Float>();
		} else {
			mapTableValue.clear();
		}

		if (dataSourceType == TYPE_DATA_SOURCE) {// velocity
			bindDataSourceKFactorTableAddress(TABLE_ADDRESS_VELOCITY);
			// Reflection calls getDataSource1..6 and getkFactor1..6; the Reynolds branch uses
			// names such as getkFactorReynolds3.
			getTableData("getDataSource", "getkFactor");

		} else if (dataSourceType == TYPE_KFACTOR) {// reynolds
			bindDataSourceKFactorTableAddress(TABLE_ADDRESS_REYNOLDS);
			getTableData("getDataSourceReynolds", "getkFactorReynolds");
		}

		bindDataSourceUnitAddress();

	}

	/**
	 * In velocity mode every row's data-source unit view gets the NM_Velocity string resource id
	 * as an Integer tag, which setUnitUIContent uses as a MapVnameUname key. In any other mode
	 * only the k-factor unit tag is cleared.
	 */
	private void bindDataSourceUnitAddress() {
		//bind unit tags
		if (dataSourceType == TYPE_DATA_SOURCE) {
			for (ViewHolder holder : arrayRowView ) {
				holder.setDataSourceUnitTag( R.string.NM_Velocity);
			}
		} else {
			for (ViewHolder holder : arrayRowView ) {
				holder.setKFactorUnitTag( null);
			}
		}
	}

	
	public void setDialogWidthHeight(Activity mActivity) {

	}
	

	/**
	 * Needs bindAddress to have filled mapTableValue. Every row is filled, disabled ones included,
	 * and an address with no value shows as "0.0".
	 */
	public void setUIContent() {
		// set SpinnerView Content
		sp_table_enable_count.setItemContent(arrayEnable, 
				String.valueOf(points));

		setMyEKFatctorRowView_Enable_Disable(points);

		for (ViewHolder holder : arrayRowView) {
			if (holder != null) {
				Object addressDataSource = holder.getEd_DataSource().getTag();
				Object addressKfactor = holder.getEd_K_Factor().getTag();

				float dataSource = 0;
				// The lookup key is the Short tag object, matching the keys getTableData stored.
				if (mapTableValue.get(addressDataSource) == null) {
					dataSource = 0f;
				} else {
					dataSource =  mapTableValue.get(addressDataSource);
				}
				float f = 0;
				if (mapTableValue.get(addressKfactor) == null) {
					f = 0f;
				} else {
					f =  mapTableValue.get(addressKfactor);
				}
				holder.setEd_data_source( dataSource );
				holder.setEd_k_factor( f );
			}

		}

		setUnitUIContent();

	}

	/**
	 * Example: points 3 enables rows 0 to 2 and disables rows 3 to 5. Any count of 6 or more
	 * enables all six, and 0 disables all.
	 */
	private void setMyEKFatctorRowView_Enable_Disable(int points) {
		if (points == 0) {
			disableAllMyEKFatctorRowView();
		} else {
			ViewHolder holder = null;
			for (int i = 0; i < max_table_count; i++) {
				holder = arrayRowView.get(i);
				if (holder != null) {
					if (( i < points ) == true) {
						//set enable attribute
						holder.setEnable();
					} else {
						//set disable attribute
						holder.setDisable();
					}
				}
			}
		}
	}

	private void disableAllMyEKFatctorRowView() {
		// disable all MyKFactorTableRowView
		for (ViewHolder holder : arrayRowView) {
			holder.setDisable();
		}
	}


	/**
	 * Each call resolves a setter named prefix plus row number that takes a float, and passes it
	 * the parsed text of the row's field. All six rows are written, disabled ones included. A
	 * reflection failure is printed and that row is skipped, so the rows before it stay written.
	 */
	private void setTableData(String methodSetDataSourcePrefix,
							  String methodSetkFactorPrefix) {
		Transducer transducer = PtApplication.Pt_Current_Channel.getTransducer();
		Class clazz = transducer.getClass();
		Method setDataSource, setKfactor;
		for (int i = 0; i < max_table_count; i++) {

			ViewHolder holder = arrayRowView.get(i);

			if (holder != null) {

				try {
					setDataSource = clazz.getDeclaredMethod(methodSetDataSourcePrefix
							+ String.valueOf(i + 1), float.class);
					setKfactor = clazz.getDeclaredMethod(methodSetkFactorPrefix + String.valueOf(i+1), float.class);
					// invoke method
					setDataSource.invoke(transducer, UIUtils.getUIEditViewFloatValue(holder.getEd_data_source()));
					setKfactor.invoke(transducer, UIUtils.getUIEditViewFloatValue(holder.getEd_k_factor()));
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
	 * Getters take no arguments, and invoke boxes their float results, so the Float casts hold. If
	 * a lookup or call fails, the row gets no map entry and setUIContent shows it as 0.0.
	 */
	private void getTableData(String methodGetDataSourcePrefix,
							  String methodGetkFactorPrefix) {
		Transducer transducer = PtApplication.Pt_Current_Channel.getTransducer();
		Class clazz = transducer.getClass();
		Method getDataSource = null, getKfactor = null;
		for (int i = 0; i < max_table_count; i++) {
			ViewHolder holder = arrayRowView.get(i);

			if (holder != null) {

				try {
					getDataSource = clazz
							.getDeclaredMethod( methodGetDataSourcePrefix
									+ String.valueOf(i + 1) );// method name
					getKfactor = clazz.getDeclaredMethod( methodGetkFactorPrefix
							+ String.valueOf(i + 1) );
					// invoke method
					mapTableValue.put(holder.getKFactorAddress(), 
							( Float )getKfactor.invoke(transducer) );
					mapTableValue.put(holder.getDataSourceAddress(),
							(Float) getDataSource.invoke(transducer));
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
	 * checks that every row holds numeric values
	 * @return
	 */
	public boolean isValidData() {
		// Checks all six rows, disabled ones too, and stops at the first row whose text is not
		// numeric.
		boolean isValidData = true;
		for (int i = 0; i < max_table_count; i++) {

			ViewHolder holder = arrayRowView.get(i);
			isValidData = holder.isValidData();
			if(isValidData == false){
				break;
			}
		}
		return isValidData;

	}

	public boolean setEditKFactorTableDataSure() {
		// Nothing reaches the transducer unless every row is numeric; the return value tells the
		// caller whether the write happened.
		boolean isSetSuccess = isValidData();
		if(isSetSuccess == true) {
			// This transducer is the one cached by getChannelData, while setTableData fetches the
			// current channel's transducer again.
			transducer.setPoints(points);
			if (dataSourceType == TYPE_DATA_SOURCE) {
				setTableData("setDataSource", "setkFactor");
			} else {
				setTableData("setDataSourceReynolds",
						"setkFactorReynolds");
			}
		}
		return isSetSuccess;
	}

	/**
	 * In velocity mode the data-source unit shows the name mapped from its resource-id tag. The
	 * k-factor unit gets the same text but stays invisible. Otherwise both units are hidden, and
	 * their text becomes "null" from String.valueOf.
	 */
	private void setUnitUIContent() {
		// show or hidden data source unit
		if (dataSourceType == TYPE_DATA_SOURCE) {
			//show data source unit
			//hide k factor unit
			for (ViewHolder holder : arrayRowView ) {
				holder.setTv_data_source_unit(
						PtApplication.MapVnameUname.get(holder.getDataSourceUnitTag()));
				holder.setTv_data_source_unitVisible(View.VISIBLE);
				holder.setTv_k_factor_unit( PtApplication.MapVnameUname.get(
						holder.getDataSourceUnitTag()));
				holder.setTv_k_factor_unitVisible(View.INVISIBLE);
			}
		} else {
			//no show data source unit
			//no show k factor unit
			for (ViewHolder holder : arrayRowView ) {
				holder.setTv_data_source_unit( null );
				holder.setTv_data_source_unitVisible(View.INVISIBLE);
				holder.setTv_k_factor_unit( null );
				holder.setTv_k_factor_unitVisible(View.INVISIBLE);
			}
		}
	}

	/**
	 * Builds write objects for both tables whatever dataSourceType is, with addresses from the
	 * given channel map rather than Map_Address. Each row adds four in order: velocity data
	 * source, velocity k factor, Reynolds data source, Reynolds k factor. Each is labeled by field
	 * name plus row number. Values come from the transducer's getters, not the edit fields, so
	 * only confirmed edits are sent.
	 */
	private void getTableWriteObject(Transducer transducer,
									 HashMap<Short, Short> mapAddress,
									 ArrayList<WriteChannelObject> array,
									 ArrayList<WriteChannelObject> errorList) {
		String kFactor = mContext.getResources().getString(
				R.string.K_FACTOR);
		String dataSource = mContext.getResources().getString(
				R.string.DATA_SOURCE);

		//get address
		ArrayList<Short> addressVelocityDataSourceList = new ArrayList<Short>();
		ArrayList<Short> addressVelocityKFactorList = new ArrayList<Short>();
		ArrayList<Short> addressReynoldsDataSourceList = new ArrayList<Short>();
		ArrayList<Short> addressReynoldsKFactorList = new ArrayList<Short>();
		//init address
		for (int i = 0; i < max_table_count; i++) {
			addressVelocityDataSourceList.add(mapAddress
					.get(TABLE_ADDRESS_VELOCITY[0][i]));
			addressVelocityKFactorList.add(
					mapAddress.get(TABLE_ADDRESS_VELOCITY[1][i]));
			addressReynoldsDataSourceList.add(mapAddress
					.get(TABLE_ADDRESS_REYNOLDS[0][i]));
			addressReynoldsKFactorList.add(mapAddress
					.get(TABLE_ADDRESS_REYNOLDS[1][i]));
		}

		//get value
		ArrayList<Float> valueVelocityDataSourceList = new ArrayList<Float>();
		ArrayList<Float> valueVelocityKFactorList = new ArrayList<Float>();
		ArrayList<Float> valueReynoldsDataSourceList = new ArrayList<Float>();
		ArrayList<Float> valueReynoldsKFactorList = new ArrayList<Float>();
		valueVelocityDataSourceList.add(transducer.getDataSource1());
		valueVelocityDataSourceList.add(transducer.getDataSource2());
		valueVelocityDataSourceList.add(transducer.getDataSource3());
		valueVelocityDataSourceList.add(transducer.getDataSource4());
		valueVelocityDataSourceList.add(transducer.getDataSource5());
		valueVelocityDataSourceList.add(transducer.getDataSource6());

		valueVelocityKFactorList.add(transducer.getkFactor1());
		valueVelocityKFactorList.add(transducer.getkFactor2());
		valueVelocityKFactorList.add(transducer.getkFactor3());
		valueVelocityKFactorList.add(transducer.getkFactor4());
		valueVelocityKFactorList.add(transducer.getkFactor5());
		valueVelocityKFactorList.add(transducer.getkFactor6());

		valueReynoldsDataSourceList.add(transducer.getDataSourceReynolds1());
		valueReynoldsDataSourceList.add(transducer.getDataSourceReynolds2());
		valueReynoldsDataSourceList.add(transducer.getDataSourceReynolds3());
		valueReynoldsDataSourceList.add(transducer.getDataSourceReynolds4());
		valueReynoldsDataSourceList.add(transducer.getDataSourceReynolds5());
		valueReynoldsDataSourceList.add(transducer.getDataSourceReynolds6());

		valueReynoldsKFactorList.add(transducer.getkFactorReynolds1());
		valueReynoldsKFactorList.add(transducer.getkFactorReynolds2());
		valueReynoldsKFactorList.add(transducer.getkFactorReynolds3());
		valueReynoldsKFactorList.add(transducer.getkFactorReynolds4());
		valueReynoldsKFactorList.add(transducer.getkFactorReynolds5());
		valueReynoldsKFactorList.add(transducer.getkFactorReynolds6());

		for(int i = 0; i < max_table_count; i++){
			UIUtils.addOneWriteObject(addressVelocityDataSourceList.get(i), String.valueOf(valueVelocityDataSourceList.get(i)),
					(byte) 1, dataSource+String.valueOf(i+1), array,errorList);
			UIUtils.addOneWriteObject(addressVelocityKFactorList.get(i), String.valueOf(valueVelocityKFactorList.get(i)),
					(byte) 1, kFactor+String.valueOf(i+1), array,errorList);
			UIUtils.addOneWriteObject(addressReynoldsDataSourceList.get(i), String.valueOf(valueReynoldsDataSourceList.get(i)),
					(byte) 1, dataSource+String.valueOf(i+1), array,errorList);
			UIUtils.addOneWriteObject(addressReynoldsKFactorList.get(i), String.valueOf(valueReynoldsKFactorList.get(i)),
					(byte) 1, kFactor+String.valueOf(i+1), array,errorList);
		}
	}

	/**
	 * get write channel list: the table point count,
	 * then the data source and k factor values of the velocity and reynolds tables.
	 * @return
	 */
	public ArrayList<WriteChannelObject> getAddress_and_value_by_arrayObject(ArrayList<WriteChannelObject> errorList) {

		ArrayList<WriteChannelObject> array = new ArrayList<WriteChannelObject>();

		Transducer transducer = PtApplication.Pt_Current_Channel.getTransducer();
		// The point count is taken from the transducer, so the entry reflects the last confirmed
		// value rather than an unconfirmed spinner change.
		UIUtils.addOneWriteObject((short)sp_table_enable_count.getTag(),
				transducer.getPoints() , 
				sp_table_enable_count.getTitle(), array);

		// Channel 0 uses the channel A address map, and any other channel uses channel B.
		if (PtApplication.currentChannel == 0) {
			getTableWriteObject(transducer, 
					CModBus.CH_A_ADDRESS_MAP, array , errorList);
		} else {
			getTableWriteObject(transducer,
					CModBus.CH_B_ADDRESS_MAP, array , errorList);
		}
		return array;
	}

	public ArrayList<String> getAddress_and_Value() {
		// Builds "address:flag:value" strings: first the row count with flag 0, then each row's
		// data source and k factor with flag 1, such as "address:1:12.5". Values are the raw edit
		// texts and the unconfirmed points field.
		ArrayList<String> array = new ArrayList<String>();

		String av = sp_table_enable_count.getTag() + ":" + 0 + ":"
				+ String.valueOf(points);
		array.add(av);

		for (ViewHolder holder : arrayRowView) {
			av = String.valueOf(holder.getDataSourceAddress()) + ":" + 1 + ":"
					+ holder.getEd_data_source();
			String av1 = String.valueOf(holder.getKFactorAddress()) + ":" + 1
					+ ":" + holder.getEd_k_factor();
			array.add(av);
			array.add(av1);
		}

		return array;
	}


	public void setOnPositiveListener(View.OnClickListener listener) {
		// Calls hiddenSoftKeyboard on the button before attaching the caller's listener.
		hiddenSoftKeyboard(positiveButton);
		positiveButton.setOnClickListener(listener);
	}


	public void setOnNegativeListener(View.OnClickListener listener) {
		hiddenSoftKeyboard(negativeButton);
		negativeButton.setOnClickListener(listener);
	}

	/**
	 * Holds one table row's views. The row's register addresses live in the EditText tags, and the
	 * unit resource id lives in the data-source unit TextView tag.
	 */
	private class ViewHolder {
		private EditText ed_data_source;//data source
		private EditText ed_k_factor;
		private UtilKeyBoard utilKeyBoard;
		private RelativeLayout rl_keyBoard_dataSource;
		private RelativeLayout rl_keyBoard_k_factor;
		TextView tv_number;//No.1...n
		TextView tv_data_source_unit;
		TextView tv_k_factor_unit;

		public ViewHolder(ViewGroup viewGroup, int id_data_source,
                          int id_k_factor, int id_tv_number,
				          int id_tv_data_source_unit,
                          int id_tv_k_factor_unit,
                          int id_rl_keyBoard_dataSource,
				          int id_rl_keyBoard_k_factor, int index) {

			ed_data_source = (EditText) viewGroup
					.findViewById( id_data_source);// keyboard
			ed_k_factor = (EditText) viewGroup
					.findViewById( id_k_factor);// keyboard
			tv_number = (TextView) viewGroup.findViewById( id_tv_number);
			tv_data_source_unit = (TextView) viewGroup.findViewById( id_tv_data_source_unit );
			tv_k_factor_unit = (TextView) viewGroup.findViewById( id_tv_k_factor_unit);
			rl_keyBoard_dataSource =  (RelativeLayout)viewGroup.findViewById( id_rl_keyBoard_dataSource);
			rl_keyBoard_k_factor =  (RelativeLayout)viewGroup.findViewById( id_rl_keyBoard_k_factor);
			// TYPE_NULL keeps the system keyboard away from the field, so values are entered only
			// through the row's UtilKeyBoard.
			ed_data_source.setInputType(InputType.TYPE_NULL);//no soft input
			ed_k_factor.setInputType(InputType.TYPE_NULL);//no soft input

			String titleKeyBoardDataSource = mContext.getResources()
					.getString(R.string.DATA_SOURCE);
			String titleKeyBoardKFactor = mContext.getResources().getString(
					R.string.K_FACTOR);
			// Tags double as keyboard titles, numbered from 1 by index + 1.
			rl_keyBoard_dataSource.setTag( titleKeyBoardDataSource
					+ String.valueOf(index + 1));
			rl_keyBoard_k_factor.setTag( titleKeyBoardKFactor
					+ String.valueOf(index + 1));
			utilKeyBoard = new UtilKeyBoard();
		}

		/**
		 * Enables both fields and their touch areas and colors the row's texts; disabled rows keep
		 * their values.
		 */
		public void setEnable() {
			ed_data_source.setEnabled(true);
			ed_k_factor.setEnabled(true);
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

			rl_keyBoard_dataSource.setClickable(false);
			rl_keyBoard_k_factor.setClickable(false);
		}

		public UtilKeyBoard getUtilKeyBoard() {
			return utilKeyBoard;
		}

		public void setDataSourceAddress( Object address) {
			ed_data_source.setTag( address );
		}
		/**
		 * The tag must be a Short bound earlier by bindDataSourceKFactorTableAddress; a null tag
		 * fails on unboxing.
		 */
		public short getDataSourceAddress() {
			return (Short)ed_data_source.getTag();
		}

		public void setKFactorAddress(Object address) {
			ed_k_factor.setTag( address );
		}
		public short getKFactorAddress() {
			return (Short)ed_k_factor.getTag();
		}

		public void setEd_data_source( Object value ) {
			ed_data_source.setText( String.valueOf( value ) );
		}
		public String getEd_data_source( ) {
			return ed_data_source.getText().toString();
		}

		public void setEd_k_factor(  Object value ) {
			ed_k_factor.setText( String.valueOf( value ) );
		}
		public String getEd_k_factor( ) {
			return ed_k_factor.getText().toString();
		}

		public void setDataSourceUnitTag(  Object unitTag ) {
			tv_data_source_unit.setTag(  unitTag);
		}

		/**
		 * Returns the unit string resource id in velocity mode, or null if none was set.
		 */
		public Integer getDataSourceUnitTag() {
			return (Integer)tv_data_source_unit.getTag();
		}

		public void setKFactorUnitTag(  Object unitTag ) {
			tv_k_factor_unit.setTag(  unitTag );
		}

		public void setTv_k_factor_unit(Object unit) {
			tv_k_factor_unit.setText( String.valueOf( unit ));
		}

		public void setTv_data_source_unit(Object unit) {
			tv_data_source_unit.setText( String.valueOf( unit ) );
		}

		public void setTv_data_source_unitVisible( int visible ) {
			tv_data_source_unit.setVisibility( visible );
		}

		public void setTv_k_factor_unitVisible(int visible) {
			tv_k_factor_unit.setVisibility( visible );
		}

		/**
		 * Both fields must pass UIUtils.isNumberValue for the row to count as valid.
		 */
		public boolean isValidData(){
			boolean isValid = true;
			if (UIUtils.isNumberValue( getEd_data_source() ) == false
					|| UIUtils.isNumberValue( getEd_k_factor() ) == false) {
				isValid = false;
			}
			return isValid;
		}

		public RelativeLayout getRl_keyBoard_dataSource(){
			return rl_keyBoard_dataSource;
		}

		public RelativeLayout getRl_keyBoard_k_factor(){
			return rl_keyBoard_k_factor;
		}

		public EditText getEd_DataSource() {
			return ed_data_source;
		}

		public EditText getEd_K_Factor() {
			return ed_k_factor;
		}
	}
}
