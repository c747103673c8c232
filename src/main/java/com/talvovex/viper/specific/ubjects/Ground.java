/*
 * Ground is a kinematic box floor in four kinds, each with its own box size and sprite from
 * ResourceManager.grounds. chooseSpecificKind clamps the kind, reuses or creates the body, queues
 * the old fixtures for removal and adds the new kind's box. draw tiles the kind's sprite along the
 * body's local x axis at fixed offsets, so the tiles follow the body's position and angle.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.scene.LevelEditor;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Ground extends Ubject {

	/**
	 * Number of ground kinds; it matches the cases in both chooseSpecificKind and draw.
	 */
	public static final int SIZE = 4;

	/**
	 * One scratch vector is reused for every tile point in draw, so drawing creates no new
	 * vectors.
	 */
	private final Vector2 v2tmp = new Vector2(0f, 0f);

	public Ground(UbjectDef def, VisualMananger visualManager, World world) {
		super(UbjectType.GROUND_0, def, visualManager, world);

		chooseSpecificKind(this.def.specificKind);

		connectWithBody();

	}

	@Override
	public void chooseSpecificKind(int newSpecificKind) {
		// Out-of-range kinds fall back to 0 so ResourceManager.grounds indexing stays within SIZE.
		if (newSpecificKind < 0 || newSpecificKind >= Ground.SIZE) {
			newSpecificKind = 0;
		}

		super.chooseSpecificKind(newSpecificKind);

		visual = ResourceManager.grounds[newSpecificKind];

		if (body == null) {
			body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody,
					def.x, def.y, def.angle));
		}
		// Old fixtures go to LevelEditor.tobeDestroyFixture instead of being destroyed here, so
		// when the kind changes the new box is added while the old ones are still attached.
		for (Fixture f : body.getFixtureList()) {
			LevelEditor.tobeDestroyFixture.add(f);
		}

		switch (newSpecificKind) {
		case 0:
			body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(
					26.5f, 3.0f), 1.0f, 0.5f, 0.0f));
			break;
		case 1:
			body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(
					30.5f, 3.0f), 1.0f, 0.5f, 0.0f));
			break;
		case 2:
			body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(
					36.0f, 2.3f), 1.0f, 0.5f, 0.0f));
			break;
		case 3:
			body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(
					28.0f, 2.6f), 1.0f, 0.5f, 0.0f));
			break;
		}
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {

		if (body != null) {
			float angle = body.getAngle();
			switch (getSpecificKind()) {
			case 0:
				// Tiles sit at local x = start + i * step, y = 0, and are converted to world
				// points. Kind 0 places 8 tiles from -23.3 to 23.25.
				for (int i = 0; i < 8; i++) {
					Helper.drawW(spriteBatch, visual, body
							.getWorldPoint(v2tmp.set((-23.3f + i * 6.65f),
									0)), angle);
				}
				break;
			case 1:
				// Kind 1 places 3 tiles, at -20.3, 0 and 20.3.
				for (int i = 0; i < 3; i++) {
					Helper.drawW(spriteBatch, visual, body
							.getWorldPoint(v2tmp.set((-20.3f + i * 20.3f), 0)),
							angle);
				}
				break;
			case 2:
				// Kind 2 places 4 tiles, at -27.3, -9.18, 8.94 and 27.06.
				for (int i = 0; i < 4; i++) {
					Helper.drawW(spriteBatch, visual, body
							.getWorldPoint(v2tmp.set((-27.3f + i * 18.12f), 0)),
							angle);
				}
				break;
			case 3:
				// Kind 3 places 9 tiles, from -24.8 to 24.8 in steps of 6.2.
				for (int i = 0; i < 9; i++) {
					Helper.drawW(spriteBatch, visual, body
							.getWorldPoint(v2tmp.set((-24.8f + i * 6.2f), 0)),
							angle);
				}
				break;
			}
		}
	}
}
