/*
 * Builds a rectangular block of repeated rock tiles as a kinematic physics body sized by the
 * column and row properties of its definition. The constructor refreshes both cached counts before
 * choosing the kind, because the fixture and the drawing both scale by them. Changing the kind
 * later swaps the visual and the fixture but keeps the same body. draw lays the tiles out in the
 * body's local space with the same per-kind cell size used for the fixture.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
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

public class Rock extends Ubject {
	public static final String PROPERTIES_COLUMNS = "n_columns";
	public static final String PROPERTIES_ROWS = "n_rows";

	/**
	 * Scratch vector reused for each tile's local offset in draw, so no vector is allocated per
	 * tile.
	 */
	private final Vector2 v2tmp = new Vector2(0,0);

	public static int SIZE = 3;

	private int cache_columns = 1;
	private int cache_rows  = 1;

	public Rock(UbjectDef def, VisualMananger vm, World world) {
		super(UbjectType.ROCK_0, def, vm, world);
		getColumns();
		getRows();
		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int specificKind) {
		// Validate
		if ((specificKind < 0) || (specificKind >= SIZE)) {
			// Any kind outside 0 to SIZE-1 falls back to 0, so with SIZE 3 a kind of 5 gets the
			// first rock visual and shape.
			specificKind = 0;
		}
		super.chooseSpecificKind(specificKind);

		// Init visual
		this.visual = ResourceManager.rocks[specificKind];

		// Init body
		if (body == null) {
			body = world.createBody(Factory.getBodyDef(BodyDef.BodyType.KinematicBody, def.x, def.y, def.angle));
		}

		// Clear old fixtures
		for (Fixture fixture : body.getFixtureList()) {
			// Old fixtures go onto the editor's queue instead of being destroyed here, and the new
			// fixture is added at once, so the body holds both until that queue is processed.
			LevelEditor.tobeDestroyFixture.add(fixture);
		}

		// Create fixture
		switch (specificKind) {
		case 0:
		case 2:
			body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(cache_columns*2, 1.90f*cache_rows), 1f, 0.3f, 0.2f));
			break;

		case 1:
			body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(cache_columns*2.3f, 2.4f*cache_rows), 1f, 0.3f, 0.2f));
			break;
		}
	}


	@Override
	public void draw(SpriteBatch sb) {
		if (body == null) return;
		final float angle = body.getAngle();
		switch (getSpecificKind()) {
		case 0:
		case 2:
			for (int y = 0; y < cache_rows; y++) {
				for (int x = 0; x < cache_columns;  x++) {
					// Tiles are 4 wide and 3.8 tall and centred on the body. With 3 columns the x
					// offsets are -4, 0 and 4, covering -6 to 6, the same columns*2 value passed
					// as the fixture's first dimension.
					Helper.drawW(sb, visual, body.getWorldPoint(v2tmp.set(-cache_columns*2+x*4 + 2, -cache_rows*1.90f+y*3.8f +1.90f)), angle);
				}
			}
			break;
		case 1:
			for (int y = 0; y < cache_rows; y++) {
				for (int x = 0; x < cache_columns; x++) {
					Helper.drawW(sb, visual, body.getWorldPoint(v2tmp.set(-cache_columns*2.3f+x*4.6f + 2.3f, -cache_rows*2.4f+y*4.8f +2.4f)), angle);
				}
			}
			break;
		}
	}

	public int getColumns() {
		// Overwrites the cache on every call. draw reads the cache directly, but the fixture keeps
		// its old size until chooseSpecificKind runs again.
		cache_columns = def.properties.get(PROPERTIES_COLUMNS).getInt();
		return cache_columns;
	}

	public int getRows() {
		cache_rows = def.properties.get(PROPERTIES_ROWS).getInt();
		return cache_rows;
	}
}
