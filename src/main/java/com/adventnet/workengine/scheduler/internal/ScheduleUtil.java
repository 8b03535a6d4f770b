/*
 * Computes the next run time of a stored schedule in epoch milliseconds, where -1 means no further
 * run. calculateNextScheduleTime picks the schedule's kind by which table its DataObject contains
 * and passes the matching row to the periodic, calendar or composite calculator. The composite
 * calculator loads its two sub-schedules and computes each one's time by calling the same
 * calculators, recursively for nested composites. It then merges the two times by the union rule.
 * Periodic calculation can write a start date back into the row it is given, and every result is
 * measured against the current clock, so repeated calls can differ.
 */
package com.adventnet.workengine.scheduler.internal;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.util.PersistenceUtil;

import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScheduleUtil
{
    private static String className = ScheduleUtil.class.getName();

    /**
     * Both loggers are fetched under the same class name, so out and err are the same Logger
     * instance; they differ only in the levels callers pass.
     */
    private static Logger out = Logger.getLogger(className);

    private static Logger err = Logger.getLogger(className);

    /**
     * Tables are tried in the order Periodic, Calendar, Composite, and only the first one present
     * is used. A DataObject with none of them yields -1, as does a DataAccessException or
     * RemoteException during the lookup. previousExecTime must be non-null because it is unboxed
     * first.
     */
    public static Long calculateNextScheduleTime(DataObject sch , Long previousExecTime, boolean isReschedule)
    {
        long retVal=-1;
        long previousExecutionTime=previousExecTime.longValue();
        Row schRow = null;
        String scheduleName = null;
        try
        {
            schRow = sch.getFirstRow("Schedule");
            scheduleName = (String)schRow.get("SCHEDULE_NAME");
            out.log(Level.FINE,"Calculating Schedule with name {0}",scheduleName);

            if(sch.containsTable("Periodic"))
            {
                Row perSchRow1 = sch.getFirstRow("Periodic");
                retVal = calculateNextPeriodicSchedule(perSchRow1,previousExecutionTime,isReschedule);
            }
            else if(sch.containsTable("Calendar"))
            {
                Row calSchRow2 = sch.getFirstRow("Calendar");
                retVal = calculateNextCalendarSchedule(calSchRow2);
            }
            else if(sch.containsTable("Composite"))
            {
                Row compSchRow1 = sch.getFirstRow("Composite");
                retVal = calculateNextCompositeSchedule(compSchRow1,previousExecutionTime,isReschedule);
            }
        }
        catch(DataAccessException dae)
        {
            err.log(Level.SEVERE , "Exception when Calculating Schedule " , dae);
        }
        catch(RemoteException rme)
        {
            err.log(Level.SEVERE , "Exception when Calculating Schedule " , rme);
        }
        return(new Long(retVal));

    }

    /**
     * With isReschedule false, the method returns the start date, or now if none is stored, as the
     * first run. With isReschedule true, it returns -1 once the end date has passed. Otherwise it
     * steps from the previous run, or from the start date when the previous run is -1, by
     * TIME_PERIOD in the stored unit. If the next step would already be past, it first jumps over
     * the whole missed periods. A unit other than Seconds, Minutes or Hours gives a step of zero,
     * so the previous time comes back unchanged.
     */
    private static long calculateNextPeriodicSchedule(Row perRow,long previousExecutionTime,boolean isReschedule)
    {
        long startDate= -1;
        long endDate= -1;
        long timePeriod= -1;
        String unitOfTime= null;

        if(perRow!=null)
        {
            // A null START_DATE or END_DATE stays at -1, which the code below treats as absent.
            if(perRow.get("START_DATE")!=null)
                startDate=((Timestamp)perRow.get("START_DATE")).getTime();
            if((perRow.get("END_DATE")!=null))
                endDate=((Timestamp)perRow.get("END_DATE")).getTime();
            timePeriod=((Long)perRow.get("TIME_PERIOD")).longValue();
            unitOfTime=((String)perRow.get("UNIT_OF_TIME"));
        }

        out.log(Level.FINE,"Calculating Periodic Schedule for Schedule with Previous Execution Time as {0}  StartDate as {1}  and EndDate as {2}",new Object[]{new Long(previousExecutionTime) ,new Long(startDate),new Long(endDate)});
        Date dt=new Date(System.currentTimeMillis());
        long currTime= dt.getTime();

        // A missing start date is filled in on the row so later runs see it
        if(startDate == -1 )
        {
            startDate=System.currentTimeMillis();
            perRow.set("START_DATE",new Timestamp(startDate));
        }
        if(isReschedule)
        {
            if(previousExecutionTime == -1)
            {
                previousExecutionTime=startDate;

            }
            // The end date is compared with the current clock, not with the computed run, so a run
            // that falls after the end date can still be returned while the end date has not yet
            // passed.
            if(endDate!=-1 && currTime > endDate)
            {
                return -1;
            }
            long currentExecutionTime = 0;
            long addTime = 0;
            if ( unitOfTime.equalsIgnoreCase("Seconds") )
            {
                addTime = timePeriod*1000;
                // Catch-up happens only when the step is positive and one step from the previous
                // run is already in the past. A zero or negative period skips it, which also keeps
                // the division by addTime away from zero.
                if(addTime>0 && (previousExecutionTime+addTime)<currTime)
                {
                    long missedCount= (System.currentTimeMillis()-previousExecutionTime)/addTime;
                    if(missedCount<=0)
                    {
                        previousExecutionTime=System.currentTimeMillis()-previousExecutionTime;
                    }
                    else
                    {
                        long addSleepTime= missedCount*addTime;
                        previousExecutionTime=previousExecutionTime+addSleepTime;
                    }
                }
            }
            else if ( unitOfTime.equalsIgnoreCase("Minutes") )
            {
                // Example for Minutes with TIME_PERIOD 5: addTime is 300000. If the previous run
                // was 1000000 ms ago, missedCount is 1000000/300000 = 3 and the previous time
                // moves forward by 900000. The result is therefore 200000 ms from now.
                addTime = timePeriod*60*1000;
                if(addTime>0 && (previousExecutionTime+addTime)<currTime)
                {
                    long missedCount= (System.currentTimeMillis()-previousExecutionTime)/addTime;
                    if(missedCount<=0)
                    {
                        previousExecutionTime=System.currentTimeMillis()-previousExecutionTime;
                    }
                    else
                    {
                        long addSleepTime= missedCount*addTime;
                        previousExecutionTime=previousExecutionTime+addSleepTime;
                    }
                }
            }
            else if ( unitOfTime.equalsIgnoreCase("Hours") )
            {
                addTime = timePeriod*60*60*1000;
                if(addTime>0 && (previousExecutionTime+addTime)<currTime)
                {
                    long missedCount= (System.currentTimeMillis()-previousExecutionTime)/addTime;
                    if(missedCount<=0)
                    {
                        previousExecutionTime=System.currentTimeMillis()-previousExecutionTime;
                    }
                    else
                    {
                        long addSleepTime= missedCount*addTime;
                        previousExecutionTime=previousExecutionTime+addSleepTime;
                    }
                }
            }
            // After catch-up, adding one period gives the first period boundary after the current
            // time; without catch-up it is simply one period after the previous run.
            currentExecutionTime = previousExecutionTime + addTime;
            out.log(Level.FINE,"The Execution Time in Periodic Schedule is {0}  in millis {1}.   The Previous Execution Time is {2}. The Additional Time is  {3}",new Object[]{new Date(currentExecutionTime),new Long(currentExecutionTime),new Long(previousExecutionTime),new Long(addTime)});
            return currentExecutionTime;
        }
        else
        {
            // On first scheduling the run is due at the start date, even when that date is already
            // in the past.
            previousExecutionTime=startDate;
            return(previousExecutionTime );
        }
    }

    /**
     * Starts a Calendar at the current time and overwrites each stored field that is set. Day of
     * month, week of month, day of week and year are applied only when positive; month is applied
     * when 0 or more. The time of day is set last. If the result is not after now, it is pushed
     * forward by one day, month, week or year according to REPEAT_FREQUENCY, counted from today. A
     * result still not in the future, or any exception while reading the row, gives -1.
     */
    private static long calculateNextCalendarSchedule(Row calRow)
    {
        long currTime=-1;
        Calendar currentCal = Calendar.getInstance();
        Date currentDate = new Date(System.currentTimeMillis());
        currTime=currentDate.getTime();
        currentCal.setTime(currentDate);
        String unitOfTime=null;
        int dayOfWeek=-1;
        int dayOfMonth=-1;
        int monthOfYear= -1;
        int weekOfMonth=-1;
        int year = -1;
        String frequency= null;
        long timeOfDay=-1;
        try
        {
            unitOfTime=(String)calRow.get("UNIT_OF_TIME");
            dayOfWeek=((Integer)calRow.get("DAY_OF_WEEK")).intValue();
            dayOfMonth=((Integer)calRow.get("DATE_OF_MONTH")).intValue();
            monthOfYear=((Integer)calRow.get("MONTH_OF_YEAR")).intValue();
            weekOfMonth=((Integer)calRow.get("WEEK_OF_MONTH")).intValue();
            year = ((Integer)calRow.get("YEAR_OF_DECADE")).intValue();
            frequency = (String)calRow.get("REPEAT_FREQUENCY");
            timeOfDay = ((Long)calRow.get("TIME_OF_DAY")).longValue();
            out.log(Level.FINE,"Calendar Schedule Parameters UnitOfTime, TimeOfDay, DayOfMonth, WeekOfMonth {0}  {1}  {2}  {3}",new  Object[]{unitOfTime,new Long(timeOfDay),new Integer(dayOfMonth),new Integer(weekOfMonth)});
            int second=0;
            int minute=0;
            int hour=0;
            // TIME_OF_DAY is a count in UNIT_OF_TIME from midnight and is split into hour, minute
            // and second further down. An unknown unit or a TIME_OF_DAY of -1 leaves all three at
            // zero, which means midnight.
            if(unitOfTime!=null && timeOfDay!=-1)
            {
                if ( unitOfTime.equalsIgnoreCase("Seconds") )
                {
                    second=(int)timeOfDay;
                }
                else if ( unitOfTime.equalsIgnoreCase("Minutes") )
                {
                    minute=(int) timeOfDay;
                }
                else if ( unitOfTime.equalsIgnoreCase("Hours") )
                {
                    hour=(int)timeOfDay;

                }
            }
            Calendar c = Calendar.getInstance();
            out.log(Level.FINE,"The Repeat Frequency is {0}",frequency);

            // A day of month of 0 or -1 keeps today's date.
            if (dayOfMonth>0)
            {
                c.set(Calendar.DATE, dayOfMonth);
            }
            out.log(Level.FINE,"The Time after filling dayof month at Start is{0}",new Date(c.getTime().getTime()));

            if(monthOfYear>=0)
            {
                c.set(Calendar.MONTH, monthOfYear);
            }
            out.log(Level.FINE,"The Time after filling month at Start is {0}",new Date(c.getTime().getTime()));

            if(weekOfMonth>0)
            {
                c.set(Calendar.WEEK_OF_MONTH, weekOfMonth);
            }
            out.log(Level.FINE,"The Time after filling week of month at Start is {0}",new Date(c.getTime().getTime()));

            if(dayOfWeek>0)
            {
                out.log(Level.FINE,"The day of week is {0}",new Integer(dayOfWeek));
                // DAY_OF_WEEK uses Calendar's numbering, in which Sunday is 1.
                c.set(Calendar.DAY_OF_WEEK, dayOfWeek);
            }

            if(year>0)
            {
                c.set(Calendar.YEAR,year);
            }
            out.log(Level.FINE,"The time before filling hours and minutes is {0}",new Date(c.getTime().getTime()));
            // Example: Minutes with TIME_OF_DAY 570 gives hour 9 and minute 30. An Hours value
            // reaches neither this branch nor the seconds branch and is applied by the else
            // branch, with minute and second at zero.
            if(minute>0)
            {
                hour = minute/60;
                minute = minute%60;
                out.log(Level.FINE,"The hour and minutes are {0}  {1}",new Object[]{new Integer(hour),new Integer(minute)});

                c.set(Calendar.HOUR_OF_DAY ,hour);
                c.set(Calendar.MINUTE , minute);
                c.set(Calendar.SECOND , second);
            }
            else if (second>0)
            {
                hour  = second / 3600;
                int secondTemp = second % 3600;
                minute = secondTemp / 60;
                second = secondTemp % 60;
                out.log(Level.FINE,"The hour, minutes and seconds are {0}  {1}\t{2} ",new Object[]{new Integer(hour),new Integer(minute),new Integer(second)});
                c.set(Calendar.HOUR_OF_DAY ,hour);
                c.set(Calendar.MINUTE , minute);
                c.set(Calendar.SECOND , second);
            }
            else
            {
                out.log(Level.FINE,"The hour is {0} ",new Object[]{new Integer(hour)});
                c.set(Calendar.HOUR_OF_DAY ,hour);
                c.set(Calendar.MINUTE , minute);
                c.set(Calendar.SECOND , second);
            }
            out.log(Level.FINE,"The Time after filling hours and minutes is {0}",new Date(c.getTime().getTime()));
            // The advance adds one to today's date, month, week or year read from currentCal, not
            // to c's own fields. The default lenient Calendar rolls overflowing values, such as
            // day 32, into the next month.
            if (c.getTime().getTime() <= System.currentTimeMillis())
            {
                // Time already passed; advance according to the repeat frequency
                if (frequency.equalsIgnoreCase("Daily"))
                {
                    c.set(Calendar.DATE,currentCal.get(Calendar.DATE)+1);
                }
                out.log(Level.FINE,"The Time after filling dayof month is {0}",new Date(c.getTime().getTime()));

                if (frequency.equalsIgnoreCase("Monthly"))
                {
                    c.set(Calendar.MONTH,currentCal.get(Calendar.MONTH)+1);
                }
                out.log(Level.FINE,"The Time after filling month is {0}",new Date(c.getTime().getTime()));

                if (frequency.equalsIgnoreCase("Weekly"))
                {
                    c.set(Calendar.WEEK_OF_MONTH,currentCal.get(Calendar.WEEK_OF_MONTH)+1);
                }
                if (frequency.equalsIgnoreCase("Yearly"))
                {
                    c.set(Calendar.YEAR,currentCal.get(Calendar.YEAR)+1);
                }
                else
                {
                    out.log(Level.FINE,"The REPEAT_FREQUENCY for the Calendar Schedule is given as NONE");
                }
                out.log(Level.FINE,"The Time after filling week of month is {0}",new Date(c.getTime().getTime()));

            }

            out.log(Level.FINE,"The Time after filling seconds and year {0}",new Date(c.getTime().getTime()));
            Date t = c.getTime();
            long currentExecutionTime = t.getTime();
            out.log(Level.FINE,"The Execution Time in Calendar Schedule is {0}",new Date(currentExecutionTime));
            // A frequency other than the four handled leaves a past time in place, so the method
            // ends here with -1.
            if(currentExecutionTime<=System.currentTimeMillis())
                return -1;
            else
                return currentExecutionTime;
        }
        catch(Exception e)
        {
            err.log(Level.SEVERE,"",e);
        }
        return -1;
    }
    /**
     * Loads both sub-schedules by ID; a DataAccessException during loading gives -1. For each
     * sub-schedule, its Periodic, Calendar and Composite rows are queried from the cached
     * persistence in that order. A later match overwrites an earlier one, and a sub-schedule with
     * no match stays at -1. Nested composites recurse with the same previous time and reschedule
     * flag. Only Union is computed. Difference and Intersection raise a DataAccessException that
     * is caught and logged, and they end in -1, as does any other operator.
     */
    private static long calculateNextCompositeSchedule(Row compRow,long previousExecutionTime , boolean isReschedule) throws DataAccessException, RemoteException
    {
        try
        {
            Long scheduleid1=null;
            Long scheduleid2=null;
            String operator=null;
            scheduleid1=(Long)compRow.get("SUB_SCHEDULE_ID1");
            scheduleid2=(Long)compRow.get("SUB_SCHEDULE_ID2");
            operator=(String)compRow.get("OPERATOR");

            long scheduleTime1=-1L;
            long scheduleTime2=-1L;


            DataObject sch1 = null;
            DataObject sch2 = null;

            try
            {
            sch1 = PersistenceUtil.getSchedule(scheduleid1);
            sch2 = PersistenceUtil.getSchedule(scheduleid2);
            }
            catch(DataAccessException io)
            {
               return -1; 
            }

            Row schedule1 = null;
            Row schedule2 = null;
            schedule1 = sch1.getFirstRow("Schedule");
            schedule2 = sch2.getFirstRow("Schedule");
            DataObject subPeriodicSchedule1;
            DataObject subPeriodicSchedule2;
            DataObject subCalendarSchedule1;
            DataObject subCalendarSchedule2;
            DataObject subCompositeSchedule1;
            DataObject subCompositeSchedule2;
            Row subPeriodicSchedule1Row;
            Row subCalendarSchedule1Row;
            Row subCompositeSchedule1Row;
            Row subPeriodicSchedule2Row;
            Row subCalendarSchedule2Row;
            Row subCompositeSchedule2Row;
            
            // Each list names a single table and is passed with a sub-schedule's Schedule row to
            // the cached get, so each call fetches one kind of child row.
            List per = new ArrayList();
            per.add("Periodic");
            List cal = new ArrayList();
            cal.add("Calendar");
            List comp = new ArrayList();
            comp.add("Composite");

            subPeriodicSchedule1 = PersistenceUtil.getCachedPersistence().get(per, schedule1);
            if((subPeriodicSchedule1!=null) && subPeriodicSchedule1.containsTable("Periodic"))
            {
                subPeriodicSchedule1Row = subPeriodicSchedule1.getFirstRow("Periodic");
                scheduleTime1 = calculateNextPeriodicSchedule(subPeriodicSchedule1Row,previousExecutionTime,isReschedule);
            }
            subCalendarSchedule1 =  PersistenceUtil.getCachedPersistence().get(cal, schedule1);
            if((subCalendarSchedule1!=null) && subCalendarSchedule1.containsTable("Calendar"))
            {
                out.log(Level.FINE,"The Calendar Schedule 1 is {0}",subCalendarSchedule1);
                subCalendarSchedule1Row = subCalendarSchedule1.getFirstRow("Calendar");
                scheduleTime1 = calculateNextCalendarSchedule(subCalendarSchedule1Row);
                out.log(Level.FINE,"The Calendar Schedule time is {0}",new Date(scheduleTime1));
            }
            subCompositeSchedule1 = PersistenceUtil.getCachedPersistence().get(comp, schedule1);
            if((subCompositeSchedule1!=null) && subCompositeSchedule1.containsTable("Composite"))
            {
                subCompositeSchedule1Row = subCompositeSchedule1.getFirstRow("Composite");
                scheduleTime1 = calculateNextCompositeSchedule(subCompositeSchedule1Row,previousExecutionTime,isReschedule);
            }
            subPeriodicSchedule2 = PersistenceUtil.getCachedPersistence().get(per, schedule2);
            if((subPeriodicSchedule2!=null) && subPeriodicSchedule2.containsTable("Periodic"))
            {
                subPeriodicSchedule2Row = subPeriodicSchedule2.getFirstRow("Periodic");
                scheduleTime2 = calculateNextPeriodicSchedule(subPeriodicSchedule2Row,previousExecutionTime,isReschedule);
            }
            subCalendarSchedule2 = PersistenceUtil.getCachedPersistence().get(cal, schedule2);
            if((subCalendarSchedule2!=null) && subCalendarSchedule2.containsTable("Calendar"))
            {
                subCalendarSchedule2Row = subCalendarSchedule2.getFirstRow("Calendar");
                scheduleTime2 = calculateNextCalendarSchedule(subCalendarSchedule2Row);
                out.log(Level.FINE,"The Calendar Schedule 2 time is {0}",new Date(scheduleTime2));
            }
            subCompositeSchedule2 = PersistenceUtil.getCachedPersistence().get(comp, schedule2);
            if((subCompositeSchedule2!=null) && subCompositeSchedule2.containsTable("Composite"))
            {
                subCompositeSchedule2Row = subCompositeSchedule2.getFirstRow("Composite");
                scheduleTime2 = calculateNextCompositeSchedule(subCompositeSchedule2Row,previousExecutionTime,isReschedule);
            }
            out.log(Level.FINE,"The Composite Schedule values are {0}   {1}   {2}",new Object[]{new Date(scheduleTime1),new Date(scheduleTime2), new Date(System.currentTimeMillis())});
            // A child result of -1 counts as past. When the first time is earlier, it is used if
            // in the future, otherwise the second if not past. Otherwise the second time is used if
            // in the future, else the first if in the future.
            if(operator.equalsIgnoreCase("Union"))
            {

                // Example with now at 1000: times 500 and 2000 give 2000, and 1500 and 2000 give
                // 1500. Times 3000 and 2000 reach the outer else branches and give 2000, while -1
                // and -1 give -1.
                if(scheduleTime1 < scheduleTime2)
                {
                    if(scheduleTime1 < System.currentTimeMillis())
                    {
                        if(scheduleTime2 < System.currentTimeMillis())
                            return -1;
                        return scheduleTime2;
                    }
                    else if(scheduleTime1 > System.currentTimeMillis())
                        return scheduleTime1;
                    else
                        return -1;
                }
                else if(scheduleTime2>System.currentTimeMillis())
                    return scheduleTime2;
                else if(scheduleTime1>System.currentTimeMillis())
                    return scheduleTime1;
                return -1;
            }
            else if(operator.equalsIgnoreCase("Difference"))
            {
                throw new DataAccessException("Operator Difference not supported ");
            }
            else if(operator.equalsIgnoreCase("Intersection"))
            {
                throw new DataAccessException("Operator Intersection not supported ");
            }
        }
        catch(DataAccessException dae)
        {
            out.log(Level.SEVERE ,"",dae);
        }

        return -1;
    }    

}
