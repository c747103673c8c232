/*
 * Checks the cage that hangs from a holder. Each test builds cages through hang, which places a
 * row, a holder under it, the holder's rope chain and the cage, then steps the shared UbjectWorld
 * and reads positions, velocities, scores and the two callback lists. The lists are instance
 * fields, and JUnit makes a fresh instance for each test, so their counts start at zero every
 * time.
 */
package com.talvovex.viper.specific.ubjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.utils.Array;
import com.talvovex.viper.common.Runnable1;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectType;

/** The holder, its rope links and the cage they hold, built as GameScene.createWorld builds them. */
public class CageTest {

	/**
	 * Filled by the death callback of every cage built in this test; the tests only count its
	 * entries.
	 */
	private final ArrayList<Object> died = new ArrayList<Object>();
	/**
	 * Gets each cage passed to the unlock callback; a second unlock of the same cage must not add
	 * to it.
	 */
	private final ArrayList<Object> unlocked = new ArrayList<Object>();

	/**
	 * The last holder hang built, kept so the first test can read its stick body and its position.
	 */
	private Holder holder;

	/** A holder under a row with its ropes and cage, and the main rope joint GameScene adds. */
	private Cage hang(UbjectWorld w, float x, String... properties) {
		w.add(UbjectType.ROW_0, x, 14);
		holder = w.add(UbjectType.HOLDER_0, x, 13, properties);
		ArrayList<Rope> ropes = Helper.addRope(w.visuals, w.world, holder, holder.getRopes());
		// The cage is given the last rope in the list Helper.addRope returns, along with the
		// holder and the two callbacks.
		Cage cage = new Cage(w.visuals, w.world, ropes.get(ropes.size() - 1), holder, new Runnable() {
			@Override
			public void run() {
				died.add(this);
			}
		}, new Runnable1() {
			@Override
			public void run(Object cage) {
				unlocked.add(cage);
			}
		});
		RopeJointDef main = new RopeJointDef();
		main.bodyA = holder.getBody();
		main.bodyB = cage.getBody();
		// The length grows by 0.75 per rope plus 1: with four ropes, 4 × 0.75 + 1 = 4, the
		// holder-to-anchor distance the first test expects.
		main.maxLength = ropes.size() * .75f + 1;
		// Anchored 3 units up in the cage's local frame; the first test measures from this same
		// local point.
		main.localAnchorB.set(0, 3);
		w.world.createJoint(main);
		return cage;
	}

	@Test
	public void aHolderWeldsToTheBodyItOverlapsAndHangsTheCageOnItsRopes() {
		UbjectWorld w = new UbjectWorld();
		Cage cage = hang(w, 0, "ropes", "4");
		w.run(60);
		// The holder sits at y 13 and the row at y 14, so the body it sticks to must be that row's
		// body.
		assertSame(UbjectType.ROW_0, ((Ubject) holder.getStickBody().getUserData()).getType());
		assertEquals(13, holder.getBody().getPosition().y, 0.1f);
		Vector2 top = cage.getBody().getWorldPoint(new Vector2(0, 3));
		assertEquals(4, top.dst(holder.getBody().getPosition()), 0.2f);
		// A top below y 10 means the cage hangs well under the holder on its ropes.
		assertTrue(top.y < 10);
	}

	@Test
	public void aCageDiesWhenItsLiveTimeRunsOutEachCryCostingASecond() {
		UbjectWorld w = new UbjectWorld();
		Cage cage = hang(w, 0, "live_time", "2");
		// With live_time 2 and one cry costing a second, 1 s remains: 30 steps of 0.03 s are 0.9
		// s, not enough, while 5 more reach 1.05 s.
		cage.cry();
		w.run(30);
		assertEquals(0, died.size());
		w.run(5);
		assertEquals(1, died.size());
		// Further steps must not call the death callback a second time.
		w.run(10);
		assertEquals(1, died.size());
	}

	@Test
	public void aCryingCageShakesBothWaysWhereItHangs() {
		UbjectWorld w = new UbjectWorld();
		Cage still = hang(w, 0, "live_time", "10");
		Cage crying = hang(w, 40, "live_time", "10");
		w.run(60);
		crying.cry();
		float least = 0, most = 0;
		for (int i = 0; i < 50; i++) { // the 1.5 s of the cry
			w.run(1);
			// Both cages hang the same way, so subtracting the still cage's velocity leaves only
			// the shake the cry adds.
			float shake = crying.getBody().getLinearVelocity().x - still.getBody().getLinearVelocity().x;
			least = Math.min(least, shake);
			most = Math.max(most, shake);
		}
		assertTrue(least < 0 && most > 0);
		// After shaking, the cages are still 40 apart, so the cry moves the cage to and fro
		// without shifting it.
		assertEquals(40, crying.getBody().getPosition().x - still.getBody().getPosition().x, 0.1f);
	}

	@Test
	public void anUnlockedCagePaysForTheTimeLeftAndBreaksApart() {
		UbjectWorld w = new UbjectWorld();
		Cage cried = hang(w, 0, "live_time", "10");
		Cage healed = hang(w, 20, "live_time", "10", "score_factor", "2");
		HealthBox box = w.add(UbjectType.HEALTH_BOX_0, 40, 0);
		cried.cry();
		healed.cry();
		// The health box's amount is given to the second cage after its cry.
		healed.health(box.getAmount());
		cried.unlock();
		healed.unlock();
		assertEquals(2, unlocked.size());
		// The expected scores match 100 per second left times score_factor: 9 × 100 = 900 after
		// one cry, and 10 × 100 × 2 = 2000 for the cage whose health made up the cry.
		assertEquals(900, cried.getFinalScore(), 1);
		assertEquals(2000, healed.getFinalScore());
		Array<Body> bodies = new Array<Body>();
		w.world.getBodies(bodies);
		int pieces = 0;
		// Counts the bodies besides the main body that carry the cried cage as user data; each
		// must be free of joints.
		for (Body b : bodies)
			if (b.getUserData() == cried && b != cried.getBody()) {
				pieces++;
				assertEquals(0, b.getJointList().size);
			}
		assertEquals(2, pieces);
		// Unlocking the same cage again leaves the callback count at 2.
		cried.unlock();
		assertEquals(2, unlocked.size());
	}
}
