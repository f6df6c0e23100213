/*
 * Picks one of two layouts by the account type read from HApplication when the view is created,
 * binds that layout's rows, and sends every tap through the single onClick switch, which opens the
 * matching screen. "DemandSide" and "TechnicalSide" each get their own layout. Any other type
 * reuses the demand layout with its project and tech-side rows hidden and a login button bound.
 * User text is filled later in lazyLoad, from UserPrefs when AccountUtil.isDefault holds and from
 * HApplication otherwise. The type field set in onCreateView steers binding, refresh and click
 * routing, so onCreateView must run before any of them.
 */
package com.jalriza.main.dowater.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.ChooseIdentityActivity;
import com.jalriza.main.dowater.activity.LoginActivity;
import com.jalriza.main.dowater.activity.SubmitDemandActivity;
import com.jalriza.main.dowater.activity.TechCertificationActivity;
import com.jalriza.main.dowater.activity.TechDetailsActivity;
import com.jalriza.main.dowater.activity.TechEmployeeManageActivity;
import com.jalriza.main.dowater.activity.TechNegotiatedDemandCompanyActivity;
import com.jalriza.main.dowater.activity.memanager.AddCooperationActivity;
import com.jalriza.main.dowater.activity.memanager.CardManagerActivity;
import com.jalriza.main.dowater.activity.memanager.CaseManagerActivity;
import com.jalriza.main.dowater.activity.memanager.CooperationManagerActivity;
import com.jalriza.main.dowater.activity.memanager.MyDemandSideActivity;
import com.jalriza.main.dowater.activity.memanager.MyTechSideActivity;
import com.jalriza.main.dowater.activity.memanager.PersonInfoActivity;
import com.jalriza.main.dowater.activity.memanager.ProjCollectionActivity;
import com.jalriza.main.dowater.activity.memanager.ProjectManagerActivity;
import com.jalriza.main.dowater.activity.memanager.SettingActivity;
import com.jalriza.main.dowater.activity.memanager.TechCollectionActivity;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.UserPrefs;
import com.jalriza.main.dowater.util.AccountUtil;
import com.jalriza.main.dowater.view.MvpFragment;

/**
 * "我"页面，根据账户类型加载不同布局
 */
public class MeFragment extends MvpFragment implements View.OnClickListener {
    /**
     * Account type copied from HApplication in onCreateView; bindCommonViews, refreshUserInfo,
     * openPersonInfo and openCollection all read it, and it stays null until onCreateView runs.
     */
    private String type ;
    //用于tech side
    RelativeLayout caseManagerLayout;
    /**
     * The fields down to negotiatedDemandLayout are bound only by setupTechViews and stay null on
     * the other layouts.
     */
    RelativeLayout cooperationManagerLayout;
    TextView cooperationReleaseView;
    RelativeLayout cardManagerLayout;
    TextView cardChangeView;
    RelativeLayout demandSideLayout;
    RelativeLayout employeeManageLayout;
    RelativeLayout employeeLineLayout;
    RelativeLayout negotiatedDemandLayout;

    //用于demand side
    RelativeLayout projectManagerLayout;
    /**
     * Bound by both setupDemandViews and setupDefaultViews, but only the demand setup gives it and
     * projectManagerLayout a click listener.
     */
    RelativeLayout techSideLayout;

    ImageView portraitView;
    TextView nickView;
    TextView phoneView;

    TextView companyView;
    /**
     * Bound only in bindCommonViews when AccountUtil.isDefault is true; refreshUserInfo touches it
     * only under the same check.
     */
    TextView authStatusView;

    RelativeLayout personInfoLayout;
    RelativeLayout collectionLayout;
    /**
     * Hidden by bindCommonViews; only the tech and demand setups make it visible again.
     */
    RelativeLayout settingLayout;
    //用于default
    Button retryLoginButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Read on every view creation, so a type change in HApplication shows up the next time the
        // view is rebuilt.
        type = HApplication.getmContext().getType();
        // A null type makes this String switch throw NullPointerException before any layout is
        // inflated.
        switch (this.type){
            case "DemandSide" :
                view = inflater.inflate(R.layout.fragment_demand_me, container, false);
                setupDemandViews(view);
                break;
            case "TechnicalSide":
                view = inflater.inflate(R.layout.fragment_tech_me, container, false);
                setupTechViews(view);
                break;
            default:
                // The default case inflates the demand layout; setupDefaultViews then hides the
                // demand-only rows and shows the login button.
                view = inflater.inflate(R.layout.fragment_demand_me,container,false);
                setupDefaultViews(view);
                break;
        }
        return view;
    }

    private void setupTechViews(View view){
        // Must run before the next line, because bindCommonViews hides settingLayout and this
        // setup shows it again.
        bindCommonViews(view);

        settingLayout.setVisibility(View.VISIBLE);

        caseManagerLayout = (RelativeLayout) view.findViewById(R.id.rl_me_case_manager);
        cooperationManagerLayout = (RelativeLayout) view.findViewById(R.id.rl_me_cooperation_manager);
        cooperationReleaseView = (TextView) view.findViewById(R.id.tv_tech_cooperation_release);
        cardManagerLayout = (RelativeLayout) view.findViewById(R.id.rl_me_card_manager);
        cardChangeView = (TextView) view.findViewById(R.id.tv_tech_card_change);
        demandSideLayout = (RelativeLayout) view.findViewById(R.id.rl_demandside);
        employeeManageLayout = (RelativeLayout) view.findViewById(R.id.rl_me_employee_manage);
        employeeLineLayout = (RelativeLayout) view.findViewById(R.id.rl_employee_line);
        // 管理员
        boolean manager = HApplication.getmContext().isManager();
        if (manager){
            employeeManageLayout.setVisibility(View.VISIBLE);
            employeeLineLayout.setVisibility(View.VISIBLE);
        }else {
            employeeManageLayout.setVisibility(View.GONE);
            employeeLineLayout.setVisibility(View.GONE);
        }
        // Looked up after the manager check, which never touches it, so this row is visible on
        // every tech layout.
        negotiatedDemandLayout = (RelativeLayout) view.findViewById(R.id.rl_me_negotiated_demand_side_company);

        cooperationManagerLayout.setOnClickListener(this);
        cooperationReleaseView.setOnClickListener(this);
        caseManagerLayout.setOnClickListener(this);
        cardManagerLayout.setOnClickListener(this);
        demandSideLayout.setOnClickListener(this);
        cardChangeView.setOnClickListener(this);
        employeeManageLayout.setOnClickListener(this);
        negotiatedDemandLayout.setOnClickListener(this);
    }

    private void setupDemandViews(View view){
        // Called first for the same reason as in setupTechViews: settingLayout is reshown only
        // after bindCommonViews hides it.
        bindCommonViews(view);

        projectManagerLayout = (RelativeLayout) view.findViewById(R.id.rl_me_project_manager);
        techSideLayout = (RelativeLayout) view.findViewById(R.id.rl_techside);

        projectManagerLayout.setOnClickListener(this);
        techSideLayout.setOnClickListener(this);

        settingLayout.setVisibility(View.VISIBLE);
    }

    private void setupDefaultViews(View view){
        bindCommonViews(view);

        // retryLoginButton exists only on this path, and refreshUserInfo's default branch relies
        // on it being bound.
        retryLoginButton = (Button) view.findViewById(R.id.btn_retry_login);
        retryLoginButton.setOnClickListener(this);

        // These rows are looked up only so they can be hidden; with no listeners attached, they
        // never reach onClick from this layout.
        projectManagerLayout = (RelativeLayout) view.findViewById(R.id.rl_me_project_manager);
        techSideLayout = (RelativeLayout) view.findViewById(R.id.rl_techside);
        projectManagerLayout.setVisibility(View.GONE);
        techSideLayout.setVisibility(View.GONE);
    }

    private void bindCommonViews(View view){

        portraitView = (ImageView) view.findViewById(R.id.iv_me_port);
        nickView = (TextView) view.findViewById(R.id.tv_me_nick);
        phoneView = (TextView) view.findViewById(R.id.tv_me_phone);
        companyView = (TextView) view.findViewById(R.id.tv_me_company);
        personInfoLayout = (RelativeLayout) view.findViewById(R.id.rl_me_person_info);

        collectionLayout = (RelativeLayout) view.findViewById(R.id.rl_me_collection);
        settingLayout = (RelativeLayout) view.findViewById(R.id.rl_me_setting);
        // Hidden by default, so the default layout never shows settings.
        settingLayout.setVisibility(View.GONE);

        personInfoLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);

        // A default account gets the authentication label and no collection row. Any other account
        // gets the collection row with a listener, and authStatusView is left unbound.
        if (AccountUtil.isDefault(this.type)) {
            collectionLayout.setVisibility(View.GONE);
            authStatusView = (TextView) view.findViewById(R.id.tv_no_authentication);
            authStatusView.setVisibility(View.VISIBLE);

        }else {
            collectionLayout.setVisibility(View.VISIBLE);
            collectionLayout.setOnClickListener(this);
        }

    }


    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; this fragment only reads stored values and starts activities.
        return null;
    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected void lazyLoad() {
        // User text is filled here, not in onCreateView, so it reflects whatever the stores hold
        // when the lazy load fires.
        refreshUserInfo();
    }

    private void refreshUserInfo(){
        // Default accounts read contact details from UserPrefs; other accounts read them from
        // HApplication in the else branch.
        if (AccountUtil.isDefault(this.type)) {

            String company = UserPrefs.getInstance().getCompany();
            String phone = UserPrefs.getInstance().getPhone();
            String nick = UserPrefs.getInstance().getContact();
            // An empty or null value leaves whatever text the layout already shows, here and for
            // phone and nick.
            if (!TextUtils.isEmpty(company)) {
                companyView.setText(company);
            }
            retryLoginButton.setVisibility(View.VISIBLE);
            retryLoginButton.setText(R.string.login);
            if (!TextUtils.isEmpty(phone)) {
                phoneView.setText(phone);
            }
            if (!TextUtils.isEmpty(nick)) {
                nickView.setText(nick);
            }

            // The stored registration type is mapped to a role number that picks the label below.
            // For example, "TechnicalSide" gives 1, which leads to the certification check. An
            // unknown string gives -1, matches no case, and the label keeps its text with no
            // listener added. A null value makes this switch throw NullPointerException.
            String registType = UserPrefs.getInstance().getRegistType();
            Logger.i("aaa MeFragment","注册类型 = "+registType);
            int role;
            switch (registType){
                case "DemandSide":
                    role = 2;
                    break;
                case "TechnicalSide":
                    role = 1;
                    break;
                case "Other":
                    role = 0;
                    break;
                default:
                    role = -1;
                    break;
            }
            // The label text doubles as the action key, because onClick reads it back to decide
            // which screen to open.
            switch (role) {
                case 0:
                    authStatusView.setOnClickListener(this);
                    authStatusView.setText("选择身份");
                    break;
                case 1:
                    boolean certification = UserPrefs.getInstance().isCertification();
                    Logger.i("aaa MeFragment","是否验证 = "+certification);
                    if (certification){
                        // No listener is added for the waiting text. Even if an earlier refresh
                        // left one attached, onClick matches none of its three strings to this
                        // text, so a tap opens nothing.
                        authStatusView.setText("等待审核");
                    }else {
                        authStatusView.setOnClickListener(this);
                        authStatusView.setText("申请认证");
                    }
                    break;
                case 2:
                    boolean submitedProject = UserPrefs.getInstance().isSubmitedProject();
                    Logger.i("aaa MeFragment","是否提交需求 = "+submitedProject);
                    if (submitedProject){
                        authStatusView.setText("等待审核");
                    }else {
                        authStatusView.setText("提交需求");
                        authStatusView.setOnClickListener(this);
                    }
                    break;
            }
        }else {
            // Non-default accounts take nick, company and phone from HApplication, and each empty
            // value is skipped the same way.
            String nickname = HApplication.getmContext().getNick();
            if (!TextUtils.isEmpty(nickname)){
                nickView.setText(nickname);
            }
            String company =  HApplication.getmContext().getCompany();
            if (!TextUtils.isEmpty(company)){
                companyView.setText(company);
            }
            String phone =  HApplication.getmContext().getPhone();
            if (!TextUtils.isEmpty(phone)){
                phoneView.setText(phone);
            }

            String url = HApplication.getmContext().getPortUrl();
            if (!TextUtils.isEmpty(url)) {

                if (url.contains("http://static.images.example/") && !url.contains("-sl178")) {
                    url += "-sl178";
                }
                // The default portrait is shown while the image loads and again if the load fails.
                // Both listener methods return false, so Glide still applies the resource or error
                // drawable to portraitView itself.
                Glide.with(this).load(url).fitCenter()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Only logs the failure; the error drawable set below is still
                                // shown.
                                Logger.i("aaa MeFragment","下载图片出问题了");
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                return false;
                            }
                        }).placeholder(R.drawable.de_default_portrait)
                        .error(R.drawable.de_default_portrait).into(portraitView);
            }

        }
    }

    @Override
    public void onClick(View view) {
        // Returns early when ClickUtil.isFastClick() reports true, so that tap opens nothing.
        if (ClickUtil.isFastClick()){return;}

        switch (view.getId()){
            case R.id.rl_me_person_info:
                openPersonInfo();
                break;
            case R.id.tv_no_authentication:
                // Routes on the label text that refreshUserInfo wrote. For example, "申请认证" opens
                // TechCertificationActivity. Text that matches none of the three cases, such as
                // "等待审核", opens nothing. This local variable hides the type field inside this
                // case.
                String type = authStatusView.getText().toString().trim();
                switch (type){
                    case "申请认证":
                        openTechCertification();
                        break;
                    case "提交需求":
                        openSubmitDemand();
                        break;
                    case "选择身份":
                        openChooseIdentity();
                        break;
                }

                break;
            case R.id.rl_me_project_manager:
                openProjectManager();
                break;
            case R.id.rl_techside: // 用于demand side
                openTechSide();
                break;
            case R.id.rl_me_collection:
                openCollection();
                break;
            case R.id.rl_me_setting:
                openSetting();
                break;
            case R.id.btn_retry_login:
                openLogin();
                break;
            // The card-manager row opens the company details screen, while the smaller card-change
            // text opens CardManagerActivity.
            case R.id.rl_me_card_manager:
                openCompanyDetails();
                break;
            case R.id.tv_tech_card_change:
                openCardManager();
                break;
            case R.id.rl_demandside: //用于tech side
                openDemandSide();
                break;
            case R.id.rl_me_cooperation_manager:
                openCooperationManager();
                break;
            case R.id.tv_tech_cooperation_release:
                openAddCooperation();
                break;
            case R.id.rl_me_case_manager:
                openCaseManager();
                break;
            case R.id.rl_me_employee_manage:
                openEmployeeManage();
                break;
            case R.id.rl_me_negotiated_demand_side_company:
                openNegotiatedDemandCompany();
                break;
        }
    }
    //////////////////////////////////////
    //打开相应功能
    /////////////////////////////////////
    private void openPersonInfo(){
        // A default account is sent to LoginActivity without the FromDesc extra that openLogin
        // adds; any other account opens its personal info screen.
        Intent intent = AccountUtil.isDefault(type) ? new Intent(getActivity(), LoginActivity.class):
                new Intent(getActivity(), PersonInfoActivity.class);
        startActivity(intent);
    }

    private void openCollection(){
        // Only the two named types open a collection screen. A null type makes this switch throw
        // NullPointerException, and any other type does nothing.
        switch (type){
            case "DemandSide":
                startActivity(new Intent(getActivity(), ProjCollectionActivity.class));
                break;
            case "TechnicalSide":
                startActivity(new Intent(getActivity(), TechCollectionActivity.class));
                break;
        }
    }

    private void openSetting(){
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }


    private void openCooperationManager(){
        Intent intent = new Intent(getActivity(), CooperationManagerActivity.class);
        startActivity(intent);
    }
    private void openAddCooperation(){
        Intent intent = new Intent(getActivity(), AddCooperationActivity.class);
        startActivity(intent);
    }
    private void openCaseManager(){
        Intent intent = new Intent(getActivity(), CaseManagerActivity.class);
        startActivity(intent);
    }
    private void openCardManager(){
        Intent intent = new Intent(getActivity(), CardManagerActivity.class);
        startActivity(intent);
    }

    private void openCompanyDetails() {
        Intent intent = new Intent(getActivity(), TechDetailsActivity.class);
        // Passes the company name and ID from HApplication, plus case_manager set to true, to the
        // details screen.
        intent.putExtra("companyName", HApplication.getmContext().getCompany());
        intent.putExtra("companyId", HApplication.getmContext().getCompanyId());
        //区别是不是case manager
        intent.putExtra("case_manager", true);
        // Started through the host activity rather than through the fragment's own startActivity.
        getActivity().startActivity(intent);
    }

    private void openDemandSide(){
        Intent intent = new Intent(getActivity(), MyDemandSideActivity.class);
        startActivity(intent);
    }
    private void openEmployeeManage(){
        Intent intent = new Intent(getActivity(), TechEmployeeManageActivity.class);
        startActivity(intent);
    }

    private void openNegotiatedDemandCompany(){
        Intent intent = new Intent(getActivity(), TechNegotiatedDemandCompanyActivity.class);
        startActivity(intent);
    }

    private void openProjectManager(){
        Intent intent = new Intent(getActivity(), ProjectManagerActivity.class);
        startActivity(intent);
    }

    private void openTechSide(){
        Intent intent = new Intent(getActivity(), MyTechSideActivity.class);
        startActivity(intent);
    }

    private void openChooseIdentity(){
        Intent intent = new Intent(getActivity(),ChooseIdentityActivity.class);
        startActivity(intent);
    }
    private void openTechCertification(){
        Intent intent = new Intent(getActivity(), TechCertificationActivity.class);
        startActivity(intent);
    }
    private void openSubmitDemand(){
        Intent intent = new Intent(getActivity(),SubmitDemandActivity.class);
        startActivity(intent);
    }

    private void openLogin(){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // FromDesc set to true marks a launch from the retry-login button, which sets it apart
        // from the login launch in openPersonInfo.
        intent.putExtra("FromDesc",true);
        startActivity(intent);
    }

}
