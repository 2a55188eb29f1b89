package com.brivivel.android.app.model.briefcase;

/**
 * "ads:hide": the user hid a sponsored ad from the timeline.
 */
public class AdsHideBriefcase extends Briefcase<AdsHideBriefcase.Attrs> {

    public AdsHideBriefcase() {
    }

    public AdsHideBriefcase(String adId) {
        super("ads:hide:" + adId, new Attrs(), true);
        attrs.targetId = adId;
    }

    public static class Attrs {
        public String targetId;
    }
}
