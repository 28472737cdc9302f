/*
 * Starts the app under Robolectric the way a launcher does: it looks up the package's launch
 * intent, loads the activity class that intent names, and draws that activity's window into a PNG.
 * main runs the same test from a plain command line through JUnitCore.
 */
package com.lannedor.beardeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.*;
import org.robolectric.*;

/** Starts the app as a launcher does and writes its screen to target/screen.png; README runs it. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        JUnitCore.main(Start.class.getName());
    }

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lannedor.beardeditor");
        // The class is resolved from the intent rather than named directly, so the screenshot
        // follows whichever activity the manifest marks as the launcher.
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        View screen = Robolectric.buildActivity(main, launch).setup().get().getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
