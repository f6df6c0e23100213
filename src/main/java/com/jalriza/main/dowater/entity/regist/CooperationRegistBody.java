package com.jalriza.main.dowater.entity.regist;

import com.jalriza.main.dowater.entity.cooperationmanage.AddCooperationBody;

/**
 * Request body of a cooperation registration: the post and who sends it, sent as JSON by Gson.
 */
public class CooperationRegistBody {
    private AddCooperationBody ProjectCooperationModel;
    private String Company;
    private String Name;
    private String MobilePhone;

    public CooperationRegistBody(AddCooperationBody projectCooperationModel, String company, String name, String mobilePhone) {
        this.ProjectCooperationModel = projectCooperationModel;
        this.Company = company;
        this.Name = name;
        this.MobilePhone = mobilePhone;
    }

    public AddCooperationBody getProjectCooperationModel() {
        return ProjectCooperationModel;
    }
}
