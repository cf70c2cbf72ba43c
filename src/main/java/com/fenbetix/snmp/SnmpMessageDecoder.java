package com.fenbetix.snmp;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.net.InetSocketAddress;
import java.util.List;

import com.fenbetix.util.Logger2;

/**
 * Cuts the TCP stream of a connection into SNMP messages (one BER SEQUENCE
 * each) and hands each message to the trap receiver, which answers through
 * the channel.
 */
class SnmpMessageDecoder extends ByteToMessageDecoder
{
  private final TrapReceiver _session;

  SnmpMessageDecoder(TrapReceiver session)
  {
    _session = session;
  }

  @Override
  protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out)
  {
    // Two bytes is the smallest possible header: one tag octet and one length octet.
    while (in.readableBytes() >= 2)
    {
      int start = in.readerIndex();
      // the tag and length octets: at most 1 + 5 of them
      byte[] head = new byte[Math.min(in.readableBytes(), 6)];
      // getBytes leaves the reader index alone, so a partial message stays in the buffer for the
      // next decode call.
      in.getBytes(start, head);
      int header;
      long length;
      try
      {
        BerDecoder decoder = new BerDecoder(head, head.length);
        length = decoder.decodeHeader();
        header = decoder.getPosition();
      }
      catch (SnmpSecurityException e)
      {
        // the length octets may not all have come yet
        if (head.length < 6)
          return;
        Logger2.warn("Invalid BER length, closing " + ctx.channel().remoteAddress());
        in.skipBytes(in.readableBytes());
        ctx.close();
        return;
      }
      // The header is parsed again on every call until the whole message has arrived; nothing is
      // consumed before then.
      if (in.readableBytes() < header + length)
        return;
      byte[] message = new byte[(int) (header + length)];
      in.readBytes(message);
      // The cast assumes the channel has an IP socket address, and every message gets its own
      // ChannelTransport over the same context.
      InetSocketAddress remote = (InetSocketAddress) ctx.channel().remoteAddress();
      _session.process(message, message.length, remote.getAddress(), remote.getPort(), new ChannelTransport(ctx));
    }
  }
}
