/*
 * Gives tests a client without a running server, plus helpers the Program-based tests share. The
 * constructor installs a plain Robolectric activity, a Connection writing into sent and a
 * PlayerInfo with the given id, and clears the screen stack. frames then splits that buffer into
 * id and payload frames. The static helpers work on the latest AlertDialog and on the scene tree,
 * and answerInput and confirm idle the main looper so the click's effects have run before they
 * return.
 */
package testutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import n.a.h.h_2;
import net.proto.game.model.player.PlayerInfo;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import vip.game.biggroup.Connection;
import vip.game.biggroup.GameController;

import static org.robolectric.Shadows.shadowOf;

/** The client without a server: an activity for dialogs and a connection into a buffer. */
public class TestClient {
    /**
     * Everything the Connection writes; frames empties it.
     */
    public final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    /** A frame the client sent: its id and its payload. */
    public static class Frame {
        public final int id;
        public final DataInputStream in;
        /**
         * Kept because in is used up as the payload is read.
         */
        public final int length;

        Frame(int id, byte[] payload) {
            this.id = id;
            this.length = payload.length;
            this.in = new DataInputStream(new ByteArrayInputStream(payload));
        }
    }

    public TestClient(int userId) {
        ShadowDialog.reset();
        GameController.activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameController.connection = new Connection(sent);
        GameController.currentUser = new PlayerInfo();
        GameController.currentUser.id = userId;
        GameController.backStack.removeAllElements();
        GameController.rootLayer.removeAllChildren(true);
        GameController.currentScreen = null;
    }

    /** The frames sent since the last call. */
    public List<Frame> frames() throws IOException {
        // Each frame is a 4-byte id, a 4-byte payload length and the payload; a cut-off last frame
        // throws EOFException.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(sent.toByteArray()));
        // Reset right after copying, so the next call returns only newer frames.
        sent.reset();
        List<Frame> out = new ArrayList<>();
        while (in.available() > 0) {
            int id = in.readInt();
            byte[] payload = new byte[in.readInt()];
            in.readFully(payload);
            out.add(new Frame(id, payload));
        }
        return out;
    }

    /** The text of the dialog shown last (a notice or the input box). */
    public static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // null when no alert dialog is found; a dialog whose message is null gives the text "null"
        // through String.valueOf.
        return d == null ? null : String.valueOf(shadowOf(d).getMessage());
    }

    /** Types text into the open input box and presses OK. */
    public static void answerInput(String text) {
        // No open dialog throws NullPointerException, and the dialog's view must be an EditText.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo answer: id, type, width, height, length, then a solid PNG of that size. */
    public static byte[] photo(int id, int type, int w, int h) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        java.io.DataOutputStream data = new java.io.DataOutputStream(out);
        // photo(1, 2, 30, 20) gives 4 + 1 + 2 + 2 + 4 = 13 header bytes, the last field being the
        // PNG length, then the PNG.
        data.writeInt(id);
        data.writeByte(type);
        data.writeShort(w);
        data.writeShort(h);
        data.writeInt(png.size());
        png.writeTo(data);
        return out.toByteArray();
    }

    /** Presses OK on the dialog shown last (a notice's confirmation). */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every node of type c under node, in tree order. */
    public static <T> List<T> find(h_2 node, Class<T> c) {
        List<T> out = new ArrayList<>();
        // Depth first: each child comes before its descendants, and the node passed in is never
        // included.
        for (h_2 child : node.getChildren()) {
            if (c.isInstance(child))
                out.add(c.cast(child));
            out.addAll(find(child, c));
        }
        return out;
    }
}
