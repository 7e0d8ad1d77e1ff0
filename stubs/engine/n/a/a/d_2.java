// Stand-in for the cocos2d engine (not the real engine): the progress timer.
package n.a.a;

import n.a.h.h_2;
import n.a.h.j_2;

/**
 * A bar or dial that shows a percentage of an image. Its content size is the image's size; the
 * anchor point starts at the centre. The type and percentage are only stored (nothing is drawn).
 */
public class d_2 extends h_2 {
    private final j_2 sprite;
    private int type;
    private float percentage;

    private d_2(j_2 sprite) {
        this.sprite = sprite;
        setAnchorPoint(0.5f, 0.5f);
        setContentSize(sprite.getContentSize());
    }

    /** A progress timer of the named image (found as j_2.sprite finds it). */
    public static d_2 progress(String image) {
        return new d_2(j_2.sprite(image));
    }

    public j_2 getSprite() {
        return sprite;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The shown part in percent, kept as given. */
    public void setPercentage(float percentage) {
        // Stored unclamped here, unlike cocos2d, which clamps the percentage to 0-100 and redraws
        // the bar.
        this.percentage = percentage;
    }

    public float getPercentage() {
        return percentage;
    }
}
