/*
 * Screen for recharging the SIM: it builds a charge command from the operator's code prefix and
 * the typed PIN, and sends it through MessageCenter.
 */
package com.zennolia.sender3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.telvavio.karassn7.helper.MessageCenter;
import com.zennolia.sender4.R;

public class ChargeSimActivity extends Activity {

	/**
	 * The PIN input, read afresh on every submit.
	 */
	private EditText ChargePinTxt;
	
	public void bindLinstener() {

		this.findViewById(R.id.buttonBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChargeSimActivity.this.finish();
					}
				});

		this.findViewById(R.id.buttonSubmit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						// An empty PIN, or one of only spaces, only shows a prompt and sends
						// nothing.
						if (ChargePinTxt.getText().toString().trim().length() == 0) {
							AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(
									ChargeSimActivity.this);
							localBuilder2
									.setTitle(R.string.Charge_pin);
							localBuilder2
									.setNegativeButton(
											R.string.Input_Charge_Pin_Number,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
												}
											});
							localBuilder2.show();
						}else
						{
							String[] AllChargeRule = getResources().getStringArray(R.array.OperatorSetChargeCode);
							// The stored operator index must be valid for OperatorSetChargeCode;
							// this lookup runs outside SendMessage's try.
							String ChargeRule = AllChargeRule[MessageCenter.getInstance().getOperatorType()];
							// With prefix "A*" and PIN " 12 " the command is "A*12#"; SendMessage
							// then appends the password.
							String Command = ChargeRule.trim() + ChargePinTxt.getText().toString().trim() + "#";
							MessageCenter.getInstance().SendMessage(Command,
									ChargeSimActivity.this);
						}
					}

				});

	}
	
	private void initView() {
		ChargePinTxt = (EditText) findViewById(R.id.ChargePinText);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.charge_simcard_layout);
		// Sets the PIN field that the submit listener reads on each click.
		this.initView();
		this.bindLinstener();
		// Makes this screen the context for MessageCenter's dialogs; onResume repeats this after
		// returning.
		MessageCenter.getInstance().context = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back finishes the screen and returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChargeSimActivity.this.finish();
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
