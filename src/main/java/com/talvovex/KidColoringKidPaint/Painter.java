/*
 * Coloring-page view with two tools: tapping flood-fills the area under the finger, and dragging
 * draws freehand strokes. A page bitmap is turned into a PaintData on a worker thread, sized to
 * the view, and the first draw starts that load once the view size is known. Fills are written
 * into a pixel buffer that backs the painted layer. Strokes are kept as PathPaint objects in a
 * list so they can be undone or cleared. Each draw stacks the painted layer, then the outline,
 * then the strokes.
 */
package com.talvovex.KidColoringKidPaint;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

public class Painter extends View
{
    /**
     * A pixel is fillable when 255 minus its Tools.brightness value is below this; e.g. a value of
     * 230 gives 25, so mask 1, while 100 gives 155, so it becomes outline with mask 0.
     */
    private static final int ALPHA_THRESHOLD =  50;

    // data
    private Context m_parent = null;
    /**
     * Set while a load is in progress so a second call to loadFromBitmapThread does nothing; the
     * handler clears it when the worker reports back.
     */
    private boolean m_running = false;
    /**
     * The view size is only known at the first draw, and loadFromBitmap reads it, so the first
     * onDraw records the size and starts the load.
     */
    private boolean m_firsttime = true;
    private ProgressDialog m_progressDialog = null;
    /**
     * 0 flood-fills on tap; 1 draws freehand strokes.
     */
    private int m_mode = 0;
    private PaintData m_data = null;
    private Paint m_paint = null;
    private int m_currentcolor = Color.GREEN;
    private int m_canvas_width = 0;
    private int m_canvas_height = 0;
    private Bitmap m_tmpBitmap = null;
    private PathPaint mPathPaint=null;
    private Path mPath=null;        
    private Paint mPaint=null;
    private int mLineWidth=6;
    private int m_device_mode=1;

    private ArrayList<PathPaint> m_graphics=null;
    public Painter(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        m_parent = context;
        setDrawingCacheEnabled(true);
        init();
    }

    public Painter(Context context) 
    {
        this(context, null);
        m_parent = context;
        setDrawingCacheEnabled(true);
        init();
    }

    private void init()
    {
        m_paint = new Paint();
        m_paint.setColor(m_currentcolor);
        m_graphics=new ArrayList<PathPaint>();
        mPaint=new Paint();      
        mPaint.setDither(true);
        mPaint.setColor(m_currentcolor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);              
        mPaint.setStrokeCap(Paint.Cap.ROUND);              
        mPaint.setStrokeWidth(mLineWidth);
    }

    public void setFirstBitmap(Bitmap b)
    {
    	m_tmpBitmap = b;
    }
    
    public void setBitmap(Bitmap b)
    {
    	// The old page data is dropped here, so m_data stays null until the worker finishes and
    	// taps in fill mode are ignored meanwhile.
    	if(m_tmpBitmap !=null)
    	{
    		m_data=null;
    		m_tmpBitmap=null;
    		System.gc();
    	}
    	
        m_tmpBitmap = b;        
        loadFromBitmapThread();
    }
    
    /**
     * Shows a modal progress dialog, builds the PaintData off the UI thread, then hands back
     * through the handler to dismiss the dialog and redraw.
     */
    private void loadFromBitmapThread()
    {
        if (!m_running)
        {

        	m_running = true;
            
            String sloading=m_parent.getString(R.string.app_loading);
            String sloadingmsg=m_parent.getString(R.string.app_loading_msg);
        	m_progressDialog = ProgressDialog.show(m_parent, 
            		sloading,
            		sloadingmsg,
                    true);
        	// Created on the calling thread, so message 1 is handled on that thread's looper,
        	// where the dialog and view may be touched.
        	final Handler handler=new Handler()
            { 
                public void handleMessage(Message msg) 
                {
                    switch (msg.what) 
                    {
                    	case 1:
                    		m_running = false;
                            m_progressDialog.dismiss();           
                            refresh();
                    		break;
                    }
                }
            };
            
             
            Thread thread=new Thread()
            {
                public void run()
                {
                	m_data=loadFromBitmap(m_tmpBitmap);
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }; 
            thread.start();   
                        
        }
    }

	/**
	 * Runs on the worker thread; the result is only published to m_data afterwards.
	 */
	public PaintData loadFromBitmap(Bitmap originalOutlineBitmap) 
	{
         PaintData newState = new PaintData();        
         
         int width = m_canvas_width;
         int height = m_canvas_height;
         newState.m_color = m_currentcolor;
         newState.m_width = width;
         newState.m_height = height;
         int pixelCount = width*height;
         
         // Scaling to the view size makes mask indices match touch coordinates: index is y times
         // width plus x.
         originalOutlineBitmap = Tools.resize(
                 originalOutlineBitmap, 
                 width, 
                 height);

         newState.m_outlineBitmap = Bitmap.createBitmap(width, height,
                 Config.ARGB_8888);
         newState.m_paintMask = new byte[pixelCount];
         int[] pixels = new int[pixelCount];
         originalOutlineBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
         // dark pixels become the opaque outline, light ones are marked as fillable
         for (int i = 0; i < pixelCount; i++)
         {
             int alpha = 255 - Tools.brightness(pixels[i]);
             newState.m_paintMask[i] = alpha < ALPHA_THRESHOLD ? (byte)1 : (byte)0;
             // Keeps only the darkness as alpha with zero RGB, so the outline layer is black lines
             // of varying opacity over transparent areas.
             pixels[i] = alpha << 24;
         }

         newState.m_outlineBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

         newState.m_paintedBitmap = Bitmap.createBitmap(width, height,
                 Config.ARGB_8888);
         // The painted layer and its pixel buffer both start white, so the first fill's setPixels
         // call keeps unfilled areas white.
         newState.m_paintedBitmap.eraseColor(Color.WHITE);

         newState.m_workingMask = new byte[pixelCount];
         newState.m_pixels = new int[pixelCount];
         Arrays.fill(newState.m_pixels, Color.WHITE);

         return newState;
    }

    /**
     * Returns true for every event so the view keeps getting the move and up events of a gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN) 
        {
        	if(m_mode ==0)
        	{
        		paint((int)event.getX(), (int)event.getY());
        	}
        	else
        	{          	
                mPath = new Path();
                mPath.moveTo(event.getX(), event.getY());      
                // A line to the same point lets a tap with no movement still leave a round dot.
                mPath.lineTo(event.getX(), event.getY());       
                
                // A fresh Paint per stroke means later color or width changes do not alter earlier
                // strokes.
                mPaint=new Paint();      
                mPaint.setDither(true);
                mPaint.setColor(m_currentcolor);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeJoin(Paint.Join.ROUND);              
                mPaint.setStrokeCap(Paint.Cap.ROUND);              
                mPaint.setStrokeWidth(mLineWidth);      
                				
				mPathPaint=new PathPaint();             
                mPathPaint.setMPath(mPath);
                mPathPaint.setMPaint(mPaint);
                
				m_graphics.add(mPathPaint);
				refresh();        
        	}
        } 
        else if (event.getAction() == MotionEvent.ACTION_MOVE) 
        {
        	// Move and up events only extend the path started by the last down event.
        	if(m_mode ==1)
        	{
        		mPath.lineTo(event.getX(), event.getY());                                          
                refresh();
        	}        	
        } 
        else if (event.getAction() == MotionEvent.ACTION_UP) 
        {
        	if(m_mode ==1)
        	{
        		 mPath.lineTo(event.getX(), event.getY());                       
                 refresh();
        	}        	
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) 
    {
        if (m_firsttime)
        {
            m_firsttime = false;
            m_canvas_width = getWidth();
            m_canvas_height = getHeight();
            loadFromBitmapThread();
        }

        if (m_data != null)
        {
            if (m_data.m_paintedBitmap != null)
            {
                // Outline is drawn after the fills so the lines stay visible over painted areas.
                canvas.drawBitmap(m_data.m_paintedBitmap, 0, 0, m_paint);
            }
            if (m_data.m_outlineBitmap != null)
            {
                canvas.drawBitmap(m_data.m_outlineBitmap, 0, 0, m_paint);
            }
        }

        for (PathPaint pathpaint : m_graphics)
        {
	        canvas.drawPath(pathpaint.getMPath(),  pathpaint.getMPaint());                       
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    private void paint(int x, int y)
    {
        // Nothing happens until a page has finished loading.
        if (m_data == null || m_data.m_paintMask == null || m_data.m_workingMask == null) return;
        // The working mask is reset from the original fillable mask so each fill starts from the
        // untouched regions, not from a previous fill's leftovers.
        System.arraycopy(m_data.m_paintMask,
                0,
                m_data.m_workingMask,
                0,
                m_data.m_width*m_data.m_height);
        Tools.floodFill(x, 
                y, 
                m_data.m_width, 
                m_data.m_height,
                m_data.m_workingMask, 
                m_data.m_pixels, 
                m_data.m_color);
        // Copies the whole updated buffer back into the painted bitmap so onDraw shows the new
        // fill.
        m_data.m_paintedBitmap.setPixels(m_data.m_pixels, 
                0, 
                m_data.m_width,
                0,
                0, 
                m_data.m_width, 
                m_data.m_height);
        refresh();
    }

    public void setLineWidth(int width)
    {
    	// Takes effect from the next stroke, as each stroke copies the width when it starts.
    	mLineWidth=width;
    }
    
    public void setColor(int color)
    {
        m_currentcolor = color;
        if (m_data != null)
        {
            // Fills read the color from PaintData, so it is kept in step; strokes read
            // m_currentcolor on the next touch-down.
            m_data.m_color = color;
        }
    }
    
    public void setMode(int mode)
    {
    	m_mode=mode;
    }

    public void clearView()
    {
        // Only strokes are removed; fills stay in the painted bitmap.
        while (m_graphics.size() > 0)
        {
        	PathPaint pathpaint = m_graphics.remove(m_graphics.size() - 1);
            m_graphics.remove(pathpaint);
        }
        refresh();
    }

    private void refresh()
    {
        invalidate();
    }

    public void undoDraw() 
    {
        // Removes the most recent stroke; fills cannot be undone here.
        if (m_graphics.size() > 0)
        {
        	PathPaint pathpaint = m_graphics.remove(m_graphics.size() - 1);
            m_graphics.remove(pathpaint);
        }
        refresh();
    }

    public void setDeviceMode(int m) {
            m_device_mode=m;
    }
    
    
}
