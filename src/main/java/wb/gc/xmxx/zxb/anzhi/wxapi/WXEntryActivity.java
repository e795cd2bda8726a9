/*
 * Receives WeChat callbacks: onCreate hands the activity to a WeChatActivityHandler and finishes
 * at once, and onNewIntent passes later intents to that handler.
 */
package wb.gc.xmxx.zxb.anzhi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralbeFen.WeChat.WeChatActivityHandler;

public class WXEntryActivity extends Activity {

	private WeChatActivityHandler weChatHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		weChatHandler = new WeChatActivityHandler();
		weChatHandler.handleContext(this);

		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The field stays null until onCreate sets it.
		if (weChatHandler != null) {
			weChatHandler.handleIntent(intent);
		}
	}
}
