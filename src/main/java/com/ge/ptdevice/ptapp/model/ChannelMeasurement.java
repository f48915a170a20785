/*
 * Holds one channel's latest readings as floats. They are filled either one at a time through
 * setters or in bulk from a map of byte arrays keyed by short ids. Each of the three bulk readers
 * converts a fixed set of keys with ByteUtils.toFloat, always at offset 0. The A and B readers use
 * the same layout under bases 0x0400 apart, while the COM reader fills only the flow, totalizer
 * and AI1 temperature fields. Static maps turn a channel number and an error code into a string
 * resource id.
 */
package com.ge.ptdevice.ptapp.model;

import com.ge.ptdevice.ptapp.R;

import app.protocol.ByteUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * [通道测量值]
 */
public class ChannelMeasurement implements Serializable {

    public static final byte M_ERROR_WARNING = 0x04;
    public static final byte M_ERROR_CH = 0x02; // 通道错误码
    // 【流速】
    private float velocity;
    // 【体积流量】
    private float volumetric;
    // 【质量流量】
    private float massflow;
    // 【标准体积流量】
    private float standVolumetric;
    // 【总量】
    private float batchFwdTotalizer;
    /**
     * Every float starts at 0 and keeps its last value until some setter writes it. A bulk reader
     * that does not cover a field leaves that field unchanged.
     */
    private float batchRevTotalizer;
    private float batchNetTotalizer;
    private float batchTotalizerTime;
    // 【运输信息】
    private float transitTimeUp;
    /**
     * Each Up and Dn or Down pair holds the two directions of one reading, and the pair is read
     * from adjacent keys, up first.
     */
    private float transitTimeDn;
    private float deltaT;
    private float signalQualityUp;
    private float signalQualityDn;
    private float ampDiscUp;
    private float ampDiscDn;
    private float snrUp;
    private float snrDn;
    private float activeTwUp;
    private float activeTwDn;
    private float gainUp;
    private float gainDown;
    private float pcrUp;
    private float pcrDown;
    // 【系数】
    private float reynoldKfactor;
    private float multiKfactor;
    // 【峰值】
    private float peakUp;
    private float peakDn;
    private float peakPctUp;
    private float peakPctDn;
    // 【音速】
    private float soundSpeed;
    // 【盈亏】
    private float inventoryFwdTotalizer;
    private float inventoryRevTotalizer;
    private float inventoryNetTotalizer;
    private float inventoryTotalizerTime;
    // 【AI1Temp Ch A / Ch B】
    private float aI1TempA;
    private float aI1TempB;
    /**
     * Only the constructor and setChannel write this field. No bulk reader changes it, so the
     * caller decides which reader matches the channel this object was built for.
     */
    private byte channel;

    /**
     * Only the channel is set here; every reading stays 0 until a setter or bulk reader runs.
     */
    public ChannelMeasurement(byte channel) {
        this.channel = channel;
    }

    public float getActiveTwDn() {
        return activeTwDn;
    }

    public float getActiveTwUp() {
        return activeTwUp;
    }

    public float getAmpDiscDn() {
        return ampDiscDn;
    }

    public float getAmpDiscUp() {
        return ampDiscUp;
    }

    public float getBatchFwdTotalizer() {
        return batchFwdTotalizer;
    }

    public float getBatchNetTotalizer() {
        return batchNetTotalizer;
    }

    public float getBatchRevTotalizer() {
        return batchRevTotalizer;
    }

    public float getBatchTotalizerTime() {
        return batchTotalizerTime;
    }

    public byte getChannel() {
        return channel;
    }

    public float getDeltaT() {
        return deltaT;
    }

    public float getGainDown() {
        return gainDown;
    }

    public float getGainUp() {
        return gainUp;
    }

    public float getInventoryFwdTotalizer() {
        return inventoryFwdTotalizer;
    }

    public float getInventoryNetTotalizer() {
        return inventoryNetTotalizer;
    }

    public float getInventoryRevTotalizer() {
        return inventoryRevTotalizer;
    }

    public float getInventoryTotalizerTime() {
        return inventoryTotalizerTime;
    }

    public float getMassflow() {
        return massflow;
    }

    public float getMultiKfactor() {
        return multiKfactor;
    }

    public float getPcrDown() {
        return pcrDown;
    }

    public float getPcrUp() {
        return pcrUp;
    }

    public float getPeakDn() {
        return peakDn;
    }

    public float getPeakPctDn() {
        return peakPctDn;
    }

    public float getPeakPctUp() {
        return peakPctUp;
    }

    public float getPeakUp() {
        return peakUp;
    }

    public float getReynoldKfactor() {
        return reynoldKfactor;
    }

    public float getSignalQualityDn() {
        return signalQualityDn;
    }

    public float getSignalQualityUp() {
        return signalQualityUp;
    }

    public float getSnrDn() {
        return snrDn;
    }

    public float getSnrUp() {
        return snrUp;
    }

    public float getSoundSpeed() {
        return soundSpeed;
    }

    public float getStandVolumetric() {
        return standVolumetric;
    }

    public float getTransitTimeDn() {
        return transitTimeDn;
    }

    public float getTransitTimeUp() {
        return transitTimeUp;
    }

    public float getVelocity() {
        return velocity;
    }

    public float getVolumetric() {
        return volumetric;
    }

    /**
     * Only setPtChannel_COM_Ms_By_BluetoothData and setaI1TempA write this value; the A and B
     * readers leave it as it was. The same holds for aI1TempB.
     */
    public float getaI1TempA() {
        return aI1TempA;
    }

    public float getaI1TempB() {
        return aI1TempB;
    }

    public void setActiveTwDn(float activeTwDn) {
        this.activeTwDn = activeTwDn;
    }

    public void setActiveTwUp(float activeTwUp) {
        this.activeTwUp = activeTwUp;
    }

    public void setAmpDiscDn(float ampDiscDn) {
        this.ampDiscDn = ampDiscDn;
    }

    public void setAmpDiscUp(float ampDiscUp) {
        this.ampDiscUp = ampDiscUp;
    }

    public void setBatchFwdTotalizer(float batchFwdTotalizer) {
        this.batchFwdTotalizer = batchFwdTotalizer;
    }

    public void setBatchNetTotalizer(float batchNetTotalizer) {
        this.batchNetTotalizer = batchNetTotalizer;
    }

    public void setBatchRevTotalizer(float batchRevTotalizer) {
        this.batchRevTotalizer = batchRevTotalizer;
    }

    public void setBatchTotalizerTime(float batchTotalizerTime) {
        this.batchTotalizerTime = batchTotalizerTime;
    }

    public void setChannel(byte channel) {
        this.channel = channel;
    }

    public void setDeltaT(float deltaT) {
        this.deltaT = deltaT;
    }

    public void setGainDown(float gainDown) {
        this.gainDown = gainDown;
    }

    public void setGainUp(float gainUp) {
        this.gainUp = gainUp;
    }

    public void setInventoryFwdTotalizer(float inventoryFwdTotalizer) {
        this.inventoryFwdTotalizer = inventoryFwdTotalizer;
    }

    public void setInventoryNetTotalizer(float inventoryNetTotalizer) {
        this.inventoryNetTotalizer = inventoryNetTotalizer;
    }

    public void setInventoryRevTotalizer(float inventoryRevTotalizer) {
        this.inventoryRevTotalizer = inventoryRevTotalizer;
    }

    public void setInventoryTotalizerTime(float inventoryTotalizerTime) {
        this.inventoryTotalizerTime = inventoryTotalizerTime;
    }

    public void setMassflow(float massflow) {
        this.massflow = massflow;
    }

    public void setMultiKfactor(float multiKfactor) {
        this.multiKfactor = multiKfactor;
    }

    public void setPcrDown(float pcrDown) {
        this.pcrDown = pcrDown;
    }

    public void setPcrUp(float pcrUp) {
        this.pcrUp = pcrUp;
    }

    public void setPeakDn(float peakDn) {
        this.peakDn = peakDn;
    }

    public void setPeakPctDn(float peakPctDn) {
        this.peakPctDn = peakPctDn;
    }

    public void setPeakPctUp(float peakPctUp) {
        this.peakPctUp = peakPctUp;
    }

    public void setPeakUp(float peakUp) {
        this.peakUp = peakUp;
    }

    /**
     * Reads channel A values from keys in the 0x26xx range, each converted from byte offset 0 of
     * its array. Nothing here checks for missing keys. HashMap.get returns null for an absent key,
     * and that null is passed straight to ByteUtils.toFloat, so the map is expected to hold every
     * key below. The aI1TempA and aI1TempB fields are not touched.
     */
    public void setPtChannel_A_Ms_By_BluetoothData(HashMap<Short, byte[]> channelA_M_ValuesMap) {
        velocity = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2600), 0);
        volumetric = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2602), 0);
        massflow = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2606), 0);
        // Keys are not in field order: standard volumetric comes from 0x2604 and mass flow from
        // 0x2606, so don't reassign keys by position.
        standVolumetric = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2604), 0);

        // Totalizer keys step by 2 from 0x2640. The first four are batch forward, reverse, net and
        // time, and the next four repeat that order for inventory, ending at 0x264E.
        batchFwdTotalizer = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2640), 0);
        batchRevTotalizer = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2642), 0);
        batchNetTotalizer = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2644), 0);
        batchTotalizerTime = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2646), 0);
        inventoryFwdTotalizer = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2648), 0);
        inventoryRevTotalizer = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x264A), 0);
        inventoryNetTotalizer = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x264C), 0);
        inventoryTotalizerTime = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x264E), 0);

        // The transit group runs from 0x2680 to 0x269C. The first three keys are transit up,
        // transit down and deltaT, and every pair after that is an up reading followed by a down
        // reading.
        transitTimeUp = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2680), 0);
        transitTimeDn = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2682), 0);
        deltaT = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2684), 0);
        signalQualityUp = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2686), 0);
        signalQualityDn = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2688), 0);
        ampDiscUp = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x268A), 0);
        ampDiscDn = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x268C), 0);
        snrUp = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x268E), 0);
        snrDn = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2690), 0);
        activeTwUp = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2692), 0);
        activeTwDn = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2694), 0);
        gainUp = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2696), 0);
        gainDown = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2698), 0);
        pcrUp = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x269A), 0);
        pcrDown = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x269C), 0);

        // Sound speed and the two K factors follow at 0x26C0, 0x26C2 and 0x26C4.
        soundSpeed = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x26C0), 0);
        reynoldKfactor = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x26C2), 0);
        multiKfactor = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x26C4), 0);

        // The four peak values occupy 0x2700 to 0x2706.
        peakUp = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2700), 0);
        peakDn = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2702), 0);
        peakPctUp = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2704), 0);
        peakPctDn = ByteUtils.toFloat(channelA_M_ValuesMap.get((short) 0x2706), 0);
    }

    /**
     * Same fields in the same order as the channel A reader, with every key shifted up by 0x0400.
     * For example, velocity moves from 0x2600 to 0x2A00 and peakPctDn from 0x2706 to 0x2B06. A
     * change to one reader's key list needs the matching change in the other.
     */
    public void setPtChannel_B_Ms_By_BluetoothData(HashMap<Short, byte[]> channelB_M_ValuesMap) {
        velocity = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A00), 0);
        volumetric = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A02), 0);
        massflow = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A06), 0);
        standVolumetric = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A04), 0);

        batchFwdTotalizer = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A40), 0);
        batchRevTotalizer = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A42), 0);
        batchNetTotalizer = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A44), 0);
        batchTotalizerTime = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A46), 0);
        inventoryFwdTotalizer = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A48), 0);
        inventoryRevTotalizer = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A4A), 0);
        inventoryNetTotalizer = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A4C), 0);
        inventoryTotalizerTime = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A4E), 0);

        transitTimeUp = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A80), 0);
        transitTimeDn = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A82), 0);
        deltaT = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A84), 0);
        signalQualityUp = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A86), 0);
        signalQualityDn = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A88), 0);
        ampDiscUp = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A8A), 0);
        ampDiscDn = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A8C), 0);
        snrUp = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A8E), 0);
        snrDn = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A90), 0);
        activeTwUp = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A92), 0);
        activeTwDn = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A94), 0);
        gainUp = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A96), 0);
        gainDown = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A98), 0);
        pcrUp = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A9A), 0);
        pcrDown = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2A9C), 0);

        soundSpeed = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2AC0), 0);
        reynoldKfactor = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2AC2), 0);
        multiKfactor = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2AC4), 0);

        peakUp = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2B00), 0);
        peakDn = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2B02), 0);
        peakPctUp = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2B04), 0);
        peakPctDn = ByteUtils.toFloat(channelB_M_ValuesMap.get((short) 0x2B06), 0);
    }

    /**
     * Fills only the flow, totalizer and AI1 temperature fields, from keys in the 0x22xx range.
     * Transit, coefficient, peak and sound speed fields keep whatever they held, so an object
     * reused across readers may still carry numbers from an earlier A or B read.
     */
    public void setPtChannel_COM_Ms_By_BluetoothData(HashMap<Short, byte[]> comChannelValuesMap) {
        // The flow and totalizer keys follow the channel A layout shifted down by 0x0400. For
        // example, velocity moves from 0x2600 to 0x2200 and batch forward from 0x2640 to 0x2240,
        // with standard volumetric again before mass flow.
        velocity = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2200), 0);
        volumetric = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2202), 0);
        massflow = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2206), 0);
        standVolumetric = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2204), 0);

        batchFwdTotalizer = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2240), 0);
        batchRevTotalizer = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2242), 0);
        batchNetTotalizer = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2244), 0);
        batchTotalizerTime = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2246), 0);
        inventoryFwdTotalizer = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2248), 0);
        inventoryRevTotalizer = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x224A), 0);
        inventoryNetTotalizer = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x224C), 0);
        inventoryTotalizerTime = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x224E), 0);

        // The two temperatures come from 0x2284 and 0x2286, the only keys read by this reader
        // beyond the totalizers.
        aI1TempA = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2284), 0);
        aI1TempB = ByteUtils.toFloat(comChannelValuesMap.get((short) 0x2286), 0);
    }

    /**
     * This setter and the other single-field setters below write one field only, and none of them
     * touch channel.
     */
    public void setReynoldKfactor(float reynoldKfactor) {
        this.reynoldKfactor = reynoldKfactor;
    }

    public void setSignalQualityDn(float signalQualityDn) {
        this.signalQualityDn = signalQualityDn;
    }

    public void setSignalQualityUp(float signalQualityUp) {
        this.signalQualityUp = signalQualityUp;
    }

    public void setSnrDn(float snrDn) {
        this.snrDn = snrDn;
    }

    public void setSnrUp(float snrUp) {
        this.snrUp = snrUp;
    }

    public void setSoundSpeed(float soundSpeed) {
        this.soundSpeed = soundSpeed;
    }

    public void setStandVolumetric(float standVolumetric) {
        this.standVolumetric = standVolumetric;
    }

    public void setTransitTimeDn(float transitTimeDn) {
        this.transitTimeDn = transitTimeDn;
    }

    public void setTransitTimeUp(float transitTimeUp) {
        this.transitTimeUp = transitTimeUp;
    }

    public void setVelocity(float velocity) {
        this.velocity = velocity;
    }

    public void setVolumetric(float volumetric) {
        this.volumetric = volumetric;
    }

    public void setaI1TempA(float aI1TempA) {
        this.aI1TempA = aI1TempA;
    }

    public void setaI1TempB(float aI1TempB) {
        this.aI1TempB = aI1TempB;
    }

    // 错误码 -> 字符串资源
    public static final HashMap<Byte, Integer> MAP_M_CHA_ERROR = new HashMap() {
        {
            // Codes 0x01 to 0x07 map to channel A message resources. Any other code, 0 included,
            // makes get return null, which a caller has to handle.
            put((byte) 0x01, R.string.M_ERROR_CHA_LOW_SIGNAL);
            put((byte) 0x02, R.string.M_ERROR_CHA_SOUND_SPEED);
            put((byte) 0x03, R.string.M_ERROR_CHA_VELOCITY_RANGE);
            put((byte) 0x04, R.string.M_ERROR_CHA_SIGNAL_QUALITY);
            put((byte) 0x05, R.string.M_ERROR_CHA_AMPLITUDE);
            put((byte) 0x06, R.string.M_ERROR_CHA_CYCLE_SKIP);
            put((byte) 0x07, R.string.M_ERROR_CHA_SEARCH);
        }
    };

    /**
     * The same seven codes as the A table, pointing at channel B messages. Keeping the two code
     * sets equal keeps lookups through MAP_M_CH_ERROR consistent for both channels.
     */
    public static final HashMap<Byte, Integer> MAP_M_CHB_ERROR = new HashMap() {
        {
            put((byte) 0x01, R.string.M_ERROR_CHB_LOW_SIGNAL);
            put((byte) 0x02, R.string.M_ERROR_CHB_SOUND_SPEED);
            put((byte) 0x03, R.string.M_ERROR_CHB_VELOCITY_RANGE);
            put((byte) 0x04, R.string.M_ERROR_CHB_SIGNAL_QUALITY);
            put((byte) 0x05, R.string.M_ERROR_CHB_AMPLITUDE);
            put((byte) 0x06, R.string.M_ERROR_CHB_CYCLE_SKIP);
            put((byte) 0x07, R.string.M_ERROR_CHB_SEARCH);
        }
    };

    /**
     * Errors not tied to a channel. MAP_M_CH_ERROR does not contain this table, so it has to be
     * read directly.
     */
    public static final HashMap<Byte, Integer> MAP_M_OTHER_ERROR = new HashMap() {
        {
            put((byte) 0x01, R.string.M_ERROR_CONFIG_MODE);
            put((byte) 0x02, R.string.M_ERROR_NOT_CALIBRATE);
        }
    };

    /**
     * Keyed by channel 1 for A and 2 for B. For example, MAP_M_CH_ERROR.get((byte) 2).get((byte)
     * 0x03) gives R.string.M_ERROR_CHB_VELOCITY_RANGE, while an unknown channel returns null
     * before the second lookup. Keys are Byte, so get(1) with an int literal boxes to Integer and
     * finds nothing. This field must stay after the two tables, because static fields initialise
     * in text order and an earlier position would store null for both.
     */
    public static final HashMap<Byte, HashMap<Byte, Integer>> MAP_M_CH_ERROR = new HashMap<Byte,
            HashMap<Byte, Integer>>() {
        {
            put((byte) 1, MAP_M_CHA_ERROR);
            put((byte) 2, MAP_M_CHB_ERROR);
        }
    };
}
