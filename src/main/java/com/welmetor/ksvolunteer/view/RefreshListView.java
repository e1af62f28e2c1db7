/*
 * ListView with pull-to-refresh and paged load-more. A header whose height follows the drag
 * triggers onRefresh once released past its content height. A footer starts onLoadMore with the
 * next page number when tapped or when a scroll stops at the bottom. Page state is reset by
 * setXListViewListener and refresh. The host reports the result through stopRefresh, stopLoadMore,
 * the no-more calls or a data change. mNoMoreJustSet with a posted runnable lets a new adapter set
 * in the same callback keep the "no more" footer, while a later adapter resets it.
 */
package com.welmetor.ksvolunteer.view;

import java.util.Date;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welmetor.ksvolunteer.R;
import com.welmetor.ksvolunteer.util.DateUtil;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 第0行是刷新头（平时高度为0），最后一行是"查看更多"的底部；点击底部或滑动到底部时加载下一页。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新、加载更多的监听
	 */
	public interface ICommListViewListener {
		/** 下拉刷新 */
		public void onRefresh();

		/** 加载更多，page为要加载的页 */
		public void onLoadMore(int page);
	}

	/** 下拉距离与刷新头展开高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private static final int HEADER_NORMAL = 0;
	private static final int HEADER_READY = 1;
	private static final int HEADER_REFRESHING = 2;

	private static final int FOOTER_NORMAL = 0;
	private static final int FOOTER_LOADING = 1;
	private static final int FOOTER_NO_MORE = 2;

	private ICommListViewListener mListViewListener;
	/** 第一页的页码 */
	private int mStartPage = 1;
	/** 当前已加载到的页码 */
	private int mPage = 1;

	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private int mHeaderState = HEADER_NORMAL;

	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHint;
	private int mFooterState = FOOTER_NORMAL;
	/** "无更多数据"是在本次消息处理中设的（页面回调先设它，再换上新一页的适配器），换适配器时保留 */
	private boolean mNoMoreJustSet;
	/**
	 * Runs on the next pass of the message queue, which ends the window in which setAdapter keeps
	 * the "no more" footer.
	 */
	private final Runnable mNoMoreSettled = new Runnable() {
		@Override
		public void run() {
			mNoMoreJustSet = false;
		}
	};
	private boolean mPullLoadEnable;

	/**
	 * -1 means no drag in progress; a move event that arrives without a down event starts the
	 * tracking from there.
	 */
	private float mLastY = -1;
	private ListAdapter mAdapter;
	/** 数据变化（新一页到来）时，底部从"加载中"恢复 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (mFooterState == FOOTER_LOADING) {
				setFooterState(FOOTER_NORMAL, null);
			}
		}
	};

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// 刷新头放在一层外壳里：ListView 不按 0 高度量它的行，外壳里的 LinearLayout 高度才管用
		LinearLayout headerShell = new LinearLayout(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		headerShell.addView(mHeaderView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderView
				.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView
				.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// Not selectable, so tapping the header does nothing.
		addHeaderView(headerShell, null, false);
		setHeaderState(HEADER_NORMAL);
		// 加载更多的底部
		View footerView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footerView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) footerView
				.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footerView
				.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer row stays in the list; setPullLoadEnable only shows or hides its content.
		addFooterView(footerView, null, false);
		setFooterState(FOOTER_NORMAL, null);
		setPullLoadEnable(false);
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering stops the old adapter's changes from resetting this footer.
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		// 新的第一页：之前列表的"无更多数据"不再适用
		if (mFooterState == FOOTER_NO_MORE && !mNoMoreJustSet) {
			setFooterState(FOOTER_NORMAL, null);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(mDataObserver);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 设置监听，startPage为第一页的页码
	 */
	public void setXListViewListener(ICommListViewListener listener, int startPage) {
		mListViewListener = listener;
		// Both the start page and the current page are reset, so the next load-more asks for
		// startPage + 1.
		mStartPage = startPage;
		mPage = startPage;
	}

	/**
	 * 是否可以加载更多（显示底部）
	 */
	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 记录更新时间为现在，下拉时显示
	 */
	public void setRefreshTime() {
		mHeaderTime.setText("最近更新："
				+ DateUtil.dateToString("yyyy-MM-dd HH:mm:ss", new Date()));
	}

	/**
	 * 停止刷新，收起刷新头
	 */
	public void stopRefresh() {
		setHeaderState(HEADER_NORMAL);
		setHeaderVisibleHeight(0);
	}

	/**
	 * 停止加载更多，底部恢复为"查看更多"
	 */
	public void stopLoadMore() {
		setFooterState(FOOTER_NORMAL, null);
	}

	/**
	 * 没有更多数据：底部显示"无更多数据"，滑到底部不再加载
	 */
	public void stopLoadMoreIfNoMoreData() {
		setFooterState(FOOTER_NO_MORE, "无更多数据");
	}

	/**
	 * 没有数据：只有底部，显示showStr
	 */
	public void stopLoadMoreIfNoData(String showStr) {
		setFooterState(FOOTER_NO_MORE, showStr);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (mLastY == -1) {
				mLastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeaderView.getLayoutParams().height;
			// A drag counts only when the list is at its top, no refresh is running, and the
			// header is already open or the finger moves down; an open header can be pushed back
			// up.
			if (mHeaderState != HEADER_REFRESHING && getFirstVisiblePosition() == 0
					&& (height > 0 || deltaY > 0)) {
				// 在顶部下拉：展开刷新头
				setHeaderVisibleHeight(height + (int) (deltaY / OFFSET_RADIO));
				// READY is shown once the header is taller than its content.
				setHeaderState(mHeaderView.getLayoutParams().height > mHeaderContent
						.getHeight() ? HEADER_READY : HEADER_NORMAL);
				// Keeps the header row pinned at the top while it grows.
				setSelection(0);
			}
			break;
		// Up, cancel and other actions end the drag: READY starts a refresh, NORMAL collapses the
		// header, and REFRESHING keeps it open.
		default:
			mLastY = -1;
			if (mHeaderState == HEADER_READY) {
				startRefresh();
			} else if (mHeaderState == HEADER_NORMAL) {
				setHeaderVisibleHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 列表滑动后停在底部时加载更多（刷新头已滑出屏幕，即列表长于一屏；短列表点击底部加载）
		if (scrollState == SCROLL_STATE_IDLE && mFooterState == FOOTER_NORMAL
				&& getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 开始刷新：回到第一页
	 */
	private void startRefresh() {
		setHeaderState(HEADER_REFRESHING);
		// The header stays at full content height until stopRefresh collapses it.
		setHeaderVisibleHeight(mHeaderContent.getHeight());
		mPage = mStartPage;
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	/**
	 * 开始加载下一页；正在加载时不重复请求
	 */
	private void startLoadMore() {
		// Blocks a second request while one is loading and does nothing while the footer is
		// hidden.
		if (!mPullLoadEnable || mFooterState == FOOTER_LOADING) {
			return;
		}
		setFooterState(FOOTER_LOADING, null);
		// The page is raised before the callback. Example: start page 1 makes the first load-more
		// ask for page 2.
		mPage++;
		if (mListViewListener != null) {
			mListViewListener.onLoadMore(mPage);
		}
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		// Negative heights from pushing up are clamped to 0.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		mHeaderArrow.setVisibility(state == HEADER_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		// The arrow turns 180 degrees when releasing will refresh.
		mHeaderArrow.setRotation(state == HEADER_READY ? 180 : 0);
		mHeaderProgressBar.setVisibility(state == HEADER_REFRESHING ? View.VISIBLE
				: View.INVISIBLE);
		mHeaderHint.setText(state == HEADER_NORMAL ? "下拉刷新"
				: state == HEADER_READY ? "松开刷新" : "正在刷新...");
	}

	private void setFooterState(int state, String text) {
		mFooterState = state;
		if (state == FOOTER_NO_MORE) {
			mNoMoreJustSet = true;
			// The flag holds only until the posted runnable runs.
			post(mNoMoreSettled);
		}
		mFooterProgressBar.setVisibility(state == FOOTER_LOADING ? View.VISIBLE : View.GONE);
		// Only the NO_MORE state uses the caller's text; the other states use fixed labels.
		mFooterHint.setText(state == FOOTER_NORMAL ? "查看更多"
				: state == FOOTER_LOADING ? "正在加载..." : text);
	}
}
