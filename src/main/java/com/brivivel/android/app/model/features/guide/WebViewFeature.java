/*
 * Jackson builds it through the annotated constructor from the shared properties and sets the
 * public url field separately, so url stays null when the JSON has none.
 */
package com.brivivel.android.app.model.features.guide;

import com.brivivel.android.app.model.features.base.AbstractFeature;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * A web page feature ("feature-webview"), shown from its url.
 */
public class WebViewFeature extends AbstractFeature {

    /**
     * Mutable and public so that JSON binding can fill it after construction.
     */
    public String url;

    @JsonCreator
    public WebViewFeature(@JsonProperty("id") String id,
            @JsonProperty("type") String type,
            @JsonProperty("name") String name,
            @JsonProperty("icon") String icon,
            @JsonProperty("sorting") String sorting,
            @JsonProperty("priority") Map<String, Double> priority) {
        super(id, type, name, icon, sorting, priority);
    }
}
