/*
 * Runs the product search screen, where the user types a keyword or picks a past search word, then
 * opens GoodsListsActivity. The list shows the saved search history from HistorySearchWordDao. It
 * has a header view and a footer view, and the footer holds two ExpandListview widgets. The
 * history and these widgets are filled independently: the widgets from one server request, which
 * supplies a hot list and a recommended list. The history list is reloaded in onResume and after
 * clearing, by changing the shared words list in place and then notifying the adapter.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.HotSearchAdapter;
import com.brarorex.pf.adapter.RecommendAdapter;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.dao.HistorySearchWordDao;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.HotSearchWordParser;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.vo.HotSearchWord;
import com.brarorex.pf.vo.HotSearchWords;
import com.brarorex.pf.widget.ExpandListview;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText editText;
	private ImageView cancelSearch;
	private String keyWord;
	private Button searchButton;
	private Context mContext;
	private Button back;
	private Button clearSearchWord;
	private View headView, footView;
	private ExpandListview hot, recommand;
	private ListView listview;
	/**
	 * MyAdapter holds this same list object, so it must be changed in place with clear and addAll.
	 * If it were reassigned, the adapter would keep showing the old list.
	 */
	private List<HotSearchWord> words = new ArrayList<HotSearchWord>();
	private HistorySearchWordDao dao;
	private MyAdapter adapter;
	/**
	 * Forwarded unchanged to every GoodsListsActivity launch. getStringExtra returns null when the
	 * extra is absent, so after onCreate this can be null rather than "".
	 */
	private String pid = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		mContext = this;
		((BrarorexApplication) BrarorexApplication.getInstance()).addActivity1(this);
		dao = new HistorySearchWordDao(mContext);
		if(getIntent() != null)
			pid = getIntent().getStringExtra("pid");
		initView();
	}

	private void initView() {
		headView = LayoutInflater.from(mContext).inflate(R.layout.search_header, null);
		footView = LayoutInflater.from(mContext).inflate(R.layout.search_footer, null);
		clearSearchWord = (Button) footView.findViewById(R.id.clearSearchWord);
		clearSearchWord.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		// ListView wraps the adapter so that the header sits at position 0 and the footer after
		// the last history row. Both carry null item data.
		listview.addHeaderView(headView);
		listview.addFooterView(footView);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		hot = (ExpandListview) footView.findViewById(R.id.hot);
		recommand = (ExpandListview) footView.findViewById(R.id.recommand);
		searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.editText);
		cancelSearch = (ImageView) findViewById(R.id.cancel_search);
		cancelSearch.setOnClickListener(this);
		
		listview = (ListView) findViewById(R.id.listview);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap on the header or footer yields null here, because they were added without
				// data. The null check therefore ignores those taps.
				HotSearchWord hsw = (HotSearchWord)parent.getItemAtPosition(position);
				if(hsw != null && hsw.getWord() != null){
					editText.setText(hsw.getWord());
					Intent intent = new Intent(mContext, GoodsListsActivity.class);
					intent.putExtra("keyword", hsw.getWord());
					intent.putExtra("flag", "search");
					intent.putExtra("pid", pid);
					startActivity(intent);
				}
			}
		});
		adapter = new MyAdapter(words);
		listview.setAdapter(adapter);
		RequestVo vo = new RequestVo();
		vo.requestUrl = "http://shop.example/api/searchkeyword";
		vo.parserJson = new HotSearchWordParser();
		// Request code 0. The callback expects the parsed result to hold at least two lists: index
		// 0 feeds the hot words and index 1 the recommended words.
		super.getDataFromServer(0, true, vo, new DataCallback<HotSearchWords>() {
			@Override
			public void processData(HotSearchWords result, boolean paramBoolean) {
				if (result != null) {
					HotSearchAdapter hotAdapter = new HotSearchAdapter(mContext, result.getLists().get(0));
					hot.setAdapter(hotAdapter);
				}
				if (result != null) {
					RecommendAdapter recommendAdapter = new RecommendAdapter(mContext, result.getLists().get(1));
					recommand.setAdapter(recommendAdapter);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			// Trimming makes whitespace-only input count as empty, so a keyword of "  " shows the
			// toast instead of starting a search.
			keyWord = editText.getText().toString().trim();
			if (TextUtils.isEmpty(keyWord)) {
				Util.showToast(mContext, getString(R.string.input_keyword));
			} else {
				Intent intent = new Intent(mContext, GoodsListsActivity.class);
				intent.putExtra("keyword", keyWord);
				intent.putExtra("flag", "search");
				intent.putExtra("pid", pid);
				startActivity(intent);
			}
			break;
		case R.id.clearSearchWord:
			dao.deleteAll();
			// After deleteAll, the list is rebuilt from a fresh query instead of being cleared
			// directly, so it shows whatever the store still returns.
			List<HotSearchWord> temp = dao.query();
			words.clear();
			if(temp != null)
				words.addAll(temp);
			adapter.notifyDataSetChanged();
			break;
		case R.id.cancel_search:
			editText.setText("");
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs every time the screen comes to the front, including after onCreate. This means the
		// adapter's first real data arrives here.
		List<HotSearchWord> temp = dao.query();
		words.clear();
		if(temp != null)
			words.addAll(temp);
		adapter.notifyDataSetChanged();
	}

	class MyAdapter extends BaseAdapter{
		private List<HotSearchWord> list;
		public MyAdapter(List<HotSearchWord> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			// For any list size, this yields the size itself: for example 3 gives 3 and 0 gives 0.
			return list.size() > 0 ? list.size() : 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold hold = null;
			// A recycled row keeps its ViewHold in the tag, so findViewById runs only once per
			// inflated row.
			if(convertView == null){
				hold = new ViewHold();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.searchword_item, null);
				hold.word = (TextView)convertView.findViewById(R.id.word);
				convertView.setTag(hold);
			}else{
				hold = (ViewHold)convertView.getTag();
			}
			hold.word.setText(list.get(position).getWord());
			
			return convertView;
		}
		class ViewHold{
			TextView word;
		}
	}
}
