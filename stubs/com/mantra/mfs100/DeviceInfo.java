/*
 * Stand-in for the Mantra MFS100 SDK: the attached scanner's identity.
 */
package com.mantra.mfs100;

public class DeviceInfo {

    private final String serial;
    private final String make;
    private final String model;

    DeviceInfo(String serial, String make, String model) {
        this.serial = serial;
        this.make = make;
        this.model = model;
    }

    public String SerialNo() {
        return serial;
    }

    public String Make() {
        return make;
    }

    public String Model() {
        return model;
    }
}
