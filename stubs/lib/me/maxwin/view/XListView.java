// Stand-in for the XListView library's XListView: a ListView with one header row (so item
// positions start at 1). Pulling down past the header calls onRefresh, pulling up at the end calls
// onLoadMore, on the screen that holds the list when it implements IXListViewRefreshListener /
// IXListViewLoadMore. disablePullRefreash() hides the header's hint and stops refresh;
// disablePullLoad() stops load-more.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Adds no footer row, unlike the library's XListView, so only the header offsets item positions.
 */
public class XListView extends ListView {

	private static final String HINT_NORMAL = "下拉刷新";
	private static final String HINT_READY = "松开刷新";

	private TextView mHeaderHint;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private float mPullDistance;
	private float mDownY;
	private boolean mTopAtDown;
	private boolean mEndAtDown;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mPullDistance = 60 * density;
		// The hint sits inside a container so that hiding it leaves a header row of no height.
		LinearLayout header = new LinearLayout(context);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(HINT_NORMAL);
		mHeaderHint.setGravity(Gravity.CENTER);
		int pad = (int) (10 * density);
		mHeaderHint.setPadding(pad, pad, pad, pad);
		header.addView(mHeaderHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
	}

	public void disablePullRefreash() {
		mEnablePullRefresh = false;
		mHeaderHint.setVisibility(GONE);
	}

	public void disablePullLoad() {
		mEnablePullLoad = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mTopAtDown = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			mEndAtDown = getLastVisiblePosition() == getCount() - 1 && (getChildCount() == 0
					|| getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
			break;
		case MotionEvent.ACTION_MOVE:
			if (mEnablePullRefresh && mTopAtDown) {
				mHeaderHint.setText(ev.getY() - mDownY > mPullDistance ? HINT_READY : HINT_NORMAL);
			}
			break;
		case MotionEvent.ACTION_UP:
			float dy = ev.getY() - mDownY;
			mHeaderHint.setText(HINT_NORMAL);
			// Fires on every qualifying release, with no refreshing state held until stopRefresh
			// as the library's XListView keeps, and the header never stretches with the pull.
			if (mEnablePullRefresh && mTopAtDown && dy > mPullDistance
					&& getContext() instanceof IXListViewRefreshListener) {
				((IXListViewRefreshListener) getContext()).onRefresh();
			} else if (mEnablePullLoad && mEndAtDown && -dy > mPullDistance
					&& getContext() instanceof IXListViewLoadMore) {
				((IXListViewLoadMore) getContext()).onLoadMore();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mHeaderHint.setText(HINT_NORMAL);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
