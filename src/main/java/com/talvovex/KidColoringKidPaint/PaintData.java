/*
 * Plain holder for one coloring page's state: its size, fill color, outline and painted bitmaps,
 * fillable-pixel mask, scratch mask and painted pixel buffer.
 */
package com.talvovex.KidColoringKidPaint;

import android.graphics.Bitmap;

public class PaintData
{
    public int m_height = 0;
    public int m_width = 0;
    public int m_color = 0;
    public Bitmap m_outlineBitmap = null;
    public Bitmap m_paintedBitmap = null;
    public byte[] m_paintMask = null;
    public byte[] m_workingMask = null;
    public int[] m_pixels = null;

    PaintData()
    {

    }
}
