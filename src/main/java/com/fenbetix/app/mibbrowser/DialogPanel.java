/*
 * Action listener that, when fired, builds and shows a child dialog of the agent properties dialog
 * where the user types IP addresses. Apply hands the text area and the dialog to
 * ApplyAddressesAction, which adds a copy of the selected agent for each address. Cancel hands the
 * dialog to a separate cancel listener.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Copy settings to other agents, button pressed listener
 */
class DialogPanel implements ActionListener {
    final AgentPropertiesDialog owner;

    DialogPanel(AgentPropertiesDialog dialog) {
        owner = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // A new dialog is built on every press and is owned by the properties dialog.
        final JDialog dialog = new JDialog(owner);
        dialog.setTitle("Copy settings to other agents");

        JPanel panel = new JPanel();

        panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel.setLayout(new BorderLayout(10, 10));

        panel.add(new JLabel("Enter IP addresses separated by comma or new line"), BorderLayout.NORTH);

        // The Apply listener reads this area's text only when Apply is pressed, so it uses
        // whatever has been typed by then.
        final JTextArea area = new JTextArea();
        panel.add(area, BorderLayout.CENTER);

        JPanel btnPanel = new JPanel();
        JButton btnApply = new JButton("Apply");
        JButton btnCancel = new JButton("Cancel");
        btnApply.addActionListener(new ApplyAddressesAction(this, area, dialog));
        btnCancel.addActionListener(new CopySettingsCancelListener(this, dialog));

        btnPanel.add(btnApply);
        btnPanel.add(btnCancel);
        panel.add(btnPanel, BorderLayout.SOUTH);

        dialog.setContentPane(panel);
        // The size is set before centering, so the position is computed from the final 500x300
        // size.
        dialog.setSize(500, 300);

        FrameUtil.centerOnFrame(owner, dialog);
        // A JDialog made with just an owner is non-modal, so this call returns at once and the
        // handler ends while the dialog stays open.
        dialog.setVisible(true);
    }

}
