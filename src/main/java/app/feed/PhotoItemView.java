package app.feed;

import engine.core.nodes.Sprite;
import engine.core.types.Point;
import engine.core.types.Rect;
import engine.core.types.Size;
import ui.ListItemNode;
import vip.game.biggroup.GameController;

public class PhotoItemView extends ListItemNode {
	private Sprite photoSprite = null;
	private boolean hasPhoto;
	private byte photoType;
	private int photoId;
	private short commentCount = 0;

	public PhotoItemView(boolean hasPhoto, byte photoType, int photoId) {
		this.hasPhoto = hasPhoto;
		this.photoType = photoType;
		this.photoId = photoId;

		Sprite bgTop = Sprite.sprite("bg_item_news.png");
		bgTop.setTextureRect(Rect.make(0, 0, bgTop.getContentSize().width, 10 * GameController.density));
		bgTop.setAnchorPoint(Point.ccp(0, 0));

		Sprite bgMiddle = Sprite.sprite("bg_item_news.png");
		bgMiddle.setTextureRect(Rect.make(0, 10 * GameController.density, bgMiddle.getContentSize().width,
				bgMiddle.getContentSize().height - 20 * GameController.density));
		bgMiddle.setAnchorPoint(Point.ccp(0, 0));

		Sprite bgBottom = Sprite.sprite("bg_item_news.png");
		bgBottom.setTextureRect(Rect.make(0, bgBottom.getContentSize().height - 10 * GameController.density, bgBottom.getContentSize().width,
				10 * GameController.density));
		bgBottom.setAnchorPoint(Point.ccp(0, 0));

		addChild(bgTop);
		addChild(bgMiddle);
		addChild(bgBottom);

		// Item size comes from the photo type, not from the loaded image, so the row has its final
		// height before the image arrives.
		short[] dimensions = PhotoCache.getDimensionByType(photoType);
		int width = dimensions[0] * GameController.density;
		int height = dimensions[1] * GameController.density;

		// Photo height plus 10*density of padding, with the photo placed at y 5.
		setContentSize(Size.make(bgTop.getContentSize().width, height + 10 * GameController.density));

		bgTop.setPosition(Point.ccp(0, getContentSize().height * GameController.scaleFactor - bgTop.getContentSize().height * GameController.scaleFactor));
		bgMiddle.setScaleY((getContentSize().height - 20 * GameController.density) / bgMiddle.getContentSize().height);
		bgMiddle.setPosition(Point.ccp(0, 10));
		bgBottom.setPosition(Point.ccp(0, 0));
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
		// Loads once, and a cache miss retries on the next appearance.
		if (photoId != -1 && photoSprite == null) {
			photoSprite = PhotoCache.getInstance().findCPhoto(photoId, photoType);

			if (photoSprite != null) {
				photoSprite.setAnchorPoint(Point.ccp(0, 0));
				// Centres the photo horizontally: an item 300 wide and a photo 200 wide give x =
				// 50 at scaleFactor 1.
				photoSprite.setPosition(Point.ccp((getContentSize().width * GameController.scaleFactor - photoSprite.getContentSize().width
						* GameController.scaleFactor) / 2, 5));
				addChild(photoSprite);
			}
		}
	}

	public void setPhoto(Sprite photoSprite) {
		// A sprite set here stops onAppear from loading one, and it is not added as a child here.
		this.photoSprite = photoSprite;
	}

}
