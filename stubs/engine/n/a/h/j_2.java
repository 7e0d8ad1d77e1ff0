// Stand-in for the cocos2d engine (not the real engine): the sprite.
package n.a.h;

import android.graphics.Bitmap;

import n.a.i.c_2;
import n.a.m.d_2;

/**
 * A node showing (part of) a texture. Its content size is the texture rect's size, at first the whole
 * image in pixels. The anchor point starts at the centre. Nothing is drawn.
 */
public class j_2 extends h_2 {
    private final c_2 texture;
    private d_2 textureRect;
    private n.a.m.j_2 color = n.a.m.j_2.ccc3(255, 255, 255);

    public j_2(c_2 texture) {
        if (texture == null)
            throw new IllegalArgumentException("sprite without a texture");
        this.texture = texture;
        setAnchorPoint(0.5f, 0.5f);
        setTextureRect(d_2.make(0, 0, texture.getWidth(), texture.getHeight()));
    }

    /** A sprite of the named image on the class path root, through the texture cache. */
    public static j_2 sprite(String name) {
        return new j_2(o_2.sharedTextureCache().addImage(name));
    }

    /** A sprite of the bitmap; key names it in the texture cache (null: not kept). */
    public static j_2 sprite(Bitmap bitmap, String key) {
        return new j_2(o_2.sharedTextureCache().addImage(bitmap, key));
    }

    public static j_2 sprite(c_2 texture) {
        return new j_2(texture);
    }

    public c_2 getTexture() {
        return texture;
    }

    /** Shows only this part of the texture (pixels); the content size becomes the rect's size. */
    public void setTextureRect(d_2 rect) {
        textureRect = d_2.make(rect.a.a, rect.a.b, rect.b.a, rect.b.b);
        setContentSize(rect.b.a, rect.b.b);
    }

    public d_2 getTextureRect() {
        return d_2.make(textureRect.a.a, textureRect.a.b, textureRect.b.a, textureRect.b.b);
    }

    public void setColor(n.a.m.j_2 color) {
        // Only stored; a cocos2d sprite also tints its drawn image with this colour.
        this.color = color;
    }

    public n.a.m.j_2 getColor() {
        return color;
    }
}
