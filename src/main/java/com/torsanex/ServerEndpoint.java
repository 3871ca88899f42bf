/*
 * Immutable pairing of a host name and a port for a server connection, rendered by toString as
 * host:port.
 */
package com.torsanex;

public class ServerEndpoint
{
	public final String host;
	public final int port;

	public ServerEndpoint(String host, int port)
	{
		this.host = host;
		this.port = port;
	}
	
	/**
	 * 
	 * @return The connection-point in host:port format
	 */
	@Override
	public final String toString()
	{
		return this.host + ":" + this.port;
	}
}
