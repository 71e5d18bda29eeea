/*
 * Checks LBS_Service's storing of fixes and the chat screen's badge update under Robolectric.
 * startLocationService opens a person database in a temp file, creates Mylocation and starts the
 * service for user driver. It then reads the service's private AMapLocationClient and searches
 * that client's object graph for the registered listener, which the tests call directly with a
 * made-up fix. For the badge, a chat screen is opened, a received-message broadcast reaches it,
 * and the BadgeIntentService start it requests is run to post a notification. storageRoot is saved
 * at construction and restored after each test.
 */
package com.qualaro.t9.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.qualaro.t9.activity.IMCenter.ChatToFriendsActivity;
import com.qualaro.t9.model.User;
import com.qualaro.t9.model.im.Ety_User;
import com.qualaro.t9.model.im.MessageInfo;
import com.qualaro.t9.utils.AppSettings;
import com.qualaro.t9.utils.ChatConstants;
import com.qualaro.t9.utils.DbSchema;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Map;

import server.TestServer;

/** The location service stores each fix it is given; a received chat message sets the app badge. */
@RunWith(RobolectricTestRunner.class)
public class LocationAndBadgeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Captured when the test instance is built, before any test changes it, so restore can put it
     * back.
     */
    private final String storageRoot = AppSettings.storageRoot;

    @After
    public void restore() {
        AppSettings.storageRoot = storageRoot;
    }

    /** The listener the service handed to AMap's location client, found in the client's fields. */
    private static AMapLocationListener listenerIn(Object object, Map<Object, Boolean> seen, int depth) throws Exception {
        // Stops at null, past depth 4 (five levels are searched), or at an object already seen.
        // The identity map compares by reference, and put returns non-null on a repeat, which cuts
        // cycles.
        if (object == null || depth > 4 || seen.put(object, true) != null) return null;
        if (object instanceof AMapLocationListener) return (AMapLocationListener) object;
        // The elements of a collection are searched one level deeper, before the collection's own
        // fields.
        if (object instanceof Iterable)
            for (Object item : (Iterable<?>) object) {
                AMapLocationListener found = listenerIn(item, seen, depth + 1);
                if (found != null) return found;
            }
        // Walks the class and its superclasses until a class name starts with java, so JDK
        // internals are not entered. Primitive and static fields are skipped.
        for (Class<?> c = object.getClass(); c != null && !c.getName().startsWith("java"); c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                if (f.getType().isPrimitive() || Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                AMapLocationListener found = listenerIn(f.get(object), seen, depth + 1);
                if (found != null) return found;
            }
        return null;
    }

    private AMapLocationClient locationClient;
    private AMapLocationListener fixListener;

    /** Starts the service for user driver on a fresh Mylocation table, as the app does, and finds the listener it gave AMap. */
    private SQLiteDatabase startLocationService() throws Exception {
        AppSettings.getInstance().openLocalDb(folder.newFile("person.db").getPath());
        SQLiteDatabase db = AppSettings.getInstance().personDb.getDatabase();
        DbSchema.createMyLocationTable(db);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LBS_Service.class).putExtra("username", "driver");
        LBS_Service service = Robolectric.buildService(LBS_Service.class, start).create().startCommand(0, 1).get();

        // locationClient is a private field of the service, so it is read by reflection.
        Field client = LBS_Service.class.getDeclaredField("locationClient");
        client.setAccessible(true);
        locationClient = (AMapLocationClient) client.get(service);
        AMapLocationListener[] listener = new AMapLocationListener[1];
        // AMap's client takes the listener on its own thread
        TestServer.await(() -> (listener[0] = listenerIn(locationClient, new IdentityHashMap<>(), 0)) != null);
        fixListener = listener[0];
        return db;
    }

    @Test
    public void aLocationFixIsStoredWithTheUserName() throws Exception {
        SQLiteDatabase db = startLocationService();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setAddress("广州市天河区示例路2号");
        fixListener.onLocationChanged(fix);
        locationClient.onDestroy();

        Cursor cursor = db.rawQuery("SELECT * FROM Mylocation", null);
        assertTrue(cursor.moveToFirst());
        // The row carries the username extra from the start intent; latitude reads back as the
        // text 23.13.
        assertEquals("driver", cursor.getString(cursor.getColumnIndexOrThrow("UserName")));
        assertEquals("23.13", cursor.getString(cursor.getColumnIndexOrThrow("latitude")));
        assertEquals("广州市天河区示例路2号", cursor.getString(cursor.getColumnIndexOrThrow("address")));
        cursor.close();
    }

    /** A fix that failed (no network) carries no place: nothing is stored. */
    @Test
    public void aFailedFixIsNotStored() throws Exception {
        SQLiteDatabase db = startLocationService();
        // An empty provider plus a connection-failure error code gives a fix without a place.
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
        fixListener.onLocationChanged(failed);
        locationClient.onDestroy();

        Cursor cursor = db.rawQuery("SELECT * FROM Mylocation", null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void aReceivedMessageSetsTheBadgeToTheUnreadCount() throws Exception {
        AppSettings.storageRoot = folder.getRoot().getPath();
        AppSettings.companyId = "10001";
        User login = new User();
        login.setUserid("7");
        login.setUsername("admin");
        AppSettings.getInstance().setLoginUser(login);
        Ety_User mine = new Ety_User();
        mine.CompanyID = "10001";
        mine.WebID = "总部";
        mine.UserName = mine.UserKey = "admin";
        Ety_User partner = new Ety_User();
        partner.CompanyID = "10001";
        partner.WebID = "广州";
        partner.UserID = 8;
        partner.UserName = partner.UserKey = "clerk";
        // The partner goes in as ChatTo and the own user as Mine.
        ChatToFriendsActivity chat = Robolectric.buildActivity(ChatToFriendsActivity.class,
                new Intent().putExtra("ChatTo", partner).putExtra("Mine", mine)).setup().get();
        MessageInfo received = new MessageInfo("10001", "广州", 8, "clerk", "示例物流", "clerk", ChatConstants.聊天);
        received.C = "货到了";
        // Sent from the chat screen with the same action the IM service uses for arrivals; idling
        // the looper delivers it.
        chat.sendBroadcast(new Intent("LQIM_MESSAGE_REVICE").putExtra("tmi", received));
        shadowOf(Looper.getMainLooper()).idle();

        // The screen asks for BadgeIntentService with badgeCount 1, matching the one unread
        // message.
        Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BadgeIntentService.class.getName(), badge.getComponent().getClassName());
        assertEquals(1, badge.getIntExtra("badgeCount", 0));
        // Robolectric only records started services, so this one is run by hand; it must then post
        // exactly one notification.
        Robolectric.buildService(BadgeIntentService.class, badge).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        TestServer.await(() -> shadowOf(notifications).size() == 1);
    }
}
