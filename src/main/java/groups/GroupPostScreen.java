/*
 * Shows one page of a group's posts at a time from a shared singleton. setPostList fills it and
 * also sets the paging fields the base class uses. pageParams builds the request for another page
 * of the same group. Picking a post prepares the comment screen before the server is asked for its
 * comments.
 */
package groups;

import java.util.Vector;

import app.feed.BlogCommentScreen;
import app.feed.BlogItem;
import ui.ItemList;
import vip.game.biggroup.GameController;
import vip.game.biggroup.PagedListScreen;

/**
 * The posts of a group, as BlogItem rows. Request 118 loads it ({group id, page, post id or -1});
 * the response handler fills it through setPostList. A tapped post opens its comments.
 */
public class GroupPostScreen extends PagedListScreen {

    public static final int REQ_GROUP_POSTS = 118;

    private static GroupPostScreen instance;

    private int groupId;
    private String groupName = "";

    /**
     * The next getInstance call builds a new, empty screen.
     */
    public static void clearInstance() {
        instance = null;
    }

    public static GroupPostScreen getInstance() {
        if (instance == null) {
            instance = new GroupPostScreen();
        }
        return instance;
    }

    public GroupPostScreen() {
        super(37, REQ_GROUP_POSTS, "Nhóm", "Cập nhật", "Màn hình chính");
    }

    /** The answer of request 118: the posts (BlogItem rows) of page pageIndex of the group. */
    public void setPostList(int groupId, String groupName, Vector posts, int pageCount, int pageIndex) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        if (pageCount > 1) {
            // Only groups with more than one page show the page number: index 0 of 3 reads as
            // "Nhóm: name 1/3".
            titleLabel.setString("Nhóm: " + groupName + " " + (pageIndex + 1) + "/" + pageCount);
        } else {
            titleLabel.setString("Nhóm: " + groupName);
        }
        list.setList(posts, contentPanel);
        list.onActivate();
        buildNaviButtons(false);
    }

    public int getGroupId() {
        return groupId;
    }

    @Override
    protected Object[] pageParams(int page) {
        // Reuses the group id from the last answer and always sends -1 as the post id.
        return new Object[]{Integer.valueOf(groupId), Integer.valueOf(page), Integer.valueOf(-1)};
    }

    /** A post opens its comments (type 15, a group post) under a copy of it. */
    public void chooseExecute(Object sender) {
        Object item = ((ItemList) sender).selectedItem;
        if (item instanceof BlogItem) {
            BlogItem post = (BlogItem) item;
            BlogCommentScreen comments = BlogCommentScreen.getInstance();
            // The comment screen gets a copy of the post, with true only when the signed-in user
            // wrote it.
            comments.setNodeObject(post.clone(), post.ownerId == GameController.currentUser.id);
            comments.setParentScreen(this);
            // Sent last, after the comment screen has its post and parent, with the post id, 0 and
            // type 15.
            GameController.c_request(this, 64, true,
                    new Object[]{Integer.valueOf(post.id), Integer.valueOf(0), Byte.valueOf((byte) 15)});
        }
    }
}
