/*
 * Stand-in for the rating-request library (com.pixplicity.generate), which no reachable registry
 * serves: written here from the app's calls, with only the members that it uses.
 */
package com.pixplicity.generate;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Asks the user once for a rating: count() adds one start to a count kept in SharedPreferences;
 * once it reaches the trigger count, showRequest() shows the message as a notification (only the
 * application context is held, so no dialog) whose tap opens the feedback action.
 */
public class Rate {

    private static final String PREFS = "rate";
    private static final String KEY_COUNT = "count";
    private static final String KEY_SHOWN = "shown";
    private static final String CHANNEL = "rate";
    private static final int NOTIFICATION_ID = 1;

    private final Context context;
    private final int triggerCount;
    private final int message;
    private final Uri feedbackAction;
    private final SharedPreferences preferences;

    private Rate(Builder builder) {
        context = builder.context;
        triggerCount = builder.triggerCount;
        message = builder.message;
        feedbackAction = builder.feedbackAction;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void count() {
        preferences.edit().putInt(KEY_COUNT, preferences.getInt(KEY_COUNT, 0) + 1).apply();
    }

    public void showRequest() {
        if (preferences.getInt(KEY_COUNT, 0) < triggerCount || preferences.getBoolean(KEY_SHOWN, false)) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Rating", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent feedback = new Intent(Intent.ACTION_SENDTO, feedbackAction).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.star_on)
                .setContentText(context.getString(message))
                .setContentIntent(PendingIntent.getActivity(context, 0, feedback, PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build());
        preferences.edit().putBoolean(KEY_SHOWN, true).apply();
    }

    public static class Builder {

        private final Context context;
        private int triggerCount;
        private int message;
        private Uri feedbackAction;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTriggerCount(int triggerCount) {
            this.triggerCount = triggerCount;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = message;
            return this;
        }

        public Builder setFeedbackAction(Uri feedbackAction) {
            this.feedbackAction = feedbackAction;
            return this;
        }

        public Rate build() {
            return new Rate(this);
        }
    }
}
