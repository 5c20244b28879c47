/*
 * Binds a list of OrderVo items to grid cells, each showing one CheckBox labelled with the item's
 * name, and lets the user pick a single item. The caller hands over the list through setList.
 * getView sets each cell's check state from the item's select flag. A click on a cell clears the
 * flag on every item, sets it on the tapped one and redraws the grid, so after any click exactly
 * one item is selected. The type given to the constructor picks a fixed label, which getView then
 * overwrites with the item name.
 */
package com.dalbero.lovetiles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dalbero.lovetiles.R;
import com.dalbero.lovetiles.entities.OrderVo;

import java.util.ArrayList;
import java.util.List;

public class HotProductUseSpaceGridViewAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflater;
	private List<OrderVo> list=new ArrayList<OrderVo>();
	private int type=0;			//0 使用空间、1尺寸，2颜色

	public HotProductUseSpaceGridViewAdapter(Context context,int type) {
		this.context = context;
		this.type=type;
		inflater = LayoutInflater.from(this.context);
	}

	public List<OrderVo> getList() {
		return list;
	}

	public void setList(List<OrderVo> list) {
		// Only the reference is stored and no refresh is triggered, so the grid shows the new
		// items on its next redraw.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vhHolder = null;
		if (convertView == null) {
			vhHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.hotproduct_usespace_pop_item, null);
			vhHolder.checkBox = (CheckBox) convertView.findViewById(R.id.main_tab_item_ckb);
			convertView.setTag(vhHolder);
		} else {
			vhHolder = (ViewHolder) convertView.getTag();
		}
		if (type==0) {
			vhHolder.checkBox.setText("厨房");
		}else if (type==1) {
			vhHolder.checkBox.setText("200*300");
		}else {
			vhHolder.checkBox.setText("白色");
		}
		// The check state is set from the model on every bind, so a recycled cell never keeps the
		// previous row's state.
		vhHolder.checkBox.setChecked(list.get(position).isSelect());
		// The listener is attached again on each bind because the view is recycled; the final
		// position ties it to the row this view currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing every flag before setting the tapped one keeps the selection single,
				// and notifyDataSetChanged then redraws all visible cells from the flags.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).setSelect(false);
				}
				list.get(position).setSelect(true);
				notifyDataSetChanged();
			}
		});
		vhHolder.checkBox.setText(list.get(position).getName());
		return convertView;

	}

	class ViewHolder {
		public CheckBox checkBox;
	}
	


}
