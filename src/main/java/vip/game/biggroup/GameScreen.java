/*
 * Gives every screen the same window size, shared fields and empty hooks that subclasses override.
 * Navigation is kept in GameController's static backStack and backParams. setParentScreen pushes a
 * parent together with its reload parameters, and backToPreviousScreen pops it and then either
 * asks it to reload through loadingScreen or shows it with setScreen. Text input goes through the
 * single GameController.inputBox, which later calls messageBoxInputExecute on the screen that
 * opened it.
 */
package vip.game.biggroup;

import n.a.f.b_2;
import n.a.h.d_2;
import n.a.h.h_2;
import n.a.m.c_2;

/**
 * Base of every screen: a window-sized layer shown under GameController.rootLayer by
 * GameController.setScreen. It keeps the screen's ids and flags, its place in the back stack
 * (setParentScreen / backToPreviousScreen) and opens the input box.
 */
public class GameScreen extends b_2 {
    /** Tag of the title label that showTitle adds. */
    public static final int TITLE_TAG = 0x7171;

    /**
     * Plain public fields set by subclasses and handlers; showMessageInput sets inputType before
     * opening the box.
     */
    public int screenId, inputType, parentNodeId, targetId, userId, ownerId, pageSize, mainType;
    public boolean firstLoad, keepState;

    public GameScreen() {
        // The size is taken once here, so a screen built before a window change keeps the old
        // size.
        setContentSize(getWidth(), getHeight());
    }

    public float getWidth() {
        return GameController.getWidth();
    }

    public float getHeight() {
        return GameController.getHeight();
    }

    /**
     * Pushes parent on GameController.backStack with its getParentParams() of now: backToPreviousScreen
     * returns to it as it is now.
     */
    public void setParentScreen(GameScreen parent) {
        if (parent == null || parent == this)
            return;
        // A parent already on top is not pushed again, so two calls with the same parent leave one
        // entry.
        if (GameController.backStack.isEmpty() || GameController.backStack.lastElement() != parent) {
            // setSize trims or pads backParams to backStack's size first, so the new params land
            // at the same index as the new entry.
            GameController.backParams.setSize(GameController.backStack.size());
            GameController.backStack.addElement(parent);
            GameController.backParams.addElement(parent.getParentParams());
        }
    }

    /**
     * Pops the parent from the back stack: a parent with parameters (its getParentParams when it
     * was pushed) reloads that data through loadingScreen, whose answer shows it with the back
     * transition; any other parent is shown at once. Entries that are the screen now shown (pushed
     * for a request that was refused) are passed over; nothing happens when no other entry is left.
     */
    public void backToPreviousScreen() {
        GameScreen parent;
        int top;
        // With stack [A, B] and B current, B is popped and skipped, then A is popped and
        // backParams index 0 is used.
        do {
            if (GameController.backStack.isEmpty())
                return;
            top = GameController.backStack.size() - 1;
            parent = (GameScreen) GameController.backStack.remove(top);
        } while (parent == GameController.currentScreen);
        // top is the index the popped entry had, which is where setParentScreen stored its params.
        Object[] params = (Object[]) GameController.backParams.get(top);
        if (params != null) {
            // Set before loadingScreen runs, so it is already true when that screen's request goes
            // out.
            app.feed.AppState.loading = true;
            parent.loadingScreen(params);
        } else {
            GameController.setScreen(parent, 2);
        }
    }

    /** The parameters that reload this screen's data (see loadingScreen); null: nothing to reload. */
    public Object[] getParentParams() {
        // The default null makes backToPreviousScreen show such a parent at once, with no reload.
        return null;
    }

    /** Asks again for this screen's data (params from getParentParams). */
    public void loadingScreen(Object[] params) {
    }

    /** What the user typed in the input box that this screen opened (inputType tells which). */
    public void messageBoxInputExecute(String text) {
    }

    /** The menu key. */
    public void onMenuButtonClicked(Object sender) {
    }

    /** Called by GameController.setScreen when the screen is shown. */
    public void onActivate() {
    }

    /** A horizontal fling (left: towards the left). */
    public void fly(boolean left) {
    }

    /** Makes this screen the current one (back transition) if it is not already. */
    public void show() {
        if (GameController.currentScreen != this)
            GameController.setScreen(this, 2);
    }

    /** Adds or updates the title label at the top centre. */
    public void showTitle(String title) {
        // Looked up by TITLE_TAG, so later calls rename the same label instead of adding another
        // one.
        h_2 old = getChildByTag(TITLE_TAG);
        if (old instanceof d_2) {
            ((d_2) old).setString(title);
            return;
        }
        d_2 label = d_2.makeLabel(title, "Arial-BoldMT", 16);
        label.setColor(n.a.m.j_2.ccc3(255, 255, 0));
        label.setAnchorPoint(c_2.ccp(0.5f, 1));
        label.setPosition(c_2.ccp(getWidth() / 2, getHeight() - 3));
        addChild(label, 90, TITLE_TAG);
    }

    /**
     * Opens GameController.inputBox with prompt (mode 2: digits only; its max length is the one set
     * last); OK calls messageBoxInputExecute(text) with this.inputType = inputType.
     */
    public void showMessageInput(int mode, String prompt, int inputType) {
        // InputBox resets its max length to 255 at every opening, so this overload gets 255 unless
        // setMaxLength was called since then.
        this.inputType = inputType;
        GameController.inputBox.open(this, mode, prompt, false);
    }

    public void showMessageInput(int mode, String prompt, int inputType, int maxLength, boolean multiline) {
        this.inputType = inputType;
        GameController.inputBox.setMaxLength(maxLength);
        GameController.inputBox.open(this, mode, prompt, multiline);
    }
}
