/*
 * Image and drawable helpers: cropping a bitmap into an anti-aliased circle, assembling image URLs
 * on a fixed host, decoding a resource bitmap lazily into an Observable, and setting or clearing
 * tints on an ImageView's drawable or on one of a TextView's compound drawables.
 */
package com.selvovia.kaa.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

import rx.Observable;

@SuppressWarnings("unused")
public class ImageUtils {

    /**
     * These are indices into TextView.getCompoundDrawables, which is ordered left, top, right,
     * bottom, for the position argument of applyTint and removeTint.
     */
    public static int TOP = 1;
    public static int RIGHT = 2;
    public static int BOTTOM = 3;
    public static int LEFT = 0;

    public static Bitmap toCircle(Bitmap src, int outlineColor) {
        int minSize = Math.min(src.getWidth(), src.getHeight());
        // Center crop to a square: a 300x200 source gives minSize 200, an x offset of 50 and a y
        // offset of 0.
        Bitmap cropped = Bitmap.createBitmap(src, (src.getWidth() - minSize) / 2, (src.getHeight() - minSize) / 2,
                minSize, minSize);
        // createBitmap can return the source itself when the crop covers all of it, so src is
        // recycled here only when a separate copy was made; since cropped is recycled below, the
        // source is unusable after this call in either case.
        if (cropped != src) {
            src.recycle();
        }
        Bitmap output = Bitmap.createBitmap(minSize, minSize, cropped.getConfig() != null ? cropped.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = minSize / 2f;
        canvas.drawCircle(r, r, r, paint);
        cropped.recycle();

        // -1 means no outline; as an ARGB int that value is opaque white, so white cannot be used
        // as an outline color.
        if (outlineColor != -1) {
            paint = new Paint();
            paint.setColor(outlineColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            // The 2 px stroke is centered on radius r - 1, so it spans r - 2 to r and stays inside
            // the bitmap edge.
            canvas.drawCircle(r, r, r - 1, paint);
        }

        return output;
    }

    public static String buildImageUrl(String domain) {
        // The single argument is used as the path, on the api subdomain.
        return buildImageUrl("api", domain);
    }

    public static String buildImageUrl(String domain, String path) {
        StringBuilder url = new StringBuilder(domain);
        url.append(".healthsite.example")
                .append(path);
        return "https://" + url.toString().replace("//", "/").replace(" ", "%20");
    }

    /**
     * Decodes a bitmap to emit an observable onNext event containing the decoded bitmap, or onError if bitmap is null
     */
    public static Observable<Bitmap> decodeBitmap(Context context, int imageRes) {
        // Nothing is decoded until subscription; decoding runs on the subscribing thread, once for
        // each subscriber.
        return Observable.create(subscriber -> {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageRes);
            if (bitmap != null) {
                subscriber.onNext(bitmap);
            } else {
                subscriber.onError(new NullPointerException());
            }
            subscriber.onCompleted();
        });
    }

    public static void applyTint(ImageView imageView, @ColorInt int color) {
        Drawable drawable = DrawableCompat.wrap(imageView.getDrawable());
        DrawableCompat.setTint(drawable, color);
    }

    public static void applyTint(TextView textView, int position, @ColorInt int color) {
        Drawable drawable = DrawableCompat.wrap(textView.getCompoundDrawables()[position]);
        DrawableCompat.setTint(drawable, color);
    }

    public static void removeTint(ImageView imageView) {
        Drawable drawable = DrawableCompat.wrap(imageView.getDrawable());
        // A null tint list clears any tint set through setTint.
        DrawableCompat.setTintList(drawable, null);
    }

    public static void removeTint(TextView textView, int position) {
        Drawable drawable = DrawableCompat.wrap(textView.getCompoundDrawables()[position]);
        DrawableCompat.setTintList(drawable, null);
    }
}
