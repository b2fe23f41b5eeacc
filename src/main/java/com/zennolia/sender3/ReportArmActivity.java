/*
 * Shows an on/off switch and, on Submit, sends the matching arm/disarm report command through the
 * shared MessageCenter. The switch's state lives only in the image button's tag. The switch
 * handler flips that tag, and the Submit handler reads it as an index into the ReportArmCommand
 * array. onCreate and onResume both point MessageCenter's context at this screen, and both Back
 * and the back key simply finish it.
 */
package com.zennolia.sender3;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.telvavio.karassn7.helper.MessageCenter;
import com.zennolia.sender4.R;

/**
 * Turns the device's arm/disarm report off or on.
 */
public class ReportArmActivity extends Activity {

	/**
	 * Must run after setContentView, since every handler is attached to a view found in the loaded
	 * layout.
	 */
	public void bindLinstener() {
		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ReportArmActivity.this.finish();
			}
		});

		// The tag holds "1" for on and "0" otherwise. Each tap flips the tag and swaps the image
		// to match.
		findViewById(R.id.imageButtonSwitch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ImageButton imageButton = (ImageButton) arg0;
				if ("1".equals(imageButton.getTag())) {
					imageButton.setTag("0");
					imageButton.setImageResource(R.drawable.switch_off);
				} else {
					imageButton.setTag("1");
					imageButton.setImageResource(R.drawable.switch_on);
				}
			}
		});

		findViewById(R.id.buttonSubmit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The switch's tag must already hold "0" or "1" before the first tap, because
				// Submit calls toString() on it and parses the result as an int.
				ImageButton imageButton = (ImageButton) findViewById(R.id.imageButtonSwitch);
				// The tag is an index into ReportArmCommand: "0" is off, "1" is on.
				Integer Index = Integer.parseInt(imageButton.getTag().toString());
				// trim() strips whitespace around the array entry, so only the command text is
				// sent.
				String Command = getResources().getStringArray(R.array.ReportArmCommand)[Index].trim();
				MessageCenter.getInstance().SendMessage(Command, ReportArmActivity.this);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_arm_state_layout);
		bindLinstener();
		MessageCenter.getInstance().context = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ReportArmActivity.this.finish();
			// Finishing here and returning false keeps the key from reaching the default handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on resume so that, after another screen has taken MessageCenter's shared
		// context, sends from here use this screen again.
		MessageCenter.getInstance().context = this;
	}
}
