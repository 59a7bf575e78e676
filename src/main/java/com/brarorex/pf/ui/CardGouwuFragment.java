/*
 * Shows the account balance. initView builds an empty-parameter request with FindPasswordParser
 * and hands it to the hosting activity through DataListener. getData takes a Responses result and
 * shows its flj value followed by the yuan text.
 */
package com.brarorex.pf.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.FindPasswordParser;
import com.brarorex.pf.vo.Responses;

import java.util.HashMap;

public class CardGouwuFragment extends Fragment{
	View baseView;
	DataListener listener;
	
	TextView balance;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.card_gouwu, container, false);
		initView();
		return baseView;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement DataListener or this cast throws ClassCastException;
		// onAttach runs before onCreateView, so listener is set before initView uses it.
		listener = (DataListener)activity;
	}
	private void initView(){
		 balance = (TextView) baseView.findViewById(R.id.balance);
		 RequestVo reqVo = new RequestVo();
		 reqVo.requestUrl = "http://api.shop.example/api/flj";
		 reqVo.parserJson = new FindPasswordParser();
		 reqVo.reqMap = new HashMap<String,String>();
		 listener.Message(1, true, reqVo, 0);	
	}
	public void getData(Object result){
		// A null result, or one without an flj value, leaves the balance text unchanged.
		if(result!=null){
			Responses responses = (Responses)result;
			if(responses.getFlj()!=null){
				balance.setText(responses.getFlj()+"元");	
			}
		}
	}
	 @Override
	    public void onResume() {
	        super.onResume();
	        StatService.onResume(this);
	    }
	 
	    @Override
	    public void onPause() {
	        super.onPause();
	        StatService.onPause(this);
	    }
}
