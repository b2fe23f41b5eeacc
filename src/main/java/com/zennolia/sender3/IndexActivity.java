/*
 * Lists the saved devices as buttons and routes the user to add, edit or control one. initData
 * rebuilds deviceList from the "devicelist" preferences. In those preferences each key is a phone
 * number and each value packs name, password and operator type. MyAdapter draws one button per
 * entry straight from that list. Before opening another screen, a row copies its device into the
 * shared MessageCenter. onCreate and onResume both point MessageCenter's context at this activity,
 * and onResume reloads the list so changed entries show on return.
 */
package com.zennolia.sender3;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.telvavio.karassn7.helper.DeviceInfo;
import com.telvavio.karassn7.helper.MessageCenter;
import com.zennolia.sender4.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 主窗体
 */
public class IndexActivity extends ListActivity {

	private MyAdapter adapter = null;
	private Button buttonAdd = null;
	/**
	 * Replaced by each initData call; the adapter reads it live, so initData must come before
	 * notifyDataSetChanged.
	 */
	private ArrayList<DeviceInfo> deviceList = null;
	private Integer pageNumber = 0;

	/**
	 * 绑定监听
	 */
	private void bindListener() {
		buttonAdd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The list is capped at 20 devices: at 20 or more a dismiss-only dialog appears
				// instead of the add form.
				if (deviceList.size() >= 20) {
					AlertDialog.Builder builder = new AlertDialog.Builder(IndexActivity.this);
					builder.setTitle(R.string.Please_Wait);
					builder.setNegativeButton(R.string.Dismiss_test, new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
					builder.show();
				} else
					pushUpActivity(DeviceInfoActivity.class);
			}
		});
	}

	/**
	 * 载入数据
	 */
	private void initData() {
		deviceList = new ArrayList<DeviceInfo>();
		SharedPreferences settings = getSharedPreferences("devicelist", Context.MODE_APPEND);

		// Keys are phone numbers, so each device appears once. The HashSet copy has no defined
		// iteration order, so rows need not follow the order devices were saved in.
		Iterator<String> it = new HashSet<String>(settings.getAll().keySet()).iterator();
		while (it.hasNext()) {
			String key = it.next();
			DeviceInfo deviceInfo = new DeviceInfo();
			String Allstrs = settings.getString(key, "");
			// For example, "Gate^1234^2" gives name "Gate", password "1234" and OperatorType 2.
			// Missing fields become "" or 0. Empty fields are kept, and the operator type is the
			// last field, so an empty password or one holding "^" stays the password.
			String[] st = Allstrs.split("\\^", -1);
			deviceInfo.numberString = key;
			deviceInfo.nameString = st[0];
			if (st.length > 2)
				deviceInfo.passwordString = Allstrs.substring(st[0].length() + 1, Allstrs.lastIndexOf('^'));
			else if (st.length > 1)
				deviceInfo.passwordString = st[1];
			else
				deviceInfo.passwordString = "";
			if (st.length > 2)
				deviceInfo.OperatorType = Integer.parseInt(st[st.length - 1]);
			else
				deviceInfo.OperatorType = 0;
			deviceList.add(deviceInfo);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_layout);
		buttonAdd = (Button) findViewById(R.id.buttonAdd);
		bindListener();
		// initData has to run before the adapter is built, because getCount reads deviceList
		// directly.
		initData();
		adapter = new MyAdapter(this);
		setListAdapter(adapter);

		// Points the shared MessageCenter's context at this screen; each activity here reassigns
		// it in onCreate and onResume, so it follows the one in front.
		MessageCenter.getInstance().context = this;

		// 读取配置文件
		SharedPreferences settings = getSharedPreferences("setting", Context.MODE_APPEND);
		settings.edit();
	}

	/**
	 * Back opens a YES/NO dialog instead of leaving. super is skipped for Back, so the default
	 * close does not run and the activity finishes only from YES.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.Are_you_sure_to_exit));
			builder.setPositiveButton(getResources().getString(R.string.YES), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
					IndexActivity.this.finish();
				}
			});
			builder.setNegativeButton(getResources().getString(R.string.NO), new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
			builder.show();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (adapter != null) {
			// Entries may have changed while another screen was in front. On the first resume this
			// repeats the load already done in onCreate.
			initData();
			adapter.notifyDataSetChanged();
		}
		MessageCenter.getInstance().context = this;
	}

	/**
	 * 将页面推到右侧
	 * 
	 * @param targetClass
	 */
	public void pushRightActivity(Class<?> targetClass) {
		Intent intent = new Intent();
		intent.setClass(this, targetClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 将页面推到上方
	 * 
	 * @param targetClass
	 */
	public void pushUpActivity(Class<?> targetClass) {
		Intent intent = new Intent();
		intent.setClass(this, targetClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return deviceList.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(final int position, View arg1, ViewGroup arg2) {
			// A fresh row is inflated on every call and the recycled view is not used, so the
			// listeners always capture the current position.
			View view = mInflater.inflate(R.layout.index_listitem_layout, null);
			Button button = (Button) view.findViewById(R.id.button);
			button.setText(deviceList.get(position).nameString);
			button.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// 4x5 ColorMatrix: the -50 offsets in the fifth column of the red, green and
					// blue rows darken the button while it is pressed. beNone_MATRIX is the
					// identity and restores the original colours.
					final float darken_MATRIX[] = { 1, 0, 0, 0, -50, 0, 1, 0, 0, -50, 0, 0, 1, 0, -50, 0, 0, 0,
							1, 0 };
					final float beNone_MATRIX[] = { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.getBackground().setColorFilter(new ColorMatrixColorFilter(darken_MATRIX));
						v.setBackgroundDrawable(v.getBackground());
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						v.getBackground().setColorFilter(new ColorMatrixColorFilter(beNone_MATRIX));
						v.setBackgroundDrawable(v.getBackground());
					}
					// Returning false leaves the touch unconsumed, so the click and long-click
					// listeners below still fire.
					return false;
				}
			});
			button.setOnLongClickListener(new View.OnLongClickListener() {
				// A long press loads the device into MessageCenter and opens the device form with
				// "willChange" true. Returning true consumes the press, so the plain click does
				// not follow.
				public boolean onLongClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(IndexActivity.this, DeviceInfoActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("willChange", true);
					MessageCenter.getInstance().setName(deviceList.get(position).nameString);
					MessageCenter.getInstance().setPhoneNumber(deviceList.get(position).numberString);
					MessageCenter.getInstance().setPassword(deviceList.get(position).passwordString);
					MessageCenter.getInstance().setOperatorType(deviceList.get(position).OperatorType);
					startActivity(intent);
					return true;
				}
			});
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A tap sets the same four fields, then opens ControlActivity; the fields are
					// set first, so they are already in place when it starts.
					MessageCenter.getInstance().setName(deviceList.get(position).nameString);
					MessageCenter.getInstance().setPhoneNumber(deviceList.get(position).numberString);
					MessageCenter.getInstance().setPassword(deviceList.get(position).passwordString);
					MessageCenter.getInstance().setOperatorType(deviceList.get(position).OperatorType);
					pushRightActivity(ControlActivity.class);
				}
			});
			return view;
		}

	}
}
