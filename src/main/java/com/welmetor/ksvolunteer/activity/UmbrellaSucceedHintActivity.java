/*
 * Shows the confirmation after an umbrella is borrowed, with a due date fourteen days from today.
 * onCreate binds the title, back controls and date label, then fillData overwrites the title and
 * fills the date from getDateAfterDays.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.impl.IBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class UmbrellaSucceedHintActivity extends Activity implements IBaseActivity,OnClickListener{

	private ImageView ivLeft;
	private FrameLayout flreturn;
	private TextView title_text;
	private Context context;
	
	private TextView textView_date;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umbrella_succeed_hint);
		
		context = this;
		findView();
		fillData();
		
		((CommonApplication)this.getApplication()).addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flleft:
			finish();
			break;
		case R.id.ivLeft:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void findView() {
		title_text = (TextView)findViewById(R.id.tv_title);
		title_text.setText(R.string.top_title_umbrella);
		ivLeft = (ImageView)findViewById(R.id.ivLeft);
		flreturn = (FrameLayout)findViewById(R.id.flleft);
		textView_date = (TextView)findViewById(R.id.textView_date);
		
		flreturn.setOnClickListener(this);
		ivLeft.setOnClickListener(this);
	}

	@Override
	public void fillData() {
		
		// Replaces the resource title set in findView, since fillData runs after it.
		title_text.setText("借伞");
		
		// With count 14 the label reads as the date two weeks ahead in year年month月day日 form,
		// followed by 前.
		String date = getDateAfterDays(14);
		textView_date.setText(date+"前");
	}
	
	public String getDateAfterDays(int count)
    {
       
            Calendar strDate= Calendar.getInstance();
            // Calendar.add rolls over month and year ends, e.g. adding 14 days to the 25th of a
            // 30-day month gives the 9th of the next month.
            strDate.add(Calendar.DATE,count);//增加count天
            GregorianCalendar currentDate = new GregorianCalendar();
            // Only year, month and day are copied; the new calendar keeps its own current time of
            // day, which the date-only format drops.
            currentDate.set(strDate.get(Calendar.YEAR),strDate.get(Calendar.MONTH),strDate.get(Calendar.DATE));
            Date monday = currentDate.getTime();          
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
            return df.format(monday);
     
    }
	
	
    /**
     * Returns the date count plus 6 days from today in the same format; with count 0 that is six
     * days ahead.
     */
    public String getNextSunday(int count)
    {
       GregorianCalendar currentDate = new GregorianCalendar();
       Calendar strDate= Calendar.getInstance();
       strDate.add(Calendar.DATE,count);//增加count天
       System.out.println("=="+strDate.getTime());
       currentDate.set(strDate.get(Calendar.YEAR),strDate.get(Calendar.MONTH),strDate.get(Calendar.DATE));
       currentDate.add(GregorianCalendar.DATE, 6);  
              Date monday = currentDate.getTime();  
           
            SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
            return df.format(monday);
    }
}
