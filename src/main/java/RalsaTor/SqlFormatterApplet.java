/*
 * Swing applet front end for an SQL formatter. A disclaimer card with an Accept button leads to an
 * editor pane beside tabbed option panels, and a third card shows the result as HTML. Formatting
 * copies the editor text into savedSql. formatSql then reads every option control into a new
 * SqlFormatter built on the editor's styled document, empties the editor and formats savedSql back
 * into it. The Format button's label is the mode flag: while it reads "Undo" the editor holds
 * read-only output and most option handlers reformat at once. Options round-trip through a
 * 70-position pipe-separated string kept in a cookie or a file.
 */
package RalsaTor;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.CookieHandler;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.MatteBorder;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * One instance owns every widget. buildComponents creates them, init fixes their starting states,
 * and the on* handlers keep enabled states consistent and trigger reformatting. Most handlers
 * follow one pattern: they adjust related controls, then call formatSql only when the Format
 * button reads "Undo". So an option change shows at once on formatted output, and in input mode it
 * only waits for the next Format.
 */
public final class SqlFormatterApplet extends JApplet {
	
	/**
	 * Unformatted source for formatSql. It is set from the editor or the clipboard before each
	 * format, written back by Undo through restoreSavedText, and emptied by both clear actions.
	 * Reformatting after an option change reuses it, so every re-run starts from the original
	 * input rather than the previous output. It is null until first assigned; formatSql is reached
	 * only after an assignment, because option handlers reformat only in Undo mode and entering
	 * that mode assigns it.
	 */
	public String savedSql;
	/** Name of the cookie that holds the options string in the applet's page. */
	private static final String COOKIE_NAME = "formatterOptions";
	/**
	 * Plain style used when Undo or Clear puts text back into the editor. init gives it a black
	 * foreground, so restored input is inserted black no matter how the formatted text looked.
	 */
	SimpleAttributeSet defaultAttributes = new SimpleAttributeSet();
	/**
	 * Assigned from inputPane in formatSql and by the Clear button, so it is null until the first
	 * format or clear.
	 */
	StyledDocument styledDoc;
	/**
	 * Replaced by a fresh SqlFormatter on every formatSql call, so no option state carries over
	 * from one run to the next. onFormatHtmlAction reads the latest instance; it exists by then,
	 * because the HTML menu item is enabled only after a format.
	 */
	SqlFormatter formatter;
	/**
	 * Editor font size in points. It starts at 11, the size inputPane is created with, and the
	 * zoom buttons keep it between 1 and 20.
	 */
	int fontSize;
    /**
     * Parsed from indentSizeCombo's item text on each format. The combo offers 0 to 17 and starts
     * at 8.
     */
    int indentSize;
    /**
     * Parsed from commasPerLineCombo's item text (1 to 4) on each format and passed to
     * setMinCommaItems.
     */
    int commasPerLine;
	/**
	 * Last string written by saveSettingsFile, empty before that. onPresetSelected replays its
	 * linebreak positions when "customized SQL" is chosen; with no file save yet, that replay sets
	 * nothing.
	 */
	String settingsText;
	private JCheckBox showIndentLevel;
	private JCheckBox showHtmlPanel;
	private JComboBox caseCombo;
	private JButton acceptButton;
	private JPanel acceptPanel;
	private JCheckBox alignAsKeyword;
	private JCheckBox alignCommas;
	private JCheckBox alignLineComments;
	private JCheckBox alignConcatEnd;
	private JCheckBox alignDeclarations;
	private JCheckBox alignEqualSigns;
	private JCheckBox alignOperators;
	private JPanel alignPanel;
	private JCheckBox indentAndOrConditions;
	private JButton htmlBackButton;
	private JPanel buttonPanel;
	private JMenuItem clearScreenMenuItem;
	private JButton clearButton;
	private JCheckBox coloredSqlCheck;
	private JCheckBox indentMainKeywords;
	private JMenuItem editSqlMenuItem;
	private JMenu editMenu;
	private JButton editButton;
	private JCheckBox twoXUnionLinebreak;
	private JMenuItem exampleSqlMenuItem;
	private JMenuItem examplePlSqlMenuItem;
	private JMenu fileMenu;
	protected JMenuItem restoreFileMenuItem;
	protected JMenuItem saveFileMenuItem;
	protected JMenuItem formatClipboardMenuItem;
	private JMenuItem formatSqlMenuItem;
	/**
	 * Its label is the mode flag read all through the class. "Format" means the editor is editable
	 * input and "Undo" means it shows formatted, read-only output. Every handler that may reformat
	 * compares this text, ignoring case, before calling formatSql.
	 */
	private JButton formatButton;
	private JPanel generalTab;
	private JMenu examplesMenu;
	/**
	 * Receives toHtml output as text/html when the HTML card is shown, either from the menu item
	 * or from formatSql when showHtmlPanel is checked.
	 */
	public JTextPane htmlOutputPane;
	private JMenuItem formatHtmlMenuItem;
	private JPanel htmlPanel;
	private JPanel htmlCenterPanel;
	private JCheckBox indentJoin;
	private JPanel indentTab;
	private JTextField initialIndentField;
	private JLabel alignmentLabel;
	private JLabel commaSpacingLabel;
	private JLabel operatorSpacingLabel;
	private JLabel exampleNoSpaceWhere;
	private JLabel exampleSpacedWhere;
	private JLabel exampleSelectCommas;
	private JLabel exampleSelectCommaSpaces;
	private JLabel exampleSelectSpaceBefore;
	private JLabel exampleSelectSpacedCommas;
	private JLabel exampleMaxNoSpace;
	private JLabel exampleMaxSpacedInside;
	private JLabel caseFormattingLabel;
	private JLabel exampleMaxSpaceOneSide;
	private JLabel exampleMaxSpaceBefore;
	private JLabel displayLabel;
	private JLabel commentLabel;
	private JLabel declarationsLabel;
	private JLabel indentationLabel;
	private JLabel conditionsLabel;
	private JLabel initialIndentationLabel;
	private JLabel keywordsLabel;
	private JLabel additionalKeywordsLabel;
	private JLabel listsLabel;
	private JLabel bracketsLabel;
	private JLabel addKeywordsHintLabel;
	private JLabel keywordsAlignLabel;
	private JLabel conditionsCalcLabel;
	private JLabel indentationHeaderLabel;
	private JLabel specialFormattingLabel;
	private JLabel testInstructionsLabel;
	private JLabel bracketSpacingLabel;
	private JPanel htmlNorthPanel;
	private JPanel htmlTopPanel;
	private JPanel htmlBottomPanel;
	private JPanel htmlButtonPanel;
	private JScrollPane formatScrollPane;
	private JScrollPane htmlScrollPane;
	private JSeparator editMenuSeparator;
	private JPanel keywordsTab;
	/**
	 * Its whole text goes to setExtraKeywords on each format and is stored as settings position
	 * 69. Newlines in it are harmless to the settings string; a '|' would split it into extra
	 * tokens and move position 70.
	 */
	public JTextPane additionalKeywordsPane;
	private JCheckBox leftAlignKeywords;
	private JCheckBox showLineNumber;
	private JLabel maxLineWidthLabel;
	private JLabel commasPerLineLabel;
	private JLabel removeLinebreaksHintLabel;
	private JLabel exampleSalaryLabel;
	private JLabel exampleLinebreakLabel;
	private JLabel exampleResultLabel;
	private JLabel exampleHeaderLabel;
	private JTextField maxLineWidthField;
	private JCheckBox linebreakAfterAndOr;
	private JCheckBox linebreakAfterComma;
	private JCheckBox linebreakAfterConcat;
	private JCheckBox linebreakBeforeAndOr;
	private JCheckBox linebreakBeforeComma;
	private JCheckBox linebreakBeforeConcat;
	private JCheckBox forceLineCommentBreak;
	private JCheckBox linebreakAndOr;
	private JCheckBox linebreakCaseKeywords;
	private JCheckBox linebreakElse;
	private JCheckBox linebreakThen;
	private JCheckBox linebreakWhen;
	private JCheckBox indentBracketConditions;
	private JCheckBox linebreakJoin;
	private JCheckBox linebreakBeforeJoin;
	private JCheckBox linebreakBeforeOn;
	private JCheckBox linebreakAfterKeywords;
	private JPanel breaks1Panel;
	private JPanel breaks2Panel;
	/**
	 * Item order is relied on by index: 0 large SQL, 1 small SQL, 2 customized SQL, 3 1-line SQL.
	 * Many linebreak handlers select index 2 when one box changes, and the settings string stores
	 * the index at position 19.
	 */
	private JComboBox linebreakPresetCombo;
	private JCheckBox indentSubselect;
	private JLabel linebreaks1Label;
	private JLabel overallLinebreakLabel;
	private JLabel listLinebreakLabel;
	private JLabel conditionLinebreakLabel;
	private JLabel linebreaks2Label;
	private JLabel keywordLinebreakLabel;
	private JLabel commentLinebreakLabel;
	private JLabel linebreakRemovalLabel;
	private JLabel overallIndentLabel;
	private JLabel predefinedSettingsLabel;
	private JPanel formatterPanel;
	private JRadioButton mediumSqlRadio;
	/**
	 * Hidden at construction. It is shown only while the formatter card is visible (after Accept
	 * or Back) and hidden again while the HTML card shows.
	 */
	private JMenuBar menuBar;
	/**
	 * Shows the last action's message or an exception's text. Several handlers write it more than
	 * once, so only the final text stays visible.
	 */
	private JTextField statusField;
	private JRadioButton noSpacesBracketRadio;
	private JRadioButton noSpacesCommaRadio;
	private JRadioButton noSpacesEqualRadio;
	private JComboBox commasPerLineCombo;
	private JLabel initialIndentSpacesLabel;
	private JLabel storedProcLabel;
	private JLabel indentSpacesLabel;
	private JComboBox indentSizeCombo;
	private JRadioButton commaSpaceAfterRadio;
	private JRadioButton bracketSpaceAroundRadio;
	private JRadioButton commaSpaceAroundRadio;
	private JRadioButton equalOneSpaceRadio;
	private JRadioButton commaSpaceBeforeRadio;
	private JRadioButton bracketSpaceInsideRadio;
	private JRadioButton bracketSpaceOutsideRadio;
	private JTabbedPane optionsTabs;
	private JPanel otherTab;
	private JLabel zoomLabel;
	private JLabel outputSqlLabel;
	private Panel acceptButtonPanel;
	private Panel disclaimerPanel;
	private JLabel quoteCharLabel;
	private JTextField quoteCharField;
	private JCheckBox blockCommentCheck;
	protected JMenuItem restoreCookieMenuItem;
	private JCheckBox rightAlignKeywords;
	private JPanel optionsPanel;
	protected JMenuItem saveCookieMenuItem;
	private JLabel smallSqlLimitLabel;
	private JLabel charactersLabel1;
	private JLabel charactersLabel2;
	private JTextField smallSqlLimitField;
	private JComboBox databaseCombo;
	private JCheckBox copiedSqlCheck;
	private JLabel enclosureLabel;
	private JTextField quoteEnclosureField;
	private JLabel inputSqlLabel;
	private JLabel whiteSpacesLabel;
	private JLabel keywordCaseLabel;
	/**
	 * Each group keeps at most one radio selected. ButtonGroup ignores setSelected(false) on its
	 * selected member, so restoring settings changes a group only through the position that holds
	 * "true".
	 */
	private ButtonGroup bracketSpacingGroup;
	private ButtonGroup commaSpacingGroup;
	private ButtonGroup equalSpacingGroup;
	private JPanel versionPanel;
	private JCheckBox deleteCommentCheck;
	private JCheckBox removeLinebreaksCheck;
	private JCheckBox removeSpacesCheck;
	/**
	 * Its selected item string goes to setLanguageOutput. "SQL" disables the variable-name field,
	 * and "HTML code" makes formatSql replace the editor text with HTML. The index is stored at
	 * settings position 1, so item order matters for old saved settings.
	 */
	private JComboBox outputTypeCombo;
	/**
	 * Editor for both the input and the formatted output. formatSql empties it, and the formatter
	 * is built on its styled document.
	 */
	public JTextPane inputPane;
	private JTextArea disclaimerArea;
	private JPanel editorPanel;
	/**
	 * Its raw text goes to setDisplayMode on every format, with no validation.
	 */
	private JTextField adminField;
	private JRadioButton commaKeepRadio;
	private JRadioButton equalKeepRadio;
	private JRadioButton bracketKeepRadio;
	private JMenuItem undoMenuItem;
	private JCheckBox useTabsCheck;
	private JLabel variableNameLabel;
	private JTextField variableNameField;
	private JPanel spacesTab;
	private JButton increaseFontButton;
	private JButton decreaseFontButton;

	/** Initialisierung des Applets */
	@Override
    public final void init() {
		// Every widget must exist before the lines below touch them, so construction comes first.
		buildComponents();
		// An empty settingsText makes the "customized SQL" preset replay nothing until
		// saveSettingsFile has run.
		settingsText = "";
		fontSize = 11;
		// Text restored by Undo or Clear is inserted through these attributes, hence black.
		StyleConstants.setForeground(defaultAttributes, Color.BLACK);

    	databaseCombo.setBackground(new Color(255,255,255));
    	outputTypeCombo.setBackground(new Color(255,255,255));
    	indentSizeCombo.setBackground(new Color(255,255,255)); 	
    	commasPerLineCombo.setBackground(new Color(255,255,255));
    	outputTypeCombo.setBackground(new Color(255,255,255));
     	linebreakPresetCombo.setBackground(new Color(255,255,255));
    	caseCombo.setBackground(new Color(255,255,255));
    	// These three replace the radios buildComponents selected; comma spacing had "One Space
    	// around" selected. So every spacing group starts on Keep unchanged. Radio ActionListeners
    	// do not fire on setSelected, so no handler or reformat runs here.
    	equalKeepRadio.setSelected(true);
    	commaKeepRadio.setSelected(true);
    	bracketKeepRadio.setSelected(true);
		// check if enclosure label must be enabled

		if (copiedSqlCheck.isSelected()) {
			// The enclosure field is usable only while copiedSqlCheck is checked. formatSql passes
			// the field's text to setDoubleQuoteEscape together with that flag, and
			// onCopiedSqlToggled keeps the same rule when the box changes.
			enclosureLabel.setEnabled(true);
			quoteEnclosureField.setEnabled(true);
		}
		else {
			enclosureLabel.setEnabled(false);
			quoteEnclosureField.setEnabled(false);			
		}
		
		// check if variable name must be enabled
		
		if (outputTypeCombo.getSelectedItem().equals("SQL")) {
    		variableNameLabel.setEnabled(false);
    		variableNameField.setEnabled(false);
		}
		else {
    		variableNameLabel.setEnabled(true);
    		variableNameField.setEnabled(true);
		}
	}

	/** This method is called from within the init() method to
	 * initialize the form.
	 */
	private void buildComponents() {
		// One group per spacing topic (brackets, commas, operators), so each topic has a single
		// active choice that formatSql turns into one setter call.
		bracketSpacingGroup = new ButtonGroup();
		commaSpacingGroup = new ButtonGroup();
		equalSpacingGroup = new ButtonGroup();
		acceptPanel = new JPanel();
		acceptButtonPanel = new Panel();
		acceptButton = new JButton();
		disclaimerPanel = new Panel();
		disclaimerArea = new JTextArea();
		formatterPanel = new JPanel();
		editorPanel = new JPanel();
		formatScrollPane = new JScrollPane();
		// This pane does not track the viewport width, so long SQL lines scroll horizontally
		// instead of wrapping.
		inputPane = new JTextPane(){
			@Override
			public final boolean getScrollableTracksViewportWidth(){
			  return false;
		    }
			@Override
		    public final void setSize(Dimension d){
	 	        // Width is raised to at least 4000 pixels and at least the parent's width, and the
	 	        // height is kept as given. Example: a requested width of 700 in a 900-wide
	 	        // viewport becomes 4000, and a requested 5000 stays 5000. Together with the
	 	        // non-tracking override above, long lines scroll sideways.
	 	        int panelWidth = this.getParent().getSize().width;
	 	        int width = d.width;
	 	        if ( width < 4000 ) width=4000;
	 	        if ( width < panelWidth) width = panelWidth; 
	 	        super.setSize(new Dimension(width, d.height));
	 	        }
		    };
		optionsPanel = new JPanel();
		buttonPanel = new JPanel();
		formatButton = new JButton();
		editButton = new JButton();
		clearButton = new JButton();
		optionsTabs = new JTabbedPane();
		generalTab = new JPanel();
		zoomLabel = new JLabel();
		inputSqlLabel = new JLabel();
		outputTypeCombo = new JComboBox<String>();
		databaseCombo = new JComboBox<String>();
		quoteCharField = new JTextField();
		quoteEnclosureField = new JTextField();
		quoteCharLabel = new JLabel();
		copiedSqlCheck = new JCheckBox();
		enclosureLabel = new JLabel();
		showHtmlPanel = new JCheckBox();
		variableNameField = new JTextField();
		variableNameLabel = new JLabel();
		outputSqlLabel = new JLabel();
		decreaseFontButton = new JButton();
		increaseFontButton = new JButton();
		breaks1Panel = new JPanel();
		linebreakAfterAndOr = new JCheckBox();
		linebreakAfterComma = new JCheckBox();
		linebreakBeforeComma = new JCheckBox();
		linebreakPresetCombo = new JComboBox<String>();
		linebreakBeforeAndOr = new JCheckBox();
		linebreaks1Label = new JLabel();
		maxLineWidthField = new JTextField();
		maxLineWidthLabel = new JLabel();
		smallSqlLimitLabel = new JLabel();
		smallSqlLimitField = new JTextField();
		mediumSqlRadio = new JRadioButton();
		charactersLabel1 = new JLabel();
		charactersLabel2 = new JLabel();
		forceLineCommentBreak = new JCheckBox();
		linebreakBeforeConcat = new JCheckBox();
		linebreakAfterConcat = new JCheckBox();
		commasPerLineCombo = new JComboBox<String>();
		commasPerLineLabel = new JLabel();
		overallLinebreakLabel = new JLabel();
		listLinebreakLabel = new JLabel();
		conditionLinebreakLabel = new JLabel();
		commentLinebreakLabel = new JLabel();
		predefinedSettingsLabel = new JLabel();
		breaks2Panel = new JPanel();
		linebreakBeforeJoin = new JCheckBox();
		linebreakBeforeOn = new JCheckBox();
		twoXUnionLinebreak = new JCheckBox();
		linebreakJoin = new JCheckBox();
		linebreakCaseKeywords = new JCheckBox();
		linebreakWhen = new JCheckBox();
		linebreakAndOr = new JCheckBox();
		linebreakThen = new JCheckBox();
		linebreakElse = new JCheckBox();
		linebreakAfterKeywords = new JCheckBox();
		linebreaks2Label = new JLabel();
		keywordLinebreakLabel = new JLabel();
		removeLinebreaksCheck = new JCheckBox();
		removeLinebreaksHintLabel = new JLabel();
		linebreakRemovalLabel = new JLabel();
		exampleSalaryLabel = new JLabel();
		exampleLinebreakLabel = new JLabel();
		exampleResultLabel = new JLabel();
		exampleHeaderLabel = new JLabel();
		spacesTab = new JPanel();
		removeSpacesCheck = new JCheckBox();
		bracketSpacingLabel = new JLabel();
		bracketKeepRadio = new JRadioButton();
		noSpacesBracketRadio = new JRadioButton();
		bracketSpaceInsideRadio = new JRadioButton();
		bracketSpaceAroundRadio = new JRadioButton();
		commaSpacingLabel = new JLabel();
		commaKeepRadio = new JRadioButton();
		noSpacesCommaRadio = new JRadioButton();
		commaSpaceAfterRadio = new JRadioButton();
		commaSpaceBeforeRadio = new JRadioButton();
		commaSpaceAroundRadio = new JRadioButton();
		operatorSpacingLabel = new JLabel();
		noSpacesEqualRadio = new JRadioButton();
		equalOneSpaceRadio = new JRadioButton();
		equalKeepRadio = new JRadioButton();
		whiteSpacesLabel = new JLabel();
		exampleNoSpaceWhere = new JLabel();
		exampleSpacedWhere = new JLabel();
		exampleSelectCommas = new JLabel();
		exampleSelectCommaSpaces = new JLabel();
		exampleSelectSpaceBefore = new JLabel();
		exampleMaxNoSpace = new JLabel();
		exampleMaxSpacedInside = new JLabel();
		exampleMaxSpaceOneSide = new JLabel();
		exampleSelectSpacedCommas = new JLabel();
		exampleMaxSpaceBefore = new JLabel();
		bracketSpaceOutsideRadio = new JRadioButton();
		alignPanel = new JPanel();
		alignEqualSigns = new JCheckBox();
		alignmentLabel = new JLabel();
		rightAlignKeywords = new JCheckBox();
		alignAsKeyword = new JCheckBox();
		alignLineComments = new JCheckBox();
		alignDeclarations = new JCheckBox();
		storedProcLabel = new JLabel();
		alignOperators = new JCheckBox();
		alignConcatEnd = new JCheckBox();
		alignCommas = new JCheckBox();
		listsLabel = new JLabel();
		keywordsAlignLabel = new JLabel();
		conditionsCalcLabel = new JLabel();
		declarationsLabel = new JLabel();
		leftAlignKeywords = new JCheckBox();
		indentTab = new JPanel();
		indentationHeaderLabel = new JLabel();
		initialIndentSpacesLabel = new JLabel();
		useTabsCheck = new JCheckBox();
		indentJoin = new JCheckBox();
		indentBracketConditions = new JCheckBox();
		indentMainKeywords = new JCheckBox();
		indentAndOrConditions = new JCheckBox();
		indentationLabel = new JLabel();
		conditionsLabel = new JLabel();
		initialIndentationLabel = new JLabel();
		keywordsLabel = new JLabel();
		overallIndentLabel = new JLabel();
		bracketsLabel = new JLabel();
		indentSubselect = new JCheckBox();
		indentSizeCombo = new JComboBox<String>();
		indentSpacesLabel = new JLabel();
		initialIndentField = new JTextField();
		keywordsTab = new JPanel();
		additionalKeywordsLabel = new JLabel();
		addKeywordsHintLabel = new JLabel();
		additionalKeywordsPane = new JTextPane();
		caseFormattingLabel = new JLabel();
		caseCombo = new JComboBox<String>();
		keywordCaseLabel = new JLabel();
		otherTab = new JPanel();
		coloredSqlCheck = new JCheckBox();
		showIndentLevel = new JCheckBox();
		showLineNumber = new JCheckBox();
		deleteCommentCheck = new JCheckBox();
		specialFormattingLabel = new JLabel();
		blockCommentCheck = new JCheckBox();
		testInstructionsLabel = new JLabel();
		adminField = new JTextField();
		displayLabel = new JLabel();
		commentLabel = new JLabel();
		versionPanel = new JPanel();
		statusField = new JTextField();
		htmlPanel = new JPanel();
		htmlNorthPanel = new JPanel();
		htmlTopPanel = new JPanel();
		htmlButtonPanel = new JPanel();
		htmlBackButton = new JButton();
		htmlBottomPanel = new JPanel();
		htmlCenterPanel = new JPanel();
		htmlScrollPane = new JScrollPane();
		htmlOutputPane = new JTextPane();
		menuBar = new JMenuBar();
		// Stays hidden while the disclaimer card shows; onAcceptAction and onHtmlBackAction make
		// it visible.
		menuBar.setVisible(false);
		fileMenu = new JMenu();
		saveCookieMenuItem = new JMenuItem();
		restoreCookieMenuItem = new JMenuItem();
		saveFileMenuItem = new JMenuItem();
		restoreFileMenuItem = new JMenuItem();
		editMenu = new JMenu();
		formatSqlMenuItem = new JMenuItem();
		formatClipboardMenuItem = new JMenuItem();
		editMenuSeparator = new JSeparator();
		undoMenuItem = new JMenuItem();
		editSqlMenuItem = new JMenuItem();
		clearScreenMenuItem = new JMenuItem();
		formatHtmlMenuItem = new JMenuItem();
		examplesMenu = new JMenu();
		exampleSqlMenuItem = new JMenuItem();
		examplePlSqlMenuItem = new JMenuItem();

		//======== this ========
		setFont(new Font("Courier New", Font.PLAIN, 12));
		// CardLayout shows the first card added, the disclaimer, and hides each later one as it is
		// added. After that the handlers switch cards by calling setVisible on the panels
		// directly, not through CardLayout names.
		getContentPane().setLayout(new CardLayout());

		//======== acceptPanel ========
		{
			// Preferred and maximum 1000×800 and minimum 558×500. As the first card it is the only
			// view until Accept is pressed.
			acceptPanel.setBorder(BorderFactory.createLineBorder(new Color(0, 51, 153)));
			acceptPanel.setMaximumSize(new Dimension(1000, 800));
			acceptPanel.setMinimumSize(new Dimension(558, 500));
			acceptPanel.setPreferredSize(new Dimension(1000, 800));
			acceptPanel.setLayout(new BorderLayout());

			//======== acceptButtonPanel ========
			{
				acceptButtonPanel.setBackground(new Color(255, 255, 204));
				acceptButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 22, 5));

				//---- acceptButton ----
				acceptButton.setBackground(new Color(204, 204, 255));
				acceptButton.setForeground(new Color(51, 0, 204));
				acceptButton.setText("ACCEPT");
				// Leaves the disclaimer for the formatter card and may load the settings file; see
				// onAcceptAction.
				acceptButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onAcceptAction(e);
					}
				});
				acceptButtonPanel.add(acceptButton);
			}
			acceptPanel.add(acceptButtonPanel, BorderLayout.NORTH);

			//======== disclaimerPanel ========
			{
				disclaimerPanel.setLayout(new BorderLayout());

				//---- disclaimerArea ----
				disclaimerArea.setEditable(false);
				disclaimerArea.setFont(new Font("Verdana", Font.PLAIN, 12));
				disclaimerArea.setForeground(new Color(51, 102, 0));
				disclaimerArea.setText("\n" +
					"       Disclaimer:       \n" +
					"\n" +
					"       You are authorised to use SQLinForm 2008 for FREE.\n" +
					"       The destop version stores the settings in a .cfg file but does not change your registry.         \n" +
					"\n" +
					"       The use of SQLinForm is at your own risk.\n" +
					"\n" +
					"       SQLinForm is not open source and  copyrighted by the author. The program is time limited\n" +
					"       and will end in January 2009. The new version SQLinForm 2009 will be released in March 2009.\n" +
					"\n" +
					"       Please visit the SQLinForm site at www.formatter-site.example for upgrades.\n" +
					"       Please do not hesitate to send ideas for improvement to me (suggestion@formatter-site.example)\n" +
					"\n" +
					"       Please confirm  that you have read the disclaimer by pressing  the <Accept> button.\n" +
					"\n" +
					"      John Doe\n" +
					"      Example Software");
				disclaimerArea.setWrapStyleWord(true);
				disclaimerArea.setBorder(null);
				disclaimerPanel.add(disclaimerArea, BorderLayout.CENTER);
			}
			acceptPanel.add(disclaimerPanel, BorderLayout.CENTER);
		}
		getContentPane().add(acceptPanel, "acceptCard");

		//======== formatterPanel ========
		{
			formatterPanel.setBackground(new Color(255, 255, 255));
			formatterPanel.setLayout(new BorderLayout());

			//======== editorPanel ========
			{
				editorPanel.setLayout(new BorderLayout());

				//======== formatScrollPane ========
				{
					// Same compound and raised bevel borders as the HTML scroll pane, so both
					// cards look alike.
					formatScrollPane.setBorder(BorderFactory.createCompoundBorder());
					formatScrollPane.setViewportBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

					//---- inputPane ----
					inputPane.setBorder(BorderFactory.createTitledBorder(""));
					// Size 11 matches the initial fontSize; the zoom buttons replace this font and
					// keep the family.
					inputPane.setFont(new Font("Courier New", Font.PLAIN, 11));
					inputPane.setToolTipText("");
					inputPane.setDragEnabled(true);
					inputPane.setMargin(new Insets(0, 0, 0, 0));
					// Focus is requested before the pane is shown. The format, clear and back
					// handlers request it again once it is visible.
					inputPane.requestFocus();
					formatScrollPane.setViewportView(inputPane);
				}
				editorPanel.add(formatScrollPane, BorderLayout.CENTER);
			}
			formatterPanel.add(editorPanel, BorderLayout.CENTER);

			//======== optionsPanel ========
			{
				// Fixed 300×500 so the options column on the east side keeps its width when the
				// applet is resized.
				optionsPanel.setMaximumSize(new Dimension(300, 500));
				optionsPanel.setMinimumSize(new Dimension(300, 500));
				optionsPanel.setPreferredSize(new Dimension(300, 500));
				optionsPanel.setLayout(new BorderLayout());

				//======== buttonPanel ========
				{
					buttonPanel.setBackground(new Color(255, 255, 204));
					// GridLayout(1, 0) gives Format, Edit and Clear equal widths in one row.
					buttonPanel.setLayout(new GridLayout(1, 0));

					//---- formatButton ----
					formatButton.setBackground(new Color(240, 240, 240));
					formatButton.setForeground(new Color(0, 0, 102));
					formatButton.setText("Format");
					formatButton.setToolTipText("ctrl+F");
					formatButton.setMargin(new Insets(2, 2, 2, 2));
					formatButton.setMinimumSize(new Dimension(41, 21));
					formatButton.setPreferredSize(new Dimension(41, 21));
					// One button serves as both Format and Undo; onFormatOrUndoAction branches on
					// its current label.
					formatButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							onFormatOrUndoAction(e);
						}
					});
					buttonPanel.add(formatButton);

					//---- editButton ----
					editButton.setBackground(new Color(240, 240, 240));
					editButton.setForeground(new Color(0, 0, 102));
					editButton.setText("Edit");
					editButton.setToolTipText("ctrl+E");
					editButton.setMargin(new Insets(2, 2, 2, 2));
					editButton.setPreferredSize(new Dimension(25, 23));
					// Edit is enabled only while formatted output is showing, and it turns that
					// output into editable input.
					editButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							onEditButtonAction(e);
						}
					});
					buttonPanel.add(editButton);

					//---- clearButton ----
					clearButton.setBackground(new Color(240, 240, 240));
					clearButton.setForeground(new Color(0, 0, 102));
					clearButton.setText("Clear");
					clearButton.setToolTipText("ctrl+B");
					clearButton.setMargin(new Insets(2, 2, 2, 2));
					// Clear empties the editor through its styled document and returns to input
					// mode.
					clearButton.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							onClearSqlEditorAction(e);
						}
					});
					buttonPanel.add(clearButton);
				}
				optionsPanel.add(buttonPanel, BorderLayout.NORTH);

				//======== optionsTabs ========
				{
					optionsTabs.setBackground(new Color(255, 255, 204));
					optionsTabs.setBorder(new MatteBorder(null));

					//======== generalTab ========
					{
						generalTab.setBackground(new Color(255, 255, 204));
						generalTab.setToolTipText("more Options");
						generalTab.setAlignmentY(0.0F);
						generalTab.setMaximumSize(new Dimension(150, 500));
						generalTab.setMinimumSize(new Dimension(150, 500));
						// Null layout: each control below is placed by setBounds at fixed pixel
						// coordinates, so the tab does not reflow when resized.
						generalTab.setLayout(null);

						//---- zoomLabel ----
						zoomLabel.setBackground(new Color(255, 255, 255));
						zoomLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						zoomLabel.setForeground(new Color(0, 0, 102));
						zoomLabel.setText("Zoom");
						zoomLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						generalTab.add(zoomLabel);
						zoomLabel.setBounds(20, 310, 32, 16);

						//---- inputSqlLabel ----
						inputSqlLabel.setBackground(new Color(255, 255, 255));
						inputSqlLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						inputSqlLabel.setForeground(new Color(0, 0, 102));
						inputSqlLabel.setText("Input SQL");
						inputSqlLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						generalTab.add(inputSqlLabel);
						inputSqlLabel.setBounds(18, 18, 55, 16);

						//---- outputTypeCombo ----
						outputTypeCombo.addItem("SQL");
						outputTypeCombo.addItem("ASP StringBuilder");
						outputTypeCombo.addItem("C# StringBuilder");
						outputTypeCombo.addItem("Concatenated SQL");
						outputTypeCombo.addItem("Java StringBuffer");
						outputTypeCombo.addItem("Java String");
						outputTypeCombo.addItem("Java String 2");
						outputTypeCombo.addItem("MSSQL String");
						outputTypeCombo.addItem("Pascal String");
						outputTypeCombo.addItem("PHP String");
						outputTypeCombo.addItem("VB String (1)");
						outputTypeCombo.addItem("VB String (2)");
						outputTypeCombo.addItem("VB String (3)");
						outputTypeCombo.addItem("VB String (4)");
						outputTypeCombo.addItem("VB StringBuilder");
						outputTypeCombo.addItem("HTML code");
						outputTypeCombo.setSelectedIndex(0);
						outputTypeCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
						outputTypeCombo.setForeground(new Color(0, 0, 102));
						// JComboBox sends a DESELECTED and a SELECTED event for each change, and
						// this handler does not check which one it got. So it runs twice per
						// change, and both runs see the new selection.
						outputTypeCombo.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onOutputTypeChanged(e);
							}
						});
						generalTab.add(outputTypeCombo);
						outputTypeCombo.setBounds(20, 210, 198, 24);

						//---- databaseCombo ----
						databaseCombo.addItem("Any SQL");
						databaseCombo.addItem("DB2/UDB");
						databaseCombo.addItem("Oracle");
						databaseCombo.addItem("MSAccess");
						databaseCombo.addItem("SQL Server");
						databaseCombo.addItem("Sybase");
						databaseCombo.addItem("MYSQL");
						databaseCombo.addItem("PostgreSQL");
						databaseCombo.addItem("Informix");
						databaseCombo.setSelectedIndex(0);
						databaseCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
						databaseCombo.setForeground(new Color(0, 0, 102));
						databaseCombo.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onDatabaseChanged(e);
							}
						});
						generalTab.add(databaseCombo);
						databaseCombo.setBounds(18, 36, 198, 24);

						//---- quoteCharField ----
						quoteCharField.setFont(new Font("Dialog", Font.PLAIN, 12));
						quoteCharField.setForeground(new Color(0, 0, 102));
						quoteCharField.setHorizontalAlignment(SwingConstants.CENTER);
						// Default literal quote, passed to setStringDelimiter and saved at
						// position 7.
						quoteCharField.setText("'");
						// Key releases rather than typed keys trigger the check. By release time
						// the field already contains the edit, so onQuoteCharTyped reads the new
						// length.
						quoteCharField.addKeyListener(new KeyAdapter() {
							public void keyTyped(KeyEvent e) {}
							public void keyReleased(KeyEvent e) {
								onQuoteCharTyped(e);
							}
						});
						generalTab.add(quoteCharField);
						quoteCharField.setBounds(180, 120, 18, 18);

						//---- quoteEnclosureField ----
						quoteEnclosureField.setFont(new Font("Dialog", Font.PLAIN, 12));
						quoteEnclosureField.setForeground(new Color(0, 0, 102));
						quoteEnclosureField.setHorizontalAlignment(SwingConstants.CENTER);
						// Default enclosure character, saved at position 21. It matters only while
						// copiedSqlCheck enables the field.
						quoteEnclosureField.setText("\"");
						quoteEnclosureField.addKeyListener(new KeyAdapter() {
							public void keyReleased(KeyEvent e) {
								onEnclosureTyped(e);
							}
						});
						generalTab.add(quoteEnclosureField);
						quoteEnclosureField.setBounds(180, 90, 18, 18);

						//---- quoteCharLabel ----
						quoteCharLabel.setBackground(new Color(255, 255, 204));
						quoteCharLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						quoteCharLabel.setForeground(new Color(0, 0, 102));
						quoteCharLabel.setText("Quote Character for Literals:");
						generalTab.add(quoteCharLabel);
						quoteCharLabel.setBounds(20, 120, 154, 16);

						//---- copiedSqlCheck ----
						copiedSqlCheck.setBackground(new Color(255, 255, 204));
						copiedSqlCheck.setFont(new Font("Dialog", Font.PLAIN, 12));
						copiedSqlCheck.setForeground(new Color(0, 0, 102));
						copiedSqlCheck.setText("SQL copied out of program code");
						copiedSqlCheck.setToolTipText("Click here if your SQL is copied out of program code");
						copiedSqlCheck.setIconTextGap(2);
						copiedSqlCheck.setMargin(new Insets(0, 0, 0, 0));
						copiedSqlCheck.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onCopiedSqlToggled(e);
							}
						});
						generalTab.add(copiedSqlCheck);
						copiedSqlCheck.setBounds(18, 72, 197, 21);

						//---- enclosureLabel ----
						enclosureLabel.setBackground(new Color(255, 255, 204));
						enclosureLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						enclosureLabel.setForeground(new Color(0, 0, 102));
						enclosureLabel.setText("SQL is enclosed between:");
						generalTab.add(enclosureLabel);
						enclosureLabel.setBounds(36, 90, 144, 16);

						//---- showHtmlPanel ----
						showHtmlPanel.setBackground(new Color(255, 255, 204));
						showHtmlPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
						showHtmlPanel.setForeground(new Color(0, 0, 102));
						showHtmlPanel.setText("Show the formatted SQL in a HTML Panel.");
						showHtmlPanel.setToolTipText("Format your SQL into HTML if you want to copy the colors into your editor");
						showHtmlPanel.setMargin(new Insets(0, 0, 0, 0));
						// When checked, every later formatSql ends on the HTML card instead of the
						// formatter card.
						showHtmlPanel.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onHtmlPanelToggled(e);
							}
						});
						generalTab.add(showHtmlPanel);
						showHtmlPanel.setBounds(20, 260, 251, 21);

						//---- variableNameField ----
						variableNameField.setFont(new Font("Dialog", Font.PLAIN, 12));
						variableNameField.setForeground(new Color(0, 0, 102));
						variableNameField.setHorizontalAlignment(SwingConstants.LEFT);
						// Default variable name. formatSql puts this value back whenever the field
						// is empty or holds a single space.
						variableNameField.setText("SQL");
						variableNameField.setEnabled(false);
						variableNameField.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
							}
						});
						generalTab.add(variableNameField);
						variableNameField.setBounds(110, 240, 90, 18);

						//---- variableNameLabel ----
						variableNameLabel.setBackground(new Color(255, 255, 204));
						variableNameLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						variableNameLabel.setForeground(new Color(0, 0, 102));
						variableNameLabel.setText("Variable Name");
						variableNameLabel.setEnabled(false);
						generalTab.add(variableNameLabel);
						variableNameLabel.setBounds(20, 240, 90, 16);

						//---- outputSqlLabel ----
						outputSqlLabel.setBackground(new Color(255, 255, 255));
						outputSqlLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						outputSqlLabel.setForeground(new Color(0, 0, 102));
						outputSqlLabel.setText("Output SQL");
						outputSqlLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						generalTab.add(outputSqlLabel);
						outputSqlLabel.setBounds(20, 190, 65, 16);

						//---- decreaseFontButton ----
						decreaseFontButton.setFont(new Font("Tahoma", Font.BOLD, 14));
						decreaseFontButton.setText("-");
						// Zoom buttons change only the editor font; see onDecreaseFontAction and
						// onIncreaseFontAction.
						decreaseFontButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onDecreaseFontAction(e);
							}
						});
						generalTab.add(decreaseFontButton);
						decreaseFontButton.setBounds(20, 330, 50, 23);

						//---- increaseFontButton ----
						increaseFontButton.setText("+");
						increaseFontButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onIncreaseFontAction(e);
							}
						});
						generalTab.add(increaseFontButton);
						increaseFontButton.setBounds(80, 330, 50, 23);
					}
					// Tabs are added in the order General, Breaks (1), Breaks (2), Spaces, Align,
					// Indent, Keywords, Other.
					optionsTabs.addTab("General", generalTab);

					//======== breaks1Panel ========
					{
						breaks1Panel.setBackground(new Color(255, 255, 204));
						breaks1Panel.setLayout(null);

						//---- linebreakAfterAndOr ----
						linebreakAfterAndOr.setBackground(new Color(255, 255, 204));
						linebreakAfterAndOr.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakAfterAndOr.setForeground(new Color(0, 0, 102));
						linebreakAfterAndOr.setText("After AND/OR");
						linebreakAfterAndOr.setAlignmentY(0.0F);
						linebreakAfterAndOr.setMargin(new Insets(0, 0, 0, 0));
						// This box reacts to mouse clicks, not action events. Toggling it from the
						// keyboard does not reach onMouseLinebreakAction, so no preset switch or
						// reformat follows such a toggle.
						linebreakAfterAndOr.addMouseListener(new MouseAdapter() {
							@Override
							public void mouseClicked(MouseEvent e) {
								onMouseLinebreakAction(e);
							}
						});
						breaks1Panel.add(linebreakAfterAndOr);
						linebreakAfterAndOr.setBounds(160, 290, 95, 21);

						//---- linebreakAfterComma ----
						linebreakAfterComma.setBackground(new Color(255, 255, 204));
						linebreakAfterComma.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakAfterComma.setForeground(new Color(0, 0, 102));
						// Selected by default, matching the "large SQL" preset the combo starts
						// on.
						linebreakAfterComma.setSelected(true);
						linebreakAfterComma.setText("After Comma");
						linebreakAfterComma.setAlignmentY(0.0F);
						linebreakAfterComma.setMargin(new Insets(0, 0, 0, 0));
						// Shares onSelectCustomPresetAction with indentSubselect: any click marks
						// the preset customized and may reformat.
						linebreakAfterComma.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onSelectCustomPresetAction(e);
							}
						});
						breaks1Panel.add(linebreakAfterComma);
						linebreakAfterComma.setBounds(180, 220, 93, 20);

						//---- linebreakBeforeComma ----
						linebreakBeforeComma.setBackground(new Color(255, 255, 204));
						linebreakBeforeComma.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakBeforeComma.setForeground(new Color(0, 0, 102));
						linebreakBeforeComma.setText("Before Comma");
						linebreakBeforeComma.setAlignmentY(0.0F);
						linebreakBeforeComma.setMargin(new Insets(0, 0, 0, 0));
						linebreakBeforeComma.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onBeforeCommaAction(e);
							}
						});
						breaks1Panel.add(linebreakBeforeComma);
						linebreakBeforeComma.setBounds(20, 220, 105, 21);

						//---- linebreakPresetCombo ----
						linebreakPresetCombo.addItem("large SQL");
						linebreakPresetCombo.addItem("small SQL");
						linebreakPresetCombo.addItem("customized SQL");
						linebreakPresetCombo.addItem("1-line SQL");
						// Index 0 is selected before the item listener is attached. So
						// onPresetSelected does not run at construction, and the boxes keep the
						// individual defaults set on them.
						linebreakPresetCombo.setSelectedIndex(0);
						linebreakPresetCombo.setVisible(true);
						linebreakPresetCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakPresetCombo.setForeground(new Color(0, 0, 102));
						linebreakPresetCombo.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onPresetSelected(e);
							}
						});
						breaks1Panel.add(linebreakPresetCombo);
						linebreakPresetCombo.setBounds(20, 70, 162, 24);

						//---- linebreakBeforeAndOr ----
						linebreakBeforeAndOr.setBackground(new Color(255, 255, 204));
						linebreakBeforeAndOr.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakBeforeAndOr.setForeground(new Color(0, 0, 102));
						linebreakBeforeAndOr.setSelected(true);
						linebreakBeforeAndOr.setText("Before  AND/OR");
						linebreakBeforeAndOr.setAlignmentY(0.0F);
						linebreakBeforeAndOr.setMargin(new Insets(0, 0, 0, 0));
						linebreakBeforeAndOr.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onBeforeAndOrAction(e);
							}
						});
						breaks1Panel.add(linebreakBeforeAndOr);
						linebreakBeforeAndOr.setBounds(20, 290, 109, 21);

						//---- linebreaks1Label ----
						linebreaks1Label.setBackground(new Color(255, 255, 255));
						linebreaks1Label.setFont(new Font("Dialog", Font.BOLD, 12));
						linebreaks1Label.setForeground(new Color(0, 0, 102));
						linebreaks1Label.setText("Linebreaks (1)");
						linebreaks1Label.setVerticalAlignment(SwingConstants.BOTTOM);
						breaks1Panel.add(linebreaks1Label);
						linebreaks1Label.setBounds(18, 18, 100, 16);

						//---- maxLineWidthField ----
						maxLineWidthField.setFont(new Font("Dialog", Font.PLAIN, 12));
						maxLineWidthField.setForeground(new Color(0, 0, 102));
						maxLineWidthField.setHorizontalAlignment(SwingConstants.CENTER);
						// Default 9999. formatSql raises values below 30 to 30 and replaces
						// non-numbers with 90 before passing the field to setMaxLineLength; it is
						// saved at position 22.
						maxLineWidthField.setText("9999");
						breaks1Panel.add(maxLineWidthField);
						maxLineWidthField.setBounds(180, 130, 40, 18);

						//---- maxLineWidthLabel ----
						maxLineWidthLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						maxLineWidthLabel.setForeground(new Color(0, 0, 102));
						maxLineWidthLabel.setText("Max Line Width:");
						breaks1Panel.add(maxLineWidthLabel);
						maxLineWidthLabel.setBounds(20, 130, 85, 16);

						//---- smallSqlLimitLabel ----
						smallSqlLimitLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						smallSqlLimitLabel.setForeground(new Color(0, 0, 102));
						smallSqlLimitLabel.setText("No linebreak for small SQL < ");
						breaks1Panel.add(smallSqlLimitLabel);
						smallSqlLimitLabel.setBounds(20, 150, 162, 16);

						//---- smallSqlLimitField ----
						smallSqlLimitField.setFont(new Font("Dialog", Font.PLAIN, 12));
						smallSqlLimitField.setForeground(new Color(0, 0, 102));
						smallSqlLimitField.setHorizontalAlignment(SwingConstants.CENTER);
						// Default 10. formatSql replaces negative or non-numeric text with 80
						// before passing the field to setMaxLineWidth; it is saved at position 27.
						smallSqlLimitField.setText("10");
						breaks1Panel.add(smallSqlLimitField);
						smallSqlLimitField.setBounds(180, 150, 40, 18);

						//---- mediumSqlRadio ----
						mediumSqlRadio.setBackground(new Color(255, 255, 255));
						mediumSqlRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						mediumSqlRadio.setForeground(new Color(0, 0, 102));
						mediumSqlRadio.setText("medium SQL");
						mediumSqlRadio.setMargin(new Insets(0, 0, 0, 0));
						mediumSqlRadio.setVisible(false);
						mediumSqlRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onMediumSqlAction(e);
							}
						});
						breaks1Panel.add(mediumSqlRadio);
						mediumSqlRadio.setBounds(20, 420, 95, 21);

						//---- charactersLabel1 ----
						charactersLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
						charactersLabel1.setForeground(new Color(0, 0, 102));
						charactersLabel1.setText("characters");
						breaks1Panel.add(charactersLabel1);
						charactersLabel1.setBounds(230, 130, 58, 16);

						//---- charactersLabel2 ----
						charactersLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
						charactersLabel2.setForeground(new Color(0, 0, 102));
						charactersLabel2.setText("characters");
						breaks1Panel.add(charactersLabel2);
						charactersLabel2.setBounds(230, 150, 58, 16);

						//---- forceLineCommentBreak ----
						forceLineCommentBreak.setBackground(new Color(255, 255, 204));
						forceLineCommentBreak.setFont(new Font("Dialog", Font.PLAIN, 12));
						forceLineCommentBreak.setForeground(new Color(0, 0, 102));
						forceLineCommentBreak.setText("Force Linebreak before line comments");
						forceLineCommentBreak.setToolTipText("Forces a linebreak before line comments");
						forceLineCommentBreak.setMargin(new Insets(0, 0, 0, 0));
						forceLineCommentBreak.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onForceLineCommentBreakToggled(e);
							}
						});
						breaks1Panel.add(forceLineCommentBreak);
						forceLineCommentBreak.setBounds(20, 340, 233, 21);

						//---- linebreakBeforeConcat ----
						linebreakBeforeConcat.setBackground(new Color(255, 255, 204));
						linebreakBeforeConcat.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakBeforeConcat.setForeground(new Color(0, 0, 102));
						linebreakBeforeConcat.setSelected(true);
						linebreakBeforeConcat.setText("Before  \"||\"");
						linebreakBeforeConcat.setAlignmentY(0.0F);
						linebreakBeforeConcat.setMargin(new Insets(0, 0, 0, 0));
						linebreakBeforeConcat.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onBeforeConcatAction(e);
							}
						});
						breaks1Panel.add(linebreakBeforeConcat);
						linebreakBeforeConcat.setBounds(20, 240, 80, 21);

						//---- linebreakAfterConcat ----
						linebreakAfterConcat.setBackground(new Color(255, 255, 204));
						linebreakAfterConcat.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakAfterConcat.setForeground(new Color(0, 0, 102));
						linebreakAfterConcat.setText("After  \"||\" ");
						linebreakAfterConcat.setAlignmentY(0.0F);
						linebreakAfterConcat.setMargin(new Insets(0, 0, 0, 0));
						linebreakAfterConcat.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onAfterConcatAction(e);
							}
						});
						breaks1Panel.add(linebreakAfterConcat);
						linebreakAfterConcat.setBounds(180, 240, 69, 21);

						//---- commasPerLineCombo ----
						commasPerLineCombo.addItem("1");
						commasPerLineCombo.addItem("2");
						commasPerLineCombo.addItem("3");
						commasPerLineCombo.addItem("4");
						commasPerLineCombo.setSelectedIndex(0);
						commasPerLineCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
						commasPerLineCombo.setForeground(new Color(0, 0, 102));
						commasPerLineCombo.setMaximumRowCount(10);
						// A change reformats through onLinebreakCommasChanged, twice per change
						// because of the deselect and select events. The ActionListener below does
						// nothing.
						commasPerLineCombo.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onLinebreakCommasChanged(e);
							}
						});
						commasPerLineCombo.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {}
						});
						breaks1Panel.add(commasPerLineCombo);
						commasPerLineCombo.setBounds(20, 200, 40, 20);

						//---- commasPerLineLabel ----
						commasPerLineLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						commasPerLineLabel.setForeground(new Color(0, 0, 102));
						commasPerLineLabel.setText("Comma(s) per Line");
						breaks1Panel.add(commasPerLineLabel);
						commasPerLineLabel.setBounds(70, 200, 120, 16);

						//---- overallLinebreakLabel ----
						overallLinebreakLabel.setBackground(new Color(255, 255, 255));
						overallLinebreakLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						overallLinebreakLabel.setForeground(new Color(0, 0, 102));
						overallLinebreakLabel.setText("Overall Linebreak Settings");
						overallLinebreakLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						breaks1Panel.add(overallLinebreakLabel);
						overallLinebreakLabel.setBounds(20, 110, 160, 16);

						//---- listLinebreakLabel ----
						listLinebreakLabel.setBackground(new Color(255, 255, 255));
						listLinebreakLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						listLinebreakLabel.setForeground(new Color(0, 0, 102));
						listLinebreakLabel.setText("Linebreaks in Lists");
						listLinebreakLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						breaks1Panel.add(listLinebreakLabel);
						listLinebreakLabel.setBounds(20, 180, 120, 16);

						//---- conditionLinebreakLabel ----
						conditionLinebreakLabel.setBackground(new Color(255, 255, 255));
						conditionLinebreakLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						conditionLinebreakLabel.setForeground(new Color(0, 0, 102));
						conditionLinebreakLabel.setText("Linebreaks in Conditions");
						conditionLinebreakLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						breaks1Panel.add(conditionLinebreakLabel);
						conditionLinebreakLabel.setBounds(20, 270, 180, 16);

						//---- commentLinebreakLabel ----
						commentLinebreakLabel.setBackground(new Color(255, 255, 255));
						commentLinebreakLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						commentLinebreakLabel.setForeground(new Color(0, 0, 102));
						commentLinebreakLabel.setText("Linebreaks for Comments");
						commentLinebreakLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						breaks1Panel.add(commentLinebreakLabel);
						commentLinebreakLabel.setBounds(20, 320, 170, 16);

						//---- predefinedSettingsLabel ----
						predefinedSettingsLabel.setBackground(new Color(255, 255, 255));
						predefinedSettingsLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						predefinedSettingsLabel.setForeground(new Color(0, 0, 102));
						predefinedSettingsLabel.setText("Predefined Settings");
						predefinedSettingsLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						breaks1Panel.add(predefinedSettingsLabel);
						predefinedSettingsLabel.setBounds(20, 50, 160, 16);
					}
					optionsTabs.addTab("Breaks (1)", breaks1Panel);

					//======== breaks2Panel ========
					{
						breaks2Panel.setBackground(new Color(255, 255, 204));
						breaks2Panel.setLayout(null);

						//---- linebreakBeforeJoin ----
						linebreakBeforeJoin.setVisible(false);
						linebreakBeforeJoin.setBackground(new Color(255, 255, 204));
						linebreakBeforeJoin.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakBeforeJoin.setForeground(new Color(0, 0, 102));
						linebreakBeforeJoin.setSelected(true);
						linebreakBeforeJoin.setText("Before JOIN");
						linebreakBeforeJoin.setAlignmentY(0.0F);
						linebreakBeforeJoin.setMargin(new Insets(0, 0, 0, 0));
						linebreakBeforeJoin.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onBeforeJoinAction(e);
							}
						});
						breaks2Panel.add(linebreakBeforeJoin);
						linebreakBeforeJoin.setBounds(170, 460, 100, 21);

						//---- linebreakBeforeOn ----
						linebreakBeforeOn.setVisible(false);
						linebreakBeforeOn.setBackground(new Color(255, 255, 204));
						linebreakBeforeOn.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakBeforeOn.setForeground(new Color(0, 0, 102));
						linebreakBeforeOn.setSelected(true);
						linebreakBeforeOn.setText("Before ON");
						linebreakBeforeOn.setAlignmentY(0.0F);
						linebreakBeforeOn.setMargin(new Insets(0, 0, 0, 0));
						linebreakBeforeOn.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onBeforeOnAction(e);
							}
						});
						breaks2Panel.add(linebreakBeforeOn);
						linebreakBeforeOn.setBounds(30, 460, 120, 21);

						//---- twoXUnionLinebreak ----
						twoXUnionLinebreak.setBackground(new Color(255, 255, 204));
						twoXUnionLinebreak.setFont(new Font("Dialog", Font.PLAIN, 12));
						twoXUnionLinebreak.setForeground(new Color(0, 0, 102));
						// Selected by default; its state goes to setAllowDoubleBreaks and is saved
						// at position 11.
						twoXUnionLinebreak.setSelected(true);
						twoXUnionLinebreak.setText("2x Linebreak for UNION, INTERSECT,...");
						twoXUnionLinebreak.setMargin(new Insets(0, 0, 0, 0));
						twoXUnionLinebreak.setVisible(true);
						twoXUnionLinebreak.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onTwoXUnionAction(e);
							}
						});
						breaks2Panel.add(twoXUnionLinebreak);
						twoXUnionLinebreak.setBounds(30, 80, 270, 21);

						//---- linebreakJoin ----
						linebreakJoin.setBackground(new Color(255, 255, 204));
						linebreakJoin.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakJoin.setForeground(new Color(0, 0, 102));
						linebreakJoin.setSelected(true);
						linebreakJoin.setText("For JOIN Statements");
						linebreakJoin.setAlignmentY(0.0F);
						linebreakJoin.setMargin(new Insets(0, 0, 0, 0));
						linebreakJoin.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onJoinLinebreakAction(e);
							}
						});
						breaks2Panel.add(linebreakJoin);
						linebreakJoin.setBounds(30, 120, 135, 21);

						//---- linebreakCaseKeywords ----
						linebreakCaseKeywords.setBackground(new Color(255, 255, 204));
						linebreakCaseKeywords.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakCaseKeywords.setForeground(new Color(0, 0, 102));
						linebreakCaseKeywords.setSelected(true);
						linebreakCaseKeywords.setText("For CASE Keywords");
						linebreakCaseKeywords.setAlignmentY(0.0F);
						linebreakCaseKeywords.setMargin(new Insets(0, 0, 0, 0));
						linebreakCaseKeywords.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onCaseKeywordsAction(e);
							}
						});
						breaks2Panel.add(linebreakCaseKeywords);
						linebreakCaseKeywords.setBounds(30, 140, 131, 21);

						//---- linebreakWhen ----
						linebreakWhen.setBackground(new Color(255, 255, 204));
						linebreakWhen.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakWhen.setForeground(new Color(0, 0, 102));
						linebreakWhen.setSelected(true);
						linebreakWhen.setText("WHEN");
						linebreakWhen.setAlignmentY(0.0F);
						linebreakWhen.setMargin(new Insets(0, 0, 0, 0));
						linebreakWhen.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onWhenLinebreakAction(e);
							}
						});
						breaks2Panel.add(linebreakWhen);
						linebreakWhen.setBounds(50, 160, 59, 21);

						//---- linebreakAndOr ----
						linebreakAndOr.setBackground(new Color(255, 255, 204));
						linebreakAndOr.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakAndOr.setForeground(new Color(0, 0, 102));
						linebreakAndOr.setSelected(true);
						linebreakAndOr.setText("AND/OR");
						linebreakAndOr.setAlignmentY(0.0F);
						linebreakAndOr.setMargin(new Insets(0, 0, 0, 0));
						linebreakAndOr.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onAndOrLinebreakAction(e);
							}
						});
						breaks2Panel.add(linebreakAndOr);
						linebreakAndOr.setBounds(120, 160, 72, 21);

						//---- linebreakThen ----
						linebreakThen.setBackground(new Color(255, 255, 204));
						linebreakThen.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakThen.setForeground(new Color(0, 0, 102));
						linebreakThen.setSelected(true);
						linebreakThen.setText("THEN");
						linebreakThen.setAlignmentY(0.0F);
						linebreakThen.setMargin(new Insets(0, 0, 0, 0));
						linebreakThen.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onThenLinebreakAction(e);
							}
						});
						breaks2Panel.add(linebreakThen);
						linebreakThen.setBounds(50, 180, 54, 21);

						//---- linebreakElse ----
						linebreakElse.setBackground(new Color(255, 255, 204));
						linebreakElse.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakElse.setForeground(new Color(0, 0, 102));
						linebreakElse.setSelected(true);
						linebreakElse.setText("ELSE");
						linebreakElse.setAlignmentY(0.0F);
						linebreakElse.setMargin(new Insets(0, 0, 0, 0));
						linebreakElse.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onElseLinebreakAction(e);
							}
						});
						breaks2Panel.add(linebreakElse);
						linebreakElse.setBounds(120, 180, 54, 21);

						//---- linebreakAfterKeywords ----
						linebreakAfterKeywords.setBackground(new Color(255, 255, 204));
						linebreakAfterKeywords.setFont(new Font("Dialog", Font.PLAIN, 12));
						linebreakAfterKeywords.setForeground(new Color(0, 0, 102));
						linebreakAfterKeywords.setText("After SELECT, FROM, WHERE, ...");
						linebreakAfterKeywords.setAlignmentY(0.0F);
						linebreakAfterKeywords.setMargin(new Insets(0, 0, 0, 0));
						linebreakAfterKeywords.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onKeywordLinebreakAction(e);
							}
						});
						breaks2Panel.add(linebreakAfterKeywords);
						linebreakAfterKeywords.setBounds(30, 100, 201, 21);

						//---- linebreaks2Label ----
						linebreaks2Label.setBackground(new Color(255, 255, 255));
						linebreaks2Label.setFont(new Font("Dialog", Font.BOLD, 12));
						linebreaks2Label.setForeground(new Color(0, 0, 102));
						linebreaks2Label.setText("Linebreaks (2)");
						linebreaks2Label.setVerticalAlignment(SwingConstants.BOTTOM);
						breaks2Panel.add(linebreaks2Label);
						linebreaks2Label.setBounds(18, 18, 100, 16);

						//---- keywordLinebreakLabel ----
						keywordLinebreakLabel.setBackground(new Color(255, 255, 255));
						keywordLinebreakLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						keywordLinebreakLabel.setForeground(new Color(0, 0, 102));
						keywordLinebreakLabel.setText("For Keywords");
						keywordLinebreakLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						breaks2Panel.add(keywordLinebreakLabel);
						keywordLinebreakLabel.setBounds(30, 50, 160, 16);

						//---- removeLinebreaksCheck ----
						removeLinebreaksCheck.setBackground(new Color(255, 255, 204));
						removeLinebreaksCheck.setFont(new Font("Dialog", Font.PLAIN, 12));
						removeLinebreaksCheck.setForeground(new Color(0, 0, 102));
						removeLinebreaksCheck.setText(" The Input SQL got linebreaks from ");
						removeLinebreaksCheck.setToolTipText("This option is useful if your editor has added linebreaks inside SQL keywords or column names");
						removeLinebreaksCheck.setIconTextGap(2);
						removeLinebreaksCheck.setMargin(new Insets(0, 0, 0, 0));
						// Item listener, so restoring position 61 programmatically also runs its
						// handler.
						removeLinebreaksCheck.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onRemoveLinebreaksToggled(e);
							}
						});
						breaks2Panel.add(removeLinebreaksCheck);
						removeLinebreaksCheck.setBounds(30, 230, 240, 21);

						//---- removeLinebreaksHintLabel ----
						removeLinebreaksHintLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						removeLinebreaksHintLabel.setForeground(new Color(0, 0, 102));
						removeLinebreaksHintLabel.setText("your editor and you want to remove them");
						breaks2Panel.add(removeLinebreaksHintLabel);
						removeLinebreaksHintLabel.setBounds(50, 250, 230, 16);

						//---- linebreakRemovalLabel ----
						linebreakRemovalLabel.setBackground(new Color(255, 255, 255));
						linebreakRemovalLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						linebreakRemovalLabel.setForeground(new Color(0, 0, 102));
						linebreakRemovalLabel.setText("Linebreak Removal before formatting");
						linebreakRemovalLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						breaks2Panel.add(linebreakRemovalLabel);
						linebreakRemovalLabel.setBounds(30, 210, 220, 16);

						//---- exampleSalaryLabel ----
						exampleSalaryLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						exampleSalaryLabel.setForeground(new Color(0, 0, 102));
						exampleSalaryLabel.setText("n(salary) from table1");
						breaks2Panel.add(exampleSalaryLabel);
						exampleSalaryLabel.setBounds(40, 320, 230, 16);

						//---- exampleLinebreakLabel ----
						exampleLinebreakLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						exampleLinebreakLabel.setForeground(new Color(0, 0, 102));
						exampleLinebreakLabel.setText("SELECT mi <CR><LF>");
						breaks2Panel.add(exampleLinebreakLabel);
						exampleLinebreakLabel.setBounds(40, 300, 230, 16);

						//---- exampleResultLabel ----
						exampleResultLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						exampleResultLabel.setForeground(new Color(0, 0, 102));
						exampleResultLabel.setText("--> SELECTmin(salary) FROM table1");
						breaks2Panel.add(exampleResultLabel);
						exampleResultLabel.setBounds(40, 350, 230, 16);

						//---- exampleHeaderLabel ----
						exampleHeaderLabel.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));
						exampleHeaderLabel.setForeground(new Color(0, 0, 102));
						exampleHeaderLabel.setText("Example: ");
						breaks2Panel.add(exampleHeaderLabel);
						exampleHeaderLabel.setBounds(40, 280, 230, 16);
					}
					optionsTabs.addTab("Breaks (2)", breaks2Panel);

					//======== spacesTab ========
					{
						spacesTab.setBackground(new Color(255, 255, 204));
						spacesTab.setForeground(new Color(102, 0, 204));
						spacesTab.setToolTipText("more Options");
						spacesTab.setAlignmentY(0.0F);
						spacesTab.setMaximumSize(new Dimension(150, 500));
						spacesTab.setMinimumSize(new Dimension(150, 500));
						spacesTab.setPreferredSize(new Dimension(150, 500));
						spacesTab.setLayout(null);

						//---- removeSpacesCheck ----
						removeSpacesCheck.setBackground(new Color(255, 255, 204));
						removeSpacesCheck.setFont(new Font("Dialog", Font.PLAIN, 12));
						removeSpacesCheck.setForeground(new Color(0, 0, 102));
						// Hidden but selected, so formatSql passes true to setRemoveLeadingSpaces
						// unless restored settings clear position 6.
						removeSpacesCheck.setSelected(true);
						removeSpacesCheck.setText("Remove unnecessary white spaces");
						removeSpacesCheck.setMargin(new Insets(0, 0, 0, 0));
						removeSpacesCheck.setVisible(false);
						removeSpacesCheck.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onRemoveSpacesToggled(e);
							}
						});
						spacesTab.add(removeSpacesCheck);
						removeSpacesCheck.setBounds(20, 440, 217, 21);

						//---- bracketSpacingLabel ----
						bracketSpacingLabel.setBackground(new Color(255, 255, 204));
						bracketSpacingLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						bracketSpacingLabel.setForeground(new Color(0, 0, 102));
						bracketSpacingLabel.setText("Spaces around brackets");
						bracketSpacingLabel.setInheritsPopupMenu(false);
						spacesTab.add(bracketSpacingLabel);
						bracketSpacingLabel.setBounds(20, 260, 140, 16);

						//---- bracketKeepRadio ----
						bracketKeepRadio.setBackground(new Color(255, 255, 204));
						// All five bracket radios join this group; bracketSpaceOutsideRadio is
						// added further down but saved separately at position 67.
						bracketSpacingGroup.add(bracketKeepRadio);
						bracketKeepRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						bracketKeepRadio.setForeground(new Color(0, 0, 102));
						bracketKeepRadio.setText("Keep unchanged");
						bracketKeepRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						bracketKeepRadio.setMargin(new Insets(0, 0, 0, 0));
						bracketKeepRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onKeepBracketSpacesAction(e);
							}
						});
						spacesTab.add(bracketKeepRadio);
						bracketKeepRadio.setBounds(30, 280, 111, 17);

						//---- noSpacesBracketRadio ----
						noSpacesBracketRadio.setBackground(new Color(255, 255, 204));
						bracketSpacingGroup.add(noSpacesBracketRadio);
						noSpacesBracketRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						noSpacesBracketRadio.setForeground(new Color(0, 0, 102));
						noSpacesBracketRadio.setText("No Spaces");
						noSpacesBracketRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						noSpacesBracketRadio.setMargin(new Insets(0, 0, 0, 0));
						noSpacesBracketRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onNoSpacesBracketAction(e);
							}
						});
						spacesTab.add(noSpacesBracketRadio);
						noSpacesBracketRadio.setBounds(30, 300, 79, 17);

						//---- bracketSpaceInsideRadio ----
						bracketSpaceInsideRadio.setBackground(new Color(255, 255, 204));
						bracketSpacingGroup.add(bracketSpaceInsideRadio);
						bracketSpaceInsideRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						bracketSpaceInsideRadio.setForeground(new Color(0, 0, 102));
						bracketSpaceInsideRadio.setText("One Space inside");
						bracketSpaceInsideRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						bracketSpaceInsideRadio.setMargin(new Insets(0, 0, 0, 0));
						bracketSpaceInsideRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onOneSpaceInsideBracketAction(e);
							}
						});
						spacesTab.add(bracketSpaceInsideRadio);
						bracketSpaceInsideRadio.setBounds(30, 320, 115, 17);

						//---- bracketSpaceAroundRadio ----
						bracketSpaceAroundRadio.setBackground(new Color(255, 255, 204));
						bracketSpacingGroup.add(bracketSpaceAroundRadio);
						bracketSpaceAroundRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						bracketSpaceAroundRadio.setForeground(new Color(0, 0, 102));
						bracketSpaceAroundRadio.setText("One Space around");
						bracketSpaceAroundRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						bracketSpaceAroundRadio.setMargin(new Insets(0, 0, 0, 0));
						bracketSpaceAroundRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onOneSpaceAroundBracketAction(e);
							}
						});
						spacesTab.add(bracketSpaceAroundRadio);
						bracketSpaceAroundRadio.setBounds(30, 360, 121, 17);

						//---- commaSpacingLabel ----
						commaSpacingLabel.setBackground(new Color(255, 255, 204));
						commaSpacingLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						commaSpacingLabel.setForeground(new Color(0, 0, 102));
						commaSpacingLabel.setText("Spaces around commas");
						commaSpacingLabel.setInheritsPopupMenu(false);
						spacesTab.add(commaSpacingLabel);
						commaSpacingLabel.setBounds(20, 130, 139, 16);

						//---- commaKeepRadio ----
						commaKeepRadio.setBackground(new Color(255, 255, 204));
						commaSpacingGroup.add(commaKeepRadio);
						commaKeepRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						commaKeepRadio.setForeground(new Color(0, 0, 102));
						commaKeepRadio.setText("Keep unchanged");
						commaKeepRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						commaKeepRadio.setMargin(new Insets(0, 0, 0, 0));
						commaKeepRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onKeepCommaSpacesAction(e);
							}
						});
						spacesTab.add(commaKeepRadio);
						commaKeepRadio.setBounds(20, 150, 111, 17);

						//---- noSpacesCommaRadio ----
						noSpacesCommaRadio.setBackground(new Color(255, 255, 204));
						commaSpacingGroup.add(noSpacesCommaRadio);
						noSpacesCommaRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						noSpacesCommaRadio.setForeground(new Color(0, 0, 102));
						noSpacesCommaRadio.setText("No Spaces");
						noSpacesCommaRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						noSpacesCommaRadio.setMargin(new Insets(0, 0, 0, 0));
						noSpacesCommaRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onNoSpacesCommaAction(e);
							}
						});
						spacesTab.add(noSpacesCommaRadio);
						noSpacesCommaRadio.setBounds(20, 170, 79, 17);

						//---- commaSpaceAfterRadio ----
						commaSpaceAfterRadio.setBackground(new Color(255, 255, 204));
						commaSpacingGroup.add(commaSpaceAfterRadio);
						commaSpaceAfterRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						commaSpaceAfterRadio.setForeground(new Color(0, 0, 102));
						commaSpaceAfterRadio.setText("One Space after");
						commaSpaceAfterRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						commaSpaceAfterRadio.setMargin(new Insets(0, 0, 0, 0));
						commaSpaceAfterRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onOneSpaceAfterCommaAction(e);
							}
						});
						spacesTab.add(commaSpaceAfterRadio);
						commaSpaceAfterRadio.setBounds(20, 210, 105, 17);

						//---- commaSpaceBeforeRadio ----
						commaSpaceBeforeRadio.setBackground(new Color(255, 255, 204));
						commaSpacingGroup.add(commaSpaceBeforeRadio);
						commaSpaceBeforeRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						commaSpaceBeforeRadio.setForeground(new Color(0, 0, 102));
						// This radio and commaSpaceAroundRadio below are both set selected; the
						// group keeps only the later one, and init then selects Keep unchanged
						// anyway.
						commaSpaceBeforeRadio.setSelected(true);
						commaSpaceBeforeRadio.setText("One Space before");
						commaSpaceBeforeRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						commaSpaceBeforeRadio.setMargin(new Insets(0, 0, 0, 0));
						commaSpaceBeforeRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onOneSpaceBeforeCommaAction(e);
							}
						});
						spacesTab.add(commaSpaceBeforeRadio);
						commaSpaceBeforeRadio.setBounds(20, 190, 117, 17);

						//---- commaSpaceAroundRadio ----
						commaSpaceAroundRadio.setBackground(new Color(255, 255, 204));
						commaSpacingGroup.add(commaSpaceAroundRadio);
						commaSpaceAroundRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						commaSpaceAroundRadio.setForeground(new Color(0, 0, 102));
						commaSpaceAroundRadio.setSelected(true);
						commaSpaceAroundRadio.setText("One Space around");
						commaSpaceAroundRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						commaSpaceAroundRadio.setMargin(new Insets(0, 0, 0, 0));
						commaSpaceAroundRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onOneSpaceAroundCommaAction(e);
							}
						});
						spacesTab.add(commaSpaceAroundRadio);
						commaSpaceAroundRadio.setBounds(20, 230, 121, 17);

						//---- operatorSpacingLabel ----
						operatorSpacingLabel.setBackground(new Color(255, 255, 204));
						operatorSpacingLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						operatorSpacingLabel.setForeground(new Color(0, 0, 102));
						operatorSpacingLabel.setText("Spaces around operators ( = <  > + - * / )");
						operatorSpacingLabel.setInheritsPopupMenu(false);
						spacesTab.add(operatorSpacingLabel);
						operatorSpacingLabel.setBounds(20, 50, 223, 16);

						//---- noSpacesEqualRadio ----
						noSpacesEqualRadio.setBackground(new Color(255, 255, 204));
						equalSpacingGroup.add(noSpacesEqualRadio);
						noSpacesEqualRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						noSpacesEqualRadio.setForeground(new Color(0, 0, 102));
						noSpacesEqualRadio.setText("No Spaces");
						noSpacesEqualRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						noSpacesEqualRadio.setMargin(new Insets(0, 0, 0, 0));
						noSpacesEqualRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onNoSpacesEqualAction(e);
							}
						});
						spacesTab.add(noSpacesEqualRadio);
						noSpacesEqualRadio.setBounds(20, 90, 79, 17);

						//---- equalOneSpaceRadio ----
						equalOneSpaceRadio.setBackground(new Color(255, 255, 204));
						equalSpacingGroup.add(equalOneSpaceRadio);
						equalOneSpaceRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						equalOneSpaceRadio.setForeground(new Color(0, 0, 102));
						equalOneSpaceRadio.setText("One Space");
						equalOneSpaceRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						equalOneSpaceRadio.setMargin(new Insets(0, 0, 0, 0));
						equalOneSpaceRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onOneSpaceEqualAction(e);
							}
						});
						spacesTab.add(equalOneSpaceRadio);
						equalOneSpaceRadio.setBounds(20, 110, 79, 17);

						//---- equalKeepRadio ----
						equalKeepRadio.setBackground(new Color(255, 255, 204));
						equalSpacingGroup.add(equalKeepRadio);
						equalKeepRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						equalKeepRadio.setForeground(new Color(0, 0, 102));
						equalKeepRadio.setText("Keep unchanged");
						equalKeepRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						equalKeepRadio.setMargin(new Insets(0, 0, 0, 0));
						equalKeepRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onKeepEqualSpacesAction(e);
							}
						});
						spacesTab.add(equalKeepRadio);
						equalKeepRadio.setBounds(20, 70, 111, 17);

						//---- whiteSpacesLabel ----
						whiteSpacesLabel.setBackground(new Color(255, 255, 255));
						whiteSpacesLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						whiteSpacesLabel.setForeground(new Color(0, 0, 102));
						whiteSpacesLabel.setText("White Spaces");
						whiteSpacesLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						spacesTab.add(whiteSpacesLabel);
						whiteSpacesLabel.setBounds(18, 18, 81, 16);

						//---- exampleNoSpaceWhere ----
						exampleNoSpaceWhere.setBackground(new Color(204, 204, 255));
						exampleNoSpaceWhere.setFont(new Font("Courier New", Font.BOLD, 12));
						exampleNoSpaceWhere.setForeground(new Color(0, 102, 0));
						exampleNoSpaceWhere.setText("WHERE a=b+c");
						exampleNoSpaceWhere.setInheritsPopupMenu(false);
						spacesTab.add(exampleNoSpaceWhere);
						exampleNoSpaceWhere.setBounds(170, 90, 81, 14);

						//---- exampleSpacedWhere ----
						exampleSpacedWhere.setBackground(new Color(255, 255, 204));
						exampleSpacedWhere.setFont(new Font("Courier New", Font.BOLD, 12));
						exampleSpacedWhere.setForeground(new Color(51, 102, 0));
						exampleSpacedWhere.setText("WHERE a = b + c");
						exampleSpacedWhere.setInheritsPopupMenu(false);
						spacesTab.add(exampleSpacedWhere);
						exampleSpacedWhere.setBounds(170, 110, 108, 14);

						//---- exampleSelectCommas ----
						exampleSelectCommas.setBackground(new Color(255, 255, 204));
						exampleSelectCommas.setFont(new Font("Courier New", Font.BOLD, 12));
						exampleSelectCommas.setForeground(new Color(51, 102, 0));
						exampleSelectCommas.setText("SELECT a,b,c,");
						exampleSelectCommas.setInheritsPopupMenu(false);
						spacesTab.add(exampleSelectCommas);
						exampleSelectCommas.setBounds(170, 170, 91, 14);

						//---- exampleSelectCommaSpaces ----
						exampleSelectCommaSpaces.setBackground(new Color(255, 255, 204));
						exampleSelectCommaSpaces.setFont(new Font("Courier New", Font.BOLD, 12));
						exampleSelectCommaSpaces.setForeground(new Color(51, 102, 0));
						exampleSelectCommaSpaces.setText("SELECT a, b, c, ");
						exampleSelectCommaSpaces.setInheritsPopupMenu(false);
						spacesTab.add(exampleSelectCommaSpaces);
						exampleSelectCommaSpaces.setBounds(170, 210, 112, 14);

						//---- exampleSelectSpaceBefore ----
						exampleSelectSpaceBefore.setBackground(new Color(255, 255, 204));
						exampleSelectSpaceBefore.setFont(new Font("Courier New", Font.BOLD, 12));
						exampleSelectSpaceBefore.setForeground(new Color(51, 102, 0));
						exampleSelectSpaceBefore.setText("SELECT a ,b ,c ,");
						exampleSelectSpaceBefore.setInheritsPopupMenu(false);
						spacesTab.add(exampleSelectSpaceBefore);
						exampleSelectSpaceBefore.setBounds(170, 190, 112, 14);

						//---- exampleMaxNoSpace ----
						exampleMaxNoSpace.setBackground(new Color(255, 255, 204));
						exampleMaxNoSpace.setFont(new Font("Courier New", Font.BOLD, 12));
						exampleMaxNoSpace.setForeground(new Color(51, 102, 0));
						exampleMaxNoSpace.setText("max(c1) + ...");
						exampleMaxNoSpace.setInheritsPopupMenu(false);
						spacesTab.add(exampleMaxNoSpace);
						exampleMaxNoSpace.setBounds(170, 300, 91, 14);

						//---- exampleMaxSpacedInside ----
						exampleMaxSpacedInside.setBackground(new Color(255, 255, 204));
						exampleMaxSpacedInside.setFont(new Font("Courier New", Font.BOLD, 12));
						exampleMaxSpacedInside.setForeground(new Color(51, 102, 0));
						exampleMaxSpacedInside.setText("max ( c1 ) + ...");
						exampleMaxSpacedInside.setInheritsPopupMenu(false);
						spacesTab.add(exampleMaxSpacedInside);
						exampleMaxSpacedInside.setBounds(170, 360, 112, 14);

						//---- exampleMaxSpaceOneSide ----
						exampleMaxSpaceOneSide.setBackground(new Color(255, 255, 204));
						exampleMaxSpaceOneSide.setFont(new Font("Courier New", Font.BOLD, 12));
						exampleMaxSpaceOneSide.setForeground(new Color(51, 102, 0));
						exampleMaxSpaceOneSide.setText("max( c1 )+ ...");
						exampleMaxSpaceOneSide.setInheritsPopupMenu(false);
						spacesTab.add(exampleMaxSpaceOneSide);
						exampleMaxSpaceOneSide.setBounds(170, 320, 98, 14);

						//---- exampleSelectSpacedCommas ----
						exampleSelectSpacedCommas.setBackground(new Color(255, 255, 204));
						exampleSelectSpacedCommas.setFont(new Font("Courier New", Font.BOLD, 12));
						exampleSelectSpacedCommas.setForeground(new Color(51, 102, 0));
						exampleSelectSpacedCommas.setText("SELECT a , b , c , ");
						exampleSelectSpacedCommas.setInheritsPopupMenu(false);
						spacesTab.add(exampleSelectSpacedCommas);
						exampleSelectSpacedCommas.setBounds(170, 230, 150, 14);

						//---- exampleMaxSpaceBefore ----
						exampleMaxSpaceBefore.setBackground(new Color(255, 255, 204));
						exampleMaxSpaceBefore.setFont(new Font("Courier New", Font.BOLD, 12));
						exampleMaxSpaceBefore.setForeground(new Color(51, 102, 0));
						exampleMaxSpaceBefore.setText("max (c1) + ...");
						exampleMaxSpaceBefore.setInheritsPopupMenu(false);
						spacesTab.add(exampleMaxSpaceBefore);
						exampleMaxSpaceBefore.setBounds(170, 340, 120, 14);

						//---- bracketSpaceOutsideRadio ----
						bracketSpaceOutsideRadio.setBackground(new Color(255, 255, 204));
						bracketSpacingGroup.add(bracketSpaceOutsideRadio);
						bracketSpaceOutsideRadio.setFont(new Font("Dialog", Font.PLAIN, 12));
						bracketSpaceOutsideRadio.setForeground(new Color(0, 0, 102));
						bracketSpaceOutsideRadio.setText("One Space outside");
						bracketSpaceOutsideRadio.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
						bracketSpaceOutsideRadio.setMargin(new Insets(0, 0, 0, 0));
						bracketSpaceOutsideRadio.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onOneSpaceOutsideBracketAction(e);
							}
						});
						spacesTab.add(bracketSpaceOutsideRadio);
						bracketSpaceOutsideRadio.setBounds(30, 340, 130, 17);
					}
					optionsTabs.addTab("Spaces", spacesTab);

					//======== alignPanel ========
					{
						alignPanel.setBackground(new Color(255, 255, 204));
						alignPanel.setToolTipText("more Options");
						alignPanel.setAlignmentY(0.0F);
						alignPanel.setMaximumSize(new Dimension(150, 500));
						alignPanel.setMinimumSize(new Dimension(150, 500));
						alignPanel.setPreferredSize(new Dimension(150, 500));
						alignPanel.setLayout(null);

						//---- alignEqualSigns ----
						alignEqualSigns.setBackground(new Color(255, 255, 204));
						alignEqualSigns.setFont(new Font("Dialog", Font.PLAIN, 12));
						alignEqualSigns.setForeground(new Color(0, 0, 102));
						alignEqualSigns.setSelected(true);
						alignEqualSigns.setText("Align Equal signs ( = < > ...)");
						alignEqualSigns.setAlignmentY(0.0F);
						alignEqualSigns.setMargin(new Insets(0, 0, 0, 0));
						alignEqualSigns.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onAlignEqualSignsToggled(e);
							}
						});
						alignPanel.add(alignEqualSigns);
						alignEqualSigns.setBounds(30, 250, 171, 21);

						//---- alignmentLabel ----
						alignmentLabel.setBackground(new Color(255, 255, 255));
						alignmentLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						alignmentLabel.setForeground(new Color(0, 0, 102));
						alignmentLabel.setText("Alignment");
						alignPanel.add(alignmentLabel);
						alignmentLabel.setBounds(18, 18, 57, 16);

						//---- rightAlignKeywords ----
						rightAlignKeywords.setBackground(new Color(255, 255, 204));
						rightAlignKeywords.setFont(new Font("Dialog", Font.PLAIN, 12));
						rightAlignKeywords.setForeground(new Color(0, 0, 102));
						rightAlignKeywords.setText("Right-Align Master Keywords");
						rightAlignKeywords.setAlignmentY(0.0F);
						rightAlignKeywords.setMargin(new Insets(0, 0, 0, 0));
						// Right and left keyword alignment switch each other through their item
						// listeners; see onRightAlignToggled.
						rightAlignKeywords.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onRightAlignToggled(e);
							}
						});
						alignPanel.add(rightAlignKeywords);
						rightAlignKeywords.setBounds(30, 90, 179, 21);

						//---- alignAsKeyword ----
						alignAsKeyword.setBackground(new Color(255, 255, 204));
						alignAsKeyword.setFont(new Font("Dialog", Font.PLAIN, 12));
						alignAsKeyword.setForeground(new Color(0, 0, 102));
						alignAsKeyword.setSelected(true);
						alignAsKeyword.setText("Align on \"AS\" Keyword");
						alignAsKeyword.setAlignmentY(0.0F);
						alignAsKeyword.setMargin(new Insets(0, 0, 0, 0));
						alignAsKeyword.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onAlignAsToggled(e);
							}
						});
						alignPanel.add(alignAsKeyword);
						alignAsKeyword.setBounds(30, 200, 141, 21);

						//---- alignLineComments ----
						alignLineComments.setBackground(new Color(255, 255, 204));
						alignLineComments.setFont(new Font("Dialog", Font.PLAIN, 12));
						alignLineComments.setForeground(new Color(0, 0, 102));
						alignLineComments.setSelected(true);
						alignLineComments.setText("Align line comments \"--\"");
						alignLineComments.setAlignmentY(0.0F);
						alignLineComments.setMargin(new Insets(0, 0, 0, 0));
						alignLineComments.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onAlignLineCommentsToggled(e);
							}
						});
						alignPanel.add(alignLineComments);
						alignLineComments.setBounds(30, 160, 153, 21);

						//---- alignDeclarations ----
						alignDeclarations.setBackground(new Color(255, 255, 204));
						alignDeclarations.setFont(new Font("Dialog", Font.PLAIN, 12));
						alignDeclarations.setForeground(new Color(0, 0, 102));
						alignDeclarations.setSelected(true);
						alignDeclarations.setText("Align variable declaration");
						alignDeclarations.setAlignmentY(0.0F);
						alignDeclarations.setMargin(new Insets(0, 0, 0, 0));
						alignDeclarations.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onAlignDeclarationsToggled(e);
							}
						});
						alignPanel.add(alignDeclarations);
						alignDeclarations.setBounds(30, 320, 159, 21);

						//---- storedProcLabel ----
						storedProcLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						storedProcLabel.setForeground(new Color(0, 0, 102));
						storedProcLabel.setText("for stored procedures");
						alignPanel.add(storedProcLabel);
						storedProcLabel.setBounds(50, 340, 118, 16);

						//---- alignOperators ----
						alignOperators.setBackground(new Color(255, 255, 204));
						alignOperators.setFont(new Font("Dialog", Font.PLAIN, 12));
						alignOperators.setForeground(new Color(0, 0, 102));
						alignOperators.setSelected(true);
						alignOperators.setText("Align operators     ( + - * / IN ...)");
						alignOperators.setAlignmentY(0.0F);
						alignOperators.setMargin(new Insets(0, 0, 0, 0));
						alignOperators.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onAlignOperatorsToggled(e);
							}
						});
						alignPanel.add(alignOperators);
						alignOperators.setBounds(30, 270, 198, 21);

						//---- alignConcatEnd ----
						alignConcatEnd.setBackground(new Color(255, 255, 204));
						alignConcatEnd.setFont(new Font("Dialog", Font.PLAIN, 12));
						alignConcatEnd.setForeground(new Color(0, 0, 102));
						alignConcatEnd.setSelected(true);
						alignConcatEnd.setText("Align \"||\" at end of line");
						alignConcatEnd.setAlignmentY(0.0F);
						alignConcatEnd.setMargin(new Insets(0, 0, 0, 0));
						alignConcatEnd.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onAlignConcatToggled(e);
							}
						});
						alignPanel.add(alignConcatEnd);
						alignConcatEnd.setBounds(30, 180, 140, 21);

						//---- alignCommas ----
						alignCommas.setBackground(new Color(255, 255, 204));
						alignCommas.setFont(new Font("Dialog", Font.PLAIN, 12));
						alignCommas.setForeground(new Color(0, 0, 102));
						alignCommas.setSelected(true);
						alignCommas.setText("Align on Commas");
						alignCommas.setAlignmentY(0.0F);
						alignCommas.setMargin(new Insets(0, 0, 0, 0));
						alignCommas.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onAlignCommasToggled(e);
							}
						});
						alignPanel.add(alignCommas);
						alignCommas.setBounds(30, 140, 121, 21);

						//---- listsLabel ----
						listsLabel.setBackground(new Color(255, 255, 255));
						listsLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						listsLabel.setForeground(new Color(0, 0, 102));
						listsLabel.setText("Lists");
						alignPanel.add(listsLabel);
						listsLabel.setBounds(30, 120, 28, 16);

						//---- keywordsAlignLabel ----
						keywordsAlignLabel.setBackground(new Color(255, 255, 255));
						keywordsAlignLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						keywordsAlignLabel.setForeground(new Color(0, 0, 102));
						keywordsAlignLabel.setText("Keywords");
						alignPanel.add(keywordsAlignLabel);
						keywordsAlignLabel.setBounds(30, 50, 57, 16);

						//---- conditionsCalcLabel ----
						conditionsCalcLabel.setBackground(new Color(255, 255, 255));
						conditionsCalcLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						conditionsCalcLabel.setForeground(new Color(0, 0, 102));
						conditionsCalcLabel.setText("Conditions / Calculations");
						alignPanel.add(conditionsCalcLabel);
						conditionsCalcLabel.setBounds(30, 230, 150, 16);

						//---- declarationsLabel ----
						declarationsLabel.setBackground(new Color(255, 255, 255));
						declarationsLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						declarationsLabel.setForeground(new Color(0, 0, 102));
						declarationsLabel.setText("Declarations");
						alignPanel.add(declarationsLabel);
						declarationsLabel.setBounds(30, 300, 150, 16);

						//---- leftAlignKeywords ----
						leftAlignKeywords.setBackground(new Color(255, 255, 204));
						leftAlignKeywords.setFont(new Font("Dialog", Font.PLAIN, 12));
						leftAlignKeywords.setForeground(new Color(0, 0, 102));
						// Left alignment starts selected, the opposite of rightAlignKeywords,
						// which starts cleared.
						leftAlignKeywords.setSelected(true);
						leftAlignKeywords.setText("Left-Align Master Keywords");
						leftAlignKeywords.setAlignmentY(0.0F);
						leftAlignKeywords.setMargin(new Insets(0, 0, 0, 0));
						leftAlignKeywords.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onLeftAlignToggled(e);
							}
						});
						alignPanel.add(leftAlignKeywords);
						leftAlignKeywords.setBounds(30, 70, 179, 21);
					}
					optionsTabs.addTab("Align", alignPanel);

					//======== indentTab ========
					{
						indentTab.setBackground(new Color(255, 255, 204));
						indentTab.setToolTipText("more Options");
						indentTab.setAlignmentY(0.0F);
						indentTab.setMaximumSize(new Dimension(150, 500));
						indentTab.setMinimumSize(new Dimension(150, 500));
						indentTab.setLayout(null);

						//---- indentationHeaderLabel ----
						indentationHeaderLabel.setBackground(new Color(255, 255, 255));
						indentationHeaderLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						indentationHeaderLabel.setForeground(new Color(0, 0, 102));
						indentationHeaderLabel.setText("Indentation");
						indentTab.add(indentationHeaderLabel);
						indentationHeaderLabel.setBounds(20, 20, 72, 16);

						//---- initialIndentSpacesLabel ----
						initialIndentSpacesLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						initialIndentSpacesLabel.setForeground(new Color(0, 0, 102));
						initialIndentSpacesLabel.setText("Spaces");
						indentTab.add(initialIndentSpacesLabel);
						initialIndentSpacesLabel.setBounds(90, 130, 42, 18);

						//---- useTabsCheck ----
						useTabsCheck.setBackground(new Color(255, 255, 204));
						useTabsCheck.setFont(new Font("Dialog", Font.PLAIN, 12));
						useTabsCheck.setForeground(new Color(0, 0, 102));
						useTabsCheck.setText("Use Tabulator");
						useTabsCheck.setMargin(new Insets(0, 0, 0, 0));
						// Tabs and right alignment exclude each other; see onUseTabsToggled.
						useTabsCheck.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onUseTabsToggled(e);
							}
						});
						indentTab.add(useTabsCheck);
						useTabsCheck.setBounds(150, 70, 99, 21);

						//---- indentJoin ----
						indentJoin.setBackground(new Color(255, 255, 204));
						indentJoin.setFont(new Font("Dialog", Font.PLAIN, 12));
						indentJoin.setForeground(new Color(0, 0, 102));
						indentJoin.setSelected(true);
						indentJoin.setText("Indent JOIN");
						indentJoin.setMargin(new Insets(0, 0, 0, 0));
						// ActionListener, so only a user click reformats. Restoring position 68 or
						// a preset changing this box runs no handler.
						indentJoin.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onIndentJoinAction(e);
							}
						});
						indentTab.add(indentJoin);
						indentJoin.setBounds(30, 270, 85, 21);

						//---- indentBracketConditions ----
						indentBracketConditions.setBackground(new Color(255, 255, 204));
						indentBracketConditions.setFont(new Font("Dialog", Font.PLAIN, 12));
						indentBracketConditions.setForeground(new Color(0, 0, 102));
						indentBracketConditions.setText("Indent conditions in brackets");
						indentBracketConditions.setAlignmentY(0.0F);
						indentBracketConditions.setMargin(new Insets(0, 0, 0, 0));
						indentBracketConditions.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onIndentBracketConditionsAction(e);
							}
						});
						indentTab.add(indentBracketConditions);
						indentBracketConditions.setBounds(30, 200, 179, 21);

						//---- indentMainKeywords ----
						indentMainKeywords.setBackground(new Color(255, 255, 204));
						indentMainKeywords.setFont(new Font("Dialog", Font.PLAIN, 12));
						indentMainKeywords.setForeground(new Color(0, 0, 102));
						indentMainKeywords.setText("2x indent main keywords");
						indentMainKeywords.setMargin(new Insets(0, 0, 0, 0));
						indentMainKeywords.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onIndentMainToggled(e);
							}
						});
						indentTab.add(indentMainKeywords);
						indentMainKeywords.setBounds(30, 250, 320, 21);

						//---- indentAndOrConditions ----
						indentAndOrConditions.setBackground(new Color(255, 255, 204));
						indentAndOrConditions.setFont(new Font("Dialog", Font.PLAIN, 12));
						indentAndOrConditions.setForeground(new Color(0, 0, 102));
						indentAndOrConditions.setText("Indent conditions beginning with AND/OR");
						indentAndOrConditions.setMargin(new Insets(0, 0, 0, 0));
						indentAndOrConditions.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onIndentAndOrToggled(e);
							}
						});
						indentTab.add(indentAndOrConditions);
						indentAndOrConditions.setBounds(30, 320, 250, 21);

						//---- indentationLabel ----
						indentationLabel.setBackground(new Color(255, 255, 255));
						indentationLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						indentationLabel.setForeground(new Color(0, 0, 102));
						indentationLabel.setText("Indentation");
						indentTab.add(indentationLabel);
						indentationLabel.setBounds(20, 20, 72, 16);

						//---- conditionsLabel ----
						conditionsLabel.setBackground(new Color(255, 255, 255));
						conditionsLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						conditionsLabel.setForeground(new Color(0, 0, 102));
						conditionsLabel.setText("Conditions");
						indentTab.add(conditionsLabel);
						conditionsLabel.setBounds(30, 300, 72, 16);

						//---- initialIndentationLabel ----
						initialIndentationLabel.setBackground(new Color(255, 255, 255));
						initialIndentationLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						initialIndentationLabel.setForeground(new Color(0, 0, 102));
						initialIndentationLabel.setText("Initial Indentation");
						indentTab.add(initialIndentationLabel);
						initialIndentationLabel.setBounds(30, 110, 110, 16);

						//---- keywordsLabel ----
						keywordsLabel.setBackground(new Color(255, 255, 255));
						keywordsLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						keywordsLabel.setForeground(new Color(0, 0, 102));
						keywordsLabel.setText("Keywords");
						indentTab.add(keywordsLabel);
						keywordsLabel.setBounds(30, 230, 72, 16);

						//---- overallIndentLabel ----
						overallIndentLabel.setBackground(new Color(255, 255, 255));
						overallIndentLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						overallIndentLabel.setForeground(new Color(0, 0, 102));
						overallIndentLabel.setText("Overall Indentation Settings");
						overallIndentLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						indentTab.add(overallIndentLabel);
						overallIndentLabel.setBounds(30, 50, 160, 16);

						//---- bracketsLabel ----
						bracketsLabel.setBackground(new Color(255, 255, 255));
						bracketsLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						bracketsLabel.setForeground(new Color(0, 0, 102));
						bracketsLabel.setText("Brackets");
						indentTab.add(bracketsLabel);
						bracketsLabel.setBounds(30, 160, 72, 16);

						//---- indentSubselect ----
						indentSubselect.setBackground(new Color(255, 255, 204));
						indentSubselect.setFont(new Font("Dialog", Font.PLAIN, 12));
						indentSubselect.setForeground(new Color(0, 0, 102));
						indentSubselect.setText("Indent subselect in brackets");
						indentSubselect.setMargin(new Insets(0, 0, 0, 0));
						indentSubselect.setVisible(true);
						// Shares onSelectCustomPresetAction with linebreakAfterComma.
						indentSubselect.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onSelectCustomPresetAction(e);
							}
						});
						indentTab.add(indentSubselect);
						indentSubselect.setBounds(30, 180, 175, 21);

						//---- indentSizeCombo ----
						indentSizeCombo.addItem("0");
						indentSizeCombo.addItem("1");
						indentSizeCombo.addItem("2");
						indentSizeCombo.addItem("3");
						indentSizeCombo.addItem("4");
						indentSizeCombo.addItem("5");
						indentSizeCombo.addItem("6");
						indentSizeCombo.addItem("7");
						indentSizeCombo.addItem("8");
						indentSizeCombo.addItem("9");
						indentSizeCombo.addItem("10");
						indentSizeCombo.addItem("11");
						indentSizeCombo.addItem("12");
						indentSizeCombo.addItem("13");
						indentSizeCombo.addItem("14");
						indentSizeCombo.addItem("15");
						indentSizeCombo.addItem("16");
						indentSizeCombo.addItem("17");
						// Index 8 selects "8", so eight spaces per level by default. formatSql
						// parses the item text, and the index matches the number only because the
						// items run 0 to 17 in order.
						indentSizeCombo.setSelectedIndex(8);
						indentSizeCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
						indentSizeCombo.setForeground(new Color(0, 0, 102));
						indentSizeCombo.setMaximumRowCount(10);
						indentSizeCombo.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onIndentSizeChanged(e);
							}
						});
						indentSizeCombo.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {}
						});
						indentTab.add(indentSizeCombo);
						indentSizeCombo.setBounds(30, 70, 54, 24);

						//---- indentSpacesLabel ----
						indentSpacesLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						indentSpacesLabel.setForeground(new Color(0, 0, 102));
						indentSpacesLabel.setText("Spaces");
						indentTab.add(indentSpacesLabel);
						indentSpacesLabel.setBounds(90, 70, 42, 18);

						//---- initialIndentField ----
						initialIndentField.setFont(new Font("Dialog", Font.PLAIN, 12));
						initialIndentField.setForeground(new Color(0, 0, 102));
						initialIndentField.setHorizontalAlignment(SwingConstants.CENTER);
						// Default initial indentation 0. formatSql replaces negative or
						// non-numeric text with 0 and passes it to setExtraIndent.
						initialIndentField.setText("0");
						initialIndentField.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
							}
						});
						indentTab.add(initialIndentField);
						initialIndentField.setBounds(30, 130, 40, 18);
					}
					optionsTabs.addTab("Indent", indentTab);

					//======== keywordsTab ========
					{
						keywordsTab.setBackground(new Color(255, 255, 204));
						keywordsTab.setToolTipText("more Options");
						keywordsTab.setAlignmentY(0.0F);
						keywordsTab.setMaximumSize(new Dimension(150, 500));
						keywordsTab.setMinimumSize(new Dimension(150, 500));
						keywordsTab.setLayout(null);

						//---- additionalKeywordsLabel ----
						additionalKeywordsLabel.setBackground(new Color(255, 255, 255));
						additionalKeywordsLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						additionalKeywordsLabel.setForeground(new Color(0, 0, 102));
						additionalKeywordsLabel.setText("Additional Keywords");
						keywordsTab.add(additionalKeywordsLabel);
						additionalKeywordsLabel.setBounds(30, 110, 116, 16);

						//---- addKeywordsHintLabel ----
						addKeywordsHintLabel.setBackground(new Color(255, 255, 255));
						addKeywordsHintLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
						addKeywordsHintLabel.setForeground(new Color(0, 0, 102));
						addKeywordsHintLabel.setText("Add your own keywords embedded by \"@\"");
						keywordsTab.add(addKeywordsHintLabel);
						addKeywordsHintLabel.setBounds(30, 130, 350, 16);

						//---- additionalKeywordsPane ----
						additionalKeywordsPane.setBorder(BorderFactory.createTitledBorder(""));
						additionalKeywordsPane.setFont(new Font("Courier New", Font.BOLD, 11));
						additionalKeywordsPane.setForeground(new Color(51, 102, 0));
						// Sample keywords, each wrapped in "@" as the hint label above describes.
						// The whole text reaches setExtraKeywords.
						additionalKeywordsPane.setText("@newkeyword1@\n@newkeyword2@\n@newkeyword3@");
						additionalKeywordsPane.setToolTipText("");
						additionalKeywordsPane.setDragEnabled(true);
						additionalKeywordsPane.setMargin(new Insets(0, 0, 0, 0));
						additionalKeywordsPane.setPreferredSize(new Dimension(75, 30));
						keywordsTab.add(additionalKeywordsPane);
						additionalKeywordsPane.setBounds(30, 150, 250, 400);

						//---- caseFormattingLabel ----
						caseFormattingLabel.setBackground(new Color(255, 255, 255));
						caseFormattingLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						caseFormattingLabel.setForeground(new Color(0, 0, 102));
						caseFormattingLabel.setText("Case Formatting");
						keywordsTab.add(caseFormattingLabel);
						caseFormattingLabel.setBounds(30, 50, 120, 16);

						//---- caseCombo ----
						caseCombo.addItem("No Change");
						caseCombo.addItem("Keywords Uppercase");
						caseCombo.addItem("Keywords Lowercase");
						caseCombo.addItem("Whole SQL Uppercase");
						caseCombo.addItem("Whole SQL Lowercase");
						// Index 1, "Keywords Uppercase", is the default. formatSql compares the
						// selected string with the four other items, so "No Change" leaves every
						// case flag false.
						caseCombo.setSelectedIndex(1);
						caseCombo.setFont(new Font("Dialog", Font.PLAIN, 12));
						caseCombo.setForeground(new Color(0, 0, 102));
						caseCombo.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onCaseChanged(e);
							}
						});
						keywordsTab.add(caseCombo);
						caseCombo.setBounds(30, 70, 162, 24);

						//---- keywordCaseLabel ----
						keywordCaseLabel.setBackground(new Color(255, 255, 255));
						keywordCaseLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						keywordCaseLabel.setForeground(new Color(0, 0, 102));
						keywordCaseLabel.setText("Keywords");
						keywordCaseLabel.setVerticalAlignment(SwingConstants.BOTTOM);
						keywordsTab.add(keywordCaseLabel);
						keywordCaseLabel.setBounds(18, 18, 57, 16);
					}
					optionsTabs.addTab("Keywords", keywordsTab);

					//======== otherTab ========
					{
						otherTab.setBackground(new Color(255, 255, 204));
						otherTab.setToolTipText("more Options");
						otherTab.setAlignmentY(0.0F);
						otherTab.setMaximumSize(new Dimension(150, 500));
						otherTab.setMinimumSize(new Dimension(150, 500));
						otherTab.setPreferredSize(new Dimension(150, 500));
						otherTab.setLayout(null);

						//---- coloredSqlCheck ----
						coloredSqlCheck.setBackground(new Color(255, 255, 204));
						coloredSqlCheck.setFont(new Font("Dialog", Font.PLAIN, 12));
						coloredSqlCheck.setForeground(new Color(0, 0, 102));
						coloredSqlCheck.setSelected(true);
						coloredSqlCheck.setText("Colored SQL");
						coloredSqlCheck.setMargin(new Insets(0, 0, 0, 0));
						coloredSqlCheck.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onColoredSqlToggled(e);
							}
						});
						otherTab.add(coloredSqlCheck);
						coloredSqlCheck.setBounds(30, 110, 93, 21);

						//---- showIndentLevel ----
						showIndentLevel.setBackground(new Color(255, 255, 204));
						showIndentLevel.setFont(new Font("Dialog", Font.PLAIN, 12));
						showIndentLevel.setForeground(new Color(0, 0, 102));
						showIndentLevel.setText("Show Indention Level");
						showIndentLevel.setMargin(new Insets(0, 0, 0, 0));
						showIndentLevel.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onShowIndentToggled(e);
							}
						});
						otherTab.add(showIndentLevel);
						showIndentLevel.setBounds(30, 90, 139, 21);

						//---- showLineNumber ----
						showLineNumber.setBackground(new Color(255, 255, 204));
						showLineNumber.setFont(new Font("Dialog", Font.PLAIN, 12));
						showLineNumber.setForeground(new Color(0, 0, 102));
						showLineNumber.setText("Show Line Number");
						showLineNumber.setMargin(new Insets(0, 0, 0, 0));
						showLineNumber.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onLineNumberToggled(e);
							}
						});
						otherTab.add(showLineNumber);
						showLineNumber.setBounds(30, 70, 127, 15);

						//---- deleteCommentCheck ----
						deleteCommentCheck.setBackground(new Color(255, 255, 204));
						deleteCommentCheck.setFont(new Font("Dialog", Font.PLAIN, 12));
						deleteCommentCheck.setForeground(new Color(0, 0, 102));
						deleteCommentCheck.setText("Delete Comment");
						deleteCommentCheck.setMargin(new Insets(0, 0, 0, 0));
						deleteCommentCheck.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onDeleteCommentToggled(e);
							}
						});
						otherTab.add(deleteCommentCheck);
						deleteCommentCheck.setBounds(30, 160, 115, 21);

						//---- specialFormattingLabel ----
						specialFormattingLabel.setBackground(new Color(255, 255, 255));
						specialFormattingLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						specialFormattingLabel.setForeground(new Color(0, 0, 102));
						specialFormattingLabel.setText("Special formatting");
						otherTab.add(specialFormattingLabel);
						specialFormattingLabel.setBounds(18, 18, 104, 16);

						//---- blockCommentCheck ----
						blockCommentCheck.setBackground(new Color(255, 255, 204));
						blockCommentCheck.setFont(new Font("Dialog", Font.PLAIN, 12));
						blockCommentCheck.setForeground(new Color(0, 0, 102));
						blockCommentCheck.setText("Put -- comment between /* .... */ ");
						blockCommentCheck.setMargin(new Insets(0, 0, 0, 0));
						blockCommentCheck.addItemListener(new ItemListener() {
							public void itemStateChanged(ItemEvent e) {
								onBlockCommentToggled(e);
							}
						});
						otherTab.add(blockCommentCheck);
						blockCommentCheck.setBounds(30, 180, 200, 21);

						//---- testInstructionsLabel ----
						testInstructionsLabel.setBackground(new Color(255, 255, 255));
						testInstructionsLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						testInstructionsLabel.setForeground(new Color(0, 0, 102));
						testInstructionsLabel.setText("Test Instructions:");
						otherTab.add(testInstructionsLabel);
						testInstructionsLabel.setBounds(20, 330, 99, 16);

						//---- adminField ----
						adminField.setFont(new Font("Dialog", Font.PLAIN, 12));
						adminField.setForeground(new Color(0, 0, 102));
						adminField.setHorizontalAlignment(SwingConstants.LEFT);
						// Placeholder text that formatSql passes unchanged to setDisplayMode.
						adminField.setText("Only for Administrator");
						otherTab.add(adminField);
						adminField.setBounds(130, 330, 150, 18);

						//---- displayLabel ----
						displayLabel.setBackground(new Color(255, 255, 255));
						displayLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						displayLabel.setForeground(new Color(0, 0, 102));
						displayLabel.setText("Display");
						otherTab.add(displayLabel);
						displayLabel.setBounds(30, 50, 41, 16);

						//---- commentLabel ----
						commentLabel.setBackground(new Color(255, 255, 255));
						commentLabel.setFont(new Font("Dialog", Font.BOLD, 12));
						commentLabel.setForeground(new Color(0, 0, 102));
						commentLabel.setText("Comment");
						otherTab.add(commentLabel);
						commentLabel.setBounds(30, 140, 70, 16);
					}
					optionsTabs.addTab("Other", otherTab);
				}
				optionsPanel.add(optionsTabs, BorderLayout.CENTER);

				//======== versionPanel ========
				{
					versionPanel.setLayout(new GridLayout(1, 0));

					//---- statusField ----
					statusField.setBackground(new Color(204, 255, 255));
					statusField.setFont(new Font("Tahoma", Font.BOLD, 12));
					statusField.setForeground(new Color(0, 0, 102));
					statusField.setHorizontalAlignment(SwingConstants.LEFT);
					statusField.setText("www.formatter-site.example V 3.1.16");
					statusField.setMaximumSize(new Dimension(151, 19));
					statusField.setMinimumSize(new Dimension(151, 19));
					statusField.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent e) {
						}
					});
					versionPanel.add(statusField);
				}
				optionsPanel.add(versionPanel, BorderLayout.SOUTH);
			}
			formatterPanel.add(optionsPanel, BorderLayout.EAST);
		}
		// The handlers switch cards by visibility, so this name is not used to select the card.
		getContentPane().add(formatterPanel, "card4");

		//======== htmlPanel ========
		{
			htmlPanel.setBackground(new Color(255, 255, 255));
			htmlPanel.setLayout(new BorderLayout());

			//======== htmlNorthPanel ========
			{
				htmlNorthPanel.setLayout(new BorderLayout());

				//======== htmlTopPanel ========
				{
					htmlTopPanel.setBackground(new Color(240, 240, 240));
					htmlTopPanel.setLayout(new BorderLayout());

					//======== htmlButtonPanel ========
					{
						htmlButtonPanel.setMaximumSize(new Dimension(184, 28));
						htmlButtonPanel.setLayout(new BorderLayout());

						//---- htmlBackButton ----
						htmlBackButton.setBackground(new Color(255, 204, 102));
						htmlBackButton.setFont(new Font("Tahoma", Font.PLAIN, 14));
						htmlBackButton.setForeground(new Color(0, 0, 102));
						htmlBackButton.setText("      The HTML format allows you to copy the SQL together with the colours. Click here to go back to the Formatter Panel");
						htmlBackButton.setHorizontalAlignment(SwingConstants.LEFT);
						htmlBackButton.setMargin(new Insets(2, 4, 2, 4));
						// Returns from the HTML card to the formatter card; see onHtmlBackAction.
						htmlBackButton.addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								onHtmlBackAction(e);
							}
						});
						htmlButtonPanel.add(htmlBackButton, BorderLayout.CENTER);
					}
					htmlTopPanel.add(htmlButtonPanel, BorderLayout.CENTER);

					//======== htmlBottomPanel ========
					{
						htmlBottomPanel.setLayout(new BorderLayout());
					}
					htmlTopPanel.add(htmlBottomPanel, BorderLayout.SOUTH);
				}
				htmlNorthPanel.add(htmlTopPanel, BorderLayout.CENTER);
			}
			htmlPanel.add(htmlNorthPanel, BorderLayout.NORTH);

			//======== htmlCenterPanel ========
			{
				htmlCenterPanel.setLayout(new BorderLayout());

				//======== htmlScrollPane ========
				{
					htmlScrollPane.setBorder(BorderFactory.createCompoundBorder());
					htmlScrollPane.setViewportBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

					//---- htmlOutputPane ----
					htmlOutputPane.setBackground(new Color(240, 240, 240));
					htmlOutputPane.setBorder(BorderFactory.createTitledBorder(""));
					htmlOutputPane.setFont(new Font("Courier New", Font.PLAIN, 11));
					htmlOutputPane.setToolTipText("Select the SQL and cut&paste it in your favourite text processing program");
					htmlOutputPane.setDragEnabled(true);
					htmlOutputPane.setMargin(new Insets(0, 0, 0, 0));
					htmlScrollPane.setViewportView(htmlOutputPane);
				}
				htmlCenterPanel.add(htmlScrollPane, BorderLayout.CENTER);
			}
			htmlPanel.add(htmlCenterPanel, BorderLayout.CENTER);
		}
		getContentPane().add(htmlPanel, "card4");

		//======== menuBar ========
		{
			menuBar.setBackground(new Color(204, 255, 153));
			menuBar.setForeground(new Color(0, 0, 153));

			//======== fileMenu ========
			{
				fileMenu.setBackground(new Color(204, 255, 153));
				fileMenu.setText("File");
				fileMenu.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
					}
				});

				//---- saveCookieMenuItem ----
				saveCookieMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
				saveCookieMenuItem.setForeground(new Color(0, 0, 102));
				saveCookieMenuItem.setText("Save Options in Cookie");
				saveCookieMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onSaveCookieAction(e);
					}
				});
				fileMenu.add(saveCookieMenuItem);

				//---- restoreCookieMenuItem ----
				restoreCookieMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
				restoreCookieMenuItem.setForeground(new Color(0, 0, 102));
				restoreCookieMenuItem.setText("Restore Options from Cookie");
				restoreCookieMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onRestoreCookieAction(e);
					}
				});
				fileMenu.add(restoreCookieMenuItem);

				//---- saveFileMenuItem ----
				saveFileMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
				saveFileMenuItem.setForeground(new Color(0, 0, 102));
				saveFileMenuItem.setText("Save Options in File");
				// Both file items start disabled and nothing in this class enables them. That also
				// keeps onAcceptAction from loading the settings file.
				saveFileMenuItem.setEnabled(false);
				saveFileMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onSaveFileAction(e);
					}
				});
				fileMenu.add(saveFileMenuItem);

				//---- restoreFileMenuItem ----
				restoreFileMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK));
				restoreFileMenuItem.setForeground(new Color(0, 0, 102));
				restoreFileMenuItem.setText("Restore Options from File");
				restoreFileMenuItem.setEnabled(false);
				restoreFileMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onRestoreFileAction(e);
					}
				});
				fileMenu.add(restoreFileMenuItem);
			}
			menuBar.add(fileMenu);

			//======== editMenu ========
			{
				editMenu.setText("Edit");
				editMenu.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
					}
				});

				//---- formatSqlMenuItem ----
				formatSqlMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK));
				formatSqlMenuItem.setForeground(new Color(0, 0, 102));
				formatSqlMenuItem.setText("Format SQL");
				formatSqlMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// This menu path goes to onFormatInputAction, which only formats and never
						// undoes, unlike the Format button.
						onFormatInputAction(e);
					}
				});
				editMenu.add(formatSqlMenuItem);

				//---- formatClipboardMenuItem ----
				formatClipboardMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK));
				formatClipboardMenuItem.setForeground(new Color(0, 0, 102));
				formatClipboardMenuItem.setText("Format ClipBoard");
				// Starts disabled; when enabled, onFormatClipboardAction formats clipboard text
				// and copies the result back.
				formatClipboardMenuItem.setEnabled(false);
				formatClipboardMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onFormatClipboardAction(e);
					}
				});
				editMenu.add(formatClipboardMenuItem);
				editMenu.add(editMenuSeparator);

				//---- undoMenuItem ----
				undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z, InputEvent.CTRL_MASK));
				undoMenuItem.setForeground(new Color(0, 0, 102));
				undoMenuItem.setText("Undo");
				// Undo through the menu; it acts only in Undo mode, like the button's Undo branch.
				undoMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onUndoMenuAction(e);
					}
				});
				editMenu.add(undoMenuItem);

				//---- editSqlMenuItem ----
				editSqlMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK));
				editSqlMenuItem.setForeground(new Color(0, 0, 102));
				editSqlMenuItem.setText("Edit SQL");
				editSqlMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onEditSqlMenuAction(e);
					}
				});
				editMenu.add(editSqlMenuItem);

				//---- clearScreenMenuItem ----
				clearScreenMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.CTRL_MASK));
				clearScreenMenuItem.setForeground(new Color(0, 0, 102));
				clearScreenMenuItem.setText("Clear Screen");
				clearScreenMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onClearScreenAction(e);
					}
				});
				editMenu.add(clearScreenMenuItem);

				//---- formatHtmlMenuItem ----
				formatHtmlMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
				formatHtmlMenuItem.setForeground(new Color(0, 0, 102));
				formatHtmlMenuItem.setText("Format SQL into HTML");
				// Disabled until a format enables it, so the HTML conversion always has a
				// formatter and a document to work on.
				formatHtmlMenuItem.setEnabled(false);
				formatHtmlMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onFormatHtmlAction(e);
					}
				});
				editMenu.add(formatHtmlMenuItem);
			}
			menuBar.add(editMenu);

			//======== examplesMenu ========
			{
				examplesMenu.setBackground(new Color(204, 255, 153));
				examplesMenu.setText("Examples");

				//---- exampleSqlMenuItem ----
				exampleSqlMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK));
				exampleSqlMenuItem.setForeground(new Color(0, 0, 102));
				exampleSqlMenuItem.setText("Example SQL");
				exampleSqlMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onExampleSqlAction(e);
					}
				});
				examplesMenu.add(exampleSqlMenuItem);

				//---- examplePlSqlMenuItem ----
				examplePlSqlMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
				examplePlSqlMenuItem.setForeground(new Color(0, 0, 102));
				examplePlSqlMenuItem.setText("Example PL/SQL");
				examplePlSqlMenuItem.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						onExamplePlSqlAction(e);
					}
				});
				examplesMenu.add(examplePlSqlMenuItem);
			}
			menuBar.add(examplesMenu);
		}
		// The bar is attached while still hidden; onAcceptAction makes it visible.
		setJMenuBar(menuBar);
	}

	/**
	 * Reformats only while formatted output is shown, because formatSql rebuilds the output from
	 * savedSql; in input mode the option applies at the next Format. It is wired as an
	 * ActionListener, so programmatic setSelected calls, as in applyAllSettings or
	 * onPresetSelected, do not reach it.
	 */
	private void onIndentJoinAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Radio ActionListeners fire on every user click, even when the radio was already selected, so
	 * clicking the current choice still reformats in Undo mode.
	 */
	private void onOneSpaceOutsideBracketAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Item listener, so it also runs when applyAllSettings changes position 66. While formatted,
	 * each such change reformats immediately.
	 */
	private void onAlignCommasToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Runs for both the deselect and select events of one change, so in Undo mode the SQL is
	 * formatted twice with the same settings.
	 */
	private void onLinebreakCommasChanged(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Also twice per change. While tabs are in use the combo is disabled, but formatSql still
	 * reads its value and passes it with the tab flag.
	 */
	private void onIndentSizeChanged(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * The preset moves to index 2 first, so the reformat sees "customized SQL" and not compact
	 * mode. If the combo was on another preset, that switch runs onPresetSelected, which can
	 * reformat before this handler does.
	 */
	private void onBeforeOnAction(ActionEvent e) {		
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Same pattern as onBeforeOnAction, for the Before JOIN box, which is created hidden.
	 */
	private void onBeforeJoinAction(ActionEvent e) {		
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * The two dependent boxes (before JOIN, before ON) are usable only while the JOIN box is
	 * selected. Their own selections are left as they are, so turning JOIN back on restores their
	 * previous values.
	 */
	private void onJoinLinebreakAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (linebreakJoin.isSelected()) {
			linebreakBeforeJoin.setEnabled(true);
			linebreakBeforeOn.setEnabled(true);
		}
		else {
			linebreakBeforeJoin.setEnabled(false);
			linebreakBeforeOn.setEnabled(false);
		}
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Item listener: user toggles and restores of position 61 both lead here.
	 */
	private void onRemoveLinebreaksToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Alignment of "||" at line ends, saved at position 60; item listener, so restores reformat
	 * too.
	 */
	private void onAlignConcatToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Marks the preset customized and reformats; this box is saved at position 58.
	 */
	private void onBeforeConcatAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Same as onBeforeConcatAction, for the box saved at position 59.
	 */
	private void onAfterConcatAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Block-comment wrapping option, saved at position 57; item listener.
	 */
	private void onBlockCommentToggled(ItemEvent e) {		
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Like the other CASE sub-options it is disabled whenever linebreakCaseKeywords is cleared
	 * (see onCaseKeywordsAction), so a user can reach it only while that box is selected.
	 */
	private void onAndOrLinebreakAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * CASE sub-option for WHEN, saved at position 55; marks the preset customized before any
	 * reformat.
	 */
	private void onWhenLinebreakAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * CASE sub-option for ELSE, saved at position 53.
	 */
	private void onElseLinebreakAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * CASE sub-option for THEN, saved at position 52.
	 */
	private void onThenLinebreakAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Item listener; its state goes to setBreakAfterLineComment and is saved at position 48.
	 */
	private void onForceLineCommentBreakToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Marks the preset customized; the box's state reaches setAllowDoubleBreaks.
	 */
	private void onTwoXUnionAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Condition linebreak before AND/OR, saved at position 14; part of the preset-controlled
	 * group.
	 */
	private void onBeforeAndOrAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Enables THEN, WHEN, ELSE and AND/OR only while the CASE box is selected. Their selections
	 * are kept, so they return as they were when the parent is turned back on. formatSql still
	 * passes their current states while they are disabled.
	 */
	private void onCaseKeywordsAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (linebreakCaseKeywords.isSelected()) {
			linebreakThen.setEnabled(true);
			linebreakWhen.setEnabled(true);
			linebreakElse.setEnabled(true);
			linebreakAndOr.setEnabled(true);
		}
		else {
			linebreakThen.setEnabled(false);
			linebreakWhen.setEnabled(false);
			linebreakElse.setEnabled(false);
			linebreakAndOr.setEnabled(false);
		}
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Linebreak after SELECT, FROM, WHERE and similar, saved at position 25; marks the preset
	 * customized.
	 */
	private void onKeywordLinebreakAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Runs on any mouse click on the After AND/OR box, including clicks that the box itself
	 * ignores.
	 */
	private void onMouseLinebreakAction(MouseEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Reformats only when the field holds exactly one character. Example: deleting the default
	 * character gives length 0 and no reformat; typing a single quote then gives length 1 and
	 * reformats.
	 */
	private void onEnclosureTyped(KeyEvent e) {
		if (quoteEnclosureField.getText().length() == 1) {
			if (formatButton.getText().equalsIgnoreCase("Undo") ) {
				formatSql();
			}
		}
	}

	/**
	 * Same one-character rule. Any key release counts, so with one character present even an arrow
	 * key reformats again in Undo mode.
	 */
	private void onQuoteCharTyped(KeyEvent e) {
		if (quoteCharField.getText().length() == 1) {
			if (formatButton.getText().equalsIgnoreCase("Undo") ) {
				formatSql();
			}
		}
	}

	/**
	 * AND/OR indentation option, saved at position 9; item listener.
	 */
	private void onIndentAndOrToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Alignment of arithmetic operators, saved at position 32; passed to setAlignArithmetic.
	 */
	private void onAlignOperatorsToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * The box is hidden, so in practice only restored settings (position 6) change it.
	 */
	private void onRemoveSpacesToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Each bracket radio handler only reformats; formatSql maps the selected radio to one fixed
	 * spacing keyword string.
	 */
	private void onKeepBracketSpacesAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Bracket choice "No Spaces", saved at position 39.
	 */
	private void onNoSpacesBracketAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Bracket choice "One Space inside", saved at position 38.
	 */
	private void onOneSpaceInsideBracketAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Bracket choice "One Space around", saved at position 37.
	 */
	private void onOneSpaceAroundBracketAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Comma choices work like the bracket ones; Keep unchanged is saved at position 40.
	 */
	private void onKeepCommaSpacesAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Comma choice "No Spaces", saved at position 41.
	 */
	private void onNoSpacesCommaAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Comma choice "One Space after", saved at position 42.
	 */
	private void onOneSpaceAfterCommaAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Comma choice "One Space before", saved at position 43.
	 */
	private void onOneSpaceBeforeCommaAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Comma choice "One Space around", saved at position 44.
	 */
	private void onOneSpaceAroundCommaAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Operator spacing "No Spaces", saved at position 46.
	 */
	private void onNoSpacesEqualAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Operator spacing "One Space", saved at position 47.
	 */
	private void onOneSpaceEqualAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Operator spacing "Keep unchanged", saved at position 45; the group's starting choice after
	 * init.
	 */
	private void onKeepEqualSpacesAction(ActionEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Declaration alignment, saved at position 51; item listener.
	 */
	private void onAlignDeclarationsToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Line-comment alignment, saved at position 50; passed to setAlignBreakAfter.
	 */
	private void onAlignLineCommentsToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Alignment on AS, saved at position 49.
	 */
	private void onAlignAsToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Equal-sign alignment, saved at position 31; passed to setAlignOperators.
	 */
	private void onAlignEqualSignsToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Keeps right and left alignment opposite: selecting right clears left, and clearing right
	 * selects left. Setting left fires onLeftAlignToggled, which sets right to the value it
	 * already has, so no further event follows. Right alignment also switches tabs off and locks
	 * that box; clearing useTabs fires onUseTabsToggled, which re-enables the indent size combo.
	 */
	private void onRightAlignToggled(ItemEvent e) {
		if (rightAlignKeywords.isSelected()) {
			leftAlignKeywords.setSelected(false);
		}
		else {
			leftAlignKeywords.setSelected(true);
		}
		
		if (rightAlignKeywords.isSelected()) {
			useTabsCheck.setEnabled(false);
			useTabsCheck.setSelected(false);
		}
		else {
			useTabsCheck.setEnabled(true);
		}
		
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Comment deletion option, saved at position 35; passed to setRemoveComments.
	 */
	private void onDeleteCommentToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Runs twice per change like every combo handler here; the dialect string is read in
	 * formatSql.
	 */
	private void onDatabaseChanged(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Applies a preset to the linebreak boxes. "large SQL" and "small SQL" enable the boxes and
	 * overwrite their selections with fixed values. "customized SQL" enables them and replays
	 * positions from settingsText. "1-line SQL" disables them and clears the JOIN boxes. Each
	 * check is a separate if on the item text, so one block runs for the four known items. Because
	 * of the deselect and select events, this runs twice per change.
	 */
	private void onPresetSelected(ItemEvent e) {
		if (linebreakPresetCombo.getSelectedItem().equals("large SQL")) {
			linebreakAfterComma.setEnabled(true);
			linebreakBeforeComma.setEnabled(true);
			indentBracketConditions.setEnabled(true);
			indentSubselect.setEnabled(true);
			linebreakAfterAndOr.setEnabled(true);
			linebreakAfterConcat.setEnabled(true);
			linebreakBeforeAndOr.setEnabled(true);
			linebreakBeforeConcat.setEnabled(true);
			linebreakAfterKeywords.setEnabled(true);
			linebreakCaseKeywords.setEnabled(true);
			linebreakJoin.setEnabled(true);
			
			linebreakAfterComma.setSelected(true);
			linebreakBeforeComma.setSelected(false);
			indentSubselect.setSelected(false);
			indentBracketConditions.setSelected(false);
			indentSubselect.setSelected(false);
			linebreakAfterAndOr.setSelected(false);
			linebreakAfterConcat.setSelected(false);
			linebreakBeforeAndOr.setSelected(true);
			linebreakBeforeConcat.setSelected(true);
			linebreakAfterKeywords.setSelected(false);
			linebreakCaseKeywords.setSelected(true);
			
			linebreakThen.setSelected(true);
			linebreakWhen.setSelected(true);
			linebreakAndOr.setSelected(true);
			linebreakElse.setSelected(true);
			// linebreakCaseKeywords was just selected, so this condition holds here and the four
			// CASE sub-boxes end up enabled.
			if (linebreakCaseKeywords.isSelected()) {
				linebreakThen.setEnabled(true);
				linebreakWhen.setEnabled(true);
				linebreakAndOr.setEnabled(true);
				linebreakElse.setEnabled(true);
			}
			
			linebreakJoin.setSelected(true);
			linebreakBeforeJoin.setSelected(true);
			linebreakBeforeOn.setSelected(true);
			// linebreakJoin was just selected, so both JOIN sub-boxes are enabled.
			if (linebreakJoin.isSelected()) {
				linebreakBeforeJoin.setEnabled(true);
				linebreakBeforeOn.setEnabled(true);
			}
			indentJoin.setSelected(true);
		}

		if (linebreakPresetCombo.getSelectedItem().equals("small SQL")) {
			linebreakAfterComma.setEnabled(true);
			linebreakBeforeComma.setEnabled(true);
			indentBracketConditions.setEnabled(true);
			indentSubselect.setEnabled(true);
			linebreakAfterAndOr.setEnabled(true);
			linebreakAfterConcat.setEnabled(true);
			linebreakBeforeAndOr.setEnabled(true);
			linebreakBeforeConcat.setEnabled(true);
			linebreakAfterKeywords.setEnabled(true);
			linebreakCaseKeywords.setEnabled(true);

			if (linebreakCaseKeywords.isSelected()) {
				linebreakThen.setEnabled(true);
				linebreakWhen.setEnabled(true);
				linebreakAndOr.setEnabled(true);
				linebreakElse.setEnabled(true);
			}
			linebreakJoin.setEnabled(true);
			if (linebreakJoin.isSelected()) {
				linebreakBeforeJoin.setEnabled(true);
				linebreakBeforeOn.setEnabled(true);

			}

			// Small SQL clears every linebreak box and the JOIN indent, including the CASE and
			// JOIN sub-options.
			linebreakAfterComma.setSelected(false);
			linebreakBeforeComma.setSelected(false);
			indentSubselect.setSelected(false);
			indentBracketConditions.setSelected(false);
			linebreakAfterAndOr.setSelected(false);
			linebreakAfterConcat.setSelected(false);
			linebreakBeforeAndOr.setSelected(false);
			linebreakBeforeConcat.setSelected(false);
			linebreakAfterKeywords.setSelected(false);
			linebreakCaseKeywords.setSelected(false);
			linebreakThen.setSelected(false);
			linebreakWhen.setSelected(false);
			linebreakAndOr.setSelected(false);
			linebreakElse.setSelected(false);
			linebreakJoin.setSelected(false);
			linebreakBeforeJoin.setSelected(false);
			linebreakBeforeOn.setSelected(false);
			indentJoin.setSelected(false);
		}

		
		
		// Customized enables the boxes and keeps their current selections unless settingsText
		// supplies values.
		if (linebreakPresetCombo.getSelectedItem().equals("customized SQL")) {
			linebreakAfterComma.setEnabled(true);
			linebreakBeforeComma.setEnabled(true);
			indentBracketConditions.setEnabled(true);
			indentSubselect.setEnabled(true);
			linebreakAfterAndOr.setEnabled(true);
			linebreakAfterConcat.setEnabled(true);
			linebreakBeforeAndOr.setEnabled(true);
			linebreakBeforeConcat.setEnabled(true);
			linebreakAfterKeywords.setEnabled(true);
			linebreakCaseKeywords.setEnabled(true);

			if (linebreakCaseKeywords.isSelected()) {
				linebreakThen.setEnabled(true);
				linebreakWhen.setEnabled(true);
				linebreakAndOr.setEnabled(true);
				linebreakElse.setEnabled(true);
			}
			linebreakJoin.setEnabled(true);
			if (linebreakJoin.isSelected()) {
				linebreakBeforeJoin.setEnabled(true);
				linebreakBeforeOn.setEnabled(true);

			}

			// While settingsText is empty, which holds until saveSettingsFile runs, this call
			// changes nothing. Otherwise it sets the linebreak positions read by
			// applyLinebreakSettings and may switch the preset again through position 19.
			applyLinebreakSettings(settingsText);
		}
		
		
		// 1-line SQL disables the individual boxes and clears the JOIN selections, leaving other
		// selections as they were. formatSql turns compact mode on for this item.
		if (linebreakPresetCombo.getSelectedItem().equals("1-line SQL")) {
			linebreakAfterComma.setEnabled(false);
			linebreakBeforeComma.setEnabled(false);
			indentBracketConditions.setEnabled(false);
			indentSubselect.setEnabled(false);
			linebreakAfterAndOr.setEnabled(false);
			linebreakAfterConcat.setEnabled(false);
			linebreakBeforeAndOr.setEnabled(false);
			linebreakBeforeConcat.setEnabled(false);
			linebreakAfterKeywords.setEnabled(false);
			linebreakCaseKeywords.setEnabled(false);
			linebreakThen.setEnabled(false);
			linebreakWhen.setEnabled(false);
			linebreakAndOr.setEnabled(false);
			linebreakElse.setEnabled(false);
			linebreakJoin.setSelected(false);
			linebreakBeforeJoin.setSelected(false);
			linebreakBeforeOn.setSelected(false);
		}
		
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * formatSql reads this box at its end: while it is checked, every reformat switches to the
	 * HTML card. Toggling it in Undo mode reformats at once, so checking it jumps to that card
	 * immediately.
	 */
	private void onHtmlPanelToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Runs twice per change; formatSql turns the selected item into the four case flags.
	 */
	private void onCaseChanged(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Returns to the formatter card and shows the menu again. The editor contents are untouched,
	 * so formatted output stays in Undo mode.
	 */
	private void onHtmlBackAction(ActionEvent e) {
		htmlPanel.setVisible(false);
		acceptPanel.setVisible(false);
		formatterPanel.setVisible(true);
		menuBar.setVisible(true);
		inputPane.setCaretPosition(0);
		inputPane.requestFocus();
	}

	/**
	 * Reachable only through the HTML menu item, which the format actions enable, so formatter and
	 * styledDoc are set. It converts the current editor document, which holds the formatted
	 * output, and hides the menu while the HTML card shows.
	 */
	private void onFormatHtmlAction(ActionEvent e) {
		htmlOutputPane.setContentType("text/html");
		htmlOutputPane.setText(formatter.toHtml(styledDoc));
		htmlPanel.setVisible(true);
		acceptPanel.setVisible(false);
		formatterPanel.setVisible(false);
		menuBar.setVisible(false);
		htmlOutputPane.setCaretPosition(0);
		htmlOutputPane.requestFocus();
	}

	/**
	 * Loads a fixed PL/SQL sample and returns the controls to input mode without touching
	 * savedSql. Formatting it later captures the sample first.
	 */
	private void onExamplePlSqlAction(ActionEvent e) {
		statusField.setText("Format this PL/SQL");
		inputPane.setText("CREATE OR REPLACE test_pkg AS   \n" +
		"     /************************************************************************  \n" +
		"  /* this is a test pl/Sql statement  \n" +
		"   /************************************************************************/  \n" +
		"     /* DESCRIPTION: ...  \n" +
		"     \n" +
		"     /***********************************************************************/   \n" +
		" CREATE OR REPLACE PACKAGE BODY test1 IS    g_column1 VARCHAR2(17)  := NULL;  g_column2 VARCHAR2(52)  := NULL;   g_column3_from_column22 VARCHAR2(25) := NULL;        g_column_4711 VARCHAR2(11)           := NULL;  \n" +
		"    FUNCTION testfunction (p_column12 IN VARCHAR2) RETURN VARCHAR2  \n" +
		"     --      \n" +
		"     -- ************************************************************************/  \n" +
		"      -- ** FUNCTION - \n" +
		"     -- **      \n" +
		"     -- ************************************************************************/      \n" +
		"     --      \n" +
		"       IS        BEGIN            IF NVL(g_emplid1,'X') <> p_emplid THEN                BEGIN                    FOR emp_rec IN c_empl   \n" +
		"                 LOOP   \n" +
		"                     IF emp_rec.empl_rcd# > 0 THEN   \n" +
		"  insert into table1 \n" +
		"/*--------- \n" +
		" Example \n" +
		" ---------*/(col1,col2,col3,col4,col5,col6,col7)SELECT price.col1 AS col1,  price.col2 AS col2 , price.col3 AS col3, \n" +
		" max(price.col4) AS col4, max(price.col5) AS col5, max(price.col6) AS col6, -- comment1\n" +
		"  max(price.col7) AS col7  /*  comment2 */ FROM \n" +
		" ( SELECT store.column1, \n" +
		" -- =========================================   \n" +
		" -- Thank you for trying SQLInform      \n" +
		"  -- =========================================  \n" +
		"  cast (store.column2 AS integer) AS column2, store.column3, store.column4, store.column5,  substr(store.column6,11,1) AS column6,  store.column7 AS column7  FROM \n" +
		" ( SELECT library.column1, library.column2, library.column3, CASE library.column4 WHEN cheap THEN digits(library.column27) concat library.column28 ELSE 123456 END AS column4, CASE library.column5 WHEN expensive THEN digits(library.column27) concat library.column28 ELSE 123456 END AS library.column6, CASE column7 WHEN free THEN digits(library.column27) concat library.column28 \n" +
		" ELSE 123456 END AS column7  FROM ( SELECT integer(substr(onelibrarysales.column1,11,10)) AS column1, substr(onelibrarysales.column2,21,10) AS column2 \n" +
		" , onelibrarysales.column3, onelibrarysales.column4, substr(onelibrarysales.column5,31,6) AS column5, substr(onelibrarysales.column6,37,2) AS column6, substr(onelibrarysales.column7,39,6) AS column7 FROM ( SELECT alllibrarysales.column1, alllibrarysales.column2, max(alllibrarysales.column3) AS alllibrarysales.column3 \n" +
		" , max(char(alllibrarysales.column4,iso) concat char(alllibrarysales.column5,iso) concat digits(alllibrarysales.column6) concat (alllibrarysales.column7)) \n" +
		" AS column5 FROM ( SELECT libraryprod.column1, libraryprod.column2, libraryprod.column3, libraryprod.column4, libraryprod.column5, libraryprod.column6, libraryprod.column7 FROM ( SELECT tv.column1, tv.column2, max(digits(tv.column3) concat digits(tv.column4) ) AS librarymax FROM \n" +
		" db1.v_table1 tv WHERE tv.column1 <> 'Y' AND tv.column1 in ( 'a' , '1' , '12' , '123' , ' 1234' , '12345' , '123456' , '1234567' , '12345678' , '123456789' , '1234567890' , '1 12 123 1234 12345 123456 1234567 12345678' , 'b' , 'c' )  AND tv.column2 >= date(tv.column4) \n" +
		" AND tv.column3 < date(tv.column15) GROUP BY tv.column1, tv.column2 ) AS libraryprod, db1.table2 th WHERE th.column1 =libraryprod.column1 AND th.column2 =libraryprod.column2 ) AS alllibrarysales GROUP BY alllibrarysales.column1, alllibrarysales.column2 ) AS onelibrarysales ) AS library \n" +
		" LEFT OUTER JOIN db1.v_table3 librarystat ON librarystat.column1 = library.column1 AND librarystat.column2 = library.column2 OR ( librarystat.column4 = library.column4 AND \n" +
		" librarystat.column5 = library.column5 ) AND ( librarystat.column5 = 'I' OR librarystat.column4 = 'Gold' OR librarystat.column5 = 'Bold' ) AND librarystat.column6 <= 'Z74' ) AS x ) AS price WHERE \n" +
		" price.column1 < 'R45' OR ( price.column2= 'R46' AND price.column3 = 6 ) GROUP BY price.column1, price.column2, price.column3, price.column4, price.column5, price.column6, price.column7 ;" +
		"END IF;  END LOOP;end;" +
		 "end if;     END Funcion;  END Package;" );
		// These lines reset the controls to input mode: the Format label, neutral colour, Edit and
		// HTML item disabled, editor editable and white. The caret goes to 1 rather than 0.
		formatButton.setText("Format");
		formatButton.setBackground(new Color(240,240,240));
		editButton.setEnabled(false);
		formatHtmlMenuItem.setEnabled(false);
		inputPane.setEditable(true);
		inputPane.setBackground(new Color(255,255,255));
		inputPane.setCaretPosition(1);
	}

	/**
	 * Applies init's rule for the variable-name field, then reformats in Undo mode; like the other
	 * combo handlers it runs twice per change.
	 */
	private void onOutputTypeChanged(ItemEvent e) {
		if (outputTypeCombo.getSelectedItem().equals("SQL")) {
    		variableNameLabel.setEnabled(false);
    		variableNameField.setEnabled(false);
		}
		else {
    		variableNameLabel.setEnabled(true);
    		variableNameField.setEnabled(true);
		}
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Loads options from the settings file; if the file is missing or unreadable, nothing changes
	 * and no error is shown. In Undo mode the status shows a length measured before the reformat
	 * runs.
	 */
	private void onRestoreFileAction(ActionEvent e) {
		statusField.setText("Options restored");
		loadSettingsFile();
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			statusField.setText("SQL formatted. Length = "+ inputPane.getText().length() + " chars");
			formatSql();
		}
	}

	/**
	 * The status reads "Options saved" before the write; a failure replaces it with the exception
	 * text.
	 */
	private void onSaveFileAction(ActionEvent e) {
		statusField.setText("Options saved");
		saveSettingsFile();
	}

	/**
	 * Locks the main linebreak boxes and sets them to the pattern large SQL uses, except that the
	 * CASE box is cleared. The CASE and JOIN sub-options are not touched.
	 */
	private void onMediumSqlAction(ActionEvent e) {
		linebreakAfterComma.setEnabled(false);
		linebreakBeforeComma.setEnabled(false);
		indentBracketConditions.setEnabled(false);
		indentSubselect.setEnabled(false);
		linebreakAfterAndOr.setEnabled(false);
		linebreakAfterConcat.setEnabled(false);
		linebreakBeforeAndOr.setEnabled(false);
		linebreakBeforeConcat.setEnabled(false);
		linebreakAfterKeywords.setEnabled(false);
		linebreakCaseKeywords.setEnabled(false);

		linebreakAfterComma.setSelected(true);
		linebreakBeforeComma.setSelected(false);
		indentSubselect.setSelected(false);
		indentBracketConditions.setSelected(false);
		indentSubselect.setSelected(false);
		linebreakAfterAndOr.setSelected(false);
		linebreakAfterConcat.setSelected(false);
		linebreakBeforeAndOr.setSelected(true);
		linebreakBeforeConcat.setSelected(true);
		linebreakAfterKeywords.setSelected(false);
		linebreakCaseKeywords.setSelected(false);
		
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Empties the editor and savedSql and returns to input mode. Unlike onClearSqlEditorAction it
	 * replaces the text through setText and leaves styledDoc and focus alone.
	 */
	private void onClearScreenAction(ActionEvent e) {
		statusField.setText("Screen cleared");
		inputPane.setText("");
		savedSql = "";
		formatButton.setText("Format");
		formatButton.setBackground(new Color(240,240,240));
		editButton.setEnabled(false);
		formatHtmlMenuItem.setEnabled(false);
		inputPane.setEditable(true);
		inputPane.setBackground(new Color(255,255,255));
	}

	/**
	 * Makes the formatted output editable as new input. savedSql takes the output text, so the
	 * original input is no longer kept, and Undo is unavailable because the button reads Format.
	 */
	private void onEditSqlMenuAction(ActionEvent e) {
		statusField.setText("You can now edit the SQL statement");
		formatButton.setText("Format");
		formatButton.setBackground(new Color(240,240,240));
		editButton.setEnabled(false);
		formatHtmlMenuItem.setEnabled(false);
		savedSql = inputPane.getText();
		inputPane.setEditable(true);
		inputPane.setBackground(new Color(255,255,255));
	}

	/**
	 * Item listener, so restoring position 20 also updates the enclosure field's enabled state.
	 */
	private void onCopiedSqlToggled(ItemEvent e) {
		// check if label must be enabled
		if (copiedSqlCheck.isSelected()) {
			enclosureLabel.setEnabled(true);
			quoteEnclosureField.setEnabled(true);
		}
		else {
			enclosureLabel.setEnabled(false);
			quoteEnclosureField.setEnabled(false);
		}
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Tabs and right-aligned keywords exclude each other. Checking tabs locks and clears right
	 * alignment, whose handler then selects left alignment, and locks the indent size combo and
	 * the Spaces label beside the initial indentation field. Unchecking re-enables all three but
	 * does not restore right alignment.
	 */
	private void onUseTabsToggled(ItemEvent e) {
		if (useTabsCheck.isSelected()) {
			indentSizeCombo.setEnabled(false);
			initialIndentSpacesLabel.setEnabled(false);
			rightAlignKeywords.setEnabled(false);
			rightAlignKeywords.setSelected(false);
		}
		else {
			indentSizeCombo.setEnabled(true);
			initialIndentSpacesLabel.setEnabled(true);
			rightAlignKeywords.setEnabled(true);
		}
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Condition indentation inside brackets, saved at position 17; marks the preset customized.
	 */
	private void onIndentBracketConditionsAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Linebreak before commas, saved at position 12; marks the preset customized.
	 */
	private void onBeforeCommaAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Shared by After Comma and Indent subselect. Selecting index 2 fires onPresetSelected only
	 * when the combo was on another preset.
	 */
	private void onSelectCustomPresetAction(ActionEvent e) {
		linebreakPresetCombo.setSelectedIndex(2);
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Same as the Undo branch of onFormatOrUndoAction. The status reads "Undo done" even when
	 * there is nothing to undo.
	 */
	private void onUndoMenuAction(ActionEvent e) {
		statusField.setText("Undo done");
        if (formatButton.getText().equalsIgnoreCase("Undo")) {
            restoreSavedText();
            formatButton.setText("Format");
            formatButton.setBackground(new Color(240, 240, 240));
            editButton.setEnabled(false);
            formatHtmlMenuItem.setEnabled(false);
            inputPane.setEditable(true);
            inputPane.setBackground(new Color(255, 255, 255));
        }

	}

	/**
	 * Format from the menu accelerator. Unlike the button it never undoes: in Undo mode it returns
	 * at once, so repeated presses keep the output. The grey read-only background comes from
	 * formatSql.
	 */
	private void onFormatInputAction(ActionEvent e) {

		if (formatButton.getText().equalsIgnoreCase("Undo")) {
			return;
		}

		// The input is captured before formatSql empties the editor, because formatSql formats
		// savedSql, not the pane.
		savedSql = inputPane.getText();
		formatSql();
		formatButton.setText("Undo");
		statusField.setText("SQL formatted. Length = "+ inputPane.getText().length() + " chars");
		formatButton.setBackground(new Color(255,204,255));
		editButton.setEnabled(true);

		// allows formatting as HTML code with color information
		formatHtmlMenuItem.setEnabled(true);
		// set component to read-only
		inputPane.setEditable(false);
	}

	/**
	 * Formats clipboard text instead of the editor text and copies the result back to the
	 * clipboard. An empty or non-text clipboard yields "", which is formatted as empty input. It
	 * runs in either mode, replacing savedSql.
	 */
	private void onFormatClipboardAction(ActionEvent e) {
		savedSql = readClipboardText();
		formatSql();
		statusField.setText("SQL formatted. Length = "+ inputPane.getText().length() + " chars");
		// At this point the editor holds the formatted output, or HTML source when that output
		// type is chosen.
		copyToClipboard(inputPane.getText());
		formatButton.setText("Undo");
		formatButton.setBackground(new Color(255,204,255));
		editButton.setEnabled(true);

		// allows formatting as HTML code with color information
		formatHtmlMenuItem.setEnabled(true);
		// set component to read-only
		inputPane.setEditable(false);
	}

	/**
	 * Same input-mode reset as onExamplePlSqlAction, with a multi-line sample that mixes line and
	 * block comments.
	 */
	private void onExampleSqlAction(ActionEvent e) {
		statusField.setText("Format this SQL");
		StringBuffer newText = new StringBuffer();
		newText.append("------------------------------------------\n");
		newText.append("-- This is an example SQL\n");
		newText.append("-- Please click the button <Format>\n");
		newText.append("-- or the smart key \"ctrl+F\"\n");
		newText.append("------------------------------------------\n");
		newText.append(" SELECT  price.col1 AS col1, price.col2 AS col2 , price.col3 AS col3, max(price.col4) AS col4, max(price.col5) AS col5, max(price.col6) AS col6, max(price.col7) AS col7 ");
		newText.append("FROM    table_1 t1, table_2 t2 ");
		newText.append("WHERE   col1 = col2 AND column_1 = small_column AND column_3411 <= column_12_sup and col1 = 'Test Run' AND column_4532 = c1.dert ");
		newText.append("UNION ");
		newText.append("\nSELECT  price.col1 AS col1, price.col2 AS col2 , price.col3 AS col3, max(price.col4) AS col4, max(price.col5) AS col5, max(price.col6) AS col6, ");
		newText.append("\n        /*******************                       ");
		newText.append("\n    * This is a block  *                           ");
		newText.append("\n        * comment within a *                        ");
		newText.append("\n * SQL statement    *                      ");
		newText.append("\n        *******************/ ");
		newText.append("\n     max(price.col7) AS col7 ");
		newText.append("\nFROM    ");
		newText.append("\n        (SELECT store.column1, cast (store.column2 AS integer) AS column2, -- inline comment     ");
		newText.append("\n                store.columnwe34r3 AS column3, -- inline comment     ");
		newText.append("\n                store.column4_prod AS column4, -- inline comment     ");
		newText.append("\n    store.column5_pre_prod_first AS column5 , -- inline comment     ");
		newText.append("\n        substr(store.column6,11,1) AS column6, -- inline comment     ");
		newText.append("\n store.column7 AS column7 -- inline comment     ");
		newText.append("\n   FROM    ");
		newText.append("\n        (SELECT library.column1, ");
		newText.append("\n                        ---------------------    ");
		newText.append("\n                        -- This is a line  --     ");
		newText.append("\n                        -- comment in a    --     ");
		newText.append("\n                        -- SQL statement   --    ");
		newText.append("\n                        ---------------------     ");
		newText.append("\n                        library.column2, library.column3 -- inline comment     ");
		newText.append("\n   , CASE library.column4 WHEN cheap THEN digits(library.column27) concat library.column28 ELSE 123456 END AS column4, CASE library.column5 WHEN expensive THEN digits(library.column27) concat library.column28 ELSE 123456 END AS library.column6, CASE column7 WHEN free THEN digits(library.column27) concat library.column28 ELSE 123456 END AS column7, ");
		newText.append("\n FROM    ");
		newText.append("\n       (SELECT integer(substr(onelibrarysales.column1,11,10)) AS column1, substr(onelibrarysales.column2,21,10) AS column2 , onelibrarysales.column3, onelibrarysales.column4, substr(onelibrarysales.column5,31,6) AS column5, substr(onelibrarysales.column6,37,2) AS column6, substr(onelibrarysales.column7,39,6) AS column7, ");
		newText.append("\n    FROM    ");
		newText.append("\n               (SELECT alllibrarysales.column1, alllibrarysales.column2, max(alllibrarysales.column3) AS alllibrarysales.column3 , max(char(alllibrarysales.column4,iso) concat char(alllibrarysales.column5,iso) concat digits(alllibrarysales.column6) concat (alllibrarysales.column7)) AS column5 ");
		newText.append("\n     FROM ");
		newText.append("\n                                  /*******************                                                              ");
		newText.append("\n                                   * This is a block  *                                                             ");
		newText.append("\n                                        * comment within a *                          ");
		newText.append("\n                                        * SQL statement    *                                                           ");
		newText.append("\n                                        *******************/ ");
		newText.append("\n                                        (SELECT libraryprod.column1, libraryprod.column2, libraryprod.column3, libraryprod.column4, ");
		newText.append("\n                            /*******************                                      ");
		newText.append("\n                                                * This is a block  *                                 ");
		newText.append("\n                     * comment within a *                                                                      ");
		newText.append("\n                                                * SQL statement    *                                           ");
		newText.append("\n  *******************/ ");
		newText.append("\n           libraryprod.column5, libraryprod.column6, libraryprod.column7 ");
		newText.append("\n   FROM    ");
		newText.append("\n      (SELECT tv.column1, tv.column2, max(digits(tv.column3) concat digits(tv.column4) ) AS librarymax ");
		newText.append("\n                                       FROM    db1.v_table1 tv ");
		newText.append("\nWHERE   tv.column1 <> 'Y' AND tv.column1 in ( 'a' , '1' , '12' , '123' , ' 1234' , '12345' , '123456' , '1234567' , '12345678' , '123456789' , '1234567890' , '1 12 123 1234 12345 123456 1234567 12345678' , 'b' , 'c' ) AND tv.column2 >= date(tv.column4) AND tv.column3 < date(tv.column15) ");
		newText.append("\n                                                GROUP BY tv.column1, tv.column2 ");
		newText.append("\n       ) AS libraryprod, db1.table2 th ");
		newText.append("\n                                        WHERE   th.column1 = libraryprod.column1 AND th.column2 = libraryprod.column2 ");
		newText.append("\n            ) AS alllibrarysales ");
		newText.append("\n                                GROUP BY alllibrarysales.column1, alllibrarysales.column2 ");
		newText.append("\n                                ) AS onelibrarysales ");
		newText.append("\n                        ) AS library ");
		newText.append("\n                LEFT OUTER JOIN db1.v_table3 librarystat ");
		newText.append("\n                        ON librarystat.column1 = library.column1 AND librarystat.column2 = library.column2 OR ( librarystat.column4 = library.column4 AND librarystat.column5 = library.column5 ) ");
		newText.append("\n                        /*******************                                              ");
		newText.append("\n                        * This is a block  *                                             ");
		newText.append("\n                        * comment within a *                                              ");
		newText.append("\n                        * SQL statement    *                                           ");
		newText.append("\n                        *******************/ ");
		newText.append("\n            AND ( librarystat.column5 = 'I' OR librarystat.column4 = 'Gold' OR librarystat.column5 = 'Bold' ) AND librarystat.column6 <= 'Z74' ");
		newText.append("\n                ) AS x ");
		newText.append("\n        ) AS price ");
		newText.append("\nWHERE   price.column1 < 'R45' OR ( price.column2= 'R46' ");
		newText.append("\n        /*******************                              ");
		newText.append("\n        * This is a block  *                             ");
		newText.append("\n        * comment within a *                              ");
		newText.append("\n        * SQL statement    *                           ");
		newText.append("\n        *******************/ ");
		newText.append("\n        AND price.column3 = 6 ) ");
		newText.append("\nGROUP BY price.column1, price.column2, ");
		newText.append("\n        /*******************                              ");
		newText.append("\n        * This is a block  *                             ");
		newText.append("\n        * comment within a *                              ");
		newText.append("\n        * SQL statement    *                           ");
		newText.append("\n        *******************/ ");
		newText.append("\n        price.column3, price.column4, price.column5, price.column6, price.column7 ");
		inputPane.setText(newText.toString());
		formatButton.setText("Format");
		formatButton.setBackground(new Color(240,240,240));
		editButton.setEnabled(false);
		formatHtmlMenuItem.setEnabled(false);
		inputPane.setEditable(true);
		inputPane.setBackground(new Color(255,255,255));
		inputPane.setCaretPosition(1);
	}

	private void onRestoreCookieAction(ActionEvent e) {
		statusField.setText("Options restored");
		// The browser hands the page's cookies to the applet through the default CookieHandler.
		// Without the options cookie the options stay as they are.
		try {
			// Each Cookie header is split on ";" and trimmed. A pair named formatterOptions passes
			// the text after "formatterOptions=" (17 characters) to applyAllSettings. Example:
			// "a=1; formatterOptions=0|8|1| |…" yields "0|8|1| |…". Several matching pairs are
			// applied in turn, so the last one wins.
			Map<String, List<String>> headers = CookieHandler.getDefault().get(getDocumentBase().toURI(), new HashMap<String, List<String>>());
			for (String header : headers.getOrDefault("Cookie", Collections.<String>emptyList())) {
				StringTokenizer cookies = new StringTokenizer(header, ";", false);
				while (cookies.hasMoreTokens()) {
					String cookie = cookies.nextToken().trim();
					if (cookie.startsWith(COOKIE_NAME + "=")) {
						applyAllSettings(cookie.substring(COOKIE_NAME.length() + 1));
					}
				}
			}
		}
		catch (Exception ex) {
			// A null default CookieHandler, a malformed page URI or a bad token in the cookie all
			// end here. Settings applied before a bad token stay applied.
			statusField.setText(ex.toString());
		}
		// In Undo mode the restored options take effect by reformatting savedSql.
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			statusField.setText("SQL formatted. Length = "+ inputPane.getText().length() + " chars");
			formatSql();
		}
	}

	/**
	 * Builds one Set-Cookie header "formatterOptions=<settings>; expires=<date>" with the expiry
	 * one calendar month ahead, written with Date.toString. The default CookieHandler receives it
	 * for the page's URI.
	 */
	private void onSaveCookieAction(ActionEvent e) {
		statusField.setText("Options saved");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, 1);
		String expDate = "; expires="+cal.getTime().toString();
		// One cookie of the applet's page, stored through the browser's default CookieHandler.
		try {
			Map<String, List<String>> headers = new HashMap<String, List<String>>();
			headers.put("Set-Cookie", Collections.singletonList(COOKIE_NAME + "=" + buildSettingsString() + expDate));
			CookieHandler.getDefault().put(getDocumentBase().toURI(), headers);
		}
		catch (Exception ex) {
			statusField.setText(ex.toString());
		}
	}

	/**
	 * Colour option, saved at position 23; item listener.
	 */
	private void onColoredSqlToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Same as onEditSqlMenuAction, reached through the Edit button.
	 */
	private void onEditButtonAction(ActionEvent e) {
		statusField.setText("You can now edit the SQL statement");
		formatButton.setText("Format");
		formatButton.setBackground(new Color(240,240,240));
		editButton.setEnabled(false);
		formatHtmlMenuItem.setEnabled(false);
		// save text to restore it
		savedSql = inputPane.getText();
		inputPane.setEditable(true);
		inputPane.setBackground(new Color(255,255,255));
	}

	/**
	 * Clears through the styled document: it stores the editor's document in styledDoc, removes
	 * all text and inserts savedSql, which was just emptied, so the document ends empty. Document
	 * exceptions are ignored.
	 */
	private void onClearSqlEditorAction(ActionEvent e) {
		statusField.setText("Screen cleared");
		savedSql = "";
		formatButton.setText("Format");
		formatButton.setBackground(new Color(240,240,240));
		editButton.setEnabled(false);
		formatHtmlMenuItem.setEnabled(false);
		inputPane.setEditable(true);
		inputPane.setBackground(new Color(255,255,255));
		styledDoc = inputPane.getStyledDocument();
		try {
			styledDoc.remove(0, styledDoc.getLength());
			styledDoc.insertString(0, savedSql, defaultAttributes);
		} catch (Exception e2) { }
		inputPane.setCaretPosition(0);
		inputPane.requestFocus();
	}

	/**
	 * Toggles between input and output. In Undo mode it restores savedSql into the editor and
	 * returns to input mode. Otherwise it saves the editor text, formats it and locks the editor.
	 * The status is set to "Undo done" first and overwritten on the format path.
	 */
	private void onFormatOrUndoAction(ActionEvent e) {
		statusField.setText("Undo done");
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			restoreSavedText();
			formatButton.setText("Format");
			formatButton.setBackground(new Color(240,240,240));
			editButton.setEnabled(false);
			formatHtmlMenuItem.setEnabled(false);
			inputPane.setEditable(true);
			inputPane.setBackground(new Color(255,255,255));
		}
		else {
			// Captured before formatSql empties the editor; this is what later Undo restores.
			savedSql = inputPane.getText();
			formatSql();
			statusField.setText("SQL formatted. Length = "+ inputPane.getText().length() + " chars");
			formatButton.setText("Undo");
			formatButton.setBackground(new Color(255,204,255));
			editButton.setEnabled(true);
			formatHtmlMenuItem.setEnabled(true);
			inputPane.setEditable(false);
			inputPane.setBackground(new Color(210,210,210));
		}
	}

	/**
	 * Leaves the disclaimer for the formatter card and shows the menu. The settings file is loaded
	 * only when its menu item is enabled; buildComponents creates that item disabled, and this
	 * class never enables it.
	 */
	private void onAcceptAction(ActionEvent e) {
		acceptPanel.setVisible(false);
		htmlPanel.setVisible(false);
		formatterPanel.setVisible(true);
		menuBar.setVisible(true);
		// set focus to input text pane
		inputPane.requestFocus();
		// try to read the options file. Errors are ignored
		if (restoreFileMenuItem.isEnabled()) {
			loadSettingsFile();
		}
	}

	/**
	 * Indentation-level display, saved at position 5; passed to setPipeSeparators.
	 */
	private void onShowIndentToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Line numbering, saved at position 24; passed to setNumberLines.
	 */
	private void onLineNumberToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Main keyword indentation, saved at position 8; passed to setBreakAfterKeyword.
	 */
	private void onIndentMainToggled(ItemEvent e) {
		if (formatButton.getText().equalsIgnoreCase("Undo") ) {
			formatSql();
		}
	}

	/**
	 * Example: at 20 the size becomes 21 and is clamped back to 20. Only the editor font changes;
	 * the HTML pane keeps its own.
	 */
	private void onIncreaseFontAction(ActionEvent e) {
		fontSize++;
		if (fontSize > 20)
		fontSize=20;
		inputPane.setFont(new Font("Courier New", Font.PLAIN, fontSize));
		repaint();
	}

	/**
	 * Example: at 1 the size becomes 0 and is clamped back to 1.
	 */
	private void onDecreaseFontAction(ActionEvent e) {
		fontSize--;
		if (fontSize < 1)
		fontSize=1;
		inputPane.setFont(new Font("Courier New", Font.PLAIN, fontSize));
		repaint();
	}

	/**
	 * Mirror of onRightAlignToggled. It does not reformat itself, but changing rightAlignKeywords
	 * here fires onRightAlignToggled, which does. Setting a box to the value it already has fires
	 * no event, so the pair does not loop.
	 */
	private void onLeftAlignToggled(ItemEvent e) {
		if (leftAlignKeywords.isSelected()) {
			rightAlignKeywords.setSelected(false);
		}
		else {
			rightAlignKeywords.setSelected(true);
		}
	}

	/**
	 * Replaces the whole styled document with savedSql in plain black. styledDoc must already
	 * point at the editor's document; formatSql assigns it before Undo mode can be entered.
	 * Exceptions are ignored.
	 */
	private void restoreSavedText() {
		try {
			styledDoc.remove(0, styledDoc.getLength());
			styledDoc.insertString(0, savedSql, defaultAttributes);
		} catch (Exception e2) { }
		inputPane.setCaretPosition(0);
		inputPane.requestFocus();
	}

	/**
	 * Builds a new SqlFormatter on the editor's document, copies every option control into it,
	 * empties the editor and formats savedSql into it. Text fields are validated in place first,
	 * so bad values are corrected in the UI as well as in what the formatter receives. Then the
	 * editor is greyed with the caret at the start, and the HTML card replaces the formatter card
	 * when showHtmlPanel is checked.
	 */
	protected final void formatSql() {
        styledDoc = inputPane.getStyledDocument();
		formatter = new SqlFormatter(styledDoc);
        // caseCombo becomes four flags. "Keywords Uppercase" and "Whole SQL Uppercase" go through
        // setKeywordCaseFlags, and the two lowercase items through their own setters. "No Change"
        // leaves all four false.
        formatter.setKeywordCaseFlags(caseCombo.getSelectedItem().equals("Keywords Uppercase"), caseCombo.getSelectedItem().equals("Whole SQL Uppercase"));
        formatter.setLowerCaseAll(caseCombo.getSelectedItem().equals("Whole SQL Lowercase"));
        formatter.setLowerCaseKeywords(caseCombo.getSelectedItem().equals("Keywords Lowercase"));
        
    	// showIndentLevel feeds setPipeSeparators and removeSpacesCheck feeds
    	// setRemoveLeadingSpaces. quoteCharField text is passed unvalidated, even when empty or
    	// longer than one character.
    	formatter.setPipeSeparators(showIndentLevel.isSelected());
    	formatter.setRemoveLeadingSpaces(removeSpacesCheck.isSelected());
        formatter.setStringDelimiter(quoteCharField.getText());
        
        formatter.setBreakAfterKeyword(indentMainKeywords.isSelected());
        // Indent for additional AND and OR
        formatter.setNoAndIndent(indentAndOrConditions.isSelected());
        // Combo items are plain numbers, so these parses cannot fail.
        indentSize = Integer.parseInt(indentSizeCombo.getSelectedItem().toString());
        commasPerLine = Integer.parseInt(commasPerLineCombo.getSelectedItem().toString());
        formatter.setIndentSize(indentSize, useTabsCheck.isSelected());
        formatter.setMinCommaItems(commasPerLine);
        formatter.setAllowDoubleBreaks(twoXUnionLinebreak.isSelected());
        formatter.setBreakAfterLineComment(forceLineCommentBreak.isSelected());
        formatter.setBreakAfterConcat(linebreakBeforeConcat.isSelected());
        formatter.setBreakBeforeConcat(linebreakAfterConcat.isSelected());

        // Argument order: before comma, after comma, before AND/OR, after AND/OR, indent
        // subselect, indent bracket conditions.
        formatter.setBreakOptions(linebreakBeforeComma.isSelected(), linebreakAfterComma.isSelected(), linebreakBeforeAndOr.isSelected(), linebreakAfterAndOr.isSelected(), indentSubselect.isSelected(), indentBracketConditions.isSelected());
        
        // An empty name or a single space becomes "SQL" in the field itself before it is passed
        // on. Longer blank text, such as two spaces, is kept.
        if (variableNameField.getText().equalsIgnoreCase("") || variableNameField.getText().equalsIgnoreCase(" ")) {
        	variableNameField.setText("SQL");
        }
        formatter.setVariableName(variableNameField.getText());
		formatter.setLanguageOutput(outputTypeCombo.getSelectedItem().toString());
		// Compact mode is on only for the "1-line SQL" preset.
		formatter.setCompactMode(linebreakPresetCombo.getSelectedItem().equals("1-line SQL"));
		formatter.setDoubleQuoteEscape(copiedSqlCheck.isSelected(), quoteEnclosureField.getText());
		formatter.setDisplayMode(adminField.getText());
		formatter.setDialect(databaseCombo.getSelectedItem().toString());
		
		// Example: "12" becomes "30", "abc" or a number beyond int range becomes "90", and "120"
		// stays. The field is parsed again below and is numeric by then.
		try {
			int smallLimit = Integer.parseInt(maxLineWidthField.getText());
			if (smallLimit < 30) {
				maxLineWidthField.setText("30");
			}
        }
        catch (Exception ex) {
			maxLineWidthField.setText("90");
        }
		formatter.setMaxLineLength(Integer.parseInt(maxLineWidthField.getText()));
		
		formatter.setNumberLines(showLineNumber.isSelected());
    	formatter.setKeepSubSqlSpacing(linebreakAfterKeywords.isSelected());

    	// The CASE and JOIN linebreak boxes go to the formatter here; the CASE sub-options are
    	// passed even while disabled.
    	formatter.setCaseOnNewLine(linebreakCaseKeywords.isSelected());
    	formatter.setThenOnNewLine(linebreakThen.isSelected());
    	formatter.setWhenOnNewLine(linebreakWhen.isSelected());
    	formatter.setAndOnNewLine(linebreakAndOr.isSelected());
		formatter.setElseOnNewLine(linebreakElse.isSelected());
    	formatter.setOnClauseInline(linebreakJoin.isSelected());	
		
    	// Alignment tab settings, one setter each; rightAlignKeywords reaches setUseIndentLength.
    	formatter.setAlignOperators(alignEqualSigns.isSelected());
		formatter.setAlignArithmetic(alignOperators.isSelected());
		formatter.setAlignAs(alignAsKeyword.isSelected());
		formatter.setAlignCommas(alignCommas.isSelected());
		formatter.setAlignBreakAfter(alignLineComments.isSelected());
		formatter.setAlignConcat(alignConcatEnd.isSelected());
		formatter.setAlignTypes(alignDeclarations.isSelected());
		formatter.setUseIndentLength(rightAlignKeywords.isSelected());
		formatter.setRemoveComments(deleteCommentCheck.isSelected());
		formatter.setMergeAdjacentTokens(removeLinebreaksCheck.isSelected());
		formatter.setKeepCommentsInline(blockCommentCheck.isSelected());
		// The radios are checked in turn, and each selected one calls its setter. ButtonGroup
		// allows one selection per group, so each group makes at most one call, and none if it has
		// nothing selected.
		if (bracketKeepRadio.isSelected()) {
			formatter.setBracketSpacing("unchangedSpaceInsideBracket");
		}
		if (bracketSpaceAroundRadio.isSelected()) {
			formatter.setBracketSpacing("oneSpaceAroundBracket");
		}
		if (bracketSpaceInsideRadio.isSelected()) {
			formatter.setBracketSpacing("oneSpaceInsideBracket");
		}
		if (bracketSpaceOutsideRadio.isSelected()) {
			formatter.setBracketSpacing("oneSpaceOutsideBracket");
		}
		if (noSpacesBracketRadio.isSelected()) {
			formatter.setBracketSpacing("noSpacesAroundBracket");
		}
		if (commaKeepRadio.isSelected()) {
			formatter.setCommaSpacing("unchangedSpaceComma");
		}
		if (noSpacesCommaRadio.isSelected()) {
			formatter.setCommaSpacing("noSpacesAroundComma");
		}
		if (commaSpaceAfterRadio.isSelected()) {
			formatter.setCommaSpacing("oneSpaceAfterComma");
		}
		if (commaSpaceBeforeRadio.isSelected()) {
			formatter.setCommaSpacing("oneSpaceBeforeComma");
		}
		if (commaSpaceAroundRadio.isSelected()) {
			formatter.setCommaSpacing("oneSpaceAroundComma");
		}
		if (equalKeepRadio.isSelected()) {
			formatter.setEqualSpacing("unchangedSpaceEqual");
		}
		if (noSpacesEqualRadio.isSelected()) {
			formatter.setEqualSpacing("noSpacesAroundEqual");
		}
		if (equalOneSpaceRadio.isSelected()) {
			formatter.setEqualSpacing("oneSpaceAroundEqual");
		}
		
		// A negative or non-numeric small-SQL limit becomes "80"; for example "-5" becomes "80",
		// while "0" is kept.
		try {
			int smallLimit = Integer.parseInt(smallSqlLimitField.getText());
			if (smallLimit < 0) {
				smallSqlLimitField.setText("80");
			}
        }
        catch (Exception ex) {
			smallSqlLimitField.setText("80");
        }
		// Initial indent: negative or non-numeric text becomes "0"; for example "x" becomes "0".
		try {
			int indentLimit = Integer.parseInt(initialIndentField.getText());
			if (indentLimit < 0) {
				initialIndentField.setText("0");
			}
        }
        catch (Exception ex) {
			initialIndentField.setText("0");
        }
		
		formatter.setBreakInsideJoin(indentJoin.isSelected());
		formatter.setMaxLineWidth(Integer.parseInt(smallSqlLimitField.getText()));
		formatter.setExtraIndent(Integer.parseInt(initialIndentField.getText()));
		formatter.setExtraKeywords(additionalKeywordsPane.getText());

        formatter.setShowDebugInfo(true);
		// Emptied first because the formatter was built on styledDoc, the same document, and the
		// output ends up there; the input comes from savedSql.
		inputPane.setText("");

        formatter.formatSql(savedSql);
		// For the "HTML code" output type the formatted document is converted and put back as HTML
		// source text, replacing the formatted text.
		if (outputTypeCombo.getSelectedItem().equals("HTML code")) {
			inputPane.setText(formatter.toHtml(styledDoc));
		}
	
        
		inputPane.setBackground(new Color(210,210,210));
		inputPane.setCaretPosition(0);
		inputPane.requestFocus();

		// The HTML card replaces the formatter card on every format while this box is checked;
		// Back returns.
		if (showHtmlPanel.isSelected()) {
			htmlOutputPane.setContentType("text/html");
			htmlOutputPane.setText(formatter.toHtml(styledDoc));
			htmlPanel.setVisible(true);
			acceptPanel.setVisible(false);
			formatterPanel.setVisible(false);
			menuBar.setVisible(false);
			htmlOutputPane.setCaretPosition(0);
			htmlOutputPane.requestFocus();
		}
	}

	/**
	 * Returns the system clipboard as a string, or "" when it is empty, holds no plain-text
	 * flavor, or the read fails. Public and static, so it needs no applet instance.
	 */
	public static final String readClipboardText() {
		Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable tr = clip.getContents(null);
		String sqlText = "";
		try {
			if (tr != null && tr.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				sqlText = (String)tr.getTransferData(DataFlavor.stringFlavor);
			}
        } catch (UnsupportedFlavorException | IOException ignored) { }
		return sqlText;
	}

	/**
	 * Puts s on the system clipboard with no ownership listener.
	 */
	private static void copyToClipboard(final String s) {
		StringSelection ss = new StringSelection(s);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(ss, null);
	}

	/**
	 * Reads only the linebreak positions of a string from buildSettingsString: 12–17, 19, 25–26,
	 * 52–53, 55–56, 58–59 and 62–64. Other tokens are counted but ignored. StringTokenizer never
	 * returns empty tokens, so the numbering holds only when no earlier text value is empty. An
	 * empty string sets nothing.
	 */
	private void applyLinebreakSettings(final String settings) {
		StringTokenizer tokenizer = new StringTokenizer(settings, "|", false);
		int tokenNumber = 1;

		while (tokenizer.hasMoreTokens()) {
			String nextToken = tokenizer.nextToken();

			if (tokenNumber == 12) {
				// Any token other than "true" clears the box; none of these boxes has an item
				// listener, so no handler runs.
				linebreakBeforeComma.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 13) {
				linebreakAfterComma.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 14) {
				linebreakBeforeAndOr.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 15) {
				linebreakAfterAndOr.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 16) {
				indentSubselect.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 17) {
				indentBracketConditions.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 19 && linebreakPresetCombo.getSelectedIndex() != Integer.parseInt(nextToken)) {
				// A different index here runs onPresetSelected for that preset, which overwrites
				// the boxes set above. The same index is skipped: this runs inside onPresetSelected
				// for "customized SQL", whose item event is still being delivered, so selecting it
				// again would call that handler again without end.
				linebreakPresetCombo.setSelectedIndex(Integer.parseInt(nextToken));
			}

			if (tokenNumber == 25) {
				linebreakAfterKeywords.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 26) {
				linebreakCaseKeywords.setSelected(nextToken.equals("true"));
			}
		
			if (tokenNumber == 52) {
				linebreakThen.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 53) {
				linebreakElse.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 55) {
				linebreakWhen.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 56) {
				linebreakAndOr.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 58) {
				linebreakBeforeConcat.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 59) {
				linebreakAfterConcat.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 62) {
				linebreakJoin.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 63) {
				linebreakBeforeJoin.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 64) {
				linebreakBeforeOn.setSelected(nextToken.equals("true"));
			}
			
			tokenNumber++;
		}
	}

	/**
	 * Inverse of buildSettingsString: walks the '|' tokens and sets the control at each position.
	 * Positions 4, 18 and 28–30 are placeholders and are skipped. An out-of-range or non-numeric
	 * index token throws and stops the restore midway, keeping earlier positions. Controls with
	 * item listeners run their handlers, so in Undo mode a restore may reformat several times.
	 */
	private void applyAllSettings(final String settings) {
		StringTokenizer tokenizer = new StringTokenizer(settings, "|", false);
		int tokenNumber = 1;

		while (tokenizer.hasMoreTokens()) {
			String nextToken = tokenizer.nextToken();

			if (tokenNumber == 1) {
				// Fires onOutputTypeChanged; the variable name's enabled state is also set again
				// after the loop.
				outputTypeCombo.setSelectedIndex(Integer.parseInt(nextToken));
			}
			
			if (tokenNumber == 2) {
				indentSizeCombo.setSelectedIndex(Integer.parseInt(nextToken));
			}
			
			if (tokenNumber == 3) {
				caseCombo.setSelectedIndex(Integer.parseInt(nextToken));
			}
			
			if (tokenNumber == 5) {
				showIndentLevel.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 6) {
				removeSpacesCheck.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 7) {
				quoteCharField.setText(nextToken);
			}
			
			if (tokenNumber == 8) {
				indentMainKeywords.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 9) {
				indentAndOrConditions.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 10) {
				useTabsCheck.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 11) {
				twoXUnionLinebreak.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 12) {
				linebreakBeforeComma.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 13) {
				linebreakAfterComma.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 14) {
				linebreakBeforeAndOr.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 15) {
				linebreakAfterAndOr.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 16) {
				indentSubselect.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 17) {
				indentBracketConditions.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 19) {
				// Changing the preset runs onPresetSelected, whose large and small presets
				// overwrite positions 12–17 set above. Positions 25, 26 and 52–64 come later and
				// still win.
				linebreakPresetCombo.setSelectedIndex(Integer.parseInt(nextToken));
			}

			if (tokenNumber == 20) {
				// Fires onCopiedSqlToggled, which enables or disables the enclosure field to
				// match.
				copiedSqlCheck.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 21) {
				quoteEnclosureField.setText(nextToken);
			}
			
			if (tokenNumber == 22) {
				maxLineWidthField.setText(nextToken);
			}
			
			if (tokenNumber == 23) {
				coloredSqlCheck.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 24) {
				showLineNumber.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 25) {
				linebreakAfterKeywords.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 26) {
				linebreakCaseKeywords.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 27) {
				smallSqlLimitField.setText(nextToken);
			}
			
			if (tokenNumber == 31) {
				alignEqualSigns.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 32) {
				alignOperators.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 33) {
				databaseCombo.setSelectedIndex(Integer.parseInt(nextToken));
			}
			
			if (tokenNumber == 34) {
				// Fires onRightAlignToggled, which sets left alignment opposite and clears useTabs
				// (position 10) when right alignment is true.
				rightAlignKeywords.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 35) {
				deleteCommentCheck.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 36) {
				// In each radio group only a "true" token changes the selection; "false" on the
				// selected radio is ignored by ButtonGroup.
				bracketKeepRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 37) {
				bracketSpaceAroundRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 38) {
				bracketSpaceInsideRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 39) {
				noSpacesBracketRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 40) {
				commaKeepRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 41) {
				noSpacesCommaRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 42) {
				commaSpaceAfterRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 43) {
				commaSpaceBeforeRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 44) {
				commaSpaceAroundRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 45) {
				equalKeepRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 46) {
				noSpacesEqualRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 47) {
				equalOneSpaceRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 48) {
				forceLineCommentBreak.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 49) {
				alignAsKeyword.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 50) {
				alignLineComments.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 51) {
				alignDeclarations.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 52) {
				linebreakThen.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 53) {
				linebreakElse.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 54) {
				// Text positions (7, 21, 22, 27, 54, 69, 70) are copied verbatim without
				// validation; formatSql corrects the numeric ones at the next format.
				variableNameField.setText(nextToken);
			}
			
			if (tokenNumber == 55) {
				linebreakWhen.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 56) {
				linebreakAndOr.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 57) {
				blockCommentCheck.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 58) {
				linebreakBeforeConcat.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 59) {
				linebreakAfterConcat.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 60) {
				alignConcatEnd.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 61) {
				removeLinebreaksCheck.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 62) {
				linebreakJoin.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 63) {
				linebreakBeforeJoin.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 64) {
				linebreakBeforeOn.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 65) {
				commasPerLineCombo.setSelectedIndex(Integer.parseInt(nextToken));
			}
			
			if (tokenNumber == 66) {
				alignCommas.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 67) {
				bracketSpaceOutsideRadio.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 68) {
				indentJoin.setSelected(nextToken.equals("true"));
			}
			
			if (tokenNumber == 69) {
				// Keyword text may contain newlines; only a '|' would break it into several
				// tokens.
				additionalKeywordsPane.setText(nextToken);
			}
			
			if (tokenNumber == 70) {
				initialIndentField.setText(nextToken);
			}
		
			
			tokenNumber++;
		}
		
		// check if variable name must be enabled
		
		if (outputTypeCombo.getSelectedItem().equals("SQL")) {
    		variableNameLabel.setEnabled(false);
    		variableNameField.setEnabled(false);
		}
		else {
    		variableNameLabel.setEnabled(true);
    		variableNameField.setEnabled(true);
		}
		
		// check if individual linebreak settings must be enabled
		
		if (!linebreakPresetCombo.getSelectedItem().equals("1-line SQL")) {
			linebreakAfterComma.setEnabled(true);
			linebreakBeforeComma.setEnabled(true);
			indentBracketConditions.setEnabled(true);
			indentSubselect.setEnabled(true);
			linebreakAfterAndOr.setEnabled(true);
			linebreakAfterConcat.setEnabled(true);
			linebreakBeforeAndOr.setEnabled(true);
			linebreakBeforeConcat.setEnabled(true);
			linebreakAfterKeywords.setEnabled(true);
			linebreakCaseKeywords.setEnabled(true);
			if (linebreakCaseKeywords.isSelected()) {
				linebreakThen.setEnabled(true);
				linebreakWhen.setEnabled(true);
				linebreakAndOr.setEnabled(true);
				linebreakElse.setEnabled(true);
			}
			linebreakJoin.setEnabled(true);
			if (linebreakJoin.isSelected()) {
				linebreakBeforeOn.setEnabled(true);
				linebreakBeforeJoin.setEnabled(true);
			}
		}
		else {
			linebreakAfterComma.setEnabled(false);
			linebreakBeforeComma.setEnabled(false);
			indentBracketConditions.setEnabled(false);
			indentSubselect.setEnabled(false);
			linebreakAfterAndOr.setEnabled(false);
			linebreakAfterConcat.setEnabled(false);
			linebreakBeforeAndOr.setEnabled(false);
			linebreakBeforeConcat.setEnabled(false);
			linebreakAfterKeywords.setEnabled(false);
			linebreakCaseKeywords.setEnabled(false);
			linebreakThen.setEnabled(false);
			linebreakWhen.setEnabled(false);
			linebreakAndOr.setEnabled(false);
			linebreakElse.setEnabled(false);
			linebreakJoin.setEnabled(false);
			linebreakBeforeOn.setEnabled(false);
			linebreakBeforeJoin.setEnabled(false);
		}


	}

	/**
	 * Turns the options into 70 '|'-separated positions that applyAllSettings reads back: indices
	 * for combos, "true"/"false" for boxes and radios, raw text for fields. Positions 4, 18 and
	 * 28–30 hold a single space so they still count as tokens. A correct read-back needs every
	 * text value to be non-empty and free of '|'.
	 */
	private String buildSettingsString() {
		// Example with defaults after init: "0|8|1|
		// |false|true|'|false|false|false|true|false|true|…" for positions 1 to 13.
		String settings = Integer.toString(outputTypeCombo.getSelectedIndex());
        settings += ("|"+Integer.toString(indentSizeCombo.getSelectedIndex()));
        settings += ("|"+Integer.toString(caseCombo.getSelectedIndex()));
        settings += ("| ");
        settings += ("|"+showIndentLevel.isSelected());
        settings += ("|"+removeSpacesCheck.isSelected());
        settings += ("|"+quoteCharField.getText());
        settings += ("|"+indentMainKeywords.isSelected());
        settings += ("|"+indentAndOrConditions.isSelected());
        settings += ("|"+useTabsCheck.isSelected());
        settings += ("|"+twoXUnionLinebreak.isSelected());
        settings += ("|"+linebreakBeforeComma.isSelected());
        settings += ("|"+linebreakAfterComma.isSelected());
        settings += ("|"+linebreakBeforeAndOr.isSelected());
        settings += ("|"+linebreakAfterAndOr.isSelected());
        settings += ("|"+indentSubselect.isSelected());
        settings += ("|"+indentBracketConditions.isSelected());
        settings += ("| ");
        // Position 19, the preset index 0 to 3.
        settings += ("|"+Integer.toString(linebreakPresetCombo.getSelectedIndex()));
        settings += ("|"+copiedSqlCheck.isSelected());
        settings += ("|"+quoteEnclosureField.getText());
        settings += ("|"+maxLineWidthField.getText());
        settings += ("|"+coloredSqlCheck.isSelected());
        settings += ("|"+showLineNumber.isSelected());
        settings += ("|"+linebreakAfterKeywords.isSelected());
        settings += ("|"+linebreakCaseKeywords.isSelected());
        settings += ("|"+smallSqlLimitField.getText());
        settings += ("| ");
        settings += ("| ");
        settings += ("| ");
        settings += ("|"+alignEqualSigns.isSelected());
        settings += ("|"+alignOperators.isSelected());
        settings += ("|"+Integer.toString(databaseCombo.getSelectedIndex()));
        settings += ("|"+rightAlignKeywords.isSelected());
        settings += ("|"+deleteCommentCheck.isSelected());
        settings += ("|"+bracketKeepRadio.isSelected());
        settings += ("|"+bracketSpaceAroundRadio.isSelected());
        settings += ("|"+bracketSpaceInsideRadio.isSelected());
        settings += ("|"+noSpacesBracketRadio.isSelected());
        settings += ("|"+commaKeepRadio.isSelected());
        settings += ("|"+noSpacesCommaRadio.isSelected());
        settings += ("|"+commaSpaceAfterRadio.isSelected());
        settings += ("|"+commaSpaceBeforeRadio.isSelected());
        settings += ("|"+commaSpaceAroundRadio.isSelected());
        settings += ("|"+equalKeepRadio.isSelected());
        settings += ("|"+noSpacesEqualRadio.isSelected());
        settings += ("|"+equalOneSpaceRadio.isSelected());
        settings += ("|"+forceLineCommentBreak.isSelected());
        settings += ("|"+alignAsKeyword.isSelected());
        settings += ("|"+alignLineComments.isSelected());
        settings += ("|"+alignDeclarations.isSelected());
        settings += ("|"+linebreakThen.isSelected());
        settings += ("|"+linebreakElse.isSelected());
        // Position 54, the variable name, stored as typed.
        settings += ("|"+variableNameField.getText());
        settings += ("|"+linebreakWhen.isSelected());
        settings += ("|"+linebreakAndOr.isSelected());
        settings += ("|"+blockCommentCheck.isSelected());
        settings += ("|"+linebreakBeforeConcat.isSelected());
        settings += ("|"+linebreakAfterConcat.isSelected());
        settings += ("|"+alignConcatEnd.isSelected());
        settings += ("|"+removeLinebreaksCheck.isSelected());
        settings += ("|"+linebreakJoin.isSelected());
        settings += ("|"+linebreakBeforeJoin.isSelected());
        settings += ("|"+linebreakBeforeOn.isSelected());
        settings += ("|"+Integer.toString(commasPerLineCombo.getSelectedIndex()));
        settings += ("|"+alignCommas.isSelected());
        settings += ("|"+bracketSpaceOutsideRadio.isSelected());
        settings += ("|"+indentJoin.isSelected());
        // Position 69, the whole additional-keywords text, newlines included.
        settings += ("|"+additionalKeywordsPane.getText());
        settings += ("|"+initialIndentField.getText());

     return settings;
	}

	/**
	 * Writes the settings string to the fixed settings file in the current working directory, one
	 * byte per write call. settingsText is updated before the write, so it holds the new string
	 * even when the file cannot be written. Errors go to the status field.
	 */
	private void saveSettingsFile() {
		try {
			this.settingsText = buildSettingsString();
			final FileOutputStream file = new FileOutputStream( new File(
					"sqlinform.cfg"));
			// getBytes uses the platform default charset, and loadSettingsFile decodes with the
			// same default.
			byte[] b = settingsText.getBytes();
			for (int i=0; i<b.length; i++) {
				file.write(b[i]);
			}
			file.close();
		}

		catch (Exception e) {
			statusField.setText(e.toString());
		}
	}

	/**
	 * Reads the whole settings file, decodes it with the platform default charset and applies it.
	 * Any exception is swallowed, whether a missing file, a read error or a bad token inside
	 * applyAllSettings, so options stay as they were or are partly restored.
	 */
	private void loadSettingsFile() {
		try {
			final FileInputStream file = new FileInputStream( "sqlinform.cfg" );
			DataInputStream in = new DataInputStream(file);
			// The buffer is sized by available(), and readFully fills exactly that many bytes.
			byte[] b = new byte[in.available()];
			in.readFully(b);
			in.close();
			this.applyAllSettings(new String(b));
		}
		catch (Exception e) {
			return;
		}
	}
	
}
