/*
 * Empty adapter class with no fields or methods.
 */
package com.ralnetor.ebzs.canteen.adapter;

public class SavedOrderAdapter {
}
