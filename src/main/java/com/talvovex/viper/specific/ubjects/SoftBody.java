/*
 * Builds a jelly-like blob from a central dynamic disc and a ring of sixteen small dynamic discs
 * held together by springy distance joints. Each frame, draw turns the ring into a fan of textured
 * triangles. The constructor sizes the node array and vertex buffers before chooseSpecificKind
 * fills them. draw writes only to the vertex array and never touches the SpriteBatch.
 */
package com.talvovex.viper.specific.ubjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.VertexArray;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.DistanceJointDef;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Factory;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;

import com.badlogic.gdx.utils.Array;

public class SoftBody extends Ubject {
	private final Vector2 v2tmp = new Vector2(0,0);
	private final Vector2 v2tmp2 = new Vector2(0,0);

	private Body[] nodes;

	private static final int NUM_NODES = 16;
	private static final float RADIUS = 3.2f;
	private static final float NODE_RADIUS = 0.6f;

	private VertexArray vertexArray;

	private float[] vertices;

	public SoftBody(UbjectDef def, VisualMananger vm, World world) {
		super(UbjectType.SOFT_BODY_0, def, vm, world);
		nodes = new Body[NUM_NODES];
		vertexArray = new VertexArray(3 * NUM_NODES, new VertexAttribute(Usage.Position, 2, "a_Position"),
				new VertexAttribute(Usage.TextureCoordinates, 2, "a_TexCoords"),
				new VertexAttribute(Usage.ColorPacked, 4, "a_Color")
				);
		// There is one triangle per node, each with three vertices of five floats (x, y, u, v,
		// packed colour), so 16 * 15 = 240 floats.
		vertices = new float[15 * NUM_NODES];
		chooseSpecificKind(this.def.specificKind);
		connectWithBody();
	}

	@Override
	public void chooseSpecificKind(int specificKind) {
		if (this.body == null) {
			super.chooseSpecificKind(specificKind);

			// Init visual
			this.visual = null;

			// Init body
			this.body = world.createBody(Factory.getBodyDef(BodyType.DynamicBody, def.x, def.y, def.angle));
			this.body.createFixture(Factory.getFixtureDef(Factory.getCircleShape(NODE_RADIUS), 0.3f, 0.4f, 0.3f));

			for (int i = 0; i < nodes.length; i++) {
				// Nodes are spaced evenly in the centre body's local frame. For example, node 4
				// sits a quarter turn round at local (0, 3.2) and is then moved into world space.
				v2tmp.set(RADIUS * (float)Math.cos(1f * i / NUM_NODES * C.PI * 2), RADIUS * (float)Math.sin(1f * i / NUM_NODES * C.PI * 2));
				nodes[i] = world.createBody(Factory.getBodyDef(
						BodyType.DynamicBody, this.body.getWorldPoint(v2tmp),
						1f * i / NUM_NODES * C.PI * 2));
				nodes[i].createFixture(Factory.getFixtureDef(Factory.getCircleShape(NODE_RADIUS), 0.3f, 0.4f, 0.8f));
				nodes[i].setFixedRotation(true);
				// Each node carries this object as user data, so a contact with any node resolves
				// to the soft body.
				nodes[i].setUserData(this);
			}

			// Customize distance joint
			DistanceJointDef jointDef = new DistanceJointDef();

			for (int i = 0; i < nodes.length; i++) {
				Body nodeA = nodes[i];
				// The modulo closes the ring, so node 15 links back to node 0.
				Body nodeB = nodes[(i+1) % nodes.length];
				// Rim joints between neighbours are stiffer (10 Hz) and turn off collision within
				// the pair. Spoke joints to the centre are softer (4 Hz) and keep collision on.
				jointDef.initialize(nodeA, nodeB, nodeA.getWorldCenter(), nodeB.getWorldCenter());
				jointDef.collideConnected = false;
				jointDef.dampingRatio = 0.5f;
				jointDef.frequencyHz = 10f;
				world.createJoint(jointDef);

				jointDef.initialize(nodeA, body, nodeA.getWorldCenter(), body.getWorldCenter());
				jointDef.collideConnected = true;
				jointDef.dampingRatio = 0.5f;
				jointDef.frequencyHz = 4f;
				world.createJoint(jointDef);
			}
		}
	}

	@Override
	public void destroyBodyDANGEROUS() {
		super.destroyBodyDANGEROUS();
		// nodes is set to null afterwards, so a second call skips this block and does not dispose
		// the vertex array twice.
		if (nodes != null) {
			for (Body node : nodes) {
				Array<JointEdge> tmp = node.getJointList();
				while (tmp.size > 0) {
					world.destroyJoint(tmp.get(0).joint);
				}
				world.destroyBody(node);
			}
			nodes = null;
			vertexArray.dispose();
		}
	}

	@Override
	public void draw(SpriteBatch sb) {
		// DON'T USE SPRITE BATCH
		v2tmp2.set(body.getPosition()).mul(Global.B2R);
		for (int i = 0; i < nodes.length; i++) {
			final Body nodeA, nodeB;
			nodeA = nodes[i];
			nodeB = nodes[(i+1) % nodes.length];

			// Center
			vertices[i*15+0] = v2tmp2.x;
			vertices[i*15+1] = v2tmp2.y;
			vertices[i*15+2] = 0.5f;
			vertices[i*15+3] = 0.4f;
			vertices[i*15+4] = Color.toFloatBits(1, 1, 1, 1);

			// Node A
			v2tmp.set(nodeA.getPosition()).mul(Global.B2R);
			// Each rim vertex is pushed 20% further out from the centre than the node itself, so a
			// node 10 units away is drawn 12 units away.
			v2tmp.sub(v2tmp2).mul(1.2f).add(v2tmp2);
			vertices[i*15+5] = v2tmp.x;
			vertices[i*15+6] = v2tmp.y;
			// Rim texture coordinates lie on a circle of radius 0.49 around (0.5, 0.5) at the
			// node's rest angle, so the texture stays pinned to each node however the blob
			// deforms. Node B uses i+1 so it matches the first rim vertex of the next triangle.
			vertices[i*15+7] = 0.5f + (float) (0.49f * Math.cos(1f * i / NUM_NODES * C.PI * 2));
			vertices[i*15+8] = 0.5f + (float) (0.49f * Math.sin(1f * i / NUM_NODES * C.PI * 2));
			vertices[i*15+9] = Color.toFloatBits(1, 1, 1, 1);

			// Node B
			v2tmp.set(nodeB.getPosition()).mul(Global.B2R);
			v2tmp.sub(v2tmp2).mul(1.2f).add(v2tmp2);
			vertices[i*15+10] = v2tmp.x;
			vertices[i*15+11] = v2tmp.y;
			vertices[i*15+12] = 0.5f + (float) (0.49f * Math.cos(1f * (i+1) / NUM_NODES * C.PI * 2));
			vertices[i*15+13] = 0.5f + (float) (0.49f * Math.sin(1f * (i+1) / NUM_NODES * C.PI * 2));
			vertices[i*15+14] = Color.toFloatBits(1, 1, 1, 1);
		}

		vertexArray.setVertices(vertices, 0, vertices.length);
	}
}
