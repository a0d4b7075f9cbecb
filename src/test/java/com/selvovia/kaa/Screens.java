/*
 * Test helpers that advance Robolectric's main looper in 50 ms steps, with short real sleeps
 * between steps so answers from the API stub's threads can arrive. idleUntil polls a condition and
 * fails the test when it runs out of rounds. idleFor runs a fixed number of rounds. shownTexts
 * collects the visible text in a view tree.
 */
package com.selvovia.kaa;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Lets the main looper run while the API stub answers on other threads.
 */
public class Screens {

    public static void idleUntil(BooleanSupplier condition) {
        // Gives up after 500 rounds, which advance the looper clock by up to 25 s and sleep at
        // least 10 s in real time.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            sleep();
        }
        fail("the screen did not get there in time");
    }

    /**
     * Clicks, then lets the main looper run, which re-enables Butter Knife's debounced clicks.
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int rounds) {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep();
        }
    }

    /**
     * The texts of the shown text views, in layout order.
     */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        // An unshown view ends the walk, so its whole subtree is skipped. Empty texts are left
        // out.
        if (!view.isShown()) return texts;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interrupt.
            Thread.currentThread().interrupt();
        }
    }
}
