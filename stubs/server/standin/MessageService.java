// Part of the stand-in game server (not the real server).
package standin;

/** The stand-in server's answers for notifications, private messages and friend requests. */
public class MessageService {
    public static void register(GameServer server) {
    }
}
