/*
 * Builds one list row announcing a friend request: a background stretched from three slices of one
 * texture, a wrapped text label after a fixed prefix, and an author photo added lazily. The
 * constructor sizes the row from the label's measured height and then places every child relative
 * to that height, so the label must be created and filled before setContentSize is called.
 * onAppear fetches the photo from PhotoCache when the row becomes visible, and the selection
 * callbacks tint the three slices yellow or restore them to white.
 */
package app.feed;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import ui.ListItemNode;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class FriendRequestItem extends ListItemNode {
	private int itemId;

	/**
	 * Cache id of the author photo; -1 means the row shows no photo.
	 */
	private int photoId;
	/**
	 * Stays null until the cache delivers a sprite, so onAppear keeps retrying on each appearance.
	 */
	private j_2 authorImage = null;
	private TextLabel messageLabel;
	private j_2 topBackground;
	private j_2 middleBackground;
	private j_2 bottomBackground;

	public FriendRequestItem(int id, int userId, String message, int photoId) {

		itemId = id;
		this.photoId = photoId;
		topBackground = j_2.sprite("bg_item_news.png");
		// Top slice is the first 10*density pixels of the texture, the bottom slice takes the last
		// 10*density and the middle takes everything between, so the end caps keep their shape
		// when only the middle is stretched.
		topBackground.setTextureRect(d_2.make(0, 0, topBackground
				.getContentSize().a, 10 * GameController.density));
		topBackground.setAnchorPoint(c_2.ccp(0, 0));
		middleBackground = j_2.sprite("bg_item_news.png");
		middleBackground.setTextureRect(d_2.make(0, 10 * GameController.density,
				middleBackground.getContentSize().a,
				middleBackground.getContentSize().b - 20
						* GameController.density));
		middleBackground.setAnchorPoint(c_2.ccp(0, 0));
		bottomBackground = j_2.sprite("bg_item_news.png");
		bottomBackground.setTextureRect(d_2.make(0,
				bottomBackground.getContentSize().b - 10
						* GameController.density,
				bottomBackground.getContentSize().a,
				10 * GameController.density));
		bottomBackground.setAnchorPoint(c_2.ccp(0, 0));
		addChild(topBackground);
		addChild(middleBackground);
		addChild(bottomBackground);

		// Wraps at the background width minus the avatar column and an 8*density gap.
		messageLabel = new TextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255),
				14, (topBackground.getContentSize().a)
						- AppState.avatarSize * GameController.density - 8
						* GameController.density, 1000, 20);
		
		messageLabel.setEmoParse(true);
		messageLabel
				.setText("Bạn nhận được yêu cầu kết bạn từ "
						+ message);
		messageLabel.setMargin(0, 0);
		messageLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(messageLabel);

		float h = 3 * GameController.density + messageLabel.getContentSize().b;
		// Row is at least as tall as the avatar plus 7*density; with density 1, avatarSize 40 and
		// a 20 pixel label, h = 23 is raised to 47.
		if (h < AppState.avatarSize * GameController.density + 7
				* GameController.density)
			h = AppState.avatarSize * GameController.density + 7
					* GameController.density;
		setContentSize(f_2.make(topBackground.getContentSize().a,
				h));
		// With verticalSign 1, y = rowHeight - labelHeight - 5 puts the label's top 5 pixels below
		// the row top, and x skips the avatar column.
		messageLabel
				.setPosition(c_2.ccp(AppState.avatarSize + 4,
						getContentSize().b * GameController.verticalSign - messageLabel
								.getContentSize().b
								* GameController.verticalSign - (5 )));

		topBackground
				.setPosition(c_2.ccp(
						0,
						getContentSize().b * GameController.verticalSign - topBackground
								.getContentSize().b
								* GameController.verticalSign));

		// Stretches the middle slice to fill the row height minus the two 10*density end caps.
		middleBackground.setScaleY((getContentSize().b - 20 * GameController.density)
				/ middleBackground.getContentSize().b);
		middleBackground.setPosition(c_2.ccp(0,
				10));

		bottomBackground.setPosition(c_2.ccp(0, 0));
	}

	public int getId() {
		return itemId;
	}

	@Override
	public void onAppear() {
		if (photoId != -1 && authorImage == null) {
			// Returns null while the photo is still being fetched; the field then stays null and
			// the next onAppear asks again.
			authorImage = PhotoCache.getInstance().findCPhoto(
					photoId, (byte) 1);
			if (authorImage != null) {
				authorImage.setAnchorPoint(c_2.ccp(0, 0));
				authorImage
						.setPosition(c_2.ccp(
								3 ,
								getContentSize().b * GameController.verticalSign
										- authorImage.getContentSize().b
										* GameController.verticalSign
										- (4 )));
				addChild(authorImage);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		topBackground.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		middleBackground.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		bottomBackground.setColor(n.a.m.j_2.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		topBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		middleBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		bottomBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		topBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		middleBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		bottomBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}

	public void setAuthor_image(j_2 author_image) {
		this.authorImage = author_image;
	}
}
