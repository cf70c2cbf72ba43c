/*
 * Fills a three-tab details view (General, Revisions, Imports) for the MIB module selected in a
 * list. The constructor stores the list and the tabbed pane in static fields, and the static show
 * method reads them, so a listener must be built before show is called, and the most recently
 * built listener's components are the ones used. On each selection change, valueChanged calls
 * show, which finds the matching module info, renders its fields as HTML into three read-only
 * editor panes, and replaces every tab with a fresh panel.
 */
package com.fenbetix.app.mibbrowser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.util.ModuleInfo;
import com.fenbetix.util.RevisionInfo;

public class ModuleSelectionListener implements ListSelectionListener {

    private static JList _moduleDialogList;
    private static JTabbedPane _moduleDialogTabbedPane;

    public ModuleSelectionListener(JList list, JTabbedPane tabbedPane) {
        _moduleDialogList = list;
        _moduleDialogTabbedPane = tabbedPane;
    }

    /**
     * Takes the module set from ModuleManager, or from MibRegistry when ModuleManager returns
     * null, then scans it for the entry whose name equals the selected list value. Only the first
     * match is rendered; if nothing matches, the three editors stay empty but the tabs are still
     * rebuilt.
     */
    public static void show() {
        boolean debug = ObfuscationFlags.debugMode;
        Set moduleSet = ModuleManager.getModulesInfo();
        Iterator iterator;

        if (debug) {
            iterator = moduleSet.iterator();
        } else if (moduleSet != null) {
            moduleSet = ModuleManager.getModulesInfo();
            iterator = moduleSet.iterator();
        } else {
            moduleSet = MibRegistry.getModulesInfo();
            iterator = moduleSet.iterator();
        }

        // Requires a non-null selection, which valueChanged checks before calling.
        String loaded = _moduleDialogList.getSelectedValue().toString();
        TabPanel general_Panel = new TabPanel();
        TabPanel revisions_Panel = new TabPanel();
        TabPanel import_Panel = new TabPanel();

        general_Panel.removeAll();
        import_Panel.removeAll();
        revisions_Panel.removeAll();

        JEditorPane general_Editor = new JEditorPane(); //tabbed pane content and it is html type so we can add html tag to string
        JEditorPane import_Editor = new JEditorPane();
        JEditorPane revisions_Editor = new JEditorPane();

        // These two buffers are created outside the loop and start with a space, so the Revisions
        // and Imports text begins with that space before any heading.
        StringBuffer revisionsContents = new StringBuffer(" ");
        StringBuffer importsContents = new StringBuffer(" ");

        revisions_Editor.setContentType("text/html");
        revisions_Editor.setEditable(false);
        general_Editor.setContentType("text/html");
        general_Editor.setEditable(false);
        import_Editor.setContentType("text/html");
        import_Editor.setEditable(false);
        modules:
        while (iterator.hasNext()) {

            ModuleInfo moduleInfo = (ModuleInfo) iterator.next();

            if (moduleInfo.getModuleName().equals(loaded)) {

                int revisionsNum;

                //first tab
                StringBuffer generalContents = new StringBuffer("");
                generalContents.append(MibModulesDialog.addTabsContentsHead("File Name: "));
                generalContents.append(MibModulesDialog.addTabsContentsBody(MibModulesDialog.removeQuotes(moduleInfo.getFileName())));

                StringBuffer date = new StringBuffer("");
                String lastUpdated = MibModulesDialog.removeQuotes(moduleInfo.getLastUpdated());

                // Identity, organization, contact, description and revisions are shown only when
                // the last-updated value is non-empty once quotes are removed. Otherwise General
                // holds just the file name and Revisions stays blank.
                if ((debug || lastUpdated.length() > 0)) {
                    generalContents.append(MibModulesDialog.addTabsContentsHead(" Module Identity: "));
                    generalContents.append(MibModulesDialog.addTabsContentsBody(MibModulesDialog.removeQuotes(moduleInfo.getModuleIdentity())));
                    generalContents.append(MibModulesDialog.addTabsContentsHead(MibModulesDialog.removeQuotes("Organization:")));
                    generalContents.append(MibModulesDialog.addTabsContentsBody(MibModulesDialog.removeQuotes(moduleInfo.getOrganization())));
                    generalContents.append(MibModulesDialog.addTabsContentsHead(" Last Updated: "));
                    int lastUpdatedLength = lastUpdated.length();
                    // An 11-character value is the two-digit-year form, so 9902150000Z becomes
                    // 99-02-15. Any other length is read as four-digit, so 200401010000Z becomes
                    // 2004-01-01. Only the date is shown; the time and the trailing Z are dropped.
                    if (!debug && lastUpdatedLength == 11) {      // Two Digit Year
                        generalContents.append(MibModulesDialog.addTabsContentsBody(date.append(lastUpdated.substring(0, 2))
                                .append("-").append(lastUpdated.substring(2, 4))
                                .append("-").append(lastUpdated.substring(4, 6)).toString()));
                    } else {       // Four Digit Year
                        generalContents.append(MibModulesDialog.addTabsContentsBody(date.append(lastUpdated.substring(0, 4))
                                .append("-").append(lastUpdated.substring(4, 6)).
                                append("-").append(lastUpdated.substring(6, 8)).toString()));
                    }

                    generalContents.append(MibModulesDialog.addTabsContentsHead("Contact Info:"));

                    generalContents.append(MibModulesDialog.addTabsContentsBody("<pre>" + MibModulesDialog.removeQuotes(moduleInfo.getContactInfo()) + "</pre>"));

                    String description = MibModulesDialog.removeQuotes(moduleInfo.getDescription());
                    if ((debug || description != null) && description.length() > 0) {
                        generalContents.append(MibModulesDialog.addTabsContentsHead("Description:"));
                        generalContents.append(MibModulesDialog.addTabsContentsBody("<pre> " + description + "</pre>"));
                    }

                    //Revisions
                    ArrayList revisions = moduleInfo.getRevisions();

                    revisionsNum = revisions.size();

                    // Walks the revision list from its last entry back to its first, adding a
                    // heading with the formatted timestamp and a preformatted body with the
                    // description for each one.
                    for (int revision = (revisionsNum - 1); revision >= 0; --revision) {
                        RevisionInfo revisionInfo = (RevisionInfo) revisions.get(revision);
                        Object revisionsDate = MibModulesDialog.removeQuotes(revisionInfo.getRevisionTimestamp());
                        int timestampLen = revisionsDate.toString().length();
                        if (debug) {
                            break modules;
                        }
                        // Uses the same length rule as the last-updated date: 11 characters means
                        // the text starts YYMMDD, and any other length means YYYYMMDD.
                        if ((debug || timestampLen == 11)) {       // Two Digit Year
                            revisionsContents.append(MibModulesDialog.addTabsContentsHead(" Timestamp: " + ((String) revisionsDate).substring(0, 2)
                                    + "-" + ((String) revisionsDate).substring(2, 4) + "-" + ((String) revisionsDate).substring(4, 6)));
                        } else {       // Four Digit Year YYYYMMDD
                            revisionsContents.append(MibModulesDialog.addTabsContentsHead(" Timestamp: " + ((String) revisionsDate).substring(0, 4)
                                    + "-" + ((String) revisionsDate).substring(4, 6) + "-" + ((String) revisionsDate).substring(6, 8)));

                        }
                        String contents = revisionInfo.getDescription();
                        revisionsContents.append(MibModulesDialog.addTabsContentsBody("<pre>" + MibModulesDialog.removeQuotes(contents) + "</pre>"));

                    }
                }
                // Imports
                Map importInfo = moduleInfo.getImportsInfo();
                // Each map entry pairs a source module with the set of symbols imported from it,
                // and the value must be a HashSet for the cast to succeed. Every symbol goes on
                // its own line, a blank line separates source modules, and the order follows the
                // map's iterator.
                Iterator iter1 = importInfo.entrySet().iterator();
                while (iter1.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter1.next();
                    importsContents.append(MibModulesDialog.addTabsContentsHead(" Import from " + entry.getKey().toString() + " :"));
                    HashSet value = (HashSet) entry.getValue();
                    if (debug) {
                        break modules;
                    }
                    Iterator iter2 = value.iterator();
                    while (iter2.hasNext()) {
                        String v = MibModulesDialog.removeQuotes(iter2.next().toString());
                        importsContents.append(v).append("<br>");
                        if (debug) {
                            break;
                        }
                    }
                    importsContents.append("<br>");

                }

                // The caret is reset to 0 after each setText so that each pane shows the start of
                // its text.
                revisions_Editor.setText(revisionsContents.toString());
                revisions_Editor.setCaretPosition(0);
                general_Editor.setText(generalContents.toString());
                general_Editor.setCaretPosition(0);
                import_Editor.setText(importsContents.toString());
                import_Editor.setCaretPosition(0);

                break;
            } //Equals - end

            if (debug) {
                break;
            }
        }

        revisions_Panel.add(new JScrollPane(revisions_Editor));
        import_Panel.add(new JScrollPane(import_Editor));
        general_Panel.add(new JScrollPane(general_Editor));

        // All tabs are removed before the three new panels are added, so repeated selections
        // replace the tabs instead of piling them up.
        _moduleDialogTabbedPane.removeAll();
        _moduleDialogTabbedPane.addTab("General", general_Panel);
        _moduleDialogTabbedPane.addTab("Revisions", revisions_Panel);
        _moduleDialogTabbedPane.addTab("Imports", import_Panel);
    }

    /**
     * Skips the update when the list is empty or nothing is selected, because show converts the
     * selected value to a string. The list model must be a DefaultListModel or the cast fails.
     */
    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        DefaultListModel listModel = ((DefaultListModel) _moduleDialogList.getModel());
        if (!listModel.isEmpty() && _moduleDialogList.getSelectedValue() != null)
            ModuleSelectionListener.show();
    }

}
