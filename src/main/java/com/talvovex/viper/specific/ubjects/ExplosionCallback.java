/*
 * Applies a radial blast to the bodies a Box2D world query reports. Each body whose world center
 * lies within the radius of the blast center gets a linear impulse. Bricks in range also have
 * their explode method called. Arrows that report being stuck are left unpushed.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;

class ExplosionCallback implements QueryCallback
{
    final TNT tnt;
    /**
     * Reused scratch vector, overwritten for every reported fixture, so calls must not overlap.
     */
    private final Vector2 impulse;
    private final Vector2 center;
    private final float radius;
    private final float power;

    ExplosionCallback(TNT tnt, Vector2 impulse, Vector2 center, float radius,
            float power)
    {
        this.tnt = tnt;
        this.impulse = impulse;
        this.center = center;
        this.radius = radius;
        this.power = power;
    }

    @Override
    public boolean reportFixture(Fixture fixture)
    {
        Body body = fixture.getBody();
        float distance = impulse.set(body.getWorldCenter()).sub(center).len();
        if (distance <= radius)
        {
            Object userData = body.getUserData();
            if (userData != null && userData instanceof Brick)
                ((Brick) userData).explode();
            // Arrows stuck in place are not pushed by the blast
            if (userData == null || !(userData instanceof Arrow)
                    || !((Arrow) userData).isSticked())
            {
                // impulse falls off linearly with distance from the center
                float newPower = (radius - distance) / radius * power;
                body.setAwake(true);
                // The offset from the blast center is scaled without normalizing: radius 10,
                // distance 4 and power 5 give newPower 3, an impulse of length 12.
                impulse.mul(newPower);
                body.applyLinearImpulse(impulse, body.getWorldCenter(), true);
            }
        }
        // Returning true keeps the query running over every remaining fixture.
        return true;
    }
}
