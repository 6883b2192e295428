/*
 * Not a BaseBean, so it has no status or message and can't be a Request bean class. data maps each
 * category name to its key-value entries, with keys read as longs.
 */
package com.fentetix.task.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * 数据字典（assets/data_dictionary.json）：类别 -> 键值列表
 */
public class DataDictionaryBean {

	public static class Entry {

		private long key;
		private String value;

		public long getKey() {
			return key;
		}

		public void setKey(long key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	private int version;

	private Map<String, ArrayList<Entry>> data;

	public int getVersion() {
		return version;
	}

	public Map<String, ArrayList<Entry>> getData() {
		return data;
	}
}
