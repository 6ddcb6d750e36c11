// Stand-in for AndEngine GLES1: an activity running a game on the engine.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.view.RenderSurfaceView;

/**
 * onCreate takes the engine from onLoadEngine and sets the content view. The first time the
 * activity is both resumed and focused, the game loads (onLoadResources, onLoadScene,
 * onLoadComplete); then, whenever it is resumed and focused, the engine runs and onResumeGame
 * is called. onPause or a loss of focus stops the engine and calls onPauseGame.
 */
public abstract class BaseGameActivity extends Activity {

	protected Engine mEngine;
	protected RenderSurfaceView mRenderSurfaceView;
	private boolean mGameLoaded, mResumed, mHasWindowFocus;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract org.anddev.andengine.entity.scene.Scene onLoadScene();

	public abstract void onLoadComplete();

	/**
	 * Sets the content view and finds mRenderSurfaceView in it.
	 */
	protected abstract void onSetContentView();

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		mEngine = onLoadEngine();
		EngineOptions options = mEngine.getEngineOptions();
		if (options.isFullscreen()) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setRequestedOrientation(options.getScreenOrientation() == EngineOptions.ScreenOrientation.PORTRAIT
				? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		onSetContentView();
		mRenderSurfaceView.setRenderer(mEngine);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		if (mHasWindowFocus)
			doResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mResumed = false;
		doPause();
	}

	@Override
	public void onWindowFocusChanged(boolean pHasWindowFocus) {
		super.onWindowFocusChanged(pHasWindowFocus);
		mHasWindowFocus = pHasWindowFocus;
		if (!pHasWindowFocus)
			doPause();
		else if (mResumed)
			doResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEngine.onDestroy();
	}

	private void doResume() {
		if (!mGameLoaded) {
			onLoadResources();
			mEngine.setScene(onLoadScene());
			onLoadComplete();
			mGameLoaded = true;
		}
		if (!mEngine.isRunning()) {
			mEngine.start();
			onResumeGame();
		}
	}

	private void doPause() {
		if (mEngine.isRunning()) {
			mEngine.stop();
			onPauseGame();
		}
	}

	public void onResumeGame() {
	}

	public void onPauseGame() {
	}

	public TextureManager getTextureManager() {
		return mEngine.getTextureManager();
	}
}
