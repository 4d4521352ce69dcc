/*
 * Robolectric tests for BTPApplication, run against the stub service started once for the class.
 * They cover what the start leaves behind, which is module hooks in AppEnvironment and
 * MyPagerConstants, notify defaults, and the add-to-cart and third-party flags in
 * SharedPreferences. They also cover the ZPH check task's failure paths and how user info is built
 * from the login plus the profile stored under "user" in btp_user_info. Login and logout run
 * through ILoginService, so several tests depend on the profile and login state they set
 * themselves.
 */
package com.pelmedor.business.application;

import static com.pelmedor.business.Harness.USER;
import static com.pelmedor.business.Harness.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.login.ILoginService;
import com.jh.mypersonalpagerinterface.entry.MyPagerConstants;
import com.jh.squareinterface.entry.AppEnvironment;
import com.pelmedor.business.Harness;
import com.pelmedor.business.activity.my.UserInfoActivity;
import com.pelmedor.business.application.task.CheckAppInZPHDto;
import com.pelmedor.business.application.task.CheckAppInZPHTask;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.util.SharedPreferenceUtil;
import com.pelmedor.business.util.UserInfoSharedPreference;
import com.pelmedor.business.utils.HttpUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BTPApplicationTest {
	/**
	 * Under Robolectric the application object is BTPApplication, so this cast holds.
	 */
	private final BTPApplication app = (BTPApplication) RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void server() throws Exception {
		Harness.server();
	}

	private void storeProfile(String userId, String name) {
		// Writes the profile JSON that the user-info and login-broadcast code read back.
		app.getSharedPreferences("btp_user_info", Context.MODE_PRIVATE).edit().putString("user",
				"{\"UserId\":\"" + userId + "\",\"UserName\":\"" + name + "\",\"PicUrl\":\"pic/" + name + "\"}").commit();
	}

	@Test
	public void startSetsModuleHooksNotifyDefaultsAndZphFlags() throws Exception {
		assertEquals(UserInfoActivity.class.getName(), AppEnvironment.settingActivity.getComponent().getClassName());
		assertTrue(MyPagerConstants.showMyInfoFlag && MyPagerConstants.showMyAccountFlag);
		assertFalse(MyPagerConstants.showMyOrderFlag);
		assertEquals(R.drawable.user_head_normal, MyPagerConstants.defaultHeadIcon);
		// The plain "Communication" key defaults to 0, while the per-user key is unset and reads
		// -1.
		assertEquals(0, UserInfoSharedPreference.getInstance().isHasSetBTPNotify(app, "Communication"));
		assertEquals(-1, UserInfoSharedPreference.getInstance().isHasSetBTPNotify(app, "Communication" + USER));
		// The add-to-cart flag arrives from a background check, so the test polls for it. The
		// third-party flag is already stored by then.
		waitFor(() -> new SharedPreferenceUtil(app, "check_is_show_add_cart", 0).loadBoolKey("show_add_cart_result", false));
		assertTrue(new SharedPreferenceUtil(app, "check_is_hirdpartnar", 0).loadBoolKey("hirdpartnar_result", false));
	}

	@Test
	public void zphCheckFailsWithoutNetworkThenWithoutWebClient() throws Exception {
		final List<String> failures = new ArrayList<String>();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the task fails with the no_network string.
		shadowOf(cm).setActiveNetworkInfo(null);
		ConcurrenceExcutor.getInstance().appendTask(task(failures));
		waitFor(() -> failures.size() == 1);
		// Network and context are both restored, because the other tests share them.
		shadowOf(cm).setActiveNetworkInfo(network);
		assertEquals(app.getString(R.string.no_network), failures.get(0));

		// Without an AppSystem context, the task reports the failure text given to its
		// constructor, "check failed".
		AppSystem.getInstance().setContext(null);
		ConcurrenceExcutor.getInstance().appendTask(task(failures));
		waitFor(() -> failures.size() == 2);
		AppSystem.getInstance().setContext(app);
		assertEquals("check failed", failures.get(1));
	}

	private CheckAppInZPHTask task(final List<String> failures) {
		// The anonymous subclass only records each failure message, so the test can count and
		// compare them.
		return new CheckAppInZPHTask(app, new CheckAppInZPHDto(), CheckAppInZPHDto.class,
				HttpUtil.getCheckAppInZPH(), 0, "check failed") {
			@Override
			public void failed(String message) {
				failures.add(message);
			}
		};
	}

	@Test
	public void userInfoUsesStoredNameElseMaskedAccount() {
		// Before any login the name is null and isLogin is false.
		assertNull(AppEnvironment.userInfo.getUserName());
		assertFalse(AppEnvironment.userInfo.isLogin());
		ILoginService.getIntance().login(USER);
		// An 11-digit account keeps its first four digits and masks the other seven. The
		// four-character "1381" is shown as is.
		assertEquals("1381*******", AppEnvironment.userInfo.getUserName());
		ILoginService.getIntance().login("1381");
		assertEquals("1381", AppEnvironment.userInfo.getUserName());
		storeProfile(USER, "wang");
		// A stored profile for the logged-in user overrides the account-based name and supplies
		// the icon.
		assertEquals("wang", AppEnvironment.userInfo.getUserName());
		assertEquals("pic/wang", AppEnvironment.userInfo.getUserIcon());
	}

	@Test
	public void getUserInfoTakesStoredProfileOnlyForSameUser() {
		final List<String> got = new ArrayList<String>();
		ILoginService.getIntance().login(USER);
		// The profile belongs to a different user id, so the first call falls back to the account
		// as name with a null icon.
		storeProfile("someone-else", "li");
		app.getUserInfo((id, name, icon) -> got.add(id + "/" + name + "/" + icon));
		storeProfile(USER, "wang");
		app.getUserInfo((id, name, icon) -> got.add(id + "/" + name + "/" + icon));
		assertArrayEquals(new String[] { USER + "/" + USER + "/null", USER + "/wang/pic/wang" }, got.toArray());
	}

	@Test
	public void chatThemeAndMessageHooksReachTheirTargets() {
		// The chat hook shows a toast made of the display name and the user id.
		AppEnvironment.chat.chat(app, "wang", "u1", null, "小王");
		assertEquals("chat: 小王 (u1)", ShadowToast.getTextOfLatestToast());
		assertEquals(R.style.ThemeRed_squ, AppEnvironment.themeSet.getTheme());
		final int[] seen = new int[2];
		app.setfaceTheme(theme -> seen[0] = theme);
		app.setMessageListener(() -> seen[1]++);
		// notifyThemeChanged hands 7 to the face-theme listener, and hasNewMessage calls the
		// message listener once.
		app.notifyThemeChanged(7);
		app.hasNewMessage();
		assertArrayEquals(new int[] { 7, 1 }, seen);
	}

	@Test
	public void loginBroadcastClearsProfileOnLogoutAndNotifications() throws Exception {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		storeProfile(USER, "wang");
		ILoginService.getIntance().login(USER);
		nm.notify(1, new Notification.Builder(app, "gold").setSmallIcon(R.drawable.icon).build());
		// Logging in clears posted notifications, and the wait shows this happens asynchronously.
		waitFor(() -> shadowOf(nm).size() == 0);
		assertEquals("wang", app.getCurrentUser().getUserName());
		ILoginService.getIntance().logout();
		// After logout, the stored profile is cleared, so the name becomes null.
		waitFor(() -> app.getCurrentUser().getUserName() == null);
	}
}
