package vip.game.biggroup;

/**
 * Receives the picture taken through CameraManager.
 */
public interface CameraCaller {
    /** type is the one given to CameraManager.setType; data is the JPEG bytes (byte[]). */
    void setCameraData(int type, Object data);
}
