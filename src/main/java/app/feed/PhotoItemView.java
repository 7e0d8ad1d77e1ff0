/*
 * Builds a list row showing one photo: the same three-slice stretched background, with the row's
 * .b taken from the photo type's dimensions. The photo sprite itself comes from PhotoCache when
 * the row first appears, and it is centred horizontally.
 */
package app.feed;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import ui.ListItemNode;
import vip.game.biggroup.GameController;

public class PhotoItemView extends ListItemNode {
	private j_2 photoSprite = null;
	private boolean hasPhoto;
	private byte photoType;
	private int photoId;
	private short commentCount = 0;

	public PhotoItemView(boolean hasPhoto, byte photoType, int photoId) {
		this.hasPhoto = hasPhoto;
		this.photoType = photoType;
		this.photoId = photoId;

		j_2 bgTop = j_2.sprite("bg_item_news.png");
		bgTop.setTextureRect(d_2.make(0, 0, bgTop.getContentSize().a, 10 * GameController.density));
		bgTop.setAnchorPoint(c_2.ccp(0, 0));

		j_2 bgMiddle = j_2.sprite("bg_item_news.png");
		bgMiddle.setTextureRect(d_2.make(0, 10 * GameController.density, bgMiddle.getContentSize().a,
				bgMiddle.getContentSize().b - 20 * GameController.density));
		bgMiddle.setAnchorPoint(c_2.ccp(0, 0));

		j_2 bgBottom = j_2.sprite("bg_item_news.png");
		bgBottom.setTextureRect(d_2.make(0, bgBottom.getContentSize().b - 10 * GameController.density, bgBottom.getContentSize().a,
				10 * GameController.density));
		bgBottom.setAnchorPoint(c_2.ccp(0, 0));

		addChild(bgTop);
		addChild(bgMiddle);
		addChild(bgBottom);

		// The second entry of the type's dimensions, times density, plus 10·density of padding,
		// sets the row's .b.
		short[] dimensions = PhotoCache.getDimensionByType(photoType);
		int width = dimensions[0] * GameController.density;
		int height = dimensions[1] * GameController.density;

		setContentSize(f_2.make(bgTop.getContentSize().a, height + 10 * GameController.density));

		bgTop.setPosition(c_2.ccp(0, getContentSize().b * GameController.scaleFactor - bgTop.getContentSize().b * GameController.scaleFactor));
		bgMiddle.setScaleY((getContentSize().b - 20 * GameController.density) / bgMiddle.getContentSize().b);
		bgMiddle.setPosition(c_2.ccp(0, 10));
		bgBottom.setPosition(c_2.ccp(0, 0));
	}

	public short getComment_count() {
		return commentCount;
	}

	public void setComment_count(short comment_count) {
		this.commentCount = comment_count;
	}

	public int getId() {
		return photoId;
	}

	@Override
	public void onAppear() {
		// If a sprite was already given through setPhoto, no lookup or addChild happens here. The
		// x offset centres the photo: a row .a of 300 and a photo .a of 200 give x = 50.
		if (photoId != -1 && photoSprite == null) {
			photoSprite = PhotoCache.getInstance().findCPhoto(photoId, photoType);

			if (photoSprite != null) {
				photoSprite.setAnchorPoint(c_2.ccp(0, 0));
				photoSprite.setPosition(c_2.ccp((getContentSize().a * GameController.scaleFactor - photoSprite.getContentSize().a
						* GameController.scaleFactor) / 2, 5));
				addChild(photoSprite);
			}
		}
	}

	/**
	 * The sprite is only stored, not added as a child, and because the field is now non-null,
	 * onAppear skips its own lookup.
	 */
	public void setPhoto(j_2 photoSprite) {
		this.photoSprite = photoSprite;
	}

}
