package com.talvovex.KidColoringKidPaint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone's launcher would, under Robolectric, and writes what the window shows
 * to target/screen.png. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
    @Test
    public void start() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        // This is the manifest's launcher entry. If there is none, getComponent below throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity what the launcher would.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The path is relative to the working directory, the project folder under Maven.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            Phone.show(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The screen is in " + png.getPath());
    }
}
