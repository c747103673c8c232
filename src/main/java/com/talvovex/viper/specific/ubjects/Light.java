/*
 * Adds a point light to the level: a kinematic body with a radius-1 circle fixture and no sprite,
 * whose colour, reach and ray count come from definition properties. chooseSpecificKind makes the
 * body once and also queries the nearby area with a LightAttachCallback. createLight then builds a
 * soft box2dLights PointLight and attaches it to that body. It must therefore run after
 * construction, and it does nothing when given a null RayHandler.
 */
package com.talvovex.viper.specific.ubjects;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Light extends Ubject {
        public static final String PROPERTIES_COLOR_R = "color_red";
        public static final String PROPERTIES_COLOR_G = "color_green";
        public static final String PROPERTIES_COLOR_B = "color_blue";
        public static final String PROPERTIES_COLOR_A = "color_alpha";
        public static final String PROPERTIES_RAYS_FACTOR = "rays_factor";
        public static final String PROPERTIES_DISTANCE = "distance";

        final Vector2 v2tmp = new Vector2(0, 0);

        public Light(UbjectDef def, VisualMananger visualMananger, World world) {
                super(UbjectType.LIGHT_0, def, visualMananger, world);
                chooseSpecificKind(this.def.specificKind);
                connectWithBody();
        }

        @Override
        public void chooseSpecificKind(int specificKind) {
                if (body == null) {
                        super.chooseSpecificKind(specificKind);
                        visual = null;
                        body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, def.x, def.y, def.angle));
                        body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(1.0f), 0.4f, 0.3f,
                                        0.2f, true));

                        // NOTE : attach to nearby light, if available
                        v2tmp.set(body.getPosition());
                        // The query box reaches 1 unit on each side of the body's position, the
                        // same number as the circle argument above.
                        world.QueryAABB(new LightAttachCallback(this), v2tmp.x - 1.0f, v2tmp.y
                                        - 1.0f, v2tmp.x + 1.0f, v2tmp.y
                                        + 1.0f);
                }
        }

        public void createLight(RayHandler rayHandler) {
                if (rayHandler != null) {
                        // The ray count is the product of the rays factor, C.RAYS_PER_LIGHT and a
                        // factor chosen from the graphics quality index, cut toward zero by the
                        // int cast; a product of 50.9 gives 50 rays.
                        PointLight light = new PointLight(rayHandler, (int) (getRaysFactor()
                                        * C.RAYS_PER_LIGHT * Helper.getLightRaysFactorBaseOnGraphicsQualityIndex(Config.getGraphicsQualityIndex())));
                        light.setColor(getColor());
                        light.setDistance(getDistance());
                        light.setSoft(true);

                        Filter filter = new Filter();
                        // box2dLights uses this contact filter to decide which fixtures block the
                        // rays, here by the group index C.ITEMS_GROUP_INDEX.
                        filter.groupIndex = C.ITEMS_GROUP_INDEX;
                        light.setContactFilter(filter);
                        // Attached at offset 0, 0, so the light follows the body as it moves.
                        light.attachToBody(body, 0, 0);
                }

        }

        public Color getColor() {
                // Returns a new Color on every call, built from the red, green, blue and alpha
                // properties.
                return new Color(def.properties.get(PROPERTIES_COLOR_R).getFloat(), def.properties.get(PROPERTIES_COLOR_G).getFloat(),
                                def.properties.get(PROPERTIES_COLOR_B).getFloat(), def.properties.get(PROPERTIES_COLOR_A).getFloat());
        }

        public float getDistance() {
                return def.properties.get(PROPERTIES_DISTANCE).getFloat();
        }

        public float getRaysFactor() {
                return def.properties.get(PROPERTIES_RAYS_FACTOR).getFloat();
        }
}
