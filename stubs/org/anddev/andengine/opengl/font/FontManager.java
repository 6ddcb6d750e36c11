// Stand-in for AndEngine GLES1: the fonts the engine holds.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

/**
 * Nothing is drawn here: a loaded font is only kept.
 */
public class FontManager {

	private final ArrayList<Font> mFonts = new ArrayList<Font>();

	public void loadFont(Font pFont) {
		mFonts.add(pFont);
	}
}
