/*
 * Single shared panel for the trap receiver: a menu bar and tool bar on top, and a split pane with
 * the trap table above an HTML pane showing one trap. Most state lives in static fields that are
 * set while the one instance is built. getInstance must therefore run before static helpers such
 * as addTrap, showTrapInfo or the button toggles, which otherwise hit null fields.
 * startTrapReceiver lazily builds a TrapReceiverManager from the table model and both buttons and
 * starts it. enableStartTrapdButton and enableStopTrapdButton switch those buttons' state and
 * icon.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseListener;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.FrameUtil;
import com.ui.IconButton;
import com.ui.ToolBar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Main user interface for trap receiver of MBE.
 * This panel contains tool bar, table and information pane.
 */
public class TrapReceiverPanel extends BaseTablePanel {
    /**
     * Owner window passed to the TrapReceiverManager. Only the constructor sets it, so only the
     * first getInstance argument counts.
     */
    private static Component _parentWindow;
    /**
     * The single instance, created on the first getInstance call.
     */
    private static TrapReceiverPanel _instance;

    /**
     * Tool bar buttons, kept static so the enable methods can reach them without an instance.
     */
    private static JButton _startTrapdBtn;
    private static JButton _stopTrapdBtn;
    /**
     * Trap table and its model, both created by initTrapTable; addTrap feeds traps into the model.
     */
    private static JTable _trapdTable;
    private static TrapTableModel _trapTableModel2;
    /**
     * Created on the first startTrapReceiver call and reused afterwards; until then getTrapdGUI
     * and getTrapdWindow return null.
     */
    private static TrapReceiverManager _trapdWindow;
    /**
     * HTML pane that showTrapInfo fills with one trap.
     */
    private static JEditorPane _trapdInfo;
    /**
     * Filter dialog, built once together with the first instance.
     */
    private static TrapFilterDialog _filterFrame = null;
    private MenuController m_menuBar;

    /**
     * Private, so instances come only from getInstance.
     */
    private TrapReceiverPanel(Component parentWindow) {
        _parentWindow = parentWindow;
        init();
    }

    /**
     * Returns the shared panel, building it on the first call; later calls ignore parentWindow.
     */
    public static TrapReceiverPanel getInstance(Component parentWindow) {
        boolean debug = ObfuscationFlags.debugMode;
        TrapReceiverPanel panel = _instance;
        if (!debug) {
            if (_instance == null) {
                panel = new TrapReceiverPanel(parentWindow);
                if (debug) {
                    return panel;
                }
                _instance = panel;
                // The filter dialog is created right after the panel, so it exists whenever the
                // instance does.
                if (_filterFrame == null) {
                    _filterFrame = new TrapFilterDialog();
                }
            }
            panel = _instance;
        }
        return panel;
    }

    public static JTable getTable() {
        return _trapdTable;
    }

    public String getTitle() {
        return "Trap Receiver";
    }

    /**
     * Each call returns a new NullCloseListener bound to this panel.
     */
    public CloseListener getCloseListener() {
        return new NullCloseListener(this);
    }

    /**
     * Creates the manager on the first call from the table model and both buttons, so the panel
     * must already be built. Later calls start the same manager again. Failures are logged, not
     * thrown.
     */
    public static void startTrapReceiver() {
        try {
            TrapReceiverManager manager = _trapdWindow;
            if (!ObfuscationFlags.debugMode) {
                if (_trapdWindow == null) {
                    _trapdWindow = new TrapReceiverManager(_parentWindow, _trapTableModel2, _startTrapdBtn, _stopTrapdBtn);
                }
                manager = _trapdWindow;
            }
            manager.start();
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Builds the layout. The button fields are assigned before enableStopTrapdButton runs, because
     * that method reads the static field. initTrapTable runs before the column settings below,
     * which need _trapdTable.
     */
    private void init() {
        setLayout(new BorderLayout());
        ToolBar toolBar = new ToolBar();
        toolBar.setBorder(FrameUtil.createOneSidedBorder(new int[]{1}, 0));
        Object panel = null;
        IconButton startBtn = new IconButton(MibBrowserUtil.getImage("starttrapd.gif"));
        _startTrapdBtn = startBtn;
        startBtn.addActionListener(new StartTrapdListener(this));
        startBtn.setToolTipText(MibBrowserUtil.getString("Start Trap Receiver"));
        toolBar.add(startBtn);

        IconButton stopBtn = new IconButton(MibBrowserUtil.getImage("stoptrapd.gif"));
        _stopTrapdBtn = stopBtn;
        // Stop starts disabled, showing the icon from FrameUtil.getRolloverImage, while Start
        // stays enabled.
        enableStopTrapdButton(false);
        stopBtn.addActionListener(new CloseConnectionListener(this));
        stopBtn.setToolTipText(MibBrowserUtil.getString("Stop Trap Receiver"));
        toolBar.add(stopBtn);

        IconButton clearTableBtn = new IconButton(MibBrowserUtil.getImage("cleartable.gif"));
        clearTableBtn.addActionListener(new CacheClearListener(this));
        clearTableBtn.setToolTipText(MibBrowserUtil.getString("Clear Table"));
        toolBar.add(clearTableBtn);

        IconButton filterBtn = new IconButton(MibBrowserUtil.getImage("filter.gif"));
        filterBtn.addActionListener(new FilterOpenListener(this));
        filterBtn.setToolTipText(MibBrowserUtil.getString("Trap Filter"));
        toolBar.add(filterBtn);

        IconButton settingsBtn = new IconButton(MibBrowserUtil.getImage("settings.png"));
        settingsBtn.addActionListener(new OpenDialogAction(this));
        settingsBtn.setToolTipText("Trap Receiver Settings");
        toolBar.add(settingsBtn);

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setPreferredSize(new Dimension(600, 300));
        splitPane.setDividerSize(7);
        splitPane.setOneTouchExpandable(true);
        JEditorPane trapInfoPane = new AntialiasedEditorPane();
        _trapdInfo = trapInfoPane;
        trapInfoPane.setContentType("text/html");
        trapInfoPane.setPreferredSize(new Dimension(500, 200));
        trapInfoPane.setMinimumSize(new Dimension(0, 0));
        trapInfoPane.setEditable(false);
        initTrapTable();
        splitPane.setTopComponent(new JScrollPane(_trapdTable));
        splitPane.setBottomComponent(new JScrollPane(trapInfoPane));
        add(splitPane, "Center");
        // A resize weight of 0.5 splits extra height evenly between the table and the info pane.
        splitPane.setResizeWeight(0.5d);
        // Columns 0 to 3 are addressed by index, so the model must have at least four columns.
        _trapdTable.getColumnModel().getColumn(0).setPreferredWidth(300);
        _trapdTable.getColumnModel().getColumn(1).setPreferredWidth(100);
        _trapdTable.getColumnModel().getColumn(2).setPreferredWidth(150);
        _trapdTable.getColumnModel().getColumn(3).setPreferredWidth(70);
        // This runs after initTrapTable, so 24 replaces the row height read from the
        // configuration.
        _trapdTable.setRowHeight(24);
        // Column 3 is drawn by SeverityCellRenderer.
        _trapdTable.getColumnModel().getColumn(3).setCellRenderer(new SeverityCellRenderer());
        // Menu bar and tool bar are stacked in a one-column grid with a preferred height of 57
        // pixels, which GridLayout splits equally between them.
        panel = new JPanel();
        ((JPanel) panel).setLayout(new GridLayout(0, 1));
        ((JPanel) panel).setPreferredSize(new Dimension(0, 57));
        MenuController mbb = new MenuController();
        m_menuBar = mbb;
        mbb.setOpaque(true);
        ((JPanel) panel).add(mbb);
        ((JPanel) panel).add(toolBar);
        add((Component) panel, "North");
    }


    /**
     * Gives the header a preferred height of 28 pixels when its default renderer is a JLabel, as
     * DefaultTableCellRenderer is; other renderers are left alone.
     */
    private static void setHeaderHeight(JTable p_table) {
        TableCellRenderer hr = p_table.getTableHeader().getDefaultRenderer();
        if (ObfuscationFlags.debugMode || hr instanceof JLabel) {
            ((JLabel) hr).setPreferredSize(new Dimension(0, 28));
        }
    }

    public MenuController getMenuBar() {
        return this.m_menuBar;
    }

    /**
     * Creates a new model and table and stores both in the static fields, replacing any earlier
     * ones; init wraps the table in the split pane right after. Selection is limited to a single
     * row, and each selection change goes to a TrapSelectionListener.
     */
    static void initTrapTable() {
        TrapTableModel trapModel = new TrapTableModel();
        _trapTableModel2 = trapModel;
        JTable trapTable = new JTable(trapModel);
        setHeaderHeight(trapTable);
        _trapdTable = trapTable;
        trapTable.setShowGrid(false);
        trapTable.setRowHeight(MainFrame.getConfig().getTableRowHeight());
        trapModel.setTableHeader(trapTable.getTableHeader());
        trapTable.getSelectionModel().setSelectionMode(0);
        trapTable.getSelectionModel().addListSelectionListener(new TrapSelectionListener());
        trapTable.setShowGrid(true);
        // Mouse events on the table go to a RuleMenuListener bound to this table.
        trapTable.addMouseListener(new RuleMenuListener(trapTable));
    }

    /**
     * Replaces the info pane's content with the trap rendered as HTML. Moving the caret to 0 makes
     * the view start at the top of the message.
     */
    private static void repaintTrapdInfo(TrapEvent trap) {
        _trapdInfo.setText(TrapHandler.getMessageInHtml(trap));
        _trapdInfo.setCaretPosition(0);
    }

    /**
     * Adds a trap to the table model, which exists only after the panel has been built.
     */
    public static void addTrap(TrapEvent trap) {
        _trapTableModel2.addNewTrap(trap);
    }

    public static TrapReceiverManager getTrapdGUI() {
        return _trapdWindow;
    }

    public static TrapTableModel getTrapTableModel() {
        return _trapTableModel2;
    }

    public static TrapFilterDialog getFilterFrame() {
        return _filterFrame;
    }

    /**
     * Change start trap receiver button state.
     */
    public static void enableStartTrapdButton(boolean newState) {
        // When enabled, the button gets the plain start icon; when disabled, it gets the icon from
        // FrameUtil.getRolloverImage applied to the same image. Either way it is validated and
        // repainted so the change shows at once.
        boolean debug = ObfuscationFlags.debugMode;
        _startTrapdBtn.setEnabled(newState);
        Image feeds;
        if (!debug) {
            if (!newState) {
                feeds = MibBrowserUtil.getImage("starttrapd.gif").getImage();
                _startTrapdBtn.setIcon(FrameUtil.getRolloverImage(feeds));
                _startTrapdBtn.validate();
                _startTrapdBtn.repaint();
                return;
            }
            _startTrapdBtn.setIcon(MibBrowserUtil.getImage("starttrapd.gif"));
        }
        if (debug) {
            feeds = MibBrowserUtil.getImage("starttrapd.gif").getImage();
            _startTrapdBtn.setIcon(FrameUtil.getRolloverImage(feeds));
        }
        _startTrapdBtn.validate();
        _startTrapdBtn.repaint();
    }

    /**
     * Change stop trap receiver button state.
     */
    public static void enableStopTrapdButton(boolean newState) {
        // Same scheme as enableStartTrapdButton, for the stop button; it needs init to have set
        // _stopTrapdBtn.
        boolean debug = ObfuscationFlags.debugMode;
        _stopTrapdBtn.setEnabled(newState);
        Image stop;
        if (!debug) {
            if (!newState) {
                stop = MibBrowserUtil.getImage("stoptrapd.gif").getImage();
                _stopTrapdBtn.setIcon(FrameUtil.getRolloverImage(stop));
                _stopTrapdBtn.validate();
                _stopTrapdBtn.repaint();
                return;
            }
            _stopTrapdBtn.setIcon(MibBrowserUtil.getImage("stoptrapd.gif"));
        }
        if (debug) {
            stop = MibBrowserUtil.getImage("stoptrapd.gif").getImage();
            _stopTrapdBtn.setIcon(FrameUtil.getRolloverImage(stop));
        }
        _stopTrapdBtn.validate();
        _stopTrapdBtn.repaint();
    }

    /**
     * Package-level accessors that return the same static fields as the public getters above.
     */
    static TrapReceiverManager getTrapdWindow() {
        return _trapdWindow;
    }

    static TrapTableModel getTrapModel() {
        return _trapTableModel2;
    }

    static TrapFilterDialog getFilterWindow() {
        return _filterFrame;
    }

    static JEditorPane getTrapInfoPane() {
        return _trapdInfo;
    }

    static JTable getTrapTable() {
        return _trapdTable;
    }

    /**
     * Shows the given trap in the info pane.
     */
    static void showTrapInfo(TrapEvent trapEvent) {
        repaintTrapdInfo(trapEvent);
    }
}
