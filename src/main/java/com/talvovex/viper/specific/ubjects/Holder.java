/*
 * Models a dynamic holder whose kind, 0 or 1, picks a sprite from ResourceManager.holders and a
 * box fixture, and which reports cage settings kept in its definition's properties. The
 * constructor runs chooseSpecificKind and then connectWithBody. chooseSpecificKind builds the body
 * on its first call and replaces the fixtures on every call. Only when the body is first created
 * does it query the surrounding area with a StickQueryCallback built from this holder. The getters
 * read def.properties on each call, and toDef rewrites the cage init keys from the cage passed to
 * setInitCage, if there is one.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.scene.LevelEditor;
import com.talvovex.viper.common.Any;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Holder extends Ubject {
        // // ------------------------------------------------------------
        // // NOTE : set by editor
        // // ------------------------------------------------------------

        public static final String PROPERTIES_LIVE_TIME = "live_time";
        public static final String PROPERTIES_IS_SET_CAGE_INIT = "is_set_cage_init";
        public static final String PROPERTIES_CAGE_INIT_X = "do_not_set_cage_init_x";
        public static final String PROPERTIES_CAGE_INIT_Y = "do_not_set_cage_init_y";
        public static final String PROPERTIES_CAGE_INIT_ANGLE = "do_not_set_cage_init_angle";
        public static final String PROPERTIES_ROPES = "ropes";
        public static final String PROPERTIES_SCORE_FACTOR = "score_factor";
        /**
         * Number of kinds; chooseSpecificKind maps any kind outside 0..SIZE-1 to 0, so kind 2 and
         * kind -1 both become kind 0.
         */
        public static final int SIZE = 2;

        // ------------------------------------------------------------
        // NOTE : temporary variables
        // ------------------------------------------------------------
        final Vector2 v2tmp = new Vector2(0, 0);

        /**
         * Returned by getStickBody; no method of this class assigns it, but it is package-private,
         * so other classes in this package can set it.
         */
        Body stickBody = null;
        
        /**
         * Cage whose live pose toDef writes into the saved properties; while it is null, toDef
         * writes no cage keys.
         */
        private Cage initCage = null;

        public Holder(UbjectDef def, VisualMananger visualMananger, World world) {
                super(UbjectType.HOLDER_0, def, visualMananger, world);
                chooseSpecificKind(this.def.specificKind);
                connectWithBody();
        }

        @Override
        public void chooseSpecificKind(int specificKind) {
                if (specificKind < 0 || specificKind >= SIZE)
                        specificKind = 0;
                super.chooseSpecificKind(specificKind);

                // NOTE : visual
                visual = ResourceManager.holders[specificKind];

                // NOTE : body
                {
                        // Records whether the body existed before this call, so the area query
                        // below runs only when the body is first created, not on later kind
                        // changes.
                        boolean alreadyExistBody = true;
                        if (body == null) {
                                alreadyExistBody = false;
                                body = world.createBody(Factory.getBodyDef(
                                                BodyType.DynamicBody, def.x, def.y,
                                                def.angle));
                        }
                        // NOTE : remove all fixtures and recreate new ones
                        for (Fixture fixture : body.getFixtureList()) {
                                // Fixtures are collected rather than destroyed inside the loop,
                                // because destroying one here would remove it from the list being
                                // iterated; on a freshly made body the list is empty and nothing
                                // is added.
                                LevelEditor.tobeDestroyFixture.add(fixture);
                        }

                        switch (specificKind) {
                        case 0:
                                body.createFixture(Factory.getFixtureDef(
                                                Factory.getPolygonShape(0.7f, 0.85f),
                                                0.5f, 0.5f, 0.1f));
                                // Kind 0 is the wider box and the only kind that sets canStickIn;
                                // kind 1 uses 0.4 instead of 0.7 and clears the flag, so switching
                                // kinds always resets it.
                                details.canStickIn = true;
                                break;
                        case 1:
                                body.createFixture(Factory.getFixtureDef(
                                                Factory.getPolygonShape(0.4f, 0.85f),
                                                0.5f, 0.5f, 0.1f));
                                details.canStickIn = false;
                                break;
                        default:
                                break;
                        }

                        if (!alreadyExistBody) {
                                // stick cage to holder if it doesn't be stick
                                v2tmp.set(body.getPosition());
                                // The query box reaches 0.7 and 0.85 on each side of the body's
                                // position, the same numbers as kind 0's shape, whatever the kind;
                                // QueryAABB passes each fixture whose bounding box overlaps it to
                                // the callback.
                                world.QueryAABB(new StickQueryCallback(this), v2tmp.x
                                                - 0.7f, v2tmp.y - 0.85f, v2tmp.x + 0.7f, v2tmp.y
                                                + 0.85f);
                        }
                }
        }

        public float getCageInitAngle() {
                return def.properties.get(PROPERTIES_CAGE_INIT_ANGLE).getFloat();
        }

        public float getCageInitX() {
                return def.properties.get(PROPERTIES_CAGE_INIT_X).getFloat();
        }

        public float getCageInitY() {
                return def.properties.get(PROPERTIES_CAGE_INIT_Y).getFloat();
        }

        public float getLiveTime() {
                return def.properties.get(PROPERTIES_LIVE_TIME).getFloat();
        }

        public int getRopes() {
                return def.properties.get(PROPERTIES_ROPES).getInt();
        }

        public float getScoreFactor() {
                return def.properties.get(PROPERTIES_SCORE_FACTOR).getFloat();
        }

        @Override
        public UbjectDef toDef() {
                // Starts from the base definition and replaces the three cage keys with the cage
                // body's current position and angle, so a saved level records where the cage
                // really is.
                UbjectDef ret = super.toDef();
                if (initCage != null) {
                        ret.properties.put(Holder.PROPERTIES_CAGE_INIT_X, new Any(initCage
                                        .getBody().getPosition().x));
                        ret.properties.put(Holder.PROPERTIES_CAGE_INIT_Y, new Any(initCage
                                        .getBody().getPosition().y));
                        ret.properties.put(Holder.PROPERTIES_CAGE_INIT_ANGLE, new Any(
                                        initCage.getBody().getAngle()));
                }
                return ret;
        }

        public Body getStickBody() {
                return stickBody;
        }

        public boolean isSetCageInit() {
                return def.properties.get(PROPERTIES_IS_SET_CAGE_INIT).getBoolean();
        }
        
        /**
         * Stores only the reference; the cage's pose is read later, at each toDef call.
         */
        public void setInitCage(Cage cage) {
                initCage = cage;
        }
        
}
