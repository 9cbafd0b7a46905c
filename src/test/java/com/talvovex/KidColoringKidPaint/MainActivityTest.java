/*
 * Drives the colouring screen under Robolectric through the Phone helpers. Each test builds
 * MainActivity and calls show() to draw the window and wait for Painter's picture. It then clicks
 * the mode buttons, selects spinner items, touches Painter and checks the drawn bitmap pixel by
 * pixel. Because kid_01 is one closed circle, the middle of the view lies inside a fillable region
 * and the top-left corner lies outside it. Strokes run horizontally through column 20, so counting
 * non-white pixels in that column measures their thickness.
 */
package com.talvovex.KidColoringKidPaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Spinner;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

/**
 * The colouring screen as the manifest starts it; kid_01 shows one closed circle in the middle.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity activity;
    private Painter painter;
    /**
     * Centre of Painter, set only by show(); read them after it has run.
     */
    private int cx;
    private int cy;

    @Before
    public void start()
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        painter = activity.findViewById(R.id.paint_view);
    }

    /**
     * Also sets cx and cy, which only hold real values once the window has been drawn and Painter
     * sized.
     */
    private Bitmap show() throws InterruptedException
    {
        Phone.show(activity);
        cx = painter.getWidth() / 2;
        cy = painter.getHeight() / 2;
        return Phone.draw(painter);
    }

    /** A horizontal stroke in draw mode. */
    private void stroke(int y)
    {
        // Clicking draw mode first makes the stroke independent of the mode an earlier step left.
        activity.findViewById(R.id.btndraw).performClick();
        // The stroke runs from x 5 to 35 and so crosses column 20, the one inked() samples.
        Phone.touch(painter, MotionEvent.ACTION_DOWN, 5, y);
        Phone.touch(painter, MotionEvent.ACTION_MOVE, 30, y);
        Phone.touch(painter, MotionEvent.ACTION_UP, 35, y);
    }

    /** A tap in fill mode. */
    private void fill(int x, int y)
    {
        activity.findViewById(R.id.btncoloring).performClick();
        Phone.touch(painter, MotionEvent.ACTION_DOWN, x, y);
    }

    /**
     * Idling the main looper lets the spinner deliver onItemSelected before the test checks its
     * effect.
     */
    private void select(int spinner, int position)
    {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts non-white pixels in column 20 from fromY inclusive to toY exclusive, a rough stroke
     * thickness.
     */
    private static int inked(Bitmap shown, int fromY, int toY)
    {
        int count = 0;
        for (int y = fromY; y < toY; y++)
        {
            if (shown.getPixel(20, y) != Color.WHITE) count++;
        }
        return count;
    }

    @Test
    public void startLoadsFirstPictureAndIgnoresAnEarlyTap() throws Exception
    {
        // No chooser opens at start: the spinner's own first selection matches m_page 0.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A touch before the picture loads; the white centre checked below shows it filled
        // nothing.
        Phone.touch(painter, MotionEvent.ACTION_DOWN, 100, 100);
        Bitmap shown = show();

        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.app_loading), shadowOf(loading).getTitle());
        assertEquals(activity.getString(R.string.app_loading_msg), shadowOf(loading).getMessage());
        // The loading dialog exists but has been dismissed by the time show() returns.
        assertFalse(loading.isShowing());
        assertEquals(Color.WHITE, shown.getPixel(cx, cy));
        assertEquals(Color.WHITE, shown.getPixel(2, 2));
        int x = cx;
        while (x > 0 && Tools.brightness(shown.getPixel(x, cy)) > 50) x--;
        assertTrue("the circle's outline crosses the middle row", x > 0);
    }

    @Test
    public void drawModeStrokesAndFillModeFills() throws Exception
    {
        show();
        activity.findViewById(R.id.btndraw).performClick();
        // A tap in draw mode paints at most a dot, so the pixel 20 to the right stays white.
        Phone.touch(painter, MotionEvent.ACTION_DOWN, cx, cy);
        assertEquals(Color.WHITE, Phone.draw(painter).getPixel(cx + 20, cy));

        fill(cx + 20, cy);
        // Green is what a fill gives before any colour is chosen.
        assertEquals(Color.GREEN, Phone.draw(painter).getPixel(cx + 20, cy));
    }

    @Test
    public void largerPenDrawsWiderStroke() throws Exception
    {
        show();
        stroke(15);
        // Position 4 sets width 20 for the second stroke only; the first stroke keeps the width
        // that was in force before.
        select(R.id.spinner_pen, 4);
        stroke(painter.getHeight() - 20);
        Bitmap shown = Phone.draw(painter);
        assertTrue(inked(shown, 0, 40) > 0);
        // The band near the bottom holds the second stroke, which must be more than twice as thick
        // as the first.
        assertTrue(inked(shown, painter.getHeight() - 45, painter.getHeight()) > 2 * inked(shown, 0, 40));
    }

    @Test
    public void chosenColourTakesLaterFillsAndEarlierStrokesKeepTheirs() throws Exception
    {
        show();
        stroke(15);
        // Position 1 is red in MainActivity's colour list.
        select(R.id.spinner_color, 1);
        fill(cx, cy);
        Bitmap shown = Phone.draw(painter);
        assertEquals(Color.RED, shown.getPixel(cx, cy));
        // The stroke drawn before the change stays green at (20, 15).
        assertEquals(Color.GREEN, shown.getPixel(20, 15));
    }

    @Test
    public void chosenPictureReplacesPictureAndStrokes() throws Exception
    {
        show();
        stroke(15);
        Spinner pages = activity.findViewById(R.id.spinner_imgchooser);
        // Five page entries, one per chooser page.
        assertEquals(5, pages.getCount());
        select(R.id.spinner_imgchooser, 1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThumbnailActivity.class.getName(), chooser.getComponent().getClassName());
        // Spinner position 1 asks for page 2.
        assertEquals(2, chooser.getIntExtra("page", 0));

        // Index 22 in the result code selects kid_23.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_FIRST_USER + 22, null);
        // Loading the new picture brings up the loading dialog again, so wait until it is gone.
        Phone.waitForLoad();
        Bitmap shown = Phone.draw(painter);
        Bitmap expected = Tools.resize(
                BitmapFactory.decodeResource(activity.getResources(), R.drawable.kid_23),
                shown.getWidth(), shown.getHeight());
        for (int y = 0; y < shown.getHeight(); y++)
        {
            for (int x = 0; x < shown.getWidth(); x++)
            {
                // A tolerance of 2 brightness levels per pixel; the stroke drawn before must be
                // gone entirely.
                int difference = Tools.brightness(shown.getPixel(x, y)) - Tools.brightness(expected.getPixel(x, y));
                assertTrue(x + "," + y, Math.abs(difference) <= 2);
            }
        }
    }

    @Test
    public void backFromChooserKeepsPictureAndStrokes() throws Exception
    {
        show();
        fill(cx, cy);
        stroke(15);
        Bitmap before = Phone.draw(painter);
        // Position 2 differs from m_page, so this opens the chooser.
        select(R.id.spinner_imgchooser, 2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // RESULT_CANCELED is what Back returns.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The fill and the stroke must be untouched.
        assertTrue(before.sameAs(Phone.draw(painter)));
    }

    @Test
    public void undoRemovesLastStrokeAndKeepsFills() throws Exception
    {
        show();
        fill(cx, cy);
        stroke(15);
        stroke(painter.getHeight() - 20);
        // Undo takes back only the later, lower stroke.
        shadowOf(activity).clickMenuItem(R.id.undo);
        Bitmap shown = Phone.draw(painter);
        // Undo keeps the fill at the centre and the first stroke.
        assertEquals(Color.GREEN, shown.getPixel(cx, cy));
        assertEquals(Color.GREEN, shown.getPixel(20, 15));
        assertEquals(Color.WHITE, shown.getPixel(20, painter.getHeight() - 20));
    }

    @Test
    public void saveWritesShownPictureToPictures() throws Exception
    {
        show();
        fill(cx, cy);
        shadowOf(activity).clickMenuItem(R.id.save);
        shadowOf(Looper.getMainLooper()).idle();

        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file, the one written by this save.
        assertEquals(1, saved.length);
        Bitmap png = BitmapFactory.decodeStream(new FileInputStream(saved[0]));
        // Same width as the view, since the file holds Painter's drawing cache.
        assertEquals(painter.getWidth(), png.getWidth());
        assertEquals(Color.GREEN, png.getPixel(cx, cy));
        assertEquals(activity.getString(R.string.app_savedmsg), ShadowToast.getTextOfLatestToast());
    }

    /** Instrumented, the app reads Robolectric's clock, which stands still: the picture's name is known. */
    @Test
    @Config(instrumentedPackages = "com.talvovex.KidColoringKidPaint")
    public void saveWhereNoFileCanBeWrittenSaysSo() throws Exception
    {
        show();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // A directory at the exact path save() will use makes opening that path as a file fail.
        assertTrue(new File(pictures, "KidColoring_" + ShadowSystem.currentTimeMillis() + ".png").mkdir());
        shadowOf(activity).clickMenuItem(R.id.save);
        // The error toast is shown, not the saved one.
        assertEquals(activity.getString(R.string.app_savederrormsg), ShadowToast.getTextOfLatestToast());
    }
}
