/*
 * Accepts incoming SNMP traps, rejects those whose community is not in the configured list, and
 * hands the rest to a shared thread pool as TrapProcessor tasks. It also offers static helpers for
 * that processing: name lookups over a set of MIB parsers filled on first use, display text for
 * variable bindings, regex blocking by source address or trap OID, rule matching, e-mail
 * forwarding, HTML rendering and running external commands. Static state is shared by every
 * instance: the pool, the parser array, the rule list and IS_GUI. IS_GUI is set by the constructor
 * and decides whether e-mail errors and trap tips are shown on screen.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.monitor.MonitorLocks;
import com.fenbetix.app.mibbrowser.rules.Rule;
import com.fenbetix.app.mibbrowser.rules.RuleRegistry;
import com.fenbetix.app.mibbrowser.rules.SoundPlayer;
import com.fenbetix.threadpool.ThreadPool;
import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.snmp.IncomingPdu;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.PduBase;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.V1Trap;
import com.fenbetix.snmp.V2Trap;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.MacAddressUtil;
import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.EmailUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MessageTemplate;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.SearchUtil;
import com.fenbetix.util.SnmpValueFormatter;
import com.fenbetix.util.StringUtil;
import com.fenbetix.util.SyntaxType;
import com.fenbetix.util.TrapDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Handles incoming traps.
 */
public class TrapHandler implements com.fenbetix.protocol.TrapHandler {

    /**
     * Labels written into the HTML message as they are; unlike the other labels there, they are
     * not passed through MibBrowserUtil.getString.
     */
    private static final String VARIABLE_BINDINGS = "Variable Bindings:";
    private static final String VALUE = "Value:";
    private static final String NAME = "Name:";

    /**
     * A single pool shared by every TrapHandler instance, so traps from all handlers are processed
     * on the same worker threads.
     */
    static ThreadPool _pool = new ThreadPool("Trapd Thread", 30);

    TrapTableModel _trapTableModel;

    /**
     * Static, so the most recently constructed handler decides the mode for every static helper
     * that reads it.
     */
    static boolean IS_GUI;

    /**
     * Filled by loadAllMibs, or on first lookup from the modules' loaded parsers; a slot stays
     * null when its MIB failed to load.
     */
    static MibParser[] parsers;

    /**
     * Loaded by refreshRules and lazily on the first applyRules call.
     */
    private static Vector<Rule> _rules;

    //the following four keys hold the email message template settings in the properties
    public static final String TRAP_RECEIVER_TEMPLATE_ENABLED = "trapReceiver.templateEnabled";
    public static final String TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED = "trapReceiver.subjectTemplateEnabled";
    public static final String TRAP_RECEIVER_TEMPLATE = "trapReceiver.template";
    public static final String TRAP_RECEIVER_SUBJECT_TEMPLATE = "trapReceiver.subjectTemplate";


    /**
     * This trap handler will delegate doing most of trap handling to a new TrapProcessor with a thread pool.
     *
     * @param trapTableModel data model to store the traps
     * @param isGui          true when called by GUI, false otherwise.
     */
    public TrapHandler(TrapTableModel trapTableModel, boolean isGui) {
        _trapTableModel = trapTableModel;
        IS_GUI = isGui;
    }

    /**
     * Replaces the parser array with one parser per configured MIB; with no configured MIBs the
     * array is left as it was, so doFind may still fall back to the modules' parsers.
     */
    public static void loadAllMibs() {
        String[] mibs = MainFrame.getConfig().getMibsInConfig();
        if (mibs == null) return;
        int len = mibs.length;
        if (len == 0) return;
        parsers = new MibParser[mibs.length];
        for (int i = 0; i < mibs.length; i++) {
            try {
                // A failed load is logged and leaves this slot null; doFind skips null slots.
                parsers[i] = SearchUtil.loadMib(mibs[i], false);
            }
            catch (Exception e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * Searches each parser's tree, by case-insensitive name or by OID, and returns the first node
     * found, so parser order decides between MIBs that define the same name.
     */
    private static MibNode doFind(String theSubStr, Oid oid, boolean isFindName) {
        if (parsers == null) {
            // Used only while the array is still null; when no module parsers are loaded the array
            // stays null and the lookup is tried again on the next call.
            ArrayList al = ModuleManager.getLoadedMibParsers();
            if (al != null && al.size() > 0) {
                parsers = new MibParser[al.size()];
                for (int i = 0; i < al.size(); i++) {
                    parsers[i] = (MibParser) al.get(i);
                }
            }
            if (parsers == null) return null;
        }

        MibNode node = null;
        for (int i = 0; i < parsers.length; i++) {
            MibParser parser = parsers[i];
            if (parser == null) continue;

            MibNode root = parser.getRoot();
            if (isFindName)
                node = root.searchIgnoreCase(theSubStr);
            else
                node = root.searchByOID(oid);

            if (node != null)break;
        }

        return node;
    }


    /**
     * Get the display value of the incoming trap variable binding value.
     *
     * @param vb VarBind a variable binding received
     * @return String display value of the trap variable binding
     */
    public static String getDisplayValue(VarBind vb, boolean isShowUnit) {

        // The name of the OID is cut at its first dot before lookup; for example, a translated
        // name "ifDescr.3" is searched as "ifDescr", giving the node whose syntax drives
        // formatting. A name with no dot, or one starting with a dot, is searched whole.
        String oidStr = MibRegistry.translateOID(vb.getName().toString(), false);
        MibNode node = null;
        SyntaxType st = null;
        if (oidStr != null) {
            int pos = oidStr.indexOf(".");
            String theSubStr = oidStr;
            if (pos > 0) {
                theSubStr = oidStr.substring(0, pos);
            }
            node = doFind(theSubStr, null, true);
            if (node != null) st = node.getSyntax();
        }

        // A binding without a value shows as an empty string; otherwise node and syntax are passed
        // on even when the lookup found nothing and they are null.
        SnmpVariable v = vb.getValue();
        if (v == null)
            return "";

        return SnmpValueFormatter.processValue(vb, node, st, true, isShowUnit);
    }

    /**
     * Translate the oid value of an incoming trap variable binding,passing an InstanceTableModel.
     *
     * @param vb         VarBind a variable binding received
     * @param dm         InstanceTableModel a table model to save the descriptive information of the variable binding
     * @param isShowUnit boolean showing the unit or not
     * @return String display value of the trap variable binding
     */
    public static String translateVarBindValue(VarBind vb, InstanceTableModel dm, boolean isShowUnit, String duration) {
        // Besides returning the display text, adds a row to the given model, if any, with the
        // name, raw value, display text, type and duration.
        String displayValue = getDisplayValue(vb, isShowUnit);
        SnmpVariable v = vb.getValue();
        String oid = vb.getName().toString();
        String name = MibRegistry.translateOID(oid, false);
        // A name not found in the registry is shown as the dotted OID instead.
        if (name == null) name = oid; //set name to OID if name can't be found

        String oidType = "";
        if (dm != null) {
            // Type recorded for a binding whose value is null.
            oidType = "OctetString";
            if (v != null) {
                oidType = v.getTypeString();
            }
            dm.addRow(name, vb.getValue(), displayValue, v, oidType, duration);
        }
        return displayValue;
    }

    /**
     * Translate the oid value of an incoming trap variable binding.
     *
     * @param vb VarBind a variable binding received
     * @param dm InstanceTableModel a table model to save the descriptive information of the variable binding
     * @return String display value of the trap variable binding
     */
    public static String translateVarBindValue(VarBind vb, InstanceTableModel dm) {
        // Shortcut that shows units and records an empty duration.
        return translateVarBindValue(vb, dm, true);
    }

    public static String translateVarBindValue(VarBind vb, InstanceTableModel dm, boolean isShowUnit) {
        return translateVarBindValue(vb, dm, isShowUnit, "");
    }

    /**
     * Handle incoming SNMP V1 and V2/V3 trap.
     *
     * @param source Object The source of the trap.
     * @param p      SnmpPacket A trap to be handled.
     */
    @Override
    public void handleMsg(Object source, SnmpPacket p) {
        // Any packet that is neither a V1 trap nor an incoming PDU is silently dropped.
        if (!(p instanceof V1Trap) && !(p instanceof IncomingPdu))
            return;
        // The full packet is logged only when the logger level is 0.
        int level = Logger2.getLevelInt();
        if (level == 0)
            Logger2.debug(p);

        // Traps from the listener carry no set of traps already handled by other modules.
        processTrap(p, MainFrame.getConfig(), _trapTableModel, null);
    }

    static boolean isTrapAllowed(SnmpPacket p, MibBrowserConfig config) {
        // An unset or empty community list accepts every trap.
        String list = config.getAllowdTrapCommunities();
        if (list == null) return true; //allow traps
        if (list.length() == 0) return true; //allow traps
        list += ",";
        String community = "";
        if (p instanceof V1Trap) {
            community = ((V1Trap) p).getCommunity();
        }
        else {
            // Any packet other than a V1 trap is read as a V2Trap, and its community is used only
            // when getVersion() returns 1; for any other version the community stays empty and the
            // check at the next step accepts the trap.
            V2Trap p2 = (V2Trap) p;
            int ver = p2.getVersion();
            if (ver == 1)
              community = p2.getCommunity();
        }
        if (community.length() == 0) return true; //allow traps

        //return if allowed trap following the trap list
        StringTokenizer tokens = new StringTokenizer(list, ",");
        while (tokens.hasMoreTokens()) {
            // Entries are trimmed but the community is not: with list "public, private", community
            // "private" matches the second token, while " private" would match nothing.
            if (tokens.nextToken().trim().equals(community)) return true;
        }
        return false;
    }

    /**
     * Queues an incoming trap for processing if its community is allowed.
     *
     * @param p             SnmpPacket : a trap to be handled.
     * @param config        MibBrowserConfig : the configuration to drive at.
     * @param trapTableModel TrapTableModel : table model that stores the traps
     * @param handledTraps a set that stores the traps that have already been handled by other modules
     * @return true if the trap was rejected, false otherwise
     */
    public static boolean processTrap(SnmpPacket p,
                                      MibBrowserConfig config,
                                      TrapTableModel trapTableModel,
                                      HashSet handledTraps) {
        // Returns true only when the community check rejects the trap; false means it was queued,
        // or that queuing was interrupted, which is only logged. The actual processing runs later
        // on a pool thread.
        try {
            if (!isTrapAllowed(p, config)) return true;
            _pool.execute(new TrapProcessor(p, config, trapTableModel, handledTraps));
        } catch (InterruptedException e) {
            Logger2.error(e);
        }
        return false;
    }

    /**
     * The command is split on whitespace and each token is filled in as its own template, so a
     * filled-in value containing spaces stays one argument and a placeholder cannot span tokens.
     * The process is started without a shell and is not waited on; any failure is only logged.
     */
    private static void executeCommand(String command, TrapEvent event) {
        try {
            StringTokenizer st = new StringTokenizer(command);
            String[] cmdarray = new String[st.countTokens()];
            for (int i = 0; st.hasMoreTokens(); i++) {
                cmdarray[i] = new MessageTemplate(st.nextToken()).toString(event);
            }
            Runtime.getRuntime().exec(cmdarray);
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    public static void forwardTrapAsEmail(String toAddresses, String subject, TrapEvent event) {
        String[] toEmails = EmailUtil.mergeEmailAddress(toAddresses);
        try {
            // With templates off the body is the HTML rendering of the event; with them on it is
            // the filled-in plain-text template.
            String message = null, mimeType = "text/html"; //by default, use the html format
            //if email message template is enabled, use it as message and subject if it is in use
            Properties properties = MonitorLocks.getProperties();
            if (!StringUtil.getBool(properties.getProperty(TRAP_RECEIVER_TEMPLATE_ENABLED, "false"))) {
                message = getMessageInHtml(event);
            } else {
                mimeType = "text/plain"; //use plain text when template is in use
                if (StringUtil.getBool(properties.getProperty(TRAP_RECEIVER_SUBJECT_TEMPLATE_ENABLED, "false"))) {
                    // The caller's subject is replaced only when both template flags are on and a
                    // subject template is stored; the variable message is only borrowed here and
                    // is overwritten by the body next.
                    message = properties.getProperty(TRAP_RECEIVER_SUBJECT_TEMPLATE);
                    if (null != message)
                        subject = new MessageTemplate(message).toString(event);
                } //now format the message
                message = properties.getProperty(TRAP_RECEIVER_TEMPLATE);
                message = new MessageTemplate(message).toString(event);
            }
            ValueHolder holder = MailSender.sendMails(subject, message, toEmails, null, mimeType);
            // A send failure is shown on screen only in GUI mode; in headless mode it is silent
            // unless sendMails itself logs it.
            if (IS_GUI && holder.getValue().equals(Boolean.FALSE))
                TrapReceiverManager.showErrorMessage(holder.getErrorMessage());
        }
        catch (Exception e) {
            Logger2.error(e, "Email couldn't be sent out.");
        }
    }

    public static void trapOtherActions(MibBrowserConfig config, TrapEvent event) {
        // Settings count as on only when they equal "true" exactly. In GUI mode the tips window
        // may show the trap description first; in both modes the sound setting decides whether a
        // sound plays.
        boolean isPlayingSound = false;
        if (IS_GUI) {//GUI
            isPlayingSound = "true".equals(config.getIsShowTrapTipsWindow());
            if (isPlayingSound) {
                TrapReceiverManager.showTrapTips(TrapTableModel.getDescription(event.getTrap()));
            }
            isPlayingSound = "true".equals(config.getIsPlayingSoundOnTrap());
        }
        else {
            isPlayingSound = "true".equals(config.getIsPlayingSoundOnTrap());
        }

        if(isPlayingSound)
           playSound();
    }

    /**
     * Tests whether the received trap should be ignored.
     *
     * @return boolean true if this trap should be ignored, false otherwise.
     */
    public static boolean isTrapBlocked(TrapEvent event) {
        TrapdConfig c = TrapdConfig.getInstance();
        String blockedAddresses = c.getBlockedIPs();
        // Returns false at once when neither the blocked-address list nor the blocked-OID list has
        // entries.
        if (null == blockedAddresses || blockedAddresses.length() == 0) {
            blockedAddresses = c.getBlockedOIDs();
            if (null == blockedAddresses || blockedAddresses.length() == 0)
                return false;
        }
        boolean m = false;
        Pattern p;

        String ipAddress = null, trapOid = null;
        // A V1 trap is checked by agent address and enterprise OID; any other PDU is read as an
        // IncomingPdu and checked by its snmpTrapOID.
        PduBase trap = event.getTrap();
        if (trap instanceof V1Trap) {
            V1Trap v1 = (V1Trap) trap;
            ipAddress = v1.getIpAddress().toString();
            trapOid = v1.getEnterprise().toString();
        }
        else {
            IncomingPdu pdu = (IncomingPdu) trap;
            ipAddress = pdu.getIpAddress();
            trapOid = pdu.getSnmpTrapOID().toString();
        }

        if (null != c.getBlockedIPs() && c.getBlockedIPs().length() > 0) {
            String[] blockedIps = DelimitedTextParser.parse(c.getBlockedIPs(), ',', true, true);
            for (int i = 0; i < blockedIps.length; i++) {
                p = Pattern.compile(blockedIps[i]);
                m = p.matcher(ipAddress).matches();
                if (m) return true;
            }
        }
        if (null == c.getBlockedOIDs()) return false;
        if (c.getBlockedOIDs().length() > 0) {
            String[] blockedOIDs = DelimitedTextParser.parse(c.getBlockedOIDs(), ',', true, true);
            for (int j = 0; j < blockedOIDs.length; j++) {
                String oid = blockedOIDs[j];
                // Entries are given a leading dot, so "1.3.6.1.4.1.9.*" and ".1.3.6.1.4.1.9.*"
                // compile to the same pattern, which must match the whole OID string.
                if (! oid.startsWith(".")){
                    oid = "." + oid;
                }
                p = Pattern.compile(oid);
                m = p.matcher(trapOid).matches();
                if (m) return true;
            }
        }


        // Reaching this point means no pattern matched, so m is false.
        return m;
    }

    public static void playSound(){
        // The sound player gets a null argument.
        SoundPlayer.playSound(null);
    }

    /**
     * Reload rules.
     */
    public static synchronized void refreshRules() {
        // Synchronized, but applyRules reads the field without the lock, so a reload is seen only
        // after the assignment.
        _rules = RuleRegistry.getRules();
    }

    /**
     * Applying current rules to the incoming trap, description and severity will be also set.
     *
     * @param e TrapEvent an incoming trap event.
     * @return boolean false if a rule's action stopped further processing; true otherwise.
     */
    private static boolean applyRules(TrapEvent e) {
        if (_rules == null)
            refreshRules();

        // apply rules.
        boolean matched = false;
        // Rules are tried in registry order. If a matched rule's action returns true, processing
        // stops and false is returned. Otherwise each matched rule overwrites description and
        // severity, so the last matching rule wins. A rule that throws is logged, without the
        // exception, and the loop moves on to the next rule.
        for (Rule rule : _rules) {
            try{
                matched = rule.isConditionMet(e);
                if (matched) {
                    matched = rule.performAction(e);
                    if (matched) { // stop when the rule's action returns true
                        return false;
                    }
                    else {
                        //set ruleDescription and severity from a matched rule
                        int severity = rule.getSeverity();
                        e.setDescription(rule.getDescription());
                        e.setSeverity(severity);
                    }
                }
            }catch (Exception ex) {
                Logger2.error("Error occurred when applying rules. Rule:" + rule);
            }
        }
        return true;
    }

    private static String getTrapDescription(V1Trap trap) {
        int generic = trap.getGeneric();
        int specific = trap.getSpecific();
        // Generic codes 0 to 5 map to fixed names. Any other code, negative ones included, is
        // looked up as enterprise + ".0." + specific, with specific read as unsigned 32 bits. For
        // example, enterprise ".1.3.6.1.4.1.9" and specific 5 give ".1.3.6.1.4.1.9.0.5", and
        // specific -1 becomes 4294967295. An unknown definition gives "".
        if (generic < 6) {
            if (0 == generic) return "coldStart";
            if (1 == generic) return "warmStart";
            if (2 == generic) return "linkDown";
            if (3 == generic) return "linkUp";
            if (4 == generic) return "authenticationFailure";
            if (5 == generic) return "egpNeighborLoss";
        }
        TrapDefinition tf = SearchUtil.getSnmpV1Trap(trap.getEnterprise().toString() + ".0." + (specific & 0xFFFFFFFFL));
        if (null == tf) return "";
        return tf.getDescription();
    }

    public static String getMessageInHtml(TrapEvent e){
        // A null event renders as an empty string.
        if(null == e) return "";
        return getMessageInHtml(e.getTrap(), e.getDescription());
    }

    /**
     * Fields are first collected for the PDU type, then written as a six-column HTML table:
     * source, timestamp and version; enterprise or trap OID with community or user; specific and
     * generic; each binding; and the description.
     */
    public static String getMessageInHtml(PduBase trap, String description) {
        String version = "";
        String timeStamp = "";
        String enterprise = "";
        String specific = "";
        String generic = "";
        boolean isV1 = false;
        boolean isV3 = false;
        String community = "";
        if (trap instanceof V1Trap) {
            isV1 = true;
            V1Trap v1 = (V1Trap) trap;
            version = "1";
            timeStamp = v1.getTimestampString();
            // The OID is translated once with reverseName false, and the result is translated
            // again by name; the second result replaces it only when it is not null.
            enterprise = translateOID(v1.getEnterprise(), false);
            community = v1.getCommunity();

            String findByName = MibRegistry.translateOID(enterprise, false);

            if (null != findByName) enterprise = findByName;
            specific += v1.getSpecific();
            generic = v1.getGenericString();

            // A description passed in by the caller always wins; the trap's own description is
            // looked up only when it is null.
            if (description == null) {
                description = getTrapDescription(v1);
            }
        }
        else if (trap instanceof IncomingPdu) {
            IncomingPdu pdu = (IncomingPdu) trap;
            timeStamp = pdu.getSysUpTimeString();
            enterprise = translateOID(pdu.getSnmpTrapOID(), false);
            community = pdu.getCommunity();
            //search from known traps
            MibNode node = SearchUtil.searchOther(pdu.getSnmpTrapOID());
            if (null != node) {

                if (description == null)
                    description = node.getDescription();
                String findByName = MibRegistry.translateOID(enterprise, false);
                if (findByName != null) enterprise = findByName;
            }
            else {
                String findByName = MibRegistry.translateOID(enterprise, false);
                if (findByName != null) enterprise = findByName;
            }

            int version1 = pdu.getVersion();
            if (version1 == 1) {
                version = "2";
            }
            else if (version1 == 3) {
                version = "3";
                isV3 = true;
            }
        }

        //then format the trap in html format
        String trapDescription = TrapTableModel.getDescription(trap);
        if (trapDescription == null) trapDescription = "";

        StringBuffer sb = new StringBuffer(2048);
        sb.append("<html><table  cellspacing=\"1\" width=\"100%\" cellpadding=\"1\">\n");
        //time stamp and source
        String source = TrapTableModel.getIpAddress(trap);

        sb.append("<tr><td><b>").append(MibBrowserUtil.getString("Source:")).append("</b>");
        sb.append("</td><td>");
        sb.append(source);
        sb.append("</td>\n");
        sb.append("<td><b>").append(MibBrowserUtil.getString("Timestamp:")).append("</b>");
        sb.append("</td><td>");
        sb.append(timeStamp);
        sb.append("</td>\n");

        sb.append("<td NOWRAP><b>").append(MibBrowserUtil.getString("SNMP Version:")).append("</b>");
        sb.append("</td><td>");
        sb.append(version);
        if (isV3) {
            // The engine ID is shown as uppercase hex with a "0x" prefix, and only for version 3
            // PDUs that carry one.
            byte[] engineID = ((SnmpPdu) trap).getSnmpv3MsgSecurityParameters().getAuthoritativeEngineID();
            if (engineID != null) {
                String hexStr = "0x" + (MacAddressUtil.bytesToHexString(engineID)).toUpperCase();
                sb.append(" (EngineID: ").append(hexStr).append(")");
            }
        }
        sb.append("</td></tr>\n");

        //enterprise or trap OID
        sb.append("<tr><td valign=\"top\"><b>");
        // The closing bold tag is part of the lookup key passed to getString.
        if (isV1)
            sb.append(MibBrowserUtil.getString("Enterprise:</b>"));
        else
            sb.append(MibBrowserUtil.getString("Trap OID:</b>"));

        // A version 3 PDU with a user name shows a User cell; one without shows the OID across
        // five columns. All other PDUs show the community.
        if (isV3) {
            String username = ((SnmpPdu) trap).getSnmpv3MsgSecurityParameters().getUserName();
            if (username != null)
                sb.append("<td colspan=3>").append(enterprise).append("</td>").append("</td><td><b>User:</b><td>").append(username).append("</td></tr>\n");
            else
                sb.append("</td><td colspan=5>").append(enterprise).append("</td></tr>\n");
        }
        else {
            sb.append("<td colspan=3>").append(enterprise).append("</td>").append("</td><td><b>Community:</b><td>").append(community).append("</td></tr>\n");
        }
        //generic and specific
        if (generic != null && generic.trim().length() != 0) {
            sb.append("<tr><td><b>").append(MibBrowserUtil.getString("Specific:")).append("</b>");
            sb.append("</td><td>");
            sb.append(specific);
            sb.append("</td>");
            sb.append("<td><b>").append(MibBrowserUtil.getString("Generic:")).append("</b>");
            sb.append("</td><td colspan=3>");
            sb.append(generic);
            sb.append("</td></tr>\n");
        }

        VarBind[] vbs = trap.getVarBinds();
        int len = vbs.length;
        // Each binding adds three rows: its translated name, its value prefixed with the type in
        // brackets, and a separator.
        if (len >= 1) {
            sb.append("<tr><td colspan=6><b>").append(VARIABLE_BINDINGS).append("</b></td></tr>\n");
            sb.append("<tr><td colspan=6><hr></td></tr>\n");
            for (int i = 0; i < len; i++) {
                Oid oid = vbs[i].getName();
                SnmpVariable v = vbs[i].getValue();
                // Passing no model returns only the display text, without adding a table row.
                String vbValue = translateVarBindValue(vbs[i], null);
                String varoidType = v.getTypeString();

                sb.append("<tr><td><b>").append(NAME).append("</b>").append("</td><td colspan=5>").
                  append(translateOID(oid, false)).append("</td></tr>\n");
                sb.append("<tr><td><b>").append(VALUE).append("</b>").append("</td><td colspan=5>").
                  append("[").append(varoidType).append("] ").append(escapeHtmlSpecialChars(vbValue)).append("</td></tr>\n");
                sb.append("<tr><td colspan=6><hr></td></tr>\n");
            }
        }
        //description
        sb.append("<tr><td><b>").append(MibBrowserUtil.getString("Description:")).append("</b>");
        sb.append("</td><td colspan=5>");
        // A null description renders as an empty cell.
        sb.append(escapeHtmlSpecialChars(description));
        sb.append("</td></tr>\n");

        sb.append("\n</table></html>");

        return sb.toString();
    }

    /**
     * escape &, ', <, >
     *
     * @param str text to escape
     * @return escaped text, or an empty string for null
     */
    public static String escapeHtmlSpecialChars(String str) {
        // The ampersand is replaced first so the entities added by the later replacements are not
        // escaped again; for example "<&>'ABC>" becomes "&lt;&amp;&gt;&apos;ABC&gt;".
        if (str == null) return "";
        str = str.replaceAll("&", "&amp;");
        str = str.replaceAll("\\'", "&apos;");
        str = str.replaceAll("<", "&lt;");
        str = str.replaceAll(">", "&gt;");
        return str;
    }

    public static String translateOID(Oid oid) {
        return translateOID(oid, true);
    }

    public static String translateOID(Oid oid, boolean reverseName) {
        // The standard trap OID variable is always named "snmpTrapOID", whatever the registry
        // holds.
        if (IncomingPdu.SNMP_TRAP_OID.equals(oid))
            return "snmpTrapOID";
        String name = MibRegistry.translateOID(oid, reverseName);
        if (name != null) return name;
        // Falls back to the dotted form when the registry has no name.
        return oid.toString();
    }

    public static void main(String[] args) {
        // Prints the escaped form of a sample string for a quick manual check.
        System.out.println(escapeHtmlSpecialChars("<&>'ABC>"));
    }

    /**
     * Gives code in this package access to the private rule pass; it returns false when a rule's
     * action ended processing.
     */
    static boolean applyRulesFor(TrapEvent e) {
        return applyRules(e);
    }

    public static void runCommand(String command, TrapEvent event) {
        // Public entry to the whitespace-split, template-filled command run described above.
        executeCommand(command, event);
    }
}
