/*
 * Holds the string keys for profile dictionary fields as interface constants, so every user of a
 * key refers to the same literal.
 */
package com.fentetix.utility;

public interface DataDictionaryConstant {
	public static final String AVATAR = "avatar";
	public static final String EDUCATION = "education";
	public static final String GENDER = "gender";
	public static final String ISAVATAR = "isAvatar";
	public static final String MARRIAGE = "marriage";
	public static final String SALARY = "salary";
}
