/*
 * Static helpers for crash-report user keys, dp/px conversion, recursive file deletion, downloads,
 * app fonts, device and TV-session info, connectivity checks and opening links. Many helpers take
 * the application context from KSApplication.getContext() rather than a parameter. Links flow from
 * openLink through parseLink, which sends Facebook links to getFbPageUrl before a VIEW intent
 * starts. The three time and progress helpers are instance methods, so they need a Utils instance.
 */
package com.cylatro.helper;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.cylatro.KSApplication;
import com.cylatro.R;
import com.cylatro.data.AppPreferences;
import com.cylatro.entity.Recording;
import com.cylatro.entity.User;


import java.io.File;

import org.jetbrains.annotations.Nullable;

public class Utils
{
  /**
   * A null user is ignored; otherwise email and id are set both as custom keys and as the built-in
   * user email and identifier fields.
   */
  public static void addCrashlyticsUserInfo(User user)
  {
    if (user == null) {
      return;
    }
    Crashlytics.setBool("premium", user.getPremium());
    Crashlytics.setString("email", user.getEmail());
    Crashlytics.setUserEmail(user.getEmail());
    Crashlytics.setString("user_id", user.getId());
    Crashlytics.setUserIdentifier(user.getId());
  }
  
  /**
   * Scales by densityDpi against the 160 dpi baseline: at 480 dpi, 10 dp gives 480 / 160 * 10 = 30
   * px.
   */
  public static float convertDpToPx(Context context, int dp)
  {
    return context.getResources().getDisplayMetrics().densityDpi / 160.0F * dp;
  }
  
  /**
   * Inverse of convertDpToPx: at 480 dpi, 30 px gives 30 / 3 = 10 dp.
   */
  public static float convertPxToDp(Context context, int px)
  {
    return px / (context.getResources().getDisplayMetrics().densityDpi / 160.0F);
  }
  
  /**
   * Deletes depth-first, children before their directory; the first child that fails stops the
   * walk with false and leaves the rest in place. Null, or a path that is neither a directory nor
   * a file, gives false.
   */
  public static boolean deleteDir(File file)
  {
    if ((file != null) && (file.isDirectory()))
    {
      String[] children = file.list();
      for (int i = 0; i < children.length; i++) {
        if (!deleteDir(new File(file, children[i]))) {
          return false;
        }
      }
      return file.delete();
    }
    if ((file != null) && (file.isFile())) {
      return file.delete();
    }
    return false;
  }
  
  /**
   * The system DownloadManager shows a notification during and after the download; the toast
   * appears at once and does not wait for the download to finish.
   */
  public static void downloadFile(Context context, String url)
  {
    ((DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(Uri.parse(url)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED));
    Toast.makeText(context, R.string.txt_downloading, Toast.LENGTH_LONG).show();
  }
  
  public static void downloadRecording(Context context, Recording recording)
  {
    // Prefer the video file; fall back to the audio file
    String url = ((recording.getVideoUrl() != null) && (!recording.getVideoUrl().isEmpty())) ? recording.getVideoUrl() : recording.getAudioUrl();
    downloadFile(context, url);
  }
  
  /**
   * Each call loads a new Typeface from the app assets; nothing is cached between calls, and the
   * setAppFont helpers below do the same.
   */
  public static Typeface getAppFontBoldTypeFace()
  {
    return Typeface.createFromAsset(KSApplication.getContext().getAssets(), "fonts/Montserrat-Bold.ttf");
  }
  
  public static Typeface getAppFontSemiBoldTypeFace()
  {
    return Typeface.createFromAsset(KSApplication.getContext().getAssets(), "fonts/Montserrat-SemiBold.otf");
  }
  
  public static Typeface getAppFontTypeFace()
  {
    return Typeface.createFromAsset(KSApplication.getContext().getAssets(), "fonts/Montserrat-Light.otf");
  }
  
  public static String getBrandDevice()
  {
    return Build.MANUFACTURER;
  }
  
  /**
   * Returns the android_id secure setting, or an empty string when it is null; the setting is read
   * once for the check and again for the value.
   */
  public static String getDeviceID()
  {
    if (Settings.Secure.getString(KSApplication.getContext().getContentResolver(), "android_id") != null) {
      return Settings.Secure.getString(KSApplication.getContext().getContentResolver(), "android_id");
    }
    return "";
  }
  
  public static String getFbPageUrl(Context context, String url)
  {
    PackageManager packageManager = context.getPackageManager();
    try
    {
      long versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).getLongVersionCode();
      String pageId = Uri.parse(url).getLastPathSegment();
      if ((pageId == null) || (pageId.isEmpty())) {
        return "fb://root";
      }
      // Newer Facebook app versions open the page through the web modal
      if (versionCode >= 3002850L) {
        return "fb://facewebmodal/f?href=" + url;
      }
      String fbPageIdUrl = "fb://page/";
      return fbPageIdUrl + pageId;
    }
    catch (PackageManager.NameNotFoundException exception)
    {
      // Facebook app not installed: keep the web link
      return url;
    }
  }
  
  public static String getPlatform()
  {
    return "android";
  }
  
  /**
   * The device counts as linked to a TV when the stored session token is longer than one
   * character; getTvSessionToken reads the same key.
   */
  public static boolean getIsConnectedToTV()
  {
    AppPreferences preferences = new AppPreferences(KSApplication.getContext());
    if (preferences.getValue("session_token").length() > 1) {
      return true;
    }
    return false;
  }
  
  public static String getTvSessionToken()
  {
    return new AppPreferences(KSApplication.getContext()).getValue("session_token");
  }
  
  /**
   * Returns true only for an active, connected network. When offline it also shows a
   * connection-error toast, so callers need not report it; a null ConnectivityManager gives false
   * without a toast.
   */
  public static boolean hasInternet()
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)KSApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null)
    {
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      if ((activeNetworkInfo != null) && (activeNetworkInfo.isConnected())) {
        return true;
      }
      Toast.makeText(KSApplication.getContext(), KSApplication.getContext().getString(R.string.msg_error_conexion), Toast.LENGTH_LONG).show();
    }
    return false;
  }
  
  /**
   * A null view is ignored; the keyboard is hidden for the window the view is attached to.
   */
  public static void hiddenKeyboard(Context context, View view)
  {
    if (view != null) {
      ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }
  
  /**
   * Exact, case-sensitive match against two names; a null name throws NullPointerException.
   */
  public static boolean isConnectedToKsSmartTv(String name)
  {
    return (name.equals("kanto")) || (name.equals("cylatro"));
  }
  
  /**
   * Text that is not a valid URL is retried as the authority of an http URL, so a bare host name
   * gains a scheme. If it is still invalid, false is returned and no activity starts.
   */
  public static boolean openLink(Context context, String link)
  {
    if (!URLUtil.isValidUrl(link))
    {
      // Retry treating the text as a bare host
      link = new Uri.Builder().scheme("http").authority(link).build().toString();
      if (!URLUtil.isValidUrl(link)) {
        return false;
      }
    }
    Uri uri = parseLink(context, link);
    context.startActivity(new Intent("android.intent.action.VIEW", uri));
    return true;
  }
  
  /**
   * Without WhatsApp installed only a toast is shown. FLAG_ACTIVITY_NEW_TASK is needed because the
   * intent starts from the application context, not an activity; a null phone is appended as the
   * text null.
   */
  public static void openWhatsappWith(@Nullable String phone)
  {
    Context context = KSApplication.getContext();
    if (!packageExists("com.whatsapp"))
    {
      Toast.makeText(context, context.getString(R.string.txt_missing_whatsapp), Toast.LENGTH_LONG).show();
      return;
    }
    Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=" + phone);
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
  
  public static boolean packageExists(String packageName)
  {
    PackageManager packageManager = KSApplication.getContext().getPackageManager();
    // The lookup itself is the test: NameNotFoundException means the package is not installed.
    try
    {
      packageManager.getPackageInfo(packageName, 128);
      return true;
    }
    catch (PackageManager.NameNotFoundException exception) {}
    return false;
  }
  
  /**
   * Only links that ExtensionUtils.isFbLink accepts are rewritten; all others are parsed
   * unchanged.
   */
  public static Uri parseLink(Context context, String link)
  {
    if (ExtensionUtils.isFbLink(link)) {
      link = getFbPageUrl(context, link);
    }
    return Uri.parse(link);
  }
  
  public static void setAppFont(Button button)
  {
    button.setTypeface(Typeface.createFromAsset(KSApplication.getContext().getAssets(), "fonts/Montserrat-Light.otf"));
  }
  
  public static void setAppFont(TextView textView)
  {
    textView.setTypeface(Typeface.createFromAsset(KSApplication.getContext().getAssets(), "fonts/Montserrat-Light.otf"));
  }
  
  public static void setAppFontBold(Button button)
  {
    button.setTypeface(Typeface.createFromAsset(KSApplication.getContext().getAssets(), "fonts/Montserrat-Bold.ttf"));
  }
  
  public static void setAppFontBold(TextView textView)
  {
    textView.setTypeface(Typeface.createFromAsset(KSApplication.getContext().getAssets(), "fonts/Montserrat-Bold.ttf"));
  }
  
  public static void setAppFontSemiBold(TextView textView)
  {
    textView.setTypeface(Typeface.createFromAsset(KSApplication.getContext().getAssets(), "fonts/Montserrat-SemiBold.otf"));
  }
  
  /**
   * Attaches a 300 ms fade-in from transparent to opaque; setAnimation only attaches it, and it
   * plays when the now-visible view is next drawn.
   */
  public static void setupShow(View view)
  {
    AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
    animation.setDuration(300L);
    view.setAnimation(animation);
    view.setVisibility(View.VISIBLE);
  }
  
  /**
   * Status 503 gets the unavailable message; every other code gets the general error message.
   */
  public static void showErrorMessage(Context context, int statusCode)
  {
    if (statusCode == 503) {
      StringResourceToast.show(context, R.string.msg_error_unavailable, KSApplication.getInstance(), Toast.LENGTH_SHORT);
    } else {
      StringResourceToast.show(context, R.string.msg_error_general, KSApplication.getInstance(), Toast.LENGTH_SHORT);
    }
  }
  
  /**
   * Both durations are truncated to whole seconds first: 45,500 ms of 180,000 ms gives 45 / 180 *
   * 100 = 25. A total under one second makes the double division by zero give Infinity or NaN,
   * which intValue turns into Integer.MAX_VALUE or 0.
   */
  public int getProgressPercentage(long currentDuration, long totalDuration)
  {
    return Double.valueOf((double)(int)(currentDuration / 1000L) / (int)(totalDuration / 1000L) * 100.0).intValue();
  }
  
  /**
   * Formats as hours:minutes:seconds, with hours shown only when nonzero and minutes unpadded:
   * 3,725,000 ms leaves remainder 125,000, so 2 minutes and 5 seconds, giving 1:2:05.
   */
  public String milliSecondsToTimer(long milliseconds)
  {
    int hours = (int)(milliseconds / 3600000L);
    long remainder = milliseconds % 3600000L;
    // The cast applies to remainder before the division, which is safe to narrow because remainder
    // stays below 3,600,000.
    int minutes = (int)remainder / 60000;
    int seconds = (int)(remainder % 60000L / 1000L);
    String hoursText = hours > 0 ? hours + ":" : "";
    String secondsText = seconds < 10 ? "0" + seconds : "" + seconds;
    return hoursText + minutes + ":" + secondsText;
  }
  
  /**
   * Inverse of getProgressPercentage in whole seconds: progress 25 of 180,500 ms gives 0.25 * 180
   * = 45, returned as 45,000 ms.
   */
  public int progressToTimer(int progress, int totalDuration)
  {
    return (int)(progress / 100.0D * (totalDuration / 1000)) * 1000;
  }
}
