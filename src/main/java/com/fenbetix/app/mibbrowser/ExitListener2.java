/*
 * Action listener that shuts the application down through MainFrame.exit whenever its bound
 * control fires, ignoring the event's details.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// Referenced classes of package com.fenbetix.app.mibbrowser:
//            MainFrame

final class ExitListener2
    implements ActionListener
{

    ExitListener2()
    {
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        MainFrame.exit();
    }
}
