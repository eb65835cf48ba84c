/*
 * Lets a teacher or admin post homework. Three chained spinners for batch, class and section are
 * filled from the server, and the user adds a title, a description and a due date. A photo, a
 * recorded voice message or any chosen file can be attached. Each list request and the final
 * submit go through the Retrofit service. Attachments go up as multipart posts through Ion, and
 * the file name the server returns is kept in uploadedFileName and sent with the homework. Each
 * label list holds a "--SELECT--" placeholder at index 0, so spinner position p maps to result p -
 * 1. A batch pick loads the classes, a class pick loads the sections, and submit needs all three
 * chosen.
 */
package com.ralnetor.ebzs.t_activities;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.model.THomeworkBatch;
import com.ralnetor.ebzs.model.THomeworkClass;
import com.ralnetor.ebzs.model.THomeworkSection;
import com.ralnetor.ebzs.model.TeacherHomeWorkAdd;
import com.ralnetor.ebzs.utility.ImageFilePath;
import com.ralnetor.ebzs.utility.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that the controls of the audio dialog send their clicks to
 * onClick, which tells them apart by view id.
 */
public class AddHomeWorkActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in init and used for every list request and for the submit call.
     */
    Request apiService;

    ImageView iv_backlogin, iv_bold, iv_italic, iv_underline, iv_justify, iv_left, iv_center, iv_list, iv_list2;
    EditText txt_title, et_text;

    Button btn_addhomework;
    Spinner spinner_batchno, spinner_class, spinner_section;

    SharedPreferences sharedPreferences;
    /**
     * Replaced in init with the teacher id or, for admins, the clientId; both reads fall back to
     * "" when the key is missing. It keeps "0" only when the login type is neither of the two.
     */
    String tid = "0";

    /**
     * selectedBatchId is set by the batch listener and read again when sections are requested;
     * selectedClassId is set by the class listener.
     */
    String selectedBatchId, selectedClassId;

    /**
     * Spinner labels. Each is rebuilt with "--SELECT--" at index 0, so label index i belongs to
     * the result at i - 1 in the matching list below.
     */
    List<String> batchno = new ArrayList<>();
    List<String> classe = new ArrayList<>();
    List<String> section = new ArrayList<>();

    /**
     * Each list is replaced by the response's own result list, not filled in place, so it always
     * matches the labels built from that same response.
     */
    ArrayList<THomeworkBatch.ResultBean> arrayListbatchno = new ArrayList<>();
    ArrayList<THomeworkClass.ResultBean> arrayListclass = new ArrayList<>();
    ArrayList<THomeworkSection.ResultBean> arrayListsection = new ArrayList<>();
    /**
     * One dialog field shared by every request. Each new request overwrites it, so a dismiss
     * closes whichever dialog was shown last.
     */
    ProgressDialog progress;

    DatePickerDialog datePickerDialog_selectdate;
    TextView txt_selectdate;

    /**
     * CAMERA_REQUEST serves both as the activity result code of the camera intent and as the
     * request code of the camera permission prompt. PICK_FILE_REQUEST is only an activity result
     * code.
     */
    private static final int PICK_FILE_REQUEST = 3;
    private static final int CAMERA_REQUEST = 2;

    public static final int RequestPermissionCode = 1;

    private String TAG = this.getClass().getName();
    /**
     * Created by takingPicture and handed to the camera as its output target; onCaptureImage later
     * reads the captured photo from it.
     */
    private File mediaFile;
    private ImageView homeworkImg;
    private ProgressBar imageProgress;

    private TextView imagetxtPercentage;
    /**
     * The name the server returned for the last upload whose status contained "Uploaded". A later
     * successful upload replaces it, and tapping the image to pick again does not clear it.
     */
    private String uploadedFileName = "";
    /**
     * Relative upload path. init prefixes it with the server_url string resource before any upload
     * uses it.
     */
    String url = "api/Api.aspx?type=uploadfile";
    private TextView openMyCamera;
    private AppCompatActivity mActivity;
    /**
     * Path of the current attachment. It is cleared when the image is tapped, set by the camera,
     * file and audio flows, and read by uploadImageION.
     */
    private String filePath;

    private MediaPlayer mediaPlayer;

    private ImageView startRecord, stopRecord, playRecord, stopPlayingRecord;
    private ImageView dismissDialog;
    private LinearLayout audioRecordLL, stopRecordLL, playRecordLL, pauseRecordLL;
    /**
     * Picks random characters of appName to build audio file names in createRandomAudioFileName.
     */
    private Random random;

    /**
     * Loaded in init. It is used in the camera permission dialog title and as the pool of
     * characters for audio file names.
     */
    private String appName = "";

    /**
     * Empty until startRecording builds a path. It is reset to "" each time the audio dialog
     * opens, so submitting without a new recording only shows a prompt.
     */
    String audioSavePathInDevice = "";

    MediaRecorder mediaRecorder;

    /**
     * The audio dialog. uploadDocFile cancels it after a successful upload, so a voice message
     * that uploads closes its dialog.
     */
    private Dialog dialog;

    /**
     * mActivity is assigned before init because init passes it to the date picker, the progress
     * dialogs and the adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        mActivity = this;

        init();


    }

    /**
     * openMyCamera, takePicture and openCamera form a chain; the permission check and capture
     * happen in openCamera.
     */
    private void takePicture() {
        openCamera();
    }

    /**
     * Binds views and listeners, builds the date picker and starts the batch request. It also sets
     * the listeners that request classes after a batch pick and sections after a class pick, and
     * the submit handler that reads all three selections.
     */
    public void init() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        random = new Random();
        appName = getResources().getString(R.string.app_name);
        // Runs once per init, turning the relative path into the full upload address used by both
        // upload methods.
        url = getString(R.string.server_url) + url;

        et_text = findViewById(R.id.et_text);
        iv_backlogin = findViewById(R.id.iv_backlogin);
        imageProgress = findViewById(R.id.imageProgress);
        homeworkImg = findViewById(R.id.addHomeworkImg);
        openMyCamera = findViewById(R.id.openMyCamera);

        // A View keeps only one click listener, so the listener set again on this button further
        // down replaces this one; both finish the activity.
        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddHomeWorkActivity.this.finish();
            }
        });

        txt_selectdate = findViewById(R.id.txt_selectdate);
        txt_selectdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created later in init, but this click can only run after init has
                // returned, so the field is set by then.
                datePickerDialog_selectdate.show();
            }
        });

        homeworkImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the preview, the current path and the percentage text before the chooser
                // opens. If the user then cancels, the cleared state stays.
                homeworkImg.setImageDrawable(getResources().getDrawable(R.drawable.transaparen_camera));
                filePath = "";
                imagetxtPercentage.setText("");
                openAlertList();
            }
        });

        btn_addhomework = findViewById(R.id.btn_addhomework);
        spinner_batchno = findViewById(R.id.spinner_batchno);
        spinner_class = findViewById(R.id.spinner_class);
        spinner_section = findViewById(R.id.spinner_section);
        iv_bold = findViewById(R.id.iv_bold);
        iv_italic = findViewById(R.id.iv_italic);
        iv_underline = findViewById(R.id.iv_underline);
        iv_justify = findViewById(R.id.iv_justify);
        iv_left = findViewById(R.id.iv_left);
        iv_center = findViewById(R.id.iv_center);
        txt_title = findViewById(R.id.txt_title);
        iv_list = findViewById(R.id.iv_list);
        iv_list2 = findViewById(R.id.iv_list2);
        imagetxtPercentage = findViewById(R.id.imagetxtPercentage);

        iv_backlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The picker opens on today's date.
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog_selectdate = new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear is zero-based, hence the + 1, and no part is zero-padded, so
                // December 31 shows as "12-31-" followed by the year. Submit sends this text as
                // the date.
                txt_selectdate.setText((monthOfYear + 1) + "-" + dayOfMonth + "-" + year);

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        apiService = ApiClient.getClient().create(Request.class);

        sharedPreferences = getSharedPreferences("prefMaxconnectapp", Context.MODE_PRIVATE);

        // Only "teacher" and "admin" lead to requests. They choose both the endpoint and which
        // stored id becomes tid.
        String loginType = Utils.getLoginType(mActivity);

        Call<THomeworkBatch> callBatchNo = null;

        if (loginType.equals("teacher")) {
            tid = sharedPreferences.getString("tid", "");

            callBatchNo = apiService.getTHomeworkBatchNo("thomeworkBatchNo", tid);
        } else if (loginType.equals("admin")) {
            tid = sharedPreferences.getString("clientId", "");

            callBatchNo = apiService.getTHomeworkBatchNoAdmin("adminBatchNohomework", tid);
        }


        // With any other login type no call is made and the batch spinner is left with no adapter.
        if (callBatchNo != null) {
            progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);
            // Retrofit on Android runs these callbacks on the main thread, so they can update the
            // spinners directly.
            callBatchNo.enqueue(new Callback<THomeworkBatch>() {
                @Override
                public void onResponse(final Call<THomeworkBatch> call, final Response<THomeworkBatch> response) {

                    // A null body, such as on an HTTP error, only closes the progress dialog.
                    if (response.body() != null) {

                        // Status 1 means the list was found. Any other status just closes the
                        // dialog and shows a short message, leaving the spinner unchanged.
                        if (response.body().getStatus() == 1) {
                            Utils.dismissProgress(mActivity, progress);

                            batchno.clear();
                            arrayListbatchno.clear();

                            batchno.add(0, "--SELECT--");

                            // The field now points at the response's list, whose order matches the
                            // labels added below.
                            arrayListbatchno = response.body().getResult();

                            // For example, two results give labels ["--SELECT--", first, second];
                            // picking position 2 later maps to result 1.
                            for (int i = 0; i < response.body().getResult().size(); i++) {
                                batchno.add(response.body().getResult().get(i).getBatchno());
                            }

                            ArrayAdapter<String> Batchnomodel = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, batchno);

                            // Setting an adapter can trigger onItemSelected for position 0, which
                            // the listener below ignores.
                            spinner_batchno.setAdapter(Batchnomodel);
                        } else {
                            Utils.dismissProgress(mActivity, progress);
                            Utils.showToastShort(mActivity, Utils.not_process);
                        }
                    } else {
                        Utils.dismissProgress(mActivity, progress);
                    }

                }

                @Override
                public void onFailure(Call<THomeworkBatch> call, Throwable t) {
                    Utils.dismissProgress(mActivity, progress);
                    Utils.showToastShort(mActivity, Utils.not_process);
                    t.printStackTrace();
                }
            });
        }


        // Set after the batch request is enqueued, but callbacks are delivered on the main thread
        // only after init returns, so this listener is in place before any adapter is set.
        spinner_batchno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Choosing the placeholder sends nothing and leaves the class and section spinners
                // as they were.
                if (spinner_batchno.getSelectedItemPosition() != 0) {

                    // Position p maps to result p - 1 because of the placeholder at 0.
                    selectedBatchId = arrayListbatchno.get(spinner_batchno.getSelectedItemPosition() - 1).getId();

                    Call<THomeworkClass> callClassName = null;

                    // Teachers send their id with the batch; the admin endpoint takes only the
                    // batch, though tid is still reread.
                    if (loginType.equals("teacher")) {
                        tid = sharedPreferences.getString("tid", "");
                        callClassName = apiService.getTHomeworkClass("thomeworkclass", tid, selectedBatchId);
                    } else if (loginType.equals("admin")) {
                        tid = sharedPreferences.getString("clientId", "");
                        callClassName = apiService.getTHomeworkClassAdmin("adminclassname", selectedBatchId);
                    }

                    if (callClassName != null) {
                        progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);

                        callClassName.enqueue(new Callback<THomeworkClass>() {
                            @Override
                            public void onResponse(Call<THomeworkClass> call, Response<THomeworkClass> response) {
                                if (response.body() != null) {

                                    if (response.body().getStatus() == 1) {
                                        Utils.dismissProgress(mActivity, progress);

                                        // The old id list and labels are emptied first so stale
                                        // classes from the previous batch cannot stay in either
                                        // list.
                                        arrayListclass.clear();
                                        classe.clear();

                                        arrayListclass = response.body().getResult();

                                        classe.add(0, "--SELECT--");
                                        for (int i = 0; i < response.body().getResult().size(); i++) {
                                            classe.add(response.body().getResult().get(i).getCorsename());
                                        }

                                        ArrayAdapter<String> classmodel = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, classe);
                                        spinner_class.setAdapter(classmodel);
                                    } else {
                                        // On no result the labels go back to the placeholder
                                        // alone, as the id list is empty.
                                        Utils.dismissProgress(mActivity, progress);
                                        arrayListclass.clear();
                                        classe.clear();
                                        classe.add(0, "--SELECT--");

                                        ArrayAdapter<String> classmodel = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, classe);
                                        spinner_class.setAdapter(classmodel);

                                        Utils.showToastShort(mActivity, Utils.no_result);
                                    }
                                } else {
                                    Utils.dismissProgress(mActivity, progress);
                                }
                            }

                            @Override
                            public void onFailure(Call<THomeworkClass> call, Throwable t) {
                                Utils.dismissProgress(mActivity, progress);
                                // A failed request also resets the class spinner to the
                                // placeholder alone, so no stale class id can be selected.
                                arrayListclass.clear();
                                classe.clear();
                                classe.add(0, "--SELECT--");

                                ArrayAdapter<String> classmodel = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, classe);
                                spinner_class.setAdapter(classmodel);

                                Utils.showToastShort(mActivity, Utils.not_process);
                            }
                        });
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Loads the sections for the chosen batch and class once a real class is picked.
        spinner_class.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (spinner_class.getSelectedItemPosition() != 0) {

                    // The progress dialog is shown before the call is built here, unlike the batch
                    // and class flows, which show it only once a call exists.
                    progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);

                    // Uses the listener's position, which equals the selected position, minus one
                    // for the placeholder.
                    selectedClassId = arrayListclass.get(position - 1).getId();

                    Call<THomeworkSection> callSection = null;

                    if (loginType.equals("teacher")) {
                        tid = sharedPreferences.getString("tid", "");
                        // selectedBatchId comes from the batch listener; real class entries exist
                        // only after a batch pick, so it is set by the time this runs.
                        callSection = apiService.getTHomeworkSection("thomeworkclasssection", tid, selectedBatchId, selectedClassId);
                    } else if (loginType.equals("admin")) {
                        tid = sharedPreferences.getString("clientId", "");
                        callSection = apiService.getTHomeworkSectionAdmin("adminsectionname", selectedBatchId, selectedClassId);
                    }

                    callSection.enqueue(new Callback<THomeworkSection>() {
                        @Override
                        public void onResponse(Call<THomeworkSection> call, Response<THomeworkSection> response) {
                            if (response.body() != null) {
                                // Logs the raw status before it is checked.
                                Log.e(TAG, "status section " + response.body().getStatus());
                                if (response.body().getStatus() == 1) {
                                    Utils.dismissProgress(mActivity, progress);

                                    // As with classes, the old ids and labels are dropped before
                                    // the new result is mapped in.
                                    arrayListsection.clear();

                                    section.clear();

                                    arrayListsection = response.body().getResult();

                                    section.add(0, "--SELECT--");

                                    for (int i = 0; i < response.body().getResult().size(); i++) {
                                        section.add(response.body().getResult().get(i).getSemesterno());
                                    }

                                    ArrayAdapter<String> sectionmodel = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, section);
                                    spinner_section.setAdapter(sectionmodel);
                                } else {
                                    // Unlike the class flow, a non-1 status resets the section
                                    // spinner to the placeholder without showing a message.
                                    Utils.dismissProgress(mActivity, progress);
                                    arrayListsection.clear();
                                    section.clear();
                                    section.add(0, "--SELECT--");

                                    ArrayAdapter<String> sectionmodel = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, section);
                                    spinner_section.setAdapter(sectionmodel);
                                }
                            } else {
                                Utils.dismissProgress(mActivity, progress);
                            }
                        }

                        @Override
                        public void onFailure(Call<THomeworkSection> call, Throwable t) {
                            // On failure the section spinner is reset to the placeholder alone,
                            // again without a message.
                            Utils.dismissProgress(mActivity, progress);
                            arrayListsection.clear();
                            section.clear();
                            section.add(0, "--SELECT--");

                            ArrayAdapter<String> sectionmodel = new ArrayAdapter<String>(mActivity, R.layout.spinner_row, section);
                            spinner_section.setAdapter(sectionmodel);
                        }
                    });

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_addhomework.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int batchPostition = 0, classPosition = 0, sectionPosition = 0;

                // Each position indexes its label list, so the matching id is read at position - 1
                // below.
                batchPostition = spinner_batchno.getSelectedItemPosition();
                classPosition = spinner_class.getSelectedItemPosition();
                sectionPosition = spinner_section.getSelectedItemPosition();

                // Nothing is sent until a real batch, class and section are all chosen; with any
                // placeholder still selected, or a spinner still empty (-1), the click does nothing
                // and shows no message.
                if (batchPostition > 0 && classPosition > 0 && sectionPosition > 0) {

                    progress = Utils.showProgress(mActivity, Utils.loading, Utils.please_wait);

                    // The ids are read from the lists at click time, so they always match the
                    // entries the spinners currently show.
                    String batchNo = arrayListbatchno.get(batchPostition - 1).getId();
                    String classId = arrayListclass.get(classPosition - 1).getId();
                    String sectionId = arrayListsection.get(sectionPosition - 1).getId();

                    // Title and description are sent exactly as typed; empty text is not checked.
                    String title = txt_title.getText().toString();
                    String description = et_text.getText().toString();

                    Calendar calendar = Calendar.getInstance();
                    // Calendar.MONTH is zero-based, hence the + 1. Parts are not zero-padded, so
                    // month index 2, day 5 gives "3-5-" then the year; the date picker builds
                    // the same month-day-year shape, and its date is sent when one was picked.
                    String todayDate = txt_selectdate.length() > 0 ? txt_selectdate.getText().toString()
                            : (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + "-" + calendar.get(Calendar.YEAR);

                    // tid holds the teacher id or, for admins, the clientId (read for the lists).
                    // uploadedFileName stays "" unless an upload replied "Uploaded", so a homework
                    // without an attachment is sent with an empty name.
                    Call<TeacherHomeWorkAdd> callAddHomework = apiService.AddHomeWork("thomeworkadd", tid, batchNo, classId, sectionId, title, description, todayDate, uploadedFileName);
                    // On success the activity closes after the dialog is dismissed; any other
                    // reply leaves the form filled so it can be sent again.
                    callAddHomework.enqueue(new Callback<TeacherHomeWorkAdd>() {
                        @Override
                        public void onResponse(Call<TeacherHomeWorkAdd> call, Response<TeacherHomeWorkAdd> response) {
                            // getStatus here is a String and is compared with "1", unlike the int
                            // status of the lookup calls; a null body (an HTTP error) is a failure.
                            if (response.body() != null && response.body().getStatus().equals("1")) {

                                // Logs the response object before the success message.
                                Log.e(TAG, "respo " + response);

                                Utils.showToastLong(mActivity, "Homework sent successfully");

                                Utils.dismissProgress(mActivity, progress);

                                AddHomeWorkActivity.this.finish();
                            } else {
                                Utils.dismissProgress(mActivity, progress);
                                Utils.showToastLong(mActivity, Utils.no_result);
                            }
                        }

                        @Override
                        public void onFailure(Call<TeacherHomeWorkAdd> call, Throwable t) {
                            Utils.dismissProgress(mActivity, progress);
                            Utils.showToastLong(mActivity, Utils.not_process);

                        }
                    });

                }
            }
        });

    }

    /**
     * Offers three sources by list index: 0 opens the camera, 1 opens the audio recording dialog
     * and 2 opens the system file chooser. The results of 0 and 2 return through onActivityResult.
     */
    private void openAlertList() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        String[] listArray = {"Choose Camera", "Record Voice Message", "Choose File"};
        builder.setItems(listArray, new DialogInterface.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Utils.showToastShort(mActivity, "Opening Camera");
                        openMyCamera();
                        break;
                    case 1:
                        openAlertForAudio();
                        dialog.dismiss();
                        break;
                    case 2:
                        openFileManager();
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Builds a new recording dialog each time it is opened. Clicks on its four control rows, the
     * submit icon and the close icon all go to this activity's onClick.
     */
    @SuppressLint("NewApi")
    private void openAlertForAudio() {

        // Cleared so that a path recorded in an earlier dialog is not submitted again.
        audioSavePathInDevice = "";

        dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.record_audio_layout);
        // Not cancelable, so back presses and outside touches do not close it; only the close
        // control or a successful upload does.
        dialog.setCancelable(false);

        // The transparent window lets the layout supply its own background and shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        startRecord = dialog.findViewById(R.id.startRecord);
        stopRecord = dialog.findViewById(R.id.stopRecord);
        playRecord = dialog.findViewById(R.id.playRecord);
        stopPlayingRecord = dialog.findViewById(R.id.stopPlayingRecord);
        ImageView submitAudio = dialog.findViewById(R.id.submitAudio);
        dismissDialog = dialog.findViewById(R.id.dismissDialog);

        audioRecordLL = dialog.findViewById(R.id.audioRecordLL);
        stopRecordLL = dialog.findViewById(R.id.stopRecordLL);
        playRecordLL = dialog.findViewById(R.id.playRecordLL);
        pauseRecordLL = dialog.findViewById(R.id.pauseRecordLL);

        // Only recording can start at first; stop and play are enabled by the recording methods as
        // the state changes.
        stopRecord.setEnabled(false);
        playRecord.setEnabled(false);
        stopPlayingRecord.setEnabled(false);

        audioRecordLL.setOnClickListener(this);
        stopRecordLL.setOnClickListener(this);
        playRecordLL.setOnClickListener(this);
        pauseRecordLL.setOnClickListener(this);

        submitAudio.setOnClickListener(this);
        dismissDialog.setOnClickListener(this);

        dialog.show();
    }

    /**
     * Only RESULT_OK is handled; a cancelled camera or chooser leaves the preview in the reset
     * state from the image tap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(TAG, "requestCode " + requestCode + " resultCode " + resultCode + "data " + data);

        if (resultCode == RESULT_OK) {
            // The camera writes to mediaFile through EXTRA_OUTPUT, so the returned intent is not
            // read for photos.
            if (requestCode == CAMERA_REQUEST) {
                onCaptureImage();
            } else if (requestCode == PICK_FILE_REQUEST) {
                onSelectedDocuments(data);
            }
        }
    }

    /**
     * Handles the chooser result. A null or empty path shows a message and nothing is uploaded.
     */
    private void onSelectedDocuments(Intent data) {
        // Resolve the selected file's path on the device
        filePath = ImageFilePath.getPath(this, data.getData());
        if (filePath != null && !filePath.equals("")) {
            uploadDocFile(filePath);
        } else {
            Toast.makeText(this, "Cannot upload file to server", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decodes the photo at a size near the screen so a full camera image is not loaded into
     * memory.
     */
    public void setPic(ImageView img, String mCurrentPhotoPath) {

        // Get the dimensions of the screen
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int targetW = metrics.widthPixels;
        int targetH = metrics.heightPixels;

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap scaled to the screen
        bmOptions.inJustDecodeBounds = false;
        // The decoder rounds inSampleSize down to a power of two, so a factor of 3 decodes at half
        // size.
        bmOptions.inSampleSize = scaleFactor;
        // Android 5.0 and later ignore inPurgeable.
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        img.setImageBitmap(bitmap);
    }

    /**
     * Turns the camera output file into a path, shows it scaled in the preview and then uploads
     * it. filePath is set first because uploadImageION reads the field, not its argument.
     */
    private void onCaptureImage() {

        Uri uri = Uri.fromFile(mediaFile);

        String strFilepath = uri.getPath();
        filePath = strFilepath;
        Log.e(TAG, "strFilepath " + strFilepath);
        Log.e(TAG, "filePath " + filePath);
        setPic(homeworkImg, filePath);
        uploadFile(strFilepath);

    }

    /**
     * The filePath argument is not passed on; uploadImageION uploads whatever the filePath field
     * holds.
     */
    public void uploadFile(final String filePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadImageION();
            }
        });
    }

    /**
     * Uploads a chosen document or a recorded voice message as a multipart post, always labelled
     * application/zip whatever the file is. The reply must be JSON with "status" and "filename";
     * either key missing raises JSONException and shows the generic failure message.
     */
    public void uploadDocFile(final String filePath) {
        final ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setMessage("Uploading File...");
        pd.setCancelable(false);
        pd.show();
        Ion.with(mActivity)
                .load(url)
                .uploadProgressDialog(pd)
                .setMultipartFile("UploadedImage", "application/zip", new File(filePath))
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        // A null result means the request itself failed; the exception argument is
                        // not inspected.
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                String filename = jsonObject.getString("filename");
                                // contains rather than equals, so any status text that includes
                                // "Uploaded" counts as success.
                                if (status.contains("Uploaded")) {
                                    pd.dismiss();
                                    // The dialog field is null only until the audio dialog is
                                    // first opened; after that it is cancelled on every successful
                                    // document upload.
                                    if (dialog != null) {
                                        dialog.cancel();
                                    }
                                    imageProgress.setVisibility(View.GONE);
                                    Utils.showToastShort(mActivity, "Document uploaded");
                                    imagetxtPercentage.setVisibility(View.VISIBLE);
                                    imagetxtPercentage.setText("Uploaded successfully");
                                    AddHomeWorkActivity.this.uploadedFileName = filename;
                                } else {
                                    pd.dismiss();
                                    Utils.showToastShort(mActivity, "Document not uploaded");
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                pd.dismiss();
                                Utils.showToastShort(mActivity, Utils.not_process);
                            }
                        } else {
                            pd.dismiss();
                            Utils.showToastShort(mActivity, Utils.not_process);
                        }
                    }
                });
    }


    /**
     * Uploads the captured photo as an image/jpeg multipart post with a five-minute timeout (5 *
     * 60 * 1000 = 300000 ms). It shows percentage progress and on success stores the server file
     * name.
     */
    private void uploadImageION() {
        final ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setMessage("Uploading File...");
        pd.setCancelable(false);
        pd.show();
        final File file = new File(filePath);

        Ion.with(mActivity)
                .load("POST", url)
                .setTimeout(5 * 60 * 1000)
                .uploadProgressDialog(pd)
                .uploadProgressHandler(new ProgressCallback() {
                    @Override
                    public void onProgress(long uploaded, long total) {
                        imageProgress.setVisibility(View.VISIBLE);

                        // Multiplies before dividing so the long keeps precision; 512000 of
                        // 2048000 bytes gives 51200000 / 2048000 = 25, shown as "25% uploaded".
                        int progress = (int) (uploaded * 100 / total);

                        imagetxtPercentage.setVisibility(View.VISIBLE);
                        imagetxtPercentage.setText(progress + "% uploaded");

                    }
                })
                .setMultipartFile("UploadedImage", "image/jpeg", file)
                .asString()
                .setCallback(new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String result) {
                        if (result != null) {
                            Log.e(TAG, "result " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String status = jsonObject.getString("status");
                                String filename = jsonObject.getString("filename");

                                // Same reply format as uploadDocFile. Success hides the bar but
                                // leaves the last percentage text in place.
                                if (status.contains("Uploaded")) {
                                    pd.dismiss();
                                    imageProgress.setVisibility(View.GONE);
                                    Utils.showToastShort(mActivity, "Picture uploaded");
                                    AddHomeWorkActivity.this.uploadedFileName = filename;
                                } else {
                                    pd.dismiss();
                                    Utils.showToastShort(mActivity, "Picture not uploaded");
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                pd.dismiss();
                                Utils.showToastShort(mActivity, Utils.not_process);
                            }
                        } else {
                            pd.dismiss();
                            Utils.showToastShort(mActivity, Utils.not_process);
                        }
                    }
                });
    }


    /**
     * Opens this app's system details page, where the camera permission can be granted by hand.
     */
    private void goToSettings() {    // To take you to Settings to update permissions.
        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + AddHomeWorkActivity.this.getPackageName()));
        startActivity(myAppSettings);
    }

    /**
     * Before Android 6 the camera opens at once. From Android 6 it opens at once if the permission
     * is held. Otherwise the system prompt is shown only when a rationale is due, and the settings
     * dialog is shown in every other case. The rationale is false both before the first request
     * and after "don't ask again", so in either case the user is sent to settings.
     */
    private void openCamera() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /*Marshmallow+*/
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                /*Camera permission is not granted*/
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    /*User has denied the permission before, ask again*/
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST);
                } else {
                    /*Ask the user to allow the permission from the app settings*/
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    // Cancelable, so a tap outside closes it the same way Deny does.
                    builder.setCancelable(true).setTitle("Allow " + appName + " to access your camera ")
                            .setNegativeButton("Deny", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    /*If user clicks Deny, close Dialog*/
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            /*If user clicks Allow, send to Settings to Allow permission Manually*/
                            goToSettings();
                        }
                    });

                    AlertDialog alert = builder.create();
                    alert.show();
                }
            } else {
                /*Camera permission has already been granted
                Continue as normal*/
                takingPicture();
            }
        } else {
            /*PreMarshmallow
            Camera permission has been granted at install time*/
            takingPicture();
        }
    }

    /**
     * Makes an empty file in the app's own pictures directory. Its name starts with "JPEG_", a
     * timestamp and "_"; createTempFile then adds generated characters and ".jpg".
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }

    /**
     * Makes a fresh, empty target file under a folder at the external storage root, built from two
     * string resources. It then starts the camera with that file as output, so the photo lands in
     * mediaFile for onCaptureImage.
     */
    private void takingPicture() {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.directory_name_corp_chat)
                + File.separator + getString(R.string.directory_name_images));
        if (!file.exists()) {
            file.mkdirs();
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        try {
            // createTempFile adds generated characters after the "IMG_" timestamp prefix, so two
            // captures in the same second still get different files.
            mediaFile = File.createTempFile("IMG_" + timeStamp, ".jpg", file);
            Uri fileUri = Uri.fromFile(mediaFile);

            Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (mediaFile != null) {
                camera_intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                // If no app can handle the capture intent, a message is shown instead of starting
                // it.
                if (camera_intent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(camera_intent, CAMERA_REQUEST);
                } else {
                    Utils.showToastShort(mActivity, Utils.not_process);
                }

            }
        } catch (IOException e) {
            // Creating the file fails when the directory is missing or not writable, and the user
            // sees a message.
            e.printStackTrace();
            Utils.showToastShort(mActivity, "Camera is not processing");
        }
    }

    public void openMyCamera() {

        takePicture();
    }

    /**
     * Behaves as the default back press, closing the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks for storage and microphone together under RequestPermissionCode. The grant only shows a
     * message; recording is not started, so the user taps record again.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        ActivityCompat.requestPermissions(
                mActivity,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO},
                RequestPermissionCode
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "requestCode " + requestCode + " permissions " +
                Arrays.toString(permissions) + " grantResults " + Arrays.toString(grantResults));
        switch (requestCode) {
            case RequestPermissionCode:
                // grantResults follows the order of the requested array: index 0 is storage and
                // index 1 is the microphone.
                if (grantResults.length > 0) {
                    boolean StoragePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean RecordPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (StoragePermission && RecordPermission) {
                        Utils.showToastShort(mActivity, "Permission Granted");
                    } else {
                        Utils.showToastShort(mActivity, "Permission Denied");
                    }
                }
                break;
            // CAMERA_REQUEST is also the code openCamera uses when it asks for the camera
            // permission. Once granted the camera opens as takingPicture opens it, with the output
            // file onCaptureImage reads. If it is denied, the whole activity closes.
            case CAMERA_REQUEST:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takingPicture();


                } else {
                    finish();
                }

                return;
        }
    }


    /**
     * Recording needs both permissions. A path on external storage is written, and audio comes
     * from the microphone.
     */
    public boolean checkPermission() {
        int storageResult = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int audioResult = ContextCompat.checkSelfPermission(getApplicationContext(), RECORD_AUDIO);
        return storageResult == PackageManager.PERMISSION_GRANTED &&
                audioResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Dispatches the audio dialog controls by view id. Record and stop swap which of their two
     * rows is visible. The tapped control's row gets the fill_graph color and the other three get
     * light_green.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dismissDialog:
                // Cancelling only closes the dialog; the recorder and player fields keep their
                // current objects.
                dialog.cancel();
                break;
            // Swaps the record row for the stop row before recording starts, even when
            // startRecording then only asks for permissions.
            case R.id.audioRecordLL:
                audioRecordLL.setVisibility(View.GONE);
                stopRecordLL.setVisibility(View.VISIBLE);

                audioRecordLL.setBackgroundColor(getResources().getColor(R.color.fill_graph));
                stopRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));
                playRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));
                pauseRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));

                startRecording();
                break;
            case R.id.stopRecordLL:
                stopRecordLL.setVisibility(View.GONE);
                audioRecordLL.setVisibility(View.VISIBLE);
                audioRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));
                stopRecordLL.setBackgroundColor(getResources().getColor(R.color.fill_graph));
                playRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));
                pauseRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));

                stopRecording();
                break;
            case R.id.playRecordLL:

                audioRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));
                stopRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));
                playRecordLL.setBackgroundColor(getResources().getColor(R.color.fill_graph));
                pauseRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));

                playRecording();
                break;
            case R.id.pauseRecordLL:
                audioRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));
                stopRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));
                playRecordLL.setBackgroundColor(getResources().getColor(R.color.light_green));
                pauseRecordLL.setBackgroundColor(getResources().getColor(R.color.fill_graph));

                stopPlayRecording();
                break;
            case R.id.submitAudio:
                // Stops first so the file is finished before it is read. stopRecording catches the
                // error when nothing is recording.
                stopRecording();

                // The path is empty unless startRecording ran with both permissions since this
                // dialog opened.
                if (!audioSavePathInDevice.isEmpty()) {
                    filePath = audioSavePathInDevice;
                    uploadDocFile(filePath);
                } else {
                    Utils.showToastShort(mActivity, "Please record your message");
                }
                break;
        }
    }

    /**
     * MediaRecorder needs this order: source, then format, then encoder and output file, or it
     * throws IllegalStateException. The recorder is only configured here; startRecording prepares
     * and starts it.
     */
    public void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(audioSavePathInDevice);
    }

    /**
     * Draws length characters at random, with repeats, from appName; length 5 gives five
     * characters such as one letter repeated. appName must not be empty, since nextInt needs a
     * positive bound.
     */
    public String createRandomAudioFileName(int length) {
        StringBuilder stringBuilder = new StringBuilder(length);
        int i = 0;
        while (i < length) {
            stringBuilder.append(appName.
                    charAt(random.nextInt(appName.length())));
            i++;
        }
        return stringBuilder.toString();
    }

    private void openFileManager() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), PICK_FILE_REQUEST);
    }

    /**
     * Plays the last recorded file with a new player each time, prepared synchronously from
     * audioSavePathInDevice. Stop and start are disabled while only stop-playing stays enabled.
     */
    private void playRecording() throws IllegalArgumentException,
            SecurityException, IllegalStateException {

        stopRecord.setEnabled(false);
        startRecord.setEnabled(false);
        stopPlayingRecord.setEnabled(true);

        mediaPlayer = new MediaPlayer();
        try {
            // The player reads the same path the recorder wrote, so it only finds audio after a
            // recording has been stopped.
            mediaPlayer.setDataSource(audioSavePathInDevice);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            Utils.showToastShort(mActivity, Utils.not_process);
            // An unprepared player is not started.
            return;
        }

        mediaPlayer.start();
        Utils.showToastShort(mActivity, "Recording Playing");
    }

    /**
     * stop() is called only when a recorder exists; the buttons are reset either way. A recorder
     * that is not recording (already stopped, or the unprepared one stopPlayRecording builds)
     * throws IllegalStateException on stop(), which is caught.
     */
    private void stopRecording() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        stopRecord.setEnabled(false);
        playRecord.setEnabled(true);
        startRecord.setEnabled(true);
        stopPlayingRecord.setEnabled(false);

        Utils.showToastShort(mActivity, "Recording Completed");
    }

    /**
     * Resets the buttons so recording or playing can start again. If a player exists, it is
     * stopped and released here.
     */
    private void stopPlayRecording() {
        stopRecord.setEnabled(false);
        startRecord.setEnabled(true);
        stopPlayingRecord.setEnabled(false);
        playRecord.setEnabled(true);

        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Builds a fresh recorder on the current path after playback; stopRecording catches the
            // IllegalStateException that stopping this unprepared recorder throws.
            MediaRecorderReady();
        }
        Utils.showToastShort(mActivity, "Stop Playing");
    }

    /**
     * With both permissions held, it names a new ".3gp" file at the external storage root from
     * five random app-name characters. It then configures, prepares and starts the recorder.
     * Without them it only asks, and the tap must be repeated once granted.
     */
    private void startRecording() {

        if (checkPermission()) {
            audioSavePathInDevice =
                    Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                            createRandomAudioFileName(5) + ".3gp";

            MediaRecorderReady();

            try {
                // prepare must follow the setup in MediaRecorderReady and come before start.
                // Either failure is only logged, and the buttons below still switch to the
                // recording state.
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Recording cannot start twice from here; stop becomes the only recording action until
            // stopRecording re-enables start.
            startRecord.setEnabled(false);
            stopRecord.setEnabled(true);

            Utils.showToastShort(mActivity, "Recording started");
        } else {
            requestPermission();
        }
    }


}
