package com.ge.ptdevice.ptapp.model;

import static org.junit.Assert.assertEquals;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.application.PtApplication;
import com.ge.ptdevice.ptapp.bluetooth.model.BluetoothFileCon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import channel.ChannelSetting;
import config.LimitConfig;
import standin.TransmitterDevice;

/**
 * The program model: program and meter settings filled from a register map, and the unit
 * conversions of channel and program values. Robolectric because the unit maps live in
 * PtApplication and are keyed by string resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramModelTest {
    private HashMap<Integer, String> units, lastUnits;

    @Before
    public void keepUnits() {
        units = new HashMap<>(PtApplication.MapVnameUname);
        lastUnits = new HashMap<>(PtApplication.MapVnameUnameLast);
    }

    /** The unit maps are process-wide: the next test starts with the units it found. */
    @After
    public void restoreUnits() {
        PtApplication.MapVnameUname.clear();
        PtApplication.MapVnameUname.putAll(units);
        PtApplication.MapVnameUnameLast.clear();
        PtApplication.MapVnameUnameLast.putAll(lastUnits);
    }

    /** The register map of the stand-in's active site file, as the app parses it. */
    @SuppressWarnings("unchecked")
    private static HashMap<Short, byte[]> siteMap() {
        BluetoothFileCon file = new BluetoothFileCon();
        file.parseFileRecords(new TransmitterDevice().getActiveSiteFile());
        return (HashMap<Short, byte[]>) file.getDataMap();
    }

    private static byte[] f(float value) {
        return ByteBuffer.allocate(4).putFloat(value).array();
    }

    private static byte[] i(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    private static byte[] text(String value, int length) {
        byte[] bytes = new byte[length];
        byte[] chars = value.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(chars, 0, bytes, 0, chars.length);
        return bytes;
    }

    @Test
    public void programSettingsTakeEachGroupFromTheRegisterMap() {
        HashMap<Short, byte[]> map = siteMap();
        map.put((short) 0x3114, i(2));            // energy channel
        map.put((short) 0x3002, f(4.18f));        // fixed specific heat
        map.put((short) 0x0C40, f(2.5f));         // pulse value
        map.put((short) 0x1506, i(17));           // Modbus address
        map.put((short) 0x0118, text("FLOW-IN", 16)); // analog input A label
        map.put((short) 0x017C, text("gal/m", 8)); // user function 3 unit symbol (0x0174 + 4 * 2)
        map.put((short) 0x24C2, f(12.5f));        // channel A density temperature 2
        map.put((short) 0x24E0, f(998.2f));       // channel A density 1

        ProgramSettings settings = new ProgramSettings();
        settings.loadConfigFromMap(map);

        assertEquals(2, settings.getEnergy().getEnergyChannel());
        assertEquals(4.18f, settings.getEnergy().getFixedSpecificHeat(), 0f);
        assertEquals(2.5f, settings.getOptions().getPulseValue(), 0f);
        assertEquals(17, settings.getOptions().getAddress());
        assertEquals("FLOW-IN", settings.getAnalogInputSetting().getAnalogInputLabelA());
        assertEquals("gal/m", settings.getNetworkSettings().getUserFunctions().get(2).getUnitSymbol());
        assertEquals(0x017C, settings.getNetworkSettings().getUserFunctions().get(2).getUnitSymbolAddress());
        assertEquals("m3/h", settings.getNetworkSettings().getUserFunctions().get(0).getUnitSymbol());
        assertEquals(12.5f, settings.getEnergy().getDensityTemperaturesA().get(1).getValue(), 0f);
        assertEquals(0x24C2, settings.getEnergy().getDensityTemperaturesA().get(1).getAddress());
        assertEquals(998.2f, settings.getEnergy().getDensitiesA().get(0).getValue(), 0f);

        // a copy's list setters refill the copy's lists, not the original's
        ProgramSettings copy = (ProgramSettings) settings.clone();
        copy.getNetworkSettings().setUserFunctions(new LimitConfig[0]);
        copy.getEnergy().setDensitiesA(new ChannelSetting[0]);
        assertEquals("gal/m", settings.getNetworkSettings().getUserFunctions().get(2).getUnitSymbol());
        assertEquals(998.2f, settings.getEnergy().getDensitiesA().get(0).getValue(), 0f);
    }

    @Test
    public void meterSettingsGoBackToTheTransmitterFileInDeviceUnits() {
        HashMap<Short, byte[]> map = new HashMap<>();
        map.put((short) 256, text("PT900", 16));       // model number
        map.put((short) 304, text("PT9-00012345", 16)); // serial number
        map.put((short) 8418, f(2.5e-9f));             // delta-t offset (scale), seconds
        map.put((short) 8390, f(1.0f));                // M01, a velocity limit in m/s
        MeterSettings meter = new MeterSettings();
        meter.setPtTransmitterData(map);
        assertEquals("PT900", meter.getTransmitInfo().getModelNo());
        assertEquals("2355", meter.getTransmitInfo().getPassword()); // last four digits + 10

        // read from the device (SI), shown in nanoseconds and feet per second
        PtApplication.MapVnameUname.put(R.string.NM_Velocity, "ft/s");
        MeterSettings.transferUnitValue(true, meter);
        assertEquals(2.5f, meter.getMeterSetup().getScale(), 1e-6f);
        assertEquals(3.2808f, meter.getErrorLimits().getM01(), 1e-3f);

        HashMap<Short, String> file = meter.getTransmitterFileData(meter);
        assertEquals("2,PT900,16", file.get((short) 256));
        assertEquals("2,PT9-00012345,8", file.get((short) 304));
        assertEquals(2.5e-9f, Float.parseFloat(file.get((short) 8418).split(",")[1]), 1e-15f);
        assertEquals(1.0f, Float.parseFloat(file.get((short) 8390).split(",")[1]), 1e-4f);
        // the export works on a copy: the screen keeps its units
        assertEquals(2.5f, meter.getMeterSetup().getScale(), 1e-6f);
    }

    @Test
    public void channelLengthsAndVelocitiesChangeUnits() {
        PtChannel channel = new PtChannel();
        channel.getPipe().setMaxDiameter(254f);         // outside diameter
        channel.getPipe().setMinDiameter(12.7f);        // wall thickness
        channel.getPlacement().setTransducer_spacing(50.8f);
        channel.getFluid().setSoundSpeed(1482f);
        channel.getPipe().setPipeSoundSpeed(5930f);

        PtChannel.transferDiameterValue(channel, "mm", "in");
        PtChannel.transferVelocityValue(channel, "m/s", "ft/s");

        // the program's length table rounds mm -> in to 0.0393
        assertEquals(10f, channel.getPipe().getMaxDiameter(), 0.02f);
        assertEquals(0.5f, channel.getPipe().getMinDiameter(), 0.001f);
        assertEquals(2f, channel.getPlacement().getTransducer_spacing(), 0.004f);
        assertEquals(4862.2f, channel.getFluid().getSoundSpeed(), 0.1f);
        assertEquals(19455.4f, channel.getPipe().getPipeSoundSpeed(), 0.1f);
    }

    /** A unit switch back from ft/s converts the placement velocity from ft/s, as the other velocities. */
    @Test
    public void placementVelocityChangesFromTheUnitItWasIn() {
        PtChannel channel = new PtChannel();
        channel.getPlacement().setVelocity(3.2808f);
        PtApplication.MapVnameUnameLast.put(R.string.NM_Velocity, "ft/s");
        PtApplication.MapVnameUname.put(R.string.NM_Velocity, "m/s");
        PtChannel.transferVelocityValue(false, channel);
        assertEquals(1f, channel.getPlacement().getVelocity(), 1e-3f);
    }

    @Test
    public void programTotalizerAndDensitiesChangeUnits() {
        HashMap<Short, byte[]> map = siteMap();
        map.put((short) 0x0C00, f(1.5f));
        map.put((short) 0x24E0, f(1000f));
        map.put((short) 0x28E0, f(500f));
        ProgramSettings settings = new ProgramSettings();
        settings.loadConfigFromMap(map);

        ProgramSettings.scaleTotalizer(true, settings);
        assertEquals(1500f, settings.getOptions().getRegister0C00(), 1e-3f);
        ProgramSettings.scaleTotalizer(false, settings);
        assertEquals(1500f, settings.getOptions().getRegister0C00(), 1e-3f);

        // from the file (SI) to the unit shown, then back when the user picks kg/m³ again
        PtApplication.MapVnameUname.put(R.string.Density, "lb/ft\u00B3");
        ProgramSettings.convertDensityUnits(true, settings);
        assertEquals(62.4f, settings.getEnergy().getDensitiesA().get(0).getValue(), 0.01f);
        assertEquals(31.2f, settings.getEnergy().getDensitiesB().get(0).getValue(), 0.01f);
        PtApplication.MapVnameUnameLast.put(R.string.Density, "lb/ft\u00B3");
        PtApplication.MapVnameUname.put(R.string.Density, "kg/m\u00B3");
        ProgramSettings.convertDensityUnits(false, settings);
        assertEquals(999.6f, settings.getEnergy().getDensitiesA().get(0).getValue(), 0.1f);
    }
}
