/*
 * A compose screen with a subject field and a content field, kept as one shared instance that is
 * created lazily. Callers fill it through loadingScreen or setNewScreen with a target id, a source
 * name, a subject and a mode byte. The source name appears in the yellow status label.
 * getParentParams returns those four values in the order loadingScreen reads them. Pressing the
 * send button leaves the screen and sends the target id, the trimmed subject and the trimmed
 * content, with a request code chosen by mode. The context menu's single item goes to the home
 * menu.
 */
package app.feed;

import n.a.h.h_2;
import n.a.h.d_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ContextMenu;
import ui.TextArea;
import ui.OptionMenu;
import ui.PageButton;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;

public class ComposeMessageScreen extends GameScreen {

    /**
     * Created by the first getInstance call and dropped by clearInstance, so the next call builds
     * a fresh screen.
     */
    private static ComposeMessageScreen instance = null;
    private String sourceName;
    private String subject;
    /**
     * Chooses the request code in onBtSendClicked (2 gives 121, anything else gives 84). It also
     * decides whether setNewScreen prefixes the subject with "Re:", which happens only when mode
     * is 0.
     */
    private byte mode;
    /**
     * Sits on the same baseline as the first label, just to its right, and shows the source name
     * passed to setNewScreen.
     */
    private d_2 statusLabel;
    private TextArea subjectField;
    private TextArea contentField;
    private ContextMenu menu;

    public ComposeMessageScreen() {
        /* components */
        super();
        screenId = 22;
        mode = 0;
        j_2 _background = j_2.sprite("background.jpg");
        float _w_screen = getWidth();
        float _h_screen = getHeight();
        _background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        _background.setPosition(c_2.ccp(_w_screen / 2, _h_screen / 2));
        addChild(_background);

        /* popup panel frame */
        j_2 _spr_panel_bg = j_2.sprite("bg_panel2.png");
        _spr_panel_bg.setAnchorPoint(c_2.ccp(0, 0));
        _spr_panel_bg.setPosition(c_2.ccp(0, 0));

        /* popup panel - contain popup frame */
        h_2 _panel = h_2.node();
        _panel.setContentSize(f_2.make(_spr_panel_bg.getContentSize().a, _spr_panel_bg.getContentSize().b));
        _panel.setAnchorPoint(c_2.ccp(0, 0));
        // Centres the panel horizontally using its scaled width and keeps it 7 units above the
        // bottom. For example, a 480 wide screen with a 400 wide panel at scale 1 gives x = 40.
        _panel.setPosition(c_2.ccp((this.getContentSize().a - _panel.getContentSize().a * GameController.contentScale) / 2,
                7));
        _panel.addChild(_spr_panel_bg);
        addChild(_panel);

        /* information text */
        d_2 _lb = d_2.makeLabel("Gửi", "ArialMT", 15);
        _lb.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        _lb.setAnchorPoint(c_2.ccp(0, 0));
        // Places the first label 10 units below the panel's scaled top edge, after allowing for
        // the label's own scaled height.
        _lb.setPosition(c_2.ccp(10, _panel.getContentSize().b * GameController.contentScale - _lb.getContentSize().b * GameController.contentScale - 10));
        _panel.addChild(_lb);

        statusLabel = d_2.makeLabel(" ", "ArialMT", 15);
        statusLabel.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        statusLabel.setAnchorPoint(c_2.ccp(0, 0));
        // x is the first label's x plus its scaled width plus a 7 unit gap.
        statusLabel.setPosition(c_2.ccp(_lb.getPosition().a + _lb.getContentSize().a * GameController.contentScale + 7, _lb.getPosition().b));
        _panel.addChild(statusLabel);

        _lb = d_2.makeLabel("Tiêu đề", "ArialMT", 15);
        _lb.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        _lb.setAnchorPoint(c_2.ccp(0, 0));
        // Each later row is positioned relative to the row above it by a fixed offset. Moving one
        // row therefore shifts every row below it.
        _lb.setPosition(c_2.ccp(10, statusLabel.getPosition().b - 26));
        _panel.addChild(_lb);

        subjectField = new TextArea("ArialMT", 360f);
        subjectField.setAnchorPoint(c_2.ccp(0, 0));
        // Lines the field's top edge up with the label's top: the label's y plus its scaled
        // height, minus the field's scaled height.
        subjectField.setPosition(c_2.ccp(80, _lb.getPosition().b + _lb.getContentSize().b * GameController.contentScale - subjectField.getContentSize().b * GameController.contentScale));
        _panel.addChild(subjectField);

        _lb = d_2.makeLabel("Nội dung", "ArialMT", 15);
        _lb.setColor(n.a.m.j_2.ccc3(255, 255, 255));
        _lb.setAnchorPoint(c_2.ccp(0, 0));
        _lb.setPosition(c_2.ccp(10, subjectField.getPosition().b - 28));
        _panel.addChild(_lb);

        /* input text field do content */
        contentField = new TextArea("ArialMT", 360f);
        contentField.setAnchorPoint(c_2.ccp(0, 0));
        contentField.setPosition(c_2.ccp(80, _lb.getPosition().b + _lb.getContentSize().b * GameController.contentScale - contentField.getContentSize().b * GameController.contentScale));
        _panel.addChild(contentField);

        /* send button */
        PageButton _button_send = new PageButton("bt.png", 1);
        _button_send.setTitle("Gửi");
        // The handler is given by name as a string, so it must keep matching the public method
        // onBtSendClicked.
        _button_send.setClickTarget(this, "onBtSendClicked");
        _button_send.setAnchorPoint(c_2.ccp(0, 0));
        _button_send.setPosition(c_2.ccp(10, contentField.getPosition().b - 44));
        _panel.addChild(_button_send);

        /* context menu */
        menu = new ContextMenu();
        menu.addItem(0, "Màn hình chính");
        menu.onActivate();
        addChild(menu, 95);
        menu.setClickTarget(this, "onContextMenuClick");

        showTitle("Gửi tin nhắn");
    }

    public static void clearInstance() {
        instance = null;
    }

    /**
     * The constructor builds the whole layout, so only the first call after clearInstance pays
     * that cost.
     */
    public static ComposeMessageScreen getInstance() {
        if (instance == null) {
            instance = new ComposeMessageScreen();
        }
        return instance;
    }

    @Override
    public Object[] getParentParams() {
        // Slot order and boxed types must match the casts in loadingScreen. mode autoboxes to
        // Byte, which is what the (Byte) cast expects.
        return new Object[]{targetId, sourceName, subject, mode};
    }

    @Override
    public void loadingScreen(Object[] params) {
        AppState.loading = true;
        // Each cast needs the exact boxed type. For example, an Integer in slot 3 instead of a
        // Byte throws ClassCastException.
        getInstance().setNewScreen((Integer) params[0], (String) params[1], (String) params[2], (Byte) params[3]);
    }

    /**
     * Only the content must be non-blank; an empty subject is sent as is. setNewScreen fills the
     * content with a single space, so an untouched field trims to "" and shows the notice instead
     * of sending.
     */
    public void onBtSendClicked(Object sender) {
        String _subject = subjectField.getText().trim();
        String _content = contentField.getText().trim();
        if (_content.equals("")) {
            GameController.showCNotifyMessage(-1, "Nhập nội dung tin nhắn trước khi gửi", this);
        } else {
            // The screen is left before the request is issued, using the text already read into
            // the local variables.
            backToPreviousScreen();
            if (mode == 2) {
                GameController.c_request(this, 121, true, new Object[]{targetId, _subject, _content});
            } else {
                GameController.c_request(this, 84, true, new Object[]{targetId, _subject, _content});
            }
        }
    }

    public void onContextMenuClick(Object sender) {
        OptionMenu _option_menu = (OptionMenu) sender;
        switch (_option_menu.selectedIndex) {
            case 0:
                HomeMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
        }
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        menu.onToggleMenu(sender);
    }

    /**
     * targetId, sourceName, subject and mode must be set here, because getParentParams and
     * onBtSendClicked read them later.
     */
    public void setNewScreen(int _targetId, String _sourceName, String _subject, byte _mode) {
        targetId = _targetId;
        sourceName = _sourceName;
        statusLabel.setString(_sourceName);
        subject = _subject;
        mode = _mode;
        String _new_subject = subject;
        // subject must not be null, since equals is called on it. With mode 0, "Hello" becomes
        // "Re:Hello", while "Re:Hello" and "" stay unchanged. Other modes keep the subject exactly
        // as given.
        if (mode == 0 && !subject.equals("") && !subject.startsWith("Re:")) {
            _new_subject = "Re:" + subject;
        }
        subjectField.setText(_new_subject);
        // The single space counts as empty content once onBtSendClicked trims it.
        contentField.setText(" ");
    }
}
