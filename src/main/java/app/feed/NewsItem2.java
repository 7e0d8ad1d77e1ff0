/*
 * Builds one list row holding only text, in a font the caller chooses, over a three-slice
 * background. The row height is the label height plus 13*density with no minimum, and children are
 * placed from that height after setContentSize. Selection tinting happens only for rows built with
 * highlight set.
 */
package app.feed;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import ui.ListItemNode;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class NewsItem2 extends ListItemNode {
	private int itemId;

	private TextLabel textLabel;
	private j_2 topBackground;
	private j_2 middleBackground;
	private j_2 bottomBackground;
	/**
	 * When false, the select and reset callbacks leave the background colour unchanged.
	 */
	private boolean highlighted;

	public NewsItem2(String text, String fontName, int id, boolean highlight) {
		itemId = id;

		highlighted = highlight;

		topBackground = j_2.sprite("bg_item_news.png");
		topBackground.setTextureRect(d_2.make(0, 0, topBackground
				.getContentSize().a, 10 * GameController.density));
		topBackground.setAnchorPoint(c_2.ccp(0, 0));
		middleBackground = j_2.sprite("bg_item_news.png");
		middleBackground.setTextureRect(d_2.make(0,
				10 * GameController.density,
				middleBackground.getContentSize().a,
				middleBackground.getContentSize().b - 20 * GameController.density));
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

		// Label spans the background width minus 5*density, since this row has no avatar column.
		textLabel = new TextLabel(fontName, n.a.m.j_2.ccc3(255, 255, 255), 15,
				topBackground.getContentSize().a
				 - 5 * GameController.density, 1000, 20);
		textLabel.setEmoParse(true);
		textLabel.setText(text);
		textLabel.setMargin(0, 0);
		textLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(textLabel);

		// For example, density 2 and a 30 pixel label give a 56 pixel row.
		float h = 13 * GameController.density + textLabel.getContentSize().b;
		
		setContentSize(f_2.make(topBackground.getContentSize().a, h));
		// Label top sits 9 pixels below the row top and 6 pixels in from the left edge.
		textLabel
				.setPosition(c_2.ccp(6,
						getContentSize().b * GameController.verticalSign - textLabel
								.getContentSize().b
								* GameController.verticalSign - (9 )));

		topBackground
				.setPosition(c_2.ccp(
						0,
						getContentSize().b * GameController.verticalSign - topBackground
								.getContentSize().b
								* GameController.verticalSign));

		// Same stretch as the other rows: the row height minus the two 10*density caps, divided by
		// the middle slice's own height.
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
	public void onBeginSelect() {
		super.onBeginSelect();
		// Rows without highlight still get the base class selection behaviour.
		if (highlighted) {
			topBackground.setColor(n.a.m.j_2.ccc3(255, 255, 0));
			middleBackground.setColor(n.a.m.j_2.ccc3(255, 255, 0));
			bottomBackground.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		}
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		if (highlighted) {
			topBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			middleBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			bottomBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
	}

	@Override
	public void resetState() {
		super.resetState();
		if (highlighted) {
			topBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			middleBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			bottomBackground.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
	}
}
