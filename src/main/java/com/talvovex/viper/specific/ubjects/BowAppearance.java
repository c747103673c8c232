/*
 * BowAppearance is a collectible bow skin: a dynamic circular body that shows the bow sprite for
 * its index. throwUp launches it with a random spin and sideways push plus a strong upward force.
 * vanish removes the body but keeps the visual, then starts a timed fade during which draw
 * enlarges and fades the sprite at the saved pose. update destroys the object when that time runs
 * out. isGetted is only stored and reported.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class BowAppearance extends Ubject {

    private int bowAppearanceIndex;
    private boolean isGetted;

    /**
     * fadeOutTimeLeft is above 0 only while a fade is running; update counts it down.
     */
    private float fadeOutTimeLeft;
    private Vector2 fadeOutPosition;
    private float fadeOutAngle;

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Constructors
    // // // // // // // // // // // // // // // // // // // // // // // // //

    public BowAppearance(UbjectDef def, VisualMananger manager, World world, int bowAppearanceIndex) {
        super(UbjectType.BOW_APPEARANCE_0, def, manager, world);

        this.bowAppearanceIndex = bowAppearanceIndex;

        isGetted = false;

        fadeOutTimeLeft = 0;
        fadeOutPosition = new Vector2(0, 0);
        fadeOutAngle = 0;

        this.chooseSpecificKind(this.def.specificKind);
        this.connectWithBody();
    }

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Methods: Override
    // // // // // // // // // // // // // // // // // // // // // // // // //

    @Override
    public void chooseSpecificKind(int specificKind) {
        if (body != null)
            return;

        super.chooseSpecificKind(specificKind);

        // The index also selects the sprite, so it must be a valid index into
        // ResourceManager.bows.
        visual = ResourceManager.bows[bowAppearanceIndex];

        body = world.createBody(Factory.getBodyDef(BodyDef.BodyType.DynamicBody, def.x, def.y, def.angle));
        body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(3.4f), 1, 0.5f, 0));
    }

    @Override
    public void draw(SpriteBatch batch) {
        if (body != null) {
            super.draw(batch);
        } else {

            // t rises from 0 to 1 over the fade; halfway through, t = 0.5, giving alpha 0.5 and a
            // scale of 1 + 0.5 * UBJECT_FADE_OUT_SCALE_UP.
            float t = 1 - (fadeOutTimeLeft / C.UBJECT_FADE_OUT_DURATION);

            Color oldColor = batch.getColor();

            batch.setColor(1, 1, 1, 1 - t);
            Helper.drawW(batch, visual, fadeOutPosition, fadeOutAngle, 1 + (C.UBJECT_FADE_OUT_SCALE_UP * t), 1 + (C.UBJECT_FADE_OUT_SCALE_UP * t));
            batch.setColor(oldColor);
        }
    }

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Methods
    // // // // // // // // // // // // // // // // // // // // // // // // //

    public int getBowAppearanceIndex() {
        return bowAppearanceIndex;
    }

    public boolean isGetted() {
        return isGetted;
    }

    public void setGetted() {
        isGetted = true;
    }

    public void throwUp(float delta) {
        // The spin takes the opposite sign to the sideways push. All amounts are multiplied by
        // delta, so at delta 1/60 the upward force is about 667.
        final int direction = Global.random.nextBoolean() ? 1 : -1;

        body.applyAngularImpulse(-direction * 1000f * delta, true);

        body.applyForceToCenter(
                direction * Global.random.nextFloat() * 3000 * delta,
                40000 * delta, true);
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Clamping to 0 keeps the countdown from firing twice, and destroy runs exactly once, on
        // the update that crosses zero.
        if (fadeOutTimeLeft > 0) {
            fadeOutTimeLeft -= delta;
            if (fadeOutTimeLeft <= 0) {
                fadeOutTimeLeft = 0;
                destroy();
            }
        }
    }

    public void vanish() {
        // Position and angle are saved before destroyKeepVisual, because draw needs them after the
        // body is gone; without a body, vanish does nothing.
        if (body != null) {
            fadeOutTimeLeft = C.UBJECT_FADE_OUT_DURATION;
            fadeOutPosition.set(body.getPosition());
            fadeOutAngle = body.getAngle();
            this.destroyKeepVisual();
        }
    }
}
