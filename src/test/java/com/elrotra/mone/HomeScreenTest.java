/*
 * Robolectric tests drive the store's home screen against a stub server from the StubServerTest
 * superclass, whose server.data JSON each test may edit before launching a screen to change what
 * the app receives. Most tests start through home(), which launches the app and waits until
 * categories, banners and home sections have all rendered. Tests then read the rendered rows with
 * texts(), the cached categories through a CatagoriesDAO, and the intents the screen started
 * through the Robolectric shadow. The helpers snackbar() and shared() wait for asynchronous
 * results before reading them, so assertions run only after the screen has reacted.
 */
package com.elrotra.mone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotra.model.entities.ProductCatForCategory;
import com.elrotra.model.entities.SelectedProductInfo;
import com.elrotra.model.entities.UserInfo;
import com.elrotra.model.utils.CryptLibUtil;
import com.elrotra.mone.provider.db.dao.CatagoriesDAO;
import com.elrotra.mone.provider.db.database.DatabaseHelper;
import com.elrotra.mone.provider.db.database.DatabaseManager;
import com.elrotra.mone.utils.Utility;
import com.elrotra.mone.views.activities.BannerListActivity;
import com.elrotra.mone.views.activities.BranchListActivity;
import com.elrotra.mone.views.activities.ProductAttributeActivity;
import com.elrotra.mone.views.activities.LoginRegisterActivity;
import com.elrotra.mone.views.activities.ProductListingActivity;
import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends StubServerTest {

    /**
     * Generic over BannerListActivity subclasses; the intent from startApp() is retargeted at the
     * given class with setClass, and the method returns only once all three home lists hold at
     * least one row, so every asynchronous load has reached its view.
     */
    private <T extends BannerListActivity> T home(Class<T> screen) {
        T home = launch(screen, startApp().setClass(RuntimeEnvironment.getApplication(), screen)).get();
        await(() -> texts(home, R.id.llCategories).size() > 0 && texts(home, R.id.llBanners).size() > 0
                && texts(home, R.id.llHomeSections).size() > 0);
        return home;
    }

    /**
     * Collects the text of each child of the LinearLayout in child order; every child is cast to
     * TextView, so it fits only layouts whose direct children are all TextViews, and a layout with
     * no children gives an empty list.
     */
    private static List<String> texts(Activity screen, int list) {
        LinearLayout layout = screen.findViewById(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Waits until the design-library snackbar text view exists, then looks it up again to read it,
     * because the await condition does not hand back the view.
     */
    private static String snackbar(Activity screen) {
        await(() -> screen.findViewById(android.support.design.R.id.snackbar_text) != null);
        return ((TextView) screen.findViewById(android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /** The text the screen handed to the share sheet. */
    private static String shared(Activity screen) {
        // Peeking inside the wait leaves the intent queued so that getNextStartedActivity can then
        // take it; the started intent must be a chooser, and the shared text is read from the
        // wrapped intent's EXTRA_TEXT.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void homeShowsTheStoresActiveBannersInOrder() {
        BannerListActivity home = home(BannerListActivity.class);
        // Only the two expected banners appear, in this order, and the progress bar is hidden
        // again once loading ends.
        assertEquals(Arrays.asList("Free delivery over $30", "Fresh fruit every morning"), texts(home, R.id.llBanners));
        assertEquals(View.GONE, home.findViewById(R.id.pbBannerList).getVisibility());
    }

    @Test
    public void templateGivesTheHomeSectionsAndTheCurrency() {
        BannerListActivity home = home(BannerListActivity.class);
        assertEquals(Arrays.asList("Fruits", "Vegetables", "Dairy"), texts(home, R.id.llHomeSections));
        // One template answer supplies both the section names and the currency shown as the
        // action-bar subtitle.
        assertEquals("Prices in USD", home.getSupportActionBar().getSubtitle());
    }

    @Test
    public void categoriesAreShownAndCachedWithTheirExpiry() throws Exception {
        BannerListActivity home = home(BannerListActivity.class);
        assertEquals(Arrays.asList("Fruits", "Vegetables", "Dairy", "Bakery"), texts(home, R.id.llCategories));
        // An empty search term returns every cached row, so all four menu entries were written to
        // the database.
        assertEquals(4, categories().searchCatgories("").size());
        assertTrue(MoneApp.isCatalogCallNeeded());

        // a category opens its listing
        ((LinearLayout) home.findViewById(R.id.llCategories)).getChildAt(2).performClick();
        // Child index 2 is the third row, Dairy, so the listing intent must carry its id 13 and
        // its name.
        Intent listing = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductListingActivity.class.getName(), listing.getComponent().getClassName());
        assertEquals(13, listing.getIntExtra("catagory_id", 0));
        assertEquals("Dairy", listing.getStringExtra("catagory_name"));
    }

    private static CatagoriesDAO categories() {
        // Opens the DAO on the helper that DatabaseManager gives for the Robolectric application,
        // so the test reads the categories the screen cached.
        return new CatagoriesDAO(new DatabaseManager<DatabaseHelper>().getHelper(RuntimeEnvironment.getApplication()));
    }

    private static List<String> names(List<ProductCatForCategory> categories) {
        List<String> names = new ArrayList<>();
        for (ProductCatForCategory category : categories) {
            names.add(category.getName());
        }
        return names;
    }

    @Test
    public void aSecondMenuReplacesTheCachedOneWhichIsSearchedByPartOfANameInAnyCase() throws Exception {
        home(BannerListActivity.class);
        // Drops the third category (Dairy) from the stub data and adds a deep copy of the first
        // with a new id and name, so the second load differs by one removed and one added entry.
        server.data.getAsJsonArray("categories").remove(2);
        JsonObject frozen = server.data.getAsJsonArray("categories").get(0).getAsJsonObject().deepCopy();
        frozen.addProperty("Id", 15);
        frozen.addProperty("Name", "Frozen Fruit");
        server.data.getAsJsonArray("categories").add(frozen);

        // Launched directly rather than through home(), and the wait is on the new name, because
        // rows from the first load would already satisfy a non-empty check.
        BannerListActivity again = launch(BannerListActivity.class, new Intent()).get();
        await(() -> texts(again, R.id.llCategories).contains("Frozen Fruit"));
        // the rows written before clear() stay, without the category the store dropped
        assertEquals(Arrays.asList("Bakery", "Frozen Fruit", "Fruits", "Vegetables"), names(categories().searchCatgories("")));
        // "rUIT" matches both "Fruits" and "Frozen Fruit" whatever the case, and both expected
        // lists come back in name order, Bakery before Frozen Fruit.
        assertEquals(Arrays.asList("Frozen Fruit", "Fruits"), names(categories().searchCatgories("rUIT")));
        // "airy" would match only Dairy, which the second menu dropped, so no row is found.
        assertTrue(categories().searchCatgories("airy").isEmpty());
    }

    @Test
    public void shareStoreSharesTheServersLinkForTheStore() {
        BannerListActivity home = home(BannerListActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_share_store);
        // The expected link is built from the stub server's base URL plus the app and store ids,
        // and the progress bar must be hidden after the share request.
        assertEquals(server.baseUrl() + "dashboard/appDownload/RedirectionToStore?appId=GRC003&storeId=4161", shared(home));
        assertEquals(View.GONE, home.findViewById(R.id.pbBannerList).getVisibility());
    }

    @Test
    public void shareAppSharesALinkMadeFromTheLinkProperties() {
        BannerListActivity home = home(BannerListActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_share_app);
        String text = shared(home);
        // The text doubles as the assertion message, so a failure prints what was actually shared.
        assertTrue(text, text.startsWith("Hey. Mone Shop app is now online. Download and start ordering.\nhttps://links.example/sharing?"));
        // The desktop URL travels URL-encoded, ":" as %3A, "/" as %2F and the "$" of the key as
        // %24, hence the replacements on the base URL.
        assertTrue(text, text.contains("%24desktop_url=" + server.baseUrl().replace(":", "%3A").replace("/", "%2F")
                + "dashboard%2FappDownload%2FRedirectionToStore"));
    }

    @Test
    public void aScannedProductCodeOpensTheProductAndOtherTextShowsAMessage() {
        BannerListActivity home = home(BannerListActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_scan_qr);
        // The scanner is started for a result under IntentIntegrator.REQUEST_CODE; each later
        // receiveResult replays an answer against this same intent.
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);

        // no branch chosen yet: the branch list first, which then opens the product
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4161|1007|2|Cheese | large"));
        // The scanned text "4161|1007|2|Cheese | large" carries store 4161, product 1007 and
        // branch 2 even though its last part holds another "|"; with no branch chosen yet, home
        // opens the branch list with the product and store ids.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(BranchListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1007, opened.getIntExtra("productId", 0));
        assertEquals(4161, opened.getIntExtra("StoreId", 0));
        BranchListActivity branches = launch(BranchListActivity.class, opened).get();
        ListView list = branches.findViewById(R.id.lvItems);
        // Waits for both branches to load before clicking position 1, which is branch 2, the value
        // then sent as BranchId.
        await(() -> list.getCount() == 2);
        shadowOf(list).performItemClick(1);
        opened = shadowOf(branches).getNextStartedActivity();
        assertEquals(ProductAttributeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1007, opened.getIntExtra("productId", 0));
        assertEquals(2, opened.getIntExtra("BranchId", 0));

        // with the branch chosen, the product straight away
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4161|1007|2|Cheese | large"));
        // The same scan now opens the product at once, relying on the branch picked in the branch
        // list above.
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductAttributeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("BranchId", 0));

        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://example.com/4161|25"));
        // A URL-shaped text is rejected with the invalid-code message, and no screen is started
        // for it.
        assertEquals(home.getString(R.string.msg_invalid_qr_code), snackbar(home));
        // nothing opened since the scanner
        assertEquals(CaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndHereAndOpensTheLogin() {
        // Builds a logged-in state: user details, encrypted customer id, token and device id in
        // the "login" preferences, plus the same token on the stub customer record so the server
        // has a session to end.
        SharedPreferences.Editor login = MoneApp.getSharedPreferenceEditor("login", Context.MODE_PRIVATE);
        Utility.setUserDetailsToPref(login, MoneApp.getGsonWithoutExpose().fromJson("{\"CustomerId\":101}", UserInfo.class));
        login.putString("customerId", CryptLibUtil.M1Encrypt("101")).putString("tokenId", "token-1").putString("deviceId", "device-1").commit();
        server.find("customers", "CustomerId", 101).addProperty("TokenId", "token-1");
        // One cart entry of quantity 2 gives a count of 2, checked first so the final 0 is shown
        // to come from the logout.
        MoneApp.getMyCart().addToCart(new SelectedProductInfo("USD", 2.5, 7, "Apples", 2, ""), 1, false, 0, false);
        assertEquals(2, MoneApp.getCartCount());

        BannerListActivity home = home(BannerListActivity.class);
        shadowOf(home).clickMenuItem(R.id.action_logout);
        // Logout finishes asynchronously, so the test waits for the login screen intent before
        // checking server, preferences and cart.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(server.find("customers", "CustomerId", 101).has("TokenId"));
        assertNull(Utility.getAutoLoginDetailFromPref());
        assertNull(MoneApp.getSharedPreference("login", Context.MODE_PRIVATE).getString("customerId", null));
        assertEquals(0, MoneApp.getCartCount());
    }

    @Test
    public void anApiErrorAndAnHttpErrorShowAMessageAndNoProgress() {
        startApp();
        // Removing the first store makes the stub refuse the request, and its error text reaches
        // the snackbar.
        server.data.getAsJsonArray("stores").remove(0);
        ActivityController<BannerListActivity> refused = launch(BannerListActivity.class, new Intent());
        assertEquals("Unknown store 4161 (2)", snackbar(refused.get()));
        assertEquals(View.GONE, refused.get().findViewById(R.id.pbBannerList).getVisibility());
        // closed, so that its answers still on the way show no message in front of the next screen's
        refused.pause().stop().destroy();

        // Points the stored, encrypted address URL at a path the stub does not serve, so requests
        // answer 404 and the message is formatted with that status code.
        MoneApp.getSharedPreferenceEditor("version", Context.MODE_PRIVATE)
                .putString("addressURL", CryptLibUtil.M1Encrypt(server.baseUrl() + "missing/")).commit();
        BannerListActivity failed = launch(BannerListActivity.class, new Intent()).get();
        assertEquals(failed.getString(R.string.msg_server_error, 404), snackbar(failed));
        assertEquals(View.GONE, failed.findViewById(R.id.pbBannerList).getVisibility());
    }
}
