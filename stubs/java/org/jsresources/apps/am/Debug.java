/*
 * Stand-in for the jsresources Debug class, which no registry serves: only the switch that
 * GSMPlayer and GSMRecorder set.
 */
package org.jsresources.apps.am;

public class Debug
{
	public static boolean DEBUG = false;
}
