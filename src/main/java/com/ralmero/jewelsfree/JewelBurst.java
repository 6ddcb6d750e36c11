package com.ralmero.jewelsfree;

import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * An animated effect (a burst, a killer overlay, a time-bonus star) that remembers what kind it is.
 */
public class JewelBurst extends AnimatedSprite {

	private int type;

	public JewelBurst(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion);
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
