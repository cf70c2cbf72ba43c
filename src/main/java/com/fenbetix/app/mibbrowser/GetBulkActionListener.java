package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Perform getbulk action.
 */
final class GetBulkActionListener implements ActionListener {

    /**
     * Hands the "getbulk" action to BrowserPanel.
     */
    GetBulkActionListener() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        BrowserPanel.goAction("getbulk");
    }

}
