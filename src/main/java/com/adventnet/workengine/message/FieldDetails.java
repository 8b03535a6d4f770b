/*
 * Identifies a field by form name, optional subform name, field name and record id, and serves as
 * the key in ClientTaskHolder's sets and maps. Equality compares those four parts with nulls
 * treated as equal to each other, and hashCode is computed once and cached.
 */
package com.adventnet.workengine.message;

public class FieldDetails
{

	/**
	 * Null until the first hashCode call; there are no setters, so the cached value stays valid,
	 * and equals ignores it.
	 */
	private Integer hashValue;
	private String formName;
	private String subFormName;
	private String fieldName;
	private Object recId;

	/**
	 * Parts not passed stay null, and two nulls count as matching in equals.
	 */
	public FieldDetails(String formname)
	{
		this.formName = formname;
	}

	public FieldDetails(String formname, String fieldname)
	{
		this.formName = formname;
		this.fieldName = fieldname;
	}
	
	public FieldDetails(String formname,String subFormName,String fieldname)
	{
		this.formName = formname;
		this.fieldName = fieldname;
		this.subFormName = subFormName;
	}
	
	public FieldDetails(String formname,String subFormName,String fieldname,Object recLinkId)
	{
		this.formName = formname;
		this.subFormName = subFormName;
		this.fieldName = fieldname;
		this.recId = recLinkId;
	}
	public String getFieldName()
	{
		return fieldName;
	}

	public String getFormName()
	{
		return formName;
	}
	
	public String getSubFormName()
	{
		return subFormName;
	}

	/**
	 * True for any non-null subform name, an empty one included.
	 */
	public Boolean isSubForm()
	{
		return subFormName != null;
	}
	
	public Object getRecId()
	{
		return recId;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		// Computed on the first call only; later calls return the cached value.
		if (this.hashValue == null)
		{
			// the hash is built up in the cached field itself, so the partial value is folded in once more
			this.hashValue = 1;
			// Each null part contributes 0, so two instances with the same parts get the same
			// hash.
			this.hashValue = prime * hashValue + ((fieldName == null) ? 0 : fieldName.hashCode());
			this.hashValue = prime * hashValue + ((formName == null) ? 0 : formName.hashCode());
			this.hashValue = prime * hashValue + ((hashValue == null) ? 0 : hashValue.hashCode());
			this.hashValue = prime * hashValue + ((recId == null) ? 0 : recId.hashCode());
			this.hashValue = prime * hashValue + ((subFormName == null) ? 0 : subFormName.hashCode());
		}
		return this.hashValue;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		// An instance of a subclass is never equal to a FieldDetails.
		if (getClass() != obj.getClass())
		{
			return false;
		}
		FieldDetails other = (FieldDetails) obj;
		// Same null-safe check is repeated for formName, recId and subFormName below.
		if (fieldName == null)
		{
			if (other.fieldName != null)
			{
				return false;
			}
		}
		else if (!fieldName.equals(other.fieldName))
		{
			return false;
		}
		if (formName == null)
		{
			if (other.formName != null)
			{
				return false;
			}
		}
		else if (!formName.equals(other.formName))
		{
			return false;
		}
		if (recId == null)
		{
			if (other.recId != null)
			{
				return false;
			}
		}
		else if (!recId.equals(other.recId))
		{
			return false;
		}
		if (subFormName == null)
		{
			if (other.subFormName != null)
			{
				return false;
			}
		}
		else if (!subFormName.equals(other.subFormName))
		{
			return false;
		}
		return true;
	}

}
