/*
 * Draws one notification row. Its background is one texture cut into three horizontal slices, so
 * only the middle slice stretches. On top sit a yellow right-anchored label, a wrapping text block
 * coloured by read status, and a delete button that starts hidden. The constructor builds
 * everything in a fixed order, because later placements read the final content size. The press
 * callbacks tint the slices yellow and back to white, but only for selectable rows, and the
 * getters return the values the row was built with.
 */
package app.feed;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ListItemNode;
import ui.PageButton;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class NotificationItem extends ListItemNode {
	int objectNodeId;
	byte notificationType;
	byte nodeType;
	int nodeAuthorId;
	byte notificationStatus;
	String labelText;
	boolean selectable;
	j_2 topStrip;
	j_2 middleStrip;
	j_2 bottomStrip;
	TextLabel contentLabel;
	PageButton deleteButton;

	public NotificationItem(String text, boolean selectable, int objectNodeId, byte notificationType, byte nodeType, int nodeAuthorId,
	        byte notificationStatus, String labelText) {
		this.objectNodeId = objectNodeId;
		this.notificationType = notificationType;
		this.nodeType = nodeType;
		this.nodeAuthorId = nodeAuthorId;
		this.notificationStatus = notificationStatus;
		this.labelText = labelText;
		this.selectable = selectable;

		topStrip = j_2.sprite("bg_item_news.png");
		// The top slice is the first 10*density rows of the texture at full width; with density 1
		// and a 60-tall texture that is rows 0 to 10.
		topStrip.setTextureRect(n.a.m.d_2.make(0, 0, topStrip.getContentSize().a, 10 * GameController.density));
		topStrip.setAnchorPoint(c_2.ccp(0, 0));

		middleStrip = j_2.sprite("bg_item_news.png");
		// The middle slice is everything between the two 10*density end bands; for a 60-tall
		// texture at density 1 that is rows 10 to 50, 40 tall, which setScaleY stretches further
		// down.
		middleStrip.setTextureRect(n.a.m.d_2.make(0, 10 * GameController.density, middleStrip.getContentSize().a,
		        middleStrip.getContentSize().b - 20 * GameController.density));
		middleStrip.setAnchorPoint(c_2.ccp(0, 0));

		bottomStrip = j_2.sprite("bg_item_news.png");
		// The bottom slice is the last 10*density rows, so the three slices together cover the
		// texture exactly once.
		bottomStrip.setTextureRect(n.a.m.d_2.make(0, bottomStrip.getContentSize().b - 10 * GameController.density, bottomStrip
		        .getContentSize().a, 10 * GameController.density));
		bottomStrip.setAnchorPoint(c_2.ccp(0, 0));

		addChild(topStrip);
		addChild(middleStrip);
		addChild(bottomStrip);

		d_2 label = d_2.makeLabel(labelText, "ArialMT", 13);
		label.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		// Right-anchored, so the label's right edge stays 5 in from the strip's right end whatever
		// the text length.
		label.setAnchorPoint(c_2.ccp(1, 0));
		label.setPosition(c_2.ccp(topStrip.getContentSize().a * GameController.scaleFactor - 5, 3));
		addChild(label);

		contentLabel = new TextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255), 14, topStrip.getContentSize().a - 5 * GameController.density,
		        1000, 20);
		// Must follow contentLabel's creation, since updateFont colours it. Status 0 gets the
		// 255,150,200 tint and any other status gets white.
		updateFont();
		contentLabel.setEmoParse(true);
		contentLabel.setText(text);
		contentLabel.setMargin(5, 0);
		contentLabel.setAnchorPoint(c_2.ccp(0, 0));
		// Placed 2 above the top of the right-hand label.
		contentLabel.setPosition(c_2.ccp(2, label.getPosition().b + label.getContentSize().b * GameController.scaleFactor + 2));
		addChild(contentLabel);

		// Height is both text heights plus 7*density of padding.
		setContentSize(f_2.make(topStrip.getContentSize().a, contentLabel.getContentSize().b + label.getContentSize().b + 7
		        * GameController.density));

		// delete button, shown only in edit state
		deleteButton = new PageButton("edit_content.png", 0, 2);
		deleteButton.setTouchSwallow(false);
		// The handler is found by name, so onRemoveBntClicked must keep this exact name.
		deleteButton.setClickTarget(this, "onRemoveBntClicked");
		deleteButton.setTitle("Xóa");
		deleteButton.setAnchorPoint(c_2.ccp(0, 0));
		// Puts the button in the top right corner, 5 in from the right and top edges, in the same
		// scaled units as the other placements.
		deleteButton.setPosition(c_2.ccp(getContentSize().a * GameController.scaleFactor
		        - deleteButton.getContentSize().a * GameController.scaleFactor - 5,
		        getContentSize().b * GameController.scaleFactor - deleteButton.getContentSize().b * GameController.scaleFactor - 5));
		// Hidden until changeEditState(true) is called.
		deleteButton.setVisible(false);
		addChild(deleteButton);

		// Must follow setContentSize so the top slice pins to the final height.
		topStrip.setPosition(c_2.ccp(0, getContentSize().b * GameController.scaleFactor - topStrip.getContentSize().b
		        * GameController.scaleFactor));
		// Stretches the middle slice to fill the gap between the end slices: a content height of
		// 80 at density 1 over a 40-tall middle gives 60 / 40 = 1.5.
		middleStrip.setScaleY((getContentSize().b - 20 * GameController.density) / middleStrip.getContentSize().b);
		middleStrip.setPosition(c_2.ccp(0, 10));
		bottomStrip.setPosition(c_2.ccp(0, 0));
	}

	public void changeEditState(boolean isEdit) {
		deleteButton.setVisible(isEdit);
	}

	/**
	 * The id a list sees for this row is the object node id passed to the constructor.
	 */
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

	/**
	 * Pressing a selectable row tints all three slices yellow, after the base class has handled
	 * the press.
	 */
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();

		// Non-selectable items never change colour when pressed, released or reset.
		if (selectable) {
			topStrip.setColor(n.a.m.j_2.ccc3(255, 255, 0));
			middleStrip.setColor(n.a.m.j_2.ccc3(255, 255, 0));
			bottomStrip.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		}
	}

	/**
	 * Releasing restores white; resetState does the same when a press is cancelled instead.
	 */
	@Override
	public void onEndSelect() {
		super.onEndSelect();

		if (selectable) {
			topStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			middleStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			bottomStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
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
			topStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			middleStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			bottomStrip.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		}
	}

	public void setNotification_status(byte notification_status) {
		// Only stores the value, so call updateFont to recolour the text.
		this.notificationStatus = notification_status;
	}

	/**
	 * Reads the stored status each time it runs, so the colour matches the last value given to
	 * setNotification_status.
	 */
	public void updateFont() {
		if (notificationStatus == 0) {
			contentLabel.setFontColor(n.a.m.j_2.ccc3(255, 150, 200));
		} else {
			contentLabel.setFontColor(n.a.m.j_2.ccc3(255, 255, 255));

		}
	}
}
