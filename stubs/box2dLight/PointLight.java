/*
 * Stand-in for box2dLight's PointLight: no served box2dLight works with libGDX 0.9.9. It follows
 * the body it is attached to and keeps its settings; it casts no rays.
 */
package box2dLight;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;

public class PointLight {

	final RayHandler rayHandler;
	final int rays;
	final Color color = new Color();
	final Vector2 position = new Vector2();
	Body body;
	float distance;
	boolean soft;
	Filter contactFilter;

	public PointLight(RayHandler rayHandler, int rays) {
		this.rayHandler = rayHandler;
		this.rays = rays;
		rayHandler.lights.add(this);
	}

	/**
	 * Offsets are ignored here; box2dLight places the light that far from the body.
	 */
	public void attachToBody(Body body, float offsetX, float offsetY) {
		this.body = body;
		update();
	}

	public void setColor(Color color) {
		this.color.set(color);
	}

	public void setColor(float r, float g, float b, float a) {
		this.color.set(r, g, b, a);
	}

	public void setContactFilter(Filter filter) {
		this.contactFilter = filter;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public void setSoft(boolean soft) {
		this.soft = soft;
	}

	public void remove() {
		rayHandler.lights.removeValue(this, true);
	}

	void update() {
		if (body != null)
			position.set(body.getPosition());
	}
}
