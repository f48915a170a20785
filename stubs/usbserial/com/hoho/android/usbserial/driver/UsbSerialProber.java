/*
 * A small replacement for usb-serial-for-android's called API (that library is not served by Maven
 * Central): only what app/usb/UsbWireline calls, written from those calls. Finds the attached
 * devices that offer a serial data interface (one bulk IN and one bulk OUT endpoint).
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class UsbSerialProber {

    public static UsbSerialProber getDefaultProber() {
        return new UsbSerialProber();
    }

    /** One driver per attached device that has a bulk IN/OUT interface, in device-list order. */
    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> drivers = new ArrayList<UsbSerialDriver>();
        for (UsbDevice device : usbManager.getDeviceList().values()) {
            UsbSerialDriver driver = new UsbSerialDriver(device);
            if (driver.getDataInterface() != null) {
                drivers.add(driver);
            }
        }
        return drivers;
    }
}
