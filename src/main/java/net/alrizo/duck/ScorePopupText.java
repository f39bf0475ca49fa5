/*
 * Floating score label that moves to a target entity's position, shows a number and hides itself
 * after a delay. It acts as its own modifier listener, so the DelayModifier registered in
 * showScore calls back into onModifierFinished to hide it.
 */
package net.alrizo.duck;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class ScorePopupText extends Entity implements IEntityModifier.IEntityModifierListener {
	
	Text mScoreText;
	
	public ScorePopupText(IFont pFont, VertexBufferObjectManager pVertexBufferObjectManager) {
		// The four-character placeholder sets how many characters the text can hold.
		mScoreText = new Text(0, 0, pFont, "0000", pVertexBufferObjectManager);
		this.attachChild(mScoreText);
		
		this.setVisible(false);
	}

	public void showScore(IEntity pTargetEntity, int pScore, float pDisplayTime) {
		
		setPosition(pTargetEntity);
		
		mScoreText.setText(String.valueOf(pScore));
		
		setVisible(true);
		registerEntityModifier(new DelayModifier(pDisplayTime, this));
	}
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
			
	}

	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		setVisible(false);
	}
}
