/*
 * Builds analytics reports and posts them as JSON to the flower.report.url endpoint, and counts
 * revenue events to fire Adjust milestone events. doEvent assembles the payload on the calling
 * thread and sends it from a new background thread on each call, ignoring the response and every
 * error. onRevenue uses both paths: it raises the saved ad counter, then reports a "revenue" event
 * carrying the amount.
 */
package com.velmero.triple.match;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.velmero.triple.match.mediation.FlowerMediation;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

public class FlowerStatistics {

    public static void doEvent(String action, String data) {
        JSONObject map = new JSONObject();
        try {
            Context context = FlowerMediation.getInstance().getApplication();
            map.put("country", FlowerDataStorage.getCountry(context));
            map.put("package", context.getPackageName());
            // Fields from data are merged after country and package, so data can replace those
            // two, while the fields put afterwards (device, group, version, aid, action) always
            // win. For example, data {"action":"x","level":3} keeps level 3, but action becomes
            // the action argument. Invalid JSON is skipped and the event is sent without extra
            // fields.
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    Iterator<String> dataIterator = jsonObject.keys();
                    while (dataIterator.hasNext()) {
                        String key = dataIterator.next();
                        map.put(key, jsonObject.get(key));
                    }
                } catch (Exception e) {
                }
            }
            map.put("device", FlowerInteractionSdk.getDeviceIdValue());
            map.put("group", FlowerInteractionSdk.getGroupValue());
            map.put("version", FlowerInteractionSdk.getVersionValue());
            map.put("aid", FlowerDataStorage.getStartupId(context));
            map.put("action", action);
            // The map is complete before the thread starts and is not changed afterwards, so the
            // thread always sends the full payload.
            new Thread(() -> {
                HttpURLConnection connection = null;
                try {
                    // The system property flower.report.url, else the fixed address.
                    URL url = new URL(System.getProperty("flower.report.url",
                            "https://report.example" + "/report/"));
                    // 通过url去连接
                    connection =
                            (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");// post
                    connection.setReadTimeout(35000);
                    connection.setRequestProperty("Content-Type",
                            "application/json");
                    connection.setConnectTimeout(35000);
                    connection.setDoOutput(true); //需要使用http输出流
                    connection.setDoInput(true);  //需要使用http输入流
                    DataOutputStream dataOutputStream =
                            new DataOutputStream(connection.getOutputStream());
                    //把这个map转化为json传入post
                    dataOutputStream.write(String.valueOf(map).getBytes());
                    dataOutputStream.close();
                    // getResponseCode waits for the server's reply, and its value is discarded.
                    connection.getResponseCode();
                } catch (Exception e) {
                } finally {
                    // Closes the socket whether the send succeeded or failed.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }).start();
        } catch (Exception e) {

        }
    }

    public static void onRevenue(double revenue) {
        onRevenueEventToAdjust();
        try {
            JSONObject object = new JSONObject();
            object.put("value", revenue);
            doEvent("revenue", object.toString());
        } catch (Exception e) {
        }

    }

    /**
     * Keeps a saved count of revenue events and fires one Adjust event at the 5th, 8th, 12th, 15th
     * and 20th call. Each fires only once because the count only rises; for example, a stored 4
     * becomes 5 and fires the first token. Counts past 20 fire nothing, and without a Context
     * nothing is counted.
     */
    public static void onRevenueEventToAdjust() {
        Context context = FlowerMediation.getInstance().getApplication();
        if (context != null) {
            int number = FlowerDataStorage.getAdNumber(context);
            number++;
            FlowerDataStorage.setAdNumber(context, number);
            if (number == 5) {
                AdjustEvent adjustEvent = new AdjustEvent("awrimx");
                Adjust.trackEvent(adjustEvent);
            } else if (number == 8) {
                AdjustEvent adjustEvent = new AdjustEvent("qi6ytb");
                Adjust.trackEvent(adjustEvent);
            } else if (number == 12) {
                AdjustEvent adjustEvent = new AdjustEvent("eghgh8");
                Adjust.trackEvent(adjustEvent);
            } else if (number == 15) {
                AdjustEvent adjustEvent = new AdjustEvent("g4avfs");
                Adjust.trackEvent(adjustEvent);
            } else if (number == 20) {
                AdjustEvent adjustEvent = new AdjustEvent("ie031t");
                Adjust.trackEvent(adjustEvent);
            }
        }
    }

}
