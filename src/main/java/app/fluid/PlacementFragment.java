/*
 * Shows and edits the placement settings of the current channel, held in
 * PtApplication.Pt_Current_Channel: traverse count, transducer spacing, path and axial length,
 * signal level, sound speed level and velocity. The base class hooks bind the views
 * (initPresenter), tag them with addresses from PtApplication.Map_Address (initWidgets) and wire
 * the click and selection handlers (initToolbar). onShow copies the placement into fields and
 * initListeners renders those copies. User actions are forwarded to a host-supplied
 * PlacementListener, which calls back into refreshData2, the status updaters and the search
 * animation. collectSettings writes edited values back into the placement, and collectDetails and
 * buildDataList build parameter lists for the host.
 */
package app.fluid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.menu.SpinnerAdapter2;
import app.ui.base.BaseFragment;
import signal.ChannelDiagnostics;
import flowmeter.config.PathGeometry;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.model.DataParam;
import com.ge.ptdevice.ptapp.model.ShortParam;
import com.ge.ptdevice.ptapp.model.TypedMeasureValue;
import com.ge.ptdevice.ptapp.model.constant.CModBus;
import com.ge.ptdevice.ptapp.utils.FontManager;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.UIUtils;
import com.ge.ptdevice.ptapp.views.views.MySpinnerView;
import com.ge.ptdevice.ptapp.views.views.MyTextView;
import com.ge.ptdevice.ptapp.views.views.MyTraversesSelView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment reads and writes the shared PtApplication.Pt_Current_Channel object directly, so
 * every refresh and collect call acts on whichever channel is current at that moment.
 */
public class PlacementFragment extends BaseFragment {
    private PlacementListener placementListener;
    ViewGroup contentView;
    TextView traversesTitle;
    TextView transducerSpacingTitle;
    MySpinnerView traversesSpinner;
    SpinnerAdapter2 traversesAdapter;
    ImageView traversesNumImage;
    MyTraversesSelView traversesSelector;
    ImageView transducersLeftImage;
    ImageView transducersRightImage;
    RelativeLayout rootLayout;
    TextView pathLengthLabel;
    TextView axialLengthLabel;
    MyTextView pathLengthContent;
    MyTextView axialLengthContent;
    MyTextView transducerSpacingNum;
    MyTextView velocityValue;
    TextView signalLevelLabel;
    TextView soundLevelLabel;
    TextView signalValueText;
    MyTextView soundLevelValue;
    Button signalTestButton;
    ImageView signalStatusImage;
    ImageView soundSpeedStatusImage;
    RelativeLayout clampOnLayout;
    RelativeLayout wettedLayout;
    ImageView searchingImage;
    Animation searchAnimation;

    //Placemnet info
    int traverses;
    /**
     * These fields are a copy of the placement taken by loadPlacement. initListeners renders from
     * this copy, while refreshData2 and the status updaters read the live placement object
     * instead.
     */
    float transducerSpacing;
    float pathLength;
    float axialLength;
    float signalLevel;
    float velocity;
    float soundSpeedLevel;



    /**
     * Maps each traverse count, as a string from "1" to "6", to its picture. Keys must match the
     * entries of traverseIds, because both the spinner and the selector hand back those strings.
     */
    static final HashMap traverseImages = new HashMap() {
        {
            this.put("1", R.mipmap.ic_traverses1);
            this.put("2", R.mipmap.ic_traverses2);
            this.put("3", R.mipmap.ic_traverses3);
            this.put("4", R.mipmap.ic_traverses4);
            this.put("5", R.mipmap.ic_traverses5);
            this.put("6", R.mipmap.ic_traverses6);
        }
    };
    /**
     * The shared choice list for the traverses spinner and selector. onItemSelected2 turns a
     * spinner position back into a value by indexing this list, so position 2 gives "3".
     */
    static final ArrayList traverseIds = new ArrayList() {
        {
            this.add("1");
            this.add("2");
            this.add("3");
            this.add("4");
            this.add("5");
            this.add("6");
        }
    };

    /**
     * The layout id goes to the base class, which inflates it; the findView calls in initPresenter
     * rely on ids from that layout.
     */
    public PlacementFragment() {
        super(R.layout.fragment_program_channel_placement);
    }

    /**
     * Takes a new copy of every placement value; onShow calls this before initListeners so the
     * views show current data rather than the values from the previous showing.
     */
    private void loadPlacement(){
        traverses = PtApplication.Pt_Current_Channel.getPlacement().getTraverses();
        transducerSpacing = PtApplication.Pt_Current_Channel.getPlacement().getTransducer_spacing();
        pathLength = PtApplication.Pt_Current_Channel.getPlacement().getPath_length();
        axialLength = PtApplication.Pt_Current_Channel.getPlacement().getAxial_length();
        signalLevel = PtApplication.Pt_Current_Channel.getPlacement().getSignal_level();
        soundSpeedLevel = PtApplication.Pt_Current_Channel.getPlacement().getSoundSpeed_level();
        velocity = PtApplication.Pt_Current_Channel.getPlacement().getVelocity();

    }

    /**
     * Hides both status icons; showSoundSpeedStatus brings back only the sound speed icon, so the
     * signal icon stays hidden until some other code makes it visible again.
     */
    public void hideStatusIcons() {
        signalStatusImage.setVisibility(View.GONE);
        soundSpeedStatusImage.setVisibility(View.GONE);
    }

    /**
     * Re-renders the live values after the host has read new data. Velocity gets three decimals
     * here but two in initListeners. Transducer spacing is only overwritten online, so offline the
     * "----" placeholder stays.
     */
    public void refreshData2() {
        PathGeometry placement = PtApplication.Pt_Current_Channel.getPlacement();
        signalValueText.setText(UIUtils.formatFloatFixed(placement.getSignal_level(),(byte)2));

        soundLevelValue.setEditContent(UIUtils.formatFloatFixed(placement.getSoundSpeed_level(),(byte)2));
        velocityValue.setEditContent(UIUtils.formatFloatFixed(placement.getVelocity(),(byte)3));
        if (PtApplication.isOnLineMode) {
            transducerSpacingNum.setEditContent(UIUtils.formatFloatFixed(placement.getTransducer_spacing(),(byte)2));
        }
    }

    /**
     * Parsing and re-stringing the id normalizes it before the image lookup: "03" becomes 3 and
     * then "3". The new count is written straight into the channel's placement, not only into this
     * fragment's copy.
     */
    private void applyTraverses(String traverseId) {
        int traverseNum = Integer.parseInt(traverseId);
        traversesNumImage.setImageResource((Integer) traverseImages.get(String.valueOf(traverseNum)));
        PtApplication.Pt_Current_Channel.getPlacement().setTraverses(traverseNum);
    }

    /**
     * Reset to true by initListeners just before it fills the spinner. The next spinner callback
     * only applies the traverse and clears the flag, without notifying the listener.
     */
    public boolean isFirstTraverseSel = true;

    /**
     * Only an enable flag of exactly 1 counts as enabled; any other value disables the editable
     * controls through onVisibilityChanged.
     */
    private void refreshEnable() {
        boolean en = PtApplication.Pt_Current_Channel.getEnable() == 1;
        onVisibilityChanged(en);
    }

    // transducer type 1 shows the wetted layout, any other type the clamp-on one
    private void updateTransducerViews() {
        if (PtApplication.Pt_Current_Channel.getTransducer().getTransducerType() == 1) {
            clampOnLayout.setVisibility(View.GONE);
            wettedLayout.setVisibility(View.VISIBLE);
        } else if (PtApplication.Pt_Current_Channel.getTransducer().getTransducerType() == 0) {
            clampOnLayout.setVisibility(View.VISIBLE);
            wettedLayout.setVisibility(View.GONE);
        } else {
            clampOnLayout.setVisibility(View.VISIBLE);
            wettedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unit names are looked up by the string resource ids that initWidgets stored as unit tags, so
     * this must run after initWidgets. A tag missing from MapVnameUname yields null.
     */
    private void updateUnits(){
        transducerSpacingNum.setUnitDownContent(PtApplication.MapVnameUname.get(transducerSpacingNum.getTagUnitDown()));
        soundLevelValue.setUnitRightContent(PtApplication.MapVnameUname.get(soundLevelValue.getTagUnitRight()));
        pathLengthContent.setUnitRightContent(PtApplication.MapVnameUname.get(pathLengthContent.getTagUnitRight()));
        axialLengthContent.setUnitRightContent(PtApplication.MapVnameUname.get(axialLengthContent.getTagUnitRight()));
        velocityValue.setUnitRightContent(PtApplication.MapVnameUname.get(velocityValue.getTagUnitRight()));
    }

    /**
     * The null check lets the host call this before initPresenter has bound the views. The
     * comparison is inclusive: a level of 20 with a threshold of 20 shows the connected icon.
     */
    public void updateSignalStatus(float signalThreshold) {
        if (signalStatusImage == null) {
            return;
        }
        float signalLevel = PtApplication.Pt_Current_Channel.getPlacement().getSignal_level();
        if (signalLevel >= signalThreshold)
            signalStatusImage.setImageResource(R.mipmap.ic_connect);
        else
            signalStatusImage.setImageResource(R.mipmap.ic_measure_error);
    }

    /**
     * ssTolerance is a percentage around materialVelocity. With 1480 and 5, tol is 0.05 and the
     * accepted band is 1406 to 1554, both ends included; anything outside shows the error icon.
     */
    public void updateSoundSpeedStatus(float materialVelocity, float ssTolerance) {
        if (soundSpeedStatusImage == null) {
            return;
        }
        PathGeometry placement = PtApplication.Pt_Current_Channel.getPlacement();
        float tol = ssTolerance / 100.0F;
        if (placement.getSoundSpeed_level() >= (materialVelocity * (1.0F - tol))
                && placement.getSoundSpeed_level() <= (materialVelocity * (1.0F + tol))) {
            soundSpeedStatusImage.setImageResource(R.mipmap.ic_connect);
        } else {
            soundSpeedStatusImage.setImageResource(R.mipmap.ic_measure_error);
        }
    }

    /**
     * When the page becomes visible it picks the transducer layout, and online it starts a signal
     * test through the listener with a null view. When it is hidden online it asks the host for an
     * online refresh instead.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        setLoaded(visible);
        if (visible) {
            this.visible = true;
            updateTransducerViews();
            if (PtApplication.isOnLineMode) {
                if (placementListener != null) {
                    placementListener.onSignalTestClick(null);
                }
            }
        } else if (PtApplication.isOnLineMode) {
            if (placementListener != null) {
                placementListener.onOnlineRefresh();
            }
        }
    }

    /**
     * The address tags come from Map_Address under keys 54, 55, 58, 59 and 999. buildDataList and
     * collectDetails cast them back to Short, so those map values must be Short. The spinner and
     * selector share the key 54 tag.
     */
    @Override
    protected void initWidgets() {
        traversesSelector.setTag(PtApplication.Map_Address.get((short)54));
        traversesSpinner.setTag(PtApplication.Map_Address.get((short)54));
        transducerSpacingNum.setTag(PtApplication.Map_Address.get((short)55));
        signalValueText.setTag(PtApplication.Map_Address.get((short)58));
        soundLevelValue.setTag(PtApplication.Map_Address.get((short)59));
        velocityValue.setTag(PtApplication.Map_Address.get((short)999));
        // Unit tags are string resource ids; updateUnits resolves them to unit names.
        transducerSpacingNum.setTagUnitDown(R.string.Diameter);
        soundLevelValue.setTagUnitRight(R.string.NM_Velocity);
        pathLengthContent.setTagUnitRight(R.string.NM_Velocity);
        axialLengthContent.setTagUnitRight(R.string.NM_Velocity);
        velocityValue.setTagUnitRight(R.string.NM_Velocity);
    }

    @Override
    protected void initFromBundle(Bundle savedInstanceState) {}

    @Override
    protected void refreshData() {}

    /**
     * The adapter is built here, so initPresenter can attach it to the spinner only if this hook
     * has already run; otherwise setAdapter receives null.
     */
    @Override
    protected void initRecyclerView() {
        loadPlacement();
        traversesAdapter = new SpinnerAdapter2(getActivity(), traverseIds);
        setSpinnerDropdown(traversesAdapter);
    }

    /**
     * Each showing restores focusability on the root, takes a new copy of the placement,
     * re-renders through initListeners and marks the page as changed for the base class.
     */
    @Override
    public void onShow() {
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        loadPlacement();
        initListeners();
        setChanged(true);
    }

    /**
     * Here "visible" means editable. Offline the signal test button is always disabled, whatever
     * the flag. Disabling also stops the search animation so it does not keep running on a locked
     * page.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        traversesSelector.setEnable(visible);
        traversesSpinner.setEnable(visible);
        signalTestButton.setEnabled(visible);
        if (!PtApplication.isOnLineMode) signalTestButton.setEnabled(false);
        transducerSpacingNum.setTv_titleEnable(visible);
        velocityValue.setTv_titleEnable(visible);
        soundLevelValue.setTv_titleEnable(visible);
        if (!visible) stopSearchAnimation();
    }

    @Override
    protected void onViewDestroyed() {}

    /**
     * The blanket typeface pass covers the whole view tree under contentView; the calls after it
     * set the weight of individual labels and the button.
     */
    @Override
    protected void initAdapters() {
        FontManager fontManager = FontManager.getInstance(getContext());
        fontManager.applyTypefaceToChildren(contentView);
        fontManager.applyBoldToTextView(traversesTitle);
        fontManager.applyBoldToTextView(transducerSpacingTitle);
        fontManager.applyBoldToTextView(signalLevelLabel);
        fontManager.applyBoldToTextView(soundLevelLabel);
        fontManager.applyBoldToButton(signalTestButton);
        fontManager.applyRegularToTextView(pathLengthLabel);
        fontManager.applyRegularToTextView(axialLengthLabel);
        fontManager.applyBoldToTextView(signalValueText);
    }

    @Override
    protected void initListeners() {
        isFirstTraverseSel = true;
        traversesSpinner.selectItem(traverseIds,String.valueOf(traverses));
        traversesSelector.setContent(String.valueOf(traverses));
        pathLengthContent.setEditContent(String.valueOf(pathLength));
        axialLengthContent.setEditContent(String.valueOf(axialLength));
        LogUtil.debug("PlacementFragment", "iv_traverses_num = " + traversesNumImage, false);
        LogUtil.debug("PlacementFragment", "traverses = " + traverses, false);

        // A traverse count outside 1 to 6, for example 0, has no picture and falls back to the
        // one-traverse image.
        Integer traverseResId = (Integer) traverseImages.get(String.valueOf(traverses));
        if (traverseResId == null) {
            traverseResId = R.mipmap.ic_traverses1;
        }
        traversesNumImage.setImageResource(traverseResId);

        signalValueText.setText(UIUtils.formatFloatFixed(signalLevel,(byte)2));
        soundLevelValue.setEditContent(UIUtils.formatFloatFixed(soundSpeedLevel,(byte)2));
        velocityValue.setEditContent(UIUtils.formatFloatFixed(velocity,(byte)2));
        // Offline the spacing is shown as "----"; collectSettings only parses this field online,
        // so the placeholder is never parsed.
        if (PtApplication.isOnLineMode) transducerSpacingNum.setEditContent(UIUtils.formatFloatFixed(transducerSpacing,(byte)2));
        else transducerSpacingNum.setEditContent("----");
        updateTransducerViews();

        updateUnits();
        refreshEnable();
    }

    @Override
    protected void initObservers() {}

    /**
     * contentView is the top of the whole view hierarchy that contains rl_layout3, not just this
     * fragment's layout, so the font pass in initAdapters can reach views outside it.
     */
    @Override
    protected void initPresenter() {
        contentView = (ViewGroup) ((View) findView(R.id.rl_layout3)).getRootView();
        rootLayout = (RelativeLayout) findView(R.id.rl_layout3);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        traversesTitle = (TextView) findView(R.id.tv_traveres_title);
        transducerSpacingTitle = (TextView) findView(R.id.tv_transducer_spacing);
        traversesSpinner = (MySpinnerView) findView(R.id.sp_traverses_num);
        traversesSpinner.setAdapter(traversesAdapter);
        traversesNumImage = (ImageView) findView(R.id.iv_traverses_num);
        traversesSelector = (MyTraversesSelView) findView(R.id.sel_traverses);
        traversesSelector.setDataArray(traverseIds);
        clampOnLayout = (RelativeLayout) findView(R.id.rl_clamp_on_show);
        wettedLayout = (RelativeLayout) findView(R.id.rl_wetted_show);
        transducersLeftImage = (ImageView) findView(R.id.iv_transducers_left);
        transducersRightImage = (ImageView) findView(R.id.iv_transducers_right);
        pathLengthLabel = (TextView) findView(R.id.tv_path_length);
        axialLengthLabel = (TextView) findView(R.id.tv_axial_length);
        pathLengthContent = (MyTextView) findView(R.id.tv_path_length_content);
        axialLengthContent = (MyTextView) findView(R.id.tv_axial_length_content);
        transducerSpacingNum = (MyTextView) findView(R.id.tv_transducer_spacing_num);
        signalLevelLabel = (TextView) findView(R.id.tv_signal_level);
        soundLevelLabel = (TextView) findView(R.id.tv_sound_level);
        signalValueText = (TextView) findView(R.id.tv_signal_value);
        soundLevelValue = (MyTextView) findView(R.id.tv_sound_level_value);
        velocityValue = (MyTextView) findView(R.id.tv_velocity_value);
        signalTestButton = (Button) findView(R.id.btn_signal_test);
        signalStatusImage = (ImageView) findView(R.id.iv_status_signal);
        soundSpeedStatusImage = (ImageView) findView(R.id.iv_status_ssLevel);
        searchingImage = (ImageView) findView(R.id.iv_searching);
        // The linear interpolator makes the searching animation run at a constant rate instead of
        // easing in and out.
        searchAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_ch_searching);
        LinearInterpolator interpolator = new LinearInterpolator();
        searchAnimation.setInterpolator(interpolator);
        transducerSpacingNum.applyTitleStyle();
        velocityValue.applyTitleStyle();
        soundLevelValue.applyTitleStyle();
    }

    @Override
    protected void initToolbar() {
        // Both arrow directions of the selector go through applyTraverses, so the picture and the
        // placement's traverse count change together.
        traversesSelector.setMyTraversesListener(new MyTraversesSelView.TraversesSelListener() {
            @Override
            public void onNext(int arrayIndex, String traversesNum) {
                applyTraverses(traversesNum);
            }

            @Override
            public void onPrevious(int arrayIndex, String traversesNum) {
                applyTraverses(traversesNum);
            }
        });

        traversesSpinner.setMySpinnerViewListenner(new MySpinnerView.SpinnerSelectionListener() {
            @Override
            public void onNothingSelected2() {

            }

            @Override
            public void onItemSelected2(int position) {
                // The traverse is applied on every selection, including the skipped first one;
                // only the listener notification is held back.
                applyTraverses((String) traverseIds.get(position));
                LogUtil.debug("PlacementFragment", "getFragment 1 isFirstTraverseSel = " + isFirstTraverseSel, false);
                if (isFirstTraverseSel) {
                    isFirstTraverseSel = false;
                    LogUtil.debug("PlacementFragment", "getFragment 2 isFirstTraverseSel = " + isFirstTraverseSel, false);
                }// the first selection comes from filling the spinner in initListeners and is skipped
                else if (getUserVisibleHint()) {
                    placementListener.onSpinnerChanged(null);
                }
            }
        });

        signalTestButton.setOnClickListener(            new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placementListener != null) {
                    placementListener.onSignalTestClick(v);
                }
            }
        });

        transducerSpacingNum.setOnClickListener(                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spacing edits are offered only when a listener is set and the channel is
                // enabled; the listener gets the current unit text and the key 55 address from
                // Map_Address.
                if (placementListener != null && PtApplication.Pt_Current_Channel.getEnable() == 1) {
                    placementListener.onTransducerSpacingClick(transducerSpacingNum.getUnitDownContent(),PtApplication.Map_Address.get((short)55));
                }
            }
        });

        velocityValue.setOnClickListener(                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placementListener != null && PtApplication.Pt_Current_Channel.getEnable() == 1) {
                    int minAddr, maxAddr;
                    // Channel 1 gets the pair 10280 and 10282; any other channel number, including
                    // 0, gets 9256 and 9258. They go to the listener as addr and max_addr.
                    if (PtApplication.currentChannel == 1) {
                        minAddr = 10280;
                        maxAddr = 10282;
                    } else {
                        minAddr = 9256;
                        maxAddr = 9258;
                    }
                    placementListener.onVelocityClick(velocityValue.getUnitRightContent(),(short)minAddr, (short)maxAddr);
                }
            }
        });

        soundLevelValue.setOnClickListener(                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (placementListener != null && PtApplication.Pt_Current_Channel.getEnable() == 1) {
                    int minAddr, maxAddr;
                    // Same channel rule as for velocity: channel 1 gets 10284 and 10944, any other
                    // channel gets 9260 and 9920.
                    if (PtApplication.currentChannel == 1) {
                        minAddr = 10284;
                        maxAddr = 10944;
                    } else {
                        minAddr = 9260;
                        maxAddr = 9920;
                    }
                    placementListener.onSoundLevelClick(soundLevelValue.getUnitRightContent(),(short)minAddr, (short)maxAddr);
                }
            }
        });




    }

    /**
     * Reads the edited values from the views back into the placement and reports only the traverse
     * count to the host. A non-numeric text in any parsed field throws NumberFormatException
     * before the map is touched.
     */
    public void collectSettings(HashMap<Byte, ArrayList<String>> updatesMap) {
        ArrayList<String> placementDataList = new ArrayList<>();
        String tmpStr = pathLengthLabel.getText().toString();
        // Keeps the text after the first colon. Without a colon, indexOf gives -1, so substring
        // starts at 0 and the whole label text is kept.
        String pathLengthValue = tmpStr.substring(tmpStr.indexOf(":") + 1);
        tmpStr = axialLengthLabel.getText().toString();
        String axialLengthValue = tmpStr.substring(tmpStr.indexOf(":") + 1);
        PathGeometry placement = PtApplication.Pt_Current_Channel.getPlacement();
        placement.setTraverses(Integer.parseInt(traversesSpinner.getItemContent()));
        if (PtApplication.isOnLineMode) {
            placement.setTransducer_spacing(Float.parseFloat(transducerSpacingNum.getEditContent()));
        }
        // The signal level is read from the label text, so it must still hold a plain number as
        // formatted by refreshData2 or initListeners.
        placement.setSignal_level(Float.parseFloat(signalValueText.getText().toString()));
        placement.setSoundSpeed_level(Float.parseFloat(soundLevelValue.getEditContent()));
        // The entry has the form "<tag>:0:<traverses>", for example "<tag>:0:3" for three
        // traverses. Putting it under key 3 replaces any earlier list stored under that key.
        placementDataList.add(traversesSpinner.getTag() + ":0:" + String.valueOf(placement.getTraverses()));
        updatesMap.put((byte)3, placementDataList);
    }

    /**
     * Adds one integer record for the traverse count, labelled with the selector's title and keyed
     * by the spinner's address tag, and stores it under key 3.
     */
    public void collectDetails(HashMap<Byte, ArrayList<DataParam>> detailsMap) {
        ArrayList<DataParam> placementDataList = new ArrayList<>();
        PathGeometry placement = PtApplication.Pt_Current_Channel.getPlacement();

        UIUtils.addIntRecord((Short) (traversesSpinner.getTag()), placement.getTraverses(), traversesSelector.getTitle(), placementDataList);
        detailsMap.put((byte) 3, placementDataList);
    }

    /**
     * Everything that talks to the device is delegated through these callbacks. The addr and
     * max_addr pairs come from the click handlers in initToolbar.
     */
    public interface PlacementListener {
        void onTransducerSpacingClick(String curUnit, short addr);
        void onSoundLevelClick(String curUnit, short addr, short max_addr);
        void onVelocityClick(String curUnit, short addr, short max_addr);
        void onSignalTestClick(View clickView);
        void onOnlineRefresh();
        void onSpinnerChanged(View clickView);
    }
    /**
     * Only one listener is kept; a later call replaces the earlier one, and until one is set the
     * guarded clicks do nothing.
     */
    public void setPlacementListener(PlacementListener ls)
    {
        placementListener = ls;
    }

    /**
     * Lets the host show a new spacing with two decimals, the same format initListeners uses
     * online.
     */
    public void setTransducerSpacing(float val)
    {
        transducerSpacingNum.setEditContent(UIUtils.formatFloatFixed(val,(byte)2));
    }

    public void showSoundSpeedStatus(){soundSpeedStatusImage.setVisibility(View.VISIBLE);}
    /**
     * The animation is loaded in initPresenter; the null check covers calls that arrive before
     * that hook has run.
     */
    public void startSearchAnimation(){
        if (searchAnimation != null){
            searchingImage.setVisibility(View.VISIBLE);
            searchingImage.startAnimation(searchAnimation);
        }
    }
    /**
     * Clearing the animation before hiding the image stops it from continuing on the hidden view.
     */
    public void stopSearchAnimation(){
        searchingImage.clearAnimation();
        searchingImage.setVisibility(View.GONE);
    }
    /**
     * Builds a fixed, ordered list of ShortParam ids: three addresses from the channel's
     * diagnostics entries, then the tags of signal, sound speed level, spacing and velocity, then
     * two channel-dependent addresses and 0x0700.
     */
    public ArrayList buildDataList()
    {
        ArrayList dataList = new ArrayList();
        ChannelDiagnostics cd1, chd13;
        ChannelDiagnostics chd14;
        TypedMeasureValue tr;
        TypedMeasureValue tr2;
        TypedMeasureValue tr3;
        TypedMeasureValue tr4;
        TypedMeasureValue tr5;
        TypedMeasureValue tr6;
        TypedMeasureValue tr7;
        TypedMeasureValue tr8;
        TypedMeasureValue tr9;
        TypedMeasureValue tr10;
        byte  channel = PtApplication.currentChannel;
        // Channel 0 reads from specialRegisterInfoA and channel 1 from specialRegisterInfoB, each
        // with its own keys.
        if (channel == 0) {
            cd1 = (ChannelDiagnostics) CModBus.specialRegisterInfoA.get(9870);
            chd13 = (ChannelDiagnostics) CModBus.specialRegisterInfoA.get(9920);
            chd14 = (ChannelDiagnostics) CModBus.specialRegisterInfoA.get(9728);
        } else if (channel == 1) {
            cd1 = (ChannelDiagnostics) CModBus.specialRegisterInfoB.get(10894);
            chd13 = (ChannelDiagnostics) CModBus.specialRegisterInfoB.get(10944);
            chd14 = (ChannelDiagnostics) CModBus.specialRegisterInfoB.get(10752);
        } else {
            cd1 = null;
            chd13 = null;
        }

        tr = new ShortParam();
        // The first diagnostics entry contributes its second address; the second entry contributes
        // both its second and third addresses.
        tr.setId(cd1.getSecondAddress());
        tr2 = new ShortParam();
        tr3 = new ShortParam();
        tr2.setId(chd13.getSecondAddress());
        tr3.setId(chd13.getThirdAddress());
        dataList.add(tr);
        dataList.add(tr2);
        dataList.add(tr3);


        tr4 = new ShortParam();
        tr5 = new ShortParam();
        tr6 = new ShortParam();
        tr7 = new ShortParam();
        tr8 = new ShortParam();
        tr9 = new ShortParam();
        tr10 = new ShortParam();


        short minAddr, maxAddr;
        // Channel 1 gets 10284 and 10280, any other channel 9260 and 9256. These are the first
        // addresses the sound level and velocity click handlers pass for the same channel.
        if (PtApplication.currentChannel == 1) {
            minAddr = 10284;
            maxAddr = 10280;
        } else  {
            minAddr = 9260;
            maxAddr = 9256;
        }

        // The casts depend on the Short values stored by initWidgets; the order of the adds below
        // is the order the list is returned in.
        tr4.setId((Short)signalValueText.getTag());
        tr5.setId((Short)soundLevelValue.getTag());
        tr6.setId((Short)transducerSpacingNum.getTag());
        tr7.setId((Short)velocityValue.getTag());
        tr8.setId(minAddr);
        tr9.setId(maxAddr);
        tr10.setId(0x0700);
        dataList.add(tr4);
        dataList.add(tr5);
        dataList.add(tr6);
        dataList.add(tr7);
        dataList.add(tr8);
        dataList.add(tr9);
        dataList.add(tr10);
        return dataList;
    }


}
