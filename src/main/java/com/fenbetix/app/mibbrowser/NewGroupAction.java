/*
 * Creates a new address group in the group address dialog. It asks for a name, rejects empty names
 * and names AgentRegistry already knows, appends the name to the group list and selects it. It
 * then clears and enables the address area for entry, enables save and disables modify. The names
 * list must use a DefaultListModel, because the model is cast to that type directly. This action
 * writes nothing to AgentRegistry; it only changes the dialog's widgets.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

class NewGroupAction implements ActionListener
{
    /**
     * The owning dialog's widgets are shared with it; this action changes their contents and
     * enabled state.
     */
    final JList names;                                                                         
    final JTextArea addresses;                                                                 
    final JButton saveButton;                                                                  
    final JButton modifyButton;                                                                
    final GroupAddressDialog groupAddressDialog;

    NewGroupAction(GroupAddressDialog groupAddressDialog, JList names,
            JTextArea addresses, JButton saveButton, JButton modifyButton)                     
    {
        this.groupAddressDialog = groupAddressDialog;
        this.names = names;                                                                    
        this.addresses = addresses;                                                            
        this.saveButton = saveButton;                                                          
        this.modifyButton = modifyButton;                                                      
    }                                                                                        

    public void actionPerformed(ActionEvent e)                        
    {                                                                                        
        
        String groupName ;                                                                  
        // showInputDialog returns null when the user cancels, so cancelling produces the same
        // empty-name error as blank input.
        groupName = JOptionPane.showInputDialog("Name of new group");                    
                                                                                           
                                                                                           
        // A whitespace-only name such as three spaces trims to length zero and is rejected; a name
        // with outer spaces passes and is stored untrimmed.
        if(groupName == null || groupName.trim().length() == 0)                            
        {                                                                                  
            JOptionPane.showMessageDialog(groupAddressDialog,"Group name cannot be empty",MibBrowserUtil.getString("Error"),JOptionPane.ERROR_MESSAGE);
            return;                                                                        
        }                                                                                  
                                                                                           
        // The group counts as existing when AgentRegistry returns a non-null agent list for that
        // exact name.
        if (AgentRegistry.getInstance().getAgentsInGroup(groupName) != null)               
        {                                                                                  
            JOptionPane.showMessageDialog(groupAddressDialog,"Group already exists.",MibBrowserUtil.getString("Error"),JOptionPane.ERROR_MESSAGE);
            return;                                                                        
        }
        DefaultListModel listModel = (DefaultListModel)names.getModel();
        // Adding at index getSize() appends to the end, and the new last row is then selected.
        listModel.add(listModel.getSize(), groupName);                                  
        names.setSelectedIndex(listModel.getSize()-1);

        // The address area is cleared and enabled for the new group's addresses, and then receives
        // focus.
        addresses.setText("");                                                             
        addresses.setEnabled(true);                                                        
        saveButton.setEnabled(true);                                                       
        modifyButton.setEnabled(false);                                                    
                                                                                           
        addresses.requestFocus();                                                          
    }                                                                                        
}
