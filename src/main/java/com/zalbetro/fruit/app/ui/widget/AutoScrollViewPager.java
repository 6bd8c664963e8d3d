/*
 * A ViewPager that takes every touch from its pages, decides on each move whether its parent may
 * take the gesture, and turns a nearly motionless tap into a click on the visible page's view.
 * Automatic paging is handled by a ViewPagerScheduler, which attaches itself through
 * setViewPagerScheduler. sendScrollMessage forwards to that scheduler, so it needs one to be
 * attached first.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalbetro.fruit.app.ui.adapter.BasePagerAdapter;

public class AutoScrollViewPager extends ViewPager {
    
    private ViewPagerScheduler viewPagerScheduler;
    /**
     * Running totals of distance from the down point, added once per move event and compared to
     * choose the gesture's axis. For example, moves to (10,3) and then (20,5) from (0,0) give x 30
     * and y 8, so the gesture counts as horizontal.
     */
    private int xDistance, yDistance;
    
    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setViewPagerScheduler(ViewPagerScheduler viewPagerScheduler) {
        this.viewPagerScheduler = viewPagerScheduler;
    }
    
    public void sendScrollMessage(){
    	viewPagerScheduler.sendScrollMessage();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything sends all touches to onTouchEvent, so page views get their
        // clicks only through performClick below.
        return true;
    }
    PointF downP = new PointF();  
    PointF curP = new PointF(); 
    
    @Override
    public boolean onTouchEvent( MotionEvent ev){
    	 curP.x = ev.getX();  
    	 curP.y = ev.getY();  
    	 if(ev.getAction() == MotionEvent.ACTION_DOWN){  
    		 downP.x = ev.getX();  
    	 	 downP.y = ev.getY(); 
            // Each gesture's direction is judged from its own movement alone.
            xDistance = 0;
            yDistance = 0;
            getParent().requestDisallowInterceptTouchEvent(true);
         }  
	     if(ev.getAction() == MotionEvent.ACTION_MOVE){
	         xDistance += Math.abs(ev.getX() - downP.x);
	         yDistance += Math.abs(ev.getY() - downP.y);
	         boolean isHorizontal = xDistance > yDistance;
	         // A horizontal drag keeps the parent from intercepting, so the pager pages; a
	         // vertical one lets the parent take the gesture.
	         getParent().requestDisallowInterceptTouchEvent(isHorizontal);
	     }
	     if(ev.getAction() == MotionEvent.ACTION_UP){
	    	 // A touch that barely moved counts as a click on the current page
	    	 if((Math.abs(curP.x - downP.x) < 5) && (Math.abs(curP.y - downP.y) < 5)){
	    		 BasePagerAdapter adapter = (BasePagerAdapter)this.getAdapter();
	    		 // The adapter must be a BasePagerAdapter whose view list is indexed like the
	    		 // pager's items; returning false skips the pager's own handling of the up event.
	    		 final View view = adapter.getViews().get(getCurrentItem());
	    		 view.performClick();
	    		 return false;
	    	 }
	     }
	     return super.onTouchEvent(ev);
    }
}
