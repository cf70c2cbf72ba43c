/*
 * Polls an SNMP agent at a fixed interval from the command line. main prints usage when given no
 * arguments. Otherwise parseArguments fills the static fields with the port, the interval in
 * milliseconds, the output file, community, action, roll switch, IP address and OID list. main
 * then loads the browser config and picks the registered agent with a matching IP and port, or
 * builds one. It hands an SnmpConnector and a CsvFileWriter to an UpdateThread that does the
 * polling. The static fields are shared state, so parseArguments must run before the connector is
 * built.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.DelimitedTextParser;
import com.fenbetix.util.OptionParser;

import java.util.ArrayList;

/**
 * Command line tool that polls an SNMP agent and writes the results to a file
 * or to stdout.
 */
public class GraphCmd
{

    private static int _port = 161;

    /**
     * Held in milliseconds, while -i is given in seconds.
     */
    private static int _interval = 5000;

    /**
     * Null when no -o was given; main then writes results to the console instead.
     */
    private static String _outputFile = null;

    private static String _ipAddress;

    /**
     * OID strings that passed isNumericalOID, in command-line order.
     */
    private static ArrayList _oids = new ArrayList();

    /**
     * Stays -1 unless -a is given; the usage text lists 0 for Get, 1 for Get-Next and 2 for
     * Get-Subtree.
     */
    private static short _snmpAction = -1;

    private static String _community = null;
    
    private static boolean _roll = false;
    
    private static boolean parseArguments(String args[])
    {
        boolean flag = ObfuscationFlags.debugMode;
        // r is read below as a switch, and p, i, o, c and a are read as options with values,
        // matching the two letter sets passed here.
        OptionParser optionparser = new OptionParser(args, "?hr", "ipoca");
        // A non-numeric -p, -i or -a value makes the parse call throw, and this method does not
        // catch it.
        _port = Integer.parseInt(optionparser.getOptionValue('p', "161"));
        // For example, -i 30 gives _interval = 30 * 1000 = 30000 ms.
        _interval = 1000 * Integer.parseInt(optionparser.getOptionValue(
                'i', "5"));

        _outputFile = optionparser.getOptionValue('o');
        _community=optionparser.getOptionValue('c');
        _snmpAction=Short.parseShort(optionparser.getOptionValue('a', "-1"));
        _roll=optionparser.isSwitchPresent('r');
        String arguments[] = optionparser.getArguments();
        int i = arguments.length;
        boolean flag1;
        if( !flag )
        {
            // At least the IP address and one OID are required, so an IP address alone returns
            // false.
            if( i < 2 ) {
                System.err.println("Parameters are not complete.");
                flag1 = false;
                return flag1;
            }
            
            _ipAddress = arguments[0];
            // OID scanning starts at index 1, after the IP address.
            i = 1;
        }
        // The first non-numerical OID stops parsing and returns false, but OIDs already checked
        // stay in _oids.
        for( int j = i; j < arguments.length; j++ )
        {
            boolean flag2 = isNumericalOID(arguments[j]);
            if(flag) return flag2;
            if( !flag2 )
            {
                System.out.println("This OID is not numerical: "
                        + arguments[j]);
                flag1 = false;
                return flag1;
            }
            _oids.add(arguments[j]);
            if(flag) break;
        }
        
        // Echoes the effective settings, with the interval converted back to seconds.
        System.out.println("port:" + _port + "; file:" + _outputFile + "; ip:"
                + _ipAddress+"; roll:"+_roll+"; interval:"+(_interval/1000));
        flag1 = true;
        return flag1;
    }

    public static void main(String args[])
    {
        boolean flag = ObfuscationFlags.debugMode;
        int i = args.length;
        boolean flag2;
        // Called with no arguments, main prints usage and returns without polling.
        if( !flag && i == 0 )
        {
            System.out.println("Usage: graph.bat [-options] IpAddress OID1 OID2 ..." );
            System.out.println( "Agent's properties (such as community name, SNMPv3 params are specified in the MIB browser's config file)" );
            System.out.println();
            System.out.println( "options:" );
            System.out.println( "\t-p port\t\tAgent's port number, default is 161." );
            System.out.println( "\t-o fileName\tSave results to this file. If not present, results will be sent to stdout." );
            System.out.println( "\t-i interval\tPolling interval, in seconds. Default value is 5." );
            System.out.println( "\t-a \t\tSNMP action, 0 for Get, 1 for Get-Next, 2 for Get-Subtree." );
            System.out.println( "\t-c community\tIf specified, it overwrites the value in the config file." );
            System.out.println( "\t-r \t\tIf present, roll output file daily." );
            System.out.println();
            System.out.println( "Examples:" );
            System.out.println( "graph.bat 192.168.1.1 .1.3.6.1.2.1.1.3.0" );
            System.out.println( "graph.bat -o d:\\data\\data1.txt -c password1 -i 30 -a 0 192.168.1.1 .1.3.6.1.2.1.1.3.0 .1.3.6.1.2.1.1.7.0" );
            return;
        }

        // In normal mode, a false result from parseArguments ends main before any config is
        // loaded.
        flag2 = flag ? i != 0 : parseArguments(args);
        if( !flag2 )
        {
        	return;
        }

        // The config must be loaded before AgentRegistry is asked for agents; the usage text says
        // agent properties come from the browser's config file.
        MainFrame.loadConfig();
        MainFrame.getConfig();
        AgentProperties agents[] = AgentRegistry.getInstance().getAgents();
        AgentProperties agentproperties = null;
        // Finds the first registered agent with the same IP address and port. The index advances
        // only on a mismatch, and a match breaks out.
        for( int j = 0; j < agents.length; )
        {
            AgentProperties agentproperties1 = agents[j];
            if (!flag)
            {
                if (agentproperties1.getIpAddress().equals(_ipAddress)
                        && agentproperties1.getPort() == _port)
                {
                    agentproperties = agentproperties1;
                    break;
                }
                j++;
            }
        }
        if(!flag)
        if( agentproperties == null ) agentproperties = new AgentProperties( _ipAddress, _port );
        // -c overrides the community on the chosen properties, even on a registered agent's
        // object.
        if( _community != null) agentproperties.setCommunity(_community);
              

        try
        {
            SnmpConnector snmpconnector = new SnmpConnector(_snmpAction);
            boolean writeConsole=snmpconnector.initConnector(agentproperties, _oids);
            // The result of initConnector is replaced here, so console output is on exactly when
            // no -o file was given.
            if(!flag)
            writeConsole=_outputFile==null;
            CsvFileWriter fileWriter=new CsvFileWriter( snmpconnector,  _outputFile, writeConsole);
            // The -r flag goes to the thread, not the writer; main returns right after starting
            // it.
            UpdateThread updatethread = new UpdateThread(null, null, snmpconnector, fileWriter, _roll);
            updatethread.setInterval(_interval);
            updatethread.start();
            return;
        }
        catch( Exception exception )
        {
            // Any failure while connecting or opening the output is printed, and no polling
            // starts.
            System.err.println( exception );
            exception.printStackTrace();
        }
        return;
    }
    
    public static boolean isNumericalOID(String oid)
    {
        boolean flag6 = ObfuscationFlags.debugMode;
        String atts[] = DelimitedTextParser.parse(oid,'.', true, true);
        if( !flag6 && atts.length < 2 ) return false;
        for( int i = 0; i < atts.length; i++ )
        {
            int n = atts[i].length();
            if( flag6 || n == 0 ) continue;
            try
            {
                Integer.parseInt(atts[i]);
            }
            catch( Exception e )
            {
                return false;
            }
            if( flag6 ) break;
        }
        return true;
    }

}
