package com.quanovik.utility;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quanovik.model.EventGallery;

import java.util.ArrayList;

public class Application extends android.app.Application {
    /** The month's gallery items that IsGalleryActivity hands to IsGalleryEventImgActivity. */
    public static ArrayList<EventGallery> eventImageFilterList;

    @Override
    public void onCreate() {
        super.onCreate();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }
}
