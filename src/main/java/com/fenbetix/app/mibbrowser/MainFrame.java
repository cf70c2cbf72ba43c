/*
 * Starts the MIB browser either as a one-shot command-line table export or as a Swing window, and
 * keeps the process-wide state that other classes read through static getters. main parses options
 * and may run the gettable export and exit. Otherwise it sets up the look and feel, replaces the
 * font defaults with the configured font, opens the window, and for paid installs checks a license
 * file or falls back to a floating license. The open overloads fill in defaults and end in one
 * method that loads the config, records address, port, OID and community, and calls
 * showMainWindow, which builds either a JDialog over a host frame or a standalone MibBrowserFrame.
 * exit saves the config, stops running operations, clears the temp directory, and then either
 * disposes the dialog or ends the JVM; loadMib, saveConfig and exit use _config directly, so a
 * config must already be loaded.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.license.FloatingLicenseManager;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CommandLineOptions;
import com.fenbetix.util.FileChooserFactory;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.looks.Options;
import com.jgoodies.looks.demo.Settings;
import com.jgoodies.looks.plastic.PlasticLookAndFeel;
import com.ui.FrameUtil;
import com.ui.MibBrowserFrame;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class MainFrame extends ObfuscationFlags
{

  /**
   * True when os.name, lower-cased, starts with "mac os x"; configureUI2 uses it to pick the
   * native look and feel and to skip the Java vendor check.
   */
  public static final boolean IS_MAC = ("" + System.getProperty("os.name").toLowerCase()).startsWith("mac os x");

  /**
   * Set in main only for paid installs that have no license file; exit reads it to decide whether
   * a floating license is requested on shutdown.
   */
  private static boolean _useFloatingLicenseServer = false;

  public static boolean IS_GUI = true;

  /**
   * Holds either the owner frame passed in when the browser is hosted inside another frame, or the
   * MibBrowserFrame created by showMainWindow.
   */
  private static Frame _frame;

  /**
   * Assigned only when showMainWindow runs with an owner frame; while it is visible, open brings
   * it to the front instead of building a new window, and exit disposes it rather than ending the
   * JVM.
   */
  private static JDialog _dialog;

  private static MibBrowserConfig _config;

  private static boolean _hasHelpMenu = true;

  private static String _community;

  private static String _address;

  private static String _port;

  private static String _oid;

  static
  {
    // Derby calls the named static method to obtain the stream for its error log;
    // disableDerbyLogFile returns a NullOutputStream, so that output is discarded instead of going
    // to a log file.
    System.setProperty("derby.stream.error.method", "com.fenbetix.app.mibbrowser.MainFrame.disableDerbyLogFile");
    try
    {
      // IS_JDK16 decides whether showMainWindow loads the system-tray helper by reflection; any
      // failure during the check leaves it false.
      IS_JDK16 = isJavaVersionAtLeast16();
    } catch (Exception e)
    {
      IS_JDK16 = false;
    }
    try
    {
      // Reflective probe: if Long has no SIZE field the exception clears IS_JDK15, and
      // configureUI2 then refuses to start.
      Long.class.getField("SIZE"); // Long.SIZE exists since JDK 1.5
      IS_JDK15 = true;
    } catch (NoSuchFieldException e)
    {
      IS_JDK15 = false;
    }
  }

  /**
   * Parses the first three characters of java.version as a float and scales by ten, with a small
   * epsilon against float rounding: "1.6.0_45" gives 1.6 and 16, so true; "1.5.0" gives 15, so
   * false; "11.0.2" gives "11." and 110, so true. Versions of three characters or fewer, and
   * anything that fails to parse, return false.
   */
  static boolean isJavaVersionAtLeast16()
  {
    try
    {
      String ver = System.getProperty("java.version");
      if (ver != null && ver.length() > 3)
      {
        float f = Float.parseFloat(ver.substring(0, 3));
        if (((int) (10 * (f + 0.001))) >= 16)
        {
          return true;
        }
      }
      return false;
    } catch (Exception e)
    {
      return false;
    }
  }

  public static boolean IS_JDK16;

  public static boolean IS_JDK15;

  /**
   * Panel supplied by an embedding caller through open; stored here for other classes in the
   * package.
   */
  static JPanel _southPanel;

  private static boolean _keepMenuBar;

  /**
   * Set by init when the screen is wider than 3000 pixels.
   */
  public static boolean IS_QHD_RESOLUTION = false;

  /**
   * Guards init so resource loading, temp-file cleanup and the database check thread start only
   * once.
   */
  static boolean inited = false;

  static boolean IS_ENTERPRISE_LICENSE_INVALID = false;

  /**
   * Records screen width, loads resources and clears the temp directory, then starts
   * DatabaseCheckThread.
   */
  public static void init()
  {
    if (!debugMode && inited)
    {
      return;
    }
    inited = true;
    double d = Toolkit.getDefaultToolkit().getScreenSize().getWidth();
    if (!debugMode && d > 3000)
    {
      IS_QHD_RESOLUTION = true;
    }
    if (!debugMode)
    {
      MibBrowserUtil.loadResources();
      removeTempFile();
    }
    // Only the presence of the noDB system property matters; any value, even empty, skips the
    // database check thread.
    if (System.getProperty("noDB") == null)
    {
      new DatabaseCheckThread().start();
    }
  }

  private MainFrame()
  {
  }

  /**
   * On Windows the system look and feel is set and the method returns, so configureUI2 and its
   * Java version and vendor checks run only on other platforms.
   */
  public static void setupLookAndFeel()
  {
    MainFrame.init();
    // The default locale is forced to English before any UI is created.
    Locale.setDefault(Locale.ENGLISH);

    System.setProperty("awt.useSystemAAFontSettings", "on");
    System.setProperty("swing.aatext", "true");

    if (!debugMode && PingTracePanel.isWindows())
    {
      try
      {
        UIManager.setLookAndFeel(UIManager
            .getSystemLookAndFeelClassName());
      } catch (Exception e)
      {
        e.printStackTrace();
      }
      return;
    }
    MainFrame.configureUI2();
  }

  public static void main(String[] args)
  {
    // Loads the config from the default path before anything else, because the font name and size
    // below come from it; open later reloads the config, replacing this instance.
    MibBrowserConfig config = MainFrame.getConfig();

    if(!debugMode)
    {
      if (args.length > 0)
      {
        // If getOptions returns false, the process ends with status 0 without opening a window.
        if (CommandLineOptions.getOptions(args))
        {
          ;
        } else
        {
          System.exit(0);
        }
        String action = CommandLineOptions.getAction();
        if (action != null)
        {
          // Only the action "gettable" (any case) runs headless; it needs an output file from -f,
          // otherwise the process exits with status 1. Any other action falls through to the GUI
          // and is handled later in showMainWindow.
          String f = "gettable";
          if (f.equalsIgnoreCase(action))
          {
            if (CommandLineOptions.getFileName() == null
                || CommandLineOptions.getFileName().length() == 0)
            {
              System.err
                  .println("Output file name must be specified ( -f option).");
              System.exit(1);
            }
            // Builds the SNMP tool from host, port, community and version, loads MIB files, writes
            // the requested OID to the file, and exits with status 0 without showing any window.
            SnmpMibTool smt = new SnmpMibTool(CommandLineOptions.getHost(),
                CommandLineOptions.getPort(), CommandLineOptions
                    .getCommunity(), CommandLineOptions.getVersion());
            smt.loadMibFiles();
            smt.writeMibIntoFile(CommandLineOptions.getOID(),
                CommandLineOptions.getFileName());
            System.exit(0);
          }
        }
      }

      try
      {
        // If setting up the look and feel throws, the error is logged and no window is opened.
        MainFrame.setupLookAndFeel();
      } catch (Exception e)
      {
        Logger2.error(e);
        return;
      }
    }// if(!debugMode)

    try
    {
      // One plain font built from the configured family and size replaces the defaults below.
      FontUIResource font = new FontUIResource(config.getFont(), Font.PLAIN,
          config.getFontSize());
      // Only values that are FontUIResource instances are replaced, so a font set as a plain Font
      // keeps its value; keys are taken from the look-and-feel defaults but the current value is
      // read through UIManager.get.
      for (Enumeration e = UIManager.getLookAndFeelDefaults().keys();debugMode||e
          .hasMoreElements();)
      {
        Object key = e.nextElement();
        Object value = UIManager.get(key);
        if(!debugMode && value instanceof FontUIResource)
        {
          UIManager.put(key, font);
        }
      }

      // comprehensive font fixup
      MainFrame.setFont(font);

      MainFrame.openFrame();

      if(!debugMode)
      {
        // isPaidProf is simply the negation of the evaluation flag in Logger2.
        if (isPaidProf())
        {
          boolean licenseFileExists = LicenseFiles.licenseFileExists();
          if (!debugMode && licenseFileExists)
          {
            // When a license file exists, the method returns whether or not checkLicense succeeds
            // (a failure is only logged), so the floating-license path is reached only when no
            // license file exists.
            if (LicenseFiles.checkLicense(true))
            {
              return;
            } else
            {
              Logger2.info("LicenseAction.checkLicense returned false.");
              if(!debugMode){return;}
            }
          }// if(!debugMode)
          // Outside debugMode this reduces to "no license file exists"; exit uses the flag to
          // request a floating license on shutdown.
          _useFloatingLicenseServer = (!debugMode&&!licenseFileExists)||debugMode;
          FloatingLicenseManager.checkFirst();
        }// if (isPaidProf())
      }// if(!debugMode)

    } catch (Exception e)
    {
      Logger2.error(e);
    }
  }

  /**
   * Sets each named font key explicitly, including keys such as IconButton.font and the
   * InternalFrame title fonts that the defaults loop only reaches when they already hold a
   * FontUIResource.
   */
  private static void setFont(FontUIResource font)
  {
    UIManager.put("CheckBoxMenuItem.acceleratorFont", font);
    UIManager.put("Button.font", font);
    UIManager.put("ToggleButton.font", font);
    UIManager.put("RadioButton.font", font);
    UIManager.put("CheckBox.font", font);
    UIManager.put("ColorChooser.font", font);
    UIManager.put("ComboBox.font", font);
    UIManager.put("Label.font", font);
    UIManager.put("List.font", font);
    UIManager.put("MenuBar.font", font);
    UIManager.put("Menu.acceleratorFont", font);
    UIManager.put("RadioButtonMenuItem.acceleratorFont", font);
    UIManager.put("MenuItem.acceleratorFont", font);
    UIManager.put("MenuItem.font", font);
    UIManager.put("RadioButtonMenuItem.font", font);
    UIManager.put("CheckBoxMenuItem.font", font);
    UIManager.put("OptionPane.buttonFont", font);
    UIManager.put("OptionPane.messageFont", font);
    UIManager.put("Menu.font", font);
    UIManager.put("PopupMenu.font", font);
    UIManager.put("OptionPane.font", font);

    UIManager.put("Panel.font", font);
    UIManager.put("ProgressBar.font", font);
    UIManager.put("ScrollPane.font", font);
    UIManager.put("Viewport.font", font);
    UIManager.put("TabbedPane.font", font);
    UIManager.put("Slider.font", font);
    UIManager.put("Table.font", font);
    UIManager.put("TableHeader.font", font);
    UIManager.put("TextField.font", font);
    UIManager.put("Spinner.font", font);
    UIManager.put("PasswordField.font", font);
    UIManager.put("TextArea.font", font);
    UIManager.put("TextPane.font", font);
    UIManager.put("EditorPane.font", font);
    UIManager.put("TabbedPane.smallFont", font);
    UIManager.put("TitledBorder.font", font);
    UIManager.put("ToolBar.font", font);
    UIManager.put("ToolTip.font", font);
    UIManager.put("Tree.font", font);
    UIManager.put("FormattedTextField.font", font);

    UIManager.put("IconButton.font", font);
    UIManager.put("InternalFrame.optionDialogTitleFont", font);
    UIManager.put("InternalFrame.paletteTitleFont", font);
    UIManager.put("InternalFrame.titleFont", font);
  }

  /**
   * All-null arguments mean no owner, so showMainWindow creates a standalone MibBrowserFrame; the
   * chain supplies modal, menu bar, help menu and visibility as true.
   */
  public static JFrame openFrame()
  {
    return (JFrame) open(null, null, null, null, null, null, null, null);
  }

  public static Window openDialog()
  {
    // The owner is null here too, so a standalone frame is built, not a JDialog; the returned
    // window is _frame unless a dialog is already visible.
    return open(null, true, null, null, null, null, null, null, null);
  }

  /**
   * Each overload below adds one parameter with a fixed default: modal true, keepMenuBar and
   * hasHelpMenu true, visible true, no agent, and finally no config file.
   */
  public static Window open(Frame frame, JPanel southPanel,
      AbstractButton helpButton, AbstractButton exitButton, String address,
      String port, String oid, String community)
  {
    return open(frame, true, southPanel, helpButton, exitButton, address, port,
        oid, community);
  }

  public static Window open(Frame frame, boolean isModal,
      JPanel southPanel, AbstractButton helpButton, AbstractButton exitButton,
      String address, String port, String oid, String community)
  {
    return open(frame, isModal, true, true, southPanel, helpButton,
        exitButton, address, port, oid, community);

  }

  public static Window open(Frame frame, boolean isModal,
      boolean keepMenuBar, boolean hasHelpMenu, JPanel southPanel,
      AbstractButton helpButton, AbstractButton exitButton, String address,
      String port, String oid, String community)
  {
    return open(frame, isModal, keepMenuBar, hasHelpMenu, southPanel,
        helpButton, exitButton, address, port, oid, community, true);
  }

  public static Window open(Frame frame, boolean isModal,
      boolean keepMenuBar, boolean hasHelpMenu, JPanel southPanel,
      AbstractButton helpButton, AbstractButton exitButton, String address,
      String port, String oid, String community, boolean visible)
  {
    return open(null, frame, isModal, keepMenuBar, hasHelpMenu, southPanel,
        helpButton, exitButton, address, port, oid, community, visible);
  }

  public static Window open(final AgentProperties agent, Frame frame,
      boolean isModal, boolean keepMenuBar, boolean hasHelpMenu,
      JPanel southPanel, AbstractButton helpButton, AbstractButton exitButton,
      String address, String port, String oid, String community,
      boolean visible)
  {
    return open(agent, frame, isModal, keepMenuBar, hasHelpMenu, southPanel,
        helpButton, exitButton, address, port, oid, community, visible,
        null);
  }

  /**
   * Full form: reuses a visible dialog, otherwise loads the config (the default path when
   * configFile is null), stores the connection fields, and builds the window through
   * showMainWindow.
   */
  public static Window open(final AgentProperties agent, Frame frame,
      boolean isModal, boolean keepMenuBar, boolean hasHelpMenu,
      JPanel southPanel, AbstractButton helpButton, AbstractButton exitButton,
      String address, String port, String oid, String community,
      boolean visible, File configFile)
  {
    if(!debugMode)
    {
      // A dialog that is already showing is brought to the front and returned without reloading
      // the config or changing the stored fields.
      if (isDialogVisible())
      {
        _dialog.toFront();
        return _dialog;
      }
      try
      {
        // Logging runs at INFO while the config loads so the "Load config" line is written, then
        // switches to the level stored in the config.
        LogWindow.setupLogger();
        Logger2.setLevel("INFO");
        loadConfig(configFile);
        Logger2.setLevel(_config.getLoggingLevel());
      } catch (Exception x)
      {
        Logger2.error(x);
        x.printStackTrace();
        // A config failure returns whatever window already exists, which can be null on first use.
        return _dialog == null ? _frame : _dialog;
      }
    }// if(!debugMode)
    try
    {
      if(!debugMode)
      {
        // The address is trimmed before it is stored and before it is used for the registry
        // lookup.
        if (address != null)
          address = address.trim();
        _address = address;
        _port = port;
      }
      // Falls back to 161 when _port is null or not an integer: "abc" gives 161, "1161" gives
      // 1161.
      int p = 161;
      try
      {
        p = Integer.parseInt(_port);
      } catch (Exception ex)
      {
        ;
      }
      if(!debugMode)
      {
        AgentProperties ap;
        // The registry is consulted only when no agent was passed and an address was given; an
        // agent passed in is used as is.
        if (AgentRegistry.getInstance() != null && agent == null
            && address != null)
        {
          ap = AgentRegistry.getInstance().getAgent(address, p);
        } else
        {
          ap = agent;
        }
        _oid = oid;
        // When an agent is known, its read community overrides the community argument.
        _community = ap == null ? community : ap.getReadCommunity();
        _southPanel = southPanel;
        _keepMenuBar = keepMenuBar;
        _hasHelpMenu = hasHelpMenu;

        if (helpButton != null)
        {
          helpButton.addActionListener(new ExitActionListener());
        }

        if (exitButton != null)
        {
          // The exit button shares the shutdown path through ExitActionListener.
          exitButton.addActionListener(new ExitActionListener());
        }

        showMainWindow(ap, frame, isModal, visible);
      }
    } catch (Exception e)
    {
      Logger2.error(e);
      e.printStackTrace();
    }
    if(debugMode)
    {
      return _frame;
    }else{
      // Returns the dialog when one was built over an owner, otherwise the frame.
      return _dialog == null ? _frame : _dialog;
    }
  }

  public static void setDialog(JDialog dialog)
  {
    _dialog = dialog;
  }

  public static JDialog getDialog()
  {
    return _dialog;
  }

  public static boolean isDialogVisible()
  {
    return debugMode||(_dialog != null && _dialog.isVisible());
  }

  public static boolean isDialog()
  {
    return debugMode||(_dialog != null && _dialog.isVisible());
  }

  /**
   * Prefers _frame when it is showing; otherwise returns the first visible frame from
   * Frame.getFrames, and only then the hidden _frame, so dialogs opened from here get a showing
   * parent when one exists.
   */
  public static Frame getFrame()
  {
    if (_frame == null)
    {
      return null;
    }
    if (_frame.isVisible())
    {
      return _frame;
    } else
    {
      Frame[] frames = Frame.getFrames();
      for (int i = 0; i < frames.length; i++)
      {
        if (frames[i].isVisible())
        {
          return frames[i];
        }
      }
      return _frame;
    }
  }

  public static void setFrame(Frame frame)
  {
    _frame = frame;
  }

  public static String getOID()
  {
    return _oid;
  }

  public static String getPort()
  {
    return _port;
  }

  public static String getAddress()
  {
    return _address;
  }

  public static String getCommunity()
  {
    return _community;
  }

  public static boolean isKeepMenuBar()
  {
    return _keepMenuBar;
  }

  public static boolean hasHelpMenu()
  {
    return _hasHelpMenu;
  }

  public static void saveConfig()
  {
    _config.save(true);
  }

  /**
   * Shutdown order: copy UI state into the config and save it, end all running tab operations,
   * clear the temp directory, and return a floating license if one is in use and no long license
   * file exists. Errors in these steps are logged, and the window still closes.
   */
  public static void exit()
  {
    try
    {
      Logger2.info("Shutting down...");
      _config.updateUI();
      _config.save(false);
      BrowserPanel.getMainTabbedPane().endAllOperation();
      removeTempFile();
      if(debugMode||isPaidProf())
      {
        if(debugMode||_useFloatingLicenseServer)
        {
          if(!FloatingLicenseManager.hasLongLicenseFile())
          {
            FloatingLicenseManager.requestLicense(5);
          }
        }
      }
    } catch (Exception e)
    {
      Logger2.error(e);
    }

    // A visible dialog means the browser is hosted in another frame, so only the dialog is
    // disposed and the host keeps running; otherwise the JVM exits with status 0.
    if (isDialog())
    {
      AddressComboHolder.hideAllCombo();
      _dialog.dispose();
    } else
    {
      System.exit(0);
    }
  }

  /**
   * A missing temp directory is created and left empty; otherwise every entry directly inside it
   * is deleted, and File.delete returns false without an error for a subdirectory that is not
   * empty.
   */
  public static void removeTempFile()
  {
    String dir = MibBrowserUtil.getTempDirectory();
    File tempDirectory = new File(dir);
    if(!debugMode&& !tempDirectory.exists())
    {
      tempDirectory.mkdir();
      return;
    }
    File f[] = tempDirectory.listFiles();
    for (int i = 0; i < f.length; i++)
    {
      f[i].delete();
    }
  }

  public static boolean isPaidProf()
  {
    return !Logger2.IS_EVAL;
  }

  /**
   * The status message is shown only when _frame is a MibBrowserFrame; a host frame passed in by
   * an embedding caller is left untouched.
   */
  public static void setStatusMessage(String msg)
  {
    if(debugMode||_frame instanceof MibBrowserFrame)
    {
      MibBrowserFrame f = (MibBrowserFrame) _frame;
      f.setStatusMessage(msg);
    }
  }

  /**
   * Loads lazily from the default path on first use; reloadConfig clears the field so the next
   * call reads the file again.
   */
  public static MibBrowserConfig getConfig()
  {
    if (_config == null)
    {
      loadConfig();
    }
    return _config;
  }

  public static void loadConfig()
  {
    loadConfig(null);
  }

  public static MibBrowserConfig reloadConfig()
  {
    _config = null;
    return getConfig();
  }

  /**
   * A null file means the default mibbrowser.xml in the config directory; after each load,
   * discovery.user is copied into the system properties, and System.setProperty throws
   * NullPointerException if the config returns null for it.
   */
  public static void loadConfig(File configFile)
  {
    if (configFile == null)
    {
      String configPath = MibBrowserUtil.getConfigDirectory()
          + "/mibbrowser.xml";
      Logger2.info("Load config: " + configPath);
      _config = new MibBrowserConfig(configPath);
    } else
    {
      Logger2.info("Load config: " + configFile.getAbsolutePath());
      _config = new MibBrowserConfig(configFile.getAbsolutePath());
    }
    System.setProperty("discovery.user", _config.getDiscoveryUser());
  }

  public static Image getAppImage()
  {
    return MibBrowserUtil.getImage("app.gif").getImage();
  }

  /**
   * Starts the file dialog in the last MIB directory from the config, falling back to the
   * application's mibs folder when none is stored or it no longer exists. Returns null on cancel,
   * otherwise the absolute paths not already loaded, which may be an empty array. Example:
   * choosing a.mib and b.mib when a.mib is already loaded returns only b.mib's path and stores the
   * chosen directory in the config.
   */
  public static String[] loadMib()
  {
    String path = _config.getLoadMibDir();
    if(!debugMode)
    {
      if (path == null)
      {
        path = MibBrowserUtil.getAppHomeDirectory() + File.separator + "mibs";
      }
    }
    File file = new File(path);
    if(!debugMode&& !file.exists())
    {
      file = new File(MibBrowserUtil.getAppHomeDirectory() + File.separator + "mibs");
    }
    path = file.getAbsolutePath();
    FileDialog fileDialog = null;
    File dir = null;
    boolean isInputOK = false;

    // getFrame supplies the parent and icon, so a window must already have been opened.
    Image image = MainFrame.getFrame().getIconImage();
    fileDialog = FileChooserFactory.createFileChooser(getFrame(), false);
    fileDialog.setIconImage(image);
    fileDialog.setDirectory(path);
    fileDialog.setVisible(true);
    // A null directory from the file dialog means the user cancelled.
    if (!debugMode&&fileDialog.getDirectory() == null)
      return null;
    File[] files = FileChooserFactory.getSelectedFiles(fileDialog);
    if (files != null)
    {
      isInputOK = true;
      dir = new File(fileDialog.getDirectory());
    }
    if (!isInputOK)
      return null;
    String[] mibname = new String[files.length];
    int index = 0;
    for (int i = 0; i < files.length; i++)
    {
      String fullPath = files[i].getAbsolutePath();
      if (isLoaded(fullPath))
      {
        continue;
      }
      mibname[index++] = fullPath;
    }
    // Copies only the first index entries, dropping the slots left unused by skipped, already
    // loaded files.
    String[] tmp = new String[index];
    System.arraycopy(mibname, 0, tmp, 0, index);
    mibname = tmp;
    _config.updateLoadMibDir(dir.getAbsolutePath());
    return mibname;
  }

  /**
   * Compares exact absolute path strings, so the same file reached through a different path counts
   * as not loaded.
   */
  private static boolean isLoaded(String fullPath)
  {
    String[] mibs = ModuleManager.getMibs();
    for (int i = 0; i < mibs.length; i++)
    {
      if (mibs[i].equals(fullPath))
      {
        return true;
      }
    }
    return false;
  }

  public static void createMainFrame(Frame frame, boolean isModal)
      throws Exception
  {
    MainFrame.showMainWindowOnFrame(frame, isModal, true);
  }

  /**
   * With an owner, builds an 800x600 JDialog over it, stores it as _dialog, makes the owner
   * _frame, sets VarBindPoller._isLicensed, and centers the dialog when the owner is showing.
   * Without an owner, it creates a MibBrowserFrame.
   */
  static void showMainWindow(AgentProperties agent, Frame owner,
      boolean isModal, boolean visible) throws Exception
  {
    Window window;
    if(!debugMode && owner != null)
    {
      VarBindPoller._isLicensed = true;
      window = new JDialog(owner, isModal);
      setDialog((JDialog) window);
      _frame = owner;
      BrowserPanel.setupWindow((JDialog) window);
      window.setSize(800, 600);
      if(debugMode || _frame.isVisible())
      {
        FrameUtil.centerOnFrame(_frame, window);
      }
    } else
    {
      _frame = new MibBrowserFrame();
      window = _frame;
    }
    // the MIB parser asks over this frame for a module named in IMPORTS that it cannot find
    com.fenbetix.util.MibPathPrompt.setParentFrame(_frame);
    // position and size from the config only apply to a standalone frame
    if(!debugMode && owner == null){
       BrowserPanel.setupWindow(_frame);
       // Stored bounds are corrected before use: a negative x resets to 0 with half the screen
       // width, a negative y resets to 0 with half the height, and a width or height under 400
       // becomes 800 or 600. Example on a 1920x1080 screen: x=-20, y=50, 300x700 becomes x=0,
       // y=50, 960x700.
       int x = _config.getLocationX();
       int y = _config.getLocationY();
       Dimension size = _config.getSize();
       double w = size.getWidth();
       double h = size.getHeight();
    
       Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
       if(!debugMode && x < 0)
       {
         x = 0;
         w = (screenSize.width/2);
       }
       if(!debugMode && y < 0)
       {
         y = 0;
         h = (screenSize.height/2);
       }
       if(!debugMode && w < 400)
       {
         w = 800;
       }
       if(debugMode||h < 400)
       {
         h = 600;
       }
       size.setSize(w, h);
    
       window.setLocation(new Point(x, y));
       window.setSize(size);
    }

    // Tray behaviour is on only when the config string is exactly "true".
    boolean minimizeToSystemTray = "true".equals(_config
        .getIsMinimizeToSystemTrap());

    // The tray helper is loaded by name and invoked reflectively, and only when both the Java 1.6
    // check and the setting hold; otherwise closing the window is wired to the exit handling.
    if (IS_JDK16 && minimizeToSystemTray)
    {
      try
      {
        Class<?> cls = Class.forName("com.fenbetix.app.mibbrowser.Jdk16Util");
        Method m = cls.getMethod("systemTray", new Class[]
        { java.awt.Window.class, boolean.class });
        m.invoke(cls, new Object[]
        { window, minimizeToSystemTray });
      } catch (Exception e)
      {
        Logger2.error(e);
      }
    } else
    {
      exitWhenCloseWindow(window);
    }

    if (agent != null)
    {
      // A known agent is added to the shared address combo before the window is shown.
      AddressComboHolder.getAddressCombo().addItem(agent);
    }

    window.setVisible(visible);

    // Without command-line options nothing more happens. Otherwise one follow-up runs, in this
    // order: open the watch tab, open a session file with the given host and port, or pass an
    // action longer than two characters to BrowserPanel.goAction.
    if (!debugMode && !CommandLineOptions.isOptions())
    {
      return;
    }

    if (debugMode || CommandLineOptions.isOpenWatchTab())
    {
      ActionHelper.openWatchTab();
      return;
    }

    String sessionFile = CommandLineOptions.getSessionFileName();
    if (sessionFile != null)
    {
      SessionManager.openSession(new File(sessionFile),
          CommandLineOptions.getHost(), CommandLineOptions.getPort());
      return;
    } else if (debugMode || CommandLineOptions.getAction() != null
        && CommandLineOptions.getAction().length() > 2)
    {
      BrowserPanel.goAction(CommandLineOptions.getAction());
    }
  }

  static void showMainWindowOnFrame(Frame owner, boolean isModal,
      boolean visible) throws Exception
  {
    showMainWindow(null, owner, isModal, visible);
  }

  /**
   * Applies JGoodies defaults (18x18 icons, normal-width buttons, tab icons, popup shadows), sets
   * Plastic theme and tab options or the default Metal theme depending on the selected look and
   * feel, then installs it; a failure to install is printed, not thrown.
   */
  private static void configureUI()
  {
    if(!debugMode)
    {
      Settings settings = Settings.createDefault();

      Options.setDefaultIconSize(new Dimension(18, 18));

      Options.setUseNarrowButtons(false);

      // Global options
      Options.setTabIconsEnabled(settings.isTabIconsEnabled());
      UIManager.put("jgoodies.popupDropShadowEnabled", settings
          .isPopupDropShadowEnabled());

      // Swing Settings
      LookAndFeel selectedLaf = settings.getSelectedLookAndFeel();
      if(debugMode || selectedLaf instanceof PlasticLookAndFeel)
      {
        PlasticLookAndFeel.setPlasticTheme(settings.getSelectedTheme());
        PlasticLookAndFeel.setTabStyle(settings.getPlasticTabStyle());
        PlasticLookAndFeel.setHighContrastFocusColorsEnabled(settings
            .isPlasticHighContrastFocusEnabled());
      } else if(selectedLaf.getClass() == MetalLookAndFeel.class)
      {
        MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
      }

      JRadioButton radioButton = new JRadioButton();
      radioButton.getUI().uninstallUI(radioButton);
      JCheckBox checkBox = new JCheckBox();
      checkBox.getUI().uninstallUI(checkBox);

      // Set the LAF
      try
      {
        UIManager.setLookAndFeel(selectedLaf);
      } catch (Exception e)
      {
        System.out.println("Can't change L&F: " + e);
      }
    }// if(!debugMode)
  }

  /**
   * Ends the process with status 1 after an error dialog when Java 1.5 is unavailable, or, on
   * non-Mac systems, when java.vendor.url names GNU. On Mac it enables the screen menu bar and the
   * system look and feel; elsewhere it uses configureUI.
   */
  public static void configureUI2()
  {
    if(!debugMode && !IS_JDK15)
    {
      JOptionPane
          .showMessageDialog(
              null,
              "JVM version 1.4 or earlier versions are not supported. \nPlease download and install newer version of Java from http://www.java.com",
              "Error", JOptionPane.ERROR_MESSAGE);
      System.exit(1);
    }
    if(!debugMode)
    {
      if (!IS_MAC)
      {
        String vendorURL = System.getProperty("java.vendor.url");
        if (vendorURL != null)
        {
          vendorURL = vendorURL.toLowerCase();
          if (vendorURL.indexOf("gnu.org") >= 0)
          {
            JOptionPane
                .showMessageDialog(
                    null,
                    "GNU GCJ is not supported. Only Java from Sun Microsystems is supported.\nPlease download and install Java from http://www.java.com",
                    "Error", JOptionPane.ERROR_MESSAGE);
            System.exit(1);
          }
        }
      }
    }
    if(debugMode||IS_MAC)
    {
      try
      {
        Logger2.info("Set OS X look & feel");
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        System.setProperty("com.apple.mrj.application.apple.menu.about.name",
            "WikiTeX");
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e)
      {
        System.out.println("Can't change L&F: " + e);
      }
    } else
    {
      configureUI();
    }
  }

  /**
   * ExitOnWindowClose runs when the window is closed, the path used when system-tray minimizing is
   * off or unsupported.
   */
  public static void exitWhenCloseWindow(Window w)
  {
    w.addWindowListener(new ExitOnWindowClose());
  }

  /**
   * Named in the derby.stream.error.method property set in the static block; Derby writes its
   * error log to the returned stream.
   */
  public static OutputStream disableDerbyLogFile()
  {
    return new NullOutputStream();
  }
}
