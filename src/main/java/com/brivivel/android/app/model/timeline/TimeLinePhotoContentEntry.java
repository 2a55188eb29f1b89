package com.brivivel.android.app.model.timeline;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class TimeLinePhotoContentEntry extends AbstractTimeLineContentEntry {

    public PhotoAttrs attrs;

    public static class PhotoAttrs {
        public String title;
        public String url;
        /**
         * The picked image of a photo not uploaded yet; never stored.
         */
        @JsonIgnore
        public Uri localImageUri;
    }
}
