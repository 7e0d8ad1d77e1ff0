package mail;

import java.util.Vector;

import app.feed.AppState;
import app.feed.HomeMenuScreen;
import app.feed.MessageItem;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ContextMenu;
import ui.ItemList;
import ui.PageButton;
import vip.game.biggroup.GameController;
import vip.game.biggroup.GameScreen;

/**
 * The mailbox: one page of mails as MessageItem rows. Request 115 loads it ({page, 3, 1, 1, "",
 * -1} from the blog home); the response handler fills it through setMailList. A tapped mail is
 * shown in a notice and marked read.
 */
public class MailScreen extends GameScreen {

    public static final int REQ_MAIL = 115;

    private static MailScreen instance;

    private int pageIndex;
    private int pageCount;
    private int mailCount;
    /** The parameters of request 115; the first is the page. */
    private Object[] requestParams = new Object[]{Integer.valueOf(0), Byte.valueOf((byte) 3), Byte.valueOf((byte) 1),
            Byte.valueOf((byte) 1), "", Integer.valueOf(-1)};

    private h_2 contentPanel;
    private h_2 naviPanel;
    private d_2 titleLabel;
    private ItemList mailList;
    private ContextMenu contextMenu;

    public static void clearInstance() {
        instance = null;
    }

    public static MailScreen getInstance() {
        if (instance == null) {
            instance = new MailScreen();
        }
        return instance;
    }

    public MailScreen() {
        screenId = 36;
        j_2 background = j_2.sprite("background.jpg");
        background.setAnchorPoint(c_2.ccp(0.5f, 0.5f));
        background.setPosition(c_2.ccp(getWidth() / 2, getHeight() / 2));
        addChild(background);

        j_2 panelBg = j_2.sprite("bg_panel2.png");
        panelBg.setAnchorPoint(c_2.ccp(0, 0));
        panelBg.setPosition(c_2.ccp(0, 0));
        contentPanel = h_2.node();
        contentPanel.setContentSize(f_2.make(panelBg.getContentSize().a, panelBg.getContentSize().b));
        contentPanel.setAnchorPoint(c_2.ccp(0, 0));
        contentPanel.setPosition(c_2.ccp((getContentSize().a - contentPanel.getContentSize().a * GameController.scale) / 2, 7));
        contentPanel.addChild(panelBg);
        addChild(contentPanel);

        j_2 tab = j_2.sprite("tab2.png");
        float tabWidth = tab.getContentSize().a;
        tab.setTextureRect(n.a.m.d_2.make(tabWidth / 2, 0, tabWidth / 2, tab.getContentSize().b));
        tab.setScaleX(contentPanel.getContentSize().a / tab.getContentSize().a);
        tab.setAnchorPoint(c_2.ccp(0, 0));
        tab.setPosition(c_2.ccp(0, contentPanel.getContentSize().b * GameController.scale));
        contentPanel.addChild(tab);

        titleLabel = d_2.makeLabel("Hộp thư", "Arial-BoldMT", 15);
        titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
        titleLabel.setPosition(c_2.ccp(contentPanel.getContentSize().a * GameController.scale / 2, tab.getPosition().b + 5));
        contentPanel.addChild(titleLabel);

        j_2 strip = j_2.sprite("title_search.png");
        strip.setAnchorPoint(c_2.ccp(0, 0));
        strip.setPosition(c_2.ccp(0, 0));
        h_2 stripPanel = h_2.node();
        stripPanel.setContentSize(f_2.make(strip.getContentSize().a, strip.getContentSize().b));
        stripPanel.setAnchorPoint(c_2.ccp(0, 0));
        stripPanel.setPosition(c_2.ccp(0, tab.getPosition().b - stripPanel.getContentSize().b * GameController.scale));
        stripPanel.addChild(strip);
        contentPanel.addChild(stripPanel);
        naviPanel = h_2.node();
        naviPanel.setContentSize(stripPanel.getContentSize());
        naviPanel.setAnchorPoint(c_2.ccp(0, 0));
        naviPanel.setPosition(c_2.ccp(0, 0));
        stripPanel.addChild(naviPanel);

        mailList = new ItemList(contentPanel, 0, 0, stripPanel.getContentSize().b * GameController.scale, 0);
        mailList.setItemSelectedTarget(this, "chooseExecute");
        mailList.setAnchorPoint(c_2.ccp(0, 0));
        mailList.setPosition(c_2.ccp(0, 0));
        contentPanel.addChild(mailList);

        contextMenu = new ContextMenu();
        contextMenu.addItem(0, "Cập nhật");
        contextMenu.addItem(1, "Màn hình chính");
        contextMenu.onActivate();
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");
    }

    /** The answer of request 115: the mails (MessageItem rows) of page pageIndex of pageCount. */
    public void setMailList(Vector mails, int pageCount, int pageIndex) {
        this.mailCount = mails.size();
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        if (pageCount > 1) {
            titleLabel.setString("Hộp thư " + (pageIndex + 1) + "/" + pageCount);
        } else {
            titleLabel.setString(mailCount > 0 ? "Hộp thư" : "Hộp thư (0)");
        }
        mailList.setList(mails, contentPanel);
        mailList.onActivate();
        buildNaviButtons();
    }

    /** Previous, current and next page. */
    public void buildNaviButtons() {
        naviPanel.removeAllChildren(true);
        float x = 5;
        if (pageIndex > 0) {
            x = addNaviButton(x, 0, "" + pageIndex, pageIndex - 1);
        }
        x = addNaviButton(x, 1, "" + (pageIndex + 1), pageIndex);
        if (pageIndex + 1 < pageCount) {
            addNaviButton(x, 0, "" + (pageIndex + 2), pageIndex + 1);
        }
    }

    private float addNaviButton(float x, int state, String title, int page) {
        PageButton button = new PageButton("number_page.png", state, 2, title);
        button.setUserData(page);
        button.setClickTarget(this, "onNaviButtonClicked");
        button.setAnchorPoint(c_2.ccp(0, 0));
        button.setPosition(c_2.ccp(x, 8));
        naviPanel.addChild(button);
        return x + button.getContentSize().a * GameController.scale + 5;
    }

    public void requestPage(int page) {
        Object[] params = getParentParams();
        params[0] = Integer.valueOf(page);
        GameController.c_request(this, REQ_MAIL, true, params);
    }

    public void onNaviButtonClicked(Object sender) {
        requestPage(((Integer) ((PageButton) sender).getUserData()).intValue());
    }

    public void chooseExecute(Object sender) {
        Object item = ((ItemList) sender).selectedItem;
        if (mailCount > 0 && item instanceof MessageItem) {
            MessageItem mail = (MessageItem) item;
            mail.setIsRead((byte) 1);
            GameController.showCNotifyMessage(-1, mail.getSubjectText() + "\n" + mail.content, this);
        }
    }

    @Override
    public void fly(boolean previous) {
        if (previous && pageIndex > 0) {
            requestPage(pageIndex - 1);
        } else if (!previous && pageIndex < pageCount - 1) {
            requestPage(pageIndex + 1);
        }
    }

    @Override
    public Object[] getParentParams() {
        Object[] params = requestParams.clone();
        params[0] = Integer.valueOf(pageIndex);
        return params;
    }

    @Override
    public void loadingScreen(Object[] params) {
        AppState.loading = true;
        GameController.c_request(this, REQ_MAIL, true, params);
    }

    @Override
    public void onMenuButtonClicked(Object sender) {
        contextMenu.onToggleMenu(sender);
    }

    public void onContextMenuClick(Object sender) {
        switch (((ContextMenu) sender).selectedIndex) {
            case 0:
                requestPage(pageIndex);
                break;
            case 1:
                HomeMenuScreen.getInstance().goToBlogMainMenu(2);
                break;
        }
    }
}
