package com.fenbetix.snmp.agent.agentx;

/**
 * IndexAllocate PDU: the indexes asked for, or (with the new-index or any-index flag) the index
 * objects for which the master agent chooses values.
 */
public class AllocateIndexPdu extends VarBindPdu
{
	public AllocateIndexPdu()
	{
		super(INDEX_ALLOCATE);
	}

	public boolean isNewIndex()
	{
		return (_flags & NEW_INDEX) != 0;
	}

	/**
	 * Only the NEW_INDEX bit changes; every other flag bit keeps its value.
	 */
	public void setNewIndex(boolean b)
	{
		_flags = b ? _flags | NEW_INDEX : _flags & ~NEW_INDEX;
	}

	public boolean isAnyIndex()
	{
		return (_flags & ANY_INDEX) != 0;
	}

	public void setAnyIndex(boolean b)
	{
		_flags = b ? _flags | ANY_INDEX : _flags & ~ANY_INDEX;
	}
}
