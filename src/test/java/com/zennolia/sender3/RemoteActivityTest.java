/*
 * Checks RemoteActivity's nine command buttons and its paged layout. Each button sends its
 * two-digit code with the device password. The first three also set a status line that outlives
 * the screen, and paging updates the title and three dots.
 */
package com.zennolia.sender3;

import static com.zennolia.sender3.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolia.sender4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The remote-operation pages. */
@RunWith(RobolectricTestRunner.class)
public class RemoteActivityTest {

	/**
	 * Each call builds a new instance, which the status test uses to show that the status outlives
	 * the screen.
	 */
	private static RemoteActivity openRemote() {
		return Robolectric.buildActivity(RemoteActivity.class).setup().get();
	}

	private static String status(RemoteActivity remote) {
		return ((TextView) remote.findViewById(R.id.deviceStatus)).getText().toString();
	}

	@Test
	public void buttonsSendTheirCodesAndTheArmStatusIsKept() {
		grantSms();
		openDevice("5550001", "Gate^1234^2", "Gate");
		RemoteActivity remote = openRemote();
		// Before any button is tapped, the status text is empty.
		assertEquals("", status(remote));
		int[] buttons = { R.id.buttonLock, R.id.buttonHomeLock, R.id.buttonUnlock, R.id.buttonListener,
				R.id.buttonOpenSound, R.id.buttonCloseSound, R.id.buttonSyncTime, R.id.buttonCheckStatus,
				R.id.buttonCheckSignal };
		String[] statuses = { "Status: Away arm", "Status: ", "Status: Disarm" };
		for (int i = 0; i < buttons.length; i++) {
			tap(remote, buttons[i]);
			// Button i sends "0" plus i, from "00" for the first to "08" for the last, followed by
			// the password.
			assertSent("5550001", "0" + i + " 1234");
			// Only the first three buttons change the status, and the second leaves nothing after
			// "Status: ". From i = 2 on it stays "Status: Disarm", so i = 5 reads statuses[2].
			assertEquals(statuses[Math.min(i, 2)], status(remote));
		}

		remote.finish();
		// A new instance shows the last status, so it is kept beyond the screen.
		assertEquals("Status: Disarm", status(openRemote()));
	}

	@Test
	public void pageChangeSetsTitleAndDots() {
		RemoteActivity remote = openRemote();
		TextView title = (TextView) remote.findViewById(R.id.navBarTitle);
		int[] dots = { R.id.pageControl1, R.id.pageControl2, R.id.pageControl3 };
		String[] titles = { "Remote operation", "Program table 1", "Program table 2" };
		ViewPager pager = (ViewPager) remote.findViewById(R.id.Content);
		// Ending on page 0 checks the change back as well as forward.
		for (int page : new int[] { 0, 1, 2, 0 }) {
			pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(titles[page], title.getText().toString());
			// The current page's dot shows page_nor and the others page_sel.
			for (int dot = 0; dot < 3; dot++)
				assertEquals(dot == page ? R.drawable.page_nor : R.drawable.page_sel,
						shadowOf(((ImageView) remote.findViewById(dots[dot])).getDrawable()).getCreatedFromResId());
		}
	}
}
