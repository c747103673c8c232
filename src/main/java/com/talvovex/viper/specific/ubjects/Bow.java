/*
 * Bow is the player's bow: a circular body that holds one nocked arrow, aims it, and launches it.
 * The usual call order is readyToFire, which creates a static arrow, then adjustFire, which sets
 * force and angle and moves the arrow back along the string, then fire, which makes the arrow
 * dynamic, launches it, and clears it. Special arrows (fire, light) are counted down, one per
 * nocked arrow. A kinematic bow patrols around its starting position by reversing velocity at the
 * configured limits. draw renders the string, effects and the special count, and drawTop renders
 * the focus animation, touch circle and aim guides.
 */
package com.talvovex.viper.specific.ubjects;

import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.FrameModeAnimation;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;
import com.talvovex.viper.specific.ubjects.Arrow.ArrowSpecial;

public class Bow extends Ubject {

    /**
     * A nocked arrow sits at local x = 2.0 - force * 0.6, and the string centre at -1 - force *
     * 0.6, so the arrow and string pull back together.
     */
    private static final float FORCE_TO_ARROW_POS_RATIO = 0.6f;
    private static final float BOW_RADIUS_TO_TOUCH_RADIUS_FACTOR = 2f;
    private static final float BOW_RADIUS = 3.4f;
    /**
     * Touches up to 6.8 (3.4 * 2) from the centre count as touching the bow.
     */
    private static final float BOW_TOUCH_RADIUS = BOW_RADIUS * BOW_RADIUS_TO_TOUCH_RADIUS_FACTOR;

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Constants
    // // // // // // // // // // // // // // // // // // // // // // // // //

    public static final int SIZE = 2;

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Fields
    // // // // // // // // // // // // // // // // // // // // // // // // //

    private final Vector2 v2tmp = new Vector2(0, 0);

    private FrameModeAnimation focusAnimation = new FrameModeAnimation(0.2f, ResourceManager.bowFocus, 4);
    private boolean showFocus = true;

    /**
     * forceFactor scales the launch force and the recoil impulse alike.
     */
    private float forceFactor;
    private float force;
    private Arrow readyArrow;
    private ShapeRenderer lineDrawer;
    /**
     * These record the angle and force of the last shot so that drawTop can show a faded guide for
     * it.
     */
    private float oldGuideAngle;
    private float oldGuideForce;

    private RayHandler lightRayHandler;
    private ArrowSpecial currentArrowSpecial;
    /**
     * Counts down in consumeArrowSpecial; when it reaches 0, currentArrowSpecial goes back to
     * NONE.
     */
    private int numArrowsSpecialLeft;

    private FrameModeAnimation specialFireAnimation;

    private Vector2 velocity;
    /**
     * positionOriginal is the centre around which the patrol limits are measured.
     */
    private Vector2 positionOriginal;

    private PointLight pointLight;

    /**
     * The tmp_ fields hold constructor arguments for chooseSpecificKind, because the definition
     * passed to super is null. A limit above 0 on either side enables bouncing on that axis.
     */
    private float tmp_ox;
    private float tmp_oy;
    private boolean tmp_static;
    private float tmp_left;
    private float tmp_right;
    private float tmp_top;
    private float tmp_bottom;
    private Color oldColor;

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Constructors
    // // // // // // // // // // // // // // // // // // // // // // // // //

    /**
     * 
     * @param positionLimitLeft
     *            If this param > 0, it used to limit position of bow
     * @param positionLimitRight
     *            If this param > 0, it used to limit position of bow
     * @param positionLimitTop
     *            If this param > 0, it used to limit position of bow
     * @param positionLimitBottom
     *            If this param > 0, it used to limit position of bow
     * @param velocityX
     *            Initial horizontal velocity of a kinematic bow
     * @param velocityY
     *            Initial vertical velocity of a kinematic bow
     */
    public Bow(VisualMananger manager,
            World world,
            float forceFactor,
            float ox, float oy,
            boolean isStatic,
            float positionLimitLeft,
            float positionLimitRight,
            float positionLimitTop,
            float positionLimitBottom,
            float velocityX,
            float velocityY) {
        // With a null definition, position and body type come from the tmp_ fields rather than
        // from def.
        super(UbjectType.BOW_0, null, manager, world);

        this.forceFactor = forceFactor;

        force = 0;

        readyArrow = null;

        lineDrawer = Global.shapeRenderer;

        oldGuideAngle = 0;
        oldGuideForce = 0;

        lightRayHandler = null;

        currentArrowSpecial = ArrowSpecial.NONE;
        numArrowsSpecialLeft = 0;

        specialFireAnimation = new FrameModeAnimation(0.1f, ResourceManager.arrowSpecialFire, 2);

        velocity = new Vector2(velocityX, velocityY);
        positionOriginal = new Vector2(0, 0);

        pointLight = null;

        // These must be assigned before chooseSpecificKind below, which reads them to create the
        // body.
        this.tmp_ox = ox;
        this.tmp_oy = oy;
        this.tmp_static = isStatic;
        this.tmp_left = positionLimitLeft;
        this.tmp_right = positionLimitRight;
        this.tmp_top = positionLimitTop;
        this.tmp_bottom = positionLimitBottom;

        this.chooseSpecificKind(0);
        this.connectWithBody();
        oldColor = Color.WHITE;
    }

    /**
     * Example: force 0 puts the arrow at local x 2.0, and force 5 puts it at -1.0. The tail body
     * is then moved to the arrow's tail world position.
     */
    private void adjustReadyArrow() {
        if (readyArrow != null) {
            // getWorldPoint reads v2tmp before its result is copied back into v2tmp.
            v2tmp.set(body.getWorldPoint(v2tmp.set(-force * FORCE_TO_ARROW_POS_RATIO - 0.8f + 2.8f, 0)));
            readyArrow.getBody().setTransform(v2tmp, body.getAngle());
            readyArrow.getTailBody().setTransform(readyArrow.getWorldTailPosition(), 0);
        }
    }

    /**
     * A special is transferred only to a nocked arrow. With a count of 1 the arrow takes the
     * special and the kind becomes NONE; with no arrow nocked, nothing is consumed.
     */
    private void consumeArrowSpecial() {
        if (readyArrow != null) {
            if (numArrowsSpecialLeft > 0) {
                readyArrow.setLightRayHandler(lightRayHandler);
                readyArrow.setArrowSpecial(currentArrowSpecial);

                --numArrowsSpecialLeft;
                if (numArrowsSpecialLeft <= 0)
                    currentArrowSpecial = ArrowSpecial.NONE;

            } else {
                currentArrowSpecial = ArrowSpecial.NONE;
            }
        }
    }

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Methods: Override
    // // // // // // // // // // // // // // // // // // // // // // // // //

    @Override
    public void chooseSpecificKind(int specificKind) {
        if (body != null)
            return;

        super.chooseSpecificKind(specificKind);

        // Setting isStatic yields a kinematic body rather than a static one, so velocity can still
        // move it along its patrol.
        visual = ResourceManager.bows[Config.getBowAppearanceIndex()];

        body = this.world.createBody(Factory.getBodyDef(
                tmp_static ? BodyDef.BodyType.KinematicBody
                        : BodyDef.BodyType.DynamicBody,
                tmp_ox, tmp_oy, 0));

        // The bow uses the same group index as arrows, which Box2D uses to decide whether the bow
        // and arrows collide with each other.
        body.createFixture(Factory.getFixtureDef(
                Factory.getCircleShape(BOW_RADIUS),
                1,
                0.9f,
                0,
                C.ARROW_GROUP_INDEX));

        // Records the spawn point as the centre of the patrol limits in update.
        positionOriginal.set(body.getPosition());
    }

    /**
     * Measures the distance from the touch to the bow's centre and compares it with
     * BOW_TOUCH_RADIUS.
     */
    public boolean containsTouch(Vector2 touch) {
        return this.v2tmp.set(touch).sub(body.getPosition()).len() <= BOW_TOUCH_RADIUS;
    }

    @Override
    public void draw(SpriteBatch batch) {
        // Each world point is copied, because libGDX returns one reused vector from getWorldPoint
        // and v2tmp is reset between these calls.
        Vector2 position = body.getPosition().cpy();
        Vector2 aimBottom = body.getWorldPoint(v2tmp.set(-1, 2.3f)).cpy();
        Vector2 aimTop = body.getWorldPoint(v2tmp.set(-1, -2.3f)).cpy();
        Vector2 aimCenter = body.getWorldPoint(v2tmp.set(-force * FORCE_TO_ARROW_POS_RATIO - 1, 0)).cpy();

        // The sprite batch is ended while the shape renderer draws, and both use the same
        // projection; world points are scaled by Global.B2R.
        batch.end();
        {
            lineDrawer.setProjectionMatrix(batch.getProjectionMatrix());
            lineDrawer.begin(ShapeType.Line);
            lineDrawer.setColor(Color.YELLOW);
            // The two segments form the string, drawn from its ends to a centre pulled back with
            // the force.
            lineDrawer.line(aimBottom.x * Global.B2R, aimBottom.y * Global.B2R, aimCenter.x * Global.B2R, aimCenter.y * Global.B2R);
            lineDrawer.line(aimCenter.x * Global.B2R, aimCenter.y * Global.B2R, aimTop.x * Global.B2R, aimTop.y * Global.B2R);
            lineDrawer.end();
        }
        batch.begin();

        // The fire flame and the brighter light show only while no arrow is nocked; the light goes
        // from alpha 0.2 to 0.4 for a LIGHT special.
        if (readyArrow == null) {

            if (currentArrowSpecial == ArrowSpecial.FIRE) {
                Helper.drawW(batch,
                        specialFireAnimation.getCurrentFrame(true),
                        body.getWorldPoint(v2tmp.set(1.5f, 0)),
                        1.57f,
                        v2tmp.set(10, 0));
            }

            if (pointLight != null) {
                if (currentArrowSpecial == ArrowSpecial.LIGHT)
                    pointLight.setColor(1, 1, 1, 0.4f);
                else
                    pointLight.setColor(1, 1, 1, 0.2f);
            }

        }

        super.draw(batch);

        // The remaining special count is drawn 6 units above the bow's centre.
        if (currentArrowSpecial != ArrowSpecial.NONE) {
            Helper.drawTextW(batch,
                    ResourceManager.fontWhite30,
                    String.valueOf(numArrowsSpecialLeft),
                    TextAlign.CENTER,
                    Color.GREEN,
                    position.x,
                    6 + position.y,
                    0.9f, 0.9f);
        }
    }

    public void drawTop(SpriteBatch batch) {
        Vector2 position = body.getPosition().cpy();
        float angle = body.getAngle();

        if (showFocus) {
            Helper.drawW(batch,
                    focusAnimation.getCurrentFrame(true),
                    position,
                    angle);
        }

        Helper.drawW(batch, ResourceManager.bowTouchCircle, position, 0, 1, 1);

        // The batch colour is saved and restored so that the faded guide's alpha does not carry
        // over into later sprites.
        oldColor = batch.getColor();

        batch.setColor(1, 1, 1, C.OLD_GUIDE_ALPHA);
        // The guide is stretched horizontally by twice the force, so a shot of force 3 leaves a
        // guide scaled 6 wide.
        batch.draw(ResourceManager.guide,
                position.x * Global.B2R - 22.5f, position.y * Global.B2R - 19.5f,
                22.5f, 19.5f, // _Origin
                45, 39, // Width, Height
                oldGuideForce * 2, 1, // _Scale
                oldGuideAngle * C.R2D); // _Angle

        batch.setColor(oldColor);

        if (readyArrow != null) {
            batch.draw(ResourceManager.guide,
                    position.x * Global.B2R - 22.5f, position.y * Global.B2R - 19.5f,
                    22.5f, 19.5f, // _Origin
                    45, 39, // Width, Height
                    force * 2, 1, // _Scale
                    angle * C.R2D); // _Angle
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // ---------------------------------------------------------------------
        if (showFocus)
            focusAnimation.advance(delta);
        // ---------------------------------------------------------------------
        if (readyArrow != null) {
            // Adjust position of arrow
            this.adjustReadyArrow();

            // If arrowReady, we have to update it
            this.readyArrow.update(delta);

        } else {
            if (currentArrowSpecial == ArrowSpecial.FIRE) {
                specialFireAnimation.advance(delta);
            }
        }
        // ---------------------------------------------------------------------
        if (body != null && body.getType() == BodyType.KinematicBody) {
            v2tmp.set(body.getPosition());

            if (tmp_left > 0 || tmp_right > 0) {
                if (v2tmp.x < positionOriginal.x - tmp_left) {
                    v2tmp.x = positionOriginal.x - tmp_left;
                    // Just change sign (+ to - or - to +)
                    velocity.x *= -1;

                } else if (v2tmp.x > positionOriginal.x + tmp_right) {
                    v2tmp.x = positionOriginal.x + tmp_right;
                    // Just change sign (+ to - or - to +)
                    velocity.x *= -1;
                }
            }

            if (tmp_top > 0 || tmp_bottom > 0) {
                if (v2tmp.y < positionOriginal.y - tmp_bottom) {
                    v2tmp.y = positionOriginal.y - tmp_bottom;
                    // Just change sign (+ to - or - to +)
                    velocity.y *= -1;

                } else if (v2tmp.y > positionOriginal.y + tmp_top) {
                    v2tmp.y = positionOriginal.y + tmp_top;
                    // Just change sign (+ to - or - to +)
                    velocity.y *= -1;
                }
            }

            body.setLinearVelocity(velocity);
        }
    }

    // // // // // // // // // // // // // // // // // // // // // // // // //
    // // // Methods
    // // // // // // // // // // // // // // // // // // // // // // // // //

    public void adjustFire(float force, float angle) {
        // The force is capped at C.BOW_MAX_FIRE_FORCE, and the bow is turned half a turn from the
        // given angle.
        this.force = Math.min(force, C.BOW_MAX_FIRE_FORCE);
        body.setTransform(body.getPosition(), angle - C.PI);
        adjustReadyArrow();
    }

    public void changeBowAppearance(int index) {
        visual = ResourceManager.bows[index];
    }

    /**
     * This must follow readyToFire, because readyArrow is used without a check. The arrow leaves
     * static mode so that the launch moves it.
     */
    public Arrow fire() {
        readyArrow.getBody().setType(BodyType.DynamicBody);

        Helper.fire(readyArrow, force * forceFactor, readyArrow.getBody().getAngle());

        if (body.getType() == BodyType.DynamicBody) {
            // Recoil applies only to a dynamic bow: an impulse pointing away from the bow's facing
            // (angle + PI, in degrees for rotate) with a size of BOW_FIRE_MOVE_BACK_FORCE * force
            // * forceFactor.
            body.applyLinearImpulse(
                    v2tmp.set(1, 0).rotate((body.getAngle() + C.PI) * C.R2D)
                            .mul(C.BOW_FIRE_MOVE_BACK_FORCE * force * forceFactor),
                    body.getWorldCenter(), true);
        }

        AudioManager.playSound(ResourceManager.arrowFlySound);

        oldGuideAngle = body.getAngle();
        oldGuideForce = force;

        // Clearing readyArrow and force afterwards lets the string draw at rest and allows the
        // next readyToFire.
        final Arrow result = readyArrow;
        readyArrow = null;
        force = 0;

        return result;
    }

    /**
     * @return
     *         NONE if no current arrow special
     */
    public ArrowSpecial getArrowSpecial() {
        return currentArrowSpecial;
    }

    public void readyToFire() {
        showFocus = false;
        // The new arrow starts at the bow's centre and angle; it stays static until fired, so
        // physics cannot move it while it is aimed.
        readyArrow = new Arrow(
                this.visualManager,
                this.body.getWorld(),
                this.body.getPosition().x,
                this.body.getPosition().y,
                this.body.getAngle());
        readyArrow.getBody().setType(BodyType.StaticBody);
        consumeArrowSpecial();
        AudioManager.playSound(ResourceManager.bowReadySound);
    }

    public void setArrowSpecial(ArrowSpecial specialType, int numSpecial) {
        // Counts of 0 or less are ignored; when an arrow is already nocked, one special is spent
        // on it at once.
        if (numSpecial > 0) {
            currentArrowSpecial = specialType;
            numArrowsSpecialLeft = numSpecial;
            consumeArrowSpecial();
        }
    }

    public void setLightRayHandler(RayHandler rayHandler) {

        lightRayHandler = rayHandler;

        if (lightRayHandler != null) {
            // The ray count scales with the graphics quality, and the light is attached to the
            // bow's body so that it follows it.
            pointLight = new PointLight(
                    lightRayHandler,
                    Helper.getLightRaysFactorBaseOnGraphicsQualityIndex(Config.getGraphicsQualityIndex()) * C.RAYS_PER_LIGHT);

            pointLight.setColor(1, 1, 1, 0.2f);
            pointLight.setSoft(true);
            pointLight.setDistance(C.BOW_LIGHT_DISTANCE);
            pointLight.attachToBody(body, 0, 0);
        }
    }

}
