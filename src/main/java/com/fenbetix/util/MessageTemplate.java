/*
 * Fills trap message templates in which variables are written with a leading '$', such as "$ip" or
 * "$vb.2", and "$$" stands for a literal dollar sign. parse splits a template into literal text
 * and VariableToken entries, matching each '$' against a scope of allowed names.
 * toString(ParsedMessage, Map) then swaps each variable for its value from a context map.
 * toString(TrapEvent) builds that map from a trap event, and parseMessage uses a map's own keys as
 * the scope.
 */
package com.fenbetix.util;

import com.fenbetix.app.mibbrowser.TrapEvent;
import com.fenbetix.app.mibbrowser.TrapHandler;
import com.fenbetix.app.mibbrowser.TrapTableModel;
import com.fenbetix.snmp.IncomingPdu;
import com.fenbetix.snmp.PduBase;
import com.fenbetix.snmp.V1Trap;
import com.fenbetix.snmp.VarBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageTemplate
{
    /** The variables of a trap message, longest first where one starts another. */
    private static final String[] TRAP_VARIABLES = {"vb.all", "vb.d", "val", "ip", "oid", "ts", "sp", "ge",
            "trap", "#", "severity"};

    /**
     * May be null, in which case toString(TrapEvent) returns an empty string.
     */
    private String _template;

    private MessageTemplate()
    {
    }

    /**
     * A trap message template, such as "Source: $ip Time: $ts OID: $oid Varbinds: $vb.all".
     */
    public MessageTemplate(String template)
    {
        _template = template;
    }

    /**
     * Fills the template with the trap's values: $ip source, $oid snmpTrapOID, $ts timestamp, $sp
     * and $ge specific and generic type (v1), $trap trap name, $# varbind count, $vb.all all
     * varbinds, $vb.N the value of varbind N, $val all varbind values, $severity. A template
     * naming another variable is returned unchanged.
     */
    public String toString(TrapEvent event)
    {
        if (_template == null)
            return "";
        // The template is parsed again on every call. An unknown variable or a trailing lone '$'
        // fails the parse, and the raw template is then returned as it is.
        ParsedMessage pm = parse(_template, TRAP_VARIABLES);
        if (!pm.isSuccessful())
            return _template;

        Map<String, Object> context = new HashMap<String, Object>();
        PduBase trap = event.getTrap();
        context.put("ip", event.getIpAddress());
        int severity = event.getSeverity();
        // Severity 5 gives "Low", 10 gives "Medium" and 20 gives "High". Any other number leaves
        // $severity empty.
        context.put("severity", severity == 5 ? "Low" : severity == 10 ? "Medium" : severity == 20 ? "High" : "");
        // Without a trap, only ip and severity are in the context, so every other variable is
        // logged as not found and left out of the output.
        if (trap != null)
        {
            String oid = "", ts = "", sp = "", ge = "";
            // A v1 trap is turned into a v2 trap only to read its snmpTrapOID. $sp and $ge stay
            // empty for anything but a v1 trap, and all four stay empty for other PDU types.
            if (trap instanceof V1Trap)
            {
                V1Trap v1 = (V1Trap) trap;
                oid = v1.toV2Trap().getSnmpTrapOID().toString();
                ts = v1.getTimestampString();
                sp = String.valueOf(v1.getSpecific());
                ge = v1.getGenericString();
            }
            else if (trap instanceof IncomingPdu)
            {
                IncomingPdu pdu = (IncomingPdu) trap;
                oid = pdu.getSnmpTrapOID().toString();
                ts = pdu.getSysUpTimeString();
            }
            context.put("oid", oid);
            context.put("ts", ts);
            context.put("sp", sp);
            context.put("ge", ge);
            context.put("trap", TrapTableModel.getDescription(trap));

            VarBind[] vbs = trap.getVarBinds();
            context.put("#", String.valueOf(vbs.length));
            StringBuffer all = new StringBuffer();
            StringBuffer values = new StringBuffer();
            for (int i = 0; i < vbs.length; i++)
            {
                String value = TrapHandler.getDisplayValue(vbs[i], true);
                // Varbinds are numbered from 1, so "$vb.1" is the first one.
                context.put("vb." + (i + 1), value);
                // Separators go only between items. With values a and b, $val becomes "a, b" and
                // $vb.all becomes two lines of the form "name: value".
                if (i > 0)
                {
                    all.append("\n");
                    values.append(", ");
                }
                all.append(TrapHandler.translateOID(vbs[i].getName(), false)).append(": ").append(value);
                values.append(value);
            }
            context.put("vb.all", all.toString());
            context.put("val", values.toString());
        }
        return toString(pm, context);
    }

    /**
     * Each scope entry is matched through its toString, and the first entry the token starts with
     * wins. A failed result is returned for a blank token after the last '$', or for a '$' that no
     * scope name matches.
     */
    public static ParsedMessage parse(String p, Object[] vscope)
    {
        if (p.indexOf("$") == -1)
            return new ParsedMessage(p);

        ParsedMessage result = new ParsedMessage(5);

        // "$$" is an escaped dollar sign; mark it so it survives the split
        p = StringUtil.replaceString(p, "$$", "$@@");
        // a[0] is the text before the first '$'. Each later element is treated as the text that
        // followed a '$'.
        String a[] = DelimitedTextParser.parse(p, '$');
        ArrayList nameList = new ArrayList();

        if (a[0].length() > 0)
            result.add(a[0]);

        outer : for (int k = 1; k < a.length; k++)
        {
            String token = a[k];

            if (k == a.length - 1)
            {
                if (token.trim().length() == 0)
                    return new ParsedMessage("$",false);
            }

            // Undoes the escape marker. For example, "cost $$5" becomes "cost $@@5", which yields
            // the literals "cost ", "$" and "5".
            if (token.startsWith("@@"))
            {
                result.add("$");
                result.add(token.substring(2));
                continue outer;
            }

            for (int i = 0; i < vscope.length; i++)
            {
                String varName = vscope[i].toString();

                // a name ending in ".d" matches the name followed by ".<digits>"
                boolean dotd = varName.endsWith(".d");
                int dotPos = -1;

                // Worked example with "vb.d": dotPos is 2 and the prefix is "vb". For the token
                // "vb.12 end", charAt(2) is '.', and j scans the digits up to 5. rest is then
                // ".12", so the variable becomes "vb.12" and the literal " end" follows it.
                if (dotd)
                {
                    dotPos = vscope[i].toString().length() - 2;
                    varName = varName.substring(0, dotPos);
                }

                if (!token.startsWith(varName))
                    continue;

                if (dotd)
                {
                    // The token is too short to hold a character at dotPos, so the next scope name
                    // is tried.
                    if (token.length() < dotPos + 1)
                        continue;

                    if (token.charAt(dotPos) != '.')
                    {
                        System.out.println(". not found");

                        continue;
                    }

                    int j = dotPos + 1;

                    while (j < token.length() && Character.isDigit(token.charAt(j)))
                        j++;

                    if (j == dotPos + 1)
                    {
                        System.out.println("digit not found, j:" + j);

                        continue;
                    }

                    String rest = token.substring(dotPos, j);

                    varName = varName + rest;
                }

                VariableToken vt = new VariableToken(varName);

                result.add(vt);
                // Whatever follows the variable name in the token becomes a literal token, which
                // may be empty.
                result.add(token.substring(varName.length()));
                nameList.add(varName);

                continue outer;
            }

            // No scope name matched this token, so the whole parse fails with the text "$" plus
            // the token.
            return new ParsedMessage("$" + token,false);
        }

        // _keys lists the matched names in the order they appear, keeping duplicates.
        String[] sa = new String[nameList.size()];

        for (int i = 0; i < sa.length; i++)
        {
            sa[i] = (String) nameList.get(i);
        }

        result._keys = sa;

        return result;
    }

    public static String toString(ParsedMessage pm, Map<String, Object> context)
    {
        // When there are no variables, the tokens are joined, or the single token is returned
        // directly.
        if (!pm.hasVariable())
        {
            if (pm._tokens.size() != 1)
            {
                StringBuffer buf = new StringBuffer();
                int size = pm._tokens.size();

                for (int i = 0; i < size; i++)
                {
                    buf.append(pm._tokens.get(i).toString());
                }

                return buf.toString();
            }

            return pm._tokens.get(0).toString();
        }

        StringBuffer buf = new StringBuffer();
        int size = pm._tokens.size();

        for (int i = 0; i < size; i++)
        {
            Object t = pm._tokens.get(i);

            {
                if (!(t instanceof VariableToken))
                {
                    buf.append(t.toString());

                    continue;
                }
            }

            // A missing context value is logged and nothing is appended, so the variable simply
            // disappears from the result.
            Object value = context.get(((VariableToken) t)._name);

            {
                if (value != null)
                    buf.append(value.toString());
                else
                    Logger2.warn(((VariableToken) t)._name + " was not found.");
            }
        }

        return buf.toString();
    }

    /**
     * Values are used in order, one for each VariableToken. The array needs at least as many
     * entries as there are variables, or indexing throws ArrayIndexOutOfBoundsException.
     */
    public static String toString(ParsedMessage pm, String[] values)
    {
        StringBuffer buf = new StringBuffer();
        int k = 0;
        int size = pm._tokens.size();

        for (int i = 0; i < size; i++)
        {
            Object t = pm._tokens.get(i);

            {
                if (!(t instanceof VariableToken))
                {
                    buf.append(t.toString());

                    continue;
                }
            }

            buf.append(values[k++]);
        }

        return buf.toString();
    }

    public static String parseMessage(String message, Map context)
    {
        // Any key can serve as a variable. When one key is a prefix of another, the map's
        // iteration order decides which one matches. Returns null when the parse fails.
        ParsedMessage pm = MessageTemplate.parse(message, context.keySet()
                .toArray());

        {
            if (!pm.isSuccessful())
                return null;
        }

        return toString(pm, context);
    }
}
