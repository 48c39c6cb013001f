/*
 * A self-built month calendar fragment with a header row, a weekday row and a ViewPager of day
 * grids. onCreateView reads the arguments, builds four reusable 6x7 pages and wraps them in
 * InfinitePagerAdapter starting at START_PAGE. A pager position maps to a month through monthAt,
 * and refreshView binds that month and its two neighbours to pages chosen by position modulo 4.
 * Colours and attendance models are stored per day in maps and only appear after the next
 * refreshView; taps on cells reach the CaldroidListener with the cell's Date tag.
 */
package com.quanovik.calendar;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovik.model.StudentAttModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A month calendar: a header with arrows and the month's name, the weekday names, and the month's
 * days in a swipeable pager (four pages reused endlessly by InfinitePagerAdapter). Arguments:
 * "month" (1-12), "year", "enableSwipe", "sixWeeksInCalendar". Days can be given a background, a
 * text colour and an attendance model; taps go to the CaldroidListener.
 */
public class CaldroidFragment extends Fragment {
	/**
	 * Starts far from position 0 so there are thousands of months to page back through. Being a
	 * multiple of 4, the start maps to page 0.
	 */
	private static final int START_PAGE = 4 * 1000;
	/**
	 * Day maps are keyed by yyyyMMdd text, so any time on a date hits the same cell.
	 */
	private final SimpleDateFormat dayKey = new SimpleDateFormat("yyyyMMdd", Locale.US);
	private final HashMap<String, Integer> backgroundForDateMap = new HashMap<>();
	private final HashMap<String, Integer> textColorForDateMap = new HashMap<>();
	private final HashMap<String, StudentAttModel> eventForDateMap = new HashMap<>();
	/**
	 * The four page views are reused for every month, so bindPage must reset each cell's colours.
	 */
	private final ArrayList<LinearLayout> pages = new ArrayList<>();
	/**
	 * month is 1-based, unlike Calendar.MONTH; -1 means not given.
	 */
	private int month = -1, year = -1, currentPage = START_PAGE;
	private boolean enableSwipe = true, sixWeeksInCalendar = true;
	private Button leftArrowButton, rightArrowButton;
	private TextView monthTitleTextView;
	private ViewPager dateViewPager;
	private CaldroidListener caldroidListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			month = args.getInt("month", -1);
			year = args.getInt("year", -1);
			enableSwipe = args.getBoolean("enableSwipe", true);
			sixWeeksInCalendar = args.getBoolean("sixWeeksInCalendar", true);
		}
		// A missing month or year falls back to the current month; the +1 converts Calendar's
		// 0-based month.
		if (month == -1 || year == -1) {
			Calendar now = Calendar.getInstance();
			month = now.get(Calendar.MONTH) + 1;
			year = now.get(Calendar.YEAR);
		}
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		leftArrowButton = new Button(context);
		leftArrowButton.setText("<");
		rightArrowButton = new Button(context);
		rightArrowButton.setText(">");
		monthTitleTextView = new TextView(context);
		monthTitleTextView.setGravity(Gravity.CENTER);
		monthTitleTextView.setTextSize(18);
		header.addView(leftArrowButton);
		header.addView(monthTitleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		header.addView(rightArrowButton);
		root.addView(header);

		GridView weekdayGridView = new GridView(context);
		weekdayGridView.setNumColumns(7);
		weekdayGridView.setAdapter(new WeekdayArrayAdapter(context, android.R.layout.simple_list_item_1,
				getDaysOfWeek(), android.R.style.Theme_DeviceDefault_Light));
		root.addView(weekdayGridView);

		// Cleared so a recreated view builds fresh pages instead of keeping views from the last
		// one.
		pages.clear();
		for (int p = 0; p < 4; p++) {
			pages.add(createPage(context));
		}
		dateViewPager = new ViewPager(context);
		dateViewPager.setId(View.generateViewId());
		dateViewPager.setAdapter(new InfinitePagerAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public Object instantiateItem(ViewGroup pager, int position) {
				View page = pages.get(position);
				// A reused page can still be attached when it is instantiated again, and adding a
				// view that already has a parent throws IllegalStateException.
				if (page.getParent() != null) {
					((ViewGroup) page.getParent()).removeView(page);
				}
				pager.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup pager, int position, Object object) {
				pager.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		}));
		// Reset so a recreated view again shows the argument month at START_PAGE.
		currentPage = START_PAGE;
		dateViewPager.setCurrentItem(START_PAGE);
		dateViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Rebinds around the new position, then tells the listener the 1-based month and
				// year shown.
				currentPage = position;
				refreshView();
				if (caldroidListener != null) {
					Calendar shown = monthAt(position);
					caldroidListener.onChangeMonth(shown.get(Calendar.MONTH) + 1, shown.get(Calendar.YEAR));
				}
			}
		});
		// Consuming every touch blocks swiping, but the arrows still move the pager with
		// setCurrentItem.
		if (!enableSwipe) {
			dateViewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		root.addView(dateViewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		leftArrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrows step one position; onPageSelected then does the rebind and the
				// listener call.
				dateViewPager.setCurrentItem(currentPage - 1);
			}
		});
		rightArrowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateViewPager.setCurrentItem(currentPage + 1);
			}
		});
		// Binds the first month before the view is returned; onCaldroidViewCreated lets the
		// listener set colours and call refreshView again.
		refreshView();
		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
		}
		return root;
	}

	/**
	 * Builds six rows of seven cells. Each cell's Date tag is set later by bindPage, and the click
	 * listeners read it.
	 */
	private LinearLayout createPage(Context context) {
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(context);
			for (int c = 0; c < 7; c++) {
				SquareTextView cell = new SquareTextView(context);
				cell.setGravity(Gravity.CENTER);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (caldroidListener != null) {
							caldroidListener.onSelectDate((Date) v.getTag(), v);
						}
					}
				});
				cell.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (caldroidListener != null) {
							caldroidListener.onLongClickDate((Date) v.getTag(), v);
						}
						// Returning true consumes the long press, so no plain click follows it.
						return true;
					}
				});
				row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			}
			page.addView(row);
		}
		return page;
	}

	/** The first day of the month shown at a pager position. */
	private Calendar monthAt(int position) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		cal.add(Calendar.MONTH, position - START_PAGE);
		return cal;
	}

	/** Fills a page with the six weeks (Sunday first) around a month. */
	private void bindPage(LinearLayout page, Calendar first) {
		Calendar day = (Calendar) first.clone();
		// Steps back to the Sunday on or before the 1st: a 1st on a Wednesday (4) moves by 1 - 4 =
		// -3 days. The 42 cells then run on day by day.
		day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
		for (int r = 0; r < 6; r++) {
			LinearLayout row = (LinearLayout) page.getChildAt(r);
			boolean rowInMonth = false;
			for (int c = 0; c < 7; c++) {
				CellView cell = (CellView) row.getChildAt(c);
				Date date = day.getTime();
				String key = dayKey.format(date);
				boolean inMonth = day.get(Calendar.MONTH) == first.get(Calendar.MONTH);
				rowInMonth |= inMonth;
				cell.setTag(date);
				cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
				cell.setTextColor(inMonth ? Color.BLACK : Color.LTGRAY);
				// Reset because the page last showed another month; otherwise its colours would
				// remain.
				cell.setBackgroundColor(Color.TRANSPARENT);
				if (backgroundForDateMap.containsKey(key)) {
					cell.setBackgroundResource(backgroundForDateMap.get(key));
				}
				if (textColorForDateMap.containsKey(key)) {
					cell.setTextColor(ContextCompat.getColor(cell.getContext(), textColorForDateMap.get(key)));
				}
				if (eventForDateMap.containsKey(key)) {
					cell.setEventModel(eventForDateMap.get(key));
				}
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			// A row is hidden only when it has no day of the month and sixWeeksInCalendar is
			// false.
			row.setVisibility(rowInMonth || sixWeeksInCalendar ? View.VISIBLE : View.GONE);
		}
	}

	/** Redraws the shown month and its neighbours with the dates' current colours and models. */
	public void refreshView() {
		if (dateViewPager == null) {
			return;
		}
		for (int offset = -1; offset <= 1; offset++) {
			// Only three pages are bound. Example: at 4000 they are pages 3, 0 and 1 for positions
			// 3999, 4000 and 4001.
			bindPage(pages.get((currentPage + offset) % 4), monthAt(currentPage + offset));
		}
		monthTitleTextView.setText(new SimpleDateFormat("MMMM yyyy", Locale.US).format(monthAt(currentPage).getTime()));
	}

	private ArrayList<String> getDaysOfWeek() {
		ArrayList<String> names = new ArrayList<>();
		SimpleDateFormat format = new SimpleDateFormat("EEE", Locale.US);
		Calendar cal = Calendar.getInstance();
		// Moves to the Sunday of the current week, then steps seven days, giving SUN through SAT
		// in US English.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		for (int i = 0; i < 7; i++) {
			names.add(format.format(cal.getTime()).toUpperCase(Locale.US));
			cal.add(Calendar.DAY_OF_MONTH, 1);
		}
		return names;
	}

	/**
	 * Takes effect only at the next refreshView, as do the text colour and attendance setters.
	 */
	public void setBackgroundResourceForDate(int backgroundRes, Date date) {
		backgroundForDateMap.put(dayKey.format(date), backgroundRes);
	}

	public void setTextColorForDate(int textColorRes, Date date) {
		textColorForDateMap.put(dayKey.format(date), textColorRes);
	}

	/** Keeps the day's attendance, drawn by its CellView at the next refreshView. */
	public void setEventModelForSelectedDate(StudentAttModel model, Date date) {
		eventForDateMap.put(dayKey.format(date), model);
	}

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	public Button getLeftArrowButton() {
		return leftArrowButton;
	}

	/** Saves the shown month and the arguments under key. */
	public void saveStatesToKey(Bundle outState, String key) {
		Bundle state = new Bundle();
		Calendar shown = monthAt(currentPage);
		state.putInt("month", shown.get(Calendar.MONTH) + 1);
		state.putInt("year", shown.get(Calendar.YEAR));
		state.putBoolean("enableSwipe", enableSwipe);
		state.putBoolean("sixWeeksInCalendar", sixWeeksInCalendar);
		outState.putBundle(key, state);
	}

	/** Takes the state saved by saveStatesToKey as this fragment's arguments. */
	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		// The saved bundle becomes the arguments, which onCreateView reads; it must therefore be
		// called before the view is created.
		if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
			setArguments(savedInstanceState.getBundle(key));
		}
	}
}
