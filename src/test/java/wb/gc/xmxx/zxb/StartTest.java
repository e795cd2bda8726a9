/*
 * Checks what start leaves behind: an inited AnzhiAgent with PayManage's CP info, focus returning
 * to the game view on resume, no extra timer threads after repeated starts, and the fee asset
 * parsed from the source tree.
 */
package wb.gc.xmxx.zxb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.lanreLio.FeeInfo;
import com.lanreLio.PayAgents.AnzhiAgent;
import com.libVigame.VigameLoader;
import com.priravan.djpay.sdk.PayManage;

import java.io.FileInputStream;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends Harness {

	@Test
	public void startInitsThePayAgentAndResumeGivesTheGameViewFocus() {
		assertTrue(VigameLoader.getPayAgent() instanceof AnzhiAgent);
		assertTrue(VigameLoader.getPayAgent().isInited());
		// The channel agrees with the fee file's Channel param, which is checked below.
		assertEquals("anzhi", PayManage.getInstance().getCpInfo().getChannel());
		assertEquals("azk-xmxx-zxb-0001", PayManage.getInstance().getCpInfo().getAppKey());
		assertEquals("Qm3xT8pLw2Ry7VbN4cJk9HsD", PayManage.getInstance().getCpInfo().getSecret());
		assertNotNull(PayManage.getInstance().getCallback());

		Cocos2dxGLSurfaceView game = Cocos2dxGLSurfaceView.getInstance();
		View other = new View(main);
		other.setFocusableInTouchMode(true);
		main.addContentView(other, new ViewGroup.LayoutParams(10, 10));
		// Another view takes focus, so only resume can hand it back to the game view.
		other.requestFocus();
		assertFalse(game.isFocused());
		app.pause().resume();
		assertTrue(game.isFocused());
	}

	@Test
	public void startingAgainKeepsOneMarketServiceTimer() throws Exception {
		// Counted before the extra starts; java.util.Timer names its threads Timer-0, Timer-1 and
		// so on.
		long timers = timerThreads();
		Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Polled rather than checked once, since surplus timer threads may take a moment to end.
		waitFor(() -> timerThreads() <= timers);
	}

	private static long timerThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void feeFileGivesParamsAndItemsByIdAndPrice() throws Exception {
		FeeInfo fees;
		// The path is relative to the module root, which must be the working directory.
		try (InputStream in = new FileInputStream("src/main/assets/feedata_anzhi.xml")) {
			fees = new FeeInfo(in);
		}
		assertEquals("anzhi", fees.getParam("Channel"));
		assertNull(fees.getParam("NoSuchParam"));
		assertEquals("60钻石", fees.getFeeItem(1, 600).getName());
		assertEquals("6元", fees.getFeeItem(1, 600).getPrice());
		assertNull(fees.getFeeItem(1, 1200));
		assertNull(fees.getFeeItem(9, 600));
		// Item 3 exists at 100 fen but has no price attribute.
		assertNull(fees.getFeeItem(3, 100).getPrice());
	}
}
