package com.ralmero.jewelsfree;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * 
 * This class provides a bonus or booster object to the system.
 * Bonus is a sprite object that grows from scale 0 up to full size.
 */
public class Bonus extends Sprite {
	
	//stores the scale that this object needs to be drawn on screen
	public float scale=0;
	
	//increment in scale every step for translation from 0 to 1
	float increase;
	
	//bonus type
	private int type;
	
	/**
	 * Creates an instance of the bonus at given location
	 * @param pX
	 * @param pY
	 * @param pTextureRegion
	 */
	public Bonus(float pX, float pY, TextureRegion pTextureRegion) {
		// The sprite starts at scale 0, so it is invisible until the first update grows it.
		super(pX, pY, pTextureRegion);
		setScale(scale);
		increase=0.013f;
	}
	
	/**
	 * Puts the bonus back to its starting state so it can grow from zero again.
	 */
	public void reset(){
		super.reset();
		setScale(0);
		scale=0;
		setVisible(true);
		increase =0.013f;
	}
	/**
	 * Growth is counted per frame, and pSecondsElapsed is not used. At 0.013 per frame the scale
	 * passes 1 after 77 frames (77 × 0.013 = 1.001) and then stays there.
	 */
	protected void onManagedUpdate(float pSecondsElapsed) {

		if(scale <= 1){
			scale+=increase;
			setScale(scale);
		}
		
		super.onManagedUpdate(pSecondsElapsed);
	}
	/**
	 * Returns the field, which always matches the last value passed to setScale.
	 */
	public float getScale() {
		return scale;
	}

	public void setType(int type){
		this.type=type;
	}
	public int getType(){
		return type;
	}
}
