/*
 * Drives image upload from a system picker. startPickImageActivity opens the picker, and the
 * hosting activity must pass the picker's result to handleActivityResult. That method reads the
 * chosen content's bytes and posts them to the images endpoint on the I/O scheduler. Progress and
 * outcome reach the listener on the main thread, in this order: started, then success or failure,
 * then ended.
 */
package com.selvovia.kaa.data.images;

import android.app.Activity;
import android.content.Intent;

import com.selvovia.kaa.data.ApiClient;
import com.selvovia.kaa.util.LogUtil;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Lets the user pick an image, uploads its bytes to the API and reports to the listener.
 */
public class ImageUploader {
    public static final int REQUEST_PICK_IMAGE = 4301;

    private final Activity activity;
    private final ImageUploadListener listener;
    /**
     * A temporary upload is kept under /tmp/ until something that uses it is saved.
     */
    private final boolean temporary;

    public ImageUploader(Activity activity, ImageUploadListener listener, boolean temporary) {
        this.activity = activity;
        this.listener = listener;
        this.temporary = temporary;
    }

    public void startPickImageActivity() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests, cancelled picks and results without a content URI are
        // ignored.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String type = activity.getContentResolver().getType(data.getData());
        ApiClient.call(() -> {
                    // Reading the stream inside the callable keeps file I/O off the main thread,
                    // and a failure to open the stream reaches onUploadFailure.
                    byte[] bytes = ApiClient.readBytes(activity.getContentResolver().openInputStream(data.getData()));
                    return ApiClient.<Image>upload("images?temporary=" + temporary, bytes, type == null ? "image/*" : type, Image.class);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(listener::onUploadStarted)
                .doAfterTerminate(listener::onUploadEnded)
                .subscribe(listener::onUploadSuccess, e -> {
                    LogUtil.logException(e);
                    listener.onUploadFailure(e);
                });
    }

    public interface ImageUploadListener {
        void onUploadStarted();

        void onUploadEnded();

        void onUploadSuccess(Image image);

        void onUploadFailure(Throwable e);
    }
}
