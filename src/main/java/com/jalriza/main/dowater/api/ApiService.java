/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps one server endpoint to a
 * relative path and turns its arguments into headers, query strings, form fields, path segments or
 * a JSON body. Each method returns an RxJava Observable of the decoded reply, and the request is
 * made only when a caller subscribes, because Retrofit builds the implementation at runtime. Every
 * method but uploadProjToASP sends a TestRequest header and gets its reply wrapped in Result, with
 * a raw Result where no payload is read. Calls for a signed-in user also take an Authorization
 * token, and paged lists share the query.page and query.pageSize parameters.
 */
package com.jalriza.main.dowater.api;

import com.jalriza.main.dowater.entity.alisecret.AliSecretPhone;
import com.jalriza.main.dowater.entity.banner.ADBanner;
import com.jalriza.main.dowater.entity.base.DataOuter;
import com.jalriza.main.dowater.entity.base.Result;
import com.jalriza.main.dowater.entity.card.CardDetails;
import com.jalriza.main.dowater.entity.card.CardInfo;
import com.jalriza.main.dowater.entity.card.CardInfoAudit;
import com.jalriza.main.dowater.entity.casedetails.CaseDetails;
import com.jalriza.main.dowater.entity.casedetails.SeeCaseDetails;
import com.jalriza.main.dowater.entity.caseentity.CaseOuter;
import com.jalriza.main.dowater.entity.casemanager.CaseManagerOuter;
import com.jalriza.main.dowater.entity.chat.DWGroup;
import com.jalriza.main.dowater.entity.chat.DWGroupMember;
import com.jalriza.main.dowater.entity.chat.DWUser;
import com.jalriza.main.dowater.entity.collect.CollectionOuter;
import com.jalriza.main.dowater.entity.contact.Contact;
import com.jalriza.main.dowater.entity.contact.ContactOuter;
import com.jalriza.main.dowater.entity.cooperation.CooperationDetails;
import com.jalriza.main.dowater.entity.cooperation.CooperationOuter;
import com.jalriza.main.dowater.entity.cooperationmanage.CooperationManagerDetails;
import com.jalriza.main.dowater.entity.cooperationmanage.CooperationManagerOuter;
import com.jalriza.main.dowater.entity.cooperationmanage.EditCooperationDetails;
import com.jalriza.main.dowater.entity.employeemanage.EmployeeOuter;
import com.jalriza.main.dowater.entity.login.LoginResult;
import com.jalriza.main.dowater.entity.negotiateddemandcompany.NegotiatedDemandCompany;
import com.jalriza.main.dowater.entity.projdetails.MyProjectDetails;
import com.jalriza.main.dowater.entity.projdetails.ProjectDetails;
import com.jalriza.main.dowater.entity.projdetails.ProjectInfo;
import com.jalriza.main.dowater.entity.projectlist.Project;
import com.jalriza.main.dowater.entity.projectlist.ProjectInfoOuter;
import com.jalriza.main.dowater.entity.projectmanage.ProjectManagerItem;
import com.jalriza.main.dowater.entity.push.PushBean;
import com.jalriza.main.dowater.entity.region.City;
import com.jalriza.main.dowater.entity.region.Province;
import com.jalriza.main.dowater.entity.regist.OtherRegistResult;
import com.jalriza.main.dowater.entity.regist.TechRegistResult;
import com.jalriza.main.dowater.entity.sewagetype.SewageType;
import com.jalriza.main.dowater.entity.techdetails.TechDetails;
import com.jalriza.main.dowater.entity.techlist.RecommendCategory;
import com.jalriza.main.dowater.entity.techlist.TechInfoOuter;
import com.jalriza.main.dowater.entity.techlist.TechInfoOuterWithProcess;
import com.jalriza.main.dowater.entity.techpackage.TechPackage;
import com.jalriza.main.dowater.entity.updatecase.OldCase;
import com.jalriza.main.dowater.entity.version.VersionResult;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit sends a boolean TestRequest header as the text true or false, and a null value for a
 * header, query or form field leaves that item out of the request instead of sending it.
 */
public interface ApiService {

    /**
     * Signs in without a token and sends every map entry as a form field; the map must hold no
     * null key or value, because Retrofit rejects those with an exception.
     */
    @POST("app/login")
    @FormUrlEncoded
    Observable<Result<LoginResult>> login(@Header("TestRequest") boolean isTestRequest, @FieldMap Map<String, String> map);

    /**
     * Logs out with only the token and the test flag; no payload is read, so the raw Result type
     * is enough.
     */
    @GET("app/logout")
    Observable<Result> logout(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Posts certification data as form fields with no token; as with login, the map's entries
     * become the fields and none may be null.
     */
    @POST("app/technicalside/certification")
    @FormUrlEncoded
    Observable<Result> technicalCertification(@Header("TestRequest") boolean isTestRequest, @FieldMap Map<String, String> map);

    /**
     * Sends the new nickname as the single form field Nick, together with the caller's token.
     */
    @POST("app/user/nick")
    @FormUrlEncoded
    Observable<Result> changeNick(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Field("Nick") String nick);

    /**
     * Has the same shape as changeNick, with the Portrait field carrying the value the caller
     * supplies.
     */
    @POST("app/user/portrait")
    @FormUrlEncoded
    Observable<Result> changePort(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Field("Portrait") String portrait);


    /**
     * Asks for an SMS code for the given phone number with no token; the Result payload is typed
     * as a String.
     */
    @GET("app/sms/send")
    Observable<Result<String>> getCode(@Query("phone") String phone, @Header("TestRequest") boolean isTestRequest);

    /**
     * Fetches an upload token for the Qiniu image cloud as a String payload;
     * getQiniuTokenNotLogined is the variant keyed by userRegistrationId.
     */
    @GET("app/qiniucloud/image/upload/token")
    Observable<Result<String>> getQiniuToken(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Loads the whole sewage-type dictionary as one list, with no paging.
     */
    @GET("app/dict/sewagetype")
    Observable<Result<List<SewageType>>> loadSewageTypeList(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Shares the app/region/nodes path with loadRegionByParentId; here parentId picks the parent
     * node and the reply is decoded as City, while a null id drops the query so the request
     * matches loadRegionByParentId's.
     */
    @GET("app/region/nodes")
    Observable<Result<List<City>>> loadCityByParentId(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("parentId") String id);

    /**
     * Page and pageSize are boxed Integers, so null leaves them out; for example page 2 with
     * pageSize 10 sends query.page=2&query.pageSize=10.
     */
    @GET("app/user/favorite/loadbypage")
    Observable<Result<CollectionOuter>> loadCollectionListByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Removes a favourite by its own record id with GET, whereas cancelCollectionPost identifies
     * it by TargetId and Type.
     */
    @GET("app/user/favorite/delete")
    Observable<Result> cancelCollection(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Cancels a favourite by sending the same TargetId and Type form fields that addCollection
     * sends.
     */
    @FormUrlEncoded
    @POST("app/user/favorite/cancel")
    Observable<Result> cancelCollectionPost(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Field("TargetId") String id, @Field("Type") String type);

    /**
     * Marks a target as a favourite, with Type naming what kind of item TargetId refers to;
     * statistics posts the same two fields to a statistics path.
     */
    @FormUrlEncoded
    @POST("app/user/favorite/add")
    Observable<Result> addCollection(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Field("TargetId") String id, @Field("Type") String type);

    /**
     * Pages through the user's contacts with the shared paging parameters, decoded as
     * ContactOuter.
     */
    @GET("app/user/contact/loadbypage")
    Observable<Result<ContactOuter>> loadContactsByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Deletes one contact by id using GET, and only the status is read.
     */
    @GET("app/user/contact/delete")
    Observable<Result> deleteContactById(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Opens a private chat with an employee and decodes it as a Contact; the CompanyId header is
     * sent only when companyId is non-null, and addContactByWithoutCompanyId posts the same field
     * to create_new with no such header.
     */
    @FormUrlEncoded
    @POST("app/chat/private/create")
    Observable<Result<Contact>> addContactById(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Header("CompanyId") String companyId, @Field("EmployeeId") String id);

    /**
     * Posts the same EmployeeId field as addContactById, but to create_new and without a CompanyId
     * header.
     */
    @FormUrlEncoded
    @POST("app/chat/private/create_new")
    Observable<Result<Contact>> addContactByWithoutCompanyId(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Field("EmployeeId") String id);

    /**
     * Lists the technical side's own cases; province, city and sewage type are optional filters,
     * and each is left out of the query when null.
     */
    @GET("app/user/technicalside/case/loadbypage")
    Observable<Result<CaseManagerOuter>> loadCaseManagerListByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("query.province") String provinceId,
                                                            @Query("query.city") String cityId, @Query("query.sewageType") String sewageTypeId, @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Deletes one of the user's own cases by id using GET.
     */
    @GET("app/user/technicalside/case/delete")
    Observable<Result> deleteCaseManagerItemById(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Browses cases for reading with the same optional filters as loadCaseManagerListByPage, but
     * under app/case/read and decoded as CaseOuter.
     */
    @GET("app/case/read/loadbypage")
    Observable<Result<CaseOuter>> loadSeeCaseListByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("query.province") String province,
                                                 @Query("query.city") String city, @Query("query.sewageType") String sewageType, @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Uses the query name caseId, unlike loadCaseDetailsSelf, which passes id.
     */
    @GET("app/case/read/detail")
    Observable<Result<SeeCaseDetails>> loadCaseDetails(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("caseId") String caseId);

    /**
     * Reads one of the user's own cases as CaseDetails, a different type from the read-only
     * SeeCaseDetails.
     */
    @GET("app/user/technicalside/case/detail")
    Observable<Result<CaseDetails>> loadCaseDetailsSelf(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * The caller must build the RequestBody itself, for example from JSON text; the static
     * Content-Type and Accept headers declare JSON, and the token header is added alongside them.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/user/technicalside/case/add")
    Observable<Result> addCase(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Body RequestBody body);

    /**
     * Posts the edited case to case/edit, the same path that loadOldCase reads with GET, so
     * fetching and saving share one address told apart only by the HTTP method.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/user/technicalside/case/edit")
    Observable<Result> updateCase(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Body RequestBody body);

    /**
     * Pages through the public cooperation list, decoded as CooperationOuter.
     */
    @GET("app/project/cooperation/loadbypage")
    Observable<Result<CooperationOuter>> loadCooperationList(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Loads one public cooperation by id as CooperationDetails.
     */
    @GET("app/project/cooperation/detail")
    Observable<Result<CooperationDetails>> loadCooperationDetails(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    @POST("app/user/project/cooperation/add")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result> uploadCooperation(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Body RequestBody body);

    /**
     * Pages through the cooperations the user manages, under the app/user prefix, decoded as
     * CooperationManagerOuter.
     */
    @GET("app/user/project/cooperation/loadbypage")
    Observable<Result<CooperationManagerOuter>> loadCooperationManagerList(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Loads a managed cooperation by id as CooperationManagerDetails, a different type from the
     * public details.
     */
    @GET("app/user/project/cooperation/detail")
    Observable<Result<CooperationManagerDetails>> loadCooperationManagerDetails(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * GET on cooperation/edit returns the editable form of a cooperation, and editCooperation
     * posts the changes to the same path.
     */
    @GET("app/user/project/cooperation/edit")
    Observable<Result<EditCooperationDetails>> loadEditCooperationDetails(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Posts the caller-built JSON body of the edited cooperation; the reply carries no payload.
     */
    @POST("app/user/project/cooperation/edit")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result> editCooperation(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Body RequestBody body);

    /**
     * Puts one cooperation online by id with GET; closeCooperation and refreshCooperation have the
     * same shape.
     */
    @GET("app/user/project/cooperation/online")
    Observable<Result> onlineCooperation(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Closes one cooperation by id with GET, reading only the status.
     */
    @GET("app/user/project/cooperation/close")
    Observable<Result> closeCooperation(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Refreshes one cooperation by id with GET, reading only the status.
     */
    @GET("app/user/project/cooperation/refresh")
    Observable<Result> refreshCooperation(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Loads the employee list in one call, with no paging.
     */
    @GET("app/user/technicalside/user/load")
    Observable<Result<EmployeeOuter>> loadEmployeeList(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Each argument becomes its own form field, so realName maps to Name and phone to MobilePhone;
     * a null argument, such as an absent otherPhone or email, is left out of the form.
     */
    @FormUrlEncoded
    @POST("app/user/technicalside/user/add")
    Observable<Result> addEmployee(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Field("Name") String realName, @Field("Post") String post, @Field("MobilePhone") String phone, @Field("OtherPhone") String otherPhone, @Field("Email") String email);

    /**
     * Deletes an employee by id using GET.
     */
    @GET("app/user/technicalside/user/delete")
    Observable<Result> deleteEmployee(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Loads the technical side's card as CardDetails, keyed only by the token.
     */
    @GET("app/user/technicalside/card")
    Observable<Result<CardDetails>> loadCard(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Shares info/audit with saveCardAudit: this GET reads the audit record as CardInfoAudit, and
     * the POST submits one as JSON.
     */
    @GET("app/user/technicalside/info/audit")
    Observable<Result<CardInfoAudit>> loadCardInfoAudit(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Reads the card information as CardInfo, keyed only by the token.
     */
    @GET("app/user/technicalside/info")
    Observable<Result<CardInfo>> loadCardInfo(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Submits the caller-built JSON body to info/audit; the reply carries no payload.
     */
    @POST("app/user/technicalside/info/audit")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result> saveCardAudit(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Body RequestBody body);

    /**
     * Loads the demand side's own projects as a plain list, with no paging or filters.
     */
    @GET("app/user/demandside/project/load")
    Observable<Result<List<ProjectManagerItem>>> loadMyProjectList(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Takes one of the user's projects offline by id with GET.
     */
    @GET("app/user/demandside/project/offline")
    Observable<Result> offlineMyProject(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Puts one of the user's projects back online by id with GET.
     */
    @GET("app/user/demandside/project/online")
    Observable<Result> onlineMyProject(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Loads one of the user's projects by id as MyProjectDetails.
     */
    @GET("app/user/demandside/project/detail")
    Observable<Result<MyProjectDetails>> loadMyProjectDetails(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Lists projects for the technical side; unlike the case lists it takes sewageType before
     * province and city, so positional arguments must follow this signature.
     */
    @GET("app/technicalside/project/loadbypage")
    Observable<Result<ProjectInfoOuter>> loadProjectListByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("query.sewageType") String sewageType,
                                                        @Query("query.province") String province, @Query("query.city") String city, @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Returns one ProjectInfo rather than a list for the given companyId.
     */
    @GET("app/technicalside/project/online/first")
    Observable<Result<ProjectInfo>> loadProjInfoByCompany(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("companyId") String companyId);

    /**
     * Registers for a project cooperation from a JSON body and decodes a TechRegistResult.
     */
    @POST("app/technicalside/projectcooperation/register")
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    Observable<Result<TechRegistResult>> registTechCooperation(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Body RequestBody body);

    /**
     * This is the one endpoint with neither a token nor a TestRequest header and no Result
     * wrapper: it posts Content and Tel as form fields to a relative .asp path, adds the static
     * header url_name, and decodes the reply as a bare Integer.
     */
    @POST("inc/submit2018api_app.asp")
    @Headers({"url_name:asp"})
    @FormUrlEncoded
    Observable<Integer> uploadProjToASP(@Field("Content") String content, @Field("Tel") String tel);

    /**
     * The company id fills the {Id} path segment, so it must be non-null, since Retrofit rejects a
     * null path value, and it is URL-encoded; the project id travels in the ProjectId header.
     */
    @GET("app/aliyun/secret/phone/v2/{Id}")
    Observable<Result<AliSecretPhone>> getAliSercetPhone(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                                  @Header("ProjectId") String projectId, @Path("Id") String companyId);

    /**
     * Loads the recommended categories as a plain list.
     */
    @GET("app/demandside/category/recommend")
    Observable<Result<List<RecommendCategory>>> loadRecommandList(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Uses the same path as loadCityByParentId but sends no parentId, so the node list returned is
     * decoded as Province.
     */
    @GET("app/region/nodes")
    Observable<Result<List<Province>>> loadRegionByParentId(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Pages through companies with province, city, sewage type and process filters, decoded as
     * TechInfoOuterWithProcess.
     */
    @GET("app/demandside/companywithprocess/loadbypage")
    Observable<Result<TechInfoOuterWithProcess>> loadTechListWithProcessByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                                                        @Query("query.province") String provinceId, @Query("query.city") String cityId,
                                                                        @Query("query.sewageType") String sewageTypeId, @Query("query.process") String processId,
                                                                        @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Takes the same arguments as the with-process variant, including processId, but calls
     * company/loadbypage and decodes TechInfoOuter.
     */
    @GET("app/demandside/company/loadbypage")
    Observable<Result<TechInfoOuter>> loadTechListWithoutProcessByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                                                @Query("query.province") String provinceId, @Query("query.city") String cityId,
                                                                @Query("query.sewageType") String sewageTypeId, @Query("query.process") String processId,
                                                                @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    //get_tech_detailes
    @GET("app/demandside/company/detail")
    Observable<Result<TechDetails>> loadTechDetails(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                             @Query("id") String id);

    /**
     * Loads a project's details by id for the technical side.
     */
    @GET("app/technicalside/project/detail")
    Observable<Result<ProjectDetails>> loadProjectDetails(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                                   @Query("id") String id);

    /**
     * Pages push messages through the generic DataOuter wrapper instead of a dedicated outer type.
     */
    @GET("app/user/push/loadbypage")
    Observable<Result<DataOuter<PushBean>>> loadPushListByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                                        @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Reads the payment package usage for the given companyId as TechPackage.
     */
    @GET("app/user/technicalside/paymentpackage/usage")
    Observable<Result<TechPackage>> getTechnicalPackage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                                 @Query("companyId") String companyId);

    //searchAll
    @GET("app/search")
    Observable<Result<TechInfoOuter>> searchTechByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                                @Query("query.keyword") String keyWord, @Query("query.type") String type,
                                                @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * All four search methods hit app/search with keyword, type and paging; the caller must pass
     * the type value that matches the declared reply class, because the reply is decoded into that
     * class whatever the server returns.
     */
    @GET("app/search")
    Observable<Result<CooperationOuter>> searchCooperationByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                                          @Query("query.keyword") String keyWord, @Query("query.type") String type,
                                                          @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Searches cases through app/search, with the reply decoded as CaseOuter.
     */
    @GET("app/search")
    Observable<Result<CaseOuter>> searchCaseByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                            @Query("query.keyword") String keyWord, @Query("query.type") String type,
                                            @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Searches projects through app/search, with the reply decoded as ProjectInfoOuter.
     */
    @GET("app/search")
    Observable<Result<ProjectInfoOuter>> searchProjectByPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                                      @Query("query.keyword") String keyWord, @Query("query.type") String type,
                                                      @Query("query.page") Integer page, @Query("query.pageSize") Integer pageSize);

    /**
     * Creates a group chat from a JSON body, with CompanyId sent as a header, as in
     * addContactById.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/chat/group/onekey/create")
    Observable<Result<DWGroup>> createGroupChat(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Header("CompanyId") String companyId,
                                         @Body RequestBody body);

    /**
     * Loads one group's info by id as DWGroup.
     */
    @GET("app/chat/group/info")
    Observable<Result<DWGroup>> loadGroupInfoById(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Loads a group's members by group id as a list of DWGroupMember.
     */
    @GET("app/chat/group/users")
    Observable<Result<List<DWGroupMember>>> loadGroupMembersById(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Loads a company's chat users by companyId.
     */
    @GET("app/chat/company/users")
    Observable<Result<List<DWUser>>> loadCompanyUsersById(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("companyId") String companyId);

    /**
     * Loads one chat user by userId as DWUser.
     */
    @GET("app/chat/user/info")
    Observable<Result<DWUser>> loadUserInfoById(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("userId") String userId);
    /**
     * A single GET by group id covers both quitting and dissolving, and the reply carries no
     * payload.
     */
    @GET("app/chat/group/user/quit")
    Observable<Result> quitGroupOrDissolveById(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                        @Query("id") String id);

    @FormUrlEncoded
    @POST("app/chat/group/update")
    Observable<Result> updateGroupInfo(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                @FieldMap() Map<String, String> map);

    //statistics
    @FormUrlEncoded
    @POST("app/statistic/chat/collection")
    Observable<Result> statistics(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Field("TargetId") String id, @Field("Type") String type);

    /**
     * Turns a registration into a demand-side account with no token; the registration id fills the
     * path segment and must be non-null.
     */
    @FormUrlEncoded
    @POST("app/other/to/demandside/{userRegistrationId}")
    Observable<Result> registDemand(@Header("TestRequest") boolean isTestRequest, @Path("userRegistrationId") String id, @FieldMap() Map<String, String> map);

    /**
     * Registers with no token from the map's form fields and decodes an OtherRegistResult.
     */
    @FormUrlEncoded
    @POST("app/other/register")
    Observable<Result<OtherRegistResult>> registOther(@Header("TestRequest") boolean isTestRequest, @FieldMap() Map<String, String> map);

    @FormUrlEncoded
    @POST("app/other/to/technicalside/{userRegistrationId}")
    Observable<Result<TechRegistResult>> registTech(@Header("TestRequest") boolean isTestRequest, @Path("userRegistrationId") String id, @Field("null") String ss);

    /**
     * Files a complaint with no token, sending the map's entries as form fields.
     */
    @FormUrlEncoded
    @POST("app/complaint")
    Observable<Result> complaint(@Header("TestRequest") boolean isTestRequest, @FieldMap() Map<String, String> map);

    /**
     * Reads a case in editable form by id as OldCase, to be saved back through updateCase.
     */
    @GET("app/user/technicalside/case/edit")
    Observable<Result<OldCase>> loadOldCase(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("id") String id);

    /**
     * Reports a finished call with userId and phone as query parameters; a null in either drops
     * that parameter.
     */
    @GET("app/aliyun/send/sms/after/call")
    Observable<Result> statisticsEndCall(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("userId") String userId, @Query("phone") String phone);

    /**
     * Passes code and count as query values; count is a boxed Integer, so a null count is omitted.
     */
    @GET("app/ad/query")
    Observable<Result<List<ADBanner>>> loadADBannerList(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest
            , @Query("code") String code, @Query("count") Integer count);

    /**
     * Records that a page was opened, with the page name as a query value.
     */
    @GET("app/statistic/page/open/collection")
    Observable<Result> statisticsPage(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("page") String page);

    /**
     * This guest variant of getQiniuToken still declares the Authorization header, which is
     * omitted when token is null, and adds userRegistrationId.
     */
    @GET("app/qiniucloud/guest/image/upload/token")
    Observable<Result<String>> getQiniuTokenNotLogined(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest,
                                                @Query("userRegistrationId") String userRegistrationId);

    /**
     * Loads the urgent project list for the technical side as a plain list of Project.
     */
    @GET("app/technicalside/category/expedited")
    Observable<Result<List<Project>>> loadUrgentProjectList(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest);

    /**
     * Pages through negotiated demand companies using the generic DataOuter wrapper.
     */
    @GET("app/user/technicalside/contact/company/loadbypage")
    Observable<Result<DataOuter<NegotiatedDemandCompany>>> loadNegotiatedDemandCompany(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Query("query.page") Integer page,
                                                                        @Query("query.pageSize") Integer pageSize);

    /**
     * Sends no token; versionCode is a primitive long, so it is always sent, for example 23
     * becomes query.version=23, while a null platformName is dropped.
     */
    @GET("app/version/check")
    Observable<Result<VersionResult>> checkVersion(@Header("TestRequest") boolean isTestRequest, @Query("query.platform") String platformName, @Query("query.version") long versionCode);

    /**
     * Posts a report against a cooperation; the contentId argument fills the form field Content.
     */
    @FormUrlEncoded
    @POST("app/project/cooperation/report")
    Observable<Result> reportCooperation(@Header("Authorization") String token, @Header("TestRequest") boolean isTestRequest, @Field("ProjectCooperationId") String projectCooperationId, @Field("Content") String contentId);
}
