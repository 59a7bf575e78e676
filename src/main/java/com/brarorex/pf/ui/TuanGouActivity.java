/*
 * Shows the group-buy category list fetched from the server and sends the user on to
 * TuanGouListsActivity, either by tapping a category or by searching. onCreate builds the views
 * first so the adapter exists, then requests the list. The callback refills the groups list in
 * place and notifies the adapter, which holds that same list. Both navigation paths send the whole
 * groups list, a flag ("0" for a category tap, "1" for a search) and a typeIndex.
 */
package com.brarorex.pf.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.adapter.TuanGouAdapter;
import com.brarorex.pf.net.RequestVo;
import com.brarorex.pf.parse.GroupListParser;
import com.brarorex.pf.util.ToastUtils;
import com.brarorex.pf.vo.Group;
import com.brarorex.pf.vo.GroupList;

import java.util.ArrayList;

public class TuanGouActivity extends BaseActivity implements View.OnClickListener{
    private ListView listview;
    private TuanGouAdapter adapter;
    /**
     * The adapter is given this exact list, so it is refilled with clear/addAll and never
     * reassigned; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<Group> groups = new ArrayList<Group>();
    private Context mContext;
    private Button back;
    private TextView title;
    private Button rightBtn;
    
    private Button search;
    private EditText edittext;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuangou);
        mContext = this;
        
        // Must run before the request is made, because processData calls notifyDataSetChanged on
        // the adapter that initView creates.
        initView();
        
        RequestVo reqVo = new RequestVo();
        reqVo.requestUrl = "http://api.shop.example/api/tuan/index";
        reqVo.parserJson = new GroupListParser();
        getDataFromServer(0, true, reqVo,
                new DataCallback<GroupList>() {

                    @Override
                    public void processData(GroupList paramObject, boolean paramBoolean) {
                        // A null response or a null group list leaves the current rows untouched
                        // rather than clearing them.
                        if(paramObject != null){
                            if(paramObject.getGroupbylist() != null){
                                groups.clear();
                                groups.addAll(paramObject.getGroupbylist());
                                adapter.notifyDataSetChanged();
                            }
                        }
                        
                    }
                });
    }
    
    private void initView(){
        back = (Button)findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        rightBtn = (Button)findViewById(R.id.rightBtn);
        rightBtn.setVisibility(View.INVISIBLE);
        title = (TextView)findViewById(R.id.title);
        title.setText(getString(R.string.tuangou));
        
        listview = (ListView)findViewById(R.id.listview);
        adapter = new TuanGouAdapter(mContext, groups);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                Group group = (Group) arg0.getItemAtPosition(arg2);
                if (group != null) {
                    Intent intent = new Intent(mContext, TuanGouListsActivity.class);
                    intent.putExtra("flag", "0");
                    // arg2 is the tapped row position, so tapping the third row sends typeIndex 2
                    // together with the same groups list.
                    intent.putExtra("typeIndex", arg2);
                    intent.putExtra("title", group.getTitle());
                    intent.putExtra("strCid", group.getValue());
                    // ArrayList is Serializable, so this resolves to the putExtra(String,
                    // Serializable) overload; the Group elements must be serializable for the
                    // extra to be written.
                    intent.putExtra("groups", groups);
                    startActivity(intent);
                }
            }
        });
        
        //搜索功能
        search = (Button)findViewById(R.id.search);
        search.setOnClickListener(this);
        
        //光标移到文字末尾
        edittext = (EditText)findViewById(R.id.edittext);
        // Puts the cursor after any text the layout preloads; with empty text the selection is
        // position 0.
        String content = edittext.getText().toString();
        edittext.setSelection(content.length());
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.search:           //搜索跳转到同一个页面，
            // Trimmed first, so input of only spaces counts as empty and shows the toast instead
            // of opening the list screen.
            String searchWord = edittext.getText().toString().trim();
            if(searchWord.length() == 0){
                ToastUtils.show(mContext, "请输入关键字！");
                break;
            }
            Intent intent = new Intent(mContext, TuanGouListsActivity.class);
            intent.putExtra("searchWord", searchWord);
            intent.putExtra("flag", "1");
            intent.putExtra("groups", groups);
            // A search always starts at typeIndex 0, unlike a category tap, which sends the tapped
            // position.
            intent.putExtra("typeIndex", 0);
            startActivity(intent);
            break;

        default:
            break;
        }
        
    }

}
