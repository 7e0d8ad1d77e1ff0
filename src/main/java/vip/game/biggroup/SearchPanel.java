/*
 * Finds players by name from a small popup panel: the constructor lays out a background, a label,
 * a text field and a search button from the top of the panel down, with positions scaled by
 * GameController.contentScale. A click checks the name, closes the popup and sends request 27
 * through the screen that was showing, with the contact list prepared to show the answer.
 */
package vip.game.biggroup;

import app.feed.ContactListScreen;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.PageButton;
import ui.TextArea;

/**
 * Popup panel to find players by name (opened in a SearchPopup by the blog home and the contact
 * list). The search button sends request 27 with the name; the players found come back in the
 * contact list.
 */
public class SearchPanel extends h_2 {

    /** The players request: {int offset = 0, String name}. */
    public static final int SEARCH_REQUEST = 27;

    /**
     * One shared panel, created on first use by getInstance and dropped by clearInstance.
     */
    private static SearchPanel instance;
    private TextArea nameField;

    public static void clearInstance() {
        instance = null;
    }

    public static SearchPanel getInstance() {
        if (instance == null) {
            instance = new SearchPanel();
        }
        return instance;
    }

    public SearchPanel() {
        super();
        // The background image sets the panel's size; the layout below is measured from it.
        j_2 bg = j_2.sprite("single_frame.png");
        bg.setAnchorPoint(c_2.ccp(0, 0));
        bg.setPosition(c_2.ccp(0, 0));
        setContentSize(f_2.make(bg.getContentSize().a, bg.getContentSize().b));
        addChild(bg);
        // The top edge in scaled units; the label and the field are stacked down from it.
        float top = getContentSize().b * GameController.contentScale;

        d_2 label = d_2.makeLabel("Tên người chơi:", "ArialMT", 15);
        label.setColor(n.a.m.j_2.ccc3(0, 0, 0));
        label.setAnchorPoint(c_2.ccp(0, 0));
        // The label sits 10 below the top edge and 10 from the left.
        label.setPosition(c_2.ccp(10, top - label.getContentSize().b * GameController.contentScale - 10));
        addChild(label);

        // The field is the panel width less 20, leaving 10 on each side, and it sits 5 below the
        // label.
        nameField = new TextArea("ArialMT", (int) (getContentSize().a - 20));
        nameField.setAnchorPoint(c_2.ccp(0, 0));
        nameField.setPosition(c_2.ccp(10, label.getPosition().b - nameField.getContentSize().b * GameController.contentScale - 5));
        addChild(nameField);

        PageButton searchButton = new PageButton("button_group.png", 0, 1, "Tìm");
        searchButton.setClickTarget(this, "onSearchClicked");
        searchButton.setAnchorPoint(c_2.ccp(0, 0));
        // The button is right-aligned 10 in from the right edge and 5 up from the bottom.
        searchButton.setPosition(c_2.ccp(getContentSize().a * GameController.contentScale
                - searchButton.getContentSize().a * GameController.contentScale - 10, 5));
        addChild(searchButton);
    }

    public TextArea getNameField() {
        return nameField;
    }

    /** A blank name gets a notice; otherwise the popup closes and the search is sent. */
    public void onSearchClicked(Object sender) {
        String name = nameField.getText();
        // A null text counts as empty, and spaces alone count as blank.
        name = name == null ? "" : name.trim();
        if (name.length() == 0) {
            GameController.showCNotifyMessage(-1, "Vui lòng nhập tên người chơi", GameController.currentScreen);
            return;
        }
        search(name);
    }

    public void search(String name) {
        // The popup is closed before the request, so it does not cover the results.
        closePopup();
        GameScreen from = GameController.currentScreen;
        ContactListScreen contacts = ContactListScreen.getInstance();
        // The offset is reset so the results start from the first player.
        contacts.setContactOffset(0);
        // The parent is only replaced when coming from another screen, so a search from the
        // contact list itself keeps its parent.
        if (from != null && from != contacts) {
            contacts.setParentScreen(from);
        }
        // The request is sent with the screen that was showing as its sender, and the offset 0
        // matches the reset above.
        GameController.c_request(from, SEARCH_REQUEST, true, new Object[]{Integer.valueOf(0), name});
    }

    /** Removes the popup holding this panel (its node under rootLayer), and the panel from it. */
    private void closePopup() {
        h_2 popup = this;
        // Climbs to the ancestor that sits directly under rootLayer, which is the popup holding
        // this panel.
        while (popup.getParent() != null && popup.getParent() != GameController.rootLayer) {
            popup = popup.getParent();
        }
        // Nothing is removed unless the climb ended under rootLayer at a node other than the panel
        // itself and other than a game screen.
        if (popup.getParent() == GameController.rootLayer && popup != this && !(popup instanceof GameScreen)) {
            popup.removeFromParentAndCleanup(true);
        }
        if (getParent() != null) {
            // The panel is detached with false, unlike the popup, so the shared panel can be put
            // into the next popup.
            removeFromParentAndCleanup(false);
        }
    }
}
