/*
 * Models a breakable block that runs through the states NORMAL, BREAK and DONE. breakIt compares a
 * force with the cached break_force threshold. Once the threshold is reached, it copies the body's
 * pose, calls destroyKeepVisual, plays a sound and enters BREAK. update then advances the break
 * animation each frame. When the animation ends, update calls destroy and moves to DONE. While a
 * body exists, draw uses the body's pose; after that it uses the saved pose. The constructor reads
 * the properties before chooseSpecificKind because the body type depends on cache_static.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.scene.LevelEditor;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.FrameModeAnimation;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Breakable extends Ubject {

    // ========================================================================
    // CONSTANTS
    // ========================================================================

    public static final String PROPERTIES_BREAK_FORCE = "break_force";
    public static final String PROPERTIES_IS_STATIC = "is_static";

    /**
     * The valid kind indices are 0 and 1, and each one indexes ResourceManager.breakables.
     */
    public static final int SIZE = 2; // 0 -> Square, 1 -> Triangle

    // ========================================================================
    // FIELDS
    // ========================================================================

    private BreakStatus state = BreakStatus.NORMAL;
    /**
     * A new animation is built on every chooseSpecificKind call, so the break animation always
     * matches the current shape.
     */
    private FrameModeAnimation animation = null;

    /**
     * This pose is copied in breakIt so that draw can still place the sprite after the body is
     * gone.
     */
    private Vector2 animationPostion = new Vector2(0, 0);

    private float animationAngle = 0;

    /**
     * These fields are filled from def.properties by getBreakForce and isStatic.
     */
    private float cache_breakForce = 0;
    private boolean cache_static = false;

    // ========================================================================
    // CONSTRUCTORS
    // ========================================================================

    public Breakable(UbjectDef def, VisualMananger visualManager, World world) {
        super(UbjectType.BREAKABLE_0, def, visualManager, world);

        // This call must precede chooseSpecificKind, which reads cache_static to choose the body
        // type.
        getBreakForce();
        isStatic();

        chooseSpecificKind(this.def.specificKind);
        connectWithBody();

    }

    // ========================================================================
    // METHODS
    // ========================================================================

    public void breakIt() {
        // Passing the threshold itself satisfies the >= test, so this forces a break while the
        // block is in NORMAL.
        breakIt(cache_breakForce);
    }

    public void breakIt(float breakForce) {
        // Only NORMAL blocks react, so repeated hits during BREAK or after DONE are ignored.
        if (state != BreakStatus.NORMAL) {
            return;
        }
        // For example, with break_force 10, an impact of 9.5 does nothing, while 10 or more breaks
        // the block.
        if (breakForce >= cache_breakForce) {

            // set copies the coordinates into this field's own vector before the body is destroyed
            // on the next lines.
            animationPostion.set(body.getPosition());
            animationAngle = body.getAngle();
            destroyKeepVisual();
            state = BreakStatus.BREAK;
            AudioManager.playSound(ResourceManager.breakableBreakSound);
        }

    }

    // ========================================================================
    // INHERITED METHODS
    // ========================================================================

    @Override
    public void chooseSpecificKind(int specificKind) {
        // The specificKind is just for determine shape
        if (specificKind < 0 || specificKind >= Breakable.SIZE) {
            // Out-of-range kinds fall back to the plank shape instead of indexing past
            // ResourceManager.breakables.
            specificKind = 0;
        }
        super.chooseSpecificKind(specificKind);

        // Visual
        animation = new FrameModeAnimation(0.1f, ResourceManager.breakables.get(specificKind), 0);
        // The visual starts at the current frame of the new animation for this shape.
        visual = animation.getCurrentFrame(false);

        // The body is created only once. Later calls keep it and only swap its fixture. A static
        // block becomes kinematic, so gravity does not move it.
        if (body == null) {
            // Body
            body = world.createBody(Factory.getBodyDef(cache_static ? BodyType.KinematicBody : BodyType.DynamicBody, def.x, def.y, def.angle));
        }
        {
            // Old fixtures are queued in LevelEditor.tobeDestroyFixture rather than removed here.
            // On the first call, the new body has no fixtures, so nothing is queued.
            for (Fixture fixture : body.getFixtureList()) {
                LevelEditor.tobeDestroyFixture.add(fixture);
            }
            switch (specificKind) {
                case 0:
                    body.createFixture(Factory.getFixtureDef(
                            Factory.getPolygonShape(6.8f, 0.85f),
                            0.5f, // Density
                            0.2f, // Friction
                            0.1f // Restitution
                            ));
                    break;
                case 1:
                    // This is a triangle with its apex at (0, 2.8) and a 6-unit base at y = -2.6.
                    body.createFixture(Factory.getFixtureDef(
                            Factory.getPolygonShape(new Vector2[] { new Vector2(0, 2.8f),
                                    new Vector2(-3.0f, -2.6f), new Vector2(3.0f, -2.6f) }),
                            0.5f, // Density
                            0.2f, // Friction
                            0.1f // Restitution
                            ));
                    break;
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch) {
        // After breakIt, body is no longer used for drawing, and the saved pose takes its place.
        if (body != null) {
            super.draw(batch);
        } else {
            Helper.drawW(batch, visual, animationPostion, animationAngle);
        }
    }

    public float getBreakForce() {
        // The property is read again on every call, which also refreshes the cache used by
        // breakIt.
        cache_breakForce = def.properties.get(PROPERTIES_BREAK_FORCE).getFloat();
        return cache_breakForce;
    }

    public boolean isStatic() {
        cache_static = def.properties.get(PROPERTIES_IS_STATIC).getBoolean();
        return cache_static;
    }

    @Override
    public void update(float dt) {
        super.update(dt);
        // Only the BREAK state animates. In DONE, this block does nothing more.
        if (state == BreakStatus.BREAK) {
            animation.advance(dt);
            visual = animation.getCurrentFrame(false);
            if (animation.isFinished()) {
                // State moves to DONE right after this call, so destroy runs only once.
                destroy();
                state = BreakStatus.DONE;
            }
        }
    }

}
