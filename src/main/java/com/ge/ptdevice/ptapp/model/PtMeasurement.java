/*
 * Keeps the latest decoded readings for one measurement channel, along with lookup tables that
 * turn device error codes into Android string resource IDs. Three fill methods take a map from
 * register address to raw bytes and overwrite the float fields, each reading its own address
 * block: 0x26xx/0x27xx, 0x2Axx/0x2Bxx, or 0x22xx for COM. None of them looks at the stored channel
 * byte, so the caller must pick the method that matches the channel. The COM method writes only a
 * subset of the fields, and every other field keeps whatever an earlier call or setter left there.
 */
package com.ge.ptdevice.ptapp.model;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.bluetooth.model.ProtocolTool;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Java serialization carries only the channel byte and the float readings of an instance. The
 * static lookup tables are never part of a serialized object.
 */
public class PtMeasurement implements Serializable {

    /**
     * Set by the constructor or setChannel only, and never read by the fill methods.
     */
    private byte channel;

    public static final byte M_ERROR_CH = 2;
    public static final byte M_ERROR_WARNING = 4;

    /**
     * Channel A error code to string resource ID, for codes 1 through 7 only. A lookup with any
     * other code, including 0, returns null, and unboxing that null into an int resource ID throws
     * NullPointerException.
     */
    public static final HashMap<Byte, Integer> MAP_M_CHA_ERROR = new HashMap<Byte, Integer>(){{
        put((byte)1, R.string.M_ERROR_CHA_LOW_SIGNAL);
        put((byte)2, R.string.M_ERROR_CHA_SOUND_SPEED);
        put((byte)3, R.string.M_ERROR_CHA_VELOCITY_RANGE);
        put((byte)4, R.string.M_ERROR_CHA_SIGNAL_QUALITY);
        put((byte)5, R.string.M_ERROR_CHA_AMPLITUDE);
        put((byte)6, R.string.M_ERROR_CHA_CYCLE_SKIP);
        put((byte)7, R.string.M_ERROR_CHA_SEARCH);
    }};

    /**
     * Uses the same codes 1 to 7 as the channel A table, each pointing to the channel B version of
     * the message.
     */
    public static final HashMap<Byte, Integer> MAP_M_CHB_ERROR = new HashMap<Byte, Integer>(){{
        put((byte)1, R.string.M_ERROR_CHB_LOW_SIGNAL);
        put((byte)2, R.string.M_ERROR_CHB_SOUND_SPEED);
        put((byte)3, R.string.M_ERROR_CHB_VELOCITY_RANGE);
        put((byte)4, R.string.M_ERROR_CHB_SIGNAL_QUALITY);
        put((byte)5, R.string.M_ERROR_CHB_AMPLITUDE);
        put((byte)6, R.string.M_ERROR_CHB_CYCLE_SKIP);
        put((byte)7, R.string.M_ERROR_CHB_SEARCH);
    }};

    /**
     * Holds only codes 1 and 2, and it is not reachable through MAP_M_CH_ERROR.
     */
    public static final HashMap<Byte, Integer> MAP_M_OTHER_ERROR = new HashMap<Byte, Integer>(){{
        put((byte)1, R.string.M_ERROR_CONFIG_MODE);
        put((byte)2, R.string.M_ERROR_NOT_CALIBRATE);
    }};

    /**
     * Two-level lookup where the outer key picks a channel table and the inner key picks the
     * error. For example, get((byte)2).get((byte)3) gives R.string.M_ERROR_CHB_VELOCITY_RANGE. Any
     * outer key other than 1 or 2 returns null, so chaining .get straight onto it throws. Static
     * fields initialize in textual order, so this map must stay below the two tables it holds, or
     * it would store null values.
     */
    public static final HashMap<Byte, HashMap<Byte, Integer>> MAP_M_CH_ERROR = new HashMap<Byte, HashMap<Byte, Integer>>(){{
        put((byte)1, MAP_M_CHA_ERROR);
        put((byte)2, MAP_M_CHB_ERROR);
    }};

    /*
     * 0x2600
     * 0x2A00
     * 0x2200
     */
    private float velocity;
    /*
     * 0x2602
     * 0x2A02
     * 0x2202
     */
    private float volumetric;
    /*
     * 0x2604
     * 0x2A04
     * 0x2204
     */
    private float standVolumetric;
    /*
     * 0x2606
     * 0x2A06
     * 0x2206
     */
    private float massflow;
    /*
     * 0x2640
     * 0x2A40
     * 0x2240
     */
    private float batchFwdTotalizer;
    /*
     * 0x2642
     * 0x2A42
     * 0x2242
     */
    private float batchRevTotalizer;
    /*
     * 0x2644
     * 0x2A44
     * 0x2244
     */
    private float batchNetTotalizer;
    /*
     * 0x2646
     * 0x2A46
     * 0x2246
     */
    private float batchTotalizerTime;
    /*
     * 0x2648
     * 0x2A48
     * 0x2248
     */
    private float inventoryFwdTotalizer;
    /*
     * 0x264A
     * 0x2A4A
     * 0x224A
     */
    private float inventoryRevTotalizer;
    /*
     * 0x264C
     * 0x2A4C
     * 0x224C
     */
    private float inventoryNetTotalizer;
    /*
     * 0x264E
     * 0x2A4E
     * 0x224E
     */
    private float inventoryTotalizerTime;

    /*
     * 0x2680
     * 0x2A80
     */
    private float transitTimeUp;
    /*
     * 0x2682
     * 0x2A82
     */
    private float transitTimeDn;
    /*
     * 0x2684
     * 0x2A84
     */
    private float deltaT;
    /*
     * 0x2686
     * 0x2A86
     */
    private float signalQualityUp;
    /*
     * 0x2688
     * 0x2A88
     */
    private float signalQualityDn;
    /*
     * 0x268A
     * 0x2A8A
     */
    private float ampDiscUp;
    /*
     * 0x268C
     * 0x2A8C
     */
    private float ampDiscDn;
    /*
     * 0x268E
     * 0x2A8E
     */
    private float snrUp;
    /*
     * 0x2690
     * 0x2A90
     */
    private float snrDn;
    /*
     * 0x2692
     * 0x2A92
     */
    private float activeTwUp;
    /*
     * 0x2694
     * 0x2A94
     */
    private float activeTwDn;
    /*
     * 0x2696
     * 0x2A96
     */
    private float gainUp;
    /*
     * 0x2698
     * 0x2A98
     */
    private float gainDown;
    /*
     * 0x269A
     * 0x2A9A
     */
    private float pcrUp;
    /*
     * 0x269C
     * 0x2A9C
     */
    private float pcrDown;

    /*
     * 0x26C0
     * 0x2AC0
     */
    private float soundSpeed;
    /*
     * 0x26C2
     * 0x2AC2
     */
    private float reynoldKfactor;
    /*
     * 0x26C4
     * 0x2AC4
     */
    private float multiKfactor;

    /*
     * 0x2700
     * 0x2B00
     */
    private float peakUp;
    /*
     * 0x2702
     * 0x2B02
     */
    private float peakDn;
    /*
     * 0x2704
     * 0x2B04
     */
    private float peakPctUp;
    /*
     * 0x2706
     * 0x2B06
     */
    private float peakPctDn;

    // COM Channel
    /*
     * 0x2284
     */
    private float aI1TempA;
    /*
     * 0x2286
     */
    private float aI1TempB;

    /**
     * Only the channel is set, so every reading starts at 0.0f until a fill method or setter runs.
     */
    public PtMeasurement(byte channel) {
        super();
        this.channel = channel;
    }

    public float getVelocity() {
        return velocity;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public float getVolumetric() {
        return volumetric;
    }

    public void setVolumetric(float volumetric) {
        this.volumetric = volumetric;
    }

    public float getSoundSpeed() {
        return soundSpeed;
    }

    public void setSoundSpeed(float soundSpeed) {
        this.soundSpeed = soundSpeed;
    }

    public byte getChannel() {
        return channel;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public float getStandVolumetric() {
        return standVolumetric;
    }

    public void setStandVolumetric(float standVolumetric) {
        this.standVolumetric = standVolumetric;
    }

    public float getMassflow() {
        return massflow;
    }

    public void setMassflow(float massflow) {
        this.massflow = massflow;
    }

    public float getBatchFwdTotalizer() {
        return batchFwdTotalizer;
    }

    public void setBatchFwdTotalizer(float batchFwdTotalizer) {
        this.batchFwdTotalizer = batchFwdTotalizer;
    }

    public float getBatchRevTotalizer() {
        return batchRevTotalizer;
    }

    public void setBatchRevTotalizer(float batchRevTotalizer) {
        this.batchRevTotalizer = batchRevTotalizer;
    }

    public float getBatchNetTotalizer() {
        return batchNetTotalizer;
    }

    public void setBatchNetTotalizer(float batchNetTotalizer) {
        this.batchNetTotalizer = batchNetTotalizer;
    }

    public float getBatchTotalizerTime() {
        return batchTotalizerTime;
    }

    public void setBatchTotalizerTime(float batchTotalizerTime) {
        this.batchTotalizerTime = batchTotalizerTime;
    }

    public float getInventoryRevTotalizer() {
        return inventoryRevTotalizer;
    }

    public void setInventoryRevTotalizer(float inventoryRevTotalizer) {
        this.inventoryRevTotalizer = inventoryRevTotalizer;
    }

    public float getInventoryFwdTotalizer() {
        return inventoryFwdTotalizer;
    }

    public void setInventoryFwdTotalizer(float inventoryFwdTotalizer) {
        this.inventoryFwdTotalizer = inventoryFwdTotalizer;
    }

    public float getInventoryNetTotalizer() {
        return inventoryNetTotalizer;
    }

    public void setInventoryNetTotalizer(float inventoryNetTotalizer) {
        this.inventoryNetTotalizer = inventoryNetTotalizer;
    }

    public float getInventoryTotalizerTime() {
        return inventoryTotalizerTime;
    }

    public void setInventoryTotalizerTime(float inventoryTotalizerTime) {
        this.inventoryTotalizerTime = inventoryTotalizerTime;
    }

    public float getTransitTimeUp() {
        return transitTimeUp;
    }

    public void setTransitTimeUp(float transitTimeUp) {
        this.transitTimeUp = transitTimeUp;
    }

    public float getTransitTimeDn() {
        return transitTimeDn;
    }

    public void setTransitTimeDn(float transitTimeDn) {
        this.transitTimeDn = transitTimeDn;
    }

    public float getDeltaT() {
        return deltaT;
    }

    public void setDeltaT(float deltaT) {
        this.deltaT = deltaT;
    }

    public float getSignalQualityUp() {
        return signalQualityUp;
    }

    public void setSignalQualityUp(float signalQualityUp) {
        this.signalQualityUp = signalQualityUp;
    }

    public float getSignalQualityDn() {
        return signalQualityDn;
    }

    public void setSignalQualityDn(float signalQualityDn) {
        this.signalQualityDn = signalQualityDn;
    }

    public float getAmpDiscUp() {
        return ampDiscUp;
    }

    public void setAmpDiscUp(float ampDiscUp) {
        this.ampDiscUp = ampDiscUp;
    }

    public float getAmpDiscDn() {
        return ampDiscDn;
    }

    public void setAmpDiscDn(float ampDiscDn) {
        this.ampDiscDn = ampDiscDn;
    }

    public float getSnrUp() {
        return snrUp;
    }

    public void setSnrUp(float snrUp) {
        this.snrUp = snrUp;
    }

    public float getSnrDn() {
        return snrDn;
    }

    public void setSnrDn(float snrDn) {
        this.snrDn = snrDn;
    }

    public float getActiveTwUp() {
        return activeTwUp;
    }

    public void setActiveTwUp(float activeTwUp) {
        this.activeTwUp = activeTwUp;
    }

    public float getActiveTwDn() {
        return activeTwDn;
    }

    public void setActiveTwDn(float activeTwDn) {
        this.activeTwDn = activeTwDn;
    }

    public float getGainUp() {
        return gainUp;
    }

    public void setGainUp(float gainUp) {
        this.gainUp = gainUp;
    }

    public float getGainDown() {
        return gainDown;
    }

    public void setGainDown(float gainDown) {
        this.gainDown = gainDown;
    }

    public float getPcrUp() {
        return pcrUp;
    }

    public void setPcrUp(float pcrUp) {
        this.pcrUp = pcrUp;
    }

    public float getPcrDown() {
        return pcrDown;
    }

    public void setPcrDown(float pcrDown) {
        this.pcrDown = pcrDown;
    }

    public float getReynoldKfactor() {
        return reynoldKfactor;
    }

    public void setReynoldKfactor(float reynoldKfactor) {
        this.reynoldKfactor = reynoldKfactor;
    }

    public float getMultiKfactor() {
        return multiKfactor;
    }

    public void setMultiKfactor(float multiKfactor) {
        this.multiKfactor = multiKfactor;
    }

    public float getPeakUp() {
        return peakUp;
    }

    public void setPeakUp(float peakUp) {
        this.peakUp = peakUp;
    }

    public float getPeakDn() {
        return peakDn;
    }

    public void setPeakDn(float peakDn) {
        this.peakDn = peakDn;
    }

    public float getPeakPctUp() {
        return peakPctUp;
    }

    public void setPeakPctUp(float peakPctUp) {
        this.peakPctUp = peakPctUp;
    }

    public float getPeakPctDn() {
        return peakPctDn;
    }

    public void setPeakPctDn(float peakPctDn) {
        this.peakPctDn = peakPctDn;
    }

    /**
     * Only the COM fill method and these setters write the two aI1Temp fields. After a channel A
     * or B fill they still hold earlier values, or 0.0f.
     */
    public float getaI1TempA() {
        return aI1TempA;
    }

    public void setaI1TempA(float aI1TempA) {
        this.aI1TempA = aI1TempA;
    }

    public float getaI1TempB() {
        return aI1TempB;
    }

    public void setaI1TempB(float aI1TempB) {
        this.aI1TempB = aI1TempB;
    }

    /**
     * Decodes channel A by reading a float at offset 0 of each byte array, keyed by register
     * address. Fields sit 2 apart, for example velocity at 0x2600 and volumetric at 0x2602. A
     * missing address passes null to ProtocolTool.getFloat, and a null map throws
     * NullPointerException at the first get. aI1TempA and aI1TempB are left untouched.
     */
    public void setPtChannel_A_Ms_By_BluetoothData(HashMap<Short, byte[]> mapAddressData) {
        // Common parts
        this.velocity = ProtocolTool.getFloat(mapAddressData.get((short)0x2600), 0);
        // The assignments are independent of each other, so massflow (0x2606) being read before
        // standVolumetric (0x2604) has no effect on the result.
        this.volumetric = ProtocolTool.getFloat(mapAddressData.get((short)0x2602), 0);
        this.massflow = ProtocolTool.getFloat(mapAddressData.get((short)0x2606), 0);
        this.standVolumetric = ProtocolTool.getFloat(mapAddressData.get((short)0x2604), 0);

        // The batch totalizers occupy 0x2640 to 0x2646, and the inventory group below continues at
        // 0x2648 to 0x264E.
        this.batchFwdTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2640), 0);
        this.batchRevTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2642), 0);
        this.batchNetTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2644), 0);
        this.batchTotalizerTime = ProtocolTool.getFloat(mapAddressData.get((short)0x2646), 0);

        this.inventoryFwdTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2648), 0);
        this.inventoryRevTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x264A), 0);
        this.inventoryNetTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x264C), 0);
        this.inventoryTotalizerTime = ProtocolTool.getFloat(mapAddressData.get((short)0x264E), 0);

        // Fifteen diagnostic values at 0x2680 to 0x269C, each stepping by 2. The COM method does
        // not fill this group.
        this.transitTimeUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2680), 0);
        this.transitTimeDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2682), 0);
        this.deltaT = ProtocolTool.getFloat(mapAddressData.get((short)0x2684), 0);
        this.signalQualityUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2686), 0);
        this.signalQualityDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2688), 0);
        this.ampDiscUp = ProtocolTool.getFloat(mapAddressData.get((short)0x268A), 0);
        this.ampDiscDn = ProtocolTool.getFloat(mapAddressData.get((short)0x268C), 0);
        this.snrUp = ProtocolTool.getFloat(mapAddressData.get((short)0x268E), 0);
        this.snrDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2690), 0);
        this.activeTwUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2692), 0);
        this.activeTwDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2694), 0);
        this.gainUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2696), 0);
        this.gainDown = ProtocolTool.getFloat(mapAddressData.get((short)0x2698), 0);
        this.pcrUp = ProtocolTool.getFloat(mapAddressData.get((short)0x269A), 0);
        this.pcrDown = ProtocolTool.getFloat(mapAddressData.get((short)0x269C), 0);

        // Sound speed and the two K-factors come from the 0x26C0 block.
        this.soundSpeed = ProtocolTool.getFloat(mapAddressData.get((short)0x26C0), 0);
        this.reynoldKfactor = ProtocolTool.getFloat(mapAddressData.get((short)0x26C2), 0);
        this.multiKfactor = ProtocolTool.getFloat(mapAddressData.get((short)0x26C4), 0);

        // The peak group begins a new block at 0x2700, so channel A spans 0x2600 to 0x2706 in
        // total.
        this.peakUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2700), 0);
        this.peakDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2702), 0);
        this.peakPctUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2704), 0);
        this.peakPctDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2706), 0);



    }

    /**
     * Channel B uses channel A's layout shifted up by 0x400: 0x2600 becomes 0x2A00 and 0x2700
     * becomes 0x2B00. The same null and missing-key behavior applies, and aI1TempA and aI1TempB
     * are again not written.
     */
    public void setPtChannel_B_Ms_By_BluetoothData(HashMap<Short, byte[]> mapAddressData) {
        // Common parts
        this.velocity = ProtocolTool.getFloat(mapAddressData.get((short)0x2A00), 0);
        this.volumetric = ProtocolTool.getFloat(mapAddressData.get((short)0x2A02), 0);
        this.massflow = ProtocolTool.getFloat(mapAddressData.get((short)0x2A06), 0);
        this.standVolumetric = ProtocolTool.getFloat(mapAddressData.get((short)0x2A04), 0);

        // The batch totalizers are at 0x2A40 to 0x2A46, and the inventory totalizers follow at
        // 0x2A48 to 0x2A4E.
        this.batchFwdTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2A40), 0);
        this.batchRevTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2A42), 0);
        this.batchNetTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2A44), 0);
        this.batchTotalizerTime = ProtocolTool.getFloat(mapAddressData.get((short)0x2A46), 0);

        this.inventoryFwdTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2A48), 0);
        this.inventoryRevTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2A4A), 0);
        this.inventoryNetTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2A4C), 0);
        this.inventoryTotalizerTime = ProtocolTool.getFloat(mapAddressData.get((short)0x2A4E), 0);

        // The diagnostic block for channel B is 0x2A80 to 0x2A9C, which is 0x2680 plus 0x400.
        this.transitTimeUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2A80), 0);
        this.transitTimeDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2A82), 0);
        this.deltaT = ProtocolTool.getFloat(mapAddressData.get((short)0x2A84), 0);
        this.signalQualityUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2A86), 0);
        this.signalQualityDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2A88), 0);
        this.ampDiscUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2A8A), 0);
        this.ampDiscDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2A8C), 0);
        this.snrUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2A8E), 0);
        this.snrDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2A90), 0);
        this.activeTwUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2A92), 0);
        this.activeTwDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2A94), 0);
        this.gainUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2A96), 0);
        this.gainDown = ProtocolTool.getFloat(mapAddressData.get((short)0x2A98), 0);
        this.pcrUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2A9A), 0);
        this.pcrDown = ProtocolTool.getFloat(mapAddressData.get((short)0x2A9C), 0);

        // The sound speed and K-factors for channel B are at 0x2AC0 to 0x2AC4.
        this.soundSpeed = ProtocolTool.getFloat(mapAddressData.get((short)0x2AC0), 0);
        this.reynoldKfactor = ProtocolTool.getFloat(mapAddressData.get((short)0x2AC2), 0);
        this.multiKfactor = ProtocolTool.getFloat(mapAddressData.get((short)0x2AC4), 0);

        // The peak values for channel B sit at 0x2B00 to 0x2B06, the top of channel B's range.
        this.peakUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2B00), 0);
        this.peakDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2B02), 0);
        this.peakPctUp = ProtocolTool.getFloat(mapAddressData.get((short)0x2B04), 0);
        this.peakPctDn = ProtocolTool.getFloat(mapAddressData.get((short)0x2B06), 0);
    }

    /**
     * The COM block starts at 0x2200, which is channel A's layout shifted down by 0x400. It writes
     * only the 12 flow and totalizer fields plus the two temperatures. The 15 diagnostic, 3
     * sound-speed/K-factor and 4 peak fields keep their previous values, so reusing one instance
     * across channels mixes old readings with new ones.
     */
    public void setPtChannel_COM_Ms_By_BluetoothData(HashMap<Short, byte[]> mapAddressData) {
        // COM Channel Parts
        this.velocity = ProtocolTool.getFloat(mapAddressData.get((short)0x2200), 0);
        this.volumetric = ProtocolTool.getFloat(mapAddressData.get((short)0x2202), 0);
        this.massflow = ProtocolTool.getFloat(mapAddressData.get((short)0x2206), 0);
        this.standVolumetric = ProtocolTool.getFloat(mapAddressData.get((short)0x2204), 0);

        // The COM totalizers mirror channel A's offsets: 0x2240 to 0x2246 for batch and 0x2248 to
        // 0x224E for inventory.
        this.batchFwdTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2240), 0);
        this.batchRevTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2242), 0);
        this.batchNetTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2244), 0);
        this.batchTotalizerTime = ProtocolTool.getFloat(mapAddressData.get((short)0x2246), 0);

        this.inventoryFwdTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x2248), 0);
        this.inventoryRevTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x224A), 0);
        this.inventoryNetTotalizer = ProtocolTool.getFloat(mapAddressData.get((short)0x224C), 0);
        this.inventoryTotalizerTime = ProtocolTool.getFloat(mapAddressData.get((short)0x224E), 0);

        // The two temperatures are read from 0x2284 and 0x2286, the same offsets that hold deltaT
        // and signalQualityUp on channel A (0x2684 and 0x2686).
        this.aI1TempA = ProtocolTool.getFloat(mapAddressData.get((short)0x2284), 0);
        this.aI1TempB = ProtocolTool.getFloat(mapAddressData.get((short)0x2286), 0);
    }

}
