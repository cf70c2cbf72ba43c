/*
 * Exports a MIB subtree to a UTF-8 XML file that the user picks, with an AWT FileDialog on Mac and
 * a JFileChooser elsewhere. export writes the XML declaration and a root element carrying the
 * node's module name, then handleNode writes each node as an element named after it, with full
 * name, OID, type, access, indexes and description attributes. Children are nested one TAB deeper
 * by recursion through first-child and next-sibling links. export returns false when the user
 * cancels or an IOException occurs.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.FileDialog;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.JFileChooser;

class XmlExporter {

    /**
     * Opened by export and shared with handleNode, so handleNode needs export to have opened it
     * first.
     */
    Writer _writer;

    public static final String TAB = "    ";

    public XmlExporter() {
    }

    public boolean export(com.fenbetix.util.MibNode node) {
        String file = null;

        if (MainFrame.IS_MAC) {
            FileDialog dialog = com.fenbetix.util.FileChooserFactory.createFileChooser(MainFrame.getFrame(),true);
            dialog.setVisible(true);
            dialog.setTitle("Export to XML file");
            String fileName = dialog.getFile();
            if (fileName == null) {
                return false;
            } else {
                // The chosen directory and file name are joined directly into the output path.
                file = dialog.getDirectory() + fileName;
            }
        } else {
            javax.swing.JFileChooser fc = com.fenbetix.util.FileChooserFactory.createJFileChooser ();
            fc.setDialogType(JFileChooser.SAVE_DIALOG);
            fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fc.setDialogTitle("Export to XML File");
            fc.setSize(400, 300);
            int retValue = fc.showSaveDialog(MainFrame.getFrame());
            // Cancelling leaves file null, so export returns false without writing anything.
            if (retValue == JFileChooser.APPROVE_OPTION) {
                java.io.File viewFile = fc.getSelectedFile();
                file = viewFile.getAbsolutePath();
            }
        }

        if (file == null) {
            return false;
        }
        try {
            _writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8);
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            sb.append("<root module=\"").append(node.getModuleName()).append("\">\n");
            _writer.write(sb.toString());
            // The root node is passed with includesibling false, so only its own subtree is
            // written and not its siblings.
            handleNode(node, "", false);
            _writer.write("\n</root>");
            _writer.close();
            return true;
        } catch (IOException ex) {
        }
        return false;
    }

    private static String getValue(String input) {
        if (input == null) {
            return "";
        }
        return input;
    }

    public void handleNode(com.fenbetix.util.MibNode node, String tab, boolean includesibling) throws IOException {
        String[] indice = node.getIndice();
        // Example: indices a and b print as "[a, b]", and the brackets are then cut to give "a,
        // b".
        String indexes = (indice == null) ? "" : Arrays.toString(indice);
        if (indexes.length() > 0) {
            // strip the surrounding brackets
            indexes = indexes.substring(1, indexes.length() - 1);
        }
        String descr = node.getDescription();
        descr = TrapHandler.escapeHtmlSpecialChars(descr);


        StringBuffer sb = new StringBuffer();
        String start = "\n" + tab;
        sb.append(start);
        String name = node.getName().toString();
        sb.append("<").append(name);
        sb.append(" full=\"").append(node.getFullName()).append("\"");
        sb.append(" oid=\"").append(node.getOID()).append("\"");
        sb.append(" type=\"").append(getValue(node.getSyntaxType())).append("\"");
        sb.append(" access=\"").append(getValue(node.getAccess())).append("\"");
        sb.append(" indexes=\"").append(getValue(indexes)).append("\"");
        sb.append(" desc=\"").append(getValue(descr)).append("\"");
        sb.append(">");
        _writer.write(sb.toString());
        // The first child is passed with includesibling true, so that call writes the whole child
        // list: children c1, c2, c3 are written by handleNode(c1) calling handleNode(c2), which
        // calls handleNode(c3), all at the deeper indent.
        if (node.getFirstChild() != null) {
            handleNode((com.fenbetix.util.MibNode) node.getFirstChild(), tab + TAB, true);
        }
        // The closing tag comes after the children but before the siblings, so siblings end up
        // next to this element rather than inside it.
        _writer.write("\n" + tab + "</" + name + ">");
        if (includesibling && node.getNextSibling() != null) {
            handleNode((com.fenbetix.util.MibNode) node.getNextSibling(), tab, true);
        }
    }
}
