/*
 * Receives WeChat payment callbacks: onCreate hands the activity to a WeChatPayActivityHandler and
 * finishes at once, and onNewIntent passes later intents to that handler.
 */
package wb.gc.xmxx.zxb.anzhi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralbeFen.WeChat.WeChatPayActivityHandler;

public class WXPayEntryActivity extends Activity {

	private WeChatPayActivityHandler weChatPayHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		weChatPayHandler = new WeChatPayActivityHandler();
		weChatPayHandler.handleContext(this);

		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// The field stays null until onCreate sets it.
		if (weChatPayHandler != null) {
			weChatPayHandler.handleIntent(intent);
		}
	}
}
