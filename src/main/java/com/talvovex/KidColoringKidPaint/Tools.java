package com.talvovex.KidColoringKidPaint;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Picture helpers for Painter: scaling the outline, reading a pixel's brightness and the flood fill.
 */
public class Tools
{
    /**
     * Returns the picture scaled to exactly width x height, whatever its own proportions.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height)
    {
        // Filtering smooths the outline's lines when the picture is scaled up or down.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * Perceived brightness of a color: 0 for black, 255 for white.
     */
    public static int brightness(int color)
    {
        // The weights sum to 1000, so white gives exactly 255 and pure red gives 76245 / 1000 =
        // 76. Alpha is ignored.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    /**
     * Paints color into pixels over the cells of mask that are 1 and joined to (x, y) through their
     * four neighbours. Each painted cell is set to 0 in mask so that it is taken once; a start on a
     * cell that is not 1 paints nothing. An explicit stack keeps a picture-sized region off the
     * call stack.
     */
    public static void floodFill(int x, int y, int width, int height, byte[] mask, int[] pixels, int color)
    {
        if (x < 0 || y < 0 || x >= width || y >= height || mask[y * width + x] != 1) return;
        // A cell is pushed at most once, so width * height slots always suffice.
        int[] stack = new int[width * height];
        int top = 0;
        stack[top++] = y * width + x;
        // Clearing a cell when it is pushed, not when it is popped, is what keeps it from being
        // pushed twice.
        mask[y * width + x] = 0;
        while (top > 0)
        {
            int i = stack[--top];
            pixels[i] = color;
            int cx = i % width;
            // The column checks keep a left or right step from wrapping onto the neighbouring row.
            if (cx > 0 && mask[i - 1] == 1) { mask[i - 1] = 0; stack[top++] = i - 1; }
            if (cx < width - 1 && mask[i + 1] == 1) { mask[i + 1] = 0; stack[top++] = i + 1; }
            if (i >= width && mask[i - width] == 1) { mask[i - width] = 0; stack[top++] = i - width; }
            if (i + width < width * height && mask[i + width] == 1) { mask[i + width] = 0; stack[top++] = i + width; }
        }
    }
}
