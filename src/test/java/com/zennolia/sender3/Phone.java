/*
 * Gives the tests a user-level vocabulary: storing devices in the "devicelist" preferences,
 * launching the device list and tapping views. It also follows started activities and reads the
 * last SMS the shadowed SmsManager took. Every tap idles the main looper, so posted work and
 * started activities are in place before the next step. Screens chain in order: launch, tap a row,
 * follow the started activity, then tap within it.
 */
package com.zennolia.sender3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zennolia.sender4.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * The user's side of the phone in the tests: stores devices, starts the launcher, taps through
 * the screens that it opens and reads back what the SMS radio was handed.
 */
final class Phone {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static void storeDevice(String number, String value) {
		// commit() writes synchronously, so the next launch reads the entry; mode 0 is
		// MODE_PRIVATE.
		app().getSharedPreferences("devicelist", 0).edit().putString(number, value).commit();
	}

	static String storedDevice(String number) {
		// Null when no device is stored under the number.
		return app().getSharedPreferences("devicelist", 0).getString(number, null);
	}

	static void grantSms() {
		shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
	}

	static IndexActivity launch() {
		// SmsManager's default instance outlives a test: each launch starts with nothing sent.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		// setup() runs create, start and resume, so the list is filled before it is returned.
		return Robolectric.buildActivity(IndexActivity.class).setup().get();
	}

	/** The device list's button that shows this name. */
	static Button deviceButton(IndexActivity list, String name) {
		ViewGroup rows = list.getListView();
		// Only rows the ListView has created as children are searched.
		for (int i = 0; i < rows.getChildCount(); i++) {
			Button button = (Button) rows.getChildAt(i).findViewById(R.id.button);
			// contentEquals compares against the button's CharSequence text without converting it
			// first.
			if (name.contentEquals(button.getText()))
				return button;
		}
		throw new AssertionError("no device button " + name);
	}

	/** Starts the screen that the last tap asked for, as the host would. */
	static <T extends Activity> T follow(Class<T> screen) {
		// Each call takes the started intent off Robolectric's queue, so follow is called once per
		// started screen, and a missing start fails with a NullPointerException.
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The started intent is passed on so its extras reach the screen.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Stores a device, taps it on the device list and returns the control screen it opens. */
	static ControlActivity openDevice(String number, String value, String name) {
		storeDevice(number, value);
		tap(deviceButton(launch(), name));
		return follow(ControlActivity.class);
	}

	static void tap(View view) {
		view.performClick();
		// Idling runs handlers the click posted, such as dialogs and activity starts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void tap(Activity screen, int id) {
		tap(screen.findViewById(id));
	}

	/**
	 * Sets the text without idling; the value is read when the next tap submits.
	 */
	static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	static String latestDialogTitle() {
		// Uses the most recent alert dialog; with none shown, this throws.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	static ShadowSmsManager.TextSmsParams lastSms() {
		// Null until something has been sent since the last launch.
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	static void assertSent(String number, String text) {
		assertEquals(number, lastSms().getDestinationAddress());
		assertEquals(text, lastSms().getText());
	}

	private Phone() {
	}
}
