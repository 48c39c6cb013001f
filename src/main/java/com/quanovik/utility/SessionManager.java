/*
 * Keeps login state and profile values for student, teacher and driver sign-ins, plus the picked
 * city and school, notification and app-update strings, the FCM token and several cached lists,
 * all in one preferences file. Scalar create and save methods write fixed keys, and getters read
 * them back with null defaults (an empty string and 0 for the FCM pair), so a getter called before
 * its writer returns null rather than failing. List caches go through Gson: each list becomes one
 * JSON array string, and reading parses it into an array and copies that into a new ArrayList.
 * logoutUser and clear_data remove every key at once, including the FCM token and the school
 * picks.
 */
package com.quanovik.utility;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quanovik.activity.RegisterOneActivity;
import com.quanovik.model.Alert;
import com.quanovik.model.Child;
import com.quanovik.model.IntelliSession;
import com.quanovik.model.ModuleRightModel;
import com.quanovik.model.NList;
import com.quanovik.model.NStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps one private SharedPreferences file, "QuanoVikPref", for every role: student, teacher,
 * driver, school picker, FCM and cached lists. Every write ends in commit(), so it is on disk
 * before the method returns.
 */
public class SessionManager {

    /**
     * Both createTeacherInfo and createLoginSession set this same flag, so isLoggedIn turns true
     * after either sign-in and cannot by itself tell a teacher from a student; KEY_USERTYPE is
     * written only on the teacher path.
     */
    private static final String IS_LOGIN = "IsLoggedIn";
    /**
     * Driver sign-in has its own flag, so a driver flag and IS_LOGIN can both read true at the
     * same time.
     */
    private static final String IS_DRIVERlOGIN = "IsDriverLoggedIn";
    private static final String IS_NOTIFICATIONACTIVE="active";
    private static final String APPUPDATESTATUS="status";
    private static final String APPUPDATENDATE="negDate";
    /**
     * Stored with putInt, unlike the string keys, so it has to be read back with getInt.
     */
    private static final String FCM_APP_VERSION = "fcmAppVersion";

    /**
     * The string values, not the constant names, are the keys on disk; changing a value leaves
     * data saved under the old key unreachable for existing installs.
     */
    public static final String KEY_NLIST = "nlist_data";
    public static final String KEY_NSTAT = "nstat_data";
    public static final String KEY_CHILDARRAYLIST = "student_data";
    public static final String KEY_ALERTLIST = "alertListData";
    private static final String PREF_NAME = "QuanoVikPref";
    public static final String KEY_MODULE_RIGHT = "module_right";
    public static final String C_ID = "city_id";
    public static final String SC_ID = "schoolId";
    public static final String SC_Name = "schoolName";
    public static final String SBRANCH_ID = "branchId";
    public static final String SBRANCH_NAME = "branchName";
    public static final String FCM_REG_ID = "fcm_regId";
    public static final String KEY_TEACHERBID = "teacher_bId";
    public static final String KEY_TEACHERID = "teacher_id";
    public static final String KEY_TEACHERNAME = "teacher_name";
    /**
     * Differs from SC_ID ("schoolId") only by letter case; keys are compared exactly, so the
     * teacher's school and the picked school are stored separately.
     */
    public static final String KEY_TEACHERSCHOOLID = "schoolid";
    public static final String KEY_TEACHERSCHOOLNAME = "schoolname";
    public static final String KEY_TEACHERSECTION = "section";
    public static final String KEY_USERTYPE = "user_type";
    public static final String KEY_TEACHERCITY = "teacher_city";
    public static final String KEY_TEACHERIMAGE = "teacherImage";
    public static final String KEY_PTTYPE = "pt_type";
    public static final String KEY_TMOBILENUMBER = "teacher_mobilenumber";
    public static final String KEY_USERMOBILENUMBER = "userMobileNumber";
    public static final String KEY_TFACEBOOK = "teacher_facebook";
    public static final String KEY_TFMOBILE = "teacher_mobile";
    public static final String KEY_DRIVERBID = "driver_bId";
    public static final String KEY_DRIVERCITY= "driver_city";
    public static final String KEY_DRIVERID= "driver_id";
    public static final String KEY_DRIVERNAME= "driver_name";
    public static final String KEY_DRIVERSCHOOLID= "d_schoolid";
    public static final String KEY_DRIVERSCHOOLNAME= "d_schoolname";
    public static final String KEY_DRIVERIMAGE= "driverImage";
    public static final String KEY_BRANCHID = "student_branchId";
    public static final String KEY_BRANCHCITY = "branchCity";
    public static final String KEY_CLASSID = "student_classId";
    public static final String KEY_SCHOOLID = "school_id";
    public static final String KEY_SCHOOLNAME = "school_name";
    public static final String KEY_STUDENTNAME = "student_name";
    public static final String KEY_STUDENTID = "student_id";
    public static final String KEY_STUDENTCLASS = "student_class";
    public static final String KEY_STUDENTSECTIONID = "student_sectionId";
    public static final String KEY_STUDENTYEAR = "student_section";
    public static final String KEY_STUDENTSECTION = "student_year";
    public static final String KEY_STUDENTIMAGE = "student_image";
    public static final String KEY_SPTTYPE = "spt_type";
    public static final String KEY_SENROLLMENTNO = "enrollmentNo";
    public static final String KEY_GALPERMISSION = "gallery_permission";
    public static final String KEY_PLANPERMISSION = "planner_permission";
    public static final String KEY_STUDENTFACEBOOK = "student_facebook";
    public static final String KEY_DCCLASSNAME = "daycareclassname";
    public static final String KEY_FATHERMOBILE = "father_mobile";
    public static final String KEY_MOTHERMOBILE = "mother_mobile";
    public static final String KEY_STU_CLASS_COUNT = "stu_class_count";
    public static final String KEY_STU_CLASS_STYLE = "stu_class_style";

    // Shared pref mode
    int PRIVATE_MODE = 0;

    /**
     * Kept so that logoutUser can start the login screen.
     */
    Context context;
    SharedPreferences pref;
    /**
     * Replaced by a fresh pref.edit() at the start of every write, so no pending edits carry over
     * from one method to the next.
     */
    SharedPreferences.Editor editor;

    // Constructor
    public SessionManager(Context context) {

        this.context = context;
        // Mode 0 is Context.MODE_PRIVATE; every instance opens the same named file, so values
        // written through one SessionManager are seen by all others.
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

    }


    public void createCityId(String cityId) {

        // Storing city id in pref
        editor = pref.edit();
        // A null cityId acts as a removal, so getCityIdP then returns null, the same as when
        // nothing was ever saved.
        editor.putString(C_ID, cityId);
        // commit changes
        editor.commit();
    }

    public String getCityIdP() {

        // Returns null until createCityId has run, and again after logoutUser or clear_data.
        return pref.getString(C_ID, null);

    }

    public void createSchoolInfo(String s_id, String s_name, String b_id, String b_name) {

        // Storing school info in pref

        editor = pref.edit();
        // All four values go out in one commit, so getSchoolInfo never sees the old school mixed
        // with the new branch.
        editor.putString(SC_ID, s_id);
        editor.putString(SC_Name, s_name);
        editor.putString(SBRANCH_ID, b_id);
        editor.putString(SBRANCH_NAME, b_name);
        // commit changes
        editor.commit();
    }
    public HashMap<String, String> getSchoolInfo() {

        // Keys that were never written are still put in the map with null values, so containsKey
        // is true for all four keys.
        HashMap<String, String> user = new HashMap<>();

        user.put(SC_ID, pref.getString(SC_ID, null));
        user.put(SC_Name, pref.getString(SC_Name, null));
        user.put(SBRANCH_ID, pref.getString(SBRANCH_ID, null));
        user.put(SBRANCH_NAME, pref.getString(SBRANCH_NAME, null));

        // return user
        return user;
    }

    public void createTeacherInfo(String b_id, String tId, String tName, String class_name, String s_id, String s_name, String u_type, String i_url, String tCity, String ptType, String tMobileNumber, String tFacebook, String tMobile,String gal_per,String plan_per) {

        // Storing teacher info in pref
        editor = pref.edit();
        // Sets the shared login flag together with fifteen teacher values in one commit; any
        // argument passed as null removes its key instead of storing it.
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_TEACHERBID, b_id);
        editor.putString(KEY_TEACHERID, tId);
        editor.putString(KEY_TEACHERNAME, tName);
        // The class_name argument is stored under KEY_TEACHERSECTION ("section").
        editor.putString(KEY_TEACHERSECTION, class_name);
        editor.putString(KEY_TEACHERSCHOOLID, s_id);
        editor.putString(KEY_TEACHERSCHOOLNAME, s_name);
        editor.putString(KEY_USERTYPE, u_type);
        editor.putString(KEY_TEACHERIMAGE, i_url);
        editor.putString(KEY_TEACHERCITY, tCity);
        editor.putString(KEY_PTTYPE,ptType);
        editor.putString(KEY_TMOBILENUMBER,tMobileNumber);
        editor.putString(KEY_TFACEBOOK,tFacebook);
        editor.putString(KEY_TFMOBILE,tMobile);
        // Gallery and planner permissions are kept exactly as the strings given; nothing here
        // parses them.
        editor.putString(KEY_GALPERMISSION,gal_per);
        editor.putString(KEY_PLANPERMISSION,plan_per);

        // commit changes
        editor.commit();
    }


    public HashMap<String, String> getTeacherInfo() {

        // A new map is built on each call, so a caller can change it without touching the stored
        // values.
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_TEACHERBID, pref.getString(KEY_TEACHERBID, null));
        user.put(KEY_TEACHERID, pref.getString(KEY_TEACHERID, null));
        user.put(KEY_TEACHERNAME, pref.getString(KEY_TEACHERNAME, null));
        user.put(KEY_TEACHERSECTION, pref.getString(KEY_TEACHERSECTION, null));
        user.put(KEY_TEACHERSCHOOLID, pref.getString(KEY_TEACHERSCHOOLID, null));
        user.put(KEY_TEACHERSCHOOLNAME, pref.getString(KEY_TEACHERSCHOOLNAME, null));
        user.put(KEY_USERTYPE, pref.getString(KEY_USERTYPE, null));
        user.put(KEY_TEACHERIMAGE, pref.getString(KEY_TEACHERIMAGE, null));
        user.put(KEY_TEACHERCITY, pref.getString(KEY_TEACHERCITY, null));
        user.put(KEY_PTTYPE, pref.getString(KEY_PTTYPE, null));
        user.put(KEY_TMOBILENUMBER, pref.getString(KEY_TMOBILENUMBER, null));
        user.put(KEY_TFACEBOOK, pref.getString(KEY_TFACEBOOK, null));
        user.put(KEY_TFMOBILE, pref.getString(KEY_TFMOBILE, null));
        user.put(KEY_GALPERMISSION, pref.getString(KEY_GALPERMISSION, null));
        user.put(KEY_PLANPERMISSION, pref.getString(KEY_PLANPERMISSION, null));

        // return user
        return user;
    }

    public void createDriverInfo(String driverBId, String driverCity, String driverId, String driverName, String driverSId, String driverSName, String img_driver) {

        // Storing driver info in pref
        editor = pref.edit();
        // Sets only the driver flag; IS_LOGIN keeps whatever value it had.
        editor.putBoolean(IS_DRIVERlOGIN, true);
        editor.putString(KEY_DRIVERBID, driverBId);
        editor.putString(KEY_DRIVERCITY, driverCity);
        editor.putString(KEY_DRIVERID, driverId);
        editor.putString(KEY_DRIVERNAME, driverName);
        editor.putString(KEY_DRIVERSCHOOLID, driverSId);
        editor.putString(KEY_DRIVERSCHOOLNAME, driverSName);
        editor.putString(KEY_DRIVERIMAGE, img_driver);


        // commit changes
        editor.commit();
    }
    public HashMap<String, String> getDriverInfo() {

        // Each key that createDriverInfo has not written maps to null.
        HashMap<String, String> user = new HashMap<>();

        user.put(KEY_DRIVERBID, pref.getString(KEY_DRIVERBID, null));
        user.put(KEY_DRIVERCITY, pref.getString(KEY_DRIVERCITY, null));
        user.put(KEY_DRIVERID, pref.getString(KEY_DRIVERID, null));
        user.put(KEY_DRIVERNAME, pref.getString(KEY_DRIVERNAME, null));
        user.put(KEY_DRIVERSCHOOLID, pref.getString(KEY_DRIVERSCHOOLID, null));
        user.put(KEY_DRIVERSCHOOLNAME, pref.getString(KEY_DRIVERSCHOOLNAME, null));
        user.put(KEY_DRIVERIMAGE, pref.getString(KEY_DRIVERIMAGE, null));


        return user;
    }

    public void createLoginSession(String s_id, String s_name, String stu_id, String stu_name, String stu_class, String stude_sectionId, String stu_year, String stu_section, String b_id, String branchClassId, String stu_image, String b_city, String userMobile_no,String sptT,String enrollN,String sFb, String dcclassname, String father_mobile, String mother_mobile, String s_class_count, String s_class_style) {

        // Storing student session in pref
        editor = pref.edit();
        // Student sign-in sets IS_LOGIN and writes twenty-one student values together;
        // getUserDetails reads them back as one object.
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_SCHOOLID, s_id);
        editor.putString(KEY_SCHOOLNAME, s_name);
        editor.putString(KEY_STUDENTID, stu_id);
        editor.putString(KEY_STUDENTNAME, stu_name);
        editor.putString(KEY_STUDENTCLASS, stu_class);
        editor.putString(KEY_STUDENTSECTIONID, stude_sectionId);
        editor.putString(KEY_STUDENTYEAR, stu_year);
        editor.putString(KEY_STUDENTSECTION, stu_section);
        editor.putString(KEY_BRANCHID, b_id);
        editor.putString(KEY_CLASSID, branchClassId);
        editor.putString(KEY_STUDENTIMAGE, stu_image);
        editor.putString(KEY_BRANCHCITY, b_city);
        editor.putString(KEY_USERMOBILENUMBER, userMobile_no);
        editor.putString(KEY_SPTTYPE, sptT);
        editor.putString(KEY_SENROLLMENTNO, enrollN);
        editor.putString(KEY_STUDENTFACEBOOK, sFb);
        editor.putString(KEY_DCCLASSNAME, dcclassname);
        editor.putString(KEY_FATHERMOBILE, father_mobile);
        editor.putString(KEY_MOTHERMOBILE, mother_mobile);
        // Class count and style are kept as strings; no number conversion happens here.
        editor.putString(KEY_STU_CLASS_COUNT, s_class_count);
        editor.putString(KEY_STU_CLASS_STYLE, s_class_style);

        // commit changes
        editor.commit();
    }

    public void createNListResponse(ArrayList<NList> nList) {
        //Add NList Data in Preferences
        editor = pref.edit();

        Gson gson = new Gson();
        // The whole list becomes one JSON array string, replacing any earlier cache; an empty list
        // is stored as "[]".
        String jsonNList = gson.toJson(nList);

        editor.putString(KEY_NLIST, jsonNList);
        editor.commit();
    }

    public ArrayList<NList> getNListData() {

        ArrayList list;
        // contains separates "never cached", which returns null, from a cached empty list, which
        // comes back as an empty ArrayList.
        if (pref.contains(KEY_NLIST)) {
            String jsonNList = pref.getString(KEY_NLIST, null);
            // Parsing into NList[] avoids a generic type token; Arrays.asList gives a fixed-size
            // view, so it is copied next into a resizable ArrayList that the caller may add to or
            // remove from.
            List<NList> stored = Arrays.asList(new Gson().fromJson(jsonNList, NList[].class));
            list = new ArrayList<NList>(stored);
            return list;
        }
        return null;
    }
    public void createNStatResponse(ArrayList<NStats> nStats) {
        //Add NStats Data in Preferences
        editor = pref.edit();

        Gson gson = new Gson();
        // Same JSON round trip as the NList cache, stored under KEY_NSTAT.
        String jsonNStat = gson.toJson(nStats);

        editor.putString(KEY_NSTAT, jsonNStat);
        editor.commit();
    }

    public ArrayList<NStats> getNstatData() {

        ArrayList list;
        // Returns null only when nothing was ever cached or the file was cleared.
        if (pref.contains(KEY_NSTAT)) {
            String jsonNStat = pref.getString(KEY_NSTAT, null);
            List<NStats> stored = Arrays.asList(new Gson().fromJson(jsonNStat, NStats[].class));
            list = new ArrayList<NStats>(stored);
            return list;
        }
        return null;
    }
    public void createChildListResponse(ArrayList<Child> childList) {
        //Add Child List Data in Preferences
        editor = pref.edit();
        Gson gson = new Gson();
        String jsonchildList = gson.toJson(childList);
        // Replaces the whole cached child list at once.
        editor.putString(KEY_CHILDARRAYLIST, jsonchildList);
        editor.commit();
    }

    public ArrayList<Child> getChildData() {

        ArrayList list;
        if (pref.contains(KEY_CHILDARRAYLIST)) {
            String jsonChild = pref.getString(KEY_CHILDARRAYLIST, null);
            // Parsed as Child[] and copied into a new list, as in getNListData.
            List<Child> stored = Arrays.asList(new Gson().fromJson(jsonChild, Child[].class));
            list = new ArrayList<Child>(stored);
            return list;
        }
        return null;
    }

    public void createAlertListResponse(ArrayList<Alert> alertList) {
        //Add Alert Data in Preferences
        editor = pref.edit();

        Gson gson = new Gson();
        // Alerts are cached as one JSON array string under KEY_ALERTLIST.
        String jsonAlertList = gson.toJson(alertList);

        editor.putString(KEY_ALERTLIST, jsonAlertList);
        // commit changes
        editor.commit();
    }

    public ArrayList<Alert> getAlertListData() {

        ArrayList list;
        // Returns null before the first createAlertListResponse or after a clear, otherwise a new
        // copy.
        if (pref.contains(KEY_ALERTLIST)) {
            String jsonAlert = pref.getString(KEY_ALERTLIST, null);
            List<Alert> stored = Arrays.asList(new Gson().fromJson(jsonAlert, Alert[].class));
            list = new ArrayList<Alert>(stored);
            return list;
        }
        return null;
    }

    public IntelliSession getUserDetails() {
        // A new IntelliSession is filled only from the student keys written by createLoginSession;
        // teacher and driver values are not included, and fields never written stay null.
        IntelliSession is = new IntelliSession();
        is.setSchool_id(pref.getString(KEY_SCHOOLID, null));
        is.setSchool_name(pref.getString(KEY_SCHOOLNAME, null));
        is.setStudent_id(pref.getString(KEY_STUDENTID, null));
        is.setStudent_name(pref.getString(KEY_STUDENTNAME, null));
        is.setStudent_class(pref.getString(KEY_STUDENTCLASS, null));
        is.setStudent_sectionId(pref.getString(KEY_STUDENTSECTIONID, null));
        is.setStudent_section(pref.getString(KEY_STUDENTYEAR, null));
        is.setStudent_year(pref.getString(KEY_STUDENTSECTION, null));
        is.setStudent_branchId(pref.getString(KEY_BRANCHID, null));
        is.setStudent_classId(pref.getString(KEY_CLASSID, null));
        is.setStudent_image(pref.getString(KEY_STUDENTIMAGE, null));
        is.setBranchCity(pref.getString(KEY_BRANCHCITY, null));
        is.setUserMobileNumber(pref.getString(KEY_USERMOBILENUMBER, null));
        is.setPt_type(pref.getString(KEY_SPTTYPE, null));
        is.setEnrollmentNo(pref.getString(KEY_SENROLLMENTNO, null));
        is.setsFbLink(pref.getString(KEY_STUDENTFACEBOOK, null));
        is.setDcName(pref.getString(KEY_DCCLASSNAME, null));
        is.setFatherMobile(pref.getString(KEY_FATHERMOBILE, null));
        is.setMotherMobile(pref.getString(KEY_MOTHERMOBILE, null));
        is.setStu_class_count(pref.getString(KEY_STU_CLASS_COUNT, null));
        is.setStu_class_style(pref.getString(KEY_STU_CLASS_STYLE, null));
        return is;
    }


    // Clear session details
    public void logoutUser() {

        // Clearing all data from Shared Preferences
        editor = pref.edit();
        // clear removes every key in the file, not just student data: login flags, cached lists,
        // school picks and the FCM token all go.
        editor.clear();
        editor.commit();

        // After logout redirect user to Login Activity
        Intent i = new Intent(context, RegisterOneActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Staring Login Activity
        context.startActivity(i);
    }


    // Check for login
    public boolean isLoggedIn() {
        // The false default covers a fresh install and the state after any clear.
        return pref.getBoolean(IS_LOGIN, false);
    }
    public boolean isDriverLoggedIn() {
        return pref.getBoolean(IS_DRIVERlOGIN, false);
    }

    /*Notification Status*/
    public void notificationStatus(String active){
        // The value is stored exactly as given; notificationUpdate returns null until this has
        // run.
        editor = pref.edit();
        editor.putString(IS_NOTIFICATIONACTIVE,active);
        editor.commit();
    }
    public String notificationUpdate(){
        return pref.getString(IS_NOTIFICATIONACTIVE,null);
    }

    /*App Update Status*/
    public void appUpdateSession(String negDate){
        // Only the date string is saved here; getAppUpdateNDate returns it, or null if none was
        // saved.
        editor=pref.edit();
        editor.putString(APPUPDATENDATE,negDate);
        editor.commit();
    }

    public String getAppUpdateNDate(){
        return  pref.getString(APPUPDATENDATE,null);
    }

    /*Module Right Status*/
    public void createModuleRightResponse(ArrayList<ModuleRightModel> listModuleRight) {
        //Add Module Right List Data in Preferences
        editor = pref.edit();
        Gson gson = new Gson();
        String jsonModuleRight = gson.toJson(listModuleRight);
        // Replaces any earlier module-right list with the new JSON array.
        editor.putString(KEY_MODULE_RIGHT, jsonModuleRight);
        editor.commit();
    }
    public ArrayList<ModuleRightModel> getModuleRightData() {
        ArrayList list;
        // Returns null before the first save or after a clear, otherwise a new ArrayList copy.
        if (pref.contains(KEY_MODULE_RIGHT)) {
            String jsonModuleRight = pref.getString(KEY_MODULE_RIGHT, null);
            List<ModuleRightModel> stored = Arrays.asList(new Gson().fromJson(jsonModuleRight, ModuleRightModel[].class));
            list = new ArrayList<ModuleRightModel>(stored);
            return list;
        }
        return null;
    }

    public void clear_data() {
        editor = pref.edit();
        // Removes the same keys as logoutUser but leaves any navigation to the caller.
        editor.clear();
        editor.commit();
    }

    //FCM
    //Save FCM New RegisterId and App version
    public void saveFcmRegIdAndVersion(String regId, int appVersion){
        editor = pref.edit();
        // Token and version are committed together, so the two getters read a matching pair.
        editor.putString(FCM_REG_ID,regId);
        editor.putInt(FCM_APP_VERSION,appVersion);
        editor.commit();
    }

    //Get FCM RegisterId
    public String getFcmRegId(){
        // A missing token reads as an empty string, not null.
        return pref.getString(FCM_REG_ID,"");
    }


    //Get FCM App version
    public int getFcmAppVersion(){
        // Returns 0 when no version is stored, for example after logoutUser or clear_data.
        return pref.getInt(FCM_APP_VERSION,0);
    }




}
