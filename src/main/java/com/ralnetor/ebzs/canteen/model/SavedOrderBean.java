/*
 * Empty model class with no fields or methods.
 */
package com.ralnetor.ebzs.canteen.model;

public class SavedOrderBean {
}
