/*
 * Builds a brick from one main body plus eight piece bodies, each welded to the main body. All
 * nine bodies start at def.angle, and each piece is placed by an offset in the main body's local
 * frame. Pieces are laid out in three staggered rows at local y = 0, -1 and -2. draw renders only
 * the pieces, pairing bodies.get(i) with visuals.get(i). explode removes the welds, makes the main
 * fixture a sensor and makes the piece fixtures solid, so the pieces fall apart.
 * destroyBodyDANGEROUS removes the joints first, then the bodies, then the textures.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJoint;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

import java.util.ArrayList;

public class Brick extends Ubject {

    // ========================================================================
    // CONSTANTS
    // ========================================================================

    public static final String PROPERTIES_STATIC = "is_static";

    public static final int SIZE = 2;

    // ========================================================================
    // FIELDS
    // ========================================================================

    private final Vector2 v2tmp = new Vector2(0, 0);

    /**
     * There is one weld per piece. Both explode and destroyBodyDANGEROUS clear this list after
     * destroying the joints, so no joint is destroyed twice through it.
     */
    private ArrayList<WeldJoint> weldJoints = new ArrayList<WeldJoint>();

    /**
     * This list runs in parallel with visuals: entry i of each belongs to the same piece, and draw
     * depends on both lists having equal length.
     */
    private ArrayList<Body> bodies = new ArrayList<Body>();

    private ArrayList<TextureRegion> visuals = new ArrayList<TextureRegion>();

    /**
     * This flag makes explode act only once.
     */
    private boolean exploded = false;

    private boolean cache_static = false;

    // ========================================================================
    // CONSTRUCTORS
    // ========================================================================

    public Brick(UbjectDef def, VisualMananger visualManager, World world) {
        super(UbjectType.BRICK_0, def, visualManager, world);
        // This call must run before chooseSpecificKind, which reads cache_static to choose the
        // main body type.
        isStatic();
        // The kind is always 0 here, and def.specificKind is not used.
        chooseSpecificKind(0);
        connectWithBody();

    }

    // ========================================================================
    // INHERITED METHODS
    // ========================================================================

    @Override
    public void chooseSpecificKind(int specificKind) {
        if (body != null) {
            return;
        }

        super.chooseSpecificKind(specificKind);
        // The main body gets no texture of its own, and draw shows only the pieces.
        visual = null;

        {
            // Only the main body can be kinematic; every piece body is created as dynamic.
            Body singleBody = world.createBody(Factory.getBodyDef(
                            cache_static ? BodyType.KinematicBody : BodyType.DynamicBody,
                            def.x, def.y, def.angle));
            singleBody.createFixture(Factory.getFixtureDef(
                    Factory.getPolygonShape(2.50f, 1.50f, 0, -1, 0),
                    1.0f, // Density
                    0.7f, // Friction
                    0.0f // Restitution
                    ));
            // body must be set here, because each piece below is positioned with
            // this.body.getWorldPoint.
            this.body = singleBody;
        }

        // Create base body
        {
            // Base
            final Body pieceBody = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, def.x, def.y, def.angle));
            // The wide pieces use a 1.2 × 0.5 shape and bricks[0]; the narrow end pieces use 0.6 ×
            // 0.5 and bricks[1].
            pieceBody.createFixture(Factory.getFixtureDef(
                    Factory.getPolygonShape(1.2f, 0.5f)
                    , 1.0f // Density
                    , 0.7f // Friction
                    , 0.0f // Restitution
                    , true
                    ));
            // Every weld uses the main body's position as its anchor, whatever the offset of the
            // piece.
            weldJoints.add((WeldJoint) world.createJoint(Factory.getWeldJointDef(this.body, pieceBody, false, this.body.getPosition())));
            // The user data is the Brick itself, so a contact on any piece resolves to this
            // object.
            pieceBody.setUserData(this);
            bodies.add(pieceBody);
            visuals.add(ResourceManager.bricks[0]);
        }

        // Create LB
        {
            // getWorldPoint turns the local offset into world coordinates using the body's
            // position and angle. For example, with the main body at (10, 5) and angle 0, the
            // offset (-1.15, -1.0) places this piece at (8.85, 4.0).
            final Body pieceBody = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, this.body.getWorldPoint(v2tmp.set(-1.15f, -1.0f)), def.angle));
            pieceBody.createFixture(Factory.getFixtureDef(
                    Factory.getPolygonShape(1.2f, 0.5f)
                    , 1.0f // Density
                    , 0.7f // Friction
                    , 0.0f // Restitution
                    , true
                    ));
            weldJoints.add((WeldJoint) world.createJoint(Factory.getWeldJointDef(this.body, pieceBody, false, this.body.getPosition())));
            pieceBody.setUserData(this);
            bodies.add(pieceBody);
            visuals.add(ResourceManager.bricks[0]);
        }

        // Create RB
        {
            final Body pieceBody = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, this.body.getWorldPoint(v2tmp.set(1.15f, -1.0f)), def.angle));
            pieceBody.createFixture(Factory.getFixtureDef(
                    Factory.getPolygonShape(1.2f, 0.5f)
                    , 1.0f // Density
                    , 0.7f // Friction
                    , 0.0f // Restitution
                    , true
                    ));
            weldJoints.add((WeldJoint) world.createJoint(Factory.getWeldJointDef(this.body, pieceBody, false, this.body.getPosition())));
            pieceBody.setUserData(this);
            bodies.add(pieceBody);
            visuals.add(ResourceManager.bricks[0]);
        }

        // Create CB
        {
            // This is the bottom row's centre piece, two units below the main body's origin. The
            // middle row holds only the two pieces at x = ±1.15.
            final Body pieceBody = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, this.body.getWorldPoint(v2tmp.set(0, -2.0f)), def.angle));
            pieceBody.createFixture(Factory.getFixtureDef(
                    Factory.getPolygonShape(1.2f, 0.5f)
                    , 1.0f // Density
                    , 0.7f // Friction
                    , 0.0f // Restitution
                    , true
                    ));
            weldJoints.add((WeldJoint) world.createJoint(Factory.getWeldJointDef(this.body, pieceBody, false, this.body.getPosition())));
            pieceBody.setUserData(this);
            bodies.add(pieceBody);
            visuals.add(ResourceManager.bricks[0]);
        }

        // Create LM
        {
            // The narrow pieces close off the ends of the top row (y = 0) and the bottom row (y =
            // -2) at x = ±1.75.
            final Body pieceBody = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, this.body.getWorldPoint(v2tmp.set(-1.75f, 0)), def.angle));
            pieceBody.createFixture(Factory.getFixtureDef(
                    Factory.getPolygonShape(0.6f, 0.5f)
                    , 1.0f // Density
                    , 0.7f // Friction
                    , 0.0f // Restitution
                    , true
                    ));
            weldJoints.add((WeldJoint) world.createJoint(Factory.getWeldJointDef(this.body, pieceBody, false, this.body.getPosition())));
            pieceBody.setUserData(this);
            bodies.add(pieceBody);
            visuals.add(ResourceManager.bricks[1]);
        }

        // Create RM
        {
            final Body pieceBody = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, this.body.getWorldPoint(v2tmp.set(1.75f, 0)), def.angle));
            pieceBody.createFixture(Factory.getFixtureDef(
                    Factory.getPolygonShape(0.6f, 0.5f)
                    , 1.0f // Density
                    , 0.7f // Friction
                    , 0.0f // Restitution
                    , true
                    ));
            weldJoints.add((WeldJoint) world.createJoint(Factory.getWeldJointDef(this.body, pieceBody, false, this.body.getPosition())));
            pieceBody.setUserData(this);
            bodies.add(pieceBody);
            visuals.add(ResourceManager.bricks[1]);
        }

        // Create LL
        {
            final Body pieceBody = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, this.body.getWorldPoint(v2tmp.set(-1.75f, -2.0f)), def.angle));
            pieceBody.createFixture(Factory.getFixtureDef(
                    Factory.getPolygonShape(0.6f, 0.5f)
                    , 1.0f // Density
                    , 0.7f // Friction
                    , 0.0f // Restitution
                    , true
                    ));
            weldJoints.add((WeldJoint) world.createJoint(Factory.getWeldJointDef(this.body, pieceBody, false, this.body.getPosition())));
            pieceBody.setUserData(this);
            bodies.add(pieceBody);
            visuals.add(ResourceManager.bricks[1]);
        }

        // Create RL
        {
            final Body pieceBody = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, this.body.getWorldPoint(v2tmp.set(1.75f, -2.0f)), def.angle));
            pieceBody.createFixture(Factory.getFixtureDef(
                    Factory.getPolygonShape(0.6f, 0.5f)
                    , 1.0f // Density
                    , 0.7f // Friction
                    , 0.0f // Restitution
                    , true
                    ));
            weldJoints.add((WeldJoint) world.createJoint(Factory.getWeldJointDef(this.body, pieceBody, false, this.body.getPosition())));
            pieceBody.setUserData(this);
            bodies.add(pieceBody);
            visuals.add(ResourceManager.bricks[1]);
        }

    }

    @Override
    public void destroyBodyDANGEROUS() {
        // The main body is kept here because the loop variable below shadows the body field. The
        // check skips any list entry equal to this body.
        final Body keepBody = body;
        // The joints are destroyed and the list cleared before any body is removed.
        for (WeldJoint weldJoint : weldJoints) {
            world.destroyJoint(weldJoint);
        }
        weldJoints.clear();
        super.destroyBodyDANGEROUS();
        // Destroy all base-bodies
        for (Body body : bodies) {
            if (body != keepBody) {
                world.destroyBody(body);
            }
        }
        bodies.clear();
        // Each piece texture is removed from visualManager, and the list is then emptied to match
        // bodies.
        for (TextureRegion visual : visuals) {
            visualManager.remove(visual);
        }
        visuals.clear();

    }

    @Override
    public void draw(SpriteBatch batch) {
        // Only the pieces are drawn. Each uses its own body's current position and angle, so
        // rotation and scattering after explode show up.
        for (int i = 0; i < bodies.size(); ++i) {
            Helper.drawW(batch, visuals.get(i), bodies.get(i).getPosition(), bodies.get(i).getAngle());
        }

    }

    public void explode() {
        if (!exploded) {
            exploded = true;

            // Without the welds, each piece moves independently.
            for (WeldJoint weldJoint : weldJoints) {
                world.destroyJoint(weldJoint);
            }
            weldJoints.clear();

            // get(0) takes the only fixture the main body receives in chooseSpecificKind. As a
            // sensor it no longer collides, so it does not push the loose pieces.
            Fixture fixture = body.getFixtureList().get(0);
            fixture.setSensor(true);

            for (Body body : bodies) {
                // Each piece has exactly one fixture. Setting it as non-sensor lets the scattered
                // pieces collide with the world.
                fixture = body.getFixtureList().get(0);
                fixture.setSensor(false);
                body.setType(BodyType.DynamicBody);
            }
        } else {
            return;
        }
    }

    // ========================================================================
    // METHODS
    // ========================================================================

    public boolean isStatic() {
        // The property is read again on each call, which refreshes cache_static as well.
        cache_static = def.properties.get(PROPERTIES_STATIC).getBoolean();
        return cache_static;
    }

}
