/*
 * Builds the input row for writing a comment: the same three-slice background as the other feed
 * rows, a text area that parses emoticons, and a post button that hands this row to
 * BlogCommentScreen.createNewComment. The row's height comes from the text area plus the button,
 * with the avatar height as the minimum. The author picture from PhotoCache is added in onAppear,
 * and only once.
 */
package app.feed;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import ui.ListItemNode;
import ui.PageButton;
import ui.TextArea;
import vip.game.biggroup.GameController;

public class CommentItem extends ListItemNode{
	
	private int id;	
	/**
	 * Cache node of the author picture; -1 means no picture is fetched.
	 */
	private int photoNodeId;
	private j_2 authorImage = null;
	private TextArea textarea;

	public CommentItem(int id,  int photo_node_id) {
		this.id = id;
		this.photoNodeId = photo_node_id;
		
		// three-slice background: top, stretched middle, bottom
		j_2 topBackground = j_2.sprite("bg_item_news.png");
		topBackground.setTextureRect(d_2.make(0, 0, topBackground.getContentSize().a, 10
				* GameController.scaleFactor));
		topBackground.setAnchorPoint(c_2.ccp(0, 0));

		j_2 middleBackground = j_2.sprite("bg_item_news.png");
		middleBackground.setTextureRect(d_2.make(0, 10 * GameController.scaleFactor, middleBackground.getContentSize().a,
				middleBackground.getContentSize().b - 20 * GameController.scaleFactor));
		middleBackground.setAnchorPoint(c_2.ccp(0, 0));

		j_2 bottomBackground = j_2.sprite("bg_item_news.png");
		bottomBackground.setTextureRect(d_2.make(0, bottomBackground.getContentSize().b - 10 * GameController.scaleFactor,
				bottomBackground.getContentSize().a, 10 * GameController.scaleFactor));
		bottomBackground.setAnchorPoint(c_2.ccp(0, 0));

		addChild(topBackground);
		addChild(middleBackground);
		addChild(bottomBackground);
		
		this.textarea = new TextArea("ArialMT", 360);
		textarea.setAnchorPoint(c_2.ccp(0, 0));
		textarea.setEmoParse(true);
		textarea.setAnchorPoint(c_2.ccp(0, 0));
		this.addChild(textarea);
		
		PageButton postButton = new PageButton("button_group.png", 1);
		postButton.setTitle("Bình luận");
		// The button calls back by method name, so this string must still match onBtPostCliked if
		// either one is renamed.
		postButton.setClickTarget(this, "onBtPostCliked");
		postButton.setAnchorPoint(c_2.ccp(0, 0));
		this.addChild(postButton);
		

		float minHeight = 0;
		// Stacks the text area over the button with 13 scaled units of padding; for example, a
		// 40-pixel area and a 30-pixel button at scaleFactor 1 give 83.
		float calculateHeight = (textarea.getContentSize().b + postButton.getContentSize().b + 13 * GameController.scaleFactor);

		if (calculateHeight < AppState.avatarSize * GameController.scaleFactor + 7 * GameController.scaleFactor)
			minHeight = AppState.avatarSize * GameController.scaleFactor + 7 * GameController.scaleFactor;
		else
			minHeight = calculateHeight;
		this.setContentSize(f_2.make(topBackground.getContentSize().a, minHeight));

		
		//Position
		this.textarea.setPosition(c_2.ccp(AppState.avatarSize+10, this.getContentSize().b*GameController.inverseScaleFactor - this.textarea.getContentSize().b*GameController.inverseScaleFactor - 5));
		// Right-aligns the button with the text area's right edge, 3 units above the bottom; the
		// text area must be positioned first, because its position is read here.
		postButton.setPosition(c_2.ccp(this.textarea.getPosition().a + this.textarea.getContentSize().a*GameController.inverseScaleFactor - postButton.getContentSize().a*GameController.inverseScaleFactor, 3));
				
		topBackground.setPosition(c_2.ccp(0, getContentSize().b * GameController.inverseScaleFactor
						- topBackground.getContentSize().b * GameController.inverseScaleFactor));
		middleBackground.setScaleY((getContentSize().b - 20 * GameController.scaleFactor) / middleBackground.getContentSize().b);
		middleBackground.setPosition(c_2.ccp(0, 10));
		bottomBackground.setPosition(c_2.ccp(0, 0));
	}
	
	
	public int getId() {
		return id;
	}

	/**
	 * Exposes the text area, so code holding this row, such as the screen reached from
	 * onBtPostCliked, can read what was typed.
	 */
	public TextArea getTextarea() {
		return textarea;
	}

	@Override
	public void onAppear() {
		// Follows the same load-once rule as the other rows: a miss leaves authorImage null, so
		// the next appearance tries again.
		if(this.photoNodeId != -1 && this.authorImage == null)
		{
			this.authorImage = PhotoCache.getInstance().findCPhoto(this.photoNodeId, (byte) 1);
			if(this.authorImage != null)
			{
				this.authorImage.setAnchorPoint(c_2.ccp(0, 0));
				this.authorImage.setPosition(c_2.ccp(3, getContentSize().b*GameController.inverseScaleFactor - this.authorImage.getContentSize().b*GameController.inverseScaleFactor - 4));
				this.addChild(this.authorImage);
			}
		}
	}
	
	public void onBtPostCliked(Object sender){
		// Passes the whole row rather than its text, so the screen reaches the input through
		// getTextarea.
		BlogCommentScreen.getInstance().createNewComment(this);
	}

	public void setAuthor_image(j_2 author_image) {
		this.authorImage = author_image;
	}
	
	
}
