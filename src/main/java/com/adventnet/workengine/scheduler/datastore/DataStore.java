/*
 * Contract for stores that keep scheduled task inputs, implemented by the in-memory and database
 * stores. It covers adding, updating, looking up and removing task inputs, scheduling workflows
 * and refreshing schedules. It extends WorkFlowResultListener, so every store is also a result
 * listener.
 */
package com.adventnet.workengine.scheduler.datastore;

import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.persistence.DataObject;
import com.adventnet.workengine.WorkFlowResultListener;
import com.adventnet.workengine.message.WorkFlowMessage;
import com.adventnet.workengine.scheduler.ScheduleException;

import java.util.List;

public interface DataStore extends WorkFlowResultListener{
	
	public DataObject addTaskInput(DataObject taskInput, SegmentationParameters seg) throws Exception;

	public void removeTaskInput(Long instanceID) throws Exception;

        public void removeTaskInput(Long scheduleID, Long wfTemplateID) throws ScheduleException;
        
        public DataObject updateTaskInput(DataObject ti) throws Exception;
        
        public DataObject updateTaskInput(DataObject ti,boolean update) throws Exception;

        public DataObject getTaskInput(Long instanceID) throws Exception;

        public List getAllTaskInput(Long scheduleID, Long workFlowTemplateID) throws Exception;

        public List getAllTaskInput(String scheduleName, String workFlowTemplateName) throws Exception;
        
        public DataObject scheduleWorkFlow(String scheduleName, String workFlowTemplateName, WorkFlowMessage msg,DataObject taskInput,int atomicity, int priority, SegmentationParameters seg) throws Exception;

        /**
         * RefreshController matches DBStores by this ID against the WORKENGINE_ID of Task_Input
         * rows.
         */
        public Long getWorkEngineID() throws Exception;
        
        /**
         * RefreshController calls this on each pass with 15 for every registered store that is not
         * a DBStore.
         */
        public void refreshSchedule(int refreshLimit) throws Exception;

        public void clearDB() throws Exception;
        
        public void stop() throws Exception;
}//end of DataStore
