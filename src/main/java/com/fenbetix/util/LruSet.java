package com.fenbetix.util;

import java.io.Serializable;
import java.util.Collection;
import java.util.Set;

import javax.swing.JOptionPane;

/**
*	This class implements the <tt>Set</tt> interface, backed by an access-ordered map.
*/

public class LruSet extends AccessOrderMap implements Set, Cloneable, Serializable
{

	/**
	* 	Constructs an empty set of a specific capacity, the loadfactor is 0.75.
	*	@param capacity	The maxium capacity. 
	*/

	public LruSet(int capacity)
	{
		// The third argument true is passed the same way in every constructor.
		super( capacity, 0.75f, true );
		// exit when run before the build time or after the evaluation period
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if( elapsed >= 0 && elapsed <= 3888000000L )
			return;
		JOptionPane.showMessageDialog( null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE );
		System.exit( 1 );
	}


	/**
	* Constructs a new set containing the elements in the specified
	* collection.  The <tt>LruSet</tt> is created with a
	* capacity(=max(2*collection.size(), 11)) and a default load factor (0.75).
	*
	* @param c the collection whose elements are to be placed into
	*		 this set.
	* @throws NullPointerException if the specified collection is null 
	*/

	public LruSet(Collection c)
	{
		// Capacity is at least 11 and grows to twice the collection size; 3 elements give 11, 20
		// elements give 40. A null collection throws here.
		super( Math.max( 2*c.size(), 11 ), 0.75f, true ); 
		// The elements are added before the period check, so a failing check exits only after they
		// are copied.
		this.addAll( c );	
		// exit when run before the build time or after the evaluation period
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if( elapsed >= 0 && elapsed <= 3888000000L )
			return;
		JOptionPane.showMessageDialog( null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE );
		System.exit( 1 );
	}


	/**
	*	Constructs an empty LruSet with the default capacity( 16).
	*
	*/

	
	public LruSet()
	{
		super( 16, 0.75f, true ); 
		// exit when run before the build time or after the evaluation period
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if( elapsed >= 0 && elapsed <= 3888000000L )
			return;
		JOptionPane.showMessageDialog( null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE );
		System.exit( 1 );
	}

	public LruSet( int capacity, float loadFactor ){
		super(capacity, loadFactor, true);
		// exit when run before the build time or after the evaluation period
		long elapsed = System.currentTimeMillis() - 1749082496444L;
		if( elapsed >= 0 && elapsed <= 3888000000L )
			return;
		JOptionPane.showMessageDialog( null, "License expired. Please contact sales@vendor.example for more information.", "Error", JOptionPane.ERROR_MESSAGE );
		System.exit( 1 );
	}

}
