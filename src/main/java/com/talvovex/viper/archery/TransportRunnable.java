/*
 * Deferred task that passes the hit Transporter's body and the arrow to transport(), queued from
 * beginContact.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.physics.box2d.Body;
import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.Transporter;

class TransportRunnable implements Runnable {
	final ArrowContactListener3 owner;
	private final Transporter transporter;
	private final Body body;
	private final Arrow arrow;

	TransportRunnable(ArrowContactListener3 owner, Transporter transporter,
			Body body, Arrow arrow) {
		this.owner = owner;
		this.transporter = transporter;
		this.body = body;
		this.arrow = arrow;
	}

	@Override
	public void run() {
		transporter.transport(body, arrow);
	}
}
