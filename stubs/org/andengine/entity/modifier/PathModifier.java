package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

/**
 * Stand-in for AndEngine's PathModifier (AndEngine is served by no registry): moves the entity
 * along the path's points over its duration at an even speed, telling its path listener (which
 * may be null) when the path starts, when each stretch between two points starts and finishes,
 * and when the path finishes.
 */
public class PathModifier extends EntityModifier {

	public static interface IPathModifierListener {
		public void onPathStarted(final PathModifier pPathModifier, final IEntity pEntity);

		public void onPathWaypointStarted(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathWaypointFinished(final PathModifier pPathModifier, final IEntity pEntity, final int pWaypointIndex);

		public void onPathFinished(final PathModifier pPathModifier, final IEntity pEntity);
	}

	public static class Path {

		private final float[] mCoordinatesX;
		private final float[] mCoordinatesY;
		private int mIndex;

		public Path(final int pLength) {
			mCoordinatesX = new float[pLength];
			mCoordinatesY = new float[pLength];
		}

		public Path to(final float pX, final float pY) {
			mCoordinatesX[mIndex] = pX;
			mCoordinatesY[mIndex] = pY;
			mIndex++;
			return this;
		}

		private float getSegmentLength(final int pSegmentIndex) {
			return (float) Math.hypot(mCoordinatesX[pSegmentIndex + 1] - mCoordinatesX[pSegmentIndex], mCoordinatesY[pSegmentIndex + 1] - mCoordinatesY[pSegmentIndex]);
		}

		private float getLength() {
			float length = 0;
			for (int i = 0; i < mIndex - 1; i++) {
				length += getSegmentLength(i);
			}
			return length;
		}
	}

	private final Path mPath;
	private IPathModifierListener mPathModifierListener;
	private int mCurrentWaypoint;

	/**
	 * The stub accepts a path with fewer than two waypoints. AndEngine's PathModifier instead
	 * throws IllegalArgumentException from its constructor.
	 */
	public PathModifier(final float pDuration, final Path pPath) {
		super(pDuration, null);
		mPath = pPath;
	}

	public void setPathModifierListener(final IPathModifierListener pPathModifierListener) {
		mPathModifierListener = pPathModifierListener;
	}

	@Override
	public void reset() {
		super.reset();
		mCurrentWaypoint = 0;
	}

	@Override
	protected void onModifierStarted(final IEntity pItem) {
		super.onModifierStarted(pItem);
		if (mPathModifierListener != null) {
			mPathModifierListener.onPathStarted(this, pItem);
			mPathModifierListener.onPathWaypointStarted(this, pItem, 0);
		}
	}

	@Override
	protected void onManagedUpdate(final IEntity pItem) {
		float distance = mPath.getLength() * getSecondsElapsed() / getDuration();
		int segment = 0;
		while (segment < mPath.mIndex - 2 && distance > mPath.getSegmentLength(segment)) {
			distance -= mPath.getSegmentLength(segment);
			segment++;
		}
		while (mCurrentWaypoint < segment) {
			if (mPathModifierListener != null) {
				mPathModifierListener.onPathWaypointFinished(this, pItem, mCurrentWaypoint);
				mPathModifierListener.onPathWaypointStarted(this, pItem, mCurrentWaypoint + 1);
			}
			mCurrentWaypoint++;
		}
		final float segmentLength = mPath.getSegmentLength(segment);
		final float ratio = (segmentLength == 0) ? 1 : Math.min(1, distance / segmentLength);
		pItem.setPosition(mPath.mCoordinatesX[segment] + (mPath.mCoordinatesX[segment + 1] - mPath.mCoordinatesX[segment]) * ratio,
				mPath.mCoordinatesY[segment] + (mPath.mCoordinatesY[segment + 1] - mPath.mCoordinatesY[segment]) * ratio);
	}

	@Override
	protected void onModifierFinished(final IEntity pItem) {
		super.onModifierFinished(pItem);
		if (mPathModifierListener != null) {
			mPathModifierListener.onPathWaypointFinished(this, pItem, mCurrentWaypoint);
			mPathModifierListener.onPathFinished(this, pItem);
		}
	}
}
