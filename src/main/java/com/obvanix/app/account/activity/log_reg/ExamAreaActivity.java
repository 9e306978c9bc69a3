/*
 * Lets the user pick an exam province and then a city from two side-by-side lists and submit the
 * choice. onCreate binds the views, then initData builds empty adapters, starts the province
 * request and installs the click handlers. The province response comes back through this class's
 * onSuccess, which replaces mProviceInfoList, preselects the stored exam area and refills both
 * adapters. Selection is kept as bSelect flags on the province and city objects, with
 * currentProvinceIndex naming the province whose cities are shown. The "完成" (done) button posts
 * province_id and city_id, reloads the user info, stores it and closes with RESULT_OK.
 */
package com.obvanix.app.account.activity.log_reg;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obvanix.app.account.BaseActivity;
import com.obvanix.app.account.BaseApplication;
import com.obvanix.app.account.R;
import com.obvanix.app.account.activity.inter.HttpListener;
import com.obvanix.app.account.activity.inter.ItemListener;
import com.obvanix.app.account.adapter.AreaAdapter;
import com.obvanix.app.account.adapter.CityAdapter;
import com.obvanix.app.account.bean.ProviceInfo;
import com.obvanix.app.account.dialog.BetterDialog;
import com.obvanix.app.account.util.HttpBetter;
import com.obvanix.app.account.view.ToastBetter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamAreaActivity extends BaseActivity {
    @Bind(R.id.lv_provice)
    ListView mLvProvice;
    @Bind(R.id.lv_city)
    ListView mLvCity;
    /**
     * Starts as an empty list handed to AreaAdapter; onSuccess swaps in the parsed list and passes
     * it to the adapter again.
     */
    private List<ProviceInfo> mProviceInfoList;
    private AreaAdapter mProviceAdapter;
    private CityAdapter mCityAdapter;
    /**
     * Defaults to 0, so before any click or restore the first province's cities are the ones shown
     * and submitted.
     */
    private int currentProvinceIndex;
    /**
     * Progress dialog for the submit; a new one is created on every press of the done button.
     */
    private BetterDialog betterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_area);
        // Must run before initData, because initView calls setAdapter on the bound list views and
        // they are null until bound.
        ButterKnife.bind(this);
        initData();
    }

    public void initData() {
        initView();
        execute();
        onListViewClick();
    }

    /**
     * City flags are never cleared when the province changes. Example: the restore selects a city
     * in province 3; tapping province 5 shows its cities with none selected, so done warns until
     * one is tapped, while province 3 keeps its selection.
     */
    private void onListViewClick() {
        mLvProvice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks only the tapped province as selected and records its index, then the city
                // list is repointed to that province's cities.
                for(int i=0;i<mProviceInfoList.size();i++){
                    if(i==position){
                        currentProvinceIndex=i;
                        mProviceInfoList.get(i).bSelect=true;
                    }else{
                        mProviceInfoList.get(i).bSelect=false;
                    }
                }
                mProviceAdapter.notifyDataSetChanged();
                mCityAdapter.notifyDataSetChanged(mProviceInfoList.get(position).city_list);

            }
        });
        mLvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice within the current province: the tapped city is flagged and every
                // other city in that province is cleared.
                for(int j=0;j<mProviceInfoList.get(currentProvinceIndex).city_list.size();j++){
                    if (j==position){
                        mProviceInfoList.get(currentProvinceIndex).city_list.get(j).bSelect = true;
                    }else{
                        mProviceInfoList.get(currentProvinceIndex).city_list.get(j).bSelect = false;
                    }
                }
                mCityAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        mProviceInfoList=new ArrayList<>();
        mProviceAdapter=new AreaAdapter(mProviceInfoList);
        mCityAdapter=new CityAdapter();
        mLvProvice.setAdapter(mProviceAdapter);
        mLvCity.setAdapter(mCityAdapter);
        setTitle("选择报考地");
        // The listener's onSelectItems(int) is the done action; its position argument is ignored.
        showHideRight(true, "完成", 0, new ItemListener() {
            @Override
            public void onSelectItems(int postion) {

                int currentCity=-1;
                // The loop guard checks the list and the index on every pass. Before the provinces
                // load the list is empty, so 0 < 0 fails at once, currentCity stays -1 and the
                // "请选择城市" (please select a city) toast is shown.
                for(int i=0;mProviceInfoList!=null&&currentProvinceIndex<mProviceInfoList.size()&&i<mProviceInfoList.get(currentProvinceIndex).city_list.size();i++){
                    if(mProviceInfoList.get(currentProvinceIndex).city_list.get(i).bSelect){
                        currentCity=i;
                        break;
                    }
                }
                // With no selected city the method returns before any dialog or request.
                if(currentCity==-1){
                    ToastBetter.show(ExamAreaActivity.this,"请选择城市",Toast.LENGTH_SHORT);
                    return;
                }
                //开始提交网络
                betterDialog = new BetterDialog(ExamAreaActivity.this);
                betterDialog.setTextTip("正在上传报考地");
                betterDialog.show();
                HashMap<String,String> map=new HashMap<>();
                // Appending "" turns the ids into the string values the form map needs.
                map.put("province_id",mProviceInfoList.get(currentProvinceIndex).province_id+"");
                map.put("city_id",mProviceInfoList.get(currentProvinceIndex).city_list.get(currentCity).city_id+"");
                HttpBetter.applyNetWork(getString(R.string.url_edit_examarea), map, new HttpListener() {
                    @Override
                    public String onSuccess(final String result) {
                        // Calls BaseActivity.onSuccess directly, because this class's own
                        // onSuccess parses province lists and would treat the submit response as
                        // one.
                        String re= ExamAreaActivity.super.onSuccess(result);
                        if(re!=null){
                            //调用用户信息
                            HttpBetter.applyNetWork(Request.Method.POST, getString(R.string.url_getmyinfo), new HashMap<String, String>(), new HttpListener() {
                                @Override
                                public String onSuccess(String result) {
                                    // The dialog is dismissed first, so it closes on success, on a
                                    // non-zero code and on a parse failure alike.
                                    betterDialog.dismiss();
                                    try {
                                        JSONObject  jobj = new JSONObject(result);
                                        int code = jobj.getInt("code");
                                        if (code == 0) {
                                            ToastBetter.show(ExamAreaActivity.this, "上传成功", Toast.LENGTH_SHORT);
                                            String json = jobj.getString("data");
                                            // The "data" object is stored as the new login info
                                            // before the activity returns RESULT_OK and closes
                                            // through onBackPressed.
                                            BaseApplication.setLoginInfo(json);
                                            setResult(RESULT_OK);
                                            onBackPressed();
                                        }else{
                                            ToastBetter.show(ExamAreaActivity.this, "上传失败", Toast.LENGTH_SHORT);
                                        }
                                    } catch (JSONException e) {
                                        ToastBetter.show(ExamAreaActivity.this, "上传失败", Toast.LENGTH_SHORT);
                                        e.printStackTrace();
                                    }

                                    return null;
                                }

                                @Override
                                public void onError(VolleyError error) {
                                    ToastBetter.show(ExamAreaActivity.this, "上传失败", Toast.LENGTH_SHORT);
                                    betterDialog.dismiss();
                                }
                            });
                        }else{
                            // When the base class rejects the submit response, only the dialog is
                            // closed; the user info is not reloaded.
                            betterDialog.dismiss();
                        }
                        return null;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Goes straight to BaseActivity.onError, skipping this class's override,
                        // which would show the retry page when the list is empty.
                        ExamAreaActivity.super.onError(error);
                        betterDialog.dismiss();
                    }
                });
            }

        });
    }

    /**
     * Handles the province request started by execute, since execute passes this activity as the
     * listener. A non-null payload from the base class is parsed with Gson into a fresh list. With
     * no stored exam province (exam_province 0), the first province and its first city are
     * selected. Otherwise the province whose province_id matches is selected, its index is
     * recorded and the city with the matching exam_city is flagged. If nothing matches,
     * currentProvinceIndex keeps its value and no flag is set.
     */
    @Override
    public String onSuccess(String result) {
        String re=super.onSuccess(result);
        if(re!=null){
            showContent(true);
            mProviceInfoList= BaseApplication.gson.fromJson(re,new TypeToken<List<ProviceInfo>>(){}.getType());
            if (mProviceInfoList==null||mProviceInfoList.size()==0){
                // A parsed list that is empty shows the "省份列表为空" (province list empty) page and
                // stops before any index 0 lookup.
                showNullContent(2,"省份列表为空",null);
                return null;
            }
            if(BaseApplication.getLoginInfo().exam_province==0){
                mProviceInfoList.get(0).bSelect =true;
                mProviceInfoList.get(0).city_list.get(0).bSelect = true;
            }else{
                for(int i=0;i<mProviceInfoList.size();i++){
                    if(mProviceInfoList.get(i).province_id==BaseApplication.getLoginInfo().exam_province){
                        currentProvinceIndex=i;
                        mProviceInfoList.get(i).bSelect=true;
                        for(int j=0;j<mProviceInfoList.get(i).city_list.size();j++){
                            if(mProviceInfoList.get(i).city_list.get(j).city_id==BaseApplication.getLoginInfo().exam_city){
                                mProviceInfoList.get(i).city_list.get(j).bSelect=true;
                            }
                        }
                    }
                }
            }
            // Both adapters are given the new objects, because the list from initView was replaced
            // by the parse.
            mCityAdapter.notifyDataSetChanged(mProviceInfoList.get(currentProvinceIndex).city_list);
            mProviceAdapter.notifyDataSetChanged(mProviceInfoList);

        }else{
            // A rejected payload shows the retry page only when nothing has been loaded, so an
            // earlier list stays on screen.
            if (mProviceInfoList==null||mProviceInfoList.size()==0){
                showNullContent(3,null, new ItemListener() {
                    @Override
                    public void onSelectItems(int postion) {
                        execute();

                    }

                });
            }
        }
        return null;
    }

    @Override
    public void onError(VolleyError error) {
        super.onError(error);
        // As in onSuccess, the retry page replaces the content only when no provinces have been
        // loaded yet; its retry calls execute again.
        if (mProviceInfoList==null||mProviceInfoList.size()==0){
            showNullContent(1,null, new ItemListener() {
                @Override
                public void onSelectItems(int postion) {
                    execute();

                }

            });
        }
    }
    /**
     * Shows the loading state, then posts an empty form to get_area with this activity as the
     * callback.
     */
    private void execute() {
        showLoading(true);
        HashMap<String,String> map=new HashMap<>();
        HttpBetter.applyNetWork(Request.Method.POST,getString(R.string.get_area),map,this,true);
    }


}
