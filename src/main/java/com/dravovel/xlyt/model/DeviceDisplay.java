/*
 * Wraps one SoundBoxState for the device list and adds two flags that the list sets: whether the
 * box is offline and whether it is the current device.
 */
package com.dravovel.xlyt.model;

import com.solvitor.cloudbox.model.SoundBoxState;

import java.io.Serializable;

/**
 * 设备列表中的一台设备：设备的状态信息，以及它是否离线、是否为当前设备
 */
public class DeviceDisplay implements Serializable {
    private SoundBoxState device;
    public boolean offLine;
    private boolean current;

    /**
     * The state is fixed here because no setter replaces it; both flags start false until the list
     * sets them.
     */
    public DeviceDisplay(SoundBoxState device) {
        this.device = device;
    }

    public SoundBoxState getDevice() {
        return device;
    }

    public boolean isOffLine() {
        return offLine;
    }

    public void setOffLine(boolean offLine) {
        this.offLine = offLine;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
