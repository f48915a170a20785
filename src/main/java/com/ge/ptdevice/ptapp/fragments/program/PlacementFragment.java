/*
 * Shows and edits the placement settings of the currently selected channel: traverse count,
 * transducer spacing, path and axial lengths, signal level, sound speed and velocity.
 * getChannelData copies values from PtApplication.Pt_Current_Channel's Placement into fields, and
 * setUIContent pushes those fields into the views. User changes go back into the same Placement
 * object, and value clicks are handed to an OnSignalListener together with device register
 * addresses. bindAddress tags views with those addresses, which getReadAddressArray and the two
 * setArray methods later read back, so it must run before they do. Channel choice, online mode and
 * address and unit maps all come from PtApplication's static state.
 */
package com.ge.ptdevice.ptapp.fragments.program;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.fragments.BaseFragment;
import com.ge.ptdevice.ptapp.model.ReadChannelObject;
import com.ge.ptdevice.ptapp.model.WriteChannelObject;
import com.ge.ptdevice.ptapp.model.channel.Placement;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.model.measurement.MeasurementDiagnostics;
import com.ge.ptdevice.ptapp.utils.FontUtil;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MyTextView;
import com.ge.ptdevice.ptapp.views.views.MyTraversesSelView;

import java.util.ArrayList;
import java.util.HashMap;

public class PlacementFragment extends BaseFragment {
    static final String TAG = "PlacementFragment";

    TextView tv_traveres_title;
    TextView tv_transducer_spacing;

    ImageView iv_traverses_num;

    RelativeLayout rl_layout3;
    RelativeLayout rl_clamp_on_show;
    RelativeLayout rl_wetted_show;
    ImageView iv_transducers_left;
    ImageView iv_transducers_right;

    TextView tv_path_length;
    TextView tv_axial_length;

    MyTextView tv_sound_level_value;

    MyTextView tv_transducer_spacing_num;
    MyTextView tv_path_length_content;
    MyTextView tv_axial_length_content;

    TextView tv_signal_level;
    TextView tv_signal_value;
    TextView tv_sound_level;

    MyTextView tv_velocity_value;
    Button btn_signal_test;

    ImageView iv_searching;
    ImageView iv_status_signal;
    ImageView iv_status_ssLevel;

    /**
     * Loaded in setupViews, so it stays null until the views exist; startChSearching checks for
     * that.
     */
    Animation animChSearching;

    ViewGroup viewGroup;
    ArrayAdapter<String> adapterTraverses;

    /**
     * Snapshot of the current channel's placement, filled by getChannelData and read only by
     * setUIContent; the refresh methods below read the Placement object directly instead.
     */
    int traverses;
    float transducer_spacing;
    float path_length;
    float axial_length;
    float signal_level;
    float soundSpeed_level;
    float velocity;

    MySpinnerView sp_traverses_num;
    MyTraversesSelView sel_traverses;

    /**
     * Set from outside through setOnSignalListener; most call sites check it for null before use.
     */
    private OnSignalListener onSignalListener;

    /**
     * Choices for both traverse pickers; a spinner position maps straight to an entry, so position
     * 2 selects "3".
     */
    static final ArrayList<String> ARRAY_TRAVERSES = new ArrayList<String>() {{
        add("1");
        add("2");
        add("3");
        add("4");
        add("5");
        add("6");
    }};

    /**
     * Keys are the same strings as ARRAY_TRAVERSES, so any entry picked from the list has an image
     * here.
     */
    static final HashMap<String, Integer> MAP_TRAVERSES_IMG = new HashMap<String, Integer>() {{
        put("1", R.mipmap.ic_traverses1);
        put("2", R.mipmap.ic_traverses2);
        put("3", R.mipmap.ic_traverses3);
        put("4", R.mipmap.ic_traverses4);
        put("5", R.mipmap.ic_traverses5);
        put("6", R.mipmap.ic_traverses6);
    }};

    public PlacementFragment() {
        // The base class is given the layout to inflate; the views looked up in setupViews come
        // from it.
        super(R.layout.fragment_program_channel_placement);
    }

    /**
     * When the page becomes visible it marks itself initialised, refreshes the wetted/clamp-on
     * panel and, in online mode, starts the signal read with a null view; when it is hidden in
     * online mode the read is stopped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        setVisible(isVisibleToUser);
        if (isVisibleToUser) {
            isVisibleAndInit = true;
            showHidden_Wetted_Clamp_Layout();
            if (PtApplication.isOnLineMode && onSignalListener != null) {
                onSignalListener.onSignalListener(null);
            }
        } else {
            if (PtApplication.isOnLineMode && onSignalListener != null) {
                onSignalListener.onSignalStop();
            }
        }
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void doResume() {

    }

    @Override
    protected void doDestroy() {

    }

    @Override
    protected void initData() {

        // The snapshot is taken here so setUIContent has values even before a refreshFragment
        // call.
        getChannelData();

        // setupViews attaches this adapter to the spinner, so it only works if initData has
        // already run and built it.
        adapterTraverses = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ARRAY_TRAVERSES);
        setSpinnerDropDownStyle(adapterTraverses);
    }

    /**
     * Set back to true by every setUIContent, so the first spinner callback after a refresh only
     * updates the placement and image; later callbacks also notify the listener.
     */
    public boolean isFirstTraverseSel = true;

    @Override
    protected void setupViews() {
        // The root view is kept as a ViewGroup so setFontType can apply a font to the whole tree
        // at once.
        viewGroup = (ViewGroup) view;

        rl_layout3 = (RelativeLayout) findViewById(R.id.rl_layout3);
        // The container is made focusable, and refreshFragment repeats this on every refresh.
        rl_layout3.setFocusable(true);
        rl_layout3.setFocusableInTouchMode(true);
        tv_traveres_title = (TextView) findViewById(R.id.tv_traveres_title);
        tv_transducer_spacing = (TextView) findViewById(R.id.tv_transducer_spacing);

        sp_traverses_num = (MySpinnerView) findViewById(R.id.sp_traverses_num);
        // Needs adapterTraverses from initData; both pickers edit the same traverse value.
        sp_traverses_num.setAdapter(adapterTraverses);
        iv_traverses_num = (ImageView) findViewById(R.id.iv_traverses_num);

        sel_traverses = (MyTraversesSelView) findViewById(R.id.sel_traverses);
        sel_traverses.setDataArray(ARRAY_TRAVERSES);

        rl_clamp_on_show = (RelativeLayout) findViewById(R.id.rl_clamp_on_show);
        rl_wetted_show = (RelativeLayout) findViewById(R.id.rl_wetted_show);
        iv_transducers_left = (ImageView) findViewById(R.id.iv_transducers_left);
        iv_transducers_right = (ImageView) findViewById(R.id.iv_transducers_right);

        tv_path_length = (TextView) findViewById(R.id.tv_path_length);
        tv_axial_length = (TextView) findViewById(R.id.tv_axial_length);
        tv_path_length_content = (MyTextView) findViewById(R.id.tv_path_length_content);
        tv_axial_length_content = (MyTextView) findViewById(R.id.tv_axial_length_content);

        tv_transducer_spacing_num = (MyTextView) findViewById(R.id.tv_transducer_spacing_num);
        tv_signal_level = (TextView) findViewById(R.id.tv_signal_level);
        tv_sound_level = (TextView) findViewById(R.id.tv_sound_level);
        tv_signal_value = (TextView) findViewById(R.id.tv_signal_value);
        tv_sound_level_value = (MyTextView) findViewById(R.id.tv_sound_level_value);
        tv_velocity_value = (MyTextView) findViewById(R.id.tv_velocity_value);
        btn_signal_test = (Button) findViewById(R.id.btn_signal_test);

        iv_status_signal = (ImageView) findViewById(R.id.iv_status_signal);
        iv_status_ssLevel = (ImageView) findViewById(R.id.iv_status_ssLevel);

        iv_searching = (ImageView) findViewById(R.id.iv_searching);

        // The searching indicator spins at a constant rate because of the linear interpolator; it
        // only runs between startChSearching and stopChSearching.
        animChSearching = AnimationUtils.loadAnimation(context, R.anim.anim_ch_searching);
        LinearInterpolator lin = new LinearInterpolator();
        animChSearching.setInterpolator(lin);
        tv_transducer_spacing_num.setTv_titleFrame();
        tv_velocity_value.setTv_titleFrame();
        tv_sound_level_value.setTv_titleFrame();
    }

    @Override
    protected void setFontType() {
        FontUtil fontUtil = FontUtil.getInstance(getContext());
        // The group-wide bold call comes first, and the path and axial labels are then switched to
        // the regular face.
        fontUtil.changeFontsInspiraBold(viewGroup);
        fontUtil.changeFontsInspiraBold(tv_traveres_title);
        fontUtil.changeFontsInspiraBold(tv_transducer_spacing);
        fontUtil.changeFontsInspiraBold(tv_signal_level);
        fontUtil.changeFontsInspiraBold(tv_sound_level);
        fontUtil.changeFontsInspiraBold(btn_signal_test);

        fontUtil.changeFontsInspiraReg(tv_path_length);
        fontUtil.changeFontsInspiraReg(tv_axial_length);
        fontUtil.changeFontsInspiraBold(tv_signal_value);

    }

    @Override
    protected void setupViewsClick() {
        // Stepping up or down passes the new entry text, which is stored straight into the
        // placement.
        sel_traverses.setMyTraversesListener(new MyTraversesSelView.MyTraversesListener() {
            @Override
            public void onUp(int num, String content) {
                PlacementFragment.this.sel_traverses_num(content);
            }

            @Override
            public void onDown(int num, String content) {
                PlacementFragment.this.sel_traverses_num(content);
            }
        });

        sp_traverses_num.setMySpinnerViewListenner(new MySpinnerView.MySpinnerViewListener() {
            @Override
            public void onSpinnerItemSelected(int position) {
                // The position indexes ARRAY_TRAVERSES, so the placement gets the same number the
                // spinner shows.
                PlacementFragment.this.sel_traverses_num(ARRAY_TRAVERSES.get(position));
                LogUtils.e(TAG, "getFragment 1 isFirstTraverseSel = " + isFirstTraverseSel, false);
                if (isFirstTraverseSel) {
                    isFirstTraverseSel = false;
                    LogUtils.e(TAG, "getFragment 2 isFirstTraverseSel = " + isFirstTraverseSel, false);
                } else {
                    //已经加载过，不是第一次.
                    if (PlacementFragment.this.getUserVisibleHint()) {
                        // Only sent while the page is visible to the user, so selections made
                        // while it is off screen do not reach the listener.
                        PlacementFragment.this.onSignalListener.onTraversesSpSelect(null);
                    }
                }

            }

            @Override
            public void onSpinnerNothingSelected() {

            }
        });

        btn_signal_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSignalListener != null) {
                    // The clicked button is passed, unlike the automatic start in
                    // setUserVisibleHint, which passes null.
                    onSignalListener.onSignalListener(view);
                }
            }
        });

        tv_transducer_spacing_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSignalListener != null) {
                    // Value clicks do nothing for a disabled channel (enable flag not 1).
                    if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
                        // Passes the unit text shown below the field together with the address
                        // stored under key 55, the same address bindAddress puts on this field.
                        onSignalListener.onSignalSpacingClick(tv_transducer_spacing_num.getUnitDownContent(),
                                PtApplication.Map_Address.get((short) 55));
                    }
                }
            }
        });

        tv_velocity_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSignalListener != null) {
                    if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
                        short addres_mf = 9256;
                        short addres_zf = 9258;
                        // Channel 1 uses its own address pair, each 1024 above channel 0's (9256
                        // becomes 10280); any other channel value keeps the channel 0 pair.
                        if (PtApplication.currentChannel == 1) {
                            addres_mf = 10280;
                            addres_zf = 10282;
                        }
                        onSignalListener.onSignalVelocityClick(tv_velocity_value.getUnitRightContent(), addres_mf, addres_zf);
                    }
                }
            }
        });

        tv_sound_level_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSignalListener != null) {
                    if (PtApplication.Pt_Current_Channel.getEnable() == 1) {
                        short addressSound = 9260;
                        short addressSs = 9920;

                        // Same channel switch as the velocity click: 9260 becomes 10284 and 9920
                        // becomes 10944 for channel 1.
                        if (PtApplication.currentChannel == 1) {
                            addressSound = 10284;
                            addressSs = 10944;
                        }
                        onSignalListener.onSignalSoundSpeedClick(tv_sound_level_value.getUnitRightContent(),
                                addressSound, addressSs);
                    }
                }
            }
        });
    }

    @Override
    protected void setupMyListener() {

    }

    @Override
    protected void bindAddress() {
        // Both traverse pickers carry the same address; getReadAddressArray and the setArray
        // methods later cast these tags back to short.
        sel_traverses.setTag(PtApplication.Map_Address.get((short) 54));
        sp_traverses_num.setTag(PtApplication.Map_Address.get((short) 54));
        tv_transducer_spacing_num.setTag(PtApplication.Map_Address.get((short) 55));

        tv_signal_value.setTag(PtApplication.Map_Address.get((short) 58));
        tv_sound_level_value.setTag(PtApplication.Map_Address.get((short) 59));

        // The velocity address comes from key 999, and getReadAddressArray reads it back from this
        // tag.
        tv_velocity_value.setTag(PtApplication.Map_Address.get((short) 999));

        // These tags are string resource ids that setUIUnitContent uses as keys into MapVnameUname
        // to find the unit text to show.
        tv_transducer_spacing_num.setTagUnitDown(R.string.Diameter);
        tv_sound_level_value.setTagUnitRight(R.string.NM_Velocity);
        tv_path_length_content.setTagUnitRight(R.string.NM_Velocity);
        tv_axial_length_content.setTagUnitRight(R.string.NM_Velocity);

        tv_velocity_value.setTagUnitRight(R.string.NM_Velocity);
    }

    public void startChSearching() {
        // Skipped until setupViews has loaded the animation.
        if (animChSearching != null) {
            iv_searching.setVisibility(View.VISIBLE);
            iv_searching.startAnimation(animChSearching);
        }

    }

    public void stopChSearching() {
        // Clearing the animation before hiding the image stops it cleanly; setAllUIEnable_Disable
        // also calls this when controls are disabled.
        iv_searching.clearAnimation();
        iv_searching.setVisibility(View.GONE);
    }

    public void hiddenStatus() {
        iv_status_signal.setVisibility(View.GONE);
        iv_status_ssLevel.setVisibility(View.GONE);
    }

    /**
     * Only the sound-speed status icon is shown here; the signal icon is controlled through
     * setSignalStatusVisible.
     */
    public void showStatus() {
        iv_status_ssLevel.setVisibility(View.VISIBLE);
    }

    /**
     * 选择几轨？
     *
     * @param content
     */
    private void sel_traverses_num(String content) {
        // The text always comes from ARRAY_TRAVERSES, so it parses to 1 through 6 and always
        // matches a key in MAP_TRAVERSES_IMG.
        int num = Integer.parseInt(content);
        iv_traverses_num.setImageResource(MAP_TRAVERSES_IMG.get(String.valueOf(num)));

        // Writes into the shared channel model right away, not only when the setArray methods run.
        PtApplication.Pt_Current_Channel.getPlacement().setTraverses(num);
    }

    private void showHidden_Wetted_Clamp_Layout() {
        // Transducer type 1 shows the wetted panel; type 0 and every other value show the clamp-on
        // panel.
        if (PtApplication.Pt_Current_Channel.getTransducer().getTransducerType() == 1) {
            rl_clamp_on_show.setVisibility(View.GONE);
            rl_wetted_show.setVisibility(View.VISIBLE);
        } else if (PtApplication.Pt_Current_Channel.getTransducer().getTransducerType() == 0) {
            rl_clamp_on_show.setVisibility(View.VISIBLE);
            rl_wetted_show.setVisibility(View.GONE);
        } else {
            rl_clamp_on_show.setVisibility(View.VISIBLE);
            rl_wetted_show.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshFragment() {
        // Focusability is set again because refreshFragment may run after setupViews.
        rl_layout3.setFocusable(true);
        rl_layout3.setFocusableInTouchMode(true);

        // The order matters: reload the snapshot, write it into the views, then report the refresh
        // as finished.
        getChannelData();
        setUIContent();
        setRefreshFinish(true);
    }

    /*============================self methods===================================*/

    private void getChannelData() {
        // Every value is read from the same Placement instance that the edit handlers and refresh
        // methods update.
        traverses = PtApplication.Pt_Current_Channel.getPlacement().getTraverses();

        transducer_spacing = PtApplication.Pt_Current_Channel.getPlacement().getTransducer_spacing();

        path_length = PtApplication.Pt_Current_Channel.getPlacement().getPath_length();
        axial_length = PtApplication.Pt_Current_Channel.getPlacement().getAxial_length();
        signal_level = PtApplication.Pt_Current_Channel.getPlacement().getSignal_level();
        soundSpeed_level = PtApplication.Pt_Current_Channel.getPlacement().getSoundSpeed_level();

        velocity = PtApplication.Pt_Current_Channel.getPlacement().getVelocity();
    }

    @Override
    protected void setUIContent() {

        // Reset just before the spinner content is set, so that selection is not forwarded as a
        // user choice.
        isFirstTraverseSel = true;
        sp_traverses_num.setItemContent(ARRAY_TRAVERSES, String.valueOf(traverses));

        sel_traverses.setContent(String.valueOf(traverses));
        tv_path_length_content.setEditContent(String.valueOf(path_length));
        tv_axial_length_content.setEditContent(String.valueOf(axial_length));

        LogUtils.e(TAG, "iv_traverses_num = " + iv_traverses_num, false);
        LogUtils.e(TAG, "traverses = " + traverses, false);
        // If traverses is outside 1 to 6, for example 0, there is no map entry and the
        // single-traverse image is shown.
        Integer res = MAP_TRAVERSES_IMG.get(String.valueOf(traverses));
        iv_traverses_num.setImageResource(res == null ? R.mipmap.ic_traverses1 : res);

        // Two decimals here; refreshSS_Signal_Spacing shows velocity with three.
        tv_signal_value.setText(UIUtils.getFloatRemainNum(signal_level, (byte) 2));
        tv_sound_level_value.setEditContent(UIUtils.getFloatRemainNum(soundSpeed_level, (byte) 2));

        tv_velocity_value.setEditContent(UIUtils.getFloatRemainNum(velocity, (byte) 2));

        // Offline, spacing shows the "----" placeholder, which is why setArray_address_and_value
        // only parses it in online mode.
        if (PtApplication.isOnLineMode) {
            tv_transducer_spacing_num.setEditContent(UIUtils.getFloatRemainNum(transducer_spacing, (byte) 2));
        } else {
            tv_transducer_spacing_num.setEditContent("----");
        }

        showHidden_Wetted_Clamp_Layout();
        setUIUnitContent();
        // Runs last, so the enabled state and the online check are applied after the content is
        // set.
        setAllUIEnable_Disable();
    }

    public void setTv_transducer_spacing_numContent(float spacing) {
        // Lets a caller show a newly computed spacing without changing the Placement.
        tv_transducer_spacing_num.setEditContent(UIUtils.getFloatRemainNum(spacing, (byte) 2));
    }


    private void setUIUnitContent() {
        // Each unit label is looked up through the resource id that bindAddress stored on the
        // view.
        tv_transducer_spacing_num.setUnitDownContent(PtApplication.MapVnameUname.get(tv_transducer_spacing_num.getTagUnitDown()));
        tv_sound_level_value.setUnitRightContent(PtApplication.MapVnameUname.get(tv_sound_level_value.getTagUnitRight()));
        tv_path_length_content.setUnitRightContent(PtApplication.MapVnameUname.get(tv_path_length_content.getTagUnitRight()));
        tv_axial_length_content.setUnitRightContent(PtApplication.MapVnameUname.get(tv_axial_length_content.getTagUnitRight()));
        tv_velocity_value.setUnitRightContent(PtApplication.MapVnameUname.get(tv_velocity_value.getTagUnitRight()));
    }


    /**
     * Stores a single write record for the traverse count under key 3, replacing any earlier list
     * under that key; address, value and title come from the spinner tag, the Placement and the
     * selector.
     */
    public void setArray_address_and_value_By_Object(HashMap<Byte, ArrayList<WriteChannelObject>> mapFragmentObjectArray) {
        //保存地址和值
        ArrayList<WriteChannelObject> array = new ArrayList<>();

        Placement placement = PtApplication.Pt_Current_Channel.getPlacement();

        //traverses
        UIUtils.addOneWriteObject((short) sp_traverses_num.getTag(), placement.getTraverses(), sel_traverses.getTitle(), array);

        // setArray_address_and_value uses the same key 3 for its string list.
        mapFragmentObjectArray.put((byte) 3, array);

    }

    public void setArray_address_and_value(HashMap<Byte, ArrayList<String>> map) {
        ArrayList<String> array = new ArrayList<>();

        String string_path = tv_path_length.getText().toString();
        string_path = string_path.substring(string_path.indexOf(":") + 1);

        String string_axial = tv_axial_length.getText().toString();
        string_axial = string_axial.substring(string_axial.indexOf(":") + 1);

        Placement placement = PtApplication.Pt_Current_Channel.getPlacement();
        // Copies the edited values back into the Placement; each parse throws
        // NumberFormatException if its field does not hold a number.
        placement.setTraverses(Integer.parseInt(sp_traverses_num.getItemContent()));
        // The spacing field must hold a number when this runs, so offline, where it shows the
        // placeholder "----", the stored spacing is kept.
        if (PtApplication.isOnLineMode) {
            placement.setTransducer_spacing(Float.parseFloat(tv_transducer_spacing_num.getEditContent()));
        }
        placement.setSignal_level(Float.parseFloat(tv_signal_value.getText().toString()));
        placement.setSoundSpeed_level(Float.parseFloat(tv_sound_level_value.getEditContent()));

        // Builds "address:0:value"; with 3 traverses this becomes the spinner's tag, then ":0:3".
        String av1 = sp_traverses_num.getTag() + ":" + "0" + ":" + String.valueOf(placement.getTraverses());
        array.add(av1);

        map.put((byte) 3, array);
    }


    /**
     * Returns ten read records in a fixed order: signal diagnostic address, the sound-speed
     * diagnostic min and max addresses, then signal, sound level, spacing and velocity from the
     * view tags, then the sound-speed address, the minimum-flow address and the fixed address
     * 1792.
     */
    public ArrayList<ReadChannelObject> getReadAddressArray() {
        ArrayList<ReadChannelObject> array = new ArrayList<>();

        MeasurementDiagnostics mdSignal = null;
        MeasurementDiagnostics mdSS = null;
        MeasurementDiagnostics mdMod = null;
        // Channel 0 reads its diagnostic entries from MDChA and channel 1 from MDChB.
        if (PtApplication.currentChannel == 0) {
            mdSignal = CModBus.MDChA.get(9870);
            mdSS = CModBus.MDChA.get(9920);
            mdMod = CModBus.MDChA.get(9728);
        } else if (PtApplication.currentChannel == 1) {
            mdSignal = CModBus.MDChB.get(10894);
            mdSS = CModBus.MDChB.get(10944);
            mdMod = CModBus.MDChB.get(10752);
        }

        ReadChannelObject robjSigLev = new ReadChannelObject();
        robjSigLev.setAddress(mdSignal.getAddressMin());

        ReadChannelObject robjSS_L = new ReadChannelObject();
        ReadChannelObject robjSS_P = new ReadChannelObject();

        robjSS_L.setAddress(mdSS.getAddressMin());
        robjSS_P.setAddress(mdSS.getAddressMax());

        array.add(robjSigLev);
        array.add(robjSS_L);
        array.add(robjSS_P);

        ReadChannelObject signalObject = new ReadChannelObject();
        ReadChannelObject ssLevelObject = new ReadChannelObject();
        ReadChannelObject spacingObject = new ReadChannelObject();
        ReadChannelObject velocityObject = new ReadChannelObject();
        ReadChannelObject ssSpObject = new ReadChannelObject();
        ReadChannelObject minfObject = new ReadChannelObject();

        ReadChannelObject modTypeObject = new ReadChannelObject();

        // Same channel switch as the click handlers: 9260 and 9256 for channel 0, 10284 and 10280
        // for channel 1.
        short addressSs = 9260;
        if (PtApplication.currentChannel == 1) {
            addressSs = 10284;
        }

        short addressMinf = 9256;
        if (PtApplication.currentChannel == 1) {
            addressMinf = 10280;
        }

        // These casts only work after bindAddress has put short addresses on the views.
        signalObject.setAddress((short) tv_signal_value.getTag());
        ssLevelObject.setAddress((short) tv_sound_level_value.getTag());
        spacingObject.setAddress((short) tv_transducer_spacing_num.getTag());
        velocityObject.setAddress((short) tv_velocity_value.getTag());
        ssSpObject.setAddress(addressSs);
        minfObject.setAddress(addressMinf);

        modTypeObject.setAddress((short) 1792);
        array.add(signalObject);
        array.add(ssLevelObject);
        array.add(spacingObject);
        array.add(velocityObject);
        array.add(ssSpObject);
        array.add(minfObject);

        array.add(modTypeObject);

        return array;
    }


    /**
     * Redraws the measured values straight from the Placement, without refreshing the field
     * snapshot, and leaves the "----" placeholder in place while offline.
     */
    public void refreshSS_Signal_Spacing() {
        Placement placement = PtApplication.Pt_Current_Channel.getPlacement();
        tv_signal_value.setText(UIUtils.getFloatRemainNum(placement.getSignal_level(), (byte) 2));
        tv_sound_level_value.setEditContent(UIUtils.getFloatRemainNum(placement.getSoundSpeed_level(), (byte) 2));
        tv_velocity_value.setEditContent(UIUtils.getFloatRemainNum(placement.getVelocity(), (byte) 3));


        if (PtApplication.isOnLineMode) {
            tv_transducer_spacing_num.setEditContent(UIUtils.getFloatRemainNum(placement.getTransducer_spacing(), (byte) 2));
        }
    }


    public void refreshSignalStatus(float level) {
        if (iv_status_signal != null) {
            Placement placement = PtApplication.Pt_Current_Channel.getPlacement();
            // The threshold is inclusive: with level 30, a stored signal level of 30.0 shows the
            // connected icon and 29.9 shows the error icon.
            if (placement.getSignal_level() >= level) {
                iv_status_signal.setImageResource(R.mipmap.ic_connect);

            } else {
                iv_status_signal.setImageResource(R.mipmap.ic_measure_error);
            }
        }

    }


    public void setSignalStatusVisible(int visibility) {
        // Takes an android View visibility constant such as View.VISIBLE or View.GONE.
        iv_status_signal.setVisibility(visibility);
    }

    /**
     * Checks whether the stored sound speed lies within lew percent of ssf; lew is a float, so the
     * division does not drop the fraction.
     */
    public void refreshSSLevelStatus(float ssf, float lew) {

        if (iv_status_ssLevel != null) {
            Placement placement = PtApplication.Pt_Current_Channel.getPlacement();

            // ssf 上下浮动 lew 百分比
            float high = ssf * (1 + lew / 100);
            // For ssf 1480 and lew 10: high is 1628 and low is 1332, and both bounds count as in
            // range.
            float low = ssf * (1 - lew / 100);

            if (placement.getSoundSpeed_level() >= low && placement.getSoundSpeed_level() <= high) {
                iv_status_ssLevel.setImageResource(R.mipmap.ic_connect);
            } else {
                iv_status_ssLevel.setImageResource(R.mipmap.ic_measure_error);
            }
        }

    }

    public void setOnSignalListener(OnSignalListener onSignalListener) {
        // Replaces any earlier listener; passing null turns off the guarded callbacks.
        this.onSignalListener = onSignalListener;
    }

    private void setAllUIEnable_Disable() {
        boolean enabled = false;
        // Only an enable flag of exactly 1 counts as enabled.
        if (PtApplication.Pt_Current_Channel.getEnable() == 1){
            enabled = true;
        }
        setAllUIEnable_Disable(enabled);
    }


    /**
     * Also reached from outside with an explicit flag, bypassing the channel's enable check.
     */
    @Override
    public void setAllUIEnable_Disable(boolean enable) {

        sel_traverses.setEnable(enable);
        sp_traverses_num.setEnable(enable);

        btn_signal_test.setEnabled(enable);

        // Offline, the signal test button stays disabled even when the channel is enabled.
        if (PtApplication.isOnLineMode == false) {
            btn_signal_test.setEnabled(false);
        }

        tv_transducer_spacing_num.setTv_titleEnable(enable);
        tv_velocity_value.setTv_titleEnable(enable);
        tv_sound_level_value.setTv_titleEnable(enable);

        // Disabling the controls also stops any running search animation.
        if (enable == false) {
            stopChSearching();
        }
    }


    /**
     * Callbacks to the host: start and stop the signal read, a traverse change, and edit requests
     * for spacing, velocity and sound speed, each with its unit text and register addresses.
     */
    public interface OnSignalListener {
        void onSignalListener(View view);

        void onSignalStop();

        void onTraversesSpSelect(View view);

        void onSignalSpacingClick(String unit, short address);

        void onSignalVelocityClick(String unit, short addressMinimumFlow, short addressZeroFlow);

        void onSignalSoundSpeedClick(String unit, short addressSound, short addressSs);
    }

}
