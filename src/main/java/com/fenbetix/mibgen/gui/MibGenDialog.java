/*
 * Builds the options form for generating an SNMP agent from MIB files, and drives the generate,
 * compile and run steps from the button and menu actions routed to actionPerformed. Form state is
 * written to and read from a properties-based project file. A per-user mibgen.prop in the .mibgen
 * directory keeps the frame size and the last project, and the form reloads that project when it
 * is built. Each action through actionPerformed first passes a license check, and only a
 * successful result is cached in a static flag. Code generation and the non-Windows compile and
 * run steps go to worker threads that receive this dialog, while a Windows compile runs in-process
 * through javac's Main class loaded from tools.jar. Compile and run both use a static source
 * directory, which is derived from the directory and package fields.
 */
package com.fenbetix.mibgen.gui;

import com.fenbetix.codegen.SnmpAgentGenerator;
import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibDirectoryHolder;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.license.LicenseVerifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class MibGenDialog extends BaseDialog implements ChangeListener
    , ActionListener, KeyListener
{
    /**
     * Keys under which saveProject writes, and loadProject reads, the form values in a project
     * file; boolean options are stored as the YES or NO strings below.
     */
    public static final String PKG_NAME="packageName";
    public static final String DIRECTORY="directory";
    public static final String COMPILER_DIRECTORY = "compilerOutputdirectory";
    public static final String OBJECTNAME_DOMAIN="objectNameDomain";
    public static final String MIB_FILES="mibFiles";
    public static final String JAR_FILES="jarFiles";
    public static final String AGENT_TYPE="agentType";
    public static final String PREFIX="prefix";
    public static final String MERGE="merge";
    public static final String PRESET= "preset";
    public static final String ADD_PDU= "addPdu";
    public static final String SNMP_DATA_TYPE="snmpType";
    public static final String EXCLUDED_CLASSES = "excludedClasses";
    public static final String YES = "yes";
    public static final String NO = "no";
    public static final String FENBETIX="fenbeTix";
    /**
     * Written as the project file's version property; loadProject uses only whether a version is
     * present, to choose the default for a missing addPdu entry.
     */
    public static final String VERSION="4.1";

    /**
     * Applied to labels, buttons, borders and the result area only on Windows; elsewhere the
     * look-and-feel font is kept.
     */
    public static final Font FONT = new Font("Courier New",Font.PLAIN,12);

    EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);

    MibTextField _pkgNameField = new MibTextField();
    MibTextField _directoryField = new MibTextField();
    MibTextField _compilerDirectoryField = new MibTextField();
    MibTextField _objectNameDomainField = new MibTextField();
    MibTextField _mibsField = new MibTextField();
    MibTextField _jarsField = new MibTextField();
    /**
     * Class names excluded from generation. They are filled from a comma-separated project entry,
     * saved back as a comma-space list, cleared by reset, and handed to callers through
     * excludedClassesOf.
     */
    private HashSet _excludedClasses = new HashSet();

    /**
     * Agent type choices. The array index is what getAgentTypeIndex returns and what the project
     * file stores under agentType, so reordering the buttons changes the meaning of saved
     * projects.
     */
    JRadioButton[] _agentTypeButtons = {new JRadioButton(getString("MibGenDlg.standard"))
        , new JRadioButton(getString("MibGenDlg.master_sub"))
        , new JRadioButton(getString("MibGenDlg.subagent_only"))};

    JCheckBox _prefix = new JCheckBox(getString("MibGenDlg.prefix"));
    JCheckBox _merge = new JCheckBox(getString("MibGenDlg.merge"));
    JCheckBox _preset = new JCheckBox(getString("MibGenDlg.preset"));
    JCheckBox _snmpDataType = new JCheckBox(getString("MibGenDlg.snmpDataType"));
    JCheckBox _addPdu = new JCheckBox(getString("MibGenDlg.addPdu"));

    /**
     * Read-only area for status messages and compiler output.
     */
    TextArea _resultArea = new TextArea();

    /**
     * Resolved once at class load, although several methods also call FileUtil.isWindows directly.
     */
    static boolean _isWindows = FileUtil.isWindows();
    static boolean _isUnix = !FileUtil.isWindows();

    JButton _browseBtn = new JButton(getString("MibGenDlg.browse"));
    JButton _jarbrowseBtn = new JButton(getString("MibGenDlg.browse"));

    /**
     * Project properties, cleared before each load but not before a save, so keys carried by a
     * loaded file are written again on the next save.
     */
    Properties _prop = new Properties();
    /**
     * Absolute path of the last project loaded or saved; saveConfig records it as lastProject.
     */
    static String _lastProject;
    /**
     * Per-user settings: loadConfig fills them from mibgen.prop, getConfig reads them and
     * saveConfig writes them back.
     */
    static Properties _config = new Properties();
    /**
     * Directory holding the generated Agent.java and its config directory, as computed by
     * updateSourceDirectory. Compile and run build their paths from it.
     */
    static String _sourceDirectory = ".";
    /**
     * Agent process that stopAgentProcess destroys and clears.
     */
    static Process _process;

    /**
     * Searched for in each class path entry to find the install directory; SNMP_AGENT_JAR is then
     * looked for next to it.
     */
    private static final String MIB_GEN_JAR = "snmpagent.jar";
    private static final String SNMP_AGENT_JAR = "ui.jar";
    /**
     * Prefix of the matching class path entry, ending in its separator. The constructor derives
     * the bundled mibs directory from it.
     */
    static String _mibgenJarDirectory = "";
    /**
     * Base class path for javac and the run command; the constructor appends the agent jar to it.
     */
    static String CLASSPATH = System.getProperty("java.class.path");
    /**
     * Per-user directory holding mibgen.prop. getAbsolutePath resolves relative paths against it,
     * and the static block below creates it.
     */
    static String USER_DIR = System.getProperty("user.home") + File.separator
                             + ".mibgen";

    static {
        // make a directory in user's local account
        (new File(USER_DIR)).mkdirs();
    }

    /**
     * Parent for the message dialogs and input prompts opened from static methods, and the target
     * of the cursor changes during a Windows compile.
     */
    static Frame _frame;
    /**
     * Cached by getHomeDirectory. It stays null when resolution fails, so the next call tries
     * again.
     */
    static String _appHomeDirectory;
    /**
     * Set once a license check succeeds, so later actions skip the check.
     */
    public static boolean _isLicensed = false;
    public static final String USE_APPLY_LICENSE = "\n"
                                                   + getString("MibGenDlg.useApplyLicenseMenu");

    /**
     * Extends the class path, resolves the home directory and builds the form, which also reloads
     * the last project. It then registers a mibs directory beside the jar's directory: with
     * _mibgenJarDirectory '/opt/mg/lib/' the absolute path '/opt/mg/lib' loses its last segment to
     * give '/opt/mg/', so '/opt/mg/mibs' is added.
     */
    public MibGenDialog(MainFrameHolder appFrame)
    {
        super(appFrame, "com.fenbetix.c.a.b.a.w", "toolbar/JButton.gif");

        // Must run before the mibs directory is computed below, because it sets
        // _mibgenJarDirectory.
        CLASSPATH = addSnmpAgentJar(CLASSPATH);
        getHomeDirectory();
        JPanel panel = getPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(addDlg(), BorderLayout.CENTER);
        _frame = getParentFrame();

        String miBGenJarDir = (new File(_mibgenJarDirectory)).getAbsolutePath();
        int idx = miBGenJarDir.lastIndexOf(File.separator);
        // Drops one trailing separator so the step below removes a real segment and not an empty
        // one.
        if (idx == miBGenJarDir.length() - 1) { // end with '/' or '\\'
            miBGenJarDir = miBGenJarDir.substring(0, miBGenJarDir.length() - 1);
            idx = miBGenJarDir.lastIndexOf(File.separator);
        }
        // Keeps the path up to and including its last separator, so "mibs" can be appended
        // directly.
        if (idx > 0) {
            miBGenJarDir = miBGenJarDir.substring(0, idx + 1);
        }


        String mibGenMibDir = miBGenJarDir + "mibs";
        Logger2.debug("MIBs: " + mibGenMibDir);
        MibDirectoryHolder.addMibDirectory(mibGenMibDir);
    }

    /**
     * check if we have license file
     */
    static boolean checkHomeLicense()
    {
        // Looks for license.dat directly inside the application home directory.
        String homeDir = getHomeDirectory();

        return verifyLicense(homeDir + File.separator + "license.dat");
    }

    /**
     * Returns true at once in evaluation builds. Otherwise it shows an error dialog and returns
     * false when the file is missing, when LicenseVerifier.verify rejects it, or when
     * verifyProperties returns a nonzero code. Exceptions also return false, but without a dialog.
     */
    static boolean verifyLicense(String licenseFile) {
        if (Logger2.IS_EVAL) {
            return true;
        }
        Logger2.debug("License file:" + licenseFile);

        File f = new File(licenseFile);

        if (f.exists()) {
            try {
                // verify fills these properties and verifyProperties then checks them, so the two
                // calls must stay in this order.
                Properties properties = new Properties();

                if (!LicenseVerifier.verify(licenseFile, properties)) {
                    String fileCorrupted = "License file ( "
                                           + f.getAbsolutePath() + " ) is corrupted.";
                    Logger2.info(fileCorrupted);
                    JOptionPane.showMessageDialog(_frame, fileCorrupted,
                                                  "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                // Zero means valid; getLicenseError turns any other code into text.
                int result = LicenseVerifier.verifyProperties(properties);
                if (result == 0) {
                    return true;
                }

                String licenseError = getLicenseError(result, f.getAbsolutePath());
                Logger2.info(licenseError);
                JOptionPane.showMessageDialog(_frame
                    , licenseError, "Error",
                    JOptionPane.ERROR_MESSAGE);
                return false;
            } catch (Exception e) {
                return false;
            }
        } else {
            String msg = "License file ( " + f.getAbsolutePath()
                         + " ) does not exist." + USE_APPLY_LICENSE;
            JOptionPane.showMessageDialog(_frame, msg, "Error",
                                            JOptionPane.ERROR_MESSAGE);
        }

        return false;
    }

    /**
     * Maps verifier codes 1 to 4 to specific messages. Any other code, such as 5, falls back to
     * the generic message that names the file.
     */
    public static String getLicenseError(int result, String licenseFile) {
        String fileCorrupted = "License file ( "
                               + licenseFile + " ) is not correct.";
        // error codes returned by the license verifier
        if (result == 1) {
            fileCorrupted = "Expiry time error";
        } else if (result == 2) {
            fileCorrupted = "Host names do not match.";
        } else if (result == 3) {
            fileCorrupted = "User name do not match.";
        } else if (result == 4) {
            fileCorrupted = "OS doesn't match";
        }
        return fileCorrupted;
    }

    /**
     * check the license once and remember the result
     * return true if licensed
     */
    private static boolean displayLicenseMsg()
    {
        if (_isLicensed)
        {
            return true;
        }

        _isLicensed = checkHomeLicense();

        if (_isLicensed)
        {
            return true;
        }

        return false;
    }

    /**
     * get home directory
     */
    public static String getHomeDirectory()
    {
        if (_appHomeDirectory != null)
        {
            return _appHomeDirectory;
        }

        try
        {
            String urlString = MibGenDialog.class.getProtectionDomain()
                .getCodeSource().getLocation().getFile();

            // replace %20 to space
            urlString = URLDecoder.decode(urlString);
            File jarFile = new File(urlString);
            File homeFile = FileUtil.getParentFile(jarFile);

            _appHomeDirectory = (homeFile.getParentFile()).getCanonicalPath();

            Logger2.info("app home:" + _appHomeDirectory);
        }
        catch (Exception ex)
        {
            // Leaves the cache null, so the next call retries the lookup.
            Logger2.error("Can't resolve home directory");
        }

        return _appHomeDirectory;
    }

    /**
     * Checks every path-separator-delimited class path entry for MIB_GEN_JAR. The last match wins:
     * its prefix becomes _mibgenJarDirectory, and SNMP_AGENT_JAR from the same directory is
     * appended. For '/a/lib/snmpagent.jar:/b' on Unix the result is
     * '/a/lib/snmpagent.jar:/b:/a/lib/ui.jar'. With no match an empty entry is appended after a
     * separator.
     */
    private static String addSnmpAgentJar(String classpath)
    {
        String[] jars = DelimitedTextParser.parse(classpath,
                                                  File.pathSeparator.charAt(0));
        String agentJar = "";

        for (int i = 0; i < jars.length; i++) {
            int site = jars[i].indexOf(MIB_GEN_JAR);
            if (site >= 0) {
                _mibgenJarDirectory = jars[i].substring(0, site);
                agentJar = _mibgenJarDirectory + SNMP_AGENT_JAR;
            }
        }

        classpath += File.pathSeparator + agentJar;

        return classpath;
    }

    /**
     * Throws if mibgen.prop is missing or unreadable, leaving the first-run case to the caller.
     * The form reloads the last project only if this ran before addDlg.
     */
    public static void loadConfig() throws IOException
    {
        File configFile = new File(USER_DIR, "mibgen.prop");

        FileInputStream fis = new FileInputStream(configFile);

        _config.load(fis);
        fis.close();
    }

    /**
     * Stores the main frame size and the last project in the shared config, then writes the whole
     * set to mibgen.prop, replacing the file. Write failures are only logged.
     */
    public void saveConfig()
    {
        // the frame size
        Dimension dim = getUIApp().getSize();

        _config.put("width", "" + dim.width);
        _config.put("height", "" + dim.height);

        if (_lastProject != null)
        {
            _config.put("lastProject", _lastProject);
        }

        try
        {
            File configFile = new File(USER_DIR, "mibgen.prop");
            _config.store(new FileOutputStream(configFile), "config");
        }
        catch (IOException ex)
        {
            Logger2.error(ex);
        }
    }

    /**
     * Returns null for any key that was never loaded or set.
     */
    public static String getConfig(String key)
    {
        return _config.getProperty(key);
    }

    @Override
    public String getName()
    {
        return "MibGenDlg.name";
    }

    /**
     * Places the field in a horizontal box with an HGAP5 spacer after it. The browse-button rows
     * end with the same spacer, so all fields keep the same right margin.
     */
    private static void addTextField(JPanel panel, JTextField textField)
    {
        JPanel horizontalPanel = new JPanel();
        horizontalPanel.setLayout(new BoxLayout(horizontalPanel, BoxLayout.X_AXIS));
        horizontalPanel.add(textField);
        horizontalPanel.add(Box.createRigidArea(HGAP5));
        panel.add(horizontalPanel);
    }

    /**
     * Builds an options panel above a results panel that holds _resultArea. The options panel has
     * labels and fields in two parallel single-column grids, then the agent type radio buttons and
     * the option check boxes. It sets defaults and finally reloads the last project, whose values
     * overwrite those defaults.
     */
    public JPanel addDlg()
    {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(emptyBorder);

        JPanel optPanel = new JPanel();

        // The Courier font goes into the titled border only off Unix; Unix keeps the look-and-feel
        // border font.
        TitledBorder border = _isUnix ? new TitledBorder(
            null, getString("MibGenDlg.options"), TitledBorder.TOP,
            TitledBorder.LEFT)
                                      : new TitledBorder(null,
            getString("MibGenDlg.options")
            , TitledBorder.TOP, TitledBorder.LEFT, FONT);

        optPanel.setBorder(new CompoundBorder(border, emptyBorder));

        optPanel.setLayout(new BoxLayout(optPanel, BoxLayout.Y_AXIS));

        JPanel resPanel = createHorizontalPanel(false);
        border = _isUnix ? new TitledBorder(
            null, getString("MibGenDlg.results")
            , TitledBorder.TOP, TitledBorder.LEFT)
                         : new TitledBorder(
            null, getString("MibGenDlg.results"), TitledBorder.TOP,
            TitledBorder.LEFT, FONT);
        resPanel.setBorder(new CompoundBorder(border, emptyBorder));

        panel.add(optPanel);
        panel.add(Box.createRigidArea(VGAP30));
        panel.add(resPanel);

        panel.setAlignmentX(Component.LEFT_ALIGNMENT);
        optPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel textPanel = new JPanel();
        textPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        textPanel.setLayout(new GridLayout(0, 1));

        // Labels are added in the same order as the fields below. The two GridLayout(0, 1) columns
        // pair them by row, so both lists must change together.
        addLabel(textPanel, "MibGenDlg.packageName");
        addLabel(textPanel, "MibGenDlg.directory");
        addLabel(textPanel, "MibGenDlg.mibFiles");
        addLabel(textPanel, "MibGenDlg.jarFiles");
        addLabel(textPanel, "MibGenDlg.compilerdirectory");
        addLabel(textPanel, "MibGenDlg.objectNameDomain");

        JPanel fieldPanel = new JPanel();
        fieldPanel.setLayout(new GridLayout(0, 1));
        addTextField(fieldPanel, _pkgNameField);
        addTextField(fieldPanel, _directoryField);

        JPanel mpanel = new JPanel();
        mpanel.setLayout(new BoxLayout(mpanel, BoxLayout.X_AXIS));
        mpanel.add(_mibsField);
        mpanel.add(Box.createRigidArea(HGAP5));
        mpanel.add(_browseBtn);
        mpanel.add(Box.createRigidArea(HGAP5));
        // Both browse buttons send their events to actionPerformed, which tells them apart by
        // event source.
        _browseBtn.addActionListener(this);

        if (_isWindows) {
            _browseBtn.setFont(FONT);
        }
        mpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        fieldPanel.add(mpanel);

        JPanel jarpanel = new JPanel();
        jarpanel.setLayout(new BoxLayout(jarpanel, BoxLayout.X_AXIS));
        jarpanel.add(_jarsField);
        jarpanel.add(Box.createRigidArea(HGAP5));
        jarpanel.add(_jarbrowseBtn);
        jarpanel.add(Box.createRigidArea(HGAP5));
        _jarbrowseBtn.addActionListener(this);

        if (_isWindows) {
            _jarbrowseBtn.setFont(FONT);
        }
        jarpanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        fieldPanel.add(jarpanel);

        addTextField(fieldPanel, _compilerDirectoryField);
        addTextField(fieldPanel, _objectNameDomainField);

        // default objectName domain
        _objectNameDomainField.setText(FENBETIX);

        _pkgNameField.setToolTipText(getString("MibGenDlg.packageNameTip"));
        _directoryField.setToolTipText(getString("MibGenDlg.directoryTip"));
        _mibsField.setToolTipText(getString("MibGenDlg.mibFilesTip"));
        _jarsField.setToolTipText(getString("MibGenDlg.jarFilesTip"));
        _compilerDirectoryField.setToolTipText(getString("MibGenDlg.compilerdirectoryTip"));
        _objectNameDomainField.setToolTipText(getString("MibGenDlg.objectNameDomainTip"));

        JPanel hPanel = new JPanel();
        hPanel.setLayout(new BoxLayout(hPanel, BoxLayout.X_AXIS));

        hPanel.add(textPanel);
        hPanel.add(Box.createRigidArea(HGAP5));
        hPanel.add(fieldPanel, BorderLayout.WEST);
        hPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        optPanel.add(hPanel);

        optPanel.add(Box.createRigidArea(VGAP10));

        JPanel agentPanel = new JPanel();
        agentPanel.setLayout(new BoxLayout(agentPanel, BoxLayout.Y_AXIS));
        // Standard is the default agent type until a loaded project says otherwise.
        _agentTypeButtons[0].setSelected(true);

        JPanel btnPanel = new JPanel();
        btnPanel.setLayout(new BoxLayout(btnPanel, BoxLayout.X_AXIS));
        JLabel lb = new JLabel(getString("MibGenDlg.agent_type"));

        if (_isWindows) {
            lb.setFont(FONT);
        }

        lb.setAlignmentX(Component.LEFT_ALIGNMENT);

        btnPanel.add(lb);

        // The group keeps only one button selected, which is what getAgentTypeIndex relies on.
        ButtonGroup bg = new ButtonGroup();

        for (int i = 0; i < _agentTypeButtons.length; i++)
        {
            bg.add(_agentTypeButtons[i]);
            btnPanel.add(_agentTypeButtons[i]);

            if (_isWindows)
            {
                _agentTypeButtons[i].setFont(FONT);
            }

            // Tooltip keys follow the button order in _agentTypeButtons.
            if (i == 0)
            {
                _agentTypeButtons[i].setToolTipText(getString("MibGenDlg.standardTip"));
            }

            if (i == 1)
            {
                _agentTypeButtons[i].setToolTipText(getString("MibGenDlg.master_subTip"));
            }

            if (i == 2)
            {
                _agentTypeButtons[i].setToolTipText(getString("MibGenDlg.subagent_onlyTip"));
            }
        }

        btnPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        if (_isWindows)
        {
            btnPanel.setFont(FONT);
        }

        agentPanel.add(btnPanel);

        agentPanel.add(Box.createRigidArea(VGAP10));
        _prefix.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Prefix is the only option switched on by default, as in reset.
        _prefix.setSelected(true);

        if (_isWindows)
        {
            _prefix.setFont(FONT);
        }

        agentPanel.add(_prefix);

        agentPanel.add(_merge);
        _merge.setSelected(false);

        if (_isWindows)
        {
            _merge.setFont(FONT);
        }

        agentPanel.add(_preset);

        _preset.setSelected(false);

        if (_isWindows)
        {
            _preset.setFont(FONT);
        }

        _preset.setToolTipText(getString("MibGenDlg.presetTip"));

        agentPanel.add(_addPdu);

        _addPdu.setSelected(false);

        if (_isWindows)
        {
            _addPdu.setFont(FONT);
        }

        _addPdu.setToolTipText(getString("MibGenDlg.addPduTip"));

        agentPanel.add(_snmpDataType);

        _snmpDataType.setSelected(false);

        if (_isWindows)
        {
            _snmpDataType.setFont(FONT);
        }

        _snmpDataType.setToolTipText(getString("MibGenDlg.snmpDataTypeTip"));

        agentPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        optPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

        optPanel.add(agentPanel);
        optPanel.add(Box.createRigidArea(VGAP10));

        resPanel.add(_resultArea);
        _resultArea.setEditable(false);

        if (_isWindows)
        {
            _resultArea.setFont(FONT);
        }

        // In evaluation builds, verifyLicense also accepts every check.
        if (Logger2.IS_EVAL)
        {
            _resultArea.setText("You are using an Evaluation version of Agent Builder");
        }

        // Runs last so a reloaded project overrides the defaults set above.
        loadLastProject();

        return panel;
    }

    /**
     * Restores the defaults that addDlg sets, clears every text field except the domain, and
     * empties the excluded classes. _lastProject and _prop are left as they are.
     */
    private void reset()
    {
        _prefix.setSelected(true);
        _merge.setSelected(false);
        _preset.setSelected(false);
        _snmpDataType.setSelected(false);
        _addPdu.setSelected(false);
        _agentTypeButtons[0].setSelected(true);
        _mibsField.setText("");
        _jarsField.setText("");
        _pkgNameField.setText("");
        _directoryField.setText("");
        _compilerDirectoryField.setText("");
        _excludedClasses.clear();

        // default objectName domain
        _objectNameDomainField.setText(FENBETIX);
    }

    /**
     * The key gives the label text, and the key plus "Tip" gives its tooltip.
     */
    private void addLabel(JPanel panel, String key)
    {
        JLabel lable = new JLabel(getString(key));
        lable.setToolTipText(getString(key + "Tip"));

        if (_isWindows)
        {
            lable.setFont(FONT);
        }

        panel.add(lable);
    }

    static File chooseOpenFile()
    {
        return chooseFile(null, JFileChooser.OPEN_DIALOG);
    }

    /**
     * Open dialogs are parented on the main frame and save dialogs have no parent. Returns the
     * chooser's selected file, or null; callers check for null and, when opening, for existence.
     */
    static File chooseFile(String dialogTitle, int dialogType)
    {
        JFrame uiApp = MainFrameHolder.getFrame();
        JFileChooser fc = null;
        fc = FileChooserFactory.createJFileChooser();

        if (dialogTitle != null)
        {
            fc.setDialogTitle(dialogTitle);
        }

        fc.setDialogType(dialogType);

        if (dialogType == JFileChooser.OPEN_DIALOG) {
            fc.showOpenDialog(uiApp);
        } else {
            fc.showSaveDialog(null);
        }

        File file = fc.getSelectedFile();

        return file;
    }

    /**
     * Nothing happens unless the license check passes. The browse buttons are recognized by event
     * source. Every other action is matched by command string against the MainFrameHolder
     * constants, and the stored lastProject path is treated as the recent-project command.
     */
    @Override
    public void actionPerformed(ActionEvent ev)
    {
        if (!displayLicenseMsg())
        {
            return;
        }

        Object object = ev.getSource();
        String command = ev.getActionCommand();
        File f;

        // MIB paths build up as a comma-space list. Jar paths are joined with the platform path
        // separator, because getClassPath inserts the jar field into the class path unchanged.
        if (object == _browseBtn || object == _jarbrowseBtn)
        {
            f = chooseOpenFile();

            if (object == _browseBtn) {
                if (f != null && f.exists()) {
                    String old = _mibsField.getText();
                    String current1 = old.trim();
                    if (current1.length() == 0) {
                        _mibsField.setText(f.getAbsolutePath());
                    } else {
                        // With "a.mib" in the field and /m/b.mib chosen, the field becomes "a.mib,
                        // /m/b.mib".
                        current1 = old + "," + " " + f.getAbsolutePath();
                        _mibsField.setText(current1);
                    }
                }
            } else {
                if (f != null && f.exists()) {

                    String old = _jarsField.getText();
                    String current1 = old.trim();
                    if (current1.length() == 0) {
                        _jarsField.setText(f.getAbsolutePath());
                    } else {
                        // On Unix, "x.jar" plus a chosen /lib/y.jar gives "x.jar:/lib/y.jar".
                        current1 = old + File.pathSeparator + f.getAbsolutePath();
                        _jarsField.setText(current1);

                    }
                }
            }
        }
        else if (command.equals(MainFrameHolder.SAVE_PROJECT))
        {
            f = chooseFile("Save project", JFileChooser.SAVE_DIALOG);

            if (f != null)
            {
                saveProject(f);
            }

            getUIApp().repaint();
        }
        else if (command.equals(MainFrameHolder.NEW_PROJECT))
        {
            reset();
        }
        else if (command.equals(MainFrameHolder.OPEN_PROJECT))
        {
            f = chooseOpenFile();

            if (f != null && f.exists())
            {
                loadProject(f);
            }

            getUIApp().repaint();
        }
        else if (command.equals(MainFrameHolder.GEN_CODE))
        {
            // Generating, compiling and running each stop any running agent before they start.
            stopAgentProcess();

            doGenCode();
        }
        else if (command.equals(MainFrameHolder.COMPILE))
        {
            stopAgentProcess();

            doCompile();
        }
        else if (command.equals(MainFrameHolder.RUN_AGENT))
        {
            stopAgentProcess();

            doRun();
        }
        else if (command.equals(MainFrameHolder.STOP_AGENT))
        {
            stopAgentProcess();
        }
        else if (command.equals(getConfig("lastProject")))
        {
            loadLastProject();
        }
        else if (command.equals(MainFrameHolder.WIN_AGENT))
        {
            new ExtensionAgentConfigDialog(_frame).setVisible(true);
        }
        else if (command.equals(MainFrameHolder.MIB_BROWSER))
        {
            JPanel buttonPanel = new JPanel();
            buttonPanel.add(new JButton("Close"));

            try
            {
                // The class is loaded by name at run time, so there is no compile-time reference
                // to it. Any failure, including a missing class, is printed and logged, and no
                // dialog appears.
                Class c = Class.forName("com.fenbetix.app.mibbrowser.MainFrame");
                Method m = c.getMethod("createMainFrame",new Class[]{Frame.class,boolean.class} ); 
                m.invoke(null,new Object[]{MainFrameHolder.getFrame(), Boolean.FALSE});
            }


            catch (Exception ex)
            {
                System.err.println(ex);
                ex.printStackTrace();
                Logger2.error(ex);
            }
        }
    }

    @Override
    public void keyPressed(KeyEvent e)
    {
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent)
    {
    }

    /** generate code */
    private void doGenCode()
    {
        // Returns at once; generation runs on a CodeGenThread that gets this dialog in both
        // constructor arguments.
        CodeGenThread t = new CodeGenThread(this, this);
        t.start();
    }

    /**
     * translate the file name to an absolute path,
     * relative names are resolved against the user's .mibgen directory
     */
    private String getAbsolutePath(String fileName)
    {
        // Unlike the empty name below, null maps to a bare "." and is not placed under USER_DIR.
        if (fileName == null) return ".";
        fileName = fileName.trim();

        int len = fileName.length();

        // Absolute path
        if (fileName.startsWith(File.separator))
        {
            return fileName;
        }

        if (fileName.startsWith("~"))
        {
            if (!FileUtil.isWindows())
            {
                return StringUtil.replaceString(fileName, "~",
                                                System.getProperty("user.home"));
            }
        }

        // Also lets drive-relative names such as "C:foo" through unchanged; on Windows a "~" name
        // falls through to here.
        if (len > 1 && fileName.charAt(1) == ':')
        {
            return fileName;
        }

        if (len == 0)
        {
            fileName = ".";
        }

        fileName = USER_DIR + File.separator + fileName;

        fileName = (new File(fileName)).getAbsolutePath();

        return fileName;
    }

    /**
     * javac instance and its compile method, loaded on the first Windows compile that finds
     * tools.jar and reused afterwards.
     */
    private Object _compileObj;
    private Method _compileMethod;

    /**
     * Finds tools.jar relative to javac.exe, loads com.sun.tools.javac.Main from it once, and
     * calls compile with the javac argument array. Standard error is redirected to a buffer so
     * that a nonzero result can show the compiler output. The finally block resets the wait cursor
     * on every exit path, including the early returns.
     */
    private void compileOnWindows(String[] args) throws Exception
    {
        _resultArea.setText("Start compiling ...");
        _frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        try
        {
        	if(_compileObj==null){
	            String exePath = FileUtil.getProgramPath("javac.exe");
	
	            // For C:\jdk\bin\javac.exe, binPath is C:\jdk\bin and tools.jar is expected at
	            // C:\jdk\lib\tools.jar.
	            String binPath = exePath.substring(0,  exePath.lastIndexOf("\\"));
	            int endIdx = binPath.lastIndexOf("\\");
	            String toolsJarPath = binPath.substring(0, endIdx + 1)
	                                  + "lib\\tools.jar";
	
	            File toolsJar = new File(toolsJarPath);
	
	            if (!toolsJar.exists())
	            {
	                String msg =
	                    "tools.jar not found. If javac.exe is located at foo\\bin directory, tools.jar should be at foo\\lib directory.\n Compile can't continue...";
	                Logger2.error(msg);
	                _resultArea.setText(msg);
	                // Returns before anything is cached, so the next compile searches for
	                // tools.jar again.
	                return;
	            }
	
	            URLClassLoader ucl1 =
	                new URLClassLoader(new URL[] {toolsJar.toURL()});
	            
	
	            Class mainClass = ucl1.loadClass("com.sun.tools.javac.Main");
	            
	            _compileObj = mainClass.newInstance();
	            _compileMethod = mainClass.getMethod("compile" ,
	                    new Class[]{args.getClass()} );
        	}
	            ByteArrayOutputStream baos = new ByteArrayOutputStream();
	

	            // javac's Main.compile writes its diagnostics to System.err, which now feeds baos.
	            System.setErr(new PrintStream(baos));
	
	            Object obj =  _compileObj;
	
	            
	            Object result = _compileMethod.invoke(obj,
	                                                  new Object[] {args});
	
	            // javac returns 0 on success; any other code shows the captured diagnostics.
	            if (((Integer) result).intValue() != 0)
	            {
	                String msg = new String(baos.toByteArray());

                    // This message appears when the class files were built for a different Java
                    // version.
                    if(msg.indexOf("class file has wrong version")>=0){
                        msg += "\n\nIt appears that the version of javac.exe is different from that of java.exe!";
                    }

                    _resultArea.setText(msg);
	
	                return;
	            }
	
	            _resultArea.setText("Compile finished successfully!");
        }
        catch (Throwable te)
        {
            // Catches reflection and class-loading failures as well as compile errors, and reports
            // them as text in the result area.
            _resultArea.setText("Compile failed.\nError:\n" + te.toString());
        }
        finally
        {
            _frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }


    /** compile generated code */
    private void doCompile()
    {
        try
        {
            updateSourceDirectory(_directoryField.getText().trim(),
                                  _pkgNameField.getText().trim());

            String outputDir = _compilerDirectoryField.getText().trim();

            if (outputDir.length() == 0)
            {
                outputDir = _directoryField.getText().trim();
            }

            outputDir = getAbsolutePath(outputDir);

            File f = new File(outputDir);

            if (!f.exists())
            {
                f.mkdirs();
            }


            String dir = getAbsolutePath(_directoryField.getText().trim());
            
            
            String classpath = getClassPath(null,false);
            // compile
            if(FileUtil.isWindows()){
            	 // Passed as separate javac arguments, so paths need no quoting here, unlike the
            	 // single command string built for other platforms.
            	 String[] cmdArray = new String[7];
	
	            cmdArray[0] = "-classpath";
	            cmdArray[1] = classpath;
	            cmdArray[2] = "-d";
	            cmdArray[3] = outputDir;
	            cmdArray[4] = "-sourcepath";
	            cmdArray[5] = dir;
	            cmdArray[6] = _sourceDirectory + File.separator + "Agent.java";

	            compileOnWindows(cmdArray);
            }
            else{

	            // A single command string for ProcessRunnerThread; the class path is unquoted
	            // because getClassPath was called with isDoubleQuote false.
	            String compileCmd = "javac -classpath "+classpath
	            +" -d "+outputDir+" -sourcepath "+dir+" "
	            +_sourceDirectory + File.separator + "Agent.java";

        	ProcessRunnerThread t2 = new ProcessRunnerThread(this, this, "Compile",compileCmd );
            t2.start();

            }
        }
        catch (Exception ex)
        {
            // Exceptions from path handling or from starting the thread are only logged.
            Logger2.error(ex);
        }
    }

    /**
     * Loads the named class through a class loader over one path entry and calls its static main
     * with an empty argument array on the calling thread.
     */
    private void runOnWindows(String main, String classpath) throws Exception
    {
        URLClassLoader ucl =
            new URLClassLoader(new URL[] {(new File(classpath)).toURL()});

        Class mainClass = ucl.loadClass(main);

        Method m = mainClass.getMethod("main", new String[0].getClass());
        Object[] args = new Object[] {new String[0]};
        m.invoke(null, args);
    }

    /**
     * Removes every trailing backslash, so "C:\a\\" becomes "C:\a". This matters before quoting,
     * because on Windows command lines a backslash just before the closing quote escapes it.
     */
    private static String removeLastBackSlash(String str)
    {
        while (str.endsWith("\\"))
        {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Joins CLASSPATH, the optional fileName entry and the jar field's contents with the path
     * separator. On Windows it also strips trailing backslashes and, when asked, wraps the result
     * in double quotes; elsewhere isDoubleQuote has no effect. On Unix, CLASSPATH "cp", fileName
     * "/out" and jars "x.jar" give "cp:/out:x.jar".
     */
    private String getClassPath(String fileName,boolean  isDoubleQuote)
    {
        String classpath = CLASSPATH;
        String mibJars = _jarsField.getText().trim();
        if(FileUtil.isWindows()){
            if (fileName != null)
	        {
	            classpath = CLASSPATH + File.pathSeparator + fileName;
	        }
	
	        int len = mibJars.length();
	        if (len > 0)
	        {
	            classpath = classpath + File.pathSeparator + mibJars;
	        }
	        classpath = removeLastBackSlash(classpath);
	        if(isDoubleQuote){
	        	classpath = "\""+classpath+"\"";
	        }
        }
        else{
	        if (fileName != null)
	        {
	            classpath = CLASSPATH + File.pathSeparator + fileName;
	        }
	
	        int len = mibJars.length();
	        if (len > 0)
	        {
	            classpath = classpath + File.pathSeparator + mibJars;
	        }
        }
        return classpath;
    }

    /** run created agent */
    private void doRun()
    {
        try
        {
            stopAgentProcess();
            _resultArea.setText("");

            // wait 500 milliseconds
            Thread.sleep(500);

            String outputDir = _compilerDirectoryField.getText().trim();
            String outputDirS = outputDir;
            // As in doCompile, an empty compiler directory falls back to the directory field, so
            // run looks where compile wrote.
            if (outputDirS.length() == 0)
            {
                outputDir = _directoryField.getText().trim();
            }

            outputDir = getAbsolutePath(outputDir);

            // Quoted on Windows so the class path stays one argument inside the single command
            // string.
            String clpath = getClassPath(outputDir,true);
            
            String pkg = _pkgNameField.getText().trim();
            String className;
            // An empty package gives the default-package class "Agent"; package "com.x" gives
            // "com.x.Agent".
            if (pkg.length() == 0)
            {
                className = "Agent";
            }
            else
            {
                className = pkg + ".Agent";
            }

            // run
            String javaIfQuote = FileUtil.isWindows()?"javaw":"java";
            String configDir;
            if (FileUtil.isWindows())
            {
                // On Windows the config path loses its trailing backslashes and is quoted, like
                // the class path.
                configDir = removeLastBackSlash(_sourceDirectory + File.separator + "config");
                configDir = "\"" + configDir + "\"";
            }else{
                configDir = _sourceDirectory
                        + File.separator + "config";
        	}

        	String cmd = javaIfQuote+" -classpath " +clpath+ " " +
        			"-Dcom.fenbetix.configDir=" + configDir+ " "+ className;
        	
        	ProcessRunnerThread t = new ProcessRunnerThread(this, this, "Snmp Agent",
                    cmd );
         t.start();
        }
        catch (Exception ex)
        {
        	Logger2.error(ex);
        }
    }

    /** stop agent if still running */
    static void stopAgentProcess()
    {
        if (_process == null) 
        {            
            return;
        }

        _process.destroy();
        _process = null;
    }

    /** load last save project */
    void loadLastProject()
    {
        String lastProject = getConfig("lastProject");
        

        if (lastProject == null)
        {
            return;
        }

        lastProject = lastProject.trim();

        if (lastProject.length() == 0) {
            return;
        }

        File f = new File(lastProject);

        if (f != null && f.exists())
        {
            loadProject(f);
        }

        getUIApp().repaint();
    }

    /**
     * Index of the selected agent type button, saved as the agentType property; returns 0 when
     * none is selected.
     */
    private int getAgentTypeIndex()
    {
        for (int i = 0; i < _agentTypeButtons.length; i++)
        {
            if (_agentTypeButtons[i].isSelected())
            {
                return i;
            }
        }

        return 0;
    }

    Frame getParentFrame()
    {
        return MainFrameHolder.getFrame();
    }

    /**
     * Clears _prop, reads the file and copies each entry into the form, then recomputes
     * _sourceDirectory. Missing text entries are passed to the fields as null, except the domain,
     * which falls back to the default. Any exception is logged as a corrupt or missing file, and
     * fields set before the failure keep their new values.
     */
    void loadProject(File f)
    {
        // Recorded before reading, so the config remembers even a project that fails to load.
        _lastProject = f.getAbsolutePath();

        String ver = null;

        try
        {
            FileInputStream in = new FileInputStream(f);
            _prop.clear();
            _prop.load(in);

            ver = _prop.getProperty("version");

            String pckName = _prop.getProperty(PKG_NAME);
            _pkgNameField.setText(pckName);
            String dir = _prop.getProperty(DIRECTORY);
            _directoryField.setText(dir);
            String outputDir = _prop.getProperty(COMPILER_DIRECTORY);
            _compilerDirectoryField.setText(outputDir);
            String objectNameDomain = _prop.getProperty(OBJECTNAME_DOMAIN);
            if (objectNameDomain == null || objectNameDomain.trim().length() == 0) {
                // for back-compability
                objectNameDomain = FENBETIX;
            }
            _objectNameDomainField.setText(objectNameDomain);
            String mibs = _prop.getProperty(MIB_FILES);
            _mibsField.setText(mibs);
            String jars = _prop.getProperty(JAR_FILES);
            _jarsField.setText(jars);

            String prefix = _prop.getProperty(PREFIX);
            // A missing key or any value other than "yes" clears the box, so files without a
            // prefix entry turn prefix off even though the form's default is on.
            _prefix.setSelected(YES.equals(prefix));
            
            String merge = _prop.getProperty(MERGE);
            _merge.setSelected(YES.equals(merge));          
            
            String preset = _prop.getProperty(PRESET);
            if (preset == null) {
                _preset.setSelected(false);
			} else {
			    _preset.setSelected(preset.equals(YES));
            }
            String snmpType = _prop.getProperty(SNMP_DATA_TYPE);
            if(snmpType==null){
                // for back compibility
                _snmpDataType.setSelected(false);
            }
            else{
            _snmpDataType.setSelected(snmpType.equals(YES));
	        }
	        String addPdu = _prop.getProperty(ADD_PDU);
            // Without an addPdu entry the version decides: files with no version property get it
            // on, and versioned files get it off.
            if (addPdu != null) {
                _addPdu.setSelected(addPdu.equals(YES));
            } else {
                // for back compibility
                if (ver == null)
                {
                    _addPdu.setSelected(true);
                }
                else
                {
                    _addPdu.setSelected(false);
                }
            }

            String type = _prop.getProperty(AGENT_TYPE);
            if(type!=null)
            {
	            // A non-numeric or out-of-range index throws and is reported as a corrupt file;
	            // the excluded classes are then not loaded.
	            int idx = Integer.parseInt(type);
	            _agentTypeButtons[idx].setSelected(true);
            }
            
            String excluded = _prop.getProperty(EXCLUDED_CLASSES);
            _excludedClasses.clear();
            if(excluded!=null){
            	// Parsed from the comma list that saveProject writes.
            	String[] tmpExcluded = DelimitedTextParser.parse(excluded,',',true);
            	// Excluded classes replace those of any project loaded before.
            	_excludedClasses.addAll(Arrays.asList(tmpExcluded));
            }

            in.close();

            // Runs last so the directory and package just loaded decide where compile and run
            // look.
            updateSourceDirectory(dir, pckName);
        }
        catch (Exception ex)
        {
            String msg = "Corrupt project file";

           if(ex instanceof IOException){
                msg = "Project file not exist";
            }

            Logger2.error(ex, msg);
        }
    }

    /**
     * Asks SnmpAgentGenerator for the package's source directory under the resolved directory and
     * stores its absolute form. A null answer opens a prompt and retries recursively with the
     * entered directory until one is accepted or the prompt is cancelled; cancelling leaves
     * _sourceDirectory null.
     */
    private void updateSourceDirectory(String sourceDir, String packageName)
    {
        // update last config directory
        _sourceDirectory = SnmpAgentGenerator.getSourceDirectory(
            getAbsolutePath(sourceDir), packageName);
        if (_sourceDirectory != null) {
            _sourceDirectory = (new File(_sourceDirectory)).getAbsolutePath();
            return;
        }

        String s = JOptionPane.showInputDialog(_frame,
            getString("MibGenDlg.directoryWithSpace"));

        if (s != null)
        {
            _directoryField.setText(s);
            updateSourceDirectory(s, packageName);
        }
    }

    /**
     * Writes every form value, the version and the excluded class list into _prop and stores the
     * result to the file. Booleans become yes or no, the agent type becomes its button index, and
     * write failures are only logged.
     */
    void saveProject(File f)
    {
        _lastProject = f.getAbsolutePath();

        try
        {
            // Opening the stream truncates the file, even if a later step fails.
            FileOutputStream out = new FileOutputStream(f);
            _prop.put(PKG_NAME, _pkgNameField.getText());
            _prop.put(DIRECTORY, _directoryField.getText());
            _prop.put(COMPILER_DIRECTORY, _compilerDirectoryField.getText());
            _prop.put(OBJECTNAME_DOMAIN, _objectNameDomainField.getText());

            _prop.put(MIB_FILES, _mibsField.getText());
            _prop.put(JAR_FILES, _jarsField.getText());
            _prop.put(AGENT_TYPE, "" + getAgentTypeIndex());
            _prop.put(PREFIX,    _prefix.isSelected() ? YES : NO);
            _prop.put(MERGE,     _merge.isSelected() ? YES : NO);
            _prop.put(PRESET,    _preset.isSelected() ? YES : NO);
            _prop.put(SNMP_DATA_TYPE,    _snmpDataType.isSelected() ? YES : NO);
            _prop.put(ADD_PDU,    _addPdu.isSelected() ? YES : NO);

            _prop.put("version", VERSION);
            String excludedList = "";
            // The first element starts the string and each later one adds ", " before it, giving
            // "A, B" in set iteration order; an empty set gives an empty value.
            boolean first = true;
            for(Iterator it = _excludedClasses.iterator(); it.hasNext();){
            	if(!first){
            		excludedList += ", "+it.next();
            	}
            	else{

            		excludedList = it.next().toString();
            	}
            	first = false;
            }
            _prop.put(EXCLUDED_CLASSES, excludedList);

            _prop.store(out, "MibGen project file");
            out.close();
        }
        catch (IOException ex)
        {
            Logger2.error(ex);
        }
    }

    @Override
    public void keyTyped(KeyEvent e)
    {
    }

    @Override
    public void keyReleased(KeyEvent e)
    {
    }

    // accessors used by the code generation and process runner threads
    static String absolutePathOf(MibGenDialog dialog, String fileName)
    {
        return dialog.getAbsolutePath(fileName);
    }

    /**
     * Returns the live set, not a copy, so changes made by the caller show up in what saveProject
     * writes.
     */
    static HashSet excludedClassesOf(MibGenDialog dialog)
    {
        return dialog._excludedClasses;
    }

    static int agentTypeIndexOf(MibGenDialog dialog)
    {
        return dialog.getAgentTypeIndex();
    }

    /**
     * May open the modal directory prompt of updateSourceDirectory when the directory cannot be
     * resolved.
     */
    static void updateSourceDirectoryOf(MibGenDialog dialog, String sourceDir, String packageName)
    {
        dialog.updateSourceDirectory(sourceDir, packageName);
    }
}
