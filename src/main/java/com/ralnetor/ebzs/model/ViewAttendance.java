/*
 * Declares an empty Serializable type with no fields or methods.
 */
package com.ralnetor.ebzs.model;

import java.io.Serializable;

public class ViewAttendance implements Serializable{
}
