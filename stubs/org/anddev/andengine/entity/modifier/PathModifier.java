// Stand-in for AndEngine GLES1: moves an entity along a path of points.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

/**
 * Moves the entity at an even speed through the path's points over the duration, telling its
 * listeners as it starts, enters and leaves each leg, and ends. Once ended it is removed.
 */
public class PathModifier implements IEntityModifier {

	/**
	 * The points, added in order with to().
	 */
	public static class Path {

		private final float[] mX, mY;
		private int mCount;

		public Path(int pCount) {
			mX = new float[pCount];
			mY = new float[pCount];
		}

		public Path to(float pX, float pY) {
			mX[mCount] = pX;
			mY[mCount] = pY;
			mCount++;
			return this;
		}
	}

	/**
	 * Told of the path's progress; a waypoint index names the leg that starts at that point.
	 */
	public interface IPathModifierListener {
		void onPathStarted(PathModifier pPathModifier, IEntity pEntity);

		void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex);

		void onPathFinished(PathModifier pPathModifier, IEntity pEntity);
	}

	private final float mDuration;
	private final Path mPath;
	private final IEntityModifierListener mEntityModifierListener;
	private final IPathModifierListener mPathModifierListener;
	private float mSecondsElapsed;
	private int mWaypoint = -1;
	private boolean mFinished;

	public PathModifier(float pDuration, Path pPath) {
		this(pDuration, pPath, null, null);
	}

	public PathModifier(float pDuration, Path pPath, IPathModifierListener pPathModifierListener) {
		this(pDuration, pPath, null, pPathModifierListener);
	}

	/**
	 * A path of fewer than two points is not rejected here, unlike AndEngine, which throws
	 * IllegalArgumentException on construction; in this stub such a path fails only at the first
	 * onUpdate, with an ArrayIndexOutOfBoundsException.
	 */
	public PathModifier(float pDuration, Path pPath,
			IEntityModifierListener pEntityModifierListener,
			IPathModifierListener pPathModifierListener) {
		mDuration = pDuration;
		mPath = pPath;
		mEntityModifierListener = pEntityModifierListener;
		mPathModifierListener = pPathModifierListener;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void onUpdate(float pSecondsElapsed, IEntity pEntity) {
		if (mFinished)
			return;
		if (mWaypoint < 0) {
			if (mEntityModifierListener != null)
				mEntityModifierListener.onModifierStarted(this, pEntity);
			if (mPathModifierListener != null)
				mPathModifierListener.onPathStarted(this, pEntity);
		}
		mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
		int legs = mPath.mCount - 1;
		float[] ends = new float[legs + 1];
		for (int i = 0; i < legs; i++)
			ends[i + 1] = ends[i] + (float) Math.hypot(mPath.mX[i + 1] - mPath.mX[i],
					mPath.mY[i + 1] - mPath.mY[i]);
		float distance = mDuration > 0 ? ends[legs] * mSecondsElapsed / mDuration : ends[legs];
		int leg = 0;
		while (leg < legs - 1 && distance >= ends[leg + 1])
			leg++;
		while (mWaypoint < leg) {
			if (mWaypoint >= 0 && mPathModifierListener != null)
				mPathModifierListener.onPathWaypointFinished(this, pEntity, mWaypoint);
			mWaypoint++;
			if (mPathModifierListener != null)
				mPathModifierListener.onPathWaypointStarted(this, pEntity, mWaypoint);
		}
		float length = ends[leg + 1] - ends[leg];
		float t = length > 0 ? Math.min(1, (distance - ends[leg]) / length) : 1;
		pEntity.setPosition(mPath.mX[leg] + (mPath.mX[leg + 1] - mPath.mX[leg]) * t,
				mPath.mY[leg] + (mPath.mY[leg + 1] - mPath.mY[leg]) * t);
		if (mSecondsElapsed >= mDuration) {
			mFinished = true;
			if (mPathModifierListener != null) {
				mPathModifierListener.onPathWaypointFinished(this, pEntity, leg);
				mPathModifierListener.onPathFinished(this, pEntity);
			}
			if (mEntityModifierListener != null)
				mEntityModifierListener.onModifierFinished(this, pEntity);
		}
	}
}
