/*
 * Shows one picture full screen, loaded by afinal's FinalBitmap from the "picpath" extra, and
 * closes with a fade when the layout is tapped or back is pressed.
 */
package com.brarorex.pf.wm.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.ui.BaseActivity;

import net.tsz.afinal.FinalBitmap;

public class ShowPicActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener{

    private ImageView imageView;
    private RelativeLayout allLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_pic);
        allLayout = (RelativeLayout)findViewById(R.id.all_rl);
        imageView = (ImageView)findViewById(R.id.imageview);
        // Taps anywhere on the root layout reach onClick, which closes the screen.
        allLayout.setOnClickListener(this);
        Intent intent =getIntent();
        // getExtras() must be non-null, so callers have to start this screen with a "picpath"
        // extra, as ShowFoodActivitiy does.
        String filepath = intent.getExtras().getString("picpath");
        FinalBitmap bitmapHelper = FinalBitmap.create(this);
        bitmapHelper.display(imageView,filepath );
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.hold,R.anim.alpha_fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the fade-out instead of the default transition; the method then
        // returns false for every key, back included.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.hold,R.anim.alpha_fade_out);

        }
        return false;
    }

    @Override
    protected void onResume(){
        Log.i("MealBox","ShowPicActivity");
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    protected void onPause(){
        Log.i("MealBox","ShowPicActivity");
        super.onPause();
        StatService.onPause(this);
    }
}
