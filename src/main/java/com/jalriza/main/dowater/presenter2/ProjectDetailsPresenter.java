/*
 * Backs a project-details screen through a PackageView. It loads the project, the company's users,
 * a user's info and technical packages, creates a group chat, collects or uncollects the project,
 * and adds contacts. Every method follows the same shape: fill the inherited token from
 * HApplication if it is still null, call one api method with the test-account flag, and register
 * it with addSubscription. The ApiCallback then forwards data or errors to the view after checking
 * that view is not null. Only loadProjectDetailsById and the two getPackage overloads show
 * loading, though createGroupChat also hides it in onFinish.
 */
package com.jalriza.main.dowater.presenter2;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiCallback;
import com.jalriza.main.dowater.entity.AddMembersBody;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.chat.DWGroup;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.entity.projdetails.ProjectDetails;
import com.jalriza.main.dowater.entity.techpackage.TechPackage;
import com.jalriza.main.dowater.presenter.BasePresenter;
import com.jalriza.main.dowater.view.PackageView;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 项目详情
 *
 */
public class ProjectDetailsPresenter extends BasePresenter<PackageView> {

    public ProjectDetailsPresenter(PackageView packageView) {
        attachView(packageView);
    }

    /**
     * Shows loading with a null message and relies on onFinish to hide it. view is used here
     * without a null check, so a view must still be attached when this is called.
     */
    public void loadProjectDetailsById(String proId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        view.showLoading(null);
        addSubscription(api.loadProjectDetails(token, HApplication.getmContext().isTestAccount(), proId), new ApiCallback<Result<ProjectDetails>>() {
            @Override
            public void onSuccess(Result<ProjectDetails> projectDetailsResult) {
                if (view != null) {
                    view.success(projectDetailsResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.fail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }


    /**
     * Builds the group-chat request as JSON. An AddMembersBody holds a Group made of name and
     * phoneNumber plus the IM user ids, is serialized with Gson and is wrapped as an
     * application/json UTF-8 RequestBody. companyId goes to the api as its own argument, not
     * inside the body.
     */
    public void createGroupChat(String name, String phoneNumber, String companyId, List<String> imUserIds) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        AddMembersBody addMembersBody = new AddMembersBody(new AddMembersBody.Group(name, phoneNumber), imUserIds);
        Gson gson = new Gson();
        String json = gson.toJson(addMembersBody);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // Success hands the created DWGroup to the view. Failure reuses the generic fail method.
        addSubscription(api.createGroupChat(token, HApplication.getmContext().isTestAccount(), companyId, body), new ApiCallback<Result<DWGroup>>() {
            @Override
            public void onSuccess(Result<DWGroup> stringResult) {
                if (view != null) {
                    view.onCreateGroupChatSuccess(stringResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.fail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }

    /**
     * Loads the users of the project's company. Loading is hidden on failure and network error but
     * not on success, and onFinish does nothing here.
     */
    public void loadUsersByCompanyId(String projectCompanyId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.loadCompanyUsersById(token, HApplication.getmContext().isTestAccount(), projectCompanyId), new ApiCallback<Result<List<DWUser>>>() {
            @Override
            public void onSuccess(Result<List<DWUser>> listResult) {
                if (view != null) {
                    view.onGetUsersInfoSuccess(listResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.hideLoading();
                    view.fail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.hideLoading();
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Marks the project as collected, sending the fixed type Project. proId is final so the
     * success callback can echo it back to the view, and the response body itself is not read.
     */
    public void addCollectProject(final String proId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.addCollection(token, HApplication.getmContext().isTestAccount(), proId, "Project"), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result stringResult) {
                if (view != null) {
                    view.onAddCollectionSuccess(proId);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onAddCollectionFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reverses addCollectProject with the same Project type, and returns proId to the view on
     * success.
     */
    public void cancelCollection(final String proId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.cancelCollectionPost(token, HApplication.getmContext().isTestAccount(), proId, "Project"), new ApiCallback<Result>() {
            @Override
            public void onSuccess(Result result) {
                if (view != null) {
                    view.onCancelCollectSuccess(proId);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onCancelCollectFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 添加到会员通讯录
     */
    public void addContact(String companyId, String jobInfo, final boolean flag, String userId) {
        // Only userId and companyId reach the request. flag is passed through unchanged to
        // onAddContactSuccess together with the returned Contact.
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.addContactById(token, HApplication.getmContext().isTestAccount(), userId, companyId), new ApiCallback<Result<Contact>>() {
            @Override
            public void onSuccess(Result<Contact> contactResult) {
                if (view != null) {
                    view.onAddContactSuccess(contactResult.getData(), flag);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onAddContactFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Fetches one user's info by userId and gives the DWUser to onLoadBaoSuccess.
     */
    public void loadXiaoBao(String userId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        addSubscription(api.loadUserInfoById(token, HApplication.getmContext().isTestAccount(), userId), new ApiCallback<Result<DWUser>>() {
            @Override
            public void onSuccess(Result<DWUser> userResult) {
                if (view != null) {
                    view.onLoadBaoSuccess(userResult.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onLoadBaoFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Fetches the technical package for techId. categoryId, proId and isOperator are not sent to
     * the server. They are captured and returned to the view with the package, and the trailing
     * false sets this call apart from the one-argument overload, which passes true.
     */
    public void getPackage(final String categoryId, final String proId, final boolean isOperator, String techId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        // Unlike loadProjectDetailsById, this guards showLoading with a null check. hideLoading
        // comes from onFinish.
        if (view != null) {
            view.showLoading(null);
        }
        addSubscription(api.getTechnicalPackage(token, HApplication.getmContext().isTestAccount(), techId), new ApiCallback<Result<TechPackage>>() {
            @Override
            public void onSuccess(Result<TechPackage> techPackageResult) {
                if (view != null) {
                    view.onGetPackageSuccess(techPackageResult.getData(), categoryId, proId, isOperator, false);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetPackageFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }


    /**
     * Makes the same request as the four-argument overload, but the view receives null category
     * and project ids, isOperator false and a trailing true.
     */
    public void getPackage(String techId) {
        if (token == null) {
            token = HApplication.getmContext().getToken();
        }
        if (view != null) {
            view.showLoading(null);
        }
        addSubscription(api.getTechnicalPackage(token, HApplication.getmContext().isTestAccount(), techId), new ApiCallback<Result<TechPackage>>() {
            @Override
            public void onSuccess(Result<TechPackage> techPackageResult) {
                if (view != null) {
                    view.onGetPackageSuccess(techPackageResult.getData(), null, null, false, true);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (view != null) {
                    view.onGetPackageFail(code, msg);
                }
            }

            @Override
            public void onNetworkFail(String err) {
                if (view != null) {
                    view.networkError(err);
                }
            }

            @Override
            public void onFinish() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
