/*
 * Close listener that ends all sessions of the PollTableView it was given, once the window-close
 * event reaches closeOperation.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.CloseListener;

import java.awt.event.MouseEvent;

/**
 * 监听窗口关闭事件
 */
class EndSessionsCloseListener implements CloseListener
{
	EndSessionsCloseListener(PollTableView tb)
	{
		this.tableView = tb;
	}
	
	// 事件触发时的操作
	@Override
	public void closeOperation(MouseEvent e)
	{
		tableView.endAllSessions();
	}
	
	final PollTableView tableView;
}
