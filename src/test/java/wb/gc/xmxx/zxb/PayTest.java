/*
 * Drives purchases end to end: GameUtils.pay for fee item 1 at 600 fen, the pay screen the agent
 * opens, the pay types PayServer offers, and the answers of each pay plugin, set through their
 * NEXT values. Every report lands in results, and assertResult checks that exactly one came with
 * the expected code and reason.
 */
package wb.gc.xmxx.zxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.GameInterface.GameUtils;
import com.alipay.sdk.app.PayTask;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.lanreLio.PayAgents.AnzhiAgent;
import com.lanreLio.PayParams;
import com.priravan.djpay.sdk.BaseActivity;
import com.priravan.djpay.sdk.PayActivity;
import com.priravan.djpay.sdk.util.SysUtils;
import com.unionpay.UPPayAssistEx;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.PayServer;

public class PayTest extends Harness {

	/**
	 * Reports are added by the game callback while waitFor's conditions read the list; a
	 * copy-on-write list allows both without locks.
	 */
	private final List<PayParams> results = new CopyOnWriteArrayList<>();
	private PayActivity pay;

	@After
	public void offerAllPayTypes() {
		// Restores all three pay types after each test, so the next test starts with every row
		// whatever this one offered.
		PayServer.offer(PayServer.APP_KEY, 9, 17, 19);
	}

	/** The game buys fee item 1 (600 fen); returns the pay screen the agent opened. */
	private PayActivity buy() {
		GameUtils.pay(1, 600, results::add);
		// Drops the next plain start entry before the for-result entry is read for the pay
		// screen's intent.
		shadowOf(main).getNextStartedActivity();
		Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
		pay = Robolectric.buildActivity(PayActivity.class, started).setup().get();
		return pay;
	}

	private View view(String name) {
		return pay.findViewById(pay.getResources().getIdentifier(name, "id", pay.getPackageName()));
	}

	private String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	/** Waits for the pay types, then chooses row and presses pay. */
	private void choose(String row) throws InterruptedException {
		// The Alipay row turning visible marks that the pay types have arrived.
		waitFor(() -> view("ll_alipay").getVisibility() == View.VISIBLE);
		view(row).performClick();
		view("btn_pay").performClick();
	}

	private void waitForToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private void assertResult(int payResult, String reason) throws InterruptedException {
		// Waits for a first report, then insists on exactly one, so a duplicate report fails the
		// test.
		waitFor(() -> !results.isEmpty());
		assertEquals(1, results.size());
		assertEquals(payResult, results.get(0).getPayResult());
		assertEquals(reason, results.get(0).getReason());
	}

	@Test
	public void payScreenShowsTheItemAndThePayTypesTheServerLists() throws Exception {
		PayServer.offer(PayServer.APP_KEY, 17, 19);
		buy();
		assertEquals("60钻石", text("good_name"));
		// 600 fen is shown as 6.0 yuan, while the fee file's own price text is 6元.
		assertEquals("￥6.0元", text("good_price"));
		assertEquals("当前版本：V3.5", text("version"));
		waitFor(() -> view("ll_alipay").getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, view("ll_wechat").getVisibility());
		assertEquals(View.GONE, view("ll_union").getVisibility());
	}

	@Test
	public void alipayPaidReportsSuccessAndClosesTheScreen() throws Exception {
		buy();
		// NEXT presets Alipay's answer; 9000 is the paid status that PayResult reads.
		PayTask.NEXT.set("9000");
		choose("ll_alipay");
		assertResult(0, "支付成功");
		assertEquals("60钻石", results.get(0).getPayName());
		assertEquals("6元", results.get(0).getPayPriceText());
		waitFor(pay::isFinishing);
	}

	@Test
	public void unionPayCancelledKeepsTheScreenAndASecondTryPays() throws Exception {
		buy();
		choose("ll_union");
		waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		// With UnionPay's NEXT not set, its screen answers with a cancel.
		answerFromStartedScreen(pay);
		waitForToast("支付取消");
		// Idling 300 ms gives a late report time to arrive before the test asserts that none came.
		idleFor(300);
		assertTrue(results.isEmpty() && !pay.isFinishing() && view("btn_pay").isClickable());
		UPPayAssistEx.NEXT.set("success");
		view("btn_pay").performClick();
		waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		answerFromStartedScreen(pay);
		assertResult(0, "支付成功");
	}

	@Test
	public void weChatPluginPaidReportsSuccess() throws Exception {
		// Version 700 passes the WeChat version check that 400 fails in a later test.
		installWeChat(700);
		buy();
		WechatPayPlugin.NEXT.set("00");
		choose("ll_wechat");
		waitFor(() -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		answerFromStartedScreen(pay);
		assertResult(0, "支付成功");
	}

	@Test
	public void leavingThroughTheExitDialogReportsCancelAndClosesTheScreen() throws Exception {
		buy();
		view("btn_back").performClick();
		int confirm = pay.getResources().getIdentifier("btn_confirm", "id", pay.getPackageName());
		// Confirm in the exit dialog keeps the player on the pay screen and sends no report.
		ShadowDialog.getLatestDialog().findViewById(confirm).performClick();
		assertTrue(results.isEmpty() && !pay.isFinishing());
		// The back key opens the same dialog, whose cancel button leaves the screen and reports 2,
		// the cancelled code.
		pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		int cancel = pay.getResources().getIdentifier("btn_cancel", "id", pay.getPackageName());
		ShadowDialog.getLatestDialog().findViewById(cancel).performClick();
		assertResult(2, "支付取消");
		assertTrue(pay.isFinishing());
	}

	@Test
	public void sdkScreensCloseTogetherAndHaveNoActionBarToShow() {
		buy();
		pay.setActionVisibility(true);
		BaseActivity.logoutfinishAll();
		assertTrue(pay.isFinishing());
	}

	@Test
	public void jarSignatureLeavesTheArchiveClosed() throws Exception {
		File jar = File.createTempFile("unsigned", ".jar");
		jar.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(jar))) {
			// One empty entry and no signature files, so there is no signature to read and null
			// comes back.
			out.putNextEntry(new ZipEntry("a.txt"));
		}
		assertNull(SysUtils.getJarSignature(jar.getPath()));
		// Lists this process's open descriptors under /proc/self/fd, which needs Linux; none may
		// still point at the jar, which shows getJarSignature closed it.
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				// A descriptor closed between listing and readSymbolicLink throws IOException and
				// is skipped.
				try {
					assertNotEquals(jar.getCanonicalPath(), Files.readSymbolicLink(fd).toString());
				} catch (IOException closedMeanwhile) {
				}
			}
		}
	}

	@Test
	public void offlineBuyShowsAToastAndNoScreen() {
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, pay shows the toast before it returns and starts no screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		GameUtils.pay(1, 600, results::add);
		assertEquals("网络连接异常，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void agentRefusesWhenNotInitedOrTheItemIsUnknownOrHasNoPrice() {
		PayParams params = new PayParams(1, 600);
		// A fresh AnzhiAgent was never inited, so it refuses with -2, which is read here from
		// params itself.
		new AnzhiAgent().pay(main, params);
		assertEquals(-2, params.getPayResult());
		// Unknown id 9, item 1 at the wrong price, and item 3 without price text all refuse with
		// -3; the reports arrive before pay returns, so no waiting is needed.
		GameUtils.pay(9, 600, results::add);
		GameUtils.pay(1, 1200, results::add);
		GameUtils.pay(3, 100, results::add);
		assertEquals(3, results.size());
		for (PayParams refused : results) {
			assertEquals(-3, refused.getPayResult());
		}
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void noPayTypesShowsAToast() throws Exception {
		PayServer.offer(PayServer.APP_KEY);
		buy();
		waitForToast(PayActivity.TOAST_GETTYPE_FAIL);
	}

	@Test
	public void payWithoutAChoiceShowsAToast() throws Exception {
		buy();
		waitFor(() -> view("ll_alipay").getVisibility() == View.VISIBLE);
		view("btn_pay").performClick();
		waitForToast("请选择支付方式");
	}

	@Test
	public void weChatMissingOrTooOldShowsAToastAndOrdersNothing() throws Exception {
		buy();
		choose("ll_wechat");
		waitForToast("您尚未安装微信，请安装后重试");
		// Version 400 is below the screen's minimum, so the next press gives the too-old toast.
		installWeChat(400);
		view("btn_pay").performClick();
		waitForToast("您安装的微信版本过低");
		idleFor(300);
		assertNull(shadowOf(pay).getNextStartedActivityForResult());
		assertTrue(view("btn_pay").isClickable());
	}

	@Test
	public void orderTheServerRefusesShowsItsTextAndFreesTheButtons() throws Exception {
		PayServer.offer(PayServer.APP_KEY, 17, 19);
		buy();
		// The UnionPay row is hidden with this offer, but performClick still fires it, so the
		// order reaches PayServer and its refusal text is shown.
		choose("ll_union");
		waitForToast("不支持该支付方式");
		waitFor(() -> view("btn_pay").isClickable() && view("ll_alipay").isClickable());
		assertTrue(results.isEmpty());
	}
}
