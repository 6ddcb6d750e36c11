// Stand-in for AndEngine GLES1: a node of the scene.
package org.anddev.andengine.entity;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * A node with a parent, children, a position, a scale, a rotation and a visibility, updated on
 * every frame of the scene it is in.
 */
public interface IEntity extends IUpdateHandler {

	IEntity getParent();

	void setParent(IEntity pParent);

	boolean hasParent();

	void attachChild(IEntity pEntity) throws IllegalStateException;

	boolean detachChild(IEntity pEntity);

	boolean detachSelf();

	void detachChildren();

	int getChildCount();

	IEntity getChild(int pIndex);

	float getX();

	float getY();

	void setPosition(float pX, float pY);

	void setScale(float pScale);

	float getRotation();

	void setRotation(float pRotation);

	boolean isVisible();

	void setVisible(boolean pVisible);

	void registerUpdateHandler(IUpdateHandler pUpdateHandler);

	boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler);

	void registerEntityModifier(IEntityModifier pEntityModifier);

	void clearEntityModifiers();

	/**
	 * Maps a point of the scene into this entity's own coordinates.
	 */
	float[] convertSceneToLocalCoordinates(float pX, float pY);
}
