/*
 * Box2D query callback for the editor: it stores in the screen's hitBody the body of the first
 * fixture containing the screen's touchPoint.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;

class BodyQueryCallback implements QueryCallback {
	
	final LevelEditorScreen screen;
	
	BodyQueryCallback(LevelEditorScreen screen) {
		this.screen = screen;
	}

	@Override
	public boolean reportFixture(Fixture fixture) {
		if (fixture.testPoint(screen.touchPoint.x, screen.touchPoint.y)) {
			screen.hitBody = fixture.getBody();
			// Returning false ends the query at this hit, while true lets Box2D keep offering
			// fixtures.
			return false;
		} else {
			return true;
		}
	}

}
