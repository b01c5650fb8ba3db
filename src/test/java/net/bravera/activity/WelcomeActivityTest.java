/*
 * Checks the welcome screen's delayed start. After 2 s on the main looper it starts TabActivity,
 * and that screen's frame then holds one child, the home page, recognised by its autoSlidePicView.
 * The second test finishes and destroys the welcome screen before the delay passes, and expects
 * nothing to start afterwards.
 */
package net.bravera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import core.activity.TabActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;

public class WelcomeActivityTest extends AppTest {

	/** The welcome screen opens the tabs after 2 s, with the home page inside their frame. */
	@Test
	public void startOpensTabsWithHome() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Nothing starts before the delay has passed.
		assertEquals(null, shadowOf(welcome).getNextStartedActivity());
		// Advancing the main looper's clock by 2 s runs the delayed start that was posted during
		// setup.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());

		TabActivity tabs = Robolectric.buildActivity(TabActivity.class, next).setup().get();
		ViewGroup frame = (ViewGroup) tabs.findViewById(R.id.frame_content);
		// The frame holds exactly one child, and that child contains the banner view, which shows
		// it is the home page.
		assertEquals(1, frame.getChildCount());
		assertNotNull(frame.getChildAt(0).findViewById(R.id.autoSlidePicView));
	}

	/** Leaving the welcome screen within the 2 s opens no tabs afterwards. */
	@Test
	public void leavingEarlyOpensNothing() {
		ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
		// The screen is finished and taken through pause, stop and destroy before the delay runs
		// out.
		welcome.get().finish();
		welcome.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// No Intent was started once the 2 s had passed.
		assertEquals(null, shadowOf(welcome.get()).getNextStartedActivity());
	}
}
