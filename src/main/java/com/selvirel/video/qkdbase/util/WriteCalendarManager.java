/*
 * Both public calls go through one stateless singleton, so they can be made in any order.
 * addCalendarEvent checks both calendar permissions with granted, then either asks for them or
 * writes two rows: an event in the calendar that calendarId returns, then a reminder tied to the
 * new event's id. The listener hears the outcome on the calling thread before the method returns.
 * calendarId finds the app's calendar by account name, which is the package name, and creates it
 * only when that lookup finds nothing. deleteCalendarEvent needs no Activity, reads every event
 * the provider returns, and deletes matches one id at a time.
 */
package com.selvirel.video.qkdbase.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selvirel.util.ContextUtil;
import com.selvirel.util.DLog;

import java.util.TimeZone;

/**
 * Puts the app's reminders into the system calendar (CalendarContract): an event some seconds
 * from now with an alert, in the app's own local calendar (made on first use), and removes the
 * events whose title contains a text. Needs READ/WRITE_CALENDAR.
 */
public class WriteCalendarManager {
    /**
     * Failure codes passed to WriteCalendarListener; success is reported as 0.
     */
    public static final int CODE_NO_PERMISSION = 1;
    public static final int CODE_WRITE_FAILED = 2;
    private static final String TAG = "WriteCalendarManager";
    /**
     * Both are needed: reading to find the app's calendar and the events to delete, writing to
     * insert and delete rows.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static final WriteCalendarManager INSTANCE = new WriteCalendarManager();

    /** isSuccess false comes with CODE_NO_PERMISSION or CODE_WRITE_FAILED; true with 0. */
    public interface WriteCalendarListener {
        void onResult(boolean isSuccess, int code);
    }

    public static WriteCalendarManager getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the event title at now + seconds with an alert and tells listener (at once). Without the
     * permissions it asks for them and fails: the user tries again once they are granted.
     */
    public void addCalendarEvent(Activity activity, String title, long seconds, WriteCalendarListener listener) {
        int code = 0;
        if (!granted(activity)) {
            // The user's answer is delivered to the activity's onRequestPermissionsResult with
            // request code 1, not to this method, so this call still reports CODE_NO_PERMISSION.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
            code = CODE_NO_PERMISSION;
        } else {
            try {
                ContentResolver resolver = activity.getContentResolver();
                // Seconds become milliseconds from now; for example, seconds 60 puts the start one
                // minute ahead.
                long start = System.currentTimeMillis() + seconds * 1000;
                ContentValues event = new ContentValues();
                event.put(Events.CALENDAR_ID, calendarId(activity));
                event.put(Events.TITLE, title);
                event.put(Events.DTSTART, start);
                // The event lasts ten minutes: 10 * 60 * 1000 = 600000 ms after the start.
                event.put(Events.DTEND, start + 10 * 60 * 1000);
                event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                event.put(Events.HAS_ALARM, 1);
                Uri uri = resolver.insert(Events.CONTENT_URI, event);
                ContentValues reminder = new ContentValues();
                // The reminder is linked to the event through the id at the end of the URI that
                // the event insert returned.
                reminder.put(Reminders.EVENT_ID, ContentUris.parseId(uri));
                // Zero minutes means the alert fires at the event's start time.
                reminder.put(Reminders.MINUTES, 0);
                reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
                resolver.insert(Reminders.CONTENT_URI, reminder);
            } catch (RuntimeException e) {
                DLog.e(TAG, "add failed: " + e);
                code = CODE_WRITE_FAILED;
            }
        }
        // The listener is optional; with null, the result is simply not reported.
        if (listener != null) {
            listener.onResult(code == 0, code);
        }
    }

    /** Deletes every event whose title contains title. */
    public void deleteCalendarEvent(String title) {
        // Uses the application context from ContextUtil and checks no permissions itself; provider
        // failures are logged by the catch below.
        ContentResolver resolver = ContextUtil.getContext().getContentResolver();
        // Queries with no selection, so the title match is done here in Java as a case-sensitive
        // substring test; for example, "Sign" matches "Daily Sign-in".
        try (Cursor c = resolver.query(Events.CONTENT_URI, new String[]{Events._ID, Events.TITLE}, null, null, null)) {
            // The query may return null, which ends the loop at once.
            while (c != null && c.moveToNext()) {
                // Events with no title are skipped.
                if (c.getString(1) != null && c.getString(1).contains(title)) {
                    resolver.delete(ContentUris.withAppendedId(Events.CONTENT_URI, c.getLong(0)), null, null);
                }
            }
        } catch (RuntimeException e) {
            DLog.e(TAG, "delete failed: " + e);
        }
    }

    /**
     * Returns true only when every entry in PERMISSIONS is granted.
     */
    private static boolean granted(Context context) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The id of the app's local calendar, made when missing. */
    private static long calendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        String account = context.getPackageName();
        // The selection already filters on the account name; the loop rechecks it and returns the
        // first matching id.
        try (Cursor c = resolver.query(Calendars.CONTENT_URI, new String[]{Calendars._ID, Calendars.ACCOUNT_NAME},
                Calendars.ACCOUNT_NAME + "=?", new String[]{account}, null)) {
            while (c != null && c.moveToNext()) {
                if (account.equals(c.getString(1))) {
                    return c.getLong(0);
                }
            }
        }
        // Reached only when no calendar with this account name exists, so the calendar is created
        // once and found by the query on later calls.
        ContentValues calendar = new ContentValues();
        calendar.put(Calendars.ACCOUNT_NAME, account);
        // A local account type keeps the calendar on the device without a sync server.
        calendar.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        calendar.put(Calendars.NAME, account);
        calendar.put(Calendars.CALENDAR_DISPLAY_NAME, context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        calendar.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        calendar.put(Calendars.OWNER_ACCOUNT, account);
        calendar.put(Calendars.VISIBLE, 1);
        calendar.put(Calendars.SYNC_EVENTS, 1);
        calendar.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider accepts a new calendar only from a sync adapter, so the URI marks the
        // caller as one and names the account and type.
        Uri uri = Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, account)
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL).build();
        // The new row's id becomes the CALENDAR_ID of the event being added.
        return ContentUris.parseId(resolver.insert(uri, calendar));
    }
}
