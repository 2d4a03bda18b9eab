/*
 * Asks the user whether to upload stored crash logs, uploads them off the main thread, reports the
 * outcome and offers to restart the app. The activity starts invisible, and if CrashUploader
 * reports no logs it finishes and ends the process at once. onCreateDialog maps dialog ids 1 to 4
 * to the prompt, progress, success and failure dialogs. Each builder stores its result in the
 * shared dialog field, so the upload task can dismiss whichever dialog was built last. Cancel,
 * both result buttons and any error while showing the result end in exitApp, which kills the
 * process.
 */
package com.lanvavik.launcher.crashcollector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lanvavik.global.utils.ResourceHelper;
import com.lanvavik.tools.booster.R;

public class UploadActivity extends Activity {
    private int[] stringResIds = new int[]{
            R.string.cr_upload_description,
            R.string.cr_btn_upload,
            R.string.cr_btn_cancel,
            R.string.crash_button_hide,
            R.string.cr_upload_progress,
            R.string.cr_upload_ok,
            R.string.cr_btn_start,
            R.string.cr_btn_nostart,
            R.string.cr_upload_error,
            R.string.cr_title
    };
    /**
     * Holds the most recently built dialog; each create method overwrites it, and
     * handleUploadResult dismisses it before showing the result.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity has no layout of its own; hiding the window leaves only the dialogs on
        // screen.
        setVisible(false);
        showUploadPrompt();
    }

    public static void launch(Context context) {
        final Intent i = new Intent(context, UploadActivity.class);
        // Lets callers pass a non-activity context, from which Android refuses to start an
        // activity without this flag.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    private void showUploadPrompt() {
        boolean shouldShow = CrashUploader.getInstance(this).hasCrashLogs();
        if (shouldShow) {
            showDialog(1);
        } else {
            exitApp();
        }
    }

    private void exitApp() {
        finish();
        // finish alone would leave the process running; this ends the whole process right after.
        System.exit(0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        if (1 == id) {
            dialog = createUploadDialog();
        } else if (2 == id) {
            dialog = createProgressDialog();
        } else if (3 == id) {
            dialog = createResultDialog(true);
        } else {
            dialog = createResultDialog(false);
        }
        return dialog;
    }

    private Dialog createUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        {
            builder.setTitle(ResourceHelper.getString(this, "cr_title"));
            builder.setMessage(ResourceHelper.getString(this, "cr_upload_description"));
            builder.setPositiveButton(ResourceHelper.getString(this, "cr_btn_upload"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // The order matters: the prompt closes, then showDialog(2) builds the
                            // progress dialog and stores it in the dialog field, and only then
                            // does the task start, so the task later dismisses the progress
                            // dialog.
                            dialog.dismiss();
                            showDialog(2);
                            new UploadTask().execute();
                        }
                    }
            );
            builder.setNegativeButton(ResourceHelper.getString(this, "cr_btn_cancel"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Tells the uploader the user declined before the process exits.
                            CrashUploader.getInstance(UploadActivity.this).cancel();
                            exitApp();
                        }
                    }
            );
        }
        dialog = builder.create();
        dialog.setCancelable(false);
        return dialog;
    }

    private Dialog createProgressDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        {
            builder.setTitle(ResourceHelper.getString(this, "cr_title"));
            builder.setMessage(ResourceHelper.getString(this, "cr_upload_progress"));
            builder.setNegativeButton(ResourceHelper.getString(this, "crash_button_hide"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // Hide closes the dialog and the activity, but the upload task keeps
                            // running and the process is not ended.
                            finish();
                        }
                    }
            );
        }
        dialog = builder.create();
        dialog.setCancelable(false);
        return dialog;
    }

    private Dialog createResultDialog(boolean success) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        {
            builder.setTitle(ResourceHelper.getString(this, "cr_title"));
            builder.setMessage(success ? ResourceHelper.getString(this, "cr_upload_ok")
                    : ResourceHelper.getString(this, "cr_upload_error"));
            builder.setPositiveButton(ResourceHelper.getString(this, "cr_btn_start"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Starts the activity class configured in CrashConfig as a new task,
                            // then exits this process.
                            Intent intent = new Intent(UploadActivity.this, CrashConfig.restartActivityClass);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            exitApp();
                        }
                    }
            );
            builder.setNegativeButton(ResourceHelper.getString(this, "cr_btn_nostart"),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            exitApp();
                        }
                    }
            );
        }
        dialog = builder.create();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Runs CrashUploader.upload on a background thread and handles its integer result on the main
     * thread.
     */
    private class UploadTask extends AsyncTask<Void, Object, Integer> {
        protected Integer doInBackground(Void... voids) {
            return uploadLogs(voids);
        }

        protected void onPostExecute(Integer result) {
            handleUploadResult(result);
        }

        protected Integer uploadLogs(Void... voids) {
            return CrashUploader.getInstance(UploadActivity.this).upload();
        }

        protected void handleUploadResult(Integer result) {
            super.onPostExecute(result);
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Zero or more counts as success and shows dialog 3; any negative value shows the
                // failure dialog 4.
                if (result >= 0) {
                    showDialog(3);
                } else {
                    showDialog(4);
                }
            } catch (Exception e) {
                // If dismissing or showing throws, the trace is printed and the process exits
                // instead of leaving a hidden activity with no dialog.
                e.printStackTrace();
                exitApp();
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

}
