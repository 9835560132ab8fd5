/*
 * Feeds a ListView with MyMore rows, each shown as an icon and a title. The adapter owns its own
 * list. addAll swaps in a new set of rows and tells the view to redraw. getView then binds each
 * visible row through a ViewHolder kept in the row's tag, so a recycled row skips the findViewById
 * lookups.
 */
package com.alrefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrefen.geehola.R;
import com.alrefen.objects.MyMore;

import java.util.ArrayList;

/**
 * Backs the More tab with MyMore rows: an icon and a title each.
 */
public class MoreAdapter extends BaseAdapter{

	/**
	 * Starts empty, so the list shows no rows until addAll is called; only addAll changes it.
	 */
	private ArrayList<MyMore> data = new ArrayList<MyMore>();

    private LayoutInflater inflater;

    public MoreAdapter(Context context)
    {
    	 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
       return data.size();
    }

    @Override
    public MyMore getItem(int position) {
         return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the whole contents and notifies observers.
     */
    public void addAll(ArrayList<MyMore> files){
    	// Clearing first makes addAll a replacement rather than an append; later adds or removes
    	// on the caller's list do not reach this one.
    	data.clear();
    	data.addAll(files);
    	notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
           convertView = inflater.inflate(R.layout.listview_item_more, null);
           holder = new ViewHolder();
           holder.imgView = (ImageView) convertView.findViewById(R.id.imgIcon);
           holder.txtTitleview = (TextView) convertView.findViewById(R.id.txtTitle);
           convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row still shows its previous item, so both fields are set on every call.
        holder.imgView.setImageResource(data.get(position).imageid);
        holder.txtTitleview.setText(data.get(position).imagemessage);
        return convertView;
    }

    public class ViewHolder {
        ImageView imgView;
        TextView txtTitleview;
    }
}
