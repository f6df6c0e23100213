/*
 * View callbacks for loading cities and submitting a project, each with success and failure.
 */
package com.jalriza.main.dowater.view;

public interface ProjectView extends MvpView {
    void onLoadCitiesSuccess(Object data);

    void onLoadCitiesFail(String errorCode, String message);

    void onSubmitProjectSuccess(Object data);

    void onSubmitProjectFailed(String errorCode, String message);
}
