/*
 * Sets up the game: viewport, frame rate, assets, sounds, saved settings, high scores and every
 * scene, and returns the menu scene as the first one. Settings live in boolean fields that
 * loadPrefs reads at start and savePrefs writes back. The top ten scores are kept in descending
 * order in scores and stored as one comma-separated string. It also converts density-independent
 * sizes into game units for placing the ad view.
 */
package com.valleno.android.bow;

import android.util.DisplayMetrics;

import com.midavel.ag.BaseGame;
import com.midavel.ag.Gdx;
import com.midavel.ag.OverlayTransition;
import com.midavel.ag.Preferences;
import com.midavel.ag.Scene;
import com.midavel.ag.graphics.Color;
import com.valleno.android.bow.scenes.BaseScene;
import com.valleno.android.bow.scenes.BirdHuntingChooseScene;
import com.valleno.android.bow.scenes.BirdHuntingScene;
import com.valleno.android.bow.scenes.BirdHuntingScoreScene;
import com.valleno.android.bow.scenes.BirdHuntingStatisticsScene;
import com.valleno.android.bow.scenes.InstructionScene;
import com.valleno.android.bow.scenes.MenuScene;
import com.valleno.android.bow.scenes.ReplayScene;
import com.valleno.android.bow.scenes.SettingScene;
import com.valleno.android.bow.scenes.VSComputerScene;
import com.valleno.android.bow.scenes.VSScene;

public class Game extends BaseGame {

	private static final String HIGHSCORE = "HIGHSCORES";
	public static final int TOTAL_SCORES=10;

	public int[] scores=new int[TOTAL_SCORES];
	
	private static final String WIND_ON = "WIND_ON";
	private static final String BLOOD_ON = "BLOOD_ON";
	private static final String WALL_ON = "WALL_ON";
	private static final String AUTOZOOM_ON = "AUTOZOOM_ON";
	private static final String INDEX_ON = "INDEX_ON";
	private static final String SOUND_ON = "SOUND_ON";
	public Preferences prefs;
	
	public boolean mSoundOn;
	public boolean mAutoZoomOn;
	public boolean mWallOn;
	public boolean mBleedingOn;
	public boolean mWindOn;
	public boolean mIndexOn;
	
	public GameActivity app;
	
	public float viewportScreenRatio;
	
	@Override
	public Scene loadScenes() {
		
		app=(GameActivity)Gdx.app;
		
		final DisplayMetrics metrics=new DisplayMetrics();
		app.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Game units per screen pixel, e.g. 480/960 = 0.5 on a screen 960 pixels high.
		viewportScreenRatio=Constant.GAME_HEIGHT/metrics.heightPixels;
		
		this.setViewportByHeight(Constant.GAME_HEIGHT);

		setFps(40);

		Assets.load();
		Sounds.load(this);
		prefs = Gdx.app.getPreferences(app.getPackageName());
		loadPrefs();
		
		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);

		this.menuScene = new MenuScene(this);

		vsScene = new VSScene(this);
		
		replayScene=new ReplayScene(this);
		
		settingScene=new SettingScene(this);

		vsComputerScene=new VSComputerScene(this);

		birdHuntingScene = new BirdHuntingScene(this);
		birdHuntingChooseScene = new BirdHuntingChooseScene(this);
		birdHuntingStatisticsScene = new BirdHuntingStatisticsScene(this);
		birdHuntingScoreScene = new BirdHuntingScoreScene(this);

		instructionScene=new InstructionScene(this);
		
		this.setDefaultTransition(new OverlayTransition(0.3f,Assets.white,Color.BLACK));
		
		return menuScene;
	}
	
	private void loadPrefs(){
		// Wind, sound, index and bleeding default to on, while auto zoom and wall default to off.
		mWindOn=prefs.getBoolean(WIND_ON, true);
		mSoundOn=prefs.getBoolean(SOUND_ON, true);
		mIndexOn=prefs.getBoolean(INDEX_ON, true);
		mAutoZoomOn=prefs.getBoolean(AUTOZOOM_ON, false);
		mWallOn=prefs.getBoolean(WALL_ON, false);
		mBleedingOn=prefs.getBoolean(BLOOD_ON, true);
		
		parseScores(prefs.getString(HIGHSCORE, ""),scores);
	}
	
	public void savePrefs(){
		prefs.putBoolean(WIND_ON, mWindOn);
		prefs.putBoolean(SOUND_ON, mSoundOn);
		prefs.putBoolean(INDEX_ON, mIndexOn);
		prefs.putBoolean(AUTOZOOM_ON, mAutoZoomOn);
		prefs.putBoolean(WALL_ON, mWallOn);
		prefs.putBoolean(BLOOD_ON, mBleedingOn);
	}

	private void parseScores(String text, int[] scores) {
		// An empty saved string still yields one empty part, so every score starts at zero. A part
		// that is not an integer makes Integer.parseInt throw.
		final String[] parts=text.split(",");
		if(parts!=null){
			for(int i=0;i<scores.length;i++){
				scores[i]=0;
				if(i<parts.length && parts[i].length()>0){
					scores[i]=Integer.parseInt(parts[i]);
				}
			}
		}
		
		// keep the scores sorted from highest to lowest
		for(int i=0;i<scores.length;i++){
			for(int j=i+1;j<scores.length;j++){
				if(scores[i]<scores[j]){
					int temp=scores[i];
					scores[i]=scores[j];
					scores[j]=temp;
				}
			}
		}
	}
	
	
	private void saveScores(int[] scores){
		final StringBuilder sb=new StringBuilder(1024);
		for(int i=0;i<scores.length;i++){
			if(i>0)sb.append(',');
			sb.append(scores[i]);
		}
		prefs.putString(HIGHSCORE, sb.toString());
	}
	
	public void saveScore(int scr){
		// Only a score strictly above the lowest one enters, so a tie with it is dropped.
		if(scr>scores[scores.length-1]){
			int i=scores.length-2;
			// Shifts lower scores down one place and drops the last one. E.g. with 50, 40, 30 at
			// the top, 35 stops at i=1 and lands in slot 2, moving 30 to slot 3.
			while(i>-1 && scr>scores[i]){
				scores[i+1]=scores[i];
				i--;
			}
			scores[i+1]=scr;
			saveScores(scores);
		}
	}
	
	public void showPromoScene(BaseScene nextScene){
		// The first call asks the promo scene to show before nextScene and keeps its answer in
		// promoShown. Once that is true, later calls switch straight to nextScene.
		if(!promoShown){
			promoShown=promoScene.tryShowBefore(nextScene);
		}else
			setScene(nextScene);
	}
	
	@Override
	public void resume() {
		super.resume();
		// Sets the clear color again on resume so the background stays white, as set during
		// loading.
		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
	}
	
	public float dipToGameSizeY(float dip){
		final DisplayMetrics displayMetrics = new DisplayMetrics();
	    app.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Screen pixels per game unit. E.g. density 2, a screen 960 pixels high and a viewport of
		// 480 turn 50 dip into 100 pixels and then 50 game units.
		final float w2vRatio = displayMetrics.heightPixels / viewportHeight;
	    return (displayMetrics.density * dip) / w2vRatio;
	}
	
	public float getAdViewHeight(){
		return this.dipToGameSizeY(50);
	}

	public void adToTop(){
		app.adToTop();
	}
	public void adToBottom(){
		app.adToBottom();
	}
	
	public MenuScene menuScene;
	public VSScene vsScene;
	public ReplayScene replayScene;
	public SettingScene settingScene;
	public VSComputerScene vsComputerScene;
	public BirdHuntingScene birdHuntingScene;
	public BirdHuntingChooseScene birdHuntingChooseScene;
	public BirdHuntingStatisticsScene birdHuntingStatisticsScene;
	public BirdHuntingScoreScene birdHuntingScoreScene;
	public InstructionScene instructionScene;
	
	/**
	 * Becomes true once the promo scene reports that it was shown.
	 */
	public boolean promoShown=false;
}
