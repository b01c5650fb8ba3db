/*
 * Builds MemberCenterHead1 inside a NewsActivity and gives it a UserInfo with a name, a phone and
 * an avatar path. It checks the texts at once and the avatar only after it has loaded.
 */
package net.bravera.usercenter.view;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import net.bravera.activity.NewsActivity;
import net.bravera.card.AppTest;
import net.bravera.card.R;
import net.bravera.usercenter.po.UserInfo;

public class MemberCenterHead1Test extends AppTest {

	/** The head shows the member's name and phone and loads the avatar from the server. */
	@Test
	public void showsMember() {
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
		MemberCenterHead1 head = new MemberCenterHead1(activity);
		UserInfo member = new UserInfo();
		member.setName("张三");
		member.setPhone("13800000000");
		member.setAvatar("/img/avatar.png");
		final ImageView avatar = (ImageView) head.findViewById(R.id.Avatar);
		// The drawable from before setData is kept so the wait can tell the loaded avatar from it.
		// The comparison is by identity, so any new drawable object passes.
		final Drawable placeholder = avatar.getDrawable();
		head.setData(member);
		// The texts are checked without waiting, so setData must set them synchronously.
		assertEquals("张三", ((TextView) head.findViewById(R.id.Name)).getText().toString());
		assertEquals("13800000000", ((TextView) head.findViewById(R.id.Phone)).getText().toString());
		waitUntil(() -> avatar.getDrawable() != placeholder);
	}
}
