/*
 * Shows one subject's chapters on two ViewPager pages inside a sliding-up panel, with a header of
 * animated totals and a row naming the last studied item. onActivityCreated sizes the panel,
 * builds the two ChapterFragment pages and starts a POST tagged with this class name. onSuccess
 * passes the JSON to parseContent, which fills mChpaterHead and mListChapters, hands the list
 * string to both pages and starts the counter animation on mHandler. currentIndex, set on page
 * change, decides whether video or lecture figures are shown and which last item the row opens.
 */
package com.obvanix.app.account.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.BaseFragment;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.chapter.ChapterPPTActivity;
import com.obvanix.app.account.activity.chapter.ChapterPlayActivity;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.bean.Chapter;
import com.obvanix.app.account.bean.ChapterHead;
import com.obvanix.app.account.colorUi.widget.ColorImageView;
import com.obvanix.app.account.modle.ObvaNixModel;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.util.LogUtil;
import com.obvanix.app.account.view.BetterRoundProgressBar;
import com.obvanix.app.account.view.SelectItemsView;
import com.obvanix.app.account.view.ToastBetter;
import com.google.gson.reflect.TypeToken;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Passed as the listener in applyNetWork, so the request's response comes back through onSuccess
 * and onError below.
 */
public class MainChapterContentFragment extends BaseFragment{
	/**
	 * The annotated view fields are filled by the view binder in onCreateView and are null before
	 * that.
	 */
	@Bind(R.id.selectItems)
	SelectItemsView mSelectItems;
	@Bind(R.id.viewPager)
	ViewPager mViewPager;
	@Bind(R.id.tv_total)
	TextView mTvTotal;
	@Bind(R.id.tv_over)
	TextView mTvOVer;
	@Bind(R.id.tv_percent)
	TextView mTvPercent;
	@Bind(R.id.roundProgressBar1)
	BetterRoundProgressBar mProgress1;
	@Bind(R.id.roundProgressBar2)
	BetterRoundProgressBar mProgress2;
	@Bind(R.id.roundProgressBar3)
	BetterRoundProgressBar mProgress3;
	@Bind(R.id.sliding_layout)
	SlidingUpPanelLayout mLayout;
	@Bind(R.id.tv_name)
	TextView mTvName;
	@Bind(R.id.iv_name)
	ColorImageView mIvName;
	@Bind(R.id.ll_name)
	LinearLayout mLinearName;
	@Bind(R.id.ll_content)
	LinearLayout mLinearContent;
	@Bind(R.id.tv_chapter_tag)
	TextView mTvChapterTag;
	
	/**
	 * Top-level chapters parsed from the response list; parseList and getChapterList walk their
	 * children and grandchildren.
	 */
	private List<Chapter> mListChapters;
	private List<Fragment> listFragments;
	/**
	 * The two ViewPager pages: page 0 uses the video figures and page 1 the lecture figures.
	 */
	private ChapterFragment mVideoFragment,mPptFragment;
	/**
	 * currentStep runs from 0 to 100 as the header animation advances; currentIndex is the
	 * selected page.
	 */
	private int currentStep = 0,currentIndex;
	/**
	 * Header summary parsed from top_node. It is null until a response parses, and while it is
	 * null the animation stops and the row click does nothing.
	 */
	private ChapterHead mChpaterHead;
	private Handler mHandler = null;//控制进度条
	/**
	 * Sent as top_node_id in each request and saved under subject_id.
	 */
	private int iCurrentSubject;
	/**
	 * When true, the next successful load opens the last studied item and then clears this flag.
	 */
	private boolean bStart;
	
	public MainChapterContentFragment(){super();}

	/**
	 * These values are not stored in the arguments Bundle. A fragment the system recreates through
	 * the no-arg constructor gets its subject back from the saved state, and bStart false.
	 */
	public MainChapterContentFragment(int currentChildSubjectid,boolean bStart){
        super();
        this.iCurrentSubject = currentChildSubjectid;
        this.bStart = bStart;
    }
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                               Bundle savedInstanceState) {
	    View mainView = inflater.inflate(R.layout.fragment_chapter_content, container, false);
	    setContentView(mainView);
		ButterKnife.bind(this,mainView);
	    // The inflated view is passed to setContentView, and what is returned is BaseFragment's
	    // onCreateView result rather than mainView.
	    return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("subject_id", iCurrentSubject);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null)
			iCurrentSubject = savedInstanceState.getInt("subject_id");
		// Order matters here: the panel and the selector are set up before initData builds the
		// pages and starts the first request.
		initHeight();
		showContent(true);
		initData();
	}
	
	private void initHeight() {
		// chapterHeight is held app-wide, so only the first instance measures the panel and later
		// instances reuse the stored value at once.
		if(BaseApplication.chapterHeight==0)
		{
			// Heights are known only after layout, so the measurement runs in a posted Runnable.
			// For example, a 1200 px layout with a 300 px content block and 10 dp equal to 30 px
			// gives a panel height of 870 px.
			mLayout.post(new Runnable() {
				@Override
				public void run() {
					mLayout.setPanelHeight(mLayout.getHeight()-mLinearContent.getHeight()-BaseUtil.dip2px(10));
					BaseApplication.setChapterHeight(mLayout.getHeight()-mLinearContent.getHeight()-BaseUtil.dip2px(10));
					showSelectItem();
				}
			});
		}else
		{
			mLayout.setPanelHeight(BaseApplication.chapterHeight);
			showSelectItem();
		}
		
	}
	/**
	 * A selector position maps straight to a ViewPager page index, 0 or 1.
	 */
	public void showSelectItem() {
        mSelectItems.setItems(new String[]{"\u89c6\u9891",  "\u8bb2\u4e49"}, new ItemListener() {
            @Override
            public void onSelectItems(int position) {
                mViewPager.setCurrentItem(position);
            }
        });
    }
	
	/**
	 * Shows the loading state on each page that already exists, then sends the request; bCache is
	 * passed on to HttpBetter.
	 */
	private void load(boolean bCache){
		if(mVideoFragment!=null && isAdded())
			mVideoFragment.showLoading(true);
		if(mPptFragment!=null && isAdded())
			mPptFragment.showLoading(true);
		applyNetWork(bCache);//初始化是否读缓存
	}
	private void initData() {
		// This runs before the pages are created, so on the first load load() shows no loading
		// state on them.
		load(false);
		listFragments = new ArrayList<Fragment>();
		mVideoFragment  = ChapterFragment.newInstance("0","");
		mPptFragment  = ChapterFragment.newInstance("1","");
		listFragments.add(mVideoFragment);
		listFragments.add(mPptFragment);
		ObvaNixModel.setViewPagerAdapter(this, mViewPager, listFragments,null);
		
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				mSelectItems.changeSelected(position);
				currentIndex = position;
				// Refreshes the last-item row for the new page and restarts the counter only when
				// it is not already running. currentStep is not reset, so after a finished
				// animation a single message redraws the figures at 100 in the new page's units.
				setLastStudy();
				if(!mHandler.hasMessages(273))
					mHandler.sendEmptyMessage(273);
				if(position==0)
				{
					mLayout.setScrollableView(mVideoFragment.mRecycler);
					mTvChapterTag.setText("\u603b\u5b66\u65f6");
				}else if(position ==1)
				{
					mLayout.setScrollableView(mPptFragment.mRecycler);
					mTvChapterTag.setText("\u603b\u7ae0\u8282");
				}
			}
			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Each message adds 4 to currentStep and schedules the next message in 20 ms. The figures
		// therefore count up from 0 in 25 steps, about half a second, and stop at 100.
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Without header data there is nothing to draw, so pending messages are removed
				// and the loop ends.
				if(mChpaterHead ==null)
				{
					mHandler.removeMessages(273);
					return;
				}
				currentStep = currentStep + 4;
				if(currentStep>=100)
					{
						currentStep = 100;
						mHandler.removeMessages(273);
					}
				else
					mHandler.sendEmptyMessageDelayed(273, 20);
				mProgress1.setProgress(currentStep);
				mProgress2.setProgress(currentStep);
				mProgress3.setProgress(currentStep);
				
				// At step 100, dividing by 360000 equals dividing by 3600, so a video_duration_sum
				// of 7200 shows 2.0 h. The percent is the step times learned duration over total
				// duration; for example, 1800 learned of 7200 at step 100 shows 25.0.
				if(currentIndex ==0)
				{
					String source = new DecimalFormat("0.0").format(currentStep*mChpaterHead.video_duration_sum /360000.0)+"<font color='#999999'><small> h</small><font>";  
			        mTvTotal.setText(Html.fromHtml(source)); 
			        
					String source2 = new DecimalFormat("0.0").format(currentStep*mChpaterHead.learn_video_total_duration/360000.0)+"<font color='#999999'><small> h</small><font>";  
			        mTvOVer.setText(Html.fromHtml(source2)); 
			        
					String source3 = new DecimalFormat("0.0").format(currentStep*mChpaterHead.learn_video_total_duration*1.0/(mChpaterHead.video_duration_sum*1.0))+"<font color='#999999'><small> %</small><font>";  
			        mTvPercent.setText(Html.fromHtml(source3)); 
				}else{
					// The lecture counts use integer division; for example, a lecture_num_count of
					// 30 at step 52 gives 1560/100 = 15.
					String source = currentStep*mChpaterHead.lecture_num_count/100+"<font color='#999999'><small> \u4e2a</small><font>";  
			        mTvTotal.setText(Html.fromHtml(source)); 
			        
					String source2 = currentStep*mChpaterHead.learn_lecture_total_count/100+"<font color='#999999'><small> \u4e2a</small><font>";  
			        mTvOVer.setText(Html.fromHtml(source2)); 
			        
					String source3 = new DecimalFormat("0.0").format(currentStep*mChpaterHead.learn_lecture_total_count*1.0/(mChpaterHead.lecture_num_count*1.0))+"<font color='#999999'><small> %</small><font>";  
			        mTvPercent.setText(Html.fromHtml(source3)); 
				}
			}
		};
		// Opens the last studied item for the current page. It needs mChpaterHead and the parsed
		// tree, and it passes the raw list string along as result.
		mLinearName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mChpaterHead == null)
					return;
				Bundle bundle = new Bundle();
				if (result!=null)
					bundle.putString("result", result);
				
				if(currentIndex ==0 && mChpaterHead.learn_video_last!=null && mChpaterHead.learn_video_last.id!=0)
				{
					// The header holds only an id, so the full Chapter is looked up in the parsed
					// tree before it is sent. If no match is found, a toast is shown instead.
					Chapter chapter = parseList(new Chapter(mChpaterHead.learn_video_last.id));
					if(chapter==null)
						ToastBetter.show(getActivity(), "\u51fa\u95ee\u9898\u4e86\uff0c\u6b63\u5728\u52aa\u529b\u4fee\u590d", Toast.LENGTH_SHORT);
					else{
						bundle.putSerializable("chapter", chapter);
						startActivity(ChapterPlayActivity.class, bundle);
					}
				}else if(currentIndex ==1 && mChpaterHead.learn_lecture_last!=null && mChpaterHead.learn_lecture_last.id!=0){
					Chapter chapter = parseList(new Chapter(mChpaterHead.learn_lecture_last.id));
					if(chapter==null)
						ToastBetter.show(getActivity(), "\u51fa\u95ee\u9898\u4e86\uff0c\u6b63\u5728\u52aa\u529b\u4fee\u590d", Toast.LENGTH_SHORT);
					else{
						bundle.putSerializable("chapter", chapter);
						// The slides activity also receives the flattened branch around the item,
						// built by getChapterList.
						bundle.putSerializable("chapterList", (Serializable) getChapterList(chapter));
						startActivity(ChapterPPTActivity.class, bundle);
					}
				}
			}
		});
	}
	
	/**
	 * Searches three levels: the top list, then each top chapter's children, then those children's
	 * children. Matching uses List.contains and indexOf, so the result depends on how Chapter
	 * equality treats a Chapter built from an id alone. Returns null when nothing has loaded or
	 * nothing matches.
	 */
	private Chapter parseList(Chapter chapter) {
		if (mListChapters == null)
			return null;
		if (mListChapters.contains(chapter)) {
			return mListChapters.get(mListChapters.indexOf(chapter));
		}
		for (int i = 0; i < mListChapters.size(); i++) {
			List<Chapter> listChildren = mListChapters.get(i).children;
			if (listChildren.contains(chapter)) {
				return listChildren.get(listChildren.indexOf(chapter));
			}
			for (int j = 0; j < listChildren.size(); j++) {
				List<Chapter> listLastChildren = listChildren.get(j).children;
				if (listLastChildren.contains(chapter)) {
					return listLastChildren.get(listLastChildren.indexOf(chapter));
				}
				
			}
			
		}
		return null;
	}
	
	
	/**
	 * Climbs at most two parent links to reach the top chapter. It then lists that chapter, each
	 * of its children and each child's children, in order. For example, top chapter A with
	 * children B (holding B1 and B2) and C gives [A, B, B1, B2, C].
	 */
	private List<Chapter> getChapterList(Chapter chapter) {
		List<Chapter> list = new ArrayList<Chapter>();
		Chapter chapterParent = chapter;
		if(chapter.parentChapter!=null)
		{
			chapterParent = chapter.parentChapter;
			if(chapterParent.parentChapter!=null)
				chapterParent = chapterParent.parentChapter;
		}
		list.add(chapterParent);
		for (int i = 0; i < chapterParent.children.size(); i++) {
			list.add(chapterParent.children.get(i));
			for (int j = 0; j < chapterParent.children.get(i).children.size(); j++) {
				list.add(chapterParent.children.get(i).children.get(j));
			}
		}
		return list;
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels pending requests with this tag, so no response arrives for them after detach.
		HttpBetter.cancelAll("MainChapterContentFragment");
	}
	
	/**
	 * Loads another subject in a fragment already shown; start opens its last-studied item once
	 * loaded, like the constructor's flag.
	 */
	public void loadId(int subjectId, boolean start) {
		this.iCurrentSubject = subjectId;
		this.bStart = start;
		load(false);
	}

	/**
	 * The remove tag as MainChapterFragment names it: true makes its host add a new instance.
	 */
	public boolean getStatusTag() {
		return getRemoveTag();
	}

	public void setStatusTag(boolean statusTag) {
		setRemoveTag(statusTag);
	}

	/**
	 * Points the panel's scrollable view at the current page's list, but only when that page and
	 * its list exist. parseContent calls it after each load.
	 */
	public void setScrollView() {
		if(mViewPager.getCurrentItem() == 0 && mVideoFragment!=null && mVideoFragment.mRecycler!=null)
			mLayout.setScrollableView(mVideoFragment.mRecycler);
		else if(mViewPager.getCurrentItem() == 1 && mPptFragment!=null && mPptFragment.mRecycler!=null)
			mLayout.setScrollableView(mPptFragment.mRecycler);
	}
	

	@Override
	public String onSuccess(String result) {
		// The string returned by the parent is what gets parsed. Any exception from parsing is
		// printed and otherwise ignored.
		result = super.onSuccess(result);
		JSONObject jobj;
		try {
			jobj = new JSONObject(result);
			parseContent(jobj);
			// The click runs 600 ms later on mHandler. bStart is then cleared, so the item opens
			// only once for the load that set the flag.
			if(bStart)
			{
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mLinearName.performClick();
						bStart = false;
					}
				}, 600);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Shows a fixed prompt and hides the icon when there is no header or no last item for the
	 * current page. Otherwise it shows that item's name, with the play icon on page 0 or the look
	 * icon on page 1.
	 */
	public void setLastStudy() {
		if(mChpaterHead ==null)
		{
			mTvName.setText("\u8d44\u6df1\u6559\u5e08\u7cbe\u54c1\u7ae0\u8282\u8bfe\uff0c\u8d76\u7d27\u5f00\u59cb\u5b66\u4e60\u5427!");
			mIvName.setVisibility(View.GONE);
		}
		else if(currentIndex ==0 && (mChpaterHead.learn_video_last==null || mChpaterHead.learn_video_last.id == 0))
		{
			mTvName.setText("\u8d44\u6df1\u6559\u5e08\u7cbe\u54c1\u7ae0\u8282\u8bfe\uff0c\u8d76\u7d27\u5f00\u59cb\u5b66\u4e60\u5427!");
			mIvName.setVisibility(View.GONE);
		}
		else if(currentIndex == 0 && mChpaterHead.learn_video_last!=null && mChpaterHead.learn_video_last.id != 0){
			mTvName.setText("\u6b63\u5728\u5b66\u4e60\uff1a"+mChpaterHead.learn_video_last.name);
			mIvName.setVisibility(View.VISIBLE);
			mIvName.setAttrImageResource(R.attr.btn_chapter_play);
		}
		else if(currentIndex == 1 && (mChpaterHead.learn_lecture_last==null || mChpaterHead.learn_lecture_last.id == 0))
		{
			mTvName.setText("\u8d44\u6df1\u6559\u5e08\u7cbe\u54c1\u7ae0\u8282\u8bfe\uff0c\u8d76\u7d27\u5f00\u59cb\u5b66\u4e60\u5427!");
			mIvName.setVisibility(View.GONE);
		}
		else if(currentIndex == 1 && mChpaterHead.learn_lecture_last!=null && mChpaterHead.learn_lecture_last.id != 0){
			mTvName.setText("\u6b63\u5728\u5b66\u4e60\uff1a"+mChpaterHead.learn_lecture_last.name);
			mIvName.setVisibility(View.VISIBLE);
			mIvName.setAttrImageResource(R.attr.btn_chapter_look);
		}
	}
	/**
	 * Raw JSON of the chapter list from the last response, or null. onError shows its retry state
	 * only while this is empty, and the row click passes it on.
	 */
	public String result;
	/**
	 * first_detail must be present in the response; list and top_node inside it are optional.
	 */
	private void parseContent(JSONObject jobj) throws Exception {
		JSONObject jContent = jobj.getJSONObject("first_detail");
		result = jContent.has("list") ? jContent.getString("list") : null;
		String resultHead= "";
		if(jContent.has("top_node"))
			resultHead = jContent.getString("top_node");
				
		mChpaterHead = BaseApplication.gson.fromJson(resultHead,ChapterHead.class);
		setLastStudy();
		mListChapters = BaseApplication.gson.fromJson(result,new TypeToken<List<Chapter>>(){}.getType());
		ObvaNixModel.modelChapterList(mListChapters);
		// Restarts the header animation from 0 for the new data.
		currentStep = 0;
		mHandler.sendEmptyMessage(273);
		// Both pages load the same list string; when there is no list, both show empty state 5.
		if (result != null) {
			if (mVideoFragment != null) {
				mVideoFragment.loadData(result);
			}
			if (mPptFragment != null) {
				mPptFragment.loadData(result);
			}
		} else {
			if (mVideoFragment != null && (result == null || TextUtils.isEmpty(result))) {
				mVideoFragment.showNullContent(5,new ArrayList());
			}
			if (mPptFragment != null && (result == null || TextUtils.isEmpty(result))) {
				mPptFragment.showNullContent(5,new ArrayList());
			}
		}
		setScrollView();
	}
	@Override
	public void onError(VolleyError volleyError) {
		super.onError(volleyError);
		// The error state with a retry appears only when no list has loaded yet. A retry calls
		// applyNetWork directly, without showing the loading state.
		if (mVideoFragment != null && (result == null || TextUtils.isEmpty(result))) {
			mVideoFragment.showNullContent(4, null, null, new ItemListener() {
				@Override
				public void onSelectItems(int position) {
					applyNetWork(false);
				}
			});
		}
		if (mPptFragment != null && (result == null || TextUtils.isEmpty(result))) {
			mPptFragment.showNullContent(4, null, null, new ItemListener() {
				@Override
				public void onSelectItems(int position) {
					applyNetWork(false);
				}
			});
		}
	}
	
	public void applyNetWork(boolean bCache) {
		// 避免重复的请求发起
		HttpBetter.cancelAll("MainChapterContentFragment");
		HashMap<String, String> map = new HashMap<String, String>();
		LogUtil.lgStr("currentSubjectId", BaseApplication.getChapterSubjectId()+"__________"+iCurrentSubject);
		// subject_id comes from the app-wide chapter subject, while top_node_id is this fragment's
		// own subject.
		map.put("subject_id", String.valueOf(BaseApplication.getChapterSubjectId()) );
		map.put("top_node_id", "" + iCurrentSubject);
		HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getcoursewithdetail), map, this,
				bCache, "MainChapterContentFragment");
	}

	@Override
	public void onUserVisible() {
		super.onUserVisible();
		// Refreshes once per change: the app-wide flag is cleared before the request, and any
		// exception from the request is ignored.
		if(BaseApplication.chapterChanged)
		{
			BaseApplication.chapterChanged = false;
			try {
				applyNetWork(false);//切换章节后刷新，更新进度
			} catch (Exception e) {
			}
		}
	}

}
