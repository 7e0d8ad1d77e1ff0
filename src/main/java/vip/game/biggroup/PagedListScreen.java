package vip.game.biggroup;

import app.feed.AppState;
import app.feed.HomeMenuScreen;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.h.j_2;
import n.a.m.c_2;
import n.a.m.f_2;
import ui.ContextMenu;
import ui.ItemList;
import ui.PageButton;

/**
 * A screen that shows one page of a list in the blog's panel (the wall, mail, group posts): the
 * background, the title on its tab, the page strip and the list, and a context menu for the menu
 * key. One request loads a page; the subclass gives its parameters (pageParams) and answers
 * chooseExecute(list). The context menu's first entry asks for the page again, the second goes
 * to the blog home (onContextMenuClick, which a screen with other entries overrides).
 */
public abstract class PagedListScreen extends GameScreen {
    /** The request that loads a page. */
    private final int pageRequest;
    protected int pageIndex;
    protected int pageCount;

    protected h_2 contentPanel;
    protected h_2 naviPanel;
    protected d_2 titleLabel;
    protected ItemList list;
    protected ContextMenu contextMenu;

    /** Builds the layout; the context menu gets contextItems with ids 0, 1, ... in order. */
    protected PagedListScreen(int screenId, int pageRequest, String title, String... contextItems) {
        this.screenId = screenId;
        this.pageRequest = pageRequest;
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

        // the right half of tab2.png, stretched over the panel, with the title on it
        j_2 tab = j_2.sprite("tab2.png");
        float tabWidth = tab.getContentSize().a;
        tab.setTextureRect(n.a.m.d_2.make(tabWidth / 2, 0, tabWidth / 2, tab.getContentSize().b));
        tab.setScaleX(contentPanel.getContentSize().a / tab.getContentSize().a);
        tab.setAnchorPoint(c_2.ccp(0, 0));
        tab.setPosition(c_2.ccp(0, contentPanel.getContentSize().b * GameController.scale));
        contentPanel.addChild(tab);

        titleLabel = d_2.makeLabel(title, "Arial-BoldMT", 15);
        titleLabel.setAnchorPoint(c_2.ccp(0.5f, 0));
        titleLabel.setPosition(c_2.ccp(contentPanel.getContentSize().a * GameController.scale / 2, tab.getPosition().b + 5));
        contentPanel.addChild(titleLabel);

        // the page strip hangs below the tab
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

        list = new ItemList(contentPanel, 0, 0, stripPanel.getContentSize().b * GameController.scale, 0);
        list.setItemSelectedTarget(this, "chooseExecute");
        list.setAnchorPoint(c_2.ccp(0, 0));
        list.setPosition(c_2.ccp(0, 0));
        contentPanel.addChild(list);

        contextMenu = new ContextMenu();
        for (int i = 0; i < contextItems.length; i++)
            contextMenu.addItem(i, contextItems[i]);
        contextMenu.onActivate();
        addChild(contextMenu, 95);
        contextMenu.setClickTarget(this, "onContextMenuClick");
    }

    /** The parameters of the page request for page (0-based). */
    protected abstract Object[] pageParams(int page);

    /** Asks the server for page (0-based) of what the screen shows. */
    public void requestPage(int page) {
        GameController.c_request(this, pageRequest, true, pageParams(page));
    }

    @Override
    public Object[] getParentParams() {
        return pageParams(pageIndex);
    }

    @Override
    public void loadingScreen(Object[] params) {
        AppState.loading = true;
        GameController.c_request(this, pageRequest, true, params);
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

    /** Previous, current and next page, and "?" for a page number when ask. */
    protected void buildNaviButtons(boolean ask) {
        naviPanel.removeAllChildren(true);
        float x = 5;
        if (pageIndex > 0) {
            x = addNaviButton(x, 0, "" + pageIndex, pageIndex - 1);
        }
        x = addNaviButton(x, 1, "" + (pageIndex + 1), pageIndex);
        if (pageIndex + 1 < pageCount) {
            x = addNaviButton(x, 0, "" + (pageIndex + 2), pageIndex + 1);
        }
        if (ask) {
            addNaviButton(x, 0, "?", -1);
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

    public void onNaviButtonClicked(Object sender) {
        int page = ((Integer) ((PageButton) sender).getUserData()).intValue();
        if (page != -1) {
            requestPage(page);
        } else {
            showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
        }
    }

    /** Input 28 is a 1-based page number. */
    @Override
    public void messageBoxInputExecute(String text) {
        if (inputType == 28) {
            int page = -1;
            try {
                page = Integer.parseInt(text.trim());
            } catch (Exception e) {
            }
            if (page >= 1 && page <= pageCount) {
                requestPage(page - 1);
            } else {
                GameController.showCNotifyMessage(-1, "Số trang bạn nhập không đúng", this);
            }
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
    public void onMenuButtonClicked(Object sender) {
        contextMenu.onToggleMenu(sender);
    }
}
