package com.sytevik.yntd.setting;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the activities that are open, in the order they were created.
 */
public class NewApplication extends Application {
	private List<Activity> activities = new LinkedList<Activity>();

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
