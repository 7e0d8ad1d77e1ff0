package app.feed;

import java.io.DataInputStream;
import java.io.IOException;

/** Reads the server's answers about walls, news, mail and group posts into their screens (see vip.game.biggroup.ResponseHandler). */
public class WallAnswers {
    /** Reads the answer with this id; false when the id is not one of these answers. */
    public static boolean handle(int id, DataInputStream in) throws IOException {
        return false;
    }
}
