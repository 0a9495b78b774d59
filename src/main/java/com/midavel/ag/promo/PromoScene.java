/*
 * Shows a full-screen promotion for another app and then moves on to a given next scene.
 * getPromoGame picks one candidate from a JSON list stored under KEY_PROMO. tryShowBefore checks
 * that the candidate's image file exists, builds the buttons through initActors and switches to
 * this scene; if any step fails it switches straight to the next scene instead. The time of each
 * showing is stored per package, so the same entry must wait out its interval before it can be
 * picked again. Close and back always lead to the stored next scene, and download or a tap on the
 * image opens the promo URL.
 */
package com.midavel.ag.promo;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.midavel.ag.BaseGame;
import com.midavel.ag.Gdx;
import com.midavel.ag.Scene;
import com.midavel.ag.common.Constants;
import com.midavel.ag.files.FileHandle;
import com.midavel.ag.graphics.GLCommon;
import com.midavel.ag.graphics.Pixmap;
import com.midavel.ag.graphics.Texture;
import com.midavel.ag.graphics.g2d.TextureRegion;
import com.midavel.ag.math.MathUtils;
import com.midavel.ag.math.Vector3;
import com.midavel.ag.scenes.scene2d.Stage;
import com.midavel.ag.scenes.scene2d.actors.Button;
import com.midavel.ag.utils.GdxRuntimeException;

import java.io.File;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoScene extends Scene {
    public static final String STR_PRIORITY = "priority";
    public static final String STR_AD_TIMEOUT = "ad_timeout";
    public static final String STR_PROMO_IMAGE = "promo_image";
    public static final String KEY_PROMO="KEY_PROMO";
    public static final String KEY_PROMO_SHOWN_="KEY_PROMO_SHOWN_";
    /**
     * getPromoGame overwrites this when the entry whose pkgname equals this app's own package has
     * an ad_timeout key.
     */
    public static int adTimeout=5;
    private Stage stage;
    private float viewportWidth;
    private float viewportHeight;
    private TextureRegion promoRegion;
    private Button btnClose, btnDownload,btnPromo;
    private TextureRegion closeRegion;
    private TextureRegion downloadRegion;
    private FileHandle imageFile;
    private float promoX;
    private float promoY;
    String promoUrl;
    Scene nextScene;
    Vector3 v=new Vector3();
    boolean autoSkip;
    private boolean isLastShowAd;

    public PromoScene(BaseGame game) {
        super(game);
        viewportWidth = Gdx.graphics.getWidth();
        viewportHeight = Gdx.graphics.getHeight();
        // The shorter screen side is scaled to 320 units and the other side keeps the aspect
        // ratio. For example, 480x800 portrait gives 320x533.3, and 1280x720 landscape gives
        // 568.9x320.
        if(viewportHeight>viewportWidth){
            viewportHeight=viewportHeight*320f/viewportWidth;
            viewportWidth=320f;
        }else{
            viewportWidth=viewportWidth*320f/viewportHeight;
            viewportHeight=320f;
        }
        stage = new Stage(viewportWidth, viewportHeight, false);
    }
    /**
     * Uses autoSkip true, so a download tap also leaves for the next scene.
     */
    public boolean tryShowBefore(Scene nextScene){
        return tryShowBefore(nextScene,true);
    }
    public boolean tryShowBefore(Scene nextScene,boolean autoSkip){
        JSONObject jsonGame = getPromoGame();
        // Each early return below switches to nextScene itself, so a caller only needs the boolean
        // to know whether the promo was shown.
        if(jsonGame==null) {
            game.setScene(nextScene);
            return false;
        }
        String pkgname=null;
        try {
            pkgname = jsonGame.getString("pkgname");
        } catch (JSONException e) {}
        if(TextUtils.isEmpty(pkgname)){
            game.setScene(nextScene);
            return false;
        }

        String imageName = getImageName(jsonGame);

        imageFile = getImageFile(imageName);

        if(TextUtils.isEmpty(imageName) || !imageFile.exists()){
            game.setScene(nextScene);
            return false;
        }

        // The close, back and download handlers read these fields when they fire, so they must be
        // set before the scene is shown.
        this.nextScene = nextScene;
        this.autoSkip=autoSkip;
        // The four format arguments come from field initializers that ran at construction: the
        // source "promo", this app's package as the medium, and "promo_from_" plus that package as
        // the campaign.
        promoUrl=String.format(Constants.PROMO_URL,
                pkgname,promoSource,promoMedium,promoCampaign);

        if(!initActors()){
            game.setScene(nextScene);
            return false;
        }

        // This timestamp is what getPromoGame compares with the entry's interval, which keeps the
        // same package from being picked again too soon.
        app.putData(KEY_PROMO_SHOWN_+pkgname, System.currentTimeMillis());
        tracker.trackPageView(Constants.PAGE_PROMO_SHOWN);
        game.setScene(this);
        return true;
    }

    /**
     * Any exception during setup, including an image that fails to decode, returns false after the
     * stage was already cleared, so the stage may be left empty.
     */
    private boolean initActors() {
        boolean initialized=true;
        try {
            stage.clear();

            initButtons();

        }catch (Exception e){
            e.printStackTrace(System.err);
            initialized=false;
        }
        return initialized;
    }

    @Override
    public void show() {
        super.show();
        // Remembers whether ads were on before hiding them, so hide restores the ad only if it was
        // showing before.
        isLastShowAd = app.adManager.isAdEnabled();
        app.hideAd();
    }

    @Override
    public void hide() {
        super.hide();
        if(isLastShowAd){
            app.showAd();
        }
    }

    @Override
    public void resume() {
        super.resume();
        // Rebuilds all textures after a resume, since resuming may discard GL textures, and
        // releases the earlier ones; a failure here is ignored.
        initActors();
    }

    private void initButtons() {
        // The textures of an earlier show or resume are released before new ones are made.
        if(closeRegion!=null) closeRegion.getTexture().dispose();
        if(promoRegion!=null) promoRegion.getTexture().dispose();
        // Both button images are packed into one 128x256 pixmap, with close drawn at y 0 and
        // download at y 64, so they can share a single texture.
        Pixmap closePixmap = new Pixmap(Gdx.files.classpath("promo/promo_close.png"));
        Pixmap downloadPixmap = new Pixmap(Gdx.files.classpath("promo/promo_download.png"));
        Pixmap pixmap = new  Pixmap(128, 256, closePixmap.getFormat());
        pixmap.drawPixmap(closePixmap, 0, 0, 0, 0, closePixmap.getWidth(), closePixmap.getHeight());
        pixmap.drawPixmap(downloadPixmap, 0, 64, 0, 0, downloadPixmap.getWidth(), downloadPixmap.getHeight());
        Texture texture = new Texture(pixmap);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The regions take the source images' own sizes, so only the parts that were drawn are
        // used.
        closeRegion = new TextureRegion(texture, 0, 0, closePixmap.getWidth(), closePixmap.getHeight());
        downloadRegion = new TextureRegion(texture, 0, 64, downloadPixmap.getWidth(), downloadPixmap.getHeight());
        closePixmap.dispose();
        downloadPixmap.dispose();
        pixmap.dispose();

        Pixmap promoPixmap = null;
        try {
            // If the file cannot be decoded it is deleted before the exception is rethrown.
            // imageFile.exists then fails on the next attempt, so that entry is skipped until the
            // image is written again.
            promoPixmap=new Pixmap(imageFile);
        }catch (GdxRuntimeException e){
            if(imageFile.exists()) imageFile.delete();
            throw  e;
        }

        // Copy the promo image into a power-of-two sized pixmap for the texture
        final int width = MathUtils.nextPowerOfTwo(promoPixmap.getWidth());
        final int height = MathUtils.nextPowerOfTwo(promoPixmap.getHeight());
        // For example, a 300x250 image goes into a 512x256 pixmap, while the region keeps 300x250,
        // so only the real image is drawn.
        Pixmap paddedPixmap = new Pixmap(width, height, promoPixmap.getFormat());
        paddedPixmap.drawPixmap(promoPixmap, 0, 0, 0, 0, promoPixmap.getWidth(), promoPixmap.getHeight());
        Texture promoTexture = new Texture(paddedPixmap);
        promoTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        promoRegion = new TextureRegion(promoTexture, 0, 0, promoPixmap.getWidth(), promoPixmap.getHeight());
        promoPixmap.dispose();
        paddedPixmap.dispose();

        // Centres the image in the viewport. For example, a 300x250 region in a 568.9x320 viewport
        // gives promoX 134.4 and promoY 35.
        promoX = (viewportWidth - promoRegion.getRegionWidth()) * 0.5f;
        promoY = (viewportHeight - promoRegion.getRegionHeight()) * 0.5f;
        btnClose = new Button("btn.close", closeRegion);
        btnPromo=new Button("btn.promo",promoRegion);
        btnDownload = new Button("btn.download", downloadRegion);
        btnPromo.x=promoX;
        btnPromo.y=promoY;
        // The close button is centred on the image corner at (promoX, promoY plus region height),
        // with x clamped so it never starts left of 0.
        btnClose.x = Math.max(0, promoX - btnClose.width * 0.5f);
        btnClose.y = promoY + promoRegion.getRegionHeight() - btnClose.height * 0.5f;
        // The download button is centred on the corner at (promoX plus region width, promoY), then
        // pulled left so its right edge stays within the viewport width.
        btnDownload.x = promoX + promoRegion.getRegionWidth() - btnDownload.width * 0.5f;
        btnDownload.x = Math.min(btnDownload.x, viewportWidth-btnDownload.width);
        btnDownload.y = promoY - btnDownload.height * 0.5f;

        btnClose.clickListener= new Button.ClickListener() {
            @Override
            public void clicked(Button btn) {
                game.setScene(nextScene);
            }
        };

        btnDownload.clickListener=new Button.ClickListener() {
            @Override
            public void clicked(Button btn) {
                // With autoSkip false the promo stays on screen while the URL opens, so the player
                // returns to it.
                if(autoSkip) game.setScene(nextScene);
                Constants.goUrl(app, promoUrl);
                tracker.trackPageView(Constants.PAGE_PROMO_GOTO);
            }
        };
        // A tap on the image itself behaves exactly like the download button.
        btnPromo.clickListener=btnDownload.clickListener;

        stage.addActor(btnPromo);
        stage.addActor(btnClose);
        stage.addActor(btnDownload);
    }

    @Override
    public void backScene() {
        game.setScene(nextScene);
    }

    @Override
    public void update(float delta) {
        stage.act(delta);
    }

    @Override
    public void draw() {
        GLCommon gl = Gdx.gl;
        // Clears the colour buffer and enables 2D texturing on every frame before the stage draws
        // the three buttons.
        gl.glClear(GLCommon.GL_COLOR_BUFFER_BIT);
        gl.glEnable(GLCommon.GL_TEXTURE_2D);

        stage.draw();
    }


    @Override
    public boolean touchDown( float x, float y, int pointer, int button) {
        // The shared vector v is overwritten on every touch, and its coordinates are truncated to
        // ints before the stage receives them.
        toDeviceCoordinates(x, y, this,v);
        return stage.touchDown((int) v.x, (int) v.y, pointer, button);
    }

    @Override
    public boolean touchUp( float x, float y, int pointer, int button) {
        toDeviceCoordinates(x, y, this,v);
        return stage.touchUp((int) v.x, (int) v.y, pointer, button);
    }

    @Override
    public boolean touchDragged( float x, float y, int pointer) {
        toDeviceCoordinates(x, y, this,v);
        return stage.touchDragged((int) v.x, (int) v.y, pointer);
    }

    /**
     * These initializers run before the constructor body, so they are ready before tryShowBefore
     * formats promoUrl.
     */
    private String promoSource="promo";
    private String promoMedium=app.getPackageName();

    private String promoCampaign="promo_from_"+promoMedium;

    public static final boolean isInstalled(String pkgName){
        boolean installed=true;
        try {
            // Only NameNotFoundException counts as not installed; any other exception propagates
            // to the caller.
            app.createPackageContext(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed=false;
        }
        return installed;
    }

    public static String getImageName(JSONObject jsonGame) {
        String name=null;
        try {
            name = jsonGame.getString(STR_PROMO_IMAGE);
        }catch (Exception e){}
        return name;
    }

    public static FileHandle getImageFile(String imageName) {
        FileHandle imageFile;
        // Uses the shared external folder when external storage is writable and the app's internal
        // files directory otherwise. getImageOutput makes the same choice, so the writer and the
        // reader agree on the path.
        if(Environment.getExternalStorageDirectory().canWrite()){
            imageFile=Gdx.files.external("Examplesoft/Promo/"+imageName);
        }else{
            File filesDir = app.getFilesDir();
            imageFile=Gdx.files.absolute(filesDir.getAbsolutePath()+"/"+imageName);
        }
        return imageFile;
    }

    public static OutputStream getImageOutput(String imageName){
        FileHandle imageFile = getImageFile(imageName);
        // Creates missing parent folders, and write(false) replaces any existing file instead of
        // appending to it.
        if(!imageFile.parent().exists()) imageFile.parent().mkdirs();
        return imageFile.write(false);
    }

    public static final JSONObject getPromoGame() {
        JSONObject jsonGame=null;
        try {
            // Any exception in parsing, for example one entry without pkgname or priority, makes
            // the whole method return null, so no promo is shown.
            String json = app.getData(KEY_PROMO, null);
            if(!TextUtils.isEmpty(json)){
                JSONObject promo = new JSONObject(json);
                JSONArray games = promo.getJSONArray("games");

                int len = games.length();

                for(int i=0;i<len;i++){
                    if(games.isNull(i)) continue;
                    JSONObject jgame = games.getJSONObject(i);

                    String pkgname = jgame.getString("pkgname");

                    if(jgame.has(STR_AD_TIMEOUT) && app.getPackageName().equals(pkgname)){
                        adTimeout=jgame.getInt(STR_AD_TIMEOUT);
                    }

                    // A negative priority disables an entry, and lower non-negative values rank
                    // higher.
                    if(jgame.getInt(STR_PRIORITY)<0) continue;
                    String imageName = getImageName(jgame);
                    if(TextUtils.isEmpty(imageName)) continue;
                    // Skips an entry that ranks below the current pick, so at the comparison
                    // further down the new entry's priority is never larger.
                    if(jsonGame!=null && jsonGame.getInt(STR_PRIORITY)<jgame.getInt(STR_PRIORITY)){
                        continue;
                    }

                    long current=System.currentTimeMillis();
                    boolean installed=isInstalled(pkgname);
                    if(installed) continue;
                    // A package that was never shown defaults to 0, so it counts as overdue by the
                    // current time minus its interval.
                    long lastShown = app.getData(KEY_PROMO_SHOWN_ + pkgname, 0L);
                    long interval = getInterval(jgame);
                    // The elapsed time must be strictly greater than the interval. For example,
                    // with interval 3600 (3600000 ms) and a last showing 5000000 ms ago, the entry
                    // passes and is overdue by 1400000.
                    if(!(current -lastShown>interval)) continue;
                    if(jsonGame==null){
                        jsonGame=jgame;
                    }else {
                        // Prefer the game whose show interval has been exceeded the longest
                        String pkgname2 = jsonGame.getString("pkgname");
                        long lastShown2 = app.getData(PromoScene.KEY_PROMO_SHOWN_ + pkgname2, 0L);
                        long interval2 = getInterval(jsonGame);
                        long diff1 = current -lastShown-interval;
                        long diff2 = current -lastShown2-interval2;
                        // A lower priority wins; between equal priorities the longer overdue one
                        // wins, and a later game with an equal overdue time does not replace the
                        // earlier one.
                        if(jgame.getInt(STR_PRIORITY)<jsonGame.getInt(STR_PRIORITY) || diff1>diff2){
                            jsonGame=jgame;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace(System.err);
            jsonGame=null;
        }
        return jsonGame;
    }

    /**
     * The "interval" value is in seconds and is converted to milliseconds as a long, so intervals
     * of a month or more do not overflow; e.g. 3600 gives 3600000.
     */
    public static long getInterval(JSONObject jsonGame) throws JSONException {
        return jsonGame.getInt("interval")*1000L;
    }
}
