/*
 * Rotates a table view on each button press. It flips the view's orientation, then rebuilds the
 * table inside the scroll pane that was current before the flip.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class TableRotateListener implements ActionListener {

    public TableRotateListener(JPanel jpanel, TableView tableview) {
        _panel = jpanel;
        _view = tableview;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // The scroll pane is fetched before flip, so recreateTable gets the pane that was on
        // screen before the change.
        JScrollPane jscrollpane = _view.getCurrentScroll();
        _view.flip();
        _view.recreateTable(jscrollpane);
    }

    JPanel _panel;
    TableView _view;
}
