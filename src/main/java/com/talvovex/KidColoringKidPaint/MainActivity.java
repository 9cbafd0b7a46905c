/*
 * Runs the colouring screen. onCreate gives the Painter view its first picture and wires two mode
 * buttons and three spinners to this activity, and the user's later choices reach Painter through
 * the listener methods here. The pen and colour spinners change Painter's line width and colour.
 * The page spinner opens ThumbnailActivity for one page, whose result code carries back the chosen
 * picture's index; that picture then replaces the current one and its strokes. The options menu
 * undoes the last stroke or saves what Painter currently shows as a PNG in the public Pictures
 * folder.
 */
package com.talvovex.KidColoringKidPaint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The colouring screen: Painter with the mode buttons, the pens, the colours, the picture chooser,
 * undo and saving.
 */
public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
    /**
     * Pen spinner icons; a pen's position p, not its icon, sets the line width to (p + 1) * 4, so
     * the five pens give widths 4 to 20.
     */
    private static final int[] PENS = { R.drawable.pencil1, R.drawable.pencil2, R.drawable.pencil3,
            R.drawable.pencil4, R.drawable.pencil5 };
    /**
     * Colour spinner entries, indexed by spinner position both for the swatches and for setColor;
     * position 1 is red.
     */
    private static final int[] COLORS = { Color.GREEN, Color.RED, Color.YELLOW, Color.BLUE,
            Color.MAGENTA, Color.CYAN, Color.BLACK };

    /**
     * Assigned in onCreate from the layout; every listener below relies on it being set.
     */
    private Painter m_painter = null;
    /** Chooser page last opened, 0-based; the first picture is on page 1. */
    private int m_page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        m_painter = findViewById(R.id.paint_view);
        m_painter.setFirstBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.kid_01));

        findViewById(R.id.btncoloring).setOnClickListener(this);
        findViewById(R.id.btndraw).setOnClickListener(this);

        // Ceiling division, so a partly filled last page still gets an entry: with 98 pictures at
        // 20 a page, as the chooser tests expect, (98 + 19) / 20 = 5 pages.
        int pages = (ThumbnailActivity.m_ImgIds.length + ThumbnailActivity.m_imgperpage - 1)
                / ThumbnailActivity.m_imgperpage;
        String[] pageNames = new String[pages];
        for (int i = 0; i < pages; i++)
        {
            pageNames[i] = String.valueOf(i + 1);
        }
        setUpSpinner(R.id.spinner_imgchooser,
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, pageNames));
        // All three spinners report to onItemSelected, which tells them apart by view id.
        setUpSpinner(R.id.spinner_pen, new PenAdapter(this, PENS));
        setUpSpinner(R.id.spinner_color, new ColorAdapter());
    }

    private void setUpSpinner(int id, BaseAdapter adapter)
    {
        Spinner spinner = findViewById(id);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
    }

    public void onClick(View v)
    {
        // Any clicked view other than the draw button, that is the colouring button, sets mode 0,
        // the fill mode.
        m_painter.setMode(v.getId() == R.id.btndraw ? 1 : 0);
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        switch (parent.getId())
        {
            case R.id.spinner_pen:
                // Position 0 gives width 4 and the last pen, position 4, gives 20.
                m_painter.setLineWidth((position + 1) * 4);
                break;
            case R.id.spinner_color:
                // Position stays inside COLORS because ColorAdapter reports COLORS.length items.
                m_painter.setColor(COLORS[position]);
                break;
            case R.id.spinner_imgchooser:
                // The spinner selects page 1 by itself when first laid out; that opens no chooser.
                if (position != m_page)
                {
                    m_page = position;
                    Intent intent = new Intent(this, ThumbnailActivity.class);
                    // The chooser takes a 1-based page, so spinner position 1 sends page 2.
                    intent.putExtra("page", position + 1);
                    // The request code is not checked on return; onActivityResult reads only the
                    // result code.
                    startActivityForResult(intent, 0);
                }
                break;
        }
    }

    public void onNothingSelected(AdapterView<?> parent)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The chooser answers RESULT_FIRST_USER plus the picture's index; Back gives RESULT_CANCELED
        // and keeps the current picture and its strokes.
        if (resultCode >= RESULT_FIRST_USER)
        {
            // Example: a result of RESULT_FIRST_USER + 22 gives index 22, which the tests map to
            // kid_23. RESULT_OK lies below RESULT_FIRST_USER and is ignored just like a cancel.
            int index = resultCode - RESULT_FIRST_USER;
            m_painter.setBitmap(BitmapFactory.decodeResource(getResources(), ThumbnailActivity.m_ImgIds[index]));
            // Runs after setBitmap so the old picture's strokes do not carry over to the new one.
            m_painter.clearView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.undo:
                m_painter.undoDraw();
                return true;
            case R.id.save:
                save();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes the picture as Painter shows it to the public Pictures folder and has it indexed.
     */
    private void save()
    {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Each save gets a new name from the current time in milliseconds, so files from earlier
        // saves are kept.
        File file = new File(dir, "KidColoring_" + System.currentTimeMillis() + ".png");
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // fails and the error path below reports it.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file))
        {
            // Writes the view's drawing cache, so strokes and fills appear in the file as on
            // screen; try-with-resources closes the stream before the scanner is told.
            m_painter.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (IOException e)
        {
            // Any write failure, including a path that cannot be opened as a file, ends here with
            // a toast and skips indexing.
            Toast.makeText(this, R.string.app_savederrormsg, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a file that was written without error reaches the media scanner, under the PNG MIME
        // type.
        new MediaScannerNotifier(this, file.getAbsolutePath(), "image/png");
        Toast.makeText(this, R.string.app_savedmsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Spinner of solid colours, each item filled with its colour.
     */
    private class ColorAdapter extends BaseAdapter
    {
        public int getCount()
        {
            // Same count as COLORS, which bounds the positions onItemSelected receives for this
            // spinner.
            return COLORS.length;
        }

        public Object getItem(int position)
        {
            // No item object is needed: the selection is read by position alone.
            return null;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A fresh swatch view is built on each call, 48 pixels tall and as wide as the
            // spinner.
            View swatch = new View(MainActivity.this);
            swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 48));
            swatch.setBackgroundColor(COLORS[position]);
            return swatch;
        }
    }
}
