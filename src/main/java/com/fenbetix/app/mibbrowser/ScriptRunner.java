/*
 * Runs a line-based script of SNMP and control commands against agents. It reads a file line by
 * line and passes each non-blank line that doesn't start with # to processLine. The lines share
 * state: get, getnext and set store the latest value in _result or the failure text in _errString,
 * and a later "if $" line tests that state to play a sound or send an email. Each response is
 * appended to _results, and a "save" line sets _saveFileName so everything gathered is written
 * once, after the whole file has run. Line order therefore matters, because an "if" only sees the
 * outcome of the commands before it.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.snmp.SnmpException;
import com.fenbetix.snmp.MibRegistry;
import com.fenbetix.snmp.Oid;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpSession2;
import com.fenbetix.snmp.SnmpVariable;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.snmp.VarBindList;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.FileUtil;
import com.fenbetix.util.Logger2;
import com.fenbetix.util.StringList;
import com.fenbetix.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ScriptRunner {

	/**
	 * scriptPath0 is put verbatim in front of bare save names, so it must end with its own
	 * separator. If the file does not exist, nothing runs and no status is shown. Any exception
	 * from reading or writing ends the run with one log line, and the finally block still reports
	 * completion and closes the reader.
	 */
	public void doIt(String scriptPath0, String file){
    File tmpScriptFile = new File(file);
    BufferedReader reader = null;
    if(tmpScriptFile.exists()){
      try{
        MainFrame.setStatusMessage("To run script: " + file);
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(tmpScriptFile)));
        String line = null;
        while((line = reader.readLine()) != null){
          line = line.trim();
          // skip empty lines and comments
          if(line.length() == 0 || line.startsWith("#")){
            continue;
          }
          processLine(scriptPath0, line);
        }

        // Results are written only if a save command ran, and the last save wins because each one
        // overwrites _saveFileName. _results is never cleared, so a second doIt on the same
        // instance also writes the earlier results.
        if(_saveFileName != null){
          if(_saveFileName.length() > 0){
            Logger2.info("Save results to " + _saveFileName);
            MainFrame.setStatusMessage("To save script result to " + _saveFileName);
            FileUtil.writeFile(_saveFileName, _results.toString());
          }
        }

      }catch(Exception e){
        Logger2.error("Cannot save file");
      }finally{
        MainFrame.setStatusMessage("Finished running script: " + file);
        Logger2.info("Finished running script: " + file);
        if(reader != null){
          try{
            reader.close();
          }catch(IOException e){}
        }
      }
    }
	}

	public static void main(String[] args) {
		ScriptRunner t = new ScriptRunner();

		// Sends a single set line with two triples through the same parsing path a script line
		// would take.
		t.processLine(".", "set agent.example .1.3.6.1.2.1.1.1.0 s user@mail.example .1.3.6.1.2.1.1.3.0 i 5");

	}
	
	/**
	 * Holds the value of the last varbind of the most recent successful response. An error does
	 * not reset it, so after a failure "=" compares against an older value.
	 */
	private String _result;
	/**
	 * Null after a successful response and set to the error text after a failure; "if $ err"
	 * triggers on any non-null value.
	 */
	private String _errString;
	private StringList _results = new StringList();
	private String _saveFileName;
	
	/**
	 * Executes one script command: sleep, save, if, get, getnext or set.
	 */
	private void processLine(String scriptPath, String line) {
    try{
      // Only the command word is lowercased; arguments such as OIDs and file names keep their
      // case.
      String[] segs = DelimitedTextParser.parse(line, ' ', true, true);
      String op = segs[0].toLowerCase();
      if(op.equals("sleep")){
        if(segs.length <= 1){
          return;
        }
        // A value of zero or below skips the sleep. A non-numeric value throws, and the catch at
        // the bottom logs it.
        int seconds = Integer.parseInt(segs[1]);
        if(seconds > 0){
          MainFrame.setStatusMessage("To sleep for " + seconds + " seconds.");
          Thread.sleep(seconds * 1000);
        }
      }else if(op.equals("save")){
        if(segs.length <= 1){
          return;
        }
        String fname = segs[1].trim();
        // Names that contain a separator are used as given, apart from a leading ~ that becomes
        // user.home. Bare names are resolved against scriptPath, so "out.txt" with "/tmp/s/" gives
        // "/tmp/s/out.txt".
        if(fname.contains("\\") || fname.contains("/")){
          if(fname.startsWith("~"))
            fname = System.getProperty("user.home") + fname.substring(1);
        }else{
          if(!fname.contains("/")){
            fname = scriptPath + fname;
          }
          if(fname.startsWith("~"))
            fname = System.getProperty("user.home") + fname.substring(1);
        }
        // Separators are normalised to the current platform, so a script can use either slash.
        boolean bWin = FileUtil.isWindows();
        if(bWin){
          fname = fname.replace('/', '\\');
        }else{
          fname = fname.replace('\\', '/');
        }

        File f = new File(fname);
        // An existing file is never overwritten. The numbered name is chosen when the save line
        // runs, not when the results are written.
        if(f.exists()){
          fname = getNewFileName(fname);
        }
        _saveFileName = fname;
      }else if(op.equals("if")){
        if(segs.length <= 2){
          return;
        }
        String cmpFlag = segs[1];
        if(!cmpFlag.equals("$")){
          return;
        }

        String op2 = segs[2];

        String cmpSign = op2;
        String val1 = null;
        boolean triggered = false;
        String alarm = null;
        // Forms are "if $ <op> <value> [alarm] [address]" and "if $ err [alarm] [address]". The
        // mail address is read from the token after the alarm.
        int addrIdx = 5;
        if(!op2.equals("err")){

          if(segs.length > 3)
            val1 = segs[3];

          if(segs.length > 4)
            alarm = segs[4];

          if(val1 != null){
            // "=" and "!=" compare strings exactly, so "5" and "5.0" differ. ">" and "<" parse
            // both sides as doubles; a null or non-numeric _result throws, the line is logged, and
            // no alarm fires.
            if(cmpSign.equals("=")){
              triggered = val1.equals(_result);
            }else if(cmpSign.equals("!=")){
              triggered = !val1.equals(_result);
            }else if(cmpSign.equals(">")){
              double d1 = Double.parseDouble(_result);
              double d2 = Double.parseDouble(val1);
              // With _result "7" and value "5", d1 > d2 gives c = 1, so ">" triggers.
              int c = d1 > d2 ? 1 : (d1 == d2 ? 0 : -1);
              triggered = c > 0;
            }else if(cmpSign.equals("<")){
              double d1 = Double.parseDouble(_result);
              double d2 = Double.parseDouble(val1);
              int c = d1 < d2 ? -1 : (d1 == d2 ? 0 : 1);
              triggered = c < 0;
            }
          }
        }else{
          triggered = _errString != null;
          if(segs.length > 3){
            alarm = segs[3];
          }
          addrIdx = 4;
        }

        // An unknown alarm word, or "email" without an address token, does nothing even when the
        // condition holds.
        if(triggered){
          if(alarm != null){
            if(alarm.equals("sound")){
              TrapHandler.playSound();
            }else if(alarm.equals("email") && segs.length > addrIdx){
              String email = segs[addrIdx];
              String msg = "Email alarm triggered in script";
              Logger2.info("To send out email to :" + email);
              MailSender.sendMail("Script alarm", msg, email, null, "text/plain");
            }
          }

        }
      }else if(op.equals("get") || op.equals("getnext") || op.equals("set")){
        if(segs.length <= 2){
          return;
        }
        // segs[1] is the agent string; a configured agent with the same address and port is
        // reused.
        AgentProperties agent = getAgent(segs[1]);
        ArrayList vars = new ArrayList();
        int start = 2;
        if(op.equals("set")){
          // Tokens after the agent must come in complete oid, type, value triples. "set h o1 s x
          // o2 i 5" gives two entries, while a short trailing group throws and the line is only
          // logged.
          for(int i = start; i < segs.length; i += 3){

            NamedValue v = new NamedValue(segs[i], segs[i + 1], segs[i + 2]);
            vars.add(v);
          }
        }else{
          // Every token after the agent is an OID, and all of them go out in a single request.
          for(int i = start; i < segs.length; i++){

            NamedValue v = new NamedValue(segs[i], null, null);
            vars.add(v);
          }
        }

        snmpAction(op, agent, vars);
      }else{
        // Any other command word ends up here and is only logged.
        Logger2.error("Not enough arguments: " + line);
      }
    }catch(Exception e){
      Logger2.error(e);
    }

	}

	/**
	 * Returns a file name that does not exist yet by adding or incrementing a numeric suffix.
	 */
	private static String getNewFileName(String fname) {
  // "res.txt" first becomes "res.txt.1". If that is taken, the numeric suffix is incremented to
  // "res.txt.2", and so on, checking the disk each time. "log.3" becomes "log.4" directly.
  boolean isFound = true;
  int pos = 0;
  String tmpFileName = fname;
  pos = fname.lastIndexOf('.');

  // A name with no dot, or with its only dot at position 0, gets ".1" appended, then ".2" and
  // so on until a free name is found.
  if(pos > 0){
    do{

      int dotPos = tmpFileName.lastIndexOf('.');
      String last = tmpFileName.substring(dotPos + 1);
      if(StringUtil.isDigit(last)){
        int i = Integer.parseInt(last);
        last = String.valueOf(i + 1);
        tmpFileName = tmpFileName.substring(0, dotPos + 1) + last;
      }else{
        tmpFileName = tmpFileName + ".1";
      }

      isFound = (new File(tmpFileName)).exists();
    }while(isFound);
  }else{
    // "data" becomes "data.1". If that exists, the recursive call sees a dot past position 0 and
    // loops on to "data.2".
    tmpFileName = fname + ".1";
    if((new File(tmpFileName)).exists()){
      tmpFileName = getNewFileName(tmpFileName);
    }
  }

  return tmpFileName;
	}

	/**
	 * Returns the configured agent with the same address and port, or a new agent built from the given string.
	 */
	private static AgentProperties getAgent(String ipPort) {
  AgentProperties agent = new AgentProperties(ipPort);
  MainFrame.getConfig();
  AgentProperties[] agents = AgentRegistry.getInstance().getAgents();

  // The match needs both the IP address and the port. Otherwise the freshly parsed agent is
  // returned, unregistered.
  for(AgentProperties ap : agents){
    if(ap.getIpAddress().equals(agent.getIpAddress())){
      if(ap.getPort() == agent.getPort())
        return ap;
    }
  }
  return agent;
	}

	private static Oid getOID(String oid) {
  Oid snmpOid = null;
  // Numeric strings are parsed directly and names are looked up in the MIB registry. A failed
  // lookup is logged and null is returned into the request being built.
  if(GraphCmd.isNumericalOID(oid)){
    snmpOid = new Oid(oid);
  }else{
    snmpOid = MibRegistry.lookupOID(oid);
  }
  if(snmpOid == null){
    Logger2.error("Non numerical oid: " + oid);
    return null;
  }
  return snmpOid;
	}

	/**
	 * Same flow as the list-based overload below, but for one OID; set sends a single varbind.
	 */
	private void snmpAction(String action, AgentProperties agent, Oid oid, String type, String value) {
  SnmpSession2 snmp = null;
  try{

    int timeout = 0;
    int retries = 10;

    snmp = MibUtils.createSnmpSession(timeout, retries, agent);
    SnmpPdu pdu = null;
    if(action.equals("get")){
      pdu = snmp.snmpGetRequest(oid);
    }else if(action.equals("getnext")){
      pdu = snmp.snmpGetNextRequest(oid);
    }else if(action.equals("set")){
      pdu = new SnmpPdu(-93);
      SnmpVariable variable = VariableTranslator.translate(type, value);
      VarBind aVar = new VarBind(oid, variable);
      VarBindList varSet = new VarBindList();
      varSet.add(aVar);
      pdu.addVarBinds(varSet);
      pdu = snmp.snmpSetRequest(pdu);
    }
    if(pdu == null){
      return;
    }
    // A nonzero error status records only the status text; otherwise every varbind of the response
    // is recorded.
    if(pdu.getErrorStatus() != 0){
      this.addResult(pdu.getErrorStatusString());
    }else{
      this.addResult(pdu);
    }
  }catch(SnmpException bge){

    this.addResult("time out");
    Logger2.error("Timeout error: " + action + ". agent: " + agent.getIpAddress());
  }catch(IOException e){
    this.addResult("IO error");
    Logger2.error("IO error: " + action + ". agent: " + agent.getIpAddress());
  }finally{
    // The session is closed on every path, including the early return on a null PDU.
    if(snmp != null){
      snmp.close();
    }
  }
	}

	/**
	 * Records an error line and sets _errString, leaving _result unchanged.
	 */
	private void addResult(String result) {
		_results.add("Error: " + result + "\n");
		this._errString = result;
	}

	private void addResult(SnmpPdu pdu) {
  VarBind[] vars = pdu.getVarBinds();
  // Each varbind adds an OID line and a value line. After a multi-OID get, _result holds only the
  // last varbind's value, so an "if" tests that one.
  for (VarBind varBind : vars) {
    this._results.add("OID: " + varBind.getName());
    this._results.add("Value: " + varBind.getValue() + "\n");
    this._result = varBind.getValue().toString();
  }
  this._errString = null;
	}

	private void snmpAction(String action, AgentProperties agent, ArrayList vars) {
  SnmpSession2 snmp = null;
  int i;
  int size;
  try{

    int timeout = 0;
    int retries = 10;

    snmp = MibUtils.createSnmpSession(timeout, retries, agent);
    SnmpPdu pdu = null;
    size = vars.size();
    // All triples are built into one varbind list, so a multi-variable set goes out as a single
    // request.
    if(action.equals("set")){

      pdu = new SnmpPdu(-93);
      VarBindList varSet = new VarBindList();
      for(i = 0; i < size; i++){

        NamedValue v = (NamedValue)vars.get(i);
        Oid oid = getOID((String)v.getOID());
        SnmpVariable variable = VariableTranslator.translate((String)v.getType(), (String)v.getValue());
        VarBind aVar = new VarBind(oid, variable);
        varSet.add(aVar);
      }
      pdu.addVarBinds(varSet);
      pdu = snmp.snmpSetRequest(pdu);
    }else{
      i = size;
      Oid[] oids = new Oid[i];

      for(i = 0; i < size; i++){

        // OIDs keep script order in the array, so the response varbinds can be matched to the
        // request by position.
        oids[i] = getOID((String)((NamedValue)vars.get(i)).getOID());
      }
      if(action.equals("get")){
        pdu = snmp.snmpGetRequest(oids);
      }else if(action.equals("getnext")){

        pdu = snmp.snmpGetNextRequest(oids);
      }
    }
    if(pdu == null){
      return;
    }
    if(pdu.getErrorStatus() != 0){
      this.addResult(pdu.getErrorStatusString());
    }else{
      this.addResult(pdu);
    }
  }catch(SnmpException bge){

    this.addResult("time out");
    Logger2.error("Timeout error: " + action + ". agent: " + agent.getIpAddress());
  }catch(IOException e){
    this.addResult("IO error");
    Logger2.error("IO error: " + action + ". agent: " + agent.getIpAddress());
  }finally{
    if(snmp != null){
      snmp.close();
    }
  }
	}
}
