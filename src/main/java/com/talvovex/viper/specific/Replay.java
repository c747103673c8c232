/*
 * Recording and playback share one step list indexed by currentStep. While recording, update adds
 * one tick per call to the current step's duration. A touch down appends a MoveStep, and a touch
 * up closes it and appends an idle Step. During playback, update advances each step's transient
 * currentTime and turns a MoveStep into a touch down on its first frame, interpolated drags and a
 * touch up on its last frame, while draw shows target markers and a hand sprite. When playback
 * runs past the last step, the object switches to recording mode.
 */
package com.talvovex.viper.specific;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.scene.GameScene;

import java.util.ArrayList;

/**
 * Records touch input as a list of timed steps, or plays a recorded list back by driving the aim
 * calls on the GameScene.
 */
public class Replay {

	/**
	 * Scratch vector reused for interpolation so no Vector2 is allocated per frame.
	 */
	private final Vector2 tmp = new Vector2(0,0);
	private ReplayData data;
	private GameScene gameScene;
	private boolean isRecordedTouchUp;
	private boolean isPlaying; // it mean replay

	private boolean isHandVisible;
	private boolean isHandTouch;
	private Vector2 handPosition;
	
	public int currentStep;
	
	/**
	 * Non-null data means playback; the transient counters are reset so the same data can be
	 * played again. Null data starts recording with one leading idle step, so index 0 is always
	 * valid.
	 */
	public Replay(GameScene gameScene, ReplayData data) {
		this.gameScene = gameScene;
		this.data = data;
		
		if (data != null) {
			for (ReplayData.Step step : this.data.steps) {
				step.currentTime = 0;
				if (step instanceof ReplayData.MoveStep) {
					((ReplayData.MoveStep) step).wasTouch = false;
				}
			}
			isPlaying = true;
		} else {
			this.data = new ReplayData();
			this.data.steps.add(new ReplayData.Step());
			isPlaying = false;
		}
		currentStep = 0;
		
		isHandVisible = false;
		handPosition = new Vector2(0,0);
		isHandTouch = false;
		isRecordedTouchUp = true;
	}
	
	/**
	 * The step gets the placeholder text before the overlay opens, so closing the overlay with
	 * back keeps "new message".
	 */
	public void addMessageToCurrentStep() {
		ReplayData.Step step = data.steps.get(currentStep);
		step.message = "new message";
		// Default message position is (0, -240).
		step.messagePosition.set(0, -380 + 140);
		Director.setChildScene(gameScene, new AddMessageForReplayStepScene(step));
	}
	
	public void draw(SpriteBatch batch) {
		if (isPlaying) {
			
			ReplayData.MoveStep step = null;
			// Markers show the next step when it is a move, so the upcoming gesture is visible
			// while an idle step runs; otherwise they show the current move.
			if (currentStep + 1 <= data.steps.size() - 1 
					&& data.steps.get(currentStep + 1) instanceof ReplayData.MoveStep) {
				step = (ReplayData.MoveStep)  data.steps.get(currentStep + 1);
			} else
			if (data.steps.get(currentStep) instanceof ReplayData.MoveStep) {
				step = (ReplayData.MoveStep) data.steps.get(currentStep);
			} 
			
			if (step != null) {
				Helper.drawW(batch, ResourceManager.handPoint, 
						step.downPosition.x, 
						step.downPosition.y, 
						0);
				Helper.drawW(batch, ResourceManager.handPoint, 
						step.upPosition.x, 
						step.upPosition.y, 
						0);
			}
			
			if (isHandVisible) {
				Helper.drawW(batch, ResourceManager.hand.get(isHandTouch ? 1 : 0), 
						handPosition.x + 2, 	
						handPosition.y - 3,
						0);
			}
		}
		

		// The step message is drawn in both playback and recording modes.
		ReplayData.Step step = data.steps.get(currentStep);
		Helper.drawTextR(batch, ResourceManager.fontWhite30, step.message,
				Helper.TextAlign.CENTER, step.messagePosition.x, step.messagePosition.y);
	}

	public ReplayData getReplayData() {
		// A gesture still open when the data is requested is closed at (1, 1), so every MoveStep
		// gets an up position.
		if (!isRecordedTouchUp) {
			recordTouchUp(1, 1);
		}
		return data;
	}
	
	public boolean isPlaying() {
		return isPlaying;
	}

	public void recordTouchDown(float x, float y) {
		
		if (isPlaying) return;

		// currentStep moves onto the new MoveStep, which then accrues duration from update.
		ReplayData.MoveStep step = new ReplayData.MoveStep();
		step.downPosition.set(x, y);
		data.steps.add(step);
		currentStep++;
		
		isRecordedTouchUp = false;
	}

	public void recordTouchUp(float x, float y) {
		
		if (isPlaying) return;
		
		// Requires a preceding recordTouchDown; otherwise the current step is a plain Step and the
		// cast throws ClassCastException.
		ReplayData.MoveStep step = (ReplayData.MoveStep) data.steps.get(currentStep);
		step.upPosition.set(x, y);
		// Guarantees a duration of at least 1 even when the up arrives in the same frame as the
		// down.
		step.duration++;
		
		ReplayData.Step nextStep = new ReplayData.Step();
		// Starting at -1 means that after k update calls the idle step's duration is k - 1. In
		// playback, a duration of 0 or less advances after a single frame.
		nextStep.duration = -1;
		data.steps.add(nextStep);
		currentStep++;
		
		isRecordedTouchUp = true;
	}
	
	public void save(FileHandle file) {
		Helper.saveJsonObjet(file, this.getReplayData(), true);
	}
	
	public void update() {
		if (isPlaying) {
			// The step is captured before currentStep advances, so the move handling below still
			// applies to a step that just finished.
			ReplayData.Step step = data.steps.get(currentStep);
			step.currentTime++;
			if (step.currentTime >= step.duration) {
				currentStep++;
				// Appending an empty step keeps data.steps.get(currentStep) valid for draw, and
				// later updates then record into it.
				if (currentStep > data.steps.size() - 1) {
					// end
					data.steps.add(new ReplayData.Step());
					isPlaying = false;
					isHandTouch = false;
					isHandVisible = false;
				}
			}
			
			if (step instanceof ReplayData.MoveStep) {
				ReplayData.MoveStep moveStep = (ReplayData.MoveStep) step;
				
				if (!moveStep.wasTouch) {
					moveStep.wasTouch = true;
					isHandVisible = true;
					isHandTouch = true;
					handPosition.set(moveStep.downPosition);
					gameScene.touchDownWorld(moveStep.downPosition);
				} else {
					
					// Example: duration 10 and currentTime 6 give t = 0.6, which places the hand
					// (0.6 - 0.2) / 0.8 = 50% of the way from down to up. Below t = 0.2 the hand
					// rests at the down position and no drag is sent.
					float t = moveStep.currentTime * 1f / moveStep.duration;
					
					if (t >= 1) t = 1f;
					
					if (t >= 0.2f) {
						handPosition.set(
								tmp.set(moveStep.upPosition)
								.sub(moveStep.downPosition)
								.mul((t - 0.2f)/0.8f)
								.add(moveStep.downPosition)
						);
						gameScene.touchDraggedWorld(handPosition);
					}
				}
				
				// The release fires on the step's last frame, after the final touchDraggedWorld, or
				// right after the down of a move recorded within one frame.
				if (moveStep.currentTime == moveStep.duration ) {
					isHandTouch = false;
					handPosition.set(moveStep.upPosition);
					gameScene.touchUpWorld(moveStep.upPosition); // do update first
				}
				
			} else if (step instanceof ReplayData.Step) {
				if (currentStep + 1 <= data.steps.size() - 1
						&& data.steps.get(currentStep + 1)
						instanceof ReplayData.MoveStep) {
					ReplayData.MoveStep next = (ReplayData.MoveStep) data.steps.get(currentStep + 1);
					handPosition.set(next.downPosition);
					isHandVisible = true;
					isHandTouch = false;
				}
			}
		} else {
			// While recording, the current step counts frames.
			data.steps.get(currentStep).duration++;
		}
	}
	
	/**
	 * Serialized replay payload: currentTime and wasTouch are transient, so only durations,
	 * messages and positions are kept. shootMode is not read in this class.
	 */
	public static class ReplayData {
		public int shootMode = 0;
		public ArrayList<Step> steps = new ArrayList<Step>();
		
		public static class Step {
			public int duration = 0;
			public String message = "";
			public Vector2 messagePosition = new Vector2(0, 0);
			public transient int currentTime = 0;
		}
		
		public static class MoveStep extends Step {
			public Vector2 downPosition = new Vector2(0,0);
			public Vector2 upPosition = new Vector2(0,0);
			public transient boolean wasTouch = false;
		}
	}
	
	public enum ReplayType {
		GUIDE, 
		PLAYER_REPLAY, 
		PLAYER_REPLAY_BEST,
		HINT
	}
	
	/**
	 * Overlay scene that edits one step's message and message position, using its own camera, skin
	 * and stage.
	 */
	static class AddMessageForReplayStepScene extends ExtendedScene {

		public AddMessageForReplayStepScene(ReplayData.Step step) {
			
			this.step = step;
			
			camera = new OrthographicCamera(960, 640);
			camera.position.set(0, 0, 0);
			skin = new Skin(Gdx.files.internal("data/uiskin.json"));
			
			stage = new Stage(960, 640, false);
			addInputProcessor(stage);
			
			window = new Window("Add Message For Current Step", skin);
			stage.addActor(window);
			window.size(400, 300);
			
			window.add("Message: ");
			window.add(messageTxt = new TextField(this.step.message, skin));
			window.row();
			
			window.add("Message Position:");
			window.row();
			window.add("X: ");
			window.add(xTxt = new TextField(String.valueOf(this.step.messagePosition.x), skin));
			window.add("Y: ");
			window.add(yTxt = new TextField(String.valueOf(this.step.messagePosition.y), skin));
			window.row();
			
			doneButton = new TextButton("Done", skin);
			window.add(doneButton).fill();

			doneButton.addCaptureListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// Text that is not a number leaves the step unchanged and the overlay open.
					try {
						AddMessageForReplayStepScene.this.step.messagePosition.set(
							Float.parseFloat(xTxt.getText()), Float.parseFloat(yTxt.getText()));
					} catch (NumberFormatException e) {
						return;
					}
					// The message is written only after both coordinates parse, so the step is
					// updated completely or not at all.
					AddMessageForReplayStepScene.this.step.message = messageTxt.getText();
					Director.closeChildScene(); 
					super.clicked(event, x, y);
				}
			});
		}
		
		private Camera camera;
		
		private Skin skin;
		
		private Stage stage;
		
		private Window window;
		
		ReplayData.Step step;
		
		TextField messageTxt;
		
		TextField xTxt;
		
		TextField yTxt;

		private Button doneButton;

		@Override
		public boolean back() {
			Director.closeChildScene();
			return true;
		}

		@Override
		public void dispose() {
			stage.dispose();
			skin.dispose();
			super.dispose();
		}

		@Override
		public void render() {
			stage.draw();
		}

		@Override
		public void update(float deltaTime) {
			stage.act(deltaTime);
		}

	}
}
