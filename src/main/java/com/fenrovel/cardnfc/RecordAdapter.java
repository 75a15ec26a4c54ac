/*
 * List adapter that shows each HistoryRecord's time and price as one row, with row 0 in blue. It
 * reads the list MainActivity passes in on every call, and getView reuses rows through a
 * RecordViewHolder stored as the view's tag.
 */
package com.fenrovel.cardnfc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.mynfc.R;

import java.util.List;

public class RecordAdapter extends BaseAdapter {// 记录列表的适配器,要先把数据倒进这个adapter再交给列表
	private Context context;
	public List items;// 装数据的容器
/**
 * 构造器
 * @param items 数据的容器
 * @param activity 上下文
 * @param typeface 字体
 */
	public RecordAdapter(List items, Context activity, Typeface typeface) {
		super();
		// Keeps the caller's list itself; getCount and getView read it on every call.
		this.items = items;
		this.context = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);// 列表里面得到的item等于数组的item
	}

	@Override
	public long getItemId(int position) {
		return position;// 直接得到记录的位置.
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new RecordViewHolder(this);
			// Inflated only when the ListView offers no recycled row, so the four lookups below
			// run once per row view.
			convertView = View.inflate(context, R.layout.item, null);
			viewHolder.timeText = convertView.findViewById(R.id.time);// 时间text
			viewHolder.priceText = convertView.findViewById(R.id.price);// 价格txt
			viewHolder.timeLabel = convertView.findViewById(R.id.timeTv);
			viewHolder.priceLabel = convertView.findViewById(R.id.priceTv);
			convertView.setTag(viewHolder);// 保存ViewHolder以便复用
		} else {
			viewHolder = (RecordViewHolder) convertView.getTag();// 复用已有的ViewHolder
		}
		// Colour is set in both branches because a recycled view may have shown row 0 before;
		// otherwise reused rows would stay blue.
		if (position == 0) {// 第一条记录.
			viewHolder.timeText.setTextColor(Color.BLUE);
			viewHolder.priceText.setTextColor(Color.BLUE);
		} else {
			viewHolder.timeText.setTextColor(Color.BLACK);
			viewHolder.priceText.setTextColor(Color.BLACK);
		}

		// Each item must be a HistoryRecord, or the cast throws ClassCastException.
		viewHolder.timeText.setText(((HistoryRecord) items.get(position)).getTime());
		viewHolder.priceText.setText(((HistoryRecord) items.get(position)).getPrice());
		return convertView;// 返回这一行的view
	}
}
