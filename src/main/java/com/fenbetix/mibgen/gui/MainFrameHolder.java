package com.fenbetix.mibgen.gui;

import com.fenbetix.util.FileUtil;
import com.fenbetix.util.Logger2;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;


/**
 * Main panel of the MibGen GUI. It holds the menus, the toolbar and
 * the panel of the code generator dialog.
 *
**/

public class MainFrameHolder extends JPanel {

    /**
     * The resource bundle
     */
    private static ResourceBundle bundle = null;

    /**
     * The panel in which the generator dialog's panel is displayed.
     */
    private JPanel demoPanel = null;

    /**
     * The status field.
     */
    private JTextField statusField = null;

    /**
     * The main menubar
     */
    private JMenuBar menuBar = null;

    /**
     * The frame used when not running in an applet.
     */
    private static JFrame frame = null;


    /**
     * The splash screen.
     */
    private JWindow splashScreen = null;


    /**
     * The hosting applet. If running as a standalone application,
     * this variable is <code>null</code>.
     */
    private SwingSetApplet applet = null;

    /**
     * Computed once at class load. It decides whether menus and items get MibGenDialog.FONT and
     * whether the Windows agent item is added.
     */
    static boolean _isWindows = FileUtil.isWindows();

    private boolean DEBUG = true;

    private JLabel splashLabel = null;

    Container contentPane = null;
    static MibGenDialog _mibGenDlg;

    /**
     * These labels are read from the bundle during class initialization. They equal the action
     * commands that createMenuItem and createToolbarButton set for the same keys, so listeners can
     * compare event commands against them.
     */
    public static final String NEW_PROJECT = getString("FileMenu.new_label");
    public static final String OPEN_PROJECT = getString("FileMenu.open_label");
    public static final String SAVE_PROJECT = getString("FileMenu.save_label");

    public static final String GEN_CODE = getString("RunMenu.gencode_label");
    public static final String COMPILE = getString("RunMenu.compile_label");
    public static final String RUN_AGENT = getString("RunMenu.execute_label");
    public static final String STOP_AGENT = getString("RunMenu.stopagent_label");

    public static final String WIN_AGENT = getString("ToolMenu.winagent_label");
    public static final String MIB_BROWSER = getString("ToolMenu.mibbrowser_label");

    /**
     * Default preferred size, kept when the "width" config value is null or empty.
     */
    static int _width = 800;
    static int _height = 640;
    private static boolean isJDK14;

    // When set, most of the UI setup is skipped
    public static boolean demoMode = false;

    /** toggled by the about dialog; read by the licence action */
    static boolean flag = false;
    /** read by the Windows agent dialog */
    static boolean guard = false;

    /**
     * Detects the Java 1.4 API by reflection: getMethod throws NoSuchMethodException rather than
     * returning null when the method is absent, so the catch is what yields false.
     */
    static
    {
        try
        {
            isJDK14 = JList.class.getMethod("getLayoutOrientation", null) != null;
        } catch (NoSuchMethodException ex)
        {
            isJDK14 = false;
        }
    }

    public static boolean isJDK14()
    {
    	return isJDK14;
    }

    /**
     * Constructor
     */
    public MainFrameHolder(SwingSetApplet applet) {
    	 // Any look-and-feel failure is ignored and the default look and feel stays in effect.
    	 try
    	 {
            // Use the system look and feel
             String sLAFName = UIManager.getSystemLookAndFeelClassName();
            UIManager.setLookAndFeel(sLAFName);
        } catch (Exception ex) {
              // Look and feel not installed
        }    
        
        // A config that fails to load is ignored; the getConfig calls below still run.
        try
        {
         	 MibGenDialog.loadConfig();
        } catch (IOException ignore)
        {
       }

            this.applet = applet;

            setLayout(new BorderLayout());

            String temp = getConfig("width");
            // In demo mode the constructor stops after setting the layout, so no splash, menus,
            // generator dialog or frame listener are created.
            if (demoMode)
            {
                return;
            }
            if (temp != null)
            {
                int len = temp.length();
                // Width and height are read as a pair. A non-empty width forces the height to be
                // parsed too, so a null or non-numeric height throws NumberFormatException out of
                // the constructor. Example: "1024" and "768" give 1024x768.
                if (len > 0)
                {
                    _width = Integer.parseInt(temp);
                    temp = getConfig("height");
                    _height = Integer.parseInt(temp);
                }

            }

            setPreferredSize(new Dimension(_width, _height));

            // Create the splash screen
            createSplashScreen();

            // Show the splash screen on the EDT
            SwingUtilities.invokeLater(new ShowSplashTask(this));

            // The splash task is queued before this thread builds the menus and dialog, and the
            // main UI task after, so the EDT shows the splash first and swaps in the frame once
            // setup is done.
            initializeDemo();

            preloadFirstDemo();

            // Show the actual UI
            SwingUtilities.invokeLater(new ShowMainUiTask(this));

            // Applies only when createFrame has set frame; needs _mibGenDlg created by initializeDemo.
            if (frame != null)
                frame.addKeyListener(_mibGenDlg);
    }

    /**
     * Main method of the MibGen GUI
     */
    public static void main(String[] args)
    
    {
        try
        {
	            // The frame must exist before the constructor runs, because initializeDemo sets
	            // its icon and the constructor adds a key listener to it.
	            frame = MainFrameHolder.createFrame();
                new MainFrameHolder(null);
            // The hook is registered only when construction succeeded; at JVM exit it stops the
            // agent process and saves the config.
            Runtime.getRuntime().addShutdownHook(new ShutdownThread());
        } catch (Throwable t)
        {
            	// Every Throwable from startup, errors included, is logged and then reported with
            	// the same fixed dialog text.
            	Logger2.error(t);
            	JOptionPane.showMessageDialog(null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE);
        }    	
    }


    /**
     * Create components for the Toolbar
     *
     * @param img the image file of the button's icon
     * @param key the resource key of the button's label; key + "Tip" gives the tooltip
     */
    protected JButton createToolbarButton(String img, String key) {

        // The localized label becomes the action command, the same string the matching menu item
        // uses, so one listener serves both.
        String text = getString(key);
        String tip = getString(key + "Tip");

        //Look for the image.
        ImageIcon icon = MainFrameHolder.createImageIcon(img, tip);

        //Set up the button.
        JButton button = new AlignedButton(this,  icon);
        // Clicking a toolbar button does not take keyboard focus.
        button.setRequestFocusEnabled(false);

        button.setMargin(new Insets(3, 3, 3, 3));
        button.setBorderPainted(false);
        button.setActionCommand(text);
        button.setToolTipText(tip);
        button.addActionListener(_mibGenDlg);

        return button;
    }

    public void initializeDemo()
    {
        // Must be created first: every toolbar button and menu item below registers it as
        // listener.
        _mibGenDlg = new MibGenDialog(this);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        add(panel, BorderLayout.NORTH);


        // Skipped when createFrame has not run, as when hosted by an applet.
        if (MainFrameHolder.getFrame() != null)
            MainFrameHolder.getFrame().setIconImage(createImageIcon("mibgen.gif",
                    "mibgen").getImage());

        menuBar = createMenus();

        panel.add(menuBar, BorderLayout.NORTH);

        //Construct the toolbar.
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);

        //Create buttons and add to toolbar.
        toolbar.add(createToolbarButton("new.gif", "FileMenu.new_label"));
        toolbar.add(createToolbarButton("open.gif", "FileMenu.open_label"));
        toolbar.add(createToolbarButton("save.gif", "FileMenu.save_label"));

        toolbar.addSeparator();

        toolbar.add(createToolbarButton("mibgen.gif", "RunMenu.gencode_label"));
        toolbar.add(createToolbarButton("compile.gif", "RunMenu.compile_label"));
        toolbar.add(createToolbarButton("run.gif", "RunMenu.execute_label"));
        toolbar.add(createToolbarButton("stop.gif", "RunMenu.stopagent_label"));

        panel.add(toolbar, BorderLayout.SOUTH);

        // setStatus writes into this field through SetStatusTask on the EDT.
        statusField = new JTextField("");
        statusField.setEditable(false);

        //Create the demo panel where the generator dialog's panel will be placed
        demoPanel = new JPanel();
        demoPanel.setLayout(new BorderLayout());
        demoPanel.setBorder(new EtchedBorder());

        add(demoPanel, BorderLayout.CENTER);
    }


    /**
     * Builds the tool menu
     */
    private void createToolMenu(JMenuBar menuBar)
    {
        // Called only from createMenus outside demo mode.
        JMenu menu = menuBar.add(new JMenu(MainFrameHolder.getString("ToolMenu.tool_label")));
        menu.setMnemonic(getMnemonic("ToolMenu.tool_mnemonic"));
        menu.getAccessibleContext().setAccessibleDescription(
                getString("ToolMenu.tool_accessible_description"));

        if (!demoMode && _isWindows)
            menu.setFont(MibGenDialog.FONT);

        // The Windows agent item appears only on Windows; the MIB browser item is always added.
        if (_isWindows)
        {
            createMenuItem(menu, "ToolMenu.winagent_label", "ToolMenu.winagent_mnemonic",
                    "ToolMenu.winagent_accessible_description", _mibGenDlg);
        }

        createMenuItem(menu, "ToolMenu.mibbrowser_label", "ToolMenu.mibbrowser_mnemonic",
                "ToolMenu.mibbrowser_accessible_description", _mibGenDlg);
    }

    /**
     * Create the top level menus
     */
    public JMenuBar createMenus() {
        // Builds the File, Run (plus Tool) and Help menus. In demo mode Run stays empty, the Tool
        // menu is skipped and createMenuItem disables every item.
        JMenuBar menuBar = null;
        JMenu menu = null;

        menuBar = new JMenuBar();
        menuBar.getAccessibleContext().setAccessibleName(getString("MenuBar.accessible_description"));

        //Build the file menu.
        menu = menuBar.add(new JMenu(MainFrameHolder.getString("FileMenu.file_label")));

        if (!demoMode) {
            if (_isWindows)
                    menu.setFont(MibGenDialog.FONT);

            menu.setMnemonic(getMnemonic("FileMenu.file_mnemonic"));
            menu.getAccessibleContext().setAccessibleDescription(
                    getString("FileMenu.accessible_description"));
        }

        //a group of JMenuItems

        JMenuItem mi;

        mi = createMenuItem(menu, "FileMenu.new_label", "FileMenu.new_mnemonic",
                "FileMenu.new_accessible_description", _mibGenDlg);

        mi = createMenuItem(menu, "FileMenu.open_label", "FileMenu.open_mnemonic",
                "FileMenu.open_accessible_description", _mibGenDlg);

        mi = createMenuItem(menu, "FileMenu.save_label", "FileMenu.save_mnemonic",
                "FileMenu.save_accessible_description", _mibGenDlg);

        //Build second menu in the menu bar.
        JMenu runMenu = menuBar.add(new JMenu(getString("RunMenu.run_label")));

        if (!demoMode) {
            if (_isWindows)
                    runMenu.setFont(MibGenDialog.FONT);

            runMenu.setMnemonic(getMnemonic("RunMenu.run_mnemonic"));
            runMenu.getAccessibleContext().setAccessibleDescription(
                    getString("RunMenu.run_accessible_description"));

            mi = createMenuItem(runMenu, "RunMenu.gencode_label", "RunMenu.gencode_mnemonic",
                    "RunMenu.gencode_accessible_description", _mibGenDlg);
            mi.setIcon(createImageIcon("mibgen.gif", "mibgen"));
            // F6 to F9 map to generate, compile, run and stop, in menu order.
            mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));

            runMenu.addSeparator();

            mi = createMenuItem(runMenu, "RunMenu.compile_label", "RunMenu.compile_mnemonic",
                    "RunMenu.compile_accessible_description", _mibGenDlg);
            mi.setIcon(createImageIcon("compile.gif", "compile"));
            mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0));

            runMenu.addSeparator();
            mi = createMenuItem(runMenu, "RunMenu.execute_label", "RunMenu.execute_mnemonic",
                    "RunMenu.execute_accessible_description", _mibGenDlg);
            mi.setIcon(createImageIcon("run.gif", "run"));
            mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0));

            runMenu.addSeparator();
            mi = createMenuItem(runMenu, "RunMenu.stopagent_label", "RunMenu.stopagent_mnemonic",
                    "RunMenu.stopagent_accessible_description", _mibGenDlg);
            mi.setIcon(createImageIcon("stop.gif", "stop"));

            mi.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0));

            createToolMenu(menuBar);
        }

        JMenu helpMenu = menuBar.add(new JMenu(getString("HelpMenu.help_label")));

        // in demo mode the license item depends on the platform flag
        boolean isEval = _isWindows;
        if (!demoMode)
        {
                if (_isWindows)
                        helpMenu.setFont(MibGenDialog.FONT);

                helpMenu.setMnemonic(getMnemonic("HelpMenu.help_mnemonic"));
                helpMenu.getAccessibleContext().setAccessibleDescription(
                        getString("HelpMenu.accessible_description"));

                isEval = Logger2.IS_EVAL;
        }

        if (isEval)
        {
        }
        else
        {
                createMenuItem(helpMenu, "HelpMenu.license_label", "HelpMenu.license_mnemonic",
                "HelpMenu.license_accessible_description", new LicenseAction(this, this));
        }
           
        mi = createMenuItem(helpMenu, "HelpMenu.about_label", "HelpMenu.about_mnemonic",
                "HelpMenu.about_accessible_description", new AboutAction(frame));

        // show last project in the file menu
        String lastProject = getConfig("lastProject");
        if (!demoMode)
        {
                if (lastProject != null && lastProject.length()>0)
                {
                        menu.addSeparator();
                        // The label and action command are the stored lastProject value itself,
                        // not a bundle string, so the listener receives that value directly.
                        mi = new JMenuItem(getConfig("lastProject"));
                        menu.add(mi);
                        mi.setActionCommand(getConfig("lastProject"));
                        mi = createMenuItem(mi, "FileMenu.lastProject_mnemonic",
                        "FileMenu.lastProject_accessible_description", _mibGenDlg);
                        mi.setIcon(createImageIcon("document.gif", "project"));
                }

                // An applet gets no Exit item.
                if (isApplet())
                {
                        return menuBar;
                }
        }
        else if (lastProject.length() > 0)
        {
                return menuBar;
        }

        menu.addSeparator();
            mi = createMenuItem(menu, "FileMenu.exit_label", "FileMenu.exit_mnemonic",
                "FileMenu.exit_accessible_description", new ExitAction(this, this));
            mi.setIcon(createImageIcon("exit.gif", "exit"));

        return menuBar;
    }

	private static String getConfig(String n) {
		return MibGenDialog.getConfig(n);
	}



    /**
     * Creates a JMenuItem and adds it to the menu.
     *
     * @param   menu        The menu to add the new JMenuItem to
     * @param   labelOrig   The resource key of the label text for the new menu item
     * @param   mnemonicOrig The resource key of the mnemonic for the new menu item
     * @param   accessibleOrig The resource key of the accessible description
     * @param   a           The action to register with the item
     * @return  the new menu item
     */
    public JMenuItem createMenuItem(JMenu menu, String labelOrig,  String mnemonicOrig,
                                    String accessibleOrig, ActionListener a) {
        String newName = labelOrig;

        // Label and action command are both the localized string for labelOrig.
        JMenuItem mi = menu.add(new JMenuItem(getString(newName)));
        mi.setActionCommand(getString(newName));
        return createMenuItem( mi, mnemonicOrig, accessibleOrig, a);
    }

    /**
     * Sets up a JMenuItem and registers the action with it.
     *
     * @param   mi   The menu item to register with the action
     * @param   mnemonicOrig The resource key of the mnemonic for the menu item
     * @param   accessibleOrig The resource key of the accessible description
     * @param   a           The action to register with the item; if null the item is disabled
     * @return  the menu item
     */
    public JMenuItem createMenuItem(JMenuItem mi, String mnemonicOrig,
                                    String accessibleOrig, ActionListener a) {

        String newMnemonic  = mnemonicOrig;

        mi.setMnemonic(getMnemonic(newMnemonic));

        String newAccesibleDescription;

        newAccesibleDescription = getString(accessibleOrig);
        mi.getAccessibleContext().setAccessibleDescription(newAccesibleDescription);

        // In demo mode items are disabled and get no listener. Otherwise a null listener adds
        // nothing and the item is disabled.
        if (demoMode) {
                mi.setEnabled(false);
        }
        else
       {
                mi.addActionListener(a);
                if (a == null)
                        mi.setEnabled(false);
        }

        if (_isWindows)
                mi.setFont(MibGenDialog.FONT);

        return mi;
    }

    /**
     * Registers the generator dialog and shows its panel.
     */

    public void preloadFirstDemo() {
        // addDemo only queues the DemoAction creation and returns the module at once, so setDemo
        // shows its panel before that EDT task runs.
        setDemo(addDemo(_mibGenDlg));

    }

    /**
     * Creates a new task to create a demo on the EDT
     */
    public  BaseDialog addDemo(BaseDialog module) {
        // Create the demo on the EDT
        SwingUtilities.invokeLater(new CreateDemoTask(this, module));

        return module;
    }

    /**
     * Clears demoPanel first, so only one module panel is shown at a time.
     */
    public  void setDemo(BaseDialog module) {
        // Add/remove the appropriate JComponents
        demoPanel.removeAll();
        demoPanel.add(module.getPanel(), BorderLayout.CENTER);
        
    }

    /**
     * Actually puts up the UI for the main frame
     */
    public void showUIApp() {
        // Applets skip all frame handling.
        if (!isApplet()) {
           JFrame frame = MainFrameHolder.getFrame();
           if (!demoMode)
           {
               if (frame == null) {
                   return;
               }
	           frame = MainFrameHolder.getFrame();
           }
            frame.setTitle(getString("Frame.title"));
            frame.getContentPane().add(this, BorderLayout.CENTER);
            frame.pack();

            Dimension screenSize =
                Toolkit.getDefaultToolkit().getScreenSize();
            // Centers the frame. Example: on a 1920x1080 screen an 800x640 frame lands at (560,
            // 220).
            MainFrameHolder.getFrame().setLocation(
                  (screenSize.width/2)-(frame.getSize().width/2),
                  (screenSize.height/2)-(frame.getSize().height/2));
            MainFrameHolder.getFrame().show();
        }
    }

    /**
     * Creates the contents for the splashScreen and sets its size
     */
    public  void createSplashScreen() {
        splashLabel = new JLabel(MainFrameHolder.createImageIcon(
                "Splash.gif",
                "Splash.accessible_description"));
        // As an applet no window is made; showSplashScreen later puts the label into this panel.
        // In demo mode splashScreen is not created here, so it must already exist before pack is
        // called.
        if (!demoMode) {
            if (isApplet()) {
                return;
            }
            splashScreen = new JWindow();
            splashScreen.getContentPane().add(splashLabel);
        }
        splashScreen.pack();
        Dimension screenSize =
             Toolkit.getDefaultToolkit().getScreenSize();
            splashScreen.setLocation(
                    (screenSize.width/2)-(splashScreen.getSize().width/2),
                    (screenSize.height/2)-(splashScreen.getSize().height/2));
    }

    /**
     * Show the splash screen
     */
    public  void showSplashScreen() {
        // Standalone: shows the splash window. Applet: shows the label in the centre of this panel
        // instead.
        if (!demoMode) {
            if (!isApplet()) {
                splashScreen.show();
                return;
            }
            add(splashLabel, BorderLayout.CENTER);
            validate();
        }
        repaint();
    }

    /**
     * Dismiss the splash screen
     */
    public  void hideSplash() {
        // The window is hidden and dropped only when standalone; the label reference is released
        // in every mode.
        if (!demoMode) {
            if (isApplet()) {
                return;
            }
            splashScreen.setVisible(false);
            splashScreen = null;
        }
        splashLabel = null;
    }


    /**
     * Should we by chance be running as an applet
     */
    public boolean isApplet()  {
        return (applet != null);
    }


    public SwingSetApplet getApplet() {
        return applet;
    }

    public static JFrame getFrame() {
        return frame;
    }

    public  JMenuBar getMenuBar()  {
        return menuBar;
    }

    /**
     *  Return a true blue contentPane regardless of app/applet
     */
    public Container getContentPane()  {
        // The lookup runs once and is then cached; the frame is preferred over the applet. In demo
        // mode no lookup is done.
        if (!demoMode && contentPane == null) {
            if (getFrame() != null)
                contentPane = getFrame().getContentPane();
            else if (getApplet() != null)
                contentPane = getApplet().getContentPane();
        }

        return contentPane;
    }

    public static JFrame createFrame()
    {
        JFrame frame = new JFrame();

        // Closing the window is handled by ExitOnWindowCloseAdapter.
        frame.addWindowListener(new ExitOnWindowCloseAdapter());
        return frame;
    }



    /**
     * Safe to call from any thread: the text is set later on the EDT.
     */
    public void setStatus(String s) {
        SwingUtilities.invokeLater(new SetStatusTask(this, s));
    }


    //
    // These methods simplify the retrieval of specific resources
    //

    /**
     * Convenience method for getting a String from the bundle
     */
    public static String getString(String key)  {
        // Never returns null. A missing key is logged and yields "Could not find resource: <key>"
        // followed by two spaces.
        String value = null;

        try {
            value = getResourceBundle().getString(key);
        } catch (MissingResourceException e) {
            Logger2.error(e);
        }

        if (value == null)
            value = "Could not find resource: " + key + "  ";

        return value;
    }

    /**
     * Return the resource bundle for MibGen.
     */
    public static ResourceBundle getResourceBundle() {
        // Loaded once and cached. getBundle signals a missing bundle with MissingResourceException
        // rather than null, and getString catches that.
        if (bundle == null)
            bundle = ResourceBundle.getBundle("resources.mibgen");
        if (bundle == null)
            throw new RuntimeException("Cannot find MibGen resources");

        return bundle;
    }

    /**
     * Returns the first character of the resource string as a mnemonic
     */
    public char getMnemonic(String key)  {
        // An empty resource string throws StringIndexOutOfBoundsException; a missing key yields
        // 'C' from the placeholder text.
        return (getString(key)).charAt(0);
    }

    /** Returns an ImageIcon loaded from the resources/images folder. */
    public static ImageIcon  createImageIcon(String name, String alt)  {
        // The leading slash resolves the path from the classpath root, not from this class's
        // package.
        String path = "/resources/images/" + name;
        ImageIcon ii = new ImageIcon(MainFrameHolder.class.getResource(path));
        ii.setDescription(alt);
        return ii;
    }

    /**
     * Debug hook; prints nothing.
     * @param s the message string
     */
    public void debug(String s) {
        if (DEBUG) {
        }
    }

    private static void close()
    {
        // Stops the agent process before saving the config.
        MibGenDialog.stopAgentProcess();
        _mibGenDlg.saveConfig();
    }

    static void closeApplication()
    {
        close();
    }

    /** Called by the Exit menu item before the JVM ends. */
    static void cleanup()
    {
        close();
    }

    /** Called when the main window is closed, before the JVM ends. */
    static void prepareForExit()
    {
        close();
    }

    /**
     * Gives the package's EDT tasks access to the private status field.
     */
    static JTextField getStatusField(MainFrameHolder swingset)
    {
        return swingset.statusField;
    }

}
