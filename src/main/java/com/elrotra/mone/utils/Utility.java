package com.elrotra.mone.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.support.v7.view.menu.ActionMenuItem;
import android.transition.Fade;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elrotra.model.entities.AddressURLVersion;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.listners.MyOnClick;
import com.elrotra.mone.receivers.AddressXmlAlarmReceiver;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.TimeZone;
import java.util.Locale;

public final class Utility {
    private static Snackbar sSnackbar;
    private static ProgressDialog sProgressDialog;

    private Utility() {
    }

    /**
     * The logged-in customer, kept M1-encrypted in the "login" preferences; null for a guest.
     */
    public static UserInfo getAutoLoginDetailFromPref() {
        String json = CryptLibUtil.M1Decrypt(MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("userInfo", null));
        return json == null ? null : MoneApp.getGsonWithoutExpose().fromJson(json, UserInfo.class);
    }

    public static UserInfo getUserDetailsFromPref() {
        return getAutoLoginDetailFromPref();
    }

    public static void setUserDetailsToPref(SharedPreferences.Editor loginEditor, UserInfo userInfo) {
        loginEditor.putString("userInfo", CryptLibUtil.M1Encrypt(MoneApp.getGsonWithoutExpose().toJson(userInfo)));
    }

    public static void showSnackBar(View anchor, String msg, int duration) {
        sSnackbar = Snackbar.make(anchor, msg, duration);
        sSnackbar.show();
    }

    public static void hideSnackBar() {
        if (sSnackbar != null) {
            sSnackbar.dismiss();
        }
    }

    /**
     * One progress dialog at a time: showing it again only changes its message.
     */
    public static void showProgressDialog(Activity activity, String msg) {
        if (sProgressDialog == null || !sProgressDialog.isShowing() || sProgressDialog.getOwnerActivity() != activity) {
            hideProgressDialog();
            sProgressDialog = new ProgressDialog(activity);
            sProgressDialog.setOwnerActivity(activity);
            sProgressDialog.setCancelable(false);
        }
        sProgressDialog.setMessage(msg);
        sProgressDialog.show();
    }

    public static void hideProgressDialog() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
        }
        sProgressDialog = null;
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean checkEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void callShareIntent(Context context, String text) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(share, null));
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

    /**
     * The device's time zone id, such as "Europe/Paris".
     */
    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    /**
     * A price as the product screens show it, e.g. "USD 3.50".
     */
    public static String formatPrice(String currency, double price) {
        return String.format(Locale.US, "%s %.2f", currency, price);
    }

    /**
     * The address's parts that are set, joined in this order: "12 Main St, Near the park,
     * Springfield, IL, United States - 62701", then the contact number on its own line.
     */
    public static String generateAddress(String address1, String address2, String landmark, String city, String state,
                                         String country, String postalCode, String contactNo) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{address1, address2, landmark, city, state, country}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? ", " : "").append(part);
            }
        }
        if (!TextUtils.isEmpty(postalCode)) {
            text.append(" - ").append(postalCode);
        }
        if (!TextUtils.isEmpty(contactNo)) {
            text.append("\n").append(contactNo);
        }
        return text.toString();
    }

    /**
     * Opens the dialler with the number; the user places the call.
     */
    public static void phoneCallIntent(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * An amount as text with two decimals, e.g. "2.5" gives "2.50"; the result parses as a double.
     */
    public static String formatTwoDecimals(String amount) {
        return String.format(Locale.US, "%.2f", Double.parseDouble(amount));
    }

    public static String stringToStringDecimalFormat(String amount) {
        return formatTwoDecimals(amount);
    }

    /**
     * A two-button dialog; each listener gets its button's press.
     */
    public static void showDialogWithTwoHandleButtonClick(Activity activity, String title, String msg, String positive,
                                                          String negative, int dialogId, MyOnClick onPositive,
                                                          MyOnClick onNegative) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton(positive, onPositive).setNegativeButton(negative, onNegative).show();
    }

    /** Forgets the store code a scanned QR code named. */
    public static void resetQrgCodePref() {
        MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).remove("init_store_code").apply();
    }

    public static void resetCurrencyPref() {
        MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).remove("currency").apply();
    }

    public static void resetDeliveryCharge() {
        MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).remove("deliveryCharge").apply();
    }

    /** Forgets the pending order, so the next order is not taken for it. */
    public static void resetOrderRefNumber() {
        MoneApp.getSharedPreferenceEditor("user_info", Context.MODE_PRIVATE).remove("orderRef").apply();
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Puts the cart badge (the cart's unit count) into the cart item's action view. Such a view
     * takes the item's taps, so it hands them to the screen as a tap on the cart item.
     */
    public static void setBadgeView(FrameLayout menuActionView, View badge, final Activity activity) {
        menuActionView.removeAllViews();
        menuActionView.addView(badge);
        TextView count = badge.findViewById(R.id.tvCartCount);
        count.setText(String.valueOf(MoneApp.getCartCount()));
        count.setVisibility(MoneApp.getCartCount() > 0 ? View.VISIBLE : View.GONE);
        badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onOptionsItemSelected(new ActionMenuItem(activity, 0, R.id.action_cart, 0, 0, null));
            }
        });
    }

    /**
     * Fades a screen's content in when it opens and out when it closes (content transitions,
     * which the screen requested before adding its content; from API 21 on).
     */
    public static void doEnterExtiAnimation(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setEnterTransition(new Fade());
            window.setExitTransition(new Fade());
        }
    }

    /**
     * What a gateway's screen charges for the pending order, as the order's total was figured:
     * the cart (or the payment screen's "totalPrice") with the delivery charge, less the promo,
     * plus the payment option's charge and the tax.
     */
    public static double getOrderTotal(Intent intent) {
        double cart = intent.hasExtra("totalPrice") ? Double.parseDouble(intent.getStringExtra("totalPrice"))
                : Double.parseDouble(formatTwoDecimals(String.valueOf(MoneApp.getMyCart().getWholeCartTotal())))
                + MoneApp.getSharedPreference("user_info", Context.MODE_PRIVATE).getFloat("deliveryCharge", 0);
        return cart - intent.getDoubleExtra("PromoCodeValue", 0) + intent.getIntExtra("payment_charge", 0)
                + intent.getDoubleExtra("total_tax", 0);
    }
}
