/*
 * Glide-backed ImageLoader for the image picker: loads thumbnails from local file paths, while
 * preview display and cache clearing do nothing.
 */
package com.brilara.tianyu.tycustomer.common;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Treats path as a local file and ignores the requested width and height, leaving sizing
        // to Glide and the ImageView.
        Glide.with(activity).load(new File(path)).into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
    }

    @Override
    public void clearMemoryCache() {

    }
}
