/*
 * Supplies list rows for a list of item detail beans, each row showing name, quantity, unit price
 * and a computed total. The list given to the constructor is kept by reference and is the only
 * data source: getCount, getItem and getItemId all index into it, and the item id is just the
 * position. Each getView call builds a fresh row, binds its four text views, and derives the total
 * from the quantity and price strings.
 */
package com.ralnetor.ebzs.adapter;

import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.canteen.model.CanteenSummaryBean.ResultBean.ItemDetailsBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SummaryInflaterAdapter extends BaseAdapter{
    /**
     * The log tag is the runtime class's simple name, so a subclass would log under its own name.
     */
    private String mTAG = getClass().getSimpleName();
	private ArrayList<ItemDetailsBean> applistItem = null;
    private AppCompatActivity context;
    private InflaterHolder holder;
	private PackageManager packageManager;
	public SummaryInflaterAdapter(AppCompatActivity context,ArrayList<ItemDetailsBean> applistItem) {
		this.context=context;
		this.applistItem=applistItem;
		packageManager=this.context.getPackageManager();
	}
	@Override
	public int getCount() {
		return applistItem.size();
	}

	@Override
	public Object getItem(int position) {
		return applistItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so no row keeps text from
        // another item.
        View row=context.getLayoutInflater().inflate(R.layout.canteen_list_inflater, parent,false);
        // The holder is set as the row's tag but is never read back, since rows are rebuilt on
        // every call; the field only refers to the most recent row's holder.
        holder=new InflaterHolder();
        ItemDetailsBean item=applistItem.get(position);
        holder.itemName=(TextView)row.findViewById(R.id.itemName);
        holder.itemQuantity=(TextView)row.findViewById(R.id.itemQuantity);
        holder.itemPrice=(TextView)row.findViewById(R.id.itemPrice);
        holder.itemTotalPrice=(TextView)row.findViewById(R.id.itemTotalPrice);
        row.setTag(holder);
        Log.e(mTAG,"item name "+item.getItemname());
        holder.itemName.setText(item.getItemname());
        holder.itemQuantity.setText(item.getQuantity());
        holder.itemPrice.setText(item.getItemprice());
        // Quantity and price arrive as strings and may have decimals, such as "2.5". A blank or
        // non-numeric value leaves the total empty.
        try {
            // trim lets padded values such as " 3 " still parse.
            BigDecimal quantity = new BigDecimal(item.getQuantity().trim());
            BigDecimal price = new BigDecimal(item.getItemprice().trim());
            // An exact product, e.g. 3 x 40 gives 120 and 2 x 42.5 gives 85.
            BigDecimal totalPrice = quantity.multiply(price);
            // stripTrailingZeros drops zeros left over from the scale, e.g. 2.0 x 40.0 gives
            // 80.00, shown as 80. toPlainString keeps the result out of exponent form, so 100 is
            // shown as "100" and not "1E+2".
            holder.itemTotalPrice.setText(totalPrice.stripTrailingZeros().toPlainString());
        } catch (NumberFormatException e) {
            holder.itemTotalPrice.setText("");
        }
		
        return row;
	}
	private class InflaterHolder{
		TextView itemName,itemQuantity,itemPrice,itemTotalPrice;
	}
}
