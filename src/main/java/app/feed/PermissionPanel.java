/*
 * A shared panel for one permission setting: a description label and a picker with values 1 to 4.
 * setPermission loads the item id, current value, description and a type byte, then lays out the
 * label and picker. When the panel closes, saveSettings runs. Only when the picker differs from
 * the stored value does it store the new value and push it to the object matching the type. It
 * then sends request 101 with item id, value and type.
 */
package app.feed;

import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.TextLabel;
import ui.ValuePicker;
import vip.game.biggroup.GameController;
import vip.game.biggroup.ProfileScreen;

public class PermissionPanel extends h_2 {

    private static PermissionPanel instance = null;
    /* components */
    private TextLabel descriptionLabel;
    private ValuePicker permissionPicker;
    /* data */
    private int itemId;
    private byte permission;
    /**
     * Picks where a changed value is pushed: 4 private messages, 3 wall viewing, 2 wall posting, 1
     * the album page's selected item.
     */
    private byte permissionType;

    public PermissionPanel() {
        super();
        /* components */
        j_2 _bg = j_2.sprite("single_frame.png");
        _bg.setAnchorPoint(c_2.ccp(0, 0));
        _bg.setPosition(c_2.ccp(0, 0));
        setContentSize(f_2.make(_bg.getContentSize().a, _bg.getContentSize().b));
        addChild(_bg);

        descriptionLabel = new TextLabel("ArialMT", n.a.m.j_2.ccc3(0, 0, 0), 15, getContentSize().a, GameController.pixelScale * 200, 20);
        descriptionLabel.setAnchorPoint(c_2.ccp(0, 0));
        descriptionLabel.setPosition(c_2.ccp(10, getContentSize().b * GameController.contentScale - 10 - descriptionLabel.getContentSize().b * GameController.contentScale));
        addChild(descriptionLabel);

        permissionPicker = new ValuePicker();
        permissionPicker.add(1, "Chỉ mình tôi");
        permissionPicker.add(2, "Bạn bè của tôi");
        permissionPicker.add(3, "Bạn của bạn tôi");
        permissionPicker.add(4, "Tât cả mọi người");
        permissionPicker.onActivate();
        // 4 is only the starting value; setPermission replaces it.
        permissionPicker.setValue(4);
        permissionPicker.setAnchorPoint(c_2.ccp(0, 0));
        permissionPicker.setPosition(c_2.ccp(10, 0));
        addChild(permissionPicker);
    }

    public static void clearInstance() {
        instance = null;
    }

    public static PermissionPanel getInstance() {
        if (instance == null) {
            instance = new PermissionPanel();
        }
        return instance;
    }

    public void onPopupPanelClosed(Object sender) {
        saveSettings();
    }

    public void saveSettings() {
        // Picker values 1 to 4 fit in a byte. Comparing against the stored value means closing
        // without a change sends nothing.
        if (permission != (byte) permissionPicker.getValue()) {
            permission = (byte) permissionPicker.getValue();
            switch (permissionType) {
                case 4:
                    PrivateMessageScreen.getInstance().setPermission_send_pm(permission);
                    break;
                case 3:
                    ProfileScreen.getInstance().setPermission_view_wall(permission);
                    break;
                case 2:
                    ProfileScreen.getInstance().setPermission_post_wall(permission);
                    break;
                case 1:
                    AlbumItem _item = BlogAlbumPage.getInstance().getSelectedItem();
                    if (_item != null) {
                        _item.setPermission(permission);
                    }
                    break;
            }
            // Sent for any changed value, including a permissionType with no case above. null is
            // passed as the first argument.
            GameController.c_request(null, 101, true, new Object[]{itemId, permission, permissionType});
        }
    }

    /**
     * The description is set first because its new scaled height decides the label's y. The picker
     * is then placed relative to the label.
     */
    public void setPermission(int _itemId, byte _permission, String _title, String _description, byte _permissionType) {
        descriptionLabel.setEmoParse(true);
        descriptionLabel.setText(_description);
        descriptionLabel.setPosition(c_2.ccp(12, getContentSize().b * GameController.contentScale - 20 - descriptionLabel.getContentSize().b * GameController.contentScale));
        itemId = _itemId;
        permission = _permission;
        permissionType = _permissionType;
        // The picker is indented 3 units from the label and placed 5 units below it, measured by
        // its own scaled height.
        permissionPicker.setPosition(c_2.ccp(descriptionLabel.getPosition().a + 3, descriptionLabel.getPosition().b - permissionPicker.getContentSize().b * GameController.contentScale - 5));
        permissionPicker.setValue(permission);
    }
}
