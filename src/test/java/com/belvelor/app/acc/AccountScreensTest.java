package com.belvelor.app.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.belvelor.TestHost;
import com.belvelor.app.R;
import com.belvelor.app.main.HBAccountScreen;
import com.belvelor.app.main.HBMainScreen;
import com.belvelor.app.main.WelcomeNewUser;
import com.belvelor.app.util.HBDefine;
import com.belvelor.app.util.HBShowTipsApp;
import com.belvelor.db.conf.HBSystemInfo;
import com.belvelor.stubs.OperatorServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The account and registration screens, driven as a user would, against the operator stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void setUp() throws Exception {
		TestHost.freshInstall();
		HBDefine.toMainScreen = false;
	}

	@Test
	public void phoneRegistersAfterAShortNumberIsRefusedAndTheTipsShowTheServersText() {
		HBRegeditApp app = Robolectric.buildActivity(HBRegeditApp.class).setup().get();
		type(app, R.id.regedit_phone, "1391234");
		app.findViewById(R.id.register_but).performClick();
		assertEquals("您输入的号码不规范，请重新输入。", TestHost.toast());
		assertEquals("", HBSystemInfo.getUserPhone());

		type(app, R.id.regedit_phone, "13911110001");
		app.findViewById(R.id.register_but).performClick();
		TestHost.idleUntil(app::isFinishing);
		OperatorServer.Account a = OperatorServer.account("13911110001");
		assertEquals(a.account, HBSystemInfo.getAccount());
		assertEquals(a.password, HBSystemInfo.getPassWord());
		HBShowTipsApp tips = Robolectric.buildActivity(HBShowTipsApp.class, next(HBShowTipsApp.class)).setup().get();
		assertEquals("注册成功", TestHost.text(tips, R.id.back_center_text));
		assertTrue(TestHost.text(tips, R.id.description_content).endsWith("\n\n请牢记您的账号和密码。"));
	}

	@Test
	public void registeredNumberOffersTheAccountSettings() {
		String phone = TestHost.signedIn();
		forget();
		HBRegeditApp app = Robolectric.buildActivity(HBRegeditApp.class).setup().get();
		type(app, R.id.regedit_phone, phone);
		app.findViewById(R.id.register_but).performClick();
		prompt().findViewById(R.id.cancelbtn).performClick();
		TestHost.idleUntil(app::isFinishing);
		assertEquals(OperatorServer.account(phone).account, HBSystemInfo.getAccount());
		assertFalse(next(HBAccSettingApp.class).getBooleanExtra("key", true));
	}

	@Test
	public void firstCallAsksForTheOwnNumberRegistersCallsAndLeadsToTheMainScreen() {
		HBDefine.toMainScreen = true; // as the start leaves it for a new user
		WelcomeNewUser welcome = Robolectric.buildActivity(WelcomeNewUser.class).setup().get();
		welcome.findViewById(R.id.now_call_but).performClick();
		HBGuideUser guide = Robolectric.buildActivity(HBGuideUser.class, next(HBGuideUser.class)).setup().get();
		type(guide, R.id.call_phone, "13700000001");
		guide.findViewById(R.id.immediately_call_but).performClick();
		HBSetOwnPhone own = Robolectric.buildActivity(HBSetOwnPhone.class, next(HBSetOwnPhone.class)).setup().get();
		assertEquals("确定", TestHost.text(own, R.id.zcok_but));
		type(own, R.id.regedit_phone, "13911110003");
		own.findViewById(R.id.zcok_but).performClick();
		Dialog answer = prompt();
		OperatorServer.Account a = OperatorServer.account("13911110003");
		assertEquals(a.account, HBSystemInfo.getAccount());
		assertEquals(a.password, HBSystemInfo.getPassWord());
		assertTrue(a.records.contains("回拨 13911110003 → 13700000001"));
		answer.findViewById(R.id.okbtn).performClick();
		TestHost.idleUntil(own::isFinishing);
		assertEquals("contact", next(HBMainScreen.class).getStringExtra("key"));
	}

	@Test
	public void guidedCallWithAnAccountGoesAsACallBack() {
		String phone = TestHost.signedIn();
		HBGuideUser guide = Robolectric.buildActivity(HBGuideUser.class).setup().get();
		type(guide, R.id.call_phone, "13700000002");
		guide.findViewById(R.id.immediately_call_but).performClick();
		assertEquals("正在为您回拨，请注意接听来电。", TestHost.text(prompt(), R.id.prompt_msg));
		assertTrue(OperatorServer.account(phone).records.contains("回拨 " + phone + " → 13700000002"));
	}

	@Test
	public void existingAccountSignsInAndItsProfileIsStored() {
		String phone = TestHost.signedIn();
		String account = HBSystemInfo.getAccount(), password = HBSystemInfo.getPassWord();
		OperatorServer.account(phone).nick = "小白";
		OperatorServer.account(phone).sex = "女";
		forget();
		HBAccSettingApp app = Robolectric.buildActivity(HBAccSettingApp.class).setup().get();
		type(app, R.id.accset_phone, phone);
		type(app, R.id.accset_account, account);
		type(app, R.id.accset_password, password);
		app.findViewById(R.id.right_but).performClick();
		prompt().findViewById(R.id.okbtn).performClick();
		TestHost.idleUntil(app::isFinishing);
		assertEquals(phone + account + password, HBSystemInfo.getUserPhone() + HBSystemInfo.getAccount() + HBSystemInfo.getPassWord());
		assertEquals("1 小白 1", HBSystemInfo.getUserLevel() + " " + HBSystemInfo.getNickname() + " " + HBSystemInfo.getUserhead());
	}

	@Test
	public void wrongPasswordRestoresTheOldValuesAndKeepsTheSettingsOpen() {
		TestHost.signedIn();
		String password = HBSystemInfo.getPassWord();
		HBAccSettingApp app = Robolectric.buildActivity(HBAccSettingApp.class).setup().get();
		type(app, R.id.accset_password, password + "9");
		app.findViewById(R.id.right_but).performClick();
		assertEquals("密码错误，请重新设置您的账号密码。", TestHost.text(prompt(), R.id.prompt_msg));
		assertEquals(password, TestHost.text(app, R.id.accset_password));
		assertEquals(password, HBSystemInfo.getPassWord());
		assertFalse(app.isFinishing());
	}

	@Test
	public void missingPasswordOffersRecovery() {
		String phone = TestHost.signedIn();
		HBSystemInfo.setPassWord("");
		Robolectric.buildActivity(HBAccSettingApp.class).setup();
		ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
		recoverByMessage(phone);
	}

	@Test
	public void passwordIsRecoveredByMessage() {
		String phone = TestHost.signedIn();
		forget();
		HBGetPasswordApp app = Robolectric.buildActivity(HBGetPasswordApp.class).setup().get();
		type(app, R.id.recommend_acc, phone);
		app.findViewById(R.id.right_but).performClick();
		recoverByMessage(phone);
	}

	/** Confirms the 0009 answer; 0010 sends the password to the phone by message. */
	private void recoverByMessage(String phone) {
		OperatorServer.Account a = OperatorServer.account(phone);
		Dialog confirm = prompt();
		assertEquals("号码" + phone + "绑定的账号为" + a.account + "，确定将密码以短信发送到该号码吗？", TestHost.text(confirm, R.id.prompt_msg));
		confirm.findViewById(R.id.okbtn).performClick();
		assertEquals("账号" + a.account + "的密码已发送到" + phone + "，请注意查收短信。", TestHost.text(prompt(), R.id.prompt_msg));
		assertTrue(a.records.contains("短信 " + phone + "：您的账号" + a.account + "，密码" + a.password));
	}

	@Test
	public void passwordChangesOnlyWhenTheRepeatMatches() {
		String phone = TestHost.signedIn();
		HBAccUpdatePwdApp app = Robolectric.buildActivity(HBAccUpdatePwdApp.class).setup().get();
		type(app, R.id.new_pwd, "abc123");
		type(app, R.id.renew_pwd, "abc124");
		app.findViewById(R.id.right_but).performClick();
		assertEquals("您输入的修改密码不一致，请核对后再修改。", TestHost.toast());
		assertNull(ShadowDialog.getLatestDialog());

		type(app, R.id.renew_pwd, "abc123");
		app.findViewById(R.id.right_but).performClick();
		assertEquals("密码修改成功，请牢记您的新密码。", TestHost.text(prompt(), R.id.prompt_msg));
		assertEquals("abc123", HBSystemInfo.getPassWord());
		assertEquals("abc123", OperatorServer.account(phone).password);
	}

	@Test
	public void accountMenuQueriesTheBalanceAndShowsItWithTheNews() {
		String phone = TestHost.signedIn();
		OperatorServer.account(phone).balance = 25;
		HBAccountScreen screen = Robolectric.buildActivity(HBAccountScreen.class).setup().get();
		ListView menu = (ListView) screen.findViewById(R.id.acc_listview);
		assertEquals(4, menu.getAdapter().getCount());
		menu.performItemClick(null, 0, 0);
		final Intent[] shown = new Intent[1];
		TestHost.idleUntil(() -> (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		HBQueryBalanceApp balance = Robolectric.buildActivity(HBQueryBalanceApp.class, shown[0]).setup().get();
		assertEquals("查询余额", TestHost.text(balance, R.id.back_center_text));
		assertEquals("您的账户余额：25元", TestHost.text(balance, R.id.acc_query_content));
		assertTrue(TestHost.text(balance, R.id.acc_query_activity).startsWith("欢迎使用"));

		String[] rows = screen.getResources().getStringArray(R.array.acc_menu);
		int[] compared = { R.string.get_charge_rate, R.string.query_balance, R.string.set_account, R.string.updata_psw, R.string.find_psw };
		for (int i = 0; i < compared.length; i++) assertEquals(screen.getString(compared[i]), rows[i]);
	}

	/** A phone whose account, password and number are not stored, as after a new install. */
	private static void forget() {
		HBSystemInfo.setUserPhone("");
		HBSystemInfo.setAccount("");
		HBSystemInfo.setPassWord("");
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Waits for a prompt dialog to show (not the progress dialog). */
	private static Dialog prompt() {
		TestHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& TestHost.text(ShadowDialog.getLatestDialog(), R.id.prompt_msg) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The next screen started, which must be the given one. */
	private static Intent next(Class<?> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
