/*
 * Loads the extension through AirHost and checks two things: the context it creates is the one
 * kept in MyExtension.AS3_CONTEXT until the extension is disposed, and isTestVersion opens a demo
 * dialog that the OK button closes.
 */
package com.dravevel.videoPlayerSurface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import ellaVia.AirHost;

@RunWith(RobolectricTestRunner.class)
public class ExtensionTest
{
	@Test
	public void loadsAnswersAndUnloads()
	{
		AirHost host = new AirHost(60000);
		assertSame(host.context, MyExtension.AS3_CONTEXT);

		assertTrue(host.call("isSupported").getAsBool());
		assertEquals(35, host.call("getAndroidVersion").getAsInt());

		// Unloading the extension must empty the static AS3_CONTEXT again.
		host.extension.dispose();
		assertNull(MyExtension.AS3_CONTEXT);
	}

	@Test
	public void demoDialogShowsWhileTheLicenceRefusesAndOkDismissesIt()
	{
		AirHost host = new AirHost(60000);
		host.call("isTestVersion");

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("This is a DEMO", shadowOf(dialog).getTitle());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The OK click posts the dismissal to the main looper, so the looper is idled before
		// isShowing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
