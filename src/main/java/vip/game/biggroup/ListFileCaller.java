package vip.game.biggroup;

/**
 * Receives the image file chosen through ListFileManager.
 */
public interface ListFileCaller {
    /** type is the one given to ListFileManager.setType; data is the file's bytes (byte[]). */
    void setListFileData(int type, Object data);
}
