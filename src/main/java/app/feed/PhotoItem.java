/*
 * Builds one cell of a photo grid. The cell's size comes from PhotoCache's dimensions for type 8,
 * and onAppear loads the photo from the cache under that same type. A close button in the
 * top-right corner stays hidden until changeEditState(true), and tapping it asks AlbumScreen to
 * confirm deleting the photo.
 */
package app.feed;

import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.GridItemNode;
import ui.PageButton;
import vip.game.biggroup.GameController;

public class PhotoItem extends GridItemNode {
	int id;
	j_2 photo;
	int photoNodeId;
	PageButton deleteButton;
	
	
	public PhotoItem(int id, int photo_node_id ) {
		super();
		this.id = id;
		this.photoNodeId = photo_node_id;
		photo = null;
		
		// Type 8 is the same type that onAppear passes to findCPhoto, so the cell is sized for the
		// photo it loads.
		short[] dimensions = PhotoCache.getDimensionByType((byte) 8);
		this.setContentSize(f_2.make(dimensions[0] * GameController.scaleFactor, dimensions[1] * GameController.scaleFactor));
		this.spacingX = 5;
		this.spacingY = 5;
		
		
		// delete button, shown only in edit state
		deleteButton = new PageButton("tab_close.png", 1);
		deleteButton.setTouchMargin(5, 5);
		// The grid must get this tap too, so that it picks this photo for deletePhoto
		deleteButton.setTouchSwallow(false);
		deleteButton.setClickTarget(this, "onDelButtonClicked");
		deleteButton.setAnchorPoint(c_2.ccp(0, 0));
		deleteButton.setPosition(c_2.ccp(getContentSize().a*GameController.inverseScaleFactor - deleteButton.getContentSize().a*GameController.inverseScaleFactor - 3, getContentSize().b*GameController.inverseScaleFactor - deleteButton.getContentSize().b*GameController.inverseScaleFactor - 5));
		deleteButton.setVisible(false);
		// Z-order 1 keeps the button drawn above the photo, which onAppear adds later with the
		// default z-order.
		this.addChild(deleteButton, 1);
		
	}

	public void changeEditState(boolean state){
		deleteButton.setVisible(state);
	}
	
	public int getId() {
		return id;
	}

	public j_2 getPhoto() {
		return photo;
	}

	public int getPhoto_node_id() {
		return photoNodeId;
	}
	
	
	
	@Override
	public void onAppear() {
		// A miss leaves photo null, so the next appearance asks the cache again; once a photo is
		// set, it is never fetched again.
		if(this.photoNodeId != -1 && this.photo == null)
		{
			this.photo = PhotoCache.getInstance().findCPhoto(this.photoNodeId, (byte) 8);
			if(this.photo != null)
			{
				this.photo.setAnchorPoint(c_2.ccp(0, 0));
				this.photo.setPosition(c_2.ccp(3, getContentSize().b*GameController.inverseScaleFactor - this.photo.getContentSize().b*GameController.inverseScaleFactor - 4));
				this.addChild(this.photo);
			}
		}
	}
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
	}
	
	public void onDelButtonClicked(Object sender)
	{
		AlbumScreen.getInstance().confirmDeletePhoto();
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();
	}
	
	@Override
	public void resetState() {
		super.resetState();
	}
	
	public void setPhoto(j_2 photo) {
		this.photo = photo;
	}
}
