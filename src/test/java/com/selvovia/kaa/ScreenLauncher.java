package com.selvovia.kaa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import apistub.ApiStub;

/**
 * Starts one screen as the host does, against the API stub: -Dscreen=TeamFormationActivity (the
 * default), CurrentTeamActivity or StepConverterLogActivity; a screen that hands on to another is
 * followed. Prints the texts the screen shows and
 * writes target/screens/NAME.png. Left out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenLauncher {
    private static final String[] PACKAGES = {"ui.team.", "ui.logging.converter."};

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("screen", "TeamFormationActivity");
        ApiStub stub = ApiStub.start();
        if (name.equals("CurrentTeamActivity")) {
            // the stub's user is on the first team
            stub.user.addProperty("teamId", 1);
        }
        Activity activity = Robolectric.buildActivity(screenClass(name)).setup().get();
        Screens.idleFor(60);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (activity.isFinishing() && next != null) {
            // the screen handed on to another: start that one, as the host does
            name = next.getComponent().getClassName().replaceAll(".*\\.", "");
            activity = Robolectric.buildActivity(screenClass(name), next).setup().get();
            Screens.idleFor(60);
        }
        View root = activity.getWindow().getDecorView().getRootView();
        System.out.println("== " + name + " shows:");
        for (String text : Screens.shownTexts(root)) {
            System.out.println("  " + text.replace("\n", " / "));
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + name + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        stub.stop();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(String name) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                return (Class<? extends Activity>) Class.forName("com.selvovia.kaa." + pkg + name);
            } catch (ClassNotFoundException e) {
                // try the next package
            }
        }
        throw new ClassNotFoundException("no screen named " + name);
    }
}
