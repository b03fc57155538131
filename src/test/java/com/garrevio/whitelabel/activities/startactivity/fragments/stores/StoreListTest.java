/*
 * Checks the rows that StoreAdapter binds in a real RecyclerView hosted by a Robolectric activity.
 * The first test covers the name, address, distance label, the colours from style keys 5 and 8,
 * and click delivery. The second test fixes the Joda clock and checks the earliest-collection line
 * that the GDK style shows. Both tests hand the adapter new stores afterwards to check that
 * recycled holders reset the views an earlier store made visible. The show helper builds the list,
 * and text asserts that a view is visible before reading it.
 */
package com.garrevio.whitelabel.activities.startactivity.fragments.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrevio.threestar.R;
import com.garrevio.whitelabel.models.appstyle.AppStyle;
import com.garrevio.whitelabel.models.appstyle.Colour;
import com.garrevio.whitelabel.models.business.BusinessProfile;
import com.garrevio.whitelabel.models.business.Store;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.format.DateTimeFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class StoreListTest {

    private final List<Store> clicked = new ArrayList<>();

    @Test
    public void showsStoresWithDistanceAndColours() {
        AppStyle style = new AppStyle();
        style.colours = new HashMap<>();
        // Key 5 tints the row background and key 8 the image filter, as the assertions below
        // expect.
        style.colours.put(5, colour(Color.YELLOW));
        style.colours.put(8, colour(Color.MAGENTA));
        Store near = store("North", 2.5);
        Store unknown = store("South", null);
        RecyclerView list = show(style, false, near, unknown);

        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("North", text(first, R.id.tvStoreName));
        assertEquals("1 North Street", text(first, R.id.tvStoreAddress));
        // A distance of 2.5 in kilometres formats to one decimal place with its unit.
        assertEquals("2.5 km", text(first, R.id.tvDistance));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvDistance).getVisibility());
        // Without the GDK style the collection line stays hidden.
        assertEquals(View.GONE, first.findViewById(R.id.tvEarliestCollection).getVisibility());
        View second = list.getChildAt(1);
        assertEquals("South", text(second, R.id.tvStoreName));
        assertEquals(View.GONE, second.findViewById(R.id.tvDistance).getVisibility());

        // The click reaches the listener with the row's own store.
        second.performClick();
        assertEquals(Collections.singletonList(unknown), clicked);
        assertEquals(Color.YELLOW, ((GradientDrawable) first.getBackground()).getColor().getDefaultColor());
        // The image is tinted with SRC_ATOP, so its shape keeps only the style colour.
        assertEquals(new PorterDuffColorFilter(Color.MAGENTA, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) first.findViewById(R.id.imageView4)).getColorFilter());

        // The holder that showed 2.5 km is bound to a store with no distance and must hide the
        // label again, not keep the old state.
        rebind(list, unknown, unknown);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvDistance).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvDistance).getVisibility());
    }

    @Test
    public void gdkStyleShowsTheEarliestCollection() {
        // The clock is fixed at noon so that the collection time can be computed exactly.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2030, 3, 4, 12, 0).getMillis());
        try {
            Store open = store("Open", 2.5);
            // Noon falls inside the second segment, so the earliest collection is now plus 20
            // minutes: 12:20.
            open.collectionBuildTimeMins = 20;
            open.timeTableToday.timeSegmentsCollection = Arrays.asList(
                    segment(new DateTime(2030, 3, 4, 6, 0), new DateTime(2030, 3, 4, 8, 0)),
                    segment(new DateTime(2030, 3, 4, 11, 0), new DateTime(2030, 3, 4, 14, 0)));
            Store fromPos = store("Pos", null);
            // Without segments, the row shows the point-of-sale ready time as given.
            fromPos.timeTableToday.timeSegmentsCollection = Collections.emptyList();
            fromPos.sssPosTimes = new Store.SssPosTimes();
            fromPos.sssPosTimes.collectionReadyTime = "12:45";
            Store closed = store("Closed", null);
            // Only the early segment, which closed before noon, so no collection time is shown.
            closed.timeTableToday.timeSegmentsCollection = open.timeTableToday.timeSegmentsCollection.subList(0, 1);
            RecyclerView list = show(new AppStyle(), true, open, fromPos, closed);

            // Formatted in the default zone, as the row formats it.
            String expected = DateTimeFormat.forPattern("HH:mm").print(new DateTime(2030, 3, 4, 12, 20));
            assertEquals("Earliest collection: " + expected, text(list.getChildAt(0), R.id.tvEarliestCollection));
            // The GDK style hides the distance even though this store has one.
            assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvDistance).getVisibility());
            assertEquals("Earliest collection: 12:45", text(list.getChildAt(1), R.id.tvEarliestCollection));
            assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.tvEarliestCollection).getVisibility());

            // Rebinding rows that showed a time must hide the line again.
            rebind(list, closed, closed, closed);
            for (int i = 0; i < 3; i++) {
                assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.tvEarliestCollection).getVisibility());
            }
        } finally {
            // Restores the real clock for other tests in this JVM.
            DateTimeUtils.setCurrentMillisSystem();
        }
    }

    private RecyclerView show(AppStyle style, boolean useGdkStyle, Store... stores) {
        // The adapter reads the colour map, so a style without one gets an empty map.
        if (style.colours == null) {
            style.colours = new HashMap<>();
        }
        BusinessProfile profile = new BusinessProfile();
        profile.useGdkStyle = useGdkStyle;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        StoreAdapter adapter = new StoreAdapter(style, profile);
        // The listener is a Kotlin function type, so the lambda must return Unit.
        adapter.setOnStoreClickListener(store -> {
            clicked.add(store);
            return Unit.INSTANCE;
        });
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setStores(Arrays.asList(stores));
        // Idling runs the layout pass that creates the rows read by the tests.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Hands the list new stores, so that its holders are recycled for them. */
    private static void rebind(RecyclerView list, Store... stores) {
        ((StoreAdapter) list.getAdapter()).setStores(Arrays.asList(stores));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Every text read therefore also checks that the view is visible.
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }

    private static Colour colour(int color) {
        Colour colour = new Colour();
        colour.color = color;
        return colour;
    }

    private static Store store(String name, Double distance) {
        Store store = new Store();
        store.name = name;
        store.addressLine1 = "1 " + name + " Street";
        store.distance = distance;
        // An empty timetable with null segments, for the tests to fill in.
        store.timeTableToday = new Store.TimeTable();
        return store;
    }

    private static Store.TimeSegment segment(DateTime start, DateTime end) {
        Store.TimeSegment segment = new Store.TimeSegment();
        segment.startTime = start;
        segment.endTime = end;
        return segment;
    }
}
