/*
 * Shows a dialog with year, month and day wheels for picking a date no earlier than today, and
 * writes the pick into a supplied TextView. The constructor inflates the layout, sizes the dialog
 * to three quarters of the screen width and finds the wheels and buttons. Only when type is 3 does
 * it go on to fill the wheels and attach listeners. The month and year wheels keep the day wheel's
 * range in step with month length and leap years. The confirm button formats the chosen date and
 * checks it against local midnight through compareToday, then either fills the TextView or shows a
 * toast.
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

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DatePopupWindow {

	private Activity activity;
	private WheelWhiteView wvYear;
	private WheelWhiteView wvMonth;
	private WheelWhiteView wvDay;
	private Button btnSure;
	private Button btnCancel;
	
	private View contentView;
	private Dialog dialog;
	private Window mWindow;
	
	private TextView tv;
	/**
	 * Mode flag; the wheels and buttons are set up only for the value 3.
	 */
	private int type;

	private Date date;

	/**
	 * Set by compareToday: true when the confirmed date is today, false when it is later.
	 */
	private boolean isToday;

    public DatePopupWindow(Activity activity,final TextView tv,int type){
		this.type = type;
		this.tv = tv;
		this.activity = activity;
		contentView = activity.getLayoutInflater().inflate(R.layout.activity_service_date, null);

		WindowManager wm = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
		dialog = new Dialog(activity,R.style.mydialog);
		dialog.setContentView(contentView);
		dialog.setCanceledOnTouchOutside(false);
		mWindow = dialog.getWindow();
		// Zero offsets keep the window at the position its gravity gives it.
		mWindow.getAttributes().x = 0;  
		mWindow.getAttributes().y = 0;

		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// The width is three quarters of the display width, e.g. 810 px on a 1080 px display.
		lp.width = (int)(wm.getDefaultDisplay().getWidth()*.75);
		mWindow.setAttributes(lp);

		wvYear = (WheelWhiteView) contentView.findViewById(R.id.year);  
        wvMonth = (WheelWhiteView) contentView.findViewById(R.id.month);  
        wvDay = (WheelWhiteView) contentView.findViewById(R.id.day);
		btnSure = (Button) contentView.findViewById(R.id.btn_datetime_sure);
		btnCancel = (Button) contentView.findViewById(R.id.btn_datetime_cancel);
		
        // Any other type leaves the wheels without adapters and the buttons without click
        // listeners.
        if (type==3){
        	setListenerForPopupWindow();
        }
		
	}
	
	/**
	 * 实例化选择时间的弹出菜单
	 */
	private void setListenerForPopupWindow() {

		//得到当前的年月日
		Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);//0-11
        int day = calendar.get(Calendar.DATE);
        // These are the 31-day and 30-day months, held as strings so they can be matched against
        // String.valueOf(month + 1); February falls through to the leap-year test.
        final String[] months_big = {"1","3","5","7","8","10","12"};
        final String[] months_little = {"4","6","9","11"};

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
		  //添加大小月月份并将其转换为list,方便之后的判断
        
        // 年
        wvYear.setAdapter(new NumericWheelAdapter(0, 2100));// 设置"年"的显示数据  
        wvYear.setCyclic(true);// 可循环滚动  
        wvYear.setLabel("年");// 添加文字  
        // The adapter starts at 0, so the item index equals the year itself; the same identity is
        // used when the index is read back below.
        wvYear.setCurrentItem(year+0);// 初始化时显示的数据  
        // 月  
        wvMonth.setAdapter(new NumericWheelAdapter(1, 12));  
        wvMonth.setCyclic(true);  
        wvMonth.setLabel("月");  
        // The month wheel shows 1 to 12, so the 0-based Calendar month is directly its item index.
        wvMonth.setCurrentItem(month);  
        // 日  
        wvDay.setCyclic(true); 
		  //判断大小月及是否闰年,用来确定"日"的数据
        if (list_big.contains(String.valueOf(month + 1))) {
        	wvDay.setAdapter(new NumericWheelAdapter(1, 31));  
        } else if (list_little.contains(String.valueOf(month + 1))) {
        	wvDay.setAdapter(new NumericWheelAdapter(1, 30));  
        } else {
	        // Gregorian leap rule: 2024 and 2000 give 29 days, while 1900 and 2023 give 28.
	        if((year%4==0&&year%100!=0)||year%400==0)
	        	wvDay.setAdapter(new NumericWheelAdapter(1, 29));  
	        else
	        	wvDay.setAdapter(new NumericWheelAdapter(1, 28));  
        }  
        wvDay.setLabel("日");  
        // Day items start at 1, so the index is the day minus 1; the 15th is index 14.
        wvDay.setCurrentItem(day - 1);
		  //设置滑道监听，刷新数据
        WheelWhiteView.OnWheelChangedListener wheelListener_year = new   
        		WheelWhiteView.OnWheelChangedListener() {  
            public void onChanged(WheelWhiteView wheel, int oldValue, int newValue) {
                // Recomputes the day range for the newly selected year and the currently selected
                // month; the year only changes the result for February.
                int year_num = newValue + 0;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(wvMonth.getCurrentItem() + 1))) {
                	wvDay.setAdapter(new NumericWheelAdapter(1, 31));  
                } else if (list_little.contains(String.valueOf(wvMonth.getCurrentItem() + 1))) {
                	wvDay.setAdapter(new NumericWheelAdapter(1, 30));
                } else {
                	if((year_num%4==0&&year_num%100!=0)||year_num%400==0)
                	wvDay.setAdapter(new NumericWheelAdapter(1, 29));  
                	else
                	wvDay.setAdapter(new NumericWheelAdapter(1, 28));  
                }
            }  
        };  
        WheelWhiteView.OnWheelChangedListener wheelListener_month = new   
        		WheelWhiteView.OnWheelChangedListener() {  
            public void onChanged(WheelWhiteView wheel, int oldValue, int newValue) {
                // Recomputes the day range for the new month and pulls the selected day back into
                // range. For example, moving from a 31st (index 30) to April clamps to index 29,
                // day 30.
                int month_num = newValue + 1;
                // 判断大小月及是否闰年,用来确定"日"的数据
                if (list_big.contains(String.valueOf(month_num))) {
                	wvDay.setAdapter(new NumericWheelAdapter(1, 31));  
                } else if (list_little.contains(String.valueOf(month_num))) {
                	wvDay.setAdapter(new NumericWheelAdapter(1, 30));
                	if (wvDay.getCurrentItem() > 29) {
                		wvDay.setCurrentItem(29);
                	}
                } else {
                	// February gets 28 or 29 days by the leap rule applied to the year wheel's
                	// index, which equals the year. Index 28 is day 29 and index 27 is day 28.
                	if (((wvYear.getCurrentItem() + 0)%4==0&&(wvYear.getCurrentItem() + 0)%100!=0)||
                			(wvYear.getCurrentItem() + 0)%400==0) {
                		wvDay.setAdapter(new NumericWheelAdapter(1, 29));  
                		if (wvDay.getCurrentItem() > 28) {
                			wvDay.setCurrentItem(28);
                		}
                	} else {
                		wvDay.setAdapter(new NumericWheelAdapter(1, 28));
                		if (wvDay.getCurrentItem() > 27) {
                			wvDay.setCurrentItem(27);
                		}
                	}
                }
            }  
        };  
        
        // Listeners are attached after the initial setup, so the setCurrentItem calls above run
        // before any listener is registered.
        wvYear.addChangingListener(wheelListener_year);
        wvMonth.addChangingListener(wheelListener_month);
  
        // 根据屏幕密度来指定选择器字体的大小  
        float scale = activity.getResources().getDisplayMetrics().density;  
        // Converts 15 dp to pixels, rounded to the nearest whole number; density 2.0 gives 30.5,
        // which becomes 30.
        int textSize = (int) (15 * scale + 0.5f); 
        wvDay.TEXT_SIZE = textSize;  
        wvMonth.TEXT_SIZE = textSize;  
        wvYear.TEXT_SIZE = textSize;
        	  
	        //设置确定按钮监听事件
	        btnSure.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Pads month and day to two digits, so month index 2 and day index 4 become 03
					// and 05; the year is not padded.
					DecimalFormat decimal = new DecimalFormat("00"); 
					String date = new StringBuilder().append(wvYear.getCurrentItem() + 0).append("-")
	                        .append(decimal.format(wvMonth.getCurrentItem() + 1)).append("-")
	                        .append(decimal.format(wvDay.getCurrentItem() + 1)).toString();

					if (type == 3){
						date = new StringBuilder().append(wvYear.getCurrentItem() + 0).append("-")
						.append(decimal.format(wvMonth.getCurrentItem() + 1)).append("-")
						.append(decimal.format(wvDay.getCurrentItem() + 1)).toString();
					}
					// Only today or later is written to the TextView and closes the dialog; an
					// earlier date leaves the dialog open and shows a toast.
					if (compareToday(date)){
						tv.setText(date);
						if(dialog.isShowing()){
							dialog.dismiss();
						}
					} else {
						ToastUtil.show(activity, "不可以选择今天以前哦~");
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
	/**
	 * 判断与当前系统时间的大小
	 * @return true 大于，false 小于
	 */
	private boolean compareToday(String date) {
		// The confirmed string is parsed through DateUtils.formatStr and compared with the start
		// of the day taken from DateUtils.curDate.
		Date dateTemp = DateUtils.formatStr(date, 10);
		Date curDate = DateUtils.curDate();

		long current = curDate.getTime();
		// Local midnight of the current day in the default time zone, daylight saving included.
		Calendar midnight = Calendar.getInstance();
		midnight.setTimeInMillis(current);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		long zero = midnight.getTimeInMillis();//当日零点

		// Returns true for today or later and sets isToday to match; an earlier date returns false
		// and leaves isToday unchanged.
		if (dateTemp.getTime() > zero){
			isToday = false;
		} else if (dateTemp.getTime() == zero){
			isToday = true;
		} else{
			return false;
		}
		return true;
	}

	
	/** 
     * 获得当前日期的字符串格式 
     * @return 
     */
    public String getDate() {  
        // Formats the date field as year-month-day with a 24-hour time.
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
        return mDateFormat.format(date);  
    } 

	public Dialog getPopu() {
		return dialog;
	}
}
