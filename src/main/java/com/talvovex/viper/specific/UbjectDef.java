/*
 * Publicly mutable definition of a placed object: id, kind, type, pose, zIndex and a string-keyed
 * property map.
 */
package com.talvovex.viper.specific;

import com.talvovex.viper.common.Any;

import java.util.HashMap;

public class UbjectDef {
	public int id;

	public int specificKind;
	public UbjectType type;
	public float x;
	public float y;
	public float angle;
	public int zIndex;
	public HashMap<String, Any> properties;

	{
		properties = null;
	}

	// do deep-clone
	public UbjectDef clone(LevelDef levelDef) {
		UbjectDef cloned = new UbjectDef();
		cloned.id = levelDef.getNextID();
		cloned.specificKind = specificKind;
		cloned.type = type;
		cloned.x = x;
		cloned.y = y;
		cloned.angle = angle;
		cloned.zIndex = zIndex;

		if (properties != null) {
			cloned.properties = new HashMap<String, Any>();

			for (String key : properties.keySet()) {
				cloned.properties.put(key,
						new Any(properties.get(key).getString()));
			}
		}

		return cloned;
	}
}
