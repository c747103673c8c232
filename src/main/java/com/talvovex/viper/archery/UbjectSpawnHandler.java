/*
 * Handles one level object at a time, by type. A Holder gets a rope chain, with a Cage hung from
 * its last rope. The cage's live time is scaled, the target count and bonus pool grow, a Box2D
 * rope joint ties holder and cage, and the cage is registered. A SunMoon gets a ScoringTask, and a
 * Light is attached to the screen's ray handler. Any other type is left untouched.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.physics.box2d.joints.RopeJoint;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Runnable1;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.IUbjectHandler;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.ubjects.Balloon;
import com.talvovex.viper.specific.ubjects.Cage;
import com.talvovex.viper.specific.ubjects.Holder;
import com.talvovex.viper.specific.ubjects.Light;
import com.talvovex.viper.specific.ubjects.Rope;
import com.talvovex.viper.specific.ubjects.SunMoon;

import java.util.ArrayList;

class UbjectSpawnHandler implements IUbjectHandler {
    final PlayScreen owner;

    UbjectSpawnHandler(PlayScreen owner, Runnable onCageDied, Runnable1 scoreListener) {
        this.owner = owner;
        this.onCageDied = onCageDied;
        this.scoreListener = scoreListener;
    }

    private final Runnable onCageDied;
    private final Runnable1 scoreListener;

    @Override
    public void handle(Ubject ubject) {
        if (ubject instanceof Holder) {
            Holder holder = (Holder) ubject;

            int numRopes = holder.getRopes();
            // The cage takes the last rope, so addRope must return a non-empty list; an empty one
            // throws IndexOutOfBoundsException.
            ArrayList<Rope> ropes = Helper.addRope(owner.visuals, owner.world, holder, numRopes);

            Cage cage = new Cage(
                    owner.visuals, owner.world,
                    ropes.get(ropes.size() - 1),
                    holder,
                    onCageDied,
                    scoreListener
            );
            // CageScoredListener later divides this cage's score by the same factor.
            cage.multiplyLiveTime(Config.getFactorLiveTime());
            owner.targetTotal++;
            // bonusScore sums each cage's maximum score across all holders.
            owner.bonusScore += cage.getMaximumScore();

            RopeJointDef def = new RopeJointDef();
            def.bodyA = holder.getBody();
            def.bodyB = cage.getBody();
            // The length grows by 0.75 per rope, plus 1. Example: 4 ropes allow at most 4.0
            // between the holder's center and a point 3 above the cage's origin in its local
            // frame.
            def.maxLength = 1 + 0.75f * numRopes;
            def.localAnchorA.set(0f, 0f);
            def.localAnchorB.set(0, 3f);
            // With collideConnected false, Box2D does not let holder and cage collide with each
            // other.
            def.collideConnected = false;
            RopeJoint joint = (RopeJoint) owner.world.createJoint(def);
            // Every rope segment keeps a reference to this one joint.
            for (Rope rope : ropes) {
                rope.mainJoint = joint;
            }

            // Check if cage needs to init pos
            if (holder.isSetCageInit()) {
                // The holder's optional placement overrides the cage's position and angle
                // together, before the cage is registered.
                cage.getBody().setTransform(
                        holder.getCageInitX(),
                        holder.getCageInitY(),
                        holder.getCageInitAngle());
            }

            owner.cages.add(cage);

            if (holder.getStickBody() != null
                    && holder.getStickBody().getUserData() instanceof Balloon) {
            }
        } else if (ubject instanceof SunMoon) {
            SunMoon sunMoon = (SunMoon) ubject;
            // Each SunMoon gets its own ScoringTask, which counts a hidden find and adds its
            // score.
            sunMoon.setOnScoring(new ScoringTask(this, sunMoon));
        } else if (ubject instanceof Light) {
            Light light = (Light) ubject;
            light.createLight(owner.rayHandler);
        }
    }
}
