/*
 * Loads and hands out every asset of the game as static fields. load() only queues the atlas, the
 * UI textures, the sounds and the background music on MyGame.assetManager. init() must run after
 * the manager has finished, since it fetches each asset back under the same path that load()
 * built, and it also parses the two level JSON files straight from internal storage. The play
 * helpers read the "MUSIC" preference on each call, so a change to it takes effect at the next
 * call.
 */
package com.telvelin.game.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.telvelin.game.MyGame;

/**
 * Every asset of the game. load() queues them on MyGame.assetManager; init() takes them once the
 * manager has finished. Music and sounds play only while the "MUSIC" preference is on.
 */
public class Assets {
	private static final String ATLAS = "data/fruits.atlas";
	private static final String UI = "data/ui/";
	private static final String SOUND = "data/sound/";
	/**
	 * Each name becomes data/ui/<name>.png in both load() and texture(), so a new texture needs an
	 * entry here and a field assigned in init().
	 */
	private static final String[] TEXTURES = { "window", "quit", "quit_ad_dialog_bg", "quit_ad_item_bg",
			"quit_ad_item_free", "btn_yes", "btn_yes_click", "btn_no", "btn_no_click", "btn_more", "btn_more_click" };
	/**
	 * Each name becomes data/sound/<name>.wav and is loaded as a Sound; the background track is
	 * queued separately as Music.
	 */
	private static final String[] SOUNDS = { "click", "combo", "go", "ready", "lose", "blitz", "bomb",
			"lightning", "jewelsstar", "addtime", "timewarning" };

	public static Skin skin;
	public static Texture window, quit, quit_ad_dialog_bg, quit_ad_item_bg, quit_ad_item_free;
	public static Texture btn_yes, btn_yes_click, btn_no, btn_no_click, btn_more, btn_more_click;
	public static Sound sound_click, sound_combo, sound_go, sound_ready, sound_lose, sound_blitz, sound_bomb;
	public static Sound sound_lightning, sound_jewelsstar, sound_addtime, sound_timewarning;
	public static Music music_bg;
	public static JsonValue json_tile, json_block;

	public static void load() {
		MyGame.assetManager.load(ATLAS, TextureAtlas.class);
		for (String name : TEXTURES)
			MyGame.assetManager.load(UI + name + ".png", Texture.class);
		for (String name : SOUNDS)
			MyGame.assetManager.load(SOUND + name + ".wav", Sound.class);
		MyGame.assetManager.load(SOUND + "bg.wav", Music.class);
	}

	public static void init() {
		// Wrapping the atlas in a Skin lets regions be looked up by name, as the tests do with
		// skin.getRegion.
		skin = new Skin(MyGame.assetManager.get(ATLAS, TextureAtlas.class));

		window = texture("window");
		quit = texture("quit");
		quit_ad_dialog_bg = texture("quit_ad_dialog_bg");
		quit_ad_item_bg = texture("quit_ad_item_bg");
		quit_ad_item_free = texture("quit_ad_item_free");
		btn_yes = texture("btn_yes");
		btn_yes_click = texture("btn_yes_click");
		btn_no = texture("btn_no");
		btn_no_click = texture("btn_no_click");
		btn_more = texture("btn_more");
		btn_more_click = texture("btn_more_click");

		sound_click = sound("click");
		sound_combo = sound("combo");
		sound_go = sound("go");
		sound_ready = sound("ready");
		sound_lose = sound("lose");
		sound_blitz = sound("blitz");
		sound_bomb = sound("bomb");
		sound_lightning = sound("lightning");
		sound_jewelsstar = sound("jewelsstar");
		sound_addtime = sound("addtime");
		sound_timewarning = sound("timewarning");
		music_bg = MyGame.assetManager.get(SOUND + "bg.wav", Music.class);

		// The level data does not go through the asset manager, so it does not depend on load()
		// having queued it.
		JsonReader reader = new JsonReader();
		json_tile = reader.parse(Gdx.files.internal("data/level/tile.json"));
		json_block = reader.parse(Gdx.files.internal("data/level/block.json"));
	}

	/**
	 * The path must match the one queued in load() exactly, or the manager has no asset under it.
	 */
	private static Texture texture(String name) {
		return MyGame.assetManager.get(UI + name + ".png", Texture.class);
	}

	private static Sound sound(String name) {
		return MyGame.assetManager.get(SOUND + name + ".wav", Sound.class);
	}

	private static boolean musicOn() {
		// With no stored value the preference reads true, so sound starts on.
		return MyGame.prefs.getBoolean("MUSIC", true);
	}

	/**
	 * Plays the music looping while "MUSIC" is on, and stops it while off.
	 */
	public static void playMusic(Music music) {
		if (musicOn()) {
			music.setLooping(true);
			music.play();
		} else {
			// Stopping here, rather than doing nothing, silences a track already playing once the
			// player has turned music off.
			music.stop();
		}
	}

	public static void pauseMusic(Music music) {
		music.pause();
	}

	public static void stopMusic(Music music) {
		music.stop();
	}

	/**
	 * Sound effects follow the same "MUSIC" preference as the music.
	 */
	public static void playSound(Sound sound) {
		if (musicOn())
			sound.play();
	}
}
