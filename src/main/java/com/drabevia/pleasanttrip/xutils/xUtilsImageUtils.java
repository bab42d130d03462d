package com.drabevia.pleasanttrip.xutils;

import android.widget.ImageView;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Loads a picture from a URL into an ImageView through xUtils; round for avatars.
 */
public class xUtilsImageUtils {

    public static void display(ImageView imageView, String url, boolean round) {
        ImageOptions options = new ImageOptions.Builder()
                .setCircular(round)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .build();
        x.image().bind(imageView, url, options);
    }
}
