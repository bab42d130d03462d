/*
 * Shows a bottom popup with a date picker and a 24-hour time picker, keeps the chosen moment as a
 * "yyyy-MM-dd HH:mm" string in checkedTime, and on confirm passes that string and its seconds
 * timestamp to the registered listener. The constructor seeds checkedTime from the current time.
 * The date and time change listeners rebuild it from shared two-digit string fields, each reusing
 * the other's latest parts. Touching above the content area or pressing cancel closes the popup. A
 * listener is expected to be set with setOnItemClickListener before confirming, because the
 * confirm handler calls it directly.
 */
package com.drabevia.pleasanttrip.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.drabevia.pleasanttrip.R;
import com.drabevia.pleasanttrip.utils.CommonTools;
import com.drabevia.pleasanttrip.utils.ScreenUtils;
import com.drabevia.pleasanttrip.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectTimePopupWindow extends PopupWindow {
	private Context mcontext;
	private TextView finish_birthday, cannel_birthday;
	DatePicker datePicker;
	TimePicker time_picker;
	int year, month, day, hour, mimute;
	/**
	 * These are the padded parts shared by both change listeners. dataStr and timeStr stay null
	 * until the date or time picker first reports a change, and each listener uses that to decide
	 * whether to take the other picker's latest value or the constructor's values.
	 */
	private String monthStr, dayStr, HourStr, MinuteStr, dataStr, timeStr;
	public String checkedTime = null;
	private View popupView;

	@SuppressWarnings("deprecation")
	public SelectTimePopupWindow(final Activity context) {
		super(context);
		mcontext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.select_time_layout, null);
		finish_birthday = (TextView) popupView
				.findViewById(R.id.finish_birthday);
		cannel_birthday = (TextView) popupView
				.findViewById(R.id.cannel_birthday);
		datePicker = (DatePicker) popupView.findViewById(R.id.date_picker);
		// This keeps the picker's inner fields from taking focus, so the spinners are scrolled
		// rather than typed into.
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// Both pickers are resized the same way, which gives every spinner column an equal width.
		resizePikcer(datePicker);
		time_picker = (TimePicker) popupView.findViewById(R.id.time_picker);
		time_picker.setIs24HourView(true);
		resizePikcer(time_picker);
		finish_birthday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 把转换的时间戳传送出去
				long timeStamp = CommonTools.dateToSeconds(checkedTime);
				 
				// timeStamp is compared against the current time in whole seconds, so it is
				// treated as seconds. A time inside the current second is still accepted; anything
				// earlier only shows the toast and keeps the popup open.
				if(System.currentTimeMillis()/1000>timeStamp){
					Toast.makeText(context, "不能预约过去的时间!", Toast.LENGTH_SHORT).show();
				}else{
					dismiss();
					onItemClickListener.onOkClick(checkedTime,timeStamp);
				} 
			}
		});
		cannel_birthday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		Calendar ca = Calendar.getInstance();
		year = ca.get(Calendar.YEAR);// 获取年份
		month = ca.get(Calendar.MONTH) + 1;// 获取月份
		day = ca.get(Calendar.DAY_OF_MONTH);// 获取日
		hour = ca.get(Calendar.HOUR_OF_DAY);
		mimute = ca.get(Calendar.MINUTE);
		// Each part is zero-padded to two digits, for example 7 becomes "07", so checkedTime keeps
		// the same layout whatever the values are.
		if (month < 10)
			monthStr = "0" + month;
		else
			monthStr = month + "";
		if (day < 10)
			dayStr = "0" + day;
		else
			dayStr = day + "";
		if (hour < 10)
			HourStr = "0" + hour;
		else
			HourStr = hour + "";
		if (mimute < 10)
			MinuteStr = "0" + mimute;
		else
			MinuteStr = mimute + "";
		// This runs before the time listener is attached, so setting the pickers to now does not
		// trigger onTimeChanged.
		time_picker.setCurrentHour(hour);
		time_picker.setCurrentMinute(mimute);
		checkedTime = year + "-" + monthStr + "-" + dayStr + " " + HourStr
				+ ":" + MinuteStr;
		// month was stored 1-based, so one is taken off because DatePicker counts months from 0.
		// init also attaches the date change listener.
		datePicker.init(year, month - 1, day,
				new DatePicker.OnDateChangedListener() {
					public void onDateChanged(DatePicker view, int nowyear,
							int nowsmonthOfYear, int dayOfMonth) {
						// The month argument is 0-based. For example, 8 is below 9 and becomes
						// "09", while 9 becomes "10".
						if (nowsmonthOfYear < 9)
							monthStr = "0" + (nowsmonthOfYear + 1);
						else
							monthStr = (nowsmonthOfYear + 1) + "";
						if (dayOfMonth < 10)
							dayStr = "0" + dayOfMonth;
						else
							dayStr = dayOfMonth + "";
						// 日期
						dataStr = nowyear + "-" + monthStr + "-" + dayStr;
						// If the time was never changed, timeStr is empty and the hour and minute
						// from the constructor are used. After a change, timeStr already carries
						// its leading space.
						if (StringUtils.isEmpty(timeStr)) {
							checkedTime = dataStr + " " + HourStr + ":"
									+ MinuteStr;
						} else {
							checkedTime = dataStr + timeStr;
						}

					}
				});
		time_picker
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					public void onTimeChanged(TimePicker picker, int nowhour,
							int nowmimute) {
						if (nowhour < 10)
							HourStr = "0" + nowhour;
						else
							HourStr = nowhour + "";
						if (nowmimute < 10)
							MinuteStr = "0" + nowmimute;
						else
							MinuteStr = nowmimute + "";
						timeStr = " " + HourStr + ":" + MinuteStr;
						// If the date was never changed, dataStr is empty and the constructor's
						// year is joined with monthStr and dayStr.
						if (StringUtils.isEmpty(dataStr)) {
							checkedTime = year + "-" + monthStr + "-"
									+ dayStr + timeStr;
						} else {
							checkedTime = dataStr + timeStr;
						}
					}
				});
		// 设置SetView
		this.setContentView(popupView);
		// The popup spans the full width and is only as tall as its content.
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(false);
		this.setAnimationStyle(R.style.AnimBottom);
		// The background is a fully transparent drawable, and AnimBottom styles the show and hide
		// animation.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);
		popupView.setOnTouchListener(new View.OnTouchListener() {
			// 判断弹出窗口是否消失
			public boolean onTouch(View v, MotionEvent event) {
				// A press or release whose y lies above the top of birth_pop_layout falls in the
				// empty area above the pickers and closes the popup.
				int height = popupView.findViewById(R.id.birth_pop_layout)
						.getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (y < height) {
						dismiss();
					}
				}
				// Every touch that reaches this view is consumed, whether or not it dismissed the
				// popup.
				return true;
			}
		});
	}

 

	// FIXED SIZE OF DATEPICKER,GIVE IS A INTIAL VALUE
	private void resizePikcer(FrameLayout tp) {
		List<NumberPicker> npList = findNumberPicker(tp);
		for (NumberPicker np : npList) {
			resizeNumberPicker(np);
		}
	}

	/**
	 * This scans the direct children: NumberPickers are collected and LinearLayouts are searched
	 * recursively. The first nested layout that yields any picker returns its list at once,
	 * dropping any pickers already found at this level. A null group gives an empty list.
	 */
	private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<NumberPicker>();
		View child = null;
		if (null != viewGroup) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				} else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPicker((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}

				}
			}
		}
		return npList;
	}

	private void resizeNumberPicker(NumberPicker np) {
		// Each spinner gets a fifth of the screen width less 40, plus 10 of margin on each side.
		// For example, a width of 1080 gives 216, so each spinner is 176 wide, or 196 with its
		// margins.
		int width = ScreenUtils.getScreenWidth(mcontext) / 5;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width
				- 40, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 0, 10, 0);
		np.setLayoutParams(params);
	}

	/**
	 * This returns the current selection even if it was never confirmed.
	 */
	public String getCheckedTime() {
		return checkedTime;
	}

	private OnItemClickListener onItemClickListener;

	public SelectTimePopupWindow setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		return this;
	}

	/**
	 * onOkClick is called only for a time not before the current second, with the text and the
	 * value from CommonTools.dateToSeconds.
	 */
	public interface OnItemClickListener {
		void onOkClick(String string,long datetime);
	}
}
