/*
 * Keeps one process-wide application context and an ordered list of activities, and starts the
 * shared image loader with its default configuration when the process starts. push appends and pop
 * removes, so the end of the list is the most recently pushed activity. closeSeries walks that
 * list to finish every activity pushed after the newest instance of a given class.
 */
package com.zalbetro.fruit.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：维护Activity栈和全局Context
 */
public class FruitApplication extends Application {

	/**
	 * Null until onCreate runs, so getContext returns null before that.
	 */
	private static Context context;
	private static final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getContext() {
		return context;
	}

	public static void push(Activity activity) {
		activities.add(activity);
	}

	public static void pop(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭栈中cls之上的所有Activity，保留cls
	 */
	public static void closeSeries(Class<?> cls) {
		// Searches from the newest entry down. With [Main, List, Detail, Pay] and cls = List,
		// index stops at 1. The match is on the exact class, so a subclass doesn't count.
		int index = activities.size() - 1;
		while (index >= 0 && activities.get(index).getClass() != cls) {
			index--;
		}
		if (index < 0) {
			// Thrown before anything is finished, so an absent class leaves the list unchanged.
			throw new IllegalStateException(cls.getName() + " is not on the stack");
		}
		// Removes and finishes from the top until only entries 0..index remain. In the example,
		// Pay and then Detail are finished and List stays open.
		while (activities.size() > index + 1) {
			activities.remove(activities.size() - 1).finish();
		}
	}
}
