/*
 * Loads the client service implementation by reflection on the first call and returns that shared
 * instance after that. If loading fails, the error is logged and null is returned, and the next
 * call tries again.
 */
package com.adventnet.workengine.service;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ClientServiceFactory
{

	private static Logger out=Logger.getLogger(ClientServiceFactory.class.getName());
private static ClientServiceInterface clientService;

	public static ClientServiceInterface getInstance()
	{
		if(clientService==null) {
			try {
				clientService=(ClientServiceInterface)Class.forName("com.adventnet.appcreator.wel.execute.ServiceDetailsImpl").newInstance();
			}catch(Exception e) {
				out.log(Level.SEVERE, "Exception occured while initializing ClientService",e);
			}
			}
		return clientService;
	}
}
