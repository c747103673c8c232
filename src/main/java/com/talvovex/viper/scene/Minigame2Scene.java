/*
 * A timed archery minigame: a Box2D world holds a ground, two text labels, a target board and a
 * bow, and the player drags to aim and releases to fire. Contacts are caught in preSolve, where
 * Box2D does not allow the world to be changed, so the work is queued in tobeRun (fruit sticking)
 * and tobeStick (weld joints) and carried out in update right after world.step. update advances
 * everything in fixed 0.03-second steps and counts the timer down; when the time runs out it opens
 * an end scene with the score. render draws the sprites and HUD with a screen camera, then the
 * scene2d stage on top.
 */
package com.talvovex.viper.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WeldJointDef;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.talvovex.viper.common.AudioManager;
import com.talvovex.viper.common.Config;
import com.talvovex.viper.common.Director;
import com.talvovex.viper.common.ExtendedScene;
import com.talvovex.viper.common.Global;
import com.talvovex.viper.common.ResourceManager;
import com.talvovex.viper.common.SimpleButton;
import com.talvovex.viper.specific.C;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Ubject;
import com.talvovex.viper.specific.UbjectDef;
import com.talvovex.viper.specific.UbjectType;
import com.talvovex.viper.specific.VisualMananger;
import com.talvovex.viper.specific.ubjects.Arrow;
import com.talvovex.viper.specific.ubjects.Bottom;
import com.talvovex.viper.specific.ubjects.Bow;
import com.talvovex.viper.specific.ubjects.BowAppearance;
import com.talvovex.viper.specific.ubjects.Fruit;
import com.talvovex.viper.specific.ubjects.InnerText;
import com.talvovex.viper.specific.ubjects.TargetBoard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class Minigame2Scene extends ExtendedScene
{
    /**
     * Seconds a stuck arrow stays before delayDestroy removes it.
     */
    private static final float ARROW_WAIT_DESTROY_TIME = 0.5f;
    private static final float BOTTOM_Y = -25f;

    private Bow bow;

    /**
     * Scratch vectors shared by preSolve, the touch handlers and render, so their contents are
     * only valid inside a single call.
     */
    private final Vector2 v2tmp = new Vector2(0, 0);
    private final Vector3 v3tmp = new Vector3(0, 0, 0);

    /**
     * World-space point of the first touch; aiming in shoot mode 0 is measured from here.
     */
    private Vector2 mouseDownPosition = new Vector2(0, 0);
    /**
     * True from an accepted touchDown until touchUp fires, so drags and releases without a started
     * aim are ignored.
     */
    private boolean readyToFire = false;

    /**
     * Fruit-stick work queued by preSolve and run once after the next world.step.
     */
    private ArrayList<Runnable> tobeRun = new ArrayList<Runnable>();
    /**
     * Arrow/target pairs queued by preSolve; update turns each pair into a weld joint after the
     * step.
     */
    private LinkedList<GameScene.StickInfo> tobeStick = new LinkedList<GameScene.StickInfo>();

    private ArrayList<GameScene.FloatingText> floatingTexts = new ArrayList<GameScene.FloatingText>();

    private float minigameDuration = Global.MINIGAME_DURATION;
    /**
     * Counts down from the full duration by 0.03 per game step and is clamped to 0 at the end.
     */
    private float minigameCurrentTime = minigameDuration;

    private int shootMode = Config.getShootMode();

    private int score = 0;
    /**
     * Shown score; updateHUD moves it toward score a little each step instead of jumping.
     */
    private int scoreDisplay = score;

    private Camera camera;
    private SpriteBatch batch;

    /**
     * Camera in Box2D units, used to unproject touches and to debug-draw the world.
     */
    private Camera worldCamera;
    private Box2DDebugRenderer b2dRenderer;
    private World world;
    /**
     * Real time gathered toward the next game step; update resets it to 0 when a step is due.
     */
    private float stepTimes;

    private VisualMananger visualManager;

    private TargetBoard targetBoard;
    /**
     * Countdown in seconds before the board jumps to a new place; 0 means no move is pending.
     */
    private float moveTargetBoard;

    private Stage stage;
    private SimpleButton pauseButton;


    public Minigame2Scene()
    {
        camera = new OrthographicCamera(Global.WIDTH, Global.HEIGHT);
        camera.position.set(0, 0, 0);

        batch = Global.batch;

        worldCamera = new OrthographicCamera(Global.B2D_CAMERA_WIDTH, Global.B2D_CAMERA_HEIGHT);
        worldCamera.position.set(0, 0, 0);

        b2dRenderer = new Box2DDebugRenderer();
        // Gravity of -10 on the y axis, with sleeping bodies allowed.
        world = new World(new Vector2(0, -10), true);
        stepTimes = 0;

        world.setContactListener(new ContactListener()
        {
            @Override
            public void beginContact(Contact contact)
            {
            }

            @Override
            public void endContact(Contact contact)
            {
            }

            // Runs for each touching contact before it is solved, which is the last point where
            // the contact can be disabled so the arrow passes through instead of bouncing.
            @Override
            public void preSolve(final Contact contact, Manifold oldManifold)
            {
                // Assume fixture A is the arrow; if its user data is not an Arrow, try fixture B,
                // and set arrowB to null when neither side is an arrow.
                Body arrowB = contact.getFixtureA().getBody();
                Body otherB = contact.getFixtureB().getBody();
                if (!(arrowB.getUserData() != null && arrowB.getUserData() instanceof Arrow))
                {
                    arrowB = contact.getFixtureB().getBody().getUserData() != null && contact.getFixtureB().getBody().getUserData() instanceof Arrow
                            ? contact.getFixtureB().getBody() : null;
                    otherB = contact.getFixtureA().getBody();
                }

                if (arrowB != null && contact.isTouching())
                {
                    final Arrow arrow = (Arrow) arrowB.getUserData();
                    final Object otherO = otherB.getUserData();

                    // Speed of the arrow head point, used below as the force needed to stick.
                    float arrowForce = arrowB.getLinearVelocityFromWorldPoint(arrow.getWorldHeadPosition()).len();


                    // Compares the direction of the head point's velocity with the body's
                    // velocity; adding 540, taking mod 360 and subtracting 180 maps the difference
                    // into -180..180. Example: 350 and 10 degrees give (350-10+540)%360-180 = -20,
                    // so abs 20 < 45 counts as a tip hit.
                    boolean tip = Math.abs((v2tmp.set(arrowB.getLinearVelocityFromWorldPoint(arrow.getWorldHeadPosition())).angle() - arrowB.getLinearVelocity().angle() + 540) % 360 - 180)
                            < 45;

                    if (tip)
                    {
                        // stuck in fruit
                        if (otherO instanceof Fruit)
                        {
                            // store the fruit and arrow to use later
                            final Fruit fruit = (Fruit) otherO;


                            // Deferred because sticking changes bodies; the check inside runs
                            // again at that time because several contacts in one step can queue
                            // work for the same fruit or arrow.
                            tobeRun.add(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // check if still not stick before
                                    if (!fruit.isSticked() && !arrow.isSticked())
                                    {
                                        fruit.stick(arrow);
                                        // addCarry's result is passed as the combo count;
                                        // addFloatingCombo only scores counts above 1.
                                        addFloatingCombo(arrow.addCarry(), arrow.getBody().getPosition());
                                    }
                                }
                            });
                        }

                        // get bow appearance
                        else if (otherO instanceof BowAppearance)
                        {
                            BowAppearance ba = (BowAppearance) otherO;

                            // isGetted/setGetted make sure only the first arrow contact applies
                            // the appearance.
                            if (!ba.isGetted())
                            {
                                ba.setGetted();

                                int newAppearanceIndex = ba.getBowAppearanceIndex();
                                bow.changeBowAppearance(newAppearanceIndex);

                                // and remember it
                                Config.saveBowAppearanceIndex(newAppearanceIndex);
                                
                                ba.vanish();
                            }

                            // always ghost body
                            contact.setEnabled(false);
                        }

                        // sticked into normal objects
                        else
                        {
                            // minimum force to stick
                            if (arrowForce > 15 && ((Ubject) otherO).getDetails().canStickIn && !arrow.isSticked())
                            {
                                // store the info to use later
                                arrow.setSticked(true);
                                tobeStick.add(new GameScene.StickInfo(arrowB, otherB));

                                // and start an arrow stick animation until it is disappeared
                                arrow.animationStick();

                                // The arrow is stopped here so it stays where it hit until the
                                // joint is created after the step.
                                arrowB.setLinearVelocity(Vector2.Zero);
                                arrowB.setAngularVelocity(0);

                                // ghost the body
                                contact.setEnabled(false);
                            }
                        }
                    }
                }
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse)
            {
            }
        });
        visualManager = new VisualMananger();
        targetBoard = null;
        moveTargetBoard = 0;

        // Must run before any update or render, since both use targetBoard and bow, which
        // createWorld creates.
        createWorld();

        stage = new Stage(Global.WIDTH, Global.HEIGHT, false);

        addInputProcessor(stage);

        // Button placed at (40, 35) in stage coordinates; pressing it runs pause().
        pauseButton = new SimpleButton(ResourceManager.pauseButton, 40, 35, new Runnable()
        {
            @Override
            public void run()
            {
                pause();
            }
        });

        stage.addActor(pauseButton);
    }

    @Override
    public void dispose()
    {
        // Stage and debug renderer are released first, then the physics world, then the base
        // scene.
        stage.dispose();
        b2dRenderer.dispose();
        world.dispose();

        super.dispose();
    }

    /*
     * Return true if handled.
     */
    @Override
    public boolean back()
    {
        // Opens the pause scene only when no child scene is shown yet, so repeated back presses do
        // not stack pauses; it always reports the key as handled.
        if (getChildScene() == null) Director.setChildScene(this, new PauseScene());
        return true;
    }


    @Override
    public boolean pause()
    {
        // Pausing uses the same path as the back key.
        back();
        return true;
    }

    @Override
    public void show()
    {
        Global.platformSpecific.hideAds();
        AudioManager.setMusic(ResourceManager.gameMusic[0]);

        // The shoot reminder is shown once; clearing the global flag stops it on later visits.
        if (Global.isNeedShootRemind)
        {
            Global.isNeedShootRemind = false;
            Director.setChildScene(this, new ShootRemindScene());
        }
    }


    @Override
    public void update(float dt)
    {
        // count step time
        stepTimes += dt;
        // A step is due only once 0.015 s or more has gathered; each due step then advances the
        // game by a fixed 0.03 s whatever the real time was. Example: with dt 0.01 the first frame
        // reaches 0.01 and skips, and the second reaches 0.02, resets and steps.
        if (stepTimes >= 0.015f)
        {
            stepTimes = 0;
        }

        if (stepTimes == 0)
        {
            float stepDt = 0.03f;

            updateHUD(stepDt);

            // update floating text
            Iterator<GameScene.FloatingText> it = floatingTexts.iterator();
            // Finished floating texts are removed; the rest advance one step.
            while (it.hasNext()) {
                GameScene.FloatingText ft = it.next();
                if (ft.isDone()) {
                    it.remove();
                } else {
                    ft.update(stepDt);
                }
            }

            // update minigame time
            minigameCurrentTime -= stepDt;

            // The world, visuals, queued sticks and board move only while time is left; floating
            // texts, the HUD and the stage still update after time is up.
            if (minigameCurrentTime > 0) {
                // update all the visuals and world
                world.step(0.03f, 10, 10);

                // run all the stuck/slice commands
                for (Runnable r : tobeRun) {
                    r.run();
                }
                tobeRun.clear();

                // update the visual and delete it from the list to prevent being update in the next game step
                Iterator<Ubject> uit = visualManager.getAllInOrder().iterator();
                // Every object is updated; objects flagged for removal get this last update and
                // are then taken out of the manager's list.
                while (uit.hasNext()) {
                    final Ubject u = uit.next();

                    if (u.isNeedRemove()) {
                        u.update(stepDt);
                        uit.remove();
                    } else {
                        u.update(stepDt);
                    }
                }

                // move the board
                if (moveTargetBoard > 0)
                {
                    moveTargetBoard -= stepDt;
                    // When the delay ends the board is moved to a random pose: x in 0..0.9 of half
                    // the camera width (right side only), y within ±0.8 of half the height, angle
                    // within ±C.PI/4.
                    if (moveTargetBoard <= 0)
                    {
                        moveTargetBoard = 0;

                        final Body body = targetBoard.getBody();

                        float targetX = 0.90f * (Global.random.nextFloat() * Global.B2D_CAMERA_WIDTH / 2);
                        float targetY = 0.80f * (Global.random.nextFloat() * Global.B2D_CAMERA_HEIGHT / 2) * (Global.random.nextBoolean() ? 1 : -1);
                        float targetAngle = Global.random.nextFloat() * C.PI / 4;

                        body.setTransform(targetX, targetY, (Global.random.nextBoolean() ? 1 : -1) * targetAngle);
                    }
                }

                // fix arrow into objects by create a joint
                for (GameScene.StickInfo si : tobeStick) {
                    Arrow arrow = ((Arrow) si.arrowB.getUserData());

                    // anchor the joint at the arrow head
                    Vector2 worldCoordsAnchorPoint = arrow.getWorldHeadPosition();
        
                    WeldJointDef weldJointDef = new WeldJointDef();
                    weldJointDef.bodyA = si.otherB;
                    weldJointDef.bodyB = si.arrowB;
                    weldJointDef.initialize(si.otherB, si.arrowB, worldCoordsAnchorPoint);
        
                    world.createJoint(weldJointDef);

                    // add score
                    if (arrow.getNumCarry() > 0) addFloatingScore(Global.MINIGAME_STICK_SCORE, arrow.getWorldTailPosition());

                    // remove the arrow soon
                    arrow.delayDestroy(ARROW_WAIT_DESTROY_TIME);

                    // add the score, and delay a moment before moving the board to a random place
                    if (si.otherB == targetBoard.getBody()) {
                        int rawScore = targetBoard.getScore(arrow.getWorldHeadPosition());
                        addFloatingScore(rawScore, targetBoard.getBody().getPosition());

                        if (moveTargetBoard <= 0) {
                            moveTargetBoard = 0.70f;
                        }
                    }
                }
                tobeStick.clear();
            } else {
                // Clamped so the HUD never shows a negative time.
                minigameCurrentTime = 0;
                endMinigame();
            }

            // update scene2d
            stage.act(stepDt);   
        }
    }

    @Override
    public void render()
    {
        // Everything drawn with the batch uses the screen camera, in screen units.
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        batch.begin();

        // draw background
        batch.draw(ResourceManager.gameBackgrounds[0],
                -camera.viewportWidth / 2 + camera.position.x, -camera.viewportHeight / 2 + camera.position.y,
                camera.viewportWidth / 2, camera.viewportHeight / 2,
                camera.viewportWidth, camera.viewportHeight,
                /* scale x */ 1, /* scale y */ 1,
                /* rotate */ 0);

        visualManager.draw(batch);


        Helper.drawW(batch, ResourceManager.targetBoardTop, targetBoard.getBody().getPosition(),
                targetBoard.getBody().getAngle());

        bow.drawTop(batch);

        for (GameScene.FloatingText ft : floatingTexts) {
            ft.draw(batch);
        }

        // draw label
        v2tmp.set(camera.position.x, camera.position.y);
        // HUD positions are offsets from the camera position so they stay fixed on screen.
        Helper.drawR(batch, ResourceManager.minigameUI, -320 + v2tmp.x, v2tmp.y + 300);
        Helper.drawR(batch, ResourceManager.timeUI, -10 + v2tmp.x, v2tmp.y + 300);
        // The time is cut to whole seconds, so 29.97 shows as 29.
        Helper.drawTextR(batch, ResourceManager.fontWhite30,
                String.valueOf((int) minigameCurrentTime),
                Helper.TextAlign.LEFT, Helper.getColor(0.2f, 0.4f, 0.9f),
                -20 + v2tmp.x, 320 + v2tmp.y);
        Helper.drawR(batch, ResourceManager.scoreUI, v2tmp.x + 300, v2tmp.y + 300);
        Helper.drawTextR(batch, ResourceManager.fontWhite30,
                String.valueOf(scoreDisplay),
                Helper.TextAlign.LEFT, v2tmp.x + 260, 323 + v2tmp.y);

        batch.end();

        // Dividing by Global.B2R turns the screen camera position into world units, keeping the
        // debug view lined up with the sprites.
        worldCamera.position.set(camera.position.cpy().div(Global.B2R));
        worldCamera.update();
        // debug draw the physics world while the menu key is held
        if (Gdx.input.isKeyPressed(Keys.MENU))
        {
            b2dRenderer.render(world, worldCamera.combined);
        }

        // draw ui
        stage.draw();
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        // Converts screen pixels to world units through the physics camera.
        worldCamera.unproject(v3tmp.set(x, y, 0));

        // round position to ensure equality when dragged continuously
        v3tmp.x = Helper.roundToNDecimal(v3tmp.x, 3);
        v3tmp.y = Helper.roundToNDecimal(v3tmp.y, 3);

        // World-space handling is kept separate from the screen-space override, and the event is
        // still passed on to the base scene.
        touchDownWorld(v2tmp.set(v3tmp.x, v3tmp.y));

        return super.touchDown(x, y, pointer, button);
    }

    public void touchDownWorld(Vector2 position)
    {
        // Aiming starts only if canFire allows it and no aim is already active, so a second finger
        // does not restart it.
        if ((canFire()) && (!readyToFire))
        {

            // set first touch point to check if user shoot fruit
            mouseDownPosition.set(position);

            bow.readyToFire();
            readyToFire = true;

            // Mode 0 does nothing on touch down; power and angle come from later drags.
            if (shootMode == 0)
            {
                // always aim
            }
            else if (shootMode == 1)
            {
                // Mode 1 aims relative to the bow: power is 0.15 of the distance to the touch, and
                // the angle points away from the touch (+C.PI). Example: a touch 10 units right of
                // the bow gives power 1.5 aiming left.
                Vector2 bp = bow.getBody().getPosition();
                float bx = bp.x,
                        by = bp.y;
                bow.adjustFire(
                        new Vector2(mouseDownPosition.x - bx, mouseDownPosition.y - by).mul(0.15f).len(),
                        (float) Math.atan2(mouseDownPosition.y - by, mouseDownPosition.x - bx) + C.PI);
            }
        }
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer)
    {
        // Same conversion and rounding as touchDown, so the drag position can be compared with the
        // touch-down point.
        worldCamera.unproject(v3tmp.set(x, y, 0));

        // round position to ensure equality when dragged continuously
        v3tmp.x = Helper.roundToNDecimal(v3tmp.x, 3);
        v3tmp.y = Helper.roundToNDecimal(v3tmp.y, 3);

        touchDraggedWorld(v2tmp.set(v3tmp.x, v3tmp.y));

        return super.touchDragged(x, y, pointer);
    }

    public void touchDraggedWorld(Vector2 position)
    {
        if (readyToFire)
        {
            // Mode 0 aims from the first touch to the finger: power is 0.15 of the drag length,
            // times 4 if the first touch was on the bow. Example: a 10-unit drag gives 1.5, or 6
            // when started on the bow.
            if (shootMode == 0)
            {
                float ox = mouseDownPosition.x,
                        oy = mouseDownPosition.y;
                bow.adjustFire(
                        new Vector2(position.x - ox, position.y - oy).mul(0.15f).len()
                                * (bow.containsTouch(mouseDownPosition) ? 4 : 1),
                        (float) Math.atan2(position.y - oy, position.x - ox));
            }
            else if (shootMode == 1)
            {
                Vector2 bp = bow.getBody().getPosition();
                float bx = bp.x,
                        by = bp.y;
                bow.adjustFire(
                        new Vector2(position.x - bx, position.y - by).mul(0.15f).len(),
                        (float) Math.atan2(position.y - by, position.x - bx) + C.PI);
            }
        }
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button)
    {
        worldCamera.unproject(v3tmp.set(x, y, 0));

        // round position to ensure equality when dragged continuously
        v3tmp.x = Helper.roundToNDecimal(v3tmp.x, 3);
        v3tmp.y = Helper.roundToNDecimal(v3tmp.y, 3);

        touchUpWorld(v2tmp.set(v3tmp.x, v3tmp.y));

        return super.touchUp(x, y, pointer, button);
    }

    /**
     * Applies the release position as the final aim, then fires and ends the aim.
     */
    public void touchUpWorld(Vector2 position)
    {
        if (readyToFire)
        {
            if (shootMode == 0)
            {
                float ox = mouseDownPosition.x,
                        oy = mouseDownPosition.y;
                bow.adjustFire(
                        new Vector2(position.x - ox, position.y - oy).mul(0.15f).len()
                                * (bow.containsTouch(mouseDownPosition) ? 4 : 1),
                        (float) Math.atan2(position.y - oy, position.x - ox));
            }
            else if (shootMode == 1)
            {
                Vector2 bp = bow.getBody().getPosition();
                float bx = bp.x,
                        by = bp.y;
                bow.adjustFire(
                        new Vector2(position.x - bx, position.y - by).mul(0.15f).len(),
                        (float) Math.atan2(position.y - by, position.x - bx) + C.PI);
            }

            // Fires with the power and angle from the adjustFire call just above.
            bow.fire();
            readyToFire = false;
        }
    }

    private void createWorld()
    {
        UbjectDef bottomDef = new UbjectDef();
        bottomDef.type = UbjectType.BOTTOM_0;
        bottomDef.specificKind = 0;
        bottomDef.x = 0;
        // The ground sits 20 units below BOTTOM_Y, at -45.
        bottomDef.y = BOTTOM_Y - 20;
        new Bottom(bottomDef, visualManager, world);

        // create text
        UbjectDef innerTextDef = new UbjectDef();
        innerTextDef.type = UbjectType.INNER_TEXT_0;
        innerTextDef.properties = UbjectType.INNER_TEXT_0.getProperties();
        innerTextDef.properties.get("color_r").set(0);
        innerTextDef.properties.get("color_g").set(0);

        innerTextDef.x = -22;
        innerTextDef.y = +0;
        innerTextDef.properties.get("scale").set(0.6f);
        innerTextDef.properties.get("text").set("Get more score");
        new InnerText(innerTextDef, visualManager, world);

        innerTextDef.x = -22;
        innerTextDef.y = -2;
        innerTextDef.properties.get("scale").set(0.6f);
        innerTextDef.properties.get("text").set("to get gift");
        new InnerText(innerTextDef, visualManager, world);

        UbjectDef targetBoardDef = new UbjectDef();
        targetBoardDef.type = UbjectType.TARGET_BOARD_0;

        // The board is kept in a field because update and render use its body for scoring, moving
        // and drawing.
        targetBoard = new TargetBoard(targetBoardDef, visualManager, world);

        bow = new Bow(visualManager, world, 1f, -20, -10, true, 0, 0, 0, 0, 0, 0);
        // Moves the bow to the top of the visual manager's order.
        visualManager.moveToTop(bow);
    }

    private void endMinigame()
    {
        // show the end scene with the final score
        scoreDisplay = score;
        Director.setChildScene(this, new MinigameEndScene(score));
    }

    private boolean canFire()
    {
        // Compares the countdown with the full duration.
        return minigameCurrentTime <= minigameDuration;
    }

    private void updateHUD(float dt)
    {
        // Moves the shown score 2000 points per second of step time toward score, clamped so it
        // never passes it. Example: a 0.03 step moves 60, so 0 reaches 100 in two steps (60, then
        // 120 clamped to 100).
        if (scoreDisplay < score)
        {
            scoreDisplay += (int) (2000 * dt);
            if (scoreDisplay > score)
            {
                scoreDisplay = score;
            }
        }
        else if (scoreDisplay > score)
        {
            scoreDisplay -= (int) (2000 * dt);
            if (scoreDisplay < score)
            {
                scoreDisplay = score;
            }
        }
    }

    private void addFloatingScore(int amount, Vector2 position)
    {
        // The points are added at once; the floating text only shows them.
        score += amount;
        floatingTexts.add(new GameScene.FloatingText(amount, position, 4));
    }

    private void addFloatingCombo(int combo, Vector2 position)
    {
        // A single carried object earns no combo; a combo of 3 adds 3 times MINIGAME_COMBO_SCORE
        // and shows it as green text rising at 5 units per second.
        if (combo > 1) {
            score += combo * Global.MINIGAME_COMBO_SCORE;
            GameScene.FloatingText ft = new GameScene.FloatingText(Helper.formatString("x%d +%d", combo, combo * Global.MINIGAME_COMBO_SCORE), position, 5);
            ft.velocity.set(0, 5);
            ft.font = ResourceManager.fontWhiteGradient30;
            ft.color.set(0.2f, 1f, 0.2f, 1);

            floatingTexts.add(ft);
        }
    }
}
