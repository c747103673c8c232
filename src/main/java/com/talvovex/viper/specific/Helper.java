/*
 * Static helpers for the game: saving the screen to a PNG, building back buttons, turning level
 * definitions into game objects, chaining rope segments, drawing regions and text at render (R) or
 * world (W) coordinates, firing arrows, and saving or loading JSON with an optional encoded form.
 * The drawing and text overloads all fill in defaults and pass down to the fullest overload of
 * their group. Some static state is shared between calls: a reusable Color returned by getColor, a
 * zero Vector2 used as the default offset, and a single Json instance. init sets that Json's
 * output type and class tags, so it has to run before saving or loading if those short tags are to
 * be written and read back.
 */
package com.talvovex.viper.specific;

import box2dLight.RayHandler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.badlogic.gdx.utils.StreamUtils;
import com.talvovex.viper.common.Any;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.PlatformSpecific.PlatformType;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.ubjects.Animal;
import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.Arrow.ArrowSpecial;
import com.talvovex.viper.specific.ubjects.ArrowSpecialMaker;
import com.talvovex.viper.specific.ubjects.Balance;
import com.talvovex.viper.specific.ubjects.Ball;
import com.talvovex.viper.specific.ubjects.Balloon;
import com.talvovex.viper.specific.ubjects.Bottom;
import com.talvovex.viper.specific.ubjects.BoxIron;
import com.talvovex.viper.specific.ubjects.BoxWooden;
import com.talvovex.viper.specific.ubjects.Breakable;
import com.talvovex.viper.specific.ubjects.Brick;
import com.talvovex.viper.specific.ubjects.Column;
import com.talvovex.viper.specific.ubjects.Decoration;
import com.talvovex.viper.specific.ubjects.Door;
import com.talvovex.viper.specific.ubjects.Ghost;
import com.talvovex.viper.specific.ubjects.Grass;
import com.talvovex.viper.specific.ubjects.GravityInverse;
import com.talvovex.viper.specific.ubjects.Ground;
import com.talvovex.viper.specific.ubjects.HealthBox;
import com.talvovex.viper.specific.ubjects.Holder;
import com.talvovex.viper.specific.ubjects.InnerText;
import com.talvovex.viper.specific.ubjects.ItemHelper;
import com.talvovex.viper.specific.ubjects.Light;
import com.talvovex.viper.specific.ubjects.LightKeeper;
import com.talvovex.viper.specific.ubjects.Magnet;
import com.talvovex.viper.specific.ubjects.Platform;
import com.talvovex.viper.specific.ubjects.Rock;
import com.talvovex.viper.specific.ubjects.Rope;
import com.talvovex.viper.specific.ubjects.Row;
import com.talvovex.viper.specific.ubjects.SoftBody;
import com.talvovex.viper.specific.ubjects.Spring;
import com.talvovex.viper.specific.ubjects.SunMoon;
import com.talvovex.viper.specific.ubjects.TNT;
import com.talvovex.viper.specific.ubjects.Teleport;
import com.talvovex.viper.specific.ubjects.Transporter;
import com.talvovex.viper.specific.ubjects.Trigger;
import com.talvovex.viper.specific.ubjects.ViceShooter;
import com.talvovex.viper.specific.ubjects.Wildmill;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no instance state; the mutable statics are reused on every call, so a Color returned by
 * getColor is overwritten by the next getColor call.
 */
public class Helper {
	// -------------------------------------------------------------------------
	// Nested types
	// -------------------------------------------------------------------------

	public interface IUbjectHandler {
		
		/**
		 * createUbjects calls this once for each object it builds, after the object has been added
		 * to the collection (if a collection was given).
		 */
		void handle(Ubject ubject);
	}

	/**
	 * drawTextR uses this to pick how far to shift x: no shift for LEFT, the full scaled width for
	 * RIGHT and half of it for CENTER.
	 */
	public enum TextAlign {
		
		CENTER, LEFT, RIGHT;
		
		private TextAlign() {
		}
	}

	// -------------------------------------------------------------------------
	// Other public properties
	// -------------------------------------------------------------------------

	public static final Color DISABLE_COLOR = new Color(0.2f, 0.2f, 0.2f, 1);

	// -------------------------------------------------------------------------
	// Public methods
	// -------------------------------------------------------------------------

	public static FileHandle captureScreen(FileHandle file) {
        // The capture covers the whole back buffer at its current size, and the same handle is
        // returned so the call can be chained.
        int w = Gdx.graphics.getWidth();
        int h = Gdx.graphics.getHeight();
        Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
        ByteBuffer pixels = pixmap.getPixels();
        // A pack alignment of 1 stops the GL from padding rows, so the buffer holds exactly w * h
        // * 4 bytes of RGBA, matching RGBA8888.
        Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
        Gdx.gl.glReadPixels(0, 0, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);
        // For example, 800x480 gives 1,536,000 bytes in total and 3,200 bytes per row.
        final int numBytes = w * h * 4;
        byte[] lines = new byte[numBytes];
        final int numBytesPerLine = w * 4;
        // Flip the rows vertically, the framebuffer is read bottom-up
        for (int i = 0; i < h; i++) {
            // Output row i copies source row h - 1 - i; with h = 480, output row 0 reads from
            // offset 479 * 3200, the top of the image.
            pixels.position((h - i - 1) * numBytesPerLine);
            pixels.get(lines, i * numBytesPerLine, numBytesPerLine);
        }
        // clear puts the position back to 0 and the limit back to the capacity, so put overwrites
        // the pixels from the start with the flipped rows.
        pixels.clear();
        pixels.put(lines);

        // The PNG is written only after the flip; dispose then frees the pixmap's native memory.
        PixmapIO.writePNG(file, pixmap);
        pixmap.dispose();

        return file;
    }
	
	public static SimpleButton createBackButton(ExtendedScene screen, float x, float y) {
		SimpleButton buttonBack = new SimpleButton(ResourceManager.backButton, x,
				y);
		buttonBack.setOnClick(new BackRunnableA(screen));
		return buttonBack;
	}

	/**
	 * Differs from createBackButton only in its texture and in using BackRunnableB as the click
	 * action.
	 */
	public static SimpleButton createBackOKButton(ExtendedScene screen, float x, float y) {
		SimpleButton buttonOK = new SimpleButton(ResourceManager.okButton, x,
				y);
		buttonOK.setOnClick(new BackRunnableB(screen));
		return buttonOK;
	}
	
	/**
	 * Chooses the concrete class from the definition's type. Several names differ from their enum
	 * constants: BOX_0 builds BoxWooden and FIRE_MAKER_0 builds ArrowSpecialMaker.
	 */
	public static Ubject createUbjectByDef(UbjectDef d, VisualMananger mgr, World world) {
		Ubject e;
		
		switch (d.type) {
			case BOTTOM_0: e = new Bottom(d, mgr, world); break;
			case DECORATION_0: e = new Decoration(d, mgr, world); break;
			case INNER_TEXT_0: e = new InnerText(d, mgr, world); break;
			case GROUND_0: e = new Ground(d, mgr, world); break;
			case COLUMN_0: e = new Column(d, mgr, world); break;
			case ROW_0: e = new Row(d, mgr, world); break;
			case PLATFORM_0: e = new Platform(d, mgr, world); break;
			case SOFT_BODY_0: e = new SoftBody(d, mgr, world); break;
			
			case LIGHT_KEEPER_0: e = new LightKeeper(d, mgr, world); break;
			case LIGHT_0: e = new Light(d, mgr, world); break;
			case DOOR_0: e = new Door(d, mgr, world); break;
			case ITEM_HELPER_0: e = new ItemHelper(d, mgr, world); break;
			case GHOST_0: e = new Ghost(d, mgr, world); break;
			case GRAVITY_INVERSE_0: e = new GravityInverse(d, mgr, world); break;
			
			case BOX_0: e = new BoxWooden(d, mgr, world); break;
			case BOX_IRON_0: e = new BoxIron(d, mgr, world); break;
			case ROCK_0: e = new Rock(d, mgr, world); break;
			case TELEPORT_0: e = new Teleport(d, mgr, world); break;
			case BALANCE_0: e = new Balance(d, mgr, world); break;
			case SPRING_0: e = new Spring(d, mgr, world); break;
			case BREAKABLE_0: e = new Breakable(d, mgr, world); break;
			case TRANSPORTER_0: e = new Transporter(d, mgr, world); break;
			case TRIGGER_0: e = new Trigger(d, mgr, world); break;
			
			case ANIMAL_0: e = new Animal(d, mgr, world); break;
			case BRICK_0: e = new Brick(d, mgr, world); break;
			case FIRE_MAKER_0: e = new ArrowSpecialMaker(d, mgr, world); break;
			case GRASS_0: e = new Grass(d, mgr, world); break;
			case MAGNET_0: e = new Magnet(d, mgr, world); break;
			case HEALTH_BOX_0: e = new HealthBox(d, mgr, world); break;
			case BALLOON_0: e = new Balloon(d, mgr, world); break;
			
			case BALL_0: e = new Ball(d, mgr, world); break;
			case SUNMOON_0: e = new SunMoon(d, mgr, world); break;
			case VICE_SHOOTER_0: e = new ViceShooter(d, mgr, world); break;
			case WILDMILL_0: e = new Wildmill(d, mgr, world); break;
			case TNT_0: e = new TNT(d, mgr, world); break;
			
			case HOLDER_0: e = new Holder(d, mgr, world); break;
			
			// A type with no case here gives null, and createUbjects drops it.
			default: e = null; break;
		}
		
		return e;
	}
	
	public static void createUbjects(VisualMananger mgr, World world, LevelDef ld,
			ArrayList<Ubject> collection, IUbjectHandler handler) {
		// Definitions are handled in list order. Both collection and handler are optional, and
		// objects that come back as null reach neither of them.
		for (UbjectDef d : ld.ubjectsDef) {
			Ubject obj = Helper.createUbjectByDef(d, mgr, world);
			if (obj != null) {
				if (collection != null) {
					collection.add(obj);
				}
				if (handler != null) {
					handler.handle(obj);
				}
			}
		}
	}

	/**
	 * Each segment is attached to the body of the one before it: the first to the holder's body,
	 * the next to the first rope's body, and so on. With count 3 the chain is holder, r1, r2, r3.
	 * A count of 0 or less returns an empty list.
	 */
	public static ArrayList<Rope> addRope(VisualMananger mgr, World world, Holder holder, int count) {
		ArrayList<Rope> ropes = new ArrayList<>();
		Body body = holder.getBody();
		for (int i = 0; i < count; i++) {
			Rope rope = new Rope(mgr, world, body);
			body = rope.getBody();
			ropes.add(rope);
		}
		return ropes;
	}
	
	/**
	 * Scales up to 1.2 over 0.5 s and back to 1 over 0.5 s, a one-second pulse that repeats until
	 * the action is removed.
	 */
	public static Action getFocusAction() {
		return Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.5f), Actions.scaleTo(1f, 1f, 0.5f)));
	}
	
	public static Color getColor(float r, float g, float b) {
		return getColor(r, g, b, 1);
	}
	
	/**
	 * Every getColor call returns this one instance. A caller that needs the colour after the next
	 * call must copy it.
	 */
	private static Color color = new Color(Color.WHITE);
	public static Color getColor(float r, float g, float b, float a) {
		color.set(Color.WHITE);
		color.a = a;
		color.r = r;
		color.g = g;
		color.b = b;
		return color;
	}
	
	/**
	 * Quality index 0 gives 0 samples, 1 gives 2 and 2 gives 4.
	 */
	public static int getNumSamplesBaseOnGraphicsQualityIndex(int i) {
		return i * 2;
	}
	
	/**
	 * Quality index 0 gives a factor of 3, 1 gives 6 and 2 gives 9.
	 */
	public static int getLightRaysFactorBaseOnGraphicsQualityIndex(int i) {
		return (i + 1) * 3;
	}

	/**
	 * Swaps 0 and 1. Any other input is still mapped to 1 - index, for example 2 gives -1.
	 */
	public static int getAnotherBowAppearanceIndex(int index) {
		return 1 - index;
	}
	
	public static void drawR(SpriteBatch batch, TextureRegion region, float realX, float realY) {
		// Unscaled and unrotated.
		drawR(batch, region, realX, realY, 1, 1, 0);
	}
	
	/**
	 * Draws the region centred on the given point and rotates it around its centre, scaled by
	 * scaleX and scaleY. The angle is multiplied by a fixed factor before it reaches batch.draw,
	 * which takes degrees.
	 */
	public static void drawR(SpriteBatch batch, TextureRegion region, float realX, float realY, float scaleX, float scaleY, float realAngle) {
		float regW = region.getRegionWidth();
		float regH = region.getRegionHeight();
		float regOriginX = regW / 2f;
		float regOriginY = regH / 2f;
		// These offsets put the region's lower-left corner so its centre lands on the point; a
		// 64x32 region at (100, 50) starts at (68, 34).
		float regX = realX - regOriginX;
		float regY = realY - regOriginY;
		float regAngle = realAngle * C.R2D;
		batch.draw(region, regX, regY, regOriginX, regOriginY, regW, regH, scaleX, scaleY, regAngle);
	}
	
	/**
	 * This overload and the two below fill in white as the colour and 1 as the scale, then defer
	 * to the full version.
	 */
	public static void drawTextR(SpriteBatch batch, BitmapFont font, CharSequence str, TextAlign align, float realX, float realY) {
		drawTextR(batch, font, str, align, Color.WHITE, realX, realY, 1, 1);
	}
	
	public static void drawTextR(SpriteBatch batch, BitmapFont font, CharSequence str, TextAlign align, float realX, float realY, float scaleX, float scaleY) {
		drawTextR(batch, font, str, align, Color.WHITE, realX, realY, scaleX, scaleY);
	}
	
	public static void drawTextR(SpriteBatch batch, BitmapFont font, CharSequence str, TextAlign align, Color color, float realX, float realY) {
		drawTextR(batch, font, str, align, color, realX, realY, 1, 1);
	}
	
	/**
	 * The shift for alignment uses the unscaled bounds times the x scale. For example, width 40
	 * with scaleX 2 and CENTER moves x left by 40. The font scale is reset to 1 afterwards, but the
	 * colour stays set on the font.
	 */
	public static void drawTextR(SpriteBatch batch, BitmapFont font, CharSequence str, TextAlign align, Color color, float realX, float realY, float scaleX, float scaleY) {
		// The bounds are measured at whatever scale the font has before setScale. That is normally
		// 1, because every call resets it afterwards.
		BitmapFont.TextBounds textBounds = font.getBounds(str);
		switch (align) {
			// LEFT keeps realX as the left edge of the text.
			case LEFT:
				break;
			case RIGHT:
				realX -= textBounds.width * scaleX;
				break;
			case CENTER:
				realX -= textBounds.width / 2 * scaleX;
				break;
		}
		
		font.setColor(color);
		font.setScale(scaleX, scaleY);
		font.draw(batch, str, realX, realY);
		// Resetting here keeps later draws with the same font unscaled.
		font.setScale(1, 1);
	}
	
	public static void drawTextW(SpriteBatch batch, BitmapFont font, CharSequence str, TextAlign align, float worldX, float worldY) {
		// World coordinates are multiplied by Global.B2R to get render coordinates; if B2R were
		// 32, world x 2.5 would become 80.
		drawTextR(batch, font, str, align, Color.WHITE, worldX * Global.B2R, worldY * Global.B2R, 1, 1);
	}
	
	public static void drawTextW(SpriteBatch batch, BitmapFont font, CharSequence str, TextAlign align, Color color, float worldX, float worldY) {
		drawTextR(batch, font, str, align, color, worldX * Global.B2R, worldY * Global.B2R, 1, 1);
	}
	
	public static void drawTextW(SpriteBatch batch, BitmapFont font, CharSequence str, TextAlign align, Color color, float worldX, float worldY, float scaleX, float scaleY) {
		drawTextR(batch, font, str, align, color, worldX * Global.B2R, worldY * Global.B2R, scaleX, scaleY);
	}
	
	public static void drawW(SpriteBatch batch, TextureRegion region, float worldX, float worldY, float worldAngle) {
		// Passes the shared v2tmp set to zero as the offset.
		drawW(batch, region, worldX, worldY, worldAngle, 1, 1, v2tmp.set(0, 0));
	}
	
	public static void drawW(SpriteBatch batch, TextureRegion region, float worldX, float worldY, float worldAngle,
			float scaleX, float scaleY, Vector2 offset) {
		final float virtualMeterPerWorldMeter = Global.B2R;

		float regW = region.getRegionWidth();
		float regH = region.getRegionHeight();
		// The offset moves the image but not the pivot. regX + regOriginX always comes back to
		// worldX * B2R, so rotation stays about the world point. For a region 64 wide, offset.x
		// 10, world x 2 and B2R 32: regX is 42, the origin is 22 and the pivot is 64.
		float regOriginX = regW / 2f - offset.x;
		float regOriginY = regH / 2f - offset.y;
		float regX = worldX * virtualMeterPerWorldMeter - regW / 2f + offset.x;
		float regY = worldY * virtualMeterPerWorldMeter - regH / 2f + offset.y;
		float regAngle = worldAngle * C.R2D;
		batch.draw(region, regX, regY, regOriginX, regOriginY, regW, regH, scaleX, scaleY, regAngle);
	}
	
	/**
	 * A shared default offset. It is set to zero again at every use, so a change made elsewhere
	 * does not carry into the next draw.
	 */
	private static final Vector2 v2tmp = new Vector2(0, 0); 
	
	public static void drawW(SpriteBatch batch, TextureRegion region, Vector2 worldPos, float worldAngle) {
		drawW(batch, region, worldPos.x, worldPos.y, worldAngle, 1, 1, v2tmp.set(0, 0));
	}
	
	public static void drawW(SpriteBatch batch, TextureRegion region, Vector2 worldPos, float worldAngle, float scaleX, float scaleY) {
		drawW(batch, region, worldPos.x, worldPos.y, worldAngle, scaleX, scaleY, v2tmp.set(0, 0));
	}
	
	public static void drawW(SpriteBatch batch, TextureRegion region, Vector2 worldPos, float worldAngle, Vector2 offset) {
		drawW(batch, region, worldPos, worldAngle, 1, 1, offset);
	}
	
	public static void drawW(SpriteBatch batch, TextureRegion region, Vector2 worldPos, float worldAngle, float scaleX, float scaleY, Vector2 offset) {
		drawW(batch, region, worldPos.x, worldPos.y, worldAngle, scaleX, scaleY, offset);
	}
	
	public static String formatString(String s, int a) {
		// String.format uses the default locale, so the output can vary by device locale, for
		// example in digit characters.
		return String.format(s, a);
	}
	
	public static String formatString(String s, int a, int b) {
		return String.format(s, a, b);
	}
	
	public static void fire(Arrow bullet, float power, float worldRotate) {
		// The impulse points along the unit x vector rotated by the body angle. Vector2.rotate
		// takes degrees, so the angle goes through the same C.R2D factor the drawing code uses.
		// After nor, the vector is scaled by power * 1.5; power 10 gives an impulse of length 15.
		// It is applied at the arrow's head and wakes the body.
		Vector2 v = new Vector2(1, 0);
		bullet.getBody().applyLinearImpulse(v.rotate(worldRotate * C.R2D).nor().mul(power * 1.5f),
				bullet.getWorldHeadPosition(), true);
	}

	public static Arrow fireNew(VisualMananger mgr, World world, float worldX, float worldY, float power, float angle, 
			ArrowSpecial special, RayHandler rayHandler) {
		// The same angle sets both the arrow's starting orientation and the direction of the
		// impulse. The light handler and special are set before the arrow is fired.
		Arrow bullet = new Arrow(mgr, world, worldX, worldY, angle);
		bullet.setLightRayHandler(rayHandler);
		bullet.setArrowSpecial(special);
		fire(bullet, power, angle);
		return bullet;
	}
	
	public static float roundToNDecimal(float v, int n) {
		// Scales up, rounds to a long and scales back; 3.14159 with n 2 gives round(314.159) =
		// 314, which becomes 3.14. A negative n rounds to tens, hundreds and so on.
		return (float) (Math.round(v * Math.pow(10, n)) * 1.0 / Math.pow(10, n));
	}
	
	public static void updateMissingProperties(HashMap<String, Any> properties, String[] key,
			String[] defaultValue) {
		// Keys and defaults are paired by index, so defaultValue must be at least as long as key
		// or the loop throws. Keys that are already present keep their values.
		if (key == null || defaultValue == null) return;
		for (int i = 0; i < key.length; i++) {
			if (!properties.containsKey(key[i])) {
				properties.put(key[i], new Any(defaultValue[i]));
			}
		}
	}
	
	// JSON serialization ------------------------------------------------------
	
	private static Json json = new Json();
	
	public static void init() {
		json.setOutputType(JsonWriter.OutputType.json);
		// Class tags let the writer put short names such as "S" in place of full class names, and
		// let the reader map those names back to the classes.
		json.addClassTag("Any", Any.class);
		json.addClassTag("S", Replay.ReplayData.Step.class);
		json.addClassTag("MS", Replay.ReplayData.MoveStep.class);
		json.addClassTag("LA", AllAboutYouManager.LevelAchievement.class);
	}
	
	/**
	 * Returns false when writing throws. Opening the stream happens before the try, so a failure
	 * there goes to the caller instead. write(false) truncates the file rather than appending to
	 * it.
	 */
	public static boolean saveJsonObjet(FileHandle file, Object object, boolean encoded) {
		boolean success = false;
		
		OutputStream os = file.write(false);
		OutputStreamWriter osw = new OutputStreamWriter(os);
		
		try {
			if (encoded) {
				String json = Helper.json.toJson(object);
				// The encoded form is JSON, then Base64, then the whole string reversed;
				// loadJsonObject undoes these steps in the opposite order.
				json = Base64Coder.encodeString(json);
				
				// Store the encoded text reversed
				StringBuilder sb = new StringBuilder(json.length());
				// For example, "abc" is stored as "cba".
				for (int i = json.length() - 1; i >= 0; i--)
					sb.append(json.charAt(i));
				
				osw.write(sb.toString());
			} else {
				// The unencoded form is pretty-printed, readable JSON.
				osw.write(Helper.json.prettyPrint(object));
			}
			// Closing the writer first flushes its buffered characters into the stream before the
			// stream itself is closed.
			osw.close();
			os.close();
			success = true;
		} catch (Exception ex) {
			StreamUtils.closeQuietly(osw);
		}
		
		return success;
	}
	
	/**
	 * Returns null when the file is missing, cannot be opened on iOS, or fails to decode or parse.
	 * Otherwise the result is an instance of classz that the caller casts.
	 */
	public static Object loadJsonObject(FileHandle file, Class<? extends Object> classz, boolean encoded) {
		Object object = null;
		
		if (file.exists()) {
			if (encoded) {
				InputStream inputStream = null;
				// On iOS the file is opened through java.io on file.file() instead of through
				// file.read().
				if (Global.platformSpecific.platformType == PlatformType.iOS) {
					try {
						inputStream = new FileInputStream(file.file());
					} catch (Exception ex) {
						return null;
					}
				} else {
					inputStream = file.read();
				}

				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				LineNumberReader lineNumberReader = new LineNumberReader(inputStreamReader);
				StringBuilder stringBuilder = new StringBuilder();

				try {
					while (true) {
						// readLine drops line terminators, so any line breaks in the file are gone
						// before decoding.
						String line = lineNumberReader.readLine();
						if (line == null) break;
						stringBuilder.append(line);
					}

					lineNumberReader.close();
					inputStream.close();
				} catch (Exception ex) {
					StreamUtils.closeQuietly(lineNumberReader);
				}

				// Undo the reversal applied when saving
				{
					int n = stringBuilder.length();
					// Swaps characters from both ends in n / 2 steps, and the middle character of
					// an odd length stays where it is; "cba" with n 3 swaps positions 0 and 2 to
					// give "abc".
					for (int i = 0; i < n / 2; i++) {
						char c = stringBuilder.charAt(i);
						stringBuilder.setCharAt(i, stringBuilder.charAt(n - 1 - i));
						stringBuilder.setCharAt(n - 1 - i, c);
					}
				}
				
				try {
					// Base64 is decoded before parsing; invalid Base64 or JSON is caught and gives
					// null.
					object = json.fromJson(classz, Base64Coder.decodeString(stringBuilder.toString()));
				} catch (Exception ex) {
					object = null;
				}
			} else {
				try {
					// The plain path parses the file directly, with no reversal or Base64 step.
					object = json.fromJson(classz, file);
				} catch (Exception ex) {
					object = null;
				}
			}
		}

		return object;
	}
}
