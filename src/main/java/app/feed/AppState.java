/*
 * Holds shared static settings of the blog screens, plus a lazily created instance that keeps the
 * first-shown tab. The option-menu fillers only add entries; the screens that own the menus react
 * to the chosen ids.
 */
package app.feed;

import ui.OptionMenu;

/**
 * Shared settings of the blog screens: layout sizes (in design units, for a 480x320 window), the
 * frames of the icon strips, the back-navigation flag, and the fillers of the option menus that
 * several screens build. Each filler's ids are the cases of the handler of the screen that uses
 * it.
 */
public class AppState {

    // ------------------------------------------------------------------------
    // photo sizes by dimension type (PhotoCache.getDimensionByType)
    /** Avatar column of the list rows (type 1). */
    public static int avatarSize = 40;
    /** Small icon photo (type 7); also the last argument of the 24-pixel menu icons. */
    public static int iconSize = 24;
    /**
     * Photo sizes of the other dimension types.
     */
    public static int smallSize = 30;
    public static int mediumSize = 60;
    public static int largeSize = 80;

    // ------------------------------------------------------------------------
    // image_blog16.png: iconFrameCount frames of 16x16, side by side
    public static int iconFrameCount = 5;
    /**
     * Frame indexes in image_blog16.png; each must stay below iconFrameCount.
     */
    public static int readFrameIndex = 0;
    public static int unreadFrameIndex = 1;
    public static int adminFrameIndex = 2;
    public static int commentIconFrame = 3;
    public static int likeIconFrame = 4;

    // image_blog24.png: the frames of the message menu icons
    public static int viewIcon = 0;
    /**
     * Frame indexes in image_blog24.png for viewing, replying and deleting a message.
     */
    public static int replyIcon = 1;
    public static int deleteIcon = 2;

    // ------------------------------------------------------------------------
    // news rows
    public static byte newsMargin = 5;
    /**
     * Spacing above and below the bubble of a news row.
     */
    public static int newsBubbleMarginTop = 10;
    public static int newsBubbleMarginBottom = 10;
    public static String emptyContentMessage = "Yêu cầu nhập nội dung";

    /** Bytes the server adds to an uploaded image (the photo header). */
    public static int uploadHeaderSize = 13;

    /**
     * Set by a screen's loadingScreen when it reloads its data on the way back, so the answer
     * shows it with the backward transition (mode 2). The response handler clears it.
     */
    public static boolean loading = false;

    // ------------------------------------------------------------------------
    private static AppState instance;
    /**
     * Tab index; 0 until setActiveTab is called.
     */
    private int activeTab;

    public static AppState getInstance() {
        // Created on first use and kept for the rest of the run.
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /** The tab of the personal-information page (request 18) that is shown first. */
    public void setActiveTab(int tab) {
        activeTab = tab;
    }

    public int getActiveTab() {
        return activeTab;
    }

    // ------------------------------------------------------------------------
    // option menus

    /** BlogCommentScreen.onOptionMenuComment. */
    public static void setCActionsOnCommentOptionMenu(OptionMenu menu) {
        // Ids 0 to 3 are the cases handled by onOptionMenuComment.
        menu.addItem(0, "Thông tin", "om.png");
        menu.addItem(1, "Thích", "om.png");
        menu.addItem(2, "Xóa bình luận", "om.png");
        menu.addItem(3, "Kết bạn", "om.png");
    }

    /** NotificationScreen.onOptionMenuInvite: an invitation (notification type 11). */
    public static void setCActionsOnInviteOptionMenu(OptionMenu menu) {
        // A single entry, id 0.
        menu.addItem(0, "Đồng ý", "om.png");
    }

    /** AlbumScreen / NewsListPage / ProfileScreen onOptionMenuCamera: 0 camera, else file list. */
    public static void setCOptionMenuOnCamera(OptionMenu menu) {
        // Id 0 opens the camera; any other id opens the file list.
        menu.addItem(0, "Chụp ảnh", "om.png");
        menu.addItem(1, "Chọn ảnh có sẵn", "om.png");
    }

    /** FriendRequestScreen.onOptionMenuRequest: 0 accept (74), 1 refuse (75). */
    public static void setCActionsOnRequestOptionMenu(OptionMenu menu) {
        menu.addItem(0, "Đồng ý", "om.png");
        menu.addItem(1, "Từ chối", "om.png");
    }

    /**
     * FriendListScreen.onOptionMenuFriend. Entries 5 to 9 go to PlayerMenu.c_playerMenuExecute
     * with the actions 1, 2, 6, 8 and 9; entry 5 is renamed by the friend's state.
     */
    public static void setCActionsOnFriendOptionMenu(OptionMenu menu) {
        // Ids 0 to 10 in list order; the handler branches on these ids, so reordering them changes
        // the actions.
        menu.addItem(0, "Xem thông tin", "om.png");
        menu.addItem(1, "Kết bạn", "om.png");
        menu.addItem(2, "Xem tường", "om.png");
        menu.addItem(3, "Xóa bạn", "om.png");
        menu.addItem(4, "Mời vào nhóm", "om.png");
        menu.addItem(5, "Mời chơi", "om.png");
        menu.addItem(6, "Thông tin ván chơi", "om.png");
        menu.addItem(7, "Thêm vào danh bạ", "om.png");
        menu.addItem(8, "Chuyển xu", "om.png");
        menu.addItem(9, "Báo xấu", "om.png");
        menu.addItem(10, "Gửi tin nhắn", "om.png");
    }
}
