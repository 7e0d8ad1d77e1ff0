// Part of the stand-in game server (not the real server).
package standin;

/** The stand-in server's answers for albums, photos and comments. */
public class AlbumService {
    public static void register(GameServer server) {
    }
}
