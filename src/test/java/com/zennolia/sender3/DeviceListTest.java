/*
 * Exercises IndexActivity's device list and the DeviceInfoActivity add/edit screen against the
 * "devicelist" preferences, where each device is stored under its number as
 * "name^password^operator". Tests store entries directly, launch the list and check what a tap
 * loads into MessageCenter and what add, edit and delete write back. They also cover the
 * twenty-device cap, the exit prompt and the pressed-button tint. Screens opened by a tap are
 * started through Phone.follow, which also checks the target class.
 */
package com.zennolia.sender3;

import static com.zennolia.sender3.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.telvavio.karassn7.helper.MessageCenter;
import com.zennolia.sender4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The device list, adding, editing, deleting, leaving and opening a device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	@Test
	public void listShowsStoredDevicesAndTapLoadsTheParsedEntry() {
		// The four entries cover a full one, a name alone, an empty password and a password with a
		// "^" in it.
		storeDevice("5550001", "Gate^1234^2");
		storeDevice("5550002", "Shed");
		storeDevice("5550003", "Door^^1");
		storeDevice("5550004", "Shop^ab^cd^1");
		IndexActivity list = launch();
		// One row per stored device.
		assertEquals(4, list.getListView().getChildCount());

		tap(deviceButton(list, "Gate"));
		assertEquals("5550001", MessageCenter.getInstance().getPhoneNumber());
		assertEquals("1234", MessageCenter.getInstance().getPassword());
		// Tapping a row loads number, password and operator into the shared MessageCenter before
		// ControlActivity is asked for.
		assertEquals(2, MessageCenter.getInstance().getOperatorType());
		follow(ControlActivity.class);

		// Missing fields become "" and 0; an empty password, or one holding "^", stays in place.
		tap(deviceButton(list, "Shed"));
		assertEquals("", MessageCenter.getInstance().getPassword());
		assertEquals(0, MessageCenter.getInstance().getOperatorType());
		tap(deviceButton(list, "Door"));
		assertEquals("", MessageCenter.getInstance().getPassword());
		assertEquals(1, MessageCenter.getInstance().getOperatorType());
		tap(deviceButton(list, "Shop"));
		// "Shop^ab^cd^1" shows the split: the first field is the name, the last the operator, and
		// everything between is the password.
		assertEquals("ab^cd", MessageCenter.getInstance().getPassword());
		assertEquals(1, MessageCenter.getInstance().getOperatorType());
	}

	@Test
	public void addRequiresNameAndNumberThenStoresTheDevice() {
		IndexActivity list = launch();
		tap(list, R.id.buttonAdd);
		DeviceInfoActivity add = follow(DeviceInfoActivity.class);
		// The Delete button is hidden when adding and shown when editing.
		assertEquals(View.GONE, add.findViewById(R.id.buttonDelete).getVisibility());

		tap(add, R.id.buttonSubmit);
		// The name is checked before the number, so with both empty only the name dialog appears.
		assertEquals(add.getString(R.string.Name_test), latestDialogTitle());
		type(add, R.id.nameEditText, "Gate");
		tap(add, R.id.buttonSubmit);
		assertEquals(add.getString(R.string.Card_number_test), latestDialogTitle());
		// A failed check keeps the screen open.
		assertFalse(add.isFinishing());

		type(add, R.id.numberEditText, "5550001");
		type(add, R.id.passwordEditText, "1234");
		((Spinner) add.findViewById(R.id.spinner1)).setSelection(1);
		tap(add, R.id.buttonSubmit);
		assertTrue(add.isFinishing());
		// Spinner position 1 is stored as operator "1", giving "Gate^1234^1" under the key
		// "5550001".
		assertEquals("Gate^1234^1", storedDevice("5550001"));
	}

	@Test
	public void addAtTwentyDevicesShowsADialogInstead() {
		// Numbers run from 5550010 to 5550029, twenty distinct keys.
		for (int i = 0; i < 20; i++)
			storeDevice("55500" + (10 + i), "Device" + i + "^1^0");
		IndexActivity list = launch();
		tap(list, R.id.buttonAdd);
		// At twenty devices, Add starts no activity and shows an alert instead.
		assertNull(shadowOf(list).getNextStartedActivity());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void longPressEditsAndReplacesTheEntryUnderAChangedNumber() {
		storeDevice("5550001", "Gate^1234^2");
		// The controller is kept so the list can be paused and resumed after editing.
		ActivityController<IndexActivity> shown = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity list = shown.get();
		// performLongClick returns true only if a long-click listener handled it.
		assertTrue(deviceButton(list, "Gate").performLongClick());
		DeviceInfoActivity edit = follow(DeviceInfoActivity.class);
		assertEquals("Gate", edit.<EditText>findViewById(R.id.nameEditText).getText().toString());
		assertEquals("1234", edit.<EditText>findViewById(R.id.passwordEditText).getText().toString());
		// The stored operator 2 is restored into the spinner.
		assertEquals(2, edit.getSpinnerValue(R.id.spinner1));
		// Editing relabels Submit with OK_test.
		assertEquals(edit.getString(R.string.OK_test), ((Button) edit.findViewById(R.id.buttonSubmit)).getText());

		type(edit, R.id.numberEditText, "5550009");
		type(edit, R.id.nameEditText, "Door");
		tap(edit, R.id.buttonSubmit);
		// Changing the number moves the entry: the old key is removed, and the new one holds the
		// edited name with the unchanged password and operator.
		assertNull(storedDevice("5550001"));
		assertEquals("Door^1234^2", storedDevice("5550009"));

		// Back on the list, the edited device is shown under its new name.
		shown.pause().resume();
		// Runs the work posted on resume so the list is rebuilt before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getListView().getChildCount());
		// Throws if no row shows "Door".
		deviceButton(list, "Door");
	}

	@Test
	public void deleteRemovesTheDeviceOnlyWhenConfirmed() {
		storeDevice("5550001", "Gate^1234^2");
		deviceButton(launch(), "Gate").performLongClick();
		DeviceInfoActivity edit = follow(DeviceInfoActivity.class);
		assertEquals(View.VISIBLE, edit.findViewById(R.id.buttonDelete).getVisibility());

		tap(edit, R.id.buttonDelete);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling keeps the entry; only the positive button deletes it and closes the screen.
		tap(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertNotNull(storedDevice("5550001"));
		tap(edit, R.id.buttonDelete);
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertNull(storedDevice("5550001"));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void backAsksBeforeLeaving() {
		IndexActivity list = launch();
		// The key is delivered straight to onKeyDown, which brings up the exit prompt rather than
		// finishing at once.
		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.Are_you_sure_to_exit), latestDialogTitle());
		tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(list.isFinishing());

		list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(list.isFinishing());
	}

	@Test
	public void pressedButtonDarkensAndIsRestoredOnRelease() {
		storeDevice("5550001", "Gate^1234^2");
		Button button = deviceButton(launch(), "Gate");
		// MotionEvent.obtain takes down time, event time, action, x, y and meta state; a down and
		// then an up 10 ms later form a press.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// A ColorMatrix array is 4 rows of 5 floats, so index 4 is the red channel's offset, and
		// -50 darkens it on press.
		assertEquals(-50f, backgroundMatrix(button)[4], 0f);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		// Release puts back the identity matrix of a new ColorMatrix.
		assertArrayEquals(new ColorMatrix().getArray(), backgroundMatrix(button), 0f);

		// The release is still a tap that opens the device.
		shadowOf(Looper.getMainLooper()).idle();
		follow(ControlActivity.class);
	}

	/**
	 * Assumes the background carries a ColorMatrixColorFilter; any other filter fails the cast,
	 * and no filter gives a NullPointerException.
	 */
	private static float[] backgroundMatrix(View view) {
		ColorMatrix matrix = new ColorMatrix();
		((ColorMatrixColorFilter) view.getBackground().getColorFilter()).getColorMatrix(matrix);
		return matrix.getArray();
	}
}
