/*
 * Shows a two-pane browser for the children of one category passed in from CategoryFragment. The
 * left list holds those children. Tapping one whose isleafnode is "false" slides in the right
 * list, refilled with that child's own children, while a "true" one opens GoodsListsActivity.
 * Items in the right list always open GoodsListsActivity with pid, flag and title extras.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.LeftAdapter;
import com.brarorex.pf.adapter.RightAdapter;
import com.brarorex.pf.vo.SubCategory;
import com.brarorex.pf.widget.AnimationSildingLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryTwoActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	
	private ImageView back;
	private TextView title;
	private LinearLayout search;
	
	private LeftAdapter leftAdapter;
	private RightAdapter rightAdapter;
	//侧滑方法
	private ListView leftListView,rightListView;
	private AnimationSildingLayout slidingLayout;
	
	private String titleStr = "";
	/**
	 * Replaced by the list from the bundle; it stays empty when no bundle was passed.
	 */
	private ArrayList<SubCategory> sub = new ArrayList<SubCategory>();
	/**
	 * Shared with RightAdapter by reference and refilled in place for each opened parent.
	 */
	private List<SubCategory> rightData = new ArrayList<SubCategory>();
	private int page = 1;
	private int per_page = 100;
		
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jd_sliding);
		mContext = this;
		// Keys match what CategoryFragment writes: the extra "bundle" holding "title" and "sub".
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if(bundle != null){
			titleStr = bundle.getString("title");
			sub = (ArrayList<SubCategory>) bundle.getSerializable("sub");
		}
		
		initView();
	}
	
	
	
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(titleStr);
		search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(this);
		leftListView = (ListView) findViewById(R.id.leftListView);
		rightListView = (ListView) findViewById(R.id.rightListView);
		rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SubCategory subCategory = (SubCategory) parent.getItemAtPosition(position);
				if(subCategory != null){
					Intent intent = new Intent(mContext, GoodsListsActivity.class);
					// Same extras as a leaf tap in the left list: pid, flag "type" and title.
					intent.putExtra("pid", subCategory.getId());
					intent.putExtra("flag", "type");
					intent.putExtra("title", subCategory.getTitle());
					startActivity(intent);
				}
			}
		});
		rightAdapter = new RightAdapter(mContext, rightData);
		rightListView.setAdapter(rightAdapter);
		slidingLayout = (AnimationSildingLayout) findViewById(R.id.slidinglayout);
		// The sliding layout is given both lists so it can animate the right one in beside the
		// left.
		slidingLayout.initLayout(leftListView, rightListView);
		slidingLayout.setOnSildingFinishListener(new AnimationSildingLayout.OnSildingFinishListener() {
			
			public void onSildingFinish() {
				System.out.println("");
			}
		});
		leftAdapter = new LeftAdapter(mContext, sub);
		leftListView.setAdapter(leftAdapter);
		leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				SubCategory subCategory = (SubCategory) parent.getItemAtPosition(position);
				// isleafnode is compared as text, so a value other than "false" or "true" makes
				// the tap do nothing.
				if(subCategory.isleafnode.equals("false")){
					slidingLayout.startSildingInAnimation(position, mContext);
					// Cleared and refilled in place so rightAdapter, which holds this list, shows
					// only the tapped parent's children.
					rightData.clear();
					rightData.addAll(subCategory.getSub_categories());
					rightAdapter.notifyDataSetChanged();
				}else if(subCategory.isleafnode.equals("true")){
					Intent intent = new Intent(mContext, GoodsListsActivity.class);
					intent.putExtra("pid", subCategory.getId());
					intent.putExtra("flag", "type");
					intent.putExtra("title", subCategory.getTitle());
					startActivity(intent);
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.search:
			Intent intent = new Intent(mContext, SearchActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}
	
}
