/*
 * Builds a fixed-height list row for a friend. It has a three-slice background, the name, and a
 * state icon cut from states.png, and it fetches the avatar photo from PhotoCache when the row
 * appears. The height is avatarSize plus 7 units, so unlike the other feed rows it does not depend
 * on text length. The selection callbacks retint the background slices.
 */
package app.feed;

import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ListItemNode;
import vip.game.biggroup.GameController;

public class FriendItem extends ListItemNode{
	public String name;
	private j_2 friendImage = null;
	private j_2 topPart;
	private j_2 middlePart;
	private j_2 bottomPart;
	public int id;
	private int photoId;
	private byte relationship;
	/**
	 * stateIndex selects which of the six frames of states.png is shown, and it is used only at
	 * construction.
	 */
	public byte stateIndex;
	public byte level;
	
	public FriendItem(int iid, String iname, int iphotoId, byte irelationship, byte istateIndex, byte ilevel){
		id = iid;
		name = iname;
		photoId = iphotoId;
		relationship = irelationship;
		stateIndex = istateIndex;
		level = ilevel;
		
		// background is cut into a top slice, a stretched middle slice and a bottom slice
		topPart = j_2.sprite("bg_item_news.png");
		topPart.setTextureRect(n.a.m.d_2.make(0, 0,topPart.getContentSize().a, 10 * GameController.unit));
		topPart.setAnchorPoint(c_2.ccp(0f, 0f));
		
		middlePart = j_2.sprite("bg_item_news.png");
		middlePart.setTextureRect(n.a.m.d_2.make(0, 10 * GameController.unit, middlePart.getContentSize().a, middlePart.getContentSize().b - 20 * GameController.unit));
		middlePart.setAnchorPoint(c_2.ccp(0f, 0f));
		bottomPart = j_2.sprite("bg_item_news.png");
		bottomPart.setTextureRect(n.a.m.d_2.make(0, bottomPart.getContentSize().b - 10 * GameController.unit, bottomPart.getContentSize().a, 10*GameController.unit));
		bottomPart.setAnchorPoint(c_2.ccp(0f, 0f));
		
		this.addChild(topPart);
		this.addChild(middlePart);
		this.addChild(bottomPart);
		
		// The size is fixed before anything is positioned, because the name, the state icon and
		// the slices are all placed relative to this height.
		this.setContentSize(f_2.make(topPart.getContentSize().a, (AppState.avatarSize) * GameController.unit + 7 * GameController.unit));
    	
    	
		d_2 nameLabel = d_2.makeLabel(name, "ArialMT", 14.0f);
		nameLabel.setAnchorPoint(c_2.ccp(0f, 0f));
		// The name sits to the right of the avatar column, 23 points below the top edge.
		nameLabel.setPosition(c_2.ccp(AppState.avatarSize + 4, this.getContentSize().b * GameController.scale - 23));
		this.addChild(nameLabel);
		
		// states.png holds six state icons side by side
		j_2 stateSprite = j_2.sprite("states.png");
		// The frame width is the strip divided by six, and stateIndex picks the offset. For
		// example, a strip 120 wide with stateIndex 2 gives a cut starting at 40 that is 20 wide.
		float frameWidth = stateSprite.getContentSize().a / 6.0f;
		stateSprite.setTextureRect(n.a.m.d_2.make(stateIndex * frameWidth, 0, frameWidth, stateSprite.getContentSize().b));
		stateSprite.setAnchorPoint(c_2.ccp(0f, 0f));
		// The icon is placed 3 points in from the right edge and 15 points above the bottom.
		stateSprite.setPosition(c_2.ccp(getContentSize().a*GameController.scale - stateSprite.getContentSize().a*GameController.scale - 3, 15));
		this.addChild(stateSprite);
		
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
	/**
	 * An image stored here makes onAppear skip both the cache lookup and addChild for the avatar.
	 */
	public void setFriend_image(j_2 friend_image) {
		this.friendImage = friend_image;
	}
	
	@Override
	public void onAppear(){
		super.onAppear();
		// The lookup runs only while no image is held. A null result leaves the field empty, so a
		// later onAppear retries.
		if (photoId != -1 && friendImage == null){
			friendImage = PhotoCache.getInstance().findCPhoto(photoId, (byte) 1);
			if (friendImage != null){
				friendImage.setAnchorPoint(c_2.ccp(0,0));
				friendImage.setPosition(c_2.ccp(3, this.getContentSize().b*GameController.scale - friendImage.getContentSize().b*GameController.scale -4));
				this.addChild(friendImage);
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
		super.resetState();
		topPart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		middlePart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
		bottomPart.setColor(n.a.m.j_2.ccc3(255, 255, 255));
	}
}
