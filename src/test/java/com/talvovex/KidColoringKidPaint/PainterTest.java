/*
 * Checks Painter's flood fill on kid_01 by comparing what the view draws after taps with the
 * snapshot taken before them. Each test starts from a fresh MainActivity with the picture shown.
 * Taps are sent as ACTION_DOWN events in Painter's starting fill mode, which colours green until
 * setColor changes it.
 */
package com.talvovex.KidColoringKidPaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Fills on the colouring screen's Painter, which shows kid_01: one closed circle in the middle.
 */
@RunWith(RobolectricTestRunner.class)
public class PainterTest
{
    private Painter painter;
    /**
     * Snapshot of the loaded picture before any tap; cx and cy are its centre.
     */
    private Bitmap before;
    private int cx;
    private int cy;

    @Before
    public void showFirstPicture() throws Exception
    {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.show(activity);
        painter = activity.findViewById(R.id.paint_view);
        before = Phone.draw(painter);
        cx = before.getWidth() / 2;
        cy = before.getHeight() / 2;
    }

    @Test
    public void tapInsideOutlineFillsThatRegionAlone()
    {
        Phone.touch(painter, MotionEvent.ACTION_DOWN, cx, cy);
        Bitmap after = Phone.draw(painter);

        int changed = 0;
        for (int y = 0; y < after.getHeight(); y++)
        {
            for (int x = 0; x < after.getWidth(); x++)
            {
                int was = before.getPixel(x, y);
                int now = after.getPixel(x, y);
                if (was == now) continue;
                changed++;
                // only light, fillable pixels change, and only to the colour (the outline's edge shades it)
                assertTrue(Tools.brightness(was) > 200);
                assertEquals(0, Color.red(now));
                assertEquals(0, Color.blue(now));
            }
        }
        // along the middle row, the white inside the circle is filled and the white outside is not
        int left = cx, right = cx;
        while (Tools.brightness(before.getPixel(left, cy)) > 100) left--;
        while (Tools.brightness(before.getPixel(right, cy)) > 100) right++;
        // Only pixels that were pure white are checked along the row, so the outline's shaded edge
        // is left out.
        for (int x = 0; x < after.getWidth(); x++)
        {
            if (before.getPixel(x, cy) != Color.WHITE) continue;
            assertEquals("x=" + x, x > left && x < right ? Color.GREEN : Color.WHITE, after.getPixel(x, cy));
        }
        // At least one pixel changed, so the loops above had something to check.
        assertTrue(changed > 0);
        // The region outside the circle, here its top-left corner, stays white.
        assertEquals(Color.WHITE, after.getPixel(2, 2));
    }

    @Test
    public void tapOnOutlinePaintsNothing()
    {
        int x = cx;
        while (Tools.brightness(before.getPixel(x, cy)) > 50) x++;
        // A tap on an outline pixel, of brightness 50 or darker, changes nothing at all.
        Phone.touch(painter, MotionEvent.ACTION_DOWN, x, cy);
        assertTrue(before.sameAs(Phone.draw(painter)));
    }

    @Test
    public void newColourRepaintsTheRegionAndFillsReachThePictureEdges()
    {
        Phone.touch(painter, MotionEvent.ACTION_DOWN, cx, cy);
        // A region already filled green is repainted red by a second tap.
        painter.setColor(Color.RED);
        Phone.touch(painter, MotionEvent.ACTION_DOWN, cx, cy);
        // the outside region spans the whole picture: the fill must not overflow the stack
        Phone.touch(painter, MotionEvent.ACTION_DOWN, 0, 0);
        Bitmap after = Phone.draw(painter);

        assertEquals(Color.RED, after.getPixel(cx, cy));
        // The fill from (0, 0) reaches the opposite corner of the picture.
        assertEquals(Color.RED, after.getPixel(after.getWidth() - 1, after.getHeight() - 1));
        for (int y = 0; y < after.getHeight(); y++)
        {
            for (int x = 0; x < after.getWidth(); x++)
            {
                // No pixel may keep more green than red, so no trace of the first fill remains.
                assertFalse(Color.green(after.getPixel(x, y)) > Color.red(after.getPixel(x, y)));
            }
        }
    }
}
