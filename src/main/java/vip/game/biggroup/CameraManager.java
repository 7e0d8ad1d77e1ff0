/*
 * Runs one camera round trip through a single shared instance. A caller registers itself and a
 * type, startCamera launches the capture intent from GameController.activity, and the activity
 * routes its result back here. There the thumbnail Bitmap is compressed to JPEG and delivered with
 * the stored type. type and caller are read only when the result arrives, so both must be set
 * before then; a setType in between changes what is reported.
 */
package vip.game.biggroup;

import java.io.ByteArrayOutputStream;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

/**
 * Takes a picture with the device's camera app (MediaStore.ACTION_IMAGE_CAPTURE) and hands it to
 * the caller as JPEG bytes. The activity passes its onActivityResult here.
 */
public class CameraManager {

    /** The request code of the capture intent. */
    public static final int REQUEST_CODE = 4301;
    /**
     * Read at compression time on a 0 to 100 scale, so a change applies to the next picture.
     */
    public static int jpegQuality = 85;

    private static CameraManager instance;
    private int type;
    private CameraCaller caller;

    public static CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** Given back to the caller with the picture, so it can tell its uploads apart. */
    public void setType(int type) {
        this.type = type;
    }

    public void setCameraCaller(CameraCaller caller) {
        this.caller = caller;
    }

    /** Opens the camera app; a device without one gets a notice. */
    public void startCamera() {
        Activity activity = GameController.activity;
        // With no activity there is nothing to start the intent from, so the call does nothing and
        // shows no notice.
        if (activity == null) {
            return;
        }
        try {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            GameController.showCNotifyMessage(-1, "Máy không có ứng dụng chụp ảnh", GameController.currentScreen);
        }
    }

    /**
     * For the activity's onActivityResult: true when the result was the camera's (and is handled).
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // A cancelled capture still returns true, so the code counts as consumed, but the caller
        // is never called.
        if (resultCode == Activity.RESULT_OK) {
            onCameraResult(data);
        }
        return true;
    }

    /** Turns the picture of the result (its "data" extra) into JPEG bytes for the caller. */
    @SuppressWarnings("deprecation")
    public void onCameraResult(Intent data) {
        if (data == null || caller == null) {
            return;
        }
        // The extra is taken as Object because it may be missing or not a Bitmap; anything else is
        // dropped without a call.
        Object extra = data.getExtras() != null ? data.getExtras().get("data") : null;
        if (extra instanceof Bitmap) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ((Bitmap) extra).compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
            caller.setCameraData(type, out.toByteArray());
        }
    }
}
