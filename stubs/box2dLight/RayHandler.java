/*
 * Stand-in for box2dLight's RayHandler: no served box2dLight works with libGDX 0.9.9. It keeps the
 * lights and settings the game hands it and renders no light (a renderer is not rebuilt here).
 */
package box2dLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

public class RayHandler {

	final World world;
	final Array<PointLight> lights = new Array<PointLight>();
	final Color ambientLight = new Color();
	boolean culling;

	public RayHandler(World world) {
		this.world = world;
	}

	public static void setColorPrecisionMediump() {
	}

	public static void setGammaCorrection(boolean gammaCorrection) {
	}

	public void setAmbientLight(float ambientLight) {
		this.ambientLight.a = ambientLight;
	}

	public void setAmbientLight(Color ambientLight) {
		this.ambientLight.set(ambientLight);
	}

	public void setCulling(boolean culling) {
		this.culling = culling;
	}

	public void setCombinedMatrix(Matrix4 combined, float x, float y, float viewPortWidth,
			float viewPortHeight) {
	}

	/**
	 * Only moves the lights; box2dLight also casts their rays here.
	 */
	public void update() {
		for (PointLight light : lights)
			light.update();
	}

	public void render() {
	}

	public void dispose() {
		lights.clear();
	}
}
