/*
 * Builds one list row for a text message with its author's avatar: a three-slice background, a
 * wrapped label and an avatar fetched lazily. The row height follows the label, with a floor set
 * by the medium avatar size, and every child is then placed from that final height. The avatar is
 * requested from PhotoCache with type 3 whenever the row appears and none is loaded yet. The
 * selection callbacks tint the background yellow and restore it to white.
 */
package app.feed;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import ui.ListItemNode;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class MessageItem2 extends ListItemNode {
	/**
	 * Holds the authorId argument, not the id argument, and serves as the photo key in onAppear.
	 */
	private int itemId;

	private j_2 authorImage;
	private String authorName;
	private TextLabel messageLabel;
	private j_2 topBackground;
	private j_2 middleBackground;
	private j_2 bottomBackground;

	public MessageItem2(final int id, final String authorName,
			final String messageText, int authorId) {
		this.authorName = authorName;

		topBackground = j_2.sprite("bg_item_news.png");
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

		this.itemId = authorId;
		// Text width is the background width minus the avatar column and an 8*density gap.
		float w = topBackground.getContentSize().a
				- AppState.mediumSize * GameController.density - 8
				* GameController.density;
		messageLabel = new TextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255),
				15, w, 50, 20);
		messageLabel.setEmoParse(true);
		messageLabel.setText(messageText);
		messageLabel.setMargin(0, 0);
		messageLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(messageLabel);

		// Label height plus 7*density, raised to the avatar height plus 7*density when the text is
		// short, so the avatar always fits inside the row.
		float h = messageLabel.getContentSize().b + 7
				* GameController.density;
		if (h < AppState.mediumSize * GameController.density + 7
				* GameController.density)
			h = AppState.mediumSize * GameController.density + 7
					* GameController.density;
		setContentSize(f_2.make(topBackground.getContentSize().a, h));
		// With verticalSign 1, y = rowHeight - labelHeight - 6 puts the label's top 6 pixels below
		// the row top; x = mediumSize + 5 leaves room for the avatar.
		messageLabel
				.setPosition(c_2.ccp(AppState.mediumSize + 5,
						getContentSize().b * GameController.verticalSign
								- messageLabel.getContentSize().b
								* GameController.verticalSign - 6));

		topBackground
				.setPosition(c_2.ccp(
						0,
						getContentSize().b * GameController.verticalSign
								- topBackground.getContentSize().b
								* GameController.verticalSign));

		// Middle slice is scaled so it spans the row minus the two 10*density caps.
		middleBackground
				.setScaleY((getContentSize().b - 20 * GameController.density)
						/ middleBackground.getContentSize().b);
		middleBackground.setPosition(c_2.ccp(0, 10));

		bottomBackground.setPosition(c_2.ccp(0, 0));
	}

	@Override
	public void onAppear() {
		// -1 means no author; the lookup repeats on each appearance until the cache returns a
		// sprite, which is then added once.
		if (itemId != -1 && authorImage == null) {
			authorImage = PhotoCache.getInstance().findCPhoto(
					itemId, (byte) 3);
			if (authorImage != null) {
				authorImage.setAnchorPoint(c_2.ccp(0, 0));
				authorImage
						.setPosition(c_2.ccp(
								3,
								getContentSize().b
										* GameController.verticalSign
										- authorImage.getContentSize().b
										* GameController.verticalSign - 4));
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
}
