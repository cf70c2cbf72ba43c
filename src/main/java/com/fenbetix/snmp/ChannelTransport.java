/*
 * Sends datagram bytes through a Netty channel context: each send copies the first length bytes of
 * data into a buffer from the context's allocator, then writes and flushes it with a
 * NoopChannelFutureListener attached.
 */
package com.fenbetix.snmp;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.net.InetAddress;

class ChannelTransport implements DatagramSender
{
	ChannelHandlerContext _ctx;

	public ChannelTransport(ChannelHandlerContext ctx)
	{
		_ctx = ctx;
	}

	@Override
	public void send(InetAddress address, int port, byte[] data, int length) throws IOException
	{
		ByteBuf packet = _ctx.alloc().buffer(length);
		packet.writeBytes(data, 0, length);
		_ctx.writeAndFlush(packet).addListener(new NoopChannelFutureListener(this));
	}
}
