/*
 * Moves the dragged frame's window with the mouse and decides on each drag step whether the
 * pointer is over a valid docking target, storing the target in owner._currentComponent and the
 * verdict in owner._canDock.
 */
package com.a;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class TitleBarDragListener extends MouseMotionAdapter {

	final ae owner;
	TitleBarDragListener( ae p ) {
		owner = p;
	}
	public void mouseDragged( MouseEvent e ) {
		if( owner._frameWindow == null ) return;
		d ee = new d( owner._parentDockPanel,
				100, owner.getBounds() );
		owner.processEvent( ee );
		// show the move cursor while dragging
		owner._isMouseDragged = true;
		owner._frame.setCursor( new Cursor( Cursor.MOVE_CURSOR ) );
		if( owner._floatingWindow != null )
			owner._floatingWindow.setCursor( new Cursor( Cursor.MOVE_CURSOR ) );

		Point pt = e.getPoint();
		Point p = owner.getLocationOnScreen();

		// Shifts the window by how far the pointer has moved since the drag began; with a start
		// point of (10,5) and a current point of (30,5), the window lands 20 pixels right of the
		// owner.
		p.x += pt.x - owner._initPoint.x; //floating window is offseted to this posioin..
		p.y += pt.y - owner._initPoint.y;

		Component tc = null;
		owner._splitPane = ae.a( owner, pt );
		owner._currentComponent = null;

		if( owner._splitPane != null ) {
			pt = ae.a( owner, owner._splitPane, pt );
			// A pane that refuses owner._parent leaves tc null, so docking is refused below.
			if( !( (td) owner._splitPane ).isDroppable( owner._parent ) ) {
			} else {
				tc = owner._splitPane.getComponentAt( pt );
				owner._currentComponent = tc;
			}
		}

		owner._canDock = false;
		if( tc != null )
			owner._canDock = true;

		// Unless the frame may leave its docking station, the target must share the parent split
		// pane of owner._parentDockPanel.
		if( !owner._canLeaveDockingStation
				&& com.a.b.WidgetUtil.getParentSplitPane( tc ) != com.a.b.WidgetUtil.getParentSplitPane( owner._parentDockPanel ) ) {
			owner._canDock = false;
		}

		if( !owner._isDockable ) {
			owner._canDock = false;
		}
		if( !owner._canDock ) {
			owner._frameWindow.setFloatable( true );
			owner._frameWindow.setBounds( p.x, p.y, owner._originalSize.width, owner._originalSize.height );
			owner._frameWindow.repaint();
			return;
		}

		if( tc != owner._frame )
			ae.a( owner, e, tc );

		owner._frameWindow.setFloatable( false );

		owner._frameWindow.setBounds( p.x, p.y, owner._originalSize.width, owner._originalSize.height );
		owner._frameWindow.repaint();
	}
}
