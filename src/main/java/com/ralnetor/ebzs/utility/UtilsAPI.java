/*
 * Holds the login call types sent to the server.
 */
package com.ralnetor.ebzs.utility;

/**
 * The `type` values the login calls send to the server.
 */
public class UtilsAPI {

    public static final String schoolStudentLogin = "studentlogin";
    public static final String schoolTeacherLogin = "teacherlogin";
}
