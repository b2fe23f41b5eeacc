/*
 * Drives ControlActivity and its sub-screens as a user would and checks the exact SMS text each
 * control sends to the stored device. Each test starts from a device stored as "Gate^ 1234 ^2" and
 * opened from the list with SMS permission granted, so sends go through the shadowed SmsManager
 * where assertSent can read them. The switch screens share one helper that walks the off, on, off
 * cycle.
 */
package com.zennolia.sender3;

import static com.zennolia.sender3.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageButton;

import com.zennolia.sender4.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The commands that ControlActivity and its sub-screens send to the device. */
@RunWith(RobolectricTestRunner.class)
public class CommandScreensTest {

	private ControlActivity control;

	@Before
	public void openGate() {
		// With the permission granted, MessageCenter sends directly instead of opening the
		// messaging app, so lastSms() sees the text.
		grantSms();
		// The spaces around the password do not reach the sent text, since every command below
		// ends in "1234".
		control = openDevice("5550001", "Gate^ 1234 ^2", "Gate");
	}

	@Test
	public void armDisarmAndSyncSendTheCommandAndThePassword() {
		tap(control, R.id.buttonLock);
		assertSent("5550001", "ARM 1234");
		tap(control, R.id.buttonUnlock);
		assertSent("5550001", "DISARM 1234");
		tap(control, R.id.buttonSyncTime);
		assertSent("5550001", "SYNCTIME 1234");
	}

	@Test
	public void balanceQueryUsesTheDevicesOperator() {
		tap(control, R.id.buttonGetCharge);
		// Operator 2 gives the "*142#" query; below, the "Shed^77^1" device with operator 1 gives
		// "*141#" with password "77".
		assertSent("5550001", "*142# 1234");
		tap(openDevice("5550002", "Shed^77^1", "Shed"), R.id.buttonGetCharge);
		assertSent("5550002", "*141# 77");
	}

	@Test
	public void chargeSimRefusesAnEmptyPinAndSendsRulePinAndHash() {
		tap(control, R.id.buttonSetCharge);
		ChargeSimActivity charge = follow(ChargeSimActivity.class);
		tap(charge, R.id.buttonSubmit);
		// An empty PIN is refused with a dialog titled by Charge_pin, and nothing is sent.
		assertEquals(charge.getString(R.string.Charge_pin), latestDialogTitle());
		assertNull(lastSms());

		type(charge, R.id.ChargePinText, "5678");
		tap(charge, R.id.buttonSubmit);
		// The PIN is spliced into the operator's code, so "*142#" becomes "*142*5678#", followed
		// by the password.
		assertSent("5550001", "*142*5678# 1234");
	}

	@Test
	public void autoAnswerSwitchPicksTheCommand() {
		assertSwitchScreen(R.id.buttonAnswerCall, AnsweringActivity.class, "ANSWER");
	}

	@Test
	public void armReportSwitchPicksTheCommand() {
		assertSwitchScreen(R.id.buttonArmDisarmReport, ReportArmActivity.class, "REPORT");
	}

	@Test
	public void relaySwitchesPickTheCommand() {
		assertSwitchScreen(R.id.buttonRelay1Set, Relay1SettingActivity.class, "RELAY1");
		assertSwitchScreen(R.id.buttonRelay2Set, Relay2SettingActivity.class, "RELAY2");
	}

	/** Submit sends off; one tap turns the switch on, a second turns it off again. */
	private void assertSwitchScreen(int button, Class<? extends Activity> screenClass, String command) {
		// Each screen is reached from a fresh tap on the control screen, so one call can follow
		// another in the same test.
		tap(control, button);
		Activity screen = follow(screenClass);
		ImageButton onOff = (ImageButton) screen.findViewById(R.id.imageButtonSwitch);
		tap(screen, R.id.buttonSubmit);
		// The switch starts off, so a Submit before any tap sends the OFF form.
		assertSent("5550001", command + " OFF 1234");

		tap(onOff);
		// getCreatedFromResId tells which drawable resource the button now shows.
		assertEquals(R.drawable.switch_on, shadowOf(onOff.getDrawable()).getCreatedFromResId());
		tap(screen, R.id.buttonSubmit);
		assertSent("5550001", command + " ON 1234");

		tap(onOff);
		assertEquals(R.drawable.switch_off, shadowOf(onOff.getDrawable()).getCreatedFromResId());
		tap(screen, R.id.buttonSubmit);
		assertSent("5550001", command + " OFF 1234");
	}
}
