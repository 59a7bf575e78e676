/*
 * Lists the user's saved addresses and lets them be picked, edited, added or deleted. The
 * launching intent's "activity" extra sets the mode. In mode 0 the list is refetched from the
 * server on every onResume. In mode 1 the list starts from the addList extra and results go back
 * to the caller through setResult with an "opera" code: 1 for added, 2 for picked, 3 for edited.
 * MyAdapter draws addList, and each row's more view opens the shared PopupAddress, whose edit and
 * delete actions start NewAddressActivity or confirm and call deleteAddNet. getNetData replaces
 * addList and deleteAddNet shrinks it; after each change initListView rebuilds the adapter.
 */
package com.brarorex.pf.wm.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.wm.model.BaseEntity;
import com.brarorex.pf.wm.model.parse.person.AllAddressParse;
import com.brarorex.pf.wm.model.parse.person.DeleteAddParse;
import com.brarorex.pf.wm.model.vo.main.AreaInfo;
import com.brarorex.pf.wm.model.vo.person.Address;
import com.brarorex.pf.wm.model.vo.person.AllAddress;
import com.brarorex.pf.wm.net.BaseUrl;
import com.brarorex.pf.wm.net.RequestVo;
import com.brarorex.pf.wm.overall.interfaces.AskListener;
import com.brarorex.pf.wm.overall.util.MySharedPreferences;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.ui.BaseActivity;
import com.brarorex.pf.wm.ui.order.ConfirmOrderActivity;
import com.brarorex.pf.wm.view.DialogAsk;
import com.brarorex.pf.wm.view.PopupAddress;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAddressActivity extends BaseActivity {
    private RelativeLayout rly_loading;
    private ListView lv_my_add;
    private PopupAddress popup;


    /**
     * userId is read once in onCreate and sent with every fetch and delete; errorContent is the
     * toast shown when a request fails.
     */
    private String userId = "", errorContent = "网络错误，请从新操作~";
    private DialogAsk dialogAsk;
    private AreaInfo areaInfo;
    /**
     * These request codes let onActivityResult tell an add result (1) from an edit result (20);
     * both are used only in mode 1.
     */
    private final int REQ_CODE_ADD = 1;
    private final int REQ_CODE_FIX = 20;

    /**
     * Reads the activity's addList field directly and keeps no copy, so the list shows changes
     * only after initListView installs a fresh adapter.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (addList != null) ? addList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (addList != null) ? addList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Holder pattern: a recycled row keeps its ViewHolder in the view tag, so findViewById
            // runs only when a row is first inflated.
            ViewHolder holder = null;
            // Captures the row index at bind time; the delete confirmation passes it to
            // deleteAddNet to remove that entry from addList.
            final int pos = position;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_address, null);

                holder.tv_name = (TextView) view.findViewById(R.id.tv_add_name);
                holder.tv_phone = (TextView) view.findViewById(R.id.tv_add_phone);
                holder.tv_detail = (TextView) view.findViewById(R.id.tv_add_detail);
                holder.rly_more = (RelativeLayout) view.findViewById(R.id.rly_add_more);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // No null check here, unlike getItem: getView is only reached when getCount is above
            // zero, and that needs a non-null addList.
            final Address address = addList.get(position);

            holder.tv_name.setText(address.getUser_info().getAddress_user_name());
            holder.tv_phone.setText(address.getUser_info().getAddress_user_phone());
            // Joins city, area and street with single spaces, e.g. city "A", area "B" and street
            // "C 5" give "A B C 5".
            holder.tv_detail.setText(address.getCity_name()+" "+address.getArea_name()+" "+address.getUser_info().getAddress_user_address());

            final View more = holder.rly_more;
            // A new listener is attached on every bind, capturing this row's address. Each tap
            // gives the shared popup a fresh PopupListener, so its actions apply to the row last
            // tapped.
            holder.rly_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PopupAddress.PopupListener listener = new PopupAddress.PopupListener() {

                        @Override
                        public void fixAdd() {
                            Intent i = new Intent();
                            i.putExtra("address", address);
                            i.setClass(MyAddressActivity.this, NewAddressActivity.class);
                            // In mode 1 the edit screen is started for a result so the edited
                            // address can be passed back through REQ_CODE_FIX; in mode 0 it starts
                            // normally and onResume reloads the list afterwards.
                            if (fromActivity == 1) {
                                i.putExtra("areaInfo", areaInfo);
                                i.putExtra("activity", fromActivity);
                                startActivityForResult(i, REQ_CODE_FIX);
                            } else
                                startActivity(i);
                            popup.dismiss();
                        }

                        @Override
                        public void deleteAdd() {
                            AskListener askListener = new AskListener() {

                                @Override
                                public void confirm() {
                                    // Deletion starts only from confirm in DialogAsk; cancel
                                    // leaves the list untouched.
                                    String addId = address.getId();
                                    deleteAddNet(addId, pos);
                                }

                                @Override
                                public void cancel() {
                                }
                            };
                            // Kept in a field so deleteAddNet can dismiss it once the server
                            // confirms the delete.
                            dialogAsk = new DialogAsk(MyAddressActivity.this, askListener);
                            dialogAsk.setTitleText("确认删除该地址吗？");
                            dialogAsk.show();
                            // The popup closes at once, while the confirmation dialog stays up.
                            popup.dismiss();
                        }
                    };
                    popup.setPopuListner(listener);
                    popup.showAsDropDown(more);
                }
            });
            return view;
        }

        class ViewHolder {
            TextView tv_name, tv_phone, tv_detail;
            RelativeLayout rly_more;
        }
    }


    private ArrayList<Address> addList = null;
    private int fromActivity = 0; // 0 从个人中心跳转 1 从购物车跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_add);
        // Read before getIntents, init and getData, so every request built later carries it; it is
        // an empty string when no user id is stored.
        userId = MySharedPreferences.getString(getApplicationContext(), MySharedPreferences.userId, "");
        // Must run before init, which registers the item-click handler only when fromActivity is
        // 1, and before getData, which shows the addList taken from the intent.
        getIntents();
        init();
        getData();

    }

    @Override
    protected void onResume() {
        Log.i("速购私厨", "MyAddressActivity");
        super.onResume();
        StatService.onResume(this);
        // Closes a popup still open from before leaving the screen, e.g. after returning from
        // NewAddressActivity.
        if (popup.isShowing())
            popup.dismiss();
        // Only mode 0 refetches; mode 1 keeps the addList that arrived in the intent.
        if (fromActivity == 0) {
            rly_loading.setVisibility(View.VISIBLE);
            RequestVo reqVo = setPostData();
            getNetData(reqVo);
        }
    }

    /**
     * Repeats onResume's reload for mode 0 and does nothing in mode 1; it takes a View, the
     * signature layout onClick handlers use.
     */
    public void refresh(View v) {
        if (fromActivity == 0) {
            rly_loading.setVisibility(View.VISIBLE);
            RequestVo reqVo = setPostData();
            getNetData(reqVo);
        }
    }

    /**
     * Shows intent-supplied addresses at once. A missing or empty list leaves the ListView without
     * an adapter until a fetch fills addList.
     */
    private void getData() {
        if (addList != null && addList.size() > 0)// 之前有地址
            initListView();

    }

    private RequestVo setPostData() {
        RequestVo reqVo = new RequestVo();
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("userid", userId);
        reqVo.reqMap = hm;
        reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.getAllAdd;
        reqVo.parserJson = new AllAddressParse();
        return reqVo;
    }

    protected void getNetData(RequestVo reqVo) {
        getDataFromServer(1, reqVo, new DataCallback<AllAddress>() {

            @Override
            public void processData(AllAddress allAddress, boolean result) {
                rly_loading.setVisibility(View.GONE);
                // A false result means the request itself failed: the error view and a generic
                // toast are shown. A true result whose result field is not "1" is a server
                // refusal, and the server's own msg is toasted.
                if (!result) {
                    rly_error.setVisibility(View.VISIBLE);
                    ToastUtil.show(getApplicationContext(), errorContent);
                } else if (result) {
                    rly_error.setVisibility(View.GONE);
                    // Only "1" counts as success, and addList is then replaced as a whole by the
                    // server's data.
                    if (allAddress.getResult().equals("1")) {
                        addList = allAddress.getData();
                        initListView();
                    } else {
                        ToastUtil.show(getApplicationContext(), allAddress.getMsg());
                    }
                }
            }
        });
    }

    private void initListView() {
        // Installs a new adapter on every change instead of notifying the old one, since MyAdapter
        // reads addList directly.
        MyAdapter adapter = new MyAdapter();
        lv_my_add.setAdapter(adapter);
    }

    public void cancel(View v) {
        this.finish();
    }

    /**
     * Always passes the mode. In mode 1 it also forwards areaInfo and waits for REQ_CODE_ADD; in
     * mode 0 it starts normally and the next onResume fetch shows the new address.
     */
    public void toNewAdd(View v) {
        Intent i = new Intent();
        i.setClass(getApplicationContext(), NewAddressActivity.class);
        i.putExtra("activity", fromActivity);
        if (fromActivity == 1) {
            i.putExtra("areaInfo", areaInfo);
            startActivityForResult(i, REQ_CODE_ADD);
        } else
            startActivity(i);
    }

    /**
     * Posts addrid and userid to the delete URL; on success it removes index pos from addList and
     * rebuilds the list. In mode 1 it also removes the same index from
     * ConfirmOrderActivity.ableAddList and clears orderAddress when pos is 0, so both lists must
     * share the same order. Deleting row 2, for example, removes index 2 from each.
     */
    public void deleteAddNet(String AddId, final int pos) {
        final WaitingDialog wd = new WaitingDialog(this);
        wd.show();
        RequestVo reqVo = new RequestVo();
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("addrid", AddId);
        hm.put("userid", userId);
        reqVo.reqMap = hm;
        reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.delAddr;
        reqVo.parserJson = new DeleteAddParse();
        getDataFromServer(1, reqVo, new DataCallback<BaseEntity>() {

            @Override
            public void processData(BaseEntity ret, boolean result) {
                // Dismissed before the result is checked, so the spinner closes on failure too.
                wd.dismiss();
                if (!result) {
                    ToastUtil.show(getApplicationContext(), errorContent);
                } else if (result) {
                    if (ret.getResult().equals("1")) {
                        addList.remove(pos);
                        initListView();
                        if (fromActivity == 1) {
                            if (ConfirmOrderActivity.ableAddList != null)
                                ConfirmOrderActivity.ableAddList.remove(pos);
                            if (pos == 0)
                                ConfirmOrderActivity.orderAddress = null;
                        }
                        // Reached only on success; on failure the confirmation dialog stays open
                        // behind the toast.
                        dialogAsk.dismiss();
                    } else {
                        ToastUtil.show(getApplicationContext(), ret.getMsg());
                    }
                }
            }
        });
    }

    private RelativeLayout rly_error;

    /**
     * Runs after getIntents so fromActivity is already known, and creates the popup that onResume
     * checks.
     */
    private void init() {
        lv_my_add = (ListView) findViewById(R.id.lv_my_add);
        rly_loading = (RelativeLayout) findViewById(R.id.rel_loading);
        rly_error = (RelativeLayout) findViewById(R.id.rly_error);
        // One popup, created with the application context, shared by every row.
        popup = new PopupAddress(getApplicationContext());

        if (fromActivity == 1) {
            lv_my_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                    // Registered only in mode 1: tapping a row sends that address back with opera
                    // 2 and closes the screen.
                    if (addList.get(pos) != null) {
                        Intent i = new Intent();
                        i.putExtra("address", addList.get(pos));
                        i.putExtra("opera", 2); // 选地址
                        setResult(RESULT_OK, i);
                        MyAddressActivity.this.finish();
                    }
                }
            });
        }
    }

    // 用于添加或修改地址返回的参数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result from NewAddressActivity is passed on to the caller with an opera code added,
        // and this screen closes too. A cancelled result or a null intent leaves it open.
        if (requestCode == REQ_CODE_ADD && resultCode == RESULT_OK && intent != null) {
            intent.putExtra("opera", 1); // 新增加的地址
            setResult(RESULT_OK, intent);
            this.finish();
        }
        if (requestCode == REQ_CODE_FIX && resultCode == RESULT_OK && intent != null) {
            intent.putExtra("opera", 3); // 修改的地址
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    private void getIntents() {
        Intent i = getIntent();
        // The unchecked cast yields null when the extra is absent; getData then shows nothing, and
        // in mode 0 onResume fills the list.
        addList = (ArrayList<Address>) i.getSerializableExtra("addList");
        fromActivity = i.getIntExtra("activity", 0);
        if (fromActivity == 1) {
            // areaInfo is read only in mode 1, where it is forwarded to NewAddressActivity.
            areaInfo = (AreaInfo) i.getSerializableExtra("areaInfo");
        }

    }

    @Override
    protected void onPause() {
        Log.i("速购私厨", "MyAddressActivity");
        super.onPause();
        // Paired with StatService.onResume in onResume so each page visit is closed in the
        // statistics service.
        StatService.onPause(this);
    }
}
