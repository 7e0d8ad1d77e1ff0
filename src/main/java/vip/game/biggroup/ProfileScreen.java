/*
 * Shows one page of a user's wall and lets the signed-in owner write a post with an optional
 * photo. The answer to request 61 arrives in setWall, which rebuilds the list rows (the compose
 * box first on the owner's own wall, then the posts) and refreshes the context menu, the title and
 * the page buttons; pageParams builds the same request for any other page. Tapping a post stores
 * it in selectedPost, which the post menu, the delete confirmation and deletePost then read, so a
 * tap must come before them. A photo reaches the compose box through setCameraData or
 * setListFileData, and sendNewFeedReq sends it with the text.
 */
package vip.game.biggroup;

import java.util.Vector;

import app.feed.AppState;
import app.feed.BlogCommentScreen;
import app.feed.BlogItem;
import app.feed.ComposeFeedView;
import app.feed.HomeMenuScreen;
import app.feed.PermissionPanel;
import app.feed.UserProfileScreen;
import ui.ContextMenu;
import ui.ItemList;
import ui.OptionMenu;
import ui.SearchPopup;

/**
 * A user's wall: the posts (BlogItem rows) of one page, with the box to write a new post
 * (ComposeFeedView) on top when the wall is the signed-in user's own. Request 61 loads it
 * ({owner id, page, mode, post id or -1}); the response handler fills it through setWall.
 */
public class ProfileScreen extends PagedListScreen implements CameraCaller, ListFileCaller {

    /** A new post: {int wall owner id, String text, int image length}; the image bytes follow. */
    public static final int REQ_POST_WALL = 62;
    /** The type given to the camera and the file list for a photo attached to a post. */
    public static final int ATTACH_TYPE = 61;

    /**
     * One shared screen: getInstance creates it on first use, and clearInstance drops it so the
     * next call starts from fresh fields.
     */
    private static ProfileScreen instance;

    /** The view asked for in request 61 (1 a user's wall, 0 the news of the user's friends). */
    public int mode = 1;
    private String ownerName = "";
    /**
     * The number of posts on the current page, not counting the compose row.
     */
    private int postCount;
    /**
     * Both permissions read 4 until setWall or the setters replace them.
     */
    private byte permissionViewWall = 4;
    private byte permissionPostWall = 4;
    /**
     * The post last tapped in the list; setWall clears it so a row from an earlier page is never
     * acted on.
     */
    private BlogItem selectedPost;

    /**
     * Created the first time the owner's own wall is shown, then reused for every later page of
     * it.
     */
    private ComposeFeedView composeView;
    private OptionMenu postMenu;
    private OptionMenu cameraMenu;

    public static void clearInstance() {
        instance = null;
    }

    public static ProfileScreen getInstance() {
        if (instance == null) {
            instance = new ProfileScreen();
        }
        return instance;
    }

    public ProfileScreen() {
        // The four texts after the title line up with the cases of onContextMenuClick: reload, the
        // two permission panels and the home menu.
        super(28, 61, " ", "Cập nhật", "Quyền xem tường", "Quyền viết lên tường", "Màn hình chính");

        postMenu = new OptionMenu("Lựa chọn");
        // The item ids 0 to 2 are the indices onOptionMenuPost switches on; item 2 (delete) is
        // shown or hidden per post in chooseExecute.
        postMenu.addItem(0, "Bình luận", "om.png");
        postMenu.addItem(1, "Thông tin người viết", "om.png");
        postMenu.addItem(2, "Xóa bài", "om.png");
        postMenu.onActivate();
        postMenu.setClickTarget(this, "onOptionMenuPost");

        cameraMenu = new OptionMenu("Lựa chọn");
        // The camera menu's items come from AppState; onOptionMenuCamera treats index 0 as the
        // camera and any other index as the file list.
        AppState.setCOptionMenuOnCamera(cameraMenu);
        cameraMenu.onActivate();
        cameraMenu.setClickTarget(this, "onOptionMenuCamera");
    }

    // ------------------------------------------------------------------------
    // data

    /**
     * The answer of request 61 (or of a new post): the wall of ownerId, its posts (BlogItem rows,
     * newest first), the page data and the owner's two wall permissions (1 to 4, as in
     * PermissionPanel).
     */
    public void setWall(int ownerId, String ownerName, Vector posts, int pageCount, int pageIndex,
            byte permissionViewWall, byte permissionPostWall) {
        this.ownerId = ownerId;
        this.ownerName = ownerName;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        this.permissionViewWall = permissionViewWall;
        this.permissionPostWall = permissionPostWall;
        this.postCount = posts.size();
        // Cleared here because the rows are replaced below.
        selectedPost = null;

        Vector rows = new Vector();
        if (isOwner()) {
            // kept across pages, so a half-written post survives paging
            if (composeView == null) {
                // Sized to the width of the content panel and shown with the signed-in user's
                // avatar.
                composeView = new ComposeFeedView((int) contentPanel.getContentSize().a, GameController.currentUser.avatarId);
            }
            rows.add(composeView);
        }
        // The posts follow the compose row, so on the owner's wall list index 0 is never a post.
        rows.addAll(posts);
        list.setList(rows, contentPanel);
        list.onActivate();

        // Only the owner sees the two permission items; the menu is repositioned because its
        // visible items may have changed.
        contextMenu.setItemVisible(1, isOwner());
        contextMenu.setItemVisible(2, isOwner());
        contextMenu.resetPosition();
        setTitle();
        buildNaviButtons(true);
    }

    public boolean isOwner() {
        // False when nobody is signed in.
        return GameController.currentUser != null && ownerId == GameController.currentUser.id;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public ComposeFeedView getComposeView() {
        return composeView;
    }

    public void setPermission_view_wall(byte permission) {
        permissionViewWall = permission;
    }

    public void setPermission_post_wall(byte permission) {
        permissionPostWall = permission;
    }

    public byte getPermission_view_wall() {
        return permissionViewWall;
    }

    public byte getPermission_post_wall() {
        return permissionPostWall;
    }

    /** "Tường: name", with "2/5" for page 2 of 5. */
    public void setTitle() {
        // pageIndex counts from 0, so pageIndex 1 of pageCount 5 gives "Tường: name 2/5"; a single
        // page shows no numbers.
        if (pageCount > 1) {
            titleLabel.setString("Tường: " + ownerName + " " + (pageIndex + 1) + "/" + pageCount);
        } else {
            titleLabel.setString("Tường: " + ownerName);
        }
    }

    @Override
    protected Object[] pageParams(int page) {
        // mode is narrowed to a byte, and -1 asks for the page rather than one post: owner 15,
        // page 2 in mode 1 gives {15, 2, 1, -1}.
        return new Object[]{Integer.valueOf(ownerId), Integer.valueOf(page), Byte.valueOf((byte) mode), Integer.valueOf(-1)};
    }

    // ------------------------------------------------------------------------
    // events

    @Override
    public void onContextMenuClick(Object sender) {
        switch (((ContextMenu) sender).selectedIndex) {
            case 0:
                // Reloads the page already shown.
                requestPage(pageIndex);
                break;
            case 1:
                // The two panels differ only in the current value, the texts and the type passed
                // last (3 here, 2 below).
                showPermissionPanel(permissionViewWall, "Quyền xem tường", "Những ai có quyền xem tường của bạn:", (byte) 3);
                break;
            case 2:
                showPermissionPanel(permissionPostWall, "Quyền viết lên tường", "Những ai có quyền viết lên tường của bạn:", (byte) 2);
                break;
            case 3:
                HomeMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
        }
    }

    private void showPermissionPanel(byte permission, String title, String description, byte type) {
        // PermissionPanel is a single shared panel, so setPermission must run before each show; a
        // new popup wraps it every time, and the panel itself handles the popup's close.
        PermissionPanel panel = PermissionPanel.getInstance();
        panel.setPermission(ownerId, permission, title, description, type);
        SearchPopup popup = new SearchPopup();
        popup.setClosedBoxTarget(panel, "onPopupPanelClosed");
        popup.setPanel(panel);
        popup.setTitle(title);
        popup.showPopup(GameController.rootLayer);
    }

    /** A post opens its menu; the compose box handles its own buttons. */
    public void chooseExecute(Object sender) {
        Object item = ((ItemList) sender).selectedItem;
        // Only post rows open the menu; a tap on the compose row is ignored here.
        if (item instanceof BlogItem) {
            selectedPost = (BlogItem) item;
            // Delete is offered to the wall owner and to the post's writer.
            postMenu.setItemVisible(2, isOwner() || selectedPost.ownerId == GameController.currentUser.id);
            postMenu.onActivate();
            postMenu.openOptionMenu(GameController.rootLayer);
        }
    }

    public void onOptionMenuPost(Object sender) {
        BlogItem post = selectedPost;
        // Nothing happens if no post was picked since the last setWall.
        if (post == null) {
            return;
        }
        switch (((OptionMenu) sender).selectedIndex) {
            case 0:
                showComments(post);
                break;
            case 1:
                // The parent is set before request 69 (the writer's id), so going back from the
                // profile returns to this wall.
                UserProfileScreen.getInstance().setParentScreen(this);
                GameController.c_request(this, 69, true, new Object[]{Integer.valueOf(post.ownerId)});
                break;
            case 2:
                // Only asks for confirmation; the deletion itself happens in deletePost.
                GameController.showCNotifyMessage(22, "Bạn có đồng ý xóa bài viết này?", this);
                break;
        }
    }

    /** OK in the delete notice: deletes the picked post and asks for the page again. */
    public void deletePost() {
        // Uses selectedPost as picked in chooseExecute, then reloads the same page so the list
        // drops the deleted post.
        GameController.connection.sendBlogDeleteObjectReq(selectedPost.id, ownerId, (byte) 1);
        requestPage(pageIndex);
    }

    /** The comments of a post (type 1), under a copy of the post. */
    public void showComments(BlogItem post) {
        BlogCommentScreen comments = BlogCommentScreen.getInstance();
        // The flag given to the comments screen follows the same rule as the delete item: wall
        // owner or the post's writer.
        comments.setNodeObject(post.clone(), isOwner() || post.ownerId == GameController.currentUser.id);
        comments.setParentScreen(this);
        // Request 64 is sent as {post id, 0, type 1}; the comments screen was prepared above so
        // the answer can fill it.
        GameController.c_request(this, 64, true, new Object[]{Integer.valueOf(post.id), Integer.valueOf(0), Byte.valueOf((byte) 1)});
    }

    // ------------------------------------------------------------------------
    // a new post

    /**
     * Sends the text of the compose box with its attached photo (REQ_POST_WALL, then the image
     * bytes). Nothing to send gets a notice. The box is emptied; the answer is the wall again.
     */
    public void sendNewFeedReq() {
        if (composeView == null) {
            // Without a compose box (never the owner's wall) there is nothing to send.
            return;
        }
        String text = composeView.getTextArea().getText();
        // A null text counts as empty, and whitespace alone counts as no text.
        text = text == null ? "" : text.trim();
        byte[] image = composeView.getBytes_attached_img();
        int length = composeView.getAttachedFileLength();
        // With neither text nor photo the notice is shown and the box is left as it is.
        if (text.length() == 0 && length == 0) {
            GameController.showCNotifyMessage(-1, AppState.emptyContentMessage, this);
            return;
        }
        if (length > 0) {
            // The upload total is the image length plus the header size plus 8: a 5000-byte photo
            // with a header size of 16 gives 5024.
            ListFileManager.getInstance().setTotalFileLength(length + AppState.uploadHeaderSize + 8);
        }
        // The request goes first, carrying the image length, and the raw bytes follow it at once,
        // so the bytes come right after the request that announces their length.
        GameController.c_request(this, REQ_POST_WALL, true,
                new Object[]{Integer.valueOf(ownerId), text, Integer.valueOf(length)});
        if (length > 0) {
            GameController.connection.sendData(image);
        }
        // The box is emptied straight after sending, without waiting for the answer.
        composeView.getTextArea().setText("");
        composeView.setBytes_attached_img(null);
    }

    /** The attach button of the compose box: camera or picture file. */
    public void showCameraOptionMenu() {
        cameraMenu.openOptionMenu(GameController.rootLayer);
    }

    public void onOptionMenuCamera(Object sender) {
        // Both sources get ATTACH_TYPE and this screen as the caller, so the picked photo comes
        // back through the two setters below.
        if (((OptionMenu) sender).selectedIndex == 0) {
            CameraManager camera = CameraManager.getInstance();
            camera.setType(ATTACH_TYPE);
            camera.setCameraCaller(this);
            camera.startCamera();
        } else {
            ListFileManager files = ListFileManager.getInstance();
            files.setType(ATTACH_TYPE);
            files.setListFileCaller(this);
            files.startListFile();
        }
    }

    @Override
    public void setCameraData(int type, Object data) {
        // Data of any other type, or arriving when there is no compose box, is dropped; the data
        // is cast to a byte array.
        if (type == ATTACH_TYPE && composeView != null) {
            composeView.setBytes_attached_img((byte[]) data);
        }
    }

    @Override
    public void setListFileData(int type, Object data) {
        if (type == ATTACH_TYPE && composeView != null) {
            composeView.setBytes_attached_img((byte[]) data);
        }
    }
}
