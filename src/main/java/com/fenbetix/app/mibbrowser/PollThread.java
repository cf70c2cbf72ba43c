package com.fenbetix.app.mibbrowser;

import javax.swing.SwingUtilities;

/**
 * Opens a table view in a new tab of the main tabbed pane.
 */
class PollThread
  extends Thread
{
  final PollActionListener holder;

  PollThread(PollActionListener opener)
  {
    this.holder = opener;
  }
  
  /**
   * Builds the view, then adds and selects its tab, on the event dispatch thread.
   */
  public void run()
  {
    PollActionListener.getPollData(this.holder).getVars();
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        MainTabbedPane mainTabbedPane = BrowserPanel.getMainTabbedPane();

        PollTableView tableView = new PollTableView(MainFrame.getFrame(), PollActionListener.getPollData(holder));
        mainTabbedPane.addTab(tableView.getTitle(), tableView, tableView.getCloseListener());
        // Selecting the new tab brings it to the front at once.
        mainTabbedPane.setSelectedComponent(tableView);
      }
    });
  }
}
