package com.fenbetix.app.mibbrowser;

/**
 * Opens a table view in a new tab of the main tabbed pane.
 */
class OpenTableTabThread
  extends Thread
{
  final TableTabOpener holder;

  OpenTableTabThread(TableTabOpener opener)
  {
    this.holder = opener;
  }
  
  /**
   * Builds the view, then adds and selects its tab, all directly from this thread's run.
   */
  public void run()
  {
    TableTabOpener.getTableData(this.holder).getVars();
    MainTabbedPane mainTabbedPane = BrowserPanel.getMainTabbedPane();
    
    TableView2 tableView = new TableView2(MainFrame.getFrame(), TableTabOpener.getTableData(this.holder));
    mainTabbedPane.addTab(tableView.getTitle(), tableView, tableView.getCloseListener());
    // Selecting the new tab brings it to the front at once.
    mainTabbedPane.setSelectedComponent(tableView);
  }
}
