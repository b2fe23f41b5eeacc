/*
 * Keeps the chosen device's phone number, password, name and operator index in one shared
 * instance, and sends text commands to that device. SendMessage appends the trimmed password to a
 * command. When SEND_SMS is granted, it sends the text through SmsManager while a progress dialog
 * waits, and two inner receivers then toast the sent and delivery results and dismiss that dialog.
 * Without the permission it opens the messaging app with the text filled in instead. The screens
 * write the public context field on create and resume, and the setters must have run before any
 * send.
 */
package com.telvavio.karassn7.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.zennolia.sender4.R;

public class MessageCenter {

	private int OperatorType;
	private String phoneNumberString;
	private String passwordString;
	private String nameString;

	private boolean canAlert = false;
	/**
	 * Overwritten by every screen on create and resume, and again by SendMessage; the progress and
	 * error dialogs are built on it.
	 */
	public Context context;

	BroadcastReceiver sendBroadcastReceiver = new sentReceiver();
	BroadcastReceiver deliveryBroadcastReciever = new deliverReceiver();
	/**
	 * Holds only the latest send's dialog, which both receivers dismiss.
	 */
	ProgressDialog progressDialog;
	/** The screen that the two receivers are registered on, or null before the first send. */
	private Context receiverContext;

	/**
	 * Created eagerly, so getInstance never returns null and all screens share the same device
	 * fields.
	 */
	private static MessageCenter instance=new MessageCenter();

	private boolean checkPermission(Context ctx) {
		// Any result but PERMISSION_GRANTED makes SendMessage fall back to the messaging app.
		return ctx.checkCallingOrSelfPermission("android.permission.SEND_SMS") == PackageManager.PERMISSION_GRANTED;
	}
	
	public static MessageCenter getInstance(){
		return instance;
	}

	public void SendMessage(String command,Context ctx) {

		// For command "ARM" and password " 1234 " the text is "ARM 1234". This runs before the
		// try, so a null password throws out of SendMessage with no error dialog.
		String fullMessage = command + " " + this.passwordString.trim();
		this.context = ctx;
		
		try {
			this.canAlert = true;

			if (this.checkPermission(this.context)) {

				// The dialog is cancelable, and whichever receiver fires first dismisses it.
				progressDialog = ProgressDialog
						.show(this.context,
								null,
								this.context.getResources().getString(
										R.string.Please_Wait), true, true);

				SmsManager localSmsManager = SmsManager.getDefault();
				// These action names must match the IntentFilters registered below, or no result
				// reaches the receivers.
				Intent sentIntent = new Intent("SENT_SMS");
				Intent deliveryIntent = new Intent("DELIVERY_SMS");
				// Both use request code 0; their different actions keep them two separate
				// PendingIntents.
				PendingIntent localPendingSendIntent = PendingIntent
						.getBroadcast(this.context, 0, sentIntent, 0);
				PendingIntent localPendingDeliveryIntent = PendingIntent
						.getBroadcast(this.context, 0, deliveryIntent, 0);
				// The receivers are registered once, on the screen that sends, and move off the
				// screen that had them, so each result is toasted once.
				if (this.receiverContext != this.context) {
					try {
						if (this.receiverContext != null) {
							this.receiverContext.unregisterReceiver(this.sendBroadcastReceiver);
							this.receiverContext.unregisterReceiver(this.deliveryBroadcastReciever);
						}
					} catch (IllegalArgumentException released) {
						// That screen was destroyed, which released them.
					}
					this.receiverContext = this.context;
					this.context.registerReceiver(this.sendBroadcastReceiver,
							new IntentFilter("SENT_SMS"));
					this.context.registerReceiver(this.deliveryBroadcastReciever,
							new IntentFilter("DELIVERY_SMS"));
				}
				// A null service centre address makes SmsManager use the phone's default one.
				localSmsManager.sendTextMessage(
						this.phoneNumberString,
						null,
						fullMessage,
						localPendingSendIntent,
						localPendingDeliveryIntent);
			} else {
				// The messaging app only fills in the number and the text; the user still presses
				// send, and no receiver or progress dialog is involved.
				Intent smsIntent = new Intent("android.intent.action.VIEW",
						Uri.parse("sms:" + this.phoneNumberString));
				smsIntent.putExtra("sms_body", fullMessage);
				this.context.startActivity(smsIntent);
			}
		} catch (Exception localException) {
			// Catches failures anywhere in the sending branch and shows the exception's message on
			// the current context. For example, an empty number or text makes sendTextMessage
			// throw IllegalArgumentException.
			AlertDialog.Builder localBuilder = new AlertDialog.Builder(
					this.context);
			localBuilder.setTitle("Message Send Error");
			localBuilder.setMessage(localException.getMessage());
			localBuilder.setNegativeButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			localBuilder.show();
		}
	}

	public String getName() {
		return this.nameString;
	}

	public String getPhoneNumber() {
		return this.phoneNumberString;
	}

	public String getPassword() {
		return this.passwordString;
	}

	public int getOperatorType() {
		return this.OperatorType;
	}

	public void setName(String name) {
		this.nameString = name;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumberString = phoneNumber;
	}

	public void setPassword(String password) {
		this.passwordString = password;
	}

	/**
	 * The screens use this value as an index into their operator charge-code arrays, so it must
	 * lie inside them.
	 */
	public void setOperatorType(int operatorType) {
		this.OperatorType = operatorType;
	}

	/**
	 * Handles the DELIVERY_SMS broadcast, which fires when the network reports the delivery
	 * result.
	 */
	class deliverReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) 
		{
			String str = "";
			switch (getResultCode()) {
			// Any other code leaves str empty, so an empty toast is shown.
			case Activity.RESULT_OK:
				str = "SMS Delivered";

				break;

			case Activity.RESULT_CANCELED:
				str = "SMS NoT Delivered";
				break;
			}

			Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
		}
	}

	/**
	 * Handles the SENT_SMS broadcast and maps the send result code to a message.
	 */
	class sentReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String str = "";
			// Unlisted codes give an empty toast.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				str = "SMS SENT";
				break;

			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				str = "Sending SMS error: Generic failure";
				break;

			case SmsManager.RESULT_ERROR_RADIO_OFF:
				str = "Sending SMS error: Radio off";
				break;

			case SmsManager.RESULT_ERROR_NULL_PDU:
				str = "Sending SMS error: Null PDU";
				break;

			case SmsManager.RESULT_ERROR_NO_SERVICE:
				str = "Sending SMS error: No service";
				break;
			}

			Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_LONG).show();
			progressDialog.dismiss();
		}
	}
}
