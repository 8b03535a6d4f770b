// Stands in for the outside script runtime's system-properties object that a host may hand to the
// engine (return type of ClientInterface.getSystemProperties); the engine reads nothing from it.
package com.zoho.deluge.livedata;

public class SystemProperties
{
}
