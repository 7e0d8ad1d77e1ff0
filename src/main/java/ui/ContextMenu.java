/*
 * Keeps one menu attached to its screen and shows or hides it rather than building a new node each
 * time.
 */
package ui;

import n.a.h.h_2;
import vip.game.biggroup.GameController;

/**
 * The screen's menu-key menu: an OptionMenu without a title that stays a child of its screen
 * (hidden while closed) and opens at the bottom right corner. onToggleMenu opens or closes it.
 */
public class ContextMenu extends OptionMenu {

    public ContextMenu() {
        super("");
    }

    /** Opens the menu on the node it was added to (rootLayer if none), or closes it when open. */
    public void onToggleMenu(Object sender) {
        // An open menu closes. A closed menu that is still attached is rebuilt and shown where it
        // is. A menu never attached opens on rootLayer.
        if (isOpen()) {
            close();
        } else if (getParent() != null) {
            build();
            setVisible(true);
        } else {
            openOptionMenu(GameController.rootLayer);
        }
    }

    /** Lays the visible entries out again. */
    public void resetPosition() {
        build();
    }

    @Override
    protected boolean detachOnClose() {
        // Returning false keeps the menu a child when it closes, which the second branch of
        // onToggleMenu relies on.
        return false;
    }

    @Override
    protected void placePanel(h_2 panel) {
        // Anchors the panel's bottom right corner 4 in from the menu's right and bottom edges.
        panel.setAnchorPoint(1, 0);
        panel.setPosition(getContentSize().a - 4, 4);
    }
}
