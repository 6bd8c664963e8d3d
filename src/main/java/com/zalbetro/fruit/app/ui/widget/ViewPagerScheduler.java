/*
 * Advances an AutoScrollViewPager by one page every four seconds, wrapping from the last page back
 * to the first. Each handled message schedules the next one, so paging runs until stopScroll
 * removes the pending message.
 */
package com.zalbetro.fruit.app.ui.widget;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public class ViewPagerScheduler {

	private AutoScrollViewPager viewPager;

	static final int MESSAGE = 520131474;

	@SuppressLint("HandlerLeak")
	private Handler scheduleTurnHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int currentPageCount = viewPager.getAdapter().getCount();
			if(currentPageCount != 0){
				// With 3 pages, item 2 goes to (2+1)%3 = 0; an empty adapter ends the chain.
				int nextIndex = (viewPager.getCurrentItem()+1)%currentPageCount;
				viewPager.setCurrentItem(nextIndex,true);
				sendScrollMessage();
			}
		}
	};
	
	public ViewPagerScheduler(AutoScrollViewPager viewPager){
		this.viewPager = viewPager;
		viewPager.setViewPagerScheduler(this);
	}
	
	public void restart(){
		sendScrollMessage();
	}
	
	public void stopScroll(){
		scheduleTurnHandler.removeMessages(MESSAGE);
	}
	
	public void sendScrollMessage(){
		// Clearing first keeps at most one turn pending, so each call restarts the delay.
		scheduleTurnHandler.removeMessages(MESSAGE);
		scheduleTurnHandler.sendEmptyMessageDelayed(MESSAGE, 4000);
	}
}
