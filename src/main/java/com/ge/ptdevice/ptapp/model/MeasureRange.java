package com.ge.ptdevice.ptapp.model;

import java.io.Serializable;

/**
 * Setters accept any values, and nothing here checks them (log description, interval, channel and format).
 */
public class MeasureRange implements Serializable {

    private int interval;
    private int channel;
    private int format;
    private String description;

    /**
     * All numbers start at 0 and description at null.
     */
    public MeasureRange() {

    }

    public int getInterval() {
        return interval;
    }

    public int getChannel() {
        return channel;
    }

    public int getFormat() {
        return format;
    }

    public String getDescription() {
        return description;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
