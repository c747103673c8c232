/*
 * Hands out pre-built Box2D body definitions, fixture definitions, shapes and joint definitions,
 * one shared static object of each kind. Each getter first restores its object from a default
 * template, or fixed values for shapes, and then applies its arguments; longer overloads build on
 * shorter ones. Because the same object comes back on every call, a returned value stays valid
 * only until the next getter of that kind runs. Pass it to the world or body at once and keep no
 * reference. Nothing here is synchronized, so calls from more than one thread would interleave on
 * the same objects.
 */
package com.talvovex.viper.specific;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.physics.box2d.joints.RopeJointDef;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;

public class Factory {
    
    /**
     * Scratch vector passed into shape setters; its value means something only during the call
     * that set it.
     */
    private static final Vector2 v2tmp = new Vector2(0, 0);
    /**
     * Each *Original field is default-constructed and never written, and serves as the template
     * that the reset helpers copy from.
     */
    private static final BodyDef bodyDefOriginal = new BodyDef();
    /**
     * The one BodyDef that every getBodyDef overload returns; createBody copies its values, so it
     * can be reset and reused right afterwards.
     */
    private static final BodyDef bodyDef = new BodyDef();
    /**
     * Box2D copies a shape into each fixture created from it, so this shared shape can be reused
     * once that fixture exists.
     */
    private static final PolygonShape shapePolygon = new PolygonShape();
    private static final CircleShape shapeCircle = new CircleShape();
    private static final FixtureDef fixtureDefOriginal = new FixtureDef();
    private static final FixtureDef fixtureDef = new FixtureDef();
    private static final RevoluteJointDef revoluteJointDefOriginal = new RevoluteJointDef();
    private static final RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
    private static final RopeJointDef ropeJointDefOriginal = new RopeJointDef();
    private static final RopeJointDef ropeJointDef = new RopeJointDef();
    private static final WeldJointDef weldJointDefOriginal = new WeldJointDef();
    private static final WeldJointDef weldJointDef = new WeldJointDef();

    public static BodyDef getBodyDef() {
        resetBodyDef(bodyDef);
        return bodyDef;
    }

    /**
     * Each overload calls the next shorter one first, so every path starts from a full reset
     * before its own fields are set.
     */
    public static BodyDef getBodyDef(BodyType type) {
        getBodyDef();
        bodyDef.type = type;
        return bodyDef;
    }

    public static BodyDef getBodyDef(BodyType type, float x, float y,
            float angle) {
        getBodyDef(type);
        bodyDef.position.set(x, y);
        bodyDef.angle = angle;
        return bodyDef;
    }

    /**
     * Copies pos.x and pos.y; the caller's vector is not kept.
     */
    public static BodyDef getBodyDef(BodyType type, Vector2 pos, float angle) {
        getBodyDef(type, pos.x, pos.y, angle);
        return bodyDef;
    }

    public static CircleShape getCircleShape(float radius) {
        resetCircleShape(shapeCircle);
        shapeCircle.setRadius(radius);
        return shapeCircle;
    }

    /**
     * x and y offset the circle's centre from the body origin, in local coordinates.
     */
    public static CircleShape getCircleShape(float radius, float x, float y) {
        getCircleShape(radius);
        shapeCircle.setPosition(v2tmp.set(x, y));
        return shapeCircle;
    }

    public static FixtureDef getFixtureDef(Shape shape) {
        resetFixtureDef(fixtureDef);
        fixtureDef.shape = shape;
        return fixtureDef;
    }

    public static FixtureDef getFixtureDef(Shape shape, float density) {
        getFixtureDef(shape);
        fixtureDef.density = density;
        return fixtureDef;
    }

    public static FixtureDef getFixtureDef(Shape shape, float density,
            float friction, float restitution) {
        getFixtureDef(shape, density);
        fixtureDef.friction = friction;
        fixtureDef.restitution = restitution;
        return fixtureDef;
    }

    public static FixtureDef getFixtureDef(Shape shape, float density,
            float friction, float restitution, short groupIndex) {
        getFixtureDef(shape, density, friction, restitution);
        fixtureDef.filter.groupIndex = groupIndex;
        return fixtureDef;
    }

    public static FixtureDef getFixtureDef(Shape shape, float density, float friction, 
            float restitution, short groupIndex, short categoryBits, short maskBits) {
        getFixtureDef(shape, density, friction, restitution, groupIndex);
        fixtureDef.filter.categoryBits = categoryBits;
        fixtureDef.filter.maskBits = maskBits;
        return fixtureDef;
    }
    
    /**
     * Calls the density-only overload and sets friction and restitution itself, so it skips the
     * group-index path; group, category and mask stay at their defaults.
     */
    public static FixtureDef getFixtureDef(Shape shape, float density,
            float friction, float restitution, boolean isSensor) {
        getFixtureDef(shape, density);
        fixtureDef.friction = friction;
        fixtureDef.restitution = restitution;
        fixtureDef.isSensor = isSensor;
        return fixtureDef;
    }

    public static FixtureDef getFixtureDef(Shape shape, float density,
            float friction, float restitution, boolean isSensor, short groupIndex) {
        getFixtureDef(shape, density, friction, restitution, isSensor);
        fixtureDef.filter.groupIndex = groupIndex;
        return fixtureDef;
    }

    /**
     * Only resets the radius, so the vertices from the last use are still in place; callers of
     * this overload must set vertices themselves before use.
     */
    public static PolygonShape getPolygonShape() {
        resetPolygonShape(shapePolygon);
        return shapePolygon;
    }

    /**
     * hx and hy are half extents: 1 and 0.5 give a 2 by 1 box centred on the body origin.
     */
    public static PolygonShape getPolygonShape(float hx, float hy) {
        getPolygonShape();
        shapePolygon.setAsBox(hx, hy);
        return shapePolygon;
    }

    /**
     * Uses the same half extents, with the box centre moved to centerX, centerY and rotated by
     * angle, both in body-local coordinates.
     */
    public static PolygonShape getPolygonShape(float hx, float hy, float centerX, float centerY, float angle) {
        resetPolygonShape(shapePolygon);
        shapePolygon.setAsBox(hx, hy, v2tmp.set(centerX, centerY), angle);
        return shapePolygon;
    }

    public static PolygonShape getPolygonShape(Vector2... vectors) {
        resetPolygonShape(shapePolygon);
        shapePolygon.set(vectors);
        return shapePolygon;
    }

    /**
     * initialize takes the anchor in world coordinates and derives both local anchors and the
     * reference angle from where the bodies are now, so place the bodies before calling this.
     */
    public static RevoluteJointDef getRevoluteJointDef(Body bodyA, Body bodyB,
            boolean collideConnected, Vector2 anchor) {
        resetRevoluteJointDef(revoluteJointDef);
        revoluteJointDef.initialize(bodyA, bodyB, anchor);
        revoluteJointDef.collideConnected = collideConnected;

        return revoluteJointDef;
    }

    /**
     * Here the anchors are already local to each body, and referenceAngle stays at the reset
     * default, unlike in the world-anchor overload.
     */
    public static RevoluteJointDef getRevoluteJointDef(Body bodyA, Body bodyB,
            boolean collideConnected, Vector2 anchorA, Vector2 anchorB) {
        resetRevoluteJointDef(revoluteJointDef);
        revoluteJointDef.bodyA = bodyA;
        revoluteJointDef.bodyB = bodyB;
        revoluteJointDef.collideConnected = collideConnected;
        revoluteJointDef.localAnchorA.set(anchorA);
        revoluteJointDef.localAnchorB.set(anchorB);

        return revoluteJointDef;
    }

    /**
     * The anchors are local to each body; maxLength caps the distance between them.
     */
    public static RopeJointDef getRopeJointDef(Body bodyA, Body bodyB,
            Vector2 anchorA, Vector2 anchorB, float maxLenght) {
        resetRopeJointDef(ropeJointDef);
        ropeJointDef.bodyA = bodyA;
        ropeJointDef.bodyB = bodyB;
        ropeJointDef.localAnchorA.set(anchorA);
        ropeJointDef.localAnchorB.set(anchorB);
        ropeJointDef.maxLength = maxLenght;

        return ropeJointDef;
    }

    /**
     * As in the revolute version, the world-space anchor and the bodies' current angles set the
     * local anchors and the reference angle.
     */
    public static WeldJointDef getWeldJointDef(Body bodyA, Body bodyB,
            boolean collideConnected, Vector2 anchor) {
        resetWeldJointDef(weldJointDef);
        weldJointDef.initialize(bodyA, bodyB, anchor);
        weldJointDef.collideConnected = collideConnected;

        return weldJointDef;
    }

    ////////////////////////////////////////////////////////////////////////////
    ///                        Helper for reset                              ///
    ////////////////////////////////////////////////////////////////////////////
    private static void resetBodyDef(BodyDef def) {
        // Vectors are copied with set rather than assigned, so def keeps its own Vector2 objects.
        // Assigning would share the template's vectors, and a later position.set would then change
        // the template too.
        def.active = bodyDefOriginal.active;
        def.allowSleep = bodyDefOriginal.allowSleep;
        def.angle = bodyDefOriginal.angle;
        def.angularDamping = bodyDefOriginal.angularDamping;
        def.angularVelocity = bodyDefOriginal.angularVelocity;
        def.awake = bodyDefOriginal.awake;
        def.bullet = bodyDefOriginal.bullet;
        def.fixedRotation = bodyDefOriginal.fixedRotation;
        def.gravityScale = bodyDefOriginal.gravityScale;
        def.linearDamping = bodyDefOriginal.linearDamping;
        def.linearVelocity.set(bodyDefOriginal.linearVelocity);
        def.position.set(bodyDefOriginal.position);
        def.type = bodyDefOriginal.type;
    }

    private static void resetCircleShape(CircleShape shape) {
        // Shapes have no template object, so the reset writes fixed values: radius 1 at the
        // origin.
        shape.setRadius(1);
        shape.setPosition(v2tmp.set(0, 0));
    }

    private static void resetFixtureDef(FixtureDef def) {
        def.shape = fixtureDefOriginal.shape;
        def.density = fixtureDefOriginal.density;
        def.friction = fixtureDefOriginal.friction;
        def.restitution = fixtureDefOriginal.restitution;
        def.isSensor = fixtureDefOriginal.isSensor;
        def.filter.groupIndex = fixtureDefOriginal.filter.groupIndex;
        def.filter.categoryBits = fixtureDefOriginal.filter.categoryBits;
        def.filter.maskBits = fixtureDefOriginal.filter.maskBits;
    }

    private static void resetPolygonShape(PolygonShape shape) {
        shape.setRadius(0);
    }

    /**
     * Limit and motor fields are reset too, so settings a caller added to the returned def last
     * time do not carry over into the next joint.
     */
    private static void resetRevoluteJointDef(RevoluteJointDef def) {
        def.bodyA = revoluteJointDefOriginal.bodyA;
        def.bodyB = revoluteJointDefOriginal.bodyB;
        def.localAnchorA.set(revoluteJointDefOriginal.localAnchorA);
        def.localAnchorB.set(revoluteJointDefOriginal.localAnchorB);
        def.collideConnected = revoluteJointDefOriginal.collideConnected;
        def.enableLimit = revoluteJointDefOriginal.enableLimit;
        def.lowerAngle = revoluteJointDefOriginal.lowerAngle;
        def.upperAngle = revoluteJointDefOriginal.upperAngle;
        def.referenceAngle = revoluteJointDefOriginal.referenceAngle;
        def.enableMotor = revoluteJointDefOriginal.enableMotor;
        def.motorSpeed = revoluteJointDefOriginal.motorSpeed;
        def.maxMotorTorque = revoluteJointDefOriginal.maxMotorTorque;
    }

    private static void resetRopeJointDef(RopeJointDef def) {
        def.bodyA = ropeJointDefOriginal.bodyA;
        def.bodyB = ropeJointDefOriginal.bodyB;
        def.collideConnected = ropeJointDefOriginal.collideConnected;
        def.localAnchorA.set(ropeJointDefOriginal.localAnchorA);
        def.localAnchorB.set(ropeJointDefOriginal.localAnchorB);
        def.maxLength = ropeJointDefOriginal.maxLength;
    }

    private static void resetWeldJointDef(WeldJointDef def) {
        def.bodyA = weldJointDefOriginal.bodyA;
        def.bodyB = weldJointDefOriginal.bodyB;
        def.collideConnected = weldJointDefOriginal.collideConnected;
        def.referenceAngle = weldJointDefOriginal.referenceAngle;
        def.localAnchorA.set(weldJointDefOriginal.localAnchorA);
        def.localAnchorB.set(weldJointDefOriginal.localAnchorB);
    }
}
