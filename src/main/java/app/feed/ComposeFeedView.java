/*
 * Builds a feed compose row: a stretched three-slice background, a heading label, an emoji-parsing
 * text area, attach and post buttons, and a hidden attachment marker, all laid out in the
 * constructor once the row's size is known. Button clicks go to ProfileScreen. Callers read the
 * typed text through getTextArea and hand picked image bytes to setBytes_attached_img, which also
 * shows or hides the marker.
 */
package app.feed;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ListItemNode;
import ui.PageButton;
import ui.TextArea;
import vip.game.biggroup.GameController;
import vip.game.biggroup.ProfileScreen;

public class ComposeFeedView extends ListItemNode {

	private TextArea textArea;
	private int photoId;
	private int width;

	/**
	 * Bound to the attach button by its name string in the constructor, so renaming this method
	 * means changing that string too.
	 */
	public void onBtAttachCliked(final Object sender) {
		ProfileScreen.getInstance().showCameraOptionMenu();
	}

	/**
	 * Bound to the post button by name string, like onBtAttachCliked; nothing is sent from this
	 * class itself.
	 */
	public void onBtPostCliked(final Object sender) {
		ProfileScreen.getInstance().sendNewFeedReq();
	}

	public ComposeFeedView(final int width, final int photoId) {
		this.photoId = photoId;
		this.width = width;

		// One image is cut into a 10·density top slice, a middle slice from 10·density to .b −
		// 10·density, and a 10·density bottom slice. With image .b 100 and density 2 that gives
		// 0–20, 20–80 and 80–100, so only the middle is stretched later.
		j_2 bgTop = j_2.sprite("bg_item_news.png");
		bgTop.setTextureRect(n.a.m.d_2.make(0, 0, bgTop.getContentSize().a, 10 * GameController.density));
		bgTop.setAnchorPoint(c_2.ccp(0, 0));

		j_2 bgMiddle = j_2.sprite("bg_item_news.png");
		bgMiddle.setTextureRect(n.a.m.d_2.make(0, 10 * GameController.density, bgMiddle.getContentSize().a,
		        bgMiddle.getContentSize().b - 20 * GameController.density));
		bgMiddle.setAnchorPoint(c_2.ccp(0, 0));

		j_2 bgBottom = j_2.sprite("bg_item_news.png");
		bgBottom.setTextureRect(n.a.m.d_2.make(0, bgBottom.getContentSize().b - 10 * GameController.density,
		        bgBottom.getContentSize().a, 10 * GameController.density));
		bgBottom.setAnchorPoint(c_2.ccp(0, 0));

		addChild(bgTop);
		addChild(bgMiddle);
		addChild(bgBottom);

		d_2 label = d_2.makeLabel("Viết lên tường", "ArialMT", 14);
		label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		label.setAnchorPoint(c_2.ccp(0, 0));
		addChild(label);

		textArea = new TextArea("ArialMT", 300);
		textArea.setAnchorPoint(c_2.ccp(0, 0));
		textArea.setEmoParse(true);
		// The text area's .a is forced to 300·density, while its own .b feeds the row's total .b
		// below.
		textArea.setContentSize(300 * GameController.density, textArea.getContentSize().b);
		AppState.getInstance();
		textArea.setAnchorPoint(c_2.ccp(0, 0));
		addChild(textArea);

		PageButton btAttach = new PageButton("button_group.png", 1);
		btAttach.setTitle("Gắn ảnh");
		btAttach.setClickTarget(this, "onBtAttachCliked");
		btAttach.setAnchorPoint(c_2.ccp(0, 0));
		addChild(btAttach);

		PageButton btPost = new PageButton("button_group.png", 1);
		btPost.setTitle("Gửi");
		btPost.setClickTarget(this, "onBtPostCliked");
		btPost.setAnchorPoint(c_2.ccp(0, 0));
		addChild(btPost);

		// image attach
		attachedImage = j_2.sprite("attached_img.png");
		attachedImage.setAnchorPoint(c_2.ccp(0, 0));
		// attachTag is a field initializer, so it is already set when this body runs, though it is
		// declared further down.
		attachedImage.setTag(attachTag);
		addChild(attachedImage);
		attachedImage.setVisible(false);

		// Row .b is text area plus label plus 12·density; every position below depends on it, so
		// layout must follow this call.
		setContentSize(f_2.make(bgTop.getContentSize().a, textArea.getContentSize().b + label.getContentSize().b + 12
		        * GameController.density));
		textArea.setPosition(c_2.ccp(AppState.avatarSize + 5, 5));
		label.setPosition(c_2.ccp(textArea.getPosition().a, textArea.getPosition().b + textArea.getContentSize().b
		        * GameController.scaleFactor + 3));

		// Attach goes 8 right of the text area; post shares its x and sits 7 above attach's top.
		btAttach.setPosition(c_2.ccp(textArea.getPosition().a + textArea.getContentSize().a * GameController.scaleFactor
		        + 8, 1));

		btPost.setPosition(c_2.ccp(btAttach.getPosition().a, btAttach.getContentSize().b * GameController.scaleFactor + 7));

		// image attach
		attachedImage.setPosition(c_2.ccp(btAttach.getPosition().a + btAttach.getContentSize().a * GameController.scaleFactor + 5, btAttach.getPosition().b + 7));

		// The strips are pinned to the top and bottom, and the middle is scaled by (row .b −
		// 20·density) / its own .b so the three span the row.
		bgTop.setPosition(c_2.ccp(0, getContentSize().b * GameController.scaleFactor - bgTop.getContentSize().b * GameController.scaleFactor));
		bgMiddle.setScaleY((getContentSize().b - 20 * GameController.density) / bgMiddle.getContentSize().b);
		bgMiddle.setPosition(c_2.ccp(0, 10));
		bgBottom.setPosition(c_2.ccp(0, 0));
	}

	@Override
	public void onAppear() {
		// photoSprite stays null while the cache has nothing, so later appearances retry; once
		// found it is added once, at x = 3, with its top 4 below the row's top.
		if (photoId != -1 && photoSprite == null) {
			photoSprite = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);

			if (photoSprite != null) {
				photoSprite.setAnchorPoint(c_2.ccp(0, 0));
				photoSprite.setPosition(c_2.ccp(3, getContentSize().b * GameController.scaleFactor - photoSprite.getContentSize().b
				        * GameController.scaleFactor - 4));
				addChild(photoSprite);
			}
		}
	}

	private j_2 photoSprite;

	public TextArea getTextArea() {
		return textArea;
	}

	private j_2 attachedImage;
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
	 * A null array hides the marker and resets the length to 0.
	 */
	public void setBytes_attached_img(byte[] bytes) {
		if (bytes == null) {
			attachedImage.setVisible(false);
		} else {
			attachedImage.setVisible(true);
		}

		bytes_attached_img = bytes;
		attached_img_length = bytes == null ? 0 : bytes.length;
	}

}
