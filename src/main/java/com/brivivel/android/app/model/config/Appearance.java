/*
 * Declares an immutable appearance configuration for a screen. The concrete subtype supplies the
 * values, while this class adds two crop-URL getters derived from the images and a factory for the
 * Jackson module that reads it.
 */
package com.brivivel.android.app.model.config;

import com.brivivel.android.app.utils.Utils;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Appearance {
    public static enum HomeType {
        tile, list
    }

    public static enum HeaderType {
        /**
         * JSON names with hyphens cannot be Java constants, so the JsonProperty annotations map
         * "icon-color" and "icon-icon" to the underscore constants.
         */
        text, banner, 
        @JsonProperty("icon-color")
        icon_color,
        @JsonProperty("icon-icon")
        icon_icon
    }

    public abstract String color();
    public abstract String customFG();
    public abstract String customBG();

    public abstract String label();

    public abstract String dates();
    public abstract String headline();
    public abstract String subtitle();
    public abstract String location();
    public abstract Image icon();
    public abstract Image banner();
    /**
     * Hands Utils.nullSafe a supplier that walks icon().origin.cropUrl, with null as its second
     * argument. icon itself may be null, because the constructor does not check it.
     */
    public String iconCropUrl() {
        return Utils.nullSafe(() -> icon().origin.cropUrl, null);
    }

    /**
     * Follows the same path as iconCropUrl, starting from banner instead of icon.
     */
    public String bannerCropUrl() {
        return Utils.nullSafe(() -> banner().origin.cropUrl, null);
    }
    public abstract HomeType homeType();
    public abstract HeaderType header();
    public abstract boolean framed();


    /**
     * Returns a new module instance on each call, for registering on the ObjectMapper that reads
     * Appearance JSON.
     */
    public static com.fasterxml.jackson.databind.Module jacksonModule() {
        return new AutoValue_Appearance.JacksonModule();
    }
}
