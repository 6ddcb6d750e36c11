// Stand-in for AndEngine GLES1: a node of the scene; a plain one serves as a layer.
package org.anddev.andengine.entity;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * Keeps its children, modifiers and update handlers, and runs them on every frame. Nothing is
 * drawn: position, scale, rotation, colour and visibility are only kept, and scale and rotation
 * turn about getCenterX/getCenterY when a scene point is mapped into the entity.
 */
public class Entity implements IEntity {

	private IEntity mParent;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

	protected float mX, mY;
	protected float mRotation;
	protected float mScaleX = 1, mScaleY = 1;
	protected float mRed = 1, mGreen = 1, mBlue = 1;
	protected boolean mVisible = true;

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public IEntity getParent() {
		return mParent;
	}

	public void setParent(IEntity pParent) {
		mParent = pParent;
	}

	public boolean hasParent() {
		return mParent != null;
	}

	/**
	 * A child already in another entity is refused, as on the engine.
	 */
	public void attachChild(IEntity pEntity) throws IllegalStateException {
		if (pEntity.hasParent())
			throw new IllegalStateException("pEntity already has a parent!");
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public boolean detachChild(IEntity pEntity) {
		if (!mChildren.remove(pEntity))
			return false;
		pEntity.setParent(null);
		return true;
	}

	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	public void detachChildren() {
		for (IEntity child : mChildren)
			child.setParent(null);
		mChildren.clear();
	}

	public int getChildCount() {
		return mChildren.size();
	}

	public IEntity getChild(int pIndex) {
		return mChildren.get(pIndex);
	}

	public float getX() {
		return mX;
	}

	public float getY() {
		return mY;
	}

	public void setPosition(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	public void setScale(float pScale) {
		mScaleX = pScale;
		mScaleY = pScale;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float pRotation) {
		mRotation = pRotation;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean pVisible) {
		mVisible = pVisible;
	}

	/**
	 * Components from 0 to 1, as the engine takes them.
	 */
	public void setColor(float pRed, float pGreen, float pBlue) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
	}

	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return mUpdateHandlers.remove(pUpdateHandler);
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	public void onUpdate(float pSecondsElapsed) {
		onManagedUpdate(pSecondsElapsed);
	}

	/**
	 * One frame: the modifiers (a finished one is removed), the update handlers in the order they
	 * were registered, then the children. Each runs on a copy of its list, so anything may be
	 * attached, detached or unregistered meanwhile; what is gone is skipped.
	 */
	protected void onManagedUpdate(float pSecondsElapsed) {
		for (IEntityModifier modifier : mEntityModifiers.toArray(new IEntityModifier[0])) {
			if (!mEntityModifiers.contains(modifier))
				continue;
			modifier.onUpdate(pSecondsElapsed, this);
			if (modifier.isFinished())
				mEntityModifiers.remove(modifier);
		}
		for (IUpdateHandler handler : mUpdateHandlers.toArray(new IUpdateHandler[0]))
			if (mUpdateHandlers.contains(handler))
				handler.onUpdate(pSecondsElapsed);
		for (IEntity child : mChildren.toArray(new IEntity[0]))
			if (child.getParent() == this)
				child.onUpdate(pSecondsElapsed);
	}

	/**
	 * Shows the entity again, unrotated, unscaled and white. The position stays.
	 */
	public void reset() {
		mVisible = true;
		mRotation = 0;
		mScaleX = 1;
		mScaleY = 1;
		mRed = 1;
		mGreen = 1;
		mBlue = 1;
	}

	/**
	 * The point about which this entity scales and rotates, in its own coordinates.
	 */
	protected float getCenterX() {
		return 0;
	}

	protected float getCenterY() {
		return 0;
	}

	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		float[] p = mParent == null ? new float[] { pX, pY }
				: mParent.convertSceneToLocalCoordinates(pX, pY);
		float cx = getCenterX();
		float cy = getCenterY();
		float x = p[0] - mX - cx;
		float y = p[1] - mY - cy;
		double a = Math.toRadians(-mRotation);
		float rx = (float) (x * Math.cos(a) - y * Math.sin(a));
		float ry = (float) (x * Math.sin(a) + y * Math.cos(a));
		return new float[] { rx / mScaleX + cx, ry / mScaleY + cy };
	}
}
