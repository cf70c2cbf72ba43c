/*
 * Class whose only behaviour is that toString returns the label "Switch Port View".
 */
package com.fenbetix.app.mibbrowser;

class SwitchPortView
{
	@Override
	public String toString()
	{
		return "Switch Port View";
	}
}
