/*
 * Builds a non-floatable tool bar whose pause, clear and settings buttons act on the chart pane
 * selected in a shared tabbed pane. It adds a refresh button when built for a switch port pane,
 * and an add-monitor button when built for a port view pane with listeners. Each click first
 * passes its action command to updateThreadOperation, which pauses, resumes or clears the selected
 * tab if it implements DisplayFlags. actionPerformed then flips the pause button between Pause and
 * Continue, or opens a settings dialog. Because the action command is the button text, relabelling
 * the button is what makes the next click mean the opposite.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.ui.FrameUtil;
import com.ui.IconButton;
import com.ui.ToolBar;
import com.fenbetix.app.mibbrowser.MainFrame;
import com.fenbetix.app.mibbrowser.SettingsDialog;
import com.fenbetix.app.mibbrowser.SwitchPortPane;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class ChartToolBar implements ActionListener
{
  private static final Icon PAUSE_ICON = MibBrowserUtil.getImage(
      "pause.gif");
  private static final Icon CLEAR_ICON = MibBrowserUtil.getImage(
      "cleartable.gif");
  public static final Icon SETTING_ICON = MibBrowserUtil.getImage("set.gif");
  private static final Icon CONTINUE_ICON = MibBrowserUtil.getImage(
      "continue.gif");
  public static final Icon REFRESH_ICON = MibBrowserUtil.getImage("refresh.gif");
  private static final Icon ADDMONITOR_ICON = MibBrowserUtil.getImage(
      "addmonitor.gif");
  private static final String PAUSE_COMMAND = MibBrowserUtil.getString(
      "Pause Chart");
  private static final String CONTINUE_COMMAND = MibBrowserUtil.getString(
      "Continue");
  private static final String CLEARDATA_COMMAND = MibBrowserUtil.getString(
      "clear", "Clear Chart Data");
  private static final String SETTING_COMMAND = MibBrowserUtil.getString(
      "Settings");
  private ToolBar _toolBar;
  private IconButton _pauseBtn;
  private IconButton _monitorToolBtn;
  private JTabbedPane _tabPane;
  private PortViewPane _portViewPane;
  private SwitchPortPane _switchPortPane;
  /**
   * Only the first element is used, as the add-monitor button's listener; a null or empty array
   * means no such button.
   */
  private ActionListener[] _actionListeners;

  /**
   * Port view variant: no refresh button is added, and the add-monitor button appears only when
   * actionListeners holds at least one listener.
   */
  public ChartToolBar(PortViewPane portViewPane, JTabbedPane tabPane,
                      ActionListener[] actionListeners)
  {
    _portViewPane = portViewPane;
    _tabPane = tabPane;
    _actionListeners = actionListeners;
    initToolBar();
  }

  /**
   * Switch port variant: a refresh button is added, and since no port view pane is set,
   * initToolBar returns before any add-monitor button.
   */
  public ChartToolBar(SwitchPortPane switchPortPane, JTabbedPane tabPane)
  {
    _switchPortPane = switchPortPane;
    _tabPane = tabPane;
    initToolBar();
  }

  private void initToolBar()
  {
    // The behaviour described in these comments is the path taken while DisplayFlags.flag is zero.
    int i = DisplayFlags.flag;
    _toolBar = new ToolBar();
    _toolBar.setFloatable(false);
    _pauseBtn = new IconButton(PAUSE_ICON);
    IconButton iconbutton = new IconButton(CLEAR_ICON);
    IconButton iconbutton1 = new IconButton(SETTING_ICON);
    // The text doubles as the action command, so actionPerformed and updateThreadOperation
    // recognise each button by its current label.
    setToolBarButtonCommandAndIcon(_pauseBtn, PAUSE_COMMAND, _pauseBtn.getIcon());
    setToolBarButtonCommandAndIcon(iconbutton, CLEARDATA_COMMAND, iconbutton.getIcon());
    setToolBarButtonCommandAndIcon(iconbutton1, SETTING_COMMAND, iconbutton1.getIcon());
    // These three share this object as listener; the refresh and add-monitor buttons below get
    // their own listeners instead.
    _pauseBtn.addActionListener(this);
    iconbutton.addActionListener(this);
    iconbutton1.addActionListener(this);
    _toolBar.add(_pauseBtn);
    _toolBar.add(iconbutton);
    _toolBar.add(iconbutton1);
    if(i == 0) {
      if(_switchPortPane != null)
      {
        IconButton iconbutton2 = new IconButton(REFRESH_ICON);
        iconbutton2.setToolTipText(MibBrowserUtil.getString("refreshTip",
            "Refresh"));
        // RefreshActionListener reaches back into this tool bar through the static getTabPane and
        // getSwitchPortPane accessors.
        iconbutton2.addActionListener(new RefreshActionListener(this));
        _toolBar.add(iconbutton2);
      }
    }
    // From here the add-monitor button needs a port view pane and a non-empty listener array, so a
    // switch-port tool bar stops at the next return.
    if(i == 0) {
      if(_portViewPane == null)
      {
        return;
      }
    }
    if(_actionListeners == null) {
      if(i == 0) {
        return;
      }
    }
    if(_actionListeners.length <= 0)
      return;
    _monitorToolBtn = new IconButton(ADDMONITOR_ICON);
    _monitorToolBtn.setToolTipText(
        MibBrowserUtil.getString("AddMonitor", "Add Performance Monitor"));
    // Only the first listener is attached; later array entries are not used here.
    _monitorToolBtn.addActionListener(_actionListeners[0]);
    _toolBar.add(_monitorToolBtn);
  }

  public ToolBar getToolBar()
  {
    return _toolBar;
  }

  /**
   * Label, action command and tooltip are set to the same text, so changing the label also changes
   * the command the next click reports.
   */
  public void setToolBarButtonCommandAndIcon(IconButton iconButton, String text,
                                             Icon icon)
  {
    iconButton.setText(text);
    iconButton.setActionCommand(text);
    iconButton.setToolTipText(text);
    iconButton.setIcon(icon);
  }

  public IconButton getPauseButton()
  {
    return _pauseBtn;
  }

  /**
   * Null when initToolBar returned before creating the add-monitor button.
   */
  public IconButton getMonitorToolButton()
  {
    return _monitorToolBtn;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    int i = DisplayFlags.flag;
    Object obj = e.getSource();
    String s = e.getActionCommand();
    // Runs before the button is relabelled, so the selected pane reacts to the command actually
    // clicked. For example, Pause sets the pane waiting, and only then does the button turn into
    // Continue.
    updateThreadOperation(s);
    if(i == 0) {
      if(s.equals(PAUSE_COMMAND))
      {
        // The cast is on the event source; only the pause button ever carries the Pause or
        // Continue command.
        setToolBarButtonCommandAndIcon((IconButton) obj, CONTINUE_COMMAND,
                                       CONTINUE_ICON);
        if(i == 0) {
          return;
        }
      }
      if(i == 0) {
        if(s.equals(CONTINUE_COMMAND))
        {
          setToolBarButtonCommandAndIcon((IconButton) obj, PAUSE_COMMAND,
                                         PAUSE_ICON);
          if(i == 0) {
            return;
          }
        }
        if(i == 0) {
          // Clear needs nothing here beyond updateThreadOperation. Settings opens a dialog
          // matching the pane type: colour settings for a port view pane, general settings for a
          // switch port pane. Each constructor sets only one of the two, so at most one dialog
          // opens.
          if(s.equals(SETTING_COMMAND)) {
            if(i == 0) {
              if(_portViewPane != null)
              {
                ColorSettingsDialog colorsettingsdialog = new
                    ColorSettingsDialog(MainFrame.getFrame(), true);
                colorsettingsdialog.setSize(new Dimension(380, 400));
                FrameUtil.centerOnFrame(MainFrame.getFrame(), colorsettingsdialog);
                colorsettingsdialog.setVisible(true);
              }
            }
            if(_switchPortPane != null)
            {
              SettingsDialog settingsdialog = new SettingsDialog(
                  MainFrame.getFrame());
              settingsdialog.setSize(new Dimension(580, 200));
              FrameUtil.centerOnFrame(MainFrame.getFrame(), settingsdialog);
              settingsdialog.setVisible(true);
            }
          }
        }
      }
    }
  }

  /**
   * Forwards pause, continue and clear to the tab currently selected in the shared tabbed pane,
   * but only when that tab implements DisplayFlags. A null tab pane, a tab of another type, or the
   * Settings command changes nothing.
   */
  private void updateThreadOperation(String actionCmd)
  {
    int i = DisplayFlags.flag;
    if(i == 0) {
      if(_tabPane == null) {
        if(i == 0) {
          return;
        }
      }
    }
    Component component = _tabPane.getSelectedComponent();
    if (i == 0) {
      if (!(component instanceof DisplayFlags)) {
        if(i == 0) {
          return;
        }
      }
    }
    DisplayFlags dataCollectThreadControl = (DisplayFlags)
        component;
    if(i == 0) {
      if(actionCmd.equals(PAUSE_COMMAND))
      {
        dataCollectThreadControl.setWaitStatus(true);
        if(i == 0) {
          return;
        }
      }
      if(i == 0) {
        if(actionCmd.equals(CONTINUE_COMMAND))
        {
          dataCollectThreadControl.setWaitStatus(false);
          if(i == 0) {
            return;
          }
        }
        if(actionCmd.equals(CLEARDATA_COMMAND))
          dataCollectThreadControl.clearChartData();
      }
    }
  }

  /**
   * Package-level accessors for RefreshActionListener, which as a separate class cannot read these
   * private fields.
   */
  static JTabbedPane getTabPane(ChartToolBar toolBar)
  {
    return toolBar._tabPane;
  }

  static SwitchPortPane getSwitchPortPane(ChartToolBar toolBar)
  {
    return toolBar._switchPortPane;
  }
}
