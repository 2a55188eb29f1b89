/*
 * Snapshots the android.os.Build identifiers, OS version data and system time zone into a plain
 * object. Its public fields, plus the nested Version's annotated ones, define the JSON shape
 * Jackson produces.
 */
package com.brivivel.android.app.model;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.threeten.bp.ZoneId;

public class DeviceInfo {

    public String brand;
    public String device;
    public String display;
    public String hardware;
    public String host;
    public String id;
    public String manufacturer;
    public String model;
    public String product;
    public String serial;
    public String timezone;
    public Version version;

    public static DeviceInfo create() {
        final DeviceInfo d = new DeviceInfo();
        d.brand = Build.BRAND;
        d.device = Build.DEVICE;
        d.display = Build.DISPLAY;
        d.hardware = Build.HARDWARE;
        d.host = Build.HOST;
        d.id = Build.ID;
        d.manufacturer = Build.MANUFACTURER;
        d.model = Build.MODEL;
        d.product = Build.PRODUCT;
        d.serial = Build.SERIAL;
        // Stores the ThreeTenBP zone ID, such as "Europe/Berlin", rather than a fixed offset.
        d.timezone = ZoneId.systemDefault().getId();
        final Version v = new Version();
        // BASE_OS exists only from API 23 (M); on older releases baseOS stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            v.baseOS = Build.VERSION.BASE_OS;
        }
        v.sdk = Build.VERSION.SDK_INT;
        v.codeName = Build.VERSION.CODENAME;
        v.release = Build.VERSION.RELEASE;
        d.version = v;
        return d;
    }

    /**
     * sdk and baseOS serialize as sdk_int and base_os through the annotations, while codeName and
     * release keep their field names.
     */
    static class Version {
        @JsonProperty("base_os")
        public String baseOS;
        @JsonProperty("sdk_int")
        public int sdk;
        public String codeName;
        public String release;

    }
}
