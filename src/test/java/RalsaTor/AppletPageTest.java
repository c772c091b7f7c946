/*
 * Builds a SqlFormatterApplet through BrowserStandIn, which gives the applet its page address,
 * runs init() and start(), and installs itself as the default CookieHandler, so the applet's
 * cookies live in memory for the test. Before each test the disclaimer is accepted, and then the
 * tests check which menu items the page enables and that options survive a save and restore
 * through a cookie.
 */
package RalsaTor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The applet's jobs (A1, A2), hosted by the browser stand-in in stubs/ as its page would host it.
 */
class AppletPageTest {
    private SqlFormatterApplet applet;

    @BeforeEach
    void openPage() throws Exception {
        // Each test builds its own BrowserStandIn, and with it an empty cookie map set as the
        // default handler, so a cookie saved in one test is never seen by the next.
        applet = new BrowserStandIn(URI.create(BrowserStandIn.PAGE).toURL()).applet;
        Ui.click(applet, JButton.class, "ACCEPT");
    }

    @Test
    void a1ThePageShowsTheEditorWithCookieItemsOnly() {
        assertNotNull(Ui.button(applet, JButton.class, "Format"));
        assertTrue(Ui.shown(applet.inputPane));
        for (String item : new String[] {"Format ClipBoard", "Save Options in File", "Restore Options from File"}) {
            // The message argument names the item, so a failure shows which one was enabled.
            assertFalse(Ui.button(applet, JMenuItem.class, item).isEnabled(), item);
        }
        for (String item : new String[] {"Save Options in Cookie", "Restore Options from Cookie"}) {
            assertTrue(Ui.button(applet, JMenuItem.class, item).isVisible(), item);
            assertTrue(Ui.button(applet, JMenuItem.class, item).isEnabled(), item);
        }
    }

    @Test
    void a2OptionsSavedInACookieAreRestored() {
        JCheckBox lineNumbers = Ui.button(applet, JCheckBox.class, "Show Line Number");
        // doClick(0) presses the box without the visible delay; the check after the restore shows
        // the click turned it on.
        lineNumbers.doClick(0);
        // Without the cookie the options stay as they are.
        Ui.click(applet, JMenuItem.class, "Restore Options from Cookie");
        assertTrue(lineNumbers.isSelected());

        Ui.click(applet, JMenuItem.class, "Save Options in Cookie");
        // Turning the box off again means that only the cookie written just before can bring back
        // the ticked state checked next.
        lineNumbers.doClick(0);
        Ui.click(applet, JMenuItem.class, "Restore Options from Cookie");
        assertTrue(lineNumbers.isSelected());
    }
}
