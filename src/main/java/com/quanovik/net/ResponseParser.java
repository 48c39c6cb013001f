/*
 * Turns JSON text from the server into ArrayLists of model objects, one static method per kind of
 * reply. No state is shared between calls, and the methods can be called in any order. Each method
 * starts from an empty list and, if the response is non-null, parses it as a JSON array and walks
 * it. For each element it reads fixed keys with getString or getInt and appends one model. Some
 * methods descend into a named nested array, keep only entries that match an id or a filter, or
 * attach a display color that cycles through a fixed palette by position. A JSONException, thrown
 * for text that is not an array or for any missing key, is printed and swallowed, so the caller
 * gets whatever elements were built before the failure, which may be none.
 */
package com.quanovik.net;

import com.quanovik.R;
import com.quanovik.model.AHomeWork;
import com.quanovik.model.AMessageList;
import com.quanovik.model.Alert;
import com.quanovik.model.AttClassList;
import com.quanovik.model.AttStudentList;
import com.quanovik.model.Authorised;
import com.quanovik.model.CalendarModel;
import com.quanovik.model.CalendarMonthModel;
import com.quanovik.model.Child;
import com.quanovik.model.CircularData;
import com.quanovik.model.CityList;
import com.quanovik.model.ClassDetails;
import com.quanovik.model.ClassTeacherInfo;
import com.quanovik.model.CommMsgSaveModel;
import com.quanovik.model.DFoodServeModel;
import com.quanovik.model.DFoodTypeModel;
import com.quanovik.model.DParentDiaper;
import com.quanovik.model.DParentDiaperHistory;
import com.quanovik.model.DParentFood;
import com.quanovik.model.DParentFoodHistory;
import com.quanovik.model.DParentNap;
import com.quanovik.model.DParentNapHistory;
import com.quanovik.model.DParentTiming;
import com.quanovik.model.DParentTimingHistory;
import com.quanovik.model.DStAuthInfoModel;
import com.quanovik.model.DStNapInfoModel;
import com.quanovik.model.DStTimeInfoModel;
import com.quanovik.model.DStudentInfoModel;
import com.quanovik.model.DiaperInfoModel;
import com.quanovik.model.DiaperReasonModel;
import com.quanovik.model.DiaperUsedInfoModel;
import com.quanovik.model.DstInOutInfoModel;
import com.quanovik.model.DynamicStudentInfoModel;
import com.quanovik.model.DynamicStudentPInfoModel;
import com.quanovik.model.DynamicTeacherInfoModel;
import com.quanovik.model.EventGallery;
import com.quanovik.model.FeeBottomDetailModel;
import com.quanovik.model.FeeMiddleDetailModel;
import com.quanovik.model.FeeModel;
import com.quanovik.model.FeeTopDetailModel;
import com.quanovik.model.FeedbackReviewCommModel;
import com.quanovik.model.FeedbackReviewFeedbackModel;
import com.quanovik.model.FeedbackReviewHomeModel;
import com.quanovik.model.FeedbackReviewModel;
import com.quanovik.model.FeedbackType;
import com.quanovik.model.HomeWork;
import com.quanovik.model.InboxData;
import com.quanovik.model.LeaveDetailModel;
import com.quanovik.model.LeaveModel;
import com.quanovik.model.LeaveReason;
import com.quanovik.model.LeaveStuListModel;
import com.quanovik.model.MealServeModel;
import com.quanovik.model.MealStudentInfoModel;
import com.quanovik.model.MealTypeModel;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.model.NList;
import com.quanovik.model.NStats;
import com.quanovik.model.NotificationModel;
import com.quanovik.model.NotificationStatusModel;
import com.quanovik.model.OutboxData;
import com.quanovik.model.PlannerModel;
import com.quanovik.model.RouteModel;
import com.quanovik.model.SParentMealHistoryModel;
import com.quanovik.model.SParentMealModel;
import com.quanovik.model.SRModel;
import com.quanovik.model.SchoolList;
import com.quanovik.model.StClassListModel;
import com.quanovik.model.StateList;
import com.quanovik.model.StudentDetail;
import com.quanovik.model.TClassListModel;
import com.quanovik.model.THomeWork;
import com.quanovik.model.TInbox;
import com.quanovik.model.TOutbox;
import com.quanovik.model.TStudentList;
import com.quanovik.model.TStudentProfileList;
import com.quanovik.model.TUserType;
import com.quanovik.model.Teacher;
import com.quanovik.model.UserType;
import com.quanovik.model.Verification;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. Each method creates its own list and returns it, so the list from one call is
 * never shared with another call.
 */
public class ResponseParser {

    /**
     * Expects an array of objects, each with ID and StateName, and builds one StateList(id, name)
     * per element in response order. "[]" gives an empty list. If the third element lacks
     * StateName, the first two states are returned and the stack trace is printed.
     */
    public static ArrayList<StateList> stateListResponse(String response) {
        // Created before the try so it can be returned whether parsing succeeds, fails part way or
        // is skipped for null input.
        ArrayList<StateList> mList = new ArrayList<StateList>();
        try {
            if (response != null) {
                // Throws JSONException for text that does not start a JSON array, including an
                // empty string or a JSON object, which leaves the list empty.
                JSONArray mJsonArray = new JSONArray(response);

                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                    String pId = mJsonObject.getString("ID");
                    String pStateName = mJsonObject.getString("StateName");

                    mList.add(new StateList(pId, pStateName));
                    // Prints each parsed pair to standard output, which on Android goes to the
                    // system log. It has no effect on the returned list.
                    System.out.println("pId" + pId + "pStateName" + pStateName);
                }
            }

        } catch (JSONException e) {
            // Reached for malformed text, an element that is not an object, or a missing key. The
            // loop stops at that element, and the list built so far is still returned.
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Same shape as the state list. CityName is read before ID, but the constructor still takes
     * the id first, as CityList(id, name).
     */
    public static ArrayList<CityList> cityListResponse(String response) {
        ArrayList<CityList> mList = new ArrayList<CityList>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                    String pCityName = mJsonObject.getString("CityName");
                    String pId = mJsonObject.getString("ID");
                    mList.add(new CityList(pId, pCityName));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Reads four required keys per element and passes them in read order. One missing key in any
     * element ends the loop at that element, so later schools are lost too.
     */
    public static ArrayList<SchoolList> schoolListResponse(String response) {
        ArrayList<SchoolList> mList = new ArrayList<SchoolList>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                for (int i = 0; i < mJsonArray.length(); i++) {
                    JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                    String pId = mJsonObject.getString("ID");
                    String pName = mJsonObject.getString("Name");

                    String pBranchID = mJsonObject.getString("BranchID");
                    String pBranchName = mJsonObject.getString("BranchName");
                    mList.add(new SchoolList(pId, pName, pBranchID, pBranchName));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Reads Message, Otp and Status, then passes them as Verification(message, status, otp). The
     * last two arguments are in the reverse of the read order, and that mapping must be kept if
     * either side changes.
     */
    public static ArrayList<Verification> userVerificationResponse(String response) {
        ArrayList<Verification> mList = new ArrayList<Verification>();
        try {
            if (response != null) {
                // The bare braces below only open a block scope and do not change control flow.
                // The same pattern recurs throughout this class.
                JSONArray mJsonArray = new JSONArray(response);
                {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        String pMessage = mJsonObject.getString("Message");
                        String pOtp = mJsonObject.getString("Otp");
                        String PStatus = mJsonObject.getString("Status");

                        mList.add(new Verification(pMessage, PStatus, pOtp));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Builds one Child per element from eighteen required string keys. An element missing any one
     * of them stops parsing, and neither it nor any later child appears in the result.
     */
    public static ArrayList<Child> otpConfirmationResponse(String response) {
        ArrayList<Child> mList = new ArrayList<Child>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);
                {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        String pClass = mJsonObject.getString("Class");
                        String pEnrollmentNo = mJsonObject.getString("EnrollmentNo");
                        String pID = mJsonObject.getString("ID");
                        String pImageUrl = mJsonObject.getString("ImageUrl");
                        String pName = mJsonObject.getString("Name");
                        String pSection = mJsonObject.getString("Section");
                        String pSectionName = mJsonObject.getString("SectionName");
                        String pUserType = mJsonObject.getString("UserType");
                        String pYear = mJsonObject.getString("Year");

                        String pBranchId = mJsonObject.getString("BranchId");
                        String pClassId = mJsonObject.getString("ClassId");
                        String pFacebook = mJsonObject.getString("Facebook");
                        String pCity = mJsonObject.getString("City");
                        String pDayCare = mJsonObject.getString("DayCare");
                        String pFatherMob = mJsonObject.getString("FatherMobile");
                        String pMotherMob = mJsonObject.getString("MotherMobile");

                        String pClassCount = mJsonObject.getString("ClassCount");
                        String pClassStyle = mJsonObject.getString("ClassStyle");

                        // Year is passed before UserType, the reverse of the order in which they
                        // were read. The order of the other arguments also differs from the read
                        // order in places (BranchId and ClassId come after the class and section
                        // fields). The Child constructor's parameter order is what counts.
                        mList.add(new Child(pClass, pEnrollmentNo, pID,
                                pImageUrl, pName, pSection, pSectionName, pYear, pUserType,
                                pBranchId, pClassId, pFacebook, pCity, pDayCare, pFatherMob,
                                pMotherMob, pClassCount, pClassStyle));

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Builds one Teacher per element from fourteen required keys. GalleryForAll and PlannerForAll
     * are kept as the strings the server sends and are not interpreted here.
     */
    public static ArrayList<Teacher> otpTeacherConfirmationResponse(String response) {
        ArrayList<Teacher> mList = new ArrayList<Teacher>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        String pBranchId = mJsonObject.getString("BranchId");
                        String pCity = mJsonObject.getString("City");
                        String pClass = mJsonObject.getString("Class");
                        String pDesignation = mJsonObject.getString("Designation");
                        String pID = mJsonObject.getString("ID");
                        String pImageUrl = mJsonObject.getString("ImageUrl");
                        String pName = mJsonObject.getString("Name");
                        String pSection = mJsonObject.getString("Section");
                        String pUserType = mJsonObject.getString("UserType");
                        String pYear = mJsonObject.getString("Year");

                        String pFacebook = mJsonObject.getString("Facebook");
                        String pFatherMob = mJsonObject.getString("FatherMobile");
                        String pGalleryForAll = mJsonObject.getString("GalleryForAll");
                        String pPlannerForAll = mJsonObject.getString("PlannerForAll");
                        // Arguments follow the Teacher constructor's order, not the read order:
                        // City and Designation come after Year, and UserType comes after them.
                        mList.add(new Teacher(pBranchId, pClass, pID,
                                pImageUrl, pName, pSection, pYear, pCity, pDesignation, pUserType,
                                pFacebook, pFatherMob, pGalleryForAll, pPlannerForAll));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Pairs each homework entry with a text color and a drawable taken from two parallel
     * four-entry palettes. Both arrays are indexed with the same i, so element n gets entry n mod
     * 4 of each. Five entries use indices 0, 1, 2, 3, 0.
     */
    public static ArrayList<HomeWork> hwInfResponse(String response) {
        ArrayList<HomeWork> mList = new ArrayList<HomeWork>();
        // Hex color strings kept in step with the drawables on the next line by index. The two
        // arrays need the same length, because one index reads both.
        String[] homeworkStatusColor = {"#82608c", "#42c5a9", "#e4746b", "#34495e"};
        int[] homeworkStatusDetail = {R.drawable.puple, R.drawable.green, R.drawable.orange, R.drawable.blue};
        // Palette index, kept apart from the loop counter k so it can wrap without affecting
        // iteration. It restarts at 0 on every call, so the first entry always gets the first
        // pair.
        int i = 0;
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);
                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pDate = mJsonObject.getString("HomeWorkDate");
                        String pSubject = mJsonObject.getString("Subject");
                        String pStatus = mJsonObject.getString("Status");
                        // The value of the HomeWork key is passed as the comment argument of the
                        // model.
                        String pComment = mJsonObject.getString("HomeWork");
                        mList.add(new HomeWork(pDate, pSubject, pStatus,
                                pComment, homeworkStatusColor[i], homeworkStatusDetail[i]));

                        // Steps 0→1→2→3 and then resets to 0. Because the bound 3 is fixed, a
                        // longer palette would still only be used up to its fourth entry, and a
                        // shorter one would cause an out-of-range index.
                        if (i < 3)
                            i++;
                        else {
                            i = 0;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * One THomeWork per element, carrying class, section and subject names together with their
     * ids. The ids are kept as strings and not converted or checked.
     */
    public static ArrayList<THomeWork> tHomeworkResponse(String response) {
        ArrayList<THomeWork> mList = new ArrayList<THomeWork>();

        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pClass = mJsonObject.getString("Class");
                        String pSection = mJsonObject.getString("Section");
                        String pSubjectName = mJsonObject.getString("SubjectName");

                        String pBranchID = mJsonObject.getString("BranchID");
                        String pClassID = mJsonObject.getString("ClassID");
                        String pSubjectID = mJsonObject.getString("SubjectID");
                        String pSectionID = mJsonObject.getString("SectionID");

                        mList.add(new THomeWork(pClass, pSection,
                                pSubjectName, pBranchID, pClassID, pSubjectID, pSectionID));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Reads four keys per element. The city comes from CityName here, not from City as in the OTP
     * confirmation replies.
     */
    public static ArrayList<StudentDetail> stdDetailResponse(String response) {
        ArrayList<StudentDetail> mList = new ArrayList<StudentDetail>();

        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);

                        String pBranchId = mJsonObject.getString("BranchId");
                        String pClassId = mJsonObject.getString("ClassId");
                        String pCity = mJsonObject.getString("CityName");
                        String pFacebook = mJsonObject.getString("Facebook");

                        mList.add(new StudentDetail(pBranchId, pClassId,
                                pCity, pFacebook));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Reads Count and Name pairs into NStats, with the count kept as a string. For a null response
     * the list is not empty: it holds one placeholder. Text that fails to parse still gives an
     * empty or partial list.
     */
    public static ArrayList<NStats> nStatsResponse(String response) {
        ArrayList<NStats> mList = new ArrayList<NStats>();


        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);

                        String pCount = mJsonObject.getString("Count");
                        String pName = mJsonObject.getString("Name");

                        mList.add(new NStats(pCount, pName));

                    }


                }

            } else {
                // Placeholder with empty count and name, added only when the response is null. An
                // empty JSON array gives an empty list instead.
                mList.add(new NStats("", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * One NList per element, built from six required keys. NotifyDate and NotifyEndDate are kept
     * as raw strings and never parsed, so their format is whatever the server sends.
     */
    public static ArrayList<NList> nListResponse(String response) {

        ArrayList<NList> mList = new ArrayList<NList>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);

                        String pDescription = mJsonObject.getString("Description");
                        String pNotifyDate = mJsonObject.getString("NotifyDate");
                        String pNotifyEndDate = mJsonObject.getString("NotifyEndDate");
                        String pNotifyName = mJsonObject.getString("NotifyName");
                        String pTitle = mJsonObject.getString("Title");
                        String pImageName = mJsonObject.getString("ImageName");

                        mList.add(new NList(pDescription, pNotifyDate,
                                pNotifyEndDate, pNotifyName, pTitle, pImageName));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Reads teacher, subject, message and message date for each alert, passed in read order.
     */
    public static ArrayList<Alert> alertListResponse(String response) {
        ArrayList<Alert> mList = new ArrayList<Alert>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                for (int k = 0; k < mJsonArray.length(); k++) {
                    JSONObject mJsonObject = mJsonArray.getJSONObject(k);

                    String pTeacherName = mJsonObject.getString("TeacherName");
                    String pSubject = mJsonObject.getString("Subject");
                    String pMessage = mJsonObject.getString("Message");
                    String pMsgDate = mJsonObject.getString("MessageDate");

                    mList.add(new Alert(pTeacherName, pSubject, pMessage,
                            pMsgDate));
                }

            } else {
                // A null response yields a single Alert whose four fields are empty strings, so
                // the list is never empty for null input. A parsed "[]" still gives an empty list.
                mList.add(new Alert("", "", "", ""));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Whatever the local variable names say, the values passed to TStudentList are the Image,
     * StuID and StuName keys, in that order.
     */
    public static ArrayList<TStudentList> tStudentListResponse(String response) {
        ArrayList<TStudentList> mList = new ArrayList<TStudentList>();

        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);

                        String pBranchId = mJsonObject.getString("Image");
                        String pClassId = mJsonObject.getString("StuID");
                        String pCity = mJsonObject.getString("StuName");

                        mList.add(new TStudentList(pBranchId, pClassId, pCity));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Seven required keys per archived homework. SectionId ends in a lowercase d while BranchID,
     * ClassID and SubjectID end in ID. JSON keys match exactly, so each spelling must follow the
     * server's.
     */
    public static ArrayList<AHomeWork> archiveHwResponse(String response) {
        ArrayList<AHomeWork> mList = new ArrayList<AHomeWork>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);

                        String pBranchID = mJsonObject.getString("BranchID");
                        String pClassID = mJsonObject.getString("ClassID");
                        String pCreatedDate = mJsonObject.getString("CreatedDate");
                        String pHomework = mJsonObject.getString("Homework");
                        String pID = mJsonObject.getString("ID");
                        String pSubjectID = mJsonObject.getString("SubjectID");

                        String pSectionId = mJsonObject.getString("SectionId");
                        mList.add(new AHomeWork(pBranchID, pClassID,
                                pCreatedDate, pHomework, pID, pSubjectID, pSectionId));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;

    }

    /**
     * Eight required keys per archived message, passed to AMessageList in read order. All ids stay
     * strings.
     */
    public static ArrayList<AMessageList> archiveMessageResponse(String response) {
        ArrayList<AMessageList> mList = new ArrayList<AMessageList>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);

                        String pClassID = mJsonObject.getString("ClassID");
                        String pCreatedDate = mJsonObject.getString("CreatedDate");
                        String pEmpID = mJsonObject.getString("EmpID");
                        String pID = mJsonObject.getString("ID");
                        String pMessage = mJsonObject.getString("Message");
                        String pSecID = mJsonObject.getString("SecID");
                        String pStudID = mJsonObject.getString("StudID");
                        String pSubjectID = mJsonObject.getString("SubjectID");

                        mList.add(new AMessageList(pClassID, pCreatedDate,
                                pEmpID, pID, pMessage, pSecID, pStudID, pSubjectID));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;

    }

    /**
     * Expects an array of wrapper objects, each holding a Feedback array. The inner entries of all
     * wrappers are flattened into one list, in wrapper order and then inner order. A wrapper
     * without Feedback stops parsing at that point.
     */
    public static ArrayList<FeedbackType> feedbackTypeResponse(String response) {
        ArrayList<FeedbackType> mList = new ArrayList<FeedbackType>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonTopArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonTopArray.getJSONObject(t);
                        JSONArray mJsonArray = mJsonTopObject.getJSONArray("Feedback");

                        {
                            for (int k = 0; k < mJsonArray.length(); k++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                                String pId = mJsonObject.getString("ID");
                                String pName = mJsonObject.getString("Name");
                                // Debug print of each feedback type to standard output. It has no
                                // effect on the result.
                                System.out.println("type id " + pId + " typename " + pName);
                                mList.add(new FeedbackType(pId, pName));
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Flattens the TeacherDetails arrays of every wrapper into TUserType(id, teacher) pairs. ID is
     * kept whole here, whereas userTypeResponse splits the same field into two parts.
     */
    public static ArrayList<TUserType> TUserTypeResponse(String response) {
        ArrayList<TUserType> mList = new ArrayList<TUserType>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonTopArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonTopArray.getJSONObject(t);
                        JSONArray mJsonArray = mJsonTopObject.getJSONArray("TeacherDetails");

                        {
                            for (int k = 0; k < mJsonArray.length(); k++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                                String pId = mJsonObject.getString("ID");
                                String pTeacherName = mJsonObject.getString("Teacher");
                                mList.add(new TUserType(pId, pTeacherName));

                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Reads the same wrapper-and-TeacherDetails structure as TUserTypeResponse, but splits each ID
     * into a teacher part and a subject part, then builds UserType(teacherId, subjectId,
     * teacherName).
     */
    public static ArrayList<UserType> userTypeResponse(String response) {
        ArrayList<UserType> mList = new ArrayList<UserType>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    // Declared outside both loops, so the values persist from one entry to the
                    // next and are overwritten only when the split yields at least one part. An ID
                    // made only of dashes, such as "-" or "--", splits to an empty array, so the
                    // assignment loop does not run. That entry then gets the previous entry's
                    // parts, or empty strings if it is the first.
                    String pTeacherID = "";
                    String pSubjectId = "";
                    for (int t = 0; t < mJsonTopArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonTopArray.getJSONObject(t);
                        JSONArray mJsonArray = mJsonTopObject.getJSONArray("TeacherDetails");

                        {
                            for (int k = 0; k < mJsonArray.length(); k++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                                String pId = mJsonObject.getString("ID");
                                String pTeacherName = mJsonObject.getString("Teacher");
                                // ID has the form "<teacherId>-<subjectId>"
                                String arr[] = pId.split("-");

                                // ID is split on every '-', and only the first two parts are used.
                                // "12-7" gives teacher "12" and subject "7". "1-2-3" gives "1" and
                                // "2", and the "3" is ignored. "-5" gives an empty teacher part
                                // and subject "5". Without a non-empty part after the first '-',
                                // as in "12" or "12-" (split drops trailing empty strings), the
                                // subject part is an empty string.
                                for (int i = 0; i < arr.length; i++) {
                                    pTeacherID = arr[0];
                                    pSubjectId = arr.length > 1 ? arr[1] : "";
                                }
                                // One UserType is added per inner entry, whether or not the split
                                // found a subject part.
                                mList.add(new UserType(pTeacherID, pSubjectId, pTeacherName));

                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * One OutboxData per element, built from twelve required keys passed in read order. DeleteID
     * and DeletedBy are kept as strings and are not used to filter entries.
     */
    public static ArrayList<OutboxData> outboxDataResponse(String response) {
        ArrayList<OutboxData> mList = new ArrayList<OutboxData>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pClasses = mJsonObject.getString("Classes");
                        String pCreatedDate = mJsonObject.getString("CreatedDate");
                        String pDeleteID = mJsonObject.getString("DeleteID");
                        String pDeletedBy = mJsonObject.getString("DeletedBy");

                        String pEmployeeName = mJsonObject.getString("EmployeeName");
                        String pFeedback = mJsonObject.getString("Feedback");
                        String pFeedbackAlias = mJsonObject.getString("FeedbackAlias");
                        String pFeedbackName = mJsonObject.getString("FeedbackName");

                        String pID = mJsonObject.getString("ID");
                        String pOthers = mJsonObject.getString("Others");
                        String pSection = mJsonObject.getString("Section");
                        String pSubjectName = mJsonObject.getString("SubjectName");

                        mList.add(new OutboxData(pClasses, pCreatedDate,
                                pDeleteID, pDeletedBy, pEmployeeName, pFeedback,
                                pFeedbackAlias, pFeedbackName, pID,
                                pOthers, pSection, pSubjectName));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Adds EmployeeID, FeedbackReplyMsg and Replied to the keys read by outboxDataResponse,
     * fifteen keys in all, passed to InboxData in read order. Replied stays a string and is not
     * interpreted here.
     */
    public static ArrayList<InboxData> inboxDataResponse(String response) {
        ArrayList<InboxData> mList = new ArrayList<InboxData>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pClasses = mJsonObject.getString("Classes");
                        String pCreatedDate = mJsonObject.getString("CreatedDate");
                        String pDeleteID = mJsonObject.getString("DeleteID");
                        String pDeletedBy = mJsonObject.getString("DeletedBy");

                        String pEmployeeId = mJsonObject.getString("EmployeeID");
                        String pEmployeeName = mJsonObject.getString("EmployeeName");
                        String pFeedback = mJsonObject.getString("Feedback");
                        String pFeedbackAlias = mJsonObject.getString("FeedbackAlias");

                        String pFeedbackName = mJsonObject.getString("FeedbackName");
                        String pFeedbackReplyMsg = mJsonObject.getString("FeedbackReplyMsg");
                        String pID = mJsonObject.getString("ID");
                        String pOthers = mJsonObject.getString("Others");

                        String pReplied = mJsonObject.getString("Replied");
                        String pSection = mJsonObject.getString("Section");
                        String pSubjectName = mJsonObject.getString("SubjectName");


                        mList.add(new InboxData(pClasses, pCreatedDate,
                                pDeleteID, pDeletedBy, pEmployeeId, pEmployeeName,
                                pFeedback, pFeedbackAlias, pFeedbackName, pFeedbackReplyMsg,
                                pID, pOthers, pReplied, pSection, pSubjectName));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Compared with inboxDataResponse, this reads StudentID instead of EmployeeID and has no
     * FeedbackReplyMsg: fourteen keys, passed to TInbox in read order.
     */
    public static ArrayList<TInbox> TeacherInboxDataResponse(String response) {
        ArrayList<TInbox> mList = new ArrayList<TInbox>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pClasses = mJsonObject.getString("Classes");
                        String pCreatedDate = mJsonObject.getString("CreatedDate");
                        String pDeleteID = mJsonObject.getString("DeleteID");
                        String pDeletedBy = mJsonObject.getString("DeletedBy");

                        String pEmployeeName = mJsonObject.getString("EmployeeName");
                        String pFeedback = mJsonObject.getString("Feedback");
                        String pFeedbackAlias = mJsonObject.getString("FeedbackAlias");
                        String pFeedbackName = mJsonObject.getString("FeedbackName");

                        String pID = mJsonObject.getString("ID");
                        String pOthers = mJsonObject.getString("Others");
                        String pReplied = mJsonObject.getString("Replied");
                        String pSection = mJsonObject.getString("Section");

                        String pStudentID = mJsonObject.getString("StudentID");
                        String pSubjectName = mJsonObject.getString("SubjectName");


                        mList.add(new TInbox(pClasses, pCreatedDate, pDeleteID, pDeletedBy,
                                pEmployeeName, pFeedback, pFeedbackAlias, pFeedbackName, pID,
                                pOthers, pReplied, pSection, pStudentID, pSubjectName));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Has FeedbackReplyMsg and StudentID but no Replied: fourteen keys, passed to TOutbox in read
     * order. A missing key in any element ends parsing at that element.
     */
    public static ArrayList<TOutbox> tOutboxDataResponse(String response) {
        ArrayList<TOutbox> mList = new ArrayList<TOutbox>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pClasses = mJsonObject.getString("Classes");
                        String pCreatedDate = mJsonObject.getString("CreatedDate");
                        String pDeleteID = mJsonObject.getString("DeleteID");
                        String pDeletedBy = mJsonObject.getString("DeletedBy");

                        String pEmployeeName = mJsonObject.getString("EmployeeName");
                        String pFeedback = mJsonObject.getString("Feedback");
                        String pFeedbackAlias = mJsonObject.getString("FeedbackAlias");
                        String pFeedbackName = mJsonObject.getString("FeedbackName");

                        String pFeedbackReplyMsg = mJsonObject.getString("FeedbackReplyMsg");
                        String pID = mJsonObject.getString("ID");
                        String pOthers = mJsonObject.getString("Others");
                        String pSection = mJsonObject.getString("Section");

                        String pStudentID = mJsonObject.getString("StudentID");
                        String pSubjectName = mJsonObject.getString("SubjectName");


                        mList.add(new TOutbox(pClasses, pCreatedDate,
                                pDeleteID, pDeletedBy, pEmployeeName, pFeedback,
                                pFeedbackAlias, pFeedbackName, pFeedbackReplyMsg,
                                pID, pOthers, pSection, pStudentID, pSubjectName));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Flattens the GDetails arrays of every top-level element into EventGallery objects, in outer
     * then inner order. Each image carries its own Months string, while gMonthInfoResponse reads
     * month labels from a separate GInfo array.
     */
    public static ArrayList<EventGallery> eventImageResponse(String response) {
        ArrayList<EventGallery> mList = new ArrayList<EventGallery>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonArray.getJSONObject(t);
                        JSONArray mJsonArrayDetail = mJsonTopObject.getJSONArray("GDetails");

                        {
                            for (int k = 0; k < mJsonArrayDetail.length(); k++) {
                                JSONObject mJsonObject = mJsonArrayDetail.getJSONObject(k);
                                String pCreatedDate = mJsonObject.getString("CreatedDate");
                                String pDescription = mJsonObject.getString("Description");
                                String pEvent = mJsonObject.getString("Event");
                                String pID = mJsonObject.getString("ID");
                                String pImageStatus = mJsonObject.getString("ImageStatus");
                                String pMonths = mJsonObject.getString("Months");
                                String pUrl = mJsonObject.getString("Url");
                                String pClassName = mJsonObject.getString("ClassName");

                                mList.add(new EventGallery(pCreatedDate, pDescription,
                                        pEvent, pID, pImageStatus, pMonths, pUrl, pClassName));

                            }
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Collects the Months value of every GInfo entry as a plain string. Duplicates and server
     * order are kept; nothing is sorted or removed.
     */
    public static ArrayList<String> gMonthInfoResponse(String response) {
        ArrayList<String> mList = new ArrayList<String>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonArray.getJSONObject(t);
                        JSONArray mJsonArrayDetail = mJsonTopObject.getJSONArray("GInfo");

                        {
                            for (int k = 0; k < mJsonArrayDetail.length(); k++) {
                                JSONObject mJsonObject = mJsonArrayDetail.getJSONObject(k);
                                String pMonth = mJsonObject.getString("Months");
                                // Debug print of each month to standard output. It has no effect
                                // on the result.
                                System.out.println("months parser" + pMonth);

                                mList.add(pMonth);

                            }
                        }
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Latitude and Longitude stay strings. This method does no numeric conversion, so a malformed
     * coordinate passes through unchanged and is only noticed wherever SRModel values are later
     * converted.
     */
    public static ArrayList<SRModel> srCoordinateResponse(String response) {
        ArrayList<SRModel> mList = new ArrayList<SRModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pID = mJsonObject.getString("ID");
                        String pLatitude = mJsonObject.getString("Latitude");
                        String pLongitude = mJsonObject.getString("Longitude");
                        String pStopName = mJsonObject.getString("StopName");


                        mList.add(new SRModel(pID, pLatitude, pLongitude,
                                pStopName));

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * One RouteModel per element. TotalCount is kept as a string and is not summed or checked
     * against the number of stops.
     */
    public static ArrayList<RouteModel> srRouteResponse(String response) {
        ArrayList<RouteModel> mList = new ArrayList<RouteModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pID = mJsonObject.getString("ID");
                        String pRouteName = mJsonObject.getString("RouteName");
                        String pTotalCount = mJsonObject.getString("TotalCount");

                        mList.add(new RouteModel(pID, pRouteName, pTotalCount));

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Builds CircularData objects through setters, reformats CircularDate for display, and gives
     * each item a date color and a detail drawable. These come from parallel four-entry palettes
     * and cycle as in hwInfResponse.
     */
    public static ArrayList<CircularData> circularResponse(String response) {
        ArrayList<CircularData> mList = new ArrayList<CircularData>();

        // Parallel palettes indexed by the same i. Both must keep four entries, because the wrap
        // bound below is fixed at 3.
        String[] dateColor = {"#82608c", "#42c5a9", "#e4746b", "#34495e"};
        int[] detailBackground = {R.drawable.puple, R.drawable.green, R.drawable.orange, R.drawable.blue};
        int i = 0;

        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                // Created once per call and reused for every element. Locale.US keeps English
                // three-letter month names on any device, so output has the form two-digit day,
                // hyphen, month abbreviation, hyphen, four-digit year.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

                for (int k = 0; k < mJsonArray.length(); k++) {
                    JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                    String pCircularDate = mJsonObject.getString("CircularDate");
                    // new Date(String) follows the deprecated Date.parse rules and throws
                    // IllegalArgumentException for text it cannot read. Because the handler below
                    // catches Exception, such text ends the loop instead of escaping the method.
                    String pStringParsedDate = sdf.format(new Date(pCircularDate));
                    String pDescription = mJsonObject.getString("Description");
                    // ID is read with getInt, so a value that cannot be read as a number throws
                    // and stops parsing at this circular.
                    int pId = mJsonObject.getInt("ID");
                    String pLink = mJsonObject.getString("Link");
                    String pTitle = mJsonObject.getString("Title");
                    String pLocation = mJsonObject.getString("Location");
                    String pLocationName = mJsonObject.getString("LocationName");

                    CircularData circular = new CircularData();
                    circular.setCircularDate(pStringParsedDate);
                    circular.setDescription(pDescription);
                    circular.setId(pId);
                    circular.setLink(pLink);
                    circular.setTitle(pTitle);
                    circular.setLocation(pLocation);
                    circular.setLocationName(pLocationName);
                    // Color and drawable share index i, so the fifth circular gets the same pair
                    // as the first.
                    circular.setDateColor(dateColor[i]);
                    circular.setDetailBackground(detailBackground[i]);

                    mList.add(circular);


                    // Wraps after index 3, giving the sequence 0, 1, 2, 3, 0, 1, … across the
                    // circulars in response order.
                    if (i < 3)
                        i++;
                    else {
                        i = 0;
                    }
                }

            }
        } catch (Exception e) {
            // Catching Exception rather than JSONException also covers date-parse failures. Either
            // way, the circulars built before the failing one are returned.
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Reads a flat array of Authorised entries with six required keys. tAuthPResponse reads the
     * same six fields from AuthorisedList arrays nested under each student.
     */
    public static ArrayList<Authorised> authPResponse(String response) {
        ArrayList<Authorised> mList = new ArrayList<Authorised>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonTopArray.length(); t++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(t);
                        String pID = mJsonObject.getString("ID");
                        String pImageUrl = mJsonObject.getString("ImageUrl");
                        String pName = mJsonObject.getString("Name");
                        String pPermission = mJsonObject.getString("Permission");

                        String pRelation = mJsonObject.getString("Relation");
                        String pStudentId = mJsonObject.getString("StudentId");
                        mList.add(new Authorised(pID, pImageUrl, pName, pPermission,
                                pRelation, pStudentId));
                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Keeps only top-level elements whose StudentId equals studentId, ignoring case, and flattens
     * their AuthorisedList arrays. If several elements match, their lists are joined in order.
     * studentId must be non-null: a null value throws NullPointerException, which the
     * JSONException handler does not catch.
     */
    public static ArrayList<Authorised> tAuthPResponse(String response, String studentId) {
        ArrayList<Authorised> mList = new ArrayList<Authorised>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);
                for (int t = 0; t < mJsonTopArray.length(); t++) {
                    JSONObject mJsonObject = mJsonTopArray.getJSONObject(t);

                    // Every top-level element needs StudentId even when it is not the one sought,
                    // because a missing key throws before the comparison and ends the search.
                    if (studentId.equalsIgnoreCase(mJsonObject.getString("StudentId"))) {

                        // AuthorisedList is required only on matching elements. Non-matching
                        // elements are never asked for it.
                        JSONArray mJsonTopV_From_Array = mJsonObject.getJSONArray("AuthorisedList");
                        {
                            for (int k = 0; k < mJsonTopV_From_Array.length(); k++) {

                                JSONObject mJsonAuthPObject = mJsonTopV_From_Array.getJSONObject(k);
                                String pID = mJsonAuthPObject.getString("ID");
                                String pImageUrl = mJsonAuthPObject.getString("ImageUrl");
                                String pName = mJsonAuthPObject.getString("Name");
                                String pPermission = mJsonAuthPObject.getString("Permission");

                                String pRelation = mJsonAuthPObject.getString("Relation");
                                String pStudentId = mJsonAuthPObject.getString("StudentId");

                                mList.add(new Authorised(pID, pImageUrl, pName, pPermission,
                                        pRelation, pStudentId));
                            }

                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Reads ClassId with a lowercase d but SectionID in upper case. Keys are matched exactly, so
     * both spellings must match the server's.
     */
    public static ArrayList<AttClassList> attClassListResponse(String response) {
        ArrayList<AttClassList> mList = new ArrayList<AttClassList>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pClassID = mJsonObject.getString("ClassId");
                        String pClassName = mJsonObject.getString("ClassName");
                        String pSectionID = mJsonObject.getString("SectionID");
                        String pSectionName = mJsonObject.getString("SectionName");

                        mList.add(new AttClassList(pClassID, pClassName, pSectionID,
                                pSectionName));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Presence is kept as the server's string. This method does not turn it into a flag or check
     * its values.
     */
    public static ArrayList<AttStudentList> attStudentListResponse(String response) {
        ArrayList<AttStudentList> mList = new ArrayList<AttStudentList>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);

                        String pID = mJsonObject.getString("ID");
                        String pImageUrl = mJsonObject.getString("ImageUrl");
                        String pPresence = mJsonObject.getString("Presence");
                        String pStudentID = mJsonObject.getString("StudentID");
                        String pStudentName = mJsonObject.getString("StudentName");

                        mList.add(new AttStudentList(pID, pImageUrl, pPresence,
                                pStudentID, pStudentName));

                    }

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }
   

    /**
     * One LeaveStuListModel per element with image, name and student id, passed in read order.
     */
    public static ArrayList<LeaveStuListModel> leaveStudentListResponse(String response) {
        ArrayList<LeaveStuListModel> mList = new ArrayList<LeaveStuListModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);
                {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        String pImageUrl = mJsonObject.getString("ImageUrl");
                        String pName = mJsonObject.getString("Name");
                        String pStudentId = mJsonObject.getString("StudentId");
                        mList.add(new LeaveStuListModel(pImageUrl, pName, pStudentId));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Eleven required keys per leave request, passed to LeaveDetailModel in read order. Fdate and
     * Tdate stay raw strings, and their order or validity is not checked.
     */
    public static ArrayList<LeaveDetailModel> leaveDetailResponse(String response) {
        ArrayList<LeaveDetailModel> mList = new ArrayList<LeaveDetailModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);
                {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        String pFdate = mJsonObject.getString("Fdate");
                        String pId = mJsonObject.getString("Id");
                        String pImageUrl = mJsonObject.getString("ImageUrl");
                        String pLeaveDesc = mJsonObject.getString("LeaveDesc");
                        String pName = mJsonObject.getString("Name");
                        String pReason = mJsonObject.getString("Reason");
                        String pReasonId = mJsonObject.getString("ReasonId");
                        String pStatus = mJsonObject.getString("Status");
                        String pStudentId = mJsonObject.getString("StudentId");
                        String pTdate = mJsonObject.getString("Tdate");
                        String pUnApprove = mJsonObject.getString("UnApprove");

                        mList.add(new LeaveDetailModel(pFdate, pId, pImageUrl, pLeaveDesc, pName,
                                pReason, pReasonId, pStatus, pStudentId, pTdate, pUnApprove));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * One LeaveReason(id, reason) per element. Id is read with getString here, while the leave
     * history in tStudentProfileListResponse reads ReasonId with getInt.
     */
    public static ArrayList<LeaveReason> leaveReasonResponse(String response) {
        ArrayList<LeaveReason> mList = new ArrayList<LeaveReason>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);
                {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        String pId = mJsonObject.getString("Id");
                        String pReason = mJsonObject.getString("Reason");
                        mList.add(new LeaveReason(pId, pReason));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Builds each TStudentProfileList through setters, with ID read as an int, and attaches a
     * nested leave history when one is present. The result has one profile per top-level element
     * in response order.
     */
    public static ArrayList<TStudentProfileList> tStudentProfileListResponse(String response) {
        ArrayList<TStudentProfileList> mList = new ArrayList<TStudentProfileList>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);
                for (int i = 0; i < mJsonTopArray.length(); i++) {
                    JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);

                    TStudentProfileList mStudentProfile = new TStudentProfileList();
                    mStudentProfile.setAllergies(mJsonObject.getString("Allergies"));
                    mStudentProfile.setBloodGroup(mJsonObject.getString("BloodGroup"));
                    mStudentProfile.setClassName(mJsonObject.getString("ClassName"));
                    // Several keys differ from the setter names: EmailId, EnrollmentNo, FatherMob,
                    // MotherMob and DayCare feed setters with longer names. The JSON side must
                    // keep these spellings.
                    mStudentProfile.setEmailID(mJsonObject.getString("EmailId"));
                    mStudentProfile.setEnrollmentNumber(mJsonObject.getString("EnrollmentNo"));
                    mStudentProfile.setFatherMobileNumber(mJsonObject.getString("FatherMob"));
                    mStudentProfile.setFatherName(mJsonObject.getString("FatherName"));
                    // getInt throws if ID cannot be read as a number, which drops this profile and
                    // every later one.
                    mStudentProfile.setID(mJsonObject.getInt("ID"));
                    mStudentProfile.setImgUrl(mJsonObject.getString("ImageUrl"));
                    mStudentProfile.setMotherMobileNumber(mJsonObject.getString("MotherMob"));
                    mStudentProfile.setMotherName(mJsonObject.getString("MotherName"));
                    mStudentProfile.setSectionName(mJsonObject.getString("SectionName"));
                    mStudentProfile.setStudentAddress(mJsonObject.getString("StudentAddress"));
                    mStudentProfile.setStudentName(mJsonObject.getString("StudentName"));
                    mStudentProfile.setDayCareName(mJsonObject.getString("DayCare"));
                    mStudentProfile.setFatherImageUrl(mJsonObject.getString("FatherImage"));
                    mStudentProfile.setMotherImageUrl(mJsonObject.getString("MotherImage"));
                    // isNull is true both when LeaveList is absent and when it is JSON null.
                    // Either case skips the history instead of throwing, and the profile is still
                    // added.
                    if (!mJsonObject.isNull("LeaveList")) {
                        JSONArray mJsonTopV_From_Array = mJsonObject.getJSONArray("LeaveList");

                        // An empty LeaveList also leaves setLeaveList uncalled, so such a profile
                        // keeps whatever leave list TStudentProfileList starts with.
                        if (mJsonTopV_From_Array != null && mJsonTopV_From_Array.length() > 0) {
                            ArrayList<LeaveModel> mMessageHistoryList = new ArrayList<LeaveModel>();

                            for (int k = 0; k < mJsonTopV_From_Array.length(); k++) {
                                JSONObject mJsonMessageHistory = mJsonTopV_From_Array.getJSONObject(k);
                                LeaveModel mLeaveModel = new LeaveModel();
                                mLeaveModel.setColor(mJsonMessageHistory.getString("Color"));
                                mLeaveModel.setF_date(mJsonMessageHistory.getString("Fdate"));
                                mLeaveModel.setFinancial_year(mJsonMessageHistory.getString("FinancialYear"));
                                // Id, ReasonId, StatusId and StudentId are read with getInt. A
                                // non-numeric value in any leave entry throws, losing the whole
                                // profile, not just that leave.
                                mLeaveModel.setId(mJsonMessageHistory.getInt("Id"));
                                mLeaveModel.setLeave_description(mJsonMessageHistory.getString("LeaveDesc"));
                                mLeaveModel.setReason(mJsonMessageHistory.getString("Reason"));
                                mLeaveModel.setReason_id(mJsonMessageHistory.getInt("ReasonId"));
                                mLeaveModel.setStatus(mJsonMessageHistory.getString("Status"));
                                mLeaveModel.setStatus_id(mJsonMessageHistory.getInt("StatusId"));
                                mLeaveModel.setStudent_id(mJsonMessageHistory.getInt("StudentId"));
                                mLeaveModel.setTo_date(mJsonMessageHistory.getString("Tdate"));
                                mLeaveModel.setUnapprove(mJsonMessageHistory.getString("UnApprove"));
                                mMessageHistoryList.add(mLeaveModel);
                            }
                            // Set once, after every leave entry has parsed, so a profile never
                            // carries a partly filled history.
                            mStudentProfile.setLeaveList(mMessageHistoryList);
                        }
                    }
                    // Added only after its leave history is complete, so a failure inside the
                    // history loop means this profile is not in the returned list.
                    mList.add(mStudentProfile);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * One ModuleRightModel(id, rightName, status) per element. Status stays a string and is not
     * turned into an on/off flag here.
     */
    public static ArrayList<ModuleRightModel> moduleRightResponse(String response) {
        ArrayList<ModuleRightModel> mList = new ArrayList<ModuleRightModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);
                {
                    for (int i = 0; i < mJsonArray.length(); i++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                        String pId = mJsonObject.getString("ID");
                        String pRightName = mJsonObject.getString("RightName");
                        String pStatus = mJsonObject.getString("Status");
                        mList.add(new ModuleRightModel(pId, pRightName, pStatus));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Flattens the FoodTypeList arrays of every wrapper into DFoodTypeModel(id, item) pairs.
     * mealTypeResponse reads the same structure into MealTypeModel.
     */
    public static ArrayList<DFoodTypeModel> foodTypeResponse(String response) {
        ArrayList<DFoodTypeModel> mList = new ArrayList<DFoodTypeModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonTopArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonTopArray.getJSONObject(t);
                        JSONArray mJsonArray = mJsonTopObject.getJSONArray("FoodTypeList");

                        {
                            for (int k = 0; k < mJsonArray.length(); k++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                                String pId = mJsonObject.getString("ID");
                                String pItem = mJsonObject.getString("Item");
                                mList.add(new DFoodTypeModel(pId, pItem));
                            }
                        }

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Flattens every wrapper's ServeList, passing the Name key as the model's second argument.
     * mealServeResponse reads the same structure into MealServeModel.
     */
    public static ArrayList<DFoodServeModel> serveResponse(String response) {
        ArrayList<DFoodServeModel> mList = new ArrayList<DFoodServeModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonTopArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonTopArray.getJSONObject(t);
                        JSONArray mJsonArray = mJsonTopObject.getJSONArray("ServeList");

                        {
                            for (int k = 0; k < mJsonArray.length(); k++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                                String pId = mJsonObject.getString("ID");
                                String pItem = mJsonObject.getString("Name");
                                mList.add(new DFoodServeModel(pId, pItem));
                            }
                        }

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Flattens every wrapper's StudentList into DStudentInfoModel(id, image, name). A wrapper
     * without StudentList stops parsing.
     */
    public static ArrayList<DStudentInfoModel> fStudentInfoResponse(String response) {
        ArrayList<DStudentInfoModel> mList = new ArrayList<DStudentInfoModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonTopArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonTopArray.getJSONObject(t);
                        JSONArray mJsonArray = mJsonTopObject.getJSONArray("StudentList");

                        {
                            for (int k = 0; k < mJsonArray.length(); k++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                                String pId = mJsonObject.getString("ID");
                                String pImage = mJsonObject.getString("Image");
                                String pName = mJsonObject.getString("Name");
                                mList.add(new DStudentInfoModel(pId, pImage, pName));
                            }
                        }

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Each top-level element is a student with its own TimeList. All students are kept, each with
     * its own in/out records, whereas stInOutInfoResponse returns only the records of one chosen
     * student.
     */
    public static ArrayList<DStTimeInfoModel> studentTimeInfoResponse(String response) {
        ArrayList<DStTimeInfoModel> mList = new ArrayList<DStTimeInfoModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pId = mJsonObject.getString("ID");
                        String pImage = mJsonObject.getString("Image");
                        String pName = mJsonObject.getString("Name");

                        {
                            // TimeList is required for every student. An empty array gives a
                            // student with an empty record list, not an error.
                            JSONArray mJsonTopV_From_Array = mJsonObject.getJSONArray("TimeList");
                            // A new list per student, so records never carry over from one student
                            // to the next.
                            ArrayList<DstInOutInfoModel> mInOutList = new ArrayList<DstInOutInfoModel>();
                            {
                                for (int i = 0; i < mJsonTopV_From_Array.length(); i++) {
                                    JSONObject mJsonTimeObject = mJsonTopV_From_Array.getJSONObject(i);
                                    String pRelation = mJsonTimeObject.getString("Relation");
                                    String pTime = mJsonTimeObject.getString("Time");
                                    String pTimeZone = mJsonTimeObject.getString("TimeZone");
                                    mInOutList.add(new DstInOutInfoModel(
                                            pRelation, pTime, pTimeZone));
                                }
                            }
                            // Added only after its TimeList has been read in full. A bad time
                            // entry therefore drops this student and all later ones.
                            mList.add(new DStTimeInfoModel(pId, pImage, pName, mInOutList));

                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Returns the AuthList entries of every element whose ID matches id, ignoring case. A null id
     * matches nothing, because equalsIgnoreCase(null) returns false, so the result is empty.
     */
    public static ArrayList<DStAuthInfoModel> stAuthInfoResponse(String response, String id) {
        ArrayList<DStAuthInfoModel> mList = new ArrayList<DStAuthInfoModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);
                {
                    for (int i = 0; i < mJsonTopArray.length(); i++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);
                        if (mJsonObject.getString("ID").equalsIgnoreCase(id)) {

                            JSONArray mJsonV_From_Array = mJsonObject.getJSONArray("AuthList");
                            {
                                for (int k = 0; k < mJsonV_From_Array.length(); k++) {
                                    JSONObject mJsonAuthObject = mJsonV_From_Array.getJSONObject(k);

                                    String pName = mJsonAuthObject.getString("Name");
                                    String pRelation = mJsonAuthObject.getString("Relation");

                                    mList.add(new DStAuthInfoModel(
                                            pName, pRelation));
                                }
                            }

                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Returns the TimeList records of every element whose ID matches id, ignoring case, in the
     * same form studentTimeInfoResponse builds per student. With no match, or a null id, the list
     * is empty.
     */
    public static ArrayList<DstInOutInfoModel> stInOutInfoResponse(String response, String id) {
        ArrayList<DstInOutInfoModel> mList = new ArrayList<DstInOutInfoModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int i = 0; i < mJsonTopArray.length(); i++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);
                        if (mJsonObject.getString("ID").equalsIgnoreCase(id)) {
                            JSONArray mJsonV_From_Array = mJsonObject.getJSONArray("TimeList");
                            {
                                for (int i1 = 0; i1 < mJsonV_From_Array.length(); i1++) {
                                    JSONObject mJsonTimeObject = mJsonV_From_Array.getJSONObject(i1);

                                    String pRelation = mJsonTimeObject.getString("Relation");
                                    String pTime = mJsonTimeObject.getString("Time");
                                    String pTimeZone = mJsonTimeObject.getString("TimeZone");

                                    mList.add(new DstInOutInfoModel(
                                            pRelation, pTime, pTimeZone));
                                }
                            }

                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * One DStNapInfoModel(id, image, name) per element. No nap times are read here.
     */
    public static ArrayList<DStNapInfoModel> studentNapInfoResponse(String response) {
        ArrayList<DStNapInfoModel> mList = new ArrayList<DStNapInfoModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pId = mJsonObject.getString("ID");
                        String pImage = mJsonObject.getString("Image");
                        String pName = mJsonObject.getString("Name");

                        mList.add(new DStNapInfoModel(pId, pImage, pName));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * For each student, builds two sub-lists, the available reasons and the used items. Both
     * arrays are required. They are passed with the cloth count and used count to DiaperInfoModel.
     */
    public static ArrayList<DiaperInfoModel> diaperInfoResponse(String response) {
        ArrayList<DiaperInfoModel> mList = new ArrayList<DiaperInfoModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);
                {
                    for (int i = 0; i < mJsonTopArray.length(); i++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);

                        String pStudentId = mJsonObject.getString("StudentId");
                        String pStudentName = mJsonObject.getString("StudentName");
                        // ClothCount and ClothUsed are kept as strings. No arithmetic or
                        // comparison between them is done here.
                        String pStockClothCount = mJsonObject.getString("ClothCount");
                        String pDiaperUsed = mJsonObject.getString("ClothUsed");

                        JSONArray mJsonV_From_Array = mJsonObject.getJSONArray("Reason");
                        // A new reason list per student, so each model owns its own list.
                        ArrayList<DiaperReasonModel> mReasonList = new ArrayList<DiaperReasonModel>();
                        {
                            for (int k = 0; k < mJsonV_From_Array.length(); k++) {
                                JSONObject mJsonReasonObject = mJsonV_From_Array.getJSONObject(k);

                                String pId = mJsonReasonObject.getString("ID");
                                String pName = mJsonReasonObject.getString("Name");


                                mReasonList.add(new DiaperReasonModel(
                                        pId, pName));
                            }
                        }

                        // UsedItem is read after Reason. If it is missing, the student's
                        // already-parsed reasons are discarded together with the student.
                        JSONArray mJsonUsedItemArray = mJsonObject.getJSONArray("UsedItem");
                        ArrayList<DiaperUsedInfoModel> mUsedList = new ArrayList<DiaperUsedInfoModel>();
                        {
                            for (int k = 0; k < mJsonUsedItemArray.length(); k++) {
                                JSONObject mJsonUsedObject = mJsonUsedItemArray.getJSONObject(k);

                                String pId = mJsonUsedObject.getString("ID");
                                String pReason = mJsonUsedObject.getString("Reason");
                                String pTime = mJsonUsedObject.getString("Time");

                                mUsedList.add(new DiaperUsedInfoModel(
                                        pId, pReason, pTime));
                            }
                        }

                        mList.add(new DiaperInfoModel(pStudentId, pStudentName,
                                pStockClothCount, pDiaperUsed, mReasonList, mUsedList));

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * One DParentTiming(message, period) per element. Period stays the server's string.
     */
    public static ArrayList<DParentTiming> pTimingInfoResponse(String response) {
        ArrayList<DParentTiming> mList = new ArrayList<DParentTiming>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pMessage = mJsonObject.getString("Message");
                        String pPeriod = mJsonObject.getString("Period");

                        mList.add(new DParentTiming(pMessage, pPeriod));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Keeps only the Message of each element, one DParentFood per message.
     */
    public static ArrayList<DParentFood> pFoodInfoResponse(String response) {
        ArrayList<DParentFood> mList = new ArrayList<DParentFood>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pMessage = mJsonObject.getString("Message");

                        mList.add(new DParentFood(pMessage));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Gives each message a color from a five-entry palette. The index advances while below 4 and
     * then resets, so seven entries use indices 0, 1, 2, 3, 4, 0, 1.
     */
    public static ArrayList<DParentDiaper> pDiaperInfoResponse(String response) {
        ArrayList<DParentDiaper> mList = new ArrayList<DParentDiaper>();
        String[] diaperTimeColor = {"#82608c", "#42c5a9", "#34495e", "#e4746b", "#BA9929"};
        int i = 0;
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pMessage = mJsonObject.getString("Message");
                        mList.add(new DParentDiaper(pMessage, diaperTimeColor[i]));

                        // Wrap bound 4 is the last index of the five-color palette. Changing the
                        // palette's length requires the same change here.
                        if (i < 4)
                            i++;
                        else {
                            i = 0;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Same cycling scheme as pDiaperInfoResponse, but with its own five-entry palette. The first
     * message of every call gets the first color.
     */
    public static ArrayList<DParentNap> pNapInfoResponse(String response) {
        ArrayList<DParentNap> mList = new ArrayList<DParentNap>();
        String[] pNapTimeColor = {"#BF495E", "#D9C359", "#197fd5", "#468C5F", "#806569"};
        int i = 0;
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pMessage = mJsonObject.getString("Message");

                        mList.add(new DParentNap(pMessage, pNapTimeColor[i]));

                        if (i < 4)
                            i++;
                        else {
                            i = 0;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Uses the same palette as pDiaperInfoResponse and restarts the index per call. Each history
     * item gets its date, message and the color at position n mod 5.
     */
    public static ArrayList<DParentDiaperHistory> pDiaperHistoryInfoResponse(String response) {
        ArrayList<DParentDiaperHistory> mList = new ArrayList<DParentDiaperHistory>();
        String[] diaperTimeColor = {"#82608c", "#42c5a9", "#34495e", "#e4746b", "#BA9929"};
        int i = 0;
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pDate = mJsonObject.getString("Date");
                        String pMessage = mJsonObject.getString("Message");

                        mList.add(new DParentDiaperHistory(pDate, pMessage, diaperTimeColor[i]));

                        if (i < 4)
                            i++;
                        else {
                            i = 0;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * One DParentTimingHistory(date, message, period) per element. Date and Period are passed
     * through as strings.
     */
    public static ArrayList<DParentTimingHistory> pTimingHistoryInfoResponse(String response) {
        ArrayList<DParentTimingHistory> mList = new ArrayList<DParentTimingHistory>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pDate = mJsonObject.getString("Date");
                        String pMessage = mJsonObject.getString("Message");
                        String pPeriod = mJsonObject.getString("Period");

                        mList.add(new DParentTimingHistory(pDate, pMessage, pPeriod));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * One DParentFoodHistory(date, message) per element. No color is assigned, unlike the diaper
     * and nap histories.
     */
    public static ArrayList<DParentFoodHistory> pFoodHistoryInfoResponse(String response) {
        ArrayList<DParentFoodHistory> mList = new ArrayList<DParentFoodHistory>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pDate = mJsonObject.getString("Date");
                        String pMessage = mJsonObject.getString("Message");

                        mList.add(new DParentFoodHistory(pDate, pMessage));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Cycles through the nap palette exactly as pNapInfoResponse does, adding the Date of each
     * element.
     */
    public static ArrayList<DParentNapHistory> pNapHistoryInfoResponse(String response) {
        ArrayList<DParentNapHistory> mList = new ArrayList<DParentNapHistory>();
        String[] pNapTimeColor = {"#BF495E", "#D9C359", "#197fd5", "#468C5F", "#806569"};
        int i = 0;
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pDate = mJsonObject.getString("Date");
                        String pMessage = mJsonObject.getString("Message");

                        mList.add(new DParentNapHistory(pDate, pMessage, pNapTimeColor[i]));

                        if (i < 4)
                            i++;
                        else {
                            i = 0;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * One ClassDetails(id, className) per element, in response order.
     */
    public static ArrayList<ClassDetails> classDetailsResponse(String response) {
        ArrayList<ClassDetails> mList = new ArrayList<ClassDetails>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pId = mJsonObject.getString("ID");
                        String pClassName = mJsonObject.getString("ClassName");

                        mList.add(new ClassDetails(pId, pClassName));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Reads the same Count and Name keys as nStatsResponse, but a null response returns an empty
     * list here instead of a placeholder entry.
     */
    public static ArrayList<NotificationStatusModel> notificationStatusResponse(String response) {
        ArrayList<NotificationStatusModel> mList = new ArrayList<NotificationStatusModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);
                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pCount = mJsonObject.getString("Count");
                        String pName = mJsonObject.getString("Name");

                        mList.add(new NotificationStatusModel(pCount, pName));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Builds one FeedbackReviewModel per top-level element from three required arrays: Communique,
     * Feedback and Homework. They are not flattened, so each model keeps its own three lists.
     */
    public static ArrayList<FeedbackReviewModel> feedbackReviewResponse(String response) {
        ArrayList<FeedbackReviewModel> mList = new ArrayList<FeedbackReviewModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);
                {
                    for (int i = 0; i < mJsonTopArray.length(); i++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);

                        {
                            // Communique is read first. If it is missing, the whole element, and
                            // every later one, is dropped before any of its lists are built.
                            JSONArray mJsonV_From_Array = mJsonObject.getJSONArray("Communique");
                            ArrayList<FeedbackReviewCommModel> mCommList = new ArrayList<FeedbackReviewCommModel>();

                            {
                                for (int k = 0; k < mJsonV_From_Array.length(); k++) {
                                    JSONObject mJsonCommObj = mJsonV_From_Array.getJSONObject(k);
                                    String pApprove = mJsonCommObj.getString("Approve");
                                    String pId = mJsonCommObj.getString("ID");
                                    String pMessage = mJsonCommObj.getString("Message");
                                    String pMsgDate = mJsonCommObj.getString("MessageDate");

                                    String pStudentId = mJsonCommObj.getString("StudentId");
                                    String pStudName = mJsonCommObj.getString("StudentName");
                                    String pSubject = mJsonCommObj.getString("Subject");
                                    String pTeacherName = mJsonCommObj.getString("TeacherName");


                                    mCommList.add(new FeedbackReviewCommModel(
                                            pApprove, pId, pMessage, pMsgDate,
                                            pStudentId, pStudName, pSubject, pTeacherName));
                                }
                            }

                            // Feedback entries use StudentID in upper case, while Communique
                            // entries use StudentId. Each key must match its array's spelling.
                            JSONArray mJsonFeedbackArray = mJsonObject.getJSONArray("Feedback");
                            ArrayList<FeedbackReviewFeedbackModel> mFeedbackList = new ArrayList<FeedbackReviewFeedbackModel>();

                            {
                                for (int k = 0; k < mJsonFeedbackArray.length(); k++) {
                                    JSONObject mJsonObject1 = mJsonFeedbackArray.getJSONObject(k);
                                    String pApprove = mJsonObject1.getString("Approve");
                                    String pCreatedDate = mJsonObject1.getString("CreatedDate");
                                    String pEmpName = mJsonObject1.getString("EmployeeName");
                                    String pFeedback = mJsonObject1.getString("Feedback");

                                    String pFeedbackName = mJsonObject1.getString("FeedbackName");
                                    String pId = mJsonObject1.getString("ID");
                                    String pModule = mJsonObject1.getString("Module");
                                    String pStudentId = mJsonObject1.getString("StudentID");

                                    String pStudName = mJsonObject1.getString("StudentName");


                                    mFeedbackList.add(new FeedbackReviewFeedbackModel(
                                            pApprove, pCreatedDate, pEmpName, pFeedback, pFeedbackName,
                                            pId, pModule, pStudentId, pStudName));
                                }
                            }

                            // Homework is required even when empty. A missing Homework array drops
                            // the element even though its other two lists were already built.
                            JSONArray mJsonHomeworkArray = mJsonObject.getJSONArray("Homework");
                            ArrayList<FeedbackReviewHomeModel> mHomeworkList = new ArrayList<FeedbackReviewHomeModel>();

                            {
                                for (int k = 0; k < mJsonHomeworkArray.length(); k++) {
                                    JSONObject mJsonObject1 = mJsonHomeworkArray.getJSONObject(k);
                                    String pApprove = mJsonObject1.getString("Approve");
                                    String pClassId = mJsonObject1.getString("ClassId");
                                    String pClassName = mJsonObject1.getString("ClassName");
                                    String pHomeWork = mJsonObject1.getString("HomeWork");

                                    String pHomeWorkDate = mJsonObject1.getString("HomeWorkDate");
                                    String pId = mJsonObject1.getString("ID");

                                    String pSubject = mJsonObject1.getString("Subject");


                                    mHomeworkList.add(new FeedbackReviewHomeModel(
                                            pApprove, pClassId, pClassName, pHomeWork, pHomeWorkDate,
                                            pId, pSubject));
                                }
                            }
                            // The constructor takes homework first, then communiqués, then
                            // feedback, which is not the order in which they are parsed.
                            mList.add(new FeedbackReviewModel(mHomeworkList, mCommList, mFeedbackList));

                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * One NotificationModel(name, imageUrl, nid) per element. NID stays a string.
     */
    public static ArrayList<NotificationModel> notificationTypeListResponse(String response) {
        ArrayList<NotificationModel> mList = new ArrayList<NotificationModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);
                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pName = mJsonObject.getString("Name");
                        String pImageUrl = mJsonObject.getString("ImageUrl");
                        String pNId = mJsonObject.getString("NID");

                        mList.add(new NotificationModel(pName, pImageUrl, pNId));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Same structure and keys as foodTypeResponse (wrappers with FoodTypeList), producing
     * MealTypeModel instead.
     */
    public static ArrayList<MealTypeModel> mealTypeResponse(String response) {
        ArrayList<MealTypeModel> mList = new ArrayList<MealTypeModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonTopArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonTopArray.getJSONObject(t);
                        JSONArray mJsonArray = mJsonTopObject.getJSONArray("FoodTypeList");

                        {
                            for (int k = 0; k < mJsonArray.length(); k++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                                String pId = mJsonObject.getString("ID");
                                String pItem = mJsonObject.getString("Item");
                                mList.add(new MealTypeModel(pId, pItem));
                            }
                        }

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Same structure as serveResponse: flattens every wrapper's ServeList, passing Name as the
     * second argument.
     */
    public static ArrayList<MealServeModel> mealServeResponse(String response) {
        ArrayList<MealServeModel> mList = new ArrayList<MealServeModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonTopArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonTopArray.getJSONObject(t);
                        JSONArray mJsonArray = mJsonTopObject.getJSONArray("ServeList");

                        {
                            for (int k = 0; k < mJsonArray.length(); k++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                                String pId = mJsonObject.getString("ID");
                                String pItem = mJsonObject.getString("Name");
                                mList.add(new MealServeModel(pId, pItem));
                            }
                        }

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Flattens every wrapper's StudentList, reading class and section details as well as id, image
     * and name. All eight keys are required per student.
     */
    public static ArrayList<MealStudentInfoModel> mealStudentInfoResponse(String response) {
        ArrayList<MealStudentInfoModel> mList = new ArrayList<MealStudentInfoModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int t = 0; t < mJsonTopArray.length(); t++) {
                        JSONObject mJsonTopObject = mJsonTopArray.getJSONObject(t);
                        JSONArray mJsonArray = mJsonTopObject.getJSONArray("StudentList");

                        {
                            for (int k = 0; k < mJsonArray.length(); k++) {
                                JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                                String pId = mJsonObject.getString("ID");
                                String pImage = mJsonObject.getString("Image");
                                String pName = mJsonObject.getString("Name");
                                String pClassId = mJsonObject.getString("ClassId");

                                String pClassName = mJsonObject.getString("ClassName");
                                String pClassSection = mJsonObject.getString("ClassSection");
                                String pSectionId = mJsonObject.getString("SectionId");
                                // The key is sectionName with a lowercase s, unlike SectionId just
                                // above. Keys match exactly.
                                String pSectionName = mJsonObject.getString("sectionName");

                                mList.add(new MealStudentInfoModel(pId, pImage, pName,
                                        pClassId, pClassName, pClassSection, pSectionId, pSectionName));
                            }
                        }

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * Keeps only each element's Message, one SParentMealModel per message, with no color.
     */
    public static ArrayList<SParentMealModel> pMealInfoResponse(String response) {
        ArrayList<SParentMealModel> mList = new ArrayList<SParentMealModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pMessage = mJsonObject.getString("Message");

                        mList.add(new SParentMealModel(pMessage));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * One SParentMealHistoryModel(date, message) per element, both passed through as strings.
     */
    public static ArrayList<SParentMealHistoryModel> pMealHistoryInfoResponse(String response) {
        ArrayList<SParentMealHistoryModel> mList = new ArrayList<SParentMealHistoryModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pDate = mJsonObject.getString("Date");
                        String pMessage = mJsonObject.getString("Message");

                        mList.add(new SParentMealHistoryModel(pDate, pMessage));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Gives each planner item a color from a five-entry palette, cycling 0 to 4 and back to 0 as
     * in the diaper and nap parsers.
     */
    public static ArrayList<PlannerModel> plannerDetailResponse(String response) {
        ArrayList<PlannerModel> mList = new ArrayList<PlannerModel>();
        String[] pPlannerTimeColor = {"#c5ffa6", "#a3e5ff", "#debceb", "#f5cedf", "#f5918b"};
        int i = 0;
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pClassName = mJsonObject.getString("ClassName");
                        String pName = mJsonObject.getString("Name");

                        String pType = mJsonObject.getString("Type");
                        String pUrl = mJsonObject.getString("Url");


                        // ClassName is read first but passed last. The PlannerModel constructor
                        // expects name, type, url, color, className.
                        mList.add(new PlannerModel(pName, pType, pUrl,
                                pPlannerTimeColor[i], pClassName));

                        // Wraps after the fifth color, so the sixth item gets the same color as
                        // the first.
                        if (i < 4)
                            i++;
                        else {
                            i = 0;
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * One CommMsgSaveModel(image, stuId, stuName) per element. These are the same three keys
     * tStudentListResponse reads.
     */
    public static ArrayList<CommMsgSaveModel> commMsgSaveStudentListResponse(String response) {
        ArrayList<CommMsgSaveModel> mList = new ArrayList<CommMsgSaveModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pImage = mJsonObject.getString("Image");
                        String pStuID = mJsonObject.getString("StuID");

                        String pStuName = mJsonObject.getString("StuName");


                        mList.add(new CommMsgSaveModel(pImage, pStuID, pStuName));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Reads the Section and Subject keys into section and subject names. Each TClassListModel
     * holds only display names, not ids.
     */
    public static ArrayList<TClassListModel> tClassListResponse(String response) {
        ArrayList<TClassListModel> mList = new ArrayList<TClassListModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pClass = mJsonObject.getString("Class");
                        String pSectionName = mJsonObject.getString("Section");
                        String pSubjectName = mJsonObject.getString("Subject");


                        mList.add(new TClassListModel(pClass, pSectionName, pSubjectName));

                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Flattens every wrapper's Datelist, spelled with a lowercase l, into CalendarMonthModel(date,
     * monthUrl) pairs.
     */
    public static ArrayList<CalendarMonthModel> calendarMonthResponse(String response) {
        ArrayList<CalendarMonthModel> mList = new ArrayList<CalendarMonthModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int i = 0; i < mJsonTopArray.length(); i++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);

                        {
                            JSONArray mJsonV_From_Array = mJsonObject.getJSONArray("Datelist");
                            {
                                for (int k = 0; k < mJsonV_From_Array.length(); k++) {
                                    JSONObject mJsonV_From_Object = mJsonV_From_Array.getJSONObject(k);
                                    String pDate = mJsonV_From_Object.getString("Date");
                                    String pUrl = mJsonV_From_Object.getString("MonthUrl");

                                    mList.add(new CalendarMonthModel(pDate, pUrl));
                                }
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Flattens every wrapper's objNotification array into CalendarModel objects with eight
     * required keys. Color and the date fields stay raw strings.
     */
    public static ArrayList<CalendarModel> calendarDataResponse(String response) {
        ArrayList<CalendarModel> mList = new ArrayList<CalendarModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int i = 0; i < mJsonTopArray.length(); i++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);

                        {
                            JSONArray mJsonV_From_Array = mJsonObject.getJSONArray("objNotification");
                            {
                                for (int k = 0; k < mJsonV_From_Array.length(); k++) {
                                    JSONObject mJsonV_From_Object = mJsonV_From_Array.getJSONObject(k);
                                    String pCalendarDate = mJsonV_From_Object.getString("CalendarDate");
                                    String pColor = mJsonV_From_Object.getString("Color");
                                    String pDescription = mJsonV_From_Object.getString("Description");
                                    String pFDate = mJsonV_From_Object.getString("FDate");

                                    String pImageName = mJsonV_From_Object.getString("ImageName");
                                    String pNotifyDate = mJsonV_From_Object.getString("NotifyDate");
                                    String pNotifyName = mJsonV_From_Object.getString("NotifyName");
                                    String pTitle = mJsonV_From_Object.getString("Title");

                                    mList.add(new CalendarModel(pCalendarDate, pColor, pDescription,
                                            pFDate, pImageName, pNotifyDate, pNotifyName, pTitle));
                                }
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Keeps an entry only if all three tests pass. Its Type is School or Both, ignoring case. At
     * least one of Name, Email or Phone is non-empty. Its Header is not ImgUrl, Facebook or
     * Weburl. For example, Type "both" with only Phone set and Header "Office" is kept, while the
     * same entry with Header "weburl" is dropped.
     */
    public static ArrayList<DynamicStudentInfoModel> dynamicStudentSchoolInfoResponse(String response) {
        ArrayList<DynamicStudentInfoModel> mList = new ArrayList<DynamicStudentInfoModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject1 = mJsonArray.getJSONObject(k);
                        String H_Header = mJsonObject1.getString("Header");
                        String H_Name = mJsonObject1.getString("Name");
                        String H_Email = mJsonObject1.getString("Email");
                        String H_Phone = mJsonObject1.getString("Phone");

                        String pType = mJsonObject1.getString("Type");

                        // Type is compared ignoring case, so "SCHOOL" and "school" both pass. Any
                        // other value, including an empty string, drops the entry.
                        if (pType.equalsIgnoreCase("School") || pType.equalsIgnoreCase("Both")){
                                // Comparing with "" by equalsIgnoreCase is an emptiness test. An
                                // entry whose three values are all empty strings fails here and is
                                // skipped.
                                if (!H_Name.equalsIgnoreCase("") || !H_Phone.equalsIgnoreCase("") ||
                                !H_Email.equalsIgnoreCase("")){

                            // These three headers are left out of this list whatever their values.
                            if (!H_Header.equalsIgnoreCase("ImgUrl") && !H_Header.equalsIgnoreCase("Facebook")
                                    && !H_Header.equalsIgnoreCase("Weburl")) {

                                mList.add(new DynamicStudentInfoModel(H_Header, H_Name, H_Email, H_Phone));
                            }
                        }

                      }  }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Like the school variant, but for Type Personal or Both. It also carries Image and
     * TeacherInfoStatus. An entry with Name, Email and Phone all empty and Header
     * "Allergies/Phobia" is still kept, while any other empty entry is dropped.
     */
    public static ArrayList<DynamicStudentPInfoModel> dynamicStudentPersonalInfoResponse(String response) {
        ArrayList<DynamicStudentPInfoModel> mList = new ArrayList<DynamicStudentPInfoModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject1 = mJsonArray.getJSONObject(k);
                        String H_Header = mJsonObject1.getString("Header");
                        String H_Name = mJsonObject1.getString("Name");
                        String H_Email = mJsonObject1.getString("Email");
                        String H_Phone = mJsonObject1.getString("Phone");

                        String pImage = mJsonObject1.getString("Image");
                        String pTeacherInfoStatus = mJsonObject1.getString("TeacherInfoStatus");

                        String pType = mJsonObject1.getString("Type");

                        // Type School alone never reaches the lists built here. Both appears in
                        // both the school and the personal results.
                        if (pType.equalsIgnoreCase("Personal") || pType.equalsIgnoreCase("Both")) {
                            if (!H_Name.equalsIgnoreCase("")|| !H_Phone.equalsIgnoreCase("")||
                                    !H_Email.equalsIgnoreCase("") ) {

                                // Entries with at least one value are kept unless their Header is
                                // ImgUrl, Facebook or Weburl, ignoring case.
                                if ( !H_Header.equalsIgnoreCase("ImgUrl") && !H_Header.equalsIgnoreCase("Facebook")
                                        && !H_Header.equalsIgnoreCase("Weburl")) {

                                    mList.add(new DynamicStudentPInfoModel(H_Header, H_Name, H_Email, H_Phone,
                                            pImage, pTeacherInfoStatus));
                                }
                                } else {
                                  // entries without any value are kept only for the allergies header
                                  if (H_Header.equalsIgnoreCase("Allergies/Phobia")
                                     && !H_Header.equalsIgnoreCase("ImgUrl") && !H_Header.equalsIgnoreCase("Facebook")
                                      && !H_Header.equalsIgnoreCase("Weburl")) {

                                   mList.add(new DynamicStudentPInfoModel(H_Header, H_Name, H_Email, H_Phone,
                                            pImage, pTeacherInfoStatus));
                                 }      }

                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Applies the value and header filters of the school variant but has no Type test, so every
     * entry with a value and an allowed header is kept.
     */
    public static ArrayList<DynamicTeacherInfoModel> dynamicTeacherInfoResponse(String response) {
        ArrayList<DynamicTeacherInfoModel> mList = new ArrayList<DynamicTeacherInfoModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject1 = mJsonArray.getJSONObject(k);
                        String H_Header = mJsonObject1.getString("Header");
                        String H_Name = mJsonObject1.getString("Name");
                        String H_Email = mJsonObject1.getString("Email");
                        String H_Phone = mJsonObject1.getString("Phone");

                        if (!H_Name.equalsIgnoreCase("") || !H_Phone.equalsIgnoreCase("") ||
                                !H_Email.equalsIgnoreCase("")) {

                            if (!H_Header.equalsIgnoreCase("ImgUrl") && !H_Header.equalsIgnoreCase("Facebook")
                                    && !H_Header.equalsIgnoreCase("Weburl")) {

                                mList.add(new DynamicTeacherInfoModel(H_Header, H_Name, H_Email, H_Phone));
                            }}
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Flattens every wrapper's MDetail array into FeeModel(month, status) pairs. Status stays a
     * string.
     */
    public static ArrayList<FeeModel> feeMonthListInfoResponse(String response) {
        ArrayList<FeeModel> mList = new ArrayList<FeeModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int i = 0; i < mJsonTopArray.length(); i++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);

                        {
                            JSONArray mJsonV_From_Array = mJsonObject.getJSONArray("MDetail");
                            {
                                for (int k = 0; k < mJsonV_From_Array.length(); k++) {
                                    JSONObject mJsonV_From_Object = mJsonV_From_Array.getJSONObject(k);
                                    String pMonth = mJsonV_From_Object.getString("Month");
                                    String pStatus = mJsonV_From_Object.getString("Status");

                                    mList.add(new FeeModel(pMonth, pStatus));
                                }
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Flattens every wrapper's FeeHeadDtl entries. The label key is read as "Lable", exactly as
     * spelled here, and Amount stays a string with no summing.
     */
    public static ArrayList<FeeTopDetailModel> feeDetailTopInfoResponse(String response) {
        ArrayList<FeeTopDetailModel> mList = new ArrayList<FeeTopDetailModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int i = 0; i < mJsonTopArray.length(); i++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);

                        {
                            JSONArray mJsonV_From_Array = mJsonObject.getJSONArray("FeeHeadDtl");
                            {
                                for (int k = 0; k < mJsonV_From_Array.length(); k++) {
                                    JSONObject mJsonV_From_Object = mJsonV_From_Array.getJSONObject(k);
                                    String pAmount = mJsonV_From_Object.getString("Amount");
                                    String pLabel = mJsonV_From_Object.getString("Lable");

                                    mList.add(new FeeTopDetailModel(pAmount, pLabel));
                                }
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Same pattern as the top section, reading FeeMiddleDtl with the same Amount and "Lable" keys.
     */
    public static ArrayList<FeeMiddleDetailModel> feeDetailMiddleInfoResponse(String response) {
        ArrayList<FeeMiddleDetailModel> mList = new ArrayList<FeeMiddleDetailModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int i = 0; i < mJsonTopArray.length(); i++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);

                        {
                            JSONArray mJsonV_From_Array = mJsonObject.getJSONArray("FeeMiddleDtl");
                            {
                                for (int k = 0; k < mJsonV_From_Array.length(); k++) {
                                    JSONObject mJsonV_From_Object = mJsonV_From_Array.getJSONObject(k);
                                    String pAmount = mJsonV_From_Object.getString("Amount");
                                    String pLabel = mJsonV_From_Object.getString("Lable");

                                    mList.add(new FeeMiddleDetailModel(pAmount, pLabel));
                                }
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * Same pattern, reading FeeBottomDtl. The three fee-detail methods can be given one response
     * and each picks out its own array.
     */
    public static ArrayList<FeeBottomDetailModel> feeDetailBottomInfoResponse(String response) {
        ArrayList<FeeBottomDetailModel> mList = new ArrayList<FeeBottomDetailModel>();
        try {
            if (response != null) {
                JSONArray mJsonTopArray = new JSONArray(response);

                {
                    for (int i = 0; i < mJsonTopArray.length(); i++) {
                        JSONObject mJsonObject = mJsonTopArray.getJSONObject(i);

                        {
                            JSONArray mJsonV_From_Array = mJsonObject.getJSONArray("FeeBottomDtl");
                            {
                                for (int k = 0; k < mJsonV_From_Array.length(); k++) {
                                    JSONObject mJsonV_From_Object = mJsonV_From_Array.getJSONObject(k);
                                    String pAmount = mJsonV_From_Object.getString("Amount");
                                    String pLabel = mJsonV_From_Object.getString("Lable");

                                    mList.add(new FeeBottomDetailModel(pAmount, pLabel));
                                }
                            }
                        }
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * One ClassTeacherInfo(image, name, phone, email) per element. Email is read after Phone, and
     * both are passed in that order.
     */
    public static ArrayList<ClassTeacherInfo> classTeacherInfoResponse(String response) {
        ArrayList<ClassTeacherInfo> mList = new ArrayList<ClassTeacherInfo>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pImage = mJsonObject.getString("Image");
                        String pName = mJsonObject.getString("Name");

                        String pPhone = mJsonObject.getString("Phone");
                        String pEmail = mJsonObject.getString("Email");


                        mList.add(new ClassTeacherInfo(pImage, pName, pPhone,
                                pEmail));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mList;
    }

    /**
     * One StClassListModel per element with class name and id, section name and id, and
     * ClassStyle, passed in read order.
     */
    public static ArrayList<StClassListModel> stClassListResponse(String response) {
        ArrayList<StClassListModel> mList = new ArrayList<StClassListModel>();
        try {
            if (response != null) {
                JSONArray mJsonArray = new JSONArray(response);

                {
                    for (int k = 0; k < mJsonArray.length(); k++) {
                        JSONObject mJsonObject = mJsonArray.getJSONObject(k);
                        String pCName = mJsonObject.getString("ClassName");
                        String pCId = mJsonObject.getString("ClassId");

                        String pSName = mJsonObject.getString("SectionName");
                        String pSId = mJsonObject.getString("SectionId");
                        String pClassStyle = mJsonObject.getString("ClassStyle");


                        mList.add(new StClassListModel(pCName, pCId,
                                pSName, pSId, pClassStyle));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mList;
    }


}
