/*
 * Checks the picture chooser page by page: the thumbnails each page shows and the result code a
 * tap returns. Pages hold 20 pictures, so page p, position n stands for picture (p - 1) * 20 + n
 * in ThumbnailActivity.m_ImgIds.
 */
package com.talvovex.KidColoringKidPaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailActivityTest
{
    private static ThumbnailActivity open(int page)
    {
        // The page extra is 1-based, as MainActivity sends it.
        Intent intent = new Intent().putExtra("page", page);
        return Robolectric.buildActivity(ThumbnailActivity.class, intent).setup().get();
    }

    private static GridView grid(Activity activity)
    {
        return activity.findViewById(R.id.thumbnail_grid);
    }

    @Test
    public void eachPageShowsItsOwnThumbnailsAndTheLastPageTheRemainder()
    {
        // Four full pages of 20 and 18 on the last.
        int[] counts = { 20, 20, 20, 20, 18 };
        for (int page = 1; page <= 5; page++)
        {
            ThumbnailActivity activity = open(page);
            Resources res = activity.getResources();
            GridView grid = grid(activity);
            assertEquals(counts[page - 1], grid.getAdapter().getCount());
            for (int position = 0; position < counts[page - 1]; position++)
            {
                ImageView cell = (ImageView) grid.getAdapter().getView(position, null, grid);
                int shown = shadowOf(cell.getDrawable()).getCreatedFromResId();
                int picture = ThumbnailActivity.m_ImgIds[(page - 1) * 20 + position];
                // Each cell shows the resource named thumbnail_ plus the name of its picture.
                assertEquals("thumbnail_" + res.getResourceEntryName(picture), res.getResourceEntryName(shown));
                // A positive intrinsic width shows the drawable was actually decoded.
                assertTrue(cell.getDrawable().getIntrinsicWidth() > 0);
            }
        }
    }

    @Test
    public void tapReturnsTheGlobalIndexAndTheFirstPictureIsNotACancel()
    {
        ThumbnailActivity activity = open(2);
        grid(activity).getChildAt(2).performClick();
        assertTrue(activity.isFinishing());
        // Page 2, position 2 gives global index 22, returned as an offset above RESULT_FIRST_USER.
        assertEquals(22, shadowOf(activity).getResultCode() - Activity.RESULT_FIRST_USER);
        assertEquals(R.drawable.kid_23, ThumbnailActivity.m_ImgIds[22]);

        ThumbnailActivity first = open(1);
        grid(first).getChildAt(0).performClick();
        // The first picture returns exactly RESULT_FIRST_USER, which differs from RESULT_CANCELED,
        // so MainActivity does not take it for Back.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(first).getResultCode());
    }
}
