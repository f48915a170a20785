/*
 * Holds one flowmeter channel's settings in four sub-objects plus an int enable value, and moves
 * those values between three forms: the display units named in PtApplication's unit maps, a base
 * form that the code's own comment calls SI, and short-keyed maps used for files and device data.
 * The static transfer helpers rewrite fields in place. They either go from the base form into the
 * current display units, or from the previous units (MapVnameUnameLast) to the current ones
 * (MapVnameUname). The two file-data builders clone the channel, push the clone back to °C, m/s, m
 * and kg/m³, rescale viscosity and wedge time, and return "type,value" strings keyed by address.
 * The two Bluetooth readers fill this instance from raw byte arrays under the matching keys, with
 * separate key sets for channel A and channel B.
 */
package com.ge.ptdevice.ptapp.model;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.UnitConverter;

import java.io.Serializable;
import java.util.HashMap;

import flowmeter.config.ChannelSettings;
import flowmeter.config.MeterConfig;
import flowmeter.config.PathGeometry;
import flowmeter.config.SignalSettings;
import app.protocol.ByteUtils;

/**
 * Meter channel configuration.
 */
public class PtChannel implements Serializable, Cloneable {

    /**
     * Log tag passed to every LogUtil.error call in this class, in the channel-A export builder
     * and the channel-A reader.
     */
    static final String TAG = "PtChannel";
    /**
     * Equals the length of each numbered series the maps carry: data sources, k-factors, Reynolds
     * data sources and Reynolds k-factors each run from 1 to 6.
     */
    public final static byte MAX_EDIT_KFACTOR_COUNT = 6;//kfactor 最大编辑个数
    /**
     * Byte-sized flag values, while the enable field below is an int filled straight from the
     * decoded device bytes.
     */
    public final static byte DISABLE = 0;
    public final static byte ENABLE = 1;

    /**
     * Channel index constants. Only A and B have their own key sets, export builders and readers
     * in this class.
     */
    public final static byte CH_A = 0;
    public final static byte CH_B = 1;

    public final static byte CH_COM = 2;
    public final static byte CH_GEN = 3;

    /**
     * All four sub-objects are created eagerly, so the getters return non-null values unless a
     * setter is handed null. The transfer helpers and the device readers mutate these instances
     * through their setters rather than replacing them, so anyone holding a sub-object sees the
     * change.
     */
    private SignalSettings pipe = new SignalSettings();
    private ChannelSettings fluid = new ChannelSettings();
    private PathGeometry placement = new PathGeometry();
    private MeterConfig transducer = new MeterConfig();

    /**
     * Whole-channel enable value, read from key 8448 for channel A or 8450 for channel B and
     * written back under the same keys by the export builders.
     */
    private int enable;

    /**
     * Runs every unit group for one channel in a fixed order: temperature, velocity, diameter,
     * kinematic viscosity, wedge time, density. With the flag true, values taken to be in the base
     * form are turned into the current display units, and viscosity and wedge time are multiplied
     * by 10^6. With the flag false, only the four groups backed by the unit maps move from the
     * last to the current units, because the viscosity and wedge-time helpers do nothing when the
     * flag is false. Calling it twice with true scales viscosity and wedge time twice, e.g. 1.0E-6
     * becomes 1.0 and then 1000000.0.
     */
    public static void tranferUnitValue(boolean isGetValueFromFile, PtChannel ptChannel) {
        transferTempValue(isGetValueFromFile, ptChannel);
        transferVelocityValue(isGetValueFromFile, ptChannel);
        transferDiameterValue(isGetValueFromFile, ptChannel);
        transferKV_To_CST(isGetValueFromFile, ptChannel);
        transferTW_To_us(isGetValueFromFile, ptChannel);
        transferDensityValue(isGetValueFromFile, ptChannel);

    }

    /**
     * Divides kinematic viscosity by 10^6 with no flag check, so a display value of 1.0 becomes
     * 1.0E-6. The arithmetic is done in double and narrowed back to float. It is the inverse of
     * transferKV_To_CST, and both export builders call it on their clone. For the exported number
     * to be the base-form value, the channel must hold viscosity at the larger display scale when
     * they run.
     */
    public static void transferKV_To_M2S(PtChannel ptChannel) {
        float kv = ptChannel.getFluid().getKinematicViscosity();
        float result = (float) (kv / Math.pow(10, 6));
        ptChannel.getFluid().setKinematicViscosity(result);
    }

    /**
     * Unconditional multiply by 10^6, so 1.0E-6 becomes 1.0. It is the same arithmetic as the
     * flagged overload below, without the flag check.
     */
    public static void transferKV_To_CST(PtChannel ptChannel) {
        float kv = ptChannel.getFluid().getKinematicViscosity();
        float result = (float) (kv * Math.pow(10, 6));
        ptChannel.getFluid().setKinematicViscosity(result);
    }

    /**
     * Scales viscosity up by 10^6 only when the flag is true. With false the stored number is left
     * unchanged, because this helper has no last-to-current path and viscosity is not looked up in
     * either unit map.
     */
    public static void transferKV_To_CST(boolean isGetValueFromFile, PtChannel ptChannel) {
        if (isGetValueFromFile) {
            float kv = ptChannel.getFluid().getKinematicViscosity();
            float result = (float) (kv * Math.pow(10, 6));
            ptChannel.getFluid().setKinematicViscosity(result);
        }
    }


    /**
     * Multiplies wedge time by 10^6 when the flag is true, e.g. 1.0E-5 becomes 10.0.
     * transferTW_To_register reverses this with the same factor. With false nothing changes, so
     * switching display units never alters wedge time.
     */
    public static void transferTW_To_us(boolean isGetValueFromFile, PtChannel ptChannel) {
        if (isGetValueFromFile) {
            float kv = ptChannel.getTransducer().getWedge_time();
            float result = (float) (kv * Math.pow(10, 6));
            ptChannel.getTransducer().setWedge_time(result);
        }
    }

    /**
     * Both density unit names are looked up on every call, keyed by R.string.Density. In the file
     * branch each bound goes to densityToLbFt3 with only the target unit, so the stored number
     * must already be in whatever fixed unit that converter takes as input. The other branch
     * converts each bound from the last unit to the current unit.
     */
    public static void transferDensityValue(boolean isGetValueFromFile, PtChannel ptChannel) {
        String unit_cur = PtApplication.MapVnameUname.get(R.string.Density);
        String unit_last = PtApplication.MapVnameUnameLast.get(R.string.Density);
        if (isGetValueFromFile) {
            float minDensity = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.densityToLbFt3(ptChannel.getFluid().getMinDensity(), unit_cur);
            float maxDensity = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.densityToLbFt3(ptChannel.getFluid().getMaxDensity(), unit_cur);
            ptChannel.getFluid().setMinDensity(minDensity);
            ptChannel.getFluid().setMaxDensity(maxDensity);
        } else {
            // The min and max bounds are converted independently with the same pair of unit names,
            // so both end up in the same unit.
            float minDensity = (float) UnitConverter.convertDensity(ptChannel.getFluid().getMinDensity(), unit_last, unit_cur);
            float maxDensity = (float) UnitConverter.convertDensity(ptChannel.getFluid().getMaxDensity(), unit_last, unit_cur);
            ptChannel.getFluid().setMinDensity(minDensity);
            ptChannel.getFluid().setMaxDensity(maxDensity);
        }
    }

    /**
     * Explicit-unit variant that reads no global unit map. The export builders call it on a clone
     * as (copy, current unit, "kg/m³"), which converts a detached copy without touching the
     * displayed channel.
     */
    public static void transferDensityValue(PtChannel ptChannel, String last, String current) {
        float minDensity = (float) UnitConverter.convertDensity(ptChannel.getFluid().getMinDensity(), last, current);
        float maxDensity = (float) UnitConverter.convertDensity(ptChannel.getFluid().getMaxDensity(), last, current);
        ptChannel.getFluid().setMinDensity(minDensity);
        ptChannel.getFluid().setMaxDensity(maxDensity);
    }

    /**
     * Explicit-unit velocity group. Each listed field is read, passed through convertVelocity from
     * last to current, and written back before the next field, so a failure partway leaves the
     * earlier fields converted and the later ones not. Unlike the flagged overload below,
     * placement velocity is not touched here.
     */
    public static void transferVelocityValue(PtChannel ptChannel, String last, String current) {
        float wedge_sound_speed = (float) UnitConverter.convertVelocity(ptChannel.getTransducer().getWedge_sound_speed(), last, current);
        ptChannel.getTransducer().setWedge_sound_speed(wedge_sound_speed);

        // The pipe's standard sound speed and its minimum are converted with the same pair of unit
        // names.
        float pipe_sound_speed_standard = (float) UnitConverter.convertVelocity(ptChannel.getPipe().getPipeSoundSpeed(), last, current);
        ptChannel.getPipe().setPipeSoundSpeed(pipe_sound_speed_standard);

        float minSoundSpeed = (float) UnitConverter.convertVelocity(ptChannel.getPipe().getMinSoundSpeed(), last, current);
        ptChannel.getPipe().setMinSoundSpeed(minSoundSpeed);

        // The fluid sound speed and its min and max bounds all use the same conversion, so the
        // bounds stay in the unit of the value they limit.
        float fluid_sound_speed_standard = (float) UnitConverter.convertVelocity(ptChannel.getFluid().getSoundSpeed(), last, current);
        ptChannel.getFluid().setSoundSpeed(fluid_sound_speed_standard);

        float maxSoundSpeed = (float) UnitConverter.convertVelocity(ptChannel.getFluid().getMaxSoundSpeed(), last, current);
        ptChannel.getFluid().setMaxSoundSpeed(maxSoundSpeed);

        float minSoundSpeed2 = (float) UnitConverter.convertVelocity(ptChannel.getFluid().getMinSoundSpeed(), last, current);
        ptChannel.getFluid().setMinSoundSpeed(minSoundSpeed2);

        // The sound-speed level kept on the placement object is treated as a speed here as well.
        float soundSpeed_level = (float) UnitConverter.convertVelocity(ptChannel.getPlacement().getSoundSpeed_level(), last, current);
        ptChannel.getPlacement().setSoundSpeed_level(soundSpeed_level);

        // All six data-source points go through the velocity converter, while the k-factor and
        // Reynolds series beside them are left unchanged.
        float dataSource1 = (float) UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource1(), last, current);
        ptChannel.getTransducer().setDataSource1(dataSource1);

        float dataSource2 = (float) UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource2(), last, current);
        ptChannel.getTransducer().setDataSource2(dataSource2);

        float dataSource3 = (float) UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource3(), last, current);
        ptChannel.getTransducer().setDataSource3(dataSource3);

        float dataSource4 = (float) UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource4(), last, current);
        ptChannel.getTransducer().setDataSource4(dataSource4);

        float dataSource5 = (float) UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource5(), last, current);
        ptChannel.getTransducer().setDataSource5(dataSource5);

        float dataSource6 = (float) UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource6(), last, current);
        ptChannel.getTransducer().setDataSource6(dataSource6);

        float axial_length = (float) UnitConverter.convertVelocity(ptChannel.getPlacement().getAxial_length(), last, current);
        ptChannel.getPlacement().setAxial_length(axial_length);


        float path_length = (float) UnitConverter.convertVelocity(ptChannel.getPlacement().getPath_length(), last, current);
        ptChannel.getPlacement().setPath_length(path_length);


    }

    /**
     * Both velocity unit names are looked up under R.string.NM_Velocity. The two branches convert
     * the same fields in the same order, and this is one field more than the explicit overload
     * above, since placement velocity is included. Adding a speed field means editing both
     * branches here and the explicit overload, or the forms drift apart.
     */
    public static void transferVelocityValue(boolean isGetValueFromFile, PtChannel ptChannel) {
        String unit_cur = PtApplication.MapVnameUname.get(R.string.NM_Velocity);
        String unit_last = PtApplication.MapVnameUnameLast.get(R.string.NM_Velocity);
        if (isGetValueFromFile) {
            //从file 获取的值均已经被转换为 SI 单位
            float wedge_sound_speed = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getTransducer().getWedge_sound_speed(), unit_cur);
            ptChannel.getTransducer().setWedge_sound_speed(wedge_sound_speed);

            // The from-file call passes only the current unit, not a source unit, so it relies on
            // every stored value being in the single base unit that the comment above describes.
            float pipe_sound_speed_standard = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getPipe().getPipeSoundSpeed(), unit_cur);
            ptChannel.getPipe().setPipeSoundSpeed(pipe_sound_speed_standard);

            float minSoundSpeed = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getPipe().getMinSoundSpeed(), unit_cur);
            ptChannel.getPipe().setMinSoundSpeed(minSoundSpeed);

            float fluid_sound_speed_standard = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getFluid().getSoundSpeed(), unit_cur);
            ptChannel.getFluid().setSoundSpeed(fluid_sound_speed_standard);

            float maxSoundSpeed = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getFluid().getMaxSoundSpeed(), unit_cur);
            ptChannel.getFluid().setMaxSoundSpeed(maxSoundSpeed);

            float minSoundSpeed2 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getFluid().getMinSoundSpeed(), unit_cur);
            ptChannel.getFluid().setMinSoundSpeed(minSoundSpeed2);

            // The placement's sound-speed level goes through the same call as the pipe and fluid
            // speeds.
            float soundSpeed_level = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getPlacement().getSoundSpeed_level(), unit_cur);
            ptChannel.getPlacement().setSoundSpeed_level(soundSpeed_level);

            // Placement velocity is converted in both branches of this overload but not in the
            // explicit-unit overload.
            float velocity = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getPlacement().getVelocity(), unit_cur);
            ptChannel.getPlacement().setVelocity(velocity);

            // The six data-source points follow, one per numbered slot, matching the k-factor
            // count.
            float dataSource1 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getTransducer().getDataSource1(), unit_cur);
            ptChannel.getTransducer().setDataSource1(dataSource1);

            float dataSource2 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getTransducer().getDataSource2(), unit_cur);
            ptChannel.getTransducer().setDataSource2(dataSource2);

            float dataSource3 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getTransducer().getDataSource3(), unit_cur);
            ptChannel.getTransducer().setDataSource3(dataSource3);

            float dataSource4 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getTransducer().getDataSource4(), unit_cur);
            ptChannel.getTransducer().setDataSource4(dataSource4);

            float dataSource5 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getTransducer().getDataSource5(), unit_cur);
            ptChannel.getTransducer().setDataSource5(dataSource5);

            float dataSource6 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getTransducer().getDataSource6(), unit_cur);
            ptChannel.getTransducer().setDataSource6(dataSource6);

            float axial_length = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getPlacement().getAxial_length(), unit_cur);
            ptChannel.getPlacement().setAxial_length(axial_length);


            float path_length = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFeetPerSec(ptChannel.getPlacement().getPath_length(), unit_cur);
            ptChannel.getPlacement().setPath_length(path_length);

        } else {
            //从上一次的单位转换为当前单位

            float wedge_sound_speed = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getTransducer().getWedge_sound_speed(), unit_last, unit_cur);
            ptChannel.getTransducer().setWedge_sound_speed(wedge_sound_speed);

            // Last-to-current path: each field goes through convertVelocity with the previous and
            // current unit names. Running this twice for one unit change would convert already
            // converted values.
            float pipe_sound_speed_standard = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getPipe().getPipeSoundSpeed(), unit_last, unit_cur);
            ptChannel.getPipe().setPipeSoundSpeed(pipe_sound_speed_standard);

            float minSoundSpeed = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getPipe().getMinSoundSpeed(), unit_last, unit_cur);
            ptChannel.getPipe().setMinSoundSpeed(minSoundSpeed);

            float fluid_sound_speed_standard = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getFluid().getSoundSpeed(), unit_last, unit_cur);
            ptChannel.getFluid().setSoundSpeed(fluid_sound_speed_standard);

            float maxSoundSpeed = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getFluid().getMaxSoundSpeed(), unit_last, unit_cur);
            ptChannel.getFluid().setMaxSoundSpeed(maxSoundSpeed);

            float minSoundSpeed2 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getFluid().getMinSoundSpeed(), unit_last, unit_cur);
            ptChannel.getFluid().setMinSoundSpeed(minSoundSpeed2);

            float soundSpeed_level = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getPlacement().getSoundSpeed_level(), unit_last, unit_cur);
            ptChannel.getPlacement().setSoundSpeed_level(soundSpeed_level);

            // Placement velocity again, which keeps both branches aligned field for field.
            float velocity = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getPlacement().getVelocity(), unit_last, unit_cur);
            ptChannel.getPlacement().setVelocity(velocity);

            float dataSource1 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource1(), unit_last, unit_cur);
            ptChannel.getTransducer().setDataSource1(dataSource1);

            float dataSource2 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource2(), unit_last, unit_cur);
            ptChannel.getTransducer().setDataSource2(dataSource2);

            float dataSource3 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource3(), unit_last, unit_cur);
            ptChannel.getTransducer().setDataSource3(dataSource3);

            float dataSource4 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource4(), unit_last, unit_cur);
            ptChannel.getTransducer().setDataSource4(dataSource4);

            float dataSource5 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource5(), unit_last, unit_cur);
            ptChannel.getTransducer().setDataSource5(dataSource5);

            float dataSource6 = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getTransducer().getDataSource6(), unit_last, unit_cur);
            ptChannel.getTransducer().setDataSource6(dataSource6);

            float axial_length = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getPlacement().getAxial_length(), unit_last, unit_cur);
            ptChannel.getPlacement().setAxial_length(axial_length);


            float path_length = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertVelocity(ptChannel.getPlacement().getPath_length(), unit_last, unit_cur);
            ptChannel.getPlacement().setPath_length(path_length);


        }

    }

    /**
     * Only wedge temperature and fluid temperature are affected. In the file branch toFahrenheit
     * receives the value and the current unit. Otherwise convertTemperature maps the value from
     * the last unit to the current one. Temperature scales have offsets as well as factors, so
     * each unit change must be applied exactly once per value.
     */
    public static void transferTempValue(boolean isGetValueFromFile, PtChannel ptChannel) {
        String unit_cur = PtApplication.MapVnameUname.get(R.string.Temperature);
        String unit_last = PtApplication.MapVnameUnameLast.get(R.string.Temperature);
        if (isGetValueFromFile) {
            float wedge_temp = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFahrenheit(ptChannel.getTransducer().getWedge_temp(), unit_cur);
            ptChannel.getTransducer().setWedge_temp(wedge_temp);

            float fluidTemp = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.toFahrenheit(ptChannel.getFluid().getFluidTemp(), unit_cur);
            ptChannel.getFluid().setFluidTemp(fluidTemp);


        } else {
            // The last-to-current branch is used when the display unit changes while the channel
            // already holds values in the previous unit.
            float wedge_temp = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertTemperature(ptChannel.getTransducer().getWedge_temp(), unit_last, unit_cur);
            ptChannel.getTransducer().setWedge_temp(wedge_temp);

            float fluid_temp = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertTemperature(ptChannel.getFluid().getFluidTemp(), unit_last, unit_cur);
            ptChannel.getFluid().setFluidTemp(fluid_temp);
        }
    }

    /**
     * Explicit-unit temperature variant used by the export builders, e.g. (copy, current unit,
     * "°C"). It changes the same two fields as the flagged overload.
     */
    public static void transferTempValue(PtChannel ptChannel, String last, String current) {
        float wedge_temp = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertTemperature(ptChannel.getTransducer().getWedge_temp(), last, current);
        ptChannel.getTransducer().setWedge_temp(wedge_temp);

        float fluid_temp = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertTemperature(ptChannel.getFluid().getFluidTemp(), last, current);
        ptChannel.getFluid().setFluidTemp(fluid_temp);
    }

    /**
     * Converts the pipe's max and min diameter, its lining thickness and the placement's
     * transducer spacing with convertDiameter. The lining thickness is held in a local named for
     * wall thickness but is read and written through the lining getter and setter.
     */
    public static void transferDiameterValue(PtChannel ptChannel, String last, String current) {
        float max_tipe_diameter = (float) UnitConverter.convertDiameter(ptChannel.getPipe().getMaxDiameter(), last, current);
        ptChannel.getPipe().setMaxDiameter(max_tipe_diameter);

        float min_tipe_diameter = (float) UnitConverter.convertDiameter(ptChannel.getPipe().getMinDiameter(), last, current);
        ptChannel.getPipe().setMinDiameter(min_tipe_diameter);

        float pipe_wall_thickness = (float) UnitConverter.convertDiameter(ptChannel.getPipe().getLiningThickness(), last, current);
        ptChannel.getPipe().setLiningThickness(pipe_wall_thickness);

        // Transducer spacing belongs to the placement object but shares the diameter unit, so it
        // changes whenever the diameter unit does.
        float transducer_spacing = (float) UnitConverter.convertDiameter(ptChannel.getPlacement().getTransducer_spacing(), last, current);
        ptChannel.getPlacement().setTransducer_spacing(transducer_spacing);
    }

    /**
     * Diameter group for the file or display switch. The file branch calls convertDiameterFromSI
     * with only the current unit, which fits the file values being SI. The other branch converts
     * from last to current. Both branches touch the same four fields as the explicit overload, in
     * the same order.
     */
    public static void transferDiameterValue(boolean isGetValueFromFile, PtChannel ptChannel) {
        String unit_last = PtApplication.MapVnameUnameLast.get(R.string.Diameter);
        String unit_cur = PtApplication.MapVnameUname.get(R.string.Diameter);
        if (isGetValueFromFile) {
            float max_tipe_diameter = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertDiameterFromSI(ptChannel.getPipe().getMaxDiameter(), unit_cur);
            ptChannel.getPipe().setMaxDiameter(max_tipe_diameter);

            float min_tipe_diameter = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertDiameterFromSI(ptChannel.getPipe().getMinDiameter(), unit_cur);
            ptChannel.getPipe().setMinDiameter(min_tipe_diameter);

            float pipe_wall_thickness = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertDiameterFromSI(ptChannel.getPipe().getLiningThickness(), unit_cur);
            ptChannel.getPipe().setLiningThickness(pipe_wall_thickness);

            float transducer_spacing = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertDiameterFromSI(ptChannel.getPlacement().getTransducer_spacing(), unit_cur);
            ptChannel.getPlacement().setTransducer_spacing(transducer_spacing);
        } else {
            float max_tipe_diameter = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertDiameter(ptChannel.getPipe().getMaxDiameter(), unit_last, unit_cur);
            ptChannel.getPipe().setMaxDiameter(max_tipe_diameter);

            float min_tipe_diameter = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertDiameter(ptChannel.getPipe().getMinDiameter(), unit_last, unit_cur);
            ptChannel.getPipe().setMinDiameter(min_tipe_diameter);

            float pipe_wall_thickness = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertDiameter(ptChannel.getPipe().getLiningThickness(), unit_last, unit_cur);
            ptChannel.getPipe().setLiningThickness(pipe_wall_thickness);

            float transducer_spacing = (float) com.ge.ptdevice.ptapp.utils.UnitConverter.convertDiameter(ptChannel.getPlacement().getTransducer_spacing(), unit_last, unit_cur);
            ptChannel.getPlacement().setTransducer_spacing(transducer_spacing);
        }
    }

    /**
     * Builds the channel-A export map from a deep clone, so the caller's channel keeps its
     * display-unit values. Each group is converted back to the base literal only when its current
     * unit name differs: if temperature is already "°C", transferTempValue is skipped and the
     * value passes through unchanged. Viscosity and wedge time are then each divided by 10^6 on
     * every call. Each current unit name must be non-null, because equals is called on it.
     */
    public HashMap<Short, String> getChannelAFileData(PtChannel ptChannel, boolean isGetValueFromFile) {
        // Cloning first keeps every conversion below off the live channel. clone also copies the
        // four sub-objects, so their setters act on copies.
        PtChannel ptChannel_file = (PtChannel) ptChannel.clone();
        String unit_velocity_cur = PtApplication.MapVnameUname.get(R.string.NM_Velocity);
        String unit_temp_cur = PtApplication.MapVnameUname.get(R.string.Temperature);
        String unit_diameter_cur = PtApplication.MapVnameUname.get(R.string.Diameter);

        String unit_density_cur = PtApplication.MapVnameUname.get(R.string.Density);

        // These unit literals must match the strings stored in the unit map exactly, including the
        // degree sign and the superscript three. Any other spelling of the same unit would make
        // the code convert from that unit to itself.
        if (!unit_temp_cur.equals("°C")) {
            transferTempValue(ptChannel_file, unit_temp_cur, "°C");
        }
        if (!unit_velocity_cur.equals("m/s")) {
            transferVelocityValue(ptChannel_file, unit_velocity_cur, "m/s");
        }
        if (!unit_diameter_cur.equals("m")) {
            transferDiameterValue(ptChannel_file, unit_diameter_cur, "m");
        }

        if (!unit_density_cur.equals("kg/m³")) {
            transferDensityValue(ptChannel_file, unit_density_cur, "kg/m³");
        }

        // Both scalings run without looking at any unit map. A viscosity of 1.0 is written as
        // "1,1.0E-6", because Float.toString switches to exponent form below 10^-3.
        transferKV_To_M2S(ptChannel_file);
        // Passing true makes transferTW_To_register divide wedge time by 10^6, e.g. 10.0 becomes
        // 1.0E-5.
        transferTW_To_register(true, ptChannel_file);

        // These locals alias the clone's sub-objects, so every value put below already carries the
        // conversions made above.
        flowmeter.config.SignalSettings pipe = ptChannel_file.getPipe();
        flowmeter.config.ChannelSettings fluid = ptChannel_file.getFluid();
        flowmeter.config.MeterConfig transducer = ptChannel_file.getTransducer();
        flowmeter.config.PathGeometry placement = ptChannel_file.getPlacement();
        // each value is "<type>,<value>": type 0 for integers, 1 for floats
        HashMap<Short, String> map_a = new HashMap<>();
        // Integer fields are written with type 0 and floats with type 1. For example, enable 1
        // becomes "0,1", and a wedge angle of 45.0 becomes "1,45.0" through String.valueOf(float).
        // Each short key here is the key the channel-A reader looks up, so changing a key on one
        // side needs the same change on the other.
        map_a.put((short) 8448, String.valueOf(0) + "," + String.valueOf(ptChannel_file.getEnable()));
        map_a.put((short) 9618, String.valueOf(0) + "," + String.valueOf(transducer.getTransducerType()));
        map_a.put((short) 9476, String.valueOf(0) + "," + String.valueOf(transducer.getTransducerNo()));
        map_a.put((short) 9228, String.valueOf(1) + "," + String.valueOf(transducer.getWedge_angle()));
        map_a.put((short) 9232, String.valueOf(1) + "," + String.valueOf(transducer.getWedge_sound_speed()));
        // Wedge time is already divided by 10^6 at this point, so a display value of 10.0 is
        // written as "1,1.0E-5".
        map_a.put((short) 9230, String.valueOf(1) + "," + String.valueOf(transducer.getWedge_time()));
        map_a.put((short) 9478, String.valueOf(0) + "," + String.valueOf(transducer.getFrequency()));
        map_a.put((short) 9536, String.valueOf(0) + "," + String.valueOf(transducer.getReynolds_correction_factor()));
        map_a.put((short) 9252, String.valueOf(1) + "," + String.valueOf(transducer.getWedge_temp()));
        map_a.put((short) 9538, String.valueOf(0) + "," + String.valueOf(transducer.getCalibration_factor()));
        map_a.put((short) 9248, String.valueOf(1) + "," + String.valueOf(transducer.getMeter_k_factor()));
        map_a.put((short) 9540, String.valueOf(0) + "," + String.valueOf(transducer.getData_Source()));
        map_a.put((short) 9542, String.valueOf(0) + "," + String.valueOf(transducer.getPoints()));
        // The four numbered series each sit on consecutive even keys stepping by 2: 9280 to 9290,
        // 9312 to 9322, 9344 to 9354 and 9376 to 9386. That gives six entries per series.
        map_a.put((short) 9280, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource1()));
        map_a.put((short) 9282, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource2()));
        map_a.put((short) 9284, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource3()));
        map_a.put((short) 9286, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource4()));
        map_a.put((short) 9288, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource5()));
        map_a.put((short) 9290, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource6()));
        map_a.put((short) 9312, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor1()));
        map_a.put((short) 9314, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor2()));
        map_a.put((short) 9316, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor3()));
        map_a.put((short) 9318, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor4()));
        map_a.put((short) 9320, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor5()));
        map_a.put((short) 9322, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor6()));
        map_a.put((short) 9344, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds1()));
        map_a.put((short) 9346, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds2()));
        map_a.put((short) 9348, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds3()));
        map_a.put((short) 9350, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds4()));
        map_a.put((short) 9352, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds5()));
        map_a.put((short) 9354, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds6()));

        map_a.put((short) 9376, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds1()));
        map_a.put((short) 9378, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds2()));
        map_a.put((short) 9380, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds3()));
        map_a.put((short) 9382, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds4()));
        map_a.put((short) 9384, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds5()));
        map_a.put((short) 9386, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds6()));


        // The k-factor type is an integer entry, unlike the k-factor values above it.
        map_a.put((short) 9610, String.valueOf(0) + "," + String.valueOf(transducer.getType_k_factor()));
        // Logs the pipe sound speed as it will be exported, after any conversion to m/s, just
        // before it is stored under 9222.
        LogUtil.error(TAG, "getChannelAFileData ch1 pipe.getPipeSoundSpeed() = " + pipe.getPipeSoundSpeed(), false);
        // Material, standard, nominal and schedule positions are integer selections written with
        // type 0. The speeds, diameters and thickness that follow are floats.
        map_a.put((short) 9472, String.valueOf(0) + "," + String.valueOf(pipe.getPipeMaterial()));
        map_a.put((short) 9612, String.valueOf(0) + "," + String.valueOf(pipe.getPipeStandard()));
        map_a.put((short) 9614, String.valueOf(0) + "," + String.valueOf(pipe.getNominalPosition()));
        map_a.put((short) 9616, String.valueOf(0) + "," + String.valueOf(pipe.getSchedulePosition()));
        map_a.put((short) 9222, String.valueOf(1) + "," + String.valueOf(pipe.getPipeSoundSpeed()));
        map_a.put((short) 9218, String.valueOf(1) + "," + String.valueOf(pipe.getMaxDiameter()));
        map_a.put((short) 9220, String.valueOf(1) + "," + String.valueOf(pipe.getMinDiameter()));
        map_a.put((short) 9484, String.valueOf(0) + "," + String.valueOf(pipe.getLiningType()));
        map_a.put((short) 9474, String.valueOf(0) + "," + String.valueOf(pipe.getLiningMaterial()));
        map_a.put((short) 9226, String.valueOf(1) + "," + String.valueOf(pipe.getMinSoundSpeed()));
        map_a.put((short) 9224, String.valueOf(1) + "," + String.valueOf(pipe.getLiningThickness()));
        // At this point the density bounds are in kg/m³ and viscosity in m²/s, since the
        // conversions at the top have already run.
        map_a.put((short) 9606, String.valueOf(0) + "," + String.valueOf(fluid.getPointCount()));
        map_a.put((short) 9482, String.valueOf(0) + "," + String.valueOf(fluid.getChannelCount()));
        map_a.put((short) 9234, String.valueOf(1) + "," + String.valueOf(fluid.getSoundSpeed()));
        map_a.put((short) 9236, String.valueOf(1) + "," + String.valueOf(fluid.getMinSoundSpeed()));
        map_a.put((short) 9238, String.valueOf(1) + "," + String.valueOf(fluid.getMaxSoundSpeed()));
        map_a.put((short) 9244, String.valueOf(1) + "," + String.valueOf(fluid.getFluidTemp()));
        map_a.put((short) 9254, String.valueOf(1) + "," + String.valueOf(fluid.getMinimum()));
        map_a.put((short) 9250, String.valueOf(1) + "," + String.valueOf(fluid.getKinematicViscosity()));
        map_a.put((short) 9544, String.valueOf(0) + "," + String.valueOf(fluid.getCompensationMode()));
        map_a.put((short) 9240, String.valueOf(1) + "," + String.valueOf(fluid.getMinDensity()));
        map_a.put((short) 9242, String.valueOf(1) + "," + String.valueOf(fluid.getMaxDensity()));
        map_a.put((short) 9488, String.valueOf(0) + "," + String.valueOf(fluid.getSpecificHeat()));
        // Traverses is the only integer entry in the placement group. Spacing, path length, axial
        // length and the two levels are floats.
        map_a.put((short) 9486, String.valueOf(0) + "," + String.valueOf(placement.getTraverses()));
        map_a.put((short) 9246, String.valueOf(1) + "," + String.valueOf(placement.getTransducer_spacing()));
        map_a.put((short) 9926, String.valueOf(1) + "," + String.valueOf(placement.getPath_length()));
        map_a.put((short) 9928, String.valueOf(1) + "," + String.valueOf(placement.getAxial_length()));
        map_a.put((short) 9882, String.valueOf(1) + "," + String.valueOf(placement.getSignal_level()));
        map_a.put((short) 9920, String.valueOf(1) + "," + String.valueOf(placement.getSoundSpeed_level()));
        return map_a;
    }

    /**
     * Performs the same conversion steps as the channel-A builder on its own clone, but writes to
     * the channel-B key set. There every per-field key is the channel-A key plus 1024, e.g. 9218
     * becomes 10242, and enable uses 8450 instead of 8448. The entries are grouped in a different
     * order, which makes no difference to the returned HashMap, and no debug line is logged.
     */
    public HashMap<Short, String> getChannelBFileData(PtChannel ptChannel, boolean isGetValueFromFile) {

        // A deep clone, as for channel A, so the caller's display-unit values survive the
        // conversions below.
        PtChannel ptChannel_file = (PtChannel) ptChannel.clone();

        String unit_velocity_cur = PtApplication.MapVnameUname.get(R.string.NM_Velocity);
        String unit_temp_cur = PtApplication.MapVnameUname.get(R.string.Temperature);
        String unit_diameter_cur = PtApplication.MapVnameUname.get(R.string.Diameter);
        String unit_density_cur = PtApplication.MapVnameUname.get(R.string.Density);

        // The four unit checks are independent, so any mix of display units converts correctly
        // group by group, and a group already in its base unit is skipped.
        if (!unit_temp_cur.equals("°C")) {
            transferTempValue(ptChannel_file, unit_temp_cur, "°C");
        }
        if (!unit_velocity_cur.equals("m/s")) {
            transferVelocityValue(ptChannel_file, unit_velocity_cur, "m/s");
        }
        if (!unit_diameter_cur.equals("m")) {
            transferDiameterValue(ptChannel_file, unit_diameter_cur, "m");
        }
        if (!unit_density_cur.equals("kg/m³")) {
            transferDensityValue(ptChannel_file, unit_density_cur, "kg/m³");
        }

        // Viscosity and wedge time are scaled with no unit check, exactly as in the channel-A
        // builder.
        transferKV_To_M2S(ptChannel_file);
        transferTW_To_register(true, ptChannel_file);

        flowmeter.config.SignalSettings pipe = ptChannel_file.getPipe();
        flowmeter.config.ChannelSettings fluid = ptChannel_file.getFluid();
        flowmeter.config.MeterConfig transducer = ptChannel_file.getTransducer();
        flowmeter.config.PathGeometry placement = ptChannel_file.getPlacement();
        // each value is "<type>,<value>": type 0 for integers, 1 for floats
        HashMap<Short, String> map_b = new HashMap<>();
        // Enable sits at 8450, two above channel A's 8448. The keys that follow keep the +1024
        // offset from their channel-A partners.
        map_b.put((short) 8450, String.valueOf(0) + "," + String.valueOf(ptChannel_file.getEnable()));
        map_b.put((short) 10642, String.valueOf(0) + "," + String.valueOf(transducer.getTransducerType()));
        map_b.put((short) 10500, String.valueOf(0) + "," + String.valueOf(transducer.getTransducerNo()));
        map_b.put((short) 10252, String.valueOf(1) + "," + String.valueOf(transducer.getWedge_angle()));
        map_b.put((short) 10256, String.valueOf(1) + "," + String.valueOf(transducer.getWedge_sound_speed()));
        map_b.put((short) 10254, String.valueOf(1) + "," + String.valueOf(transducer.getWedge_time()));
        map_b.put((short) 10502, String.valueOf(0) + "," + String.valueOf(transducer.getFrequency()));
        map_b.put((short) 10560, String.valueOf(0) + "," + String.valueOf(transducer.getReynolds_correction_factor()));
        map_b.put((short) 10276, String.valueOf(1) + "," + String.valueOf(transducer.getWedge_temp()));
        map_b.put((short) 10562, String.valueOf(0) + "," + String.valueOf(transducer.getCalibration_factor()));
        map_b.put((short) 10272, String.valueOf(1) + "," + String.valueOf(transducer.getMeter_k_factor()));
        map_b.put((short) 10564, String.valueOf(0) + "," + String.valueOf(transducer.getData_Source()));
        map_b.put((short) 10566, String.valueOf(0) + "," + String.valueOf(transducer.getPoints()));
        // The numbered series start at 10304, 10336, 10368 and 10400 and step by 2, which is the
        // channel-A layout shifted by 1024.
        map_b.put((short) 10304, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource1()));
        map_b.put((short) 10306, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource2()));
        map_b.put((short) 10308, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource3()));
        map_b.put((short) 10310, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource4()));
        map_b.put((short) 10312, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource5()));
        map_b.put((short) 10314, String.valueOf(1) + "," + String.valueOf(transducer.getDataSource6()));
        map_b.put((short) 10336, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor1()));
        map_b.put((short) 10338, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor2()));
        map_b.put((short) 10340, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor3()));
        map_b.put((short) 10342, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor4()));
        map_b.put((short) 10344, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor5()));
        map_b.put((short) 10346, String.valueOf(1) + "," + String.valueOf(transducer.getkFactor6()));
        map_b.put((short) 10368, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds1()));
        map_b.put((short) 10370, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds2()));
        map_b.put((short) 10372, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds3()));
        map_b.put((short) 10374, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds4()));
        map_b.put((short) 10376, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds5()));
        map_b.put((short) 10378, String.valueOf(1) + "," + String.valueOf(transducer.getDataSourceReynolds6()));

        map_b.put((short) 10400, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds1()));
        map_b.put((short) 10402, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds2()));
        map_b.put((short) 10404, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds3()));
        map_b.put((short) 10406, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds4()));
        map_b.put((short) 10408, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds5()));
        map_b.put((short) 10410, String.valueOf(1) + "," + String.valueOf(transducer.getkFactorReynolds6()));

        map_b.put((short) 10634, String.valueOf(0) + "," + String.valueOf(transducer.getType_k_factor()));

        // Compensation mode and the density bounds come before the pipe group here. The map
        // depends only on the keys, not on insertion order.
        map_b.put((short) 10568, String.valueOf(0) + "," + String.valueOf(fluid.getCompensationMode()));
        map_b.put((short) 10264, String.valueOf(1) + "," + String.valueOf(fluid.getMinDensity()));
        map_b.put((short) 10266, String.valueOf(1) + "," + String.valueOf(fluid.getMaxDensity()));
        map_b.put((short) 10512, String.valueOf(0) + "," + String.valueOf(fluid.getSpecificHeat()));

        map_b.put((short) 10496, String.valueOf(0) + "," + String.valueOf(pipe.getPipeMaterial()));
        map_b.put((short) 10636, String.valueOf(0) + "," + String.valueOf(pipe.getPipeStandard()));
        map_b.put((short) 10638, String.valueOf(0) + "," + String.valueOf(pipe.getNominalPosition()));
        map_b.put((short) 10640, String.valueOf(0) + "," + String.valueOf(pipe.getSchedulePosition()));
        map_b.put((short) 10246, String.valueOf(1) + "," + String.valueOf(pipe.getPipeSoundSpeed()));
        map_b.put((short) 10242, String.valueOf(1) + "," + String.valueOf(pipe.getMaxDiameter()));
        map_b.put((short) 10244, String.valueOf(1) + "," + String.valueOf(pipe.getMinDiameter()));
        map_b.put((short) 10508, String.valueOf(0) + "," + String.valueOf(pipe.getLiningType()));
        map_b.put((short) 10498, String.valueOf(0) + "," + String.valueOf(pipe.getLiningMaterial()));
        map_b.put((short) 10250, String.valueOf(1) + "," + String.valueOf(pipe.getMinSoundSpeed()));
        map_b.put((short) 10248, String.valueOf(1) + "," + String.valueOf(pipe.getLiningThickness()));

        // The fluid point and channel counts are integers. The sound speeds, temperature, minimum
        // and viscosity are floats in the base units produced above.
        map_b.put((short) 10630, String.valueOf(0) + "," + String.valueOf(fluid.getPointCount()));
        map_b.put((short) 10506, String.valueOf(0) + "," + String.valueOf(fluid.getChannelCount()));
        map_b.put((short) 10258, String.valueOf(1) + "," + String.valueOf(fluid.getSoundSpeed()));
        map_b.put((short) 10260, String.valueOf(1) + "," + String.valueOf(fluid.getMinSoundSpeed()));
        map_b.put((short) 10262, String.valueOf(1) + "," + String.valueOf(fluid.getMaxSoundSpeed()));
        map_b.put((short) 10268, String.valueOf(1) + "," + String.valueOf(fluid.getFluidTemp()));
        map_b.put((short) 10278, String.valueOf(1) + "," + String.valueOf(fluid.getMinimum()));
        map_b.put((short) 10274, String.valueOf(1) + "," + String.valueOf(fluid.getKinematicViscosity()));

        // The placement group is the same as channel A, with each key shifted by 1024.
        map_b.put((short) 10510, String.valueOf(0) + "," + String.valueOf(placement.getTraverses()));
        map_b.put((short) 10270, String.valueOf(1) + "," + String.valueOf(placement.getTransducer_spacing()));
        map_b.put((short) 10950, String.valueOf(1) + "," + String.valueOf(placement.getPath_length()));
        map_b.put((short) 10952, String.valueOf(1) + "," + String.valueOf(placement.getAxial_length()));
        map_b.put((short) 10906, String.valueOf(1) + "," + String.valueOf(placement.getSignal_level()));
        map_b.put((short) 10944, String.valueOf(1) + "," + String.valueOf(placement.getSoundSpeed_level()));

        return map_b;
    }

    /**
     * Fills this channel in place from raw byte arrays keyed by the channel-A addresses, plus 9728
     * for placement velocity. Integer fields are decoded with ByteUtils.toInt and floats with
     * ByteUtils.toFloat. No unit conversion happens here, so the fields hold the device's values
     * as decoded until a transfer helper runs. Every key is expected to be present: HashMap.get
     * returns null for an absent key, and that null is passed to ByteUtils unchanged.
     */
    public void setPtChannel_A_Data_By_BluetoothData(HashMap<Short, byte[]> map_a) {
        // Enable is written straight into this object's field rather than through a sub-object.
        enable = ByteUtils.toInt(map_a.get((short) 8448));

        transducer.setTransducerNo(ByteUtils.toInt(map_a.get((short) 9476)));
        transducer.setWedge_angle(ByteUtils.toFloat(map_a.get((short) 9228), 0));
        transducer.setWedge_sound_speed(ByteUtils.toFloat(map_a.get((short) 9232), 0));
        transducer.setTransducerType(ByteUtils.toInt(map_a.get((short) 9618)));
        // Wedge time, wedge temperature, meter k-factor, data sources 1 and 2, and the two density
        // bounds use the one-argument toFloat. The other float reads pass a second argument of 0,
        // so keep each line's form when editing.
        transducer.setWedge_time(ByteUtils.toFloat(map_a.get((short) 9230)));
        transducer.setFrequency(ByteUtils.toInt(map_a.get((short) 9478)));
        transducer.setReynolds_correction_factor(ByteUtils.toInt(map_a.get((short) 9536)));
        transducer.setWedge_temp(ByteUtils.toFloat(map_a.get((short) 9252)));
        transducer.setCalibration_factor(ByteUtils.toInt(map_a.get((short) 9538)));
        transducer.setMeter_k_factor(ByteUtils.toFloat(map_a.get((short) 9248)));
        transducer.setData_Source(ByteUtils.toInt(map_a.get((short) 9540)));
        transducer.setPoints(ByteUtils.toInt(map_a.get((short) 9542)));
        // The data-source reads keep the same key order as the export map, so each slot number
        // maps to the same address both ways.
        transducer.setDataSource1(ByteUtils.toFloat(map_a.get((short) 9280)));
        transducer.setDataSource2(ByteUtils.toFloat(map_a.get((short) 9282)));
        transducer.setDataSource3(ByteUtils.toFloat(map_a.get((short) 9284), 0));
        transducer.setDataSource4(ByteUtils.toFloat(map_a.get((short) 9286), 0));
        transducer.setDataSource5(ByteUtils.toFloat(map_a.get((short) 9288), 0));
        transducer.setDataSource6(ByteUtils.toFloat(map_a.get((short) 9290), 0));
        // The k-factor and Reynolds series are decoded one key per slot, six slots per series.
        transducer.setkFactor1(ByteUtils.toFloat(map_a.get((short) 9312), 0));
        transducer.setkFactor2(ByteUtils.toFloat(map_a.get((short) 9314), 0));
        transducer.setkFactor3(ByteUtils.toFloat(map_a.get((short) 9316), 0));
        transducer.setkFactor4(ByteUtils.toFloat(map_a.get((short) 9318), 0));
        transducer.setkFactor5(ByteUtils.toFloat(map_a.get((short) 9320), 0));
        transducer.setkFactor6(ByteUtils.toFloat(map_a.get((short) 9322), 0));
        transducer.setDataSourceReynolds1(ByteUtils.toFloat(map_a.get((short) 9344), 0));
        transducer.setDataSourceReynolds2(ByteUtils.toFloat(map_a.get((short) 9346), 0));
        transducer.setDataSourceReynolds3(ByteUtils.toFloat(map_a.get((short) 9348), 0));
        transducer.setDataSourceReynolds4(ByteUtils.toFloat(map_a.get((short) 9350), 0));
        transducer.setDataSourceReynolds5(ByteUtils.toFloat(map_a.get((short) 9352), 0));
        transducer.setDataSourceReynolds6(ByteUtils.toFloat(map_a.get((short) 9354), 0));
        

        transducer.setkFactorReynolds1(ByteUtils.toFloat(map_a.get((short) 9376), 0));
        transducer.setkFactorReynolds2(ByteUtils.toFloat(map_a.get((short) 9378), 0));
        transducer.setkFactorReynolds3(ByteUtils.toFloat(map_a.get((short) 9380), 0));
        transducer.setkFactorReynolds4(ByteUtils.toFloat(map_a.get((short) 9382), 0));
        transducer.setkFactorReynolds5(ByteUtils.toFloat(map_a.get((short) 9384), 0));
        transducer.setkFactorReynolds6(ByteUtils.toFloat(map_a.get((short) 9386), 0));

        // The k-factor type is decoded as an integer, matching its type-0 export.
        transducer.setType_k_factor(ByteUtils.toInt(map_a.get((short) 9610)));
        // Logs the raw pipe-standard integer before it is stored, decoding the same bytes a second
        // time.
        LogUtil.error(TAG, "file CH1_ADDR_PIPE_STANDARD = " + ByteUtils.toInt(map_a.get((short) 9612)), false);
        pipe.setPipeMaterial(ByteUtils.toInt(map_a.get((short) 9472)));
        pipe.setPipeStandard(ByteUtils.toInt(map_a.get((short) 9612)));
        pipe.setNominalPosition(ByteUtils.toInt(map_a.get((short) 9614)));
        pipe.setSchedulePosition(ByteUtils.toInt(map_a.get((short) 9616)));
        // The pipe speeds, diameters and lining thickness are floats. Material, standard,
        // positions and lining type are integers.
        pipe.setPipeSoundSpeed(ByteUtils.toFloat(map_a.get((short) 9222), 0));
        pipe.setMaxDiameter(ByteUtils.toFloat(map_a.get((short) 9218), 0));
        pipe.setMinDiameter(ByteUtils.toFloat(map_a.get((short) 9220), 0));
        pipe.setLiningType(ByteUtils.toInt(map_a.get((short) 9484)));
        pipe.setLiningMaterial(ByteUtils.toInt(map_a.get((short) 9474)));
        pipe.setMinSoundSpeed(ByteUtils.toFloat(map_a.get((short) 9226), 0));
        pipe.setLiningThickness(ByteUtils.toFloat(map_a.get((short) 9224), 0));

        // The fluid counts are decoded as integers before the float speeds.
        fluid.setPointCount(ByteUtils.toInt(map_a.get((short) 9606)));
        fluid.setChannelCount(ByteUtils.toInt(map_a.get((short) 9482)));
        fluid.setSoundSpeed(ByteUtils.toFloat(map_a.get((short) 9234), 0));
        fluid.setMinSoundSpeed(ByteUtils.toFloat(map_a.get((short) 9236), 0));
        fluid.setMaxSoundSpeed(ByteUtils.toFloat(map_a.get((short) 9238), 0));

        // The fluid sound-speed bounds are logged right after being set, in whatever unit the
        // device sent.
        LogUtil.error(TAG, "fluid maxSoundSpeed = " + fluid.getMaxSoundSpeed(), false);
        LogUtil.error(TAG, "fluid minSoundSpeed = " + fluid.getMinSoundSpeed(), false);


        fluid.setFluidTemp(ByteUtils.toFloat(map_a.get((short) 9244), 0));
        fluid.setMinimum(ByteUtils.toFloat(map_a.get((short) 9254), 0));
        fluid.setKinematicViscosity(ByteUtils.toFloat(map_a.get((short) 9250), 0));

        fluid.setCompensationMode(ByteUtils.toInt(map_a.get((short) 9544)));
        // Max density is set before min density, and both use the one-argument toFloat.
        fluid.setMaxDensity(ByteUtils.toFloat(map_a.get((short) 9242)));
        fluid.setMinDensity(ByteUtils.toFloat(map_a.get((short) 9240)));
        fluid.setSpecificHeat(ByteUtils.toInt(map_a.get((short) 9488)));

        // Traverses is an integer. The spacing, lengths and levels are floats decoded with the
        // two-argument form.
        placement.setTraverses(ByteUtils.toInt(map_a.get((short) 9486)));
        placement.setTransducer_spacing(ByteUtils.toFloat(map_a.get((short) 9246), 0));
        placement.setPath_length(ByteUtils.toFloat(map_a.get((short) 9926), 0));
        placement.setAxial_length(ByteUtils.toFloat(map_a.get((short) 9928), 0));
        placement.setSignal_level(ByteUtils.toFloat(map_a.get((short) 9882), 0));
        placement.setSoundSpeed_level(ByteUtils.toFloat(map_a.get((short) 9920), 0));
        // Placement velocity comes from key 9728. Of the transfer helpers, only the flagged
        // velocity overload converts it.
        placement.setVelocity(ByteUtils.toFloat(map_a.get((short) 9728), 0));


    }

    /**
     * Channel-B counterpart that reads the +1024 key set, with enable at 8450 and placement
     * velocity at 10752. Here only wedge time and the two density bounds use the one-argument
     * toFloat. Wedge temperature, meter k-factor and data sources 1 and 2 use the two-argument
     * form, unlike channel A.
     */
    public void setPtChannel_B_Data_By_BluetoothData(HashMap<Short, byte[]> map_b) {
        enable = ByteUtils.toInt(map_b.get((short) 8450));

        transducer.setTransducerType(ByteUtils.toInt(map_b.get((short) 10642)));
        transducer.setTransducerNo(ByteUtils.toInt(map_b.get((short) 10500)));
        transducer.setWedge_angle(ByteUtils.toFloat(map_b.get((short) 10252), 0));
        transducer.setWedge_sound_speed(ByteUtils.toFloat(map_b.get((short) 10256), 0));
        transducer.setWedge_time(ByteUtils.toFloat(map_b.get((short) 10254)));
        transducer.setFrequency(ByteUtils.toInt(map_b.get((short) 10502)));
        transducer.setReynolds_correction_factor(ByteUtils.toInt(map_b.get((short) 10560)));
        transducer.setWedge_temp(ByteUtils.toFloat(map_b.get((short) 10276), 0));
        transducer.setCalibration_factor(ByteUtils.toInt(map_b.get((short) 10562)));
        transducer.setMeter_k_factor(ByteUtils.toFloat(map_b.get((short) 10272), 0));
        transducer.setData_Source(ByteUtils.toInt(map_b.get((short) 10564)));
        transducer.setPoints(ByteUtils.toInt(map_b.get((short) 10566)));
        // The six data-source slots start at 10304 and step by 2.
        transducer.setDataSource1(ByteUtils.toFloat(map_b.get((short) 10304), 0));
        transducer.setDataSource2(ByteUtils.toFloat(map_b.get((short) 10306), 0));
        transducer.setDataSource3(ByteUtils.toFloat(map_b.get((short) 10308), 0));
        transducer.setDataSource4(ByteUtils.toFloat(map_b.get((short) 10310), 0));
        transducer.setDataSource5(ByteUtils.toFloat(map_b.get((short) 10312), 0));
        transducer.setDataSource6(ByteUtils.toFloat(map_b.get((short) 10314), 0));
        // The k-factor slots run from 10336 to 10346, then the Reynolds data sources from 10368
        // and the Reynolds k-factors from 10400.
        transducer.setkFactor1(ByteUtils.toFloat(map_b.get((short) 10336), 0));
        transducer.setkFactor2(ByteUtils.toFloat(map_b.get((short) 10338), 0));
        transducer.setkFactor3(ByteUtils.toFloat(map_b.get((short) 10340), 0));
        transducer.setkFactor4(ByteUtils.toFloat(map_b.get((short) 10342), 0));
        transducer.setkFactor5(ByteUtils.toFloat(map_b.get((short) 10344), 0));
        transducer.setkFactor6(ByteUtils.toFloat(map_b.get((short) 10346), 0));
        transducer.setDataSourceReynolds1(ByteUtils.toFloat(map_b.get((short) 10368), 0));
        transducer.setDataSourceReynolds2(ByteUtils.toFloat(map_b.get((short) 10370), 0));
        transducer.setDataSourceReynolds3(ByteUtils.toFloat(map_b.get((short) 10372), 0));
        transducer.setDataSourceReynolds4(ByteUtils.toFloat(map_b.get((short) 10374), 0));
        transducer.setDataSourceReynolds5(ByteUtils.toFloat(map_b.get((short) 10376), 0));
        transducer.setDataSourceReynolds6(ByteUtils.toFloat(map_b.get((short) 10378), 0));

        transducer.setkFactorReynolds1(ByteUtils.toFloat(map_b.get((short) 10400), 0));
        transducer.setkFactorReynolds2(ByteUtils.toFloat(map_b.get((short) 10402), 0));
        transducer.setkFactorReynolds3(ByteUtils.toFloat(map_b.get((short) 10404), 0));
        transducer.setkFactorReynolds4(ByteUtils.toFloat(map_b.get((short) 10406), 0));
        transducer.setkFactorReynolds5(ByteUtils.toFloat(map_b.get((short) 10408), 0));
        transducer.setkFactorReynolds6(ByteUtils.toFloat(map_b.get((short) 10410), 0));
        transducer.setType_k_factor(ByteUtils.toInt(map_b.get((short) 10634)));

        // The pipe group uses the channel-A pipe keys plus 1024, with the same integer and float
        // split.
        pipe.setPipeMaterial(ByteUtils.toInt(map_b.get((short) 10496)));
        pipe.setPipeStandard(ByteUtils.toInt(map_b.get((short) 10636)));
        pipe.setNominalPosition(ByteUtils.toInt(map_b.get((short) 10638)));
        pipe.setSchedulePosition(ByteUtils.toInt(map_b.get((short) 10640)));
        pipe.setPipeSoundSpeed(ByteUtils.toFloat(map_b.get((short) 10246), 0));
        pipe.setMaxDiameter(ByteUtils.toFloat(map_b.get((short) 10242), 0));
        pipe.setMinDiameter(ByteUtils.toFloat(map_b.get((short) 10244), 0));
        pipe.setLiningType(ByteUtils.toInt(map_b.get((short) 10508)));
        pipe.setLiningMaterial(ByteUtils.toInt(map_b.get((short) 10498)));
        pipe.setMinSoundSpeed(ByteUtils.toFloat(map_b.get((short) 10250), 0));
        pipe.setLiningThickness(ByteUtils.toFloat(map_b.get((short) 10248), 0));


        // Fluid counts and speeds are decoded in the same order as for channel A.
        fluid.setPointCount(ByteUtils.toInt(map_b.get((short) 10630)));
        fluid.setChannelCount(ByteUtils.toInt(map_b.get((short) 10506)));
        fluid.setSoundSpeed(ByteUtils.toFloat(map_b.get((short) 10258), 0));
        fluid.setMinSoundSpeed(ByteUtils.toFloat(map_b.get((short) 10260), 0));
        fluid.setMaxSoundSpeed(ByteUtils.toFloat(map_b.get((short) 10262), 0));
        fluid.setFluidTemp(ByteUtils.toFloat(map_b.get((short) 10268), 0));
        fluid.setMinimum(ByteUtils.toFloat(map_b.get((short) 10278), 0));
        fluid.setKinematicViscosity(ByteUtils.toFloat(map_b.get((short) 10274), 0));

        // Compensation mode is an integer. The density bounds follow, max before min, as in
        // channel A.
        fluid.setCompensationMode(ByteUtils.toInt(map_b.get((short) 10568)));
        fluid.setMaxDensity(ByteUtils.toFloat(map_b.get((short) 10266)));
        fluid.setMinDensity(ByteUtils.toFloat(map_b.get((short) 10264)));
        fluid.setSpecificHeat(ByteUtils.toInt(map_b.get((short) 10512)));

        // The placement group ends with velocity at 10752, the channel-B partner of 9728.
        placement.setTraverses(ByteUtils.toInt(map_b.get((short) 10510)));
        placement.setTransducer_spacing(ByteUtils.toFloat(map_b.get((short) 10270), 0));
        placement.setPath_length(ByteUtils.toFloat(map_b.get((short) 10950), 0));
        placement.setAxial_length(ByteUtils.toFloat(map_b.get((short) 10952), 0));
        placement.setSignal_level(ByteUtils.toFloat(map_b.get((short) 10906), 0));
        placement.setSoundSpeed_level(ByteUtils.toFloat(map_b.get((short) 10944), 0));
        placement.setVelocity(ByteUtils.toFloat(map_b.get((short) 10752), 0));
    }

    /**
     * Divides wedge time by 10^6 when the flag is true, e.g. 10.0 becomes 1.0E-5. This is the
     * inverse of transferTW_To_us. Both export builders pass true, so there it always runs. With
     * false the value is left unchanged.
     */
    public static void transferTW_To_register(boolean isObtainedFromFile, PtChannel ptChannel) {
        if (isObtainedFromFile) {
            float tw = ptChannel.getTransducer().getWedge_time();
            float result = (float) (tw / Math.pow(10, 6));
            ptChannel.getTransducer().setWedge_time(result);
        }
    }

    public int getEnable() {
        return enable;
    }

    /**
     * Returns the live sub-object, not a copy, so changes made through it alter this channel. The
     * export builders clone first for that reason.
     */
    public flowmeter.config.ChannelSettings getFluid() {
        return fluid;
    }

    public flowmeter.config.SignalSettings getPipe() {
        return pipe;
    }

    public flowmeter.config.PathGeometry getPlacement() {
        return placement;
    }

    public flowmeter.config.MeterConfig getTransducer() {
        return transducer;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    /**
     * Replaces the reference outright. The object passed in is shared with the caller until the
     * next clone makes a separate copy.
     */
    public void setFluid(flowmeter.config.ChannelSettings fluid) {
        this.fluid = fluid;
    }

    public void setPipe(flowmeter.config.SignalSettings pipe) {
        this.pipe = pipe;
    }

    public void setPlacement(flowmeter.config.PathGeometry placement) {
        this.placement = placement;
    }

    public void setTransducer(flowmeter.config.MeterConfig transducer) {
        this.transducer = transducer;
    }

    /**
     * Deep copy. super.clone copies the enable int and the four references, and then each
     * sub-object is replaced by its own clone, so converting the copy never writes into the
     * original. A CloneNotSupportedException is only printed. In that case o is returned as far as
     * it got, and it is null if super.clone itself threw.
     */
    @Override
    public Object clone() {
        PtChannel o = null;
        try {
            o = (PtChannel) super.clone();
            // From here on the copy stops sharing sub-objects with the original. Without these
            // four lines, the export builders' conversions would change the displayed channel.
            o.pipe = (SignalSettings) pipe.clone();
            o.fluid = (ChannelSettings) fluid.clone();
            o.placement = (PathGeometry) placement.clone();
            o.transducer = (MeterConfig) transducer.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return o;
    }
}
