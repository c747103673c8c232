/*
 * Places a text label in the physics world on a kinematic body and draws it with a string, scale
 * and colour taken from its definition properties. The constructor fills these caches through the
 * getters before it builds the body. draw reads only the caches, so a property changed later
 * appears only after the matching getter runs again.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class InnerText extends Ubject {

        public final static String PROPERTIES_COLOR_A = "color_a";
        public final static String PROPERTIES_COLOR_B = "color_b";
        public final static String PROPERTIES_COLOR_G = "color_g";
        public final static String PROPERTIES_COLOR_R = "color_r";
        public final static String PROPERTIES_SCALE = "scale";
        public final static String PROPERTIES_TEXT = "text";

        private String cache_text = "";
        private float cache_scale = 1;
        /**
         * Default until getColor runs; getColor replaces it with a new Color instead of changing
         * this shared constant.
         */
        private Color cache_color = Color.WHITE;

        public InnerText(UbjectDef def, VisualMananger visualMananger, World world) {
                super(UbjectType.INNER_TEXT_0, def, visualMananger, world);
                getText();
                getScale();
                getColor();
                chooseSpecificKind(this.def.specificKind);
                connectWithBody();
        }

        @Override
        public void chooseSpecificKind(int specificKind) {
                // Acts only while no body exists, so later calls change neither the body nor the
                // kind passed to the superclass.
                if (body == null) {
                        super.chooseSpecificKind(specificKind);
                        body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, def.x, def.y, def.angle));
                        body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(1), 0f, 0f, 0f, true));
                }
        }

        @Override
        public void draw(SpriteBatch spriteBatch) {
                if (body != null) {
                        Vector2 pos = body.getPosition();
                        // The text is centred horizontally on the body and raised 2.5 units times
                        // the scale; with scale 2 it sits 5 units above the body's position.
                        Helper.drawTextW(spriteBatch, ResourceManager.fontWhiteNoStroke30, cache_text, TextAlign.CENTER,
                                        cache_color, pos.x, pos.y + 2.5f * cache_scale, cache_scale, cache_scale);
                }
        }

        public Color getColor() {
                // Builds a new Color from four float properties in red, green, blue, alpha order,
                // each read from its own key.
                cache_color = new Color(def.properties.get(PROPERTIES_COLOR_R).getFloat(), def.properties.get(PROPERTIES_COLOR_G)
                                .getFloat(), def.properties.get(PROPERTIES_COLOR_B).getFloat(), def.properties.get(PROPERTIES_COLOR_A)
                                .getFloat());
                return cache_color;
        }

        public float getScale() {
                cache_scale = def.properties.get(PROPERTIES_SCALE).getFloat();
                return cache_scale;
        }

        public String getText() {
                cache_text = def.properties.get(PROPERTIES_TEXT).getString();
                return cache_text;
        }
}
