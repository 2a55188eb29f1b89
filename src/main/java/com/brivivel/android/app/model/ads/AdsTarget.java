package com.brivivel.android.app.model.ads;

import com.brivivel.android.app.data.Identifiable;

/**
 * What a sponsored ad promotes: a speaker, sponsor or exhibitor of the guide.
 */
public interface AdsTarget extends Identifiable {

    String getTitle();

    String getSubtitle();

    String getSubsubtitle();

    String getIconUrl();
}
