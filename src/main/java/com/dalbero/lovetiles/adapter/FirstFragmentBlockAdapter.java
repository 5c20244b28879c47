/*
 * Shows the home-page blocks as grid cells, each with the block's name plus an icon and background
 * chosen from its classid. The classid is parsed as an int, and the values 1 to 6 each select a
 * fixed drawable pair. getView reuses cached child views through the ViewHolder tag.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.entities.BlockVo;

import java.util.ArrayList;
import java.util.List;

public class FirstFragmentBlockAdapter extends BaseAdapter{

	private List<BlockVo> blockVos = new ArrayList<BlockVo>();
	private Context context;
	private LayoutInflater inflater;
	
	public FirstFragmentBlockAdapter(Context context, List<BlockVo> blockVos) {
		this.context = context;
		// Kept by reference, so the caller's later edits show up after notifyDataSetChanged.
		this.blockVos = blockVos;
		inflater = LayoutInflater.from(context);
	}

	public List<BlockVo> getBlockVos() {
		return blockVos;
	}

	public void setBlockVos(List<BlockVo> blockVos) {
		this.blockVos = blockVos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return blockVos.size();
	}

	@Override
	public Object getItem(int position) {
		return blockVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.fragment_first_listview_headview_gridview_item, null);
			viewHolder.blockItemBg = (RelativeLayout)convertView.findViewById(R.id.item_block_bg);
			viewHolder.blockImg = (ImageView)convertView.findViewById(R.id.block_img);
			viewHolder.blockText = (TextView)convertView.findViewById(R.id.block_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		int type = 0;
		// A null or non-numeric classid makes parseInt throw. The exception is swallowed and type
		// stays 0.
		try{
			type = Integer.parseInt(blockVos.get(position).getClassid());
		}catch(Exception e){
			
		}
		viewHolder.blockText.setText(blockVos.get(position).getName() == null ? "" : blockVos.get(position).getName());
		// For example classid "3" gives the tj icon and the activity_main_tj background. A type
		// outside 1 to 6 matches no case, so a new cell keeps the layout's defaults and a recycled
		// cell keeps the previous block's images.
		switch(type){
		case 1:
			viewHolder.blockImg.setImageResource(R.drawable.cp);
			viewHolder.blockItemBg.setBackgroundResource(R.drawable.activity_main_cp);
			break;
		case 2:
			viewHolder.blockImg.setImageResource(R.drawable.dz);
			viewHolder.blockItemBg.setBackgroundResource(R.drawable.activity_main_dz);
			break;
		case 3:
			viewHolder.blockImg.setImageResource(R.drawable.tj);
			viewHolder.blockItemBg.setBackgroundResource(R.drawable.activity_main_tj);
			break;
		case 4:
			viewHolder.blockImg.setImageResource(R.drawable.fx);
			viewHolder.blockItemBg.setBackgroundResource(R.drawable.activity_main_fx);
			break;
		case 5:
			viewHolder.blockImg.setImageResource(R.drawable.ztsj);
			viewHolder.blockItemBg.setBackgroundResource(R.drawable.activity_main_zt);
			break;
		case 6:
			viewHolder.blockImg.setImageResource(R.drawable.zh);
			viewHolder.blockItemBg.setBackgroundResource(R.drawable.activity_main_zh);
			break;
		}
		
		return convertView;
	}
	
	/**
	 * Holds the cell's background container, icon and name views, found once when the cell is
	 * inflated.
	 */
	class ViewHolder{
		public RelativeLayout blockItemBg;
		public ImageView blockImg;
		public TextView blockText;
	}

}
