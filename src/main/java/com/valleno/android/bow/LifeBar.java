/*
 * Health bar drawn as three stacked rectangles from one atlas region: a light frame, a background
 * inset by 2 units, and a black fill whose width shows the remaining life. reduce lowers the
 * target life at once, while act shrinks the visible fill toward it over time, so damage animates
 * instead of jumping.
 */
package com.valleno.android.bow;

import com.midavel.ag.graphics.Color;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureAtlas;

public class LifeBar extends GameObject {
    private static final float WHITE = Color.toFloatBits(1, 1, 1, 1f);

    final float totalLife;
    float leftLife;
    final float minLife;
    Rect frame;
    Rect bg;
    Rect life;

    class Rect {
        final float x;
        final float y;
        float width;
        float height;
        float color;
        final TextureAtlas.AtlasRegion region;

        Rect(float pX, float pY, TextureAtlas.AtlasRegion pRegion, float pColor) {
            x = pX;
            y = pY;
            region = pRegion;
            color = pColor;
        }

        void draw(SpriteBatch batch) {
            batch.setColor(color);
            batch.draw(region, x, y, width, height);
        }
    }



    public LifeBar(String pName, float pX, float pY, float pWidth, float pHeight,
                   TextureAtlas.AtlasRegion pRegion) {
        super(pName, pX, pY, pWidth, pHeight, pRegion);
        // Life is measured in width units: the bar width minus the 2-unit border on each side.
        totalLife = pWidth - 4;
        leftLife = totalLife;
        minLife = totalLife * 0.01f;
        frame = new Rect(pX, pY, pRegion, Color.toFloatBits(0.8f, 0.8f, 0.8f, 1f));
        frame.width = pWidth;
        frame.height = pHeight;
        bg = new Rect(pX + 2, pY + 2, pRegion, Color.toFloatBits(0.85f, 0.85f, 0.85f, 1f));
        bg.width = totalLife;
        bg.height = pHeight - 4;
        life = new Rect(bg.x, bg.y, pRegion, Color.toFloatBits(0, 0, 0, 1));
        life.width = totalLife;
        life.height = bg.height;
    }

    /**
     * Takes a fraction of the total, so 0.3 on a 100-unit bar removes 30. Life at or below one
     * percent counts as empty: leftLife is set to exactly zero and false is returned, as it is for
     * any call after that.
     */
    public boolean reduce(float pPercentage) {
        if (leftLife <= 0) {
            return false;
        }
        leftLife -= pPercentage * totalLife;
        if (leftLife > minLife) {
            return true;
        }
        leftLife = 0;
        return false;
    }

    @Override
    protected void doDraw(SpriteBatch batch) {
        if (null == region.getTexture()) {
            return;
        }
        frame.draw(batch);
        bg.draw(batch);
        life.draw(batch);
        // Restores white so later draws in the same batch are not tinted by the fill color.
        batch.setColor(WHITE);
    }

    @Override
    protected void act(float deltaTime) {
        super.act(deltaTime);
        if (life.width > leftLife) {
            // The fill shrinks by the full bar width per second and stops at leftLife.
            life.width = Math.max(leftLife, life.width - totalLife * deltaTime);
        }
    }

    @Override
    public void reset() {
        super.reset();
        leftLife = totalLife;
        life.width = leftLife;
    }
}
