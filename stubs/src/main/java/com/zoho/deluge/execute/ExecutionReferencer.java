// Stands in for the outside script runtime's execution referencer, a parameter type of the host
// platform interface (PlatformInterface.getRecordIds); the engine calls nothing on it.
package com.zoho.deluge.execute;

public interface ExecutionReferencer
{
}
