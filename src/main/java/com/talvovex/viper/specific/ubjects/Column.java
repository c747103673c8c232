/*
 * A column is a kinematic body at the def's position with one polygon fixture, and its kind picks
 * the art from ResourceManager.columns. A later kind change keeps the body and replaces its
 * fixture.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.scene.LevelEditor;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Column extends Ubject {

	public static final int SIZE = 2;

	public Column(UbjectDef def, VisualMananger visualManager, World world) {

		super(UbjectType.COLUMN_0, def, visualManager, world);
		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int kind) {

		// Out-of-range kinds fall back to 0, which keeps columns[kind] below in bounds.
		if (kind < 0 || kind >= SIZE)
			kind = 0;

		super.chooseSpecificKind(kind);

		this.visual = ResourceManager.columns[kind];

		// Create body
		if (body == null) {
			// The body is built only once, so later kind changes keep its position and angle.
			this.body = world.createBody(Factory.getBodyDef(
					BodyDef.BodyType.KinematicBody, def.x, def.y, def.angle));
		}
		{
			// Queue old fixtures for removal
			for (Fixture fixture : this.body.getFixtureList()) {
				// Existing fixtures are queued on LevelEditor.tobeDestroyFixture rather than
				// destroyed here. On the first call the list is empty.
				LevelEditor.tobeDestroyFixture.add(fixture);
			}
		}
		switch (kind) {
		case 0:
			this.body
					.createFixture(Factory.getFixtureDef(Factory
							.getPolygonShape(0.70f, 7.3f, 0.1f, 0, 0), 1.0f,
							0.50f, 0.10f));
			break;
		case 1:
			this.body
					.createFixture(Factory.getFixtureDef(Factory
							.getPolygonShape(0.70f, 7.3f, 0.1f, 0, 0), 1.0f,
							0.50f, 0.10f));
			break;
		}
	}
}
