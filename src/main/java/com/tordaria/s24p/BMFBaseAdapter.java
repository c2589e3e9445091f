/*
 * Supplies one row view per RowBMF entry to a list. getView inflates the list_bmf layout once per
 * recycled view, caches its child views in a ViewHolder stored as the view's tag, then fills ten
 * text fields and an icon from the entry. The icon depends on both the entry's type code and its
 * logged flag.
 */
package com.tordaria.s24p;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class BMFBaseAdapter extends BaseAdapter {

	/**
	 * Holds the looked-up child views so that recycled rows skip repeated findViewById calls.
	 */
	private class ViewHolder {
		TextView txtacd;
		TextView txtttl;
		TextView txtsee;
		TextView txtdw;
		TextView txtbw;
		TextView txttoi;
		TextView txtelec;
		TextView txtintr;
		TextView txtram;
		TextView txtsha;
		ImageView imgtp;
	}

	String offmob;
	Context context;
	List<RowBMF> rowBMFs;
	RowBMF rowBMF;

	public BMFBaseAdapter(Context context, List<RowBMF> BMFs) {
		this.context = context;
		this.rowBMFs = BMFs;
	}
	
	@Override
	public int getCount() {
		return rowBMFs.size();
	}

	@Override
	public Object getItem(int position) {
		return rowBMFs.get(position);	
	}

	@Override
	public long getItemId(int position) {
		// Uses List.indexOf, so if two entries compare equal, both report the first one's index.
		return rowBMFs.indexOf(getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		rowBMF = (RowBMF) getItem(position);

		LayoutInflater mInflater = (LayoutInflater) 
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a fresh view is inflated and tagged; a recycled convertView already carries its
		// holder, so the else branch relies on every view passed back having come from this
		// method.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_bmf, parent, false);
			holder = new ViewHolder();
			holder.txtacd = convertView.findViewById(R.id.acd);
			holder.txtttl = convertView.findViewById(R.id.ttl1);
			holder.txtsee = convertView.findViewById(R.id.see1);
			holder.txtdw = convertView.findViewById(R.id.dw1);
			holder.txtbw = convertView.findViewById(R.id.bw1);
			holder.txttoi = convertView.findViewById(R.id.toi1);
			holder.txtelec = convertView.findViewById(R.id.elec1);
			holder.txtintr = convertView.findViewById(R.id.intr1);
			holder.txtram = convertView.findViewById(R.id.ramp1);
			holder.txtsha = convertView.findViewById(R.id.shds1);
			holder.imgtp = convertView.findViewById(R.id.imageView2);
			convertView.setTag(holder);

		}
		else
			holder = (ViewHolder) convertView.getTag();

		holder.txtacd.setText(rowBMF.getLabel());
		holder.txtttl.setText(rowBMF.getTtl());
		holder.txtsee.setText(rowBMF.getSee());
		holder.txtdw.setText(rowBMF.getDw());
		holder.txtbw.setText(rowBMF.getBw());
		holder.txttoi.setText(rowBMF.getToi());
		holder.txtelec.setText(rowBMF.getElec());
		holder.txtintr.setText(rowBMF.getIntr());
		holder.txtram.setText(rowBMF.getRam());
		holder.txtsha.setText(rowBMF.getSha());
		// The default icon is set first, so a recycled row never keeps the previous entry's icon
		// and any type code other than 0 to 3 shows the default.
		holder.imgtp.setImageResource(R.drawable.boothn);
		String img = rowBMF.getType();
		boolean log = rowBMF.getLogged();

		if(log){
			switch (img) {
			case "0":
				holder.imgtp.setImageResource(R.drawable.boothn);
				break;
			case "1":
				holder.imgtp.setImageResource(R.drawable.boothc);
				break;
			case "2":
				holder.imgtp.setImageResource(R.drawable.booths);
				break;
			case "3":
				holder.imgtp.setImageResource(R.drawable.boothhs);
				break;
			}
		}
		else
			holder.imgtp.setImageResource(R.drawable.boothn);
		return convertView;
	}
}
