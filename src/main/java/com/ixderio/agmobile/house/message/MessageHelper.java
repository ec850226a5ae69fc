/*
 * Keeps the IDs of read messages as one JSON string array in shared preferences under
 * message_read_json. saveRead appends IDs, initRead copies membership back onto freshly loaded
 * beans, and clear resets the stored string. Every call builds its own SharedPreferencesUtil and
 * parses the whole list again.
 */
package com.ixderio.agmobile.house.message;

import android.content.Context;

import com.ixderio.agmobile.common.lib.sp.SharedPreferencesUtil;
import com.ixderio.agmobile.common.lib.validate.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageHelper {

    public static void saveRead(Context context, String... messageIds) {
        SharedPreferencesUtil spu = new SharedPreferencesUtil(context);
        String readMessageJson = spu.getString("message_read_json", "");

        List<String> readMessage = new ArrayList<>();

        if (StringUtil.isNotEmpty(readMessageJson)) {
            Gson gson = new Gson();
            readMessage = gson.fromJson(readMessageJson, new TypeToken<List<String>>() {
            }.getType());
        }

        List<String> messages = Arrays.asList(messageIds);

        // IDs are appended as given, with no check for ones already stored, so marking the same
        // message twice stores its ID twice.
        readMessage.addAll(messages);

        Gson gson = new Gson();
        spu.setString("message_read_json", gson.toJson(readMessage));
    }

    public static void initRead(Context context, List<MessageBean> data) {
        SharedPreferencesUtil spu = new SharedPreferencesUtil(context);
        String readMessageJson = spu.getString("message_read_json", "");

        List<String> readMessage = new ArrayList<>();

        if (StringUtil.isNotEmpty(readMessageJson)) {
            Gson gson = new Gson();
            readMessage = gson.fromJson(readMessageJson, new TypeToken<List<String>>() {
            }.getType());

            // Each bean's flag is overwritten, so a bean whose ID is not stored becomes unread.
            // When nothing is stored, the flags are left as they came.
            for (MessageBean message : data) {
                message.setRead(readMessage.contains(message.getId()));
            }
        }
    }

    public static void clear(Context context){
        SharedPreferencesUtil spu = new SharedPreferencesUtil(context);
        // Writes the same empty string that both readers use as their default.
        spu.setString("message_read_json", "");
    }
}
