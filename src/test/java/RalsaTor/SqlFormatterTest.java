/*
 * Calls SqlFormatter directly, without a window, and checks the text of the document it returns
 * along with the public arrays its pipeline fills: tokens, tokenSqlIndex and lastTokenIndex. A
 * format returns the input unchanged, so the token assertions are what show the pipeline ran.
 * toHtml is checked both on a JTextPane's styled document and on a document whose reads throw.
 */
package RalsaTor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Segment;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;

/**
 * The formatter engine's public calls (F1, F2). Its own expiry check is in force: after January
 * 2009 a format writes the input unchanged, which is today's right result.
 */
class SqlFormatterTest {
    private static final String SQL = "select a, b from t where a = 1 -- note\nunion select c from u";

    /**
     * Reads the document's whole text.
     */
    private static String text(Document document) throws BadLocationException {
        return document.getText(0, document.getLength());
    }

    @Test
    void f1FormatSqlRunsThePipelineAndReturnsTheDocument() throws Exception {
        SqlFormatter formatter = new SqlFormatter();
        formatter.setDialect("Oracle");
        formatter.setIndentSize(4, false);
        formatter.setLanguageOutput("Java String");
        formatter.setBreakOptions(true, false, true, false, true, true);
        Document document = formatter.formatSql(SQL);
        assertEquals(SQL, text(document));
        // The pipeline split the text into its tokens and set the keywords' case before the
        // output was written.
        assertEquals("SELECT", formatter.tokens[1]);
        assertTrue(formatter.lastTokenIndex > 10);
    }

    @Test
    void f1LongScriptsFitTheFormattersArrays() throws Exception {
        // 401 statements; 10100 brackets; 10100 aligned conditions on their own lines, each pushing
        // a keyword.
        String statements = "select a from t;\n".repeat(401);
        String brackets = "select a from t where a in (" + "(1),".repeat(10100) + "(1))";
        String conditions = "select a from t where " + "a = 1 and ".repeat(10100) + "b = 1";
        for (String sql : new String[] {statements, brackets, conditions}) {
            // Each script gets a new formatter, so nothing left by one run affects the next.
            assertEquals(sql, text(new SqlFormatter().formatSql(sql)));
        }
    }

    @Test
    void f1NolockHintStaysInItsStatement() {
        SqlFormatter formatter = new SqlFormatter();
        formatter.formatSql("select a from t with (nolock) where a = 1");
        // The loop runs from 1 to lastTokenIndex inclusive, and every token, those of the
        // bracketed hint included, must belong to statement 1.
        for (int i = 1; i <= formatter.lastTokenIndex; i++) {
            assertEquals(1, formatter.tokenSqlIndex[i], formatter.tokens[i]);
        }
    }

    @Test
    void f1SecondFormatOnOneFormatter() throws Exception {
        SqlFormatter formatter = new SqlFormatter();
        Document first = formatter.formatSql("select a, 'b' from t");
        formatter.formatSql("select 'x  y  z' from t");
        // The document from the first call keeps its text after the second call, so the second
        // call doesn't write into the document that was returned before.
        assertEquals("select a, 'b' from t", text(first));
        // The literal's parts were joined with their spaces.
        assertEquals("'x  y  z'", formatter.tokens[6]);
    }

    @Test
    void expiryBranchReplacesWhatTheDocumentHeld() throws Exception {
        DefaultStyledDocument document = new DefaultStyledDocument();
        document.insertString(0, "old text", null);
        // A formatter built with a document writes into that document, and the format must replace
        // its old text instead of adding to it.
        SqlFormatter formatter = new SqlFormatter(document);
        formatter.formatSql(SQL);
        // Checks that the date branch was the one taken.
        assertTrue(formatter.currentDate >= formatter.expiryDate);
        assertEquals(SQL, text(document));
    }

    @Test
    void f2ToHtmlPostProcessesTheWritersHtml() {
        JTextPane pane = new JTextPane();
        pane.setFont(new Font("Courier New", Font.PLAIN, 11));
        pane.setText("select 1\nfrom t");
        String html = new SqlFormatter().toHtml(pane.getStyledDocument());
        // The asserted fragments fix the post-processing: a size:5 entry with no size:3, zero
        // paragraph margins, a p.default rule starting on a new line, and each line wrapped in a
        // default-class paragraph holding a Courier New span.
        assertTrue(html.contains("size:5;"), html);
        assertFalse(html.contains("size:3;"), html);
        assertTrue(html.contains("bold:normal;align: left; margin-top: 0; margin-bottom: 0;"), html);
        assertTrue(html.contains("\np.default {"), html);
        assertTrue(html.contains("Courier New\">select 1</span></p>"), html);
        assertTrue(html.contains("<p class=default><span"), html);
    }

    @Test
    void f2ToHtmlGivesTheFixedTextWhenTheWriterFails() {
        // Both getText overloads throw, so whichever one the writer uses fails.
        StyledDocument unreadable = new DefaultStyledDocument() {
            @Override
            public void getText(int offset, int length, Segment txt) throws BadLocationException {
                throw new BadLocationException("unreadable", offset);
            }

            @Override
            public String getText(int offset, int length) throws BadLocationException {
                throw new BadLocationException("unreadable", offset);
            }
        };
        // toHtml catches the failure and returns this fixed text instead of throwing.
        assertEquals("Error 201 in SQLForm", new SqlFormatter().toHtml(unreadable));
    }
}
