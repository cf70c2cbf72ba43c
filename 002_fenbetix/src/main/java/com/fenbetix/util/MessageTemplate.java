package com.fenbetix.util;

import java.util.ArrayList;
import java.util.Map;

public class MessageTemplate
{
    private MessageTemplate()
    {
    }

    /**
     * Splits a template on '$' and matches each piece against the names in vscope, producing
     * alternating literal and VariableToken entries. A failed match or a trailing lone '$' returns
     * an unsuccessful ParsedMessage. p and every element of vscope must be non-null.
     */
    public static ParsedMessage parse(String p, Object[] vscope)
    {
        if (p.indexOf("$") == -1)
            return new ParsedMessage(p);

        // Only reached when p contains at least one '$'.
        ParsedMessage result = new ParsedMessage(5);

        // "$$" is an escaped dollar sign; mark it so it survives the split
        p = StringUtil.replaceString(p, "$$", "$@@");
        // a[0] is the text before the first '$'; each later element starts just after a '$'.
        String a[] = DelimitedTextParser.parse(p, '$');
        ArrayList nameList = new ArrayList();

        if (a[0].length() > 0)
            result.add(a[0]);

        outer : for (int k = 1; k < a.length; k++)
        {
            String token = a[k];

            // A '$' at the very end, with nothing but whitespace after it, fails the whole parse.
            if (k == a.length - 1)
            {
                if (token.trim().length() == 0)
                    return new ParsedMessage("$",false);
            }

            // This piece followed a "$$" escape, so emit a literal "$" and keep the rest as plain
            // text.
            if (token.startsWith("@@"))
            {
                result.add("$");
                result.add(token.substring(2));
                continue outer;
            }

            // The first name in vscope that prefixes the token wins, so with names "a" and "ab",
            // the token "abc" may match "a". Order follows vscope.
            for (int i = 0; i < vscope.length; i++)
            {
                String varName = vscope[i].toString();

                // a name ending in ".d" matches the name followed by ".<digits>"
                boolean dotd = varName.endsWith(".d");
                int dotPos = -1;

                if (dotd)
                {
                    // Length of the name without its ".d" suffix, which is also where the '.' must
                    // sit in the token.
                    dotPos = vscope[i].toString().length() - 2;
                    varName = varName.substring(0, dotPos);
                }

                if (!token.startsWith(varName))
                    continue;

                if (dotd)
                {
                    if (token.length() < dotPos + 1)
                        continue;

                    if (token.charAt(dotPos) != '.')
                    {
                        System.out.println(". not found");

                        continue;
                    }

                    int j = dotPos + 1;

                    // Example: name "if.d" and token "if.12 up" give j = 5, so the matched name
                    // becomes "if.12".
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
                // Whatever follows the matched name in the token, such as " up" above, stays as
                // literal text.
                result.add(token.substring(varName.length()));
                nameList.add(varName);

                continue outer;
            }

            // No name matched this token, so the parse fails.
            return new ParsedMessage("$" + token,false);
        }

        String[] sa = new String[nameList.size()];

        for (int i = 0; i < sa.length; i++)
        {
            sa[i] = (String) nameList.get(i);
        }

        // Keys are in the order the variables appear, and one name can appear more than once.
        result._keys = sa;

        return result;
    }

    /**
     * A variable missing from context is logged and left out of the output rather than failing.
     */
    public static String toString(ParsedMessage pm, Map<String, Object> context)
    {
        if (!pm.hasVariable())
        {
            // A message with no '$' holds a single token, so it is returned directly.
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
     * values are used in order, one per VariableToken. There must be at least as many values as
     * variables.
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
        // Only the context's keys can be matched, so any other $name makes the result null.
        ParsedMessage pm = MessageTemplate.parse(message, context.keySet()
                .toArray());

        {
            if (!pm.isSuccessful())
                return null;
        }

        return toString(pm, context);
    }
}
