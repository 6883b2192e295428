/*
 * Holds one custom permission name string, JPUSH_MESSAGE, inside a nested permission class.
 */
package com.fentetix.quyuehui;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.fentetix.quyuehui.permission.JPUSH_MESSAGE";
    }}
