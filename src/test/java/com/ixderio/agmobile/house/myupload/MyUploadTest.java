/*
 * Logs in as lisi and loads the first page of country-house, city-house and bridge uploads
 * straight from the repository. It collects each record's bh to check which seeded records land in
 * which list.
 */
package com.ixderio.agmobile.house.myupload;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixderio.agmobile.house.TestApp;
import com.ixderio.agmobile.house.myupload.modle.BridgeListBean;
import com.ixderio.agmobile.house.myupload.modle.HouseListBean;
import com.ixderio.agmobile.house.myupload.source.MyUploadRepository;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The user's uploaded records from the server's list endpoints (no screen in the app shows them). */
@RunWith(RobolectricTestRunner.class)
public class MyUploadTest {

    @BeforeClass
    public static void up() {
        TestApp.server();
    }

    /**
     * Subscribes and keeps each emitted list in a thread-safe list, since results may arrive on
     * another thread; it waits for the first emission and returns only that one.
     */
    static <T> List<T> load(Observable<List<T>> page) {
        List<List<T>> out = new CopyOnWriteArrayList<>();
        page.subscribe(out::add);
        TestApp.until(() -> !out.isEmpty(), 10000);
        return out.get(0);
    }

    @Test
    public void listsOwnUploadsByKind() {
        // The returned value is unused; the call is made for the logged-in session it leaves
        // behind.
        TestApp.login("lisi", "Ls@123456");
        MyUploadRepository repository = new MyUploadRepository();
        List<String> country = new ArrayList<>(), city = new ArrayList<>(), bridges = new ArrayList<>();
        for (HouseListBean h : load(repository.getCountryHouseList(1, 10, -1, new HashMap<>()))) country.add(h.getBh());
        for (HouseListBean h : load(repository.getCityHouseList(1, 10, -1, new HashMap<>()))) city.add(h.getBh());
        for (BridgeListBean b : load(repository.getBridgeHouseList(1, 10, -1, new HashMap<>()))) bridges.add(b.getBh());
        // lisi's two seeded city houses (fwlb "0110") and his bridge
        assertTrue(city.toString(), city.containsAll(Arrays.asList("H410105001", "H410105002")));
        // H410105001 is one of the city houses, so it must not also appear among country houses.
        assertFalse(country.contains("H410105001"));
        assertTrue(bridges.contains("B410105001"));
    }
}
