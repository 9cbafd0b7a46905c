/*
 * Pairs a stroke's path with the paint it was drawn with, so each stroke is redrawn with its own
 * color and width.
 */
package com.talvovex.KidColoringKidPaint;

import android.graphics.Paint;
import android.graphics.Path;

public class PathPaint {
	private Path mPath;        
    private Paint mPaint;
    
	public void setMPaint(Paint mPaint) 
	{
        this.mPaint=mPaint;
	}
	
	public  Paint getMPaint() {
		return mPaint;
	}

	public void setMPath(Path mPath) 
	{
        this.mPath=mPath;
	}
	
	public  Path getMPath() {
		return mPath;
	}
}
