/*
 * Pairs a thumbnail's photo node id with its sprite.
 */
package app.feed;

import n.a.h.j_2;

/**
 * A thumbnail place in AlbumFeedItem: the photo node id and its sprite (null until loaded).
 */
public class AlbumPhotoSlot {
    public int photoNodeId;
    public j_2 sprite;
}
