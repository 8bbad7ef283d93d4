package com.elrotra.mone.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Xml;

import com.elrotra.model.entities.AddressURLVersion;
import com.elrotra.mone.listners.MyOnClick;
import com.elrotra.mone.receivers.AddressXmlAlarmReceiver;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public final class Utility {
    private Utility() {
    }

    /**
     * A one-button dialog; the listener gets the button press.
     */
    public static void showDialogWithHandleButtonClick(Activity activity, String title, String msg, String btnText,
                                                       int dialogId, MyOnClick listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(btnText, listener).show();
    }

    public static void launchMarketToRateApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Reads the address XML: the text of each element under the root names an address. Null when
     * the text is not XML or names no addressURL.
     */
    public static AddressURLVersion parseXML(String xml) {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            AddressURLVersion version = new AddressURLVersion();
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getName();
                } else if (event == XmlPullParser.TEXT && name != null) {
                    version.set(name, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
            return version.getAddressURL() == null ? null : version;
        } catch (Exception e) {
            return null;
        }
    }

    private static PendingIntent addressAlarmIntent(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AddressXmlAlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void registerAlarmManager(Context context, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC, triggerAtMillis, addressAlarmIntent(context));
    }

    public static void unregisterAlarmManager(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(addressAlarmIntent(context));
    }
}
