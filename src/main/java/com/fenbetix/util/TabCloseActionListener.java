package com.fenbetix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TabCloseActionListener implements ActionListener
{
	final CustomTabbedPaneUI this$0;

	TabCloseActionListener(CustomTabbedPaneUI tabbedpaneui)
    {
        this$0 = tabbedpaneui;
    }

    // closes every tab except the selected one
    public void actionPerformed(ActionEvent actionevent)
    {
		// Tab 0 is never closed; every loop starts from index 1.
		int i = CustomTabbedPaneUI.accessSelectionPane(this$0).getSelectedIndex();
        if(i == 0)
        {
            // Each call closes index 1 and the remaining tabs shift left, so the count is read
            // once before the loop.
            for(int j = 1, n = CustomTabbedPaneUI.accessTabCount(this$0); j < n; j++)
                ((TabCloseNotifier)CustomTabbedPaneUI.accessCloseAllTarget(this$0)).fireCloseTabEvent(null, 1);

            return;
        }
        int k;
        // Closes index 1 once for each tab between 0 and the selected one; selected index 3 closes
        // tabs 1 and 2.
        for(k = 1; k < i; k++)
            ((TabCloseNotifier)CustomTabbedPaneUI.accessCloseLeftTarget(this$0)).fireCloseTabEvent(null, 1);

        // After the left side closes, the selected tab sits at index 1.
        CustomTabbedPaneUI.accessSelectionTarget(this$0).setSelectedIndex(1);
        int count = CustomTabbedPaneUI.accessTabPane(this$0).getTabCount();
        // The count is read once here, and each pass closes index 2 so the tabs to the right shift
        // in.
        for(k = 2; k < count; k++)
            ((TabCloseNotifier)CustomTabbedPaneUI.accessCloseRightTarget(this$0)).fireCloseTabEvent(null, 2);
    }
}
