/*
 * Box2D query callback that welds a holder's body to another body found by an area query and
 * records that body as the holder's stickBody.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.talvovex.viper.specific.Factory;

class StickQueryCallback implements QueryCallback {
	final Holder holder;

	StickQueryCallback(Holder holder) {
		this.holder = holder;
	}

	@Override
	public boolean reportFixture(Fixture fixture) {
		boolean result = false;
		Body body = fixture.getBody();
		// The holder's own fixtures return true to keep searching; the first other body is welded,
		// and returning false stops the query, so one weld is made per query at most.
		if (body == holder.body) {
			result = true;
		} else {
			holder.stickBody = body;
			holder.world.createJoint(Factory.getWeldJointDef(holder.body, body, false,
					holder.v2tmp));
		}
		return result;
	}
}
