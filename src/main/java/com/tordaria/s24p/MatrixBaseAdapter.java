/*
 * Supplies matrix rows to a ListView, showing two labels, a distance and a time for each row of
 * the list it was given. Views are inflated from list_matrix once and reused through a ViewHolder
 * kept in the view's tag, so each getView only rebinds the texts.
 */
package com.tordaria.s24p;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class MatrixBaseAdapter extends BaseAdapter{

	Context context; 
	List<RowMatrix> rowMatrixes; 
	/**
	 * Overwritten on every getView call with the item being bound, so it carries nothing from one
	 * call to the next.
	 */
	RowMatrix rowMatrix;
	String offmob;

	public MatrixBaseAdapter(Context context, List<RowMatrix> rowMatrixes) {
		this.context = context; 
		// The list is kept by reference, so later changes to it show through getCount and getItem.
		this.rowMatrixes = rowMatrixes;
	}

	/*private view holder class*/
	private class ViewHolder {
		TextView txtLabel1;
		TextView txtLabel2;
		TextView txtDist;
		TextView txtTm;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		rowMatrix = (RowMatrix) getItem(position); 
		LayoutInflater mInflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled view already carries its holder in its tag. Only new views are inflated and
		// have their children looked up.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_matrix, parent,false);
			holder = new ViewHolder();

			holder.txtLabel1 = convertView.findViewById(R.id.booth1);
			
			holder.txtLabel2 = convertView.findViewById(R.id.booth2);

			holder.txtDist = convertView.findViewById(R.id.dist);
			
			holder.txtTm = convertView.findViewById(R.id.tme);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtLabel1.setText(rowMatrix.getLabel1());
		holder.txtLabel2.setText(rowMatrix.getLabel2());
		holder.txtDist.setText(rowMatrix.getDist());
		holder.txtTm.setText(rowMatrix.getTm());

		
		return convertView;
	}

	@Override
	public int getCount() {
		return rowMatrixes.size();
	}

	@Override
	public Object getItem(int position) {
		return rowMatrixes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// indexOf returns the first equal element's index. That is position unless an earlier row
		// compares equal.
		return rowMatrixes.indexOf(getItem(position));
	}
}
