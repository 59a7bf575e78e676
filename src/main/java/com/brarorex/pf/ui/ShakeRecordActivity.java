/*
 * Shows the user's prize-draw history from the server as a list that can be filtered two ways: by
 * claim status through three tabs (all, unclaimed, claimed) and by prize type through a popup
 * menu. getRecord loads every record into list. filterData then splits the records by issend into
 * ungetList and gettedList, and filterLsitData copies the matching ones into adapterList, the list
 * the adapter displays. The fields get and index remember the current tab and type, so changing
 * one filter reapplies the other. Tapping a row opens its detail screen unless its issend is "-1".
 */
package com.brarorex.pf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.YaojiangRecordAdapter;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.ShakeGoodsListParser;
import com.brarorex.pf.util.Util;
import com.brarorex.pf.vo.ShakeGoods;
import com.brarorex.pf.vo.prizeList;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 摇奖记录
 * 
 */
@SuppressLint("InflateParams")
public class ShakeRecordActivity extends BaseActivity implements
		View.OnClickListener {

	private Button back;
	private TextView titles;
	private TextView tvRight;
	private RelativeLayout right;
	private ListView listview, primaryListview;
	private WaitingDialog waitingdialog;
	private YaojiangRecordAdapter yjRecoderAdapter;
	private Context mContext;
	private PopupWindow pop;
	private View popView;
	/**
	 * Row of the filter popup to highlight. It starts at 0, so "全部类型" is highlighted before any
	 * choice is made.
	 */
	private int location;
	/**
	 * Holds every record from the server. The other three lists are rebuilt from it on each filter
	 * pass.
	 */
	private List<ShakeGoods> list = new ArrayList<ShakeGoods>();// 全部
	private List<ShakeGoods> ungetList = new ArrayList<ShakeGoods>();// 未领取
	private List<ShakeGoods> gettedList = new ArrayList<ShakeGoods>();// 已领取
	/**
	 * The same list object given to YaojiangRecordAdapter, so it is cleared and refilled in place
	 * and never replaced.
	 */
	private List<ShakeGoods> adapterList = new ArrayList<ShakeGoods>();// 填充容器
	private List<String> listFilter = new ArrayList<String>();// 筛选条件(全部类型，实物奖，速购券，乐豆)

	/**
	 * Type filter: 3 means all types, and 0, 1 and 2 are matched against ShakeGoods.getType().
	 */
	private int index = 3;// 分类条件
	private ImageView cursor;
	/**
	 * Width of one tab, a third of the screen, used as the cursor width and as the step between
	 * cursor positions.
	 */
	private int offset;// 分割线宽
	/**
	 * Current status tab: 0 all, 1 unclaimed, 2 claimed.
	 */
	private int get = 0;
	private LinearLayout linAll, linUnget, linGetted;
	private TextView tvAll, tvUnget, tvGetted;
	private RelativeLayout relSelect;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shake_record);
		mContext = this;
		
		// The order matters: the popup row position minus one gives the type code, so 实物奖 is 0,
		// 速购券 is 1 and 乐豆 is 2.
		listFilter.add("全部类型");
		listFilter.add("实物奖");
		listFilter.add("速购券");
		listFilter.add("乐豆");
		
		waitingdialog = new WaitingDialog(mContext);
		// init must run before getRecord, because getRecord calls notifyDataSetChanged on the
		// adapter that init creates.
		init();
		getRecord();
		
	}
	
	/**
	 * 布局设置
	 */
    private void init(){
    	
    	shaixuanInit();
    	
    	back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		right = (RelativeLayout)findViewById(R.id.right_btn);
		tvRight = (TextView)findViewById(R.id.right_tv);
		tvRight.setText("筛选");
		right.setOnClickListener(this);
		
		titles = (TextView)findViewById(R.id.title);
		titles.setText(R.string.yaojiangjilu);
		
		listview = (ListView)findViewById(R.id.shakelist);
        yjRecoderAdapter = new YaojiangRecordAdapter(mContext, adapterList);
        listview.setAdapter(yjRecoderAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// issend "-1" rows stay visible under the "all" tab but open nothing. Other rows
				// open ShakeDetailActivity only when they have a non-null id.
				ShakeGoods clientGame = (ShakeGoods) parent.getItemAtPosition(position);
				if (!clientGame.getIssend().equals("-1")) {
					String pid = clientGame.getId();
					if (pid != null) {
						Intent intent = new Intent(mContext,ShakeDetailActivity.class);
						intent.putExtra("id", pid);
						startActivity(intent);
					}
				}
			}
		});
       
    }
    
   
    /**
     * 筛选部分布局设置
     */
    @SuppressWarnings("deprecation")
	private void shaixuanInit() {
    	
    	// 屏幕分辨率，获取分割线宽度
		offset = (getWindowManager().getDefaultDisplay().getWidth()) / 3;

		// An identity translation, so the cursor image is drawn unshifted inside its view.
		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		
		cursor = (ImageView) findViewById(R.id.cursor_imgv_shakerecord);
		cursor.setImageMatrix(matrix);
		// The cursor is sized to exactly one tab. On a 1080 px screen offset is 360, so the cursor
		// is 360 px wide.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
		lp.width = offset;
		cursor.setLayoutParams(lp);
		
		relSelect = (RelativeLayout) findViewById(R.id.select_rel_shakerecord);
		// 全部
		linAll = (LinearLayout) findViewById(R.id.all_lin_shakerecord);
		tvAll = (TextView) findViewById(R.id.all_tv_shakerecord);
		linAll.setOnClickListener(this);
		
		// 中奖未领取
		linUnget = (LinearLayout) findViewById(R.id.unget_lin_shakerecord);
		tvUnget = (TextView) findViewById(R.id.unget_tv_shakerecord);
		linUnget.setOnClickListener(this);
		
		// 已领取
		linGetted = (LinearLayout) findViewById(R.id.getted_lin_shakerecord);
		tvGetted = (TextView) findViewById(R.id.getted_tv_shakerecord);
		linGetted.setOnClickListener(this);
		
    }
    /**
     * 重置字体颜色
     * @param item
     */
    private void setTabSelection(int item) {
    	// 清除掉上次的选中状态
    	clearSelection();
    		// 获得当前滑动条图片的位置
 		int currentIndex = item * offset;
 		
    	switch (item) {
		case 0:
			selectData(0);// 全部
			break;
		case 1:
			selectData(1);// 未领取
			break;
		case 2:
			selectData(2);// 已领取
			break;
		default:
			break;
		}
    	
    	// The start and end X are both item * offset, and fillAfter keeps the cursor there. For
    	// tab 2 with offset 360, the cursor sits 720 px from the left.
    	Animation animation = new TranslateAnimation(currentIndex, item * offset, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
    }
    
    /**
     * 选择哪个切换按钮
     * @param i
     */
    private void selectData(int i){
		switch (i) {
		case 0:
			tvAll.setTextColor(mContext.getResources().getColor(R.color.jinghuang));
			break;
		case 1:
			tvUnget.setTextColor(mContext.getResources().getColor(R.color.jinghuang));
			break;
		case 2:
			tvGetted.setTextColor(mContext.getResources().getColor(R.color.jinghuang));
			break;
		}
		// Saves the tab so a later type choice in the popup reuses it. The type filter in the
		// field index is kept the same.
		get = i;
		filterData(i, index);
	}
    /**
     * 全部、未领取、已领取切换颜色都默认
     */
    private void clearSelection() {
    	tvAll.setTextColor(Color.WHITE);
    	tvUnget.setTextColor(Color.WHITE);
    	tvGetted.setTextColor(Color.WHITE);
    }

    /**
     * 获取摇奖记录
     */
    @SuppressWarnings("unchecked")
	private void getRecord(){
    	
    	
		// Empties the old records first so the list is blank while the request is in flight.
		list.clear();
		yjRecoderAdapter.notifyDataSetChanged();
		
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://pf.shop.example/api/shooks/wonList";
		reqVo.reqMap = new HashMap<String, String>();
		reqVo.parserJson = new ShakeGoodsListParser();
		
		// On success it shows all statuses and all types (0, 3). It does not reset the fields get
		// and index, or the tab colours.
		getDataFromServer(1, true, reqVo, new DataCallback<prizeList>() {

			@Override
			public void processData(prizeList paramObject, boolean paramBoolean) {

				if (paramObject != null && paramObject.getPrizeList() != null) {
					list.addAll(paramObject.getPrizeList());
					filterData(0, 3);
				} else {
					ToastUtil.show(mContext, "暂无摇奖记录！");
				}

			}
		});
    }
    
    /**
     * 筛选数据
     */
    private void filterData(int get,int index){
    	// The dialog is not shown once the activity is finishing, which avoids adding a window to
    	// a closing activity.
    	if(!ShakeRecordActivity.this.isFinishing()){
    		waitingdialog.show();
    	}
    	adapterList.clear();
    	ungetList.clear();
    	gettedList.clear();

		for (int i = 0; i < list.size(); i++) {
			// Only the exact issend values "0" (unclaimed) and "1" (claimed) are sorted into the
			// side lists. Any other value, such as "-1", appears only under the "all" tab.
			if (list.get(i).getIssend().equals("0")) {
				ungetList.add(list.get(i));
			}
			if (list.get(i).getIssend().equals("1")) {
				gettedList.add(list.get(i));
			}
		}
		filterLsitData(get,index);
    }
    
    /**
     * 筛选listview数据
     */
    private void filterLsitData(int get,int index){
    	
	   // Picks the source list by tab, then either copies it whole (index 3) or keeps the records
	   // whose getType() equals index. For example, tab 1 with index 0 keeps only the unclaimed
	   // records of type 0.
	   if(get == 1){
		   if (index == 3) {// 全部类型
				adapterList.addAll(ungetList);
			} else {
				for (int i = 0; i < ungetList.size(); i++) {
					if (ungetList.get(i).getType() == index) {
						adapterList.add(ungetList.get(i));
					}
				}
			}
	   }else if(get == 2){
		   if (index == 3) {// 全部类型
				adapterList.addAll(gettedList);
			} else {
				for (int i = 0; i < gettedList.size(); i++) {
					if (gettedList.get(i).getType() == index) {
						adapterList.add(gettedList.get(i));
					}
				}
			}
	   }else if(get == 0){
		   if (index == 3) {// 全部类型
				adapterList.addAll(list);
			} else {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getType() == index) {
						adapterList.add(list.get(i));
					}
				}
			}
	   }
    	
    	// The adapter reads adapterList directly, so it must be told the contents changed after
    	// the in-place refill.
    	yjRecoderAdapter.notifyDataSetChanged();
    	if(waitingdialog != null){
    		waitingdialog.dismiss();
    	}
    }
  
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.back:
			// Closes the activity after a 400 ms delay. finish() runs on the Timer's own thread.
			Timer timers = new Timer();
			timers.schedule(new TimerTask() {
				public void run() {
					finish();
				}
			}, 400);
			break;
		case R.id.right_btn:
			shanxuanData();
			break;
		case R.id.all_lin_shakerecord:// 全部
			setTabSelection(0);
			break;
		case R.id.unget_lin_shakerecord:// 未领取
			setTabSelection(1);
			break;
		case R.id.getted_lin_shakerecord:// 已领取
			setTabSelection(2);
			break;
		}
		
	}
	
	/**
	 * 筛选view
	 */
	private void shanxuanData(){
		// A new popup content view and FilterAdapter are built each time the filter is opened. The
		// PopupWindow object itself is reused.
		popView = LayoutInflater.from(mContext).inflate(R.layout.listview, null);
		primaryListview = (ListView) popView.findViewById(R.id.lv_listview);
		
		FilterAdapter adapter = new FilterAdapter(mContext,listFilter);
		primaryListview.setAdapter(adapter);
		
		primaryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int i,
					long id) {
				pop.dismiss();
				
				// Converts the row to a type code. Row 0 ("全部类型") gives -1, which becomes 3 for
				// all types, and rows 1 to 3 give 0 to 2.
				index = i - 1;
				
				if (index == -1) {
					index = 3;
				}
				location = i;
				
				// For 速购券 (1) and 乐豆 (2) the status tabs are hidden, but the saved tab in the
				// field get still filters the list.
				if (index == 1 || index == 2) {
					relSelect.setVisibility(View.GONE);
				} else {
					relSelect.setVisibility(View.VISIBLE);
				}
				filterData(get,index);
			}
		});
		filterPopwindow();
	}
	
	/**
	 * PopWindow设置
	 */
    private void filterPopwindow(){
    	// The window is created once and reconfigured on every show with the freshly inflated
    	// popView.
    	if (pop == null) {
    		pop = new PopupWindow(mContext);
		}
		
		pop.setContentView(popView);
		pop.setWidth(Util.convertDpToPx(mContext, 100));
		pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		// Outside touch and focus let a tap elsewhere or the back key close the popup. The
		// background is a translucent black (alpha 0xB0).
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.setAnimationStyle(R.style.popwindowAnimation);
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		pop.setBackgroundDrawable(dw);
		pop.showAsDropDown(right);// 控件下面位置
		pop.update();
		
    }
	
	/**
	 * Caches the row's TextView on the recycled view so findViewById runs only when a row is first
	 * inflated.
	 */
	class ViewHolder {
		TextView textView;
	}

	class FilterAdapter extends BaseAdapter {
		private Context context;
		private List<String> list;

		public FilterAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.textview, null);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Runs on every bind, recycled rows included, so the highlight always follows the last
			// chosen row in the field location.
			if (position == location) {
				convertView.setBackgroundColor(context.getResources().getColor(R.color.jinghuang));
			} else {
				convertView.setBackgroundResource(R.drawable.bg_white);
			}
			viewHolder.textView.setTextColor(context.getResources().getColor(R.color.cl_black_222222));
			viewHolder.textView.setText(list.get(position));
			return convertView;
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the popup and the waiting dialog so no window stays attached after the
		// activity is destroyed.
		if (pop != null) {
			pop.dismiss();
		}
		if (waitingdialog != null) {
			waitingdialog.dismiss();
		}
	}

	
}
