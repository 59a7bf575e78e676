/*
 * A menu screen with three rows: back closes it, the feedback row opens FeedBackActivity and the
 * FAQ row opens FAQActivity. init makes the activity the click listener for all three rows, and
 * onClick dispatches on the view id. onResume and onPause report the page to StatService.
 */
package com.brarorex.pf.wm.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.ui.BaseActivity;

public class HelpFeedBackActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout relBack;
    private RelativeLayout relFeedback,relFAQ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpfeedback);
        init();
    }


    private void init() {
        relBack = (RelativeLayout) this.findViewById(R.id.rel_back_helpfeedback);
        relBack.setOnClickListener(this);

        relFeedback = (RelativeLayout) this.findViewById(R.id.rel_feedback_helpfeedback);
        relFeedback.setOnClickListener(this);

        relFAQ = (RelativeLayout) this.findViewById(R.id.rel_FAQ_helpfeedback);
        relFAQ.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Shared by the two navigation cases; it stays null in the back case, which only finishes.
        Intent i = null;
        switch (v.getId()) {

            case R.id.rel_back_helpfeedback:
                finish();
                break;

            case R.id.rel_feedback_helpfeedback:
                i = new Intent(this, FeedBackActivity.class);
                this.startActivity(i);
                break;

            case R.id.rel_FAQ_helpfeedback:
                i = new Intent(this, FAQActivity.class);
                this.startActivity(i);
                break;

        }
    }

    @Override
    protected void onResume() {
        Log.i("速购私厨", "HelpFeedBackActivity");
        super.onResume();
        // Must be matched by StatService.onPause in onPause so the statistics service can close
        // each page visit.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        Log.i("速购私厨", "HelpFeedBackActivity");
        super.onPause();
        StatService.onPause(this);
    }
}
