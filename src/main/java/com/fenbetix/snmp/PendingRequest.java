/*
 * Marks a request awaiting its response; the dispatcher sets notified before notifying.
 */
package com.fenbetix.snmp;

/**
 * The pending request
 */
class PendingRequest
{
  final RequestHandler handler;
  boolean notified;

  PendingRequest(RequestHandler handler)
  {
    this.handler = handler;
    this.notified = false;
  }
}
