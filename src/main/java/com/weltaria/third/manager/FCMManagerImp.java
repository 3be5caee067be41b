/*
 * Receives push messages either as a launch Bundle or as a live RemoteMessage and normalises both
 * into one id/type/action/data map. Repeats are dropped by message id, and typed messages are
 * handed on as a JSON string through BaseActivityHelper.setGlobeIntent. Each receipt also logs a
 * cm_message event whose appState tells the two paths apart. Unless disable_fcm reads as 1, the
 * constructor turns on messaging auto-init and starts an optional helper loaded by reflection.
 */
package com.weltaria.third.manager;

import app.device.PriceFormatter;
import app.device.Logger2;
import android.os.Bundle;

import androidx.annotation.Keep;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.common.common.BaseActivityHelper;
import com.weltaria.common.managers.FCMManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class FCMManagerImp implements FCMManager {

    private static final String FCM_Message_ID_KEY = "google.message_id";
    /**
     * These key strings are both the payload keys read from incoming messages and the keys written
     * into the outgoing JSON.
     */
    private static final String FCM_Type = "FCM_TYPE";
    private static final String FCM_Action = "FCM_ACTION";
    private static final String FCM_DataField = "FCM_DATAFEILD";

    /**
     * Message ids seen by this instance, kept for its whole lifetime, so deduplication spans only
     * one FCMManagerImp.
     */
    private List<String> messages = new ArrayList<>();

    public FCMManagerImp()
    {
        if(PriceFormatter.toInt(BaseActivityHelper.getOnlineConfigParams("disable_fcm"),0) != 1){
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            checkAndSetUpOneSignalPlugin();
        }
    }

    private void convertData(Map<String,String> data)
    {
        String messageId = data.get(FCM_Message_ID_KEY);
        // The id is recorded before the type check, so a repeat of an untyped message is also
        // ignored, and a message reaching both receive paths is handled once.
        if(messages.contains(messageId))
        {
            return;
        }
        messages.add(messageId);
        if(!data.containsKey(FCM_Type))
        {
            return;
        }
        MessageData data1 = new MessageData();
        data1.setType(data.get(FCM_Type));
        if(data.containsKey(FCM_Action))
        {
            data1.setAction(data.get(FCM_Action));
        }
        if(data.containsKey(FCM_DataField))
        {
            data1.setData(data.get(FCM_DataField));
        }
        handleMessage(data1);
    }

    private void handleMessage(MessageData data)
    {
        JSONObject jsonMessage = new JSONObject();
        try {
            jsonMessage.put(FCM_Type,data.getType());
            // org.json omits a key whose value is null, so an absent action or data is left out;
            // for example, type "open" alone gives {"FCM_TYPE":"open"}.
            jsonMessage.put(FCM_Action,data.getAction());
            jsonMessage.put(FCM_DataField,data.getData());
            String message = jsonMessage.toString();
            Logger2.d("COM-FCMManager","==jsonmessage=="+message);
            BaseActivityHelper.setGlobeIntent(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the helper class by name and calls its no-argument initSDK on a fresh instance; any
     * failure, including an absent class, is only logged, so the app runs on without it.
     */
    void checkAndSetUpOneSignalPlugin()
    {
        Class<?> cls = null;
        try {
            cls = Class.forName("com.lorlatra.common.third.OneSignalHelper");
            Object obj = cls.newInstance();
            Method method = cls.getDeclaredMethod("initSDK");
            method.invoke(obj);
        } catch (Exception e) {
            Logger2.d("COM-FCMManager", "OneSignal not Found!");
        }
    }

    @Override
    public boolean isValidFCMBundle(Bundle bundle) {
        // A null bundle throws inside the try and yields false; otherwise validity means only that
        // the message-id key is present, whatever its value.
        boolean result = false;
        try{
            Set<String> set = bundle.keySet();
            result =  set.contains(FCM_Message_ID_KEY);
        }catch (Exception ex){
            result =  false;
        }
        return result;
    }

    @Override
    public void receiveMessageFromBundle(Bundle bundle) {
        Logger2.d("COM-FCMManager","receiveMessageFromBundle");
        if(isValidFCMBundle(bundle)){
            String message_id = ""+bundle.get(FCM_Message_ID_KEY);
            Map<String,String> data = new HashMap<>();
            data.put(FCM_Message_ID_KEY,message_id);
            // The three fields are cast to String; keys missing from the bundle give null and are
            // not copied into the map.
            String type = (String)bundle.get(FCM_Type);
            String action = (String) bundle.get(FCM_Action);
            String datafeild =(String) bundle.get(FCM_DataField);
            if(type != null) {
                data.put(FCM_Type, type);
            }
            if(action != null){
                data.put(FCM_Action,action);
            }
            if(datafeild != null){
                data.put(FCM_DataField,datafeild);
            }
            convertData(data);

            HashMap<String,Object> dataMap = new HashMap<>();
            dataMap.put("type","fcm");
            dataMap.put("appState","inactive");
            // The event is logged for every valid bundle, including duplicates that convertData
            // ignored; appState inactive marks the launch-bundle path.
            BaseActivityHelper.onNewEvent("cm_message",dataMap,new int[]{1});
        }
    }

    @Override
    public void receiveMessageFromRemoteMessage(Object object) {
        Logger2.d("COM-FCMManager","receiveMessageFromRemoteMessage");
        // object must be a RemoteMessage; a message without an id is dropped before any event is
        // logged.
        RemoteMessage remoteMessage = (RemoteMessage) object;
        String message_id = remoteMessage.getMessageId();
        if(message_id == null){
            return;
        }
        Map<String,String> msgs = remoteMessage.getData();
        Map<String,String> data = new HashMap<>();
        data.put(FCM_Message_ID_KEY,message_id);
        String type = msgs.get(FCM_Type);
        String action = msgs.get(FCM_Action);
        String datafeild = msgs.get(FCM_DataField);
        if(type != null) {
            data.put(FCM_Type, type);
        }
        if(action != null){
            data.put(FCM_Action,action);
        }
        if(datafeild != null){
            data.put(FCM_DataField,datafeild);
        }
        convertData(data);
        HashMap<String,Object> dataMap = new HashMap<>();
        dataMap.put("type","fcm");
        dataMap.put("appState","active");
        BaseActivityHelper.onNewEvent("cm_message",dataMap,new int[]{1});
    }

    /**
     * Holds one message's type, action and data between convertData and handleMessage; type is
     * always set, the others only when present.
     */
    static class MessageData
    {
        private String type;
        private String action;
        private String data;

        public String getAction() {
            return action;
        }


        public String getType() {
            return type;
        }

        public String getData() {
            return data;
        }



        public void setAction(String action) {
            this.action = action;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

}
