/*
 * Shows contacts in a pull-to-refresh list, opens a private chat when a row is tapped, and deletes
 * a contact after a long-press confirmation. onCreate fills the list from the local contact table,
 * then starts a refresh that asks the presenter for page 1. On success, the returned rows replace
 * both the shown rows and the whole local table. Deletes go through the presenter, which answers
 * via deleteContactSuccess or onDeleteContactFail, and pendingDeleteId carries the id between
 * request and answer. With the SEND_FROM_CASE extra set, a tap also sends the passed case message
 * into the chat.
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
import com.jalriza.main.dowater.customize.CaseMessage;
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

public class MyDemandSideActivity extends MvpActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, DeleteContactView, OnRefreshLoadmoreListener {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_left)
    TextView tvTitle;
    @Bind(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @Bind(R.id.lv_my_demand_side)
    ListView lv;
    /**
     * pageCount, pageIndex and total are copied from each successful response; of these, only
     * pageIndex is read again, by onLoadmore.
     */
    int pageCount;
    int pageIndex;
    /**
     * Page size sent with every load request; it starts at 300 and each successful response
     * overwrites it with the size the server reports.
     */
    int pageSize = 300;
    int total;
    /**
     * The activity's own copy of the shown rows; onCreate hands this same list to the adapter, and
     * success clears and refills it.
     */
    List<Contact> contacts;
    ContactAdapter contactAdapter;
    ContactDao contactDao;
    /**
     * Read from the SEND_FROM_CASE extra; when true, tapping a contact also sends caseMessage to
     * that contact after opening the chat.
     */
    private boolean sendFromCase = false;

    private CaseMessage caseMessage;
    /**
     * Assigned in initPresenter; every load and delete request in this class goes through it.
     */
    private ContactPresenter2 contactPresenter;
    // The id of the contact whose delete request is pending.
    private String pendingDeleteId;

    /**
     * Hands the base class the presenter that initPresenter builds and also keeps in
     * contactPresenter for this class's own calls.
     */
    @Override
    protected BasePresenter createPresenter4() {

        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_demand);
        Intent intent = getIntent();
        if (intent != null) {
            // getBooleanExtra falls back to false when the extra is absent, so a plain launch
            // never sends a case message.
            sendFromCase = intent.getBooleanExtra("SEND_FROM_CASE", false);
            caseMessage = intent.getParcelableExtra("caseMessage");

        }
        tvTitle.setText(R.string.concerned_demand_side);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        refreshLayout.setEnableRefresh(true);
        // Load-more is switched off here, so the layout only ever asks for a refresh, and each
        // refresh brings one page of up to pageSize rows.
        refreshLayout.setEnableLoadmore(false);

        contacts = new ArrayList<>();
        contactDao = DbManager.getInstance().getSession().getContactDao();
        // Cached rows are shown at once so the list is not empty while the first network load
        // runs; the adapter is only created here when the table has at least one row.
        List<Contact> list = contactDao.loadAll();

        contacts.addAll(list);
        if (contacts != null && contacts.size() > 0) {
            showContacts(contacts);

        }
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
        // autoRefresh shows the spinner and calls onRefresh on this listener, which requests page
        // 1.
        refreshLayout.autoRefresh();

    }


    protected ContactPresenter2 initPresenter() {
        contactPresenter = new ContactPresenter2(this);
        return contactPresenter;
    }

    /**
     * Stops whichever spinner is running so the layout is not left spinning after a failed load;
     * the base class's own handling runs first.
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
     * Same spinner cleanup as fail, for network errors.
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

    /**
     * Creates and attaches the adapter on first use; later calls pass the new rows to refresh on
     * the existing adapter.
     */
    private void showContacts(List<Contact> contactList) {
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(contactList, this);
            lv.setAdapter(contactAdapter);
        } else {
            contactAdapter.refresh(contactList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contactDao = null;

    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // A click that ClickUtil reports as coming too soon after the previous one is dropped, on
        // top of the debouncing listener set by the binder.
        if (ClickUtil.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    public void deleteContactSuccess(int pos) {
        Logger.i("aaa MyDemandSideActivity", "deleteContactSuccess position = " + pos);

        // pos is the row index captured at long-press time, which a refresh may have moved, so
        // the contact is found again by its id, removed from the local table if a stored row
        // exists, and then removed from the adapter.
        int index = contactAdapter == null ? -1 : contactAdapter.indexOf(pendingDeleteId);
        // If the id is no longer in the adapter, for example because a refresh dropped it, nothing
        // is removed and no toast is shown.
        if (index >= 0) {
            Contact c = contactDao.queryBuilder().where(ContactDao.Properties.Id.eq(pendingDeleteId)).unique();
            if (c != null) {
                contactDao.delete(c);
            }
            contactAdapter.delete(index);
            toastShow(getString(R.string.delete_success));
        }
    }

    @Override
    public void onDeleteContactFail(String failCode, String errorString) {
        // Shows the failure toast and then calls the base fail directly, so this class's spinner
        // cleanup in fail is not run.
        toastShow(getString(R.string.delete_failed));
        super.fail(failCode, errorString);
    }

    /**
     * Nothing to do here; spinners are stopped in success, fail and networkError instead.
     */
    @Override
    public void onFinish() {

    }

    /**
     * Receives a page of contacts from the presenter, stops the spinners and records the paging
     * values. When rows are present, their nicknames are rewritten, the rows are shown, and the
     * local table is replaced. When the row list is empty or null, both the adapter and the table
     * are cleared.
     */
    @Override
    public void success(Object data) {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        // The cast requires that the presenter passes a ContactOuter or null to this callback.
        ContactOuter contactOuter = (ContactOuter) data;
        if (contactOuter != null) {

            Logger.i("aaa MyDemandSideActivity", "加载联系人成功 = " + contactOuter.toString());
            pageCount = contactOuter.getPageCount();
            pageIndex = contactOuter.getPageIndex();
            pageSize = contactOuter.getPageSize();
            total = contactOuter.getTotal();
            List<Contact> contactList = contactOuter.getRows();
            if (contactList != null && contactList.size() > 0) {
                // Each nick is replaced in place by NickUtil's combination of nick and company
                // before display and storage, so the list and the table both hold the combined
                // name.
                for (Contact contact : contactList) {
                    String companyName = contact.getCompany();
                    String nickName = contact.getNick();
                    String realNickName = NickUtil.convertNickWithCompany(nickName, companyName);
                    contact.setNick(realNickName);
                }
                contacts.clear();
                contacts.addAll(contactList);
                // contacts is refilled for the activity's own use, while the adapter is given
                // contactList itself.
                showContacts(contactList);
                //把所有的都替换了
                contactDao.deleteAll();
                // Deleting every stored row first means contacts missing from the response also
                // vanish locally; the insert runs as one transaction.
                contactDao.insertOrReplaceInTx(contactList);

            } else {
                // The adapter can still be null here when the table was empty at startup.
                if (contactAdapter != null) {
                    contactAdapter.deleteAll();
                }
                contactDao.deleteAll();
            }

        } else {
            Logger.i("aaa MyDemandSideActivity", "加载联系人成功 = 但是数据为null");
        }

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // Asks for the page after the last one received: pageIndex comes from the response, so
        // after page 1 arrives this requests page 2.
        pageIndex++;
        contactPresenter.loadContactsByPage(pageIndex, pageSize);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {

        // A refresh always restarts at page 1, and its success replaces the rows rather than
        // appending them.
        contactPresenter.loadContactsByPage(1, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (contactAdapter != null) {
            Contact contact = contactAdapter.getItem(position);
            if (contact != null) {
                // The chat partner is the contact's employee id, shown under the nick combined
                // with the company by NickUtil.
                String partnerId = contact.getEmployeeId();
                String partnerNickName = contact.getNick();
                partnerNickName = NickUtil.convertNickWithCompany(partnerNickName, contact.getCompany());

                RongIM.getInstance().startPrivateChat(this, partnerId, partnerNickName);

                if (sendFromCase) {

                    // Wraps caseMessage as the content of a private message addressed to the same
                    // employee id the chat was opened with.
                    Message message = Message.obtain(contact.getEmployeeId(), Conversation.ConversationType.PRIVATE, caseMessage);
                    // Send progress is only logged; a failed send also shows a toast.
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
     * Shows a DeleteDialog, and on confirm asks the presenter to delete by the contact's id.
     * Returning true in every case marks the long press as handled.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        if (contactAdapter != null) {
            Logger.i("aaa MyDemandSideActivity", "onItemLongClick position = " + position);
            final Contact contact = contactAdapter.getItem(position);
            if (contact != null) {
                // The id is captured when the dialog opens, so confirming deletes this contact
                // even if the list changes meanwhile.
                final String contactId = contact.getId();
                final DeleteDialog dialog = new DeleteDialog(this);
                dialog.setOnDialogClickListener(new DeleteDialog.DeleteListener() {
                    @Override
                    public void onDelete() {
                        // An empty or null id shows an error toast and sends no request; the
                        // dialog is dismissed in both branches.
                        if (TextUtils.isEmpty(contactId)) {
                            toastShow(getString(R.string.info_error));
                        } else {
                            // Stored before the request so deleteContactSuccess can find the row
                            // by id rather than by position.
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
