/*
 * Answers the photo viewer through the screen given at construction. Every method first checks
 * that this screen is an AlbumScreen; if it is not, the method gives -1 or false, or does nothing.
 */
package app.photo;

import java.util.Vector;

import app.feed.AlbumScreen;
import app.feed.PhotoItem;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;

/**
 * Hands the photo viewer's actions back to the screen it was opened from: the neighbouring photos
 * of an album, and deleting the photo that was picked there.
 */
public class PhotoViewListener {

    private GameScreen screen;

    public PhotoViewListener(GameScreen screen) {
        this.screen = screen;
    }

    public GameScreen getScreen() {
        return screen;
    }

    /**
     * The node id of the photo step places after nodeId in the album (-1 before), or -1 when there
     * is none.
     */
    public int getNeighbourPhoto(int nodeId, int step) {
        // With photos A, B and C, B with step 1 gives C and B with step -1 gives A. C with step 1
        // gives index 3, which is out of range, so the result is -1. The first match ends the
        // search.
        if (screen instanceof AlbumScreen) {
            Vector photos = ((AlbumScreen) screen).getPhotoList();
            for (int i = 0; i < photos.size(); i++) {
                if (((PhotoItem) photos.elementAt(i)).getPhoto_node_id() == nodeId) {
                    int j = i + step;
                    if (j >= 0 && j < photos.size()) {
                        return ((PhotoItem) photos.elementAt(j)).getPhoto_node_id();
                    }
                    break;
                }
            }
        }
        return -1;
    }

    /** Only the owner of the album may delete, and only the photo that was picked in it. */
    public boolean canDelete(int nodeId) {
        if (screen instanceof AlbumScreen) {
            PhotoItem selected = ((AlbumScreen) screen).getSelectedAlbumItem();
            // The first parent parameter is read as the album owner's id and compared with the
            // signed-in user's id.
            return selected != null && selected.getPhoto_node_id() == nodeId
                    && ((Integer) screen.getParentParams()[0]).intValue() == GameController.currentUser.id;
        }
        return false;
    }

    /** Asks the album to delete its picked photo (after the viewer has gone back to it). */
    public void onDelete(int nodeId) {
        // canDelete is checked again here, so a call for any other photo is ignored.
        if (canDelete(nodeId)) {
            ((AlbumScreen) screen).confirmDeletePhoto();
        }
    }
}
