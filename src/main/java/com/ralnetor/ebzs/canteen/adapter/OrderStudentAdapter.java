/*
 * Shows each menu item as a row with plus and minus buttons and keeps a per-item ordered quantity
 * in two static maps shared with the rest of the ordering screen. These maps are listValues here,
 * holding "id,qty" strings, and OrderStudent.staticOrderItemList, holding item detail beans.
 * Binding a row reads the bean map to show the item's current count. Each tap reads the count back
 * from the row's text, changes it by one and writes the new value into both maps under the item
 * id. A count that falls to zero removes the item from both maps, so they only ever hold items
 * with a positive quantity.
 */
package com.ralnetor.ebzs.canteen.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.canteen.OrderStudent;
import com.ralnetor.ebzs.canteen.model.CanteenSummaryBean;
import com.ralnetor.ebzs.canteen.model.MenuItemBean;
import com.ralnetor.ebzs.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderStudentAdapter extends RecyclerView.Adapter<OrderStudentAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private final Context context;
    /**
     * The constructor stores the caller's list reference; getItemCount and onBindViewHolder both
     * index into it.
     */
    private ArrayList<MenuItemBean.ResultBean> info = new ArrayList<>();
    private String mTAG = getClass().getSimpleName();

    String mStudentId="";
    private String selectedValues = "";

    /**
     * Static, so it outlives this adapter and is shared by every instance; keyed by item id with
     * values like "12,3" for item 12 at quantity 3.
     */
    public static HashMap<String, String> listValues = new HashMap<>();

    //Constructor
    public OrderStudentAdapter(Context context, ArrayList<MenuItemBean.ResultBean> info, String mStudentId) {
        Log.e(mTAG,"OrderStudentAdapter "+info.size());
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.info = info;
        this.mStudentId=mStudentId;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.canteen_menu_item_row, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        return info.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int pos) {

        // pos and menuItem are captured by the click listeners below, so each tap acts on the item
        // this row was last bound to.
        final MenuItemBean.ResultBean menuItem = info.get(pos);

        String itemNamePrice = menuItem.getItemname() + "-" + menuItem.getItemprice();
        viewHolder.rbTab.setText(itemNamePrice);
        // A recycled row shows this item's ordered count, not the one its last item left.
        CanteenSummaryBean.ResultBean.ItemDetailsBean ordered = OrderStudent.staticOrderItemList.get(menuItem.getId());
        // Quantities are kept as strings in the bean, so they are parsed back; an item absent from
        // the map counts as zero.
        int count = ordered == null ? 0 : Integer.parseInt(ordered.getQuantity());
        viewHolder.countItems.setText("" + count);
        changeTextColor(count, viewHolder);

        // Listeners are replaced on every bind, so a recycled holder's buttons never act on its
        // previous item.
        viewHolder.buttonP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                additionOfItems(viewHolder, pos,menuItem);
            }
        });
        viewHolder.buttonM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subtractionsOfItems(viewHolder, pos,menuItem);
            }
        });
    }

    private void additionOfItems(MyViewHolder viewHolder, int pos, MenuItemBean.ResultBean menuItem) {
        Log.e(mTAG,"pos "+pos);
        // The displayed text is the running count for this row, which is why the bind step must
        // set it before any tap.
        int count = Integer.parseInt(viewHolder.countItems.getText().toString());
        count = count + 1;
        viewHolder.countItems.setText("" + count);
        int qty = Integer.parseInt(viewHolder.countItems.getText().toString().trim());

        // For item id "12" going from 2 to 3, selectedValues becomes "12,3".
        selectedValues = menuItem.getId() + "," + qty;
        listValues.put(menuItem.getId(), selectedValues);

        // Keyed by item id, so repeated taps overwrite the same entry with a fresh bean instead of
        // adding duplicates.
        OrderStudent.staticOrderItemList.put(menuItem.getId(), getItemDetailsBean(menuItem, qty));
        Log.e(mTAG, "staticOrderItemList  add" + OrderStudent.staticOrderItemList.size());

        Log.e(mTAG, "selectedValues " + selectedValues+" listValues size "+listValues.size());

        Utils.showToastShort(context, "1 more item Added");

        changeTextColor(count, viewHolder);
    }

    /**
     * Builds a new bean per change, copying id, name and price from the menu item and storing qty
     * as its decimal string.
     */
    private CanteenSummaryBean.ResultBean.ItemDetailsBean getItemDetailsBean(MenuItemBean.ResultBean menuItem, int qty) {
        CanteenSummaryBean.ResultBean.ItemDetailsBean itemDetailsBean = new CanteenSummaryBean.ResultBean.ItemDetailsBean();
        itemDetailsBean.setItemid(menuItem.getId());
        itemDetailsBean.setItemname(menuItem.getItemname());
        itemDetailsBean.setItemprice(menuItem.getItemprice());
        itemDetailsBean.setQuantity(String.valueOf(qty));
        return itemDetailsBean;
    }

    /**
     * Green marks an item already in the order; red marks a count of zero.
     */
    private void changeTextColor(int count, MyViewHolder viewHolder) {
        if (count > 0) {
            viewHolder.countItems.setTextColor(context.getResources().getColor(R.color.green_300));
        } else {
            viewHolder.countItems.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    private void subtractionsOfItems(MyViewHolder viewHolder, int pos, MenuItemBean.ResultBean menuItem) {
        Log.e(mTAG,"pos "+pos);
        int count = Integer.parseInt(viewHolder.countItems.getText().toString());
        // At zero the tap does nothing, with no toast and no map change, so counts never go
        // negative.
        if (count > 0) {
            count = count - 1;
            viewHolder.countItems.setText("" + count);
            int qtyS = Integer.parseInt(viewHolder.countItems.getText().toString().trim());
            selectedValues = menuItem.getId() + "," + qtyS;
            // Going from 1 to 0 removes the id from both maps instead of storing a zero quantity.
            if (qtyS != 0) {
                listValues.put(menuItem.getId(), selectedValues);
                OrderStudent.staticOrderItemList.put(menuItem.getId(), getItemDetailsBean(menuItem, qtyS));
            } else {
                listValues.remove(menuItem.getId());
                OrderStudent.staticOrderItemList.remove(menuItem.getId());
            }
            Log.e(mTAG, "staticOrderItemList  remove " + OrderStudent.staticOrderItemList.size());

            Log.e(mTAG, "subtractionsOfItems " + selectedValues+" listValues sub size "+listValues.size());
            Utils.showToastShort(context, "1 item removed");
            changeTextColor(count, viewHolder);
        }
    }

    /**
     * Looks up the row's views once per inflation so binding only sets their text and listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        RadioButton rbTab;
        private final Button buttonP, buttonM;
        private final TextView countItems;

        MyViewHolder(View itemView) {
            super(itemView);
            rbTab = (RadioButton) itemView.findViewById(R.id.rbTab);
            buttonP = (Button) itemView.findViewById(R.id.itemCountPlus);
            buttonM = (Button) itemView.findViewById(R.id.itemCountMinus);
            countItems = (TextView) itemView.findViewById(R.id.countItems);
        }
    }
}
