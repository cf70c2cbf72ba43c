package com.a;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A titled panel that can be removed from its parent panel and restored again.
 */
public class RemovableTitledPanel extends JPanel {
	/** false if this panel has been removed from its parent panel */
	boolean _isVisible = true;
	/** weight of the component, if removed, <code>td</code> will restore it with this weight*/
	float _weight;
	/** true if this panel is the first one in the to-be parent panel */
	boolean _isFirstInParentPanel;
	/** the parent panel */
	td _splitpane;
	/**
	 * Construct this panel with a parent panel<code>splitpane</code>
	 * @param splitpane The parent panel
	 * @param title the title of this panel
	 * @param isFirst true if this panel is the first one in the
	 *                parent panel. otherwise
	 * @param weight the initial weight of this panel
	 */
	public RemovableTitledPanel( td splitpane, String title, boolean isFirst, int weight ) {
		// The title bar takes NORTH, leaving the rest of the layout for content.
		setLayout( new BorderLayout() );
		setBorder( jc.createLoweredBorder() );
		// The int weight is widened to float. Each removal overwrites it with the parent's current
		// weight.
		_weight = weight;
		_splitpane = splitpane;
		_isFirstInParentPanel = isFirst;
		zd tb = new zd( this, title, null, false, true );
		add( tb, BorderLayout.NORTH );
		tb.addActionListener( new oc( this ) );
		tb.setBorder( jc.createRaisedBorder() );
	}

	/**
	 * Remove this panel from the parent panel <code>_splitpane</code>
	 * and save its current weight, so that {@link #restore()} can add it again.
	 * @see #_splitpane
	 * @see #_weight
	 */
	public void removeFromParentPanel() {
		// The weight must be read before removePane, since once the panel is removed the parent no
		// longer holds a weight for it.
		_weight = _splitpane.getCurrentWeight( this );
		_splitpane.removePane( this );

		// This flag is separate from Swing visibility; isVisible() on the component is unaffected.
		_isVisible = false;
		// Revalidating before repainting lets the parent lay out the remaining panes before it
		// draws.
		_splitpane.revalidate();
		_splitpane.repaint();
	}

	/**
	 * Puts the panel back at its remembered end of the parent with the saved weight. When jc.z is
	 * set it only marks the panel visible without adding it.
	 */
	public void restore() {
		if( !jc.z ) {
			if( _isFirstInParentPanel ) {
				_splitpane.addFirst( this, _weight );
			} else {
				_splitpane.addLast( this, _weight );
			}
		}
		// The flag is set even when jc.z kept the panel from being added.
		_isVisible = true;
		_splitpane.revalidate();
		_splitpane.repaint();
	}

	public boolean isRemoved() {
		// The meaning flips with jc.z, which returns the visible flag itself instead of its
		// negation.
		return jc.z ? _isVisible : !_isVisible;
	}

	/**
	 * Empty hook for subclasses; nothing here calls it.
	 */
	public void onClose() {}
}
