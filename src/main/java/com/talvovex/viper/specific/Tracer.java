/*
 * Records a trail of points, each kept only if it lies more than C.TRACE_SPACE from the previous
 * kept point. Points are stored in a pool of reusable vectors that grows by C.TRACE_EXPAND_SIZE,
 * and draw puts a dot at each recorded point. clear resets only the count, so the pool is reused.
 */
package com.talvovex.viper.specific;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;

import java.util.ArrayList;

public class Tracer {
	
	private final Vector2 tmp = new Vector2(0,0);
	private final Vector2 tmp2 = new Vector2(0,0);
	private ArrayList<Vector2> traces = new ArrayList<Vector2>();
	private int traceCount = 0;
	
	public Tracer() {
		expand(C.TRACE_EXPAND_SIZE);
	}
	
	private void expand(int count) {
		for (int i = 0; i < count; i++) {
			traces.add(new Vector2(0,0));
		}
	}
	
	public void add(float x, float y) {
		// add copies the coordinates into a pooled vector, so tmp2 can be overwritten on the next
		// call.
		add(tmp2.set(x, y));
	}
	
	public void add(Vector2 point){
		// The first point is always kept; later points are compared with the last kept point, not
		// the last one offered.
		if (traceCount == 0 || tmp.set(point).sub(traces.get(traceCount - 1)).len() > C.TRACE_SPACE) {
			if (traces.size() <= traceCount) {
				expand(C.TRACE_EXPAND_SIZE);
			}
			traces.get(traceCount ++).set(point);
		}
	}
	
	public void clear() {
		traceCount = 0;
	}
	
	public void draw(SpriteBatch batch) {
		if (traces.isEmpty()) return;
		
		tmp.set(0,0);
		for (int i = 0; i < traceCount; i ++) {
			Vector2 trace = traces.get(i);
			// Positions are scaled by Global.B2R, and the 3.5 offset centres each 7-unit dot on
			// its point.
			batch.draw(ResourceManager.dot, trace.x * Global.B2R - 3.5f, trace.y * Global.B2R - 3.5f, 3.5f, 3.5f, 7, 7, 1, 1, 0);
		}
	}
}
