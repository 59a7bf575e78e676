/*
 * Shows the user's saved goods fetched from collect/list and lets them open one, remove one or
 * remove all. Rows live in list, which is shared with CollectionAdapter. A single removal comes
 * through the adapter's cancel callback, asks for confirmation, posts to collect/del with that pid
 * and then reloads the whole list. Clear posts isall true and takes the reply's list as the new
 * rows. The instance is kept in the static activity field and registered with the application.
 */
package com.brarorex.pf.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.CollectionAdapter;
import com.brarorex.pf.application.BrarorexApplication;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.CollectListParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.CollectList;
import com.brarorex.pf.vo.Collection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CollectionActivity extends BaseActivity implements View.OnClickListener,CollectionAdapter.CancelCollectionListener{
	private Context mContext;
	private RelativeLayout back;
	private TextView title;
	private LinearLayout clear;
	private ListView listview;
	private List<Collection> list = new ArrayList<Collection>();
	private CollectionAdapter adapter;
	/**
	 * Set at the end of onCreate and never cleared here, so it points at the most recently created
	 * instance.
	 */
	public static CollectionActivity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection);
		((BrarorexApplication)BrarorexApplication.getInstance()).addActivity1(this);
		mContext=this;
		init();
		collectionData();
		activity=this;
	}
	private void init() {
		back=(RelativeLayout)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		title=(TextView)findViewById(R.id.title);
		title.setText(R.string.me_collement);
		
		clear=(LinearLayout)findViewById(R.id.clear);
		clear.setOnClickListener(this);
		
		listview = (ListView)findViewById(R.id.listView1);
		adapter = new CollectionAdapter(mContext, list);
		adapter.setCancelListener(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Collection collection = (Collection) parent.getItemAtPosition(position);
				String pid = collection.getPid();
				// Rows without a pid are not opened.
				if(pid != null){
					Intent intent = new Intent(mContext,GoodsDetailActivity.class);
					intent.putExtra("pid", pid);
					startActivity(intent);
				}
			}
			
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// finish runs 400 ms later on the Timer's own thread, not on the main thread.
			Timer timer=new Timer();
			TimerTask task=new TimerTask() {
				@Override
				public void run() {
					finish();
				}
			};
			timer.schedule(task, 400);
			break;
		case R.id.clear:
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "http://api.market.example/api/collect/del";
			HashMap<String, String> hm = new HashMap<String, String>();
			// isall true asks the server to delete every saved item; the reply's list, when
			// present, replaces the rows, otherwise the old rows stay.
			hm.put("isall", "true");
			reqVo.reqMap = hm;
			reqVo.parserJson = new CollectListParser();
			getDataFromServer(1, true, reqVo, new DataCallback<CollectList>() {
				@Override
				public void processData(CollectList paramObject,
						boolean paramBoolean) {
					if(paramObject != null && paramObject.getCollect_list() != null){
						list.clear();
						list.addAll(paramObject.getCollect_list());
						adapter.notifyDataSetChanged();
					}
				}
			});
			break;
		}
	}
	// 加载收藏列表
	private void collectionData(){
		// Cleared and shown empty before the request so stale rows disappear, and the callback
		// then appends the fresh list; this also runs after each single removal.
		list.clear();
		adapter.notifyDataSetChanged();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://api.market.example/api/collect/list?type=1";
		reqVo.parserJson = new CollectListParser();
		getDataFromServer(0, true, reqVo, new DataCallback<CollectList>() {
			@Override
			public void processData(CollectList paramObject,boolean paramBoolean) {
				if(paramObject != null && paramObject.getCollect_list() != null){
					list.addAll(paramObject.getCollect_list());
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	@Override
	public void cancel(final Collection collection) {
		// A null item from the adapter opens no dialog.
		if(collection != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("取消收藏");
			builder.setMessage("您确定要取消收藏该商品");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The dialog is closed before the request starts.
					dialog.dismiss();
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = "http://api.market.example/api/collect/del";
					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("pid", collection.getPid());
					// isall false together with the pid deletes only this item.
					hm.put("isall", "false");
					reqVo.reqMap = hm;
					reqVo.parserJson = new CollectListParser();
					getDataFromServer(1, true, reqVo, new DataCallback<CollectList>() {
						@Override
						public void processData(CollectList paramObject, boolean paramBoolean) {
							// Any non-null parsed reply counts as success, and the list is then
							// reloaded from the server instead of the row being removed locally.
							if(paramObject != null){
								ToastUtils.show(mContext, "成功取消收藏！");
								collectionData();
							}
						}
					});
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}
}
