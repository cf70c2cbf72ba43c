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
    while (in.readableBytes() >= 2)
    {
      int start = in.readerIndex();
      int first = in.getUnsignedByte(start + 1);
      int header = 2;
      long length = first;
      if (first > 0x80)
      {
        int n = first & 0x7f;
        if (n > 4)
        {
          Logger2.warn("Invalid BER length, closing " + ctx.channel().remoteAddress());
          in.skipBytes(in.readableBytes());
          ctx.close();
          return;
        }
        if (in.readableBytes() < 2 + n)
          return;
        length = 0;
        for (int i = 0; i < n; i++)
          length = (length << 8) | in.getUnsignedByte(start + 2 + i);
        header += n;
      }
      else if (first == 0x80)
      {
        Logger2.warn("Indefinite BER length not supported, closing " + ctx.channel().remoteAddress());
        in.skipBytes(in.readableBytes());
        ctx.close();
        return;
      }
      if (in.readableBytes() < header + length)
        return;
      byte[] message = new byte[(int) (header + length)];
      in.readBytes(message);
      InetSocketAddress remote = (InetSocketAddress) ctx.channel().remoteAddress();
      _session.process(message, message.length, remote.getAddress(), remote.getPort(), new TrapReceiver2(ctx));
    }
  }
}
