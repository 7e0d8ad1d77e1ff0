package app.feed;

import engine.core.nodes.Sprite;
import engine.core.types.Color;
import engine.core.types.Point;
import engine.core.types.Rect;
import engine.core.types.Size;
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
	private boolean hasContent = true;
	public byte layoutType;

	private Sprite topStrip;
	private Sprite middleStrip;
	private Sprite bottomStrip;

	public NewsItemView(int sortIndex, byte newsType, int photoId, String content, String desc, int linkId, byte layoutType) {
		this.sortIndex = sortIndex;
		this.newsType = newsType;
		this.photoId = photoId;
		this.linkId = linkId;
		this.layoutType = layoutType;

		Sprite bgTop = Sprite.sprite("bg_item_news.png");

		// Only layout 1 gets the background slices and the arrow. Other layouts leave the strips
		// null, which the highlight methods check for.
		if (this.layoutType == 1) {

			// A negative sortIndex marks a hot item and picks the hot texture for all three
			// slices.
			if (this.sortIndex >= 0) {
				// item thường
				topStrip = Sprite.sprite("bg_item_news.png");
			} else {
				// item hot
				topStrip = Sprite.sprite("bg_item_news_hot.png");
			}
			topStrip.setTextureRect(Rect.make(0, 0, topStrip.getContentSize().width, 10 * GameController.density));
			topStrip.setAnchorPoint(Point.ccp(0, 0));

			if (this.sortIndex >= 0) {
				// item thường
				middleStrip = Sprite.sprite("bg_item_news.png");
			} else {
				// item hot
				middleStrip = Sprite.sprite("bg_item_news_hot.png");
			}
			middleStrip.setTextureRect(Rect.make(0, 10 * GameController.density, middleStrip.getContentSize().width, middleStrip
			        .getContentSize().height
			        - 20 * GameController.density));
			middleStrip.setAnchorPoint(Point.ccp(0, 0));

			if (this.sortIndex >= 0) {
				// item thường
				bottomStrip = Sprite.sprite("bg_item_news.png");
			} else {
				// item hot
				bottomStrip = Sprite.sprite("bg_item_news_hot.png");
			}
			bottomStrip.setTextureRect(Rect.make(0, bottomStrip.getContentSize().height - 10 * GameController.density, bottomStrip
			        .getContentSize().width, 10 * GameController.density));
			bottomStrip.setAnchorPoint(Point.ccp(0, 0));

			addChild(topStrip);
			addChild(middleStrip);
			addChild(bottomStrip);
		} else {
			topStrip = null;
			middleStrip = null;
			bottomStrip = null;
		}

		float contentWidth = bgTop.getContentSize().width;
		float leftMargin = 0;

		// A photo takes photoSize*density off the text width. leftMargin shifts labels right by
		// photoSize in position units.
		if (photoId != -1) {
			leftMargin = UConfig.photoSize;
			contentWidth = bgTop.getContentSize().width - UConfig.photoSize * GameController.density;
		}

		// add arrow point to next
		if (this.layoutType == 1) {
			Sprite arrow = Sprite.sprite("next_listview.png");
			arrow.setAnchorPoint(Point.ccp(0, 0));
			arrow.setPosition(Point.ccp(bgTop.getContentSize().width * GameController.scaleFactor - 1 - arrow.getContentSize().width
			        * GameController.scaleFactor, 5));
			addChild(arrow);
		}

		byte usingMargin = UConfig.newsMargin;

		// content and desc must be non-null, and an empty string skips that label.
		if (!desc.equals("")) {
			descLabel = new TextLabel("ArialMT", Color.ccc3(255, 255, 255), 14, contentWidth, 0, 20);
			descLabel.setEmoParse(true);
			descLabel.setText(desc);
			descLabel.setMargin(0, 0);
			descLabel.setPosition(Point.ccp(usingMargin + leftMargin, 2));
			addChild(descLabel);
		}

		if (!content.equals("")) {
			textLabel = new TextLabel("Arial-BoldMT", Color.ccc3(255, 255, 255), 14, contentWidth, 1000, 20);
			textLabel.setEmoParse(true);
			textLabel.setText(content);
			textLabel.setMargin(0, 0);
			float y = 0;
			if (descLabel != null) {
				// Starts the text just above the description, at the desc y scaled by density plus
				// the desc height.
				y = descLabel.getPosition().y * GameController.density
				        + descLabel.getContentSize().height;
			}
			textLabel.setPosition(Point.ccp(usingMargin + leftMargin, y * GameController.scaleFactor));
			addChild(textLabel);

		}

		// desc counts as empty when it is blank, but content counts as empty only when it is
		// exactly "".
		if (content.equals("") && desc.trim().equals("") && photoId == -1) {
			hasContent = false;
		}

		switch (newsType) {
			// Type 1 places its tag right of descLabel, so such items need a non-empty desc.
			case 1:
				Sprite newTag = Sprite.sprite("news_img.png");
				newTag.setAnchorPoint(Point.ccp(0, 0));
				newTag.setPosition(Point.ccp(descLabel.getPosition().x + descLabel.getContentSize().width
				        * GameController.scaleFactor + 2, descLabel.getPosition().y));
				addChild(newTag);
				break;
			default:
				break;
		}

		// Only labels whose text is non-blank add to the height.
		int contentSize = (int) (((textLabel != null && textLabel.getText().trim().length() != 0) ? textLabel.getContentSize().height : 0)
		        + ((descLabel != null && descLabel.getText().trim().length() != 0) ? descLabel.getContentSize().height : 0));

		// With a photo, the content is at least photoSize*density tall, so the item is never
		// shorter than the photo.
		if ((photoId != -1) & (UConfig.photoSize * GameController.density > contentSize)) {
			contentSize = UConfig.photoSize * GameController.density;
		}

		// For example, margins of 5 and 5, density 2 and 60 of content give 5*2 + 5*2 + 60 = 80.
		float newsHeight = UConfig.newsBubbleMarginTop * GameController.density + UConfig.newsBubbleMarginBottom
		        * GameController.density + contentSize;

		setContentSize(Size.make(bgTop.getContentSize().width, newsHeight));
		// If the text sits lower than 4*density under the top, it is moved up so its top edge is 4
		// below the item's top.
		if (textLabel != null
		        && textLabel.getPosition().y * GameController.density < getContentSize().height - textLabel.getContentSize().height
		                - 4 * GameController.density) {
			textLabel.setPosition(Point.ccp(textLabel.getPosition().x, getContentSize().height * GameController.scaleFactor
			        - textLabel.getContentSize().height * GameController.scaleFactor - 4));
		}

		if (topStrip != null && middleStrip != null && bottomStrip != null) {
			topStrip
			        .setPosition(Point.ccp(0, getContentSize().height * GameController.scaleFactor - topStrip
			                .getContentSize().height * GameController.scaleFactor));
			middleStrip.setScaleY((getContentSize().height - 20 * GameController.density) / middleStrip.getContentSize().height);
			middleStrip.setPosition(Point.ccp(0, 10));
			bottomStrip.setPosition(Point.ccp(0, 0));
		}
	}

	private Sprite photoSprite;

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();

		if (topStrip != null) {
			// Yellow while pressed; onEndSelect and resetState restore white.
			topStrip.setColor(Color.ccc3(255, 255, 0));
		}
		if (middleStrip != null) {
			middleStrip.setColor(Color.ccc3(255, 255, 0));
		}
		if (bottomStrip != null) {
			bottomStrip.setColor(Color.ccc3(255, 255, 0));
		}
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();

		if (topStrip != null) {
			topStrip.setColor(Color.ccc3(255, 255, 255));
		}
		if (middleStrip != null) {
			middleStrip.setColor(Color.ccc3(255, 255, 255));
		}
		if (bottomStrip != null) {
			bottomStrip.setColor(Color.ccc3(255, 255, 255));
		}
	}

	@Override
	public void resetState() {
		super.resetState();

		if (topStrip != null) {
			topStrip.setColor(Color.ccc3(255, 255, 255));
		}
		if (middleStrip != null) {
			middleStrip.setColor(Color.ccc3(255, 255, 255));
		}
		if (bottomStrip != null) {
			bottomStrip.setColor(Color.ccc3(255, 255, 255));
		}
	}

	@Override
	public void onAppear() {
		// Loads once per item, and a cache miss retries on the next appearance.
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

	public void setHeight() {
	}

	public void setTextForDesc(String desc) {
		float contentWidth = getContentSize().width;

		if (photoId != -1) {
			contentWidth = getContentSize().width - UConfig.photoSize * GameController.density;
		}

		// Valid only when desc was non-empty at construction, because descLabel is null otherwise.
		// The width follows the constructor's rule of subtracting the photo width.
		descLabel.setWidth(contentWidth);
		descLabel.setText(desc);
	}

	public void setTextForText(String text) {
		float contentWidth = getContentSize().width;

		if (photoId != -1) {
			contentWidth = getContentSize().width - UConfig.photoSize * GameController.density;
		}

		// Needs a non-empty content at construction, for the same reason.
		textLabel.setWidth(contentWidth);
		textLabel.setText(text);
	}

}
