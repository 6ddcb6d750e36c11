// Stand-in for AndEngine GLES1: a straight line on the scene.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.Entity;

/**
 * From (x1, y1), its position, to (x2, y2). Moving the position moves both ends.
 */
public class Line extends Entity {

	private float mX2, mY2;

	public Line(float pX1, float pY1, float pX2, float pY2, float pLineWidth) {
		super(pX1, pY1);
		mX2 = pX2;
		mY2 = pY2;
	}

	public float getX1() {
		return getX();
	}

	public float getY1() {
		return getY();
	}

	public float getX2() {
		return mX2;
	}

	public float getY2() {
		return mY2;
	}

	@Override
	public void setPosition(float pX, float pY) {
		mX2 += pX - getX();
		mY2 += pY - getY();
		super.setPosition(pX, pY);
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		super.setPosition(pX1, pY1);
		mX2 = pX2;
		mY2 = pY2;
	}
}
