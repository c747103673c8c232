/*
 * Models a magnet body that, on each update, searches a square around itself and plays a sound
 * when the number counted rises above its earlier highest. The constructor first reads the static
 * flag, the force and the radius into caches, because chooseSpecificKind picks a kinematic or a
 * dynamic body from the static flag. The query callback is built once with this magnet. The count,
 * force, radius and second vector are package-private, so code in this package can read or change
 * them.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.QueryCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Magnet extends Ubject {

        public static final String PROPERTIES_FORCE = "force";
        public static final String PROPERTIES_RADIUS = "radius";
        public static final String PROPERTIES_IS_STATIC = "is_static";

        private final Vector2 v2tmp = new Vector2(0, 0);
        final Vector2 v2tmp2 = new Vector2(0, 0);
        /**
         * Highest count seen so far; only update writes it, and only upward, so counts of 1, 0, 1,
         * 2 play the sound at the first 1 and at the 2.
         */
        private int lastAmountObjectsInRange = 0;
        int currentAmountObjectsInRange = 0;
        private QueryCallback queryCallback = new MagnetQueryCallback(this);

        private boolean cache_static = true;
        float cache_force = 0;
        float cache_radius = 0;

        public Magnet(UbjectDef def, VisualMananger visualMananger, World world) {
                super(UbjectType.MAGNET_0, def, visualMananger, world);
                isStatic();
                getForce();
                getRadius();
                chooseSpecificKind(this.def.specificKind);
                connectWithBody();
        }

        @Override
        public void chooseSpecificKind(int specificKind) {
                if (body == null) {
                        super.chooseSpecificKind(specificKind);
                        visual = ResourceManager.magnet;
                        // A static magnet gets a kinematic body and a non-static one a dynamic
                        // body; the choice is fixed at creation, since the body is built only
                        // once.
                        body = world.createBody(Factory.getBodyDef(cache_static ? BodyType.KinematicBody : BodyType.DynamicBody, def.x,
                                        def.y, def.angle));
                        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(0.4f, 1.2f, -1f, 0.5f, 0f), 1f, 0.3f, 0.2f));
                        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(0.4f, 1.2f, 1f, 0.5f, 0f), 1f, 0.3f, 0.2f));
                        body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(1.3f, 0, -0.4f), 1f, 0.3f, 0.2f));
                }
        }

        public float getForce() {
                cache_force = def.properties.get(PROPERTIES_FORCE).getFloat();
                return cache_force;
        }

        public float getRadius() {
                cache_radius = def.properties.get(PROPERTIES_RADIUS).getFloat();
                return cache_radius;
        }

        public boolean isStatic() {
                cache_static = def.properties.get(PROPERTIES_IS_STATIC).getBoolean();
                return cache_static;
        }

        @Override
        public void update(float delta) {
                super.update(delta);
                v2tmp.set(body.getPosition());
                // Reset before the query so the count covers only this frame's search.
                currentAmountObjectsInRange = 0;

                // The box is centred on the body with sides of twice the radius; radius 3 at (0,
                // 0) covers -3 to 3 on both axes, and radius 0 shrinks it to the body's position.
                world.QueryAABB(queryCallback, v2tmp.x - cache_radius, v2tmp.y - cache_radius, v2tmp.x + cache_radius, v2tmp.y + cache_radius);
                if (currentAmountObjectsInRange > lastAmountObjectsInRange) {
                        lastAmountObjectsInRange = currentAmountObjectsInRange;
                        AudioManager.playSound(ResourceManager.magnetSound);
                }
        }
}
