/*
 * Hosts three tab pages in R.id.main_frame and switches among MobileBindFragment,
 * SafetyPasswordFragment and SafetyZhifuFragment while a cursor bar slides under the selected tab.
 * Each fragment is created on first selection and added with a fixed tag. After that it is only
 * hidden and shown, and after recreation it is looked up again by that tag. As a DataListener the
 * activity also runs server requests for the fragments and hands each result back to the fragment
 * matching the given index.
 */
package com.brarorex.pf.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.RequestVo;

import java.util.Timer;
import java.util.TimerTask;

public class SafetyActivity extends BaseActivity implements
		View.OnClickListener, DataListener {
	private RelativeLayout back;
	private RelativeLayout search;
	private TextView title;
	private ImageView cursor;
	private LinearLayout shouji;
	private LinearLayout xiugai;
	private LinearLayout zhifu;
	private TextView shouji_text;
	private TextView xiugai_text;
	private TextView zhifu_text;
	private MobileBindFragment mobileBindFragment;
	private SafetyPasswordFragment safetyPassword;
	private SafetyZhifuFragment safetyZhifu;
	private FragmentManager fragmentManager;// 定义Fragment管理器
	/**
	 * Currently selected tab, 0 to 2; setTabSelection reads the old value before overwriting it so
	 * the cursor can animate from the old position.
	 */
	private int index;
	/**
	 * One third of the display width in pixels; it is both the cursor width and the step between
	 * tab positions.
	 */
	private int offset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety);
		initView();
		// 获取FragmentManager,在activity中获取FragmentManager必须要用getSupportFragmentManager()方法
		fragmentManager = getSupportFragmentManager();
		// After a configuration change the fragment manager has already restored the fragments, so
		// they are found by tag instead of being added a second time.
		if (savedInstanceState != null) {
			mobileBindFragment = (MobileBindFragment) fragmentManager.findFragmentByTag("mobileBind");
			safetyPassword = (SafetyPasswordFragment) fragmentManager.findFragmentByTag("safetyPassword");
			safetyZhifu = (SafetyZhifuFragment) fragmentManager.findFragmentByTag("safetyZhifu");
		}
		// Selects the first tab on start; index is still 0, so the cursor animation runs from 0 to
		// 0.
		onClick(shouji);

	}

	private int bmpWidth = 0;// 初始化滑条宽度为0

	private void initView() {

		// For example, a 1080 px wide display gives 360, so the tabs start at x = 0, 360 and 720.
		offset = (getWindowManager().getDefaultDisplay().getWidth() / 3);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.cursor_bg);
		bmpWidth = bmp.getWidth();

		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		cursor = (ImageView) findViewById(R.id.cursor);
		cursor.setImageMatrix(matrix);
		// 滑条宽度为屏幕宽度的三分之一
		LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// The cursor is stretched to exactly one tab width, whatever the bitmap size.
		lParams.width = offset;
		cursor.setLayoutParams(lParams);

		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.title);
		title.setText("更换手机号");
		search = (RelativeLayout) findViewById(R.id.search);
		search.setOnClickListener(this);
		search.setVisibility(View.GONE);

		// 选项卡
		shouji = (LinearLayout) findViewById(R.id.shouji);
		xiugai = (LinearLayout) findViewById(R.id.xiugei);
		zhifu = (LinearLayout) findViewById(R.id.zhifu);
		shouji.setOnClickListener(this);
		xiugai.setOnClickListener(this);
		zhifu.setOnClickListener(this);
		cursor = (ImageView) findViewById(R.id.cursor);

		shouji_text = (TextView) findViewById(R.id.shouji_text);
		xiugai_text = (TextView) findViewById(R.id.xiugei_text);
		zhifu_text = (TextView) findViewById(R.id.zhifu_text);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// finish is called from a Timer task 400 ms after the tap, not right away.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					finish();
				}
			}, 400);
			break;
		case R.id.shouji:
			setTabSelection(0);
			break;
		case R.id.xiugei:
			setTabSelection(1);
			break;
		case R.id.zhifu:
			setTabSelection(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param item
	 *            每个tab页对应的下标。
	 */
	private void setTabSelection(int item) {
		// 重置按钮
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，防止有多个Fragment显示在界面上的情况
		hideFragment(transaction);
		Animation animation = null;
		// Start x of the cursor, taken from the previous index before the switch below changes it.
		int i = offset * index;
		switch (item) {
		case 0:

			index = 0;
			shouji_text.setTextColor(getResources().getColor(R.color.jinghuang));
			if (mobileBindFragment == null) {
				// 如果mobileBindFragment为空，则创建一个并添加到界面上
				mobileBindFragment = new MobileBindFragment();
				// The tag must match the findFragmentByTag lookup in onCreate for restoration to
				// find this fragment.
				transaction.add(R.id.main_frame, mobileBindFragment, "mobileBind");
			} else {
				// 如果mobileBindFragment不为空，则直接将它显示出来
				transaction.show(mobileBindFragment);
			}

			break;
		case 1:
			index = 1;

			xiugai_text.setTextColor(getResources()
					.getColor(R.color.jinghuang));
			if (safetyPassword == null) {
				// 如果safetyPassword为空，则创建一个并添加到界面上
				safetyPassword = new SafetyPasswordFragment();
				transaction.add(R.id.main_frame, safetyPassword, "safetyPassword");
			} else {
				// 如果safetyPassword不为空，则直接将它显示出来
				transaction.show(safetyPassword);
			}

			break;
		case 2:
			index=2;
			zhifu_text.setTextColor(getResources().getColor(R.color.jinghuang));
			if (safetyZhifu == null) {
				// 如果safetyZhifu为空，则创建一个并添加到界面上
				safetyZhifu = new SafetyZhifuFragment();
				transaction.add(R.id.main_frame, safetyZhifu, "safetyZhifu");
			} else {
				// 如果safetyZhifu不为空，则直接将它显示出来
				transaction.show(safetyZhifu);
			}

			break;
		}

		// Commits the add, hide and show steps together, so only the chosen fragment is visible
		// afterwards.
		transaction.commit();
		int two = index * offset;
		// Example: moving from tab 0 to tab 2 with offset 360 animates from 0 to 720.
		animation = new TranslateAnimation(i, two, 0, 0);
		// fillAfter keeps the cursor drawn at its end position after the 300 ms animation; the
		// view's layout position itself does not change.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	// 判断三个fragment是否有控件是显示状态然后隐藏所有fragment
	private void hideFragment(FragmentTransaction transaction) {
		// A null fragment was never added, so there is nothing to hide.
		if (mobileBindFragment != null) {
			transaction.hide(mobileBindFragment);
		}
		if (safetyPassword != null) {
			transaction.hide(safetyPassword);
		}

		if (safetyZhifu != null) {
			transaction.hide(safetyZhifu);
		}
	}

	private void clearSelection() {
		// 重置选项卡文字颜色
		zhifu_text.setTextColor(Color.WHITE);
		xiugai_text.setTextColor(Color.WHITE);
		shouji_text.setTextColor(Color.WHITE);

	}

	@Override
	public void Message(final int type, boolean isVisibility, RequestVo reqVo,
			final int index) {
		// Requests go through BaseActivity.getDataFromServer with the caller's type, visibility
		// flag and request object.
		getDataFromServer(type, isVisibility, reqVo,
				new DataCallback<Object>() {

					@Override
					public void processData(Object object, boolean isVisibility) {
						// index selects the receiving fragment, numbered as the tabs are; a
						// fragment not yet created gets nothing, and any other index value is
						// dropped.
						switch (index) {
						case 0:
							if (SafetyActivity.this.mobileBindFragment != null) {
								SafetyActivity.this.mobileBindFragment.getData(object);
							}
							break;
						case 1:
							if (SafetyActivity.this.safetyPassword != null) {
								SafetyActivity.this.safetyPassword.getData(object);
							}
							break;
						case 2:
							if (SafetyActivity.this.safetyZhifu != null) {
								SafetyActivity.this.safetyZhifu.getData(object);
							}
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * The remaining DataListener methods are empty, so this screen does nothing when they are
	 * called.
	 */
	@Override
	public void goCateGory() {
	}

	@Override
	public void updateProCount(int cnt) {

	}

	@Override
	public void goHome() {

	}
}
