/*
 * Exercises the Store screen reached from the main menu's More Jewels button: buying upgrades, too
 * few coins, the free coin rows, buying coins, and Back. openStore writes the balance to the
 * "jewels" preferences before the click, so the store starts with it, and keeps the controller so
 * a test can close the store. Each step clicks a row and then works the dialog that shows last.
 * Checks read the balance from preferences and from the goldcoins label. VMService.paid is reset
 * after every test, so each starts unpaid.
 */
package com.ralmero.jewelsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralmero.jewelsfree.virtualmart.VMService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The store's jobs, opened from the main menu's More Jewels button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class StoreTest {
	/**
	 * Kept so a test can pause, stop and destroy the store while a purchase is waiting.
	 */
	private ActivityController<Store> controller;
	private Store store;

	@After
	public void unpaid() {
		VMService.paid = false;
	}

	/** Opens the store from the main menu with the given balance. */
	private Store openStore(int coins) {
		Activity menu = Robolectric.buildActivity(GameStartxml.class).setup().get();
		prefs(menu).edit().putInt("totalgoldcoins", coins).commit();
		menu.findViewById(R.id.morejewels).performClick();
		Intent next = shadowOf(menu).getNextStartedActivity();
		assertEquals(Store.class.getName(), next.getComponent().getClassName());
		controller = Robolectric.buildActivity(Store.class, next).setup();
		store = controller.get();
		// Runs posted work so the store's first screen is done before any click.
		idle();
		return store;
	}

	private static SharedPreferences prefs(Activity a) {
		return a.getSharedPreferences("jewels", Activity.MODE_PRIVATE);
	}

	private int coins() {
		return prefs(store).getInt("totalgoldcoins", 0);
	}

	private String label() {
		return ((TextView) store.findViewById(R.id.goldcoins)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view of the dialog showing last and returns that dialog. */
	private static Dialog clickInDialog(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails when the latest dialog is already closed, so a click that showed no new dialog is
		// caught here.
		assertTrue(d.isShowing());
		d.findViewById(id).performClick();
		idle();
		return d;
	}

	/** Opens the get-coins dialog from its store row and clicks one of its rows. */
	private void getCoins(int row) {
		store.findViewById(R.id.rowgetcoins).performClick();
		clickInDialog(row);
	}

	@Test
	public void buyingEachUpgradeTakesItsPriceOnce() {
		// Each row with its price. flags holds, at the same index, the preference key set once
		// that upgrade is bought.
		int[][] rows = { { R.id.row4, 500 }, { R.id.row5, 1000 }, { R.id.row6, 2000 },
				{ R.id.row7, 200 }, { R.id.row8, 400 }, { R.id.row9, 1000 }, { R.id.row10, 1000 },
				{ R.id.row11, 1000 } };
		String[] flags = { "3x", "4x", "5x", "10sec", "20sec", "60sec", "blasting", "killer" };
		openStore(0);
		for (int i = 0; i < rows.length; i++) {
			int price = rows[i][1];
			// The balance is twice the price, so after paying (e.g. 500 out of 1000) both the
			// saved coins and the label read exactly the price.
			prefs(store).edit().putInt("totalgoldcoins", 2 * price).commit();
			store.findViewById(rows[i][0]).performClick();
			Dialog confirm = clickInDialog(R.id.convert);
			assertFalse(confirm.isShowing());
			assertEquals(flags[i], price, coins());
			assertTrue(flags[i], prefs(store).getBoolean(flags[i], false));
			assertEquals("" + price, label());

			// A second click on a bought row answers with a toast and must not charge again.
			store.findViewById(rows[i][0]).performClick();
			assertEquals("Already Purchased", ShadowToast.getTextOfLatestToast());
			assertEquals(price, coins());
		}
	}

	@Test
	public void tooFewCoinsOffersMoreCoins() {
		openStore(100);
		// 100 coins is short of row10's 1000, answered with only a toast. Row4 instead shows a
		// dialog whose get-more-coins button swaps it for the get-coins dialog.
		store.findViewById(R.id.row10).performClick();
		assertEquals("Not enough coins", ShadowToast.getTextOfLatestToast());

		store.findViewById(R.id.row4).performClick();
		Dialog notEnough = clickInDialog(R.id.getmorecoins);
		assertFalse(notEnough.isShowing());
		Dialog getCoins = ShadowDialog.getLatestDialog();
		assertTrue(getCoins.isShowing());
		assertTrue(getCoins.findViewById(R.id.row1) != null);
		assertEquals(100, coins());
		assertFalse(prefs(store).getBoolean("3x", false));
	}

	@Test
	public void shareAndInviteGiveTenCoinsOnceAndOffersOpen() {
		openStore(40);
		// Share (row13) and invite (row14) pay 10 only the first time: 40 to 50, then 60. The
		// repeated click of each pays nothing.
		getCoins(R.id.row13);
		getCoins(R.id.row13);
		assertEquals(50, coins());
		getCoins(R.id.row14);
		getCoins(R.id.row14);
		assertEquals(60, coins());
		assertEquals("60", label());

		// Row15 opens an "Offers" dialog and pays nothing.
		getCoins(R.id.row15);
		assertEquals("Offers", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertEquals(60, coins());
	}

	@Test
	public void buyingCoinsPaysOnlyWhenBillingPays() {
		openStore(40);
		// While paid is false, rows 1 and 2 pay nothing. Once it is true they pay 100 and 300,
		// taking 40 to 140 and then to 440.
		getCoins(R.id.row1);
		getCoins(R.id.row2);
		assertEquals(40, coins());

		VMService.paid = true;
		getCoins(R.id.row1);
		assertEquals(140, coins());
		getCoins(R.id.row2);
		assertEquals(440, coins());
		assertEquals("440", label());
	}

	/** The coins are paid by the billing glue, not by the store's observer. */
	@Test
	public void purchaseAnsweredAfterTheStoreClosedStillPays() {
		openStore(40);
		VMService.paid = true;
		store.findViewById(R.id.rowgetcoins).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.row1).performClick();
		// The store is destroyed right after the click, yet the 100 coins still arrive once the
		// looper runs.
		controller.pause().stop().destroy();
		idle();
		assertEquals(140, coins());
	}

	@Test
	public void backReturnsToTheMainMenu() {
		openStore(0);
		// dispatchKeyEvent runs the store's own key handling, which must finish the store and open
		// the main menu.
		store.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(store.isFinishing());
		Intent next = shadowOf(store).getNextStartedActivity();
		assertEquals(GameStartxml.class.getName(), next.getComponent().getClassName());
	}
}
