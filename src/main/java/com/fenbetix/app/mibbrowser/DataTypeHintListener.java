/*
 * Reacts to a change of data type in a VarBindPanel by adjusting its value field. DateAndTime
 * fills an empty field with the current time and shows a format hint, IpAddress shows an address
 * hint, and every other type leaves the field and its hint as they were.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.HintTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

class DataTypeHintListener implements ActionListener {
    final VarBindPanel this$0;

    DataTypeHintListener(VarBindPanel this$0) {
        this.this$0 = this$0;
    }

    public void actionPerformed(ActionEvent event) {
        boolean debug = ObfuscationFlags.debugMode;
        Object item = VarBindPanel.getTypeField(this.this$0).getSelectedItem();
        if (!debug) {
            // With nothing selected the type counts as OctetString, which matches neither case
            // below, so nothing changes.
            if (item == null) {
                item = "OctetString";
            }
        }

        String name = item.toString();
        boolean equals = "DateAndTime".equals(name);
        if (!debug) {
            if (equals) {
                HintTextField valueField = VarBindPanel.getValueField(this.this$0);
                String now;
                if (!debug) {
                    // Only a blank or whitespace-only field is filled, so a value the user already
                    // typed is kept.
                    if (valueField.getText().trim().length() == 0) {
                        now = VarBindPanel.getFormat().format(new Date());
                        VarBindPanel.getValueField(this.this$0).setText(now);
                    }

                    valueField = VarBindPanel.getValueField(this.this$0);
                }

                valueField.setHint("Format is year-month-dayOfMonth,hour:minute:second");
                // Returning here stops the IpAddress check from running after the DateAndTime
                // case.
                if (!debug) {
                    return;
                }
            }

            equals = "IpAddress".equals(name);
        }

        if (equals) {
            VarBindPanel.getValueField(this.this$0).setHint("IPv4 or IPv6 address. IPv6 Format: 2x:2x:2x:2x:2x:2x:2x:2x - e.g.  2001:0db8:85a3:0000:0000:8a2e:0370:7334");
        }

    }
}
