/*
 * Serializable label with a name, a type id and a status, whose equality depends only on typeId.
 */
package com.fentetix.task.bean;

import java.io.Serializable;

public class LabelItem implements Serializable {
	private String labelName;
	private int typeId;
	private int status;
	
	/**
	 * Two items are equal when their typeId values match, whatever labelName and status hold:
	 * items with typeId 4 named "a" and "b" are equal.
	 */
	@Override
	public boolean equals(Object o) {
		
		if (o == null) {
			return false;
		}
		
		if(!(o instanceof LabelItem)) {
			return false;
		}
		
		LabelItem item = (LabelItem) o;
		
		if(item.getTypeId() == getTypeId()) {
			return true;
		}
		
		return false;
	}
	
	public String getLabelName() {
		return labelName;
	}
	public int getStatus() {
		return status;
	}
	public int getTypeId() {
		return typeId;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
}
