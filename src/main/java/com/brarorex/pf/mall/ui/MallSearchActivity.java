/*
 * Shows a search screen for one shop. It has a text box, a list of locally stored past search
 * words, and footer lists of hot and recommended words loaded from the server. Searching by text
 * or tapping a past word starts MallGoodsActivity with the shop id from the launching intent, the
 * keyword and an empty categoryId. The words field is shared with MyAdapter, which reads it
 * directly. It is refilled from HistorySearchWordDao in onResume and after clearing, and each
 * refill ends with notifyDataSetChanged. onCreate creates dao and the adapter, which onResume then
 * uses.
 */
package com.brarorex.pf.mall.ui;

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
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.LYHotSearchAdapter;
import com.brarorex.pf.adapter.LYRecommendAdapter;
import com.brarorex.pf.dao.HistorySearchWordDao;
import com.brarorex.pf.net.BaseUrl;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.HotSearchWordParser;
import com.brarorex.pf.ui.BaseActivity;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.vo.HotSearchWord;
import com.brarorex.pf.vo.HotSearchWords;
import com.brarorex.pf.widget.ExpandListview;

import java.util.ArrayList;
import java.util.List;

      public class MallSearchActivity extends BaseActivity implements View.OnClickListener{
     	/**
     	 * footView holds the clear-history button and the two ExpandListviews for hot and
     	 * recommended words, so those are looked up on footView rather than on the activity.
     	 */
     	private View footView, headView;
     	private ExpandListview hot, recommand;
     	private Button back, searchButton, clearSearchWord;
     	/**
     	 * shopId comes from the "shopId" intent extra and is null when that extra is absent; it is
     	 * passed on unchanged to every MallGoodsActivity launch and to both footer adapters.
     	 */
     	private String keyWord, shopId;
     	private EditText editText;
     	private ImageView cancelSearch;
     	private Context mContext;
     	
     	@Override
     	protected void onCreate(Bundle savedInstanceState) {
     		super.onCreate(savedInstanceState);
     		setContentView(R.layout.search);
     		mContext = this;
     		if(getIntent()!=null){
     			shopId = getIntent().getStringExtra("shopId");
     		}
     		// dao must exist before onResume, which queries it right after onCreate returns.
     		dao = new HistorySearchWordDao(mContext);
     		initView();
     	}

     	private void initView() {
     		headView = LayoutInflater.from(mContext).inflate(
     				R.layout.search_header, null);
     		footView = LayoutInflater.from(mContext).inflate(
     				R.layout.search_footer, null);
     		clearSearchWord = (Button)footView.findViewById(R.id.clearSearchWord);
     		clearSearchWord.setOnClickListener(this);
     		listview = (ListView) findViewById(R.id.listview);
     		// Header and footer are attached before setAdapter is called below; on platform
     		// versions before 4.4, adding them after setAdapter throws.
     		listview.addHeaderView(headView);
     		listview.addFooterView(footView);
     		back = (Button) findViewById(R.id.back);
     		back.setOnClickListener(this);
     		hot = (ExpandListview) footView.findViewById(R.id.hot);
     		recommand = (ExpandListview) footView.findViewById(R.id.recommand);
     		searchButton = (Button) findViewById(R.id.search);
     		searchButton.setOnClickListener(this);
     		editText = (EditText)findViewById(R.id.editText);
     		cancelSearch = (ImageView)findViewById(R.id.cancel_search);
     		cancelSearch.setOnClickListener(this);
    		listview = (ListView)findViewById(R.id.listview);
    		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) {
    				// Positions count the header, so with three stored words position 0 is the
    				// header, 1 to 3 are words and 4 is the footer; header and footer were added
    				// without data, so their item is null and the check below ignores those taps.
    				HotSearchWord hsw = (HotSearchWord) parent.getItemAtPosition(position);
    				if(hsw!=null&&hsw.getWord()!=null){
    					// Puts the tapped word in the box so it is still shown when the user comes
    					// back from the results screen.
    					editText.setText(hsw.getWord());
    					Intent intent = new Intent(mContext, MallGoodsActivity.class);
    					intent.putExtra("shopId", shopId);
    					intent.putExtra("keyword", hsw.getWord());
    					intent.putExtra("categoryId", "");
    					startActivity(intent);
    				}

    			}
    		});
    		// The adapter keeps a reference to this same words list, so refreshes must change its
    		// contents with clear and addAll rather than assign a new list.
    		adapter = new MyAdapter(words);
    		listview.setAdapter(adapter);
     		RequestVo vo = new RequestVo();
     		 vo.requestUrl = BaseUrl.baseUrl + BaseUrl.hotSearch;
     		vo.parserJson = new HotSearchWordParser();
     		// The callback expects getLists to hold at least two lists: index 0 fills the hot
     		// words and index 1 the recommended words. A null result leaves both footer lists
     		// empty.
     		super.getDataFromServer(0, true, vo, new DataCallback<HotSearchWords>() {

						@Override
						public void processData(HotSearchWords paramObject, boolean paramBoolean) {
							if(paramObject!=null){
								LYHotSearchAdapter hotAdapter = new LYHotSearchAdapter(mContext, paramObject.getLists().get(0),shopId);
								hot.setAdapter(hotAdapter);
							}
							if(paramObject!=null){
								LYRecommendAdapter recAdapter = new LYRecommendAdapter(mContext,paramObject.getLists().get(1),shopId);
								recommand.setAdapter(recAdapter);
							}
						}
     					
     		});
     	}
     	
     	/**
     	 * Past search words shown in the main list; filled only from dao.query.
     	 */
     	private List<HotSearchWord> words = new ArrayList<HotSearchWord>();
     	private HistorySearchWordDao dao;
     	private ListView listview;
     	private MyAdapter adapter;

     	@Override
     	public void onClick(View v) {
     		switch (v.getId()) {
     		case R.id.back:
     			finish();
     			break;
     		case R.id.search:
     			// Trimming makes whitespace-only input count as empty: "   " becomes "" and shows
     			// the input_keyword toast instead of searching.
     			keyWord = editText.getText().toString().trim();
     			if(TextUtils.isEmpty(keyWord)){
     				Util.showToast(mContext, getString(R.string.input_keyword));
     			}else{
     				Intent intent2 = new Intent(mContext,MallGoodsActivity.class);
     				intent2.putExtra("shopId", shopId);
     				intent2.putExtra("keyword", keyWord);
     				intent2.putExtra("categoryId", "");
     				startActivity(intent2);
     			}
     			break;
     		case R.id.clearSearchWord:
     			// After deleting, the list is re-read from dao rather than simply emptied, so it
     			// shows whatever the store still returns.
     			dao.deleteAll();
     			List<HotSearchWord> temp = dao.query();
     			words.clear();
     			// A null query result is treated as no history.
     			if(temp!=null){
     				words.addAll(temp);
     			}
     			adapter.notifyDataSetChanged();
     			break;
     		case R.id.cancel_search:
     			// Only clears the text box; stored history is left alone.
     			editText.setText("");
     			break;
     		default:
     			break;
     		}
     	}
     	
     	@Override
     	protected void onResume() {
     		super.onResume();
     		// Reloads history on every resume, so changes made while another screen was in front
     		// appear on return.
     		List<HotSearchWord> temp = dao.query();
 			words.clear();
 			if(temp!=null){
 				words.addAll(temp);
 			}
 			adapter.notifyDataSetChanged();
     	}
     	class MyAdapter extends BaseAdapter{

     		private List<HotSearchWord> list;
     		
     		public MyAdapter(List<HotSearchWord> list){
     			this.list = list;
     		}
     		
     		@Override
     		public int getCount() {
     			// Both branches yield the list size, 0 when empty; the header and footer rows are
     			// counted by ListView, not here.
     			return list.size()>0?list.size():0;
     		}

     		@Override
     		public Object getItem(int position) {
     			// Returns the HotSearchWord that onItemClick casts back after ListView shifts the
     			// position past the header.
     			return list.get(position);
     		}

     		@Override
     		public long getItemId(int position) {
     			return position;
     		}

     		@Override
     		public View getView(int position, View convertView, ViewGroup parent) {
     			// A recycled convertView already carries its ViewHold as its tag from its first
     			// inflation, so findViewById runs only once per row view.
     			ViewHold hold = null;
     			if(convertView==null){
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
