/*
 * Runs one SNMP operation, chosen by an action string, against one agent and collects the returned
 * variable bindings into a table model that backs a result table. The constructor builds the
 * session from the config and agent properties. run(), on its own thread, or query() then resolves
 * each entry of the OID list through the MIB registry and sends the request. Synchronous responses
 * go through addRow, while walk and subtree responses arrive as callbacks in handleMsg; both pass
 * every var bind to translateVarBindValue, which writes into the shared _model. Sessions are
 * closed in finally blocks, except after a table view in run(). stopAction closes the session from
 * another thread and sets _isClosed so that the failures it causes are not reported.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.app.mibbrowser.license.FloatingLicenseManager;
import com.fenbetix.snmp.SnmpException;
import com.fenbetix.protocol.SnmpPacket;
import com.fenbetix.protocol.TrapHandler;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.CommunityTarget;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.BoolValue;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.MibBrowserUtil;
import com.ui.CompareResultTable;
import com.ui.FrameUtil;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/// <summary>
///  VarBindPoller is a thread to send SNMP 
///  requests which supports "get", "getnext", "getbulk",
///  "getsubtree", "walk" and "set" methods.
/// </summary>
public class VarBindPoller extends Thread implements TrapHandler
{
    /**
     * Action names compared with equals against _action, so a caller must pass these exact
     * strings; only TABLE_VIEW changes session handling instead of choosing a request.
     */
    public static final String TABLE_VIEW = "Table View";
    public static final String WALK = "walk";
    public static final String GET_SUBTREE = "getsubtree";
    public static final String GET_NEXT = "getnext";
    public static final String GET = "get";
    public static final String GET_BULK = "getbulk";
    public static final String SET = "set"; 
    
    String _action;
    MibBrowserConfig _config;
  
    /**
     * When non-null, run() uses these var binds for a SET instead of opening the SET dialog, and
     * okFlag then stays false.
     */
    VarBind[] _vbOfSet; 
    
    /**
     * Every translated var bind from addRow and handleMsg is written here; the table is bound to
     * this instance in the constructor, so setModel later redirects rows without changing what the
     * table displays.
     */
    private InstanceTableModel _model = new InstanceTableModel();
    private CompareResultTable _table;
    private SnmpSession2 _session;
    /**
     * Set by stopAction before it closes the session; while true, exceptions raised by the aborted
     * request produce no dialog or log entry.
     */
    boolean _isClosed = false;
    /**
     * Starts true and is cleared by any handleMsg callback; if it is still true after a walk or
     * subtree call returns, run() reports that no data was available.
     */
    private boolean _noData = true;
    /**
     * Static, so one successful check serves every poller; once true, checkFirst returns true
     * without consulting the license files again.
     */
    static  boolean _isLicensed = false;
    private  AgentProperties _agentProp;
    private List _oids;
    private Frame _frame;
    /**
     * Gates closeDialog; when false, a generic failure in run() leaves the enclosing dialogs open.
     */
    private boolean _toCloseDialog = false;
 
    /**
     * Same as the full constructor with toCloseDialog false, so failures never dispose the result
     * dialog.
     */
    public VarBindPoller(Frame frame, String query, MibBrowserConfig config, 
                         AgentProperties agentProp, List oids)
    {
        this(frame, query, config, agentProp, oids, false);
    }
    
    public VarBindPoller(Frame frame, String query, MibBrowserConfig config, 
            AgentProperties agentProp, List oids, boolean toCloseDialog)
    {
        // run() treats a null session as a connection failure and shows CONNECT_ERROR_MSG instead
        // of sending anything.
        _session = MibUtils.createSnmpSession(config, agentProp);
        _frame = frame;
        _action = query;
        _config = config;
        _agentProp = agentProp;
        
        // A null list becomes an empty one so size() works; run() then returns at once because
        // there is nothing to request.
        if (oids == null)
        {
            oids = new ArrayList();
        }
        _oids = oids;
        
        _toCloseDialog = toCloseDialog;
        // The table wraps the model created at field initialization, which is the same object
        // addRow and handleMsg fill.
        _table = new CompareResultTable(_model);
    }
    
    public VarBindPoller()
    {
    }
    
    
    /// <summary>
    ///  Get action
    ///  
    ///  @return current action
    /// </summary>
    public String getAction()
    {
        return _action;
    }
    
    private boolean check()
    {
        if (_agentProp.isSnmpV3())
        {
        }
        
        return true;
    }
    
    
    /// <summary>
    ///  Check the license.
    ///  
    ///  @return false if there is no valid license.
    /// </summary>
    public static boolean checkFirst(Frame frame, boolean toShowExpireMsgBox)
    {
        // Only runs the checks while no earlier call has cached a valid license.
        if (!_isLicensed)
        {
        	//check license
        	if (MainFrame.isPaidProf())
        	{
        		// In the paid edition a failed license check returns false directly, without the
        		// expiry dialog and without caching anything.
        		if (!LicenseFiles.checkLicense(toShowExpireMsgBox)) return false;
        		_isLicensed = LicenseFiles.isInstallValid();
        	}
        	else
        	{
        		_isLicensed = LicenseFiles.isInstallValid();        		
        	}
            
            // The expiry dialog is optional, but the false result is not, so callers always abort
            // the request on an invalid install.
            if (!_isLicensed) 
            {
                if (toShowExpireMsgBox)
                {
                    JOptionPane.showMessageDialog(frame, 
                        MibBrowserUtil.getString("licenseExpired", 
                        "License expired. Please contact sales@vendor.example for more information."), 
                        MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);                
                }
                return false;
            }
            _isLicensed = true;
        }
        
        return true;
    }
    
    
    /// <summary>
    /// Send the 'get', 'getnext' or 'getsubtree' request.
    /// </summary>
    public void query()
    {
        // The first entry, trimmed, is the root for the subtree request; the list must have at
        // least one entry here.
        int total = _oids.size();
        String oid = _oids.get(0).toString().trim();
            
        try
        {
            // Without a session the method returns silently; the outer finally still clears the
            // status message and restores the cursor.
            if (_session == null)
            {
                String msg = "";
                if (_session != null && _session.getTarget() != null)
                {
                    msg = " (" + _session.getTarget().getHost() + ")";
                }
                
                return;
            }
            
            boolean toClose = true;
            try
            {
                // Unlike run(), each OID is sent in its own request, so an unresolvable entry only
                // shows a message and is skipped while the rest are still queried.
                if (_action.equals(GET) || _action.equals(GET_NEXT)) // get or get next
                {
                    for(int i = 0; i < total; i++)
                    {   
                        String nextOid = _oids.get(i).toString();
                        Oid resolvedOid = MibRegistry.lookupOID(nextOid);
                        if (resolvedOid == null)
                        {
                            JOptionPane.showMessageDialog(_frame, "Can't perform SNMP query for " + nextOid + "." +
                                    " (" + _session.getTarget().getHost() + ")");
                            continue;
                        }
                        nextOid = resolvedOid.toString();
                        
                        if(_action.equals(GET))
                        {   
                            SnmpPdu re = _session.snmpGetRequest(nextOid);
                            addRow(re);
                        }
                        else
                        {
                            SnmpPdu re2 = _session.snmpGetNextRequest(nextOid);
                            addRow(re2);
                        }
                    }
                }
                
                // Responses go to a VarBindResponseHandler wrapping this poller rather than to
                // this poller; a session version above 0 (SNMPv2c or v3) uses bulk requests with
                // the configured max repetitions.
                if (_action.equals(GET_SUBTREE)) 
                {   
                    // get subtree
                    VarBindResponseHandler handler = new VarBindResponseHandler(this);
                    if (_session.getVersion() > 0) 
                    {
                        _session.snmpBulkGetSubtree(MibRegistry.lookupOID(oid), handler, _config.getMaxRepetitions());
                    }
                    else 
                    {
                        _session.snmpGetSubtree(MibRegistry.lookupOID(oid), handler);
                    }
                }
            }
            catch(SnmpException c)
            {
                if (!_isClosed)
                {
                    String versionEx = "";
                        
                    String msg = "SNMP '" + _action.toUpperCase() + "' request against " +
                            _session.getTarget().getHost() + " timed out. It may be caused by\n\n" +
                            "* The SNMP version number is not supported by agent.\n" +
                            "* Agent is down or not reachable.\n" +
                            "* Agent is too slow to respond. You can increase the timeout value.\n" +
                            "* MIB browser has been blocked by firewall.";
                    
                         
                    // The cast requires the session target to be a CommunityTarget; version 3
                    // selects the SNMPv3 hint, any other version the community name hint.
                    msg += (((CommunityTarget)_session.getTarget()).getVersion() == 3) ?
                           // SNMPv3
                           "\n* SNMPv3 parameters are not right." : 
                           // SNMPv1 or SNMPv2
                           "\n* Community name is not right.";
                    
                    msg += versionEx + "\n\nPress 'Advanced' button to change agent settings.";
                    
                    JOptionPane.showMessageDialog(_frame, msg, "Error", JOptionPane.ERROR_MESSAGE); 
                }                           
            }
            catch(Exception c)
            {
                if (!_isClosed)
                {
                    Logger2.error(c.getMessage(), c);
                }
            }
            finally
            {
                // Runs even when the request failed, so the agent properties receive the session's
                // engine and USM user state on every path.
                BrowserPanel.setEngineAndUsmUser(_session, _agentProp);
                
                if (toClose)
                {
                    if (_session != null)
                    {
                        // The session is closed unless its state is already 3.
                        if (_session.getState() != 3)
                        {
                            _session.close();
                        }
                    }
                }
            }
        }
        finally
        {
            MainFrame.setStatusMessage("");            
            
            _table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    
    /// <summary>
    /// Send the request of the current action.
    /// </summary>
    @Override
    public void run()
    {
        if (!check()) return;

        int total = _oids.size();        
        // An empty list sends nothing; no dialog appears and the status and cursor are never
        // changed.
        if (total == 0) return;
        
        // A first entry whose type is an expression is not sent as a request.
        if (_oids.get(0) instanceof NamedValue &&
            ((NamedValue)_oids.get(0))._type instanceof ExpressionNode)
        {
            return;
        }
            
        // This trimmed first entry is the subtree root, the start candidate for a walk, the OID
        // named in the no-data message and the row ScrollToLastRow is given.
        String oid = _oids.get(0).toString().trim();

        try
        {
            VarBind[] setVbs = null;
            // For SET the var binds are gathered before the license and session checks, so the
            // dialog appears first.
            if (_action.equals(SET))
            {
                // All entries are handed to the dialog so it can offer one input per OID.
                Object[] nameObjs = _oids.toArray(new Object[_oids.size()]);
                
                BoolValue okFlag = new BoolValue(false);
                if (_vbOfSet != null)
                {
                    setVbs = _vbOfSet;
                }
                else
                {
                    setVbs = showSetDialog(_frame, nameObjs, okFlag);
                }
                
                // okFlag is true only when the dialog was confirmed but yielded no var binds; the
                // error is shown, and the null setVbs then ends the method.
                if (okFlag.getValue())
                {
                    JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("Exception occurred") + 
                        " (" + _session.getTarget().getHost() + ")", "Error", JOptionPane.ERROR_MESSAGE);
                }
                
                // A cancelled dialog returns null, so nothing is sent; the outer finally still
                // resets status and cursor.
                if (setVbs == null) return;
            }
            
            // A floating license skips checkFirst entirely; otherwise an invalid license shows the
            // expiry dialog and aborts.
            if (!FloatingLicenseManager.hasFloatingLicense())
            {
                if (!checkFirst(MainFrame.getFrame(), true))
                {
                    return;
                }
            }
            
            if (_session == null)
            {
                String msg = "";
                if (_session != null && _session.getTarget() != null)
                {
                    msg = " (" + _session.getTarget().getHost() + ")";
                }
                JOptionPane.showMessageDialog(_frame, MibBrowserUtil.CONNECT_ERROR_MSG + msg,
                        MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
                        
                return;
            }
            
            // From here on the wait cursor is shown; the outer finally restores it on every exit,
            // including the early returns above.
            MainFrame.setStatusMessage("Request has been sent. Waiting for response...");
            _table.setCursor(new Cursor(Cursor.WAIT_CURSOR));
            
            boolean toClose = true;
            try 
            {
                // No request branch below matches TABLE_VIEW, so for it run() only keeps the
                // session open and schedules the scroll.
                if (_action.equals(TABLE_VIEW))
                {
                    // the session is kept open for the table view
                    toClose = false;
                }
                else
                {
                    // get the last selected result tabbed pane
                    MainTabbedPane snmpTable = BrowserPanel.getMainTabbedPane();
                    
                    // select the first tab if the tabbed pane is available
                    if (snmpTable != null) snmpTable.setSelectedIndex(0);
                }
    
                // All resolvable OIDs go into one PDU; unresolvable ones are dropped without a
                // message. Example: three entries with one unknown name send a single request
                // carrying two OIDs, and if none resolve no request is sent at all.
                if(_action.equals(GET) || _action.equals(GET_NEXT))
                {
                    String[] allOids = null;
                    
                    List addedOids = new ArrayList();
                    for(int i = 0; i < total; i++)
                    {   
                        Oid resolvedOid = MibRegistry.lookupOID(_oids.get(i).toString());
                        if (resolvedOid != null)
                        {
                            addedOids.add(resolvedOid.toString());
                        }
                    }
    
                    // total now counts only resolved OIDs; the other action branches are
                    // exclusive, so they never see the reduced value.
                    total = addedOids.size();
                    
                    if (total > 0)
                    {
                        allOids = new String[total];
                        addedOids.toArray(allOids);
                        
                        if(_action.equals(GET))
                        {
                            SnmpPdu re = _session.snmpGetRequest(allOids);
                            addRow(re);
                        }
                        else
                        {
                            SnmpPdu re2 = _session.snmpGetNextRequest(allOids);
                            addRow(re2);
                        }
                    }
                }
                
                if (_action.equals(GET_BULK)) 
                {   
                	// Entries are placed in list order without filtering; by SNMP GetBulk rules
                	// the agent treats the first nonRepeaters of them as non-repeaters and repeats
                	// the rest up to maxRepetitions times.
                	Oid oids[] = new Oid[total];
                	for (int i=0; i<total; i++)
                	{
                		oids[i] = MibRegistry.lookupOID(_oids.get(i).toString());
                	}
                	
                    // get bulk
                    int nonRepeats = _config.getNonRepeaters();
                    int maxRepetitions = _config.getMaxRepetitions();
                    SnmpPdu response = _session.snmpGetBulkRequest(oids, nonRepeats, maxRepetitions);
                    addRow(response);
                }
                // Passing this as handler makes every response PDU arrive in handleMsg, which
                // fills the model and clears _noData.
                if (_action.equals(GET_SUBTREE)) 
                {           
                    // get subtree
                    if (_session.getVersion() > 0)  
                    {
                        // Bulk walk subtree
                        _session.snmpBulkGetSubtree(MibRegistry.lookupOID(oid), this, _config.getMaxRepetitions());
                    }
                    else
                    {
                        // V1 walk subtree
                        _session.snmpGetSubtree(MibRegistry.lookupOID(oid), this);
                    }
                }

                // The walk starts from the smallest listed OID by compareTo. Example: entries
                // 1.3.6.1.2.1.2 and 1.3.6.1.2.1.1 walk from 1.3.6.1.2.1.1. An entry that does not
                // resolve yields null here, and the resulting exception is handled by the generic
                // catch below.
                if (_action.equals(WALK))
                { 
                    // start the walk from the smallest OID
                    Oid walkedOid = MibRegistry.lookupOID(oid);

                    for (int i = 0; i < total; i ++)
                    {
                        Oid nextOid = MibRegistry.lookupOID(_oids.get(i).toString());
                        
                        if (nextOid.compareTo(walkedOid) < 0)
                        {
                            walkedOid = nextOid;
                        }
                    }
                    // Bulk walks use getMaxRepetitionsWalk, which is separate from the max
                    // repetitions used for subtree and getbulk requests.
                    if (_session.getVersion() > 0)  
                    {
                        // Bulk walk
                        _session.snmpBulkWalk(walkedOid, this, _config.getMaxRepetitionsWalk());
                    }
                    else
                    {
                        // V1 walk
                        _session.snmpWalk(walkedOid, this);
                    }
                }

                if (_action.equals(SET))
                {
                    // The boolean result is not used; setValues reports success or failure in its
                    // own dialogs.
                    setValues(_session, setVbs, _frame);
                }
                // _noData is read after the walk call returns, so the message appears only if no
                // handleMsg call cleared it by then.
                if ((_action.equals(GET_SUBTREE) || _action.equals(WALK)) && _noData)
                {
                    // With no translation available, the raw OID text is shown.
                    String translatedOid = MibRegistry.translateOID(oid, false);
                    if (translatedOid == null) translatedOid = oid;
                                            
                    JOptionPane.showMessageDialog(_frame, 
                            MibBrowserUtil.NO_DATA_AVAILABLE + " (" + _session.getTarget().getHost() + ")" +
                            "\nOID: " + translatedOid);
                }
            }
            catch(SnmpException c)
            {
                if (!_isClosed)
                {
                    String versionEx = "";
                        
                    String msg = "SNMP '" + _action.toUpperCase() + "' request against " +
                            _session.getTarget().getHost() + " timed out. It may be caused by\n\n" +
                            "* The SNMP version number is not supported by agent.\n" +
                            "* Agent is down or not reachable.\n" +
                            "* Agent is too slow to respond. You can increase the timeout value.\n" +
                            "* MIB browser has been blocked by firewall.";
                    
                         
                    msg += (((CommunityTarget)_session.getTarget()).getVersion() == 3) ?
                           // SNMPv3
                           "\n* SNMPv3 parameters are not right." : 
                           // SNMPv1 or SNMPv2
                           "\n* Community name is not right.";
                    
                    msg += versionEx + "\n\nPress 'Advanced' button to change agent settings.";
                    
                    JOptionPane.showMessageDialog(_frame, msg, "Error", JOptionPane.ERROR_MESSAGE); 
                }                           
            }
            catch(Exception c)
            {
                if (!_isClosed)
                {
                    // Any other failure is shown as a connection error with the host, logged, and
                    // may dispose the result dialogs through closeDialog.
                    JOptionPane.showMessageDialog(_frame, 
                            MibBrowserUtil.CONNECT_ERROR_MSG + " (" + 
                            _session.getTarget().getHost() + ")",
                            "Error", JOptionPane.ERROR_MESSAGE);
                    Logger2.error(c.getMessage(), c);
                    closeDialog();
                }                
            }
            finally
            {
                BrowserPanel.setEngineAndUsmUser(_session, _agentProp);
                
                if (toClose)
                {
                    if (_session != null)
                    {
                        if (_session.getState() != 3)
                        {
                            _session.close();
                        }
                    }
                }

                // Queued on the Swing event thread after every outcome of the request, including
                // failures.
                SwingUtilities.invokeLater(new ScrollToLastRow(this, oid));
            }
        }
        finally
        {
            MainFrame.setStatusMessage("");
            
            _table.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }
    
    
    
    /// <summary>
    /// Send SNMP SET request to the agent.
    /// 
    /// @param session SnmpSession2 object which can be used to send requests
    /// @param vb VarBind[] the var binds to be set
    /// @param frame Parent frame of this method. Used to showing dialogs.
    /// @return boolean True if the SET request succeeded
    /// </summary>
    public static boolean setValues(SnmpSession2 session, VarBind[] vb, 
        Frame frame) throws IOException
    {        
        // -93 is the SetRequest PDU tag (0xA3) as a signed byte
        SnmpPdu pdu = new SnmpPdu(-93);
        // All var binds travel in a single SET PDU, so they are sent to the agent as one request.
        pdu.addVarBinds(vb);
                    
        SnmpPdu re = session.snmpSetRequest(pdu);
        
        String msg;
        // The error status is read first, but an SNMPv3 authentication failure takes precedence
        // over it when choosing the dialog.
        int errStatus = re.getErrorStatus();
            
        boolean setSucc = true;
        
        if (re.isSnmpV3AuthenticationFailed())
        {
            JOptionPane.showMessageDialog(frame, MibBrowserUtil.getString("SNMPv3 authentication failed") +
                    " (" + session.getTarget().getHost() + ")", 
                    MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    
             setSucc = false;
        }
        else if (errStatus == 0)
        {               
            msg = MibBrowserUtil.getString("SET succeeded");
            JOptionPane.showMessageDialog(frame, msg, msg, 
                                JOptionPane.INFORMATION_MESSAGE);
                    
            setSucc = true;
        } 
        else
        {
            // The host and a label are concatenated, and the agent's error string for the status
            // is appended.
            msg = MibBrowserUtil.getString("SET failed.  (" + session.getTarget().getHost()
                               + ")" + ". Information: "); 
            msg += re.getErrorString();

            JOptionPane.showMessageDialog(frame, msg, 
                        MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);

            setSucc = false;
        }
        
        return setSucc;
    }
    
    
    
    /// <summary>
    /// Get result table
    ///
    /// @return resultTable
    /// </summary>
    public synchronized CompareResultTable getResultTable()
    { 
        return _table; 
    } 
    
    
    /// <summary>
    /// Get the ScrollPane containning result table.
    ///
    /// @return ScrollPane containning result table.
    /// </summary>    
    public synchronized JScrollPane getResultScrollPane()
    {
        // Each call creates a new scroll pane around the same table; because a Swing component has
        // only one parent, a second call moves the table out of the first pane.
        JScrollPane scrollPane = new JScrollPane(_table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        return scrollPane; 
    }
    
    
    /// <summary>
    /// Set thread table attribute
    ///
    /// @param ct CompareResultTable
    /// </summary>
    public synchronized void setTable(CompareResultTable ct)
    { 
        // Replaces only the table; _model is unchanged, and closeDialog then searches the new
        // table's ancestors.
        _table = ct; 
    }
    
    
    /// <summary>
    /// Set thread table model attribute
    ///
    /// @param newModel the table model
    /// </summary>
    public synchronized void setModel(InstanceTableModel newModel)
    { 
        // Later rows go to newModel, but the existing table keeps showing the model it was built
        // with.
        _model = newModel; 
    }
    

    /// <summary>
    /// Close the dialogs containing the result table if it is allowed to do so
    /// </summary>
    private void closeDialog()
    {
        if (!_toCloseDialog) return;
        
        // Every JDialog ancestor of the table is disposed, not just the nearest one, so nested
        // dialogs all close.
        Container parent = _table;
        while((parent = parent.getParent()) != null)
        {
            if (parent instanceof JDialog)
            {
                JDialog dialog = (JDialog) parent;
                dialog.dispose();
            }
        }
    }
    
    
    /// <summary>
    /// Show the SNMP SET dialog and wait for user input.
    ///
    /// @param frame the parent frame of the set dialog
    /// @param oids the OIDs to be set
    /// @param okFlag set to true if the dialog was confirmed but gave no var binds
    /// @return VarBind[] Var bind array of user input, or null if cancelled.
    /// </summary>
    static VarBind[] showSetDialog(Frame frame, Object[] oids, BoolValue okFlag)
    {
        VarBind[] vb = null;
        
        Logger2.info("Create SNMP SET dialog");
        
        // The results are read right after setVisible returns, so the dialog has to block until
        // the user closes it.
        TypeItems set = new TypeItems(frame, true, oids);
        FrameUtil.centerOnFrame(frame, set);
        
        set.setVisible(true);
    
        // There are three outcomes: not confirmed returns null with okFlag untouched; confirmed
        // with input returns the var binds; confirmed without input returns null and sets okFlag
        // true.
        if (set.isOk()) 
        {
            vb = set.getVarBinds();
            if (vb == null) okFlag.setValue(true);
        }
                
        return vb;
    }
    
    
    /// <summary>
    /// Stop the thread by closing the SNMP session.
    /// </summary>
    public void stopAction()
    {
        // The flag is set before closing so that the exception raised in the polling thread by the
        // closed session is not reported.
        this._isClosed = true;
        
        if (_session == null) return;
        
        _session.close();
    }

        
    /// <summary>
    ///  Check the error code of the response
    ///  and show information to user.
    ///
    ///  @param re current snmp response
    ///  @return boolean true if there is no error
    ///          and SNMPv3 authentication did not fail.
    /// </summary>
    private boolean checkError(SnmpPdu re)
    {       
        boolean noError = false;
            
        // The error status is tested before authentication failure, so a response with both shows
        // only the status message; either case shows a dialog and returns false.
        if (re.getErrorStatus() > 0)
        {
            // A status without a name of its own is shown as "General Error".
            String errMsg = SnmpPdu.getErrorStatusString(re.getErrorStatus()) + " (" +  _session.getTarget().getHost() + ")";
            
            JOptionPane.showMessageDialog(_frame, errMsg,
                    MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
                    
            noError = false;
        }
        else if (re.isSnmpV3AuthenticationFailed())
        {
            JOptionPane.showMessageDialog(_frame, MibBrowserUtil.getString("SNMPv3 authentication failed") +
                    " (" +  _session.getTarget().getHost() + ")", MibBrowserUtil.getString("Error"), 
                    JOptionPane.ERROR_MESSAGE);
                
            noError = false;
        }
        else
        {
            noError = true;
        }
        
        return noError;    
    }
    
    /// <summary>
    /// Add the var binds of a response to the table
    /// @param  re current response
    /// </summary>
    private void addRow(SnmpPdu re)
    {                    
        // A response that fails checkError adds no rows at all; its dialog has already been shown.
        if (!checkError(re)) return;
        
        int from = 0;
        for (int i = from; i < re.getVarBindCount(); i ++)
        {
            VarBind vb = re.getVarBind(i);
            
            String peerInfo = re.getDestinationAddress() + ":" + re.getDestinationPort();
            com.fenbetix.app.mibbrowser.TrapHandler.translateVarBindValue(vb, _model, true, peerInfo);
        }     
    }
    
    
    /// <summary>
    /// Handles a response pdu of a walk or subtree request.
    /// @param   o    the SNMP session that sent the request.
    /// @param   pdu  the response pdu.
    /// </summary>
    @Override
    public void handleMsg(Object o, SnmpPacket pdu)
    {        
        int errStatus = 0;
        boolean canTranslate = true;
        
        
        // When the response says no more data follows, the session passed in as o is closed from
        // inside the callback.
        boolean hasMore = ((SnmpPdu)pdu).hasMore();
        if (!hasMore)
        {
            // no more data, close the session
            ((SnmpSession2)o).close();
        }
        
        // errors are only checked while more data is expected
        errStatus = (hasMore) ?  
                      ((checkError((SnmpPdu)pdu) ) ? 0 : 1) : 0;
        
        // Cleared by every callback, even one carrying an error, so run() no longer reports
        // missing data.
        _noData = false;
        
        int index = 0;
        VarBind[] vbs = ((SnmpPdu)pdu).getVarBinds();
        if (vbs != null)
        {
            // On an error every var bind except the last is added. Example: four var binds add
            // indexes 0 to 2 and return at 3; a single var bind adds nothing.
            while(index < vbs.length)
            {
                if (errStatus != 0) // with error
                {
                    // the last var bind is not added
                    if (index == vbs.length - 1) return;
                }
                
                String peerInfo = ((SnmpPdu)pdu).getDestinationAddress() + ":" + ((SnmpPdu)pdu).getDestinationPort();
                com.fenbetix.app.mibbrowser.TrapHandler.translateVarBindValue(vbs[index], _model, canTranslate, peerInfo);
                index ++;
            }
        }
    }

    /**
     * Static accessors give other code in the package access to the private session, model, table
     * and no-data flag.
     */
    static SnmpSession2 getSession(VarBindPoller poller)
    {
        return poller._session;
    }

    /**
     * Through checkError, this shows an error dialog on the poller's frame whenever it returns
     * false.
     */
    static boolean checkErrorOf(VarBindPoller poller, SnmpPdu pdu)
    {
        return poller.checkError(pdu);
    }

    /**
     * Lets a handler control whether run() shows the no-data message after a walk or subtree
     * request.
     */
    static void setNoData(VarBindPoller poller, boolean noData)
    {
        poller._noData = noData;
    }

    static InstanceTableModel getModel(VarBindPoller poller)
    {
        return poller._model;
    }

    static CompareResultTable getTable(VarBindPoller poller)
    {
        return poller._table;
    }
}
