/*
 * Shows one album owner's photos in a grid inside a panel and drives the album actions from a
 * context menu: delete mode, adding a photo, commenting, search, ranking, profile and home.
 * setAlbum loads the owner, title and photo ids into the grid and sets which menu items are
 * visible; resetAlbum recomputes the count and visibility from the grid. The context menu's user
 * data holds the delete-mode flag, and both the menu handler and photo taps read it. Adding a
 * photo runs from the option menu to the camera or file list, whose callbacks send request 78 and
 * then the raw image bytes. The current search type and text are kept in fields so later reloads
 * repeat the same filter.
 */
package app.feed;

import java.util.Enumeration;
import java.util.Vector;

import app.photo.PhotoViewListener;
import n.a.h.d_2;
import n.a.h.f_2;
import n.a.h.j_2;
import n.a.m.c_2;
import ui.ContextMenu;
import ui.GridItemNode;
import ui.ItemGrid;
import ui.OptionMenu;
import vip.game.biggroup.CameraCaller;
import vip.game.biggroup.CameraManager;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.ListFileCaller;
import vip.game.biggroup.ListFileManager;
import vip.game.biggroup.PhotoViewer;

public class AlbumScreen extends GameScreen implements CameraCaller, ListFileCaller {

	/**
	 * Shared instance built lazily by getInstance; clearInstance drops it, so the next getInstance
	 * builds a new screen.
	 */
	private static AlbumScreen instance;
	private int ownerId;
	/**
	 * Set in setAlbum by comparing ownerId with the current user id; read by resetAlbum and
	 * onActivate.
	 */
	private boolean isOwner;
	/**
	 * Starts as the count passed to setAlbum and is replaced by the grid size in resetAlbum;
	 * addNewPhoto checks it against the per-album limit.
	 */
	private int photoCount;

	/**
	 * Default is type 0 with empty text; searchByNameOrCode sets 1 for ranking and 2 for a name or
	 * code search. Request 77 sends both values, and so do the reloads in deletePhoto and
	 * getParentParams.
	 */
	private byte searchType = 0;
	private String searchText = "";

	private String albumTitle;
	private OptionMenu optionMenu;
	private j_2 panel;

	private d_2 titleLabel;

	private ItemGrid photoList;
	private PhotoItem selectedItem;

	private ContextMenu contextMenu;

	public AlbumScreen() {
		this.screenId = 31;

		this.albumTitle = "";

		this.optionMenu = new OptionMenu("Lựa chọn");
		AppState.setCOptionMenuOnCamera(this.optionMenu);
		this.optionMenu.onActivate();
		this.optionMenu.setClickTarget(this, "onOptionMenuCamera");

		j_2 bg = j_2.sprite("background.jpg");
		float scrW = this.getWidth();
		float scrH = this.getHeight();
		bg.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
		bg.setPosition(c_2.ccp(scrW / 2.0f, scrH / 2.0f));
		this.addChild(bg);

		this.panel = j_2.sprite("bg_panel2.png");
		this.panel.setAnchorPoint(c_2.ccp(0, 0));
		// Centres the panel's scaled width horizontally at a fixed y of 7; e.g. screen width 480
		// and panel width 200 at scale 2 give x = (480 - 400) / 2 = 40.
		this.panel.setPosition(c_2.ccp(
				(this.getContentSize().a - this.panel.getContentSize().a
						* GameController.contentScale) / 2.0f, 7));
		this.addChild(this.panel);

		j_2 tab = j_2.sprite("tab2.png");
		tab.setTextureRect(n.a.m.d_2.make(tab.getContentSize().a / 2.0f, 0,
				tab.getContentSize().a / 2.0f, tab.getContentSize().b));
		tab.setScaleX(this.panel.getContentSize().a
				/ tab.getContentSize().a);

		tab.setAnchorPoint(c_2.ccp(0.0f, 0.0f));
		// Places the tab directly on top of the panel, at the panel's scaled height; the title
		// below is set 5 above the tab's y.
		tab.setPosition(c_2.ccp(0, this.panel.getContentSize().b
				* GameController.contentScale));
		this.panel.addChild(tab);

		this.titleLabel = d_2.makeLabel(
				"",
				this.panel.getContentSize().a - 5,
				20,
				f_2.CENTER,
				"Arial-BoldMT", 15);
		this.titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
		this.titleLabel.setPosition(c_2.ccp(this.panel.getContentSize().a
				* GameController.contentScale / 2.0f, tab.getPosition().b + 5));
		this.panel.addChild(this.titleLabel);

		short[] itemSize = PhotoCache.getDimensionByType((byte) 8);
		int itemWidth = itemSize[0] * GameController.sizeScale;
		int itemHeight = itemSize[1] * GameController.sizeScale;
		// Column count is the panel width divided by item width plus a 5-unit gap, truncated; e.g.
		// panel 320, item 60, sizeScale 1 gives 320 / 65 = 4.92, so 4 columns.
		int columns = (int) (this.panel.getContentSize().a / (itemWidth + (GameController.sizeScale * 5)));
		this.photoList = new ItemGrid(columns,
				this.panel,
				0, 0, 0, 0);
		this.photoList.setItemSelectedTarget(this, "onPhotoItemSelected");
		this.photoList.setAnchorPoint(c_2.ccp(0, 0));
		this.photoList.setPosition(c_2.ccp(0, 0));
		this.panel.addChild(this.photoList);
		this.selectedItem = null;

		// Item ids are not in display order. setItemVisible and the click switch both refer to these
		// ids.
		this.contextMenu = new ContextMenu();
		this.contextMenu.addItem(0, "Xóa ảnh");
		this.contextMenu.addItem(1, "Thêm ảnh");
		this.contextMenu.addItem(2, "Bình luận");
		this.contextMenu.addItem(5, "Tìm kiếm");
		this.contextMenu.addItem(6, "Xếp hạng");
		this.contextMenu.addItem(3, "Tài khoản");
		this.contextMenu.addItem(4, "Màn hình chính");
		this.contextMenu.onActivate();
		// User data 0 means normal mode and 1 means delete mode; item 0's label switches between
		// the two texts with it.
		this.contextMenu.setUserData(0);
		// Added at z-order 95 so the menu draws above the background and panel added earlier at
		// default order.
		this.addChild(this.contextMenu, 95);
		this.contextMenu.setClickTarget(this, "onContextMenuClick");
	}

	public static void clearInstance() {
		instance = null;
	}

	public static AlbumScreen getInstance() {
		if (instance == null) {
			instance = new AlbumScreen();
		}

		return instance;
	}

	public void addNewPhoto() {
		// When bit 4 of the user's flags is clear, only request 127 is sent and no photo can be
		// added.
		if ((GameController.currentUser.flags & 4) == 0) {
			GameController.c_request(this, 127,
					true,
					null);

			return;
		}

		BlogAlbumPage.getInstance().keepState = true;

		// album 41676 may hold more photos than the others
		int maxPhotos = 100;
		if (this.ownerId == 41676) {
			maxPhotos = 500;
		}

		// The limit is exclusive; e.g. 100 photos with a limit of 100 shows the limit message
		// instead of the picker.
		if (this.photoCount < maxPhotos) {
			optionMenu.openOptionMenu(GameController.rootLayer);
		} else {
			GameController.showCNotifyMessage(-1,
					"Số lượng ảnh tối đa trong album là: " + maxPhotos,
					this);
		}
	}

	public void commentAlbum() {
		BlogCommentScreen commentScreen = BlogCommentScreen.getInstance();
		// Local value computed again from the current user id; it shadows the field.
		boolean isOwner = this.ownerId == GameController.currentUser.id;
		AlbumFeedItem feedAlbum = new AlbumFeedItem(false, this);
		commentScreen.setNodeObject(feedAlbum, isOwner);
		int nodeParentId = feedAlbum.getId();
		BlogCommentScreen.getInstance().setParentScreen(this);
		// Request 64 carries the feed item's id, 0 and type byte 5.
		GameController.c_request(this, 64, true,
				new Object[] { nodeParentId, 0, (byte) 5 });
	}

	public void confirmDeletePhoto() {
		BlogAlbumPage.getInstance().keepState = true;
		GameController
				.showCNotifyMessage(
						25,
						"Bạn có đồng ý xóa ảnh này?",
						this);
	}

	public void deletePhoto() {
		// Does nothing when no photo was tapped. Otherwise it sends the delete and then reloads
		// with request 77 using the stored search values, so the grid keeps the current filter.
		if (this.selectedItem != null) {
			int photoNodeId = this.selectedItem.getPhoto_node_id();
			GameController.connection.sendBlogDeleteObjectReq(
					photoNodeId, this.parentNodeId, (byte) 2);
			GameController.c_request(
					this,
					77,
					true,
					new Object[] { this.ownerId, this.parentNodeId, this.searchType,
							this.searchText });
		}
	}

	public PhotoItem getAlbumItem(int index) {
		return (PhotoItem) this.photoList.getItemAtIndex(index);
	}

	public String getAlbumTitle() {
		return this.albumTitle;
	}

	public Object[] getParentParams() {
		// Same four values, in the same order, as every request 77 this screen sends.
		return new Object[] { this.ownerId, this.parentNodeId, this.searchType,
				this.searchText };
	}

	public Vector getPhotoList() {
		return this.photoList.getListItem();
	}

	public int getPhoto_count() {
		return this.photoCount;
	}

	public PhotoItem getSelectedAlbumItem() {
		return this.selectedItem;
	}

	public void loadingScreen(Object[] params) {
		AppState.loading = true;
		GameController.c_request(this, 77, true, params);
	}

	public void messageBoxInputExecute(String text) {
		if (this.inputType == 26) {
			// Blank or whitespace-only input shows a notice and does not search; anything else
			// runs a search of type 2 with the untrimmed text.
			if (text.trim().equals("")) {
				GameController.showCNotifyMessage(
						-1,
						"Vui lòng nhập tên album",
						GameController.currentScreen);
			} else {
				this.searchByNameOrCode((byte) 2, text);
			}
		}
	}

	public void offEditState() {
		// Returns to normal mode; onPhotoItemSelected calls it when a photo is tapped while in
		// delete mode.
		this.contextMenu.setUserData(0);
		this.contextMenu.setItemText(0, "Xóa ảnh");

		Vector list = this.photoList.getListItem();
		GridItemNode node = null;
		for (Enumeration e = list.elements(); e.hasMoreElements();) {
			node = (GridItemNode) e.nextElement();
			((PhotoItem) node).changeEditState(false);
		}
	}

	public void onActivate() {
		super.onActivate();

		// Opens the photo picker straight away when screen state 80 is current, the user owns the
		// album and it holds no photos.
		if (GameController.screenState.currentId == 80 && isOwner
				&& this.photoCount == 0) {
			this.optionMenu.openOptionMenu(GameController.rootLayer);
			BlogAlbumPage.getInstance().keepState = true;
		}
	}

	public void onContextMenuClick(Object sender) {
		ContextMenu menu = (ContextMenu) sender;

		switch (menu.selectedIndex) {
		case 0:
			int editState = ((Integer) menu.getUserData()).intValue();
			// Toggles delete mode and sets every grid item's edit state to match.
			if (editState == 0) {
				menu.setUserData(1);
				menu.setItemText(0, "Kết thúc xóa");
				Vector list = this.photoList.getListItem();
				GridItemNode node = null;
				for (Enumeration e = list.elements(); e.hasMoreElements();) {
					node = (GridItemNode) e.nextElement();
					((PhotoItem) node).changeEditState(true);
				}
			} else {
				menu.setUserData(0);
				menu.setItemText(0, "Xóa ảnh");
				Vector list = this.photoList.getListItem();
				GridItemNode node = null;
				for (Enumeration e = list.elements(); e.hasMoreElements();) {
					node = (GridItemNode) e.nextElement();
					((PhotoItem) node).changeEditState(false);
				}
			}
			break;
		case 1:
			this.addNewPhoto();
			break;
		case 2:
			this.commentAlbum();
			break;
		case 3:
			UserProfileScreen.getInstance().setParentScreen(this);
			GameController.c_request(this, 69, true,
					new Object[] { this.ownerId });
			break;
		case 4:
			HomeMenuScreen.getInstance().goToBlogMainMenu(2);
			break;
		case 5:
			GameController.inputBox.setMaxLength(100);
			// Input type 26 sends the entered text to messageBoxInputExecute.
			this.showMessageInput(0, "Vui lòng nhập tên thí sinh hoặc mã số::", 26);
			break;
		case 6:
			// Ranking reuses the search request with type 1 and no text.
			this.searchByNameOrCode((byte) 1, "");
			break;
		}
	}

	public void onMenuButtonClicked(Object sender) {
		this.contextMenu.onToggleMenu(sender);
	}

	public void onOptionMenuCamera(Object sender) {
		OptionMenu menu = (OptionMenu) sender;

		// Index 0 opens the camera with type 23; any other index opens the file list with type 31.
		// These types must match the checks in setCameraData and setListFileData, or the image is
		// ignored.
		if (menu.selectedIndex == 0) {
			CameraManager camera = CameraManager.getInstance();
			camera.setType(23);
			camera.setCameraCaller(this);
			camera.startCamera();
		} else {
			ListFileManager fileList = ListFileManager.getInstance();
			fileList.setType(31);
			fileList.setListFileCaller(this);
			fileList.startListFile();
		}
	}

	public void onPhotoItemSelected(Object sender) {
		ItemGrid itemList = (ItemGrid) sender;
		PhotoItem item = (PhotoItem) itemList.selectedItem;
		// selectedItem is updated even in delete mode, and deletePhoto reads it.
		this.selectedItem = item;

		int editState = ((Integer) this.contextMenu.getUserData()).intValue();
		// In delete mode a tap only leaves delete mode and does not open the viewer.
		if (editState == 1) {
			this.offEditState();
		} else if (item != null) {
			int nodeId = item.getPhoto_node_id();
			PhotoViewer.getInstance().setParentScreen(this);
			// A parentNodeId of -1 means there is no parent node, which also hides the comment
			// item; the viewer then gets mode byte 0 instead of 1.
			if (this.parentNodeId != -1) {

				PhotoViewer.getInstance().viewPhotoByNodeID(nodeId, this.ownerId,
						new PhotoViewListener(this), (byte) 1,
						false, null, (byte) 1,
						(byte) 1, true);
			} else {
				PhotoViewer.getInstance().viewPhotoByNodeID(nodeId, this.ownerId,
						new PhotoViewListener(this), (byte) 0,
						false, null, (byte) 1,
						(byte) 1, true);
			}
		}
	}

	public void removeSelectedItem() {
	}

	public void resetAlbum() {
		// Uses the number of items actually in the grid rather than the server count.
		this.photoCount = this.photoList.getListItem().size();
		this.contextMenu.setItemVisible(0, this.isOwner);
		this.contextMenu.setItemVisible(1, this.isOwner || this.ownerId == 41676);
		this.contextMenu.setItemVisible(5, this.ownerId == 41676);
		this.contextMenu.setItemVisible(6, this.ownerId == 41676);
		if (this.parentNodeId == -1) {
			this.contextMenu.setItemVisible(2, false);
		} else {
			this.contextMenu.setItemVisible(2, true);
		}
		this.contextMenu.resetPosition();
	}

	public void searchByNameOrCode(byte type, String text) {
		this.searchType = type;
		this.searchText = text;

		GameController.c_request(this, 77, true,
				new Object[] { this.ownerId, this.parentNodeId, this.searchType,
						this.searchText });
	}

	public void setAlbum(int ownerId, int parentNodeId, String title, int[] photoId,
			int count) {

		// Precondition: photoId holds at least count entries, or the loop throws
		// ArrayIndexOutOfBoundsException; a count of 0 yields an empty grid.
		this.photoCount = count;

		this.ownerId = ownerId;
		this.isOwner = this.ownerId == GameController.currentUser.id;
		this.parentNodeId = parentNodeId;
		this.albumTitle = title;
		this.titleLabel.setString(this.albumTitle);

		this.contextMenu.setItemVisible(0, this.isOwner);
		this.contextMenu.setItemVisible(1, this.ownerId == GameController.currentUser.id
				|| this.ownerId == 41676);
		this.contextMenu.setItemVisible(5, this.ownerId == 41676);
		this.contextMenu.setItemVisible(6, this.ownerId == 41676);
		if (this.parentNodeId == -1) {
			this.contextMenu.setItemVisible(2, false);
		} else {
			this.contextMenu.setItemVisible(2, true);
		}
		this.contextMenu.resetPosition();

		Vector list = new Vector();
		for (int i = 0; i < count; i++) {
			// Each PhotoItem gets its grid position and its photo id.
			list.add(new PhotoItem(i, photoId[i]));
		}
		this.photoList.setList(list, this.panel);
		this.photoList.onActivate();
	}

	public void setCameraData(int type, Object data) {
		if (type == 23) {
			// Only the camera path switches the screen before uploading; the file-list path does
			// not.
			GameController.setScreen(this, 2);
			byte[] image = (byte[]) data;
			// Total length is the image size plus the upload header plus 8; e.g. a 1000-byte image
			// with a 20-byte header gives 1028.
			ListFileManager.getInstance().setTotalFileLength(
					image.length + AppState.uploadHeaderSize
							+ 8);
			GameController.c_request(this,
					78, false,
					new Object[] { this.parentNodeId, image.length });
			// The raw bytes follow directly after request 78, which announces the album's
			// parentNodeId and the byte count.
			GameController.connection.sendData(image);
		}
	}

	public void setListFileData(int type, Object data) {
		if (type == 31) {
			byte[] image = (byte[]) data;
			ListFileManager.getInstance().setTotalFileLength(
					image.length + AppState.uploadHeaderSize
							+ 8);
			GameController.c_request(this,
					78, false,
					new Object[] { this.parentNodeId, image.length });
			GameController.connection.sendData(image);
		}
	}
}
