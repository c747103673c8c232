/*
 * Box2D query callback that pulls nearby bodies toward a magnet. For each reported fixture within
 * the magnet's cached radius it bumps the magnet's in-range counter, then pushes unstuck arrows at
 * their head, and iron boxes or cages at their center, along the direction to the magnet's body.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;

class MagnetQueryCallback implements QueryCallback {
	final Magnet magnet;

	MagnetQueryCallback(Magnet magnet) {
		this.magnet = magnet;
	}

	@Override
	public boolean reportFixture(Fixture fixture) {
		Body body = fixture.getBody();
		Object userData = body.getUserData();
		magnet.v2tmp2.set(magnet.body.getPosition());
		magnet.v2tmp2.sub(body.getPosition());
		// v2tmp2 now points from the reported body to the magnet, and len is the distance between
		// their origins.
		float len = magnet.v2tmp2.len();

		if (len <= magnet.cache_radius) {
			// The counter grows once per reported fixture in range, not once per body.
			magnet.currentAmountObjectsInRange++;
			if (userData != null && userData instanceof Arrow) {
				Arrow arrow = (Arrow) userData;
				if (arrow.isSticked() == false) {
					// The magnitude is radius / distance * force, so it rises as the body gets
					// closer: at the radius it equals cache_force, and at half the radius it is
					// twice that.
					body.applyForce(magnet.v2tmp2.nor().mul(magnet.cache_radius / len * magnet.cache_force), arrow.getWorldHeadPosition(), true);
				}
			} else if (userData != null && (userData instanceof BoxIron || userData instanceof Cage)) {
				magnet.v2tmp2.set(magnet.body.getPosition());
				magnet.v2tmp2.sub(body.getPosition());
				body.applyForceToCenter(magnet.v2tmp2.nor().mul(magnet.cache_radius / len * magnet.cache_force), true);
			}
		}
		// Always true, so the query visits every fixture in the area.
		return true;
	}
}
