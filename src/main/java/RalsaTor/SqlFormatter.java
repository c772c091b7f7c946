/*
 * Turns raw SQL or procedural SQL text into an indented, case-adjusted and colored Swing Document,
 * optionally wrapping each output line as a string literal of another language. formatSql runs a
 * fixed chain of passes over parallel arrays indexed by token number: split and merge tokens, mark
 * comment, literal and name zones, number bracket levels, find SQL and JOIN boundaries, measure
 * SQL widths and CASE blocks. formatToken then settles each token's line breaks, indent, letter
 * case, style and alignment, and writeFormattedOutput paints the result. Every pass reads flags
 * that earlier passes left in shared fields such as tokenIndex and scanIndex, so the pass order
 * must stay as written. Setters only store options, which take effect on the next formatSql call.
 */
package RalsaTor;

import java.awt.Color;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.StringTokenizer;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.MinimalHTMLWriter;

/**
 * Holds all state of a formatting run in fields. The arrays are allocated once, when the object is
 * created, from the size fields below. Each pass resets the range it uses before it fills it, so
 * one instance can format many inputs in turn.
 */
public final class SqlFormatter {

    // Digits and pattern letters for the date check
    String dateDigitA;
    String dateDigitB;
    String dateDigitC;
    String dateDigitD;
    String dateDigitE;
    String dateDigitF;
    String dateDigitG;
    String dateDigitH;
    String dateString;
    String yearLetter;
    String monthLetter;
    String dayLetter;
    /**
     * Both dates are eight-digit numbers built in initStylesAndKeywords. writeFormattedOutput
     * paints the formatted text only when currentDate is below expiryDate; otherwise it shows the
     * input unchanged.
     */
    int expiryDate;
    int currentDate;
    // Sizes
    int maxInputChars = 900000;
    /**
     * Upper bound on tokens per run, counting the placeholder slot 0 and the empty slot after the
     * last token. All per-token arrays take their size from this value when the object is created.
     * A later lowering in initTokenizer therefore only shortens the split loop and does not resize
     * the arrays.
     */
    int maxTokenCount = 300000;   // capped at maxInputChars / 3
    /**
     * Sub-SQL arrays are indexed by level number, not depth. Every "(" and every bracketless SQL
     * keyword takes a new number, so it is their total count that has to fit: at most one per
     * token.
     */
    int maxSubSqlCount = maxTokenCount;    // bracket levels
    /**
     * Capacity of keywordStack. pushKeyword wraps when the top reaches maxKeywordStack - 1, so no
     * index above 8001 is ever written.
     */
    int maxKeywordStack = 8002;
    /**
     * alignColumn groups 1 to 15 each use one row of the column arrays, and resetOutputState
     * clears rows 1 to maxColumnGroup.
     */
    int maxColumnGroup = 15;     // alignment groups
    /**
     * Entries per alignment row. alignColumn restarts a chain once a row holds maxColumnEntries -
     * 2 entries, which keeps the extra slot that resetColumn clears after the last entry inside
     * the row.
     */
    int maxColumnEntries = 8003;
    /**
     * Index 0 of the sql arrays means "no SQL"; markSqlBoundaries numbers SQLs from 1, at most
     * one per token.
     */
    int maxSqlCount = maxTokenCount;

    /**
     * Keyword column width used when useIndentLength is on: clause keywords are shifted right so
     * they all end in the same column, and padding after them uses this width instead of the
     * keyword's length. setIndentSize can only raise it.
     */
    int indentWidth = 7;
    /**
     * Characters per SQL: the lengths of its tokens plus their leading spaces, with each finished
     * sub-SQL added into an enclosing one. computeSqlWidths compares it with maxLineWidth to find
     * SQLs short enough to stay on one line.
     */
    int[] sqlTextWidth = new int[maxSqlCount];
    /**
     * Bracket depth at which each SQL starts, including any extra "(" between its opening bracket
     * and its keyword. When a sub-SQL ends, markSqlBoundaries uses it to find the enclosing SQL.
     */
    int[] sqlNestingLevel = new int[maxSqlCount];
    int[] sqlStartToken = new int[maxSqlCount];
    /**
     * Token index where each SQL ends. It is reset to maxTokenCount, so a SQL that has not ended
     * yet compares greater than any current token when the still-open parent is searched.
     */
    int[] sqlEndToken = new int[maxSqlCount];
    /**
     * Indent of each SQL's first keyword, set once in applyFormatRules. A ")" that does not end
     * its SQL is never placed left of it.
     */
    int[] sqlPrimaryIndent = new int[maxSqlCount];
    boolean[] sqlStartsWithBracket = new boolean[maxSqlCount];
    boolean[] sqlStartsAfterComment = new boolean[maxSqlCount];
    boolean[] sqlStartsWithKeyword = new boolean[maxSqlCount];
    boolean[] sqlIsNested = new boolean[maxSqlCount];
    /**
     * First SQL keyword of each SQL, printed in the per-token debug dump.
     */
    String[] sqlMasterKeyword = new String[maxSqlCount];
    /**
     * Explanations of content changes made on purpose: wrapped line comments, added -- markers,
     * escaped quotes and removed comments. The change warning lists them when the output's
     * non-whitespace text differs from the input's.
     */
    String changeLog;
    /**
     * Built by writeFormattedOutput when output and input differ after whitespace is stripped;
     * painted after the output only when showDebugInfo is set.
     */
    String warningMessage;
    /**
     * Non-empty only when input remained after the token limit was reached. It is painted before
     * the output only with showDebugInfo.
     */
    String truncationWarning;
    /**
     * The default "Only for Administrator" gives normal output. Any other value names a
     * diagnostic: a coloring chosen in applyFormatRules, or a number or flag dump appended after
     * tokens in writeFormattedOutput.
     */
    String displayMode;
    StringTokenizer tokenizer;
    /**
     * All tokens of the input joined without any whitespace, taken right after splitting.
     * writeFormattedOutput compares it with the output to detect changed content.
     */
    String joinedTokens;
    String originalSql;
    StringBuilder formattedSql;
    /**
     * Set per comma by handleSqlClauses when both neighbours are integers written directly against
     * the comma. Such a comma gets no line break and joins no comma alignment group.
     */
    boolean isNumericList;

    /***************** ATTRIBUTES OF TOKENS ************************************************/
    String[] tokens = new String[maxTokenCount];
    /**
     * Zone flags come in start, inside and end sets filled by markCommentsAndLiterals. isBlockEnd
     * closes a [bracketed name], isBracketStart opens it and isBracketBlock covers all its tokens.
     */
    boolean[] isBlockEnd = new boolean[maxTokenCount];
    boolean[] isCaseEnd = new boolean[maxTokenCount];
    boolean[] isDoubleQuoteEnd = new boolean[maxTokenCount];
    boolean[] isCommentEnd = new boolean[maxTokenCount];
    boolean[] isCommentBreak = new boolean[maxTokenCount];
    boolean[] isBlockCommentEnd = new boolean[maxTokenCount];
    boolean[] isLiteralEnd = new boolean[maxTokenCount];
    /**
     * End of a whole statement, while isSqlEnd also marks the end of a sub-SQL inside it. After a
     * statement end, tokens count as outside any SQL until the next SQL start.
     */
    boolean[] isStatementEnd = new boolean[maxTokenCount];
    boolean[] isSqlEnd = new boolean[maxTokenCount];
    boolean[] isSmallSqlEnd = new boolean[maxTokenCount];
    boolean[] isJoinEnd = new boolean[maxTokenCount];
    boolean[] isBracketBlock = new boolean[maxTokenCount];
    boolean[] isInCase = new boolean[maxTokenCount];
    boolean[] isInDoubleQuotes = new boolean[maxTokenCount];
    boolean[] isInComment = new boolean[maxTokenCount];
    boolean[] isLineComment = new boolean[maxTokenCount];
    boolean[] isInLiteral = new boolean[maxTokenCount];
    /**
     * True for every token of a comment, string literal, [bracketed name] or double-quoted name.
     * Most formatting steps skip such tokens, so their text stays as written.
     */
    boolean[] isNonFormatted = new boolean[maxTokenCount];
    boolean[] isBlockComment = new boolean[maxTokenCount];
    boolean[] isSpecialToken = new boolean[maxTokenCount];
    boolean[] isInSql = new boolean[maxTokenCount];
    /**
     * Tokens of SQLs whose sqlTextWidth is below maxLineWidth. applyFormatRules removes most line
     * breaks inside them and leaves them out of most alignment groups.
     */
    boolean[] isInSmallSql = new boolean[maxTokenCount];
    boolean[] isInJoin = new boolean[maxTokenCount];
    boolean[] isKeyword = new boolean[maxTokenCount];
    boolean[] isBracketStart = new boolean[maxTokenCount];
    boolean[] isCaseStart = new boolean[maxTokenCount];
    boolean[] isDoubleQuoteStart = new boolean[maxTokenCount];
    boolean[] isCommentStart = new boolean[maxTokenCount];
    boolean[] isDashComment = new boolean[maxTokenCount];
    boolean[] isSlashComment = new boolean[maxTokenCount];
    boolean[] isLiteralStart = new boolean[maxTokenCount];
    boolean[] isSqlStart = new boolean[maxTokenCount];
    boolean[] isSmallSqlStart = new boolean[maxTokenCount];
    boolean[] isJoinStart = new boolean[maxTokenCount];
    /**
     * The level number from computeBracketLevels. The real depth is
     * bracketDepthOfLevel[tokenLevel[i]].
     */
    int[] tokenLevel = new int[maxTokenCount];
    /**
     * Number of the SQL a token belongs to, 0 outside any SQL; it indexes the sql* arrays above.
     */
    int[] tokenSqlIndex = new int[maxTokenCount];
    /**
     * Set through markKeywordStyled by the procedural keyword handlers. A token outside SQL with
     * this flag gets the teal style.
     */
    boolean[] isKeywordStyled = new boolean[maxTokenCount];
    /**
     * Marks clause keywords whose first item may follow on the same line. With keepSubSqlSpacing
     * off, their break after is dropped and the next token is padded towards the indent column.
     */
    boolean[] needsBreakAfter = new boolean[maxTokenCount];
    boolean[] isCaseKeyword = new boolean[maxTokenCount];
    /**
     * Passed from each token to the next by formatToken until a handler replaces it or a ";"
     * clears it. A "(" uses the value of the word before it to recognize a routine's parameter
     * list.
     */
    String[] statementKeyword = new String[maxTokenCount];
    /**
     * False for removed comments and for the inner tokens of literals and names, whose text was
     * collected into the zone's last token. Only true tokens get applyFormatRules and are painted.
     */
    boolean[] isOutputToken = new boolean[maxTokenCount];
    /**
     * Style code chosen in applyFormatRules. writeFormattedOutput maps 2, 4, 5, 6, 8, 9, 10, 11
     * and 12 to a color or bold, and any other value to black.
     */
    int[] styleIndex = new int[maxTokenCount];
    /**
     * Spaces, tabs, form feeds and backspaces counted before each token by splitTokens, then
     * rewritten by computeSpacing, applyFormatRules and alignColumn. Each unit is painted as one
     * space.
     */
    int[] spacesBefore = new int[maxTokenCount];
    /**
     * Each \n or \r before the token counts one, so a CR LF line end gives 2. computeSpacing caps
     * it at 1 when removeLeadingSpaces is on.
     */
    int[] newlinesBefore = new int[maxTokenCount];
    /**
     * New lines painted before the token, copied from breaksBefore in applyFormatRules.
     */
    int[] tokenLineBreaks = new int[maxTokenCount];
    /**
     * Real bracket depth of each level number. A level opened by a bare SQL keyword gets the depth
     * of the bracket it sits in.
     */
    int[] bracketDepthOfLevel = new int[maxSubSqlCount];
    /**
     * Indent recorded at a level's "(" or at the keyword of a keyword-started SQL, and restored
     * when that level's ")" is formatted.
     */
    int[] bracketIndentOfLevel = new int[maxSubSqlCount];
    int[] maxKeywordLength = new int[maxSubSqlCount];
    /**
     * True for the level on which a statement started.
     */
    boolean[] levelHasSql = new boolean[maxSubSqlCount];
    /**
     * True for levels opened by a SQL keyword or a comment instead of a "(". A ")" met while such
     * a level is current first goes back to the bracket level of the same depth.
     */
    boolean[] levelIsParen = new boolean[maxSubSqlCount];
    boolean[] levelSurroundsSql = new boolean[maxSubSqlCount];
    boolean[] levelSurroundsCondition = new boolean[maxSubSqlCount];
    boolean[] levelSurroundsCase = new boolean[maxSubSqlCount];
    boolean[] levelAfterMasterKeyword = new boolean[maxSubSqlCount];
    boolean[] levelListsItems = new boolean[maxSubSqlCount];
    /**
     * Last formatted word before the "(" that opened the level, such as decode or cast. Clause
     * keywords inside DECODE, OVER and EXTRACT brackets do not break because of it, and AS inside
     * CAST is not aligned.
     */
    String[] levelPrecedingWord = new String[maxSubSqlCount];
    /**
     * Last SQL start keyword found in the level, or WITH if there is no other. It tells a SET
     * whether it belongs to an UPDATE and a RETURNING whether it belongs to an INSERT.
     */
    String[] levelMasterKeyword = new String[maxSubSqlCount];
    /**
     * Master keyword that the parent level had when the bracket was reached. An INSERT or CREATE
     * parent, or an UPDATE parent with SET before the bracket, makes the bracket a list after a
     * master keyword.
     */
    String[] levelPrecedingMasterKeyword = new String[maxSubSqlCount];
    /**
     * Number of the last output line started. applyFormatRules numbers lines from 1 and uses it to
     * index outputIndent, outputWidth and lineEndColumn.
     */
    int outputLineCount;

    /***************** END ATTRIBUTES OF TOKENS ********************************************/

    int maxOutputLines = 2 * maxTokenCount + 1;
    /**
     * These are indexed by output line number, counted from 1 in applyFormatRules. A token starts
     * at most two new lines.
     */
    int[] outputWidth = new int[maxOutputLines];
    /**
     * Indent of each line taken from currentIndent, floored at 0. Pipe separators are drawn only
     * left of this column.
     */
    int[] outputIndent = new int[maxOutputLines];
    /**
     * Shift added to a line's indent for hanging AND, OR and commas or for right-aligned keywords;
     * it may be negative.
     */
    int[] outputExtraIndent = new int[maxOutputLines];
    /**
     * Last formatted token other than "(", kept across tokens for rules such as DISTINCT after
     * SELECT or FUNCTION after MEMBER.
     */
    String lastWord;
    String previousWord;
    /**
     * Last formatted token. Comments and other zones clear it and beforePreviousToken, so the
     * padding after clause keywords does not apply right after a zone.
     */
    String previousToken;
    int previousTokenIndex;
    String beforePreviousToken;
    int lastWordIndex;
    int tokenIndex;
    /**
     * Index where the last scan helper stopped. Each *Index helper calls its text twin and returns
     * this value, so any scan call in between overwrites it.
     */
    int scanIndex;
    int lastTokenIndex;
    /**
     * Grows by one for every pushKeyword and is emptied by resetOutputState; handleSqlClauses
     * reads the entry below the top, so when it is full pushKeyword moves the top back to slot 1.
     */
    String[] keywordStack = new String[maxKeywordStack];
    /**
     * Index of the latest pushed keyword; keywordStack[keywordStackTop - 1] is the one pushed
     * before it.
     */
    int keywordStackTop;
    String keywordList;
    // SQL*Plus commands
    String executeCommands = "@accept@append@archive@attribute@break@btitle@change@clear@commit@column@compute@connect@copy@define@del@describe@disconnect@edit@execute@exit@get@help@host@input@list@password@pause@print@prompt@quit@recover@remark@repfooter@repheader@rollback@run@save@set@show@shutdown@spool@start@startup@store@timing@ttitle@undefine@variable@whenever@";
    /**
     * Type names enclosed in @ signs. An IS or AS followed by one of them is not taken as a
     * routine header, and tokens found in the list join alignment group 3.
     */
    String dataTypeNames = "@varchar2@varchar@varray@integer@char@binary@decimal@real@dec@smallint@int@tinyint@decimal@datetime@numeric@boolean@constant@%type@%rowtype@number@";
    /**
     * Indent in columns for the next new line. Before each token it changes by indentIncrease and
     * breakBefore, after it by indentIncreaseAfter and breakAfter, each in steps of indentSize,
     * and it is floored at 0.
     */
    int currentIndent;
    /**
     * breakBefore and breakAfter remove indent steps before and after the token, indentIncrease
     * and indentIncreaseAfter add them. formatToken sets all four to 0 for each token.
     */
    int breakBefore;
    int breakAfter;
    int indentIncrease;
    int indentIncreaseAfter;
    /**
     * New lines before the token. breaksAfter requests lines after it and reaches the next token
     * as its starting breaksBefore through prevBreaksAfter.
     */
    int breaksBefore;
    int breaksAfter;
    int prevBreaksAfter;
    /**
     * Column reached on the current output line, indent included. It drives the maximum line
     * length check and the positions stored for alignment.
     */
    int currentLineLength;
    /**
     * Commas of list levels seen in SQL on the current output line. It is set to 0 at every new
     * line, so the first four commas of a line feed alignment groups 12 to 15.
     */
    int commaCount;
    /**
     * Last column written on each output line; shiftColumnPositions moves it when alignment
     * inserts spaces earlier on that line.
     */
    int[] lineEndColumn = new int[maxOutputLines];
    /**
     * Alignment rows, one per group number 1 to maxColumnGroup; row 0 is not used. Each entry
     * records the token, its output line, its column, its bracket depth and how many consecutive
     * lines the chain has covered.
     */
    String[][] columnKeyword = new String[maxColumnGroup + 1][maxColumnEntries];
    int[][] columnToken = new int[maxColumnGroup + 1][maxColumnEntries];
    int[][] columnLine = new int[maxColumnGroup + 1][maxColumnEntries];
    int[][] columnPosition = new int[maxColumnGroup + 1][maxColumnEntries];
    int[][] columnChainLength = new int[maxColumnGroup + 1][maxColumnEntries];
    int[][] columnDepth = new int[maxColumnGroup + 1][maxColumnEntries];
    /**
     * Entries in the current chain of each group; 0 means the next matching token starts a new
     * chain.
     */
    int[] columnCount = new int[maxColumnGroup + 1];
    String variableDeclaration;
    String valueOpen;
    String valueSeparator;
    String valueClose;
    /**
     * Text of the literal being collected; pendingSpaces keeps the spaces that stood before its
     * opening quote.
     */
    String pendingLeadingText;
    int pendingSpaces;
    /**
     * Text of the [bracketed name] being collected, with the spaces before its opening bracket.
     */
    String pendingSqlText;
    int pendingSqlSpaces;
    /**
     * Text of the double-quoted name being collected, with the spaces before its opening quote.
     */
    String pendingQuoteText;
    int pendingQuoteSpaces;
    /**
     * Set when any comment was found, so the change warning can explain that comments were
     * removed.
     */
    boolean hasCommentToken;
    boolean openLineComment;
    /**
     * Procedural section flags set by IS or AS, DECLARE, CURSOR and FUNCTION. The keywords that
     * end a section clear them, so BEGIN, SET or a second routine steps back one indent level
     * once.
     */
    boolean inRoutineBody;
    boolean inDeclareBlock;
    boolean inCursorDeclaration;
    boolean inFunctionDeclaration;
    boolean upperCaseKeywords;
    boolean lowerCaseKeywords;
    boolean upperCaseAll;
    boolean lowerCaseAll;
    boolean pipeSeparators;
    boolean removeLeadingSpaces;
    boolean mergeAdjacentTokens;
    boolean allowDoubleBreaks;
    boolean breakBeforeComma;
    boolean breakAfterComma;
    boolean breakBeforeOr;
    boolean breakAfterOr;
    boolean breakAfterConcat;
    boolean breakBeforeConcat;
    boolean numberLines;
    boolean keepSubSqlSpacing;
    boolean useTabIndent;
    boolean compactMode;
    /**
     * Quote that opens and closes string literals. It is also a tokenizer delimiter, so every
     * quote arrives as its own token.
     */
    String stringDelimiter;
    String variableName;
    int indentSize;
    boolean quoteEscaping;
    /**
     * Delimiter of quoted names and, with quoteEscaping, the quote around SQL embedded in program
     * text. Its characters are tokenizer delimiters.
     */
    String doubleQuoteString;
    String languageOutput;
    /**
     * Output lines longer than this get a forced break; the default is 9999.
     */
    int maxLineLength;
    /**
     * Commas of a line in a list level before comma breaks begin. initDefaults does not set it, so
     * it starts at Java's 0 and every list comma qualifies.
     */
    int minCommaItems;
    String extraKeywords;
    String dialect;
    boolean subSqlOnNewLine;
    boolean conditionOnNewLine;
    boolean breakAfterKeyword;
    boolean noAndIndent;
    boolean caseOnNewLine;
    boolean thenOnNewLine;
    boolean whenOnNewLine;
    boolean andOnNewLine;
    boolean elseOnNewLine;
    boolean onClauseInline;
    boolean alignOperators;
    boolean alignArithmetic;
    boolean alignAs;
    boolean alignCommas;
    boolean alignBreakAfter;
    boolean alignConcat;
    boolean alignTypes;
    boolean useIndentLength;
    boolean removeComments;
    boolean keepCommentsInline;
    String bracketSpacing;
    String commaSpacing;
    String equalSpacing;
    /**
     * SQLs whose sqlTextWidth is below this are kept on one line; the default is 80.
     */
    int maxLineWidth;
    /**
     * Columns put in front of every output line, before its indent.
     */
    int extraLeadingSpaces;
    boolean breakAfterLineComment;
    boolean showDebugInfo;
    boolean breakInsideJoin;
    /**
     * Target of appendStyledText, either supplied by the caller or replaced by a new
     * DefaultStyledDocument on each formatSql call.
     */
    Document document;
    // Set by the constructor without a document: formatSql then writes each result into a new one.
    boolean ownsDocument;
    SimpleAttributeSet pinkStyle;
    SimpleAttributeSet darkGrayStyle;
    SimpleAttributeSet tealStyle;
    SimpleAttributeSet redStyle;
    SimpleAttributeSet blueStyle;
    SimpleAttributeSet blackStyle;
    SimpleAttributeSet greenStyle;
    SimpleAttributeSet grayStyle;
    SimpleAttributeSet boldStyle;
    SimpleAttributeSet plainStyle;
    SimpleAttributeSet currentStyle;
    /**
     * colorCount is the modulus that turns a bracket depth into a style code; with eight colors,
     * depth 10 gives style 2, which paints blue.
     */
    Color[] colorPalette;
    int colorCount;

    // Object with default values
    public SqlFormatter() {
        // Style objects start empty and get their colors on every formatSql call. Each formatSql
        // writes into a new DefaultStyledDocument, which it returns.
        pinkStyle = new SimpleAttributeSet();
        darkGrayStyle = new SimpleAttributeSet();
        tealStyle = new SimpleAttributeSet();
        redStyle = new SimpleAttributeSet();
        blueStyle = new SimpleAttributeSet();
        blackStyle = new SimpleAttributeSet();
        greenStyle = new SimpleAttributeSet();
        grayStyle = new SimpleAttributeSet();
        boldStyle = new SimpleAttributeSet();
        plainStyle = new SimpleAttributeSet();
        currentStyle = new SimpleAttributeSet();
        colorPalette = new Color[]{Color.ORANGE, Color.BLUE, Color.MAGENTA, Color.BLACK, Color.GREEN, Color.RED, Color.CYAN, Color.PINK};
        colorCount = colorPalette.length;
        // Options start at their defaults; formatSql later derives colors, wrapping texts and the
        // keyword list from them.
        initDefaults();
        ownsDocument = true;
    }

    // Object writing into the given document
    public SqlFormatter(Document document) {
        // Same setup as the constructor without arguments, except that ownsDocument stays false.
        // Formatted text is then appended after whatever the given document already holds, while
        // the fallback that shows the input clears it first.
        pinkStyle = new SimpleAttributeSet();
        darkGrayStyle = new SimpleAttributeSet();
        tealStyle = new SimpleAttributeSet();
        redStyle = new SimpleAttributeSet();
        blueStyle = new SimpleAttributeSet();
        blackStyle = new SimpleAttributeSet();
        greenStyle = new SimpleAttributeSet();
        grayStyle = new SimpleAttributeSet();
        boldStyle = new SimpleAttributeSet();
        plainStyle = new SimpleAttributeSet();
        currentStyle = new SimpleAttributeSet();
        colorPalette = new Color[]{Color.ORANGE, Color.BLUE, Color.MAGENTA, Color.BLACK, Color.GREEN, Color.RED, Color.CYAN, Color.PINK};
        colorCount = colorPalette.length;
        initDefaults();
        this.document = document;
    }

    /**
     * Restores every option that has a setter except minCommaItems and extraKeywords, and sets
     * four of the eight date digits; initStylesAndKeywords sets the other four.
     */
    protected final void initDefaults() {
        displayMode = "Only for Administrator";
        showDebugInfo = false;
        languageOutput = "SQL";
        indentSize = 8;
        upperCaseKeywords = true;
        lowerCaseKeywords = false;
        upperCaseAll = false;
        lowerCaseAll = false;
        pipeSeparators = false;
        removeLeadingSpaces = true;
        stringDelimiter = "'";
        breakAfterKeyword = false;
        noAndIndent = false;
        useTabIndent = false;
        allowDoubleBreaks = true;
        breakBeforeComma = false;
        breakAfterComma = true;
        breakAfterOr = true;
        breakBeforeOr = false;
        subSqlOnNewLine = true;
        conditionOnNewLine = true;
        compactMode = false;
        quoteEscaping = false;
        doubleQuoteString = "\"";
        maxLineLength = 9999;
        numberLines = false;
        keepSubSqlSpacing = true;
        caseOnNewLine = false;
        maxLineWidth = 80;
        alignOperators = true;
        alignArithmetic = true;
        dialect = "Any SQL";
        useIndentLength = false;
        removeComments = false;
        // The unchanged* values match none of the modes in computeSpacing, so the spaces around
        // brackets, commas and operators are only subject to the one-space cap.
        bracketSpacing = "unchangedSpaceInsideBracket";
        commaSpacing = "unchangedSpaceComma";
        equalSpacing = "unchangedEqualComma";
        breakAfterLineComment = false;
        alignAs = true;
        alignBreakAfter = true;
        alignTypes = true;
        thenOnNewLine = true;
        elseOnNewLine = true;
        variableName = "SQL";
        whenOnNewLine = true;
        andOnNewLine = true;
        keepCommentsInline = false;
        breakAfterConcat = true;
        breakBeforeConcat = false;
        alignConcat = true;
        mergeAdjacentTokens = false;
        onClauseInline = true;
        alignCommas = true;
        breakInsideJoin = false;
        extraLeadingSpaces = 0;

        // Part of the digits of the date in yyyymmdd format
        dateDigitA = "9";
        // Only these four digit strings are set here. initStylesAndKeywords sets the rest and
        // assembles all eight on every formatSql call, so both methods must run before the date
        // check.
        dateDigitC = "0";
        dateDigitF = "0";
        dateDigitH = "1";
    }

    // Setters
    public final void setKeywordCaseFlags(boolean upperCaseKeywords, boolean upperCaseAll) {
        // applyFormatRules applies the lower-case options after these, so lower case wins when a
        // lower-case option is also on.
        this.upperCaseKeywords = upperCaseKeywords;
        this.upperCaseAll = upperCaseAll;
    }

    public final void setLowerCaseAll(boolean lowerCaseAll) {
        this.lowerCaseAll = lowerCaseAll;
    }

    public final void setLowerCaseKeywords(boolean lowerCaseKeywords) {
        this.lowerCaseKeywords = lowerCaseKeywords;
    }

    /**
     * Draws | at each indent step inside a line's indent while painting.
     */
    public final void setPipeSeparators(boolean pipeSeparators) {
        this.pipeSeparators = pipeSeparators;
    }

    /**
     * When on, whitespace before formatted tokens shrinks to one space and one line break, and a
     * token that starts an output line loses its spaces.
     */
    public final void setRemoveLeadingSpaces(boolean removeLeadingSpaces) {
        this.removeLeadingSpaces = removeLeadingSpaces;
    }

    /**
     * Becomes a tokenizer delimiter and the literal quote. The literal checks compare whole tokens
     * with it, and delimiter tokens are single characters, so it needs to be one character long to
     * match.
     */
    public final void setStringDelimiter(String stringDelimiter) {
        this.stringDelimiter = stringDelimiter;
    }

    /**
     * Columns painted before each line's indent.
     */
    public final void setExtraIndent(int extraLeadingSpaces) {
        this.extraLeadingSpaces = extraLeadingSpaces;
    }

    /**
     * With tabs each indent step is one column painted as a tab. Otherwise a step wider than
     * indentWidth + 1 raises indentWidth to indentSize - 1, for example indentSize 10 gives 9.
     * indentWidth is never lowered again here.
     */
    public final void setIndentSize(int indentSize, boolean useTabIndent) {
        this.indentSize = indentSize;
        this.useTabIndent = useTabIndent;
        if (this.useTabIndent) {
            this.indentSize = 1;
        } else if (this.indentSize > indentWidth) {
            indentWidth = this.indentSize - 1;
        }
    }

    /**
     * Number of list commas on a line before comma breaks start.
     */
    public final void setMinCommaItems(int minCommaItems) {
        this.minCommaItems = minCommaItems;
    }

    public final void setAllowDoubleBreaks(boolean allowDoubleBreaks) {
        this.allowDoubleBreaks = allowDoubleBreaks;
    }

    /**
     * The OR flags also govern AND in handleSqlClauses: breakAfterOr opens the new line before the
     * operator and breakBeforeOr opens it after the operator.
     */
    public final void setBreakOptions(boolean breakBeforeComma, boolean breakAfterComma, boolean breakAfterOr, boolean breakBeforeOr, boolean subSqlOnNewLine, boolean conditionOnNewLine) {
        this.breakBeforeComma = breakBeforeComma;
        this.breakAfterComma = breakAfterComma;
        this.breakAfterOr = breakAfterOr;
        this.breakBeforeOr = breakBeforeOr;
        this.subSqlOnNewLine = subSqlOnNewLine;
        this.conditionOnNewLine = conditionOnNewLine;
    }

    /**
     * breakAfterConcat opens a new line before each || and breakBeforeConcat opens one after it.
     * Alignment of || in group 10 needs breakBeforeConcat.
     */
    public final void setBreakAfterConcat(boolean breakAfterConcat) {
        this.breakAfterConcat = breakAfterConcat;
    }

    public final void setBreakBeforeConcat(boolean breakBeforeConcat) {
        this.breakBeforeConcat = breakBeforeConcat;
    }

    /**
     * Compared case-insensitively with names such as "Oracle", "SQL Server", "DB2/UDB" and "Any
     * SQL" throughout the passes; a name matching none of them gets no dialect-specific rules.
     */
    public final void setDialect(String dialect) {
        this.dialect = dialect;
    }

    /**
     * Compared in initStylesAndKeywords with the supported output names; a value matching none
     * leaves the wrapping texts as they were.
     */
    public final void setLanguageOutput(String languageOutput) {
        this.languageOutput = languageOutput;
    }

    public final void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * With escaping on, a blank or empty escape string is replaced by a double quote.
     */
    public final void setDoubleQuoteEscape(boolean quoteEscaping, String doubleQuoteString) {
        this.quoteEscaping = quoteEscaping;
        this.doubleQuoteString = doubleQuoteString;
        if (this.quoteEscaping && (this.doubleQuoteString.equalsIgnoreCase(" ") || this.doubleQuoteString.equalsIgnoreCase(""))) {
            this.doubleQuoteString = "\"";
        }
    }

    /**
     * Any value other than "Only for Administrator" switches on a diagnostic display.
     */
    public final void setDisplayMode(String mode) {
        displayMode = mode;
    }

    /**
     * Each SQL keyword's items go on the line below it, indented two steps instead of one.
     */
    public final void setBreakAfterKeyword(boolean breakAfterKeyword) {
        this.breakAfterKeyword = breakAfterKeyword;
    }

    public final void setNoAndIndent(boolean noAndIndent) {
        this.noAndIndent = noAndIndent;
    }

    public final void setMaxLineLength(int maxLineLength) {
        this.maxLineLength = maxLineLength;
    }

    /**
     * Prefixes each painted line with its number, at least three digits wide.
     */
    public final void setNumberLines(boolean numberLines) {
        this.numberLines = numberLines;
    }

    /**
     * Off lets clause keywords keep their first item on the same line, padded towards the indent
     * column.
     */
    public final void setKeepSubSqlSpacing(boolean keepSubSqlSpacing) {
        this.keepSubSqlSpacing = keepSubSqlSpacing;
    }

    public final void setCaseOnNewLine(boolean caseOnNewLine) {
        this.caseOnNewLine = caseOnNewLine;
    }

    public final void setThenOnNewLine(boolean thenOnNewLine) {
        this.thenOnNewLine = thenOnNewLine;
    }

    public final void setWhenOnNewLine(boolean whenOnNewLine) {
        this.whenOnNewLine = whenOnNewLine;
    }

    public final void setAndOnNewLine(boolean andOnNewLine) {
        this.andOnNewLine = andOnNewLine;
    }

    public final void setElseOnNewLine(boolean elseOnNewLine) {
        this.elseOnNewLine = elseOnNewLine;
    }

    /**
     * When false, tokens of a JOIN clause lose their line breaks and the ON keywords align in
     * group 11.
     */
    public final void setOnClauseInline(boolean onClauseInline) {
        this.onClauseInline = onClauseInline;
    }

    public final void setAlignOperators(boolean alignOperators) {
        this.alignOperators = alignOperators;
    }

    public final void setAlignArithmetic(boolean alignArithmetic) {
        this.alignArithmetic = alignArithmetic;
    }

    public final void setAlignAs(boolean alignAs) {
        this.alignAs = alignAs;
    }

    public final void setAlignCommas(boolean alignCommas) {
        this.alignCommas = alignCommas;
    }

    public final void setAlignBreakAfter(boolean alignBreakAfter) {
        this.alignBreakAfter = alignBreakAfter;
    }

    public final void setAlignConcat(boolean alignConcat) {
        this.alignConcat = alignConcat;
    }

    public final void setAlignTypes(boolean alignTypes) {
        this.alignTypes = alignTypes;
    }

    /**
     * Right-aligns clause keywords to indentWidth and pads after them from that width instead of
     * the keyword length.
     */
    public final void setUseIndentLength(boolean useIndentLength) {
        this.useIndentLength = useIndentLength;
    }

    /**
     * Removed comments are not painted, and the content warning then names the removal.
     */
    public final void setRemoveComments(boolean removeComments) {
        this.removeComments = removeComments;
    }

    /**
     * When on, tokens separated only by line breaks are glued together instead of being given a
     * space, and comment markers split by a line break are merged as well.
     */
    public final void setMergeAdjacentTokens(boolean mergeAdjacentTokens) {
        this.mergeAdjacentTokens = mergeAdjacentTokens;
    }

    public final void setKeepCommentsInline(boolean keepCommentsInline) {
        this.keepCommentsInline = keepCommentsInline;
    }

    public final void setBracketSpacing(String bracketSpacing) {
        this.bracketSpacing = bracketSpacing;
    }

    public final void setCommaSpacing(String commaSpacing) {
        this.commaSpacing = commaSpacing;
    }

    public final void setEqualSpacing(String equalSpacing) {
        this.equalSpacing = equalSpacing;
    }

    /**
     * Width below which a SQL stays on one line.
     */
    public final void setMaxLineWidth(int maxLineWidth) {
        this.maxLineWidth = maxLineWidth;
    }

    public final void setBreakAfterLineComment(boolean breakAfterLineComment) {
        this.breakAfterLineComment = breakAfterLineComment;
    }

    /**
     * Name used inside the wrapping texts for program-code output.
     */
    public final void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    /**
     * Also paints the variable declaration and truncation warning before the output and the
     * content warning after it.
     */
    public final void setShowDebugInfo(boolean showDebugInfo) {
        this.showDebugInfo = showDebugInfo;
    }

    /**
     * On: a JOIN keyword prints at the current item column and is undone when the join ends. Off:
     * the JOIN keyword steps back one indent level first, lining up with the clause keywords.
     */
    public final void setBreakInsideJoin(boolean breakInsideJoin) {
        this.breakInsideJoin = breakInsideJoin;
    }

    public final void setExtraKeywords(String extraKeywords) {
        this.extraKeywords = extraKeywords;
    }

    // Main pipeline
    public final Document formatSql(String sql) {
        // Each pass reads flags set by the earlier ones; for example markSqlBoundaries needs the
        // level numbers from computeBracketLevels and the merged UNION ALL and JOIN tokens from
        // mergeJoinKeywords. The document returned is the new one when ownsDocument is set,
        // otherwise the caller's.
        originalSql = sql;
        // A fresh document for every call, so a document returned by an earlier call is not
        // written to again.
        if (ownsDocument) {
            document = new DefaultStyledDocument();
        }
        // Colors, wrapping texts, keyword list and both dates are rebuilt from the current options
        // on each call, so setters take effect on the next call.
        initStylesAndKeywords();
        formattedSql = new StringBuilder("");
        changeLog = "";
        initTokenizer(originalSql);
        splitTokens();
        mergeOperatorTokens();
        clearTokenFlags();
        markCommentsAndLiterals();
        adjustSpacingAfterComments();
        mergeCompoundOperators();
        computeBracketLevels();
        assignLevelKeywords();
        markLevelSurroundings();
        mergeJoinKeywords();
        markSqlBoundaries();
        markJoinBoundaries();
        computeSpacing();
        computeKeywordLengths();
        computeSqlWidths();
        // tokenIndex still holds the value left by the last loop of computeSqlWidths, which lies
        // past lastTokenIndex; the isInSql flag of that slot decides whether BEGIN also nests
        // inside CASE blocks.
        if (isInSql[tokenIndex]) {
            markCaseBlocks();
        } else {
            markCaseAndBeginBlocks();
        }
        formatAllTokens();
        writeFormattedOutput();
        return document;
    }

    /**
     * Colors the shared style objects, picks the wrapping texts for languageOutput, rebuilds
     * keywordList from extraKeywords, and computes expiryDate and currentDate. When languageOutput
     * matches none of the names, the wrapping fields keep their earlier values.
     */
    private void initStylesAndKeywords() {
        StyleConstants.setForeground(pinkStyle, Color.PINK);
        StyleConstants.setForeground(redStyle, Color.RED);
        StyleConstants.setForeground(blackStyle, Color.BLACK);
        StyleConstants.setForeground(grayStyle, Color.GRAY);
        StyleConstants.setForeground(darkGrayStyle, Color.DARK_GRAY);
        StyleConstants.setForeground(tealStyle, new Color(100, 140, 140));
        StyleConstants.setForeground(greenStyle, Color.GREEN);
        StyleConstants.setForeground(blueStyle, Color.BLUE);
        StyleConstants.setBold(boldStyle, true);
        StyleConstants.setBold(plainStyle, false);

        // Plain SQL and HTML code output get no prefix or suffix, and each line simply ends with a
        // newline.
        if (languageOutput.equalsIgnoreCase("SQL") || languageOutput.equalsIgnoreCase("HTML code")) {
            variableDeclaration = "";
            valueOpen = "";
            valueSeparator = "\n";
            valueClose = "";
        }

        if (languageOutput.equalsIgnoreCase("Java StringBuffer")) {
            variableDeclaration = "StringBuffer " + variableName + " = new StringBuffer();\n";
            valueOpen = variableName + ".append(\"";
            valueSeparator = " \\n\");\n";
            valueClose = "\");";
        }

        // Example with variableName SQL: the lines SELECT a and FROM t are painted as "SELECT a "
        // + on the first line and "FROM t" on the second. The separator closes each string with a
        // trailing space, so the joined text keeps a blank between lines.
        if (languageOutput.equalsIgnoreCase("Java String")) {
            variableDeclaration = variableName + " = \"\" +\n";
            valueOpen = "\"";
            valueSeparator = " \" +\n";
            valueClose = "\"";
        }

        if (languageOutput.equalsIgnoreCase("Java String 2")) {
            variableDeclaration = variableName + " = \"\" \n";
            valueOpen = "+\"";
            valueSeparator = " \" \n";
            valueClose = "\"";
        }

        // Lines become unicode string literals joined with +, after an assignment to the
        // @-prefixed variable.
        if (languageOutput.equalsIgnoreCase("MSSQL String")) {
            variableDeclaration = "SELECT @" + variableName + " = ";
            valueOpen = "N'";
            valueSeparator = "' +\n";
            valueClose = "'";
        }

        if (languageOutput.equalsIgnoreCase("C# StringBuilder")) {
            variableDeclaration = "StringBuilder " + variableName + " = new StringBuilder();\n";
            valueOpen = variableName + ".Append(\"";
            valueSeparator = " \");\n";
            valueClose = "\");";
        }

        if (languageOutput.equalsIgnoreCase("VB String (1)") || languageOutput.equalsIgnoreCase("ASP_not_used_anymore")) {
            variableDeclaration = variableName + " = \"\"\n";
            valueOpen = variableName + " = " + variableName + " & \"";
            valueSeparator = " \"\n";
            valueClose = "\"";
        }

        if (languageOutput.equalsIgnoreCase("VB StringBuilder") || languageOutput.equalsIgnoreCase("ASP StringBuilder")) {
            variableDeclaration = "Dim " + variableName + " As New StringBuilder\n";
            valueOpen = variableName + ".Append(\"";
            valueSeparator = " \")\n";
            valueClose = "\")";
        }

        if (languageOutput.equalsIgnoreCase("VB String (2)")) {
            variableDeclaration = variableName + "= \"\" & _\n";
            valueOpen = "\"";
            valueSeparator = " \" & _\n";
            valueClose = "\"";
        }

        if (languageOutput.equalsIgnoreCase("VB String (3)")) {
            variableDeclaration = variableName + " = \"\"\n";
            valueOpen = variableName + " = " + variableName + " & \"";
            valueSeparator = " \" & vbcrlf \n";
            valueClose = "\"";
        }

        if (languageOutput.equalsIgnoreCase("VB String (4)")) {
            variableDeclaration = variableName + " = \"\"\n";
            valueOpen = variableName + " = " + variableName + " & \"";
            valueSeparator = " \" & Chr$(13) \n";
            valueClose = "\"";
        }

        if (languageOutput.equalsIgnoreCase("Pascal String")) {
            variableDeclaration = variableName + " := '' \n";
            valueOpen = "+'";
            valueSeparator = " ' \n";
            valueClose = "';";
        }

        if (languageOutput.equalsIgnoreCase("PHP String")) {
            variableDeclaration = "$" + variableName + "  = \"\";\n";
            valueOpen = "$" + variableName + " .= \"";
            valueSeparator = " \";\n";
            valueClose = "\";";
        }

        if (languageOutput.equalsIgnoreCase("Concatenated SQL")) {
            variableDeclaration = variableName + "=\"\" \n";
            valueOpen = "||\"";
            valueSeparator = " \" \n";
            valueClose = "\"";
        }

        // Keywords.
        keywordList = extraKeywords + "@abs@add@after@alias@all@alter@and@any@as@asc@atomic@avg@begin@between@binary@blob@boolean@break@by@call@cascade@case@cast@char@char_convert@character@check@checkpoint@clob@close@coalesce@comment@commit@connect@constraint@continue@convert@count@create@cross@current@current_date@current_time@current_timestamp@cursor@date@dateadd@datediff@datename@datepart@datetime@day@dba@dbspace@dbo@deallocate@dec@decimal@declare@decode@default@delete@desc@distinct@do@double@drop@each@else@elseif@encrypted@end@endif@escape@exception@exec@execute@exists@exit@fetch@first@float@for@foreign@from@full@function@getdate@getutcdate@goto@grant@group@having@holdlock@identified@if@in@index@initial@inner@inout@insert@instead@int@integer@into@is@isolation@join@key@left@len@length@like@lock@loop@long@match@max@min@membership@message@mode@modify@month@named@natural@nclob@new@next@noholdlock@not@ntext@null@nullif@number@numeric@nvl@of@off@old@on@open@option@options@or@order@others@out@outer@package@passthrough@pctincrease@precision@prepare@primary@print@privileges@proc@procedure@raiserror@readtext@real@reference@references@referencing@release@remote@rename@replace@resource@restrict@return@revoke@right@rollback@round@save@savepoint@schedule@select@set@share@sign@smallint@snapshot@some@sql@sqlcode@sqlid@sqlstate@start@statement@stop@storage@substr@subtrans@subtransaction@sum@synchronize@synonym@syntax_error@sys@table@tablespace@temporary@then@time@timestamp@timestmp@tinyint@to@to_char@tran@translate@trigger@trunc@truncate@tsequal@union@unique@unknown@update@user@using@validate@values@varbinary@varchar@varchar2@variable@varying@view@when@where@while@with@work@writetext@year@";

        // The other four digit strings; with the four from initDefaults they fill all eight
        // positions of expiryDate.
        dateDigitB = "0";
        dateDigitD = "2";
        dateDigitE = "1";
        dateDigitG = "8";

        // Build a date in yyyymmdd format
        yearLetter = "y";
        monthLetter = "M";
        dayLetter = "d";

        // The digit strings are joined in the fixed order D, C, B, A, F, E, H, G, not in letter
        // order, and the result is parsed as one int.
        dateString = dateDigitD;
        dateString += dateDigitC;
        dateString += dateDigitB;
        dateString += dateDigitA;
        dateString += dateDigitF;
        dateString += dateDigitE;
        dateString += dateDigitH;
        dateString += dateDigitG;
        expiryDate = Integer.parseInt(dateString);
        // The current date is taken anew on every formatSql call.
        SqlDate current = new SqlDate();
        // The pattern is four year letters, two month letters and two day letters; the formatted
        // text is parsed as an int and compared numerically with expiryDate in
        // writeFormattedOutput.
        SqlDateFormat sdf = new SqlDateFormat(yearLetter + yearLetter + yearLetter + yearLetter + monthLetter + monthLetter + dayLetter + dayLetter);
        currentDate = Integer.parseInt(sdf.format(current));
    }

    /**
     * The tokenizer returns every delimiter character as its own token, so whitespace, brackets,
     * operators and quotes arrive one character at a time while words arrive whole.
     */
    private void initTokenizer(String input) {
        // Safeguard processing time
        if (maxTokenCount > maxInputChars / 3) {
            // With the defaults, 900000 / 3 = 300000 equals maxTokenCount, so nothing changes
            // here.
            maxTokenCount = maxInputChars / 3;
        }
        // Dots, @, & and letters are not delimiters, so t.col, @var and &sub stay single tokens.
        // Each character of stringDelimiter and doubleQuoteString is added as a delimiter.
        String delims = "[]|+-/*:;,()<>= \\ \n \t \f \r \b" + stringDelimiter + doubleQuoteString;
        tokenizer = new StringTokenizer(input, delims, true);
    }

    /**
     * Reads the tokenizer into tokens[1] onwards, folding whitespace into the spacesBefore and
     * newlinesBefore counts of the next real token. Then it sets lastTokenIndex, the empty slot
     * after it, the joined comparison text and the truncation warning.
     */
    private void splitTokens() {
        String currentToken;
        boolean outsideDoubleQuotes = false;
        int countSpaces = 0;
        int countNewlines = 0;
        // With escaping, input starts outside the SQL. Example with escape ": for x = "SELECT a" +
        // "FROM b", the x = part is skipped, SELECT a is kept, the closing quote counts a line
        // break, the + is skipped and FROM b is kept on a new line.
        if (quoteEscaping) {
            outsideDoubleQuotes = false;
        } else {
            outsideDoubleQuotes = true;
        }
        // Slot 0 is a placeholder holding a space; the passes start at index 1 and backward scans
        // stop there.
        tokens[0] = " ";
        spacesBefore[0] = 0;
        newlinesBefore[0] = 0;
        tokenIndex = 1;                                  //tokens[tokenIndex] is the current token
        // Split the SQL into tokens, counting the whitespace before each one
        while (tokenizer.hasMoreTokens() && tokenIndex < (maxTokenCount)) {
            currentToken = tokenizer.nextToken();
            if (outsideDoubleQuotes) {
                // Each whitespace token raises a pending count; the counts are stored on the next
                // real token and then restart at 0.
                if (currentToken.equals(" ") || currentToken.equals("\t") || currentToken.equals("\f") || currentToken.equals("\b")) {
                    countSpaces += 1;
                } else if (currentToken.equals("\n") || currentToken.equals("\r")) {
                    countNewlines += 1;
                } else {
                    // With quote escaping, the text up to the next escape string is skipped
                    if (quoteEscaping && currentToken.equalsIgnoreCase(doubleQuoteString)) {
                        outsideDoubleQuotes = false;
                        countNewlines += 1;
                    } else {
                        tokens[tokenIndex] = currentToken;
                        spacesBefore[tokenIndex] = countSpaces;
                        newlinesBefore[tokenIndex] = countNewlines;
                        countSpaces = 0;
                        countNewlines = 0;
                        tokenIndex += 1;
                    }
                }
            } else if (currentToken.equalsIgnoreCase(doubleQuoteString)) {
                outsideDoubleQuotes = true;
            }
        }
        // The loop can stop with tokenIndex equal to maxTokenCount; pulling it back keeps the
        // empty slot after the last token inside the arrays.
        if (tokenIndex > (maxTokenCount - 1)) {
            tokenIndex = (maxTokenCount - 1);        // Protection for too long statements
        }
        // The empty token after the last one ends the range: forward scans that run past
        // lastTokenIndex read "" here.
        tokens[tokenIndex] = "";
        spacesBefore[tokenIndex] = 0;
        newlinesBefore[tokenIndex] = 0;
        lastTokenIndex = tokenIndex - 1;
        // Build up a string with all non-space tokens
        joinedTokens = "";
        // Built before any merging. Later passes mostly glue or blank tokens, which leaves this
        // whitespace-free text the same, so only deliberate edits show up as differences.
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            joinedTokens = joinedTokens + tokens[tokenIndex];
        }
        truncationWarning = "";
        // Input still left in the tokenizer means the token limit cut the SQL short.
        if (tokenizer.hasMoreTokens()) {
            truncationWarning += "/*********************************************************";
            truncationWarning += "\n*                     Warning message                    *";
            truncationWarning += "\n**********************************************************";
            truncationWarning += "\n* This SQL has been truncated. It is too long for        *";
            truncationWarning += "\n* this version of SQLinForm                              *";
            truncationWarning += "\n*********************************************************/\n";
        }
    }

    private void mergeOperatorTokens() {
        // Comment markers that were split by the tokenizer are merged again
        for (tokenIndex = 1; tokenIndex < lastTokenIndex; tokenIndex++) {
            int n;
            tokenIndex = skipEmptyForward(tokenIndex);
            n = nextNonEmptyIndex(tokenIndex);
            if (spacesBefore[n] == 0 && (newlinesBefore[n] == 0 || mergeAdjacentTokens)) {
                if (tokens[tokenIndex].endsWith("-") && tokens[n].equalsIgnoreCase("-")
                        || tokens[tokenIndex].equalsIgnoreCase("/") && tokens[n].equalsIgnoreCase("/")
                        || tokens[tokenIndex].equalsIgnoreCase("/") && tokens[n].equalsIgnoreCase("*")
                        || tokens[tokenIndex].equalsIgnoreCase("*") && tokens[n].equalsIgnoreCase("/")) {
                    tokens[tokenIndex] = tokens[tokenIndex] + tokens[n];
                    removeTokens(n, 1);
                    // Stepping back makes the merged token meet its new neighbour, so "-", "-",
                    // "-" becomes "--" and then "---".
                    tokenIndex--;
                }
            }
        }
    }

    /**
     * Resets the per-token flags over the current range, so nothing from an earlier formatSql call
     * carries over. Most later passes only ever switch these flags on, so they depend on this
     * reset.
     */
    private void clearTokenFlags() {
        for (tokenIndex = 0; tokenIndex <= lastTokenIndex; tokenIndex++) {
            isBlockEnd[tokenIndex] = false;
            isCaseEnd[tokenIndex] = false;
            isCommentBreak[tokenIndex] = false;
            isBlockCommentEnd[tokenIndex] = false;
            isDoubleQuoteEnd[tokenIndex] = false;
            isCommentEnd[tokenIndex] = false;
            isLiteralEnd[tokenIndex] = false;
            isLiteralStart[tokenIndex] = false;
            isSqlEnd[tokenIndex] = false;
            isStatementEnd[tokenIndex] = false;
            isSmallSqlEnd[tokenIndex] = false;
            isJoinEnd[tokenIndex] = false;
            isBracketBlock[tokenIndex] = false;
            isInCase[tokenIndex] = false;
            isInDoubleQuotes[tokenIndex] = false;
            isInComment[tokenIndex] = false;
            isLineComment[tokenIndex] = false;
            isInLiteral[tokenIndex] = false;
            isNonFormatted[tokenIndex] = false;
            isBlockComment[tokenIndex] = false;
            isSpecialToken[tokenIndex] = false;
            isInSql[tokenIndex] = false;
            isInSmallSql[tokenIndex] = false;
            isInJoin[tokenIndex] = false;
            isBracketStart[tokenIndex] = false;
            isCaseStart[tokenIndex] = false;
            isDoubleQuoteStart[tokenIndex] = false;
            isCommentStart[tokenIndex] = false;
            isDashComment[tokenIndex] = false;
            isSlashComment[tokenIndex] = false;
            isSqlStart[tokenIndex] = false;
            isSmallSqlStart[tokenIndex] = false;
            isJoinStart[tokenIndex] = false;
            isKeywordStyled[tokenIndex] = false;
            needsBreakAfter[tokenIndex] = false;
            isCaseKeyword[tokenIndex] = false;
            // Style 4 is black when painting.
            styleIndex[tokenIndex] = 4; //normal style
            tokenLevel[tokenIndex] = 0;
            tokenSqlIndex[tokenIndex] = 0;
            tokenLineBreaks[tokenIndex] = 0;
            statementKeyword[tokenIndex] = "";
        }
    }

    /**
     * Marks in one forward walk the zones that formatting must leave alone. Each token first
     * inherits the zone of the previous non-empty token unless that token ended it, and may then
     * start a new zone. Comments are checked first, then literals, [bracketed names] and
     * double-quoted names, so a quote inside a comment never opens a literal. The last token ends
     * every open zone.
     */
    private void markCommentsAndLiterals() {
        int n;
        int p;
        String openQuote = " ";
        String closeQuote = " ";
        int bracketDepth = 0;
        hasCommentToken = false;
        // Mark the non-formatted zones: comments, literals, [names] and "names"
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            // For the first token p is 1 as well, because backward scans stop at index 1; its
            // flags are still clear, so no zone continues into it.
            p = previousNonEmptyIndex(tokenIndex);
            // Get the next token
            n = nextNonEmptyIndex(tokenIndex);

            // Continuation of a non-formatted zone
            if (isNonFormatted[p] && !isBlockEnd[p] && !isCommentEnd[p] && !isLiteralEnd[p] && !isDoubleQuoteEnd[p]) {
                isNonFormatted[tokenIndex] = true;
            }

            // Continuation of a comment
            if (isInComment[p] && !isCommentEnd[p]) {
                isInComment[tokenIndex] = true;
                isNonFormatted[tokenIndex] = true;
                if (isLineComment[p]) {
                    isLineComment[tokenIndex] = true;
                }
                if (isBlockComment[p]) {
                    isBlockComment[tokenIndex] = true;
                }
                // A line comment ends before a new line
                if (isLineComment[tokenIndex] && newlinesBefore[nextTokenIfNoSpaceIndex(tokenIndex)] > 0) {
                    // nextTokenIfNoSpaceIndex returns the next non-empty index whether or not that
                    // token has spaces, so the comment stops at the token whose successor begins a
                    // new line.
                    isCommentBreak[tokenIndex] = true;
                    isCommentEnd[tokenIndex] = true;
                }
                // A block comment ends at */
                if (isBlockComment[tokenIndex] && tokens[tokenIndex].equals("*/")) {
                    isCommentEnd[tokenIndex] = true;
                    isBlockCommentEnd[tokenIndex] = true;
                }
            }

            // Comment start (and not a continuation of a previous zone)
            if (!isNonFormatted[tokenIndex]) {
                // A line comment starts at a token beginning with --, at //, or, in the "Oracle"
                // dialect, at REM, REMARK, PROMPT, PRO or PAUSE at the start of a line.
                if (tokens[tokenIndex].startsWith("--") || tokens[tokenIndex].equalsIgnoreCase("//") || (dialect.equalsIgnoreCase("Oracle") && (newlinesBefore[tokenIndex] > 0) && (tokens[tokenIndex].equalsIgnoreCase("rem") || tokens[tokenIndex].equalsIgnoreCase("remark") || tokens[tokenIndex].equalsIgnoreCase("prompt") || tokens[tokenIndex].equalsIgnoreCase("pro") || tokens[tokenIndex].equalsIgnoreCase("pause")))) {
                    isInComment[tokenIndex] = true;
                    isLineComment[tokenIndex] = true;
                    isCommentStart[tokenIndex] = true;
                    isDashComment[tokenIndex] = true;
                }
                if (tokens[tokenIndex].equals("/*")) {
                    isInComment[tokenIndex] = true;
                    isBlockComment[tokenIndex] = true;
                    isCommentStart[tokenIndex] = true;
                    isSlashComment[tokenIndex] = true;
                }
                // A line comment of one token ends at once when the next token is on a new line.
                if (isLineComment[tokenIndex] && newlinesBefore[n] > 0) {
                    isCommentBreak[tokenIndex] = true;
                    isCommentEnd[tokenIndex] = true;
                }
            }
            // End of the statement closes any comment
            if (tokenIndex == lastTokenIndex) {
                isCommentEnd[tokenIndex] = true;
                isCommentBreak[tokenIndex] = true;
                isBlockCommentEnd[tokenIndex] = true;
            }
            if (isInComment[tokenIndex]) {
                isNonFormatted[tokenIndex] = true;
                hasCommentToken = true;
            }

            // Literal continuation
            if (isInLiteral[p] && !isLiteralEnd[p]) {
                isInLiteral[tokenIndex] = true;
                isNonFormatted[tokenIndex] = true;
                // Outside the "Oracle" dialect a quote inside a literal either pairs with a
                // directly following quote, which merges into an escaped quote that stays in the
                // literal, or closes it. Example 'it''s': the middle quotes become one '' token
                // and the final quote ends the literal.
                if (!dialect.equalsIgnoreCase("Oracle") && tokens[tokenIndex].equals(stringDelimiter)) {
                    // Concatenate escaped quotes
                    if (tokens[n].equalsIgnoreCase(stringDelimiter)) {
                        tokens[tokenIndex] = tokens[tokenIndex] + tokens[n];
                        removeTokens(tokenIndex + 1, 1);
                    } else {
                        isLiteralEnd[tokenIndex] = true;
                    }
                }
                // In the "Oracle" dialect a literal opened with q' ends only at a quote whose
                // previous token ends with the closing character; other literals treat doubled
                // quotes as above.
                if (dialect.equalsIgnoreCase("Oracle") && tokens[tokenIndex].equals(stringDelimiter)) {
                    if (!openQuote.equals(" ")) {
                        // Oracle q'...' literal ends with its closing character and a quote
                        if (tokens[p].endsWith(closeQuote)) {
                            isLiteralEnd[tokenIndex] = true;
                            openQuote = " ";
                            closeQuote = " ";
                        }
                    } else if (tokens[n].equalsIgnoreCase(stringDelimiter)) {
                        // Concatenate escaped quotes
                        tokens[tokenIndex] = tokens[tokenIndex] + tokens[n];
                        removeTokens(tokenIndex + 1, 1);
                    } else {
                        isLiteralEnd[tokenIndex] = true;
                    }
                }
            }
            // Start of a new literal
            if (!isNonFormatted[tokenIndex]) {
                if (!dialect.equalsIgnoreCase("Oracle") && tokens[tokenIndex].equals(stringDelimiter)) {
                    isLiteralStart[tokenIndex] = true;
                    isInLiteral[tokenIndex] = true;
                }
                if (dialect.equalsIgnoreCase("Oracle") && tokens[tokenIndex].equals(stringDelimiter)) {
                    isLiteralStart[tokenIndex] = true;
                    isInLiteral[tokenIndex] = true;
                    // Example q'[it's]': the [ moves onto the quote token, giving '[, and is cut
                    // from the next token, which becomes empty. The literal then runs past the
                    // inner quote until a quote follows a token ending in ].
                    if (tokens[p].equalsIgnoreCase("q")) {
                        openQuote = tokens[n].substring(0, 1);
                        if (openQuote.equals("{")) {
                            closeQuote = "}";
                        } else if (openQuote.equals("(")) {
                            closeQuote = ")";
                        } else if (openQuote.equals("[")) {
                            closeQuote = "]";
                        } else if (openQuote.equals("{")) {
                            closeQuote = "}";
                        } else if (openQuote.equals("<")) {
                            closeQuote = ">";
                        } else {
                            closeQuote = openQuote;
                        }
                        tokens[tokenIndex] = tokens[tokenIndex] + tokens[n].substring(0, 1);
                        tokens[nextTokenIfNoSpaceIndex(tokenIndex)] = tokens[nextTokenIfNoSpaceIndex(tokenIndex)].substring(1);
                    }
                }
            }
            // End of the statement closes any literal
            if (tokenIndex == lastTokenIndex) {
                isLiteralEnd[tokenIndex] = true;
            }
            if (isInLiteral[tokenIndex]) {
                isNonFormatted[tokenIndex] = true;
            }
            // Square-bracket names are zones only in the "SQL Server" and "MSAccess" dialects.
            // bracketDepth counts nested [ so the zone ends at the ] that brings it back to 0.
            if (dialect.equalsIgnoreCase("SQL Server") || dialect.equalsIgnoreCase("MSAccess")) {
                if (!isInLiteral[tokenIndex] && !isInComment[tokenIndex]) {
                    // Continuation of a [bracketed name]
                    if (isBracketBlock[p] && !isBlockEnd[p]) {
                        isBracketBlock[tokenIndex] = true;
                        isNonFormatted[tokenIndex] = true;
                        if (tokens[tokenIndex].equals("[")) {
                            bracketDepth++; // nested square bracket
                        }
                        if (tokens[tokenIndex].equals("]") && --bracketDepth == 0) {
                            isBlockEnd[tokenIndex] = true;
                        }
                    }
                    // Start of a [bracketed name]
                    if (!isNonFormatted[tokenIndex] && tokens[tokenIndex].equals("[")) {
                        bracketDepth++;
                        isBracketStart[tokenIndex] = true;
                        isBracketBlock[tokenIndex] = true;
                    }
                    // End of the statement closes the block
                    if (tokenIndex == lastTokenIndex) {
                        isBlockEnd[tokenIndex] = true;
                    }
                }
                if (isBracketBlock[tokenIndex]) {
                    isNonFormatted[tokenIndex] = true;
                }
            }

            // Continuation of a double quoted name
            if (isInDoubleQuotes[p] && !isDoubleQuoteEnd[p]) {
                isInDoubleQuotes[tokenIndex] = true;
                isNonFormatted[tokenIndex] = true;
                if (tokens[tokenIndex].equals("\"")) {
                    isDoubleQuoteEnd[tokenIndex] = true;
                }
            }
            // Start of a double quoted name
            if (!isNonFormatted[tokenIndex] && tokens[tokenIndex].equals("\"")) {
                isDoubleQuoteStart[tokenIndex] = true;
                isInDoubleQuotes[tokenIndex] = true;
            }
            // End of the statement closes the double quotes
            if (tokenIndex == lastTokenIndex) {
                isDoubleQuoteEnd[tokenIndex] = true;
            }
            if (isInDoubleQuotes[tokenIndex]) {
                isNonFormatted[tokenIndex] = true;
            }
        }
    }

    /**
     * Prepares line-start tokens for reflowing. A line comment that began a line is marked to keep
     * its break, and a token that began a line without a space gets one, or is glued to the
     * previous token when mergeAdjacentTokens is on, so dropping the line break cannot join two
     * words.
     */
    private void adjustSpacingAfterComments() {
        // A token that starts a new line gets at least one space (or is merged)
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            int n;
            tokenIndex = skipEmptyForward(tokenIndex);
            if (newlinesBefore[tokenIndex] > 0 && isDashComment[tokenIndex]) {
                tokenLineBreaks[tokenIndex] = 1;
            }
            // Get the next token
            n = nextNonEmptyIndex(tokenIndex);
            // Applies between two formatted tokens, or after a token that opens a comment, literal
            // or quoted name. Example: in a followed by b on the next line, b gets one space and
            // reads a b when the break is removed.
            if ((!isNonFormatted[tokenIndex] && !isNonFormatted[n] || isCommentStart[tokenIndex] || isDoubleQuoteStart[tokenIndex] || isLiteralStart[tokenIndex]) && newlinesBefore[n] > 0 && spacesBefore[n] == 0) {
                if (mergeAdjacentTokens) {
                    tokens[tokenIndex] = tokens[tokenIndex] + tokens[n];
                    removeTokens(n, 1);
                } else {
                    spacesBefore[n] = 1;
                }
            }
        }
    }

    /**
     * Joins multi-character operators outside the zones. It looks at tokenIndex + 1 and + 2
     * directly instead of skipping blanked slots, and it does not check spacesBefore, so two
     * operator characters in neighbouring slots merge even with whitespace between them.
     */
    private void mergeCompoundOperators() {
        // Combine multi-character operators outside the non-formatted zones
        for (tokenIndex = 1; tokenIndex < lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            if (!isNonFormatted[tokenIndex]) {
                // A quote, a backslash and a quote become one token; the bound keeps index + 2
                // inside the token range.
                if (tokenIndex < lastTokenIndex - 3 && tokens[tokenIndex].equals(stringDelimiter) && tokens[tokenIndex + 1].equals("\\") && tokens[tokenIndex + 2].equals(stringDelimiter)) {
                    tokens[tokenIndex] = tokens[tokenIndex] + tokens[tokenIndex + 1] + tokens[tokenIndex + 2];
                    removeTokens(tokenIndex + 1, 2);
                } else if (tokens[tokenIndex].equalsIgnoreCase("\\")
                        || tokens[tokenIndex].equalsIgnoreCase("-") && tokens[tokenIndex + 1].equalsIgnoreCase("-")
                        || tokens[tokenIndex].equalsIgnoreCase(":") && tokens[tokenIndex + 1].equalsIgnoreCase("=")
                        || tokens[tokenIndex].equalsIgnoreCase("=") && tokens[tokenIndex + 1].equalsIgnoreCase(":")
                        || tokens[tokenIndex].equalsIgnoreCase("*") && tokens[tokenIndex + 1].equalsIgnoreCase("=")
                        || tokens[tokenIndex].equalsIgnoreCase("!") && tokens[tokenIndex + 1].equalsIgnoreCase("=")
                        || tokens[tokenIndex].equalsIgnoreCase("<") && tokens[tokenIndex + 1].equalsIgnoreCase(">")
                        || tokens[tokenIndex].equalsIgnoreCase("=") && tokens[tokenIndex + 1].equalsIgnoreCase("*")
                        || tokens[tokenIndex].equalsIgnoreCase("|") && tokens[tokenIndex + 1].equalsIgnoreCase("|")
                        || tokens[tokenIndex].equalsIgnoreCase(">") && tokens[tokenIndex + 1].equalsIgnoreCase("=")
                        || tokens[tokenIndex].equalsIgnoreCase("<") && tokens[tokenIndex + 1].equalsIgnoreCase("=")
                        || tokens[tokenIndex].equalsIgnoreCase("¬") && tokens[tokenIndex + 1].equalsIgnoreCase("=")
                        || tokens[tokenIndex].endsWith(".") && tokens[tokenIndex + 1].equalsIgnoreCase("*")) {
                    // Builds :=, =:, *=, !=, <>, =*, ||, >=, <=, ¬= and the .* of t.*; a lone
                    // backslash absorbs whatever token follows it. The second slot is blanked.
                    tokens[tokenIndex] = tokens[tokenIndex] + tokens[tokenIndex + 1];
                    removeTokens(tokenIndex + 1, 1);
                } else if (tokenIndex < lastTokenIndex - 1 && tokens[tokenIndex].equals("(") && tokens[tokenIndex + 1].equals("+") && tokens[tokenIndex + 2].equals(")")) {
                    tokens[tokenIndex] = tokens[tokenIndex] + tokens[tokenIndex + 1] + tokens[tokenIndex + 2];
                    removeTokens(tokenIndex + 1, 2);
                }
            }
        }
    }

    /**
     * Gives every token a level number. Each "(" opens a new level numbered in order of
     * appearance, with its real depth in bracketDepthOfLevel; a SQL keyword not directly inside a
     * new bracket opens a keyword level of the same depth. A ")" returns to the parent, the
     * nearest lower-numbered level one depth up. Example SELECT a FROM (SELECT b FROM t) x: the
     * first SELECT is level 1 at depth 0, the bracket with the inner SELECT is level 2 at depth 1,
     * and x is back on level 1.
     */
    private void computeBracketLevels() {
        int currentDepth;
        int levelCounter;
        int openDepth;
        String chainToken;
        boolean mustBeSQL;
        openDepth = 0;
        currentDepth = 0; //0 is the highest level (master SQL)
        levelCounter = 0;
        chainToken = "";

        // Number the bracket levels and remember the word preceding each bracket
        initLevel(0);
        tokenIndex = 0;
        tokenLevel[tokenIndex] = 0;
        tokenIndex = 1;
        mustBeSQL = false;
        while (tokenIndex <= lastTokenIndex) {
            tokenIndex = skipEmptyForward(tokenIndex);
            // By default the same level as the previous token
            tokenLevel[tokenIndex] = currentDepth;
            // currentDepth holds a level number, not a depth; openDepth is the real nesting count.
            if (tokens[tokenIndex].equals("(") && !isNonFormatted[tokenIndex]) {
                levelCounter++;
                openDepth++;
                currentDepth = levelCounter;
                tokenLevel[tokenIndex] = currentDepth;
                initLevel(currentDepth);
                levelPrecedingWord[currentDepth] = chainToken;
                bracketDepthOfLevel[currentDepth] = openDepth;
                // A bracket whose next word is a SQL keyword sets mustBeSQL, so that keyword stays
                // on the bracket's level instead of opening another; the flag is cleared when the
                // keyword is reached.
                if (isSqlStartKeyword(nextWordSkippingBracket(tokenIndex), nextWordIndex(tokenIndex))) {
                    mustBeSQL = true;
                }
                // A bracket normally clears chainToken, so only the first bracket after a word
                // records it: in cast((a) as int) the outer bracket records cast and the inner one
                // "".
                if (!previousNonCommentToken(tokenIndex).equals("(")) {
                    chainToken = "";
                }
            }
            // A SQL keyword outside a bracket opens its own level
            if (isSqlStartKeyword(tokens[tokenIndex], tokenIndex) && !isNonFormatted[tokenIndex] && mustBeSQL == false) {
                levelCounter++;
                currentDepth = levelCounter;
                tokenLevel[tokenIndex] = currentDepth;
                initLevel(currentDepth);
                // Marks the level as keyword-opened; a later ")" uses this to find the matching
                // bracket level first.
                levelIsParen[currentDepth] = true;
                bracketDepthOfLevel[currentDepth] = openDepth;
            }
            // A SQL can start after a comment on a new line
            if (isCommentStart[tokenIndex] && (newlinesBefore[tokenIndex] > 0 || tokenIndex == 1) && !isInComment[previousNonEmptyIndex(tokenIndex)] && nextNonCommentToken(tokenIndex).equals("(") && isSqlStartKeyword(nextWordSkippingBracket(tokenIndex), nextWordIndex(tokenIndex))) {
                // The comment takes the number the coming "(" would otherwise get, and mustBeSQL
                // keeps the following keyword from opening another level.
                currentDepth = levelCounter + 1;
                tokenLevel[tokenIndex] = currentDepth;
                mustBeSQL = true;
            }
            // A comment at a line start followed by a SQL keyword, with or without brackets
            // between, opens a keyword level itself; in the bracket case this runs after the step
            // above and takes the same number.
            if (isCommentStart[tokenIndex] && (newlinesBefore[tokenIndex] > 0 || tokenIndex == 1) && !isInComment[previousNonEmptyIndex(tokenIndex)] && isSqlStartKeyword(nextWordSkippingBracket(tokenIndex), nextWordIndex(tokenIndex))) {
                levelCounter++;
                currentDepth = levelCounter;
                tokenLevel[tokenIndex] = currentDepth;
                initLevel(currentDepth);
                levelIsParen[currentDepth] = true;
                bracketDepthOfLevel[currentDepth] = openDepth;
                mustBeSQL = true;
            }
            if (isSqlStartKeyword(tokens[tokenIndex], tokenIndex) && !isNonFormatted[tokenIndex]) {
                mustBeSQL = false;
            }
            // A closing bracket returns to the parent level
            if (tokens[tokenIndex].equals(")") && !isNonFormatted[tokenIndex]) {
                // Leaving a keyword level first moves back to the bracket level of the same depth,
                // which also becomes the ")"'s level, and then to that level's parent.
                openDepth--;
                if (openDepth < 0) {
                    openDepth = 0; // Safeguard against bad input
                }
                if (levelIsParen[currentDepth]) {
                    currentDepth = findOpeningLevel(currentDepth);
                    tokenLevel[tokenIndex] = currentDepth;
                }
                currentDepth = findParentLevel(currentDepth);
            }
            // Remember the last word before a bracket
            if (!tokens[tokenIndex].equals("(") && !tokens[tokenIndex].equals(")") && !isNonFormatted[tokenIndex]) {
                // chainToken ends as the last formatted word before the next bracket.
                chainToken = tokens[tokenIndex];
            }
            tokenIndex++;
        }
    }

    /**
     * Records per level its last SQL start keyword, with WITH as a fallback, and for each bracket
     * the master keyword its parent level had when the bracket was reached. Example INSERT INTO t
     * (a, b): the bracket's parent keyword is INSERT, which markLevelSurroundings turns into a
     * list after a master keyword.
     */
    private void assignLevelKeywords() {
        // Extract the SQL keywords belonging to each bracket level
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            if (!isNonFormatted[tokenIndex]) {
                if (tokens[tokenIndex].equals("(")) {
                    levelPrecedingMasterKeyword[tokenLevel[tokenIndex]] = levelMasterKeyword[findParentLevel(tokenLevel[tokenIndex])];
                }
                if (isSqlStartKeyword(tokens[tokenIndex], tokenIndex)) {
                    levelMasterKeyword[tokenLevel[tokenIndex]] = tokens[tokenIndex];
                }
                if (tokens[tokenIndex].equalsIgnoreCase("with") && levelMasterKeyword[tokenLevel[tokenIndex]].equals("")) {
                    levelMasterKeyword[tokenLevel[tokenIndex]] = tokens[tokenIndex];
                }
            }
        }
    }

    /**
     * Classifies each level for the layout rules: whether it holds SQL, and so lists items;
     * whether its bracket follows a master keyword such as WITH, VALUES, an INSERT or CREATE
     * parent, or UPDATE ... SET; whether it follows a condition word like WHERE, HAVING, AND, NOT,
     * OR, WHEN or ON; and whether it starts with CASE.
     */
    private void markLevelSurroundings() {
        String chainToken;
        // Analyse the words that precede the bracket
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            if (!isNonFormatted[tokenIndex]) {
                if (isSqlStartKeyword(tokens[tokenIndex], tokenIndex)) {
                    levelSurroundsSql[tokenLevel[tokenIndex]] = true;
                    levelListsItems[tokenLevel[tokenIndex]] = true;
                }
                if (tokens[tokenIndex].equals("(")) {
                    // previousWordToken skips comments and "(", so in WHERE ((a = 1)) both
                    // brackets see WHERE before them.
                    chainToken = previousWordToken(tokenIndex);
                    String nextWord = nextWordSkippingBracket(tokenIndex);
                    if ((chainToken.equalsIgnoreCase("with") && !nextWord.equalsIgnoreCase("NOLOCK")) || chainToken.equalsIgnoreCase("values") || levelPrecedingMasterKeyword[tokenLevel[tokenIndex]].equalsIgnoreCase("insert") || levelPrecedingMasterKeyword[tokenLevel[tokenIndex]].equalsIgnoreCase("create") || levelPrecedingMasterKeyword[tokenLevel[tokenIndex]].equalsIgnoreCase("update") && chainToken.equalsIgnoreCase("set")) {
                        levelAfterMasterKeyword[tokenLevel[tokenIndex]] = true;
                    }
                    if (!levelSurroundsSql[tokenLevel[tokenIndex]] && (chainToken.equalsIgnoreCase("where") || chainToken.equalsIgnoreCase("having") || chainToken.equalsIgnoreCase("and") || chainToken.equalsIgnoreCase("not") || chainToken.equalsIgnoreCase("or") || chainToken.equalsIgnoreCase("when") || chainToken.equalsIgnoreCase("on"))) {
                        levelSurroundsCondition[tokenLevel[tokenIndex]] = true;
                    }
                    if (nextWordSkippingBracket(tokenIndex).equalsIgnoreCase("case")) {
                        levelSurroundsCase[tokenLevel[tokenIndex]] = true;
                    }
                }
            }
        }
    }

    /**
     * Joins multi-word keywords into single tokens such as "left outer join" or "group by",
     * keeping the first word's slot and level and the original letter case. nextTokensText puts
     * one space between the words whatever separated them, so LEFT OUTER JOIN written over two
     * lines becomes one token. Three-word forms are tried first, and a merged three-word token
     * matches no two-word form afterwards.
     */
    private void mergeJoinKeywords() {
        // Merge multi-word keywords into one token
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            String twoWords;
            String concat;
            tokenIndex = skipEmptyForward(tokenIndex);
            if (!isNonFormatted[tokenIndex]) {
                // Three words
                if ((twoWords = (tokens[tokenIndex] + " " + nextTokensText(tokenIndex, 2))).equalsIgnoreCase("left outer join") || twoWords.equalsIgnoreCase("right outer join") || twoWords.equalsIgnoreCase("full inner join") || twoWords.equalsIgnoreCase("full outer join")) {
                    // The absorbed words are blanked, so their slots are skipped from now on.
                    tokens[tokenIndex] = twoWords;
                    removeTokens(tokenIndex + 1, 2);
                }
                // Two words
                if ((concat = (tokens[tokenIndex] + " " + nextTokensText(tokenIndex, 1))).equalsIgnoreCase("inner join") || concat.equalsIgnoreCase("outer join") || concat.equalsIgnoreCase("full join") || concat.equalsIgnoreCase("left join") || concat.equalsIgnoreCase("right join") || concat.equalsIgnoreCase("order by") || concat.equalsIgnoreCase("sort by") || concat.equalsIgnoreCase("group by") || concat.equalsIgnoreCase("union all") || concat.equalsIgnoreCase("cross join")) {
                    tokens[tokenIndex] = concat;
                    removeTokens(tokenIndex + 1, 1);
                }
            }
        }
    }

    /**
     * Numbers the SQLs and marks which tokens belong to one. A SQL starts at a bracket or a
     * line-start comment whose next word is a SQL keyword, or at the keyword itself. It ends at a
     * ";", the last token, a ")" closing a SQL level, a token before another SQL keyword, or
     * dialect markers. After a sub-SQL ends the enclosing SQL resumes; after a statement end
     * tokens belong to no SQL until the next start.
     */
    private void markSqlBoundaries() {
        int sqlCounter = 0;
        int statementLevel = 0;
        int blockDepth = 0;
        int currentSql = 0;
        int f;
        int p;
        int n;
        String nextToken;
        boolean found;
        boolean mustBeSQL = false;
        // Reset all SQL values
        for (f = 0; f <= (maxSqlCount - 1); f++) {
            // All SQL slots are reset, not only the used ones, because the number of SQLs is not
            // known yet.
            sqlStartsWithBracket[f] = false;
            sqlStartsAfterComment[f] = false;
            sqlStartsWithKeyword[f] = false;
            sqlIsNested[f] = false;
            sqlNestingLevel[f] = 0;
            sqlStartToken[f] = 0;
            sqlEndToken[f] = maxTokenCount;
            sqlPrimaryIndent[f] = 0;
            sqlMasterKeyword[f] = "";
        }
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            p = previousNonEmptyIndex(tokenIndex);
            // Get the next token
            n = nextNonEmptyIndex(tokenIndex);
            // Continuation of the current statement
            if (isInSql[p] && !isStatementEnd[p]) {
                // Membership is inherited from the previous non-empty token unless that token
                // ended the statement.
                isInSql[tokenIndex] = true;
                tokenSqlIndex[tokenIndex] = currentSql;
            } else {
                isInSql[tokenIndex] = false;
            }
            // A SQL starts at a bracket or comment followed by a SQL keyword
            if (mustBeSQL == false && isSqlStartKeyword(nextWordSkippingBracket(tokenIndex), nextWordIndex(tokenIndex)) && ((tokens[tokenIndex].equals("(") && !isNonFormatted[tokenIndex]) || (isCommentStart[tokenIndex] && (newlinesBefore[tokenIndex] > 0 || tokenIndex == 1)))) {
                // Example (SELECT b FROM t): the SQL is numbered at the "(", its nesting level is
                // the depth of the bracket's level plus any further "(" before SELECT, and
                // mustBeSQL keeps SELECT from numbering a second SQL.
                sqlCounter++;
                currentSql = sqlCounter;
                tokenSqlIndex[tokenIndex] = currentSql;
                sqlNestingLevel[currentSql] = bracketDepthOfLevel[(tokenLevel[tokenIndex])];
                sqlNestingLevel[currentSql] = sqlNestingLevel[currentSql] + countOpeningParens(tokenIndex);
                sqlMasterKeyword[currentSql] = nextWordSkippingBracket(tokenIndex);
                mustBeSQL = true;
                if (tokens[tokenIndex].equals("(")) {
                    sqlStartsWithBracket[currentSql] = true;
                }
                if (isCommentStart[tokenIndex] && newlinesBefore[tokenIndex] > 0) {
                    sqlStartsAfterComment[currentSql] = true;
                }
                isSqlStart[tokenIndex] = true;
                sqlStartToken[currentSql] = tokenIndex;
                // A new statement or a sub-SQL of the current one
                if (!isInSql[tokenIndex]) {
                    // A start outside any SQL opens a new statement on this level; inside one it
                    // is a nested sub-SQL.
                    statementLevel = tokenLevel[tokenIndex];
                    levelHasSql[statementLevel] = true;
                    isInSql[tokenIndex] = true;
                } else {
                    sqlIsNested[currentSql] = true;
                }
            }
            // A SQL starts at its keyword
            if (!isNonFormatted[tokenIndex] && isSqlStartKeyword(tokens[tokenIndex], tokenIndex)) {
                // mustBeSQL is cleared at every SQL keyword, so only the first keyword after a
                // bracket or comment start is absorbed.
                if (mustBeSQL == false) {
                    sqlCounter++;
                    currentSql = sqlCounter;
                    tokenSqlIndex[tokenIndex] = currentSql;
                    sqlNestingLevel[currentSql] = bracketDepthOfLevel[tokenLevel[tokenIndex]];
                    sqlMasterKeyword[currentSql] = tokens[tokenIndex];
                    sqlStartsWithKeyword[currentSql] = true;
                    isSqlStart[tokenIndex] = true;
                    sqlStartToken[currentSql] = tokenIndex;
                    if (!isInSql[tokenIndex]) {
                        statementLevel = tokenLevel[tokenIndex];
                        levelHasSql[statementLevel] = true;
                        isInSql[tokenIndex] = true;
                    } else {
                        sqlIsNested[currentSql] = true;
                    }
                }
                mustBeSQL = false;
            }
            // Flag the end of a SQL statement
            if (!isNonFormatted[tokenIndex] || isLiteralEnd[tokenIndex] || isBlockEnd[tokenIndex] || isDoubleQuoteEnd[tokenIndex]) {
                // The end rules run for formatted tokens and for the last token of a literal,
                // [name] or quoted name, so a statement can end on a closing quote.
                nextToken = nextNonCommentToken(tokenIndex);
                if (isInSql[tokenIndex]) {
                    if (tokenIndex == lastTokenIndex) {
                        isSqlEnd[tokenIndex] = true;
                        sqlEndToken[currentSql] = tokenIndex;
                        isStatementEnd[tokenIndex] = true;
                    }
                    if (tokens[tokenIndex].equals(";") && !isNonFormatted[tokenIndex]) {
                        isSqlEnd[tokenIndex] = true;
                        sqlEndToken[currentSql] = tokenIndex;
                        isStatementEnd[tokenIndex] = true;
                    }
                    // A close bracket can end a sql-level
                    if (tokens[tokenIndex].equals(")")) {
                        if (isSqlStartKeyword(nextNonCommentToken(tokenIndex), nextNonCommentIndex(tokenIndex))) {
                            isSqlEnd[tokenIndex] = true;
                            sqlEndToken[currentSql] = tokenIndex;
                        }
                        if (levelSurroundsSql[tokenLevel[tokenIndex]]) {
                            isSqlEnd[tokenIndex] = true;
                            sqlEndToken[currentSql] = tokenIndex;
                        }
                        // A next token on a lower level number than the statement's starting level
                        // is taken as outside the statement, so this ")" ends it.
                        if (tokenLevel[n] < statementLevel) {
                            isStatementEnd[tokenIndex] = true;
                        }
                    }
                    // The next token starts another SQL
                    if (!tokens[tokenIndex].equalsIgnoreCase("(") && !tokens[tokenIndex].equalsIgnoreCase(")") && mustBeSQL == false && isSqlStartKeyword(nextNonCommentToken(tokenIndex), nextNonCommentIndex(tokenIndex))) {
                        // Example SELECT a FROM t UNION SELECT b FROM u: t comes before UNION, so
                        // t ends the first SQL, and as t is on the statement's level it ends the
                        // statement too; UNION then starts a new one.
                        isSqlEnd[tokenIndex] = true;
                        sqlEndToken[currentSql] = tokenIndex;
                        if (tokenLevel[tokenIndex] == statementLevel) {
                            isStatementEnd[tokenIndex] = true;
                        }
                    }
                    // In Oracle SQL statements end before a "/" or "Run" on a new line
                    if (dialect.equalsIgnoreCase("Oracle") && tokenLevel[nextNonEmptyIndex(tokenIndex)] == statementLevel && (nextToken.equalsIgnoreCase("Run") || nextToken.equals("/")) && newlinesBefore[nextNonEmptyIndex(tokenIndex)] > 0) {
                        // A "/" or RUN on a new line at the statement's level ends the SQL but not
                        // the statement.
                        isSqlEnd[tokenIndex] = true;
                        sqlEndToken[currentSql] = tokenIndex;
                    }
                    // In the "SQL Server" dialect a procedural keyword such as IF, PRINT, EXEC or
                    // GO after a token on the statement's level ends the statement. END, ELSE and
                    // THEN count only outside CASE blocks, which blockDepth tracks while in SQL.
                    if (dialect.equalsIgnoreCase("SQL Server")) {
                        // The statement ends on its starting level before a procedural keyword
                        if ((tokens[tokenIndex].equals(")") && tokenLevel[n] == statementLevel || !tokens[tokenIndex].equals(")") && tokenLevel[tokenIndex] == statementLevel) && (nextToken.equalsIgnoreCase("Open") || nextToken.equalsIgnoreCase("While") || nextToken.equalsIgnoreCase("Loop") || nextToken.equalsIgnoreCase("If") || nextToken.equalsIgnoreCase("Print") || nextToken.equalsIgnoreCase("Go") || nextToken.equalsIgnoreCase("Exec") || nextToken.equalsIgnoreCase("end") && blockDepth == 0 || nextToken.equalsIgnoreCase("else") && blockDepth == 0 || nextToken.equalsIgnoreCase("then") && blockDepth == 0)) {
                            isSqlEnd[tokenIndex] = true;
                            sqlEndToken[currentSql] = tokenIndex;
                            isStatementEnd[tokenIndex] = true;
                        }
                        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
                            blockDepth++;
                        }
                        if (tokens[tokenIndex].equalsIgnoreCase("end") && blockDepth > 0) {
                            blockDepth--;
                        }
                    }
                }
                // After a sub-SQL ends, continue with the enclosing SQL
                if (isSqlEnd[tokenIndex] && !isStatementEnd[tokenIndex]) {
                    // The parent is the nearest earlier SQL with a lower nesting level whose end
                    // lies beyond this token, that is, one still open; the reset to maxTokenCount
                    // lets unfinished SQLs qualify. Without a match currentSql stays unchanged.
                    found = false;
                    int parent = 0;
                    for (f = currentSql - 1; f >= 1 && found == false; f--) {
                        if (sqlNestingLevel[f] < sqlNestingLevel[currentSql] && sqlEndToken[f] > tokenIndex) {
                            found = true;
                            parent = f;
                        }
                    }
                    if (found) {
                        currentSql = parent;
                    }
                }
                if (isStatementEnd[tokenIndex]) {
                    currentSql = 0;
                }
            }
        }
    }

    /**
     * Marks each JOIN clause from its join keyword up to the token before the next clause keyword
     * or join, or up to the end of its SQL. Example FROM a JOIN b ON a.x = b.x WHERE ...: the JOIN
     * runs from JOIN through b.x.
     */
    private void markJoinBoundaries() {
        // One open-JOIN flag per level number, newly allocated for each call, so a JOIN in a
        // subquery neither blocks nor ends the outer one.
        boolean[] isInJoinNow = new boolean[maxSubSqlCount];
        int f;
        int p;
        String nextToken;
        for (f = 0; f <= (maxSubSqlCount - 1); f++) {
            isInJoinNow[f] = false;
        }
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            p = previousNonEmptyIndex(tokenIndex);
            nextNonEmptyIndex(tokenIndex);
            // Continuation of a JOIN
            if (isInJoin[p] && !isJoinEnd[p]) {
                isInJoin[tokenIndex] = true;
            } else {
                isInJoin[tokenIndex] = false;
            }
            // Start of a JOIN
            if (isInSql[tokenIndex] && !isInComment[tokenIndex] && !isInJoinNow[tokenLevel[tokenIndex]] && (tokens[tokenIndex].equalsIgnoreCase("left outer join") || tokens[tokenIndex].equalsIgnoreCase("right outer join") || tokens[tokenIndex].equalsIgnoreCase("full inner join") || tokens[tokenIndex].equalsIgnoreCase("full outer join") || tokens[tokenIndex].equalsIgnoreCase("inner join") || tokens[tokenIndex].equalsIgnoreCase("outer join") || tokens[tokenIndex].equalsIgnoreCase("full join") || tokens[tokenIndex].equalsIgnoreCase("left join") || tokens[tokenIndex].equalsIgnoreCase("right join") || tokens[tokenIndex].equalsIgnoreCase("cross join") || tokens[tokenIndex].equalsIgnoreCase("join"))) {
                isJoinStart[tokenIndex] = true;
                isInJoin[tokenIndex] = true;
                isInJoinNow[tokenLevel[tokenIndex]] = true;
            }
            // End of a JOIN
            if (isInSql[tokenIndex] && !isInComment[tokenIndex]) {
                // A JOIN still open when its SQL ends closes on that token; the flag cleared is
                // the one of the next non-comment token's level.
                if (isSqlEnd[tokenIndex] && isInJoinNow[tokenLevel[tokenIndex]]) {
                    isJoinEnd[tokenIndex] = true;
                    isInJoin[tokenIndex] = true;
                    isInJoinNow[tokenLevel[nextNonCommentIndex(tokenIndex)]] = false;
                }
                // The next token is a clause keyword or another JOIN
                if (isInJoinNow[tokenLevel[nextNonCommentIndex(tokenIndex)]] && ((nextToken = nextNonCommentToken(tokenIndex)).equalsIgnoreCase("where") || nextToken.equalsIgnoreCase("order by") || nextToken.equalsIgnoreCase("sort by") || nextToken.equalsIgnoreCase("group by") || nextToken.equalsIgnoreCase("having") || nextToken.equalsIgnoreCase("left outer join") || nextToken.equalsIgnoreCase("right outer join") || nextToken.equalsIgnoreCase("full inner join") || nextToken.equalsIgnoreCase("full outer join") || nextToken.equalsIgnoreCase("inner join") || nextToken.equalsIgnoreCase("outer join") || nextToken.equalsIgnoreCase("left join") || nextToken.equalsIgnoreCase("full join") || nextToken.equalsIgnoreCase("right join") || nextToken.equalsIgnoreCase("cross join") || nextToken.equalsIgnoreCase("join"))) {
                    isJoinEnd[tokenIndex] = true;
                    isInJoin[tokenIndex] = true;
                    isInJoinNow[tokenLevel[nextNonCommentIndex(tokenIndex)]] = false;
                }
            }
        }
    }

    private void computeSpacing() {
        int n;

        if (removeLeadingSpaces) {
            spacesBefore[1] = 0;
        }

        tokenIndex = 1;
        while (tokenIndex <= lastTokenIndex) {
            tokenIndex = skipEmptyForward(tokenIndex);
            // Get the next token
            n = nextNonEmptyIndex(tokenIndex);
            if (!isNonFormatted[tokenIndex] || isBracketStart[tokenIndex] || isLiteralStart[tokenIndex] || isCommentStart[tokenIndex] || isDoubleQuoteStart[tokenIndex]) {
                // Reduce the whitespace before the current token to one space
                if (removeLeadingSpaces == true) {
                    if (newlinesBefore[tokenIndex] > 0 && spacesBefore[tokenIndex] == 0) {
                        spacesBefore[tokenIndex] += 1;
                    }
                    if (spacesBefore[tokenIndex] > 1) {
                        spacesBefore[tokenIndex] = 1;
                    }
                    if (newlinesBefore[tokenIndex] > 1) {
                        newlinesBefore[tokenIndex] = 1;
                    }
                }
                // Spacing settings for the current token and the next token
                if (bracketSpacing.equalsIgnoreCase("noSpacesAroundBracket")) {
                    if (tokens[tokenIndex].equalsIgnoreCase("(")) {
                        spacesBefore[n] = 0;
                        spacesBefore[tokenIndex] = 0;
                    }
                    if (tokens[tokenIndex].equalsIgnoreCase(")")) {
                        spacesBefore[n] = 1;
                        spacesBefore[tokenIndex] = 0;
                    }
                }
                if (bracketSpacing.equalsIgnoreCase("oneSpaceInsideBracket")) {
                    if (tokens[tokenIndex].equalsIgnoreCase("(")) {
                        spacesBefore[n] = 1;
                        spacesBefore[tokenIndex] = 0;
                    }
                    if (tokens[tokenIndex].equalsIgnoreCase(")")) {
                        spacesBefore[tokenIndex] = 1;
                    }
                }
                if (bracketSpacing.equalsIgnoreCase("oneSpaceOutsideBracket")) {
                    if (tokens[tokenIndex].equalsIgnoreCase("(")) {
                        spacesBefore[n] = 0;
                        spacesBefore[tokenIndex] = 1;
                    }
                    if (tokens[tokenIndex].equalsIgnoreCase(")")) {
                        spacesBefore[tokenIndex] = 0;
                        spacesBefore[n] = 1;
                    }
                }
                if (bracketSpacing.equalsIgnoreCase("oneSpaceAroundBracket")) {
                    if (tokens[tokenIndex].equalsIgnoreCase("(") || tokens[tokenIndex].equalsIgnoreCase(")")) {
                        spacesBefore[n] = 1;
                        spacesBefore[tokenIndex] = 1;
                    }
                }
                if (tokens[tokenIndex].equalsIgnoreCase(",")) {
                    if (commaSpacing.equalsIgnoreCase("noSpacesAroundComma")) {
                        spacesBefore[n] = 0;
                        spacesBefore[tokenIndex] = 0;
                    }
                    if (commaSpacing.equalsIgnoreCase("oneSpaceAfterComma")) {
                        spacesBefore[n] = 1;
                        spacesBefore[tokenIndex] = 0;
                    }
                    if (commaSpacing.equalsIgnoreCase("oneSpaceBeforeComma")) {
                        spacesBefore[n] = 0;
                        spacesBefore[tokenIndex] = 1;
                    }
                    if (commaSpacing.equalsIgnoreCase("oneSpaceAroundComma")) {
                        spacesBefore[n] = 1;
                        spacesBefore[tokenIndex] = 1;
                    }
                }
                // Comparison and arithmetic operators
                if (tokens[tokenIndex].equalsIgnoreCase("=") || tokens[tokenIndex].equalsIgnoreCase(">") || tokens[tokenIndex].equalsIgnoreCase("<") || tokens[tokenIndex].equalsIgnoreCase("<=") || tokens[tokenIndex].equalsIgnoreCase(">=") || tokens[tokenIndex].equalsIgnoreCase(":=") || tokens[tokenIndex].equalsIgnoreCase("!=") || tokens[tokenIndex].equalsIgnoreCase("<>") || tokens[tokenIndex].equalsIgnoreCase("=*") || tokens[tokenIndex].equalsIgnoreCase(":=") || tokens[tokenIndex].equalsIgnoreCase("=:") || tokens[tokenIndex].equalsIgnoreCase("*=") || tokens[tokenIndex].equalsIgnoreCase("+") || tokens[tokenIndex].equalsIgnoreCase("-") || tokens[tokenIndex].equalsIgnoreCase("*") || tokens[tokenIndex].equalsIgnoreCase("/")) {
                    if (equalSpacing.equalsIgnoreCase("noSpacesAroundEqual")) {
                        spacesBefore[n] = 0;
                        spacesBefore[tokenIndex] = 0;
                    }
                    if (equalSpacing.equalsIgnoreCase("oneSpaceAroundEqual")) {
                        spacesBefore[n] = 1;
                        spacesBefore[tokenIndex] = 1;
                    }
                }
            }
            tokenIndex++;
        }
    }

    private void computeSqlWidths() {
        int p;
        int f;
        // Reset variables
        sqlTextWidth[0] = 0;
        for (f = 0; f <= (maxSqlCount - 1); f++) {
            sqlTextWidth[f] = 0;
        }
        // Count the number of characters of each SQL
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            p = tokenSqlIndex[tokenIndex];
            if (isSqlStart[tokenIndex]) {
                sqlTextWidth[p] = 0;
            }
            if (isInSql[tokenIndex]) {
                sqlTextWidth[p] = sqlTextWidth[p] + tokens[tokenIndex].length() + spacesBefore[tokenIndex];
            }
            if (isSqlEnd[tokenIndex]) {
                boolean found = false;
                for (f = (p - 1); f >= 1 && found == false; f--) {
                    if (sqlNestingLevel[f] < sqlNestingLevel[p]) {
                        found = true;
                        sqlTextWidth[f] = (sqlTextWidth[f] + sqlTextWidth[p]); //add the children
                    }
                }
            }
        }
        // Mark the SQLs that fit on one line
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            isInSmallSql[tokenIndex] = false;
            if (isInSql[tokenIndex] && sqlTextWidth[(tokenSqlIndex[tokenIndex])] < maxLineWidth) {
                isInSmallSql[tokenIndex] = true;
                isSmallSqlStart[tokenIndex] = isSqlStart[tokenIndex];
                isSmallSqlEnd[tokenIndex] = isSqlEnd[tokenIndex];
            }
        }
    }

    private void computeKeywordLengths() {
        // Calculate the maximum length of keywords at the current level
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            if (!isNonFormatted[tokenIndex]) {
                if (isSqlStartKeyword(tokens[tokenIndex], tokenIndex) || tokens[tokenIndex].equalsIgnoreCase("left outer join") || tokens[tokenIndex].equalsIgnoreCase("right outer join") || tokens[tokenIndex].equalsIgnoreCase("full inner join") || tokens[tokenIndex].equalsIgnoreCase("full outer join") || tokens[tokenIndex].equalsIgnoreCase("inner join") || tokens[tokenIndex].equalsIgnoreCase("outer join") || tokens[tokenIndex].equalsIgnoreCase("full join") || tokens[tokenIndex].equalsIgnoreCase("left join") || tokens[tokenIndex].equalsIgnoreCase("right join") || tokens[tokenIndex].equalsIgnoreCase("order by") || tokens[tokenIndex].equalsIgnoreCase("sort by") || tokens[tokenIndex].equalsIgnoreCase("group by") || tokens[tokenIndex].equalsIgnoreCase("union all") || tokens[tokenIndex].equalsIgnoreCase("cross join")) {
                    if (tokens[tokenIndex].length() > maxKeywordLength[tokenLevel[tokenIndex]]) {
                        maxKeywordLength[tokenLevel[tokenIndex]] = tokens[tokenIndex].length();
                    }
                }
            }
        }
    }

    private void markCaseBlocks() {
        int chainDepth;
        int p;
        chainDepth = 0;

        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            p = previousNonEmptyIndex(tokenIndex);
            nextNonEmptyIndex(tokenIndex);
            if (isInCase[p] && !isCaseEnd[p]) {
                isInCase[tokenIndex] = true;
                if (!isNonFormatted[tokenIndex]) {
                    if (tokens[tokenIndex].equalsIgnoreCase("case")) {
                        chainDepth++; //nested CASE
                    }
                    if (tokens[tokenIndex].equalsIgnoreCase("end") && --chainDepth == 0) {
                        isCaseEnd[tokenIndex] = true;
                    }
                }
            } else if (!isNonFormatted[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("case") && !nextTokenText(tokenIndex).equals(";")) {
                // Start of a CASE block
                chainDepth++;
                isCaseStart[tokenIndex] = true;
                isInCase[tokenIndex] = true;
            }
            // End of the statement closes the block
            if (tokenIndex == lastTokenIndex) {
                isCaseEnd[tokenIndex] = true;
            }
        }
    }

    private void markCaseAndBeginBlocks() {
        int chainDepth;
        int p;
        chainDepth = 0;

        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            p = previousNonEmptyIndex(tokenIndex);
            nextNonEmptyIndex(tokenIndex);
            if (isInCase[p] && !isCaseEnd[p]) {
                isInCase[tokenIndex] = true;
                if (!isNonFormatted[tokenIndex]) {
                    // BEGIN and CASE not followed by a semicolon open a nested block
                    if ((tokens[tokenIndex].equalsIgnoreCase("case") || tokens[tokenIndex].equalsIgnoreCase("begin")) && !nextTokenText(tokenIndex).equals(";")) {
                        chainDepth++;
                    }
                    if (tokens[tokenIndex].equalsIgnoreCase("end") && --chainDepth == 0) {
                        isCaseEnd[tokenIndex] = true;
                    }
                }
            } else if (!isNonFormatted[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("case") && !nextTokenText(tokenIndex).equals(";")) {
                // Start of a CASE block
                chainDepth++;
                isCaseStart[tokenIndex] = true;
                isInCase[tokenIndex] = true;
            }
            // End of the statement closes the block
            if (tokenIndex == lastTokenIndex) {
                isCaseEnd[tokenIndex] = true;
            }
        }
    }

    private void formatAllTokens() {
        resetOutputState();

        // Process all the tokens from tokens[1] to tokens[lastTokenIndex]
        for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
            tokenIndex = skipEmptyForward(tokenIndex);
            formatToken();
        }
    }

    private void resetOutputState() {
        int group;
        for (group = 1; group <= maxColumnGroup; group++) {
            columnCount[group] = 0;
        }

        currentIndent = 0;
        keywordStackTop = 0; //start with an empty stack
        keywordStack[keywordStackTop] = "";
        keywordStackTop++;
        outputLineCount = 0;
        prevBreaksAfter = 0;
        pendingLeadingText = "";
        pendingSpaces = 0;
        lastWord = "";
        previousWord = "";
        previousToken = "";
        beforePreviousToken = "";
        lastWordIndex = 0;
        previousTokenIndex = 0;
        inRoutineBody = false;
        inDeclareBlock = false;
        inCursorDeclaration = false;
        inFunctionDeclaration = false;
        pendingSqlText = "";
        pendingSqlSpaces = 0;
        pendingQuoteText = "";
        pendingQuoteSpaces = 0;
        currentLineLength = 0;
        commaCount = 0;
        openLineComment = false;
    }

    // From here the output will be generated
    private void writeFormattedOutput() {
        int f;
        int lineBreaks;
        String formattedText;
        String compactSql;
        String compactKey;
        String compactTokens;
        String tokenKey;

        currentLineLength = 0;
        commaCount = 0;
        // Compare the formatted text with the input, ignoring all whitespace
        try {
            compactSql = formattedSql.toString().replaceAll("\\s", " ").replaceAll("\\f", " ").replaceAll("\\r", " ").replaceAll("\\b", " ").replaceAll("\\t", " ").replaceAll("\\n", " ").replaceAll(" ", "");

            compactKey = compactSql + "***" + compactSql.length();

            compactTokens = joinedTokens.replaceAll("\\s", " ").replaceAll("\\f", " ").replaceAll("\\r", " ").replaceAll("\\b", " ").replaceAll("\\t", " ").replaceAll("\\n", "").replaceAll(" ", "");

            tokenKey = compactTokens + "***" + compactTokens.length();

            warningMessage = "";
            if (!tokenKey.equalsIgnoreCase(compactKey)) {
                warningMessage += "\n\n\n**********************************************************";
                warningMessage += "\n*                     Warning message                    *";
                warningMessage += "\n**********************************************************";
                warningMessage += "\n* The content of the statement has been changed by       *";
                warningMessage += "\n* SQLinForm.                                             *";
                if (removeComments == true && hasCommentToken) {
                    changeLog = changeLog + "\n Removed the comment as wanted";
                }

                if (!changeLog.equals("")) {
                    warningMessage += "\n* The changes are explained below:                       *";
                    warningMessage += "\n*                                                        *";
                    warningMessage += "\n**********************************************************";
                    warningMessage += changeLog;
                    warningMessage += "\n**********************************************************\n";
                } else {
                    warningMessage += "\n* Please send me your original SQL and the next 2 lines  *";
                    warningMessage += "\n* (Unformatted SQL + Formatted SQ) to                    *";
                    warningMessage += "\n* support@mail.example                                   *";
                    warningMessage += "\n*                                                        *";
                    warningMessage += "\n* Many thanks                                            *";
                    warningMessage += "\n* Sam Example                                            *";
                    warningMessage += "\n*                                                        *";
                    warningMessage += "\n**********************************************************\n";
                    warningMessage += "\n Unformatted SQL:" + tokenKey;
                    warningMessage += "\n   Formatted SQL:" + compactKey;
                }
            }
        } catch (Exception e) {
        }

        // Date check: after the expiry date only the original text is shown
        long dateNumber = 0;
        long timestamp;
        for (timestamp = currentDate; timestamp < expiryDate; timestamp++) {
            dateNumber = timestamp;
        }
        if (dateNumber != 0) {
            // outputLineCount counts the lines again while painting, matching the numbering in
            // applyFormatRules. outputWidth[outputLineCount] is therefore the padding of the line
            // being started.
            outputLineCount = 0;

            if (showDebugInfo) {
                appendStyledText(document.getLength(), truncationWarning, blueStyle);
                appendStyledText(document.getLength(), variableDeclaration, blackStyle);
            }

            // Prepare the extra indention
            String extraPadding = "";
            for (f = 1; f <= extraLeadingSpaces; f++) {
                extraPadding += " ";
            }

            // Paint the SQL (line breaks -> indention -> spaces -> styled token)
            for (tokenIndex = 1; tokenIndex <= lastTokenIndex; tokenIndex++) {
                tokenIndex = skipEmptyForward(tokenIndex);
                if (!isOutputToken[tokenIndex]) {
                    continue;
                }

                for (lineBreaks = 1; lineBreaks <= tokenLineBreaks[tokenIndex]; lineBreaks++) {
                    outputLineCount++;
                    if (numberLines == true) {
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMinimumIntegerDigits(3);
                        String numberText = nf.format(outputLineCount);
                        if (outputLineCount == 1) {
                            appendStyledText(document.getLength(), valueOpen + numberText + " ", blackStyle);
                        }
                        if (outputLineCount > 1) {
                            appendStyledText(document.getLength(), valueSeparator + valueOpen + numberText + " ", blackStyle);
                        }
                    } else {
                        if (outputLineCount == 1) {
                            appendStyledText(document.getLength(), valueOpen, blackStyle);
                        }
                        if (outputLineCount > 1) {
                            appendStyledText(document.getLength(), valueSeparator + valueOpen, blackStyle);
                        }
                    }
                    String padding = extraPadding;
                    for (f = 0; f < outputWidth[outputLineCount]; f++) {
                        if (pipeSeparators == true && (f % indentSize) == 0 && f < outputIndent[outputLineCount]) {
                            padding += "|";
                        } else if (useTabIndent == true) {
                            padding += "\t";
                        } else {
                            padding += " ";
                        }
                    }
                    appendStyledText(document.getLength(), padding, blackStyle);
                }

                formattedText = "";
                for (f = 1; f <= spacesBefore[tokenIndex]; f++) {
                    formattedText = formattedText + " ";
                }
                appendStyledText(document.getLength(), formattedText, blackStyle);

                // Style of the current token
                switch (styleIndex[tokenIndex]) {
                    case 2:
                        currentStyle = blueStyle;
                        break;
                    case 4:
                        currentStyle = blackStyle;
                        break;
                    case 5:
                        currentStyle = greenStyle;
                        break;
                    case 6:
                        currentStyle = redStyle;
                        break;
                    case 8:
                        currentStyle = pinkStyle;
                        break;
                    case 9:
                        currentStyle = grayStyle;
                        break;
                    case 10:
                        currentStyle = tealStyle;
                        break;
                    case 11:
                        currentStyle = boldStyle;
                        break;
                    case 12:
                        currentStyle = darkGrayStyle;
                        break;
                    default:
                        currentStyle = blackStyle;
                        break;
                }
                appendStyledText(document.getLength(), tokens[tokenIndex], currentStyle);
                if (!displayMode.equalsIgnoreCase("Only for Administrator")) {
                    if (displayMode.equalsIgnoreCase("SQLLength") && !tokens[tokenIndex].equals("(") && !tokens[tokenIndex].equals(")")) {
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMinimumIntegerDigits(4);
                        appendStyledText(document.getLength(), nf.format(sqlTextWidth[(tokenSqlIndex[tokenIndex])]), currentStyle);
                    } else if (displayMode.equalsIgnoreCase("tBelongsToSQL") && !tokens[tokenIndex].equals("(") && !tokens[tokenIndex].equals(")")) {
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMinimumIntegerDigits(4);
                        appendStyledText(document.getLength(), nf.format(tokenSqlIndex[tokenIndex]), currentStyle);
                    } else if (displayMode.equalsIgnoreCase("tBelongsToBr") && !tokens[tokenIndex].equals("(") && !tokens[tokenIndex].equals(")")) {
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMinimumIntegerDigits(4);
                        appendStyledText(document.getLength(), nf.format(tokenLevel[tokenIndex]), currentStyle);
                    } else if (displayMode.equalsIgnoreCase("SQLLvl") && !tokens[tokenIndex].equals("(") && !tokens[tokenIndex].equals(")")) {
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMinimumIntegerDigits(4);
                        appendStyledText(document.getLength(), nf.format(sqlNestingLevel[tokenSqlIndex[tokenIndex]]), currentStyle);
                    } else if (displayMode.equalsIgnoreCase("SQLPrimaryIndent") && !tokens[tokenIndex].equals("(") && !tokens[tokenIndex].equals(")")) {
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMinimumIntegerDigits(4);
                        appendStyledText(document.getLength(), nf.format(sqlPrimaryIndent[tokenSqlIndex[tokenIndex]]), currentStyle);
                    } else if (displayMode.equalsIgnoreCase("brLvl") && !tokens[tokenIndex].equals("(") && !tokens[tokenIndex].equals(")")) {
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMinimumIntegerDigits(4);
                        appendStyledText(document.getLength(), nf.format(bracketDepthOfLevel[tokenLevel[tokenIndex]]), currentStyle);
                    } else if (displayMode.equalsIgnoreCase("currentTCnt") && !tokens[tokenIndex].equals("(") && !tokens[tokenIndex].equals(")")) {
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMinimumIntegerDigits(4);
                        appendStyledText(document.getLength(), nf.format(tokenIndex), currentStyle);
                    } else if (displayMode.toLowerCase().startsWith("currenttcnt") && displayMode.endsWith("#")) {
                        // Dump all attributes of the selected token
                        int selectedToken = Integer.parseInt(displayMode.substring(11, 15));
                        if (tokenIndex == selectedToken) {
                            String debugText = "\n" + (isSqlStart[tokenIndex] ? "+" : "-") + "tIsStartOfaSQL" + "\n";
                            debugText += (isInSql[tokenIndex] ? "+" : "-") + "tIsInaSQL[currentTCnt]" + "\n";
                            debugText += (isSqlEnd[tokenIndex] ? "+" : "-") + "tIsEndOfaSQL[currentTCnt]" + "\n";
                            debugText += (isStatementEnd[tokenIndex] ? "+" : "-") + "tIsEndOfCompleteSQL[currentTCnt]" + "\n";
                            debugText += (isInSmallSql[tokenIndex] ? "+" : "-") + "tIsInSmallSQL[currentTCnt]" + "\n";
                            debugText += (sqlIsNested[(tokenSqlIndex[tokenIndex])] ? "+" : "-") + "SQLIsSubSQL[tBelongsToSQL[currentTCnt]]" + "\n";
                            debugText += (isJoinStart[tokenIndex] ? "+" : "-") + "tIsStartJOIN[currentTCnt]" + "\n";
                            debugText += (isJoinEnd[tokenIndex] ? "+" : "-") + "tIsEndJOIN[currentTCnt]" + "\n";
                            debugText += (isBlockEnd[tokenIndex] ? "+" : "-") + "tIsEndBlock[currentTCnt]" + "\n";
                            debugText += (isDoubleQuoteStart[tokenIndex] ? "+" : "-") + "tIsStartDoubleQuotes[currentTCnt]" + "\n";
                            debugText += (isDoubleQuoteEnd[tokenIndex] ? "+" : "-") + "tIsEndDoubleQuotes[currentTCnt]" + "\n";
                            debugText += (isCaseStart[tokenIndex] ? "+" : "-") + "tIsStartCase[currentTCnt]" + "\n";
                            debugText += (isInCase[tokenIndex] ? "+" : "-") + "tIsInCase[currentTCnt]" + "\n";
                            debugText += (isCaseEnd[tokenIndex] ? "+" : "-") + "tIsEndCase[currentTCnt]" + "\n";
                            debugText += (isNonFormatted[tokenIndex] ? "+" : "-") + "tIsInNonFormatZone[currentTCnt]" + "\n";
                            debugText += (isLiteralStart[tokenIndex] ? "+" : "-") + "tIsStartLiteral[currentTCnt]" + "\n";
                            debugText += (isInLiteral[tokenIndex] ? "+" : "-") + "tIsInLiteral[currentTCnt]" + "\n";
                            debugText += (isLiteralEnd[tokenIndex] ? "+" : "-") + "tIsEndLiteral[currentTCnt]" + "\n";
                            debugText += (isCommentStart[tokenIndex] ? "+" : "-") + "tIsStartComment[currentTCnt]" + "\n";
                            debugText += (isInComment[tokenIndex] ? "+" : "-") + "tIsInComment[currentTCnt]" + "\n";
                            debugText += (isCommentEnd[tokenIndex] ? "+" : "-") + "tIsEndComment[currentTCnt]" + "\n";
                            debugText += (needsBreakAfter[tokenIndex] ? "+" : "-") + "tCanGetLineBreakAfter[currentTCnt]" + "\n";

                            debugText += (levelSurroundsCase[(tokenLevel[tokenIndex])] ? "+" : "-") + "brSurroundsCase[tBelongsToBr[currentTCnt]]" + "\n";
                            debugText += (levelSurroundsCondition[(tokenLevel[tokenIndex])] ? "+" : "-") + "brSurroundsCondition[tBelongsToBr[currentTCnt]]" + "\n";
                            debugText += (levelSurroundsSql[(tokenLevel[tokenIndex])] ? "+" : "-") + "brSurroundsSQL[tBelongsToBr[currentTCnt]]" + "\n";
                            debugText += (levelAfterMasterKeyword[(tokenLevel[tokenIndex])] ? "+" : "-") + "brAfterSQLMasterKeyword[tBelongsToBr[currentTCnt]]" + "\n";

                            debugText += " tBelongsToSQL[currentTCnt]= " + tokenSqlIndex[tokenIndex] + "\n";
                            debugText += " SQLLvl[tBelongsToSQL[currentTCnt]]= " + sqlNestingLevel[(tokenSqlIndex[tokenIndex])] + "\n";
                            debugText += " SQLStartsAtT[tBelongsToSQL[currentTCnt]]= " + sqlStartToken[(tokenSqlIndex[tokenIndex])] + "\n";
                            debugText += " SQLEndsAtT[tBelongsToSQL[currentTCnt]]= " + sqlEndToken[(tokenSqlIndex[tokenIndex])] + "\n";
                            debugText += " SQLPrimaryIndent[tBelongsToSQL[currentTCnt]]= " + sqlPrimaryIndent[(tokenSqlIndex[tokenIndex])] + "\n";
                            debugText += " SQLMasterKeyword[tBelongsToSQL[currentTCnt]]= " + sqlMasterKeyword[(tokenSqlIndex[tokenIndex])] + "\n";

                            debugText += " tBelongsToBr= " + tokenLevel[tokenIndex] + "\n";
                            debugText += " brLvl[tBelongsToBr[currentTCnt]]= " + bracketDepthOfLevel[(tokenLevel[tokenIndex])] + "\n";
                            debugText += " brSQLMasterKeyword[tBelongsToBr[currentTCnt]]= " + levelMasterKeyword[(tokenLevel[tokenIndex])] + "\n";
                            debugText += " brPrecedingSQLMasterKeyword[tBelongsToBr[currentTCnt]]= " + levelPrecedingMasterKeyword[(tokenLevel[tokenIndex])] + "\n";
                            debugText += " brPrimaryIndent[tBelongsToBr[currentTCnt]]= " + bracketIndentOfLevel[(tokenLevel[tokenIndex])] + "\n";
                            debugText += " brMaxLengthSQLKeyword[tBelongsToBr[currentTCnt]]= " + maxKeywordLength[(tokenLevel[tokenIndex])] + "\n";
                            appendStyledText(document.getLength(), debugText, currentStyle);
                        }
                    }
                }
            }
            appendStyledText(document.getLength(), valueClose, blackStyle);

            if (showDebugInfo) {
                appendStyledText(document.getLength(), warningMessage, blueStyle);
            }
            return;
        }
        try {
            document.remove(0, document.getLength());
            appendStyledText(document.getLength(), originalSql, blackStyle);
        } catch (Exception e) {
        }
    }

    private void formatToken() {
        breaksAfter = 0;
        breaksBefore = prevBreaksAfter; // break requested by the previous token
        prevBreaksAfter = 0;
        breakBefore = 0;
        breakAfter = 0;
        indentIncrease = 0;
        indentIncreaseAfter = 0;
        isKeyword[tokenIndex] = false;
        isKeywordStyled[tokenIndex] = false;
        isCaseKeyword[tokenIndex] = false;
        needsBreakAfter[tokenIndex] = false;
        statementKeyword[tokenIndex] = statementKeyword[previousNonEmptyIndex(tokenIndex)];
        isNumericList = false;
        handleLineComment();
        handleStringLiteral();
        handleBracketIdentifier();
        handleQuotedIdentifier();
        markLineBreakFlags();
        if (!isNonFormatted[tokenIndex]) {
            if (isInSql[tokenIndex]) {
                handleSqlClauses();
                if (dialect.equalsIgnoreCase("Oracle")) {
                    handleOracleClauses();
                }
                if (dialect.equalsIgnoreCase("MSAccess")) {
                    handleMsAccessClauses();
                }
            }
            if (!isInSql[tokenIndex]) {
                if (dialect.equalsIgnoreCase("Any SQL") || dialect.equalsIgnoreCase("Oracle") || dialect.equalsIgnoreCase("DB2/UDB") || dialect.equalsIgnoreCase("Sybase") || dialect.equalsIgnoreCase("Informix")) {
                    handlePlSqlKeywords();
                }
                if (dialect.equalsIgnoreCase("DB2/UDB")) {
                    handleDb2Keywords();
                }
                if (dialect.equalsIgnoreCase("T-SQL")) {
                    handleTSqlKeywords();
                }
                if (dialect.equalsIgnoreCase("SQL Server")) {
                    handleSqlServerKeywords();
                }
            }
        }
        isOutputToken[tokenIndex] = true;
        if (isInComment[tokenIndex] && removeComments == true) {
            isOutputToken[tokenIndex] = false;
        }
        if (isInLiteral[tokenIndex] && !isLiteralEnd[tokenIndex]) {
            isOutputToken[tokenIndex] = false;
        }
        if (isBracketBlock[tokenIndex] && !isBlockEnd[tokenIndex]) {
            isOutputToken[tokenIndex] = false;
        }
        if (isInDoubleQuotes[tokenIndex] && !isDoubleQuoteEnd[tokenIndex]) {
            isOutputToken[tokenIndex] = false;
        }
        if (isOutputToken[tokenIndex]) {
            applyFormatRules();
        }
        if (!isNonFormatted[tokenIndex]) {
            if (!tokens[tokenIndex].equals("")) {
                beforePreviousToken = previousToken;
                previousWord = tokens[tokenIndex];
                previousToken = tokens[tokenIndex];
                previousTokenIndex = tokenIndex;
                lastWordIndex = tokenIndex;
                if (!tokens[tokenIndex].equals("(")) {
                    lastWord = tokens[tokenIndex];
                }
            }
        } else {
            previousToken = "";
            beforePreviousToken = "";
        }
        prevBreaksAfter = breaksAfter;
    }

    private void handleLineComment() {
        if (isInComment[tokenIndex]) {
            if (isSlashComment[tokenIndex]) {
                breaksBefore = 1;
            }
            // Line comments that stay inside a line are turned into block comments
            if ((compactMode || keepCommentsInline || isInSmallSql[tokenIndex] && newlinesBefore[tokenIndex] == 0 && tokenIndex > 1) && !removeComments) {
                if (isDashComment[tokenIndex]) {
                    openLineComment = true;
                    tokens[tokenIndex] = "/*" + tokens[tokenIndex];
                    changeLog += "\n Line " + (outputLineCount + 1) + ": Added /* ... */ around the line comments";
                }
                if (isCommentBreak[tokenIndex] && openLineComment) {
                    tokens[tokenIndex] = tokens[tokenIndex] + "*/";
                    openLineComment = false;
                }
            }
            if (isDashComment[tokenIndex] && breaksBefore > 0 && newlinesBefore[tokenIndex] == 0) {
                breaksBefore = 0;
            }
            if (isDashComment[tokenIndex] && breakAfterLineComment) {
                breaksBefore = 1;
            }
        }
    }

    private void handleStringLiteral() {
        // Collect the literal into its last token
        if (isInLiteral[tokenIndex]) {
            if (isLiteralStart[tokenIndex]) {
                pendingSpaces = spacesBefore[tokenIndex];
            } else {
                for (int ns = 1; ns <= spacesBefore[tokenIndex]; ns++) {
                    pendingLeadingText += " ";
                }
                for (int nb = 1; nb <= newlinesBefore[tokenIndex]; nb++) {
                    pendingLeadingText += "\n";
                }
            }
            pendingLeadingText += tokens[tokenIndex];
            if (isLiteralEnd[tokenIndex]) {
                spacesBefore[tokenIndex] = pendingSpaces;
                tokens[tokenIndex] = pendingLeadingText;
                pendingLeadingText = "";
            } else {
                removeTokens(tokenIndex, 1);
            }
            if (breaksBefore > 0 && !isLiteralEnd[tokenIndex]) {
                breaksAfter = breaksBefore;
                breaksBefore = 0;
            }
        }
    }

    private void handleBracketIdentifier() {
        // Collect the [bracketed name] into its last token
        if (isBracketBlock[tokenIndex]) {
            if (isBracketStart[tokenIndex]) {
                pendingSqlSpaces = spacesBefore[tokenIndex];
            } else {
                for (int ns = 1; ns <= spacesBefore[tokenIndex]; ns++) {
                    pendingSqlText += " ";
                }
            }
            pendingSqlText += tokens[tokenIndex];
            if (isBlockEnd[tokenIndex]) {
                spacesBefore[tokenIndex] = pendingSqlSpaces;
                tokens[tokenIndex] = pendingSqlText;
                pendingSqlText = "";
            } else {
                removeTokens(tokenIndex, 1);
            }
            if (breaksBefore > 0 && !isBlockEnd[tokenIndex]) {
                breaksAfter = breaksBefore;
                breaksBefore = 0;
            }
        }
    }

    private void handleQuotedIdentifier() {
        // Collect the "quoted name" into its last token
        if (isInDoubleQuotes[tokenIndex]) {
            if (isDoubleQuoteStart[tokenIndex]) {
                pendingQuoteSpaces = spacesBefore[tokenIndex];
            } else {
                for (int ns = 1; ns <= spacesBefore[tokenIndex]; ns++) {
                    pendingQuoteText += " ";
                }
            }
            pendingQuoteText += tokens[tokenIndex];
            if (isDoubleQuoteEnd[tokenIndex]) {
                spacesBefore[tokenIndex] = pendingQuoteSpaces;
                tokens[tokenIndex] = pendingQuoteText;
                pendingQuoteText = "";
            } else {
                removeTokens(tokenIndex, 1);
            }
            if (breaksBefore > 0 && !isDoubleQuoteEnd[tokenIndex]) {
                breaksAfter = breaksBefore;
                breaksBefore = 0;
            }
        }
    }

    private void markLineBreakFlags() {
        if (newlinesBefore[tokenIndex] > 0) {
            if (!isInLiteral[tokenIndex] && !isBlockComment[tokenIndex] && !isBracketBlock[tokenIndex] && !isInDoubleQuotes[tokenIndex] && isDashComment[tokenIndex]) {
                breaksBefore = 1;
            }
            if (isBlockComment[tokenIndex]) {
                breaksBefore = 1;
            }
            // These dialects keep the line breaks outside of SQL statements
            if (!isInSql[tokenIndex] && (dialect.equalsIgnoreCase("T-SQL") || dialect.equalsIgnoreCase("SQL Server") || dialect.equalsIgnoreCase("Sybase") || dialect.equalsIgnoreCase("Informix") || dialect.equalsIgnoreCase("MYSQL") || dialect.equalsIgnoreCase("PostgreSQL"))) {
                breaksBefore = 1;
            }
        }
    }

    private void handleSqlClauses() {
        if (tokens[tokenIndex].equals("(") && (levelSurroundsSql[(tokenLevel[tokenIndex])] || levelAfterMasterKeyword[(tokenLevel[tokenIndex])])) {
            levelListsItems[(tokenLevel[tokenIndex])] = true;
        }
        // A closing bracket returns to the indention of its opening bracket
        if (tokens[tokenIndex].equalsIgnoreCase(")")) {
            currentIndent = bracketIndentOfLevel[(tokenLevel[tokenIndex])];
        }
        if (isSqlStartKeyword(tokens[tokenIndex], tokenIndex)) {
            pushKeyword();
            markBreakAfterClause();
        }
        // Clause keywords: FROM WHERE HAVING INTO ON GROUP BY SORT BY ORDER BY and SET of an UPDATE
        if ((tokens[tokenIndex].equalsIgnoreCase("from") || tokens[tokenIndex].equalsIgnoreCase("where") || tokens[tokenIndex].equalsIgnoreCase("having") || tokens[tokenIndex].equalsIgnoreCase("into") || tokens[tokenIndex].equalsIgnoreCase("on") && isInJoin[tokenIndex] || tokens[tokenIndex].equalsIgnoreCase("group by") || tokens[tokenIndex].equalsIgnoreCase("sort by") || tokens[tokenIndex].equalsIgnoreCase("order by") || tokens[tokenIndex].equalsIgnoreCase("set") && levelMasterKeyword[(tokenLevel[tokenIndex])].equalsIgnoreCase("update")) && !levelPrecedingWord[(tokenLevel[tokenIndex])].equalsIgnoreCase("decode") && !levelPrecedingWord[(tokenLevel[tokenIndex])].equalsIgnoreCase("over") && !levelPrecedingWord[(tokenLevel[tokenIndex])].equalsIgnoreCase("extract")) {
            pushKeyword();
            markBreakAfterClause();
            markBreakAfterKeyword(tokens[tokenIndex]);

            breakBefore = 1;
            indentIncreaseAfter = 1;
            breaksBefore = 1;
            breaksAfter = 1;
        }

        if (tokens[tokenIndex].equalsIgnoreCase("set")) {
            pushKeyword();
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("distinct")) {
            pushKeyword();
            if (lastWord.equalsIgnoreCase("select")) {
                markBreakAfterModifier();
                breaksBefore = 0;
                breaksAfter = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("next") && lastWord.equalsIgnoreCase("Fetch")) {
            pushKeyword();
            markBreakAfterModifier();
            breaksBefore = 0;
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("between") || tokens[tokenIndex].equalsIgnoreCase("values") || tokens[tokenIndex].equalsIgnoreCase("in")) {
            pushKeyword();
        }
        if (tokens[tokenIndex].equalsIgnoreCase("as")) {
            breaksBefore = 0;
        }
        if (isJoinStart[tokenIndex]) {
            indentIncreaseAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("left outer join") || tokens[tokenIndex].equalsIgnoreCase("right outer join") || tokens[tokenIndex].equalsIgnoreCase("full inner join") || tokens[tokenIndex].equalsIgnoreCase("full outer join") || tokens[tokenIndex].equalsIgnoreCase("inner join") || tokens[tokenIndex].equalsIgnoreCase("outer join") || tokens[tokenIndex].equalsIgnoreCase("left join") || tokens[tokenIndex].equalsIgnoreCase("right join") || tokens[tokenIndex].equalsIgnoreCase("full join") || tokens[tokenIndex].equalsIgnoreCase("cross join") || tokens[tokenIndex].equalsIgnoreCase("join")) {
            pushKeyword();
            markBreakAfterClause();
        }
        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
            pushKeyword();
            indentIncreaseAfter = 2;
            if ((breakAfterComma && !breakBeforeComma) || caseOnNewLine) {
                breaksBefore = 1;
            }
            isCaseKeyword[tokenIndex] = true;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("when") && isInCase[tokenIndex]) {
            isCaseKeyword[tokenIndex] = true;
            pushKeyword();
            breaksBefore = 1;
            breakBefore = 1;
            indentIncreaseAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("then") && isInCase[tokenIndex] || tokens[tokenIndex].equalsIgnoreCase("else") && isInCase[tokenIndex]) {
            isCaseKeyword[tokenIndex] = true;
            pushKeyword();
            breaksBefore = 1;
            breakBefore = 1;
            indentIncreaseAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("end")) {
            pushKeyword();
            if (isInCase[tokenIndex]) {
                isCaseKeyword[tokenIndex] = true;
            }
            breaksBefore = 1;
            breakBefore = 2;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("||")) {
            pushKeyword();
            if (breakBeforeConcat) {
                breaksAfter = 1;
            }
            if (breakAfterConcat) {
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("or")) {
            pushKeyword();
            if (breakBeforeOr) {
                breaksAfter = 1;
            }
            if (breakAfterOr) {
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("and")) {
            pushKeyword();
            // The AND of a BETWEEN gets no break
            if (!keywordStack[keywordStackTop - 1].equalsIgnoreCase("between")) {
                if (breakBeforeOr) {
                    breaksAfter = 1;
                }
                if (breakAfterOr) {
                    breaksBefore = 1;
                }
            }
        }
        // WITH, but not the table hint WITH (NOLOCK)
        if (tokens[tokenIndex].equalsIgnoreCase("with") && !nextWordSkippingBracket(tokenIndex).equalsIgnoreCase("NOLOCK")) {
            pushKeyword();
            breakBefore = 1;
            indentIncreaseAfter = 1;
            breaksBefore = 1;
        }

        if (tokens[tokenIndex].equals(",") && levelListsItems[(tokenLevel[tokenIndex])]) {
            commaCount++;
            if (commaCount >= minCommaItems) {
                // A comma between two numbers gets no line break
                try {
                    Integer.parseInt(nextTokenIfNoSpace(tokenIndex));
                    Integer.parseInt(previousTokenIfNoSpace(tokenIndex));
                    isNumericList = true;
                } catch (NumberFormatException nonNumberExceptionThrown) {
                    isNumericList = false;
                    if (breakAfterComma) {
                        breaksAfter = 1;
                    }
                    if (breakBeforeComma) {
                        breaksBefore = 1;
                    }
                }
            }
        }
        // Semicolon terminates a statement
        if (tokens[tokenIndex].equals(";")) {
            breaksBefore = 0;
            breaksAfter = 2;
        }
    }

    private void handleOracleClauses() {
        if ((tokens[tokenIndex].equalsIgnoreCase("Rollup") || tokens[tokenIndex].equalsIgnoreCase("Cube")) && previousNonCommentToken(tokenIndex).equalsIgnoreCase("with")) {
            pushKeyword();
        }
        if ((tokens[tokenIndex].equalsIgnoreCase("Rollup") || tokens[tokenIndex].equalsIgnoreCase("Cube")) && previousNonCommentToken(tokenIndex).equalsIgnoreCase("by")) {
            pushKeyword();
        }
        // Multi-table insert: INSERT ALL / INSERT FIRST
        if (tokens[tokenIndex].equalsIgnoreCase("ALL") && previousNonCommentToken(tokenIndex).equalsIgnoreCase("Insert")) {
            pushKeyword();
            breaksBefore = 0;
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("FIRST") && previousNonCommentToken(tokenIndex).equalsIgnoreCase("Insert")) {
            pushKeyword();
            breaksBefore = 0;
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Returning") && levelMasterKeyword[(tokenLevel[tokenIndex])].equalsIgnoreCase("Insert")) {
            pushKeyword();
            markBreakAfterClause();
            breakBefore = 1;
            indentIncreaseAfter = 1;
            breaksBefore = 1;
            breaksAfter = 1;
        }
        // Substitution variables &XX
        if (tokens[tokenIndex].startsWith("&")) {
            breaksBefore = 1;
        }
    }

    private void handleMsAccessClauses() {
        if (tokens[tokenIndex].equalsIgnoreCase("iif")) {
            pushKeyword();
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("(") && lastWord.equalsIgnoreCase("iif")) {
            levelSurroundsCondition[tokenLevel[tokenIndex]] = true;
            levelListsItems[tokenLevel[tokenIndex]] = false;
            breaksBefore = 1;
            breaksAfter = 0;
            indentIncreaseAfter = 1;
        }
    }

    private void handlePlSqlKeywords() {
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
            if (levelSurroundsCondition[(tokenLevel[tokenIndex])] || levelSurroundsCase[(tokenLevel[tokenIndex])]) {
                breaksAfter = 1;
                breaksBefore = 1;
                indentIncreaseAfter = 1;
            }
            if (lastWord.equalsIgnoreCase("Object") || lastWord.equalsIgnoreCase("Record")) {
                levelListsItems[tokenLevel[tokenIndex]] = true;
                breaksAfter = 1;
                breaksBefore = 1;
                indentIncreaseAfter = 1;
            }
            // Parameter list of a routine
            if (statementKeyword[previousWordIndex(tokenIndex)].equalsIgnoreCase("Procedure") || statementKeyword[previousWordIndex(tokenIndex)].equalsIgnoreCase("Function") || statementKeyword[previousWordIndex(tokenIndex)].equalsIgnoreCase("package") || statementKeyword[previousWordIndex(tokenIndex)].toLowerCase().startsWith("package.")) {
                levelListsItems[tokenLevel[tokenIndex]] = true;
                breaksBefore = 1;
                breaksAfter = 1;
                indentIncreaseAfter = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase(")")) {
            currentIndent = bracketIndentOfLevel[(tokenLevel[tokenIndex])];
        }
        if (tokens[tokenIndex].equalsIgnoreCase("-") && newlinesBefore[tokenIndex + 1] > 0) {
            breaksAfter = 1;
        }
        if (!isNonFormatted[tokenIndex]) {
            if ((isInKeywordList("@" + tokens[tokenIndex] + "@", executeCommands) || tokens[tokenIndex].startsWith("@")) && !tokens[tokenIndex - 1].equalsIgnoreCase("set")) {
                markKeywordStyled();
                breaksBefore = 1;
            }
            // "/" or "Run" on a line of its own
            if ((tokens[tokenIndex].equals("/") || tokens[tokenIndex].equalsIgnoreCase("Run")) && newlinesBefore[tokenIndex] > 0 && newlinesBefore[tokenIndex + 1] > 0) {
                markKeywordStyled();
                breaksBefore = 1;
                breaksAfter = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Create")) {
            markKeywordStyled();
            breakBefore = 1;
            indentIncreaseAfter = 1;
            breaksBefore = 1;
            currentIndent = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Function")) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            if (inFunctionDeclaration) {
                breakBefore = 1;
                inRoutineBody = false;
            }
            inFunctionDeclaration = true;
            indentIncreaseAfter = 1;
            if (!previousWord.equalsIgnoreCase("Member")) {
                breaksBefore = 1;
            }
            if (inRoutineBody) {
                breakBefore = 1;
                inRoutineBody = false;
            }
        }
        if (tokens[tokenIndex].equals(",") && levelListsItems[(tokenLevel[tokenIndex])]) {
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Procedure") || tokens[tokenIndex].equalsIgnoreCase("package") || tokens[tokenIndex].toLowerCase().startsWith("package.")) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            indentIncreaseAfter = 1;
            breakBefore = 1;
            if (!previousWord.equalsIgnoreCase("Member")) {
                breaksBefore = 1;
            }
            if (inRoutineBody) {
                breakBefore = 1;
                inRoutineBody = false;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("If")) {
            markKeywordStyled();
            // Not for "end if"
            if (!previousNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncreaseAfter = 1;
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Type")) {
            markKeywordStyled();
            breakBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("loop")) {
            markKeywordStyled();
            // Not for "end loop"
            if (!previousNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncreaseAfter = 1;
                breaksAfter = 1;
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("return")) {
            markKeywordStyled();
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("declare")) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            inDeclareBlock = true;
            breaksBefore = 1;
            indentIncreaseAfter = 1;
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("begin")) {
            markKeywordStyled();
            indentIncreaseAfter = 1;
            if (inRoutineBody || inDeclareBlock) {
                inRoutineBody = false;
                inDeclareBlock = false;
                breakBefore = 1;
            }
            breaksAfter = 1;
            breaksBefore = 1;
        }
        // IS / AS of a routine, but not IS NULL, IS NOT, CAST(.. AS ..) or a data type
        if ((tokens[tokenIndex].equalsIgnoreCase("is") || tokens[tokenIndex].equalsIgnoreCase("as")) && !nextTokenText(tokenIndex).equalsIgnoreCase("Null") && !nextTokenText(tokenIndex).equalsIgnoreCase("Not") && !levelPrecedingWord[tokenLevel[tokenIndex]].equalsIgnoreCase("Cast") && !isInKeywordList("@" + nextTokenText(tokenIndex) + "@", dataTypeNames)) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            inRoutineBody = true;
            indentIncreaseAfter = 1;
            breakBefore = 1;
            breaksAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Cursor")) {
            markKeywordStyled();
            inCursorDeclaration = true;
            indentIncreaseAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Exception") && !nextTokenText(tokenIndex).equals(";")) {
            markKeywordStyled();
            indentIncreaseAfter = 1;
            breakBefore = 1;
            breaksAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("end")) {
            markKeywordStyled();
            breakBefore = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
            markKeywordStyled();
            // Not for "end case"
            if (!previousNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncreaseAfter = 1;
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("when")) {
            markKeywordStyled();
            breaksBefore = 1;
            indentIncreaseAfter = 1;
            breakBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("For")) {
            markKeywordStyled();
        }
        if (tokens[tokenIndex].equalsIgnoreCase("then")) {
            markKeywordStyled();
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("in")) {
            markKeywordStyled();
        }
        if (tokens[tokenIndex].equalsIgnoreCase("else")) {
            markKeywordStyled();
            breaksBefore = 1;
            breaksAfter = 1;
            indentIncreaseAfter = 1;
            breakBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") || tokens[tokenIndex].equalsIgnoreCase("elsif")) {
            markKeywordStyled();
            breaksBefore = 1;
            breaksAfter = 0;
            indentIncreaseAfter = 1;
            breakBefore = 1;
        }
        if (tokens[tokenIndex].equals(";")) {
            markKeywordStyled();
            statementKeyword[tokenIndex] = "";
            breaksAfter = 1;
        }
    }

    private void handleDb2Keywords() {
        if (tokens[tokenIndex].equalsIgnoreCase("Create")) {
            markKeywordStyled();
            breakBefore = 1;
            indentIncreaseAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Object") || tokens[tokenIndex].equalsIgnoreCase("Record")) {
            markKeywordStyled();
            indentIncreaseAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Function")) {
            markKeywordStyled();
            if (inFunctionDeclaration) {
                breakBefore = 1;
                inRoutineBody = false;
            }
            inFunctionDeclaration = true;
            indentIncreaseAfter = 1;
            if (!previousWord.equalsIgnoreCase("Member")) {
                breaksBefore = 1;
            }
            if (inRoutineBody) {
                breakBefore = 1;
                inRoutineBody = false;
            }
        }
        if (tokens[tokenIndex].equals(",") && levelListsItems[(tokenLevel[tokenIndex])]) {
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Procedure")) {
            markKeywordStyled();
            indentIncreaseAfter = 1;
            breakBefore = 1;
            if (!previousWord.equalsIgnoreCase("Member")) {
                breaksBefore = 1;
            }
            if (inRoutineBody) {
                breakBefore = 1;
                inRoutineBody = false;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("If")) {
            markKeywordStyled();
            // Not for "end if"
            if (!previousNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncreaseAfter = 1;
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Type")) {
            markKeywordStyled();
            // Not for "declare type"
            if (!previousNonCommentToken(tokenIndex).equalsIgnoreCase("declare")) {
                breakBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("loop")) {
            markKeywordStyled();
            // Not for "end loop"
            if (!previousNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncreaseAfter = 1;
                breaksAfter = 1;
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("declare")) {
            markKeywordStyled();
            breaksBefore = 1;
            indentIncreaseAfter = 1;
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("return")) {
            markKeywordStyled();
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("begin")) {
            markKeywordStyled();
            indentIncreaseAfter = 1;
            if (inRoutineBody) {
                inRoutineBody = false;
            }
            if (!previousWord.equalsIgnoreCase("then") && !previousWord.equalsIgnoreCase("else") && !previousWord.equalsIgnoreCase("elsif") && !previousWord.equalsIgnoreCase("elseif")) {
                breakBefore = 1;
            }
            breaksAfter = 1;
            breaksBefore = 1;
        }
        if ((tokens[tokenIndex].equalsIgnoreCase("is") || tokens[tokenIndex].equalsIgnoreCase("as")) && !nextTokenText(tokenIndex).equalsIgnoreCase("Null") && !nextTokenText(tokenIndex).equalsIgnoreCase("Not") && !levelPrecedingWord[tokenLevel[tokenIndex]].equalsIgnoreCase("Cast")) {
            markKeywordStyled();
            inRoutineBody = true;
            indentIncreaseAfter = 1;
            breakBefore = 1;
            breaksAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Exception")) {
            markKeywordStyled();
            indentIncreaseAfter = 1;
            breakBefore = 1;
            breaksAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("end")) {
            markKeywordStyled();
            breakBefore = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
            markKeywordStyled();
            // Not for "end case"
            if (!previousNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncreaseAfter = 1;
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("when")) {
            markKeywordStyled();
            breaksBefore = 1;
            indentIncreaseAfter = 1;
            breakBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("For")) {
            markKeywordStyled();
        }
        if (tokens[tokenIndex].equalsIgnoreCase("then")) {
            markKeywordStyled();
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("in") || tokens[tokenIndex].equalsIgnoreCase("out") || tokens[tokenIndex].equalsIgnoreCase("inout")) {
            markKeywordStyled();
        }
        if (tokens[tokenIndex].equalsIgnoreCase("else")) {
            markKeywordStyled();
            breaksBefore = 1;
            breaksAfter = 1;
            indentIncreaseAfter = 1;
            breakBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") || tokens[tokenIndex].equalsIgnoreCase("elsif")) {
            markKeywordStyled();
            breaksBefore = 1;
            breaksAfter = 1;
            indentIncreaseAfter = 1;
            breakBefore = 1;
        }
        if (tokens[tokenIndex].equals(";")) {
            markKeywordStyled();
            breaksAfter = 1;
        }
    }

    private void handleTSqlKeywords() {
        if (tokens[tokenIndex].equalsIgnoreCase("GO")) {
            markKeywordStyled();
            breaksBefore = 1;
            breaksAfter = 1;
        }
    }

    private void handleSqlServerKeywords() {
        if (tokens[tokenIndex].equalsIgnoreCase("(")) {
            if (levelSurroundsCondition[(tokenLevel[tokenIndex])] || levelSurroundsCase[(tokenLevel[tokenIndex])]) {
                breaksAfter = 1;
                breaksBefore = 1;
                indentIncreaseAfter = 1;
            }
            if (lastWord.equalsIgnoreCase("Object") || lastWord.equalsIgnoreCase("Record")) {
                levelListsItems[tokenLevel[tokenIndex]] = true;
                breaksAfter = 1;
                breaksBefore = 1;
                indentIncreaseAfter = 1;
            }
            // Parameter list of a routine
            if (statementKeyword[previousWordIndex(tokenIndex)].equalsIgnoreCase("Procedure") || statementKeyword[previousWordIndex(tokenIndex)].equalsIgnoreCase("Function")) {
                levelListsItems[tokenLevel[tokenIndex]] = true;
                breaksBefore = 1;
                breaksAfter = 1;
                indentIncreaseAfter = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase(")")) {
            currentIndent = bracketIndentOfLevel[(tokenLevel[tokenIndex])];
        }
        if (tokens[tokenIndex].equalsIgnoreCase("loop")) {
            markKeywordStyled();
            // Not for "end loop"
            if (!previousNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncreaseAfter = 1;
                breaksAfter = 1;
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Type")) {
            markKeywordStyled();
            breakBefore = 1;
        }
        // IS / AS of a routine, but not after a @variable
        if ((tokens[tokenIndex].equalsIgnoreCase("is") || tokens[tokenIndex].equalsIgnoreCase("as")) && !nextTokenText(tokenIndex).equalsIgnoreCase("Null") && !nextTokenText(tokenIndex).equalsIgnoreCase("Not") && !previousNonCommentToken(tokenIndex).startsWith("@") && !levelPrecedingWord[tokenLevel[tokenIndex]].equalsIgnoreCase("Cast")) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            inRoutineBody = true;
            indentIncreaseAfter = 1;
            breakBefore = 1;
            breaksAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Cursor")) {
            markKeywordStyled();
            inCursorDeclaration = true;
            indentIncreaseAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Exception") && !nextTokenText(tokenIndex).equals(";")) {
            markKeywordStyled();
            indentIncreaseAfter = 1;
            breakBefore = 1;
            breaksAfter = 1;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("end")) {
            markKeywordStyled();
            breakBefore = 1;
            breaksBefore = 1;
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("For")) {
            markKeywordStyled();
        }
        if (tokens[tokenIndex].equalsIgnoreCase("in")) {
            markKeywordStyled();
        }
        if (tokens[tokenIndex].equalsIgnoreCase("case")) {
            markKeywordStyled();
            // Not for "end case"
            if (!previousNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
                indentIncreaseAfter = 1;
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equalsIgnoreCase("when")) {
            markKeywordStyled();
            breaksBefore = 1;
            indentIncreaseAfter = 1;
            breakBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("print")) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            breaksBefore = 1;
        }
        if ((tokens[tokenIndex].equalsIgnoreCase("exec") || tokens[tokenIndex].equalsIgnoreCase("execute")) && !previousNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            breaksBefore = 1;
        }
        // "end exec"
        if ((tokens[tokenIndex].equalsIgnoreCase("exec") || tokens[tokenIndex].equalsIgnoreCase("execute")) && previousNonCommentToken(tokenIndex).equalsIgnoreCase("end")) {
            markKeywordStyled();
            breaksAfter = 1;
            breaksBefore = 0;
            breakBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Select")) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            breaksBefore = 1;
            indentIncreaseAfter = 0;
        }
        if ((tokens[tokenIndex].equalsIgnoreCase("Procedure") || tokens[tokenIndex].equalsIgnoreCase("Function")) && previousNonCommentToken(tokenIndex).equalsIgnoreCase("create")) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            currentIndent = 0;
            levelListsItems[tokenLevel[tokenIndex]] = true;
            breaksBefore = 0;
            indentIncreaseAfter = 0;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Declare")) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            levelListsItems[tokenLevel[tokenIndex]] = true;
            breaksBefore = 1;
            breaksAfter = 0;
            if (inDeclareBlock) {
                breakBefore = 1;
            }
            indentIncreaseAfter = 1;
            inDeclareBlock = true;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("set")) {
            markKeywordStyled();
            setStatementKeyword(tokens[tokenIndex]);
            if (inRoutineBody || inDeclareBlock) {
                breakBefore = 1;
                inRoutineBody = false;
                inDeclareBlock = false;
            }
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("Begin")) {
            markKeywordStyled();
            indentIncreaseAfter = 1;
            if (!statementKeyword[tokenLevel[tokenIndex]].equalsIgnoreCase("create") && !statementKeyword[tokenLevel[tokenIndex]].equalsIgnoreCase("package") && !statementKeyword[tokenLevel[tokenIndex]].toLowerCase().startsWith("package.") && !statementKeyword[tokenLevel[tokenIndex]].equalsIgnoreCase("procedure") && !statementKeyword[tokenLevel[tokenIndex]].equalsIgnoreCase("function") && !statementKeyword[tokenLevel[tokenIndex]].equalsIgnoreCase("declare") && !inRoutineBody && !inDeclareBlock) {
                breakBefore = 0;
            } else {
                breakBefore = 1;
                inRoutineBody = false;
                inDeclareBlock = false;
            }
            breaksBefore = 1;
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("If")) {
            markKeywordStyled();
            if (inRoutineBody || inDeclareBlock) {
                inRoutineBody = false;
                inDeclareBlock = false;
            }
            indentIncreaseAfter = 0;
            breakBefore = 0;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("then")) {
            markKeywordStyled();
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("else")) {
            markKeywordStyled();
            indentIncreaseAfter = 0;
            breakBefore = 0;
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("elseif") || tokens[tokenIndex].equalsIgnoreCase("elsif")) {
            markKeywordStyled();
            breaksBefore = 1;
            breaksAfter = 0;
            indentIncreaseAfter = 1;
            breakBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("return") || tokens[tokenIndex].equalsIgnoreCase("returns")) {
            markKeywordStyled();
            breaksBefore = 1;
        }
        if (tokens[tokenIndex].equalsIgnoreCase("GO")) {
            markKeywordStyled();
            breaksBefore = 1;
            breaksAfter = 1;
        }
        if (tokens[tokenIndex].equals(",") && levelListsItems[(tokenLevel[tokenIndex])]) {
            if (breakAfterComma) {
                breaksAfter = 1;
            }
            if (breakBeforeComma) {
                breaksBefore = 1;
            }
        }
        if (tokens[tokenIndex].equals(";")) {
            markKeywordStyled();
            breaksAfter = 1;
        }
    }

    private void applyFormatRules() {
        // Indention after brackets and SQL keywords
        if (!isNonFormatted[tokenIndex]) {
            if (tokens[tokenIndex].equals("(")) {
                if (levelAfterMasterKeyword[tokenLevel[tokenIndex]]) {
                    indentIncreaseAfter = 1;
                }
                if (levelSurroundsSql[tokenLevel[tokenIndex]] && subSqlOnNewLine) {
                    indentIncreaseAfter = 1;
                }
                if (levelSurroundsCondition[tokenLevel[tokenIndex]] && conditionOnNewLine) {
                    indentIncreaseAfter = 1;
                }
                if (levelSurroundsCase[tokenLevel[tokenIndex]] && conditionOnNewLine) {
                    indentIncreaseAfter = 1;
                }
            }
            if (isSqlStartKeyword(tokens[tokenIndex], tokenIndex)) {
                if (breakAfterKeyword) {
                    indentIncreaseAfter = 2;
                } else {
                    indentIncreaseAfter = 1;
                }
            }
        }
        if (isJoinStart[tokenIndex] && !breakInsideJoin) {
            breakBefore = 1;
        }
        if (isJoinEnd[tokenIndex] && breakInsideJoin && (!tokens[tokenIndex].equals(")") || !levelSurroundsSql[tokenLevel[tokenIndex]])) {
            breakAfter = 1;
        }
        // The end of a SQL reduces the indention
        if (isSqlEnd[tokenIndex]) {
            if (tokens[tokenIndex].equals(")") && levelSurroundsSql[tokenLevel[tokenIndex]]) {
                breakAfter = 1;
                if (isStatementEnd[tokenIndex] && levelHasSql[tokenLevel[tokenIndex]] || !isStatementEnd[tokenIndex] && !isSqlStartKeyword(nextNonCommentToken(tokenIndex), nextNonCommentIndex(tokenIndex))) {
                    breakAfter = 0;
                }
            } else {
                breakAfter = 1;
                if (breakAfterKeyword) {
                    breakAfter++;
                }
                if (isJoinEnd[tokenIndex] && breakInsideJoin) {
                    breakAfter++;
                }
            }
            if (inCursorDeclaration) {
                breakAfter++;
                inCursorDeclaration = false;
            }
        }
        if (tokenIndex == 1) {
            breaksBefore = 1;
        }
        // Small SQLs stay on one line
        if (isInSmallSql[tokenIndex] && breaksBefore > 0 && !isSmallSqlStart[tokenIndex] && (!isDashComment[tokenIndex] || newlinesBefore[tokenIndex] <= 0) && !isCommentEnd[previousNonEmptyIndex(tokenIndex)]) {
            breaksBefore = 0;
        }
        if (isSqlStartKeyword(tokens[tokenIndex], tokenIndex) && !isNonFormatted[tokenIndex]) {
            if (!tokens[tokenIndex].equalsIgnoreCase("union") && !tokens[tokenIndex].equalsIgnoreCase("union all") && !tokens[tokenIndex].equalsIgnoreCase("Except") && !tokens[tokenIndex].equalsIgnoreCase("intersect")) {
                breaksBefore = 1;
                breaksAfter = 1;
            } else {
                breaksBefore = 2;
                breaksAfter = 2;
            }
            if (sqlStartsWithBracket[tokenSqlIndex[tokenIndex]] && !subSqlOnNewLine) {
                breaksBefore = 0;
            }
        }
        if (isSqlStart[tokenIndex] && (previousNonCommentToken(tokenIndex).equalsIgnoreCase("union") || previousNonCommentToken(tokenIndex).equalsIgnoreCase("union all") || previousNonCommentToken(tokenIndex).equalsIgnoreCase("Except") || previousNonCommentToken(tokenIndex).equalsIgnoreCase("intersect"))) {
            breaksBefore = 2;
        }
        if (breaksBefore > 1 && !isBlockComment[tokenIndex] && !allowDoubleBreaks) {
            breaksBefore = 1;
        }
        if (needsBreakAfter[tokenIndex] && !keepSubSqlSpacing) {
            breaksAfter = 0;
        }
        if (isInJoin[tokenIndex] && (breaksAfter > 0 || breaksBefore > 0) && !onClauseInline && !isInComment[tokenIndex]) {
            breaksAfter = 0;
            if (!isJoinStart[tokenIndex]) {
                breaksBefore = 0;
            }
        }
        if (tokens[tokenIndex].equals("(") && !isInComment[tokenIndex]) {
            if (levelSurroundsSql[tokenLevel[tokenIndex]]) {
                if (subSqlOnNewLine) {
                    breaksBefore = 1;
                    breaksAfter = 1;
                } else {
                    breaksBefore = 1;
                    breaksAfter = 0;
                }
                if (!breakAfterComma && previousTokenUntilComment(tokenIndex).equals(",")) {
                    breaksBefore = 0;
                }
            }
            if (levelAfterMasterKeyword[tokenLevel[tokenIndex]]) {
                breaksBefore = 1;
                breaksAfter = 1;
            }
            if (levelSurroundsCase[tokenLevel[tokenIndex]] && !breakAfterComma && previousTokenUntilComment(tokenIndex).equals(",")) {
                breaksBefore = 0;
            }
            if (levelSurroundsCondition[tokenLevel[tokenIndex]]) {
                if (!conditionOnNewLine) {
                    breaksAfter = 0;
                    breaksBefore = 0;
                } else {
                    breaksAfter = 1;
                    breaksBefore = 1;
                }
            }
            if (isInCase[tokenIndex]) {
                if (levelSurroundsCase[tokenLevel[tokenIndex]] && !caseOnNewLine) {
                    breaksAfter = 0;
                    breaksBefore = 0;
                }
                if (levelSurroundsCondition[tokenLevel[tokenIndex]] && (!conditionOnNewLine || !caseOnNewLine || !whenOnNewLine)) {
                    breaksAfter = 0;
                    breaksBefore = 0;
                }
            }
        }
        if (tokens[tokenIndex].equals(")") && !isInComment[tokenIndex]) {
            if (levelSurroundsSql[tokenLevel[tokenIndex]]) {
                if (subSqlOnNewLine) {
                    breaksBefore = 1;
                    breaksAfter = 1;
                } else {
                    breaksBefore = 1;
                    breaksAfter = 0;
                }
            }
            if (levelAfterMasterKeyword[tokenLevel[tokenIndex]]) {
                breaksBefore = 1;
                breaksAfter = 1;
            }
            if (levelSurroundsCondition[tokenLevel[tokenIndex]]) {
                if (!conditionOnNewLine) {
                    breaksAfter = 0;
                    breaksBefore = 0;
                } else {
                    breaksAfter = 1;
                    breaksBefore = 1;
                }
            }
        }
        if (isInCase[tokenIndex]) {
            if (!caseOnNewLine) {
                if (isCaseKeyword[tokenIndex]) {
                    breaksAfter = 0;
                }
                if (isCaseKeyword[tokenIndex] && (!breakAfterComma || !tokens[tokenIndex].equalsIgnoreCase("Case"))) {
                    breaksBefore = 0;
                }
                if (tokens[tokenIndex].equalsIgnoreCase("and") || tokens[tokenIndex].equalsIgnoreCase("Or")) {
                    breaksBefore = 0;
                }
            }
            if (caseOnNewLine) {
                if (isCaseKeyword[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("When") && !whenOnNewLine) {
                    breaksBefore = 0;
                }
                if (isCaseKeyword[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("Then") && !thenOnNewLine) {
                    breaksBefore = 0;
                }
                if (isCaseKeyword[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("Else") && !elseOnNewLine) {
                    breaksBefore = 0;
                }
                if ((tokens[tokenIndex].equalsIgnoreCase("and") || tokens[tokenIndex].equalsIgnoreCase("Or")) && !andOnNewLine) {
                    breaksBefore = 0;
                }
            }
            if (tokens[tokenIndex].equalsIgnoreCase("Case") && breakBeforeComma && previousNonCommentToken(tokenIndex).equals(",")) {
                breaksBefore = 0;
            }
        }
        if (compactMode && isInSql[tokenIndex]) {
            breaksAfter = 0;
            breaksBefore = 0;
        }
        // A token after the end of a comment starts a new line
        if (isCommentEnd[previousNonEmptyIndex(tokenIndex)] && !compactMode && breaksBefore == 0) {
            breaksBefore = 1;
        }
        if (compactMode && isInSql[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("From")) {
            spacesBefore[nextNonEmptyIndex(tokenIndex)]++;
        }
        if (removeLeadingSpaces && breaksBefore > 0) {
            spacesBefore[tokenIndex] = 0;
        }
        // Spaces that line up the first item after a clause keyword
        int extraSpaces = 0;
        if (isInSql[tokenIndex] && !isInSmallSql[tokenIndex] && !isNonFormatted[tokenIndex] && !compactMode) {
            if (tokens[tokenIndex].equalsIgnoreCase("(") && nextTokenText(tokenIndex).equalsIgnoreCase("Select") && !subSqlOnNewLine) {
                spacesBefore[nextNonEmptyIndex(tokenIndex)] = 0;
            }
            if (needsBreakAfter[previousTokenIndex] && !keepSubSqlSpacing && !isKeyword[tokenIndex] && !tokens[tokenIndex].equalsIgnoreCase("(")) {
                if (previousToken.equalsIgnoreCase("from") || previousToken.equalsIgnoreCase("where") || previousToken.equalsIgnoreCase("on") && isInJoin[previousTokenIndex] && onClauseInline || previousToken.equalsIgnoreCase("fetch") || previousToken.equalsIgnoreCase("set") && levelMasterKeyword[tokenLevel[tokenIndex]].equalsIgnoreCase("Update") || previousToken.equalsIgnoreCase("into")) {
                    extraSpaces = indentSize - (useIndentLength ? indentWidth : previousToken.length()) - 1;
                }
                if (previousToken.equalsIgnoreCase("case") && caseOnNewLine || previousToken.equalsIgnoreCase("when") && caseOnNewLine && whenOnNewLine || previousToken.equalsIgnoreCase("then") && caseOnNewLine && thenOnNewLine || previousToken.equalsIgnoreCase("else") && caseOnNewLine && elseOnNewLine) {
                    extraSpaces = indentSize - previousToken.length() - 1;
                }
                if (previousToken.equalsIgnoreCase("Select")) {
                    if (beforePreviousToken.equalsIgnoreCase("(") && !subSqlOnNewLine) {
                        if (!subSqlOnNewLine) {
                            extraSpaces = indentSize - (useIndentLength ? indentWidth : previousToken.length()) - 2;
                        } else {
                            extraSpaces = indentSize - (useIndentLength ? indentWidth : previousToken.length() + 1);
                        }
                    } else {
                        extraSpaces = indentSize - (useIndentLength ? indentWidth : previousToken.length()) - 1;
                    }
                    if (breakAfterKeyword) {
                        extraSpaces = (extraSpaces >= 0 ? extraSpaces : 0) + indentSize;
                    }
                }
            }
        }
        if (extraSpaces < 0) {
            extraSpaces = 0;
        }
        spacesBefore[tokenIndex] += extraSpaces;
        currentIndent += indentIncrease * indentSize;
        currentIndent -= breakBefore * indentSize;
        if (currentIndent < 0) {
            currentIndent = 0;
        }
        if (!isSqlEnd[tokenIndex] && tokens[tokenIndex].equals(")") && currentIndent < sqlPrimaryIndent[tokenSqlIndex[tokenIndex]]) {
            currentIndent = sqlPrimaryIndent[tokenSqlIndex[tokenIndex]];
        }
        if (isSqlStartKeyword(tokens[tokenIndex], tokenIndex) && !isNonFormatted[tokenIndex] && sqlPrimaryIndent[tokenSqlIndex[tokenIndex]] == 0) {
            sqlPrimaryIndent[tokenSqlIndex[tokenIndex]] = currentIndent;
        }
        if (tokens[tokenIndex].equals("(") && !isNonFormatted[tokenIndex]) {
            bracketIndentOfLevel[tokenLevel[tokenIndex]] = currentIndent;
        }
        if (isSqlStartKeyword(tokens[tokenIndex], tokenIndex) && !isNonFormatted[tokenIndex] && sqlStartsWithKeyword[tokenSqlIndex[tokenIndex]]) {
            bracketIndentOfLevel[tokenLevel[tokenIndex]] = currentIndent;
        }
        // Shift of a new line relative to the indention (AND/OR/comma hanging left, keywords right aligned)
        int lineIndent = 0;
        if (isInSql[tokenIndex] && !isNonFormatted[tokenIndex] && breaksBefore > 0) {
            int length = tokens[tokenIndex].length();
            if (tokens[tokenIndex].length() >= indentSize) {
                length = indentSize - 1;
            }
            if (tokens[tokenIndex].equalsIgnoreCase("AND") && !noAndIndent) {
                lineIndent = 0 - length - 1;
            }
            if (tokens[tokenIndex].equalsIgnoreCase("OR") && !noAndIndent) {
                lineIndent = lineIndent - length - 1;
            }
            if (tokens[tokenIndex].equals(",") && breakBeforeComma && levelListsItems[tokenLevel[tokenIndex]]) {
                lineIndent = lineIndent - length - 1;
            }
            if (useIndentLength && isKeyword[tokenIndex]) {
                if (tokens[tokenIndex].equalsIgnoreCase("select") && !previousToken.equals("(") || tokens[tokenIndex].equalsIgnoreCase("select") && subSqlOnNewLine || tokens[tokenIndex].equalsIgnoreCase("from") || tokens[tokenIndex].equalsIgnoreCase("where") || tokens[tokenIndex].equalsIgnoreCase("on") && isInJoin[tokenIndex] || tokens[tokenIndex].equalsIgnoreCase("insert") || tokens[tokenIndex].equalsIgnoreCase("into") || tokens[tokenIndex].equalsIgnoreCase("update") || tokens[tokenIndex].equalsIgnoreCase("delete") || tokens[tokenIndex].equalsIgnoreCase("create") || tokens[tokenIndex].equalsIgnoreCase("union") || tokens[tokenIndex].equalsIgnoreCase("union all") || tokens[tokenIndex].equalsIgnoreCase("intersect") || tokens[tokenIndex].equalsIgnoreCase("order by") || tokens[tokenIndex].equalsIgnoreCase("sort by") || tokens[tokenIndex].equalsIgnoreCase("group by")) {
                    lineIndent = lineIndent + indentWidth - tokens[tokenIndex].length();
                } else if (tokens[tokenIndex].equalsIgnoreCase("(") && levelSurroundsSql[tokenLevel[tokenIndex]] || tokens[tokenIndex].equalsIgnoreCase(")") && levelSurroundsSql[tokenLevel[tokenIndex]]) {
                    lineIndent++;
                }
            }
        }
        // Break lines that would become too long
        int lineLength = currentLineLength + tokens[tokenIndex].length() + spacesBefore[tokenIndex] + valueSeparator.length();
        if (lineLength > maxLineLength && !compactMode) {
            if (breaksBefore == 0) {
                breaksBefore = 1;
            }
            spacesBefore[tokenIndex] = 0;
            if (isLineComment[tokenIndex] && !tokens[tokenIndex].startsWith("--")) {
                tokens[tokenIndex] = "-- " + tokens[tokenIndex];
                changeLog += "\n Line " + (outputLineCount + 1) + ": Added -- for a linebreak within a comment line";
            }
        }
        if (isInDoubleQuotes[tokenIndex] && isDoubleQuoteEnd[tokenIndex] && !languageOutput.equalsIgnoreCase("SQL")) {
            tokens[tokenIndex] = tokens[tokenIndex].replaceAll("\"", "\\\\\\\"");
            changeLog += "\n Line " + outputLineCount + ": Added Escape-Sign for quotes";
        }
        // Upper and lower case
        if (!isNonFormatted[tokenIndex]) {
            if ((isKeyword[tokenIndex] || isInKeywordList("@" + tokens[tokenIndex] + "@", keywordList)) && upperCaseKeywords) {
                tokens[tokenIndex] = tokens[tokenIndex].toUpperCase();
            }
            if ((isKeyword[tokenIndex] || isInKeywordList("@" + tokens[tokenIndex] + "@", keywordList)) && lowerCaseKeywords) {
                tokens[tokenIndex] = tokens[tokenIndex].toLowerCase();
            }
        }
        if (!isNonFormatted[tokenIndex] || isInDoubleQuotes[tokenIndex]) {
            if (upperCaseAll) {
                tokens[tokenIndex] = tokens[tokenIndex].toUpperCase();
            }
            if (lowerCaseAll && !isNonFormatted[tokenIndex]) {
                tokens[tokenIndex] = tokens[tokenIndex].toLowerCase();
            }
        }
        // Styles: 2=blue, 4=black, 6=red, 9=gray, 10=teal, 11=bold, brackets by depth
        styleIndex[tokenIndex] = 4;
        if (isInComment[tokenIndex]) {
            styleIndex[tokenIndex] = 2;
        }
        if (isInLiteral[tokenIndex]) {
            styleIndex[tokenIndex] = 2;
        }
        if (!isNonFormatted[tokenIndex]) {
            if (!isInSql[tokenIndex] && isKeywordStyled[tokenIndex]) {
                styleIndex[tokenIndex] = 10;
            }
            if (isInSql[tokenIndex]) {
                if (isKeyword[tokenIndex]) {
                    styleIndex[tokenIndex] = 2;
                    if (tokens[tokenIndex].equalsIgnoreCase("Union") || tokens[tokenIndex].equalsIgnoreCase("union all") || tokens[tokenIndex].equalsIgnoreCase("Intersect") || tokens[tokenIndex].equalsIgnoreCase("Select") || tokens[tokenIndex].equalsIgnoreCase("insert") || tokens[tokenIndex].equalsIgnoreCase("declare") && dialect.equalsIgnoreCase("DB2/UDB") || tokens[tokenIndex].equalsIgnoreCase("drop") || tokens[tokenIndex].equalsIgnoreCase("truncate") || tokens[tokenIndex].equalsIgnoreCase("create") || tokens[tokenIndex].equalsIgnoreCase("update") || tokens[tokenIndex].equalsIgnoreCase("delete") || tokens[tokenIndex].equalsIgnoreCase("left outer join") || tokens[tokenIndex].equalsIgnoreCase("right outer join") || tokens[tokenIndex].equalsIgnoreCase("full inner join") || tokens[tokenIndex].equalsIgnoreCase("full outer join") || tokens[tokenIndex].equalsIgnoreCase("inner join") || tokens[tokenIndex].equalsIgnoreCase("outer join") || tokens[tokenIndex].equalsIgnoreCase("full join") || tokens[tokenIndex].equalsIgnoreCase("left join") || tokens[tokenIndex].equalsIgnoreCase("right join") || tokens[tokenIndex].equalsIgnoreCase("cross join") || tokens[tokenIndex].equalsIgnoreCase("join")) {
                        styleIndex[tokenIndex] = 6;
                    }
                    if (tokens[tokenIndex].equalsIgnoreCase("case") || tokens[tokenIndex].equalsIgnoreCase("when") || tokens[tokenIndex].equalsIgnoreCase("then") || tokens[tokenIndex].equalsIgnoreCase("else") || tokens[tokenIndex].equalsIgnoreCase("end") || tokens[tokenIndex].equalsIgnoreCase("and") || tokens[tokenIndex].equalsIgnoreCase("or")) {
                        styleIndex[tokenIndex] = 11;
                    }
                } else if (isInKeywordList("@" + tokens[tokenIndex] + "@", keywordList)) {
                    styleIndex[tokenIndex] = 11;
                }
            }
            if (tokens[tokenIndex].equalsIgnoreCase("(")) {
                styleIndex[tokenIndex] = bracketDepthOfLevel[tokenLevel[tokenIndex]] % colorCount;
            }
            if (tokens[tokenIndex].equalsIgnoreCase(")")) {
                styleIndex[tokenIndex] = bracketDepthOfLevel[tokenLevel[tokenIndex]] % colorCount;
            }
        }
        // Diagnostic display modes highlight one token attribute
        if (!displayMode.equalsIgnoreCase("Only for Administrator")) {
            if (displayMode.equalsIgnoreCase("tIsInCase")) {
                if (isInCase[tokenIndex]) {
                    styleIndex[tokenIndex] = 6;
                    if (isCaseStart[tokenIndex]) {
                        styleIndex[tokenIndex] = 2;
                    }
                    if (isCaseEnd[tokenIndex]) {
                        styleIndex[tokenIndex] = 4;
                    }
                } else {
                    styleIndex[tokenIndex] = 9;
                }
            }
            if (displayMode.equalsIgnoreCase("tIsStartCase")) {
                styleIndex[tokenIndex] = isCaseStart[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsEndCase")) {
                styleIndex[tokenIndex] = isCaseEnd[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsInJOIN")) {
                if (isInJoin[tokenIndex]) {
                    styleIndex[tokenIndex] = 6;
                    if (isJoinStart[tokenIndex]) {
                        styleIndex[tokenIndex] = 2;
                    }
                    if (isJoinEnd[tokenIndex]) {
                        styleIndex[tokenIndex] = 4;
                    }
                } else {
                    styleIndex[tokenIndex] = 9;
                }
            }
            if (displayMode.equalsIgnoreCase("tIsStartJOIN")) {
                styleIndex[tokenIndex] = isJoinStart[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsEndJOIN")) {
                styleIndex[tokenIndex] = isJoinEnd[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsInaSQLx")) {
                styleIndex[tokenIndex] = isInSql[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsInaSQL")) {
                if (isInSql[tokenIndex]) {
                    styleIndex[tokenIndex] = 6;
                    if (isSqlStart[tokenIndex]) {
                        styleIndex[tokenIndex] = 2;
                    }
                    if (isSqlEnd[tokenIndex]) {
                        styleIndex[tokenIndex] = 4;
                    }
                } else {
                    styleIndex[tokenIndex] = 9;
                }
            }
            if (displayMode.equalsIgnoreCase("tIsStartOfaSQL")) {
                styleIndex[tokenIndex] = isSqlStart[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsEndOfaSQL")) {
                styleIndex[tokenIndex] = isSqlEnd[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsInSmallSQL")) {
                if (isInSmallSql[tokenIndex]) {
                    styleIndex[tokenIndex] = 6;
                    if (isSmallSqlStart[tokenIndex]) {
                        styleIndex[tokenIndex] = 2;
                    }
                    if (isSmallSqlEnd[tokenIndex]) {
                        styleIndex[tokenIndex] = 4;
                    }
                } else {
                    styleIndex[tokenIndex] = 9;
                }
            }
            if (displayMode.equalsIgnoreCase("tIsStartSmallSQL")) {
                styleIndex[tokenIndex] = isSmallSqlStart[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsEndSmallSQL")) {
                styleIndex[tokenIndex] = isSmallSqlEnd[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsInLiteral")) {
                if (isInLiteral[tokenIndex]) {
                    styleIndex[tokenIndex] = 6;
                    if (isLiteralStart[tokenIndex]) {
                        styleIndex[tokenIndex] = 2;
                    }
                    if (isLiteralEnd[tokenIndex]) {
                        styleIndex[tokenIndex] = 4;
                    }
                } else {
                    styleIndex[tokenIndex] = 9;
                }
            }
            if (displayMode.equalsIgnoreCase("tIsStartLiteral")) {
                styleIndex[tokenIndex] = isLiteralStart[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsEndLiteral")) {
                styleIndex[tokenIndex] = isLiteralEnd[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsInLiteral")) {
                if (isInLiteral[tokenIndex]) {
                    styleIndex[tokenIndex] = 6;
                    if (isLiteralStart[tokenIndex]) {
                        styleIndex[tokenIndex] = 2;
                    }
                    if (isLiteralEnd[tokenIndex]) {
                        styleIndex[tokenIndex] = 4;
                    }
                } else {
                    styleIndex[tokenIndex] = 9;
                }
            }
            if (displayMode.equalsIgnoreCase("tIsStartLiteral")) {
                styleIndex[tokenIndex] = isLiteralStart[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsEndLiteral")) {
                styleIndex[tokenIndex] = isLiteralEnd[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsInDoubleQuotes")) {
                if (isInDoubleQuotes[tokenIndex]) {
                    styleIndex[tokenIndex] = 6;
                    if (isDoubleQuoteStart[tokenIndex]) {
                        styleIndex[tokenIndex] = 2;
                    }
                    if (isDoubleQuoteEnd[tokenIndex]) {
                        styleIndex[tokenIndex] = 4;
                    }
                } else {
                    styleIndex[tokenIndex] = 9;
                }
            }
            if (displayMode.equalsIgnoreCase("tIsStartDoubleQuotes")) {
                styleIndex[tokenIndex] = isDoubleQuoteStart[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsEndDoubleQuotes")) {
                styleIndex[tokenIndex] = isDoubleQuoteEnd[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsInComment")) {
                if (isInComment[tokenIndex]) {
                    styleIndex[tokenIndex] = 6;
                    if (isCommentStart[tokenIndex]) {
                        styleIndex[tokenIndex] = 2;
                    }
                    if (isCommentEnd[tokenIndex]) {
                        styleIndex[tokenIndex] = 4;
                    }
                } else {
                    styleIndex[tokenIndex] = 9;
                }
            }
            if (displayMode.equalsIgnoreCase("tIsStartComment")) {
                styleIndex[tokenIndex] = isCommentStart[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsEndComment")) {
                styleIndex[tokenIndex] = isCommentEnd[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("tIsKeyword")) {
                styleIndex[tokenIndex] = isKeyword[tokenIndex] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("brSurroundsSQL")) {
                styleIndex[tokenIndex] = levelSurroundsSql[tokenLevel[tokenIndex]] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("brSurroundsCondition")) {
                styleIndex[tokenIndex] = levelSurroundsCondition[tokenLevel[tokenIndex]] ? 6 : 9;
            }
            if (displayMode.equalsIgnoreCase("brAfterSQLMasterKeyword")) {
                styleIndex[tokenIndex] = levelAfterMasterKeyword[tokenLevel[tokenIndex]] ? 6 : 9;
            }
        }
        // Record the new lines before this token
        tokenLineBreaks[tokenIndex] = breaksBefore;
        for (int line = 1; line <= breaksBefore; line++) {
            commaCount = 0;
            // Each new line stores its indent, its shift and the resulting width (floored at 0),
            // starts currentLineLength at that width, and restarts commaCount.
            outputLineCount++;
            outputIndent[outputLineCount] = currentIndent < 0 ? 0 : currentIndent;
            outputExtraIndent[outputLineCount] = lineIndent;
            outputWidth[outputLineCount] = outputIndent[outputLineCount] + lineIndent < 0 ? 0 : outputIndent[outputLineCount] + lineIndent;
            currentLineLength = outputWidth[outputLineCount];
        }
        // Vertical alignment groups
        if (alignOperators && !isNonFormatted[tokenIndex] && (!isInSql[tokenIndex] || isInSql[tokenIndex] && !compactMode && !isInSmallSql[tokenIndex]) && (tokens[tokenIndex].equalsIgnoreCase("=") || tokens[tokenIndex].equalsIgnoreCase(">") || tokens[tokenIndex].equalsIgnoreCase("<") || tokens[tokenIndex].equalsIgnoreCase("<=") || tokens[tokenIndex].equalsIgnoreCase(">=") || tokens[tokenIndex].equalsIgnoreCase(":=") || tokens[tokenIndex].equalsIgnoreCase("!=") || tokens[tokenIndex].equalsIgnoreCase("<>") || tokens[tokenIndex].equalsIgnoreCase("=*") || tokens[tokenIndex].equalsIgnoreCase(":=") || tokens[tokenIndex].equalsIgnoreCase("=:") || tokens[tokenIndex].equalsIgnoreCase("*=") || tokens[tokenIndex].equalsIgnoreCase("in") || tokens[tokenIndex].equalsIgnoreCase("is"))) {
            // Alignment groups are 1 comparisons, 2 AS, 3 data types (left edge), 4 trailing line
            // comments, 5 arithmetic, 6 to 9 WHEN/THEN/ELSE/END, 10 ||, 11 ON, and 12 to 15 the
            // first four commas of a line. Each group uses one row of the column arrays, so the
            // group number must stay at or below maxColumnGroup.
            alignColumn(tokenIndex, 1, "R", "Y");
        }
        if (alignAs && !isNonFormatted[tokenIndex] && (breakAfterComma || breakBeforeComma) && !isInSmallSql[tokenIndex] && !compactMode && tokens[tokenIndex].equalsIgnoreCase("AS") && !levelPrecedingWord[tokenLevel[tokenIndex]].equalsIgnoreCase("Cast")) {
            alignColumn(tokenIndex, 2, "R", "N");
        }
        if (alignTypes && !isNonFormatted[tokenIndex] && (isInKeywordList("@" + tokens[tokenIndex] + "@", dataTypeNames) || tokens[tokenIndex].equalsIgnoreCase("Exception") && nextTokenText(tokenIndex).equals(";")) && (!isInSql[tokenIndex] && (!dialect.equalsIgnoreCase("Oracle") || !previousWord.equalsIgnoreCase("in") && !previousWord.equalsIgnoreCase("out") && !previousWord.equalsIgnoreCase("inout")) || isInSql[tokenIndex] && !compactMode && !isInSmallSql[tokenIndex])) {
            alignColumn(tokenIndex, 3, "L", "N");
        }
        if (alignBreakAfter && !isBlockComment[tokenIndex] && breaksBefore == 0 && isDashComment[tokenIndex] && newlinesBefore[tokenIndex] == 0 && isDashComment[tokenIndex]) {
            alignColumn(tokenIndex, 4, "R", "Y");
        }
        if (alignArithmetic && !isNonFormatted[tokenIndex] && (!isInSql[tokenIndex] || isInSql[tokenIndex] && !compactMode && !isInSmallSql[tokenIndex]) && (tokens[tokenIndex].equalsIgnoreCase("+") || tokens[tokenIndex].equalsIgnoreCase("-") || tokens[tokenIndex].equalsIgnoreCase("*") || tokens[tokenIndex].equalsIgnoreCase("/") || tokens[tokenIndex].equalsIgnoreCase("in"))) {
            alignColumn(tokenIndex, 5, "R", "Y");
        }
        if (!isNonFormatted[tokenIndex] && isCaseKeyword[tokenIndex] && !compactMode && !isInSmallSql[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("WHEN")) {
            alignColumn(tokenIndex, 6, "R", "Y");
        }
        if (!isNonFormatted[tokenIndex] && isCaseKeyword[tokenIndex] && !compactMode && !isInSmallSql[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("THEN")) {
            alignColumn(tokenIndex, 7, "R", "Y");
        }
        if (!isNonFormatted[tokenIndex] && isCaseKeyword[tokenIndex] && !compactMode && !isInSmallSql[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("ELSE")) {
            alignColumn(tokenIndex, 8, "R", "Y");
        }
        if (!isNonFormatted[tokenIndex] && isCaseKeyword[tokenIndex] && !compactMode && !caseOnNewLine && !isInSmallSql[tokenIndex] && tokens[tokenIndex].equalsIgnoreCase("END")) {
            alignColumn(tokenIndex, 9, "R", "Y");
        }
        if (tokens[tokenIndex].equalsIgnoreCase("||") && !isNonFormatted[tokenIndex] && alignConcat && breakBeforeConcat) {
            alignColumn(tokenIndex, 10, "R", "Y");
        }
        if (tokens[tokenIndex].equalsIgnoreCase("ON") && isInJoin[tokenIndex] && !isNonFormatted[tokenIndex] && !onClauseInline) {
            alignColumn(tokenIndex, 11, "R", "Y");
        }
        if (tokens[tokenIndex].equalsIgnoreCase(",") && commaCount == 1 && !isNonFormatted[tokenIndex] && alignCommas && levelListsItems[tokenLevel[tokenIndex]] && !isNumericList) {
            alignColumn(tokenIndex, 12, "R", "Y");
        }
        if (tokens[tokenIndex].equalsIgnoreCase(",") && commaCount == 2 && !isNonFormatted[tokenIndex] && alignCommas && levelListsItems[tokenLevel[tokenIndex]] && !isNumericList && minCommaItems > 1) {
            alignColumn(tokenIndex, 13, "R", "Y");
        }
        if (tokens[tokenIndex].equalsIgnoreCase(",") && commaCount == 3 && !isNonFormatted[tokenIndex] && alignCommas && levelListsItems[tokenLevel[tokenIndex]] && !isNumericList && minCommaItems > 1) {
            alignColumn(tokenIndex, 14, "R", "Y");
        }
        if (tokens[tokenIndex].equalsIgnoreCase(",") && commaCount == 4 && !isNonFormatted[tokenIndex] && alignCommas && levelListsItems[tokenLevel[tokenIndex]] && !isNumericList && minCommaItems > 1) {
            alignColumn(tokenIndex, 15, "R", "Y");
        }
        formattedSql = formattedSql.append(tokens[tokenIndex]);
        currentLineLength = currentLineLength + spacesBefore[tokenIndex] + tokens[tokenIndex].length();
        lineEndColumn[outputLineCount] = currentLineLength;
        currentIndent += indentIncreaseAfter * indentSize;
        currentIndent -= breakAfter * indentSize;
        if (currentIndent < 0) {
            currentIndent = 0;
        }
    }

    private void pushKeyword() {
        isKeyword[tokenIndex] = true;
        if (keywordStackTop == maxKeywordStack - 1) {
            keywordStack[1] = keywordStack[keywordStackTop];
            keywordStackTop = 1;
        }
        keywordStackTop++;
        keywordStack[keywordStackTop] = tokens[tokenIndex];
    }

    private void markBreakAfterClause() {
        needsBreakAfter[tokenIndex] = true;
    }

    private void markBreakAfterKeyword(String keyword) {
        needsBreakAfter[tokenIndex] = true;
    }

    private void setStatementKeyword(String keyword) {
        statementKeyword[tokenIndex] = keyword;
    }

    private void markBreakAfterModifier() {
        needsBreakAfter[tokenIndex] = true;
    }

    private void markKeywordStyled() {
        isKeywordStyled[tokenIndex] = true;
    }

    private void initLevel(int level) {
        bracketDepthOfLevel[level] = 0;
        bracketIndentOfLevel[level] = 0;
        maxKeywordLength[level] = 0;
        levelHasSql[level] = false;
        levelIsParen[level] = false;
        levelSurroundsSql[level] = false;
        levelSurroundsCondition[level] = false;
        levelSurroundsCase[level] = false;
        levelAfterMasterKeyword[level] = false;
        levelListsItems[level] = false;
        levelPrecedingWord[level] = "";
        levelMasterKeyword[level] = "";
        levelPrecedingMasterKeyword[level] = "";
    }

    // Nearest lower level whose bracket depth is one less
    private int findParentLevel(int level) {
        boolean found = false;
        int parent;
        if (level >= 1) {
            int depth = bracketDepthOfLevel[level];
            parent = level;
            while (parent >= 1 && !found) {
                if (bracketDepthOfLevel[parent] == depth - 1) {
                    found = true;
                } else {
                    parent--;
                }
            }
        } else {
            parent = 0;
        }
        return parent;
    }

    // Nearest lower bracket level with the same bracket depth
    private int findOpeningLevel(int level) {
        boolean found = false;
        int depth = bracketDepthOfLevel[level];
        int result = level;
        while (result >= 0 && !found) {
            if (bracketDepthOfLevel[result] == depth && !levelIsParen[result]) {
                found = true;
            } else {
                result--;
            }
        }
        return result;
    }

    // Previous token, or "" if there is a space before the given token
    private String previousTokenIfNoSpace(int start) {
        String result = "";
        boolean found = false;
        scanIndex = start;
        if (spacesBefore[scanIndex] > 0) {
            result = "";
            found = true;
        }
        while (scanIndex > 1 && !found) {
            scanIndex--;
            if (!tokens[scanIndex].equals("")) {
                result = tokens[scanIndex];
                found = true;
            }
        }
        return result;
    }

    private String secondPreviousNonCommentToken(int start) {
        previousNonCommentToken(start);
        return previousNonCommentToken(scanIndex);
    }

    private String previousNonCommentToken(int start) {
        String result = "";
        boolean found = false;
        scanIndex = start;
        while (scanIndex > 1 && !found) {
            scanIndex--;
            if (!isInComment[scanIndex] && !tokens[scanIndex].equals("")) {
                result = tokens[scanIndex];
                found = true;
            }
        }
        return result;
    }

    // Previous token, or "" if a comment comes first
    private String previousTokenUntilComment(int start) {
        String result = "";
        boolean found = false;
        boolean hitComment = false;
        scanIndex = start;
        while (scanIndex > 1 && !found && !hitComment) {
            scanIndex--;
            if (!isInComment[scanIndex]) {
                if (!tokens[scanIndex].equals("")) {
                    result = tokens[scanIndex];
                    found = true;
                }
            } else {
                hitComment = true;
            }
        }
        return result;
    }

    // First non-empty index from start on, or lastTokenIndex + 1
    private int skipEmptyForward(int start) {
        int result = lastTokenIndex + 1;
        boolean found = false;
        scanIndex = start;
        while (scanIndex <= lastTokenIndex && !found) {
            if (!tokens[scanIndex].equals("")) {
                result = scanIndex;
                found = true;
            }
            scanIndex++;
        }
        return result;
    }

    private int nextNonEmptyIndex(int start) {
        nextTokenText(start);
        return scanIndex;
    }

    private String nextTokenText(int start) {
        String result = "";
        boolean found = false;
        scanIndex = start;
        while (scanIndex <= lastTokenIndex && !found) {
            scanIndex++;
            if (!tokens[scanIndex].equals("")) {
                result = tokens[scanIndex];
                found = true;
            }
        }
        return result;
    }

    // Next token, or "" if there is a space before it
    private String nextTokenIfNoSpace(int start) {
        String result = "";
        boolean found = false;
        scanIndex = start;
        while (scanIndex <= lastTokenIndex && !found) {
            scanIndex++;
            if (!tokens[scanIndex].equals("")) {
                if (spacesBefore[scanIndex] == 0) {
                    result = tokens[scanIndex];
                } else {
                    result = "";
                }
                found = true;
            }
        }
        return result;
    }

    private int nextTokenIfNoSpaceIndex(int start) {
        nextTokenIfNoSpace(start);
        return scanIndex;
    }

    private String secondNextToken(int start) {
        nextTokenText(start);
        return nextTokenText(scanIndex);
    }

    private int nextWordIndex(int start) {
        nextWordSkippingBracket(start);
        return scanIndex;
    }

    // Next token that is no comment and no "("
    private String nextWordSkippingBracket(int start) {
        String result = "";
        boolean found = false;
        scanIndex = start;
        while (scanIndex <= lastTokenIndex && !found) {
            scanIndex++;
            if (!isInComment[scanIndex] && !tokens[scanIndex].equals("") && !tokens[scanIndex].equals("(")) {
                result = tokens[scanIndex];
                found = true;
            }
        }
        return result;
    }

    // Number of "(" before the next word
    private int countOpeningParens(int start) {
        boolean found = false;
        int count = 0;
        scanIndex = start;
        while (scanIndex <= lastTokenIndex && !found) {
            scanIndex++;
            if (!isInComment[scanIndex] && !tokens[scanIndex].equals("(") && !tokens[scanIndex].equals("")) {
                found = true;
            }
            if (!isInComment[scanIndex] && tokens[scanIndex].equals("(")) {
                count++;
            }
        }
        return count;
    }

    private String nextNonCommentToken(int start) {
        String result = "";
        boolean found = false;
        scanIndex = start;
        while (scanIndex <= lastTokenIndex && !found) {
            scanIndex++;
            if (!isInComment[scanIndex] && !tokens[scanIndex].equals("")) {
                result = tokens[scanIndex];
                found = true;
            }
        }
        return result;
    }

    private int nextNonCommentIndex(int start) {
        nextNonCommentToken(start);
        return scanIndex;
    }

    // The next count tokens separated by spaces
    private String nextTokensText(int start, int count) {
        String result = "";
        int collected = 0;
        scanIndex = start;
        while (scanIndex <= lastTokenIndex && collected < count) {
            scanIndex++;
            if (!tokens[scanIndex].equals("")) {
                result = result + tokens[scanIndex] + " ";
                collected++;
            }
        }
        return result.trim();
    }

    // Previous token that is no comment and no "("
    private String previousWordToken(int start) {
        String result = "";
        boolean found = false;
        scanIndex = start;
        while (scanIndex > 1 && !found) {
            scanIndex--;
            if (!isInComment[scanIndex] && !tokens[scanIndex].equals("") && !tokens[scanIndex].equals("(")) {
                result = tokens[scanIndex];
                found = true;
            }
        }
        return result;
    }

    private int previousWordIndex(int start) {
        previousWordToken(start);
        return scanIndex;
    }

    private String previousNonEmptyToken(int start) {
        String result = "";
        boolean found = false;
        scanIndex = start;
        while (scanIndex > 1 && !found) {
            scanIndex--;
            if (!tokens[scanIndex].equals("")) {
                result = tokens[scanIndex];
                found = true;
            }
        }
        return result;
    }

    private int previousNonEmptyIndex(int start) {
        previousNonEmptyToken(start);
        return scanIndex;
    }

    private void removeTokens(int start, int count) {
        for (int i = start; i < start + count; i++) {
            tokens[i] = "";
            spacesBefore[i] = 0;
            newlinesBefore[i] = 0;
        }
    }

    private void appendStyledText(int offset, String text, SimpleAttributeSet style) {
        try {
            document.insertString(offset, text, style);
        } catch (Exception e) {
        }
    }

    // Adds the token to an alignment group and pads earlier entries on consecutive lines
    private void alignColumn(int token, int group, String side, String sameDepthOnly) {
        if (columnCount[group] == 0) {
            columnDepth[group][columnCount[group]] = bracketDepthOfLevel[tokenLevel[token]];
            columnKeyword[group][columnCount[group]] = tokens[token];
            columnToken[group][columnCount[group]] = token;
            columnLine[group][columnCount[group]] = outputLineCount;
            columnChainLength[group][columnCount[group]] = 0;
            if (side.equalsIgnoreCase("R")) {
                columnPosition[group][columnCount[group]] = currentLineLength + spacesBefore[tokenIndex] + tokens[token].length() - 1;
            } else {
                columnPosition[group][columnCount[group]] = currentLineLength + spacesBefore[tokenIndex] + tokens[token].length() - tokens[token].length();
            }
            columnCount[group]++;
            resetColumn(group, columnCount[group]);
            return;
        }
        if (columnLine[group][columnCount[group] - 1] == outputLineCount) {
            return;
        }
        columnDepth[group][columnCount[group]] = bracketDepthOfLevel[tokenLevel[token]];
        columnKeyword[group][columnCount[group]] = tokens[token];
        columnToken[group][columnCount[group]] = token;
        columnLine[group][columnCount[group]] = outputLineCount;
        if (side.equalsIgnoreCase("R")) {
            columnPosition[group][columnCount[group]] = currentLineLength + spacesBefore[tokenIndex] + tokens[token].length() - 1;
        } else {
            columnPosition[group][columnCount[group]] = currentLineLength + spacesBefore[tokenIndex] + tokens[token].length() - tokens[token].length();
        }
        // A token continues the chain only if the group's row has room and its previous entry is
        // on this line or the one above. With "N" the previous entry must also be at the same
        // bracket depth; any other value skips that test. Example: "a = 1" over "bb = 2" puts the
        // two "=" at columns 2 and 3, so the first "=" gets one extra space.
        if (columnCount[group] < maxColumnEntries - 2 && columnLine[group][columnCount[group] - 1] >= outputLineCount - 1 && (!sameDepthOnly.equals("N") || columnDepth[group][columnCount[group] - 1] == bracketDepthOfLevel[tokenLevel[token]])) {
            columnChainLength[group][columnCount[group]] = columnChainLength[group][columnCount[group] - 1] + 1;
            if (columnPosition[group][columnCount[group] - 1] > columnPosition[group][columnCount[group]]) {
                int difference = columnPosition[group][columnCount[group] - 1] - columnPosition[group][columnCount[group]];
                spacesBefore[columnToken[group][columnCount[group]]] += difference;
                columnPosition[group][columnCount[group]] += difference;
            }
            if (columnPosition[group][columnCount[group] - 1] < columnPosition[group][columnCount[group]]) {
                for (int back = 1; back <= columnChainLength[group][columnCount[group]]; back++) {
                    int difference = columnPosition[group][columnCount[group]] - columnPosition[group][columnCount[group] - back];
                    spacesBefore[columnToken[group][columnCount[group] - back]] += difference;
                    shiftColumnPositions(columnPosition[group][columnCount[group] - back], columnToken[group][columnCount[group] - back], columnLine[group][columnCount[group] - back], difference);
                }
            }
        } else {
            // A broken chain, or a full row, starts the group again at its first entry.
            columnCount[group] = 0;
            alignColumn(token, group, side, sameDepthOnly);
            return;
        }
        columnCount[group]++;
        resetColumn(group, columnCount[group]);
    }

    // Moves the later entries of the same line by the added spaces
    private void shiftColumnPositions(int position, int token, int line, int difference) {
        for (int group = 1; group <= maxColumnGroup; group++) {
            for (int entry = 0; entry <= columnCount[group]; entry++) {
                if (columnToken[group][entry] >= token && columnLine[group][entry] == line && columnPosition[group][entry] >= position) {
                    columnPosition[group][entry] += difference;
                    lineEndColumn[line] += difference;
                }
            }
        }
    }

    public final String toHtml(StyledDocument styledDocument) {
        StringWriter writer = new StringWriter();
        MinimalHTMLWriter htmlWriter = new MinimalHTMLWriter(writer, styledDocument);
        String html;
        try {
            htmlWriter.write();
            html = writer.toString()
                    .replaceAll("bold:normal;", "bold:normal;align: left; margin-top: 0; margin-bottom: 0;")
                    .replaceAll("size:3;", "size:5;").replaceAll("New\">[\\s]*", "New\">")
                    .replaceAll("[\\s]*</span>", "</span>").replaceAll("\n</span>", "</span>")
                    .replaceAll("[\\s]*</p>", "</p>").replaceAll("\n</p>", "</p>").replaceAll("[\\s]*<span", "<span")
                    .replaceAll("\n<span", "<span").replaceFirst("p.default", "\np.default");
        } catch (Exception e) {
            html = "Error 201 in SQLForm";
        }
        return html;
    }

    private boolean isInKeywordList(String word, String list) {
        if (list.indexOf(word.toLowerCase()) > -1) {
            return true;
        }
        return false;
    }

    // Keywords that start a SQL statement
    private boolean isSqlStartKeyword(String word, int position) {
        boolean result;
        if (word.equalsIgnoreCase("select") && (!previousNonCommentToken(position).equalsIgnoreCase("for") || secondPreviousNonCommentToken(position).equalsIgnoreCase("Cursor"))
                && !secondNextToken(position).equalsIgnoreCase("=") || word.equalsIgnoreCase("update") && !previousNonCommentToken(position).equalsIgnoreCase("for")
                || word.equalsIgnoreCase("union") || word.equalsIgnoreCase("intersect") || word.equalsIgnoreCase("except")
                || word.equalsIgnoreCase("union all") || word.equalsIgnoreCase("insert") && !previousNonCommentToken(position).equalsIgnoreCase("for")
                || word.equalsIgnoreCase("delete") && !previousNonCommentToken(position).equalsIgnoreCase("for")
                || word.equalsIgnoreCase("create") && nextTokenText(position).equalsIgnoreCase("Table") || word.equalsIgnoreCase("fetch")
                || word.equalsIgnoreCase("create") && nextTokenText(position).equalsIgnoreCase("View")
                || word.equalsIgnoreCase("create") && nextTokenText(position).equalsIgnoreCase("Index") || word.equalsIgnoreCase("With")
                && !previousNonCommentToken(position).equalsIgnoreCase("Start") && !previousNonCommentToken(position).equalsIgnoreCase("End")
                && !nextWordSkippingBracket(position).equalsIgnoreCase("NOLOCK") || word.equalsIgnoreCase("drop") || word.equalsIgnoreCase("truncate")
                || word.equalsIgnoreCase("declare") && dialect.equalsIgnoreCase("DB2/UDB")) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private void resetColumn(int group, int entry) {
        columnDepth[group][entry] = 0;
        columnKeyword[group][entry] = " ";
        columnToken[group][entry] = 0;
        columnChainLength[group][entry] = 0;
        columnLine[group][entry] = 0;
        columnPosition[group][entry] = 0;
    }
}
