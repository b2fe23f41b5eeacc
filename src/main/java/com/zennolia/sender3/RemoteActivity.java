/*
 * Shows remote commands for the current device in a three-page pager. Only the first page has
 * content, and each of its buttons sends a fixed two-digit code from "00" to "08" through
 * MessageCenter. The three arm buttons also save a status line in the "devicestatus" preferences,
 * keyed by the phone number plus "devicestatus". initView shows that saved line when the screen
 * opens, and the page listener updates the title and the three dot indicators.
 */
package com.zennolia.sender3;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvavio.karassn7.helper.MessageCenter;
import com.zennolia.sender4.R;

/**
 * 远程操作
 */
public class RemoteActivity extends Activity {

	private ViewPager viewPager = null;
	private TextView deviceStatus = null;

	private class MyAdapter extends PagerAdapter {

		/**
		 * Pages are built once in the constructor and reused; the pager adds and removes these
		 * same instances.
		 */
		private ViewGroup[] ViewList = new ViewGroup[3];

		public MyAdapter() {
			// Only page 0 is inflated from a layout; pages 1 and 2 are bare LinearLayouts, and the
			// button lookups below all go through page 0.
			ViewList[0] = (ViewGroup) getLayoutInflater().inflate(R.layout.remote_operation_layout, null);
			ViewList[1] = new LinearLayout(RemoteActivity.this);
			ViewList[2] = new LinearLayout(RemoteActivity.this);

			// Away arm sends "00", then saves and shows arm_status followed by Away_arm. Its key
			// must match the one initView reads for the text to return when the screen is
			// reopened.
			ViewList[0].findViewById(R.id.buttonLock).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					MessageCenter.getInstance().SendMessage("00", RemoteActivity.this);
					SharedPreferences showPreference = getSharedPreferences("devicestatus", Activity.MODE_APPEND);
					SharedPreferences.Editor showEditor = showPreference.edit();
					showEditor.putString(MessageCenter.getInstance().getPhoneNumber() + "devicestatus", getResources().getString(R.string.arm_status)
							+ getResources().getString(R.string.Away_arm));
					showEditor.commit();
					deviceStatus.setText(getResources().getString(R.string.arm_status) + getResources().getString(R.string.Away_arm));
				}
			});

			// Home arm sends "01" and stores arm_status alone, with no suffix.
			ViewList[0].findViewById(R.id.buttonHomeLock).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					MessageCenter.getInstance().SendMessage("01", RemoteActivity.this);
					SharedPreferences showPreference = getSharedPreferences("devicestatus", Activity.MODE_APPEND);
					SharedPreferences.Editor showEditor = showPreference.edit();
					showEditor.putString(MessageCenter.getInstance().getPhoneNumber() + "devicestatus", getResources()
							.getString(R.string.arm_status));
					showEditor.commit();
					deviceStatus.setText(getResources().getString(R.string.arm_status));
				}
			});

			// Disarm sends "02" and stores arm_status followed by Disarm.
			ViewList[0].findViewById(R.id.buttonUnlock).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					MessageCenter.getInstance().SendMessage("02", RemoteActivity.this);
					SharedPreferences showPreference = getSharedPreferences("devicestatus", Activity.MODE_APPEND);
					SharedPreferences.Editor showEditor = showPreference.edit();
					showEditor.putString(MessageCenter.getInstance().getPhoneNumber() + "devicestatus", getResources().getString(R.string.arm_status)
							+ getResources().getString(R.string.Disarm));
					showEditor.commit();
					deviceStatus.setText(getResources().getString(R.string.arm_status) + getResources().getString(R.string.Disarm));
				}
			});

			// From here on the buttons only send their code and leave the stored status untouched.
			ViewList[0].findViewById(R.id.buttonListener).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					MessageCenter.getInstance().SendMessage("03", RemoteActivity.this);
				}
			});

			ViewList[0].findViewById(R.id.buttonOpenSound).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					MessageCenter.getInstance().SendMessage("04", RemoteActivity.this);
				}
			});

			ViewList[0].findViewById(R.id.buttonCloseSound).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					MessageCenter.getInstance().SendMessage("05", RemoteActivity.this);
				}
			});

			ViewList[0].findViewById(R.id.buttonSyncTime).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					MessageCenter.getInstance().SendMessage("06", RemoteActivity.this);
				}
			});

			ViewList[0].findViewById(R.id.buttonCheckStatus).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					MessageCenter.getInstance().SendMessage("07", RemoteActivity.this);
				}
			});

			ViewList[0].findViewById(R.id.buttonCheckSignal).setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					MessageCenter.getInstance().SendMessage("08", RemoteActivity.this);
				}
			});
		}

		/**
		 * The view leaves the pager but stays in ViewList, so instantiateItem can add it back
		 * later.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(ViewList[arg1]);
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			// Must equal ViewList's length; a larger count would index past the array in
			// instantiateItem.
			return 3;
		}

		@Override
		public Object instantiateItem(View container, int position) {

			try {
				// A page is added only when it has no parent, so an attached view is not added
				// twice. The same instance is returned as the key, and isViewFromObject matches it
				// by identity.
				if (ViewList[position].getParent() == null) {
					((ViewPager) container).addView(ViewList[position], 0);

				}
				return ViewList[position];
			} catch (Exception e) {
				// An exception while adding still returns the page, so the pager gets its key
				// either way.
				return ViewList[position];
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	/**
	 * 绑定监听
	 */
	public void bindLinstener() {
		findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 页被选中
	 * 
	 * @param remoteActivity
	 * @param textView
	 */
	public void PageSelected(RemoteActivity remoteActivity, TextView textView) {

	}

	/**
	 * 初始化画面
	 */
	public void initView() {
		this.viewPager = (ViewPager) findViewById(R.id.Content);
		this.deviceStatus = (TextView) findViewById(R.id.deviceStatus);
		// The last status stored by the arm buttons is shown again when the screen opens.
		deviceStatus.setText(getSharedPreferences("devicestatus", Activity.MODE_APPEND).getString(
				MessageCenter.getInstance().getPhoneNumber() + "devicestatus", ""));
		// The title and first indicator are set by hand for page 0, since otherwise only
		// onPageSelected changes them.
		viewPager.setAdapter(new MyAdapter());
		((TextView) findViewById(R.id.navBarTitle)).setText(getResources().getString(R.string.Remote_operation));
		((ImageView) findViewById(R.id.pageControl1)).setImageResource(R.drawable.page_nor);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int arg0) {

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			// All three indicators are reset to page_sel, then the selected page's one becomes
			// page_nor, so page_nor marks the current page. For example, selecting page 2 leaves
			// pageControl3 as page_nor and sets the title to Program_table_2.
			public void onPageSelected(int arg0) {
				((ImageView) findViewById(R.id.pageControl1)).setImageResource(R.drawable.page_sel);
				((ImageView) findViewById(R.id.pageControl2)).setImageResource(R.drawable.page_sel);
				((ImageView) findViewById(R.id.pageControl3)).setImageResource(R.drawable.page_sel);
				switch (arg0) {
					case 0:
						((TextView) findViewById(R.id.navBarTitle)).setText(getResources().getString(R.string.Remote_operation));
						((ImageView) findViewById(R.id.pageControl1)).setImageResource(R.drawable.page_nor);
						break;

					case 1:
						((TextView) findViewById(R.id.navBarTitle)).setText(getResources().getString(R.string.Program_table_1));
						((ImageView) findViewById(R.id.pageControl2)).setImageResource(R.drawable.page_nor);
						break;

					case 2:
						((TextView) findViewById(R.id.navBarTitle)).setText(getResources().getString(R.string.Program_table_2));
						((ImageView) findViewById(R.id.pageControl3)).setImageResource(R.drawable.page_nor);
						break;
				}
			}
		});
		viewPager.setCurrentItem(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_layout);
		// initView builds the status key from the phone number MessageCenter holds at this moment.
		initView();
		bindLinstener();
		MessageCenter.getInstance().context = this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监控/拦截/屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back only finishes this screen; super is not called for it.
			RemoteActivity.this.finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MessageCenter.getInstance().context = this;
	}

	/**
	 * 将页面推到上方
	 * 
	 * @param targetClass
	 */
	public void pushUpActivity(Class<?> targetClass) {
		// Builds the same intent as IndexActivity's pushUpActivity: the target starts with
		// FLAG_ACTIVITY_NEW_TASK and no transition is set.
		Intent intent = new Intent();
		intent.setClass(this, targetClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
