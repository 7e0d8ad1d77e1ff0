package app.feed;

import engine.core.nodes.Label;
import engine.core.nodes.Sprite;
import engine.core.types.Color;
import engine.core.types.Point;
import engine.core.types.Rect;
import engine.core.types.Size;
import ui.ListItemNode;
import ui.PageButton;
import ui.TextArea;
import vip.game.biggroup.GameController;
import vip.game.biggroup.ProfileScreen;

public class ComposeFeedView extends ListItemNode {

	private TextArea textArea;
	private int photoId;
	private int width;

	public void onBtAttachCliked(final Object sender) {
		ProfileScreen.getInstance().showCamerarOptionMenu();
	}

	public void onBtPostCliked(final Object sender) {
		ProfileScreen.getInstance().sendNewFeedReq();
	}

	public ComposeFeedView(final int width, final int photoId) {
		this.photoId = photoId;
		this.width = width;

		Sprite bgTop = Sprite.sprite("bg_item_news.png");
		bgTop.setTextureRect(Rect.make(0, 0, bgTop.getContentSize().width, 10 * GameController.density));
		bgTop.setAnchorPoint(Point.ccp(0, 0));

		Sprite bgMiddle = Sprite.sprite("bg_item_news.png");
		// The texture is cut into three slices: 10*density at the top, 10*density at the bottom
		// and the rest in the middle. With density 2 and a 100-pixel-tall texture, top is 0-20,
		// middle is 20-80 (height 60) and bottom is 80-100.
		bgMiddle.setTextureRect(Rect.make(0, 10 * GameController.density, bgMiddle.getContentSize().width,
		        bgMiddle.getContentSize().height - 20 * GameController.density));
		bgMiddle.setAnchorPoint(Point.ccp(0, 0));

		Sprite bgBottom = Sprite.sprite("bg_item_news.png");
		bgBottom.setTextureRect(Rect.make(0, bgBottom.getContentSize().height - 10 * GameController.density,
		        bgBottom.getContentSize().width, 10 * GameController.density));
		bgBottom.setAnchorPoint(Point.ccp(0, 0));

		addChild(bgTop);
		addChild(bgMiddle);
		addChild(bgBottom);

		Label label = Label.makeLabel("Viết lên tường", "ArialMT", 14);
		label.setColor(Color.ccc3(255, 255, 255));
		label.setAnchorPoint(Point.ccp(0, 0));
		addChild(label);

		textArea = new TextArea("ArialMT", 300);
		textArea.setAnchorPoint(Point.ccp(0, 0));
		textArea.setEmoParse(true);
		textArea.setContentSize(300 * GameController.density, textArea.getContentSize().height);
		UConfig.getInstance();
		textArea.setAnchorPoint(Point.ccp(0, 0));
		addChild(textArea);

		PageButton btAttach = new PageButton("button_group.png", 1);
		btAttach.setTitle("Gắn ảnh");
		// The click target is found by method name, so onBtAttachCliked and onBtPostCliked must
		// keep these exact names.
		btAttach.setClickTarget(this, "onBtAttachCliked");
		btAttach.setAnchorPoint(Point.ccp(0, 0));
		addChild(btAttach);

		PageButton btPost = new PageButton("button_group.png", 1);
		btPost.setTitle("Gửi");
		btPost.setClickTarget(this, "onBtPostCliked");
		btPost.setAnchorPoint(Point.ccp(0, 0));
		addChild(btPost);

		// image attach
		attachedImage = Sprite.sprite("attached_img.png");
		attachedImage.setAnchorPoint(Point.ccp(0, 0));
		attachedImage.setTag(attachTag);
		addChild(attachedImage);
		// Stays hidden until setBytes_attached_img receives a non-null array.
		attachedImage.setVisible(false);

		setContentSize(Size.make(bgTop.getContentSize().width, textArea.getContentSize().height + label.getContentSize().height + 12
		        * GameController.density));
		textArea.setPosition(Point.ccp(UConfig.photoSize + 5, 5));
		// Reads textArea's position, so textArea has to be placed first. The label sits 3 above
		// its top edge.
		label.setPosition(Point.ccp(textArea.getPosition().x, textArea.getPosition().y + textArea.getContentSize().height
		        * GameController.scaleFactor + 3));

		btAttach.setPosition(Point.ccp(textArea.getPosition().x + textArea.getContentSize().width * GameController.scaleFactor
		        + 8, 1));

		btPost.setPosition(Point.ccp(btAttach.getPosition().x, btAttach.getContentSize().height * GameController.scaleFactor + 7));

		// image attach
		attachedImage.setPosition(Point.ccp(btAttach.getPosition().x + btAttach.getContentSize().width * GameController.scaleFactor + 5, btAttach.getPosition().y + 7));

		// Must run after setContentSize, since the top slice is pinned to the final height.
		bgTop.setPosition(Point.ccp(0, getContentSize().height * GameController.scaleFactor - bgTop.getContentSize().height * GameController.scaleFactor));
		// Stretches the middle slice to fill what the two caps leave. Content height 140 at
		// density 2 with a 60-high slice gives (140 - 40) / 60 ≈ 1.67.
		bgMiddle.setScaleY((getContentSize().height - 20 * GameController.density) / bgMiddle.getContentSize().height);
		bgMiddle.setPosition(Point.ccp(0, 10));
		bgBottom.setPosition(Point.ccp(0, 0));
	}

	@Override
	public void onAppear() {
		// Loads the photo only once. If the cache has nothing yet, the next appearance tries
		// again. A photoId of -1 means no photo.
		if (photoId != -1 && photoSprite == null) {
			photoSprite = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);

			if (photoSprite != null) {
				photoSprite.setAnchorPoint(Point.ccp(0, 0));
				photoSprite.setPosition(Point.ccp(3, getContentSize().height * GameController.scaleFactor - photoSprite.getContentSize().height
				        * GameController.scaleFactor - 4));
				addChild(photoSprite);
			}
		}
	}

	private Sprite photoSprite;

	public TextArea getTextArea() {
		return textArea;
	}

	private Sprite attachedImage;
	public final int attachTag = 5697705;
	private byte[] bytes_attached_img = null;
	private int attached_img_length = 0;

	public int getAttachedFileLength() {
		return attached_img_length;
	}

	public byte[] getBytes_attached_img() {
		return bytes_attached_img;
	}

	/**
	 * Null hides the attachment icon, and any array shows it.
	 */
	public void setBytes_attached_img(byte[] bytes) {
		if (bytes == null) {
			attachedImage.setVisible(false);
		} else {
			attachedImage.setVisible(true);
		}

		bytes_attached_img = bytes;
	}

}
