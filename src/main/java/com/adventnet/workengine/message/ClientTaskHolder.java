/*
 * Collects client-side actions keyed by FieldDetails, for a caller to read back through the
 * getters, which return the live collections rather than copies. addTask routes each call by an
 * integer task code into one of the sets, maps or lists; openUrlTask adds URL entries directly.
 * Calls that conflict on one field cancel each other, so show/hide, enable/disable and the
 * selection and value tasks keep only the latest request per field. The LinkedHash collections
 * keep the order in which fields and values were first added.
 */
package com.adventnet.workengine.message;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClientTaskHolder
{
	
	/**
	 * Keys of each map that openUrlTask appends to openUrl.
	 */
	public static final String URL = "url";
	public static final String WINDOW_TYPE = "window_type";
	public static final String WINDOW_SPEC_ARG = "window_spec_arg";

	/**
	 * Set only by task code 1; a later code 1 call overwrites reloadFormName with the newer
	 * field's form.
	 */
	private Boolean reload = false;
	private String reloadFormName;
	private List<Map<String,String>> openUrl = new ArrayList();
	private List<String> alert = new ArrayList<>();
	/**
	 * addTask keeps these two sets disjoint, so for any field the last of hide or show wins.
	 */
	private Set<FieldDetails> hideComponent = new HashSet<>();
	private Set<FieldDetails> showComponent = new HashSet<>();
	private Set<FieldDetails> enableComponent = new HashSet<>();
	private Set<FieldDetails> disableComponent = new HashSet<>();
	/**
	 * Filled by codes 9, 13 and 122; insertion order is kept.
	 */
	private Set<FieldDetails> clearComponent = new LinkedHashSet<>();
	private Set<FieldDetails> selectAll = new LinkedHashSet<>();
	private Set<FieldDetails> deSelectAll = new LinkedHashSet<>();
	private Set<FieldDetails> resetLoadLookup = new LinkedHashSet<>();
	/**
	 * One value per field; code 12 replaces any earlier value and a null value is stored as given.
	 */
	private Map<FieldDetails,Object> setValue = new LinkedHashMap<>();
	private Map<FieldDetails,Set<Object>> select = new LinkedHashMap<>();
	private Map<FieldDetails, Set<Object>> deselect = new LinkedHashMap<>();
	/**
	 * LinkedHashSet values keep first-added order and drop repeats, so adding "a" then ["b","a"]
	 * leaves [a, b].
	 */
	private Map<FieldDetails,LinkedHashSet<Object>> addValue = new LinkedHashMap<>();
	private Map<FieldDetails,LinkedHashSet<Object>> appendValue = new LinkedHashMap<>();
	private Map<FieldDetails,NViewCriteria> nViewCriteriaMap = new HashMap<>();
	private List<PrintTask> printTaskList = new ArrayList<>();

	/**
	 * Returns the live list, so changes made by the caller are seen by this holder.
	 */
	public List<PrintTask> getPrintTaskList()
	{
		return printTaskList;
	}

	public Boolean getReload()
	{
		return reload;
	}

	public String getReloadFormName() {
		return reloadFormName;
	}

	public List<Map<String,String>> getOpenUrl()
	{
		return openUrl;
	}
	public List<String> getAlert()
	{
		return alert;
	}

	public Set<FieldDetails> getHideComponent()
	{
		return hideComponent;
	}

	public Set<FieldDetails> getShowComponent()
	{
		return showComponent;
	}

	public Set<FieldDetails> getEnableComponent()
	{
		return enableComponent;
	}

	public Set<FieldDetails> getDisableComponent()
	{
		return disableComponent;
	}

	public Set<FieldDetails> getClearComponent()
	{
		return clearComponent;
	}

	public Set<FieldDetails> getSelectAll()
	{
		return selectAll;
	}

	public Set<FieldDetails> getDeSelectAll()
	{
		return deSelectAll;
	}
	
	public Set<FieldDetails> getResetLoadLookup()
	{
		return resetLoadLookup;
	}

	public Map<FieldDetails, Object> getSetValue()
	{
		return setValue;
	}

	public Map<FieldDetails, Set<Object>> getSelect()
	{
		return select;
	}

	public Map<FieldDetails, Set<Object>> getDeselect()
	{
		return deselect;
	}

	public Map<FieldDetails,LinkedHashSet<Object>> getAddValue()
	{
		return addValue;
	}

	public Map<FieldDetails,LinkedHashSet<Object>> getAppendValue()
	{
		return appendValue;
	}

	public Map<FieldDetails,NViewCriteria> getNViewCriterias()
	{
		return nViewCriteriaMap;
	}

	/*
	 *  Records a URL to be opened on the client, with its window type and window specific argument.
	 */
	public void openUrlTask(final String urlString,final String windowType,final String windowSpecificArgument)
	{
		// Anonymous HashMap subclass filled in its initializer; any of the three arguments may be
		// null, since HashMap accepts null values.
		openUrl.add(new HashMap<String,String>(){{
			put(URL, urlString);
			put(WINDOW_TYPE,windowType);
			put(WINDOW_SPEC_ARG,windowSpecificArgument);
		}} );
	} 

	/*
	 * This method is the main method where all the Tasks are generated. It generates the task based on the taskType.
	 */
	public void addTask(FieldDetails field, int task, Object value) 
	{
		//removing null from Object value
		if (value instanceof Collection) 
		{
			((Collection) value).remove(null);
		}

		// An unknown task code matches no case and changes nothing.
		switch (task)
		{
			// The reload form comes from the field's formName; the value argument is ignored.
			case 1: 
				this.reloadFormName = field.getFormName();
				this.reload = true;
				break;
			case 9: 
				// Drops every pending value or selection change for the field before marking it to
				// be cleared; hide, show, enable and disable entries stay.
				setValue.remove(field);
				select.remove(field);
				deselect.remove(field);
				selectAll.remove(field);
				deSelectAll.remove(field);
				addValue.remove(field);
				appendValue.remove(field);
				clearComponent.add(field);
				break;
			case 10: 
				showComponent.remove(field);
				hideComponent.add(field);
				break;
			case 11: 
				hideComponent.remove(field);
				showComponent.add(field);
				break;
			case 12: 
				select.remove(field);
				deselect.remove(field);
				deSelectAll.remove(field);
				selectAll.remove(field);
				// Any selection state for the field is discarded so only the set value remains.
				setValue.put(field, value);
				break;
			case 13: 
				// Unlike code 9, earlier addValue entries are kept, so repeated calls accumulate
				// values for the same field.
				clearComponent.add(field);
				if (!addValue.containsKey(field)) 
				{
					addValue.put(field, new LinkedHashSet<Object>());
				}
				addValue(addValue.get(field), value);
				break;
			case 14: 
				disableComponent.remove(field);
				enableComponent.add(field);
				break;
			case 15: 
				enableComponent.remove(field);
				disableComponent.add(field);
				break;
			case 71: //Adding print Task to Collection
				// The field is ignored; a value that is not a PrintTask throws ClassCastException.
				printTaskList.add((PrintTask) value);
				break;
			case 122:
				// A later call for the same field replaces its stored NViewCriteria.
				this.clearComponent.add(field);
				nViewCriteriaMap.put(field,(NViewCriteria) value);
				break;
			case 1001: 
				// Moves values from deselect to select: with deselect {a,b} and value [b,c],
				// deselect becomes {a} and select gains {b,c}. An emptied deselect set stays in
				// the map.
				if (deselect.containsKey(field)) 
				{
					removeValue(deselect.get(field), value);
				}
				if (!select.containsKey(field)) 
				{
					select.put(field, new HashSet<Object>());
				}
				addValue(select.get(field), value);
				break;
			case 1002: 
				// Mirror of code 1001: values leave select and join deselect.
				if (select.containsKey(field)) 
				{
					removeValue(select.get(field), value);
				}
				if (!deselect.containsKey(field)) 
				{
					deselect.put(field, new HashSet<Object>());
				}
				addValue(deselect.get(field), value);
				break;
			case 1003: 
				// Individual selections and any set value give way to select-all, and a pending
				// deselect-all is cancelled.
				select.remove(field);
				deselect.remove(field);
				deSelectAll.remove(field);
				setValue.remove(field);
				selectAll.add(field);
				break;
			case 1004: 
				// Mirror of code 1003 for deselect-all.
				select.remove(field);
				selectAll.remove(field);
				deselect.remove(field);
				setValue.remove(field);
				deSelectAll.add(field);
				break;
			case 1005: 
				// Same accumulation as code 13 but into appendValue, and the field is not marked
				// for clearing.
				if (!appendValue.containsKey(field)) 
				{
					appendValue.put(field, new LinkedHashSet<Object>());
				}
				addValue(appendValue.get(field), value);
				break;
			case 1006:
				resetLoadLookup.add(field);
				break;
			case 1302: 
				// A non-String value throws ClassCastException; null is added as is.
				alert.add((String) value);
				break;
		}
	}

	/*
	 *  Adds the new value, or every element of it when it is a Collection, to the already added values
	 */
	private static void addValue(Collection alreadyAddedValue, Object currentAddedValue) 
	{
		// A Collection is added element by element; a null single value is skipped.
		if (currentAddedValue instanceof Collection) 
		{
			alreadyAddedValue.addAll((Collection) currentAddedValue);
		} 
		else if (currentAddedValue != null) 
		{
			alreadyAddedValue.add(currentAddedValue);
		}
	}

	/*
	 *  Removes the new value, or every element of it when it is a Collection, from the already added values
	 */
	private static void removeValue(Collection alreadyAddedValue, Object newAddedValue) 
	{
		// Same shape as addValue: a Collection removes each element, a null single value removes
		// nothing.
		if (newAddedValue instanceof Collection) 
		{
			alreadyAddedValue.removeAll((Collection) newAddedValue);
		}
		else if (newAddedValue != null) 
		{
			alreadyAddedValue.remove(newAddedValue);
		}
	}

	/**
	 * Holds a task type and value as given; instances reach the holder through addTask code 71.
	 */
	public static class PrintTask
	{
		private Integer taskType;
		private Object value;

		public PrintTask(Integer taskType, Object value)
		{
			this.taskType = taskType;
			this.value = value;
		}

		public Integer getTaskType()
		{
			return taskType;
		}

		public Object getValue()
		{
			return value;
		}

	}

	/**
	 * Holds the criteria stored by addTask code 122; the constructor sets resetLoadLookupOptions
	 * and sort to FALSE, while range and valueSize stay null until their setters are called.
	 */
	public static class NViewCriteria
	{
		private Criteria criteria;
		private List<Join> joinList;
		private Boolean dynamicCriteria;
		private Boolean resetLoadLookupOptions;
		private Boolean sort;
		private Range range;
		private Integer valueSize;

		public NViewCriteria(Criteria criteria, List<Join> joinList, Boolean dynamicCriteria)
		{
			this.criteria = criteria;
			this.joinList = joinList;
			this.dynamicCriteria = dynamicCriteria;
			this.resetLoadLookupOptions = Boolean.FALSE;
			this.sort = Boolean.FALSE;
		}

		public Criteria getCriteria()
		{
			return criteria;
		}

		public List<Join> getJoinList()
		{
			return joinList;
		}

		public Boolean getIsDynamicCriteria()
		{
			return dynamicCriteria;
		}

		public void setResetLoadLookupOptions(Boolean resetLoadLookupOptions) 
		{
			this.resetLoadLookupOptions = resetLoadLookupOptions;
		}

		public Boolean getResetLoadLookupOptions() 
		{
			return resetLoadLookupOptions;
		}

		public void setSort(Boolean sort) 
		{
			this.sort = sort;
		}

		public Boolean getSort() 
		{
			return sort;
		}
		
		public void setRange(Range range) 
		{
			this.range = range;	
		}

		public Range getRange() 
		{
			return range;
		}

		public void setValueSize(Integer size) 
		{
			this.valueSize = size;
		}
		
		public Integer getValueSize()
		{
			return valueSize;
		}
	}
}
