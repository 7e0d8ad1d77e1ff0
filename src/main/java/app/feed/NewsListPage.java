/*
 * Shows a paged list of news items and lets the user page through it, search, open or act on an
 * item, post text for it and upload an image for it. Page changes, searches and reloads send
 * request 132 through GameController.c_request with six values: mainType, pageIndex, the byte 1,
 * searchText, categoryId and typeCode. setNewsList installs a list's data and rebuilds the title,
 * option menu, item list and page buttons. Item actions go out as request 122, and image uploads
 * as request 145 followed by the raw bytes. pendingQueue holds saved list states that
 * loadingScreen restores from the end, and typed input is routed by inputType in
 * messageBoxInputExecute.
 */
package app.feed;

import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Vector;

import ui.ContextMenu;
import ui.ItemList;
import ui.OptionMenu;
import ui.PageButton;
import vip.game.biggroup.ByteUtils;
import vip.game.biggroup.CameraCaller;
import vip.game.biggroup.CameraManager;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;
import vip.game.biggroup.ListFileCaller;
import vip.game.biggroup.ListFileManager;

public class NewsListPage extends GameScreen implements CameraCaller, ListFileCaller {

	/**
	 * Lazily created by getInstance and dropped by clearInstance, so all callers share one page
	 * until it is cleared.
	 */
	private static NewsListPage instance;
	
	private n.a.h.h_2 naviPanel;
	private n.a.h.h_2 contentPanel;
	private ItemList itemList;
	private OptionMenu cameraMenu;
	private OptionMenu optionMenu;
	private ContextMenu contextMenu;

	private n.a.h.d_2 titleLabel;

	/**
	 * Holds the same Vector passed to setNewsList; getListOfNewsItem returns it without copying.
	 */
	private Vector newsList;
	
	private NewsItemView selectedItem = null;
	/**
	 * Number of labels in the last option string, or 0 when the list came with no options.
	 * chooseExecute uses it to decide between opening an item and showing the option menu.
	 */
	private int optionCount = 0;

	/**
	 * Item count of the current list, truncated to short. chooseExecute and onOptionMenuNews act
	 * only while it is above zero.
	 */
	private short newsCount;

	public int pageIndex;
	public int pageCount;

	public NewsListPage() {
		
		screenId = 44;
		n.a.h.j_2 bgSprite = n.a.h.j_2.sprite("background.jpg");
		this.addChild(bgSprite);
		bgSprite.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0.5f));
		bgSprite.setPosition(n.a.m.c_2.ccp(getWidth() / 2.0f, getHeight() / 2.0f));
		
		n.a.h.j_2 panelSprite;
		n.a.h.j_2 tabSprite;
		n.a.h.j_2 searchSprite;

		panelSprite = n.a.h.j_2.sprite("bg_panel2.png");

		panelSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		panelSprite.setPosition(n.a.m.c_2.ccp(0, 0));

		contentPanel = n.a.h.h_2.node();
		contentPanel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		contentPanel.setContentSize(n.a.m.f_2.make(panelSprite.getContentSize().a, panelSprite.getContentSize().b));
		// Centres the panel horizontally using its scaled width and sets it 7 units above the
		// bottom.
		contentPanel.setPosition(n.a.m.c_2.ccp((this.getContentSize().a - (contentPanel.getContentSize().a*GameController.scale))/2, 16 - 9));
		contentPanel.addChild(panelSprite);

		this.addChild(contentPanel);

		tabSprite = n.a.h.j_2.sprite("tab2.png");
		
		float tabWidth = tabSprite.getContentSize().a;
		// Keeps only the right half of the tab texture: the rect starts at half the width and is
		// half the width wide. The next line stretches that half across the full panel width.
		tabSprite.setTextureRect(n.a.m.d_2.make(tabWidth/2, 0f, tabWidth/2, tabSprite.getContentSize().b));
		tabSprite.setScaleX(contentPanel.getContentSize().a/tabSprite.getContentSize().a);
		tabSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		tabSprite.setPosition(n.a.m.c_2.ccp(0, contentPanel.getContentSize().b*GameController.scale));
		contentPanel.addChild(tabSprite);

		searchSprite = n.a.h.j_2.sprite("title_search.png");
		searchSprite.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		searchSprite.setPosition(n.a.m.c_2.ccp(0, 0));

		n.a.h.h_2 searchNode = n.a.h.h_2.node();
		searchNode.setContentSize(n.a.m.f_2.make(searchSprite.getContentSize().a, searchSprite.getContentSize().b));

		searchNode.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// Places the search strip directly below the tab, whose y is the panel's scaled height.
		searchNode.setPosition(n.a.m.c_2.ccp(0, tabSprite.getPosition().b-searchNode.getContentSize().b*GameController.scale));
		searchNode.addChild(searchSprite);

		contentPanel.addChild(searchNode);

		// So trang
		naviPanel = n.a.h.h_2.node();
		naviPanel.setContentSize(searchNode.getContentSize());

		naviPanel.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		naviPanel.setPosition(n.a.m.c_2.ccp(0, 0));

		searchNode.addChild(naviPanel);

		PageButton searchButton = new PageButton("tb_search.png", 2);
		searchButton.setClickTarget(this, "onSearchBtnClicked");

		searchButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		// Right-aligns the search button inside the search strip with a 5-unit margin.
		searchButton.setPosition(n.a.m.c_2.ccp(searchNode.getContentSize().a*GameController.scale-searchButton.getContentSize().a*GameController.scale - 5, 8));
		searchNode.addChild(searchButton);

		titleLabel = n.a.h.d_2.makeLabel(" ", contentPanel.getContentSize().a - 5, 20, n.a.h.f_2.CENTER, "Arial-BoldMT", 15);
		titleLabel.setAnchorPoint(n.a.m.c_2.ccp(0.5f, 0));
		titleLabel.setPosition(n.a.m.c_2.ccp(contentPanel.getContentSize().a*GameController.scale / 2, tabSprite.getPosition().b + 5));
		contentPanel.addChild(titleLabel);

		// The list is given the search strip's scaled height, presumably so its content stays
		// clear of that strip at the top.
		itemList = new ItemList(contentPanel, 0, 0, searchNode.getContentSize().b*GameController.scale, 0);
		itemList.setItemSelectedTarget(this, "chooseExecute");
		itemList.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		itemList.setPosition(n.a.m.c_2.ccp(0, 0));
		
		contentPanel.addChild(itemList);

		contextMenu = new ContextMenu();
		contextMenu.addItem(0, "Tìm kiếm");
		contextMenu.addItem(1, "Toàn bộ");
		contextMenu.addItem(4, "Chuyển trang");
		contextMenu.addItem(3, "Góp ý");
		contextMenu.addItem(2, "Màn hình chính");

		contextMenu.onActivate();
		this.addChild(contextMenu, 95);
		contextMenu.setClickTarget(this, "onContextMenuClick");

		cameraMenu = new OptionMenu("Lựa chọn");
		// This menu gets no items here; it is registered with AppState, and showCameraOptionMenu
		// opens it. Index 0 starts the camera and any other index starts file listing.
		AppState.setCOptionMenuOnCamera(cameraMenu);
		cameraMenu.onActivate();
		cameraMenu.setClickTarget(this, "onOptionMenuCamera");
	}

	public static void clearInstance() {
		if (instance != null) {
			// Nulls the queue before dropping the instance, so a reference still held elsewhere
			// finds no saved states in loadingScreen or backToPreviousScreen.
			instance.pendingQueue = null;
			instance = null;
		}
	}

	public static NewsListPage getInstance() {
		if (instance == null) {
			instance = new NewsListPage();
		}
		return instance;
	}

	/**
	 * Rebuilds the page buttons left to right, each placed at x after the previous one. Example
	 * with pageCount 10 and pageIndex 4: "1"→0, "5"→4 (highlighted), "6"→5, "10"→9, then "?"→-1,
	 * and the "5" button is preceded by "4"→3. With pageCount 1, only "1" and "?" appear.
	 */
	public void buildNaviButtons() {
		if(naviPanel != null){
			naviPanel.removeAllChildren(true);
		}
		
		
		PageButton page1Button, nextPage1Button, threePointsButton, currentPageButton, nextPage2Button, lastPageButton;
		page1Button = null;
		nextPage1Button = null;
		threePointsButton = null;
		currentPageButton = null;
		nextPage2Button = null;
		lastPageButton = null;

		float x = 5, y = 8;
		float xItem = 5;
		// State 1 marks the button for the current page, so "1" is highlighted only on the first
		// page.
		if (pageIndex == 0) {
			page1Button = new PageButton("number_page.png", 1, 2);
		} else {
			page1Button = new PageButton("number_page.png", 0, 2);
		}

		page1Button.setTitle(1 + "");
		page1Button.setUserData(0);
		page1Button.setClickTarget(this, "onNaviButtonClicked");

		page1Button.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		page1Button.setPosition(n.a.m.c_2.ccp(x, y));
		naviPanel.addChild(page1Button);

		// The first gap is doubled: x becomes the first button's width plus 10, not plus 5.
		x = page1Button.getContentSize().a*GameController.scale + xItem + xItem;

		// Shown from the third page on, labelled with the previous page's 1-based number. At
		// pageIndex 1 the previous page is page 1, which already has its own button.
		if (pageCount > 1 && pageIndex > 1) { // Button " 2 "
			nextPage1Button = new PageButton("number_page.png", 0, 2, "" + (pageIndex));
			nextPage1Button.setUserData(pageIndex - 1);
			nextPage1Button.setClickTarget(this, "onNaviButtonClicked");

		}
		if (nextPage1Button != null) {
			nextPage1Button.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			nextPage1Button.setPosition(n.a.m.c_2.ccp(x, y));
			naviPanel.addChild(nextPage1Button);

			x += nextPage1Button.getContentSize().a*GameController.scale + xItem;
		}

		if (pageCount > 1 && pageIndex > 0) { // Button " 3 "
			currentPageButton = new PageButton("number_page.png", 1, 2, "" + (pageIndex + 1));
			currentPageButton.setUserData(pageIndex);
			currentPageButton.setClickTarget(this, "onNaviButtonClicked");
		}
		if (currentPageButton != null) {
			currentPageButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			currentPageButton.setPosition(n.a.m.c_2.ccp(x, y));
			naviPanel.addChild(currentPageButton);

			x += currentPageButton.getContentSize().a*GameController.scale + xItem;
		}

		// Shown unless this is the last page; it links to the next page.
		if (pageCount > 1 && pageIndex + 1 < pageCount) {
			nextPage2Button = new PageButton("number_page.png", 0, 2, "" + (pageIndex + 2));
			nextPage2Button.setUserData(pageIndex + 1);
			nextPage2Button.setClickTarget(this, "onNaviButtonClicked");
		}
		if (nextPage2Button != null) {
			nextPage2Button.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			nextPage2Button.setPosition(n.a.m.c_2.ccp(x, y));
			naviPanel.addChild(nextPage2Button);

			x += nextPage2Button.getContentSize().a*GameController.scale + xItem;
		}

		// Skipped when the current or next button is already the last page. With pageCount 3 and
		// pageIndex 1 the next button is "3", so no separate last button is made.
		if (pageCount > 1 && pageIndex != pageCount - 1 && pageIndex + 1 != pageCount - 1) {
			lastPageButton = new PageButton("number_page.png", 0, 2, "" + pageCount);
			lastPageButton.setUserData(pageCount - 1);
			lastPageButton.setClickTarget(this, "onNaviButtonClicked");
		}
		if (lastPageButton != null) {
			lastPageButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
			lastPageButton.setPosition(n.a.m.c_2.ccp(x, y));
			naviPanel.addChild(lastPageButton);

			x += lastPageButton.getContentSize().a*GameController.scale + xItem;
		}

		threePointsButton = new PageButton("number_page.png", 0, 2);

		threePointsButton.setTitle("?");
		// -1 is the marker onNaviButtonClicked uses to ask for a page number instead of jumping.
		threePointsButton.setUserData(-1);
		threePointsButton.setClickTarget(this, "onNaviButtonClicked");

		threePointsButton.setAnchorPoint(n.a.m.c_2.ccp(0, 0));
		threePointsButton.setPosition(n.a.m.c_2.ccp(x, y));
		
		naviPanel.addChild(threePointsButton);
	}

	/**
	 * Runs on item selection. With no option menu and layoutType 1, the list is reloaded with the
	 * item's sortIndex in the mainType slot and page 0. With no option menu otherwise, the item is
	 * opened directly as type -1, but only if newsType is not 0. With options, the menu is shown.
	 */
	public void chooseExecute(Object itemList)
    {
		ItemList list = (ItemList) itemList;
		selectedItem = (NewsItemView) list.selectedItem;
		
		if (selectedItem != null && newsCount > 0) {
			if(optionCount == 0 && selectedItem.layoutType == 1){
				Object[] param = { Integer.valueOf(selectedItem.sortIndex), Integer.valueOf(0), Byte.valueOf((byte) 0), "", Integer.valueOf(categoryId), Byte.valueOf(typeCode) };
                
				GameController.c_request(this, 132, true, param);
			} else {
				if(optionCount == 0){
					if(selectedItem.newsType != 0){
						onNewsRequest((byte) -1, selectedItem.sortIndex);
					}
				} else {
					// For typeCode 13, entry 1 is relabelled: one text when the item's newsType is
					// 1 and there are at least two options, the other text otherwise.
					if (typeCode == 13) {
						if (selectedItem.newsType == 1 && optionCount >= 2) {
							optionMenu.setItemText(1, "Xem \u00e1\u00ba\u00a2nh");
						} else {
							optionMenu.setItemText(1, "Ch\u00e1\u00bb\u2030nh s\u00e1\u00bb\u00ada");
						}
					}
					optionMenu.onActivate();
					
					optionMenu.openOptionMenu(GameController.rootLayer);
				}
			}			
		}
    }

	/**
	 * Builds a fresh menu from a semicolon-separated string: "A;B;C" gives optionCount 3 and items
	 * 0 to 2. At most 9 items are added, although optionCount still counts every label.
	 */
	public void createOptionMenu(String options) {
		optionMenu = new OptionMenu("Lựa chọn");
		String[] labels = options.split(";");
		optionCount = labels.length;

		if (optionCount > 0) {
			optionMenu.removeAll();

			for (int i = 0; i < labels.length && i < 9; i++) {
				optionMenu.addItem(i, labels[i], "om.png");
			}
			optionMenu.onActivate();
		}
		optionMenu.setClickTarget(this, "onOptionMenuNews");
	}

	/**
	 * A fling left goes back a page (direction 2), and any other fling goes forward (direction 3).
	 */
	@Override
	public void fly(boolean left) {
		if (left) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	public Vector getListOfNewsItem() {
		return newsList;
	}

	@Override
	public Object[] getParentParams() {
		// Same six values as the page requests, so a reload uses the current page, search text and
		// category.
		return new Object[] { Integer.valueOf(mainType), Integer.valueOf(pageIndex), Byte.valueOf((byte) 1), searchText, Integer.valueOf(categoryId), Byte.valueOf(typeCode) };
	}

	public int getSelectedIndex() {
		// Returns -1 when nothing is selected, otherwise the item's sortIndex.
		return selectedItem == null ? -1 : selectedItem.sortIndex;
	}

	public NewsItemView getSelectedItem() {
		return selectedItem;
	}

	/**
	 * Direction 3 moves forward and 2 moves back; any other value does nothing. The index and
	 * title change before the request is sent. At either end nothing is sent: for example,
	 * direction 3 with pageIndex 9 of pageCount 10 is ignored.
	 */
	public void gotoNewPage(int direction) {
		switch (direction) {
			case 3:
				if (pageIndex < pageCount - 1) {
					pageIndex++;
					setTitle();
					Object[] param = { Integer.valueOf(mainType), Integer.valueOf(pageIndex), Byte.valueOf((byte) 1), searchText, Integer.valueOf(categoryId), Byte.valueOf(typeCode) };

					GameController.c_request(this, 132, true, param);
				}
				break;
			case 2:
				if (pageIndex > 0) {
					pageIndex--;
					setTitle();
					Object[] param = { Integer.valueOf(mainType), Integer.valueOf(pageIndex), Byte.valueOf((byte) 1), searchText, Integer.valueOf(categoryId), Byte.valueOf(typeCode) };

					GameController.c_request(this, 132, true, param);
				}
				break;

			default:
				break;
		}
	}

	/** Back from a deeper list restores the list saved before it (loadingScreen); from the first, the parent. */
	@Override
	public void backToPreviousScreen() {
		if (pendingQueue != null && !pendingQueue.isEmpty())
			loadingScreen(getParentParams());
		else
			super.backToPreviousScreen();
	}

	@Override
	public void loadingScreen(Object[] param) {
		int size;

		// With a null queue, as after clearInstance, nothing happens at all.
		if (pendingQueue != null) {
			size = pendingQueue.size();
			AppState.loading = true;
			// With an empty queue the given params are requested from the server. Otherwise the
			// last saved state is restored locally and popped.
			if (size == 0) {
				GameController.c_request(this, 132, true, param);
			} else {
				NewsListState item = (NewsListState) pendingQueue.get(size - 1);

				if (item != null && item.items != null && item.items.size() > 0) {

					// Detaches the saved item nodes from their old parent before setNewsList hands
					// them to the item list again.
					for (Enumeration children = item.items.elements(); children.hasMoreElements();) {
						((n.a.h.h_2) children.nextElement()).removeFromParentAndCleanup(true);
					}

				}

				if (item != null) {
					setNewsList(item.mainType, item.items, item.pageCount, item.pageIndex, item.chooseType, item.options, item.category, item.reservedId, item.categoryId, item.subType, item.typeCode);
					// loading was set true above, so this always passes 2. It is reset
					// afterwards.
					GameController.setScreen(this, AppState.loading ? 2 : 1);

					AppState.loading = false;
					pendingQueue.removeElementAt(size - 1);
				}
			}
		}
	}

	@Override
	public void messageBoxInputExecute(String inputString) {
		// 28 is a page number, 27 a search term, 3 feedback, and 29, 32 and 33 post content with
		// type bytes 0, 1 and 2.
		if (inputType == 28) {
			toPage(inputString);
		} else if (inputType == 27) {
			if (inputString.trim().equals("")) {
				GameController.showCNotifyMessage(-1, "Vui lòng nhập từ khóa tìm kiếm", GameController.currentScreen);
			} else {
				// The new term keeps the current pageIndex rather than resetting to the first
				// page.
				searchText = inputString;
				Object[] param = { Integer.valueOf(mainType), Integer.valueOf(pageIndex), Byte.valueOf((byte) 1), searchText, Integer.valueOf(categoryId), Byte.valueOf(typeCode) };
				GameController.c_request(this, 132, true, param);
			}
		} else if (inputType == 3) {
			// The feedback text is sent with the fixed prefix "Giai tri:" as request 25.
			Object[] param = { "Giai tri:" + inputString };
			GameController.c_request(this, 25, true, param);
		} else if (inputType == 29) {
			writeNews(inputString, (byte) 0);
		} else if (inputType == 32) {
			writeNews(inputString, (byte) 1);
		} else if (inputType == 33) {
			writeNews(inputString, (byte) 2);
		}
	}

	public void onContextMenuClick(Object target){
		// Cases 0 and 4 ask for input, and the typed text comes back through
		// messageBoxInputExecute with inputType 27 or 28. Case 1 clears the search and reloads the
		// same page.
		switch ( (((ContextMenu) target).selectedIndex)) {
		case 0:
			showMessageInput(0, "Vui lòng nhập từ khóa tìm kiếm:", 27, 255, false);
			break;
		case 1:
			searchText = "";
			Object[] param = { Integer.valueOf(mainType), Integer.valueOf(pageIndex), Byte.valueOf((byte) 1), searchText, Integer.valueOf(categoryId), Byte.valueOf(typeCode) };
			
			GameController.c_request(this, 132, true, param);
			break;
		case 2:
			// The home screen is set before the back stack is emptied, so there is no way back
			// here from it.
			GameController.setScreen(HomeMenuScreen.getInstance(), 2, true);
			GameController.backStack.removeAllElements();
			break;
		case 3:
			showMessageInput(0, "Nội dung góp ý:", 3, 255, true);
			break;
		case 4:
			showMessageInput(2, "Chuyển đến trang::", 28, 10, false);
			break;			
		}
	}

	@Override
	public void onMenuButtonClicked(Object target) {
		contextMenu.onToggleMenu(target);
	}

	public void onNaviButtonClicked(Object target) {
		PageButton button = (PageButton) target;
		// The user data set in buildNaviButtons is a 0-based page index, or -1 for the "?" button.
		int pageId = (Integer) button.getUserData();

		if (pageId != -1) {
			pageIndex = pageId;
			setTitle();
			Object[] param = { Integer.valueOf(mainType), Integer.valueOf(pageIndex), Byte.valueOf((byte) 1), searchText, Integer.valueOf(categoryId), Byte.valueOf(typeCode) };
			GameController.c_request(this, 132, true, param);
		} else {
			showMessageInput(2, "Chuyển đến trang::", 28, 10, false);
		}
	}

	/**
	 * Packs the item id, the action type and this page's subType into one byte array. It is sent
	 * as request 122 with the short 6 and the array length.
	 */
	public void onNewsRequest(byte type, int itemId) {
		byte[] idBytes = ByteUtils.toByte(itemId);
		byte[] typeBytes = { type };
		byte[] subTypeBytes = { this.subType };
		byte[] data = ByteUtils.concat(ByteUtils.concat(idBytes, typeBytes), subTypeBytes);

		Object[] param = { Short.valueOf((short) 6), Integer.valueOf(data.length), data };

		GameController.c_request(this, 122, true, param);
	}

	public void onOptionMenuCamera(Object target) {
		OptionMenu menu = (OptionMenu) target;
		// Index 0 takes a photo (type 26), and anything else picks a file (type 36). The result
		// comes back through setCameraData or setListFileData with the same type, which those
		// methods check.
		if (menu.selectedIndex == 0) {
			CameraManager manager = CameraManager.getInstance();
			manager.setType(26);
			manager.setCameraCaller(this);
			manager.startCamera();
		} else {
			ListFileManager manager = ListFileManager.getInstance();
			manager.setType(36);
			manager.setListFileCaller(this);
			manager.startListFile();
		}
	}

	
	public void onOptionMenuNews(Object target) {
        OptionMenu menu = (OptionMenu) target;

        if (selectedItem != null && newsCount > 0) {
        	// The chosen menu index becomes the action type byte, so option 2 sends type 2. Direct
        	// opening in chooseExecute uses -1 instead.
        	onNewsRequest((byte)menu.selectedIndex, selectedItem.sortIndex);
        }
    }
	
	public void onSearchBtnClicked(Object target) {
		showMessageInput(0, "Vui lòng nhập từ khóa tìm kiếm:", 27, 255, false);
	}

	@Override
	public void setCameraData(int type, Object data) {
		NewsItemView item = selectedItem;
		// Only a photo requested from this page (type 26) with an item still selected is uploaded;
		// other calls are ignored.
		if (item != null && type == 26) {
			this.show();

			byte[] imageData = (byte[]) data;
			// The announced length is the image size plus AppState.uploadHeaderSize plus 12. For a
			// 1000-byte image with a header size of 20, that is 1032.
			ListFileManager.getInstance().setTotalFileLength(imageData.length + AppState.uploadHeaderSize + 12);

			Object[] param = { Integer.valueOf(item.sortIndex), Integer.valueOf(pageIndex), Integer.valueOf(imageData.length) };

			// The request carrying the byte count is issued before the raw image bytes are sent on
			// the connection.
			GameController.c_request(this, 145, false, param);

			GameController.connection.sendData(imageData);

			GameController.setScreen(this, 2);
		}
	}

	@Override
	public void setListFileData(int type, Object data) {
		NewsItemView item = selectedItem;
		if (item != null && type == 36) {
			byte[] imageData = (byte[]) data;
			// Same upload steps as setCameraData, but this path does not call show() first.
			ListFileManager.getInstance().setTotalFileLength(imageData.length + AppState.uploadHeaderSize + 12);

			Object[] param = { Integer.valueOf(item.sortIndex), Integer.valueOf(pageIndex), Integer.valueOf(imageData.length) };

			GameController.c_request(this, 145, false, param);

			GameController.connection.sendData(imageData);

			GameController.setScreen(this, 2);
		}
	}
	
	/* Info on Category */
	public int categoryId = -1;
	public byte subType = -1;

	public String titlePrefix = " ";

	public byte typeCode = -1;

	/**
	 * Saved list states (NewsListState); loadingScreen restores the last one and removes it.
	 */
	public Vector pendingQueue = new Vector();
	public String optionsText = "";
	public String searchText = "";

	/* Data in response message add into list */
	public void setNewsList(int mainType, Vector items, int pageCount, int pageIndex, byte chooseType, String option, String category, int reservedId,
			int categoryId, byte subType, byte typeCode) {

		HomeMenuScreen.getInstance().firstLoad = true;

		this.mainType = mainType;
		newsCount = (short) items.size();
		this.pageCount = pageCount;
		this.pageIndex = pageIndex;

		this.titlePrefix = category;
		this.categoryId = categoryId;
		this.subType = subType;
		this.typeCode = typeCode;

		// chooseType 0 clears any search term, and the title and the "all" menu entry then reflect
		// that.
		if (chooseType == 0) {
			this.searchText = "";
		}
		setTitle();

		// An empty option string leaves optionCount at 0, so selecting an item opens it directly.
		// The earlier optionMenu object is kept but not shown.
		if (!option.equals("")) {
			this.optionsText = option;
			createOptionMenu(option);
		} else {
			this.optionsText = "";
			optionCount = 0;
		}

		newsList = items;
		itemList.setList(newsList, contentPanel);
		itemList.onActivate();

		// The entry that clears the search appears only while a search term is active.
		contextMenu.setItemVisible(1, !searchText.equals(""));
		contextMenu.resetPosition();
		buildNaviButtons();
		// Re-adding the context menu at z-order 95 after the list and page buttons are rebuilt
		// keeps it in front of them.
		this.removeChild(contextMenu, false);
		this.addChild(contextMenu, 95);
	}

	public void setTitle() {
		// With titlePrefix "News", pageIndex 2 and pageCount 10, the title is "News 3/10". A
		// pageCount of 0 or less gives "News (0)".
		if (pageCount > 0) {
			titleLabel.setString(titlePrefix + " " + (pageIndex + 1) + "/" + pageCount);
		} else {
			titleLabel.setString(titlePrefix + " (0)");
		}
	}

	public void showCameraOptionMenu() {
		cameraMenu.openOptionMenu(GameController.rootLayer);
	}

	public void toPage(String page) {
		try {
			// Input is 1-based: "3" selects pageIndex 2. Non-numeric text throws, is caught, and
			// leaves the page unchanged.
			int number = Integer.parseInt(page);

			// Out-of-range numbers such as 0, or 11 with 10 pages, only show a message.
			if (number < 1 || number > pageCount) {
				GameController.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
				return;
			}
			number--;
			pageIndex = number;
			setTitle();
			Object[] param = { Integer.valueOf(mainType), Integer.valueOf(pageIndex), Byte.valueOf((byte) 1), searchText, Integer.valueOf(categoryId), Byte.valueOf(typeCode) };
			GameController.c_request(this, 132, true, param);
		} catch (Exception ex) {
		}
	}

	public void writeNews(String content, byte type) {
		// Blank or whitespace-only content shows AppState.emptyContentMessage and sends nothing.
		if ("".equals(content.trim())) {
			GameController.showCNotifyMessage(-1, AppState.emptyContentMessage, this);
			return;
		}

		NewsItemView item = selectedItem;
		if (item != null) {
			byte[] idBytes = ByteUtils.toByte(item.sortIndex);
			byte[] pageBytes = ByteUtils.toByte(pageIndex);
			byte[] typeBytes = { type };
			// The layout is item id, then page index, then type byte, then the UTF-8 content, sent
			// as request 122 with the short 7. If UTF-8 were unsupported, the content would be
			// left out.
			byte[] data = ByteUtils.concat(ByteUtils.concat(idBytes, pageBytes), typeBytes);
			try {
				data = ByteUtils.concat(data, content.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException ex) {

			}

			Object[] param = { Short.valueOf((short) 7), Integer.valueOf(data.length), data };

			GameController.c_request(this, 122, true, param);
		}
	}
}
