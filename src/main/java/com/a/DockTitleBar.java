/*
 * Runs a title bar for a dock panel: it follows focus from mouse events anywhere in the
 * application, paints a gradient for the focused or unfocused state, and moves its panel between
 * docked split panes and a floating window. The constructor registers mouse listeners on the bar
 * and a toolkit-wide mouse listener. doFloat puts the parent panel in a floating window and
 * remembers the split pane to go back to, which doDockAfterDbClicked uses to restore it. doDock
 * inserts the panel before or after the component under the pointer, at the spot
 * setDockingIndicator marks with a two-pixel line. The static access methods let other classes in
 * the package call the private methods.
 */
package com.a;

import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

class DockTitleBar extends zd {

	/**
	 * Owner frame for the floating window, drag outline and indicator window; doFloat also
	 * compares it with _currentComponent.
	 */
	Frame _frame;

	Component _currentComponent; // current component in docking port

	Point _initPoint;

	boolean _isFloating;

	Dimension _originalSize;

	/**
	 * Set from the parent split pane in doFloat and doDock; when true, doFloat stores no split
	 * pane to return to.
	 */
	boolean _isTopInFrame = false;

	boolean _isDraggable = true;

	boolean _isFloatable = true;

	boolean _isDockable = true;

	/**
	 * Split pane the panel goes back to on a double-click redock; null makes doDockAfterDbClicked
	 * return false.
	 */
	td _splitPaneWhenDocked;

	de _parentDockPanel;

	int _dividerWidth = 5;

	/**
	 * Multicaster chain built by addDockingListener and removeDockingListener; null while no
	 * listener is registered.
	 */
	ActionListener actionListener = null;

	boolean _isFocused = false;

	static final Color FOCUS_STARTING_COLOR = new Color(0, 0, 0x65);

	static final Color FOCUS_ENDING_COLOR = new Color(200, 225, 225);

	static final Color NO_FUCOS_STARTING_COLOR = new Color(140, 140, 140);

	static final Color NO_FUCOS_ENDING_COLOR = new Color(195, 195, 195);

	/**
	 * Instance copies of the defaults, which setColors replaces; a null pair makes setFocus skip
	 * that gradient.
	 */
	Color _focusStartingColor = FOCUS_STARTING_COLOR;

	Color _focusEndingColor = FOCUS_ENDING_COLOR;

	Color _noFocusStartingColor = NO_FUCOS_STARTING_COLOR;

	Color _noFocusEndingColor = NO_FUCOS_ENDING_COLOR;

	public DockTitleBar(de dockPanel, String title, boolean isVertical) {

		this(dockPanel, title, null, NO_FUCOS_STARTING_COLOR,
				NO_FUCOS_ENDING_COLOR, isVertical);

	}

	public DockTitleBar(de dockPanel, String title, Icon icon,
			boolean isVertical) {

		this(dockPanel, title, icon, NO_FUCOS_STARTING_COLOR,
				NO_FUCOS_ENDING_COLOR, isVertical);

	}

	public DockTitleBar(de p, String lbText) {

		this(p, lbText, false);

	}

	/**
	 * If either colour is null, no gradient is set here, so the background stays as the superclass
	 * leaves it until the first focus change.
	 */
	public DockTitleBar(de dockPanel, String lbText, Icon icon,
			Color startColor, Color endColor, boolean isVertical) {

		super(dockPanel, lbText, icon, isVertical, true);
		_parentDockPanel = dockPanel;
		_clabelctl.setForeground(Color.white);

		if ((null != startColor) && (null != endColor))
			setGradientBackground(startColor, endColor, !isVertical);

		addMouseListener(new i(this));
		addMouseMotionListener(new TitleBarDragListener(this));

		// A toolkit-wide listener gets every mouse event in the application, so clicks outside
		// this bar can also change its focus state.
		Toolkit.getDefaultToolkit().addAWTEventListener(
				new pb(this),
				AWTEvent.MOUSE_EVENT_MASK);

	}

	/**
	 * No repaint here: the new colours show only at the next focus change, when setFocus repaints.
	 */
	public void setColors(Color focusStartingColor, Color focusEndingColor,
			Color noFocusStartingColor, Color noFocusEndingColor) {
		_focusEndingColor = focusEndingColor;
		_focusStartingColor = focusStartingColor;
		_noFocusEndingColor = noFocusEndingColor;
		_noFocusStartingColor = noFocusStartingColor;
	}

	/**
	 * Converts the event point from its source component into _parent coordinates. For example, a
	 * point that converts to (50, 250) on a 100x200 parent lies outside it, so the bar loses focus
	 * unless the event came from the floating window. A hidden parent always counts as a click
	 * outside.
	 */
	private void processAppWideMouseEvent(AWTEvent e) {

		boolean isMouseEventInThis = false;

		Object source = e.getSource();

		// The cast relies on the listener being registered with MOUSE_EVENT_MASK only.
		MouseEvent me = (MouseEvent) e;

		if (_parent.isVisible()) {
			Point pThis = me.getPoint();
			Point pParent = SwingUtilities.convertPoint((Component) e.getSource(), pThis, _parent);

			if (_parent.contains(pParent)) {
				isMouseEventInThis = true;
			} else if (_floatingWindow != null && source == _floatingWindow) {
				isMouseEventInThis = true;
			}

		}
		setFocus(isMouseEventInThis);

		// Fired on every mouse event, even when the focus state did not change.
		processFocusEvent(new FocusEvent(_parentDockPanel,
				(_isFocused) ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST));

	}

	public boolean isFocused() {
		return _isFocused;
	}

	/**
	 * The gradient and repaint happen only when the state flips; the field is written either way.
	 */
	public void setFocus(boolean isFocused) {

		if (_isFocused != isFocused) {

			// without focus colours a focused bar falls back to the no-focus colours
			if (isFocused && (_focusStartingColor != null) && (_focusEndingColor != null)) {
				setGradientBackground(_focusStartingColor,
						_focusEndingColor,
						!_isVertical);

			} else if ((_noFocusStartingColor != null) && (_noFocusEndingColor != null)) {
				setGradientBackground(_noFocusStartingColor,
						_noFocusEndingColor,
						!_isVertical);

			}

			repaint();
		}

		_isFocused = isFocused;

	}

	/**
	 * Null listeners are ignored, so the chain never holds a null entry.
	 */
	public synchronized void addDockingListener(ActionListener l) {
		if (l == null) {

			return;
		}
		actionListener = AWTEventMulticaster.add(actionListener, l);
		return;
	}

	public synchronized void removeDockingListener(ActionListener l) {
		if (l == null) {

			return;
		}
		actionListener = AWTEventMulticaster.remove(actionListener, l);
	}

	/**
	 * Passes the docking event to every registered listener in the chain; does nothing when there
	 * are none.
	 */
	protected void processEvent(d evt) {

		if (actionListener != null) {
			actionListener.actionPerformed(evt);
		}

	}

	/**
	 * Saves the floating window's screen location and size on the panel before restoring it. If
	 * restore fails, it returns false and _isFloating stays true.
	 */
	public boolean doDockAfterDbClicked() {

		if (_splitPaneWhenDocked == null || !_isDockable) {
			return false;
		}
		de par = (de) _parent;
		par._prevLocation = _floatingWindow.getLocationOnScreen();
		par._prevSize = _floatingWindow.getSize();

		if (!par.restore())
			return false;

		_isFloating = false;
		return true;

	}

	/**
	 * @param loc:
	 *            in Screen coordinates.
	 */

	public void doFloat(Point loc, boolean bCreateFloatingPort,
			boolean predefined, boolean isFloatable) {
		doFloat(loc, null, bCreateFloatingPort, predefined, isFloatable);
	}

	public void doFloat(Point loc, Dimension dimFloatingDockingPort,
			boolean bCreateFloatingPort, boolean bPredefined, boolean bDock) {

		// Built before anything moves, so the event carries the bar's bounds from its position
		// before floating.
		d evt = new d((de) _parentDockPanel, 104, getBounds());

		if (bDock && (_parentSplitPane != null) && bPredefined) {
			_isTopInFrame = _parentSplitPane.b(_parent);
		}

		// Updates the return target only when leaving the docked state; floating again while
		// already floating keeps the earlier target.
		boolean wasFloating = _isFloating;
		if (!wasFloating) {
			if ((_currentComponent != _frame) && !_isTopInFrame) {
				_splitPaneWhenDocked = _parentSplitPane;
			} else {
				_splitPaneWhenDocked = null;
			}
		}
		// When false, the existing floating window is reused and moved, so one must already exist.
		if (bCreateFloatingPort) {

			_floatingWindow = new te(_frame);
			_floatingWindow.add(_parent);

			_parent.setVisible(true);

			// With no size given, the window takes the panel's preferred size.
			if (dimFloatingDockingPort == null) {

				dimFloatingDockingPort = _parent.getPreferredSize();
			}

			_floatingWindow.setSize(dimFloatingDockingPort);

		}

		_floatingWindow.setLocation(loc);

		_isFloating = true;
		_isMouseDbClicked = true;

		disposeDragOutlineLater();
		_floatingWindow.show();
		// The frame is asked for focus first and the floating window last.
		_frame.requestFocus();
		_floatingWindow.requestFocus();

		setFocus(true);
		processEvent(evt);

	}

	/**
	 * Chooses the half of comp under the pointer. In a vertical split, a line as wide as the split
	 * pane goes at comp's top or bottom edge. For example, with comp 100 high and the pointer at y
	 * 70, which is above 50, the line sits at the bottom edge, pScreen.y + 100. Otherwise a line
	 * as tall as the split pane goes at comp's left or right edge.
	 */
	private void setDockingIndicator(MouseEvent me, Component comp) {

		Point pThis = me.getPoint();
		Point pParent = SwingUtilities.convertPoint((Component) me.getSource(),
				pThis, comp);
		Dimension compSize = comp.getSize();
		// first calculate the location of indicator to show
		Point p = null;
		Dimension indicatorDimension = null;

		Point pScreen = comp.getLocationOnScreen();
		Dimension compDim = comp.getSize();
		//splitPane top or bottom
		if ((_splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT)) {

			indicatorDimension = new Dimension(_splitPane.getSize().width, 2);

			if (pParent.y > (compSize.height/2 )) {

				p = new Point(pScreen.x, pScreen.y

				+ compDim.height);
			} else {
				p = new Point(pScreen.x, pScreen.y);

			}

		} else {

			//splitPane left or right divider
			indicatorDimension = new Dimension(2,
					_splitPane.getSize().height);

			if (pParent.x > compSize.width / 2) {

				p = new Point(pScreen.x + compDim.width,
								pScreen.y);
			} else {
				p = new Point(pScreen.x, pScreen.y);

			}

		}

		// The indicator window is static, so all title bars share it; it is created with the frame
		// of the first bar that needs it.
		if (_indicatorWindow == null) {

			_indicatorWindow = new ue(_frame,
					Color.blue);

		}

		if (_indicatorWindow.isVisible() == false) {

			_indicatorWindow.setVisible(true);

		}

		_indicatorWindow.setBounds(p.x, p.y, indicatorDimension.width,
				indicatorDimension.height);

		_indicatorWindow.repaint();

	}

	void hideIndicatorWindowLater() {
		SwingUtilities.invokeLater(new IndicatorWindowHider(this));
	}

	public void setDockable(boolean dockable) {
		_isDockable = dockable;
	}

	public boolean isDockable() {
		return _isDockable;
	}

	/**
	 * Uses the same half-of-component test as setDockingIndicator, so the panel lands where the
	 * line was shown. p must be in _currentComponent coordinates.
	 */
	private void doDock(Point p) {

		float weight = 1.0f;

		// The panel keeps its weight only when it moves within the same split pane; otherwise it
		// gets 1.0.
		if (_parentSplitPane == _splitPane) {
			weight = _parentSplitPane.getWeight(_parent);

		}
		if (_parentSplitPane != null) {
			_isTopInFrame = _parentSplitPane.b(_parent);

		}
		Dimension compSize = _currentComponent.getSize();

		//splitPane top or bottom
		if (_splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) {

			if (p.y > (compSize.height/2 )) {

				_splitPane.addPaneAfter(_parent, _currentComponent, weight);

			} else {

				_splitPane.addPaneBefore(_parent, _currentComponent, weight);

			}

		} else if (p.x > compSize.width / 2) {
			//splitPane left or right divider

			_splitPane.addPaneAfter(_parent, _currentComponent, weight);

		} else
			_splitPane.addPaneBefore(_parent, _currentComponent, weight);

		// Remembered so that a later float and double-click can redock here.
		_splitPaneWhenDocked = _splitPane;
		onDocked(_splitPane);

	}

	// called after the bar has been docked into a split pane; does nothing here
	void onDocked(Container docked) {

	}

	void runQbTask() {
		SwingUtilities.invokeLater(new qb(this));
	}

	/**
	 * Pauses the calling thread for 100 ms; any exception, interruption included, is ignored.
	 */
	private void sleep() {

		try {
			Thread.sleep(100);
		} catch (Exception e) {
		}
	}

	void disposeDragOutlineLater() {
		SwingUtilities.invokeLater(new DragOutlineDisposer(this));
	}

	/**
	 * Creates the drag outline on first use and records the panel's size at drag start.
	 */
	void beginDrag(Point p) {
		Point pStart = getLocationOnScreen();
		pStart.x += p.x;
		pStart.y += p.y;

		if (_frameWindow == null) {

			_frameWindow = new DragOutline(_frame);

		}

		_originalSize = _parent.getSize();

		if (_drawRectWhenMousePressed == false) {

			return;

		}

	}

	/**
	 * Maps p from this bar's coordinates to splitPane's through their screen offsets. For example,
	 * with the bar at (300,120), the split pane at (200,100) and p at (5,5), the result is
	 * (105,25).
	 */
	private Point getPointRelativeToSplitPane(td splitPane, Point p) {
		Point pParent = getLocationOnScreen();
		Point pSplitPane = splitPane.getLocationOnScreen();

		return new Point((pParent.x - pSplitPane.x) + p.x,
				(pParent.y - pSplitPane.y) + p.y);

	}

	/**
	 * Converts p from bar coordinates to frame coordinates, finds the deepest component there and
	 * climbs its ancestors to the nearest td. Returns null when there is none.
	 */
	private td getParentSplitPane(Point p) {

		Frame f = com.a.b.WidgetUtil.getParentFrame(DockTitleBar.this);
		Point fp = f.getLocationOnScreen();

		Point pParentScreen = getLocationOnScreen();
		Component cc = f.findComponentAt(new Point(
				pParentScreen.x + p.x - fp.x,
				pParentScreen.y + p.y - fp.y));
		while (cc != null) {

			if (cc instanceof td) {
				return (td) cc;

			}

			cc = cc.getParent();

		}

		return null;

	}

	public boolean isFloating() {
		return _isFloating;
	}

	public void setFloatable(boolean floatable) {
		_isFloatable = floatable;
	}

	public boolean isFloatable() {
		return _isFloatable;
	}

	public void setDraggable(boolean draggable) {
		_isDraggable = draggable;
	}

	public boolean isDraggable() {
		return _isDraggable;
	}

	public boolean getDrawRectWhenMousePressed() {
		return _drawRectWhenMousePressed;
	}

	public void setDrawRectWhenMousePressed(boolean draw) {
		_drawRectWhenMousePressed = draw;
	}

	public boolean canLeaveDockingStation() {
		return _canLeaveDockingStation;
	}

	public void setCanLeaveDockingStation(boolean canLeave) {
		_canLeaveDockingStation = canLeave;
	}

	// access to the private members for the listener and task classes
	static void accessProcessAppWideMouseEvent(DockTitleBar titleBar, AWTEvent e) {
		titleBar.processAppWideMouseEvent(e);
	}

	static td accessGetParentSplitPane(DockTitleBar titleBar, Point p) {
		return titleBar.getParentSplitPane(p);
	}

	static Point accessGetPointRelativeToSplitPane(DockTitleBar titleBar, td splitPane, Point p) {
		return titleBar.getPointRelativeToSplitPane(splitPane, p);
	}

	static void accessSetDockingIndicator(DockTitleBar titleBar, MouseEvent me, Component comp) {
		titleBar.setDockingIndicator(me, comp);
	}

	static void accessDoDock(DockTitleBar titleBar, Point p) {
		titleBar.doDock(p);
	}

	static void accessSleep(DockTitleBar titleBar) {
		titleBar.sleep();
	}

	static ue _indicatorWindow;

	boolean _drawRectWhenMousePressed = true;

	boolean _canLeaveDockingStation = true;

	DragOutline _frameWindow;

	td _parentSplitPane;
	
	td _splitPane;

	boolean _canDock;

	te _floatingWindow;
	
	boolean _isMouseDbClicked;
	Cursor _oldCursor;
	
	boolean _isMouseDragged = false;
	
}
