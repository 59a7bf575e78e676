/*
 * Shows the "personal center" tab: it inflates its layout, sets the title, and wires four rows to
 * open other screens. The phone row opens CallPhoneActivity with a slide-from-bottom animation.
 * The address row opens AddressListActivity. The help and FAQ rows open FwWebActivity with a title
 * and a BaseUrl page passed as extras. Resume and pause are reported to Baidu StatService for page
 * statistics.
 */
package com.brarorex.pf.fw.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.ui.personal.AddressListActivity;
import com.brarorex.pf.fw.ui.personal.CallPhoneActivity;
import com.brarorex.pf.fw.ui.personal.FwWebActivity;

public class FwMineFragment extends Fragment implements View.OnClickListener {
    private TextView tv_title;
    private RelativeLayout rel_address;
    private RelativeLayout rly_q_a;
    private RelativeLayout rly_help;
    private TextView tv_phone;
    private View view;

    /**
     * Set in onCreateView, so it is valid only once the view has been created; onClick uses it to
     * start some screens.
     */
    private FragmentActivity context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept because init looks up every row through it.
        view = inflater.inflate(R.layout.fw_fragment_mine, container, false);
        context = getActivity();
        init();

        return view;
    }

    /**
     * This only delegates to the superclass and adds no behavior.
     */
    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void init() {
        tv_title = (TextView) view.findViewById(R.id.tv_fw_title);
        tv_title.setText("个人中心");
        rel_address = (RelativeLayout) view.findViewById(R.id.rel_address);
        rel_address.setOnClickListener(this);
        rly_q_a = (RelativeLayout) view.findViewById(R.id.rly_q_a);
        rly_q_a.setOnClickListener(this);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_phone.setOnClickListener(this);
        rly_help = (RelativeLayout) view.findViewById(R.id.rly_help);
        rly_help.setOnClickListener(this);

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

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // 电话
            case R.id.tv_phone:
                intent = new Intent();
                intent.setClass(getActivity(), CallPhoneActivity.class);
                context.startActivity(intent);
                context.overridePendingTransition(R.anim.push_bottom_in,
                        R.anim.push_bottom_out);
                break;
            // 地址
            case R.id.rel_address:
                intent = new Intent();
                intent.setClass(getActivity(), AddressListActivity.class);
                startActivity(intent);
                break;
            case R.id.rly_help:
                intent = new Intent();
                intent.setClass(context, FwWebActivity.class);
                // The page title and address are passed under the keys "title" and "url".
                intent.putExtra("title", "服务帮助");
                intent.putExtra("url", BaseUrl.webHelp);
                startActivity(intent);

                break;
            // The switch has no default case, so clicks from any other id are ignored.
            case R.id.rly_q_a:
                intent = new Intent();
                intent.setClass(context, FwWebActivity.class);
                intent.putExtra("title", "常见问题");
                intent.putExtra("url", BaseUrl.webQA);
                startActivity(intent);
                break;
        }
    }
}
