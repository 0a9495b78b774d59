/*
 * Holds the font and atlas regions that the rest of the game reads as static fields. load must run
 * once, after the file and graphics services are ready, and before any field is read, because
 * every field stays null until then. Arrow reads the arrow region in its constructor, so load has
 * to come before an ArrowManager is built.
 */
package com.valleno.android.bow;

import com.midavel.ag.Gdx;
import com.midavel.ag.common.Constants;
import com.midavel.ag.graphics.Texture;
import com.midavel.ag.graphics.g2d.BitmapFont;
import com.midavel.ag.graphics.g2d.TextureAtlas;

import java.util.List;

public class Assets {
	public static BitmapFont font;
	public static TextureAtlas atlas;
	public static TextureAtlas.AtlasRegion man;
	public static TextureAtlas.AtlasRegion white;
	public static List<TextureAtlas.AtlasRegion> bow;
	public static TextureAtlas.AtlasRegion arrow;
	
	public static List<TextureAtlas.AtlasRegion> birda;
	public static List<TextureAtlas.AtlasRegion> birdb;
	public static List<TextureAtlas.AtlasRegion> birdc;
	public static TextureAtlas.AtlasRegion land1;
	public static TextureAtlas.AtlasRegion land2;
	public static TextureAtlas.AtlasRegion sun;
	public static TextureAtlas.AtlasRegion blood;
	public static TextureAtlas.AtlasRegion p1win;
	public static TextureAtlas.AtlasRegion p2win;
	public static TextureAtlas.AtlasRegion check;
	public static TextureAtlas.AtlasRegion uncheck;
	public static TextureAtlas.AtlasRegion windtxt;
	public static TextureAtlas.AtlasRegion hitstxt;

	public static List<TextureAtlas.AtlasRegion> number;
	
	public static void load()
	{
		// The font is built from a .fnt descriptor and its page image, and both are read from
		// internal assets.
		font = new BitmapFont(Gdx.files.internal("font/kosalsay.fnt"),Gdx.files.internal("font/kosalsay.png"),false);
	
		int totalMemory = Constants.getMemTotal();
		int width = Gdx.graphics.getWidth();
		Texture.TextureFilter filter = Texture.TextureFilter.Linear;
		if (width > 500 && totalMemory > 200*1024) 
		{
			filter = Texture.TextureFilter.Linear;
		}
		
		atlas = new TextureAtlas(Gdx.files.internal("image/pack"),filter,filter);
		man = atlas.findRegion("man");
		white = atlas.findRegion("white");
		
		// findRegions returns every region with the given name as a list, which suits frame
		// sequences; findRegion returns a single region.
		bow = atlas.findRegions("bow");
		arrow = atlas.findRegion("arrow");
		
		land1 = atlas.findRegion("land1");
		land2= atlas.findRegion("land2");
		sun = atlas.findRegion("sun");
		blood = atlas.findRegion("blood");
	
		number = atlas.findRegions("n");
		p1win = atlas.findRegion("p1win");
		p2win = atlas.findRegion("p2win");
		check = atlas.findRegion("check");
		uncheck = atlas.findRegion("uncheck");

		windtxt = atlas.findRegion("wind.txt");
		hitstxt = atlas.findRegion("hits.txt");
		birda = atlas.findRegions("birda");
		birdb = atlas.findRegions("birdb");
		birdc = atlas.findRegions("birdc");
	}
}
