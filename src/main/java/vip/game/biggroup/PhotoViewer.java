package vip.game.biggroup;

import java.util.Vector;

import app.feed.PhotoItemView;
import app.photo.PhotoViewListener;
import n.a.h.j_2;
import n.a.m.c_2;
import ui.ContextMenu;
import ui.ItemList;

/**
 * Full-screen view of one photo (dimension type 4). Opened on top of the screen given to
 * setParentScreen; back returns there. With a listener (an album), a fling or the menu moves to the
 * neighbouring photos, and the album's owner can delete the photo picked there.
 */
public class PhotoViewer extends GameScreen {

    private static PhotoViewer instance;

    private ItemList photoList;
    private ContextMenu contextMenu;
    private PhotoViewListener listener;
    private int photoNodeId = -1;

    public static void clearInstance() {
        instance = null;
    }

    public static PhotoViewer getInstance() {
        if (instance == null) {
            instance = new PhotoViewer();
        }
        return instance;
    }

    public PhotoViewer() {
        screenId = 33;
        j_2 background = j_2.sprite("background.jpg");
        background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        background.setPosition(c_2.ccp(getWidth() / 2, getHeight() / 2));
        addChild(background);

        // the photo is one row of a list, which gives it onAppear until it has loaded; the 460-wide
        // row sits 10 in from the left, so the photo centred on it is centred in the window
        photoList = new ItemList(this, 10, 0, 30, 10);
        photoList.setAnchorPoint(c_2.ccp(0, 0));
        photoList.setPosition(c_2.ccp(0, 0));
        addChild(photoList);

        contextMenu = new ContextMenu();
        contextMenu.addItem(0, "Ảnh trước");
        contextMenu.addItem(1, "Ảnh sau");
        contextMenu.addItem(2, "Xóa ảnh");
        contextMenu.addItem(3, "Quay lại");
        contextMenu.onActivate();
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");

        showTitle("Xem ảnh");
    }

    /**
     * Shows photo nodeId of ownerId. listener is the album's (or null); the other arguments are
     * kept as given (albumMode 1 for a photo of an album). With show false the photo is prepared
     * but the screen is not brought up.
     */
    public void viewPhotoByNodeID(int nodeId, int ownerId, PhotoViewListener listener, byte albumMode, boolean editMode,
            Object data, byte zoom, byte quality, boolean show) {
        this.listener = listener;
        this.ownerId = ownerId;
        this.mainType = albumMode;
        setPhoto(nodeId);
        if (show) {
            GameController.setScreen(this, 1);
        }
    }

    public int getPhotoNodeId() {
        return photoNodeId;
    }

    private void setPhoto(int nodeId) {
        photoNodeId = nodeId;
        Vector v = new Vector();
        v.add(new PhotoItemView(true, (byte) 4, nodeId));
        photoList.setList(v, this);
        photoList.onActivate();

        boolean album = listener != null;
        contextMenu.setItemVisible(0, album && listener.getNeighbourPhoto(nodeId, -1) != -1);
        contextMenu.setItemVisible(1, album && listener.getNeighbourPhoto(nodeId, 1) != -1);
        contextMenu.setItemVisible(2, album && listener.canDelete(nodeId));
        contextMenu.resetPosition();
    }

    /** -1 the previous photo of the album, 1 the next; nothing at either end. */
    public void showNeighbour(int step) {
        if (listener != null) {
            int next = listener.getNeighbourPhoto(photoNodeId, step);
            if (next != -1) {
                setPhoto(next);
            }
        }
    }

    @Override
    public void fly(boolean left) {
        showNeighbour(left ? -1 : 1);
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        contextMenu.onToggleMenu(sender);
    }

    public void onContextMenuClick(Object sender) {
        switch (((ContextMenu) sender).selectedIndex) {
            case 0:
                showNeighbour(-1);
                break;
            case 1:
                showNeighbour(1);
                break;
            case 2:
                // back to the album first, whose confirmation then deletes its picked photo
                PhotoViewListener l = listener;
                backToPreviousScreen();
                if (l != null) {
                    l.onDelete(photoNodeId);
                }
                break;
            case 3:
                backToPreviousScreen();
                break;
        }
    }
}
