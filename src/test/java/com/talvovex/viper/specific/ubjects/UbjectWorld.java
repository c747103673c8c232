package com.talvovex.viper.specific.ubjects;

import java.util.HashMap;
import java.util.Iterator;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.talvovex.GdxTest;
import com.talvovex.viper.common.Any;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

/**
 * What the object tests share: a Box2D world with GameScene's gravity and step, objects built as
 * a level file builds them (LevelManager.readLevel's defaults, then Helper.createUbjectByDef), and
 * the world run as GameScene.update runs it. The objects read ResourceManager's regions, so the
 * game is started once (which also makes the natives assumption).
 */
class UbjectWorld {
	static final float STEP = 0.03f;

	final World world;
	final VisualMananger visuals = new VisualMananger();

	UbjectWorld() {
		GdxTest.startGameOnce();
		world = new World(new Vector2(0, -10), true);
	}

	/** Properties are given as key, value pairs; the others take their defaults. */
	<T extends Ubject> T add(UbjectType type, float x, float y, String... properties) {
		return add(type, 0, x, y, properties);
	}

	@SuppressWarnings("unchecked")
	<T extends Ubject> T add(UbjectType type, int kind, float x, float y, String... properties) {
		UbjectDef def = new UbjectDef();
		def.specificKind = kind;
		def.type = type;
		def.x = x;
		def.y = y;
		def.properties = new HashMap<String, Any>();
		// Pairs of key and value; an odd count throws on the last key.
		for (int i = 0; i < properties.length; i += 2)
			def.properties.put(properties[i], new Any(properties[i + 1]));
		// Given pairs go in first, so the defaults only fill keys left unset.
		Helper.updateMissingProperties(def.properties, Ubject.PROPERTIES_MOVING_KEY,
				Ubject.PROPERTIES_MOVING_DEFAULT_VALUES);
		Helper.updateMissingProperties(def.properties, type.getPropertiesKeys(),
				type.getPropertiesDefaultValues());
		// T is unchecked: a wrong type fails with ClassCastException where the caller assigns it.
		return (T) Helper.createUbjectByDef(def, visuals, world);
	}

	/** Steps of GameScene.update: the world's step, then each object's update. */
	void run(int steps) {
		for (int i = 0; i < steps; i++) {
			world.step(STEP, 10, 10);
			Iterator<Ubject> it = visuals.getAllInOrder().iterator();
			while (it.hasNext()) {
				Ubject u = it.next();
				// Read before update, so an object flagged during this update is dropped only on
				// the next step.
				boolean remove = u.isNeedRemove();
				u.update(STEP);
				if (remove)
					it.remove();
			}
		}
	}

	/** The body of u (its own or one of its parts) nearest to the given point. */
	Body bodyOf(Ubject u, float x, float y) {
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		Body nearest = null;
		// Parts are found by user data; null when no body belongs to u.
		for (Body b : bodies)
			if (b.getUserData() == u && (nearest == null
					|| b.getPosition().dst(x, y) < nearest.getPosition().dst(x, y)))
				nearest = b;
		return nearest;
	}

	boolean shows(Ubject u) {
		return visuals.getAllInOrder().contains(u);
	}
}
