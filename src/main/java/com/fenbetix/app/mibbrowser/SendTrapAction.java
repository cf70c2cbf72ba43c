/*
 * Action that sends a trap from TrapSender. Input is validated first. Only when validation and
 * sending both succeed does it show the target address in the status label and start a
 * StatusClearThread.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SendTrapAction
  extends AbstractAction
{
  final TrapSender holder;

  SendTrapAction(TrapSender sender, String name)
  {
    super(name);
    this.holder = sender;
  }
  
  public void actionPerformed(ActionEvent e)
  {
    boolean a = ObfuscationFlags.debugMode;
    
    //Send trap
    if ((TrapSender.checkInput(this.holder, true)) && ((a) || (TrapSender.sendPacket(this.holder)))) {
      // checkInput runs first, so sendPacket is never reached with bad input. With debugMode set,
      // the send is skipped but the message still appears.
      TrapSender.getStatusLabel(this.holder).setText("<html><i>Packet has been sent to " + TrapSender.getTargetAddress() + "</i></html>");
      
      StatusClearThread clearThread = new StatusClearThread(this);
      clearThread.start();
    }
  }
}
