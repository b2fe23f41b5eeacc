/*
 * Screen with an on/off switch for call answering; submit sends the AnswerCallCommand entry chosen
 * by the switch through MessageCenter.
 */
package com.zennolia.sender3;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.telvavio.karassn7.helper.MessageCenter;
import com.zennolia.sender4.R;

public class AnsweringActivity extends Activity {

	public void bindLinstener() {

		this.findViewById(R.id.buttonBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AnsweringActivity.this.finish();
					}
				});

		this.findViewById(R.id.imageButtonSwitch).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageButton imageButton = (ImageButton) v;
						// The tag holds the state as a string: "1" flips to off, and any other
						// tag, null included, flips to on.
						if ("1".equals(imageButton.getTag())) {
							imageButton.setTag("0");
							imageButton.setImageResource(R.drawable.switch_off);
						} else {
							imageButton.setTag("1");
							imageButton.setImageResource(R.drawable.switch_on);
						}
					}
				});

		this.findViewById(R.id.buttonSubmit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ImageButton imageButton = (ImageButton) AnsweringActivity.this
								.findViewById(R.id.imageButtonSwitch);
						// Needs a tag of "0" or "1" already set; with "1" the second entry of
						// AnswerCallCommand is sent, and with "0" the first.
						Integer Index = Integer.parseInt(imageButton.getTag()
								.toString());
						String[] AllCommand = getResources().getStringArray(
								R.array.AnswerCallCommand);
						String Command = AllCommand[Index].trim();
						MessageCenter.getInstance().SendMessage(Command,
								AnsweringActivity.this);
					}

				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.answring_state_layout);
		this.bindLinstener();
		// Points MessageCenter's dialogs at this screen; onResume repeats this when returning from
		// another screen.
		MessageCenter.getInstance().context = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes the screen and reports the key as unhandled by returning false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AnsweringActivity.this.finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void onResume() {
		super.onResume();
		MessageCenter.getInstance().context = this;
	}

}
