package app.feed;

import engine.core.nodes.Label;
import engine.core.nodes.Sprite;
import engine.core.types.Color;
import engine.core.types.Point;
import engine.core.types.Rect;
import engine.core.types.Size;
import ui.ListItemNode;
import ui.PageButton;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class NotificationItemView extends ListItemNode {
	int objectNodeId;
	byte notificationType;
	byte nodeType;
	int nodeAuthorId;
	byte notificationStatus;
	String labelText;
	boolean selectable;
	Sprite topStrip;
	Sprite middleStrip;
	Sprite bottomStrip;
	TextLabel contentLabel;
	PageButton deleteButton;

	public NotificationItemView(String text, boolean selectable, int objectNodeId, byte notificationType, byte nodeType, int nodeAuthorId,
	        byte notificationStatus, String labelText) {
		this.objectNodeId = objectNodeId;
		this.notificationType = notificationType;
		this.nodeType = nodeType;
		this.nodeAuthorId = nodeAuthorId;
		this.notificationStatus = notificationStatus;
		this.labelText = labelText;
		this.selectable = selectable;

		topStrip = Sprite.sprite("bg_item_news.png");
		topStrip.setTextureRect(Rect.make(0, 0, topStrip.getContentSize().width, 10 * GameController.density));
		topStrip.setAnchorPoint(Point.ccp(0, 0));

		middleStrip = Sprite.sprite("bg_item_news.png");
		middleStrip.setTextureRect(Rect.make(0, 10 * GameController.density, middleStrip.getContentSize().width,
		        middleStrip.getContentSize().height - 20 * GameController.density));
		middleStrip.setAnchorPoint(Point.ccp(0, 0));

		bottomStrip = Sprite.sprite("bg_item_news.png");
		bottomStrip.setTextureRect(Rect.make(0, bottomStrip.getContentSize().height - 10 * GameController.density, bottomStrip
		        .getContentSize().width, 10 * GameController.density));
		bottomStrip.setAnchorPoint(Point.ccp(0, 0));

		addChild(topStrip);
		addChild(middleStrip);
		addChild(bottomStrip);

		Label label = Label.makeLabel(labelText, "ArialMT", 13);
		label.setColor(Color.ccc3(255, 255, 0));
		// Right-anchored, so the label's right edge stays 5 in from the strip's right end whatever
		// the text length.
		label.setAnchorPoint(Point.ccp(1, 0));
		label.setPosition(Point.ccp(topStrip.getContentSize().width * 1 * GameController.scaleFactor - 5, 3));
		addChild(label);

		contentLabel = new TextLabel("ArialMT", Color.ccc3(255, 255, 255), 14, topStrip.getContentSize().width - 5 * GameController.density,
		        1000, 20);
		// Must follow contentLabel's creation, since updateFont colours it. Status 0 gets the
		// 255,150,200 tint and any other status gets white.
		updateFont();
		contentLabel.setEmoParse(true);
		contentLabel.setText(text);
		contentLabel.setMargin(5, 0);
		contentLabel.setAnchorPoint(Point.ccp(0, 0));
		// Placed 2 above the top of the right-hand label.
		contentLabel.setPosition(Point.ccp(2, label.getPosition().y + label.getContentSize().height * GameController.scaleFactor + 2));
		addChild(contentLabel);

		// Height is both text heights plus 7*density of padding.
		setContentSize(Size.make(topStrip.getContentSize().width, contentLabel.getContentSize().height + label.getContentSize().height + 7
		        * GameController.density));

		// delete button, shown only in edit state
		deleteButton = new PageButton("edit_content.png", 0, 2);
		deleteButton.setTouchSwallow(false);
		// The handler is found by name, so onRemoveBntClicked must keep this exact name.
		deleteButton.setClickTarget(this, "onRemoveBntClicked");
		deleteButton.setTitle("Xóa");
		deleteButton.setAnchorPoint(Point.ccp(0, 0));
		deleteButton.setPosition(Point.ccp(getContentSize().width * GameController.scaleFactor
		        - deleteButton.getContentSize().width * GameController.scaleFactor - 5,
		        getContentSize().height * GameController.scaleFactor - deleteButton.getContentSize().height * GameController.scaleFactor - 5));
		// Hidden until changeEditState(true) is called.
		deleteButton.setVisible(false);
		addChild(deleteButton);

		// Must follow setContentSize so the top slice pins to the final height.
		topStrip.setPosition(Point.ccp(0, getContentSize().height * GameController.scaleFactor - topStrip.getContentSize().height
		        * GameController.scaleFactor));
		middleStrip.setScaleY((getContentSize().height - 20 * GameController.density) / middleStrip.getContentSize().height);
		middleStrip.setPosition(Point.ccp(0, 10));
		bottomStrip.setPosition(Point.ccp(0, 0));
	}

	public void changeEditState(boolean isEdit) {
		deleteButton.setVisible(isEdit);
	}

	public int getId() {
		return getObject_node_id();
	}

	public int getNode_author_id() {
		return nodeAuthorId;
	}

	public byte getNode_type() {
		return nodeType;
	}

	public byte getNotification_status() {
		return notificationStatus;
	}

	public byte getNotification_type() {
		return notificationType;
	}

	public int getObject_node_id() {
		return objectNodeId;
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();

		// Non-selectable items never change colour when pressed, released or reset.
		if (selectable) {
			topStrip.setColor(Color.ccc3(255, 255, 0));
			middleStrip.setColor(Color.ccc3(255, 255, 0));
			bottomStrip.setColor(Color.ccc3(255, 255, 0));
		}
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();

		if (selectable) {
			topStrip.setColor(Color.ccc3(255, 255, 255));
			middleStrip.setColor(Color.ccc3(255, 255, 255));
			bottomStrip.setColor(Color.ccc3(255, 255, 255));
		}
	}

	public void onRemoveBntClicked(final Object sender) {
		// Only asks for confirmation; nothing is removed in this method.
		GameController.showCNotifyMessage(39, "Bạn có đồng ý xóa thông báo?", null);
	}

	@Override
	public void resetState() {
		super.resetState();
		if (selectable) {
			topStrip.setColor(Color.ccc3(255, 255, 255));
			middleStrip.setColor(Color.ccc3(255, 255, 255));
			bottomStrip.setColor(Color.ccc3(255, 255, 255));
		}
	}

	public void setNotification_status(byte notification_status) {
		// Only stores the value, so call updateFont to recolour the text.
		this.notificationStatus = notification_status;
	}

	public void updateFont() {
		if (notificationStatus == 0) {
			contentLabel.setFontColor(Color.ccc3(255, 150, 200));
		} else {
			contentLabel.setFontColor(Color.ccc3(255, 255, 255));

		}
	}
}
