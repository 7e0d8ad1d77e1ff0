/*
 * Builds one row of an album list: a background made from three slices of one image, a wrapping
 * title that shows the album name with its photo count, and a cover photo that is loaded from
 * PhotoCache the first time the row appears. The constructor must set the node's size before it
 * positions anything, because every position is measured down from the top of that final height.
 * The begin-select hook tints the three background slices yellow, and the end-select and reset
 * hooks set them back to white.
 */
package app.feed;

import n.a.m.c_2;
import n.a.m.d_2;
import n.a.m.f_2;
import n.a.m.j_2;
import ui.ListItemNode;
import ui.TextLabel;
import vip.game.biggroup.GameController;

public class AlbumItem extends ListItemNode {

	private int id;
	public byte permission;

	private String albumTitle;
	private short photoCount;
	private n.a.h.j_2 topBackground;
	private n.a.h.j_2 middleBackground;
	private n.a.h.j_2 bottomBackground;
	/**
	 * Stays null until onAppear gets a photo from the cache, and stays null while the cache has
	 * nothing, so each later onAppear tries again.
	 */
	private n.a.h.j_2 presentPhoto = null;
	/**
	 * -1 means the album has no cover, and onAppear then never asks the cache.
	 */
	private int presentPhotoNodeId;
	private TextLabel titleLabel;

	public AlbumItem(int id, String album_title, short photo_count, int present_photo_node_id, byte permission) {

		this.id = id;
		this.albumTitle = album_title;
		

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

		// The title wraps within the background width minus the scaled avatar column and an 8-unit
		// gap, which keeps it clear of the cover picture.
		titleLabel = new TextLabel("ArialMT", j_2.ccc3(255, 255, 255), 14, topBackground
				.getContentSize().a - AppState.avatarSize * GameController.scaleFactor - 8 * GameController.scaleFactor, 1000, 20);
		titleLabel.setEmoParse(true);
		// The count is part of the text, so setAlbum_title rebuilds the text from the stored
		// photoCount.
		titleLabel.setText(album_title + "(" + photo_count + ")");
		titleLabel.setMargin(0, 0);
		titleLabel.setAnchorPoint(c_2.ccp(0, 0));
		addChild(titleLabel);

		// Setting params
		this.photoCount = photo_count;
		this.presentPhotoNodeId = present_photo_node_id;
		this.permission =  permission;

		float minHeight = 0;
		float calculateHeight = titleLabel.getContentSize().b + 3 * GameController.scaleFactor;

		// The row is at least as tall as the cover plus a 7-unit margin; for example, with
		// avatarSize 40 and scaleFactor 1, a 20-pixel title gives 23, which is below 47, so the
		// row is 47 tall.
		if (calculateHeight < AppState.avatarSize * GameController.scaleFactor + 7 * GameController.scaleFactor)
			minHeight = AppState.avatarSize * GameController.scaleFactor + 7 * GameController.scaleFactor;
		else
			minHeight = calculateHeight;
		// Sizes are in scaled pixels while the positions below are in unscaled units, so heights
		// are multiplied by inverseScaleFactor before they are used as coordinates.
		this.setContentSize(f_2.make(topBackground.getContentSize().a, minHeight));

		// position
		titleLabel.setPosition(c_2.ccp(AppState.avatarSize + 4, getContentSize().b * GameController.inverseScaleFactor
				- titleLabel.getContentSize().b * GameController.inverseScaleFactor - 5));

		topBackground.setPosition(c_2.ccp(0, getContentSize().b * GameController.inverseScaleFactor
				- topBackground.getContentSize().b * GameController.inverseScaleFactor));
		// Stretches the middle slice to fill the space the two 10-unit end slices leave, and its
		// position 10 is the bottom slice's unscaled height.
		middleBackground.setScaleY((getContentSize().b - 20 * GameController.scaleFactor) / middleBackground.getContentSize().b);
		middleBackground.setPosition(c_2.ccp(0, 10));
		bottomBackground.setPosition(c_2.ccp(0, 0));
	}

	public String getAlbum_title() {
		return albumTitle;
	}

	public int getId() {
		return id;
	}

	public byte getPermission() {
		return permission;
	}

	@Override
	public void onAppear() {
		// The cover loads only once: while presentPhoto is set, changing presentPhotoNodeId has no
		// visible effect until setPresent_photo(null) clears it.
		if (this.presentPhotoNodeId != -1 && this.presentPhoto == null) {
			this.presentPhoto = PhotoCache.getInstance().findCPhoto(this.presentPhotoNodeId, (byte) 1);
			if (this.presentPhoto != null) {
				this.presentPhoto.setAnchorPoint(c_2.ccp(0, 0));
				// Pins the cover 3 units from the left and 4 units below the top edge.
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

	@Override
	public void resetState() {
		super.resetState();
		topBackground.setColor(j_2.ccc3(255, 255, 255));
		middleBackground.setColor(j_2.ccc3(255, 255, 255));
		bottomBackground.setColor(j_2.ccc3(255, 255, 255));
	}

	public void setAlbum_title(String album_title) {
		this.albumTitle = album_title;
		
		// Keeps the count suffix in the constructor's format; for example, "Trips" with 12 photos
		// shows "Trips(12)".
		titleLabel.setText(album_title + "(" + photoCount + ")");
	}
	
	public void setPermission(byte permission){
		this.permission = permission;
	}

	public void setPresent_photo(n.a.h.j_2 present_photo) {
		this.presentPhoto = present_photo;
	}

	public void setPresent_photo_node_id(int present_photo_node_id) {
		this.presentPhotoNodeId = present_photo_node_id;
	}

}
