package com.fenbetix.net.server;

/**
 * This is a generic transport exception class.
  */
public class TransportException extends RuntimeException
{

}
