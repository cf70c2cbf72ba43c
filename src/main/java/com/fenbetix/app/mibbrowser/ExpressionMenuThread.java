/*
 * Runs on its own thread and adds one item to the given menu for each expression from
 * MonitorRegistry. Each item is labelled with the localized expression name and wired to an
 * ExpressionAction for that expression. Afterwards the list is published to ActionHelper.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.util.List;

import javax.swing.JMenu;

final class ExpressionMenuThread extends Thread
{

    final JMenu menu;

    ExpressionMenuThread(JMenu jmenu)
    {
        menu = jmenu;
    }

    @Override
    public void run()
    {
        boolean flag = ObfuscationFlags.debugMode;
        List list = MonitorRegistry.getExpressions();
        int count = list.size();
        int i = 0;
        while(i < count) 
        {
            Expression expression = (Expression)list.get(i);
            String expressionString = MibBrowserUtil.getString(expression.getExpressionName());
            ActionHelper.createMenuItem(menu,expressionString,null)
                    .addActionListener(new ExpressionAction(expression));
            i++;
            if(flag)
                return;
        }
        // The field is set only when the loop runs to the end. An early return leaves it
        // unchanged.
        ActionHelper._currentExpressions = list;
    }
}
