/*
 * View callbacks for three loads (areas, sewage types and the without-process-tech list), each
 * passing data on success or a code and message on failure.
 */
package com.jalriza.main.dowater.view;

public interface AreaSewageView2 extends MvpView {

    void onGetAreaFail(String errorCode, String message);

    void onGetAreaSuccess(Object data);

    void onGetSewageTypeFail(String errorCode, String message);

    void onGetSewageTypeSuccess(Object data);

    void onLoadWithoutProcessTechListSuccess(Object data);

    void onLoadWithoutProcessTechListFail(String errorCode, String message);
}
