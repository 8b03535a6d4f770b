package com.adventnet.workengine.executionlimit;

import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.newcassandracluster.CassandraConnectionHandler;
import com.adventnet.workengine.service.ClientServiceFactory;
import com.adventnet.workengine.util.PersistenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.prettyprint.cassandra.serializers.StringSerializer;
import me.prettyprint.hector.api.beans.ColumnSlice;
import me.prettyprint.hector.api.beans.HColumn;
import me.prettyprint.hector.api.factory.HFactory;
import me.prettyprint.hector.api.mutation.Mutator;
import me.prettyprint.hector.api.query.QueryResult;
import me.prettyprint.hector.api.query.SliceQuery;

/**
 * Counts task executions per task type against a limit, stored in the Task_Exe_Limit column
 * family. Increments stay in memory until persistTaskExecLimit writes them.
 */
public class ExecutionLimit
{
    /**
     * 180 days, or 15,552,000 seconds, which fits in the int cast used when it is set.
     */
    public static final long TTL = 3600L * 24L * 180L; //in seconds
	public static final String MAX_LIMIT = "ML"; //column
	public static final String CURRENT_COUNT = "CC"; //column
	public static final String NOTIFICATION = "NS"; //column
	public static final String OVERFLOW_COUNT = "OC"; //column
	/**
	 * Per-day override of the limit. It is written with a one-day TTL, unlike the other columns.
	 */
	private static final String MAX_COUNT_OF_THE_DAY = "MCP"; //column
	public static StringSerializer stringSerializer = StringSerializer.get();
	private static final Logger LOGGER = Logger.getLogger( ExecutionLimit.class.getName() );
	private String timeZone;
	private Long zid;
	private long timeInMillis ;
	/**
	 * One TaskDetails per task type for the life of this instance, so each type is read from
	 * Cassandra only once.
	 */
	private Map<Integer,TaskDetails> taskMap = new HashMap<>();
	private Map<Integer, Integer> maxLimitMap = new HashMap<>();


	/**
	 * timeInMillis picks the date bucket. Time zone and space id are fetched once and used for
	 * every row key.
	 */
	public ExecutionLimit(Long timeInMillis) throws DataAccessException
	{
		this.timeZone = ClientServiceFactory.getInstance().getUserTimeZone();
		this.zid = ClientServiceFactory.getInstance().getZohoSpaceId();
		this.timeInMillis = timeInMillis;

		// Loading the configured maximum limit of each task type
        DataObject usageDO = PersistenceUtil.getCachedPersistence().get("Task_Usage_Limit",(Criteria) null);
        Iterator<Row> iter = usageDO.getRows("Task_Usage_Limit");
        while(iter.hasNext()) {
            Row row = iter.next();
            // If two rows share a TASK_TYPE, the later one wins. A null MAXIMUM_LIMIT is stored as
            // null, and getMaximumTaskLimit then treats it as unconfigured.
            maxLimitMap.put((Integer) row.get("TASK_TYPE"), (Integer) row.get("MAXIMUM_LIMIT"));
        }


	}
	public ExecutionLimit() throws DataAccessException
	{
		this(System.currentTimeMillis());
	}

	/**
	 * Row key is zid, an underscore, then the date in the user's time zone: eight digits for daily
	 * types and six (yyyyMM) for types 9 and 1011, which are monthly.
	 */
	public String getRowKey(int taskType)
	{
		String rowKey = null;
		SimpleDateFormat date_format;
	    // A new formatter is built on each call, so no SimpleDateFormat is shared between threads.
	    switch (taskType) {
	        case 3: // get url;
	            date_format = new SimpleDateFormat ("yyyyMMdd");
	            break;
	        case 4: // post url;
	            date_format = new SimpleDateFormat ("yyyyMMdd");
	            break;
	        case 7: // CRM ZapI calls;
	            date_format = new SimpleDateFormat ("yyyyMMdd");
	            break;
	        case 9: // SMS Credits;
	            date_format = new SimpleDateFormat ("yyyyMM");
	            break;
	        case 1011: // Scheduler;
	        	date_format = new SimpleDateFormat ("yyyyMM");
	        	break;
			case 12: /// WebHooks
				date_format = new SimpleDateFormat ("yyyyMMdd");
				break;
	        default:
	        	date_format = new SimpleDateFormat ("yyyyMMdd");
	        	break;
	    }
		// An unrecognised zone ID makes TimeZone fall back to GMT.
		date_format.setTimeZone(TimeZone.getTimeZone(this.timeZone));
		rowKey = date_format.format(new Date(this.timeInMillis));
		return this.zid+"_"+rowKey;
	}
	
	// Getting Maximum number of workflows allowed
	public Integer getMaximumWorkflowAllowed(){
        // Returns whatever is stored for type 0, null included. 5000 applies only when no row for
        // type 0 exists.
        if(maxLimitMap.containsKey(0)) {
            return maxLimitMap.get(0);
        }
		return 5000;
	}
	
	// Getting Maximum Limit of each task
	private Integer getMaximumTaskLimit(int taskType)
	{
	    // Defaults apply only when nothing is configured. Type 9 defaults to 0, so checkLimit
	    // blocks it at once. A type that is neither configured nor listed returns null, and
	    // unboxing that to int in TaskDetails throws.
	    if(maxLimitMap.get(taskType) == null) {
            switch (taskType) {
                case 0: // workflow
                    return 5000;
                case 1: // email
                    return 500;
                case 3: // get url;
                    return 500;
                case 4: // post url;
                    return 500;
                case 7: // CRM ZapI calls;
                    return 500;
                case 9:        //SMS Credits
                    return 0;
                case 12: //webhooks
                    return 500;
                case 1011: // Scheduler;
                    return 31;
                case 14: //external webhooks
                    return 500;
            }
        }
        return maxLimitMap.get(taskType);
	}
	//To get task name of particular task type

	private static String getTaskName(int taskType) {
		// Feeds the usage-limit mail. Type 0 and any unlisted type give null.
		switch (taskType) {
			case 1:
				return "Mail";
			case 3: // get url;
				return "Get URL";
			case 4: // post url;
				return "Post URL";
			case 7: // CRM ZapI calls;
				return "Zoho API";
			case 9: // SMS Credits;
				return "SMS Credits";
			case 1011: // Scheduler;
				return "Schedule";
			case 12: /// WebHooks
				return "Webhook";
			case 14: //external webhooks
				return "External Webhook";
			default:
				return null;
		}
	}

	//Getting or Creating an object for TaskDetails class which will be use every time for various failure cases. 
	public TaskDetails getTaskDetails(Integer taskType)
	{
		// The row key and limit are fixed when the entry is first created, and later calls reuse
		// them.
		TaskDetails taskDetails  = this.taskMap.get(taskType);
		if(taskDetails == null) // If Not present in a Cache
		{
			taskDetails = new TaskDetails(this.getRowKey(taskType),this.getMaximumTaskLimit(taskType),taskType);
			this.taskMap.put(taskType,taskDetails);
		}
		return taskDetails;
	}
	
	public Boolean checkLimit(Integer taskType)
	{
		// Only reads; nothing is counted.
		TaskDetails taskDetails  = this.getTaskDetails(taskType);
		return taskDetails.checkLimit();
	}

	
    //Incremetning for all type of task.

	public void incrementLimit(Integer taskType)
	{
		// Counts even when the limit is already reached; the overflow count grows in that case.
		TaskDetails taskDetails  = this.getTaskDetails(taskType);
		taskDetails.incrementLimit();
	}

    //To check and increment the task limit by one count.

	public Boolean checkAndIncrementTaskLimit(Integer taskType)
	{
		TaskDetails taskDetails  = this.getTaskDetails(taskType);
		return taskDetails.checkAndIncrementTaskLimit();
	}

    //To check and increment the task limit for multiple tasks count.

	public Boolean checkAndIncrementTaskLimit(Integer taskType, Integer count)
	{
		// The whole batch is accepted or rejected. Example: with a limit of 500 and 498 used, a
		// batch of 2 passes, but a batch of 3 is rejected and all 3 are added to the overflow
		// count.
		TaskDetails taskDetails  = this.getTaskDetails(taskType);
		return taskDetails.checkAndIncrementTaskLimit(count);
	}

	public void persistTaskExecLimit()
	{
		// Each entry re-reads the stored count and adds its own instanceCount. instanceCount is
		// reset after each persist, so calling this twice does not add it twice.
		if(!this.taskMap.isEmpty())
		{
			for(Map.Entry<Integer,TaskDetails> entry : taskMap.entrySet()){
				entry.getValue().persistData(this.getRowKey(entry.getKey()), this.getMaximumTaskLimit(entry.getKey()),entry.getKey());
			}
		}
	}
	/**
	 * Type 0 and any unlisted type get an empty prefix, so they share the bare column names CC,
	 * ML, OC, NS and MCP in the same row.
	 */
	public static String getColumnName(int taskType)
	{
		String prefix = "";
		switch (taskType)
		{
			case 1: // Email
				prefix = "E_";
				break;
			case 3: // Get URL
				prefix = "GU_";
				break;
			case 4: // Post Url
				prefix = "PU_";
				break;
			case 7:
				prefix = "Z_"; // zapi
				break;
			case 9:
				prefix = "SMS_"; // sms credits
				break;
			case 1011:
				prefix = "SH_"; // scheduler
				break;
			case 12:
				prefix = "WH_"; //WebHooks
				break;
			case 14:
				prefix = "EWH_"; //external webhooks
				break;
		}
		
		return prefix;
	}

	/**
	 * curCount is the value stored at load time or at the last persist. instanceCount holds
	 * increments made through this object since then. The two are summed for every check.
	 */
	public static class TaskDetails
	{
	    private Integer maxLimit;
	    private Integer curCount;
	    private Integer ovrCount;
	    private Integer loadedOvrCount;
	    private Integer instanceCount = 0;
	    private Integer maxCountOfTheDay; //maxCount For one day

	    private Integer notificationStatus;

	    private TaskDetails(String rowKey,int maxLimit, int taskType)
	    {
	        // Read at consistency ONE, with column values decoded as Integer.
	        SliceQuery<String, String, Integer> sliceQuery = HFactory.createSliceQuery( CassandraConnectionHandler.getReadKeySpace(CassandraConnectionHandler.ONE_CONSISTENCY_LEVEL), CassandraConnectionHandler.SS, CassandraConnectionHandler.SS, CassandraConnectionHandler.IS );
	        String prefix = ExecutionLimit.getColumnName(taskType);
	        sliceQuery.setColumnFamily("Task_Exe_Limit").setKey(rowKey);
	        sliceQuery.setColumnNames(prefix+ExecutionLimit.CURRENT_COUNT,prefix+ExecutionLimit.MAX_LIMIT,prefix+OVERFLOW_COUNT,prefix+ExecutionLimit.NOTIFICATION,prefix+ExecutionLimit.MAX_COUNT_OF_THE_DAY);
	        QueryResult<ColumnSlice<String, Integer>> result = sliceQuery.execute();
	        // When the result is null, the count fields stay null and later arithmetic on them
	        // throws.
	        if(result != null) {
	            ColumnSlice<String, Integer> cSlice = result.get();
	            List<HColumn<String, Integer>> lColumns = cSlice.getColumns();
	            // No stored columns means a fresh bucket: zero counts and no day override.
	            if(lColumns.size() == 0) {
	                this.maxCountOfTheDay = null;
                    this.curCount = 0;
                    this.ovrCount = 0;
                    this.notificationStatus = 0;
	            } else {
	                Map<String, Integer> countValue = new HashMap<>();
	                for (int i = 0; i < lColumns.size(); i++) {
	                    HColumn<String, Integer> dataCol = lColumns.get(i);
	                    countValue.put(dataCol.getName(), dataCol.getValue());
	                }
	                // Any column absent from the row leaves its field null.
	                this.maxCountOfTheDay = countValue.get(prefix+ExecutionLimit.MAX_COUNT_OF_THE_DAY);
	                this.curCount = countValue.get(prefix+ExecutionLimit.CURRENT_COUNT);
                    this.ovrCount = countValue.get(prefix+ExecutionLimit.OVERFLOW_COUNT);
                    this.notificationStatus = countValue.get(prefix+ExecutionLimit.NOTIFICATION);
	            }
	        }
	        this.loadedOvrCount = this.ovrCount;
	        // The limit always comes from the argument, never from the stored ML column.
	        this.maxLimit = maxLimit;
	    }




	    private void persistData(String rowKey, int maxLimit, int taskType)
	    {
	        Map<String,Integer> countValue = new HashMap<>();
	        String prefix = ExecutionLimit.getColumnName(taskType);
	        // Fresh read so that counts persisted since this object was loaded are added to, not
	        // overwritten.
	        TaskDetails taskDetails = new TaskDetails(rowKey, maxLimit, taskType);
	        try
	        {
	            // Example: 440 stored plus 10 local gives 450.
	            this.curCount = taskDetails.curCount + this.instanceCount;
	            this.instanceCount = 0;
	            this.ovrCount = taskDetails.ovrCount + (this.ovrCount - this.loadedOvrCount);
	            this.loadedOvrCount = this.ovrCount;
	            this.notificationStatus = taskDetails.notificationStatus;
	            // Status 0 means no mail sent, 1 means the 90% mail was sent, 2 means the full
	            // mail was sent. With a limit of 500 the band starts at 450: reaching 500 or more
	            // sends the full mail, an earlier point in the band sends the 90% mail once, and
	            // dropping below 450 resets the status to 0.
	            try
	            {
	            if (this.curCount >= ((0.9) * this.getMaxCount()))
	            {
	                /*
	                 * Initial state --> Now if we reach the limit of 100% then we notify him
	                 * Now state 2 --> from state two the user will reach either 1 state
	                 * So if the user struggles between 97% and 95 98 96 it wont activate multiple times
	                 */
					if (this.curCount >= this.getMaxCount() && (this.notificationStatus !=2)) {
						this.notificationStatus = 2;
						ClientServiceFactory.getInstance().notifyUsageLimitSendMail("", ExecutionLimit.getTaskName(taskType));
					} else if (this.notificationStatus == 0) {
						this.notificationStatus = 1;
						ClientServiceFactory.getInstance().notifyUsageLimitSendMail("90% of", ExecutionLimit.getTaskName(taskType));
					}
	            } else if((this.notificationStatus == 1 || this.notificationStatus ==2)  && this.curCount <= this.getMaxCount()) {
	                this.notificationStatus = 0;
	            }
	            } catch(Exception e) {
	                LOGGER.log(Level.INFO, "Error while sending usage limit notification", e);
	            }
	            // The day override comes from this object's own load; current count, overflow count
	            // and status are based on the fresh read. If anything else above throws, the write
	            // below still runs with whatever entries were added so far.
	            countValue.put(prefix+CURRENT_COUNT, this.curCount);
	            countValue.put(prefix+MAX_COUNT_OF_THE_DAY, this.maxCountOfTheDay);
	            countValue.put(prefix+OVERFLOW_COUNT, this.ovrCount);
	            countValue.put(prefix+NOTIFICATION, this.notificationStatus);
	            countValue.put(prefix+MAX_LIMIT, maxLimit);
	
	        } catch(Exception e) {
	            LOGGER.log(Level.INFO, "Error While Forming Json Object for TaskExecLimit", e);
	        }
	        ExecutionLimit.setTaskExecLimit(rowKey, taskType, countValue);
	    }


		/**
		 * To get the current usage of the task limit for a particular task.
		 * If it reach the Maximum Count then it returns true. Otherwise returns false.
		 *
		 */
		private Boolean checkLimit()
	    {
	        // Reaching the limit exactly already counts as full.
	        if((this.curCount+this.instanceCount) >= this.getMaxCount()) {
	            return true;
	        }
	        return false;
	    }

		/**
		 * Increment the current count of tasks. If count is greater or equal to the maximum count increment Overflow count.
		 */
		private void incrementLimit() {
			// Overflow is recorded only once the limit is already reached; instanceCount always
			// grows.
			if( (this.curCount+this.instanceCount) >= this.getMaxCount() ) {
				this.ovrCount += 1;
			}
			this.instanceCount += 1;
		}


		/**
		 * To get the current usage of the task limit for a particular task.
		 * If it reach the Maximum Count then it returns true. Otherwise, increment the count and returns false.
		 *
		 */
		private Boolean checkAndIncrementTaskLimit()
	    {
	        if((this.curCount+this.instanceCount) >= this.getMaxCount()) {
	            this.ovrCount += 1;
	            return true;
	        }
	        else {
	            this.instanceCount += 1;
	        }
	        return false;
	    }

		/**
		 * To get the current usage of the task limit for a particular task.
	     * To check for multiple requests. If it exceeds the Maximum Count then it returns true and We are Incrementing
		 * overflowCount with givenCount. Otherwise increment the instance count with givenCount and return false.
		 *
		 */
		private Boolean checkAndIncrementTaskLimit(int givenCount)
	    {
	        // A strict > test, so a batch may fill the limit exactly.
	        if((this.curCount+this.instanceCount+givenCount) > this.getMaxCount())
	        {
	            this.ovrCount += givenCount;
	            return true;
	        }
			this.instanceCount += givenCount;
			return false;
	    }

		public void setMaxCountForTheDay(int maxCountOfTheDay)
		{
			this.maxCountOfTheDay = maxCountOfTheDay;
		}

	    public int getMaxCount()
	    {
	        // The day override, when present, replaces the configured limit.
	        return (this.maxCountOfTheDay != null) ? this.maxCountOfTheDay : this.maxLimit;
	    }
	    public int getCurCount()
	    {
	        return this.curCount;
	    }
	    public int getOvrCount()
	    {
	        return this.ovrCount;
	    }
	    public int getInstanceCount()
	    {
	        return this.instanceCount;
	    }
	    public int getNotificationStatus()
	    {
	        return this.notificationStatus;
	    }

	}
	/**
	 * Each call overwrites the stored values; the last write wins.
	 */
	public static void setTaskExecLimit(String rowKey, int taskType,Map<String,Integer> countValue)
	{
	    try {
	        String prefix = ExecutionLimit.getColumnName(taskType);
	        
	        Mutator<String> mutator = HFactory.createMutator( CassandraConnectionHandler.getWriteKeySpace(CassandraConnectionHandler.ONE_CONSISTENCY_LEVEL),CassandraConnectionHandler.SS);
	        HColumn<String, Integer> col1 = HFactory.createColumn(prefix + ExecutionLimit.CURRENT_COUNT, countValue.get(prefix + ExecutionLimit.CURRENT_COUNT), CassandraConnectionHandler.SS, CassandraConnectionHandler.IS);
	        col1.setTtl((int) ExecutionLimit.TTL);

	        HColumn<String, Integer> col2 = HFactory.createColumn( prefix + ExecutionLimit.MAX_LIMIT, countValue.get(prefix + ExecutionLimit.MAX_LIMIT), CassandraConnectionHandler.SS, CassandraConnectionHandler.IS);
	        col2.setTtl((int) ExecutionLimit.TTL);

	        HColumn<String, Integer> col3 = HFactory.createColumn( prefix + ExecutionLimit.OVERFLOW_COUNT, countValue.get(prefix + ExecutionLimit.OVERFLOW_COUNT), CassandraConnectionHandler.SS, CassandraConnectionHandler.IS);
	        col3.setTtl((int) ExecutionLimit.TTL);

	        HColumn<String, Integer> col4 = HFactory.createColumn( prefix + ExecutionLimit.NOTIFICATION, countValue.get(prefix + ExecutionLimit.NOTIFICATION), CassandraConnectionHandler.SS, CassandraConnectionHandler.IS);
	        col4.setTtl((int) ExecutionLimit.TTL);

	        // A null day override writes no column, so any existing value simply expires.
	        if(countValue.get(prefix + MAX_COUNT_OF_THE_DAY) != null)
	        {
	            HColumn<String, Integer> col5 = HFactory.createColumn( prefix + ExecutionLimit.MAX_COUNT_OF_THE_DAY, countValue.get(prefix + ExecutionLimit.MAX_COUNT_OF_THE_DAY), CassandraConnectionHandler.SS, CassandraConnectionHandler.IS);
	            // 86,400 seconds, one day.
	            col5.setTtl(60 * 60 * 24);
	            mutator.addInsertion(rowKey,"Task_Exe_Limit", col5);
	        }
	        mutator.addInsertion( rowKey, "Task_Exe_Limit", col1 );
	        mutator.addInsertion( rowKey, "Task_Exe_Limit", col2 );
	        mutator.addInsertion( rowKey, "Task_Exe_Limit", col3 );
	        mutator.addInsertion( rowKey, "Task_Exe_Limit", col4 );

	        mutator.execute();
	    } catch (Exception ex) {
	        LOGGER.log(Level.INFO, "Error while Setting TaskExecLimit in Cassandra", ex);
	    }
	}
	
}
