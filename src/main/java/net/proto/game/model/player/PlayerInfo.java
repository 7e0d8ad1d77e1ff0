/*
 * A plain holder filled field by field; nothing checks or links the values.
 */
package net.proto.game.model.player;

/**
 * Player data as the server sends it: identity, ranking and game record. For the signed-in user
 * (GameController.currentUser) flags holds the account's flag word.
 */
public class PlayerInfo {
    public int id;
    public String name;
    /**
     * Starts at -1 rather than 0, so a player whose avatar is never set keeps -1.
     */
    public int avatarId = -1;
    public byte rank;
    /** 0 offline; 1 online; 2 at a table that can be joined; 3 playing; 4 online in a game room. */
    public byte status;
    public int score;
    public int win;
    public int lose;
    public int draw;
    /** The game the player plays (sent back with an invitation, request 12). */
    public byte type;
    public int flags;

    public PlayerInfo() {
    }
}
