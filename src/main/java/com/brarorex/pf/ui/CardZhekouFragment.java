/*
 * Shows the user's discount coupons in a list and lets them activate a new coupon by number and
 * password. Network work is handed to the host activity through DataListener. initView asks it for
 * the coupon list, onClick asks it to activate, and the host later passes parsed results back into
 * getData. getData refreshes the shared cards list when a CardList arrives. On a Responses it
 * clears the inputs and requests the list again, so an answered activation is followed by a
 * reload.
 */
package com.brarorex.pf.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.CardListParser;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Card;
import com.brarorex.pf.vo.CardList;
import com.brarorex.pf.vo.Responses;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardZhekouFragment extends Fragment implements View.OnClickListener{
	private View baseView;
	private Button jihuo;
	private Context mContext;
	private EditText zhekoujuanbianhao,zhekoujuanmima;
	private  ListView listview;
	private CardAdapter cardAdapter;
	/**
	 * Shared by reference with CardAdapter, so clearing and refilling it here and then calling
	 * notifyDataSetChanged redraws the list without a new adapter.
	 */
	private List<Card> cards = new ArrayList<Card>();
	/**
	 * Fallback dispatch key for getData when the result is neither a CardList nor a Responses. It
	 * is set to 1 by the activate button and back to 0 after an activation reply.
	 */
	private int which;
	private TextView mycoupond;
	private DataListener listener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.card_zhekou, container, false);
		mContext = getActivity();
		initView();
		return baseView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so listener is set by the time initView sends the
		// first request. A host activity that does not implement DataListener makes this cast
		// throw ClassCastException.
		listener = (DataListener)activity;
	}

	private void initView(){
		jihuo = (Button)baseView.findViewById(R.id.jihuo);
		jihuo.setOnClickListener(this);
		zhekoujuanbianhao = (EditText)baseView.findViewById(R.id.zhekoujuanbianhao);
		zhekoujuanmima = (EditText)baseView.findViewById(R.id.zhekoujuanmima);
		listview = (ListView)baseView.findViewById(R.id.listview);
		cardAdapter = new CardAdapter(cards);
		listview.setAdapter(cardAdapter);
		mycoupond = (TextView)baseView.findViewById(R.id.mycoupond);
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = "http://api.shop.example/api/zkj?type=2";
		reqVo.parserJson = new CardListParser();
		// In this class the first argument is 0 for list requests and 1 for activation requests,
		// while getData tells the replies apart by their result type.
		listener.Message(0, true, reqVo, 1);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jihuo:
		    which=1;
			String number = zhekoujuanbianhao.getText().toString().trim();
		String pwd = zhekoujuanmima.getText().toString().trim();
		// Both fields are trimmed first, so input of only spaces counts as empty and no request is
		// sent.
		if(number.equals("")){
		  ToastUtils.show(mContext, "折扣券编号不能为空！");
		}else if(pwd.equals("")){
		  ToastUtils.show(mContext, "折扣券密码不能为空！");	
		}else{
			RequestVo reqVo = new RequestVo();
			reqVo.requestUrl = "https://api.shop.example/api/addcouponcard";
			HashMap<String, String> hm = new HashMap<String, String>();
			hm.put("number", number);
			hm.put("password", pwd);
			reqVo.parserJson = new FindPasswordParser();
			reqVo.reqMap = hm;
			listener.Message(1, true, reqVo, 1);
		}
		default:
			break;
		}
	}
	public void getData(Object msg){
		// Picks case 0 for a CardList and case 1 for a Responses. Only other objects, including
		// null, fall back to which, and both cases then ignore a null msg.
		switch (msg instanceof CardList ? 0 : msg instanceof Responses ? 1 : which) {
		case 0:
			if(msg!=null){
				CardList results = (CardList)msg;
				// A null card list leaves the previous entries and count on screen.
				if(results.getCard_list()!=null){
					cards.clear();
					cards.addAll(results.getCard_list());
					mycoupond.setText("我的折扣券("+cards.size()+")");
					cardAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 1:
			if(msg!=null){
				Responses res = (Responses)msg;
				if(res.getResponse()!=null){
					ToastUtils.show(mContext, res.getResponse());
					zhekoujuanbianhao.setText("");
					zhekoujuanmima.setText("");
					RequestVo reqVo = new RequestVo();
					reqVo.requestUrl = "http://api.shop.example/api/zkj?type=2";
					reqVo.parserJson = new CardListParser();
					// Reloads the list so the newly added coupon and the updated count in
					// mycoupond appear.
					listener.Message(0, true, reqVo, 1);
					which=0;
				}
			}
		break;
		}
	}
	class CardAdapter extends BaseAdapter{
		private List<Card> list;
		public CardAdapter(List<Card> list){
			this.list = list;
		}
		@Override
		public int getCount() {
			// Gives the same value as list.size(), so an empty list yields 0 rows.
			return list.size()>0?list.size():0;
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
			ViewHolder holder = null;
			// Rows are recycled. A new view is inflated and its TextViews are cached in a
			// ViewHolder tag only when convertView is null; otherwise the cached holder is reused.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.card_zhekou_item, null);
				holder.cardType = (TextView)convertView.findViewById(R.id.cardType);
				holder.price = (TextView)convertView.findViewById(R.id.price);
				holder.cardDesc = (TextView)convertView.findViewById(R.id.cardDesc);
				holder.cardNum = (TextView)convertView.findViewById(R.id.cardNum);
				holder.cardTime = (TextView)convertView.findViewById(R.id.cardTime);
				holder.cardStatus = (TextView)convertView.findViewById(R.id.cardStatus);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			Card temp = list.get(position);
			if(temp.getCard_type()!=null){
				holder.cardType.setText(temp.getCard_type());
			}
			if(temp.getPrice()!=null){
				holder.price.setText(temp.getPrice());
			}
			if(temp.getUse_desc()!=null){
				holder.cardDesc.setText(temp.getUse_desc());
			}
			if(temp.getCard_number()!=null){
				holder.cardNum.setText(temp.getCard_number());
			}
			if(temp.getTime_info()!=null){
				holder.cardTime.setText(temp.getTime_info());
			}
			if(temp.getStatus()!=null){
				// Status codes map as 0 unused, 1 used, 2 expired.
				if(temp.getStatus().equals("0")){
					holder.cardStatus.setText("未使用");
				}else  if(temp.getStatus().equals("1")){
					holder.cardStatus.setText("已使用");
				}else if(temp.getStatus().equals("2")){
					holder.cardStatus.setText("已过期");
				}
			}
			return convertView;
		}
		class ViewHolder{
			TextView cardType;
			TextView price;
			TextView cardDesc;
			TextView cardNum;
			TextView cardTime;
			TextView cardStatus;
		}
		
	}
	
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Paired with StatService.onPause below, so the statistics service sees when this
	        // fragment becomes visible and when it is hidden.
	        StatService.onResume(this);
	    }
	 
	    @Override
	    public void onPause() {
	        super.onPause();
	        StatService.onPause(this);
	    }
}
