/*
 * Builds a sprite that stretches one image horizontally by cutting it into two fixed end caps and
 * a scaled middle slice held as children of an empty frame sprite.
 */
package vip.game.biggroup;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;

/**
 * Sprites built from slices of one image.
 */
public class SpriteFactory {

    /**
     * A sprite of img made extraWidth wider: the leftCap and rightCap columns keep their width and
     * the middle is stretched. The returned sprite draws nothing itself; its three children are the
     * slices, and its content size is the image size plus extraWidth.
     */
    public static j_2 create3PatchSprite(String img, int leftCap, int rightCap, float extraWidth) {
        j_2 frame = j_2.sprite(img);
        float w = frame.getContentSize().a;
        float h = frame.getContentSize().b;
        float midWidth = w - leftCap - rightCap;
        // Caps wider than the image leave no middle, and a negative extra width is treated as 0.
        if (midWidth < 0) {
            midWidth = 0;
        }
        if (extraWidth < 0) {
            extraWidth = 0;
        }
        // An empty texture rect makes the frame draw nothing, so only its three slice children
        // show.
        frame.setTextureRect(d_2.make(0, 0, 0, 0));
        frame.setContentSize(f_2.make(w + extraWidth, h));

        j_2 left = j_2.sprite(img);
        left.setTextureRect(d_2.make(0, 0, leftCap, h));
        left.setAnchorPoint(c_2.ccp(0, 0));
        left.setPosition(c_2.ccp(0, 0));
        frame.addChild(left);

        float x = leftCap;
        if (midWidth > 0) {
            j_2 middle = j_2.sprite(img);
            middle.setTextureRect(d_2.make(leftCap, 0, midWidth, h));
            middle.setAnchorPoint(c_2.ccp(0, 0));
            // Example: a 100-wide image with caps of 20 and 20 and extraWidth 40 gives a middle of
            // 60 scaled by 100/60, so it draws 100 wide, and the right cap starts at 120 in a
            // frame 140 wide.
            middle.setScaleX((midWidth + extraWidth) / midWidth);
            middle.setPosition(c_2.ccp(x, 0));
            frame.addChild(middle);
            x += midWidth + extraWidth;
        } else {
            // With no middle slice, the extra width is left as a gap between the two caps.
            x += extraWidth;
        }

        j_2 right = j_2.sprite(img);
        right.setTextureRect(d_2.make(w - rightCap, 0, rightCap, h));
        right.setAnchorPoint(c_2.ccp(0, 0));
        right.setPosition(c_2.ccp(x, 0));
        frame.addChild(right);
        return frame;
    }
}
