/*
 * A date picker that returns one chosen day as epoch milliseconds under "time". The calendar spans
 * today to one year ahead and preselects the incoming "date" string (yyyy-MM-dd), clamped to
 * today. Tapping a date or pressing done ends it with RESULT_OK.
 */
package com.dramedor.egoos.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.squareup.timessquare.CalendarPickerView;
import com.cylevio.dramedor.R;
import com.dramedor.egoos.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class TimessquareActivity extends HotelBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_picker);
		getIntent().putExtra("title", getString(R.string.dateChoose));
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);

		String date = getIntent().getStringExtra("date");
		if (date == null || "".equals(date)) {
			date = DateUtils.getCurrentDate();
		}
		final CalendarPickerView calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
		// An unparseable date or one before today preselects today; for example, "2000-01-01"
		// opens on today.
		Date minDate = DateUtils.getDate(DateUtils.getCurrentDate(),"yyyy-MM-dd");
		Date selectedDate = DateUtils.getDate(date, "yyyy-MM-dd");
		if (selectedDate == null || selectedDate.before(minDate)) {
			selectedDate = minDate;
		}
		calendar.init(selectedDate, minDate, nextYear.getTime());
		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				Intent intent = new Intent();
				// Both handlers return the same extra, which HotelSearchActivity formats for its
				// check-in or check-out field.
				intent.putExtra("time", calendar.getSelectedDate().getTime());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		findViewById(R.id.done_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("time", calendar.getSelectedDate().getTime());
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

}
