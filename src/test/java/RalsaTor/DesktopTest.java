/*
 * Drives SQLinForm_Desktop through its window, finding buttons, boxes and combos by the text a
 * user sees, and reaches the SqlFormatterApplet inside it through the desktop's workspace field to
 * read the input pane, private text fields and the formatter's option fields. Each test starts
 * with a new window and no sqlinform.cfg, and ends by disposing the window and deleting the file,
 * so options saved by one test don't leak into another. Nearly every test clicks ACCEPT first,
 * because until then only the disclaimer is shown. Since a format returns its input unchanged,
 * assertions compare against the raw SQL.
 */
package RalsaTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.Document;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The desktop program's jobs (D1 to D11), driven through its window as a user would. Surefire runs
 * these in target/, so sqlinform.cfg is written there.
 */
class DesktopTest {
    /**
     * Thirty characters long, so the status after a format reads "SQL formatted. Length = 30
     * chars".
     */
    private static final String SQL = "select a, b from t where a = 1";
    /**
     * A relative path, resolved against the working directory, which is where the program reads
     * and writes its options file.
     */
    private final File cfg = new File("sqlinform.cfg");
    private SQLinForm_Desktop desktop;
    private SqlFormatterApplet workspace;

    @BeforeEach
    void start() {
        // Deleting before construction keeps a file left by an earlier run from being loaded on
        // ACCEPT.
        cfg.delete();
        desktop = new SQLinForm_Desktop();
        workspace = desktop.workspace;
    }

    @AfterEach
    void stop() {
        desktop.dispose();
        cfg.delete();
    }

    private void accept() {
        Ui.click(desktop, JButton.class, "ACCEPT");
    }

    private String status() throws ReflectiveOperationException {
        // The status field carries no text of its own to search by, so it is taken from the
        // workspace's private field by reflection.
        return Ui.<JTextField>field(workspace, "statusField").getText();
    }

    /**
     * The text goes straight into the pane and the Format button is pressed, the same path a user
     * takes after typing.
     */
    private void format(String sql) {
        workspace.inputPane.setText(sql);
        Ui.click(desktop, JButton.class, "Format");
    }

    @Test
    void d1StartShowsDisclaimerAndAcceptShowsEditorWithSavedOptions() throws Exception {
        // The file is written after the window is built and still takes effect, which shows the
        // options are read at ACCEPT and not at startup.
        Files.write(cfg.toPath(), "5".getBytes());
        assertEquals("SQLinForm 2008 (Build 3.1.16) license", desktop.getTitle());
        // The first text area found in the window's tree is the disclaimer.
        JTextArea disclaimer = Ui.all(desktop, JTextArea.class).get(0);
        assertTrue(disclaimer.getText().contains("Disclaimer"));
        assertTrue(Ui.shown(disclaimer));
        assertFalse(Ui.shown(workspace.inputPane));

        accept();
        assertFalse(Ui.shown(disclaimer));
        assertTrue(Ui.shown(workspace.inputPane));
        for (String menu : new String[] {"File", "Edit", "Examples"}) {
            assertTrue(Ui.shown(Ui.button(desktop, JMenu.class, menu)), menu);
        }
        JTabbedPane tabs = Ui.all(desktop, JTabbedPane.class).get(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        // The option tabs must appear in exactly this order.
        assertEquals(Arrays.asList("General", "Breaks (1)", "Breaks (2)", "Spaces", "Align", "Indent", "Keywords", "Other"), titles);
        // The options file held output type 5.
        assertEquals("Java String", Ui.combo(desktop, "HTML code").getSelectedItem());
    }

    @Test
    void d2FormatThenUndo() throws Exception {
        accept();
        format(SQL);
        // The expiry check is in force: a format shows the input unchanged.
        assertEquals(SQL, workspace.inputPane.getText());
        assertFalse(workspace.inputPane.isEditable());
        // The grey background and the read-only pane mark the state that shows formatted output.
        assertEquals(new Color(210, 210, 210), workspace.inputPane.getBackground());
        assertEquals("SQL formatted. Length = " + SQL.length() + " chars", status());
        // The HTML item is only enabled while formatted output is shown; the Undo below disables
        // it again.
        assertTrue(Ui.button(desktop, JMenuItem.class, "Format SQL into HTML").isEnabled());

        Ui.click(desktop, JButton.class, "Undo");
        assertEquals(SQL, workspace.inputPane.getText());
        assertTrue(workspace.inputPane.isEditable());
        // Ui.button fails the test when no button reads "Format", so this lookup asserts that
        // button is present.
        Ui.button(desktop, JButton.class, "Format");
        assertFalse(Ui.button(desktop, JMenuItem.class, "Format SQL into HTML").isEnabled());
    }

    @Test
    void d3EditMakesTheShownTextTheSource() throws Exception {
        accept();
        // HTML code output makes the shown text differ from the input, so the check on savedSql
        // below can tell the shown text from the original.
        Ui.combo(desktop, "HTML code").setSelectedItem("HTML code");
        format(SQL);
        String shown = workspace.inputPane.getText();
        Ui.click(desktop, JButton.class, "Edit");
        assertTrue(workspace.inputPane.isEditable());
        // Edit keeps what was shown, here the HTML source, as the new source in savedSql and makes
        // the pane editable.
        assertEquals(shown, workspace.savedSql);
        Ui.button(desktop, JButton.class, "Format");

        Ui.click(desktop, JButton.class, "Format");
        // The Edit SQL menu item must behave like the Edit button.
        Ui.click(desktop, JMenuItem.class, "Edit SQL");
        assertTrue(workspace.inputPane.isEditable());
        assertEquals(workspace.inputPane.getText(), workspace.savedSql);
        Ui.button(desktop, JButton.class, "Format");
    }

    @Test
    void d4ClearEmptiesThePaneAndUndoRestoresNothing() {
        accept();
        workspace.inputPane.setText(SQL);
        Ui.click(desktop, JButton.class, "Clear");
        assertEquals("", workspace.inputPane.getText());

        format(SQL);
        Ui.click(desktop, JMenuItem.class, "Clear Screen");
        assertEquals("", workspace.inputPane.getText());
        assertTrue(workspace.inputPane.isEditable());
        // After Clear Screen there is no earlier source to bring back, so Undo leaves the pane
        // empty.
        Ui.click(desktop, JMenuItem.class, "Undo");
        assertEquals("", workspace.inputPane.getText());
    }

    @Test
    void d5FormatClipboardFormatsAndWritesBack() throws Exception {
        accept();
        // The real system clipboard is used, so this test needs a display: under headless AWT the
        // call throws HeadlessException.
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        clipboard.setContents(new StringSelection(SQL), null);
        JMenuItem item = Ui.button(desktop, JMenuItem.class, "Format ClipBoard");
        assertTrue(item.isEnabled());
        // The item reads the clipboard, formats it into the pane and writes the result back, which
        // here equals the input.
        item.doClick(0);
        assertEquals(SQL, workspace.inputPane.getText());
        assertEquals(SQL, clipboard.getData(DataFlavor.stringFlavor));
        assertFalse(workspace.inputPane.isEditable());

        // Contents that are no text are formatted as "".
        clipboard.setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[0];
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return false;
            }

            public Object getTransferData(DataFlavor flavor) {
                return null;
            }
        }, null);
        item.doClick(0);
        assertEquals("", workspace.inputPane.getText());
    }

    @Test
    void d6HtmlViewAndBack() throws Exception {
        accept();
        format(SQL);
        // The output moves to htmlOutputPane, whose document must contain the SQL, and the input
        // pane is hidden.
        Ui.click(desktop, JMenuItem.class, "Format SQL into HTML");
        assertTrue(Ui.shown(workspace.htmlOutputPane));
        assertFalse(Ui.shown(workspace.inputPane));
        Document html = workspace.htmlOutputPane.getDocument();
        assertTrue(html.getText(0, html.getLength()).contains(SQL));

        for (JButton back : Ui.all(desktop, JButton.class)) {
            // The back button's label holds more than this phrase, so it is matched with contains
            // instead of Ui.button's exact match.
            if (back.getText().contains("go back to the Formatter Panel")) {
                back.doClick(0);
            }
        }
        assertTrue(Ui.shown(workspace.inputPane));
        assertFalse(Ui.shown(workspace.htmlOutputPane));

        // With the box ticked, every format goes to the HTML panel; ticking it reformats at once.
        Ui.click(desktop, JCheckBox.class, "Show the formatted SQL in a HTML Panel.");
        assertTrue(Ui.shown(workspace.htmlOutputPane));
    }

    @Test
    void d7HtmlCodeOutputPutsHtmlSourceInThePane() {
        accept();
        Ui.combo(desktop, "HTML code").setSelectedItem("HTML code");
        format(SQL);
        String html = workspace.inputPane.getText();
        assertTrue(html.startsWith("<html>"), html);
        assertTrue(html.contains(SQL), html);

        // Undo brings back the original SQL, not the HTML source that was shown.
        Ui.click(desktop, JMenuItem.class, "Undo");
        assertEquals(SQL, workspace.inputPane.getText());
    }

    @Test
    void d8ExamplesLoadTheirTextInTheEditableState() {
        accept();
        Ui.click(desktop, JMenuItem.class, "Example SQL");
        assertTrue(workspace.inputPane.getText().contains("-- This is an example SQL"));
        Ui.click(desktop, JButton.class, "Format");
        assertFalse(workspace.inputPane.isEditable());

        // Loading an example while output is shown puts the pane back into the editable state, so
        // the HTML item is disabled again.
        Ui.click(desktop, JMenuItem.class, "Example PL/SQL");
        assertTrue(workspace.inputPane.getText().startsWith("CREATE OR REPLACE test_pkg AS"));
        assertTrue(workspace.inputPane.isEditable());
        Ui.button(desktop, JButton.class, "Format");
        assertFalse(Ui.button(desktop, JMenuItem.class, "Format SQL into HTML").isEnabled());
    }

    @Test
    void d9OptionsSavedInFileAreRestoredAndReloadedOnAccept() throws Exception {
        accept();
        JCheckBox lineNumbers = Ui.button(desktop, JCheckBox.class, "Show Line Number");
        lineNumbers.doClick(0);
        Ui.click(desktop, JMenuItem.class, "Save Options in File");
        String saved = new String(Files.readAllBytes(cfg.toPath()));
        // The options are joined by '|', which split treats as a regex, so it is escaped.
        String[] positions = saved.split("\\|");
        assertEquals(70, positions.length);
        // Positions count from 1, so position 4 is index 3; these five slots must hold a single
        // space.
        for (int unused : new int[] {4, 18, 28, 29, 30}) {
            assertEquals(" ", positions[unused - 1], "position " + unused);
        }
        // Position 24 must read "true" after the line-number box was ticked.
        assertEquals("true", positions[24 - 1]);

        // Unticking first means only the restore can make the box ticked again.
        lineNumbers.doClick(0);
        Ui.click(desktop, JMenuItem.class, "Restore Options from File");
        assertTrue(lineNumbers.isSelected());
        assertEquals("Options restored", status());

        // While output is showing, a restore reformats.
        format(SQL);
        Ui.click(desktop, JMenuItem.class, "Restore Options from File");
        assertTrue(status().startsWith("SQL formatted."), status());

        // A new window loads the file on ACCEPT and saves the same string again.
        desktop.dispose();
        desktop = new SQLinForm_Desktop();
        workspace = desktop.workspace;
        accept();
        assertTrue(Ui.button(desktop, JCheckBox.class, "Show Line Number").isSelected());
        Ui.click(desktop, JMenuItem.class, "Save Options in File");
        assertEquals(saved, new String(Files.readAllBytes(cfg.toPath())));
    }

    @Test
    void d10OptionsGoToTheFormatterAndReformatAtOnce() {
        accept();
        format(SQL);
        // Choosing an item fires the combo's listener, which passes the option to
        // workspace.formatter at once.
        Ui.combo(desktop, "Keywords Lowercase").setSelectedItem("Keywords Lowercase");
        assertTrue(workspace.formatter.lowerCaseKeywords);
        Ui.combo(desktop, "Oracle").setSelectedItem("Oracle");
        assertEquals("Oracle", workspace.formatter.dialect);
        // The indent combo is found by an item it offers, "17", and then set to "4".
        Ui.combo(desktop, "17").setSelectedItem("4");
        assertEquals(4, workspace.formatter.indentSize);
        // The box starts ticked, so one click turns alignAs off.
        Ui.click(desktop, JCheckBox.class, "Align on \"AS\" Keyword");
        assertFalse(workspace.formatter.alignAs);
        Ui.click(desktop, JCheckBox.class, "Indent subselect in brackets");
        assertTrue(workspace.formatter.subSqlOnNewLine);
        Ui.combo(desktop, "Java String").setSelectedItem("Java String");
        assertEquals("Java String", workspace.formatter.languageOutput);
    }

    @Test
    void d10InvalidFieldsAreCorrectedAndWrittenBack() throws Exception {
        accept();
        JTextField maxWidth = Ui.field(workspace, "maxLineWidthField");
        JTextField smallLimit = Ui.field(workspace, "smallSqlLimitField");
        JTextField indent = Ui.field(workspace, "initialIndentField");
        JTextField variable = Ui.field(workspace, "variableNameField");
        // Traced through the format below: 12 is raised to 30, which is written back and also
        // reaches formatter.maxLineLength; -5 becomes 80, "x" becomes 0 and the empty name becomes
        // "SQL".
        maxWidth.setText("12");
        smallLimit.setText("-5");
        indent.setText("x");
        variable.setText("");
        format(SQL);
        assertEquals("30", maxWidth.getText());
        assertEquals("80", smallLimit.getText());
        assertEquals("0", indent.getText());
        assertEquals("SQL", variable.getText());
        assertEquals(30, workspace.formatter.maxLineLength);

        // Undo makes the pane editable again before the next format.
        Ui.click(desktop, JButton.class, "Undo");
        // Text that is not a number takes another fallback than a number that is too small: "abc"
        // gives 90 instead of 30, "y" gives 80, and -3 is raised to 0.
        maxWidth.setText("abc");
        smallLimit.setText("y");
        indent.setText("-3");
        format(SQL);
        assertEquals("90", maxWidth.getText());
        assertEquals("80", smallLimit.getText());
        assertEquals("0", indent.getText());
        assertEquals(80, workspace.formatter.maxLineWidth);
    }

    @Test
    void d10PresetsSetAndEnableTheLinebreakBoxes() {
        accept();
        JCheckBox afterComma = Ui.button(desktop, JCheckBox.class, "After Comma");
        JCheckBox beforeComma = Ui.button(desktop, JCheckBox.class, "Before Comma");
        // The 1-line preset disables the linebreak boxes and turns on compactMode at the next
        // format.
        Ui.combo(desktop, "1-line SQL").setSelectedItem("1-line SQL");
        assertFalse(afterComma.isEnabled());
        format(SQL);
        assertTrue(workspace.formatter.compactMode);

        // The large preset enables the boxes again, ticks After Comma and turns compactMode off.
        Ui.combo(desktop, "1-line SQL").setSelectedItem("large SQL");
        assertTrue(afterComma.isEnabled());
        assertTrue(afterComma.isSelected());
        assertFalse(workspace.formatter.compactMode);

        // A click on a linebreak box switches to "customized SQL", which the saved options keep.
        beforeComma.doClick(0);
        assertEquals("customized SQL", Ui.combo(desktop, "1-line SQL").getSelectedItem());
        Ui.click(desktop, JMenuItem.class, "Save Options in File");
        // The small preset clears both boxes; choosing customized SQL again must bring back both
        // ticks that were saved.
        Ui.combo(desktop, "1-line SQL").setSelectedItem("small SQL");
        assertFalse(afterComma.isSelected());
        assertFalse(beforeComma.isSelected());
        Ui.combo(desktop, "1-line SQL").setSelectedItem("customized SQL");
        assertTrue(afterComma.isSelected());
        assertTrue(beforeComma.isSelected());
    }

    @Test
    void d11ZoomStaysWithinOneAndTwenty() {
        accept();
        // The pane starts at size 11: twelve steps up would reach 23 but stop at 20, and
        // twenty-five steps down from 20 would reach -5 but stop at 1.
        assertEquals(11, workspace.inputPane.getFont().getSize());
        for (int i = 0; i < 12; i++) {
            Ui.click(desktop, JButton.class, "+");
        }
        assertEquals(20, workspace.inputPane.getFont().getSize());
        for (int i = 0; i < 25; i++) {
            Ui.click(desktop, JButton.class, "-");
        }
        assertEquals(1, workspace.inputPane.getFont().getSize());
    }
}
