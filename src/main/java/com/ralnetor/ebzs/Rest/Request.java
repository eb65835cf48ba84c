/*
 * Declares the app's backend HTTP calls as a Retrofit interface, which a Retrofit instance turns
 * into an implementation that builds each request from the annotations. Nearly every call goes to
 * one of two shared endpoints, MaxApi.aspx or paymentapi.aspx, and a "type" query value chosen by
 * the caller selects the operation there. MaxApi.aspx calls are keyed by a student id, a teacher
 * id (tid) or a school id (cid), while the ...Public variants on paymentapi.aspx take only a
 * collegeid. Teacher, canteen and admin logins send credentials as form fields in the request
 * body, and every other value travels in the URL query string. Each method returns an unstarted
 * Call that sends nothing until it is executed or enqueued, and its body is parsed into the
 * declared model by the Retrofit instance's converter.
 */
package com.ralnetor.ebzs.Rest;

import com.ralnetor.ebzs.admin.model.AdminBatchBean;
import com.ralnetor.ebzs.admin.model.AdminBranchBean;
import com.ralnetor.ebzs.admin.model.AdminClassBean;
import com.ralnetor.ebzs.admin.model.AdminLoginModel;
import com.ralnetor.ebzs.admin.model.AdminSectionBean;
import com.ralnetor.ebzs.canteen.model.CanteenLoginModel;
import com.ralnetor.ebzs.canteen.model.CanteenSummaryBean;
import com.ralnetor.ebzs.canteen.model.MenuItemBean;
import com.ralnetor.ebzs.model.AboutUsResponse;
import com.ralnetor.ebzs.model.Achievement;
import com.ralnetor.ebzs.model.AddChildBean;
import com.ralnetor.ebzs.model.AddComplain;
import com.ralnetor.ebzs.model.Attendance;
import com.ralnetor.ebzs.model.BusRouteInfo;
import com.ralnetor.ebzs.model.City;
import com.ralnetor.ebzs.model.ClassTeacher;
import com.ralnetor.ebzs.model.Complains;
import com.ralnetor.ebzs.model.ComplainsFeedbac;
import com.ralnetor.ebzs.model.Country;
import com.ralnetor.ebzs.model.ExamName;
import com.ralnetor.ebzs.model.ExamType;
import com.ralnetor.ebzs.model.FeeReceiptBean;
import com.ralnetor.ebzs.model.Fees;
import com.ralnetor.ebzs.model.FlashBean;
import com.ralnetor.ebzs.model.GCMUpdate;
import com.ralnetor.ebzs.model.GalleryBean;
import com.ralnetor.ebzs.model.Holiday;
import com.ralnetor.ebzs.model.HomeWorkRead;
import com.ralnetor.ebzs.model.Homework;
import com.ralnetor.ebzs.model.KnowledgeBean;
import com.ralnetor.ebzs.model.MessageRead;
import com.ralnetor.ebzs.model.News;
import com.ralnetor.ebzs.model.NewsRead;
import com.ralnetor.ebzs.model.NoticeBoardREad;
import com.ralnetor.ebzs.model.Noticeboard;
import com.ralnetor.ebzs.model.NotificationRead;
import com.ralnetor.ebzs.model.NotificationReplyTeacherBean;
import com.ralnetor.ebzs.model.NotificationResponse;
import com.ralnetor.ebzs.model.PaymentKeyBean;
import com.ralnetor.ebzs.model.ResponseSearch;
import com.ralnetor.ebzs.model.Result;
import com.ralnetor.ebzs.model.ResultListBean;
import com.ralnetor.ebzs.model.SchoolCalendarBean;
import com.ralnetor.ebzs.model.SchoolDetails;
import com.ralnetor.ebzs.model.SentTeacherNotificationModel;
import com.ralnetor.ebzs.model.SpecialOffer;
import com.ralnetor.ebzs.model.SpecialOfferRead;
import com.ralnetor.ebzs.model.State;
import com.ralnetor.ebzs.model.StudentAssignmentResponse;
import com.ralnetor.ebzs.model.StudentBehaviourBean;
import com.ralnetor.ebzs.model.StudentDetails;
import com.ralnetor.ebzs.model.StudentLeaveAddResponse;
import com.ralnetor.ebzs.model.StudentLeaveResponse;
import com.ralnetor.ebzs.model.StudentLeaveTypeResponse;
import com.ralnetor.ebzs.model.StudentListBean;
import com.ralnetor.ebzs.model.StudentMessage;
import com.ralnetor.ebzs.model.StudentThoughtReadResponse;
import com.ralnetor.ebzs.model.StudentThoughtResponse;
import com.ralnetor.ebzs.model.SyllabusBean;
import com.ralnetor.ebzs.model.THomeworkBatch;
import com.ralnetor.ebzs.model.THomeworkClass;
import com.ralnetor.ebzs.model.THomeworkSection;
import com.ralnetor.ebzs.model.TeacherAssignmentAddResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceBatchNoDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceClassDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceSectionDetailsResponse;
import com.ralnetor.ebzs.model.TeacherAttendanceStudentDetailsResponse;
import com.ralnetor.ebzs.model.TeacherDeviceIdUpdateResponse;
import com.ralnetor.ebzs.model.TeacherHomeWorkAdd;
import com.ralnetor.ebzs.model.TeacherLeaveAddResponse;
import com.ralnetor.ebzs.model.TeacherLeaveResponse;
import com.ralnetor.ebzs.model.TeacherLeaveTypeResponse;
import com.ralnetor.ebzs.model.TeacherLoginResponse;
import com.ralnetor.ebzs.model.TeacherMessageREad;
import com.ralnetor.ebzs.model.TeacherMessageResponse;
import com.ralnetor.ebzs.model.TeacherNewsResponse;
import com.ralnetor.ebzs.model.TeacherNoticeBoardResponse;
import com.ralnetor.ebzs.model.TeacherNotificationResponse;
import com.ralnetor.ebzs.model.TeacherProfileDetailsResponse;
import com.ralnetor.ebzs.model.TeacherShowAssignmentResponse;
import com.ralnetor.ebzs.model.TeacherShowHomeWorkResponce;
import com.ralnetor.ebzs.model.TeacherSpecialOfferResponse;
import com.ralnetor.ebzs.model.TeacherStudentAttandanceUpdateResponse;
import com.ralnetor.ebzs.model.TeacherTimeTableBean;
import com.ralnetor.ebzs.model.TeachersListBean;
import com.ralnetor.ebzs.model.UnReadNotificatoinsBean;
import com.ralnetor.ebzs.model.UserModel;
import com.ralnetor.ebzs.model.ViewChildrenBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The interface holds no state. Base URL, HTTP client and converter all come from the Retrofit
 * instance that creates it, so every path here is resolved against that base URL. Query names go
 * on the wire exactly as written in the annotations, case included, so "Batchid" and "batchid" are
 * two different parameters to the server. A Call can run only once, so a retry needs clone() or a
 * fresh call to the method.
 */
public interface Request {

    /**
     * The type string is not fixed here, so every caller must pass the value the server expects
     * for news along with the student id. Reads the same News model that getNewsListPublic
     * returns.
     */
    @GET("MaxApi.aspx?")
    Call<News> getNewsList(@Query("type") String news, @Query("studentid") String studentid
    );

    /**
     * Same News model as getNewsList, but sent to paymentapi.aspx and keyed by collegeid, so it
     * needs no student id.
     */
    @GET("paymentapi.aspx?")
    Call<News> getNewsListPublic(@Query("type") String news, @Query("collegeid") String collegeid
    );
    /**
     * Public counterpart of getNoticeboardList. It takes only the collegeid and returns the same
     * Noticeboard model.
     */
    @GET("paymentapi.aspx?")
    Call<Noticeboard> getNoticeboardPublic(@Query("type") String type, @Query("collegeid") String collegeid
    );
    /**
     * Student-scoped notice board. It returns the same Noticeboard model as getNoticeboardPublic
     * and getLoadNotice, so one parsing path serves all three.
     */
    @GET("MaxApi.aspx?")
    Call<Noticeboard> getNoticeboardList(@Query("type") String type, @Query("studentid") String studentid
    );

    /**
     * Fetches the messages for one student. The caller-supplied type picks the operation on
     * MaxApi.aspx.
     */
    @GET("MaxApi.aspx?")
    Call<StudentMessage> getStudentMessage(@Query("type") String message, @Query("studentid") String studentid
    );

    /**
     * Student-scoped offers. getSpecialOfferPublic below returns the same SpecialOffer model keyed
     * by collegeid instead.
     */
    @GET("MaxApi.aspx?")
    Call<SpecialOffer> getSpecialOffer(@Query("type") String offer, @Query("studentid") String studentid
    );

    /**
     * Same model as getSpecialOffer, sent to the payment endpoint with only a college id.
     */
    @GET("paymentapi.aspx?")
    Call<SpecialOffer> getSpecialOfferPublic(@Query("type") String offer, @Query("collegeid") String collegeid
    );

    /**
     * The Java parameter is named schoolId but goes out as cid. The annotation string, not the
     * parameter name, decides what the server receives.
     */
    @GET("MaxApi.aspx?")
    Call<Noticeboard> getLoadNotice(@Query("type") String noticeboard, @Query("cid") String schoolId
    );

    /**
     * Takes a country id and sends it under conid, the same query name searchSchool uses for the
     * country.
     */
    @GET("MaxApi.aspx?")
    Call<State> getState(@Query("type") String state, @Query("conid") String countryid
    );

    /**
     * Sends the state id under stateid, the name searchSchool also uses.
     */
    @GET("MaxApi.aspx?")
    Call<City> getCity(@Query("type") String cityy, @Query("stateid") String stateid
    );

    /**
     * Carries only the type value, with no id, so it is the one location lookup that needs nothing
     * from an earlier call.
     */
    @GET("MaxApi.aspx?")
    Call<Country> getCountry(@Query("type") String coun
    );

    /**
     * Sends the country, state and city ids under conid, stateid and cityid. Those are the names
     * getState and getCity use, so ids taken from their results fit straight in here.
     */
    @GET("MaxApi.aspx?")
    Call<ResponseSearch> searchSchool(@Query("type") String search, @Query("conid") String countryid,
                                      @Query("stateid") String stateId,
                                      @Query("cityid") String cityId
    );

    @POST("MaxApi.aspx?")
    Call<UserModel> SignIn(@Query("type") String type,
                           @Query("QR") String QR
    );

    /**
     * Like SignIn, but also sends a cid and uses the lower-case qr name. Both values still go in
     * the query string.
     */
    @POST("MaxApi.aspx?")
    Call<UserModel> SignInParticularSchool(@Query("type") String type,
                                           @Query("qr") String qr,
                                           @Query("cid") String cid
    );

    /**
     * A POST whose values all travel as query parameters. getSchoolDetailsPublic returns the same
     * SchoolDetails model keyed by college id.
     */
    @POST("MaxApi.aspx?")
    Call<SchoolDetails> getSchoolDetails(@Query("type") String type, @Query("studentid") String studentid
    );
    /**
     * The Java parameter is cid but goes out as collegeid, matching the other paymentapi.aspx
     * public calls.
     */
    @POST("paymentapi.aspx?")
    Call<SchoolDetails> getSchoolDetailsPublic(@Query("type") String type, @Query("collegeid") String cid
    );
    /**
     * Another POST that carries its values only in the URL query. It returns the student's own
     * details model.
     */
    @POST("MaxApi.aspx?")
    Call<StudentDetails> getStudentDetails(@Query("type") String type, @Query("studentid") String studentid
    );

    /**
     * Lists the children linked to the given student id. The same id is sent to addChildQRCode and
     * deleteChild when the list is changed.
     */
    @GET("MaxApi.aspx?")
    Call<ViewChildrenBean> getChildren(@Query("type") String type, @Query("studentid") String studentid
    );

    /**
     * Fetches the teacher list for one student through the caller's type value.
     */
    @GET("MaxApi.aspx?")
    Call<TeachersListBean> getTeachersList(@Query("type") String teachers, @Query("studentid") String studentid
    );

    /**
     * Student-scoped thoughts. getToughtPublic returns the same StudentThoughtResponse model keyed
     * by college id.
     */
    @GET("MaxApi.aspx?")
    Call<StudentThoughtResponse> getTought(@Query("type") String thought, @Query("studentid") String studentid
    );

    /**
     * Same model as getTought, sent to paymentapi.aspx with only a college id.
     */
    @GET("paymentapi.aspx?")
    Call<StudentThoughtResponse> getToughtPublic(@Query("type") String thought, @Query("collegeid") String collegeid
    );

    /**
     * Sends one thought's id together with the student id, the same pairing the other student
     * ...Read calls use.
     */
    @GET("MaxApi.aspx?")
    Call<StudentThoughtReadResponse> getToughtRead(@Query("type") String thought, @Query("studentid") String studentid, @Query("id") String id
    );

    /**
     * Fetches notifications for a student. Each notification's id is later sent as notificationid
     * by getRecvList, NotificationReplySubmit and getReplyFromStudent.
     */
    @GET("MaxApi.aspx?")
    Call<NotificationResponse> getNotification(@Query("type") String type, @Query("studentid") String studentid
    );

    /**
     * Fetches about-us content through the student id, not a school id.
     */
    @GET("MaxApi.aspx?")
    Call<AboutUsResponse> getAboutUS(@Query("type") String aboutus, @Query("studentid") String studentid
    );

    /**
     * Lists knowledge items for a student. getKnowledgeDetail later fetches a single item by its
     * id.
     */
    @GET("MaxApi.aspx?")
    Call<KnowledgeBean> getKnowledge(@Query("type") String knowledge, @Query("studentid") String studentid
    );

    /**
     * Keyed only by notificationid, with no student or teacher id, and the result is parsed as a
     * student list.
     */
    @GET("MaxApi.aspx?")
    Call<StudentListBean> getRecvList(@Query("type") String type, @Query("notificationid") String notificationid
    );

    /**
     * Needs nothing but the item id and returns the same KnowledgeBean model as the list call.
     */
    @GET("MaxApi.aspx?")
    Call<KnowledgeBean> getKnowledgeDetail(@Query("type") String knowledge, @Query("id") String id
    );

    /**
     * Sends the homework item's id together with the student id on MaxApi.aspx.
     */
    @GET("MaxApi.aspx?")
    Call<HomeWorkRead> HomeworkRead(@Query("type") String homework, @Query("studentid") String studentid
            , @Query("id") String id
    );

    /**
     * A GET that puts every homework field, description included, into the URL query. Retrofit
     * URL-encodes each value, but long text makes long URLs. filepath is sent only as a string,
     * and no file content goes with this call.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherHomeWorkAdd> AddHomeWork(@Query("type") String addhomework, @Query("tid") String tid
            , @Query("Batchid") String Batchid, @Query("ClassId") String ClassId, @Query("sectionid") String sectionid
            , @Query("title") String title, @Query("des") String des, @Query("date") String date, @Query("filepath") String filepath
    );

    /**
     * Sends the notice's id together with the student id. The response model is NoticeBoardREad.
     */
    @GET("MaxApi.aspx?")
    Call<NoticeBoardREad> NoticeBoardReade(@Query("type") String noticeboardread, @Query("studentid") String studentid
            , @Query("id") String id
    );

    /**
     * Pairs a message id with the student id, following the same pattern as the other student read
     * calls.
     */
    @GET("MaxApi.aspx?")
    Call<MessageRead> MessageRead(@Query("type") String messageread, @Query("studentid") String studentid
            , @Query("id") String id
    );

    /**
     * The Java studentid goes out as sid and id goes out as notificationid, so the names differ
     * from NotificationRead. The remarks text travels in the URL, and the response is parsed as
     * HomeWorkRead.
     */
    @GET("MaxApi.aspx?")
    Call<HomeWorkRead> NotificationReplySubmit(@Query("type") String type, @Query("sid") String studentid
            , @Query("notificationid") String id, @Query("remarks") String remarks
    );


    /**
     * Sends the notification id as id, unlike NotificationReplySubmit, which sends it as
     * notificationid.
     */
    @GET("MaxApi.aspx?")
    Call<NotificationRead> NotifctionRead(@Query("type") String type, @Query("studentid") String studentid
            , @Query("id") String id
    );

    /**
     * Student news read call. Teachers use getNewsRead, which sends tid instead.
     */
    @GET("MaxApi.aspx?")
    Call<NewsRead> NewsRead(@Query("type") String news, @Query("studentid") String studentid
            , @Query("id") String id
    );

    /**
     * Fetches the class teacher for the given student id.
     */
    @GET("MaxApi.aspx?")
    Call<ClassTeacher> getClassTeacher(@Query("type") String type, @Query("studentid") String studentid
    );

    /**
     * Sends the parent student id and the scanned QR value, the same upper-case QR name that
     * SignIn uses.
     */
    @GET("MaxApi.aspx?")
    Call<AddChildBean> addChildQRCode(@Query("type") String addchild, @Query("studentid") String studentid
            , @Query("QR") String QR
    );

    /**
     * Sends both the child's id (childstudentid) and the owning student id. The response is parsed
     * as TeacherDeviceIdUpdateResponse.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherDeviceIdUpdateResponse> deleteChild(@Query("type") String type, @Query("childstudentid") String childstudentid
            , @Query("studentid") String studentid
    );

    /**
     * Student syllabus, keyed by student id only. getTeacherSyllabus returns the same SyllabusBean
     * narrowed by batch, class and section.
     */
    @GET("MaxApi.aspx?")
    Call<SyllabusBean> getSyllabusDetails(@Query("type") String type, @Query("studentid") String studentid
    );

    //TIME TABLE
    @GET("MaxApi.aspx?")
    Call<TeacherTimeTableBean> getStudentTimetable(@Query("type") String timetable, @Query("studentid") String studentid
    );

    //RESULT
    @GET("MaxApi.aspx?")
    Call<ExamType> getExamType(@Query("type") String exam_type, @Query("studentid") String id);

    //RESULT
    @GET("MaxApi.aspx?")
    Call<ExamName> getExamName(@Query("type") String exam_name, @Query("studentid") String id, @Query("Examtypeid") String Examtypeid);

    /**
     * Lists results for one student with no exam filter. getResult below narrows them by school,
     * batch, class, section and exam.
     */
    @GET("MaxApi.aspx?")
    Call<ResultListBean> getStudentResult(@Query("type") String result, @Query("studentid") String studentid
    );

    /**
     * Takes nine query values, all passed straight through. Examtypeid is the same parameter name
     * getExamName takes, so the exam type id used there and the exam name id picked from its
     * result make up the last two values.
     */
    @GET("MaxApi.aspx?")
    Call<Result> getResult(@Query("type") String result, @Query("studentid") String studentid, @Query("schoolid") String schoolid, @Query("branchid") String branchid, @Query("batchid") String batchid, @Query("classid") String classid, @Query("sectionid") String sectionid, @Query("Examtypeid") String Examtypeid, @Query("Examnameid") String Examnameid
    );

    /**
     * The path is written in lower case, unlike the other MaxApi.aspx calls. Retrofit sends it
     * exactly as written.
     */
    @GET("maxapi.aspx?")
    Call<Holiday> getHolidayList(@Query("type") String holidays, @Query("studentid") String studentid
    );

    /**
     * Lists achievements for the given student.
     */
    @GET("MaxApi.aspx?")
    Call<Achievement> getAchievementList(@Query("type") String achievement, @Query("studentid") String studentid
    );

    /**
     * Student homework list. Single items are then requested through HomeworkRead.
     */
    @GET("MaxApi.aspx?")
    Call<Homework> getHomework(@Query("type") String type, @Query("studentid") String studentid
    );

    /**
     * Fetches assignments for the given student through the caller's type value.
     */
    @GET("MaxApi.aspx?")
    Call<StudentAssignmentResponse> getStudentAssignmentResponse(@Query("type") String assignment, @Query("studentid") String studentid
    );

    /**
     * Month and year are plain strings, so their format is whatever the caller passes. Nothing
     * here checks ranges.
     */
    @GET("MaxApi.aspx?")
    Call<Attendance> getAttendance(@Query("type") String attendance, @Query("studentid") String studentid, @Query("month") String month, @Query("year") String year
    );

    /**
     * Java overload without a station id. Retrofit builds each overload separately, so this one
     * sends no stationid parameter at all.
     */
    @GET("MaxApi.aspx?")
    Call<BusRouteInfo> getBusRouteInfo(@Query("type") String busroute, @Query("studentid") String studentid
    );

    /**
     * Same path and model as the overload above, with an added stationid query.
     */
    @GET("MaxApi.aspx?")
    Call<BusRouteInfo> getBusRouteInfo(@Query("type") String busroute, @Query("studentid") String studentid, @Query("stationid") String stationid
    );

    /**
     * Gallery list for a teacher, keyed by tid. getGalleryStudent uses studentid instead.
     */
    @GET("MaxApi.aspx?")
    Call<GalleryBean> getGalleryTeacher(@Query("type") String gallery, @Query("tid") String tid
    );

    /**
     * Public gallery keyed by collegeid on paymentapi.aspx.
     */
    @GET("paymentapi.aspx?")
    Call<GalleryBean> getGalleryStudentPublic(@Query("type") String gallery, @Query("collegeid") String collegeid
    );

    /**
     * Student-scoped gallery. All three gallery lists and getGalleryDetails share the GalleryBean
     * model.
     */
    @GET("MaxApi.aspx?")
    Call<GalleryBean> getGalleryStudent(@Query("type") String gallery, @Query("studentid") String studentid
    );

    //GCM UPDTE
    @GET("MaxApi.aspx?")
    Call<GCMUpdate> updateGCM(@Query("type") String type, @Query("gcm_id") String gcm_id, @Query("update_date") String update_date, @Query("id") String id
    );

    /**
     * Fetches one gallery entry by its id alone, with no user id.
     */
    @GET("MaxApi.aspx?")
    Call<GalleryBean> getGalleryDetails(@Query("type") String gallery, @Query("id") String id
    );

    /**
     * Fetches fee data for one student. Receipts are then fetched by transaction id through
     * getFeesReceipt.
     */
    @GET("MaxApi.aspx?")
    Call<Fees> getFees(@Query("type") String fees, @Query("studentid") String studentid
    );

    /**
     * The Java parameter is transactionid, but the wire name is transtionid, exactly as in the
     * annotation. Renaming the Java parameter changes nothing sent.
     */
    @GET("MaxApi.aspx?")
    Call<FeeReceiptBean> getFeesReceipt(@Query("type") String receipt, @Query("transtionid") String transactionid
    );

    /**
     * Lists complaints for a student as a Complains model. getComplain returns ComplainsFeedbac
     * for the same inputs.
     */
    @GET("MaxApi.aspx?")
    Call<Complains> getComplainList(@Query("type") String type, @Query("studentid") String studentid
    );

    /**
     * Sends only the type value and the student id.
     */
    @GET("MaxApi.aspx?")
    Call<FlashBean> getFlash(@Query("type") String type, @Query("studentid") String studentid);

    /**
     * Same inputs as getComplainList, parsed into a different model.
     */
    @GET("MaxApi.aspx?")
    Call<ComplainsFeedbac> getComplain(@Query("type") String type, @Query("studentid") String studentid
    );

    /**
     * A GET whose feedback text travels URL-encoded in the query string rather than in a body.
     */
    @GET("MaxApi.aspx?")
    Call<AddComplain> addComplain(@Query("type") String type, @Query("studentid") String studentid, @Query("feedback") String feedback
    );

    /**
     * cdate is an unformatted string that goes to the server as given.
     */
    @GET("MaxApi.aspx?")
    Call<StudentBehaviourBean> getStudentBehaviour(@Query("type") String behaviours, @Query("studentid") String studentid, @Query("cdate") String cdate);

    /**
     * Sends all eleven leave fields as query strings. noofdays is supplied by the caller and is
     * not derived here from startdate and enddate, so keeping them consistent is the caller's job.
     */
    @GET("MaxApi.aspx?")
    Call<StudentLeaveAddResponse> getStudentLeaveAddResponse(@Query("type") String leave, @Query("studentid") String studentid,
                                                             @Query("leavetype") String leavetype, @Query("reason") String reason,
                                                             @Query("startdate") String startdate, @Query("enddate") String enddate,
                                                             @Query("fromhalf") String fromhalf, @Query("tohalf") String tohalf,
                                                             @Query("noofdays") String noofdays, @Query("address") String address,
                                                             @Query("contactno") String contactno
    );

    /**
     * Lists a student's leave requests.
     */
    @GET("MaxApi.aspx?")
    Call<StudentLeaveResponse> getStudentLeaveResponse(@Query("type") String leave, @Query("studentid") String studentid
    );

    /**
     * Fetches the leave types a student can choose when calling getStudentLeaveAddResponse.
     */
    @GET("MaxApi.aspx?")
    Call<StudentLeaveTypeResponse> getStudentLeaveTypeResponse(@Query("type") String leave, @Query("studentid") String studentid
    );


    //TEACHER MODULE
    @FormUrlEncoded
    @POST("MaxApi.aspx?")
    Call<TeacherLoginResponse> getTeacherLogin(@Query("type") String login, @Field("uname") String uname, @Field("password") String password, @Query("cid") String cid);

    /**
     * From here on, teacher calls identify the user by tid rather than studentid.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherProfileDetailsResponse> getTeacherProfile(@Query("type") String profile, @Query("tid") String tid);

    /**
     * Teacher messages. Single ones are then requested through getMessageRead with the same tid.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherMessageResponse> getTeacherMessage(@Query("type") String message, @Query("tid") String tid);

    /**
     * Teacher offers, read individually through getOfferRead.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherSpecialOfferResponse> getTeacherSpecialOffer(@Query("type") String offer, @Query("tid") String tid);

    /**
     * Same SyllabusBean as getSyllabusDetails, but narrowed by Batchid, ClassId and sectionid in
     * that mixed case.
     */
    @GET("MaxApi.aspx?")
    Call<SyllabusBean> getTeacherSyllabus(@Query("type") String syllabus, @Query("tid") String tid,
                                          @Query("Batchid") String Batchid, @Query("ClassId") String ClassId,
                                          @Query("sectionid") String sectionid);

    /**
     * Teacher notice board. Items are then read through getNoticeboardRead.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherNoticeBoardResponse> getNoticeBoardTeacher(@Query("type") String noticeboard, @Query("tid") String tid);

    /**
     * Teacher notifications. Replies to one are fetched through getReplyFromStudent by its id.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherNotificationResponse> getNotificationTeacher(@Query("type") String type, @Query("tid") String tid);

    /**
     * Teacher news list, paired with getNewsRead.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherNewsResponse> getNewTeacher(@Query("type") String news, @Query("tid") String tid);

    /**
     * Uses the same TeacherTimeTableBean model as the student timetable call, keyed by tid.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherTimeTableBean> getTeacherTimetable(@Query("type") String timetable, @Query("tid") String tid);

    /**
     * Filters by batch, class, section, title and date range, all as strings. How an empty filter
     * value is treated depends on the server.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherShowAssignmentResponse> getAssignmentList(@Query("type") String type, @Query("tid") String tid,
                                                          @Query("Batchid") String Batchid, @Query("ClassId") String ClassId,
                                                          @Query("sectionid") String sectionid, @Query("title") String title,
                                                          @Query("fromdate") String fromdate, @Query("todate") String todate
    );

    /**
     * Same filter parameters as getAssignmentList, returning homework instead.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherShowHomeWorkResponce> getHomeworklist(@Query("type") String type, @Query("tid") String tid,
                                                      @Query("Batchid") String Batchid, @Query("ClassId") String ClassId,
                                                      @Query("sectionid") String sectionid, @Query("title") String title,
                                                      @Query("fromdate") String fromdate, @Query("todate") String todate
    );

    /**
     * The method shares its name with its return type, which Java allows because methods and types
     * live in separate namespaces. Like AddHomeWork, it puts every field, filepath included, into
     * the URL.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherAssignmentAddResponse> TeacherAssignmentAddResponse(@Query("type") String type, @Query("tid") String tid
            , @Query("Batchid") String Batchid, @Query("ClassId") String ClassId, @Query("sectionid") String sectionid, @Query("title") String title, @Query("des") String des
            , @Query("date") String date, @Query("filepath") String filepath
    );

    /**
     * Keyed by studentid even though it returns the teacher-side TeacherMessageREad model.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherMessageREad> getAssignmentRead(@Query("type") String type, @Query("studentid") String studentid
            , @Query("id") String id
    );

    /**
     * This and the four read calls after it all send tid plus an item id and parse into
     * TeacherMessageREad. Only the caller's type value tells them apart.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherMessageREad> getMessageRead(@Query("type") String type, @Query("tid") String tid
            , @Query("id") String id
    );

    /**
     * Reads one offer by id for a teacher.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherMessageREad> getOfferRead(@Query("type") String type, @Query("tid") String tid
            , @Query("id") String id
    );


    /**
     * Teacher counterpart of NewsRead, sending tid instead of studentid.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherMessageREad> getNewsRead(@Query("type") String type, @Query("tid") String tid
            , @Query("id") String id
    );

    /**
     * Reads one notice board item for a teacher.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherMessageREad> getNoticeboardRead(@Query("type") String type, @Query("tid") String tid
            , @Query("id") String id
    );

    /**
     * Reads one notification for a teacher.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherMessageREad> getNotificationRead(@Query("type") String type, @Query("tid") String tid
            , @Query("id") String id
    );

    /**
     * Sends the notification id under notificationid, the same name NotificationReplySubmit uses
     * when a student replies.
     */
    @GET("MaxApi.aspx?")
    Call<NotificationReplyTeacherBean> getReplyFromStudent(@Query("type") String type, @Query("notificationid") String id);

    /**
     * Same query names as the student GCM update, with the teacher's id sent as id.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherDeviceIdUpdateResponse> getUpdateGCMTeacher(@Query("type") String type, @Query("gcm_id") String gcm_id, @Query("update_date") String update_date,
                                                            @Query("id") String id
    );

    /**
     * A GET carrying title, remarks, a filename string and studentattdetails in the URL. Only the
     * filename is sent, never file content, and the response is parsed as AdminBranchBean.
     */
    @GET("MaxApi.aspx?")
    Call<AdminBranchBean> sendTeacherNotification(@Query("type") String sent, @Query("tid") String tid, @Query("title") String title,
                                                  @Query("remarks") String remarks, @Query("filename") String filename, @Query("studentattdetails") String studentattdetails
            , @Query("messagetype") String messagetype
    );

    /**
     * usertype is passed through unchanged, so one call serves whichever user kind the caller
     * names.
     */
    @GET("MaxApi.aspx?")
    Call<SentTeacherNotificationModel> getTeacherSentNotification(@Query("type") String sent, @Query("tid") String tid, @Query("usertype") String usertype);

    /**
     * Unread counts for a student. getUnreadMsgsTeacher returns the same model for a tid.
     */
    @GET("MaxApi.aspx?")
    Call<UnReadNotificatoinsBean> getUnreadMsgs(@Query("type") String type, @Query("studentid") String studentid
    );

    /**
     * Teacher counterpart of getUnreadMsgs.
     */
    @GET("MaxApi.aspx?")
    Call<UnReadNotificatoinsBean> getUnreadMsgsTeacher(@Query("type") String type, @Query("tid") String tid
    );

    /**
     * Mirrors getStudentLeaveAddResponse field for field, with tid in place of studentid.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherLeaveAddResponse> getTeacherLeaveAddResponse(@Query("type") String leave, @Query("tid") String tid,
                                                             @Query("leavetype") String leavetype, @Query("reason") String reason,
                                                             @Query("startdate") String startdate, @Query("enddate") String enddate,
                                                             @Query("fromhalf") String fromhalf, @Query("tohalf") String tohalf,
                                                             @Query("noofdays") String noofdays, @Query("address") String address,
                                                             @Query("contactno") String contactno
    );

    /**
     * Lists a teacher's leave requests.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherLeaveResponse> getTeacherLeaveResponse(@Query("type") String leave, @Query("tid") String tid
    );

    /**
     * Fetches the leave types offered to a teacher.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherLeaveTypeResponse> getTeacherLeaveTypeResponse(@Query("type") String leave, @Query("tid") String tid
    );

    //Attendance
    @GET("MaxApi.aspx?")
    Call<TeacherAttendanceStudentDetailsResponse> getViewAttendance(@Query("type") String attendance, @Query("tid") String tid, @Query("Batchid") String Batchid
            , @Query("ClassId") String ClassId, @Query("sectionid") String sectionid, @Query("adate") String adate
    );

    /**
     * studentattdetails carries all students' marks for the day in one string. Its format is built
     * by the caller, and it is sent URL-encoded for the date in adate.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherStudentAttandanceUpdateResponse> UpdateAttendance(@Query("type") String attendance, @Query("tid") String tid, @Query("studentattdetails") String studentattdetails
            , @Query("adate") String adate
    );

    /**
     * Same inputs as getViewAttendance minus adate, parsed into the same model.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherAttendanceStudentDetailsResponse> getTeacherAttendancestudentdetails(@Query("type") String attendance, @Query("tid") String tid, @Query("Batchid") String Batchid, @Query("ClassId") String ClassId
            , @Query("sectionid") String sectionid
    );

    /**
     * First step of the attendance drill-down: batch, then class (getAttendacneClass), then
     * section (getAttendacneSection).
     */
    @GET("MaxApi.aspx?")
    Call<TeacherAttendanceBatchNoDetailsResponse> getAttendacneBatchNo(@Query("type") String attendance, @Query("tid") String tid
    );

    /**
     * Admin variant that adds usertype to the same batch request.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherAttendanceBatchNoDetailsResponse> getAttendacneBatchNoAdmin(@Query("type") String attendance, @Query("tid") String tid, @Query("usertype") String usertype
    );

    /**
     * Takes the Batchid chosen from getAttendacneBatchNo.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherAttendanceClassDetailsResponse> getAttendacneClass(@Query("type") String attendance, @Query("tid") String tid, @Query("Batchid") String Batchid
    );

    /**
     * Admin variant of getAttendacneClass, adding usertype.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherAttendanceClassDetailsResponse> getAttendacneClassAdmin(@Query("type") String attendance, @Query("tid") String tid, @Query("Batchid") String Batchid,
                                                                        @Query("usertype") String usertype
    );

    /**
     * Takes both Batchid and ClassId from the two earlier steps.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherAttendanceSectionDetailsResponse> getAttendacneSection(@Query("type") String attendance, @Query("tid") String tid, @Query("Batchid") String Batchid,
                                                                       @Query("ClassId") String ClassId
    );


    /**
     * Uses lower-case batchid and classid and sends no tid, unlike getAttendacneSection.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherAttendanceSectionDetailsResponse> getAdminSectionList(@Query("type") String sectionatt, @Query("batchid") String batchid, @Query("classid") String classid
    );

    // THomework
    @GET("MaxApi.aspx?")
    Call<THomeworkBatch> getTHomeworkBatchNo(@Query("type") String batch, @Query("tid") String tid
    );

    /**
     * Second step of the homework drill-down, using the Batchid from getTHomeworkBatchNo.
     */
    @GET("MaxApi.aspx?")
    Call<THomeworkClass> getTHomeworkClass(@Query("type") String classes, @Query("tid") String tid, @Query("Batchid") String Batchid
    );

    /**
     * Third step, which needs both the batch and class ids picked earlier.
     */
    @GET("MaxApi.aspx?")
    Call<THomeworkSection> getTHomeworkSection(@Query("type") String section, @Query("tid") String tid, @Query("Batchid") String Batchid,
                                               @Query("ClassId") String ClassId
    );


    /**
     * Admin lookups are keyed by the school's cid rather than a teacher id.
     */
    @GET("MaxApi.aspx?")
    Call<AdminBatchBean> getAdminBatch(@Query("type") String type, @Query("cid") String cid);

    /**
     * Returns the teacher homework batch model, but is keyed by cid.
     */
    @GET("MaxApi.aspx?")
    Call<THomeworkBatch> getTHomeworkBatchNoAdmin(@Query("type") String type, @Query("cid") String cid
    );

    /**
     * Lists branches for a school cid.
     */
    @GET("MaxApi.aspx?")
    Call<AdminBranchBean> getAdminBranch(@Query("type") String type, @Query("cid") String cid);

    /**
     * Sends the batch id under lower-case batchid.
     */
    @GET("MaxApi.aspx?")
    Call<AdminClassBean> getAdminClass(@Query("type") String type, @Query("batchid") String bid);

    /**
     * Same model as getTHomeworkClass, but keyed by lower-case batchid with no tid.
     */
    @GET("MaxApi.aspx?")
    Call<THomeworkClass> getTHomeworkClassAdmin(@Query("type") String type, @Query("batchid") String Batchid
    );

    /**
     * Needs both the batch id and class id, in lower case.
     */
    @GET("MaxApi.aspx?")
    Call<AdminSectionBean> getAdminSection(@Query("type") String type, @Query("batchid") String bid, @Query("classid") String classid);

    /**
     * Admin form of getTHomeworkSection, using lower-case names and no tid.
     */
    @GET("MaxApi.aspx?")
    Call<THomeworkSection> getTHomeworkSectionAdmin(@Query("type") String type, @Query("batchid") String Batchid, @Query("classid") String classid
    );

    /**
     * Mixes lower-case cid and branchid with the capitalised Batchid and ClassId. Each name is
     * sent exactly as written.
     */
    @GET("MaxApi.aspx?")
    Call<TeacherAttendanceStudentDetailsResponse> getAdminStudent(@Query("type") String type, @Query("cid") String cid,
                                                                  @Query("branchid") String branchid, @Query("Batchid") String Batchid, @Query("ClassId") String ClassId, @Query("sectionid") String sectionid);

    /**
     * Title and message text go URL-encoded in the query. The response model is AdminBranchBean.
     */
    @GET("MaxApi.aspx?")
    Call<AdminBranchBean> sendNotificationAdmin(@Query("type") String type, @Query("cid") String cid,
                                                @Query("title") String title, @Query("message") String message, @Query("mtype") String mtype);

    //PAYMENT
    @GET("paymentapi.aspx?")
    Call<PaymentKeyBean> getPaymentKeys(@Query("type") String paymentkeys, @Query("country") String country);

    /**
     * The path is written as PaymentAPI.aspx in this case, and the school id is sent as sid.
     */
    @GET("PaymentAPI.aspx?")
    Call<SchoolCalendarBean> getSchoolCalendar(@Query("type") String type, @Query("sid") String sid,
                                               @Query("month") String month, @Query("year") String year);

    //CANTEEN
    @FormUrlEncoded
    @POST("paymentapi.aspx?")
    Call<CanteenLoginModel> canteenSignIn(@Query("type") String type,
                                          @Field("username") String username,
                                          @Field("password") String password
    );

    /**
     * Keyed by canteenid, the canteen counterpart of the id-based lists above.
     */
    @GET("paymentapi.aspx?")
    Call<MenuItemBean> showMenus(@Query("type") String type,
                                 @Query("canteenid") String canteenid
    );

    /**
     * The date is a caller-formatted string sent with the canteen id.
     */
    @GET("paymentapi.aspx?")
    Call<CanteenSummaryBean> getCanteenSummary(@Query("type") String type,
                                               @Query("canteenid") String canteenid,
                                               @Query("date") String date
    );

    /**
     * Sends the offer id with the student id, like the other student read calls.
     */
    @GET("MaxApi.aspx?")
    Call<SpecialOfferRead> SpecialOfferRead(@Query("type") String type, @Query("studentid") String studentid
            , @Query("id") String id
    );


    //ADMIN LOGIN
    @FormUrlEncoded
    @POST("MaxApi.aspx?")
    Call<AdminLoginModel> adminSignIn(@Query("type") String type,
                                      @Field("uname") String uname,
                                      @Field("password") String password
    );
}
