/*
 * Creates or edits one saved device in the "devicelist" preferences. The "willChange" intent extra
 * selects edit mode: the fields are filled from MessageCenter's current device, the delete button
 * is shown, and saving first removes the entry under MessageCenter's number. Removing it first
 * means a changed number does not leave the old entry behind. Saving needs a name and a number,
 * stores the record under the number and closes the screen. Delete asks for confirmation, removes
 * the entry and closes.
 */
package com.zennolia.sender3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.telvavio.karassn7.helper.MessageCenter;
import com.zennolia.sender4.R;

public class DeviceInfoActivity extends Activity {

	private Spinner OperatorSpinner;
	private EditText namEditText;
	private EditText passwordEditText;
	private EditText numberEditText;
	private Button submitButton;
	private Button deleteButton;
	/**
	 * False means a new device; it is set true only from the intent extra in onCreate, before
	 * initView reads it.
	 */
	private Boolean willChange=false;

	
	private void bindListener(){
		this.findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				DeviceInfoActivity.this.finish();
			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) 
							{
								// Only a truly empty field is refused; a name made of spaces
								// passes.
								if(namEditText.getText().toString().length()==0)
								{
									AlertDialog.Builder localBuilder1 = new AlertDialog.Builder(DeviceInfoActivity.this);
									localBuilder1.setTitle(R.string.Name_test);
									localBuilder1.setNegativeButton(R.string.Dismiss_test, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									localBuilder1.show();
								}else if(numberEditText.getText().toString().length()==0)
								{
									AlertDialog.Builder localBuilder2 = new AlertDialog.Builder(DeviceInfoActivity.this);
									localBuilder2.setTitle(R.string.Card_number_test);
									localBuilder2.setNegativeButton(R.string.Dismiss_test, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
									localBuilder2.show();
								}else
								{
									// Devices live in "devicelist", keyed by phone number, with
									// the value "name^password^operatorIndex", for example
									// "Home^1234^2". A '^' inside a name makes the value
									// ambiguous.
									SharedPreferences localSharedPreferences = getSharedPreferences("devicelist",Activity.MODE_APPEND);
									SharedPreferences.Editor p=localSharedPreferences.edit();
									
									if(willChange)
									{
										// Removes the entry under the number loaded into
										// MessageCenter, which is the old key when the number
										// field was changed.
										p.remove(MessageCenter.getInstance().getPhoneNumber());
									}
									
									
									// Spinner position 2, name "Home" and an empty password give
									// "Home^^2"; the password is not checked.
									String stores=namEditText.getText().toString()+"^"+passwordEditText.getText().toString()+"^"+String.valueOf(OperatorSpinner.getSelectedItemPosition());
									p.putString(numberEditText.getText().toString(), stores);
									p.commit();
									
									DeviceInfoActivity.this.finish();
								}
							}
						});
						
						deleteButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) 
							{

								AlertDialog.Builder localBuilder = new AlertDialog.Builder(DeviceInfoActivity.this);
								localBuilder.setTitle(R.string.Delete_system_test);
								localBuilder.setPositiveButton(R.string.Delete_test, new DialogInterface.OnClickListener() 
								{
									public void onClick(DialogInterface dialog,
											int which) 
									{
										dialog.dismiss();
										
										SharedPreferences localSharedPreferences = getSharedPreferences("devicelist",Activity.MODE_APPEND);
										SharedPreferences.Editor p=localSharedPreferences.edit();
										// Uses the number held by MessageCenter, not the text in
										// the number field, so edits to that field do not change
										// which entry is removed.
										p.remove(MessageCenter.getInstance().getPhoneNumber());
										p.commit();
										
										DeviceInfoActivity.this.finish();
										
									}
								});
								
								localBuilder.setNegativeButton(R.string.Cancel_test, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								
								localBuilder.show();
							}
						});
	}
	
	private void initView() {
		
		submitButton = (Button) findViewById(R.id.buttonSubmit);
		deleteButton = (Button) findViewById(R.id.buttonDelete);
		namEditText = (EditText) findViewById(R.id.nameEditText);
		numberEditText = (EditText) findViewById(R.id.numberEditText);
		passwordEditText = (EditText)findViewById(R.id.passwordEditText);
		OperatorSpinner = (Spinner)findViewById(R.id.spinner1);
		
		if(willChange)
		{
			submitButton.setText(R.string.OK_test);
			// The delete button is made visible only here, in edit mode.
			deleteButton.setVisibility(View.VISIBLE);
			namEditText.setText(MessageCenter.getInstance().getName());
			numberEditText.setText(MessageCenter.getInstance().getPhoneNumber());
			passwordEditText.setText(MessageCenter.getInstance().getPassword());
			// The stored operator index is the spinner position saved by submit, so the two match
			// as long as the spinner's entries keep their order.
			OperatorSpinner.setSelection(MessageCenter.getInstance().getOperatorType());
		}
	}
	
	/**
	 * Returns the 0-based selected position of the spinner with the given id.
	 */
	public int getSpinnerValue(int spinnerId)
	{
		Spinner localSpinner = (Spinner)findViewById(spinnerId);
		return localSpinner.getSelectedItemPosition();
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deviceinfo_layout);
		
		Intent mIntent = this.getIntent();
		// The extra is read again below, so willChange becomes true only when the extra is present
		// and true; otherwise it stays false.
		if(mIntent.getBooleanExtra("willChange", false))
		{
			willChange=mIntent.getBooleanExtra("willChange", false);
		}
		
		// initView must follow the willChange read, since it prefills the fields in edit mode. It
		// must also precede bindListener, which attaches listeners to the buttons initView finds.
		this.initView();
		this.bindListener();
		MessageCenter.getInstance().context=this;
	}
	

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// Back closes the screen without saving and returns false.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			this.finish();
		}else
		{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	protected void onResume()
	{
		super.onResume();
		MessageCenter.getInstance().context=this;
	}

}
