/*
 * Collects a system or update reply: the list element supplies a name, class, smt action and
 * paging values, and each li element becomes a ComponentInfo filled from its attributes. XmlParser
 * calls the attribute parse on every start tag; element text goes to the two-argument string
 * parse, which accepts and drops it.
 */
package com.belvelor.services.response;

import com.belvelor.services.response.bean.ComponentInfo;
import com.belvelor.services.response.bean.PageObj;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class SystemResponser extends BaseResponser{
	private String name;
	private String classType;
	private String actionType;
	private List<ComponentInfo> components;
	private PageObj page;
	private String recommentdedAccount;
	
	/**
	 * Overrides the base class accessor pair, so code reading through a BaseResponser reference
	 * gets this subclass's field.
	 */
	@Override
	public String getRecommentdedAccount() {
		return recommentdedAccount;
	}
	@Override
	public void setRecommentdedAccount(String recommentdedAccount) {
		this.recommentdedAccount = recommentdedAccount;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getClassType() {
		return classType;
	}
	public void setClassType(String classType) {
		this.classType = classType;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public List<ComponentInfo> getComponents() {
		return components;
	}
	public void setComponents(List<ComponentInfo> components) {
		this.components = components;
	}
	public PageObj getPage() {
		return page;
	}
	public void setPage(PageObj page) {
		this.page = page;
	}
	public boolean parse(String nodeName, String nodeValue) {
		return true;
	}
	
	/**
	 * Any exception thrown while handling an element makes the result false; fields set before it
	 * are kept.
	 */
	public boolean parse(String nodeName, Attributes attributes, boolean nodeIsEnd) {
		boolean result = true;
		try{
			if(nodeName.equals("response"))
			{
				result = super.parse(nodeName,attributes);
			}
			else if(nodeName.equals("list"))
			{
				for(int i=0;i<attributes.getLength();i++)
				{	
					String attriName1 = attributes.getLocalName(i);
					String attriValue1 = attributes.getValue(i);
					if(attriName1.equals("name"))
						setName(attriValue1);
					else if(attriName1.equals("class"))
						setClassType(attriValue1);
					else if(attriName1.equals("smt"))
						setActionType(attriValue1);
					else if(attriName1.equals("totalPage") || attriName1.equals("curPage") || attriName1.equals("totalNum")
							|| attriName1.equals("curNum")){
						// The PageObj is made once, on the first paging attribute, and reused for
						// the rest.
						if(page==null) page = new PageObj();
						// Each paging attribute passes the whole attribute set to PageObj; the loop
						// goes on, so a name, class or smt attribute listed after it is still read.
						result = page.parse(nodeName, attributes);
					}
				}
			}
			else if(nodeName.equals("li")){
				if(components==null)
					components = new ArrayList<ComponentInfo>();
				int len = components.size();
				// A new component starts for the first li or for an li that follows an end tag;
				// for <li a><li b> with no close between, the second adds its attributes to the
				// first entry.
				ComponentInfo component = (nodeIsEnd || len==0) ? new ComponentInfo() : components.get(len -1);
				if( nodeIsEnd || len==0)
					components.add(component);
				result = component.parse(nodeName, attributes);
			}
		}catch(Exception ex)
		{
			result = false;
		}
		
		return result;
	}

}
