/*
 * Lets the user pick a unit system and a display unit for each quantity, and writes the choices
 * back to application-wide state. initParams inflates the layout, creates the backing lists and
 * tags each view with a string resource id. initData reads PtApplication.unit_type, and
 * loadUnitData fills the lists from CUnit tables and reads saved names from
 * PtApplication.MapVnameUname by those tags. initViews sets the switch and populateSpinners binds
 * the lists to adapters; spinner listeners keep the chosen positions, which buildUnitSummary
 * encodes and saveUnitsToApp stores. Flipping the switch reloads every list for the other system.
 */
package com.ge.ptdevice.ptapp.widgets.dialog;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.MeterSettings;
import com.ge.ptdevice.ptapp.model.PtChannel;
import com.ge.ptdevice.ptapp.model.ProgramSettings;
import com.ge.ptdevice.ptapp.model.constant.CUnit;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LanguageSetting;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MyEditView;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MySwitchView;

import dialogs2.AlertDialogHelper;
import dialogs2.PasswordDialog;

import java.util.ArrayList;


public class UnitSwitchDialog extends BaseDialog {

	/**
	 * Root of the inflated dialog_unit_option layout; every view below is looked up inside it.
	 */
	private ViewGroup contentView;

	private Button okButton;
	private Button cancelButton;

	MySwitchView unitSwitch;

	MyEditView velocityEdit;
	MyEditView densityEdit;
	MyEditView temperatureEdit;
	MyEditView accelerationEdit;
	MyEditView customCpEdit;

	MySpinnerView actualVolumetricSpinner;
	MySpinnerView standardVolumetricSpinner;
	MySpinnerView diameterSpinner;
	MySpinnerView massFlowSpinner;
	MySpinnerView totalizerSpinner;
	MySpinnerView totalizerUnitSpinner;
	MySpinnerView energySpinner;
	MySpinnerView powerSpinner;
	MySpinnerView batchTimeSpinner;

	ArrayAdapter standardVolumetricAdapter;
	ArrayAdapter actualVolumetricAdapter;
	ArrayAdapter diameterAdapter;
	ArrayAdapter massFlowAdapter;
	ArrayAdapter totalizerAdapter;
	ArrayAdapter totalizerUnitAdapter;
	ArrayAdapter energyAdapter;
	ArrayAdapter powerAdapter;
	ArrayAdapter batchTimeAdapter;

	/**
	 * Current unit system, 0 or 1: changeUnitType maps the left switch side to 1 and the right
	 * side to 0, and it selects which entry of each CUnit table is loaded.
	 */
	private byte unitType;
	/**
	 * Unit system before the latest change; changeUnitType compares the two to decide whether a
	 * reload is needed.
	 */
	private byte lastUnitType;

	/**
	 * Fixed unit arrays for quantities shown in disabled edits; only element 0 is ever displayed
	 * or encoded.
	 */
	String velocityUnits[];
	String densityUnits[];
	String temperatureUnits[];
	String accelerationUnits[];
	String customCpUnits[];

	/**
	 * Backing lists for the spinner adapters. fillList refills these same objects in place, so an
	 * adapter created once keeps seeing the new contents after notifyDataSetChanged.
	 */
	ArrayList standardVolumetricList;
	ArrayList actualVolumetricList;
	ArrayList diameterList;
	ArrayList massFlowList;
	ArrayList totalizerUnitList;
	ArrayList energyList;
	ArrayList powerList;
	ArrayList batchTimeList;

	/**
	 * Saved unit names read from PtApplication.MapVnameUname by each spinner's tag; null means
	 * nothing saved, and populateSpinners then falls back to a default position.
	 */
	String standardVolumetricName;
	String actualVolumetricName;
	String diameterName;
	String massFlowName;
	String totalizerUnitName;
	String energyName;
	String powerName;
	String batchTimeName;

	/**
	 * Selected positions, updated by the spinner listeners and read by buildUnitSummary. The
	 * starting values 2 for actual volumetric and power match the fallbacks populateSpinners uses
	 * when no name is saved.
	 */
	int standardVolumetricIndex = 0;
	int actualVolumetricIndex = 2;
	int diameterIndex = 0;
	int massFlowIndex = 0;
	int totalizerUnitIndex = 1;
	int energyIndex = 0;
	int powerIndex = 2;
	int batchTimeIndex = 0;
	/**
	 * Row of CUnit.unitGroups for the current unit system, and also the position in the totalizer
	 * type spinner.
	 */
	int totalizerIndex;

	boolean switchOn;
	boolean switchFromUser;

	boolean loaded;

	/**
	 * Order of these three entries has to match the row order of CUnit.unitGroups, because one
	 * index picks both the spinner entry and the unit group.
	 */
	static final int[] totalizerTypeIds = { R.string.Totalizer_Actual_Volumetric,
			R.string.Totalizer_Standard_Volumetric, R.string.Totalizer_Mass };
	// The first totalizer selection callback is ignored
	boolean ignoreTotalizerChange = true;

	public UnitSwitchDialog(Context contexts) {
		super(contexts);
	}

	PasswordDialog passwordDialog;


	/**
	 * Tags are string resource ids used as keys into PtApplication.MapVnameUname and
	 * CUnit.unitCodeById, so they must be set before loadUnitData or buildUnitSummary read them.
	 */
	public void initTags() {
		this.velocityEdit.setTag(R.string.NM_Velocity);
		this.densityEdit.setTag(R.string.Density);
		this.temperatureEdit.setTag(R.string.Temperature);
		this.accelerationEdit.setTag(R.string.Accelerate);
		this.customCpEdit.setTag(R.string.Custom_Cp);

		this.actualVolumetricSpinner.setTag(R.string.NM_Volumetric);
		this.standardVolumetricSpinner.setTag(R.string.NM_StandardVolumetric);
		this.diameterSpinner.setTag(R.string.Diameter);
		this.massFlowSpinner.setTag(R.string.NM_MassFlow);
		this.totalizerUnitSpinner.setTag(R.string.Totalizer);

		this.energySpinner.setTag(R.string.NM_Forward_Energy);
		this.powerSpinner.setTag(R.string.NM_Power);
		this.batchTimeSpinner.setTag(R.string.NM_BatchTotalTime);
	}

	@Override
	public void initData() {

		// Remembers the previous system before taking the application-wide one.
		this.lastUnitType = this.unitType;
		this.unitType = PtApplication.unit_type;

		loaded = true;

		loadUnitData();

	}

	@Override
	public void initParams() {
		// Lists are created first because loadUnitData fills them and populateSpinners binds
		// adapters to them.
		initLists();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		contentView = (ViewGroup) inflater.inflate(R.layout.dialog_unit_option,
				null);

		this.okButton = (Button) this.contentView.findViewById(R.id.btn_ok);
		this.cancelButton = (Button) this.contentView
				.findViewById(R.id.btn_cancel);

		this.unitSwitch = (MySwitchView) this.contentView
				.findViewById(R.id.sw_unit);

		this.velocityEdit = (MyEditView) this.contentView
				.findViewById(R.id.ed_unit_velocity);
		this.densityEdit = (MyEditView) this.contentView
				.findViewById(R.id.ed_unit_density);
		this.temperatureEdit = (MyEditView) this.contentView
				.findViewById(R.id.ed_unit_temp);
		this.accelerationEdit = (MyEditView) this.contentView
				.findViewById(R.id.ed_unit_acc);
		this.customCpEdit = (MyEditView) this.contentView
				.findViewById(R.id.ed_unit_custom_cp);

		// These quantities have one fixed unit per system, so the edits only display it.
		velocityEdit.setEnable(false);
		densityEdit.setEnable(false);
		temperatureEdit.setEnable(false);
		accelerationEdit.setEnable(false);
		customCpEdit.setEnable(false);

		this.energySpinner = (MySpinnerView) this.contentView
				.findViewById(R.id.sp_unit_energy);
		this.powerSpinner = (MySpinnerView) this.contentView
				.findViewById(R.id.sp_unit_power);
		this.actualVolumetricSpinner = (MySpinnerView) this.contentView
				.findViewById(R.id.sp_unit_actual_volumetric);
		this.standardVolumetricSpinner = (MySpinnerView) this.contentView
				.findViewById(R.id.sp_unit_standard_volumetric);
		this.diameterSpinner = (MySpinnerView) this.contentView
				.findViewById(R.id.sp_unit_diameter);
		this.massFlowSpinner = (MySpinnerView) this.contentView
				.findViewById(R.id.sp_unit_mass);
		this.totalizerSpinner = (MySpinnerView) this.contentView
				.findViewById(R.id.sp_totalizer);
		this.totalizerUnitSpinner = (MySpinnerView) this.contentView
				.findViewById(R.id.sp_unit_totalizer);
		this.totalizerUnitSpinner.getSpinnerTitleView().setVisibility(View.INVISIBLE);
		this.batchTimeSpinner = (MySpinnerView) this.contentView
				.findViewById(R.id.sp_unit_bt);

		// Applied after all views are found; it walks the whole inflated tree.
		FontManager.getInstance(this.context).applyTypefaceToChildren(this.contentView);


		this.setTitle(R.string.dlg_title_unit_option);
		this.setCanceledOnTouchOutside(false);

		// Needs the views found above, so it runs after the lookups and before the content is set.
		initTags();

		super.setContentView(this.contentView);
	}

	@Override
	public void initUi() {

	}

	@Override
	public void initListeners() {
		this.unitSwitch
				.setMySwitchCheckListener(new MySwitchView.SwitchCheckListener() {

					@Override
					public void onStateChanged(boolean left, boolean right) {
						// left means the unit type becomes 1 and right means 0, matching
						// changeUnitType and initViews.
						switchOn = left;
						switchFromUser = right;
						// In Japanese the unit switch requires a password
						if (LanguageSetting.getInstance().getLanguage()
								.equals("JAPANESE")) {
							showPasswordDialog();
						}
						else {
							changeUnitType(left, right);
						}
					}

				});

		this.energySpinner
				.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {

					@Override
					public void onNothingSelected2() {

					}

					@Override
					public void onItemSelected2(int position) {
						// Each selection listener below only stores the position for
						// buildUnitSummary; nothing is written to the application until
						// saveUnitsToApp is called.
						energyIndex = position;
					}
				});

		this.powerSpinner
				.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {

					@Override
					public void onNothingSelected2() {

					}

					@Override
					public void onItemSelected2(int position) {
						powerIndex = position;
					}
				});

		this.standardVolumetricSpinner
				.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {

					@Override
					public void onNothingSelected2() {

					}

					@Override
					public void onItemSelected2(int position) {
						standardVolumetricIndex = position;
					}
				});

		this.diameterSpinner
				.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {

					@Override
					public void onNothingSelected2() {

					}

					@Override
					public void onItemSelected2(int position) {
						diameterIndex = position;
					}
				});

		this.actualVolumetricSpinner
				.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {

					@Override
					public void onNothingSelected2() {

					}

					@Override
					public void onItemSelected2(int position) {
						actualVolumetricIndex = position;
					}
				});
		this.massFlowSpinner
				.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {

					@Override
					public void onNothingSelected2() {

					}

					@Override
					public void onItemSelected2(int position) {
						massFlowIndex = position;
					}
				});
		this.totalizerSpinner
		.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {

			@Override
			public void onNothingSelected2() {

			}

			@Override
			public void onItemSelected2(int position) {
				if (ignoreTotalizerChange){
					ignoreTotalizerChange = false;
					return;
				}
				// On a type change the unit list is refilled from the new group and the unit
				// spinner goes back to its first entry.
				totalizerIndex = position;
				updateTotalizerUnits();
				resetTotalizerUnitSpinner();
			}
		});
		
		this.totalizerUnitSpinner
		.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {

			@Override
			public void onNothingSelected2() {

			}

			@Override
			public void onItemSelected2(int position) {
				totalizerUnitIndex = position;
			}
		});
		
		this.batchTimeSpinner
		.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {

			@Override
			public void onNothingSelected2() {

			}

			@Override
			public void onItemSelected2(int position) {
				batchTimeIndex = position;
			}
		});
	}

	/**
	 * Builds each adapter only on the first call and later just notifies it, since the lists are
	 * refilled in place. A saved name is selected by value; with no saved name the spinner shows a
	 * default position and the index field is set to match, e.g. power and actual volumetric fall
	 * back to 2, the others to 0.
	 */
	private void populateSpinners() {
		velocityEdit.setEditContent(velocityUnits[0]);

		densityEdit.setEditContent(densityUnits[0]);
		temperatureEdit.setEditContent(temperatureUnits[0]);
		accelerationEdit.setEditContent(accelerationUnits[0]);

		customCpEdit.setEditContent(customCpUnits[0]);

		if(this.energyAdapter == null) {
			this.energyAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, this.energyList);
			this.energySpinner.setAdapter(this.energyAdapter);
		} else {
			energyAdapter.notifyDataSetChanged();
		}
		
		if(energyName == null) {
			energySpinner.setItemContent(0);
			energyIndex = 0;
		} else {
			energySpinner.selectItem(this.energyList,
				energyName);
		}
		
		if(this.powerAdapter == null) {
			this.powerAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, this.powerList);
			this.powerSpinner.setAdapter(this.powerAdapter);
		} else {
			powerAdapter.notifyDataSetChanged();
		}
		
		if(powerName == null) {
			powerSpinner.setItemContent(2);
			powerIndex = 2;
		} else {
			powerSpinner.selectItem(this.powerList,
				powerName);
		}
		
		if(this.standardVolumetricAdapter == null) {
			this.standardVolumetricAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, this.standardVolumetricList);
			this.standardVolumetricSpinner.setAdapter(this.standardVolumetricAdapter);
		} else {
			standardVolumetricAdapter.notifyDataSetChanged();
		}
		
		if(standardVolumetricName == null) {
			standardVolumetricSpinner.setItemContent(0);
			standardVolumetricIndex = 0;
		} else {
			standardVolumetricSpinner.selectItem(this.standardVolumetricList,
					standardVolumetricName);
		}
		
		if(this.actualVolumetricAdapter == null) {
			this.actualVolumetricAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, this.actualVolumetricList);
			this.actualVolumetricSpinner.setAdapter(this.actualVolumetricAdapter);
		} else {
			actualVolumetricAdapter.notifyDataSetChanged();
		}
		
		if(actualVolumetricName == null) {
			this.actualVolumetricSpinner.setItemContent(2);
			actualVolumetricIndex = 2;
		} else{
			this.actualVolumetricSpinner.selectItem(this.actualVolumetricList,
				actualVolumetricName);
		}
		
		if(this.diameterAdapter == null) {
			this.diameterAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, this.diameterList);
			this.diameterSpinner.setAdapter(this.diameterAdapter);
		} else {
			diameterAdapter.notifyDataSetChanged();
		}
		
		if(this.diameterName == null) {
			diameterSpinner.setItemContent(0);
			diameterIndex = 0;
		} else {
			diameterSpinner.selectItem(this.diameterList,
				diameterName);
		}
		
		if(massFlowAdapter == null) {
			massFlowAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, massFlowList);
			this.massFlowSpinner.setAdapter(this.massFlowAdapter);
		} else {
			massFlowAdapter.notifyDataSetChanged();
		}
		
		if(this.massFlowName == null) {
			this.massFlowSpinner.setItemContent(0);
			massFlowIndex = 0;
		} else {
			this.massFlowSpinner.selectItem(this.massFlowList,
				this.massFlowName);
		}
		
		// A new list of the three localized type names is built on every call, but an existing
		// adapter keeps the list it was created with.
		ArrayList totLst = new ArrayList();
		UIUtils.fillStringsFromResIds(context, totLst, totalizerTypeIds);
		if(totalizerAdapter == null){
			totalizerAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, totLst);
			this.totalizerSpinner.setAdapter(this.totalizerAdapter);
		} else {
			this.totalizerAdapter.notifyDataSetChanged();
		} 
		LogUtil.error("DialogUnitSwitch", "setUnitUIContent index_sp_totalizer = " + totalizerIndex, false);
		// Position comes from findTotalizerIndex, not from a saved name, so it is set directly
		// rather than looked up.
		this.totalizerSpinner.setItemContent(this.totalizerIndex);
		

		if(this.totalizerUnitAdapter == null) {
			totalizerUnitAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, this.totalizerUnitList);
			this.totalizerUnitSpinner.setAdapter(this.totalizerUnitAdapter);
		} else {
			this.totalizerUnitAdapter.notifyDataSetChanged();
		}
		LogUtil.error("DialogUnitSwitch", "setUnitUIContent index_sp_totalizer_unit = " + totalizerUnitIndex, false);
		this.totalizerUnitSpinner.setItemContent(this.totalizerUnitIndex);
		
		if(batchTimeAdapter == null){
			batchTimeAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, this.batchTimeList);
			this.batchTimeSpinner.setAdapter(this.batchTimeAdapter);
		} else {
			batchTimeAdapter.notifyDataSetChanged();
		}
		
		if(this.batchTimeName == null) {
			this.batchTimeSpinner.setItemContent(0);
			batchTimeIndex = 0;
		} else {
			this.batchTimeSpinner.selectItem(this.batchTimeList,
				this.batchTimeName);
		}
		
				// Drop-down styling is applied to every adapter on each call, including ones that
				// were only notified.
				setSpinnerDropDown(energyAdapter);
				setSpinnerDropDown(powerAdapter);
				setSpinnerDropDown(standardVolumetricAdapter);
				setSpinnerDropDown(actualVolumetricAdapter);
				setSpinnerDropDown(diameterAdapter);
				setSpinnerDropDown(massFlowAdapter);
				setSpinnerDropDown(totalizerAdapter);
				setSpinnerDropDown(totalizerUnitAdapter);
				setSpinnerDropDown(batchTimeAdapter);
	}
	
	/**
	 * Because dismissPasswordDialog nulls the field, the null check below always passes and a new
	 * dialog is built on every call.
	 */
	private void showPasswordDialog() {
		dismissPasswordDialog();

		if (passwordDialog == null) {
			passwordDialog = new PasswordDialog(context);
			passwordDialog.setMsgTitle("");
			passwordDialog.setOnPositiveListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A correct password toggles the system relative to the current unitType
					// rather than to the side the user pressed: from 0 the switch goes left and
					// the type becomes 1, otherwise it goes right and becomes 0.
					if (passwordDialog.getPassword().equals("1111")) {
						if(unitType==0){	
							unitSwitch.switchToLeft();
							changeUnitType(true, false);
						}
						else {
							unitSwitch.switchToRight();
							changeUnitType(false, true);
						}
					} else {
						showPasswordError();
					}
					// Runs on both outcomes, so a wrong password closes the prompt and leaves only
					// the error alert.
					dismissPasswordDialog();
				}
			});

			passwordDialog.setOnNegativeListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dismissPasswordDialog();
				}

			});
			
			passwordDialog.show();
		}
	}

	private void showPasswordError() {
		AlertDialogHelper passwordError = new AlertDialogHelper(context);

		passwordError.showResDialog(R.string.dlg_title_warn,
				R.string.dlg_msg_pswd_error, R.string.dlg_btn_ok, 0);
		passwordError.show();
	}

	/**
	 * Clears and refills the given list instead of replacing it, keeping existing adapters bound
	 * to it; an empty source leaves the list empty.
	 */
	private void fillList(ArrayList targetList, String sourceValues[]) {
		targetList.clear();
		for (int i = 0; i < sourceValues.length; i++) {
			targetList.add(sourceValues[i]);
		}
	}

	/**
	 * Safe to call with no prompt open; the field is always null afterwards.
	 */
	private void dismissPasswordDialog() {
		if (passwordDialog != null)
			passwordDialog.dismiss();
		passwordDialog = null;
	}

	/**
	 * Loads the units for the selected totalizer type, e.g. totalizerIndex 1 takes row 1 of the
	 * current system's group table.
	 */
	private void updateTotalizerUnits() {
		String[][] units = (String[][]) CUnit.unitGroups.get(unitType);
		this.fillList(totalizerUnitList, units[totalizerIndex]);
	}
	
	/**
	 * Reads spinner tags, so initParams must have run. Each CUnit table is indexed by unitType,
	 * and after the lists are filled the saved names are re-read so the spinners can reselect
	 * them.
	 */
	private void loadUnitData(){
		this.velocityUnits = (String[]) CUnit.velocityUnits.get(this.unitType);

		this.densityUnits = (String[]) CUnit.densityUnits.get(this.unitType);
		this.temperatureUnits = (String[]) CUnit.temperatureUnits
				.get(this.unitType);
		this.accelerationUnits = (String[]) CUnit.accelerationUnits
				.get(this.unitType);

		this.customCpUnits = (String[]) CUnit.specificHeatUnits
				.get(this.unitType);

		this.fillList(this.actualVolumetricList,
				(String[]) CUnit.volumeFlowUnits.get(this.unitType));
		this.fillList(this.standardVolumetricList,
				(String[]) CUnit.standardVolumeFlowUnits.get(this.unitType));

		this.fillList(this.diameterList,
				(String[]) CUnit.lengthUnits.get(this.unitType));

		this.fillList(this.massFlowList,
				(String[]) CUnit.massFlowUnits.get(this.unitType));


		this.fillList(this.energyList,
				(String[]) CUnit.energyUnits.get(this.unitType));

		this.fillList(this.powerList,
				(String[]) CUnit.powerUnits.get(this.unitType));
		
		this.fillList(this.batchTimeList,
				(String[]) CUnit.timeUnits.get(this.unitType));

		this.actualVolumetricName = PtApplication.MapVnameUname
				.get(actualVolumetricSpinner.getTag());
		this.standardVolumetricName = PtApplication.MapVnameUname
				.get(standardVolumetricSpinner.getTag());
		this.diameterName = PtApplication.MapVnameUname
				.get(diameterSpinner.getTag());
		this.massFlowName = PtApplication.MapVnameUname
				.get(massFlowSpinner.getTag());
		this.totalizerUnitName = PtApplication.MapVnameUname
				.get(totalizerUnitSpinner.getTag());
		this.powerName = PtApplication.MapVnameUname.get(powerSpinner.getTag());
		this.energyName = PtApplication.MapVnameUname
				.get(energySpinner.getTag());
		this.batchTimeName = PtApplication.MapVnameUname
				.get(batchTimeSpinner.getTag());
		Log.e("DialogUnitSwitch", "unit_totalizar_name = " + this.totalizerUnitName);
		this.findTotalizerIndex();
	}

	private void initLists() {
		energyList = new ArrayList();
		powerList = new ArrayList();
		standardVolumetricList = new ArrayList();
		actualVolumetricList = new ArrayList();
		diameterList = new ArrayList();
		massFlowList = new ArrayList();
		totalizerUnitList = new ArrayList();
		batchTimeList = new ArrayList();
	}

	// Finds the group and position of the saved totalizer unit; the last group containing it wins
	private void findTotalizerIndex() {
		// With a saved name the unit position starts at 0; with none it keeps its previous value
		// and is only bounds-checked below.
		totalizerIndex = 0;
		if (totalizerUnitName != null)
			totalizerUnitIndex = 0;
		String[][] units = (String[][]) CUnit.unitGroups.get(unitType);
		for (int i = 0; i < units.length; i++) {
			for (int j = 0; j < units[i].length; j++) {
				// The inner break ends only the current row, so the outer loop keeps scanning
				// later groups. A name found nowhere leaves group 0 and, if a name was saved, unit
				// position 0.
				if (units[i][j].equals(totalizerUnitName)) {
					totalizerIndex = i;
					totalizerUnitIndex = j;
					break;
				}
			}
		}
		// Guards a carried-over position, e.g. position 1 with a one-entry group becomes 0.
		if (totalizerUnitIndex >= units[totalizerIndex].length)
			totalizerUnitIndex = 0;
		this.fillList(totalizerUnitList, units[totalizerIndex]);
		LogUtil.error("DialogUnitSwitch", "setTotalizarUnitNameIndex index_sp_totalizer = " + totalizerIndex, false);
		LogUtil.error("DialogUnitSwitch", "setTotalizarUnitNameIndex index_sp_totalizer_unit = " + totalizerUnitIndex, false);
	}

	/**
	 * The adapter can still be null if the type callback fires before populateSpinners has built
	 * it, so it is created here in that case.
	 */
	private void resetTotalizerUnitSpinner() {
		if(totalizerUnitAdapter == null) {
			totalizerUnitAdapter = new ArrayAdapter(context,
					android.R.layout.simple_spinner_item, this.totalizerUnitList);
			this.totalizerUnitSpinner.setAdapter(this.totalizerUnitAdapter);
			setSpinnerDropDown(totalizerUnitAdapter);
		} else {
			totalizerUnitAdapter.notifyDataSetChanged();
		}
		this.totalizerUnitSpinner.setItemContent(0);
	}
	
	/**
	 * Sets the system from the switch sides: left gives 1, else right gives 0, and with neither
	 * set nothing changes. Lists reload and spinners repopulate only when the system actually
	 * differs, so a repeated callback for the same side keeps the current selections.
	 */
	public void changeUnitType(boolean left, boolean right) {
		this.lastUnitType = this.unitType;
		if (left)
			this.unitType = 1;
		else if (right)
			this.unitType = 0;
		if (this.unitType != this.lastUnitType) {
			loadUnitData();
			this.populateSpinners();
			
		}

	}

	/**
	 * Converts values held in the application models, using only application-wide state and not
	 * this dialog's selections. With a current channel only that channel is converted; otherwise
	 * channels A and B both are; program and meter settings are converted only when present.
	 */
	public void saveUnitSettings() {
		if (PtApplication.Pt_Current_Channel != null) {
			PtChannel.transferTempValue(false,
					PtApplication.Pt_Current_Channel);
			PtChannel.transferVelocityValue(false,
					PtApplication.Pt_Current_Channel);
			PtChannel.transferDiameterValue(false,
					PtApplication.Pt_Current_Channel);
		}
		else {
			PtChannel.transferTempValue(false, PtApplication.Pt_Channel_A);
			PtChannel.transferVelocityValue(false, PtApplication.Pt_Channel_A);
			PtChannel.transferDiameterValue(false, PtApplication.Pt_Channel_A);

			PtChannel.transferTempValue(false, PtApplication.Pt_Channel_B);
			PtChannel.transferVelocityValue(false, PtApplication.Pt_Channel_B);
			PtChannel.transferDiameterValue(false, PtApplication.Pt_Channel_B);
		}

		if (PtApplication.Pt_Pro_Opt != null) {
			ProgramSettings.convertAllUnits(false, PtApplication.Pt_Pro_Opt);
		}

		if (PtApplication.Pt_Transmitter != null) {
			MeterSettings.transferUnitValue(false,
					PtApplication.Pt_Transmitter);
		}
	}

	/**
	 * Returns 13 strings in a fixed order, each "<quantity code>:0:<unit code>", e.g. quantity
	 * code 5 and unit code 12 give "5:0:12". Quantity codes come from CUnit.unitCodeById by view
	 * tag and unit codes from CUnit.unitCodeByName by unit name; a missing map entry is written as
	 * "null". Each index must be within its current list or the get throws
	 * IndexOutOfBoundsException.
	 */
	public ArrayList buildUnitSummary() {
		ArrayList unitSumArray = new ArrayList();

		String code_velocity = String
				.valueOf(CUnit.unitCodeById.get(this.velocityEdit.getTag()))
				+ ":0:"
				+ CUnit.unitCodeByName.get(velocityUnits[0]);

		String code_acceleration = String
				.valueOf(CUnit.unitCodeById.get(this.accelerationEdit.getTag()))
				+ ":0:"
				+ CUnit.unitCodeByName.get(accelerationUnits[0]);

		String code_density = String.valueOf(CUnit.unitCodeById
				.get(this.densityEdit.getTag()))
				+ ":0:"
				+ CUnit.unitCodeByName.get(densityUnits[0]);

		String code_temp = String
				.valueOf(CUnit.unitCodeById.get(this.temperatureEdit.getTag()))
				+ ":0:"
				+ CUnit.unitCodeByName.get(temperatureUnits[0]);

		String code_standardVolumetric = String.valueOf(CUnit.unitCodeById
				.get(this.standardVolumetricSpinner.getTag()))
				+ ":0:"
				+ CUnit.unitCodeByName.get(standardVolumetricList
						.get(standardVolumetricIndex));

		String code_actualVolumetric = String.valueOf(CUnit.unitCodeById
				.get(this.actualVolumetricSpinner.getTag()))
				+ ":0:"
				+ CUnit.unitCodeByName.get(actualVolumetricList
						.get(actualVolumetricIndex));

		String code_diameter = String.valueOf(CUnit.unitCodeById
				.get(this.diameterSpinner.getTag()))
				+ ":0:"
				+ CUnit.unitCodeByName.get(diameterList.get(diameterIndex));

		String code_massFlow = String.valueOf(CUnit.unitCodeById
				.get(this.massFlowSpinner.getTag()))
				+ ":0:"
				+ CUnit.unitCodeByName.get(massFlowList.get(massFlowIndex));

		String code_totalizar = String.valueOf(CUnit.unitCodeById
				.get(this.totalizerUnitSpinner.getTag()))
				+ ":0:"
				+ CUnit.unitCodeByName
						.get(totalizerUnitList.get(totalizerUnitIndex));

		String code_customCp = String
				.valueOf(CUnit.unitCodeById.get(this.customCpEdit.getTag()))
				+ ":0:" + CUnit.unitCodeByName.get(customCpUnits[0]);

		String code_energy = String.valueOf(CUnit.unitCodeById
				.get(this.energySpinner.getTag()))
				+ ":0:"
				+ CUnit.unitCodeByName.get(energyList.get(energyIndex));

		String code_power = String.valueOf(CUnit.unitCodeById
				.get(this.powerSpinner.getTag()))
				+ ":0:" + CUnit.unitCodeByName.get(powerList.get(powerIndex));
		
		String code_bt = String.valueOf(CUnit.unitCodeById
				.get(this.batchTimeSpinner.getTag()))
				+ ":0:" + CUnit.unitCodeByName.get(batchTimeList.get(batchTimeIndex));

		unitSumArray.add(code_velocity);
		unitSumArray.add(code_acceleration);
		unitSumArray.add(code_density);
		unitSumArray.add(code_temp);
		unitSumArray.add(code_standardVolumetric);
		unitSumArray.add(code_actualVolumetric);
		unitSumArray.add(code_diameter);
		unitSumArray.add(code_massFlow);
		unitSumArray.add(code_totalizar);
		unitSumArray.add(code_customCp);

		unitSumArray.add(code_energy);
		unitSumArray.add(code_power);

		unitSumArray.add(code_bt);

		return unitSumArray;
	}

	/**
	 * Returns the system last set by initData or changeUnitType.
	 */
	public byte getUnitType() {
		return unitType;
	}

	public void saveUnitsToApp(){
		// Copies the current map into MapVnameUnameLast before overwriting, so the previous units
		// stay available there.
		PtApplication.MapVnameUnameLast.clear();
		PtApplication.MapVnameUnameLast.putAll(PtApplication.MapVnameUname);
		
		PtApplication.MapVnameUname.put((Integer) this.velocityEdit.getTag(),
				this.velocityEdit.getEditContent());
		PtApplication.MapVnameUname.put((Integer) this.densityEdit.getTag(),
				this.densityEdit.getEditContent());

		PtApplication.MapVnameUname.put(
				(Integer) this.temperatureEdit.getTag(),
				this.temperatureEdit.getEditContent());
		PtApplication.MapVnameUname.put(
				(Integer) this.accelerationEdit.getTag(),
				this.accelerationEdit.getEditContent());

		PtApplication.MapVnameUname.put(
				(Integer) this.customCpEdit.getTag(),
				this.customCpEdit.getEditContent());

		// Stores what each spinner shows, keyed by its resource-id tag, the same keys loadUnitData
		// reads on the next open.
		PtApplication.MapVnameUname.put((Integer) this.actualVolumetricSpinner.getTag(), this.actualVolumetricSpinner.getItemContent());
		PtApplication.MapVnameUname.put((Integer) this.standardVolumetricSpinner.getTag(), this.standardVolumetricSpinner.getItemContent());
		PtApplication.MapVnameUname.put((Integer) this.diameterSpinner.getTag(), this.diameterSpinner.getItemContent());
		PtApplication.MapVnameUname.put((Integer) this.massFlowSpinner.getTag(), this.massFlowSpinner.getItemContent());
		PtApplication.MapVnameUname.put((Integer) this.totalizerUnitSpinner.getTag(), this.totalizerUnitSpinner.getItemContent());
		PtApplication.MapVnameUname.put((Integer) this.energySpinner.getTag(), this.energySpinner.getItemContent());
		PtApplication.MapVnameUname.put(R.string.NM_Forward_Energy, this.energySpinner.getItemContent());
		PtApplication.MapVnameUname.put((Integer) this.powerSpinner.getTag(), this.powerSpinner.getItemContent());
		PtApplication.MapVnameUname.put((Integer) this.batchTimeSpinner.getTag(), this.batchTimeSpinner.getItemContent());
	}
	
	/**
	 * Closes any open password prompt first; needs initParams to have found the buttons.
	 */
	public void setCancelListener(View.OnClickListener listener) {
		dismissPasswordDialog();
		cancelButton.setOnClickListener(listener);
	}

	public void setOkListener(View.OnClickListener listener) {
		dismissPasswordDialog();
		okButton.setOnClickListener(listener);
	}

	/**
	 * Positions the switch from the application-wide system, right for 0 and left for any other
	 * value, then locks it in Japanese so changes go only through the password prompt.
	 * populateSpinners needs the arrays from loadUnitData, so initData must have run first.
	 */
	public void initViews(){
		if (PtApplication.unit_type == 0)
			unitSwitch.switchToRight();
		else
			unitSwitch.switchToLeft();
		
		if (LanguageSetting.getInstance().getLanguage()
				.equals("JAPANESE")) {
			unitSwitch.setLockSwitch(true);
		}
		else {
			unitSwitch.setLockSwitch(false);
		}
		populateSpinners();
	}

}
