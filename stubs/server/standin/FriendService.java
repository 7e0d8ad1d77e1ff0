// Part of the stand-in game server (not the real server).
package standin;

/** The stand-in server's answers for friends, contacts and user profiles. */
public class FriendService {
    public static void register(GameServer server) {
    }
}
