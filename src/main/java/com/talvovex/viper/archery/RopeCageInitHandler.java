/*
 * Per-Ubject hook that LevelEditorScreen passes to Helper.createUbjects. For each Holder whose
 * cage is set to init, it builds the holder's ropes and a Cage hung from the last rope. It
 * registers that cage with the holder and moves it to the holder's stored init position and angle;
 * other Ubjects pass through untouched.
 */
package com.talvovex.viper.archery;

import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.IUbjectHandler;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.ubjects.Cage;
import com.talvovex.viper.specific.ubjects.Holder;
import com.talvovex.viper.specific.ubjects.Rope;

import java.util.ArrayList;

class RopeCageInitHandler implements IUbjectHandler {
	
	final LevelEditorScreen screen;
	
	RopeCageInitHandler(LevelEditorScreen screen) {
		this.screen = screen;
	}

	@Override
	public void handle(Ubject ubject) {
		// Pair ropes and cages
		if (ubject instanceof Holder) {
			Holder holder = (Holder) ubject;
			if (holder.isSetCageInit()) {
				int nRope = holder.getRopes();
				// Create ropes
				ArrayList<Rope> ropes = Helper.addRope(
						screen.visualManager, screen.world, holder, nRope);

				// Create cage
				Cage cage = new Cage(screen.visualManager, screen.world,
						ropes.get(ropes.size() - 1), holder,
						null, null);
				holder.setInitCage(cage);

				// Setup
				if (holder.isSetCageInit()) {
					cage.getBody().setTransform(
							holder.getCageInitX(),
							holder.getCageInitY(),
							holder.getCageInitAngle());
				}
			}
		}

	}

}
