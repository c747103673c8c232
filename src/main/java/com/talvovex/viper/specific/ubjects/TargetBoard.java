/*
 * Places a static 0.5 by 4 board whose score for a hit point falls off linearly with vertical
 * distance from its centre. getScore converts the world point into the board's local frame and
 * scores by the local y only.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class TargetBoard extends Ubject {

	/**
	 * Reused scratch vector, so getScore allocates nothing per call.
	 */
	private final Vector2 v2tmp = new Vector2(0, 0);

	public TargetBoard(UbjectDef def, VisualMananger visualMananger, World world) {
		super(UbjectType.TARGET_BOARD_0, def, visualMananger, world);
		this.chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int kind) {
		if (body == null) {
			super.chooseSpecificKind(kind);
			this.visual = ResourceManager.targetBoard;
			body = world.createBody(Factory.getBodyDef(BodyType.StaticBody,
					this.def.x, this.def.y, this.def.angle));
			body.createFixture(Factory.getFixtureDef(
					Factory.getPolygonShape(0.5f, 4f), 0f, 1f, 0f));
		}
	}
	
	public int getScore(Vector2 pos) {
		v2tmp.set(body.getLocalPoint(pos));
		// The score is truncated toward zero, for example local y 0 gives 150, y 1 gives 112, y 2
		// gives 75, and y 4.1 gives -3, which is clamped to 0 below.
		int score = (int) (( 1 - Math.abs(v2tmp.y / 4) ) * 150);
		if (score <= 0)
			return 0;
		else
			return score;
	}

}
