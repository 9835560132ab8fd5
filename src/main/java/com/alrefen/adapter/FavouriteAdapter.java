package com.alrefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrefen.geehola.R;
import com.alrefen.objects.MyMessage;

import java.util.ArrayList;

public class FavouriteAdapter extends BaseAdapter{

	/**
	 * Owned by the adapter. Its contents are replaced only through addAll, so getCount and getItem
	 * always reflect the last list passed in.
	 */
	private ArrayList<MyMessage> data = new ArrayList<MyMessage>();

    private LayoutInflater inflater;
    private Context context;
    boolean is_favourite= false;
    public FavouriteAdapter(Context context)
    {
    	 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	 this.context=context;
    }
    
    @Override
    public int getCount() {
       return data.size();
    }

    @Override
    public MyMessage getItem(int position) {
         return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable once addAll replaces the data.
        return position;
    }
    /**
     * Clears before copying. If files is null, ArrayList.addAll throws a NullPointerException
     * after the clear, so the list ends up empty.
     */
    public void addAll(ArrayList<MyMessage> files){
    	try{
	    	data.clear();
	    	data.addAll(files);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	// Kept outside the try so the list redraws even when the copy fails.
    	notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
      // Inflated with no parent, and the holder is stored as the tag so recycled rows skip the
      // findViewById lookups.
      convertView = inflater.inflate(R.layout.listview_item_row, null);
           holder = new ViewHolder();
           holder.imgView = (ImageView) convertView.findViewById(R.id.imgIcon);
           holder.txtMsgview = (TextView) convertView.findViewById(R.id.txtTitle);
           holder.txtMemoview = (TextView) convertView.findViewById(R.id.txtMemo);
           holder.txtTimeview = (TextView) convertView.findViewById(R.id.txtTimestamp);
           holder.btnView = (ImageView) convertView.findViewById(R.id.imgArrow);
           holder.imgFavouriteView = (ImageView) convertView.findViewById(R.id.imgFavourite); 
           convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
       // Any binding failure, such as a null messagedata, is only printed, and the row is returned
       // partly bound, possibly still showing recycled content.
       try {
    	   final int favourite =data.get(position).favourite;
            String msg=data.get(position).messagedata; 
		  if(msg.startsWith("http://") || msg.startsWith("https://")){
			  msg=String.format("<a href='%s'>%s</a>", msg,msg);
		  } 

            holder.txtMsgview.setText(Html.fromHtml(msg));
            holder.txtTimeview.setText(data.get(position).timedata);
            holder.txtMemoview.setText(data.get(position).memodata);
            holder.imgFavouriteView.setVisibility(View.INVISIBLE);
            // Both branches set visibility because a recycled view keeps whatever state its last
            // row left.
            if(favourite==1){
            	 holder.imgFavouriteView.setVisibility(View.VISIBLE);	
            }else{
            	holder.imgFavouriteView.setVisibility(View.INVISIBLE);	
            }
           
            // Reads the displayed text, which for a link row is the URL itself.
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            holder.txtMsgview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					TextView tv = (TextView) view;
					String content = tv.getText().toString();
					if(content.startsWith("http://") || content.startsWith("https://")){
						Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
		                launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                launchBrowser.setData(Uri.parse(content));
		                context.startActivity(launchBrowser);
		                Toast.makeText(context, content, Toast.LENGTH_LONG).show();
					}
				}
			});
            
       }
       catch(Exception ex)
       {
           ex.printStackTrace();
          
       }  
        return convertView;
    }
     
    /**
     * Caches the row's child views so each bind avoids repeated lookups.
     */
    public class ViewHolder {
        ImageView imgView,btnView;
        TextView txtMsgview,txtTimeview,txtMemoview;
        ImageView imgFavouriteView;
        
    }
}
