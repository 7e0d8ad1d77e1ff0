/*
 * Signs in, clicks the main menu's play button, waits for a board with seats, and prints the table
 * and game ids followed by each seat's index, label texts and host mark.
 */
import app.board.BoardScreen;
import app.board.PlayerSeatView;
import n.a.h.d_2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testutil.Program;
import testutil.TestClient;
import ui.PageButton;
import vip.game.biggroup.GameController;
import vip.game.biggroup.MainMenuScreen;

/**
 * The table example: signs in like the start example, sits at a table from the main menu's play
 * button and prints the seats the table shows (name and balance as their labels show them).
 * Run: mvn -B test -Dtest=TableExample
 */
@RunWith(RobolectricTestRunner.class)
public class TableExample {

    @Test
    public void sitAtATable() throws Exception {
        Program program = new Program().signIn();
        System.out.println("Signed in as " + GameController.currentUser.name);
        // Clicks every button on the main menu titled "Chơi".
        for (PageButton b : TestClient.find(MainMenuScreen.getInstance(), PageButton.class))
            if ("Chơi".equals(b.getTitle()))
                b.click();
        // Waits until a board is showing and at least one seat is on it.
        Program.waitFor(() -> GameController.currentScreen instanceof BoardScreen
                && !((BoardScreen) GameController.currentScreen).seats.isEmpty());
        BoardScreen board = (BoardScreen) GameController.currentScreen;
        System.out.println("Table " + BoardScreen.boardId + " (game " + board.gameId + "), host " + board.getHostId() + ":");
        for (PlayerSeatView seat : board.seats) {
            // the texts of the seat's labels: its balance and its name
            StringBuilder shown = new StringBuilder();
            for (d_2 label : TestClient.find(seat, d_2.class))
                shown.insert(0, label.getString() + (shown.length() == 0 ? "" : ", "));
            // The seat whose player id equals the board's host id gets the host mark.
            System.out.println("  seat " + seat.seatIndex + ": " + shown + (seat.playerId == board.getHostId() ? " (host)" : ""));
        }
        program.stop();
    }
}
