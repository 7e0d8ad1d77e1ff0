// Part of the stand-in game server (not the real server).
package standin;

/** The stand-in server's answers for walls, news, mail and group posts. */
public class WallService {
    public static void register(GameServer server) {
    }
}
