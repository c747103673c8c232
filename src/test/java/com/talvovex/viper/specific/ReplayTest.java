package com.talvovex.viper.specific;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Base64Coder;
import com.talvovex.GdxTest;
import com.talvovex.viper.scene.GameScene;
import com.talvovex.viper.specific.Replay.ReplayData;

/** The replay rules, in pure Java: recording, playback timing of move steps, encoded save and load. */
public class ReplayTest {

	/**
	 * Static so that AimLog's static log can reach them, since its constructor never runs.
	 */
	private static final List<String> calls = new ArrayList<String>();
	/**
	 * Counts updates from 0. It is raised after each update, so a call made during an update logs
	 * that update's number.
	 */
	private static int frame;

	/** Logs the aim calls a playback makes; made without its constructor, which needs Box2D. */
	static class AimLog extends GameScene {
		/**
		 * Never run in these tests: the instance comes from allocateInstance.
		 */
		AimLog() {
			super(null);
		}

		private static void log(String what, Vector2 p) {
			calls.add(frame + " " + what + " " + p.x + "," + p.y);
		}

		@Override
		public void touchDownWorld(Vector2 p) {
			log("down", p);
		}

		@Override
		public void touchDraggedWorld(Vector2 p) {
			log("drag", p);
		}

		@Override
		public void touchUpWorld(Vector2 p) {
			log("up", p);
		}
	}

	/** 3 idle frames, a shot from (-22, -8) held 4 frames and released at (-30, -14), 2 more frames. */
	private static Replay record() {
		// No scene and no data: the replay records.
		Replay replay = new Replay(null, null);
		frames(replay, 3);
		replay.recordTouchDown(-22, -8);
		frames(replay, 4);
		replay.recordTouchUp(-30, -14);
		frames(replay, 2);
		return replay;
	}

	private static void frames(Replay replay, int n) {
		for (int i = 0; i < n; i++) {
			replay.update();
			frame++;
		}
	}

	@Test
	public void recordingCountsTheFramesOfEachStep() {
		Replay replay = record();
		assertFalse(replay.isPlaying());
		List<ReplayData.Step> steps = replay.getReplayData().steps;
		assertEquals(3, steps.size());
		assertEquals(3, steps.get(0).duration);
		ReplayData.MoveStep move = (ReplayData.MoveStep) steps.get(1);
		assertEquals(5, move.duration); // 4 frames held, and the frame of the release
		assertEquals(new Vector2(-22, -8), move.downPosition);
		assertEquals(new Vector2(-30, -14), move.upPosition);
		assertEquals(1, steps.get(2).duration); // frames after the release frame

		// an aim still held when the data is taken is closed at (1, 1)
		replay.recordTouchDown(5, 5);
		move = (ReplayData.MoveStep) replay.getReplayData().steps.get(3);
		assertEquals(new Vector2(1, 1), move.upPosition);
		assertEquals(5, steps.size());
	}

	@Test
	public void playbackAimsOnTheRecordedFrames() throws Exception {
		ReplayData data = record().getReplayData();
		// allocateInstance builds an AimLog without running any constructor, so GameScene's, which
		// needs Box2D, is skipped.
		Field unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		GameScene scene = (GameScene) ((sun.misc.Unsafe) unsafe.get(null)).allocateInstance(AimLog.class);

		List<String> first = null;
		for (int run = 0; run < 2; run++) { // a replay's data can be played again
			calls.clear();
			frame = 0;
			Replay replay = new Replay(scene, data);
			replay.recordTouchDown(0, 0); // a playing replay records nothing
			// The recorded steps last 3 + 5 + 1 = 9 frames. The replay is still playing after 8
			// updates and done by the 9th.
			frames(replay, 8);
			assertTrue(replay.isPlaying());
			// The second run takes one update more, past the end, and the log must come out the
			// same.
			frames(replay, 1 + run);
			assertFalse(replay.isPlaying());
			if (first == null) first = new ArrayList<String>(calls);
		}
		// down on the frame it was recorded, the hand still for the first 20%, then dragged in a
		// line, released on the recorded frame after the last drag
		assertEquals(Arrays.asList("3 down -22.0,-8.0", "4 drag -24.0,-9.5", "5 drag -26.0,-11.0",
				"6 drag -28.0,-12.5", "7 drag -30.0,-14.0", "7 up -30.0,-14.0"), first);
		assertEquals(first, calls);

		// a move recorded within one frame is released on its down frame
		Replay quick = new Replay(null, null);
		frames(quick, 2);
		// Down and up on the same frame.
		quick.recordTouchDown(1, 1);
		quick.recordTouchUp(2, 2);
		frames(quick, 1);
		calls.clear();
		frame = 0;
		frames(new Replay(scene, quick.getReplayData()), 3);
		assertEquals(Arrays.asList("2 down 1.0,1.0", "2 up 2.0,2.0"), calls);
	}

	@Test
	public void savedEncodedAndLoadedBack() throws Exception {
		GdxTest.setUpFiles();
		Helper.init();
		FileHandle file = Gdx.files.absolute(File.createTempFile("replay", "").getPath());
		Replay replay = record();
		// Set after recording, to check that it survives the round trip.
		replay.getReplayData().shootMode = 1;
		replay.save(file);

		String text = file.readString();
		// The saved text is not plain JSON: the Base64 of it, reversed.
		assertFalse(text.contains("steps"));
		String json = Base64Coder.decodeString(new StringBuilder(text).reverse().toString());
		// MoveStep is written with the class tag "MS".
		assertTrue(json, json.contains("\"class\":\"MS\""));

		// true reads the encoded form; the false below reads plain JSON.
		ReplayData back = (ReplayData) Helper.loadJsonObject(file, ReplayData.class, true);
		assertEquals(1, back.shootMode);
		assertEquals(3, back.steps.size());
		ReplayData.MoveStep move = (ReplayData.MoveStep) back.steps.get(1);
		assertEquals(5, move.duration);
		assertEquals(new Vector2(-30, -14), move.upPosition);

		// guides and hints are plain
		file.writeString("{\"shootMode\":0,\"steps\":[{\"duration\":30,\"message\":\"Pull back\"},"
				+ "{\"class\":\"MS\",\"duration\":20,\"downPosition\":{\"x\":-22,\"y\":-8}}]}", false);
		back = (ReplayData) Helper.loadJsonObject(file, ReplayData.class, false);
		assertEquals("Pull back", back.steps.get(0).message);
		assertEquals(new Vector2(-22, -8), ((ReplayData.MoveStep) back.steps.get(1)).downPosition);
		file.delete();
	}

	@Test
	public void aMessagePositionThatIsNoNumberLeavesTheStepAsItWas() {
		GdxTest.setUpGame();
		ReplayData.Step step = new ReplayData.Step();
		step.message = "Pull back";
		Replay.AddMessageForReplayStepScene overlay = new Replay.AddMessageForReplayStepScene(step);
		overlay.messageTxt.setText("Let go");
		// Not a number, so Done must change neither the message nor the position.
		overlay.xTxt.setText("left");
		overlay.render(); // lays out the window, so Done takes the touch
		GdxTest.tap(overlay.getInputMultiplexer(), GdxTest.<Button> get(overlay, "doneButton"));
		assertEquals("Pull back", step.message);
		// The step's default position, kept.
		assertEquals(new Vector2(0, 0), step.messagePosition);
	}
}
