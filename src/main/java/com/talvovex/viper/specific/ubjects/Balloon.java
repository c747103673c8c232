/*
 * Balloon is a dynamic balloon that floats through a negative gravity scale. Each update moves
 * that scale between a minimum and a maximum fly force and reverses direction at either bound. The
 * constructor reads the properties into caches before chooseSpecificKind builds the body, because
 * the body uses the density factor and starts at the minimum force. explode removes the body but
 * keeps the visual. From then on, draw and update switch to an explosion animation at the saved
 * position, and the object is destroyed once that animation finishes.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.FrameModeAnimation;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Balloon extends Ubject {

    public static final String PROPERTIES_MAX_FLY_FORCE = "max_fly_force";
    public static final String PROPERTIES_MIN_FLY_FORCE = "min_fly_force";
    public static final String PROPERTIES_CHANGE_FLY_FORCE_SPEED = "change_fly_force_speed";
    public static final String PROPERTIES_DENSITY_FACTOR = "density_factor";

    // speed > 0: will go up
    // speed < 0: will go down
    private float speed = 0;

    /**
     * Guards explode so that a second call cannot restart the explosion or replay the sound.
     */
    private boolean isExploded = false;

    /**
     * explodePosition and explodeAngle keep the pose the body had when it exploded, because the
     * body no longer exists while the animation is drawn.
     */
    private FrameModeAnimation explodeAnimation = new FrameModeAnimation(0.1f, ResourceManager.balloon, 0);
    private Vector2 explodePosition = new Vector2(0, 0);
    private float explodeAngle = 0;

    /**
     * cache_speed keeps the configured rate, while speed holds the current rate whose sign update
     * flips at each bound.
     */
    private float cache_maxForce = 0;
    private float cache_minForce = 0;
    private float cache_speed = 0;
    private float cache_densityFactor = 1;

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Constructors
    // // // // // // // // // // // // // // // // // // // // // // // // //

    public Balloon(UbjectDef def, VisualMananger manager, World world) {
        super(UbjectType.BALLOON_0, def, manager, world);

        // These calls must come before chooseSpecificKind, which reads cache_densityFactor and
        // cache_minForce; getChangeFlyForceSpeed also sets the initial speed.
        getMaxFlyForce();
        getMinFlyForce();
        getChangeFlyForceSpeed();
        getDensityFactor();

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

        visual = ResourceManager.balloon.get(0);
        visualDeltaOrigin.set(0, -10);

        body = world.createBody(Factory.getBodyDef(BodyDef.BodyType.DynamicBody, def.x, def.y, def.angle));
        // Both fixtures share one density, so a density_factor of 3 makes the whole balloon 0.3.
        body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(3.5f, 0, 1), 0.1f * cache_densityFactor, 0.5f, 0.1f));
        // Lower part of the balloon, tapering to a point
        Vector2[] v = new Vector2[5];
        // The top edge runs from -3.5 to 3.5 at y = 1, the same width as the 3.5 circle, and
        // narrows to the point at (0, -5).
        v[0] = new Vector2(-3.5f, 1);
        v[1] = new Vector2(-2.91f, -2);
        v[2] = new Vector2(0, -5);
        v[3] = new Vector2(2.91f, -2);
        v[4] = new Vector2(3.5f, 1);
        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(v), 0.1f * cache_densityFactor, 0.5f, 0.1f));

        // A negative gravity scale turns gravity upward, and the balloon starts at the minimum
        // force; for example, min_fly_force 0.5 gives a scale of -0.5.
        body.setGravityScale(-cache_minForce);
    }

    @Override
    public void draw(SpriteBatch batch) {
        // While the body exists the normal visual is drawn; after explode, the explosion frame is
        // drawn at the saved position and angle.
        if (body != null) {
            super.draw(batch);
        } else {
            Helper.drawW(batch,
                    explodeAnimation.getCurrentFrame(false),
                    explodePosition,
                    explodeAngle);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        if (body != null) {
            // Current force is the negated scale. Example: min 0.5, max 1.5, speed 2, delta 0.1.
            // At 1.4 the step gives 1.6, which is clamped to 1.5, and speed becomes -2, so the
            // force then falls back toward 0.5. With a speed of 0 the force stays where it is.
            float currentForce = -body.getGravityScale();
            currentForce += speed * delta;

            if (currentForce < cache_minForce) {
                currentForce = cache_minForce;
                speed *= -1;
            } else if (currentForce > cache_maxForce) {
                currentForce = cache_maxForce;
                speed *= -1;
            }

            // value for getGravityScale() will be negative for go up
            body.setGravityScale(-currentForce);

        } else if (!explodeAnimation.isFinished()) {
            // After explode, the animation advances each update until it reports finished, and
            // only then is the object destroyed.
            explodeAnimation.advance(delta);

        } else {
            this.destroy();
        }
    }

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Methods
    // // // // // // // // // // // // // // // // // // // // // // // // //

    public void explode() {
        // Position and angle are captured before destroyKeepVisual, because the body is gone after
        // that call.
        if (body != null && !isExploded) {
            isExploded = true;
            explodePosition.set(body.getPosition());
            explodeAngle = body.getAngle();
            this.destroyKeepVisual();
            AudioManager.playSound(ResourceManager.balloonSound);
        }
    }

    /**
     * Calling this later also resets speed to the configured value, which discards any reversal
     * that update has made.
     */
    public float getChangeFlyForceSpeed() {
        cache_speed = def.properties.get(PROPERTIES_CHANGE_FLY_FORCE_SPEED).getFloat();
        speed = cache_speed;
        return cache_speed;
    }

    public float getDensityFactor() {
        cache_densityFactor = def.properties.get(PROPERTIES_DENSITY_FACTOR).getFloat();
        return cache_densityFactor;
    }

    /**
     * update clamps against cache_maxForce and cache_minForce directly, so rereading either bound
     * affects the very next update.
     */
    public float getMaxFlyForce() {
        cache_maxForce = def.properties.get(PROPERTIES_MAX_FLY_FORCE).getFloat();
        return cache_maxForce;
    }

    public float getMinFlyForce() {
        cache_minForce = def.properties.get(PROPERTIES_MIN_FLY_FORCE).getFloat();
        return cache_minForce;
    }

}
