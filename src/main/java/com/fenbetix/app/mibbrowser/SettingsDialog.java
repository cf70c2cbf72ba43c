/*
 * Chart settings dialog whose constructor fills the interval field and router combo from the
 * shared ChartSettings and attaches the Apply and Cancel listeners. It then lays out a JGoodies
 * form with a routers row, a polling-interval row and a warning note. Add and Remove buttons
 * beside the router combo act on the dialog through their own listeners. Other classes reach the
 * private components and check() only through the static accessors at the end.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.chart.ChartModel;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the dialog for chart's settings.
 */
public class SettingsDialog extends JDialog {

  public SettingsDialog(Frame owner) {
    super(owner, MibBrowserUtil.getString("Settings"));

    // Field initializers, even those declared further down, run before this body, so the combo and
    // text field already exist when initData fills them.
    initData();
    initListener();
    layoutComps();
  }

  private JTextField _intervalField = new JTextField();
  private JButton _applyBtn = new JButton(MibBrowserUtil.getString("Apply"));
  private JButton _cancelBtn = new JButton(MibBrowserUtil.getString("Cancel"));

  private void initData() {
    boolean debug = ObfuscationFlags.debugMode;

    ChartSettings settings = ChartSettings.getInstance();
    String interval = settings.getInterval();
    _intervalField.setText(interval);

    String[] routers = settings.getHosts();
    String[] communities = settings.getCommunities();
    // Hosts and communities are read as parallel arrays, so communities needs at least as many
    // entries as hosts; a host router1 with community public is listed as "router1 (public)".
    for (int i = 0; i < routers.length; i++) {
      _routers.addItem(routers[i] + " (" + communities[i] + ")");
      if (debug) {
        break;
      }
    }
  }

  private JComboBox _routers = new JComboBox();

  private void initListener() {
    _applyBtn.addActionListener(new ApplyListener(this));
    _cancelBtn.addActionListener(new SettingsDialogCancelListener(this));
  }

  private void layoutComps() {
    Container contentPane = this.getContentPane();
    // columns, then rows
    FormLayout panel1Layout = new FormLayout("left:pref, 3dlu, pref:grow, 3dlu, pref",
        "p, 3dlu, p,3dlu, p,3dlu, p");
    CellConstraints cc = new CellConstraints();
    PanelBuilder builder = new PanelBuilder(panel1Layout);
    builder.setDefaultDialogBorder();

    builder.addLabel("Routers (for MAC/IP mapping):", cc.xy(1, 1));
    builder.add(_routers, cc.xy(3, 1));
    JPanel btnPane2 = new JPanel();
    JButton addRouterBtn = new JButton("Add");
    addRouterBtn.addActionListener(new OpenRouterSettingsAction(this));
    btnPane2.add(addRouterBtn);
    JButton deleteRouterBtn = new JButton("Remove");
    deleteRouterBtn.addActionListener(new RemoveComboItemListener(this));
    btnPane2.add(deleteRouterBtn);
    builder.add(btnPane2, cc.xy(5, 1));

    builder.addLabel(MibBrowserUtil.getString("msgPollEvery", "Chart Polling Interval:"), cc.xy(1, 3));
    builder.add(_intervalField, cc.xy(3, 3));
    builder.addLabel(MibBrowserUtil.getString("second", "seconds"), cc.xy(5, 3));

    final JLabel noteLabel = new JLabel(MibBrowserUtil
        .getString("warnTooSmallInterval", "<html><font color=red>Note: "
            + "&nbsp; Too small interval value may result in inaccurate results.</font></html>"));
    FormLayout txtLayout = new FormLayout("pref", "pref");
    PanelBuilder builder2 = new PanelBuilder(txtLayout);
    builder2.add(noteLabel, cc.xy(1, 1));
    // Spans all five columns of row 5, so the note is not squeezed into the label column.
    builder.add(builder2.getPanel(), cc.xywh(1, 5, 5, 1));

    JPanel btnPane1 = new JPanel();
    btnPane1.add(_applyBtn);
    btnPane1.add(_cancelBtn);

    // Pressing Enter in the dialog triggers Apply.
    this.getRootPane().setDefaultButton(_applyBtn);

    contentPane.add(builder.getPanel(), BorderLayout.CENTER);
    contentPane.add(btnPane1, BorderLayout.SOUTH);
  }

  /**
   * Validates the interval in this order: empty, not an integer, not positive, then shorter than
   * ChartModel.getLinkTime(). Each failure shows its message and returns false. For "2", 2000 ms
   * is compared with the link time: 2500 gives a warning and false, while 1500 gives true.
   */
  private boolean check() {
    boolean debug = ObfuscationFlags.debugMode;
    String text = this._intervalField.getText().trim();
    String timeText = MibBrowserUtil.getString("msgIntervalInvalidNumber", "Interval must be an integer.");
    int input = debug ? 1 : 0;
    if (!debug) {
      if (text.length() == 0) {
        timeText = MibBrowserUtil.getString("IntervalNullError", "Interval can\'t be null.");
        JOptionPane.showMessageDialog(this.getRootPane().getParent(), timeText);
        return false;
      }

      try {
        int linkTime = Integer.valueOf(text).intValue();
        if (!debug) {
          if (linkTime <= 0) {
            timeText = MibBrowserUtil.getString("msgIntervalInvalidNumber", "Interval must be a positive value");
            JOptionPane.showMessageDialog(this.getRootPane().getParent(), timeText);
            if (!debug) {
              return false;
            }
          }

          // compare the interval in milliseconds with the agent's response time
          input = Long.compare((long) (linkTime * 1000), ChartModel.getLinkTime());
        }

        if (!debug) {
          if (input < 0) {
            timeText = MibBrowserUtil.getString("The interval value is smaller than SNMP agent\'s response time.");
            JOptionPane.showMessageDialog(this.getOwner(), timeText,
                MibBrowserUtil.getString("Warning"), JOptionPane.WARNING_MESSAGE);
            if (!debug) {
              return false;
            }
          }

          // Reaching here means the interval is at least the link time, so the result is forced to
          // true.
          input = 1;
        }

        return input != 0;
      } catch (Exception ex) {
        // A non-numeric entry such as "5s" lands here and shows the integer message set at the
        // start.
        JOptionPane.showMessageDialog(this.getRootPane().getParent(), timeText);
        if (!debug) {
          return false;
        }
      }
    }

    JOptionPane.showMessageDialog(this.getRootPane().getParent(), timeText);
    return false;
  }

  /**
   * Static accessors let other classes in the package validate the dialog and read its private
   * components.
   */
  static boolean checkSettings(SettingsDialog dialog) {
    return dialog.check();
  }

  static JTextField getIntervalField(SettingsDialog dialog) {
    return dialog._intervalField;
  }

  static JComboBox getRouters(SettingsDialog dialog) {
    return dialog._routers;
  }
}
