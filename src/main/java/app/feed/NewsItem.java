/*
 * Builds a list row for a news post. It has a three-slice background, a wrapped content label, a
 * title and, when the count is positive, a comment counter, and it fetches the author's photo from
 * PhotoCache when the row appears. The row height is the larger of the avatar column (avatar plus
 * 7 units, plus the counter) and the title-plus-content block. Once the height is set, the
 * counter, title, content and slices are positioned downward from the top edge. The selection
 * callbacks retint the background slices.
 */
package app.feed;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ListItemNode;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class NewsItem extends ListItemNode{
	private String title;
	private j_2 topPart;
	private j_2 middlePart;
	private j_2 bottomPart;
	private j_2 author_image = null;
	public int id;
	public int groupId;
	private int photoId;
	private byte relationship;
	private int comment_count = 0;
	public TextLabel content;
	/**
	 * This string is filled in the constructor, but the counter label is built from comment_count
	 * instead.
	 */
	private String comment_count_string = " ";
	
	public NewsItem(int iid, int iggid, String ititle, String icontent,int icomment_count, int iphotoId, byte irelationship){
		id = iid;
		groupId = iggid;
		title = ititle;
		photoId = iphotoId;
		comment_count = icomment_count;
		comment_count_string = "" + icomment_count;
		relationship = irelationship;
		
		// background is cut into a top slice, a stretched middle slice and a bottom slice
		topPart = j_2.sprite("bg_item_news.png");
		topPart.setTextureRect(n.a.m.d_2.make(0, 0,topPart.getContentSize().a, 10 * GameController.unit));
		topPart.setAnchorPoint(c_2.ccp(0, 0));
		
		middlePart = j_2.sprite("bg_item_news.png");
		middlePart.setTextureRect(n.a.m.d_2.make(0, 10 * GameController.unit, middlePart.getContentSize().a, middlePart.getContentSize().b - 20 * GameController.unit));
		middlePart.setAnchorPoint(c_2.ccp(0, 0));
		
		bottomPart = j_2.sprite("bg_item_news.png");
		bottomPart.setTextureRect(n.a.m.d_2.make(0, bottomPart.getContentSize().b - 10 * GameController.unit, bottomPart.getContentSize().a, 10*GameController.unit));
		bottomPart.setAnchorPoint(c_2.ccp(0, 0));
		this.addChild(topPart);
		this.addChild(middlePart);
		this.addChild(bottomPart);
		
		// The text wraps in the row width minus the avatar column and another 8 units.
		content = new TextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255), 14, topPart.getContentSize().a - (AppState.avatarSize) * GameController.unit - GameController.unit * 8, 1000.0f, 20);
    	content.setEmoParse(true);
    	content.setText(icontent);
    	content.setMargin(0,0);
    	this.addChild(content);
		
		// contentHeight starts as the avatar column height and only becomes the row height after
		// it is compared with the text block.
		float contentHeight = (AppState.avatarSize + 7) * GameController.unit;
    	j_2 comment_icon = null;
    	d_2 comment_label = null;
		// A count of zero or less leaves comment_icon null, which also skips its positioning
		// further down.
		if (comment_count > 0){
			comment_icon = j_2.sprite("image_blog16.png");
			comment_icon.setTextureRect(n.a.m.d_2.make(AppState.commentIconFrame * comment_icon.getContentSize().a / AppState.iconFrameCount, 0, comment_icon.getContentSize().a / AppState.iconFrameCount, comment_icon.getContentSize().b));
			comment_icon.setAnchorPoint(c_2.ccp(0, 0));
			this.addChild(comment_icon);
			
			comment_label = d_2.makeLabel("" + comment_count, "ArialMT", 14.0f);
			comment_label.setAnchorPoint(c_2.ccp(0, 0));
			comment_label.setColor(n.a.m.j_2.ccc3(255, 255, 255));
			this.addChild(comment_label);
			
			contentHeight += comment_icon.getContentSize().b + GameController.unit * 2;
		}
		
		d_2 title_label = d_2.makeLabel(title, "Arial-BoldMT", 14.0f);
		title_label.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		
		title_label.setAnchorPoint(c_2.ccp(0, 0));
		this.addChild(title_label);
		
		
	    // The text block is the title height plus the content height, with 3 units added after
	    // each. For example, with unit 1, a title 17 high and content 60 high give 83. Against an
	    // avatar column of 57 + 18 = 75, the row becomes 83 high.
	    float textHeight = 0;
	    textHeight += title_label.getContentSize().b + 3* GameController.unit;
	    textHeight += content.getContentSize().b + 3* GameController.unit;
	    
	    if (contentHeight < textHeight) contentHeight = textHeight;
	    
    	this.setContentSize(f_2.make(topPart.getContentSize().a, contentHeight));
    	
    	if (comment_icon != null){
    		// The counter sits under the avatar, avatarSize + 6 points below the top edge.
    		comment_icon.setPosition(c_2.ccp(3, this.getContentSize().b * GameController.scale - AppState.avatarSize - 6 - comment_icon.getContentSize().b * GameController.scale));
    		comment_label.setPosition(c_2.ccp(comment_icon.getPosition().a + comment_icon.getContentSize().a * GameController.scale + 2, comment_icon.getPosition().b - 1));
    	}
    	
    	title_label.setPosition(c_2.ccp(AppState.avatarSize + 6, this.getContentSize().b * GameController.scale - title_label.getContentSize().b * GameController.scale - 4));
    	// The content starts 2 points left of the title and 2 points below it.
    	content.setPosition(c_2.ccp(title_label.getPosition().a - 2, title_label.getPosition().b - content.getContentSize().b * GameController.scale -2));
    	
    	topPart.setPosition(c_2.ccp(0, this.getContentSize().b * GameController.scale - topPart.getContentSize().b * GameController.scale));
    	// The middle slice is stretched to the row height minus the two 10-unit ends.
    	middlePart.setScaleY((this.getContentSize().b - 20 * GameController.unit)/middlePart.getContentSize().b);
    	middlePart.setPosition(c_2.ccp(0,10));
    	
    	bottomPart.setPosition(c_2.ccp(0, 0));
	}
	
	public int getId(){
		return id;
	}
	
	public byte getRelationship(){
		return relationship;
	}
	
	@Override
	public void onAppear(){
		// The null check keeps the photo from being added twice. A null result from the cache is
		// retried on the next onAppear.
		if (photoId != -1 && author_image == null){
			author_image = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);
			if (author_image != null){
				author_image.setAnchorPoint(c_2.ccp(0,0));
				author_image.setPosition(c_2.ccp(3, this.getContentSize().b*GameController.scale - author_image.getContentSize().b*GameController.scale -4));
				this.addChild(author_image);
			}
		}
	}
	
	@Override
	public void onBeginSelect(){
		super.onBeginSelect();
		topPart.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		middlePart.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		bottomPart.setColor(n.a.m.j_2.ccc3(255, 255, 0));
	}
	
	@Override
	public void onEndSelect(){
		super.onEndSelect();
		topPart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		middlePart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		bottomPart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}
	
	@Override
	public void resetState(){
		// The default tint is restored directly, without calling super.
		topPart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		middlePart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		bottomPart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}
	
	/**
	 * A value stored here stops onAppear from fetching or attaching the author photo.
	 */
	public void setAuthor_image(j_2 aImg){
		author_image = aImg;
	}
}
