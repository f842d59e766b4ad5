/*
 * Shows one worker's attendance for a month on a calendar, marks the days that have records, and
 * lists the arrival and departure times of the selected day. The worker id comes from the
 * launching intent. The selected year and month come first from the calendar and later from month
 * swipes or a year-month picker, and getListData requests that month and passes the result to
 * handlerData. Records are turned into calendar marks and into logMap entries keyed by unpadded
 * "year-month-day" strings, which the day-select listener uses to find the rows to show. The arrow
 * click and the calendar's view listener keep the arrow icon matched to the calendar's expanded or
 * collapsed state.
 */
package com.dc.module_main.attend;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dc.baselib.mvvm.AbsLifecycleActivity;
import com.dc.commonlib.dialog.YearMonthPickerDialog;
import com.dc.commonlib.utils.StringUtil;
import com.dc.module_main.R;
import com.dc.module_main.attend.adapter.AttendDetailAdapter;
import com.dc.module_main.attend.model.AttendDteailExtendsBean;
import com.dc.module_main.attend.model.AttendLogBean;
import com.dc.module_main.home.HomeMainViewModel;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Route(path = "/module_main/checkhistory/detail")
public class AttendDetailActivity extends AbsLifecycleActivity<HomeMainViewModel> implements View.OnClickListener {

    private TextView mTvTitle;
    private RecyclerView recyclerView;
    private AttendDetailAdapter adapter;
    private AttendRespository attendRespository;
    private CalendarView mCalendarView;
    private CalendarLayout mCalendarlayout;
    /**
     * Keys use unpadded numbers, so month 3 day 5 ends in "-3-5". Each value holds an arrival row
     * followed by a departure row. Entries are only added or overwritten here, so days from months
     * loaded earlier stay available.
     */
    private HashMap<String,List<AttendLogBean>> logMap=new HashMap<>();
    /**
     * Month is 1-based, as the calendar library reports it; getListData reads year and month from
     * these fields, and day lookups use all three.
     */
    private int selectYear;
    private int selectMonth;
    private int selectDay;
    private ImageView ivArrow;
    private int workId;
    private TextView tvMonth;
    private LinearLayout llMonth;

    @Override
    protected int getLayout() {
        return R.layout.main_activity_attend_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (getIntent() != null){
            // Without an id extra, requests are made with worker id 0.
            workId = getIntent().getIntExtra("id", 0);
        }
        mTvTitle = findViewById(R.id.tv_title);
        mTvTitle.setText("考勤明细");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ivArrow = findViewById(R.id.iv_arrow);
        ivArrow.setOnClickListener(this);
        adapter = new AttendDetailAdapter(this, null, -1);
        recyclerView.setAdapter(adapter);

        tvMonth = findViewById(R.id.tv_date);
        tvMonth.setOnClickListener(view -> {
            showSelectMonDialog();
        });

        llMonth = findViewById(R.id.ll_date);
        llMonth.setOnClickListener(view -> {
            // A click on the date row is forwarded as a long click on the same view, so its effect
            // depends on that view's long-click listener; none is set in this class.
            llMonth.performLongClick();
        });
        // Must run after tvMonth is found, since it writes the month label, and before
        // getListData, since it seeds selectYear and selectMonth from the calendar's selected date
        // for the first request.
        initCanlendar();

        getListData();
        adapter.setEmptyTxt(R.string.no_attend_record);
    }

    private void initCanlendar() {
        mCalendarView = findViewById(R.id.calendarView);
        mCalendarlayout = findViewById(R.id.calendarlayout);

        // 月份改变监听
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {

                // Only year and month change here; selectDay keeps its old value, so the log shown
                // after the reload uses that day number in the new month.
                selectYear = year;
                selectMonth = month;
                getListData();


            }
        });

        // 点击日期监听
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {

                selectYear = calendar.getYear();
                selectMonth = calendar.getMonth();
                selectDay = calendar.getDay();

                tvMonth.setText(String.format("%s-%s", selectYear, selectMonth));

                // Reads only what is already loaded. A day in a month whose response has not yet
                // arrived shows an empty list until handlerData repeats this lookup.
                showDateSelectLog(String.format("%s-%s-%s",selectYear, selectMonth, selectDay));

            }
        });

        mCalendarView.setAllMode();

        // 默认初始化当前选中的日期
        Calendar selectedCalendar = mCalendarView.getSelectedCalendar();
        selectYear = selectedCalendar.getYear();
        selectMonth = selectedCalendar.getMonth();
        selectDay = selectedCalendar.getDay();


        // 视图切换时更新箭头图标
        mCalendarView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean isMonthView) {

                if (isMonthView) {
                    ivArrow.setImageResource(R.drawable.mdl_log_up);
                } else {
                    ivArrow.setImageResource(R.drawable.mdl_log_down);
                }

            }
        });

        tvMonth.setText(String.format("%s-%s", selectYear, selectMonth));
    }

    private YearMonthPickerDialog yearMonthPickerDialog;

    public void showSelectMonDialog(){

        // The dialog is built once and reused, so its range and initial date are fixed at the
        // first call, opening on the time of that call.
        if (yearMonthPickerDialog == null){

            java.util.Calendar startDate = java.util.Calendar.getInstance();
            startDate.set(2016, java.util.Calendar.JANUARY, 1);

            java.util.Calendar endDate = java.util.Calendar.getInstance();
            endDate.set(2035, java.util.Calendar.DECEMBER, 31);
            Date currentDate = new Date();

            yearMonthPickerDialog = new YearMonthPickerDialog(this, startDate.getTime(), endDate.getTime(), currentDate);

            yearMonthPickerDialog.setOnPositiveClickListener(() -> {
                SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.CHINA);
                // The picked date is read back as text and parsed; "MM" yields a zero-padded
                // 1-based month, so "03" parses to 3, matching the calendar's numbering.
                selectYear = Integer.parseInt(yearMonthPickerDialog.getSelectDate(sdfYear));

                SimpleDateFormat sdfMonth = new SimpleDateFormat("MM", Locale.CHINA);
                selectMonth = Integer.parseInt(yearMonthPickerDialog.getSelectDate(sdfMonth));
                // Picking a month always selects its first day.
                selectDay = 1;

                tvMonth.setText(String.format("%s-%s",selectYear, selectMonth));

                // Moves the calendar to the picked month; no data request is made directly here.
                mCalendarView.scrollToCalendar(selectYear,selectMonth,selectDay);

            });
        }

        yearMonthPickerDialog.show();

    }



    /**
     * Every month change adds one more LiveData observer for the life of the activity, each
     * receiving only its own response.
     */
    private void getListData() {

        if (attendRespository == null){
            attendRespository = new AttendRespository();
        }

        MutableLiveData<AttendDteailExtendsBean> liveData = new MutableLiveData<>();
        attendRespository.getAttendDetail(liveData,selectYear,selectMonth,workId);
        liveData.observe(this, extendsBean -> {
            handlerData(extendsBean);
        });

    }

    private void handlerData(AttendDteailExtendsBean extendsBean) {
        // A null bean from a failed request, or empty results, only clears the day list; calendar
        // marks and logMap keep their earlier contents.
        if (extendsBean != null && StringUtil.isNotNull(extendsBean.getResults())){
            setCalendarViewLog(extendsBean);
            // A day selected before the data arrived shows its log now.
            showDateSelectLog(String.format("%s-%s-%s", selectYear, selectMonth, selectDay));
        }else {
            adapter.setList(new ArrayList<>());
        }
    }

    /**
     * For each record, marks its day on the calendar and builds the day's arrival and departure
     * rows into logMap. A record that throws is skipped without stopping the loop.
     */
    private void setCalendarViewLog(AttendDteailExtendsBean extendsBean) {
        Map<String, Calendar> map = new HashMap<>();
        for (AttendDteailExtendsBean.ResultsBean resultBean : extendsBean.getResults()) {

            SimpleDateFormat simpleFmat = new SimpleDateFormat("yyyy-MM-dd");//指定时间格式
            Date recordDate = null;

            try {
                recordDate = simpleFmat.parse(resultBean.getDate());//解析字符串
                java.util.Calendar recordDay = java.util.Calendar.getInstance();//创建一个日历实例
                recordDay.setTime(recordDate);//将解析完成的数据赋值给日历实例

                int day = recordDay.get(java.util.Calendar.DAY_OF_MONTH);//月份的第几天
                // Calendar.MONTH counts from zero, so adding 1 gives the 1-based month used by the
                // calendar library and by logMap keys.
                int month = recordDay.get(java.util.Calendar.MONTH) + 1;//月份是从0开始算的
                int year = recordDay.get(java.util.Calendar.YEAR);//年份

                // The mark is added before instants are parsed, so a day whose instants fail to
                // parse still appears marked. The key is the library Calendar's own string form,
                // taken from a second, identically built instance.
                map.put(getSchemeCalendar(year, month, day).toString(),
                        getSchemeCalendar(year, month, day));

                //instants：打卡时间,到岗为1,离岗是其他值
                StringBuffer startTime = new StringBuffer();
                StringBuffer endTime = new StringBuffer();

                String[] entries = resultBean.getInstants().split(",");
                for (String entry :
                        entries) {
                    // split takes a regular expression, so the dots match any character. An entry
                    // such as T.000000_1 splits into T and 1, and entries without exactly two
                    // parts are dropped.
                    String[] parts = entry.split(".000000_");
                    if (parts.length == 2) {
                        // Flag 1 counts as arrival and any other flag as departure; several times
                        // of one kind are joined with two spaces.
                        if ("1".equals(parts[1])){
                            startTime.append(parts[0]);
                            startTime.append("  ");
                        }else {
                            endTime.append(parts[0]);
                            endTime.append("  ");
                        }
                    }
                }

                List<AttendLogBean> logs = new ArrayList<>();
                // When any time exists there are always two rows, arrival first, and a missing
                // side gets a placeholder text. With no valid entries the list stays empty and the
                // day gets no logMap entry.
                if (startTime.length() > 0 && endTime.length() > 0){
                    logs.add(new AttendLogBean(startTime.toString(),true));
                    logs.add(new AttendLogBean(endTime.toString(),false));
                }else if (startTime.length() > 0){
                    logs.add(new AttendLogBean(startTime.toString(),true));
                    logs.add(new AttendLogBean("无",false));
                }else if (endTime.length() > 0){
                    logs.add(new AttendLogBean("无",true));
                    logs.add(new AttendLogBean(endTime.toString(),false));
                }


                if (StringUtil.isNotNull(logs)){
                    logMap.put(String.format("%s-%s-%s",year,month,day), logs);
                }
            } catch (Exception e) {
                // Also covers a date that doesn't match yyyy-MM-dd and a null date or instants,
                // all of which throw before the logMap entry is stored.
                e.printStackTrace();
            }
        }

        mCalendarView.setSchemeDate(map);
    }

    /**
     * The key must use the same unpadded year-month-day format as logMap; a day with no entry
     * shows an empty list.
     */
    private void showDateSelectLog(String key){

        List<AttendLogBean> list = logMap.get(key);
        if (StringUtil.isNotNull(list)){
            adapter.setList(list);
        }else {
            adapter.setList(new ArrayList<>());
        }

    }



    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        // Every marked day gets the same fixed color.
        calendar.setSchemeColor(Color.parseColor("#046cea"));
        return calendar;
    }



    @Override
    protected void initData() {

    }

    @Override
    public void dataObserver() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_arrow) {
            // Toggles between the expanded and shrunk calendar and sets the arrow to match, up
            // when expanded, as onViewChange does for month view.
            if (mCalendarlayout.isExpand()) {
                mCalendarlayout.shrink();
                ivArrow.setImageResource(R.drawable.mdl_log_down);
            } else {
                ivArrow.setImageResource(R.drawable.mdl_log_up);
                mCalendarlayout.expand();
            }
        }
    }
}
