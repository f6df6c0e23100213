/*
 * Gives presenters a shared base that binds one view, reads the session token, builds the API
 * client and runs each request on the IO scheduler with callbacks on the Android main thread.
 * Subclasses call attachView first, since token and api are set there. They then start requests
 * through addSubscription. detachView drops the view and unsubscribes pending requests.
 */
package com.jalriza.main.dowater.presenter;

import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.api.ApiService;
import com.jalriza.main.dowater.api.RetrofitClient;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V> {

    /**
     * Nulled by detachView, which is why every callback checks it before use.
     */
    public V view;
    protected String token;
    protected ApiService api;
    private CompositeSubscription subscriptions;



    public void attachView(V view) {
        this.view = view;
        this.token = HApplication.getmContext().getToken();
        api = RetrofitClient.retrofit().create(ApiService.class);
    }

    public void detachView() {
        this.view = null;
        clearSubscriptions();
    }

    private void clearSubscriptions() {
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    public void addSubscription(Observable observable, Subscriber subscriber) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

}
