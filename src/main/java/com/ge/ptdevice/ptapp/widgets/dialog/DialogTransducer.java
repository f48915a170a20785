/*
 * Dialog for viewing and editing the current channel's transducer settings: the transducer entry,
 * its frequency, and the wedge time, angle, temperature and sound speed. Callers read the channel
 * into the transducerNo and frequency fields with getChannelData, fill the widgets with
 * setUIContent or setTransducerDialogContent, and let the spinner and edit listeners keep those
 * fields and the wedge values in step. setChannelTransducerData checks the four edit fields and
 * copies them into PtApplication.Pt_Current_Channel. The two getAddress methods then turn that
 * channel data into write lists keyed by each widget's address tag, which bindAddress must have
 * set.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.IConstant;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.FormulaUtils;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.StringUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;

import java.util.ArrayList;
import java.util.HashMap;

public class DialogTransducer extends BaseDialog {
	private static final String TAG = "DialogTransducer";
	private Button positiveButton, negativeButton;
	MySpinnerView sp_transducer_content, sp_frequency;
	MyEditView ed_tw,ed_wedge_angle,ed_wedge_tmp, ed_wedge_ss;
	TextView tv_unit_wedge_ss, tv_unit_frequency, tv_unit_tw, tv_unit_wedge_angle, tv_unit_wedge_tmp ;
	/**
	 * arrayOtherValue holds the last saved values of the custom transducer (number 0), in the
	 * order frequency, wedge temperature, angle, sound speed, wedge time. The transducer spinner
	 * listener reads it back by those indices.
	 */
	ArrayList<String> arrayTransducer ,arrayOtherValue = new ArrayList<String>() ;
	ArrayList<String> arrayMESoundSpeedValue ;
	ArrayList<String> arrayENSoundSpeedValue ;
	/**
	 * Keyed by "ft/s" and "m/s"; each list is parallel to SPARSE_ARRAY_TRANSDUCER_DATA, so index i
	 * in both lists is the sound speed of the same transducer entry.
	 */
	HashMap <String,ArrayList<String>> mapSoundValueArray ;
	ArrayAdapter<String> adapterTransducer, adapterFrequency;
	int spIndexTransducer;
	int frequency;
	int transducerNo;
	private ViewGroup viewLayout;

	/**
	 * Only this constructor runs initData, which creates arrayTransducer and the sound-speed
	 * caches that setSp_transducer_content and the map rely on.
	 */
	public DialogTransducer(Context context) {
		super(context);
		initData();
	}

	public DialogTransducer(Context context, int themeResId) {
		super(context, themeResId);
		mContext = context;
	}

	protected DialogTransducer(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
	}

	@Override
	public void setCustomDialog() {
		//获得dialog的view:
		viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_transducer, null);
		// Both buttons are assigned only here, so setOnPositiveListener and setOnNegativeListener
		// work only after this method has run.
		positiveButton = (Button)viewLayout.findViewById(R.id.btn_ok);
		negativeButton = (Button)viewLayout.findViewById(R.id.btn_cancel);
		
		sp_transducer_content= (MySpinnerView)viewLayout.findViewById(R.id.sp_transducer_content);

		sp_frequency = (MySpinnerView)viewLayout.findViewById(R.id.sp_frequency);

		ed_tw = (MyEditView)viewLayout.findViewById(R.id.ed_tw);

		ed_wedge_angle = (MyEditView)viewLayout.findViewById(R.id.ed_wedge_angle);

		ed_wedge_tmp = (MyEditView)viewLayout.findViewById(R.id.ed_wedge_tmp);
		ed_wedge_ss = (MyEditView)viewLayout.findViewById(R.id.ed_wedge_ss);

		tv_unit_frequency = (TextView)viewLayout.findViewById(R.id.tv_unit_frequency);
		tv_unit_tw = (TextView)viewLayout.findViewById(R.id.tv_unit_tw);
		tv_unit_wedge_angle = (TextView)viewLayout.findViewById(R.id.tv_unit_wedge_angle);
		tv_unit_wedge_tmp = (TextView)viewLayout.findViewById(R.id.tv_unit_wedge_tmp);
		tv_unit_wedge_ss = (TextView)viewLayout.findViewById(R.id.tv_unit_wedge_ss);

		FontUtil.getInstance(mContext).changeFontsInspiraBold(viewLayout);
		setCanceledOnTouchOutside(false);
		//设置content
		super.setContentView(viewLayout);
		// 隐藏软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	private void initData(){
		mapSoundValueArray = new HashMap<String,ArrayList<String>>() ;
		arrayTransducer = new ArrayList<String>();
		arrayMESoundSpeedValue = new ArrayList<String>() ;//用于缓存默认m/s单位的声速值
		arrayENSoundSpeedValue = new ArrayList<String>() ;
		// For each transducer table entry, field 2 of its split content is taken as the m/s speed,
		// and its ft/s form is computed once with FormulaUtils. Each entry must parse as a float,
		// or Float.parseFloat throws.
		for(int i = 0; i < IConstant.SPARSE_ARRAY_TRANSDUCER_DATA.size() ; i++){
			String subContent = IConstant.SPARSE_ARRAY_TRANSDUCER_DATA.valueAt(i) ;
			String meValueData = StringUtils.GetContentArray(subContent)[2] ;//缓存默认m/s单位的声速值
			arrayMESoundSpeedValue.add(meValueData);
			float ftValue = FormulaUtils.transferVelocityValue(Float.parseFloat(meValueData),"ft/s") ;
			arrayENSoundSpeedValue.add(String.valueOf(ftValue)) ;

		}
		mapSoundValueArray.put("ft/s",arrayENSoundSpeedValue) ;
		mapSoundValueArray.put("m/s",arrayMESoundSpeedValue) ;
		
	}
	
	private void setSp_transducer_content(){
		//给spinner设置数据源
		UIUtils.setArrayString(mContext,IConstant.SPARSE_ARRAY_TRANSDUCER, arrayTransducer);
		// 探头类型为1时只保留第一项
		if(PtApplication.Pt_Current_Channel.getTransducer().getTransducerType() == 1){
			String content = arrayTransducer.get(0);
			arrayTransducer.clear();
			arrayTransducer.add(content);
		}
		// The adapter wraps arrayTransducer itself, so it is built once, and later calls only need
		// notifyDataSetChanged to show the refilled list.
		if(adapterTransducer==null){
			adapterTransducer = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, arrayTransducer);
			// 给spinner设置adapter
			sp_transducer_content.setAdapter(adapterTransducer);
			// 给adapter设置样式
			setSpinnerDropDownStyle(adapterTransducer);
		}
		adapterTransducer.notifyDataSetChanged();
		// The spinner is positioned on the channel's stored transducer number. spIndexTransducer
		// keeps that index so it matches what is shown.
		sp_transducer_content.setItemContent(UIUtils.getArrayPosition(IConstant.SPARSE_ARRAY_TRANSDUCER, PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo()));
		spIndexTransducer = sp_transducer_content.getItemIndex() ;
	}
	/**
	 * 给Spinner赋值
	 */
	private void setSp_frequency(int frequencyValue){

		// The frequency adapter is built once from the frequency table. Each later call only moves
		// the selection, to the item whose value string matches frequencyValue.
		if(adapterFrequency==null){
			ArrayList<String> tempArray = new ArrayList<String>();
			UIUtils.setArrayStringForValueString(IConstant.SPARSE_ARRAY_FREQUENCY, tempArray);
			adapterFrequency = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, tempArray);
			// 给spinner设置adapter
			sp_frequency.setAdapter(adapterFrequency);
			// 给adapter设置样式
			setSpinnerDropDownStyle(adapterFrequency);
		}

		int position = UIUtils.getArrayPositionByValueString(IConstant.SPARSE_ARRAY_FREQUENCY, frequencyValue);
		sp_frequency.setItemContent(position);					
	}
	
	/**
	 * 根据探头编号显示或隐藏其他输入项
	 */
	private void showOrHiddenOtherLayout(){
		// Transducer 0 is the user-defined one, so every wedge and frequency input is shown. Any
		// table transducer supplies those values itself, so only the wedge temperature field and
		// its unit stay visible.
		if(transducerNo == 0  ){
			sp_frequency.setVisibility(View.VISIBLE);
			ed_tw.setVisibility(View.VISIBLE);

			ed_wedge_angle.setVisibility(View.VISIBLE);
			ed_wedge_tmp.setVisibility(View.VISIBLE);
			ed_wedge_ss.setVisibility(View.VISIBLE);
			tv_unit_frequency.setVisibility(View.VISIBLE);
			tv_unit_tw.setVisibility(View.VISIBLE);
			tv_unit_wedge_angle.setVisibility(View.VISIBLE);
			tv_unit_wedge_tmp.setVisibility(View.VISIBLE);
			tv_unit_wedge_ss.setVisibility(View.VISIBLE);
			
		}else{
			sp_frequency.setVisibility(View.GONE);
			ed_tw.setVisibility(View.GONE);

			ed_wedge_angle.setVisibility(View.GONE);
			ed_wedge_ss.setVisibility(View.GONE);
			ed_wedge_tmp.setVisibility(View.VISIBLE);
			tv_unit_frequency.setVisibility(View.GONE);
			tv_unit_tw.setVisibility(View.GONE);
			tv_unit_wedge_angle.setVisibility(View.GONE);
			tv_unit_wedge_ss.setVisibility(View.GONE);
			tv_unit_wedge_tmp.setVisibility(View.VISIBLE);
		}
		
	}
	
	//选择探头后对应的值你去设置
	private void setTransducerDataBySelect(String[] array){
		// Fields of a table row as used here: 0 is the wedge angle, 1 the wedge time (shown
		// rounded to 2 decimals), and 3 the frequency. Field 2 is the m/s sound speed cached in
		// initData.
		ed_wedge_angle.setEditContent(array[0]);//wedge angle
		
		ed_tw.setEditContent(UIUtils.getFloatRemainNum(array[1],(byte)2));
		// Scaled by 1,000,000 to the integer the frequency table is keyed by. For example, a row
		// value "2" gives 2000000, and setSp_frequency then selects the item with that value.
		frequency = (int) (Float.parseFloat(array[3])*1000000);
		setSp_frequency(frequency);
	}

	/**
	 * 初始化dialog
	 */
	public void setUIContent(){

		// Uses the frequency field, so getChannelData or a spinner selection must have set it
		// first. Unlike setTransducerDialogContent, it leaves the edit fields unchanged.
		setSp_transducer_content();

		setSp_frequency(frequency);
		showOrHiddenOtherLayout();
		setUIUnitContent();
	}

	/**
	 * 初始化dialog
	 */
	public void setTransducerDialogContent(){
		ed_wedge_angle.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_angle());
		ed_tw.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_time());
		ed_wedge_ss.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_sound_speed());
		ed_wedge_tmp.setEditContent(PtApplication.Pt_Current_Channel.getTransducer().getWedge_temp());

		setSp_transducer_content();

		// This local variable hides the frequency field, so the field keeps whatever
		// getChannelData last stored.
		int frequency = PtApplication.Pt_Current_Channel.getTransducer().getFrequency();

		setSp_frequency(frequency);
		showOrHiddenOtherLayout();
		setUIUnitContent();
	}

	@Override
	public void getChannelData() {
		// Copies the channel's transducer number and frequency into the fields that the listeners,
		// setChannelTransducerData and getAddress_and_Value work on.
		transducerNo = PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo() ;
		frequency = PtApplication.Pt_Current_Channel.getTransducer().getFrequency() ;
	}

	public boolean setChannelTransducerData() {
		boolean isCorrectData = false ;
		// Nothing is written unless all four edit fields hold numbers. On any failure the channel
		// is left unchanged and false is returned.
		if(UIUtils.isNumberValue(ed_wedge_ss.getEditContent())
		 && UIUtils.isNumberValue(ed_wedge_angle.getEditContent())
		 && UIUtils.isNumberValue(ed_tw.getEditContent())
		 && UIUtils.isNumberValue(ed_wedge_tmp.getEditContent())){
			// The transducer number and frequency come from the fields set by the listeners, not
			// from the widgets.
			PtApplication.Pt_Current_Channel.getTransducer().setTransducerNo(transducerNo);
			PtApplication.Pt_Current_Channel.getTransducer().setWedge_time(Float.parseFloat(ed_tw.getEditContent()));
			PtApplication.Pt_Current_Channel.getTransducer().setFrequency(frequency);
			PtApplication.Pt_Current_Channel.getTransducer().setWedge_sound_speed(Float.parseFloat(ed_wedge_ss.getEditContent()));
			PtApplication.Pt_Current_Channel.getTransducer().setWedge_angle(Float.parseFloat(ed_wedge_angle.getEditContent()));
			PtApplication.Pt_Current_Channel.getTransducer().setWedge_temp(Float.parseFloat(ed_wedge_tmp.getEditContent()));

			// Only the custom transducer's values are saved, so switching to a table entry and
			// back restores what the user had typed.
			if(transducerNo == 0){
				arrayOtherValue.clear();
				// The frequency is stored as an integer string so the listener can read it back
				// with Integer.parseInt. The other four are float strings read with
				// Float.parseFloat.
				arrayOtherValue.add(String.valueOf(frequency));
				arrayOtherValue.add(String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_temp()));
				arrayOtherValue.add(String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_angle()));
				arrayOtherValue.add(String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_sound_speed()));
				arrayOtherValue.add(String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_time()));
			}
			isCorrectData = true ;
		}
		return isCorrectData ;
	}
	
	private void setUIUnitContent() {
		// The unit text is looked up through the unit tag that bindAddress gives each edit view,
		// so bindAddress must run before this.
		tv_unit_wedge_ss.setText(PtApplication.MapVnameUname.get(ed_wedge_ss.getTagUnit()));
		tv_unit_wedge_tmp.setText(PtApplication.MapVnameUname.get(ed_wedge_tmp.getTagUnit()));
	}

    /**
     * 为确定按钮添加监听器
     * @param listener
     */
    public void setOnPositiveListener(View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
    }
 
    /**
     * 为取消按钮添加监听器
     * @param listener
     */
    public void setOnNegativeListener(View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
    }

	@Override
	public void setKeyBoardParentView() {
		// All four edit views get the dialog's root layout as their keyboard parent.
		ed_wedge_ss.setKeyBoardParentView(viewLayout);
		ed_wedge_angle.setKeyBoardParentView(viewLayout);
		ed_tw.setKeyBoardParentView(viewLayout);
		ed_wedge_tmp.setKeyBoardParentView(viewLayout);
	}

	@Override
	public void bindAddress() {
		// Each widget's tag is the address value from Map_Address for a fixed short key. The two
		// getAddress methods read these tags back, and the short casts in
		// getAddress_and_value_by_arrayObject need them to be Short values.
		sp_transducer_content.setTag(PtApplication.Map_Address.get((short) 3));
		
		sp_frequency.setTag(PtApplication.Map_Address.get((short) 7));
		ed_tw.setTag(PtApplication.Map_Address.get((short) 6));
		ed_wedge_angle.setTag(PtApplication.Map_Address.get((short) 4));
		ed_wedge_tmp.setTag(PtApplication.Map_Address.get((short) 9));
		// Only the temperature and sound speed fields carry unit tags, because their labels and
		// values depend on the chosen units.
		ed_wedge_tmp.setTagUnit(R.string.Temperature);
		ed_wedge_ss.setTag(PtApplication.Map_Address.get((short) 5));
		ed_wedge_ss.setTagUnit(R.string.NM_Velocity);
	}

	//监听
	@Override
	public void setupClickListener() {

		sp_transducer_content.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			@Override
			public void onSpinnerItemSelected(int position) {
				// The spinner position is mapped back to the transducer key, and every later step
				// branches on that key, not on the position.
				spIndexTransducer = position;
				transducerNo = UIUtils.getArrayKey(IConstant.SPARSE_ARRAY_TRANSDUCER, spIndexTransducer) ;
				if(transducerNo != 0){//如果选择探头不为空
					String transducerContent = IConstant.SPARSE_ARRAY_TRANSDUCER_DATA.get(transducerNo);
					String[] transducerContentArray = StringUtils.GetContentArray(transducerContent);
					setTransducerDataBySelect(transducerContentArray);
					// After the table values are loaded, the sound speed is recomputed from the
					// temperature still shown, so the two stay consistent.
					setEd_wedge_ssByTemp(ed_wedge_tmp.getEditContent());
				}
				else if(transducerNo == 0){
					// If no custom values have been saved yet, defaults are used: the third
					// frequency entry, temperature 25, angle 1, sound speed 1000, wedge time 1.
					// The frequency field is set from the same index as the spinner so both agree.
					if(arrayOtherValue.size() > 0 ){
						frequency = Integer.parseInt(arrayOtherValue.get(0));
						setSp_frequency(frequency);
						ed_wedge_tmp.setEditContent(Float.parseFloat(arrayOtherValue.get(1)));
						ed_wedge_angle.setEditContent(Float.parseFloat(arrayOtherValue.get(2)));
						ed_wedge_ss.setEditContent(Float.parseFloat(arrayOtherValue.get(3)));
						ed_tw.setEditContent(Float.parseFloat(arrayOtherValue.get(4)));
					}else{
						sp_frequency.setItemContent(2);
						frequency = IConstant.SPARSE_ARRAY_FREQUENCY.keyAt(2);
						ed_wedge_tmp.setEditContent(25);
						ed_wedge_angle.setEditContent(1);
						ed_wedge_ss.setEditContent(1000);
						ed_tw.setEditContent(1);
					}
				}
				showOrHiddenOtherLayout();
			}

			@Override
			public void onSpinnerNothingSelected() {
				
			}
		});

		sp_frequency.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			@Override
			public void onSpinnerItemSelected(int position) {
				// The selected position is taken as an index into the frequency table's keys. This
				// relies on the adapter listing entries in key order.
				frequency = IConstant.SPARSE_ARRAY_FREQUENCY.keyAt(position);
			}
			@Override
			public void onSpinnerNothingSelected() {
			}
		});

		ed_tw.setMyEditViewListener(new MyEditView.MyEditViewListener(){
			@Override
			public void afterTextChanged(String text) {
			}
		});
		ed_wedge_angle.setMyEditViewListener(new MyEditView.MyEditViewListener(){
			@Override
			public void afterTextChanged(String text) {
			}
		});

		ed_wedge_ss.setMyEditViewListener(new MyEditView.MyEditViewListener(){
			@Override
			public void afterTextChanged(String text) {
			}
		});

		ed_wedge_tmp.setMyEditViewListener(new MyEditView.MyEditViewListener(){
			@Override
			public void afterTextChanged(String text) {
				// Only table transducers get their sound speed derived from temperature. The
				// custom transducer keeps the speed the user typed.
				if(transducerNo != 0){
				setEd_wedge_ssByTemp(text);
				}
			}
		});
	}

	/**
	 * Derives the wedge sound speed from a temperature string. A °F value is first converted to
	 * °C, the speed is computed from it, and the result is converted to ft/s only when that is the
	 * display unit. Any parse or lookup exception is caught and logged, leaving the sound speed
	 * field as it was.
	 */
	private void setEd_wedge_ssByTemp(String tempText) {
		try {
			float value = Float.parseFloat(tempText) ;
			if(PtApplication.MapVnameUname.get(R.string.Temperature).equals("°F")){
				value = FormulaUtils.transferTempToC( value);
			}
			float soundSpeed = FormulaUtils.transferWedgeTempWithSoundSpeed(value);
			if(PtApplication.MapVnameUname.get(R.string.NM_Velocity).equals("ft/s")){
				soundSpeed = FormulaUtils.transferVelocityValue(soundSpeed,"ft/s");
			}
			ed_wedge_ss.setEditContent( soundSpeed ) ;
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Every value is read from the channel model, not from the widgets, so
	 * setChannelTransducerData must succeed first for edits to be included. The four float values
	 * go through the overload that also takes errorList.
	 */
	public ArrayList<WriteChannelObject> getAddress_and_value_by_arrayObject(ArrayList<WriteChannelObject> errorList) {
		ArrayList<WriteChannelObject> array = new ArrayList<WriteChannelObject>() ;

		UIUtils.addOneWriteObject(
				(short)sp_transducer_content.getTag()
				,PtApplication.Pt_Current_Channel.getTransducer().getTransducerNo()
				,sp_transducer_content.getTitle() ,array) ;
		UIUtils.addOneWriteObject(
				(short)sp_frequency.getTag()
				, PtApplication.Pt_Current_Channel.getTransducer().getFrequency()
				, sp_frequency.getTitle() ,array) ;
		// Logs the wedge time about to be written.
		LogUtils.e("writeValue","tw_write = " +  PtApplication.Pt_Current_Channel.getTransducer().getWedge_time(),false);
		UIUtils.addOneWriteObject((short)ed_tw.getTag()
				, String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_time())
				, (byte) 1
				, ed_tw.getTitle()
				, array
				, errorList) ;
		UIUtils.addOneWriteObject((short)ed_wedge_angle.getTag()
				, String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_angle())
				, (byte) 1
				, ed_wedge_angle.getTitle()
				, array
				, errorList) ;
		UIUtils.addOneWriteObject((short)ed_wedge_ss.getTag()
				, String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_sound_speed())
				, (byte) 1
				, ed_wedge_ss.getTitle()
				, array
				, errorList) ;
		UIUtils.addOneWriteObject((short)ed_wedge_tmp.getTag()
				, String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_temp())
				, (byte) 1
				, ed_wedge_tmp.getTitle()
				, array
				, errorList) ;

		return array ;
	}

	/**
	 * Each entry has the form address:type:value, with type 0 for the integer transducer number
	 * and frequency and 1 for the float wedge values. For example, a frequency of 2000000 gives
	 * "<tag>:0:2000000". The transducer and frequency come from this dialog's fields, the rest
	 * from the channel.
	 */
	public ArrayList<String> getAddress_and_Value(){
		ArrayList<String> array = new ArrayList<String>() ;
		
		// 格式: 地址:数据类型:值
		String av1 = sp_transducer_content.getTag() + ":0:"
				+ String.valueOf(transducerNo);
		
		String av2 = sp_frequency.getTag() + ":0:"
				+ String.valueOf(frequency);
		
		
		String av3 = ed_tw.getTag() + ":1:"
				+ String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_time());
		
		String av4 = ed_wedge_angle.getTag() + ":1:"
				+ String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_angle());
		
		String av6 = ed_wedge_tmp.getTag() + ":1:"
				+ String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_temp());
		
		String av7 = ed_wedge_ss.getTag() + ":1:"
				+ String.valueOf(PtApplication.Pt_Current_Channel.getTransducer().getWedge_sound_speed());

		
		array.add(av1) ;
		array.add(av2);
		array.add(av3) ;
		array.add(av4) ;
		// The sound speed entry is added before the wedge temperature entry.
		array.add(av7);
		array.add(av6);
		
		return array ;
	}
	
	public interface TransducerSelectListener{
		void onTransducerSelectListener();
	}
	
}
