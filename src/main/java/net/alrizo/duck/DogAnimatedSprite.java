/*
 * Moves and animates the dog through fixed screen paths and tells a listener when a sequence ends.
 * startAction picks the sequence: the walk goes along y 490, sniffs, holds a happy pose, barks and
 * jumps in two arcs, then reports START_WALK, while each duck outcome raises the dog, holds it one
 * second, lowers it and reports HIDDEN. The path modifiers are static and shared, so each action
 * resets them before registering them again. Each finished stage's callback registers the next
 * stage. Z-index goes to 1 during the walk and to -1 on the way down from the jump, so the dog is
 * drawn first among its siblings and ends up behind them.
 */
package net.alrizo.duck;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public class DogAnimatedSprite extends AnimatedSprite implements PathModifier.IPathModifierListener, IEntityModifier.IEntityModifierListener {
	
	/**
	 * Called at the end of a sequence: START_WALK once the second jump lands, HIDDEN once the dog
	 * has dropped back down after a duck outcome.
	 */
	public static interface DogActionCompleteListener {
		public void onDogActionFinished(final DogAction pDogAction);
	}
	
	/**
	 * startAction has no branch for HIDDEN and falls to its default, so HIDDEN only appears as a
	 * reported result.
	 */
	public static enum DogAction {
		START_WALK,
		START_WALK_FASTER,
		DUCK_HIT_ONE,
		DUCK_HIT_TWO,
		DUCK_MISS,
		HIDDEN,
		;
	}
	
	/**
	 * Four frames at 187 ms each give one walk cycle of 748 ms, looped while the dog walks; the
	 * frame numbers index tiles of the texture region passed to the constructor.
	 */
	private static final long[] WALK_DURATIONS = new long[] {187, 187, 187, 187 };
	private static final int[] WALK_FRAMES = new int[] { 0, 1, 2, 3 };
	
	private static final long[] SNIFF_DURATIONS = new long[] {250, 250};
	private static final int[] SNIFF_FRAMES = new int[] {4, 5};

	private static final long[] HAPPY_DURATION = new long[] { 500};
	private static final int[] HAPPY_FRAME = new int[] {6};

	private static final long[] DUCK_MISS_DURATION = new long[] {250, 250};
	private static final int[] DUCK_MISS_FRAME = new int[] {10, 11};

	private static final long[] DUCK_ONE_DURATION = new long[] { 500};
	private static final int[] DUCK_ONE_FRAME = new int[] {9};

	private static final long[] DUCK_TWO_DURATION = new long[] { 500};
	private static final int[] DUCK_TWO_FRAME = new int[] {12};

	private static final long[] JUMP_1_DURATION = new long[] { 500};
	private static final int[] JUMP_1_FRAME = new int[] {7};

	private static final long[] JUMP_2_DURATION = new long[] { 500};
	private static final int[] JUMP_2_FRAME = new int[] {8};

	/**
	 * Each path ends where the next one begins: 50 to 383 to 400 along y 490, then up to (490,
	 * 320) and down to (580, 490).
	 */
	private static final Path START_WALK_FIRST_PATH;
	static {
		START_WALK_FIRST_PATH = new Path(2);
		START_WALK_FIRST_PATH.to(		50, 490);
		START_WALK_FIRST_PATH.to(		383, 490);
	}
	private static final PathModifier START_WALK_FIRST_PATHMOD;
	static {
		// 333 px in 4.3 s is about 77 px per second, far faster than the 17 px sniff path over 1
		// s.
		START_WALK_FIRST_PATHMOD = new PathModifier(4.3f, START_WALK_FIRST_PATH);
	}
	
	private static final Path START_WALK_SNIFF_PATH;
	static {
		START_WALK_SNIFF_PATH = new Path(2);
		START_WALK_SNIFF_PATH.to(		383, 490);
		START_WALK_SNIFF_PATH.to(		400, 490);
	}
	private static final PathModifier START_WALK_SNIFF_PATHMOD;
	static {
		START_WALK_SNIFF_PATHMOD = new PathModifier(1f, START_WALK_SNIFF_PATH);
	}
	
	private static final Path JUMP_1_PATH;
	static {
		JUMP_1_PATH = new Path(4);
		JUMP_1_PATH.to(		400, 490);
		JUMP_1_PATH.to(		430, 410);
		JUMP_1_PATH.to(		460, 370);
		JUMP_1_PATH.to(		490, 320);
	}
	private static final PathModifier JUMP_1_PATHMOD;
	static {
		JUMP_1_PATHMOD = new PathModifier(0.5f, JUMP_1_PATH);
	}
	
	private static final Path JUMP_2_PATH;
	static {
		JUMP_2_PATH = new Path(4);
		JUMP_2_PATH.to(		490, 320);
		JUMP_2_PATH.to(		520, 360);
		JUMP_2_PATH.to(		550, 400);
		JUMP_2_PATH.to(		580, 490);
	}
	private static final PathModifier JUMP_2_PATHMOD;
	static {
		JUMP_2_PATHMOD = new PathModifier(0.5f, JUMP_2_PATH);
	}
	
	/**
	 * The IN path lifts the dog from y 500 to 370 in 0.4 s and the OUT path retraces it, so with
	 * the one-second delay a duck outcome lasts 1.8 s.
	 */
	private static final Path DUCK_KILLED_PATH_IN;
	static {
		DUCK_KILLED_PATH_IN = new Path(2);
		DUCK_KILLED_PATH_IN.to(		522, 500);
		DUCK_KILLED_PATH_IN.to(		522, 370);
	}
	private static final PathModifier DUCK_KILLED_PATHMOD_IN;
	static {
		DUCK_KILLED_PATHMOD_IN = new PathModifier(0.4f, DUCK_KILLED_PATH_IN);
	}
	
	private static final Path DUCK_KILLED_PATH_OUT;
	static {
		DUCK_KILLED_PATH_OUT = new Path(2);
		DUCK_KILLED_PATH_OUT.to(		522, 370);
		DUCK_KILLED_PATH_OUT.to(		522, 500);
	}
	private static final PathModifier DUCK_KILLED_PATHMOD_OUT;
	static {
		DUCK_KILLED_PATHMOD_OUT = new PathModifier(0.4f, DUCK_KILLED_PATH_OUT);
	}

	private DogActionCompleteListener mDogActionCompleteListener;
	private DogAction mCurrentDogAction;

	private DuckHuntActivity.GeneralSoundPack mGeneralSoundPack;

	/**
	 * The modifiers are static, so this constructor points their path callbacks at the newest
	 * sprite; DUCK_KILLED_PATHMOD_IN gets no listener, so its end triggers nothing here and its
	 * sequence simply moves on.
	 */
	public DogAnimatedSprite(final float pX, final float pY, final float pWidth, final  float pHeight, final ITiledTextureRegion pTiledTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager, final DogActionCompleteListener pDogActionCompleteListener, final DuckHuntActivity.GeneralSoundPack pGeneralSoundPack) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
		
		START_WALK_FIRST_PATHMOD.setPathModifierListener(this);
		START_WALK_SNIFF_PATHMOD.setPathModifierListener(this);
		JUMP_1_PATHMOD.setPathModifierListener(this);
		JUMP_2_PATHMOD.setPathModifierListener(this);
		DUCK_KILLED_PATHMOD_OUT.setPathModifierListener(this);
		
		mDogActionCompleteListener = pDogActionCompleteListener;
		mGeneralSoundPack = pGeneralSoundPack;
		
		// Places the dog at the first point of the walk path so the walk starts without a jump.
		this.setPosition(50, 490);
	}
	
	/**
	 * Stores the action and starts its first stage; later stages are chained from onPathFinished
	 * and onModifierFinished.
	 */
	public void startAction(DogAction pDogAction) {
		mCurrentDogAction = pDogAction;
		switch (pDogAction) {
		case START_WALK:
			// A static modifier that already finished on an earlier run would do nothing if
			// registered again, so it is reset first.
			START_WALK_FIRST_PATHMOD.reset();
			this.registerEntityModifier(START_WALK_FIRST_PATHMOD);
			this.animate(WALK_DURATIONS, WALK_FRAMES, true);
			mGeneralSoundPack.mIntroMusic.play();
			break;
		
		case START_WALK_FASTER:
			// Skips the long walk by running the walk-finished branch directly, so the sniff stage
			// starts now, and sets the z-index that onPathStarted would have set for the walk.
			onPathFinished(START_WALK_FIRST_PATHMOD, this);
			this.setZIndex(1);
			getParent().sortChildren(true);
			break;
			
		case DUCK_HIT_ONE:
			this.animate(DUCK_ONE_DURATION, DUCK_ONE_FRAME, true);
			// Resetting both halves lets the same static paths be reused in a new sequence each
			// time a duck outcome is shown.
			DUCK_KILLED_PATHMOD_IN.reset();
			DUCK_KILLED_PATHMOD_OUT.reset();
			this.registerEntityModifier(new SequenceEntityModifier(DUCK_KILLED_PATHMOD_IN,
					new DelayModifier(1), // delay of 1 second
					DUCK_KILLED_PATHMOD_OUT));
			mGeneralSoundPack.mDogGotDuck.play();
			break;
			
		case DUCK_HIT_TWO:
			this.animate(DUCK_TWO_DURATION, DUCK_TWO_FRAME, true);
			DUCK_KILLED_PATHMOD_IN.reset();
			DUCK_KILLED_PATHMOD_OUT.reset();
			this.registerEntityModifier(new SequenceEntityModifier(DUCK_KILLED_PATHMOD_IN,
					new DelayModifier(1), // delay of 1 second
					DUCK_KILLED_PATHMOD_OUT));
			mGeneralSoundPack.mDogGotDuck.play();
			break;
			
		case DUCK_MISS:
			this.animate(DUCK_MISS_DURATION, DUCK_MISS_FRAME, true);
			DUCK_KILLED_PATHMOD_IN.reset();
			DUCK_KILLED_PATHMOD_OUT.reset();
			this.registerEntityModifier(new SequenceEntityModifier(DUCK_KILLED_PATHMOD_IN,
					new DelayModifier(1), // delay of 1 second
					DUCK_KILLED_PATHMOD_OUT));
			mGeneralSoundPack.mDogLaugh.play();
			break;
			
		default:
			break;
		}
	}
	
	// ===========================================================
	// PathModifier.IPathModifierListener
	// ===========================================================
	@Override
	public void onPathStarted(PathModifier pPathModifier, IEntity pEntity) {
		// Only the walk path raises the dog to z 1, and sorting the parent's children applies the
		// new drawing order.
		if (START_WALK_FIRST_PATHMOD == pPathModifier) {
			this.setZIndex(1);
			getParent().sortChildren(true);
		}

	}
	
	@Override
	public void onPathWaypointStarted(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
		// Do nothing
	}
	
	@Override
	public void onPathWaypointFinished(PathModifier pPathModifier, IEntity pEntity, int pWaypointIndex) {
		// Do nothing
	}
	
	@Override
	public void onPathFinished(PathModifier pPathModifier, IEntity pEntity) {		
		// Each branch matches one shared modifier by identity and registers the next stage, so the
		// walk chain runs walk, sniff, happy delay, jump one, jump two.
		if (START_WALK_FIRST_PATHMOD == pPathModifier) {
			START_WALK_SNIFF_PATHMOD.reset();
			this.registerEntityModifier(START_WALK_SNIFF_PATHMOD);
			this.animate(SNIFF_DURATIONS, SNIFF_FRAMES, true);
		} else if (START_WALK_SNIFF_PATHMOD == pPathModifier) {
			// Looping is off, so the single happy frame plays once and stays shown while the delay
			// runs.
			this.animate(HAPPY_DURATION, HAPPY_FRAME, false);
			// Passing this as listener makes this delay the only modifier whose end calls
			// onModifierFinished.
			this.registerEntityModifier(new DelayModifier(1, this)); // wait 1 second, then bark and begin the jump series in onModifierFinished
		} else if (JUMP_1_PATHMOD == pPathModifier) {
			this.animate(JUMP_2_DURATION, JUMP_2_FRAME);
			JUMP_2_PATHMOD.reset();
			this.registerEntityModifier(JUMP_2_PATHMOD);
			// Dropping to z -1 after the peak at (490, 320) draws the dog behind its siblings for
			// the descent.
			this.setZIndex(-1);
			getParent().sortChildren(true);
		} else if (JUMP_2_PATHMOD == pPathModifier) {
			// Reported as START_WALK even when the chain began with START_WALK_FASTER.
			mDogActionCompleteListener.onDogActionFinished(DogAction.START_WALK);
		} else if (DUCK_KILLED_PATHMOD_OUT == pPathModifier) {
			// Resets the shared halves again before reporting HIDDEN.
			DUCK_KILLED_PATHMOD_IN.reset();
			DUCK_KILLED_PATHMOD_OUT.reset();
			mDogActionCompleteListener.onDogActionFinished(DogAction.HIDDEN);
		}
	}
	
	// ===========================================================
	// IEntityModifier.IEntityModifierListener
	// ===========================================================
	
	@Override
	public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
		// Do nothing
	}
	
	@Override
	public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		// Runs after the one-second happy delay: shows the first jump frame, restarts the rising
		// path from (400, 490) and plays the bark.
		this.animate(JUMP_1_DURATION, JUMP_1_FRAME);
		JUMP_1_PATHMOD.reset();
		this.registerEntityModifier(JUMP_1_PATHMOD);
		mGeneralSoundPack.mDogBark.play();
		
	}
	
}
