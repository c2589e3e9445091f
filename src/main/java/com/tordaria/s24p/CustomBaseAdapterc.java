/*
 * Binds RowItemc contacts, as built by ContactDetails.btnsearch, to R.layout.list_itemc rows that
 * show the name plus seven labelled values. Rows are recycled through a ViewHolder kept in the
 * view's tag, so the eight lookups run once per inflated view.
 */
package com.tordaria.s24p;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomBaseAdapterc extends BaseAdapter {

    Context context;
    /**
     * This is the same list instance ContactDetails keeps in its rowItems field, so positions here
     * match the ones its button handlers resolve.
     */
    List<RowItemc> rowItems;
    RowItemc rowItem;
    String offmob;

    public CustomBaseAdapterc(Context context, List<RowItemc> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtName;
        TextView txtDesg;
        TextView txtoffland;
        TextView txtresland;
        TextView txtoffmob;
        TextView txtpermob;
        TextView txtfax;
        TextView txtemail;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_itemc, null);
            holder = new ViewHolder();
            holder.txtName = convertView.findViewById(R.id.name);
            holder.txtDesg = convertView.findViewById(R.id.desg);
            holder.txtoffland = convertView.findViewById(R.id.off_land);
            holder.txtresland = convertView.findViewById(R.id.res_land);
            holder.txtoffmob = convertView.findViewById(R.id.off_mob);
            holder.txtpermob = convertView.findViewById(R.id.per_mob);
            holder.txtfax = convertView.findViewById(R.id.fax);
            holder.txtemail  = convertView.findViewById(R.id.email);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // The item is fetched after the holder is ready. All eight text views are then
        // overwritten, so nothing from a recycled row remains.
        rowItem = (RowItemc) getItem(position);

            holder.txtName.setText(rowItem.getName());
            // Each value is joined to a fixed label, so a null getter result shows as the text
            // "null".
            holder.txtDesg.setText("Designation: "+rowItem.getDesg());
            holder.txtoffland.setText("Landline(O): "+rowItem.getOffland());
            holder.txtresland.setText("Landline(R): "+rowItem.getResland());
            holder.txtoffmob.setText("Mobile(O): "+rowItem.getOffmob());
            holder.txtpermob.setText("Mobile(S): "+rowItem.getPermob());
            holder.txtfax.setText("Fax No.: "+rowItem.getFax());
            holder.txtemail.setText("Email: "+rowItem.getEmail());

        return convertView;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    /**
     * Uses the same first-match indexOf rule as CustomBaseAdapter: an element equal to an earlier
     * one reports that earlier index.
     */
    @Override
    public long getItemId(int position) {
        return rowItems.indexOf(getItem(position));
    }
}
