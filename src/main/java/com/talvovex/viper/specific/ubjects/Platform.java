/*
 * Describes a kinematic platform with three kinds, each picking a sprite from
 * ResourceManager.platforms and a fixture shape. chooseSpecificKind makes the body once. On every
 * call it then hands all existing fixtures to LevelEditor.tobeDestroyFixture and adds the fixture
 * for the current kind.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.talvovex.viper.scene.LevelEditor;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

public class Platform extends Ubject {
        public static final int SIZE = 3;

        public Platform(UbjectDef def, VisualMananger visualMananger, World world) {
                super(UbjectType.PLATFORM_0, def, visualMananger, world);
                chooseSpecificKind(this.def.specificKind);
                connectWithBody();
        }

        @Override
        public void chooseSpecificKind(int specificKind) {
                // Out-of-range kinds fall back to 0, so kind 3 uses the first sprite and shape.
                if (specificKind < 0 || specificKind >= SIZE)
                        specificKind = 0;
                super.chooseSpecificKind(specificKind);

                // NOTE : visual
                visual = ResourceManager.platforms[specificKind];

                // NOTE : body
                if (body == null) {
                        body = world.createBody(Factory.getBodyDef(BodyType.KinematicBody, def.x, def.y, def.angle));
                }
                // NOTE : remove all fixtures and recreate new ones
                for (Fixture fixture : body.getFixtureList()) {
                        // The old fixtures are only queued here, not destroyed, so right after
                        // this call the body still holds them next to the new one; on the first
                        // call the list is empty.
                        LevelEditor.tobeDestroyFixture.add(fixture);
                }

                switch (specificKind) {
                case 0:
                        // Kind 0 is a five-point polygon, widest at the top (x from -7.3 to 7.3 at
                        // y 2.8) and lowest at (0.9, -3.1).
                        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(new Vector2(-7.3f, 2.8f), new Vector2(-5.5f, -2f),
                                        new Vector2(0.9f, -3.1f), new Vector2(5.5f, -2f), new Vector2(7.3f, 2.8f)), 1f, 0.5f, 0.1f));
                        break;
                case 1:
                        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(7.7f, 1f), 1f, 0.5f, 0.1f));
                        break;
                case 2:
                        // Kind 2 takes the same second argument as kind 1 but 32 instead of 7.7 as
                        // the first, making it the longest shape.
                        body.createFixture(Factory.getFixtureDef(Factory.getPolygonShape(32.0f, 1f), 1f, 0.5f, 0.1f));
                        break;
                default:
                        break;
                }
        }
}
