package com.fenbetix.util;

import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Text helpers.
 */
public class TextUtil
{
	/**
	 * The text of an HTML document without its tags, for the text/plain part of a mail. Line
	 * breaks, paragraphs, table rows and list items become new lines, table cells are separated
	 * by tabs, and entities are decoded.
	 */
	public static String getPlainText(String html)
	{
		final StringBuilder sb = new StringBuilder();
		HTMLEditorKit.ParserCallback callback = new HTMLEditorKit.ParserCallback()
		{
			public void handleText(char[] data, int pos)
			{
				// The parser passes text with entities already decoded, so "&amp;" arrives as '&'.
				sb.append(data);
			}

			public void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos)
			{
				if (t == HTML.Tag.TD || t == HTML.Tag.TH)
				{
					// A cell at the start of a line gets no tab, so the first column is not
					// indented.
					if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n')
						sb.append('\t');
				}
				else if (t.isBlock() || t.breaksFlow())
					newLine();
			}

			public void handleSimpleTag(HTML.Tag t, MutableAttributeSet a, int pos)
			{
				if (t == HTML.Tag.BR)
					sb.append('\n');
				else if (t.breaksFlow())
					newLine();
			}

			public void handleEndTag(HTML.Tag t, int pos)
			{
				if (t != HTML.Tag.TD && t != HTML.Tag.TH && (t.isBlock() || t.breaksFlow()))
					newLine();
			}

			private void newLine()
			{
				// Nested block tags give one break. BR appends its break directly and can still
				// produce blank lines.
				if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '\n')
					sb.append('\n');
			}
		};
		try
		{
			// true makes the parser ignore any charset declared inside the HTML.
			new ParserDelegator().parse(new StringReader(html), callback, true);
		}
		catch (IOException e)
		{
			// a StringReader does not fail
		}
		// trim drops leading and trailing breaks and tabs.
		return sb.toString().trim();
	}
}
