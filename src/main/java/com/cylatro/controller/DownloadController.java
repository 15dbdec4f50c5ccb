/*
 * Downloads a URL into a given directory and file name and reports completion or failure to a
 * ProcessListener under the process id supplied by the caller, with status 0 or 1. Progress is
 * forwarded to a ProgressListener only for the DOWNLOADMP3 process. Failures with a nonzero error
 * code also show a toast, with 503 getting the unavailable message, and send an "ErrorApp"
 * tracking event.
 */
package com.cylatro.controller;

import android.content.Context;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.User;
import com.cylatro.helper.ProcessEnum;
import com.cylatro.presentation.activity.Mixpanel;
import com.cylatro.presentation.listeners.ProcessListener;
import com.cylatro.presentation.listeners.ProgressListener;

import java.util.HashMap;

public class DownloadController {

    public ProcessListener processListener;
    public ProgressListener progressListener;
    public String mToken;
    public Context context;

    public DownloadController(Context context){
        // Requires a stored user under this key; getToken is called on the result without a check.
        User user = new AppPreferences(context).getUser(context.getString(R.string.value_key_user));
        mToken = user.getToken();
        this.context = context;
    }

    /**
     * The process value is passed back unchanged in every listener call, which lets one listener
     * tell downloads apart by the id each one was started with.
     */
    public void download(String url, String directory,final String name,final int process){

        AndroidNetworking.download(url,directory,name)
                .setPriority(Priority.IMMEDIATE)
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    // Progress for any other process id is dropped, so progressListener may stay
                    // unset for those downloads; for DOWNLOADMP3 it must be set before the
                    // download starts.
                    if(process == ProcessEnum.DOWNLOADMP3.getValue()){
                        progressListener.onProgress(bytesDownloaded,totalBytes);
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // processListener is used without a null check, so setListenerProcess must
                        // be called before download.
                        processListener.onStatusProcessFinish(true, process ,0);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // An error code of 0 (no server response) reports a failed finish status,
                        // without toast or tracking event.
                        if(anError.getErrorCode()==0){
                            processListener.onStatusProcessFinish(true, process ,1);
                        }else{

                            if(anError.getErrorBody()!=null){
                                anError.getErrorBody();
                            }
                            // Reported before the toast and tracking event, with the same status 1
                            // as in the zero-code case.
                            processListener.onStatusProcessFinish(true, process ,1);
                            if(anError.getErrorCode()==503){
                                Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_unavailable),Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(KSApplication.getInstance(),context.getString(R.string.msg_error_general),Toast.LENGTH_SHORT).show();
                            }

                            HashMap<String, String> params = new HashMap<>();
                            // The whole ANError is put in as text through string concatenation;
                            // this event has no separate body or code field.
                            params.put("message", anError+"");
                            params.put("stackTrace", DownloadController.this.getClass().getSimpleName());
                            Mixpanel.getInstance().trackEventWithName("ErrorApp",params);
                        }
                    }
                });

    }

    public void setListenerProcess(ProcessListener listener){
        this.processListener = listener;
    }

    public void setListenerProgress(ProgressListener listener){
        this.progressListener = listener;
    }

}
