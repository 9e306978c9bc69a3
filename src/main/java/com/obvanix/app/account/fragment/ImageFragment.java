/*
 * Shows one banner image and, on tap, opens the screen that an ad names. The image is either a
 * drawable resource id or an ad's banner_url loaded over the network. adBean.sActivity picks the
 * route: "MainActivity" switches mainActivity to a position, "WebViewActivity" opens a web page,
 * and any other value is taken as an activity class name in this app's package. sParams is a JSON
 * object holding each route's arguments. The constructors with parameters keep their state in
 * fields, not arguments, so a fragment re-created through the empty constructor has no image id,
 * ad or activity.
 */
package com.obvanix.app.account.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.MainActivity;
import com.obvanix.app.account.activity.WebViewActivity;
import com.obvanix.app.account.bean.AdBean;
import com.obvanix.app.account.util.BaseUtil;
import com.obvanix.app.account.util.HttpBetter;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class ImageFragment extends Fragment implements View.OnClickListener {
	private AdBean adBean;
	private MainActivity mainActivity;
	private ImageView mImageView;
	private int imageId;
	public ImageFragment() {
	}
	public ImageFragment(int imageId) {
		this.imageId = imageId;
	}
	
	public ImageFragment(AdBean adBean, MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		this.adBean = adBean;
	}

	public ImageFragment(AdBean adBean) {
		this.adBean = adBean;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_image, container,
				false);  
		
		mImageView = (ImageView)layout.findViewById(R.id.imageView1);

    	// imageId is set only by the int constructor. With an ad, the banner load in
    	// onActivityCreated supplies the image instead.
    	mImageView.setImageResource(imageId);

		mImageView.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The banner is requested at screen width by a third of that; on a 1080 px wide screen
		// that is 1080 by 360. default_ad is the fallback drawable.
		if(isAdded() && getActivity() != null && adBean != null && adBean.banner_url != null)
			HttpBetter.applyShowImage(getActivity(),adBean.banner_url,
					R.drawable.default_ad, mImageView, BaseUtil.getScreenWidth(), BaseUtil.getScreenWidth()/3);
	}

	@Override
	public void onClick(View v) {
		// sActivity must be non-null, since equals is called on it; an empty value means the tap
		// does nothing.
		if (adBean != null && !adBean.sActivity.equals("")){
			if (adBean.sActivity.equals("MainActivity")){
				startMainActivity();
			}else if(adBean.sActivity.equals("WebViewActivity")){
				startWebViewActivity();
			}else {
				startOtherActivity();
			}
		}
	}

	private void startOtherActivity(){
		Intent intent = new Intent();
		String packageName = BaseApplication.getInstance().getPackageName();
		String className = adBean.sActivity;
		// setClassName needs the full class name, so sActivity must hold a fully qualified name
		// for a class in this package.
		intent.setClassName(packageName, className);
		try {
			Bundle bundle = new Bundle();
			// Each JSON key becomes a string extra, and getString turns numbers into text, so
			// {"id":5} gives the extra "id" = "5". If sParams is not valid JSON, the error is
			// printed and the activity still starts, possibly with no extras.
			JSONObject jobj = new JSONObject(adBean.sParams);
			Iterator iter = jobj.keys();
			while (iter.hasNext()) { // 遍历json的keys
				String key = iter.next().toString();
				String value = jobj.getString(key);
				bundle.putString(key,value);
			}
			intent.putExtras(bundle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	private void startWebViewActivity(){
		try {
			JSONObject jobj = new JSONObject(adBean.sParams);
			// "url" is required: without it a JSONException is caught and nothing opens. "title"
			// is optional and defaults to "".
			String url = jobj.getString("url");
			String title = "";
			if (jobj.has("title"))
				title = jobj.getString("title");

			Bundle bundle = new Bundle();
			bundle.putString("url",url);
			bundle.putString("title",title);
			// mainActivity is set only by the two-argument constructor.
			mainActivity.startActivity(WebViewActivity.class, bundle);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void startMainActivity(){
		try {
			JSONObject jobj = new JSONObject(adBean.sParams);
			// "position" must be present and readable as an int, or the exception is printed and
			// the position is not changed.
			int position = jobj.getInt("position");
			mainActivity.changePosition(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
