/*
 * Checks the level list that the mode screen's Campaign button opens, with 16 levels unlocked and
 * level 2 holding 2 stars and a best of 1200. It reads the buttons' labels, then expects a locked
 * level to start nothing, while an open one starts ChallengeActivity with its level and board size
 * and closes the list. Back on a fresh list goes to the mode screen.
 */
package com.ralmero.jewelsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Choosing a level, on the level list the mode screen's Campaign opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectLevelsTest {

	@Test
	public void chooseLevel() {
		// "unlocked" 16 opens levels 1 to 16. "star2" and "2" give level 2's stars and best score,
		// shown as "**-" and "Best: 1200".
		RuntimeEnvironment.getApplication().getSharedPreferences("jewels", 0).edit()
				.putInt("unlocked", 16).putInt("star2", 2).putInt("2", 1200).commit();
		GameMode mode = Robolectric.buildActivity(GameMode.class).setup().get();
		mode.findViewById(R.id.chellenge).performClick();
		SelectLevels levels = Robolectric.buildActivity(SelectLevels.class,
				shadowOf(mode).getNextStartedActivity()).setup().get();
		LinearLayout list = levels.findViewById(R.id.levels);
		// the title comes first: level n is child n
		assertEquals(31, list.getChildCount());
		assertEquals("Level 2   **-   Best: 1200", ((Button) list.getChildAt(2)).getText().toString());
		assertEquals("Level 17   Locked", ((Button) list.getChildAt(17)).getText().toString());
		// A click on locked level 17 must start nothing and leave the list open.
		list.getChildAt(17).performClick();
		assertNull(shadowOf(levels).getNextStartedActivity());
		assertFalse(levels.isFinishing());
		list.getChildAt(16).performClick();
		Intent game = shadowOf(levels).getNextStartedActivity();
		assertEquals(ChallengeActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(16, game.getIntExtra("level", 0));
		// Level 16 is played on 10 rows by 8 columns, passed as Rows1 and Cols1.
		assertEquals(10, game.getIntExtra("Rows1", 0));
		assertEquals(8, game.getIntExtra("Cols1", 0));
		assertTrue(levels.isFinishing());

		// A fresh list built without an intent, so Back is checked apart from the click above.
		levels = Robolectric.buildActivity(SelectLevels.class).setup().get();
		levels.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(GameMode.class.getName(),
				shadowOf(levels).getNextStartedActivity().getComponent().getClassName());
	}
}
