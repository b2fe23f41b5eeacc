/*
 * Main remote-control screen for the chosen device. Three buttons send fixed resource commands and
 * one sends the operator's get-charge code, each through MessageCenter, which appends the
 * password. The other buttons open the answering, arm report, relay and recharge screens. The
 * screen sets itself as MessageCenter's context on create and resume so that dialogs appear on it.
 */
package com.zennolia.sender3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telvavio.karassn7.helper.MessageCenter;
import com.zennolia.sender4.R;

public class ControlActivity extends Activity {

	private TextView deviceStatus;

	public void bindLinstener() {

		this.findViewById(R.id.buttonBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ControlActivity.this.finish();
					}
				});

		this.findViewById(R.id.buttonLock).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The resource text is trimmed so that no stray spaces sit before the
						// space SendMessage inserts.
						String command = getResources().getString(
								R.string.ArmCommand).trim();
						MessageCenter.getInstance().SendMessage(command,
								ControlActivity.this);
					}
				});

		this.findViewById(R.id.buttonUnlock).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String command = getResources().getString(
								R.string.DisarmCommand).trim();
						MessageCenter.getInstance().SendMessage(command,
								ControlActivity.this);
					}
				});

		this.findViewById(R.id.buttonSyncTime).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String command = getResources().getString(
								R.string.SyncDateCommand).trim();
						MessageCenter.getInstance().SendMessage(command,
								ControlActivity.this);
					}
				});

		this.findViewById(R.id.buttonAnswerCall).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the answering screen, which sends its own command.
						ControlActivity.this
								.pushUpActivity(AnsweringActivity.class);
					}
				});

		this.findViewById(R.id.buttonArmDisarmReport).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ControlActivity.this
								.pushUpActivity(ReportArmActivity.class);
					}
				});

		this.findViewById(R.id.buttonGetCharge).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The operator index from MessageCenter picks this entry, so it must lie
						// within OperatorGetChargeCode.
						String[] AllChargeRule = getResources().getStringArray(
								R.array.OperatorGetChargeCode);
						String GetChargeRule = AllChargeRule[MessageCenter
								.getInstance().getOperatorType()];
						MessageCenter.getInstance().SendMessage(
								GetChargeRule.trim(), ControlActivity.this);
					}
				});

		this.findViewById(R.id.buttonRelay1Set).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ControlActivity.this
								.pushUpActivity(Relay1SettingActivity.class);
					}
				});

		this.findViewById(R.id.buttonRelay2Set).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ControlActivity.this
								.pushUpActivity(Relay2SettingActivity.class);
					}
				});

		this.findViewById(R.id.buttonSetCharge).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ControlActivity.this
								.pushUpActivity(ChargeSimActivity.class);
					}
				});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.remote_page1_layout);
		this.bindLinstener();
		// Gives MessageCenter this screen before any button can send.
		MessageCenter.getInstance().context = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes the screen and returns false instead of passing the key on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ControlActivity.this.finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	protected void onResume() {
		super.onResume();
		// Reclaims MessageCenter's context from whichever subscreen set it last.
		MessageCenter.getInstance().context = this;
	}

	/**
	 * Starts the given screen with FLAG_ACTIVITY_NEW_TASK; each opened screen sets MessageCenter's
	 * context itself, and this screen takes it back in onResume.
	 */
	public void pushUpActivity(Class<?> cls) {
		Intent i = new Intent();
		i.setClass(ControlActivity.this, cls);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}

}
