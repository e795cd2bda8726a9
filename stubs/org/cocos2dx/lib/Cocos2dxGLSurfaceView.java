/*
 * Stand-in for the Cocos2d-x engine's game view (the engine and its renderer are not here): a
 * plain black view that takes focus, as the game view does.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

	private static Cocos2dxGLSurfaceView instance;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
		setFocusable(true);
		setFocusableInTouchMode(true);
		instance = this;
	}

	/** The game view last made. */
	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}
}
