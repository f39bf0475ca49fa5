/*
 * Score panel sprite whose attached text shows the score as a fixed-width, zero-padded number;
 * setScore reformats and replaces that text.
 */
package net.alrizo.duck;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HudScore extends Sprite {

	private final static String ZEROES = "000000000000";
	
	private Text mText;

	public HudScore(float pX, float pY, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, IFont pFont) {
		
		super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
		
		// Starting with the twelve-character ZEROES string sizes the text buffer for the padded
		// score.
		this.mText = new Text(20, 3, pFont, ZEROES, pVertexBufferObjectManager);
		this.attachChild(mText);

	}
	
	public void setScore(int pScore) {
		mText.setText(formatScore(pScore));
	}

	// Left-pads the score with zeroes to the width of ZEROES
	private String formatScore(int pScore) {
		String digits = String.valueOf(pScore);
		// For 4250 the four digits leave eight zeroes, giving 000000004250.
		return ZEROES.substring(0, ZEROES.length() - digits.length()) + digits;
	}
}
