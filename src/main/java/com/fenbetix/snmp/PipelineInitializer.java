/*
 * Prepares each new Netty socket channel by appending an SnmpMessageDecoder built from the
 * transport's session, so that channel's inbound data passes through it.
 */
package com.fenbetix.snmp;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;

class PipelineInitializer extends ChannelInitializer<SocketChannel> {

  final SnmpServerTransport transport;

  PipelineInitializer(SnmpServerTransport transport) {
    this.transport = transport;
  }

  @Override
  public void initChannel(SocketChannel channel) throws Exception {
    channel.pipeline().addLast(
      new SnmpMessageDecoder(SnmpServerTransport.getSession(transport))
    );
  }

}
