/*
 * Splash screen that shows the school's image and name fetched from the server for the logged-in
 * id, then waits for the user to move on. onCreate builds the Retrofit service, looks up the two
 * views and opens a progress dialog before getFlshImage sends the request; every callback path
 * closes that dialog. nextToHome opens MainActivity and finishes this screen.
 */
package com.ralnetor.ebzs.s_activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetor.ebzs.R;
import com.ralnetor.ebzs.Rest.ApiClient;
import com.ralnetor.ebzs.Rest.Request;
import com.ralnetor.ebzs.common_activities.MainActivity;
import com.ralnetor.ebzs.model.FlashBean;
import com.ralnetor.ebzs.utility.Utils;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/* fetching the school image and name from the server and displaying them on the respective views within this activity*/

public class FlashLogin extends AppCompatActivity {
    private Request apiService;
    private ProgressDialog progress;
    private ImageView schoolImage;
    private TextView schoolName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_login);
        apiService = ApiClient.getClient().create(Request.class);

        schoolImage = (ImageView) findViewById(R.id.schoolImage);
        schoolName = (TextView) findViewById(R.id.schoolName);
        progress = ProgressDialog.show(this, "Loading", "Please wait..", true);

        getFlshImage();

    }

    private void getFlshImage() {
        String SchoolId =Utils.getSharedPrefLoginID(this);

        apiService.getFlash("flash", SchoolId).enqueue(new Callback<FlashBean>() {
            @Override
            public void onResponse(Call<FlashBean> call, Response<FlashBean> response) {
                if(response.body() != null && response.body().getStatus().equals("1")) {
                    Log.e("devuser", "GCMUpdateteachre");

                    progress.dismiss();
                    // Double quotes are stripped from the image URL. An empty URL skips the
                    // Picasso load and leaves the layout's image in place; otherwise the
                    // placeholder shows while the image loads.
                    String url = response.body().getImage().replaceAll("\"","");
                    String schoolNameText = response.body().getMessage();

                    if (!url.isEmpty()) {
                        Picasso.with(FlashLogin.this).load(url).placeholder(R.mipmap.noimageavailable).into(schoolImage);
                    }
                    // The school name shown is the response's message field.
                    schoolName.setText(schoolNameText);

                }else{
                progress.dismiss();
                Utils.DisplayAlert(FlashLogin.this, Utils.not_process, false);
                }
            }
            @Override
            public void onFailure(Call<FlashBean> call, Throwable t) {
                t.printStackTrace();
            progress.dismiss();
            Utils.DisplayAlert(FlashLogin.this, Utils.not_process, false);

        }

    }
    );


}


    // start new activity for home screen
    public void nextToHome(View view) {

        startActivity(new Intent(FlashLogin.this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();

    }
}
