/*
 * Supplies the home menu with six fixed entries, each a map holding an icon resource, a label and
 * an id. The constructor fills the list in display order and keeps a layout inflater. getView
 * inflates a row only when no recycled view is passed, and otherwise reuses the icon and label
 * cached in that row.
 */
package com.dalbelix.ncewords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeMenuAdapter extends BaseAdapter{
	
	private LayoutInflater inflater;
	/**
	 * Holds raw HashMaps keyed by appImage, appText and appID; the ids run 0 to 4 and then 6, and
	 * getItemId returns the position rather than appID.
	 */
	public ArrayList items = new ArrayList ();
	
	public HomeMenuAdapter(Context context){
		HashMap map = new HashMap ();
		map.put("appImage", R.drawable.l_words);
		map.put("appText", "生词本");
		map.put("appID", 0);
		items.add(map);
		HashMap map2 = new HashMap ();
		map2.put("appImage", R.drawable.l_review);
		map2.put("appText", "循环复习");
		map2.put("appID", 1);
		items.add(map2);
		HashMap map3 = new HashMap ();
		map3.put("appImage", R.drawable.l_history);
		map3.put("appText", "最近学习");
		map3.put("appID", 2);
		items.add(map3);
		HashMap map4 = new HashMap ();
		map4.put("appImage", R.drawable.l_translate);
		map4.put("appText", "在线翻译");
		map4.put("appID", 3);
		items.add(map4);
		HashMap map5 = new HashMap ();
		map5.put("appImage", R.drawable.l_download);
		map5.put("appText", "下载管理");
		map5.put("appID", 4);
		items.add(map5);
		HashMap map6 = new HashMap ();
		map6.put("appImage", R.drawable.l_share);
		map6.put("appText", "分享");
		map6.put("appID", 6);
		items.add(map6);
		
		this.inflater = LayoutInflater.from(context);
		
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ItemViewHolder holder = null;
		// Recycled rows carry their holder in the view tag, so findViewById runs only for newly
		// inflated rows.
		if(view == null){
			view = inflater.inflate(R.layout.home_item, null);
			holder = new ItemViewHolder();
			holder.icon = (ImageView)view.findViewById(R.id.ap_icon);
			holder.label = (TextView)view.findViewById(R.id.ap_label);
			view.setTag(holder);
		}else{
			holder = (ItemViewHolder)view.getTag();
		}
		HashMap item = (HashMap)items.get(position);
		// The icon id was stored boxed as an Integer, so it goes through toString and parseInt
		// back to an int resource id.
		holder.icon.setImageResource(Integer.parseInt(item.get("appImage").toString()));
		holder.label.setText(item.get("appText").toString());
		
		return view;
	}

}
