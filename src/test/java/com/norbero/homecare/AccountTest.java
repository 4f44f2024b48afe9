/*
 * Robolectric tests that walk the account screens as a user would: logging in, registering through
 * the SMS step, resetting a forgotten password, the account page and its editors, and logging out.
 * Each test types into views and clicks, lets AppTest.settle run, then checks toasts, finishing
 * flags, saved preferences and the rows of the test server's users and sms tables. Static state
 * such as Account.userbean, Account.isUseMessageIdentfy and ActivitiesFragment.needRefresh
 * outlives a single test, so AppTest.reset runs both before and after each one. Multi-screen flows
 * chain through the next helper, which turns each started intent into a set-up activity.
 */
package com.norbero.homecare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbero.homecare.account.Account;
import com.norbero.homecare.home.ActivitiesFragment;
import com.norbero.homecare.home.HomeActivity;
import com.norbero.homecare.login.activity.ForgetPasswordActivity;
import com.norbero.homecare.login.activity.LoginActivity;
import com.norbero.homecare.login.activity.MessageIdentifyActivity;
import com.norbero.homecare.login.activity.RegisterActivity;
import com.norbero.homecare.login.activity.ServiceAgreementActivity;
import com.norbero.homecare.personalcenter.activity.AccountManagerActivity;
import com.norbero.homecare.personalcenter.activity.ModifyPasswordActivity;
import com.norbero.homecare.personalcenter.activity.ModifyUserGenderActivity;
import com.norbero.homecare.personalcenter.activity.ModifyUserNameActivity;
import com.norbero.homecare.personalcenter.activity.MyAddressActivity;
import com.norbero.homecare.tools.Md5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Log in, register, reset the password, the account page and its edits, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Random suffixes give each test phone numbers of its own, so registrations in one test are
	 * unlikely to collide with seeded users or with other tests.
	 */
	private final Random random = new Random();
	private Application app;

	@Before
	public void setUp() {
		// Resetting here as well as in tearDown guards against static login state left behind by a
		// test in another class.
		AppTest.reset();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AppTest.reset();
	}

	@Test
	public void logIn() {
		// The seeded account 13800000000 has password 123456, so 654321 must be refused without
		// closing the screen or setting a user.
		Activity login = login("13800000000", "654321");
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(Account.userbean);
		type(login, R.id.userpass_edittext, "123456");
		// needRefresh is cleared just before the successful click, so the final assertion proves
		// that logging in set it.
		ActivitiesFragment.needRefresh = false;
		click(login, R.id.button_login);
		assertTrue(login.isFinishing());
		assertEquals("张三", Account.userbean.getUserNickName());
		// A successful login stores the phone and the typed password under the LOGIN preferences.
		// The logOut test checks that only the phone survives logging out.
		assertEquals("13800000000", app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getString("phoneNum", null));
		assertEquals("123456", app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getString("password", null));
		assertTrue(ActivitiesFragment.needRefresh);
	}

	@Test
	public void logInRefusesEmptyFields() {
		// With both fields empty, the user name is checked first; only after it is filled does the
		// password refusal appear.
		Activity login = login("", "");
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.useracct_edittext, "13800000000");
		click(login, R.id.button_login);
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void register() {
		String phone = phone();
		Activity login = login("", "");
		click(login, R.id.register_textview);
		Activity sms = next(MessageIdentifyActivity.class);
		assertTrue(AppTest.texts(sms.getWindow().getDecorView()).contains("短信验证"));
		Activity form = verify(sms, phone);
		assertEquals(RegisterActivity.class, form.getClass());
		assertEquals(phone, text(form, R.id.user_account_edittext));
		// The card number passes the check-digit test: the weighted sum is 140, 140 % 11 = 8, and
		// the check character at index 8 is 4.
		fill(form, "王五", "abc123", "abc123", "220102198001011234");
		click(form, R.id.orgCode_textview);
		// Wheel rows 0, 1 and 1 pick 吉林省吉林市龙潭区, which the server stores as code 220203.
		chooseArea(0, 1, 1, "吉林省吉林市龙潭区", form, R.id.orgCode_textview);
		click(form, R.id.woman);
		click(form, R.id.checkbox_regist);
		click(form, R.id.certain_button);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Both the log-in screen and the form close on success, and the app then starts a fresh
		// log-in screen with the new phone filled in.
		assertTrue(login.isFinishing() && form.isFinishing());
		Map<String, Object> u = user(phone);
		// The server keeps the MD5 hex of the password, not the password itself.
		assertEquals(md5("abc123"), u.get("password"));
		assertEquals("220203", u.get("ssqjcode"));
		assertEquals("2", u.get("gender"));
		assertEquals("220102198001011234", u.get("card"));
		Activity again = next(LoginActivity.class);
		assertEquals(phone, text(again, R.id.useracct_edittext));
		type(again, R.id.userpass_edittext, "abc123");
		click(again, R.id.button_login);
		assertTrue(again.isFinishing());
		assertEquals("王五", Account.userbean.getUserNickName());
	}

	@Test
	public void smsStepRefusals() {
		// Setting the flag to "1" makes the SMS screen demand a code. nextStep "0" is the
		// registration path, which is why an existing number is refused as already registered.
		Account.isUseMessageIdentfy = "1";
		Activity sms = Robolectric.buildActivity(MessageIdentifyActivity.class, new Intent().putExtra("nextStep", "0")).setup().get();
		// The refusals come in a fixed order: empty phone, then the wrong shape, then an already
		// registered number. After those the code checks follow: empty, then wrong.
		click(sms, R.id.get_identifying_code_button);
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		type(sms, R.id.user_account_edittext, "12345");
		click(sms, R.id.get_identifying_code_button);
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		type(sms, R.id.user_account_edittext, "13800000000");
		click(sms, R.id.get_identifying_code_button);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		type(sms, R.id.user_account_edittext, phone());
		click(sms, R.id.next_step_button);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		type(sms, R.id.identifying_code_edittext, "000000");
		click(sms, R.id.next_step_button);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(sms.isFinishing());
		// Nothing was started, so no refusal let the flow move on.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void registerFormRefusals() {
		String phone = phone();
		// The form is built directly with the phone extra, skipping the SMS step.
		Activity form = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("userAccount", phone)).setup().get();
		click(form, R.id.certain_button);
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		// abc12 is only 5 characters, one short of the minimum of 6.
		fill(form, "赵六", "abc12", "abc12", "");
		click(form, R.id.certain_button);
		assertEquals("密码长度至少6个字符", ShadowToast.getTextOfLatestToast());
		fill(form, "赵六", "abc123", "abc124", "");
		click(form, R.id.certain_button);
		assertEquals("密码不一致，请重新输入!", ShadowToast.getTextOfLatestToast());
		// This number differs from the valid one only in its last character; the check character
		// must be 4, so 5 is refused.
		fill(form, "赵六", "abc123", "abc123", "220102198001011235");
		click(form, R.id.certain_button);
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
		// An empty card number passes, so the card is optional and the next check to fail is the
		// unchecked agreement box.
		fill(form, "赵六", "abc123", "abc123", "");
		click(form, R.id.certain_button);
		assertEquals("您未同意《家人帮服务协议》!", ShadowToast.getTextOfLatestToast());
		// A null row proves that none of the refused submits reached the server.
		assertNull(user(phone));
	}

	@Test
	public void resetForgottenPassword() {
		// The user gets gender "1" and password 111111, stored on the server as its MD5.
		String phone = newUser("1", "111111");
		Activity login = login("", "");
		click(login, R.id.forget_password_textview);
		Activity sms = next(MessageIdentifyActivity.class);
		Activity reset = verify(sms, phone);
		assertEquals(ForgetPasswordActivity.class, reset.getClass());
		assertTrue(AppTest.texts(reset.getWindow().getDecorView()).contains("重置密码"));
		// On the reset path the old-password field is hidden, since the SMS step replaces it.
		assertEquals(View.GONE, reset.findViewById(R.id.user_oldpassword_edittext).getVisibility());
		type(reset, R.id.user_password_edittext, "222222");
		type(reset, R.id.confirm_password_edittext, "222223");
		click(reset, R.id.certain_button);
		assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.confirm_password_edittext, "222222");
		click(reset, R.id.certain_button);
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		// As with registration, both the original log-in screen and the reset screen close, and a
		// new log-in screen opens with the phone filled in.
		assertTrue(login.isFinishing() && reset.isFinishing());
		Activity again = next(LoginActivity.class);
		assertEquals(phone, text(again, R.id.useracct_edittext));
		type(again, R.id.userpass_edittext, "222222");
		click(again, R.id.button_login);
		assertEquals(phone, Account.userbean.getPhone());
	}

	@Test
	public void leavingAScreenWhileItsRequestRunsKeepsTheResult() {
		// the log-in screen asks whether SMS checks are on; the user leaves and comes back meanwhile
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class);
		// The lifecycle steps run inside AppTest.holding, the block these tests use to leave a
		// screen while its request is still outstanding.
		AppTest.holding(() -> login.setup().pause().resume());
		assertFalse(AppTest.dialogShowing());
		// The answer still reaches the screen after resume: no progress dialog is left and the
		// forget-password link is visible.
		assertEquals(View.VISIBLE, login.get().findViewById(R.id.forget_password_textview).getVisibility());
		String phone = newUser("1", "111111");
		type(login.get(), R.id.useracct_edittext, phone);
		type(login.get(), R.id.userpass_edittext, "111111");
		// The log-in answer arrives after the screen was left, yet it still finishes the screen
		// and sets the user.
		AppTest.tapAndLeave(login, R.id.button_login);
		assertFalse(AppTest.dialogShowing());
		assertTrue(login.get().isFinishing());
		assertEquals(phone, Account.userbean.getPhone());

		// A verified record of type wjmm lets the reset screen be built directly without going
		// through the SMS screen.
		verified(phone, "wjmm");
		ActivityController<ForgetPasswordActivity> reset = Robolectric.buildActivity(ForgetPasswordActivity.class, new Intent().putExtra("userAccount", phone)).setup();
		type(reset.get(), R.id.user_password_edittext, "222222");
		type(reset.get(), R.id.confirm_password_edittext, "222222");
		AppTest.tapAndLeave(reset, R.id.certain_button);
		assertFalse(AppTest.dialogShowing());
		assertTrue(reset.get().isFinishing());
		assertEquals(md5("222222"), user(phone).get("password"));
		// After a reset, the app passes the phone to the log-in screen in the accountNum extra.
		assertEquals(phone, next(LoginActivity.class).getIntent().getStringExtra("accountNum"));

		String fresh = phone();
		// Type "" is the registration record, so the form below accepts this fresh number.
		verified(fresh, "");
		ActivityController<RegisterActivity> form = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("userAccount", fresh)).setup();
		fill(form.get(), "孙七", "abc123", "abc123", "");
		click(form.get(), R.id.checkbox_regist);
		AppTest.tapAndLeave(form, R.id.certain_button);
		assertFalse(AppTest.dialogShowing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(form.get().isFinishing());
		assertEquals("孙七", user(fresh).get("userNickName"));

		// the SMS screen is closed before the code is sent
		Account.isUseMessageIdentfy = "1";
		ActivityController<MessageIdentifyActivity> sms = Robolectric.buildActivity(MessageIdentifyActivity.class, new Intent().putExtra("nextStep", "0")).setup();
		type(sms.get(), R.id.user_account_edittext, phone());
		// crashes collects what was thrown inside the block. An empty list means sending a code
		// and then destroying the SMS screen threw nothing.
		assertEquals(Arrays.asList(), AppTest.crashes(() -> AppTest.holding(() -> {
			sms.get().findViewById(R.id.get_identifying_code_button).performClick();
			sms.pause().stop().destroy();
		})));
	}

	@Test
	public void readServiceAgreement() {
		// Any random phone will do, since nothing is submitted.
		Activity form = Robolectric.buildActivity(RegisterActivity.class, new Intent().putExtra("userAccount", phone())).setup().get();
		click(form, R.id.register_text_agreement);
		String page = AppTest.texts(next(ServiceAgreementActivity.class).getWindow().getDecorView());
		assertTrue(page.contains("服务条款") && page.contains("家人帮服务协议"));
	}

	@Test
	public void accountPage() {
		// Gender "2" is why the page is expected to show 女.
		String phone = newUser("2", "111111");
		login(phone, "111111");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		AppTest.settle();
		click(home.get(), R.id.personal_button);
		// Clearing the started activities leaves only the account page's intent for next to find.
		shadowOf(app).clearNextStartedActivities();
		ViewGroup tabs = (ViewGroup) home.get().findViewById(R.id.home_fragment_content);
		// Only the visible child of the tab container is the personal tab, so only its right-hand
		// icon is clicked.
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE)
				tabs.getChildAt(i).findViewById(R.id.right_right_imageview).performClick();
		AppTest.settle();
		Activity page = next(AccountManagerActivity.class);
		String texts = AppTest.texts(page.getWindow().getDecorView());
		// The default nickname is 用户 plus the phone's last four digits; for 13900001234,
		// substring(7) gives 1234. texts is the failure message, so a failure shows what the page
		// held.
		assertTrue(texts, texts.contains("用户信息") && texts.contains(phone) && texts.contains("用户" + phone.substring(7)) && texts.contains("女"));
		click(page, R.id.person_header_layout);
		assertEquals("头像暂不能修改", ShadowToast.getTextOfLatestToast());
		click(page, R.id.user_phonenumber_layout);
		assertEquals("手机号暂无法修改", ShadowToast.getTextOfLatestToast());
		// The home screen is torn down explicitly because it was built through a controller.
		home.pause().stop().destroy();
	}

	@Test
	public void changePassword() {
		String phone = newUser("1", "111111");
		ActivityController<AccountManagerActivity> page = accountPage(phone, "111111");
		click(page.get(), R.id.reset_password_layout);
		Activity edit = next(ModifyPasswordActivity.class);
		assertTrue(AppTest.texts(edit.getWindow().getDecorView()).contains("修改密码"));
		// Each row holds old password, new password, confirmation and the expected toast, in the
		// order the editor checks them. 22222 is five characters; the last row has the right shape
		// but the wrong old password.
		String[][] refusals = { { "", "", "", "原密码不能为空" }, { "111111", "", "", "新密码不能为空" }, { "111111", "22222", "22222", "密码长度至少6个字符" },
				{ "111111", "222222", "", "确认密码不能为空" }, { "111111", "111111", "222222", "新密码不可与原密码一致" },
				{ "111111", "222222", "222223", "密码不一致" }, { "333333", "222222", "222222", "原密码错误" } };
		for (String[] r : refusals) {
			passwords(edit, r[0], r[1], r[2]);
			assertEquals(r[3], ShadowToast.getTextOfLatestToast());
			assertFalse(edit.isFinishing());
		}
		passwords(edit, "111111", "222222", "222222");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		// A successful change closes both the editor and the account page and opens the log-in
		// screen with the phone filled in.
		assertTrue(edit.isFinishing() && page.get().isFinishing());
		assertEquals(md5("222222"), user(phone).get("password"));
		Activity login = next(LoginActivity.class);
		assertEquals(phone, text(login, R.id.useracct_edittext));
	}

	@Test
	public void changeNickname() {
		String phone = newUser("1", "111111");
		ActivityController<AccountManagerActivity> page = accountPage(phone, "111111");
		// The account page is paused before the editor opens, so the later resume shows whether it
		// rereads the user.
		page.pause();
		click(page.get(), R.id.user_name_layout);
		Activity edit = next(ModifyUserNameActivity.class);
		// The editor starts with the current nickname, so submitting it unchanged is refused.
		assertEquals("用户" + phone.substring(7), text(edit, R.id.modify_username_edittext));
		click(edit, R.id.certain_button);
		assertEquals("您没有做任何修改", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.modify_username_edittext, "");
		click(edit, R.id.certain_button);
		assertEquals("请填写用户名", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.modify_username_edittext, "小明");
		click(edit, R.id.certain_button);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isFinishing());
		page.resume();
		assertEquals("小明", text(page.get(), R.id.user_name_textview));
		assertEquals("小明", user(phone).get("userNickName"));
		// ssqjName still holds the seeded user's city, so saving the name did not blank the other
		// fields.
		assertEquals("长春市", user(phone).get("ssqjName"));
	}

	@Test
	public void changeGender() {
		String phone = newUser("1", "111111");
		ActivityController<AccountManagerActivity> page = accountPage(phone, "111111");
		assertEquals("男", text(page.get(), R.id.user_sex_textview));
		page.pause();
		click(page.get(), R.id.user_sex_layout);
		Activity edit = next(ModifyUserGenderActivity.class);
		click(edit, R.id.woman);
		click(edit, R.id.certain_button);
		assertTrue(edit.isFinishing());
		page.resume();
		assertEquals("女", text(page.get(), R.id.user_sex_textview));
		assertEquals("2", user(phone).get("gender"));
		assertEquals("长春市", user(phone).get("ssqjName"));
		// The gender is also written to the LOGIN preferences, not only to the server.
		assertEquals("2", app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getString("gender", null));
	}

	@Test
	public void changeRegionAndAddress() {
		String phone = newUser("1", "111111");
		ActivityController<AccountManagerActivity> page = accountPage(phone, "111111");
		click(page.get(), R.id.user_address_layout);
		Activity edit = next(MyAddressActivity.class);
		String texts = AppTest.texts(edit.getWindow().getDecorView());
		assertTrue(texts, texts.contains("修改地址") && texts.contains("长春市") && texts.contains(phone) && texts.contains("男"));
		click(edit, R.id.area_choose_textview);
		// Rows 0, 0 and 1 pick 吉林省长春市宽城区, stored as code 220103; compare 220203 from rows 0, 1, 1
		// in register.
		chooseArea(0, 0, 1, "吉林省长春市宽城区", edit, R.id.area_choose_textview);
		type(edit, R.id.details_address_edittext, "宽城区长江路8号");
		click(edit, R.id.certain_button);
		assertTrue(edit.isFinishing());
		Map<String, Object> u = user(phone);
		assertEquals("220103", u.get("ssqjcode"));
		assertEquals("吉林省长春市宽城区", u.get("ssqjName"));
		assertEquals("宽城区长江路8号", u.get("address"));
		// Reopening the editor shows the saved region and address, so the page's data follows the
		// save.
		click(page.get(), R.id.user_address_layout);
		texts = AppTest.texts(next(MyAddressActivity.class).getWindow().getDecorView());
		assertTrue(texts, texts.contains("吉林省长春市宽城区") && texts.contains("宽城区长江路8号"));
	}

	@Test
	public void editorsLeftWhileTheySaveKeepTheResult() {
		String phone = newUser("1", "111111");
		accountPage(phone, "111111");
		// Each editor is built directly after login and left mid-save; the server row must still
		// hold all four changes.
		ActivityController<ModifyUserNameActivity> name = Robolectric.buildActivity(ModifyUserNameActivity.class).setup();
		type(name.get(), R.id.modify_username_edittext, "小明");
		leftWhileSaving(name);
		ActivityController<ModifyUserGenderActivity> gender = Robolectric.buildActivity(ModifyUserGenderActivity.class).setup();
		click(gender.get(), R.id.woman);
		leftWhileSaving(gender);
		ActivityController<MyAddressActivity> address = Robolectric.buildActivity(MyAddressActivity.class).setup();
		type(address.get(), R.id.details_address_edittext, "宽城区长江路8号");
		leftWhileSaving(address);
		// The password editor goes last, because its save ends by starting the log-in screen,
		// which the final assertion reads.
		ActivityController<ModifyPasswordActivity> password = Robolectric.buildActivity(ModifyPasswordActivity.class, new Intent().putExtra("userAccount", phone)).setup();
		type(password.get(), R.id.user_oldpassword_edittext, "111111");
		type(password.get(), R.id.user_password_edittext, "222222");
		type(password.get(), R.id.confirm_password_edittext, "222222");
		leftWhileSaving(password);
		Map<String, Object> u = user(phone);
		assertEquals(Arrays.asList("小明", "2", "宽城区长江路8号", md5("222222")), Arrays.asList(u.get("userNickName"), u.get("gender"), u.get("address"), u.get("password")));
		assertEquals(phone, text(next(LoginActivity.class), R.id.useracct_edittext));
	}

	@Test
	public void recreatedScreensHoldOneForm() {
		// One logged-in user lets the account screens build; the log-in and registration screens
		// don't need one.
		AppTest.logIn(AppTest.newUser());
		for (Class<? extends Activity> cls : Arrays.asList(LoginActivity.class, MessageIdentifyActivity.class, RegisterActivity.class, ForgetPasswordActivity.class,
				AccountManagerActivity.class, ModifyPasswordActivity.class, ModifyUserNameActivity.class, ModifyUserGenderActivity.class, MyAddressActivity.class))
			assertEquals(cls.getSimpleName(), 1, AppTest.fragmentsAfterRecreation(Robolectric.buildActivity(cls).setup()));
	}

	@Test
	public void logOut() {
		String phone = newUser("1", "111111");
		ActivityController<AccountManagerActivity> page = accountPage(phone, "111111");
		click(page.get(), R.id.exit_login_button);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String texts = AppTest.texts(dialog.getWindow().getDecorView());
		assertTrue(texts, texts.contains("退出登录") && texts.contains("是否退出登录"));
		// Cleared so that the assertion after confirming proves that logging out set it.
		ActivitiesFragment.needRefresh = false;
		dialog.findViewById(R.id.positiveButton).performClick();
		AppTest.settle();
		assertNull(Account.userbean);
		assertTrue(page.get().isFinishing());
		// Logging out keeps the phone for the next log-in but removes the stored password.
		assertEquals(phone, app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getString("phoneNum", null));
		assertNull(app.getSharedPreferences("LOGIN", Context.MODE_PRIVATE).getString("password", null));
		assertTrue(ActivitiesFragment.needRefresh);
		assertEquals(phone, text(next(LoginActivity.class), R.id.useracct_edittext));
	}

	// ---- helpers ----

	private String phone() {
		// "139" plus 8 zero-padded digits makes 11 digits: 1234 gives 13900001234, which passes
		// the 1 plus ten digits shape check.
		return "139" + String.format("%08d", random.nextInt(100000000));
	}

	/** A user of its own on the server with the given gender and password. */
	private String newUser(String gender, String password) {
		// The map is edited in place, so the changes land in the server's row for this user. The
		// password is stored as MD5 hex, matching what registration saves.
		Map<String, Object> u = AppTest.newUser();
		u.put("gender", gender);
		u.put("password", md5(password));
		return (String) u.get("phone");
	}

	/**
	 * Wraps the checked exception so assertions can call it inline.
	 */
	private static String md5(String s) {
		try {
			return Md5.encrypt(s);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The server's record that this phone passed the SMS step (type "" registers, "wjmm" resets). */
	private static void verified(String phone, String type) {
		// The code 000000 and verified "1" make the row read as a completed SMS step, appended to
		// the sms table.
		Map<String, Object> sms = new HashMap<>();
		sms.put("phone", phone);
		sms.put("type", type);
		sms.put("code", "000000");
		sms.put("verified", "1");
		AppTest.server().table("sms").add(sms);
	}

	private Map<String, Object> user(String phone) {
		// Returns the first row with this phone, or null, which registerFormRefusals uses to prove
		// that nothing was saved.
		return AppTest.server().table("users").stream().filter(u -> phone.equals(u.get("phone"))).findFirst().orElse(null);
	}

	/** Opens the log-in screen and, when a phone is given, logs in. */
	private Activity login(String phone, String password) {
		// settle runs before typing, so the screen's startup request is answered first. An empty
		// phone still clicks, to provoke the refusal.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AppTest.settle();
		type(login, R.id.useracct_edittext, phone);
		type(login, R.id.userpass_edittext, password);
		click(login, R.id.button_login);
		return login;
	}

	private ActivityController<AccountManagerActivity> accountPage(String phone, String password) {
		// The assertion fails fast if login did not take. Clearing started activities leaves next
		// to see only what the page starts later.
		login(phone, password);
		assertEquals(phone, Account.userbean.getPhone());
		ActivityController<AccountManagerActivity> c = Robolectric.buildActivity(AccountManagerActivity.class).setup();
		shadowOf(app).clearNextStartedActivities();
		return c;
	}

	/** The SMS step: asks for a code, reads it as from the phone, and goes on; returns the next screen. */
	private Activity verify(Activity sms, String phone) {
		type(sms, R.id.user_account_edittext, phone);
		sms.findViewById(R.id.get_identifying_code_button).performClick();
		// settle with a condition reports whether the toast appeared, so a code that was never
		// sent fails here.
		assertTrue(AppTest.settle(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast())));
		// the 60 s countdown thread is not the app's request: keep AppTest.settle() from waiting for it
		assertTrue(AppTest.settle(() -> {
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
				if (e.getKey().getName().startsWith("Thread-") && Arrays.toString(e.getValue()).contains("CountDownThread")) {
					e.getKey().setName("sms-countdown");
					return true;
				}
			return false;
		}));
		// A label ending in 秒 shows that the countdown has started on the button.
		assertTrue(AppTest.settle(() -> text(sms, R.id.get_identifying_code_button).endsWith("秒")));
		// The code is taken from what the server last sent to this phone, just as a user would
		// read it from the message.
		type(sms, R.id.identifying_code_edittext, AppTest.server().lastSmsCode(phone));
		click(sms, R.id.next_step_button);
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sms.isFinishing());
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(phone, it.getStringExtra("userAccount"));
		try {
			// The SMS step leads either to registration or to the reset screen, so the class is
			// taken from the started intent rather than fixed.
			return Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** In the open area dialog: scrolls the three wheels to these rows, confirms, and checks the name shown. */
	private void chooseArea(int province, int city, int district, String name, Activity a, int label) {
		// settle first so the area dialog is showing before it is read as the latest dialog.
		AppTest.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(AppTest.texts(dialog.getWindow().getDecorView()).contains("请选择区域"));
		int[] wheels = { R.id.id_province, R.id.id_city, R.id.id_district };
		int[] rows = { province, city, district };
		for (int i = 0; i < 3; i++) {
			AppTest.drag(dialog.findViewById(wheels[i]), rows[i]);
			// Settling after each drag lets the next, dependent wheel update before it is dragged
			// in turn.
			AppTest.settle();
		}
		dialog.findViewById(R.id.btn_confirm).performClick();
		// Confirming must close the dialog and write the chosen name into the label.
		assertFalse(dialog.isShowing());
		assertEquals(name, text(a, label));
	}

	private void fill(Activity form, String name, String password, String confirm, String card) {
		type(form, R.id.user_name_edittext, name);
		type(form, R.id.user_password_edittext, password);
		type(form, R.id.confirm_password_edittext, confirm);
		type(form, R.id.card_number_edittext, card);
		// The address is always the same text; only the fields under test vary.
		type(form, R.id.address_edittext, "长春市朝阳区西安大路5号");
	}

	/** Taps the editor's save and leaves it before the answer: the circle goes and the editor closes all the same. */
	private static void leftWhileSaving(ActivityController<? extends Activity> edit) {
		// tapAndLeave sends the save and leaves the editor before the answer; the checks below
		// then need no dialog and a finished editor.
		AppTest.tapAndLeave(edit, R.id.certain_button);
		assertFalse(edit.get().getClass().getSimpleName(), AppTest.dialogShowing());
		assertTrue(edit.get().getClass().getSimpleName(), edit.get().isFinishing());
	}

	private void passwords(Activity edit, String old, String password, String confirm) {
		type(edit, R.id.user_oldpassword_edittext, old);
		type(edit, R.id.user_password_edittext, password);
		type(edit, R.id.confirm_password_edittext, confirm);
		// Submits all three fields at once, so each refusal row fills every field afresh.
		click(edit, R.id.certain_button);
	}

	/** The activity the app started last, set up as the user would see it. */
	private <T extends Activity> T next(Class<T> cls) {
		// Takes the started intent out of Robolectric's record, so a second call cannot see it
		// again. It fails if the class differs from cls.
		Intent it = shadowOf(app).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, it).setup().get();
		AppTest.settle();
		return a;
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		// Settling after each click lets the screen's request be answered before toasts and
		// finishing are checked.
		a.findViewById(id).performClick();
		AppTest.settle();
	}
}
