package com.a;

import com.ui.HtmlLabel;
import com.ui.IconButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * CaptionPanel class.
 *  This class is a panel that has a caption and insite it has a container for other objects.
 */

public class CaptionPanel extends GradientPanel{

  /**
   * Caption text. It is passed to the label only when the components are built, so later changes
   * to this field do not reach the label.
   */
  String _title;
  int _height = 20;

  boolean _isVertical = false;
  boolean _addCloseFrameButton = false;
  HtmlLabel _captionLabel;
  FlatLabelButton _closeWinBtn;
  Container _parent;
  Icon _icon;
  private HashSet _listeners = new HashSet();
  private JPanel _buttonPanel = new JPanel();

  /**
   * main constructor
   */
   public CaptionPanel(Container parent,String s, boolean vertical)
   {
      this(parent,s, null, vertical, false);
   }

  /**
   * @param Container parent : the component where this panel will be located
   * @param s : the title of this panel
   * @param icon : the icon that will appear befor the text into the Caption
   * @param vertical : if the captionPanel will be located vertical or horizontal on the top of the panel
   */
   public CaptionPanel(Container parent,String s, Icon icon, boolean vertical)
   {
      this(parent, s, icon, vertical, false);
   }

  /**
   * @param Container parent : the component where this panel will be located
   * @param s : the title of this panel
   * @param icon : the icon that will appear befor the text into the Caption
   * @param vertical : if the captionPanel will be located vertical or horizontal on the top of the panel
   * @param addCloseFrameButton : if the caption panel will has close frame button on the caption
   */
   public CaptionPanel(Container parent,String s, Icon icon,
                    boolean vertical, boolean addCloseFrameButton)
   {
      // BorderLayout is required because addComponents places children with the "Center", "South"
      // and "East" constraints.
      super(new BorderLayout());
      _title = s; _icon = icon;
      _addCloseFrameButton = addCloseFrameButton;
      _parent = parent;
      _isVertical = vertical;

      // Reads _addCloseFrameButton, so that flag must be set before this call.
      addComponents(vertical);

      addHierarchyListener(new CaptionParentListener(this));

  }

  /**
   * sets the height to the captionPanel
   * @param int h : the default caption panel height
   */
   public void setHeight(int h)
   {
      _height = h;
   }

   /**
    * Both setBounds overloads call flatButtons after resizing, so buttons added later through
    * getButtonPanel are also made flat.
    */
   public void setBounds(Rectangle rect)
   {
      super.setBounds(rect);
      flatButtons();
   }

   public void setBounds(int x, int y, int w, int h)
   {
      super.setBounds(x, y, w, h);
      flatButtons();
   }

   //to make the title buttons flat
   private void flatButtons()
   {
      Component cs[] = _buttonPanel.getComponents();
      for(int i=0; i < cs.length; i++)
      {
          // setFlat is called only on IconButtons that are not flat yet.
          if( (cs[i] instanceof IconButton) && ! ((IconButton)cs[i]).isFlat() )
            ((IconButton)cs[i]).setFlat();
      }
   }


   /**
   * returns the close window button, if any
   */
   public FlatLabelButton getCloseWindowButton()
   {
      // Stays null when the panel was built without a close button.
      return _closeWinBtn;
   }
  /**
   * removes the close window button on this CaptionPanel
   */
   public void removeCloseWindowButton()
   {
      _buttonPanel.remove( _closeWinBtn );
   }

   /**
    * returns this caption panel title
    * @return String : the title of this caption panel
    */
   public String getTitle(){ return _title;}

   public void addActionListener( ActionListener al )
   {
      _listeners.add( al );
   }
   public void removeActionListener( ActionListener al )
   {
      _listeners.remove( al );
   }

   /**
    * sets if the caption panel will have the close buttons
    * @param boolean yes : if the button should added
    */
   public void setAddCloseButton( boolean yes )
   {
      _addCloseFrameButton = yes;

      // Turning the flag off removes an existing close button. Turning it on adds nothing until
      // addComponents runs again.
      if( yes ){}
      else if( _buttonPanel == null ){}
      else _buttonPanel.remove( _closeWinBtn );
   }

   /**
    * sets if the close button is dded to the caption
    * @return boolean yes : if the button will added
    */
   public boolean isCloseButtonAdded(){ return _addCloseFrameButton;}

   /**
    * Returns the internal button panel, which could be used to add some extra buttons.
    */
   public JPanel getButtonPanel() { return _buttonPanel;}
   /**
    * Calls each registered listener once. Because they are kept in a HashSet, adding the same
    * listener twice has no effect and the calling order is not defined.
    */
   protected void fireActionPerformed( ActionEvent ae )
   {
      Iterator iter = _listeners.iterator();

      while( iter.hasNext() )
        ((ActionListener)iter.next()).actionPerformed( ae );
   }

   public void setVertical( boolean yes )
   {
      // The components are rebuilt only when the orientation actually changes. addComponents
      // receives the new value as a parameter, so _isVertical can be updated afterwards.
      if( yes != _isVertical )
      {
        _buttonPanel.remove(_closeWinBtn);
        remove(_captionLabel);

        addComponents(yes);
        repaint();
      }
      _isVertical = yes;
   }



  /**
   * Builds the caption label and places the button panel South when vertical and East otherwise,
   * with the label in the Center. A close button is created only if _addCloseFrameButton is true
   * at the time of the call.
   */
  private void addComponents(boolean vertical)
   {
        if( _title != null )
        _captionLabel = new CaptionLabel(this,_title, _icon, SwingConstants.LEADING,vertical);
      else
        _captionLabel = new CaptionLabel(this, null, _icon, SwingConstants.LEADING,vertical);

      _captionLabel.setHorizontalAlignment(SwingConstants.LEFT);
      _captionLabel.setVerticalAlignment(SwingConstants.CENTER);

      _buttonPanel.setOpaque( false );
      if(_addCloseFrameButton)
      {
        // The button panel gets a BorderLayout only when a close button is added. Otherwise it
        // keeps the JPanel default layout.
        _buttonPanel.setLayout( new BorderLayout() );
        _closeWinBtn = new FlatLabelButton( com.a.b.WidgetUtil.getImage("closeframe.png"));
        _closeWinBtn.setOpaque( false );
        _buttonPanel.add(_closeWinBtn, "Center");

        // With a close button in a vertical caption, the text sits at the top and is centred
        // across the narrow width.
        if( vertical )
        {
          _captionLabel.setVerticalAlignment(SwingConstants.TOP);
          _captionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        }
        _closeWinBtn.addActionListener( new CaptionCloseListener(this));
      }

       if(vertical)
      {
        add(_buttonPanel, "South");
      }
      else
      {
        add(_buttonPanel, "East");
      }

      add( _captionLabel, "Center");
   }

}
