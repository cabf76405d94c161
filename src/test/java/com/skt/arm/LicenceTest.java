/*
 * Launches the game, hands the activity's licence connection a bound service by hand, and expects
 * the failure dialog with its message. When focus comes back to the window, the trapped process
 * exit must report status 0 and the activity must be finishing.
 */
package com.skt.arm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Binder;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import mp.andro.ATemplate.PhoneTest;

public class LicenceTest extends PhoneTest {

	@Test
	public void aRefusedCheckShowsItsMessageAndClosesTheGameWhenFocusReturns() {
		phone.launch();
		arm_register activity = phone.activity;
		// the licence service answers the bind
		phone.onMain(() -> activity.new ArmServiceConnection()
				.onServiceConnected(new ComponentName("com.skt.arm", "ArmService"), new Binder()));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("The licence check failed.",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The game's exit would end the test JVM; trapExit records the status and throws a
		// SecurityException instead, which the catch below absorbs.
		trapExit();
		try {
			phone.onMain(() -> activity.onWindowFocusChanged(true));
		} catch (SecurityException expected) {
		}
		assertEquals(Integer.valueOf(0), exitStatus);
		assertTrue(activity.isFinishing());
	}
}
