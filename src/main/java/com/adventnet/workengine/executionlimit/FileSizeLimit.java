/*
 * Keeps in memory a running net file size and a list of file paths. updateFileSizeDetailsInDB
 * reports the net size against the admin user, and deleteFilesWhenExecutionFails asks for the
 * recorded files to be removed. Both methods log and swallow any error.
 */
package com.adventnet.workengine.executionlimit;

import com.adventnet.workengine.service.ClientServiceFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FileSizeLimit
{
	private Logger out = Logger.getLogger(getClass().getName());
	private Long fileSize;
	private List<String> filePaths = new ArrayList<>();
	
	public FileSizeLimit()
	{
		fileSize = 0L;
	}
	
	public  void addFilePath(String filePath)
	{
		filePaths.add(filePath);
	}
	
	/**
	 * oper true adds size and false subtracts it, and a null size is ignored. Adding 300 and then
	 * removing 100 leaves 200.
	 */
	public void updateFileSize(Long size,boolean oper)  
	{
	    
		if(size != null)
		{
			if(oper)
			{
				this.fileSize = this.fileSize + size ;
			}
			else
			{
				this.fileSize = this.fileSize-size ;
			}
		}
	}
	
	public void updateFileSizeDetailsInDB()
	{
		try {
			// A net size of zero skips the call, so additions and removals that cancel out report
			// nothing.
			if(this.fileSize != 0L)
			{
				ClientServiceFactory.getInstance().updateFileCnt(ClientServiceFactory.getInstance().getAdminZuid(), this.fileSize);
			}
		}
		catch (Exception ex) {
			out.log(Level.SEVERE, "Error while deleting files in DFS",ex);
		}
	}
	
	public void deleteFilesWhenExecutionFails()
	{
		try 
		{
			// With no recorded paths the delete call is skipped entirely.
			if(!filePaths.isEmpty())
			{
				ClientServiceFactory.getInstance().deleteFiles(ClientServiceFactory.getInstance().getAdminZuid(), filePaths);
			}
		}
		catch (Exception ex) 
		{
			out.log(Level.SEVERE, "Error while deleting files in DFS",ex);
		}
	}
}
