/*
 * Groups the ViewRule objects for one list entry, keyed by the view IDs they configure, and can
 * also carry a string id and an arbitrary tag. BaseSimpleAdapter walks the keys with size and
 * keyAt to find views, then looks up each rule with get.
 */
package com.fentetix.widget.listview;

import android.text.TextUtils;
import android.util.SparseArray;

/**
 * 用于配置一个或多个相关联的UI元素属性和行为的视图规则集合类
 * <p>使用说明：
 * <br> - 通过addRule为指定ID的UI元素设置视图规则
 * 
 */
public class ViewRuleSet {

	/**
	 * SparseArray keeps its keys sorted in ascending order, so keyAt(i) walks the view IDs in
	 * increasing order, not in the order addRule was called.
	 */
	private SparseArray<ViewRule> ruleSet = new SparseArray<ViewRule>(6);

	private String id;

	private Object tag;

	public static ViewRuleSet buildViewRuleSet() {
		return new ViewRuleSet();
	}

	public static ViewRuleSet buildViewRuleSet(String id) {
		return new ViewRuleSet(id);
	}

	public static ViewRuleSet instance() {
		return new ViewRuleSet();
	}

	private ViewRuleSet() {
		
	}

	private ViewRuleSet(String id) {
		this.id = id;
	}

	/**
	 * A second rule for the same view ID replaces the first.
	 */
	public ViewRuleSet addRule(int resId, ViewRule rule) {
		ruleSet.put(resId, rule);
		return this;
	}

	@Override
	public boolean equals(Object o) {
		// Two sets whose ids are both non-empty are equal when those ids match; if either id is
		// null or empty, equality falls back to identity. The argument is cast without a check, so
		// it must be a non-null ViewRuleSet.
		if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(((ViewRuleSet) o).id)) {
			return id.equals(((ViewRuleSet) o).id);
		} else {
			return super.equals(o);
		}
	}

	public ViewRule get(int resId) {
		return ruleSet.get(resId);
	}

	public String getId() {
		return id;
	}
	
	/**
	 * 与 {@link #get(int)} 相同。
	 * @see #get(int)
	 */
	public ViewRule getRule(int resId) {
		return ruleSet.get(resId);
	}
	
	public SparseArray<ViewRule> getRuleSet() {
		return ruleSet;
	}

	public Object getTag() {
		return tag;
	}
	
	public int keyAt(int index) {
		return ruleSet.keyAt(index);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public int size() {
		return ruleSet.size();
	}

}
