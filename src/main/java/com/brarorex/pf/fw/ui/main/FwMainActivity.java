/*
 * Runs the service section's main screen: a bottom bar of four tabs (home, category, order, mine)
 * over a shared fragment container, plus a right-hand DrawerLayout that holds two filter panels.
 * The static postison records the chosen tab; tab clicks set it, onResume reapplies it through
 * setPosition, and finish resets it. setPosition restyles the bar and calls selectFragment, which
 * adds fragments on first use and then only shows or hides them. The category panel loads all
 * categories from the server once, splits them into parents and children by parentid, and pushes
 * the chosen child id into FwCategoryFragment. The order panel is filled by FwOrderFragment
 * through observer, and its choice is pushed back with setCategoryId.
 */
package com.brarorex.pf.fw.ui.main;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.brarorex.pf.R;
import com.brarorex.pf.fw.model.parse.main.CategoriesParse;
import com.brarorex.pf.fw.model.vo.main.Categories;
import com.brarorex.pf.fw.model.vo.main.Category;
import com.brarorex.pf.fw.model.vo.order.OrderCategory;
import com.brarorex.pf.fw.net.BaseUrl;
import com.brarorex.pf.fw.net.RequestVo;
import com.brarorex.pf.fw.ui.BaseActivity;
import com.brarorex.pf.fw.ui.adapter.OrderFilterAdapter;
import com.brarorex.pf.fw.ui.adapter.RecommendFilterAdapter;
import com.brarorex.pf.fw.ui.adapter.ServiceFilterAdatper;
import com.brarorex.pf.wm.overall.util.ToastUtil;
import com.brarorex.pf.wm.view.WaitingDialog;

import java.util.ArrayList;
import java.util.List;

public class FwMainActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout tab_category;
	private LinearLayout tab_home;
	private LinearLayout tab_mine;
	private LinearLayout tab_order;

	private ImageView img_tab_category;
	private ImageView img_tab_home;
	private ImageView img_tab_mine;
	private ImageView img_tab_order;

	private TextView tv_tab_category;
	private TextView tv_tab_home;
	private TextView tv_tab_mine;
	private TextView tv_tab_order;

	private DrawerLayout drawerLayout;


	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;

	private FwHomeFragment homeFragment;
	private FwCategoryFragment categoryFragment;
	private FwOrderFragment orderFragment;
	private FwMineFragment mineFragment;
	//筛选视图
	private ScrollView sv_category;

	private ScrollView sv_order;
	private GridView orderGridView;

	private GridView parentGridView;
	private GridView childGridView;
	private ServiceFilterAdatper parentAdapter;
	private RecommendFilterAdapter childAdapter;
	private OrderFilterAdapter orderadapter;

	private WaitingDialog wd;

	/**
	 * All categories from the server are cached here. The adapters get these same list objects, so
	 * the lists are only cleared and refilled in place, never reassigned.
	 */
	private List<Category> totalCategories = new ArrayList<Category>();
	private List<Category> parentCategories = new ArrayList<Category>();
	private List<Category> tempCategories = new ArrayList<Category>();
	
	/**
	 * "" and -1 mean "nothing chosen". submitCategory needs both parentId and selectCid to be
	 * non-empty.
	 */
	private String parentId = "";
	private int parentPos = -1;
	private String selectCid = "";

	private List<OrderCategory> orderCategories = new ArrayList<OrderCategory>();
    private String orderCid = "";
    /**
     * Being static, the value is shared by every instance of this activity. 1 to 4 map to home,
     * category, order and mine; any other value only resets the tab styles.
     */
    public static int postison = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fw_main);


		wd = new WaitingDialog(this);
		init();

		fragmentManager = getSupportFragmentManager();
		// This transaction is used only by initHomeFragment. selectFragment begins a new one each
		// time, because a committed transaction cannot be reused.
		fragmentTransaction = fragmentManager.beginTransaction();
		initHomeFragment();

		initCategroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the stored tab on every resume, so coming back from another screen restores
		// it; on first launch this shows home again.
		setPosition(postison);
		// Resuming does not fire onHiddenChanged, so it is called by hand to rerun the order
		// fragment's becoming-visible logic.
		if (orderFragment != null && orderFragment.isVisible()) {
			orderFragment.onHiddenChanged(false);
		}
	}

	public void toMain(View v){
		postison = 2;
		setPosition(2);
	}

	/**
	 * All four tabs are first reset to their plain style, so only the chosen one ends up
	 * highlighted.
	 */
	private void setPosition(int pos){

		setTabColor();	
		switch (pos) {
		case 1:
			img_tab_home.setImageResource(R.drawable.tab_fw_1_pressed);
			tv_tab_home.setTextColor(getResources().getColor(R.color.fw_title));
			selectFragment(1);
			break;
		case 2:
			img_tab_category.setImageResource(R.drawable.tab_fw_2_press);
			tv_tab_category.setTextColor(getResources().getColor(R.color.fw_title));
			selectFragment(2);
			break;
		case 3:
			img_tab_order.setImageResource(R.drawable.tab_fw_3_pressed);
			tv_tab_order.setTextColor(getResources().getColor(R.color.fw_title));
			selectFragment(3);
			break;
		case 4:
			img_tab_mine.setImageResource(R.drawable.tab_fw_4_pressed);
			tv_tab_mine.setTextColor(getResources().getColor(R.color.fw_title));
			selectFragment(4);
			break;

		default:
			break;
		}
	}

	private void initCategroy() {
		sv_category = (ScrollView) findViewById(R.id.sv_category);
		sv_order = (ScrollView) findViewById(R.id.sv_order);
		orderGridView = (GridView) findViewById(R.id.mgv_order);
		parentGridView = (GridView) findViewById(R.id.mgv_service);
		childGridView = (GridView) findViewById(R.id.mgv_recommand);

		// Choosing a parent also clears the child choice and selectCid, because the old child
		// belongs to another parent. setChildData then rebuilds the child grid; for example,
		// choosing parent "5" fills tempCategories with every category whose parentid is "5".
		serviceFilterListener = new ServiceFilterAdatper.ServiceFilterListener() {

			@Override
			public void ServiceFilterOnClick(String parentid, int pos) {
				parentPos = pos;
				parentId = parentid;
				parentAdapter.setSelectedPosition(pos);
				parentAdapter.notifyDataSetChanged();
				if (childAdapter != null) {
					childAdapter.setSelectedPosition(-1);
				}
				selectCid = "";
				setChildData();
			}
		};
		parentAdapter = new ServiceFilterAdatper(this, parentCategories,
				serviceFilterListener);
		parentGridView.setAdapter(parentAdapter);

		recomendFilterListener = new RecommendFilterAdapter.RecommendFilterListener() {

			@Override
			public void RecommendFilterOnClick(String cid, int pos) {
				// This only records the child id; nothing reaches the fragment until
				// submitCategory.
				selectCid = cid;
				childAdapter.notifyDataSetChanged();
			}
		};
		childAdapter = new RecommendFilterAdapter(this, tempCategories,
				recomendFilterListener);
		childGridView.setAdapter(childAdapter);

		orderListener = new OrderFilterAdapter.OrderFilterListener() {

			@Override
			public void filterOnClick(String parentId, int pos) {
				// The id is stored and applied only when submitCategory or reSetCategory runs.
				orderCid = parentId;
				orderadapter.setSelectedPosition(pos);
				orderadapter.notifyDataSetChanged();


			}
		};
		orderadapter = new OrderFilterAdapter(this, orderCategories, orderListener);
		orderGridView.setAdapter(orderadapter);

	}
	
	private ServiceFilterAdatper.ServiceFilterListener serviceFilterListener;
	private RecommendFilterAdapter.RecommendFilterListener recomendFilterListener;
	private OrderFilterAdapter.OrderFilterListener orderListener;
	

	/**
	 * Only home is added here; the other three are created now but added lazily by selectFragment.
	 * The observer is set before the order fragment is ever added, so it is in place when that
	 * fragment reports categories.
	 */
	private void initHomeFragment() {
		homeFragment = new FwHomeFragment();
		fragmentTransaction.add(R.id.fw_main, homeFragment);
		categoryFragment = new FwCategoryFragment();
		orderFragment = new FwOrderFragment();
		orderFragment.setOrderCategoryObserver(observer);
		mineFragment = new FwMineFragment();
		fragmentTransaction.commit();

	}

	private void init() {
		tab_category = (LinearLayout) findViewById(R.id.lin_tab_category);
		tab_home = (LinearLayout) findViewById(R.id.lin_tab_home);
		tab_mine = (LinearLayout) findViewById(R.id.lin_tab_mine);
		tab_order = (LinearLayout) findViewById(R.id.lin_tab_order);

		img_tab_home = (ImageView) findViewById(R.id.img_tab1);
		img_tab_category = (ImageView) findViewById(R.id.img_tab2);
		img_tab_order = (ImageView) findViewById(R.id.img_tab3);
		img_tab_mine = (ImageView) findViewById(R.id.img_tab4);
		tv_tab_home = (TextView) findViewById(R.id.tv_tab1);
		tv_tab_category = (TextView) findViewById(R.id.tv_tab2);
		tv_tab_order = (TextView) findViewById(R.id.tv_tab3);
		tv_tab_mine = (TextView) findViewById(R.id.tv_tab4);

		tab_home.setOnClickListener(this);
		tab_category.setOnClickListener(this);
		tab_order.setOnClickListener(this);
		tab_mine.setOnClickListener(this);


		drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
		//关闭手势侧滑
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lin_tab_home:
			postison=1;
			setPosition(postison);
			break;
		case R.id.lin_tab_category:			
			postison=2;
			setPosition(postison);
			break;
		case R.id.lin_tab_order:
		    postison=3;
		    setPosition(postison);
			break;
		case R.id.lin_tab_mine:
			postison=4;
			setPosition(postison);
			break;

		default:
			break;
		}

	}

	private void selectFragment(int postion) {
		// Relocks the drawer on every tab switch and starts a fresh transaction.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		fragmentTransaction = fragmentManager.beginTransaction();
		switch (postion) {
		case 1:
			// Home is added in onCreate, so it needs no add check. The other fragments are hidden
			// only once they have been added.
			if (!homeFragment.isVisible()) {
				fragmentTransaction.show(homeFragment);
			}
			if(categoryFragment.isAdded()){
				fragmentTransaction.hide(categoryFragment);
			}
			if(orderFragment.isAdded()){
				fragmentTransaction.hide(orderFragment);
			}
			if(mineFragment.isAdded()){
				fragmentTransaction.hide(mineFragment);
			}
			fragmentTransaction.commit();
			break;
		case 2:			
			if(!categoryFragment.isAdded()){
				fragmentTransaction.add(R.id.fw_main, categoryFragment);
			}			
			fragmentTransaction.show(categoryFragment);
			
			// Home is hidden without a check because it is always added.
			fragmentTransaction.hide(homeFragment);
			if(orderFragment.isAdded()){
				fragmentTransaction.hide(orderFragment);
			}
			if(mineFragment.isAdded()){
				fragmentTransaction.hide(mineFragment);
			}
			fragmentTransaction.commit();
			break;
		case 3:
			if(!orderFragment.isAdded()){
				fragmentTransaction.add(R.id.fw_main, orderFragment);
			}			
			fragmentTransaction.show(orderFragment);
			fragmentTransaction.hide(homeFragment);
			if(categoryFragment.isAdded()){
				fragmentTransaction.hide(categoryFragment);
			}
			if(mineFragment.isAdded()){
				fragmentTransaction.hide(mineFragment);
			}
			fragmentTransaction.commit();
			break;
		case 4:
			if(!mineFragment.isAdded()){
				fragmentTransaction.add(R.id.fw_main, mineFragment);
			}
			fragmentTransaction.show(mineFragment);
			fragmentTransaction.hide(homeFragment);
			if(categoryFragment.isAdded()){
				fragmentTransaction.hide(categoryFragment);
			}
			if(orderFragment.isAdded()){
				fragmentTransaction.hide(orderFragment);
			}
			// The mine tab uses commitAllowingStateLoss, which does not throw after state is
			// saved, while the other cases use commit, which does.
			fragmentTransaction.commitAllowingStateLoss();
			break;
			

		default:
			break;
		}

	}
	
	
	private void setTabColor() {
		img_tab_category.setImageResource(R.drawable.tab_fw_2);
		img_tab_home.setImageResource(R.drawable.tab_fw_1);
		img_tab_order.setImageResource(R.drawable.tab_fw_3);
		img_tab_mine.setImageResource(R.drawable.tab_fw_4);
		tv_tab_home.setTextColor(getResources().getColor(R.color.fw_txt_666666));
		tv_tab_category.setTextColor(getResources().getColor(
				R.color.fw_txt_666666));
		
		tv_tab_order.setTextColor(getResources().getColor(R.color.fw_txt_666666));
		tv_tab_mine.setTextColor(getResources().getColor(R.color.fw_txt_666666));

	}
	
	
	public void cancel(View v){
		finish();
	}
	
	public void submit(View v){
		// Opens the filter panel that matches the visible fragment; on home or mine, getFragPos
		// returns 1 and nothing happens.
		int pos = getFragPos();
		if(pos==2){
			openCatDrawer();
		}
		if(pos==3){
			openOrderDrawer();
		}
	}
	private void openOrderDrawer(){
		sv_category.setVisibility(View.GONE);
		sv_order.setVisibility(View.VISIBLE);
		drawerLayout.openDrawer(Gravity.RIGHT);
		// The grid is refreshed only after the observer has delivered items.
		if(orderCategories!=null&&orderCategories.size()>0){
			orderadapter.notifyDataSetChanged();
		}
	}
	private void openCatDrawer(){
		sv_category.setVisibility(View.VISIBLE);
		sv_order.setVisibility(View.GONE);
		drawerLayout.openDrawer(Gravity.RIGHT);
		// Categories are fetched once per activity; later openings reuse the cached list.
		if(totalCategories!=null&&totalCategories.size()>0){
			setGridViewData();			
		}else{
			getCategoriesData();
		}
	}
	
	/**
	 * Category: clears every selection and the child list, then reloads the category fragment with
	 * selectCid "". Order: empties orderCid and reloads the order fragment. Either way the drawer
	 * closes.
	 */
	public void reSetCategory(View v){
		int pos = getFragPos();
		if(pos==2){
			parentPos = -1;
			parentId = "";
			selectCid = "";
			parentAdapter.setSelectedPosition(parentPos);
			childAdapter.setSelectedPosition(-1);
			parentAdapter.notifyDataSetChanged();
			tempCategories.clear();
			childAdapter.notifyDataSetChanged();
			setCategroyFragment();
			drawerLayout.closeDrawers();
		}else if(pos==3){
			orderCid = "";
			orderFragment.setCategoryId(orderCid);
			orderFragment.getNetData();
			drawerLayout.closeDrawers();
		}
		
	}
	
	public void submitCategory(View v){
		int pos = getFragPos();
		if(pos==2){
			// Both a parent and a child must be chosen; otherwise a toast asks for the missing
			// choice and the drawer stays open.
			if(parentId!=null && !"".equals(parentId)){
				if(selectCid!=null && !"".equals(selectCid)){
					setCategroyFragment();
					drawerLayout.closeDrawers();
				}else{
					ToastUtil.show(this, "请选择需求");
				}
			}else{
				ToastUtil.show(this, "请选择服务");
			}
		}else if(pos==3){
			orderFragment.setCategoryId(orderCid);
			orderFragment.getNetData();
			drawerLayout.closeDrawers();
		}
		
	}
	/**
	 * 获取分类信息
	 *
	 */
	private void getCategoriesData(){
        // The dialog is dismissed first in the callback, so it also closes when the response is
        // null or has no data.
        wd.show();
		RequestVo reqVo = new RequestVo();
		reqVo.requestUrl = BaseUrl.baseurl + BaseUrl.categories;
		reqVo.parserJson = new CategoriesParse();
		getDataFromServer(0, reqVo, new DataCallback<Categories>(){

			@Override
			public void processData(Categories paramT, boolean paramBoolean) {
				wd.dismiss();
				if(paramT==null||paramT.getData()==null) return;
				// The list is appended to, not replaced; openCatDrawer calls this only while
				// totalCategories is empty. Parents are the items whose parentid is "0".
				totalCategories.addAll(paramT.getData());
				for(int i =0;i<totalCategories.size();i++){
					Category item = totalCategories.get(i);
					//筛选一级分类
					if("0".equals(item.getParentid())){
						parentCategories.add(item);
					}
				}
				setGridViewData();				
			}			
		});

	}
	
	private void setGridViewData(){
		parentAdapter.notifyDataSetChanged();
	}
	
	protected void setChildData(){
		// With no parent chosen, the previous child list is left as it is.
		if(parentId==null||"".equals(parentId)) return;
		tempCategories.clear();
		for(int i =0;i<totalCategories.size();i++){
			Category item = totalCategories.get(i);
			//筛选所选一级分类下的子分类
			if(parentId.equals(item.getParentid())){
				tempCategories.add(item);
			}
		}
		childAdapter.notifyDataSetChanged();	
	} 
	
    protected void setCategroyFragment(){
    	// Reloads only when the category fragment is on screen, so a reset from another tab does
    	// not reach it.
    	if(categoryFragment!=null&&categoryFragment.isAdded()&&categoryFragment.isVisible()){
    		categoryFragment.setCid(selectCid);
    		categoryFragment.getNetData();
    	}
    }
    
    
    /**
     * The mine tab also yields 1, the same as home. For example, with mine visible, submit and
     * submitCategory do nothing.
     */
    private int getFragPos(){
    	int pos = 1;
    	if(categoryFragment!=null&&categoryFragment.isAdded()&&categoryFragment.isVisible()){
    		pos = 2;
    	}else if(orderFragment!=null&&orderFragment.isAdded()&&orderFragment.isVisible()){
    		pos =3;
    	}
    	return pos;
    }
    
    private FwOrderFragment.OrderCategoryObserver observer = new FwOrderFragment.OrderCategoryObserver() {
		
		@Override
		public void onGetData(ArrayList<OrderCategory> categories) {
			// Contents are replaced in place so orderadapter sees them, but it is not notified
			// until the drawer opens.
			orderCategories.clear();
			orderCategories.addAll(categories);			
		}
	};

	@Override
	protected void onPause() {
		super.onPause();	
		StatService.onPause(this);
	}

	@Override
	public void finish() {
		// Resetting the static tab makes the next launch start on home.
		postison = 1;
		super.finish();
	}
   
	
}
