package com.selvovia.kaa.ui.channels;

import android.content.Context;

import com.selvovia.kaa.util.Utils;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The high contrast mode: the stored preference and each change of it.
 */
public class AccessibilityChannel {

    private static final AccessibilityChannel INSTANCE = new AccessibilityChannel();
    private final BehaviorSubject<Boolean> contrastMode = BehaviorSubject.create();

    public static AccessibilityChannel instance() {
        return INSTANCE;
    }

    /**
     * Reads the stored preference into the channel.
     */
    public void load(Context context) {
        contrastMode.onNext(Utils.getContrastModePreference(context));
    }

    public void setContrastMode(Context context, boolean enabled) {
        Utils.storeContrastModePreference(context, enabled);
        contrastMode.onNext(enabled);
    }

    public Observable<Boolean> getContrastModeUpdates() {
        return contrastMode.distinctUntilChanged();
    }
}
