/*
 * Base for the Robolectric tests. Before each test it starts ShopApiServer, clears
 * handylah.auth.uid and nulls FirebaseDatabase's static instance. After each test it stops the
 * Volley queue and clears the VolleyController singleton, so the next test builds a fresh queue.
 * The helpers drive the paused main looper: waitUntil polls a condition, idle flushes posted work,
 * and the rest read rows, click them, find fragments and fetch started intents.
 */
package com.belvinor.handylah;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belvinor.handylah.activity.SearchResultActivity;
import com.belvinor.handylah.model.Product;
import com.belvinor.handylah.model.ProductSearchParam;
import com.belvinor.handylah.networking.VolleyController;
import com.belvinor.handylah.stub.ShopApiServer;
import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the shop API replacement, resets the app-wide singletons between tests and waits for
 * Volley answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void setUpApp() throws Exception {
        ShopApiServer.start();
        System.clearProperty("handylah.auth.uid");
        // Nulling the static instance field keeps the previous test's database object, and its
        // writes, from being found through that field.
        resetStatic(FirebaseDatabase.class, "instance");
    }

    @After
    public void tearDownApp() throws Exception {
        // Stopping the queue halts its dispatcher threads. The singleton reset then makes the next
        // test's getInstance build a new controller and queue.
        VolleyController.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().stop();
        resetStatic(VolleyController.class, "instance");
    }

    /**
     * Works on private static fields looked up by name. getDeclaredField throws
     * NoSuchFieldException if a field is renamed, which fails setup or teardown.
     */
    private static void resetStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper, letting time pass, until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) {
        // A wall-clock deadline, because Volley's network threads run in real time while the
        // looper's clock only moves through idleFor.
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("timed out waiting");
                }
                // Each round advances the main looper by 20 ms of looper time so that delivered
                // callbacks run, then sleeps 10 ms of real time so the network threads can
                // progress.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // fail throws an AssertionError, which is not an Exception, so it passes straight
            // through. Only exceptions from the condition or the sleep are wrapped here.
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        // A fixed 500 ms of looper time lets posted layout and fragment work run; it does not wait
        // for network answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    protected static Intent nextStartedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the view with the given id inside the given row of a RecyclerView. */
    protected static String rowText(RecyclerView recyclerView, int position, int textViewId) {
        // The holder is null for a row that has not been laid out, which throws
        // NullPointerException here, so callers idle first.
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(textViewId)).getText().toString();
    }

    protected static void clickRow(RecyclerView recyclerView, int position) {
        View row = recyclerView.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
    }

    /** Opens the search results the way the app does, with the query in the "searchParam" extra. */
    protected static SearchResultActivity openResults(ProductSearchParam query) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class);
        intent.putExtra("searchParam", query);
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
    }

    /** Waits until the result list has rows, then gives the product ids shown (null for a footer row). */
    protected static List<Integer> resultIds(SearchResultActivity activity) {
        // Takes the live list. Because PaginatedResult keeps a single list, this reference sees
        // the rows that arrive after the call.
        List<Product> data = activity.searchResult.getPaginatedResult().getData();
        waitUntil(() -> !data.isEmpty());
        // The extra idle lets the work that follows the first page's arrival run before the ids
        // are read.
        idle();
        List<Integer> ids = new ArrayList<>();
        for (Product product : data) {
            ids.add(product == null ? null : product.getId());
        }
        return ids;
    }

    /** The first fragment of the given type that the manager holds, or null. */
    protected static <T> T fragmentOf(FragmentManager manager, Class<T> type) {
        // getFragments lists only the fragments currently added, so a dismissed sheet gives null.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
