/*
 * Shows a fixed help-center list of question-and-answer items built in code, where tapping a row
 * expands or collapses its answer. The expanded state lives in the adapter's map from row position
 * to Boolean. The click listener flips the tapped row's entry according to whether its answer view
 * is visible, then asks the list to redraw. getView reads the map to show or hide the answer and
 * to switch the arrow icon. Answers are HTML strings rendered through Html.fromHtml, which is why
 * their line breaks are written as br tags.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.vo.Problem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 常见问题
 * 
 * 
 */
public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout back;
	private TextView title;
	private RelativeLayout search;
	private ListView listview;
	private Context mContext;
	/**
	 * Filled once in init before the adapter is created; the adapter's constructor sizes its state
	 * map from it.
	 */
	private List<Problem> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_common_problem);
		mContext = this;
		init();
	}

	private void init() {
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("帮助中心");
		search = (RelativeLayout) findViewById(R.id.search);
		search.setVisibility(View.GONE);
		listview = (ListView) findViewById(R.id.listview);
		list = new ArrayList<Problem>();
		Problem p1 = new Problem();
		p1.setTitle("购物流程");
		p1.setContent("\t\t1）商城购物流程<br/>"
			+ "\t\t注册会员→选购商品→下订单→选择送货方式→选择支付方式→提交订单→配送上门→购物完成。<br/>"
			+ "\t\t2）速购团购物流程<br/>"
			+ "\t\t注册会员→进入速购团→选购商品→提交订单→订单提交成功→收到速购消费短信→购物完成。");
		list.add(p1);
		
		Problem p2 = new Problem();
		p2.setTitle("为什么我的页面选择不了货到付款？");
		p2.setContent("\t\t百润园速购货到付款暂时还不支持你所在的地区（下县地区暂不支持），如有不便，请您见谅。");
		list.add(p2);
		
		Problem p3 = new Problem();
		p3.setTitle("订单已提交成功，什么时候可以发货？");
		p3.setContent(
				"\t\t\t您好，<br/>"
				+ "\t\t\t1）市区春、夏季：6月1日-9月30日的订单。<br/>"
				+ "\t\t\t当日10:00前提交订单，当日13:00前送达；当日14:30前提交订单，当日17:30前送达；当日17:30前提交订单，当日20:30前送达；当日17:31后提交订单，次日13:00前送达。<br/>"
				+ "\t\t\t2）市区秋、冬季：10月1日-5月31日的订单。<br/>"
				+ "\t\t\t当日10:00前提交订单，当日13:00前送达；当日14:00前提交订单，当日17:00前送达；当日17:00前提交订单，当日20:00前送达；当日17:01后提交订单，次日13:00前送达。<br/>"
				+ "\t\t\t3）市郊、县区的订单，当日17:00前提交订单，次日18:00前送达。");
		list.add(p3);
		
		Problem p4 = new Problem();
		p4.setTitle("运费如何收取？");
		p4.setContent(
				"\t\t您好，<br/>"
				+ "\t\t1）邢台市区：满39元，免运费，免超重费。不满39元，5元/单。<br/>"
				+ "\t\t2）邢台市郊、县区：满99元、1公斤内免运费；不满99元，1公斤内/10元单。每增加1公斤加1元，不足1公斤按1公斤计算。");
		list.add(p4);
		
		Problem p5 = new Problem();
		p5.setTitle("在速购网上买东西可以积分吗？");
		p5.setContent(
				"\t\t您好，您需要先将会员卡和您的速购账户进行绑定，绑定成功之后使用该速购账户进行下单，自您的商品成功签收后24小时内系统会自动为您累计积分。");
		list.add(p5);
		
		Problem p6 = new Problem();
		p6.setTitle("购买遇到困难，怎样和你们联系？");
		p6.setContent(
				"\t\t您好，您可拨打4000000000客服服务热线，也可登录商城首页选择在线咨询，我们将竭诚为您服务。");
		list.add(p6);

		// Create the adapter only after every item has been added, because its constructor seeds
		// one false entry per existing row. An item added later would have no map entry, and
		// hm.get would return null for it in getView.
		final ProblemAdapter adapter = new ProblemAdapter();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row's tag is the ViewHolder attached in getView, so the visibility of its
				// content view reflects that row's current state. A visible answer is marked false
				// (collapse) and a hidden one is marked true (expand).
				ProblemAdapter.ViewHolder vh = (ProblemAdapter.ViewHolder) arg1.getTag();
				if(vh.content.getVisibility() == View.VISIBLE) {
					adapter.hm.put(arg2, false);
				} else {
					adapter.hm.put(arg2, true);
				}
				// Redrawing makes the list call getView again, which applies the new map value to
				// the row.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	class ProblemAdapter extends BaseAdapter {
		/**
		 * Key is the row position, value is true while that row's answer is expanded; every row
		 * starts collapsed.
		 */
		HashMap<Integer, Boolean> hm = new HashMap<Integer, Boolean>();
		public ProblemAdapter() {
			for (int i = 0; i < list.size(); i++) {
				hm.put(i, false);
			}
		}

		@Override
		public int getCount() {
			// Returns the list size; the conditional yields the same value, including 0 for an
			// empty list.
			return list.size() > 0 ? list.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// A holder is made once for each newly inflated row and stored as its tag, so a
			// recycled view gets its holder back without further lookups.
			if(convertView == null) {
				convertView = LayoutInflater.from(mContext)
						.inflate(R.layout.more_common_problem_item, null);
				
				holder = new ViewHolder();
				holder.title = (TextView)convertView.findViewById(R.id.title);
				holder.arrow = (ImageView)convertView.findViewById(R.id.arrow);
				holder.content = (TextView)convertView.findViewById(R.id.content);
				
				convertView.setTag(holder);
			} else {
				
				holder = (ViewHolder)convertView.getTag();
			}
			
			// Title, content, visibility and arrow are all set on every call, because a recycled
			// view may still show another row's values.
			holder.title.setText(list.get(position).getTitle());
			holder.content.setText(Html.fromHtml(list.get(position).getContent()));
			
			// true shows the answer with the downward arrow; false hides it (GONE, so it takes no
			// space) with the right arrow.
			if(hm.get(position)) {
				holder.content.setVisibility(View.VISIBLE);
				holder.arrow.setImageResource(R.drawable.bottom_arrow);
			} else {
				holder.content.setVisibility(View.GONE);
				holder.arrow.setImageResource(R.drawable.right_arrow);
				
			}
			return convertView;
		}
		class ViewHolder {
			ImageView arrow ;
			TextView title ;
			TextView content ;
		}
	}
}
