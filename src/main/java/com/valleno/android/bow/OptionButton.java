/*
 * Text button with a check box drawn to its left; each click toggles the checked state before the
 * usual click handling.
 */
package com.valleno.android.bow;

import com.midavel.ag.graphics.g2d.BitmapFont;
import com.midavel.ag.graphics.g2d.SpriteBatch;
import com.midavel.ag.graphics.g2d.TextureAtlas;

public class OptionButton extends TextButton {
    private static final float GAP = 15;
    private boolean checked;
    private float ratio;

    public OptionButton(String text, BitmapFont font, float x, float y, float height, boolean checked) {
        super(text, font, x, y, height);
        // Width grows by the gap plus the box width, so the inherited touch test accepts touches
        // on the box as well as the text.
        width = width + GAP + Assets.check.originalWidth;
        // Scales the box so its packed height matches the button height.
        ratio = height / Assets.check.packedHeight;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void doDraw(SpriteBatch batch) {
        batch.setColor(1, 1, 1, 1);
        TextureAtlas.AtlasRegion check;
        if (checked) {
            check = Assets.check;
        } else {
            check = Assets.uncheck;
        }
        batch.draw(check, x + check.offsetX, y + check.offsetY,
                check.packedWidth * 0.5f, check.packedHeight * 0.5f,
                check.packedWidth, check.packedHeight,
                ratio, ratio, 0
        );
        // Temporarily shift the position so the text is drawn to the right of the check box
        float oldx = x;
        float oldy = y;
        // Moves right by the gap and box width, and centers the text vertically against the box.
        x += GAP + check.originalWidth;
        y += (check.originalHeight - height) * 0.5f + 5;
        super.doDraw(batch);
        x = oldx;
        y = oldy;
    }

    @Override
    protected void clicked() {
        // Toggling before super.clicked lets the listener read the new state through isChecked.
        checked = !checked;
        super.clicked();
    }
}
