package com.ralmero.jewelsfree;

import android.content.Context;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * The Classic mode's board: QuestGrid's swap-three game without the Blitz boosters, on
 * QuestClassicActivity's screen size and sounds.
 */
public class QuestClassicGrid extends QuestGrid {

	public QuestClassicGrid(Engine engine, Scene scene, TextureManager textureManager, int startX,
			int startY, int rows, int cols, ArrayList<Textures> textureList, Context context) {
		super(engine, scene, textureManager, startX, startY, rows, cols, textureList, context);
	}

	/**
	 * Takes QuestClassicActivity's statics. QuestActivity.moveDown is not loaded in this mode, so
	 * MOVING_DOWN stays off and the grid plays QuestClassicActivity.moveDown once a drop has landed.
	 */
	@Override
	void loadScreen() {
		cameraWidth = QuestClassicActivity.CAMERA_WIDTH;
		cameraHeight = QuestClassicActivity.CAMERA_HEIGHT;
		swapSound = QuestClassicActivity.swapSound;
		burstSound = QuestClassicActivity.burstSound;
		wrongTouch = QuestClassicActivity.wrongTouch;
		landSound = QuestClassicActivity.moveDown;
	}
}
