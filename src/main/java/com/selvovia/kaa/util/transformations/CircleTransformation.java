package com.selvovia.kaa.util.transformations;

import android.graphics.Bitmap;

import com.selvovia.kaa.util.ImageUtils;
import com.squareup.picasso.Transformation;

/**
 * Crops Picasso's image to a circle with no outline; toCircle recycles the source.
 */
public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        return ImageUtils.toCircle(source, -1);
    }

    @Override
    public String key() {
        return "circle";
    }
}
