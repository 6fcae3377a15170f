/*
 * Forwards action and data pairs to Unity as JSON strings. Each request is posted to the main
 * thread, where it is sent at once if an Activity is set and not paused, and queued otherwise.
 * setActivity and onResume drain the queue in arrival order, so queued messages go out only when
 * one of them is called.
 */
package com.velmero.triple.match.bridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FlowerUnityBridgeSdk implements IUnityMessageSender, IMessageQueueHandler {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile FlowerUnityBridgeSdk instance;
    private static final String FLOWER_OBJECT_NAME = "FlowerSdk";
    private static final String FLOWER_METHOD_NAME = "callback";

    private final Gson gson = new Gson();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IMessageQueue messageQueue = new MessageQueueImpl();
    /**
     * Created with the SDK object; its constructor throws when the Unity player class can't be
     * found, so getInstance throws in that case too.
     */
    private final IUnityCommunicator unityCommunicator = new UnityCommunicatorImpl();
    private final IActivityProvider activityProvider = new ActivityProviderImpl();

    private FlowerUnityBridgeSdk() {
    }

    public static FlowerUnityBridgeSdk getInstance() {
        if (instance == null) {
            synchronized (FlowerUnityBridgeSdk.class) {
                if (instance == null) {
                    instance = new FlowerUnityBridgeSdk();
                }
            }
        }
        return instance;
    }

    /**
     * 设置当前活动 Activity
     */
    public void setActivity(Activity activity) {
        activityProvider.setCurrentActivity(activity);
        // Drains on the caller's thread and sends every queued message without checking the paused
        // flag.
        processPendingMessages();
    }

    /**
     * 获取当前活动 Activity
     */
    public Activity getActivity() {
        return activityProvider.getCurrentActivity();
    }

    /**
     * Activity onPause 生命周期回调
     */
    public void onPause() {
        activityProvider.setPaused(true);
    }

    /**
     * Activity onResume 生命周期回调
     */
    public void onResume() {
        activityProvider.setPaused(false);
        processPendingMessages();
    }

    /**
     * 实现 IUnityMessageSender 消息发送逻辑
     */
    @Override
    public void sendToUnity(String action, String data) {
        if (TextUtils.isEmpty(action)) return;

        // The activity and pause check runs when the posted task executes on the main thread, not
        // when sendToUnity is called.
        handler.post(() -> {
            if (canSendMessageImmediately()) {
                sendMessageToUnity(action, data);
            } else {
                queueMessage(action, data);
            }
        });
    }

    private boolean canSendMessageImmediately() {
        return activityProvider.getCurrentActivity() != null && !activityProvider.isPaused();
    }

    private void sendMessageToUnity(String action, String data) {
        // Any exception is swallowed, so a failed send drops only this message and lets the drain
        // loop go on.
        try {
            String jsonMessage = wrapMessage(action, data);
            unityCommunicator.sendUnityMessage(FLOWER_OBJECT_NAME, FLOWER_METHOD_NAME, jsonMessage);
        } catch (Exception ignored) {

        }
    }

    private void queueMessage(String action, String data) {
        messageQueue.addMessage(action, data);
    }

    private void processPendingMessages() {
        while (messageQueue.hasMessages()) {
            Message msg = messageQueue.getNextMessage();
            sendMessageToUnity(msg.getAction(), msg.getContent());
        }
    }

    private String wrapMessage(String action, String data) {
        Map<String, String> result = new HashMap<>();
        result.put("action", action);
        // Null data becomes the string {}. Both values are serialized as JSON strings, so action a
        // with null data gives {"action":"a","content":"{}"}, key order aside.
        result.put("content", data != null ? data : "{}");
        return gson.toJson(result);
    }
}
