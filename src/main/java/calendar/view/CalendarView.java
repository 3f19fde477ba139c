package calendar.view;

import app.text.StringDecoder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.assetcache.ThemeUtils;

import com.seltavio.dalnolor.R;
import com.seltavio.dalnolor.model.Note;

import app.backup2.SingletonHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import app.common.BitmapCache;
import app.common.AppSettings;
import app.common.CycleCalculator;
import app.calendar.CalendarUtils;
import app.model.DayRecord;
import app.period.PeriodEntry;

/**
 * Month calendar grid that draws the day cells with their cycle state, numbers and icons.
 */
public class CalendarView extends View {

	private int startOffset;
	private int rowCount;

	private int selectYear;
	private int selectMonth;
	private int selectDay;

	private int todayYear;
	private int todayMonth;
	private int todayDay;

	private int cellWidth;
	private int cellHeight;

	private int weekRow;

	private int[][] dayGrid;

	private Paint paint;
	private float density;
	private float scale;
	private GestureDetector gestureDetector;
	private String colorTheme;
	private Context context;
	
	private Bitmap dotIcon;
	private Bitmap ovulationIcon;
	private Bitmap intimateIcon;
	private Bitmap masturbationIcon;
	private Bitmap condomIcon;
	private Bitmap pillAfterIcon;
	private Bitmap flagIcon;
	private Bitmap pillIconOne;
	private Bitmap pillIconTwo;
	private Bitmap pillIconThree;
	private Bitmap pillIconFour;
	private Bitmap pillIconFive;
	private Bitmap pillIconSix;
	
	private OnDateClickListener dateClickListener;

	private HashMap<String, DayRecord> cellMap;

	private boolean rtlLayout;

	public CalendarView(Context context, TypedArray a, int year, int month) {
		this(context, a, null, year, month);
		this.context = context;
		this.rtlLayout = AppSettings.isRightToLeft(context);
	}

	public CalendarView(Context context, TypedArray a, AttributeSet attrs, int year, int month) {
		this(context, a, attrs, 0, year, month);
		this.context = context;
		this.rtlLayout = AppSettings.isRightToLeft(context);
	}

	public CalendarView(Context context, TypedArray a, AttributeSet attrs, int defStyle, int year, int month) {
		super(context, attrs, defStyle);
		this.context = context;
		this.rtlLayout = AppSettings.isRightToLeft(context);
		initView(year, month);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private void drawCellBackground(Canvas canvas, int left, int top, int right, int bottom) {

		boolean darkMode = ThemeUtils.isDarkTheme(this.context);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1f * density * scale);
		if (darkMode) {
			paint.setColor(Color.parseColor(StringDecoder.decode("", "")));
		} else if (colorTheme.equals(StringDecoder.decode("", ""))) {
			paint.setColor(getResources().getColor(R.color.block_stroke_pink));
		} else if (colorTheme.equals(StringDecoder.decode("", ""))) {
			paint.setColor(getResources().getColor(R.color.block_stroke_purple));
		} else {
			paint.setColor(getResources().getColor(R.color.block_stroke_blue));
		}

		Path path = new Path();
		path.moveTo(left, top);
		path.lineTo(right, top);
		path.lineTo(right, bottom);
		path.lineTo(left, bottom);
		path.close();
		canvas.drawPath(path, paint);

		if (!darkMode) {

			Path pathShadow = new Path();

			pathShadow.moveTo(left + 0.5f * density * scale, top + 0.5f * density * scale);
			pathShadow.lineTo(right - 0.5f * density * scale, top + 0.5f * density * scale);

			pathShadow.lineTo(right - 0.5f * density * scale, bottom - 0.5f * density * scale);
			pathShadow.lineTo(left + 0.5f * density * scale, bottom - 0.5f * density * scale);

			pathShadow.close();

			paint.setStyle(Paint.Style.FILL);
			paint.setColor(getResources().getColor(R.color.block_stroke_sub));

			canvas.drawPath(pathShadow, paint);
		}
	}

	private float getColumnX(int left, int column) {
		float x = 0f;
		switch (column) {
			case 0:
			case 3:
			case 6:
				x = left + (5.5f * density) * scale;
				break;
			case 1:
			case 4:
			case 7:
				x = left + (5.5f * density) * scale + dotIcon.getWidth() + (3.5f * density) * scale;
				break;
			case 2:
			case 5:
			case 8:
				x = left + (5.5f * density) * scale + (dotIcon.getWidth() * 2) + (7 * density) * scale;
				break;
			default:
				break;
		}
		return x;
	}
	
	private float getRowY(int bottom, int column) {
		float y = 0f;
		switch (column) {
			case 0:
			case 1:
			case 2:
				y = bottom + density - (3.5f * density) * scale - dotIcon.getHeight() - (1.5f * density) * scale - dotIcon.getHeight();
				break;
			case 3:
			case 4:
			case 5:
				y = bottom + density - (3.5f * density) * scale - dotIcon.getHeight();
				break;
			case 6:
			case 7:
			case 8:
				y = bottom + density - (3.5f * density) * scale - dotIcon.getHeight() - (3f * density) * scale - (dotIcon.getHeight() * 2);
				break;
			default:
				break;
		}
		return y;
	}

	private void drawDayCells(Canvas canvas) {
		int daysInMonth = CalendarUtils.getDaysInMonth(selectYear, selectMonth);
		
		String cycleMarkers = AppSettings.getCycleMarkers(context);
		boolean drawMarkers = AppSettings.isDrawMarkers(context);
		boolean drawIcons = AppSettings.isDrawIcons(context);
		boolean drawLockedDays = AppSettings.isDrawLockedDays(context);
		boolean drawSkippedDays = AppSettings.isDrawSkippedDays(context);
		boolean drawNumbers = AppSettings.isDrawNumbers(context);
		boolean drawPills = AppSettings.isDrawPills(context);
		boolean drawNote = AppSettings.isDrawNote(context);
		boolean drawIntimacy = AppSettings.isDrawIntimacy(context);
		boolean drawPillIcons = AppSettings.isDrawPillIcons(context);
		
		if (!cycleMarkers.equals("")) {
			StringTokenizer tokenizer = new StringTokenizer(cycleMarkers, StringDecoder.decode("", ""));

			while (tokenizer.hasMoreElements()) {
				try {
					int tmpDay = Integer.parseInt(tokenizer.nextElement().toString());
					if (Math.abs(tmpDay) != 9) continue;
					drawPillIcons = drawPillIcons && tmpDay > 0;
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}

		for (int i = 0; i < daysInMonth; i++) {
			int day = i + 1;
			String dayStr = String.valueOf(day);

			int column = (i + startOffset - 1) % 7;
			int row = (i + startOffset - 1) / 7;
			dayGrid[row][column] = day;

			if (rtlLayout) {
				column = 6 - column;
			}
			
			int left = column * cellWidth;
			int top = row * cellHeight;
			int right = left + cellWidth;
			int bottom = top + cellHeight;

			drawCellBackground(canvas, left, top, right, bottom);

			CycleCalculator calculator = AppSettings.dateMath;
			
			String key = calculator.toDateKey(calculator.toMillis(selectYear, selectMonth, day));
			DayRecord dayInfo = null;
			if (cellMap != null && cellMap.containsKey(key)) {
				dayInfo = cellMap.get(key);
			}

			boolean isToday = false;
			if (selectYear == todayYear && selectMonth == todayMonth) {
				if (day == todayDay) {
					isToday = true;
				}
			}

			boolean selected = dayStr.equals(String.valueOf(selectDay));

			Path pathShadow = new Path();
			pathShadow.moveTo(left + 0.5f * density * scale, top + 0.5f * density * scale);
			pathShadow.lineTo(right - 0.5f * density * scale, top + 0.5f * density * scale);
			pathShadow.lineTo(right - 0.5f * density * scale, bottom - 0.5f * density * scale);
			pathShadow.lineTo(left + 0.5f * density * scale, bottom - 0.5f * density * scale);
			pathShadow.close();

			if (dayInfo != null) {

				int weight = dayInfo.getWeight();
				boolean moodNumberWhite = false;
				boolean iconWhite = false;

				// A period day is locked and a predicted one also flagged (CycleCalendarBuilder).
				if ((!dayInfo.isFlagged() || drawLockedDays) && dayInfo.isLocked()) {

					if (dayInfo.isFlagged()) {
						if (drawIcons && drawLockedDays) {
							moodNumberWhite = true;
							paint.setStyle(Paint.Style.FILL);
							paint.setColor(Color.parseColor(ThemeUtils.isDarkTheme(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
							RectF rect = new RectF(left + (1f * density) * scale, bottom - (7.0f * density) * scale, right - (1f * density) * scale, bottom - (1f * density) * scale);
							canvas.drawRect(rect, paint);
						}
					} else {
						paint.setStyle(Paint.Style.FILL);

						if (drawIcons) {
							if (drawSkippedDays && dayInfo.isSkipped()) {
								paint.setColor(context.getResources().getColor(R.color.incomplete_red));
							} else if (weight == 0) {
								paint.setColor(context.getResources().getColor(R.color.calendar_alpha_0));
							} else if (weight == 1) {
								paint.setColor(context.getResources().getColor(R.color.calendar_alpha_1));
							} else if (weight == 2) {
								paint.setColor(context.getResources().getColor(R.color.calendar_alpha_2));
							} else if (weight == 3) {
								paint.setColor(context.getResources().getColor(R.color.calendar_alpha_3));
							} else if (weight == 4) {
								paint.setColor(context.getResources().getColor(R.color.calendar_alpha_4));
							}

							if (isToday && !selected) {
								RectF rect = new RectF(left + (1f * density) * scale, top + (1f * density) * scale, right - (1f * density) * scale, bottom - (1f * density) * scale);
								canvas.drawRoundRect(rect, (7f * density) * scale, (7f * density) * scale, paint);
							} else {
								canvas.drawPath(pathShadow, paint);
							}

							iconWhite = true;
						}
					}
				}

				if (isToday && !selected) {
					paint.setColor(ThemeUtils.getSelectedColor(context));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(2f * density * scale);

					RectF rect = new RectF(left + (1f * density) * scale, top + (1f * density) * scale, right - (1f * density) * scale, bottom - (1f * density) * scale);
					canvas.drawRoundRect(rect, (7f * density) * scale, (7f * density) * scale, paint);

					paint.setStrokeWidth(0f);
				}

				if (selected) {
					paint.setColor(ThemeUtils.getSelectedColor(context));
					paint.setStyle(Paint.Style.FILL);
					canvas.drawPath(pathShadow, paint);
					weekRow = row + 1;
					moodNumberWhite = false;
					iconWhite = true;
				}

				paint.setStyle(Paint.Style.FILL);

				Rect r = new Rect();

				int moodInt = dayInfo.getMood();
				String mood = String.valueOf(Math.abs(moodInt));
				paint.setTypeface(SingletonHolder.getInstance().getSmallTypeface());
				if (moodNumberWhite) {
					paint.setColor(Color.parseColor(ThemeUtils.isDarkTheme(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
				} else if (iconWhite) {
					paint.setColor(getResources().getColor(R.color.calendar_white));
				} else {
					paint.setColor(ThemeUtils.getSubtextColor(context));
				}
				paint.setTextSize(10f * density * scale);
				float moodLength = paint.measureText(mood);

				paint.setTypeface(SingletonHolder.getInstance().getDayTypeface());
				paint.setTextSize(18f * density * scale);
				if (moodNumberWhite) {
					paint.setColor(Color.parseColor(ThemeUtils.isDarkTheme(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
				} else if (iconWhite) {
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(ThemeUtils.getTextColor(context));
				}
				paint.getTextBounds(dayStr, 0, dayStr.length(), r);
				float dayLength = paint.measureText(dayStr);

				if (moodInt > 99 || left + (right - left) / 2f + (dayLength / 2f) + moodLength + (3f * density) * scale >= right) {
					canvas.drawText(dayStr, left + (5f * density) * scale, top + (8f * density) * scale + r.height(), paint);

					paint.setTypeface(SingletonHolder.getInstance().getSmallTypeface());
					if (moodNumberWhite) {
						paint.setColor(Color.parseColor(ThemeUtils.isDarkTheme(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
					} else if (iconWhite) {
						paint.setColor(getResources().getColor(R.color.calendar_white));
					} else {
						paint.setColor(ThemeUtils.getSubtextColor(context));
					}
					paint.setTextSize(10f * density * scale);
					if (drawNumbers) {
						if ((moodInt != 0 || dayInfo.isSkipped()) && (!dayInfo.isFlagged() || drawLockedDays)) {
							paint.getTextBounds(mood, 0, mood.length(), r);
							canvas.drawText(mood, right - moodLength - (4f * density) * scale, top + r.height() + (14f * density) * scale, paint);
						}
					}
				} else {
					canvas.drawText(dayStr, left + (right - left) / 2f - (dayLength / 2), top + (8f * density) * scale + r.height(), paint);

					paint.setTypeface(SingletonHolder.getInstance().getSmallTypeface());
					if (moodNumberWhite) {
						paint.setColor(Color.parseColor(ThemeUtils.isDarkTheme(context) ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
					} else if (iconWhite) {
						paint.setColor(getResources().getColor(R.color.calendar_white));
					} else {
						paint.setColor(ThemeUtils.getSubtextColor(context));
					}
					paint.setTextSize(10f * density * scale);
					if (drawNumbers) {
						if ((moodInt != 0 || dayInfo.isSkipped()) && (!dayInfo.isFlagged() || drawLockedDays)) {
							paint.getTextBounds(mood, 0, mood.length(), r);
							canvas.drawText(mood, left + (right - left) / 2f + (dayLength / 2) + (3f * density) * scale, top + r.height() + (14f * density) * scale, paint);
						}
					}
				}

				paint.setColor(Color.WHITE);
				paint.setStyle(Paint.Style.FILL);

				ColorFilter saveColorFilter = paint.getColorFilter();

				int iconCount = 0;


				if (drawSkippedDays && dayInfo.isSkipped() && dayInfo.isSexRecorded()) {

					if (flagIcon == null || flagIcon.isRecycled())
						flagIcon = BitmapCache.loadResourceBitmap(context, R.drawable.flag);

					if (iconWhite) {
						paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
					}

					if (flagIcon != null && !flagIcon.isRecycled()) {
						
						canvas.drawBitmap(flagIcon, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
						iconCount += 1;
					}

				}

                Note note = dayInfo.getNote();
				
				boolean isOldEntry = false;

                // Entries on or before the start of the last recorded period count as old.
                int periodCount = AppSettings.getPeriodEntries(context).size();
                if (periodCount > 0) {
                    long entryDate = dayInfo.getNote().getDate();
                    ArrayList<PeriodEntry> periodEntries = AppSettings.getPeriodEntries(context);
                    long currentLastPeriodStart = periodEntries.get(periodCount - 1).getMenses_start();
                    if (entryDate <= currentLastPeriodStart) isOldEntry = true;
                } else isOldEntry = true;

                if (AppSettings.isNewIconStyle(context)) {
                	if (drawMarkers) {
                        if (!dayInfo.isFlagged() || drawLockedDays) {

                            
                        	if (dayInfo.isTested() && !dayInfo.isSkipped()) {

                                if (dotIcon == null || dotIcon.isRecycled())
                                    dotIcon = BitmapCache.loadResourceBitmap(context, R.drawable.dot);

                                if (iconWhite) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (dotIcon != null && !dotIcon.isRecycled()) {
                                	canvas.drawBitmap(dotIcon, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                                	iconCount += 1;
                                }

                            }

                            if (dayInfo.isMarked() && !dayInfo.isSkipped()) {

                                if (ovulationIcon == null || ovulationIcon.isRecycled())
                                    ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ovulation);

                                if (iconWhite) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }

                                if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                                	canvas.drawBitmap(ovulationIcon, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                                	iconCount += 1;
                                }

                            }

                        }
                    }
                } else {
                	
                	boolean usedColumnOne = false;
                	
                    // OVULATION, TEST
                    if (drawMarkers && !isOldEntry && !dayInfo.isFlagged() && note.isOvulationTestPeak()) {
                        
                        usedColumnOne = true;

                        if (ovulationIcon == null || ovulationIcon.isRecycled())
                            ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ovulation);

                        if (iconWhite) {
                            paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                        }

                        if (ovulationIcon != null && !ovulationIcon.isRecycled()) {
                        	canvas.drawBitmap(ovulationIcon, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                        	iconCount += 1;
                        }
                    }
					
					// OVULATION, CALENDAR
					if (drawMarkers && (!dayInfo.isFlagged() || drawLockedDays) && !usedColumnOne) {

						if (dayInfo.isTested() && !dayInfo.isSkipped()) {

							if (dotIcon == null || dotIcon.isRecycled())
								dotIcon = BitmapCache.loadResourceBitmap(context, R.drawable.dot);

							if (iconWhite) {
								paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
							}

                            if (dotIcon != null && !dotIcon.isRecycled()) {
                            
                            	canvas.drawBitmap(dotIcon, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                            	iconCount += 1;
                            }

						}

						if (dayInfo.isMarked() && !dayInfo.isSkipped()) {

							if (ovulationIcon == null || ovulationIcon.isRecycled())
								ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ovulation);

							if (iconWhite) {
								paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
							}

	                        if (ovulationIcon != null && !ovulationIcon.isRecycled()) {

	                        	canvas.drawBitmap(ovulationIcon, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
	                        	iconCount += 1;
	                        }
						}
					}
                }

				// INTIMACY

				if (note.isIntimate() && drawIntimacy) {

					if (note.isPillAfter() && drawPills) {

						if (pillAfterIcon == null || pillAfterIcon.isRecycled())
							pillAfterIcon = BitmapCache.loadResourceBitmap(context, R.drawable.plan_after);

						if (iconWhite) {
							paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
						}

                        if (pillAfterIcon != null && !pillAfterIcon.isRecycled()) {

                        	canvas.drawBitmap(pillAfterIcon, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                        	iconCount += 1;
                        }
					} else if (note.getCondom() == 1 && drawPills) {

						if (condomIcon == null || condomIcon.isRecycled())
							condomIcon = BitmapCache.loadResourceBitmap(context, R.drawable.condom);

						if (iconWhite) {
							paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
						}

                        if (condomIcon != null && !condomIcon.isRecycled()) {

                        	canvas.drawBitmap(condomIcon, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                        	iconCount += 1;
                        }
					} else if (note.isMasturbation()) {

						if (masturbationIcon == null || masturbationIcon.isRecycled())
							masturbationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_icon_masturbation);

						if (iconWhite) {
							paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
						}

                        if (masturbationIcon != null && !masturbationIcon.isRecycled()) {

                        	canvas.drawBitmap(masturbationIcon, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                        	iconCount += 1;
                        }
					} else {
						if (intimateIcon == null || intimateIcon.isRecycled())
							intimateIcon = BitmapCache.loadResourceBitmap(context, R.drawable.heart);

						if (iconWhite) {
							paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
						}

                        if (intimateIcon != null && !intimateIcon.isRecycled()) {

                        	canvas.drawBitmap(intimateIcon, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                        	iconCount += 1;
                        }
					}
				}

				if (drawPillIcons) {
                    ArrayList<Boolean> currentIconStatus = note.getPillStatus();
                    for (int index = 0; index < currentIconStatus.size(); index++) {
                        if (currentIconStatus.get(index)) {
                            if (currentIconStatus.get(0) || currentIconStatus.get(1)) {
                                if (pillIconOne == null || pillIconOne.isRecycled())
                                	pillIconOne = BitmapCache.loadResourceBitmap(getContext(), R.drawable.pill);
                                if (iconWhite) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (pillIconOne != null && !pillIconOne.isRecycled()) {
                                	canvas.drawBitmap(pillIconOne, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                                	iconCount += 1;
                                }
                            }
                            if (currentIconStatus.get(2)) {
                                if (pillIconTwo == null || pillIconTwo.isRecycled())
                                	pillIconTwo = BitmapCache.loadResourceBitmap(getContext(), R.drawable.patches);
                                if (iconWhite) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (pillIconTwo != null && !pillIconTwo.isRecycled()) {
                                	canvas.drawBitmap(pillIconTwo, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                                	iconCount += 1;
                                }
                            }
                            if (currentIconStatus.get(3) || currentIconStatus.get(4)) {
                                if (pillIconThree == null || pillIconThree.isRecycled())
                                	pillIconThree = BitmapCache.loadResourceBitmap(getContext(), R.drawable.rings);
                                if (iconWhite) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (pillIconThree != null && !pillIconThree.isRecycled()) {
                                	canvas.drawBitmap(pillIconThree, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                                	iconCount += 1;
                                }
                            }
                            if (currentIconStatus.get(5) || currentIconStatus.get(6) || currentIconStatus.get(7) || currentIconStatus.get(8)) {
                                if (pillIconFour == null || pillIconFour.isRecycled())
                                	pillIconFour = BitmapCache.loadResourceBitmap(getContext(), R.drawable.phone);
                                if (iconWhite) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (pillIconFour != null && !pillIconFour.isRecycled()) {
                                	canvas.drawBitmap(pillIconFour, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                                	iconCount += 1;
                                }
                            }
                            if (currentIconStatus.get(9) || currentIconStatus.get(10) || currentIconStatus.get(11)) {
                                if (pillIconFive == null || pillIconFive.isRecycled())
                                	pillIconFive = BitmapCache.loadResourceBitmap(getContext(), R.drawable.illness);
                                if (iconWhite) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (pillIconFive != null && !pillIconFive.isRecycled()) {
                                	canvas.drawBitmap(pillIconFive, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                                	iconCount += 1;
                                }
                            }
                            if (currentIconStatus.get(12) || currentIconStatus.get(13)) {
                                if (pillIconSix == null || pillIconSix.isRecycled())
                                	pillIconSix = BitmapCache.loadResourceBitmap(getContext(), R.drawable.book);
                                if (iconWhite) {
                                    paint.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                }
                                if (pillIconSix != null && !pillIconSix.isRecycled()) {
                                	canvas.drawBitmap(pillIconSix, getColumnX(left, iconCount), getRowY(bottom, iconCount), paint);
                                }
                            }
                            break;
                        }
                    }
                }


				paint.setColorFilter(saveColorFilter);

				if (note.hasData(context, true) && drawNote) {

					Path pathRight = new Path();
					pathRight.moveTo(right - (0.5f * density) * scale, bottom - (10.5f * density) * scale);
					pathRight.lineTo(right - (0.5f * density) * scale, bottom - (0.5f * density) * scale);
					pathRight.lineTo(right - (10.5f * density) * scale, bottom - (0.5f * density) * scale);
					pathRight.close();

					if (iconWhite) {
						paint.setColor(0xffe0e0e0);
					} else {
						paint.setColor(0xffe0365b);
					}
					paint.setStyle(Paint.Style.FILL);

					canvas.drawPath(pathRight, paint);

				}

			} else {
				if (isToday && !selected) {
					paint.setColor(ThemeUtils.getSelectedColor(context));
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(2f * density * scale);

					RectF rect = new RectF(left + (1f * density) * scale, top + (1f * density) * scale, right - (1f * density) * scale, bottom - (1f * density) * scale);
					canvas.drawRoundRect(rect, (7f * density) * scale, (7f * density) * scale, paint);

					paint.setStrokeWidth(0f);
				}

				boolean selected2 = false;
				if (selected) {
					paint.setColor(ThemeUtils.getSelectedColor(context));
					paint.setStyle(Paint.Style.FILL);

					canvas.drawPath(pathShadow, paint);
					weekRow = row + 1;
					selected2 = true;
				}

				paint.setStyle(Paint.Style.FILL);

				Rect r = new Rect();
				paint.setTypeface(SingletonHolder.getInstance().getDayTypeface());
				paint.setTextSize(18f * density * scale);
				if (selected2) {
					paint.setColor(Color.WHITE);
				} else {
					paint.setColor(ThemeUtils.getTextColor(context));
				}
				paint.getTextBounds(dayStr, 0, dayStr.length(), r);
				float dayLength = paint.measureText(dayStr);

				canvas.drawText(dayStr, left + (right - left) / 2f - (dayLength / 2), top + (8f * density) * scale + r.height(), paint);
			}
		}
	}

	private void drawCurrentMonthDays(Canvas canvas) {
		int daysInMonth = CalendarUtils.getDaysInMonth(selectYear, selectMonth);
		int count = 42 - daysInMonth - startOffset + 1;

		for (int i = 0; i < count; i++) {
			int column = (startOffset + daysInMonth - 1 + i) % 7;
			int row = 5 - (count - i - 1) / 7;

			int drawColumn = column;
			if (rtlLayout) {
				drawColumn = 6 - column;
			}

			int left = drawColumn * cellWidth;
			int top = row * cellHeight;
			int right = left + cellWidth;
			int bottom = top + cellHeight;
			if (row < rowCount) {
				dayGrid[row][column] = i + 1;
				drawCellBackground(canvas, left, top, right, bottom);
			}
		}
	}

	private void drawPreviousMonthDays(Canvas canvas) {
		int prevYear = selectYear;
		int prevMonth = selectMonth - 1;
		if (prevMonth == -1) {
			prevYear -= 1;
			prevMonth = 11;
		}
		int daysInPrevMonth = CalendarUtils.getDaysInMonth(prevYear, prevMonth);

		for (int i = 0; i < startOffset - 1; i++) {
			dayGrid[0][i] = daysInPrevMonth - startOffset + i + 2;
			int column = i;

			if (rtlLayout) {
				column = 6 - i;
			}

			int left = column * cellWidth;
			drawCellBackground(canvas, left, 0, left + cellWidth, cellHeight);
		}
	}

	public int getRowSize() {
		return cellHeight;
	}

	public int getRows() {
		return rowCount;
	}

	public int getSelectDay() {
		return selectDay;
	}

	public int getSelectMonth() {
		return selectMonth;
	}

	public int getSelectYear() {
		return selectYear;
	}

	public int getWeekRow() {
		return weekRow;
	}

	private void initGrid() {
		cellWidth = getWidth() / 7;
		cellHeight = getHeight() / 6;
		dayGrid = new int[6][7];
	}

	private void initView(int year, int month) {
		colorTheme = ThemeUtils.getColorTheme(getContext());
		dotIcon = BitmapCache.loadResourceBitmap(context, R.drawable.dot);
		ovulationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ovulation);
		intimateIcon = BitmapCache.loadResourceBitmap(context, R.drawable.heart);
		masturbationIcon = BitmapCache.loadResourceBitmap(context, R.drawable.ic_icon_masturbation);
		condomIcon = BitmapCache.loadResourceBitmap(context, R.drawable.condom);
		pillAfterIcon = BitmapCache.loadResourceBitmap(context, R.drawable.plan_after);
		flagIcon = BitmapCache.loadResourceBitmap(context, R.drawable.flag);
		pillIconOne = BitmapCache.loadResourceBitmap(context, R.drawable.pill);
		pillIconTwo = BitmapCache.loadResourceBitmap(context, R.drawable.patches);
		pillIconThree = BitmapCache.loadResourceBitmap(context, R.drawable.rings);
		pillIconFour = BitmapCache.loadResourceBitmap(context, R.drawable.phone);
		pillIconFive = BitmapCache.loadResourceBitmap(context, R.drawable.illness);
		pillIconSix = BitmapCache.loadResourceBitmap(context, R.drawable.book);
		selectYear = year;
		selectMonth = month;
		startOffset = CalendarUtils.getStartOffset(context, year, month);
		rowCount = Double.valueOf(Math.ceil((CalendarUtils.getDaysInMonth(selectYear, selectMonth) + startOffset - 1) / 7f)).intValue();

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		density = displaymetrics.density;
		scale = getResources().getInteger(R.integer.circle_size) / 360f;

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());

		todayYear = calendar.get(Calendar.YEAR);
		todayMonth = calendar.get(Calendar.MONTH);
		todayDay = calendar.get(Calendar.DAY_OF_MONTH);

		if (selectYear == todayYear && selectMonth == todayMonth) {
			setSelectedDate(selectYear, selectMonth, todayDay);
		} else {
			setSelectedDate(selectYear, selectMonth, 1);
		}

		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				super.onLongPress(e);
				selectDayAt((int) e.getX(), (int) e.getY());
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				selectDayAt((int) e.getX(), (int) e.getY());
				return true;
			}
		});
	}

	public void onDateClicked(int year, int month, int day) {
		if (dateClickListener != null) {
			dateClickListener.onDateClicked(year, month, day);
		}
		setSelectedDate(year, month, day);
		invalidate();
	}

	private void selectDayAt(int x, int y) {

		if (y > getHeight())
            return;

        try {
            int row = y / cellHeight;
            int column = Math.min(x / cellWidth, 6);

            if (rtlLayout) {
                column = 6 - column;
            }

            int year = selectYear;
            int month = selectMonth;

            if (row == 0) {
                int day = dayGrid[row][column];
                if (day < 23) {
                    onDateClicked(year,month, day);
                }
            } else {
                int days = CalendarUtils.getDaysInMonth(year, month);
                int count = 42 - days - startOffset + 1;

                int day = dayGrid[row][column];

                // Trailing cells hold next-month days numbered 1..count.
                if (day > count || row < 4) {
                    onDateClicked(year,month, day);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

	}

	public void setSelectedDate(int year, int month, int day) {
		selectYear = year;
		selectMonth = month;
		selectDay = day;
	}

	public void setWeekRow(int weekRow) {
		this.weekRow = weekRow;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint = new Paint();
		paint.setAntiAlias(true);
		initGrid();

		startOffset = CalendarUtils.getStartOffset(context, selectYear, selectMonth);
		rowCount = Double.valueOf(Math.ceil((CalendarUtils.getDaysInMonth(selectYear, selectMonth) + startOffset - 1) / 7f)).intValue();

		drawPreviousMonthDays(canvas);
		drawDayCells(canvas);
		drawCurrentMonthDays(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();

		int width;
		int height;
		if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min((int) (300 * displaymetrics.density), widthSize);
		} else {
			width = widthSize;
		}

		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min((int) (200 * displaymetrics.density), heightSize);
		} else {
			height = heightSize;
		}

		setMeasuredDimension(width, height);
	}

	public void setCellMap(HashMap<String, DayRecord> cellMap) {
		this.cellMap = cellMap;
	}

	public void setOnDateClickListener(OnDateClickListener onDateClickListener) {
		dateClickListener = onDateClickListener;
	}
}
