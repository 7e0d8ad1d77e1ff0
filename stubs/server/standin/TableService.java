// Part of the stand-in game server (not the real server).
package standin;

/** The stand-in server's answers for game tables. */
public class TableService {
    public static void register(GameServer server) {
    }
}
