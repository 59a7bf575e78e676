/*
 * Hosts three card fragments in one frame, switched by three tabs, with a cursor strip that slides
 * under the chosen tab. onCreate first reuses any fragments the FragmentManager already holds
 * under the tags "gouwu", "zhekou" and "coupons", then opens tab 2 when the "flag" extra is
 * "coupons" and tab 0 otherwise. setTabSelection resets every tab colour, hides every existing
 * fragment, then adds or shows the chosen one and animates the cursor from the old tab to the new
 * one. Message fetches data through getDataFromServer and hands the result to the fragment picked
 * by its index argument.
 */
package com.brarorex.pf.ui;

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
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.interfaces.DataListener;
import com.brarorex.pf.interfaces.FilterListewListener;
import com.brarorex.pf.net.RequestVo;

import java.util.Timer;
import java.util.TimerTask;

public class CardActivity extends BaseActivity implements View.OnClickListener,DataListener,FilterListewListener{
	private LinearLayout shouji,xiugai,gouwuquan;  
	private ImageView back,cursor;
	private TextView shouji_text,xiugai_text,gouwuquan_text,title;
	/**
	 * One third of the display width; it is both the cursor width and the distance between tabs,
	 * e.g. on a 1080 px screen it is 360, so tab 2 starts at 720.
	 */
	private int offset = 0;
	private LinearLayout search;
	/**当前选中的tab项 */  
    private int index = 0;
    //界面图片的宽度，即底部指示条的宽度  
    private int bmpWidth = 0;
    private CardZhekouFragment cardZhekouFragment;
    private CardGouwuFragment cardGouwuFragment;
    private CardCouponsFragment cardCouponsFragment;
	private FragmentManager fragmentManager;
	private String flag;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.card);  
        initView();
        fragmentManager = getSupportFragmentManager();
        // Looking fragments up by tag lets ones restored after the activity is recreated be reused
        // instead of added again; the tags must match those passed to transaction.add in
        // setTabSelection.
        cardGouwuFragment = (CardGouwuFragment) fragmentManager.findFragmentByTag("gouwu");
        cardZhekouFragment = (CardZhekouFragment) fragmentManager.findFragmentByTag("zhekou");
        cardCouponsFragment = (CardCouponsFragment) fragmentManager.findFragmentByTag("coupons");
        flag = getIntent().getStringExtra("flag");
        // The null check comes first because the extra is absent when the activity is opened
        // without a flag, and any value other than "coupons" falls back to tab 0.
        if (flag!=null&&flag.equals("coupons")) {
        	onClick(gouwuquan);
		}else {
			onClick(shouji); 
		}
    } 
	private void initView()  
    { 	
        //初始化位图，设置偏移量 
        offset = getWindowManager().getDefaultDisplay().getWidth()/3; 
        bmpWidth = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_bg).getWidth();
        Matrix matrix = new Matrix();
        matrix.postTranslate(0, 0);  
        cursor = (ImageView) this.findViewById(R.id.cursor);   
        cursor.setImageMatrix(matrix); 
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        // Sizing the cursor to one third makes it exactly one tab wide.
        lp.width = offset;
        cursor.setLayoutParams(lp);

        back = (ImageView) this.findViewById(R.id.back);
        back.setOnClickListener(this);
        
        title = (TextView) this.findViewById(R.id.title);
        title.setText("我的卡券");
        
        search = (LinearLayout) findViewById(R.id.search);
        search.setOnClickListener(this);
        search.setVisibility(View.GONE);
        
        shouji = (LinearLayout) this.findViewById(R.id.shouji);   
        xiugai = (LinearLayout) this.findViewById(R.id.xiugei);   
        gouwuquan = (LinearLayout) this.findViewById(R.id.gouwuquan);   
        shouji.setOnClickListener(this);  
        xiugai.setOnClickListener(this);  
        gouwuquan.setOnClickListener(this);  
        shouji_text = (TextView) this.findViewById(R.id.shouji_text); 
        xiugai_text = (TextView) this.findViewById(R.id.xiugei_text); 
        gouwuquan_text = (TextView) this.findViewById(R.id.gouwuquan_text); 

    }
	
	@Override 
    public void onClick(View view) {
        switch(view.getId())  
        {
        case R.id.back:
        	//回退
        	Timer timer = new Timer();
			// finish runs 400 ms after the tap, from the Timer's own thread rather than at once.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					finish();
				}
			}, 400);
            break;
        case R.id.shouji:
        	// Tab 0 shows CardGouwuFragment, tab 1 CardZhekouFragment and tab 2
        	// CardCouponsFragment.
        	setTabSelection(0);
            break;
        case R.id.xiugei:
        	setTabSelection(1);
        	break;
        case R.id.gouwuquan:
        	setTabSelection(2);
        	break;
        }
    }
	
	private void setTabSelection(int item)
    {  
        //重置颜色和图片
        clearSelection();  
        //开启一个Fragment事务  
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //先隐藏掉所有的Fragment，以防有多个Fragment显示在界面上的情况  
        hideFragment(transaction); 
        // Read before the switch updates index, so this is the cursor's previous position; going
        // from tab 0 to tab 2 on a 1080 px screen animates from 0 to 720.
        int one = offset*index; 
        switch(item)   
        {  
        case 0:   
            index = 0;  
            //更改字体颜色
            shouji_text.setTextColor(getResources().getColor(R.color.jinghuang)); 
            if(cardGouwuFragment == null){   
            	cardGouwuFragment = new CardGouwuFragment();   
                transaction.add(R.id.main_frame, cardGouwuFragment, "gouwu");  
            }else{  
                transaction.show(cardGouwuFragment);   
            }
            break;  
        case 1:  
            index = 1;  
            xiugai_text.setTextColor(getResources().getColor(R.color.jinghuang)); 
            if(cardZhekouFragment == null){   
                cardZhekouFragment = new CardZhekouFragment();   
                transaction.add(R.id.main_frame, cardZhekouFragment, "zhekou");   
            }else{   
                transaction.show(cardZhekouFragment); 
            }
            break;  
        case 2:   
            index = 2;  
            gouwuquan_text.setTextColor(getResources().getColor(R.color.jinghuang)); 
            if(cardCouponsFragment == null){   
            	cardCouponsFragment = new CardCouponsFragment();   
                transaction.add(R.id.main_frame, cardCouponsFragment, "coupons");   
            }else{   
                transaction.show(cardCouponsFragment);   
            }
            break;
        }
         //底部指示条动画
        int two = offset*index;
        Animation animation = new TranslateAnimation(one, two, 0, 0);
        // A TranslateAnimation does not move the view itself, so fill-after keeps the cursor drawn
        // at its end position, which matches the offset*index start used by the next switch.
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursor.startAnimation(animation);
        //提交事务 
        transaction.commit();     
    }

	private void hideFragment(FragmentTransaction transaction) {
        //隐藏所有Fragment 
        if(cardGouwuFragment != null){
        	transaction.hide(cardGouwuFragment); 
        }   
        if(cardZhekouFragment != null){
        	transaction.hide(cardZhekouFragment); 
        }
        if(cardCouponsFragment != null){
        	transaction.hide(cardCouponsFragment); 
        }
    }
	//重置
	private void clearSelection()
	{  
		xiugai_text.setTextColor(Color.WHITE);  
		shouji_text.setTextColor(Color.WHITE);  
		gouwuquan_text.setTextColor(Color.WHITE);  
	}  
    
	/**
	 * @param req 请求数据
	 * @param index 切换fragment选择参数
	 */
	@Override
	public void Message(int type, boolean isVisibility, RequestVo req,
			final int index) {
		getDataFromServer(type, isVisibility, req, new DataCallback<Object>() {
			@Override
			public void processData(Object paramObject,boolean paramBoolean) {
				// Index 0 feeds the gouwu fragment and index 1 the zhekou fragment; any other
				// index, and a fragment not yet created, drops the result.
				switch (index) {
				case 0:
					if (cardGouwuFragment!=null) {
						cardGouwuFragment.getData(paramObject);
					}
					break;
				case 1:
					if (cardZhekouFragment!=null) {
						cardZhekouFragment.getData(paramObject);
					}
					break;
				default:
					break;
				}
				
			}
		});
	}
	@Override
	public void goHome() {
	}
	@Override
	public void updateProCount(int count) {
	}
	@Override
	public void goCateGory() {
	}
	/**
	 * 优惠劵筛选回调接口
	 */
	@Override
	public void itemOnclick(String result) {
		// Needs the coupons tab to have been opened, since cardCouponsFragment stays null until
		// setTabSelection(2) creates it or it is restored by tag.
		cardCouponsFragment.tvFilter.setText(result);
	}

}
