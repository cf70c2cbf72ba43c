package com.fenbetix.snmp;

import java.io.IOException;
import java.io.Serializable;

/**
 * AgentX session with master agent, which can also do table index allocation
 * by using {@link #allocateTableIndices} and {@link #deallocateTableIndices}.
 */
public interface AgentXSession2 extends Serializable
{
  /**
   * Register to master agent.
   *
   * @param  oidString The subtree root OID of the registering sub-agent, such as "1.3.6.1.3.22".
   *
   * @return subtreeID
   *
   * @throws IOException if exceptions occur
   */
  int register(String oidString) throws IOException;

  /**
   * Register to master agent.
   *
   * @param  oidString The subtree root OID of the registering sub-agent, such as "1.3.6.1.3.22".
   * @param  timeout   timeout in seconds
   * @param  priority  The priority at which the given subtree is to be registered.
   * @param  timeToLive time to live in seconds
   *
   * @return subtreeID
   *
   * @throws IOException if exceptions occur
   */
  int register(String oidString, int timeout, long priority, int timeToLive) throws IOException;

  /**
   * Unregister all sub-trees registered at master agent.
   *
   * @throws IOException if exceptions occur
   */
  void unregister() throws IOException;

  /**
   * Unregister a sub-tree registered at master agent.
   *
   * @param  subtreeId  The subtree ID of the subtree that is to be unregistered, as
   *                   returned by the function {@link #register} when the subtree was originally registered.
   * @return true if unregistration succeeded, false otherwise
   *
   * @throws IOException if exceptions occur
   */
  boolean unregister(int subtreeId) throws IOException;


  /**
   * UnRegister a subtree identified by subtreeOid from master agent.
   *
   * @param  subtreeOid The subtree root OID of the registering sub-agent, such as "1.3.6.1.3.22".
   * @return  true  if unregistration succeeded
   *          false if some error has occured when unregistering
   *
   * @throws IOException if exceptions occur
   */
  boolean unregister(String subtreeOid) throws IOException;

  /**
   * Unregister a subtree identified by subtreeOid from master agent.
   * <br>
   *
   * @param  subtreeOid The subtree root OID of the registering sub-agent, such as "1.3.6.1.3.22"
   * @param  priority   registered priority
   * @param  subtreeID  registered subtreeID
   *
   * @return  true  if unregistration succeeded
   *          false if some error has occured when unregistering
   *
   * @throws IOException if exceptions occur
   */
  boolean unregister(String subtreeOid, int priority, long subtreeID) throws IOException;

  /**
   * Allocates a list of table indices.
   *
   * @param  varbinds VarBind array which contains indices to be allocated.
   * @return A SnmpError object which indicates the result of index allocation
   *
   * @throws IOException if exceptions occur
   */
  SnmpError allocateTableIndices(VarBind[] varbinds) throws IOException;

    /**
   * Allocates a list of table indices.
   *
   * @param  varbinds VarBind array which contains indices to be allocated.
   * @param  subagentId Sub-agent's id.
   * @return A SnmpError object which indicates the result of index allocation
   *
   * @throws IOException if exceptions occur
   */
  SnmpError allocateTableIndices(VarBind[] varbinds, int subagentId) throws IOException;

  /**
   * Deallocates indices that have been allocated to a sub-agent.
   *
   * @param  varbinds  VarBind array which contains indices to be deallocated.
   * @return A SnmpError object which indicates the result of index deallocation
   *
   * @throws IOException if exceptions occur
   */
  SnmpError deallocateTableIndices(VarBind[] varbinds) throws IOException;

  /**
   * Sends SNMP trap.
   *
   * @param  vars  trap variable bindings
   * @return  true if success, otherwise false
   * @throws  IOException  if exceptions occur
   */
  boolean sendTrap(VarBind[] vars) throws IOException;

  /**
   * Sends an SNMP v2 trap.
   *
   * @param  v2trap  V2Trap pdu object
   * @return true if successfully sent, otherwise false.
   * @throws IOException when IO error occurs.
   */
  boolean sendTrap(V2Trap v2trap) throws IOException;

  /**
   * Sets the context that is to be used for the AgentX session.
   *
   * @param  context Value of context.
   */
  void setContext(String context);

  /**
   * Gets the context that is used for the AgentX session.
   * @return Context that is used for the AgentX session.
   */
  String getContext();

  /**
   * To test AgentX channel connectivity.
   *
   * @return True if ping succeeds, otherwise false.
   * @throws IOException when IO error occurs.
   */
  boolean pingMasterAgent() throws IOException;

  /**
   * Close the session.
   */
  void close();
  
  /**
   * Indicates whether the session is active now.
   * @return True if the session is active, otherwise false.
   */
  boolean isActive();
}
