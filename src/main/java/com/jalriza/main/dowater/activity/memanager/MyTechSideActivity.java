/*
 * Lists contacts in a pull-to-refresh view, opens a private chat on tap, and deletes a contact
 * after a long-press confirmation. It uses the same layout as the demand-side screen. Startup
 * shows the rows stored in the local contact table, then triggers a refresh that loads page 1
 * through the presenter. Each successful load replaces both the adapter rows and the entire table.
 * Deletes are sent to the presenter, and its answer arrives in deleteContactSuccess or
 * onDeleteContactFail; pendingDeleteId links the two. With the SEND_FROM_PROJECT extra set, a tap
 * also sends the passed demand message to that contact.
 */
package com.jalriza.main.dowater.activity.memanager;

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
import com.jalriza.main.dowater.adapter.ContactAdapter;
import com.jalriza.main.dowater.customize.DemandMessage;
import com.jalriza.main.dowater.db.ContactDao;
import com.jalriza.main.dowater.db.DbManager;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.entity.contact.ContactOuter;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.presenter2.ContactPresenter2;
import com.jalriza.main.dowater.util.ClickUtil;
import com.jalriza.main.dowater.util.Logger;
import com.jalriza.main.dowater.util.NickUtil;
import com.jalriza.main.dowater.ui.DeleteDialog;
import com.jalriza.main.dowater.view.DeleteContactView;
import com.jalriza.main.dowater.view.MvpActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MyTechSideActivity extends MvpActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DeleteContactView, OnRefreshLoadmoreListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @Bind(R.id.lv_my_demand_side)
    ListView lv;
    /**
     * Paging values copied from each successful response; onLoadmore is the only reader, of
     * pageIndex.
     */
    int pageCount;
    int pageIndex;
    /**
     * Sent with each load request; 300 until the first successful response replaces it with the
     * server's page size.
     */
    int pageSize = 300;
    int total;
    /**
     * Holds the current rows for the activity; on startup this same list is given to the adapter,
     * and success clears and refills it.
     */
    List<Contact> contacts;
    ContactAdapter contactAdapter;

    ContactDao contactDao;
    /**
     * Taken from the SEND_FROM_PROJECT extra, defaulting to false; when true, a tap sends
     * demandMessage after opening the chat.
     */
    private boolean sendFromProject;
    private DemandMessage demandMessage;

    /**
     * Filled in by initPresenter; all load and delete calls in this class use it.
     */
    private ContactPresenter2 contactPresenter;
    // The id of the contact whose delete request is pending.
    private String pendingDeleteId;
    /**
     * Returns the presenter built by initPresenter, which also keeps it in contactPresenter for
     * direct calls here.
     */
    @Override
    protected BasePresenter createPresenter4() {

        return initPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_demand);

        tvTitle.setText(R.string.concerned_tech_side);
        Intent intent = getIntent();
        if (intent!=null){
            sendFromProject= intent.getBooleanExtra("SEND_FROM_PROJECT",false);
            demandMessage = intent.getParcelableExtra("demandMessage");

        }
        refreshLayout.setOnRefreshLoadmoreListener(this);
        refreshLayout.setEnableRefresh(true);
        // With load-more disabled, only refreshes reach the presenter from the layout, each one
        // fetching a single page of up to pageSize rows.
        refreshLayout.setEnableLoadmore(false);

        contacts = new ArrayList<>();
        contactDao = DbManager.getInstance().getSession().getContactDao();
        // Stored rows appear straight away while the network load runs; the adapter is created
        // here only when at least one row is stored.
        List<Contact> list = contactDao.loadAll();

        contacts.addAll(list);
        if (contacts != null && contacts.size() > 0) {
            showContacts(contacts);

        }
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
        // Starts the refresh spinner and calls onRefresh, which requests page 1.
        refreshLayout.autoRefresh();

    }
    @Override
    protected void onResume() {
        super.onResume();

    }
    @OnClick(R.id.iv_back)
    public void onClick(View view){
        // Clicks that ClickUtil reports as too close to the previous one are ignored, in addition
        // to the binder's debouncing listener.
        if (ClickUtil.isFastClick()){
            return;
        }
        switch (view.getId()){
            case R.id.iv_back:
                finish();
               break;
        }

    }


    protected ContactPresenter2 initPresenter() {
        contactPresenter = new ContactPresenter2(this);
        return contactPresenter;
    }


    @Override
    public void deleteContactSuccess(int pos) {

        // pos comes from the long-press, and a refresh may have moved that row, so the contact is
        // found again by its id. The local row is deleted only if it exists, and then the adapter
        // drops the row.
        int index = contactAdapter == null ? -1 : contactAdapter.indexOf(pendingDeleteId);
        // When the id is no longer in the adapter, for example after a refresh removed it, nothing
        // is deleted and no toast appears.
        if (index >= 0) {
            Contact c = contactDao.queryBuilder().where(ContactDao.Properties.Id.eq(pendingDeleteId)).unique();
            if (c != null) {
                contactDao.delete(c);
            }
            Logger.i("aaa MyTechSideActivity", "deleteContactSuccess position = " + pos);
            contactAdapter.delete(index);
            toastShow(getString(R.string.delete_success));
        }
    }


    @Override
    public void onDeleteContactFail(String failCode, String errorString) {
        // The toast is followed by the base fail, not this class's fail, so the spinners are left
        // as they are.
        toastShow(getString(R.string.delete_failed));
        super.fail(failCode, errorString);
    }

    /**
     * Intentionally empty; spinner handling lives in success, fail and networkError.
     */
    @Override
    public void onFinish() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactDao = null;

    }

    /**
     * Handles a loaded page: it stops the spinners and stores the paging values. Non-empty rows
     * get combined nicknames, are shown, and replace the whole local table; an empty or null row
     * list clears the adapter and the table instead.
     */
    @Override
    public void success(Object data) {

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();

        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        // Assumes the presenter delivers a ContactOuter or null to this view.
        ContactOuter contactOuter = (ContactOuter) data;
        if (contactOuter != null) {

            Logger.i("aaa MyTechSideActivity", "加载联系人成功 = " + contactOuter.toString());
            pageCount = contactOuter.getPageCount();
            pageIndex = contactOuter.getPageIndex();
            pageSize = contactOuter.getPageSize();
            total = contactOuter.getTotal();
            List<Contact> contactList = contactOuter.getRows();
            if (contactList != null && contactList.size() > 0) {
                // NickUtil merges each contact's nick with its company, and the result is written
                // back into the contact before it is shown and stored.
                for (Contact contact : contactList) {
                    String companyName = contact.getCompany();
                    String nickName = contact.getNick();
                    String realNickName = NickUtil.convertNickWithCompany(nickName, companyName);
                    contact.setNick(realNickName);
                }
                contacts.clear();
                contacts.addAll(contactList);
                showContacts(contactList);
                //把所有的都替换了
                contactDao.deleteAll();
                // Wiping the table first drops contacts the server no longer returns; the new rows
                // are written in one transaction.
                contactDao.insertOrReplaceInTx(contactList);

            } else {
                // No adapter exists yet if the table was empty at startup.
                if (contactAdapter != null) {
                    contactAdapter.deleteAll();
                }
                contactDao.deleteAll();
            }

        } else {
            Logger.i("aaa MyTechSideActivity", "加载联系人成功 = 但是数据为null");
        }


    }

    private void showContacts(List<Contact> contactList) {
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(contactList, this);
            lv.setAdapter(contactAdapter);
        } else {
            contactAdapter.refresh(contactList);
        }
    }

    /**
     * Ends any running spinner after a failed load, after the base class has handled the error.
     */
    @Override
    public void fail(String failCode, String errorString) {
        super.fail(failCode, errorString);
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Same spinner cleanup as fail, but for network errors.
     */
    @Override
    public void networkError(String msg) {
        super.networkError(msg);
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Requests the next page after the one last received; after page 1 arrives, pageIndex is
        // 1, so this asks for page 2.
        pageIndex++;
        contactPresenter.loadContactsByPage(pageIndex, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Every refresh asks for page 1, and its success replaces the shown rows.
        contactPresenter.loadContactsByPage(1, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (contactAdapter != null) {
            Contact contact = contactAdapter.getItem(position);
            if (contact != null) {
                String partnerId = contact.getEmployeeId();
                String partnerNickName = contact.getNick();
                partnerNickName = NickUtil.convertNickWithCompany(partnerNickName, contact.getCompany());
                RongIM.getInstance().startPrivateChat(this, partnerId, partnerNickName);

                if (sendFromProject){

                    // Builds a private message addressed to the contact's employee id, with
                    // demandMessage as its content.
                    Message message = Message.obtain(contact.getEmployeeId(), Conversation.ConversationType.PRIVATE,demandMessage);
                    // Results are only logged, except that a failed send also shows a toast.
                    RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {
                            Logger.i("aaa ProjectPlugin", "消息本地数据库存储成功的回调");
                        }

                        @Override
                        public void onSuccess(Message message) {
                            Logger.i("aaa ProjectPlugin", "发送成功");
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                            Logger.i("aaa ProjectPlugin", "发送失败");
                            toastShow(getString(R.string.send_failed));
                        }
                    });

                }
            }
        }
    }

    /**
     * Opens a DeleteDialog, and on confirm requests deletion by id. It returns true every time so
     * the long press counts as handled.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (contactAdapter != null) {
            Logger.i("aaa MyTechSideActivity", "position = " + position);
            final Contact contact = contactAdapter.getItem(position);
            if (contact != null) {
                // Captured when the dialog opens, so confirming targets this contact even if the
                // rows change while it is shown.
                final String contactId = contact.getId();
                final DeleteDialog dialog = new DeleteDialog(this);
                dialog.setOnDialogClickListener(new DeleteDialog.DeleteListener() {
                    @Override
                    public void onDelete() {
                        // A null or empty id gives an error toast and no request; the dialog
                        // closes either way.
                        if (TextUtils.isEmpty(contactId)) {
                            toastShow(getString(R.string.info_error));
                        } else {
                            Logger.i("aaa MyTechSideActivity", "删除的 position = " + position);
                            // Kept so deleteContactSuccess can locate the row by id, because the
                            // position may have shifted by then.
                            pendingDeleteId = contactId;
                            contactPresenter.deleteContactById(contactId, position);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        return true;
    }

}
