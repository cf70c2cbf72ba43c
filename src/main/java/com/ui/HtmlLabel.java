package com.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * <p>A JLabel class extended here to provide vertical labels.
 */
public class HtmlLabel extends JLabel {

  /** Used for vertical labels.  */
    VerticalTextIcon _textIcon;

  /** Composite of the icon and the text icon.  */
  CompoundIcon _compIcon;

  /** Set by the constructor or setVertical().  */
    boolean _isVertical = false;

  /** Used to set the label text on vertical labels.  */
    String _verticalText;
    Icon _verticalIcon;

    boolean _antiAlias;
    boolean _isUnderlined;

  /** Creates an empty (no  text) horizontal label.  */
  public HtmlLabel() {
    this(null, false);
  }

  /**
   * Creates a horizontal label.
   * @param label String
   */
  public HtmlLabel(String label) {
    this(label, false);
  }

  /**
   * Creates a horizontal or vertical label.
   * @param label String
   * @param isVertical boolean
   */
  public HtmlLabel(String label, boolean isVertical) {
    // 10 is SwingConstants.LEADING.
    this(label, null, 10, isVertical);
  }

  /**
   * Creates a horizontal or vertical label.
   * @param label String
   * @param isVertical boolean
   */
  public HtmlLabel(String label, Icon icon, int orientation, boolean isVertical) {
    super(label, icon, orientation);

    _isVertical = isVertical;

    // Both flags are true, so the text and the icon are both recorded; for vertical labels this
    // builds the text icon and the composite icon.
    setVertical(label, true, icon, true); // we create a component icon here
  }

  /**
   * Creates a horizontal label.
   * @param label String
   * @param icon Icon
   */
  public HtmlLabel(String label, Icon icon) {
    this(label, icon, 10, false);
  }

  /**
   * Creates a horizontal label.
   * @param icon Icon
   */
  public HtmlLabel(Icon icon) {
    this(null, icon);
  }

  public boolean isUnderlined() {
    return _isUnderlined;
  }

  public void setUnderlined(boolean yesno) {
      _isUnderlined = yesno;
  }

  /**
   * Sets the icon.
   * @param icon Icon
   */
  @Override
  public void setIcon(Icon icon) {
    // Only the icon changes; the vertical text is kept.
    setVertical(null, false, icon, true);
  }

  public Icon getVerticalLabelIcon() {
    return _verticalIcon;
  }

  /**
   * Sets the text.
   * @param str String
   */
  @Override
  public void setText(String str) {
    // Only the text changes; the stored vertical icon is kept.
    setVertical(str, true, null, false);
  }

  public void setAntiAlias(boolean yesno) {
      _antiAlias = yesno;
  }

  public boolean isAntiAlias() {
    return _antiAlias;
  }

  /**
   * Returns text set for this vertical label.
   * @return String
   */
  public String getVerticalLabelText() {
    return _verticalText;
  }

  /**
   * Switches between vertical and horizontal label.
   * @param flag boolean
   */
  public void setVertical(boolean flag) {
    boolean wasVertical = _isVertical;
    _isVertical = flag;
    if (wasVertical && !flag) {
      // Puts the stored text and icon back on the JLabel.
      setVertical(_verticalText, true, _verticalIcon, true);
    }
    else if (flag) {
      // Passing null with both flags set re-applies the current text and icon in the new
      // orientation.
      setVertical(null, true, null, true);
    }
  }

  /**
   * Called by constructors and the setText(), setIcon() and
   * setVertical() methods; creates a VerticalTextIcon.
   * @param text The vertical text
   */
    private void setVertical(String text, boolean isTextSet, Icon icon,boolean isIconSet) {

        // Not vertical; call JLabel methods and abort.
    if (_isVertical == false) {
      if (isTextSet) {
        super.setText(text);
      }

      if (isIconSet) {
        super.setIcon(icon);
      }
      return;
    }

    // VERTICAL FLOW CONTROL

    // No text given; keep the current one.
    if ((text == null) && (isTextSet == true)) {
      // A null text keeps the current text. An empty JLabel text falls back to _verticalText,
      // which is what the label holds once it is vertical.
      text = super.getText();
      if ((text == null) || (text.length() == 0)) {
        text = _verticalText;
      }
    }

    if (isTextSet == true) {
      _verticalText = text;
      if (_verticalText == null) {
        _verticalText = super.getText();
      }

      if (_verticalText == null) {
        // _verticalText is never null after this, so VerticalTextIcon always gets a string.
        _verticalText = "";
      }
    }

    if ((icon == null) && (isIconSet == true)) {
      icon = super.getIcon();
    }

    if (isIconSet == true) {
      _verticalIcon = icon;
    }

    // The text icon and the composite icon are not taken as the user icon.
    Icon currentIcon = super.getIcon();
    if ((_verticalIcon == null) && (currentIcon != _textIcon) && (currentIcon != _compIcon)) {
      _verticalIcon = currentIcon;
    }

    // The text is drawn only through the text icon. Leaving JLabel text set would draw it a second
    // time, horizontally.
    super.setText(""); // Yes, the super text must be "".

    if (isTextSet) {
      if (_textIcon == null) {
        // A VerticalTextIcon is created once; after that only its label is updated.
        _textIcon = new VerticalTextIcon(this, _verticalText, 0);
      }
      else {
        _textIcon.setLabel(_verticalText);
      }
    }

    // create a composite icon
    if (_verticalIcon != null) {
      if (isIconSet) {
        if (_compIcon == null) {
          _compIcon = new CompoundIcon(_verticalIcon, _textIcon);
        }
        else if (_compIcon != _verticalIcon) {
          // The new image is put into the existing composite so the text icon is kept.
          _compIcon.setImageIcon(_verticalIcon);
        }
      }

      super.setIcon(_compIcon); // put the icon and the text icon together
    }
    else {
      super.setIcon(_textIcon); // using just the text icon is correct here: for paint will show text
    }
  }

  /**
   * Paints the JLabel, antialiased if that flag is set,
   * and underlines the text if that flag is set.
   * @param g Graphic
   */
    public void paintComponent(Graphics g) {
          boolean z = FrameUtil.z;
          
    // The hint is set before super paints so that the label text is also antialiased.
    if (z || _antiAlias == true) {
      // All subsequent method calls using the resulting graphics context will produce antialiased output.
      ((Graphics2D) g).setRenderingHint(
          RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    }

    super.paintComponent(g);

    if (z || _isUnderlined == true) {

          HtmlLabel _this = this;
          Insets _insets = _this.getInsets();

          FontMetrics _fontMetrics = g.getFontMetrics();

          Rectangle _rectText = new Rectangle();
          Rectangle _rectIcon = new Rectangle();

          Rectangle _rectTmp = new Rectangle(_insets.left, _insets.top,
            (getWidth() - (_insets.right + _insets.left)),
            (getHeight() - (_insets.bottom + _insets.top)));

         String _text = getText();
         Icon _icon = getIcon();

         int _va = getVerticalAlignment();
         int _ha =  getHorizontalAlignment();
         int _vta = getVerticalTextPosition();
         int _hta = getHorizontalTextPosition();

         int _gap;

         Object _defaultGap = getText();

         // No gap when there is no text, for example in vertical mode, where the text is "".
         if (z || (_defaultGap == null)) {
           _gap = 0;
         }
         else {
           _defaultGap = UIManager.get("Button.textIconGap");
           _gap = (Integer) _defaultGap;
         }

    // Recomputes where JLabel placed the text, so the underline lines up with it.
    SwingUtilities.layoutCompoundLabel(
      _this,
      _fontMetrics,
      _text,
      _icon,
      _va,
      _ha,
      _vta,
      _hta,
      _rectTmp,
      _rectIcon,
      _rectText,
      _gap);

      // A line 1 pixel high, 2 pixels below the baseline, shifted by the same offset the look and
      // feel uses for button text.
      g.fillRect(_rectText.x + ((Integer)UIManager.get("Button.textShiftOffset")).intValue(),
                 _rectText.y + _fontMetrics.getAscent() + ((Integer)UIManager.get("Button.textShiftOffset")).intValue() + 2,
                 _rectText.width,
                 1);

    }
  }
}
