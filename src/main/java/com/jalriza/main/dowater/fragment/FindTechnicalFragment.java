/*
 * Hosts three child pages (recommendation, category and area) in a NoScrollViewPager and switches
 * between them with three radio buttons. The selected index is saved in SharedPreferences named
 * after the current user's phone and restored when the tabs are built. All tab text turns white on
 * the recommendation page and dark on the others. For "DemandSide" accounts, lazyLoad also fetches
 * the company's users through CompanyUsersPresenter and stores them in HApplication; loadingUsers
 * prevents a second request while one is pending.
 */
package com.jalriza.main.dowater.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.presenter2.CompanyUsersPresenter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.ui.NoScrollViewPager;
import com.jalriza.main.dowater.view.MvpFragment;
import com.jalriza.main.dowater.view.MvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 技术页面的fragment，包含推荐、分类、地区三个子页面
 */
public class FindTechnicalFragment extends MvpFragment implements CompoundButton.OnCheckedChangeListener ,MvpView {

    @Bind(R.id.rb_tech_recommand)
    RadioButton rbRecommand;
    @Bind(R.id.rb_tech_category)
    RadioButton rbCategory;
    @Bind(R.id.rb_tech_area)
    RadioButton rbArea;
    @Bind(R.id.view_tech_recommand)
    View vRecommand;
    @Bind(R.id.view_tech_category)
    View vCategory;
    @Bind(R.id.view_tech_area)
    View vArea;
    @Bind(R.id.rg_find_tech)
    RadioGroup rgTitle;
    @Bind(R.id.nsviewpager_tech)
    NoScrollViewPager noScrollViewPager;

    /**
     * Opened in onCreateView, which runs before onViewCreated, so it is ready when initTabs reads
     * the saved index.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private CompanyUsersPresenter techPresenter;
    /**
     * Set before the users request is sent, and cleared by success, fail and networkError.
     */
    private boolean loadingUsers = false;

    @Override
    protected BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_technical, container, false);
        // The preferences file is named after the logged-in phone number, so each account keeps
        // its own saved tab.
        preferences = getActivity().getSharedPreferences(HApplication.getmContext().getPhone(), Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        return view;
    }
    /**
     * @describe 获取到id后，初始化一些控件
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabs();
    }

    /**
     * @describe 传入对应页面的fragment，切换fragment
     * 先是添加Fragment，再new出匿名对象，继承自FragmentAdapter
     */
    FindChildRecommandFragment recommendFragment;
    private void initTabs() {
        rbRecommand.setOnCheckedChangeListener(this);
        rbCategory.setOnCheckedChangeListener(this);
        rbArea.setOnCheckedChangeListener(this);

        // A new list of child fragments is built each time initTabs runs, and getItem hands out
        // these instances by position.
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(recommendFragment=new FindChildRecommandFragment());
        fragments.add(new FindChildCategoryFragment());
        fragments.add(new FindChildAreaFragment());
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        noScrollViewPager.setAdapter(fragmentPagerAdapter);
        // With three pages, a limit of 3 keeps every page attached, so switching tabs does not
        // rebuild them.
        noScrollViewPager.setOffscreenPageLimit(3);
        //默认显示推荐公司的fragment
        int index = preferences.getInt("tech_fragment_index", 0);
        if (index==0){
            updateTabColors(true);
        }else {
            updateTabColors(false);
        }
        Logger.i("aaa SeeTechnicalFragment", "index = " + index);
        // false jumps straight to the page without a scroll animation.
        noScrollViewPager.setCurrentItem(index, false);
        // Checking category or area fires onCheckedChanged, which moves the pager again, shows
        // that tab's indicator and stores the same index back.
        if (index == 1) {
            rbCategory.setChecked(true);
        } else if (index == 2) {
            rbArea.setChecked(true);
        }
    }
    /**
     * @describe 切换fragment
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the button that becomes checked acts; the one being unchecked is ignored, so each
        // switch does its work once. For example, tapping the category tab shows page 1, shows
        // only vCategory, stores 1 and turns all tab text dark.
        if (isChecked) {
            switch (compoundButton.getId()) {
                case R.id.rb_tech_recommand:
                    noScrollViewPager.setCurrentItem(0);
                    vRecommand.setVisibility(View.VISIBLE);
                    vCategory.setVisibility(View.INVISIBLE);
                    vArea.setVisibility(View.INVISIBLE);
                    // commit writes synchronously, so the index is saved before the handler
                    // returns.
                    preferencesEditor.putInt("tech_fragment_index", 0).commit();
                    updateTabColors(true);
                    break;
                case R.id.rb_tech_category:
                    noScrollViewPager.setCurrentItem(1);
                    vRecommand.setVisibility(View.INVISIBLE);
                    vCategory.setVisibility(View.VISIBLE);
                    vArea.setVisibility(View.INVISIBLE);
                    preferencesEditor.putInt("tech_fragment_index", 1).commit();
                    updateTabColors(false);
                    break;
                case R.id.rb_tech_area:
                    noScrollViewPager.setCurrentItem(2);
                    vRecommand.setVisibility(View.INVISIBLE);
                    vCategory.setVisibility(View.INVISIBLE);
                    vArea.setVisibility(View.VISIBLE);
                    preferencesEditor.putInt("tech_fragment_index", 2).commit();
                    updateTabColors(false);
                    break;
            }
        }
    }
    /**
     * Mirrors the last argument passed to updateTabColors.
     */
    private boolean recommandSelected = true;//推荐选中
    /**
     * All three buttons always share one color: white while the recommendation page is shown,
     * title_333 otherwise.
     */
    private void updateTabColors(boolean recommandChecked) {
        if (recommandChecked) {
            recommandSelected = true;
            rbRecommand.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            rbArea.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            rbCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        } else {
            recommandSelected = false;
            rbRecommand.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_333));
            rbArea.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_333));
            rbCategory.setTextColor(ContextCompat.getColor(getActivity(), R.color.title_333));
        }
    }
    @Override
    protected void onInvisible() {

    }

    @Override
    protected void lazyLoad() {
        // Only "DemandSide" accounts load users. The request is skipped while one is pending or
        // when HApplication already holds a non-empty user list.
        if ("DemandSide".equals(HApplication.getmContext().getType())) {
            // 需求方时，加载当前公司的用户
            List<DWUser> users = HApplication.getCompanyUsers();
            if (!loadingUsers && (users == null || users.isEmpty())) {
                // Set before the request so that a second lazyLoad arriving before the answer does
                // not send another one.
                loadingUsers = true;
                String mCompanyId = HApplication.getmContext().getCompanyId();
                Logger.i("aaa FindTechnicalFragment", "companyId = " + mCompanyId);
                techPresenter.loadUsersByCompanyId(mCompanyId);
            }
        }
    }

    @Override
    public void success(Object presenterResult) {
        // Whatever list comes back is stored, even null or empty, and a null or empty list makes
        // the next lazyLoad request again.
        loadingUsers = false;
        List<DWUser> users = (List<DWUser>) presenterResult;
        HApplication.setCompanyUsers(users);

    }

    @Override
    public void fail(String code, String msg) {
        super.fail(code, msg);
        // Clearing the flag lets the next lazyLoad retry.
        loadingUsers = false;
    }

    @Override
    public void networkError(String code) {
        super.networkError(code);
        loadingUsers = false;
    }

    protected CompanyUsersPresenter initPresenter() {
        // Created with this fragment as its view, so the users result comes back through success,
        // fail or networkError here.
        techPresenter = new CompanyUsersPresenter(this);
        return techPresenter;
    }
}
