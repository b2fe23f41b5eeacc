/*
 * Checks the two ways MessageCenter sends. Without SEND_SMS it opens the messaging app with the
 * message filled in. With it, it sends through SmsManager, shows a progress dialog and toasts the
 * sent and delivered results. A failed send shows an alert carrying the error text.
 */
package com.zennolia.sender3;

import static com.zennolia.sender3.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.telvavio.karassn7.helper.MessageCenter;
import com.zennolia.sender4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** How MessageCenter hands a message to the host. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	@Test
	public void withoutSendSmsTheMessagingAppOpensWithTheMessage() {
		tap(openDevice("5550001", "Gate^1234^2", "Gate"), R.id.buttonLock);
		assertNull(lastSms());
		// No permission was granted, so the message goes out as an ACTION_VIEW intent to an sms:
		// URI with the text in the sms_body extra.
		Intent sms = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("sms:5550001", sms.getDataString());
		assertEquals("ARM 1234", sms.getStringExtra("sms_body"));
	}

	@Test
	public void sentAndDeliveredResultsAreToasted() throws Exception {
		grantSms();
		ControlActivity control = openDevice("5550001", "Gate^1234^2", "Gate");
		tap(control, R.id.buttonLock);
		// A progress dialog stays up while the send is pending.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());

		// Sends the result code through the PendingIntent the send was handed, as the radio would;
		// idling the looper then runs the receiver.
		lastSms().getSentIntent().send(SmsManager.RESULT_ERROR_RADIO_OFF);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Sending SMS error: Radio off", ShadowToast.getTextOfLatestToast());
		// Any sent result, here an error, dismisses the progress dialog.
		assertFalse(progress.isShowing());

		// Sending again, from the same screen or another, still gives one toast per result.
		tap(control, R.id.buttonLock);
		lastSms().getSentIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SMS SENT", ShadowToast.getTextOfLatestToast());
		// The count rises by exactly one per result: error 1, sent 2, delivered 3, and the send
		// from ChargeSimActivity 4.
		assertEquals(2, ShadowToast.shownToastCount());
		lastSms().getDeliveryIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SMS Delivered", ShadowToast.getTextOfLatestToast());
		assertEquals(3, ShadowToast.shownToastCount());
		tap(control, R.id.buttonSetCharge);
		ChargeSimActivity charge = follow(ChargeSimActivity.class);
		type(charge, R.id.ChargePinText, "5678");
		tap(charge, R.id.buttonSubmit);
		lastSms().getSentIntent().send(Activity.RESULT_OK);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void aFailureShowsMessageSendError() {
		grantSms();
		ControlActivity control = openDevice("5550001", "Gate^1234^2", "Gate");
		// An empty number makes SmsManager reject the send with "Invalid destinationAddress", and
		// that message appears under the Message Send Error title.
		MessageCenter.getInstance().setPhoneNumber("");
		tap(control, R.id.buttonLock);
		assertEquals("Message Send Error", latestDialogTitle());
		assertEquals("Invalid destinationAddress",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
