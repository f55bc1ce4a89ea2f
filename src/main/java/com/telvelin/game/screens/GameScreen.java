/*
 * Runs one level: it builds the header, a shrinking time bar, a pause button, the board actor with
 * its effects layer, and a ready/go intro. render drives a state machine on the static state
 * field. While playing it advances the clock, checks the board for matches, for the cleared-blocks
 * stage and for a win. In the paused, lost or won states it opens the matching window once,
 * guarded by hasWindow. show resets score, time and flags each time it runs, and the intro's
 * queued actions set state to 1 only after the reset that sets it to 0.
 */
package com.telvelin.game.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.telvelin.fruitsstar.MyActivity;
import com.telvelin.game.MyGame;
import com.telvelin.game.actors.Boarder;
import com.telvelin.game.actors.Effects;
import com.telvelin.game.actors.GameOver;
import com.telvelin.game.actors.GamePause;
import com.telvelin.game.actors.GameWin;
import com.telvelin.game.actors.ImageNum;
import com.telvelin.game.simulations.Board;
import com.telvelin.game.simulations.MultipleMatch;
import com.telvelin.game.utils.Assets;
import com.telvelin.game.utils.SwarmConsts;

public class GameScreen extends BaseScreen {

	/**
	 * Board actor; its touchable flag is turned off while a tip image covers the screen and back
	 * on when the tip is dismissed.
	 */
	private Boarder boarder;
	/**
	 * i_time_less is scaled on X to the fraction of time left; timeTip is the flashing warning,
	 * created at most once per hasTimeTip cycle.
	 */
	private Image i_time_less, timeTip;
	private ImageNum i_score_value;
	private GamePause gamePause;
	private GameWin gameWin;
	private GameOver gameOver;
	/**
	 * Chosen level, used to initialise the board and as the suffix of the BEST_SCORE_ preference
	 * key.
	 */
	public static int level;

	public static int score, award;
	public static int target;
	public static int score_level;
	/**
	 * hasWindow makes each end-state method act once; hasStar makes the cleared-blocks stage start
	 * once; hasTimeTip makes the low-time warning start once.
	 */
	public static boolean hasWindow = false, hasStar = false, retry=false, hasTimeTip=false;
	/**
	 * Length of the round in seconds, set to 300 in show; timePass counts elapsed seconds against
	 * it.
	 */
	private int time;
	public static float timePass;

	// 0 = intro, 1 = playing, 2 = paused, 3 = game over, 4 = won
	public static int state;

	public GameScreen(MyGame g) {
		super(g);
	}
	
	@Override
	public void show () {
		Board.init(level);

		Image bg = new Image(Assets.skin.getRegion("gamebg"));

		Image i_level = new Image(Assets.skin.getRegion("level"));
		i_level.setPosition(30, MyGame.HEIGHT - i_level.getHeight() - 10);

		Image i_score = new Image(Assets.skin.getRegion("scorescore"));
		i_score.setPosition(i_level.getRight()+60, MyGame.HEIGHT - i_score.getHeight()  - 10);

		Image i_best = new Image(Assets.skin.getRegion("best"));
		i_best.setPosition(i_score.getRight() + 60, MyGame.HEIGHT - i_best.getHeight() - 10);

		ImageNum i_level_value = new ImageNum(Assets.skin.getRegion("lvnumber"));
		i_level_value.setValue(level);
		i_level_value.setPosition(i_level.getX() + 30, i_level.getY() - i_level_value.getHeight() - 15);

		i_score_value = new ImageNum(Assets.skin.getRegion("lvnumber"));
		i_score_value.setValue(score);
		i_score_value.setPosition(i_score.getX() + 30, i_score.getY() - i_score_value.getHeight() - 15);

		ImageNum i_best_value = new ImageNum(Assets.skin.getRegion("lvnumber"));
		// Best score saved for this level, shown as 0 if none is stored.
		i_best_value.setValue(MyGame.prefs.getInteger("BEST_SCORE_" + level, 0));
		i_best_value.setPosition(i_best.getX() + 30, i_best.getY() - i_best_value.getHeight() - 15);

		Image i_time_frame = new Image(Assets.skin.getRegion("time_frame"));
		i_time_less = new Image(Assets.skin.getRegion("time"));

		final Image i_gamepause = new Image(Assets.skin.getRegion("gamepause"));
		// Centred origin makes the click pulse scale from the middle of the button.
		i_gamepause.setOrigin(i_gamepause.getWidth() / 2, i_gamepause.getHeight() / 2);
		i_gamepause.addListener(new ClickListener(){
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.sound_click);
				// Pause only takes effect after the 0.4 s pulse ends, so play and the clock
				// continue until then.
				i_gamepause.addAction(sequence(scaleTo(1.5f,1.5f,0.2f), scaleTo(1f,1f,0.2f), run(new Runnable(){

					@Override
					public void run() {
						//pause
						state= 2;
					}
					
				})));
			}
			
		});
		
		boarder = new Boarder();
		// Centred horizontally 90 px above the bottom; the effects layer below takes the same
		// position so its coordinates line up with the board.
		boarder.setPosition(MyGame.WIDTH / 2f-boarder.getWidth() / 2f, 90);

		Effects effects = new Effects();
		
		effects.setPosition(boarder.getX(), boarder.getY());
		boarder.setEffectListener(effects);
		
		i_time_frame.setPosition(MyGame.WIDTH / 2f-i_time_frame.getWidth() / 2f, boarder.getTop() + 10);

		i_time_less.setPosition(i_time_frame.getX()+79, i_time_frame.getY() + i_time_frame.getHeight() / 2f - i_time_less.getHeight() / 2f - 1);

		i_gamepause.setPosition(MyGame.WIDTH - i_gamepause.getWidth() - 20, i_time_frame.getTop() + 5);

		// One window style is shared by the pause, win and game-over windows.
		Window.WindowStyle style=new Window.WindowStyle(new BitmapFont(), new Color(), new TextureRegionDrawable(new TextureRegion(Assets.window)));
		gamePause=new GamePause(game, style);
		gameWin=new GameWin(game, style);
		gameOver=new GameOver(game, style);

		// Add order is draw order: background first, board and effects over the header, and the
		// intro images added later draw on top of everything.
		stage.addActor(bg);
		stage.addActor(i_level);
		stage.addActor(i_score);
		stage.addActor(i_best);
		stage.addActor(i_level_value);
		stage.addActor(i_score_value);
		stage.addActor(i_best_value);
		stage.addActor(i_time_frame);
		stage.addActor(i_time_less);
		stage.addActor(i_gamepause);
		stage.addActor(boarder);
		stage.addActor(effects);
		final Image ready=new Image(Assets.skin.getRegion("ready"));
		// ready starts just off the left edge and go just off the right; each slides WIDTH/2-10
		// inward over 0.8 s, back out over 0.2 s, then removes itself.
		ready.setPosition(-ready.getWidth(), MyGame.HEIGHT/2f-ready.getHeight()/2f);
		final Image go=new Image(Assets.skin.getRegion("go"));
		go.setPosition(MyGame.WIDTH, MyGame.HEIGHT / 2f - go.getHeight() / 2f);
		ready.addAction(sequence(
				moveBy(MyGame.WIDTH/2f-10, 0, 0.8f),
				moveBy(-(MyGame.WIDTH/2f-10), 0, 0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						ready.remove();
					}
				})));
		go.addAction(sequence(
				moveBy(-(MyGame.WIDTH/2f-10), 0, 0.8f),
				moveBy((MyGame.WIDTH/2f-10), 0, 0.2f),
				run(new Runnable() {
					@Override
					public void run() {
						go.remove();
						Assets.sound_go.play();

						// Only level 1 shows the first tip, keeping the board untouchable until it
						// is clicked.
						if(level==1) {
							//when starting level1, show clear block tip
							boarder.setTouchable(Touchable.disabled);
							final Image tip_clear_block = new Image(Assets.skin.getRegion("tip1"));
							tip_clear_block.setPosition(MyGame.WIDTH / 2f - tip_clear_block.getWidth() / 2f,
									MyGame.HEIGHT / 2f - tip_clear_block.getHeight() / 2f);
							tip_clear_block.addListener(new ClickListener() {

								@Override
								public void clicked(InputEvent event, float x, float y) {
									// Sliding down by the tip's top puts it just below the screen
									// before removal; state becomes 1 at the click, while this
									// slide still runs.
									tip_clear_block.addAction(sequence(moveBy(0f, -(tip_clear_block.getTop()), 0.2f), Actions.run(new Runnable() {
										@Override
										public void run() {
											tip_clear_block.remove();
											boarder.setTouchable(Touchable.enabled);
										}
									})));

									//level 1, play
									state = 1;
								}
							});
							stage.addActor(tip_clear_block);
						} else {
							state = 1;
						}

					}
				})));
		stage.addActor(ready);
		stage.addActor(go);
		Assets.sound_ready.play();
		
		// The intro actions only run on later stage.act calls, so these reset values are in place
		// before play begins.
		score=0;
		Boarder.fallSize=0;
		Boarder.fillSize=0;
		this.time=300;
		this.timePass=0;
		this.hasWindow=false;
		this.hasStar=false;
		this.retry=false;
		this.hasTimeTip=false;

		// The clock starts at go, or on level 1 when the tip is dismissed, not during the intro.
		state= 0;
		// The screen is added to the multiplexer first, so it sees keys before the stage.
		Assets.playMusic(Assets.music_bg);
		
		InputMultiplexer inputMultiplexer=new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);

		
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		switch(state){
			case 1:

				// Time accumulates only in state 1, so the intro and pause do not use up the
				// clock.
				timePass+=delta;
				if(time - timePass>0) {
					// Example: after 150 s of 300, scaleX is (300-150)/300 = 0.5.
					i_time_less.setScaleX((time - timePass) / time);

					// Triggers once remaining time drops below 20%, e.g. after 240 s of 300, just
					// as 60 s remain.
					if(!hasTimeTip && (time - timePass) / time<0.2){
						hasTimeTip=true;
						timeTip=new Image(Assets.skin.getRegion("rect"));
						timeTip.setTouchable(Touchable.disabled);
						// Loops fade-out 1 s, fade-in 0.5 s, then a warning sound, so it beeps
						// every 1.5 s until removed.
						timeTip.addAction(forever(sequence(
								fadeOut(1f),
								fadeIn(0.5f),
								run(new Runnable() {
									@Override
									public void run() {
										Assets.sound_timewarning.play();
									}
								})

                        )));
						stage.addActor(timeTip);
					}
				}else{
					// Time is up once elapsed time reaches the round length.
					state= 3;
				}
				
				// Match, stage and win checks run only while Boarder.fillSize is 0 or 1; other
				// frames skip them.
				if(Boarder.fillSize <= 1){
					MultipleMatch matches=Board.check();
					if(matches.size() > 0) {
						boarder.checkSquare(matches);

					}if(!hasStar && !Board.hasBlocks()){
						hasStar=true;
						//down the stars
						boarder.finshClearBlock();

						//show tip
						boarder.setTouchable(Touchable.disabled);
						final Image tip_down_star = new Image(Assets.skin.getRegion("tip2"));
						tip_down_star.setPosition(MyGame.WIDTH / 2f - tip_down_star.getWidth() / 2f, MyGame.HEIGHT / 2f - tip_down_star.getHeight() / 2f);
						tip_down_star.addListener(new ClickListener() {

							@Override
							public void clicked(InputEvent event, float x, float y) {
								tip_down_star.addAction(sequence(
										moveBy(0f, -(tip_down_star.getTop()), 0.2f),
										run(new Runnable() {
											@Override
											public void run() {
												tip_down_star.remove();
												boarder.setTouchable(Touchable.enabled);
											}
										})));
							}
						});
						stage.addActor(tip_down_star);

					}if(Board.isWin()){
						state= 4;
					}
				}
				
				i_score_value.setValue(score);
				
			break;
			case 3:
				// In the game-over and won states the warning is removed on every frame; paused
				// also clears hasTimeTip, so the warning is created again on resume if time is
				// still below 20%.
				if(hasTimeTip) {
					if(timeTip!=null) {
						timeTip.remove();
					}
					Assets.sound_timewarning.stop();
				}

				gameOver();
			break;
			case 2:
				if(hasTimeTip) {
					if(timeTip!=null) {
						timeTip.remove();
					}
					Assets.sound_timewarning.stop();
					hasTimeTip=false;
				}

				gamePause();
			break;
			case 4:
				if(hasTimeTip) {
					if(timeTip!=null) {
						timeTip.remove();
					}
					Assets.sound_timewarning.stop();
				}

				gameWin();
			break;
		}

		
		stage.act();
		stage.draw();
		
	}
	/**
	 * Called every frame while paused; hasWindow limits it to one music pause, window and ad.
	 */
	public void gamePause(){
		if(!hasWindow) {
			Assets.pauseMusic(Assets.music_bg);
			stage.addActor(gamePause);
			hasWindow=true;

			//show ad full
            MyActivity.showAdFull();
		}

	}

	/**
	 * Called every frame while won; hasWindow makes it pass the score and add the window only
	 * once.
	 */
	public void gameWin(){
		if(!hasWindow) {

			Assets.pauseMusic(Assets.music_bg);
			//level up
			gameWin.setScore(score);
			SwarmConsts.isMaxLevel();
			SwarmConsts.isBestScore();

			stage.addActor(gameWin);

			hasWindow=true;

			//show ad full
            MyActivity.showAdFull();
		}

	}
	
	/**
	 * Unlike pause, this stops the music rather than pausing it.
	 */
	public void gameOver(){
		if(!hasWindow) {
			Assets.stopMusic(Assets.music_bg);
			Assets.playSound(Assets.sound_lose);
			//game over
			SwarmConsts.isBestScore();

			stage.addActor(gameOver);
			hasWindow=true;

			//show ad full
            MyActivity.showAdFull();
		}
	}
	
	@Override
	public boolean keyDown (int keycode) {
		switch (keycode) {
		// BACK toggles pause. When paused it closes the window and returns to play, when playing it
		// requests pause, and in the other states it does nothing.
		case Keys.BACK:
			if(state==2){
				// Clearing hasWindow lets a later pause open the window again.
				gamePause.remove();
				hasWindow=false;
				
				if(state==3){
					game.setScreen(game.gameScreen);
				}

				state= 1;
			}else if(state==1){
				state= 2;
			}
		}
		// Returning false lets the multiplexer pass the key on to the stage as well.
		return false;
	}


}
