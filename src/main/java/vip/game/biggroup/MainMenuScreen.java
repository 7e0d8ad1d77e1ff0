package vip.game.biggroup;

import app.feed.HomeMenuScreen;
import n.a.h.j_2;
import n.a.m.c_2;
import ui.PageButton;

/**
 * The game's main menu, shown after sign-in and when leaving the blog: the blog home and play (join
 * a table).
 */
public class MainMenuScreen extends GameScreen {

    /** Join a table: no parameters; the server seats the player at a table and answers with it. */
    public static final int REQ_JOIN_TABLE = 160;

    private static MainMenuScreen instance;

    public static void clearInstance() {
        instance = null;
    }

    public static MainMenuScreen getInstance() {
        if (instance == null) {
            instance = new MainMenuScreen();
        }
        return instance;
    }

    public MainMenuScreen() {
        screenId = 1;
        j_2 background = j_2.sprite("background.jpg");
        background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        background.setPosition(c_2.ccp(getWidth() / 2, getHeight() / 2));
        addChild(background);

        PageButton blogButton = new PageButton("button_group.png", 0, 1, "Blog");
        blogButton.setUserData(0);
        blogButton.setClickTarget(this, "chooseExecute");
        blogButton.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        blogButton.setPosition(c_2.ccp(getWidth() / 2, getHeight() / 2 + blogButton.getContentSize().b * GameController.scale));
        addChild(blogButton);

        PageButton playButton = new PageButton("button_group.png", 0, 1, "Chơi");
        playButton.setUserData(1);
        playButton.setClickTarget(this, "chooseExecute");
        playButton.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        playButton.setPosition(c_2.ccp(getWidth() / 2, getHeight() / 2 - playButton.getContentSize().b * GameController.scale));
        addChild(playButton);

        showTitle("Màn hình chính");
    }

    /** userData 0 opens the blog home, 1 asks for a table. */
    public void chooseExecute(Object sender) {
        switch (((Integer) ((PageButton) sender).getUserData()).intValue()) {
            case 0:
                HomeMenuScreen.getInstance().goToBlogMainMenu(1);
                break;
            case 1:
                joinTable();
                break;
        }
    }

    public void joinTable() {
        GameController.c_request(this, REQ_JOIN_TABLE, true, null);
    }
}
