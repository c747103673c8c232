/*
 * Builds a swinging light holder from two bodies: a dynamic keeper made of four box fixtures, and
 * a kinematic pivot placed 10 units along the keeper's local y axis. A revolute joint links the
 * two and limits the swing to about 45 degrees each way. Drawing and saving both use the keeper's
 * pose, not the pivot's.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class LightKeeper extends Ubject {
        private final Vector2 v2tmp = new Vector2(0, 0);
        private final Vector2 v2tmp2 = new Vector2(0, 0);

        /**
         * The dynamic part that swings and is drawn; it carries this object as user data, while
         * body is the pivot.
         */
        private Body keeper;

        public LightKeeper(UbjectDef def, VisualMananger visualMananger, World world) {
                super(UbjectType.LIGHT_KEEPER_0, def, visualMananger, world);
                chooseSpecificKind(this.def.specificKind);
                connectWithBody();
        }

        @Override
        public void chooseSpecificKind(int specificKind) {
                if (body == null) {
                        super.chooseSpecificKind(specificKind);
                        visual = ResourceManager.lightKeeper;
                        keeper = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, def.x, def.y, def.angle));
                        keeper.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(0.2f, 2.2f, 2.9f, 0.2f, 0.5f), 0.3f, 0.3f, 0.2f));
                        keeper.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(0.2f, 2.2f, -2.9f, 0.2f, -0.5f), 0.3f, 0.3f, 0.2f));
                        keeper.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(2.2f, 0.2f, 0, 2f, 0f), 0.3f, 0.3f, 0.2f));

                        keeper.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(0.2f, 4f, 0f, 6f, 0f), 0.1f, 0.3f, 0.2f));

                        keeper.setUserData(this);

                        // The pivot is the keeper's local point (0, 10) in world space, so it
                        // follows the keeper's angle; a keeper at (3, 4) with angle 0 puts the
                        // pivot at (3, 14).
                        v2tmp.set(keeper.getWorldPoint(v2tmp2.set(0, 10f)));
                        body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, v2tmp.x, v2tmp.y, def.angle));
                        RevoluteJointDef joint = Factory.getRevoluteJointDef(body, keeper, false, body.getPosition());
                        // The limits are in radians and relative to the joint's reference angle;
                        // 0.785 is close to a quarter of pi, so the swing is about 45 degrees on
                        // each side.
                        joint.enableLimit = true;
                        joint.lowerAngle = -0.785f;
                        joint.upperAngle = 0.785f;
                        world.createJoint(joint);
                }
        }

        @Override
        public void draw(SpriteBatch spriteBatch) {
                if (keeper != null) {
                        Helper.drawW(spriteBatch, visual, keeper.getPosition(), keeper.getAngle(), v2tmp.set(0, 60f));
                }
        }

        @Override
        public UbjectDef toDef() {
                UbjectDef ret = super.toDef();
                // Saves the keeper's pose rather than the pivot's, because chooseSpecificKind
                // treats def.x, def.y and def.angle as the keeper's pose and derives the pivot
                // from it.
                v2tmp.set(keeper.getPosition());
                ret.x = v2tmp.x;
                ret.y = v2tmp.y;
                ret.angle = keeper.getAngle();
                return ret;
        }

}
