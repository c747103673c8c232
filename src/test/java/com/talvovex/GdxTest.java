package com.talvovex;

import static org.junit.Assume.assumeTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.GdxNativesLoader;

/**
 * What the game's tests share: Gdx set up for a test (the desktop backend's pure-Java files; a
 * GL, graphics, audio, input and application that do nothing, at 30 frames a second), and the one
 * assumption that libGDX's natives load, which they do on x86 only.
 */
public final class GdxTest {

	private static Boolean nativesLoaded;

	public static void setUpFiles() {
		Gdx.files = new LwjglFiles();
	}

	/** For tests that run the game itself: needs the natives, so it makes the assumption too. */
	public static void setUpGame() {
		assumeNatives();
		setUpFiles();
		Gdx.app = nothing(Application.class);
		Gdx.graphics = nothing(Graphics.class);
		Gdx.gl = Gdx.gl10 = nothing(GL10.class);
		Gdx.audio = nothing(Audio.class);
		Gdx.input = nothing(Input.class);
	}

	public static void assumeNatives() {
		if (nativesLoaded == null) {
			try {
				GdxNativesLoader.load();
				nativesLoaded = true;
			} catch (Throwable e) {
				nativesLoaded = false;
			}
		}
		assumeTrue("libGDX 0.9.9's natives load on x86 only", nativesLoaded);
	}

	@SuppressWarnings("unchecked")
	static <T> T nothing(Class<T> type) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) {
						return answer(method);
					}
				});
	}

	private static Object answer(Method method) {
		Class<?> type = method.getReturnType();
		String name = method.getName();
		if (name.equals("getDeltaTime")) return 1f / 30f;
		if (name.equals("getWidth")) return 960;
		if (name.equals("getHeight")) return 640;
		if (name.equals("hashCode")) return 0;
		if (name.equals("equals")) return false;
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		if (type == double.class) return 0d;
		if (type.isInterface()) return nothing(type);
		return null;
	}
}
