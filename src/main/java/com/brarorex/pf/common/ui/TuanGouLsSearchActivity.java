/*
 * Collects a search keyword and opens the group-buy list screen with it. The groups list it
 * receives in its own launching intent is passed on unchanged, together with the keyword as both
 * search word and title.
 */
package com.brarorex.pf.common.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brarorex.pf.R;
import com.brarorex.pf.ui.BaseActivity;
import com.brarorex.pf.ui.TuanGouListsActivity;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Group;

import java.util.ArrayList;

/**
 * 团购搜索
 */
public class TuanGouLsSearchActivity extends BaseActivity implements View.OnClickListener {
	/** 上下文 */
	private Context mContext;
	private EditText editText;
	private Button btn_back, btn_search;
	private ImageView cancelSearch;
	private ArrayList<Group> groups = new ArrayList<Group>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		mContext = this;
		// If the launching intent has no "groups" extra this is null, and that null is forwarded
		// to the list screen.
		groups = (ArrayList<Group>) getIntent().getSerializableExtra("groups");
		initView();
	}

	void initView() {
		btn_back = (Button) findViewById(R.id.back);
		btn_back.setOnClickListener(this);
		btn_search = (Button) findViewById(R.id.search);
		btn_search.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.editText);
		cancelSearch = (ImageView) findViewById(R.id.cancel_search);
		cancelSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.search:
			String searchWord=editText.getText().toString().trim();
			// The input is trimmed first, so whitespace-only input counts as empty and shows a
			// toast instead of searching.
			if (searchWord.length() == 0) {
				ToastUtils.show(mContext, "请输入关键字！");
			} else {
				Intent intent = new Intent(mContext, TuanGouListsActivity.class);
				intent.putExtra("searchWord", searchWord);
				// Fixed values: flag "1" and typeIndex 0. The keyword is reused as the screen
				// title.
				intent.putExtra("flag", "1");
				intent.putExtra("groups", groups);
				intent.putExtra("title", searchWord);
				intent.putExtra("typeIndex", 0);
				startActivity(intent);
			}
			break;

		case R.id.cancel_search:
			// Clears only the text field; the activity stays open.
			editText.setText("");
			break;
		}

	}
}
