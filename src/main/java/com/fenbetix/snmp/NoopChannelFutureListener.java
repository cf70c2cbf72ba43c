/*
 * Listens for Netty channel future completion and does nothing with the result, whether the
 * operation succeeded or failed.
 */
package com.fenbetix.snmp;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

class NoopChannelFutureListener implements ChannelFutureListener {
  final ChannelTransport owner;

  NoopChannelFutureListener(ChannelTransport channelTransport) {
    owner = channelTransport;
  }

  @Override
  public void operationComplete(ChannelFuture future) {
  }
}
