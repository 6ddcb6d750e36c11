// Stand-in for AndEngine GLES1: a line of text on the scene that can be changed.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.font.Font;

/**
 * Keeps the text it is given; nothing is drawn.
 */
public class ChangeableText extends Entity {

	private String mText;

	public ChangeableText(float pX, float pY, Font pFont, String pText) {
		this(pX, pY, pFont, pText, pText.length());
	}

	/**
	 * pCharactersMaximum is the room the engine would keep for the glyphs.
	 */
	public ChangeableText(float pX, float pY, Font pFont, String pText, int pCharactersMaximum) {
		super(pX, pY);
		mText = pText;
	}

	public String getText() {
		return mText;
	}

	public void setText(String pText) {
		mText = pText;
	}
}
