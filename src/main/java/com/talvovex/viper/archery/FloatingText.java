/*
 * A label that rises at a fixed speed, sways sideways and fades out over its lifetime. Callers
 * call update each frame to advance time and position, then draw, which renders with alpha falling
 * from 1 toward 0. isFinished reports whether elapsed time has reached lifetime.
 */
package com.talvovex.viper.archery;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.talvovex.viper.common.GameAssets;
import com.talvovex.viper.specific.Helper;
import com.talvovex.viper.specific.Helper.TextAlign;

public class FloatingText {
    
    public FloatingText(int scoreToAdd, Vector2 position, float lifetime) {
        // Negative scores are formatted from their absolute value with a minus sign and tinted red
        // below. Zero and positive scores get a plus, so 0 shows as +0.
        this(scoreToAdd >= 0 ?
                Helper.formatString("+%d", scoreToAdd)
                : Helper.formatString("-%d", -1 * scoreToAdd),
                position,
                lifetime);
        if (scoreToAdd < 0) {
            this.color.r = 1f;
            this.color.g = 0.2f;
            this.color.b = 0.2f;
        }
    }
    
    public FloatingText(String text, Vector2 position, float lifetime) {
        this.text = text;
        // Copies the position, so moving this label never moves the caller's vector.
        this.position = new Vector2(position);
        this.lifetime = lifetime;
        elapsed = 0;
        font = GameAssets.font30White;
        color = new Color(Color.WHITE);
        align = TextAlign.CENTER;
        drift = new Vector2(0, 4f);
        progress = 0;
        driftDirection = 1;
    }

    public String text;
    public Vector2 position;
    public Vector2 drift;
    public float lifetime;
    public float elapsed;
    public BitmapFont font;
    public TextAlign align;
    public Color color;

    private float progress;
    private int driftDirection;

    public void update(float delta) {
        // A lifetime of zero or less skips the whole update, so progress stays 0 and isFinished
        // stays false.
        if (elapsed < lifetime) {
            elapsed += delta;
            // Clamping lets progress reach exactly 1, the value isFinished compares against. An
            // overshooting last frame would otherwise leave progress above 1 and the label never
            // finished.
            if (elapsed > lifetime) {
                elapsed = lifetime;
            }
            progress = elapsed / lifetime;

            // Update drift x
            drift.x += (4 + 11) * delta * driftDirection;
            if (drift.x > 7 || drift.x < -7) {
                driftDirection *= -1;
            }

            position.add(drift.x * delta, drift.y * delta);
        }
    }

    public void draw(SpriteBatch batch) {
        if (font != null) {
            color.a = 1 - progress;
            Helper.drawTextW(batch, font, text, align, color, position.x, position.y);
        }
    }

    public boolean isFinished() {
        return progress == 1;
    }
}
