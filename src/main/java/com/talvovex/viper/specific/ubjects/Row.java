/*
 * Creates a single plank body, kinematic when the is_static property is true and dynamic
 * otherwise. The constructor reads that property into the cache before chooseSpecificKind, because
 * the body type is fixed at creation. Once the body exists, later kind calls do nothing.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Row extends Ubject {
	public static final String PROPERTIES_IS_STATIC = "is_static";

	private boolean cache_isStatic = true;

	public Row(UbjectDef def, VisualMananger vm, World world) {
		super(UbjectType.ROW_0, def, vm, world);
		isStatic();
		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int specificKind) {
		if (body == null) {
			super.chooseSpecificKind(specificKind);

			// Init visual
			this.visual = ResourceManager.row;

			// Init body
			body = world.createBody(Factory.getBodyDef(cache_isStatic? BodyDef.BodyType.KinematicBody : BodyDef.BodyType.DynamicBody, def.x, def.y, def.angle));
			body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(7.2f, 0.57f, 0.2f, 0, 0), 1f, 0.5f, 0.1f));
		}
	}

	/**
	 * Refreshes the cache from the properties. A body that already exists keeps the type it was
	 * created with.
	 */
	public boolean isStatic() {
		cache_isStatic = def.properties.get(PROPERTIES_IS_STATIC).getBoolean();
		return cache_isStatic;
	}
}
