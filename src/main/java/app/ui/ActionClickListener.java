/*
 * Handles clicks for the settings screen, and the action index set at construction picks what each
 * click does. Actions open the fragment's own dialogs (date format, goal, units, language, app
 * settings) or build custom dialogs for BMI, numeric correction, unlock and sensor guidance. Other
 * actions write a preference flag and then schedule or cancel the report alarm or restart
 * StepService, and the rest launch mail, store, share, web-view and other activities. Shared state
 * lives in the owning SettingsFragment: its prefs, its two toggles and its dialog field, which
 * action 14 fills and actions 16 to 22 dismiss.
 */
package app.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import galtetia.smartstepcounter.EverHealthActivity;
import galtetia.smartstepcounter.Loggingctivity;
import galtetia.smartstepcounter.R;
import galtetia.smartstepcounter.WebviewActivity;
import galtetia.smartstepcounter.alarm.ReportAlarmReceiver;
import galtetia.smartstepcounter.common.StepService;
import app.dialogs.BmiConfirmListener;
import scheduler.AlarmScheduler;
import util.AppVersion;
import util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

// Click handler for the settings screen; the action index selects what a click does.
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 through 28 have their own cases. Any other value falls to the default, which opens
     * the language dialog as 28 does but skips saving the current language.
     */
    public final int action;
    /**
     * Supplies the activity, resources, prefs, toggles and shared dialog field that the cases read
     * and write.
     */
    public final SettingsFragment owner;

    /**
     * Each button gets its own instance with its index. For example, case 14 attaches new
     * ActionClickListener(fragment, 22) to the unlock dialog's cancel button.
     */
    public ActionClickListener(SettingsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        SettingsFragment settingsFragment = this.owner;
        // Paired indices (0/1, 2/3, 24/25, 26/27) lead to one behaviour, so a caller may use
        // either index of a pair.
        switch (this.action) {
            case 0:
            case 1:
                SettingsFragment.showDateFormatDialog(settingsFragment);
                break;
            case 2:
            case 3:
                settingsFragment.showGoalDialog();
                break;
            case 4:
                // Any exception while building or showing the BMI dialog is printed instead of
                // propagating out of onClick.
                try {
                    // Nothing is built for an activity that is finishing, because a dialog shown
                    // on a window that is going away can fail.
                    if (!settingsFragment.getActivity().isFinishing()) {
                        Dialog dialog = new Dialog(settingsFragment.getActivity());
                        // The feature must be requested before setContentView or Android throws.
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_bmi);
                        // A transparent window lets only the layout's own background show.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCancelable(true);
                        Button button = (Button) dialog.findViewById(R.id.bunConfirm);
                        // The confirm listener receives the fragment, the dialog, the height and
                        // weight fields, and mode 2.
                        button.setOnClickListener(new BmiConfirmListener(settingsFragment, dialog, (EditText) dialog.findViewById(R.id.editHeightText), (EditText) dialog.findViewById(R.id.editWeightText), 2));
                        // The finishing check is repeated just before show(), and isShowing()
                        // prevents showing the same dialog twice.
                        if (!settingsFragment.getActivity().isFinishing() && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 5:
                // The toggle's checked state chooses the branch. commit() writes the "dr" flag
                // synchronously, so it is stored before the alarm is scheduled or cancelled.
                if (settingsFragment.reminderToggle.isChecked()) {
                    SharedPreferences.Editor editor = settingsFragment.prefs.edit();
                    editor.putBoolean("dr", true);
                    editor.commit();
                    // Scheduling is delegated to AlarmScheduler, while the off branch below
                    // rebuilds a PendingIntent to cancel.
                    AlarmScheduler.scheduleReportAlarm(settingsFragment.getActivity());
                } else {
                    SharedPreferences.Editor editor = settingsFragment.prefs.edit();
                    editor.putBoolean("dr", false);
                    editor.commit();
                    Context context = settingsFragment.getActivity();
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    Intent reportIntent = new Intent(context, ReportAlarmReceiver.class);
                    // AlarmManager.cancel removes only an alarm whose PendingIntent matches this
                    // one's receiver class and request code 1999. From Android 12 (S) a mutability
                    // flag is required, which is why FLAG_IMMUTABLE is added only there.
                    PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            ? PendingIntent.getBroadcast(context, 1999, reportIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                            : PendingIntent.getBroadcast(context, 1999, reportIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // If the alarm service is unavailable, nothing is cancelled, but the "dr" flag
                    // has already been cleared.
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                    }
                }
                break;
            case 6:
                Activity activity = settingsFragment.getActivity();
                // Both branches commit "sbd" first and then stop and start StepService, so the
                // service is restarted after the new value is stored. Exceptions from either call
                // are only printed.
                Intent intent = new Intent(activity, StepService.class);
                if (settingsFragment.soundToggle.isChecked()) {
                    SharedPreferences.Editor editor = settingsFragment.prefs.edit();
                    editor.putBoolean("sbd", true);
                    editor.commit();
                    try {
                        settingsFragment.getActivity().stopService(intent);
                        settingsFragment.getActivity().startService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    SharedPreferences.Editor editor = settingsFragment.prefs.edit();
                    editor.putBoolean("sbd", false);
                    editor.commit();
                    try {
                        // In the off branch all of the app's notifications are also cancelled.
                        // This sits in the same try, so a failed restart skips it.
                        settingsFragment.getActivity().stopService(intent);
                        settingsFragment.getActivity().startService(intent);
                        ((NotificationManager) settingsFragment.getActivity().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 7:
                // Any exception in the feedback flow is swallowed. When no handler or no matching
                // package is found, nothing opens.
                try {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.setType("text/plain");
                    // The query only confirms that some activity accepts a plain-text ACTION_SEND.
                    // An empty result ends the case silently.
                    List<ResolveInfo> queryIntentActivities = settingsFragment.getActivity().getPackageManager().queryIntentActivities(emailIntent, 0);
                    if (!queryIntentActivities.isEmpty()) {
                        // The subject has the form "[maker | model | OS: release]: " followed by
                        // the fixed app label, " v." plus the version name, " |" and the locale.
                        // For example, maker X, model Y, release 13, version 1.2 and locale en_US
                        // give "[X | Y | OS: 13]: <label> v.1.2 |en_US".
                        StringBuilder subjectBuilder = new StringBuilder("[");
                        subjectBuilder.append(Build.MANUFACTURER);
                        subjectBuilder.append(" | ");
                        subjectBuilder.append(Build.MODEL);
                        subjectBuilder.append(" | OS: ");
                        subjectBuilder.append(Build.VERSION.RELEASE);
                        subjectBuilder.append("]: ");
                        subjectBuilder.append("Ajang Ajang");
                        subjectBuilder.append(" v.");
                        subjectBuilder.append(AppVersion.versionName(settingsFragment.getActivity().getApplicationContext()));
                        subjectBuilder.append(" |");
                        // The locale falls back to "en" if Locale.getDefault() is null or reading
                        // it throws.
                        String localeName = "en";
                        try {
                            if (Locale.getDefault() != null) {
                                localeName = Locale.getDefault().toString();
                            }
                        } catch (Exception unused) {
                        }
                        subjectBuilder.append(localeName);
                        String subject = subjectBuilder.toString();
                        ArrayList<Intent> arrayList = new ArrayList<>();
                        // Only Gmail is offered as a target for the feedback mail
                        for (ResolveInfo resolveInfo : queryIntentActivities) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            Intent gmailIntent = new Intent(Intent.ACTION_SEND);
                            gmailIntent.setType("text/plain");
                            // Matching uses contains(), so any package name containing that text
                            // qualifies. Each match gets the recipient, the subject and an
                            // explicit component so the chooser lists exactly those activities.
                            if (packageName.contains("com.google.android.gm")) {
                                ComponentName componentName = new ComponentName(packageName, resolveInfo.activityInfo.name);
                                gmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"});
                                gmailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                                gmailIntent.setComponent(componentName);
                                gmailIntent.setPackage(packageName);
                                arrayList.add(gmailIntent);
                            }
                        }
                        // The first match becomes the chooser's main target and the rest go into
                        // EXTRA_INITIAL_INTENTS. Because remove(0) runs before toArray, the first
                        // match is not listed twice, and with one match the extra array is empty.
                        if (!arrayList.isEmpty()) {
                            Intent createChooser = Intent.createChooser(arrayList.remove(0), settingsFragment.getResources().getString(R.string.base_15));
                            createChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) arrayList.toArray(new Parcelable[arrayList.size()]));
                            settingsFragment.startActivity(createChooser);
                        }
                    }
                } catch (Exception unused2) {
                }
                break;
            case 8:
                // Opens the store listing for this app's own package through the market: scheme.
                // If no app handles that scheme, ActivityNotFoundException switches to the web
                // listing for the same package.
                Uri marketUri = Uri.parse("market://details?id=" + settingsFragment.getActivity().getPackageName());
                Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                // NO_HISTORY keeps the store page off the back stack, and MULTIPLE_TASK with
                // NEW_DOCUMENT opens it in a separate task.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    settingsFragment.startActivity(marketIntent);
                } catch (ActivityNotFoundException unused3) {
                    settingsFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + settingsFragment.getActivity().getPackageName())));
                }
                break;
            case 9:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/html");
                // The shared text is the app name in quotes followed by a store link with a fixed
                // package id. The chooser title comes from base_11.
                shareIntent.putExtra(Intent.EXTRA_TEXT, "'" + settingsFragment.getResources().getString(R.string.app_name) + "' - https://play.google.com/store/apps/details?id=com.example.smartstepcounter");
                settingsFragment.startActivity(Intent.createChooser(shareIntent, settingsFragment.getResources().getString(R.string.base_11)));
                break;
            case 10:
                Activity host = settingsFragment.getActivity();
                Intent privacyIntent = new Intent(host, WebviewActivity.class);
                // WebviewActivity receives the page to show through the "ACTION" extra, here
                // "PRIVACY".
                privacyIntent.putExtra("ACTION", "PRIVACY");
                settingsFragment.startActivity(privacyIntent);
                break;
            case 11:
                Intent developerIntent = new Intent(Intent.ACTION_VIEW);
                try {
                    // Points an ACTION_VIEW at the developer's store page, which is then opened
                    // through the fragment.
                    developerIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                settingsFragment.startActivity(developerIntent);
                break;
            case 12:
                settingsFragment.startActivity(new Intent(settingsFragment.getActivity(), Loggingctivity.class));
                break;
            case 13:
                // The numeric-correction dialog's confirm button gets a StepGoalListener holding
                // this listener, the dialog, its single edit field and mode 0.
                Dialog correctionDialog = new Dialog(settingsFragment.getActivity());
                correctionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                correctionDialog.setContentView(R.layout.dialog_numerical_correction);
                correctionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                correctionDialog.setCancelable(true);
                ((Button) correctionDialog.findViewById(R.id.bunConfirm)).setOnClickListener(new StepGoalListener(this, correctionDialog, (EditText) correctionDialog.findViewById(R.id.editText), 0));
                if (!settingsFragment.getActivity().isFinishing() && !correctionDialog.isShowing()) {
                    correctionDialog.show();
                }
                break;
            case 14:
                try {
                    if (!settingsFragment.getActivity().isFinishing()) {
                        // The dialog is kept on the fragment, not in a local, so other listener
                        // instances (actions 16 to 22) can later find and dismiss it.
                        settingsFragment.dialog = new Dialog(settingsFragment.getActivity());
                        settingsFragment.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        settingsFragment.dialog.setContentView(R.layout.dialog_unlock);
                        settingsFragment.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Back and outside touches are both disabled, so the dialog closes through
                        // its buttons. Cancel uses action 22, which dismisses only when the
                        // clicked view is btn_cancel.
                        settingsFragment.dialog.setCanceledOnTouchOutside(false);
                        settingsFragment.dialog.setCancelable(false);
                        ((Button) settingsFragment.dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new ActionClickListener(settingsFragment, 22));
                        ((Button) settingsFragment.dialog.findViewById(R.id.bun_confirm)).setOnClickListener(new NoOpClickListener());
                        // The null check re-reads the shared field, which other listeners can
                        // reach between creation and show().
                        if (!settingsFragment.getActivity().isFinishing() && settingsFragment.dialog != null && !settingsFragment.dialog.isShowing()) {
                            settingsFragment.dialog.show();
                        }
                    }
                } catch (Exception unused5) {
                }
                break;
            case 15:
                settingsFragment.startActivity(new Intent(settingsFragment.getActivity(), EverHealthActivity.class));
                break;
            case 16:
                // Cases 16 to 22 all dismiss the shared fragment dialog and differ only in the
                // button id they accept: even cases need btn_cancel and odd ones need bun_confirm.
                // The dialog must also be showing and the activity not finishing, otherwise the
                // click does nothing.
                if (view.getId() == R.id.btn_cancel && !settingsFragment.getActivity().isFinishing() && settingsFragment.dialog != null && settingsFragment.dialog.isShowing()) {
                    settingsFragment.dialog.dismiss();
                }
                break;
            case 17:
                if (view.getId() == R.id.bun_confirm && !settingsFragment.getActivity().isFinishing() && settingsFragment.dialog != null && settingsFragment.dialog.isShowing()) {
                    settingsFragment.dialog.dismiss();
                }
                break;
            case 18:
                if (view.getId() == R.id.btn_cancel && !settingsFragment.getActivity().isFinishing() && settingsFragment.dialog != null && settingsFragment.dialog.isShowing()) {
                    settingsFragment.dialog.dismiss();
                }
                break;
            case 19:
                if (view.getId() == R.id.bun_confirm && !settingsFragment.getActivity().isFinishing() && settingsFragment.dialog != null && settingsFragment.dialog.isShowing()) {
                    settingsFragment.dialog.dismiss();
                }
                break;
            case 20:
                if (view.getId() == R.id.btn_cancel && !settingsFragment.getActivity().isFinishing() && settingsFragment.dialog != null && settingsFragment.dialog.isShowing()) {
                    settingsFragment.dialog.dismiss();
                }
                break;
            case 21:
                if (view.getId() == R.id.bun_confirm && !settingsFragment.getActivity().isFinishing() && settingsFragment.dialog != null && settingsFragment.dialog.isShowing()) {
                    settingsFragment.dialog.dismiss();
                }
                break;
            case 22:
                if (view.getId() == R.id.btn_cancel && !settingsFragment.getActivity().isFinishing() && settingsFragment.dialog != null && settingsFragment.dialog.isShowing()) {
                    settingsFragment.dialog.dismiss();
                }
                break;
            case 23:
                try {
                    if (!settingsFragment.getActivity().isFinishing()) {
                        // Both buttons get a CountdownStartListener for the same dialog, mode 0
                        // for cancel and 1 for confirm. Back and outside touches are disabled, so
                        // one of them must be pressed.
                        Dialog dialog = new Dialog(settingsFragment.getActivity());
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_sensor_guide);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        ((Button) dialog.findViewById(R.id.button_cancel)).setOnClickListener(new CountdownStartListener(settingsFragment, dialog, 0));
                        ((Button) dialog.findViewById(R.id.button_confirm)).setOnClickListener(new CountdownStartListener(settingsFragment, dialog, 1));
                        if (!settingsFragment.getActivity().isFinishing() && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                } catch (Exception unused6) {
                }
                break;
            case 24:
            case 25:
                SettingsFragment.showUnitsDialog(settingsFragment);
                break;
            case 26:
            case 27:
                SettingsFragment.openAppSettings(settingsFragment);
                break;
            case 28:
                // The configuration locale supplies the language to save. A missing "sbl" key
                // reads as "", which counts as empty, so any stored value is kept.
                Locale locale = settingsFragment.getResources().getConfiguration().locale;
                locale.getDisplayCountry();
                locale.getCountry();
                locale.getLanguage();
                SharedPreferences sharedPreferences = settingsFragment.getActivity().getSharedPreferences("STEP_P", Context.MODE_PRIVATE);
                // Store the current language when none has been saved yet
                if (StringUtils.isEmpty(sharedPreferences.getString("sbl", ""))) {
                    Context context = settingsFragment.getActivity();
                    String language = locale.getLanguage();
                    SharedPreferences.Editor editor = context.getSharedPreferences("STEP_P", Context.MODE_PRIVATE).edit();
                    editor.putString("sbl", language);
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so the language dialog opened next already sees the value.
                    editor.apply();
                }
                SettingsFragment.showLanguageDialog(settingsFragment);
                break;
            default:
                SettingsFragment.showLanguageDialog(settingsFragment);
                break;
        }
    }
}
