/*
 * Reduces each touch event to down, up or move and passes screen and view-relative coordinates to
 * an overridable hook. The hooks are empty here, so subclasses supply the behaviour. The
 * constructor's Context is not kept.
 */
package com.dravevel.videoPlayerSurface.surfaceView;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener { 

    public OnSwipeTouchListener(Context ctx) { 
    }
    
    @Override 
	public boolean onTouch(View view, MotionEvent event) { 
    	// Masking removes the pointer index, yet an extra finger's pointer-down and pointer-up
    	// still match no case.
    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
    	
    	case MotionEvent.ACTION_DOWN:
    	    onMouseDown(event.getRawX(), event.getRawY(), event.getX(), event.getY());
    	    break;
    	case MotionEvent.ACTION_UP:
    	// A cancelled gesture is reported as an up.
    	case MotionEvent.ACTION_CANCEL:
    	    onMouseUp(event.getRawX(), event.getRawY(), event.getX(), event.getY());
    	    break;
    	case MotionEvent.ACTION_MOVE:
    	    onMouseMove(event.getRawX(), event.getRawY(), event.getX(), event.getY());
    	    break;
    	}   
    	
    	// Returning true consumes the event, so later move and up events keep arriving.
    	return true;
	}
    
    public void onMouseDown (float globalX, float globalY, float localX, float localY) {}
    public void onMouseUp (float globalX, float globalY, float localX, float localY) {}
    public void onMouseMove (float globalX, float globalY, float localX, float localY) {}
}
