package com.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Panel of panes side by side or stacked, with a divider between each two. Each pane gets a share
 * of the space in proportion to its weight, e.g. weights 1 and 2 give a third and two thirds.
 */
public class SplitPane extends JPanel {
    private final boolean _isHorizontal;
    private final List<Component> _panes = new ArrayList<Component>();
    private final List<Float> _weights = new ArrayList<Float>();
    /**
     * -1 keeps the divider size of the look and feel.
     */
    private int _dividerSize = -1;
    private boolean _isFlat;

    /**
     * @param isHorizontal true puts the panes side by side, false stacks them
     */
    public SplitPane(boolean isHorizontal) {
        super(new BorderLayout());
        _isHorizontal = isHorizontal;
    }

    public void setDividerSize(int size) {
        _dividerSize = size;
        rebuild();
    }

    /**
     * Puts the pane before all others.
     */
    public void addFirst(Component pane, float weight) {
        // _weights is kept at the same index as _panes.
        _panes.add(0, pane);
        _weights.add(0, weight);
        rebuild();
    }

    /**
     * Puts the pane after all others.
     */
    public void addLast(Component pane, float weight) {
        addPane(pane, weight);
    }

    /**
     * Puts the pane after all others.
     */
    public void addPane(Component pane, float weight) {
        _panes.add(pane);
        _weights.add(weight);
        rebuild();
    }

    /**
     * Draws no border around the panes and dividers.
     */
    public void setFlat() {
        _isFlat = true;
        rebuild();
    }

    /**
     * Lays out the panes as a chain of split panes: the first pane against the rest.
     */
    private void rebuild() {
        // Every change builds new split panes, so divider places are reset to the weights.
        removeAll();
        if (!_panes.isEmpty()) {
            add(chain(0), BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    private Component chain(int from) {
        // n panes give n - 1 nested splits. The last pane goes in as it is.
        if (from == _panes.size() - 1) {
            return _panes.get(from);
        }
        float rest = 0;
        for (int i = from; i < _weights.size(); i++) {
            rest += _weights.get(i);
        }
        WeightedSplit split = new WeightedSplit(_isHorizontal ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
        split.setLeftComponent(_panes.get(from));
        split.setRightComponent(chain(from + 1));
        // This is the pane's share of the weight left from here on. E.g. weights 1, 1, 2 give 1/4,
        // then 1/3 of the rest. All-zero weights give 0.5.
        split.setResizeWeight(rest > 0 ? _weights.get(from) / rest : 0.5);
        if (_dividerSize >= 0) {
            split.setDividerSize(_dividerSize);
        }
        if (_isFlat) {
            split.setBorder(null);
            // Only BasicSplitPaneUI exposes the divider. Other UIs keep its border.
            if (split.getUI() instanceof BasicSplitPaneUI) {
                ((BasicSplitPaneUI) split.getUI()).getDivider().setBorder(null);
            }
        }
        return split;
    }

    /**
     * Split pane that places its divider by its weight the first time it has a size.
     */
    private static class WeightedSplit extends JSplitPane {
        private boolean _isPlaced;

        WeightedSplit(int orientation) {
            super(orientation);
            setContinuousLayout(true);
        }

        public void doLayout() {
            // setDividerLocation(double) needs a size, so it waits for the first layout with width
            // and height above zero. Later layouts leave the divider where the user puts it.
            if (!_isPlaced && getWidth() > 0 && getHeight() > 0) {
                _isPlaced = true;
                setDividerLocation(getResizeWeight());
            }
            super.doLayout();
        }
    }
}
