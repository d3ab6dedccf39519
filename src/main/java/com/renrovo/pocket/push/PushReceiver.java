/*
 * Turns incoming GCM broadcasts into a status-bar notification. onReceive ignores every action
 * except the GCM receive action. The handler shows the "payload" extra as the notification text,
 * uses the app name as the title and opens MainActivity on tap. All notifications share one fixed
 * id, so a new push replaces the previous one instead of stacking.
 */
package com.renrovo.pocket.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renrovo.pocket.App;
import com.renrovo.pocket.R;
import com.renrovo.pocket.interactive.MainActivity;
import com.renrovo.pocket.interfaces.IServiceLocator;
import com.renrovo.pocket.interfaces.ISettingsManager;

public class PushReceiver extends BroadcastReceiver {
    public static final String PUSH_RECEIVE_ACTION = "com.google.android.c2dm.intent.RECEIVE";
    public static final int PUSH_NOTIFICATION_ID = 1001;
    private ISettingsManager settingsManager;
    private IServiceLocator serviceLocator;

    /**
     * The system creates receivers itself, which needs this no-argument constructor. Services
     * therefore come from the App singleton rather than being passed in.
     */
    public PushReceiver() {
        serviceLocator = App.getInstance();
        settingsManager = serviceLocator.getService(ISettingsManager.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (PUSH_RECEIVE_ACTION.equals(action)){
            handleNotification(context, intent);
        }
    }

    /**
     * display the push notifications received
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void handleNotification(Context context, Intent intent){
        String message = intent.getStringExtra("payload");
        // Broadcasts without a payload string are dropped silently.
        if(message!=null) {
            Intent notificationIntent = new Intent(context, MainActivity.class);
            // Request code 0 and no flags are used, so every notification gets an equivalent
            // PendingIntent to the same activity.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

            // Auto-cancel removes the notification once it is tapped. DEFAULT_SOUND plays the
            // system notification sound only, without vibration or lights.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setContentText(message)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .setColor(getAppColorFrom(context))
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentIntent)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_notification);

            // BigTextStyle lets a long payload expand beyond the single collapsed line; it is
            // applied only on Jelly Bean and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //added specific style notification
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().
                        bigText(message));
            }

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Reusing PUSH_NOTIFICATION_ID updates the notification already shown, if there is
            // one.
            notificationManager.notify(PUSH_NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    /**
     * Accent colour for the notification, which the system applies from Lollipop on.
     */
    private int getAppColorFrom(Context context) {
        return context.getResources().getColor(R.color.main_brand_color);
    }
}
