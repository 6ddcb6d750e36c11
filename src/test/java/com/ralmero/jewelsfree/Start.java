/*
 * Launches whichever activity the manifest names as launcher, with the intent the launcher would
 * send. It then walks the window's view tree depth first and prints each clickable view that has
 * an id, with its text.
 */
package com.ralmero.jewelsfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity under Robolectric and prints what the
 * main menu shows. Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent comes from the activity with the launcher category, so the class
		// follows the manifest instead of being named here.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity menu = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
		print(menu.getWindow().getDecorView());
	}

	@SuppressWarnings("unchecked")
	private Class<Activity> activityClass(Intent launch) throws ClassNotFoundException {
		return (Class<Activity>) Class.forName(launch.getComponent().getClassName());
	}

	private void print(View v) {
		// Groups are only walked, never printed. A clickable leaf with an id prints as "entryname:
		// text", with empty text when it is not a TextView.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
		} else if (v.getId() != View.NO_ID && v.isClickable()) {
			String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
			System.out.println(v.getResources().getResourceEntryName(v.getId()) + ": " + text);
		}
	}
}
