/*
 * Draws a ring of eight equal colored arcs into a new bitmap the size of the given view and shows
 * it there. It subclasses DotFunActivity to read the shared palette, but is built with new and a
 * Context rather than started as an activity.
 */
package com.mirotix.dotfun;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

public class DrawColoredCircle extends DotFunActivity{
	
	Context context;

	public DrawColoredCircle(Context context) {
	    this.context = context;
	}
	
	
	public void drawColoredCircle(ImageView imageView,int imageViewWidth,int imageViewHeight,int strokeWidth){
		
		Paint paint = new Paint();
    	paint.setAntiAlias(true);
    	paint.setStyle(Paint.Style.STROKE);
    	paint.setStrokeWidth(strokeWidth);
    	Bitmap colorWheelBitmap=Bitmap.createBitmap(imageViewWidth,imageViewHeight,Bitmap.Config.ARGB_8888);
    	Canvas canvas=new Canvas(colorWheelBitmap);
    	// The full-stroke inset keeps the stroke, which is centred on the oval's edge, inside the
    	// bitmap.
    	RectF rectF=new RectF(strokeWidth, strokeWidth, imageViewWidth-strokeWidth, imageViewHeight-strokeWidth);
    	
    	// Eight 45-degree sweeps starting at 3 o'clock and running clockwise cover the full
    	// circle.
    	paint.setColor(redColor);    		
    	canvas.drawArc(rectF, 0, 45, false, paint);
    	paint.setColor(greenColor);    		
    	canvas.drawArc(rectF, 45, 45, false, paint);
    	paint.setColor(blueColor);    		
    	canvas.drawArc(rectF, 90, 45, false, paint);
    	paint.setColor(yellowColor);    		
    	canvas.drawArc(rectF, 135, 45, false, paint);
    	paint.setColor(orangeColor);    		
    	canvas.drawArc(rectF, 180, 45, false, paint);
    	paint.setColor(purpleColor);    		
    	canvas.drawArc(rectF, 225, 45, false, paint);
    	paint.setColor(brownColor);    		
    	canvas.drawArc(rectF, 270, 45, false, paint);
    	paint.setColor(grayColor);    		
    	canvas.drawArc(rectF, 315, 45, false, paint);
    	// Only setImageBitmap is guarded. It gets up to three attempts, with a GC request after
    	// each failure, and invalidate runs even if all three fail.
    	try{
    		imageView.setImageBitmap(colorWheelBitmap);
    	}catch(OutOfMemoryError e){
    		System.gc();
    		try{
    			imageView.setImageBitmap(colorWheelBitmap);
    		}catch(OutOfMemoryError e2){
    			System.gc();
    			try{
    				imageView.setImageBitmap(colorWheelBitmap);
    			}catch(OutOfMemoryError e3){
    				System.gc();
    			}
    		}
    	}
		imageView.invalidate();		
	}

}
