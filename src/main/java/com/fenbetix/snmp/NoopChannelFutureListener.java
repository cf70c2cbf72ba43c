package com.fenbetix.snmp;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

/**
 * A listener that ignores channel completion, for writes whose result is not needed.
 */
class NoopChannelFutureListener implements ChannelFutureListener {
  final TrapReceiver2 owner;

  NoopChannelFutureListener(TrapReceiver2 trapReceiver2) {
    owner = trapReceiver2;
  }

  @Override
  public void operationComplete(ChannelFuture future) {
  }
}
