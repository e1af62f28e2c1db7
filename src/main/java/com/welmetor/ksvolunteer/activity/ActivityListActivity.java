/*
 * Shows a paged list of activities, either the current user's registered activities or the open
 * recruitment list, depending on the "activitys_from" intent extra. Every query goes through
 * startHttpGetList using the shared fields type, startTime, endTime, actStatus and keyword. The
 * single getActivityListHandler parses each reply and passes the page to fillListData, which
 * either installs a new adapter for page 1 or appends to the existing one, then advances pageNum.
 * The search box, the service-type filter (built from the local database) and the time-range
 * filter each reset pageNum to 1 and change part of the shared query before requesting again,
 * while pull-to-refresh and load-more reuse the current query. Both filter lists share one
 * ListView, and two show flags record which list is open so that a tap on an item can be read
 * correctly.
 */
package com.welmetor.ksvolunteer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmetor.ksvolunteer.CommonApplication;
import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.adapter.ActivityListAdapter;
import com.welmetor.ksvolunteer.adapter.ThemeActivityFilterAdapter;
import com.welmetor.ksvolunteer.bean.ActivityListItemBean;
import com.welmetor.ksvolunteer.bean.SQLiteServiceItemBean;
import com.welmetor.ksvolunteer.bean.ThemeActivityFilterBean;
import com.welmetor.ksvolunteer.bean.UserBean;
import com.welmetor.ksvolunteer.http.BusinessHelper;
import com.welmetor.ksvolunteer.http.asynchttpclient.JsonHttpResponseHandler;
import com.welmetor.ksvolunteer.impl.IBaseActivity;
import com.welmetor.ksvolunteer.util.AndroidUtil;
import com.welmetor.ksvolunteer.util.DateUtil;
import com.welmetor.ksvolunteer.util.NetUtil;
import com.welmetor.ksvolunteer.util.SharedPrefUtil;
import com.welmetor.ksvolunteer.view.CustomProgressDialog;
import com.welmetor.ksvolunteer.view.RefreshListView;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <p>
 * Title:ActivityListActivity
 * </p>
 * <p>
 * Description:此处认为活动就是招募，labl有我的活动、跟招募标识
 * </p>
 */
public class ActivityListActivity extends Activity implements IBaseActivity,
        RefreshListView.ICommListViewListener, View.OnClickListener {
    private Context context = ActivityListActivity.this;
    /**
     * Turns the "recordList" JSON array of each successful reply into ActivityListItemBean
     * objects.
     */
    private Gson gson;
    // 当前屏幕的宽度
    private static int screenWidth;
    private FrameLayout flleft;
    private TextView tv_title;
    // 当前登陆用户的信息
    private UserBean userBeanFromSharedf;
    private FrameLayout lTitleRecruit;
    // 我的活动与招募的大标题布局
    private FrameLayout lTitleHasAplay;
    private LinearLayout llTitleRecruitleft;

    private EditText edtTitleRecruitSearch;
    private Button btnTitleRecruitRight;

    // 活动列表的筛选
    private LinearLayout llRecruitFilter;
    private LinearLayout llServiceProjectFilter;
    private LinearLayout llTimeFilter;
    private ImageView ivServiceProjectFilterIcon;
    private ImageView ivTimeFilterIcon;

    private TextView tvRecruitFilter;
    private TextView tvTimeFilter;

    /**
     * Main list; its refresh and load-more callbacks come back to onRefresh and onLoadMore below.
     */
    private RefreshListView lvActivity;

    // 筛选列表
    private LinearLayout llFilterLayout;
    private ListView lvFilter;
    private View viewFilterBottom;

    // 点击筛选下的服务项目 和筛选时间的 时候 ,显示隐藏服务项目和筛选时间筛选选项
    private static final int IS_GONE_SELECT_LIST = 1;
    private static final int IS_VISIBLE_SELECT_LIST = 2;

    /**
     * At most one of these two flags is set to IS_VISIBLE_SELECT_LIST at a time: opening one
     * filter list resets the other, and closing either resets both. The lvFilter item handler
     * relies on this to tell which list the tapped row came from.
     */
    private int isServiceTypeFilerListShow = IS_GONE_SELECT_LIST;
    private int isTimeAreaFilerListShow = IS_GONE_SELECT_LIST;

    /**
     * Created on the first request and reused afterwards; shown in onStart and dismissed on both
     * success and failure.
     */
    private CustomProgressDialog cPd;

    // 标记从哪里跳入activity_list
    String activitys_from = null;
    private int pageSize = 10; // 每页显示的条目数
    /**
     * The next page to request, not the last page received: fillListData increments it after every
     * successful reply, and every new query sets it back to 1 first.
     */
    private int pageNum = 1; // 当前页
    /**
     * Stays -1 until the first successful reply sets it from "pageSum", so load-more does nothing
     * before any page has arrived.
     */
    private int totalPage = -1;// 总页数，如果不用请求总记录数，请使用-1

    // 筛选列表的数据
    // 筛选的需要的bean
    private ArrayList<SQLiteServiceItemBean> serviceItemBeanList;
    /**
     * Service-type filter rows, filled once in getActivityFliterData; it stays empty if the local
     * table returns no rows.
     */
    ArrayList<ThemeActivityFilterBean> themeActivityFilterBeanList = new ArrayList<ThemeActivityFilterBean>();
    /**
     * Time-range filter rows, filled once in initActivityTimeAreaData. Each value is a "start,end"
     * string that the filter click handler splits on the comma.
     */
    ArrayList<ThemeActivityFilterBean> themeActivityTimeAreaBeanList = new ArrayList<ThemeActivityFilterBean>();
    private ArrayList<ActivityListItemBean> activityListItemBeanList;

    private ActivityListAdapter activityListAdapter;
    /**
     * The current query. These five fields are passed to every request, so refresh and load-more
     * repeat whatever the last search or filter set.
     */
    String type;
    String startTime;
    String endTime;
    String actStatus;
    String keyword;
    //已结束:常量
    private static final String AC_APLAY_END="1,3";
    private static final String AC_APLAY_ING="";

    /**
     * activitys_from and the user record are read before findView and fillData. fillData and
     * startHttpGetList choose the layout and the request by activitys_from, and my-activity
     * requests send the stored user's id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitys_list);
        //获取屏幕宽度
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        gson = new Gson();
        //登录的用户
        userBeanFromSharedf = SharedPrefUtil.getUserAccountInfo(context);
        // 从不同页面进入，activity_from 参数值不同
        activitys_from = getIntent().getStringExtra("activitys_from");
        //view
        findView();
        //data
        fillData();
        ((CommonApplication) getApplication()).addActivity(this);
    }

    @Override
    public void findView() {
        lTitleHasAplay = (FrameLayout) findViewById(R.id.lTitleHasAplay);
        flleft = (FrameLayout) findViewById(R.id.flleft);
        tv_title = (TextView) findViewById(R.id.tv_title);
        flleft.setOnClickListener(this);
        tv_title.setText("已报名的活动");

        lTitleRecruit = (FrameLayout) findViewById(R.id.lTitleRecruit);
        llTitleRecruitleft = (LinearLayout) findViewById(R.id.llTitleRecruitleft);
        llTitleRecruitleft.setOnClickListener(this);
        edtTitleRecruitSearch = (EditText) findViewById(R.id.edtTitleRecruitSearch);
        edtTitleRecruitSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the ENTER key-down starts a search; the matching key-up falls through
                // without a second request.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // A keyword search clears type, time range and status, so it searches without
                    // any earlier filter.
                    keyword = edtTitleRecruitSearch.getText().toString();
                    // 当前请求页初始值
                    pageNum = 1;
                    type = "";
                    startTime = "";
                    endTime = "";
                    actStatus = "";
                    startHttpGetList(type, startTime, endTime, actStatus,
                            keyword);
                    // 关闭软键盘
                    AndroidUtil.closeKeyBox(context);
                }

                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });
        btnTitleRecruitRight = (Button) findViewById(R.id.btnTitleRecruitRight);
        btnTitleRecruitRight.setOnClickListener(this);

        // 筛选
        llRecruitFilter = (LinearLayout) this
                .findViewById(R.id.llRecruitFilter);
        llServiceProjectFilter = (LinearLayout) this
                .findViewById(R.id.llServiceProjectFilter);
        llTimeFilter = (LinearLayout) this.findViewById(R.id.llTimeFilter);

        ivServiceProjectFilterIcon = (ImageView) this
                .findViewById(R.id.ivServiceProjectFilterIcon);
        ivTimeFilterIcon = (ImageView) this.findViewById(R.id.ivTimeFilterIcon);

        llServiceProjectFilter.setOnClickListener(this);
        llTimeFilter.setOnClickListener(this);

        tvRecruitFilter = (TextView) this.findViewById(R.id.tvRecruitFilter);
        tvTimeFilter = (TextView) this.findViewById(R.id.tvTimeFilter);

        lvActivity = (RefreshListView) findViewById(R.id.lvActivityRecruit);
        lvActivity.setPullLoadEnable(true);
        lvActivity.setRefreshTime();
        lvActivity.setXListViewListener(ActivityListActivity.this, 1);

        lvActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ActivityListItemBean activityListItemBean = (ActivityListItemBean) parent
                        .getItemAtPosition(position);

                // getItemAtPosition can return null for positions with no data item, so taps there
                // are ignored.
                if (activityListItemBean != null) {
                    String activityId = activityListItemBean.getId();

                    // The detail screen receives the same activitys_from value, so it knows which
                    // list it was opened from.
                    startActivity(new Intent(context,
                            ActivityDetailActivity.class).putExtra(
                            "activity_id", activityId).putExtra("activitys_from",
                            activitys_from));
                }

            }
        });

        // 筛选列表
        llFilterLayout = (LinearLayout) findViewById(R.id.llFilterLayout);
        lvFilter = (ListView) findViewById(R.id.lvFilter);
        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ThemeActivityFilterBean themeActivityFilterBean = (ThemeActivityFilterBean) parent
                        .getItemAtPosition(position);
                // Holds a service code for service rows and a "start,end" string for time rows;
                // its meaning depends on which list is showing.
                String typeAndTimeStr = themeActivityFilterBean.getServiceType();
                // The open-list flags decide how the row is read, because both filter adapters use
                // the same lvFilter.
                if (isServiceTypeFilerListShow == IS_VISIBLE_SELECT_LIST) {
                    // 记录筛选的服务项目
                    SharedPrefUtil.setRecordServicePojectPosition(context,
                            position);

                    // 当前请求页初始值
                    pageNum = 1;
                    // A service-type pick keeps the current time range and status and clears only
                    // the keyword.
                    type = typeAndTimeStr;
                    // 重置其他查询条件,如果有别的值
                    keyword = "";
                    startHttpGetList(type, startTime, endTime, actStatus,
                            keyword);

                } else if (isTimeAreaFilerListShow == IS_VISIBLE_SELECT_LIST) {
                    // 记录时间区域
                    SharedPrefUtil.setRecordTimeAreaPosition(context, position);
                    // 1.从"," 分隔开的两端分别取值
                    startTime = typeAndTimeStr.split(",")[0].trim();
                    // Both time values come from splitting on ",". For the "全部" and "已结束" rows the
                    // value " , " splits into " " and " ", which trim to two empty strings. A bare
                    // "," would split into an empty array and fail at index 0.
                    endTime = typeAndTimeStr.split(",")[1].trim();

                    // 当前请求页初始值
                    pageNum = 1;
                    // 重置其他查询条件
                    keyword = "";
                    // Only the "已结束" row has a non-empty status ("1,3"); every other time row sets
                    // actStatus back to "". A time pick keeps the current service type.
                    actStatus = themeActivityFilterBean.getAcStatus();
                    startHttpGetList(type, startTime, endTime,actStatus,
                            keyword);

                }

                // 初始化筛选条件
                llFilterLayout.setVisibility(View.GONE);
                // After either pick, the filter panel closes and both icons and labels return to
                // their normal look, as when the transparent area below is tapped.
                isServiceTypeFilerListShow = IS_GONE_SELECT_LIST;
                isTimeAreaFilerListShow = IS_GONE_SELECT_LIST;
                // 处理筛选条件的ui
                ivServiceProjectFilterIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_recruit_service_project_filter_nor));
                ivTimeFilterIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_recruit_time_filter_nor));

                tvRecruitFilter.setTextColor(getResources().getColor(
                        R.color.gray_black_dark_service_noti_text));
                tvTimeFilter.setTextColor(getResources().getColor(
                        R.color.gray_black_dark_service_noti_text));
            }
        });
        // Transparent area below the filter list; tapping it closes the panel without changing the
        // query.
        viewFilterBottom = findViewById(R.id.viewFilterBottom);
        // 筛选列表下面的透明 view
        viewFilterBottom.setOnClickListener(this);

        // This frame and btnTitleRecruitRight lead to the same map screen in onClick.
        flRight = (FrameLayout) findViewById(R.id.flTitleRecruitRight);
        flRight.setOnClickListener(this);
    }

    /**
     * Assigned in findView, so it is null until onCreate has run findView.
     */
    private FrameLayout
            flRight;

    /**
     * In my-activity mode the recruitment title and the filter bar are hidden. In every other
     * case, including a missing extra, the recruitment layout with filters is shown.
     */
    @Override
    public void fillData() {
        // 显示对应的大标题和布局
        if (!TextUtils.isEmpty(activitys_from)
                && activitys_from.equals("my_activity")) {
            lTitleHasAplay.setVisibility(View.VISIBLE);
            lTitleRecruit.setVisibility(View.GONE);
            // 我的活动列表隐藏筛选布局
            llRecruitFilter.setVisibility(View.GONE);
        } else {
            lTitleHasAplay.setVisibility(View.GONE);
            lTitleRecruit.setVisibility(View.VISIBLE);
            // 招募活动的筛选布局显示
            llRecruitFilter.setVisibility(View.VISIBLE);
        }
        // 当前条件，初始为空
        keyword = "";
        type = "";
        startTime = "";
        endTime = "";
        actStatus = "";
        // The first request uses an empty query. The filter lists are built after it is issued;
        // they are only needed when the user opens a filter.
        startHttpGetList(type, startTime, endTime, actStatus, keyword);

        getActivityFliterData();
        // 筛选的活动时间
        initActivityTimeAreaData();
    }

    /**
     * 从本地数据库获取活动类型数据
     */
    private void getActivityFliterData() {
        // Loads service items from the local SQLite table and copies each one's paramCode and
        // paramValue into a filter row.
        serviceItemBeanList = (ArrayList<SQLiteServiceItemBean>) SQLiteServiceItemBean
                .qureyAllInfo(context);

        // The "全部" row, with an empty code that means no service filter, is added only when the
        // table has rows. An empty table leaves the service filter list with no rows.
        if (serviceItemBeanList != null && serviceItemBeanList.size() > 0) {
            // 向服务项目数组的第一个写入全部，对应本地数据库的全部，paramCode为""
            serviceItemBeanList.add(0, new SQLiteServiceItemBean("", "全部"));
            for (int i = 0; i < serviceItemBeanList.size(); i++) {
                SQLiteServiceItemBean serviceItemBean = serviceItemBeanList
                        .get(i);
                // 添加数据
                themeActivityFilterBeanList
                        .add(new ThemeActivityFilterBean(serviceItemBean
                                .getParamCode(), serviceItemBean.getParamValue()));
            }
        }
    }

    /**
     * 初始化活动时间段筛选数据，值为"开始时间,结束时间"
     */
    private void initActivityTimeAreaData() {
        // "yyyy-MM-dd HH:mm:ss" 项目使用的格式
        String nowStartTimeStr = DateUtil.dateToString("yyyy-MM-dd HH:mm:ss",
                new Date());

        // "全部" uses " , " so that splitting gives empty start and end values, which removes the
        // time limit.
        themeActivityTimeAreaBeanList.add(new ThemeActivityFilterBean(" , ",
                "全部", ""));

        // The "今天" end value comes from DateUtil.getTodayEnd, while the other ranges end at
        // getSomeDateStart for a day 3, 7 or 30 days ahead. Every range starts at the moment this
        // list was built, not when the filter is picked.
        String todayEndStr = DateUtil.getTodayEnd("yyyy-MM-dd HH:mm:ss");
        // Every range starts at nowStartTimeStr, taken once when the list is built. If the screen
        // stays open for a long time, the start times grow older than the moment a filter is
        // picked.
        themeActivityTimeAreaBeanList.add(new ThemeActivityFilterBean(
                nowStartTimeStr + "," + todayEndStr, "今天", ""));

        // 主要是想获得结束时间
        Date threeDaysLaterDate = new Date(new Date().getTime() + 3 * 24 * 3600
                * 1000);
        // 3 * 24 * 3600 * 1000 = 259,200,000 ms and the 7-day value 604,800,000 ms both fit in an
        // int, so plain int arithmetic gives the right offset here.
        String threeDaysLaterStr = DateUtil.getSomeDateStart(
                "yyyy-MM-dd HH:mm:ss", threeDaysLaterDate);
        themeActivityTimeAreaBeanList.add(new ThemeActivityFilterBean(
                nowStartTimeStr + "," + threeDaysLaterStr, "最近三天", ""));

        Date sevenDaysLaterDate = new Date(new Date().getTime() + 7 * 24 * 3600
                * 1000);
        String sevenDaysLaterStr = DateUtil.getSomeDateStart(
                "yyyy-MM-dd HH:mm:ss", sevenDaysLaterDate);
        themeActivityTimeAreaBeanList.add(new ThemeActivityFilterBean(
                nowStartTimeStr + "," + sevenDaysLaterStr, "最近一周", ""));

        // 30 days is 2,592,000,000 ms, which is above the int maximum of 2,147,483,647. The 30L
        // makes the whole product long so it does not wrap negative.
        long thirtyDaysL = 30L * 24 * 3600 * 1000;

        Date thirtyDaysLaterDate = new Date(
                new Date().getTime() + thirtyDaysL);
        String thirtyDaysLaterStr = DateUtil.getSomeDateStart(
                "yyyy-MM-dd HH:mm:ss", thirtyDaysLaterDate);
        themeActivityTimeAreaBeanList.add(new ThemeActivityFilterBean(
                nowStartTimeStr + "," + thirtyDaysLaterStr, "最近一个月", ""));
        // Same empty time range as "全部", but it carries the "1,3" status, which becomes actStatus
        // when picked.
        themeActivityTimeAreaBeanList.add(new ThemeActivityFilterBean(
                " , ", "已结束", AC_APLAY_END));
    }

    /**
     * 停止刷新，并记录更新时间
     */
    private void onLoad() {
        // Ends both the pull-down and load-more indicators and stamps the refresh time; called on
        // every reply and on failure.
        lvActivity.stopRefresh();
        lvActivity.stopLoadMore();
        lvActivity.setRefreshTime();
    }

    /**
     * 没有更多数据，并记录更新时间
     */
    private void stopLoadIfNoMoreData() {
        // Ends the refresh and marks the footer as having no further pages; used on the last page,
        // when load-more runs out, and when the server flag is not success.
        lvActivity.stopRefresh();
        lvActivity.stopLoadMoreIfNoMoreData();
        lvActivity.setRefreshTime();
    }

    /**
     * 没有数据，只有footerview，并记录更新时间
     *
     * @param showStr 无数据时显示的文字
     */
    private void stopLoadIfNoData(String showStr) {
        // Ends the refresh and shows the given text in the footer in place of rows; used when a
        // reply has an empty record list.
        lvActivity.stopRefresh();
        lvActivity.stopLoadMoreIfNoData(showStr);
        lvActivity.setRefreshTime();
    }

    /**
     * 下拉刷新,适合筛选列表的加载
     */
    @Override
    public void onRefresh() {

        // 当前请求页重置为1
        pageNum = 1;
        // 保持原来的类型和搜索条件
        startHttpGetList(type, startTime, endTime, actStatus, keyword);
        // The indicator is stopped right after the request is sent, not when the reply arrives;
        // the reply calls onLoad again anyway.
        onLoad();
    }

    /**
     * The page argument is ignored; pageNum decides what is fetched. Example with pageSum 3: after
     * page 3 arrives pageNum becomes 4, so the next pull sees 4 <= 3 fail and only shows "no more
     * data".
     */
    @Override
    public void onLoadMore(int page) {

        // 上拉加载，还在当前的筛选类型中，条件可以没有，可以有值

        if ((totalPage != -1) && (pageNum <= totalPage)) {
            // 保持原来的类型和搜索条件
            startHttpGetList(type, startTime, endTime, actStatus, keyword);
        } else {
            stopLoadIfNoMoreData();
        }

    }

    /**
     * 启动活动列表请求
     *
     * @param seviceType (服务类型 招募的时候 筛选的时候 搜索的时候)
     * @param issueTime (筛选的时候 招募的时候)
     * @param applyEndTime (筛选的时候 招募的时候)
     * @param actStatus (活动状态 筛选的时候)
     * @param actKeyword (搜索的时候)
     */
    private void startHttpGetList(String seviceType, String issueTime,
                                  String applyEndTime,String actStatus, String actKeyword) {
        // Failing the network check only shows a toast. No request is sent, so the list indicators
        // keep their current state until the next callback.
        if (NetUtil.checkNet(context)) {
            // 判断是招募活动列表还是已经报名的活动列表

            // 传递的参数：userId：
            if (!TextUtils.isEmpty(activitys_from)
                    && activitys_from.equals("my_activity")) {
                // 去请求我的活动列表
                if (NetUtil.checkNet(context)) {
                    // My-activity mode sends the logged-in user's id so the server returns only
                    // that user's activities; the query fields are sent the same way in both
                    // modes.
                    BusinessHelper.getActivityListData(getActivityListHandler,
                            userBeanFromSharedf.getUserId(), seviceType, issueTime,
                            applyEndTime,actStatus, actKeyword, pageSize, pageNum);
                } else {
                    Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT)
                            .show();
                }
            } else {
                // 去请求招募活动列表
                if (NetUtil.checkNet(context)) {
                    // Recruitment mode sends an empty user id, with the same filters, keyword and
                    // paging.
                    BusinessHelper.getActivityListData(getActivityListHandler,
                            "", seviceType, issueTime, applyEndTime, actStatus,actKeyword,
                            pageSize, pageNum);

                } else {
                    Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT)
                            .show();
                }

            }
        } else {
            Toast.makeText(context, R.string.NoSignalException, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 活动列表(我的活动和招募列表都是用的该请求)
     */
    JsonHttpResponseHandler getActivityListHandler = new JsonHttpResponseHandler() {

        @Override
        public void onStart() {
            // Reuses the one dialog across requests instead of creating one per call.
            if (cPd == null) {
                cPd = CustomProgressDialog.createDialog(context);
            }
            cPd.setMessage("加载中");
            cPd.show();
        }

        @Override
        public void onSuccess(int statusCode, JSONObject response) {

            if (cPd != null) {
                cPd.dismiss();
            }

            if (response != null) {
                try {

                    // "2000" marks success; any other flag shows the server's "message" text and
                    // closes loading.
                    if (response.getString("flag").equals("2000")) {
                        totalPage = response.getJSONObject("result").getInt(
                                "pageSum");

                        onLoad();

                        // The last page is detected before fillListData increments pageNum. With
                        // pageSum 3, the reply for pageNum 3 triggers the no-more-data footer
                        // immediately.
                        if (-1 != totalPage && pageNum == totalPage) {
                            stopLoadIfNoMoreData();
                        }

                        // recordList is re-serialized to a string and parsed by Gson with a
                        // TypeToken, so the generic list type is kept at runtime.
                        activityListItemBeanList = gson.fromJson(response
                                .getJSONObject("result")
                                .getJSONArray("recordList").toString(),
                                new TypeToken<ArrayList<ActivityListItemBean>>() {
                                }.getType());

                        if (activityListItemBeanList != null
                                && activityListItemBeanList.size() > 0) {
                            // 填充列表数据
                            fillListData(activityListItemBeanList);
                        } else {
                            // 没有活动数据
                            activityListItemBeanList = new ArrayList<ActivityListItemBean>();
                            // An empty page still goes through fillListData. On page 1 this
                            // installs an empty adapter and clears the rows of the previous query;
                            // on later pages nothing is appended. In both cases pageNum still
                            // advances.
                            fillListData(activityListItemBeanList);
                            stopLoadIfNoData("暂无志愿活动");
                            Toast.makeText(context, "暂未查询到活动数据！",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT)
                                .show();
                        // requst error
                        stopLoadIfNoMoreData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Thrown when "flag", "result", "pageSum" or "recordList" is missing or has
                    // the wrong type. Only a toast is shown and the list indicators are not
                    // stopped here.
                    Toast.makeText(context, R.string.error_data_analysis,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String errorResponse, Throwable e) {
            if (cPd != null) {
                cPd.dismiss();
            }
            // A failed request leaves pageNum unchanged, so the next refresh or load-more asks for
            // the same page again.
            onLoad();
            Toast.makeText(context, R.string.error_server_request,
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 筛选服务项目类型
     */
    private void filterServiceType() {
        // 1为筛选服务项目，2为筛选活动时间段
        ThemeActivityFilterAdapter themeActivityFilterAdapter = new ThemeActivityFilterAdapter(
                context, themeActivityFilterBeanList, 1);
        // Mode 1 tells the shared adapter these are service-type rows; filterTimeArea uses mode 2
        // for time rows.
        lvFilter.setAdapter(themeActivityFilterAdapter);

    }

    /**
     * 筛选活动时间段
     */
    private void filterTimeArea() {

        ThemeActivityFilterAdapter themeActivityFilterAdapter = new ThemeActivityFilterAdapter(
                context, themeActivityTimeAreaBeanList, 2);

        // Swapping the adapter on the same lvFilter is why the show flags are needed to interpret
        // taps.
        lvFilter.setAdapter(themeActivityFilterAdapter);

    }

    @Override
    public void onClick(View v) {

        // The two filter buttons work as toggles that exclude each other: opening one swaps in its
        // rows and resets the other's flag, icon and label color.
        switch (v.getId()) {

            // 筛选按钮
            case R.id.llServiceProjectFilter:
                // 当前服务项目开关是关闭的时开开关，关闭为打开
                if (isServiceTypeFilerListShow == IS_VISIBLE_SELECT_LIST) {
                    // 项目筛选列表当前显示，则隐藏
                    isServiceTypeFilerListShow = IS_GONE_SELECT_LIST;
                    // 时间筛选也要改变
                    isTimeAreaFilerListShow = IS_GONE_SELECT_LIST;

                    llFilterLayout.setVisibility(View.GONE);

                    // 改变图标
                    ivServiceProjectFilterIcon.setImageDrawable(getResources()
                            .getDrawable(
                                    R.drawable.ic_recruit_service_project_filter_nor));
                    tvRecruitFilter.setTextColor(getResources().getColor(
                            R.color.gray_black_dark_service_noti_text));

                } else {
                    // Opening the service list loads its adapter and marks it as shown, so a tap
                    // on a row is read as a service type.
                    llFilterLayout.setVisibility(View.VISIBLE);
                    // 改变图标
                    ivServiceProjectFilterIcon.setImageDrawable(getResources()
                            .getDrawable(
                                    R.drawable.ic_recruit_service_project_filter_sel));
                    // 筛选关键值
                    filterServiceType();
                    // 改变开关
                    isServiceTypeFilerListShow = IS_VISIBLE_SELECT_LIST;

                    // 时间筛选也要改变
                    ivTimeFilterIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_recruit_time_filter_nor));
                    isTimeAreaFilerListShow = IS_GONE_SELECT_LIST;

                    // ui
                    tvRecruitFilter.setTextColor(getResources().getColor(
                            R.color.nearly_hours_textcolor));

                    tvTimeFilter.setTextColor(getResources().getColor(
                            R.color.gray_black_dark_service_noti_text));

                }
                break;

            // 活动时间点击
            case R.id.llTimeFilter:

                if (isTimeAreaFilerListShow == IS_VISIBLE_SELECT_LIST) {

                    // 当前为打开是为关闭
                    isTimeAreaFilerListShow = IS_GONE_SELECT_LIST;
                    // 服务项目筛选也要改变
                    isServiceTypeFilerListShow = IS_GONE_SELECT_LIST;
                    llFilterLayout.setVisibility(View.GONE);
                    ivTimeFilterIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_recruit_time_filter_nor));
                    tvTimeFilter.setTextColor(getResources().getColor(
                            R.color.gray_black_dark_service_noti_text));
                } else {
                    // Opening the time list also resets the service flag, so a later row tap is
                    // treated as a time range even if the service list was open just before.
                    llFilterLayout.setVisibility(View.VISIBLE);

                    // 进行 时间 筛选
                    ivTimeFilterIcon.setImageDrawable(getResources()
                            .getDrawable(R.drawable.ic_recruit_time_filter_sel));

                    filterTimeArea();
                    isTimeAreaFilerListShow = IS_VISIBLE_SELECT_LIST;
                    // 服务项目筛选也要改变
                    ivServiceProjectFilterIcon
                            .setImageDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.ic_recruit_service_project_filter_nor));

                    // 服务项目筛选也要改变
                    isServiceTypeFilerListShow = IS_GONE_SELECT_LIST;
                    tvTimeFilter.setTextColor(getResources().getColor(
                            R.color.nearly_hours_textcolor));
                    tvRecruitFilter.setTextColor(getResources().getColor(
                            R.color.gray_black_dark_service_noti_text));

                }
                break;

            // 筛选列表下面不可见部分，初始化部分筛选条件
            case R.id.viewFilterBottom:

                // Only closes the panel and resets the UI; type, time range and keyword are
                // unchanged and no request is sent.
                llFilterLayout.setVisibility(View.GONE);

                isServiceTypeFilerListShow = IS_GONE_SELECT_LIST;
                isTimeAreaFilerListShow = IS_GONE_SELECT_LIST;
                // 处理筛选条件的ui
                ivServiceProjectFilterIcon.setImageDrawable(getResources()
                        .getDrawable(R.drawable.ic_recruit_service_project_filter_nor));
                ivTimeFilterIcon.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_recruit_time_filter_nor));

                tvRecruitFilter.setTextColor(getResources().getColor(
                        R.color.gray_black_dark_service_noti_text));
                tvTimeFilter.setTextColor(getResources().getColor(
                        R.color.gray_black_dark_service_noti_text));
                break;

            case R.id.llTitleRecruitleft:
                // 返回按钮

                AndroidUtil.closeKeyBox(context);
                finish();
                break;

            // Both the title frame and the button open the map screen; this screen stays on the
            // back stack.
            case R.id.flTitleRecruitRight:
            case R.id.btnTitleRecruitRight:
                // 地图浏览的按钮
                startActivity(new Intent(context, MapActivityActivity.class));

                break;

            case R.id.flleft:
                // 关闭软键盘
                AndroidUtil.closeKeyBox(context);

                // Closes the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 填充活动列表
     *
     * @param activityListItemBeanList 当前页的活动数据
     */
    private void fillListData(ArrayList<ActivityListItemBean> activityListItemBeanList) {
        // Page 1 always gets a new adapter, so a new search, filter or refresh replaces the old
        // rows instead of adding to them. Later pages append only if an adapter already exists.
        if (pageNum == 1) {
            activityListAdapter = new ActivityListAdapter(context,
                    activityListItemBeanList);
            lvActivity.setAdapter(activityListAdapter);
        } else if (pageNum > 1 && activityListAdapter != null) {
            activityListAdapter.addList(activityListItemBeanList);
        }
        // Runs for every successful reply, including empty ones; this is what moves load-more on
        // to the next page.
        pageNum++;
    }

    /**
     * Removes the service and time positions stored by the filter taps, so they do not carry over
     * once this screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        // 清楚记录服务项目
        SharedPrefUtil.clearRecordServicePojectPosition(context);
        // 清楚记录活动时间区
        SharedPrefUtil.clearRecordTimeAreaPosition(context);

        super.onDestroy();
    }

}
