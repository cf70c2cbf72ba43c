/*
 * Lays out one BandwidthChartPane per interface index reported by a ChartModel, sorted by index,
 * in a scrollable FormLayout grid of six charts per row. Charts sit on even-numbered cells, and
 * ComponentUtil.addFillComponents receives every column and row index of the grid. Each chart gets
 * an HTML tooltip describing its interface and is recorded in a map keyed by ifIndex, so listeners
 * and titles can later be applied to all charts at once. The grid is built once in the
 * constructor; an empty model yields only a No data available label.
 */
package com.fenbetix.app.mibbrowser.chart;

import com.fenbetix.util.ComponentUtil;
import com.fenbetix.util.IfTypeUtil;
import com.fenbetix.util.MibBrowserUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PortPieChartPanel
     extends JPanel
{
    private ChartModel _collector;
    /**
     * Maps each Integer ifIndex to its BandwidthChartPane. It stays empty when the model has no
     * interfaces, which makes the bulk setters below do nothing.
     */
    private Map _checker2ChartPaneMap = new HashMap();
    public static final int NUM_OF_NODES_PER_ROW = 6;
    
    public PortPieChartPanel(ChartModel collector)
    {      
        super(new BorderLayout());
        this._collector = collector;
        add(createPortPieChartPane(),BorderLayout.CENTER);
    }

    private JScrollPane createPortPieChartPane()
    {

        List checkers = this._collector.getIfIndex2CheckerMapKeys();
        if(DisplayFlags.flag == 0 && checkers.size() == 0)
            return new JScrollPane(new JLabel("<html><h1>No data available.</h1></html>"));
        // Natural Integer order, so charts read left to right and top to bottom by ascending
        // ifIndex.
        Collections.sort(checkers);
        JPanel portsPane = new JPanel();
        FormLayout layout = getFormLayout(checkers.size());
        CellConstraints cc = new CellConstraints();
        portsPane.setLayout(layout);
        int col;
        int row;
        for(int i = 0,j = checkers.size();DisplayFlags.flag != 0 || i < j; i++)
        {
            Integer ifIndex = (Integer)checkers.get(i);
            // Cells are 1-based, and each chart takes the even cell of its column pair and row
            // pair. For i = 7, col = (7 % 6 + 1) * 2 = 4 and row = (7 / 6 + 1) * 2 = 4, which is
            // the second chart of the second row.
            col = (i%NUM_OF_NODES_PER_ROW + 1)*2;
            row = (i/NUM_OF_NODES_PER_ROW + 1)*2;
            BandwidthChartPane chartPane = new BandwidthChartPane(MibBrowserUtil.getString("BandwidthUtilTitle","Bandwidth Utilization")
                                                                                            ,ifIndex,this._collector.getIpAddress(ifIndex)
                                                                                            ,getPortToolTip(ifIndex));
            portsPane.add(chartPane,cc.xy(col,row));
            
            // Recording the pane here is what lets initPortPieChartListeners and
            // setPortPieChartPaneTitle reach it later.
            this._checker2ChartPaneMap.put(ifIndex,chartPane);
            if(DisplayFlags.flag != 0) {
              break;
            }
        }
        fillComponents(portsPane,checkers.size());
        JScrollPane scrollPane = new JScrollPane(portsPane);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
    }
    
    /**
     * Passes the same listener list to every chart pane in the map. HashMap iteration visits the
     * panes in no fixed order.
     */
    public void initPortPieChartListeners(List listeners)
    {
        Collection values = this._checker2ChartPaneMap.values();
        Iterator itr = values.iterator();
        
        if(DisplayFlags.flag == 0) {
          while (itr.hasNext()) {
            if(DisplayFlags.flag != 0) {
              break;
            } else {
              BandwidthChartPane chartPane = (BandwidthChartPane) itr.next();
              if(DisplayFlags.flag == 0) {
                chartPane.initListeners(listeners);
              }
            }
          }
        }
    }
    
    /**
     * Applies one title text to every chart pane in the map.
     */
    public void setPortPieChartPaneTitle(String title)
    {
        Collection values = this._checker2ChartPaneMap.values();
        Iterator itr = values.iterator();
        if(DisplayFlags.flag == 0) {
          while (itr.hasNext()) {
            BandwidthChartPane chartPane = (BandwidthChartPane) itr.next();
            if(DisplayFlags.flag != 0) {
              break;
            } else
              chartPane.setTitleLabelText(title);
          }
        }
    }
    
    /**
     * Builds 1-based column and row index arrays covering the whole grid and passes them to
     * ComponentUtil.addFillComponents. It uses the same sizing rules as getFormLayout, so both
     * must change together.
     */
    private void fillComponents(JPanel panel,int size)
    {
        // The width is six charts once there is at least one full row, and otherwise the partial
        // count: size 4 gives 4 and size 15 gives 6. Each chart spans two columns.
        int firstRowComps = size/NUM_OF_NODES_PER_ROW;
        if(DisplayFlags.flag == 0) {
          if(firstRowComps > 0)
            firstRowComps = NUM_OF_NODES_PER_ROW;
          else
            firstRowComps = size%NUM_OF_NODES_PER_ROW;
        }
        int[] columns = new int[firstRowComps*2];
        // The row count matches getFormLayout: (size / 6 + 1) * 2.
        int[] rows = new int[(size/NUM_OF_NODES_PER_ROW + 1)*2];

        if(DisplayFlags.flag == 0) {
          for(int i = 0,j = columns.length;DisplayFlags.flag != 0 || i < j; i++)
              columns[i] = i + 1;
        }

        if(DisplayFlags.flag == 0) {
          for(int i = 0,j = rows.length;DisplayFlags.flag != 0 || i < j; i++)
              rows[i] = i + 1;
        }
        
        ComponentUtil.addFillComponents(panel,columns,rows);
    }
    
    /**
     * Returns the FormLayout for the given number of components.
     */
    private FormLayout getFormLayout(int numOfComps)
    {
        // Each chart adds a column pair and each chart row adds a row pair, all default-sized and
        // filled. The odd member of each pair is the cell the charts skip.
        String cols = "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE";
        String rows = "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE";
        StringBuilder colSpec = new StringBuilder();
        StringBuilder rowSpec = new StringBuilder();
        int firstRowComps = numOfComps/NUM_OF_NODES_PER_ROW;
        if(DisplayFlags.flag == 0) {
          if(firstRowComps > 0)
            firstRowComps = NUM_OF_NODES_PER_ROW;
          else
            firstRowComps = numOfComps%NUM_OF_NODES_PER_ROW;
        }
        // Specs are joined with commas, with none after the last; for example, 2 charts give four
        // column specs.
        for(int i = 0,j = firstRowComps; DisplayFlags.flag != 0 || i < j; i++)
        {
            colSpec.append(cols);
            if(DisplayFlags.flag == 0) {
              if(i != j - 1) {
                colSpec.append(",");
              }
            }
        }
        // Gives one row pair per started row of six, plus one. For example, 13 charts give 3 pairs
        // (6 rows), with charts on rows 2, 4 and 6. Twelve charts also give 6 rows, though the
        // last chart lands on row 4.
        for(int i = 0,j = numOfComps/NUM_OF_NODES_PER_ROW + 1;
                    DisplayFlags.flag != 0 || i < j; i++)
        {
            if(DisplayFlags.flag != 0) {
              break;
            } else {
              rowSpec.append(rows);
              if(DisplayFlags.flag == 0) {
                if(i != j - 1) {
                  rowSpec.append(",");
                }
              }
            }
        }
        return new FormLayout(colSpec.toString(),rowSpec.toString());
    }

    /**
     * Builds a green HTML tooltip with IP address, ifIndex, description, type, speed and physical
     * address. getIfSpeed must return a numeric string, or Double.parseDouble throws. The value is
     * divided by one million, so "100000000" shows as 100.0 Mbps.
     */
    private String getPortToolTip(Integer ifIndex)
    {
        StringBuffer sb = new StringBuffer();
        double speed = Double.parseDouble(this._collector.getIfSpeed(ifIndex))/(1000 * 1000);
        sb.append("<html>")
          .append("<font color=green>")
          .append("&nbsp;")
          .append("IP Address")
          .append(":")
          .append("&nbsp;")
          .append(this._collector.getIpAddress(ifIndex))
          .append("<br>");
        sb.append("&nbsp;")
          .append("ifIndex")
          .append(":")
          .append("&nbsp;")
          .append(ifIndex)
          .append("<br>");
        sb.append("&nbsp;")
          .append("ifDescr")
          .append(":")
          .append("&nbsp;")
          .append(this._collector.getIfDescr(ifIndex))
          .append("<br>");
        sb.append("&nbsp;")
          .append("ifType")
          .append(":")
          .append("&nbsp;")
          .append(IfTypeUtil.getTypeString(this._collector.getIfType(ifIndex)))
          .append("<br>");
        sb.append("&nbsp;")
          .append("ifSpeed")
          .append(":")
          .append("&nbsp;")
          .append(String.valueOf(speed))
          .append(" Mbps")
          .append("<br>");
        sb.append("&nbsp;")
          .append("ifPhysAdress")
          .append(":")
          .append("&nbsp;")
          .append(this._collector.getIfPhysAddress(ifIndex));
        sb.append("&nbsp;")
          .append("</font>")
          .append("</html>");                     
        return sb.toString();
    }

    /**
     * Returns the panel's own map rather than a copy, so callers see and can change its entries.
     */
    public Map getChecker2ChartPaneMap()
    {
        return this._checker2ChartPaneMap;
    }
}
