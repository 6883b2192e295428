/*
 * Carries data as an ArrayList of UserProfileBean.PhotoInfo; the getter returns that same list
 * object.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;

public class PhotoListBean extends BaseBean {
    
	private ArrayList<UserProfileBean.PhotoInfo> data;

    public ArrayList<UserProfileBean.PhotoInfo> getData() {
        return this.data;
    }

    public void setData(ArrayList<UserProfileBean.PhotoInfo> data) {
        this.data = data;
    }

}
