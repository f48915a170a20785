/*
 * Lets the user choose measurement units under one of two unit systems, held in unit_type (1 with
 * the switch's left side on, 0 with its right), and turns the choices into address/value strings
 * and saved names. getUnitName loads name lists from the CUnit tables for that system and saved
 * names from PtApplication.MapVnameUname, and setUnitUIContent binds them to the views. Spinner
 * listeners keep the index fields in step with the screen for getAddress_and_Value.
 * setCustomDialog must run before getChannelData, since getUnitName needs the lists from initData
 * and the tags from bindAddress.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.PtChannel;
import com.ge.ptdevice.ptapp.model.PtProgramOpt;
import com.ge.ptdevice.ptapp.model.PtTransmitter;
import com.ge.ptdevice.ptapp.model.constant.CUnit;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.LanguageSettingUtil;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import java.util.ArrayList;

public class DialogUnitSwitch extends BaseDialog{

	static final String TAG = "DialogUnitSwitch";

	public DialogUnitSwitch(Context context) {
		super(context);
	}

	/**
	 * Sets mContext, which the adapters, the password dialog and the error alert are all built
	 * with.
	 */
	public DialogUnitSwitch(Context context, int theme) {
		super(context, theme);
		mContext=context;
	}

	/**
	 * Position i in this list selects row i of CUnit.MAP_UNIT_TOTOALIZER through
	 * index_sp_totalizer, so its order has to match the rows of that table.
	 */
	static final int[] TOTALIZER = { 
		R.string.Totalizer_Actual_Volumetric,
		R.string.Totalizer_Standard_Volumetric,
		R.string.Totalizer_Mass,
	};
	
	/**
	 * Selected position of each spinner, written by its listener and by the fallbacks in
	 * setUnitUIContent, and used by getAddress_and_Value to index the matching name list. Starting
	 * values equal those fallbacks where there is one, for example 2 for actual volumetric and
	 * power.
	 */
	int index_sp_unit_standard_volumetric=0;
	int index_sp_unit_ac_volumetric=2;
	int index_sp_unit_diameter=0;
	int index_sp_unit_mass=0;
	int index_sp_totalizer=0;
	int index_sp_totalizer_unit=1;
	int index_sp_unit_energy=0;
	int index_sp_unit_power=2;
	int index_sp_unit_batchTotalTime=0;
	
	MySpinnerView sp_unit_actual_volumetric;
	MySpinnerView sp_unit_standard_volumetric;
	MySpinnerView sp_unit_diameter;
	MySpinnerView sp_unit_mass;
	MySpinnerView sp_totalizer;
	MySpinnerView sp_unit_totalizer;
	MySpinnerView sp_unit_energy;
	MySpinnerView sp_unit_power;
	MySpinnerView sp_unit_bt;
	MySwitchView sw_unit;
	MyEditView ed_unit_velocity;
	MyEditView ed_unit_density;
	MyEditView ed_unit_temp;
	MyEditView ed_unit_acc;
	MyEditView ed_unit_custom_cp;
	/**
	 * Only element 0 of each of these arrays is read, which is why the matching edit views are
	 * disabled in setCustomDialog.
	 */
	String unit_velocity_name[];
	String unit_density_name[];
	String unit_temp_name[];
	String unit_acc_name[];
	String unit_custom_cp_name[];
	/**
	 * Saved unit names looked up in PtApplication.MapVnameUname by view tag; null when nothing is
	 * saved, which makes setUnitUIContent fall back to a default position.
	 */
	String unit_energy_name;
	String unit_power_name;
	String unit_actual_volumetric_name;
	String unit_standard_volumetric_name;
	String unit_diameter_name;
	String unit_mass_name;
	String unit_totalizar_name;
	String unit_tt_name;
	
	/**
	 * Each adapter keeps the list object it was built with, and getUnitName clears and refills
	 * those same lists, so replacing a list field with a new object would leave its spinner
	 * showing the old entries.
	 */
	ArrayAdapter<String> adapterActualVolumetric;
	ArrayAdapter<String> adapterStandardVolumetric;
	ArrayAdapter<String> adapterDiameter;
	ArrayAdapter<String> adapterMass;
	ArrayAdapter<String> adapterPower;
	ArrayAdapter<String> adapterEnergy;
	ArrayAdapter<String> adapteTotalizerUnit;
	ArrayAdapter<String> adapteTotalizer;
	ArrayAdapter<String> adapteBatchTotalTime;
	
	ArrayList<String> array_unit_st_volumetric_name;
	ArrayList<String> array_unit_ac_volumetric_name;
	ArrayList<String> array_unit_diameter_name;
	ArrayList<String> array_unit_mass_name;
	ArrayList<String> array_unit_totalizer_name;
	ArrayList<String> array_unit_energy_name;
	ArrayList<String> array_unit_power_name;
	ArrayList<String> array_unit_tt_name;
	
	
	private ViewGroup viewLayout;
	private Button positiveButton;
	private Button negativeButton;
	/**
	 * setUnitSwitch sets 1 for left and 0 for right; unit_type_last holds the value before the
	 * latest change so setUnitSwitch can skip reloading when nothing changed.
	 */
	private byte unit_type;
	private byte unit_type_last;
	DialogPassword dialogPassword;
	
	boolean unitLeftCheck;
	boolean unitRightCheck;
	
	boolean isFirstInitUnitType;
	
	// the first selection event of the totalizer spinner comes from initialisation and is ignored
	boolean isFirstSpTotalizarSel = true;
	
	protected DialogUnitSwitch(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext=context;
	}

	/**
	 * The adapters built later hold these list objects, so they must exist before getUnitName
	 * fills them.
	 */
	private void initData(){
		array_unit_st_volumetric_name = new ArrayList<String>();
		array_unit_ac_volumetric_name = new ArrayList<String>();
		array_unit_diameter_name = new ArrayList<String>();
		array_unit_mass_name = new ArrayList<String>();
		array_unit_totalizer_name = new ArrayList<String>();
		array_unit_energy_name =  new ArrayList<String>();
		array_unit_power_name = new ArrayList<String>();
		array_unit_tt_name = new ArrayList<String>();
	}
	
	@Override
	public void getChannelData() {
		// Keeps the previous system, takes the application-wide one and reloads every name for it;
		// the views are filled later by setUIContent, not here.
		unit_type_last = unit_type;
		unit_type = PtApplication.unit_type;
		isFirstInitUnitType = true;
		getUnitName();
	}

	@Override
	public void setCustomDialog() {
		initData();
		viewLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_unit_option, null);

		positiveButton = (Button) viewLayout.findViewById(R.id.btn_ok);
		negativeButton = (Button) viewLayout.findViewById(R.id.btn_cancel);
		sw_unit=(MySwitchView) viewLayout.findViewById(R.id.sw_unit);
		ed_unit_velocity=(MyEditView) viewLayout.findViewById(R.id.ed_unit_velocity);
		ed_unit_density=(MyEditView) viewLayout.findViewById(R.id.ed_unit_density);
		ed_unit_temp=(MyEditView)viewLayout.findViewById(R.id.ed_unit_temp);
		ed_unit_acc=(MyEditView) viewLayout.findViewById(R.id.ed_unit_acc);
		ed_unit_custom_cp=(MyEditView) viewLayout.findViewById(R.id.ed_unit_custom_cp);
		// These views only show the single name for the current system, so they are read-only.
		ed_unit_velocity.setEnable(false);
		ed_unit_density.setEnable(false);
		ed_unit_temp.setEnable(false);
		ed_unit_acc.setEnable(false);
		ed_unit_custom_cp.setEnable(false);
		
		sp_unit_energy=(MySpinnerView) viewLayout.findViewById(R.id.sp_unit_energy);
		sp_unit_power=(MySpinnerView) viewLayout.findViewById(R.id.sp_unit_power);
		sp_unit_actual_volumetric=(MySpinnerView) viewLayout.findViewById(R.id.sp_unit_actual_volumetric);
		sp_unit_standard_volumetric=(MySpinnerView) viewLayout.findViewById(R.id.sp_unit_standard_volumetric);
		sp_unit_diameter=(MySpinnerView) viewLayout.findViewById(R.id.sp_unit_diameter);
		sp_unit_mass=(MySpinnerView) viewLayout.findViewById(R.id.sp_unit_mass);
		sp_totalizer=(MySpinnerView) viewLayout.findViewById(R.id.sp_totalizer);
		sp_unit_totalizer=(MySpinnerView) viewLayout.findViewById(R.id.sp_unit_totalizer);
		sp_unit_totalizer.getSpinnerTitleView().setVisibility(View.INVISIBLE);
		sp_unit_bt=(MySpinnerView) viewLayout.findViewById(R.id.sp_unit_bt);
		
		FontUtil.getInstance(mContext).changeFontsInspiraBold(viewLayout);
		setTitle(R.string.dlg_title_unit_option);
		setCanceledOnTouchOutside(false);
	
		// bindAddress stores the resource-id tags that getUnitName, getAddress_and_Value and
		// setMapVNameUNameData use as map keys, so it must run before any of them.
		bindAddress();
		super.setContentView(viewLayout);
	}

	@Override
	public void bindAddress() {
		ed_unit_velocity.setTag(R.string.NM_Velocity);
		ed_unit_density.setTag(R.string.Density);
		ed_unit_temp.setTag(R.string.Temperature);
		ed_unit_acc.setTag(R.string.Accelerate);
		ed_unit_custom_cp.setTag(R.string.Custom_Cp);
		
		sp_unit_actual_volumetric.setTag(R.string.NM_Volumetric);
		sp_unit_standard_volumetric.setTag(R.string.NM_StandardVolumetric);
		sp_unit_diameter.setTag(R.string.Diameter);
		sp_unit_mass.setTag(R.string.NM_MassFlow);
		sp_unit_totalizer.setTag(R.string.Totalizer);
		sp_unit_energy.setTag(R.string.NM_Forward_Energy);
		sp_unit_power.setTag(R.string.NM_Power);
		sp_unit_bt.setTag(R.string.NM_BatchTotalTime);
	}

	@Override
	public void setupClickListener() {
		
		// Under the "JAPANESE" language setting a unit change goes through the password dialog;
		// otherwise the tapped side is applied at once. setUIContent also locks the switch under
		// that setting.
		sw_unit.setMySwitchCheckListener(new MySwitchView.MySwitchCheckListener() {
			
			@Override
			public void OnSwitchCheck(boolean isLeftChecked,
					boolean isRightChecked) {
				
				unitLeftCheck = isLeftChecked;
				unitRightCheck = isRightChecked;
				
				
				//Set Dialog Password then change value
				if(LanguageSettingUtil.get().getLanguage().equals("JAPANESE")){
					showDialogPassword();
				}else{
					setUnitSwitch(isLeftChecked,isRightChecked);
				}
			}
		});
		
		// This and the other spinner listeners below, except the totalizer category one, only
		// record the chosen position for getAddress_and_Value and reload nothing.
		sp_unit_energy.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			
			@Override
			public void onSpinnerNothingSelected() {
				
			}
			
			@Override
			public void onSpinnerItemSelected(int index) {
				index_sp_unit_energy = index;
			}
		});
		
		sp_unit_power.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			
			@Override
			public void onSpinnerNothingSelected() {
				
			}
			
			@Override
			public void onSpinnerItemSelected(int index) {
				index_sp_unit_power = index;
			}
		});
		
		sp_unit_standard_volumetric.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			
			@Override
			public void onSpinnerNothingSelected() {
				
			}
			
			@Override
			public void onSpinnerItemSelected(int index) {
				index_sp_unit_standard_volumetric = index;
			}
		});
		
		sp_unit_diameter.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			
			@Override
			public void onSpinnerNothingSelected() {
				
			}
			
			@Override
			public void onSpinnerItemSelected(int index) {
				index_sp_unit_diameter = index;
			}
		});
		
		sp_unit_actual_volumetric.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			
			@Override
			public void onSpinnerNothingSelected() {
				
			}
			
			@Override
			public void onSpinnerItemSelected(int index) {
				index_sp_unit_ac_volumetric = index;
			}
		});
		
		sp_unit_mass.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			
			@Override
			public void onSpinnerNothingSelected() {
				
			}
			
			@Override
			public void onSpinnerItemSelected(int index) {
				index_sp_unit_mass = index;
			}
		});
		
		sp_totalizer.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			
			@Override
			public void onSpinnerNothingSelected() {
				
			}
			
			@Override
			public void onSpinnerItemSelected(int index) {

				// Skipping the first event keeps the category and unit found by
				// setTotalizarUnitNameIndex; acting on it would run setTotalizerUnit and put the
				// unit spinner back to position 0. The flag is set true only when the dialog
				// object is created.
				if(isFirstSpTotalizarSel){
					isFirstSpTotalizarSel = false;
				}else{
				    // A new category refills the unit list with that row of the totalizer table
				    // and selects its first entry; index_sp_totalizer_unit is not set here but
				    // follows the unit spinner's own listener.
				    index_sp_totalizer = index;
					getTotalizerUnitName();
					setTotalizerUnit();
				}
			}
			});
		
		sp_unit_totalizer.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			
			@Override
			public void onSpinnerNothingSelected() {
				
			}
			
			@Override
			public void onSpinnerItemSelected(int index) {
				index_sp_totalizer_unit = index;
				
			}
		});
		
		sp_unit_bt.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
			
			@Override
			public void onSpinnerNothingSelected() {
				
			}
			
			@Override
			public void onSpinnerItemSelected(int index) {
				index_sp_unit_batchTotalTime = index;
			}
		});
	}
	
	@Override
	public void setKeyBoardParentView() {
	}
	
	private void showPasswordError(){
		MyAlertDialog alertDialog = new MyAlertDialog(mContext);
		alertDialog.initMyAlertDialog(R.string.dlg_title_warn, R.string.dlg_msg_pswd_error, R.string.dlg_btn_ok, 0);
		alertDialog.show();
	}
	
	private void showDialogPassword(){
		// dismissDialogPassword leaves the field null, so the check below always passes: each call
		// closes any previous password dialog and builds a new one.
		dismissDialogPassword();
		if(dialogPassword==null){
			dialogPassword= new DialogPassword(mContext);
			dialogPassword.setMsgTitle("");
			dialogPassword.setOnPositiveListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// On a match the switch flips away from the current system whatever side was
					// tapped: with unit_type 0 the left side turns on and unit_type becomes 1,
					// otherwise the right side and 0. A wrong entry only shows an error; both
					// paths close the password dialog.
					if(dialogPassword.getPassword().equals("1111")){
						if(unit_type==0){
							sw_unit.setLeftOn();
		        			setUnitSwitch(true,false);
						}
						else{
							sw_unit.setRightOn();
		        			setUnitSwitch(false,true);
						}
					}
					else showPasswordError();
					dismissDialogPassword();
				}
			});
			dialogPassword.setOnNegativeListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissDialogPassword();
				}
			});
			dialogPassword.show();
		}
	}
	
	/**
	 * With both arguments false unit_type keeps its value. Only a real change reloads names and
	 * refreshes the views; for example left=true while unit_type is 0 sets 1 and rebuilds every
	 * list.
	 */
	public void setUnitSwitch(boolean left,boolean right){
		unit_type_last=unit_type;
		if(left==true)
			unit_type=1;
		else if(right==true)
			unit_type=0;
		if(unit_type!=unit_type_last){
			getUnitName();
			setUnitUIContent();
		}
	}
	
	/**
	 * Sets the switch from the application-wide system rather than from unit_type, then fills
	 * every view from the names loaded by getChannelData.
	 */
	public void setUIContent(){
		if(PtApplication.unit_type==0)
			sw_unit.setRightOn();
		else
			sw_unit.setLeftOn();

		//set unit UI switch can click or lock
		if(LanguageSettingUtil.get().getLanguage().equals("JAPANESE")){
			sw_unit.setLockSwitch(true);
		}else{
			sw_unit.setLockSwitch(false);
		}
		
		setUnitUIContent();
	}
	
	/**
	 * For each spinner the adapter is made on the first call and only notified afterwards, since
	 * getUnitName refills the same lists. A saved name selects its matching entry; without one a
	 * default position is chosen and also written to the index field, so getAddress_and_Value
	 * reads the entry the spinner shows.
	 */
	private void setUnitUIContent(){
	
		ed_unit_velocity.setEditContent(unit_velocity_name[0]);
		ed_unit_density.setEditContent(unit_density_name[0]);
		ed_unit_temp.setEditContent(unit_temp_name[0]);
		ed_unit_acc.setEditContent(unit_acc_name[0]);
		ed_unit_custom_cp.setEditContent(unit_custom_cp_name[0]);
		
		if(adapterEnergy==null){
			adapterEnergy = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,array_unit_energy_name);
			sp_unit_energy.setAdapter(adapterEnergy);
		}
		else{
			adapterEnergy.notifyDataSetChanged();
		}
		
		if(unit_energy_name==null){
			sp_unit_energy.setItemContent(0);
			index_sp_unit_energy = 0;
		}
		else
			sp_unit_energy.setItemContent(array_unit_energy_name,unit_energy_name);
		
		if(adapterPower==null){
			adapterPower = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,array_unit_power_name);
			sp_unit_power.setAdapter(adapterPower);
		}
		else{
			adapterPower.notifyDataSetChanged();
		}
		if(unit_power_name==null){
			sp_unit_power.setItemContent(2);
			index_sp_unit_power=2;
		}else
			sp_unit_power.setItemContent(array_unit_power_name,unit_power_name);
		
		if(adapterStandardVolumetric==null){
			adapterStandardVolumetric = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,array_unit_st_volumetric_name);
			sp_unit_standard_volumetric.setAdapter(adapterStandardVolumetric);
		}
		else{
			adapterStandardVolumetric.notifyDataSetChanged();
		}
	
		if(unit_standard_volumetric_name==null){
			sp_unit_standard_volumetric.setItemContent(0);
			index_sp_unit_standard_volumetric=0;
		}else
			sp_unit_standard_volumetric.setItemContent(array_unit_st_volumetric_name,unit_standard_volumetric_name);
		
		if(adapterActualVolumetric==null){
			adapterActualVolumetric = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,array_unit_ac_volumetric_name);
			sp_unit_actual_volumetric.setAdapter(adapterActualVolumetric);
		}
		else{
			adapterActualVolumetric.notifyDataSetChanged();
		}
	
		if(unit_actual_volumetric_name==null){
			sp_unit_actual_volumetric.setItemContent(2);
			index_sp_unit_ac_volumetric=2;
		}else
			sp_unit_actual_volumetric.setItemContent(array_unit_ac_volumetric_name,unit_actual_volumetric_name);
		
		if(adapterDiameter==null){
			adapterDiameter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,array_unit_diameter_name);
			sp_unit_diameter.setAdapter(adapterDiameter);
		}
		else{
			adapterDiameter.notifyDataSetChanged();
		}
		if(unit_diameter_name==null){
			sp_unit_diameter.setItemContent(0);
			index_sp_unit_diameter=0;
		}else
			sp_unit_diameter.setItemContent(array_unit_diameter_name,unit_diameter_name);
		
		if(adapterMass==null){
			adapterMass = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,array_unit_mass_name);
			sp_unit_mass.setAdapter(adapterMass);
		}
		else{
			adapterMass.notifyDataSetChanged();
		}
		if(unit_mass_name==null){
			sp_unit_mass.setItemContent(0);
			index_sp_unit_mass=0;
		}else
			sp_unit_mass.setItemContent(array_unit_mass_name,unit_mass_name);
		
		// A new list is built on every call, but only the first one reaches the adapter; later
		// calls notify that adapter, whose three category names come from the fixed TOTALIZER ids.
		ArrayList<String> array = new ArrayList<String>();
		UIUtils.setArrayStringByIntArray(mContext, array, TOTALIZER);
		if(adapteTotalizer==null){
			adapteTotalizer = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,array);
			sp_totalizer.setAdapter(adapteTotalizer);
		}
		else{
			adapteTotalizer.notifyDataSetChanged();
		}
		LogUtils.e(TAG, "setUnitUIContent index_sp_totalizer = " + index_sp_totalizer, false);
		// Both totalizer spinners use the indices found by setTotalizarUnitNameIndex rather than a
		// saved name, because the unit list depends on the category row.
		sp_totalizer.setItemContent(index_sp_totalizer);
		
		if(adapteTotalizerUnit==null){
			adapteTotalizerUnit = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,array_unit_totalizer_name);
			sp_unit_totalizer.setAdapter(adapteTotalizerUnit);
		}
		else{
			adapteTotalizerUnit.notifyDataSetChanged();
		}
		LogUtils.e(TAG, "setUnitUIContent index_sp_totalizer_unit = " + index_sp_totalizer_unit, false);
		sp_unit_totalizer.setItemContent(index_sp_totalizer_unit);
		
		if(adapteBatchTotalTime==null){
			adapteBatchTotalTime = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,array_unit_tt_name);
			sp_unit_bt.setAdapter(adapteBatchTotalTime);
		}else{
			adapteBatchTotalTime.notifyDataSetChanged();
		}
		if(unit_tt_name==null){
			sp_unit_bt.setItemContent(0);
			index_sp_unit_batchTotalTime=0;
		}else
			sp_unit_bt.setItemContent(array_unit_tt_name,unit_tt_name);
		
		setSpinnerDropDownStyle(adapterEnergy);
		setSpinnerDropDownStyle(adapterPower);
		setSpinnerDropDownStyle(adapterStandardVolumetric);
		setSpinnerDropDownStyle(adapterActualVolumetric);
		setSpinnerDropDownStyle(adapterDiameter);
		setSpinnerDropDownStyle(adapterMass);
		setSpinnerDropDownStyle(adapteTotalizer);
		setSpinnerDropDownStyle(adapteTotalizerUnit);
		setSpinnerDropDownStyle(adapteBatchTotalTime);
	}
	
	/**
	 * Used after getTotalizerUnitName refilled the unit list; an existing adapter already holds
	 * that list, so a notify is enough before selecting position 0.
	 */
	private void setTotalizerUnit(){
		if(adapteTotalizerUnit==null){
			adapteTotalizerUnit = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item,array_unit_totalizer_name);
			sp_unit_totalizer.setAdapter(adapteTotalizerUnit);
			setSpinnerDropDownStyle(adapteTotalizerUnit);
		}
		else{
			adapteTotalizerUnit.notifyDataSetChanged();
		}
		sp_unit_totalizer.setItemContent(0);
	}
	
	/**
	 * Order matters here: the tag lookups need bindAddress to have run, and
	 * setTotalizarUnitNameIndex comes last because it reads unit_totalizar_name. Lists are
	 * refilled in place so adapters already bound to them show the new system.
	 */
	private void getUnitName(){
		unit_velocity_name= CUnit.MAP_UNIT_VELOCITY.get(unit_type);
		unit_density_name=CUnit.MAP_UNIT_DENSITY.get(unit_type);
		unit_temp_name=CUnit.MAP_UNIT_TEMP.get(unit_type);
		unit_acc_name=CUnit.MAP_UNIT_ACC.get(unit_type);
		unit_custom_cp_name=CUnit.MAP_UNIT_CUSTOM_CP.get(unit_type);
		addStringArrayToList(array_unit_st_volumetric_name, CUnit.MAP_UNIT_ST_VOLUME.get(unit_type));
		addStringArrayToList(array_unit_ac_volumetric_name, CUnit.MAP_UNIT_AC_VOLUME.get(unit_type));
		addStringArrayToList(array_unit_diameter_name, CUnit.MAP_UNIT_DIAMETER.get(unit_type));
		addStringArrayToList(array_unit_mass_name, CUnit.MAP_UNIT_MASS.get(unit_type));
		addStringArrayToList(array_unit_energy_name, CUnit.MAP_UNIT_ENERGY.get(unit_type));
		addStringArrayToList(array_unit_power_name, CUnit.MAP_UNIT_POWER.get(unit_type));
		addStringArrayToList(array_unit_tt_name, CUnit.MAP_UNIT_TOTALIZER_TIME.get(unit_type));
		
		// Each key is the view's tag, a boxed string resource id; the lookup returns null when no
		// name is saved for that quantity.
		unit_actual_volumetric_name=PtApplication.MapVnameUname.get(sp_unit_actual_volumetric.getTag());
		unit_standard_volumetric_name=PtApplication.MapVnameUname.get(sp_unit_standard_volumetric.getTag());
		unit_diameter_name=PtApplication.MapVnameUname.get(sp_unit_diameter.getTag());
		unit_mass_name=PtApplication.MapVnameUname.get(sp_unit_mass.getTag());
		unit_totalizar_name=PtApplication.MapVnameUname.get(sp_unit_totalizer.getTag());
		unit_power_name=PtApplication.MapVnameUname.get(sp_unit_power.getTag());
		unit_energy_name=PtApplication.MapVnameUname.get(sp_unit_energy.getTag());
		unit_tt_name=PtApplication.MapVnameUname.get(sp_unit_bt.getTag());
		Log.e(TAG, "unit_totalizar_name = " + unit_totalizar_name);
		
		setTotalizarUnitNameIndex();
	}
	
	/**
	 * Finds the row and column of the saved totalizer unit name in the totalizer table for the
	 * current unit_type. The row becomes the totalizer category and the column becomes the unit
	 * within it. The break leaves only the inner loop, so if a later row holds the same name, that
	 * later row wins. With no match, the category falls back to 0 and so does
	 * index_sp_totalizer_unit; with a null name it keeps its value while that fits the row.
	 */
	private void setTotalizarUnitNameIndex(){
		int li = 0;
		int lj = 0;
		index_sp_totalizer = 0;		
		if (unit_totalizar_name != null)
			index_sp_totalizer_unit = 0;
		String[][] currentTotalizerUnit = CUnit.MAP_UNIT_TOTOALIZER.get(unit_type);
		for (li = 0; li < currentTotalizerUnit.length; li++) {
			for (lj = 0; lj < currentTotalizerUnit[li].length; lj++) {
				// String.equals with a null argument is false, so a null saved name never matches
				// and the category stays at 0.
				if (currentTotalizerUnit[li][lj].equals(unit_totalizar_name)) {
					index_sp_totalizer = li;
					index_sp_totalizer_unit = lj;
					break;
				}
			}
		}
		// Example: a previous unit index of 3 with a category row of two names resets to 0,
		// keeping the later list lookup in range.
		if (index_sp_totalizer_unit >= currentTotalizerUnit[index_sp_totalizer].length)
			index_sp_totalizer_unit = 0;
		
		// The unit list is refilled with the chosen row in place, so an adapter already bound to
		// it follows.
		addStringArrayToList(array_unit_totalizer_name, currentTotalizerUnit[index_sp_totalizer]);
		LogUtils.e(TAG, "setTotalizarUnitNameIndex index_sp_totalizer = " + index_sp_totalizer, false);
		LogUtils.e(TAG, "setTotalizarUnitNameIndex index_sp_totalizer_unit = " + index_sp_totalizer_unit, false);
	}
	
	/**
	 * Refills the unit list with the row of the current category; index_sp_totalizer must be a
	 * valid row of that table for this system.
	 */
	private void getTotalizerUnitName(){
		String[][] currentTotalizerUnit = CUnit.MAP_UNIT_TOTOALIZER.get(unit_type);
		addStringArrayToList(array_unit_totalizer_name, currentTotalizerUnit[index_sp_totalizer]);		
	}
	
	/**
	 * Replaces the list's contents with src in order while keeping the same list object; an empty
	 * src leaves it empty.
	 */
	private void addStringArrayToList(ArrayList<String> array,String[] src){
		array.clear();
		for(int index=0;index<src.length;index++){
			array.add(src[index]);
		}
	}
	
	/**
	 * Builds one "address:0:value" string per quantity, 13 in a fixed order: velocity,
	 * acceleration, density, temperature, standard volumetric, actual volumetric, diameter, mass,
	 * totalizer, custom Cp, energy, power, batch total time. The address comes from
	 * MAP_UNIT_ADDRESS by the view's tag and the value from MAP_UNIT_VALUE by the unit name. Every
	 * spinner index must lie within its list or the get call throws.
	 */
	public ArrayList<String> getAddress_and_Value(){
		ArrayList<String> array = new ArrayList<String>();
		String av1,av2,av3,av4,av5,av6,av7,av8,av9,av10,av11,av12,av13;
		av1=String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(ed_unit_velocity.getTag()))+":"+"0"+":"+
				String.valueOf(CUnit.MAP_UNIT_VALUE.get(unit_velocity_name[0]));
		av2=String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(ed_unit_acc.getTag()))+":"+"0"+":"+
					String.valueOf(CUnit.MAP_UNIT_VALUE.get(unit_acc_name[0]));
		av3=String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(ed_unit_density.getTag()))+":"+"0"+":"+
					String.valueOf(CUnit.MAP_UNIT_VALUE.get(unit_density_name[0]));
		av4=String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(ed_unit_temp.getTag()))+":"+"0"+":"+
					String.valueOf(CUnit.MAP_UNIT_VALUE.get(unit_temp_name[0]));
		// Spinner quantities take the name at the recorded index; for example with no saved power
		// name index_sp_unit_power is 2, so the third power name is looked up.
		av5=String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(sp_unit_standard_volumetric.getTag()))+":"+"0"+":"+
					String.valueOf(CUnit.MAP_UNIT_VALUE.get(array_unit_st_volumetric_name.get(index_sp_unit_standard_volumetric)));
		av6=String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(sp_unit_actual_volumetric.getTag()))+":"+"0"+":"+
					String.valueOf(CUnit.MAP_UNIT_VALUE.get(array_unit_ac_volumetric_name.get(index_sp_unit_ac_volumetric)));
		av7 = String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(sp_unit_diameter
				.getTag()))
				+ ":"
				+ "0"
				+ ":"
				+ String.valueOf(CUnit.MAP_UNIT_VALUE
						.get(array_unit_diameter_name
								.get(index_sp_unit_diameter)));
		av8=String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(sp_unit_mass.getTag()))+":"+"0"+":"+
					String.valueOf(CUnit.MAP_UNIT_VALUE.get(array_unit_mass_name.get(index_sp_unit_mass)));
		// Uses the unit position within the current category row, not the category index.
		av9=String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(sp_unit_totalizer.getTag()))+":"+"0"+":"+
					String.valueOf(CUnit.MAP_UNIT_VALUE.get(array_unit_totalizer_name.get(index_sp_totalizer_unit)));
		av10=String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(ed_unit_custom_cp.getTag()))+":"+"0"+":"+
					String.valueOf(CUnit.MAP_UNIT_VALUE.get(unit_custom_cp_name[0]));
		av11 = String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(sp_unit_energy.getTag())) + ":" + "0" + ":"
				+ String.valueOf(CUnit.MAP_UNIT_VALUE.get(array_unit_energy_name.get(index_sp_unit_energy)));
		av12 = String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(sp_unit_power.getTag())) + ":" + "0" + ":"
				+ String.valueOf(CUnit.MAP_UNIT_VALUE.get(array_unit_power_name.get(index_sp_unit_power)));
		av13 = String.valueOf(CUnit.MAP_UNIT_ADDRESS.get(sp_unit_bt.getTag())) + ":" + "0" +	":"+ String.valueOf(CUnit.MAP_UNIT_VALUE.get(array_unit_tt_name.get(index_sp_unit_batchTotalTime)));
		array.add(av1);
		array.add(av2);
		array.add(av3);
		array.add(av4);
		array.add(av5);
		array.add(av6);
		array.add(av7);
		array.add(av8);
		array.add(av9);
		array.add(av10);
		array.add(av11);
		array.add(av12);
		array.add(av13);
		return array;
	}
	
	/**
	 * Copies the whole current map into MapVnameUnameLast before writing, so the names in force
	 * before this save stay there. The Integer casts hold because bindAddress stored int resource
	 * ids, which box to Integer. Edit views give their shown text and spinners their shown item.
	 */
	public void setMapVNameUNameData(){

		PtApplication.MapVnameUnameLast.clear();
		PtApplication.MapVnameUnameLast.putAll(PtApplication.MapVnameUname);
		PtApplication.MapVnameUname.put((Integer) ed_unit_velocity.getTag(), ed_unit_velocity.getEditContent());
		PtApplication.MapVnameUname.put((Integer) ed_unit_density.getTag(), ed_unit_density.getEditContent());
		PtApplication.MapVnameUname.put((Integer) ed_unit_temp.getTag(), ed_unit_temp.getEditContent());
		PtApplication.MapVnameUname.put((Integer) ed_unit_acc.getTag(), ed_unit_acc.getEditContent());
		PtApplication.MapVnameUname.put((Integer) ed_unit_custom_cp.getTag(), ed_unit_custom_cp.getEditContent());
		PtApplication.MapVnameUname.put((Integer)sp_unit_actual_volumetric.getTag(),sp_unit_actual_volumetric.getItemContent());	
		PtApplication.MapVnameUname.put((Integer)sp_unit_standard_volumetric.getTag(),sp_unit_standard_volumetric.getItemContent());
		PtApplication.MapVnameUname.put((Integer)sp_unit_diameter.getTag(),sp_unit_diameter.getItemContent());
		PtApplication.MapVnameUname.put((Integer)sp_unit_mass.getTag(),sp_unit_mass.getItemContent());
		PtApplication.MapVnameUname.put((Integer)sp_unit_totalizer.getTag(),sp_unit_totalizer.getItemContent());
		PtApplication.MapVnameUname.put((Integer)sp_unit_energy.getTag(),sp_unit_energy.getItemContent());
		PtApplication.MapVnameUname.put((Integer)sp_unit_bt.getTag(),sp_unit_bt.getItemContent());
		PtApplication.MapVnameUname.put((Integer)sp_unit_power.getTag(),sp_unit_power.getItemContent());
	}
	
	/**
	 * Runs the temperature, velocity and diameter transfers on the current channel when one is
	 * set, otherwise on both channel A and channel B, then the unit transfer on the program
	 * options and transmitter objects when they exist.
	 */
	public void setUnitValueTransfer(){
		if(PtApplication.Pt_Current_Channel!=null){
			PtChannel.transferTempValue(false, PtApplication.Pt_Current_Channel);
			PtChannel.transferVelocityValue(false, PtApplication.Pt_Current_Channel);
			PtChannel.transferDiameterValue(false, PtApplication.Pt_Current_Channel);
			
		}
		else{
			PtChannel.transferTempValue(false, PtApplication.Pt_Channel_A);
			PtChannel.transferVelocityValue(false, PtApplication.Pt_Channel_A);
			PtChannel.transferDiameterValue(false, PtApplication.Pt_Channel_A);
			PtChannel.transferTempValue(false, PtApplication.Pt_Channel_B);
			PtChannel.transferVelocityValue(false, PtApplication.Pt_Channel_B);
			PtChannel.transferDiameterValue(false, PtApplication.Pt_Channel_B);
		}
		if(PtApplication.Pt_Pro_Opt!=null)
			PtProgramOpt.transferUnitValue(false, PtApplication.Pt_Pro_Opt);
		if(PtApplication.Pt_Transmitter!=null)
			PtTransmitter.transferUnitValue(false, PtApplication.Pt_Transmitter);
	}
	
	/**
	 * Clears the field even when nothing was open, so the next showDialogPassword starts from a
	 * new dialog.
	 */
	private void dismissDialogPassword(){
		if(dialogPassword!=null){
			dialogPassword.dismiss();
		}
		dialogPassword=null;
	}
	
	/**
	 * Also closes any open password dialog; positiveButton exists only after setCustomDialog has
	 * run.
	 */
	public void setOnPositiveListener(View.OnClickListener onPositiveListener){
    	dismissDialogPassword();
		positiveButton.setOnClickListener(onPositiveListener);
	}
	
	/**
	 * Works like setOnPositiveListener, for the cancel button.
	 */
	public void setOnNegativeListener(View.OnClickListener onNegativeListener){
    	dismissDialogPassword();
		negativeButton.setOnClickListener(onNegativeListener);
	}
	
	/**
	 * Only getChannelData and setUnitSwitch change this value; nothing in this class writes
	 * PtApplication.unit_type, so after a switch the two can differ.
	 */
	public byte getUnit_type(){
    	return unit_type;
    }
}
