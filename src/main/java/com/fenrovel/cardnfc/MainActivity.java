/*
 * Shows one card read: it takes the Transaction passed by FirstActivity, fills in balance and
 * time, splits its records text into HistoryRecord rows, and on taps of the trade layout shows
 * those rows in a popup list. transaction must be set before initViews reads it, and parseRecords
 * fills the shared records list that showPopup and RecordAdapter read.
 */
package com.fenrovel.cardnfc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.parser.model.Transaction;
import com.example.mynfc.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
	private TextView moneyView, timeView, balanceView, recordView, priceView;
	RelativeLayout tradeLayout;// 交易
	Transaction transaction;
	PopupWindow popup;// 弹窗
	ListView listView;
	RecordAdapter adapter;// 记录列表的适配器
	/**
	 * RecordAdapter keeps this same list object, not a copy.
	 */
	List records = new ArrayList();// 记录把传回来的数据到这个容器中
	private void initViews() {
		priceView = findViewById(R.id.tvp);
		moneyView = findViewById(R.id.tvmony);
		recordView = findViewById(R.id.recordTv);// 记录TV
		balanceView = findViewById(R.id.yupice);// 卡钱的余额
		balanceView.setText(transaction.balance + "元");
		timeView = findViewById(R.id.time);
		timeView.setText(transaction.time);
		tradeLayout = findViewById(R.id.jiaoyi);
		tradeLayout.setOnClickListener(new PopupToggleListener(this));
	}
	/**
	 * Skips the first and last pieces of the split; "head<br />row1<br />tail" gives three pieces
	 * and only row1 becomes a record. split drops trailing empty pieces, so the skipped last piece
	 * is the last non-empty one.
	 */
	private void parseRecords(String recordsText) {//把接收的字符转成数据添加进列表
		String[] strRecords = recordsText.split("<br />");//以<br />划分每条记录
		for (int index = 0; index < strRecords.length; index++) {
			if (index == 0)
				continue;
			if (index == strRecords.length - 1)
				continue;

			HistoryRecord record = new HistoryRecord();
			// Characters 0 to 15 become the time and 16 to 21 the price; a piece shorter than 22
			// characters throws StringIndexOutOfBoundsException.
			record.setTime(strRecords[index].substring(0, 16));
			record.setPrice(strRecords[index].substring(16, 22));
			records.add(record);
		}
		Log.i("NfcDemo", "SSSSSSSSSS" + records.size());
	}
	private void bindAdapter() {
		adapter = new RecordAdapter(records, this, null);//先把容器里面的东西倒进listview的adapter中
		listView.setAdapter(adapter);//再把adapter交给listview
	}
	/**
	 * Builds a new PopupWindow each time; with no records it inflates the no-record layout and
	 * creates neither list nor adapter.
	 */
	final void showPopup() {//显示弹窗
		View contentView;
		if (records.size() == 0) {//记录容器里面啥都没有
			contentView = LayoutInflater.from(this).inflate(R.layout.no_recode, 
					null);//显示无记录的布局
		} else {
			contentView = LayoutInflater.from(this).inflate(R.layout.pop_layout, null);
			listView = contentView.findViewById(R.id.listView);//记录listView
			bindAdapter();//绑定适配器
		}
		popup = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popup.setAnimationStyle(R.style.PopupAnimation);
		popup.update();
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setTouchable(true);
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		// Anchored directly below tradeLayout, full width and as tall as its content.
		popup.showAsDropDown(tradeLayout);
	}
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Key "data" matches the one FirstActivity puts in the Bundle.
		transaction = (Transaction) getIntent().getSerializableExtra("data");
		initViews();//初始化完毕.
		parseRecords(transaction.records);//解析详细的记录到本地数据容器中,在listview中显示
	}
}
