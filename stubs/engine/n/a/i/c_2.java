// Stand-in for the cocos2d engine (not the real engine): a texture.
package n.a.i;

import android.graphics.Bitmap;

/** A texture: a decoded image, nothing is uploaded to a GL surface. */
public class c_2 {
    private final Bitmap bitmap;

    public c_2(Bitmap bitmap) {
        if (bitmap == null)
            throw new IllegalArgumentException("texture without a bitmap");
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Width in pixels. */
    public int getWidth() {
        return bitmap.getWidth();
    }

    /** Height in pixels. */
    public int getHeight() {
        return bitmap.getHeight();
    }
}
