package com.elrotra.mone.views.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.elrotra.mone.MoneApp;
import com.elrotra.mone.R;
import com.elrotra.mone.utils.Utility;

/**
 * Base of every screen: an AppCompat activity that listens to the clicks of its own controls and
 * knows the device.
 */
public abstract class BaseScreen extends AppCompatActivity implements View.OnClickListener {
    public String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            deviceId = "";
        }
    }

    @Override
    public void onClick(View v) {
    }

    /** Shows a form's message on the field it is about and moves there. */
    protected void showFieldError(EditText field, String msg) {
        field.setError(msg);
        field.requestFocus();
    }

    public String getDeviceIdFromBase() {
        return deviceId;
    }

    /**
     * The push token this device registered with; empty until one is registered.
     */
    public String getTokenIdFromBase() {
        return MoneApp.getSharedPreference("login", MODE_PRIVATE).getString("tokenId", "");
    }

    public void redirectToBannerListActivity() {
        Intent intent = new Intent(this, BannerListActivity.class);
        intent.putExtra("StoreId", MoneApp.getStaticStoreId());
        intent.putExtra("BranchId", MoneApp.getStaticBranchId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Opens a product scanned from a QR code. The text is "storeCode|productId|qty|productName":
     * the store's id, the product's id and the quantity in decimal, then the name, which may hold
     * any character. Other text is not a product of a store and only shows a message.
     */
    public void showQrCodeInfo(String content) {
        if (content.matches("(?s)\\d{1,9}\\|\\d{1,9}\\|\\d{1,9}\\|.*")) {
            String[] fields = content.split("\\|", 4);
            redirectToBranchList(fields[0], Integer.parseInt(fields[1]), fields[3], Integer.parseInt(fields[2]));
        } else {
            Utility.showSnackBar(findViewById(android.R.id.content), getString(R.string.msg_invalid_qr_code), Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Opens the scanned product of the store storeCode: the branch list when no branch is chosen
     * yet, else the product's page at the chosen branch.
     */
    public void redirectToBranchList(String storeCode, int prodID, String proName, int qty) {
        int branchId = MoneApp.getSharedPreference("user_info", MODE_PRIVATE).getInt("branch_Id", 0);
        Intent intent = new Intent(this, branchId == 0 ? BranchListActivity.class : ProductAttributeActivity.class);
        intent.putExtra("productId", prodID);
        intent.putExtra("Is_From_Attribute", false);
        intent.putExtra("StoreId", Integer.parseInt(storeCode));
        intent.putExtra("add_more", 1);
        intent.putExtra("isQRCodeScanned", true);
        if (branchId == 0) {
            intent.putExtra("OpenProductInfo", true);
        } else {
            intent.putExtra("BranchId", branchId);
        }
        startActivity(intent);
    }

    /**
     * Leaves the checkout for the store's home screen.
     */
    public void redirectUserToMarketPlace() {
        redirectToBannerListActivity();
    }

    /**
     * Opens the thanks screen of a placed order (or inquiry, by orderInquiryType).
     */
    public void redirectUserToThanksActivity(String orderReferenceNumber, String storeDisclaimer, int orderInquiryType) {
        Intent intent = new Intent(this, ThanksActivity.class);
        intent.putExtra("orderReferenceNumber", orderReferenceNumber);
        intent.putExtra("storeDisclaimer", storeDisclaimer);
        intent.putExtra("orderInquiryType", orderInquiryType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
