package org.andengine.entity;

/**
 * Stand-in for AndEngine's IEntity (AndEngine is served by no registry): what modifiers and
 * listeners use of an entity.
 */
public interface IEntity {
	public float getX();

	public float getY();

	public void setPosition(final float pX, final float pY);
}
