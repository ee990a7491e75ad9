/*
 * Asks a remote update service for version data and prompts the user to update when this build is
 * older. CheckUpdate builds a Retrofit client with a Gson converter, fetches the response
 * asynchronously and looks up this app's entry by its application id. BuildUpdateAlertDialog then
 * shows a forced or an optional prompt whose positive button opens the app's store page.
 */
package com.elnedor.okulaile.Helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.utils.L;
import com.elnedor.okulaile.BuildConfig;
import com.elnedor.okulaile.Models.CheckUpdateService;
import com.elnedor.okulaile.Models.UpdateServiceResponse;
import com.elnedor.okulaile.R;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateControlHelpers {
    public static void CheckUpdate(final Activity activity){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://updates.vendor.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        CheckUpdateService service = retrofit.create(CheckUpdateService.class);

        // The call returns at once, and any dialog appears later from this callback.
        service.getJson().enqueue(new Callback<UpdateServiceResponse>() {
            @Override
            public void onResponse(Call<UpdateServiceResponse> call, Response<UpdateServiceResponse> response) {
                try {
                    if (response != null && response.body() != null ) {

                        // Gson fills this field as a map from package name to that package's
                        // version fields.
                        Map<String, Map<String, Object>> items = response.body().android;
                        Double version = 0.0;
                        Double minversion = 0.0;

                        String pkgName = BuildConfig.APPLICATION_ID;

                        // If the response has no entry for this id, jsonVersion is null and the
                        // containsKey call below throws, which the catch logs.
                        Map<String, Object> jsonVersion = items.get(pkgName);

                        if (jsonVersion.containsKey("version")) {
                            // Gson reads untyped JSON numbers as Double, which is why these casts
                            // work. A missing key leaves the value at 0.0, which never triggers a
                            // prompt.
                            version = (Double) jsonVersion.get("version");
                        }

                        if (jsonVersion.containsKey("minversion")){
                            minversion = (Double)jsonVersion.get("minversion");
                        }

                        // The int code is widened to double for the comparison. With VERSION_CODE
                        // 2, minversion 3.0 forces an update, minversion 1.0 with version 3.0
                        // gives the optional prompt, and version 2.0 shows nothing. The forced
                        // check runs first, so a build below both thresholds gets the forced
                        // dialog.
                        if (BuildConfig.VERSION_CODE < minversion && activity != null){
                            BuildUpdateAlertDialog(activity,pkgName,false,R.string.forceupdate_dialog_title, R.string.forceupdate_dialog_message);
                        }
                        else if (BuildConfig.VERSION_CODE < version && activity != null){
                            L.d("xxx", "application updated");
                            BuildUpdateAlertDialog(activity, pkgName,true, R.string.update_dialog_title, R.string.update_dialog_message);
                        }else {
                            /*app is updated*/
                            L.d("xxx", "not updated");
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or showing the dialog is logged here rather than
                    // propagated.
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onFailure (Call<UpdateServiceResponse> call, Throwable t){

            }
        });
    }

    /**
     * Shows an update prompt that back or outside taps cannot dismiss. Only its buttons close it,
     * and a forced one reopens.
     */
    private static void BuildUpdateAlertDialog(final Activity activity,final String applicationId,final boolean canCancel,final int title,final int message){
        AlertDialog.Builder dialog_build = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.update_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The market scheme opens the store app. If nothing handles it, the
                            // web page of the same listing opens instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationId)));
                        }catch (ActivityNotFoundException googlePlayNotFound){
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + applicationId)));
                        }
                    }
                })
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        // Reshowing the same dialog on dismiss keeps a forced prompt on screen
                        // even after its update button is tapped.
                        if (!canCancel) ((AlertDialog) dialog).show();
                    }
                })
                .setIcon(R.drawable.ic_add_alert_white);
        // Only the optional prompt gets a closing button, so the store link is the forced prompt's
        // only action.
        if (canCancel){
            dialog_build.setNegativeButton(R.string.update_dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    /*dialog kapanır*/
                }
            });
        }
        dialog_build.show();
    }
}
