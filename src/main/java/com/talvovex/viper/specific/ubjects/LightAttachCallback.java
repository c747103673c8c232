/*
 * Box2D query callback that welds a light's body to another body found by an area query, after
 * switching the light's body to dynamic so the weld can move it.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.talvovex.viper.specific.Factory;

class LightAttachCallback implements QueryCallback {
	final Light light;

	LightAttachCallback(Light light) {
		this.light = light;
	}

	@Override
	public boolean reportFixture(Fixture fixture) {
		boolean result = false;
		Body body = fixture.getBody();
		// The light's own fixtures return true so the query keeps looking; any other body gets
		// welded, and returning false ends the query, so each query makes at most one weld.
		if (body == light.body) {
			result = true;
		} else {
			light.body.setType(BodyType.DynamicBody);
			light.world.createJoint(Factory.getWeldJointDef(light.body, body, false, light.v2tmp));
		}
		return result;
	}
}
