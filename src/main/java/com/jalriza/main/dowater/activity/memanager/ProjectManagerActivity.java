/*
 * Lists the user's projects and either opens a project's details or, when started with a targetId
 * extra, returns the chosen project to the caller. The list comes from
 * ProjectManagerPresenter.getMyProjectList. It is fetched on resume while empty and again on every
 * pull to refresh. In picking mode a tap asks the presenter for the project's full details. The
 * success callback then packs them with the original targetId and conversationType into a
 * RESULT_OK result before finishing.
 */
package com.jalriza.main.dowater.activity.memanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalriza.main.dowater.R;
import com.jalriza.main.dowater.activity.MyProjectDetailsActivity;
import com.jalriza.main.dowater.adapter.ProjectManagerAdapter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter.publisher.ProjectManagerPresenter;
import com.jalriza.main.dowater.entity.projdetails.MyProjectDetails;
import com.jalriza.main.dowater.entity.projectmanage.ProjectManagerItem;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.view.MvpActivity;
import com.jalriza.main.dowater.view.DemandDetailsView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：发布方用的项目管理列表页
 */

public class ProjectManagerActivity extends MvpActivity implements AdapterView.OnItemClickListener, DemandDetailsView,OnRefreshListener {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;

    @Bind(R.id.lv_project_manager)
    ListView lv;

    private List<ProjectManagerItem> projects;
    private ProjectManagerPresenter presenter;
    private ProjectManagerAdapter adapter;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private String targetId;
    private int conversationType;
    /**
     * Set only when the launching intent carries a non-empty targetId; it switches item taps from
     * opening details to picking a project.
     */
    private boolean demandMode=false;
    @Override
    protected BasePresenter createPresenter() {
        return createProjectManagerPresenter();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_manager);
        tvTitle.setText(R.string.my_demand);
        Intent intent=getIntent();
        if(intent!=null){
            targetId=intent.getStringExtra("targetId");
            conversationType=intent.getIntExtra("conversationType",0);
            if(!TextUtils.isEmpty(targetId)){
                demandMode=true;
            }
        }
        lv.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Only pull to refresh is offered, since each success replaces the whole list with the
        // response.
        refreshLayout.setEnableLoadmore(false);
    }

    protected ProjectManagerPresenter createProjectManagerPresenter() {
        presenter = new ProjectManagerPresenter(this);
        return presenter;
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        if (ClickUtil.isFastClick())
            return;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only while no projects are held, so returning to this screen keeps the current
        // list; pulling down forces a reload.
        if(projects==null||projects.isEmpty()){
            presenter.getMyProjectList();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(adapter==null)return;
        ProjectManagerItem item = adapter.getItem(position);
        // A missing item, or one whose status is "Offline", is rejected before either mode runs,
        // so an offline project can be neither opened nor picked.
        if(item==null||"Offline".equals(item.getStatus())){

            toastShow(getString(R.string.this_project_offline_please_select_online_project_to_send));
            return;
        }
        if(demandMode){
            presenter.loadMyProjectDetails(item.getId());
            return;
        }
        Intent intent = new Intent(ProjectManagerActivity.this, MyProjectDetailsActivity.class);
        intent.putExtra("projectName", item.getTitle());
        intent.putExtra("projectId", item.getId());
        startActivity(intent);

    }

    /**
     * 获取我的项目列表成功回调
     * @param result
     */
    @Override
    public void success(Object result) {
        // Unchecked cast: the presenter must deliver a List of ProjectManagerItem here.
        projects = (List<ProjectManagerItem>) result;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        // On an empty response the adapter is cleared. projects is now empty, so
        // the next onResume fetches again.
        if(projects==null||projects.isEmpty()){
            if (adapter != null) {
                adapter.refresh(new ArrayList<ProjectManagerItem>());
            }
            toastShow(getString(R.string.no_more_data));
            return;
        }
        if (adapter == null) {
            adapter = new ProjectManagerAdapter(ProjectManagerActivity.this,projects);
            lv.setAdapter(adapter);
        } else {
            adapter.refresh(projects);
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
            // Reloads the full list; success then ends the refresh animation.
            presenter.getMyProjectList();
    }

    /**
     * 获取我的项目详情成功回调
     * @param result
     */
    @Override
    public void onSendDemandDetailsSuccess(Object result) {
        MyProjectDetails entity= (MyProjectDetails) result;
        // The caller receives its own targetId and conversationType back, alongside the
        // MyProjectDetails object under "project".
        Intent intent=new Intent();
        intent.putExtra("targetId",targetId);
        intent.putExtra("conversationType",conversationType);
        intent.putExtra("project", entity);
        setResult(Activity.RESULT_OK,intent);
        finish();

    }

    @Override
    public void onSendDemandDetailsFail(String code, String message) {
        // Finishing without setResult leaves the default RESULT_CANCELED, so the caller receives
        // no project.
        toastShow(getString(R.string.send_failed));
        finish();
    }
}
