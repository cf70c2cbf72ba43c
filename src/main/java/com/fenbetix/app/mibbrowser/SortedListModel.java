/*
 * A Swing list model backed by a TreeSet, so elements are shown in natural sort order with no
 * duplicates. Each change fires a contents-changed event over the whole range rather than per
 * index. add and removeElement fire only when the set actually changed, while addAll and clear
 * always fire.
 */
package com.fenbetix.app.mibbrowser;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.AbstractListModel;

class SortedListModel extends AbstractListModel
{
    /**
     * Elements must be mutually Comparable, or the TreeSet throws ClassCastException when they are
     * added.
     */
    SortedSet _model = new TreeSet();

    public int getSize()
    {
        return this._model.size();
    }

    public Object getElementAt(int index)
    {
        // Each call copies the whole set into an array to reach the index, so a list displaying n
        // elements does n copies.
        return this._model.toArray()[index];
    }

    /**
     * Adding an element that is already present returns at once without firing any event.
     */
    public void add(Object element) {
        SortedListModel listModel = this;
        if (!ObfuscationFlags.debugMode) {
            if (!listModel._model.add(element)) {
                return;
            }
            listModel = this;
        }
        listModel.fireContentsChanged(this, 0, getSize());
    }

    public void addAll(Object[] elements)
    {
        List c = Arrays.asList(elements);
        this._model.addAll(c);
        fireContentsChanged(this, 0, getSize());
    }

    public void clear() {
        this._model.clear();
        fireContentsChanged(this, 0, getSize());
    }

    public boolean contains(Object elem)
    {
        return this._model.contains(elem);
    }

    public Object firstElement()
    {
        return this._model.first();
    }

    public Iterator iterator()
    {
        return this._model.iterator();
    }

    public Object lastElement()
    {
        return this._model.last();
    }

    /**
     * Returns whether the element was present, and fires an event only in that case.
     */
    public boolean removeElement(Object obj)
    {
        boolean debugMode = ObfuscationFlags.debugMode;
        boolean b = this._model.remove(obj);
        boolean tmp = b;
        if (!debugMode) {
            if (tmp) {
                fireContentsChanged(this, 0, getSize());
            }
            tmp = b;
        }
        return tmp;
    }

    public int size()
    {
        return this._model.size();
    }
}
