/*
 * Holds one cached photo: its node id, dimension type, size and response bytes.
 */
package app.feed;

/**
 * One photo in PhotoCache: the node id, the dimension type it was asked in, its size, and the
 * response bytes (a 13-byte header, then the image), or null while it is being loaded.
 */
public class CacheItem {
    public int itemId;
    public byte type;
    public short width;
    public short height;
    /**
     * Null while loading; once set, it starts with the 13-byte header before the image.
     */
    public byte[] data;

    public CacheItem(int itemId, byte type, short width, short height, byte[] data) {
        this.itemId = itemId;
        this.type = type;
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
