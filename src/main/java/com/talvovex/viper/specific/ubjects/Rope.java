/*
 * Creates one dynamic rope segment below a given previous body and pins it there with a revolute
 * joint, so repeated construction builds a swinging chain. The previous body is stored before
 * chooseSpecificKind, which reads it to place the segment and its joint. Passing a null definition
 * means the segment depends only on the body it hangs from.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Rope extends Ubject {
    private final Vector2 v2tmp = new Vector2(0,0);
    private final Vector2 v2tmp2 = new Vector2(0,0);

    private Body tmp_prevBody; // NOTE: Only used tempoarily

    public Joint mainJoint;


    public Rope(VisualMananger vm, World world, Body tmp_prevBody) {
        super(UbjectType.ROPE_0, null, vm, world);
        this.tmp_prevBody = tmp_prevBody;
        chooseSpecificKind(0);
        connectWithBody();
    }

    @Override
    public void chooseSpecificKind(int specificKind) {
        if (body == null) {
            super.chooseSpecificKind(specificKind);

            this.visual = ResourceManager.rope;

            // A Holder parent gets an extra 0.8 drop. The segment centre then sits 1.6 below it
            // instead of 0.8, and the second anchor moves from (0, 0.35) to (0, -0.45).
            final float topPos;
            if (tmp_prevBody.getUserData() instanceof Holder) {
                topPos = 0.8f;
            }
            else {
                topPos = 0;
            }

            v2tmp.set(tmp_prevBody.getPosition());

            body = world.createBody(Factory.getBodyDef(BodyDef.BodyType.DynamicBody, v2tmp.sub(0,0.8f + topPos), 0));
            body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(0.10f, 0.5f), 0.2f, 0.1f, 0f, (short) -2));
            body.setLinearDamping(1f);

            // v2tmp is reused for the first anchor only after createBody has used the position it
            // held.
            world.createJoint(Factory.getRevoluteJointDef(body, tmp_prevBody, false,
                    v2tmp.set(0,-0.35f), v2tmp2.set(0,0.35f - topPos)));
        }
    }
}
