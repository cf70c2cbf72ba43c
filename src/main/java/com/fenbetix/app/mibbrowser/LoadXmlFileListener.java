/*
 * Menu action that loads an XML file into the browser's result table.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoadXmlFileListener implements ActionListener
{

    LoadXmlFileListener()
    {
        super();
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        // The chooser gets the current result model, which receives the loaded data.
        new XmlFileChooser(BrowserPanel.getResultModel());
    }
}
