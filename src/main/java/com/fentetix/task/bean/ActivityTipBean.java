/*
 * Carries an activity tip as four flat string fields (detail id, type, button text and content)
 * with plain accessors and no nested data object; each field is null until set.
 */
package com.fentetix.task.bean;

public class ActivityTipBean extends BaseBean {

    private String activityDetailId;

    private String activityType;

    private String btnTxt;

    private String content;

    public String getActivityDetailId() {
        return activityDetailId;
    }

    public String getActivityType() {
        return activityType;
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public String getContent() {
        return content;
    }

    public void setActivityDetailId(String activityDetailId) {
        this.activityDetailId = activityDetailId;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setBtnTxt(String btnTxt) {
        this.btnTxt = btnTxt;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
