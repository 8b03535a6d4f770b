// Stands in for the outside script runtime's special-variable factory, a parameter type of the
// host platform interface (PlatformInterface.getVariableValue); the engine calls nothing on it.
package com.zoho.deluge.livedata;

public interface SpecialVariableFactory
{
}
