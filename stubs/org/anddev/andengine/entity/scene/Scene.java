// Stand-in for AndEngine GLES1: the root of what the engine runs, and where touches go.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The root entity. A touch goes to the registered touch areas containing it, the last registered
 * first, until one takes it; if none does, to the area-touch listener with the topmost of them.
 */
public class Scene extends Entity {

	/**
	 * Something on the scene that can be touched.
	 */
	public interface ITouchArea {
		boolean contains(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
				float pTouchAreaLocalY);
	}

	/**
	 * Offered the touches no touch area took.
	 */
	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea,
				float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnAreaTouchListener mOnAreaTouchListener;
	private boolean mTouchAreaBindingEnabled;
	private ITouchArea mBoundTouchArea;

	public void registerTouchArea(ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public boolean unregisterTouchArea(ITouchArea pTouchArea) {
		return mTouchAreas.remove(pTouchArea);
	}

	public void setOnAreaTouchListener(IOnAreaTouchListener pOnAreaTouchListener) {
		mOnAreaTouchListener = pOnAreaTouchListener;
	}

	/**
	 * With binding, the area that took a down gets the moves and the up that follow, wherever
	 * they are.
	 */
	public void setTouchAreaBindingEnabled(boolean pTouchAreaBindingEnabled) {
		mTouchAreaBindingEnabled = pTouchAreaBindingEnabled;
		mBoundTouchArea = null;
	}

	/**
	 * Called by the engine with a touch in scene coordinates. Returns whether something took it.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		if (mBoundTouchArea != null && !pSceneTouchEvent.isActionDown()) {
			ITouchArea area = mBoundTouchArea;
			int action = pSceneTouchEvent.getAction();
			if (action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL)
				mBoundTouchArea = null;
			return offer(pSceneTouchEvent, area) || offerListener(pSceneTouchEvent, area);
		}
		mBoundTouchArea = null;
		ITouchArea topmost = null;
		ITouchArea[] areas = mTouchAreas.toArray(new ITouchArea[0]);
		for (int i = areas.length - 1; i >= 0; i--) {
			if (!areas[i].contains(x, y))
				continue;
			if (topmost == null)
				topmost = areas[i];
			if (offer(pSceneTouchEvent, areas[i]))
				return bind(pSceneTouchEvent, areas[i]);
		}
		if (topmost != null && offerListener(pSceneTouchEvent, topmost))
			return bind(pSceneTouchEvent, topmost);
		return false;
	}

	private boolean bind(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea) {
		if (mTouchAreaBindingEnabled && pSceneTouchEvent.isActionDown())
			mBoundTouchArea = pTouchArea;
		return true;
	}

	private boolean offer(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea) {
		float[] local = toLocal(pSceneTouchEvent, pTouchArea);
		return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
	}

	private boolean offerListener(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea) {
		if (mOnAreaTouchListener == null)
			return false;
		float[] local = toLocal(pSceneTouchEvent, pTouchArea);
		return mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pTouchArea, local[0], local[1]);
	}

	private static float[] toLocal(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea) {
		if (pTouchArea instanceof Entity)
			return ((Entity) pTouchArea).convertSceneToLocalCoordinates(pSceneTouchEvent.getX(),
					pSceneTouchEvent.getY());
		return new float[] { pSceneTouchEvent.getX(), pSceneTouchEvent.getY() };
	}
}
