package com.ralmero.jewelsfree;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.anddev.andengine.entity.sprite.Sprite;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the grid tests do through the screens: run frames, tap sprites on the render view, find
 * the dialog showing.
 */
class GridPlay {

	static void frames(int n) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17L * n));
	}

	/** Taps the centre of a sprite of a scene whose camera is w x h, and runs the frame taking it. */
	static void tap(Activity a, Sprite s, int w, int h) {
		tapAt(a, s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2, w, h);
	}

	/** Taps the point x, y of a scene whose camera is w x h, and runs the frame taking it. */
	static void tapAt(Activity a, float x, float y, int w, int h) {
		View v = a.findViewById(R.id.xmllayoutRenderSurfaceView);
		if (v.getWidth() > 0) {
			x = x * v.getWidth() / w;
			y = y * v.getHeight() / h;
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		frames(1);
	}

	/** Taps a jewel twice to burst its group, then lets the board settle. */
	static void burst(Activity a, ClassicGrid g, Box b, int w, int h) {
		tap(a, b, w, h);
		tap(a, b, w, h);
		for (int i = 0; i < 100 && (ClassicGrid.IsMovingDown || g.emptyCheck); i++)
			frames(5);
	}

	/** The dialog showing that holds a view of that id. */
	static Dialog showing(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null)
				return d;
		return null;
	}

	static Dialog click(int dialogId, int buttonId) {
		Dialog d = showing(dialogId);
		assertNotNull(d);
		d.findViewById(buttonId).performClick();
		frames(1);
		return d;
	}

	/** Types (i + j) % 2: no two joined jewels share a type. */
	static void checkerboard(ClassicGrid g) {
		for (int i = 0; i < g.gRows; i++)
			for (int j = 0; j < g.gCols; j++)
				g.array[i][j].type = (i + j) % 2;
	}
}
