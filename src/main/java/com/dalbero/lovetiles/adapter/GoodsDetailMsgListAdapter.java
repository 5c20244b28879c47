/*
 * Fills a ListView with six fixed rows of goods detail text, each row a name line and a content
 * line numbered from its position.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalbero.lovetiles.R;

public class GoodsDetailMsgListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	
	public GoodsDetailMsgListAdapter(Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is fixed at 6 and does not depend on any goods data.
		return 6;
	}

	@Override
	public Object getItem(int position) {
		// No data backs the rows, so every item is null and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vhHolder = null;
		
		if(null == convertView)
		{
			vhHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.goodsdetail_msg_list_item, null);
			
			vhHolder.goods_msg_name = (TextView) convertView.findViewById(R.id.goods_msg_name);
			vhHolder.goods_msg_content = (TextView) convertView.findViewById(R.id.goods_msg_content);
			
			convertView.setTag(vhHolder);
		}
		else 
		{
			vhHolder = (ViewHolder) convertView.getTag();
		}
		
		// Numbering starts at 1: position 0 shows 1 after each fixed prefix, and position 5 shows
		// 6.
		vhHolder.goods_msg_name.setText("商品简介"+(position+1)+":");
		vhHolder.goods_msg_content.setText("简介详情"+(position+1));
		

		return convertView;
	}

	class ViewHolder
	{
		public TextView goods_msg_name;
		public TextView goods_msg_content;
	}
}
