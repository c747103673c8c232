/*
 * Plays levels written by Play.playLevel and reads GameScene's private fields to check the
 * outcome. A full-force shot at Play.HIT in shot mode 0, and a single touch in mode 1, both free
 * the cage and reach LevelCompletedScene. The pause button and Back both open the pause overlay.
 * Two edge cases cover a shot that meets the rope as it levels out and a cage freed after the last
 * arrow.
 */
package com.talvovex.viper.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.talvovex.GdxTest;
import com.talvovex.viper.common.Config;

public class PlayLevelTest {

	/** Two cages on one anchor: the shot that frees one frees both, a combo. */
	private static final String TWO_CAGES = Play.LEVEL.replace("]}",
			",{\"type\":\"HOLDER_0\",\"x\":12,\"y\":13,\"properties\":{\"ropes\":{\"data\":\"4\"}}}]}");

	@After
	public void removeLevels() {
		Play.removeLevels();
	}

	@Test
	public void aShotInEitherModeCutsTheRopeAndWinsAndPauseOpensOnBackOrItsButton() {
		Play.start();
		GameScene game = Play.playLevel(1, TWO_CAGES);
		// The level's num_arrows property "3" becomes the scene's arrow count.
		assertEquals(3, (int) GdxTest.<Integer> get(game, "totalArrows"));

		Play.tap(GdxTest.<Actor> get(game, "pauseButton"));
		assertEquals(PauseScene.class, Play.top().getClass());
		// Back toggles: on the overlay it returns to the same game, and on the game it opens a new
		// overlay.
		Play.input().keyUp(Keys.BACK);
		Play.frames(15);
		assertSame(game, Play.top());
		Play.input().keyUp(Keys.BACK);
		Play.frames(15);
		assertEquals(PauseScene.class, Play.top().getClass());
		Play.input().keyUp(Keys.BACK);
		Play.frames(15);

		Play.shoot(Play.HIT);
		Play.frames(40);
		assertEquals(1, (int) GdxTest.<Integer> get(game, "numUsedArrow"));
		// One arrow frees both cages of TWO_CAGES, which hang under the same anchor.
		assertEquals(2, (int) GdxTest.<Integer> get(game, "numUnlockedCage"));
		assertTrue(GdxTest.<Integer> get(game, "score") > 400);
		// The third floating text is the bonus for two cages freed by a single shot.
		assertEquals("x2 +400", GdxTest.<List<GameScene.FloatingText>> get(game, "floatingTexts").get(2).text);
		assertEquals(3, GdxTest.<List<GameScene.FloatingText>> get(game, "floatingTexts").size());
		Play.frames(120);
		assertEquals(LevelCompletedScene.class, Play.top().getClass());

		Config.saveShotMode(1);
		game = Play.playLevel(1, Play.LEVEL);
		double a = Math.toRadians(Play.HIT);
		// The point is 300 pixels from (150, 440) along HIT: cos 35° ≈ 0.819 and sin ≈ 0.574 give
		// about (396, 268), with y counted downward.
		float x = 150 + 300 * (float) Math.cos(a), y = 440 - 300 * (float) Math.sin(a);
		Play.drag(x, y, x, y); // mode 1: a touch 20 units ahead of the bow (150, 440 on the screen)
		Play.frames(160);
		assertEquals(1, (int) GdxTest.<Integer> get(game, "numUnlockedCage"));
		assertEquals(LevelCompletedScene.class, Play.top().getClass());
	}

	@Test
	public void aTipHitWhileTheArrowLevelsOutCutsTheRope() {
		// At the rope the arrow still climbs (about 0.5 degrees) while its head, turning down, sinks (359.5)
		Play.start();
		// Moves the row to (-15, -3.5) and the cage to (-15, -4.5), just ahead of the bow, so a
		// flat 2-degree shot meets the rope.
		GameScene game = Play.playLevel(1, Play.LEVEL.replace("12,\"y\":14", "-15,\"y\":-3.5")
				.replace("12,\"y\":13", "-15,\"y\":-4.5"));
		Play.shoot(2);
		Play.frames(40);
		assertEquals(1, (int) GdxTest.<Integer> get(game, "numUnlockedCage"));
	}

	@Test
	public void theCageFreedAfterTheLastArrowSticksWinsOverTheFailWaiting() {
		Play.start();
		// With two arrows, the second shot is the last.
		Play.playLevel(1, Play.LEVEL.replace("\"3\"", "\"2\""));
		Play.shoot(Play.HIT);
		Play.shoot(-60); // into the ground in front, before the first cuts the rope
		// Both arrows are spent, yet the freed cage still gives the win.
		Play.frames(180);
		assertEquals(LevelCompletedScene.class, Play.top().getClass());
	}
}
