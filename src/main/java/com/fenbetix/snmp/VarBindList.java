package com.fenbetix.snmp;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An ordered list of VarBind objects, as held by a PDU.
 */
public class VarBindList implements Serializable {
  /**
   * Keeps insertion order. add accepts null, and a null entry then comes back from get and
   * toArray.
   */
  ArrayList _list;

  public VarBindList() {
    _list = new ArrayList();
  }

  public VarBindList(int initialCapacity) {
    _list = new ArrayList(initialCapacity);
  }

  public void add(VarBind vb) {
    _list.add(vb);
  }

  public VarBind get(int index) {
    return (VarBind) _list.get(index);
  }

  public VarBind remove(int index) {
    return (VarBind) _list.remove(index);
  }

  public void clear() {
    _list.clear();
  }

  /**
   * Removes the varbinds from index from to the end.
   */
  public void clear(int from) {
    // from may range from 0 to size(); from == size() removes nothing, and any other value throws
    // IndexOutOfBoundsException.
    _list.subList(from, _list.size()).clear();
  }

  public void ensureCapacity(int minCapacity) {
    _list.ensureCapacity(minCapacity);
  }

  public int size() {
    return _list.size();
  }

  public VarBind[] toArray() {
    // Returns a new array on each call, but the VarBind objects in it are the stored ones.
    return (VarBind[]) _list.toArray(new VarBind[_list.size()]);
  }

  public String toString() {
    return _list.toString();
  }
}
