package vip.game.biggroup;

import app.feed.AppState;
import app.feed.PhotoCache;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ListItemNode;

/**
 * Contact-list row for one player: a three-slice background, the avatar (added the first time the
 * row appears), the name, a state icon, and the score with the win/lose/draw record.
 */
public class PlayerItem extends ListItemNode {
    public int id;
    public String name;
    public int avatarId;
    public byte rank;
    public byte status;
    public int score;
    public int win;
    public int lose;
    public int draw;
    public byte type;
    public boolean offline;

    private j_2 avatar = null;
    private j_2 topPart;
    private j_2 middlePart;
    private j_2 bottomPart;

    public PlayerItem(int id, String name, int avatarId, byte rank, byte status, int score, int win, int lose, int draw,
            byte type, boolean offline) {
        this.id = id;
        this.name = name;
        this.avatarId = avatarId;
        this.rank = rank;
        this.status = status;
        this.score = score;
        this.win = win;
        this.lose = lose;
        this.draw = draw;
        this.type = type;
        this.offline = offline;

        // background: top slice, stretched middle slice, bottom slice
        topPart = j_2.sprite("bg_item_news.png");
        topPart.setTextureRect(n.a.m.d_2.make(0, 0, topPart.getContentSize().a, 10 * GameController.unit));
        topPart.setAnchorPoint(c_2.ccp(0, 0));
        middlePart = j_2.sprite("bg_item_news.png");
        middlePart.setTextureRect(n.a.m.d_2.make(0, 10 * GameController.unit, middlePart.getContentSize().a,
                middlePart.getContentSize().b - 20 * GameController.unit));
        middlePart.setAnchorPoint(c_2.ccp(0, 0));
        bottomPart = j_2.sprite("bg_item_news.png");
        bottomPart.setTextureRect(n.a.m.d_2.make(0, bottomPart.getContentSize().b - 10 * GameController.unit,
                bottomPart.getContentSize().a, 10 * GameController.unit));
        bottomPart.setAnchorPoint(c_2.ccp(0, 0));
        addChild(topPart);
        addChild(middlePart);
        addChild(bottomPart);

        // fixed height: the avatar column plus 7
        setContentSize(f_2.make(topPart.getContentSize().a, (AppState.avatarSize + 7) * GameController.unit));
        float h = getContentSize().b * GameController.scale;

        d_2 nameLabel = d_2.makeLabel(name, "Arial-BoldMT", 14);
        // offline players are greyed
        nameLabel.setColor(offline ? n.a.m.j_2.ccc3(160, 160, 160) : n.a.m.j_2.ccc3(255, 255, 0));
        nameLabel.setAnchorPoint(c_2.ccp(0, 0));
        nameLabel.setPosition(c_2.ccp(AppState.avatarSize + 6, h - nameLabel.getContentSize().b * GameController.scale - 3));
        addChild(nameLabel);

        d_2 scoreLabel = d_2.makeLabel("Điểm: " + AmountFormatter.getDisplayAmount(score, '.')
                + "  T/H/B: " + win + "/" + draw + "/" + lose, "ArialMT", 12);
        scoreLabel.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        scoreLabel.setAnchorPoint(c_2.ccp(0, 0));
        scoreLabel.setPosition(c_2.ccp(AppState.avatarSize + 6, 5));
        addChild(scoreLabel);

        // states.png: six state icons side by side; an offline entry shows state 0
        j_2 stateIcon = j_2.sprite("states.png");
        float frameWidth = stateIcon.getContentSize().a / 6.0f;
        int frame = offline ? 0 : Math.max(0, Math.min(5, status));
        stateIcon.setTextureRect(n.a.m.d_2.make(frame * frameWidth, 0, frameWidth, stateIcon.getContentSize().b));
        stateIcon.setAnchorPoint(c_2.ccp(0, 0));
        stateIcon.setPosition(c_2.ccp(getContentSize().a * GameController.scale - stateIcon.getContentSize().a * GameController.scale - 3,
                (h - stateIcon.getContentSize().b * GameController.scale) / 2));
        addChild(stateIcon);

        topPart.setPosition(c_2.ccp(0, h - topPart.getContentSize().b * GameController.scale));
        middlePart.setScaleY((getContentSize().b - 20 * GameController.unit) / middlePart.getContentSize().b);
        middlePart.setPosition(c_2.ccp(0, 10));
        bottomPart.setPosition(c_2.ccp(0, 0));
    }

    /** The data of this row as a PlayerInfo (for PlayerMenu). */
    public net.proto.game.model.player.PlayerInfo toPlayerInfo() {
        net.proto.game.model.player.PlayerInfo p = new net.proto.game.model.player.PlayerInfo();
        p.id = id;
        p.name = name;
        p.avatarId = avatarId;
        p.rank = rank;
        p.status = offline ? 0 : status;
        p.score = score;
        p.win = win;
        p.lose = lose;
        p.draw = draw;
        p.type = type;
        return p;
    }

    @Override
    public void onAppear() {
        super.onAppear();
        // -1 is no photo; a cache miss is tried again on the next appearance
        if (avatarId != -1 && avatar == null) {
            avatar = PhotoCache.getInstance().findCPhoto(avatarId, (byte) 1);
            if (avatar != null) {
                avatar.setAnchorPoint(c_2.ccp(0, 0));
                avatar.setPosition(c_2.ccp(3, getContentSize().b * GameController.scale
                        - avatar.getContentSize().b * GameController.scale - 4));
                addChild(avatar);
            }
        }
    }

    @Override
    public void onBeginSelect() {
        super.onBeginSelect();
        setTint(n.a.m.j_2.ccc3(255, 255, 0));
    }

    @Override
    public void onEndSelect() {
        super.onEndSelect();
        setTint(n.a.m.j_2.ccc3(255, 255, 255));
    }

    @Override
    public void resetState() {
        super.resetState();
        setTint(n.a.m.j_2.ccc3(255, 255, 255));
    }

    private void setTint(n.a.m.j_2 color) {
        topPart.setColor(color);
        middlePart.setColor(color);
        bottomPart.setColor(color);
    }
}
