/*
 * Binds a list of RowItem objects to rows of R.layout.list_item, each showing ten text values
 * taken from the item's getters. Inflated rows are reused through a ViewHolder stored as the view
 * tag. Every bind first resets all ten backgrounds before applying the shading for the item's
 * type, so a recycled row never keeps the shading of the item it showed before.
 */
package com.tordaria.s24p;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomBaseAdapter extends BaseAdapter {

    Context context;
    List<RowItem> rowItems;
    /**
     * The item bound by the latest getView call; it is overwritten on each call.
     */
    RowItem rowItem;
    String offmob;
    /**
     * Keeps a reference to the caller's list rather than a copy, so getCount and getItem read
     * whatever that list holds at the time.
     */
    public CustomBaseAdapter(Context context, List<RowItem> rowItems) {
        this.context = context;
        this.rowItems = rowItems;
    }

    /*private view holder class*/
    private class ViewHolder {
        TextView txtAC;
        TextView txtNB;
        TextView txtSB;
        TextView txtCB;
        TextView txtHCB;
        TextView txtTB;
        TextView txtWC;
        TextView txtCCTV;
        TextView txtSVP;
        TextView txtMO;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        rowItem = (RowItem) getItem(position);
        // getType must not return null, because equals is called on it below.
        String typ = rowItem.getType();
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view; the ListView attaches it itself.
            convertView = mInflater.inflate(R.layout.list_item, parent, false);
            holder = new ViewHolder();
            holder.txtAC = convertView.findViewById(R.id.acd);
            holder.txtNB = convertView.findViewById(R.id.nbth);
            holder.txtSB  = convertView.findViewById(R.id.sbth);
            holder.txtCB = convertView.findViewById(R.id.cbth);
            holder.txtHCB = convertView.findViewById(R.id.hcbth);
            holder.txtTB = convertView.findViewById(R.id.tbth);
            holder.txtWC = convertView.findViewById(R.id.wc);
            holder.txtCCTV = convertView.findViewById(R.id.cctv);
            holder.txtSVP = convertView.findViewById(R.id.svp);
            holder.txtMO = convertView.findViewById(R.id.mo);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Every cell is reset to borderh first, because a recycled view may still carry borderb or
        // borderw from its previous item; types other than "odd" or "even" keep this default.
        holder.txtAC.setBackgroundResource(R.drawable.borderh);
        holder.txtNB.setBackgroundResource(R.drawable.borderh);
        holder.txtSB.setBackgroundResource(R.drawable.borderh);
        holder.txtCB.setBackgroundResource(R.drawable.borderh);
        holder.txtHCB.setBackgroundResource(R.drawable.borderh);
        holder.txtTB.setBackgroundResource(R.drawable.borderh);
        holder.txtWC.setBackgroundResource(R.drawable.borderh);
        holder.txtCCTV.setBackgroundResource(R.drawable.borderh);
        holder.txtSVP.setBackgroundResource(R.drawable.borderh);
        holder.txtMO.setBackgroundResource(R.drawable.borderh);


        // These are two separate ifs, but one string cannot equal both values, so at most one
        // shading overrides the reset.
        if(typ.equals("odd")){
            holder.txtAC.setBackgroundResource(R.drawable.borderb);
            holder.txtNB.setBackgroundResource(R.drawable.borderb);
            holder.txtSB.setBackgroundResource(R.drawable.borderb);
            holder.txtCB.setBackgroundResource(R.drawable.borderb);
            holder.txtHCB.setBackgroundResource(R.drawable.borderb);
            holder.txtTB.setBackgroundResource(R.drawable.borderb);
            holder.txtWC.setBackgroundResource(R.drawable.borderb);
            holder.txtCCTV.setBackgroundResource(R.drawable.borderb);
            holder.txtSVP.setBackgroundResource(R.drawable.borderb);
            holder.txtMO.setBackgroundResource(R.drawable.borderb);
        }
        if(typ.equals("even")){
            holder.txtAC.setBackgroundResource(R.drawable.borderw);
            holder.txtNB.setBackgroundResource(R.drawable.borderw);
            holder.txtSB.setBackgroundResource(R.drawable.borderw);
            holder.txtCB.setBackgroundResource(R.drawable.borderw);
            holder.txtHCB.setBackgroundResource(R.drawable.borderw);
            holder.txtTB.setBackgroundResource(R.drawable.borderw);
            holder.txtWC.setBackgroundResource(R.drawable.borderw);
            holder.txtCCTV.setBackgroundResource(R.drawable.borderw);
            holder.txtSVP.setBackgroundResource(R.drawable.borderw);
            holder.txtMO.setBackgroundResource(R.drawable.borderw);
        }
        // The text is set on every bind, so a reused row always shows the values of the item at
        // position.
        holder.txtAC.setText(rowItem.getAC());
        holder.txtNB.setText(rowItem.getNB());
        holder.txtSB.setText(rowItem.getSB());
        holder.txtCB.setText(rowItem.getCB());
        holder.txtHCB.setText(rowItem.getHCB());
        holder.txtTB.setText(rowItem.getTB());
        holder.txtWC.setText(rowItem.getWc());
        holder.txtCCTV.setText(rowItem.getCctv());
        holder.txtSVP.setText(rowItem.getSvp());
        holder.txtMO.setText(rowItem.getMo());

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
     * Returns the first index at which indexOf finds an equal element. This matches position
     * unless an earlier element is equal: if the same object sits at 0 and 2, position 2 gets id
     * 0.
     */
    @Override
    public long getItemId(int position) {
        return rowItems.indexOf(getItem(position));
    }
}
