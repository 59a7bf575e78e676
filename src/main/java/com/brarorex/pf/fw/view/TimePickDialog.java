/*
 * Shows a single wheel of time-slot strings for a given day, and writes the chosen slot into a
 * TextView only if the slot starts after the current time. The constructor inflates the layout,
 * sizes the dialog to 75% of the screen width and finds the wheel and buttons. It then calls
 * setListenerForPopupWindow, which loads the slots into a ListWheelAdapter, scales the text and
 * attaches the button listeners. On confirm, the slot's start time is joined to dateString, parsed
 * by DateUtils.formatStr and compared with DateUtils.curDate.
 */
package com.brarorex.pf.fw.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brarorex.pf.R;
import com.brarorex.pf.wm.overall.util.DateUtils;
import com.brarorex.pf.wm.overall.util.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择时间的弹出菜单
 */
public class TimePickDialog {

	private Activity activity;
	private WheelWhiteView wwv_time;
	private Button btnSure;
	private Button btnCancel;
	
	private View contentView;
	private Dialog dialog;
	private Window mWindow;

	private TextView tv;
	/**
	 * Slot labels; the text before the first '-' is read as the slot's start time.
	 */
	private String[] times;
	private String dateString;//yyyy-MM-dd格式的时间

    public TimePickDialog(Activity activity, final TextView tv, String[] times, String date){
		this.times = times;
		this.tv = tv;
		this.activity = activity;
		this.dateString = date;
		contentView = activity.getLayoutInflater().inflate(R.layout.activity_service_time, null);

		WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
		dialog = new Dialog(activity,R.style.mydialog);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		mWindow = dialog.getWindow();
		mWindow.getAttributes().x = 0;
		mWindow.getAttributes().y = 0;

		WindowManager.LayoutParams lp = mWindow.getAttributes();
		lp.width = (int)(wm.getDefaultDisplay().getWidth()*.75);
		mWindow.setAttributes(lp);

		wwv_time = (WheelWhiteView) contentView.findViewById(R.id.wwv_time);
		btnSure = (Button) contentView.findViewById(R.id.btn_datetime_sure);
		btnCancel = (Button) contentView.findViewById(R.id.btn_datetime_cancel);

		setListenerForPopupWindow();
	}

	/**
	 * 实例化选择时间的弹出菜单
	 */
	private void setListenerForPopupWindow() {

		//注册适配器
		List<String> timeList = new ArrayList<String>();
		for (int i = 0; i < times.length; i++){
			timeList.add(times[i]);
		}
		wwv_time.setAdapter(new ListWheelAdapter(timeList));

		// 根据屏幕密度来指定选择器字体的大小
		float scale = activity.getResources().getDisplayMetrics().density;
		// Converts 15 dp to pixels, rounded; density 3.0 gives 45.
		int textSize = (int) (15 * scale + 0.5f);
		wwv_time.TEXT_SIZE = textSize;

	    //设置确定按钮监听事件
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The wheel index selects from the same array the adapter was built from, so the
                // index and the entry line up.
                String chooseTime = times[wwv_time.getCurrentItem()];
                // This local array hides the field; for the entry 09:00-10:00 it holds 09:00 and
                // 10:00.
                String[] times = chooseTime.split("-");
                // An entry that starts with '-' has an empty first part, so the click does
                // nothing.
                if (times == null || times[0] == null || "".equals(times[0])){
                    return;
                }
                // The trimmed start time is appended to dateString after a single space, e.g.
                // adding 09:00, before parsing.
                Date date = DateUtils.formatStr(dateString + " " + times[0].trim(), 16);
                Date curDate = DateUtils.curDate();
                // If parsing fails, a retry toast is shown and the dialog closes. A past slot
                // instead keeps the dialog open and shows a toast.
                if (date != null){
                    if (date.getTime()> curDate.getTime()){
                        tv.setText(chooseTime);
                        if(dialog.isShowing()){
                            dialog.dismiss();
                        }
                    } else {
                        ToastUtil.show(activity, "不可以选择当前时段之前哦~");
                    }
                } else {
                    ToastUtil.show(activity, "请重新选择时间");
                    if(dialog.isShowing()){
                        dialog.dismiss();
                    }
                }
            }

        });

	   //设置取消按钮监听事件
	   btnCancel.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(dialog.isShowing()){
                   dialog.dismiss();
               }
           }
       });
	}

	public Dialog getDialog() {
		return dialog;
	}
}
