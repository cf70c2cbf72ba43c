/*
 * Builds the modal-less "Export Table" dialog for a table whose model is an SnmpTable. It also
 * writes a table and its header as a PNG image. The dialog proposes a file name in the user's
 * Downloads folder. The format check boxes and their listeners rewrite that name, and the Ok
 * listener performs the export. The image path detects a 2x high-DPI screen through reflection and
 * doubles the image size. Package-private wrappers expose the private helpers to those listeners.
 */
package com.fenbetix.app.mibbrowser;

import com.ui.FrameUtil;
import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.util.Logger2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.JTableHeader;

public class ExportDialogs{

	private static void setFileName(JTextField fileNameText, boolean csv, String tableName) {
		// The id is the current time modulo 12711, so it falls in 0..12710. With table "ifTable"
		// and id 42, the name becomes ".../Downloads/ifTable.42.csv", or ".png" when csv is false.
		long id = System.currentTimeMillis()%12711;
		
		String downloadDir = System.getProperty("user.home") + "/Downloads/";
		File downloadPath = new File(downloadDir);
		if(!downloadPath.exists()){
			downloadDir = downloadPath.getAbsolutePath() + "/";
		}
		if(!csv){
			fileNameText.setText(new File(downloadDir + tableName + "." + id +".png").getAbsolutePath());
		}else{
			fileNameText.setText(new File(downloadDir + tableName + "." + id + ".csv").getAbsolutePath());
		}
	}


	public static void showExportDialog(final JTable table) {
		// The cast throws ClassCastException if the table's model is not an SnmpTable.
		final SnmpTable model = (SnmpTable) table.getModel();
		final TableExportAdapter exportListener = new TableExportAdapter( model);
		final JDialog dialog = new JDialog(MainFrame.getFrame());
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());

		JPanel middlePanel = new JPanel();
		middlePanel.setLayout(new BorderLayout());
		
		JPanel textPanel = new JPanel();
		textPanel.setLayout(new BorderLayout());
		textPanel.add(new JLabel("File Name:"), BorderLayout.WEST);
		
		final JTextField fileNameText = new JTextField();
		textPanel.add(fileNameText, BorderLayout.CENTER);
		// CSV is the default format, so the proposed name is set with csv true to match the
		// pre-checked CSV box.
		setFileName(fileNameText,true,model.getTableName());

		final JCheckBox chkCsv = new JCheckBox("CSV file");
		final JCheckBox chkPng = new JCheckBox("PNG image file");
		
		chkCsv.setSelected(true);
		JPanel csvPanel = new JPanel();
		csvPanel.add(new JLabel("Select export format:"));		
		csvPanel.add(chkCsv);
		csvPanel.add(chkPng);
		mainPanel.add(csvPanel, BorderLayout.NORTH);			
		chkCsv.addActionListener(new CsvCheckBoxListener(fileNameText, chkCsv, model, chkPng));
		chkPng.addActionListener(new ExportPathListener(fileNameText, chkPng, model, chkCsv));
		
		
		middlePanel.add(textPanel, BorderLayout.NORTH);;
		
		JPanel detailPanel = new JPanel();
		middlePanel.add(detailPanel, BorderLayout.CENTER);
		mainPanel.add(middlePanel, BorderLayout.CENTER);
		
		JPanel bottomPanelLevel1 = new JPanel();
		bottomPanelLevel1.setLayout(new BorderLayout());
		JPanel bottomPanelLevel2 = new JPanel();
		JButton okButton = new JButton("Ok");
		
		okButton.addActionListener(new ExportActionListener(chkCsv, exportListener, fileNameText, table, dialog));
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new DialogCloseListener(dialog));
		
		bottomPanelLevel2.add(okButton);
		bottomPanelLevel2.add(cancelButton);
		
		bottomPanelLevel1.add(bottomPanelLevel2, BorderLayout.CENTER);
		mainPanel.add(bottomPanelLevel1, BorderLayout.SOUTH);

		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));		
		dialog.setTitle("Export Table");
		dialog.setContentPane(mainPanel);
		dialog.setSize(550, 180);
		FrameUtil.centerOnFrame(MainFrame.getFrame(), dialog);
		dialog.setVisible(true);
	}

	private static void saveToImage(JTable printPanel, final String fileName) {
		boolean ishiDpi = isOnRetinaDisplayJava8(printPanel);
		
		
		int scaleFactor = 1;
		JTableHeader header = printPanel.getTableHeader();
		// The image spans the wider of table and header and their summed height. A 400x300 table
		// under a 400x20 header gives 400x320, or 800x640 when the scale factor is 2.
		int width = Math.max(printPanel.getWidth(), header.getWidth());
		int height = printPanel.getHeight() + header.getHeight();

		
		
		
		if (ishiDpi) {
			scaleFactor = 2;
		}
		BufferedImage image = new BufferedImage(width * scaleFactor, height
				* scaleFactor, BufferedImage.TYPE_INT_ARGB);
		Graphics2D panelGraphics = image.createGraphics();

		if (ishiDpi) {
			// The scale lets components paint in logical coordinates while filling the doubled
			// bitmap.
			panelGraphics.scale(2, 2);
		}
		
		header.paint(panelGraphics);
		// The header is painted at the top, then the origin drops by the header height so the
		// table rows start just below it.
		panelGraphics.translate(0, header.getHeight());
		printPanel.paint(panelGraphics);
		panelGraphics.dispose();
		
		try {
			File file = new File(fileName);
			ImageIO.write(image, "png", file);
			
			
			
			// A failure to open the written file in the desktop viewer is ignored. Only errors
			// from building or writing the file are logged.
			try {
				Desktop.getDesktop().open(file);
			} catch (IOException ex) {
			}
		} catch (Exception e) {
			Logger2.error("Export error:", e);
		}
	}
	
	private static boolean isOnRetinaDisplayJava8(Component component){	
		GraphicsDevice device = getCurrentDevice(component);
		try{ 
			// the scale factor is queried reflectively; devices without this method are not high-DPI
			Object scaleFactorObj = device.getClass().getMethod("getScaleFactor").invoke(device);
			int scaleFactorInt = 0;
			// Any non-Integer result, a missing method or a reflection failure all yield false.
			// Only an Integer equal to 2 counts as high-DPI.
			if (scaleFactorObj instanceof Integer){
				scaleFactorInt = (Integer) scaleFactorObj;
			}else{
				return false;  
			}
			
			if (scaleFactorInt==2){
				return true;
			}else{
				return false;
			}
		}catch (Exception e) {
		}	
 
		return false;
	}	
		
	public static GraphicsDevice getCurrentDevice(Component component){  
		 GraphicsConfiguration gc = component.getGraphicsConfiguration();
		 // A component not yet on screen has no graphics configuration, so the default screen
		 // device is used.
		 if (gc == null) {
			 return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		 } 
		 return gc.getDevice();		 
	}	
	
			


	/**
	 * Package-private entry point to the private file-name helper.
	 */
	static void setDefaultFileName(JTextField fileNameText, boolean csv, String tableName) {
		setFileName(fileNameText, csv, tableName);
	}


	/**
	 * Package-private entry point to the private PNG writer.
	 */
	static void saveTableImage(JTable table, String fileName) {
		saveToImage(table, fileName);
	}

}
