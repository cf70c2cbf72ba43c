/*
 * Runs a Netty TCP server on a port, giving each accepted connection a PipelineInitializer built
 * with this object. It also holds a TrapReceiver that getSession exposes. start blocks until the
 * server channel closes and then shuts down both event loop groups; close shuts down whatever
 * groups start stored and clears them.
 */
package com.fenbetix.snmp;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.SocketException;

public class SnmpServerTransport
{

	private int _port;
	EventLoopGroup[] _groups;
	private TrapReceiver _session;

	public SnmpServerTransport(int port)
	{
		_port = port;
		try
		{
			// If the TrapReceiver constructor throws SocketException, the exception is only
			// printed and _session stays null.
			_session = new TrapReceiver(-1);
		}
		catch(SocketException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Leaves the port at 0 and the session null until setParams is called.
	 */
	public SnmpServerTransport()
	{
	}

	public SnmpServerTransport(int port, TrapReceiver session)
	{
		_port = port;
		_session = session;
	}

	public void setParams(Integer port, TrapReceiver session)
	{
		_port = port;
		_session = session;
	}

	/**
	 * Returns null when the TrapReceiver could not be created, or when the no-argument constructor
	 * was used without setParams.
	 */
	static TrapReceiver getSession(SnmpServerTransport object)
	{
		return object._session;
	}

	public void start() throws Exception
	{
		EventLoopGroup bossGroup = new NioEventLoopGroup();
		EventLoopGroup workerGroup = new NioEventLoopGroup();
		// The groups are stored before binding, so close called from another thread can reach them
		// while start is still blocked.
		_groups = new EventLoopGroup[2];
		_groups[0] = bossGroup;
		_groups[1] = workerGroup;
		try
		{
			ServerBootstrap b = new ServerBootstrap();
			b.group(bossGroup, workerGroup)
					.channel(NioServerSocketChannel.class)
					.childHandler(new PipelineInitializer(this))
					.option(ChannelOption.SO_BACKLOG, 128)
					.childOption(ChannelOption.SO_KEEPALIVE, true);

			// Bind and start to accept incoming connections.
			ChannelFuture f = b.bind(_port).sync();

			// Wait until the server socket is closed.
			f.channel().closeFuture().sync();
		}
		finally
		{
			workerGroup.shutdownGracefully();
			bossGroup.shutdownGracefully();
		}
	}

	public void close()
	{
		final int licenseFlag = PduBase.licenseFlag;
		if(licenseFlag == 0)
		{
			// A close before start, or a repeated close, returns here because _groups is null.
			if(_groups == null)
			{
				return;
			}
		}
		EventLoopGroup[] groups = _groups;
		int count = groups.length;

		for(int i = 0; i < count; ++i)
		{
			EventLoopGroup group = groups[i];
			group.shutdownGracefully();
			if(licenseFlag != 0)
			{
				return;
			}
		}

		// Clearing _groups makes the next close a no-op.
		_groups = null;
	}

	public static void main(String[] args) throws Exception
	{
		final int licenseFlag = PduBase.licenseFlag;
		int port;
		if(licenseFlag == 0)
		{
			// The port comes from the first argument, defaulting to 1622. A non-numeric argument
			// throws NumberFormatException.
			if(args.length > 0)
			{
				port = Integer.parseInt(args[0]);
				if(licenseFlag != 0)
				{
					port = 1622;
				}
			}
			else
			{
				port = 1622;
			}
		}
		else
		{
			port = args.length;
		}

		new SnmpServerTransport(port).start();
	}
}
