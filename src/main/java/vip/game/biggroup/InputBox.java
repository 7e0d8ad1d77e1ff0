/*
 * Keeps one pending text target at a time, either a GameScreen or a TextArea, and routes the
 * dialog's result to it. open stores the target and calls show, which builds the dialog, moves the
 * pending max length into limit and resets it. submit and cancel both go through close, which
 * clears the target and dismisses the dialog before any text is delivered. The open flag, not the
 * dialog, says whether input is pending, so it is true even when no activity exists to show a
 * dialog.
 */
package vip.game.biggroup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import ui.TextArea;

/**
 * The global text input (GameController.inputBox): an AlertDialog with an EditText on
 * GameController.activity. OK hands the text to the screen that opened it (messageBoxInputExecute)
 * or to the TextArea being edited. setMaxLength applies to the next opening only.
 */
public class InputBox {
    public static final int DEFAULT_MAX_LENGTH = 255;

    private int maxLength = DEFAULT_MAX_LENGTH;
    /**
     * The length in force for the current opening, while maxLength only holds the value for the
     * next one.
     */
    private int limit;
    private GameScreen screen;
    private TextArea area;
    private String prompt;
    private boolean open;
    private AlertDialog dialog;

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /** Opens the box for screen (mode 2: digits only). */
    public void open(GameScreen screen, int mode, String prompt, boolean multiline) {
        this.screen = screen;
        this.area = null;
        show(prompt, "", mode, multiline);
    }

    /** Opens the box to edit area's text. */
    public void open(TextArea area, String prompt) {
        this.screen = null;
        this.area = area;
        show(prompt, area.getText(), 0, true);
    }

    public boolean isOpen() {
        return open;
    }

    public String getPrompt() {
        return prompt;
    }

    /** What OK does: the text (cut to the max length) goes to the TextArea or the screen. */
    public void submit(String text) {
        if (!open)
            return;
        // Target and limit are copied before close clears them, so the receiver may reopen the box
        // from messageBoxInputExecute without losing the new state.
        GameScreen s = screen;
        TextArea a = area;
        int max = limit;
        close();
        if (text == null)
            text = "";
        // Cut again because submit can be called with text the filter never saw: with limit 10, a
        // 15-character text keeps its first 10.
        if (max > 0 && text.length() > max)
            text = text.substring(0, max);
        if (a != null)
            a.setText(text);
        else if (s != null)
            s.messageBoxInputExecute(text);
    }

    /** Closes the box without handing anything over. */
    public void cancel() {
        close();
    }

    private void close() {
        open = false;
        screen = null;
        area = null;
        // Dismissed only while still showing, since a button press may already be closing it.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = null;
    }

    private void show(String prompt, String text, int mode, boolean multiline) {
        // A dialog still showing from an earlier opening is dismissed without delivering its text.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        this.prompt = prompt;
        this.limit = maxLength;
        // Each opening uses up the pending max length: setMaxLength(40) then open gives a limit of
        // 40, and the next open without setMaxLength gets 255.
        this.maxLength = DEFAULT_MAX_LENGTH;
        this.open = true;
        Activity activity = GameController.activity;
        // With no activity the box still counts as open and submit still delivers, but nothing is
        // shown.
        if (activity == null)
            return;
        final EditText edit = new EditText(activity);
        // A limit of 0 or less installs no filter, and submit then cuts nothing.
        if (limit > 0)
            edit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limit) });
        if (mode == 2)
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        else
            edit.setInputType(InputType.TYPE_CLASS_TEXT | (multiline ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : 0));
        edit.setText(text);
        final AlertDialog d = new AlertDialog.Builder(activity).setTitle(prompt).setView(edit)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int which) {
                        submit(edit.getText().toString());
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int which) {
                        cancel();
                    }
                }).create();
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface di) {
                // Back or an outside touch cancels only while this dialog is the current one, so a
                // dialog replaced by a later opening cannot clear the newer target.
                if (dialog == d)
                    cancel();
            }
        });
        dialog = d;
        d.show();
    }
}
