/*
 * Hosts the Cocos2d-x game and passes creation, activity results, resume, pause and destroy on to
 * VigameLoader. onCreate initialises GameUtils and registers a callback that refocuses the shared
 * GL view before it notifies the loader. The other callbacks let the base class run first.
 */
package wb.gc.xmxx.zxb;

import android.content.Intent;
import android.os.Bundle;

import com.GameInterface.GameUtils;
import com.libVigame.VigameLoader;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		GameUtils.init(this);
		// Give the game view input focus again when the loader asks for it
		VigameLoader.setRequestFocusCallback(new Runnable() {
			@Override
			public void run() {
				Cocos2dxGLSurfaceView cocView = Cocos2dxGLSurfaceView.getInstance();
				cocView.requestFocus();
			}
		});

		VigameLoader.activityOnCreate(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VigameLoader.activityOnActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();

		VigameLoader.activityOnResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		VigameLoader.activityOnPause(this);
	}

	@Override
	protected void onDestroy() {
		// The loader is notified before super.onDestroy, which reverses the order used in the
		// other callbacks.
		VigameLoader.activityOnDestroy(this);

		super.onDestroy();
	}
}
