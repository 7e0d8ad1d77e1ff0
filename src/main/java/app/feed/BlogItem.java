/*
 * Builds a list row for a blog entry. The constructor stores the entry's fields and assembles a
 * three-slice background, optional comment and like counters, a date, a wrapped content label and
 * a title. It then sets the row height to the taller of the text column and the avatar column, and
 * positions the pieces downward from the top edge. Photos are not created at construction:
 * onAppear asks PhotoCache for them when the row is shown and attaches whichever come back. The
 * selection callbacks retint the three background slices, and clone rebuilds a row from the stored
 * fields.
 */
package app.feed;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ListItemNode;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class BlogItem extends ListItemNode{
	public int id;
	public int ownerId;
	public int groupId;
	/**
	 * like_count and comment_count decide at construction whether each icon and label pair is
	 * created; a value of zero or less leaves that pair out.
	 */
	private short like_count = 0;
	public short comment_count = 0;
	
	private String title;
	public int sortOrder;
	private String content;
	public int secondaryPhotoId;
	private int primaryPhotoId;
	private j_2 photoImage;
	private j_2 thumbImage;
	private byte relationship;
	private String dateText;
	private j_2 topPart;
	private j_2 middlePart;
	private j_2 bottomPart;
	
	private TextLabel contentLabel;
	
	/**
	 * The second argument is the group id and the third the owner id, which is not the order the
	 * fields are declared in; clone passes its values in this same order. The layout is computed
	 * once here, so later field changes do not move or resize anything.
	 */
	public BlogItem(int iid, int iggid, int iowner_id, String ititle, String icontent, int isecondary_photo_id, short ilike_count, short icomment_count,int imain_photo_id, String idate, int asort_order, byte irelationship){
		id = iid;
		ownerId = iowner_id;
		groupId = iggid;
		title = ititle;
		primaryPhotoId = imain_photo_id;
		like_count = ilike_count;
		comment_count = icomment_count;
		secondaryPhotoId = isecondary_photo_id;
		dateText = idate;
		sortOrder = asort_order;
		relationship = irelationship;
		content = icontent;
		
		// background is cut into a top slice, a stretched middle slice and a bottom slice
		topPart = j_2.sprite("bg_item_news.png");
		// The top slice keeps the first 10 units of the image and the bottom slice the last 10
		// units. The middle slice keeps the rest, which is its size minus 20 units. Only the
		// middle slice is scaled later, so the two ends keep their drawn size.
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
		
		
		// This is the minimum row height: the avatar plus 7 units, growing by each counter's icon
		// height plus 2 units. For example, with unit 1, avatarSize 50 and two icons 16 high, it
		// is 57 + 18 + 18 = 93.
		float avatarColumnHeight = (AppState.avatarSize + 7) * GameController.unit;
    	j_2 comment_icon = null;
    	d_2 comment_label = null;
		if (comment_count > 0){
			comment_icon = j_2.sprite("image_blog16.png");
			// image_blog16.png is treated as a strip of AppState.iconFrameCount equal frames, and
			// commentIconFrame picks which one to cut. For example, a strip 64 wide with 4 frames
			// gives a frameWidth of 16, so frame 2 starts at 32.
			float frameWidth = comment_icon.getContentSize().a / AppState.iconFrameCount;
			comment_icon.setTextureRect(n.a.m.d_2.make(AppState.commentIconFrame * frameWidth, 0, frameWidth, comment_icon.getContentSize().b));
			comment_icon.setAnchorPoint(c_2.ccp(0, 0));
			this.addChild(comment_icon);
			
			comment_label = d_2.makeLabel(comment_count + "", "ArialMT", 14.0f);
			comment_label.setAnchorPoint(c_2.ccp(0, 0));
			this.addChild(comment_label);
			
			avatarColumnHeight += comment_icon.getContentSize().b + GameController.unit * 2;
		}
		j_2 like_icon = null;
    	d_2 like_label = null;
		if (like_count > 0){
			like_icon = j_2.sprite("image_blog16.png");
			// This is the same frame cut as the comment icon, computed inline with likeIconFrame.
			like_icon.setTextureRect(n.a.m.d_2.make(AppState.likeIconFrame * like_icon.getContentSize().a / AppState.iconFrameCount, 0, like_icon.getContentSize().a / AppState.iconFrameCount, like_icon.getContentSize().b));
			like_icon.setAnchorPoint(c_2.ccp(0, 0));
			this.addChild(like_icon);
			
			like_label = d_2.makeLabel(like_count + "", "ArialMT", 14.0f);
			like_label.setAnchorPoint(c_2.ccp(0, 0));
			this.addChild(like_label);
			
			avatarColumnHeight += like_icon.getContentSize().b + GameController.unit * 2;
		}
		
		d_2 dateLabel = d_2.makeLabel(dateText, "ArialMT", 13.0f);
		dateLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		dateLabel.setAnchorPoint(c_2.ccp(1, 0));
		// With anchor (1, 0), the label's right end sits 5 points in from the row's right edge, 3
		// points above the bottom.
		dateLabel.setPosition(c_2.ccp(topPart.getContentSize().a * GameController.scale - 5, 3));
		this.addChild(dateLabel);
		
		// The text column starts 18 units above the bottom. When a secondary photo exists, the
		// type-2 photo height plus 5 units is reserved as well, so the thumbnail that onAppear
		// places at y 18 sits below the text.
		float content_height = 18 * GameController.unit;
		
		// The text wraps in the row width minus the avatar column.
		float con_width = topPart.getContentSize().a - AppState.avatarSize * GameController.unit;
		contentLabel = new TextLabel("ArialMT", n.a.m.j_2.ccc3(255, 255, 255), 14, con_width, 1000.0f, 20);
		contentLabel.setEmoParse(true);
		contentLabel.setText(content);
		contentLabel.setMargin(0,0);
		contentLabel.setAnchorPoint(c_2.ccp(0, 0));
		if (secondaryPhotoId != -1){
			content_height += PhotoCache.getDimensionByType((byte) 2)[1] * GameController.unit + 5 * GameController.unit;
		}
		
		// This first position is provisional. After setContentSize the label is moved again to sit
		// under the title.
		this.contentLabel.setPosition(c_2.ccp(AppState.avatarSize + 4, content_height * GameController.scale));
		
		this.addChild(contentLabel);

		// The label is measured after setText, so its height reflects the wrapped text.
		content_height += contentLabel.getContentSize().b;
		
		
		d_2 title_label = d_2.makeLabel(title, "Arial-BoldMT", 14.0f);
		title_label.setColor(n.a.m.j_2.ccc3(255, 255, 0));
		title_label.setAnchorPoint(c_2.ccp(0, 0));
		this.addChild(title_label);
		content_height += title_label.getContentSize().b + 5 * GameController.unit;
     	
	    // The row never gets shorter than the avatar column, even when the text is short.
	    if (content_height < avatarColumnHeight) content_height = avatarColumnHeight;
	    
    	// The size must be set before positioning, because every y below is measured down from
    	// this height.
    	this.setContentSize(f_2.make(topPart.getContentSize().a, content_height));
		
    	// The title sits 5 points below the top edge, and the content is placed 2 points below the
    	// title.
    	title_label.setPosition(c_2.ccp(this.contentLabel.getPosition().a + 2, this.getContentSize().b * GameController.scale - title_label.getContentSize().b * GameController.scale - 5));
    	this.contentLabel.setPosition(c_2.ccp(this.contentLabel.getPosition().a, title_label.getPosition().b - this.contentLabel.getContentSize().b * GameController.scale - 2));
    
    	// The counters stack under the avatar. comment_y advances by the comment icon's height
    	// plus 3 units, so the like icon goes beneath it, or takes the first slot when there are
    	// no comments.
    	float comment_y = (AppState.avatarSize + 5) * GameController.unit;
    	if (comment_icon != null){
    		comment_icon.setPosition(c_2.ccp(4, this.getContentSize().b * GameController.scale - comment_y * GameController.scale - comment_icon.getContentSize().b * GameController.scale));
    		comment_label.setPosition(c_2.ccp(comment_icon.getPosition().a + comment_icon.getContentSize().a * GameController.scale + 2, comment_icon.getPosition().b - 1));
    		comment_y += comment_icon.getContentSize().b + 3 * GameController.unit;
    	}
    	
    	if (like_icon != null){
    		like_icon.setPosition(c_2.ccp(4, this.getContentSize().b * GameController.scale - comment_y*GameController.scale - like_icon.getContentSize().b * GameController.scale));
    		like_label.setPosition(c_2.ccp(like_icon.getPosition().a + like_icon.getContentSize().a*GameController.scale + 2, like_icon.getPosition().b - 1));
    		
    	}
    	
    	topPart.setPosition(c_2.ccp(0, this.getContentSize().b * GameController.scale - topPart.getContentSize().b * GameController.scale));
    	// The middle slice is stretched to fill between the two 10-unit ends. For example, with a
    	// row 93 high, a slice 40 high and unit 1, the scale is (93 − 20) / 40 = 1.825.
    	middlePart.setScaleY((this.getContentSize().b - 20 * GameController.unit)/middlePart.getContentSize().b);
    	middlePart.setPosition(c_2.ccp(0,10));
    	
    	bottomPart.setPosition(c_2.ccp(0, 0));
	}
	
	@Override
	public ListItemNode clone(){
		// The copy goes through the constructor, so it is laid out again and holds no photos until
		// its own onAppear runs.
		return new BlogItem(id, groupId, ownerId, title, content, secondaryPhotoId, like_count, comment_count, primaryPhotoId, dateText, sortOrder, relationship);
	}
	
	public short getComment_count() {
		return comment_count;
	}
	/**
	 * Only the field changes here; the counter label and row height keep the values built in the
	 * constructor.
	 */
	public void setComment_count(short comment) {
		this.comment_count = comment;
	}

	public int getId(){
		return id;
	}
	
	public byte getRelationship(){
		return relationship;
	}
	
	@Override
	public void onAppear(){
		// The null check makes the lookup happen once per image. If the cache returns null, the
		// field stays null and the next onAppear tries again.
		if (primaryPhotoId != -1 && photoImage == null){
			photoImage = PhotoCache.getInstance().findCPhoto(primaryPhotoId, (byte) 1);
			if (photoImage != null){
				photoImage.setAnchorPoint(c_2.ccp(0,0));
				photoImage.setPosition(c_2.ccp(3, this.getContentSize().b*GameController.scale - photoImage.getContentSize().b*GameController.scale -4));
				this.addChild(photoImage);
			}
		}
		if (secondaryPhotoId != -1 && thumbImage == null){
			thumbImage = PhotoCache.getInstance().findCPhoto(secondaryPhotoId, (byte) 2);
			if (thumbImage != null){
				thumbImage.setAnchorPoint(c_2.ccp(0,0));
				// The thumbnail lines up with the content label's x and sits in the band reserved
				// by content_height.
				thumbImage.setPosition(c_2.ccp(contentLabel.getPosition().a + 2, 18));
				this.addChild(thumbImage);
			}
		}
	}
	
	@Override
	public void onBeginSelect(){
		super.onBeginSelect();
		// While the row is pressed, all three slices are tinted (255, 255, 0).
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
		topPart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		middlePart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		bottomPart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}
	
}
