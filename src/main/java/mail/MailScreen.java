/*
 * Shows one page of mails from a shared singleton. setMailList stores the counts and rows,
 * pageParams turns the stored parameters into a request for another page, and chooseExecute opens
 * a picked mail.
 */
package mail;

import java.util.Vector;

import app.feed.MessageItem;
import ui.ItemList;
import vip.game.biggroup.GameController;
import vip.game.biggroup.PagedListScreen;

/**
 * The mailbox: one page of mails as MessageItem rows. Request 115 loads it ({page, 3, 1, 1, "",
 * -1} from the blog home); the response handler fills it through setMailList. A tapped mail is
 * shown in a notice and marked read.
 */
public class MailScreen extends PagedListScreen {

    public static final int REQ_MAIL = 115;

    private static MailScreen instance;

    /**
     * Number of rows on the shown page; taps are ignored while it is 0.
     */
    private int mailCount;
    /** The parameters of request 115; the first is the page. */
    private Object[] requestParams = new Object[]{Integer.valueOf(0), Byte.valueOf((byte) 3), Byte.valueOf((byte) 1),
            Byte.valueOf((byte) 1), "", Integer.valueOf(-1)};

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
        super(36, REQ_MAIL, "Hộp thư", "Cập nhật", "Màn hình chính");
    }

    /** The answer of request 115: the mails (MessageItem rows) of page pageIndex of pageCount. */
    public void setMailList(Vector mails, int pageCount, int pageIndex) {
        this.mailCount = mails.size();
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        if (pageCount > 1) {
            titleLabel.setString("Hộp thư " + (pageIndex + 1) + "/" + pageCount);
        } else {
            // A single empty page reads "Hộp thư (0)", while page index 1 of 4 reads "Hộp thư
            // 2/4".
            titleLabel.setString(mailCount > 0 ? "Hộp thư" : "Hộp thư (0)");
        }
        list.setList(mails, contentPanel);
        list.onActivate();
        buildNaviButtons(false);
    }

    @Override
    protected Object[] pageParams(int page) {
        // Works on a copy so the stored parameters keep page 0; only the page slot changes.
        Object[] params = requestParams.clone();
        params[0] = Integer.valueOf(page);
        return params;
    }

    public void chooseExecute(Object sender) {
        Object item = ((ItemList) sender).selectedItem;
        if (mailCount > 0 && item instanceof MessageItem) {
            MessageItem mail = (MessageItem) item;
            // The row is marked read before the notice is shown, and no request is sent here.
            mail.setIsRead((byte) 1);
            GameController.showCNotifyMessage(-1, mail.getSubjectText() + "\n" + mail.content, this);
        }
    }
}
