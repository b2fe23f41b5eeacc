/*
 * Lets the user pick an on or off state for relay 1 and send it. The switch button keeps its state
 * in its tag, "0" or "1", and flips both tag and image on each tap. Submit parses the tag as an
 * index into the Relay1Command string array and sends the trimmed entry through MessageCenter.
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
 * 继电器1状态
 */
public class Relay1SettingActivity extends Activity {

	/**
	 * 绑定监听
	 */
	public void bindLinstener() {
		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Relay1SettingActivity.this.finish();
			}
		});

		findViewById(R.id.imageButtonSwitch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				ImageButton imageButton = (ImageButton) arg0;
				// Any tag other than "1", including none, counts as off, so the tap moves to "1"
				// and the on image.
				if (imageButton.getTag() == "1") {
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
				ImageButton imageButton = (ImageButton) findViewById(R.id.imageButtonSwitch);
				// "0" picks the first Relay1Command entry and "1" the second; with no tag set,
				// toString on null throws before anything is sent.
				Integer Index = Integer.parseInt(imageButton.getTag().toString());

				String Command = getResources().getStringArray(R.array.Relay1Command)[Index].trim();
				MessageCenter.getInstance().SendMessage(Command, Relay1SettingActivity.this);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relay1_state_layout);
		bindLinstener();
		MessageCenter.getInstance().context = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only finishes this screen; super is not called for it.
			Relay1SettingActivity.this.finish();

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MessageCenter.getInstance().context = this;
	}
}
