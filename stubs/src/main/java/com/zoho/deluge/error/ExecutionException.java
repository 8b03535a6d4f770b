// Stands in for the outside script runtime's execution error, which the host may raise when it
// answers the engine's requests (ClientInterface.getWhitelistedURLs declares it).
package com.zoho.deluge.error;

public class ExecutionException extends Exception
{
}
