/*
 * Shows categories as tappable labels and reports taps through ServiceFilterListener. The label
 * whose index matches a stored selected position is highlighted. Each bound row gets a fresh click
 * listener holding that row's category id and index, so a recycled view reports the row it
 * currently shows.
 */
package com.brarorex.pf.fw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.vo.main.Category;

import java.util.List;

public class ServiceFilterAdatper extends BaseAdapter{

	private Context context;
	
	private List<Category> categories;
	
	private ServiceFilterListener listener;
	
	/**
	 * Index of the highlighted row; the initial -1 matches no row, so nothing is highlighted until
	 * setSelectedPosition is called.
	 */
	private int position = -1;
	
	/**
	 * Only stores the index; rows change style when getView next binds them.
	 */
	public void setSelectedPosition(int position) {  
        this.position = position;  
    }  
	
	public ServiceFilterAdatper(Context context,List<Category> categories,ServiceFilterListener listener){
		this.context = context;
		this.categories = categories;
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		return categories == null ? 0 : categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories == null ? null : categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fw_item_filter, null);
			holder.tv_item = (TextView)convertView.findViewById(R.id.fw_tv_item);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_item.setText(categories.get(position).getCatname());
		final String catid = categories.get(position).getCatid();
		// The selected row gets white text on its border background, and every other row gets the
		// other border background and the title colour. Both branches set both values, so a
		// recycled view never keeps a stale highlight.
		if (position == this.position) {  
            holder.tv_item.setBackgroundResource(R.drawable.fw_blue_border_white);  
            holder.tv_item.setTextColor(context.getResources().getColor(R.color.white));
        } else {  
        	holder.tv_item.setBackgroundResource(R.drawable.fw_blue_boder_blue);  
        	holder.tv_item.setTextColor(context.getResources().getColor(R.color.fw_title));
        }  
		
		holder.tv_item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a null listener, taps do nothing.
				if(listener != null)
					listener.ServiceFilterOnClick(catid,position);
			}
		});
		return convertView;
	}

	class ViewHolder{
		TextView tv_item;
	}
	
	public interface ServiceFilterListener{
		public void ServiceFilterOnClick(String catid,int position);
	}
}
