package com.adventnet.workengine;

import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.errorcode.ErrorCode;
import com.adventnet.workengine.error.exception.WorkEngineSystemException;
import com.adventnet.workengine.util.WorkEngineUtil;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The TemplateVariableList class represents a set of Templatevariables
 * available for an specific WorkFlowTemplate.
 */
public class TemplateVariableList implements Serializable{

  /**
   * The logger is static, so it is not part of the serialized state.
   */
  private static Logger out = Logger.getLogger(TemplateVariableList.class.getName());

  /**
   * Hashtable rejects null keys and values, so a null name or Row throws NullPointerException.
   */
  private Hashtable variables = new Hashtable();

  public TemplateVariableList(){}

  /**
   * Method to retrieve the TemplateVariable for the given name.
   *
   * @param name The name of the variable.
   * @return Returns the Row object with the required TemplateVariable
   * details.
   */
  public Row getTemplateVariable(String name)
  {
    // Returns null when no variable has this name.
    return (Row)variables.get(name);
  }

  /**
   * Method to update the TemplateVariables for the given Name.
   *
   * @param name The name of the variable.
   * @param tempVar The Row representing the TemplateVariableDetails.
   * @exception WorkEngineSystemException if the variable to be set is
   * not previously available.
   */
  public void setTemplateVariable(String name,Row tempVar)throws WorkEngineSystemException
  {
    // Only an existing entry is replaced here; new names must go through addTemplateVariable.
    if(variables.containsKey(name))
    variables.put(name,tempVar);
    else
    {
      String message=WorkEngineUtil.formatLogMsg("Attempting to set a Invalid TemplateVariable with Name {0}",name) ;
      out.log(Level.SEVERE,message);
      // The unknown name is logged before the throw, because the exception carries only the error
      // code.
      throw new WorkEngineSystemException(ErrorCode.MSG_NOT_CONFIGURED) ;
    }
  }

  /**
   * Method to add a TemplateVariable to the Template.
   *
   * @param name The name of the variable.
   * @param tempVar The Row representing the TemplateVariableDetails.
   */
  public void addTemplateVariable(String name,Row tempVar)
  {
    // Adds the name, or silently replaces any Row already stored under it.
    variables.put(name,tempVar);
  }

  /**
   * Method to Retrieve the Number of Variables available for the Template.
   *
   * @return Returns the total Number of Variables available for the Template.
   */
  public int size()
  {
    return variables.size();
  }

  /**
   * Method to Retrieve the Set of Variable Names available for the Template.
   */
  public Enumeration keys()
  {
    return variables.keys();
  }
}
