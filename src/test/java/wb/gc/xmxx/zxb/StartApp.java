/*
 * Prints, without asserting, what a plain start of MainActivity leaves behind: package and class,
 * the first content view and its focus, the pay agent and whether it is inited, and PayManage's CP
 * info. It does not extend Harness, so PayServer and WeChatServers are not started.
 */
package wb.gc.xmxx.zxb;

import android.view.ViewGroup;

import com.libVigame.VigameLoader;
import com.priravan.djpay.sdk.PayManage;
import com.priravan.djpay.sdk.item.CPDJInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here (README: mvn -B test -Dtest=StartApp), and
 * prints what the started app shows and reports.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup content = main.findViewById(android.R.id.content);
		CPDJInfo info = PayManage.getInstance().getCpInfo();
		System.out.println("== started " + main.getPackageName() + " / " + main.getClass().getName()
				+ (main.isFinishing() ? " (finishing)" : " (running)"));
		// Child 0 of the content frame is the view set as the activity's content.
		System.out.println("shows: " + content.getChildAt(0).getClass().getSimpleName()
				+ ", focused: " + content.getChildAt(0).isFocused());
		System.out.println("pay agent: " + VigameLoader.getPayAgent().getClass().getSimpleName()
				+ ", inited: " + VigameLoader.getPayAgent().isInited());
		System.out.println(info == null ? "no CP info"
				: "channel: " + info.getChannel() + ", appkey: " + info.getAppKey());
	}
}
