package com.quanovik.model;

import android.net.Uri;

/** A picture picked for upload. */
public class ImageUploadModel {
    Uri uri;

    public ImageUploadModel(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
