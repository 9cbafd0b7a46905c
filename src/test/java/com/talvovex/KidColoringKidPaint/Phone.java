package com.talvovex.KidColoringKidPaint;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowDialog;

/**
 * Does the phone's part under Robolectric, where nothing draws by itself: draws a view, delivers a
 * touch, and waits until Painter's loading dialog is gone.
 */
final class Phone
{
    static Bitmap draw(View view)
    {
        // ARGB_8888 keeps exact colour ints, so getPixel can be compared with Color constants.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void touch(View view, int action, int x, int y)
    {
        // This is a single-pointer event at view coordinates, with times and meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Runs the main looper until the latest dialog, Painter's loading dialog, is dismissed. */
    static void waitForLoad() throws InterruptedException
    {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This gives up after about 1000 * 10 ms = 10 s without failing, so the caller's
        // assertions decide. With no dialog at all it returns at once.
        for (int i = 0; i < 1000 && dialog != null && dialog.isShowing(); i++)
        {
            Thread.sleep(10);
            // The sleep gives other threads time, and idle runs whatever has been posted to the
            // main looper meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Draws the window, so Painter starts loading its picture, and returns what it shows once loaded. */
    static Bitmap show(Activity activity) throws InterruptedException
    {
        View decor = activity.getWindow().getDecorView();
        // This first image is thrown away. The draw only starts the loading.
        draw(decor);
        waitForLoad();
        return draw(decor);
    }
}
