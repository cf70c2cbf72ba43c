package com.fenbetix.util;

import gnu.getopt.Getopt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Parses a command line of one-letter switches (e.g. -r), one-letter options that take a value
 * (e.g. -p 161) and plain arguments, in any order.
 */
public class OptionParser
{
	private final Map<Character, String> _values = new HashMap<Character, String>();

	private final Set<Character> _switches = new HashSet<Character>();

	private final String[] _arguments;

	/**
	 * @param args the command line
	 * @param switches letters of the options without a value, e.g. "?hr"
	 * @param valuedOptions letters of the options followed by a value, e.g. "ipoca"
	 */
	public OptionParser(String[] args, String switches, String valuedOptions)
	{
		// Getopt syntax: a letter followed by ':' takes a value, e.g. switches "hr" and valued
		// "po" give "hrp:o:".
		StringBuffer optString = new StringBuffer(switches);
		for (int i = 0; i < valuedOptions.length(); i++)
			optString.append(valuedOptions.charAt(i)).append(':');

		// Getopt moves the plain arguments to the end of the array, so it works on a copy.
		String[] argv = args.clone();
		// The first argument is the program name Getopt puts in its messages.
		Getopt g = new Getopt("graph", argv, optString.toString());
		int c;
		while ((c = g.getopt()) != -1)
		{
			// An unknown option or one missing its value comes back as '?', the help switch.
			if (c != '?' && valuedOptions.indexOf(c) >= 0)
				_values.put(Character.valueOf((char) c), g.getOptarg());
			else
				_switches.add(Character.valueOf((char) c));
		}
		// After Getopt's reordering, getOptind is the index of the first plain argument.
		_arguments = Arrays.copyOfRange(argv, g.getOptind(), argv.length);
	}

	/**
	 * The value given with option c, or null when it is absent.
	 */
	public String getOptionValue(char c)
	{
		return _values.get(Character.valueOf(c));
	}

	/**
	 * The value given with option c, or defaultValue when it is absent.
	 */
	public String getOptionValue(char c, String defaultValue)
	{
		String value = getOptionValue(c);
		return value == null ? defaultValue : value;
	}

	public boolean isSwitchPresent(char c)
	{
		return _switches.contains(Character.valueOf(c));
	}

	/**
	 * The arguments that are not options, in their order.
	 */
	public String[] getArguments()
	{
		// The array itself is returned, so a caller's changes show in later calls.
		return _arguments;
	}
}
