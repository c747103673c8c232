/*
 * Represents a collectible on a kinematic body whose kind decides what it gives: kind 0 answers
 * isArrows, kind 1 answers isScore, and each is drawn with its amount as text. When vanish is
 * called while the body exists, it saves the pose, starts a fade-out timer and calls
 * destroyKeepVisual. update counts the timer down and calls destroy when it runs out. Meanwhile,
 * once the body is gone, draw shows the saved sprite fading and growing. The collected flag set by
 * setGetted is separate from this fade-out.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class ItemHelper extends Ubject {
        // // ------------------------------------------------------------
        // // NOTE : set by editor
        // // ------------------------------------------------------------

        public static final String PROPERTIES_AMOUNT = "amount";
        /**
         * Kinds outside 0..1 are mapped to 0 in chooseSpecificKind.
         */
        public static final int SIZE = 2;

        // ------------------------------------------------------------
        // NOTE : temporary variables
        // ------------------------------------------------------------

        private final Vector2 v2tmp = new Vector2(0, 0);

        private boolean isGetted = false;

        /**
         * Text form of the amount, rebuilt only in getAmount, so draw does not build a new string
         * each frame.
         */
        private String amountString = "";

        /**
         * Seconds left in the fade-out; 0 means no fade is running, and update counts down only
         * while it is positive.
         */
        private float fadeOutTimeLeft = 0;
        private Vector2 fadeOutPosition = new Vector2(0, 0);
        private float fadeOutAngle = 0;

        private int cache_amount = 0;

        public ItemHelper(UbjectDef def, VisualMananger visualMananger, World world) {
                super(UbjectType.ITEM_HELPER_0, def, visualMananger, world);
                getAmount();
                chooseSpecificKind(this.def.specificKind);
                connectWithBody();
        }

        @Override
        public void chooseSpecificKind(int specificKind) {
                if (specificKind < 0 || specificKind >= SIZE)
                        specificKind = 0;
                super.chooseSpecificKind(specificKind);

                // NOTE : visual
                visual = ResourceManager.itemHelpers[specificKind];

                // NOTE : body
                if (body == null) {
                        // The body is always created at angle 0, whatever def.angle is; it is
                        // built only once, so later kind changes swap the sprite but keep the
                        // fixtures.
                        body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, def.x, def.y, 0));
                        body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(1.6f), 0.4f, 0.3f,
                                        0.2f, true));

                        // NOTE : a sensor
                        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(2.3f,
                                        0.8f), 0.4f, 0.3f, 0.2f, true));
                }
        }

        @Override
        public void draw(SpriteBatch spriteBatch) {
                if (body != null) {
                        super.draw(spriteBatch);
                        v2tmp.set(body.getPosition());
                        switch (getSpecificKind()) {
                        case 0:
                                // Kind 0 draws blue left-aligned text starting 0.5 right of and
                                // 0.9 above the body; kind 1 draws red centred text 1.5 above it;
                                // both use scale 0.45.
                                Helper.drawTextW(spriteBatch, ResourceManager.fontWhite30, amountString, TextAlign.LEFT, Color.BLUE,
                                                v2tmp.x + 0.5f, v2tmp.y
                                                                + 0.9f, 0.45f, 0.45f);
                                break;
                        case 1:
                                Helper.drawTextW(spriteBatch, ResourceManager.fontWhite30, amountString, TextAlign.CENTER, Color.RED, v2tmp.x, v2tmp.y
                                                + 1.5f, 0.45f, 0.45f);
                                break;
                        default:
                                break;
                        }
                } else {
                        // Once the body is gone, a fade-out is drawn from the saved pose.
                        // progress runs from 0 to 1 as time passes; at 0.4 s left it is 0.5, giving
                        // alpha 0.5 and scale 1.25.
                        float progress = (C.UBJECT_FADE_OUT_DURATION - fadeOutTimeLeft) / C.UBJECT_FADE_OUT_DURATION;
                        Color oldColor = spriteBatch.getColor();
                        spriteBatch.setColor(1, 1, 1, 1 - progress);
                        // Width and height scale grow by C.UBJECT_FADE_OUT_SCALE_UP times
                        // progress; if draw runs after the timer has reached 0 while body is still
                        // null, progress is 1 and alpha is 0, so the sprite is invisible.
                        Helper.drawW(spriteBatch, visual, fadeOutPosition, fadeOutAngle, 1.0f + C.UBJECT_FADE_OUT_SCALE_UP * progress, 1.0f + C.UBJECT_FADE_OUT_SCALE_UP * progress);
                        spriteBatch.setColor(oldColor);
                }
        }

        public int getAmount() {
                cache_amount = def.properties.get(PROPERTIES_AMOUNT).getInt();
                amountString = String.valueOf(cache_amount);
                return cache_amount;
        }

        public boolean isArrows() {
                return getSpecificKind() == 0;
        }

        public boolean isGetted() {
                return isGetted;
        }

        public boolean isScore() {
                return getSpecificKind() == 1;
        }

        public void setGetted() {
                isGetted = true;
        }

        @Override
        public void update(float delta) {
                super.update(delta);
                // The timer is clamped to 0 before destroy is called, so destroy runs once: on
                // later frames the positive check fails.
                if (fadeOutTimeLeft > 0) {
                        fadeOutTimeLeft -= delta;
                        if (fadeOutTimeLeft <= 0) {
                                fadeOutTimeLeft = 0;
                                destroy();
                        }
                }
        }

        public void vanish() {
                // With no body there is no pose to record, so no timer starts and
                // destroyKeepVisual is not called.
                if (body != null) {
                        fadeOutTimeLeft = C.UBJECT_FADE_OUT_DURATION;
                        fadeOutPosition.set(body.getPosition());
                        fadeOutAngle = body.getAngle();
                        // The pose is saved before destroyKeepVisual so the fade-out can still be
                        // drawn from it.
                        this.destroyKeepVisual();
                }
        }
}
