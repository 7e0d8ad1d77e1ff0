/*
 * Builds one row of a message inbox: the sender's name, the subject in a wrapping label, a small
 * right-aligned label with the content text, a status icon cut from an icon strip, and a hidden
 * remove button for edit mode. The sender's picture is fetched from PhotoCache in onAppear. As in
 * the other rows, the constructor fixes the height first and then positions everything down from
 * the top. The begin-select hook tints the three background slices yellow, and the end-select and
 * reset hooks set them back to white. changeEditState shows or hides the remove button, and
 * setIsRead swaps the status icon frame.
 */
package app.feed;

import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import n.a.m.j_2;
import ui.ListItemNode;
import ui.PageButton;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class MessageItem extends ListItemNode {

	public int id;
	public int authorId;
	public String authorName;
	public String subjectText;
	public String content;
	private int presentPhotoNodeId;
	/**
	 * 1 means read, and any other value counts as unread.
	 */
	private byte isRead;
	
	private n.a.h.j_2 presentPhoto = null;
	/**
	 * True only for the exact, case-sensitive sender name "admin"; it selects the admin icon frame
	 * for unread messages.
	 */
	private boolean isAdmin = false;
	private n.a.h.j_2 topBackground;
	private n.a.h.j_2 middleBackground;
	private n.a.h.j_2 bottomBackground;
	private TextLabel contentLabel;
	
	private n.a.h.j_2 readIcon;
	private PageButton removeButton;
	
	public MessageItem(int id, int auth_id, String auth_name, String subject, int present_photo_node_id, String content, byte isRead) {

		this.id = id;
		this.authorId = auth_id;
		this.authorName = auth_name;
		// An empty subject is replaced by a placeholder so the label is never blank; a null
		// subject or author name throws here or at the admin check, so both are required.
		this.subjectText = subject.equals("") ? "(Không tiêu đề)" : subject;
		this.presentPhotoNodeId = present_photo_node_id;
		this.isRead = isRead;
		this.content = content;
		
		isAdmin = this.authorName.equals("admin");
		// three-slice background: top, stretched middle, bottom
		topBackground = n.a.h.j_2.sprite("bg_item_news.png");
		topBackground.setTextureRect(d_2.make(0, 0, topBackground.getContentSize().a, 10
				* GameController.scaleFactor));
		topBackground.setAnchorPoint(c_2.ccp(0, 0));

		middleBackground = n.a.h.j_2.sprite("bg_item_news.png");
		middleBackground.setTextureRect(d_2.make(0, 10 * GameController.scaleFactor, middleBackground.getContentSize().a,
				middleBackground.getContentSize().b - 20 * GameController.scaleFactor));
		middleBackground.setAnchorPoint(c_2.ccp(0, 0));

		bottomBackground = n.a.h.j_2.sprite("bg_item_news.png");
		bottomBackground.setTextureRect(d_2.make(0, bottomBackground.getContentSize().b - 10 * GameController.scaleFactor,
				bottomBackground.getContentSize().a, 10 * GameController.scaleFactor));
		bottomBackground.setAnchorPoint(c_2.ccp(0, 0));

		addChild(topBackground);
		addChild(middleBackground);
		addChild(bottomBackground);
		
		// Anchored on its right edge (anchor x is 1) at the background's right edge minus 5 units,
		// 3 units above the bottom, which puts it in the bottom-right corner.
		n.a.h.d_2 dateLabel = n.a.h.d_2.makeLabel(this.content, "ArialMT", 13);
		dateLabel.setColor(j_2.ccc3(255, 255, 0));
		dateLabel.setAnchorPoint(c_2.ccp(1, 0));
		dateLabel.setPosition(c_2.ccp(topBackground.getContentSize().a*GameController.inverseScaleFactor - 5, 3));
		this.addChild(dateLabel);
		
		contentLabel = new TextLabel("ArialMT", j_2.ccc3(255, 255, 255), 14, topBackground.getContentSize().a - AppState.avatarSize*GameController.scaleFactor - 8*GameController.scaleFactor, 1000, 20);
		contentLabel.setEmoParse(true);
		contentLabel.setText(this.subjectText);
		contentLabel.setMargin(0, 0);
		contentLabel.setAnchorPoint(c_2.ccp(0, 0));
		this.addChild(contentLabel);
		
		//Author label
		n.a.h.d_2 authorLabel = n.a.h.d_2.makeLabel(this.authorName, "Arial-BoldMT", 14);
		authorLabel.setColor(j_2.ccc3(255, 255, 0));
		authorLabel.setAnchorPoint(c_2.ccp(0, 0));
		this.addChild(authorLabel);
		

		float minHeight = 0;
		// Stacks the subject, author and small labels with 10 scaled units of padding, and uses
		// the avatar height plus 7 units as the minimum.
		float calculateHeight = (contentLabel.getContentSize().b + authorLabel.getContentSize().b + dateLabel.getContentSize().b + 10 * GameController.scaleFactor);

		if (calculateHeight < AppState.avatarSize * GameController.scaleFactor + 7 * GameController.scaleFactor)
			minHeight = AppState.avatarSize * GameController.scaleFactor + 7 * GameController.scaleFactor;
		else
			minHeight = calculateHeight;
		this.setContentSize(f_2.make(topBackground.getContentSize().a, minHeight));

		// position
		authorLabel.setPosition(c_2.ccp(AppState.avatarSize + 6, getContentSize().b * GameController.inverseScaleFactor
				- authorLabel.getContentSize().b * GameController.inverseScaleFactor - 5));
		// Places the subject 2 units left of the author name and 2 units below it.
		contentLabel.setPosition(c_2.ccp(authorLabel.getPosition().a - 2, authorLabel.getPosition().b - contentLabel.getContentSize().b*GameController.inverseScaleFactor - 2));
		
		// icon strip: one frame each for read, unread and admin messages
		readIcon = n.a.h.j_2.sprite("image_blog16.png");
		// The strip holds AppState.iconFrameCount frames of equal width side by side, and a
		// frame's left edge is its index times that width; for example, a 48-pixel strip with 3
		// frames gives 16-pixel frames, and index 2 starts at 32.
		float readWidth = readIcon.getContentSize().a / AppState.iconFrameCount;
		// Read takes priority over admin, so a read admin message shows the read frame, and only
		// unread admin messages get the admin frame.
		if(this.isRead == 1)
		{
			readIcon.setTextureRect(d_2.make(AppState.readFrameIndex * readWidth, 0, readWidth, readIcon.getContentSize().b));
		}
		else if(isAdmin)
		{
			readIcon.setTextureRect(d_2.make(AppState.adminFrameIndex * readWidth, 0, readWidth, readIcon.getContentSize().b));
		}
		else
		{
			readIcon.setTextureRect(d_2.make(AppState.unreadFrameIndex * readWidth, 0, readWidth, readIcon.getContentSize().b));
		}
		readIcon.setAnchorPoint(c_2.ccp(0, 0));
		// Uses the content size set above, so this must stay after the height is fixed; it places
		// the icon 5 units from the right and 4 units from the top.
		readIcon.setPosition(c_2
				.ccp(getContentSize().a * GameController.inverseScaleFactor - readIcon.getContentSize().a * GameController.inverseScaleFactor - 5,
						getContentSize().b * GameController.inverseScaleFactor - readIcon.getContentSize().b * GameController.inverseScaleFactor - 4));
		this.addChild(readIcon);
		
		removeButton = new PageButton("edit_content.png", 0,2);
		// Lets the tap reach the list as well, as with the delete button on photo grid items.
		removeButton.setTouchSwallow(false);
		removeButton.setClickTarget(this, "onRemoveBntClicked");
		removeButton.setTitle("Xóa");
		removeButton.setAnchorPoint(c_2.ccp(0, 0));
		// Uses the same top-right corner as the status icon, and because it is added later it is
		// drawn over the icon in edit mode.
		removeButton.setPosition(c_2.ccp(getContentSize().a*GameController.inverseScaleFactor - removeButton.getContentSize().a*GameController.inverseScaleFactor - 5,
				getContentSize().b*GameController.inverseScaleFactor - removeButton.getContentSize().b*GameController.inverseScaleFactor - 5));
		removeButton.setVisible(false);
		this.addChild(removeButton);
		
		//Position
		topBackground.setPosition(c_2.ccp(0, getContentSize().b * GameController.inverseScaleFactor
						- topBackground.getContentSize().b * GameController.inverseScaleFactor));
		middleBackground.setScaleY((getContentSize().b - 20 * GameController.scaleFactor) / middleBackground.getContentSize().b);
		middleBackground.setPosition(c_2.ccp(0, 10));
		bottomBackground.setPosition(c_2.ccp(0, 0));
	}

	/**
	 * true shows the remove button and false hides it again.
	 */
	public void changeEditState(boolean state){
		removeButton.setVisible(state);
	}
	
	public int getAuthor_id() {
		return authorId;
	}

	public String getAuthor_name() {
		return authorName;
	}

	public int getId() {
		return id;
	}

	public byte getIsRead() {
		return isRead;
	}

	public String getSubjectText() {
		return subjectText;
	}

	@Override
	public void onAppear() {
		// Loads the sender picture only once; a miss leaves presentPhoto null, so the next
		// appearance asks the cache again.
		if (this.presentPhotoNodeId != -1 && this.presentPhoto == null) {
			this.presentPhoto = PhotoCache.getInstance().findCPhoto(this.presentPhotoNodeId, (byte) 1);
			if (this.presentPhoto != null) {
				this.presentPhoto.setAnchorPoint(c_2.ccp(0, 0));
				this.presentPhoto.setPosition(c_2.ccp(3, getContentSize().b * GameController.inverseScaleFactor
						- this.presentPhoto.getContentSize().b * GameController.inverseScaleFactor - 4));
				this.addChild(this.presentPhoto);
			}
		}
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		topBackground.setColor(j_2.ccc3(255, 255, 0));
		middleBackground.setColor(j_2.ccc3(255, 255, 0));
		bottomBackground.setColor(j_2.ccc3(255, 255, 0));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		topBackground.setColor(j_2.ccc3(255, 255, 255));
		middleBackground.setColor(j_2.ccc3(255, 255, 255));
		bottomBackground.setColor(j_2.ccc3(255, 255, 255));
	}

	public void onRemoveBntClicked(Object sender) {
		
		// Only raises a confirmation prompt under code 26; no message is removed in this method.
		GameController.showCNotifyMessage(26, "Bạn có đồng ý xóa tin nhắn?", null);
		
		
		
	}
	
	@Override
	public void resetState(){
		super.resetState();
		topBackground.setColor(j_2.ccc3(255, 255, 255));
		middleBackground.setColor(j_2.ccc3(255, 255, 255));
		bottomBackground.setColor(j_2.ccc3(255, 255, 255));
	}
	
	/**
	 * Repeats the constructor's frame choice with the same priority, so the icon changes in place
	 * without rebuilding the row.
	 */
	public void setIsRead(byte isRead) {
		this.isRead = isRead;
		
		float readWidth = readIcon.getContentSize().a;
		if(this.isRead == 1)
		{
			readIcon.setTextureRect(d_2.make(AppState.readFrameIndex * readWidth, 0, readWidth, readIcon.getContentSize().b));
		}
		else if(isAdmin)
		{
			readIcon.setTextureRect(d_2.make(AppState.adminFrameIndex * readWidth, 0, readWidth, readIcon.getContentSize().b));
		}
		else
		{
			readIcon.setTextureRect(d_2.make(AppState.unreadFrameIndex * readWidth, 0, readWidth, readIcon.getContentSize().b));
		}
		
	}
}
