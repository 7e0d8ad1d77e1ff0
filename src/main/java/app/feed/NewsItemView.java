/*
 * Builds one feed row from a news record: for layoutType 1 a three-slice background (the hot image
 * when sortIndex is negative) and a next arrow, then a description label at the bottom and a
 * content label above it, an extra tag for newsType 1, and a row height taken from the labels or
 * the avatar. Selection tints the background slices yellow and end or reset restores white.
 * onAppear adds the photo lazily, and the two setters re-flow label text at the current width.
 */
package app.feed;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import ui.ListItemNode;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class NewsItemView extends ListItemNode {
	public byte newsType;
	public int photoId;
	public int linkId;
	public int sortIndex;
	public TextLabel textLabel = null;
	public TextLabel descLabel = null;
	/**
	 * Set to false only when content is empty, desc is blank and there is no photo.
	 */
	private boolean hasContent = true;
	public byte layoutType;

	/**
	 * These strips stay null unless layoutType is 1, which is why every later use checks them.
	 */
	private j_2 topStrip;
	private j_2 middleStrip;
	private j_2 bottomStrip;

	public NewsItemView(int sortIndex, byte newsType, int photoId, String content, String desc, int linkId, byte layoutType) {
		this.sortIndex = sortIndex;
		this.newsType = newsType;
		this.photoId = photoId;
		this.linkId = linkId;
		this.layoutType = layoutType;

		// Never added as a child; it is only read for the row's .a, which every layout uses.
		j_2 bgTop = j_2.sprite("bg_item_news.png");

		if (this.layoutType == 1) {

			// A negative sortIndex selects the hot image for all three slices; the slicing is the
			// same 10·density top, middle, 10·density bottom as in ComposeFeedView.
			if (this.sortIndex >= 0) {
				// item thường
				topStrip = j_2.sprite("bg_item_news.png");
			} else {
				// item hot
				topStrip = j_2.sprite("bg_item_news_hot.png");
			}
			topStrip.setTextureRect(d_2.make(0, 0, topStrip.getContentSize().a, 10 * GameController.density));
			topStrip.setAnchorPoint(c_2.ccp(0, 0));

			if (this.sortIndex >= 0) {
				// item thường
				middleStrip = j_2.sprite("bg_item_news.png");
			} else {
				// item hot
				middleStrip = j_2.sprite("bg_item_news_hot.png");
			}
			middleStrip.setTextureRect(d_2.make(0, 10 * GameController.density, middleStrip.getContentSize().a, middleStrip
			        .getContentSize().b
			        - 20 * GameController.density));
			middleStrip.setAnchorPoint(c_2.ccp(0, 0));

			if (this.sortIndex >= 0) {
				// item thường
				bottomStrip = j_2.sprite("bg_item_news.png");
			} else {
				// item hot
				bottomStrip = j_2.sprite("bg_item_news_hot.png");
			}
			bottomStrip.setTextureRect(d_2.make(0, bottomStrip.getContentSize().b - 10 * GameController.density, bottomStrip
			        .getContentSize().a, 10 * GameController.density));
			bottomStrip.setAnchorPoint(c_2.ccp(0, 0));

			addChild(topStrip);
			addChild(middleStrip);
			addChild(bottomStrip);
		} else {
			topStrip = null;
			middleStrip = null;
			bottomStrip = null;
		}

		float contentWidth = bgTop.getContentSize().a;
		float leftMargin = 0;

		// With a photo the labels shift right by avatarSize and lose avatarSize·density from their
		// width, leaving room for the photo added in onAppear.
		if (photoId != -1) {
			leftMargin = AppState.avatarSize;
			contentWidth = bgTop.getContentSize().a - AppState.avatarSize * GameController.density;
		}

		// add arrow point to next
		if (this.layoutType == 1) {
			j_2 arrow = j_2.sprite("next_listview.png");
			arrow.setAnchorPoint(c_2.ccp(0, 0));
			arrow.setPosition(c_2.ccp(bgTop.getContentSize().a * GameController.scaleFactor - 1 - arrow.getContentSize().a
			        * GameController.scaleFactor, 5));
			addChild(arrow);
		}

		byte usingMargin = AppState.newsMargin;

		// desc and content must be non-null; each label is created only for a non-empty string.
		if (!desc.equals("")) {
			descLabel = new TextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255), 14, contentWidth, 0, 20);
			descLabel.setEmoParse(true);
			descLabel.setText(desc);
			descLabel.setMargin(0, 0);
			descLabel.setPosition(c_2.ccp(usingMargin + leftMargin, 2));
			addChild(descLabel);
		}

		if (!content.equals("")) {
			textLabel = new TextLabel("Arial-BoldMT", n.a.m.j_2.ccc3(255, 255, 255), 14, contentWidth, 1000, 20);
			textLabel.setEmoParse(true);
			textLabel.setText(content);
			textLabel.setMargin(0, 0);
			// The content label is stacked directly above the description; without one it starts
			// at 0.
			float y = 0;
			if (descLabel != null) {
				y = descLabel.getPosition().b * GameController.density
				        + descLabel.getContentSize().b;
			}
			textLabel.setPosition(c_2.ccp(usingMargin + leftMargin, y * GameController.scaleFactor));
			addChild(textLabel);

		}

		if (content.equals("") && desc.trim().equals("") && photoId == -1) {
			hasContent = false;
		}

		// newsType 1 places a tag just right of the description label, so that type requires a
		// non-empty desc or descLabel is null here.
		switch (newsType) {
			case 1:
				j_2 newTag = j_2.sprite("news_img.png");
				newTag.setAnchorPoint(c_2.ccp(0, 0));
				newTag.setPosition(c_2.ccp(descLabel.getPosition().a + descLabel.getContentSize().a
				        * GameController.scaleFactor + 2, descLabel.getPosition().b));
				addChild(newTag);
				break;
			default:
				break;
		}

		// Only labels whose trimmed text is non-empty count. For example, content .b 40 and desc
		// .b 20 give 60; with a photo and avatarSize·density of 100 the height is raised to 100 so
		// the photo fits.
		int contentHeight = (int) (((textLabel != null && textLabel.getText().trim().length() != 0) ? textLabel.getContentSize().b : 0)
		        + ((descLabel != null && descLabel.getText().trim().length() != 0) ? descLabel.getContentSize().b : 0));

		if ((photoId != -1) & (AppState.avatarSize * GameController.density > contentHeight)) {
			contentHeight = AppState.avatarSize * GameController.density;
		}

		// Total row .b is the top and bottom bubble margins, each times density, plus the content
		// height.
		float newsHeight = AppState.newsBubbleMarginTop * GameController.density + AppState.newsBubbleMarginBottom
		        * GameController.density + contentHeight;

		setContentSize(f_2.make(bgTop.getContentSize().a, newsHeight));
		// If the content label sits lower than 4·density under the row's top edge, it is moved up
		// so its top is 4 below the row's top, which puts any extra height from the avatar minimum
		// under the text.
		if (textLabel != null
		        && textLabel.getPosition().b * GameController.density < getContentSize().b - textLabel.getContentSize().b
		                - 4 * GameController.density) {
			textLabel.setPosition(c_2.ccp(textLabel.getPosition().a, getContentSize().b * GameController.scaleFactor
			        - textLabel.getContentSize().b * GameController.scaleFactor - 4));
		}

		if (topStrip != null && middleStrip != null && bottomStrip != null) {
			topStrip
			        .setPosition(c_2.ccp(0, getContentSize().b * GameController.scaleFactor - topStrip
			                .getContentSize().b * GameController.scaleFactor));
			// Same pinning as ComposeFeedView; it runs only after setContentSize, because the
			// positions and scale read the final .b.
			middleStrip.setScaleY((getContentSize().b - 20 * GameController.density) / middleStrip.getContentSize().b);
			middleStrip.setPosition(c_2.ccp(0, 10));
			bottomStrip.setPosition(c_2.ccp(0, 0));
		}
	}

	private j_2 photoSprite;

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();

		if (topStrip != null) {
			// 255, 255, 0 tints the strips yellow while pressed; onEndSelect and resetState
			// restore 255, 255, 255.
			topStrip.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		}
		if (middleStrip != null) {
			middleStrip.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		}
		if (bottomStrip != null) {
			bottomStrip.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		}
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();

		if (topStrip != null) {
			topStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
		if (middleStrip != null) {
			middleStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
		if (bottomStrip != null) {
			bottomStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
	}

	@Override
	public void resetState() {
		super.resetState();

		if (topStrip != null) {
			topStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
		if (middleStrip != null) {
			middleStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
		if (bottomStrip != null) {
			bottomStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
	}

	@Override
	public void onAppear() {
		// Loads the type 1 photo once, retrying on later appearances while the cache returns null,
		// and pins it at x = 3 with its top 4 below the row's top.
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

	public void setHeight() {
	}

	/**
	 * Requires descLabel to exist, which means desc was non-empty at construction; the width is
	 * recomputed from the current row .a, but the row height is not.
	 */
	public void setTextForDesc(String desc) {
		float contentWidth = getContentSize().a;

		if (photoId != -1) {
			contentWidth = getContentSize().a - AppState.avatarSize * GameController.density;
		}

		descLabel.setWidth(contentWidth);
		descLabel.setText(desc);
	}

	/**
	 * Same rule for textLabel, which exists only if content was non-empty at construction.
	 */
	public void setTextForText(String text) {
		float contentWidth = getContentSize().a;

		if (photoId != -1) {
			contentWidth = getContentSize().a - AppState.avatarSize * GameController.density;
		}

		textLabel.setWidth(contentWidth);
		textLabel.setText(text);
	}

}
